/*
 * Tests for the saved-kundali list and the ayanamsha picker, run under the FreshInstall rule. save
 * puts kundalis straight into the KundaliDatabase singleton, and list() settles and lays out the
 * ListView before any row is read. Screens the list starts, such as the kundali form, are built
 * from the recorded intent. Their result is handed back with receiveResult, since Robolectric
 * starts no activity itself. The picker test does the same between the form and
 * DaAyanamshaActivity.
 */
package com.jalrovio.drikastrolib.kundali.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.labels.MatchEngineTest;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormTest;
import com.jalrovio.drikastrolib.settings.SettingsTest;
import com.jalrovio.horoscopematch.FreshInstall;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.main.MainScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved kundalis and the ayanamsha picker. */
@RunWith(RobolectricTestRunner.class)
public class SavedKundaliTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private static void save(String name, Gender gender) {
        // Every saved kundali shares one birth time and place, so only name and gender tell them
        // apart. The ayanamsha is set before the insert.
        KundaliData kundali = MatchEngineTest.person(name, gender, "1992-03-21 18:45:00", MatchEngineTest.MUMBAI);
        kundali.ayanamsha = Ayanamsha.kAyanamshaChitraPaksha;
        KundaliDatabase.getInstance(RuntimeEnvironment.getApplication()).insertKundali(kundali);
    }

    private static ListView list(Activity activity) {
        ListView list = activity.findViewById(R.id.listview_show_kundali);
        // Adapter updates reach the list through the main looper, and a ListView creates its row
        // views only during layout. Idling and then laying out makes the children match the
        // current data.
        shadowOf(Looper.getMainLooper()).idle();
        FreshInstall.layOut(list);
        return list;
    }

    private static String name(ListView list, int row) {
        // The row is a child index, which equals the adapter position only while the list is
        // scrolled to the top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.textview_kundali_name)).getText().toString();
    }

    @Test
    public void pickListShowsOneGenderSearchesEditsDeletesAndHandsBack() {
        MainScreenTest.returningUser();
        for (String name : new String[]{"Sita", "Gita", "Anita", "Rita", "Nita"}) {
            save(name, Gender.kFemale);
        }
        save("Ravi", Gender.kMale);
        // The gender extra makes this a pick list. Five of the six saved kundalis are female, so
        // the adapter holds five and Ravi is left out.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DaKundaliListActivity.class)
                .putExtra("kDpKundaliGenderTagKey", Gender.kFemale);
        DaKundaliListActivity activity = Robolectric.buildActivity(DaKundaliListActivity.class, pick).setup().get();
        ListView list = list(activity);
        assertEquals(5, list.getAdapter().getCount());
        // The add button is hidden while the list is used for picking.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_jalrovio_app).getVisibility());
        View card = list.getChildAt(0);
        assertTrue(((TextView) card.findViewById(R.id.textview_location_value)).getText().toString().startsWith("Mumbai"));
        assertTrue(((TextView) card.findViewById(R.id.textview_kundali_date_time)).getText().toString().contains("1992"));

        // Edit: the form saves the change and the list shows it, searchable in any case.
        FreshInstall.tap(list.getChildAt(0).findViewById(R.id.imageview_edit_kundali));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        DaKundaliFormActivity form = Robolectric.buildActivity(DaKundaliFormActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.edit_text_name)).setText("Sunita");
        FreshInstall.tap(form.findViewById(R.id.button_save));
        // The form's result is passed back by hand with the request intent, which is how the list
        // learns of the edit.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        EditText search = activity.findViewById(R.id.edittext_kundali_name_search);
        FreshInstall.tap(search);
        // The uppercase "SUNI" still finds "Sunita", so the search ignores case, and it leaves one
        // of the five.
        search.setText("SUNI");
        list = list(activity);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sunita", name(list, 0));

        // Delete asks and removes the only hit; with four left the search goes and shows them all.
        FreshInstall.tap(list.getChildAt(0).findViewById(R.id.imageview_delete_kundali));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        FreshInstall.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        list = list(activity);
        // Five female kundalis less the deleted one leave four. With the search hidden and
        // emptied, all four are listed again.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, search.getVisibility());
        assertEquals("", search.getText().toString());

        // A tap hands the kundali back.
        FreshInstall.tap(list.getChildAt(0).findViewById(R.id.card_view));
        // The picked kundali comes back serialized in the result intent. It is female because the
        // list held only females.
        KundaliData picked = (KundaliData) shadowOf(activity).getResultIntent().getSerializableExtra("kDpSerializedKundaliKey");
        assertEquals(Gender.kFemale, picked.gender);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpenTheListWhoseAddButtonSavesANewKundali() {
        MainScreenTest.returningUser();
        save("Ravi", Gender.kMale);
        // Opened from the settings entry, the list gets no gender extra and shows its add button.
        DaKundaliListActivity activity = Robolectric.buildActivity(DaKundaliListActivity.class,
                SettingsTest.openEntry("Saved kundalis")).setup().get();
        FreshInstall.tap(activity.findViewById(R.id.fab_jalrovio_app));
        Intent add = shadowOf(activity).getNextStartedActivity();
        DaKundaliFormActivity form = Robolectric.buildActivity(DaKundaliFormActivity.class, add).setup().get();
        KundaliFormTest.fillPerson(form, "Amit", 1988, 5, 4, 9, 15);
        FreshInstall.tap(form.findViewById(R.id.button_save));
        // The form's own result code is forwarded rather than a fixed RESULT_OK.
        shadowOf(activity).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Two rows means the male Ravi and the new Amit are both listed, and the newer Amit comes
        // first.
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("Amit", name(list(activity), 0));
    }

    @Test
    public void ayanamshaPickerFiltersAndReturnsTheChoiceToTheForm() {
        MainScreenTest.returningUser();
        Intent formIntent = new Intent(RuntimeEnvironment.getApplication(), DaKundaliFormActivity.class)
                .putExtra("kDpKundaliFormContextKey", "kDpNewFormContextKey");
        DaKundaliFormActivity form = Robolectric.buildActivity(DaKundaliFormActivity.class, formIntent).setup().get();
        FreshInstall.tap(form.findViewById(R.id.edit_text_ayanamsha));
        Intent open = shadowOf(form).getNextStartedActivity();
        DaAyanamshaActivity picker = Robolectric.buildActivity(DaAyanamshaActivity.class, open).setup().get();
        ((EditText) picker.findViewById(R.id.edit_text_input_ayanamsha_search)).setText("raman");
        // The search filter applies through the main looper; after idling, "raman" leaves a single
        // entry.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.list_view_ayanamsha);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // The picker hands back the ayanamsha as a string code, while the form shows its display
        // name.
        assertEquals("bv-ramana", shadowOf(picker).getResultIntent().getStringExtra("kDpAyanamshaTypeStringKey"));
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("B.V. Raman", ((TextView) form.findViewById(R.id.edit_text_ayanamsha)).getText().toString());
    }
}
