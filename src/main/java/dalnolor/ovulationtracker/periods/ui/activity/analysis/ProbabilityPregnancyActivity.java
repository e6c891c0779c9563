/*
 * Shows a per-day chance-of-pregnancy estimate for the current menstrual cycle as a line chart and
 * text, and locks the detailed reading behind either a rewarded video or a subscription. initData
 * schedules delayed handler messages that fetch remote config, build pregnancyOddsDayList from the
 * cycle's calendar data in initPregnancyOdds, and log analytics. That list feeds the chart, the
 * date strip and the description text, which all share one window rule based on
 * isPregnancyOddsWeek and cycleSequenceToDay. Unlocking goes through loadRewardedAd, whose
 * listener flags decide in closeAd whether the reward was earned, or through the pay page. A
 * sign-in chain (sign-in result, device bind, purchase query, user-data request) ends in
 * updateSubscriptionState, which can unlock everything and recompute the odds. Leaving via the
 * title bar shows an interstitial to non-subscribers and finishes only once that ad closes or
 * fails.
 */
package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.center.blurview.ShapeBlurView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.PregnancyOddsDay;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.GooglePayGoodsListItem;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.ProductPayCallBack;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateHomeProgressEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.adapter.MenstrualCycleStartDateListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.ChancePregnancyCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.ui.view.CustomMarkerView;
import dalnolor.ovulationtracker.periods.ui.view.GridViewInScrollView;
import dalnolor.ovulationtracker.periods.ui.view.MyLineChart;
import dalnolor.ovulationtracker.periods.ui.view.MyLineChartRenderer;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 怀孕几率分析
 */
public class ProbabilityPregnancyActivity extends AppActivity implements OnChartValueSelectedListener{
    /**
     * Holds one entry per day of the current cycle, in calendar order, each pairing the day's
     * PeriodCalendarData with its estimated rate. initPregnancyOdds clears and refills it, and the
     * chart data, marker, axis labels and date strip all index into it by position, so its order
     * must stay the same as the calendar data's order.
     */
    private List<PregnancyOddsDay> pregnancyOddsDayList = new ArrayList<>();
    private TextView tv_pregnancy_odds_current_cycle, tv_pregnancy_odds_description, tv_pregnancy_odds_flag,
            tv_pregnancy_odds_today, tv_pregnancy_odds_tomorrow, tv_pregnancy_odds_view_case, tv_gv_pregnancy_odds_analysis_article,
            tv_gv_pregnancy_odds_analysis_helpful_num;
    private RelativeLayout rl_pregnancy_odds_today, fl_pregnancy_odds_unlock_premium;
    private LinearLayout ll_pregnancy_odds_add_cycle,  ll_pregnancy_odds_unlock, tv_chart_markers, ll_gv_pregnancy_odds_analysis_article,
            ll_gv_pregnancy_odds_analysis_helpful;
    /**
     * Upper bound for the left Y axis, read only when the week window is active.
     * updatePregnancyOddsLineChart sets it to 60 when a maximum rate was found and to 75
     * otherwise. The full-cycle chart ignores it and uses a fixed 100.
     */
    float maxYNumPregnancyOdds = 70;
    /**
     * Largest positive rate in the charted window, as found by Collections.max in
     * updatePregnancyOddsLineChart.
     */
    private Comparable maxPregnancyOddsFillContent;
    private GridViewInScrollView gv_pregnancy_odds;
    private MenstrualCycleStartDateListAdapter pregnancyOddsListAdapter;
    private List<String> pregnancyOddsStartDateList;
    private MyLineChart pregnancyOddsLineChart;
    private ShapeBlurView pregnancy_odds_blur;
    private ImageView iv_default_pregnancy_odds, iv_pregnancy_odds_read_article, iv_pregnancy_odds_unlock_ad;
    private String title, key;
    private int fromCode;
    private boolean isPregnancyOddsWeek = false;
    /**
     * 1-based cycle sequence of today's entry, found by matching each calendar day's code against
     * DateTool.getToDayTime(). It stays 0 when today is not in the calendar data, and 0 turns off
     * both the today/tomorrow readout and the 7-day window.
     */
    int cycleSequenceToDay = 0;
    /**
     * Today's rate rounded half-up to one decimal, e.g. 64.56 becomes 64.6. It is shown in the
     * today label and written into the unlocked description text by updateUnlockPregnancyOdds.
     */
    float pregnancyOddsToday = 0;
    /**
     * Rate of the entry after today, taken without rounding. It is only set when that index lies
     * inside the loop window of initPregnancyOdds.
     */
    float pregnancyOddsTomorrow = 0;
    /**
     * Text for the first day of the cycle, built from the month-name array and the '|' and '@'
     * placeholders of the mont_days string. It is used in the 'current cycle started at' line.
     */
    String pregnancyOddsCycleDate = "";
    /**
     * Id of the analysis article to open. 0 means none is known, and the article row's click
     * handler then does nothing.
     */
    int pregnancyOddsAnalysisArticleId = 0;
    /**
     * Becomes true only in onUserEarnedReward. closeAd reads it to choose between unlocking and
     * showing the 'watch the full ad' dialog, and most other rewarded-ad callbacks reset it to
     * false.
     */
    private boolean isRewardedVideoStarted = false;
    /**
     * Whether a fill that arrives should still be played. loadRewardedAd sets it true; the timeout
     * message 10 or any terminal ad callback sets it false, so a fill that comes late is not
     * shown.
     */
    public boolean isShowRewardedAd = true;
    /**
     * Set when a rewarded fill was actually shown. The timeout message 10 gives up only while this
     * is still false.
     */
    public boolean isLoadSuccessRewardedAd = false;
    String language = "en";
    /**
     * Discount passed to the pay page for users who cancelled. showPayPage2 reads it from
     * PaySkuListInfo, and showPayPage uses it only when it is above 0.
     */
    private int discountForCanceledUser = 0;
    private  List<GooglePayGoodsListItem> googlePayGoodsListItemList = new ArrayList<>();
    private  BaseMsgDialog baseMsgDialog, baseMsgDialogAds;
    private ChancePregnancyCaseDialog chancePregnancyCaseDialog;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_probability_pregnancy;
    }

    @Override
    protected void initView() {
        pregnancyOddsLineChart = findViewById(R.id.lc_pregnancy_odds);
        gv_pregnancy_odds= (GridViewInScrollView)findViewById(R.id.gv_pregnancy_odds);
        tv_pregnancy_odds_current_cycle = findViewById(R.id.tv_pregnancy_odds_current_cycle);
        tv_pregnancy_odds_description = findViewById(R.id.tv_pregnancy_odds_description);
        tv_pregnancy_odds_flag = findViewById(R.id.tv_pregnancy_odds_flag);
        rl_pregnancy_odds_today = findViewById(R.id.rl_pregnancy_odds_today);
        tv_pregnancy_odds_today = findViewById(R.id.tv_pregnancy_odds_today);
        tv_pregnancy_odds_tomorrow = findViewById(R.id.tv_pregnancy_odds_tomorrow);
        tv_chart_markers = findViewById(R.id.tv_chart_markers);
        fl_pregnancy_odds_unlock_premium = findViewById(R.id.fl_pregnancy_odds_unlock_premium);
        pregnancy_odds_blur = findViewById(R.id.pregnancy_odds_blur);
        iv_default_pregnancy_odds = findViewById(R.id.iv_default_pregnancy_odds);
        iv_pregnancy_odds_read_article = findViewById(R.id.iv_pregnancy_odds_read_article);
        ll_pregnancy_odds_unlock = findViewById(R.id.ll_pregnancy_odds_unlock);
        ll_gv_pregnancy_odds_analysis_article = findViewById(R.id.ll_gv_pregnancy_odds_analysis_article);
        tv_gv_pregnancy_odds_analysis_article = findViewById(R.id.tv_gv_pregnancy_odds_analysis_article);
        ll_gv_pregnancy_odds_analysis_helpful = findViewById(R.id.ll_gv_pregnancy_odds_analysis_helpful);
        tv_gv_pregnancy_odds_analysis_helpful_num = findViewById(R.id.tv_gv_pregnancy_odds_analysis_helpful_num);
        iv_pregnancy_odds_unlock_ad = findViewById(R.id.iv_pregnancy_odds_unlock_ad);
        ll_pregnancy_odds_add_cycle = findViewById(R.id.ll_pregnancy_odds_add_cycle);
        tv_pregnancy_odds_view_case = findViewById(R.id.tv_pregnancy_odds_view_case);
        // Listeners are attached only after every view field above is assigned, because several
        // click handlers reach other views through these fields.
        initEvent();
    }

    /**
     * Wires all click handlers on the page. Each navigation or reporting step runs in its own try
     * block, so a failure in one step, such as the analytics post, does not stop the steps after
     * it.
     */
    private void initEvent() {
        tv_pregnancy_odds_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ChancePregnancyCaseDialog();
            }
        });
        ll_gv_pregnancy_odds_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The id comes from updatePregnancyOddsDescriptions or from the article-by-tag
                // request. Until one of them has run, taps on the article row are ignored.
                if(pregnancyOddsAnalysisArticleId > 0) {
                    // 分析报告文章
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(ProbabilityPregnancyActivity.this, "", pregnancyOddsAnalysisArticleId, true, true, 34);
                    }catch (Throwable e){
                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, pregnancyOddsAnalysisArticleId, 6));
                    }catch (Throwable e){
                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        iv_pregnancy_odds_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Stores the read flag for this key first and then redraws the icon from that
                // stored flag. The two calls must stay in this order for the icon to show the new
                // state.
                try {
                    setLOOKAnalysisArticle("iv_pregnancy_odds_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_odds_read_article, "iv_pregnancy_odds_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Opens a fixed article id rather than the tag-based one held in
                    // pregnancyOddsAnalysisArticleId. The click report below uses the same fixed
                    // id.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(ProbabilityPregnancyActivity.this, "", 154, true, true, 35);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 154, 6));
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Stores the reminder key, posts the tab-page event and closes this page. Any
                // exception in this chain skips the remaining steps, including finish().
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_odds_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_pregnancy_odds_unlock();
            }
        });
        // An empty click listener makes the blur overlay take the taps, so touches on the locked
        // area do not reach the chart beneath it.
        pregnancy_odds_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });
        pregnancy_odds_blur.refreshView(ShapeBlurView.build(this).setBlurMode(0)
                .setCornerRadius(0, 50)
                .setBorderWidth(20)
                .setBorderColor(R.color.white));
        // The title-bar back arrow exits at once only for subscribers. Everyone else goes through
        // loadInterstitialAdSynchronization, which calls exitPage only once the interstitial
        // closes or fails to show. The hardware back key in onKeyDown skips the ad entirely.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                OnTitleBarListener.super.onLeftClick(titleBar);
                if(!Pai.getApplication().isEffectiveSubscription()) {
                    //加载广告，关闭广告后才能返回
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                }else {
                    exitPage();
                }
            }
        });
    }

    /**
     * Reads title, key and fromCode from the launching intent. fromCode defaults to -1 and is
     * later spliced into analytics page names; key decides whether an interstitial is preloaded
     * for the exit.
     */
    @Override
    protected void initData() {
        initLiveEventBus();
        getTitleBar().setLineVisible(false);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        fromCode = intent.getIntExtra("fromCode", -1);

        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }
        try {
            language = AppTool.getLanguage();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        // The delays fix the startup order on the main thread: remote config (21) at 30 ms, the
        // odds computation (24) at 40 ms, and the analytics events (20) at 1 s.
        mHandler.sendEmptyMessageDelayed(20, 1000);
        mHandler.sendEmptyMessageDelayed(21, 30);
        mHandler.sendEmptyMessageDelayed(24, 40);

        // Preloading starts only for non-subscribers whose chart key allows ads, so the
        // interstitial used on exit may already be filled by then. Any failure here is swallowed.
        try {
            if(!Pai.getApplication().isEffectiveSubscription()) {
                if(Pai.getApplication().isChartsShowAdsByChartsKey(key)) {
                    Timber.e("进入分析页面，预加载插页");
                    Pai.getApplication().preloadingInterstitialAd(getClass().getName());
                }
            }
        }catch (Throwable e){
        }

        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g02", 0);
    }
    /**
     * Builds the dialog once and reuses it, but re-applies its text and listeners on every call.
     * Both unlock buttons end in ll_pregnancy_odds_unlock. The article link does the same as
     * iv_pregnancy_odds_read_article but refreshes the icon inside the dialog.
     */
    private void ChancePregnancyCaseDialog() {
        if(chancePregnancyCaseDialog == null) {
            this.chancePregnancyCaseDialog = new ChancePregnancyCaseDialog(this);
        }
        chancePregnancyCaseDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));
        chancePregnancyCaseDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                chancePregnancyCaseDialog.dismiss();
                ll_pregnancy_odds_unlock();
            }
        })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        chancePregnancyCaseDialog.dismiss();
                        ll_pregnancy_odds_unlock();
                    }
                }).setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        try {
                            setLOOKAnalysisArticle("iv_pregnancy_odds_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            updateLOOKAnalysisArticle(chancePregnancyCaseDialog.getIv_pregnancy_odds_read_article(), "iv_pregnancy_odds_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            ActivityOperateManager.getInstance().startArticleDetailActivity(ProbabilityPregnancyActivity.this, "", 154, true, true, 35);
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 154, 6));
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                    }
                }).setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        chancePregnancyCaseDialog.dismiss();
                    }
        });

        try {
            updateLOOKAnalysisArticle(chancePregnancyCaseDialog.getIv_pregnancy_odds_read_article(), "iv_pregnancy_odds_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        // Button choice: an already unlocked feature hides both buttons; ad-unlock mode for
        // 'pregnancy_odds' shows only the left one; otherwise only the right one shows. Both still
        // lead to the same ll_pregnancy_odds_unlock call, which picks ad or pay page.
        if(Pai.getApplication().getUnlockPregnancyOdds()) {
            chancePregnancyCaseDialog.setVisibilityForRight(false);
            chancePregnancyCaseDialog.setVisibilityForLift(false);
        }else {
            if(Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")){
                chancePregnancyCaseDialog.setVisibilityForRight(false);
                chancePregnancyCaseDialog.setVisibilityForLift(true);
            }else {
                chancePregnancyCaseDialog.setVisibilityForRight(true);
                chancePregnancyCaseDialog.setVisibilityForLift(false);
            }
        }
        // show() is skipped while the dialog is already visible, so repeated taps only refresh its
        // content.
        if(!chancePregnancyCaseDialog.isShowing()) {
            chancePregnancyCaseDialog.setCancelable(true);
            chancePregnancyCaseDialog.setCanceledOnTouchOutside(false);
            chancePregnancyCaseDialog.show();
        }
    }

    /**
     * Logs the unlock tap to Firebase and the event-log bus, then picks the unlock path. The page
     * name reuses fromCode, so fromCode 3 yields 'probability_pregnancy_page_f03'.
     */
    private void ll_pregnancy_odds_unlock() {
        Pai.getApplication().updateFirebaseEvent("probability_pregnancy_page_g08","probability_pregnancy_page_g08", "怀孕几率分析-解锁 ", ProbabilityPregnancyActivity.class.getName(), 1,  "怀孕几率分析-解锁 ");
        try {
            String name = getClass().getName();
            String page = "probability_pregnancy_page_f0" + fromCode;
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("probability_pregnancy_page_g08", "怀孕几率分析-解锁 ", "怀孕几率分析-解锁 ", name, "8", page));
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        // A rewarded video is used when the remote switch for 'pregnancy_odds' allows ads;
        // otherwise the pay activity opens.
        if(Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")) {
            unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_ODDS);
        }else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 8, -1);
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
        }

    }

    /**
     * 解锁分析报告
     * @param key
     */
    private void unlockCycleTrends(String key){
        // Always shows the loading dialog while the rewarded ad loads. The key is carried into
        // closeAd to choose which feature to unlock. Failures are swallowed.
        try {
            loadRewardedAd(getMActivity(), true, key);
        }catch (Throwable e){

        }
    }


    /**
     * Main-thread handler created when the activity is constructed. Overriding dispatchMessage
     * routes every message through this switch. Codes sent in this class are 20, 21 and 24 from
     * initData, 10 as the rewarded-ad timeout, 1 after an empty purchase query, and 6 to show the
     * loading dialog. Each case catches its own errors so one failure does not end the switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            try {
                switch (msg.what) {
                    // Reached when the purchase query returns no purchases: posts the
                    // article-status event, and updateVipData(false) then unlocks nothing.
                    case 1:
                        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                        try {
                            updateVipData(false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 24:
                        try {
                            initPregnancyOdds();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 20:
                        try {
                            updateFirebaseEvent();
                        } catch (Throwable e) {
                        }
                        break;

                    case 19:
                        try {
                            showPayPage2();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 21:
                        Pai.getApplication().getFirebaseRemoteConfig(ProbabilityPregnancyActivity.this);
                        break;
                    case 22:
                        try {
                            checkUserSubStatus();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    // Rewarded-ad timeout. If no fill was shown in time, stop playing any late
                    // fill, set the manager's preloading flag, drop this page's listener, close
                    // the loading dialog and explain through showAdsFlag. If a fill was already
                    // shown, nothing happens.
                    case 10:
                        try {
                            if(!isLoadSuccessRewardedAd) {
                                isShowRewardedAd = false;
                                try {
                                    AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                                }
                                try {
                                    AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                                }
                                hideLoading(false, null);
                                try {
                                    showAdsFlag();
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        }catch (Throwable e){

                        }
                        break;
                    case 5:
                        hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                            @Override
                            public void finishDownTimerDismissDialog() {
                            }
                        });
                        break;
                    case 6:
                        showLoading(ProbabilityPregnancyActivity.this, getString(R.string.loading_data_str));
                        break;
                    // Marks the feature unlocked and redraws the description and overlay with the
                    // current today value. The purchase flag is only read for the debug line.
                    case 15:
                        Timber.d("googlePayPurchaseSuccess " + Pai.getApplication().getGooglePayPurchaseSuccess(Pai.getApplication().ANALYSIS_REPORT_01));
                        Pai.getApplication().setUnlockPregnancyOdds(true);
                        try {
                            updateUnlockPregnancyOdds(pregnancyOddsToday);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    // Proceeds only when both the day list and the goods list are non-empty; the
                    // empty if-bodies exist so the else branches can return early. If reading the
                    // first item's price throws, the views stay as they are.
                    case 16:
                        if(ValueUtils.isListNotEmpty(pregnancyOddsDayList)){

                        }else {
                            return;
                        }
                        if(ValueUtils.isListNotEmpty(googlePayGoodsListItemList)){

                        }else {
                            return;
                        }
                        try {
                            googlePayGoodsListItemList.get(0).getOriginalPrice();
                            iv_default_pregnancy_odds.setVisibility(View.GONE);
                            tv_pregnancy_odds_current_cycle.setVisibility(View.VISIBLE);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                }
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
        }
    };

    /**
     * Reports two Firebase events, a fixed page event and one keyed by fromCode, then mirrors the
     * keyed one to the event-log bus. With the default fromCode -1 the key becomes
     * 'probability_pregnancy_page_f0-1'.
     */
    private void updateFirebaseEvent() throws Throwable {
        String key2 = "probability_pregnancy_page_f0"+fromCode;
        String eventName = "分析报告"+fromCode;
        Pai.getApplication().updateFirebaseEvent("probability_pregnancy_page", "probability_pregnancy_page", "分析报告", ProbabilityPregnancyActivity.class.getName(), 1,  "分析报告");
        Pai.getApplication().updateFirebaseEvent( key2, key2, eventName, ProbabilityPregnancyActivity.class.getName(), 1,  eventName);

        try {
            String name = getClass().getName();
            String page = "probability_pregnancy_page_f0" + fromCode;
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent(key2, eventName, "", name, null, page));
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 支付界面
     * @throws Throwable
     */
    private void showPayPage2() throws Throwable {
        // Only entries with fromCode 3 or 4 may open the subscription page, and only when
        // PaiGooglePayActivity2 is not already on the activity stack, so the page is not stacked
        // twice. If the stack check throws, the flag stays false and the page may open.
        if(fromCode == 3 || fromCode == 4) {
            // 判断是否已经打开了订阅页面
            boolean isPaiGooglePayActivity2 = false;
            try {
                isPaiGooglePayActivity2 = ActivityManager.getInstance().isHandActivity(PaiGooglePayActivity2.class );
                Timber.d("isPaiGooglePayActivity2 是否已经打开了订阅页面 " + isPaiGooglePayActivity2);
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
            if (!isPaiGooglePayActivity2) {
                // The cancelled-user discount is refreshed before showPayPage reads it. A missing
                // PaySkuListInfo keeps the previous value, which is 0 at start.
                PaySkuListInfo paySkuListInfo = Pai.getApplication().getPaySkuListInfo();
                if(ValueUtils.isNotEmpty(paySkuListInfo)){
                    discountForCanceledUser = paySkuListInfo.getDiscountForCanceledUser();
                }
                try {
                    showPayPage();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    /**
     * 支付界面
     * @throws Throwable
     */
    private void showPayPage() throws Throwable {
        Timber.d("showPayPage showVipPremium订阅");
         // Two cases. A subscriber who has cancelled gets the pay page with a discount (the stored
         // value if above 0, else 1), after isShowGooglePayUnsubscribe may clear the shown flag. A
         // non-subscriber gets -1, and the shown flag is then set true for old users and false for
         // new ones. An active subscriber who has not cancelled gets nothing.
         boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        boolean oldUser = Pai.getApplication().isOldUser();
        Timber.d("showPayPage oldUser" + oldUser);
        // 取消订阅弹窗
        if (effectiveSubscription && googlePayUnsubscribe ) {
            Timber.d("showPayPage 取消订阅-弹窗90天优惠");
            try {
                isShowGooglePayUnsubscribe();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
            try {
                int discount = 1;
                if(discountForCanceledUser > 0){
                    discount = discountForCanceledUser;
                }
                showVipPremium(discount);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
        } else {
            if(!effectiveSubscription) {
                int discount = -1;
                Timber.d("showPayPage 丛其他渠道弹订阅" + discount);
                try {
                    showVipPremium(discount);
                    if (oldUser) {
                        Pai.getApplication().setGooglePayPageIsShow(true);
                        Timber.d("showPayPage 老用户，非安装当天 ");
                    } else {
                        Pai.getApplication().setGooglePayPageIsShow(false);
                        Timber.d("showPayPage 新用户，新安装当前 ");
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    /**
     * 订阅弹窗
     * @param discount
     * @throws Throwable
     */
    private void showVipPremium(int discount) throws Throwable {
        // 是否打开过订阅
        boolean googlePayPageIsShow = Pai.getApplication().IsShowGooglePayPage();
        // 取消订阅
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        // 是否有效的订阅
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        Timber.d("googlePayUnsubscribe " + googlePayUnsubscribe);
        Timber.d("effectiveSubscription " + effectiveSubscription);
        Timber.d("IsShowGooglePayPage " + googlePayPageIsShow);
        // Opens the pay page only when the user lacks a running subscription (none at all, or one
        // that is cancelled) and the page has not been shown yet. Example: an old non-subscriber
        // with the flag false sees it once; showPayPage then sets the flag, so the next call is
        // skipped. A new user keeps the flag false and sees it again.
        if (((effectiveSubscription && googlePayUnsubscribe) || (!effectiveSubscription)) && !googlePayPageIsShow) {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, -1, discount);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

    }

    /**
     * 取消订阅不足24小时时，允许再次显示订阅页面
     */
    private void isShowGooglePayUnsubscribe() throws Throwable {

        // Elapsed time since the cancellation is compared with 86400000 ms, one day. Example: a
        // cancellation 3 hours ago gives 10800000, which is inside the window, so the shown flag
        // is cleared and showVipPremium may open the page again. A stored time of 0 or one in the
        // future leaves the flag alone.
        long googlePayUnsubscribeTime = Pai.getApplication().getGooglePayUnsubscribeTime();
        long lastTime = 0;
        if (googlePayUnsubscribeTime > 0) {
            Date date = new Date();
            lastTime = date.getTime() - googlePayUnsubscribeTime;
        }
        if (lastTime > 0 && lastTime < 86400000L) {
            Timber.d("当前内");
            Pai.getApplication().setGooglePayPageIsShow(false);
        }
    }

    /**
     * 怀孕几率
     */
    private void initPregnancyOdds() throws Throwable {
        // Builds pregnancyOddsDayList in three passes: a base rate per day from its distance to
        // the period end and to the cycle end; an override for the days around ovulation, with
        // period days forced back to 3.2; and a shift that depends on how the period end compares
        // with the longest default period. It then fills the date strip, today/tomorrow values and
        // the views. The random parts give slightly different numbers on each run.
        try {
            long toDayTime = DateTool.getToDayTime();
            PeriodObject periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode2(toDayTime);
            int menstruationCycleDayDay = 0;
            int follicularCycleDayDay = 0;
            int ovulationCycleDayDay = 0;
            int lutealPhaseCycleDayDay = 0;
            String[] mont_days_english = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
            String mont_days = getResources().getString(R.string.mont_days);
            // 经期影响怀玉几率波动基础
            float pregnancyOddsPeriodBasis = 0.4f;
            // The random basis lies between 0.2 and 0.4 with two decimals, e.g. 0.31. It scales
            // the final adjustment per day of difference.
            pregnancyOddsPeriodBasis = Float.valueOf(makeRandom(pregnancyOddsPeriodBasis, 0.2f, 2).toString()) ;
            Timber.d("经期影响怀玉几率波动基础 " + pregnancyOddsPeriodBasis);
            if(ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())) {
                List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                // The first entry gives the cycle start text. The month is 1-based, so a month of
                // 0 would index outside the array and end the computation in the outer catch.
                PeriodCalendarData period = calendarData.get(0);
                PeriodCalendarData period2 = calendarData.get(calendarData.size() - 1);
                if(ValueUtils.isNotEmpty(period)){
                    pregnancyOddsCycleDate = mont_days.replace("|", "" + mont_days_english[period.getMyMonth() - 1]).replace("@", "" + period.getMyDay());
                }
                if(ValueUtils.isNotEmpty(period2)){
                    mont_days.replace("|", "" + mont_days_english[period2.getMyMonth() - 1]).replace("@", "" + period2.getMyDay());
                }
                // Finds today's sequence and the phase markers. The else-if chain gives each day
                // at most one role, checked in this order, and a later day with the same flag
                // overwrites an earlier one. Markers that never appear stay 0, and the formulas
                // below then treat them as sequence 0.
                for(PeriodCalendarData data : calendarData){
                    if(data.getCode() == toDayTime){
                        cycleSequenceToDay = data.getCycleSequence();
                        Timber.d("cycleSequenceToDay " + cycleSequenceToDay);
                    }
                    if(data.getIsFirstDayOfOvulationPeriod() == 1){
                        follicularCycleDayDay = data.getCycleSequence();
                    }else  if(data.getIsOvulationDay() == 1){
                        ovulationCycleDayDay = data.getCycleSequence();
                    }else  if(data.getIsEndDayOfOvulationPeriod() == 1){
                        lutealPhaseCycleDayDay = data.getCycleSequence();
                    }else   if(data.getIsEndDayOfPeriod() == 1){
                        menstruationCycleDayDay = data.getCycleSequence();
                    }
                }
            }
            if(ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())) {
                pregnancyOddsDayList.clear();
                List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                // Days from the sixth day after the period end up to the first ovulation-window
                // day share a total of 13.4; a gap of 0 or less uses divisor 1. Example: the
                // period ends on day 5 and the window opens on day 14, giving 14-5-6 = 3 and about
                // 4.467 per day.
                int pregnancyOddsMiddleDay = follicularCycleDayDay - menstruationCycleDayDay - 6;
                Timber.d("pregnancyOddsDay 经期结束第6天到排卵期的第一天间隔天数%s", pregnancyOddsMiddleDay);
                float pregnancyOddsMiddle = 13.4f; // 间隔总好怀孕几率
                Timber.d("pregnancyOddsDay 经期结束第6天到排卵期的第一天间隔好怀孕几率%s", pregnancyOddsMiddle);
                float pregnancyOddsFreeMiddleRate = pregnancyOddsMiddle / (pregnancyOddsMiddleDay > 0 ? pregnancyOddsMiddleDay : 1);
                Timber.d("pregnancyOddsDay 间隔每天的怀孕几率%s", pregnancyOddsFreeMiddleRate);
                // Likewise 23.1 is spread over the days from the end of the ovulation window up to
                // four days before the cycle length. Example: 28 days and a window ending on day
                // 15 give (28-4)-15 = 9 and about 2.567 per day.
                int pregnancyOddsCycleEnd = (calendarData.size() - 4) - lutealPhaseCycleDayDay;
                Timber.d("pregnancyOddsDay 间隔周期结束还有5天的间隔天数%s", pregnancyOddsCycleEnd);
                float pregnancyOddsCycleEnd2 = 23.1f; // 间隔总好怀孕几率
                Timber.d("pregnancyOddsDay 间隔周期结束还有5天的怀孕几率%s", pregnancyOddsCycleEnd2);
                float pregnancyOddsFreeMiddleRate2 = pregnancyOddsCycleEnd2 / (pregnancyOddsCycleEnd > 0 ? pregnancyOddsCycleEnd : 1);
                Timber.d("pregnancyOddsDay 间隔每天的怀孕几率%s", pregnancyOddsFreeMiddleRate2);
                float pregnancyRate = 0f;
                // pregnancyRate is declared outside the loop and not reset, so a day that matches
                // no branch keeps the previous day's value. With the period ending on day 5, days
                // 6 to 10 get 5.1, 5.4, 5.9, 6.5 and 15.6; in a 28-day cycle, days 23 to 27 get
                // 6.5, 5.7, 5.4, 5.3 and 5.1. The period-end branches are tested first, so they
                // win where the two ranges meet.
                for(int i = 0; i < calendarData.size(); i++){
                    PeriodCalendarData data = calendarData.get(i);
                    PregnancyOddsDay pregnancyOddsDay = new PregnancyOddsDay();
                    pregnancyOddsDay.setPeriodCalendarData(data);
                    if(data.getIsDayOfPeriod() == 1){ // 经期
                        pregnancyRate = 3.2f;
                    }else if(data.getCycleSequence() - menstruationCycleDayDay == 1){
                        pregnancyRate = 5.1f;
                    }else if(data.getCycleSequence() - menstruationCycleDayDay == 2){
                        pregnancyRate = 5.4f;
                    }else if(data.getCycleSequence() - menstruationCycleDayDay == 3){
                        pregnancyRate = 5.9f;
                    }else if(data.getCycleSequence() - menstruationCycleDayDay == 4){
                        pregnancyRate = 6.5f;
                    }else if(data.getCycleSequence() - menstruationCycleDayDay == 5){
                        pregnancyRate = 15.6f;
                    } else if(calendarData.size() - data.getCycleSequence() == 5){
                        pregnancyRate = 6.5f;
                    } else if(calendarData.size() - data.getCycleSequence() == 4){
                        pregnancyRate = 5.7f;
                    } else if(calendarData.size() - data.getCycleSequence() == 3){
                        pregnancyRate = 5.4f;
                    } else if(calendarData.size() - data.getCycleSequence() == 2){
                        pregnancyRate = 5.3f;
                    } else if(calendarData.size() - data.getCycleSequence() == 1){
                        pregnancyRate = 5.1f;
                    }else { // 中间自由区间
                        // 经期结束第 6 天起，基础怀孕几率为 13.1% ~ 15.6% 的随机值
                        if(data.getCycleSequence() < follicularCycleDayDay && data.getCycleSequence() > menstruationCycleDayDay + 5){
                           // Rates rise toward the ovulation window: a random base between 13.1
                           // and 15.6 plus the day's share. Example with 4.467 per day: day 12 has
                           // calendarDay1 = 12-5-5 = 2 and a share of 8.9 after half-up rounding,
                           // so a base of 14.2 yields 23.1.
                           int calendarDay1 = data.getCycleSequence() - menstruationCycleDayDay - 5;
                            if(calendarDay1 > 0){
                                Timber.d("pregnancyOddsDay 距离排卵期海运%s天", calendarDay1);
                                BigDecimal bigDecimal1 = new BigDecimal(calendarDay1 * pregnancyOddsFreeMiddleRate);
                                float pregnancyRateMiddle = (float) bigDecimal1.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                                pregnancyRate = 15.6f;
                                pregnancyRate = Float.valueOf(makeRandom(pregnancyRate, 13.1f, 1).toString()) + pregnancyRateMiddle;
                                Timber.d("pregnancyOddsDay pregnancyRate %s", pregnancyRate);
                            }
                        }else if(data.getCycleSequence() > lutealPhaseCycleDayDay && data.getCycleSequence() < calendarData.size() - 5){
                           // Rates fall toward the cycle end: a random base between 5.7 and 6.5
                           // plus a share that shrinks each day. Example with 28 days and 2.567
                           // per day: day 19 gives 28-5-19 = 4 and a share of 10.3; day 22 gives 1
                           // and a share of 2.6.
                           int calendarDay1 = calendarData.size() - 5 - data.getCycleSequence();
                            if(calendarDay1 > 0){
                                Timber.d("pregnancyOddsDay 距离周期结束还有%s天", calendarDay1);
                                BigDecimal bigDecimal1 = new BigDecimal(calendarDay1 * pregnancyOddsFreeMiddleRate2);
                                float pregnancyRateMiddle = (float) bigDecimal1.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                                pregnancyRate = 6.5f;
                                pregnancyRate = Float.valueOf(makeRandom(pregnancyRate, 5.7f, 1).toString()) + pregnancyRateMiddle;
                                Timber.d("pregnancyOddsDay pregnancyRate %s", pregnancyRate);
                            }
                        }
                    }
                    Timber.d("pregnancyRate " + pregnancyRate);
                    pregnancyOddsDay.setPregnancyRate(pregnancyRate);
                    pregnancyOddsDayList.add(pregnancyOddsDay);
                }
                if(ValueUtils.isListNotEmpty(pregnancyOddsDayList)){
                    for(PregnancyOddsDay day : pregnancyOddsDayList) {
                        PeriodCalendarData periodCalendarData = day.getPeriodCalendarData();
                        if(ValueUtils.isNotEmpty(periodCalendarData)){
                            // The second pass overrides the base rates for ovulation day, the five
                            // days before it and the four after it, e.g. ovulation on day 14 gives
                            // day 12 a rate of 60.3 and day 16 a rate of 58.0. The period check
                            // runs after these, so a period day always ends at 3.2 even inside
                            // that span.
                            if(periodCalendarData.getIsOvulationDay() == 1){
                                day.setPregnancyRate(68.2f);
                            }else if((ovulationCycleDayDay - periodCalendarData.getCycleSequence()) == 1){ // 排卵日-1  怀孕几率
                                day.setPregnancyRate(64.6f);
                            }else if((ovulationCycleDayDay - periodCalendarData.getCycleSequence()) == 2){ // 排卵日-2  怀孕几率
                                day.setPregnancyRate(60.3f);
                            } else if((ovulationCycleDayDay - periodCalendarData.getCycleSequence()) == 3){ // 排卵日-3  怀孕几率
                                day.setPregnancyRate(56.0f);
                            } else if((ovulationCycleDayDay - periodCalendarData.getCycleSequence()) == 4){ // 排卵日-4  怀孕几率
                                day.setPregnancyRate(40.9f);
                            } else if((ovulationCycleDayDay - periodCalendarData.getCycleSequence()) == 5){ // 排卵日-5  怀孕几率
                                day.setPregnancyRate(36.0f);
                            }else if((periodCalendarData.getCycleSequence() - ovulationCycleDayDay) == 1){ // 排卵日+1  怀孕几率
                                day.setPregnancyRate(63.3f);
                            }else if(( periodCalendarData.getCycleSequence() - ovulationCycleDayDay) == 2){ // 排卵日+2  怀孕几率
                                day.setPregnancyRate(58.0f);
                            } else if(( periodCalendarData.getCycleSequence() - ovulationCycleDayDay) == 3){ // 排卵日+3  怀孕几率
                                day.setPregnancyRate(44.9f);
                            } else if((periodCalendarData.getCycleSequence() - ovulationCycleDayDay) == 4){ // 排卵日+4  怀孕几率
                                day.setPregnancyRate(32.6f);
                            }
                            // 经期
                            if(periodCalendarData.getIsDayOfPeriod() == 1){
                                day.setPregnancyRate(3.2f);
                            }
                        }
                    }
                }
            }

            // Prepares the date-strip labels and reads today and tomorrow from the same window the
            // chart uses. Without the week flag the loop covers the whole cycle, but only today
            // and tomorrow are captured.
            if(ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                Resources resources = Pai.getApplication().getResources();
                String[] weekNames = resources.getStringArray(R.array.english_week_string_array);
                String mToday = getResources().getString(R.string.today_str);
                pregnancyOddsStartDateList = new ArrayList<>();
                int index = 0;
                int size = pregnancyOddsDayList.size();
                // Window rule shared with updatePregnancyOddsLineChart and
                // setPregnancyOddsChartData: start at today's index and stop after seven days when
                // more than seven remain. Example with 28 entries: today at 10 gives indexes 9 to
                // 15; today at 24 gives 23 to 27; today at 21, with exactly seven left, gives 20
                // to 27.
                if(isPregnancyOddsWeek && cycleSequenceToDay > 0)  {
                    index = cycleSequenceToDay - 1;
                    if(pregnancyOddsDayList.size() - cycleSequenceToDay > 7)  {
                        size = cycleSequenceToDay + 6;
                    }
                    Timber.d("未来7天 index  " + index);
                    Timber.d("未来7天 size  " + size);
                }
                for (int i = index; i < size; i++) {
                    try {
                        boolean isTodat = false;
                        // Today and tomorrow are read here, before the period-length adjustment
                        // further down, so these two values are the unadjusted rates.
                        if(i == cycleSequenceToDay - 1){
                            pregnancyOddsToday = pregnancyOddsDayList.get(i).getPregnancyRate();
                            pregnancyOddsToday = (float) new BigDecimal(pregnancyOddsToday).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            isTodat = true;
                        }else  if(i == cycleSequenceToDay){
                            pregnancyOddsTomorrow = pregnancyOddsDayList.get(i).getPregnancyRate();
                        }
                        if (isPregnancyOddsWeek) {
                            if (cycleSequenceToDay > 0) {
                                PeriodCalendarData periodCalendarData = pregnancyOddsDayList.get(i).getPeriodCalendarData();
                                if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                    // weekNames is indexed by getWeekFormCalendar, 0 for Sunday to
                                    // 6 for Saturday. Today's label uses the 'today' text instead
                                    // of the date.
                                    int week = getWeekFormCalendar(periodCalendarData.getMyYear(), periodCalendarData.getMyMonth(), periodCalendarData.getMyDay());
                                    String month = mont_days_english[periodCalendarData.getMyMonth() - 1];
                                    String startDate = mont_days.replace("|", "" + month).replace("@", "" + periodCalendarData.getMyDay());
                                    if(isTodat) {
                                        pregnancyOddsStartDateList.add(mToday + "\n" + weekNames[week]);
                                    }else {
                                        pregnancyOddsStartDateList.add(startDate + "\n" + weekNames[week]);
                                    }
                                }
                            }
                        }
                    }catch (Throwable e){
                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                    }
                }
            }

            // ydx is how many days the period end falls short of DEFAULT_PERIOD_LENGTH_MAX. Above
            // 10 adds ydx times the basis to rates over 10; below 10 subtracts it from rates over
            // 15; exactly 10 changes nothing. Example: ydx 12 and basis 0.3 add 3.6, so 68.2
            // becomes 71.8. With no period end found, menstruationCycleDayDay is 0 and ydx equals
            // the constant itself.
            int ydx  = Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MAX - menstruationCycleDayDay;
            Timber.d("pregnancyOddsDay 相比经期最长小 " + ydx);
            for(PregnancyOddsDay day : pregnancyOddsDayList) {
                float pregnancyRate = day.getPregnancyRate();
                float pOddsPeriodBasis = ydx * pregnancyOddsPeriodBasis;
                if(ydx > 10) { // 差值超过10天，较高的怀孕几率增大
                    Timber.d(" pregnancyOddsDay 怀孕几率增大 %s", pOddsPeriodBasis);
                    if(pregnancyRate > 10) {
                        day.setPregnancyRate(pregnancyRate + pOddsPeriodBasis);
                    }
                }else if(ydx < 10){ // 差值小于10天，较高的怀孕几率减小
                    Timber.d(" pregnancyOddsDay 怀孕几率减小 %s", pOddsPeriodBasis);
                    if(pregnancyRate > 15) {
                        day.setPregnancyRate(pregnancyRate - pOddsPeriodBasis);
                    }
                }
            }

        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        // The unlock button's icon follows the same remote switch as ll_pregnancy_odds_unlock: an
        // ad icon when the feature unlocks by video, a premium icon when it needs a subscription.
        if(Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")) {
            iv_pregnancy_odds_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else {
            iv_pregnancy_odds_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }
        // With data, the add-cycle prompt is hidden and the chart, strip and text are rebuilt. Any
        // exception in the chart step also skips the descriptions, because they share one try
        // block.
        if(ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
            try {
                ll_pregnancy_odds_add_cycle.setVisibility(View.GONE);
                iv_default_pregnancy_odds.setVisibility(View.VISIBLE);
                tv_pregnancy_odds_current_cycle.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
            try {
                updatePregnancyOddsLineChart();
                if (isPregnancyOddsWeek) {
                    if (cycleSequenceToDay > 0) {
                        updatePregnancyOddsWeekStartDate();
                    }
                }
                updatePregnancyOddsDescriptions(pregnancyOddsToday);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
        }else {
            // Without cycle data the page asks the user to add a cycle and shows the unlock button
            // only while the feature is locked.
            try {
                ll_pregnancy_odds_add_cycle.setVisibility(View.VISIBLE);
                iv_default_pregnancy_odds.setVisibility(View.VISIBLE);
                tv_pregnancy_odds_current_cycle.setVisibility(View.GONE);
                tv_pregnancy_odds_description.setText( R.string.pregnancy_odds_not_data_str);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
            try {
                if(Pai.getApplication().getUnlockPregnancyOdds()){
                    ll_pregnancy_odds_unlock.setVisibility(View.GONE);
                }else {
                    ll_pregnancy_odds_unlock.setVisibility(View.VISIBLE);
                }
            }catch (Throwable e){

            }
        }

        // The help icon is refreshed at the end of every run, so after checkAll recomputes the
        // page it still matches the stored read flag.
        try {
            updateLOOKAnalysisArticle(iv_pregnancy_odds_read_article, "iv_pregnancy_odds_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Picks between two help icons from the stored flag for the given key. The page and the case
     * dialog pass different ImageViews with the same key, so both show the same state.
     */
    public void  updateLOOKAnalysisArticle(ImageView imageView, String key) throws Throwable {
        boolean isLOOKAnalysisArticle = Pai.getApplication().getLOOKAnalysisArticle(key);
        if(isLOOKAnalysisArticle){
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_3));
        }else {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_2));
        }
    }

    /**
     * Stores the flag through the application object. Callers pass false after a tap and then read
     * it back through updateLOOKAnalysisArticle.
     */
    public void setLOOKAnalysisArticle(String key, boolean status) throws Throwable {
        Pai.getApplication().setLOOKAnalysisArticle(key, status);
    }
    /**
     * In week mode with today found, fills the today and tomorrow labels and hides the chart
     * markers; in every other case shows the cycle start text, with '=' in the template replaced
     * by the start date. It then shows the cached analysis article, if any, and finally applies
     * the lock state, which also refreshes the article from the network.
     */
    private void updatePregnancyOddsDescriptions(float pregnancyOddsToday) {
        if(isPregnancyOddsWeek) {
            if (cycleSequenceToDay > 0) {
                tv_pregnancy_odds_flag.setVisibility(View.VISIBLE);
                rl_pregnancy_odds_today.setVisibility(View.VISIBLE);
                tv_chart_markers.setVisibility(View.GONE);
                tv_pregnancy_odds_today.setText(pregnancyOddsToday + "%");
                tv_pregnancy_odds_tomorrow.setText(pregnancyOddsTomorrow + "%");
            }else {
                tv_pregnancy_odds_flag.setVisibility(View.VISIBLE);
                rl_pregnancy_odds_today.setVisibility(View.GONE);
                tv_chart_markers.setVisibility(View.VISIBLE);
                String cycle_started_st = getResources().getString(R.string.current_cycle_started_at_str).replace("=", pregnancyOddsCycleDate);
                tv_pregnancy_odds_current_cycle.setText(cycle_started_st);
            }
        }else {
            tv_pregnancy_odds_flag.setVisibility(View.VISIBLE);
            rl_pregnancy_odds_today.setVisibility(View.GONE);
            tv_chart_markers.setVisibility(View.VISIBLE);
            String cycle_started_st = getResources().getString(R.string.current_cycle_started_at_str).replace("=", pregnancyOddsCycleDate);
            tv_pregnancy_odds_current_cycle.setText(cycle_started_st);
        }

        // Uses the article cached by an earlier tag request, so the row can appear before the new
        // request answers. A helpful count of 0 or less hides the count row.
        try {
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_PREGNANCY_ODDS_ANALYSIS_ARTICLE);
            if(ValueUtils.isNotEmpty(analysisArticle)) {
                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.VISIBLE);
                pregnancyOddsAnalysisArticleId = analysisArticle.getArticleId();
                String titile = analysisArticle.getTitle();
                tv_gv_pregnancy_odds_analysis_article.setText(titile);
                int helpfulNum = analysisArticle.getHelpfulNum();
                if(helpfulNum > 0) {
                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_gv_pregnancy_odds_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                }else {
                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.GONE);
                }
            }else {
                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.GONE);
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        try {
            updateUnlockPregnancyOdds(pregnancyOddsToday);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Unlocked: hides the unlock button and premium overlay and shows the text with today's rate
     * in place of '=', e.g. 64.6. Locked: shows the text without a number and reveals the overlay
     * and the button. Every call also sends a new article-by-tag request.
     */
    private void updateUnlockPregnancyOdds(float pregnancyOddsToday) throws Throwable {
        boolean unlockPregnancyOdds = Pai.getApplication().getUnlockPregnancyOdds();
        String pregnancy_odds_description_locked_st = getResources().getString(R.string.pregnancy_odds_description_locked_str).replace("=", "" + pregnancyOddsToday);
        if (unlockPregnancyOdds) {
            ll_pregnancy_odds_unlock.setVisibility(View.GONE);
            fl_pregnancy_odds_unlock_premium.setVisibility(View.GONE);
            tv_pregnancy_odds_description.setText(pregnancy_odds_description_locked_st);
        } else {
            tv_pregnancy_odds_description.setText(getResources().getString(R.string.pregnancy_odds_description_unlocked_str));
            fl_pregnancy_odds_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_odds_unlock.setVisibility(View.VISIBLE);
        }
        try {
            getPregnancyOddsAnalysisArticleByTag("want_to_get_pregnant,pregnancy,after_pregnancy");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6 for
     * indexing weekNames. The month comes in 1-based and is turned into Calendar's 0-based month.
     */
    public static int getWeekFormCalendar(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m - 1, d);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return week - 1;
    }

    /**
     * A new adapter is built on each call from pregnancyOddsStartDateList, which initPregnancyOdds
     * replaces on every run.
     */
    private void updatePregnancyOddsWeekStartDate() {
        pregnancyOddsListAdapter = new MenstrualCycleStartDateListAdapter(this, pregnancyOddsStartDateList, R.layout.menstrual_cycle_start_date_layout);
        gv_pregnancy_odds.setAdapter(pregnancyOddsListAdapter);
        pregnancyOddsListAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the positive rates in the same window as the chart data and takes their maximum for
     * the week-mode Y bound. If no rate in the window is positive, Collections.max throws
     * NoSuchElementException and the caller's catch skips the chart and the descriptions.
     */
    private void updatePregnancyOddsLineChart() {
        List<Float> pregnancyRateList = new ArrayList<>();
        if(ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
            int index = 0;
            int size = pregnancyOddsDayList.size();
            if(isPregnancyOddsWeek && cycleSequenceToDay > 0)  {
                index = cycleSequenceToDay - 1;
                if(pregnancyOddsDayList.size() - cycleSequenceToDay > 7)  {
                    size = cycleSequenceToDay + 6;
                }
                Timber.d("未来7天 index  " + index);
                Timber.d("未来7天 size  " + size);
            }
            for (int i = index; i < size; i++) {
                PregnancyOddsDay pregnancyOddsDay = pregnancyOddsDayList.get(i);
                float pregnancyRate = pregnancyOddsDay.getPregnancyRate();
                if(pregnancyRate > 0) {
                        pregnancyRateList.add(pregnancyRate);
                }
            }
        }
        maxPregnancyOddsFillContent = Collections.max(pregnancyRateList);
        if(ValueUtils.isNotEmpty(maxPregnancyOddsFillContent)){
            Timber.d("updateLineChart comparable " + maxPregnancyOddsFillContent.toString());
            Float.valueOf(maxPregnancyOddsFillContent.toString());
            maxYNumPregnancyOdds = 60f;
        }else {
            maxYNumPregnancyOdds = 75;
        }
        // Passes the full list size, which sets the X maximum only outside week mode.
        updatePregnancyOddsChartData(pregnancyOddsDayList.size(), pregnancyOddsDayList);
    }

    /**
     * Order matters: the style step installs the marker and highlights today, the label step sets
     * the legend, and setPregnancyOddsChartData installs the LineData that the loops below cast
     * and change. Running those loops before data is set would fail on getData().
     */
    private void updatePregnancyOddsChartData(float size, List<PregnancyOddsDay> list) {
        initPregnancyOddsChartStyle(size, maxYNumPregnancyOdds);
        initPregnancyOddsChartLabel();
        setPregnancyOddsChartData(list);
        pregnancyOddsLineChart.animateX(500);
        pregnancyOddsLineChart.setOnChartValueSelectedListener(ProbabilityPregnancyActivity.this);
        // Week mode prints each point's value rounded to one decimal with a percent sign, e.g.
        // 64.56 shows as 64.6%. The full-cycle view prints no values.
        if(isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            for (IDataSet set : ((LineData) pregnancyOddsLineChart.getData()).getDataSets()) {
                {
                    Timber.d("setDrawValues");
                    set.setDrawValues(true);
                }
            }
            for (IDataSet set : ((LineData) pregnancyOddsLineChart.getData()).getDataSets()) {
                {
                    Timber.d("setDrawValues");
                    set.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            Timber.d("setDrawValues value" + value);
                            return (float) new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
                        }
                    });
                }
            }
        }else {
            for (IDataSet set : ((LineData) pregnancyOddsLineChart.getData()).getDataSets()) {
                {
                    Timber.d("setDrawValues");
                    set.setDrawValues(false);
                }
            }
        }
        // Horizontal Bezier mode smooths the curve between the daily points without moving them.
        for (ILineDataSet set : ((LineData) pregnancyOddsLineChart.getData()).getDataSets()) {
            {
                ((LineDataSet) set)
                        .setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            }
        }
        // The custom heart-line drawing applies only when the chart uses MyLineChartRenderer; any
        // other renderer is left untouched.
        if (pregnancyOddsLineChart.getRenderer() instanceof MyLineChartRenderer){
            @NonNull int[] hightColor = {
                    Color.parseColor("#AF8CFF"),
                    Color.parseColor("#d3d8dc"),
                    Color.parseColor("#42e695"),
                    Color.parseColor("#FE9A9B")
            };
            ((MyLineChartRenderer) pregnancyOddsLineChart.getRenderer()).setHeartLine(true,4,20,15,hightColor);
        }
        pregnancyOddsLineChart.setScaleEnabled(false);
        pregnancyOddsLineChart.setPinchZoom(false);
        pregnancyOddsLineChart.invalidate();
    }

    protected void initPregnancyOddsChartLabel(){
        Legend l = pregnancyOddsLineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * 设置 图表样式 （x， y轴）
     */
    protected void initPregnancyOddsChartStyle(float size, float max) {
        // Installs a marker whose label is worked out from the position it reports: the date
        // template gets month name, day and year, or the 'today' text when the day's code matches
        // today. Positions outside the list give an empty label.
        pregnancyOddsLineChart.getDescription().setEnabled(false);
        pregnancyOddsLineChart.setDrawGridBackground(false);
        String mont_days = getString(R.string.year_mont_day_str);
        String[] mont_days_english = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        long toDayTime = DateTool.getToDayTime();
        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.marker_view_xy, 8,
                new CustomMarkerView.CustomMarkerViewListener() {
                    @Override
                    public String setOnClickListener(int position) {
                        Timber.d(" position " + position);
                        String startDate = "";
                        try {
                            if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                                if (position >= 0 && position < pregnancyOddsDayList.size()) {
                                    PeriodCalendarData periodCalendarData = pregnancyOddsDayList.get(position).getPeriodCalendarData();
                                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                        startDate = mont_days.replace("|", "" + mont_days_english[periodCalendarData.getMyMonth() - 1]).replace("@", "" + periodCalendarData.getMyDay()).replace("%", "" + periodCalendarData.getMyYear());
                                        if(periodCalendarData.getCode() ==  DateTool.getToDayTime()){
                                            startDate = getResources().getString(R.string.today_str);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                        return startDate;
                    }
                });
        mv.setDecimalPlaces(3);
        mv.setChartView(pregnancyOddsLineChart);
        pregnancyOddsLineChart.setMarker(mv);

        try {

            // Pre-selects today's point, using its cycle sequence as X and its rounded rate as Y.
            // The loop stops at the first match, and nothing is highlighted when today is absent.
            if(ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                for (PregnancyOddsDay day : pregnancyOddsDayList){
                    PeriodCalendarData periodCalendarData = day.getPeriodCalendarData();
                    long code = periodCalendarData.getCode();
                    if(code == toDayTime ) {
                        float pregnancyRate =  day.getPregnancyRate();
                        pregnancyRate = (float) new BigDecimal(pregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        Highlight h = new Highlight(periodCalendarData.getCycleSequence(), pregnancyRate, 0);
                        pregnancyOddsLineChart.highlightValues(new Highlight[]{h});
                        break;
                    }
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        // Touch stays on so the marker can appear, while drag, scale and pinch are off to keep the
        // chart fixed.
        pregnancyOddsLineChart.setTouchEnabled(true);
        pregnancyOddsLineChart.setDragEnabled(false);
        pregnancyOddsLineChart.setScaleEnabled(false);
        pregnancyOddsLineChart.setPinchZoom(false);
        pregnancyOddsLineChart.setDrawBorders(false);
        pregnancyOddsLineChart.setGridBackgroundColor(Color.GRAY);
        pregnancyOddsLineChart.setBackgroundColor(Color.WHITE);

        initPregnancyOddsXYAxisStyle(size, max, pregnancyOddsDayList);
    }

    /**
     * Configures both axes for the two views. Week mode spans X from 0.5 to 7 with 8 labels and a
     * Y maximum from maxYNumPregnancyOdds. The full cycle spans X from 1 to the list size with 10
     * labels and a Y maximum of 100.
     */
    private void initPregnancyOddsXYAxisStyle(float size, float max, List<PregnancyOddsDay> pregnancyOddsDayList) {
        XAxis xAxis = pregnancyOddsLineChart.getXAxis();
        // X labels read the day at the integer part of the axis value as 'month.day'. Values
        // outside the list fall back to the value plus 1, e.g. 29.0 on a 28-day list gives '30'.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String startDate = "" + ((int)value+1);
                try {
                    if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                        if (value >= 0 && value < pregnancyOddsDayList.size()) {
                            int v = (int) value;
                            PeriodCalendarData periodCalendarData = pregnancyOddsDayList.get(v).getPeriodCalendarData();
                            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                startDate = periodCalendarData.getMyMonth() + "." + periodCalendarData.getMyDay();
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                return startDate;
            }
        });
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        if(isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            xAxis.setAxisMaximum(7f);
        }else {
            xAxis.setAxisMaximum(size);
        }
        if(isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            xAxis.setAxisMinimum(0.5f);
        }else {
            xAxis.setAxisMinimum(1f);
        }
        if(ValueUtils.isNotEmpty(pregnancyOddsDayList)){
            xAxis.setTextColor(Color.GRAY);

        }else {
            xAxis.setTextColor(Color.WHITE);
        }
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        xAxis.setDrawGridLines(true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(45f);
        if(isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            xAxis.setLabelCount(8, true);
        }else {
            xAxis.setLabelCount(10, true);
        }


        YAxis leftAxis = pregnancyOddsLineChart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        if(isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            leftAxis.setAxisMaximum(max);
        }else {
            leftAxis.setAxisMaximum(100f);
        }
        leftAxis.setAxisMinimum(1f);
        leftAxis.setTextColor(getResources().getColor(R.color._999999));
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        leftAxis.setDrawGridLines(true);


        // leftAxis2 is the same left-axis object, so these settings override the text color set
        // above and force five evenly spaced labels. The right axis is hidden.
        YAxis leftAxis2 =  pregnancyOddsLineChart.getAxisLeft();
        YAxis rightAxis = pregnancyOddsLineChart.getAxisRight();
        leftAxis2.setTextColor(Color.GRAY);
        leftAxis2.setLabelCount(5, true);
        leftAxis2.setGridColor(getResources().getColor(R.color._999999));
        rightAxis.setEnabled(false);

        // limit lines are drawn behind data (and not on top)
        xAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawLimitLinesBehindData(true);

    }

    /**
     * 设置 数据
     * @param list
     */
    protected void setPregnancyOddsChartData(List<PregnancyOddsDay> list) {
        // Builds one Entry per day in the window, with Y rounded half-up to one decimal. A day
        // whose rounded rate is 0 or less is skipped but still moves the counter on, so later
        // points keep their positions.
        List<Entry> values = new ArrayList<Entry>();
        int index = 0;
        int size = list.size();
        if(isPregnancyOddsWeek && cycleSequenceToDay > 0)  {
            index = cycleSequenceToDay - 1;
            if(list.size() - cycleSequenceToDay > 7)  {
                size = cycleSequenceToDay + 6;
            }
            Timber.d("未来7天 index  " + index);
            Timber.d("未来7天 size  " + size);
        }
        // i is the 1-based X position, separate from the list index i1, so in week mode the first
        // point sits at X 1 whatever today's sequence is.
        int i = 0;
        for (int i1 = index; i1 < size; i1++) {
            i ++;
            PregnancyOddsDay pregnancyOddsDay = list.get(i1);
            float pregnancyRate =  pregnancyOddsDay.getPregnancyRate();
            pregnancyRate = (float) new BigDecimal(pregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // getPeriodCalendarData() is dereferenced here for logging, so a day without calendar
            // data throws and ends the chart build.
            Timber.d("pregnancyRate  " + pregnancyRate + " " + pregnancyOddsDay.getPeriodCalendarData().getDay());
            if(pregnancyRate > 0) {
                values.add(new Entry(Float.valueOf("" + i), pregnancyRate, getResources().getDrawable(R.drawable.ic_star_green)));
            }
        }
        updatePregnancyOddsChartConfig2(values);
    }


    /**
     * Styles the single unnamed data set. Circles and fill are off, so only the line, the values
     * and the highlight are drawn.
     */
    private void updatePregnancyOddsChartConfig2(List<Entry> values) {
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setDrawIcons(false);
        set1.disableDashedLine();
        set1.setColor(Color.rgb(157, 164, 177));
        set1.setLineWidth(3f);
        set1.setCircleColor(Color.rgb(78, 91, 115));
        set1.setCircleRadius(5f);
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);

        // customize legend entry
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);
        // text size of values
        set1.setValueTextSize(9f);

        // draw selection line as dashed
        set1.enableDashedHighlightLine(10f, 10f, 0f);

        set1.setDrawFilled(false);
        set1.setHighLightColor(Color.rgb(21, 209, 159));

        // Tap highlighting is off in week mode, where values are printed on the points, and on for
        // the full cycle, where the marker shows the date.
        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            set1.setHighlightEnabled(false);
        } else {
            set1.setHighlightEnabled(true);
        }
        set1.setValueTextColor(Color.rgb(0, 0, 0));
        // The fill edge follows the left-axis minimum, which initPregnancyOddsXYAxisStyle sets to
        // 1; 0 is returned if the chart field is null.
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                if (pregnancyOddsLineChart == null) {
                    return 0.0f;
                }
                return pregnancyOddsLineChart.getAxisLeft().getAxisMinimum();
            }
        });

        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_line_chart);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // set data
        pregnancyOddsLineChart.setData(data);
    }



    /**
     * The hardware back key posts the home-progress event and finishes directly, without the
     * interstitial used by the title-bar arrow. Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            try{
                LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
                finish();
            }catch(Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Required by OnChartValueSelectedListener; what a tap shows is handled by the marker set in
     * initPregnancyOddsChartStyle.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
    /**
     * Both bounds from the constants are inclusive, so a cycle equal to either bound counts as
     * normal.
     */
    public boolean isNormalCycle(int cycle) {
        if (cycle >= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MIN_DAY.intValue() && cycle <= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MAX_DAY.intValue()) {
            return true;
        }
        return false;
    }

    /**
     * Inclusive range: 3 and 7 days are normal, 2 and 8 are not.
     */
    public boolean isNormalMenstruation(int days) {
        return days >= 3 && days <= 7;
    }

    /**
     * Uniform draw between min and max, rounded half-up to scale places; note that max comes first
     * in the arguments. Example: max 15.6, min 13.1 and a draw of 0.4 give 0.4*2.5+13.1 = 14.1.
     * Rounding can land exactly on max.
     */
    BigDecimal makeRandom(float max, float min, int scale) {
        return new BigDecimal(Math.random() * (max - min) + min).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }


    /**
     * Set true just before the exit interstitial is requested; the interstitial callbacks and
     * showInterstitial clear it.
     */
    private boolean isShowInterstitialAd = false; // 是否需要显示插屏广告
    /**
     * True between a successful interstitial show and its close or failure.
     */
    private boolean checkLinkAdShowSuccess = false;
    /**
     * Resets the three rewarded-ad flags, then optionally starts a timeout and a loading dialog.
     * The listener is installed before loadRewardedAd is called, so a fill the manager already
     * holds is also delivered to this page.
     */
    private void loadRewardedAd(Activity context, boolean isShowLoading, String type) throws Throwable {
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;
        isLoadSuccessRewardedAd = false;
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频", ProbabilityPregnancyActivity.class.getName(), 1, "用户请求激励视频");
        // 广告填充倒记时
        if(isShowLoading) {
            // adsLoadTime is in seconds, e.g. 8 schedules the timeout message 10 at 8000 ms.
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);
            showLoading(context, context.getString(R.string.loading_ads_str));
        }

        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                @Override
                public void fetchAdSuccess(String AdObjectKey, boolean isNewLoad, boolean preloading, String adExchange) {

                    hideLoading(false, null);
                    isRewardedVideoStarted = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功", ProbabilityPregnancyActivity.class.getName(), 1,"激励视频填充成功");
                    // Plays the video only if the timeout has not fired yet. Clearing
                    // isShowRewardedAd afterwards keeps a second fill from playing again.
                    if(isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示", ProbabilityPregnancyActivity.class.getName(), 1,"激励视频用户尝试展示");
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(context);
                        isShowRewardedAd = false;
                    }
                    if(isNewLoad) {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 " + ProbabilityPregnancyActivity.this.getClass().getName());
                    }else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 " +  ProbabilityPregnancyActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String AdObjectKey, String adExchange, boolean preloading, String adGroupCode) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败", ProbabilityPregnancyActivity.class.getName(), 1,"激励视频填充失败");
                }

                @Override
                public void showAdMobSuccess(String AdObjectKey, boolean preloading, String adExchange) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功", ProbabilityPregnancyActivity.class.getName(), 1,"激励视频展示成功");
                    hideLoading(false, null);
                }

                @Override
                public void showAdMobError(String AdObjectKey, boolean preloading, String adExchange) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败", ProbabilityPregnancyActivity.class.getName(), 1,"激励视频展示失败");
                    // A failed show schedules message 10 after two seconds. Because
                    // isLoadSuccessRewardedAd was set when the fill was shown, that message
                    // changes nothing unless the flag was never set.
                    mHandler.sendEmptyMessageDelayed(10, 2000);
                }

                @Override
                public void onAdClicked(String AdObjectKey, boolean preloading, String adExchange) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告", ProbabilityPregnancyActivity.class.getName(), 1,"激励视频-用户点击广告");
                }

                @Override
                public void closeAd(String AdObjectKey, boolean isNewLoad, String adExchange) {
                    hideLoading(false, null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮", ProbabilityPregnancyActivity.class.getName(), 1,"激励视频-点击关闭按钮");
                    // Unlock happens only when onUserEarnedReward set the flag and no later click
                    // or paid-event callback cleared it before close; otherwise the user is told
                    // to watch the whole ad. Either way the flag is reset and a preload request
                    // for the next ad is posted.
                    if(isRewardedVideoStarted) {
                        if (type.equals(Constants.SP_UNLOCK_PREGNANCY_ODDS)) {
                            Pai.getApplication().setUnlockPregnancyOdds(true);
                            try {
                                updateUnlockPregnancyOdds(pregnancyOddsToday);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }else {
                        try {
                            showAdsFlag();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                    isRewardedVideoStarted = false;
                    try {
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(ProbabilityPregnancyActivity.this.getClass().getName(), 2));
                    }catch (Throwable e){
                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                    }
                }

                @Override
                public void onRewardedVideoStarted(String AdObjectKey, boolean preloading, String adExchange) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String AdObjectKey, boolean preloading, String adExchange) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                // The only callback that grants the reward; closeAd acts on the flag it sets.
                @Override
                public void onUserEarnedReward(String AdObjectKey, String adUnitId, boolean preloading, String adExchange) {
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励", ProbabilityPregnancyActivity.class.getName(), 1,"激励视频-用户获取奖励");
                }
                @Override
                public void onPaidEvent(String adObjectKey, String pricePoint, Bundle paidEventTypeBundle, boolean isPreloading, String adExchange) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                }
            });
            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.L, 1, false);
        } catch (Throwable e) {
            // If installing the listener or loading throws, the flags are cleared and the loading
            // dialog is closed through its listener path.
            isRewardedVideoStarted = false;
            isShowRewardedAd = false;
            hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                @Override
                public void finishDownTimerDismissDialog() {
                    Timber.d("Throwable " + ExceptionTool.getExceptionDetail(e));
                }
            });
        }
    }

    /**
     * Single loading-dialog reference shared by ads, sign-in and server calls. showLoading
     * replaces it, so hideLoading only closes the most recent one.
     */
    private LoadingAdsDialog loadingAdsDialog;

    /**
     * 显示加载框
     */
    public void showLoading( Activity activity, String message) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(activity);

            if (ValueUtils.isStrNotEmpty(message)) {
                loadingAdsDialog.setText(message);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }
            // Swallows the back key, so the user cannot dismiss the loading dialog that way.
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable e) {

        }
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading(boolean isShowToast, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        // With a listener, the dialog's dismissDialog path runs and receives isShowToast. Without
        // one, the timer is cancelled and the dialog closes silently, ignoring isShowToast.
        try {
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (loadingDialogListener != null) {
                    loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    loadingAdsDialog.dismissDialog(isShowToast);
                } else {
                    loadingAdsDialog.setLoadingDialogListener(null);
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable e) {

        }
    }
    /**
     * 播放完整广告提示弹窗
     *
     * @throws Throwable
     */
    public void showAdsFlag() throws Throwable {
        // Built once and reused; only the right button is visible, and both buttons just dismiss
        // it.
        if (baseMsgDialogAds == null) {
            this.baseMsgDialogAds = new BaseMsgDialog(this);
        }
        baseMsgDialogAds.setTitleText(getResources().getString(R.string.watch_the_full_ad_str))
                .setVisibilityForRight(true)
                .setVisibilityForLift(false)
                .setVisibilityLogo(true)
                .setMsgText(getString(R.string.show_ad_unlock_analysis_report_str))
                .setRightBtnText(getResources().getString(R.string.i_see_str));
        baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                baseMsgDialogAds.dismiss();
            }
        })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        baseMsgDialogAds.dismiss();
                    }
                });
        if (!baseMsgDialogAds.isShowing()) {
            baseMsgDialogAds.setCancelable(true);
            baseMsgDialogAds.setCanceledOnTouchOutside(true);
            baseMsgDialogAds.show();
        }
    }

    /**
     * In-place insertion sort into ascending order. Example [3, 1, 2]: at i=1, 1 moves before 3,
     * giving [1, 3, 2]; at i=2, 3 shifts right and 2 drops in, giving [1, 2, 3]. Equal values are
     * never moved past each other, so the sort is stable.
     */
    public static void insertSort(int[] arr) {
        //①若当前元素不小于前一个，则继续向后比较。
        for (int i = 1; i < arr.length; i++) {
            if (arr[i-1]>arr[i]) {
                //②用for循环将arr[i]插入到前面的有序数列中
                int tmp;
                tmp = arr[i];
                int j;
                //前面比tmp大的数依次向后挪
                for (j=i; j>0&&arr[j-1]>tmp; j--) {
                    arr[j] = arr[j-1];
                }
                arr[j] = tmp;
            }
        }
    }

    /**
     * 分析报告文章
     * @param tag
     * @throws Throwable
     */
    private void getPregnancyOddsAnalysisArticleByTag( String tag) throws Throwable {

        // Requests articles for the given tags. The first one is cached in the application under
        // SP_PREGNANCY_ODDS_ANALYSIS_ARTICLE and its id becomes the target of the article row.
        // Failure only logs, leaving any cached article on screen.
        EasyHttpApiManager.getInstance().getArticleByTag(ProbabilityPregnancyActivity.this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(ProbabilityPregnancyActivity.this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("getPregnancyOddsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getPregnancyOddsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean > result) {
                Timber.e("getPregnancyOddsAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result)) {
                        ArticleByTagApi.Bean response = result.getResponse();
                        if(ValueUtils.isNotEmpty(response)) {
                            List<ArticleListItem> articles = response.getArticles();
                            if(ValueUtils.isListNotEmpty(articles)){
                                ArticleListItem article = articles.get(0);
                                if(ValueUtils.isNotEmpty(article)){
                                    Pai.getApplication().setAnalysisArticle(article,  Constants.SP_PREGNANCY_ODDS_ANALYSIS_ARTICLE);
                                    pregnancyOddsAnalysisArticleId = article.getArticleId();
                                    String titile = article.getTitle();
                                    int helpfulNum = article.getHelpfulNum();
                                    try {
                                        // View updates are posted through a Handler bound to the
                                        // calling thread's Looper.
                                        new Handler().post(new Runnable() {
                                            public void run() {
                                                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.VISIBLE);
                                                tv_gv_pregnancy_odds_analysis_article.setText(titile);
                                                if(helpfulNum > 0) {
                                                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_gv_pregnancy_odds_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                                    }
                                }else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            public void run() {
                                                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        },  tag);
    }


    /**
     * google 快捷登录
     */
    private FirebaseAuth mAuth;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. The result goes to onSignInResult.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(),
            new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                @Override
                public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                    try {
                        onSignInResult(result);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
    );
    /**
     * 调起google 快捷登录
     */
    public void createSignInIntent() {
        // mAuth must be set here before the result arrives, since linkAccount does nothing while
        // it is null. Offers Google and email sign-in, upgrades an anonymous user when possible,
        // and launches through signInLauncher.
        mAuth = FirebaseAuth.getInstance();
        AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout
                .Builder(R.layout.your_custom_layout_xml)
                .setGoogleButtonId(R.id.bar)
                .setEmailButtonId(R.id.foo)
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build()
                );

        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setIsSmartLockEnabled(false)
                .enableAnonymousUsersAutoUpgrade()
                .setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy())
                .setLogo(R.mipmap.ic_user_login)
                .setTheme(R.style.GreenTheme)
                .build();
        signInLauncher.launch(signInIntent);
    }

    /**
     * 登录返回结果
     * @param result
     * @throws Throwable
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        // On success, builds a UserInfo from the device id and the identity response, links the
        // returned credential to the current user, then overwrites the email and adds name, photo
        // and uid from the signed-in user before saving it and binding the device.
        IdpResponse response = result.getIdpResponse();
        if (result.getResultCode() == RESULT_OK) {
            try {
                Timber.d("onSignInResult");
                UserInfo userInfo = new UserInfo();
                String deviceId = Pai.getApplication().getDeviceIds();
                userInfo.setDeviceId(deviceId);
                String accountType = "";
                if (ValueUtils.isNotEmpty(response)) {
                    AuthCredential authCredentialNotNull = response.getCredentialForLinking();
                    String email1 = response.getEmail();
                    String idpToken = response.getIdpToken();
                    String idpSecret = response.getIdpSecret();
                    String phoneNumber = response.getPhoneNumber();
                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email1);
                    userInfo.setPhoneNumber(phoneNumber);
                    // Both branches link the same credential; only the account type sent to
                    // userBind differs, 'password' when the idp token is empty and 'google'
                    // otherwise.
                    if (ValueUtils.isStrEmpty(idpToken)) {
                        // 邮箱登录
                        linkAccount(authCredentialNotNull);
                        accountType = "password";
                    } else {
                        //Google登录
                        linkAccount(authCredentialNotNull);
                        accountType = "google";
                    }
                    Timber.d("createSignInIntent  email1 " + email1 + " phoneNumber " + phoneNumber);
                }

                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    // Name, email address, and profile photo Url
                    String name = user.getDisplayName();
                    String email = user.getEmail();
                    Uri photoUrl = user.getPhotoUrl();
                    String providerId = user.getProviderId();
                    String tenantId = user.getTenantId();

                    // Check if user's email is verified
                    boolean emailVerified = user.isEmailVerified();
                    // An unverified email is stored as 0 and triggers a verification mail; a
                    // verified one is stored as 1.
                    if (!emailVerified) {
                        userInfo.setEmailVerified(0);
                        sendEmailVerificationWithContinueUrl();
                    }else {
                        userInfo.setEmailVerified(1);
                    }

                    // The user's ID, unique to the Firebase project. Do NOT use this value to
                    // authenticate with your backend server, if you have one. Use
                    // FirebaseUser.getToken() instead.
                    String uid = user.getUid();


                    if (ValueUtils.isNotEmpty(photoUrl)) {
                        userInfo.setPhotoUrl(photoUrl.toString());
                    }
                    userInfo.setEmail(email);
                    userInfo.setDisplayName(name);
                    userInfo.setFirebaseUid(uid);

                    Pai.getApplication().setUserInfo(userInfo);
                    Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId + " tenantId " + tenantId);
                    userBind(userInfo, accountType);
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
        } else {
            try {
                // 5: ANONYMOUS_UPGRADE_MERGE_CONFLICT
                if (response.getError().getErrorCode() == 5) {
                    // Error code 5 is the anonymous-upgrade merge conflict: sign out, then offer a
                    // dialog whose button restarts sign-in. If the response is null, getError()
                    // throws here and the catch only logs it.
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    signOut();
                    if (baseMsgDialog == null) {
                        this.baseMsgDialog = new BaseMsgDialog(this);
                    }
                    baseMsgDialog.setTitleText(getResources().getString(R.string.hint_str))
                            .setVisibilityForRight(true)
                            .setVisibilityForLift(false)
                            .setMsgText(getResources().getString(R.string.sifn_out_sign_in))
                            .setRightBtnText(getResources().getString(R.string.login_str));
                    baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseMsgDialog.dismiss();
                            createSignInIntent();
                        }
                    });
                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    /**
     * Sends a verification mail whose continue link carries the user's uid and opens this app
     * without forcing an install. If no user is signed in, getUid() throws and the exception goes
     * to the caller.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        String url ="https://links.example/finishSignUp?uid=" + user.getUid();
        Timber.d( "sendEmailVerificationWithContinueUrl url " + url);
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        // URL you want to redirect back to. The domain for
                        // this URL must be whitelisted in the Firebase Console.
                        .setUrl(url)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName(
                                "dalnolor.ovulationtracker.periods",
                                false, /* installIfNotAvailable */
                                null    /* minimumVersion */)
                        .build();

        user.sendEmailVerification(actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        try {
                            if (task.isSuccessful()) {
                                Timber.d( "sendEmailVerificationWithContinueUrl Email sent.");
                            } else {
                                Timber.d( "sendEmailVerificationWithContinueUrl  error."+ task.getException().toString());
                            }
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });
        auth.useAppLanguage();
    }


    /**
     * 退出登录
     */
    public void signOut() throws Throwable {
        // Stored user info is cleared only after sign-out completes, whether that task succeeded
        // or not.
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Pai.getApplication().setUserInfo(null);
                    }
                });
    }

    /**
     * Links the credential to the current user and passes the linked user to updateUI, or null on
     * failure, which leaves the stored info unchanged.
     */
    private void linkAccount(AuthCredential authCredentialNotNull){
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                mAuth.getCurrentUser().linkWithCredential(authCredentialNotNull).addOnCompleteListener(ProbabilityPregnancyActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        try {
                            if (task.isSuccessful()) {
                                Timber.d("linkAccount:success");
                                FirebaseUser user = task.getResult().getUser();
                                updateUI(user);
                            } else {
                                Timber.e("linkAccount:failure" + task.getException());
                                updateUI(null);
                            }
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Refreshes the stored UserInfo from the linked user, but only when one is already stored. A
     * user without a photo makes photoUrl.toString() throw, which the caller's listener logs.
     */
    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            // Name, email address, and profile photo Url
            UserInfo info = Pai.getApplication().getUserInfo();
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();

            // Check if user's email is verified
            boolean emailVerified = user.isEmailVerified();
            if(!emailVerified) {
                sendEmailVerificationWithContinueUrl();
            }

            // The user's ID, unique to the Firebase project. Do NOT use this value to
            // authenticate with your backend server, if you have one. Use
            // FirebaseUser.getToken() instead.
            String uid = user.getUid();
            if (ValueUtils.isNotEmpty(info)) {
                info.setEmail(email);
                info.setDisplayName(name);
                info.setPhotoUrl(photoUrl.toString());
                info.setFirebaseUid(uid);
                Pai.getApplication().setUserInfo(info);
                Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid);

            }
        }
    }
    /**
     * 自注册并绑定该设备
     */
    private void userBind(UserInfo userInfo, String username) {
        // Shows the loading dialog, registers the device with the account, stores the returned
        // token and continues with checkUserSubStatus. Failure or a missing token closes the
        // dialog with the toast flag; on success the dialog is left for getUserData to close.
        showLoading( this, getResources().getString(R.string.loading_data_str));
        EasyHttpApiManager.getInstance().userBind(ProbabilityPregnancyActivity.this, new HttpCallback<HttpResponse<UserBindApi.Bean>>(ProbabilityPregnancyActivity.this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("userBind %s - onFail", ExceptionTool.getExceptionDetail(e));
                hideLoading( true, null);
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean > result) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    TokenBean encryptedData = result.getResponse().getEncryptedData();
                    if(ValueUtils.isNotEmpty(encryptedData)){
                        LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                        String token = encryptedData.getToken();
                        SPTool.getInstance().set( Constants.SP_USER_TOKEN, token);
                        try {
                            checkUserSubStatus();
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                    }else {
                        hideLoading( true, null);
                    }
                } else {
                    hideLoading( true, null);
                }
            }
        }, userInfo, username);
    }
    /**
     * 检测谷歌商品订阅
     */
    public void checkUserSubStatus() throws Throwable {
        // Runs only when the billing client is connected; otherwise it just logs. Acknowledged
        // subscriptions contribute their tokens to getUserData, unacknowledged ones go to
        // handlePurchase, an OK result with no purchases posts message 1, and other response codes
        // do nothing. Called from onResume, after userBind and from message 22.
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            // 检查用户订阅商品
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs")
                            .build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchaseList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && ValueUtils.isListNotEmpty(purchaseList)) {
                                Timber.e("checkUserSubStatus onQueryPurchasesResponse 商品查询成功 " );
                                try {
                                    List<String> purchaseTokenList = new ArrayList<>();
                                    for (Purchase purchase : purchaseList) {
                                        Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());
                                        // Any acknowledged purchase sets the stored subscription
                                        // flag at once, before the server reply in getUserData can
                                        // overwrite it.
                                        if (purchase.isAcknowledged()) {
                                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                            String orderId = purchase.getOrderId();
                                            String purchaseToken = purchase.getPurchaseToken();
                                            String originalJson = purchase.getOriginalJson();
                                            String productId = "";
                                            // The product id is parsed only for logging; bad JSON
                                            // leaves it empty.
                                            if (ValueUtils.isStrNotEmpty(originalJson)) {
                                                try {
                                                    JSONObject object = new JSONObject(originalJson);
                                                    if (ValueUtils.isNotEmpty(object)) {
                                                        productId = object.optString("productId");
                                                    }
                                                } catch (JSONException e) {

                                                }
                                            }
                                            Timber.d("checkUserSubStatus  orderId " + orderId);
                                            Timber.d("checkUserSubStatus  productId " + productId);
                                            purchaseTokenList.add(purchaseToken);
                                        } else {
                                            try {
                                                handlePurchase(purchase, false);
                                            } catch (Throwable e) {
                                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                            }
                                        }
                                    }

                                    // getUserData runs even when every purchase was
                                    // unacknowledged, with an empty token list.
                                    try {
                                        getUserData(purchaseTokenList);
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }

                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && ValueUtils.isListEmpty(purchaseList)){
                                Timber.e("checkUserSubStatus onQueryPurchasesResponse 检测用户订阅商品空 " );
                                Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", ProbabilityPregnancyActivity.class.getName(), 1, "检测用户订阅商品失败");
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }

    /**
     * 手机设备检查订阅状态
     */
    public void handlePurchase(Purchase purchase, boolean isEnd) throws Throwable {

        // Only purchase state 1 goes on. An unacknowledged purchase is acknowledged; an
        // acknowledged one only shows a toast when isEnd is true.
        if (purchase.getPurchaseState() != 1) {
            // 如果状态是「等待中」（尚未付款）或「关闭」（已经退款）则不会执行确认动作。
            return;
        }

        // 如果状态是「已付款」，且尚未被确认，则进行确认动作。
        if (!purchase.isAcknowledged()) {
            Timber.e( "  isAcknowledged->未确认");
            AcknowledgePurchaseParams params = null;
            params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The subscription flag is set whenever the acknowledgement reply arrives, whatever
            // its response code.
            GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    try {
                        Timber.e( "  onAcknowledgePurchaseResponse->");
                        String orderId = purchase.getOrderId();
                        String name = ProbabilityPregnancyActivity.this.getClass().getName();
                        Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅--手动确认订阅-成功");
                        LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", orderId, name, "", ""));
                        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                    }catch (Throwable e){
                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                    }

                }
            });
        } else {
            Timber.e( "  isAcknowledged->已确认");
            if(isEnd) {
                ToastUtils.show(getString(R.string.subscription_succeeded_str));
            }
        }

    }


    /**
     * 获取用户数据
     */
    public void getUserData(List<String> purchaseTokenList) throws Throwable {
        // Sends the purchase tokens to the server and applies the returned subscription state. On
        // failure it falls back to the locally stored subscription state; both outcomes close the
        // loading dialog with the toast flag.
        Timber.d( "获取用户个人数据接口");
        EasyHttpApiManager.getInstance().getUserData(ProbabilityPregnancyActivity.this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(ProbabilityPregnancyActivity.this) {

            @Override
            public void onFail(Exception e) {
                hideLoading( true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
                    updateVipData(effectiveSubscription);
                }catch (Throwable e2) {
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e2));
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean > result) {
                hideLoading( true, null);
                Timber.d("getUserData  onSucceed");
                // Only a non-empty response updates the state; an empty one leaves it unchanged
                // after closing the dialog.
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    UserDataApi.Bean response = result.getResponse();
                    if(ValueUtils.isNotEmpty(response)) {

                        int isFeeUser = response.getIsFeeUser();
                        long subscriptionExpiryTime = response.getSubscriptionExpiryTime();
                        long subscriptionStartTime = response.getSubscriptionStartTime();
                        String subscriptionState = response.getSubscriptionState();
                        Timber.d("isFeeUser " + isFeeUser);
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds (subscriptionStartTime * 1000));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds (subscriptionExpiryTime * 1000));
                        Timber.d("subscriptionState " + subscriptionState);
                        // 更新当前用户的订阅状态
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                    }
                }
            }
        }, purchaseTokenList);
    }

    /**
     *处理google paly 支付订阅回调成功
     *
     */
    public void productPayCallBack(boolean isSuccess, String orderId, String packageName, long purchaseTime, String purchaseToken, String payProductId) throws Throwable {
        // Stores the purchase details in the application before reporting them and clears them
        // only on success, so a failed report leaves them stored. A successful purchase also shows
        // the loading dialog through message 6.
        if(isSuccess){
            try {
                mHandler.sendEmptyMessage(6);
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
        }
        try {
            ProductPayCallBack productPayCallBack = new ProductPayCallBack(  orderId,   packageName,  purchaseTime,  purchaseToken,  payProductId);
            Pai.getApplication().setProductPayCallBack(productPayCallBack);
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        Timber.d( " Google Play 一次性商品支付成功回调验证接口");
        EasyHttpApiManager.getInstance().productPayCallBack(ProbabilityPregnancyActivity.this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(ProbabilityPregnancyActivity.this) {

            @Override
            public void onFail(Exception e) {
                hideLoading( true, null);
                Timber.e("productPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("productPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean > result) {
                hideLoading( true,  null);
                Timber.d("productPayCallBack  onSucceed");
                Pai.getApplication().setProductPayCallBack(null);
            }
        }, orderId,  packageName,  purchaseTime,  purchaseToken,  payProductId);
    }

    /**
     * 更新订阅状态
     */
    private void updateSubscriptionState(String isSubscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        // Server times come in seconds and are stored as milliseconds, e.g. 1700 becomes 1700000.
        // Canceled and grace-period states set the unsubscribe flag, the expired state clears it,
        // and other states only log. isSubscriptionState must not be null, since equals is called
        // on it directly.
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000);
        if(isSubscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)){
            Timber.d( "updateSubscriptionState 未指定订阅状态");
        }else if(isSubscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)){
            Timber.d( "updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        }else if(isSubscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)){
            Timber.d( "updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
        }else if(isSubscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)){
            Timber.d( "updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
        }else if(isSubscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)){
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        }else if(isSubscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)){
            Timber.d( "updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
        }else if(isSubscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)){
            Timber.d( "updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        }else if(isSubscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)){
            Timber.d( "订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        // isFeeUser decides the stored flag: 0 stores true and unlocks everything through
        // updateVipData; 1 stores false and also clears the unsubscribe flag; any other value only
        // stores false.
        boolean effectiveSubscription = true;
        if(isFeeUser != 0 ){
            if(isFeeUser == 1 ){
                Pai.getApplication().setGooglePayUnsubscribe(false);
            }
            effectiveSubscription = false;
        }
        Timber.d( " effectiveSubscription " +effectiveSubscription );
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
        try {
            updateVipData(effectiveSubscription);
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Only true acts, unlocking every analysis through checkAll; false is a no-op.
     */
    private void updateVipData(boolean effectiveSubscription) throws Throwable {
        if(effectiveSubscription){
            Timber.d( "getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            checkAll();
        }
    }

    /**
     * 解锁所有分析入口
     */
    private void checkAll() {
        // Marks the odds unlocked before recomputing, so the rebuilt page shows the unlocked text.
        // Recomputing also draws fresh random values, so the rates can shift slightly on each
        // call.
        Pai.getApplication().setUnlockPregnancyOdds(true);
        try {
            initPregnancyOdds();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        Pai.getApplication().setUnlockSexAnalysis(true);
    }

    private void initLiveEventBus(){
        // Observers are bound to this activity's lifecycle. The foreground-event handler is empty;
        // the VIP-info event leads to getUpdateVipInfoEvent.
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(this, new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(@Nullable CurrentRunningForegroundEvent event) {
                try {
                    getCurrentRunningForegroundEvent(event);
                } catch (Throwable e) {
                    Timber.e("Throwable " +  e.getMessage());
                }
            }
        });
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(this, new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(@Nullable UpdateVipInfoEvent event) {
                if (ValueUtils.isNotEmpty(event)) {
                    getUpdateVipInfoEvent(event);
                }
            }
        });

    }
    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent event) {

    }

    /**
     * The event's content is ignored; the current subscription flag from the application decides
     * whether to unlock.
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent event) {

        boolean effectiveSubscription  = Pai.getApplication().isEffectiveSubscription();
        if(effectiveSubscription){
            Timber.d( "getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);

            checkAll();
        }
    }

    @Override
    protected void onResume() {
        // Rechecks purchases every time the page returns to the foreground, e.g. after the pay
        // page closes.
        super.onResume();
        try {
            checkUserSubStatus();
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    //***************************************插页******************************************
    /**
     * 加载并展示插页广告，结束后退出页面
     */
    private void loadInterstitialAdSynchronization() {
        // Installs a listener whose close and show-failure callbacks call exitPage, then asks the
        // manager to show. If installing the listener throws, or showing throws, the page exits at
        // once. A fetch error alone does not exit the page.
        Timber.d( "  InterstitialAd  加载插屏广告 ");
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req", "interstitial_req", "用户请求插页广告", ProbabilityPregnancyActivity.class.getName(), 1, "用户请求插页广告");
            try {
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            }catch (Throwable e){
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void fetchAdSuccess(String AdObjectKey, boolean isNewLoad, boolean preloading, String adExchange) {
                    Timber.d( "  InterstitialAd  fetchAdSuccess 拉取成功  " + AdObjectKey + " isNewLoad " + isNewLoad);
                    isShowInterstitialAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "插页广告填充成功", ProbabilityPregnancyActivity.class.getName(), 1, "插页广告填充成功");
                }

                @Override
                public void fetchAdError(String AdObjectKey, String adExchange, boolean preloading, String adGroupCode) {
                    isShowInterstitialAd = false;
                    Timber.d( "  InterstitialAd  fetchAdError 拉取失败  " + AdObjectKey);
                    isLoadingAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "插页广告填充失败", ProbabilityPregnancyActivity.class.getName(), 1, "插页广告填充失败");
                }

                @Override
                public void showAdMobSuccess(String AdObjectKey, String adExchange) {
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = true;
                    isLoadingAd = false;
                    Timber.d( "  InterstitialAd  showAdMobSuccess 展示成功  " + AdObjectKey);
                    // A successful show is counted and time-stamped for the interstitial ad type.
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "插页广告展示成功", ProbabilityPregnancyActivity.class.getName(), 1, "插页广告展示成功");
                }

                @Override
                public void showAdMobError(String AdObjectKey, String adExchange) {
                    isLoadingAd = false;
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d( "  InterstitialAd  showAdMobError 展示失败 " + AdObjectKey);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "插页广告展示失败", ProbabilityPregnancyActivity.class.getName(), 1, "插页广告展示失败");
                    try {
                        exitPage();
                    }catch (Throwable e){

                    }
                }

                @Override
                public void closeAd(String AdObjectKey, String adExchange) {
                    isShowInterstitialAd = false;
                    isLoadingAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d( "InterstitialAd closeAd 用户手动关闭广告  ");
                    Pai.getApplication().updateFirebaseEvent("interstitial_closure", "interstitial_closure", "插页广告-点击关闭按钮", ProbabilityPregnancyActivity.class.getName(), 1, "插页广告-点击关闭按钮");
                    try {
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(ProbabilityPregnancyActivity.this.getClass().getName(), 1));
                    }catch (Throwable e){

                    }
                    try {
                        exitPage();
                    }catch (Throwable e){

                    }
                }

                @Override
                public void onAdClicked(String AdObjectKey, String adExchange) {
                }

                @Override
                public void onPaidEvent(String adObjectKey, String pricePoint, Bundle paidEventTypeBundle, boolean isPreloading, String adExchange) {
                }
            });
        }catch (Throwable e){
            isLoadingAd = false;
            try {
                exitPage();
            }catch (Throwable e2){

            }
            return;
        }

        try {
            showInterstitial(this);
        }catch (Throwable e){
            try {
                exitPage();
            }catch (Throwable e2){

            }
        }
    }
    /**
     * 展示插页广告
     *
     * @throws Throwable
     */

    public void showInterstitial(Activity context) throws Throwable {
        // Shows through the shared manager if it exists; isShowInterstitialAd is cleared whether
        // or not an ad was available.
        AppInterstitialAdManager interstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if(ValueUtils.isNotEmpty(interstitialAdManager)) {
            interstitialAdManager.showInterstitial(context);
        }
        isShowInterstitialAd = false;
    }
    /**
     * Common exit: tells the home screen to refresh its progress and finishes. Used by the title
     * bar for subscribers and by the interstitial callbacks.
     */
    public void exitPage(){
        try {
            LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
            finish();
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

    }
    /**
     * Cleared by the interstitial callbacks on fetch error, show, show failure and close.
     */
    public boolean isLoadingAd = false;
}
