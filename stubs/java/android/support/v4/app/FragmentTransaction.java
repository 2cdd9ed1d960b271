// Stand-in for the Android support library, built on the framework.
// FragmentTransaction, wrapping the framework's.
package android.support.v4.app;

/**
 * Each call goes to a framework transaction, not to the support library's own.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public final FragmentTransaction add(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public final FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    public final int commit() {
        return transaction.commit();
    }
}
