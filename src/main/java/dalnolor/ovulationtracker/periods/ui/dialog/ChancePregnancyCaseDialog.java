/*
 * Shows a bottom-anchored panel about pregnancy chances with a title, logo, close icon, article
 * image and left and right buttons. The constructor sets layout_chance_pregnancy_case_dialog as
 * content before initView binds the views. The chainable setters then set texts, click listeners,
 * visibility and background. Back presses and outside touches do not cancel it. It draws on a
 * transparent, undimmed window and sizes itself from the activity height, so it must be given an
 * Activity.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class ChancePregnancyCaseDialog extends Dialog {
    Context mContext;
    TextView tv_title;
    ImageView iv_closure;
    TextView tv_left_btn;
    TextView tv_right_btn;
    LinearLayout ll_view;
    LinearLayout ll_left_btn;
    LinearLayout ll_right_btn;
    ImageView iv_logo;
    ImageView iv_pregnancy_odds_read_article;

    public ChancePregnancyCaseDialog setTitleText(String titleStr){
        this.tv_title.setText(titleStr);
        return this;
    }
    /**
     * Errors while setting the background are caught and ignored, and the dialog is returned as
     * is.
     */
    public ChancePregnancyCaseDialog setDialogBackground(Drawable id){
        try {
            this.ll_view.setBackground(id);
        }catch (Throwable e){
        }

        return this;
    }
    /**
     * Left and right listeners go on the wrapping LinearLayouts, so a tap anywhere in a button
     * container triggers them. The button texts are set on the inner TextViews instead.
     */
    public ChancePregnancyCaseDialog setLeftBtnOnClickListener(View.OnClickListener listener){
        this.ll_left_btn.setOnClickListener(listener);
        return this;
    }
    public ChancePregnancyCaseDialog setClosureBtnOnClickListener(View.OnClickListener listener){
        this.iv_closure.setOnClickListener(listener);
        return this;
    }

    /**
     * Exposes the article image for callers that need more than a click listener on it.
     */
    public ImageView getIv_pregnancy_odds_read_article() {
        return iv_pregnancy_odds_read_article;
    }

    public ChancePregnancyCaseDialog setRightBtnOnClickListener(View.OnClickListener listener){
        this.ll_right_btn.setOnClickListener(listener);
        return this;
    }

    public ChancePregnancyCaseDialog setArticleOnClickListener(View.OnClickListener listener){
        this.iv_pregnancy_odds_read_article.setOnClickListener(listener);
        return this;
    }
    public ChancePregnancyCaseDialog setLeftBtnText(String str){
        this.tv_left_btn.setText(str);
        return this;
    }
    public ChancePregnancyCaseDialog setRightBtnText(String str){
        this.tv_right_btn.setText(str);
        return this;
    }
    /**
     * Hiding uses GONE, so the container leaves no empty space. The left, close and logo switches
     * below work the same way.
     */
    public ChancePregnancyCaseDialog setVisibilityForRight(boolean visibility){
        if(visibility){
            this.ll_right_btn.setVisibility(View.VISIBLE);
        }else {
            this.ll_right_btn.setVisibility(View.GONE);
        }
        return this;
    }
    public ChancePregnancyCaseDialog setVisibilityForLift(boolean visibility){
        if(visibility){
            this.ll_left_btn.setVisibility(View.VISIBLE);
        }else {
            this.ll_left_btn.setVisibility(View.GONE);
        }
        return this;
    }
    public ChancePregnancyCaseDialog setVisibilityForClosure(boolean visibility){
        if(visibility){
            this.iv_closure.setVisibility(View.VISIBLE);
        }else {
            this.iv_closure.setVisibility(View.GONE);
        }
        return this;
    }
    public ChancePregnancyCaseDialog setVisibilityLogo(boolean visibility){
        if(visibility){
            this.iv_logo.setVisibility(View.VISIBLE);
        }else {
            this.iv_logo.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Returns nothing, unlike the other setters, and keeps the current logo when
     * ValueUtils.isNotEmpty rejects the drawable.
     */
    public void setLogoIcn(Drawable drawable){
        if(ValueUtils.isNotEmpty(drawable)){
            iv_logo.setImageDrawable(drawable);
        }
    }
    public ChancePregnancyCaseDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        // Content must be set before initView, since its findViewById calls search this dialog's
        // content.
        setContentView(R.layout.layout_chance_pregnancy_case_dialog);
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
        iv_pregnancy_odds_read_article = findViewById(R.id.iv_pregnancy_odds_read_article);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //去掉dialog默认的padding
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // With the transparent background set just above, clearing the dim flag keeps the screen
        // behind undarkened, so only the layout's own drawing shows.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The cast to Activity below means a non-Activity context fails at construction. The
        // target height is the full activity height minus the status bar height.
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        int fullActivityHeight = DeviceUtils.getFullActivityHeight((Activity) mContext);
        Timber.d("fullActivityHeight "+fullActivityHeight);
        lp.height = fullActivityHeight - DeviceUtils.getStatusBarHeight((Activity)mContext);

    }

}
