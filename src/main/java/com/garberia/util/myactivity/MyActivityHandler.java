/*
 * Handles message 13 for MyActivity. It starts BluetoothFoodActivity only while
 * AppConfig.currentTab is 0, then sets currentTab to 1, so later 13 messages are dropped until
 * currentTab returns to 0. Any other message code falls through the switch with no effect.
 */
package com.garberia.util.myactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garberia.nutriscale.home.addactivitys.BluetoothFoodActivity;
import com.garberia.util.LogUtil;
import com.garberia.util.config.AppConfig;

final class MyActivityHandler extends Handler{
    final MyActivity activity;

    MyActivityHandler(MyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message){
        switch (message.what){
            case 13:
                if (AppConfig.currentTab == 0){
                    LogUtil.verbose("MyActivity", "蓝牙传输过的的食物重量，弹出窗口来显示。");
                    Intent intent = new Intent(activity.context, BluetoothFoodActivity.class);
                    activity.startActivity(intent);
                    // 防止弹出窗口完成后，再来通知弹出
                    AppConfig.currentTab = 1;
                }
                break;
        }
    }
}
