/*
 * Lists every matched Kundali pair stored in the matched_kundali table and lets the user search
 * the list and add new pairs. onActivityCreated sets things up in order: the DB helper and the
 * search box must exist before loadMatchedKundali() runs, because loading queries the database and then
 * toggles the search box. The adapter, SearchTextWatcher and MatchedKundaliReceiver share
 * kundaliList and adapter through package-private fields. The receiver reloads the list when a
 * database-updated broadcast arrives, and onDestroy() unregisters it.
 */
package com.torbetra.core.views.kundali.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torbetra.core.views.kundali.KundaliBaseListFragment;
import com.torbetra.core.views.matchresult.KundaliMatchAdapter;
import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.kundali.model.MatchedKundali;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public final class KundaliMatchListFragment extends KundaliBaseListFragment {

    /* The EditText to allow searching of the Kundali name from the ListView. */
    private EditText searchBox;

    /* The DB helper to read the matched Kundalis' data. */
    private MatchedKundaliDbHelper dbHelper;

    /* The ListView that shows the Kundalis' info. */
    private ListView listView;

    /* The adapter that converts the retrieved Kundalis' data into views. */
    KundaliMatchAdapter adapter;

    /* The list holding the matched Kundali info. */
    ArrayList<MatchedKundali> kundaliList;

    /* The receiver to listen to DB broadcasts. */
    private BroadcastReceiver receiver;

    /**
     * Query the database and fill the Kundali list object.
     */
    final void loadMatchedKundali() {
        /* Get all the matched Kundali info sorted by the first Kundali's date and time. */
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        // Every column from getColumns() is read, with no selection, grouping or having, sorted
        // ascending on date_time_kundali_first.
        Cursor cursor = database.query(
                "matched_kundali",
                MatchedKundaliDbHelper.getColumns(),
                null,
                null,
                null,
                null,
                "date_time_kundali_first ASC"
        );

        ArrayList<MatchedKundali> kundaliArrayList = new ArrayList<>();
        // An empty result skips the loop and leaves an empty list. moveToFirst is needed because a
        // fresh cursor sits before the first row, and the do-while reads that row before
        // advancing.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                MatchedKundali kundali = new MatchedKundali();
                MatchedKundaliDbHelper.fillFromCursor(cursor, kundali);
                kundaliArrayList.add(kundali);
            } while(cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        // Each load assigns a new list object, so an adapter holding the old list keeps showing
        // old data until it is given this one, as MatchedKundaliReceiver does.
        this.kundaliList = kundaliArrayList;

        if (this.kundaliList == null) {
            this.kundaliList = new ArrayList<>();
        }

        // Runs after every load so the search box follows the current count; this is why searchBox
        // must be looked up before the first load.
        this.updateSearchVisibility();
    }

    /**
     * Update the visibility of the search textbox depending upon the count of Kundalis in the
     * kundaliList object.
     */
    public final void updateSearchVisibility() {
        /* Show search box only if we need it. */
        if (this.kundaliList.size() >= 5) {
            // Five or more entries show the search box; zero to four hide it with GONE, so it
            // takes no space in the layout.
            this.searchBox.setVisibility(View.VISIBLE);
        }
        else {
            this.searchBox.setVisibility(View.GONE);
            // A hidden box filters nothing: its query goes, so the list shows all its pairs.
            if (this.searchBox.length() > 0) this.searchBox.setText("");
        }
    }

    /*************************************
     *                                   *
     *           Lifecycle Hooks.        *
     *                                   *
     *************************************/

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.content_kundali_match_list_fragment, container, false
        );
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This fragment's items are inflated before the superclass handles the menu, and styling
        // runs last so it covers every item already added.
        inflater.inflate(R.menu.drik_panchang_kundali_match_options, menu);
        super.onCreateOptionsMenu(menu, inflater);
        this.menuHelper.styleMenuItems(menu);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.dbHelper = MatchedKundaliDbHelper.getInstance(this.getContext());

        this.searchBox = (EditText) this.getView()
                .findViewById(R.id.edittext_kundali_name_search);

        this.loadMatchedKundali();

        this.listView = (ListView) this.getView().findViewById(R.id.listview_matched_kundali);

        // The adapter starts with the list from the load just above; later reloads replace
        // kundaliList, and only the receiver passes the new list on to the adapter.
        this.adapter = new KundaliMatchAdapter(this, this.kundaliList);

        this.listView.setAdapter(this.adapter);

        FloatingActionButton fab = (FloatingActionButton) this.getView()
                .findViewById(R.id.fab_jalrovio_app);

        fab.setOnClickListener(new AddKundaliClickListener(this));

        this.fabHelper.hideFabOnScroll(this.listView, fab);

        // Each text change filters the adapter through its KundaliFilter.
        searchBox.addTextChangedListener(new SearchTextWatcher(this));

        /* Setup an intent filter for Kundali database updation event. */
        IntentFilter intentFilter = new IntentFilter(
                "kDpBroadcastMatchedKundaliDbUpdated"
        );

        // The receiver is registered through getActivity(), and onDestroy() unregisters the same
        // object through getActivity(), so the field keeps it for that call.
        this.receiver = new MatchedKundaliReceiver(this);
        this.getActivity().registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onResume() {
        super.onResume();

        /* Set screen name. */
        this.tracker.set(
                "&cd",
                this.getString(R.string.analytics_screen_matched_kundali_list)
        );

        /* Send a screen view. */
        this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public final void onDestroy() {
        // Skips unregistering when no receiver was created; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (this.receiver != null) {
            this.getActivity().unregisterReceiver(this.receiver);
        }

        super.onDestroy();
    }

}
