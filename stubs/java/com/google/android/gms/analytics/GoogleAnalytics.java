// Stand-in for Google Analytics (not rebuilt here): the tracker logs each hit it is sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    /** The logger settings. */
    public final Settings f = new Settings();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker() {
        return new Tracker();
    }

    public static final class Settings {
        public Settings c() {
            return this;
        }

        public void b() {
        }
    }
}
