/*
 * Links the bound BLE service to MyActivity2. On connect it takes the service from the binder,
 * stores it in the activity's bleService, initializes it and connects to the activity's
 * deviceAddress. On disconnect it closes the service and clears bleService.
 */
package com.garberia.util.myactivity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garberia.util.LogUtil;
import com.garberia.util.bt.ble.LocalBinder;

final class BluetoothServiceConnection implements ServiceConnection{
    final MyActivity2 activity;

    BluetoothServiceConnection(MyActivity2 activity){
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder){
        LogUtil.verbose("MyActivity2", "StartNServiceConnection::onServiceConnected::");
        // The cast assumes the service hands back a LocalBinder; any other binder type throws
        // ClassCastException here.
        activity.bleService = ((LocalBinder)iBinder).getService();
        LogUtil.verbose("MyActivity2", "StartNServiceConnection::初始化mBluetoothLeService::" + activity.bleService);
        if (!activity.bleService.initialize()){
            LogUtil.verbose("MyActivity2", "StartNServiceConnection::Unable to initialize Bluetooth");
            // finish does not return from this method, so return here: no connect after a failed
            // initialize.
            activity.finish();
            return;
        }
        LogUtil.verbose("MyActivity2", "StartNServiceConnection::mDeviceAddress::" + activity.deviceAddress);
        activity.bleService.connect(activity.deviceAddress);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName){
        LogUtil.verbose("MyActivity2", "StartNServiceConnection::onServiceDisconnected::");
        if (activity.bleService != null){
            activity.bleService.close();
        }
        // Cleared even after close, so later null checks, such as the one in DeviceFoundTask,
        // treat the service as gone.
        activity.bleService = null;
    }
}
