// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// FragmentTransaction, wrapping the framework's.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class s {
    private final FragmentTransaction transaction;

    s(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add. */
    public final s a(int containerId, i fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    /** replace. */
    public final s b(int containerId, i fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** commit. */
    public final int b() {
        return transaction.commit();
    }
}
