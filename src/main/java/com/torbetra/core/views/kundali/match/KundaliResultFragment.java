/*
 * Builds a tabbed pager whose pages come from a MatchPagerAdapter that is given this fragment and
 * its context. The fragment also serves as the pages' KundaliMatchCallback, passing each PDF
 * request straight on to pdfManager. The three public fields are never assigned here, so whoever
 * creates the fragment must set pdfManager before any page asks for a PDF.
 */
package com.torbetra.core.views.kundali.match;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovio.drikastrolib.c.c.KundaliPdfManager;
import com.jalrovio.drikastrolib.match.callback.KundaliMatchCallback;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.views.fragment.ResultBaseFragment;
import com.torbetra.core.views.matchresult.MatchPagerAdapter;

import java.util.ArrayList;

/**
 * The result screen's pages: the summary, the Ashta Kuta table and one page per kuta, with a tab
 * each. Its pages ask it for the pair's PDF.
 */
public final class KundaliResultFragment extends ResultBaseFragment implements KundaliMatchCallback {

    public long kundaliPairId;
    public ArrayList<String> matchedData;
    public KundaliPdfManager pdfManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_kundali_match_result_pager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager_kundali_match_result);
        // The adapter is created with this fragment, which is how its pages reach the fields above
        // and the callback below.
        pager.setAdapter(new MatchPagerAdapter(this, getContext()));
        ((TabLayout) view.findViewById(R.id.tabs_kundali_match_result)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public void downloadPdf(long pairId) {
        // pdfManager is not checked for null, so calling this before the field is assigned throws
        // a NullPointerException.
        pdfManager.downloadPdf(pairId);
    }
}
