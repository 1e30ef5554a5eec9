/*
 * Rounds a float to one decimal: 2.345 times 10 is 23.45, rounds to 23, then divides to 2.3.
 */
package com.garberia.util.image;

import android.util.Log;

public final class SettingUtil {

	/**
	 * 重新设置准确范围，（四舍五入）保留一位小数
	 * 
	 * @param value
	 * @return
	 */
	public static float roundToOneDecimal(float value) {
		float sMember;
		sMember = Math.round(value * 10);

		sMember = sMember / 10;
		
		Log.v("SettingUtil::setAccuracy","sMember="+sMember);

		return sMember;
	}	
	
	
}
