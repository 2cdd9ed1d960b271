// Stand-in for the Android support library, built on the framework.
// ViewPager: shows the adapter's current page fragment in itself; setCurrentItem turns the page.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<Runnable> pageListeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int currentItem = -1;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = -1;
        setCurrentItem(0);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item == currentItem || item < 0 || item >= adapter.getCount()) {
            return;
        }
        currentItem = item;
        adapter.showPage(getId(), item);
        for (Runnable listener : pageListeners) {
            listener.run();
        }
    }

    /** Runs the listener whenever the page changes. */
    public void addOnPageChangeListener(Runnable listener) {
        pageListeners.add(listener);
    }
}
