package com.jalrovio.drikastrolib.kundali.views.list;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;

/**
 * Delete confirmation from Alert dialog.
 */

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The adapter that opened the dialog.
     */
    final KundaliListAdapter adapter;
    /**
     * The position of the item where you are clicking the delete icon.
     */
    final int position;
    /**
     * Delete confirmlistener class constructor.
     * @param cloneadapter  for context
     * @param position      of item
     */
    public DeleteConfirmListener(KundaliListAdapter cloneadapter, int position) {
        this.adapter = cloneadapter;
        this.position = position;
    }

    /**
    For deleting the selected item from kundali list(Confirm to delete).
    */

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Reads the id before removing the row, since position is the one captured when the dialog
        // opened.
        long kundaliId = adapter.items.get(position).rowId;
        KundaliDatabase db = KundaliDatabase.getInstance(adapter.context);
        SQLiteDatabase daDatabase = db.getWritableDatabase();
        daDatabase.delete(
                "kundali",
                "_id = ?",
                new String[] { Long.toString(kundaliId) }
        );
        // Removes from items, which may be a filtered list, and from allItems, so the row doesn't
        // return when the filter is cleared.
        adapter.allItems.remove(adapter.items.remove(position));
        // For updating search icon visibility
        adapter.activity.updateSearchVisibility();
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
