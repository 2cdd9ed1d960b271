package com.jalrovio.drikastrolib.kundali.model;

/** What the kundali form does with its kundali. */
public final class FormMode {

    public static final int NONE = 0;
    public static final int NEW = 1;
    public static final int EDIT = 2;
    public static final int OPEN = 3;

    private FormMode() {
    }
}
