/*
 * Shows one kuta of a match from the string list passed in the arguments under
 * kDpMatchedKundaliDataKey. newInstance sets kutaIndex from the pager position, and
 * onSaveInstanceState and onCreate carry it across recreation. onActivityCreated builds a
 * MatchViewBase for this fragment, reads the list into it and fills the four text views from entry
 * 0, which holds the names, and the row at entry 3 plus kutaIndex.
 */
package com.torbetra.core.views.fragments.matchresult;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.views.matchresult.MatchViewBase;

import java.util.ArrayList;

/**
 * One kuta of a match: its title, both persons' attributes and the points obtained of its
 * maximum. A pair imported from the first version (more than 30 entries) has no kuta rows.
 */
public final class KutaFragment extends Fragment {

    /** Index of the kuta, 0 varna .. 7 nadi. */
    public int kutaIndex;

    /** The fragment for pager position 2..9. */
    public static KutaFragment newInstance(int position) {
        KutaFragment fragment = new KutaFragment();
        // Position 2 gives index 0 (varna) and position 9 gives index 7 (nadi).
        fragment.kutaIndex = position - 2;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // kutaIndex is a plain field, so after recreation it comes from the saved state; on first
        // creation newInstance has already set it.
        if (savedInstanceState != null) {
            kutaIndex = savedInstanceState.getInt("kDpKutaIndexKey");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kDpKutaIndexKey", kutaIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_kundali_match_kuta, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MatchViewBase base = new MatchViewBase(this);
        base.matchedData = (ArrayList<String>) getArguments().getSerializable("kDpMatchedKundaliDataKey");
        // Pairs with more than 30 entries return here, leaving the inflated layout without text.
        if (base.matchedData.size() > 30) {
            return;
        }
        // Row "kuta-attribute1-attribute2-points"; the names are "flag|name1-gender|name2-gender".
        String[] row = base.matchedData.get(3 + base.kutaIndex).split("-");
        // The pipe is escaped because split takes a regex, and a bare | would split between every
        // character.
        String[] names = base.matchedData.get(0).split("\\|");
        // getView returns the layout inflated in onCreateView, which is set by the time
        // onActivityCreated runs.
        View view = getView();
        ((TextView) view.findViewById(R.id.textview_kuta_title))
                .setText(base.gunaHelper.getKutaTabTitle(code(row[0])));
        ((TextView) view.findViewById(R.id.textview_kuta_person_one))
                .setText(names[1].split("-")[0] + ": " + attribute(base, row[1]));
        ((TextView) view.findViewById(R.id.textview_kuta_person_two))
                .setText(names[2].split("-")[0] + ": " + attribute(base, row[2]));
        ((TextView) view.findViewById(R.id.textview_kuta_points)).setText(base.gunaHelper.buildStyledLabel(
                NumeralHelper.toNativeDigits(row[3]), NumeralHelper.toNativeDigits(Integer.toString(base.kutaIndex + 1))));
        view.setBackground(base.layoutHelper.getMatchResultBackground());
    }

    private static int code(String text) {
        // Long.decode accepts decimal, 0x hex and leading-zero octal text, so "0x1A" gives 26 and
        // "010" gives 8; the long is then narrowed to int.
        return (int) (long) Long.decode(text);
    }

    /** Bhakuta compares the Moon signs; the other kutas have their own attribute names. */
    private static String attribute(MatchViewBase base, String text) {
        return base.kutaIndex == 6 ? base.gunaHelper.getZodiacLabel(code(text))
                : base.gunaHelper.getAshtaKutaLabel(code(text));
    }
}
