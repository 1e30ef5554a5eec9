package com.garberia.util.dao;

import android.database.Cursor;

/**
 * 游标数据源。
 *
 */
public interface CursorSource {
	
	/**
	 * 打开游标。
	 */
	Cursor openCursor();

}
