/*
 * Static accessors over the private "NutriScale" SharedPreferences file. Each getter returns a
 * fixed default when its key is absent. Each setter uses commit(), which writes synchronously on
 * the calling thread and returns whether the write succeeded. Config loads memberId, clientKey and
 * userName through these methods and reads "FamilyId" itself, so file and key names must stay in
 * step across both classes.
 */
package com.garberia.util.preferences;

import android.content.Context;

public final class SyncTimestamps
{
	/**
	 * 获取同步时间戳
	 */
	public static String getTime(Context activity)
	{
		// The default is the string "0", not a number, so callers get text either way.
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getString("time", "0");
	}

	public static boolean getEnergyUnit(Context activity)
	{
		// An unset unit reads as true; getWeightUnit follows the same rule.
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getBoolean("energyunit", true);
	}

	/**
	 * 设置同步时间戳
	 */
	public static boolean setTime(Context activity, String time)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putString("time", time).commit();
	}

	public static boolean setEnergyUnit(Context activity, boolean energyUnit)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putBoolean("energyunit", energyUnit).commit();
	}

	/**
	 * 获取同步时间
	 */
	public static String getLocalTime(Context activity)
	{
		// A missing value falls back to a fixed timestamp string in "yyyy-MM-dd HH:mm:ss" layout.
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getString("local_time", "1980-01-01 00:00:00");
	}

	/**
	 * 设置同步时间
	 */
	public static boolean setLocalTime(Context activity, String time)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putString("local_time", time).commit();
	}

	/**
	 * 获取关联成员ID
	 */
	public static int getMemberId(Context activity)
	{
		// The -1 default matches Config's unset sentinel, so Config.getMemberId keeps reading here
		// until an id is stored.
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getInt("memberId", -1);
	}

	/**
	 * 设置关联成员ID
	 */
	public static boolean setMemberId(Context activity, int memberId)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putInt("memberId", memberId).commit();
	}

	/**
	 * 获取Client key
	 */
	public static String getClientKey(Context activity)
	{
		// Null when absent; Config.getClientKey then retries on every call.
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getString("clientKey", null);
	}

	/**
	 * 设置Client key
	 */
	public static boolean setClientKey(Context activity, String clientKey)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putString("clientKey", clientKey).commit();
	}

	/**
	 * 获取登入用户名
	 */
	public static String getUserName(Context activity)
	{
		// Null when absent, which makes Config.getUserName read again on its next call.
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getString("userName", null);
	}

	/**
	 * 设置登入用户名
	 */
	public static boolean setUserName(Context activity, String userName)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putString("userName", userName).commit();
	}

	/**
	 * 获取登入密码: stored by the log-in under the key that logout clears.
	 */
	public static String getPassword(Context activity)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getString("passWord", null);
	}

	public static boolean setPassword(Context activity, String password)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putString("passWord", password).commit();
	}

	public static boolean getWeightUnit(Context activity)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getBoolean("weightunit", true);
	}

	public static boolean setWeightUnit(Context activity, boolean weightUnit)
	{
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putBoolean("weightunit", weightUnit).commit();
	}

	public static boolean setFamilyId(Context activity, int familyId)
	{
		// There is no getter here: Config.getFamilyId reads this key directly with a -1 default.
		return activity.getSharedPreferences("NutriScale", Context.MODE_PRIVATE).edit().putInt("FamilyId", familyId).commit();
	}

}
