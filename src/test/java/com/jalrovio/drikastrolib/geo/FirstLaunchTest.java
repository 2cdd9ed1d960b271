/*
 * Robolectric test of a new user's first launch, run with a local server that starts and stops
 * around each test. The main screen sends the user to city search and finishes itself. A typed
 * query fills the results list asynchronously, and picking a row opens the city add screen with
 * the name already filled in. Saving there writes the place to AppSettings, clears the
 * first-launch flag and starts the main screen again, which then stays open. waitForList is public
 * and is reused by GeoScreensTest.
 */
package com.jalrovio.drikastrolib.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.horoscopematch.R;
import com.jalrovio.standin.StandInServer;
import com.torbetra.core.main.DpMainActivity;

import org.junit.After;
import org.junit.Before;
import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new user's first launch: city search, the home location, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the search task that the typing started, then for the list. */
    public static void waitForList(ListView list, int atLeast) throws InterruptedException {
        // Stops at whichever comes first: at least atLeast rows, or 250 polls at 20 ms intervals,
        // about five seconds. On timeout it returns quietly, so callers must assert the row count
        // themselves.
        for (int i = 0; i < 250 && list.getAdapter().getCount() < atLeast; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstLaunchSavesTheHomeCityAndOpensTheList() throws Exception {
        Activity main = Robolectric.buildActivity(DpMainActivity.class).setup().get();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(DaCitySearchActivity.class.getName(), search.getComponent().getClassName());
        // The first main screen starts the search and ends itself at once; it shows no list to a
        // user who has no home city.
        assertTrue(main.isFinishing());

        DaCitySearchActivity cities = Robolectric.buildActivity(DaCitySearchActivity.class, search).setup().get();
        ((EditText) cities.findViewById(R.id.edittext_city_search)).setText("Pune");
        ListView list = cities.findViewById(R.id.listview_city_search);
        waitForList(list, 1);
        // The query must produce exactly one row, the one that is clicked next.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        Intent add = shadowOf(cities).getNextStartedActivity();
        assertEquals(DaCityAddActivity.class.getName(), add.getComponent().getClassName());
        DaCityAddActivity home = Robolectric.buildActivity(DaCityAddActivity.class, add).setup().get();
        // The name picked in the search arrives already filled in on the add screen.
        assertEquals("Pune", ((EditText) home.findViewById(R.id.city_name_val)).getText().toString());
        FreshInstall.tap(home.findViewById(R.id.button_save_city));

        assertEquals("Pune", AppSettings.getCity());
        assertEquals("Maharashtra", AppSettings.getState());
        assertEquals("India", AppSettings.getCountry());
        assertEquals("Asia/Kolkata", AppSettings.getTimezoneName());
        // The cleared flag is what lets the main screen started next stay open instead of
        // redirecting to city search again.
        assertFalse(AppSettings.isFirstLaunch());
        // A home city in Maharashtra keeps the amanta calendar.
        assertEquals("amanta", home.getSharedPreferences(home.getString(R.string.app_preference_storage_key),
                Context.MODE_PRIVATE).getString(home.getString(R.string.key_sp_calendar_type), null));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DpMainActivity.class.getName(), next.getComponent().getClassName());

        DpMainActivity listScreen = Robolectric.buildActivity(DpMainActivity.class, next).setup().get();
        // Unlike the first launch, this main screen does not finish, and it shows the matched
        // kundali list.
        assertFalse(listScreen.isFinishing());
        assertNotNull(listScreen.findViewById(R.id.listview_matched_kundali));
    }
}
