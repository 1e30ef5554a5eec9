/*
 * Holds the databases directory as a static constant, worked out once when the class initializes
 * from the running application's path for NutriScale.db; the trailing separator lets callers
 * append a file name directly.
 */
package com.garberia.util.db;

import android.app.ActivityThread;

import java.io.File;

/**
 * 数据库文件所在目录。
 */
public final class DbPaths {

	/**
	 * The running app's databases directory, where SQLiteOpenHelper opens its file, ending in a
	 * separator. Read when the class is first used, which needs the application to exist.
	 */
	public static final String DB_DIR = ActivityThread.currentApplication()
			.getDatabasePath("NutriScale.db").getParent() + File.separator;

	/**
	 * Private, so the class is used only through its constant.
	 */
	private DbPaths() {
	}
}
