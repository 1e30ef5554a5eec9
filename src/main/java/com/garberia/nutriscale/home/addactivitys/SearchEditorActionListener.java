package com.garberia.nutriscale.home.addactivitys;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Runs the same search as the search button when the keyboard's search key is pressed.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 3 is the IME "search" action
		if (actionId == 3) {
			((InputMethodManager) this.activity.searchInput.getContext()
					.getSystemService("input_method"))
					.hideSoftInputFromWindow(this.activity.getCurrentFocus()
							.getWindowToken(), 2);
			SearchActivity.searchFood(this.activity);
		}
		// Returning false leaves the action unconsumed, so default handling still runs after the
		// search.
		return false;
	}
}
