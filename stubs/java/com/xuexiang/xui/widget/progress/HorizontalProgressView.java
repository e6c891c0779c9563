// Stand-in for XUI's HorizontalProgressView: a rounded bar segment from the start progress to
// the current progress (percent of the width), shaded from start to end colour.
package com.xuexiang.xui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalProgressView extends BaseProgressView {
    public interface HorizontalProgressUpdateListener {
        void onHorizontalProgressStart(View view);

        void onHorizontalProgressUpdate(View view, float progress);

        void onHorizontalProgressFinished(View view);
    }

    private HorizontalProgressUpdateListener mListener;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressViewUpdateListener(HorizontalProgressUpdateListener listener) {
        mListener = listener;
    }

    @Override
    void onProgressStart() {
        if (mListener != null) mListener.onHorizontalProgressStart(this);
    }

    @Override
    void onProgressUpdate(float progress) {
        if (mListener != null) mListener.onHorizontalProgressUpdate(this, progress);
    }

    @Override
    void onProgressFinished() {
        if (mListener != null) mListener.onHorizontalProgressFinished(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float from = segmentStart() * getWidth(), to = segmentEnd() * getWidth();
        if (to <= from) return;
        float radius = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(new LinearGradient(from, 0, to, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(from, 0, to, getHeight(), radius, radius, mPaint);
        mPaint.setShader(null);
    }
}
