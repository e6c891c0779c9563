// Stand-in for XUI's ViewUtils: alpha fades that also set the view's visibility.
package com.xuexiang.xui.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Makes the view VISIBLE at once and fades it in over duration ms. */
    public static void fadeIn(View view, int duration, Animation.AnimationListener listener) {
        fade(view, 0f, 1f, duration, listener);
        view.setVisibility(View.VISIBLE);
    }

    /** Makes the view GONE at once; its parent still plays the fade out over duration ms. */
    public static void fadeOut(View view, int duration, Animation.AnimationListener listener) {
        fade(view, 1f, 0f, duration, listener);
        view.setVisibility(View.GONE);
    }

    private static void fade(View view, float from, float to, int duration, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
