/*
 * Puts code-15 weight messages onto the Bluetooth screen. Each message stores its string in
 * weightValue and draws the string's leading characters as glyphs in slots 0 to 3, right-aligned,
 * with unused leading slots set to the inactive glyph. The number of characters drawn is the
 * string length minus 2, which fits a value with a two-character tail such as ".0". iconHtml turns
 * each character into one of the activity's glyph strings.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.garberia.util.LogUtil;

/**
 * 
 * 这个用来接收Weight的值,并显示在图标
 * 
 */

final class BluetoothWeightHandler extends Handler {
	private final BluetoothFoodActivity activity;

	BluetoothWeightHandler(BluetoothFoodActivity bluetoothFoodActivity) {
		activity = bluetoothFoodActivity;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 15:
			// msg.obj must be a String; the length checks below also need it to be non-null.
			activity.weightValue = (String) msg.obj;
			LogUtil.verbose("BluetoothFoodActivity", "weight::" + activity.weightValue);

			// length minus 2 is the count of characters drawn. For example, "85.0" gives 2, so
			// slots 0 and 1 go inactive and slots 2 and 3 show 8 and 5. Results outside 1 to 4,
			// such as "5" or "12345.0", leave every slot unchanged.
			if(activity.weightValue.length()-2 == 1) {
				activity.digitViews[0].setText(Html
						.fromHtml(activity.inactiveIconHtml));
				activity.digitViews[1].setText(Html
						.fromHtml(activity.inactiveIconHtml));
				activity.digitViews[2].setText(Html
						.fromHtml(activity.inactiveIconHtml));
				activity.digitViews[3].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(0))));
						
			}else if(activity.weightValue.length()-2 == 2) {
				activity.digitViews[0].setText(Html
						.fromHtml(activity.inactiveIconHtml));
				activity.digitViews[1].setText(Html
						.fromHtml(activity.inactiveIconHtml));
				activity.digitViews[2].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(0))));
				activity.digitViews[3].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(1))));
			}else if(activity.weightValue.length()-2 == 3) {
				activity.digitViews[0].setText(Html
						.fromHtml(activity.inactiveIconHtml));
				activity.digitViews[1].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(0))));
				activity.digitViews[2].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(1))));
				activity.digitViews[3].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(2))));
			}else if(activity.weightValue.length()-2 == 4) {
				// Four characters fill all of slots 0 to 3; e.g. "1234.5" shows 1, 2, 3 and 4.
				activity.digitViews[0].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(0))));
				activity.digitViews[1].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(1))));
				activity.digitViews[2].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(2))));
				activity.digitViews[3].setText(Html
						.fromHtml(iconHtml(activity,activity.weightValue.charAt(3))));
			}
			break;
			// Any message code other than 15 is ignored.
			default:
				break;
		}
		
		
	}

	/**
	 * Reads the glyph strings from the activity, so they must have been set in its initSettings.
	 * '0' to '9' map to their own glyphs, and any other character, such as '.' or '-', falls back
	 * to the zero glyph.
	 */
	static String iconHtml(BluetoothFoodActivity activity,char digit) {
		String digitIcon;
		String digitText = String.valueOf(digit);
		if(digitText.equals("0")){
			digitIcon = activity.zeroIconHtml;
		}else if(digitText.equals("1")){
			digitIcon = activity.oneIconHtml;
		}else if(digitText.equals("2")){
			digitIcon = activity.twoIconHtml;
		}else if(digitText.equals("3")){
			digitIcon = activity.threeIconHtml;
		}else if(digitText.equals("4")){
			digitIcon = activity.fourIconHtml;
		}else if(digitText.equals("5")){
			digitIcon = activity.fiveIconHtml;
		}else if(digitText.equals("6")){
			digitIcon = activity.sixIconHtml;
		}else if(digitText.equals("7")){
			digitIcon = activity.sevenIconHtml;
		}else if(digitText.equals("8")){
			digitIcon = activity.eightIconHtml;
		}else if(digitText.equals("9")){
			digitIcon = activity.nineIconHtml;
		}else{
			digitIcon = activity.zeroIconHtml;
		}
		return digitIcon;
	}
}
