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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = new InterstitialAdManager(getContext());
        adManager.show();
    }
}
