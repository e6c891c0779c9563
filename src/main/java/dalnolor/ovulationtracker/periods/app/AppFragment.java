/*
 * Fragment base class that sends loading-dialog requests to its host activity and also serves as
 * an HTTP listener for that activity's requests. A request's start shows the dialog and its end
 * hides it. A successful HttpData result toasts its detail text, and a failure toasts the
 * exception message. The dialog helpers do nothing when no activity is attached, so callbacks that
 * arrive after detaching are harmless.
 */
package dalnolor.ovulationtracker.periods.app;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.action.ToastAction;
import dalnolor.ovulationtracker.periods.http.model.HttpData;

/**
 *    desc   : Fragment 业务基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object> {

    /**
     * 是否在加载对话框
     */
    public boolean isShowDialog() {
        // Any Throwable raised while reaching the activity is swallowed, and the method then
        // reports false instead of failing.
        try {
            A activity = getAttachActivity();
            if (activity == null) {
                return false;
            }
            return activity.isShowDialog();
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // Unlike the other two dialog helpers, this one has no try/catch, so an exception from the
        // activity reaches the caller.
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.showDialog();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        // Hiding swallows every Throwable, so an onEnd callback can never crash the fragment.
        try {
            A activity = getAttachActivity();
            if (activity == null) {
                return;
            }
            activity.hideDialog();
        } catch (Throwable ignored) {
        }
    }

    /**
     * {@link OnHttpListener}
     */

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        // A null result, or any result that is not HttpData, is ignored silently and shows no
        // toast.
        if (!(result instanceof HttpData)) {
            return;
        }
        toast(((HttpData<?>) result).getDetail());
    }

    @Override
    public void onFail(Exception e) {
        // 请求失败的时候提示错误信息
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
