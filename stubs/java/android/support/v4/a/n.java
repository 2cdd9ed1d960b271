// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// FragmentManager, wrapping the framework's.
package android.support.v4.a;

import android.app.FragmentManager;
import android.os.Bundle;

public class n {
    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public final s a() {
        return new s(manager.beginTransaction());
    }

    /** executePendingTransactions. */
    public final boolean b() {
        return manager.executePendingTransactions();
    }

    /** getFragment. */
    public final i a(Bundle bundle, String key) {
        return (i) manager.getFragment(bundle, key);
    }

    /** putFragment. */
    public final void a(Bundle bundle, String key, i fragment) {
        manager.putFragment(bundle, key, fragment);
    }
}
