// Stand-in for the Android support library, built on the framework.
// AppCompatDelegate: getSupportActionBar() is the action bar, or null when none is installed.
package android.support.v7.app;

public class AppCompatDelegate {
    private final android.app.ActionBar actionBar;

    AppCompatDelegate(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public final ActionBar getSupportActionBar() {
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
