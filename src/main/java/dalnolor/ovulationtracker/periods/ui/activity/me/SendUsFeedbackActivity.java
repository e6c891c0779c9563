/*
 * Collects a free-text message and posts it with a score and an advice type read from the intent,
 * while a wait dialog covers the request. initData reads the extras, focuses the text field and
 * opens the keyboard after a delay. It also caches tooExpensive from the application's
 * PaySkuListInfo and may load an interstitial ad; the send button's callback later uses these
 * fields. When the screen's title equals feedback_questions_str_6, both success and failure set
 * result code 1 and, for users without an effective subscription, open the pay screen.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.shuangji.library.ads.admob.config.AdType;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.http.api.RecordListDataApiApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.TipsDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.WaitDialog;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Sends the typed feedback together with the score and advice type received in the intent.
 * After a successful send it shows a success tip and closes.
 */
public class SendUsFeedbackActivity extends AppActivity {

    private AppCompatEditText et_msg;
    private AppCompatTextView tv_send;
    /**
     * Filled from the intent in initData, defaulting to 4 and 1, and passed unchanged to the
     * feedback request.
     */
    private int score,adviceType;
    private String title,adviceContent = "";
    private PaySkuListInfo paySkuListInfo;

    private RelativeLayout rl_toolbar_back;
    private TextView toolbar_title;
    private AppCompatTextView actv_title;

    private BaseDialog mWaitDialog;
    /**
     * Pay opportunity type taken from PaySkuListInfo; zero means none was found, and the pay
     * screen then falls back to 1.
     */
    int tooExpensive = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_us_feedback;
    }

    @Override
    protected void initView() {
        et_msg = findViewById(R.id.et_msg);
        tv_send = findViewById(R.id.tv_send);
        actv_title = findViewById(R.id.actv_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        initEvent();
    }

    private void initEvent() {
        // The back control hides the keyboard first, ignoring any error, so it does not linger
        // after the activity closes.
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DeviceUtils.hideSoftKeyboard(SendUsFeedbackActivity.this, et_msg);
                } catch (Throwable throwable) {
                }
                finish();
            }
        });

        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send button follows the text: it is enabled when ValueUtils.isStrNotEmpty
            // accepts the text and disabled otherwise. If ValueUtils.isNotEmpty rejects the
            // Editable, the state is left as it was.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (ValueUtils.isNotEmpty(s)) {
                        if (ValueUtils.isStrNotEmpty(s.toString())) {
                            tv_send.setEnabled(true);
                        } else {
                            tv_send.setEnabled(false);
                        }
                    }
                } catch (Throwable throwable) {
                }
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The message is trimmed before sending, and adviceType, the trimmed text and
                // score are passed to SendUsFeedback in that order.
                adviceContent = et_msg.getText().toString().trim();
                EasyHttpApiManager.getInstance().SendUsFeedback(SendUsFeedbackActivity.this, new HttpCallback<HttpResponse<RecordListDataApiApi.Bean>>(SendUsFeedbackActivity.this) {
                    @Override
                    public void onSucceed(HttpResponse<RecordListDataApiApi.Bean> result) {
                        Timber.d(" onSucceed");
                        // Only the screen opened with the feedback_questions_str_6 title reports
                        // result 1 back and may lead to the pay screen.
                        if (ValueUtils.isStrNotEmpty(title) && title.equals(getString(R.string.feedback_questions_str_6))){
                            setActivityResult(1, new Intent());
                            try {
                                int payOpportunityType = 1;
                                // For example, tooExpensive 3 gives payOpportunityType 3, while 0
                                // keeps the default 1.
                                if (tooExpensive > 0){
                                    payOpportunityType = tooExpensive;
                                }
                                if (!Pai.getApplication().isEffectiveSubscription()){
                                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(SendUsFeedbackActivity.this,8,-1,payOpportunityType);
                                }
                            } catch (Throwable throwable) {
                            }
                        }
                        // hideLoading shows the success tip and closes the screen only if the wait
                        // dialog is showing at this point.
                        hideLoading();
                    }

                    @Override
                    public void onFail(Exception e) {
                        Timber.e("%s - onFail", ExceptionTool.getExceptionDetail(e));
                        // Failure applies the same result code and pay-screen rule as success, so
                        // that path does not depend on the send outcome.
                        if (ValueUtils.isStrNotEmpty(title) && title.equals(getString(R.string.feedback_questions_str_6))){
                            setActivityResult(1, new Intent());
                            int payOpportunityType = 1;
                            if (tooExpensive > 0){
                                payOpportunityType = tooExpensive;
                            }
                            if (!Pai.getApplication().isEffectiveSubscription()){
                                try {
                                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(SendUsFeedbackActivity.this,8,-1,payOpportunityType);
                                } catch (Throwable throwable) {
                                }
                            }
                        }
                        // On failure only the wait dialog is dismissed, so the screen and the typed text stay.
                        if (mWaitDialog != null && mWaitDialog.isShowing()) {
                            mWaitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        Timber.i("onStart");
                        // The wait dialog appears when the request starts, which is what later
                        // lets hideLoading recognise a completed send.
                        showLoading();
                    }
                }, adviceType, adviceContent, score);
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        score = intent.getIntExtra("score", 4);
        adviceType = intent.getIntExtra("adviceType", 1);
        Timber.d("意见反馈 " + score + " " + adviceType);

        if (ValueUtils.isStrNotEmpty(title)) {
           actv_title.setText(title );
        }

        try {
            // Focus is taken first so that the delayed showKeyboard call targets et_msg.
            et_msg.requestFocus();
            // 显示软件盘
            postDelayed(() -> showKeyboard(et_msg), 500);
        } catch (Throwable throwable) {

        }

        // tooExpensive stays 0 when the application has no PaySkuListInfo.
        paySkuListInfo = Pai.getApplication().getPaySkuListInfo();
        if (ValueUtils.isNotEmpty(paySkuListInfo)){
            tooExpensive = paySkuListInfo.getTooExpensive();
        }

        // An interstitial is loaded only without an effective subscription and only when
        // isShowAppAds allows that ad type.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                Pai.getApplication().loadInterstitialAdSynchronization(1, this);
            }
        }
    }

    /**
     * Creates the wait dialog once and reuses it, showing it only if it is hidden, so repeated
     * onStart calls do not stack dialogs.
     */
    public void showLoading() {
        try {
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this).setMessage(getString(R.string.common_loading)).create();
            }
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Dismisses the dialog, shows the feedback_success tip and finishes the activity 1000 ms
     * later; when no dialog is showing, nothing happens and the screen stays open.
     */
    public void hideLoading() {
        try {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();

                new TipsDialog.Builder(this).setIcon(R.drawable.tips_finish_ic).setMessage(R.string.feedback_success).show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        } catch (Throwable throwable) {
        }
    }


}
