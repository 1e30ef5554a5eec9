/*
 * Keeps one shared SQLite connection to a database file that ships inside the app's resources, and
 * runs the diet, food, member and common-food queries against it. getInstance must run first. Its
 * constructor opens the file under dbDirectory, or copies it from the class loader's resources
 * when it can't be opened, and then reopens it through SQLiteOpenHelper so the version check and
 * onUpgrade run. Every other method, static or not, goes through the static database field.
 * Queries build SQL as text: table names, IDs, the language and sort clauses are appended
 * directly, while free text is bound as "?" arguments. Methods that return a Cursor leave closing
 * it to the caller.
 */
package com.garberia.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.garberia.util.LogUtil;
import com.garberia.util.config.AppConfig;
import com.garberia.util.entity.CommonFood;
import com.garberia.util.entity.DietRecord2;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.time.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 数据库帮助类（单例），首次使用时从类路径资源拷贝数据库文件。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Scratch buffer shared by the instance methods. Each method assigns a new builder before use,
	 * so no SQL text carries over from one call to the next.
	 */
	private StringBuilder sqlBuilder;
	/**
	 * Directory prefix for the database file. It is joined to dbName with no separator, so it must
	 * end with one.
	 */
	private static String dbDirectory = DbPaths.DB_DIR;
	/**
	 * The connection used by every query here. It is set by openDatabaseFile and then replaced in
	 * the constructor by the helper's own readable database.
	 */
	private static SQLiteDatabase database;

	/**
	 * Created once by getInstance; later calls return it and ignore their context and dbName
	 * arguments.
	 */
	private static DatabaseHelper instance;

	/**
	 * The version passed to super is what SQLiteOpenHelper compares with the file's stored version
	 * when getReadableDatabase runs. That comparison is what triggers onUpgrade.
	 */
	private DatabaseHelper(Context context, int version, String dbName) {
		// 第二个参数是数据库名，第三个是游标工厂（null 为默认实现）
		super(context, dbName, null, version);

		// 这个数据库如果存在，就直接打开。
		boolean isDatabaseFileExists = openDatabaseFile(dbName);

		// openDatabaseFile returns true only when database is non-null, so in the else branch
		// database is always open, and the null check there always passes.
		if (!isDatabaseFileExists) {
			// 否则先拷贝之，再打开。
			copyDatabaseFromResources(context, dbName);
			// Opening through the helper after the copy, rather than keeping a direct handle, lets
			// the version check and onUpgrade run on the copied file.
			database = this.getReadableDatabase();
		} else {
			if (database != null) { // 如果是已经打开的，就先关闭。
				database.close();
				// The direct handle from openDatabaseFile is closed first so that only the
				// helper's connection stays open.
				database = this.getReadableDatabase(); // reload
			}
		}
	}

	/**
	 * 获取单例，数据库版本取软件版本号。
	 */
	public static DatabaseHelper getInstance(Context context, String dbName) {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops a second thread that waited on the lock from building another
		// instance.
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					// The app's version code becomes the database version, so each version-code
					// increase can run onUpgrade on an existing file.
					int currentVersion = AppVersion.getVersionCode(context);
					LogUtil.error("DBHelper", "软件版本号是：：" + currentVersion);
					instance = new DatabaseHelper(context, currentVersion, dbName);

				}
			}
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.error("shengji", "oldVersion::" + oldVersion);
		LogUtil.error("shengji", "newVersion::" + newVersion);
		// Only the old version decides what runs; newVersion is just logged. For example, an
		// upgrade from version 3 creates the Medix_CommonFood table, while an upgrade from version
		// 4 does nothing.
		if (oldVersion <= 3) {
			// 创建常用食物表
			db.execSQL(" CREATE TABLE  Medix_CommonFood ( "
					+ "ID INTEGER, DietcommonfoodID  TEXT NOT NULL PRIMARY KEY, "
					+ "FamilyID  int NOT NULL, FoodID int NOT NULL,"
					+ "RecordDate datetime NOT NULL, "
					+ "CreatedDate datetime NOT NULL, "
					+ "UpdatedDate datetime NOT NULL, "
					+ "IsDeleted BOOL NOT NULL DEFAULT 0 );");
		}
	}

	/**
	 * 检查数据库是否存在，存在则打开；目录不存在时先创建目录
	 */
	private static boolean openDatabaseFile(String dbName) {
		// mkdir creates only the last directory level. When the directory has just been created,
		// no open is tried, and the method returns whatever database already holds, which is null
		// on the first call.
		File dbDir = new File(dbDirectory);
		if (!dbDir.exists()) {
			dbDir.mkdir();
		} else {

			// A failed open is swallowed, so database keeps its earlier value and the caller falls
			// back to copying the file from resources.
			try {
				database = SQLiteDatabase.openDatabase(dbDirectory + dbName, // 完整的包含数据库名字的路径
						null, // factory
						SQLiteDatabase.OPEN_READWRITE); // flag
			}

			catch (SQLiteException e) {

			}
		}
		return database != null ? true : false;
	}

	private static void copyDatabaseFromResources(Context context, String dbName) {
		try {
			// 这里是读取到原始文件
			LogUtil.error("test","context::"+context);
			LogUtil.error("test","dbName::"+dbName);
			// The database file is looked up by its bare name at the root of the class loader's
			// resources.
			InputStream myInput = context.getClassLoader().getResourceAsStream(dbName);
			LogUtil.error("test","myInput::"+myInput);
			String outFileName = dbDirectory + dbName;// 这是完整的文件路径哦。

			LogUtil.error("test","outFileName::"+outFileName);
			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[2048];
			int length;
			// read returns -1 at end of stream, so the loop stops there. Each pass writes only the
			// bytes actually read, at most 2048 of them.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		} catch (IOException e) {
			String message = e.getMessage();
			
			// A failed copy is only logged. The constructor then continues straight to
			// getReadableDatabase.
			LogUtil.error("test", message);
		}
	}

	/**
	 * 按主键更新多个字段：前面的字段取字符串值，其后依次取两组整数值
	 */
	public static void updateFields(String tableName, String[] columns,
			String[] stringValues, int[] intValues, int[] moreIntValues,
			String keyColumn, int keyValue) {
		TimeUtil.getCurrentTime();
		StringBuilder sbSql = new StringBuilder();
		// Only the string values use "?" placeholders, so the argument array is sized to the
		// number of columns that will take one.
		Object[] bindArgs = new Object[Math.min(columns.length, stringValues.length)];
		sbSql.append(" update " + tableName + " set ");
		// Columns are matched to values by position: the first stringValues.length columns are
		// bound, the next intValues.length are inlined from intValues, and the rest from
		// moreIntValues. For example, columns {A,B,C,D}, stringValues {s}, intValues {1,2} and
		// moreIntValues {9} give "A = ? , B = 1 , C = 2 , D = 9", with bindArgs {s}.
		for (int i = 0; i < columns.length; i++) {
			sbSql.append(columns[i]);
			if (i < stringValues.length) {
				sbSql.append(" = ?");
				bindArgs[i] = String.valueOf(stringValues[i]);
			} else if (i >= stringValues.length
					&& i < stringValues.length + intValues.length) {
				sbSql.append(" = " + intValues[i - stringValues.length]);
			} else {
				sbSql.append(" = "
						+ moreIntValues[i - stringValues.length - intValues.length]);
			}
			if (i != columns.length - 1) {
				sbSql.append(" , ");
			}
		}
		// The key value is inlined as a number, so every row whose keyColumn equals keyValue is
		// updated.
		sbSql.append(" where " + keyColumn + " = " + keyValue);
		database.execSQL(sbSql.toString(), bindArgs);
	}

	/**
	 * 查询所有列
	 */
	public final Cursor findAllRows(String tName) {
		sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT ").append("*").append(" FROM ")
				.append(tName);
		return database.rawQuery(sqlBuilder.toString(), null);
	}

	/**
	 * 查找当前语言的所有饮食
	 */
	public final Cursor findAllDietFoods(String tableName, String orderBy,
			String sort) {
		sqlBuilder = new StringBuilder();
		// AppConfig.language is read at call time and quoted as a literal. orderBy and sort are
		// appended as raw SQL, for example a column name followed by ASC or DESC.
		sqlBuilder.append("SELECT * FROM ").append(tableName)
				.append(" where Language = '").append(AppConfig.language)
				.append("' ORDER BY  ").append(orderBy).append("  " + sort);
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		System.out.println("findAllDietFood..." + sqlBuilder.toString());
		return cursor;
	}

	/**
	 * 查找当前语言的所有记录
	 */
	public final Cursor findAllByLanguage(String tableName) {
		sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from ").append(tableName)
				.append(" where Language ='").append(AppConfig.language)
				.append("'");
		return database.rawQuery(sqlBuilder.toString(), null);
	}

	/**
	 * 查询指定时间之后更新过的记录
	 */
	public static Cursor findUpdatedSince(String tableName, int familyID,
			String updateTimeInString) {
		StringBuilder sbSql = new StringBuilder();
		// The timestamp is bound as text, so UpdatedDate is compared as a string. The comparison
		// is strict, so a row updated at exactly updateTimeInString is left out.
		sbSql.append("SELECT * from  ").append(tableName).append(" where FamilyID=").append(familyID).append(" and UpdatedDate >?");
		Cursor rawQuery = database.rawQuery(sbSql.toString(),
				new String[] { String.valueOf(updateTimeInString) });
		LogUtil.error("DBHelper", "findAllByTime::" + sbSql.toString());
		return rawQuery;
	}

	/**
	 * 按类别查找饮食并排序
	 */
	public final Cursor findDietFoodsSorted(String tableNameA, String tableNameB,
			int category, String orderBy, String sort) {
		sqlBuilder = new StringBuilder();
		// Each food row in tableNameA is joined to tableNameB on FoodID. FoodCategoryID and
		// Language are unqualified, so they resolve to whichever joined table has them.
		sqlBuilder.append("SELECT * FROM ")
				.append(tableNameA)
				.append(" AS   A LEFT JOIN ")
				.append(tableNameB)
				.append(" AS B ON A.FoodID = B.ID WHERE FoodCategoryID = ")
				.append(category).append(" AND Language = '")
				.append(AppConfig.language).append("' ORDER BY  ")
				.append(orderBy).append("  " + sort);
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		System.out.println("findByDietFood..." + sqlBuilder.toString());
		return cursor;
	}

	/**
	 * 按类别查找所有的饮食
	 */
	public final Cursor findFoodsByCategory(String tableNameA, String tableNameB,
			int category) {
		sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT * FROM ").append(tableNameA)
				.append(" AS A LEFT JOIN ").append(tableNameB)
				.append(" AS B ON A.FoodID = B.ID WHERE FoodCategoryID = ")
				.append(category).append(" AND Language = '")
				.append(AppConfig.language).append("'");
		return database.rawQuery(sqlBuilder.toString(), null);

	}

	/**
	 * 模糊查找：所有的饮食
	 */
	public final Cursor findByNameLike(String tableName, String name) {
		sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT * FROM ").append(tableName)
				.append(" WHERE Name LIKE ?");
		// The name is wrapped in % on both sides, so "rice" matches any Name containing it. Any %
		// or _ inside name also act as wildcards.
		return database.rawQuery(sqlBuilder.toString(),
				new String[] { "%" + name + "%" });
	}

	/**
	 * 查找食物的类型
	 */
	public final Cursor findFoodWithCategory(String tableNameA, String tableNameB,
			String tableNameC, int diet_food_id) {
		sqlBuilder = new StringBuilder();
		// Here tableNameB is the food table and tableNameA the category relation. The inner query
		// picks the food by ID and attaches its FoodCategoryID; the outer join adds that
		// category's Name as Food. A food with several relation rows yields several result rows.
		sqlBuilder.append("SELECT c.Name as Food,d.* FROM ").append("(")
				.append(" ").append("SELECT a.*, FoodCategoryID, FoodID FROM ")
				.append(tableNameB).append(" AS a ").append("LEFT JOIN ")
				.append(tableNameA).append(" AS b ")
				.append("ON a.ID = b.FoodID ").append("WHERE a.ID = ")
				.append(diet_food_id).append(" ").append(")")
				.append(" AS d LEFT JOIN ").append(tableNameC)
				.append(" AS c ON c.ID = d.FoodCategoryID");

		return database.rawQuery(sqlBuilder.toString(), null);
	}

	/**
	 * 添加个人信息
	 */
	public final void insertMember(MemberInfo memberInfo) {
		String time = TimeUtil.getCurrentTime();
		sqlBuilder = new StringBuilder();

		// The insert lists no columns, so the value order must match the table's column order. The
		// sixteen values include five "?" placeholders, filled in this order: avatar, name,
		// birthday, target weight, target date.
		sqlBuilder.append("insert into Medix_Member_Info values(")
				.append(memberInfo.getId()).append(",")
				.append(memberInfo.getFamilyId())
				.append(",").append(memberInfo.getRelationship())
				// 头像和姓名通过参数绑定
				.append(",?,?,").append(memberInfo.getGender())
				.append(",?,").append(memberInfo.getWeight())
				.append(",").append(memberInfo.getHeight())
				.append(",").append(memberInfo.getMemberType())
				.append(",").append(memberInfo.getMemberStatus())
				.append(",?,?,").append(memberInfo.getDifference())
				.append(",'").append(time).append("','")
				.append(time).append("')");

		System.out.println("sql=" + sqlBuilder.toString());
		database.execSQL(sqlBuilder.toString(), new Object[] {
				String.valueOf(memberInfo.getAvatar()),
				String.valueOf(memberInfo.getName()),
				String.valueOf(memberInfo.getBirthday()),
				String.valueOf(memberInfo.getTargetWeight()),
				String.valueOf(memberInfo.getTargetDate()) });
	}

	/**
	 * 更新个人信息
	 */
	public final void updateMember(String tableName, int familyID,
			MemberInfo memberInfo) {
		String time = TimeUtil.getCurrentTime();
		sqlBuilder = new StringBuilder();
		// The update filters on FamilyID only, so every member row of that family gets the same
		// avatar, name, gender, birthday, height and weight. UpdatedDate is set to the current
		// time.
		sqlBuilder.append("UPDATE   ")
				.append(tableName)
				.append("  set ")
				.append("Avatar =?")
				.append(",Name=?")
				.append(",Gender=")
				.append(memberInfo.getGender())
				.append(",Birthday=?")
				.append(",Height=")
				.append(memberInfo.getHeight())
				.append(",Weight=")
				.append(memberInfo.getWeight())
				.append(",UpdatedDate='")
				.append(time)
				.append("' where ")
				.append("FamilyID = ")
				.append(familyID);
		LogUtil.error("DBHelper", "根据ID更新表的部分字段：：" + sqlBuilder.toString());
		database.execSQL(sqlBuilder.toString(), new Object[] {
				String.valueOf(memberInfo.getAvatar()),
				String.valueOf(memberInfo.getName()),
				String.valueOf(memberInfo.getBirthday()) });
	}

	/**
	 * 更新目标信息：目标体重、目标日期和差额
	 */
	public final void updateMemberTarget(String tableName,
			MemberInfo memberInfo) {
		sqlBuilder = new StringBuilder();
		// Unlike updateMember, the family ID here comes from memberInfo itself and is bound as the
		// third argument. UpdatedDate is not touched.
		sqlBuilder.append("UPDATE   ").append(tableName).append("  set ")
				.append("TargetWeight =?")
				.append(",TargetDate = ?")
				.append(", ").append("Difference = ").append(memberInfo.getDifference())
				.append(" where FamilyID = ?");
		LogUtil.error("DBHelper", "根据ID更新表的部分字段：：" + sqlBuilder.toString());
		database.execSQL(sqlBuilder.toString(), new Object[] {
				String.valueOf(memberInfo.getTargetWeight()),
				String.valueOf(memberInfo.getTargetDate()), memberInfo.getFamilyId() });
	}

	/**
	 * 查询家庭是否有成员
	 */
	public final boolean hasFamilyMember(String tableName, int familyID) {
		sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT ").append("*").append(" FROM ")
				.append(tableName).append(" where FamilyID=").append(familyID);
		Cursor rawQuery = database.rawQuery(sqlBuilder.toString(), null);
		LogUtil.error("DBHelper", "查找数据库是否存在该家庭成员：：" + sqlBuilder.toString());
		// moveToNext is true when at least one row exists. The cursor is closed here because only
		// the boolean leaves the method.
		boolean found = rawQuery.moveToNext();
		rawQuery.close();
		return found;

	}

	/**
	 * 将指定餐次标记为删除
	 */
	public final void softDeleteDiet(String tableName, int familyID, String dietID) {
		String time = TimeUtil.getCurrentTime();
		sqlBuilder = new StringBuilder();
		// The row is kept and only flagged. Queries that filter on IsDeleted = 0 stop returning
		// it, and UpdatedDate is refreshed so findUpdatedSince will pick the change up.
		sqlBuilder.append("UPDATE  ").append(tableName)
				.append(" set IsDeleted=1, UpdatedDate='").append(time)
				.append("'").append("where FamilyID=").append(familyID)
				.append(" and DietID=?");
		LogUtil.error("DBHelper", "sql::" + sqlBuilder.toString());
		database.execSQL(sqlBuilder.toString(),
				new Object[] { String.valueOf(dietID) });
	}

	/**
	 * 查找餐次
	 */
	public final Cursor findRecordsByTime(String dietTable, String fringeTable,
			int familyID, String time) {
		sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT A.ID,FoodID,DietID, ")
				.append("Name, Weight,RecordDate ").append("FROM ")
				.append(dietTable)
				.append(" AS A LEFT JOIN ")
				.append(fringeTable)
				.append(" AS B ")
				.append("ON A.FoodID = B.ID ")
				.append("WHERE FamilyID = ")
				.append(familyID)
				.append(" AND RecordDate LIKE ")
				.append("? ")
				.append("AND IsDeleted = 0 ")
				.append("ORDER BY RecordDate");
		// The bound value is used as a prefix pattern. A full day string matches that day's
		// records, while a shorter prefix, such as year and month, matches every record in that
		// span.
		Cursor cursor = database.rawQuery(sqlBuilder.toString(),
				new String[] { time + "%" });
		LogUtil.error("DBHelper", "findByTime::" + sqlBuilder.toString());
		return cursor;
	}

	/**
	 * 统计某天的总营养元素
	 */
	public static Cursor sumNutrientsOnDay(String dietTable, String fringeTable,
			int familyID, String time) {

		// Both bounds are compared strictly as text, so a record stamped exactly at midnight or at
		// 23:59:59 is not counted.
		String time1 = time + " 00:00:00";
		String time2 = time + " 23:59:59";
		StringBuilder sbSql = new StringBuilder();
		// Each nutrient column is taken as an amount per 100 of Weight and scaled by Weight / 100;
		// for example, Energy 350 and Weight 50 add 175. If both columns hold integers, SQLite
		// divides as integers, so 33 * 10 / 100 adds 3. When no record matches, the single result
		// row holds NULL sums.
		sbSql.append("SELECT ")
				.append("Sum(Energy * Weight / 100) AS Energy, ")
				.append("Sum(Protein * Weight / 100) AS Protein, ")
				.append("Sum(Fat * Weight / 100) AS Fat, ")
				.append("Sum(Carbohydrate * Weight / 100) AS Carbohydrate, ")
				.append("Sum(Fiber * Weight / 100) AS Fiber, ")
				.append("Sum(Na * Weight / 100) AS Na ").append("FROM ")
				.append(dietTable).append(" AS A LEFT JOIN ")
				.append(fringeTable).append(" AS B ")
				.append("ON A.FoodID = B.ID ").append("WHERE ")
				.append("RecordDate > ").append("? and ")
				.append("RecordDate < ").append("? ")
				.append("AND FamilyID = ").append(familyID)
				.append(" AND IsDeleted = 0");
		Cursor cursor = database.rawQuery(sbSql.toString(),
				new String[] { time1, time2 });
		LogUtil.error("DBHelper", "这findByDay出错：：" + sbSql.toString());
		return cursor;

	}

	/**
	 * 统计指定区间段内的数据
	 */
	public static Cursor sumNutrientsInRange(String dietTable, String fringeTable,
			int familyID, String time1, String time2) {

		// The arguments are reversed relative to their names: time1 is the last day and becomes
		// the upper bound at 23:59:59, while time2 is the first day and becomes the lower bound at
		// 00:00:00. Both bounds are strict.
		String where = time1 + " 23:59:59";
		String where1 = time2 + " 00:00:00";
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ")
				.append("Sum(Energy * Weight / 100) AS Energy, ")
				.append("Sum(Protein * Weight / 100) AS Protein, ")
				.append("Sum(Fat * Weight / 100) AS Fat, ")
				.append("Sum(Carbohydrate * Weight / 100) AS Carbohydrate, ")
				.append("Sum(Fiber * Weight / 100) AS Fiber, ")
				.append("Sum(Na * Weight / 100) AS Na ").append("FROM ")
				.append(dietTable).append(" AS A LEFT JOIN ")
				.append(fringeTable).append(" AS B ")
				.append("ON A.FoodID = B.ID ").append("WHERE ")
				.append("RecordDate < ").append("? and ")
				.append("RecordDate > ").append("? ")
				.append("AND FamilyID = ").append(familyID)
				.append(" AND IsDeleted = 0");
		Cursor cursor = database.rawQuery(sbSql.toString(),
				new String[] { where, where1 });
		LogUtil.error("DBHelper", "这findByDay出错：：" + sbSql.toString());
		return cursor;

	}

	/**
	 * 查看有记录的天数
	 */
	public final Cursor countRecordDays(String dietTable, int familyID,
			String time, String createDate) {

		sqlBuilder = new StringBuilder();
		// The inner query groups the records down to one row per calendar day, so the outer
		// count(*) is a number of days, not of records.
		sqlBuilder.append("SELECT count(*) AS count FROM ( ")
				.append("SELECT strftime('%Y-%m-%d', RecordDate) AS RecordDate ")
				.append("FROM ").append(dietTable).append(" ")
				.append("WHERE IsDeleted = 0 ").append("AND FamilyID = ")
				.append(familyID).append(" ")
				.append("AND RecordDate LIKE ").append("? ")
				.append("AND RecordDate > ")
				.append("datetime(?) ")
				.append("GROUP BY ")
				.append("strftime('%Y-%m-%d', RecordDate)").append(")");
		// createDate passes through datetime(), so it must be in a form SQLite can parse. If it
		// can't be parsed, datetime returns NULL, no row passes the comparison, and the count is
		// 0.
		Cursor cursor = database.rawQuery(sqlBuilder.toString(),
				new String[] { time + "%", String.valueOf(createDate) });
		LogUtil.error("DBHelper", "findPostion::" + sqlBuilder.toString());
		return cursor;

	}

	/**
	 * 统计时间段内各食物的指定营养素排行
	 */
	public final Cursor sumNutrientsRanking(String dietTable, String fringeTable,
			int familyID, String item, String time1, String time2) {

		// As in sumNutrientsInRange, time1 gives the upper bound at the end of its day and time2
		// the lower bound at the start of its day. They are bound lower first to match the "> ?
		// and < ?" order.
		String where = time1 + " 23:59:59";
		String where1 = time2 + " 00:00:00";
		LogUtil.error("DBHelper", "Time1::" + where);
		LogUtil.error("DBHelper", "Time2::" + where1);
		sqlBuilder = new StringBuilder();
		// The innermost query picks the family's live records in range, the middle one scales
		// every nutrient by Weight / 100, and the outer one sums the column named by item for each
		// FoodID. item must be one of the middle query's column names, such as Protein. Whatever
		// item is, the sum is aliased Energy, so the final "Energy > 0" filter and sort apply to
		// the chosen nutrient. Weight and Name in a group come from one of its rows.
		sqlBuilder.append("SELECT * from ").append("( ")
				.append("SELECT Weight,FoodID,Name, sum(").append(item)
				.append(") AS Energy  FROM ( ")

				.append("SELECT Name, ")
				.append("(Energy * Weight / 100) AS Energy, ")
				.append("(Protein * Weight / 100) AS Protein, ")
				.append("(Fat * Weight / 100) AS Fat, ")
				.append("(Carbohydrate * Weight / 100) AS Carbohydrate, ")
				.append("(Fiber * Weight / 100) AS Fiber, ")
				.append("(Na * Weight / 100) AS Na, Weight, FoodID ")
				.append("FROM ( ")

				.append("SELECT * FROM ").append(dietTable).append(" ")
				.append("WHERE IsDeleted = 0 ").append("AND FamilyID = ")
				.append(familyID).append(" ")

				.append("AND RecordDate > ").append("? ")
				.append("and RecordDate<").append("?")
				.append(") ")

				.append("AS a LEFT JOIN ").append(fringeTable).append(" AS b ")
				.append("ON a.FoodID = b.ID ").append(") ")

				.append("GROUP BY FoodID ").append("ORDER BY ").append(item)
				.append(" DESC ").append(") ").append("where Energy > 0 ")
				.append("ORDER BY Energy DESC");

		Cursor query = database.rawQuery(sqlBuilder.toString(),
				new String[] { where1, where });
		LogUtil.error("DBHelper", "findByDayCircle::" + sqlBuilder.toString());
		return query;

	}

	/**
	 * 统计某天各食物的指定营养素排行
	 */
	public final Cursor sumNutrientsByDayCircle(String dietTable,
			String fringeTable, int familyID, String item, String time) {

		// The same ranking as sumNutrientsRanking, limited to a single day with strict bounds at
		// 00:00:00 and 23:59:59.
		String time1 = time + " 00:00:00";
		String time2 = time + " 23:59:59";
		LogUtil.error("DBHelper", "Time1::" + time1);
		LogUtil.error("DBHelper", "Time2::" + time2);

		sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT * from ")
				.append("( ")
				.append("SELECT \tWeight,FoodID,Name, sum(")
				.append(item)
				.append(") AS Energy  FROM ( ")
				.append("SELECT Name, ")
				.append("(Energy * Weight / 100) AS Energy, ")
				.append("(Protein * Weight / 100) AS Protein, ")
				.append("(Fat * Weight / 100) AS Fat, ")
				.append("(Carbohydrate * Weight / 100) AS Carbohydrate, ")
				.append("(Fiber * Weight / 100) AS Fiber, ")
				.append("(Na * Weight / 100) AS Na, Weight, FoodID ")
				.append("FROM ( ")
				.append("SELECT * FROM ")
				.append(dietTable)
				.append(" ")
				.append("WHERE IsDeleted = 0 ")
				.append("AND FamilyID = ")
				.append(familyID)
				.append(" ")
				.append("AND RecordDate > ")
				.append("? and RecordDate<?")
				.append(") ")
				.append("AS a LEFT JOIN ")
				.append(fringeTable)
				.append(" AS b ")
				.append("ON a.FoodID = b.ID ")
				.append(") ")
				.append("GROUP BY FoodID ")
				.append("ORDER BY ")
				.append(item)
				.append(" DESC ")
				.append(") ")
				.append("where Energy > 0 ")
				.append("ORDER BY Energy DESC");

		Cursor query = database.rawQuery(sqlBuilder.toString(),
				new String[] { time1, time2 });
		LogUtil.error("DBHelper", "findByDayCircle::" + sqlBuilder.toString());
		return query;

	}

	/**
	 * 查询第一条记录的时间
	 * 
	 * @param familyID
	 * @param dietTable
	 * @return
	 */
	public final Cursor findMinRecordDate(int familyID, String dietTable) {
		sqlBuilder = new StringBuilder();
		sqlBuilder.append("select RecordDate  from ").append(dietTable)
				.append(" where IsDeleted = 0 and FamilyID = ")
				.append(familyID).append(" ORDER BY RecordDate ASC LIMIT 1");
		// The result has one row with the earliest live RecordDate, or no rows if the family has
		// no live records.
		Cursor cursor1 = database.rawQuery(sqlBuilder.toString(), null);
		LogUtil.error("DBHelper", "findTheMinTimeRecored::" + sqlBuilder.toString());

		return cursor1;

	}

	/**
	 * 插入一条饮食记录
	 * 
	 * @param tableName
	 * @param dietRecord
	 */
	public final void insertUserRecord(String tableName, DietRecord2 dietRecord) {

		String currentTime = TimeUtil.getCurrentTime();
		sqlBuilder = new StringBuilder();
		// The column order here is ID, FamilyID, DietID, FoodID, Weight, RecordDate, CreatedDate,
		// UpdatedDate, IsDeleted. The leading null lets SQLite assign the ID when that column is
		// an INTEGER PRIMARY KEY. RecordDate is the only bound value, and IsDeleted always starts
		// at 0.
		sqlBuilder.append("INSERT INTO ")
				.append(tableName)
				.append(" values(null,")
				.append(dietRecord.getFamilyId())
				.append(",")
				.append(dietRecord.getDietId())
				.append(",")
				.append(dietRecord.getFoodId())
				.append(",")
				.append(dietRecord.getWeight())
				.append(",?,'")
				.append(currentTime)
				.append("','")
				.append(currentTime)
				.append("',0)");
		LogUtil.error("DBHelper", "insertUserRecordDTO::" + sqlBuilder.toString());
		database.execSQL(sqlBuilder.toString(),
				new Object[] { String.valueOf(dietRecord.getRecordDate()) });

	}

	public final void replaceUserRecords(String dietTable,
			List<DietRecord2> dietRecordList) {

		// The time is read once, so every row written in this batch shares the same CreatedDate
		// and UpdatedDate.
		String currentTime = TimeUtil.getCurrentTime();

		// 事务处理：提高效率。加快速度
		database.beginTransaction();

		try {
			for (DietRecord2 dietRecord : dietRecordList) {
				sqlBuilder = new StringBuilder();
				// REPLACE removes any existing row that conflicts on a unique key before it
				// inserts. Unlike insertUserRecord, IsDeleted comes from each record, so synced
				// deletions are kept.
				sqlBuilder.append("Replace INTO ").append(dietTable).append(" values(null,")
						.append(dietRecord.getFamilyId()).append(",").append(dietRecord.getDietId())
						.append(",").append(dietRecord.getFoodId()).append(",")
						.append(dietRecord.getWeight()).append(",?,'")
						.append(currentTime).append("','").append(currentTime)
						.append("',").append(dietRecord.getIsDeleted()).append(")");
				LogUtil.error("DBHelper",
						"insertOrUpdateSycnDietRecord::" + sqlBuilder.toString());
				
				database.execSQL(sqlBuilder.toString(),
						new Object[] { String.valueOf(dietRecord.getRecordDate()) });
			}
			// This is reached only if every row succeeded. Otherwise endTransaction rolls back the
			// whole batch, and because the exception is caught here, the caller gets no signal.
			database.setTransactionSuccessful();
		}

		catch (Exception e) {
			// 出错时不提交事务
		}
		finally {
			database.endTransaction();
		}

	}

	/**
	 * 可添加 可更新：已存在则切换删除标记，否则插入
	 */
	public final void saveCommonFood(CommonFood commonFood, String relationMember) {
		String currentTime = TimeUtil.getCurrentTime();
		// The method toggles a common food. An active row is flagged deleted, a deleted row is
		// revived, and when neither exists a new active row is inserted. Three calls in a row on a
		// new food therefore insert it, delete it, then revive it.
		boolean isExistsAndCommited = true;
		int foodID = commonFood.getFoodId();
		int familyID = commonFood.getFamilyId();

		sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT * FROM ").append(relationMember)
				.append(" WHERE FoodID = ").append(foodID)
				.append(" and FamilyID = ").append(familyID)
				.append(" and IsDeleted = 0");
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		// moveToFirst is true when at least one live row exists for this food and family.
		isExistsAndCommited = cursor.moveToFirst() ? true : false;
		cursor.close();

		if (isExistsAndCommited) {
			sqlBuilder = new StringBuilder();
			// The update filters on FoodID and FamilyID only, so every row for that pair is
			// flagged, including rows that were already deleted.
			sqlBuilder.append("UPDATE ").append(relationMember)
					.append("  set ").append(" IsDeleted = 1 ")
					.append(",UpdatedDate = '").append(currentTime)
					.append("' where ").append(" FoodID = ")
					.append(commonFood.getFoodId())
					.append(" and FamilyID = ").append(familyID);
			database.execSQL(sqlBuilder.toString());
			System.out.println("有存在了，是0，修改。。。。");
		} else {
			int foodID2 = commonFood.getFoodId();
			int familyID2 = commonFood.getFamilyId();

			sqlBuilder = new StringBuilder();
			sqlBuilder.append("SELECT * FROM ").append(relationMember)
					.append(" WHERE FoodID = ").append(foodID2)
					.append(" and FamilyID = ").append(familyID2)
					.append(" and IsDeleted = 1");
			Cursor cursor2 = database.rawQuery(sqlBuilder.toString(), null);
			boolean isTrue = cursor2.moveToFirst() ? true : false;
			cursor2.close();

			if (isTrue) {
				sqlBuilder = new StringBuilder();
				sqlBuilder.append("UPDATE ").append(relationMember)
						.append("  set ").append(" IsDeleted = 0 ")
						.append(",UpdatedDate = '").append(currentTime)
						.append("' where ").append(" FoodID = ")
						.append(commonFood.getFoodId())
						.append(" and FamilyID = ").append(familyID2);
				database.execSQL(sqlBuilder.toString());
				System.out.println("有存在了，是1，修改。。。。");
			} else {
				System.out.println("不存在了，。。。。");
				sqlBuilder = new StringBuilder();
				// The eight values match the Medix_CommonFood columns created in onUpgrade: a null
				// ID, the bound DietcommonfoodID, FamilyID, FoodID, then the same time for
				// RecordDate, CreatedDate and UpdatedDate, and IsDeleted 0. The quoted IDs are
				// stored as integers through the INT column affinity. On that table, OR REPLACE
				// overwrites a row whose DietcommonfoodID already exists.
				sqlBuilder.append("INSERT OR REPLACE INTO ")
						.append(relationMember).append(" VALUES").append("(")
						.append("null").append(",").append("?").append(",")
						.append("'").append(commonFood.getFamilyId()).append("'")
						.append(",").append("'").append(commonFood.getFoodId())
						.append("'").append(",").append("'").append(currentTime)// record
						.append("'").append(",").append("'").append(currentTime)// created
						.append("'").append(",").append("'").append(currentTime)// updated
						.append("'").append(",").append("0").append(")");
				System.out.println("insertCommon..." + sqlBuilder.toString());
				database.execSQL(sqlBuilder.toString(), new Object[] {
						String.valueOf(commonFood.getDietCommonFoodId()) });
			}
		}

	}

	/**
	 * 查询常用食物，按指定字段排序
	 */
	public final Cursor findCommonFoodsSorted(String commTable, String tableNameB,
			String orderBy, String sort, int familyId) {
		sqlBuilder = new StringBuilder();
		// Here commTable holds the foods and tableNameB the common-food rows, joined on A.ID =
		// B.FoodID. Foods with no common-food row get a NULL FamilyID and are dropped by the
		// FamilyID filter. Rows are not filtered on IsDeleted, so deleted common foods are also
		// returned.
		sqlBuilder.append("SELECT * FROM ")
				.append(commTable)
				.append(" AS   A LEFT JOIN ")
				.append(tableNameB)
				.append(" AS B ON A.ID = B.FoodID WHERE  Language = '")
				.append(AppConfig.language)
				.append("' and FamilyID = '")
				.append(familyId)
				.append("' ORDER BY  ").append(orderBy).append("  " + sort);
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		System.out.println("findByCommonFood..." + sqlBuilder.toString());
		return cursor;
	}

	/**
	 * 根据ID查询记录
	 * 
	 * @param key
	 *            ID
	 * @return
	 */
	public final Cursor findByCommonId(String commTable, int key) {
		sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT * FROM ").append(commTable)
				.append(" WHERE ID = ").append(key);
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		System.out.println("findByFoodCommonID..." + sqlBuilder.toString());
		return cursor;
	}

	/**
	 * 根据某个字段进行查找
	 */
	public final Cursor findByField(String tableName, String filedName, int familyId) {
		sqlBuilder = new StringBuilder();
		// Despite the parameter name, familyId is simply the integer compared with whichever
		// column filedName names.
		sqlBuilder.append("select * from ").append(tableName)
				.append(" where ").append(filedName).append("=")
				.append(familyId);
		
		
		LogUtil.error("DBHelper", "按字段查询::" + sqlBuilder.toString());
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		return cursor != null ? cursor : null;
	}

	/**
	 * 将家庭的某个常用食物标记为删除
	 */
	public final void softDeleteCommonFood(String tableName, int key,
			int familyId) {
		String currentTime = TimeUtil.getCurrentTime();
		// The single update runs inside a transaction, so if it throws, the stack trace is printed
		// and endTransaction rolls the change back.
		database.beginTransaction();

		try {
			sqlBuilder = new StringBuilder();
			sqlBuilder.append("UPDATE ").append(tableName)
					.append("  set ").append(" IsDeleted = 1 ")
					.append(",UpdatedDate = '").append(currentTime)
					.append("' where ").append(" FoodID = ").append(key)
					.append(" and FamilyID = ").append(familyId);
			database.execSQL(sqlBuilder.toString());
			System.out.println("updateCommonByID..." + sqlBuilder.toString());
			database.setTransactionSuccessful();
		}

		catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 根据食物ID和家庭ID查询未删除的常用食物记录
	 */
	public final Cursor findCommonFoodsByFood(String commonFoodTable,
			int diet_food_id, int familyId) {

		sqlBuilder = new StringBuilder();
		// A non-empty result means this food is currently an active common food for the family,
		// which is the same check saveCommonFood uses before toggling.
		sqlBuilder.append("SELECT * FROM ")
				.append(commonFoodTable)
				.append(" WHERE FoodID = ")
				.append(diet_food_id)
				.append(" and FamilyID = ").append(familyId)
				.append(" and IsDeleted = 0");// 是否已经被删除了

		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		System.out.println("findByFoodID..." + sqlBuilder.toString());
		return cursor;

	}

	/**
	 * 按名称精确查找（当前语言）
	 */
	public final Cursor findByName(String categoryTable, String name) {
		sqlBuilder = new StringBuilder();
		// The name is bound and must match exactly, including case. The language is the one set in
		// AppConfig at call time.
		sqlBuilder.append("SELECT * FROM ").append(categoryTable)
				.append(" WHERE Name = ?")
				.append(" and Language = '").append(AppConfig.language)
				.append("'");
		Cursor cursor = database.rawQuery(sqlBuilder.toString(),
				new String[] { String.valueOf(name) });
		System.out.println("findBytName..." + sqlBuilder.toString());
		return cursor;

	}

	/**
	 * 查询家庭未删除的常用食物
	 */
	public final Cursor findActiveCommonFoods(String tableName, int key) {

		sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from ").append(tableName)
				.append(" where IsDeleted = 0 and FamilyID = ").append(key);
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		System.out.println("findAllCommon..." + sqlBuilder.toString());
		return cursor;
	}

	/**
	 * 查询有记录的日期，按日期倒序
	 */
	public final Cursor findDatesWithRecords(String dietTable, int familyID,
			String time) {
		sqlBuilder = new StringBuilder();
		// Each day with live records matching the prefix appears once. ORDER BY RecordDate uses
		// the day-string alias, so days come newest first.
		sqlBuilder.append(
				"select strftime('%Y-%m-%d',RecordDate)as RecordDate from ")
				.append(dietTable).append(" where FamilyID=").append(familyID)
				.append(" and ").append(" RecordDate like ").append("?")
				.append(" and IsDeleted=0")
				.append(" GROUP BY strftime('%Y-%m-%d',RecordDate)")
				.append(" ORDER BY RecordDate DESC");

		Cursor cursor = database.rawQuery(sqlBuilder.toString(),
				new String[] { time + "%" });

		LogUtil.error("DBHelper", "findByDay::" + sqlBuilder.toString());
		return cursor;
	}
}
