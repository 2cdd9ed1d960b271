/*
 * open starts DpWebViewActivity from an intent carrying the kDpWebPageUrl and kDpExternalUrlFlag
 * extras and returns its WebView. The test then reads that view's Robolectric shadow, which
 * records the URL last loaded and how many times goBack was called.
 */
package com.torbetra.core.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.jalrovio.horoscopematch.R;
import com.torbetra.core.main.MainScreenTest;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web view screen loads the page it is given; back walks its history. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private static WebView open(String url, boolean external) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpWebViewActivity.class)
                .putExtra("kDpWebPageUrl", url).putExtra("kDpExternalUrlFlag", external);
        return Robolectric.buildActivity(DpWebViewActivity.class, intent).setup().get()
                .findViewById(R.id.webview_site_page);
    }

    @Test
    public void loadsTheGivenPageAndBackGoesBackInIt() {
        MainScreenTest.returningUser();
        // With the external flag set, the URL must be loaded exactly as given.
        assertEquals("https://m.facebook.com/examplepage/?fref=ts",
                shadowOf(open("https://m.facebook.com/examplepage/?fref=ts", true)).getLastLoadedUrl());

        WebView site = open("/?l=8633", false);
        assertEquals("http://www.astro-portal.example/?l=8633", shadowOf(site).getLastLoadedUrl());
        // A fresh shadow reports no history, so canGoBack is forced to true here, giving the
        // activity a page to go back to.
        shadowOf(site).setCanGoBack(true);
        // The WebView was inflated by the activity, so its context is that activity and the cast
        // holds.
        DpWebViewActivity activity = (DpWebViewActivity) site.getContext();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(site).getGoBackInvocations());
    }
}
