/*
 * Runs shared setup for the app's screens: onCreate first migrates saved matches and persons from
 * the legacy "horoscopeMatching" database when the stored version code differs and records the new
 * version, then applies locale and theme, starts in-app billing and fetches the analytics tracker.
 * Subclasses call setupToolbar and setupAdView once their layout is set, since both look views up
 * by id. The remove-ads menu item opens a subscription period dialog whose clicks go to the
 * billing helper, and onActivityResult hands purchase results to its IabHelper. onDestroy releases
 * the ad view, the billing receiver and the IabHelper, deferring disposal while an async billing
 * call runs.
 */
package com.torbetra.core.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.billing.BillingHelper;
import com.billing.util.IabHelper;
import com.torbetra.core.main.kundalimatch.KundaliMatchLoader;
import com.jalrovio.drikastrolib.app.DaApplication;
import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.database.kundali.match.MatchDbHelper;
import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.jni.TimeSetting;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.model.MatchedKundali;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * Android activity whose other activities will use as super class to
 * ensure integration of necessary ads and billing framework.
 */
public class AdsBillingActivity extends AppCompatActivity {

    /* Ads. */
    protected AdView adView;

    /* Database upgrade on version change. */
    protected KundaliMatchLoader upgradeManager;

    /* InApp Billing. */
    protected BillingHelper billingHelper;

    /* Theme Helper. */
    protected ThemeDrawables themeHelper;

    /* User settings. */
    protected AppSettings appSettings;

    /* Toolbar (Action bar). */
    protected Toolbar toolbar;
    /**
     * Pixel height of the theme's actionBarSize, set by setupToolbar; it stays 0 if the attribute
     * does not resolve or setupToolbar is never called.
     */
    protected int toolbarHeight;

    /* Application tracker. */
    protected Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Migrate saved matches and persons from the old database when the version changed.
        upgradeManager = new KundaliMatchLoader(this);
        KundaliMatchLoader loader = upgradeManager;
        // Nothing below runs when the stored version code equals the current one; after the block
        // both codes match, so this loader skips it on a second check.
        if (loader.savedVersionCode != loader.versionCode) {
            // A negative saved code with the legacy database file present means migration; a
            // negative code without the file is a fresh install; a positive but different code
            // skips both and only records the new version.
            if (loader.savedVersionCode < 0 && loader.context.getDatabasePath("horoscopeMatching").exists()) {
                loader.dbHelper = new MatchDbHelper(loader.context);
                loader.kundaliDatabase = KundaliDatabase.getInstance(loader.context);
                loader.matchedDbHelper = MatchedKundaliDbHelper.getInstance(loader.context);
                MatchDbHelper legacyDbHelper = loader.dbHelper;
                ArrayList<ArrayList<String>> matchRows = new ArrayList<>();
                // Rows come newest id first, and each is copied into 16 strings, with columns 0
                // and 3 read as ints and turned back into text.
                Cursor cursor = legacyDbHelper.getReadableDatabase()
                        .rawQuery("select * from match_results order by id desc", null);
                // A null cursor or an empty table leaves matchRows empty, but the person copy and
                // the table drops below still run.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ArrayList<String> row = new ArrayList<>();
                        row.add(Integer.toString(cursor.getInt(0)));
                        row.add(cursor.getString(1));
                        row.add(cursor.getString(2));
                        row.add(Integer.toString(cursor.getInt(3)));
                        row.add(cursor.getString(4));
                        row.add(cursor.getString(5));
                        row.add(cursor.getString(6));
                        row.add(cursor.getString(7));
                        row.add(cursor.getString(8));
                        row.add(cursor.getString(9));
                        row.add(cursor.getString(10));
                        row.add(cursor.getString(11));
                        row.add(cursor.getString(12));
                        row.add(cursor.getString(13));
                        row.add(cursor.getString(14));
                        row.add(cursor.getString(15));
                        matchRows.add(row);
                    } while (cursor.moveToNext());
                }
                // The cursor is closed before the rows are re-saved, whatever the row count.
                if (cursor != null) cursor.close();
                for (ArrayList<String> row : matchRows) {
                    MatchedKundali matchedKundali = new MatchedKundali();
                    KundaliData firstKundali = new KundaliData();
                    KundaliData secondKundali = new KundaliData();
                    firstKundali.setName(row.get(1));
                    secondKundali.setName(row.get(2));
                    firstKundali.gender = Gender.kNone;
                    secondKundali.gender = Gender.kNone;
                    // The id column was written from getInt, so it always parses back as a number.
                    long matchId = Long.parseLong(row.get(0));
                    ArrayList<String> matchRecord = loader.dbHelper.getMatchResultById(matchId);
                    // Label is the lower-cased first word of each name in the fetched record plus
                    // its field at index 3, e.g. "Ravi Kumar", "Sita Devi", "7" gives
                    // "ravi_sita_7".
                    String matchName = matchRecord.get(1).split(" ")[0].toLowerCase() + "_"
                            + matchRecord.get(2).split(" ")[0].toLowerCase() + "_" + matchRecord.get(3);
                    // maxScore is 1 only when column 4 names that exact icon, ignoring case; any
                    // other value gives 0.
                    if (row.get(4).equalsIgnoreCase("icon_very_good_alliance_match_result")) {
                        matchedKundali.maxScore = 1;
                    } else {
                        matchedKundali.maxScore = 0;
                    }
                    matchedKundali.label = matchName;
                    TimeSetting firstDateTime = new TimeSetting();
                    TimeSetting secondDateTime = new TimeSetting();
                    firstDateTime.label = row.get(5);
                    secondDateTime.label = row.get(6);
                    // Legacy times hold no seconds, so ":00" is appended, e.g. "14:30" becomes
                    // "14:30:00".
                    firstDateTime.time = row.get(7) + ":00";
                    secondDateTime.time = row.get(8) + ":00";
                    GeoLocation firstLocation = new GeoLocation();
                    GeoLocation secondLocation = new GeoLocation();
                    firstLocation.city = row.get(9);
                    secondLocation.city = row.get(10);
                    firstLocation.state = row.get(11);
                    secondLocation.state = row.get(12);
                    firstLocation.country = row.get(13);
                    secondLocation.country = row.get(14);
                    firstKundali.dateTime = firstDateTime;
                    firstKundali.geoData = firstLocation;
                    secondKundali.dateTime = secondDateTime;
                    secondKundali.geoData = secondLocation;
                    // Score column is parsed as a decimal integer.
                    matchedKundali.matchScore = Integer.parseInt(row.get(15), 10);
                    matchedKundali.setFirstKundali(firstKundali);
                    matchedKundali.setSecondKundali(secondKundali);
                    matchedKundali.isMatched = true;
                    loader.matchedDbHelper.save(matchedKundali);
                    // Each match row is deleted from the legacy table only after its copy has been
                    // saved.
                    loader.dbHelper.getWritableDatabase()
                            .execSQL("delete from match_results where id=" + matchId);
                }
                // Persons are copied male first, then female, keeping their gender, whereas the
                // kundalis inside migrated matches were given kNone.
                ArrayList<ArrayList<String>> persons = loader.dbHelper.getPersonsByGender("Male");
                loader.saveKundalis(persons, Gender.kMale);
                // Clears only the male list, after it has been saved.
                persons.clear();
                loader.saveKundalis(loader.dbHelper.getPersonsByGender("Female"), Gender.kFemale);
                SQLiteDatabase writableDatabase = loader.dbHelper.getWritableDatabase();
                // Both legacy tables are dropped, the helper closed, then the whole database file
                // deleted; the log line appears only if deletion succeeds.
                writableDatabase.execSQL("DROP TABLE IF EXISTS person");
                writableDatabase.execSQL("DROP TABLE IF EXISTS match_results");
                loader.dbHelper.close();
                if (loader.context.deleteDatabase("horoscopeMatching")) {
                    Log.d("HoroscopeLib", "Successfully deleted horoscopeMatching database.");
                }
                Log.d("HoroscopeLib", "successfully upgraded version 1.0.0 of Choghadiya to " + loader.versionCode);
            } else if (loader.savedVersionCode < 0) {
                Log.d("HoroscopeLib", "fresh installation of Horoscope Match noted. Proceeding without any upgrade...");
            }
            // Version code and name are stored under keys read from string resources; apply writes
            // them asynchronously.
            SharedPreferences.Editor editor = loader.preferences.edit();
            editor.putInt(loader.context.getResources().getString(R.string.key_sp_version_code_intval),
                    loader.versionCode);
            editor.putString(loader.context.getResources().getString(R.string.key_sp_version_code),
                    loader.versionName);
            editor.apply();
            // In-memory fields are updated too, so this loader treats the upgrade as done without
            // rereading preferences.
            loader.savedVersionCode = loader.versionCode;
            loader.savedVersionName = loader.versionName;
        }

        // Initialize variables.
        // Load App Settings for theme and language preferences.
        appSettings = AppSettings.getInstance(this);
        // Locale is applied to the base context before the theme is set and any view is built.
        AppSettings.applyLocale(getBaseContext());

        // Load Theme Drawables.
        themeHelper = new ThemeDrawables(this);
        // Style is looked up by name, e.g. theme "Classic" gives "DpAppTheme.Classic";
        // getIdentifier returns 0 when no such style exists.
        String themeName = "DpAppTheme." + AppSettings.getTheme();
        int themeResId = themeHelper.context.getResources().
                getIdentifier(themeName, "style", themeHelper.context.getPackageName());
        // setTheme only affects views inflated after this call.
        themeHelper.context.setTheme(themeResId);

        // Set InApp Billing.
        billingHelper = new BillingHelper(this);
        BillingHelper billing = billingHelper;
        // IabHelper is built from the helper's context and public key, then checked as live before
        // debug logging is turned on.
        billing.iabHelper = new IabHelper(billing.context, billing.base64PublicKey);
        IabHelper iabHelper = billing.iabHelper;
        iabHelper.checkNotDisposed();
        iabHelper.debugLogging = true;
        // Binds the billing service and reports the result to the billing helper.
        billing.startSetup();

        // The application object must be a DaApplication, or this cast throws.
        tracker = ((DaApplication) getApplication()).getTracker();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Main Activity's options menu.
        getMenuInflater().inflate(R.menu.drik_panchang_prominent_options, menu);
        // Both menu items are restyled each time the menu is created, so the remove-ads title
        // follows the current ads-free state.
        styleMenuItems(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is null until setupAdView finds it, so activities that never call it skip ad
        // handling here and in onDestroy.
        if(adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(adView != null) {
            adView.destroy();
        }

        // billingHelper is created in onCreate, so it is present here.
        BillingHelper billing = billingHelper;
        // Receiver is unregistered once and then nulled, so a later check finds nothing to
        // unregister.
        if (billing.broadcastReceiver != null) {
            billing.activity.unregisterReceiver(billing.broadcastReceiver);
            billing.broadcastReceiver = null;
        }

        if (billing.iabHelper != null) {
            IabHelper iabHelper = billing.iabHelper;
            // Under the helper's lock, an in-progress async call only marks the helper for
            // disposal after it finishes; otherwise it is disposed now and any IabException is
            // ignored.
            synchronized (iabHelper.asyncLock) {
                if (iabHelper.asyncInProgress) {
                    iabHelper.logDebug("Will dispose after async operation finishes.");
                    iabHelper.disposeAfterAsync = true;
                } else {
                    try {
                        iabHelper.dispose();
                    } catch (IabHelper.IabException ignored) {
                        // The helper is released below anyway.
                    }
                }
            }
            // Nulling the field makes onActivityResult fall back to the default handling from here
            // on.
            billing.iabHelper = null;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean ret;

        // Long-pressing Back opens the toolbar's overflow menu, but only once setupToolbar has set
        // the toolbar.
        if(keyCode == KeyEvent.KEYCODE_BACK && toolbar != null){
            toolbar.showOverflowMenu();
            ret = true;
        } else {
            ret = super.onKeyLongPress(keyCode, event);
        }

        return ret;
    }

    /**
     * Initialize a lower-priority advertisement view if the app is not Ad free.
     */
    protected final void setupAdView() {
        // Needs a content view holding admob_adunit; without it adView stays null and no ad is
        // requested.
        adView = (AdView) findViewById(R.id.admob_adunit);

        if(adView != null) {
            // Initialize ads if its not Ads-free.
            if(!AppSettings.isAdsFree()) {
                // Ads are shown and requested only when the user is not ads-free; otherwise the
                // view is removed from layout with GONE.
                adView.setVisibility(View.VISIBLE);

                // Request for Ads.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the given title on a menu item in bold text of the given color.
     *
     * @param item
     *         Menu item whose title is set.
     * @param spannableTitle
     *         Title string.
     * @param primaryTextColor
     *         Color of the title text.
     */
    private static void setStyledTitle(MenuItem item,
                                       String spannableTitle,
                                       int primaryTextColor) {

        int bulletStartIndex;

        // Both spans cover the whole title from 0 to its length; an empty title gets zero-length
        // spans.
        SpannableString htmlTitle = new SpannableString(spannableTitle);
        bulletStartIndex = 0;

        int totalTextLength = htmlTitle.length();

        // Add text styling for the title of menu item.
        htmlTitle.setSpan(new StyleSpan(Typeface.BOLD),
                          bulletStartIndex,
                          totalTextLength,
                          Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Colour span uses flags 0, while the bold span is inclusive at both ends.
        htmlTitle.setSpan(new ForegroundColorSpan(primaryTextColor),
                          bulletStartIndex,
                          totalTextLength,
                          0);

        item.setTitle(htmlTitle);
    }

    /**
     * Changes title of remove ads option based on current subscription status.
     */
    public final void styleMenuItems(Menu menu) {
        // The menu must contain both action_remove_ads and action_exit_app, as found items are
        // used without a null check.
        MenuItem removeAdsItem = menu.findItem(R.id.action_remove_ads);

        String removeAdsItemString;
        int themeTextColor;

        // Set title based on billing status.
        if(!AppSettings.isAdsFree()) {
            // Without ads-free status the item reads as remove ads in red; with it, the
            // subscription label in dark green.
            removeAdsItemString = getString(R.string.action_remove_ads);
            themeTextColor = ContextCompat.getColor(getApplicationContext(),
                                                 R.color.theme_classic_red_primary);
        } else {
            removeAdsItemString = getString(R.string.action_ads_free_subscription);
            themeTextColor = ContextCompat.getColor(getApplicationContext(),
                                                 R.color.theme_green_primary_dark);
        }

        setStyledTitle(removeAdsItem, removeAdsItemString, themeTextColor);

        MenuItem exitAppItem = menu.findItem(R.id.action_exit_app);

        String exitAppTitle;
        // Exit item is always red, whatever the billing state.
        exitAppTitle = getString(R.string.action_exit_app);
        themeTextColor = ContextCompat.getColor(getApplicationContext(),
                                             R.color.theme_classic_red_primary);

        setStyledTitle(exitAppItem, exitAppTitle, themeTextColor);
    }

    /**
     * Passes activity results to {@link BillingHelper#iabHelper}. Needed
     * for InApp Purchases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Pass on the activity result to the helper for handling
        IabHelper iabHelper = billingHelper.iabHelper;
        // With no helper, as after onDestroy, or when the helper does not claim the result, the
        // default handling runs.
        if (iabHelper == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Not handled, so handle it ourselves.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the title of the toolbar (Action bar) to the specified string.
     *
     * @param title
     *         A string containing the new toolbar title.
     */
    public void setToolbarTitle(String title) {
        // Installs the toolbar as action bar again, shows the up arrow, hides the built-in title
        // and writes the text into a separate title TextView.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if(getDelegate().getSupportActionBar() != null) {
            getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);

            TextView textViewTitle = (TextView) findViewById(R.id.textview_title_bar_app_name);
            textViewTitle.setText(title);
        }
    }

    public final ThemeDrawables getThemeHelper() { return themeHelper; }

    public final AppSettings getAppSettings() { return appSettings; }

    protected final void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        TypedValue tv = new TypedValue();
        // actionBarSize is converted to pixels, e.g. 56dp at density 2.0 gives 112.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        setSupportActionBar(toolbar);
        if (getDelegate().getSupportActionBar() != null) {
            getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        final int selectedItemId = item.getItemId();

        if(R.id.action_remove_ads == selectedItemId) {
            BillingHelper billing = billingHelper;
            IabHelper iabHelper = billing.iabHelper;
            // Uses the helper created in onCreate; checkNotDisposed guards against a helper
            // already disposed.
            iabHelper.checkNotDisposed();
            // Devices without subscription support only get an alert and no dialog.
            if (!iabHelper.subscriptionsSupported) {
                BillingHelper.alert("Subscriptions not supported on your device yet. Sorry!");
            } else {
                CharSequence[] periodChoices;
                // An active auto-renewing subscription is offered only the other period: monthly
                // switches to yearly and anything else to monthly, with the second SKU emptied.
                if (billing.hasSubscription && billing.autoRenewing) {
                    // Offer only the period other than the current subscription.
                    periodChoices = new CharSequence[1];
                    if (billing.currentSku.equals("ads_free_horoscope_match_monthly")) {
                        periodChoices[0] = billing.context.getString(R.string.string_subscription_period_yearly);
                        billing.firstOptionSku = "ads_free_horoscope_match_yearly";
                    } else {
                        periodChoices[0] = billing.context.getString(R.string.string_subscription_period_monthly);
                        billing.firstOptionSku = "ads_free_horoscope_match_monthly";
                    }
                    billing.secondOptionSku = "";
                } else {
                    // Otherwise both periods are offered, index 0 monthly and index 1 yearly,
                    // matching the first and second SKU.
                    periodChoices = new CharSequence[]{
                            billing.context.getString(R.string.string_subscription_period_monthly),
                            billing.context.getString(R.string.string_subscription_period_yearly)};
                    billing.firstOptionSku = "ads_free_horoscope_match_monthly";
                    billing.secondOptionSku = "ads_free_horoscope_match_yearly";
                }
                // Prompt text: no subscription asks for a period, a lapsed non-renewing one asks
                // to sign up again, an auto-renewing one asks to update.
                int promptResId = !billing.hasSubscription ? R.string.string_subscription_period_prompt
                        : !billing.autoRenewing ? R.string.string_subscription_resignup_prompt
                        : R.string.string_subscription_update_prompt;
                // Return value is unused; the static getTheme call next reads the theme.
                AppSettings.getInstance(billing.context);
                AlertDialog.Builder builder;
                // Classic theme on Lollipop and later gets its own dialog style; every other case
                // uses the default.
                if (AppSettings.getTheme().equalsIgnoreCase("Classic")
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(billing.activity, R.style.DaAlertDialogClassicStyle);
                } else {
                    builder = new AlertDialog.Builder(billing.activity);
                }
                // The billing helper listens to the list choice and both buttons; entry 0 starts
                // checked.
                builder.setTitle(promptResId).setSingleChoiceItems(periodChoices, 0, billing)
                        .setPositiveButton(R.string.string_subscription_prompt_continue, billing)
                        .setNegativeButton(R.string.string_subscription_prompt_cancel, billing);
                builder.create().show();
            }
            retVal = true;
        } else if (android.R.id.home == selectedItemId) {
            onBackPressed();
            retVal = true;
        } else if (R.id.action_exit_app == selectedItemId) {
            // All activities in this task are finished, then System.exit ends the process.
            ActivityCompat.finishAffinity(this);
            System.exit(0);
            retVal = true;
        } else {
            // Ids not handled here go to the default handling.
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }
}
