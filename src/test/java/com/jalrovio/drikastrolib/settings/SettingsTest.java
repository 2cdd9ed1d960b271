/*
 * Robolectric tests of DaSettingsActivity. preference finds a ListPreference in the
 * SettingsFragment by its key string. choose sets a value, expects the screen to finish and start
 * itself again, destroys the old controller and builds the new one from the restart intent.
 * openEntry taps a settings entry by title and returns the intent it starts, and primaryColour
 * reads the theme's colorPrimary. SavedKundaliTest uses openEntry to reach the saved-kundali list.
 */
package com.jalrovio.drikastrolib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.main.DpMainActivity;
import com.torbetra.core.main.MainScreenTest;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings screen: the language and theme lists; the screen comes back in the choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private static ListPreference preference(Activity activity, int key) {
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_wrapper_container);
        // The preference key is a string resource, resolved through the activity before the
        // lookup.
        return (ListPreference) fragment.findPreference(activity.getString(key));
    }

    /** Chooses a list value; the screen restarts in it, and the old one goes as on a device. */
    private static ActivityController<DaSettingsActivity> choose(ActivityController<DaSettingsActivity> screen,
                                                                 int key, String value) {
        // Setting the value triggers the restart; the checks below fail if the screen does not
        // finish and start DaSettingsActivity.
        preference(screen.get(), key).setValue(value);
        assertTrue(screen.get().isFinishing());
        Intent restart = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DaSettingsActivity.class.getName(), restart.getComponent().getClassName());
        screen.pause().stop().destroy();
        // The new screen is built from the restart intent, so any extras it carries reach the new
        // instance.
        return Robolectric.buildActivity(DaSettingsActivity.class, restart).setup();
    }

    /** Opens the settings screen and taps the entry with this title; returns what it starts. */
    public static Intent openEntry(String title) {
        DaSettingsActivity activity = Robolectric.buildActivity(DaSettingsActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // List rows exist only after layout, so the list is laid out before its children are
        // searched.
        FreshInstall.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView entry = list.getChildAt(i).findViewById(android.R.id.title);
            // Rows without a title view are skipped, and the first row whose title equals the text
            // is clicked.
            if (entry != null && title.contentEquals(entry.getText())) {
                assertTrue(entry.isShown());
                shadowOf(list).performItemClick(i);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // When no entry has the title, the test fails with that title as the message.
        throw new AssertionError(title);
    }

    private static int primaryColour(Activity activity) {
        TypedValue primary = new TypedValue();
        // With resolveRefs true, the attribute is followed through references, so data holds the
        // colour itself.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        return primary.data;
    }

    @Test
    public void choosingLanguageAndThemeRestartsTheScreenInThem() {
        ActivityController<DaSettingsActivity> screen = choose(
                Robolectric.buildActivity(DaSettingsActivity.class).setup(), R.string.key_sp_app_language, "mr");
        // The choice is stored in AppSettings and shown as the preference summary on the restarted
        // screen.
        assertEquals("mr", AppSettings.getLanguage());
        assertEquals("Marathi", preference(screen.get(), R.string.key_sp_app_language).getSummary().toString());

        screen = choose(screen, R.string.key_sp_app_theme, "Green");
        assertEquals("Green", AppSettings.getTheme());
        // The restarted screen's theme gives colorPrimary the value this test expects for Green.
        assertEquals(0xFF2E7D32, primaryColour(screen.get()));
    }

    @Test
    public void languageAndThemeChangedInOneVisitBothShowOnTheMainScreen() {
        MainScreenTest.returningUser();
        ActivityController<DpMainActivity> main = Robolectric.buildActivity(DpMainActivity.class).setup();
        // The main screen is only stopped, not destroyed, while settings change both values.
        main.pause().stop();

        ActivityController<DaSettingsActivity> screen = choose(
                Robolectric.buildActivity(DaSettingsActivity.class).setup(), R.string.key_sp_app_language, "hi");
        screen = choose(screen, R.string.key_sp_app_theme, "Green");
        screen.pause().stop().destroy();

        // Restarting and idling lets the main screen apply both changes. They are checked through
        // its theme colour and the native digits NumeralHelper gives for the chosen language.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF2E7D32, primaryColour(main.get()));
        assertEquals("\u0967\u0968", NumeralHelper.toNativeDigits("12"));
    }
}
