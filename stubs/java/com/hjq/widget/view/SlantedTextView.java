// Stand-in for the AndroidProject template's widget module (com.hjq.widget, never published): a corner ribbon
// that draws its text on a slanted band.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public final class SlantedTextView extends View {

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBand = new Path();
    private CharSequence mText = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBandPaint.setColor(0xFFFF4081);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float band = Math.min(w, h) / 3;
        mBand.reset();
        mBand.moveTo(w - 2 * band, 0);
        mBand.lineTo(w - band, 0);
        mBand.lineTo(w, band);
        mBand.lineTo(w, 2 * band);
        mBand.close();
        canvas.drawPath(mBand, mBandPaint);
        canvas.save();
        float c = band * 0.75f;
        canvas.rotate(45, w - c, c);
        canvas.drawText(mText.toString(), w - c, c - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        canvas.restore();
    }
}
