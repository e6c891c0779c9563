/*
 * A screen for setting a numeric security code that must be typed twice in the same input widget.
 * The first complete entry is stored in pwd. The field is then cleared and the prompt changes to
 * ask for the code again. The second entry goes to rPwd, and savePad compares the two. On a match,
 * a dialog asks for confirmation, and confirming hands pwd to the application object, posts an
 * EnableSecurityCodeEvent and closes the screen. On a mismatch, both values are reset and the user
 * starts over. initData uses vcet, which initView assigns.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me.access;

import android.view.View;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xui.widget.edittext.verify.VerifyCodeEditText;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.EnableSecurityCodeEvent;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class SetDigitalPasswordActivity extends AppActivity {

    private VerifyCodeEditText vcet;
    private TextView tv_enter_your_code_flag_str;
    private TextView tv_enter_your_code_str;
    private TextView rightView;
    /**
     * An empty pwd marks the first-entry phase; rPwd holds the confirmation entry and is compared
     * against pwd in savePad.
     */
    private String pwd;
    private String rPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_digital_password;
    }

    @Override
    protected void initView() {
        vcet = (VerifyCodeEditText) findViewById(R.id.vcet);
        tv_enter_your_code_flag_str = (TextView) findViewById(R.id.tv_enter_your_code_flag_str);
        tv_enter_your_code_str = (TextView) findViewById(R.id.tv_enter_your_code_str);
        // The title bar may have no right view, which is why it is checked before a listener is
        // attached.
        rightView = getTitleBar().getRightView();
        initEvent();
    }

    private void initEvent() {
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                OnTitleBarListener.super.onLeftClick(titleBar);
                try {
                    DeviceUtils.hideSoftKeyboard(SetDigitalPasswordActivity.this, vcet.getEditText());
                } catch (Throwable ignored) {
                }
                finish();
            }
        });
        if (ValueUtils.isNotEmpty(rightView)) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right view acts as a full reset: it clears both entries and restores the
                    // first-entry prompt, so the next complete input is treated as a new code.
                    pwd = "";
                    rPwd = "";
                    vcet.clearInputValue();
                    tv_enter_your_code_flag_str.setVisibility(View.VISIBLE);
                    tv_enter_your_code_str.setText(getResources().getString(R.string.enter_your_code_str));
                }
            });
        }
        vcet.setOnInputListener(new VerifyCodeEditText.OnInputListener() {

            // The first complete entry sets the code, the second one confirms it.
            @Override
            public void onComplete(String s) {
                Timber.d("onComplete");
                // Every reset sets pwd back to "", which routes the next complete entry here
                // instead of to savePad.
                if (ValueUtils.isStrEmpty(pwd)) {
                    Timber.d("onComplete 输入密码");
                    pwd = s;
                    rEnterPwd();
                } else {
                    Timber.d("onComplete 确认密码");
                    rPwd = s;
                    savePad();
                }
            }

            @Override
            public void onChange(String s) {
                Timber.d("onChange");
            }

            @Override
            public void onClear() {
                Timber.d("onClear ");
            }
        });
    }

    private void rEnterPwd() {
        // Clearing lets the same widget collect the confirmation, and hiding the flag label marks
        // the second step visually.
        vcet.clearInputValue();
        tv_enter_your_code_flag_str.setVisibility(View.INVISIBLE);
        tv_enter_your_code_str.setText(R.string.re_enter_your_code_str);
    }

    private void savePad() {
        Timber.d("savePad 保存密码");
        // For example, "1234" then "1234" shows the save dialog, while "1234" then "1243" takes
        // the else branch and resets both entries.
        if (ValueUtils.isStrNotEmpty(pwd) && ValueUtils.isStrNotEmpty(rPwd) && pwd.equals(rPwd)) {
            Timber.d("savePad 显示保存密码");
            try {
                DeviceUtils.hideSoftKeyboard(SetDigitalPasswordActivity.this, vcet.getEditText());
            } catch (Throwable ignored) {
            }
            try {
                BaseMsgDialog baseMsgDialog = new BaseMsgDialog(SetDigitalPasswordActivity.this);
                baseMsgDialog.setTitleText(getString(R.string.save_your_code_str))
                        .setVisibilityForRight(true)
                        .setVisibilityForLift(true)
                        .setLeftBtnText(getResources().getString(R.string.common_web_call_phone_reject))
                        .setRightBtnText(getResources().getString(R.string.ok_str))
                        .setLeftBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseMsgDialog.dismiss();
                                try {
                                    // Only the confirmation is cleared, so pwd survives. The next
                                    // complete entry goes straight to savePad and is compared
                                    // against the same first code.
                                    rPwd = "";
                                    vcet.clearInputValue();
                                    vcet.getEditText().setIncludeFontPadding(true);
                                    vcet.getEditText().requestFocus();
                                    // The keyboard is shown 500 ms after focus is requested, the
                                    // same sequence initData uses when the screen opens.
                                    postDelayed(() -> showKeyboard(vcet.getEditText()), 500);
                                } catch (Throwable ignored) {
                                }
                            }
                        })
                        .setRightBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseMsgDialog.dismiss();
                                // The code is stored before the event is posted, so any listener
                                // reacting to the event runs after the code has been set. The
                                // screen closes afterwards.
                                Pai.getApplication().SetSecureDigitalPassword(pwd);
                                LiveEventBus
                                        .get(Constants.SP_ENABLE_SECURITY_CODE_EVENT)
                                        .post(new EnableSecurityCodeEvent());
                                finish();
                            }
                        });
                // Closing the dialog with back or an outside touch runs neither button handler, so
                // nothing is saved and both entries keep their values.
                baseMsgDialog.setCancelable(true);
                baseMsgDialog.setCanceledOnTouchOutside(true);
                baseMsgDialog.show();
            } catch (Throwable ignored) {
            }
        } else {
            // This is the same reset the title bar's right view performs, followed by a toast
            // telling the user the two entries did not match.
            pwd = "";
            rPwd = "";
            vcet.clearInputValue();
            tv_enter_your_code_flag_str.setVisibility(View.VISIBLE);
            tv_enter_your_code_str.setText(getResources().getString(R.string.enter_your_code_str));
            Timber.d("savePad 提示密码不一致，请重新输入");
            ToastUtils.show(getString(R.string.password_does_not_match_2_str));
        }
    }

    @Override
    protected void initData() {
        getTitleBar().setLineVisible(false);
        try {
            vcet.getEditText().setIncludeFontPadding(true);
            vcet.getEditText().requestFocus();
            postDelayed(() -> showKeyboard(vcet.getEditText()), 500);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden whenever the screen pauses, so it does not stay open over
        // whatever comes next.
        super.onPause();
        try {
            DeviceUtils.hideSoftKeyboard(SetDigitalPasswordActivity.this, vcet.getEditText());
        } catch (Throwable ignored) {
        }
    }
}
