package com.garberia.util.image;

import android.util.Log;

public final class SettingUtil {

	/**
	 * 重新设置准确范围，（四舍五入）保留一位小数
	 * 
	 * @param familyIdValue
	 * @return
	 */
	public static float roundToOneDecimal(float familyIdValue) {
		float sMember;
		sMember = Math.round(familyIdValue * 10);

		sMember = sMember / 10;
		
		Log.v("SettingUtil::setAccuracy","sMember="+sMember);

		return sMember;
	}	
	
	
}
