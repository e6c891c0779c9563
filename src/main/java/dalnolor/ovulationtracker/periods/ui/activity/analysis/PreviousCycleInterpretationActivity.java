/*
 * Shows an interpretation of one past menstrual cycle, passed in through the intent as a
 * PeriodicReport, in four sections: a cycle summary with an ovulation date, sexual-activity
 * records, symptom records split by cycle phase, and per-day period flow. initData reads the
 * intent and runs three ovulation estimators (test strips, discharge, body temperature) that only
 * store their results in fields. It then builds each section by joining the report's calendar days
 * with the user's saved day records on the date string. The summary section reads those fields, so
 * the estimators must run first. A locked section is unlocked by a rewarded ad, driven by
 * loadRewardedAd and the mHandler timeout message, or through the pay screen; a confirmed
 * subscription unlocks and rebuilds all four through checkAll. Each section's article link starts
 * from a cached item and is replaced by the first result of a tag request to the server.
 */
package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.xuexiang.xui.widget.progress.HorizontalProgressView;

import java.util.ArrayList;
import java.util.List;

import net.center.blurview.ShapeBlurView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.HistoricalPeriodInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.ui.adapter.HistoricalPeriodAnalysisListAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.HistoricalSexAnalysisListAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.HistoricalSymptomsAnalysisListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;
import static dalnolor.ovulationtracker.periods.config.Constants.CalendarConfig.KEY_CALENDAR_FLOW;
import static dalnolor.ovulationtracker.periods.config.Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO;
import static dalnolor.ovulationtracker.periods.config.Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_ARTICLE_DATA_REPORT_CLICK;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_ARTICLE_DATA_REPORT_EVENT;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_EVENT_LOG_REPORT_EVENT;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_UNLOCK_HISTORICAL_CYCLE;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_UNLOCK_HISTORICAL_PERIOD;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_UNLOCK_HISTORICAL_SEX;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_UNLOCK_HISTORICAL_SYMPTOMS;
import android.content.Intent;
import android.view.View;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;
import android.view.ViewGroup;
import com.xuexiang.xui.utils.DensityUtils;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.entity.BodyTemperatureLog;
import dalnolor.ovulationtracker.periods.db.entity.LeucorrheaInfo;
import dalnolor.ovulationtracker.periods.db.entity.RecordTime;
import dalnolor.ovulationtracker.periods.utitls.MathUtil;
import dalnolor.ovulationtracker.periods.utitls.TemperatureUtils;
import androidx.annotation.NonNull;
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
import com.pai.library.google.pay.GooglePayManger;
import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import android.os.Bundle;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;

public class PreviousCycleInterpretationActivity extends AppActivity {

    //语言
    String language = "en";
    /**
     * Read from the intent extra "key" in initData. It is used once, to ask whether charts for
     * this key show ads before an interstitial is preloaded for non-subscribers.
     */
    private String key;
    private String title;
    /**
     * Read from the intent extra "fromCode" with -1 when absent. It is appended to analytics
     * labels such as "analysis_page_f0" + fromCode, so a missing extra produces
     * "analysis_page_f0-1". updateFirebaseEvent gives the value 1 its own display name and
     * category.
     */
    private int fromCode;
    /**
     * 周期封装对象
     */
    private PeriodicReport periodicReport;
    /**
     * Assigned a fresh list by initHistoricalPeriodData, one entry per leading period day. When
     * the report has no PeriodObject the field is not assigned, and whatever it holds (null on the
     * first run) is what the period adapter receives.
     */
    private List<HistoricalPeriodInfo> historicalPeriodInfoList;
    /**
     * Set by initHistoricalCycleInfoData to the first calendar day flagged as ovulation day. The
     * summary uses its month and day only when none of the three measured estimates is available.
     */
    private PeriodCalendarData predictOvulationDay = null; // 预计排卵日
    /**
     * Set by initOvulationTestStripUnscramble to the strong-positive day just before a weaker
     * reading. In the cycle summary this estimate wins over the discharge and temperature
     * estimates.
     */
    private PeriodCalendarData ovulationTestStripOvulationData = null; // 排卵试纸反馈信息
    /**
     * 日历数据封装类-白带，排卵日推算
     */
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null; // 自己现在排卵情况
    /**
     * 日历数据封装类-体温排卵日推算
     */
    private PeriodCalendarData bodyTemperatureOvulationDay = null; //体温变化的排卵日

    //周期概要  aZB34  166
    private LinearLayout ll_unlock_all_analysis;
    private TextView tv_historical_cycle_info_start_end;
    private TextView tv_cycle_length_num;
    private TextView tv_period_length_num;
    private TextView tv_ovulation_day_date;
    private TextView tv_cycle_length_info;
    private TextView tv_temperature_info;
    private TextView tv_ovulation_day_info;
    private ImageView iv_historical_cycle_info_read_article;
    private LinearLayout ll_historical_cycle_info_analysis_article;
    private TextView tv_historical_cycle_info_analysis_article;
    /**
     * Article opened by the cycle section's recommended-article row. It starts at 166, is replaced
     * by the cached article's id in initHistoricalCycleInfoData, and again by the first article of
     * the cycle tag request. The click handler ignores values of 0 or less.
     */
    private int historicalCycleAnalysisArticleId = 166;
    private LinearLayout ll_historical_cycle_info_analysis_helpful;
    private TextView tv_historical_cycle_info_analysis_helpful_num;
    private LinearLayout ll_historical_cycle_info_add_cycle;
    private LinearLayout ll_historical_cycle_info_unlock;
    private ImageView iv_historical_cycle_info_unlock_ad;
    private RelativeLayout fl_historical_cycle_info_unlock_premium;
    private LinearLayout ll_ovulation_day_info;
    private LinearLayout ll_ovulation_day_info_2;

    //我的性生活 bRcf1  244
    private ListViewInScrollView grid_historical_sex_view;
    /**
     * Shows either the count text with the total number of option-day records, or the empty-state
     * string when that total is 0.
     */
    private TextView tv_historical_sex_num;
    //性行为，查看文章
    private ImageView iv_historical_sex_analysis_read_article;
    //性行为，查看文章
    private LinearLayout ll_historical_sex_analysis_analysis_article;
    private TextView tv_historical_sex_analysis_analysis_article;
    /**
     * Filled by updateHistoricalSexTagList while initHistoricalSexData groups the records. An
     * equal tag is removed before each append, so the list never holds a tag twice and the most
     * recently seen tag is last. It is not cleared between rebuilds.
     */
    private List<String> historicalSexTagByKeyList = new ArrayList<>();
    /**
     * Article id for the sex section's recommended row. It starts at 244 and follows the cached
     * item and the tag request result in the same way as the cycle section's id.
     */
    private int historicalSexAnalysisArticleId = 244;
    //性行为，文章有帮助
    private LinearLayout ll_historical_sex_analysis_analysis_helpful;
    private TextView tv_historical_sex_analysis_analysis_helpful_num;
    //无记录时的默认图
    private ImageView iv_default_historical_sex_analysis;
    //无记录时的添加周期入口
    private LinearLayout ll_historical_sex_analysis_add_cycle;
    //性行为解锁
    private LinearLayout ll_historical_sex_analysis_unlock;
    private ImageView iv_historical_sex_analysis_unlock_ad;
    private RelativeLayout fl_historical_sex_analysis_unlock_premium;
    //历史性行为
    private LinearLayout ll_grid_historical_sex_view;

    //我的症状 aGH33  257
    private RecyclerView recyclerview_historical_symptoms;
    private TextView tv_historical_symptoms_num;
    private HorizontalProgressView hpv_period;
    private HorizontalProgressView hpv_follicular;
    private HorizontalProgressView hpv_luteal;
    private TextView tv_historical_symptoms_period_num;
    private TextView tv_historical_symptoms_follicular_num;
    private TextView tv_historical_symptoms_luteal_num;
    private ImageView iv_historical_symptoms_analysis_read_article;
    private LinearLayout ll_historical_symptoms_analysis_analysis_article;
    private TextView tv_historical_symptoms_analysis_analysis_article;
    /**
     * Symptom counterpart of historicalSexTagByKeyList, filled by updateHistoricalSymptomsTagList
     * with the same dedupe-then-append rule.
     */
    private List<String> historicalSymptomsTagByKeyList = new ArrayList<>();
    /**
     * Sorted list of sex option types built by initHistoricalSexData and handed to the grid
     * adapter. It is not assigned when the report has no PeriodObject, so the adapter then gets
     * whatever the field already holds.
     */
    private List<GenericChartRecordType> historicalSexGenericChartRecordTypeList;
    /**
     * Sorted symptom types shared with the symptoms adapter. Each element carries its period,
     * follicular and luteal counts plus a selected flag, and the item-click handler rewrites these
     * flags in place.
     */
    private List<GenericChartRecordType> historicalSymptomsGenericChartRecordTypeList;
    /**
     * Article id for the symptoms recommended row. It starts at 257 and follows the cached item
     * and the tag result.
     */
    private int historicalSymptomsAnalysisArticleId = 257;
    private LinearLayout ll_historical_symptoms_analysis_analysis_helpful;
    private TextView tv_historical_symptoms_analysis_analysis_helpful_num;
    /**
     * Stays null until initHistoricalSymptomsData creates it.
     * updateHistoricalSymptomsAnalysisListAdapter dereferences it, so that method is only reached
     * from the adapter's own click listener.
     */
    private HistoricalSymptomsAnalysisListAdapter historicalSymptomsAnalysisListAdapter = null;
    private LinearLayout ll_historical_symptoms_analysis_add_cycle;
    private ImageView iv_default_historical_symptoms_analysis;
    private LinearLayout ll_historical_symptoms_analysis_unlock;
    private ImageView iv_historical_symptoms_analysis_unlock_ad;
    private RelativeLayout fl_historical_symptoms_analysis_unlock_premium;
    private ShapeBlurView historical_symptoms_analysis_blur;

    //aLU32 历史月经 167
    private RecyclerView recyclerview_historical_period;
    private LinearLayout ll_tv_historical_period_info;
    private TextView tv_historical_period_info;
    /**
     * 读文章
     */
    private ImageView iv_historical_period_analysis_read_article;
    /**
     * 更多推荐文章
     */
    private LinearLayout ll_historical_period_analysis_analysis_article;
    private TextView tv_historical_period_analysis_analysis_article;
    /**
     * Article id for the period recommended row. It starts at 167 and follows the cached item and
     * the tag result.
     */
    private int historicalPeriodAnalysisArticleId = 167;
    /**
     * 有帮助
     */
    private LinearLayout ll_historical_period_analysis_analysis_helpful;
    private TextView tv_historical_period_analysis_analysis_helpful_num;
    private ImageView iv_default_historical_period_analysis;
    private LinearLayout ll_historical_period_analysis_add_cycle;
    private LinearLayout ll_historical_period_analysis_unlock;
    private ImageView iv_historical_period_analysis_unlock_ad;
    private RelativeLayout fl_historical_period_analysis_unlock_premium;
    /**
     * Recreated on every run of initHistoricalPeriodData, so a rebuild after an unlock binds a new
     * adapter to the RecyclerView.
     */
    private HistoricalPeriodAnalysisListAdapter historicalPeriodAnalysisListAdapter;

    //加载对话框
    private LoadingAdsDialog loadingAdsDialog;
    //激励广告状态
    private boolean isRewardedVideoStarted = false;
    /**
     * Whether the next fetched rewarded ad may still be shown. loadRewardedAd sets it true;
     * fetchAdSuccess shows the ad only while it is true and then clears it. The timeout message 10
     * and most listener callbacks also clear it, so an ad that arrives after the timeout is loaded
     * but not shown here.
     */
    public boolean isShowRewardedAd = true;
    /**
     * Set true in fetchAdSuccess just before showRewardedVideo is called. The timeout handler
     * checks it and skips its cleanup and notice once an ad has started showing.
     */
    public boolean isLoadSuccessRewardedAd = false;

    /**
     * Created lazily by showAdsFlag on first use and reused for every later notice on this page.
     */
    private BaseMsgDialog baseMsgDialogAds;


    /**
     * Binds every section's views by id and then wires their click handlers. A missing id leaves
     * its field null, and initEvent or the section builders then throw when they dereference it.
     */
    @Override
    protected void initView() {
        //周期概要  aZB34
        ll_unlock_all_analysis = findViewById(R.id.ll_unlock_all_analysis);
        tv_historical_cycle_info_start_end = findViewById(R.id.tv_historical_cycle_info_start_end);
        tv_cycle_length_num = findViewById(R.id.tv_cycle_length_num);
        tv_period_length_num = findViewById(R.id.tv_period_length_num);
        tv_ovulation_day_date = findViewById(R.id.tv_ovulation_day_date);
        tv_cycle_length_info = findViewById(R.id.tv_cycle_length_info);
        tv_temperature_info = findViewById(R.id.tv_temperature_info);
        tv_ovulation_day_info = findViewById(R.id.tv_ovulation_day_info);
        iv_historical_cycle_info_read_article = findViewById(R.id.iv_historical_cycle_info_read_article);
        ll_historical_cycle_info_analysis_article = findViewById(R.id.ll_historical_cycle_info_analysis_article);
        tv_historical_cycle_info_analysis_article = findViewById(R.id.tv_historical_cycle_info_analysis_article);
        ll_historical_cycle_info_analysis_helpful = findViewById(R.id.ll_historical_cycle_info_analysis_helpful);
        tv_historical_cycle_info_analysis_helpful_num = findViewById(R.id.tv_historical_cycle_info_analysis_helpful_num);
        ll_historical_cycle_info_add_cycle = findViewById(R.id.ll_historical_cycle_info_add_cycle);
        ll_historical_cycle_info_unlock = findViewById(R.id.ll_historical_cycle_info_unlock);
        iv_historical_cycle_info_unlock_ad = findViewById(R.id.iv_historical_cycle_info_unlock_ad);
        fl_historical_cycle_info_unlock_premium = findViewById(R.id.fl_historical_cycle_info_unlock_premium);
        ll_ovulation_day_info = findViewById(R.id.ll_ovulation_day_info);
        ll_ovulation_day_info_2 = findViewById(R.id.ll_ovulation_day_info_2);

        //我的性生活 bRcf1
        grid_historical_sex_view = findViewById(R.id.grid_historical_sex_view);
        tv_historical_sex_num = findViewById(R.id.tv_historical_sex_num);
        iv_historical_sex_analysis_read_article = findViewById(R.id.iv_historical_sex_analysis_read_article);
        ll_historical_sex_analysis_analysis_article = findViewById(R.id.ll_historical_sex_analysis_analysis_article);
        tv_historical_sex_analysis_analysis_article = findViewById(R.id.tv_historical_sex_analysis_analysis_article);
        ll_historical_sex_analysis_analysis_helpful = findViewById(R.id.ll_historical_sex_analysis_analysis_helpful);
        tv_historical_sex_analysis_analysis_helpful_num = findViewById(R.id.tv_historical_sex_analysis_analysis_helpful_num);
        iv_default_historical_sex_analysis = findViewById(R.id.iv_default_historical_sex_analysis);
        ll_historical_sex_analysis_add_cycle = findViewById(R.id.ll_historical_sex_analysis_add_cycle);
        ll_historical_sex_analysis_unlock = findViewById(R.id.ll_historical_sex_analysis_unlock);
        iv_historical_sex_analysis_unlock_ad = findViewById(R.id.iv_historical_sex_analysis_unlock_ad);
        fl_historical_sex_analysis_unlock_premium = findViewById(R.id.fl_historical_sex_analysis_unlock_premium);
        ll_grid_historical_sex_view = findViewById(R.id.ll_grid_historical_sex_view);

        //我的症状 aGH33
        recyclerview_historical_symptoms = findViewById(R.id.recyclerview_historical_symptoms);
        tv_historical_symptoms_num = findViewById(R.id.tv_historical_symptoms_num);
        hpv_period = findViewById(R.id.hpv_period);
        hpv_follicular = findViewById(R.id.hpv_follicular);
        hpv_luteal = findViewById(R.id.hpv_luteal);
        tv_historical_symptoms_period_num = findViewById(R.id.tv_historical_symptoms_period_num);
        tv_historical_symptoms_follicular_num = findViewById(R.id.tv_historical_symptoms_follicular_num);
        tv_historical_symptoms_luteal_num = findViewById(R.id.tv_historical_symptoms_luteal_num);
        iv_historical_symptoms_analysis_read_article = findViewById(R.id.iv_historical_symptoms_analysis_read_article);
        ll_historical_symptoms_analysis_analysis_article = findViewById(R.id.ll_historical_symptoms_analysis_analysis_article);
        tv_historical_symptoms_analysis_analysis_article = findViewById(R.id.tv_historical_symptoms_analysis_analysis_article);
        ll_historical_symptoms_analysis_analysis_helpful = findViewById(R.id.ll_historical_symptoms_analysis_analysis_helpful);
        tv_historical_symptoms_analysis_analysis_helpful_num = findViewById(R.id.tv_historical_symptoms_analysis_analysis_helpful_num);
        ll_historical_symptoms_analysis_add_cycle = findViewById(R.id.ll_historical_symptoms_analysis_add_cycle);
        iv_default_historical_symptoms_analysis = findViewById(R.id.iv_default_historical_symptoms_analysis);
        ll_historical_symptoms_analysis_unlock = findViewById(R.id.ll_historical_symptoms_analysis_unlock);
        iv_historical_symptoms_analysis_unlock_ad = findViewById(R.id.iv_historical_symptoms_analysis_unlock_ad);
        fl_historical_symptoms_analysis_unlock_premium = findViewById(R.id.fl_historical_symptoms_analysis_unlock_premium);
        historical_symptoms_analysis_blur = findViewById(R.id.historical_symptoms_analysis_blur);

        //aLU32 历史月经
        recyclerview_historical_period = findViewById(R.id.recyclerview_historical_period);
        ll_tv_historical_period_info = findViewById(R.id.ll_tv_historical_period_info);
        tv_historical_period_info = findViewById(R.id.tv_historical_period_info);
        iv_historical_period_analysis_read_article = findViewById(R.id.iv_historical_period_analysis_read_article);
        ll_historical_period_analysis_analysis_article = findViewById(R.id.ll_historical_period_analysis_analysis_article);
        tv_historical_period_analysis_analysis_article = findViewById(R.id.tv_historical_period_analysis_analysis_article);
        ll_historical_period_analysis_analysis_helpful = findViewById(R.id.ll_historical_period_analysis_analysis_helpful);
        tv_historical_period_analysis_analysis_helpful_num = findViewById(R.id.tv_historical_period_analysis_analysis_helpful_num);
        ll_historical_period_analysis_add_cycle = findViewById(R.id.ll_historical_period_analysis_add_cycle);
        iv_default_historical_period_analysis = findViewById(R.id.iv_default_historical_period_analysis);
        ll_historical_period_analysis_unlock = findViewById(R.id.ll_historical_period_analysis_unlock);
        iv_historical_period_analysis_unlock_ad = findViewById(R.id.iv_historical_period_analysis_unlock_ad);
        fl_historical_period_analysis_unlock_premium = findViewById(R.id.fl_historical_period_analysis_unlock_premium);
        // Listeners are attached only after all lookups above, because initEvent dereferences
        // these fields directly.
        initEvent();
    }


    /**
     * Codes handled here: 1 refreshes article status and VIP state after a subscription check, 5
     * and 6 hide and show the loading dialog, 10 is the rewarded-ad load timeout, 20 logs the
     * page-view analytics, and 21 fetches remote config. The handler is built with the no-argument
     * constructor during field initialization, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        //通知文章状态更新并刷新会员数据
                        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                        try {
                            boolean isVip = Pai.getApplication().isEffectiveSubscription();
                            updateVipData(isVip);
                        } catch (Throwable ex) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));
                        }
                        break;
                    case 5:
                        // Closes the loading dialog through the listener path of hideLoading,
                        // which registers the empty callback and calls dismissDialog(false)
                        // instead of dismissing at once.
                        hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                            @Override
                            public void finishDownTimerDismissDialog() {

                            }
                        }); //提前结束等待
                        break;
                    case 6:
                        // Shows the loading dialog with the loading-data text; each call creates a
                        // new dialog through showLoading.
                        showLoading(PreviousCycleInterpretationActivity.this, getString(R.string.loading_data_str));
                        break;
                    case 10: //激励广告加载超时
                        try {
                            if (!isLoadSuccessRewardedAd) { // 已经缓存的情况再不要通知了
                                // Reached only when no ad has started showing. This branch stops
                                // the timed-out request from showing later: it clears
                                // isShowRewardedAd, calls setmIsPreloading(true) on the ad
                                // manager, removes this page's listener, closes the loading dialog
                                // and shows the watch-the-full-ad notice. Each step has its own
                                // try, so one failing step does not stop the rest.
                                isShowRewardedAd = false;
                                try {
                                    AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                                } catch (Throwable ex) {

                                }
                                try {
                                    // Replaces this page's listener with null, so the callbacks
                                    // set in loadRewardedAd are no longer the registered listener
                                    // for the timed-out request.
                                    AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                                } catch (Throwable ex) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));
                                }
                                // Passing a null listener makes hideLoading cancel the dialog's
                                // timer and dismiss it immediately.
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
                    case 20:
                        try {
                            // Scheduled 1000 ms after initData starts. Any exception from the
                            // analytics call is dropped here rather than reaching the outer catch.
                            updateFirebaseEvent();
                        } catch (Throwable ex) {

                        }
                        break;
                    case 21:
                        // Scheduled 30 ms after initData starts. It asks the application to fetch
                        // remote config, with this activity as the context.
                        Pai.getApplication().getFirebaseRemoteConfig(PreviousCycleInterpretationActivity.this);
                        break;
                }
            } catch (Throwable ex) {
                // Catching here keeps an exception in one message from escaping dispatchMessage,
                // so later messages are still handled.
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));
            }
        }
    };

    /*
     * 历史周期解读
     */

    private void initEvent() {
        // The unlock-all banner logs the tap twice, to Firebase and to the event-log bus under the
        // same id previous_cycle_interpretation_g07, then opens the pay screen with arguments 12,
        // 7 and -1. Each step has its own try, so a failed report does not block the pay screen.
        ll_unlock_all_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("previous_cycle_interpretation_g07", "previous_cycle_interpretation_g07",
                        "历史周期解读解锁-所有 ", PreviousCycleInterpretationActivity.class.getName(), 1, "历史周期解读解锁-所有 ");
                // The last EventLogReportEvent argument is the source label
                // previous_cycle_interpretation_f0 followed by fromCode, for example
                // previous_cycle_interpretation_f01 when fromCode is 1.
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("previous_cycle_interpretation_g07",
                            "历史周期解读解锁-所有 ", "历史周期解读解锁-所有 ",
                            getClass().getName(), null, "previous_cycle_interpretation_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 7, -1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // The cycle section's read-article icon. It writes false into the application's looked-at
        // flag for this icon's key, then redraws the icon from that flag. Next it opens fixed
        // article 166 and posts a click report for it. Every step has its own try, so a failure in
        // one still lets the next step run.
        iv_historical_cycle_info_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 拉标
                try {
                    setLOOKAnalysisArticle("iv_historical_cycle_info_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // 已读
                try {
                    // Redrawing right after the write keeps the icon consistent with the flag just
                    // stored; updateLOOKAnalysisArticle picks ic_help_3 or ic_help_2 from it.
                    updateLOOKAnalysisArticle(iv_historical_cycle_info_read_article, "iv_historical_cycle_info_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", 166, true, true, 47);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    // The click report names article 166; the trailing 6 is passed unchanged by
                    // every article click on this page.
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Opens whichever id the recommended row currently holds: the default, the cached
        // article's id, or the latest tag result. A non-positive id does nothing, with no
        // navigation and no report.
        ll_historical_cycle_info_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (historicalCycleAnalysisArticleId <= 0) {
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", historicalCycleAnalysisArticleId, true, true, 48);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, historicalCycleAnalysisArticleId, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // The cycle section's unlock row. It logs the tap, then asks the application whether the
        // "historical_cycle" analysis is unlocked by ads. If so, a rewarded ad is loaded with
        // SP_UNLOCK_HISTORICAL_CYCLE as the key closeAd uses to pick what to unlock; otherwise the
        // pay screen opens with 12, 14 and -1.
        ll_historical_cycle_info_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g014", "analysis_page_g014", "历史周期解读-周期-解锁 ",
                        PreviousCycleInterpretationActivity.class.getName(), 1, "历史周期解读-周期-解锁 ");
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g014",
                            "历史周期解读-周期-解锁 ", "历史周期解读-周期-解锁 ",
                            getClass().getName(), "14", "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // This is the same check initHistoricalCycleInfoData uses to choose the ad or VIP
                // icon, so the icon shown matches the path taken here.
                boolean isShowAnalysisPageAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_cycle");
                if (isShowAnalysisPageAds) {
                    unlockCycleTrends(SP_UNLOCK_HISTORICAL_CYCLE);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 14, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // The sex section's read-article icon. It follows the cycle section's steps with its own
        // flag key, fixed article 244 and its own last argument to the article screen.
        iv_historical_sex_analysis_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 拉标
                try {
                    setLOOKAnalysisArticle("iv_historical_sex_analysis_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // 已读
                try {
                    updateLOOKAnalysisArticle(iv_historical_sex_analysis_read_article, "iv_historical_sex_analysis_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", 244,
                            true, true, 49);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, 244, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Opens the sex section's current recommended article. Ids of 0 or less are ignored.
        ll_historical_sex_analysis_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (historicalSexAnalysisArticleId <= 0) {
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", historicalSexAnalysisArticleId, true, true, 50);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, historicalSexAnalysisArticleId, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Shown in the sex section's empty state. It hands the caller a result and closes the page
        // so that another screen can take the user to record data.
        ll_historical_sex_analysis_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                intents.putExtra("tabPageIndex", 1);
                intents.putExtra("taskType", 1);
                // The reminder key is set to an empty string and then to
                // KEY_CALENDAR_SEXUALITY_AND_LIBIDO; the final stored value is the sex key.
                Pai.getApplication().setReminderRecordKey("");
                Pai.getApplication().setReminderRecordKey(KEY_CALENDAR_SEXUALITY_AND_LIBIDO);
                // Result code 1 carries tabPageIndex 1 and taskType 1. The result is set before
                // exitPage so it is in place when the activity finishes.
                setActivityResult(1, intents);
                exitPage();
            }
        });

        // The sex section's unlock row. It uses the "historical_sex" ad check, the
        // SP_UNLOCK_HISTORICAL_SEX key for the rewarded path, and 12, 15 and -1 for the pay
        // screen.
        ll_historical_sex_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g015", "analysis_page_g015", "爱爱-解锁 ",
                        PreviousCycleInterpretationActivity.class.getName(), 1, "爱爱-解锁 ");
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g015",
                            "爱爱-解锁 ", "爱爱-解锁 ",
                            getClass().getName(), "15", "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // When this returns false the user goes straight to the pay screen and no ad is
                // requested.
                boolean isShowAnalysisPageAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_sex");
                if (isShowAnalysisPageAds) {
                    unlockCycleTrends(SP_UNLOCK_HISTORICAL_SEX);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 15, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // An empty listener makes the blur overlay clickable, so it consumes taps instead of
        // letting them reach the views drawn beneath it.
        historical_symptoms_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The symptoms section's read-article icon. It uses the same steps with its own flag key
        // and fixed article 257.
        iv_historical_symptoms_analysis_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 拉标
                try {
                    setLOOKAnalysisArticle("iv_historical_symptoms_analysis_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // 已读
                try {
                    updateLOOKAnalysisArticle(iv_historical_symptoms_analysis_read_article, "iv_historical_symptoms_analysis_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", 257, true, true, 51);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, 257, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Opens the symptoms section's current recommended article. Ids of 0 or less are ignored.
        ll_historical_symptoms_analysis_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (historicalSymptomsAnalysisArticleId <= 0) {
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", historicalSymptomsAnalysisArticleId, true, true, 52);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, historicalSymptomsAnalysisArticleId, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Empty-state entry of the symptoms section. It returns result 1 with the same extras as
        // the other add-cycle rows and finishes the page.
        ll_historical_symptoms_analysis_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                intents.putExtra("tabPageIndex", 1);
                intents.putExtra("taskType", 1);
                Pai.getApplication().setReminderRecordKey("");
                // The value left stored is KEY_CALENDAR_SYMPTOM, after the empty string.
                Pai.getApplication().setReminderRecordKey(KEY_CALENDAR_SYMPTOM);
                setActivityResult(1, intents);
                exitPage();
            }
        });

        // The symptoms unlock row. It checks "historical_symptoms", then either starts the
        // rewarded ad with SP_UNLOCK_HISTORICAL_SYMPTOMS or opens the pay screen with 12, 16 and
        // -1.
        ll_historical_symptoms_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g016", "analysis_page_g016", "症状记录-解锁 ",
                        PreviousCycleInterpretationActivity.class.getName(), 1, "症状记录-解锁 ");
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g016",
                            "症状记录-解锁 ", "症状记录-解锁 ",
                            getClass().getName(), "16", "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // The analytics calls above run before this check, so the tap is logged whichever
                // path is taken.
                boolean isShowAnalysisPageAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_symptoms");
                if (isShowAnalysisPageAds) {
                    unlockCycleTrends(SP_UNLOCK_HISTORICAL_SYMPTOMS);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 16, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // The period section's read-article icon. It uses the same steps with its own flag key and
        // fixed article 167.
        iv_historical_period_analysis_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 拉标
                try {
                    setLOOKAnalysisArticle("iv_historical_period_analysis_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // 已读
                try {
                    updateLOOKAnalysisArticle(iv_historical_period_analysis_read_article, "iv_historical_period_analysis_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", 167, true, true, 53);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Opens the period section's current recommended article. Ids of 0 or less are ignored.
        ll_historical_period_analysis_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (historicalPeriodAnalysisArticleId <= 0) {
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", historicalPeriodAnalysisArticleId, true, true, 54);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, historicalPeriodAnalysisArticleId, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Empty-state entry of the period section. It returns result 1 with the same extras and
        // finishes the page.
        ll_historical_period_analysis_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                intents.putExtra("tabPageIndex", 1);
                intents.putExtra("taskType", 1);
                Pai.getApplication().setReminderRecordKey("");
                // The reminder key left stored is KEY_CALENDAR_FLOW.
                Pai.getApplication().setReminderRecordKey(KEY_CALENDAR_FLOW);
                setActivityResult(1, intents);
                exitPage();
            }
        });

        // The period unlock row. It checks "historical_period", then either starts the rewarded ad
        // with SP_UNLOCK_HISTORICAL_PERIOD or opens the pay screen with 12, 17 and -1.
        ll_historical_period_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g017", "analysis_page_g017", "经期-解锁 ",
                        PreviousCycleInterpretationActivity.class.getName(), 1, "经期-解锁 ");
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g017",
                            "经期-解锁 ", "经期-解锁 ",
                            getClass().getName(), "17", "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // Like the other unlock rows, the fileName passed on is the only thing telling
                // closeAd which section to unlock.
                boolean isShowAnalysisPageAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_period");
                if (isShowAnalysisPageAds) {
                    unlockCycleTrends(SP_UNLOCK_HISTORICAL_PERIOD);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 17, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
    }

    /*
     * @description: 上个月经周期解读
     */

    private void exitPage() {
        // An exception from finish() is dropped, so the add-cycle handlers never fail after their
        // result has been set.
        try {
            finish();
        } catch (Throwable e) {
        }
    }

    /**
     * Builds the whole page once. It reads the intent, schedules the analytics and remote-config
     * messages, then runs the three ovulation estimators before initHistoricalCycleInfoData, which
     * reads their fields. The remaining sections follow. Each builder has its own try, so one
     * failing section leaves the others drawn.
     */
    @Override
    protected void initData() {
        // Observers are registered with this activity as lifecycle owner, so they follow its
        // lifecycle.
        initLiveEventBus();
        getTitleBar().setLineVisible(false);

        Intent intent = getIntent();
        // A missing title leaves the title bar as it is, because the setter below runs only for a
        // non-empty string.
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        // May be null if the extra is absent. Every builder checks it before reading it: the
        // period and sex sections then show their empty state, and the cycle summary skips its
        // text fields.
        periodicReport = (PeriodicReport) intent.getSerializableExtra("periodicReport");
        fromCode = intent.getIntExtra("fromCode", -1);
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }

        try {
            // If the language lookup throws, language keeps its "en" default.
            language = AppTool.getLanguage();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // Message 21 is delayed 30 ms and message 20 is delayed 1000 ms, so the remote-config
        // fetch is requested before the page-view event is logged.
        mHandler.sendEmptyMessageDelayed(20, 1000);
        mHandler.sendEmptyMessageDelayed(21, 30);

        try {
            // The test-strip estimate runs first; initHistoricalCycleInfoData gives it the highest
            // priority.
            initOvulationTestStripUnscramble();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            initLeucorrheaInfo();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            updateLineChartBodyTemperature();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            // It must follow the three estimator calls above, because it only reads
            // ovulationTestStripOvulationData, leucorrheaInterpretationOvulationData and
            // bodyTemperatureOvulationDay.
            initHistoricalCycleInfoData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            initHistoricalSexData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            initHistoricalSymptomsData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            initHistoricalPeriodData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // An interstitial is preloaded only for non-subscribers whose charts show ads for key.
        // Errors are dropped without logging.
        try {
            if (!Pai.getApplication().isEffectiveSubscription()) {
                if (Pai.getApplication().isChartsShowAdsByChartsKey(key)) {
                    Timber.e("进入历史周期解读页面，预加载插页");
                    Pai.getApplication().preloadingInterstitialAd(this.getClass().getName());
                }
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Builds the period-flow strip. It walks the cycle's calendar days from the start and, while
     * each day is a period day not flagged tomorrow, builds one HistoricalPeriodInfo from four day
     * records under module ids 2, 16, 3 and 17. The first day failing that test ends the walk.
     * isNotPeriod becomes 0 as soon as a walked day has a record under id 2, which selects the
     * recorded view over the empty view.
     */
    private void initHistoricalPeriodData() {
        //从周期报告获取经期信息
        PeriodObject periodObject = null;
        // With no report or no PeriodObject the list is not rebuilt and isNotPeriod stays 1, so
        // the empty state is shown.
        if (ValueUtils.isNotEmpty(periodicReport)) {
            periodObject = periodicReport.getPeriodObject();
        }
        getResources().getString(R.string.historical_period_info_str);
        int isNotPeriod = 1;
        String cycleSequence = "";
        if (ValueUtils.isNotEmpty(periodObject)) {

            historicalPeriodInfoList = new ArrayList<>();
            List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
            HistoricalPeriodInfo historicalPeriodInfo = new HistoricalPeriodInfo();
            // flowNum is declared outside the loop, so a day whose flow content matches none of
            // the three keys keeps the previous day's value.
            int flowNum = 1;
            for (int i = 0; i < calendarData.size(); i++) {
                PeriodCalendarData item = calendarData.get(i);
                // A null day ends the walk rather than being skipped.
                if (!ValueUtils.isNotEmpty(item)) {
                    break;
                }
                // Period days are expected to lead the calendar list. The first non-period day, or
                // a period day flagged tomorrow, stops the loop, so period days after it are never
                // read.
                if (item.getIsDayOfPeriod() == 1 && item.getIsTomorrow() != 1) {
                    historicalPeriodInfo = new HistoricalPeriodInfo();
                    historicalPeriodInfo.setPeriodCalendarData(item);
                    // All four lookups use the current user code and the day's date string, one
                    // per module id.
                    UserCalendarPageRecordModuleData recordDataHasByModuleKey2_2 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), item.getDay(), String.valueOf(2));
                    UserCalendarPageRecordModuleData recordDataHasByModuleKey2_3 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), item.getDay(), String.valueOf(16));
                    UserCalendarPageRecordModuleData recordDataHasByModuleKey2_4 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), item.getDay(), String.valueOf(3));
                    UserCalendarPageRecordModuleData recordDataHasByModuleKey2_5 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), item.getDay(), String.valueOf(17));
                    if (ValueUtils.isNotEmpty(recordDataHasByModuleKey2_2)) {
                        isNotPeriod = 0;
                        String moduleSelectedContent = recordDataHasByModuleKey2_2.getModuleSelectedContent();
                        Timber.d("initHistoricalPeriodData " + moduleSelectedContent);
                        // Flow content is compared with equals against the three flow keys and
                        // mapped to 1, 2 or 3. A day without a flow record gets 1.
                        if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                            flowNum = 1;
                        } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                            flowNum = 2;
                        } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                            flowNum = 3;

                            //拼接流量最多的周期序号，如 38,41
                            cycleSequence = cycleSequence + item.getCycleSequence() + ",";
                        }
                    } else {
                        flowNum = 1;
                    }

                    historicalPeriodInfo.setFlowNum(flowNum);

                    String MODULAR_FLOW_CURRENT_CYCLE_str = "";
                    if (ValueUtils.isNotEmpty(recordDataHasByModuleKey2_3)) {
                        MODULAR_FLOW_CURRENT_CYCLE_str = recordDataHasByModuleKey2_3.getModuleSelectedContent();
                        Timber.d("initFlowCurrentCycleData " + MODULAR_FLOW_CURRENT_CYCLE_str);
                        // Only the first comma-separated value becomes the colour key: "a,b" gives
                        // "a", and a value without a comma is kept whole.
                        if (MODULAR_FLOW_CURRENT_CYCLE_str.contains(",")) {
                            MODULAR_FLOW_CURRENT_CYCLE_str = MODULAR_FLOW_CURRENT_CYCLE_str.substring(0, MODULAR_FLOW_CURRENT_CYCLE_str.indexOf(","));
                        }
                    }
                    historicalPeriodInfo.setColorKey(MODULAR_FLOW_CURRENT_CYCLE_str);
                    String MODULAR_PAIN_str = "";
                    // The cramps key is stored whole, unlike the colour and clots keys, which keep
                    // only their first value.
                    if (ValueUtils.isNotEmpty(recordDataHasByModuleKey2_4)) {
                        MODULAR_PAIN_str = recordDataHasByModuleKey2_4.getModuleSelectedContent();
                        Timber.d("initFlowCurrentCycleData " + MODULAR_PAIN_str);
                    }
                    historicalPeriodInfo.setCrampsKey(MODULAR_PAIN_str);
                    String MODULAR_PAIN_CURRENT_CYCLE_str = "";
                    if (ValueUtils.isNotEmpty(recordDataHasByModuleKey2_5)) {
                        MODULAR_PAIN_CURRENT_CYCLE_str = recordDataHasByModuleKey2_5.getModuleSelectedContent();
                        Timber.d("initFlowCurrentCycleData " + MODULAR_PAIN_CURRENT_CYCLE_str);
                        // The clots key keeps its first comma-separated value, using the same cut
                        // as the colour key.
                        if (MODULAR_PAIN_CURRENT_CYCLE_str.contains(",")) {
                            MODULAR_PAIN_CURRENT_CYCLE_str = MODULAR_PAIN_CURRENT_CYCLE_str.substring(0, MODULAR_PAIN_CURRENT_CYCLE_str.indexOf(","));
                        }
                    }
                    historicalPeriodInfo.setClotsKey(MODULAR_PAIN_CURRENT_CYCLE_str);

                    historicalPeriodInfoList.add(historicalPeriodInfo);
                } else {
                    break;
                }
            }
        }


        // A horizontal LinearLayoutManager makes the per-day items scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_historical_period.setLayoutManager(layoutManager);
        historicalPeriodAnalysisListAdapter = new HistoricalPeriodAnalysisListAdapter(this, historicalPeriodInfoList);
        recyclerview_historical_period.setAdapter(historicalPeriodAnalysisListAdapter);


        //根据是否展示广告选择解锁图标
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_period")) {
            iv_historical_period_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_historical_period_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        // No walked day had a flow record, or the report had no period days. The page shows the
        // not-recorded text, the add-cycle entry and the default image, and shows the unlock row
        // unless the period section is already unlocked. The premium overlay is not touched in
        // this branch.
        if (isNotPeriod != 0) {
            String notPeriod = getResources().getString(R.string.historical_period_info_str);

            ll_tv_historical_period_info.setVisibility(View.VISIBLE);
            tv_historical_period_info.setText(notPeriod);

            ll_historical_period_analysis_add_cycle.setVisibility(View.VISIBLE);
            iv_default_historical_period_analysis.setVisibility(View.VISIBLE);

            //是否已解锁历史周期
            if (Pai.getApplication().getUnlockHistoricalPeriod()) {
                ll_historical_period_analysis_unlock.setVisibility(View.GONE);
            } else {
                ll_historical_period_analysis_unlock.setVisibility(View.VISIBLE);
            }
        } else {
            //已记录流量
            ll_tv_historical_period_info.setVisibility(View.VISIBLE);
            ll_historical_period_analysis_add_cycle.setVisibility(View.GONE);
            iv_default_historical_period_analysis.setVisibility(View.GONE);

            try {
                updateUnlockHistoricalPeriod();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            // The template's "|" is replaced with the most-flow sequences without the trailing
            // comma. For example "38,41," becomes "38,41". Without any most-flow day the info row
            // is hidden, while the template text is still set.
            String actualPeriodInfo = getString(R.string.historical_period_info_2_str);
            if (ValueUtils.isStrNotEmpty(cycleSequence)) {
                actualPeriodInfo = actualPeriodInfo.replace("|", "" + cycleSequence.substring(0, cycleSequence.length() - 1));
            } else {
                ll_tv_historical_period_info.setVisibility(View.GONE);
            }
            tv_historical_period_info.setText(actualPeriodInfo);
        }

        //历史周期 - 读文章
        try {
            // Redraws the read-article icon from its stored looked-at flag whenever the section is
            // built or rebuilt.
            updateLOOKAnalysisArticle(iv_historical_period_analysis_read_article, "iv_historical_period_analysis_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //历史周期 - 更多推荐文章
        try {
            // Shows the article cached under SP_HISTORICAL_PERIOD_ARTICLE at once. The tag request
            // below may replace it, and its id, when the server answers. With nothing cached the
            // row is hidden until then.
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_HISTORICAL_PERIOD_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_historical_period_analysis_analysis_article.setVisibility(View.VISIBLE);
                historicalPeriodAnalysisArticleId = articleListItem.getArticleId();
                String title = articleListItem.getTitle();
                tv_historical_period_analysis_analysis_article.setText(title);

                int helpfulNum = articleListItem.getHelpfulNum();
                // The helpful counter is shown only for a positive count, as that number followed
                // by the helpful_str string.
                if (helpfulNum > 0) {
                    ll_historical_period_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_historical_period_analysis_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_historical_period_analysis_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_historical_period_analysis_analysis_article.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //历史周期 - 根据标签获取文章
        try {
            // Two comma-separated tags are sent in one request; only the first returned article is
            // used.
            getHistoricalPeriodAnalysisArticleByTag("menstrual_emotions,menstrual_cycle");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Shows the premium overlay and the unlock row while the period section is locked and hides
     * both once it is unlocked. It is called only from the recorded-flow branch.
     */
    private void updateUnlockHistoricalPeriod() {
        //是否已解锁历史周期
        if (Pai.getApplication().getUnlockHistoricalPeriod()) {
            fl_historical_period_analysis_unlock_premium.setVisibility(View.GONE);
            ll_historical_period_analysis_unlock.setVisibility(View.GONE);
        } else {
            fl_historical_period_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_historical_period_analysis_unlock.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Recreated by each run of initHistoricalSexData and bound to the grid view.
     */
    private HistoricalSexAnalysisListAdapter historicalSexAnalysisListAdapter;

    //初始化历史数据
    private void initHistoricalSexData() {
        // Groups this cycle's records under module id 7 by selected option key. Each key gets one
        // GenericChartRecordType whose item map is keyed by the calendar day's code. A key
        // recorded on two days therefore counts 2, while two records of it on the same day
        // overwrite one entry and count 1.
        PeriodObject historicalPeriodObject = null;
        if (ValueUtils.isNotEmpty(this.periodicReport)) {
            historicalPeriodObject = this.periodicReport.getPeriodObject();
        }

        // Holds at most one report, for this cycle only. When there is no PeriodObject it stays
        // null, and the count below stays 0.
        List<PeriodicReport> periodicReportList = null;
        if (ValueUtils.isNotEmpty(historicalPeriodObject)) {
            List<PeriodCalendarData> calendarDataList = historicalPeriodObject.getCalendarData();
            //获取性行为方面数据记录
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(7);
            //把日历数据转成相匹配的历史表数据
            periodicReportList = new ArrayList<>();
            PeriodicReport historicalSexPeriodicReport = new PeriodicReport();
            // Every calendar day is compared with every record by date string, so the work grows
            // with days times records.
            for (PeriodCalendarData calendarData : calendarDataList) {
                //遍历
                for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : userCalendarPageRecordModuleDataList) {
                    if (userCalendarPageRecordModuleData.getDate().equals(calendarData.getDay())) {
                        GenericChartRecordItem genericChartRecordItem = new GenericChartRecordItem();
                        genericChartRecordItem.setDateAt(calendarData.getDay());
                        genericChartRecordItem.setYear(calendarData.getMyYear());
                        genericChartRecordItem.setMonth(calendarData.getMyMonth());
                        genericChartRecordItem.setDay(calendarData.getMyDay());
                        genericChartRecordItem.setPeriodicSequenceNo(calendarData.getCycleSequence());
                        genericChartRecordItem.setCycleCode(calendarData.getCycleCode());

                        //分解出该记录的子选项
                        String content = userCalendarPageRecordModuleData.getModuleSelectedContent();
                        // Splits the record's stored content into its selected option keys.
                        String[] selectListStr = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(content);
                        if (ValueUtils.isNotEmpty(selectListStr)) {
                            for (int i = 0; i < selectListStr.length; i++) {
                                String selectStr = selectListStr[i];
                                Timber.d("moduleKey " + selectStr);
                                // A key that contains KEY_MAXIMUM_RECORDS + "_" is cut to the text
                                // after that prefix length. The prefixed and plain spellings of an
                                // option then share one group.
                                if (selectStr.contains(Constants.CalendarConfig.KEY_MAXIMUM_RECORDS + "_")) {
                                    selectStr = selectStr.substring((Constants.CalendarConfig.KEY_MAXIMUM_RECORDS + "_").length(), selectStr.length());
                                }

                                try {
                                    // Collects the article tag for this key. Failures are dropped
                                    // so the grouping still continues.
                                    this.updateHistoricalSexTagList(selectStr);
                                } catch (Throwable e) {
                                }

                                //取出多表类型
                                GenericChartRecordType genericChartRecordType = historicalSexPeriodicReport.getGenericChartRecordTypeMap().get(selectStr);
                                if (ValueUtils.isNotEmpty(genericChartRecordType)) {
                                    genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(calendarData.getCode()), genericChartRecordItem);
                                } else {
                                    //新建
                                    genericChartRecordType = new GenericChartRecordType();
                                    genericChartRecordType.setTypeId(userCalendarPageRecordModuleData.getModuleId());
                                    genericChartRecordType.setTypeKey(selectStr);
                                    genericChartRecordType.setCycleLength(historicalPeriodObject.getCycleLength());
                                    genericChartRecordType.setCycleCode(historicalPeriodObject.getCode());

                                    String periodicEventContent = Pai.getApplication().getModuleContentLanguage(selectStr);
                                    genericChartRecordType.setTypeName(periodicEventContent);

                                    try {
                                        String recordTime = userCalendarPageRecordModuleData.getCreatedAt();//创建时间
                                        if (ValueUtils.isStrNotEmpty(recordTime)) {
                                            Date dataRecordTime = DateTool.dateToWeek3(recordTime);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(dataRecordTime);
                                            int recordTimeYear = calendar.get(Calendar.YEAR);
                                            int recordTimeMonth = calendar.get(Calendar.MONTH);
                                            int recordTimeDatOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                                        }
                                    } catch (Throwable e) {}

                                    genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(calendarData.getCode()), genericChartRecordItem);

                                    // The new group is stored under the same stripped key it was
                                    // looked up by, so later days of this option find it.
                                    historicalSexPeriodicReport.getGenericChartRecordTypeMap().put(selectStr, genericChartRecordType);
                                }
                            }
                        }
                    }
                }
            }
            // Copies the cycle's lengths and dates onto the wrapper report; only its type map is
            // read by the code below.
            historicalSexPeriodicReport.setCycleLength(historicalPeriodObject.getCycleLength());
            historicalSexPeriodicReport.setMenstrualLength(historicalPeriodObject.getMenstrualLength());
            historicalSexPeriodicReport.setStartDateYear(historicalPeriodObject.getCurrentCycleStartDateYear());
            historicalSexPeriodicReport.setStartDateMonth(historicalPeriodObject.getCurrentCycleStartDateMonth());
            historicalSexPeriodicReport.setStartDateDays(historicalPeriodObject.getCurrentCycleStartDateDays());
            historicalSexPeriodicReport.setEndDateYear(historicalPeriodObject.getCurrentCycleEndDateYear());
            historicalSexPeriodicReport.setEndDateMonth(historicalPeriodObject.getCurrentCycleEndDateMonth());
            historicalSexPeriodicReport.setEndDateDays(historicalPeriodObject.getCurrentCycleEndDateDays());
            historicalSexPeriodicReport.setCurrentCycle(historicalPeriodObject.isCurrentCycle());
            historicalSexPeriodicReport.setPeriodEndDateYear(historicalPeriodObject.getPeriodEndDateYear());
            historicalSexPeriodicReport.setPeriodEndDateMonth(historicalPeriodObject.getPeriodEndDateMonth());
            historicalSexPeriodicReport.setPeriodEndDateDays(historicalPeriodObject.getPeriodEndDateDays());
            historicalSexPeriodicReport.setOvulationDaySerialNum(historicalPeriodObject.getOvulationDaySerialNum());
            periodicReportList.add(historicalSexPeriodicReport);
        }

        //初始化历史数据
        int historyJMicrobes = 0;
        if (ValueUtils.isListNotEmpty(periodicReportList)) {
            PeriodicReport historicalSexPeriodicReport = periodicReportList.get(0);
            Map<String, GenericChartRecordType> genericChartRecordTypeMap = historicalSexPeriodicReport.getGenericChartRecordTypeMap();

            // The map is turned into a list. Each type gets its item count, then the list is
            // sorted by GenericChartRecordType's natural order before being handed to the adapter.
            historicalSexGenericChartRecordTypeList = OfflineBusinessManager.getInstance().getGenericChartRecordTypeList(genericChartRecordTypeMap);
            if (ValueUtils.isListNotEmpty(historicalSexGenericChartRecordTypeList)) {
                for (GenericChartRecordType type : historicalSexGenericChartRecordTypeList) {
                    Map<String, GenericChartRecordItem> genericChartRecordItemMap = type.getGenericChartRecordItemMap();
                    List<GenericChartRecordItem> genericChartRecordItems = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemMap);
                    if (ValueUtils.isListNotEmpty(genericChartRecordItems)) {
                        type.setGenericChartRecordItemNum(genericChartRecordItems.size());
                        historyJMicrobes += genericChartRecordItems.size();
                    }
                }
                Collections.sort(historicalSexGenericChartRecordTypeList);
            }

        }
        // The adapter gets the list field directly, so a rebuild that leaves the field unchanged
        // reuses the previous list.
        this.historicalSexAnalysisListAdapter = new HistoricalSexAnalysisListAdapter(this, this.historicalSexGenericChartRecordTypeList, R.layout.layout_historical_sex_analysis_chart_list_item);
        this.grid_historical_sex_view.setAdapter(this.historicalSexAnalysisListAdapter);

        //是否显示广告
        boolean isShowAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_sex");
        if (isShowAds) {
            this.iv_historical_sex_analysis_unlock_ad.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            this.iv_historical_sex_analysis_unlock_ad.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        if (historyJMicrobes > 0) {
            String totalStr = getResources().getString(R.string.historical_sex_num_str);
            // Example: 5 records replace "|" in historical_sex_num_str with 5.
            String formatStr = totalStr.replace("|", "" + historyJMicrobes);
            this.tv_historical_sex_num.setText(formatStr);
            //显示信息
            this.iv_default_historical_sex_analysis.setVisibility(View.GONE);
            this.ll_historical_sex_analysis_add_cycle.setVisibility(View.GONE);
            //解锁功能
            try {
                // With records, the premium overlay and the grid height depend on the unlock flag.
                this.updateUnlockHistoricalSex();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            // Empty state: the fixed no-record string, the default image and the add-cycle entry,
            // plus the unlock row unless the section is already unlocked.
            this.tv_historical_sex_num.setText(R.string.historical_sex_num_2_str);
            //显示信息
            this.iv_default_historical_sex_analysis.setVisibility(View.VISIBLE);
            this.ll_historical_sex_analysis_add_cycle.setVisibility(View.VISIBLE);
            //解锁功能
            boolean isUnlockHistoricalSex = Pai.getApplication().getUnlockHistoricalSex();
            if (isUnlockHistoricalSex) {
                this.ll_historical_sex_analysis_unlock.setVisibility(View.GONE);
            } else {
                this.ll_historical_sex_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }

        //历史性行为，阅读文章入口
        try {
            this.updateLOOKAnalysisArticle(this.iv_historical_sex_analysis_read_article, "iv_historical_sex_analysis_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //历史性行为，分析文章
        try {
            // The cached item under SP_HISTORICAL_SEX_ARTICLE fills the recommended row until the
            // tag request answers.
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_HISTORICAL_SEX_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                this.ll_historical_sex_analysis_analysis_article.setVisibility(View.VISIBLE);

                this.historicalSexAnalysisArticleId = articleListItem.getArticleId();
                String title = articleListItem.getTitle();
                this.tv_historical_sex_analysis_analysis_article.setText(title);

                int helpfulNum = articleListItem.getHelpfulNum();
                if (helpfulNum > 0) {
                    this.ll_historical_sex_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                    String helpful = helpfulNum + " " + this.getResources().getString(R.string.helpful_str);
                    this.tv_historical_sex_analysis_analysis_helpful_num.setText(helpful);
                } else {
                    this.ll_historical_sex_analysis_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                this.ll_historical_sex_analysis_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //根据标签，获取历史性行为分析文章
        try {
            // The tag list is fixed. It does not use historicalSexTagByKeyList, although that list
            // was filled while grouping.
            this.getHistoricalSexAnalysisArticleByTag("no_sex_and_desire,protective_behavior,unprotected_sex,unsatisfactory_sex_life,pregnancy_window_is_calculated_when_planning_sex,pregnancy_window_is_not_calculated_when_planning_sex,menstrual_sex,satisfaction_with_sex_life");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

    }

    //解锁
    private void updateUnlockHistoricalSex() {
        // When locked, the grid container's height is fixed at 320 dp so only part of the list
        // shows under the premium overlay. When unlocked, its height returns to WRAP_CONTENT. The
        // cast requires the container's layout params to be LinearLayout.LayoutParams; other types
        // throw, which initHistoricalSexData catches and logs.
        boolean isUnlockHistorical = Pai.getApplication().getUnlockHistoricalSex();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.ll_grid_historical_sex_view.getLayoutParams();
        if (isUnlockHistorical) {
            //已经解锁
            this.fl_historical_sex_analysis_unlock_premium.setVisibility(View.GONE);
            this.ll_historical_sex_analysis_unlock.setVisibility(View.GONE);


            try {
                //实际高度
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.ll_grid_historical_sex_view.setLayoutParams(layoutParams);
            } catch (Throwable throwable) {}
        } else {
            //没有解锁
            this.fl_historical_sex_analysis_unlock_premium.setVisibility(View.VISIBLE);
            this.ll_historical_sex_analysis_unlock.setVisibility(View.VISIBLE);

            try {
                //固定高度
                layoutParams.height = DensityUtils.dp2px((float) 320f);
                this.ll_grid_historical_sex_view.setLayoutParams(layoutParams);
            } catch (Throwable throwable) {}
        }
    }

    /**
     * Builds the symptom section from module id 4 records, grouped the same way as the sex
     * section. Each symptom's records are also counted by phase, using the cycle sequences of the
     * days flagged as period end and as ovulation. The first type in sorted order starts selected
     * and drives the three progress bars, and tapping another item moves the selection.
     */
    private void initHistoricalSymptomsData() {

        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodicReport)){
            periodObject = periodicReport.getPeriodObject();
        }

        List<PeriodCalendarData> periodCalendarDataList = null;
        List<PeriodicReport> periodicReportList = null;
        // Both default to 0 when no day carries the flag. With an end of 0, no positive sequence
        // lands in the period bucket. With an ovulation of 0, every day after the end counts as
        // luteal.
        int endDaySerialNum = 0;
        int ovulationDaySerialNum = 0;

        if (ValueUtils.isNotEmpty(periodObject)) {
            periodCalendarDataList = periodObject.getCalendarData();
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(4);

            periodicReportList = new ArrayList<>();
            PeriodicReport periodicReport = new PeriodicReport();


            for (PeriodCalendarData periodCalendarData:periodCalendarDataList){

                // There is no break, so if several days carry a flag the last one in list order
                // wins.
                if (periodCalendarData.getIsEndDayOfPeriod() == 1){
                    endDaySerialNum = periodCalendarData.getCycleSequence();
                }
                if (periodCalendarData.getIsOvulationDay() == 1){
                    ovulationDaySerialNum = periodCalendarData.getCycleSequence();
                }

                for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData:userCalendarPageRecordModuleDataList){
                    String date = userCalendarPageRecordModuleData.getDate();
                    String date1 = periodCalendarData.getDay();
                    if (date.equals(date1)){

                        GenericChartRecordItem genericChartRecordItem = new GenericChartRecordItem();
                        genericChartRecordItem.setDateAt(periodCalendarData.getDay());
                        genericChartRecordItem.setYear(periodCalendarData.getMyYear());
                        genericChartRecordItem.setMonth(periodCalendarData.getMyMonth());
                        genericChartRecordItem.setDay(periodCalendarData.getMyDay());
                        genericChartRecordItem.setPeriodicSequenceNo(periodCalendarData.getCycleSequence());
                        genericChartRecordItem.setCycleCode(periodCalendarData.getCycleCode());

                        OfflineBusinessManager offlineBusinessManager = OfflineBusinessManager.getInstance();
                        String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                        // Splits the stored content into the selected symptom keys, which are
                        // grouped just like sex options.
                        String[] moduleContentChildrenSelectList = offlineBusinessManager.getModuleContentChildrenSelectList(moduleSelectedContent);

                        if (ValueUtils.isNotEmpty(moduleContentChildrenSelectList)){
                            for (int i = 0; i < moduleContentChildrenSelectList.length; i++) {
                                String s = moduleContentChildrenSelectList[i];
                                Timber.d("moduleKey " + s);
                                // Strips the same KEY_MAXIMUM_RECORDS + "_" prefix as the sex
                                // section, so both spellings of a symptom share a group.
                                if (s.contains(Constants.CalendarConfig.KEY_MAXIMUM_RECORDS+"_")){
                                    s = s.substring((Constants.CalendarConfig.KEY_MAXIMUM_RECORDS+"_").length(),s.length());
                                }

                                try {
                                    String tag = s;
                                    /*
                                     * Collects the symptoms article tag for this module key.
                                     * */
                                    updateHistoricalSymptomsTagList(tag);
                                }catch (Throwable e){

                                }

                                // The map key is the stripped symptom key, and items inside it are
                                // keyed by day code, so one symptom recorded twice on one day
                                // counts once.
                                GenericChartRecordType genericChartRecordType = periodicReport.getGenericChartRecordTypeMap().get(s);
                                if (ValueUtils.isNotEmpty(genericChartRecordType)){
                                    genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()),genericChartRecordItem);
                                }else {
                                    GenericChartRecordType genericChartRecordType1 = new GenericChartRecordType();
                                    genericChartRecordType1.setTypeId(userCalendarPageRecordModuleData.getModuleId());
                                    genericChartRecordType1.setTypeKey(s);
                                    genericChartRecordType1.setCycleLength(periodObject.getCycleLength());
                                    genericChartRecordType1.setCycleCode(periodObject.getCode());
                                    genericChartRecordType1.setTypeName(Pai.getApplication().getModuleContentLanguage(s));

                                    try {
                                        String createdAt = userCalendarPageRecordModuleData.getCreatedAt();
                                        if (ValueUtils.isStrNotEmpty(createdAt)){
                                            Date date2 = DateTool.dateToWeek3(createdAt);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(date2);
                                        }
                                    }catch (Throwable e){

                                    }

                                    genericChartRecordType1.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()),genericChartRecordItem);

                                    periodicReport.getGenericChartRecordTypeMap().put(s,genericChartRecordType1);
                                }
                            }
                        }
                    }
                }
            }
            // Copies the cycle's lengths and dates onto the wrapper; the code below reads only its
            // type map.
            periodicReport.setCycleLength(periodObject.getCycleLength());
            periodicReport.setMenstrualLength(periodObject.getMenstrualLength());

            periodicReport.setStartDateYear(periodObject.getCurrentCycleStartDateYear());
            periodicReport.setStartDateMonth(periodObject.getCurrentCycleStartDateMonth());
            periodicReport.setStartDateDays(periodObject.getCurrentCycleStartDateDays());
            periodicReport.setEndDateYear(periodObject.getCurrentCycleEndDateYear());
            periodicReport.setEndDateMonth(periodObject.getCurrentCycleEndDateMonth());
            periodicReport.setEndDateDays(periodObject.getCurrentCycleEndDateDays());

            periodicReport.setCurrentCycle(periodObject.isCurrentCycle());
            periodicReport.setPeriodEndDateYear(periodObject.getPeriodEndDateYear());
            periodicReport.setPeriodEndDateMonth(periodObject.getPeriodEndDateMonth());
            periodicReport.setPeriodEndDateDays(periodObject.getPeriodEndDateDays());
            periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());
            periodicReportList.add(periodicReport);
        }
        // Total number of symptom-day pairs across all types. It selects the count text or the
        // empty state below.
        int historicalSymptomsNum = 0;

        if (ValueUtils.isListNotEmpty(periodicReportList)){

            PeriodicReport periodicReport = periodicReportList.get(0);
            Map<String, GenericChartRecordType> genericChartRecordTypeMap = periodicReport.getGenericChartRecordTypeMap();

            historicalSymptomsGenericChartRecordTypeList = OfflineBusinessManager.getInstance().getGenericChartRecordTypeList(genericChartRecordTypeMap);

            if (ValueUtils.isListNotEmpty(historicalSymptomsGenericChartRecordTypeList)){

                for (GenericChartRecordType genericChartRecordType:historicalSymptomsGenericChartRecordTypeList){
                    Map<String, GenericChartRecordItem> genericChartRecordItemMap = genericChartRecordType.getGenericChartRecordItemMap();
                    // Item counts and the phase buckets are computed from the same list, so a
                    // type's three phase counts add up to its item count whenever a record falls
                    // into one of the buckets.
                    List<GenericChartRecordItem> genericChartRecordItemList = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemMap);
                    if (ValueUtils.isListNotEmpty(genericChartRecordItemList)){
                        genericChartRecordType.setGenericChartRecordItemNum(genericChartRecordItemList.size());
                        historicalSymptomsNum += genericChartRecordItemList.size();
                    }

                    // Count each record in the period, follicular or luteal phase by its day in the cycle.
                    for (GenericChartRecordItem genericChartRecordItem:genericChartRecordItemList){
                        // Example: with the end at 5 and ovulation at 14, sequence 3 counts as
                        // period, 9 as follicular, and 14 and 20 as luteal.
                        if (genericChartRecordItem.getPeriodicSequenceNo() <= endDaySerialNum){
                            int periodItemNum = genericChartRecordType.getPeriodItemNum();
                            genericChartRecordType.setPeriodItemNum(periodItemNum+1);
                        }else if (genericChartRecordItem.getPeriodicSequenceNo() > endDaySerialNum && genericChartRecordItem.getPeriodicSequenceNo() < ovulationDaySerialNum){
                            int follicularItemNum = genericChartRecordType.getFollicularItemNum();
                            genericChartRecordType.setFollicularItemNum(follicularItemNum+1);
                        }else if (genericChartRecordItem.getPeriodicSequenceNo() >= ovulationDaySerialNum){
                            int lutealItemNum = genericChartRecordType.getLutealItemNum();
                            genericChartRecordType.setLutealItemNum(lutealItemNum+1);
                        }
                    }
                }
                // Sorting happens after counting, so index 0 below is the first type in natural
                // order and the default selection.
                Collections.sort(historicalSymptomsGenericChartRecordTypeList);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_historical_symptoms.setLayoutManager(linearLayoutManager);
        // The adapter and the click handler share historicalSymptomsGenericChartRecordTypeList, so
        // a position from a click indexes the same elements the bars are read from.
        historicalSymptomsAnalysisListAdapter = new HistoricalSymptomsAnalysisListAdapter(this, historicalSymptomsGenericChartRecordTypeList);
        recyclerview_historical_symptoms.setAdapter(historicalSymptomsAnalysisListAdapter);

        if (ValueUtils.isListNotEmpty(historicalSymptomsGenericChartRecordTypeList)){

            GenericChartRecordType genericChartRecordType = historicalSymptomsGenericChartRecordTypeList.get(0);
            // Only the first type is marked selected here; the other types keep their default flag
            // from creation.
            genericChartRecordType.setSelected(true);
            int periodItemNum = genericChartRecordType.getPeriodItemNum();
            int follicularItemNum = genericChartRecordType.getFollicularItemNum();
            int lutealItemNum = genericChartRecordType.getLutealItemNum();

            // Each record adds 10% to the bar, capped at 100.
            int periodProgress = (periodItemNum<10)?(periodItemNum*10):100;
            // Example: 3 follicular records fill the bar to 30, and 12 records fill it to 100. The
            // text beside each bar shows the raw count, such as "12 x".
            int follicularProgress = (follicularItemNum<10)?(follicularItemNum*10):100;
            int lutealProgress = (lutealItemNum<10)?(lutealItemNum*10):100;

            tv_historical_symptoms_period_num.setText(periodItemNum+" x");
            tv_historical_symptoms_follicular_num.setText(follicularItemNum+" x");
            tv_historical_symptoms_luteal_num.setText(lutealItemNum+" x");


            // Each bar is reset to 0 and then animated up to its target, so the bars visibly
            // refill every time the section is built.
            hpv_period.setStartProgress(0);
            hpv_period.setEndProgress(periodProgress);
            hpv_period.setProgress(0);
            hpv_period.startProgressAnimation();

            hpv_follicular.setStartProgress(0);
            hpv_follicular.setEndProgress(follicularProgress);
            hpv_follicular.setProgress(0);
            hpv_follicular.startProgressAnimation();

            hpv_luteal.setStartProgress(0);
            hpv_luteal.setEndProgress(lutealProgress);
            hpv_luteal.setProgress(0);
            hpv_luteal.startProgressAnimation();

        }


        // Clears the selection on every type, selects the tapped position, and redraws the three
        // counts and bars from that type. It then rebinds the adapter so the selected styling
        // moves to the tapped item.
        historicalSymptomsAnalysisListAdapter.setOnItemClickListener(new HistoricalSymptomsAnalysisListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (GenericChartRecordType genericChartRecordType:historicalSymptomsGenericChartRecordTypeList){
                    genericChartRecordType.setSelected(false);
                }

                GenericChartRecordType genericChartRecordType = historicalSymptomsGenericChartRecordTypeList.get(position);
                genericChartRecordType.setSelected(true);
                int periodItemNum = genericChartRecordType.getPeriodItemNum();
                int follicularItemNum = genericChartRecordType.getFollicularItemNum();
                int lutealItemNum = genericChartRecordType.getLutealItemNum();

                int periodProgress = (periodItemNum<10)?(periodItemNum*10):100;
                int follicularProgress = (follicularItemNum<10)?(follicularItemNum*10):100;
                int lutealProgress = (lutealItemNum<10)?(lutealItemNum*10):100;

                tv_historical_symptoms_period_num.setText(periodItemNum+" x");
                tv_historical_symptoms_follicular_num.setText(follicularItemNum+" x");
                tv_historical_symptoms_luteal_num.setText(lutealItemNum+" x");


                hpv_period.setStartProgress(0);
                hpv_period.setEndProgress(periodProgress);
                hpv_period.setProgress(0);
                hpv_period.startProgressAnimation();

                hpv_follicular.setStartProgress(0);
                hpv_follicular.setEndProgress(follicularProgress);
                hpv_follicular.setProgress(0);
                hpv_follicular.startProgressAnimation();

                hpv_luteal.setStartProgress(0);
                hpv_luteal.setEndProgress(lutealProgress);
                hpv_luteal.setProgress(0);
                hpv_luteal.startProgressAnimation();


                // A full rebind is needed because the selection flags live on the list elements,
                // and the adapter is not told which items changed.
                updateHistoricalSymptomsAnalysisListAdapter();
            }
        });

        // The icon follows the same "historical_symptoms" check the unlock row uses.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_symptoms")){
            iv_historical_symptoms_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else {
            iv_historical_symptoms_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        if (historicalSymptomsNum>0){
            String historical_symptoms_num_str = getResources().getString(R.string.historical_symptoms_num_str);
            // Example: 7 records replace "|" in historical_symptoms_num_str with 7.
            historical_symptoms_num_str = historical_symptoms_num_str.replace("|",""+historicalSymptomsNum);
            tv_historical_symptoms_num.setText(historical_symptoms_num_str);

            ll_historical_symptoms_analysis_add_cycle.setVisibility(View.GONE);
            iv_default_historical_symptoms_analysis.setVisibility(View.GONE);

            try {
                updateUnlockHistoricalSymptoms();
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

        }else {
            tv_historical_symptoms_num.setText(getResources().getString(R.string.historical_symptoms_num_2_str));
            ll_historical_symptoms_analysis_add_cycle.setVisibility(View.VISIBLE);
            iv_default_historical_symptoms_analysis.setVisibility(View.VISIBLE);

            // In the empty state only the unlock row follows the unlock flag; the premium overlay
            // is left as it was.
            boolean unlockHistoricalSymptoms = Pai.getApplication().getUnlockHistoricalSymptoms();
            if (unlockHistoricalSymptoms){
                ll_historical_symptoms_analysis_unlock.setVisibility(View.GONE);
            }else {
                ll_historical_symptoms_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }

        try {
            updateLOOKAnalysisArticle(iv_historical_symptoms_analysis_read_article,"iv_historical_symptoms_analysis_read_article");
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }


        try {
            // The cached article under SP_HISTORICAL_SYMPTOMS_ARTICLE fills the row until the tag
            // request answers.
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_HISTORICAL_SYMPTOMS_ARTICLE);
            if (ValueUtils.isNotEmpty(analysisArticle)){
                ll_historical_symptoms_analysis_analysis_article.setVisibility(View.VISIBLE);
                historicalSymptomsAnalysisArticleId = analysisArticle.getArticleId();
                String title = analysisArticle.getTitle();
                tv_historical_symptoms_analysis_analysis_article.setText(title);
                int helpfulNum = analysisArticle.getHelpfulNum();
                if (helpfulNum > 0){
                    ll_historical_symptoms_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_historical_symptoms_analysis_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                }else {
                    ll_historical_symptoms_analysis_analysis_helpful.setVisibility(View.GONE);
                }
            }else {
                ll_historical_symptoms_analysis_analysis_article.setVisibility(View.GONE);
            }

        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }

        try {
            // The fixed symptom tags are sent as one comma-separated string; only the first
            // returned article is used.
            String tags = "dysmenorrhea_symptoms,nausea,loss_of_appetite,back_pain,breast_tenderness,acne,insomnia,fatigue,headache,dizziness,vomit,pale,craving_for_cold_drinks,diarrhea,belly_bulge,stomach_ache,craving_for_cold_drinks,constipate,dry_skin,body_aches";
            getHistoricalSymptomsAnalysisArticleByTag(tags);
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }

    }

    /**
     * Shows the symptoms overlay and unlock row while the section is locked and hides both once
     * unlocked. It is called only when records exist.
     */
    private void updateUnlockHistoricalSymptoms(){
        boolean unlockHistoricalSymptoms = Pai.getApplication().getUnlockHistoricalSymptoms();
        if (unlockHistoricalSymptoms){
            fl_historical_symptoms_analysis_unlock_premium.setVisibility(View.GONE);
            ll_historical_symptoms_analysis_unlock.setVisibility(View.GONE);
        }else {
            fl_historical_symptoms_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_historical_symptoms_analysis_unlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the same list back to the adapter and forces a full rebind; this is the only path that
     * refreshes the symptom items after a selection change.
     */
    private void updateHistoricalSymptomsAnalysisListAdapter() {
        historicalSymptomsAnalysisListAdapter.setmDatas(historicalSymptomsGenericChartRecordTypeList);
        historicalSymptomsAnalysisListAdapter.notifyDataSetChanged();

    }

    /**
     * Maps a record key to its article tag and appends it after removing an equal earlier entry.
     * An unknown key maps to "" and adds nothing. Since each append first removes its duplicate,
     * the list holds at most one copy of each tag.
     */
    private void updateHistoricalSexTagList(String moduleKey) throws Throwable {
        String tagByKey = null;
        try {
            // If the lookup throws, for example on a null key, tagByKey stays null and nothing is
            // added.
            tagByKey = getHistoricalSexTagByKey(moduleKey);
        }catch (Throwable e){
        }

        if (ValueUtils.isStrNotEmpty(tagByKey)){
            try {
                if (ValueUtils.isListNotEmpty(historicalSexTagByKeyList)){
                    for (int i = 0; i < historicalSexTagByKeyList.size(); i++) {
                        String s = historicalSexTagByKeyList.get(i);
                        if (s.equals(tagByKey)){
                            historicalSexTagByKeyList.remove(i);
                        }
                    }
                }
            }catch (Throwable e){

            }
            Timber.d("tagByKey "+tagByKey);
            historicalSexTagByKeyList.add(tagByKey);
        }


    }

    /**
     * Same rule as updateHistoricalSexTagList, applied to historicalSymptomsTagByKeyList through
     * getHistoricalSymptomsTagByKey.
     */
    private void updateHistoricalSymptomsTagList(String moduleKey) throws Throwable {
        String tagByKey = null;
        try {
            // A throwing lookup leaves tagByKey null, which the emptiness check below treats as no
            // tag.
            tagByKey = getHistoricalSymptomsTagByKey(moduleKey);
        }catch (Throwable e){
        }

        if (ValueUtils.isStrNotEmpty(tagByKey)){
            try {
                if (ValueUtils.isListNotEmpty(historicalSymptomsTagByKeyList)){
                    for (int i = 0; i < historicalSymptomsTagByKeyList.size(); i++) {
                        String s = historicalSymptomsTagByKeyList.get(i);
                        if (s.equals(tagByKey)){
                            historicalSymptomsTagByKeyList.remove(i);
                        }
                    }
                }
            }catch (Throwable e){

            }
            Timber.d("tagByKey "+tagByKey);
            historicalSymptomsTagByKeyList.add(tagByKey);
        }


    }


    /**
     * Translates a calendar option key into an article tag by exact, case-sensitive string match.
     * The first matching branch wins and keys not listed return "". The table covers sex, symptom,
     * feeling, discharge, ovulation-test, pregnancy-test and sport keys. A null key throws from
     * equals.
     */
    public String getHistoricalSexTagByKey(String key) throws Throwable {
        String historicalSex = "";
        if (key.equals("sexuality_and_libido_didnt_have_sex")) {
            historicalSex = "no_sex_and_desire";
        } else if (key.equals("sexuality_and_libido_protected_sex")) {
            historicalSex = "protective_behavior";
        } else if (key.equals("sexuality_and_libido_unprotected_sex")) {
            historicalSex = "unprotected_sex";
        } else if (key.equals("symptom_nausea_vomite")) {
            historicalSex = "nausea";
        } else if (key.equals("symptom_backache")) {
            historicalSex = "back_pain";
        } else if (key.equals("symptom_sore_breasts")) {
            historicalSex = "breast_tenderness";
        } else if (key.equals("symptom_acne")) {
            historicalSex = "acne";
        } else if (key.equals("symptom_insomnia")) {
            historicalSex = "insomnia";
        } else if (key.equals("symptom_fatigue")) {
            historicalSex = "fatigue";
        } else if (key.equals("symptom_headache")) {
            historicalSex = "headache";
        } else if (key.equals("symptom_dizzy")) {
            historicalSex = "dizziness";
        } else if (key.equals("symptom_nausea_vomite")) {
            historicalSex = "vomit";
        } else if (key.equals("symptom_pale")) {
            historicalSex = "pale";
        } else if (key.equals("craving_for_cold_drinks")) {
            historicalSex = "symptom_cold_drinks";
        } else if (key.equals("symptom_diarrhea")) {
            historicalSex = "diarrhea";
        } else if (key.equals("symptom_abdominal_pain")) {
            historicalSex = "stomach_ache";
        } else if (key.equals("symptom_waist_acid")) {
            historicalSex = "craving_for_cold_drinks";
        } else if (key.equals("symptom_constipation")) {
            historicalSex = "constipate";
        } else if (key.equals("symptom_dry_skin")) {
            historicalSex = "dry_skin";
        } else if (key.equals("symptom_body_aches")) {
            historicalSex = "body_aches";
        } else if (key.equals("feeling_happy")) {
            historicalSex = "hapiness";
        } else if (key.equals("feeling_energetic")) {
            historicalSex = "depressed_mood";
        } else if (key.equals("feeling_calm")) {
            historicalSex = "depression";
        } else if (key.equals("feeling_mood_swings")) {
            historicalSex = "depressed_mood";
        } else if (key.equals("feeling_sad")) {
            historicalSex = "sad";
        } else if (key.equals("vaginal_discharge_no_discharge")) {
            historicalSex = "no_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_spotting")) {
            historicalSex = "vaginal_spotting";
        } else if (key.equals("vaginal_discharge_sticky")) {
            historicalSex = "thick_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_creamy")) {
            historicalSex = "vaginal_discharge_milky";
        } else if (key.equals("vaginal_discharge_eggwhite")) {
            historicalSex = "vaginal_discharge_egg_white";
        } else if (key.equals("vaginal_discharge_watery")) {
            historicalSex = "watery_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_unusual")) {
            historicalSex = "abnormal_vaginal_discharge";
        } else if (key.equals("ovulation_test_no_test'")) {
            historicalSex = "no_ovulation_test";
        } else if (key.equals("ovulation_test_test_positive")) {
            historicalSex = "positive_ovulation_test";
        } else if (key.equals("ovulation_test_test_negative")) {
            historicalSex = "negative_ovulation_test";
        } else if (key.equals("pregnancy_test_no_test")) {
            historicalSex = "no_pregnancy_test";
        } else if (key.equals("pregnancy_test_positive")) {
            historicalSex = "positive_pregnancy_test";
        } else if (key.equals("pregnancy_test_negative")) {
            historicalSex = "negative_pregnancy_test";
        } else if (key.equals("pregnancy_test_halo_line")) {
            historicalSex = "pregnancy_test_halo_line";
        } else if (key.equals("sports_nothing")) {
            historicalSex = "no_exercise";
        } else if (key.equals("sports_running")) {
            historicalSex = "running";
        } else if (key.equals("sports_bicycle")) {
            historicalSex = "cycling";
        } else if (key.equals("sports_gym")) {
            historicalSex = "gym_exercise";
        } else if (key.equals("sports_dance")) {
            historicalSex = "dance_movement";
        } else if (key.equals("sports_yoga")) {
            historicalSex = "yoga_exercise";
        } else if (key.equals("sports_team_sports")) {
            historicalSex = "team_sports";
        } else if (key.equals("sports_swimming")) {
            historicalSex = "swimming";
        }
        return historicalSex;
    }

    /**
     * Holds the same key-to-tag pairs as getHistoricalSexTagByKey, checked in the same order. The
     * symptom section reaches it through updateHistoricalSymptomsTagList.
     */
    public String getHistoricalSymptomsTagByKey(String key) throws Throwable {
        String historicalSymptoms = "";
        if (key.equals("sexuality_and_libido_didnt_have_sex")) {
            historicalSymptoms = "no_sex_and_desire";
        } else if (key.equals("sexuality_and_libido_protected_sex")) {
            historicalSymptoms = "protective_behavior";
        } else if (key.equals("sexuality_and_libido_unprotected_sex")) {
            historicalSymptoms = "unprotected_sex";
        } else if (key.equals("symptom_nausea_vomite")) {
            historicalSymptoms = "nausea";
        } else if (key.equals("symptom_backache")) {
            historicalSymptoms = "back_pain";
        } else if (key.equals("symptom_sore_breasts")) {
            historicalSymptoms = "breast_tenderness";
        } else if (key.equals("symptom_acne")) {
            historicalSymptoms = "acne";
        } else if (key.equals("symptom_insomnia")) {
            historicalSymptoms = "insomnia";
        } else if (key.equals("symptom_fatigue")) {
            historicalSymptoms = "fatigue";
        } else if (key.equals("symptom_headache")) {
            historicalSymptoms = "headache";
        } else if (key.equals("symptom_dizzy")) {
            historicalSymptoms = "dizziness";
        } else if (key.equals("symptom_nausea_vomite")) {
            historicalSymptoms = "vomit";
        } else if (key.equals("symptom_pale")) {
            historicalSymptoms = "pale";
        } else if (key.equals("craving_for_cold_drinks")) {
            historicalSymptoms = "symptom_cold_drinks";
        } else if (key.equals("symptom_diarrhea")) {
            historicalSymptoms = "diarrhea";
        } else if (key.equals("symptom_abdominal_pain")) {
            historicalSymptoms = "stomach_ache";
        } else if (key.equals("symptom_waist_acid")) {
            historicalSymptoms = "craving_for_cold_drinks";
        } else if (key.equals("symptom_constipation")) {
            historicalSymptoms = "constipate";
        } else if (key.equals("symptom_dry_skin")) {
            historicalSymptoms = "dry_skin";
        } else if (key.equals("symptom_body_aches")) {
            historicalSymptoms = "body_aches";
        } else if (key.equals("feeling_happy")) {
            historicalSymptoms = "hapiness";
        } else if (key.equals("feeling_energetic")) {
            historicalSymptoms = "depressed_mood";
        } else if (key.equals("feeling_calm")) {
            historicalSymptoms = "depression";
        } else if (key.equals("feeling_mood_swings")) {
            historicalSymptoms = "depressed_mood";
        } else if (key.equals("feeling_sad")) {
            historicalSymptoms = "sad";
        } else if (key.equals("vaginal_discharge_no_discharge")) {
            historicalSymptoms = "no_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_spotting")) {
            historicalSymptoms = "vaginal_spotting";
        } else if (key.equals("vaginal_discharge_sticky")) {
            historicalSymptoms = "thick_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_creamy")) {
            historicalSymptoms = "vaginal_discharge_milky";
        } else if (key.equals("vaginal_discharge_eggwhite")) {
            historicalSymptoms = "vaginal_discharge_egg_white";
        } else if (key.equals("vaginal_discharge_watery")) {
            historicalSymptoms = "watery_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_unusual")) {
            historicalSymptoms = "abnormal_vaginal_discharge";
        } else if (key.equals("ovulation_test_no_test'")) {
            historicalSymptoms = "no_ovulation_test";
        } else if (key.equals("ovulation_test_test_positive")) {
            historicalSymptoms = "positive_ovulation_test";
        } else if (key.equals("ovulation_test_test_negative")) {
            historicalSymptoms = "negative_ovulation_test";
        } else if (key.equals("pregnancy_test_no_test")) {
            historicalSymptoms = "no_pregnancy_test";
        } else if (key.equals("pregnancy_test_positive")) {
            historicalSymptoms = "positive_pregnancy_test";
        } else if (key.equals("pregnancy_test_negative")) {
            historicalSymptoms = "negative_pregnancy_test";
        } else if (key.equals("pregnancy_test_halo_line")) {
            historicalSymptoms = "pregnancy_test_halo_line";
        } else if (key.equals("sports_nothing")) {
            historicalSymptoms = "no_exercise";
        } else if (key.equals("sports_running")) {
            historicalSymptoms = "running";
        } else if (key.equals("sports_bicycle")) {
            historicalSymptoms = "cycling";
        } else if (key.equals("sports_gym")) {
            historicalSymptoms = "gym_exercise";
        } else if (key.equals("sports_dance")) {
            historicalSymptoms = "dance_movement";
        } else if (key.equals("sports_yoga")) {
            historicalSymptoms = "yoga_exercise";
        } else if (key.equals("sports_team_sports")) {
            historicalSymptoms = "team_sports";
        } else if (key.equals("sports_swimming")) {
            historicalSymptoms = "swimming";
        }
        return historicalSymptoms;
    }

    /**
     * Estimates an ovulation day from this cycle's test records under module id 11. A
     * strong-positive day followed by a negative or positive day is treated as the peak, and the
     * day before that drop becomes ovulationTestStripOvulationData. Nothing is set when no day has
     * a status, when no strong positive exists, or when the last strong positive is not followed
     * by a drop.
     */
    private void initOvulationTestStripUnscramble() {
        PeriodObject periodObject = ValueUtils.isNotEmpty(periodicReport) ? periodicReport.getPeriodObject() : null;
        List<PeriodCalendarData> periodCalendarDataList = null;
        List<UserCalendarPageRecordModuleData> moduleDataList = null;
        if (ValueUtils.isNotEmpty(periodObject)) {
            periodCalendarDataList = periodObject.getCalendarData();
            moduleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(11);
        }

        List<OvulationTestStripInfo> ovulationTestStripInfoList = null;

        // stays true until at least one day has a recorded test strip status
        boolean isPeriodCalendarDataNullList = true;
        // One OvulationTestStripInfo is built per calendar day, so list indexes line up with
        // calendar order. That alignment is what lets i + 1 below mean the next day.
        if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
            ovulationTestStripInfoList = new ArrayList<>();
            for (PeriodCalendarData periodCalendarData : periodCalendarDataList) {
                OvulationTestStripInfo ovulationTestStripInfo = new OvulationTestStripInfo();
                ovulationTestStripInfo.setPeriodCalendarData(periodCalendarData);
                ovulationTestStripInfo.setTestStripOvulationDay(false);
                if (ValueUtils.isListNotEmpty(moduleDataList)) {
                    for (UserCalendarPageRecordModuleData moduleData : moduleDataList) {
                        // Only the first record whose date equals the day is used; the break stops
                        // the search there.
                        if (moduleData.getDate().equals(periodCalendarData.getDay())) {
                            String moduleStatus = moduleData.getModuleSelectedContent();
                            if (ValueUtils.isStrNotEmpty(moduleStatus)) {
                                // The status key is the content without its final character. A
                                // one-character content gives an empty status, which later checks
                                // treat as unrecorded, while the day still counts as having a
                                // record.
                                String testStripStatus = moduleStatus.substring(0, moduleStatus.length() - 1);
                                ovulationTestStripInfo.setTestStripStatus(testStripStatus);
                                isPeriodCalendarDataNullList = false;
                            }
                            break;
                        }
                    }
                }
                ovulationTestStripInfoList.add(ovulationTestStripInfo);
            }
        }

        OvulationTestStripInfo ovulationTestStripInfo;
        int strongPositiveNo = 0;//无强阳
        int strongPositiveNotData = -1;//有强阳但未记录
        int continuousStrongPositiveNo = -1;//连续强阳天数，方便计算
        int strongPositiveTransitionWeakIndex = -1;//有强阳，且有强阳转弱

        // For each strong-positive day, the next day decides the state. If there is no next day or
        // it has no status, the state is 2 or 4 depending on the run count. A negative or positive
        // next day marks the current day and stores the next index as the drop. A further strong
        // positive extends the run count. Each later strong-positive day overwrites these
        // variables.
        if (ValueUtils.isListNotEmpty(ovulationTestStripInfoList)) {
            for (int i = 0; i < ovulationTestStripInfoList.size(); i++) {
                ovulationTestStripInfo = ovulationTestStripInfoList.get(i);
                OvulationTestStripInfo nextOvulationTestStripInfo = null;
                if (i + 1 < ovulationTestStripInfoList.size()) {
                    nextOvulationTestStripInfo = ovulationTestStripInfoList.get(i + 1);
                }

                if (ValueUtils.isNotEmpty(ovulationTestStripInfo) && ValueUtils.isStrNotEmpty(ovulationTestStripInfo.getTestStripStatus()) && ovulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {//当前强阳
                    continuousStrongPositiveNo = ovulationTestStripInfo.getContinuousStrongPositiveNum();
                    Timber.d("强阳" + ovulationTestStripInfo.getPeriodCalendarData().getDay());
                    if (ValueUtils.isNotEmpty(nextOvulationTestStripInfo)) {

                        if (!ValueUtils.isStrNotEmpty(nextOvulationTestStripInfo.getTestStripStatus())) {
                            Timber.d("强阳，未记录");
                            // A run count below 1 means this strong positive started its run; it
                            // sets state 2 and remembers the index. A longer run sets state 4.
                            // Both clear the drop index.
                            if (ovulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                                strongPositiveNo = 2;
                                strongPositiveNotData = i;
                                strongPositiveTransitionWeakIndex = -1;
                            } else {
                                strongPositiveNo = 4;
                                strongPositiveNotData = -1;
                                strongPositiveTransitionWeakIndex = -1;
                            }
                            continue;
                        }

                        if (nextOvulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_NEGATIVE)) {//强阳-阴性
                            strongPositiveNo = 6;
                            Timber.d("强阳-阴性,强阳转弱" + nextOvulationTestStripInfo.getPeriodCalendarData().getDay());
                            // The strong-positive day itself gets the ovulation mark, and the next
                            // day's run count is reset to 0.
                            ovulationTestStripInfo.setTestStripOvulationDay(true);
                            nextOvulationTestStripInfo.setContinuousStrongPositiveNum(0);
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = i + 1;
                            continue;
                        }

                        if (nextOvulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_POSITIVE)) {//强阳-阳性
                            strongPositiveNo = 6;
                            Timber.d("强阳-阳性,强阳转弱" + nextOvulationTestStripInfo.getPeriodCalendarData().getDay());
                            ovulationTestStripInfo.setTestStripOvulationDay(true);
                            nextOvulationTestStripInfo.setContinuousStrongPositiveNum(0);
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = i + 1;
                            continue;
                        }

                        if (nextOvulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {//强阳-强阳
                            strongPositiveNo = 3;
                            Timber.d("强阳-强阳" + nextOvulationTestStripInfo.getPeriodCalendarData().getDay());
                            // The run count passes forward one day at a time. If the first day's
                            // count is 0, three strong positives in a row carry 0, 1 and 2.
                            nextOvulationTestStripInfo.setContinuousStrongPositiveNum(ovulationTestStripInfo.getContinuousStrongPositiveNum() + 1);
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = -1;
                            continue;
                        }

                        Timber.d("强阳，没有记录");
                        // A next day whose status is set but matches none of the three keys falls
                        // through to here; its own run count then chooses state 2 or 4.
                        if (nextOvulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                            strongPositiveNo = 2;
                            strongPositiveNotData = i;
                            strongPositiveTransitionWeakIndex = -1;
                        } else {
                            strongPositiveNo = 4;
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = -1;
                        }
                    } else {
                        Timber.d("强阳，未记录");
                        if (ovulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                            strongPositiveNo = 2;
                            strongPositiveNotData = i;
                            strongPositiveTransitionWeakIndex = -1;
                        } else {
                            strongPositiveNo = 4;
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = -1;
                        }

                    }

                }
            }

        } else {
            strongPositiveNo = 0;
        }

        Timber.d("strongPositiveNo" + strongPositiveNo);
        Timber.d("strongPositiveNotData" + strongPositiveNotData);
        Timber.d("continuousStrongPositiveNo" + continuousStrongPositiveNo);

        // Example: strong positive on index 9 and negative on 10 stores 10, so index 9 becomes the
        // ovulation day. A later strong positive with no drop after it resets the stored index to
        // -1, and nothing is set.
        if (!isPeriodCalendarDataNullList) {//至少有一天有记录
            if (strongPositiveNo == 0) {
                Timber.d("没有强阳");
            } else {
                Timber.d("有强阳");
                if (strongPositiveTransitionWeakIndex > 0) {
                    Timber.d("强阳转弱");
                    OvulationTestStripInfo transitionWeakInfo = ovulationTestStripInfoList.get(strongPositiveTransitionWeakIndex);
                    // The day before the drop is the strong-positive day marked above. Its
                    // calendar data becomes the estimate used first by the cycle summary.
                    OvulationTestStripInfo ovulationDayInfo = ovulationTestStripInfoList.get(strongPositiveTransitionWeakIndex - 1);
                    if (ValueUtils.isNotEmpty(ovulationDayInfo)) {
                        ovulationTestStripOvulationData = ovulationDayInfo.getPeriodCalendarData();
                    }

                } else {
                    Timber.d("有强阳，没有强阳转弱");
                }
            }
        }
    }


    /**
     * 初始化白带内部信息
     */
    private void initLeucorrheaInfo() {
        // Builds one LeucorrheaInfo per calendar day from discharge records under module id 10.
        // Each day stores the last of the five recognised discharge keys found in its selections,
        // and watery or egg-white marks the day as high. noRecord becomes false once any matching
        // day has non-empty content, even if none of its keys is recognised.
        PeriodObject periodObject = null;
        List<LeucorrheaInfo> leucorrheaInfoList = null;
        boolean noRecord = true;
        if (ValueUtils.isNotEmpty(periodicReport)) {
            periodObject = periodicReport.getPeriodObject();
        }
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(10);
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                leucorrheaInfoList = new ArrayList<>();
                //这个周期没有记录到白带
                noRecord = true;
                for (PeriodCalendarData data : periodCalendarDataList) {
                    LeucorrheaInfo leucorrheaInfo = new LeucorrheaInfo();
                    leucorrheaInfo.setPeriodCalendarData(data);
                    leucorrheaInfo.setHighLeucorrhea(false);
                    if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {
                        for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : userCalendarPageRecordModuleDataList) {
                            if (userCalendarPageRecordModuleData.getDate().equals(data.getDay())) {
                                //该天有记录白带的信息
                                if (ValueUtils.isStrNotEmpty(userCalendarPageRecordModuleData.getModuleSelectedContent())) {
                                    //判断白带信息
                                    String[] selectList = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(userCalendarPageRecordModuleData.getModuleSelectedContent());
                                    if (ValueUtils.isNotEmpty(selectList)) {
                                        for (int i = 0; i < selectList.length; i++) {
                                            String moduleKey = selectList[i];
                                            Timber.d("moduleKey_ " + moduleKey);
                                            //白带
                                            if (moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_DRY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_STICKY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_CREAMY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                                                // Later selections overwrite earlier ones, so if a
                                                // day lists several recognised keys the last one is
                                                // kept.
                                                leucorrheaInfo.setLeucorrheaStatus(moduleKey);
                                                if (moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {//如果记录了大量的白带
                                                    leucorrheaInfo.setHighLeucorrhea(true);
                                                }
                                            }
                                        }
                                    }
                                    noRecord = false;
                                }
                            }
                        }
                    }
                    leucorrheaInfoList.add(leucorrheaInfo);
                }
            }
        }

        boolean iseggwhite = false;
        int index = -1;
        //计算排卵日：取最后一次蛋清状白带，如果没有蛋清白带，就取最后一次水状或蛋清状白带
        if (ValueUtils.isListNotEmpty(leucorrheaInfoList)) {
            // The first backward scan finds the latest watery or egg-white day. The second scan
            // overwrites index with the latest egg-white day when one exists, so egg-white wins
            // even over a later watery day. Example: watery at 20 and egg-white at 15 gives 15,
            // while watery alone at 20 gives 20.
            int sequenceNo1 = -1;
            for (int i = leucorrheaInfoList.size() - 1; i >= 0; i--) {
                LeucorrheaInfo leucorrheaInfo = leucorrheaInfoList.get(i);
                if (ValueUtils.isNotEmpty(leucorrheaInfo)) {
                    String leucorrheaStatus = leucorrheaInfo.getLeucorrheaStatus();
                    if (ValueUtils.isStrNotEmpty(leucorrheaStatus)) {
                        if (sequenceNo1 < 0) {
                            sequenceNo1 = i;
                        }
                        if (leucorrheaStatus.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY) || leucorrheaStatus.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                            iseggwhite = true;
                            index = i;
                            break;
                        }
                    }
                }
            }
            for (int i = leucorrheaInfoList.size() - 1; i >= 0; i--) {
                LeucorrheaInfo leucorrheaInfo = leucorrheaInfoList.get(i);
                if (ValueUtils.isNotEmpty(leucorrheaInfo)) {
                    String leucorrheaStatus = leucorrheaInfo.getLeucorrheaStatus();
                    if (ValueUtils.isStrNotEmpty(leucorrheaStatus)) {
                        if (leucorrheaStatus.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                            iseggwhite = true;
                            index = i;
                            break;
                        }
                    }
                }
            }
        }

        /**
         * 计算出排卵日是谁了
         */
        if (!noRecord && iseggwhite) {
            // The chosen index always points at a day with a watery or egg-white status, because
            // iseggwhite is set only together with index.
            LeucorrheaInfo oo = leucorrheaInfoList.get(index);
            if (ValueUtils.isNotEmpty(oo)) {
                // Stored for initHistoricalCycleInfoData, which uses it only when no test-strip
                // estimate exists.
                leucorrheaInterpretationOvulationData = oo.getPeriodCalendarData();
            }
        }

    }

    /**
     * 体温图表数据，推算体温排卵日
     */
    private void updateLineChartBodyTemperature() {
        // Estimates an ovulation day from temperature records under module id 6. One
        // BodyTemperatureLog per calendar day holds that day's filled value. All records are also
        // grouped under one type keyed by the cycle code. The logs are scanned in day order to
        // find the start of a rising run at or above the high line, and the day before that start
        // becomes bodyTemperatureOvulationDay.
        List<PeriodicReport> periodicReportList = null;
        List<BodyTemperatureLog> bodyTemperatureLogs = null;
        PeriodCalendarData periodCalendarData = null;
        BodyTemperatureLog bodyTemperatureLog = null;
        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodicReport)) {
            periodObject = periodicReport.getPeriodObject();
        }
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(6);
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                periodicReportList = new ArrayList<>();
                bodyTemperatureLogs = new ArrayList<>();
                PeriodicReport periodicReport = new PeriodicReport();
                // The code set here is the key that getGenericChartRecordTypeByCode uses later,
                // and it matches the key the single type is stored under below.
                periodicReport.setCode(periodObject.getCode());//设置周期表编码
                for (int i = 0; i < periodCalendarDataList.size(); i++) {
                    periodCalendarData = periodCalendarDataList.get(i);
                    bodyTemperatureLog = new BodyTemperatureLog();
                    bodyTemperatureLog.setPeriodCalendarData(periodCalendarData);
                    // There is no break, so when a day has several records each one overwrites the
                    // log's fill content and the item under that day's code; the last record wins.
                    for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : userCalendarPageRecordModuleDataList) {
                        //是同一天
                        if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())) {
                            GenericChartRecordItem todayBodyTemperatureRecordItem = new GenericChartRecordItem();
                            todayBodyTemperatureRecordItem.setDateAt(periodCalendarData.getDay());
                            todayBodyTemperatureRecordItem.setYear(periodCalendarData.getMyYear());
                            todayBodyTemperatureRecordItem.setMonth(periodCalendarData.getMyMonth());
                            todayBodyTemperatureRecordItem.setDay(periodCalendarData.getMyDay());
                            todayBodyTemperatureRecordItem.setPeriodicSequenceNo(periodCalendarData.getCycleSequence());
                            todayBodyTemperatureRecordItem.setCycleCode(periodCalendarData.getCycleCode());
                            todayBodyTemperatureRecordItem.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            bodyTemperatureLog.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            todayBodyTemperatureRecordItem.setRecordTime(userCalendarPageRecordModuleData.getCreatedAt());//保存记录时间
                            // Records are grouped under the cycle code rather than per option, so
                            // this map holds at most one type, with its items keyed by day code.
                            GenericChartRecordType todayBodyTemperatureRecordType = periodicReport.getGenericChartRecordTypeMap().get(String.valueOf(periodObject.getCode()));
                            if (ValueUtils.isNotEmpty(todayBodyTemperatureRecordType)) {
                                todayBodyTemperatureRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()), todayBodyTemperatureRecordItem);
                            } else {
                                todayBodyTemperatureRecordType = new GenericChartRecordType();
                                todayBodyTemperatureRecordType.setTypeId(userCalendarPageRecordModuleData.getModuleId());
                                todayBodyTemperatureRecordType.setCycleLength(periodObject.getCycleLength());
                                todayBodyTemperatureRecordType.setCycleCode(periodObject.getCode());
                                Map<String, GenericChartRecordItem> todayBodyTemperatureRecordItemMap = todayBodyTemperatureRecordType.getGenericChartRecordItemMap();
                                todayBodyTemperatureRecordItemMap.put(String.valueOf(periodCalendarData.getCode()), todayBodyTemperatureRecordItem);
                                Map<String, GenericChartRecordType> todayBodyTemperatureRecordTypeMap = periodicReport.getGenericChartRecordTypeMap();
                                todayBodyTemperatureRecordTypeMap.put(String.valueOf(periodObject.getCode()), todayBodyTemperatureRecordType);
                            }

                        }
                    }
                    bodyTemperatureLogs.add(bodyTemperatureLog);
                }
                periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());//赋值排卵日
                periodicReportList.add(periodicReport);
            }
        }
        if (ValueUtils.isListNotEmpty(periodicReportList)) {

            //整理数据
            if (ValueUtils.isNotEmpty(periodicReportList.get(0))) {
                // Fetches that single type back by the report's code. If there are no temperature
                // records the lookup is empty and no estimate is made.
                GenericChartRecordType genericChartRecordTypeBody_Temperature = OfflineBusinessManager.getInstance().getGenericChartRecordTypeByCode(periodicReportList.get(0).getCode(), periodicReportList.get(0).getGenericChartRecordTypeMap());
                if (ValueUtils.isNotEmpty(genericChartRecordTypeBody_Temperature)) {
                    Map<String, GenericChartRecordItem> genericChartRecordItemBody_TemperatureMap = genericChartRecordTypeBody_Temperature.getGenericChartRecordItemMap();//该周期表中体温信息
                    List<GenericChartRecordItem> ovulation_temperatureGenericChartRecordItemList = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemBody_TemperatureMap);//重新数据转换
                    if (ValueUtils.isListNotEmpty(ovulation_temperatureGenericChartRecordItemList)) {

                        int recordCount = ovulation_temperatureGenericChartRecordItemList.size();
                        int cycleLength = periodObject.getCycleLength();

                        //周期标准长度的天数
                        int standardCycleDays = cycleLength;
                        //未记录了的体温的天数
                        int unRecordDays = standardCycleDays - recordCount;
                        //记录了体温的天数
                        int recordDays = recordCount;

                        // The array is filled in item-list order. A value that converts to an
                        // empty string stays 0.0.
                        double[] array = new double[recordDays];
                        List<RecordTime> times = new ArrayList<>();
                        int temperatureUnitNew = Pai.getApplication().getTemperatureUnit();
                        for (int i = 0; i < ovulation_temperatureGenericChartRecordItemList.size(); i++) {
                            GenericChartRecordItem temperatureChartRecordItem = ovulation_temperatureGenericChartRecordItemList.get(i);
                            try {
                                String date = temperatureChartRecordItem.getRecordTime();
                                // todayZero is the record time's epoch milliseconds modulo one day
                                // (86 400 000 ms), that is the time since UTC midnight. For
                                // example, a record at 07:30 UTC gives 27 000 000.
                                long todayZero = DateTool.dateToWeek3(date).getTime() % 86400000L;
                                RecordTime time = new RecordTime();
                                time.setTimeHm(todayZero);
                                time.setTime(date);
                                times.add(time);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                            String sValue = "0";
                            String value = temperatureChartRecordItem.getFillContent();
                            //处理单位
                            sValue = Pai.getApplication().getTemperatureUnitNum(temperatureUnitNew, value);
                            if (ValueUtils.isStrNotEmpty(sValue)) {
                                array[i] = Float.valueOf(sValue);
                            }
                        }
                        double variance = MathUtil.variance(array);//方差
                        Timber.d("updateChartData 方差 " + variance);
                        Timber.d("updateChartData 记录了体温的天数 " + recordDays);
                        Timber.d("updateChartData 未记录体温的天数 " + unRecordDays);
                        Timber.d("updateChartData 周天长度 " + standardCycleDays);
                        //按记录时间排序
                        Collections.sort(times);
                        int mTemperatureUnit = Pai.getApplication().getTemperatureUnit();
                        // The high line is 37.0 in metric, or 37.0 converted with
                        // degreeToFahrenheit when the user's unit is imperial. The readings pass
                        // through getTemperatureUnitNum with the same unit setting, so both sides
                        // are compared in one unit.
                        int xUnit = Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS;
                        double highTemperatureLine = 37.0;//用于判断高体温的体温线
                        if (mTemperatureUnit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
                            xUnit = Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT;
                            highTemperatureLine = TemperatureUtils.degreeToFahrenheit(37.0);
                        }
                        String mTemperatureUnitTitle = Pai.getApplication().getTemperatureUnitTitle(temperatureUnitNew);
                        Timber.d("highTemperatureLine  " + highTemperatureLine);
                        for (int i = 0; i < bodyTemperatureLogs.size(); ++i) {
                            BodyTemperatureLog bodyTemperatureLog1 = bodyTemperatureLogs.get(i);
                            if (bodyTemperatureLog1.getPeriodCalendarData().getIsOvulationDay() == 1) {
                                //排卵日
                                PeriodCalendarData periodCalendarData2 = bodyTemperatureLog1.getPeriodCalendarData();
                            }
                            if (bodyTemperatureLog1.getContinuousNotHighTemperatureDays() > 0) {
                                //连续非高的体温天数
                                int continuousNotHighTemperatureDays = bodyTemperatureLog1.getContinuousNotHighTemperatureDays();
                            }
                            if (ValueUtils.isStrNotEmpty(bodyTemperatureLog1.getFillContent())) {
                                String tvalue = bodyTemperatureLog1.getFillContent();

                                String sValue = "0";
                                //处理单位
                                sValue = Pai.getApplication().getTemperatureUnitNum(temperatureUnitNew, tvalue);
                                BodyTemperatureLog oo = null;
                                // oo is the next calendar day's log, or null on the last day. Days
                                // without a value break the comparison because both branches need
                                // the next day's fill content.
                                if ((i + 1) < bodyTemperatureLogs.size()) {
                                    oo = bodyTemperatureLogs.get(i + 1);
                                }


                                if (ValueUtils.isStrNotEmpty(sValue)) {

                                    Double aDouble = Double.valueOf(sValue).doubleValue();
                                    if (aDouble >= Double.valueOf(highTemperatureLine).doubleValue()) {
                                        //高体温


                                        if (ValueUtils.isNotEmpty(oo) && ValueUtils.isStrNotEmpty(oo.getFillContent())) {
                                            String tvalue1 = oo.getFillContent();
                                            String sValue1 = "0";
                                            //处理单位
                                            sValue1 = Pai.getApplication().getTemperatureUnitNum(temperatureUnitNew, tvalue1);
                                            if (ValueUtils.isStrNotEmpty(sValue1)) {
                                                Double aDouble1 = Double.valueOf(sValue1).doubleValue();
                                                // The next day must be no lower than today and at or
                                                // above the line; then its high-run count becomes
                                                // today's count plus one. Example: readings 36.5,
                                                // 36.6, 37.1, 37.2 on days 0 to 3 give day 3 a count
                                                // of 1 at i = 2, so day 1 becomes the ovulation day.
                                                if (aDouble1 >= Double.valueOf(sValue).doubleValue() && aDouble1 >= Double.valueOf(highTemperatureLine).doubleValue()) {
                                                    //不低于上次体温且达到高温线
                                                    int continuousHighTemperatureDays = bodyTemperatureLog1.getContinuousHighTemperatureDays();
                                                    oo.setContinuousHighTemperatureDays(continuousHighTemperatureDays + 1);

                                                    // A count of 1 means today started the run. The day
                                                    // before today is taken, and only when today is not
                                                    // the first day (tindex >= 0). A later run that
                                                    // starts the same way overwrites the estimate.
                                                    if (oo.getContinuousHighTemperatureDays() == 1) {
                                                        //将当前天的前一天判断为排卵日
                                                        int tindex = i - 1;
                                                        if (tindex >= 0) {
                                                            BodyTemperatureLog ooa = bodyTemperatureLogs.get(tindex);
                                                            bodyTemperatureOvulationDay = ooa.getPeriodCalendarData();
                                                        }

                                                    }

                                                } else {
                                                    // A drop or a next day below the line resets the
                                                    // next day's high-run count to 0, so a new run can
                                                    // start from there.
                                                    oo.setContinuousHighTemperatureDays(0);
                                                }
                                            }
                                        }
                                    } else {
                                        //非高温继续


                                        if (ValueUtils.isNotEmpty(oo) && ValueUtils.isStrNotEmpty(oo.getFillContent())) {
                                            String tvalue1 = oo.getFillContent();
                                            String sValue1 = "0";
                                            //处理单位
                                            sValue1 = Pai.getApplication().getTemperatureUnitNum(temperatureUnitNew, tvalue1);
                                            if (ValueUtils.isStrNotEmpty(sValue1)) {
                                                Double aDouble1 = Double.valueOf(sValue1).doubleValue();
                                                // Below the line, the next day's not-high count
                                                // resets to 0 if it drops or reaches the line, and
                                                // otherwise grows by one from today's count.
                                                if (aDouble1 < Double.valueOf(sValue).doubleValue() || aDouble1 >= Double.valueOf(highTemperatureLine).doubleValue()) {
                                                    //低于上次体温或者达到高温线
                                                    oo.setContinuousNotHighTemperatureDays(0);
                                                } else {
                                                    int continuousNotHighTemperatureDays = bodyTemperatureLog1.getContinuousNotHighTemperatureDays();
                                                    oo.setContinuousNotHighTemperatureDays(continuousNotHighTemperatureDays + 1);
                                                    double value1 = 0;
                                                    if (oo.getContinuousNotHighTemperatureDays() == 1) {
                                                        value1 = Double.valueOf(sValue).doubleValue();
                                                    }
                                                    double value2 = Double.valueOf(sValue1).doubleValue();
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the cycle summary: date range, lengths, a length message, and an ovulation date. The
     * date source is, in order, the test strip, then discharge, then temperature, then the
     * predicted ovulation day with the default message. It reads the estimators' fields without
     * computing them, so initData calls it after them. checkAll and closeAd re-run it with
     * whatever those fields hold.
     */
    private void initHistoricalCycleInfoData() {
        //历史周期
        try {
            if (ValueUtils.isNotEmpty(periodicReport)) {
                tv_historical_cycle_info_start_end.setText(periodicReport.getStartDate() + " - " + periodicReport.getEndDate());
                tv_cycle_length_num.setText(periodicReport.getCycleLength() + "");
                tv_period_length_num.setText(periodicReport.getMenstrualLength() + "");
                String cycleLength = getResources().getString(R.string.cycle_length_int_1_str);
                // Both templates get the cycle length in place of "|". Lengths within
                // DEFAULT_NORMAL_CYCLE_MIN_DAY to DEFAULT_NORMAL_CYCLE_MAX_DAY, inclusive, use the
                // first template.
                if (isNormalCycle(periodicReport.getCycleLength())) {
                    cycleLength = getResources().getString(R.string.cycle_length_int_1_str);
                } else {
                    cycleLength = getResources().getString(R.string.cycle_length_int_2_str);
                }
                String cycleLengthStr = cycleLength.replace("|", "" + periodicReport.getCycleLength());
                tv_cycle_length_info.setText(cycleLengthStr);
                String[] stringArray_english_month = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
                String all_days = getResources().getString(R.string.mont_days);

                // The add-cycle entry shows only when the report has no calendar days. Otherwise
                // the first day flagged as ovulation day becomes predictOvulationDay, and the
                // break keeps later flagged days out.
                if (ValueUtils.isNotEmpty(periodicReport.getPeriodObject()) && ValueUtils.isListNotEmpty(periodicReport.getPeriodObject().getCalendarData())) {
                    ll_historical_cycle_info_add_cycle.setVisibility(View.GONE);
                    for (PeriodCalendarData periodCalendarData : periodicReport.getPeriodObject().getCalendarData()) {
                        if (periodCalendarData.getIsOvulationDay() == 1) {
                            predictOvulationDay = periodCalendarData;
                            break;
                        }
                    }
                } else {
                    ll_historical_cycle_info_add_cycle.setVisibility(View.VISIBLE);
                }
                String the_ovulation_day_info = getResources().getString(R.string.the_ovulation_day_info_1_str);
                int ovulationDayMonth = 0;
                int ovulationDayDate = 0;
                if (ValueUtils.isNotEmpty(predictOvulationDay)) {
                    predictOvulationDay.getCycleSequence();

                    ovulationDayMonth = predictOvulationDay.getMyMonth();
                    ovulationDayDate = predictOvulationDay.getMyDay();
                }
                // Each measured estimate overrides both the predicted date and the message
                // template. The else-if chain means only the highest-priority available estimate
                // is used.
                if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData)) {
                    ovulationTestStripOvulationData.getCycleSequence();
                    ovulationDayMonth = ovulationTestStripOvulationData.getMyMonth();
                    ovulationDayDate = ovulationTestStripOvulationData.getMyDay();
                    the_ovulation_day_info = getResources().getString(R.string.the_ovulation_day_info_2_str);
                } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData)) {
                    leucorrheaInterpretationOvulationData.getCycleSequence();
                    ovulationDayMonth = leucorrheaInterpretationOvulationData.getMyMonth();
                    ovulationDayDate = leucorrheaInterpretationOvulationData.getMyDay();
                    the_ovulation_day_info = getResources().getString(R.string.the_ovulation_day_info_3_str);
                } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay)) {
                    bodyTemperatureOvulationDay.getCycleSequence();
                    ovulationDayMonth = bodyTemperatureOvulationDay.getMyMonth();
                    ovulationDayDate = bodyTemperatureOvulationDay.getMyDay();
                    the_ovulation_day_info = getResources().getString(R.string.the_ovulation_day_info_4_str);
                }
                // A month of 0 means no estimate and no predicted day, which hides both ovulation
                // rows. Otherwise the month is a 1-based index into the month-name array, and the
                // day replaces "@". Example: month 3 and day 14 take array element 2 and 14, and
                // that text replaces "|" in the message.
                if (ovulationDayMonth > 0) {
                    all_days = all_days.replace("|", "" + stringArray_english_month[ovulationDayMonth - 1]).replace("@", "" + ovulationDayDate);
                    the_ovulation_day_info = the_ovulation_day_info.replace("|", "" + all_days);
                    tv_ovulation_day_info.setText(the_ovulation_day_info);
                    tv_ovulation_day_date.setText(all_days);
                    ll_ovulation_day_info.setVisibility(View.VISIBLE);
                    ll_ovulation_day_info_2.setVisibility(View.VISIBLE);
                } else {
                    ll_ovulation_day_info.setVisibility(View.GONE);
                    ll_ovulation_day_info_2.setVisibility(View.GONE);
                }

            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            // Runs even if the block above failed, so the overlay always matches the stored unlock
            // flag.
            updateUnlockHistoricalCycleInfo();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // The icon follows the same "historical_cycle" check as the unlock row's click handler.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_cycle")) {
            iv_historical_cycle_info_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_historical_cycle_info_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_historical_cycle_info_read_article, "iv_historical_cycle_info_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            // The cached item under SP_HISTORICAL_CYCLE_INFO_ARTICLE fills the recommended row
            // until the tag request below answers.
            final ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_HISTORICAL_CYCLE_INFO_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_historical_cycle_info_analysis_article.setVisibility(View.VISIBLE);
                historicalCycleAnalysisArticleId = articleListItem.getArticleId();
                String title = articleListItem.getTitle();
                tv_historical_cycle_info_analysis_article.setText(title);
                int helpfulNum = articleListItem.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_historical_cycle_info_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_historical_cycle_info_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_historical_cycle_info_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_historical_cycle_info_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


        try {
            // Three fixed cycle tags are sent as one comma-separated string.
            getHistoricalCycleInfoAnalysisArticleByTag("regular_menstrual_cycle,irregular_menstrual_cycle,menstrual_cycle");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Shows the cycle section's overlay and unlock row while locked and hides both once the unlock
     * flag is set.
     */
    private void updateUnlockHistoricalCycleInfo() {
        if (Pai.getApplication().getUnlockHistoricalCycle()) {
            fl_historical_cycle_info_unlock_premium.setVisibility(View.GONE);
            ll_historical_cycle_info_unlock.setVisibility(View.GONE);
        } else {
            fl_historical_cycle_info_unlock_premium.setVisibility(View.VISIBLE);
            ll_historical_cycle_info_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void initLiveEventBus() {
        // Both observers are bound to this activity's lifecycle. The foreground event is passed to
        // getCurrentRunningForegroundEvent. A non-null VIP-info event unlocks every section when
        // the subscription is active.
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(this, new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent event) {
                try {
                    getCurrentRunningForegroundEvent(event);
                } catch (Throwable throwable) {
                    Timber.e("Throwable " + throwable.getMessage());
                }
            }
        });
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(this, new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(UpdateVipInfoEvent event) {
                if (ValueUtils.isNotEmpty(event)) {
                    getUpdateVipInfoEvent(event);
                }
            }
        });
    }

    /**
     * Runs on every resume, including the return from the pay screen. It recomputes the unlock-all
     * banner and queries purchases again, and each step has its own try.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            initUnlockAllAnalysisData();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            checkUserSubStatus();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Stores the looked-at flag for articleFlag in the application. updateLOOKAnalysisArticle
     * reads it back to choose the icon.
     */
    public void setLOOKAnalysisArticle(String articleFlag, boolean look) throws Throwable {
        Pai.getApplication().setLOOKAnalysisArticle(articleFlag, look);
    }

    public void updateLOOKAnalysisArticle(ImageView imageView, String articleFlag) throws Throwable {
        // A set flag shows ic_help_3, and an unset one shows ic_help_2.
        if (Pai.getApplication().getLOOKAnalysisArticle(articleFlag)) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_3));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_2));
        }
    }

    //是否是正常的周期
    public boolean isNormalCycle(int cycle) {
        // Both bounds are inclusive, so a cycle exactly at either constant counts as normal.
        if (cycle >= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MIN_DAY && cycle <= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MAX_DAY) {
            return true;
        }
        return false;
    }

    //检测用户是否订阅商品
    public void checkUserSubStatus() throws Throwable {
        // Queries subscription purchases only when the billing client is ready; otherwise it just
        // logs. On a non-empty OK result, acknowledged purchases store
        // SP_FREE_EFFECTIVE_SUBSCRIPTION as true and add their tokens, and unacknowledged ones go
        // to handlePurchase. The collected tokens, possibly none, are then sent to getUserData. A
        // non-OK result does nothing.
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            List<String> purchaseTokens = new ArrayList<>();
                            for (Purchase purchase : list) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());
                                // Each acknowledged purchase writes the stored flag to true before
                                // the server is asked. updateSubscriptionState may later overwrite
                                // it with the server's verdict.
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
                                                productId = jsonObject.optString("productId");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                    Timber.d("checkUserSubStatus  orderId " + orderId);
                                    Timber.d("checkUserSubStatus  originalJson " + originalJson);
                                    Timber.d("checkUserSubStatus  productId " + productId);
                                    Timber.d("checkUserSubStatus  purchaseToken " + purchaseToken);
                                    purchaseTokens.add(purchaseToken);
                                } else {
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }
                            try {
                                getUserData(purchaseTokens);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 检测用户订阅商品空 ");
                        Pai.getApplication().updateFirebaseEvent(
                                "check_User_sub_status",
                                "check_User_sub_status",
                                "检测用户订阅商品失败",
                                PreviousCycleInterpretationActivity.class.getName(),
                                1,
                                "检测用户订阅商品失败"
                        );
                        // Going through mHandler runs the refresh on the handler's looper instead
                        // of inside the billing callback.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }

    //查询用户订阅信息
    public void getUserData(final List<String> purchaseTokens) throws Throwable {
        // Sends the purchase tokens to the user-data endpoint. On success, the server's
        // subscription state, fee flag and times in seconds go to updateSubscriptionState. On
        // failure, the locally stored subscription flag decides whether everything unlocks. Both
        // paths close the loading dialog first.
        Timber.d("获取用户个人数据接口");
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> data) {
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(data) && ValueUtils.isNotEmpty(data.getResponse())) {
                    UserDataApi.Bean bean = data.getResponse();
                    if (ValueUtils.isNotEmpty(bean)) {
                        int isFeeUser = bean.getIsFeeUser();
                        long subscriptionExpiryTime = bean.getSubscriptionExpiryTime();
                        long subscriptionStartTime = bean.getSubscriptionStartTime();
                        String subscriptionState = bean.getSubscriptionState();
                        Timber.d("isFeeUser " + isFeeUser);
                        // The server gives seconds; multiplying by 1000 gives the milliseconds the
                        // date formatter expects. For example, 1000 s becomes 1 000 000 ms.
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000));
                        Timber.d("subscriptionState " + subscriptionState);
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading(true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    updateVipData(Pai.getApplication().isEffectiveSubscription());
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }, purchaseTokens);
    }

    //手动处理订阅商品的请求结果
    public void handlePurchase(final Purchase purchase, boolean showToast) throws Throwable {
        // 检查订单状态是否为已购买
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only purchases in the PURCHASED state are handled; others are left alone. An
            // unacknowledged one is acknowledged with its token. On an OK response the success is
            // logged twice, SP_FREE_EFFECTIVE_SUBSCRIPTION is stored as true and message 1 is
            // posted; any other response code only logs. An already acknowledged purchase shows a
            // success toast when showToast is set.
            if (!purchase.isAcknowledged()) {
                //未确认
                Timber.e("  isAcknowledged->未确认");

                // 确认购买
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                Timber.e("  onAcknowledgePurchaseResponse-> responseCode " + billingResult.getResponseCode());
                                return;
                            }
                            String orderId = purchase.getOrderId();
                            String activityName = PreviousCycleInterpretationActivity.this.getClass().getName();
                            Pai.getApplication().updateFirebaseEvent(
                                    "pay_page_cart_g02_success",
                                    "pay_page_cart_g02_success",
                                    "GP订阅--手动确认订阅-成功 ",
                                    PaiGooglePayActivity2.class.getName(),
                                    1,
                                    "GP订阅--手动确认订阅-成功"
                            );
                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(
                                    new EventLogReportEvent(
                                            "pay_page_cart_g02_success",
                                            "GP订阅--手动确认订阅-成功 ",
                                            orderId,
                                            activityName,
                                            "",
                                            ""
                                    )
                            );
                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                            // Message 1 carries the unlock onto mHandler's looper, where
                            // updateVipData re-reads the flag just stored.
                            mHandler.sendEmptyMessage(1);
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                });
            } else {
                //已经确认
                Timber.e("  isAcknowledged->已确认");
                if (showToast) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }



  /**
   * 资源内购接口返回，更新订阅状态
   *
   * @param state            订阅过期类型（仅适用于自动续期）
   * @param subscription     增长订阅类型状态，为 0 时视为有效订阅
   * @param expiryTimeMillis 过期时间戳（秒）
   * @param startTimeMillis  支付订阅商品开始时间戳（秒）
   */
  private void updateSubscriptionState(String state, int subscription, long expiryTimeMillis, long startTimeMillis) {

    // Expiry and start are stored as milliseconds, for example 1000 s becomes 1 000 000 ms. The
    // state string only changes the unsubscribe flag: true for grace period and canceled, false
    // for expired. Whether the subscription counts as effective depends only on subscription == 0,
    // and 1 also clears the unsubscribe flag after the state branch.
    Pai.getApplication().setExpiredSubscriptionTime(expiryTimeMillis * 1000);
    Pai.getApplication().setExpiredSubscriptionStartTime(startTimeMillis * 1000);
    boolean effectiveSubscription = false;
    if (state.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
      Timber.d("updateSubscriptionState 未指定订阅状态");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
      Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
      Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
      Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
      Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
      Pai.getApplication().setGooglePayUnsubscribe(true);
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
      Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
      Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
      Pai.getApplication().setGooglePayUnsubscribe(true);
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
      Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
      Pai.getApplication().setGooglePayUnsubscribe(false);
    }
    if (subscription == 0) {
      effectiveSubscription = true;
    } else if (subscription == 1) {
      Pai.getApplication().setGooglePayUnsubscribe(false);
    }
    Timber.d(" effectiveSubscription " + effectiveSubscription);
    // The stored flag is written even when false, so a lapsed subscription clears it. Then the
    // article status is broadcast and, if effective, every section is unlocked and rebuilt.
    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);


    LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
    try {
      updateVipData(effectiveSubscription);
    } catch (Throwable throwable) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
    }

  }


  private void initUnlockAllAnalysisData() throws Throwable {
    // Subscribers never see the unlock-all banner. Others see it while getAnalyzeUnlocksNum3 is
    // below analysisReportModuleNum3. For example, with a module count of 4, two unlocks show the
    // banner and four hide it.
    Timber.e("初始化解锁全部分析模块");
    boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
    int analyzeUnlocksNum = Pai.getApplication().getAnalyzeUnlocksNum3();
    if (effectiveSubscription) {
      ll_unlock_all_analysis.setVisibility(View.GONE);
      return;
    }
    if (analyzeUnlocksNum < Pai.getApplication().analysisReportModuleNum3) { //未达到模块数时显示
      ll_unlock_all_analysis.setVisibility(View.VISIBLE);
    } else {
      ll_unlock_all_analysis.setVisibility(View.GONE);
    }
  }

  /**
   * 更新是否是付费版本，付费后开启查看全文
   */
  private void getUpdateVipInfoEvent(UpdateVipInfoEvent event) {
    // Only an active subscription triggers checkAll; otherwise the event changes nothing on this
    // page.
    boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
    if (effectiveSubscription) {
      Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
      checkAll();
    }
  }


  /**
   * Sets each section's unlock flag before rebuilding it, because each builder reads that flag to
   * choose its overlay and unlock row. The four steps run independently, so one failing section
   * leaves the others unlocked. Each rebuild also creates new adapters and sends its article tag
   * request again.
   */
  private void checkAll() {
    Pai.getApplication().setUnlockHistoricalCycle(true);
    try {
      initHistoricalCycleInfoData();

    } catch (Throwable e) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
    }
    Pai.getApplication().setUnlockHistoricalSex(true);
    try {
      initHistoricalSexData();

    } catch (Throwable e) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
    }


    Pai.getApplication().setUnlockHistoricalSymptoms(true);
    try {
      initHistoricalSymptomsData();

    } catch (Throwable e) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
    }


    Pai.getApplication().setUnlockHistoricalPeriod(true);
    try {
      initHistoricalPeriodData();

    } catch (Throwable e) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
    }
  }


  /**
   * Creates a new LoadingAdsDialog on every call and stores it in loadingAdsDialog, so hideLoading
   * acts on the dialog created last. A null or empty text falls back to loading_ads_str. Back
   * presses are consumed while it shows, and any failure is silently dropped.
   */
  public void showLoading(Activity activity, String text) {
    try {
      loadingAdsDialog = new LoadingAdsDialog(activity);
      if (ValueUtils.isStrNotEmpty(text)) {
        loadingAdsDialog.setText(text);
      } else {
        loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
      }
      loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
          } else {
            return false; //默认返回 false
          }
        }
      });
      loadingAdsDialog.show();
    } catch (Throwable throwable) {

    }
  }

  /**
   * Does nothing unless the dialog exists and is showing. With a listener, it registers the
   * listener and calls dismissDialog(interstitial). Without one, it removes any listener, cancels
   * the dialog's timer and dismisses at once. Exceptions are dropped.
   */
  public void hideLoading(boolean interstitial, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
    try {
      if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
        if (loadingDialogListener != null) {
          loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
          loadingAdsDialog.dismissDialog(interstitial);
        } else {
          loadingAdsDialog.setLoadingDialogListener(null);
          loadingAdsDialog.cancelTimer();
          loadingAdsDialog.dismiss();
        }

      }
    } catch (Throwable throwable) {

    }
  }

  public void showAdsFlag() throws Throwable {
    // The dialog is created once and reused. Its texts and button listeners are reapplied on every
    // call, and it is shown only if not already visible, so repeated calls do not stack notices.
    if (baseMsgDialogAds == null) {
      baseMsgDialogAds = new BaseMsgDialog(PreviousCycleInterpretationActivity.this);
    }
    // Only the right-hand button is visible; both buttons just dismiss. The dialog can also be
    // closed with back or an outside tap.
    baseMsgDialogAds.setTitleText(
                    getResources().getString(R.string.watch_the_full_ad_str))
            .setVisibilityForRight(true)
            .setVisibilityForLift(false)
            .setVisibilityLogo(true).setMsgText(getString(R.string.show_ad_unlock_analysis_report_str))
            .setRightBtnText(getResources().getString(R.string.i_see_str));
    baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
      @Override
      @SingleClick
      public void onClick(View v) {
        baseMsgDialogAds.dismiss();
      }
    }).setRightBtnOnClickListener(new View.OnClickListener() {
      @Override
      @SingleClick
      public void onClick(View v) {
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
   * 打点
   */
  private void updateFirebaseEvent() throws Throwable {
    // Logs a fixed page event, then one tagged previous_cycle_interpretation_f0 + fromCode, and
    // posts an EventLogReportEvent with that tag. For example, fromCode 1 gives
    // previous_cycle_interpretation_f01, with display name and category set to the plain page
    // name. Other codes keep the code suffix in the display name and use an empty category.
    String firebaseEventTag = "previous_cycle_interpretation_f0" + fromCode;
    String displayName = "历史周期解读-分析报告" + fromCode;
    int firebaseEventVersion = 1;

    Pai.getApplication().updateFirebaseEvent("previous_cycle_interpretation", "previous_cycle_interpretation",
            "历史周期解读-分析报告", PreviousCycleInterpretationActivity.class.getName(), firebaseEventVersion,
            "历史周期解读-分析报告");

    String category;
    if (fromCode == 1) {
      displayName = "历史周期解读";
      category = "历史周期解读";
    } else {
      category = "";
    }

    Pai.getApplication().updateFirebaseEvent(firebaseEventTag, firebaseEventTag, displayName,
            PreviousCycleInterpretationActivity.class.getName(), firebaseEventVersion, displayName);


    try {
      String auxiliaryParam0 = getClass().getName();
      String auxiliaryParam = "previous_cycle_interpretation_f0" + fromCode;
      EventLogReportEvent eventLogReportEvent = new EventLogReportEvent(firebaseEventTag,
              displayName, category, auxiliaryParam0, null, auxiliaryParam);
      LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(eventLogReportEvent);
    } catch (Throwable throwable) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
    }

  }

  /**
   * 更新文章是否是全文
   */
  private void updateVipData(boolean effectiveSubscription) throws Throwable {
    // A false value changes nothing, so sections unlocked earlier on this page stay unlocked.
    if (effectiveSubscription) {
      Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
      checkAll();
    }
  }

  /**
   * 加载解读文章
   */
  private void getHistoricalCycleInfoAnalysisArticleByTag(String analyzeTag) throws Throwable {
    // Requests articles for the comma-separated tags and uses only the first one returned. It is
    // cached under SP_HISTORICAL_CYCLE_INFO_ARTICLE for later visits, its id replaces
    // historicalCycleAnalysisArticleId, and the row is updated through a Handler post. An empty
    // list leaves the row unchanged; a failure only logs.
    EasyHttpApiManager.getInstance().getArticleByTag(PreviousCycleInterpretationActivity.this,
            new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
              @Override
              public void onFail(Exception e) {
                Timber.e("getHistoricalCycleInfoAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
              }

              @Override
              public void onStart(Call call) {
                Timber.i("getHistoricalCycleInfoAnalysisArticleByTag onStart");
              }

              @Override
              public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getHistoricalCycleInfoAnalysisArticleByTag  onSucceed");
                try {
                  if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    List<ArticleListItem> articleListItems = result.getResponse().getArticles();
                    if (ValueUtils.isListNotEmpty(articleListItems)) {
                      ArticleListItem articleListItem = articleListItems.get(0);
                      if (ValueUtils.isNotEmpty(articleListItem)) {
                        Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_HISTORICAL_CYCLE_INFO_ARTICLE);
                        // The id is replaced here, before the posted view update runs, so a tap in
                        // between already opens the new article.
                        historicalCycleAnalysisArticleId = articleListItem.getArticleId();
                        String articleTitle = articleListItem.getTitle(); //文章标题
                        int helpfulNum = articleListItem.getHelpfulNum();//有用次数
                        try {
                          // new Handler() binds to the looper of the thread running onSucceed; the
                          // row update is queued there and runs after this callback returns.
                          new Handler()
                                  .post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ll_historical_cycle_info_analysis_article.setVisibility(View.VISIBLE);
                                      tv_historical_cycle_info_analysis_article.setText(articleTitle);
                                      if (helpfulNum > 0) {
                                        ll_historical_cycle_info_analysis_helpful.setVisibility(View.VISIBLE);
                                        tv_historical_cycle_info_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                      } else {
                                        ll_historical_cycle_info_analysis_helpful.setVisibility(View.GONE);
                                      }
                                    }
                                  });
                        } catch (Throwable throwable) {
                          Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }

                      } else {
                        try {
                          new Handler()
                                  .post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ll_historical_cycle_info_analysis_article.setVisibility(View.GONE);
                                    }
                                  });
                        } catch (Throwable throwable) {
                          Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                      }
                    }

                  }
                } catch (Throwable throwable) {
                  Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
              }
            }, analyzeTag);
  }

  /**
   * 加载解读文章
   */
  private void getHistoricalSexAnalysisArticleByTag(String analyzeTag) throws Throwable {
    // Same flow as the cycle request: caches under SP_HISTORICAL_SEX_ARTICLE, replaces
    // historicalSexAnalysisArticleId and updates the sex section's row.
    EasyHttpApiManager.getInstance().getArticleByTag(PreviousCycleInterpretationActivity.this,
            new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
              @Override
              public void onFail(Exception e) {
                Timber.e("getHistoricalSexAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
              }

              @Override
              public void onStart(Call call) {
                Timber.i("getHistoricalSexAnalysisArticleByTag onStart");
              }

              @Override
              public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getHistoricalSexAnalysisArticleByTag  onSucceed");
                try {
                  if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    List<ArticleListItem> articleListItems = result.getResponse().getArticles();
                    if (ValueUtils.isListNotEmpty(articleListItems)) {
                      ArticleListItem articleListItem = articleListItems.get(0);
                      if (ValueUtils.isNotEmpty(articleListItem)) {
                        Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_HISTORICAL_SEX_ARTICLE);
                        // Replacing the id here makes the sex row's click handler open the fresh
                        // article even before the posted view update runs.
                        historicalSexAnalysisArticleId = articleListItem.getArticleId();
                        String articleTitle = articleListItem.getTitle(); //文章标题
                        int helpfulNum = articleListItem.getHelpfulNum();//有用次数
                        try {
                          new Handler()
                                  .post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ll_historical_sex_analysis_analysis_article.setVisibility(View.VISIBLE);
                                      tv_historical_sex_analysis_analysis_article.setText(articleTitle);
                                      if (helpfulNum > 0) {
                                        ll_historical_sex_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                                        tv_historical_sex_analysis_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                      } else {
                                        ll_historical_sex_analysis_analysis_helpful.setVisibility(View.GONE);
                                      }
                                    }
                                  });
                        } catch (Throwable throwable) {
                          Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }

                      } else {
                        try {
                          new Handler()
                                  .post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ll_historical_sex_analysis_analysis_article.setVisibility(View.GONE);
                                    }
                                  });
                        } catch (Throwable throwable) {
                          Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                      }
                    }

                  }
                } catch (Throwable throwable) {
                  Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
              }
            }, analyzeTag);
  }

    // Loads the historical analysis articles by tag, and runs the rewarded-ad flow
    // that unlocks the historical cycle, sex, symptoms and period data.

    private void getHistoricalSymptomsAnalysisArticleByTag(final String pageId) throws Throwable {
        // Same flow as the cycle request: caches under SP_HISTORICAL_SYMPTOMS_ARTICLE, replaces
        // historicalSymptomsAnalysisArticleId and updates the symptoms row. The parameter carries
        // the tag string.
        EasyHttpApiManager.getInstance().getArticleByTag(PreviousCycleInterpretationActivity.this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(PreviousCycleInterpretationActivity.this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getHistoricalSymptomsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getHistoricalSymptomsAnalysisArticleByTag  onSucceed");
                try {
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())){
                    List<ArticleListItem> tempList = result.getResponse().getArticles();
                    if (ValueUtils.isListNotEmpty(tempList)){
                        ArticleListItem mArticleListItem = tempList.get(0);
                        if (ValueUtils.isNotEmpty(mArticleListItem)){
                            Pai.getApplication().setAnalysisArticle(mArticleListItem,Constants.SP_HISTORICAL_SYMPTOMS_ARTICLE);
                            // The id is swapped before the posted view update, so a tap on the row
                            // already opens the returned article.
                            historicalSymptomsAnalysisArticleId = mArticleListItem.getArticleId();
                            final String title = mArticleListItem.getTitle();
                            final int helpful_num = mArticleListItem.getHelpfulNum();
                            try {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_historical_symptoms_analysis_analysis_article.setVisibility(View.VISIBLE);
                                        tv_historical_symptoms_analysis_analysis_article.setText(title);
                                        if (helpful_num > 0){
                                            ll_historical_symptoms_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                                            tv_historical_symptoms_analysis_analysis_helpful_num.setText(helpful_num+" "+getResources().getString(R.string.helpful_str));
                                        }else {
                                            ll_historical_symptoms_analysis_analysis_helpful.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else {
                            try {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_historical_symptoms_analysis_analysis_article.setVisibility(View.GONE);
                                    }
                                });
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getHistoricalSymptomsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }
        },pageId);
    }

    private void getHistoricalPeriodAnalysisArticleByTag(final String pageId) throws Throwable {
        // Same flow for the period section: caches under SP_HISTORICAL_PERIOD_ARTICLE, replaces
        // historicalPeriodAnalysisArticleId and updates the period row.
        EasyHttpApiManager.getInstance().getArticleByTag(PreviousCycleInterpretationActivity.this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(PreviousCycleInterpretationActivity.this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getHistoricalPeriodAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getHistoricalPeriodAnalysisArticleByTag  onSucceed");
                try {
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())){
                    List<ArticleListItem> tempList = result.getResponse().getArticles();
                    if (ValueUtils.isListNotEmpty(tempList)){
                        ArticleListItem mArticleListItem = tempList.get(0);
                        if (ValueUtils.isNotEmpty(mArticleListItem)){
                            Pai.getApplication().setAnalysisArticle(mArticleListItem,Constants.SP_HISTORICAL_PERIOD_ARTICLE);
                            // The id is swapped before the posted update runs, so the period row's
                            // click handler follows the server result at once.
                            historicalPeriodAnalysisArticleId = mArticleListItem.getArticleId();
                            final String title = mArticleListItem.getTitle();
                            final int helpful_num = mArticleListItem.getHelpfulNum();
                            try {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_historical_period_analysis_analysis_article.setVisibility(View.VISIBLE);
                                        tv_historical_period_analysis_analysis_article.setText(title);
                                        if (helpful_num > 0){
                                            ll_historical_period_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                                            tv_historical_period_analysis_analysis_helpful_num.setText(helpful_num+" "+getResources().getString(R.string.helpful_str));
                                        }else {
                                            ll_historical_period_analysis_analysis_helpful.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else {
                            try {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_historical_period_analysis_analysis_article.setVisibility(View.GONE);
                                    }
                                });
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getHistoricalPeriodAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }
        },pageId);
    }
    /**
     * Starts the rewarded-ad flow with the loading dialog on the activity from getMActivity.
     * fileName is one of the SP_UNLOCK_HISTORICAL_* keys and is carried into closeAd to choose
     * which section to unlock. Exceptions are dropped.
     */
    private void unlockCycleTrends(String fileName){
        try {
            loadRewardedAd(getMActivity(),true,fileName);
        }catch (Throwable e){
            // ignored
        }
    }

    
    /**
     * Registers a listener on the shared rewarded-ad manager and asks it to load an ad. With
     * loading set, timeout message 10 is scheduled adsLoadTime seconds ahead (for example 8 gives
     * 8000 ms) and the loading dialog is shown. The listener shows the ad on a successful fetch
     * while isShowRewardedAd holds and records an earned reward. On close it unlocks the section
     * named by fileName, or shows the watch-the-full-ad notice when no reward was recorded.
     */
    private void loadRewardedAd(Activity mActivity, boolean loading, String fileName) throws Throwable{
        // These flags are reset on every request, so a reward, show or load state left from an
        // earlier ad cannot carry into this one.
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;
        isLoadSuccessRewardedAd = false;

        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频", PreviousCycleInterpretationActivity.class.getName(),1,"用户请求激励视频");
        if (loading){
            // The timeout is scheduled before the dialog is shown and before the listener is
            // registered, so it fires even if registering or loading throws.
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);
            showLoading(mActivity,mActivity.getString(R.string.loading_ads_str));
        }
        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener(){
                @Override
                public void showAdMobSuccess(String adUnitId,boolean isFullOfFilling,String orderId) {
                    // The ad is on screen: showing is blocked for later fetch callbacks, and the
                    // loading dialog closes.
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频展示成功");
                    hideLoading(false,null);
                }

                @Override
                public void showAdMobError(String adUnitId,boolean isFullOfFilling,String orderId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频展示失败");
                    // A failed show schedules message 10 two seconds later. What that message does
                    // depends on isLoadSuccessRewardedAd at that time.
                    mHandler.sendEmptyMessageDelayed(10, 2000L);
                }

                
                @Override
                public void fetchAdSuccess(String adUnitId, boolean isFullOfFilling, boolean isLoadFirst,String orderId) {
                    // The ad is shown only if isShowRewardedAd is still true, that is the timeout
                    // has not fired and nothing was shown yet. The flag is cleared right after, so
                    // a second fetch success does not show another ad. isFullOfFilling only
                    // changes the log line.
                    hideLoading(false,null);
                    isRewardedVideoStarted = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频填充成功");
                    if (isShowRewardedAd){
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频用户尝试展示");
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(mActivity);
                        isShowRewardedAd = false;
                    }

                    if (isFullOfFilling){
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 "+ PreviousCycleInterpretationActivity.this.getClass().getName());
                    }else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 "+ PreviousCycleInterpretationActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String adUnitId,String errorMessage,boolean isFullOfFilling,String orderId) {
                    // A fill failure only clears the flags and logs. The loading dialog stays open
                    // until timeout message 10 closes it and shows the notice.
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频填充失败");
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId,boolean isFullOfFilling,String orderId) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String adUnitId,boolean isFullOfFilling,String orderId) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                @Override
                public void onUserEarnedReward(String adUnitId, String orderId,boolean isFullOfFilling,String adFormatType) {
                    // This is the only callback that sets isRewardedVideoStarted to true. closeAd
                    // unlocks only if the flag is still true when it runs, that is if neither
                    // onPaidEvent nor onAdClicked has cleared it in between.
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频-用户获取奖励");

                }

                @Override
                public void onPaidEvent(String adUnitID, String adInfo, Bundle valueMicros, boolean isFullOfFilling, String orderId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                }

                @Override
                public void onAdClicked(String adUnitId,boolean isFullOfFilling,String orderId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频-用户点击广告");
                }


                @Override
                public void closeAd(String adUnitId,boolean isFullOfFilling,String orderId) {
                    // Closes the dialog, then either sets the chosen section's unlock flag and
                    // rebuilds that section, or shows the notice when no reward is recorded. A
                    // fileName matching none of the four keys unlocks nothing.
                    hideLoading(false,null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频-点击关闭按钮");

                    // Unlock the requested section only once the reward was earned
                    if (isRewardedVideoStarted){
                        if (fileName.equals(Constants.SP_UNLOCK_HISTORICAL_CYCLE)){
                            Pai.getApplication().setUnlockHistoricalCycle(true);
                            try {
                                initHistoricalCycleInfoData();
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else if (fileName.equals(Constants.SP_UNLOCK_HISTORICAL_SEX)){
                            Pai.getApplication().setUnlockHistoricalSex(true);
                            try {
                                initHistoricalSexData();
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else if (fileName.equals(Constants.SP_UNLOCK_HISTORICAL_SYMPTOMS)){
                            Pai.getApplication().setUnlockHistoricalSymptoms(true);
                            try {
                                initHistoricalSymptomsData();
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else if (fileName.equals(Constants.SP_UNLOCK_HISTORICAL_PERIOD)){
                            Pai.getApplication().setUnlockHistoricalPeriod(true);
                            try {
                                initHistoricalPeriodData();
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }else {
                        try {
                            showAdsFlag();
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                        }
                    }
                    // Cleared after use, so a later close without a new reward cannot unlock
                    // again.
                    isRewardedVideoStarted = false;

                    try {
                        // Posts a PreloadingAdsEvent with this class name and 2 after every close,
                        // rewarded or not.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(PreviousCycleInterpretationActivity.this.getClass().getName(), 2));
                    }catch (Throwable e){
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            });

            // Loading starts only after the listener is registered, so even a fetch that answers
            // at once reaches this page's callbacks.
            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H,2,false);
        }catch (Throwable throwable){
            // If registering or loading throws, the flags are cleared and the dialog closes
            // through the listener path. The exception detail is logged from the listener's
            // callback.
            isRewardedVideoStarted = false;
            isShowRewardedAd = false;

            hideLoading(false,new LoadingAdsDialog.LoadingDialogListener(){
                @Override
                public void finishDownTimerDismissDialog() {
                    Timber.d("Throwable "+ ExceptionTool.getExceptionDetail(throwable));
                }
            });
        }
    }

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent currentRunningForegroundEvent){
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id looked up in initView.
        return R.layout.activity_previous_cycle_interpretation;
    }
}
