/*
 * Checks that the first start after an update imports the first version's data. `firstVersionData`
 * fills the old `MatchDbHelper` database with two `person` rows and one `match_results` row, and
 * writes a serialized result file in the app's private files. Launching the main screen as a
 * returning user must then delete the old `horoscopeMatching` database. The match must show on the
 * list and open into the result screen, and the persons must appear in the saved list with their
 * places and time zone. A second launch must add no further match row.
 */
package com.torbetra.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.database.kundali.match.MatchDbHelper;
import com.jalrovio.drikastrolib.kundali.views.DaKundaliListActivity;
import com.jalrovio.horoscopematch.FreshInstall;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The first start after an update moves the first version's matches and persons over. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    /**
     * Only name, gender, city and state vary between persons. Coordinates are stored as
     * degree|minute|second|direction text.
     */
    private static void person(SQLiteDatabase db, String name, String gender, String city, String state) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("gender", gender);
        row.put("birth_date", "15/08/1990");
        row.put("birth_time", "10:30");
        row.put("city", city);
        row.put("state", state);
        row.put("country", "India");
        row.put("latitude", "23|10|56|N");
        row.put("longitude", "75|46|35|E");
        row.put("olson_timezone", "Asia/Kolkata");
        row.put("ayanamsha", 0);
        db.insert("person", null, row);
    }

    private static void firstVersionData(Context context) throws Exception {
        // Opening a writable database through the first-version helper creates the old database
        // file and its tables.
        SQLiteDatabase db = new MatchDbHelper(context).getWritableDatabase();
        person(db, "Ravi Kumar", "Male", "Ujjain", "Madhya Pradesh");
        person(db, "Sita Devi", "Female", "Pune", "Maharashtra");
        ContentValues match = new ContentValues();
        match.put("person_one_name", "Ravi Kumar");
        match.put("person_two_name", "Sita Devi");
        // The result file written below is named "ravi_sita_1234" and ends in the same 1234.
        match.put("current_time", 1234);
        match.put("image_name", "icon_very_good_alliance_match_result");
        match.put("person_one_dob", "15/08/1990");
        match.put("person_two_dob", "21/03/1992");
        match.put("person_one_tob", "10:30");
        match.put("person_two_tob", "18:45");
        match.put("person_one_city", "Ujjain");
        match.put("person_two_city", "Pune");
        match.put("person_one_state", "Madhya Pradesh");
        match.put("person_two_state", "Maharashtra");
        match.put("person_one_country", "India");
        // An empty last field: the imported place is written and read back without it.
        match.put("person_two_country", "");
        // Stored as text "28". The same value sits in slot 28 of the result list and must reach
        // the card as "Total Guna Milan - 28".
        match.put("obtained_points", "28");
        db.insert("match_results", null, match);
        // Closed before any activity starts, so the import opens the file with no connection still
        // held here.
        db.close();
        // The stored result of the match: names at 0 and 10, genders at 9 and 19, points at 28,
        // conclusion, reason and alliance at 29 to 31.
        ArrayList<String> guna = new ArrayList<>();
        // Fills all 32 slots, indices 0 to 31, with empty strings, so the later `set` calls stay
        // in range.
        for (int i = 0; i < 32; i++) {
            guna.add("");
        }
        guna.set(0, "Ravi Kumar");
        guna.set(9, "Male");
        guna.set(10, "Sita Devi");
        guna.set(19, "Female");
        guna.set(28, "28");
        guna.set(29, "Very good match");
        guna.set(31, "very_good_alliance");
        // `MODE_PRIVATE` writes into the app's private files directory. The serialized object is a
        // list of three lists: the result list first, then two empty ones.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("ravi_sita_1234", Context.MODE_PRIVATE))) {
            out.writeObject(new ArrayList<>(Arrays.asList(guna, new ArrayList<String>(), new ArrayList<String>())));
        }
    }

    @Test
    public void firstVersionMatchesAndPersonsAreImportedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        firstVersionData(context);
        MainScreenTest.returningUser();
        // The import runs during this launch. Right after it, the old database file must be gone.
        DpMainActivity main = Robolectric.buildActivity(DpMainActivity.class).setup().get();
        assertFalse(context.getDatabasePath("horoscopeMatching").exists());

        ListView list = main.findViewById(R.id.listview_matched_kundali);
        // A `ListView` creates row children only when laid out. Without this, `getChildAt(0)` has
        // no row to return.
        FreshInstall.layOut(list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Total Guna Milan - 28", ((TextView) row.findViewById(R.id.textview_km_card_total_points)).getText().toString());
        // Tapping the card starts the result activity. That recorded intent then builds the
        // screen, which reads the imported result file.
        FreshInstall.tap(row.findViewById(R.id.card_view));
        Intent open = shadowOf(main).getNextStartedActivity();
        DpKundaliMatchResultActivity result = Robolectric.buildActivity(DpKundaliMatchResultActivity.class, open).setup().get();
        assertEquals("Ravi Kumar", ((TextView) result.findViewById(R.id.textview_name_person_one)).getText().toString());
        assertEquals("Very good match", ((TextView) result.findViewById(R.id.textview_guna_matching_conclusion)).getText().toString());

        DaKundaliListActivity saved = Robolectric.buildActivity(DaKundaliListActivity.class).setup().get();
        ListView persons = saved.findViewById(R.id.listview_show_kundali);
        // The adapter count needs no layout. The children read after `layOut` do.
        assertEquals(2, persons.getAdapter().getCount());
        FreshInstall.layOut(persons);
        StringBuilder places = new StringBuilder();
        for (int i = 0; i < persons.getChildCount(); i++) {
            // Each row's location is joined with ";", so a failed check prints every place shown.
            places.append(((TextView) persons.getChildAt(i).findViewById(R.id.textview_location_value)).getText()).append(';');
        }
        assertTrue(places.toString(), places.toString().contains("Pune, India"));
        assertTrue(places.toString(), places.toString().contains("Ujjain, India"));

        // Kundali ids 1 and 2 are the two imported persons. Their order is not assumed, so either
        // state is accepted.
        for (long id = 1; id <= 2; id++) {
            com.jalrovio.drikastrolib.jni.GeoLocation place =
                    com.jalrovio.drikastrolib.kundali.store.KundaliDatabase.getInstance(context).loadKundali(id).geoData;
            assertTrue(place.state, place.state.equals("Madhya Pradesh") || place.state.equals("Maharashtra"));
            assertEquals("India", place.country);
            assertEquals("Asia/Kolkata", place.timeZoneName);
            // Asia/Kolkata is UTC+5:30, so the offset must be 5.5 hours within 0.01.
            assertEquals(5.5, place.timeZoneOffset, 0.01);
        }

        // A second start imports nothing.
        Robolectric.buildActivity(DpMainActivity.class).setup();
        // The second launch above must leave exactly the one imported match.
        assertEquals(1, DatabaseUtils.queryNumEntries(MatchedKundaliDbHelper.getInstance(context).getReadableDatabase(),
                "matched_kundali"));
    }
}
