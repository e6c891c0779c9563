// Stand-in for the Toast library's interceptor (com.hjq.toast, not served): sees each toast before it shows.
package com.hjq.toast.config;

public interface IToastInterceptor {

    /** Returns true to stop the toast from showing. */
    boolean intercept(CharSequence text);
}
