/*
 * Finishes the WeightmanageNullActivity given to the constructor each time the attached view is
 * clicked.
 */
package com.garberia.nutriscale.more;

import android.view.View;

//设置--称重管理参数未初始化返回键关闭Activity
final class FinishClickListener implements View.OnClickListener {
	final WeightmanageNullActivity activity;

	FinishClickListener(WeightmanageNullActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
