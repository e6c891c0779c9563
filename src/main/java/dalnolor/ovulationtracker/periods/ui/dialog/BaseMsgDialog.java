/*
 * Builds a centered, full-width message dialog from layout_common_msg_dialog with a title,
 * message, logo, close icon and left and right buttons. The constructor inflates the layout and
 * binds every view in initView. After that, the chainable setters, each returning the dialog, set
 * texts, click listeners, visibility and background. Back presses and outside touches do not
 * cancel it, so closing depends on the listeners the caller attaches.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class BaseMsgDialog extends Dialog {
    Context mContext;
    TextView tv_title;
    ImageView iv_closure;
    TextView tv_msg;
    TextView tv_left_btn;
    TextView tv_right_btn;
    LinearLayout ll_view;
    ImageView iv_logo;

    public BaseMsgDialog setTitleText(String titleStr){
        this.tv_title.setText(titleStr);
        return this;
    }
    /**
     * Any error from setting the background is swallowed, and the dialog is returned unchanged.
     */
    public BaseMsgDialog setDialogBackground(Drawable id){
        try {
            this.ll_view.setBackground(id);
        }catch (Throwable e){
        }

        return this;
    }
    public BaseMsgDialog setLeftBtnOnClickListener(View.OnClickListener listener){
        this.tv_left_btn.setOnClickListener(listener);
        return this;
    }
    public BaseMsgDialog setClosureBtnOnClickListener(View.OnClickListener listener){
        this.iv_closure.setOnClickListener(listener);
        return this;
    }

    public BaseMsgDialog setRightBtnOnClickListener(View.OnClickListener listener){
        this.tv_right_btn.setOnClickListener(listener);
        return this;
    }
    public BaseMsgDialog setMsgText(String msg){
        this.tv_msg.setText(msg);
        return this;
    }
    public BaseMsgDialog setLeftBtnText(String str){
        this.tv_left_btn.setText(str);
        return this;
    }
    public BaseMsgDialog setRightBtnText(String str){
        this.tv_right_btn.setText(str);
        return this;
    }
    /**
     * Passing false uses GONE rather than INVISIBLE, so the hidden button gives up its space in
     * the layout.
     */
    public BaseMsgDialog setVisibilityForRight(boolean visibility){
        if(visibility){
            this.tv_right_btn.setVisibility(View.VISIBLE);
        }else {
            this.tv_right_btn.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Uses the same VISIBLE/GONE switch as setVisibilityForRight, applied to the left button.
     */
    public BaseMsgDialog setVisibilityForLift(boolean visibility){
        if(visibility){
            this.tv_left_btn.setVisibility(View.VISIBLE);
        }else {
            this.tv_left_btn.setVisibility(View.GONE);
        }
        return this;
    }
    public BaseMsgDialog setVisibilityForClosure(boolean visibility){
        if(visibility){
            this.iv_closure.setVisibility(View.VISIBLE);
        }else {
            this.iv_closure.setVisibility(View.GONE);
        }
        return this;
    }
    public BaseMsgDialog setVisibilityLogo(boolean visibility){
        if(visibility){
            this.iv_logo.setVisibility(View.VISIBLE);
        }else {
            this.iv_logo.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Unlike the other setters this returns nothing. A drawable that ValueUtils.isNotEmpty rejects
     * leaves the current logo in place.
     */
    public void setLogoIcn(Drawable drawable){
        if(ValueUtils.isNotEmpty(drawable)){
            iv_logo.setImageDrawable(drawable);
        }
    }
    /**
     * The style passed to super shapes the window that initView then fills and sizes, so views
     * exist as soon as the constructor returns.
     */
    public BaseMsgDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        initView();
    }
    private void initView() {
        // The layout is inflated with no parent, so the window size set below governs the dialog
        // rather than a container's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_msg_dialog, null);
        tv_title = view.findViewById(R.id.tv_title);
        iv_closure = view.findViewById(R.id.iv_closure);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_left_btn = view.findViewById(R.id.tv_left_btn);
        tv_right_btn = view.findViewById(R.id.tv_right_btn);
        ll_view = view.findViewById(R.id.ll_view);
        iv_logo = view.findViewById(R.id.iv_logo);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Sizing happens after setContentView: the window spans the screen width and takes the
        // height of its content.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
