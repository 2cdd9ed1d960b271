package com.jalrovio.drikastrolib.match.db.records;

import java.io.Serializable;

/**
 * A person row of the first version's database: name, gender and birth date and time as stored.
 */
public final class PersonDetails implements Serializable {

    public String name;
    public String gender;
    public String birthDate;
    public String birthTime;

}
