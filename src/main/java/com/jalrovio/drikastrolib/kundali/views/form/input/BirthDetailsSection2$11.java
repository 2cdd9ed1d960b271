package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.view.View;

/**
 * Click handler that opens the longitude editor for this section.
 */
public final class BirthDetailsSection2$11 implements View.OnClickListener {
    final BirthDetailsSection2 section2;

    public BirthDetailsSection2$11(BirthDetailsSection2 section2) {
        this.section2 = section2;
    }

    @Override
    public final void onClick(View view) {
        BirthDetailsSection2.openLongitudeEditor(this.section2);
    }
}
