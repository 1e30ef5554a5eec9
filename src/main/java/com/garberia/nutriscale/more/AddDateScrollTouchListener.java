/*
 * Starts stop detection for one AddDateActivity date strip. On each move event it queues a
 * message, keyed by the strip's viewId, to its own AddDateScrollHandler. Returning false lets the
 * scroll view handle the touch normally.
 */
package com.garberia.nutriscale.more;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class AddDateScrollTouchListener implements View.OnTouchListener {

	final AddDateActivity activity;
	int lastScrollX;
	int viewId;
	Handler handler;
	Activity host;

	public AddDateScrollTouchListener(AddDateActivity activity, int id, Activity host) {
		this.activity = activity;
		this.lastScrollX = 0;
		this.handler = new AddDateScrollHandler(this);
		this.viewId = id;
		this.host = host;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		int nowX = (int) event.getRawX();
		// Reset on every event, so the handler's first check compares against 0.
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
