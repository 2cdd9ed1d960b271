/*
 * Stores matched kundali pairs in one SQLite table, one row per match, with both persons' name,
 * gender, date-time and serialized location side by side plus the score fields. onCreate builds
 * the table from the SQL string. save flattens a MatchedKundali into ContentValues and writes the
 * new row id back into the object. getColumns and fillFromCursor form the read path: a query
 * projected with those columns yields a cursor whose current row fillFromCursor turns back into
 * two new KundaliData objects. Callers reach the helper through getInstance, which hands out one
 * shared instance.
 */
package com.jalrovio.drikastrolib.database.kundali;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.model.MatchedKundali;

public final class MatchedKundaliDbHelper extends SQLiteOpenHelper {

    /** Name of the database. */
    private static final String DATABASE_NAME = "JalroVioMatchedKundali.db";
    /** Version of the database. */
    private static final int DATABASE_VERSION = 2;

    /**
     * Database table meta-data.
     */
    public static class MatchedKundaliSpaceEntry implements BaseColumns {
        public static final String TABLE_NAME = "matched_kundali";

        /**
         * Columns come in first/second pairs, one per kundali of the match; only the ayanamsha has
         * a single column shared by both kundalis.
         */
        public static final String COLUMN_NAME_KUNDALI_FIRST_NAME = "name_kundali_first";
        public static final String COLUMN_NAME_KUNDALI_SECOND_NAME = "name_kundali_second";
        public static final String COLUMN_NAME_KUNDALI_FIRST_GENDER = "gender_kundali_first";
        public static final String COLUMN_NAME_KUNDALI_SECOND_GENDER = "gender_kundali_second";
        public static final String COLUMN_NAME_KUNDALI_FIRST_DATETIME = "date_time_kundali_first";
        public static final String COLUMN_NAME_KUNDALI_SECOND_DATETIME = "date_time_kundali_second";
        public static final String COLUMN_NAME_KUNDALI_FIRST_GEOLOCATION = "geo_data_kundali_first";
        public static final String COLUMN_NAME_KUNDALI_SECOND_GEOLOCATION = "geo_data_kundali_second";
        public static final String COLUMN_NAME_AYANAMSHA = "ayanamsha";
        /**
         * Holds MatchedKundali.matchScore.
         */
        public static final String COLUMN_NAME_POINTS_OBTAINED = "points_obtained";
        /**
         * Despite its name, this column holds MatchedKundali.maxScore as an integer, not a
         * recommendation flag.
         */
        public static final String COLUMN_NAME_UNION_COMPATIBILITY = "union_recommendation";
        /**
         * Holds MatchedKundali.label.
         */
        public static final String COLUMN_NAME_MATCHED_KUNDALI_PDF_NAME = "matched_kundali_pdf_name";
        /**
         * Stores MatchedKundali.isMatched as 1 or 0, because SQLite has no boolean type.
         */
        public static final String COLUMN_NAME_LEGACY_MATCHED_PAIR = "legacy_matched_pair"; // boolean field.

    }

    /** Instance of this DB-helper class. */
    private static MatchedKundaliDbHelper instance = null;
    /**
     * Creates the helper lazily from the first context passed in; every later call returns that
     * same instance and ignores its argument.
     */
    public static MatchedKundaliDbHelper getInstance(Context inContext) {
        if (instance == null) {
            instance = new MatchedKundaliDbHelper(inContext);
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a helper and all callers share one
     * database connection helper.
     */
    private MatchedKundaliDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file does not exist yet; it creates
        // the single table, whose _ID is an autoincrementing primary key.
        db.execSQL(SQL_CREATE_MATCHED_KUNDALI_DB_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws, so routing a downgrade through onUpgrade lets
     * the database open when the stored version is newer than DATABASE_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    //********************************************
    // SQL statements.
    //********************************************
    private static final String SQL_CREATE_MATCHED_KUNDALI_DB_TABLE =
            "CREATE TABLE " + MatchedKundaliSpaceEntry.TABLE_NAME + " (" +
                    MatchedKundaliSpaceEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_NAME + " TEXT," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_NAME + " TEXT," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_GENDER + " INTEGER," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_GENDER + " INTEGER," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_DATETIME + " TEXT," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_DATETIME + " TEXT," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_GEOLOCATION + " TEXT," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_GEOLOCATION + " TEXT," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_AYANAMSHA + " INTEGER," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_POINTS_OBTAINED + " INTEGER," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_UNION_COMPATIBILITY + " INTEGER," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_MATCHED_KUNDALI_PDF_NAME + " TEXT," +
                    MatchedKundaliSpaceEntry.COLUMN_NAME_LEGACY_MATCHED_PAIR + " INTEGER" +
                    " )";

    //********************************************
    // Operations on database.
    //********************************************
    /**
     * Creates a new matched kundali record in database.
     * @param matchedKundali {@link MatchedKundali} object.
     * @return row Id for inserted record.
     */
    public long save(MatchedKundali matchedKundali) {
        // Gets the data repository in write mode.
        SQLiteDatabase db = getWritableDatabase();
        // Create a map of the new values for the row.
        KundaliData kFirst = matchedKundali.getFirstKundali();
        // The score and flag fields are read before the values map is built; the ayanamsha is
        // taken from the first kundali only.
        KundaliData kSecond = matchedKundali.getSecondKundali();
        int points = matchedKundali.matchScore;
        int union = matchedKundali.maxScore;
        // Converts the boolean to 1 or 0; fillFromCursor treats only 1 as true.
        int lp = matchedKundali.isMatched ? 1 : 0;

        ContentValues values = new ContentValues();
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_NAME, kFirst.name);
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_NAME, kSecond.name);
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_GENDER, kFirst.gender.code);
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_GENDER, kSecond.gender.code);
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_DATETIME, kFirst.getDateTime());
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_DATETIME, kSecond.getDateTime());
        // Each location is written as the string from toSerialized; fillFromCursor hands that
        // string back to setGeoData.
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_GEOLOCATION, kFirst.geoData.toSerialized());
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_GEOLOCATION, kSecond.geoData.toSerialized());
        // Only the first kundali's ayanamsha is written, and on reading both kundalis receive this
        // one value.
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_AYANAMSHA, kFirst.ayanamsha.code);
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_POINTS_OBTAINED, points);
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_UNION_COMPATIBILITY, union);
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_LEGACY_MATCHED_PAIR, lp);
        values.put(MatchedKundaliSpaceEntry.COLUMN_NAME_MATCHED_KUNDALI_PDF_NAME, matchedKundali.label);

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(MatchedKundaliSpaceEntry.TABLE_NAME, null, values);
        // The new row id is written back so the caller's object knows its record; Android's insert
        // returns -1 on failure, and that -1 is stored here as well.
        matchedKundali.rowId = newRowId;
        return newRowId;
    }

    /**
     * Returns the database columns in a fixed order.
     * @return database columns.
     */
    public static String[] getColumns() {
        // Lists the columns in the same order as the CREATE TABLE statement, for use as a query
        // projection; fillFromCursor needs every one of these columns in the cursor.
        return new String[] {
                MatchedKundaliSpaceEntry._ID,
                MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_NAME,
                MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_NAME,
                MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_GENDER,
                MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_GENDER,
                MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_DATETIME,
                MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_DATETIME,
                MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_GEOLOCATION,
                MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_GEOLOCATION,
                MatchedKundaliSpaceEntry.COLUMN_NAME_AYANAMSHA,
                MatchedKundaliSpaceEntry.COLUMN_NAME_POINTS_OBTAINED,
                MatchedKundaliSpaceEntry.COLUMN_NAME_UNION_COMPATIBILITY,
                MatchedKundaliSpaceEntry.COLUMN_NAME_MATCHED_KUNDALI_PDF_NAME,
                MatchedKundaliSpaceEntry.COLUMN_NAME_LEGACY_MATCHED_PAIR
        };
    }

    /**
     * Fills a {@link MatchedKundali} object from the current row of a cursor.
     * @param cursor {@link Cursor} object.
     * @param matchedKundali {@link MatchedKundali} object to fill.
     */
    public static void fillFromCursor(Cursor cursor, MatchedKundali matchedKundali) {
        // Each column is found by name with getColumnIndexOrThrow, so projection order does not
        // matter, but a missing column throws IllegalArgumentException; the cursor must already be
        // positioned on a row.
        long rowId = cursor.getLong(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry._ID));
        String name1 = cursor.getString(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_NAME));
        String name2 = cursor.getString(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_NAME));
        // The gender and ayanamsha integers read here are later used as indexes into their enums'
        // values arrays.
        Integer gender1 = cursor.getInt(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_GENDER));
        Integer gender2 = cursor.getInt(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_GENDER));
        String datetime1 = cursor.getString(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_DATETIME));
        String datetime2 = cursor.getString(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_DATETIME));
        String geolocation1 = cursor.getString(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_FIRST_GEOLOCATION));
        String geolocation2 = cursor.getString(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_KUNDALI_SECOND_GEOLOCATION));
        Integer ayanamsa = cursor.getInt(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_AYANAMSHA));
        Integer points = cursor.getInt(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_POINTS_OBTAINED));
        Integer union = cursor.getInt(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_UNION_COMPATIBILITY));
        String fileName = cursor.getString(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_MATCHED_KUNDALI_PDF_NAME));
        int islp = cursor.getInt(
                cursor.getColumnIndexOrThrow(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_LEGACY_MATCHED_PAIR));

        // Fresh KundaliData objects are built on every call and replace whatever kundalis the
        // MatchedKundali held before.
        KundaliData kun1 = new KundaliData();
        KundaliData kun2 = new KundaliData();

        matchedKundali.rowId = rowId;
        matchedKundali.matchScore = points;
        matchedKundali.maxScore = union;
        matchedKundali.label = fileName;
        // Only a stored 1 gives true; 0 or any other number gives false.
        matchedKundali.isMatched = 1 == islp;

        kun1.setName(name1);
        // The stored number is used as a position in Gender.values(), so it must match the
        // constant's declaration order; for example a stored 1 selects the second constant, and a
        // number outside the array's range throws ArrayIndexOutOfBoundsException.
        kun1.gender = (Gender.values()[gender1]);
        kun1.setDateTime(datetime1);
        kun1.setGeoData(geolocation1);
        // Indexes Ayanamsha.values() in the same way as the gender lookup, with the same
        // out-of-range behaviour.
        kun1.ayanamsha = (Ayanamsha.values()[ayanamsa]);

        kun2.setName(name2);
        kun2.gender = (Gender.values()[gender2]);
        kun2.setDateTime(datetime2);
        kun2.setGeoData(geolocation2);
        // The second kundali receives the same ayanamsha as the first, because a row stores only
        // one.
        kun2.ayanamsha = (Ayanamsha.values()[ayanamsa]);

        // The kundalis are attached only after both are filled, so the MatchedKundali never holds
        // a half-built pair.
        matchedKundali.setFirstKundali(kun1);
        matchedKundali.setSecondKundali(kun2);
    }

}
