/*
 * A bottom-anchored dialog that fills the screen width and has a title, left and right buttons, a
 * close icon, a logo and a tappable article image, all taken from one fixed layout. The
 * constructor sets that layout as the content view, and initView then looks up each child view and
 * sets up the window. Because of that order, every setter can only be used after construction. All
 * setters except setLogoIcn return the dialog, so callers can chain them. The window height is the
 * activity's full height minus the status bar height, so the Context passed in must be an
 * Activity.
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

public class FlowAnalysisCaseDialog extends Dialog {
    Context mContext;
    ImageView iv_logo;

    LinearLayout ll_view;
    LinearLayout ll_left_btn;
    TextView tv_left_btn;
    LinearLayout ll_right_btn;
    TextView tv_right_btn;
    ImageView iv_closure;
    TextView tv_title;
    ImageView iv_flow_analysis_article;

    public FlowAnalysisCaseDialog setTitleText(String title) {
        tv_title.setText(title);
        return this;
    }

    /**
     * Any Throwable from setBackground is swallowed. On failure the old background stays, and the
     * dialog is still returned so a chain of calls goes on.
     */
    public FlowAnalysisCaseDialog setDialogBackground(Drawable drawable) {
        try {
            ll_view.setBackground(drawable);
        } catch (Throwable t) {

        }
        return this;
    }

    public ImageView getIv_flow_analysis_article() {
        return iv_flow_analysis_article;
    }

    public FlowAnalysisCaseDialog setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
      ll_left_btn.setOnClickListener(onClickListener);
        return this;
    }

    public FlowAnalysisCaseDialog setClosureBtnOnClickListener(View.OnClickListener onClickListener) {
        iv_closure.setOnClickListener(onClickListener);
        return this;
    }

    public FlowAnalysisCaseDialog setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_right_btn.setOnClickListener(onClickListener);
        return this;
    }

    public FlowAnalysisCaseDialog setArticleOnClickListener(View.OnClickListener onClickListener) {
        iv_flow_analysis_article.setOnClickListener(onClickListener);
        return this;
    }

    public FlowAnalysisCaseDialog setLeftBtnText(String txt) {

        tv_left_btn.setText(txt);
        return this;
    }

    public FlowAnalysisCaseDialog setRightBtnText(String txt) {
       tv_right_btn.setText(txt);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden right button also gives up its space in the layout.
     */
    public FlowAnalysisCaseDialog setVisibilityForRight(boolean isSel) {
        if (isSel) {
            ll_right_btn.setVisibility(View.VISIBLE);
        }else {
            ll_right_btn.setVisibility(View.GONE);
        }

        return this;
    }
    /**
     * Mirrors setVisibilityForRight but acts on the left button container ll_left_btn.
     */
    public FlowAnalysisCaseDialog setVisibilityForLift(boolean isSel) {
        if (isSel) {
            ll_left_btn.setVisibility(View.VISIBLE);
        }else {
            ll_left_btn.setVisibility(View.GONE);
        }

        return this;
    }

    public FlowAnalysisCaseDialog setVisibilityForClosure(boolean isSel) {
        if (isSel) {
            iv_closure.setVisibility(View.VISIBLE);
        }else {
            iv_closure.setVisibility(View.GONE);
        }

        return this;
    }

    public FlowAnalysisCaseDialog setVisibilityLogo(boolean isSel) {
        if (isSel) {
            iv_logo.setVisibility(View.VISIBLE);
        }else {
            iv_logo.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Returns void, so it ends a chain of calls. A drawable that ValueUtils.isNotEmpty rejects
     * leaves the current logo unchanged.
     */
    public void setLogoIcn(Drawable drawable) {
        if (ValueUtils.isNotEmpty(drawable)) {
            iv_logo.setImageDrawable(drawable);
        }
    }

    public FlowAnalysisCaseDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        // The content view must be set before initView, because the findViewById calls search this
        // layout and would otherwise return null.
        setContentView(R.layout.layout_flow_analysis_case_dialog);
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
        iv_flow_analysis_article= findViewById(R.id.iv_flow_analysis_article);
        // 设置不可手动取消

        this.setCancelable(false);
        // Together with setCancelable(false), neither the back key nor a touch outside closes the
        // dialog, so closing has to come from code.
        this.setCanceledOnTouchOutside(false);
        /**设置对话框显示的位置 **/
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background and no dimming behind mean only the layout's own views,
        // such as ll_view, are drawn over the activity.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Both dimensions start at MATCH_PARENT, and the height is then set below on the
        // attributes object.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        /**设置对话框的大小**/

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The casts throw ClassCastException if the dialog was built with a Context that is not an
        // Activity.
        int fullActivityHeight = DeviceUtils.getFullActivityHeight((Activity) mContext);
        Timber.d("fullActivityHeight " + fullActivityHeight);
        // Example: a full height of 2340 px and a status bar of 80 px give lp.height = 2260,
        // leaving the status bar strip uncovered.
        lp.height = fullActivityHeight-DeviceUtils.getStatusBarHeight((Activity) mContext);
    }


}
