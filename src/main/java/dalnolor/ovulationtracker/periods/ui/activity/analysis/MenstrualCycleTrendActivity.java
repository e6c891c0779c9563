/*
 * Shows a chart of recent menstrual cycle lengths followed by predicted cycles, one start-date
 * label per cycle, a summary of how many cycles fall in or out of the normal range, and a related
 * article. The full view stays behind a blurred overlay until it is unlocked, either by a rewarded
 * ad or by a subscription. Startup work runs through delayed messages on mHandler, and
 * initCycleTrendData rebuilds historicalPeriodObjectList, which the chart, the grid and the
 * summary all read. On each resume, Play Billing subscriptions are queried and sent to the server,
 * and an effective subscription unlocks the view and rebuilds it. Non-subscribers see an
 * interstitial ad before the page closes from the title bar.
 */
package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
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

import java.util.ArrayList;
import java.util.Collections;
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
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateHomeProgressEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.adapter.MenstrualCycleStartDateListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.ui.view.CustomMarkerView;
import dalnolor.ovulationtracker.periods.ui.view.GridViewInScrollView;
import dalnolor.ovulationtracker.periods.ui.view.MyLineChart;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Registered as the chart's selection listener in updateChartData; both selection callbacks are
 * empty, and the chart has touch turned off.
 */
public class MenstrualCycleTrendActivity extends AppActivity implements OnChartValueSelectedListener {

    /**
     * Rebuilt from scratch by each initCycleTrendData call: up to four actual cycles marked
     * isPredict 0 come first, then the forecast cycles marked isPredict 1. Its size sets the
     * chart's x-axis width, and each element's index sets its x position.
     */
    List<PeriodObject> historicalPeriodObjectList = new ArrayList<>();
    private MyLineChart cycleTrendChart;
    /**
     * Top of the y axis. The starting 70 is overwritten by updateLineChart before the chart is
     * styled, so the value seen on screen always comes from the data.
     */
    int maxYNum = 70;

    /**
     * How many forecast cycles are requested from the application and appended after the actual
     * cycles; the append loop indexes the returned list from 0 up to this count minus one.
     */
    int predictionsNum = 3;

    /**
     * Both come from the launching intent; title replaces the title bar text only when non-empty,
     * and key decides in initData whether an interstitial is preloaded.
     */
    private String title, key;
    /**
     * Intent extra that defaults to -1 when absent; it is appended to "cycle_trend_page_f0" for
     * analytics, so fromCode 3 gives "cycle_trend_page_f03" and a missing value gives
     * "cycle_trend_page_f0-1".
     */
    private int fromCode;


    /**
     * Layout whose views initView looks up by id; a changed layout must still contain every id
     * bound there.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_menstrual_cycle_trend;
    }

    /**
     * One label per cycle that has calendar data, built by initCycleTrendData; the list stays null
     * until the first build with data, and the adapter is recreated on each build.
     */
    MenstrualCycleStartDateListAdapter startDateListAdapter;
    List<String> menstrualCycleStartDateList;
    private TextView tv_cyclical_trend_analysis_helpful_num, tv_cyclical_trend_description, tv_cyclical_trend_analysis_article;
    private ImageView iv_cycle_trend_unlock_ad, iv_default_trend_columns;
    private ShapeBlurView cycle_trend_blur;
    private GridViewInScrollView grid_view;
    private RelativeLayout fl_cycle_trend_unlock_premium;
    private LinearLayout ll_cycle_trend_odds_add_cycle;

    /**
     * Binds every view field first and only then calls initEvent, because initEvent attaches
     * listeners to those fields and would hit null references if the order were swapped.
     */
    @Override
    protected void initView() {

        cycleTrendChart = findViewById(R.id.lc_cycle_trend);
        grid_view = findViewById(R.id.grid_view);
        cycle_trend_blur = findViewById(R.id.cycle_trend_blur);
        fl_cycle_trend_unlock_premium = findViewById(R.id.fl_cycle_trend_unlock_premium);
        tv_cyclical_trend_description = findViewById(R.id.tv_cyclical_trend_description);
        iv_default_trend_columns = findViewById(R.id.iv_default_trend_columns);
        iv_cyclical_trend_read_article = findViewById(R.id.iv_cyclical_trend_read_article);
        ll_cycle_trend_unlock = findViewById(R.id.ll_cycle_trend_unlock);
        ll_cycle_trend_odds_add_cycle = findViewById(R.id.ll_cycle_trend_odds_add_cycle);
        iv_cycle_trend_unlock_ad = findViewById(R.id.iv_cycle_trend_unlock_ad);
        ll_cyclical_trend_analysis_article = findViewById(R.id.ll_cyclical_trend_analysis_article);
        tv_cyclical_trend_analysis_article = findViewById(R.id.tv_cyclical_trend_analysis_article);
        ll_cyclical_trend_analysis_helpful = findViewById(R.id.ll_cyclical_trend_analysis_helpful);
        tv_cyclical_trend_analysis_helpful_num = findViewById(R.id.tv_cyclical_trend_analysis_helpful_num);
        initEvent();
    }

    /**
     * Zero until an article arrives from the application cache or from the tag request; the
     * article row ignores taps while it is not positive.
     */
    private int cyclicalTrendAnalysisArticleId;

    /**
     * Wires the title bar back action, the article entries, the add-cycle prompt, the unlock
     * button and the blur overlay; it needs initView's lookups to have finished.
     */
    private void initEvent() {

        // A non-subscriber's back press goes through the interstitial path, which leaves the page
        // from its callbacks; a subscriber leaves at once through exitPage.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                OnTitleBarListener.super.onLeftClick(titleBar);
                if (!Pai.getApplication().isEffectiveSubscription()) {
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                } else {
                    exitPage();
                }
            }
        });
        ll_cyclical_trend_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Each action sits in its own try block, so a failure to open the article does not
                // stop the click report from being posted.
                if (cyclicalTrendAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(MenstrualCycleTrendActivity.this, "", cyclicalTrendAnalysisArticleId, true, true, 32);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, cyclicalTrendAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Stores false under this icon's key and then redraws the icon from the stored value, so
        // after a tap the icon always shows ic_help_2; it then opens a fixed article id and
        // reports the click.
        iv_cyclical_trend_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_cyclical_trend_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_cyclical_trend_read_article, "iv_cyclical_trend_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(MenstrualCycleTrendActivity.this, "", 155, true, true, 33);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 155, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Sets the application's reminder record key and posts a tab switch event before
        // finishing, so the user is taken to another tab to record a period; all three steps share
        // one try.
        ll_cycle_trend_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

            }
        });

        // Logs the unlock tap, then reads the remote setting for "cyclical_trend": when it allows
        // ads, a rewarded video is loaded; otherwise the subscription screen opens.
        ll_cycle_trend_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                Pai.getApplication().updateFirebaseEvent("cycle_trend_page_g06", "cycle_trend_page_g06", "\u5468\u671f\u8d8b\u52bf-\u89e3\u9501 ", MenstrualCycleTrendActivity.class.getName(), 1, "\u5468\u671f\u8d8b\u52bf-\u89e3\u9501 ");
                try {
                    String currentPage = getClass().getName();
                    // Names the screen the user arrived from by appending fromCode, matching the
                    // naming used in updateFirebaseEvent.
                    String fromPage = "cycle_trend_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("cycle_trend_page_g06", "\u5468\u671f\u8d8b\u52bf-\u89e3\u9501 ", "\u5468\u671f\u8d8b\u52bf-\u89e3\u9501 ", currentPage, null, fromPage));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cyclical_trend")) {
                    /**
                     *   进入激励视频
                     */
                    unlockCycleTrends(Constants.SP_UNLOCK_CYCLE_TRENDS);
                } else {
                    /**
                     *  进入GP支付界面
                     */
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(MenstrualCycleTrendActivity.this, 12, 6, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }


            }
        });
        // An empty click listener still makes the overlay clickable, so taps on the blurred area
        // are consumed and do not reach the views beneath it.
        cycle_trend_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
            }
        });
        // Sets the overlay's blur mode, corner radius and white border; this runs once, during
        // initEvent.
        cycle_trend_blur.refreshView(ShapeBlurView.build(this)
                .setBlurMode(0)
                .setCornerRadius(0, 50.0f)
                .setBorderWidth(20.0f)
                .setBorderColor(R.color.white));

    }

    /**
     * Registers the event observers before anything else, reads the intent extras and schedules
     * the startup messages. Failures while preloading the interstitial are swallowed so that they
     * cannot stop the page from opening.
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
        // Three delayed messages handled by mHandler: 21 fetches remote config after 30 ms, 25
        // builds the trend data after 200 ms, and 20 logs the page view after 1000 ms.
        mHandler.sendEmptyMessageDelayed(20, 1000);
        mHandler.sendEmptyMessageDelayed(21, 30);
        mHandler.sendEmptyMessageDelayed(25, 200);

        try {
            // The interstitial is preloaded only for users without an effective subscription, and
            // only when the charts setting for this screen's key allows ads, so that it is ready
            // when back is pressed.
            if (!Pai.getApplication().isEffectiveSubscription() && Pai.getApplication().isChartsShowAdsByChartsKey(key)) {
                /**
                 * 进入分析页面，预加载插页
                 */
                Timber.e("进入分析页面，预加载插页");
                Pai.getApplication().preloadingInterstitialAd(getClass().getName());
            }
        } catch (Throwable e) {
        }
        // Resets the analysis red-dot count under this tag to zero, because the user has now
        // opened this analysis.
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g14", 0);

    }

    /**
     * Both observers are bound to this activity as lifecycle owner, so they stop receiving events
     * once it is destroyed and no manual removal is needed.
     */
    private void initLiveEventBus() {
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(this, new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
                try {
                    getCurrentRunningForegroundEvent(currentRunningForegroundEvent);
                } catch (Throwable throwable) {
                    Timber.e("Throwable " + throwable.getMessage());
                }
            }
        });

        // Subscription changes posted elsewhere arrive here; a null event is ignored.
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(this, new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(UpdateVipInfoEvent updateVipInfoEvent) {
                if (ValueUtils.isNotEmpty(updateVipInfoEvent)) {
                    getUpdateVipInfoEvent(updateVipInfoEvent);
                }
            }
        });
    }

    /**
     * Re-reads the application's own subscription flag instead of trusting the event; only an
     * effective subscription unlocks and rebuilds the view, and a lapsed one changes nothing here.
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {
        boolean subscribe = Pai.getApplication().isEffectiveSubscription();
        if (subscribe) {
            Timber.d("getUpdateVipInfoEvent \u53d1\u9001\u901a\u77e5\u89e3\u9501\u6587\u7ae0\u5168\u6587 " + subscribe);
            checkAll();
        }
    }

    private LinearLayout ll_cycle_trend_unlock;

    /**
     * Created again by every showLoading call; hideLoading only acts on the most recent dialog.
     */
    private LoadingAdsDialog loadingAdsDialog;
    /**
     * Created once, the first time showAdsFlag runs, and reused after that so repeated failures do
     * not stack dialogs.
     */
    private BaseMsgDialog baseMsgDialogAds;
    public boolean isLoadingAd = false;
    /**
     * isShowInterstitialAd is raised on a back press and lowered by every interstitial callback
     * and by showInterstitial; checkLinkAdShowSuccess is true only between a successful show and
     * its close or error.
     */
    private boolean isShowInterstitialAd = false, checkLinkAdShowSuccess = false;


    /**
     * Replaces any previous interstitial listener with one tied to this page, then asks the
     * manager to show. Show errors, the user closing the ad, and exceptions during setup or show
     * all end in exitPage, which is how the page closes on this path; fetch callbacks only update
     * flags and analytics.
     */
    private void loadInterstitialAdSynchronization() {
        Timber.d("  InterstitialAd  \u52a0\u8f7d\u63d2\u5c4f\u5e7f\u544a ");
        try {

            Pai.getApplication().updateFirebaseEvent("interstitial_req", "interstitial_req", "\u7528\u6237\u8bf7\u6c42\u63d2\u9875\u5e7f\u544a", MenstrualCycleTrendActivity.class.getName(), 1, "\u7528\u6237\u8bf7\u6c42\u63d2\u9875\u5e7f\u544a");
            try {
                // Clearing the old listener has its own try block, so a failure there does not
                // stop the new listener from being installed.
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable e) {
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @SuppressLint("TimberArgCount")
                @Override
                public void fetchAdSuccess(String sdkAdsType, boolean isNewLoadAd, boolean showAdMobInterstitialAdSuccess, String adsSourceKey) {
                    Timber.d("  InterstitialAd  fetchAdSuccess \u62c9\u53d6\u6210\u529f  " + sdkAdsType + " isNewLoad " + isNewLoadAd);
                    isShowInterstitialAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "\u63d2\u9875\u5e7f\u544a\u586b\u5145\u6210\u529f", MenstrualCycleTrendActivity.class.getName(), 1, "\u63d2\u9875\u5e7f\u544a\u586b\u5145\u6210\u529f");

                }

                @SuppressLint("TimberArgCount")
                @Override
                public void fetchAdError(String sdkAdsType, String errorMsg, boolean isNewLoadAd, String adsSourceKey) {
                    isShowInterstitialAd = false;
                    Timber.d("  InterstitialAd  fetchAdError \u62c9\u53d6\u5931\u8d25  " + sdkAdsType);
                    isLoadingAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "\u63d2\u9875\u5e7f\u544a\u586b\u5145\u5931\u8d25", MenstrualCycleTrendActivity.class.getName(), 1, "\u63d2\u9875\u5e7f\u544a\u586b\u5145\u5931\u8d25");
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void showAdMobSuccess(String sdkAdsType, String adsSourceKey) {
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = true;
                    isLoadingAd = false;

                    Timber.d("  InterstitialAd  showAdMobSuccess \u5c55\u793a\u6210\u529f  " + sdkAdsType);
                    // Records one interstitial show and its time with the application under the
                    // interstitial ad type.
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "\u63d2\u9875\u5e7f\u544a\u5c55\u793a\u6210\u529f", MenstrualCycleTrendActivity.class.getName(), 1, "\u63d2\u9875\u5e7f\u544a\u5c55\u793a\u6210\u529f");


                }

                @SuppressLint("TimberArgCount")
                @Override
                public void showAdMobError(String sdkAdsType, String adsSourceKey) {
                    isLoadingAd = false;
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("  InterstitialAd  showAdMobError \u5c55\u793a\u5931\u8d25 " + sdkAdsType);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "\u63d2\u9875\u5e7f\u544a\u5c55\u793a\u5931\u8d25", MenstrualCycleTrendActivity.class.getName(), 1, "\u63d2\u9875\u5e7f\u544a\u5c55\u793a\u5931\u8d25");
                    // A failed show must still let the user leave, so the page exits here just as
                    // it would after a close.
                    try {
                        exitPage();
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onAdClicked(String sdkAdsType, String adsSourceKey) {
                }

                @Override
                public void closeAd(String sdkAdsType, String adsSourceKey) {
                    isShowInterstitialAd = false;
                    isLoadingAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("InterstitialAd closeAd \u7528\u6237\u624b\u52a8\u5173\u95ed\u5e7f\u544a  ");
                    Pai.getApplication().updateFirebaseEvent("interstitial_closure", "interstitial_closure", "\u63d2\u9875\u5e7f\u544a-\u70b9\u51fb\u5173\u95ed\u6309\u94ae", MenstrualCycleTrendActivity.class.getName(), 1, "\u63d2\u9875\u5e7f\u544a-\u70b9\u51fb\u5173\u95ed\u6309\u94ae");
                    try {
                        // Posts a preloading event carrying this class name and code 1 before
                        // leaving; a failure to post is ignored so that exitPage still runs.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(MenstrualCycleTrendActivity.this.getClass().getName(), 1));
                    } catch (Throwable e) {

                    }

                    try {
                        exitPage();
                    } catch (Throwable e) {
                    }

                }

                @Override
                public void onPaidEvent(String sdkAdsType, String adsSourceKey, Bundle value, boolean showAdMobAdSuccess, String typeKey) {

                }
            });
        } catch (Throwable e) {
            // If the listener cannot be installed, the page leaves at once and the show step is
            // skipped by returning early.
            isLoadingAd = false;
            try {
                exitPage();
            } catch (Throwable ex) {
            }
            return;
        }

        try {
            showInterstitial(MenstrualCycleTrendActivity.this);
        } catch (Throwable e) {
            try {
                exitPage();
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Shows through the shared manager only when one exists; the flag is lowered either way, and
     * exceptions reach the caller, which then exits the page.
     */
    public void showInterstitial(Activity activity) throws Throwable {
        AppInterstitialAdManager interstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(interstitialAdManager)) {
            interstitialAdManager.showInterstitial(activity);
        }

        isShowInterstitialAd = false;
    }

    /**
     * Posts a home progress update before finishing; both calls share one try, so an exception
     * while posting skips finish and is only logged.
     */
    public void exitPage() {
        try {
            LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
            finish();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * True while a pending rewarded request may still show itself once it fills; it is lowered
     * after the show call, on any failure, and by the load timeout.
     */
    public boolean isShowRewardedAd = true;
    private int discountForCanceledUser = 0;

    /**
     * Always loads with the loading dialog shown; any exception is dropped silently and the user
     * stays on the locked view.
     */
    private void unlockCycleTrends(String unlockType) {
        try {
            loadRewardedAd(getMActivity(), true, unlockType);
        } catch (Throwable e) {
        }
    }

    /**
     * Set only when a filled ad is actually sent to show; the timeout message checks it to decide
     * whether loading took too long.
     */
    public boolean isLoadSuccessRewardedAd = false;

    /**
     * Resets the reward flags, optionally shows a loading dialog with a timeout, installs a
     * listener and then starts the load. The unlock depends on call order: onUserEarnedReward
     * raises isRewardedVideoStarted, and closeAd unlocks only if that flag is still raised when it
     * runs; otherwise the "watch the full ad" dialog appears.
     */
    private void loadRewardedAd(Activity activity, boolean isShowLoadingDialog, String unlockType) throws Throwable {
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;
        isLoadSuccessRewardedAd = false;
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "\u7528\u6237\u8bf7\u6c42\u6fc0\u52b1\u89c6\u9891", MenstrualCycleTrendActivity.class.getName(), 1, "\u7528\u6237\u8bf7\u6c42\u6fc0\u52b1\u89c6\u9891");
        if (isShowLoadingDialog) {
            // Timeout message 10 fires after adsLoadTime seconds, so a value of 8 gives 8000 ms;
            // if no ad was sent to show by then, the handler gives up and shows the message
            // dialog.
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);
            showLoading(activity, activity.getString(R.string.loading_ads_str));
        }
        Timber.e("wdd === loadRewardedAd \u52a0\u8f7d\u5e7f\u544a ");

        try {
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                @SuppressLint("TimberArgCount")
                @Override
                public void fetchAdSuccess(String sdkAdsType, boolean isNewLoadAd, boolean showAdMobRewardedAdSuccess, String adsSourceKey) {
                    hideLoading(false, null);
                    isRewardedVideoStarted = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "\u6fc0\u52b1\u89c6\u9891\u586b\u5145\u6210\u529f", MenstrualCycleTrendActivity.class.getName(), 1, "\u6fc0\u52b1\u89c6\u9891\u586b\u5145\u6210\u529f");

                    // A fill that arrives after the timeout has lowered isShowRewardedAd is not
                    // shown, so a late ad cannot appear over the timeout dialog.
                    if (isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "\u6fc0\u52b1\u89c6\u9891\u7528\u6237\u5c1d\u8bd5\u5c55\u793a", MenstrualCycleTrendActivity.class.getName(), 1, "\u6fc0\u52b1\u89c6\u9891\u7528\u6237\u5c1d\u8bd5\u5c55\u793a");
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(activity);
                        isShowRewardedAd = false;
                    }
                    if (isNewLoadAd) {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess \u5168\u65b0\u52a0\u8f7d\u6210\u529f " + MenstrualCycleTrendActivity.this.getClass().getName());
                    } else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess \u5b58\u5728\u5df2\u7ecf\u586b\u5145 " + MenstrualCycleTrendActivity.this.getClass().getName());
                    }
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void fetchAdError(String sdkAdsType, String errorMsg, boolean isLastAdSource, String adsSourceKey) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "\u6fc0\u52b1\u89c6\u9891\u586b\u5145\u5931\u8d25", MenstrualCycleTrendActivity.class.getName(), 1, "\u6fc0\u52b1\u89c6\u9891\u586b\u5145\u5931\u8d25");
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void showAdMobSuccess(String sdkAdsType, boolean isLastAdSource, String adsSourceKey) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "\u6fc0\u52b1\u89c6\u9891\u5c55\u793a\u6210\u529f", MenstrualCycleTrendActivity.class.getName(), 1, "\u6fc0\u52b1\u89c6\u9891\u5c55\u793a\u6210\u529f");
                    hideLoading(false, null);
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void onAdClicked(String sdkAdsType, boolean isLastAdSource, String adsSourceKey) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "\u6fc0\u52b1\u89c6\u9891-\u7528\u6237\u70b9\u51fb\u5e7f\u544a", MenstrualCycleTrendActivity.class.getName(), 1, "\u6fc0\u52b1\u89c6\u9891-\u7528\u6237\u70b9\u51fb\u5e7f\u544a");
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void showAdMobError(String sdkAdsType, boolean isUserInterruption, String adsSourceKey) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "\u6fc0\u52b1\u89c6\u9891\u5c55\u793a\u5931\u8d25", MenstrualCycleTrendActivity.class.getName(), 1, "\u6fc0\u52b1\u89c6\u9891\u5c55\u793a\u5931\u8d25");
                    // Schedules the same message as the load timeout, two seconds later; the
                    // handler acts only when isLoadSuccessRewardedAd is false.
                    mHandler.sendEmptyMessageDelayed(10, 2000);
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void closeAd(String sdkAdsType, boolean isRewardedVideoCompleted, String adsSourceKey) {

                    hideLoading(false, null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "\u6fc0\u52b1\u89c6\u9891-\u70b9\u51fb\u5173\u95ed\u6309\u94ae", MenstrualCycleTrendActivity.class.getName(), 1, "\u6fc0\u52b1\u89c6\u9891-\u70b9\u51fb\u5173\u95ed\u6309\u94ae");
                    if (isRewardedVideoStarted) {

                        // Only the cycle trends unlock type is handled here: the unlock is stored
                        // with the application and the overlay and button are refreshed from that
                        // stored value.
                        if (unlockType.equals(Constants.SP_UNLOCK_CYCLE_TRENDS)) {
                            Pai.getApplication().setUnlockCycleTrends(true);
                            try {
                                updateUnlockCycleTrends();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }

                    } else {
                        // Closed before a reward was earned, so the user is told the full ad must
                        // be watched and the view stays locked.
                        try {
                            showAdsFlag();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                    // Cleared after the decision so that a later closeAd cannot unlock on a stale
                    // reward.
                    isRewardedVideoStarted = false;

                    try {
                        // Posts a preloading event with this class name and code 2 once the
                        // rewarded flow has ended.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(MenstrualCycleTrendActivity.this.getClass().getName(), 2));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void onRewardedVideoStarted(String sdkAdsType, boolean subscribed, String adsSourceKey) {
                    Timber.d(" onRewardedVideoStarted \u89c6\u9891\u5f00\u59cb\u64ad\u653e");
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void onRewardedVideoCompleted(String sdkAdsType, boolean subscribed, String adsSourceKey) {
                    Timber.d(" onRewardedVideoCompleted \u89c6\u9891\u64ad\u653e\u5b8c\u6210");
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void onUserEarnedReward(String sdkAdsType, String showAdMobRewardedAdSuccess, boolean subscribed, String adsSourceKey) {
                    // The only place that raises the reward flag; closeAd reads it to decide
                    // between unlocking and showing the dialog.
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;

                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "\u6fc0\u52b1\u89c6\u9891-\u7528\u6237\u83b7\u53d6\u5956\u52b1", MenstrualCycleTrendActivity.class.getName(), 1, "\u6fc0\u52b1\u89c6\u9891-\u7528\u6237\u83b7\u53d6\u5956\u52b1");

                }

                @SuppressLint("TimberArgCount")
                @Override
                public void onPaidEvent(String sdkAdsType, String showAdMobRewardedAdSuccess, Bundle adValue, boolean showAdMobAdSuccess, String adsSourceKey) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                }
            });

            // The load starts only after the listener is installed, so the fill and show callbacks
            // always reach this page's listener.
            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H, 2, false);
        } catch (Throwable e) {
            // Setup or load failed: the flags are lowered and the loading dialog is closed through
            // its listener path, whose finish callback logs the exception.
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
     * Builds the trend data and refreshes every section. It keeps up to the last four historical
     * cycles, averages their cycle and period lengths with integer division, counts normal and
     * abnormal cycles, appends the forecast, builds the date labels and then shows either the
     * chart or the empty state. For example, cycles of 28, 30, 29 and 31 days sum to 118, which
     * gives an average of 29; periods of 5, 4, 5 and 6 days sum to 20, which gives 5.
     */
    private void initCycleTrendData() throws Throwable {
        historicalPeriodObjectList.clear();
        int average_cycle_days = Pai.getApplication().getDefaultCycleLength();
        int average_period_days = Pai.getApplication().getDefaultPeriodLength();
        int sum_average_cycle_days = 0, sum_average_period_days = 0, count_days = 0, oddsCycleNum = 0, normalCycleNum = 0;

        try {
            List<PeriodObject> historicalCycleList = Pai.getApplication().getHistoricalCycle();
            if (ValueUtils.isListNotEmpty(historicalCycleList) && historicalCycleList.size() >= 1) {

                int startIndex = 0;
                // With six cycles, startIndex is 2 and indexes 2 to 5 are kept; with three or
                // fewer cycles, every cycle is kept from index 0.
                if (historicalCycleList.size() <= 3) {
                    startIndex = 0;
                } else {
                    int size = historicalCycleList.size();
                    startIndex = size - 4;
                }

                for (int i = startIndex; i < historicalCycleList.size(); i++) {
                    PeriodObject periodObject = historicalCycleList.get(i);
                    /*标记为实际经期*/
                    periodObject.setIsPredict(0);
                    // The cycle is added to the list before its lengths are summed, so one that
                    // throws while summing is still charted but is left out of the averages and
                    // the counts.
                    historicalPeriodObjectList.add(periodObject);
                    try {
                        sum_average_cycle_days += periodObject.getCycleLength();
                        sum_average_period_days += periodObject.getMenstrualLength();
                        count_days++;

                        boolean isNormalCycle = isNormalCycle(periodObject.getCycleLength());
                        if (isNormalCycle) {
                            normalCycleNum++;
                        } else {
                            oddsCycleNum++;
                        }
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }
                // A positive sum means at least one cycle was counted, so count_days is at least 1
                // here.
                if (sum_average_cycle_days > 0) {
                    average_cycle_days = sum_average_cycle_days / count_days;
                }
                if (sum_average_cycle_days > 0) {
                    average_period_days = sum_average_period_days / count_days;
                }

                Timber.d("\u8ba1\u7b97\u5e73\u5747\u5468\u671f\u5929\u6570 " + average_cycle_days);
                Timber.d("\u8ba1\u7b97\u5e73\u5747\u7ecf\u671f\u5929\u6570 " + average_period_days);


                // If no kept cycle is in the normal range, the forecast uses the default cycle
                // length in place of the computed average.
                if (normalCycleNum <= 0) {
                    average_cycle_days = Pai.getApplication().getDefaultCycleLength();
                }

                // The forecast is built from the averaged lengths; when the application returns an
                // empty list, only actual cycles are shown.
                List<PeriodObject> forecastPeriodList = Pai.getApplication().getForecastPeriod(predictionsNum, average_cycle_days, average_period_days);
                if (ValueUtils.isListNotEmpty(forecastPeriodList)) {
                    for (int i = 0; i < predictionsNum; i++) {
                        /*标记为预测经期*/
                        forecastPeriodList.get(i).setIsPredict(1);
                        historicalPeriodObjectList.add(forecastPeriodList.get(i));
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        if (ValueUtils.isListNotEmpty(historicalPeriodObjectList)) {
            // Builds each label from the first calendar day of the cycle: "|" in the template
            // becomes the month name, taken from the array at index month minus one (month 3 reads
            // index 2), "@" becomes the day, and the year follows on a new line.
            String mEnglishMonthDay[] = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
            String fromDay = getResources().getString(R.string.mont_days);
            menstrualCycleStartDateList = new ArrayList<>();
            for (PeriodObject item : historicalPeriodObjectList) {
                try {
                    if (ValueUtils.isNotEmpty(item)) {
                        List<PeriodCalendarData> calendarDataList = item.getCalendarData();
                        if (ValueUtils.isListNotEmpty(calendarDataList)) {

                            PeriodCalendarData periodCalendarData = calendarDataList.get(0);
                            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                String start_date_str = fromDay.replace("|", mEnglishMonthDay[periodCalendarData.getMyMonth() - 1] + "");
                                start_date_str = start_date_str.replace("@", periodCalendarData.getMyDay() + "");
                                menstrualCycleStartDateList.add(start_date_str + "\n" + periodCalendarData.getMyYear());
                            }
                        }
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }

        // The unlock button icon follows the same remote setting as the unlock tap, so it shows an
        // ad badge when ads unlock the view and a VIP badge when the subscription screen opens.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cyclical_trend")) {
            iv_cycle_trend_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_cycle_trend_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }


        // With data, the placeholder image and the add-cycle prompt are hidden before the chart,
        // the date grid and the summary are drawn; the summary step also sets the unlock overlay.
        if (ValueUtils.isListNotEmpty(historicalPeriodObjectList)) {

            try {
                iv_default_trend_columns.setVisibility(View.GONE);
                ll_cycle_trend_odds_add_cycle.setVisibility(View.GONE);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            try {
                updateLineChart();
                updateMenstrualCycleStartDate();
                updateCyclicalTrendDescriptions(normalCycleNum, oddsCycleNum);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

        } else {
            // Without data, the placeholder and prompt are shown with the no-data text; the unlock
            // button is set here directly because updateCyclicalTrendDescriptions is not reached
            // on this path.
            try {
                ll_cycle_trend_odds_add_cycle.setVisibility(View.VISIBLE);
                iv_default_trend_columns.setVisibility(View.VISIBLE);
                tv_cyclical_trend_description.setText(R.string.cyclical_trend_description_not_data_str);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            if (Pai.getApplication().getUnlockCycleTrends()) {
                ll_cycle_trend_unlock.setVisibility(View.GONE);
            } else {
                ll_cycle_trend_unlock.setVisibility(View.VISIBLE);
            }
        }

        try {
            // Runs in both branches, so the help icon always reflects the stored read state for
            // its key.
            updateLOOKAnalysisArticle(iv_cyclical_trend_read_article, "iv_cyclical_trend_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

    }

    /**
     * Stores the read state for one help icon key with the application; updateLOOKAnalysisArticle
     * reads it back.
     */
    public void setLOOKAnalysisArticle(String valueKey, boolean value) throws Throwable {
        Pai.getApplication().setLOOKAnalysisArticle(valueKey, value);
    }

    /**
     * Fills the summary template, replacing "=" with a count and "%" with a range phrase. When any
     * kept cycle is normal, the normal count and the normal phrase are used; otherwise the
     * abnormal count and phrase are used. With 3 normal and 1 abnormal cycle, the text shows 3
     * with the normal phrase. Only actual cycles are counted, never forecasts.
     */
    private void updateCyclicalTrendDescriptions(int normalCycleNum, int oddsCycleNum) {
        String cyclical_trend_description_str = getResources().getString(R.string.cyclical_trend_description_str);
        if (normalCycleNum > 0) {

            cyclical_trend_description_str = cyclical_trend_description_str.replace("=", normalCycleNum + "");
            cyclical_trend_description_str = cyclical_trend_description_str.replace("%", getString(R.string.within_he_normal_range_str));
            tv_cyclical_trend_description.setText(cyclical_trend_description_str);
        } else {
            cyclical_trend_description_str = cyclical_trend_description_str.replace("=", oddsCycleNum + "");
            cyclical_trend_description_str = cyclical_trend_description_str.replace("%", getString(R.string.in_the_abnormal_range));
            tv_cyclical_trend_description.setText(cyclical_trend_description_str);
        }

        try {
            // Shows the cached article first so the row appears without waiting;
            // updateUnlockCycleTrends then requests a fresh one, which can replace it.
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_CYCLICAL_TREND_ANALYSIS_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_cyclical_trend_analysis_article.setVisibility(View.VISIBLE);
                cyclicalTrendAnalysisArticleId = articleListItem.getArticleId();

                String article_title = articleListItem.getTitle();
                tv_cyclical_trend_analysis_article.setText(article_title);

                int helpful_num = articleListItem.getHelpfulNum();
                if (helpful_num > 0) {
                    ll_cyclical_trend_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_cyclical_trend_analysis_helpful_num.setText(helpful_num + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_cyclical_trend_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_cyclical_trend_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            updateUnlockCycleTrends();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    /**
     * Shows or hides both the blurred overlay and the unlock button from the stored unlock flag,
     * then requests an article by tags; the request runs whether or not the view is unlocked.
     */
    private void updateUnlockCycleTrends() throws Throwable {
        if (Pai.getApplication().getUnlockCycleTrends()) {
            fl_cycle_trend_unlock_premium.setVisibility(View.GONE);
            ll_cycle_trend_unlock.setVisibility(View.GONE);
        } else {
            fl_cycle_trend_unlock_premium.setVisibility(View.VISIBLE);
            ll_cycle_trend_unlock.setVisibility(View.VISIBLE);
        }

        try {
            // One comma-separated string carries all tags in a single request.
            getCyclicalTrendAnalysisArticleByTag("menstrual_cycle,luteal_phase,follicular_phase,ovulation,menstrual_period,safe_period");
        } catch (Throwable th) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(th));
        }
    }

    /**
     * The x axis runs from 0 to the number of entries, with hidden labels and one grid line per
     * unit: seven entries give a range of 0 to 7 and eight forced grid lines, so each point drawn
     * at i + 0.5 sits centred in its column. The y axis runs from 15 to maxYNum with five forced
     * labels, so a top of 45 gives 15, 22.5, 30, 37.5 and 45.
     */
    private void initXYAxisStyle(float xAxisNum, float maxYNum, List<PeriodObject> historicalPeriodObjectList) {
        XAxis x = cycleTrendChart.getXAxis();
        x.enableGridDashedLine(10f, 10f, 0f);
        x.setAxisMaximum(xAxisNum);
        x.setAxisMinimum(0f);
        if (ValueUtils.isNotEmpty(historicalPeriodObjectList)) {
            x.setTextColor(Color.GRAY);
        } else {
            x.setTextColor(Color.WHITE);
        }

        x.setGridColor(getResources().getColor(R.color._999999));

        x.setDrawGridLines(true);
        x.setCenterAxisLabels(true);
        x.setDrawAxisLine(false);
        x.setDrawLabels(false);
        x.setGranularity(1f);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setLabelRotationAngle(0f);
        x.setLabelCount((int) (xAxisNum + 1), true);

        YAxis y = cycleTrendChart.getAxisLeft();
        y.enableGridDashedLine(10f, 10f, 0f);
        y.setAxisMaximum(maxYNum);
        y.setAxisMinimum(15f);


        y.setTextColor(getResources().getColor(R.color._999999));

        y.setGridColor(getResources().getColor(R.color._999999));

        y.setDrawGridLines(true);
        // y and leftAxis both come from getAxisLeft, so they are the same axis and the later
        // settings apply to the same object; only the right axis is turned off.
        YAxis leftAxis = cycleTrendChart.getAxisLeft();
        YAxis rightAxis = cycleTrendChart.getAxisRight();
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setLabelCount(5, true);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        rightAxis.setEnabled(false);

        x.setDrawLimitLinesBehindData(true);
        y.setDrawLimitLinesBehindData(true);
    }

    /**
     * Stores the unlock first, so the rebuild finds the view unlocked and hides the overlay and
     * the unlock button.
     */
    private void checkAll() {
        Pai.getApplication().setUnlockCycleTrends(true);
        try {
            initCycleTrendData();
        } catch (Throwable th) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(th));
        }
    }

    private ImageView iv_cyclical_trend_read_article;
    private LinearLayout ll_cyclical_trend_analysis_article;
    private LinearLayout ll_cyclical_trend_analysis_helpful;

    /**
     * Requests articles for the given tags; on success it takes only the first article, caches it
     * with the application, updates the article id and posts the view changes to a Handler bound
     * to the calling thread's looper. An empty article list leaves the row unchanged; only a null
     * first item hides it.
     */
    private void getCyclicalTrendAnalysisArticleByTag(String tag) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getCyclicalTrendAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getCyclicalTrendAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getCyclicalTrendAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result)) {
                        ArticleByTagApi.Bean bean = result.getResponse();
                        if (ValueUtils.isNotEmpty(bean)) {
                            List<ArticleListItem> mlist = bean.getArticles();
                            if (ValueUtils.isListNotEmpty(mlist)) {
                                ArticleListItem mArticleListItem = mlist.get(0);
                                if (ValueUtils.isNotEmpty(mArticleListItem)) {
                                    Pai.getApplication().setAnalysisArticle(mArticleListItem, Constants.SP_CYCLICAL_TREND_ANALYSIS_ARTICLE);
                                    cyclicalTrendAnalysisArticleId = mArticleListItem.getArticleId();
                                    String article_title = mArticleListItem.getTitle();
                                    int helpful_num = mArticleListItem.getHelpfulNum();

                                    try {
                                        Handler handler = new Handler();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_cyclical_trend_analysis_article.setVisibility(View.VISIBLE);
                                                tv_cyclical_trend_analysis_article.setText(article_title);

                                                if (helpful_num > 0) {
                                                    ll_cyclical_trend_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_cyclical_trend_analysis_helpful_num.setText(helpful_num + " " + getResources().getString(R.string.helpful_str));
                                                } else {
                                                    ll_cyclical_trend_analysis_helpful.setVisibility(View.GONE);
                                                }

                                            }
                                        });
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }


                                } else {
                                    try {
                                        Handler handler = new Handler();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_cyclical_trend_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }

    /**
     * Uses one grid column per label so that all start dates sit in a single row under the chart's
     * columns. With no labels, the column count is left as it was and the adapter gets the empty
     * or null list.
     */
    private void updateMenstrualCycleStartDate() {

        startDateListAdapter = new MenstrualCycleStartDateListAdapter(this, menstrualCycleStartDateList, R.layout.menstrual_cycle_start_date_layout);

        if (ValueUtils.isListNotEmpty(menstrualCycleStartDateList)) {
            grid_view.setNumColumns(menstrualCycleStartDateList.size());
        }

        grid_view.setAdapter(startDateListAdapter);
        startDateListAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the help icon from the stored read state for the key: ic_help_3 when it is true,
     * ic_help_2 when it is false.
     */
    public void updateLOOKAnalysisArticle(ImageView imageView, String key) throws Throwable {
        boolean isLook = Pai.getApplication().getLOOKAnalysisArticle(key);
        if (isLook) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_3));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_2));
        }
    }

    /**
     * Takes the largest positive cycle length as the basis for the y axis top: anything under 30
     * is raised to 30, otherwise 10 is added, so a maximum of 35 gives 45 and a maximum of 26
     * gives 30. The chart is then drawn with the whole list size as the x width.
     */
    private void updateLineChart() {
        List<Integer> mpkList = new ArrayList<>();
        Comparable comparable;
        if (ValueUtils.isListNotEmpty(historicalPeriodObjectList)) {
            for (PeriodObject item : historicalPeriodObjectList) {
                int cycleLength = item.getCycleLength();
                Timber.d("updateLineChart cycleLength " + cycleLength);
                if (cycleLength > 0) {
                    mpkList.add(cycleLength);
                }
            }
        }
        comparable = Collections.max(mpkList);
        if (ValueUtils.isNotEmpty(comparable)) {
            Timber.d("updateLineChart comparable " + comparable.toString());
            maxYNum = Integer.valueOf(comparable.toString());
            if (maxYNum < 30) {
                maxYNum = 30;
            } else {
                maxYNum += 10;
            }

        } else {
            maxYNum = 60;
        }

        updateChartData(historicalPeriodObjectList.size(), historicalPeriodObjectList);
    }

    /**
     * Turns touch, drag and zoom off, so the chart is static; the marker is attached but is never
     * triggered by taps. The axis styling gets the same width and height that updateChartData
     * passes in.
     */
    protected void initChartStyle(float xAxisNum, float maxYNum) {
        cycleTrendChart.getDescription().setEnabled(false);
        cycleTrendChart.setDrawGridBackground(false);
        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.marker_view_xy,
                6, null);
        mv.setDecimalPlaces(0);
        mv.setChartView(cycleTrendChart);
        cycleTrendChart.setMarker(mv);
        cycleTrendChart.setTouchEnabled(false);
        cycleTrendChart.setDragEnabled(false);
        cycleTrendChart.setScaleEnabled(false);
        cycleTrendChart.setPinchZoom(false);
        cycleTrendChart.setDrawBorders(false);
        cycleTrendChart.setGridBackgroundColor(Color.GRAY);
        cycleTrendChart.setBackgroundColor(Color.WHITE);
        initXYAxisStyle(xAxisNum, maxYNum, historicalPeriodObjectList);
    }

    protected void initChartLabel() {
        Legend l = cycleTrendChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Places each cycle at its list index plus 0.5, so index 2 with 29 days becomes the point
     * (2.5, 29). Lengths of zero or less are skipped without shifting later points, which leaves a
     * gap in that column.
     */
    protected void setChartData(List<PeriodObject> yCycleMaxTemperatureList) {

        List<Entry> values = new ArrayList<>();
        PeriodObject periodObject;
        for (int i = 0; i < yCycleMaxTemperatureList.size(); i++) {
            periodObject = yCycleMaxTemperatureList.get(i);
            int cycleLength = periodObject.getCycleLength();
            if (cycleLength > 0) {
                values.add(new Entry(i + 0.5f, (float) cycleLength, getResources().getDrawable(R.drawable.ic_star_green)));
            }
        }
        updateChartConfig2(values);
    }

    /**
     * Wraps all entries in one unlabelled line data set with green line, circle and highlight
     * colours, and makes it the chart's only data; the icon attached to each entry is not drawn
     * because icons are switched off.
     */
    private void updateChartConfig2(List<Entry> yCycleMaxTemperatureList) {
        LineDataSet mSetApollo;
        mSetApollo = new LineDataSet(yCycleMaxTemperatureList, "");
        mSetApollo.setDrawIcons(false);
        mSetApollo.disableDashedLine();
        mSetApollo.setColor(Color.rgb(21, 209, 159));
        mSetApollo.setLineWidth(3f);
        mSetApollo.setCircleColor(Color.rgb(1, 205, 154));
        mSetApollo.setCircleRadius(4f);
        mSetApollo.setDrawCircleHole(false);
        mSetApollo.setFormLineWidth(1f);
        mSetApollo.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        mSetApollo.setFormSize(15.f);
        mSetApollo.setValueTextSize(9f);
        mSetApollo.enableDashedHighlightLine(10f, 10f, 0f);
        mSetApollo.setDrawFilled(false);
        mSetApollo.setHighLightColor(Color.rgb(21, 209, 159));
        mSetApollo.setHighlightEnabled(true);
        mSetApollo.setValueTextColor(Color.rgb(0, 0, 0));

        // If filling were drawn, it would reach down to the left axis minimum, which is 15 here,
        // or to 0 once the chart reference is gone.
        mSetApollo.setFillFormatter((dataSet, dataProvider) -> {
            if (cycleTrendChart == null) {
                return 0.0f;
            }

            return cycleTrendChart.getAxisLeft().getAxisMinimum();
        });
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_line_chart);
            mSetApollo.setFillDrawable(drawable);
        } else {
            mSetApollo.setFillColor(Color.BLACK);
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(mSetApollo);
        // create a data object with the data sets
        LineData dataApollo = new LineData(dataSets);
        cycleTrendChart.setData(dataApollo);
    }

    /**
     * The order is required: axes are styled first, then the legend, then the data; value drawing
     * and the integer formatter are applied afterwards because getData is only filled after
     * setChartData. invalidate then redraws the chart.
     */
    private void updateChartData(float xAxisNum, List<PeriodObject> yCycleTempList) {
        initChartStyle(xAxisNum, maxYNum);
        initChartLabel();
        setChartData(yCycleTempList);

        cycleTrendChart.setOnChartValueSelectedListener(this);
        for (IDataSet set : cycleTrendChart.getData().getDataSets()) {
            Timber.d("setDrawValues");
            set.setDrawValues(true);
        }

        for (IDataSet set : cycleTrendChart.getData().getDataSets()) {
            Timber.d("setDrawValues");
            // Truncates each value to an integer, so 29.0 is shown as "29".
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return ((int) value) + "";
                }
            });
        }
        cycleTrendChart.setScaleEnabled(false);
        cycleTrendChart.setPinchZoom(false);
        cycleTrendChart.invalidate();

    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Both bounds are inclusive, so cycles exactly at the configured minimum or maximum count as
     * normal.
     */
    public boolean isNormalCycle(int cycleLength) {
        return cycleLength >= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MIN_DAY && cycleLength <= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MAX_DAY;
    }

    /**
     * Runs only when the billing client is ready; otherwise it only logs. A response code of 0 is
     * the library's OK. Acknowledged subscriptions set the local subscription flag and contribute
     * their tokens, unacknowledged ones are passed to handlePurchase, and the collected tokens,
     * possibly none, are then sent to the server through getUserData.
     */
    public void checkUserSubStatus() throws Throwable {
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {

            List<String> purchaseTokenList = new ArrayList<>();
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == 0 && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse \u5546\u54c1\u67e5\u8be2\u6210\u529f ");
                        try {
                            for (com.android.billingclient.api.Purchase purchase : list) {
                                Timber.d(" onQueryPurchasesResponse Purchase \u8ba2\u9605\u4fe1\u606f==== " + purchase.getOrderId());
                                if (purchase.isAcknowledged()) {
                                    // Any acknowledged subscription marks the user as subscribed
                                    // locally, before the server has answered.
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    String orderId = purchase.getOrderId();
                                    String purchaseToken = purchase.getPurchaseToken();
                                    String jsonStr = purchase.getOriginalJson();
                                    String productId = "";
                                    if (ValueUtils.isStrNotEmpty(jsonStr)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(jsonStr);
                                            if (ValueUtils.isNotEmpty(jsonObject)) {
                                                // The product id is read from the purchase JSON for
                                                // logging only; unparsable JSON leaves it empty.
                                                productId = jsonObject.optString("productId");
                                            }
                                        } catch (JSONException ex) {
                                        }
                                    }
                                    Timber.d("checkUserSubStatus  orderId " + orderId);
                                    Timber.d("checkUserSubStatus  productId " + productId);
                                    purchaseTokenList.add(purchaseToken);

                                } else {
                                    /*未确认的订阅需要手动确认*/
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }
                            try {
                                getUserData(purchaseTokenList);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    } else if (billingResult.getResponseCode() == 0 && ValueUtils.isListEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse \u68c0\u6d4b\u7528\u6237\u8ba2\u9605\u5546\u54c1\u7a7a ");
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "\u68c0\u6d4b\u7528\u6237\u8ba2\u9605\u5546\u54c1\u5931\u8d25", CurrentCycleInterpretationActivity.class.getName(), 1, "\u68c0\u6d4b\u7528\u6237\u8ba2\u9605\u5546\u54c1\u5931\u8d25");
                        // An OK response with no subscriptions sends message 1, which posts an
                        // article status update; its updateVipData(false) call leaves the view
                        // unchanged. A non-OK response triggers nothing.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });

        } else {
            Timber.d(" checkUserSubStatus   \u94fe\u63a5\u4e3a\u5931\u8d25==== ");
        }

    }

    /**
     * Acts only on purchases in the PURCHASED state. An unacknowledged purchase is acknowledged,
     * and the callback logs the event and sets the local subscription flag; an already
     * acknowledged one shows a success toast only when frequencyDatumUpload is true.
     */
    public void handlePurchase(Purchase purchase, boolean frequencyDatumUpload) throws Throwable {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->\u672a\u786e\u8ba4");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            String orderId = purchase.getOrderId();
                            String currentPage = MenstrualCycleTrendActivity.this.getClass().getName();
                            Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP\u8ba2\u9605--\u624b\u52a8\u786e\u8ba4\u8ba2\u9605-\u6210\u529f ", PaiGooglePayActivity2.class.getName(), 1, "GP\u8ba2\u9605--\u624b\u52a8\u786e\u8ba4\u8ba2\u9605-\u6210\u529f");
                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cart_g02_success", "GP\u8ba2\u9605--\u624b\u52a8\u786e\u8ba4\u8ba2\u9605-\u6210\u529f ", orderId, currentPage, "", ""));

                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);

                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }

                    }
                });
            } else {
                Timber.e("  isAcknowledged->\u5df2\u786e\u8ba4");
                if (frequencyDatumUpload) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }

    /**
     * Sends the purchase tokens to the server. On failure the loading dialog is hidden and the
     * locally stored subscription state decides whether to unlock; on success the server's fields
     * are applied through updateSubscriptionState. The server's times are in seconds and are
     * multiplied by 1000 to get milliseconds.
     */
    public void getUserData(List<String> purchaseTokenList) throws Throwable {
        Timber.d("\u83b7\u53d6\u7528\u6237\u4e2a\u4eba\u6570\u636e\u63a5\u53e3");
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                hideLoading(true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    boolean subscribe = Pai.getApplication().isEffectiveSubscription();
                    updateVipData(subscribe);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {
                    UserDataApi.Bean mBean = result.getResponse();
                    if (ValueUtils.isNotEmpty(mBean)) {
                        int isFeeUser = mBean.getIsFeeUser();
                        long subscriptionExpiryTime = mBean.getSubscriptionExpiryTime();
                        long subscriptionStartTime = mBean.getSubscriptionStartTime();
                        String subscriptionState = mBean.getSubscriptionState();
                        Timber.d("isFeeUser " + isFeeUser);
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                        Timber.d("subscriptionState " + subscriptionState);
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                    }
                }
            }
        }, purchaseTokenList);
    }

    /**
     * Stores both times in milliseconds, so 1000 s becomes 1,000,000 ms. The state string only
     * sets the unsubscribe flag: grace period and canceled set it to true, expired sets it to
     * false, and the other states only log. isFeeUser then decides the result: 0 means effective,
     * 1 means not effective and clears the unsubscribe flag, and any other value means not
     * effective.
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000);
        boolean effectiveSubscription = true;
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            Timber.d("updateSubscriptionState \u672a\u6307\u5b9a\u8ba2\u9605\u72b6\u6001");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            Timber.d("updateSubscriptionState \u8ba2\u9605\u5df2\u521b\u5efa\uff0c\u4f46\u5728\u6ce8\u518c\u671f\u95f4\u6b63\u5728\u7b49\u5f85\u4ed8\u6b3e\u3002\u5728\u6b64\u72b6\u6001\u4e0b\uff0c\u6240\u6709\u5546\u54c1\u90fd\u6b63\u5728\u7b49\u5f85\u4ed8\u6b3e\u3002");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            Timber.d("updateSubscriptionState \u8ba2\u9605\u5904\u4e8e\u6709\u6548\u72b6\u6001\u3002- (1) \u5982\u679c\u8ba2\u9605\u662f\u81ea\u52a8\u7eed\u8ba2\u65b9\u6848\uff0c\u5219\u81f3\u5c11\u6709\u4e00\u4e2a\u9879\u76ee\u5df2\u81ea\u52a8\u7eed\u8ba2\u4e14\u672a\u8fc7\u671f\u3002- (2) \u5982\u679c\u8ba2\u9605\u662f\u9884\u4ed8\u8d39\u65b9\u6848\uff0c\u81f3\u5c11\u6709\u4e00\u9879\u4e0d\u4f1a\u8fc7\u671f\u3002");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            Timber.d("updateSubscriptionState \u8ba2\u9605\u5df2\u6682\u505c\u3002\u4ec5\u5f53\u8ba2\u9605\u662f\u81ea\u52a8\u7eed\u8ba2\u65b9\u6848\u65f6\uff0c\u8fd9\u4e2a\u72b6\u6001\u624d\u53ef\u7528\u3002\u5728\u6b64\u72b6\u6001\u4e0b\uff0c\u6240\u6709\u5185\u5bb9\u90fd\u4f1a\u5904\u4e8e\u6682\u505c\u72b6\u6001\u3002");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            Timber.d("updateSubscriptionState \u8ba2\u9605\u5904\u4e8e\u5bbd\u9650\u671f\u3002\u4ec5\u5f53\u8ba2\u9605\u662f\u81ea\u52a8\u7eed\u8ba2\u65b9\u6848\u65f6\uff0c\u8fd9\u4e2a\u72b6\u6001\u624d\u53ef\u7528\u3002\u5728\u6b64\u72b6\u6001\u4e0b\uff0c\u6240\u6709\u5185\u5bb9\u90fd\u5904\u4e8e\u5bbd\u9650\u671f\u3002");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            Timber.d("updateSubscriptionState \u8ba2\u9605\u5904\u4e8e\u6682\u505c\u72b6\u6001\uff08\u5df2\u6682\u505c\uff09\u3002\u4ec5\u5f53\u8ba2\u9605\u662f\u81ea\u52a8\u7eed\u8ba2\u65b9\u6848\u65f6\uff0c\u8fd9\u4e2a\u72b6\u6001\u624d\u53ef\u7528\u3002\u5728\u6b64\u72b6\u6001\u4e0b\uff0c\u6240\u6709\u5185\u5bb9\u90fd\u4f1a\u5904\u4e8e\u4fdd\u5168\u72b6\u6001\u3002");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            Timber.d("updateSubscriptionState \u8ba2\u9605\u5df2\u53d6\u6d88\uff0c\u4f46\u5c1a\u672a\u5230\u671f\u3002\u4ec5\u5f53\u8ba2\u9605\u662f\u81ea\u52a8\u7eed\u8ba2\u65b9\u6848\u65f6\uff0c\u8fd9\u4e2a\u72b6\u6001\u624d\u53ef\u7528\u3002\u6240\u6709\u5185\u5bb9\u7684 autoRenewEnabled \u90fd\u8bbe\u4e3a false\u3002");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            Timber.d("\u8ba2\u9605\u5df2\u8fc7\u671f\u3002\u6240\u6709\u9879\u7684\u8fc7\u671f\u65f6\u95f4\u5747\u4e3a\u8fc7\u53bb\u65f6\u95f4\u3002");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }

        if (isFeeUser == 0) {
            effectiveSubscription = true;
        } else if (isFeeUser == 1) {
            Pai.getApplication().setGooglePayUnsubscribe(false);
            effectiveSubscription = false;
        } else {
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        // Writes the result locally and notifies article screens before updateVipData, so anything
        // reacting to the unlock already sees the new flag.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
        try {
            updateVipData(effectiveSubscription);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

    }

    /**
     * Only an effective subscription unlocks and rebuilds the view; passing false never locks it
     * again.
     */
    private void updateVipData(boolean subscribe) throws Throwable {
        if (subscribe) {
            Timber.d("getUpdateVipInfoEvent \u53d1\u9001\u901a\u77e5\u89e3\u9501\u6587\u7ae0\u5168\u6587 " + subscribe);
            checkAll();
        }
    }

    /**
     * Logs a fixed page-view event and an event log entry whose name carries the entry code, so
     * fromCode 2 gives "cycle_trend_page_f02".
     */
    private void updateFirebaseEvent() throws Throwable {
        String eventName = "cycle_trend_page_f0" + fromCode;
        String name = "\u5468\u671f\u8d8b\u52bf" + fromCode;
        Pai.getApplication().updateFirebaseEvent("cycle_trend_page", "cycle_trend_page", "\u5468\u671f\u8d8b\u52bf", MenstrualCycleTrendActivity.class.getName(), 1, "\u5468\u671f\u8d8b\u52bf");
        try {
            String currentPage2 = getClass().getName();
            String fromPage = "cycle_trend_page_f0" + fromCode;
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent(eventName, name, "", currentPage2, null, fromPage));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    /**
     * Makes a new loading dialog each time, using the given text or a default when it is empty.
     * Back presses are consumed while it is shown, so the user cannot close it while an ad loads;
     * errors are ignored.
     */
    public void showLoading(Activity activity, String loadingText) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(activity);
            if (ValueUtils.isStrNotEmpty(loadingText)) {
                loadingAdsDialog.setText(loadingText);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * Acts only on a dialog that is showing. With a listener, the dialog's own dismissDialog path
     * runs and can call the listener back; without one, any old listener is cleared, the timer is
     * cancelled and the dialog is dismissed directly.
     */
    public void hideLoading(boolean isShowRewardedDialog, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {

            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (loadingDialogListener != null) {
                    loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    loadingAdsDialog.dismissDialog(isShowRewardedDialog);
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
     * Shows the "watch the full ad" message with only the right button visible; both buttons and
     * taps outside dismiss it. It is shown only when not already visible, so the timeout and the
     * close callback cannot show it twice.
     */
    public void showAdsFlag() throws Throwable {
        if (baseMsgDialogAds == null) {
            baseMsgDialogAds = new BaseMsgDialog(this);
        }
        String rightText = getResources().getString(R.string.i_see_str);
        String titleText = getResources().getString(R.string.watch_the_full_ad_str);
        baseMsgDialogAds
                .setTitleText(titleText)
                .setVisibilityForRight(true)
                .setVisibilityForLift(false)
                .setVisibilityLogo(true)
                .setMsgText(getString(R.string.show_ad_unlock_analysis_report_str))
                .setRightBtnText(rightText);
        baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                baseMsgDialogAds.dismiss();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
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
     * Raised only by onUserEarnedReward and cleared by most other rewarded callbacks and at the
     * start of each load; closeAd reads it to decide whether to unlock.
     */
    private boolean isRewardedVideoStarted = false;

    /**
     * Re-checks the subscription every time the page returns to the front, which includes coming
     * back from the subscription screen, so a new purchase unlocks the view without reopening the
     * page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            checkUserSubStatus();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * All internal messages are dispatched here: 20 logs the page, 1 handles the no-subscription
     * result, 10 ends a rewarded load that took too long, 21 fetches remote config, 22 re-checks
     * the subscription and 25 builds the trend data. Because dispatchMessage itself is overridden,
     * Runnables posted to this handler would never run; only what codes are handled. Each case
     * catches its own errors.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 20:
                        /*页面埋点上报*/
                        try {
                            updateFirebaseEvent();
                        } catch (Throwable throwable) {
                        }
                        break;
                    case 1:
                        /*更新文章状态*/
                        try {
                            LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                            try {
                                updateVipData(false);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 10:
                        /*激励视频加载超时*/
                        try {
                            // If no ad was sent to show in time, auto-show is cancelled, the
                            // manager is marked as preloading, and the listener is detached so
                            // later callbacks no longer reach this page; the loading dialog is
                            // then closed and the message dialog shown.
                            if (!isLoadSuccessRewardedAd) {
                                isShowRewardedAd = false;
                                try {
                                    AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                                } catch (Throwable ex) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));

                                }
                                try {
                                    AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                                } catch (Throwable ex) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));

                                }
                                hideLoading(false, null);
                                try {
                                    showAdsFlag();
                                } catch (Throwable ex) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));

                                }
                            }
                        } catch (Throwable ex) {
                        }
                        break;
                    case 21:
                        /*获取远程配置*/
                        Pai.getApplication().getFirebaseRemoteConfig(MenstrualCycleTrendActivity.this);
                        break;
                    case 22:
                        /*检查订阅状态*/
                        try {
                            checkUserSubStatus();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;

                    case 25:
                        /*初始化周期趋势数据*/
                        try {
                            // Runs 200 ms after initData, once the views and observers are in
                            // place; checkAll also calls this method for later rebuilds.
                            initCycleTrendData();
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                        break;
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    };

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
    }

}
