// Stand-in for Google Mobile Ads (not rebuilt here): shows a placeholder and never loads an ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
