/*
 * Drives the home tab of the cycle tracker: stacked circular progress rings whose arcs mark the
 * period, the ovulation window and the ovulation day, plus a forecast message panel, a
 * limited-time discount badge and an ad slot. initView binds views and calls initEvent, which
 * wires the click handlers and registers this fragment as the rings' progress listener. initData
 * then registers bus observers, seeds the ring windows and runs updateData, which repairs stored
 * cycle data and ends by queuing handler message 1. Bus events, HTTP callbacks, billing callbacks
 * and timed messages all funnel into the main-thread mHandler, whose integer codes pick a UI
 * refresh. homeForecastPeriodSpecialTips and the reminder title and moduleKey are the state these
 * paths share.
 */
package dalnolor.ovulationtracker.periods.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdBannerManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.AppFragment;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModule;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordListEvent;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.HomePredictEvent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.SkuListData;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionPayCallBackEntity;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageSelectedEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateHomeProgressEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.http.api.RecommendArticleDataApi;
import dalnolor.ovulationtracker.periods.http.api.RemindRecordDataApi;
import dalnolor.ovulationtracker.periods.http.api.SubscriptionPayCallBackApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.MenstrualCycleManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.manager.SpecialTipsManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.view.CircleTextView;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Receives the rings' start, update and finish callbacks through CircleProgressUpdateListener.
 * Only the finish callback does work, and it sequences the ovulation-day ring and the message
 * fade-in. View fields are bound once in initView, and every handler afterwards assumes they are
 * non-null.
 */
public class HomeFragment extends AppFragment<AppActivity> implements CircleProgressView.CircleProgressUpdateListener {
    public RelativeLayout rl_recent_symptoms;

    public RelativeLayout rl_home_feedback;
    public RelativeLayout rl_charts_and_reports;
    private RelativeLayout rl_expert_advice;
    public RelativeLayout rl_top_loading;
    public RelativeLayout rl_top_msg;
    private TextView tv_recent_symptoms_num;
    private AppCompatTextView tv_expert_advice_num;
    private ImageView iv_expert_advice;


    /**
     * Two separate add-record entry points: fl_add_record runs the same navigation as
     * ll_home_add_log but skips its interstitial check.
     */
    public LinearLayout ll_add_record;
    public FrameLayout fl_add_record ;

    public LinearLayout ll_to_record;
    public LinearLayout ll_discount;
    public LinearLayout ll_home_add_log;
    public LinearLayout ll_flag_ovulation;
    public LinearLayout ll_flag_period;
    public AppCompatTextView tv_home_flag_mag;
    public AppCompatTextView tv_flag_num;

    /**
     * fl_str holds the forecast message background and fl_str_bg is a second layer shown while
     * loading. Both pulse together until the ovulation ring finishes; then fl_str_bg fades out as
     * fl_str fades in.
     */
    public FrameLayout fl_str;
    public FrameLayout fl_str_bg;
    public AppCompatImageView aciv_loading_success;
    public LinearLayout ll_loading;

    /**
     * Forecast texts are filled by updateTopMsg. Their click handlers read
     * homeForecastPeriodSpecialTips, so taps do nothing useful until a forecast has been loaded.
     */
    public TextView tv_home_forecast_result_date;
    public TextView tv_home_forecast_result_title;
    public TextView tv_home_forecast_result_content;
    public TextView tv_home_forecast_result_remark;

    /**
     * Hours, minutes and seconds of the discount countdown, each written zero-padded to two digits
     * on every CountDownTimer tick.
     */
    public TextView tv_discount_countdown_h;
    public TextView tv_discount_countdown_m;
    public TextView tv_discount_countdown_s;

    /**
     * Four stacked rings: Bg is the full track, 1 draws the period arc, 2 the ovulation window and
     * 3 the single ovulation day. Each ring gets a start/end window on a 0–100 scale.
     */
    public CircleProgressView progressViewCircleSmallBg;
    public CircleProgressView progressViewCircleSmall1;
    public CircleProgressView progressViewCircleSmall2;
    public CircleProgressView progressViewCircleSmall3;

    public CircleTextView ctv_period;
    public CircleTextView ctv_ovulation;

    /**
     * Ring windows in percent of a full circle, used until startProgressView recomputes them from
     * the forecast: period 0–16, ovulation window 36–66, ovulation day 52–53. Multiplying by 3.6
     * turns a percent into degrees, so 52 lies 187.2 degrees round the ring.
     */
    public float periodStartLocation = (float) 0;
    public float periodEndLocation = (float) 16;
    public float ovulationStartLocation = (float) 36;
    public float ovulationEndLocation = (float) 66;
    public float ovulationDayStartLocation = (float) 52;
    public float ovulationDayEndLocation = (float) 53;


    /**
     * Latest forecast from SpecialTipsManager. It is null until startProgressView or a
     * foreground/progress event loads it, and every reader checks it before use.
     */
    public HomePredictEvent homeForecastPeriodSpecialTips;

    /**
     * Module key and title from the last reminder response. getRemindRecordData sets them, handler
     * message 6 empties them, and updateReminderModule reads moduleKey to look up whether a record
     * exists.
     */
    private String moduleKey = "";//模块Key

    private String title = "";//模块标题

    /**
     * Last tab position received from TabPageSelectedEvent. The home refreshes in
     * getUpdateHomeProgressEvent and getTabPageSelectedEvent run only when it is 0.
     */
    private int payPosition = 0;

    /**
     * SKU configuration read once in initData. It supplies the discount SKU id and that SKU's
     * countdown length.
     */
    private PaySkuListInfo paySkuListInfo;

    /**
     * Seconds left on the discount timer. createTimer seeds it, and each tick recomputes it and
     * writes it back through updateDiscountLimitedTime, so a newly created timer resumes from the
     * stored value.
     */
    private long secondsRemaining;
    /**
     * At most one timer exists at a time. createTimer only builds one while this is null, and
     * stopDiscountCountdown cancels it and resets it to null so the next start can build a fresh
     * one.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * SKU id passed to the paywall and used to find the countdown SKU. It stays 1 unless
     * PaySkuListInfo supplies a positive value; firstOpenApp is copied in the same way.
     */
    public int newUserDiscount = 1;
    public int firstOpenApp = 1;


    /**
     * Outer ad card. Handler message 32 makes it visible for non-subscribers and INVISIBLE for
     * subscribers, so the layout keeps its space either way.
     */
    public FrameLayout
            cv_fl_ads;

    /**
     * fl_df_ad_load_flag is a placeholder that is hidden once an ad fills; adContainerView
     * receives the ad view itself.
     */
    public FrameLayout
            fl_df_ad_load_flag,
            adContainerView;

    /**
     * Set true just before the interstitial is requested from the add-log button. Every
     * interstitial callback and showInterstitial reset it to false.
     */
    private boolean isShowInterstitialAd = false;
    /**
     * Delay unit for handler message 8, multiplied by 1000. The value 1 therefore gives a 1000 ms
     * wait before the native ad refresh.
     */
    private long MILLISECONDS = 1;

    //Banner 尝试展示时间戳
    public  long timestampTryShowBanner = new Date().getTime();
    //Banner 原生填充成功数
    public  int loadAdSuccessNumBanner = 0;
    //Banner 原生填充失败数
    public  int loadAdFailsNumBanner = 0;
    //Banner 原生展示成功数
    public  int showAdSuccessNumBanner = 0;
    //Banner 原生展示失败数
    public  int showAdFailNumBanner = 0;
    //请求Id，用于解决日志统计原生/Banner在一次请求内多次被填充/展示问题
    public  long requestIdBanner = new Date().getTime();


    /**
     * Factory with no arguments; all state is prepared later in initView and initData.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {

        // Ad slot views are bound first; isShowMyAds and the ad listeners change their visibility
        // later.
        cv_fl_ads = findViewById(R.id.cv_fl_ads);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        adContainerView = findViewById(R.id.fl_ad_banner);



        // Every view used by the handlers is looked up here, before initEvent runs, because the
        // listeners capture these fields directly.
        ctv_period = findViewById(R.id.ctv_period);
        ctv_ovulation = findViewById(R.id.ctv_ovulation);
        ll_flag_period = findViewById(R.id.ll_flag_period);
        ll_flag_ovulation = findViewById(R.id.ll_flag_ovulation);
        tv_expert_advice_num = findViewById(R.id.tv_expert_advice_num);
        iv_expert_advice = findViewById(R.id.iv_expert_advice);
        rl_expert_advice = findViewById(R.id.rl_expert_advice);
        rl_charts_and_reports = findViewById(R.id.rl_charts_and_reports);
        rl_home_feedback = findViewById(R.id.rl_home_feedback);
        tv_recent_symptoms_num = findViewById(R.id.tv_recent_symptoms_num);
        rl_recent_symptoms = findViewById(R.id.rl_recent_symptoms);
        ll_add_record = findViewById(R.id.ll_add_record);
        fl_add_record = findViewById(R.id.fl_add_record);
        ll_home_add_log = findViewById(R.id.ll_home_add_log);
        tv_home_flag_mag = findViewById(R.id.tv_home_flag_mag);
        tv_flag_num = findViewById(R.id.tv_flag_num);
        progressViewCircleSmallBg = findViewById(R.id.progressView_circle_small_bg);
        progressViewCircleSmall1 = findViewById(R.id.progressView_circle_small_1);
        progressViewCircleSmall2 = findViewById(R.id.progressView_circle_small_2);
        progressViewCircleSmall3 = findViewById(R.id.progressView_circle_small_3);
        rl_top_msg = findViewById(R.id.rl_top_msg);
        rl_top_loading = findViewById(R.id.rl_top_loading);

        aciv_loading_success = findViewById(R.id.aciv_loading_success);
        ll_loading = findViewById(R.id.ll_loading);
        fl_str = findViewById(R.id.fl_str);
        fl_str_bg = findViewById(R.id.fl_str_bg);
        tv_home_forecast_result_date = findViewById(R.id.tv_home_forecast_result_date);
        tv_home_forecast_result_title = findViewById(R.id.tv_home_forecast_result_title);
        tv_home_forecast_result_content = findViewById(R.id.tv_home_forecast_result_content);
        tv_home_forecast_result_remark = findViewById(R.id.tv_home_forecast_result_remark);
        ll_to_record = findViewById(R.id.ll_to_record);
        ll_discount = findViewById(R.id.ll_discount);
        tv_discount_countdown_s = findViewById(R.id.tv_discount_countdown_s);
        tv_discount_countdown_m = findViewById(R.id.tv_discount_countdown_m);
        tv_discount_countdown_h = findViewById(R.id.tv_discount_countdown_h);
        // initEvent runs inside a catch-all, so a failure while wiring listeners is logged instead
        // of aborting view setup. Listeners registered before the failure stay in place.
        try {
            initEvent();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Registers this fragment as the progress listener of every ring and attaches all click
     * handlers. The listener registration matters: onCircleProgressFinished is what starts ring 3
     * and hides the loading overlay, so without it the loading state would remain.
     */
    private void initEvent() throws Throwable {
        progressViewCircleSmallBg.setProgressViewUpdateListener(this);
        progressViewCircleSmall1.setProgressViewUpdateListener(this);
        progressViewCircleSmall2.setProgressViewUpdateListener(this);
        progressViewCircleSmall3.setProgressViewUpdateListener(this);





        // Logs the analysis-tab event, then opens the current-cycle interpretation screen with
        // argument 1 and the same event key. A failure to open is only logged.
        rl_recent_symptoms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g01", "tab_analysis_page_g01", "Tab分析列表页-当前周期解读", AnalysisFragment.class.getName(), 1, "Tab分析列表页-当前周期解读");
                try {
                    ActivityOperateManager.getInstance().startCurrentCycleInterpretationActivity(getActivity(), getResources().getString(R.string.current_cycle_analysis_title_str), 1, "tab_analysis_page_g01");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });

        // Feedback opens no screen here. It posts AppRatingEvent(2) on the bus for another
        // observer to handle. The analytics call has its own empty catch, so a failure there never
        // blocks the post.
        rl_home_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g13", "me_page_g13", "首页-打开--反馈", MineFragment.class.getName(), 3, "首页-打开--反馈");
                } catch (Throwable throwable) {

                }

                LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(2));
            }
        });

        // Posts TabPageEvent(3, 1, 2) so whatever listens on SP_TAB_PAGE_EVENT switches view;
        // nothing local changes.
        rl_charts_and_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(3, 1, 2));
                } catch (Throwable throwable) {
                    Timber.e("Throwable " + throwable.getMessage());
                }
            }
        });


        // Opens the article list for the day shown on home. That day is today from
        // DateTool.getDay3(), unless isShowToDayDataForHome() is false, in which case the app's
        // selected date getDataAt() is used. If the lookup throws, the today value assigned first
        // is kept.
        rl_expert_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                String assignDay = DateTool.getDay3();
                try {
                    if (Pai.getApplication().isShowToDayDataForHome()) {
                        assignDay = DateTool.getDay3();
                    } else {
                        assignDay = Pai.getApplication().getDataAt();
                    }
                } catch (Throwable throwable) {

                }

                try {
                    ActivityOperateManager.getInstance().startTextAlbumListActivity(getActivity(), "", -1, assignDay, "", "");
                } catch (Throwable throwable) {

                }
            }
        });
        // Consumes clicks on the message panel, so taps on it do nothing and are not passed to
        // views beneath it.
        rl_top_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens the paywall with the newUserDiscount SKU id and then cancels the countdown timer.
        // The badge's visibility is left as it is until the next updateDiscount. Each step has its
        // own catch, so a logging failure still opens the paywall.
        ll_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("home_page_g06", "home_page_g06", "首页-打开--优惠按钮", HomeFragment.class.getName(), 3, "首页-打开--优惠按钮");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    showVipPremium(newUserDiscount);
                    stopDiscountCountdown();
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });

        // Main add-record button. For a non-subscriber, when the app's HOME_ADD_LOG_SHOW_AD switch
        // is on, it first requests and shows an interstitial. In every case it then sets the
        // reminder key to the in-period calendar key and posts TabPageEvent(1, 1, 2). If logging
        // the analytics failure itself throws, the whole click is abandoned.
        ll_home_add_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("home_page_g07", "home_page_g07", "首页-点击-添加记录按钮", HomeFragment.class.getName(), 3, "首页-点击-添加记录按钮");
                } catch (Throwable throwable) {
                    try {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    } catch (Throwable throwable2) {
                        return;
                    }
                }

                try {
                    // Both checks must pass: subscribers never get the interstitial, and
                    // showAdMobSuccess turns the switch off after one ad has been shown.
                    if (!Pai.getApplication().isEffectiveSubscription()) {
                        if (Pai.getApplication().isHOME_ADD_LOG_SHOW_AD()) {
                            isShowInterstitialAd = true;
                            loadInterstitialAdSynchronization();
                        }
                    }
                    // The reminder key is set before the tab event is posted, so the receiving
                    // screen can read it when it reacts.
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 2));
                } catch (Throwable throwable) {

                }

            }
        });


        // Same navigation as ll_home_add_log, without the interstitial check.
        fl_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("home_page_g07", "home_page_g07", "首页-点击-添加记录按钮", HomeFragment.class.getName(), 3, "首页-点击-添加记录按钮");
                } catch (Throwable throwable) {
                    try {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    } catch (Throwable throwable2) {
                        return;
                    }
                }

                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 2));
                } catch (Throwable throwable) {

                }

            }
        });

        // Record prompt, shown when the forecast's isShowToRecord is true. It navigates straight
        // to recording, with no analytics call.
        ll_to_record.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 2));
            }
        });

        // Title and content behave the same way: they show the forecast's contentToast as a toast
        // when both the forecast and that text exist. Otherwise the tap is ignored.
        tv_home_forecast_result_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtils.isNotEmpty(homeForecastPeriodSpecialTips) && ValueUtils.isStrNotEmpty(homeForecastPeriodSpecialTips.getContentToast())) {
                    ToastUtils.show(homeForecastPeriodSpecialTips.getContentToast());
                }
            }
        });



        tv_home_forecast_result_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtils.isNotEmpty(homeForecastPeriodSpecialTips) && ValueUtils.isStrNotEmpty(homeForecastPeriodSpecialTips.getContentToast())) {
                    ToastUtils.show(homeForecastPeriodSpecialTips.getContentToast());
                }
            }
        });

        // Routes a tap on the remark. If the content currently reads hello_str, which updateTopMsg
        // writes only when there is no forecast content, the user is sent to record data.
        // Otherwise remarkGotoType decides: article_class opens the article list for
        // remarkGotoValue and reports a click, and analysis opens the interpretation screen for
        // value 2 or 8 with different titles and event keys. Any other type or value does nothing.
        tv_home_forecast_result_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtils.isNotEmpty(homeForecastPeriodSpecialTips)
                        && ValueUtils.isNotEmpty(tv_home_forecast_result_content)
                        && tv_home_forecast_result_content.getText().toString().trim().equals(
                        getResources().getString(R.string.hello_str))) {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 2));
                } else {
                    if (ValueUtils.isNotEmpty(homeForecastPeriodSpecialTips)
                            && ValueUtils.isStrNotEmpty(homeForecastPeriodSpecialTips.getRemarkGotoType())) {
                        String remarkGotoType = homeForecastPeriodSpecialTips.getRemarkGotoType();
                        if (remarkGotoType.equals("article_class")) {
                            int typeId = homeForecastPeriodSpecialTips.getRemarkGotoValue();
                            try {
                                ActivityOperateManager.getInstance().startTextAlbumListActivity(getActivity(), "", typeId, "", "", "");
                            } catch (Throwable throwable) {

                            }
                            try {

                                // The click is reported with typeId even when opening the list
                                // failed, because the two calls sit in separate try blocks.
                                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, typeId, 0));
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else {
                            if (remarkGotoType.equals("analysis")) {
                                int typeId = homeForecastPeriodSpecialTips.getRemarkGotoValue();
                                // Value 2 uses the current-cycle title with key g01, and value 8
                                // uses the pregnancy-probability title with key g02; both pass
                                // argument 2.
                                if (typeId == 2) {
                                    try {
                                        ActivityOperateManager.getInstance().startCurrentCycleInterpretationActivity(getActivity(), getResources().getString(R.string.analysis_current_cycle_str), 2, "tab_analysis_page_g01");
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                } else {
                                    if (typeId == 8) {
                                        try {
                                            ActivityOperateManager.getInstance().startCurrentCycleInterpretationActivity(getActivity(), getResources().getString(R.string.analysis_probability_pregnancy_str), 2, "tab_analysis_page_g02");
                                        } catch (Throwable throwable) {
                                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // A tap on the period ring reports a click on the robot tutorial article, but only when
        // its id, cast to int, is positive. The same condition adds the '>' marker to the date
        // text in updateTopMsg, so the marker appears exactly when the tap has an effect.
        progressViewCircleSmall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int typeId = (int) Pai.getApplication().getRobotTutorialArticleId();
                if (typeId > 0) {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, typeId, 0));
                }

            }
        });

        // Same tutorial-article report as the period ring, attached to the date line.
        tv_home_forecast_result_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int typeId = (int) Pai.getApplication().getRobotTutorialArticleId();
                if (typeId > 0) {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, typeId, 0));
                }
            }
        });
    }

    /**
     * Runs after initView. Observers are registered first, then the rings get their default
     * windows so something is drawn before data arrives, then updateData repairs cycle data and
     * triggers the first refresh. Two delayed messages follow: 10 after 2000 ms starts the
     * discount shake, and 32 after 1500 ms loads the native ad.
     */
    @Override
    protected void initData() {
        initLiveEventBus();
        try {
            Pai.getApplication().updateFirebaseEvent("home_page", "home_page", "首页-shouw", HomeFragment.class.getName(), 3, "首页-shouw");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        // Default windows are applied here so the rings show a layout before startProgressView
        // computes the real one.
        progressViewCircleSmall1.setStartProgress(periodStartLocation);
        progressViewCircleSmall1.setEndProgress(periodEndLocation);
        progressViewCircleSmall2.setStartProgress(ovulationStartLocation);
        progressViewCircleSmall2.setEndProgress(ovulationEndLocation);
        progressViewCircleSmall3.setStartProgress(ovulationDayStartLocation);
        progressViewCircleSmall3.setEndProgress(ovulationDayEndLocation);
        // Rotates the flag markers to the arc starts at 3.6 degrees per percent plus a fixed
        // offset. The default period start 0 gives 120 degrees; the default ovulation day start 52
        // gives 92 + 187.2 = 279.2 degrees.
        ll_flag_period.setRotation((float) (120 + periodStartLocation * 3.6));
        ll_flag_ovulation.setRotation((float) (92 + ovulationDayStartLocation * 3.6));

        // Empties the reminder state before the first request, so updateReminderModule does not
        // look up a module left from an earlier view.
        moduleKey = "";
        title = "";
        try {
            updateData();//更新日历数据
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


        // Positive SKU values replace the defaults of 1; zero or negative values leave them.
        paySkuListInfo = Pai.getApplication().getPaySkuListInfo();
        if (ValueUtils.isNotEmpty(paySkuListInfo)) {
            if (paySkuListInfo.getNewUserDiscount() > 0) {
                newUserDiscount = paySkuListInfo.getNewUserDiscount();
            }
            if (paySkuListInfo.getFirstOpenApp() > 0) {
                firstOpenApp = paySkuListInfo.getFirstOpenApp();
            }
            try {
                // Finds the SKU whose id equals newUserDiscount. Its countdown is stored only when
                // positive, so a missing SKU leaves the stored discount time unchanged.
                SkuListData skuListData = getSkuListData(paySkuListInfo, newUserDiscount);
                if (ValueUtils.isNotEmpty(skuListData)) {
                    if (skuListData.getCountDown() > 0) {
                        Pai.getApplication().setDiscountLimitedTime(skuListData.getCountDown());
                    }
                }
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
        try {
            mHandler.sendEmptyMessageDelayed(10, 2000);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            // Badge and red-dot updates are best-effort, and their exceptions are swallowed.
            updateExpertAdviceNum();
        } catch (Throwable throwable) {
        }
        try {
            updateRedNum();
        } catch (Throwable throwable) {
        }

        // The label text needs the ring's measured width, so it is deferred to the first layout
        // pass.
        initStringTextFlag();

        mHandler.sendEmptyMessageDelayed(32, 1500);
    }

    /**
     * Requests a native ad for the given entrance key into adContainerView. It resets the
     * per-request counters and stamps a new requestIdBanner, reuses the manager stored under that
     * key or creates one, and turns off its automatic update, preload and update flags. It then
     * sets the load count to adDisplayRatio, installs a new listener, starts loading and stores
     * the manager back under the key for reuse. The listener reports fill, fail, show and
     * show-failure only on their first occurrence per request.
     */
    private void isShowMyAds(String bannerEntranceName, String[] bannerAdId, FrameLayout cv_fl_ads, FrameLayout fl_df_ad_load_flag, FrameLayout adContainerView, int adDisplayRatio) throws Throwable {
        Date data = new Date();
        /**
         * 首次请求标签或横幅加载广告时，记录时间 timestampTryShow 用于统计计算
         */
        timestampTryShowBanner = new Date().getTime();
        loadAdSuccessNumBanner = 0;//原生填充成功数
        loadAdFailsNumBanner = 0;//原生填充失败数
        showAdSuccessNumBanner = 0;//原生展示成功数
        showAdFailNumBanner = 0;//原生展示失败数
        requestIdBanner = new Date().getTime();//请求Id，用于解决日志统计原生/Banner在一次请求内多次被填充、展示问题
        /**
         * 用户请求原生广告
         */
        Pai.getApplication().updateFirebaseEvent("banner_req", "banner_req", "用户请求原生 ", HomeFragment.class.getName(), 1, "用户请求原生");
        // A stored manager for this entrance is reused; a new one is created only when the lookup
        // returns nothing.
        AppAdNativeAdManager nativeAdManager = AdManager.getInstance().getNativeAdManagerByKek(bannerEntranceName);
        if (ValueUtils.isEmpty(nativeAdManager)) {
            nativeAdManager = AdManager.getInstance().getNewNativeAdManager();
        }
        nativeAdManager.setAutoReUpdate(false);
        nativeAdManager.setmIsPreloading(false);
        nativeAdManager.setUpDAteNativeAd(false);
        // adDisplayRatio is forwarded as the manager's load count; the only caller passes 1.
        nativeAdManager.setLoadAdsNum(adDisplayRatio);
        nativeAdManager.setAppNativeAdListener(null);
        nativeAdManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {
            @Override
            public void fetchAdSuccess(String keyName, String NativeAdId, boolean isNewLoad) {
                try {
                    loadAdSuccessNumBanner++;
                    if (ValueUtils.isNotEmpty(cv_fl_ads)) {
                        cv_fl_ads.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }
                    adContainerView.setVisibility(View.VISIBLE);
                    try {
                        Date data = new Date();
                        // The counter has just been incremented, so <= 1 holds only for the first
                        // fill since isShowMyAds reset the counters.
                        if (loadAdSuccessNumBanner <= 1) {

                            Pai.getApplication().updateFirebaseEvent("banner_req_success", "banner_req_success", "banner填充成功", HomeFragment.class.getName(), 1, "banner填充成功");
                            try {
                                timestampTryShowBanner = new Date().getTime();

                                Pai.getApplication().updateFirebaseEvent("banner_try_show", "banner_try_show", "banner用户尝试展示", HomeFragment.class.getName(), 1, "banner用户尝试展示");
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } catch (Throwable throwable) {

                }
            }

            @Override
            public void fetchAdError(String keyName, String NativeAdId, String admobError) {
                try {
                    loadAdFailsNumBanner++;
                    try {
                        Date data = new Date();
                        if (loadAdFailsNumBanner <= 1) {
                            Pai.getApplication().updateFirebaseEvent("banner_req_fail", "banner_req_fail", "banner填充失败", HomeFragment.class.getName(), 1, "banner填充失败");
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } catch (Throwable throwable) {

                }
            }

            // Show success and show failure are counted the same way, each reported once per
            // request.
            @Override
            public void showAdMobSuccess(String keyName, String NativeAdId) {
                showAdSuccessNumBanner++;
                try {
                    Date data = new Date();
                    if (showAdSuccessNumBanner <= 1) {
                        Pai.getApplication().updateFirebaseEvent("banner_show_success", "banner_show_success", "banner展示成功", HomeFragment.class.getName(), 1, "banner展示成功");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void showAdMobError(String keyName, String NativeAdId) {
                showAdFailNumBanner++;
                try {
                    Date data = new Date();
                    if (showAdFailNumBanner <= 1) {
                        Pai.getApplication().updateFirebaseEvent("banner_show_fail", "banner_show_fail", "banner展示失败", HomeFragment.class.getName(), 1, "banner展示失败");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            // Clicks, closes and paid events are received but not acted on here.
            @Override
            public void userOnClickAd(String KeyName, String NativeAdId) {
            }

            @Override
            public void closeAd(String KeyName, String NativeAdId) {
            }

            @Override
            public void onPaidEvent(String adId, String mediationPlacementId, Bundle bundle, String network) {
            }
        });

        // Starts the load with the id array, index 0, the container, PriceType.L and argument 1.
        // The manager is then registered under the key, so a later call for the same entrance
        // finds this configured instance.
        nativeAdManager.loadAd(bannerAdId, 0, adContainerView, getActivity(), PriceType.L, 1);
        AdManager.getInstance().setNativeAdManagerByKek(bannerEntranceName, nativeAdManager);

    }

    /**
     * 初始化进度条文字
     */
    private void initStringTextFlag() {
        // Runs once: the listener removes itself on its first layout callback, using the
        // pre-API-16 removal method on older devices.
        progressViewCircleSmallBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("ObsoleteSdkInt")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    progressViewCircleSmallBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    progressViewCircleSmallBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int width = progressViewCircleSmallBg.getWidth();
                Timber.d("progressViewCircleSmallBg= " + width);

                // Label sizes derive from the background ring's width. For 600 px the ovulation
                // label gets width / 2 + 20 = 320 and the period label 600 / 2.2 + 20 ≈ 292.7.
                // width / 2 is integer division, so 601 px also gives 320.
                ctv_ovulation.setStringText(true, Color.parseColor("#AF8CFF"), width / 2 + 20, getResources().getString(R.string.ovulation_flag_text));
                ctv_period.setStringText(false, Color.parseColor("#E27386"), (float) (width / 2.2) + 20, getResources().getString(R.string.period_flag_text));

            }
        });

    }

    //分析红点
    private void updateRedNum() throws Throwable {
        // Hands the analysis red-dot update to the app with the analysis tab key; this fragment
        // keeps no red-dot state of its own.
        Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g01");
    }

    /**
     * 更新专家建议数量
     */
    private void updateExpertAdviceNum() throws Throwable {
        // Shows the stored expert-advice count and picks an icon from it: a positive count gets
        // the auto icon, zero or less the help icon. getRecommendArticleData refreshes the stored
        // count, but it appears on screen only when this method runs.
        int expertAdviceNum = Pai.getApplication().getExpertAdviceNum();
        tv_expert_advice_num.setText(expertAdviceNum + "");
        if (expertAdviceNum > 0) {
            iv_expert_advice.setImageDrawable(getResources().getDrawable(R.drawable.baseline_motion_photos_auto_24));
        } else {
            iv_expert_advice.setImageDrawable(getResources().getDrawable(R.drawable.baseline_help_24));
        }
    }

    /**
     * 更新日历数据
     */
    private void updateData() throws Throwable {
        // Refuses to rebuild cycle data when the stored start timestamp disagrees with today. The
        // stored value is in seconds and is scaled to milliseconds.
        long time = new Date().getTime();
        long tempTime = Pai.getApplication().getStartTimestamp() * 1000L;
        // Floors the current time to a multiple of 86,400,000 ms (UTC midnight). For example,
        // 1,700,000,000,000 becomes 19,675 × 86,400,000 = 1,699,920,000,000.
        long dateKey = (time / 86400000) * 86400000;
        Timber.d("isStartTimestamp  tempTime " + tempTime);
        Timber.d("isStartTimestamp  dateKey " + dateKey);
        Timber.d("isStartTimestamp  time " + new Date().getTime());
        // A stored value of 0 disables the check; any other value must equal today's key exactly,
        // or the whole update is skipped.
        if (tempTime > 0 && tempTime != dateKey) {
            /**
             * 系统时间设置不正确
             */
            Timber.d("系统时间设置不正确");
            return;
        }

        // Steps run in a fixed order. The last cycle is created, predicted cycles are renumbered
        // and stretched to today by updateCalendarDays, overdue days are flagged by
        // calculateDelayData, and message 1 refreshes the UI. Forecasts, the record list and the
        // discount badge follow. The middle steps have their own catch blocks so one failure does
        // not skip the rest; createLastCycleData and the two app calls after message 1 are
        // unguarded and abort the method if they throw.
        Pai.getApplication().createLastCycleData((AppActivity) getAttachActivity());
        try {
            updateCalendarDays();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            calculateDelayData();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            getSelectedDateEventByHome();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        // Forecast and record list are refreshed after the cycle list was repaired, so both work
        // from the renumbered cycles.
        Pai.getApplication().getForecastPeriodData(true);
        Pai.getApplication().updateCalendarRecordList();
        try {
            updateDiscount();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * 检测优惠是否开启
     */
    private void updateDiscount() throws Throwable {
        // The badge shows only for non-subscribers with at least 2 seconds left; with 1 second
        // left it is hidden and the timer cancelled. Showing it calls startDiscountCountdown,
        // which does nothing while a timer already runs, so repeated calls do not restart the
        // countdown.
        boolean isVIP = Pai.getApplication().isEffectiveSubscription();
        long secondsRemaining = Pai.getApplication().getDiscountLimitedTime();
        if (!isVIP && secondsRemaining >= 2) {
            ll_discount.setVisibility(View.VISIBLE);
            try {
                tv_discount_countdown_s.setVisibility(View.VISIBLE);
                tv_discount_countdown_m.setVisibility(View.VISIBLE);
                tv_discount_countdown_h.setVisibility(View.VISIBLE);
                startDiscountCountdown();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            ll_discount.setVisibility(View.GONE);
            try {
                tv_discount_countdown_s.setVisibility(View.GONE);
                tv_discount_countdown_m.setVisibility(View.GONE);
                tv_discount_countdown_h.setVisibility(View.GONE);
                stopDiscountCountdown();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    private void getSelectedDateEventByHome() throws Throwable {
        try {
            // Has the app load the home date's event data, then queues message 1. That message
            // reloads the reminder, restarts the ring animation and fetches the article count on
            // the main thread.
            Pai.getApplication().getSelectedDateEventByHome();
            mHandler.sendEmptyMessage(1);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Rebuilds the ring display from the current forecast and starts the loading sequence. The
     * rings reset to fixed progress values, then colours and arc windows are chosen: coloured when
     * the forecast has content, grey when it has none or uses style 5. Rings 1 and 2 then animate
     * while the message panel fades out and the pulsing loading layer appears. Ring 2's finish
     * continues the sequence in onCircleProgressFinished.
     */
    private void startProgressView() throws Throwable {
        defaultHomeForecastStyle();
        progressViewCircleSmall1.setProgress(0);
        progressViewCircleSmall2.setProgress(36);
        progressViewCircleSmall3.setProgress(52);

        // The forecast is always reloaded here, replacing whatever an event handler may have
        // stored just before.
        homeForecastPeriodSpecialTips = SpecialTipsManager.getInstance().getHomeForecastPeriodSpecialTips();
        if (ValueUtils.isNotEmpty(homeForecastPeriodSpecialTips) && ValueUtils.isStrNotEmpty(homeForecastPeriodSpecialTips.getContent())) {
            Timber.d("更新预测结果文字 %s", homeForecastPeriodSpecialTips.toString());
            // When the forecast asks for a record, the record prompt replaces the remark and the
            // default black-text style is applied.
            if (homeForecastPeriodSpecialTips.isShowToRecord()) {
                ll_to_record.setVisibility(View.VISIBLE);
                tv_home_forecast_result_remark.setVisibility(View.GONE);
                defaultHomeForecastStyle();
            } else {
                ll_to_record.setVisibility(View.GONE);
                tv_home_forecast_result_remark.setVisibility(View.VISIBLE);
            }

            // Coloured scheme for a forecast with content; style 5 replaces it with greys just
            // below.
            progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._CFF3FA));
            progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._CFF3FA));
            progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._CFF3FA));

            progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._E27386));
            progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._EF5464));

            progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._BBB5FD));
            progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._BBB5FD));

            progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._AF8CFF));
            progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._AF8CFF));

            ll_flag_period.setVisibility(View.VISIBLE);
            ll_flag_ovulation.setVisibility(View.VISIBLE);

            // Style 5 switches to the grey look and hides both flags, matching the no-content
            // appearance.
            if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {

                progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._F0F0F0));
                progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._F0F0F0));
                progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._F0F0F0));

                progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._D7D7D7));
                progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._D7D7D7));

                progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._D7D7D7));
                progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._D7D7D7));

                progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._FFC3C3C3));
                progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._FFC3C3C3));

                ll_flag_period.setVisibility(View.GONE);
                ll_flag_ovulation.setVisibility(View.GONE);
            }

            // Arc windows are recomputed only when periodObjectSize is over 20 and under 12
            // default cycle lengths; otherwise the previous positions stay.
            int endDayOfPeriodCycleSequence = homeForecastPeriodSpecialTips.getEndDayOfPeriodCycleSequence();
            int ovulationDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationDayCycleSequence();
            int ovulationStartDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationStartDayCycleSequence();
            int ovulationEndDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationEndDayCycleSequence();
            int periodObjectSize = homeForecastPeriodSpecialTips.getPeriodObjectSize();
            if (periodObjectSize > 20) {
                if (periodObjectSize < Pai.getApplication().getDefaultCycleLength() * 12) {
                    // Converts day sequences to percentages with unit = 100 / periodObjectSize.
                    // For 28 entries with default length 28 (limit 336), unit ≈ 3.571, so period
                    // end day 5 gives 17.86 and ovulation days 10–15 give 35.71–53.57. Each part
                    // keeps its old value unless its sequences are positive and lie after the
                    // period end.
                    float unit = 100.0f / periodObjectSize;
                    if (endDayOfPeriodCycleSequence > 0) {
                        periodStartLocation = 0;
                        periodEndLocation = unit * endDayOfPeriodCycleSequence;
                    }
                    if (ovulationStartDayCycleSequence > 0
                            && ovulationEndDayCycleSequence > 0
                            && ovulationStartDayCycleSequence > endDayOfPeriodCycleSequence
                            && ovulationEndDayCycleSequence > endDayOfPeriodCycleSequence) {
                        ovulationStartLocation = unit * ovulationStartDayCycleSequence;
                        ovulationEndLocation = unit * ovulationEndDayCycleSequence;
                        if (ovulationDayCycleSequence > 0
                                && ovulationDayCycleSequence > endDayOfPeriodCycleSequence) {
                            // Places the ovulation-day arc DEFAULT_AFTER_OVULATION_DAY sequences
                            // before the window end, always exactly 1 percent wide. It is updated
                            // only when the ovulation day sequence is positive and falls after the
                            // period.
                            ovulationDayStartLocation = unit * (ovulationEndDayCycleSequence - Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY);
                            ovulationDayEndLocation = ovulationDayStartLocation + 1;
                        }
                    }
                }
            }

        } else {

            // Without forecast content the rings are greyed, the style-5 background is used and
            // the flags are hidden; arc windows keep their previous values.
            progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._F0F0F0));
            progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._F0F0F0));
            progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._F0F0F0));

            progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._D7D7D7));
            progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._D7D7D7));

            progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._D7D7D7));
            progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._D7D7D7));

            progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._FFC3C3C3));
            progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._FFC3C3C3));
            fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_5));
            fl_str_bg.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_5));
            ll_flag_period.setVisibility(View.GONE);
            ll_flag_ovulation.setVisibility(View.GONE);

        }

        // The windows are applied after both branches, so the grey look reuses the last known
        // positions.
        progressViewCircleSmall1.setStartProgress(periodStartLocation);
        progressViewCircleSmall1.setEndProgress(periodEndLocation);

        progressViewCircleSmall2.setStartProgress(ovulationStartLocation);
        progressViewCircleSmall2.setEndProgress(ovulationEndLocation);

        progressViewCircleSmall3.setStartProgress(ovulationDayStartLocation);
        progressViewCircleSmall3.setEndProgress(ovulationDayEndLocation);

        // Flags use the same 3.6-degrees-per-percent mapping as initData, now with the recomputed
        // starts.
        ll_flag_period.setRotation((float) (120 + periodStartLocation * 3.6));
        ll_flag_ovulation.setRotation((float) (92 + ovulationDayStartLocation * 3.6));

        // Only rings 1 and 2 animate here; ring 3 starts from onCircleProgressFinished once ring 2
        // is done.
        progressViewCircleSmall1.startProgressAnimation();
        progressViewCircleSmall2.startProgressAnimation();

        // Hides the previous message and shows the loading state. fl_str is hidden, so only the
        // background layer is seen pulsing until loading finishes.
        if (rl_top_msg.getVisibility() == View.VISIBLE) {
            ViewUtils.fadeOut(rl_top_msg, 100, null);
        }
        rl_top_loading.setVisibility(View.VISIBLE);
        ll_loading.setVisibility(View.VISIBLE);
        aciv_loading_success.setVisibility(View.GONE);
        fl_str_bg.setVisibility(View.VISIBLE);
        fl_str.setVisibility(View.GONE);
        try {
            // Pulses both layers between 100% and 107% around their centres, 300 ms each way,
            // repeating without end until onCircleProgressFinished calls clearAnimation. One
            // Animation instance is shared by both views.
            ScaleAnimation animation =
                    new ScaleAnimation(1.0f, 1.07f, 1.0f, 1.07f,
                            //设置动画的中心位置为自己
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            //动画执行时间 300毫秒
            animation.setDuration(300);
            //动画执行类型，设置是否执行重复执行
            animation.setRepeatMode(Animation.REVERSE);
            //动画执行次数设置
            animation.setRepeatCount(ScaleAnimation.INFINITE);
            //启动缩放动画
            fl_str.startAnimation(animation);
            fl_str_bg.startAnimation(animation);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Resets the four texts to black and both backgrounds to the first robot background. It runs
     * before any specific style is applied, so every style starts from the same base.
     */
    private void defaultHomeForecastStyle() {
        try {
            tv_home_forecast_result_date.setTextColor(getResources().getColor(R.color.black));
            tv_home_forecast_result_title.setTextColor(getResources().getColor(R.color.black));
            tv_home_forecast_result_content.setTextColor(getResources().getColor(R.color.black));
            tv_home_forecast_result_remark.setTextColor(getResources().getColor(R.color.black));
            fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_1));
            fl_str_bg.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_1));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Start and per-frame callbacks are unused; the sequence depends only on the finish callback.
     */
    @Override
    public void onCircleProgressStart(View cpv) {

    }

    @Override
    public void onCircleProgressUpdate(View cpv, float progress) {

    }

    /**
     * Continues the loading sequence when ring 2 finishes. It fades out the loading overlay, stops
     * the pulse and starts ring 3; 250 ms later it fills the message panel and fades it in.
     * Finishes of the other rings are ignored.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCircleProgressFinished(View cpv) {
        try {
            if (cpv.getId() == R.id.progressView_circle_small_2) {
                if (rl_top_loading.getVisibility() == View.VISIBLE) {

                    ViewUtils.fadeOut(rl_top_loading, 300, null);
                }
                fl_str.clearAnimation();
                fl_str_bg.clearAnimation();

                progressViewCircleSmall3.startProgressAnimation();
                // The new Handler binds to the calling thread's looper, which is the main thread
                // for view callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is rewritten only while the panel is GONE. If the panel is
                        // still visible, its current text is kept and no fade runs.
                        if (rl_top_msg.getVisibility() == View.GONE) {
                            try {
                                updateTopMsg(homeForecastPeriodSpecialTips);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                            // Crossfade: the loading layer fades out over 500 ms while the message
                            // fades in over 1200 ms and its background over 1000 ms.
                            ViewUtils.fadeOut(fl_str_bg, 500, null);
                            ViewUtils.fadeIn(rl_top_msg, 1200, null);
                            ViewUtils.fadeIn(fl_str, 1000, null);

                        }

                    }
                }, 250);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Fills the message panel from the forecast. With content, the date line is month, day, an
     * optional day suffix and weekday, followed by title, content and remark. Colours and
     * background are then chosen from styleType 1–6 after resetting to the defaults. Without
     * content, only the date is filled and fixed hello and no-data texts are shown.
     */
    private void updateTopMsg(HomePredictEvent homeForecastPeriodSpecialTips) throws Throwable {
        // Falls back to en if the language lookup throws. Only zh adds the common_day suffix after
        // the day number; other languages omit it.
        String language = "en";
        try {
            language = AppTool.getLanguage();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (ValueUtils.isNotEmpty(homeForecastPeriodSpecialTips) && ValueUtils.isStrNotEmpty(homeForecastPeriodSpecialTips.getContent())) {
            Timber.d("更新预测结果文字 " + homeForecastPeriodSpecialTips.toString());
            String day = "";
            if (ValueUtils.isStrNotEmpty(language) && language.equals("zh")) {
                day = getResources().getString(R.string.common_day);
            }
            // A trailing '>' is added when a tutorial article exists, matching the condition under
            // which the date tap reports an article click.
            if ((int) Pai.getApplication().getRobotTutorialArticleId() > 0) {
                tv_home_forecast_result_date.setText(homeForecastPeriodSpecialTips.getMonthStr() + " " + homeForecastPeriodSpecialTips.getDay() + day + " " + homeForecastPeriodSpecialTips.getWeek() + ">");
            } else {
                tv_home_forecast_result_date.setText(homeForecastPeriodSpecialTips.getMonthStr() + " " + homeForecastPeriodSpecialTips.getDay() + day + " " + homeForecastPeriodSpecialTips.getWeek());
            }
            tv_home_forecast_result_title.setText(homeForecastPeriodSpecialTips.getTitle());
            tv_home_forecast_result_content.setText(homeForecastPeriodSpecialTips.getContent());
            tv_home_forecast_result_remark.setText(homeForecastPeriodSpecialTips.getRemark());
            try {
                defaultHomeForecastStyle();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            // Style 1 uses white text on the second background, unless the forecast asks for a
            // record, which restores the default look. Styles 2 and 6 use the defaults, 3 is black
            // on the third background, 4 white on the fourth, and 5 black with a red content line
            // on the fifth. Unknown styles keep the defaults.
            if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_1) {
                tv_home_forecast_result_date.setTextColor(getResources().getColor(R.color.white));
                tv_home_forecast_result_title.setTextColor(getResources().getColor(R.color.white));
                tv_home_forecast_result_content.setTextColor(getResources().getColor(R.color.white));
                tv_home_forecast_result_remark.setTextColor(getResources().getColor(R.color.white));
                if (homeForecastPeriodSpecialTips.isShowToRecord()) {
                    defaultHomeForecastStyle();
                } else {
                    fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_2));
                }
            } else {
                if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2) {

                    defaultHomeForecastStyle();
                } else {
                    if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_3) {

                        tv_home_forecast_result_date.setTextColor(getResources().getColor(R.color.black));
                        tv_home_forecast_result_title.setTextColor(getResources().getColor(R.color.black));
                        tv_home_forecast_result_content.setTextColor(getResources().getColor(R.color.black));
                        tv_home_forecast_result_remark.setTextColor(getResources().getColor(R.color.black));

                        fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_3));
                    } else {
                        if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_4) {

                            tv_home_forecast_result_date.setTextColor(getResources().getColor(R.color.white));
                            tv_home_forecast_result_title.setTextColor(getResources().getColor(R.color.white));
                            tv_home_forecast_result_content.setTextColor(getResources().getColor(R.color.white));
                            tv_home_forecast_result_remark.setTextColor(getResources().getColor(R.color.white));

                            fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_4));
                        } else {
                            if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {

                                tv_home_forecast_result_date.setTextColor(getResources().getColor(R.color.black));
                                tv_home_forecast_result_title.setTextColor(getResources().getColor(R.color.black));
                                tv_home_forecast_result_content.setTextColor(getResources().getColor(R.color._EF5464));
                                tv_home_forecast_result_remark.setTextColor(getResources().getColor(R.color.black));

                                fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_5));
                            } else {
                                if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_6) {
                                    defaultHomeForecastStyle();
                                }
                            }
                        }
                    }
                }
            }

        } else {
            // A null forecast blanks the date. A forecast without content still shows its date,
            // but without the zh day suffix.
            if (ValueUtils.isEmpty(homeForecastPeriodSpecialTips)) {
                tv_home_forecast_result_date.setText("");
            } else if ((int) Pai.getApplication().getRobotTutorialArticleId() > 0) {
                tv_home_forecast_result_date.setText(homeForecastPeriodSpecialTips.getMonthStr() + " " + homeForecastPeriodSpecialTips.getDay() + " " + homeForecastPeriodSpecialTips.getWeek() + ">");
            } else {
                tv_home_forecast_result_date.setText(homeForecastPeriodSpecialTips.getMonthStr() + " " + homeForecastPeriodSpecialTips.getDay() + " " + homeForecastPeriodSpecialTips.getWeek());
            }
            tv_home_forecast_result_title.setText("");
            // hello_str is the marker the remark click handler compares against to send the user
            // to record data.
            tv_home_forecast_result_content.setText(getResources().getString(R.string.hello_str));
            tv_home_forecast_result_remark.setText(getResources().getString(R.string.home_top_no_data_tips) + ">>");
        }
    }

    /**
     * All observers are bound to the fragment's view lifecycle, so they stop delivering once the
     * view is destroyed.
     */
    private void initLiveEventBus() {
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(getViewLifecycleOwner(), new Observer<UpdateVipInfoEvent>() {
            @Override

            public void onChanged(UpdateVipInfoEvent updateVipInfoEvent) {
                // Null events are dropped before dispatch.
                if (ValueUtils.isNotEmpty(updateVipInfoEvent)) {
                    getUpdateVipInfoEvent(updateVipInfoEvent);
                }
            }
        });

        // Foreground changes are handled in a catch-all so a failing refresh cannot escape the
        // observer.
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(getViewLifecycleOwner(), new Observer<CurrentRunningForegroundEvent>() {
            @Override

            public void onChanged(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
                try {
                    getCurrentRunningForegroundEvent(currentRunningForegroundEvent);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });

        // Tab selection drives whether home data is reloaded; see getTabPageSelectedEvent.
        LiveEventBus.get(Constants.SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent.class).observe(getViewLifecycleOwner(), new Observer<TabPageSelectedEvent>() {
            @Override

            public void onChanged(TabPageSelectedEvent tabPageSelectedEvent) {
                if (ValueUtils.isNotEmpty(tabPageSelectedEvent)) {
                    getTabPageSelectedEvent(tabPageSelectedEvent);
                }
            }
        });

        // This fragment also posts this event itself from getUpdateVipInfoEvent, so a VIP update
        // with fromCode 1 loops back here.
        LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT, UpdateHomeProgressEvent.class).observe(getViewLifecycleOwner(), new Observer<UpdateHomeProgressEvent>() {
            @Override

            public void onChanged(UpdateHomeProgressEvent updateHomeProgressEvent) {
                if (ValueUtils.isNotEmpty(updateHomeProgressEvent)) {
                    getUpdateHomeProgressEvent(updateHomeProgressEvent);
                }
            }
        });

        // Module clicks are handled 500 ms later. If posting the delayed task throws, the event is
        // handled immediately instead.
        LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT, ModuleKeyOnClickEvent.class).observe(getViewLifecycleOwner(), new Observer<ModuleKeyOnClickEvent>() {
            @Override

            public void onChanged(ModuleKeyOnClickEvent moduleKeyOnClickEvent) {
                if (ValueUtils.isNotEmpty(moduleKeyOnClickEvent)) {
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getModuleKeyOnClickEvent(moduleKeyOnClickEvent);
                                } catch (Throwable throwable) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                }
                            }
                        }, 500);

                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        try {
                            getModuleKeyOnClickEvent(moduleKeyOnClickEvent);
                        } catch (Throwable throwable1) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable1));
                        }
                    }

                }
            }
        });

        // The record-list event only produces a log line.
        LiveEventBus.get(Constants.SP_SET_CALENDAR_RECORD_LIST_EVENT, CalendarRecordListEvent.class).observe(getViewLifecycleOwner(), new Observer<CalendarRecordListEvent>() {
            @Override

            public void onChanged(CalendarRecordListEvent setCalendarRecordList) {
                if (ValueUtils.isNotEmpty(setCalendarRecordList)) {
                    getCalendarRecordListEvent(setCalendarRecordList);
                }
            }
        });

    }

    /**
     * fromCode 1 triggers a full home refresh by posting UpdateHomeProgressEvent, which this
     * fragment observes itself. Every VIP update also re-evaluates the discount badge, which hides
     * it for subscribers.
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {
        if (updateVipInfoEvent.getFromCode() == 1) {
            LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
        }
        try {
            updateDiscount();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Refreshes only while payPosition is 0. It restarts the ring sequence, reloads reminder and
     * article data and re-evaluates the badge, each step in its own catch so one failure does not
     * stop the rest.
     */
    private void getUpdateHomeProgressEvent(UpdateHomeProgressEvent updateHomeProgressEvent) {
        if (payPosition == 0) {
            Timber.d("前台运行,更新今日数据 ");
            if (ValueUtils.isEmpty(homeForecastPeriodSpecialTips)) {
                homeForecastPeriodSpecialTips = SpecialTipsManager.getInstance().getHomeForecastPeriodSpecialTips();
            }
            try {
                startProgressView();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            try {
                getRemindRecordData();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            try {
                getRecommendArticleData();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            try {
                updateDiscount();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Back in the foreground, the ring sequence and discount badge are refreshed and message 10
     * starts the shake after 2000 ms. Going to the background clears the badge's view animation.
     */
    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
        if (ValueUtils.isNotEmpty(currentRunningForegroundEvent)) {
            Timber.d("getCurrentRunningForegroundEvent");
            if (currentRunningForegroundEvent.isCurrentRunningForeground()) {
                Timber.d("前台运行,更新今日数据 ");
                if (ValueUtils.isEmpty(homeForecastPeriodSpecialTips)) {
                    homeForecastPeriodSpecialTips = SpecialTipsManager.getInstance().getHomeForecastPeriodSpecialTips();
                }
                try {
                    startProgressView();
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    updateDiscount();
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    mHandler.sendEmptyMessageDelayed(10, 2000);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            } else {
                try {
                    clearShakeByPropertyAnim(ll_discount);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }
    }

    /**
     * Clears the view animation on the given layout; used before restarting the shake and when the
     * app goes to the background.
     */
    private void clearShakeByPropertyAnim(LinearLayout linearLayout) throws Throwable {
        linearLayout.clearAnimation();
    }

    /**
     * Type 1 clears the reminder title with message 6. Type 2 reloads home data with message 1 and
     * rechecks whether the current module now has a record for the home date. Other types are
     * ignored.
     */
    private void getModuleKeyOnClickEvent(ModuleKeyOnClickEvent moduleKeyOnClickEvent) throws Throwable {
        int type = moduleKeyOnClickEvent.getType();
        if (type == 1) {
            mHandler.sendEmptyMessage(6);
        } else {
            if (type == 2) {
                mHandler.sendEmptyMessage(1);
                try {
                    updateReminderModule();
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }
    }

    /**
     * Looks up the record module for moduleKey, using id 0 when the module is unknown, and asks
     * the local store for a record on the home date.
     */
    private void updateReminderModule() throws Throwable {
        String assignDay = DateTool.getDay3();
        try {
            if (Pai.getApplication().isShowToDayDataForHome()) {
                assignDay = DateTool.getDay3();
            } else {
                assignDay = Pai.getApplication().getDataAt();
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = null;
        try {
            CalendarPageRecordModule calendarPageRecordModuleByKey = OfflineBusinessManager.getInstance().getCalendarPageRecordModuleByKey(moduleKey);
            userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey(assignDay, String.valueOf(ValueUtils.isNotEmpty(calendarPageRecordModuleByKey) ? calendarPageRecordModuleByKey.getId() : 0));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        // An existing record clears the title with message 6; otherwise message 5 is sent without
        // a bean, so case 5 leaves the title text as it is.
        if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
            mHandler.sendEmptyMessage(6);
        } else {
            mHandler.sendEmptyMessage(5);
        }

    }

    /**
     * Only logs that the record list finished loading.
     */
    private void getCalendarRecordListEvent(CalendarRecordListEvent setCalendarRecordList) {
        Timber.d(" 日记记录数据获取完毕通知 ");
    }

    /**
     * Stores the selected tab. On tab 0 it reloads reminder, ring, articles, remote config and
     * badge, and for non-subscribers schedules message 8 to refresh the native ad after
     * MILLISECONDS × 1000 ms.
     */
    private void getTabPageSelectedEvent(TabPageSelectedEvent tabPageSelectedEvent) {
        payPosition = tabPageSelectedEvent.getPosition();
        Timber.d("TabPageSelectedEvent   " + tabPageSelectedEvent.getPosition());
        if (payPosition == 0) {
            try {
                getRemindRecordData();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            try {
                startProgressView();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            try {
                getRecommendArticleData();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            try {
                Pai.getApplication().getFirebaseRemoteConfig(getActivity());
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }


            try {
                updateDiscount();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            if (!Pai.getApplication().isEffectiveSubscription()) {
                mHandler.sendEmptyMessageDelayed(8, MILLISECONDS * 1000);
            }
        }
    }

    /**
     * Extends the last predicted cycle when today falls outside every predicted cycle. After
     * renumbering and saving the list, today's entry is looked up; if there is none, the last
     * cycle before today is taken and beforeDays is DateTool.getTowDateIsDay of its first day.
     * When that is below DEFAULT_CYCLE_MAX_DAY and the same measure of its last day exceeds 1, the
     * cycle is re-forecast from its first day with beforeDays as the new length.
     */
    private void updateCalendarDays() throws Throwable {
        updatePeriodId(Pai.getApplication().getAllPredictPeriodObjectList());
        OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(Pai.getApplication().getAllPredictPeriodObjectList());
        long todayTime = DateTool.getToDayTime();
        PeriodCalendarData todayPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        if (ValueUtils.isEmpty(todayPeriodCalendarData)) {
            PeriodObject lastPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(todayTime);
            long beforeDays = 0;
            if (ValueUtils.isNotEmpty(lastPeriodObject)) {
                List<PeriodCalendarData> periodCalendarDataList = lastPeriodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                    // The last and first entries of the previous cycle bound it; lastDayDate is
                    // the stored end of its menstruation, used for the period length.
                    PeriodCalendarData lastPeriodCalendarData = periodCalendarDataList.get(periodCalendarDataList.size() - 1);
                    PeriodCalendarData lastDayDate = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleCode(lastPeriodObject.getCode());
                    PeriodCalendarData lastPeriodStartCalendarData = periodCalendarDataList.get(0);
                    if (ValueUtils.isNotEmpty(lastPeriodCalendarData)) {
                        beforeDays = DateTool.getTowDateIsDay(lastPeriodStartCalendarData.getCode());
                        Timber.d("updateCalendarDays beforeDays " + beforeDays);
                    }
                    long towDateIsDay = DateTool.getTowDateIsDay(lastPeriodCalendarData.getCode());
                    Timber.d("updateCalendarDays towDateIsDay " + towDateIsDay);
                    if (beforeDays < Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY) {
                        Timber.d("updateCalendarDays beforeDays " + beforeDays);
                        PeriodObject periodObject = null;
                        if (ValueUtils.isNotEmpty(lastPeriodObject)) {
                            if (ValueUtils.isListNotEmpty(lastPeriodObject.getCalendarData())) {
                                //当前周期用户设置经期长度
                                int periodLength = Pai.getApplication().getDefaultPeriodLength();
                                // The period length is the cycle sequence of the recorded last
                                // menstruation day when one exists; otherwise the app default is
                                // used.
                                if (ValueUtils.isNotEmpty(lastDayDate)) {
                                    periodLength = lastDayDate.getCycleSequence();
                                    Timber.d("updateCalendarDays periodLength " + periodLength);
                                } else {
                                    Timber.d("updateCalendarDays periodLength " + periodLength);
                                }
                                // towDateIsDay must exceed 1 before re-forecasting; otherwise
                                // periodObject stays null and nothing is replaced.
                                if (towDateIsDay > 1) {
                                    Timber.d("updateCalendarDays towDateIsDay " + towDateIsDay);
                                    int newCycleMaxDay = (int) beforeDays;
                                    Timber.d("updateCalendarDays newCycleMaxDay " + newCycleMaxDay);
                                    periodObject = MenstrualCycleManager.getInstance().forecastPeriod((AppActivity) getAttachActivity(), lastPeriodStartCalendarData.getMyYear(),
                                            lastPeriodStartCalendarData.getMyMonth(), lastPeriodStartCalendarData.getMyDay(), newCycleMaxDay, false, periodLength);
                                }
                            }
                        }
                        if (ValueUtils.isNotEmpty(periodObject)) {
                            // Replacement order: delete the stored cycle, remove it from the
                            // in-memory list, save the new one, then clear the app's list and
                            // refill it from storage. The list is refilled in place rather than
                            // reassigned, so anyone holding the same list instance sees the
                            // update.
                            OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(lastPeriodObject.getCode(), false);
                            delAllPredictPeriodObjectByCode(lastPeriodObject.getCode());
                            OfflineBusinessManager.getInstance().saveAllPredictPeriodObject(periodObject);
                            Pai.getApplication().getAllPredictPeriodObjectList().clear();
                            List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                            if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                                Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Renumbers the predicted cycles in place. Each cycle gets periodId i + 1 and each day
     * cycleSequence j + 1, so the third day of the second cycle has periodId 2 and sequence 3.
     * Days after today get isTomorrow 1 and the rest 0.
     */
    private void updatePeriodId(List<PeriodObject> allPredictPeriodObjectList) {
        if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
            long todayTime = DateTool.getToDayTime();
            PeriodCalendarData togPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
            for (int i = 0; i < allPredictPeriodObjectList.size(); i++) {
                PeriodObject calendarRecordPeriodObject = allPredictPeriodObjectList.get(i);
                calendarRecordPeriodObject.setPeriodId(i + 1);
                List<PeriodCalendarData> periodCalendarDataList = calendarRecordPeriodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                    for (int j = 0; j < periodCalendarDataList.size(); j++) {
                        PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                        if (ValueUtils.isNotEmpty(periodCalendarData)) {
                            periodCalendarData.setCycleSequence(j + 1);

                            if (periodCalendarData.getCode() > todayTime) {
                                periodCalendarData.setIsTomorrow(1);
                            } else {
                                periodCalendarData.setIsTomorrow(0);
                            }
                            // A cycle is marked current when a day matches today's entry. This
                            // method only ever sets the flag true and never clears it.
                            if (ValueUtils.isNotEmpty(togPeriodCalendarData) && periodCalendarData.getCode() == togPeriodCalendarData.getCycleCode() && calendarRecordPeriodObject.getCode() == togPeriodCalendarData.getCode()) {
                                calendarRecordPeriodObject.setCurrentCycle(true);
                            }
                            // Every isPeriodExtension flag is reset to 0 on each pass;
                            // calculateDelayData sets the overdue ones again afterwards.
                            periodCalendarData.setIsPeriodExtension(0);
                        }
                    }
                }
            }

        }
    }

    /**
     * Removes only the first cycle whose code matches, then stops. An empty list or no match
     * leaves the list unchanged.
     */
    private void delAllPredictPeriodObjectByCode(Long dbCode) {
        if (ValueUtils.isListNotEmpty(Pai.getApplication().getAllPredictPeriodObjectList())) {
            for (int i = 0; i < Pai.getApplication().getAllPredictPeriodObjectList().size(); i++) {
                if (Pai.getApplication().getAllPredictPeriodObjectList().get(i).getCode() == dbCode) {
                    Pai.getApplication().getAllPredictPeriodObjectList().remove(i);
                    return;
                }
            }
        }
    }

    /**
     * 计算延迟数据
     */
    private void calculateDelayData() {
        // Flags overdue days when today is past every predicted cycle. The list is renumbered and
        // saved; if today has no entry, the last cycle before today and its start day are found,
        // and beforeDays is measured from that start.
        updatePeriodId(Pai.getApplication().getAllPredictPeriodObjectList());
        OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(Pai.getApplication().getAllPredictPeriodObjectList());
        long todayTime = DateTool.getToDayTime();
        PeriodCalendarData todayPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        if (ValueUtils.isEmpty(todayPeriodCalendarData)) {
            PeriodObject lastPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(todayTime);
            long beforeDays = 0;
            if (ValueUtils.isNotEmpty(lastPeriodObject)) {
                List<PeriodCalendarData> periodCalendarDataList = lastPeriodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {

                    PeriodCalendarData lastPeriodStartCalendarData = OfflineBusinessManager.getInstance().getPeriodObjectStartDateDataByCycleCode(lastPeriodObject.getCode(), Pai.getApplication().getAllPredictPeriodObjectList());
                    if (ValueUtils.isNotEmpty(lastPeriodStartCalendarData)) {
                        beforeDays = DateTool.getTowDateIsDay(lastPeriodStartCalendarData.getCode());
                        Timber.d("calculateDelayData beforeDays " + beforeDays);
                    }

                    if (beforeDays < Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY) {
                        Timber.d("calculateDelayData beforeDays " + beforeDays);
                        // Days from index defaultCycleLength onward are marked as extension when
                        // beforeDays exceeds that length and the cycle has more days: with length
                        // 28 and 33 days, indices 28–32, five days.
                        if (beforeDays > Pai.getApplication().getDefaultCycleLength() && periodCalendarDataList.size() > Pai.getApplication().getDefaultCycleLength()) {
                            PeriodCalendarData periodCalendarData;
                            for (int i = Pai.getApplication().getDefaultCycleLength(); i < periodCalendarDataList.size(); i++) {
                                periodCalendarData = periodCalendarDataList.get(i);
                                if (ValueUtils.isNotEmpty(lastPeriodObject)) {
                                    periodCalendarData.setIsPeriodExtension(1);
                                    Timber.d("calculateDelayData setIsPeriodExtension 1");
                                }
                            }
                        }
                        // The cycle is re-saved and the shared list reloaded whenever beforeDays
                        // is under the maximum, even if no day was flagged.
                        OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(lastPeriodObject.getCode(), false);
                        delAllPredictPeriodObjectByCode(lastPeriodObject.getCode());
                        OfflineBusinessManager.getInstance().saveAllPredictPeriodObject(lastPeriodObject);
                        Pai.getApplication().getAllPredictPeriodObjectList().clear();
                        List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                        if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                            Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                        }

                    }
                }

            }
        }

        // Looks up today's entry again after the reload and computes the extension length as
        // calendar size minus default cycle length (33 − 28 = 5); the result is only logged.
        PeriodObject lastPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(todayTime);
        PeriodCalendarData tomorrowCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        Timber.d("计算延期总天数");
        if (ValueUtils.isNotEmpty(lastPeriodObject) && ValueUtils.isNotEmpty(tomorrowCalendarData)) {
            if (tomorrowCalendarData.getCycleSequence() > Pai.getApplication().getDefaultCycleLength() && tomorrowCalendarData.getIsPeriodExtension() == 1) {
                Timber.d("计算延期总天数 calendarData size " + lastPeriodObject.getCalendarData().size());
                Timber.d("计算延期总天数  defaultCycleLength " + Pai.getApplication().getDefaultCycleLength());
                int periodExtensionDay = lastPeriodObject.getCalendarData().size() - Pai.getApplication().getDefaultCycleLength();
                Timber.d("计算延期总天数 :" + periodExtensionDay);
            }
        }

    }


    /**
     * 获取日历提醒记录信息
     */
    public void getRemindRecordData() throws Throwable {
        // Fetches the reminder for the home date and decides, through mHandler, whether its title
        // is shown. A successful response with a title stores title and moduleKey and checks the
        // local store for a record in that module on that date: an existing record sends message
        // 6, which clears the title, and no record sends message 5, which shows it. A missing
        // title, an exception or a failed request also sends 6.
        String assignDay = DateTool.getDay3();
        try {
            if (Pai.getApplication().isShowToDayDataForHome()) {
                assignDay = DateTool.getDay3();
            } else {
                assignDay = Pai.getApplication().getDataAt();
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        EasyHttpApiManager.getInstance().remindRecordDataApi(getAttachActivity(), new HttpCallback<HttpResponse<RemindRecordDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getRemindRecordData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<RemindRecordDataApi.Bean> result) {
                Timber.d("getRemindRecordData  onSucceed");
                // moduleKey is emptied at the start of every response, so a failed lookup never
                // reuses the previous key.
                moduleKey = "";
                Message message = new Message();
                try {
                    if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse()) && ValueUtils.isStrNotEmpty(result.getResponse().getTitle())) {
                        DateTool.getToDayTime();
                        // The date is recomputed inside the callback, so the record lookup uses
                        // the home date at the moment the response arrives.
                        String assignDay = DateTool.getDay3();
                        try {
                            if (Pai.getApplication().isShowToDayDataForHome()) {
                                assignDay = DateTool.getDay3();
                            } else {
                                assignDay = Pai.getApplication().getDataAt();
                                DateTool.dateToWeek2(assignDay).getTime();
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                        title = result.getResponse().getTitle();
                        moduleKey = result.getResponse().getModuleKey();
                        UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = null;
                        try {
                            CalendarPageRecordModule calendarPageRecordModuleByKey = OfflineBusinessManager.getInstance().getCalendarPageRecordModuleByKey(moduleKey);
                            userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey(assignDay, String.valueOf(ValueUtils.isNotEmpty(calendarPageRecordModuleByKey) ? calendarPageRecordModuleByKey.getId() : 0));
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }

                        if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                            message.what = 6;
                        } else {
                            // Only this path attaches the bean, which case 5 requires before it
                            // writes the title.
                            message.obj = result.getResponse();
                            message.what = 5;
                        }
                    } else {

                        message.what = 6;
                    }
                } catch (Throwable throwable) {
                    message.what = 6;
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

                mHandler.sendMessage(message);
            }

            @Override
            public void onFail(Exception e) {
                moduleKey = "";
                Timber.e("getRemindRecordData %s - onFail", ExceptionTool.getExceptionDetail(e));
                mHandler.sendEmptyMessage(6);
            }

        }, assignDay);
    }

    /**
     * Fetches the recommended-article count for the home date and stores it with
     * setExpertAdviceNum when present. Failures are only logged, and no view is touched here.
     */
    private void getRecommendArticleData() throws Throwable {
        String assignDay = DateTool.getDay3();
        try {
            if (Pai.getApplication().isShowToDayDataForHome()) {
                assignDay = DateTool.getDay3();
            } else {
                assignDay = Pai.getApplication().getDataAt();
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        EasyHttpApiManager.getInstance().getRecommendArticleData(this, new HttpCallback<HttpResponse<RecommendArticleDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getRecommendArticleData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<RecommendArticleDataApi.Bean> result) {
                Timber.d("getRecommendArticleData  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                        Integer num = result.getResponse().getNum();
                        Pai.getApplication().getExpertAdviceNum();
                        if (ValueUtils.isNotEmpty(num)) {
                            Pai.getApplication().setExpertAdviceNum(num);
                        }
                    }
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getRecommendArticleData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

        }, assignDay);
    }

    /**
     * Opens PaiGooglePayActivity2 through ActivityOperateManager with arguments 9 and −1 and the
     * given SKU id, but only for users without an effective subscription.
     */
    private void showVipPremium(int newUserDiscount) throws Throwable {
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        Timber.d("effectiveSubscription " + effectiveSubscription);
        if (!effectiveSubscription) {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(getActivity(), 9, -1, newUserDiscount);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Stops the countdown before the fragment is destroyed, so its ticks stop writing to views and
     * to the stored remaining time.
     */
    @Override
    public void onDestroy() {
        try {
            stopDiscountCountdown();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            ll_discount.clearAnimation();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        super.onDestroy();
    }

    /**
     * 开启折扣倒计时
     */
    private void startDiscountCountdown() {
        // Starts from the remaining seconds stored by the app; createTimer ignores the call while
        // a timer already exists.
        long discountLimitedTime = Pai.getApplication().getDiscountLimitedTime();
        try {
            createTimer(discountLimitedTime);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * 关闭折扣倒计时
     */
    private void stopDiscountCountdown() throws Throwable {
        // Cancelling and resetting to null together allow the next start to build a new timer.
        if (ValueUtils.isNotEmpty(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Counts down countDownTime seconds in 1-second ticks and stores each value back, so a later
     * timer resumes from it. When the timer ends it hides the badge and its digits and drops the
     * reference.
     */
    private void createTimer(long countDownTime) throws Throwable {
        secondsRemaining = countDownTime;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Each tick rounds up. With 3,725,400 ms left this gives 3,725 + 1 = 3,726
                        // s, which splits into 1 h, 126 s % 3600 → 2 min and 6 s, shown as 01, 02,
                        // 06.
                        secondsRemaining = (millisUntilFinished / 1000) + 1;
                        long hours = secondsRemaining / 3600;
                        long minutes = (secondsRemaining % 3600) / 60;
                        // secondsRemaining % 3600 % 60 equals secondsRemaining % 60, because 3600
                        // is a multiple of 60.
                        long remainingSeconds = secondsRemaining % 3600 % 60;
                        Pai.getApplication().updateDiscountLimitedTime(secondsRemaining);
                        tv_discount_countdown_h.setText(hours > 9 ? "" + hours : "0" + hours);
                        tv_discount_countdown_m.setText(minutes > 9 ? "" + minutes : "0" + minutes);
                        tv_discount_countdown_s.setText(remainingSeconds > 9 ? "" + remainingSeconds : "0" + remainingSeconds);

                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        secondsRemaining = 0;
                        try {
                            ll_discount.setVisibility(View.GONE);
                            tv_discount_countdown_s.setVisibility(View.GONE);
                            tv_discount_countdown_m.setVisibility(View.GONE);
                            tv_discount_countdown_h.setVisibility(View.GONE);
                            stopDiscountCountdown();
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Plays one combined pulse and wobble on the view over duration ms. Scale goes from 1 to
     * scaleSmall at 25%, holds scaleLarge from 50% to 75% and returns to 1, while rotation
     * alternates −/+ shakeDegrees every 10%. With 1500 ms and 12 degrees, each swing lasts 150 ms.
     * A null view returns before any message is queued.
     */
    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) throws Throwable {
        if (view == null) {
            return;
        }
        // 缩放与左右摇摆合并在同一个动画内完成
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder animator = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees),
                Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees),
                Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees),
                Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees),
                Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, animator);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    super.onAnimationEnd(animation);
                    // When the animation ends, message 18 is queued after 2500 ms and restarts it,
                    // so with 1500 ms animations the shake repeats every 4000 ms.
                    mHandler.sendEmptyMessageDelayed(18, 2500);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Returns the first entry whose getSkuList equals skuId, or null when the info or its list is
     * empty or nothing matches.
     */
    private SkuListData getSkuListData(PaySkuListInfo paySkuListInfo, int skuId) throws Throwable {
        if (ValueUtils.isNotEmpty(paySkuListInfo) && ValueUtils.isListNotEmpty(paySkuListInfo.getSkuListData())) {
            for (SkuListData skuListData : paySkuListInfo.getSkuListData()) {
                if (skuId == skuListData.getSkuList()) {
                    return skuListData;
                }
            }
        }
        return null;
    }


    /**
     * Main-thread dispatcher for UI work triggered by timers, bus events and network callbacks.
     * Codes: 1 reload home data, 5 show the reminder title, 6 clear it, 8 refresh the native ad,
     * 10 start the shake, 18 restart it, 32 load the ad. Because it overrides dispatchMessage, the
     * switch runs for every message, and a Runnable posted to this handler would not have its
     * callback run.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void dispatchMessage(@NonNull Message msg) {

            switch (msg.what) {
                case 1:
                    try {
                        // Reload order: reminder request, ring rebuild, then article count, each
                        // guarded on its own.
                        getRemindRecordData();
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                    try {
                        startProgressView();
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    try {
                        getRecommendArticleData();
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    break;

                case 5:

                    try {

                        // Only the message from getRemindRecordData carries the bean; the shown
                        // title comes from the field set there.
                        RemindRecordDataApi.Bean bean = (RemindRecordDataApi.Bean) msg.obj;
                        if (ValueUtils.isNotEmpty(bean)) {
                            tv_home_flag_mag.setText(title);

                        }
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                    break;

                case 6:
                    try {
                        // Clears both the stored module and the visible title, so the next
                        // reminder check starts from empty.
                        moduleKey = "";
                        title = "";
                        tv_home_flag_mag.setText("");
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    break;
                case 8:
                    try {
                        Timber.d("延时刷新原生广告,标签切换" + MILLISECONDS + "秒后刷新 clode entrance7");
                        // Refreshes the entrance7 native ad; exceptions are swallowed.
                        AdManager.getInstance().upDAteNativeAd("entrance7", true, 1, 1);
                    } catch (Throwable throwable) {

                    }
                    break;
                case 10:

                    try {
                        // The first shake after the 2000 ms delay; later repeats come from message
                        // 18.
                        startShakeByPropertyAnim(ll_discount, 0.9f, 1.1f, 12, 1500);
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                    break;

                case 18:
                    try {
                        // Clearing first ensures the old view animation is not left on the layout
                        // before the next shake starts.
                        clearShakeByPropertyAnim(ll_discount);
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    try {
                        startShakeByPropertyAnim(ll_discount, 0.9f, 1.1f, 12, 1500);
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                    break;

                case 32:
                    // Non-subscribers get the card made visible before the load, so the
                    // placeholder shows while it runs. Subscribers get an INVISIBLE card, which
                    // still keeps its space.
                    if (!Pai.getApplication().isEffectiveSubscription()) {
                        cv_fl_ads.setVisibility(View.VISIBLE);
                        try {
                            isShowMyAds("entrance7", Pai.getApplication().nativeAdIdHome, cv_fl_ads, fl_df_ad_load_flag, adContainerView,  1);
                        } catch (Throwable throwable) {
                            Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    } else {
                        cv_fl_ads.setVisibility(View.INVISIBLE);
                    }

                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Verifies the subscription on every resume. checkUserSubStatus ends in getUserData on most
     * paths; if it throws first, getUserData(null) is called directly so server state is still
     * refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            checkUserSubStatus();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            try {
                getUserData(null);
            } catch (Throwable throwable1) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable1));
            }
        }
        try {
            updateRedNum();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Requests user data, sending the billing purchase tokens or null. Subscription state, fee
     * flag and times from the response go to updateSubscriptionState; failures are only logged.
     */
    public void getUserData(List<String> purchaseTokenList) throws Throwable {
        EasyHttpApiManager.getInstance().getUserData(HomeFragment.this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    UserDataApi.Bean bean = result.getResponse();
                    if (ValueUtils.isNotEmpty(bean)) {
                        int isFeeUser = bean.getIsFeeUser();
                        long subscriptionExpiryTime = bean.getSubscriptionExpiryTime();
                        long subscriptionStartTime = bean.getSubscriptionStartTime();
                        String subscriptionState = bean.getSubscriptionState();
                        Timber.d("isFeeUser " + isFeeUser);
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds((subscriptionStartTime * 1000)));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds((subscriptionExpiryTime * 1000)));
                        Timber.d("subscriptionState " + subscriptionState);
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

        }, purchaseTokenList);
    }

    /**
     * Records expiry and start times converted from seconds to milliseconds, so 1,000 s becomes
     * 1,000,000 ms, then sets the unsubscribe flag by state. Grace period and canceled set it
     * true, expired and any unlisted state set it false, and unspecified, pending, active, paused
     * and on-hold leave it as it was.
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        boolean effectiveSubscription = true;
        Pai.getApplication().setExpiredSubscriptionTime((subscriptionExpiryTime * 1000));
        Pai.getApplication().setExpiredSubscriptionStartTime((subscriptionStartTime * 1000));
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            Timber.d("updateSubscriptionState 未指定订阅状态");

        } else {
            if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {

                Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
            } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {

                Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
            } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {

                Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
            } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {

                Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
                Pai.getApplication().setGooglePayUnsubscribe(true);
            } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {

                Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
            } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {

                Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
                Pai.getApplication().setGooglePayUnsubscribe(true);
            } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {

                Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
                Pai.getApplication().setGooglePayUnsubscribe(false);
            } else {
                Pai.getApplication().setGooglePayUnsubscribe(false);
            }
        }
        // isFeeUser 0 stores an effective subscription, 1 stores none and clears the unsubscribe
        // flag, and any other value stores none.
        switch (isFeeUser) {
            case 0: {
                effectiveSubscription = true;
                break;
            }
            case 1: {
                effectiveSubscription = false;
                Pai.getApplication().setGooglePayUnsubscribe(false);

                break;
            }
            default:
                effectiveSubscription = false;

        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
    }

    /**
     * When the billing client is ready, it queries subscription purchases. An OK result with
     * purchases is processed and its tokens sent with getUserData; an OK result with none sends
     * null; a non-OK result does nothing further. A missing or unready client also leads to
     * getUserData(null).
     */
    public void checkUserSubStatus() throws Throwable {
        if (ValueUtils.isNotEmpty(GooglePayManger.getInstance().getBillingClient()) && GooglePayManger.getInstance().getBillingClient().isReady()) {
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            final List<String> purchaseTokenList = new ArrayList<>();
                            for (Purchase purchase : list) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());
                                // An acknowledged purchase sets the local subscription flag at
                                // once, before the server confirms anything.
                                if (purchase.isAcknowledged()) {
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);

                                    String orderId = purchase.getOrderId();
                                    String purchaseToken = purchase.getPurchaseToken();
                                    String originalJson = purchase.getOriginalJson();
                                    String productId = "";
                                    if (ValueUtils.isStrNotEmpty(originalJson)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(originalJson);
                                            if (ValueUtils.isNotEmpty(jsonObject)) {
                                                // optString returns an empty string when productId
                                                // is absent, so the equals check below never
                                                // receives null.
                                                productId = jsonObject.optString("productId");
                                            }
                                        } catch (JSONException e) {

                                        }

                                    }

                                    Timber.d(" orderId " + orderId);
                                    Timber.d(" originalJson " + originalJson);
                                    Timber.d(" productId " + productId);
                                    Timber.d(" purchaseToken " + purchaseToken);

                                    purchaseTokenList.add(purchaseToken);
                                    SubscriptionPayCallBackEntity entity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                                    // Stored purchase details are reused only when their product
                                    // id matches. Otherwise the report carries product, order and
                                    // token with a zero price and empty strings, which
                                    // subscriptionPayCallBack does not persist.
                                    if (ValueUtils.isNotEmpty(entity) && productId.equals(entity.getProductId())) {
                                        subscriptionPayCallBack(
                                                entity.getProductId(),
                                                entity.getOrderId(),
                                                entity.getPriceAmountMicros(),
                                                entity.getPriceCurrencyCode(),
                                                entity.getBillingPeriod(),
                                                entity.getOfferTags(),
                                                entity.getToken()
                                        );
                                    } else {
                                        subscriptionPayCallBack(
                                                productId,
                                                orderId,
                                                0,
                                                "",
                                                "",
                                                "",
                                                purchaseToken
                                        );
                                        Timber.d("updateSubscriptionPayCallBack 为空");
                                    }
                                } else {
                                    // Unacknowledged purchases are acknowledged and reported
                                    // inside handlePurchase, and their tokens are not added to the
                                    // list sent with getUserData.
                                    try {
                                        // 未确认的订单需要手动确认
                                        handlePurchase(purchase, false);
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                            try {
                                // Runs after the loop, so the server receives every acknowledged
                                // token from this query in one request.
                                getUserData(purchaseTokenList);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                        Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品空", MineFragment.class.getName(), 1, "检测用户订阅商品失败");
                        try {
                            getUserData(null);
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                }
            });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
            try {
                getUserData(null);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Acts only on PURCHASED purchases. An unacknowledged one is acknowledged with its token; on
     * an OK result it logs success, marks the local subscription flag and reports the purchase as
     * checkUserSubStatus does. A null or failing result is logged and stops there. An already
     * acknowledged purchase only shows a success toast when isRestore is true.
     */
    public void handlePurchase(Purchase purchase, boolean isRestore) throws Throwable {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();


                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            if (billingResult == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                Timber.e("  onAcknowledgePurchaseResponse-> " + (billingResult == null ? "" : billingResult.getResponseCode()));
                                return;
                            }
                            String orderId = purchase.getOrderId();
                            String firebaseEventKey = HomeFragment.this.getClass().getName();

                            Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅--手动确认订阅-成功");

                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", orderId, firebaseEventKey, "", ""));
                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                            String productId = "";
                            try {
                                String originalJson = purchase.getOriginalJson();
                                if (ValueUtils.isStrNotEmpty(originalJson)) {
                                    JSONObject jsonObject = new JSONObject(originalJson);
                                    productId = jsonObject.optString("productId");
                                    Timber.d("originalJson productId " + productId);
                                }
                            } catch (Throwable throwable) {

                            }


                            // Same product-id match rule as in checkUserSubStatus: full stored
                            // details when the ids agree, a zero-price report otherwise.
                            SubscriptionPayCallBackEntity entity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                            if (ValueUtils.isNotEmpty(entity) && productId.equals(entity.getProductId())) {
                                subscriptionPayCallBack(
                                        entity.getProductId(),
                                        entity.getOrderId(),
                                        entity.getPriceAmountMicros(),
                                        entity.getPriceCurrencyCode(),
                                        entity.getBillingPeriod(),
                                        entity.getOfferTags(),
                                        entity.getToken()
                                );
                            } else {
                                subscriptionPayCallBack(
                                        productId,
                                        purchase.getOrderId(),
                                        0,
                                        "",
                                        "",
                                        "",
                                        purchase.getPurchaseToken()
                                );
                                Timber.d("updateSubscriptionPayCallBack 为空");
                            }

                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                });
            } else {

                Timber.e("  isAcknowledged->已确认");
                if (isRestore) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }

    /**
     * Reports a subscription to the server. Details are saved locally first only when offerTags is
     * non-empty and the price is positive, so a zero-price report leaves earlier saved full
     * details in place. On success the saved details are cleared and message 8 refreshes the
     * native ad; on failure they stay stored.
     */
    private void subscriptionPayCallBack(
            String productId,
            String orderId,
            long priceAmountMicros,
            String priceCurrencyCode,
            String billingPeriod,
            String offerTags,
            String token
    ) {
        Timber.d(
                " 订阅商品id " + productId +
                        "\n谷歌订阅订单id " + orderId +
                        "\n支付金额（单位：微分) " + priceAmountMicros +
                        "\n支付金额货币代码 " + priceCurrencyCode +
                        "\n计费周期 " + billingPeriod +
                        "\n基础方案和优惠的tag " + offerTags +
                        "\n购买令牌 " + token

        );
        Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
        if (ValueUtils.isStrNotEmpty(offerTags) && priceAmountMicros > 0) {
            SubscriptionPayCallBackEntity entity =
                    new SubscriptionPayCallBackEntity(
                            productId,
                            orderId,
                            priceAmountMicros,
                            priceCurrencyCode,
                            billingPeriod,
                            offerTags,
                            token
                    );
            Pai.getApplication().setSubscriptionPayCallBackEntity(entity, Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
        }

        EasyHttpApiManager.getInstance().subscriptionPayCallBack(HomeFragment.this, new HttpCallback<HttpResponse<SubscriptionPayCallBackApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("subscriptionPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SubscriptionPayCallBackApi.Bean> result) {
                Timber.d("subscriptionPayCallBack  onSucceed");
                Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
                Pai.getApplication().setSubscriptionPayCallBackEntity(null, Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                try {
                    Message message = new Message();
                    message.obj = token;
                    message.what = 8;
                    mHandler.sendMessage(message);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("subscriptionPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

        }, productId, orderId, priceAmountMicros, priceCurrencyCode, billingPeriod, offerTags, token);

    }

    /**
     * Loads a banner into adContainerView with PriceType.M and argument 2. The listener acts only
     * on fills: it shows the card, hides the placeholder and reports the first fill, using the
     * same counters as isShowMyAds.
     */
    private void showBanner() throws Throwable {
        AppAdBannerManager bannerManager = AdManager.getInstance().getBannerManager();
        bannerManager.setAppBannerAdListener(new AppAdBannerManager.AppBannerAdListener() {
            @Override
            public void fetchAdSuccess(String keyName, String BannerAdId) {
                try {
                    loadAdSuccessNumBanner++;
                    if (ValueUtils.isNotEmpty(cv_fl_ads)) {
                        cv_fl_ads.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }
                    adContainerView.setVisibility(View.VISIBLE);
                    // The counters are not reset here, so the first-fill report depends on
                    // whatever isShowMyAds last reset them to.
                    if (loadAdSuccessNumBanner <= 1) {

                        Pai.getApplication().updateFirebaseEvent("banner_req_success", "banner_req_success", "banner填充成功", HomeFragment.class.getName(), 1, "banner填充成功");
                        try {
                            timestampTryShowBanner = new Date().getTime();

                            Pai.getApplication().updateFirebaseEvent("banner_try_show", "banner_try_show", "banner用户尝试展示", HomeFragment.class.getName(), 1, "banner用户尝试展示");
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void fetchAdError(String keyName, String BannerAdId, String admobError) {
            }

            @Override
            public void showAdMobSuccess(String keyName, String BannerAdId) {

            }

            @Override
            public void showAdMobError(String keyName, String BannerAdId) {
            }

            @Override
            public void userOnClickAd(String KeyName, String BannerAdId) {

            }

            @Override
            public void closeAd(String KeyName, String BannerAdId) {
            }

            @Override
            public void onPaidEvent(String adId, String mediationPlacementId, Bundle bundle, String network) {
            }

        });
        bannerManager.loadAd(adContainerView, getActivity(), PriceType.M, 2);
    }

    /**
     * Requests an interstitial from the add-log button: logs the request, replaces the shared
     * manager's listener and shows the ad. Every callback resets isShowInterstitialAd. Any
     * exception is swallowed, so the navigation that follows in the click handler still runs.
     */
    private void loadInterstitialAdSynchronization() {
        Timber.d("  InterstitialAd  加载插屏广告 ");
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req", "interstitial_req", "用户请求插页广告", HomeFragment.class.getName(), 1, "用户请求插页广告");
            try {
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable throwable) {
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {

                @Override
                public void fetchAdSuccess(String keyName, boolean isShowAd, boolean isNewLoad, String interstitialAdId) {
                    Timber.d("  InterstitialAd  fetchAdSuccess 拉取成功  " + keyName + " isNewLoad " + isShowAd);
                    isShowInterstitialAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "插页广告填充成功", HomeFragment.class.getName(), 1, "插页广告填充成功");

                }

                @Override
                public void fetchAdError(String keyName, String interstitialAdId, boolean isShowAd, String admobError) {
                    isShowInterstitialAd = false;
                    Timber.d("  InterstitialAd  fetchAdError 拉取失败  " + keyName);
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "插页广告填充失败", HomeFragment.class.getName(), 1, "插页广告填充失败");
                }

                @Override
                public void showAdMobSuccess(String keyName, String interstitialAdId) {
                    isShowInterstitialAd = false;
                    Timber.d("  InterstitialAd  showAdMobSuccess 展示成功  " + keyName);
                    // A successful show records the ad count and time and turns off the add-log ad
                    // switch, so the next add-log click skips the ad.
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    Pai.getApplication().updateHOME_ADD_LOG_SHOW_AD(false);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "插页广告展示成功", HomeFragment.class.getName(), 1, "插页广告展示成功");
                }

                @Override
                public void showAdMobError(String keyName, String interstitialAdId) {
                    isShowInterstitialAd = false;
                    Timber.d("  InterstitialAd  showAdMobError 展示失败 " + keyName);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "插页广告展示失败", HomeFragment.class.getName(), 1, "插页广告展示失败");
                }

                @Override
                public void closeAd(String keyName, String interstitialAdId) {
                    isShowInterstitialAd = false;
                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                    // Closing the ad preloads the next interstitial under this fragment's class
                    // name.
                    Pai.getApplication().preloadingInterstitialAd(HomeFragment.class.getName());
                    Pai.getApplication().updateFirebaseEvent("interstitial_closure", "interstitial_closure", "插页广告-点击关闭按钮", HomeFragment.class.getName(), 1, "插页广告-点击关闭按钮");
                }

                @Override
                public void onAdClicked(String adName, String interstitialAdId) {
                }

                @Override
                public void onPaidEvent(String adId, String mediationPlacementId, Bundle bundle, boolean isNewLoad, String network) {
                }

            });
            showInterstitial(getActivity());
        } catch (Throwable throwable) {

        }
    }

    /**
     * Shows the manager's interstitial when a manager exists, then clears isShowInterstitialAd
     * straight away, whatever the ad callbacks do later.
     */
    public void showInterstitial(Activity mContext) throws Throwable {
        AppInterstitialAdManager interstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(interstitialAdManager)) {
            interstitialAdManager.showInterstitial(mContext);
        }
        isShowInterstitialAd = false;

    }
}
