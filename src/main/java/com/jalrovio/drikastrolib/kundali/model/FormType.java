package com.jalrovio.drikastrolib.kundali.model;

/** Whether the kundali form enters a match pair or a single saved kundali. */
public final class FormType {

    public static final int NONE = 0;
    public static final int MATCH = 1;
    public static final int FORM = 2;

    private FormType() {
    }
}
