/*
 * Serializable bundle of one person's name, birth details, geographic location, birth place and
 * ayanamsha string, with no logic.
 */
package com.jalrovio.drikastrolib.database.kundali.match;

import com.jalrovio.drikastrolib.match.db.records.BirthPlace;
import com.jalrovio.drikastrolib.match.db.records.PersonDetails;

import java.io.Serializable;

public final class PersonRecord implements Serializable {

    public String name;
    public PersonDetails birthData;
    public GeoLocation location;
    public BirthPlace place;
    public String ayanamsha;

}
