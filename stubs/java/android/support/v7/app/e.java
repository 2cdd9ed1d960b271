// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// AppCompatActivity: b_() is the fragment manager, a(Toolbar) installs the action bar, d().a() is the action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.a.n;
import android.widget.Toolbar;

public class e extends Activity {
    private n fragmentManager;

    public final n b_() {
        if (fragmentManager == null) {
            fragmentManager = new n(getFragmentManager());
        }
        return fragmentManager;
    }

    public final void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public final Delegate d() {
        return new Delegate(getActionBar());
    }

    /** The activity's delegate: a() is its action bar, or null when none is installed. */
    public static final class Delegate {
        private final ActionBar actionBar;

        Delegate(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public final Bar a() {
            return actionBar == null ? null : new Bar(actionBar);
        }
    }

    /** The action bar: a(boolean) shows the up button, a() hides the title (the layout draws its own). */
    public static final class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public final void a(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        public final void a() {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }
}
