// Stand-in for XUI's CircleProgressView: a ring segment from the start progress to the current
// progress (percent of the circle, clockwise from the top), shaded from start to end colour,
// over an optional full-circle track.
package com.xuexiang.xui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends BaseProgressView {
    public interface CircleProgressUpdateListener {
        void onCircleProgressStart(View view);

        void onCircleProgressUpdate(View view, float progress);

        void onCircleProgressFinished(View view);
    }

    private int mTrackColor = Color.TRANSPARENT;
    private CircleProgressUpdateListener mListener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrackColor(int color) {
        mTrackColor = color;
        invalidate();
    }

    public void setProgressViewUpdateListener(CircleProgressUpdateListener listener) {
        mListener = listener;
    }

    @Override
    void onProgressStart() {
        if (mListener != null) mListener.onCircleProgressStart(this);
    }

    @Override
    void onProgressUpdate(float progress) {
        if (mListener != null) mListener.onCircleProgressUpdate(this, progress);
    }

    @Override
    void onProgressFinished() {
        if (mListener != null) mListener.onCircleProgressFinished(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 10 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setShader(null);
        if (Color.alpha(mTrackColor) != 0) {
            mPaint.setColor(mTrackColor);
            canvas.drawOval(oval, mPaint);
        }
        float from = segmentStart(), to = segmentEnd();
        if (to <= from) return;
        SweepGradient shader = new SweepGradient(cx, cy, new int[]{mStartColor, mEndColor}, new float[]{from, to});
        Matrix rotate = new Matrix();
        rotate.setRotate(-90f, cx, cy);
        shader.setLocalMatrix(rotate);
        mPaint.setShader(shader);
        canvas.drawArc(oval, -90f + from * 360f, (to - from) * 360f, false, mPaint);
        mPaint.setShader(null);
    }
}
