/*
 * Wraps a BaseDialog builder from com.hjq.base for a dialog that offers two unlock choices. It has
 * a title, a message, an optional extra line and a close icon. The constructor inflates the layout
 * and caches all views, and each chained setter then writes text, visibility or a click handler
 * into one of them. Closing is left to the caller, because the listener given to setClosure is the
 * only handler on the close icon.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;

import dalnolor.ovulationtracker.periods.R;

public final class UnlockMethodDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private TextView tv_a;
        private TextView tv_b;
        private AppCompatTextView actv_msg;
        private AppCompatTextView actv_title;
        private ImageView iv_closure;
        private LinearLayout ll_b;
        private LinearLayout ll_a;
        private TextView tv_unlock_1000_insights;

        /**
         * The views are looked up right after setContentView, so every setter can be used directly
         * on a freshly built Builder.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.unlock_method_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            tv_a = findViewById(R.id.tv_a);
            tv_b = findViewById(R.id.tv_b);
            actv_msg = findViewById(R.id.actv_msg);
            actv_title = findViewById(R.id.actv_title);
            iv_closure = findViewById(R.id.iv_closure);
            ll_b = findViewById(R.id.ll_b);
            ll_a = findViewById(R.id.ll_a);
            tv_unlock_1000_insights = findViewById(R.id.tv_unlock_1000_insights);
        }


        public Builder setTitle(String title) {
            actv_title.setText(title);
            return this;
        }


        /**
         * Only sets the text; whether the line appears is controlled separately by
         * setVisibilityUnlockMsg.
         */
        public Builder setUnlock_1000_insights(String msg) {
            tv_unlock_1000_insights.setText(msg);
            return this;

        }

        /**
         * false uses GONE, so the extra line takes no space and the layout closes up around it.
         */
        public Builder setVisibilityUnlockMsg(boolean isVisibility) {
            if (isVisibility) {
                tv_unlock_1000_insights.setVisibility(View.VISIBLE);
            } else {
                tv_unlock_1000_insights.setVisibility(View.GONE);
            }
            return this;
        }


        public Builder setMsg(String msg) {
            actv_msg.setText(msg);
            return this;
        }

        /**
         * Listeners go on the ll_a and ll_b containers, while setBtnAText and setBtnBText write to
         * the tv_a and tv_b labels inside them, so the clickable area is larger than the text.
         */
        public Builder setBtnA(View.OnClickListener onClickListener) {
            ll_a.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setBtnB(View.OnClickListener onClickListener) {
            ll_b.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setClosure(View.OnClickListener onClickListener) {
            iv_closure.setOnClickListener(onClickListener);
            return this;
        }


        public Builder setBtnAText(String text) {
            tv_a.setText(text);
            return this;
        }

        public Builder setBtnBText(String text) {
            tv_b.setText(text);
            return this;
        }
    }
}
