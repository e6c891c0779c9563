/*
 * Writes a string along a circle centred in the view. init sets a default colour, a 48px text size
 * and a 152dp radius. setStringText replaces the direction, colour, radius and text, then requests
 * a redraw, and onDraw rebuilds the circular path from the current size each time.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.xuexiang.xui.utils.DensityUtils;

public class CircleTextView extends View {
    private Paint textPaint;
    private Path textPath;
    private float radius;
    private String text = "";
    private int textColor = Color.parseColor("#AF8CFF");
    private Path.Direction direction = Path.Direction.CCW;
    private Canvas canvas;
    private Context context;

    public CircleTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(48f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default radius is converted from dp so that it matches the screen density.
        radius = DensityUtils.dp2px(context, 152);
        textPath = new Path();
    }

    /**
     * The radius is taken as given, in pixels. The direction flag decides which way the text runs
     * around the circle.
     */
    public void setStringText(boolean counterClockwise, int textColor, float radius, String text) {
        if (counterClockwise) {
            direction = Path.Direction.CCW;
        } else {
            direction = Path.Direction.CW;
        }
        this.text = text;
        this.textColor = textColor;
        this.radius = radius;
        // The paint colour is updated here, because init applied only the default colour.
        textPaint.setColor(textColor);
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // The one path object is cleared and reused, so earlier circles do not pile up across
        // draws.
        textPath.reset();
        textPath.addCircle(centerX, centerY, radius, direction);
        canvas.drawTextOnPath(text, textPath, 0f, 0f, textPaint);
    }
}
