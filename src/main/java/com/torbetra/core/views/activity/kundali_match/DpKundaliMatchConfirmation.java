/*
 * Shows the two kundalis chosen for matching as cards, lets the user edit either one through the
 * kundali form, and on submit computes the match, stores the pair and opens the result screen. The
 * pair id from the intent decides the mode. An id of -1 (none passed) means a new pair: both
 * kundalis are saved and a new match row is inserted. A real id means the existing matched_kundali
 * row is rewritten in place. editingSlot records which card launched the form, so onActivityResult
 * knows which person to replace.
 */
package com.torbetra.core.views.activity.kundali_match;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbetra.core.main.AdsBillingActivity;
import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.kundali.labels.KundaliLabels;
import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.model.MatchedKundali;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;
import com.jalrovio.drikastrolib.kundali.views.list.KundaliAdapter;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;

/**
 * Activity to show both kundalis and get match confirmation from the user.
 */
public class DpKundaliMatchConfirmation extends AdsBillingActivity {

    /** Holds the kundali pair id. */
    long kundaliPairId;
    /** Instance of first person kundali form data. */
    KundaliFormState firstPerson;
    /** Instance of second person kundali form data. */
    KundaliFormState secondPerson;
    /** Instance of MatchCalculator. */
    KundaliLabels matchCalculator;
    /** Instance of KundaliAdapter. */
    private KundaliAdapter kundaliAdapter;
    /** Flag indicates which person. */
    private int editingSlot;
    /** Instance of KundaliStore. */
    private KundaliDatabase kundaliDatabase;

    /**
     * Add person details in the layout.
     *
     * @param formState instance of KundaliFormState.
     * @param cardId id given to the person card.
     */
    private void addPersonCard(
        final KundaliFormState formState,
        final int cardId
    ) {
        KundaliData kundali = formState.kundali;

        LayoutInflater inflater = (LayoutInflater) getSystemService(
            LAYOUT_INFLATER_SERVICE);
        LinearLayout cardHolder = (LinearLayout)
            this.findViewById(R.id.layout_kundali_cards_holder);
        // A fresh card is inflated for each person and given the passed id, which onActivityResult
        // later uses with findViewById to find the card to rebind.
        RelativeLayout template = (RelativeLayout) inflater.
            inflate(R.layout.kundali_list_item, null);
        template.setId(cardId);
        kundaliAdapter.bindView(template, kundali);
        ImageView deleteIcon = (ImageView) template.
            findViewById(R.id.imageview_delete_kundali);
        // Cards on this screen can be edited but not deleted, so the delete icon is removed from
        // the layout.
        deleteIcon.setVisibility(View.GONE);
        ImageView editIcon = (ImageView) template.
            findViewById(R.id.imageview_edit_kundali);
        editIcon.setImageDrawable(
            themeHelper.getContentTintedDrawable(R.mipmap.icon_edit_info));
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(DpKundaliMatchConfirmation.this,
                    DaKundaliFormActivity.class);
                intent.putExtra("kDpKundaliFormContextKey",
                    "kDpEditMatchFormContextKey");
                // editingSlot is set when the icon is clicked, from the form state's personIndex.
                // It is the only record of which person is being edited when the form returns.
                editingSlot = formState.personIndex;
                String personKey = (1 == editingSlot)
                    ? "kDpFirstKundaliFormDataKey"
                    : "kDpSecondKundaliFormDataKey";
                // The form state is sent under the first or second person key chosen by that
                // index. Request code 3 is the one onActivityResult checks for.
                intent.putExtra(personKey, formState);
                startActivityForResult(intent, 3);
            }
        });
        cardHolder.addView(template);
    }

    /**
     * Stores one kundali in the kundali database. A rowId of 0 or less means it was never saved,
     * so it is inserted. Otherwise the stored copy is loaded: the kundali is updated only when
     * isSameKundali reports a difference, and inserted when the row no longer exists.
     */
    protected final void saveKundali(final KundaliData kundali) {
        // Add kundali in database if doesn't exist.
        if (kundali.rowId <= 0) {
            kundaliDatabase.insertKundali(kundali);
        } else {
            KundaliData matchedKundali = kundaliDatabase.
                loadKundali(kundali.rowId);
            // Update database only when user makes any modification after
            // matching.
            if (null != matchedKundali) {
                if (!KundaliData.isSameKundali(
                    matchedKundali, kundali)) {
                    kundaliDatabase.updateKundali(kundali);
                }
            } else {
                kundaliDatabase.insertKundali(kundali);
            }
        }
    }

    /**
     * On activity result method to update the edited person kundali details.
     *
     * @param requestCode  unique identifying code for request.
     * @param resultCode   unique identifying code for result.
     * @param intent       intent containing the result data returned by
     *                     activity result.
     */
    @Override
    public void onActivityResult(
        final int requestCode,
        final int resultCode,
        final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results from the edit form started with request code 3 and ending with RESULT_OK
        // are handled. If the kundali extra is missing, both persons are left unchanged.
        if (RESULT_OK == resultCode && 3 == requestCode) {
            KundaliData kundaliData = (KundaliData)
                intent.getSerializableExtra(
                    "kDpSerializedKundaliKey");
            if (null == kundaliData) {
                return;
            }
            RelativeLayout personLayout;
            // The returned kundali replaces the form state chosen by editingSlot; any value other
            // than 1 is treated as the second person.
            if (1 == editingSlot) {
                firstPerson.kundali = kundaliData;
                personLayout = (RelativeLayout)
                    findViewById(R.id.kKundaliMatchFirstPerson);
            } else {
                secondPerson.kundali = kundaliData;
                personLayout = (RelativeLayout)
                    findViewById(R.id.kKundaliMatchSecondPerson);
            }

            // Keep the other person's ayanamsha in sync with the edited one.
            RelativeLayout secondLayout;
            KundaliData secondPersonKundali;
            Ayanamsha ayanamsha = kundaliData.ayanamsha;
            if (1 == editingSlot) {
                secondPersonKundali = secondPerson.kundali;
                secondLayout = (RelativeLayout)
                    findViewById(R.id.kKundaliMatchSecondPerson);
            } else {
                secondPersonKundali = firstPerson.kundali;
                secondLayout = (RelativeLayout)
                    findViewById(R.id.kKundaliMatchFirstPerson);
            }
            // The ayanamsha values are compared by reference. The other card is rebound only when
            // its value actually changes, so both kundalis reach matchKundalis with the same
            // ayanamsha.
            if (ayanamsha != secondPersonKundali.ayanamsha) {
                secondPersonKundali.ayanamsha = ayanamsha;
                kundaliAdapter.bindView(secondLayout, secondPersonKundali);
            }
            // The edited card is rebound last, with the kundali returned by the form.
            kundaliAdapter.bindView(personLayout, kundaliData);
        }
    }

    /**
     * Callback for the android back button click.
     */
    @Override
    public void onBackPressed() {
        // Open form activity when kundali match is opened from form activity.
        if (-1 == kundaliPairId) {
            // For a new pair, back reopens the kundali form in the open-match context with both
            // current form states, so the edits are kept. For an existing pair, back only
            // finishes.
            Intent intent = new Intent(this, DaKundaliFormActivity.class);
            intent.putExtra("kDpKundaliFormContextKey",
                "kDpOpenMatchFormContextKey");
            intent.putExtra("kDpFirstKundaliFormDataKey",
                firstPerson);
            intent.putExtra("kDpSecondKundaliFormDataKey",
                secondPerson);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Called when the activity is about to become visible.
     *
     * @param savedInstanceState will hold previously frozen state of the
     *                           activity if any.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kundali_match_confirmation);
        setupAdView();
        String title = getString(R.string.title_kundali_match_form);
        setToolbarTitle(title);
        // Getting data from previous activity.
        Bundle parameters = getIntent().getExtras();
        // Both form states must be present in the extras. The pair id is optional, and its absence
        // marks a new pair for the whole activity.
        firstPerson = (KundaliFormState) parameters.
            get("kDpFirstKundaliFormDataKey");
        secondPerson = (KundaliFormState) parameters.
            get("kDpSecondKundaliFormDataKey");
        Object rowId = parameters.
            get("kDpKundaliPairIdKey");
        // The id extra is read as an Object and cast to Long, so the sender must have put it as a
        // long, as the list adapter does with rowId.
        kundaliPairId = (null == rowId) ? -1 : ((Long) rowId).longValue();
        matchCalculator = new KundaliLabels(getApplicationContext());
        kundaliAdapter = new KundaliAdapter(this);
        kundaliDatabase = KundaliDatabase.getInstance(getApplicationContext());
        // Showing kundali details.
        addPersonCard(firstPerson, R.id.kKundaliMatchFirstPerson);
        addPersonCard(secondPerson, R.id.kKundaliMatchSecondPerson);
        RelativeLayout buttonLayout = (RelativeLayout)
            findViewById(R.id.layout_submit_button_container);
        ThemeDrawables.setViewBackground(buttonLayout,
            themeHelper.getButtonAlternateBackground());
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                KundaliData firstKundali = firstPerson.kundali;
                KundaliData secondKundali = secondPerson.kundali;
                // Individual kundalis are saved only for a new pair. For an existing pair, edits
                // are written only into the matched_kundali row below.
                if (-1 == kundaliPairId) {
                    saveKundali(firstKundali);
                    saveKundali(secondKundali);
                }

                // The first two result strings are parsed by taking the leading integer of each:
                // the guna string split on "|" and the dosha string split on "-". For example,
                // "18|..." and "15-..." give maxScore 18 and matchScore 15. A non-numeric leading
                // part makes Integer.parseInt throw NumberFormatException.
                ArrayList<String> matchingResult = matchCalculator.
                    matchKundalis(firstKundali, secondKundali);
                String gunaPointsString = matchingResult.get(0);
                String doshaPointsString = matchingResult.get(1);
                final String[] matchingPoints = gunaPointsString.split("\\|");
                final String[] matchingUnion = doshaPointsString.split("-");
                int rawMatchingScore = Integer.parseInt(matchingPoints[0]);
                int deductedMatchingScore = Integer.parseInt(matchingUnion[0]);
                MatchedKundali matchedKundali = new MatchedKundali();
                matchedKundali.setFirstKundali(firstPerson.kundali);
                matchedKundali.setSecondKundali(secondPerson.kundali);
                matchedKundali.maxScore = rawMatchingScore;
                matchedKundali.matchScore = deductedMatchingScore;
                MatchedKundaliDbHelper matchedKundaliDbHelper = MatchedKundaliDbHelper.
                    getInstance(getApplicationContext());
                // A new pair is saved through the helper, and the returned id is kept so the
                // result screen receives it. An existing pair keeps its id and has every column
                // rewritten.
                if (-1 == kundaliPairId) {
                    kundaliPairId = matchedKundaliDbHelper.save(matchedKundali);
                } else {
                    matchedKundali.rowId = kundaliPairId;
                    SQLiteDatabase database =
                        matchedKundaliDbHelper.getWritableDatabase();
                    KundaliData first = matchedKundali.getFirstKundali();
                    KundaliData second = matchedKundali.getSecondKundali();
                    int pointsObtained = matchedKundali.matchScore;
                    int unionRecommendation = matchedKundali.maxScore;
                    // Previously generated pdf no longer matches the pair.
                    matchedKundali.label = null;
                    // Each person's name, gender code, date-time and geo data go into paired
                    // columns. The single ayanamsha column takes the first kundali's id;
                    // onActivityResult copies edits across so both kundalis share it.
                    ContentValues values = new ContentValues();
                    values.put("name_kundali_first", first.name);
                    values.put("name_kundali_second", second.name);
                    values.put("gender_kundali_first",
                        Integer.valueOf(first.gender.code));
                    values.put("gender_kundali_second",
                        Integer.valueOf(second.gender.code));
                    values.put("date_time_kundali_first",
                        first.getDateTime());
                    values.put("date_time_kundali_second",
                        second.getDateTime());
                    values.put("geo_data_kundali_first",
                        first.geoData.toSerialized());
                    values.put("geo_data_kundali_second",
                        second.geoData.toSerialized());
                    values.put("ayanamsha",
                        Integer.valueOf(first.ayanamsha.code));
                    values.put("points_obtained",
                        Integer.valueOf(pointsObtained));
                    values.put("union_recommendation",
                        Integer.valueOf(unionRecommendation));
                    // The stored pdf name is cleared together with the label above, so the list no
                    // longer ties this row to the old file.
                    values.put("matched_kundali_pdf_name", (String) null);
                    database.update("matched_kundali", values, "_id = ?",
                        new String[] {Long.toString(matchedKundali.rowId)});
                }
                // The broadcast announcing that the matched kundali table changed is sent for both
                // new and updated pairs, before the result screen starts.
                Intent intent = new Intent(
                      "kDpBroadcastMatchedKundaliDbUpdated");
                sendBroadcast(intent);
                Intent resultIntent = new Intent(getApplicationContext(),
                    DpKundaliMatchResultActivity.class);
                // The full result list and the now-known pair id go to the result screen, and this
                // screen finishes so that going back from the result does not return here.
                resultIntent.putExtra("kDpMatchedKundaliDataKey",
                    matchingResult);
                resultIntent.putExtra("kDpKundaliPairIdKey",
                    kundaliPairId);
                startActivity(resultIntent);
                finish();
            }
        });
    }

    /**
     * Adds items to the action bar.
     *
     * @param menu action bar menu options.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.drik_panchang_prominent_options, menu);
        // The inflated menu items are styled through the inherited helper before the menu is
        // reported as created.
        styleMenuItems(menu);
        return true;
    }

}
