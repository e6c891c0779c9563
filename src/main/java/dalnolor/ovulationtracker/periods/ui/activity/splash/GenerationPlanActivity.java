/*
 * Runs a plan-building screen driven by a five-second CountDownTimer. The timer ticks every 50 ms
 * and raises a counter by one each tick. When the counter reaches suspendProgress (40), the status
 * text changes and the second ring starts. When it reaches goMainPageProgress (80), message 2 goes
 * to mHandler, which logs an event, marks first use and opens MainActivity; onFinish sends the
 * same message if 80 was never hit. Non-subscribers also get a banner and an interstitial preload
 * on entry. The public showNotificationAuthorizationDialog can store a chosen answer, send a
 * start-data report and restart the countdown. createTimer only builds a timer when the
 * countDownTimer field is null, so restarting needs stopDiscountCountdown (message 1) first.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.listener.HttpCallback;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdBannerManager;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.QuestionsAnswersBean;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.http.api.StartDataReportApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class GenerationPlanActivity extends AppActivity {

    /**
     * progress_generation_plan animates from entry. progress_generation_plan_2 is given
     * suspendProgress as its start and is only animated once the counter reaches that mark or a
     * dialog button is pressed.
     */
    private CircleProgressView progress_generation_plan_2, progress_generation_plan;
    private TextView tv_progress_num, tv_customizing;
    private AppCompatTextView tv_next;

    /**
     * Counter shown in tv_progress_num. It grows by timeNum on each tick, so with a step of 1 it
     * passes every value and the equality checks against the two marks each fire once.
     */
    private int progress = 0;
    /**
     * Single running timer. Null means none, and only then will createTimer build a new one.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Step added to progress on every tick.
     */
    private int timeNum = 1;

    /** 倒计时时长(秒) */
    private long discountLimitedTime = 5;
    /** 剩余时间(毫秒) */
    private long secondsRemaining;

    private int suspendProgress = 40;//暂停位置
    /**
     * With a 50 ms interval the 40th tick lands about 2000 ms into a 5000 ms run, and the 80th
     * tick about 4000 ms in.
     */
    private int goMainPageProgress = 80;//进入主页位置

    /** 自定义广告布局 fl_df_ad_load_flag */
    private FrameLayout fl_df_ad_load_flag;
    /** 广告容器 fl_ads */
    private FrameLayout fl_ads;

    /** 横幅广告容器 */
    private FrameLayout adContainerView;

    /** Loading点击屏幕弹窗 */
    private LoadingAdsDialog loadingAdsDialog;

    /**
     * 通知授权弹窗
     */
    private BaseMsgDialog notificationAuthorizationDialog;

    /**
     * The list, its first question and that question's answers are filled by
     * showNotificationAuthorizationDialog. They are then read by its button handlers and
     * updateAnswerIds, and stay null until it has run.
     */
    private List<QuestionsAnswersBean> questionsAnswersBeanList;

    private List<QuestionsAnswersBean> answersList;

    private QuestionsAnswersBean questionsAnswersBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generation_plan;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        progress_generation_plan_2 = findViewById(R.id.progress_generation_plan_2);
        progress_generation_plan = findViewById(R.id.progress_generation_plan);
        tv_progress_num = findViewById(R.id.tv_progress_num);
        tv_customizing = findViewById(R.id.tv_customizing);
        tv_next = findViewById(R.id.tv_next);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = findViewById(R.id.fl_ads);
        adContainerView = findViewById(R.id.fl_ad_banner);
        // Called after the lookups because the click listener it sets needs tv_next.
        initEvent();
    }

    private void initEvent() {
        // Manual exit that does the same steps as message 2 in mHandler but under its own event
        // id. The countdown keeps running; it is cancelled only by message 1 or onDestroy.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventId = "app_lanch_page_11_g01";
                try {
                    Pai.getApplication().updateFirebaseEvent(eventId, eventId, "启动流程-制定计划-进入主页", getClass().getName(), 1, "启动流程-制定计划-进入主页");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // The three steps share one try, so if starting MainActivity throws, setFirstUse
                // has already run and the activity result is not set.
                try {
                    Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
                    ActivityOperateManager.getInstance().startMainActivity(GenerationPlanActivity.this, MainActivity.class, getContentView(), 1);
                    setActivityResult(1, new Intent());
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    @Override
    protected void initData() {
        String eventId = "app_lanch_page_11";
        try {
            Pai.getApplication().updateFirebaseEvent(eventId, eventId, "启动流程-制定计划", getClass().getName(), 1, "启动流程-制定计划");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // If anything in this block throws, the empty catch can skip the assignment below.
        // secondsRemaining then stays 0, the countdown finishes at once and onFinish opens the
        // main page.
        try {
            progress_generation_plan.setStartProgress(0);
            progress_generation_plan.setProgress(progress);
            progress_generation_plan_2.setProgress(0);
            progress_generation_plan_2.setStartProgress(suspendProgress);
            progress_generation_plan.startProgressAnimation();

            tv_progress_num.setText(progress + "");
            // 5 s × 1000 gives the 5000 ms that createTimer receives.
            secondsRemaining = discountLimitedTime * 1000;

        } catch (Throwable e) {

        }
        //开始计时
        startDiscountCountdown(secondsRemaining);
        // Subscribers skip every ad step below; the only ad-related work for them is hiding
        // fl_ads.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            //初始化插页广告
            Pai.getApplication().preloadingInterstitialAd(getClass().getName());
        }
        //加载全部广告(横幅)
        if (!Pai.getApplication().isEffectiveSubscription()) {
            fl_ads.setVisibility(View.VISIBLE);
            // Banner errors are only logged, so a failed banner still lets the interstitial load
            // below run.
            try {
                showBanner();
            } catch (Throwable e) {
                Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            //加载插页广告
            Pai.getApplication().loadInterstitialAdSynchronization(this);
        } else {
            fl_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels and clears the timer so no further ticks touch the views, and so the next
     * createTimer call builds a fresh one. Does nothing when no timer exists.
     */
    private void stopDiscountCountdown() throws Throwable {
        if (ValueUtils.isNotEmpty(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Hides the next button and resets the status text, then asks createTimer for a timer. Any
     * failure is only logged.
     */
    private void startDiscountCountdown(long secondsRemaining) {
        try {
            tv_next.setVisibility(View.INVISIBLE);
            tv_customizing.setText(getResources().getString(R.string.customizing_str));
            createTimer(secondsRemaining);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }


    /**
     * 创建倒计时提示
     */
    private void createTimer(long secondsRemaining) throws Throwable {

        // The remaining time is stored even when a timer is already running. In that case no new
        // timer starts, so a mid-run call only updates this field.
        this.secondsRemaining = secondsRemaining;

        if (countDownTimer == null) {
            // Ticks every 50 ms across secondsRemaining ms. For example, 5000 ms gives about 100
            // ticks, so the counter would pass both marks well before the end unless ticks are
            // dropped.
            countDownTimer = new CountDownTimer(secondsRemaining, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Keeps the latest remaining milliseconds, plus 1, so a restarted
                        // countdown resumes from about here. Dividing by 1 leaves the value
                        // unchanged.
                        GenerationPlanActivity.this.secondsRemaining = (millisUntilFinished / 1) + 1;

                        // The step size decides which tick hits each mark: with timeNum 1, tick 40
                        // takes the pause branch and tick 80 the main-page branch.
                        progress = progress + timeNum;
                        tv_progress_num.setText(progress + "");
                        //达到暂停位置
                        if (suspendProgress == progress) {
                            // The timer is still set at this point, so the startDiscountCountdown
                            // call below starts no second timer. It only hides the button, resets
                            // the text and stores the remaining time.
                            tv_customizing.setText(R.string.develop_your_personal_plan_str);
                            try {
                                //开始第二段进度动画
                                progress_generation_plan_2.startProgressAnimation();
                                //开始计时
                                startDiscountCountdown(GenerationPlanActivity.this.secondsRemaining);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                        //达到进入主页位置
                        else if (goMainPageProgress == progress) {
                            try {
                                // The move to MainActivity goes through mHandler as message 2, the
                                // same path onFinish uses.
                                mHandler.sendEmptyMessage(2);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        // Clears the stored time, so a later restart from this field would get 0
                        // ms.
                        GenerationPlanActivity.this.secondsRemaining = 0;
                        // Jumps to 95. If onTick never reached goMainPageProgress, the main page
                        // is opened here instead.
                        if (progress < goMainPageProgress) {
                            mHandler.sendEmptyMessage(2);
                        }
                        progress = 95;
                        tv_progress_num.setText(progress + "");
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }.start();
        }
    }

    /**
     * 展示横幅广告
     */
    private void showBanner() throws Throwable {
        // The banner goes into adContainerView (fl_ad_banner). Every listener callback below is
        // empty, so load results change nothing on this screen.
        AppAdBannerManager appAdBannerManager = AdManager.getInstance().getBannerManager();

        appAdBannerManager.setAppBannerAdListener(new AppAdBannerManager.AppBannerAdListener() {
            @Override
            public void fetchAdSuccess(String viewId, String adSource) {
            }

            @Override
            public void fetchAdError(String viewId, String errMsg, String adSource) {
            }

            @Override
            public void userOnClickAd(String viewId, String adSource) {
            }

            @Override
            public void closeAd(String viewId, String adSource) {
            }

            @Override
            public void showAdMobSuccess(String viewId, String adSource) {
            }

            @Override
            public void showAdMobError(String viewId, String adSource) {
            }

            @Override
            public void onPaidEvent(String viewId, String valueMicros, Bundle paidValue, String adSource) {
            }
        });

        // Loading starts only after the listener is set, so its callbacks are in place for any
        // result.
        appAdBannerManager.loadAd(adContainerView, getActivity(), PriceType.M, 2);
    }

    @Override
    protected void onDestroy() {
        try {
            //停止之前创建的优惠倒计时
            stopDiscountCountdown();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        super.onDestroy();

    }

    /**
     * Builds a new LoadingAdsDialog on every call and replaces the field, so hideLoading reaches
     * only the latest one. A null or empty msg falls back to loading_ads_str. Failures are
     * swallowed, leaving no dialog shown.
     */
    public void showLoading(@NonNull Activity context, @Nullable String msg, final LoadingAdsDialog.LoadingDialogListener dialogListener) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(context);
            if (ValueUtils.isStrNotEmpty(msg)) {
                loadingAdsDialog.setText(msg);
            } else {
                loadingAdsDialog.setText(context.getString(R.string.loading_ads_str));
            }
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed, on both press and release, so it cannot close the
                    // dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            loadingAdsDialog.setLoadingDialogListener(dialogListener);
            loadingAdsDialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * Acts only when a dialog exists and is showing. With a listener it attaches it and closes
     * through dismissDialog(bkflag); with null it cancels the dialog's timer and dismisses it
     * directly.
     */
    public void hideLoading(boolean bkflag, final LoadingAdsDialog.LoadingDialogListener dialogListener) {
        try {
            if (null != loadingAdsDialog && loadingAdsDialog.isShowing()) {
                if (null != dialogListener) {
                    loadingAdsDialog.setLoadingDialogListener(dialogListener);
                    loadingAdsDialog.dismissDialog(bkflag);
                } else {
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable e) {
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * timer messages are handled on that thread. Handling happens in the overridden
     * dispatchMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            try {
                switch (msg.what) {
                    // Message 1 stops the countdown and clears the field, so a following
                    // startDiscountCountdown builds a new timer from secondsRemaining.
                    case 1:
                        try {
                            stopDiscountCountdown();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    // Message 2 leaves for MainActivity. It is sent at the go-to-main mark or by
                    // onFinish.
                    case 2:
                        //埋点
                        String eventId2 = "app_lanch_page_11_g03";
                        try {
                            Pai.getApplication().updateFirebaseEvent(eventId2, eventId2, "启动流程-制定计划-进入主页", getClass().getName(), 1, "启动流程-制定计划-进入主页");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //标记首次使用
                            Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
                            ActivityOperateManager.getInstance().startMainActivity(GenerationPlanActivity.this, MainActivity.class, getContentView(), 1);
                            setActivityResult(1, new Intent());
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

    };


    /**
     * 显示通知授权弹窗
     */
    public void showNotificationAuthorizationDialog() throws Throwable {
        // Picks the question bank by goal type, then takes its first question and that question's
        // answers. Errors are swallowed, so the fields may stay null or keep values from an
        // earlier call.
        try {
            String key = "";
            int myGoalType = Pai.getApplication().getMyGoalType();
            if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
                //想要制定周期计划
                key = "sp_question_bank_c";
            } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
                //怀孕
                key = "sp_question_bank_d";
            }

            // 获取提问问题和答案
            questionsAnswersBeanList = Pai.getApplication().getQuestionBank(key).getDialogueQuestionAnswer();

            // Only a non-empty list updates questionsAnswersBean and answersList.
            if (ValueUtils.isListNotEmpty(questionsAnswersBeanList)) {
                questionsAnswersBean = questionsAnswersBeanList.get(0);
                // 获取问题下的答案
                answersList = questionsAnswersBean.getChildren();
            }
        } catch (Throwable e) {

        }

        // The dialog is built once and reused. Each call replaces its title, button texts and
        // listeners.
        if (ValueUtils.isEmpty(notificationAuthorizationDialog)) {
            notificationAuthorizationDialog = new BaseMsgDialog(this);
        }
        // Needs a first question with at least two answers: answer 0 labels the right button and
        // answer 1 the left. With fewer answers, or nothing loaded, these calls throw out of this
        // method.
        notificationAuthorizationDialog.setTitleText(questionsAnswersBean.getTitle())//设置标题
                .setRightBtnText(answersList.get(0).getTitle())//设置右侧按钮文字
                .setLeftBtnText(answersList.get(1).getTitle())//设置左侧按钮文字
                .setVisibilityForRight(true)
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭弹窗
                        notificationAuthorizationDialog.dismiss();
                        //埋点
                        try {
                            String eventId = "app_lanch_page_11_g02_g01";
                            Pai.getApplication().updateFirebaseEvent(eventId, eventId, "启动流程-制定计划-回到问题-A", getClass().getName(), 1, "启动流程-制定计划-回到问题-A");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        // The left button records answer 1 as chosen. The question and that answer
                        // must be flagged before updateAnswerIds reads the flags, or nothing would
                        // be saved.
                        try {
                            //标记选中的问题和答案
                            questionsAnswersBean.setSelected(true);
                            answersList.get(1).setSelected(true);

                            // The answer saving and the report sit in their own try, so a failure
                            // there still lets the countdown resume below.
                            try {
                                updateAnswerIds();
                                sendStartDataReport();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }

                            //开始第二段进度动画
                            progress_generation_plan_2.startProgressAnimation();
                            //开始计时
                            startDiscountCountdown(secondsRemaining);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                }).setRightBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭弹窗
                        notificationAuthorizationDialog.dismiss();
                        // The right button resumes without recording an answer. If the timer was
                        // stopped through message 1, a new one starts from secondsRemaining; if it
                        // is still running, nothing new starts.
                        try {
                            //开始第二段进度动画
                            progress_generation_plan_2.startProgressAnimation();
                            //开始计时
                            startDiscountCountdown(secondsRemaining);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });
        // Neither back nor an outside tap closes the dialog, so one of the two buttons must be
        // pressed.
        notificationAuthorizationDialog.setCancelable(false);
        notificationAuthorizationDialog.setCanceledOnTouchOutside(false);
        notificationAuthorizationDialog.show();

    }


    /**
     * 更新答案ID
     */
    private void updateAnswerIds() throws Throwable {

        // Collects the ids of selected answers under selected questions. For example, after the
        // left button question 0 and its answer 1 are flagged, so the list holds only that
        // answer's id. Nothing is stored when no answer is selected.
        StartData startData = new StartData();
        List<String> answerIds = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(questionsAnswersBeanList)) {
            for (QuestionsAnswersBean questionsAnswersBean : questionsAnswersBeanList) {
                if (questionsAnswersBean.isSelected()) {
                    List<QuestionsAnswersBean> childrenList = questionsAnswersBean.getChildren();
                    for (QuestionsAnswersBean childrenBean : childrenList) {
                        if (childrenBean.isSelected()) {
                            answerIds.add(childrenBean.getId());
                        }
                    }
                }
            }
        }
        if (ValueUtils.isListNotEmpty(answerIds)) {
            startData.setAnswerIds(answerIds);
            // The ids are stored under the sp_answer_ids_b key.
            Pai.getApplication().updateAnswerIds("sp_answer_ids_b", startData);
        }

    }

    public void sendStartDataReport() throws Throwable {
        // Builds the report from stored values: answer ids from the sp_answer_ids_a set if
        // present, and cycle regularity only when non-negative. It adds the birth year as a
        // string, plus purpose 1 or 2 by goal type; any other goal type leaves purpose unset.
        StartData startData_a = Pai.getApplication().getAnswerIds("sp_answer_ids_a");
        //平均经期时长是否规律
        int averageCycleLengthRegular = Pai.getApplication().getAverageCycleLengthRegular();

        StartData startData = new StartData();
        if (ValueUtils.isNotEmpty(startData_a)) {
            startData.setAnswerIds(startData_a.getAnswerIds());
        }
        if (averageCycleLengthRegular >= 0) {
            startData.setIsAverageCycleLengthRegular(averageCycleLengthRegular);
        }
        //用户出生年,年龄
        int myBirthDayYear = Pai.getApplication().getMyBirthDayYear();
        int myGoalType = Pai.getApplication().getMyGoalType();

        startData.setBornYear(myBirthDayYear + "");
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            //追踪周期
            startData.setPurposeOfUse(1);
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            //怀孕
            startData.setPurposeOfUse(2);
        }
        // The callback only logs, so neither success nor failure changes this screen.
        EasyHttpApiManager.getInstance().sendStartDataReport(this, new HttpCallback<HttpResponse<StartDataReportApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {
                Timber.i("sendStartDataReport onStart");
            }

            @Override
            public void onSucceed(@NonNull HttpResponse<StartDataReportApi.Bean> result) {
                Timber.d("sendStartDataReport  onSucceed");
            }

            @Override
            public void onFail(@NonNull Exception e) {
                final String exceptionDetail = ExceptionTool.getExceptionDetail(e);
                Timber.e("sendStartDataReport %s - onFail", exceptionDetail);
            }
        }, startData);

    }

}
