package dalnolor.ovulationtracker.periods.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewInScrollView extends ListView {

    public ListViewInScrollView( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure with the largest AT_MOST height so every item is laid out inside a scroll view
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The shift by 2 leaves room for the two mode bits in the MeasureSpec; a larger size would
        // overflow into them.
        int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
