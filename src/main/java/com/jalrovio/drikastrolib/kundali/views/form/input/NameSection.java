/*
 * Handles the name field of the kundali form: it binds and styles the field, sets its text,
 * enables it, checks that the name is not blank, and can reveal a control that picks a saved
 * kundali.
 */
package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.kundali.views.DaKundaliListActivity;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormPresenter;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

public final class NameSection extends FormSection {
    public EditText nameEditText;

    public NameSection(KundaliFormPresenter inputFormPresenter) {
        super(inputFormPresenter);
    }

    public final void bindViews() {
        this.nameEditText = (EditText) getRootView().findViewById(R.id.edit_text_name);
        // Unlike the birth-place fields, the name field's clearing watcher gets the flag false.
        addClearingWatcher(this.nameEditText, false);
        ThemeDrawables.setViewBackground(this.nameEditText, this.styler.getEditTextBackground());
    }

    /**
     * Reads the name from the form state, not the view, and trims it first, so "   " counts as
     * empty. It returns true after showing the error, and false when a name is present.
     */
    public final boolean validateNotEmpty(KundaliFormState formState) {
        if (!TextUtils.isEmpty(formState.kundali.name.trim())) {
            return false;
        }
        showError(this.nameEditText, getString(R.string.error_empty_name_alert_message));
        return true;
    }

    public final void setName(String name) {
        this.nameEditText.setText(name);
    }

    public final void enable() {
        this.nameEditText.setEnabled(true);
    }

    /**
     * Shows the control that picks a saved kundali of the person's gender for this person (request
     * 9, handled by the form fragment).
     */
    public final void show() {
        View pickSaved = getRootView().findViewById(R.id.imageview_pick_saved_kundali);
        pickSaved.setVisibility(View.VISIBLE);
        pickSaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DaKundaliListActivity.class);
                // The gender section's selection is read at tap time, not when show() runs, and is
                // passed along as an extra.
                intent.putExtra("kDpKundaliGenderTagKey", host.genderSection.selectedGender);
                host.startActivityForResult(intent, 9);
            }
        });
    }
}
