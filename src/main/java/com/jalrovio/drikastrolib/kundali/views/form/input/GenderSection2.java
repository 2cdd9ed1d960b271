package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.text.TextUtils;
import android.widget.EditText;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormPresenter;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

public final class GenderSection2 extends FormSection {
    public EditText nameEditText;

    public GenderSection2(KundaliFormPresenter inputFormPresenter) {
        super(inputFormPresenter);
    }

    /**
     * The name field's watcher gets false, where the location fields pass true.
     */
    public final void bindViews() {
        this.nameEditText = (EditText) getRootView().findViewById(R.id.edit_text_name);
        addClearingWatcher(this.nameEditText, false);
        ThemeDrawables.setViewBackground(this.nameEditText, this.styler.getEditTextBackground());
    }

    /**
     * Returns true when an error was shown. The name is trimmed first, so a name of only spaces
     * counts as empty. The name must be non-null or trim throws.
     */
    public final boolean validateNotEmpty(KundaliFormState formState) {
        if (!TextUtils.isEmpty(formState.data.name.trim())) {
            return false;
        }
        showError(this.nameEditText, getString(R.string.error_empty_name_alert_message));
        return true;
    }
}
