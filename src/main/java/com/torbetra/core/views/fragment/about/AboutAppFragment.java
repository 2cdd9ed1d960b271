/*
 * Inflates the About layout and fills its version line with the versionName that the package
 * manager reports for this app's own package.
 */
package com.torbetra.core.views.fragment.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetra.core.views.secondary.screen.SecondaryScreenFragment;
import com.jalrovio.horoscopematch.R;

/**
 * The About screen: the app's name and version.
 */
public final class AboutAppFragment extends SecondaryScreenFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_about_app, container, false);
        String version;
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails the version is empty, and the line shows only the label
            // followed by a space.
            version = "";
        }
        ((TextView) view.findViewById(R.id.textview_app_version)).setText(getString(R.string.about_version) + " " + version);
        return view;
    }
}
