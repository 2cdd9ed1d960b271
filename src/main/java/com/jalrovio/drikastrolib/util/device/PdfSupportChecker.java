package com.jalrovio.drikastrolib.util.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells whether the device has an app that shows PDF files.
 */
public final class PdfSupportChecker {

    private PdfSupportChecker() {
    }

    public static boolean isSupported(Context context) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse("file:///sample.pdf"), "application/pdf");
        return !context.getPackageManager().queryIntentActivities(view, 0).isEmpty();
    }
}
