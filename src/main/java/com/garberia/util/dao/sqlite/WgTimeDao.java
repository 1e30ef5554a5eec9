/*
 * Hands out a cursor over the WG_TIME table from DatabaseHelper.findAllRows.
 */
package com.garberia.util.dao.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.garberia.util.dao.CursorSource;
import com.garberia.util.db.DatabaseHelper;

/**
 * WG_TIME表的访问类
 */
public final class WgTimeDao implements CursorSource {
	DatabaseHelper db = null;
	String wgTimeTable = "WG_TIME";
	Context context;
	
	public WgTimeDao(Context context) {
		this.db = DatabaseHelper.getInstance(context, "NutriScale.db");
		this.context=context;
	}
	
	@Override
	public final Cursor openCursor() {
		// The cursor is returned open and unread, so the caller must close it.
		return this.db.findAllRows(wgTimeTable);
	}

}
