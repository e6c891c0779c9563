/*
 * A bottom-anchored dialog that shows a title, a message, two text buttons and a Google sign-in
 * button, all styled by UpdateDialog2. The constructor inflates the layout and binds every view
 * reference, so the chained setters can be called at any point after construction. Each setter
 * changes one view and returns the dialog so calls can be chained before show().
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;

import dalnolor.ovulationtracker.periods.R;

public class UserLoginDialog extends Dialog {

    /**
     * Kept so initView can inflate the layout from the same context the dialog was built with.
     */
    Context mContext;
    TextView tv_title;
    TextView tv_msg;
    TextView tv_left_btn;
    TextView tv_right_btn;
    LinearLayout ll_view;
    SignInButton signInButton;


    public UserLoginDialog setTitleText(String tv_title_str) {
        this.tv_title.setText(tv_title_str);
        return this;
    }


    /**
     * Any error while applying the background is swallowed, and the dialog is returned unchanged.
     */
    public UserLoginDialog setDialogBackground(Drawable resid) {
        try {
            this.ll_view.setBackground(resid);
        } catch (Throwable e) {
        }
        return this;
    }


    public UserLoginDialog setLeftBtnOnClickListener(View.OnClickListener listener) {
        this.tv_left_btn.setOnClickListener(listener);
        return this;
    }

    public UserLoginDialog setRightBtnOnClickListener(View.OnClickListener listener) {
        this.tv_right_btn.setOnClickListener(listener);
        return this;
    }

    public UserLoginDialog setGoogleLoginOnClickListener(View.OnClickListener listener) {
        this.signInButton.setOnClickListener(listener);
        return this;
    }


    public UserLoginDialog setMsgText(String text) {
        this.tv_msg.setText(text);
        return this;
    }


    public UserLoginDialog setLeftBtnText(String text) {
        this.tv_left_btn.setText(text);
        return this;
    }

    public UserLoginDialog setRightBtnText(String text) {
        this.tv_right_btn.setText(text);
        return this;
    }

    /**
     * GONE removes the button from the layout rather than just hiding it, so the remaining buttons
     * take its space.
     */
    public UserLoginDialog setVisibilityForRight(boolean boo) {
        if (boo) {
            this.tv_right_btn.setVisibility(View.VISIBLE);
        } else {
            this.tv_right_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public UserLoginDialog setVisibilityForGoogleLogin(boolean boo) {
        if (boo) {
            this.signInButton.setVisibility(View.VISIBLE);
        } else {
            this.signInButton.setVisibility(View.GONE);
        }
        return this;
    }

    public UserLoginDialog setVisibilityForLift(boolean boo) {
        if (boo) {
            this.tv_left_btn.setVisibility(View.VISIBLE);
        } else {
            this.tv_left_btn.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The views are bound here, before any setter runs, so the setters never see unbound fields.
     */
    public UserLoginDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        initView();
    }


    private void initView() {
        // The layout is inflated with no parent, so the window size set below decides the dialog's
        // width.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_login_dialog, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_left_btn = view.findViewById(R.id.tv_left_btn);
        tv_right_btn = view.findViewById(R.id.tv_right_btn);
        signInButton = view.findViewById(R.id.sign_in_button);
        ll_view = view.findViewById(R.id.ll_view);
        signInButton.setSize(com.google.android.gms.common.SignInButton.SIZE_STANDARD);
        setContentView(view);
        // The back key and a touch outside the dialog both dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        // The window is pinned to the bottom of the screen, spans the full width and is only as
        // tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
