/*
 * Keeps at most one ProgressDialog in static fields and runs every operation on the main thread,
 * inline when already there and posted otherwise. show(Context, int) closes any open dialog before
 * making a new one and records its context; the text-changing show and dismissWithToast rely on
 * that recorded context.
 */
package com.garberia.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garberia.util.ToastUtil;

/**
 * One loading dialog at a time. show(Context, int) opens it; show(int) changes its text while it
 * is shown; dismiss() closes it; dismissWithToast(int) closes it and toasts a text. Every call may
 * come from a worker thread: the work is posted to the main thread.
 */
public final class LoadingDialog {

	/**
	 * Read and written only inside runOnMain, so all access happens on the main thread.
	 */
	private static ProgressDialog dialog;
	private static Context dialogContext;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private LoadingDialog() {
	}

	private static void runOnMain(Runnable r) {
		// On the main thread the work runs at once, so a show followed by dismiss from the main
		// thread happens in call order; posted work runs in post order.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			MAIN.post(r);
		}
	}

	public static void show(final Context context, final int resId) {
		runOnMain(new Runnable() {
			public void run() {
				// Closing first means a second show replaces the open dialog rather than stacking
				// a new one on top.
				close();
				dialogContext = context;
				dialog = new ProgressDialog(context);
				// The back key closes it (a failure text may stay on it); a touch outside does not.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage(context.getString(resId));
				dialog.show();
			}
		});
	}

	/** Changes the text of the dialog that is shown. */
	public static void show(final int resId) {
		runOnMain(new Runnable() {
			public void run() {
				// Does nothing when no dialog is open.
				if (dialog != null && dialogContext != null) {
					dialog.setMessage(dialogContext.getString(resId));
				}
			}
		});
	}

	public static void dismiss() {
		runOnMain(new Runnable() {
			public void run() {
				close();
			}
		});
	}

	/** Closes the dialog and shows the text as a toast. */
	public static void dismissWithToast(final int resId) {
		runOnMain(new Runnable() {
			public void run() {
				// The toast uses the context of the most recent show, even after the dialog has
				// closed.
				Context context = dialogContext;
				close();
				if (context != null) {
					ToastUtil.show(context, resId);
				}
			}
		});
	}

	/**
	 * Sets dialog to null but leaves dialogContext in place, which dismissWithToast depends on.
	 */
	private static void close() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
