/*
 * Keeps the chosen gender in selectedGender and the radio group in step: select checks a button
 * and sets the field itself, while the group's listener updates the field when the user taps a
 * button. bindViews must run before applyGender or selectDefaultGender, because select uses
 * inputView, and bindViews leaves the group on male.
 */
package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.widget.RadioGroup;

import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormPresenter;
import com.jalrovio.horoscopematch.R;

/**
 * The person's gender: male or female.
 */
public final class GenderSection extends FormSection {
    public RadioGroup inputView;
    public Gender selectedGender = Gender.kMale;

    public GenderSection(KundaliFormPresenter presenter) {
        super(presenter);
    }

    public final void bindViews() {
        inputView = (RadioGroup) getRootView().findViewById(R.id.radio_group_gender);
        inputView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the female button maps to male, including -1, which
                // RadioGroup passes when the check is cleared.
                selectedGender = R.id.radio_button_female == checkedId ? Gender.kFemale : Gender.kMale;
            }
        });
        select(Gender.kMale);
    }

    private void select(Gender gender) {
        inputView.check(Gender.kFemale == gender ? R.id.radio_button_female : R.id.radio_button_male);
        selectedGender = gender;
    }

    public final void applyGender(KundaliData kundaliData) {
        select(kundaliData.gender);
    }

    /** The second person of a pair starts as female. */
    public final void selectDefaultGender() {
        select(Gender.kFemale);
    }
}
