// Stand-in for the Android support library, built on the framework.
// DrawerLayout: the child with layout_gravity start is a drawer that slides in over the content.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerListener> listeners = new ArrayList<>();
    private boolean open;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY
                    && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View drawer = drawer();
        if (drawer != null && !open) {
            drawer.setTranslationX(-drawer.getWidth());
            drawer.setVisibility(INVISIBLE);
        }
    }

    /** Is the drawer open; the layout has one drawer, at the start. */
    public final boolean isDrawerOpen(int gravity) {
        // The gravity is ignored here, whereas the support library checks the drawer at that
        // gravity.
        return open;
    }

    public final void closeDrawer(int gravity) {
        slide(false);
    }

    public final void openDrawer(int gravity) {
        slide(true);
    }

    public final void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    private void slide(boolean opening) {
        View drawer = drawer();
        if (drawer == null || open == opening) {
            return;
        }
        open = opening;
        drawer.animate().cancel();
        if (opening) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            drawer.animate().translationX(0).setDuration(200).start();
        } else {
            drawer.animate().translationX(-drawer.getWidth()).setDuration(200)
                    .withEndAction(() -> drawer.setVisibility(open ? VISIBLE : INVISIBLE)).start();
        }
        // Listeners are told as soon as the slide starts, whereas the support library calls them
        // once the drawer has settled.
        for (DrawerListener listener : listeners) {
            if (opening) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
