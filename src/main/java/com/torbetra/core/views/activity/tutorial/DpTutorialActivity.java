package com.torbetra.core.views.activity.tutorial;

import android.os.Bundle;

import com.torbetra.core.main.AdsBillingActivity;
import com.jalrovio.horoscopematch.R;

/**
 * Explains how a kundali match is read: the eight kutas and their 36 points.
 */
public class DpTutorialActivity extends AdsBillingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        setToolbarTitle(getString(R.string.navidrawer_item_kundali_match_info));
        setupAdView();
    }
}
