// Stand-in for the Android support library, built on the framework.
// FragmentManager, wrapping the framework's.
package android.support.v4.app;

import android.os.Bundle;

/**
 * Each call goes to a framework FragmentManager, not to the support library's own implementation.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public final FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public final boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }

    public final Fragment getFragment(Bundle bundle, String key) {
        return (Fragment) manager.getFragment(bundle, key);
    }

    public final void putFragment(Bundle bundle, String key, Fragment fragment) {
        manager.putFragment(bundle, key, fragment);
    }
}
