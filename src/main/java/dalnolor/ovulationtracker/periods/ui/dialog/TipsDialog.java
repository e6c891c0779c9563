/*
 * Shows a small box with an icon above a line of text, then closes it by itself one second after
 * it appears. The Builder lays out the whole box in code in its constructor, so setIcon and
 * setMessage only fill views that already exist and can be called in any order before show. show
 * lets the base builder create and show the dialog, then posts a delayed dismiss on the main
 * looper that captures that very dialog, so each call to show schedules its own close.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;

/**
 *    desc   : 提示对话框: an icon and a message that close by themselves after a moment
 */
public final class TipsDialog {

    /** How long a tip stays up. */
    private static final long DURATION = 1000;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mIconView;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            // Every size is a dp value times the screen density, truncated to whole pixels: at
            // density 2.5 the padding is 50 px and the minimum width 300 px.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setMinimumWidth((int) (120 * density));
            layout.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            layout.setBackground(background);
            mIconView = new ImageView(context);
            layout.addView(mIconView);
            mMessageView = new TextView(context);
            mMessageView.setTextColor(Color.WHITE);
            mMessageView.setGravity(Gravity.CENTER);
            // Only a top gap of half the padding separates the text from the icon, 25 px at
            // density 2.5.
            mMessageView.setPadding(0, padding / 2, 0, 0);
            layout.addView(mMessageView);
            setContentView(layout);
            setAnimStyle(BaseDialog.ANIM_IOS);
            // Not cancelable, so the timed dismiss in show, or a caller dismissing the returned
            // dialog, is what takes it down.
            setCancelable(false);
        }

        public Builder setIcon(@DrawableRes int id) {
            mIconView.setImageDrawable(getDrawable(id));
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            mMessageView.setText(getString(id));
            return this;
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            // A main-looper handler runs the dismiss on the UI thread whatever thread called show.
            // The dialog is dismissed only if it is still showing, and any throwable from dismiss
            // is swallowed so it does not escape the posted callback.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Throwable ignored) {
                }
            }, DURATION);
            // The caller gets the same dialog the timer will close and may dismiss it sooner; the
            // isShowing check then turns the timer into a no-op.
            return dialog;
        }
    }
}
