/*
 * Covers an unpaid purchase of ad removal. As a returning user, the main screen shows the ad view
 * and a "Remove ads" menu item. Choosing it opens a dialog listing "Monthly" and "Yearly". The
 * test picks Yearly, confirms and runs the main looper. Ads-free stays false, the ad view stays
 * visible, and a freshly built menu still offers "Remove ads".
 */
package com.torbetra.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.horoscopematch.R;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Remove ads from the main screen's menu: the purchase ends unpaid and the ads stay. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    @Test
    public void subscriptionDialogEndsUnpaidAndAdsStay() {
        MainScreenTest.returningUser();
        DpMainActivity activity = Robolectric.buildActivity(DpMainActivity.class).setup().get();
        View adView = activity.findViewById(R.id.admob_adunit);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // `onCreateOptionsMenu` is called by hand on a `RoboMenu`, so the item's title can be read
        // without an action bar.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Remove ads", menu.findItem(R.id.action_remove_ads).getTitle().toString());

        // Must return true, meaning the selection was handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_ads)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView periods = dialog.getListView();
        assertEquals("Monthly", periods.getAdapter().getItem(0));
        assertEquals("Yearly", periods.getAdapter().getItem(1));

        // Position 1 with id 1 picks "Yearly", the second entry checked above.
        periods.performItemClick(periods.getChildAt(1), 1, 1);
        // `tap` requires the confirm button to be shown, so the dialog must still be open here.
        FreshInstall.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the callbacks posted by the purchase flow before ads-free, visibility and title are
        // checked.
        ShadowLooper.idleMainLooper();

        assertFalse(AppSettings.isAdsFree());
        assertEquals(View.VISIBLE, adView.getVisibility());
        // A new menu is built because the earlier one already holds the items. The title must be
        // worked out again and still read "Remove ads".
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Remove ads", menu.findItem(R.id.action_remove_ads).getTitle().toString());
    }
}
