// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// FragmentPagerAdapter: a(int) is the page, b(int) its title, c() the count.
package android.support.v4.a;

public abstract class t {
    final n fragmentManager;

    public t(n fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract i a(int position);

    public CharSequence b(int position) {
        return null;
    }

    public abstract int c();

    /** Shows page position in the pager's container. */
    public final void showPage(int containerId, int position) {
        fragmentManager.a().b(containerId, a(position), "android:pager:" + position).b();
    }
}
