// Shared part of the XUI progress view stand-ins: colours, a progress segment from the start
// progress to the current progress (in percent), and the animation from start to end progress.
package com.xuexiang.xui.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

abstract class BaseProgressView extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mStartColor = Color.parseColor("#FF8F60FD");
    protected int mEndColor = Color.parseColor("#FF8F60FD");
    protected float mStartProgress;
    protected float mEndProgress;
    protected float mProgress;
    private ValueAnimator mAnimator;

    BaseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartColor(int color) {
        mStartColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        mEndColor = color;
        invalidate();
    }

    public void setStartProgress(float progress) {
        mStartProgress = progress;
    }

    public void setEndProgress(float progress) {
        mEndProgress = progress;
    }

    /** Sets the current progress without animation; the drawn segment runs from start to it. */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /** Animates the current progress from the start progress to the end progress in one second. */
    public void startProgressAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mStartProgress, mEndProgress);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
            onProgressUpdate(mProgress);
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onProgressStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onProgressFinished();
            }
        });
        mAnimator.start();
    }

    /** Fraction of the whole (0 to 1) where the drawn segment starts and ends. */
    protected float segmentStart() {
        return Math.max(0f, Math.min(1f, mStartProgress / 100f));
    }

    protected float segmentEnd() {
        return Math.max(0f, Math.min(1f, mProgress / 100f));
    }

    abstract void onProgressStart();

    abstract void onProgressUpdate(float progress);

    abstract void onProgressFinished();
}
