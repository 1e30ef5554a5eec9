/*
 * Shows short toasts; the resource-id overload resolves its string through the context and
 * delegates to the text overload, which always uses LENGTH_SHORT.
 */
package com.garberia.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown from the main thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
