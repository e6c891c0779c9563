/*
 * A bottom-anchored dialog that fills the screen width, built from the menstrual length cycle
 * layout. It holds a title, left and right buttons, a close icon, a logo and an analysis-article
 * image. The constructor sets the layout and then initView, which fills each view field and sets
 * up the window, so the setters can only work once construction is complete. Setters that return
 * the dialog can be chained. The dialog height comes from the Activity the dialog was created
 * with, so the Context must be an Activity.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class MenstrualLengthCycleDialog extends Dialog {
    Context mContext;
    ImageView iv_logo;

    LinearLayout ll_view;
    LinearLayout ll_left_btn;
    TextView tv_left_btn;
    LinearLayout ll_right_btn;
    TextView tv_right_btn;
    ImageView iv_closure;
    TextView tv_title;
    ImageView iv_menstrual_analysis_article;

    public MenstrualLengthCycleDialog setTitleText(String title) {
        tv_title.setText(title);
        return this;
    }

    /**
     * The try swallows every Throwable from setBackground. A failure leaves the old background,
     * and the chain of calls continues.
     */
    public MenstrualLengthCycleDialog setDialogBackground(Drawable drawable) {
        try {
            ll_view.setBackground(drawable);
        } catch (Throwable t) {

        }
        return this;
    }

    /**
     * Returns the article ImageView itself, so callers can change its image or state directly.
     */
    public ImageView getIv_menstrual_analysis_article() {
        return iv_menstrual_analysis_article;
    }

    public MenstrualLengthCycleDialog setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
      ll_left_btn.setOnClickListener(onClickListener);
        return this;
    }

    public MenstrualLengthCycleDialog setClosureBtnOnClickListener(View.OnClickListener onClickListener) {
        iv_closure.setOnClickListener(onClickListener);
        return this;
    }

    public MenstrualLengthCycleDialog setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_right_btn.setOnClickListener(onClickListener);
        return this;
    }

    public MenstrualLengthCycleDialog setArticleOnClickListener(View.OnClickListener onClickListener) {
        iv_menstrual_analysis_article.setOnClickListener(onClickListener);
        return this;
    }

    public MenstrualLengthCycleDialog setLeftBtnText(String txt) {

        tv_left_btn.setText(txt);
        return this;
    }

    public MenstrualLengthCycleDialog setRightBtnText(String txt) {
       tv_right_btn.setText(txt);
        return this;
    }

    /**
     * Hiding uses GONE, so the right button container stops taking space and the rest of the
     * layout can reflow into it.
     */
    public MenstrualLengthCycleDialog setVisibilityForRight(boolean isSel) {
        if (isSel) {
            ll_right_btn.setVisibility(View.VISIBLE);
        }else {
            ll_right_btn.setVisibility(View.GONE);
        }

        return this;
    }
    /**
     * Same as setVisibilityForRight, applied to the left button container; the name is used as it
     * stands.
     */
    public MenstrualLengthCycleDialog setVisibilityForLift(boolean isSel) {
        if (isSel) {
            ll_left_btn.setVisibility(View.VISIBLE);
        }else {
            ll_left_btn.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Only changes visibility; a close listener set earlier stays attached while the icon is
     * hidden.
     */
    public MenstrualLengthCycleDialog setVisibilityForClosure(boolean isSel) {
        if (isSel) {
            iv_closure.setVisibility(View.VISIBLE);
        }else {
            iv_closure.setVisibility(View.GONE);
        }

        return this;
    }

    public MenstrualLengthCycleDialog setVisibilityLogo(boolean isSel) {
        if (isSel) {
            iv_logo.setVisibility(View.VISIBLE);
        }else {
            iv_logo.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Skips the update when ValueUtils.isNotEmpty rejects the drawable, keeping the existing logo.
     * It returns void, so no setter can be chained after it.
     */
    public void setLogoIcn(Drawable drawable) {
        if (ValueUtils.isNotEmpty(drawable)) {
            iv_logo.setImageDrawable(drawable);
        }
    }

    public MenstrualLengthCycleDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        // setContentView has to come before initView, or every findViewById there would return
        // null.
        setContentView(R.layout.layout_menstrual_length_cycle_dialog);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_closure = findViewById(R.id.iv_closure);
        tv_left_btn = findViewById(R.id.tv_left_btn);
        ll_left_btn = findViewById(R.id.ll_left_btn);
        tv_right_btn = findViewById(R.id.tv_right_btn);
        ll_right_btn = findViewById(R.id.ll_right_btn);
        ll_view = findViewById(R.id.ll_view);
        iv_logo= findViewById(R.id.iv_logo);
        iv_menstrual_analysis_article= findViewById(R.id.iv_menstrual_analysis_article);
        // 设置不可手动取消

        this.setCancelable(false);
        // With both cancel paths disabled, only code can close the dialog.
        this.setCanceledOnTouchOutside(false);
        /**设置对话框显示的位置 **/
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window background is transparent and dimming is cleared, so only the layout's own
        // background shows over the screen behind.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The width stays MATCH_PARENT, while the height set here is replaced on the attributes
        // just below.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        /**设置对话框的大小**/

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The casts to Activity throw ClassCastException if another kind of Context was passed in.
        int fullActivityHeight = DeviceUtils.getFullActivityHeight((Activity) mContext);
        Timber.d("fullActivityHeight " + fullActivityHeight);
        // Example: an activity height of 2400 px minus a 96 px status bar gives 2304 px.
        lp.height = fullActivityHeight-DeviceUtils.getStatusBarHeight((Activity) mContext);
    }


}
