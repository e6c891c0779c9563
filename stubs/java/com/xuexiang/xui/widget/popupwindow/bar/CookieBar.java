// Stand-in for XUI's CookieBar: a short bar with a title, a message and an action icon, shown at
// the top of the activity's content view for a while. Colours are colour resource ids.
package com.xuexiang.xui.widget.popupwindow.bar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CookieBar {
    private CookieBar() {
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity mActivity;
        private String mTitle = "";
        private int mMessage;
        private long mDuration = 2000;
        private int mBackgroundColor;
        private int mTitleColor;
        private int mMessageColor;
        private int mActionIcon;
        private View.OnClickListener mAction;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) { mTitle = title; return this; }
        public Builder setMessage(int messageRes) { mMessage = messageRes; return this; }
        public Builder setDuration(long millis) { mDuration = millis; return this; }
        public Builder setBackgroundColor(int colorRes) { mBackgroundColor = colorRes; return this; }
        public Builder setTitleColor(int colorRes) { mTitleColor = colorRes; return this; }
        public Builder setMessageColor(int colorRes) { mMessageColor = colorRes; return this; }

        public Builder setActionWithIcon(int iconRes, View.OnClickListener action) {
            mActionIcon = iconRes;
            mAction = action;
            return this;
        }

        private int color(int res) {
            return mActivity.getResources().getColor(res, mActivity.getTheme());
        }

        public void show() {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content == null) return;
            LinearLayout bar = new LinearLayout(mActivity);
            int pad = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
            bar.setPadding(pad, pad, pad, pad);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            if (mBackgroundColor != 0) bar.setBackgroundColor(color(mBackgroundColor));
            LinearLayout texts = new LinearLayout(mActivity);
            texts.setOrientation(LinearLayout.VERTICAL);
            if (mTitle != null && !mTitle.isEmpty()) texts.addView(text(mTitle, mTitleColor));
            if (mMessage != 0) texts.addView(text(mActivity.getString(mMessage), mMessageColor));
            bar.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Runnable dismiss = () -> content.removeView(bar);
            if (mActionIcon != 0 || mAction != null) {
                ImageView action = new ImageView(mActivity);
                if (mActionIcon != 0) action.setImageResource(mActionIcon);
                action.setOnClickListener(v -> {
                    if (mAction != null) mAction.onClick(v);
                    dismiss.run();
                });
                bar.addView(action);
            }
            content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            bar.postDelayed(dismiss, mDuration);
        }

        private TextView text(String s, int colorRes) {
            TextView t = new TextView(mActivity);
            t.setText(s);
            if (colorRes != 0) t.setTextColor(color(colorRes));
            return t;
        }
    }
}
