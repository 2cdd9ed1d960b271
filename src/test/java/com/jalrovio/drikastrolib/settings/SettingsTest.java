package com.jalrovio.drikastrolib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.util.TypedValue;

import com.jalrovio.horoscopematch.R;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen: the language and theme lists; the screen comes back in the choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private static ListPreference preference(DaSettingsActivity activity, int key) {
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_wrapper_container);
        return (ListPreference) fragment.findPreference(activity.getString(key));
    }

    @Test
    public void choosingLanguageAndThemeRestartsTheScreenInThem() {
        DaSettingsActivity activity = Robolectric.buildActivity(DaSettingsActivity.class).setup().get();
        preference(activity, R.string.key_sp_app_language).setValue("mr");
        assertEquals("mr", AppSettings.getLanguage());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaSettingsActivity.class.getName(), restart.getComponent().getClassName());

        activity = Robolectric.buildActivity(DaSettingsActivity.class, restart).setup().get();
        assertEquals("Marathi", preference(activity, R.string.key_sp_app_language).getSummary().toString());
        preference(activity, R.string.key_sp_app_theme).setValue("Green");
        assertEquals("Green", AppSettings.getTheme());

        activity = Robolectric.buildActivity(DaSettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF2E7D32, primary.data);
    }
}
