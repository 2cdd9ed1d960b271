package com.jalrovio.drikastrolib.geo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.torbetra.core.main.AdsBillingActivity;
import com.torbetra.core.main.DpMainActivity;
import com.torbetra.core.menu.PermissionCodes;
import com.jalrovio.drikastrolib.jni.DaNativeInterface;
import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.drikastrolib.utils.location.LocationProvider;
import com.jalrovio.drikastrolib.utils.network.ConnectionChecker;
import com.jalrovio.drikastrolib.utils.toast.ToastUtils;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class DaCityAddActivity extends AdsBillingActivity
{
    private ProgressDialog progressDialog;

    private ArrayList<String> cityData;
    private ArrayList<String> olsonTimezones;
    private SparseArray<String> olsonTimezoneMap;

    private EditText cityNameField;
    private EditText cityStateField;
    private EditText cityCountryField;
    private EditText elevationField;

    private Spinner olsonTimezoneSpinner;
    private EditText timezoneOffsetField;
    private Spinner latDegsSpinner;
    private Spinner latMinsSpinner;
    private Spinner latSecsSpinner;
    private Spinner latSignSpinner;
    private Spinner longDegsSpinner;
    private Spinner longMinsSpinner;
    private Spinner longSecsSpinner;
    private Spinner longSignSpinner;

    private String originalCityName;
    private String originalCityState;
    private String originalCountryName;
    private String originalElevation;

    // Lat and long may have changed but we need to know original values
    // to set the spinners appropriately.
    private String originalLatitude;
    private String originalLongitude;

    // Original timezone name and UTC offset.
    private String originalTimezoneName;
    private String originalTimezoneOffset;

    // Last location from the GPS lookup, and whether edits may be saved.
    private Location lastLocation;
    private boolean canSave;

    private static final int maxElevationSupported = 5500;
    private int cityDataSource;

    // Degrees, minutes, seconds and sign of the original coordinates.
    private int[] latitudeParts;
    private int[] longitudeParts;

    // Splits decimal degrees into whole degrees, minutes, seconds and a sign flag (index 3).
    private static void parseCoordinate(String coordinateValueString, int[] coordinateParts)
    {
        // Only a negative value sets the sign flag; index 3 is never cleared here, so callers pass
        // a fresh zeroed array. Example: "-12.5125" gives 12 degrees, 0.5125 * 60 = 30.75 so 30
        // minutes, 0.75 * 60 = 45 seconds, and sign 1.
        double coordinateVal = Double.parseDouble(coordinateValueString);
        if (coordinateVal < 0)
        {
            coordinateVal = -coordinateVal;
            coordinateParts[3] = 1;
        }
        coordinateParts[0] = (int)coordinateVal;
        // Minutes and seconds are truncated, not rounded, so each part stays within the 0 to 59
        // range of the minutes spinner.
        double temp = 60*(coordinateVal - coordinateParts[0]);
        coordinateParts[1] = (int)temp;
        coordinateParts[2] = (int)((temp - coordinateParts[1]) * 60.0);
    }

    /**
     * Rebuilds olsonTimezones from the raw resource, one "id|offset" entry per line, built from
     * the second and third '|'-separated fields. When tzId matches a line, that line's id and
     * offset are inserted into cityData at positions 7 and 8.
     */
    private void loadOlsonTimezones(String tzId)
    {
        // Load this city's Olson timezone and UTC offset.
        olsonTimezones = new ArrayList<>();
        Resources res = getResources();
        InputStream olsonTimezonesStream = res.openRawResource(R.raw.dp_olson_tz);
        String tzLine;
        String []tzLineParts;
        try (BufferedReader olsonTimezonesBufferedReader = new BufferedReader(new InputStreamReader(olsonTimezonesStream)))
        {
            tzLine = olsonTimezonesBufferedReader.readLine();
            while (tzLine != null)
            {
                // Each line must have at least three '|'-separated fields, because fields 1 and 2
                // are read unconditionally.
                tzLineParts = tzLine.split("\\|");
                if (null != tzId)
                    // Compare the timezone ID being searched for with the second field
                    // (corresponding to Olson ID) in each line of the tzinfo file.
                    if (tzLineParts[1].equalsIgnoreCase(tzId))
                    {
                        // Found the matching entry!
                        // Store this timezone name and UTC offset.
                        cityData.add(7, tzLineParts[1]);
                        cityData.add(8, tzLineParts[2]);
                    }
                // Store this Olson timezone to create spinner adapter later.
                olsonTimezones.add(tzLineParts[1] + "|" + tzLineParts[2]);
                tzLine = olsonTimezonesBufferedReader.readLine();
            }
        }
        catch (IOException someException)
        {

        }
    }


    /**
     * cityData must hold nine entries in this order: 0 source id, 1 city, 2 state, 3 country, 4
     * latitude, 5 longitude, 6 elevation, 7 timezone name, 8 UTC offset. olsonTimezones must
     * already be loaded. The original values saved here are what saveCityGeoData compares against
     * to detect edits.
     */
    private void populateFields()
    {
        // Save values of Lat, Long, Elevation, TZ name & TZ offset
        // before the user can make any changes.
        originalCityName = cityData.get(1);
        originalCityState = cityData.get(2);
        originalCountryName = cityData.get(3);
        originalLatitude = cityData.get(4);
        originalLongitude = cityData.get(5);
        originalElevation = cityData.get(6);
        originalTimezoneName = cityData.get(7);
        originalTimezoneOffset = cityData.get(8);

        // Set city data text-edit fields.
        cityNameField.setText(originalCityName);
        cityStateField.setText(originalCityState);
        cityCountryField.setText(originalCountryName);
        elevationField.setText(originalElevation);
        timezoneOffsetField.setText(originalTimezoneOffset);

        // Create array adapter for the Olson timezones drop-down list.
        Set<String> timeZoneOffsets = new HashSet<>();
        List<String> humanReadableTZNames = new ArrayList<>(olsonTimezones.size());
        olsonTimezoneMap = new SparseArray<>();
        String []olsonTZParts;
        // Grab the content text color to be used for drawing seperators and arrow keys.
        int contentTextColor = getThemeHelper().getThemeColor(R.attr.contentTextColor);
        for (int i = 0; i < olsonTimezones.size(); ++i)
        {
            String tzString = olsonTimezones.get(i);
            // Entries are "id|offset", so part 0 is the name shown in the drop-down and part 1 is
            // the offset.
            olsonTZParts = tzString.split("\\|");
            humanReadableTZNames.add(olsonTZParts[0]);
            // The map key is the adapter position, which lets the spinner listener look up the
            // offset from the selected position alone.
            olsonTimezoneMap.put(i, tzString);
            timeZoneOffsets.add(olsonTZParts[1]);
        }
        ArrayAdapter<String> timezoneAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, humanReadableTZNames);
        timezoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        olsonTimezoneSpinner.setAdapter(timezoneAdapter);

        // Set the olson timezone menu entry for this city-data to selected.
        int indexOfCurrentTimezone = humanReadableTZNames.indexOf(originalTimezoneName);
        olsonTimezoneSpinner.setSelection(indexOfCurrentTimezone);
        // Enhance the stock spinner with a contentTextColor background.
        Drawable spinnerBackground = olsonTimezoneSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);

        List<String> longNumList = new ArrayList<>();
        List<String> latNumList = new ArrayList<>();
        List<String> minsNumList = new ArrayList<>();
        // Each spinner's position equals its numeric value, so the parsed parts can be used
        // directly as selections. Minutes and seconds run 0-59, latitude degrees 0-89 and
        // longitude degrees 0-179, each zero-padded to two digits ("05").
        for (int i = 0; i < 180; ++i)
        {
            String num = Integer.toString(i);
            if (1 == num.length())
                num = "0" + num;
            if (i <= 59)
                minsNumList.add(num);
            if (i <= 89)
                latNumList.add(num);
            longNumList.add(num);
        }

        ArrayAdapter<String> minsAdapter = new ArrayAdapter<>(this,
                                                android.R.layout.simple_spinner_item, minsNumList);
        minsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> latAdapter = new ArrayAdapter<>(this,
                                                android.R.layout.simple_spinner_item, latNumList);
        latAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> longAdapter = new ArrayAdapter<>(this,
                                                android.R.layout.simple_spinner_item, longNumList);
        longAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> latSignAdapter = ArrayAdapter.createFromResource(this,
                                            R.array.city_lat_sign_value, android.R.layout.simple_spinner_item);
        latSignAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> longSignAdapter = ArrayAdapter.createFromResource(this,
                                                R.array.city_long_sign_value, android.R.layout.simple_spinner_item);
        longSignAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //
        // Split the original coordinates into
        // spinner positions.
        //
        latitudeParts = new int[4];
        longitudeParts = new int[4];

        parseCoordinate(originalLatitude, latitudeParts);
        parseCoordinate(originalLongitude, longitudeParts);

        // Latitude degrees
        latDegsSpinner = (Spinner)findViewById(R.id.lat_degs);
        latDegsSpinner.setAdapter(latAdapter);
        // Position equals degrees because the latitude list starts at "00".
        latDegsSpinner.setSelection(latitudeParts[0]);
        // Enhance the stock spinner with a contentTextColor background.
        spinnerBackground = latDegsSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);

        // Latitude minutes
        latMinsSpinner = (Spinner)findViewById(R.id.lat_mins);
        latMinsSpinner.setAdapter(minsAdapter);
        latMinsSpinner.setSelection(latitudeParts[1]);
        // Enhance the stock spinner with a contentTextColor background.
        spinnerBackground = latMinsSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);

        // Latitude seconds
        latSecsSpinner = (Spinner)findViewById(R.id.lat_secs);
        latSecsSpinner.setAdapter(minsAdapter);
        latSecsSpinner.setSelection(latitudeParts[2]);
        // Enhance the stock spinner with a contentTextColor background.
        spinnerBackground = latSecsSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);

        // Latitude sign (N/S)
        latSignSpinner = (Spinner)findViewById(R.id.lat_sign);
        latSignSpinner.setAdapter(latSignAdapter);
        // Position 0 or 1 follows the sign flag from parseCoordinate, so the first entry of the
        // sign array stands for positive values.
        latSignSpinner.setSelection(latitudeParts[3]);
        // Enhance the stock spinner with a contentTextColor background.
        spinnerBackground = latSignSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);

        // Longitude degrees
        longDegsSpinner = (Spinner)findViewById(R.id.long_degs);
        longDegsSpinner.setAdapter(longAdapter);
        longDegsSpinner.setSelection(longitudeParts[0]);
        // Enhance the stock spinner with a contentTextColor background.
        spinnerBackground = longDegsSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);

        // Longitude minutes
        longMinsSpinner = (Spinner)findViewById(R.id.long_mins);
        longMinsSpinner.setAdapter(minsAdapter);
        longMinsSpinner.setSelection(longitudeParts[1]);
        // Enhance the stock spinner with a contentTextColor background.
        spinnerBackground = longMinsSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);

        // Longitude seconds
        longSecsSpinner = (Spinner)findViewById(R.id.long_secs);
        longSecsSpinner.setAdapter(minsAdapter);
        longSecsSpinner.setSelection(longitudeParts[2]);
        // Enhance the stock spinner with a contentTextColor background.
        spinnerBackground = longSecsSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);

        // Longitude sign (E/W)
        longSignSpinner = (Spinner)findViewById(R.id.long_sign);
        longSignSpinner.setAdapter(longSignAdapter);
        // Same convention as latitude: position 1 means a negative longitude.
        longSignSpinner.setSelection(longitudeParts[3]);
        // Enhance the stock spinner with a contentTextColor background.
        spinnerBackground = longSignSpinner.getBackground();
        spinnerBackground.setColorFilter(contentTextColor, PorterDuff.Mode.SRC_IN);
    }


    // Set title bar title.
    @Override
    public final void setToolbarTitle(String title)
    {
        ImageView imageToolbarIcon = ((ImageView) findViewById(R.id.imageview_title_bar_icon));
        imageToolbarIcon.setImageResource(R.mipmap.icon_actionbar_add_city);
        super.setToolbarTitle(title);
    }


    // This is called when the user presses back.
    @Override
    public void onBackPressed()
    {
        // On first launch the main screen has not been opened yet, so it is started before this
        // screen closes.
        if (AppSettings.isFirstLaunch())
        {
            AppSettings.markFirstLaunchDone();
            Intent dpMainActivityIntent = new Intent(this, DpMainActivity.class);
            startActivity(dpMainActivityIntent);
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set the layout.
        setContentView(R.layout.activity_add_city);
        // Set up the ad view.
        setupAdView();

        // Set toolbar title.
        setToolbarTitle(getString(R.string.anchor_add_city));

        // Set our flag to indicate that we can save user edits on this screen.
        // GPS location look-up may be unsuccessful and in that case we have
        // disabled edits.
        canSave = true;

        // The stored place id decides the source id written into entry 0 when geographic values
        // are edited.
        cityDataSource = AppSettings.getPlaceId();
        // Positive place ids become 0, others are shifted down by one.
        cityDataSource = (0 < cityDataSource) ? 0 : cityDataSource - 1;

        // City, state and country are each limited to 35 characters. Elevation gets no length
        // filter.
        InputFilter.LengthFilter alphanumericLengthFilter = new InputFilter.LengthFilter(35);
        // Get references to the views in the activity.
        cityNameField = (EditText)findViewById(R.id.city_name_val);
        cityStateField = (EditText)findViewById(R.id.city_state_val);
        cityCountryField = (EditText)findViewById(R.id.city_country_val);
        elevationField = (EditText)findViewById(R.id.elevation_val);
        cityNameField.setFilters(new InputFilter[]{alphanumericLengthFilter});
        cityStateField.setFilters(new InputFilter[]{alphanumericLengthFilter});
        cityCountryField.setFilters(new InputFilter[]{alphanumericLengthFilter});
        // Give these edit boxes themed backgrounds.
        StateListDrawable editBackground = getThemeHelper().getEditTextBackground();
        ThemeDrawables.setViewBackground(cityNameField, editBackground);
        editBackground = getThemeHelper().getEditTextBackground();
        ThemeDrawables.setViewBackground(cityStateField, editBackground);
        editBackground = getThemeHelper().getEditTextBackground();
        ThemeDrawables.setViewBackground(cityCountryField, editBackground);
        olsonTimezoneSpinner = (Spinner)findViewById(R.id.tzolson_val_left);

        // Put up tooltip status messages for user actions.
        timezoneOffsetField = (EditText)findViewById(R.id.tzoffset_val);
        // Returning true consumes every touch, so the offset field cannot be edited directly. It
        // changes only through the timezone spinner, and a finger lift shows the tooltip instead.
        timezoneOffsetField.setOnTouchListener(new View.OnTouchListener()
        {
                    @Override
                    public final boolean onTouch(View v, MotionEvent event)
                    {
                        if (event.getAction() == MotionEvent.ACTION_UP)
                            Toast.makeText(getApplicationContext(),
                                       getApplicationContext().getString(R.string.tooltip_tzoffset),
                                       Toast.LENGTH_LONG).show();
                        return true;
                    }
        });

        // Add a listener to the spinner so that when user selects an Olson timezone
        // from the drop-down, we can set the UTC offset appropriately.
        olsonTimezoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The map is built in populateFields; this guard covers selection events that fire
                // before it exists.
                if (null != olsonTimezoneMap)
                {
                    String tzString = olsonTimezoneMap.get(position);
                    String[] olsonTZParts = tzString.split("\\|");
                    timezoneOffsetField.setText(olsonTZParts[1]);
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Bundle extras = getIntent().getExtras();

        // Read additional arguments passed via intent.
        String value = "";
        if (null != extras)
            value = (String)extras.get("kDpLaunchedActivityKey");

        // The launch mode comes from the "kDpLaunchedActivityKey" extra: GPS lookup, a city picked
        // from search, or, by default, the currently stored city.
        if ((null != value) && (value.equalsIgnoreCase("activity_gps")))
        {
            // Check for permission to use location.
            boolean canUseLocation = true;
            // Request codes are zero-based positions in PermissionCodes.getCodes().
            int locationRequestCode = PermissionCodes.LOCATION - 1;
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                String[] permissionStrings = new String[1];
                permissionStrings[0] = Manifest.permission.ACCESS_FINE_LOCATION;
                // The request is asynchronous. The lookup then starts from
                // onRequestPermissionsResult if permission is granted.
                ActivityCompat.requestPermissions(this, permissionStrings, locationRequestCode);
                canUseLocation = false;
            }

            // Look up location using GPS & network lookup.
            if (canUseLocation)
            {
                LocationLookupTask locationLookupTask = new LocationLookupTask();
                locationLookupTask.execute();
            }
            // We have no location! Do not allow the user to save the invalid values on this screen.
            else
            {
                // Until permission arrives the screen has no data, so saving only closes it.
                canSave = false;
            }
        }
        else if ((null != value) && (value.equalsIgnoreCase("activity_city_search")))
        {
            // Launched from the city search.
            // ArrayList of city data will be passed as Intent extra from the search dialog.
            if (null != extras)
            {
                // Search supplies cityData with all nine entries and a ready timezone list, so no
                // raw file is read on this path.
                cityData = extras.getStringArrayList("kDpCityGeoDataArrayKey");
                olsonTimezones = extras.getStringArrayList("kDpOlsonTimezonesListKey");
                populateFields();
            }
        }
        else
        {
            // No city data was passed along.
            // Initialize with default data of the current city.
            cityData = new ArrayList<>();
            // Built in the same nine-entry order populateFields expects. Elevation is truncated to
            // whole units so the integer comparison on save works.
            cityData.add(Integer.toString(AppSettings.getPlaceId()));
            cityData.add(AppSettings.getCity());
            cityData.add(AppSettings.getState());
            cityData.add(AppSettings.getCountry());
            double cityLatitude = AppSettings.getLatitude();
            cityData.add(Double.toString(cityLatitude));
            double cityLongitude = AppSettings.getLongitude();
            cityData.add(Double.toString(cityLongitude));
            int cityElevation = (int)AppSettings.getElevation();
            cityData.add(Integer.toString(cityElevation));
            // Timezone name and UTC offset of the current city.
            cityData.add(AppSettings.getTimezoneName());
            double cityUTCOffset = AppSettings.getTimezoneOffset();
            cityData.add(Double.toString(cityUTCOffset));
            // null skips matching because entries 7 and 8 were already added above; the call only
            // fills the spinner list.
            loadOlsonTimezones(null);
            populateFields();
        }
    }


    // Receive permission result for asked dangerous permissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // requestCode indexes the code table, which holds codes one higher than the position,
        // hence the -1 when requesting.
        int requestKey = PermissionCodes.getCodes()[requestCode];
        if (PermissionCodes.LOCATION == requestKey)
        {
            if ((grantResults.length > 0) && (PackageManager.PERMISSION_GRANTED == grantResults[0]))
            {
                // Permission arrived, so the values filled in by the lookup may be saved.
                canSave = true;
                LocationLookupTask locationLookupTask = new LocationLookupTask();
                locationLookupTask.execute();
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
        tracker.set("&cd", getString(R.string.analytics_screen_add_city));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    // onClick handler for the save button.
    public void saveCityGeoData(View view)
    {
        // Save all changes made by the user into the screen (only changed ones).
        // Do not save any changed data if we weren't able to get a valid
        // location initially using GPS.
        if (!canSave)
            finish();
        else
        {
            //
            // Extract any changes made to the city data by the user.
            //
            int geoDataChanged = 0;

            // City name
            String editedCityName = cityNameField.getText().toString().trim();
            // Name, state and country edits overwrite entries 1 to 3 but do not count as
            // geographic changes, so they neither clear the native cache nor change entry 0.
            if (!editedCityName.equals(originalCityName))
                cityData.set(1, editedCityName);

            // City state
            String editedCityState = cityStateField.getText().toString().trim();
            if (!editedCityState.equals(originalCityState))
                cityData.set(2, editedCityState);

            // City country
            String editedCityCountry = cityCountryField.getText().toString().trim();
            if (!editedCityCountry.equals(originalCountryName))
                cityData.set(3, editedCityCountry);

            // Lat
            int latDegs = latDegsSpinner.getSelectedItemPosition();
            int latMins = latMinsSpinner.getSelectedItemPosition();
            int latSecs = latSecsSpinner.getSelectedItemPosition();
            int latSign = latSignSpinner.getSelectedItemPosition();
            // The edit is detected by comparing spinner positions with the parsed originals. An
            // unchanged coordinate keeps its full stored precision instead of the truncated
            // seconds.
            if (latitudeParts[0] != latDegs || latitudeParts[1] != latMins
                                            || latitudeParts[2] != latSecs || latitudeParts[3] != latSign)
            {
                // Example: 12 degrees, 30 minutes, 45 seconds gives 12 + 0.5 + 0.0125 = 12.5125,
                // negated when position 1 (south) is chosen.
                double newLatitude = latDegs + (latMins/60.0) + (latSecs/3600.0);
                if (1 == latSign)
                    newLatitude *= -1;
                cityData.set(4, Double.toString(newLatitude));
                geoDataChanged = 1;
                // Any geographic edit replaces entry 0 with the source id computed in onCreate.
                cityData.set(0, String.valueOf(cityDataSource));
            }

            // Long
            int longDegs = longDegsSpinner.getSelectedItemPosition();
            int longMins = longMinsSpinner.getSelectedItemPosition();
            int longSecs = longSecsSpinner.getSelectedItemPosition();
            int longSign = longSignSpinner.getSelectedItemPosition();
            if (longitudeParts[0] != longDegs || longitudeParts[1] != longMins
                                              || longitudeParts[2] != longSecs || longitudeParts[3] != longSign)
            {
                double newLongitude = longDegs + (longMins/60.0) + (longSecs/3600.0);
                if (1 == longSign)
                    newLongitude *= -1;
                cityData.set(5, Double.toString(newLongitude));
                geoDataChanged = 1;
                cityData.set(0, String.valueOf(cityDataSource));
            }

            // Elevation.
            boolean invalidElevation = false;
            try
            {
                String editedElevation = elevationField.getText().toString().trim();
                int editedElevationVal = Integer.parseInt(editedElevation);
                // Blank or non-numeric text, and values above maxElevationSupported, all reach the
                // catch below through the same exception.
                if (editedElevationVal != Integer.parseInt(originalElevation))
                {
                    if (maxElevationSupported < editedElevationVal)
                        throw new NumberFormatException();
                    cityData.set(6, editedElevation);
                    geoDataChanged = 1;
                    cityData.set(0, String.valueOf(cityDataSource));
                }
            }
            catch (Exception someException)
            {
                // Even with invalid elevation the other edits are still saved below. Only finish()
                // is skipped, so the user stays on the screen with the toast.
                invalidElevation = true;
                NumeralHelper.getInstance(this);
                // The limit is shown in the user's native digits, formatted into the localized
                // message.
                String maxAllowedElevation = NumeralHelper.toNativeDigits(Integer.toString(maxElevationSupported));
                String toastIntro = getApplicationContext().getString(R.string.tooltip_elevation_support);
                String toastNotice = String.format(Locale.US, toastIntro, maxAllowedElevation);
                Toast.makeText(getApplicationContext(), toastNotice, Toast.LENGTH_SHORT).show();
            }

            // Olson timezone of the origin city.
            String editedOlsonTZ = (String)olsonTimezoneSpinner.getSelectedItem();
            String editedTZOffset = timezoneOffsetField.getText().toString().trim();
            // Only a changed Olson name stores the offset. Because the offset field follows the
            // spinner, it is always stored together with its name.
            if (!editedOlsonTZ.equals(originalTimezoneName))
            {
                cityData.set(7, editedOlsonTZ);
                cityData.set(8, editedTZOffset);
                geoDataChanged = 1;
                cityData.set(0, String.valueOf(cityDataSource));
            }

            // Store changes to city data into AppSettings. Then :-
            //   1. If lat, long, elevation or Olson timezone have been modified,
            //      clear the native cache.
            //   2. If this is first launch, go to the main screen after this.
            AppSettings.saveGeoData(getBaseContext(), cityData);
            if (1 == geoDataChanged)
            {
                // Native results depend on coordinates, elevation and timezone, so cached values
                // are dropped only when one of them changed.
                new DaNativeInterface(this).clearCache();
            }
            if (AppSettings.isFirstLaunch())
            {
                AppSettings.markFirstLaunchDone();
                Intent dpMainActivityIntent = new Intent(this, DpMainActivity.class);
                startActivity(dpMainActivityIntent);
            }
            if (!invalidElevation)
                finish();
        }
    }


    // GPS lookup can potentially take some time. Move it to an AsyncTask.
    private final class LocationLookupTask extends AsyncTask<Void, Void, Void>
    {
        // Filled by doInBackground and read by onPostExecute.
        private double latitude;
        private double longitude;
        private List<Address> addressList = new ArrayList<>();

        @Override
        protected final Void doInBackground(Void... myHappyKittensAndSlowExecution)
        {
            // Look up location using GPS (fine accuracy) & network lookup (coarse accuracy).
            LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
            // This runs off the main thread and stores the location and its address, which the
            // geocoder may fetch over the network; all UI work waits for onPostExecute.
            lastLocation = LocationProvider.getLastKnownLocation(locationManager);
            if (null != lastLocation)
            {
                // last known value of location from GPS.
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
            }
            else
            {
                // We weren't able to get a location even using the network.
                // Fall back to fixed default coordinates.
                latitude = 23.18333;
                longitude = 75.76667;
            }

            Geocoder geocoder = new Geocoder(DaCityAddActivity.this, Locale.US);
            try {
                // Asks for at most one address. On failure the empty list sends the flow to the
                // placeholder branch.
                addressList = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException someException) {
                // Geocoding failed; the address list stays empty.
            }
            return null;
        }

        @Override
        protected final void onPreExecute()
        {
            // Show a progress dialog.
            progressDialog = new ProgressDialog(DaCityAddActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.string_gps_location_message));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(0);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected final void onPostExecute(Void dummyVoidObject)
        {
            super.onPostExecute(dummyVoidObject);
            // Also require an Internet connection.
            if ((null != addressList) && (addressList.size() > 0) && (ConnectionChecker.isConnected(DaCityAddActivity.this)))
            {
                cityData = new ArrayList<>();
                // Both branches build entries 0 to 6 only, with source 0 and elevation 0. Entries
                // 7 and 8 come from the timezone matching below.
                cityData.add(0, Integer.toString(0));
                cityData.add(1, addressList.get(0).getLocality());
                cityData.add(2, addressList.get(0).getAdminArea());
                cityData.add(3, addressList.get(0).getCountryName());
                cityData.add(4, Double.toString(latitude));
                cityData.add(5, Double.toString(longitude));
                cityData.add(6, Integer.toString(0));
            }
            else
            {
                // Could not get a city name from our online search so far.
                // Use placeholder city and country names.
                ToastUtils.showToast(DaCityAddActivity.this, DaCityAddActivity.this.getString(R.string.string_no_internet_for_location));
                cityData = new ArrayList<>();
                cityData.add(0, Integer.toString(0));
                cityData.add(1, getString(R.string.city_name_placeholder));
                cityData.add(2, "");
                cityData.add(3, getString(R.string.country_name_placeholder));
                cityData.add(4, Double.toString(latitude));
                cityData.add(5, Double.toString(longitude));
                cityData.add(6, Integer.toString(0));
            }

            // Load the Olson timezones and pick the one matching the phone's own timezone.
            Calendar currentTime = Calendar.getInstance();
            TimeZone cityTimezone = currentTime.getTimeZone();
            // Matching uses the device's current timezone id. A match adds entries 7 and 8.
            loadOlsonTimezones(cityTimezone.getID());
            // If there was no match for the phone's timezone, fall back to Asia/Kolkata.
            if (cityData.size() <= 7)
            {
                cityData.add(7, "Asia/Kolkata");
                cityData.add(8, "5.5");
            }

            // Fill the screen with the city data.
            populateFields();
            progressDialog.dismiss();
        }
    }
}
