/*
 * Robolectric tests of the kundali form in its two uses. For a match, the form collects a boy and
 * then a girl on two pages and sends both as KundaliFormState extras to
 * DpKundaliMatchConfirmation. On Back, it is rebuilt from the intent that screen starts. Used
 * alone, it saves a kundali to KundaliDatabase and returns the id, and reopening with that id in
 * the edit context loads it back. Every screen the form starts is built from the recorded intent
 * and answered with receiveResult.
 */
package com.jalrovio.drikastrolib.kundali.views.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.geo.DaCitySearchActivity;
import com.jalrovio.drikastrolib.geo.DaOlsonTimeZoneActivity;
import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.views.DaAyanamshaActivity;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.horoscopematch.FreshInstall;
import com.jalrovio.horoscopematch.R;
import com.jalrovio.standin.StandInServer;
import com.torbetra.core.main.DpMainActivity;
import com.torbetra.core.main.MainScreenTest;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchConfirmation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The kundali form: a new match for two persons, and a single kundali saved, edited, reopened. */
@RunWith(RobolectricTestRunner.class)
public class KundaliFormTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    /**
     * The user is marked as returning before the form is built. The id extra is added only when
     * positive, so 0 opens a form with no kundali loaded.
     */
    static DaKundaliFormActivity open(String context, long kundaliId) {
        MainScreenTest.returningUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaKundaliFormActivity.class)
                .putExtra("kDpKundaliFormContextKey", context);
        if (kundaliId > 0) {
            intent.putExtra("kDpKundaliIdKey", kundaliId);
        }
        return Robolectric.buildActivity(DaKundaliFormActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        // Reading through the decor view lets the same lookup serve activities and single views
        // such as the confirmation cards.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Date and time through their pickers, the place typed in the advanced options. */
    public static void fillPerson(Activity form, String name, int year, int month, int day, int hour, int minute) {
        // Each picker is opened by tapping its field and read back as the latest dialog. The date
        // dialog must therefore be confirmed before the time field is tapped.
        type(form, R.id.edit_text_name, name);
        FreshInstall.tap(form.findViewById(R.id.edit_text_birth_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 8 becomes 7 for August.
        date.updateDate(year, month - 1, day);
        FreshInstall.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        FreshInstall.tap(form.findViewById(R.id.edit_text_birth_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        FreshInstall.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // Pending work from the pickers runs before the advanced options are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The show icon is tapped only when visible; if the options are already open, it is left
        // alone.
        if (form.findViewById(R.id.image_show_advance_option).isShown()) {
            FreshInstall.tap(form.findViewById(R.id.image_show_advance_option));
        }
        // The place is typed field by field, with latitude and longitude as degrees, minutes,
        // seconds and a sign. This replaces whatever the page held.
        type(form, R.id.edit_text_birth_city, "Ujjain");
        type(form, R.id.edit_text_birth_state, "Madhya Pradesh");
        type(form, R.id.edit_text_birth_country, "India");
        type(form, R.id.latitude_degs, "23");
        type(form, R.id.latitude_mins, "10");
        type(form, R.id.latitude_secs, "56");
        type(form, R.id.latitude_sign, "N");
        type(form, R.id.longitude_degs, "75");
        type(form, R.id.longitude_mins, "46");
        type(form, R.id.longitude_secs, "35");
        type(form, R.id.longitude_sign, "E");
        type(form, R.id.edit_text_olson_time_zone, "Asia/Kolkata");
    }

    /** Picks the ayanamsha at the list's position, as the user taps it. */
    private static void pickAyanamsha(Activity form, int position) {
        FreshInstall.tap(form.findViewById(R.id.edit_text_ayanamsha));
        Intent pick = shadowOf(form).getNextStartedActivity();
        DaAyanamshaActivity list = Robolectric.buildActivity(DaAyanamshaActivity.class, pick).setup().get();
        // The click goes to a list position, so the position names an ayanamsha only through the
        // list's order.
        shadowOf((android.widget.ListView) list.findViewById(R.id.list_view_ayanamsha)).performItemClick(position);
        // The picker's result is handed back by hand with the request intent, as the form would
        // receive it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    @Test
    public void newMatchTakesBothPersonsToTheConfirmationAndBack() throws Exception {
        MainScreenTest.returningUser();
        DpMainActivity main = Robolectric.buildActivity(DpMainActivity.class).setup().get();
        FreshInstall.tap(main.findViewById(R.id.fab_jalrovio_app));
        DaKundaliFormActivity form = Robolectric.buildActivity(DaKundaliFormActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Kundali match", text(form, R.id.textview_title_bar_app_name));
        assertEquals("Boy's birth details", text(form, R.id.text_page_heading));
        // On the boy's page only Next shows; Submit is tapped later on the girl's page.
        assertFalse(form.findViewById(R.id.button_submit).isShown());
        // The ayanamsha can be picked before either person is complete; it is the pair's.
        pickAyanamsha(form, 3);
        assertEquals("No ayanamsha (tropical)", text(form, R.id.edit_text_ayanamsha));

        // An empty name stops Next with its error.
        FreshInstall.tap(form.findViewById(R.id.button_next));
        // Next refuses an empty name and sets the error on the name field.
        assertEquals("Please enter the name", ((EditText) form.findViewById(R.id.edit_text_name)).getError().toString());

        // Person 1's city comes from the city search.
        StandInServer server = StandInServer.start();
        try {
            FreshInstall.tap(form.findViewById(R.id.edit_text_birth_city));
            Intent search = shadowOf(form).getNextStartedActivity();
            assertEquals(DaCitySearchActivity.class.getName(), search.getComponent().getClassName());
            DaCitySearchActivity cities = Robolectric.buildActivity(DaCitySearchActivity.class, search).setup().get();
            type(cities, R.id.edittext_city_search, "ujjain");
            android.widget.ListView list = cities.findViewById(R.id.listview_city_search);
            com.jalrovio.drikastrolib.geo.FirstLaunchTest.waitForList(list, 1);
            shadowOf(list).performItemClick(0);
            shadowOf(form).receiveResult(search, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        } finally {
            server.stop();
        }
        // The chosen city fills the city, time zone and coordinates on the form.
        assertEquals("Ujjain", text(form, R.id.edit_text_birth_city));
        assertEquals("Asia/Kolkata", text(form, R.id.edit_text_olson_time_zone));
        assertEquals("23", text(form, R.id.latitude_degs));
        fillPerson(form, "Ravi", 1990, 8, 15, 10, 30);
        // A latitude of 70 degrees is refused: Next stays on this page and flags the field. With
        // 23 restored, Next moves on.
        type(form, R.id.latitude_degs, "70");
        FreshInstall.tap(form.findViewById(R.id.button_next));
        assertNotNull(((EditText) form.findViewById(R.id.latitude_degs)).getError());
        type(form, R.id.latitude_degs, "23");
        FreshInstall.tap(form.findViewById(R.id.button_next));
        assertEquals("Girl's birth details", text(form, R.id.text_page_heading));
        // The girl's page starts with an empty name and shows its Previous button.
        assertEquals("", text(form, R.id.edit_text_name));
        assertTrue(form.findViewById(R.id.button_previous).isShown());

        // Person 2's zone is picked from the list: its offset follows the zone.
        fillPerson(form, "Sita", 1992, 3, 21, 18, 45);
        // Position 1, picked on the girl's page, is the ayanamsha both kundalis carry below,
        // replacing the boy's earlier pick.
        pickAyanamsha(form, 1);
        FreshInstall.tap(form.findViewById(R.id.edit_text_olson_time_zone));
        Intent zones = shadowOf(form).getNextStartedActivity();
        DaOlsonTimeZoneActivity picker = Robolectric.buildActivity(DaOlsonTimeZoneActivity.class, zones).setup().get();
        type(picker, R.id.input_continent_search, "tokyo");
        shadowOf(Looper.getMainLooper()).idle();
        // The first row left by "tokyo" is taken, and the picked zone replaces the Asia/Kolkata
        // that fillPerson typed.
        shadowOf((android.widget.ListView) picker.findViewById(R.id.list_continent_search)).performItemClick(0);
        shadowOf(form).receiveResult(zones, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        FreshInstall.tap(form.findViewById(R.id.button_submit));
        Intent confirmation = shadowOf(form).getNextStartedActivity();
        assertEquals(DpKundaliMatchConfirmation.class.getName(), confirmation.getComponent().getClassName());
        // Both persons travel to the confirmation as serialized KundaliFormState extras under
        // separate keys.
        KundaliFormState first = (KundaliFormState) confirmation.getSerializableExtra("kDpFirstKundaliFormDataKey");
        KundaliFormState second = (KundaliFormState) confirmation.getSerializableExtra("kDpSecondKundaliFormDataKey");
        assertEquals("Ravi", first.kundali.name);
        assertEquals(Gender.kMale, first.kundali.gender);
        // fillPerson(1990, 8, 15, 10, 30) reads back as label 15/08/1990 and time 10:30:00: day
        // first, zero padded, with seconds added.
        assertEquals("15/08/1990", first.kundali.dateTime.label);
        assertEquals("10:30:00", first.kundali.dateTime.time);
        assertEquals(5.5, first.kundali.geoData.timeZoneOffset, 0.001);
        // The place id found by the city search is kept, even though fillPerson then typed over
        // the place fields.
        assertEquals(8633, first.kundali.geoData.placeId);
        assertEquals("Sita", second.kundali.name);
        assertEquals(Gender.kFemale, second.kundali.gender);
        assertEquals(Ayanamsha.kAyanamshaBVRamana, first.kundali.ayanamsha);
        assertEquals(Ayanamsha.kAyanamshaBVRamana, second.kundali.ayanamsha);
        // The typed 23° 10' 56" gives 23 + 10/60 + 56/3600 = 23.18222.
        assertEquals(23.18222, second.kundali.geoData.latitude, 0.001);
        assertEquals("Asia/Tokyo", second.kundali.geoData.timeZoneName);
        // The offset follows the picked zone: 9.0 for Asia/Tokyo, against 5.5 for the boy's
        // Asia/Kolkata.
        assertEquals(9.0, second.kundali.geoData.timeZoneOffset, 0.001);

        // Both cards show their person; Back comes to the form with its buttons.
        DpKundaliMatchConfirmation cards = Robolectric.buildActivity(DpKundaliMatchConfirmation.class, confirmation)
                .setup().get();
        View firstCard = cards.findViewById(R.id.kKundaliMatchFirstPerson);
        View secondCard = cards.findViewById(R.id.kKundaliMatchSecondPerson);
        // Non-zero widths show the cards were laid out with room for their text.
        assertTrue(firstCard.findViewById(R.id.textview_kundali_name).getWidth() > 0);
        assertTrue(secondCard.findViewById(R.id.textview_location_value).getWidth() > 0);
        assertEquals("Ravi", text(firstCard, R.id.textview_kundali_name));
        assertTrue(text(firstCard, R.id.textview_location_value).startsWith("Ujjain"));
        // The girl's 21/03/1992 at 18:45 is shown as a long date with a 12-hour time.
        assertEquals("Saturday, March 21, 1992 at 06:45 PM", text(secondCard, R.id.textview_kundali_date_time));
        assertEquals("Asia/Tokyo, +09:00", text(secondCard, R.id.textview_geo_timezone_value));
        // Back makes the confirmation start a form, which is built from that intent and must come
        // back holding both persons.
        cards.onBackPressed();
        DaKundaliFormActivity back = Robolectric.buildActivity(DaKundaliFormActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        assertEquals("Boy's birth details", text(back, R.id.text_page_heading));
        assertEquals("Ravi", text(back, R.id.edit_text_name));
        // Next on the rebuilt form brings the girl's page back, and Submit there reaches the
        // confirmation again.
        FreshInstall.tap(back.findViewById(R.id.button_next));
        assertEquals("Sita", text(back, R.id.edit_text_name));
        FreshInstall.tap(back.findViewById(R.id.button_submit));
        assertEquals(DpKundaliMatchConfirmation.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleKundaliIsSavedEditedAndReopened() {
        DaKundaliFormActivity form = open("kDpNewFormContextKey", 0);
        fillPerson(form, "Asha", 1985, 1, 26, 6, 5);
        FreshInstall.tap(form.findViewById(R.id.button_save));
        // Save puts the new row's id in the result. A missing extra would read as 0, which the
        // check below rejects.
        long id = shadowOf(form).getResultIntent().getLongExtra("kDpKundaliIdKey", 0);
        assertTrue(id > 0);
        KundaliData saved = KundaliDatabase.getInstance(form).loadKundali(id);
        assertEquals("Asha", saved.name);
        assertEquals("26/01/1985", saved.dateTime.label);

        DaKundaliFormActivity edit = open("kDpEditFormContextKey", id);
        assertEquals("Asha", text(edit, R.id.edit_text_name));
        // The stored 6:05 comes back as "06:05", zero padded and without seconds.
        assertEquals("06:05", text(edit, R.id.edit_text_birth_time));
        type(edit, R.id.edit_text_name, "Asha Rani");
        FreshInstall.tap(edit.findViewById(R.id.button_save));
        // Saving an edit returns the same id, so the edit did not add a new row.
        assertEquals(id, shadowOf(edit).getResultIntent().getLongExtra("kDpKundaliIdKey", 0));

        DaKundaliFormActivity reopened = open("kDpEditFormContextKey", id);
        assertEquals("Asha Rani", text(reopened, R.id.edit_text_name));
        assertEquals("Ujjain", text(reopened, R.id.edit_text_birth_city));

        // Reset empties the person's fields but leaves an ayanamsha chosen.
        FreshInstall.tap(reopened.findViewById(R.id.layout_reset_icon));
        assertEquals("", text(reopened, R.id.edit_text_name));
        assertEquals("", text(reopened, R.id.edit_text_birth_city));
        assertFalse(text(reopened, R.id.edit_text_ayanamsha).isEmpty());
    }
}
