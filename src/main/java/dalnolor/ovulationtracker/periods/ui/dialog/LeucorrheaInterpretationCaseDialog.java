/*
 * A bottom-aligned, full-width dialog built from the leucorrhea interpretation layout, with a
 * title, two buttons, a close icon, a logo and a read-article image. Construction inflates the
 * layout and runs initView, which binds each view field and sizes the window. Every setter
 * dereferences those fields, so they work only after the constructor has finished. The chainable
 * setters return the dialog. The window height is derived from the host Activity, so the Context
 * must be an Activity.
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

public class LeucorrheaInterpretationCaseDialog extends Dialog {
    Context mContext;
    ImageView iv_logo;

    LinearLayout ll_view;
    LinearLayout ll_left_btn;
    TextView tv_left_btn;
    LinearLayout ll_right_btn;
    TextView tv_right_btn;
    ImageView iv_closure;
    TextView tv_title;

    ImageView iv_leucorrhea_interpretation_read_article;

    public LeucorrheaInterpretationCaseDialog setTitleText(String txt) {
        tv_title.setText(txt);
        return this;
    }

    /**
     * Swallows any Throwable from setBackground and still returns the dialog, so a failed
     * background change is silent and leaves the previous one in place.
     */
    public LeucorrheaInterpretationCaseDialog setDialogBackground(Drawable drawable) {
        try {
            ll_view.setBackground(drawable);
        } catch (Throwable t) {

        }
        return this;
    }



    public LeucorrheaInterpretationCaseDialog setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
      ll_left_btn.setOnClickListener(onClickListener);
        return this;
    }

    public LeucorrheaInterpretationCaseDialog setClosureBtnOnClickListener(View.OnClickListener onClickListener) {
        iv_closure.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Exposes the article ImageView directly, so callers can change it beyond the click listener
     * that setArticleOnClickListener installs.
     */
    public ImageView getIv_leucorrhea_interpretation_read_article() {
        return iv_leucorrhea_interpretation_read_article;
    }

    public LeucorrheaInterpretationCaseDialog setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_right_btn.setOnClickListener(onClickListener);
        return this;
    }

    public LeucorrheaInterpretationCaseDialog setArticleOnClickListener(View.OnClickListener onClickListener) {
        iv_leucorrhea_interpretation_read_article.setOnClickListener(onClickListener);
        return this;
    }

    public LeucorrheaInterpretationCaseDialog setLeftBtnText(String txt) {

        tv_left_btn.setText(txt);
        return this;
    }

    public LeucorrheaInterpretationCaseDialog setRightBtnText(String txt) {
       tv_right_btn.setText(txt);
        return this;
    }

    /**
     * With false the right button container becomes GONE and takes no layout space; with true it
     * becomes VISIBLE again.
     */
    public LeucorrheaInterpretationCaseDialog setVisibilityForRight(boolean isSel) {
        if (isSel) {
            ll_right_btn.setVisibility(View.VISIBLE);
        }else {
            ll_right_btn.setVisibility(View.GONE);
        }

        return this;
    }
    /**
     * Same switch for the left button container. The name is kept as it stands.
     */
    public LeucorrheaInterpretationCaseDialog setVisibilityForLift(boolean isSel) {
        if (isSel) {
            ll_left_btn.setVisibility(View.VISIBLE);
        }else {
            ll_left_btn.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Toggles the close icon. Hiding it does not remove a click listener already set through
     * setClosureBtnOnClickListener.
     */
    public LeucorrheaInterpretationCaseDialog setVisibilityForClosure(boolean isSel) {
        if (isSel) {
            iv_closure.setVisibility(View.VISIBLE);
        }else {
            iv_closure.setVisibility(View.GONE);
        }

        return this;
    }

    public LeucorrheaInterpretationCaseDialog setVisibilityLogo(boolean isSel) {
        if (isSel) {
            iv_logo.setVisibility(View.VISIBLE);
        }else {
            iv_logo.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Only replaces the logo when ValueUtils.isNotEmpty accepts the drawable; otherwise the logo
     * keeps its current image. Unlike the other setters it returns nothing.
     */
    public void setLogoIcn(Drawable drawable) {
        if (ValueUtils.isNotEmpty(drawable)) {
            iv_logo.setImageDrawable(drawable);
        }
    }

    public LeucorrheaInterpretationCaseDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        // The layout is set first so that initView's findViewById lookups find these ids in it.
        setContentView(R.layout.layout_leucorrhea_interpretation_case_dialog);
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
        iv_leucorrhea_interpretation_read_article= findViewById(R.id.iv_leucorrhea_interpretation_read_article);
        // 设置不可手动取消

        this.setCancelable(false);
        // The back key and outside touches are both disabled, so the dialog only goes away when
        // code closes it.
        this.setCanceledOnTouchOutside(false);
        /**设置对话框显示的位置 **/
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window gets a transparent background and no dim, so nothing but the layout's own
        // content covers the activity behind.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Both dimensions are first set to MATCH_PARENT; the height is then replaced on the
        // attributes below.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        /**设置对话框的大小**/

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Casting mContext to Activity fails with ClassCastException for any non-Activity Context.
        int fullActivityHeight = DeviceUtils.getFullActivityHeight((Activity) mContext);
        Timber.d("fullActivityHeight " + fullActivityHeight);
        // Example: an activity height of 1920 px and a status bar of 63 px give 1857 px for the
        // dialog height.
        lp.height = fullActivityHeight-DeviceUtils.getStatusBarHeight((Activity) mContext);
    }


}
