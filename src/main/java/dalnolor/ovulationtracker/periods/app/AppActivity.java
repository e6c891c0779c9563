/*
 * Base screen that gives every subclass a title bar, status bar styling, a shared loading dialog
 * and HTTP callbacks. initLayout finds the first TitleBar in the content view, makes this activity
 * its listener, and then styles the status bar around it. HTTP requests drive the dialog: onStart
 * calls showDialog and onEnd calls hideDialog. mDialogCount counts overlapping requests, so the
 * dialog stays up until the last one ends. setActivityResult also posts results on the event bus,
 * and onDestroy dismisses the dialog and drops it.
 */
package dalnolor.ovulationtracker.periods.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.action.ToastAction;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.http.model.HttpData;
import dalnolor.ovulationtracker.periods.ui.dialog.WaitDialog;

/**
 *    desc   : Activity 业务基类
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, OnTitleBarListener, OnHttpListener<Object> {

    /** This activity, for code that needs an Activity inside listeners. */
    protected Activity mActivity = this;

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 加载对话框 */
    private BaseDialog mDialog;
    /** Requests still waiting; the dialog hides when the last one ends. */
    private int mDialogCount;

    public Activity getMActivity() {
        return mActivity;
    }

    /**
     * The title bar is set up with the layout, before initView, so listeners set there replace the
     * default one (left click goes back).
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        getTitleBar();
        try {
            // Any Throwable from the status bar setup is swallowed, so it cannot stop initLayout
            // from finishing.
            createStatusBarConfig().init();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 获取标题栏: the first TitleBar in the content view, or null.
     */
    public TitleBar getTitleBar() {
        // Only a found bar is cached; a miss leaves the field null, so the view search runs again
        // on the next call.
        if (mTitleBar == null) {
            mTitleBar = findTitleBar(getContentView());
            if (mTitleBar != null) {
                mTitleBar.setOnTitleBarListener(this);
            }
        }
        return mTitleBar;
    }

    /**
     * Depth-first search in child order: a TitleBar nested inside an earlier child wins over one
     * placed directly under a later child.
     */
    private static TitleBar findTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = findTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 初始化沉浸式状态栏: dark status bar text, kept clear of the title bar.
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        ImmersionBar immersionBar = ImmersionBar.with(this).statusBarDarkFont(true);
        if (getTitleBar() != null) {
            immersionBar.titleBar(getTitleBar());
        }
        return immersionBar;
    }

    /**
     * Sets the result and posts it on the bus (SP_ACTIVITY_RESULT_EVENT), where the screens that
     * opened this one listen for it.
     */
    public void setActivityResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        LiveEventBus.get(Constants.SP_ACTIVITY_RESULT_EVENT).post(new ActivityResultEvent(resultCode, data));
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // A finishing or destroyed activity neither counts the request nor shows the dialog, so
        // the matching hideDialog has nothing extra to undo.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Two overlapping requests take the count to 1, then 2; the first onEnd brings it back to
        // 1 and leaves the dialog up, and the second brings it to 0 and dismisses it.
        mDialogCount++;
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this).create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        // This guard keeps the count from going negative when hideDialog runs more often than
        // showDialog.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && isShowDialog() && !isDestroyed()) {
            mDialog.dismiss();
        }
    }

    /**
     * {@link OnTitleBarListener}
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        onBackPressed();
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
        // Only HttpData results toast their detail; other result types stay silent.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getDetail());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity's window still
        // exists.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
