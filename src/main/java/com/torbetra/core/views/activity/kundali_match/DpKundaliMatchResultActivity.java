/*
 * Hosts the match result screen. It takes the pair id and the flat list of result strings from the
 * intent, or from saved state after the activity is recreated, and hands them with a new
 * KundaliPdfManager to a KundaliResultFragment. It also opens the tutorial from the info menu
 * item, shows an interstitial ad on back when one is loaded and ads are not removed, and continues
 * a pdf download once storage permission is answered.
 */
package com.torbetra.core.views.activity.kundali_match;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torbetra.core.main.AdsBillingActivity;
import com.torbetra.core.menu.PermissionCodes;
import com.torbetra.core.views.activity.tutorial.DpTutorialActivity;
import com.torbetra.core.views.kundali.match.KundaliResultFragment;
import com.torbetra.core.web.DpWebViewActivity;
import com.jalrovio.drikastrolib.ads.InterstitialAdManager;
import com.jalrovio.drikastrolib.c.c.KundaliPdfManager;
import com.jalrovio.drikastrolib.data.pdf.PdfDownloadTask;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;

public class DpKundaliMatchResultActivity extends AdsBillingActivity {

    /** Holds the kundali pair id. */
    private long kundaliPairId;
    /** Holds the matched kundali data. */
    private ArrayList<String> matchedData;
    /** Instance of PdfManager. */
    private KundaliPdfManager pdfManager;
    /** Instance of KundaliResultFragment. */
    private KundaliResultFragment resultFragment;

    /**
     * Callback for the android back button click.
     */
    @Override
    public void onBackPressed() {
        // The ad manager comes from the result fragment created in onCreate. The ad is shown only
        // if an interstitial exists and its ad reports loaded, and back proceeds either way.
        // Show a loaded interstitial ad unless ads are turned off.
        if (!AppSettings.isAdsFree()) {
            InterstitialAdManager adManager = resultFragment.adManager;
            if (adManager.interstitial != null
                && adManager.interstitial.isLoaded()) {
                adManager.interstitial.show();
            }
        }
        super.onBackPressed();
    }

    /**
     * Called when the activity is about to become visible on screen.
     *
     * @param savedInstanceState will hold previously frozen state of the
     *                           activity if any.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_wrapper);
        String title = getString(R.string.title_kundali_match_result);
        setToolbarTitle(title);
        // Saved state takes priority over the intent, so after recreation the values written by
        // onSaveInstanceState are used. On a first launch, a missing id becomes -1.
        if (null != savedInstanceState) {
            kundaliPairId = (Long) savedInstanceState.
                getSerializable("kDpKundaliPairIdKey");
            matchedData =  ((ArrayList<String>)savedInstanceState.
                getSerializable("kDpMatchedKundaliDataKey"));
        } else {
            kundaliPairId =
                getIntent().getLongExtra(
                    "kDpKundaliPairIdKey", -1);
            matchedData =
                getIntent().getStringArrayListExtra(
                    "kDpMatchedKundaliDataKey");
        }
        pdfManager = new KundaliPdfManager(this);
        // A fresh start adds a new fragment; after recreation the framework has re-attached the
        // saved one. Either way its fields are set directly rather than through arguments.
        resultFragment = null != savedInstanceState
                ? (KundaliResultFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment_kundali_result")
                : new KundaliResultFragment();
        resultFragment.kundaliPairId = kundaliPairId;
        resultFragment.matchedData = matchedData;
        resultFragment.pdfManager = pdfManager;
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_wrapper_container, resultFragment, "fragment_kundali_result").commit();
        }
    }

    /**
     * Adds items to the action bar.
     *
     * @param menu action bar menu options.
     *
     * @return true indicating menu creation is completed.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.drik_panchang_kundali_match_options, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean succeeded;

        switch (item.getItemId()) {
            case R.id.action_kundali_match_info:
                startActivity(new Intent(this, DpTutorialActivity.class));
                succeeded = true;
                break;
            default:
                // Every menu item except the info item is left to the superclass, and its return
                // value is passed through.
                succeeded = super.onOptionsItemSelected(item);
                break;
        }
        return succeeded;
    }

    /**
     * Handles the result of the storage permission request for pdf download.
     * @param requestCode Request code for the dialog.
     * @param permissions array of permissions.
     * @param grantResults granted permission for the dialog.
     */

    @Override
    public void onRequestPermissionsResult(
        final int requestCode,
        final String[] permissions,
        final int[] grantResults
    ) {
        int[] codes = PermissionCodes.getCodes();
        // The request code indexes the array from PermissionCodes.getCodes. Only the STORAGE entry
        // is handled here; every other entry goes to the superclass.
        switch (codes[requestCode]) {
            case PermissionCodes.STORAGE:
                // An interrupted request comes back with no results, and nothing is done.
                if (0 == grantResults.length) break;
                // When permission is granted, a PdfDownloadTask fetches the manager's pdfUrl. When
                // it is denied, the same URL opens in DpWebViewActivity, flagged as external with
                // CLEAR_TOP and started from the manager's activity.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new PdfDownloadTask(pdfManager, getBaseContext()).execute(
                        pdfManager.pdfUrl);
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Without storage access open the pdf in the web view.
                    Intent intent = new Intent(pdfManager.context,
                        DpWebViewActivity.class);
                    intent.putExtra("kDpWebPageUrl", pdfManager.pdfUrl);
                    intent.putExtra("kDpExternalUrlFlag", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pdfManager.activity.startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(
                    requestCode, permissions, grantResults);
        }
    }

    /**
     * Called to retrieve per-instance state from an activity before being
     * killed so that the state can be restored in onCreate() or onRestoreInstance
     * State() (the Bundle populated by this method will be passed to both).
     *
     * @param savedInstanceState is the origin activity passing pair id and
     *                           matched Kundali data.
     */
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Both values are saved under the same keys used for the intent extras, so onCreate reads
        // either source the same way.
        savedInstanceState.putSerializable("kDpKundaliPairIdKey",
            kundaliPairId);
        savedInstanceState.putSerializable("kDpMatchedKundaliDataKey",
            matchedData);
        getSupportFragmentManager().putFragment(savedInstanceState, "fragment_kundali_result", resultFragment);
    }
}
