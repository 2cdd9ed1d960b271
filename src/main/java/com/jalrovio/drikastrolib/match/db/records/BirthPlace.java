package com.jalrovio.drikastrolib.match.db.records;

import java.io.Serializable;

/**
 * A person's birth place in the first version's database, named as in jni.GeoLocation: timeZoneName
 * holds the Olson time zone; the coordinates are degrees, minutes, seconds and direction texts.
 */
public final class BirthPlace implements Serializable {

    public String city, state, timeZoneName, country;
    public String latitudeDegrees, latitudeMinutes, latitudeSeconds, latitudeDirection;
    public String longitudeDegrees, longitudeMinutes, longitudeSeconds, longitudeDirection;
    public String longitudeText;

}
