package com.torbetra.core.views.matchresult;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.torbetra.core.views.fragments.matchresult.KutaFragment;
import com.torbetra.core.views.fragments.matchresult.MatchDetailsFragment;
import com.torbetra.core.views.kundali.match.KundaliResultFragment;
import com.torbetra.core.views.kundali.match.MatchResultHolderFragment;
import com.jalrovio.drikastrolib.match.callback.KundaliMatchCallback;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;

/** Creates fragments to show result for every kundali match details tab. */
public final class MatchPagerAdapter extends FragmentPagerAdapter {

    /** Stores the pair Id of the person pair for which match is conducted. */
    private long pairId;

    /** Stores the matched Data for given 2 persons. */
    private ArrayList<String> matchedData;

    /** Callback handed to the summary fragment. */
    private KundaliMatchCallback matchCallback;

    /** Holds the context of the current state of the application. */
    private Context context;

    /**
     * Initializes the pager adapter.
     * @param fragment View fragment associated with the result screen activity.
     * @param context Holds information about the current state of the activity.
     */
    public MatchPagerAdapter(KundaliResultFragment fragment, Context context) {
        // Uses the fragment's child fragment manager for the pages.
        super(fragment.getChildFragmentManager());

        this.context = context;
        this.matchCallback = fragment;
        this.pairId = fragment.kundaliPairId;
        this.matchedData = fragment.matchedData;

    }

    /*
     * Creates fragments to show result for every kundali match details tab.
     */
    @Override
    public final Fragment getItem(int position) {

        // Holds the matching details tab fragment.
        Fragment fragment = null;
        // Holds data required for loading the appropriate match details fragment.
        Bundle arguments = new Bundle();

        // Every page gets the same pair id and match data under these keys.
        arguments.putSerializable("kDpKundaliPairIdKey", this.pairId);
        arguments.putSerializable("kDpMatchedKundaliDataKey", this.matchedData);

        // Position 0 is the summary, 1 the details, and 2 to 9 one kuta each, passing the position
        // itself to KutaFragment.
        if (position == 0) {
            fragment = new MatchResultHolderFragment();
            ((MatchResultHolderFragment) fragment).matchCallback = this.matchCallback;
        } else if (1 == position) {
             // Load the fragment for matching details information.
            fragment = new MatchDetailsFragment();
        } else {
            fragment = KutaFragment.newInstance(position);
        }

        // The arguments are attached before the fragment is handed to the pager.
        fragment.setArguments(arguments);

        return fragment;
    }


    @Override
    public final CharSequence getPageTitle(int position) {

        // Positions outside 0 to 9 return a null title.
        CharSequence title = null;

        // Sets the corresponding tab title for each match details tab depending on its position.
        switch (position) {

            case 0: {
                title = context.getString(R.string.kundali_match_result_tab_title);
                break;
            }
            case 1: {
                title = context.getString(R.string.kundali_match_details_tab_title);
                break;
            }
            case 2: {
                title = context.getString(R.string.kundali_match_varna_kuta_tab_title);
                break;
            }
            case 3: {
                title = context.getString(R.string.kundali_match_vashya_kuta_tab_title);
                break;
            }
            case 4: {
                title = context.getString(R.string.kundali_match_tara_kuta_tab_title);
                break;
            }
            case 5: {
                title = context.getString(R.string.kundali_match_yoni_kuta_tab_title);
                break;
            }
            case 6: {
                title = context.getString(R.string.kundali_match_maitri_kuta_tab_title);
                break;
            }
            case 7: {
                title = context.getString(R.string.kundali_match_gana_kuta_tab_title);
                break;
            }
            case 8: {
                title = context.getString(R.string.kundali_match_bhakuta_kuta_tab_title);
                break;
            }
            case 9: {
                title = context.getString(R.string.kundali_match_nadi_kuta_tab_title);
                break;
            }
        }

        return title;
    }

    /**
     * Must equal the number of titled positions, 0 to 9, handled in getItem() and getPageTitle().
     */
    @Override
    public final int getCount() {
        /* Defines the maximum number of fragments (tabs) the page will carry. */
        return 10;
    }
}
