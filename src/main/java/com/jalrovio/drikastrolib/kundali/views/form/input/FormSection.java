package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.ui.KundaliStore;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormPresenter;

/**
 * Base of the kundali form's sections: the presenter (which starts pickers for a result), the
 * theme's drawables, the advanced-options state and the form's views.
 */
public abstract class FormSection {
    protected final KundaliFormPresenter host;
    protected final ThemeDrawables styler;
    protected final KundaliStore kundaliStore;

    protected FormSection(KundaliFormPresenter presenter) {
        this.host = presenter;
        this.styler = presenter.themeDrawables;
        this.kundaliStore = presenter.kundaliStore;
    }

    protected final View getRootView() {
        return host.fragment.rootView;
    }

    protected final Activity getActivity() {
        return host.fragment.getActivity();
    }

    /** The kundali that the pickers (city, coordinates) work on. */
    protected final KundaliData getKundaliData() {
        return host.fragment.kundali;
    }

    protected final String getString(int id) {
        return host.getString(id);
    }

    /** Shows the message on the field and moves the focus there. */
    protected final void showError(EditText field, String message) {
        field.setError(message);
        field.requestFocus();
    }

    /**
     * Clears the field's error when its text changes: on any change for a typed field, and only
     * once a value was put in for a field that a picker fills.
     */
    protected final void addClearingWatcher(final EditText field, final boolean pickerFilled) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (!pickerFilled || text.length() > 0) {
                    field.setError(null);
                }
            }
        });
    }

    /** A field that a picker fills keeps the soft keyboard hidden when it gets the focus. */
    protected final void addFocusResetListener(EditText field) {
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager keyboard = (InputMethodManager)
                            view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }
}
