// Stand-in for SmartRefreshLayout (io.github.scwang90 2.x): the served AARs are built on the old
// android.support classes, which are not served, so they cannot load here.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Declares only three of the library interface's methods; onMoving and getSpinnerStyle, for
 * example, are absent.
 */
public interface RefreshComponent {

    @NonNull
    View getView();

    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    int onFinish(@NonNull RefreshLayout layout, boolean success);
}
