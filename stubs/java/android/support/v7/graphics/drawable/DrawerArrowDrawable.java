// Stand-in for the Android support library, built on the framework.
// DrawerArrowDrawable: three bars that turn into an arrow as the progress goes from 0 to 1.
package android.support.v7.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public DrawerArrowDrawable(Context context) {
        size = (int) (24 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(size / 12f);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width(), h = getBounds().height();
        float left = getBounds().left + w * 0.2f, right = getBounds().left + w * 0.8f;
        // Progress only shortens the outer bars, by up to 40% from the left, and rotates nothing,
        // unlike the library's drawable, which bends the bars into an arrow.
        float shrink = (right - left) * 0.4f * progress;
        for (int i = 1; i <= 3; i++) {
            float y = getBounds().top + h * i / 4f;
            canvas.drawLine(left + (i == 2 ? 0 : shrink), y, right, y, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
