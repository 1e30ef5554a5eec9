/*
 * Runs on the UI thread for each device that a BLE scan reports. If the activity is paused, it
 * stops scanning. Otherwise, when the trimmed device name equals BIGCARE_BC301, it stores the
 * address in the activity and stops an active scan. While serviceBound is false, it also binds
 * BluetoothLeService through the activity's serviceConnection and registers the GATT receiver. The
 * connect itself then normally runs in onServiceConnected.
 */
package com.garberia.util.myactivity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.garberia.util.LogUtil;
import com.garberia.util.bt.ble.BluetoothLeService;

final class DeviceFoundTask implements Runnable{
    private final BluetoothDevice device;

    final DeviceScanCallback callback;

    DeviceFoundTask(DeviceScanCallback callback, BluetoothDevice device){
        this.callback = callback;
        this.device = device;
    }

    @Override
    public final void run(){
        LogUtil.verbose("MyActivity2", "匹配蓝牙进程：：::::::::::;");
        // paused is set true by the GATT-connected broadcast, so once a device is connected each
        // later scan result only turns scanning off.
        if (callback.activity.paused){
            callback.activity.scanLeDevice(false);
            LogUtil.verbose("MyActivity2", "scanLeDevice(false)::");
        }else{
            LogUtil.verbose("MyActivity2", "选择蓝牙：：：");
            String deviceName = device.getName();
            // Devices without a name are skipped without a log line; the name is trimmed, so
            // trailing spaces still match.
            if (deviceName != null){
                deviceName = deviceName.trim();
                String deviceAddress = device.getAddress();
                LogUtil.debug("MyActivity2", "deviceName::" + deviceName);
                LogUtil.debug("MyActivity2", "deviceAddress::" + deviceAddress);
                if (deviceName.equals("BIGCARE_BC301")){//这个是用于指定比较
                    LogUtil.verbose("MyActivity2", "setLeScanCallback::找到蓝牙营养秤设备：：");
                    // 把蓝牙地址保存起来，用于设置连接
                    callback.activity.deviceAddress = device.getAddress();
                    // stopLeScan is called only while the activity's scanning flag is set, and it
                    // is given the same leScanCallback the scan was presumably started with.
                    if (callback.activity.scanning){
                        callback.activity.bluetoothAdapter.stopLeScan(callback.activity.leScanCallback);
                        callback.activity.markScanStopped();
                    }
                    // 防止多次初始化
                    if (!callback.activity.serviceBound){
                        Intent gattService = new Intent(callback.activity, BluetoothLeService.class);
                        LogUtil.verbose("MyActivity2", "setLeScanCallback::查看服务是否iou成功开启：：" + gattService);
                        LogUtil.verbose("MyActivity2", "mServiceConnection::是否为空::" + callback.activity.serviceConnection);
                        // bleService is set in onServiceConnected, so it is usually still null here, and the connect
                        // happens there. If bindService returns false, serviceBound stays false,
                        // and the next match binds and registers again.
                        callback.activity.serviceBound = callback.activity.getApplicationContext().bindService(gattService, callback.activity.serviceConnection, Context.BIND_AUTO_CREATE);
                        LogUtil.verbose("MyActivity2", "isSer::" + callback.activity.serviceBound);
                        // Registered on the application context, the same context used for
                        // bindService above, with the filter built by
                        // MyActivity2.makeGattUpdateIntentFilter.
                        callback.activity.getApplicationContext().registerReceiver(callback.activity.gattUpdateReceiver, MyActivity2.makeGattUpdateIntentFilter());
                        if (callback.activity.bleService != null){
                            LogUtil.verbose("MyActivity2", "setLeScanCallback::我进去了：：");
                            // connect is called inside the log message, so the connect attempt
                            // happens only in this branch and its boolean result is only logged.
                            LogUtil.verbose("MyActivity2", "setLeScanCallback ::连接蓝牙成功否：：" + callback.activity.bleService.connect(callback.activity.deviceAddress));
                        }else{
                            LogUtil.verbose("MyActivity2", "setLeScanCallback::mBluetoothLeService == null");
                        }
                    }else{
                        LogUtil.verbose("MyActivity2", "setLeScanCallback::服务已经开启：：");
                    }
                }else{
                    LogUtil.verbose("MyActivity2", "setLeScanCallback::不是指定设备：：");
                }
            }
        }
    }
}
