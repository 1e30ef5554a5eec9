/*
 * Checks a date picked in a DatePickerDialog against a reference date given at construction. If
 * the date passes, it is written as text into the first value view of MemberInfoActivity; if not,
 * a toast asks for a correct date.
 */
package com.garberia.nutriscale.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.garberia.nutriscale.R;

final class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    final MemberInfoActivity activity;
    /**
     * These parts of the reference date are packed as year*10000 + month*100 + day, so one integer
     * comparison orders two dates. For example, a reference of 2024,5,10 packs to 20240510, a pick
     * of 2024,5,11 packs to 20240511, and that pick is rejected.
     */
    private final int srcYear;
    private final int srcMonth;
    private final int srcDay;

    BirthdaySetListener(MemberInfoActivity activity, int srcYear, int srcMonth, int srcDay) {
        this.activity = activity;
        this.srcYear = srcYear;
        this.srcMonth = srcMonth;
        this.srcDay = srcDay;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The birthday must lie before the reference date and less than 130 years back
        if ((srcYear * 10000) + (srcMonth * 100) + srcDay <= (year * 10000) + (monthOfYear * 100) + dayOfMonth || srcYear - year >= 130) {
            MemberInfoActivity.toast(this.activity, R.string.choose_correct_date);
        } else {
            // DatePicker months are zero-based, so one is added for display. There is no zero
            // padding, so March 7 1990 is shown as 1990-3-7.
            this.activity.valueViews[0].setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    }
}
