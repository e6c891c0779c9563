/*
 * Caches the views of one inflated list item so repeated lookups by id skip findViewById. get
 * either inflates a new item, which tags itself with its holder, or takes the holder from a
 * recycled convertView's tag and updates its position. Adapters then return getmConvertView from
 * their getView. The per-id cache lives as long as the item view, so it stays valid across rebinds
 * of that view.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.IdRes;

import dalnolor.ovulationtracker.periods.utitls.ScreenUtil;

/**
 * ListView 通用 ViewHolder：缓存 item 里按 id 找到的控件，保存在 convertView 的 tag 里
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    /**
     * @param radian ：圆角弧度（dp），大于 0 时按该圆角裁剪 item
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position, int radian) {
        this.mPosition = position;
        // attachToRoot is false: the list adds the item itself, while the parent still supplies
        // layout params for the item's root.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (radian > 0) {
            // The outline reads the view's size each time it is asked for, so the rounding follows
            // the item after layout. The dp radius is rounded to pixels, and with radian 0 or
            // below nothing is clipped.
            final int radius = ScreenUtil.dp2px(context, radian);
            mConvertView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            mConvertView.setClipToOutline(true);
        }
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时新建，否则复用它的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position, int radian) {
        // A view whose tag is not a ViewHolder is not reused; a fresh item is inflated instead. A
        // reused holder keeps the layout and rounding it was built with, so layoutId and radian
        // matter only when inflating.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position, radian);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getmConvertView() {
        return mConvertView;
    }

    public int getmPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        // A stored null reads as not cached, so an id with no view is searched again on each call.
        // The cast to T is unchecked, so asking for the wrong type fails where the result is used.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(@IdRes int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
