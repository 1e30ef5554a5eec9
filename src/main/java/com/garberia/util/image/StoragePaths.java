/*
 * Holds the storage folder paths as strings and reads the saved inSampleSize for photos from the
 * app's private preferences.
 */
package com.garberia.util.image;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 储存公开路径常量<br>
 * 数据库文件、图片等
 *
 */
public final class StoragePaths {

	/**
	 * 数据库文件夹
	 */
	public static String databaseDirPath = "/"+"acme/nutriscale/databases/";
	
	/**
	 * 头像文件夹
	 */
	public static String avatarDirPath = "acme/nutriscale/user/";
	
	/**
	 * 照片缩放的值，参照android.graphics.BitmapFactory.Options.inSampleSize
	 * @param context
	 * @return
	 */
	public static int getPicSaveSize(Context context){
		SharedPreferences pref = context.getSharedPreferences(
				"nutriscale", Context.MODE_PRIVATE);
		// When nothing has been saved under picSaveSize, 3 is returned.
		int retValue = pref.getInt("picSaveSize", 3);//默认inSampleSize值为3
		return retValue;	
	}
	
}
