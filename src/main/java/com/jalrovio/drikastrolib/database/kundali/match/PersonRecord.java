package com.jalrovio.drikastrolib.database.kundali.match;

import java.io.Serializable;

/**
 * Serializable, so field changes can break reading records stored earlier.
 */
public final class PersonRecord implements Serializable {

    public String name;
    public BirthData birthData;
    public GeoLocation location;

}
