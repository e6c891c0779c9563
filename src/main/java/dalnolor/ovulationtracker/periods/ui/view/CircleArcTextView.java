/*
 * Draws a quarter-circle arc inscribed in the view and places a fixed label at the middle of that
 * arc. init sets the text, the paint and the angles once, and onDraw derives the radius and centre
 * from the current size on every draw.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleArcTextView extends View {
    private Paint paint;
    private String text;
    private Rect bounds;
    private float startAngle;
    private float sweepAngle;

    public CircleArcTextView(Context context) {
        super(context);
        init();
    }

    public CircleArcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Text is centred horizontally on the point computed in onDraw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        text = "Sample Text";
        bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        startAngle = 0;
        // Canvas angles run clockwise from three o'clock, so 0 to 90 draws the lower-right
        // quarter.
        sweepAngle = 90;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The radius follows the shorter side, so the arc fits inside a non-square view.
        int radius = Math.min(width, height) / 2;

        float centerX = width / 2;
        float centerY = height / 2;

        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        // Text sits on the arc at the middle of its sweep
        double textMiddleAngle = Math.toRadians(startAngle + sweepAngle / 2);
        float textX = (float) (centerX + radius * Math.cos(textMiddleAngle));
        // For a 200x200 view, the radius is 100 and the middle angle is 45°, so the text lands at
        // about (170.7, 170.7).
        float textY = (float) (centerY + radius * Math.sin(textMiddleAngle));

        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, textX, textY, paint);
    }
}
