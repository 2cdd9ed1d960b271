package com.torbetra.core.views.matchresult;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.core.views.kundali.match.MatchResultHolderFragment;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.drikastrolib.kundali.labels.KundaliLabels;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;

/**
 * Fills the summary tab with both persons' names and gender icons, the union result and reason,
 * total points, and a PDF download button.
 */
public final class SummaryView {

    /** View fragment associated with the result screen activity. */
    public MatchResultHolderFragment fragment;

    /** Holds the context of the current state of the application. */
    public Context context;

    /** Converts digits to the displayed numerals. */
    public NumeralHelper resourceHelper;

    /** Holds the list of matched results. */
    public ArrayList<String> matchedData;

    /** Unique identifier for results stored regarding a pair of persons. */
    public long kundaliId;

    /** Configures layouts of various views of the application. */
    public ThemeDrawables layoutHelper;

    /** Contains utility functions for guna milan. */
    public KundaliLabels gunaHelper;

    /**
     * Creates the summary view for the given fragment.
     * @param fragment View fragment associated with the result screen activity.
     */
    public SummaryView(MatchResultHolderFragment fragment) {

        // Save fragment's context, which holds information about application's current state.
        this.context = fragment.getContext();
        // Initialize the layout helper for loading fragment view from current context.
        this.layoutHelper = new ThemeDrawables(this.context);
        // Initialize the resource helper.
        this.resourceHelper = NumeralHelper.getInstance(this.context);
        // Initialize the contents needed to load the view.
        this.gunaHelper = new KundaliLabels(this.context);
        // matchedData and kundaliId are not set here and must be assigned before populate() or any
        // download click.
        this.fragment = fragment;

    }

    /**
     * Loads person names and their icons, match details and result's associated icon to the view
     * match results activity. Specifically to the summary tab.
     */
    public final void populate() {
        LinearLayout matchHolder = (LinearLayout) this.fragment.getView()
                .findViewById(R.id.layout_horoscope_match_result_holder);

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout matchContent = (LinearLayout) inflater
                .inflate(R.layout.content_kundali_match_result_summary_fragment, matchHolder,
                        false);
        // Retrieve the layout in which background is to be set.
        LinearLayout kundaliResultLayout = (LinearLayout) matchContent
                .findViewById(R.id.layout_kundali_result);
        ThemeDrawables.setViewBackground(kundaliResultLayout, this.layoutHelper
                .getMatchResultBackground());
        String matchPoints = this.matchedData.get(1);
        String[] points = matchPoints.split("-");
        String matchUnprocessedInfo = this.matchedData.get(0);
        // Entry 0 is "flag|name-genderCode|name-genderCode". Field 0 is the good or bad flag, and
        // fields 1 and 2 hold each person's name and gender.
        String[] matchInfo = matchUnprocessedInfo.split("\\|");
        String[] myLocation = matchInfo[1].split("-");
        String[] partnerLocation = matchInfo[2].split("-");
        // Extract the unique identifiers for matching result details of a pair of persons.
        long matchResultId = Long.decode(points[1]);
        long matchReasonId;
        if (points.length > 2) {
            matchReasonId = Long.decode(points[2]);
        } else {
            matchReasonId = 0;
        }
        // Get the labels for the matching result and reason.
        String matchResult = this.gunaHelper.getUnionLabel((int) matchResultId);
        String matchResultReason = this.gunaHelper.getUnionLabel((int) matchReasonId);
        // Set the person name and icon data in the view.
        ImageView mFirstPersonimage = (ImageView) matchContent.findViewById(R.id.imageview_person_one_icon);
        // Any gender code other than the female code shows the male icon.
        int genderId = Integer.parseInt(myLocation[1]);
        if (Gender.kFemale.code == genderId) {
            mFirstPersonimage.setImageResource(R.mipmap.icon_hm_result_activity_female);
        } else {
            mFirstPersonimage.setImageResource(R.mipmap.icon_hm_result_activity_male);
        }
        TextView mFirstPersonName = (TextView) matchContent.findViewById(R.id.textview_name_person_one);
        mFirstPersonName.setText(myLocation[0]);
        ImageView mSecondPersonimage = (ImageView) matchContent.findViewById(R.id.imageview_person_two_icon);
        int genderId2 = Integer.parseInt(partnerLocation[1]);
        if (Gender.kFemale.code == genderId2) {
            mSecondPersonimage.setImageResource(R.mipmap.icon_hm_result_activity_female);
        } else {
            mSecondPersonimage.setImageResource(R.mipmap.icon_hm_result_activity_male);
        }
        TextView mSecondPersonName = (TextView) matchContent.findViewById(R.id.textview_name_person_two);
        mSecondPersonName.setText(partnerLocation[0]);
        TextView matchConclusionText = (TextView) matchContent
                .findViewById(R.id.textview_guna_matching_conclusion);
        matchConclusionText.setText(matchResult);
        if (!TextUtils.isEmpty(matchResultReason)) {
            TextView mMatchingReason = (TextView) matchContent.
                    findViewById(R.id.textview_matching_reason);
            mMatchingReason.setText(matchResultReason);
        }
        // Sets the guna points with max points.
        String maxPoints = this.context.getString(R.string.kundali_milan_max_points);
        // Total points are converted to native digits before styling against the max points label.
        String totalPoints = NumeralHelper.toNativeDigits(points[0]);
        Spannable spannable = this.gunaHelper.buildStyledLabel(totalPoints, maxPoints);
        TextView mTextMatchPoints = (TextView) matchContent
                .findViewById(R.id.textview_match_points);
        mTextMatchPoints.setText(spannable);
        ImageView mMatchingResult = (ImageView) matchContent.findViewById(R.id.imageview_matching_icon);
        ImageView mHeartliteImage = (ImageView) matchContent.findViewById(R.id.imageview_heart_icon);
        // Only a flag of exactly 1 shows the good alliance and whole heart icons. Any other number
        // shows the bad ones, and non-numeric text throws.
        if (1 == Integer.parseInt(matchInfo[0])) {
            mMatchingResult.setImageResource(R.mipmap.icon_hm_very_good_alliance);
            mHeartliteImage.setImageResource(R.mipmap.icon_hm_result_activity_heart);
        } else {
            mMatchingResult.setImageResource(R.mipmap.icon_hm_bad_alliance);
            mHeartliteImage.setImageResource(R.mipmap.icon_hm_result_activity_heart_broken);
        }
        // Bind the download button.
        this.bindDownloadButton(matchContent);
        // Attach the completed view to the fragment pager layout.
        matchHolder.addView(matchContent);
    }

    /**
     * Binds the download button to request a PDF of the match results.
     * @param view The view holding the download button.
     */
    public final void bindDownloadButton(View view) {
        // kundaliId is read when clicked, not when the listener is bound, so a later assignment is
        // what gets used.
        ImageView dlbImageview = (ImageView) view.findViewById(R.id.imageview_download_pdf);
        dlbImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Request the PDF through the kundali match callback.
                fragment.matchCallback.downloadPdf(kundaliId);
            }
        });
    }
}
