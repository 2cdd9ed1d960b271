package com.jalrovio.drikastrolib.kundali.views.list;

import android.content.DialogInterface;

/**
 * Dismisses the delete confirmation dialog.
 */

final class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * The adapter that opened the dialog.
     */
    final KundaliListAdapter adapter;
    /**
     * Class constructor.
     * @param cloneadapter the adapter that opened the dialog
     */
    public CancelDialogListener(KundaliListAdapter cloneadapter) {
        // The adapter is kept but never used; the button just closes the dialog.
        this.adapter = cloneadapter;
    }
    /**
    cancel the form.
    */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
