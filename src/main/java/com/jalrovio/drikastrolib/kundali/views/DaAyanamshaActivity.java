/*
 * Shows the ayanamsha options as a searchable list and returns the one the user taps to the
 * activity that started it. Labels and their values come from two parallel string-array resources.
 * The adapter shows the labels, and the search box narrows them through a filter. A tap maps the
 * chosen label back to its value by index and finishes with RESULT_OK.
 */
package com.jalrovio.drikastrolib.kundali.views;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.core.main.AdsBillingActivity;
import com.jalrovio.drikastrolib.kundali.views.list.AyanamshaAdapter;
import com.jalrovio.drikastrolib.kundali.views.list.AyanamshaFilter;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Arrays;

public class DaAyanamshaActivity extends AdsBillingActivity {

    private AyanamshaAdapter adapter;

    @Override
    public final void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.textview_title_bar_app_name)).setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ayanamsha_list);

        setupAdView();

        setToolbarTitle(getString(R.string.toolbar_ayanamsha));

        // array references to take data from
        Resources resources = getApplicationContext().getResources();
        // These are the labels shown to the user. Entry i here pairs with entry i in optionValues,
        // since the tap handler maps one to the other by position.
        final String[] options = resources.getStringArray(R.array.kundali_ayanamsha_options);
        // These are the values returned to the caller, read at the label's index. The array needs
        // at least as many entries as options, or the lookup below throws.
        final String[] optionValues = resources.getStringArray(R.array.kundali_ayanamsha_options_value);

        // Array list for adapter
        ArrayList<String> items = new ArrayList<String>();
        for (int i=0; i<options.length; i++) {
            items.add(i, options[i]);
        }

        // Get a reference to your listview
        ListView listView = (ListView) this.findViewById(R.id.list_view_ayanamsha);
        // The adapter keeps this list as its full set and shows a filtered subset of it. At first
        // the subset is this same list.
        adapter = new AyanamshaAdapter(this, items);

        // Assign adapter to your list view
        listView.setAdapter(adapter);
        // Set on click listener for list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Position i counts the adapter's currently filtered rows, not options. So the
                // label is read from the adapter and then looked up in options below.
                ListAdapter adapter = listView.getAdapter();

                // get the value selected by the user
                String selectedAyanamsha = adapter.getItem(i).toString();

                // get the value matching the selected option
                int index = Arrays.asList(options).indexOf(selectedAyanamsha);
                // indexOf returns the first match, so duplicate labels all yield the first one's
                // value. For example, after filtering down to the 4th option, tapping the only row
                // finds index 3 and returns optionValues[3].
                String ayanamshaValue = optionValues[index];

                // return ayanamsha value
                Intent data = new Intent();
                // The caller reads the chosen value from the result intent under this key.
                data.putExtra("kDpAyanamshaTypeStringKey", ayanamshaValue);
                setResult(RESULT_OK, data);

                finish();
            }
        });

        EditText editTextSearch = (EditText) findViewById(R.id.edit_text_input_ayanamsha_search);
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke builds a new filter over the adapter. Emptying the box brings
                // back the full list.
                AyanamshaFilter filter = new AyanamshaFilter(adapter);
                filter.filter(s);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        String screenName = getString(R.string.analytics_screen_kundali_ayanamsha);
        // "&cd" is the Analytics screen name field, so the screen view sent next is recorded under
        // this name.
        tracker.set("&cd", screenName);

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
