package com.jalrovio.drikastrolib.kundali.views;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torbetra.core.main.AdsBillingActivity;
import com.torbetra.core.ui.FabScrollHelper;
import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;
import com.jalrovio.drikastrolib.kundali.views.list.KundaliFilter;
import com.jalrovio.drikastrolib.kundali.views.list.KundaliListAdapter;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

/**
 * Screen listing saved kundalis, optionally limited to one gender passed in the launching intent;
 * the add button is only offered when the list is not gender-limited.
 */
public class DaKundaliListActivity extends AdsBillingActivity {

    private EditText nameSearch;
    private ListView listView;
    KundaliListAdapter adapter;
    private Gender genderFilter;
    public boolean genderFiltered;
    private KundaliDatabase database;
    private ArrayList<KundaliData> kundalis;

    /**
     * Reads the kundali rows, oldest date_time first, into KundaliData objects, stores them in
     * kundalis and refreshes the search box visibility. Needs nameSearch to be set before it is
     * called.
     */
    private ArrayList<KundaliData> loadKundalis() {
        String theSelection;
        String theSelectionArgs[];

        KundaliDatabase db = database;
        Gender tagFilter = genderFilter;
        SQLiteDatabase readableDatabase = db.getReadableDatabase();
        String[] projection = {
                "_id",
                "name",
                "gender",
                "note",
                "date_time",
                "geo_data",
                "ayanamsha"
        };

        // Check if gender tag filtering is required
        if (Gender.kNone != tagFilter) {
            // Return only the rows with the given gender tag
            theSelection = "gender=?";
            // The enum's code is bound as a query argument rather than joined into the SQL text.
            theSelectionArgs = new String[] {
                    Integer.toString(tagFilter.code)
            };
        } else {
            // Return all rows otherwise
            theSelection = null;
            theSelectionArgs = null;
        }

        Cursor cursor = readableDatabase.query("kundali", projection,
                theSelection, theSelectionArgs, null, null, "date_time ASC");

        ArrayList<KundaliData> resultData = new ArrayList<KundaliData>();

        // An empty result gives an empty list.
        if (null != cursor && 0 < cursor.getCount()) {
            // Loop through rows here and assign data holder values
            cursor.moveToFirst();
            do {
                // Get the long item id from the cursor
                long itemId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

                // Get Kundali data from the cursor fields
                String iName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                Integer iGender = cursor.getInt(cursor.getColumnIndexOrThrow("gender"));
                String iNote = cursor.getString(cursor.getColumnIndexOrThrow("note"));
                String iDateTime = cursor.getString(cursor.getColumnIndexOrThrow("date_time"));
                String iLocation = cursor.getString(cursor.getColumnIndexOrThrow("geo_data"));
                Integer iAyanamshaType = cursor.getInt(cursor.getColumnIndexOrThrow("ayanamsha"));

                // Create a new KundaliData object and set data
                KundaliData listData = new KundaliData();
                listData.rowId = itemId;
                listData.setName(iName);
                // The stored gender and ayanamsha integers are used as ordinal indexes, so the
                // enum constant order must match the stored numbers; a number out of range throws
                // here.
                listData.gender = Gender.values()[iGender];
                listData.note = iNote;
                listData.setDateTime(iDateTime);
                listData.setGeoData(iLocation);
                listData.ayanamsha = Ayanamsha.values()[iAyanamshaType];

                // Add it to the resultdata array
                resultData.add(listData);
            } while (cursor.moveToNext());
        }

        // Close cursor
        if (null != cursor) cursor.close();

        // resultData is never null here, so this fallback only matters if the assignment above
        // changes.
        kundalis = resultData;
        if (null == kundalis) {
            kundalis = new ArrayList<KundaliData>();
        }

        updateSearchVisibility();

        return kundalis;
    }

    public final void updateSearchVisibility() {
        // With fewer than 5 kundalis the search box is hidden; at 5 or more it is shown.
        int minimumCount = 5; // The minimum number or kundalis required to show search box
        if (kundalis.size() >= minimumCount) {
            nameSearch.setVisibility(View.VISIBLE);
        } else {
            nameSearch.setVisibility(View.GONE);
            // A hidden box filters nothing: its query goes, so the list shows all its kundalis.
            if (nameSearch.length() > 0) nameSearch.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if response is ok and a kundali list change was requested
        if (RESULT_OK == resultCode) {
            // Request codes: 5 is the new kundali form started from the add button; 3 is a row's
            // edit form. Both reload all rows from the database.
            if (3 == requestCode || 5 == requestCode) {
                // Update list data
                ArrayList<KundaliData> resultData = loadKundalis();
                // The adapter shows and searches the fresh list; any search text in the box is not
                // reapplied here.
                adapter.items = resultData;
                adapter.allItems = resultData;
                // Let the adapter know that data is available
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the activity launching intent
        Intent intent;
        // Defaults mean "no filter"; they are replaced only when the intent carries a non-null
        // gender under this key.
        genderFilter = Gender.kNone;
        genderFiltered = false;
        intent = getIntent();
        Bundle extras = intent.getExtras();
        if (null != extras) {
            // Get kundali gender selection type from intent
            Gender tagFilter = (Gender) extras.get("kDpKundaliGenderTagKey");
            if (null != tagFilter) {
                // Set gender filter to whatever intent provides us
                genderFilter = tagFilter;
                genderFiltered = true;
            }
        }

        // Get a database access handel here
        database = KundaliDatabase.getInstance(this);

        // The layout must be set before loadKundalis, which touches nameSearch.
        setContentView(R.layout.activity_show_all_kundali);

        setupAdView();

        setToolbarTitle(getString(R.string.title_all_kundali));

        // Get the search auto text view reference
        nameSearch = (EditText) findViewById(R.id.edittext_kundali_name_search);

        // Get the listView reference
        listView = (ListView) this.findViewById(R.id.listview_show_kundali);
        // Array list for adapter
        ArrayList<KundaliData> items = loadKundalis();
        adapter = new KundaliListAdapter(this, items);

        // Assign adapter to the listView
        listView.setAdapter(adapter);

        // Setup the floating action button
        FloatingActionButton addNewButton = (FloatingActionButton) findViewById(R.id.fab_jalrovio_app);
        if (genderFiltered) {
            // Do not show & setup FAB in case only a certain gender is to be displayed
            addNewButton.setVisibility(View.GONE);
        } else {
            // Set an onclick event listener to open the kundali form
            addNewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launch the input activity
                    Intent intent = new Intent(getApplicationContext(), DaKundaliFormActivity.class);
                    // Tells the form it is creating a new kundali; the result comes back with
                    // request code 5.
                    intent.putExtra("kDpKundaliFormContextKey", "kDpNewFormContextKey");
                    startActivityForResult(intent, 5);
                }
            });

            // Setup the behavior to hide the floating action button as the listView is scrolled
            FabScrollHelper hideFabOnScroll = new FabScrollHelper();
            hideFabOnScroll.hideFabOnScroll(listView, addNewButton);
        }

        nameSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // One filter for every change, so a newer query replaces one still pending.
            private final KundaliFilter filter = new KundaliFilter(adapter);

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter.filter(s);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        String screenName = getString(R.string.analytics_screen_kundali_list);
        tracker.set("&cd", screenName);

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
