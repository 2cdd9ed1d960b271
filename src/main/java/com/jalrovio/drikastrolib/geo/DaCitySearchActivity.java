package com.jalrovio.drikastrolib.geo;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.core.main.AdsBillingActivity;
import com.torbetra.core.main.DpMainActivity;
import com.torbetra.core.ui.StringPair;
import com.jalrovio.drikastrolib.utils.network.ConnectionChecker;
import com.jalrovio.drikastrolib.geo.adapter.CitySearchAdapter;
import com.jalrovio.drikastrolib.geo.adapter.CityInfoAdapter;
import com.jalrovio.drikastrolib.jni.DaNativeInterface;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick a city, online through a search service when the network is up, otherwise
 * from bundled raw resources, and hands the chosen city's geo data on.
 */
public class DaCitySearchActivity extends AdsBillingActivity {

    private HashMap<String, String> timeZoneOffsetByName;
    /**
     * Keyed by the numeric id from the first column of the time zone file; values are
     * "<name>|<code>".
     */
    private SparseArray<String> timeZoneById;
    private SparseArray<String[]> cityRecords;

    private Map<String, String> countryNames;

    private Map<StringPair<String, String>, String> adminNames;

    /**
     * Filled by CitySearchTask once its results are back on the UI thread, where the online
     * adapter and the click handler read it; keys are result positions starting at 0.
     */
    private Map<Integer, ArrayList<String>> searchResults;

    /**
     * Non-null only in online mode; the click handler uses this to tell which data source filled
     * the list.
     */
    CityInfoAdapter citySearchAdapter;
    private CitySearchAdapter cityListAdapter;
    private EditText searchField;

    private String launchedFromActivity;

    /**
     * Each line is "<id>|<name>|<code>". A line with fewer than three fields or a non-numeric id
     * throws and stops the whole load; a read error leaves whatever was loaded so far.
     */
    private void loadTimeZones() {
        timeZoneById = new SparseArray<>();
        timeZoneOffsetByName = new HashMap<>();
        InputStream timeZoneStream = getResources().openRawResource(R.raw.dp_olson_tz);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(timeZoneStream))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] record = line.split("\\|");
                // do reverse lookup as we would need it later
                int tzId = Integer.parseInt(record[0]);
                // Stored as "<name>|<offset>" so the caller can split it back into the two parts.
                timeZoneById.put(tzId, record[1] + "|" + record[2]);
                // A name that appears twice keeps the offset from the later line.
                timeZoneOffsetByName.put(record[1], record[2]);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Requires countryNames to be created before this is called; onCreate does that only in
     * offline mode.
     */
    private void loadCountryCodes() {
        InputStream countryCodeStream = getResources().openRawResource(R.raw.dp_country_codes);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(countryCodeStream))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] codes = line.split("\\|");
                // name against code
                countryNames.put(codes[0], codes[1]);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Requires adminNames to be created before this is called. The key is (country code, admin
     * code), which matches the order used when looking up cities.
     */
    private void loadAdminCodes() {
        InputStream adminCodeStream = getResources().openRawResource(R.raw.dp_admin_codes);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(adminCodeStream))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] codes = line.split("\\|");
                // name against country code and admin code
                StringPair<String, String> key = new StringPair<>(codes[0], codes[1]);
                adminNames.put(key, codes[2]);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public final void setToolbarTitle(String title) {
        ((ImageView) findViewById(R.id.imageview_title_bar_icon)).setImageResource(R.mipmap.icon_actionbar_city_search);
        super.setToolbarTitle(title);
    }

    @Override
    public void onBackPressed() {
        // If the city search is launched from app start
        if (AppSettings.isFirstLaunch()) {
            AppSettings.markFirstLaunchDone();
            Intent intent = new Intent(this, DpMainActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // To be used to determine the activity from where City Search is launched
        Bundle extras;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);

        setupAdView();

        setToolbarTitle(getString(R.string.anchor_city_search));

        // Get the activity intent extras
        extras = getIntent().getExtras();
        if (extras != null) {
            /*
             * Retrieve the activity name from where City Search is invoked
             * and store locally
             */
            launchedFromActivity = (String) extras.get("kDpLaunchedActivityKey");
        }

        ListView searchCityList = findViewById(R.id.listview_city_search);
        searchField = findViewById(R.id.edittext_city_search);

        // Created before the mode is chosen, because the online adapter holds this same map and
        // reads it as the search task refills it.
        searchResults = new HashMap<>();

        // search online if connected to internet
        // else search offline database
        if (ConnectionChecker.isNetworkAvailable(this)) {
            citySearchAdapter = new CityInfoAdapter(this, searchResults);
            searchCityList.setAdapter(citySearchAdapter);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each keystroke starts a new request. Tasks can finish in any order, so a
                    // slower, older query can overwrite newer results.
                    String url = System.getProperty("horoscopematch.citysearch", "https://www.citysearch.example/geo")
                            + "/city-search.php?search="
                            + Uri.encode(searchField.getText().toString());
                    new CitySearchTask().execute(new String[]{url});
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } else {
            // Offline mode loads the whole database before the screen is shown, so the keyboard is
            // kept hidden at start.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            ArrayList<String> cityDisplayNames = new ArrayList<>();
            countryNames = new HashMap<>();
            adminNames = new HashMap<>();
            cityRecords = new SparseArray<>();
            // The lookup tables must be loaded before the city loop, because the loop resolves
            // state and country names from them.
            loadTimeZones();
            loadCountryCodes();
            loadAdminCodes();
            InputStream sourceStream = getResources().openRawResource(R.raw.dp_geo_db);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(sourceStream))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Fields used here and in the click handler: 0 id, 1 name, 2 admin code, 3
                    // country code, 4-6 position values, 7 time zone id.
                    String[] params = line.split("\\|");
                    int cityId = Integer.parseInt(params[0]);
                    cityRecords.put(cityId, params);
                    String cityName = params[1];
                    // Country code comes first in the key to match loadAdminCodes, even though it
                    // is at index 3 in the record.
                    StringPair<String, String> code = new StringPair<>(params[3], params[2]);
                    String stateName = adminNames.get(code);
                    String countryName = countryNames.get(params[3]);
                    // An example entry is "Pune<br /><small>Maharashtra, India</small>|42". The
                    // trailing id after "|" is how a clicked row is mapped back to cityRecords.
                    String itemStringBuilder = cityName + "<br />" +
                            "<small>" +
                            (stateName != null ? stateName + ", " : "") +
                            countryName +
                            "</small>";
                    cityDisplayNames.add(itemStringBuilder + "|" + params[0]);
                }
            } catch (IOException ignored) {
            }

            cityListAdapter = new CitySearchAdapter(this, cityDisplayNames);
            searchCityList.setAdapter(cityListAdapter);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    cityListAdapter.getFilter().filter(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // do nothing
                }
            });
        }

        searchCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] result;
                String[] timeZone;
                String stateName;
                String countryName;
                // Offline rows carry the city id in the view tag; online rows are looked up by
                // list position in searchResults.
                if (citySearchAdapter == null) {

                    TextView cityInfo = view.findViewById(R.id.textview_search_city_string);
                    // find out the id of city and get value from SparseArray
                    int cityId = Integer.parseInt((String) cityInfo.getTag());
                    result = cityRecords.get(cityId);
                    // The offline record stores a time zone id, but the online result stores a
                    // zone name. Both are turned into the pair [name, code] in timeZone.
                    int tzId = Integer.parseInt(result[7]);
                    StringPair<String, String> code = new StringPair<>(result[3], result[2]);
                    stateName = adminNames.get(code);
                    stateName = (stateName == null) ? "" : stateName;
                    countryName = countryNames.get(result[3]);
                    timeZone = timeZoneById.get(tzId).split("\\|");

                } else {
                    // In online mode the time zone tables are loaded only here, so the name can be
                    // resolved to its code and the time zone list below can be built.
                    loadTimeZones();
                    // Slots 2 and 3 stay null because state and country names are taken directly
                    // from the result rather than from codes.
                    result = new String[8];
                    timeZone = new String[2];

                    ArrayList<String> selectedItem = searchResults.get(position);
                    result[0] = selectedItem.get(0);
                    result[1] = selectedItem.get(1);
                    stateName = selectedItem.get(2);
                    countryName = selectedItem.get(3);
                    result[4] = selectedItem.get(4);
                    result[5] = selectedItem.get(5);
                    result[6] = selectedItem.get(6);
                    timeZone[0] = selectedItem.get(7);
                    timeZone[1] = timeZoneOffsetByName.get(timeZone[0]);
                }

                // The click listener for search results

                // Holds the city's geo related data
                ArrayList<String> cityGeoData = new ArrayList<>();

                // Add the retrieved geo data to the cityGeoData Arraylist
                cityGeoData.add(result[0]);
                cityGeoData.add(result[1]);
                cityGeoData.add(stateName);
                cityGeoData.add(countryName);
                cityGeoData.add(result[4]);
                cityGeoData.add(result[5]);
                cityGeoData.add(result[6]);
                cityGeoData.add(timeZone[0]);
                cityGeoData.add(timeZone[1]);

                /*
                 * Check for the activity, from where City Search activity is
                 * invoked.
                 */
                if (null != launchedFromActivity) {
                    if (launchedFromActivity.equalsIgnoreCase(
                            "fragment_kundali_match")) {

                        // Create an intent to return data
                        Intent intentCityData = new Intent();

                        // Put the ArrayList holding the city geo data into the
                        // extras of the intent
                        intentCityData.putStringArrayListExtra(
                                "kDpCityGeoDataArrayKey", cityGeoData);
                        setResult(RESULT_OK, intentCityData);
                        finish();
                    }
                } else {
                    // City search invoked on app start. Hence save the data
                    // and close City Search
                    AppSettings.saveGeoData(getBaseContext(), cityGeoData);
                    // The location has changed, so cached native results are cleared after the new
                    // geo data is saved.
                    DaNativeInterface mInterface = new DaNativeInterface(DaCitySearchActivity.this);
                    mInterface.clearCache();
                    // get the time zones list
                    int noOfTimeZones = timeZoneById.size();
                    ArrayList<String> timeZoneDisplayNames = new ArrayList<>(noOfTimeZones);
                    // Assumes the time zone ids run from 1 to size with no gaps; a missing id puts
                    // a null into the list.
                    for (int i = 1; i <= noOfTimeZones; i++) {
                        timeZoneDisplayNames.add(timeZoneById.get(i));
                    }
                    // start the activity to fill the extra details
                    Intent intent = new Intent(getApplicationContext(), DaCityAddActivity.class);
                    intent.putExtra("kDpCityGeoDataArrayKey", cityGeoData);
                    intent.putExtra("kDpLaunchedActivityKey", "activity_city_search");
                    intent.putExtra("kDpOlsonTimezonesListKey", timeZoneDisplayNames);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Report this screen to analytics
        tracker.set("&cd", getString(R.string.analytics_screen_search_city));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    // The AsyncTask that performs tasks in a background thread
    final class CitySearchTask extends AsyncTask {

        /**
         * Any failure, including a non-200 response (which gives a null stream), is swallowed and
         * gives no cities, so the list no longer shows an earlier query's results.
         */
        private Map<Integer, ArrayList<String>> fetchCities(String... params) {
            Map<Integer, ArrayList<String>> cities = new HashMap<>();
            HttpURLConnection urlConn = null;
            try {
                /*
                 * Pass the request url to the HttpUrlConnection
                 */
                URL url = new URL(params[0]);

                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setReadTimeout(10000 /* milliseconds */);
                urlConn.setConnectTimeout(15000 /* milliseconds */);
                urlConn.setRequestMethod("GET");
                urlConn.setDoInput(true);

                urlConn.connect();

                InputStream inStream;

                if (urlConn.getResponseCode() == 200) {
                    inStream = urlConn.getInputStream();
                } else {
                    inStream = null;
                }


		/* Convert the InputStream into a string */

                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"), 8);

                StringBuilder sBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    sBuilder.append(line);
                }
                reader.close();

                JSONObject jObject = new JSONObject(sBuilder.toString());

                JSONArray cityArray = jObject.optJSONArray("geonames");
                int results = cityArray.length();

                // The cities are gathered apart from the shared map, which the UI thread reads.
                for (int i = 0; i < results; i++) {
                    ArrayList<String> result = new ArrayList<>();
                    JSONObject city = cityArray.getJSONObject(i);

                    // The order of fields must match the indexes read in the click handler, 0
                    // through 7.
                    result.add(city.optString("dpcity_id"));
                    result.add(city.optString("city_name"));
                    result.add(city.optString("city_state"));
                    result.add(city.optString("cntry_name"));
                    result.add(city.optString("city_lat"));
                    result.add(city.optString("city_long"));
                    result.add(city.optString("city_elevation"));
                    result.add(city.optString("city_olson"));

                    cities.put(i, result);
                }

            } catch (Exception ignored) {

            } finally {
                if (urlConn != null) urlConn.disconnect();
            }

            return cities;
        }

        @Override
		/*
		 * This callback method is invoked on the worker thread and receives the parameters passed to execute()
		 */
        protected final Object doInBackground(Object[] params) {
            return fetchCities((String[]) params);
        }

        @Override
        /*
         * A callback method invoked on the UI thread after doInBackground() method comes to an end.
         * This callback method receives the value from doInBackground() as a parameter.
         */
        protected final void onPostExecute(Object result) {
            // The shared map takes the new cities here, on the UI thread that reads it.
            searchResults.clear();
            searchResults.putAll((Map<Integer, ArrayList<String>>) result);
            // onPostExecute already runs on the UI thread, so posting again only delays the
            // refresh.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    citySearchAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
