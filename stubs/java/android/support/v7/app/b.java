// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// ActionBarDrawerToggle: ties a DrawerLayout to the toolbar's navigation icon.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.widget.Toolbar;

public class b {
    /** The toolbar delegate. */
    public final Indicator a;
    public final DrawerLayout b;
    public final android.support.v7.d.a.b c;
    public boolean d = true;
    public final int e = android.R.string.ok;
    public final int f = android.R.string.cancel;
    public boolean h;

    public b(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar) {
        this.b = drawerLayout;
        this.a = new Indicator(toolbar);
        this.c = new android.support.v7.d.a.b(activity);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> {
                if (drawerLayout.b()) {
                    drawerLayout.a();
                } else {
                    drawerLayout.open();
                }
            });
        }
    }

    /** Moves the arrow between the menu (0) and back (1) positions. */
    public final void b(float position) {
        c.setProgress(position);
    }

    /** Called by the drawer when it opens or closes. */
    public void onDrawerStateChanged(boolean open) {
        b(open ? 1.0F : 0.0F);
        a.a(c, open ? f : e);
    }

    public static final class Indicator {
        private final Toolbar toolbar;

        Indicator(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** Is the navigation icon shown. */
        public final boolean c() {
            return toolbar != null;
        }

        /** Sets the navigation icon and its description. */
        public final void a(Drawable drawable, int contentDescription) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(drawable);
                toolbar.setNavigationContentDescription(contentDescription);
            }
        }
    }
}
