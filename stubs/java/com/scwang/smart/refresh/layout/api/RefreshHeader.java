// Stand-in for SmartRefreshLayout (io.github.scwang90 2.x): the served AARs are built on the old
// android.support classes, which are not served, so they cannot load here.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
