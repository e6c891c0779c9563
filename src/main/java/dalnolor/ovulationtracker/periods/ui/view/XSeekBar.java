/*
 * Draws a track across the view and a dot at each marked position, scaled between 0 and max. Marks
 * live in a map the caller edits in place, and only its keys are drawn; values are never read
 * here. Editing the map does not redraw the view.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A seek-bar-like track from 0 to max with a dot at each special mark. Marks are keyed by
 * position; callers edit the map from getSpecialMark() and then call invalidate().
 */
public class XSeekBar extends View {
    private final Map<Integer, Integer> specialMark = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;

    public XSeekBar(Context context) {
        super(context);
    }

    public XSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map<Integer, Integer> getSpecialMark() {
        return specialMark;
    }

    public void setMax(int max) {
        // A max below 1 is raised to 1, so onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is 24 dp. resolveSize keeps it unless the parent's spec is exact or
        // smaller, while the width takes what the parent offers.
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track thickness and dot radius are both a quarter of the height, and the track ends are
        // inset by that radius so the end dots stay inside. At 60 px high and 400 px wide with no
        // padding, the radius is 15, the track runs from 15 to 385, and position 50 of max 100
        // sits at 200.
        float radius = getHeight() / 4f;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setStrokeWidth(radius);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.parseColor("#FF7BAD"));
        for (int position : specialMark.keySet()) {
            // Positions below 0 or above max are clamped to the track ends, never drawn outside
            // it.
            float fraction = Math.max(0f, Math.min(1f, position / (float) max));
            canvas.drawCircle(left + fraction * (right - left), cy, radius, paint);
        }
    }
}
