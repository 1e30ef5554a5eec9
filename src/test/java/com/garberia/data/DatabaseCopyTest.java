/*
 * Robolectric test of the database helper's first-use copy. startAfresh clears the helper's static
 * fields through reflection so that each phase behaves like a new process. The test then checks
 * that the file appears only after the first DAO query, that it carries version 3, and that a row
 * written between two starts is kept.
 */
package com.garberia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garberia.util.dao.sqlite.CommonFoodDao;
import com.garberia.util.dao.sqlite.FoodDao;
import com.garberia.util.db.DatabaseHelper;
import com.garberia.util.entity.CommonFood;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * First use: the helper copies NutriScale.db from the class path into the app's databases
 * directory, opens that copy and upgrades it (adding Medix_CommonFood); later starts keep the
 * file.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseCopyTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstUseCopiesTheDatabaseAndLaterStartsKeepIt() throws Exception {
		File file = context.getDatabasePath("NutriScale.db");
		startAfresh(file.getParent() + File.separator);
		// The check holds only if the file is absent when the test begins; startAfresh deletes
		// nothing.
		assertFalse(file.exists());

		// The first query through a DAO is what creates the file.
		assertEquals(2, new FoodDao(context).searchByName("苹果酱").size()); // chs and chu
		assertTrue(file.exists());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(3, db.getVersion()); // the manifest's versionCode
		db.close();

		CommonFood favourite = new CommonFood();
		favourite.setFoodId(48);
		favourite.setMemberId(8800);
		favourite.setSerial("8800001");
		new CommonFoodDao(context).insert(favourite);

		startAfresh(file.getParent() + File.separator); // the app starts again: the file stays
		// A recopy would have replaced the file and lost this row, so finding it shows the second
		// start reused the file.
		assertTrue(new CommonFoodDao(context).hasRecord(48, 8800));
	}

	/** Forgets the process's helper, as a new process would, and points it at directory. */
	private static void startAfresh(String directory) throws Exception {
		// Closed before being dropped, so the next start opens its own connection instead of
		// leaving this one open.
		SQLiteDatabase open = (SQLiteDatabase) field("database").get(null);
		if (open != null) {
			open.close();
		}
		field("database").set(null, null);
		field("instance").set(null, null);
		field("dbDirectory").set(null, directory);
	}

	private static Field field(String name) throws Exception {
		// The private field names are matched exactly: renaming database, instance or dbDirectory
		// makes getDeclaredField throw NoSuchFieldException.
		Field f = DatabaseHelper.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
