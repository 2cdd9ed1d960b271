package com.jalrovio.drikastrolib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalrovio.drikastrolib.util.StreamReader;
import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.horoscopematch.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This singleton class works as a singleton class for complete app.
 * This holds all the user preferences.
 */
public final class AppSettings implements Serializable {
    /**
     * Singleton instance of this class.
     */
    private static AppSettings instance = null;

    /**
     * Indicates if intial app setup needs to be done.
     */
    private static boolean firstLaunch = true;

    /**
     * Indicates if user has ads free subscription.
     */
    private static boolean adsFree = false;
    /**
     * Saved location of the user.
     */
    private static GeoLocation astroData;
    /**
     * Type of calendar to be used by user.
     * Format = "purnimanta" | "amanta".
     */
    private static String calendarType = null;
    private static String themeStyle = null;
    /**
     * Language for this app (Hindi, Bengali, etc.)
     */
    private static String language = null;
    /**
     * Theme for this app (Red, Green, etc.)
     */
    private static String theme = null;
    /**
     * To store app preferences.
     */
    private static SharedPreferences prefs = null;
    /**
     * Key used to store first launch.
     */
    private static String firstLaunchKey = null;
    /**
     * Key to save Ads free subscription flag.
     */
    private static String adsFreeKey = null;
    /**
     * Key used to store calendar type.
     */
    private static String calendarTypeKey = null;
    /**
     * Key to store place location for this user
     */
    private static String geoDataKey = null;

    /**
     * Key used to store language.
     */
    private static String languageKey = null;
    /**
     * Key used to store theme.
     */
    private static String themeKey = null;

    /**
     * Get the single instance of this class.
     *
     * @return Singleton instance AppSettings class.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
            firstLaunch = prefs.getBoolean(firstLaunchKey, true);
            adsFree = prefs.getBoolean(adsFreeKey, false);
            String locationData = prefs.getString(geoDataKey, null);

            astroData = new GeoLocation();

            /*If Null, then set all Ujjain related settings*/
            if (TextUtils.isEmpty(locationData)) {
                astroData.placeId = 8633;
                astroData.latitude = 23.18239;
                astroData.longitude = 75.77643;
                astroData.elevation = 494;
                astroData.timeZoneOffset = +5.5;
                astroData.timeZoneName = "Asia/Kolkata";
                astroData.city = "Ujjain";
                astroData.state = "Madhya Pradesh";
                astroData.country = "India";
            } else {
                astroData.fromSerialized(locationData);
            }

            calendarType = prefs.getString(calendarTypeKey, "purnimanta");
            language = prefs.getString(languageKey, "en");
            theme = prefs.getString(themeKey, "Classic");
            themeStyle = "Modern";
        }

        return instance;
    }

    /**
     * Private constructor. To avoid direct instantiation.
     */
    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(
                context.getResources().getString(R.string.app_preference_storage_key), Context.MODE_PRIVATE);
        firstLaunchKey = context.getResources().getString(R.string.key_sp_first_launch);
        adsFreeKey = context.getResources().getString(R.string.key_sp_ads_free_subscription);
        geoDataKey = context.getResources().getString(R.string.key_sp_geo_data);
        calendarTypeKey = context.getResources().getString(R.string.key_sp_calendar_type);
        languageKey = context.getResources().getString(R.string.key_sp_app_language);
        themeKey = context.getResources().getString(R.string.key_sp_app_theme);
    }

    /**
     * Save location data to shared preference.
     * On first launch the calendar type is also chosen from the state.
     */
    public static void saveGeoData(Context context, ArrayList<String> geoData) {
        String state;
        boolean isStateValid;
        SharedPreferences.Editor edit = prefs.edit();

        astroData.placeId = Integer.parseInt(geoData.get(0));
        astroData.city = geoData.get(1);

        if (astroData.city.trim().length() == 0) {
            astroData.city = context.getString(R.string.city_name_placeholder);
        }

        astroData.state = geoData.get(2);

        astroData.country = geoData.get(3);

        if (astroData.country.trim().length() == 0) {
            astroData.country = context.getString(R.string.country_name_placeholder);
        }

        astroData.latitude = Double.parseDouble(geoData.get(4));
        astroData.longitude = Double.parseDouble(geoData.get(5));
        astroData.elevation = Double.parseDouble(geoData.get(6));

        astroData.timeZoneName = geoData.get(7);

        astroData.timeZoneOffset = Double.parseDouble(geoData.get(8));

        String geoLoc = astroData.toSerialized();
        edit.putString(geoDataKey, geoLoc);

        //MUST be done only for first launch. Then stored in sharedPref & never changed.
        if (firstLaunch) {
            state = geoData.get(2);

            isStateValid = state.equalsIgnoreCase("Kerala") || state.equalsIgnoreCase("Karnataka")
                    || state.equalsIgnoreCase("Andhra Pradesh") || state.equalsIgnoreCase("Telangana")
                    || state.equalsIgnoreCase("Tamil Nadu") || state.equalsIgnoreCase("Maharashtra");

            if (isStateValid) {
                calendarType = "amanta";
                edit.putString(calendarTypeKey, calendarType);
            } else if (state.equalsIgnoreCase("Gujarat")) {
                calendarType = "amanta";
                edit.putString(calendarTypeKey, calendarType);
            }

            edit.putBoolean(firstLaunchKey, false);
        }

        edit.apply();
    }

    public static void setLanguage(String language) {
        AppSettings.language = language;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(languageKey, AppSettings.language);
        edit.apply();
    }

    /**
     * Save ads free subscription flag to shared preference.
     *
     * @param flag boolean value to be saved.
     */
    public static void setAdsFree(boolean flag) {
        adsFree = flag;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(adsFreeKey, flag);
        edit.apply();
    }

    /**
     * Function to get first launch flag.
     *
     * @return boolean indicating if this is first launch for the app.
     */
    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * Sets the first launch as false, and save it to shared preference.
     */
    public static void markFirstLaunchDone() {
        firstLaunch = false;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(firstLaunchKey, firstLaunch);
        edit.apply();

        File xmlFile = new File("/data/data/com.jalrovio.horoscope/shared_prefs/"
                + "com.jalrovio.horoscope.xml");

        try {
            if (!xmlFile.exists()) return;

            FileInputStream inFile = new FileInputStream(xmlFile);
            String sharedPreferences = StreamReader.readString(inFile);
            inFile.close();

            Log.d("DrikAstro", "/data/data/com.jalrovio.horoscope/shared_prefs/com" +
                    ".jalrovio" +
                    ".horoscope.xml Shared preference are : " + sharedPreferences);
        } catch (Exception e) {
        }
    }

    public static void applyLocale(Context context) {
        // change locale
        Locale locale = new Locale(language, "IN");
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void setTheme(String theme) {
        AppSettings.theme = theme;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(themeKey, AppSettings.theme);
        edit.apply();
    }

    public static String getLanguageName(Context context) {
        String languageName = null;

        if (AppSettings.language.equalsIgnoreCase("bn")) {
            languageName = context.getResources().getString(R.string.language_option_bengali);
        } else if (AppSettings.language.equalsIgnoreCase("en")) {
            languageName = context.getResources().getString(R.string.language_option_english);
        } else if (AppSettings.language.equalsIgnoreCase("hi")) {
            languageName = context.getResources().getString(R.string.language_option_hindi);
        } else if (AppSettings.language.equalsIgnoreCase("gu")) {
            languageName = context.getResources().getString(R.string.language_option_gujarati);
        } else if (AppSettings.language.equalsIgnoreCase("kn")) {
            languageName = context.getResources().getString(R.string.language_option_kannada);
        } else if (AppSettings.language.equalsIgnoreCase("ml")) {
            languageName = context.getResources().getString(R.string.language_option_malayalam);
        } else if (AppSettings.language.equalsIgnoreCase("mr")) {
            languageName = context.getResources().getString(R.string.language_option_marathi);
        } else if (AppSettings.language.equalsIgnoreCase("or")) {
            languageName = context.getResources().getString(R.string.language_option_oriya);
        } else if (AppSettings.language.equalsIgnoreCase("ta")) {
            languageName = context.getResources().getString(R.string.language_option_tamil);
        } else if (AppSettings.language.equalsIgnoreCase("te")) {
            languageName = context.getResources().getString(R.string.language_option_telugu);
        }

        return languageName;
    }

    /**
     * Function to get ads free status.
     *
     * @return Flag indicating the ads free subscription.
     */
    public static boolean isAdsFree() {
        return adsFree;
    }

    /**
     * Function to get saved place id.
     *
     * @return place id saved by user.
     */
    public static int getPlaceId() {
        return astroData.placeId;
    }

    /**
     * Function to get saved theme.
     *
     * @param context Current context
     * @return Theme saved by user as a String value (blue | green | red)
     */
    public static String getThemeName(Context context) {
        String themeName = null;

        if (AppSettings.theme.equalsIgnoreCase("Blue")) {
            themeName = context.getResources().getString(R.string.theme_option_blue);
        } else if (AppSettings.theme.equalsIgnoreCase("Green")) {
            themeName = context.getResources().getString(R.string.theme_option_green);
        } else if (AppSettings.theme.equalsIgnoreCase("Red")) {
            themeName = context.getResources().getString(R.string.theme_option_red);
        } else if (AppSettings.theme.equalsIgnoreCase("Classic")) {
            themeName = context.getResources().getString(R.string.theme_option_classic);
        }

        return themeName;
    }

    /**
     * Function to get saved timezone offset.
     *
     * @return Timezone offset (+5:30 etc.).
     */
    public static double getTimezoneOffset() {
        return astroData.timeZoneOffset;
    }

    /**
     * Function to get saved language.
     *
     * @return Language saved by user as a String value (hindi | bengali).
     */
    public static String getLanguage() {
        return AppSettings.language;
    }

    public static String getTheme() {
        return AppSettings.theme;
    }

    /**
     * Function to get elevation of particular city.
     *
     * @return elevation of city.
     */
    public static double getElevation() {
        return astroData.elevation;
    }

    /**
     * Function to get Longitude. Ex: 88.
     *
     * @return longitude of city.
     */
    public static double getLongitude() {
        return astroData.longitude;
    }

    /**
     * Function to get latitude.
     *
     * @return latitude of city.
     */
    public static double getLatitude() {
        return astroData.latitude;
    }

    /**
     * Function to get timezone name of particular city. Ex: Asia/Kolkata.
     *
     * @return timezone name.
     */
    public static String getTimezoneName() {
        return astroData.timeZoneName;
    }

    /**
     * Function to get Country Name. Ex: India.
     *
     * @return country name.
     */
    public static String getCountry() {
        return astroData.country;
    }

    /**
     * Function to get State Name. Ex: Kerala.
     *
     * @return state name.
     */
    public static String getState() {
        return astroData.state;
    }

    /**
     * Function to get City Name. Ex: Palakkad.
     *
     * @return city name.
     */
    public static String getCity() {
        return astroData.city;
    }
}
