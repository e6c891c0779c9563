// Stand-in for the ShapeBlurView library. Blurring is rendering, so the view draws a translucent
// white fill in a rounded rectangle with an optional border, shaped by build(...) and refreshView.
package net.center.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ShapeBlurView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCornerRadius;
    private float mBorderWidth;
    private int mBorderColor;

    public ShapeBlurView(Context context) {
        this(context, null);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Builder build(Context context) {
        return new Builder(context);
    }

    public void refreshView(Builder builder) {
        mCornerRadius = builder.cornerRadius;
        mBorderWidth = builder.borderWidth;
        mBorderColor = builder.borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBorderWidth / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xCCFFFFFF);
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, mCornerRadius, mCornerRadius, mPaint);
        if (mBorderWidth > 0 && mBorderColor != 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setColor(mBorderColor);
            canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, mCornerRadius, mCornerRadius, mPaint);
        }
    }

    public static final class Builder {
        private final Context context;
        private float cornerRadius;
        private float borderWidth;
        private int borderColor;

        Builder(Context context) {
            this.context = context;
        }

        /** Blur modes only change the blur, which the stand-in does not render. */
        public Builder setBlurMode(int mode) {
            return this;
        }

        /** unit is a TypedValue.COMPLEX_UNIT_* (0 = pixels). */
        public Builder setCornerRadius(int unit, float radius) {
            cornerRadius = TypedValue.applyDimension(unit, radius, context.getResources().getDisplayMetrics());
            return this;
        }

        /** In pixels. */
        public Builder setBorderWidth(float width) {
            borderWidth = width;
            return this;
        }

        public Builder setBorderColor(int colorRes) {
            borderColor = context.getResources().getColor(colorRes, context.getTheme());
            return this;
        }
    }
}
