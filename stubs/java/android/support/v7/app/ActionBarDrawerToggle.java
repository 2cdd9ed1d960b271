// Stand-in for the Android support library, built on the framework.
// ActionBarDrawerToggle: ties a DrawerLayout to the toolbar's navigation icon.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Toolbar toolbar;
    private final DrawerLayout drawerLayout;
    private final DrawerArrowDrawable slider;
    /**
     * Both descriptions are fixed framework strings here; the support library's toggle takes them
     * as constructor arguments.
     */
    private final int openDrawerContentDescription = android.R.string.ok;
    private final int closeDrawerContentDescription = android.R.string.cancel;
    private boolean warnedForDisplayHomeAsUp;

    public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar) {
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
        this.slider = new DrawerArrowDrawable(activity);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            });
        }
    }

    /** Sets the arrow and the icon's description from the drawer's state. */
    public void syncState() {
        boolean open = drawerLayout.isDrawerOpen(Gravity.START);
        // The arrow jumps straight to 0 or 1, because this toggle gets no slide callbacks to
        // animate the values between.
        slider.setProgress(open ? 1.0F : 0.0F);
        if (toolbar == null) {
            // The warning is logged at most once.
            if (!warnedForDisplayHomeAsUp) {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                warnedForDisplayHomeAsUp = true;
            }
            return;
        }
        toolbar.setNavigationIcon(slider);
        toolbar.setNavigationContentDescription(open ? closeDrawerContentDescription : openDrawerContentDescription);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
