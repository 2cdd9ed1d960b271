/*
 * Checks that the About fragment, put into the settings activity's fragment_wrapper_container by a
 * replace through the support fragment manager, shows a visible version text ending in 2.0.
 */
package com.torbetra.core.views.fragment.about;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalrovio.drikastrolib.settings.DaSettingsActivity;
import com.jalrovio.horoscopematch.R;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The About screen, shown in an activity through the support fragment manager. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppFragmentTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    @Test
    public void aboutShowsTheAppVersion() {
        DaSettingsActivity activity = Robolectric.buildActivity(DaSettingsActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrapper_container, new AboutAppFragment(), "fragment_about_app").commit();
        // The commit only schedules the transaction, so the pending transactions are run here to
        // get the fragment's views into the activity before the lookup below.
        activity.getSupportFragmentManager().executePendingTransactions();
        TextView version = activity.findViewById(R.id.textview_app_version);
        assertTrue(version.isShown());
        assertTrue(version.getText().toString().endsWith("2.0"));
    }
}
