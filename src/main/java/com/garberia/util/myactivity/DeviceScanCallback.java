/*
 * Receives BLE scan results and hands each device to a DeviceFoundTask on MyActivity2's UI thread;
 * rssi and scanRecord are ignored.
 */
package com.garberia.util.myactivity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback{
    final MyActivity2 activity;

    DeviceScanCallback(MyActivity2 activity){
        this.activity = activity;
    }

    @SuppressLint({"NewApi"})
    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord){
        activity.runOnUiThread(new DeviceFoundTask(this, device));
    }
}
