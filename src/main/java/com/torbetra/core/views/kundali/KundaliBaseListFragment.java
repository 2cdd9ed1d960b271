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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        menuHelper = (AdsBillingActivity) getActivity();
        fabHelper = new FabScrollHelper();
        tracker = ((DaApplication) getActivity().getApplication()).getTracker();
    }

    public final Activity getHostActivity() {
        return getActivity();
    }

    public final AppSettings getSettings() {
        return ((AdsBillingActivity) getActivity()).getAppSettings();
    }

    public final ThemeDrawables getThemeDrawables() {
        return ((AdsBillingActivity) getActivity()).getThemeHelper();
    }

    /** Starts the intent's screen from this list. */
    public final void launch(Intent intent) {
        startActivity(intent);
    }
}
