/*
 * Tests the main screen of a returning user. Each test builds `DpMainActivity` after
 * `returningUser`, so the launch is not handled as a first launch. A tap is judged by the intent
 * the shadow activity recorded and by which fragment `activity.fragment` holds. `findText` locates
 * drawer items by their exact visible title, and `tapDrawerItem` taps one and returns what it
 * started. `returningUser` is public because other test classes call it before they build their
 * own screens.
 */
package com.torbetra.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import android.support.v4.widget.DrawerLayout;

import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.settings.DaSettingsActivity;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.views.activity.tutorial.DpTutorialActivity;
import com.torbetra.core.views.fragment.about.AboutAppFragment;
import com.torbetra.core.views.kundali.match.KundaliMatchListFragment;
import com.torbetra.core.web.DpWebViewActivity;

import org.junit.Before;
import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** The main screen: its list, drawer, language popup, options menu and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private ActivityController<DpMainActivity> controller;
    private DpMainActivity activity;

    /** A returning user: the home city was chosen on the first launch. */
    public static void returningUser() {
        // Binds `AppSettings` to this test's application first. The static `markFirstLaunchDone`
        // that follows takes no context.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.markFirstLaunchDone();
    }

    @Before
    public void launch() {
        returningUser();
        // Kept as a controller as well as an activity, so a test can still drive the lifecycle.
        controller = Robolectric.buildActivity(DpMainActivity.class).setup();
        activity = controller.get();
    }

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.app_drawer_layout);
    }

    /**
     * Returns the first `TextView` whose text equals `text` exactly, or null. Unlike `printText`,
     * it searches hidden views too, so the visibility check is left to `FreshInstall.tap`.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent tapDrawerItem(String title) {
        // `tap` fails when the item is not shown. The drawer must therefore be open for this
        // lookup to be usable.
        FreshInstall.tap(findText(activity.findViewById(R.id.app_navigation_view), title));
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        // Returns null when the item starts no activity. Reading the intent also takes it off the
        // shadow's queue, so the next call sees only the next start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheMatchedKundaliList() {
        assertTrue(activity.fragment instanceof KundaliMatchListFragment);
        assertEquals("Matched kundalis",
                ((TextView) activity.findViewById(R.id.textview_title_bar_app_name)).getText().toString());
        assertTrue(activity.findViewById(R.id.listview_matched_kundali).isShown());
    }

    @Test
    public void toolbarIconOpensTheDrawerAndItsItemsDoTheirJobs() {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Taps every `ImageButton` in the toolbar. The drawer must be open afterwards.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                FreshInstall.tap(toolbar.getChildAt(i));
            }
        }
        assertTrue(drawer().isDrawerOpen(Gravity.START));

        Intent facebook = tapDrawerItem("Like on Facebook");
        assertEquals(DpWebViewActivity.class.getName(), facebook.getComponent().getClassName());
        // For this item the extra must be present and true. The default of false makes a missing
        // extra fail the test.
        assertTrue(facebook.getBooleanExtra("kDpExternalUrlFlag", false));

        Intent site = tapDrawerItem("Go to website");
        assertEquals(DpWebViewActivity.class.getName(), site.getComponent().getClassName());
        assertTrue(site.getStringExtra("kDpWebPageUrl").startsWith("/?l=8633&utm_source=dp_android"));

        Intent share = tapDrawerItem("Share app");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share item sends a chooser, and the send intent it wraps sits under `EXTRA_INTENT`.
        // The text is checked there.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.jalrovio.horoscopematch"));

        assertTrue(tapDrawerItem("Rate app").getDataString().endsWith("id=com.jalrovio.horoscopematch"));
        assertTrue(tapDrawerItem("More apps").getDataString().contains("/store/apps/developer"));
        assertEquals(DpTutorialActivity.class.getName(),
                tapDrawerItem("Kundali match info").getComponent().getClassName());

        // Checked first, so a missing About item fails with a plain assertion rather than a null
        // pointer inside `tap`.
        assertNotNull(findText(activity.findViewById(R.id.app_navigation_view), "About app"));
        // About starts no activity, so the returned intent is ignored and the swapped fragment is
        // checked instead.
        tapDrawerItem("About app");
        assertTrue(activity.fragment instanceof AboutAppFragment);
        assertTrue(activity.findViewById(R.id.textview_app_version).isShown());
    }

    @Test
    public void backClosesTheDrawerLeavesAboutAndExitsOnTheSecondPress() {
        drawer().openDrawer(Gravity.START);
        // With the drawer open, back only closes it and the list fragment stays.
        activity.onBackPressed();
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        assertNotNull(activity.fragment);
        assertTrue(activity.fragment instanceof KundaliMatchListFragment);

        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_about_app));
        // From About, back returns to the list without finishing.
        activity.onBackPressed();
        assertTrue(activity.fragment instanceof KundaliMatchListFragment);
        assertFalse(activity.isFinishing());

        // On the list, the first back only shows the toast. The second press finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Germany's default number format uses a decimal comma, yet the link must carry "48.2000". The
     * latitude is therefore written locale-independently with four decimals. The finally block
     * restores the default so later tests in the same JVM are unaffected.
     */
    @Test
    public void websiteLinkCarriesAHomePlaceWithNoIdWholeInAnyLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The first field of the entry is "0", the place with no id that the test name speaks
            // of. The city holds a non-ASCII letter and the country an ampersand, and both must
            // survive the link whole.
            AppSettings.saveGeoData(activity, new ArrayList<>(Arrays.asList("0", "Sankt P\u00f6lten",
                    "Nieder\u00f6sterreich", "Bosnia & Herzegovina", "48.2", "15.63", "267", "Europe/Vienna", "1.0")));
            drawer().openDrawer(Gravity.START);
            // The extra is a path with a query, so a scheme and host are prepended only so
            // `Uri.parse` can read decoded parameters.
            Uri site = Uri.parse("http://site" + tapDrawerItem("Go to website").getStringExtra("kDpWebPageUrl"));
            assertEquals("Sankt P\u00f6lten", site.getQueryParameter("usr_city"));
            // Getting the full country back shows that its ampersand was encoded rather than
            // splitting the query into a new parameter.
            assertEquals("Bosnia & Herzegovina", site.getQueryParameter("usr_country"));
            assertEquals("48.2000", site.getQueryParameter("usr_latitude"));
            assertEquals("dp_android", site.getQueryParameter("utm_source"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void languagePopupRestartsInTheChosenLanguage() {
        // A long press on the drawer header opens the language popup. The test then calls its
        // click listener directly with the Hindi item.
        activity.findViewById(R.id.imageview_navigation_header).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(R.id.action_language_hindi));
        // Runs the work posted by the choice before the saved language and digit mapping are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", AppSettings.getLanguage());
        assertEquals("\u0967\u0968", NumeralHelper.toNativeDigits("12"));
    }

    @Test
    public void optionsMenuOpensSettingsAndInfo() {
        // A `RoboMenuItem` carries only an id, so these handlers must route on the item id alone.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(DaSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_kundali_match_info));
        assertEquals(DpTutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
