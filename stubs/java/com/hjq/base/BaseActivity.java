// Stand-in for the AndroidProject template's base module (com.hjq.base, never published): the activity base.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initData();
    }

    /** Sets the layout; subclasses extend it to set up what the layout holds before initView. */
    protected void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    /** Runs on the main thread; dropped when this activity is destroyed. */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postAtTime(r, this, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    public void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Nullable
    public Serializable getSerializable(String name) {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        return extras == null ? null : extras.getSerializable(name);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }
}
