/*
 * Filters the match list as the user types: each text change filters the fragment's current
 * adapter with the whole query through one KundaliFilter per adapter, while the before and after
 * callbacks do nothing.
 */
package com.torbetra.core.views.kundali.match;

import android.text.Editable;
import android.text.TextWatcher;

import com.torbetra.core.views.matchresult.KundaliFilter;
import com.torbetra.core.views.matchresult.KundaliMatchAdapter;

/**
 * The Kundali name search textbox change listener.
 */
final class SearchTextWatcher implements TextWatcher {

    /* The Kundali match list fragment instance. */
    private final KundaliMatchListFragment fragment;

    /* The filter of the adapter last filtered: one filter drops a pending query that a newer one
     * replaces, so an older result can't follow a newer one. */
    private KundaliFilter kundaliFilter;
    private KundaliMatchAdapter filteredAdapter;

    /**
     * Constructor for SearchTextWatcher.
     * @param fragment The Kundali match list fragment instance.
     */
    SearchTextWatcher(KundaliMatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence query, int start, int before, int count) {
        // The adapter is read from the fragment on every change instead of being stored, so it
        // always targets the adapter the fragment holds now. The full text is passed, not just the
        // changed part.
        KundaliMatchAdapter adapter = this.fragment.adapter;
        if (adapter != filteredAdapter) {
            filteredAdapter = adapter;
            kundaliFilter = new KundaliFilter(adapter);
        }
        kundaliFilter.filter(query);
    }

    @Override
    public final void afterTextChanged(Editable e) {
    }

}
