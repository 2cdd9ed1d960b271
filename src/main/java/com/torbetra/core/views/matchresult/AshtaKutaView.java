/*
 * Fills the ashta kuta tab of the match result screen from matchedData, a list of delimited
 * strings. The constructor builds the label, numeral and drawable helpers from the fragment's
 * context but never sets matchedData, so it must be assigned before populate runs. populate
 * inflates the tab, gives its three panels the match result background, adds one row per kuta from
 * entries 3 to 10, fills the conclusion, points and icon from entries 0 and 1, and only then
 * attaches the whole tab to the fragment's holder.
 */
package com.torbetra.core.views.matchresult;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.core.views.fragments.matchresult.MatchDetailsFragment;
import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.drikastrolib.kundali.labels.KundaliLabels;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;

/**
 * Layouts multi score ashta kuta tab of the kundali matching result screen.
 */
public final class AshtaKutaView {

    /** Views fragment associated with the result screen activity. */
    public MatchDetailsFragment fragment;

    /** Holds the context of the current state of the application. */
    public Context context;

    /** Converts digits to the displayed numerals. */
    public NumeralHelper resourceHelper;

    /** Holds the list of matched results. */
    public ArrayList<String> matchedData;

    /** Configures layouts of various views of the application. */
    public ThemeDrawables layoutHelper;

    /** Contains utility functions for guna milan. */
    public KundaliLabels gunaHelper;

    /**
     * Creates the ashta kuta view for the given fragment.
     * @param fragment Views fragment associated with the result screen activity.
     */
    public AshtaKutaView(MatchDetailsFragment fragment) {

        // Save fragment's context, which holds information about application's current state.
        this.context = fragment.getContext();
        // Initialize the layout helper for loading fragment view from current context.
        this.layoutHelper = new ThemeDrawables(this.context);
        // Initialize the resource helper.
        this.resourceHelper = NumeralHelper.getInstance(this.context);
        // Initialize the contents needed to load the view.
        this.gunaHelper = new KundaliLabels(this.context);
        this.fragment = fragment;

    }

    /**
     * Loads a view to pager depending on matching details.
     */
    public final void populate() {
        // getView() is dereferenced at once, so populate must run only after the fragment's view
        // has been created.
        LinearLayout linkHolder = (LinearLayout) fragment.getView()
                .findViewById(R.id.layout_horoscope_match_result_holder);
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the holder with attachToRoot false gives the content the holder's layout params
        // without adding it yet; it is added last.
        LinearLayout linkContent = (LinearLayout) inflater
                .inflate(R.layout.content_kundali_match_result_ashta_kuta_fragment, linkHolder,
                        false);
        LinearLayout gunaMilanTableLayout = (LinearLayout) linkContent
                .findViewById(R.id.layout_ashta_kuta_data_rows);
        LinearLayout matchTableLayout = (LinearLayout) linkContent
                .findViewById(R.id.layout_ashta_kuta_table);
        LinearLayout matchResultConclusoinLayout = (LinearLayout) linkContent
                .findViewById(R.id.layout_guna_milan_result_conclusion);
        LinearLayout matchTipsLayout = (LinearLayout) linkContent
                .findViewById(R.id.layout_ashta_kuta_table_tips);
        // Setup background for different layouts.
        ThemeDrawables.setViewBackground(matchTableLayout, this.layoutHelper.
                getMatchResultBackground());
        ThemeDrawables.setViewBackground(matchResultConclusoinLayout,
                this.layoutHelper.getMatchResultBackground());
        ThemeDrawables.setViewBackground(matchTipsLayout, this.layoutHelper.
                getMatchResultBackground());
        // count runs from 1 to 8 alongside i running from 3 to 10; each row shows count in its max
        // points cell and uses it to pick its area string.
        int count = 1;
        // Reads matchedData entries 3 through 10 inclusive, eight rows, so the list needs at least
        // 11 entries.
        for (int i = 3; i <= 10; i++) {
            String content = this.matchedData.get(i);
            // Each row entry is dash separated: field 0 is the kuta id and field 3 the obtained
            // points, so it needs at least four fields.
            String[] splittedContent = content.split("-");
            LinearLayout gunaTableRow = (LinearLayout) inflater
                    .inflate(R.layout.content_kundali_match_result_ashta_kuta_row,
                            linkContent, false);
            // Long.decode also reads a 0x or # prefix as hex and a leading zero as octal.
            long kutaID = Long.decode(splittedContent[0]);
            String title = this.gunaHelper.getKutaTabTitle((int) kutaID);
            TextView kutaName = (TextView) gunaTableRow
                    .findViewById(R.id.text_guna_name);
            kutaName.setText(title);
            TextView maxPoints = (TextView) gunaTableRow
                    .findViewById(R.id.text_max_points);
            maxPoints.setText(NumeralHelper.toNativeDigits(Integer.toString(count)));
            TextView pointsAchieved = (TextView) gunaTableRow
                    .findViewById(R.id.text_obtained_points);
            pointsAchieved.setText(NumeralHelper.toNativeDigits(splittedContent[3]));
            String areaKey = "results_table_area_" + Integer.toString(count);
            // For i = 3, count is 1 and the key is "results_table_area_1"; getIdentifier returns 0
            // when no such string exists, and getString(0) then throws
            // Resources.NotFoundException.
            int areaId = this.context.getResources().getIdentifier(areaKey, "string", this.context.getPackageName());
            TextView areaText = (TextView) gunaTableRow.findViewById(R.id.text_area_name);
            areaText.setText(this.context.getString(areaId));
            gunaMilanTableLayout.addView(gunaTableRow);
            count += 1;
        }
        // Entry 0 is pipe separated; only its first field is used here, to choose the conclusion
        // icon.
        String[] matchUnprocessedInfo = this.matchedData.get(0).split("\\|");
        String matchPoints = this.matchedData.get(1);
        // Entry 1 has the form total-resultId, with an optional third reasonId field; for example
        // "28-3" gives 28 points, result id 3 and reason id 0.
        String[] gunaPoints = matchPoints.split("-");
        long matchResultId = Long.decode(gunaPoints[1]);
        long matchReasonId;
        // Without a third field the reason id falls back to 0, which is still looked up as a
        // label.
        if (gunaPoints.length > 2) {
            matchReasonId = Long.decode(gunaPoints[2]);
        } else {
            matchReasonId = 0;
        }
        String matchResult = this.gunaHelper.getUnionLabel((int) matchResultId);
        String matchResultReason = this.gunaHelper.getUnionLabel((int) matchReasonId);
        TextView matchConclusionText = (TextView) linkContent
                .findViewById(R.id.textview_guna_matching_conclusion);
        matchConclusionText.setText(matchResult);
        // TextUtils.isEmpty is true for both null and empty strings, so in either case the reason
        // view keeps whatever its layout set.
        if (!TextUtils.isEmpty(matchResultReason)) {
            TextView matchReason = (TextView) linkContent
                    .findViewById(R.id.text_guna_matching_reason);
            matchReason.setText(matchResultReason);
        }
        String maxPointsText = this.context.getString(R.string.kundali_milan_max_points);
        String points = NumeralHelper.toNativeDigits(gunaPoints[0]);
        // The native digit total and the max points string are combined into one styled label.
        Spannable spannable = this.gunaHelper.buildStyledLabel(points, maxPointsText);
        TextView mTextMatchPoints = (TextView) linkContent
                .findViewById(R.id.textview_match_points);
        mTextMatchPoints.setText(spannable);
        ImageView mHorscopeMatchConclusionImage = (ImageView) linkContent.findViewById(R.id
                .union_recommendation_image);
        // Only a value of exactly 1 shows the very good icon; any other integer shows the bad one,
        // and a non-integer throws NumberFormatException.
        if (1 == Integer.parseInt(matchUnprocessedInfo[0])) {
            mHorscopeMatchConclusionImage.setImageResource(R.mipmap.icon_hm_very_good_alliance);
        } else {
            mHorscopeMatchConclusionImage.setImageResource(R.mipmap.icon_hm_bad_alliance);
        }
        // Each call adds a fresh copy of the tab, so calling populate twice leaves two copies in
        // the holder.
        linkHolder.addView(linkContent);
    }
}
