/*
 * Finishes a successful upload on AddDateSaveHandler's thread, 1.5 s after the success toast. It
 * rebuilds the same local goal as the non-upload path of AddDateSaveClickListener: a MemberInfo
 * holding the target weight, an unpadded year-month-day string and the change per day. It stores
 * that through familyDao and sets the static AppConfig flags, then either opens MainActivity or
 * clears the activity stack.
 */
package com.garberia.nutriscale.more;

import android.content.Intent;

import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.config.AppConfig;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.myactivity.ActivityStack;

final class AddDateSaveRunnable implements Runnable {

	final AddDateSaveHandler dateHandler;

	AddDateSaveRunnable(AddDateSaveHandler handler) {
		this.dateHandler = handler;
	}

	@Override
	public final void run() {
		LogUtil.verbose("AddDateActivity", "year：：" + dateHandler.activity.startYear);
		LogUtil.verbose("AddDateActivity", "month::" + dateHandler.activity.startMonth);
		LogUtil.verbose("AddDateActivity", "day::" + dateHandler.activity.startDay);

		// Built the same way as in AddDateSaveClickListener, so both save paths store identical
		// date strings.
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(dateHandler.activity.startYear).append("-");
		localStringBuilder.append(dateHandler.activity.startMonth).append("-");
		localStringBuilder.append(dateHandler.activity.startDay);

		MemberInfo localMemberInfo = new MemberInfo();

		localMemberInfo.setTargetWeight(dateHandler.activity.weightValue);
		localMemberInfo.setTargetDate(localStringBuilder.toString());

		float dailyChange;
		// hasTargetDate picks daysToTarget as the span, otherwise idealDays is used; a zero span
		// becomes 1 so the whole difference falls on one day.
		if (dateHandler.activity.hasTargetDate) {
			LogUtil.verbose("AddDateActivity", "whatMyDay::" + dateHandler.activity.daysToTarget);
			// avoid a division by zero
			int days = dateHandler.activity.daysToTarget == 0 ? 1 : dateHandler.activity.daysToTarget;
			// e.g. weightValue 70, weight 64 and daysToTarget 120 give 1000 × 6 / 120 = 50 per
			// day.
			dailyChange = 1000.0F * (dateHandler.activity.weightValue - dateHandler.activity.weight) / days;
		} else {
			LogUtil.verbose("AddDateActivity", "MyDay::" + dateHandler.activity.idealDays);
			int days = dateHandler.activity.idealDays == 0 ? 1 : dateHandler.activity.idealDays;
			dailyChange = 1000.0F * (dateHandler.activity.weightValue - dateHandler.activity.weight) / days;
		}
		LogUtil.verbose("AddDateActivity", "每天减去或者增加多少：：" + dailyChange);
		localMemberInfo.setDifference(dailyChange);
		localMemberInfo.setFamilyId(dateHandler.activity.appConfig.getFamilyId());
		// Saving happens before navigation, so the goal is stored on both branches below.
		dateHandler.activity.familyDao.save(localMemberInfo);
		AppConfig.firstLaunch = true;
		AppConfig.loggedIn = true;

		// closeFlag false, or closeFlag with fromLogin or a new member, opens MainActivity.
		// closeFlag when editing from the tabs clears the activity stack, back to them.
		if (!dateHandler.activity.closeFlag) {
			Intent localIntent = new Intent(dateHandler.activity, MainActivity.class);
			dateHandler.activity.startActivity(localIntent);
			dateHandler.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			if (dateHandler.activity.fromLogin || dateHandler.activity.isAdd) {
				Intent localIntent = new Intent(dateHandler.activity, MainActivity.class);
				dateHandler.activity.startActivity(localIntent);
				dateHandler.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

			} else {
				ActivityStack.clearStack();
			}
		}
	}

}
