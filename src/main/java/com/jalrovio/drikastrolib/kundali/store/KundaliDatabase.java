package com.jalrovio.drikastrolib.kundali.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;

/**
 * This subclass of SQLiteOpenHelper manages the Kundali database.
 */
public final class KundaliDatabase extends SQLiteOpenHelper {

    // Constants.
    private static final String kKundaliTableName = "kundali";
    // Column names.
    private static final String kColumnIdKey = "_id";
    private static final String kColumnNameKey = "name";
    private static final String kColumnGenderKey = "gender";
    private static final String kColumnDateTimeKey = "date_time";
    private static final String kColumnGeoDataKey = "geo_data";
    private static final String kColumnAyanamshaKey = "ayanamsha";
    private static final String kColumnNoteKey = "note";

    // Enable singleton pattern.
    private static KundaliDatabase instance;

    // Prevents instantiation
    private KundaliDatabase(final Context context) {
        // Version 2 is the current schema. A version-1 database goes through onUpgrade, and a
        // fresh one through onCreate.
        super(context, "JalroVioKundali.db", null, 2);
    }

    // Provide a suitable instance for this singleton.
    public static KundaliDatabase getInstance(Context context) {
        // The first caller's context is kept. Contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new KundaliDatabase(context);
        }
        return instance;
    }

    // Provides a writable SQLite handle to perform create operation.
    public final long insertKundali(final KundaliData kundaliData) {
        // Create a writable database handle.
        SQLiteDatabase db = getWritableDatabase();
        // Create set of values for the SQL operation.
        ContentValues kundaliValues = new ContentValues();
        // Populate values appropriately.
        kundaliValues.put(kColumnNameKey, kundaliData.name);
        // The gender and ayanamsha codes are read back as enum ordinals in loadKundali, so each
        // code must equal its enum's ordinal.
        kundaliValues.put(kColumnGenderKey, kundaliData.gender.code);
        kundaliValues.put(kColumnNoteKey, kundaliData.note);
        // This stores the "A-B-C time" form that setDateTime parses when loading.
        kundaliValues.put(kColumnDateTimeKey, kundaliData.getDateTime());
        kundaliValues.put(kColumnGeoDataKey, kundaliData.geoData.toSerialized());
        kundaliValues.put(kColumnAyanamshaKey, kundaliData.ayanamsha.code);
        // Perform the actual insert operation.
        kundaliData.rowId = db.insert(kKundaliTableName, null, kundaliValues);
        return kundaliData.rowId;
    }

    // Provides a readable SQLite handle to perform read operation.
    public final KundaliData loadKundali(final long id) {
        // This stays null when no row has the given id.
        KundaliData kundali = null;
        // Acquire database handle.
        SQLiteDatabase db = getReadableDatabase();
        // Make query to retrieve the row with the given id.
        Cursor cursor = db.query(kKundaliTableName, new String[]{
                        kColumnIdKey,
                        kColumnNameKey,
                        kColumnGenderKey,
                        kColumnNoteKey,
                        kColumnDateTimeKey,
                        kColumnGeoDataKey,
                        kColumnAyanamshaKey
                },
                // Selection.
                kColumnIdKey + " = ?",
                // Selection Arguments.
                new String[]{Long.toString(id)},
                // Group By.
                null,
                // Having.
                null,
                // Order By.
                null
        );
        // Parse follows.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(kColumnIdKey));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(kColumnNameKey));
            Integer genderCode = cursor.getInt(cursor.getColumnIndexOrThrow(kColumnGenderKey));
            String note = cursor.getString(cursor.getColumnIndexOrThrow(kColumnNoteKey));
            String dateTime = cursor.getString(cursor.getColumnIndexOrThrow(kColumnDateTimeKey));
            String geoData = cursor.getString(cursor.getColumnIndexOrThrow(kColumnGeoDataKey));
            Integer ayanamshaCode = cursor.getInt(cursor.getColumnIndexOrThrow(kColumnAyanamshaKey));
            // Create the header.
            kundali = new KundaliData();
            kundali.rowId = rowId;
            // Populate values from DB.
            kundali.setName(name);
            // An out-of-range stored code throws ArrayIndexOutOfBoundsException.
            kundali.gender = Gender.values()[genderCode]; // Convert to enum.
            kundali.note = note;
            kundali.setDateTime(dateTime);
            kundali.setGeoData(geoData);
            // Rows upgraded from version 1 hold the column default of 1, so they load as
            // Ayanamsha.values()[1].
            kundali.ayanamsha = Ayanamsha.values()[ayanamshaCode]; // Convert to enum.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return kundali;
    }

    // Provides a writable SQLite handle to perform update operation.
    public final long updateKundali(final KundaliData kundaliData) {
        // Create a writable database handle.
        SQLiteDatabase db = getWritableDatabase();
        // Create set of values for the SQL operation.
        ContentValues kundaliValues = new ContentValues();
        // Populate values appropriately.
        kundaliValues.put(kColumnNameKey, kundaliData.name);
        kundaliValues.put(kColumnGenderKey, kundaliData.gender.code);
        kundaliValues.put(kColumnNoteKey, kundaliData.note);
        kundaliValues.put(kColumnDateTimeKey, kundaliData.getDateTime());
        kundaliValues.put(kColumnGeoDataKey, kundaliData.geoData.toSerialized());
        kundaliValues.put(kColumnAyanamshaKey, kundaliData.ayanamsha.code);

        // Perform the actual update operation.
        return db.update(kKundaliTableName,
                kundaliValues,
                // Selection
                kColumnIdKey + " = ?",
                // Selection Arguments
                new String[]{Long.toString(kundaliData.rowId)});
    }

    @Override
    public final void onCreate(final SQLiteDatabase database) {
        // This is the initial creation - start with version 2.
        // Create the table.
        String createDpKundaliDbLine1 = "CREATE TABLE " + kKundaliTableName + " (";
        // The ayanamsha column is created here directly, so fresh databases never need onUpgrade.
        String createDpKundaliDbLine2 = kColumnIdKey + " INTEGER PRIMARY KEY AUTOINCREMENT,";
        String createDpKundaliDbLine3 = kColumnNameKey + " TEXT,";
        String createDpKundaliDbLine4 = kColumnGenderKey + " INTEGER,";
        String createDpKundaliDbLine5 = kColumnDateTimeKey + " TEXT,";
        String createDpKundaliDbLine6 = kColumnGeoDataKey + " TEXT,";
        String createDpKundaliDbLine7 = kColumnAyanamshaKey + " INTEGER,";
        String createDpKundaliDbLine8 = kColumnNoteKey + " TEXT ";
        String createDpKundaliDbLine9 = ")";
        StringBuilder createDpKundaliDb = new StringBuilder();
        createDpKundaliDb.append(createDpKundaliDbLine1);
        createDpKundaliDb.append(createDpKundaliDbLine2);
        createDpKundaliDb.append(createDpKundaliDbLine3);
        createDpKundaliDb.append(createDpKundaliDbLine4);
        createDpKundaliDb.append(createDpKundaliDbLine5);
        createDpKundaliDb.append(createDpKundaliDbLine6);
        createDpKundaliDb.append(createDpKundaliDbLine7);
        createDpKundaliDb.append(createDpKundaliDbLine8);
        createDpKundaliDb.append(createDpKundaliDbLine9);
        database.execSQL(createDpKundaliDb.toString());
    }

    // In case a downgrade happens, follow upgrade.
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The newVersion > oldVersion guard is false on a downgrade, so nothing changes.
        // Overriding this still avoids SQLiteOpenHelper's default downgrade exception.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase database,
                                final int oldVersion,
                                final int newVersion) {
        // Adding the column is valid only when moving from version 1, because version 2 tables
        // already have it.
        if (newVersion > oldVersion) {
            // Add the ayanamsha Column.
            String addAyanamshaColumn = "ALTER TABLE " + kKundaliTableName + " ADD COLUMN "
                    + kColumnAyanamshaKey + " INTEGER DEFAULT 1";
            database.execSQL(addAyanamshaColumn);
            // Log the event.
            Log.d("DrikAstro", "JalroVioKundali.db upgraded successfully from version "
                    + oldVersion + " to " + newVersion + ".");
        }
    }
}
