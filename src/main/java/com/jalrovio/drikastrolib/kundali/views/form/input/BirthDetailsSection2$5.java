package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.content.Intent;
import android.view.View;

import com.jalrovio.drikastrolib.geo.DaOlsonTimeZoneActivity;

/**
 * Opens the time zone picker with request code 7 and no extras, unlike the city search.
 */
public final class BirthDetailsSection2$5 implements View.OnClickListener {
    final BirthDetailsSection2 section2;

    public BirthDetailsSection2$5(BirthDetailsSection2 section2) {
        this.section2 = section2;
    }

    @Override
    public final void onClick(View view) {
        this.section2.host.startActivityForResult(new Intent(this.section2.getActivity(), DaOlsonTimeZoneActivity.class), 7);
    }
}
