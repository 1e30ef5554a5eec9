/*
 * Settles one of AddDateActivity's three horizontal date strips (year, month or day, chosen by the
 * parent's viewId) after the user scrolls it. It re-posts itself every 100 ms until two checks see
 * the same scrollX, then snaps to the nearest item slot, stores the 0-based index in the activity
 * and derives the 1-based start field. Dates in the current year are clamped so they cannot fall
 * before currentMonth and currentDay.
 */
package com.garberia.nutriscale.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Calendar;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.more.util.DateCalibrationView;
import com.garberia.util.LogUtil;

final class AddDateScrollHandler extends Handler {
	final AddDateScrollTouchListener parent;

	AddDateScrollHandler(AddDateScrollTouchListener parent) {
		this.parent = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		View view = (View) msg.obj;
		if (msg.what == this.parent.viewId)
			if (parent.lastScrollX == view.getScrollX()) {

				if (parent.viewId == R.id.yearscroll) {
					parent.activity.yearScrollPixel = parent.activity.yearScroll.getScrollX();
					// Rounds to the nearest slot, ties down: with itemWidth 100, scrollX 260
					// leaves 60 > 50 so scrollYear = 200 / 100 + 1 = 3, while 250 gives 2.
					int remainder = parent.activity.yearScrollPixel % parent.activity.itemWidth;

					if (Math.abs(parent.activity.yearScrollPixel % parent.activity.itemWidth) > parent.activity.itemWidth / 2) {
						parent.activity.scrollYear = (parent.activity.yearScrollPixel - remainder) / parent.activity.itemWidth + 1;
					} else
						parent.activity.scrollYear = (parent.activity.yearScrollPixel - remainder) / parent.activity.itemWidth;
					parent.activity.yearLayout.removeAllViews();
					// The year strip's calibration view is rebuilt with the new index before
					// snapping.
					parent.activity.yearLayout.addView(new DateCalibrationView(parent.host, "1", 0,  parent.activity.scrollYear));

					parent.activity.yearScroll.smoothScrollTo(parent.activity.scrollYear *  parent.activity.itemWidth, parent.activity.yearLayout.getMeasuredHeight());
					
					 // Year index 0 is the current year, as the strip's labels.
					 parent.activity.startYear = (parent.activity.scrollYear + Calendar.getInstance().get(Calendar.YEAR));

					// Index 0 is the current year. If the chosen month index is at or before
					// currentMonth, startMonth is clamped to currentMonth + 1, e.g. currentMonth 4
					// and scrollMonth 2 give startMonth 5. When the day index is also before
					// currentDay, startDay is clamped to currentDay + 1.
					if (( parent.activity.scrollYear == 0) &&  parent.activity.scrollMonth <=  parent.activity.currentMonth) {
						 parent.activity.startMonth = (1 + parent.activity.currentMonth);
						AddDateActivity.resetMonthView(parent.activity, parent.activity.currentMonth);
						if ( parent.activity.lastDayIndex <  parent.activity.currentDay) {
							 parent.activity.startDay = (1 + parent.activity.currentDay);
							AddDateActivity.resetDayView(parent.activity, parent.activity.currentDay);
						}

					}
				}

				if (parent.viewId == R.id.monthscroll) {
					parent.activity.monthScrollPixel =  parent.activity.monthScroll.getScrollX();
					int remainder =  parent.activity.monthScrollPixel %  parent.activity.itemWidth;
					if (Math.abs( parent.activity.monthScrollPixel %  parent.activity.itemWidth) >  parent.activity.itemWidth / 2) {
						 parent.activity.scrollMonth = (( parent.activity.monthScrollPixel - remainder) /  parent.activity.itemWidth + 1);
					} else
						 parent.activity.scrollMonth = (( parent.activity.monthScrollPixel - remainder) /  parent.activity.itemWidth);

					LogUtil.verbose("AddDateActivity", "移动中的月：：" +  parent.activity.scrollMonth);
					// As for the year strip, currentMonth itself also has its day checked again.
					if ((parent.activity.scrollYear <= 0) &&  parent.activity.scrollMonth <=  parent.activity.currentMonth) {
						 parent.activity.startMonth = (1 + parent.activity.currentMonth);
						AddDateActivity.resetMonthView(parent.activity, parent.activity.currentMonth);
						if ( parent.activity.lastDayIndex <  parent.activity.currentDay) {
							 parent.activity.startDay = (1 + parent.activity.currentDay);
							AddDateActivity.resetDayView(parent.activity, parent.activity.currentDay);
						}

					} else {
						 // Month indexes are 0-based, so index 0 gives startMonth 1; the strip is
						 // redrawn and snapped only on this path, while the clamped path calls
						 // resetMonthView instead.
						 parent.activity.startMonth = (1 +  parent.activity.scrollMonth);
						parent.activity.monthLayout.removeAllViews();
						 parent.activity.monthLayout.addView(new DateCalibrationView(parent.host, "2", 0,  parent.activity.scrollMonth));

						 parent.activity.monthScroll
								.smoothScrollTo( parent.activity.scrollMonth *  parent.activity.itemWidth, parent.activity.monthLayout.getMeasuredHeight());
					}
				}

				if (parent.viewId == R.id.dayscroll) {
					 parent.activity.dayScrollPixel =  parent.activity.dayScroll.getScrollX();
					int remainder =  parent.activity.dayScrollPixel %  parent.activity.itemWidth;
					if (Math.abs( parent.activity.dayScrollPixel %  parent.activity.itemWidth) >  parent.activity.itemWidth / 2) {
						 parent.activity.lastDayIndex = (( parent.activity.dayScrollPixel - remainder) /  parent.activity.itemWidth + 1);
					} else
						 parent.activity.lastDayIndex = (( parent.activity.dayScrollPixel - remainder) /  parent.activity.itemWidth);

					// Clamps only when the current year and month are selected (startMonth − 1
					// equals currentMonth) and the day index is before currentDay. Otherwise
					// startDay is the index plus 1 and the day strip is redrawn by refreshDayView.
					if ((parent.activity.scrollYear <= 0) && ( parent.activity.startMonth - 1 ==  parent.activity.currentMonth) &&  parent.activity.lastDayIndex <  parent.activity.currentDay) {
						 parent.activity.startDay = (1 + parent.activity.currentDay);
						AddDateActivity.resetDayView(parent.activity, parent.activity.currentDay);
					} else {
						 parent.activity.startDay = ( parent.activity.lastDayIndex + 1);
						AddDateActivity.refreshDayView(parent.activity);
					}
				}
				// Drops checks still queued from earlier move events so the strip is not snapped
				// again.
				parent.handler.removeMessages(parent.viewId);
			} else {
				// Still moving: record the position and check again in 100 ms.
				parent.handler.sendMessageDelayed(parent.handler.obtainMessage(parent.viewId, view), 100L);
				parent.lastScrollX = view.getScrollX();
			}
	}

}
