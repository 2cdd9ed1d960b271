/*
 * Sets which of the four buttons show for the form's step and wires what each one does with the
 * two KundaliFormState objects. Each handler first calls the presenter's fillSaveRequest on a
 * state and then validateInput, which returns true when an error was shown, and it acts only when
 * that result is false. bindViews must run before the show methods or addOnClickListeners, since
 * both use the button fields.
 */
package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.kundali.model.FormMode;
import com.jalrovio.drikastrolib.kundali.model.FormType;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormFragment;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormPresenter;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchConfirmation;

/**
 * The form's buttons: Save (a single kundali), Next (person 1 of a pair), Previous and Submit
 * (person 2), or Submit alone (editing one person of a pair).
 */
public final class NavigationButtons extends FormSection {
    private Button saveButton, nextButton, previousButton, submitButton;

    public NavigationButtons(KundaliFormPresenter presenter) {
        super(presenter);
    }

    public final void bindViews() {
        saveButton = (Button) getRootView().findViewById(R.id.button_save);
        nextButton = (Button) getRootView().findViewById(R.id.button_next);
        previousButton = (Button) getRootView().findViewById(R.id.button_previous);
        submitButton = (Button) getRootView().findViewById(R.id.button_submit);
    }

    /**
     * Hidden buttons get GONE rather than INVISIBLE, so they take no space in the layout.
     */
    private void show(boolean save, boolean next, boolean previous, boolean submit) {
        saveButton.setVisibility(save ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(next ? View.VISIBLE : View.GONE);
        previousButton.setVisibility(previous ? View.VISIBLE : View.GONE);
        submitButton.setVisibility(submit ? View.VISIBLE : View.GONE);
    }

    public final void showSaveLabel() {
        show(true, false, false, false);
    }

    public final void showNextOnly() {
        show(false, true, false, false);
    }

    public final void showPreviousAndSubmit() {
        show(false, false, true, true);
    }

    public final void showSubmitOnly() {
        show(false, false, false, true);
    }

    /**
     * The handlers capture both states: Save and Next use first, Previous uses second, and Submit
     * uses second unless it is editing one person of a pair.
     */
    public final void addOnClickListeners(final KundaliFormState first, final KundaliFormState second) {
        final KundaliFormFragment fragment = host.fragment;
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.fillSaveRequest(first);
                // The kundali is saved only when validation showed no error; otherwise the error
                // stays on its field.
                if (!host.validateInput(first)) {
                    fragment.saveKundali(first.kundali);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.fillSaveRequest(first);
                // On success Next only refreshes the layout; the first state is not sent anywhere
                // from here.
                if (!host.validateInput(first)) {
                    host.refreshLayout();
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous fills the second state without validating it and then refreshes the
                // menu.
                host.fillSaveRequest(second);
                host.refreshMenu();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                // Only a MATCH form in EDIT mode takes this branch; every other type and mode goes
                // on to the pair submission below.
                if (FormType.MATCH == fragment.formType && FormMode.EDIT == fragment.formMode) {
                    // Editing one person of a pair: that person goes back to the confirmation.
                    KundaliFormState edited = first != null ? first : second;
                    host.fillSaveRequest(edited);
                    if (!host.validateInput(edited)) {
                        // The edited kundali goes back to the calling screen as the result under
                        // kDpSerializedKundaliKey, and finish closes the form.
                        activity.setResult(Activity.RESULT_OK,
                                new Intent().putExtra("kDpSerializedKundaliKey", edited.kundali));
                        activity.finish();
                    }
                    // Without this return the edit branch would fall through into the pair
                    // submission.
                    return;
                }
                host.fillSaveRequest(second);
                if (!host.validateInput(second)) {
                    // Both form states go to the confirmation screen, and finishing this activity
                    // takes the form off the back stack.
                    Intent intent = new Intent(activity, DpKundaliMatchConfirmation.class);
                    intent.putExtra("kDpFirstKundaliFormDataKey", first);
                    intent.putExtra("kDpSecondKundaliFormDataKey", second);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }
}
