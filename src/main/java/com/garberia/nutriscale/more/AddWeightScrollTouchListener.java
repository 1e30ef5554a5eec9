/*
 * Touch listener for the weight ruler, with viewId fixed to R.id.cheter. Each move event queues a
 * delayed check on AddWeightScrollHandler, which polls until the ruler stops and then computes the
 * weight. Returning false leaves scrolling to the view.
 */
package com.garberia.nutriscale.more;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.garberia.nutriscale.R;

final class AddWeightScrollTouchListener implements View.OnTouchListener {

	final AddWeightActivity activity;
	int lastScrollX;
	int viewId;
	Handler handler;

	AddWeightScrollTouchListener(AddWeightActivity activity) {
		this.activity = activity;
		this.lastScrollX = 0;
		this.viewId = R.id.cheter;
		this.handler = new AddWeightScrollHandler(this);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		int nowX = (int) event.getRawX();
		this.lastScrollX = 0;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// check again after 100 ms whether the scroll view has stopped
			if (this.lastScrollX != nowX)
				this.handler.sendMessageDelayed(this.handler.obtainMessage(this.viewId, view), 100L);
		}
		return false;
	}

}
