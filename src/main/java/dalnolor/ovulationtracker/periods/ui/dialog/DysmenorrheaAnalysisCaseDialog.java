/*
 * Shows a dysmenorrhea-analysis dialog anchored at the bottom, with a title, optional left and
 * right buttons, a close icon, a logo and an article image. Construction inflates the layout and
 * runs initView, which binds each view, blocks cancelling by back press or outside touch, and sets
 * the window's gravity, background, dimming and size. After that, callers chain setters to set
 * text, click listeners and visibility before showing it. Because nothing here calls dismiss, the
 * listeners the caller attaches to the buttons or close icon must close the dialog.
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

public class DysmenorrheaAnalysisCaseDialog extends Dialog {

    TextView tv_title, tv_left_btn, tv_right_btn;

    ImageView iv_closure, iv_dysmenorrhea_analysis_article,iv_logo;

    LinearLayout ll_view, ll_left_btn, ll_right_btn;

    /**
     * Must be an Activity; initView casts it when it asks DeviceUtils for the full activity height
     * and the status bar height.
     */
    Context mContext;

    public DysmenorrheaAnalysisCaseDialog setTitleText(String text) {
        tv_title.setText(text);
        return this;
    }

    /**
     * Errors of any kind from setBackground are silently caught, and the method still returns this
     * for chaining.
     */
    public DysmenorrheaAnalysisCaseDialog setDialogBackground(Drawable drawable) {
        try {
            ll_view.setBackground(drawable);
        } catch (Throwable e) {

        }
        return this;
    }

    public DysmenorrheaAnalysisCaseDialog setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_left_btn.setOnClickListener(onClickListener);
        return this;
    }

    public DysmenorrheaAnalysisCaseDialog setClosureBtnOnClickListener(View.OnClickListener onClickListener) {
        iv_closure.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Returns the live article ImageView, so callers can adjust it directly instead of only
     * attaching a listener.
     */
    public ImageView getIv_dysmenorrhea_analysis_article() {
        return iv_dysmenorrhea_analysis_article;
    }

    public DysmenorrheaAnalysisCaseDialog setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_right_btn.setOnClickListener(onClickListener);
        return this;
    }

    public DysmenorrheaAnalysisCaseDialog setArticleOnClickListener(View.OnClickListener onClickListener) {
        iv_dysmenorrhea_analysis_article.setOnClickListener(onClickListener);
        return this;
    }

    public DysmenorrheaAnalysisCaseDialog setLeftBtnText(String text) {
        tv_left_btn.setText(text);
        return this;
    }

    public DysmenorrheaAnalysisCaseDialog setRightBtnText(String text) {
        tv_right_btn.setText(text);
        return this;
    }

    /**
     * true shows the right button; false makes it GONE, so it takes no room and the remaining
     * views reflow; the left, closure and logo setters follow the same pattern.
     */
    public DysmenorrheaAnalysisCaseDialog setVisibilityForRight(boolean type) {
        if (type) {
            ll_right_btn.setVisibility(View.VISIBLE);
        } else {
            ll_right_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public DysmenorrheaAnalysisCaseDialog setVisibilityForLift(boolean type) {
        if (type) {
            ll_left_btn.setVisibility(View.VISIBLE);
        } else {
            ll_left_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public DysmenorrheaAnalysisCaseDialog setVisibilityForClosure(boolean type) {
        if (type) {
            iv_closure.setVisibility(View.VISIBLE);
        } else {
            iv_closure.setVisibility(View.GONE);
        }
        return this;
    }

    public DysmenorrheaAnalysisCaseDialog setVisibilityLogo(boolean type) {
        if (type) {
            iv_logo.setVisibility(View.VISIBLE);
        } else {
            iv_logo.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Updates the logo only when ValueUtils.isNotEmpty accepts the drawable, otherwise it keeps
     * the current image; it returns void, so it ends a setter chain.
     */
    public void setLogoIcn(Drawable drawable) {
        if (ValueUtils.isNotEmpty(drawable)) {
            iv_logo.setImageDrawable(drawable);
        }
    }

    /**
     * Casting to Activity happens during construction, so a non-Activity context makes the
     * constructor throw ClassCastException.
     */
    public DysmenorrheaAnalysisCaseDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        mContext = context;
        setContentView(R.layout.layout_dysmenorrhea_analysis_case_dialog);
        // Order matters: the layout set just above must exist before initView looks up its views,
        // or every lookup would find nothing.
        initView();


    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_closure = (ImageView) findViewById(R.id.iv_closure);

        tv_left_btn = (TextView) findViewById(R.id.tv_left_btn);

        ll_left_btn = (LinearLayout) findViewById(R.id.ll_left_btn);

        tv_right_btn = (TextView) findViewById(R.id.tv_right_btn);

        ll_right_btn = (LinearLayout) findViewById(R.id.ll_right_btn);

        ll_view = (LinearLayout) findViewById(R.id.ll_view);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        iv_dysmenorrhea_analysis_article = (ImageView) findViewById(R.id.iv_dysmenorrhea_analysis_article);

        // Neither the back key nor a touch outside closes the dialog; closing needs an explicit
        // dismiss, typically from a listener the caller sets.
        setCancelable(false);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();

        // Places the window at the bottom with a transparent backdrop, and clears the dim flag so
        // the activity behind stays at full brightness.
        window.setGravity(Gravity.BOTTOM);

        getWindow().setBackgroundDrawableResource(R.color.transparent);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置windows的宽高
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int fullActivityHeight= DeviceUtils.getFullActivityHeight((Activity) mContext);


        Timber.d("fullActivityHeight "+fullActivityHeight);

        // The target height is the full activity height minus the status bar height; for example,
        // 2200 - 90 = 2110 px, assigned to the window's attribute object.
        params.height = fullActivityHeight - DeviceUtils.getStatusBarHeight((Activity) mContext);



    }

}
