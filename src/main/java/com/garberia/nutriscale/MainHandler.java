/*
 * Reacts to each message by its what code: 11 and 12 log and show a short toast from a string
 * resource, 14 hands the message on to the activity's shared config, and every other code
 * dismisses the loading dialog.
 */
package com.garberia.nutriscale;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garberia.util.LogUtil;
import com.garberia.util.dialog.LoadingDialog;

final class MainHandler extends Handler
{
  final MainActivity activity;

  MainHandler(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 11:
      LogUtil.verbose("MainActivity", "成功连接营养称：：");
      LogUtil.verbose("MainActivity", "当前处于Acitivity栈顶的是：：" + MainActivity.getTopActivity(this.activity.context));
      Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.BoothActivity_connectBooth), Toast.LENGTH_SHORT).show();
      break;
    case 12:
      LogUtil.verbose("MainActivity", "蓝牙断开连接：：");
      Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.BoothActivity_disconnectBooth), Toast.LENGTH_SHORT).show();
      break;
    case 14:
      LogUtil.verbose("MainActivity", "config.sendMainBoothFoddHandler()");
      // The message itself goes to the weight handler first, and only then is the food handler
      // triggered with no arguments.
      this.activity.config.sendmainBoothFoodWeightHandler(msg);
      this.activity.config.sendMainBoothFoddHandler();
      break;
    default:
      LoadingDialog.dismiss();
      break;
    }
  }
}
