/*
 * Works the latest popup's wheel. The NumberPicker is the content's second child, and the OK
 * button is the second child of its first child, so pick depends on exactly that layout.
 */
package com.garberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.robolectric.RuntimeEnvironment;

/** The wheel picker that a row opens, worked as a user works it. */
public final class Wheels {
	private Wheels() {
	}

	/** Turns the showing picker's wheel to an option and presses its OK button. */
	public static void pick(int option) {
		ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		((NumberPicker) content.getChildAt(1)).setValue(option);
		((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
	}
}
