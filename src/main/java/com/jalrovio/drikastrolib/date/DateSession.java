/*
 * Holds three Sunday-first Gregorian calendars in the time zone named by AppSettings, plus a
 * lazily created map from integer keys to KundaliFormState objects. Constructing one also replaces
 * the process-wide default time zone.
 */
package com.jalrovio.drikastrolib.date;

import android.content.Context;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.settings.AppSettings;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public final class DateSession implements Serializable {
    public GregorianCalendar calendar;
    private GregorianCalendar calendarThree;
    private GregorianCalendar calendarTwo;
    private HashMap<Integer, KundaliFormState> cache;
    private AppSettings settings;
    private TimeZone timeZone;

    public DateSession(final Context activityOrFragmentContext) {
        this.settings = AppSettings.getInstance(activityOrFragmentContext);
        this.timeZone = TimeZone.getTimeZone(AppSettings.getTimezoneName());
        // Later Calendar.getInstance() calls elsewhere, such as in DateFormatter.formatDate, pick
        // up this zone as well. An unrecognised zone name yields GMT.
        TimeZone.setDefault(this.timeZone);
        (this.calendar = (GregorianCalendar)GregorianCalendar.getInstance(this.timeZone)).setFirstDayOfWeek(1);
        (this.calendarTwo = (GregorianCalendar)GregorianCalendar.getInstance(this.timeZone)).setFirstDayOfWeek(1);
        (this.calendarThree = (GregorianCalendar)GregorianCalendar.getInstance(this.timeZone)).setFirstDayOfWeek(1);
    }

    /**
     * Returns null both when nothing has been stored yet and when the key is absent.
     */
    public final KundaliFormState getCached(final int key) {
        KundaliFormState kundaliFormState;
        if (this.cache == null) {
            kundaliFormState = null;
        }
        else {
            kundaliFormState = this.cache.get(key);
        }
        return kundaliFormState;
    }

    /**
     * The map is created on the first put, and a repeated key replaces the earlier state.
     */
    public final void putCached(final int key, final KundaliFormState kundaliFormState) {
        if (this.cache == null) {
            this.cache = new HashMap<Integer, KundaliFormState>();
        }
        this.cache.put(key, kundaliFormState);
    }
}
