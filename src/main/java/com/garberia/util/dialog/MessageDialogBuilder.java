/*
 * Builds a two-button AlertDialog with fixed cancel and confirm labels from the app's strings;
 * each setter returns the builder for chaining, and create() returns the dialog without showing
 * it.
 */
package com.garberia.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garberia.nutriscale.R;

/**
 * A message with a cancel (negative) and a confirm (positive) button, as the More tab's log-out
 * question uses it.
 */
public class MessageDialogBuilder {

	/**
	 * Every call goes to this platform builder; the class adds only the fixed button labels.
	 */
	private final AlertDialog.Builder builder;

	public MessageDialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public MessageDialogBuilder setMessage(int resId) {
		builder.setMessage(resId);
		return this;
	}

	public MessageDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(R.string.message_dialog_cancel, listener);
		return this;
	}

	public MessageDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(R.string.message_dialog_ok, listener);
		return this;
	}

	/**
	 * The caller must call show() on the returned dialog.
	 */
	public AlertDialog create() {
		return builder.create();
	}
}
