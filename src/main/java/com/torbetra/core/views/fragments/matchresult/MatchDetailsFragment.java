/*
 * Inflates the result holder layout and, once the host activity exists, builds an AshtaKutaView on
 * this fragment and gives it the matched data list taken from the fragment's arguments. The table
 * is filled only when the list has at most 30 entries.
 */
package com.torbetra.core.views.fragments.matchresult;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovio.horoscopematch.R;
import com.torbetra.core.views.matchresult.AshtaKutaView;

import java.util.ArrayList;

/**
 * The Ashta Kuta table of a match. A pair imported from the first version (more than 30 entries)
 * has no table.
 */
public final class MatchDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_kundali_match_result_holder, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AshtaKutaView view = new AshtaKutaView(this);
        view.matchedData = (ArrayList<String>) getArguments().getSerializable("kDpMatchedKundaliDataKey");
        // The boundary is inclusive: a list of exactly 30 entries is still populated, and one of
        // 31 leaves the holder empty.
        if (view.matchedData.size() <= 30) {
            view.populate();
        }
    }
}
