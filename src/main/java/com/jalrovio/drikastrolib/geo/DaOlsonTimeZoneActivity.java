/*
 * Shows the Olson time zones from a bundled pipe-separated resource as a filterable list and
 * returns the picked zone's name to the caller. onCreate reads every record into a map keyed by
 * numeric id, turns that map into an ordered list for the adapter, sends each edit of the search
 * box to the adapter's filter, and on a tap splits the row's text and finishes with the name as
 * the result.
 */
package com.jalrovio.drikastrolib.geo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.core.main.AdsBillingActivity;
import com.jalrovio.drikastrolib.geo.adapter.TimeZoneSearchAdapter;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * This class is used to display the timezone list and retrieve the correct
 * time zone selected by the user in the resource database.
 */
public class DaOlsonTimeZoneActivity extends AdsBillingActivity
{
    private ListView timeZoneListView;
    private TimeZoneSearchAdapter timeZoneAdapter;
    /**
     * Maps each record's numeric id to "<second field>|<third field>", the joined form each list
     * row carries.
     */
    private SparseArray<String> timeZoneNames;

    /**
     * Doesn't call super, so the base class's title handling is replaced by setting only the
     * app-name text view.
     */
    @Override
    public final void setToolbarTitle(String title)
    {
        ((TextView) findViewById(R.id.textview_title_bar_app_name)).setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olson_time_zone);

        setupAdView();

        setToolbarTitle(getString(R.string.toolbar_olson_timezone_list));

        timeZoneListView = findViewById(R.id.list_continent_search);

        EditText searchBox = findViewById(R.id.input_continent_search);

        timeZoneNames = new SparseArray<>();

        InputStream timeZoneStream = getResources().openRawResource(R.raw.dp_olson_tz);
        // If reading fails partway, the IOException is swallowed and only the records read before
        // it reach the list.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(timeZoneStream)))
        {
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                // time zone names file has <id>|<display name>|<tz code>
                String[] record = line.split("\\|");
                int tzId = Integer.parseInt(record[0]);
                timeZoneNames.put(tzId, record[1] + "|" + record[2]);
            }
        }
        catch (IOException ignored) { }

        int noOfTimeZones = timeZoneNames.size();
        ArrayList<String> timeZonesList = new ArrayList<>(noOfTimeZones);

        // Walks ids from 1 up to the number of records read, so rows appear in id order rather
        // than file order; records with ids 3, 1, 2 in the file still give rows 1, 2, 3.
        for (int i = 1; i <= noOfTimeZones; i++)
        {
            timeZonesList.add(timeZoneNames.get(i));
        }

        timeZoneAdapter = new TimeZoneSearchAdapter(this, timeZonesList);

        timeZoneListView.setAdapter(timeZoneAdapter);

        timeZoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the row through the list's current adapter rather than from timeZonesList,
                // so the result comes from what the adapter holds at that position after
                // filtering.
                String timeZoneString = timeZoneListView.getAdapter().getItem(position).
                        toString();
                // For a row "<name>|<code>", index 0 of the split is the name.
                String[] timeZoneParts = timeZoneString.split("\\|");

                Intent intentTimeZone = new Intent();
                // Only the zone name is returned; the form looks its offset up in the same data.
                intentTimeZone.putExtra("kDpOlsonTimezoneStringKey", timeZoneParts[0]);

                setResult(RESULT_OK, intentTimeZone);
                finish();
            }
        });

        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Every edit, including clearing the box, reruns the filter on the whole current
                // text.
                timeZoneAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Report this screen to analytics
        tracker.set("&cd", getString(R.string.analytics_screen_kundali_olson_timezone));
        // Sent only after the screen name is set on the tracker, so the hit is recorded under this
        // screen.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
