// Stand-in for XUI's OnOptionsSelectListener: called with the picked index of each column.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Columns the picker does not have report 0. Return true to keep the picker open. */
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}
