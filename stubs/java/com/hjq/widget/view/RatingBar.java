// Stand-in for the AndroidProject template's widget module (com.hjq.widget, never published): a row of stars.
// Star count from android:numStars (default 5). A tap picks a whole grade; tapping the current grade clears it.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class RatingBar extends View {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final int mGradeCount;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGradeCount = Math.max(1, attrs == null ? 5 : attrs.getAttributeIntValue(ANDROID, "numStars", 5));
        if (attrs != null) {
            mRating = attrs.getAttributeFloatValue(ANDROID, "rating", 0);
        }
    }

    public float getRating() {
        return mRating;
    }

    /** Sets the grade; the listener hears it only when notify is true. */
    public void setRating(float rating, boolean notify) {
        rating = Math.max(0, Math.min(mGradeCount, rating));
        boolean changed = rating != mRating;
        mRating = rating;
        invalidate();
        if (changed && notify && mListener != null) {
            mListener.onRatingChange(this, mRating);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * mGradeCount + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mGradeCount;
            int grade = (int) Math.ceil((event.getX() - getPaddingLeft()) / cell);
            grade = Math.max(1, Math.min(mGradeCount, grade));
            setRating(grade == mRating ? 0 : grade, true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mGradeCount;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(cell, height) * 0.45f;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < mGradeCount; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            mStar.reset();
            for (int p = 0; p < 10; p++) {
                double a = Math.PI / 5 * p - Math.PI / 2;
                float rr = p % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (rr * Math.cos(a));
                float y = cy + (float) (rr * Math.sin(a));
                if (p == 0) {
                    mStar.moveTo(x, y);
                } else {
                    mStar.lineTo(x, y);
                }
            }
            mStar.close();
            mPaint.setColor(i < mRating ? 0xFFFF7A93 : Color.LTGRAY);
            canvas.drawPath(mStar, mPaint);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(RatingBar ratingBar, float rating);
    }
}
