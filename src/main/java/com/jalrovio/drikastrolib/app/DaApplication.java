package com.jalrovio.drikastrolib.app;

import android.app.Application;

import com.google.android.gms.a.e;
import com.google.android.gms.a.i;

/**
 * Application class for the app. This manages a single shared tracker. Please use
 * <p/>
 * <pre>
 *     <code>
 *         // Get tracker.
 *         i t = ((DaApplication) context.getApplicationContext()).getTracker();
 *     </code>
 * </pre>
 * whenever you need to retrieve a tracker.
 */
public class DaApplication extends Application {

    private i tracker;

    /**
     * Returns the shared tracker instance, creating and configuring it on first use.
     *
     * @return tracker object.
     */
    public final synchronized i getTracker() {
        if (tracker == null) {
            // Configuration runs only on first creation; later calls return the same tracker
            // unchanged.
            e analytics = e.a(this);
            analytics.f.c().b();
            tracker = analytics.b();
            tracker.a(true);
            tracker.a = true;
            tracker.b(false);
        }
        return tracker;
    }
}
