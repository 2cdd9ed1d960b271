// Stand-in for Google Analytics (not rebuilt here): the tracker logs each hit it is sent.
// HitBuilders under its ProGuard name.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class f {
    /** EventBuilder: a(category), b(action), a() build. */
    public static class a {
        private final Map<String, String> hit = new HashMap<>();

        public a() {
            hit.put("&t", "event");
        }

        public a a(String category) {
            hit.put("&ec", category);
            return this;
        }

        public a b(String action) {
            hit.put("&ea", action);
            return this;
        }

        public Map<String, String> a() {
            return hit;
        }
    }

    /** ScreenViewBuilder: a() build. */
    public static class d {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
