// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// AppBarLayout (design library): a vertical layout whose children carry AppBarLayout.a params.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new a(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new a(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new a(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof a;
    }

    /** AppBarLayout.LayoutParams. */
    public static class a extends LinearLayout.LayoutParams {
        public a(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public a(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
