package com.torbetra.core.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Toast;

import com.torbetra.core.views.secondary.screen.SecondaryScreenFragment;
import com.jalrovio.drikastrolib.geo.DaCitySearchActivity;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.store.LocalDataStore;
import com.jalrovio.horoscopematch.R;

/**
 * Main activity hosting the app's screens inside a drawer layout.
 */
public class DpMainActivity extends DpMainActivity2 {

    /*
     * Local variable used by onBackPressed method to
     * exit the app when back button is pressed twice.
     */
    private boolean backPressedOnce;

    @Override
    protected final void showFragment(Fragment fragment,
                                String tag) {
        fragmentManager.beginTransaction().
                              replace(R.id.layout_content_frame, fragment, tag).
                              commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected final void initState() {
        setContentView(R.layout.activity_drik_panchang_main);
    }

    // ==========================================================================
    // LifeCycle Methods
    // ==========================================================================

    @Override
    protected final void onSetupComplete() {
        // Initialize Variables
        backPressedOnce = false;
        fragmentManager = getSupportFragmentManager();

        // Select the appropriate screen for the first launch
        selectScreen(selectedScreenId);
    }

    /**
     * Restarts current app activity.
     */
    protected final void restartActivity() {
        // recreate() exists from API 14; older devices restart by finishing and relaunching the
        // same intent without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            recreate(); // For Android 4.0 (ICS) and above.
        } else {
            // For older than ICS.
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            finish();
            // Zero transitions suppress the close and open animations so the restart does not
            // flash.
            overridePendingTransition(0, 0);

            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.app_drawer_layout);
        // An open drawer is closed, and that is all the press does.
        if(drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }

        // From a secondary screen, back returns to the match screen instead of counting toward
        // exit.
        if (fragment instanceof SecondaryScreenFragment) {
            selectScreen(R.id.kViewKundaliMatch);
        } else {
            // Exits only on a second press within two seconds of the first, as the delayed reset
            // below clears the flag.
            if(backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;

                Toast.makeText(DpMainActivity.this, getString(R.string.exit_app_help_string), Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new user first picks the home city; the city screens come back here themselves.
        if (AppSettings.isFirstLaunch()) {
            startActivity(new Intent(this, DaCitySearchActivity.class));
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Load App Settings.
        loadSettings();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if App Theme or Language was changed in Settings.
        if(!theme.equalsIgnoreCase(AppSettings.getTheme())) {
            // A language changed in the same visit is reloaded too.
            LocalDataStore.reloadLanguage(getBaseContext());
            restartActivity();
        } else if(!languageCode.equalsIgnoreCase(AppSettings.getLanguage())) {
            // Language strings are reloaded before restarting so the new activity picks them up.
            LocalDataStore.reloadLanguage(getBaseContext());
            restartActivity();
        }
    }
}
