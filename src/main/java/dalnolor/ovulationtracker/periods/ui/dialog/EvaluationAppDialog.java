/*
 * Builds an app-rating dialog on top of BaseDialog.Builder from com.hjq.base. It shows a message,
 * a logo, a star rating bar from AndRatingBar and an OK button. The outer class only holds the
 * nested Builder. The Builder's constructor inflates the layout and binds the four views, so its
 * fluent setters can fill them in before the dialog is built. Rating changes reach the caller only
 * through the listener passed to setOnRatingChangeListener.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;

import per.wsj.library.AndRatingBar;

import dalnolor.ovulationtracker.periods.R;

public final class EvaluationAppDialog {
    public EvaluationAppDialog() {

    }

    /**
     * Each setter returns this typed as Builder, as the generic BaseDialog.Builder parameter
     * requires, so calls chain without casts.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
    {

        private final AppCompatTextView actv_msg;
        private final AppCompatButton btn_dialog_custom_ok;
        private final AppCompatImageView ac_iv_loago;

        private final AndRatingBar ratingBar;


        public Builder(Context context) {
            super(context);

            setContentView(R.layout.rate_app_dialog);

            // The layout is set first so that the findViewById calls below can find these views;
            // the iOS-style animation comes from BaseDialog.ANIM_IOS.
            setAnimStyle(BaseDialog.ANIM_IOS);
            actv_msg = (AppCompatTextView) findViewById(R.id.actv_msg);
            ac_iv_loago = (AppCompatImageView) findViewById(R.id.ac_iv_loago);
            ratingBar = (AndRatingBar) findViewById(R.id.ratingBar);
            btn_dialog_custom_ok = (AppCompatButton) findViewById(R.id.btn_dialog_custom_ok);


        }


        /**
         * Resolves the string resource and then delegates to the CharSequence overload, so both
         * overloads share the same hide-on-null rule.
         */
        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        /**
         * A null text hides the message with GONE; any non-null text, even an empty one, shows it.
         */
        public Builder setMessage(CharSequence text) {
            actv_msg.setText(text);
            actv_msg.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }


        public Builder setOkBtn(@StringRes int id) {
            return setOkBtn(getString(id));
        }

        public Builder setOkBtn(CharSequence text) {
            btn_dialog_custom_ok.setText(text);
            btn_dialog_custom_ok.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }


        public Builder setMessageColor(@ColorInt int color) {
            actv_msg.setTextColor(color);
            return this;
        }

        public Builder setIcon(@DrawableRes int id) {
            return setIcon(getDrawable(id));
        }


        public Builder setIcon(Drawable drawable) {
            ac_iv_loago.setImageDrawable(drawable);
            ac_iv_loago.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
            return this;
        }


        /**
         * Enabled state follows visibility: only VISIBLE enables the button, while INVISIBLE or
         * GONE also disables it, so a hidden button cannot be triggered.
         */
        public Builder setRateBtnVisibility(int visibility) {

            btn_dialog_custom_ok.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                btn_dialog_custom_ok.setEnabled(true);
            } else {
                btn_dialog_custom_ok.setEnabled(false);
            }
            return this;
        }

        /**
         * Passes the listener straight to the rating bar; the dialog keeps no rating value of its
         * own.
         */
        public Builder setOnRatingChangeListener(AndRatingBar.OnRatingChangeListener onRatingChangeListener) {
            ratingBar.setOnRatingChangeListener(onRatingChangeListener);
            return this;
        }

    }
}
