package com.torbetra.core.views.matchresult;

import android.content.Context;

import com.torbetra.core.views.fragments.matchresult.KutaFragment;
import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.drikastrolib.kundali.labels.KundaliLabels;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;

import java.util.ArrayList;

/** Layout helper for fragments that are added to the View Pager. */
public final class MatchViewBase {

    /** View fragment associated with the result screen activity. */
    public KutaFragment fragment;

    /** Index of the kuta shown by the fragment. */
    public int kutaIndex;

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
     * Creates the view helper for the given kuta fragment.
     *
     * @param fragment View fragment associated with the result screen activity.
     */
    public MatchViewBase(KutaFragment fragment) {

        // Save fragment's context, which holds information about application's current state.
        this.context = fragment.getContext();
        // Initialize the layout helper for loading fragment view from current context.
        this.layoutHelper = new ThemeDrawables(this.context);
        // Initialize the resource helper.
        this.resourceHelper = NumeralHelper.getInstance(this.context);
        // Initialize the contents required for loading the view.
        this.gunaHelper = new KundaliLabels(this.context);
        // The kuta index is copied once here, so later changes to the fragment's field are not
        // seen.
        this.fragment = fragment;
        this.kutaIndex = fragment.kutaIndex;

    }
}
