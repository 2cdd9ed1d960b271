package com.jalrovio.drikastrolib.kundali.views.form;

import android.view.View;

/**
* Clear data's on the form.
*/

final class ClearFormClickListener implements View.OnClickListener {
    /**
     * The kundaliFormPresenter object used to clear the form data.
     */
    final KundaliFormPresenter presenter;
    /**
     * Clear the form of KundaliFormPresenter.
     * @param presenter for context
     */
    ClearFormClickListener(KundaliFormPresenter presenter) {
        this.presenter = presenter;
    }
    /**
    To clear the data's on form.
    */
    @Override
    public void onClick(View view) {
        // Also resets the kundali id, so a form being edited is saved as a new kundali afterwards.
        this.presenter.clearForm();
    }
}
