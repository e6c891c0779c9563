// Stand-in for the AndroidProject template's base module (com.hjq.base, never published): the fragment base.
package com.hjq.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements ViewFinder {

    private A mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This stub runs both as soon as the view exists; AndroidProject's BaseFragment waits for
        // the first onResume, so pager pages not yet shown initialise later there.
        initView();
        initData();
    }

    public A getAttachActivity() {
        return mActivity;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(requireContext(), id);
    }
}
