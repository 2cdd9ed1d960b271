/*
 * Turns numeric date and time strings into display text: formatDate builds a weekday, month name,
 * padded day and year, and formatTime builds a 12-hour clock string with an AM or PM suffix. Both
 * split their input with a StringTokenizer, pad numbers to two ASCII digits with Locale.US, and
 * then pass them through NumeralHelper.toNativeDigits. Both return null instead of throwing when
 * input is missing, short or non-numeric. The constructor only obtains the shared LocalDataStore
 * and NumeralHelper instances for a context.
 */
package com.jalrovio.drikastrolib.date;

import android.content.Context;

import com.jalrovio.drikastrolib.jni.StringConstants;
import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.drikastrolib.store.LocalDataStore;
import com.jalrovio.horoscopematch.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

public final class DateFormatter {
    public static DateFormatter instance;
    private LocalDataStore nameResolver;
    private NumeralHelper numeralConverter;

    public DateFormatter(final Context context) {
        this.nameResolver = LocalDataStore.getInstance(context);
        this.numeralConverter = NumeralHelper.getInstance(context);
    }

    /**
     * Tokens are read as day, month, year. For tokens 5, 3 and 2024, the calendar is set to year
     * 2024, zero-based month 2, day 5, the month name is looked up at index 2, and the day prints
     * as "05".
     */
    public static String formatDate(final String str) {
        String string = null;
        try {
            final StringTokenizer stringTokenizer = new StringTokenizer(str, StringConstants.dateSeparatorChars, false);
            final int int1 = Integer.parseInt(stringTokenizer.nextToken());
            final int int2 = Integer.parseInt(stringTokenizer.nextToken());
            final int int3 = Integer.parseInt(stringTokenizer.nextToken());
            final Calendar instance = Calendar.getInstance();
            instance.set(int3, int2 - 1, int1);
            final StringBuilder sb = new StringBuilder();
            // Field 7 is DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so value - 1
            // gives a zero-based weekday index for the name lookup.
            final int value = instance.get(7);
            final StringBuilder append = sb.append(LocalDataStore.getWeekdayName(value - 1)).append(", ");
            final StringBuilder append2 = append.append(LocalDataStore.getMonthName(int2 - 1)).append(" ").append(NumeralHelper.toNativeDigits(String.format(Locale.US, "%02d", int1))).append(", ");
            final String changedString = Integer.toString(int3);
            string = append2.append(NumeralHelper.toNativeDigits(changedString)).toString();
        }
        catch (Exception ex) {}
        return string;
    }

    public static String formatTime(final Context context, final String str) {
        String string = null;
        try {
            final StringTokenizer stringTokenizer = new StringTokenizer(str, StringConstants.dateSeparatorCharsAlt, false);
            int n = Integer.parseInt(stringTokenizer.nextToken());
            final int int1 = Integer.parseInt(stringTokenizer.nextToken());
            final String s;
            // Hours 0 to 11 are AM, and hour 0 is shown as 12. Hour 12 stays 12 PM, and hours 13
            // to 23 drop by 12, so "13:05" becomes "01:05" with the PM suffix.
            if (n < 12) {
                s = context.getString(R.string.time_format_am);
                if (n == 0) {
                    n += 12;
                }
            }
            else {
                s = context.getString(R.string.time_format_pm);
                if (12 != n) {
                    n -= 12;
                }
            }
            final String hours = NumeralHelper.toNativeDigits(String.format(Locale.US, "%02d", n));
            final String minutes = NumeralHelper.toNativeDigits(String.format(Locale.US, "%02d", int1));
            string = hours + ":" + minutes + " " + s;
        }
        catch (Exception ex) {}
        return string;
    }
}
