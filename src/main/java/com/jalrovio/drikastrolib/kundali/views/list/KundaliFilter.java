package com.jalrovio.drikastrolib.kundali.views.list;

import android.widget.Filter;

import com.jalrovio.drikastrolib.kundali.model.KundaliData;

import java.util.ArrayList;

/**
 * Filters the kundali list by name.
 */

public final class KundaliFilter extends Filter {
    /**
     * The adapter whose items are filtered.
     */
    final KundaliListAdapter adapter;
    /**
     * Kundali filter constructor.
     * @param cloneadapter for context
     */
    public KundaliFilter(KundaliListAdapter cloneadapter) {
        super();
        this.adapter = cloneadapter;
    }

    /**
    get the filtered (as per user searched) kundali data.
    */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<KundaliData> filteredList = new ArrayList<>();
        // A null or empty query restores the full list, the same object, not a copy.
        if (constraint == null || constraint.length() == 0) {
            results.values = adapter.allItems;
            results.count = adapter.allItems.size();
        } else {
            for (int i = 0; i < adapter.allItems.size(); i++) {
                KundaliData dataNames = adapter.allItems.get(i);
                // The name and the query are both lowercased, so any letter case matches.
                if (dataNames.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filteredList.add(adapter.allItems.get(i));
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
        }
        return results;
    }

    /**
    * For publishing(displaying) filtered list.
    */
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The unchecked cast holds because performFiltering only ever stores an ArrayList of
        // KundaliData.
        adapter.items = (ArrayList<KundaliData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
