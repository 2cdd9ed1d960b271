package com.jalrovio.drikastrolib.kundali.views.form.input;

import com.jalrovio.drikastrolib.geo.LongitudeEditor;

/**
 * Receives the longitude editor's result. The numbers go back to strings here, and
 * setLongitudeFields parses and pads them again, e.g. 5 becomes "5" then "05".
 */
final class BirthDetailsSection2$2 implements LongitudeEditor.OnLongitudeSetListener {
    final BirthDetailsSection2 section2;

    BirthDetailsSection2$2(BirthDetailsSection2 section2) {
        this.section2 = section2;
    }

    @Override
    public final void onLongitudeSet(int longitudeDegrees, int longitudeMinutes, int longitudeSeconds, String longitudeDirection) {
        this.section2.setLongitudeFields(Integer.toString(longitudeDegrees), Integer.toString(longitudeMinutes), Integer.toString(longitudeSeconds), longitudeDirection);
    }
}
