/*
 * Generic base for list adapters. It holds the context, inflater, item list and layout id. In
 * getView it gets a ViewHolder for the layout, possibly reusing convertView, and passes it with
 * the item to the subclass's convert, which fills the row. Only the Activity constructors set
 * mActivityContext, which the subclasses draw with. The class also carries static string and
 * view-coverage checks, plus helpers that open the dialer or start an activity.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /**
     * Passed to ViewHolder.get for every row and documented on a constructor as the corner radius.
     * Every constructor overwrites it, with 0 when no radian argument is given, so the initial 5
     * never survives construction.
     */
    protected int radian = 5;

    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Set only by the two Activity constructors; the Context constructors leave it null.
     */
    protected Activity mActivityContext;
    protected List<T> mDatas;
    protected int layoutId;

    /**
     * The application context, which startActivity uses as the package context of its intents.
     */
    public Application app;

    public MyBaseAdapter(Activity mContext, List<T> mDatas, int layoutId) {
        this.mContext = mContext;
        this.mActivityContext = mContext;
        this.app = (Application) mContext.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<>();
        }
        // The caller's list is stored by reference, so later changes to that list show up here
        // after notifyDataSetChanged.
        this.mDatas = mDatas;
        this.layoutId = layoutId;
        this.radian = 0;
    }

    public MyBaseAdapter(Activity mContext, List<T> mDatas, int layoutId, int radian) {
        this.mContext = mContext;
        this.mActivityContext = mContext;
        this.app = (Application) mContext.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<>();
        }
        this.mDatas = mDatas;
        this.layoutId = layoutId;
        this.radian = radian;
    }

    /**
     * The only constructor without a list argument: mDatas is still null at this point, so it
     * always starts with a new empty ArrayList.
     */
    public MyBaseAdapter(Context mContext, int layoutId, int radian) {
        this.mContext = mContext;
        this.app = (Application) mContext.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
        this.radian = radian;
        if (mDatas == null) {
            this.mDatas = new ArrayList<>();
        }
    }

    public MyBaseAdapter(Context mContext, List<T> mDatas, int layoutId) {
        this.mContext = mContext;
        this.app = (Application) mContext.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<>();
        }

        this.mDatas = mDatas;
        this.layoutId = layoutId;
        this.radian = 0;
    }

    /**
     * @param radian   ：圆角弧度
     */
    public MyBaseAdapter(Context mContext, List<T> mDatas, int layoutId, int radian) {
        this.mContext = mContext;
        this.app = (Application) mContext.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<>();
        }

        this.mDatas = mDatas;
        this.layoutId = layoutId;
        this.radian = radian;
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty one.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static boolean isNotNullString(String name) {
        // Returns false for null, the empty string, and the literal text "null".
        return (name != null && !name.equals("") && !name.equals("null"));
    }

    /**
     * Replaces the item in place without notifying, so the caller must call notifyDataSetChanged
     * to redraw.
     */
    public void upData(T t, int position) {
        mDatas.set(position, t);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is handed on, so ViewHolder.get can reuse a scrolled-out row; the holder's
        // getmConvertView is what the list finally shows.
        final ViewHolder viewHodler = ViewHolder.get(mContext, convertView, parent, layoutId, position, radian);
        try {
            // Any Throwable from convert is caught, so the row is still returned with whatever was
            // set before the failure.
            convert(viewHodler, getItem(position));
        } catch (Throwable e) {
        }
        return viewHodler.getmConvertView();
    }

    public abstract void convert(ViewHolder helper, T item) throws Throwable;

    public void removedata() {
        if (mDatas != null) {
            try {
                // Clearing empties the list object the caller passed in, since it is held by
                // reference.
                mDatas.clear();
                notifyDataSetChanged();
            } catch (Throwable e) {

            }
        }
    }

    public void setmDatas(List<T> mDatas) {
        try {
            this.mDatas = mDatas;
        } catch (Throwable e) {
        }
    }

    public void setSelectedItem(int position) {
        notifyDataSetChanged();
    }

    /**
     * 检查view是否到底部或遮盖
     *
     * @return true：到底部，遮盖；false：可见屏幕
     */
    public static boolean isViewCovered(final View view) {
        // The view counts as covered if its global visible rect is smaller than its measured size,
        // for example 60 pixels visible of a measured 100. After that, each ancestor in turn is
        // checked: a parent that is not VISIBLE counts as covering.
        Rect currentViewRect = new Rect();
        final boolean currentVisible = view.getGlobalVisibleRect(currentViewRect);
        final boolean heightVisible = currentViewRect.bottom - currentViewRect.top >= view
                .getMeasuredHeight();
        final boolean widthVisible = currentViewRect.right - currentViewRect.left >= view
                .getMeasuredWidth();
        final boolean totalViewVisible = currentVisible && heightVisible && widthVisible;
        if (!totalViewVisible)
            return true;
        View currentView = view;
        while (currentView.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if (currentParent.getVisibility() != View.VISIBLE)
                return true;
            // Only children after the current one are tested, because a ViewGroup draws later
            // children on top by default.
            int start = indexOfViewInParent(currentView, currentParent) + 1;
            for (int i = start; i < currentParent.getChildCount(); i++) {
                Rect viewRect = new Rect();
                // The original view's rect is compared at every level, not the ancestor's.
                view.getGlobalVisibleRect(viewRect);
                View otherView = currentParent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (Rect.intersects(viewRect, otherViewRect))
                    return true;
            }
            currentView = currentParent;
        }
        return false;
    }

    private static int indexOfViewInParent(View view, ViewGroup parent) {

        int index;
        // Returns the child's index, or the child count when it is absent; in that case the
        // caller's loop starts past the end and tests nothing.
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view)
                break;
        }
        return index;
    }

    protected boolean isNullParameter(String str) {
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber
     */
    public void tallPhone(String phoneNumber, Context mContext) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        //跳转拨打电话界面
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }


    public void startActivity(Context applicationContext, Class activity) {
        // NEW_TASK is added only when the given context is not an Activity, because starting an
        // activity from another kind of context requires it.
        Intent intent = new Intent(app, activity);
        if (!(applicationContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        applicationContext.startActivity(intent);
    }
}
