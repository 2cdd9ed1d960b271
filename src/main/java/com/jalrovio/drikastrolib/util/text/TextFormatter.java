package com.jalrovio.drikastrolib.util.text;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the app's small HTML snippets (bold, small, line breaks) into styled text.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned format(String html) {
        return fromHtml(html);
    }
}
