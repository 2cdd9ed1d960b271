/*
 * Shows and holds the ayanamsha chosen for a kundali in one form field. The enum value lives in
 * the field's tag and its translated name in the text. setAyanamsha writes both, so callers read
 * the tag to get the value. bindViews must run first, since every other method uses the field.
 */
package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.views.DaAyanamshaActivity;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormPresenter;
import com.jalrovio.horoscopematch.R;

/**
 * The ayanamsha of the kundali: shown by name, kept as the input's tag, chosen in
 * DaAyanamshaActivity (request 8).
 */
public final class AyanamshaSection extends FormSection {
    public EditText ayanamshaInput;

    public AyanamshaSection(KundaliFormPresenter presenter) {
        super(presenter);
    }

    /**
     * Maps an ayanamsha to its display string, and KundaliPdfManager uses the same mapping for the
     * name it sends to the server. Any value without its own case, Chitra Paksha included, gets
     * the Chitra Paksha string. A null argument throws NullPointerException at the switch.
     */
    public static int getAyanamshaLabelResId(Ayanamsha ayanamsha) {
        switch (ayanamsha) {
            case kAyanamshaBVRamana:
                return R.string.ayanamsha_bv_raman;
            case kAyanamshaKrishnamurtiPaddhati:
                return R.string.ayanamsha_krishnamurti;
            case kAyanamshaTropical:
                return R.string.ayanamsha_tropical;
            case kAyanamshaNone:
                return R.string.ayanamsha_none;
            default:
                return R.string.ayanamsha_chitra_paksha;
        }
    }

    public final void bindViews() {
        ayanamshaInput = (EditText) getRootView().findViewById(R.id.edit_text_ayanamsha);
        ThemeDrawables.setViewBackground(ayanamshaInput, styler.getEditTextBackground());
        // The field starts with a tag, so a freshly bound form already has a value.
        setAyanamsha(Ayanamsha.kAyanamshaChitraPaksha);
    }

    public final void addOnAyanamshaClickListener() {
        ayanamshaInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen ayanamsha comes back as the host's result for request code 8.
                host.startActivityForResult(new Intent(getActivity(), DaAyanamshaActivity.class), 8);
            }
        });
    }

    public final void setAyanamsha(Ayanamsha ayanamsha) {
        ayanamshaInput.setTag(ayanamsha);
        ayanamshaInput.setText(getString(getAyanamshaLabelResId(ayanamsha)));
    }

    public final void setKundaliData(KundaliData kundaliData) {
        setAyanamsha(kundaliData.ayanamsha);
    }

    /** Both persons of a pair share one ayanamsha, so clearing the form keeps the one shown. */
    public final void clear() {
        // Since bindViews sets the tag, this only resets a field whose tag has since been removed.
        if (ayanamshaInput.getTag() == null) {
            setAyanamsha(Ayanamsha.kAyanamshaChitraPaksha);
        }
    }
}
