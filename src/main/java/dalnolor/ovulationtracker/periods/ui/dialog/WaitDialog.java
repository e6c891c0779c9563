/*
 * Builds a non-cancelable loading box: a progress spinner with a message line beneath it that
 * stays hidden until setMessage gives it text. Unlike TipsDialog it starts no timer, so whoever
 * shows it must dismiss the returned dialog.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

/**
 *    desc   : 等待加载对话框: a spinner with an optional message; back and outside touches do not close it
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            // Sizes are dp times density, truncated: at density 2 the padding is 40 px and the box
            // is at least 220 px wide.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setMinimumWidth((int) (110 * density));
            layout.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            layout.setBackground(background);
            layout.addView(new ProgressBar(context));
            mMessageView = new TextView(context);
            mMessageView.setTextColor(Color.WHITE);
            mMessageView.setGravity(Gravity.CENTER);
            mMessageView.setPadding(0, padding / 2, 0, 0);
            // Starts GONE so a dialog with no message shows only the spinner, with no empty gap
            // under it.
            mMessageView.setVisibility(View.GONE);
            layout.addView(mMessageView);
            setContentView(layout);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setCancelable(false);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // Null or empty text hides the line again, so setting an empty message returns the box
            // to spinner only.
            mMessageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
