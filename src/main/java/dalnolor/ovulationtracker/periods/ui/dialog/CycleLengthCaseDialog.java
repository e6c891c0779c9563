/*
 * Shows a cycle-length dialog anchored at the bottom of the screen, which the user cannot dismiss
 * by pressing back or touching outside. It carries a title, optional left and right buttons, a
 * close icon, a logo and an article image. The constructor inflates the layout and then initView
 * binds each view and configures the window, so the setters can be chained right after
 * construction. Each setter returns this, except setLogoIcn, and closing relies on the click
 * listeners the caller supplies.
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

public class CycleLengthCaseDialog extends Dialog {

    TextView tv_title, tv_left_btn, tv_right_btn;

    ImageView iv_closure, iv_cycle_length_article,iv_logo;

    LinearLayout ll_view, ll_left_btn, ll_right_btn;

    /**
     * Cast to Activity in initView to measure screen heights, so construction fails with
     * ClassCastException for any other Context.
     */
    Context mContext;

    public CycleLengthCaseDialog setTitleText(String text) {
        tv_title.setText(text);
        return this;
    }

    /**
     * Swallows any Throwable from setBackground and still returns this, so callers get no signal
     * if the background failed to apply.
     */
    public CycleLengthCaseDialog setDialogBackground(Drawable drawable) {
        try {
            ll_view.setBackground(drawable);
        } catch (Throwable e) {

        }
        return this;
    }

    /**
     * Exposes the article image view directly, for changes the chaining setters do not cover.
     */
    public ImageView getIv_cycle_length_article() {
        return iv_cycle_length_article;
    }

    public CycleLengthCaseDialog setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_left_btn.setOnClickListener(onClickListener);
        return this;
    }

    public CycleLengthCaseDialog setClosureBtnOnClickListener(View.OnClickListener onClickListener) {
        iv_closure.setOnClickListener(onClickListener);
        return this;
    }

    public CycleLengthCaseDialog setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_right_btn.setOnClickListener(onClickListener);
        return this;
    }

    public CycleLengthCaseDialog setArticleOnClickListener(View.OnClickListener onClickListener) {
        iv_cycle_length_article.setOnClickListener(onClickListener);
        return this;
    }


    public CycleLengthCaseDialog setLeftBtnText(String text) {
        tv_left_btn.setText(text);
        return this;
    }

    public CycleLengthCaseDialog setRightBtnText(String text) {
        tv_right_btn.setText(text);
        return this;
    }

    /**
     * A false value hides the right button with GONE, which removes its space from the layout; the
     * left, closure and logo setters follow the same rule.
     */
    public CycleLengthCaseDialog setVisibilityForRight(boolean type) {
        if (type) {
            ll_right_btn.setVisibility(View.VISIBLE);
        } else {
            ll_right_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public CycleLengthCaseDialog setVisibilityForLift(boolean type) {
        if (type) {
            ll_left_btn.setVisibility(View.VISIBLE);
        } else {
            ll_left_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public CycleLengthCaseDialog setVisibilityForClosure(boolean type) {
        if (type) {
            iv_closure.setVisibility(View.VISIBLE);
        } else {
            iv_closure.setVisibility(View.GONE);
        }
        return this;
    }

    public CycleLengthCaseDialog setVisibilityLogo(boolean type) {
        if (type) {
            iv_logo.setVisibility(View.VISIBLE);
        } else {
            iv_logo.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Leaves the logo unchanged when ValueUtils.isNotEmpty rejects the drawable; unlike the other
     * setters it returns nothing.
     */
    public void setLogoIcn(Drawable drawable) {
        if (ValueUtils.isNotEmpty(drawable)) {
            iv_logo.setImageDrawable(drawable);
        }
    }

    /**
     * setContentView must come before initView, since every findViewById there looks only inside
     * this inflated layout.
     */
    public CycleLengthCaseDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        mContext = context;
        setContentView(R.layout.layout_cycle_length_case_dialog);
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

        iv_cycle_length_article = (ImageView) findViewById(R.id.iv_cycle_length_article);

        // With both cancel paths disabled, only an explicit dismiss call, such as one made from a
        // caller's listener, closes the dialog.
        setCancelable(false);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();

        // Bottom gravity, a transparent window background and a cleared dim flag let the layout's
        // own background show over an undimmed activity.
        window.setGravity(Gravity.BOTTOM);

        getWindow().setBackgroundDrawableResource(R.color.transparent);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置windows的宽高
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int fullActivityHeight= DeviceUtils.getFullActivityHeight((Activity) mContext);


        Timber.d("fullActivityHeight "+fullActivityHeight);

        // Height equals full activity height less status bar height; for example, 1600 - 60 = 1540
        // px, stored in the window attributes.
        params.height = fullActivityHeight - DeviceUtils.getStatusBarHeight((Activity) mContext);


    }

}
