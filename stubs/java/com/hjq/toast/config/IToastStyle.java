// Stand-in for the Toast library's style (com.hjq.toast, not served): where a toast appears.
package com.hjq.toast.config;

public interface IToastStyle {

    int getGravity();

    int getXOffset();

    int getYOffset();
}
