/*
 * Gives the title bar library its app-wide look: a white background, one dark text colour for the
 * title and back arrow, an 18-size title, and a back icon drawn from a path instead of an image
 * resource.
 */
package dalnolor.ovulationtracker.periods.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.hjq.bar.ITitleBarStyle;

/**
 *    desc   : 标题栏全局样式: white bar, dark bold title, a drawn back chevron
 */
public final class TitleBarStyle implements ITitleBarStyle {

    private static final int TEXT_COLOR = 0xFF333333;

    @Override
    public Drawable getBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getBackIcon(Context context) {
        Path path = new Path();
        // The path lives in a 24 by 24 box: from the upper right to the middle left and back to
        // the lower right, forming a left-pointing chevron.
        path.moveTo(15, 5);
        path.lineTo(8, 12);
        path.lineTo(15, 19);
        // PathShape scales the 24-unit path to whatever bounds the drawable is given.
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 24, 24));
        Paint paint = drawable.getPaint();
        paint.setColor(TEXT_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // The intrinsic size is 24 dp, for example 72 px at density 3.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    @Override
    public int getTitleColor(Context context) {
        return TEXT_COLOR;
    }

    @Override
    public float getTitleSize(Context context) {
        return 18;
    }
}
