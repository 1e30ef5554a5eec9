/*
 * Turns a sync error code into a user-facing string: fixed codes map to named resources, and any
 * other code is looked up as a string resource named json_error_ followed by the code.
 */
package com.garberia.util.sync;

import android.content.Context;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

public final class ErrorMessages {


	public static String getErrorMessage(final Context context, final int errorCode){
		String resULt=null;
		switch (errorCode) {
			case 2000:
				resULt=context.getString(R.string.network_comm_error);
				break;
			case 3000:
				resULt=context.getString(R.string.json_error_3000);
				break;
			case 4004:
				resULt=context.getString(R.string.json_error_4004);
				break;
			case 4005:
				resULt=context.getString(R.string.json_error_4005);
				break;
			case 4006:
				resULt=context.getString(R.string.json_error_4006);
				break;
			case 5000:
				resULt=context.getString(R.string.json_error_5000);
				break;
			case 5001:
				resULt=context.getString(R.string.json_error_5001);
				break;
			default:
				try { // 避免报空异常（getString方法报空）
					// getIdentifier returns 0 when no such resource exists, and getString(0) then
					// throws, so for a code like 4010 with no json_error_4010 the catch returns
					// the unknown-error text followed by 4010.
					int resIdKey=context.getResources().getIdentifier("json_error_"+errorCode, "string", context.getPackageName());
					resULt=context.getString(resIdKey);
					if(resIdKey==0&&null==resULt) // 如果通过反射得到的资源Id为0并且resULt为空
						resULt=context.getString(R.string.json_error_unknown)+errorCode;
				} catch (Exception e) { // 捕获到异常时设置
					LogUtil.debug("test", "报空");
					resULt=context.getString(R.string.json_error_unknown)+errorCode;
				}
				break;
		}

		return resULt;
	}
}
