package com.torbetra.core.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalrovio.drikastrolib.ads.InterstitialAdManager;

/**
 * Base of the result screen's fragment: it keeps an interstitial loading, which the screen's back
 * key may show.
 */
public abstract class ResultBaseFragment extends Fragment {

    public InterstitialAdManager adManager;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        adManager = new InterstitialAdManager(g());
        adManager.show();
    }
}
