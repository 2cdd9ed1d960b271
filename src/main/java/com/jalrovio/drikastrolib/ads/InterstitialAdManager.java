package com.jalrovio.drikastrolib.ads;

import android.content.Context;

import com.jalrovio.horoscopematch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial whose listener reloads it, so a fresh ad is requested each time the
 * listener's callback runs.
 */
public final class InterstitialAdManager {

  /** Private instance of {@link Context}. */
  private Context context;
  public InterstitialAd interstitial;

  public static int adFrequency = 4;

  public InterstitialAdManager(Context inContext) {
    context = inContext;
    interstitial = new InterstitialAd(context);
    interstitial.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
    // Set the AdListener; it requests a fresh ad whenever its callback fires.
    interstitial.setAdListener(new AdListener() {
      @Override
      public final void onAdClosed() {
        loadAd();
      }
    });
  }

  /** Requests a new interstitial ad. */
  public final void show() {
    loadAd();
  }

  /** Load the ad. */
  protected final void loadAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitial.loadAd(adRequest);
  }

}
