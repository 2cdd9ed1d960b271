// Stand-in for the Android support library, built on the framework.
// FloatingActionButton (design library): a round button with a plus sign in the theme's primary colour.
package android.support.design.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class FloatingActionButton extends TextView {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        TypedValue color = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, color, true);
        circle.setColor(color.data);
        setBackground(circle);
        setText("+");
        setTextColor(0xFFFFFFFF);
        setTextSize(28);
        setGravity(Gravity.CENTER);
        setElevation(6 * context.getResources().getDisplayMetrics().density);
        setClickable(true);
    }
}
