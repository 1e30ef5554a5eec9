/*
 * Dialog button listener that starts the wireless settings screen from the context it was built
 * with, leaving the dialog itself open.
 */
package com.garberia.util.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system's network settings from the network prompt. */
public final class NetworkSettingsListener implements DialogInterface.OnClickListener {

	private final Context context;

	public NetworkSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Needed when context is not an Activity: starting an activity from such a context without
		// a new task throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
