/*
 * Logs the text of every toast under the ToastUtils tag; returning false leaves the toast to be
 * shown.
 */
package dalnolor.ovulationtracker.periods.other;

import com.hjq.toast.config.IToastInterceptor;

import timber.log.Timber;

/**
 *    desc   : Toast 拦截器: logs every toast and lets it through
 */
public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        Timber.tag("ToastUtils").i("%s", text);
        return false;
    }
}
