/*
 * Builds a rounded white dialog in code with a centred title, a single-line text field, and cancel
 * and confirm buttons at the end of a row. The setters fill these views and return the builder so
 * calls can chain. Each button dismisses the dialog first and then, if a listener is set, reports
 * the cancel or the text typed so far.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

/**
 *    desc   : 输入对话框: a title, one line of input and cancel / confirm buttons
 */
public final class InputDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final EditText mInputView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // Sizes are given in dp and converted with the screen density; at density 2 the
            // padding is 32 px.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The bottom gets half padding because the buttons carry their own vertical padding.
            layout.setPadding(padding, padding, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(12 * density);
            layout.setBackground(background);

            mTitleView = new TextView(context);
            mTitleView.setTextColor(0xFF333333);
            mTitleView.setTextSize(17);
            mTitleView.setGravity(Gravity.CENTER);
            layout.addView(mTitleView);

            mInputView = new EditText(context);
            mInputView.setSingleLine(true);
            layout.addView(mInputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            mCancelView = addButton(buttons, padding);
            mConfirmView = addButton(buttons, padding);
            layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mCancelView.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            });
            mConfirmView.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    // The text is passed as typed, untrimmed and possibly empty.
                    mListener.onConfirm(getDialog(), mInputView.getText().toString());
                }
            });
            setContentView(layout);
            setAnimStyle(BaseDialog.ANIM_IOS);
            // The width is 80% of the screen width in pixels, for example 864 px on a 1080 px
            // screen.
            setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        }

        /**
         * Buttons get no text here; setCancel and setConfirm supply it, or the buttons stay blank.
         */
        private static TextView addButton(LinearLayout parent, int padding) {
            TextView view = new TextView(parent.getContext());
            view.setTextColor(0xFFFF7A93);
            view.setTextSize(15);
            // The padding makes each touch area larger than its text.
            view.setPadding(padding, padding / 2, padding, padding / 2);
            parent.addView(view);
            return view;
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /** Prefills the input and puts the cursor at its end. */
        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    /**
     * onCancel has an empty default, so callers only need to handle confirm.
     */
    public interface OnListener {

        /** 点击确定时回调: the text as typed */
        void onConfirm(BaseDialog dialog, String content);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {}
    }
}
