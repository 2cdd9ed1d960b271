/*
 * Opens the Kundali form activity when the add button is tapped, tagging the intent with the
 * new-match form context.
 */
package com.torbetra.core.views.kundali.match;

import android.content.Intent;
import android.view.View;

import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;

/**
 * The click listener for "Add Kundali" + button.
 */
final class AddKundaliClickListener implements View.OnClickListener {

    /* The Kundali match list fragment instance. */
    private final KundaliMatchListFragment fragment;

    /**
     * Constructor for AddKundaliClickListener.
     * @param fragment The Kundali match list fragment instance.
     */
    AddKundaliClickListener(KundaliMatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        /* Open the Kundali form to add a new person. */
        Intent kundaliIntent = new Intent(
                this.fragment.getContext(),
                DaKundaliFormActivity.class
        );
        kundaliIntent.putExtra("kDpKundaliFormContextKey", "kDpNewMatchFormContextKey");
        // Request code 5 is the value a result handler has to match to recognise the result coming
        // back from this form.
        this.fragment.getActivity().startActivityForResult(
                kundaliIntent,
                5
        );
    }

}
