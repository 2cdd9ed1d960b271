/*
 * Narrows an AyanamshaAdapter to the labels that contain the typed text, ignoring case.
 * performFiltering reads adapter.items and builds the list of matches. publishResults then sets
 * that list as the adapter's filteredItems and refreshes the list.
 */
package com.jalrovio.drikastrolib.kundali.views.list;

import android.widget.Filter;

import java.util.ArrayList;

public final class AyanamshaFilter extends Filter {
    final AyanamshaAdapter adapter;

    public AyanamshaFilter(AyanamshaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        ArrayList<String> list = new ArrayList<String>();

        // Null or empty text skips matching and returns the full items list itself.
        if (null != constraint && constraint.length() != 0) {
            // Both sides are lowercased, so typing "AB" matches a label "xaBc".
            String filterText = constraint.toString().toLowerCase();
            for (int i=0; i<adapter.items.size(); i++) {
                if(adapter.items.get(i).toLowerCase().contains(filterText)) {
                    // Match was found
                    list.add(adapter.items.get(i));
                }
            }
            result.values = list;
            result.count = list.size();
        } else {
            // Return the original un-filtered list
            result.values = adapter.items;
            result.count = adapter.items.size();
        }

        return result;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // This replaces the shown rows and redraws them. items stays untouched, so a later,
        // shorter query can widen the list again.
        adapter.filteredItems = (ArrayList<String>) results.values;
        adapter.notifyDataSetChanged();
    }
}
