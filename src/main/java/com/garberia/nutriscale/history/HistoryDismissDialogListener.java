/*
 * Dialog button handler that only closes the dialog and leaves the fragment's data and selection
 * unchanged.
 */
package com.garberia.nutriscale.history;

import android.content.DialogInterface;

final class HistoryDismissDialogListener implements DialogInterface.OnClickListener {

	final HistoryFragment	fragment;

	HistoryDismissDialogListener(HistoryFragment historyFragment) {
		this.fragment = historyFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
