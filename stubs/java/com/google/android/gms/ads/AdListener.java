// Stand-in for Google Mobile Ads (not rebuilt here): shows a placeholder and never loads an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
