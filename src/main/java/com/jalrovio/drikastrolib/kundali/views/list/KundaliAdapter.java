package com.jalrovio.drikastrolib.kundali.views.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovio.drikastrolib.date.DateFormatter;
import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.views.form.input.AyanamshaSection;
import com.jalrovio.drikastrolib.store.LocalDataStore;
import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.horoscopematch.R;

import java.util.Locale;

/**
 * Base list adapter that binds one KundaliData onto a row view; subclasses supply the count, items
 * and row views.
 */
public class KundaliAdapter extends BaseAdapter {
    protected DateFormatter dateHelper;
    protected NumeralHelper numeralHelper;
    public Context context;
    private LayoutInflater inflater;

    public KundaliAdapter(Context context) {
        this.context = context;

        // Shared date formatter, created on first use
        if (null == DateFormatter.instance) {
            // The formatter is shared through a static field and built with the first adapter's
            // context.
            DateFormatter.instance = new DateFormatter(this.context);
        }
        dateHelper = DateFormatter.instance;
        numeralHelper = NumeralHelper.getInstance(this.context);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Return the number of items in the Adapter
    @Override
    public int getCount() {
        return 0;
    }

    // Return the data item at position
    @Override
    public Object getItem(int position) {
        return null;
    }

    // Use the default.  You can use the resource id of the row being bound
    // as the id for the item
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Return an AdapterView to display at *position*
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This get's implemented by the derived class
        return null;
    }

    public final void bindView(View view, KundaliData item) {
        // Get references to the views within the given layout
        TextView textKundaliName = (TextView) view.findViewById(R.id.textview_kundali_name);

        textKundaliName.setText(item.name);
        // Set the gender symbols also if possible
        Gender gender = item.gender;
        // Any gender other than male or female gets no icon; 0 clears the left drawable.
        int genderIconId = 0;
        if (Gender.kMale == gender) {
            genderIconId = R.mipmap.icon_hm_male;
        } else if (Gender.kFemale == gender) {
            genderIconId = R.mipmap.icon_hm_female;
        }
        textKundaliName.setCompoundDrawablesWithIntrinsicBounds(genderIconId, 0, 0, 0);
        textKundaliName.setCompoundDrawablePadding(20);

        LinearLayout geoDataLinearLayout = (LinearLayout) view.findViewById(R.id.layout_kundali_location_data);

        // Check if we can add geo data to the views
        if (null == geoDataLinearLayout) {
            // Add a linear layout that holds the child geo data views
            geoDataLinearLayout = (LinearLayout) inflater.inflate(R.layout.kundali_location_details_layout,
                    null, false);
            // Add the linear layout to the placeholder linear layout
            LinearLayout linearLayoutGeoInfoPlaceholder = (LinearLayout) view.findViewById(R.id.layout_geo_info_placeholder);
            linearLayoutGeoInfoPlaceholder.addView(geoDataLinearLayout);
        }

        // Get the references for the geo data text views
        TextView textKundaliPlace = (TextView) geoDataLinearLayout.findViewById(R.id.textview_location_value);
        TextView textLatitude = (TextView) geoDataLinearLayout.findViewById(R.id.textview_geo_latitude_value);
        TextView textLongitude = (TextView) geoDataLinearLayout.findViewById(R.id.textview_geo_longitude_value);
        TextView textTimezone = (TextView) geoDataLinearLayout.findViewById(R.id.textview_geo_timezone_value);

        String place = "";
        String latitude = "";
        String longitude = "";
        String timezone = "";
        String dateTime = "";

        // Map the geo data into the display items
        GeoLocation geoLocation = item.geoData;

        // Lookup state and timezone name for given locationId
        Integer placeId = geoLocation.placeId;
        // The geo location's place id is the key for the stored state and time zone names;
        // the geo location's own names are the fallback when no stored name exists.
        String stateName = LocalDataStore.getStateName(placeId);
        String zoneName = LocalDataStore.getTimeZoneName(placeId);
        if (null == stateName) {
            // Use the geo location name data provided
            stateName = geoLocation.city;
        }
        if (null == zoneName) {
            // Use the geo location name data provided
            zoneName = geoLocation.country;
        }

        // <state_name>, <timezone_name>
        place = stateName + ", " + zoneName;
        latitude = String.format(Locale.US, "%.2f", geoLocation.latitude) + ", ";
        longitude = String.format(Locale.US, "%.2f", geoLocation.longitude);

        // Convert hours to hours:mins
        String timezoneTxt = Double.toString(geoLocation.timeZoneOffset);
        // Double.toString always contains a dot here, for example 5.5 gives "5.5" and -3.0 gives
        // "-3.0".
        String[] parts = timezoneTxt.split("\\.");
        // Get the first string marking the number of hours
        String hours = parts[0];
        // Remove +ve or -ve sign from the timezone string
        hours = hours.replaceAll("[+-]","");
        // Get mins value from the 2nd string if possible
        int mins = 0;
        if (1 < parts.length) {
            // Fraction digits times 60; the first 2 digits give the minutes, e.g. 5 -> 300 -> 30
            mins = Integer.parseInt(parts[1]) * 60;
        }
        // Tag on the sign of the previously removed in case required
        if (timezoneTxt.contains("-")) {
            // Negative offset
            timezoneTxt = "-";
        } else {
            // Positive offset
            timezoneTxt = "+";
        }

        // Format hours string, convert to int, so that 05 can become 5
        timezoneTxt += String.format(Locale.US, "%02d", Integer.parseInt(hours));

        // Add the minutes string if needed
        timezoneTxt += ":";
        // 2 digit padding with leading 0
        String temp = String.format(Locale.US, "%02d", mins);
        // Take 1st 2 digits to get the minutes
        temp = temp.substring(0, 2);
        // A fraction of 0 gives "00", so whole-hour offsets show ":00".
        timezoneTxt += temp;

        // <timezone_hours>:<timezone_mins>
        timezone = geoLocation.timeZoneName + ", " + NumeralHelper.toNativeDigits(timezoneTxt);

        // Set geo location
        LinearLayout latitudeLongitudeLinearLayout = (LinearLayout) geoDataLinearLayout.findViewById(R.id.linear_layout_latitude_longitude);
        LinearLayout olsonTimezoneLinearLayout = (LinearLayout) geoDataLinearLayout.findViewById(R.id.linear_layout_olson_timezone);
        textKundaliPlace.setText(place);
        // When coordinates are hidden, the coordinate and time zone rows are hidden and their text
        // views are left unchanged.
        if (!item.enabled) {
            textLatitude.setText(NumeralHelper.toNativeDigits(latitude));
            textLongitude.setText(NumeralHelper.toNativeDigits(longitude));
            textTimezone.setText(timezone);
            latitudeLongitudeLinearLayout.setVisibility(View.VISIBLE);
            olsonTimezoneLinearLayout.setVisibility(View.VISIBLE);
        } else {
            latitudeLongitudeLinearLayout.setVisibility(View.GONE);
            olsonTimezoneLinearLayout.setVisibility(View.GONE);
        }

        // Set ayanamsha if required
        Ayanamsha ayanamshaType = item.ayanamsha;
        LinearLayout ayanamshaRootLinearLayout = (LinearLayout) geoDataLinearLayout.findViewById(R.id.layout_ayanamsha);
        // Neither no ayanamsha nor Chitra Paksha shows the ayanamsha row; any other type shows its
        // localized name.
        if ((Ayanamsha.kAyanamshaNone != ayanamshaType) && (Ayanamsha.kAyanamshaChitraPaksha != ayanamshaType)) {
            ayanamshaRootLinearLayout.setVisibility(View.VISIBLE);
            // Get the localized ayanamsha name
            String ayanamshaName = context.getString(AyanamshaSection.getAyanamshaLabelResId(ayanamshaType));
            // Get text view holding the ayanamsha value
            TextView ayanamshaValueTextView = (TextView) geoDataLinearLayout.findViewById(R.id.textview_ayanamsha_value);
            // Display the ayanamsha type (localized) to the user
            ayanamshaValueTextView.setText(ayanamshaName);
        } else {
            ayanamshaRootLinearLayout.setVisibility(View.GONE);
        }

        // <date> at <time>
        String date = item.dateTime.label;
        String time = item.dateTime.time;

        // Format date and time
        date = DateFormatter.formatDate(date);
        time = DateFormatter.formatTime(context, time);

        // Result reads "<date> at <time>" with the localized word for "at".
        dateTime = date + " " + context.getString(R.string.string_at) + " " + time;
        TextView textKundaliDateTime = (TextView) view.findViewById(R.id.textview_kundali_date_time);
        textKundaliDateTime.setText(dateTime);
    }

}
