// Stand-in for the TitleBar library's style (com.hjq.bar, not served): the look every TitleBar starts with.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    Drawable getBackground(Context context);

    Drawable getBackIcon(Context context);

    int getTitleColor(Context context);

    /** In sp. */
    float getTitleSize(Context context);
}
