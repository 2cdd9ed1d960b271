/*
 * Serializable holder for a place's name, latitude, longitude and timezone, all kept as strings.
 */
package com.jalrovio.drikastrolib.database.kundali.match;

import java.io.Serializable;

public final class GeoLocation implements Serializable {

    public String placeName;
    public String latitude;
    public String longitude;

    public String timezone;

}
