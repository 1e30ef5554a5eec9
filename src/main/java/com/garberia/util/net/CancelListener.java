/*
 * Dismisses the dialog it is attached to, whatever button index arrives.
 */
package com.garberia.util.net;

import android.content.DialogInterface;

/** Closes the network prompt. */
public final class CancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
