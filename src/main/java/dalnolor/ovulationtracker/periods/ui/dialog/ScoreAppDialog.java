/*
 * Wraps a two-button dialog builder based on BaseDialog from com.hjq.base, with iOS-style
 * animation. The caller attaches one click handler to each button, then builds and shows the
 * dialog through the inherited Builder methods.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.base.BaseDialog;

import dalnolor.ovulationtracker.periods.R;

public final class ScoreAppDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private AppCompatButton btn_a;
        private AppCompatButton btn_b;

        /**
         * The content view is set before findViewById, so both buttons resolve from the
         * score_app_dialog layout.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.score_app_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            btn_a = findViewById(R.id.btn_a);
            btn_b = findViewById(R.id.btn_b);
        }

        public Builder setBtnA(View.OnClickListener onClickListener) {
            btn_a.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setBtnB(View.OnClickListener onClickListener) {
            btn_b.setOnClickListener(onClickListener);
            return this;
        }
    }
}
