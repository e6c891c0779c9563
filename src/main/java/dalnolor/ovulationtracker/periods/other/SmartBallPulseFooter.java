/*
 * Draws a load-more footer of three balls centred in the view. While the refresh layout's
 * animation runs, each redraw scales the balls by elapsed time and schedules the next frame; once
 * loading finishes they stay at full size. While no-more-data is set, nothing is drawn.
 */
package dalnolor.ovulationtracker.periods.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 *    desc   : 加载更多底部: three balls that pulse in turn while more is loading
 */
public final class SmartBallPulseFooter extends SimpleComponent implements RefreshFooter {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private long mStartTime;
    private boolean mAnimating;
    private boolean mNoMoreData;

    public SmartBallPulseFooter(@NonNull Context context) {
        this(context, null);
    }

    public SmartBallPulseFooter(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        float density = context.getResources().getDisplayMetrics().density;
        // A 4 dp radius with centres 3.5 radii apart puts the balls 14 dp apart, leaving a 6 dp
        // gap.
        mRadius = 4 * density;
        mPaint.setColor(0xFFFF7A93);
        setMinimumHeight((int) (60 * density));
        // Drawing is switched on so onDraw runs for this layout.
        setWillNotDraw(false);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        mAnimating = true;
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mAnimating = false;
        invalidate();
        // Returning 0 asks the refresh layout for no extra delay before it closes the footer.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNoMoreData) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        long elapsed = System.currentTimeMillis() - mStartTime;
        for (int i = 0; i < 3; i++) {
            float scale = 1;
            if (mAnimating) {
                // Each ball runs a 750 ms cycle, 120 ms ahead of the one before it. Example: at
                // elapsed 0 the first ball has phase 0, cos 0 = 1, scale 1.0; at 375 ms its phase
                // is pi, cos(pi/2) = 0, scale 0.6.
                double phase = ((elapsed + i * 120) % 750) / 750.0 * 2 * Math.PI;
                scale = 0.6f + 0.4f * (float) Math.abs(Math.cos(phase / 2));
            }
            // i - 1 places the balls at -1, 0 and +1 steps from the centre.
            canvas.drawCircle(cx + (i - 1) * mRadius * 3.5f, cy, mRadius * scale, mPaint);
        }
        if (mAnimating) {
            // Frames are requested only while animating; after onFinish the next draw ends the
            // loop.
            postInvalidateOnAnimation();
        }
    }
}
