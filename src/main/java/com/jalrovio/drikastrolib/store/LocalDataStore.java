package com.jalrovio.drikastrolib.store;

import android.content.Context;

import com.jalrovio.drikastrolib.settings.AppSettings;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Localized names for the app language: native digits, weekday and month names. Loaded lazily
 * for the current {@link AppSettings#getLanguage()}, so the static getters work before
 * {@link #getInstance(Context)}.
 */
public final class LocalDataStore {

    private static LocalDataStore instance;

    private final String[] numerals = new String[10];
    private final String[] weekdays = new String[7];
    private final String[] months = new String[12];

    private LocalDataStore(String language) {
        char zero;
        switch (language) {
            case "hi":
            case "mr":
                zero = '\u0966';
                break;
            case "gu":
                zero = '\u0AE6';
                break;
            case "bn":
                zero = '\u09E6';
                break;
            case "or":
                zero = '\u0B66';
                break;
            default:
                zero = '0';
        }
        for (int digit = 0; digit < 10; digit++) {
            numerals[digit] = String.valueOf((char) (zero + digit));
        }
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(new Locale(language, "IN"));
        // DateFormatSymbols counts weekdays from 1 (Sunday).
        System.arraycopy(symbols.getWeekdays(), 1, weekdays, 0, 7);
        System.arraycopy(symbols.getMonths(), 0, months, 0, 12);
    }

    private static synchronized LocalDataStore get() {
        String language = AppSettings.getLanguage();
        if (instance == null) {
            instance = new LocalDataStore(language == null ? "en" : language);
        }
        return instance;
    }

    public static LocalDataStore getInstance(Context context) {
        return get();
    }

    /** The digit 0..9 in the app language's script. */
    public static String getNumeral(int digit) {
        return get().numerals[digit];
    }

    /** Weekday name, 0 = Sunday. */
    public static String getWeekdayName(int day) {
        return get().weekdays[day];
    }

    /** Month name, 0 = January. */
    public static String getMonthName(int month) {
        return get().months[month];
    }

    /** Localized city name of a place; null where only the stored name exists. */
    public static String getStateName(Integer placeId) {
        return null;
    }

    /** Localized country name of a place; null where only the stored name exists. */
    public static String getTimeZoneName(Integer placeId) {
        return null;
    }

    /** Drops the names, so the next use loads them for the current language. */
    public static synchronized void clear(Context context) {
        instance = null;
    }

    /** Loads the names again for the current language. */
    public static void reloadLanguage(Context context) {
        clear(context);
        get();
    }
}
