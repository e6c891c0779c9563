/*
 * Builds a bottom-aligned, full-width dialog about ovulation test strips that cannot be cancelled.
 * Chained setters fill its title, button labels, logo and click handlers. Its structure matches
 * OvulationSymptomsCaseDialog but has no symptom text lines: the constructor inflates the
 * test-strip layout, caches the views, then sets up the window. Setters work on those cached
 * views, so they are valid any time after construction, and the context must be an Activity for
 * the height measurement.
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

import androidx.annotation.NonNull;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class OvulationTestStripCaseDialog extends Dialog {
    /**
     * Each field is assigned once in initView; one whose id is missing from the layout stays null,
     * and its setter would then throw NullPointerException.
     */
    ImageView iv_closure;
    ImageView iv_logo;
    ImageView iv_ovulation_test_strip_read_article;
    TextView tv_title, tv_left_btn, tv_right_btn;
    LinearLayout ll_left_btn, ll_right_btn, ll_view;


    public OvulationTestStripCaseDialog setTitleText(String title_text) {
        tv_title.setText(title_text);
        return this;
    }

    public OvulationTestStripCaseDialog setDialogBackground(Drawable drawable) {

        // A Throwable raised by setBackground is swallowed, so the method always returns this.
        try {
            ll_view.setBackground(drawable);

        } catch (Throwable e) {

        }

        return this;
    }

    /**
     * The click area is the whole ll_left_btn container, not only its tv_left_btn label.
     */
    public OvulationTestStripCaseDialog setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_left_btn.setOnClickListener(onClickListener);
        return this;
    }


    public OvulationTestStripCaseDialog setClosureBtnOnClickListener(View.OnClickListener onClickListener) {
        iv_closure.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * Hands out the article icon view itself, for changes that no setter covers.
     */
    public ImageView getIv_ovulation_test_strip_read_article() {
        return iv_ovulation_test_strip_read_article;
    }

    public OvulationTestStripCaseDialog setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_right_btn.setOnClickListener(onClickListener);
        return this;
    }


    public OvulationTestStripCaseDialog setArticleOnClickListener(View.OnClickListener onClickListener) {
        iv_ovulation_test_strip_read_article.setOnClickListener(onClickListener);
        return this;
    }

    public OvulationTestStripCaseDialog setLeftBtnText(String btd_name) {
        tv_left_btn.setText(btd_name);
        return this;
    }

    public OvulationTestStripCaseDialog setRightBtnText(String btd_name) {
        tv_right_btn.setText(btd_name);
        return this;
    }

    public OvulationTestStripCaseDialog setVisibilityForRight(boolean isVisibility) {
        if (isVisibility) {
            ll_right_btn.setVisibility(View.VISIBLE);

        } else {
            ll_right_btn.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Passing false sets GONE, so the left button also frees its layout space; the right, closure
     * and logo toggles behave the same way.
     */
    public OvulationTestStripCaseDialog setVisibilityForLift(boolean isVisibility) {
        if (isVisibility) {
            ll_left_btn.setVisibility(View.VISIBLE);

        } else {
            ll_left_btn.setVisibility(View.GONE);
        }
        return this;
    }


    public OvulationTestStripCaseDialog setVisibilityForClosure(boolean isVisibility) {
        if (isVisibility) {
            iv_closure.setVisibility(View.VISIBLE);

        } else {
            iv_closure.setVisibility(View.GONE);
        }
        return this;
    }


    public OvulationTestStripCaseDialog setVisibilityLogo(boolean isVisibility) {
        if (isVisibility) {
            iv_logo.setVisibility(View.VISIBLE);

        } else {
            iv_logo.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * Returns void, so it ends a chain. The image is replaced only when ValueUtils.isNotEmpty
     * accepts the drawable.
     */
    public void setLogoIcn(Drawable logoIcn) {

        if (ValueUtils.isNotEmpty(logoIcn)) {
            iv_logo.setImageDrawable(logoIcn);
        }
    }

    Context mContext;

    /**
     * The layout is inflated before initView so that findViewById can resolve the ids.
     */
    public OvulationTestStripCaseDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        setContentView(R.layout.layout_ovulation_test_strip_case_dialog);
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
        iv_logo = findViewById(R.id.iv_logo);


        iv_ovulation_test_strip_read_article = findViewById(R.id.iv_ovulation_test_strip_read_article);


        // Back press and outside taps are ignored, so the supplied listeners must dismiss the
        // dialog themselves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Bottom gravity, a transparent window background and no dim layer leave ll_view as the
        // only visible surface.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置成透明
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        //去除 Dialog 的蒙层
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //全屏显示
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The height is the full activity height minus the status bar; for example, 1920 minus 63
        // gives 1857. Both casts need mContext to be an Activity.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int fullHeight = DeviceUtils.getFullActivityHeight((Activity) mContext);
        Timber.d("fullActivityHeight " + fullHeight);
        params.height = fullHeight - DeviceUtils.getStatusBarHeight((Activity) mContext);


    }


}
