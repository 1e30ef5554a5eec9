/*
 * Saves a weight goal without any network call. The target weight, a target date built from
 * startYear, startMonth and startDay, and the planned change per day go into a new MemberInfo tied
 * to the current family id. familyDao stores it before the static login flags are set and the
 * activity stack is cleared.
 */
package com.garberia.nutriscale.more;

import android.view.View;

import com.garberia.util.LogUtil;
import com.garberia.util.config.AppConfig;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.myactivity.ActivityStack;

/**
 * When isWitch is false the goal is saved locally right here; otherwise the work goes to
 * AddDateActivity.submitTargetDate (upload first).
 */
final class AddDateSaveClickListener implements android.view.View.OnClickListener {

	final AddDateActivity activity;

	AddDateSaveClickListener(AddDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!activity.isWitch) {
			LogUtil.verbose("AddDateActivity", "year：：" + activity.startYear);
			LogUtil.verbose("AddDateActivity", "month::" + activity.startMonth);
			LogUtil.verbose("AddDateActivity", "day::" + activity.startDay);

			// Parts are appended as plain ints joined by dashes, with no zero padding, so a
			// one-digit month or day stays one digit.
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append(activity.startYear).append("-");
			localStringBuilder.append(activity.startMonth).append("-");
			localStringBuilder.append(activity.startDay);

			MemberInfo localMemberInfo = new MemberInfo();

			localMemberInfo.setTargetWeight(activity.weightValue);
			localMemberInfo.setTargetDate(localStringBuilder.toString());

			float dailyChange;
			if (activity.hasTargetDate) {
				LogUtil.verbose("AddDateActivity", "whatMyDay::" + activity.daysToTarget);
				// avoid a division by zero
				int days = activity.daysToTarget == 0 ? 1 : activity.daysToTarget;
				// Scaled by 1000 and spread over the days; e.g. weightValue 60, weight 65 and 50
				// days give 1000 × (60 − 65) / 50 = −100, negative when losing.
				dailyChange = 1000.0F * (activity.weightValue - activity.weight) / days;
			} else {
				LogUtil.verbose("AddDateActivity", "MyDay::" + activity.idealDays);
				int days = activity.idealDays == 0 ? 1 : activity.idealDays;
				dailyChange = 1000.0F * (activity.weightValue - activity.weight) / days;
			}
			localMemberInfo.setDifference(dailyChange);
			localMemberInfo.setFamilyId(activity.appConfig.getFamilyId());
			activity.familyDao.save(localMemberInfo);
			AppConfig.firstLaunch = true;
			AppConfig.loggedIn = true;

			ActivityStack.clearStack();
		} else {
			AddDateActivity.submitTargetDate(activity);
		}

	}

}
