/*
 * Shows a web page inside the activity and keeps link navigation in the same WebView. onCreate and
 * onNewIntent both run buildPageUrl() and then loadPage(), so a repeated launch reloads using the
 * new intent's extras. buildPageUrl() either uses the given URL as it is, with a progress bar
 * driven by a WebChromeClient, or joins a relative path onto a site root chosen by the app
 * language. JavaScript is turned off in onPause and back on in onResume, and the back key walks
 * the WebView history before falling through.
 */
package com.torbetra.core.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torbetra.core.main.AdsBillingActivity;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.utm.UtmLinkBuilder;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Show the WebView.
 */
public class DpWebViewActivity extends AdsBillingActivity {

    private UtmLinkBuilder linkBuilder;
    private WebView webView;

    /**
     * Package-private and set only for external URLs; the anonymous WebChromeClient reads it on
     * every progress update.
     */
    ProgressBar progressBar;

    /**
     * Load a page in WebView.
     *
     * @param pageUrl URL that needs to be loaded in WebView.
     */
    private void loadPage(String pageUrl) {
        // A new PageWebViewClient is set on every load, so link clicks keep loading inside this
        // WebView.
        webView.setWebViewClient(new PageWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // Overview mode together with a wide viewport fits the page width to the screen; built-in
        // zoom controls let the user zoom in.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(pageUrl);
    }

    /**
     * Build the page URL using the current intent's external URL flag and page
     * URL.
     *
     * @return The page URL that should be loaded.
     */
    private String buildPageUrl() {
        String siteMainUrl;
        String pageUrl = null;

        // Only "hi", compared ignoring case, picks the Hindi site root; every other language uses
        // the default root.
        if (AppSettings.getLanguage().equalsIgnoreCase("hi")) {
            siteMainUrl = "http://hi.astro-portal.example";
        } else {
            siteMainUrl = "http://www.astro-portal.example";
        }

        // Without extras, pageUrl stays null and is returned as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing flag reads as false, so the stored URL is then treated as a relative path.
            boolean isExternalUrl = bundle.getBoolean("kDpExternalUrlFlag");
            pageUrl = bundle.getString("kDpWebPageUrl");

            if (isExternalUrl) {
                progressBar = findViewById(R.id.progress_bar);
                progressBar.setVisibility(View.VISIBLE);

                // Progress runs from 0 to 100, matching what onProgressChanged reports; the bar is
                // reset to 0 once the client is set and hidden when progress reaches 100.
                progressBar.setMax(100);

                progressBar.setScaleY(0.7f);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        // Update the progress bar with page loading progress
                        progressBar.setProgress(progress);

                        // Hide the progress bar on completion
                        if (progress >= 100) {
                            progressBar.setVisibility(View.GONE);
                        }
                        super.onProgressChanged(view, progress);
                    }
                });
                progressBar.setProgress(0);
            } else {
                // Relative path case: a path such as "/page.html" becomes the language's site root
                // followed by "/page.html". A null path would be appended as the text "null".
                pageUrl = siteMainUrl + pageUrl;
            }
        }

        return pageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_page);

        this.setupAdView();

        /* Set toolbar title to default. */
        this.setToolbarTitle(this.getString(R.string.app_name));

        webView = findViewById(R.id.webview_site_page);
        // The WebView background takes the theme's content colour, so it matches the theme before
        // the page paints.
        int color = themeHelper.getThemeColor(R.attr.contentBackgroundColor);
        webView.setBackgroundColor(color);

        linkBuilder = UtmLinkBuilder.getInstance(this.getApplicationContext());
        String pageUrl = this.buildPageUrl();
        loadPage(pageUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so this activity adds no menu entries.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEventConsumed = false;

        // Check if the back button is pressed. If yes, go back within Webview.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            isEventConsumed = true;
        } else {
            isEventConsumed = super.onKeyDown(keyCode, event);
        }

        return isEventConsumed;
    }

    /**
     * Setup and load the WebView when a new intent with the same page URL is
     * received.
     *
     * @param intent The new intent containing Bundle with page URL info.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before buildPageUrl(), which reads getIntent(); without it the
        // previous intent's extras would be used.
        setIntent(intent);
        String pageUrl = this.buildPageUrl();
        loadPage(pageUrl);
    }

    /**
     * Disable JavaScript while the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Any failure while turning JavaScript off is logged and ignored, so the pause callback
        // still completes.
        try {
            webView.getSettings().setJavaScriptEnabled(false);
        } catch (Exception e) {
            Log.e("exception", "onPause", e);
        }
    }

    /**
     * Re-enable JavaScript on resume so that WebView can function properly.
     */
    @Override
    public void onResume() {
        try {
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            Log.e("exception", "onResume", e);
        } finally {
            // super.onResume() sits in finally, so it runs even when re-enabling JavaScript
            // throws.
            super.onResume();
        }
        /* Set screen name. */
        tracker
                .set("&cd", this.getString(R.string.analytics_screen_web_view));

        /* Send a screen view. */
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Only overriding the URL loading so that it ensures that all links are
     * opened within the Webview sub-section of the activity.
     */
    private final class PageWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 24 and above, the request's URL is loaded into the same view. Returning true
            // tells the WebView this client handled the navigation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.loadUrl(request.getUrl().toString());
            } else {
                view.loadUrl(request.toString());
            }
            return true;
        }

    }
}
