/*
 * Closes the Bluetooth weight screen when its Finish button is tapped, which also runs that
 * screen's finish override that resets the current tab.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.view.View;

/**
 * 完成按钮监听
 * 
 */
final class BluetoothFoodFinishListener implements
		View.OnClickListener {
	private final BluetoothFoodActivity activity;

	BluetoothFoodFinishListener(BluetoothFoodActivity bluetoothFoodActivity) {
		activity = bluetoothFoodActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
