package com.jalrovio.drikastrolib.utm;

import android.content.Context;
import android.net.Uri;

import com.jalrovio.drikastrolib.store.LocalDataStore;
import com.jalrovio.drikastrolib.settings.AppSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * This class is used to generate campaign links used for UTM analysis
 *
 * We will set the 'utm_source', 'utm_medium' and 'utm_campaign'
 * on the links opened from the app.
 **/
public final class UtmLinkBuilder {

    //region Private Members

    //LocalDataStore
    private LocalDataStore dataStore;
    //AppSettings
    private AppSettings appSettings;
    //Instance of the UtmLinkBuilder
    private static UtmLinkBuilder instance;

    private String medium;
    private String source;
    private String campaign;

    //Constructor
    private UtmLinkBuilder(Context context){
        dataStore = LocalDataStore.getInstance(context);
        appSettings = AppSettings.getInstance(context);
        //"dp_app" is the value for the "utm_medium"
        medium= "dp_app";
        //"dp_android" is the value for the "utm_source"
        source= "dp_android";
        //"dp_app_torbetra" is the value for the "utm_campaign"
        campaign = "dp_app_torbetra";
    }

    //endregion

    //region Public Methods

    /**
     * Same instance is used for the app
     * @param context - App Context
     * @return UtmLinkBuilder
     */
    public static UtmLinkBuilder getInstance(Context context) {
        // Lazy singleton without synchronization; the first caller's context is kept for the life
        // of the process.
        if (instance == null) {
            // Passing an activity context here keeps that activity referenced by the static
            // instance.
            instance = new UtmLinkBuilder(context);
        }
        return instance;
    }

    /**
     Method to append utm link to the provided URL
     * @param url - Url to add the utm to
     * @return updated utm url
     */
    public String appendUtmParams(String url) {
        int placeId = AppSettings.getPlaceId();
        StringBuilder linkBuilder = new StringBuilder();
        // The URL is assumed to have no query string, because parameters begin with "?"; a URL
        // that already has one gets a second "?".
        linkBuilder.append(url);
        // A place id of zero or less means no stored place, so the full location is sent instead.
        if (placeId<=0){
            linkBuilder.append("?l=0");
            // City, state and country are URL encoded, so spaces, "&" or other letters in them
            // stay inside their parameter.
            linkBuilder.append("&usr_city="  + Uri.encode(AppSettings.getCity()));
            linkBuilder.append("&usr_state=" + Uri.encode(AppSettings.getState()));
            linkBuilder.append("&usr_country=" + Uri.encode(AppSettings.getCountry()));
            // Coordinates are given to four decimals with a decimal point in every locale, for
            // example 28.61394 becomes "28.6139"; a value below 1 in magnitude has no leading
            // zero, as in ".5000".
            DecimalFormat df = new DecimalFormat("#.0000", DecimalFormatSymbols.getInstance(Locale.US));
            String latitude = df.format(AppSettings.getLatitude());
            String longitude = df.format(AppSettings.getLongitude());
            linkBuilder.append("&usr_latitude="  + latitude);
            linkBuilder.append("&usr_longitude=" + longitude);
            String timezone = AppSettings.getTimezoneName();
            try {
                // Timezone names contain "/", which is encoded as "%2F".
                timezone = URLEncoder.encode(timezone, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // keep the unencoded timezone name
            }
            linkBuilder.append("&usr_timezone=" + timezone);
            linkBuilder.append("&rawOffset="  + AppSettings.getTimezoneOffset());
        }else {
            // With a known place only the place id is sent, as in "?l=1261481".
            linkBuilder.append("?l=" + placeId);
        }
        // The UTM parameters are appended in every case.
        linkBuilder.append("&utm_source=" + source);
        linkBuilder.append("&utm_medium=" + medium);
        linkBuilder.append("&utm_campaign=" + campaign);
        return linkBuilder.toString();
    }

    //endregion
}
