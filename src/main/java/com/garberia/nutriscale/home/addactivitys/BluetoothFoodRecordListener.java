/*
 * Opens ToRecordedFoodActivity from the Bluetooth weight screen, passing a source code and the
 * weight currently shown.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garberia.nutriscale.R;

/**
 * 添加记录按钮监听
 * 
 */
final class BluetoothFoodRecordListener implements
		View.OnClickListener {
	private final BluetoothFoodActivity activity;

	BluetoothFoodRecordListener(BluetoothFoodActivity bluetoothFoodActivity) {
		activity = bluetoothFoodActivity;
	}

	@Override
	public final void onClick(View v) {
		// 跳转到记录食物页面，并传递weight
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Code 8 tells ToRecordedFoodActivity that the weight came from this screen; there it is
		// converted to ounces when the unit is not grams.
		bundle.putInt("witchactivity", 8);
		// weightValue is parsed as a float and truncated toward zero, e.g. "123.7" becomes 123. It
		// must already hold a number, since Float.valueOf throws otherwise.
		bundle.putInt("weight", (int) Float.valueOf(activity.weightValue).floatValue());
		intent.putExtras(bundle);
		intent.setClass(activity.context, ToRecordedFoodActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.left_in,
				R.anim.scale_out);
	}
}
