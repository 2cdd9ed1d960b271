package com.jalrovio.drikastrolib.kundali.model;

import android.content.Context;

import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.jni.StringConstants;
import com.jalrovio.drikastrolib.jni.TimeSetting;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * This is to maintain a collection (table) of the users Kundali objects.
 * This is used to represent a single data in that table.
 */
public final class KundaliData implements Serializable {

    // Check if two KundaliData objects are for the exact same person and details.
    public static boolean isSameKundali(final KundaliData first,
                                        final KundaliData second) {
        // Two records match only when every field is equal. A null note on the second record
        // always gives false. The first record's fields must be non-null.
        return  // Check if names are identical.
                first.name.equals(second.name) &&
                // Check if geo_data is identical.
                first.geoData.equals(second.geoData) &&
                // Check if date_time is identical.
                first.dateTime.equals(second.dateTime) &&
                // Check if Gender is identical.
                first.gender.equals(second.gender) &&
                // Check if Ayanamsha is identical.
                first.ayanamsha.equals(second.ayanamsha) &&
                // Check if the note is identical.
                (second.note != null) &&
                first.note.equals(second.note);
    }

    // DB properties.
    public long rowId = -1;
    public String name = null;
    public Gender gender = Gender.kMale;
    public String note = "";
    public TimeSetting dateTime;
    public GeoLocation geoData;
    public Ayanamsha ayanamsha = Ayanamsha.kAyanamshaNone;
    // Generic properties.
    public boolean enabled = false;

    // Extractor for date-time in natural form.
    public final String getDateTime() {
        // The label is expected as three "/"-separated parts and is rebuilt in reverse order. For
        // example, "C/B/A" with time T gives "A-B-C T". This is the form setDateTime parses back.
        String[] comps = dateTime.label.split("/");
        // This also overwrites dateTime.title as a side effect of the getter.
        dateTime.title = comps[2] + "-" + comps[1] + "-" + comps[0] + " "
                + dateTime.time;
        return dateTime.title;
    }

    // Wrapper to set the GeoLocation from serialized format.
    public final void setGeoData(final String dbString) {
        // This replaces whatever location the constructor set with the stored one.
        geoData.fromSerialized(dbString);
    }

    // Setter for date-time in standard format.
    public final void setDateTime(final String standardString) {
        // The input must hold a date part, then the delimiter, then a time part. Fewer parts
        // throws ArrayIndexOutOfBoundsException.
        String[] comps1 = standardString.split(StringConstants.spaceDelimiter);
        dateTime.setTime(comps1[1]);
        String[] comps2 = comps1[0].split("-");
        // The input date "A-B-C" becomes the label "C/B/A", which is the inverse of getDateTime.
        dateTime.label = comps2[2] + "/" + comps2[1] + "/" + comps2[0];
    }

    // Remove any occurrences of hyphens from the name.
    public final void setName(final String inputName) {
        // A null name stays null, and every "-" becomes a space.
        name = (inputName == null) ? null : inputName.replace("-", " ");
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);
        // Determine the fields declared in this class only (no fields of super classes).
        Field[] fields = this.getClass().getDeclaredFields();
        // Static fields are listed as well, since getDeclaredFields returns them too.
        for (Field field : fields) {
            result.append(" ");
            try {
                result.append(field.getName());
                result.append(": ");
                result.append(field.get(this));
            } catch (IllegalAccessException ex) {
                // On failure the field name is still written, followed by an empty value.
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");
        return result.toString();
    }


    // Constructor.
    public KundaliData() {
        // This uses the default location. loadKundali relies on this constructor and then
        // overwrites the location from the stored string.
        geoData = new GeoLocation(); // Default.
        dateTime = new TimeSetting();
    }

    // Constructor.
    public KundaliData(final Context context) {
        // The location is built from the given context instead of the default.
        geoData = new GeoLocation(context);
        dateTime = new TimeSetting();
    }
}
