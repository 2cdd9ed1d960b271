/*
 * Tests the confirmation screen and the result screen built from it. `confirmation(boy, girl)`
 * starts `DpKundaliMatchConfirmation` with two `KundaliFormState` extras: a male born 1990 in
 * Delhi as person 1 and a female born 1992 in Mumbai as person 2. The first test submits, checks
 * what was stored and broadcast, then opens the result from the started intent. It recreates that
 * screen and pages through its tabs with `tab`. The second test edits the second card through the
 * form and hands the form's result back to the confirmation by hand.
 */
package com.torbetra.core.views.activity.kundali_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.labels.MatchEngineTest;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;
import com.jalrovio.horoscopematch.FreshInstall;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.main.MainScreenTest;
import com.torbetra.core.views.activity.tutorial.DpTutorialActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The confirmation screen, and the result screen's summary, table and kuta pages. */
@RunWith(RobolectricTestRunner.class)
public class MatchResultTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private static KundaliFormState state(KundaliData kundali, int person) {
        // Sets the ayanamsha on the passed kundali itself, then wraps it. `personIndex` 1 or 2
        // tells the screen which card the state fills.
        kundali.ayanamsha = Ayanamsha.kAyanamshaChitraPaksha;
        KundaliFormState state = new KundaliFormState();
        state.kundali = kundali;
        state.personIndex = person;
        return state;
    }

    private static DpKundaliMatchConfirmation confirmation() {
        return confirmation("Ravi", "Sita");
    }

    public static DpKundaliMatchConfirmation confirmation(String boy, String girl) {
        // Must run before the activity is built, like every launch in these tests.
        MainScreenTest.returningUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpKundaliMatchConfirmation.class)
                .putExtra("kDpFirstKundaliFormDataKey", state(MatchEngineTest.person(boy, Gender.kMale,
                        "1990-08-15 10:30:00", MatchEngineTest.DELHI), 1))
                .putExtra("kDpSecondKundaliFormDataKey", state(MatchEngineTest.person(girl, Gender.kFemale,
                        "1992-03-21 18:45:00", MatchEngineTest.MUMBAI), 2));
        // `setup()` resumes the screen, so both cards are shown before the caller taps anything.
        return Robolectric.buildActivity(DpKundaliMatchConfirmation.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void tab(Activity result, String title) {
        // The tab layout's first child is the strip holding one `TextView` per tab. Tabs are
        // matched by exact title. A title with no match taps nothing and fails only at the later
        // checks.
        ViewGroup strip = (ViewGroup) ((ViewGroup) result.findViewById(R.id.tabs_kundali_match_result)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (title.contentEquals(((TextView) strip.getChildAt(i)).getText())) {
                FreshInstall.tap(strip.getChildAt(i));
            }
        }
        // Runs the posted page change, so the chosen page's views exist when they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitSavesThePairAndTheResultScreenShowsIt() {
        DpKundaliMatchConfirmation confirmation = confirmation();
        FreshInstall.tap(confirmation.findViewById(R.id.layout_submit_button_container));
        // Submit stores both persons in the `kundali` table and the pair as one `matched_kundali`
        // row.
        assertEquals(2, DatabaseUtils.queryNumEntries(KundaliDatabase.getInstance(confirmation).getReadableDatabase(), "kundali"));
        assertEquals(1, DatabaseUtils.queryNumEntries(MatchedKundaliDbHelper.getInstance(confirmation)
                .getReadableDatabase(), "matched_kundali"));
        // Any broadcast from the application with this action is enough. Order and extras are not
        // checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "kDpBroadcastMatchedKundaliDbUpdated".equals(intent.getAction())));
        Intent resultIntent = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(DpKundaliMatchResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        ActivityController<DpKundaliMatchResultActivity> screen =
                Robolectric.buildActivity(DpKundaliMatchResultActivity.class, resultIntent).setup();
        // Turning the device recreates the screen: it shows the one result again.
        DpKundaliMatchResultActivity result = screen.recreate().get();
        assertEquals(1, ((ViewGroup) result.findViewById(R.id.fragment_wrapper_container)).getChildCount());
        // Element 1 of the matched data list is split on "-", and its first part is the points. An
        // element starting "28-" must show "28/36".
        String[] summary = resultIntent.getStringArrayListExtra("kDpMatchedKundaliDataKey").get(1).split("-");
        assertEquals("Ravi", text(result.getWindow().getDecorView(), R.id.textview_name_person_one));
        assertEquals("Sita", text(result.getWindow().getDecorView(), R.id.textview_name_person_two));
        assertEquals(summary[0] + "/36", text(result.getWindow().getDecorView(), R.id.textview_match_points));
        assertTrue(text(result.getWindow().getDecorView(), R.id.textview_guna_matching_conclusion).length() > 0);
        assertTrue(((ImageView) result.findViewById(R.id.imageview_heart_icon)).getDrawable() != null);

        tab(result, "Ashta Kuta");
        ViewGroup rows = result.findViewById(R.id.layout_ashta_kuta_data_rows);
        // One header row plus the eight kuta rows. Row 1 is Varna Kuta, and row 8 has a maximum of
        // 8 points.
        assertEquals(1 + 8, rows.getChildCount());
        assertEquals("Varna Kuta", text(rows.getChildAt(1), R.id.text_guna_name));
        assertEquals("8", text(rows.getChildAt(8), R.id.text_max_points));

        tab(result, "Bhakuta Kuta");
        assertEquals("Bhakuta Kuta", text(result.getWindow().getDecorView(), R.id.textview_kuta_title));
        assertTrue(text(result.getWindow().getDecorView(), R.id.textview_kuta_person_one).startsWith("Ravi: "));
        // The kuta page shows "<points>/7" for Bhakuta, and its person lines start with the name
        // and a colon.
        assertTrue(text(result.getWindow().getDecorView(), R.id.textview_kuta_points).endsWith("/7"));

        result.onOptionsItemSelected(new RoboMenuItem(R.id.action_kundali_match_info));
        assertEquals(DpTutorialActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // Back on the result screen finishes it.
        result.onBackPressed();
        assertTrue(result.isFinishing());
    }

    @Test
    public void editingOnePersonComesBackOnItsCard() {
        DpKundaliMatchConfirmation confirmation = confirmation();
        View secondCard = confirmation.findViewById(R.id.kKundaliMatchSecondPerson);
        // The edit icon on the second card starts the form with that person's state, so the form
        // opens filled with "Sita".
        FreshInstall.tap(secondCard.findViewById(R.id.imageview_edit_kundali));
        Intent edit = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(DaKundaliFormActivity.class.getName(), edit.getComponent().getClassName());

        DaKundaliFormActivity form = Robolectric.buildActivity(DaKundaliFormActivity.class, edit).setup().get();
        assertEquals("Sita", ((TextView) form.findViewById(R.id.edit_text_name)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.button_submit).getVisibility());
        ((TextView) form.findViewById(R.id.edit_text_name)).setText("Sita Devi");
        FreshInstall.tap(form.findViewById(R.id.button_submit));
        // Submit sets `RESULT_OK` on the form. The result intent it carries is what the
        // confirmation is given below.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not send the form's result back by itself, so it is passed in by hand.
        // Only the second card may change, while the first keeps "Ravi".
        shadowOf(confirmation).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("Sita Devi", text(confirmation.findViewById(R.id.kKundaliMatchSecondPerson), R.id.textview_kundali_name));
        assertEquals("Ravi", text(confirmation.findViewById(R.id.kKundaliMatchFirstPerson), R.id.textview_kundali_name));
    }
}
