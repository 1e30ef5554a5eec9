package com.garberia.nutriscale.home.addactivitys;

import android.view.View;

/**
 * Search button. It shares searchFood with the keyboard search action in
 * SearchEditorActionListener.
 */
final class SearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SearchActivity.searchFood(this.activity);
	}
}
