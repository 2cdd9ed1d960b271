package com.jalrovio.drikastrolib.kundali.views.form.input;

import com.jalrovio.drikastrolib.geo.LatitudeEditor;

/**
 * Receives the latitude editor's result. The numbers go back to strings here, and
 * setLatitudeFields parses and pads them again, e.g. 7 becomes "7" then "07".
 */
final class BirthDetailsSection2$13 implements LatitudeEditor.OnLatitudeSetListener {
    final BirthDetailsSection2 section2;

    BirthDetailsSection2$13(BirthDetailsSection2 section2) {
        this.section2 = section2;
    }

    @Override
    public final void onLatitudeSet(int latitudeDegrees, int latitudeMinutes, int latitudeSeconds, String latitudeDirection) {
        this.section2.setLatitudeFields(Integer.toString(latitudeDegrees), Integer.toString(latitudeMinutes), Integer.toString(latitudeSeconds), latitudeDirection);
    }
}
