package com.jalrovio.drikastrolib.match.db.records;

import java.io.Serializable;

/**
 * A person's birth place in the first version's database. The names follow jni.GeoLocation's
 * use: stateName holds the city, countryName the state, timeZoneName the country and cityName
 * the Olson time zone; the coordinates are degrees, minutes, seconds and direction texts.
 */
public final class BirthPlace implements Serializable {

    public String stateName, countryName, cityName, timeZoneName;
    public String latitudeDegrees, latitudeMinutes, latitudeSeconds, latitudeDirection;
    public String longitudeDegrees, longitudeMinutes, longitudeSeconds, longitudeDirection;
    public String longitudeText;

}
