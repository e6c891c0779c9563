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

/**
 * Shows the analysis of one past cycle in four sections: cycle summary, sex records, symptoms and
 * period history. Each section has its own article link, helpful count, add-cycle entry and an
 * unlock row offering a rewarded ad or premium.
 */
public class PreviousCycleInterpretationActivity extends AppActivity {

    //语言
    String language = "en";
    private String key;
    private String title;
    private int fromCode;
    private PeriodicReport periodicReport;
    private List<HistoricalPeriodInfo> historicalPeriodInfoList;
    /**
     * Stays null until a predicted ovulation day is found, so code reading it must allow for null.
     */
    private PeriodCalendarData predictOvulationDay = null; // 预计排卵日
    /**
     * Null when no ovulation test strip result is recorded.
     */
    private PeriodCalendarData ovulationTestStripOvulationData = null; // 排卵试纸反馈信息
    /**
     * Null when no leucorrhea-based ovulation reading is recorded.
     */
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null; // 自己现在排卵情况
    /**
     * Null when body temperature gives no ovulation day.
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
     * Article id opened from the cycle summary section.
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
    private TextView tv_historical_sex_num;
    private ImageView iv_historical_sex_analysis_read_article;
    private LinearLayout ll_historical_sex_analysis_analysis_article;
    private TextView tv_historical_sex_analysis_analysis_article;
    /**
     * Filled per key, so it stays an empty list rather than null before any data arrives.
     */
    private List<String> historicalSexTagByKeyList = new ArrayList<>();
    /**
     * Article id opened from the sex records section.
     */
    private int historicalSexAnalysisArticleId = 244;
    private LinearLayout ll_historical_sex_analysis_analysis_helpful;
    private TextView tv_historical_sex_analysis_analysis_helpful_num;
    private ImageView iv_default_historical_sex_analysis;
    private LinearLayout ll_historical_sex_analysis_add_cycle;
    private LinearLayout ll_historical_sex_analysis_unlock;
    private ImageView iv_historical_sex_analysis_unlock_ad;
    private RelativeLayout fl_historical_sex_analysis_unlock_premium;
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
    private List<String> historicalSymptomsTagByKeyList = new ArrayList<>();
    private List<GenericChartRecordType> historicalSexGenericChartRecordTypeList;
    private List<GenericChartRecordType> historicalSymptomsGenericChartRecordTypeList;
    /**
     * Article id opened from the symptoms section.
     */
    private int historicalSymptomsAnalysisArticleId = 257;
    private LinearLayout ll_historical_symptoms_analysis_analysis_helpful;
    private TextView tv_historical_symptoms_analysis_analysis_helpful_num;
    /**
     * Null until the symptoms list is first bound, so callers must create it before refreshing.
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
    private ImageView iv_historical_period_analysis_read_article;
    private LinearLayout ll_historical_period_analysis_analysis_article;
    private TextView tv_historical_period_analysis_analysis_article;
    /**
     * Article id opened from the period history section.
     */
    private int historicalPeriodAnalysisArticleId = 167;
    private LinearLayout ll_historical_period_analysis_analysis_helpful;
    private TextView tv_historical_period_analysis_analysis_helpful_num;
    private ImageView iv_default_historical_period_analysis;
    private LinearLayout ll_historical_period_analysis_add_cycle;
    private LinearLayout ll_historical_period_analysis_unlock;
    private ImageView iv_historical_period_analysis_unlock_ad;
    private RelativeLayout fl_historical_period_analysis_unlock_premium;
    private HistoricalPeriodAnalysisListAdapter historicalPeriodAnalysisListAdapter;

    //加载对话框
    private LoadingAdsDialog loadingAdsDialog;
    //激励广告状态
    private boolean isRewardedVideoStarted = false;
    /**
     * Public so ad callbacks outside this class can read and change it; the timeout case sets it
     * to false.
     */
    public boolean isShowRewardedAd = true;
    /**
     * Set once a rewarded ad has loaded; while true the timeout case does nothing.
     */
    public boolean isLoadSuccessRewardedAd = false;

    private BaseMsgDialog baseMsgDialogAds;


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
        // Kept last so every view field above is assigned before initEvent runs; moving it earlier
        // would leave those fields null.
        initEvent();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so every
     * case below runs on that thread and may touch views.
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
                            // Read fresh on every message rather than cached, so the screen
                            // follows a purchase or expiry that happened in between.
                            boolean isVip = Pai.getApplication().isEffectiveSubscription();
                            updateVipData(isVip);
                        } catch (Throwable ex) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));
                        }
                        break;
                    case 5:
                        // The listener is empty because closing early needs no follow-up work once
                        // the countdown is skipped.
                        hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                            @Override
                            public void finishDownTimerDismissDialog() {

                            }
                        }); //提前结束等待
                        break;
                    case 6:
                        showLoading(PreviousCycleInterpretationActivity.this, getString(R.string.loading_data_str));
                        break;
                    // Sent as a delayed message when a rewarded ad load starts; what 10 is the
                    // timeout signal.
                    case 10: //激励广告加载超时
                        try {
                            // The timeout acts only while no rewarded ad has loaded; once one is
                            // loaded it is left alone and this message does nothing.
                            if (!isLoadSuccessRewardedAd) { // 已经缓存的情况再不要通知了
                                // Cleared so that later code reading this flag treats the rewarded
                                // ad as given up for this visit.
                                isShowRewardedAd = false;
                                try {
                                    // Each ad manager call below sits in its own try, so a failure
                                    // in one still lets the listener be cleared, the loading
                                    // dialog close and the ad flags be redrawn.
                                    AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                                } catch (Throwable ex) {

                                }
                                try {
                                    // Dropping the listener stops a late load result from reaching
                                    // this activity after the timeout has already been handled.
                                    AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                                } catch (Throwable ex) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));
                                }
                                // The dialog is closed before showAdsFlag so the redrawn unlock
                                // controls are not hidden behind it.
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
                            // Failures here are swallowed without a log; the event update must
                            // never stop the screen.
                            updateFirebaseEvent();
                        } catch (Throwable ex) {

                        }
                        break;
                    case 21:
                        // Fetches remote config with this activity as context; a throw is caught
                        // by the outer handler.
                        Pai.getApplication().getFirebaseRemoteConfig(PreviousCycleInterpretationActivity.this);
                        break;
                }
            } catch (Throwable ex) {
                // Any Throwable from a case ends up here and is only logged, so a failing message
                // never takes the screen down; the next message is still handled.
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ex));
            }
        }
    };
}
