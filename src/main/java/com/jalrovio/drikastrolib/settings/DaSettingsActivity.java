package com.jalrovio.drikastrolib.settings;

import android.os.Bundle;
import android.widget.ImageView;

import com.torbetra.core.main.AdsBillingActivity;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Activity to render settings page.
 */
@SuppressWarnings("deprecation")
public class DaSettingsActivity extends AdsBillingActivity {
    /**
     * Function to set title. It also needs to set image as given in any drawable resource, depending upon particular
     * activity.
     * @param title String which is title of this toolbar, in this activity.
     */
    @Override
    public final void setToolbarTitle(String title) {
        ImageView toolbarIcon = (ImageView) findViewById(R.id.imageview_title_bar_icon);
        toolbarIcon.setImageResource(R.mipmap.icon_actionbar_settings);
        super.setToolbarTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_wrapper);
        setupAdView();
        setToolbarTitle(getString(R.string.anchor_settings));

        // Get preferences from xml and show it on Settings page.
        SettingsFragment settingsFragment = new SettingsFragment();
        getFragmentManager().beginTransaction().replace(R.id.fragment_wrapper_container, settingsFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.set("&cd", getString(R.string.analytics_screen_app_settings));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
