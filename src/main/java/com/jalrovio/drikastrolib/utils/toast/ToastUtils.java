/*
 * Wraps Toast.makeText with LENGTH_SHORT and shows the message at once.
 */
package com.jalrovio.drikastrolib.utils.toast;

import android.content.Context;
import android.widget.Toast;

/** Shows short messages. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
