package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.content.Intent;
import android.view.View;

import com.jalrovio.drikastrolib.geo.DaCitySearchActivity;

/**
 * Opens the city search only outside advanced mode. In advanced mode the click does nothing.
 */
public final class BirthDetailsSection2$3 implements View.OnClickListener {
    final BirthDetailsSection2 section2;

    public BirthDetailsSection2$3(BirthDetailsSection2 section2) {
        this.section2 = section2;
    }

    @Override
    public final void onClick(View view) {
        if (!this.section2.kundaliStore.advancedMode) {
            Intent inputCitySearchIntent = new Intent(this.section2.getActivity(), DaCitySearchActivity.class);
            inputCitySearchIntent.putExtra("kDpLaunchedActivityKey", "fragment_kundali_match");
            // Request code 2 must stay the same as the one used by the city search icon.
            this.section2.host.startActivityForResult(inputCitySearchIntent, 2);
        }
    }
}
