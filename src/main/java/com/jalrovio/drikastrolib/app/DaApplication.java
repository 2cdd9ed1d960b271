package com.jalrovio.drikastrolib.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application class for the app. This manages a single shared tracker. Please use
 * <p/>
 * <pre>
 *     <code>
 *         // Get tracker.
 *         Tracker t = ((DaApplication) context.getApplicationContext()).getTracker();
 *     </code>
 * </pre>
 * whenever you need to retrieve a tracker.
 */
public class DaApplication extends Application {

    private Tracker tracker;

    /**
     * Returns the shared tracker instance, creating and configuring it on first use.
     *
     * @return tracker object.
     */
    public final synchronized Tracker getTracker() {
        if (tracker == null) {
            // Configuration runs only on first creation; later calls return the same tracker
            // unchanged.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.f.c().b();
            tracker = analytics.newTracker();
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(false);
        }
        return tracker;
    }
}
