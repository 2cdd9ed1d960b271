// Stand-in for Google Mobile Ads (not rebuilt here): shows a placeholder and never loads an ad.
// AdRequest under its ProGuard name.
package com.google.android.gms.ads;

public class c_2 extends AdRequest {
    /** AdRequest.Builder. */
    public static class a {
        /** build. */
        public c_2 a() {
            return new c_2();
        }
    }
}
