/*
 * Reports the screen width and height in pixels of the activity's default display, filling one
 * shared DisplayMetrics on each call and reading from it.
 */
package com.garberia.util.image;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 *<p>
 * 手机屏幕相关的工具类<br>
 * 获取屏幕尺寸
 */
public final class ScreenUtil {

	//-------------------静态成员
	/**
	 * 可支持屏幕尺寸信息的对象
	 */
	private static DisplayMetrics displayMetrics=new DisplayMetrics();

	//-------------------公开方法
	/**
	 * 在自定义方法中传入的Activity，即能得到手机屏幕宽度
	 * @param activity
	 * @return
	 */
	public static int getScreenWidth(Activity activity){
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		 
		return displayMetrics.widthPixels;	
	}
	
	
	/**
	 * 在自定义方法中传入的Activity，即能得到手机屏幕的高度
	 * @param activity
	 * @return
	 */
	public static float getScreenHeight(Activity activity){
		// The int pixel height is widened to float without change, so 1920 becomes 1920.0.
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		 
		return displayMetrics.heightPixels;		
	}


	
}
