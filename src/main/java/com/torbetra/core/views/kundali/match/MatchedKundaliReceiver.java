/*
 * Reloads the match list whenever a matched-Kundali database update broadcast arrives, then points
 * the adapter at the fresh list and asks it to redraw.
 */
package com.torbetra.core.views.kundali.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The custom broadcast receiver to detect the changes made to the matched Kundali database.
 */
final class MatchedKundaliReceiver extends BroadcastReceiver {

    /* The Kundali match list fragment instance. */
    private final KundaliMatchListFragment fragment;

    /**
     * Constructor for MatchedKundaliReceiver.
     * @param fragment The Kundali match list fragment instance.
     */
    MatchedKundaliReceiver(KundaliMatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the database-updated action is handled; getAction() returning null would throw
        // here.
        if (intent.getAction().equals(
                "kDpBroadcastMatchedKundaliDbUpdated")) {
            this.fragment.loadMatchedKundali();
            // Both items and allItems get the reloaded list, because loadMatchedKundali() replaces
            // kundaliList instead of changing the old object; notifyDataSetChanged then redraws
            // the ListView.
            this.fragment.adapter.items = this.fragment.kundaliList;
            this.fragment.adapter.allItems = this.fragment.kundaliList;
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

}
