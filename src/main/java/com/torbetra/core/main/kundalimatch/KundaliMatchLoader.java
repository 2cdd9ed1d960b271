package com.torbetra.core.main.kundalimatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.jni.TimeSetting;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.match.db.records.BirthPlace;
import com.jalrovio.drikastrolib.database.kundali.match.MatchConstants;
import com.jalrovio.drikastrolib.database.kundali.match.MatchDbHelper;
import com.jalrovio.drikastrolib.database.kundali.match.MatchUtils;
import com.jalrovio.drikastrolib.match.db.records.PersonDetails;
import com.jalrovio.drikastrolib.database.kundali.match.PersonRecord;
import com.jalrovio.horoscopematch.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the installed and the previously saved app version, and turns stored person records into
 * saved kundalis. The dbHelper, matchedDbHelper and kundaliDatabase fields are never set here, so
 * they must be assigned before saveKundalis runs.
 */
public final class KundaliMatchLoader {

    /* Holds the context of the current state of the application. */
    public Context context;

    /* The version name of the application. */
    public String versionName;

    /* The version code of the application. */
    public int versionCode;

    /* The saved version code of the application. */
    public int savedVersionCode;

    /* The saved version name of the application. */
    public String savedVersionName;

    /* Stores information about app version updates. */
    public SharedPreferences preferences;

    /* Receives the kundalis built from the stored person records. */
    public KundaliDatabase kundaliDatabase;

    /* Performs database operations. */
    public MatchDbHelper dbHelper;

    /* Matched kundali database helper. */
    public MatchedKundaliDbHelper matchedDbHelper;

    /**
     * Creates a loader for starting the kundali processing service.
     * @param context Holds information about the current state of the activity.
     */
    public KundaliMatchLoader(Context context) {

        this.context = context;

        // Get the version code and name of the app.
        String packageName = this.context.getPackageName();
        PackageManager packageManager = this.context.getPackageManager();
        try {
            // Flags 0 asks for no extra package data. If the package is not found, versionName
            // stays null and versionCode stays 0.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            this.versionName = packageInfo.versionName;
            this.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {}

        // Retrieve the version code and name of the app saved in shared preferences.
        String appPrefStorageKey = this.context.getResources().
                getString(R.string.app_preference_storage_key);
        // MODE_PRIVATE keeps the preference file readable only by this app.
        this.preferences = this.context.getSharedPreferences(appPrefStorageKey,
                Context.MODE_PRIVATE);
        String storedVersionCodeKey = this.context.getResources().
                getString(R.string.key_sp_version_code_intval);
        String storedVersionNameKey = this.context.getResources().
                getString(R.string.key_sp_version_code);
        // -108 is returned when no version code has been saved yet, so callers can tell a first
        // run from a stored value.
        this.savedVersionCode = this.preferences.getInt(storedVersionCodeKey, -108);
        // A null saved name likewise means no version name has been stored yet.
        this.savedVersionName = this.preferences.getString(storedVersionNameKey, null);

    }

    /**
     * Finds UTC time offset of a timezone from its name.
     *
     * @param timeZoneName Name of timezone from which the offset is taken.
     * @return UTC timezone offset in hours.
     */
    public float findUtcOffset(String timeZoneName) {
        // Stays 0.0 if no line matches, so an unknown zone name is treated as UTC rather than
        // raising an error.
        float offset = 0.0f;

        InputStream olsonZones = this.context.getResources().
                openRawResource(R.raw.dp_olson_tz);
        // Each line of the raw resource is split on '|'. Field 1 holds the zone name and field 2
        // its offset in hours, for example "x|Asia/Kolkata|5.5" gives 5.5. A line with fewer than
        // three fields throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(olsonZones))) {
            String line = reader.readLine();
            while (line != null) {
                String[] content = line.split("\\|");
                // The name comparison ignores case, and the first matching line wins.
                if (content[1].equalsIgnoreCase(timeZoneName)) {
                    offset = Float.parseFloat(content[2]);
                    break;
                }
                line = reader.readLine();
            }
        } catch(IOException ignored) {}
        // An IOException part way through returns whatever offset was found so far, usually 0.0.
        return offset;
    }

    /**
     * Builds and stores a kundali for every listed person record, then removes the record
     * from the person table.
     */
    public final void saveKundalis(ArrayList<ArrayList<String>> kundaliMatches, Gender gender) {
        // Initialize variables.
        new MatchUtils();
        // Declared outside the loop, but each iteration assigns a fresh instance before use.
        GeoLocation geoLocation;
        TimeSetting timeSetting;
        // Get the kundalis to be saved.
        for (ArrayList<String> kundaliMatch : kundaliMatches) {
            // This is the pair identifier for two people:
            long pairId = Integer.parseInt(kundaliMatch.get(0));
            // Get the person details of the associated person pair from the database.
            dbHelper.matchedKundali = new MatchUtils();
            // Filled per row but never read after the loop. Its add(0)/add(1) inserts push earlier
            // entries back when more than one row matches.
            ArrayList<Object> personParts = new ArrayList<>();
            PersonDetails details = new PersonDetails();
            BirthPlace place = new BirthPlace();
            PersonRecord person = new PersonRecord();
            // The id is concatenated into the SQL. pairId comes from Integer.parseInt, so a
            // non-numeric first element throws NumberFormatException before any query runs.
            Cursor cursor = dbHelper.getReadableDatabase()
                    .rawQuery("select * from person where id=" + Integer.toString((int) pairId, 10), null);
            // If no row matches, details and place keep their empty defaults, and person.ayanamsha
            // stays unset before the comparisons below.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // When several rows share the id, each row overwrites the same objects, so the
                // last row's values are the ones used.
                do {
                    details.name = cursor.getString(1);
                    details.gender = cursor.getString(2);
                    details.birthDate = cursor.getString(3);
                    details.birthTime = cursor.getString(4);
                    place.city = cursor.getString(5);
                    place.state = cursor.getString(6);
                    place.country = cursor.getString(7);
                    // Latitude is stored as degrees|minutes|seconds|direction.
                    String[] latitudeParts = cursor.getString(8).split("\\|");
                    // Each coordinate column must hold four '|' separated parts, otherwise
                    // indexing throws ArrayIndexOutOfBoundsException.
                    place.latitudeDegrees = latitudeParts[0];
                    place.latitudeMinutes = latitudeParts[1];
                    place.latitudeSeconds = latitudeParts[2];
                    place.latitudeDirection = latitudeParts[3];
                    // Longitude is stored as degrees|minutes|seconds|direction.
                    String[] longitudeParts = cursor.getString(9).split("\\|");
                    place.longitudeDegrees = longitudeParts[0];
                    place.longitudeMinutes = longitudeParts[1];
                    place.longitudeSeconds = longitudeParts[2];
                    place.longitudeDirection = longitudeParts[3];
                    // Keeps the raw, unsplit longitude string next to its parsed parts.
                    place.longitudeText = cursor.getString(9);
                    place.timeZoneName = cursor.getString(10);
                    // Column 11 is an index into ayanamshaLabels and must be within that array's
                    // bounds.
                    person.ayanamsha = MatchConstants.ayanamshaLabels[cursor.getInt(11)];
                    personParts.add(0, details);
                    personParts.add(1, place);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            person.birthData = details;
            person.place = place;
            // Build the person's kundali.
            KundaliData kundaliData = new KundaliData();
            kundaliData.setName(person.birthData.name);
            kundaliData.gender = gender;
            timeSetting = new TimeSetting();
            timeSetting.label = person.birthData.birthDate;
            // Seconds are appended, for example a stored "14:30" becomes "14:30:00".
            timeSetting.time = person.birthData.birthTime + ":00";
            geoLocation = new GeoLocation();
            geoLocation.city = person.place.city;
            geoLocation.state = person.place.state;
            geoLocation.timeZoneName = person.place.timeZoneName;
            String latitude = MatchUtils.toDecimalDegrees(
                    person.place.latitudeDegrees,
                    person.place.latitudeMinutes,
                    person.place.latitudeSeconds,
                    person.place.latitudeDirection);
            // toDecimalDegrees must return a parseable number, otherwise parseDouble throws.
            geoLocation.latitude = Double.parseDouble(latitude);
            String longitude = MatchUtils.toDecimalDegrees(
                    person.place.longitudeDegrees,
                    person.place.longitudeMinutes,
                    person.place.longitudeSeconds,
                    person.place.longitudeDirection);
            geoLocation.longitude = Double.parseDouble(longitude);
            geoLocation.country = person.place.country;
            geoLocation.timeZoneOffset =
                    findUtcOffset(person.place.timeZoneName);
            // Only the first four labels map to an Ayanamsha. Any other label leaves the
            // KundaliData default in place.
            if (person.ayanamsha
                    .equalsIgnoreCase(MatchConstants.ayanamshaLabels[0])) {
                kundaliData.ayanamsha = Ayanamsha.kAyanamshaChitraPaksha;
            } else if (person.ayanamsha
                    .equalsIgnoreCase(MatchConstants.ayanamshaLabels[1])) {
                kundaliData.ayanamsha = Ayanamsha.kAyanamshaBVRamana;
            } else if (person.ayanamsha
                    .equalsIgnoreCase(MatchConstants.ayanamshaLabels[2])) {
                kundaliData.ayanamsha = Ayanamsha.kAyanamshaKrishnamurtiPaddhati;
            } else if (person.ayanamsha
                    .equalsIgnoreCase(MatchConstants.ayanamshaLabels[3])) {
                kundaliData.ayanamsha = Ayanamsha.kAyanamshaTropical;
            }
            kundaliData.dateTime = timeSetting;
            kundaliData.geoData = geoLocation;
            // The kundali is saved before its person row is deleted, so a failure in between
            // leaves the record in place for the next run.
            kundaliDatabase.insertKundali(kundaliData);
            // Remove these entries from the person database.
            dbHelper.getWritableDatabase().execSQL("delete from person where id="+pairId);
        }
    }

}
