// Stand-in for Google Analytics (not rebuilt here): the tracker logs each hit it is sent.
// GoogleAnalytics under its ProGuard name: a(Context) is the instance, b() a new tracker.
package com.google.android.gms.a;

import android.content.Context;

public class e {
    private static e instance;
    /** The logger settings. */
    public final Settings f = new Settings();

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** newTracker. */
    public i b() {
        return new i();
    }

    public static final class Settings {
        public Settings c() {
            return this;
        }

        public void b() {
        }
    }
}
