/*
 * onCreate takes the analytics tracker from the application, and getThemeHelper reads the
 * drawables from the host activity. The application must be a DaApplication and the activity an
 * AdsBillingActivity, or the casts throw ClassCastException.
 */
package com.torbetra.core.views.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.jalrovio.drikastrolib.app.DaApplication;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.torbetra.core.main.AdsBillingActivity;

/**
 * Base of the app's form screen: the analytics tracker and the host activity's theme drawables.
 */
public abstract class BaseFragment extends Fragment {

    protected Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tracker stays null until onCreate has run.
        tracker = ((DaApplication) getActivity().getApplication()).getTracker();
    }

    public final ThemeDrawables getThemeHelper() {
        return ((AdsBillingActivity) getActivity()).getThemeHelper();
    }
}
