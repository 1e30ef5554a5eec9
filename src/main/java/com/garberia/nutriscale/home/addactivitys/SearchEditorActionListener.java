/*
 * Runs the same searchFood call as the search button when the soft keyboard's search action fires.
 * It first hides the keyboard through the InputMethodManager from the search field's context.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			((InputMethodManager) this.activity.searchInput.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			SearchActivity.searchFood(this.activity);
		}
		// Returning false leaves the action unconsumed, so the editor still does its default
		// handling, including after a search.
		return false;
	}
}
