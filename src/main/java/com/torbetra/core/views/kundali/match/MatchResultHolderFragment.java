/*
 * Displays the summary of one matched Kundali pair from a flat list of strings passed in a bundle.
 * onCreate reads that bundle into pairId and matchedData, and onActivityCreated later hands them to a
 * SummaryView, so onCreate must run first. When the list has more than 30 entries, the fragment
 * builds the summary card itself by reading fixed positions in the list, then appends the card to
 * the holder layout. Otherwise it leaves rendering to SummaryView.populate(). onResume() reports a screen
 * view through the tracker taken from the application object.
 */
package com.torbetra.core.views.kundali.match;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.core.views.matchresult.SummaryView;
import com.jalrovio.drikastrolib.app.DaApplication;
import com.jalrovio.drikastrolib.match.callback.KundaliMatchCallback;
import com.torbetra.core.ui.FabScrollHelper;
import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * The fragment showing the summary of a matched Kundali pair.
 */
public final class MatchResultHolderFragment extends Fragment {

    /* Required for Analytics tracking. */
    private Tracker tracker;

    /* The Kundali pair ID passed in the arguments. */
    private long pairId;

    /* The list object holding the Kundali Matching info. */
    private ArrayList<String> matchedData;

    /* The result screen, which fetches the pair's PDF. */
    public KundaliMatchCallback matchCallback;

    /* The FAB functionality helper. */
    public FabScrollHelper fabHelper;

    /*************************************
     *                                   *
     *           Lifecycle Hooks.        *
     *                                   *
     *************************************/

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the view is returned without being added to
        // container here.
        return inflater.inflate(
                R.layout.content_kundali_match_result_holder, container, false
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();

        // The cast unboxes into a primitive long, so a bundle without this key yields null and
        // throws a NullPointerException here; a value that is not a Long throws a
        // ClassCastException.
        this.pairId = (Long) bundle.getSerializable("kDpKundaliPairIdKey");
        // Unchecked cast: the stored value must be an ArrayList of String, and onActivityCreated later
        // calls size() on it, so it must not be null.
        this.matchedData = (ArrayList<String>) bundle.getSerializable("kDpMatchedKundaliDataKey");

        // The cast requires the Application to be a DaApplication; the tracker is kept for the
        // screen-view report in onResume().
        DaApplication application =
                (DaApplication)this.getActivity().getApplication();
        this.tracker = application.getTracker();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // SummaryView gets the same pair id and list, and its fragment, context, themeHelper and
        // gunaHelper are used below on the detailed path.
        SummaryView summaryView = new SummaryView(this);
        summaryView.kundaliId = this.pairId;
        summaryView.matchedData = this.matchedData;

        // The list is read by fixed position: 0 and 10 are the two names, 9 and 19 the genders, 28
        // the points, 29 the conclusion, 30 the reason and 31 the alliance key. The size check
        // keeps reads up to index 31 in range; with 31 or fewer entries, none of these reads
        // happen.
        if (this.matchedData.size() > 31) {
            // The holder is found from summaryView.fragment.getView(), and the cast requires it to be a
            // LinearLayout.
            ViewGroup matchResultHolder =
                    (LinearLayout)summaryView.fragment.getView().findViewById(R.id.layout_horoscope_match_result_holder);

            LayoutInflater inflater =
                    (LayoutInflater)summaryView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without attaching so its children can be filled in first; it joins the
            // holder only at the end, through addView.
            ViewGroup matchResultFragment = (LinearLayout) inflater
                    .inflate(R.layout.content_kundali_match_result_summary_fragment, matchResultHolder, false);

            LinearLayout progressBar = matchResultFragment.findViewById(R.id.layout_kundali_result);

            // The layout_kundali_result container takes its background from the theme helper, not
            // from the layout file.
            ThemeDrawables.setViewBackground(
                    progressBar,
                    summaryView.layoutHelper.getMatchResultBackground()
            );

            String kundaliInfo   = summaryView.matchedData.get(29);
            String reasonMatch   = summaryView.matchedData.get(30);
            String firstGender   = summaryView.matchedData.get(9); // First kundali gender info.
            String secondGender  = summaryView.matchedData.get(19); // Second kundali gender info.

            ImageView firstGenderIcon  = (ImageView) matchResultFragment.findViewById(R.id.imageview_person_one_icon);
            ImageView secondGenderIcon = (ImageView) matchResultFragment.findViewById(R.id.imageview_person_two_icon);

            // Any value other than "Male" (compared ignoring case), including an empty string,
            // shows the female icon; a null entry would throw here.
            if (firstGender.equalsIgnoreCase("Male")) {
                firstGenderIcon.setImageResource(R.mipmap.icon_hm_result_activity_male);
            } else {
                firstGenderIcon.setImageResource(R.mipmap.icon_hm_result_activity_female);
            }

            TextView nameTextView =
                    (TextView) matchResultFragment.findViewById(R.id.textview_name_person_one);
            nameTextView.setText(summaryView.matchedData.get(0));

            if (secondGender.equalsIgnoreCase("Male")) {
                secondGenderIcon.setImageResource(R.mipmap.icon_hm_result_activity_male);
            } else {
                secondGenderIcon.setImageResource(R.mipmap.icon_hm_result_activity_female);
            }

            nameTextView = (TextView) matchResultFragment
                    .findViewById(R.id.textview_name_person_two);
            nameTextView.setText(summaryView.matchedData.get(10));

            TextView textview = (TextView) matchResultFragment
                    .findViewById(R.id.textview_guna_matching_conclusion);
            textview.setText(kundaliInfo);

            /* Add reason section if we have the text. */
            if (!TextUtils.isEmpty(reasonMatch)) {
                textview = (TextView) matchResultFragment
                        .findViewById(R.id.textview_matching_reason);
                textview.setText(reasonMatch);
            }

            /* Add the points section. */
            String maxGunaMatchPoints = summaryView.context.getString(R.string.kundali_milan_max_points);
            // The points at index 28 pass through NumeralHelper.toNativeDigits before gunaHelper
            // combines them with the maximum-points string into one styled Spannable.
            String matchPoints = summaryView.matchedData.get(28);
            matchPoints = NumeralHelper.toNativeDigits(matchPoints);
            Spannable matchPointsSpan =
                    summaryView.gunaHelper.buildStyledLabel(matchPoints, maxGunaMatchPoints);

            textview = matchResultFragment.findViewById(R.id.textview_match_points);
            textview.setText(matchPointsSpan);

            ImageView matchIcon = (ImageView) matchResultFragment
                    .findViewById(R.id.imageview_matching_icon);
            ImageView heartGender = (ImageView) matchResultFragment
                    .findViewById(R.id.imageview_heart_icon);
            String info = summaryView.matchedData.get(31);
            // The prefix is added before comparing, so only an entry equal to
            // "very_good_alliance", ignoring case, selects the good icons. Every other value,
            // including an empty one, shows the bad-alliance and broken-heart icons.
            info = "icon_" + info;
            if (info.equalsIgnoreCase("icon_very_good_alliance")) {
                matchIcon.setImageResource(R.mipmap.icon_hm_very_good_alliance);
                heartGender.setImageResource(R.mipmap.icon_hm_result_activity_heart);
            } else {
                matchIcon.setImageResource(R.mipmap.icon_hm_bad_alliance);
                heartGender.setImageResource(R.mipmap.icon_hm_result_activity_heart_broken);
            }
            // The download button is bound before the card is added, so it is ready as soon as the
            // card appears.
            summaryView.bindDownloadButton(matchResultFragment);
            matchResultHolder.addView(matchResultFragment);
        } else {
            // With 31 or fewer entries, the index reads above are skipped and rendering goes to
            // populate(), which holds the same pairId and matchedData.
            summaryView.populate();
        }
    }

    @Override
    public final void onResume() {
        // The screen name is set on the tracker before the hit is built, so each send carries this
        // summary screen's name.
        super.onResume();

        /* Set screen name. */
        this.tracker.set(
                "&cd",
                this.getString(R.string.analytics_screen_matched_kundali_summary)
        );

        /* Send a screen view. */
        this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
