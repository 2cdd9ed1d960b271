/*
 * Maps integer codes to localized strings from the app's resources and wraps the native kundali
 * matcher. Each label method is a switch over a run of consecutive codes, where each case returns
 * one string resource and any other value returns null. The runs for ashta kuta labels, kuta tab
 * titles and union verdicts sit next to each other without overlapping, and the zodiac codes lie
 * in a separate range. matchKundalis tags the native result with both names and gender codes, and
 * buildStyledLabel joins two labels into one span-styled string.
 */
package com.jalrovio.drikastrolib.kundali.labels;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.jalrovio.drikastrolib.jni.DaNativeInterface;
import com.jalrovio.drikastrolib.jni.StringConstants;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class KundaliLabels {
    /**
     * Used for every resource lookup and for creating the native interface and theme helper, so
     * strings resolve in whatever locale this context carries.
     */
    private Context context;

    public KundaliLabels(final Context context) {
        this.context = context;
    }

    /**
     * Covers 47 codes grouped by kuta, in this code order: 3 nadi, 4 varna, 5 vashya, 9 tara, 14
     * yoni, 9 graha and 3 gana labels. A code from another method's range, such as a tab title
     * code, returns null here.
     */
    public final String getAshtaKutaLabel(final int i) {
        String string = null;
        switch (i) {
            // Putting default first does not change matching: an unmatched code skips every case
            // and returns the initial null.
            default:
                return string;
            // The nadi labels take the three lowest codes of this run, aadi through antya.
            case -2147483647:
                string = this.context.getString(R.string.kundali_ashta_kuta_nadi_aadi);
                return string;
            case -2147483646:
                string = this.context.getString(R.string.kundali_ashta_kuta_nadi_madhya);
                return string;
            case -2147483645:
                string = this.context.getString(R.string.kundali_ashta_kuta_nadi_antya);
                return string;
            // The four varna labels follow, brahmin through shudra.
            case -2147483644:
                string = this.context.getString(R.string.kundali_ashta_kuta_varna_brahmin);
                return string;
            case -2147483643:
                string = this.context.getString(R.string.kundali_ashta_kuta_varna_kshatriya);
                return string;
            case -2147483642:
                string = this.context.getString(R.string.kundali_ashta_kuta_varna_vaishya);
                return string;
            case -2147483641:
                string = this.context.getString(R.string.kundali_ashta_kuta_varna_shudra);
                return string;
            // The vashya labels occupy the next five codes, manava through keet.
            case -2147483640:
                string = this.context.getString(R.string.kundali_ashta_kuta_vashya_manava);
                return string;
            case -2147483639:
                string = this.context.getString(R.string.kundali_ashta_kuta_vashya_chatushpada);
                return string;
            case -2147483638:
                string = this.context.getString(R.string.kundali_ashta_kuta_vashya_jalachara);
                return string;
            case -2147483637:
                string = this.context.getString(R.string.kundali_ashta_kuta_vashya_vanachara);
                return string;
            case -2147483636:
                string = this.context.getString(R.string.kundali_ashta_kuta_vashya_keet);
                return string;
            // The tara labels run through nine codes, from janma to param mitra.
            case -2147483635:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_janma);
                return string;
            case -2147483634:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_sampata);
                return string;
            case -2147483633:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_vipata);
                return string;
            case -2147483632:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_kshema);
                return string;
            case -2147483631:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_pratyaka);
                return string;
            case -2147483630:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_sadhana);
                return string;
            case -2147483629:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_naidhana);
                return string;
            case -2147483628:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_mitra);
                return string;
            case -2147483627:
                string = this.context.getString(R.string.kundali_ashta_kuta_tara_param_mitra);
                return string;
            // The fourteen yoni labels follow, with horse first and lion last.
            case -2147483626:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_horse);
                return string;
            case -2147483625:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_elephant);
                return string;
            case -2147483624:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_sheep);
                return string;
            case -2147483623:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_serpent);
                return string;
            case -2147483622:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_dog);
                return string;
            case -2147483621:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_cat);
                return string;
            case -2147483620:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_rat);
                return string;
            case -2147483619:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_cow);
                return string;
            case -2147483618:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_buffalo);
                return string;
            case -2147483617:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_tiger);
                return string;
            case -2147483616:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_hare);
                return string;
            case -2147483615:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_monkey);
                return string;
            case -2147483614:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_mongoose);
                return string;
            case -2147483613:
                string = this.context.getString(R.string.kundali_ashta_kuta_yoni_lion);
                return string;
            // Nine graha labels follow, sun through ketu.
            case -2147483612:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_sun);
                return string;
            case -2147483611:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_moon);
                return string;
            case -2147483610:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_mercury);
                return string;
            case -2147483609:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_venus);
                return string;
            case -2147483608:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_mars);
                return string;
            case -2147483607:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_jupiter);
                return string;
            case -2147483606:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_saturn);
                return string;
            case -2147483605:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_rahu);
                return string;
            case -2147483604:
                string = this.context.getString(R.string.kundali_ashta_kuta_graha_ketu);
                return string;
            // The gana labels close the run, and the very next code belongs to getKutaTabTitle.
            case -2147483603:
                string = this.context.getString(R.string.kundali_ashta_kuta_gana_deva);
                return string;
            case -2147483602:
                string = this.context.getString(R.string.kundali_ashta_kuta_gana_manava);
                return string;
            case -2147483601:
                string = this.context.getString(R.string.kundali_ashta_kuta_gana_rakshasa);
                return string;
        }
    }

    /**
     * Eight consecutive codes, starting right after the last ashta kuta code, select the tab
     * titles from varna kuta to nadi kuta. Anything else yields null.
     */
    public final String getKutaTabTitle(final int i) {
        String string = null;
        switch (i) {
            default:
                return string;
            case -2147483600:
                string = this.context.getString(R.string.kundali_match_varna_kuta_tab_title);
                return string;
            case -2147483599:
                string = this.context.getString(R.string.kundali_match_vashya_kuta_tab_title);
                return string;
            case -2147483598:
                string = this.context.getString(R.string.kundali_match_tara_kuta_tab_title);
                return string;
            case -2147483597:
                string = this.context.getString(R.string.kundali_match_yoni_kuta_tab_title);
                return string;
            case -2147483596:
                string = this.context.getString(R.string.kundali_match_maitri_kuta_tab_title);
                return string;
            case -2147483595:
                string = this.context.getString(R.string.kundali_match_gana_kuta_tab_title);
                return string;
            case -2147483594:
                string = this.context.getString(R.string.kundali_match_bhakuta_kuta_tab_title);
                return string;
            case -2147483593:
                string = this.context.getString(R.string.kundali_match_nadi_kuta_tab_title);
                return string;
        }
    }

    /**
     * Twelve consecutive codes select the western sign names from aries to pisces in zodiac order.
     * Codes outside that range, including every ashta kuta code, yield null.
     */
    public final String getZodiacLabel(final int zodiac) {
        String string = null;
        switch (zodiac) {
            default:
                return string;
            case -1879048175:
                string = this.context.getString(R.string.kundali_zodiac_western_aries);
                return string;
            case -1879048174:
                string = this.context.getString(R.string.kundali_zodiac_western_taurus);
                return string;
            case -1879048173:
                string = this.context.getString(R.string.kundali_zodiac_western_gemini);
                return string;
            case -1879048172:
                string = this.context.getString(R.string.kundali_zodiac_western_cancer);
                return string;
            case -1879048171:
                string = this.context.getString(R.string.kundali_zodiac_western_leo);
                return string;
            case -1879048170:
                string = this.context.getString(R.string.kundali_zodiac_western_virgo);
                return string;
            case -1879048169:
                string = this.context.getString(R.string.kundali_zodiac_western_libra);
                return string;
            case -1879048168:
                string = this.context.getString(R.string.kundali_zodiac_western_scorpio);
                return string;
            case -1879048167:
                string = this.context.getString(R.string.kundali_zodiac_western_sagittarius);
                return string;
            case -1879048166:
                string = this.context.getString(R.string.kundali_zodiac_western_capricorn);
                return string;
            case -1879048165:
                string = this.context.getString(R.string.kundali_zodiac_western_aquarius);
                return string;
            case -1879048164:
                string = this.context.getString(R.string.kundali_zodiac_western_pisces);
                return string;
        }
    }

    /**
     * Eight consecutive codes pick a verdict label, from excellent down to the two dosha verdicts.
     * The single code between the last tab-title code and the first verdict code has no case in
     * either method, so it returns null from both.
     */
    public final String getUnionLabel(final int verdict) {
        String string = null;
        switch (verdict) {
            default:
                return string;
            case -2147483591:
                string = this.context.getString(R.string.kundali_match_union_excellent);
                return string;
            case -2147483590:
                string = this.context.getString(R.string.kundali_match_union_very_good);
                return string;
            case -2147483589:
                string = this.context.getString(R.string.kundali_match_union_normal);
                return string;
            case -2147483588:
                string = this.context.getString(R.string.kundali_match_union_not_recommended);
                return string;
            case -2147483587:
                string = this.context.getString(R.string.kundali_match_union_low_match_points);
                return string;
            case -2147483586:
                string = this.context.getString(R.string.kundali_match_union_bhakuta_n_low_match_points);
                return string;
            case -2147483585:
                string = this.context.getString(R.string.kundali_match_union_nadi_dosha);
                return string;
            case -2147483584:
                string = this.context.getString(R.string.kundali_match_union_bhakuta_dosha);
                return string;
        }
    }

    /**
     * Sends both kundalis to the native matcher and returns its strings as a new list in which
     * only the first entry is changed.
     */
    public final ArrayList<String> matchKundalis(final KundaliData kundaliOne, final KundaliData kundaliTwo) {
        // A new DaNativeInterface is built on every call from this object's context, and its
        // result array drives everything below.
        final String[] jyotishaResults = new DaNativeInterface(this.context).fetchJyotisha(kundaliOne, kundaliTwo);
        // Copying into an ArrayList detaches the result from the native array and lets callers add
        // or remove entries.
        final ArrayList<String> list = new ArrayList<String>(Arrays.asList(jyotishaResults));
        // kundaliOne, kundaliTwo and their genders must be non-null, or this line throws a
        // NullPointerException.
        final String str = list.get(0) + "|" + kundaliOne.name + "-" + kundaliOne.gender.code + "|" + kundaliTwo.name + "-" + kundaliTwo.gender.code;
        // For a first result "R", names "A" and "B" and gender codes g1 and g2, the combined entry
        // reads "R|A-g1|B-g2". An empty native result makes list.get(0) throw
        // IndexOutOfBoundsException, and a null name is written as the text "null".
        list.set(0, str);
        return list;
    }

    /**
     * The span bounds are fixed at characters 0 to 2, not at the length of label0. A one-character
     * label0 therefore also styles the first separator character, and a joined text shorter than
     * two characters makes setSpan throw IndexOutOfBoundsException.
     */
    public final Spannable buildStyledLabel(final String label0, final String label1) {
        // A new ThemeDrawables is created on each call only to read the primary colour used for
        // the tint.
        final int color = new ThemeDrawables(this.context).getPrimaryColor();
        final String text = label0 + StringConstants.pathSeparator + label1;
        final SpannableString spannableString = new SpannableString(text);
        // The first two characters are enlarged and tinted.
        final RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2.0f);
        // A factor of 2.0f doubles the size of the spanned characters relative to the rest of the
        // text. The colour span below uses the same range, so size and tint always cover the same
        // characters.
        spannableString.setSpan(relativeSizeSpan, 0, 2, 0);
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, 2, 0);
        return spannableString;
    }
}
