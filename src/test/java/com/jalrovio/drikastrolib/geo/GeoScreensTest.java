/*
 * Robolectric tests of the place screens reached from the new-kundali form and from settings.
 * pickCity goes from the form's city field to the search screen, clicks the single result and
 * hands the result intent back to the form through receiveResult, then checks the fields the form
 * filled in. The tests cover city search with and without a network, the time zone picker and the
 * coordinate editor dialog. They also cover the home location screen, both edited by hand with its
 * elevation check and filled from a faked GPS fix after a granted location permission.
 */
package com.jalrovio.drikastrolib.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.settings.SettingsTest;
import com.jalrovio.horoscopematch.FreshInstall;
import com.jalrovio.horoscopematch.R;
import com.jalrovio.standin.StandInServer;
import com.torbetra.core.main.MainScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** City search from the form, the time zone and coordinate pickers, and the home location screen. */
@RunWith(RobolectricTestRunner.class)
public class GeoScreensTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private static DaKundaliFormActivity form() {
        MainScreenTest.returningUser();
        // The context extra opens the form as a new entry rather than an edit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaKundaliFormActivity.class)
                .putExtra("kDpKundaliFormContextKey", "kDpNewFormContextKey");
        return Robolectric.buildActivity(DaKundaliFormActivity.class, intent).setup().get();
    }

    /**
     * The cast to TextView works for EditText fields as well, because EditText is a subclass of
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Searches the query from the form's city field, picks the first row, returns the form. */
    private static DaKundaliFormActivity pickCity(String query) throws Exception {
        DaKundaliFormActivity form = form();
        FreshInstall.tap(form.findViewById(R.id.edit_text_birth_city));
        Intent search = shadowOf(form).getNextStartedActivity();
        DaCitySearchActivity cities = Robolectric.buildActivity(DaCitySearchActivity.class, search).setup().get();
        ListView list = cities.findViewById(R.id.listview_city_search);
        // Records the row count from before the query, for the online check below.
        int shown = list.getAdapter().getCount();
        ((EditText) cities.findViewById(R.id.edittext_city_search)).setText(query);
        if (cities.citySearchAdapter != null) {
            // Online, the list's rows change on the main thread alone, when it takes the results.
            Thread.sleep(500);
            assertEquals(shown, list.getAdapter().getCount());
        }
        // Only now is the main looper idled, so the results are delivered.
        FirstLaunchTest.waitForList(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        FreshInstall.layOut(list);
        shadowOf(list).performItemClick(0);
        ArrayList<String> city = shadowOf(cities).getResultIntent().getStringArrayListExtra("kDpCityGeoDataArrayKey");
        // The picked city reaches the form as an array list of exactly nine strings.
        assertEquals(9, city.size());
        // Delivers the search screen's result to the form as though the search activity had
        // returned RESULT_OK for this request.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("Pune", text(form, R.id.edit_text_birth_city));
        assertEquals("Maharashtra", text(form, R.id.edit_text_birth_state));
        assertEquals("India", text(form, R.id.edit_text_birth_country));
        assertEquals("18", text(form, R.id.latitude_degs));
        assertEquals("N", text(form, R.id.latitude_sign));
        assertEquals("73", text(form, R.id.longitude_degs));
        assertEquals("Asia/Kolkata", text(form, R.id.edit_text_olson_time_zone));
        return form;
    }

    @Test
    public void citySearchFindsPuneOnlineAndOffline() throws Exception {
        StandInServer server = StandInServer.start();
        // The finally block stops the server even if pickCity fails, so that the offline half runs
        // without it.
        try {
            pickCity("pune");
        } finally {
            server.stop();
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the second search, with a
        // capitalised query, must still find the single Pune row without the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pickCity("Pune");
        // The list's markup is no part of the search.
        DaCitySearchActivity cities = Robolectric.buildActivity(DaCitySearchActivity.class).setup().get();
        ((EditText) cities.findViewById(R.id.edittext_city_search)).setText("small");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) cities.findViewById(R.id.listview_city_search)).getAdapter().getCount());
    }

    @Test
    public void timeZoneAndCoordinatePickersWriteIntoTheForm() {
        DaKundaliFormActivity form = form();
        FreshInstall.tap(form.findViewById(R.id.edit_text_olson_time_zone));
        Intent zones = shadowOf(form).getNextStartedActivity();
        DaOlsonTimeZoneActivity picker = Robolectric.buildActivity(DaOlsonTimeZoneActivity.class, zones).setup().get();
        ((EditText) picker.findViewById(R.id.input_continent_search)).setText("KATH");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.list_continent_search);
        // The upper-case query still finds exactly Asia/Kathmandu, so the zone filter ignores
        // case.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        shadowOf(form).receiveResult(zones, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Asia/Kathmandu", text(form, R.id.edit_text_olson_time_zone));

        // Opening the editor from the degrees field sets all four latitude fields at once; the 6
        // seconds are shown padded as "06".
        setCoordinate(form, R.id.latitude_degs, 27, 42, 6, "N");
        assertEquals("27", text(form, R.id.latitude_degs));
        assertEquals("42", text(form, R.id.latitude_mins));
        assertEquals("06", text(form, R.id.latitude_secs));
        assertEquals("N", text(form, R.id.latitude_sign));

        // Opening it from the seconds field brings up the same editor for the whole longitude; 22
        // seconds need no padding.
        setCoordinate(form, R.id.longitude_secs, 85, 19, 22, "E");
        assertEquals("85", text(form, R.id.longitude_degs));
        assertEquals("19", text(form, R.id.longitude_mins));
        assertEquals("22", text(form, R.id.longitude_secs));
        assertEquals("E", text(form, R.id.longitude_sign));
    }

    /** Taps the field and sets the editor's wheels. */
    private static void setCoordinate(Activity form, int field, int degrees, int minutes, int seconds, String direction) {
        FreshInstall.tap(form.findViewById(field));
        Dialog editor = ShadowDialog.getLatestDialog();
        ((NumberPicker) editor.findViewById(R.id.number_picker_degree)).setValue(degrees);
        ((NumberPicker) editor.findViewById(R.id.number_picker_minutes)).setValue(minutes);
        ((NumberPicker) editor.findViewById(R.id.number_picker_seconds)).setValue(seconds);
        NumberPicker hemisphere = editor.findViewById(R.id.number_picker_direction);
        // The direction picker shows strings, so its value is the index of the wanted label, found
        // through indexOf.
        hemisphere.setValue(indexOf(hemisphere, direction));
        FreshInstall.tap(editor.findViewById(R.id.button_set));
    }

    /**
     * Displayed values are indexed from 0, while the picker's value starts at its minimum. With a
     * minimum of 1 and labels [N, S], for example, "S" is value 2. A label that is not displayed
     * fails the test.
     */
    private static int indexOf(NumberPicker picker, String value) {
        String[] values = picker.getDisplayedValues();
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                return picker.getMinValue() + i;
            }
        }
        throw new AssertionError(value);
    }

    @Test
    public void settingsOpenTheHomeLocationToEditAndToFillFromTheDevice() throws Exception {
        MainScreenTest.returningUser();
        DaCityAddActivity home = Robolectric.buildActivity(DaCityAddActivity.class,
                SettingsTest.openEntry("Home location")).setup().get();
        // The saved home location is shown for editing, with its elevation in metres.
        assertEquals("Ujjain", text(home, R.id.city_name_val));
        assertEquals("494", text(home, R.id.elevation_val));

        ((EditText) home.findViewById(R.id.elevation_val)).setText("9000");
        FreshInstall.tap(home.findViewById(R.id.button_save_city));
        // An elevation of 9000, above the 5500 limit, is refused with this toast and the screen
        // stays open.
        assertEquals("Elevation must be a whole number of metres up to 5500", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        ((EditText) home.findViewById(R.id.elevation_val)).setText("500");
        ((EditText) home.findViewById(R.id.city_name_val)).setText("Ujjain City");
        FreshInstall.tap(home.findViewById(R.id.button_save_city));
        // A valid save closes the screen and writes both the new name and the elevation.
        assertTrue(home.isFinishing());
        assertEquals("Ujjain City", AppSettings.getCity());
        assertEquals(500, AppSettings.getElevation(), 0.1);
        // A fresh screen started without an intent shows the saved name, so the edit was
        // persisted.
        home = Robolectric.buildActivity(DaCityAddActivity.class).setup().get();
        assertEquals("Ujjain City", text(home, R.id.city_name_val));

        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97194);
        here.setLongitude(77.59369);
        here.setTime(1000);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Sets a GPS fix at 12.97194, 77.59369 as the provider's last known location, which the
        // screen reads once it has the permission.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DaCityAddActivity fromGps = Robolectric.buildActivity(DaCityAddActivity.class,
                SettingsTest.openEntry("Home location from this device")).setup().get();
        // The screen asks for the location permission; once granted, it looks the place up.
        ShadowActivity.PermissionsRequest asked = shadowOf(fromGps).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The permission is granted on the application as well, so that a later permission check
        // by the screen passes. Only then is the request's result delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fromGps.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup, the geocoder's too, runs on a worker thread: wait for it as for the city search.
        for (int i = 0; i < 250 && !"Unknown city".equals(text(fromGps, R.id.city_name_val)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No geocoder answers here, so the place keeps the device's coordinates under a placeholder name.
        assertEquals("Unknown city", text(fromGps, R.id.city_name_val));
        // Position 12 for a latitude of 12.97194 and position 77 for a longitude of 77.59369 show
        // that the degree spinners start at 0 and take the whole degrees, truncated rather than
        // rounded.
        assertEquals(12, ((android.widget.Spinner) fromGps.findViewById(R.id.lat_degs)).getSelectedItemPosition());
        assertEquals(77, ((android.widget.Spinner) fromGps.findViewById(R.id.long_degs)).getSelectedItemPosition());
    }
}
