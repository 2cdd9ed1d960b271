package com.torbetra.core.ui;

import android.app.Activity;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

public final class FabScrollHelper {

    public static void adjustForSoftInput(Activity homeActivity) {
        homeActivity.getWindow()
                    .setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                      LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public final void hideFabOnScroll(ListView listView, final FloatingActionButton fab) {
        /*
         * Hide floating action button on reaching bottom of list so
         * that it does not obstruct the last entry otherwise.
         */
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { /* Do nothing. */ }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Treats the list as at its end when the last visible row is the last item, e.g.
                // first 7 plus 3 visible equals 10 total.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) &&
                        (visibleItemCount != totalItemCount)) {

                    // Check if we have reached end of ListView.
                    if (fab.getVisibility() == View.VISIBLE) {
                        fab.setVisibility(View.GONE);
                    }
                } else {
                    // Not in the end of ListView, do necessary corrections.
                    if (View.GONE == fab.getVisibility()) {
                        fab.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
