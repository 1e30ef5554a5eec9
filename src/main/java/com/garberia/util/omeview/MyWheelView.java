/*
 * NumberPicker subclass whose wheels show either a list of texts or a two-digit number range, plus
 * WheelPicker, which builds them into one of two layouts. In popup mode one text wheel sits under
 * a title and an OK button in a PopupWindow at the bottom of the window, and confirm copies the
 * chosen text into the target. In panel mode five numeric wheels replace the panel's children, and
 * each turn rebuilds the whole time through writeTime. Both modes share target and wheels; items
 * and popup exist only in popup mode.
 */
package com.garberia.util.omeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A wheel of texts. {@link WheelPicker} uses it two ways: a popup wheel that writes the chosen
 * option into a TextView, and date-and-time wheels laid into a panel that keep a TextView showing
 * "yyyy-MM-dd HH:mm".
 */
public class MyWheelView extends NumberPicker {

    public MyWheelView(Context context) {
        super(context);
        // Keeps the picker's inner text field from taking focus, so values cannot be typed and no
        // keyboard opens; the wheel can only be turned.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the texts as the wheel's values, starting at index. */
    public void setItems(String[] items, int index) {
        // Cleared first so the new range is never paired with the previous, possibly shorter array
        // of texts while min and max change.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty array still gives a valid range 0..0, shown as a number since no texts are set.
        setMaxValue(Math.max(0, items.length - 1));
        setDisplayedValues(items.length == 0 ? null : items);
        // Clamped into the range: with five items, index 9 becomes 4 and -1 becomes 0.
        setValue(Math.max(0, Math.min(index, items.length - 1)));
    }

    /** A numeric wheel from min to max, shown with two digits. */
    public void setRange(int min, int max, int value) {
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(max);
        setFormatter(new NumberPicker.Formatter() {
            public String format(int v) {
                return String.format(Locale.US, "%02d", v);
            }
        });
        setValue(Math.max(min, Math.min(value, max)));
    }

    /**
     * The popup wheel (six or seven arguments) or the date-and-time wheels in a panel (three
     * arguments).
     */
    public static class WheelPicker {

        /**
         * The same pattern parses the target's text and formats it back, so text written by
         * writeTime reopens on the same wheels.
         */
        private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

        private final TextView target;
        private PopupWindow popup;
        /**
         * One wheel in popup mode; five in panel mode, in the order year, month, day, hour,
         * minute, which writeTime reads by index.
         */
        private MyWheelView[] wheels;
        /**
         * Filled only by the popup constructor; confirm maps the wheel's index back into it, which
         * works because setItems starts the range at 0.
         */
        private String[] items;
        private TextView unitView;

        /** Popup wheel: the chosen option goes into target. */
        public WheelPicker(Context context, TextView target, List options, int index,
                ScrollView anchor, String prompt) {
            this(context, target, options, index, null, anchor, prompt);
        }

        /** Popup wheel that also shows unitView (the unit beside the value) once chosen. */
        public WheelPicker(Context context, TextView target, List options, int index,
                TextView unitView, ScrollView anchor, String prompt) {
            this.target = target;
            this.unitView = unitView;
            items = new String[options.size()];
            for (int i = 0; i < items.length; i++) {
                // String.valueOf shows any option by its toString, and a null element as "null".
                items[i] = String.valueOf(options.get(i));
            }
            MyWheelView wheel = new MyWheelView(context);
            wheel.setItems(items, index);
            wheels = new MyWheelView[] { wheel };

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            TextView title = new TextView(context);
            title.setText(prompt);
            title.setTextColor(Color.DKGRAY);
            title.setGravity(Gravity.CENTER_VERTICAL);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button ok = new Button(context);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    confirm();
                }
            });
            bar.addView(ok);
            content.addView(bar);
            content.addView(wheel);

            // Focusable, outside-touchable and given a background, the popup closes on a touch
            // outside it or on Back without confirm, leaving target unchanged.
            popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The anchor only supplies a root view; the popup is placed at the bottom of that
            // window either way.
            View parent = anchor != null ? anchor.getRootView() : target.getRootView();
            popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

        /**
         * Date-and-time wheels (year, month, day, hour, minute) laid into panel; every turn writes
         * the time into target.
         */
        public WheelPicker(Activity activity, View panel, TextView target) {
            this.target = target;
            Calendar c = Calendar.getInstance();
            try {
                // DateFormat.parse reads from the start and ignores trailing text, so "2014-12-16
                // 08:30:00" opens the wheels at 08:30.
                c.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(target.getText().toString()));
            } catch (ParseException e) {
                // Not a time yet: the wheels start at now.
            }
            // Years span five either side of the start year; months show 1-12 against Calendar's
            // 0-based MONTH; days always run to 31 and are cut per month in writeTime.
            int[][] ranges = {
                    { c.get(Calendar.YEAR) - 5, c.get(Calendar.YEAR) + 5, c.get(Calendar.YEAR) },
                    { 1, 12, c.get(Calendar.MONTH) + 1 },
                    { 1, 31, c.get(Calendar.DAY_OF_MONTH) },
                    { 0, 23, c.get(Calendar.HOUR_OF_DAY) },
                    { 0, 59, c.get(Calendar.MINUTE) } };
            wheels = new MyWheelView[ranges.length];
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // One listener serves all five wheels: any turn rewrites the whole text, but nothing
            // is written until the first turn.
            NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    writeTime();
                }
            };
            for (int i = 0; i < ranges.length; i++) {
                wheels[i] = new MyWheelView(activity);
                wheels[i].setRange(ranges[i][0], ranges[i][1], ranges[i][2]);
                wheels[i].setOnValueChangedListener(onChange);
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // Earlier children go first, so building the picker again on the same panel replaces
            // the wheels instead of adding a second row.
            if (panel instanceof ViewGroup) {
                ((ViewGroup) panel).removeAllViews();
                ((ViewGroup) panel).addView(row);
            }
        }

        /** Writes the popup wheel's option into the target, shows the unit and closes. */
        public void confirm() {
            target.setText(items[wheels[0].getValue()]);
            if (unitView != null) {
                unitView.setVisibility(View.VISIBLE);
            }
            dismiss();
        }

        public void dismiss() {
            // Nothing to do in panel mode, where popup stays null, or once the popup has closed.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }

        /** Writes the panel wheels' time into the target; a day past the month's end is cut to it. */
        void writeTime() {
            Calendar c = Calendar.getInstance();
            // Cleared so seconds and milliseconds are zero and no field of the current time
            // remains.
            c.clear();
            // Day 1 is set first so getActualMaximum measures the chosen month: year 2015, month
            // 2, day 31 gives a maximum of 28 and the text "2015-02-28 ..."; the day wheel itself
            // still shows 31.
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
            int day = Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
            c.set(Calendar.MINUTE, wheels[4].getValue());
            target.setText(new SimpleDateFormat(DATE_PATTERN, Locale.US).format(c.getTime()));
        }
    }
}
