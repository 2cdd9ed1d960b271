package com.torbetra.core.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetra.core.menu.DrawerMenuItem;
import com.torbetra.core.ui.FabScrollHelper;
import com.torbetra.core.views.activity.tutorial.DpTutorialActivity;
import com.torbetra.core.views.fragment.about.AboutAppFragment;
import com.torbetra.core.views.kundali.match.KundaliMatchListFragment;
import com.torbetra.core.web.DpWebViewActivity;
import com.jalrovio.drikastrolib.date.DateSession;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.settings.DaSettingsActivity;
import com.jalrovio.drikastrolib.utm.UtmLinkBuilder;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Activity class for the app main-activity that hosts the navigation drawer,
 * app-bar and the app's fragments.
 */
public class DpMainActivity2 extends AdsBillingActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    protected FragmentManager fragmentManager;

    protected NavigationView navigationView;

    protected FabScrollHelper fabHelper;

    protected DateSession dateSession;

    protected static int sLaunchCount = 0;

    protected String theme;
    protected String languageCode;

    /**
     * Id of the currently selected pager fragment view.
     */
    protected int selectedScreenId;

    protected Fragment fragment;

    /*
     * Override to implement tasks that need to be performed before the
     * views of the activity are set up.
     */
    protected void initState() { /* Does nothing in this class. */ }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.nav_like_fb) {
            selectScreen(R.id.kViewFacebook);
        } else if (itemId == R.id.nav_share_app) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_link_share_msg)
                    + " http://play.google.com/store/apps/details?id=" + getPackageName());
            // Any failure to start the share chooser is swallowed so that the drawer is still
            // closed below.
            try {
                startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_choice)));
            } catch (Exception e) {
            }
        } else if (itemId == R.id.nav_rate_app) {
            String rateUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
            Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse(rateUrl));
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // A device without a handler for the store link raises ActivityNotFoundException,
            // which is caught as for the other store links.
            try {
                DpMainActivity2.this.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (itemId == R.id.nav_more_apps) {
            Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
            Intent moreAppsIntent = new Intent("android.intent.action.VIEW", moreAppsUri);
            moreAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                DpMainActivity2.this.startActivity(moreAppsIntent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (itemId == R.id.nav_kundali_match_info) {
            // The info item is passed through under its own menu id, which selectScreen handles by
            // opening the tutorial activity.
            selectScreen(R.id.nav_kundali_match_info);
        } else if (itemId == R.id.nav_about_app) {
            selectScreen(R.id.kViewAppAbout);
        } else if (itemId == R.id.nav_goto_dp_dot_com) {
            selectScreen(R.id.kViewGotoDpDotCom);
        }

        // Close the app drawer layout before returning true.
        DrawerLayout layout = (DrawerLayout) findViewById(R.id.app_drawer_layout);
        // The drawer is closed for every item, including ids not matched above.
        layout.closeDrawer(Gravity.START);

        // Returning true marks the item as handled for every id, matched or not.
        return true;
    }

    /**
     * Selects the app screen that is identified by the specified 'selected'
     * id parameter. The selected pager content view is activated here.
     * @param selected Resource id of view to select.
     */
    public final void selectScreen(int selected) {
        String tag;

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // The toolbar is made visible again with its full height restored before a new screen is
        // shown.
        if (View.GONE == toolbar.getVisibility()) {
            toolbar.setVisibility(View.VISIBLE);
            AppBarLayout.LayoutParams layoutParams =
                    (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = toolbarHeight;
            toolbar.requestLayout();
        }

        // Switch between the possible fragment views.
        int previousScreenId = selectedScreenId;
        // The previous id is kept so that screens which only launch another activity (settings,
        // Facebook, website, tutorial) can restore it, leaving the saved and restored screen
        // unchanged.
        selectedScreenId = selected;

        // Update the title bar text.
        TextView title_bar_view =
                (TextView) this.findViewById(R.id.textview_title_bar_app_name);

        switch (selected) {
            case R.id.kViewKundaliMatch:
                fragment = new KundaliMatchListFragment();
                title_bar_view.setText(getString(R.string.title_matched_kundali_list));
                tag = "fragment_kundali_match";

                break;
            case R.id.kViewSettings:
                // Settings opens a separate activity, so the selected screen is rolled back and no
                // fragment is shown.
                selectedScreenId = previousScreenId;
                Intent settingsIntent = new Intent(this, DaSettingsActivity.class);
                startActivity(settingsIntent);
                tag = null;
                break;
            case R.id.kViewAppAbout:
                fragment = new AboutAppFragment();
                title_bar_view.setText(getString(R.string.navidrawer_item_about_app));
                tag = "fragment_about_app";
                break;
            case R.id.kViewFacebook:
                selectedScreenId = previousScreenId;
                Intent webIntent = new Intent(getApplicationContext(),
                        DpWebViewActivity.class);
                webIntent.putExtra("kDpWebPageUrl",
                        "https://m.facebook.com/examplepage/?fref=ts");
                webIntent.putExtra("kDpExternalUrlFlag", true);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(webIntent);
                tag = null;
                break;
            case R.id.kViewGotoDpDotCom:
                UtmLinkBuilder mLinkBuilder = UtmLinkBuilder.getInstance(getApplicationContext());
                dateSession.calendar.clone();
                String targetPath = "/";
                String targetUrl = mLinkBuilder.appendUtmParams(targetPath);
                Intent intent = new Intent(getApplicationContext(), DpWebViewActivity.class);
                intent.putExtra("kDpWebPageUrl", targetUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                selectedScreenId = previousScreenId;
                startActivity(intent);
                // Returns early rather than breaking, so the fragment step below is skipped even
                // though no tag is assigned here.
                return;
            case R.id.nav_kundali_match_info:
                selectedScreenId = previousScreenId;
                Intent tutorialIntent = new Intent(this, DpTutorialActivity.class);
                startActivity(tutorialIntent);
                tag = null;
                break;
            default:
                tag = null;
                break;
        }

        // A null tag marks a case that launched an activity or matched no known screen; only the
        // kundali and about cases reach showFragment.
        if (null != tag) {
            showFragment(fragment, tag);
        }


    }

    /*
     * Override to show the given fragment under the given tag.
     */
    protected void showFragment(Fragment fragment, String tag) {

    }

    /** Methods */
    /**
     * Loads the application settings and assigns them to their respective
     * class fields.
     */
    protected final void loadSettings() {
        // languageCode is later compared against the language chosen in the popup.
        theme = AppSettings.getTheme();
        languageCode = AppSettings.getLanguage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Apply the active language setting.
        AppSettings.applyLocale(getBaseContext());
    }

    /** Event Listeners */
    /**
     * Method that gets invoked when the activity is created.
     *
     * @param savedInstanceState A Bundle instance with the saved state of the
     *                           activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get data from saved state.
        if (savedInstanceState != null) {

            // Set the selected pager fragment id.
            DrawerMenuItem menuItem = DrawerMenuItem.fromCode(
                    savedInstanceState.getInt(
                            "kDpSelectedPagerFragmentTag"));

            // Only the three fragment screens are ever saved; any other code falls back to the
            // kundali match screen.
            switch (menuItem) {
                case kKundaliMatch:
                    selectedScreenId = R.id.kViewKundaliMatch;
                    break;
                case kAppAbout:
                    selectedScreenId = R.id.kViewAppAbout;
                    break;
                case kGotoDpDotCom:
                    selectedScreenId = R.id.kViewGotoDpDotCom;
                    break;
                default:
                    // Default to assigning the kundali view as the
                    // selected screen.
                    selectedScreenId = R.id.kViewKundaliMatch;
                    break;
            }

            // Set the pager date session.
            dateSession = (DateSession)
                    savedInstanceState.getSerializable("kDaAppContextKey");

        } else {
            // Set the default pager fragment id.
            selectedScreenId = R.id.kViewKundaliMatch;

            // Initialize the pager date session.
            dateSession = new DateSession(getApplicationContext());
        }

        // Check if the selected pager fragment id is valid.
        boolean validScreen;
        // Guards against any id that is not a fragment screen, so the activity always starts on a
        // screen that shows a fragment.
        switch (selectedScreenId) {
            case R.id.kViewKundaliMatch:
            case R.id.kViewAppAbout:
            case R.id.kViewGotoDpDotCom:
                validScreen = true;
                break;
            default:
                validScreen = false;
                break;
        }

        // If the selected pager fragment id was invalid, default to the
        // kundali match screen.
        if (!validScreen) {
            selectedScreenId = R.id.kViewKundaliMatch;
        }

        fabHelper = new FabScrollHelper();

        // Load app settings.
        loadSettings();

        // Apply the active language setting.
        AppSettings.applyLocale(getBaseContext());

        // Runs after settings and locale are applied but before any view setup, so overrides can
        // rely on both.
        initState();

        setupAdView();

        setupToolbar();

        // Find the widgets on the layout and create their objects.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.app_drawer_layout);

        // Create and set the drawer toggle.
        ActionBarDrawerToggle actionBarToggle = new ActionBarDrawerToggle(
                this, drawerLayout, this.toolbar);
        drawerLayout.addDrawerListener(actionBarToggle);

        // Sync the toggle indicator with the state of the drawer.
        actionBarToggle.syncState();

        // Initialize the navigation menu.
        navigationView = (NavigationView) findViewById(R.id.app_navigation_view);
        // The language popup is attached to the image of the navigation view's header.
        View navigationHeaderLayout = navigationView.getHeaderView(0);
        ImageView imageView = (ImageView) navigationHeaderLayout.findViewById(R.id.imageview_navigation_header);
        imageView.setOnLongClickListener(new LanguageMenuLongClickListener(DpMainActivity2.this));

        // Set the background of the navigation menu items.
        StateListDrawable selectableItemBackground =
                themeHelper.createColorStateDrawable(
                        R.attr.navigationItemBackground,
                        R.attr.navigationItemPressed);
        navigationView.setItemBackground(selectableItemBackground);

        // Work-around to avoid navigation menu icons from being tinted.
        navigationView.setItemIconTintList(null);

        // Registers this activity so that drawer taps arrive at onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // Alter the appearance of the status bar on devices that run API
        // level 21 (Lollipop) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's dark primary colour so the status bar matches the active theme.
            themeHelper.context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        }

        onSetupComplete();
    }

    /*
     * Override to perform tasks once the activity has been set up.
     */
    protected void onSetupComplete() { }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {

        // Inflate the common menu options resource into the app bar.
        getMenuInflater().inflate(R.menu.drik_panchang_common_options, menu);

        // Apply styling to the app-bar action menu elements.
        styleMenuItems(menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // Clear the pager fragment selection held by the intent.
        getIntent().removeExtra("kDpSelectedPagerFragmentTag");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemHandled = false;

        switch (item.getItemId()) {
            // Open the 'Settings' screen.
            case R.id.action_settings :
                selectScreen(R.id.kViewSettings);
                itemHandled = true;
                break;
            case R.id.action_kundali_match_info :
                selectScreen(R.id.nav_kundali_match_info);
                itemHandled = true;
                break;
            default:
                break;
        }

        // If action item has not been handled, pass it on to the super class.
        if (!itemHandled) {
            itemHandled = super.onOptionsItemSelected(item);
        }

        return itemHandled;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Log the theme to track its usage.
        String themeName = AppSettings.getThemeName(getBaseContext());
        // Sends the theme name as an analytics event on each resume.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Theme Color")
                .setAction(themeName)
                .build());

        // Log the place details to track their usage.
        String geoInfo = AppSettings.getCity() + ", "
                + AppSettings.getState() + ", "
                + AppSettings.getCountry() + " - "
                + AppSettings.getPlaceId();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Geo Info")
                .setAction(geoInfo)
                .build());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the date context.
        savedInstanceState.putSerializable("kDaAppContextKey", dateSession);

        // Save the index of the selected pager fragment.
        DrawerMenuItem selectedMenuItem;

        // Mirrors the restore switch in onCreate; each fragment screen maps to a DrawerMenuItem
        // whose code is stored, and any other id is saved as kundali match.
        switch (selectedScreenId) {
            // Kundali match fragment.
            case R.id.kViewKundaliMatch:
                selectedMenuItem = DrawerMenuItem.kKundaliMatch;
                break;
            // About app fragment.
            case R.id.kViewAppAbout:
                selectedMenuItem = DrawerMenuItem.kAppAbout;
                break;
            // Website screen.
            case R.id.kViewGotoDpDotCom:
                selectedMenuItem = DrawerMenuItem.kGotoDpDotCom;
                break;
            default:
                selectedMenuItem = DrawerMenuItem.kKundaliMatch;
                break;
        }

        savedInstanceState.putInt("kDpSelectedPagerFragmentTag",
                selectedMenuItem.code);

        // The extras are written before the superclass call so that they are part of the same
        // bundle.
        super.onSaveInstanceState(savedInstanceState);
    }
}
