/*
 * Builds a bottom-aligned, full-width dialog about ovulation symptoms from a fixed layout. It
 * exposes chained setters for the title, the button labels, two labelled symptom lines, the logo
 * and click handlers. The constructor inflates the layout and caches every view right away, so any
 * setter can be called as soon as the object exists and before show(). Back press and outside
 * touches cannot dismiss it, so the caller's listeners are the only way to close it. The context
 * must be an Activity, because the window height is measured from it during construction.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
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

public class OvulationSymptomsCaseDialog extends Dialog {
    /**
     * These view fields are filled once by initView; a field stays null if the layout has no
     * matching id, and the setters that use it would then throw NullPointerException.
     */
    ImageView iv_closure;
    ImageView iv_logo;
    ImageView iv_ovulation_symptoms_read_article;
    TextView tv_title, tv_left_btn, tv_right_btn;
    LinearLayout ll_left_btn, ll_right_btn, ll_view;
    TextView tv_ovulation_symptoms_drip_bleeding, tv_ovulation_symptoms_symptom;


    public OvulationSymptomsCaseDialog setTitleText(String title_text) {
        tv_title.setText(title_text);
        return this;
    }

    public OvulationSymptomsCaseDialog setDialogBackground(Drawable drawable) {

        // Any Throwable from applying the drawable is caught and dropped, so the method still
        // returns this and the chain of calls goes on.
        try {
            ll_view.setBackground(drawable);

        } catch (Throwable e) {

        }

        return this;
    }

    /**
     * The listener is attached to the container ll_left_btn rather than to the label tv_left_btn,
     * so a tap anywhere in the button area fires it.
     */
    public OvulationSymptomsCaseDialog setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_left_btn.setOnClickListener(onClickListener);
        return this;
    }


    public OvulationSymptomsCaseDialog setClosureBtnOnClickListener(View.OnClickListener onClickListener) {
        iv_closure.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * Returns the cached article icon view itself, so a caller can change it directly instead of
     * going through a setter.
     */
    public ImageView getIv_ovulation_symptoms_read_article() {
        return iv_ovulation_symptoms_read_article;
    }

    public OvulationSymptomsCaseDialog setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_right_btn.setOnClickListener(onClickListener);
        return this;
    }


    public OvulationSymptomsCaseDialog setArticleOnClickListener(View.OnClickListener onClickListener) {
        iv_ovulation_symptoms_read_article.setOnClickListener(onClickListener);
        return this;
    }

    public OvulationSymptomsCaseDialog setLeftBtnText(String btd_name) {
        tv_left_btn.setText(btd_name);
        return this;
    }

    /**
     * Builds the line from the spotting label in string resources, wrapped in a black font tag,
     * then a space, then btd_name. A label L with text T renders as "L T", and only L is forced to
     * black. btd_name is concatenated into the HTML source, so any markup in it is parsed as well.
     */
    public OvulationSymptomsCaseDialog setDripBleedingText(CharSequence btd_name) {
        String ovulation_symptoms_drip_bleeding = mContext.getResources().getString(R.string.spotting_str);
        tv_ovulation_symptoms_drip_bleeding.setText(Html.fromHtml("<font color=" + "black   >" + ovulation_symptoms_drip_bleeding + "</font> " + btd_name));

        return this;
    }

    public OvulationSymptomsCaseDialog setSymptomsSymptomText(CharSequence btd_name) {

        // Follows the same pattern as setDripBleedingText, but uses the breast-symptoms label as
        // the black prefix.
        String ovulation_breast_symptoms = mContext.getResources().getString(R.string.breast_symptoms_str);

        tv_ovulation_symptoms_symptom.setText(Html.fromHtml("<font color=" + "black   >" + ovulation_breast_symptoms + "</font> " + btd_name));

        return this;
    }

    public OvulationSymptomsCaseDialog setRightBtnText(String btd_name) {
        tv_right_btn.setText(btd_name);
        return this;
    }

    /**
     * true shows the button; false uses GONE, so the button also gives up its layout space instead
     * of leaving a gap. The same holds for the left, closure and logo toggles below.
     */
    public OvulationSymptomsCaseDialog setVisibilityForRight(boolean isVisibility) {
        if (isVisibility) {
            ll_right_btn.setVisibility(View.VISIBLE);

        } else {
            ll_right_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public OvulationSymptomsCaseDialog setVisibilityForLift(boolean isVisibility) {
        if (isVisibility) {
            ll_left_btn.setVisibility(View.VISIBLE);

        } else {
            ll_left_btn.setVisibility(View.GONE);
        }
        return this;
    }


    public OvulationSymptomsCaseDialog setVisibilityForClosure(boolean isVisibility) {
        if (isVisibility) {
            iv_closure.setVisibility(View.VISIBLE);

        } else {
            iv_closure.setVisibility(View.GONE);
        }
        return this;
    }


    public OvulationSymptomsCaseDialog setVisibilityLogo(boolean isVisibility) {
        if (isVisibility) {
            iv_logo.setVisibility(View.VISIBLE);

        } else {
            iv_logo.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * This setter returns void, unlike the others, so it can only be the last call in a chain. The
     * drawable is applied only when ValueUtils.isNotEmpty accepts it; otherwise the logo keeps its
     * current image.
     */
    public void setLogoIcn(Drawable logoIcn) {

        if (ValueUtils.isNotEmpty(logoIcn)) {
            iv_logo.setImageDrawable(logoIcn);
        }
    }

    /**
     * Stored from the constructor; it is used for string lookups and cast to Activity to measure
     * the window height.
     */
    Context mContext;

    /**
     * setContentView must run before initView, because findViewById finds nothing until the layout
     * has been inflated into the dialog.
     */
    public OvulationSymptomsCaseDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        setContentView(R.layout.layout_ovulation_symptoms_case_dialog);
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


        iv_ovulation_symptoms_read_article = findViewById(R.id.iv_ovulation_symptoms_read_article);
        tv_ovulation_symptoms_drip_bleeding = findViewById(R.id.tv_ovulation_symptoms_drip_bleeding);

        tv_ovulation_symptoms_symptom = findViewById(R.id.tv_ovulation_symptoms_symptom);


        // Neither back press nor an outside tap closes the dialog, and no code here calls
        // dismiss(), so a supplied listener has to do it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The window is pinned to the bottom, its own background is made transparent and dimming
        // is cleared, so only ll_view's drawn area covers the activity.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置成透明
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        //去除 Dialog 的蒙层
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //全屏显示
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The target height is the activity's full height minus the status bar height; for
        // example, 2340 minus 80 gives 2260 pixels. If mContext is not an Activity, the casts
        // throw ClassCastException during construction.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int fullHeight = DeviceUtils.getFullActivityHeight((Activity) mContext);
        Timber.d("fullActivityHeight " + fullHeight);
        params.height = fullHeight - DeviceUtils.getStatusBarHeight((Activity) mContext);


    }


}
