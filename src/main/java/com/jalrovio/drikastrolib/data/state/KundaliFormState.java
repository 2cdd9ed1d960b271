package com.jalrovio.drikastrolib.data.state;

import com.jalrovio.drikastrolib.kundali.model.KundaliData;

import java.io.Serializable;

/**
 * One person's form state: the kundali entered (null until there is one), which person of the
 * pair it is (1 or 2), whether the advanced options are open, and whether this person was on
 * screen when the state was saved.
 */
public final class KundaliFormState implements Serializable {

    public KundaliData kundali;
    public int personIndex;
    public boolean expanded;
    public boolean selected;

}
