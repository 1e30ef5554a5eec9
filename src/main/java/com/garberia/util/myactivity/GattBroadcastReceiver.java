/*
 * Reacts to the BLE service's broadcasts for MyActivity2. On connect it marks the activity paused,
 * refreshes its state and posts message 11. On disconnect it posts 12, clears the Bluetooth state
 * and restarts scanning. On service discovery it passes the service list on. On data it decodes a
 * weight packet and passes the unit, weight and battery to handleMeasureResult.
 */
package com.garberia.util.myactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garberia.util.LogUtil;
import com.garberia.util.UnitConverter;

final class GattBroadcastReceiver extends BroadcastReceiver{
    final MyActivity2 activity;

    GattBroadcastReceiver(MyActivity2 activity){
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        if ("com.garberia.util.ble.ACTION_GATT_CONNECTED".equals(action)){
            LogUtil.verbose("MyActivity2", "BroadcastReceiver::ACTION_GATT_CONNECTED");
            // Setting paused makes each later scan result stop the scan in DeviceFoundTask instead
            // of matching the device again.
            activity.paused = true;
            activity.updateConnectionState();
            activity.invalidateOptionsMenu();
            activity.sendMessage(11, Integer.valueOf(0));
        }else if ("com.garberia.util.ble.ACTION_GATT_DISCONNECTED".equals(action)){
            LogUtil.verbose("MyActivity2", "BroadcastReceiver::ACTION_GATT_DISCONNECTED");
            activity.sendMessage(12, Integer.valueOf(0));
            // paused is cleared before scanLeDevice(true), so results from the restarted scan are
            // matched again.
            activity.paused = false;
            activity.invalidateOptionsMenu();
            activity.clearBluetooth();
            activity.scanLeDevice(true);
        }else if ("com.garberia.util.ble.ACTION_GATT_SERVICES_DISCOVERED".equals(action)){
            LogUtil.verbose("MyActivity2", "BroadcastReceiver::ACTION_GATT_SERVICES_DISCOVERED");
            activity.displayGattServices(activity.bleService.getSupportedGattServices());
        }else if ("com.garberia.util.ble.ACTION_DATA_AVAILABLE".equals(action)){
            LogUtil.verbose("MyActivity2", "BroadcastReceiver::ACTION_DATA_AVAILABLE");
            Bundle bundle = intent.getExtras();
            byte[] datas = bundle.getByteArray("com.garberia.util.ble.EXTRA_DATA_BYTE");
            // Up to seven bytes are copied as unsigned values from 0 to 255. A shorter packet
            // leaves the remaining slots at zero, and extra bytes are ignored. Example: byte -56
            // becomes -56 + 256 = 200.
            int[] mIntBuf = new int[7];
            for(byte b:datas){
                LogUtil.debug("test", "datas::" + b);
            }
            int i = 0;
            for(int length = Math.min(datas.length, mIntBuf.length);i < length;i++){
                if (datas[i] < 0){
                    mIntBuf[i] = datas[i] + 256;
                }else{
                    mIntBuf[i] = datas[i];
                }
            }
            int unit = mIntBuf[0];
            // Weight is the big-endian 16-bit value of bytes 1 and 2. For bytes 0x01 and 0x2C it
            // is 1*256 + 44 = 300, which gives the string 300.0. Battery is built the same way
            // from bytes 3 and 4.
            String weight = "" + (float) (mIntBuf[1]*256 + mIntBuf[2]);
            LogUtil.verbose("MyActivity2", "Received rusltWeight::" + weight);
            int battery = mIntBuf[3]*256 + mIntBuf[4];
            if ((unit % 2) == 1){// 单位标志为奇数时换算重量
                // The converted value is divided by ten, rounded to a whole number and kept as a
                // float string; a conversion result of 1234.0 gives 123.4, then 123, then "123.0".
                weight = String.valueOf(1.0f * Math.round(UnitConverter.ouncesToGrams(Float.valueOf(weight).floatValue()) / 10.0f));
                LogUtil.verbose("MyActivity2", "rusltWeight" + weight + "change::" + UnitConverter.ouncesToGrams(Float.valueOf(weight)));
            }
            activity.handleMeasureResult(unit, weight, battery);
        }
    }
}
