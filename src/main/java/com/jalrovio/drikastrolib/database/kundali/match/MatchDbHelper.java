/*
 * Opens the horoscopeMatching database, version 1, with a person table and a match_results table.
 * Its two queries return rows as lists of strings picked by column position, so each result's
 * layout depends on the column order in onCreate.
 */
package com.jalrovio.drikastrolib.database.kundali.match;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class MatchDbHelper extends SQLiteOpenHelper {

    private Context context;
    public MatchUtils matchedKundali;

    public MatchDbHelper(Context context) {
        // Version 1 is fixed here; raising it makes SQLiteOpenHelper call onUpgrade, which drops
        // both tables.
        super(context, "horoscopeMatching", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions in this statement are what getPersonsByGender reads: 0 id, 1 name, 2
        // gender, 3 birth_date, 4 birth_time, 5 city, 6 state, 7 country.
        db.execSQL("create table person (id integer primary key autoincrement," +
                "name varchar(500),gender varchar(5),birth_date varchar(15)," +
                "birth_time varchar(10),city varchar(20),state varchar(30)," +
                "country varchar(30),latitude varchar(50),longitude varchar(50)," +
                "olson_timezone varchar(50),ayanamsha integer,hash_code integer)");
        // getMatchResultById reads this table by position: 0 id, 1 and 2 the two names, 3
        // current_time, 5 and 6 the two dates of birth, 7 person_one_tob.
        db.execSQL("create table match_results (id integer primary key autoincrement," +
                "person_one_name varchar(500),person_two_name varchar(500),current_time integer," +
                "image_name  varchar(50),person_one_dob varchar(15),person_two_dob varchar(10)," +
                "person_one_tob varchar(20),person_two_tob varchar(30),person_one_city varchar(30)," +
                "person_two_city varchar(50),person_one_state varchar(50),person_two_state varchar(50)," +
                "person_one_country varchar(50),person_two_country varchar(50),obtained_points varchar(10))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards all stored persons and match results, then recreates both tables
        // empty.
        db.execSQL("drop table if exists person");
        db.execSQL("drop table if exists match_results");
        onCreate(db);
    }

    /**
     * Returns one flat list rather than a list per row, because id is the primary key and so
     * matches at most one row; it is empty when no row matches.
     */
    public ArrayList<String> getMatchResultById(long id) {
        String query = "select * from match_results where id=";
        ArrayList<String> personDetails = new ArrayList<String>();
        // The id is narrowed to int and formatted in base 10 before being appended to the SQL
        // text.
        String personId = Integer.toString((int) id, 10);
        SQLiteDatabase db = this.getReadableDatabase();
        query = query + personId;
        Cursor res = db.rawQuery(query, null);
        if (res != null && res.getCount() > 0) {
            res.moveToFirst();
            do {
                // Position 4, image_name, is skipped, so the list holds seven strings: id, both
                // names, current_time, both dates of birth and the first time of birth.
                personDetails.add(Integer.toString(res.getInt(0)));
                personDetails.add(res.getString(1));
                personDetails.add(res.getString(2));
                personDetails.add(res.getString(3));
                personDetails.add(res.getString(5));
                personDetails.add(res.getString(6));
                personDetails.add(res.getString(7));

            } while (res.moveToNext());
        }
        if (res != null) res.close();
        return personDetails;
    }

    /**
     * Returns one eight-string list per person with the given gender, newest id first, or an empty
     * list when none match.
     */
    public ArrayList<ArrayList<String>> getPersonsByGender(String gender) {
        String query = "select * from person where gender=? order by id desc";
        ArrayList<ArrayList<String>> perDetails = new ArrayList<ArrayList<String>>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The gender value is bound to the ? placeholder instead of being joined into the SQL
        // text.
        Cursor res = db.rawQuery(query, new String[] {String.valueOf(gender)});
        if (res != null && res.getCount() > 0) {
            res.moveToFirst();
            do {
                ArrayList<String> personDetails = new ArrayList<String>();
                // Only positions 0 through 7 are read, so latitude, longitude, timezone, ayanamsha
                // and hash_code are not returned.
                personDetails.add(Integer.toString(res.getInt(0)));
                personDetails.add(res.getString(1));
                personDetails.add(res.getString(2));
                personDetails.add(res.getString(3));
                personDetails.add(res.getString(4));
                personDetails.add(res.getString(5));
                personDetails.add(res.getString(6));
                personDetails.add(res.getString(7));
                perDetails.add(personDetails);

            } while (res.moveToNext());
        }
        if (res != null) res.close();
        return perDetails;
    }
}
