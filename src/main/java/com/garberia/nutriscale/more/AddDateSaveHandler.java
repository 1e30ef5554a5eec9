/*
 * Reacts to the result code of the date screen's save. Code 0 refreshes the avatar through
 * appConfig, shows the success toast and runs AddDateSaveRunnable after 1500 ms. Code 301 is
 * ignored. Any other code shows the failure toast, plus a centred message for six known server
 * codes.
 */
package com.garberia.nutriscale.more;

import android.os.Handler;
import android.os.Message;

import com.garberia.nutriscale.R;
import com.garberia.util.dialog.LoadingDialog;

final class AddDateSaveHandler extends Handler {

	final AddDateActivity activity;

	AddDateSaveHandler(AddDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			activity.appConfig.sendavatorHandler(activity.family.getAvatar());
			LoadingDialog.dismissWithToast(R.string.add_date_true_data);
			postDelayed(new AddDateSaveRunnable(this), 1500L);
		} else if (message.what != 301) {
			// Codes outside the cases below get only this generic failure toast.
			LoadingDialog.dismissWithToast(R.string.add_date_false_data);
			switch (message.what) {
			default:
				break;
			case 6:
				AddDateActivity.showCenterToast(activity, R.string.common_app_code_6);
				break;
			case 9:
				AddDateActivity.showCenterToast(activity, R.string.common_app_code_9);
				break;
			case 19:
				AddDateActivity.showCenterToast(activity, R.string.common_app_code_19);
				break;
			case 20:
				AddDateActivity.showCenterToast(activity, R.string.common_app_code_20);
				break;
			case 24:
				AddDateActivity.showCenterToast(activity, R.string.common_app_code_24);
				break;
			case 10001:
				AddDateActivity.showCenterToast(activity, R.string.common_app_code_10001);
				break;
			}
		}

	}

}
