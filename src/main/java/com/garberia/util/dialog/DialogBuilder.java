/*
 * Subclasses AlertDialog.Builder without adding behaviour, so every builder method works as the
 * platform's does.
 */
package com.garberia.util.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An AlertDialog.Builder under the app's name.
 */
public class DialogBuilder extends AlertDialog.Builder {

	public DialogBuilder(Context context) {
		super(context);
	}
}
