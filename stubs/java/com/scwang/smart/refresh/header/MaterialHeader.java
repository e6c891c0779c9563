// Stand-in for SmartRefreshLayout (io.github.scwang90 2.x): the served AARs are built on the old
// android.support classes, which are not served, so they cannot load here.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/** A header that shows a filled circle in the first scheme colour while refreshing. */
public class MaterialHeader extends SimpleComponent implements RefreshHeader {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialHeader(Context context) {
        super(context, null, 0);
        mPaint.setColor(0xFF2196F3);
        setMinimumHeight((int) (56 * context.getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    /**
     * Only the first colour is used, where the library's header cycles its spinner through all the
     * given colours.
     */
    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
        return this;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() / 4f, mPaint);
    }
}
