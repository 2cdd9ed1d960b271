/*
 * Filters the match list by a name query. performFiltering keeps every pair from the adapter's
 * allItems whose first or second name contains the query, ignoring case, and keeps their original
 * order. publishResults swaps that result into the adapter's items and refreshes the list.
 */
package com.torbetra.core.views.matchresult;

import android.widget.Filter;

import com.jalrovio.drikastrolib.kundali.model.MatchedKundali;

import java.util.ArrayList;

/**
 * Kundali filter class for filtering the search result.
 */
public final class KundaliFilter extends Filter {

    /** Instance of KundaliMatchAdapter. */
    private final KundaliMatchAdapter adapter;

    /**
     * Initialise the adapter to populate the list.
     *
     * @param _kundaliMatchAdapter adapter instance to populate the list.
     */
    public KundaliFilter(final KundaliMatchAdapter _kundaliMatchAdapter) {
        this.adapter = _kundaliMatchAdapter;
    }

    /**
     * Method performs the necessary operation on the list.
     *
     * @param charSequence name entered by the user.
     *
     * @return Returns the instance of FilterResults
     */
    @Override
    protected FilterResults performFiltering(final CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        ArrayList<MatchedKundali> results =
                new ArrayList<MatchedKundali>();
        // A null or empty query returns the allItems object itself rather than a copy, so
        // afterwards items and allItems are the same list again.
        if (charSequence == null || charSequence.length() == 0) {
            filterResults.values = adapter.allItems;
            filterResults.count = adapter.allItems.size();
        } else {
            // The query and both names are lowercased with the default locale, so the query "ra"
            // keeps pairs with "Ram" or "Kiran" in either name.
            String query = charSequence.toString().toLowerCase();
            for (int i = 0; i < adapter.allItems.size(); i++) {
                String name1 = adapter.allItems.get(i).getFirstKundali().
                    name;
                String name2 = adapter.allItems.get(i).getSecondKundali().
                    name;
                if (name1.toLowerCase().contains(query) ||
                    name2.toLowerCase().contains(query)) {
                    results.add(adapter.allItems.get(i));
                }

            }
            filterResults.values = results;
            filterResults.count = results.size();
        }
        return filterResults;
    }

    /**
     * Sets the final result of the search findings.
     *
     * @param charSequence name entered by the user.
     * @param filterResults instance of FilterResults.
     */
    @SuppressWarnings("unchecked")
    protected void publishResults(final CharSequence charSequence,
        final FilterResults filterResults) {
        // Only the adapter's items reference is replaced; allItems stays as it was, so later
        // queries still search the full set.
        adapter.items = (ArrayList<MatchedKundali>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
