// Stand-in for the Android support library, built on the framework.
// AppCompatActivity: setSupportActionBar installs the toolbar as the action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    public final FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }

    public final void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public final AppCompatDelegate getDelegate() {
        return new AppCompatDelegate(getActionBar());
    }
}
