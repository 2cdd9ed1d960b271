// Stand-in for Google Analytics (not rebuilt here): the tracker logs each hit it is sent.
// Tracker under its ProGuard name.
package com.google.android.gms.a;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class i extends Tracker {
    /** Advertising id collection. */
    public boolean a;
    private boolean exceptionReporting;
    private boolean autoActivityTracking;

    /** enableExceptionReporting. */
    public void a(boolean enable) {
        exceptionReporting = enable;
    }

    /** enableAutoActivityTracking. */
    public void b(boolean enable) {
        autoActivityTracking = enable;
    }

    /** set. */
    public void a(String key, String value) {
        set(key, value);
    }

    /** send. */
    public void a(Map<String, String> hit) {
        send(hit);
    }
}
