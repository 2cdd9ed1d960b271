/*
 * Robolectric tests of the main screen's list of matched pairs. Each test stores pairs straight
 * through MatchedKundaliDbHelper with savePair, then builds DpMainActivity with open and checks
 * the list adapter, the name search box, the taps that start other screens, and deletion through
 * its confirmation dialog. Every test saves its pairs before calling open, so they are in the
 * database when the activity is built. The birth data that savePair fixes (Delhi in 1990 for the
 * first person, Mumbai in 1992 for the second) is what the location assertion relies on.
 */
package com.torbetra.core.views.kundali.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.labels.MatchEngineTest;
import com.jalrovio.drikastrolib.kundali.model.MatchedKundali;
import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;
import com.jalrovio.horoscopematch.FreshInstall;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.main.DpMainActivity;
import com.torbetra.core.main.MainScreenTest;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchConfirmation;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The main screen's list of matched pairs. */
@RunWith(RobolectricTestRunner.class)
public class MatchListTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    /** Saves a pair as the confirmation screen does. */
    public static long savePair(String boy, String girl, int points, int recommended) {
        // Both people take their birth data from MatchEngineTest.person, so only the names, points
        // and recommended value change from one call to the next.
        MatchedKundali pair = new MatchedKundali();
        pair.setFirstKundali(MatchEngineTest.person(boy, Gender.kMale, "1990-08-15 10:30:00", MatchEngineTest.DELHI));
        pair.setSecondKundali(MatchEngineTest.person(girl, Gender.kFemale, "1992-03-21 18:45:00", MatchEngineTest.MUMBAI));
        // Only the first person is given the Chitra Paksha ayanamsha; the second keeps the value
        // that MatchEngineTest.person gave it.
        pair.getFirstKundali().ayanamsha = com.jalrovio.drikastrolib.jni.Ayanamsha.kAyanamshaChitraPaksha;
        // points is the score later shown as "Total Guna Milan - 27"; recommended goes into
        // maxScore, and every test here passes 1.
        pair.matchScore = points;
        pair.maxScore = recommended;
        // The id returned by save is what fabCardAndEditOpenTheirScreens expects to find under
        // kDpKundaliPairIdKey in the intents it catches.
        return MatchedKundaliDbHelper.getInstance(RuntimeEnvironment.getApplication()).save(pair);
    }

    /**
     * The one-element array works as an out-parameter, so the caller gets the activity as well as
     * the returned list. The list is laid out with FreshInstall.layOut before it is returned,
     * because the tests reach rows through getChildAt.
     */
    private static ListView open(DpMainActivity[] holder) {
        MainScreenTest.returningUser();
        holder[0] = Robolectric.buildActivity(DpMainActivity.class).setup().get();
        ListView list = holder[0].findViewById(R.id.listview_matched_kundali);
        FreshInstall.layOut(list);
        return list;
    }

    /**
     * The cast is unchecked, so an id that is not a TextView throws ClassCastException, and an id
     * absent from the row throws NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * With a single saved pair the list holds one row, showing the title, the points and both
     * people's details, and the search box stays hidden.
     */
    @Test
    public void listShowsPairsWithTheirPointsAndPersons() {
        savePair("Ravi", "Sita", 27, 1);
        DpMainActivity[] main = new DpMainActivity[1];
        ListView list = open(main);
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is built from the adapter with no convertView, so it does not depend on the list's
        // own children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi and Sita", text(row, R.id.textview_km_list_card_title));
        assertEquals("Total Guna Milan - 27", text(row, R.id.textview_km_card_total_points));
        // Both person panels use the same name id, so each lookup is first narrowed to its panel.
        assertEquals("Ravi", text(row.findViewById(R.id.layout_first_person_details), R.id.textview_kundali_name));
        assertEquals("Sita", text(row.findViewById(R.id.layout_second_person_details), R.id.textview_kundali_name));
        // startsWith leaves the rest of the location text open; the first person was saved with
        // MatchEngineTest.DELHI.
        assertTrue(text(row.findViewById(R.id.layout_first_person_details), R.id.textview_location_value).startsWith("New Delhi"));
        assertEquals(View.GONE, main[0].findViewById(R.id.edittext_kundali_name_search).getVisibility());
    }

    /**
     * Five pairs make the search box appear, and the filter matches either person's name without
     * regard to case.
     */
    @Test
    public void searchFromFivePairsFiltersByEitherNameInAnyCase() {
        // "ravi" matches two pairs: Ravi with Sita, and Vikram with Ravina, because Ravina
        // contains ravi.
        String[][] names = {{"Ravi", "Sita"}, {"Amit", "Priya"}, {"Kiran", "Meera"}, {"Rahul", "Anjali"}, {"Vikram", "Ravina"}};
        for (String[] pair : names) {
            savePair(pair[0], pair[1], 20, 1);
        }
        DpMainActivity[] main = new DpMainActivity[1];
        ListView list = open(main);
        EditText search = main[0].findViewById(R.id.edittext_kundali_name_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The query is in upper case while the stored name is not, so a count of 2 shows that case
        // is ignored.
        search.setText("RAVI");
        // Idling the main looper runs the work queued after the text change, so the count reflects
        // the new filter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        // priya matches only the second person of the Amit pair, which shows that the second name
        // is searched too.
        search.setText("priya");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void fabCardAndEditOpenTheirScreens() {
        long pairId = savePair("Ravi", "Sita", 27, 1);
        DpMainActivity[] main = new DpMainActivity[1];
        ListView list = open(main);

        // getNextStartedActivity hands out started intents in order, so each check below sees only
        // the screen started by the tap just before it.
        FreshInstall.tap(main[0].findViewById(R.id.fab_jalrovio_app));
        Intent form = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(DaKundaliFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("kDpNewMatchFormContextKey", form.getStringExtra("kDpKundaliFormContextKey"));

        // The row is the laid-out child from open, not a view built by the adapter, so the taps go
        // to the list's real row.
        View row = list.getChildAt(0);
        FreshInstall.tap(row.findViewById(R.id.card_view));
        Intent result = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(DpKundaliMatchResultActivity.class.getName(), result.getComponent().getClassName());
        // 0 is the default when the extra is absent, and it can't equal the id that savePair
        // returned.
        assertEquals(pairId, result.getLongExtra("kDpKundaliPairIdKey", 0));
        ArrayList<String> lines = result.getStringArrayListExtra("kDpMatchedKundaliDataKey");
        // The result screen gets the match data as eleven strings, and the first one must end with
        // the two names in the form shown.
        assertEquals(11, lines.size());
        assertTrue(lines.get(0).endsWith("|Ravi-1|Sita-2"));

        // The edit icon opens the confirmation screen for the same stored pair.
        FreshInstall.tap(row.findViewById(R.id.imageview_edit_kundali));
        Intent edit = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(DpKundaliMatchConfirmation.class.getName(), edit.getComponent().getClassName());
        assertEquals(pairId, edit.getLongExtra("kDpKundaliPairIdKey", 0));
    }

    @Test
    public void deletingTheOnlyHitOfASearchShowsTheRemainingPairs() {
        // Here the fifth pair is Vikram and Nisha, so ravi hits only Ravi and Sita and the search
        // ends with a single row.
        String[][] names = {{"Ravi", "Sita"}, {"Amit", "Priya"}, {"Kiran", "Meera"}, {"Rahul", "Anjali"}, {"Vikram", "Nisha"}};
        for (String[] pair : names) {
            savePair(pair[0], pair[1], 20, 1);
        }
        DpMainActivity[] main = new DpMainActivity[1];
        ListView list = open(main);
        EditText search = main[0].findViewById(R.id.edittext_kundali_name_search);
        FreshInstall.tap(search);
        search.setText("ravi");
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out again after filtering, so child 0 is the row of that single hit.
        FreshInstall.layOut(list);
        FreshInstall.tap(list.getChildAt(0).findViewById(R.id.imageview_delete_kundali));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete this matched pair?", shadowOf(dialog).getMessage().toString());
        // The positive button confirms the deletion, and the idle after it lets the deletion's
        // queued main-looper work finish.
        FreshInstall.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // The rows in the matched_kundali table are counted directly, so the deletion is checked
        // in storage and not only in the list.
        assertEquals(4, DatabaseUtils.queryNumEntries(MatchedKundaliDbHelper.getInstance(main[0])
                .getReadableDatabase(), "matched_kundali"));
        // Four left: the search goes, and the list shows them all.
        assertEquals(View.GONE, search.getVisibility());
        // The search text must be emptied as well as hidden; otherwise the adapter would still be
        // filtered by ravi.
        assertEquals("", search.getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        // The screen must stay open after the deletion.
        assertFalse(main[0].isFinishing());
    }
}
