package com.torbetra.core.views.kundali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.jalrovio.drikastrolib.app.DaApplication;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.torbetra.core.main.AdsBillingActivity;
import com.torbetra.core.ui.FabScrollHelper;

/**
 * Base of the list screens shown in the main screen: it hands them the host activity (which styles
 * their menus), a FAB scroll helper and the analytics tracker, once the activity exists.
 */
public abstract class KundaliBaseListFragment extends Fragment {

    protected AdsBillingActivity menuHelper;
    protected FabScrollHelper fabHelper;
    protected Tracker tracker;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        menuHelper = (AdsBillingActivity) h();
        fabHelper = new FabScrollHelper();
        tracker = ((DaApplication) h().getApplication()).getTracker();
    }

    public final Activity getHostActivity() {
        return h();
    }

    public final AppSettings getSettings() {
        return ((AdsBillingActivity) h()).getAppSettings();
    }

    public final ThemeDrawables getThemeDrawables() {
        return ((AdsBillingActivity) h()).getThemeHelper();
    }

    /** Starts the intent's screen from this list. */
    public final void launch(Intent intent) {
        startActivity(intent);
    }
}
