/*
 * Converts ASCII or other Unicode digits in a string into the numeral characters supplied by
 * LocalDataStore. Keeps one lazily built instance bound to the first context it is given.
 */
package com.jalrovio.drikastrolib.numerals;

import android.content.Context;

import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.store.LocalDataStore;

public final class NumeralHelper {
    private static NumeralHelper instance;
    private LocalDataStore nameResolver;
    private AppSettings settings;

    private NumeralHelper(final Context context) {
        this.settings = AppSettings.getInstance(context);
        this.nameResolver = LocalDataStore.getInstance(context);
    }

    /**
     * Later calls return that first instance whatever context they pass.
     */
    public static NumeralHelper getInstance(final Context context) {
        if (NumeralHelper.instance == null) {
            NumeralHelper.instance = new NumeralHelper(context);
        }
        return NumeralHelper.instance;
    }

    public static String toNativeDigits(final String str) {
        final char[] array = str.toCharArray();
        final StringBuilder sb = new StringBuilder();
        int numericValue = 0;
        while (true) {
            final int length = array.length;
            if (numericValue < length) {
                // Character.isDigit also accepts non-ASCII decimal digits, whose numeric value is
                // still 0 to 9, so they map to the same numeral slot. Only the first character of
                // each numeral is kept, so "05:30" keeps its colon and swaps four digits.
                if (Character.isDigit(array[numericValue])) {
                    sb.append(LocalDataStore.getNumeral(Character.getNumericValue(array[numericValue])).charAt(0));
                }
                else {
                    sb.append(array[numericValue]);
                }
                ++numericValue;
            }
            else {
                break;
            }
        }
        return sb.toString();
    }
}
