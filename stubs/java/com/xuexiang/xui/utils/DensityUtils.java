// Stand-in for XUI's DensityUtils: dp to pixel conversion.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.content.res.Resources;

import com.xuexiang.xui.XUI;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Uses the context given to XUI.init, or the system resources before init. */
    public static int dp2px(float dp) {
        Resources res = XUI.getContext() != null ? XUI.getContext().getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
