/*
 * A text view that draws a blue circle outline over its own text on each draw. The circle is
 * centred in the view, and its radius is half the width minus a 4-pixel margin.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomText extends androidx.appcompat.widget.AppCompatTextView {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mMargin;

    public CustomText(Context context) {
        super(context);
        init();
    }

    public CustomText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLUE);
        // The margin is in raw pixels and keeps the stroke inside the view's edges.
        mMargin=4;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        mWidth=getWidth();
        mHeight=getHeight();
        // The radius depends only on width, so a 100x100 view gets a radius of 46, while a view
        // shorter than it is wide clips the circle.
        canvas.drawCircle(mWidth/2,mHeight/2,mWidth/2-mMargin,mPaint);
    }

}
