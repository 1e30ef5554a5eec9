/*
 * Settles AddWeightActivity's weight ruler once scrolling stops, polling every 100 ms. It then
 * snaps the ruler to a whole step and turns the scroll offset plus the pointer position into
 * targetWeight, shown rounded to one decimal.
 */
package com.garberia.nutriscale.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garberia.util.LogUtil;
import com.garberia.util.image.SettingUtil;

final class AddWeightScrollHandler extends Handler {
	final AddWeightScrollTouchListener parent;

	AddWeightScrollHandler(AddWeightScrollTouchListener parent) {
		this.parent = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		View view = (View) msg.obj;
		if (msg.what == this.parent.viewId)
			if (parent.lastScrollX == view.getScrollX()) {
				int[] location = new int[2];
				parent.activity.pointer.getLocationInWindow(location);
				int selectedX = location[0] + parent.activity.pointer.getMeasuredWidth() / 2;
				// The ruler is split into 1000 steps of interval pixels; the index rounds down,
				// unlike the date strips.
				int interval = parent.activity.weightLayout.getMeasuredWidth() / 1000;
				parent.activity.scrollPixel = parent.activity.weightScroll.getScrollX();
				
				parent.activity.scrollIndex = parent.activity.scrollPixel / interval;
				parent.activity.weightScroll.smoothScrollTo(parent.activity.scrollIndex * (parent.activity.weightLayout.getMeasuredWidth() / 1000), parent.activity.weightLayout.getMeasuredHeight());
				
				// Each step is 0.1, and integer division runs first: interval 10, selectedX 300
				// and scrollPixel 2000 give 300 / 10 / 10 + 0.1 = 3.1, plus 2000 / 10 / 10 = 20,
				// so 23.1.
				float pointerOffset = selectedX / interval / 10.0F + 0.1F;
				LogUtil.verbose("scrollerStop::init", "init=" + pointerOffset);
				parent.activity.targetWeight = (pointerOffset + parent.activity.scrollPixel / interval / 10.0F);
				parent.activity.weightText.setText(Float.toString(SettingUtil.roundToOneDecimal(parent.activity.targetWeight)));
				parent.handler.removeMessages(parent.viewId);
			} else {
				parent.handler.sendMessageDelayed(parent.handler.obtainMessage(parent.viewId, view), 100L);
				parent.lastScrollX = view.getScrollX();
			}
	}

}
