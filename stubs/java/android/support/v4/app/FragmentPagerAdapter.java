// Stand-in for the Android support library, built on the framework.
// FragmentPagerAdapter: getItem(int) is the page, getPageTitle(int) its title, getCount() the number of pages.
// It takes the fragment's child fragment manager as the framework hands it out.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {
    private final android.app.FragmentManager fragmentManager;

    public FragmentPagerAdapter(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract int getCount();

    /** Shows page position in the pager's container. */
    public final void showPage(int containerId, int position) {
        fragmentManager.beginTransaction().replace(containerId, getItem(position), "android:pager:" + position).commit();
    }
}
