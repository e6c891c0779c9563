/*
 * Builds a conception-guidance screen for today's predicted cycle with five sections: advice
 * reminders, sex timing, ovulation strips, HCG tests and symptoms. Before the four day-list
 * sections are built, initData runs three interpreters over the strip, discharge and basal
 * temperature records, and these fill shared ovulation-day fields. Each day-list builder then
 * picks its ovulation day from those fields in a fixed priority, marks the fertile window on a
 * private copy of the cycle and binds a horizontal adapter. Locked sections open through a
 * rewarded ad or the pay page. Subscription results unlock all five by rerunning the builders.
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
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.entity.HCGTestLog;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PregnancyGuidanceSex;
import dalnolor.ovulationtracker.periods.db.entity.PregnancyGuidanceSymptoms;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;
import android.view.View;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import android.content.Intent;
import android.text.Html;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.alibaba.fastjson.JSON;
import java.util.ArrayList;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.PhysicalSymptomsListAdapter;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;
import java.util.Calendar;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.ui.adapter.PregnancyGuidanceHCGTestListAdapter;
import java.util.Date;
import dalnolor.ovulationtracker.periods.ui.adapter.PregnancyGuidanceOvulationTestListAdapter;
import dalnolor.ovulationtracker.periods.db.entity.LeucorrheaInfo;
import java.util.Collections;
import dalnolor.ovulationtracker.periods.db.entity.BodyTemperatureLog;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.RecordTime;
import dalnolor.ovulationtracker.periods.utitls.MathUtil;
import dalnolor.ovulationtracker.periods.utitls.TemperatureUtils;
import dalnolor.ovulationtracker.periods.ui.adapter.PregnancyGuidanceSexListAdapter;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hjq.http.listener.HttpCallback;
import com.pai.library.google.pay.GooglePayManger;
import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.hjq.toast.ToastUtils;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import android.os.Bundle;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;

/**
 * View fields come in one group per section, and each group has the same parts: read-article icon,
 * recommended-article row with its title and helpful count, add-cycle prompt, default image,
 * unlock row with its ad or VIP icon, and a premium overlay. Only the sex and ovulation-test
 * groups have an end-date view, held in the field whose name ends in _start_end. The HCG group has
 * a start date only, and the symptom group has neither.
 */
public class PregnancyGuidanceActivity extends AppActivity {

    /**
     * Shown to non-subscribers whose getAnalyzeUnlocksNum4 count is below
     * analysisReportModuleNum4, and hidden otherwise. It is refreshed on every onResume, and its
     * click always leads to the pay page.
     */
    private LinearLayout ll_unlock_all_analysis;
    /**
     * Reminder rows of the advice section. initAdviceTodayData shows ll_symptom unconditionally
     * and hides the other five first. It then shows each of those five only when today's cycle
     * position falls in its window and today has no record in the matching module.
     */
    private LinearLayout ll_symptom;
    private LinearLayout ll_sexuality_and_libido;
    private LinearLayout ll_ovulation_test;
    private LinearLayout ll_pregnancy_test;
    private LinearLayout ll_body_temperature;
    private LinearLayout ll_vaginal_discharge;

    /**
     * Advice-section views. The add-cycle prompt appears when today belongs to no cycle. The
     * unlock icon shows the ad badge when advice_today may be unlocked by a rewarded ad, and the
     * VIP badge otherwise, which matches the path the unlock click takes.
     */
    private LinearLayout ll_advice_today_add_cycle;
    private ImageView iv_default_advice_today;
    private ImageView iv_advice_today_read_article;
    private LinearLayout ll_advice_today_analysis_article;
    private TextView tv_advice_today_analysis_article;
    private LinearLayout ll_advice_today_analysis_helpful;
    private TextView tv_advice_today_analysis_helpful_num;
    private LinearLayout ll_advice_today_unlock;
    private ImageView iv_advice_today_unlock_ad;
    private RelativeLayout fl_advice_today_unlock_premium;

    /**
     * Sex-timing views. The start and end views show the first and last day of the suggested
     * window, each with its weekday; the window runs from six entries before the chosen ovulation
     * day to the entry after it. The advice view holds a text picked by the ovulation source and
     * by whether today is already past ovulation.
     */
    private RecyclerView recyclerview_pregnancy_guidance_sex;
    private TextView tv_pregnancy_guidance_sex_start_time;
    private TextView tv_pregnancy_guidance_sex_start_end;
    private TextView tv_pregnancy_guidance_sex_advise;
    private ImageView iv_pregnancy_guidance_sex_read_article;
    private LinearLayout ll_pregnancy_guidance_sex_analysis_article;
    private TextView tv_pregnancy_guidance_sex_analysis_article;
    private LinearLayout ll_pregnancy_guidance_sex_analysis_helpful;
    private TextView tv_pregnancy_guidance_sex_analysis_helpful_num;
    private LinearLayout ll_pregnancy_guidance_sex_add_cycle;
    private ImageView iv_default_pregnancy_guidance_sex;
    private LinearLayout ll_pregnancy_guidance_sex_unlock;
    private ImageView iv_pregnancy_guidance_sex_unlock_ad;
    private RelativeLayout fl_pregnancy_guidance_sex_unlock_premium;

    /**
     * Ovulation-test views. The start and end views bound the suggested strip-testing window,
     * eight entries before the chosen ovulation day to one entry after it. The advice view shows
     * one of three texts, depending on whether the strips gave an ovulation day, only a strong
     * positive, or neither.
     */
    private RecyclerView recyclerview_pregnancy_guidance_ovulation_test;
    private TextView tv_pregnancy_guidance_ovulation_test_start_time;
    private TextView tv_pregnancy_guidance_ovulation_test_start_end;
    //OvulationTest Info
    private TextView tv_pregnancy_guidance_ovulation_test_advise;
    private ImageView iv_pregnancy_guidance_ovulation_test_read_article;
    private LinearLayout ll_pregnancy_guidance_ovulation_test_analysis_article;
    private TextView tv_pregnancy_guidance_ovulation_test_analysis_article;
    private LinearLayout ll_pregnancy_guidance_ovulation_test_analysis_helpful;
    private TextView tv_pregnancy_guidance_ovulation_test_analysis_helpful_num;
    private LinearLayout ll_pregnancy_guidance_ovulation_test_add_cycle;
    private ImageView iv_default_pregnancy_guidance_ovulation_test;
    private LinearLayout ll_pregnancy_guidance_ovulation_test_unlock;
    private RelativeLayout fl_pregnancy_guidance_ovulation_test_unlock_premium;
    private ImageView iv_pregnancy_guidance_ovulation_test_unlock_ad;

    /**
     * HCG views. There is no end-date view here, because testing is suggested from ten days after
     * ovulation to the end of the cycle. So only the first suggested date is written, and the
     * advice text names the chosen ovulation day.
     */
    private RecyclerView recyclerview_pregnancy_guidance_hcg_test;
    //HCG test start time
    private TextView tv_pregnancy_guidance_hcg_test_start_time;
    //HCG test advise
    private TextView tv_pregnancy_guidance_hcg_test_advise;
    private ImageView iv_pregnancy_guidance_hcg_test_read_article;
    //HCG test analysis article
    private LinearLayout ll_pregnancy_guidance_hcg_test_analysis_article;
    //HCG test analysis article title
    private TextView tv_pregnancy_guidance_hcg_test_analysis_article;
    //HCG test analysis helpful
    private LinearLayout ll_pregnancy_guidance_hcg_test_analysis_helpful;
    //HCG test analysis helpful num
    private TextView tv_pregnancy_guidance_hcg_test_analysis_helpful_num;
    //HCG test add cycle
    private LinearLayout ll_pregnancy_guidance_hcg_test_add_cycle;
    private ImageView iv_default_pregnancy_guidance_hcg_test;
    private ImageView iv_pregnancy_guidance_hcg_test_unlock_ad;
    //HCG test Unlock Pregnancy Guidance HcgTest
    private LinearLayout ll_pregnancy_guidance_hcg_test_unlock;
    //HCG test Unlock Pregnancy Guidance HcgTest
    private RelativeLayout fl_pregnancy_guidance_hcg_test_unlock_premium;

    /**
     * Symptom views. This section has no date views. Its advice text is one of two strings picked
     * at random on each build, and its day list flags the seven entries up to the chosen ovulation
     * day.
     */
    private RecyclerView recyclerview_pregnancy_guidance_symptoms;
    private TextView tv_pregnancy_guidance_symptoms_advise;
    private ImageView iv_pregnancy_guidance_symptoms_read_article;
    private LinearLayout ll_pregnancy_guidance_symptoms_analysis_article;
    private TextView tv_pregnancy_guidance_symptoms_analysis_article;
    private LinearLayout ll_pregnancy_guidance_symptoms_analysis_helpful;
    private TextView tv_pregnancy_guidance_symptoms_analysis_helpful_num;
    private LinearLayout ll_pregnancy_guidance_symptoms_add_cycle;
    private ImageView iv_default_pregnancy_guidance_symptoms;
    private LinearLayout ll_pregnancy_guidance_symptoms_unlock;
    private ImageView iv_pregnancy_guidance_symptoms_unlock_ad;
    private RelativeLayout fl_pregnancy_guidance_symptoms_unlock_premium;

    String language = "en";
    //hcg test article analysis title
    private String title;
    /**
     * Intent extra handed to isChartsShowAdsByChartsKey in initData. For a non-subscriber, a true
     * result preloads an interstitial for this class.
     */
    private String key;

    /**
     * showLoading replaces this with a new dialog each time. hideLoading can therefore only close
     * the latest one, and only while it is showing.
     */
    private LoadingAdsDialog loadingAdsDialog;

    /**
     * Built on the first showAdsFlag call and reused after that; later calls only reset its texts
     * and listeners.
     */
    private BaseMsgDialog baseMsgDialogAds;

    /**
     * Intent extra, -1 when missing. It is appended to event names and source labels, so a missing
     * extra yields labels such as analysis_page_f0-1 or pregnancy_guidance_f0-1 in every report
     * this screen sends.
     */
    private int fromCode;
    /**
     * Starts at 257. It is replaced by the cached advice article in initAdviceTodayData, or later
     * by the first result of the tag query. Both advice click targets read it at click time, so
     * they open whichever article was stored last.
     */
    private int adviceTodayAnalysisArticleId = 257;
    //预测周期的排卵日
    //预测排卵日
    private PeriodCalendarData predictOvulationDay = null;
    //排卵验证条分析获取的排卵日
    //用户实际使用排卵试纸测试确定的排卵日
    //排卵试纸
    private PeriodCalendarData ovulationTestStripOvulationData = null;
    //白带解读分析获取的排卵日
    //用户实际分析白带确定的排卵日
    //白带排卵日
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null;//白带解读显示的排卵日
    //日常体温分析获取的排卵日
    //用户实际BBT测试确定的排卵日
    //体温排卵日
    private PeriodCalendarData bodyTemperatureOvulationDay = null;
    /**
     * Defaults for the recommended-article ids, used until a cached or fetched article replaces
     * them. The analysis-article rows open the current value only while it is positive. The
     * read-article icons of the sex, ovulation-test, HCG and symptom sections open the fixed ids
     * 244, 259, 260 and 95, so they keep opening the defaults after a replacement.
     */
    private int pregnancyGuidanceSexAnalysisArticleId = 244;
    /**
     * Filled by initOvulationTestStripUnscramble with one entry per day of today's cycle copy,
     * each wrapping that copy's day object, and read by initOvulationTestData. It stays null when
     * today is in no cycle. checkAll and the ad unlock rerun only initOvulationTestData, so the
     * list built during initData is reused there.
     */
    private List<OvulationTestStripInfo> ovulationTestStripInfoList = null;
    /**
     * Assigned only while still null, so it holds the first strong-positive day in list order.
     * initOvulationTestData puts its month and day into advise_3 when the strips gave no
     * strong-to-weak turn.
     */
    private PeriodCalendarData oneStrongPositiveOvulationData = null;//出现一条强阳结果后测得的排卵日
    private int ovulationTestAnalysisArticleId = 259;
    //hcg test analysis article id
    private int hcgTestAnalysisArticleId = 260;
    private int pregnancyGuidanceSymptomsAnalysisArticleId = 95;
    /**
     * Rebuilt by initSexData whenever today's cycle has days. The assignment sits inside those
     * checks, so without a cycle the list keeps its earlier value, which is null on the first
     * build.
     */
    private List<PregnancyGuidanceSex> pregnancyGuidanceSexList;
    //hcg history
    private List<HCGTestLog> hcgTestLogList;//孕检试纸检测数据
    /**
     * Assigned by initPhysicalSymptomsData only when today's cycle has days. Its indices line up
     * with the cycle's day list, which is why the index arithmetic on the ovulation serial applies
     * to both.
     */
    private List<PregnancyGuidanceSymptoms> pregnancyGuidanceSymptomsList;//孕期症状数据
    /**
     * Set to true only by onUserEarnedReward. closeAd unlocks the section only when this is true,
     * then clears it. Every other ad callback except the video start and complete logs sets it to
     * false.
     */
    private boolean isRewardedVideoStarted = false;
    /**
     * Records whether a fill should still be shown. loadRewardedAd sets it. The timeout message 10
     * clears it, so a fill arriving after the loading dialog gave up is not shown. fetchAdSuccess
     * clears it after showing, so a second fill is not shown again.
     */
    public boolean isShowRewardedAd = true;
    /**
     * Set by fetchAdSuccess when it shows the ad. Message 10 checks it first and returns at once,
     * so a timeout that fires after a successful fill changes nothing.
     */
    public boolean isLoadSuccessRewardedAd = false;

    /**
     * Looks up every view by the id matching its field name, and only then attaches listeners
     * through initEvent. The order matters because the handlers read other view fields, such as
     * the read-article icons, when they run.
     */
    @Override
    protected void initView() {

        ll_unlock_all_analysis = findViewById(R.id.ll_unlock_all_analysis);
        ll_symptom = findViewById(R.id.ll_symptom);
        ll_sexuality_and_libido = findViewById(R.id.ll_sexuality_and_libido);
        ll_ovulation_test = findViewById(R.id.ll_ovulation_test);
        ll_pregnancy_test = findViewById(R.id.ll_pregnancy_test);
        ll_body_temperature = findViewById(R.id.ll_body_temperature);
        ll_vaginal_discharge = findViewById(R.id.ll_vaginal_discharge);

        iv_advice_today_read_article = findViewById(R.id.iv_advice_today_read_article);
        ll_advice_today_analysis_article = findViewById(R.id.ll_advice_today_analysis_article);
        tv_advice_today_analysis_article = findViewById(R.id.tv_advice_today_analysis_article);
        ll_advice_today_analysis_helpful = findViewById(R.id.ll_advice_today_analysis_helpful);
        tv_advice_today_analysis_helpful_num = findViewById(R.id.tv_advice_today_analysis_helpful_num);
        ll_advice_today_add_cycle = findViewById(R.id.ll_advice_today_add_cycle);
        iv_default_advice_today = findViewById(R.id.iv_default_advice_today);
        ll_advice_today_unlock = findViewById(R.id.ll_advice_today_unlock);
        iv_advice_today_unlock_ad = findViewById(R.id.iv_advice_today_unlock_ad);
        fl_advice_today_unlock_premium = findViewById(R.id.fl_advice_today_unlock_premium);

        recyclerview_pregnancy_guidance_sex = findViewById(R.id.recyclerview_pregnancy_guidance_sex);
        tv_pregnancy_guidance_sex_start_time = findViewById(R.id.tv_pregnancy_guidance_sex_start_time);
        tv_pregnancy_guidance_sex_start_end = findViewById(R.id.tv_pregnancy_guidance_sex_start_end);
        tv_pregnancy_guidance_sex_advise = findViewById(R.id.tv_pregnancy_guidance_sex_advise);
        iv_pregnancy_guidance_sex_read_article = findViewById(R.id.iv_pregnancy_guidance_sex_read_article);
        ll_pregnancy_guidance_sex_analysis_article = findViewById(R.id.ll_pregnancy_guidance_sex_analysis_article);
        tv_pregnancy_guidance_sex_analysis_article = findViewById(R.id.tv_pregnancy_guidance_sex_analysis_article);
        ll_pregnancy_guidance_sex_analysis_helpful = findViewById(R.id.ll_pregnancy_guidance_sex_analysis_helpful);
        tv_pregnancy_guidance_sex_analysis_helpful_num = findViewById(R.id.tv_pregnancy_guidance_sex_analysis_helpful_num);
        ll_pregnancy_guidance_sex_add_cycle = findViewById(R.id.ll_pregnancy_guidance_sex_add_cycle);
        iv_default_pregnancy_guidance_sex = findViewById(R.id.iv_default_pregnancy_guidance_sex);
        ll_pregnancy_guidance_sex_unlock = findViewById(R.id.ll_pregnancy_guidance_sex_unlock);
        iv_pregnancy_guidance_sex_unlock_ad = findViewById(R.id.iv_pregnancy_guidance_sex_unlock_ad);
        fl_pregnancy_guidance_sex_unlock_premium = findViewById(R.id.fl_pregnancy_guidance_sex_unlock_premium);

        recyclerview_pregnancy_guidance_ovulation_test = findViewById(R.id.recyclerview_pregnancy_guidance_ovulation_test);
        tv_pregnancy_guidance_ovulation_test_start_time = findViewById(R.id.tv_pregnancy_guidance_ovulation_test_start_time);
        tv_pregnancy_guidance_ovulation_test_start_end = findViewById(R.id.tv_pregnancy_guidance_ovulation_test_start_end);
        tv_pregnancy_guidance_ovulation_test_advise = findViewById(R.id.tv_pregnancy_guidance_ovulation_test_advise);
        iv_pregnancy_guidance_ovulation_test_read_article = findViewById(R.id.iv_pregnancy_guidance_ovulation_test_read_article);
        ll_pregnancy_guidance_ovulation_test_analysis_article = findViewById(R.id.ll_pregnancy_guidance_ovulation_test_analysis_article);
        tv_pregnancy_guidance_ovulation_test_analysis_article = findViewById(R.id.tv_pregnancy_guidance_ovulation_test_analysis_article);
        ll_pregnancy_guidance_ovulation_test_analysis_helpful = findViewById(R.id.ll_pregnancy_guidance_ovulation_test_analysis_helpful);
        tv_pregnancy_guidance_ovulation_test_analysis_helpful_num = findViewById(R.id.tv_pregnancy_guidance_ovulation_test_analysis_helpful_num);
        ll_pregnancy_guidance_ovulation_test_add_cycle = findViewById(R.id.ll_pregnancy_guidance_ovulation_test_add_cycle);
        iv_default_pregnancy_guidance_ovulation_test = findViewById(R.id.iv_default_pregnancy_guidance_ovulation_test);
        ll_pregnancy_guidance_ovulation_test_unlock = findViewById(R.id.ll_pregnancy_guidance_ovulation_test_unlock);
        fl_pregnancy_guidance_ovulation_test_unlock_premium = findViewById(R.id.fl_pregnancy_guidance_ovulation_test_unlock_premium);
        iv_pregnancy_guidance_ovulation_test_unlock_ad = findViewById(R.id.iv_pregnancy_guidance_ovulation_test_unlock_ad);

        recyclerview_pregnancy_guidance_hcg_test = findViewById(R.id.recyclerview_pregnancy_guidance_hcg_test);
        tv_pregnancy_guidance_hcg_test_start_time = findViewById(R.id.tv_pregnancy_guidance_hcg_test_start_time);
        tv_pregnancy_guidance_hcg_test_advise = findViewById(R.id.tv_pregnancy_guidance_hcg_test_advise);
        iv_pregnancy_guidance_hcg_test_read_article = findViewById(R.id.iv_pregnancy_guidance_hcg_test_read_article);
        ll_pregnancy_guidance_hcg_test_analysis_article = findViewById(R.id.ll_pregnancy_guidance_hcg_test_analysis_article);
        tv_pregnancy_guidance_hcg_test_analysis_article = findViewById(R.id.tv_pregnancy_guidance_hcg_test_analysis_article);
        ll_pregnancy_guidance_hcg_test_analysis_helpful = findViewById(R.id.ll_pregnancy_guidance_hcg_test_analysis_helpful);
        tv_pregnancy_guidance_hcg_test_analysis_helpful_num = findViewById(R.id.tv_pregnancy_guidance_hcg_test_analysis_helpful_num);
        ll_pregnancy_guidance_hcg_test_add_cycle = findViewById(R.id.ll_pregnancy_guidance_hcg_test_add_cycle);
        iv_default_pregnancy_guidance_hcg_test = findViewById(R.id.iv_default_pregnancy_guidance_hcg_test);
        iv_pregnancy_guidance_hcg_test_unlock_ad = findViewById(R.id.iv_pregnancy_guidance_hcg_test_unlock_ad);
        ll_pregnancy_guidance_hcg_test_unlock = findViewById(R.id.ll_pregnancy_guidance_hcg_test_unlock);
        fl_pregnancy_guidance_hcg_test_unlock_premium = findViewById(R.id.fl_pregnancy_guidance_hcg_test_unlock_premium);

        recyclerview_pregnancy_guidance_symptoms = findViewById(R.id.recyclerview_pregnancy_guidance_symptoms);
        tv_pregnancy_guidance_symptoms_advise = findViewById(R.id.tv_pregnancy_guidance_symptoms_advise);
        iv_pregnancy_guidance_symptoms_read_article = findViewById(R.id.iv_pregnancy_guidance_symptoms_read_article);
        ll_pregnancy_guidance_symptoms_analysis_article = findViewById(R.id.ll_pregnancy_guidance_symptoms_analysis_article);
        tv_pregnancy_guidance_symptoms_analysis_article = findViewById(R.id.tv_pregnancy_guidance_symptoms_analysis_article);
        ll_pregnancy_guidance_symptoms_analysis_helpful = findViewById(R.id.ll_pregnancy_guidance_symptoms_analysis_helpful);
        tv_pregnancy_guidance_symptoms_analysis_helpful_num = findViewById(R.id.tv_pregnancy_guidance_symptoms_analysis_helpful_num);
        ll_pregnancy_guidance_symptoms_add_cycle = findViewById(R.id.ll_pregnancy_guidance_symptoms_add_cycle);
        iv_default_pregnancy_guidance_symptoms = findViewById(R.id.iv_default_pregnancy_guidance_symptoms);
        ll_pregnancy_guidance_symptoms_unlock = findViewById(R.id.ll_pregnancy_guidance_symptoms_unlock);
        iv_pregnancy_guidance_symptoms_unlock_ad = findViewById(R.id.iv_pregnancy_guidance_symptoms_unlock_ad);
        fl_pregnancy_guidance_symptoms_unlock_premium = findViewById(R.id.fl_pregnancy_guidance_symptoms_unlock_premium);


        initEvent();
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity. It overrides dispatchMessage, which routes every message to this switch by its
     * what code; a Runnable attached to a message would therefore not run, and the code here only
     * sends empty messages. The outer catch logs anything a case throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Sent when the subscription query returns an OK empty list, and after a
                    // purchase is acknowledged. It posts the article-status event first, then
                    // reads isEffectiveSubscription. When that is true, updateVipData unlocks and
                    // rebuilds every section; when false, everything stays as it was.
                    case 1://更新订阅状态
                        //通知阅读
                        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                        try {
                            boolean vipCheckStatus = Pai.getApplication().isEffectiveSubscription();
                            updateVipData(vipCheckStatus);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    // Sent 30 ms into initData; it refreshes the remote config with this activity.
                    case 21://更新firebase数据
                        Pai.getApplication().getFirebaseRemoteConfig(PregnancyGuidanceActivity.this);
                        break;
                    // Sent one second into initData to report the page visit. A failure here is
                    // swallowed without any log.
                    case 20://更新Firebase事件打点
                        try {
                            updateFirebaseEvent();
                        } catch (Throwable e) {
                        }
                        break;
                    // Codes 6 and 5 show and hide the data-loading dialog. Code 5 passes a
                    // listener, so the dialog closes through dismissDialog without animation.
                    case 6://显示加载动画
                        showLoading(PregnancyGuidanceActivity.this, getString(R.string.loading_data_str));
                        break;
                    case 5://隐藏加载动画
                        hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                            @Override
                            public void finishDownTimerDismissDialog() {

                            }
                        });
                        break;
                    // Ad timeout, sent adsLoadTime seconds after loadRewardedAd begins and two
                    // seconds after a show error. If the ad had already filled, nothing happens.
                    // Otherwise showing is cancelled, setmIsPreloading(true) is called, null is
                    // passed to setRewardedAdListener, the loading dialog is dismissed and the
                    // showAdsFlag dialog opens. Each step has its own try, so one failure does not
                    // stop the rest.
                    case 10://激励广告未加载成功时放弃展示
                        if (isLoadSuccessRewardedAd) {
                            return;
                        }
                        isShowRewardedAd = false;
                        try {
                            AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                        } catch (Throwable e) {

                        }
                        try {
                            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            hideLoading(false, null);
                            try {
                                showAdsFlag();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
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
     * Attaches four handlers per section (read-article icon, recommended-article row, add-cycle
     * prompt and unlock row) plus one for the unlock-all banner. Inside each article handler every
     * step has its own try, so a failure to open an article still lets the click report be posted.
     */
    private void initEvent() {
        // Stores false as the read state of this icon's key, redraws the icon from the stored
        // value, then opens the fixed article 95 and reports the click with the same id. The
        // redraw must follow the store, because updateLOOKAnalysisArticle reads the state back
        // rather than taking it as an argument.
        iv_pregnancy_guidance_symptoms_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_pregnancy_guidance_symptoms_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_guidance_symptoms_read_article, "iv_pregnancy_guidance_symptoms_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", 95, true, true, 63);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 95, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Opens the current recommended id only while it is positive. The last argument of
        // startArticleDetailActivity differs per click target: the ten article targets on this
        // screen use 55 to 64, one each, and this one uses 64.
        ll_pregnancy_guidance_symptoms_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (pregnancyGuidanceSymptomsAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", pregnancyGuidanceSymptomsAnalysisArticleId, true, true, 64);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, pregnancyGuidanceSymptomsAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Sets the reminder record key to the in-period calendar key, posts TabPageEvent(1, 1, 3)
        // for the main tabs and closes this screen. All three steps share one try, so if the key
        // or the post throws, the screen stays open. The other four add-cycle prompts do exactly
        // the same.
        ll_pregnancy_guidance_symptoms_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Reports the tap to the event call, then to the backend bus with id 21 and a source built
        // from fromCode. It takes the ad path when isAnalyzeShowAdsByAnalyzeKey allows it for this
        // section, and the pay page otherwise, with the same 21 as the second pay-page argument.
        // The first event call sits outside any try, so if it throws, neither path runs.
        ll_pregnancy_guidance_symptoms_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g021", "analysis_page_g021", "\u8eab\u4f53\u75c7\u72b6-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u8eab\u4f53\u75c7\u72b6-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g021", "\u8eab\u4f53\u75c7\u72b6-\u89e3\u9501 ", "\u8eab\u4f53\u75c7\u72b6-\u89e3\u9501 ", appPage, "21", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_symptoms")) {
                    unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 21, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // HCG read icon: the same steps as the symptom icon, with the fixed article 260 and source
        // code 61.
        iv_pregnancy_guidance_hcg_test_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_pregnancy_guidance_hcg_test_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_guidance_hcg_test_read_article, "iv_pregnancy_guidance_hcg_test_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", 260, true, true, 61);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 260, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Source code 62. It opens hcgTestAnalysisArticleId, which starts at 260 and then follows
        // the cached or fetched HCG article.
        ll_pregnancy_guidance_hcg_test_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (hcgTestAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", hcgTestAnalysisArticleId, true, true, 62);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, hcgTestAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_pregnancy_guidance_hcg_test_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Uses id 20 for the event, the bus log and the pay page. The ad path passes
        // SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST, which closeAd maps back to
        // setUnlockPregnancyGuidanceHcgTest and initHCGTestData.
        ll_pregnancy_guidance_hcg_test_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g020", "analysis_page_g020", "\u65e9\u65e9\u5b55\u8bd5\u7eb8-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u65e9\u65e9\u5b55\u8bd5\u7eb8-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g020", "\u65e9\u65e9\u5b55\u8bd5\u7eb8-\u89e3\u9501 ", "\u65e9\u65e9\u5b55\u8bd5\u7eb8-\u89e3\u9501 ", appPage, "20", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_hcg_test")) {
                    unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 20, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Ovulation-test read icon: the fixed article 259 and source code 59, otherwise the same
        // steps as the other read icons.
        iv_pregnancy_guidance_ovulation_test_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_pregnancy_guidance_ovulation_test_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_guidance_ovulation_test_read_article, "iv_pregnancy_guidance_ovulation_test_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", 259, true, true, 59);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 259, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Source code 60. The id starts at 259 and then follows the cached or fetched
        // ovulation-test article.
        ll_pregnancy_guidance_ovulation_test_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (ovulationTestAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", ovulationTestAnalysisArticleId, true, true, 60);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, ovulationTestAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_pregnancy_guidance_ovulation_test_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Uses id 19. After a rewarded unlock, closeAd reruns initOvulationTestData, which reuses
        // the strip list built during initData instead of reading the strip records again.
        ll_pregnancy_guidance_ovulation_test_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g019", "analysis_page_g019", "\u6392\u5375\u8bd5\u7eb8-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u6392\u5375\u8bd5\u7eb8-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g019", "\u6392\u5375\u8bd5\u7eb8-\u89e3\u9501 ", "\u6392\u5375\u8bd5\u7eb8-\u89e3\u9501 ", appPage, "19", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_ovulation_test")) {
                    unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 19, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Sex read icon: the fixed article 244 and source code 57.
        iv_pregnancy_guidance_sex_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_pregnancy_guidance_sex_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_guidance_sex_read_article, "iv_pregnancy_guidance_sex_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", 244, true, true, 57);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 244, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Source code 58. The id starts at 244 and then follows the cached or fetched sex article.
        ll_pregnancy_guidance_sex_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (pregnancyGuidanceSexAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", pregnancyGuidanceSexAnalysisArticleId, true, true, 58);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, pregnancyGuidanceSexAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_pregnancy_guidance_sex_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Uses id 18. After a rewarded unlock, closeAd sets the sex flag and reruns initSexData,
        // which rebuilds the list and the advice from the shared ovulation fields.
        ll_pregnancy_guidance_sex_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g018", "analysis_page_g018", "\u7231\u7231-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u7231\u7231-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g018", "\u7231\u7231-\u89e3\u9501 ", "\u7231\u7231-\u89e3\u9501 ", appPage, "18", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_sex")) {
                    unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SEX);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 18, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Unlike the other read icons, this one opens the current adviceTodayAnalysisArticleId
        // with source code 55. The id is copied into a local before the read-state steps, so after
        // a tag query the icon opens the fetched article rather than 257.
        iv_advice_today_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                int articleID = adviceTodayAnalysisArticleId;
                try {
                    setLOOKAnalysisArticle("iv_advice_today_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_advice_today_read_article, "iv_advice_today_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", articleID, true, true, 55);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleID, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Source code 56, with the same guard on a positive id as the other article rows.
        ll_advice_today_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (adviceTodayAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", adviceTodayAnalysisArticleId, true, true, 56);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, adviceTodayAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_advice_today_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Uses id 22. On the ad path, closeAd maps SP_UNLOCK_ADVICE_TODAY back to the advice
        // unlock flag and reruns initAdviceTodayData.
        ll_advice_today_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g022", "analysis_page_g022", "\u4eca\u65e5\u5efa\u8bae-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u4eca\u65e5\u5efa\u8bae-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g022", "\u4eca\u65e5\u5efa\u8bae-\u89e3\u9501 ", "\u4eca\u65e5\u5efa\u8bae-\u89e3\u9501 ", appPage, "22", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("advice_today")) {
                    unlockCycleTrends(Constants.SP_UNLOCK_ADVICE_TODAY);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 22, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Opens the pay page with 7 as its second argument and offers no ad path. Its events use
        // the pregnancy_guidance prefix and source. The bus log passes null where the section rows
        // pass their id.
        ll_unlock_all_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("pregnancy_guidance_g07", "pregnancy_guidance_g07", "\u53d7\u5b55\u6307\u5bfc-\u6240\u6709 ", PregnancyGuidanceActivity.class.getName(), 1, "\u53d7\u5b55\u6307\u5bfc-\u6240\u6709 ");
                try {
                    String appPage = getClass().getName();
                    String appFrom = "pregnancy_guidance_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pregnancy_guidance_g07", "\u53d7\u5b55\u6307\u5bfc-\u6240\u6709 ", "\u53d7\u5b55\u6307\u5bfc-\u6240\u6709 ", appPage, null, appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 7, -1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }


    /**
     * Order matters here. The bus observers are registered first. initAdviceTodayData needs only
     * the stored cycle. The strip, discharge and temperature interpreters must finish before
     * initSexData, initOvulationTestData, initHCGTestData and initPhysicalSymptomsData, because
     * those read the ovulation-day fields the interpreters set. Each call has its own try, so one
     * failing section leaves the others built.
     */
    @Override
    protected void initData() {

        initLiveEventBus();

        getTitleBar().setLineVisible(false);

        // fromCode falls back to -1 without the extra. The title bar keeps its layout title when
        // the title extra is empty or missing.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        fromCode = intent.getIntExtra("fromCode", -1);
        if(ValueUtils.isStrNotEmpty(title)){
            getTitleBar().setTitle(title);
        }

        try{
            language = AppTool.getLanguage();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        // Both are queued on mHandler rather than run inline: the remote-config refresh after 30
        // ms and the page analytics after one second.
        mHandler.sendEmptyMessageDelayed(20, 1000);
        mHandler.sendEmptyMessageDelayed(21, 30);

        try{
            initAdviceTodayData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initOvulationTestStripUnscramble();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initLeucorrheaInfo();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            updateLineChartBodyTemperature();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initSexData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initOvulationTestData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initHCGTestData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }


        try{
            initPhysicalSymptomsData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        // An interstitial is preloaded only for a non-subscriber whose key extra allows chart ads.
        // Any failure is logged and the screen carries on.
        try{
            if(!Pai.getApplication().isEffectiveSubscription() && Pai.getApplication().isChartsShowAdsByChartsKey(key)){
                Timber.e("进入历史周期解读页面，预加载插页");

                Pai.getApplication().preloadingInterstitialAd(getClass().getName());
            }
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g17",0);


    }

    /***
     * 初始化生理症状分析数据
     */
    private void initPhysicalSymptomsData(){
        // Today's day is looked up in the predicted periods, and its cycle is copied through a
        // fastjson round trip. The flag and colour edits below therefore touch only this new
        // instance and the list items wrapping its days. If today is in no cycle, the later steps
        // have nothing to work on and the section shows its add-cycle prompt.
        long todayTime = DateTool.getToDayTime();

        PeriodCalendarData todayPeriodData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());

        PeriodObject todayPeriodObject = null;
        if(ValueUtils.isNotEmpty(todayPeriodData)){
            todayPeriodObject = JSON.parseObject(JSON.toJSONString(OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(Long.valueOf(todayPeriodData.getCycleCode()))), PeriodObject.class);
        }

        List<PeriodCalendarData> calendarData = null;
        // Stays 0 when no day is marked as the ovulation day and no other source applies. Every
        // index derived from it is then negative: the suggestion loop throws on its first get, so
        // no day is flagged, and the scroll falls back to -1.
        int ovulationDaySerialNum = 0;
        String ovulationDay = "";
        if(ValueUtils.isNotEmpty(todayPeriodObject)){
            calendarData = todayPeriodObject.getCalendarData();
            if(ValueUtils.isListNotEmpty(calendarData)){

                pregnancyGuidanceSymptomsList = new ArrayList<>();

                for(PeriodCalendarData data:calendarData){
                    if (data.getCode() == todayTime) {
                        data.getCycleSequence();
                    }

                    // The last day in the list with isOvulationDay 1 wins. It replaces the shared
                    // predictOvulationDay with this copy's instance, which the later sections also
                    // read.
                    if (data.getIsOvulationDay() == 1) {
                        ovulationDaySerialNum = data.getCycleSequence();
                        predictOvulationDay = data;
                    }

                    PregnancyGuidanceSymptoms pregnancyGuidanceSymptoms = new PregnancyGuidanceSymptoms();
                    pregnancyGuidanceSymptoms.setPeriodCalendarData(data);
                    pregnancyGuidanceSymptoms.setSuggestTest(false);
                    pregnancyGuidanceSymptomsList.add(pregnancyGuidanceSymptoms);
                }
            }


        }

        // Source priority, shared by every day-list builder: the strip day, then the discharge
        // day, then the temperature day, each used only when it is not a period day and its cycle
        // sequence is at least 8; the predicted day comes last. For example, a strip day at
        // sequence 6 is skipped, and a discharge day at 13 then wins over a prediction at 14.
        if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
            ovulationDaySerialNum = ovulationTestStripOvulationData.getCycleSequence();
            int myMonth = ovulationTestStripOvulationData.getMyMonth();
            int myDay = ovulationTestStripOvulationData.getMyDay();
            ovulationDay = ovulationTestStripOvulationData.getDay();
            long code = ovulationTestStripOvulationData.getCode();
        } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() != 1 && leucorrheaInterpretationOvulationData.getCycleSequence() >= 8) {
            ovulationDaySerialNum = leucorrheaInterpretationOvulationData.getCycleSequence();
            int myMonth = leucorrheaInterpretationOvulationData.getMyMonth();
            int myDay = leucorrheaInterpretationOvulationData.getMyDay();
            ovulationDay = leucorrheaInterpretationOvulationData.getDay();
            long code = leucorrheaInterpretationOvulationData.getCode();
        } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay) && bodyTemperatureOvulationDay.getIsDayOfPeriod() != 1 && bodyTemperatureOvulationDay.getCycleSequence() >= 8) {
            ovulationDaySerialNum = bodyTemperatureOvulationDay.getCycleSequence();
            int myMonth = bodyTemperatureOvulationDay.getMyMonth();
            int myDay = bodyTemperatureOvulationDay.getMyDay();
            ovulationDay = bodyTemperatureOvulationDay.getDay();
            long code = bodyTemperatureOvulationDay.getCode();
        } else if (ValueUtils.isNotEmpty(predictOvulationDay)) {
            ovulationDaySerialNum = predictOvulationDay.getCycleSequence();
            int myMonth = predictOvulationDay.getMyMonth();
            int myDay = predictOvulationDay.getMyDay();
            ovulationDay = predictOvulationDay.getDay();
            long code = predictOvulationDay.getCode();
        }

        // The chosen day is written into the copy. Then every day's ovulation-day, fertile and end
        // flags and its colour are cleared, and only days whose cycle sequence equals the chosen
        // serial are marked as the ovulation day with the ovulation colour.
        if(ValueUtils.isNotEmpty(todayPeriodObject)){
            todayPeriodObject.setOvulationDay(ovulationDay);
            todayPeriodObject.setOvulationDaySerialNum(ovulationDaySerialNum);
        }


        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            for (PeriodCalendarData periodCalendarData : todayPeriodObject.getCalendarData()) {
                //先清除排卵期状态
                periodCalendarData.setIsDayOfOvulationPeriod(0);
                //是否是排卵日
                periodCalendarData.setIsOvulationDay(0);
                periodCalendarData.setIsEndDayOfOvulationPeriod(0);
                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                if (periodCalendarData.getCycleSequence() == ovulationDaySerialNum) {
                    //是否是排卵日
                    periodCalendarData.setIsOvulationDay(1);
                    //是排卵期
                    periodCalendarData.setIsDayOfOvulationPeriod(1);
                    //排卵日的颜色
                    periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
            }
            try {
                if (ValueUtils.isNotEmpty(todayPeriodObject)) {
                    String ovulationDay1 = todayPeriodObject.getOvulationDay();
                    int ovulationDaySerialNum1 = todayPeriodObject.getOvulationDaySerialNum();
                    // The window is drawn by list index. Entries from the serial up to serial +
                    // DEFAULT_AFTER_OVULATION_DAY − 1 get the fertile colour unless they are
                    // period days, and the last of them gets the end flag. With a serial of 14 and
                    // a constant of 2, indices 14 and 15 are coloured and 15 is the end. An index
                    // past the list end throws, and the catch skips the rest, including the
                    // pre-ovulation loop.
                    if (ValueUtils.isListNotEmpty(todayPeriodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(ovulationDay1)) {
                        //排卵日及排卵后的易孕期
                        for (int i = ovulationDaySerialNum1; i < ovulationDaySerialNum1 + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                            PeriodCalendarData periodCalendarData = todayPeriodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(periodCalendarData) && periodCalendarData.getIsDayOfPeriod() != 1) {
                                //是排卵期
                                todayPeriodObject.getCalendarData().get(i).setIsDayOfOvulationPeriod(1);
                                //排卵期的颜色
                                todayPeriodObject.getCalendarData().get(i).setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                //是否是排卵期的最后一天
                                if (ovulationDaySerialNum1 + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - i == 1) {//是排卵期的最后一天
                                    todayPeriodObject.getCalendarData().get(i).setIsEndDayOfOvulationPeriod(1);
                                }
                            }
                        }

                        //排卵前的易孕期
                        for (int j = ovulationDaySerialNum1 - 1 - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; j < ovulationDaySerialNum1 - 1; j++) {
                            // The pre-ovulation entries run from serial − 1 −
                            // DEFAULT_BEFORE_OVULATION_DAY up to serial − 2, and the first of them
                            // gets the start flag. With 14 and a constant of 5, indices 8 to 12
                            // are coloured and 8 is the start. Period days are left alone, so if
                            // the first index is a period day no start flag is set.
                            PeriodCalendarData periodCalendarData1 = todayPeriodObject.getCalendarData().get(j);
                            if (ValueUtils.isNotEmpty(periodCalendarData1) && periodCalendarData1.getIsDayOfPeriod() != 1) {
                                //是排卵期
                                todayPeriodObject.getCalendarData().get(j).setIsDayOfOvulationPeriod(1);
                                //排卵期的颜色
                                todayPeriodObject.getCalendarData().get(j).setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                if ((ovulationDaySerialNum1 - 1 - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == j) {//是否是第一天
                                    todayPeriodObject.getCalendarData().get(j).setIsFirstDayOfOvulationPeriod(1);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

        // The advice is advise_1 in black followed by one of two strings. The variable named
        // _advise_2 holds advise_3_str, and _advise_3 holds advise_4_str. The latter is used when
        // getRandomNumberInRange(1, 10) returns an even number, so each rebuild of the section can
        // change the text.
        String advise1 = getString(R.string.advise_1_str);
        String pregnancyGuidanceSymptoms_advise_2 = getString(R.string.pregnancy_guidance_symptoms_advise_3_str);
        String pregnancyGuidanceSymptoms_advise_3 = getString(R.string.pregnancy_guidance_symptoms_advise_4_str);

        String advise = pregnancyGuidanceSymptoms_advise_2;

        int i1 = SystemTool.getRandomNumberInRange(1, 10);
        if(i1 % 2 == 0){
            advise = pregnancyGuidanceSymptoms_advise_3;
        }

        tv_pregnancy_guidance_symptoms_advise.setText(Html.fromHtml("<font color=black   >"+advise1+"</font> "+advise));

        // Indices serial − 6 through serial are flagged as test days. With a serial of 14 that is
        // indices 8 to 14, seven entries. A serial below 6 makes the first index negative, so the
        // first get throws and no day is flagged.
        if(ValueUtils.isListNotEmpty(pregnancyGuidanceSymptomsList)){
            try {
                for(int j = ovulationDaySerialNum - 6; j<= ovulationDaySerialNum;j++){//排卵日的前6天开始提示怀孕
                    pregnancyGuidanceSymptomsList.get(j).setSuggestTest(true);
                }

            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
            }

            // With a cycle, the add-cycle prompt hides and updateUnlockPregnancyGuidanceSymptoms
            // sets both lock views from the stored flag. Without one, the prompt shows and only
            // the unlock row follows the flag; the premium overlay keeps whatever visibility it
            // had.
            ll_pregnancy_guidance_symptoms_add_cycle.setVisibility(View.GONE);

            try{
                updateUnlockPregnancyGuidanceSymptoms();
            }catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

        } else {
            ll_pregnancy_guidance_symptoms_add_cycle.setVisibility(View.VISIBLE);
            if(Pai.getApplication().getUnlockPregnancyGuidanceSymptoms()){
                ll_pregnancy_guidance_symptoms_unlock.setVisibility(View.GONE);
            } else {
                ll_pregnancy_guidance_symptoms_unlock.setVisibility(View.VISIBLE);
            }
        }

        // The badge matches the path of the unlock click: the ad icon when this section may be
        // unlocked with a rewarded ad, and the VIP icon when the click will open the pay page.
        if(Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_symptoms")){
            iv_pregnancy_guidance_symptoms_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_pregnancy_guidance_symptoms_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        //设置 RecyclerView 管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_pregnancy_guidance_symptoms.setLayoutManager(layoutManager);

        // The adapter receives the list as it stands, which is null on a first build without a
        // cycle. It also receives the chosen serial rather than the predicted one, so its
        // ovulation marker follows the strip, discharge or temperature day when one was usable.
        final PhysicalSymptomsListAdapter physical_symptoms_list_adapter = new PhysicalSymptomsListAdapter(this,pregnancyGuidanceSymptomsList);

        physical_symptoms_list_adapter.setOvulationDayCycleSequence(ovulationDaySerialNum);
        recyclerview_pregnancy_guidance_symptoms.setAdapter(physical_symptoms_list_adapter);

        try {
            // Scrolls so the list begins two entries before the chosen ovulation index; a serial
            // of 14 puts index 12 at the start. Serials below 2 use serial − 1 instead, so a
            // serial of 1 scrolls to index 0 and a serial of 0 passes -1 to the layout manager.
            if (ovulationDaySerialNum - 2 >= 0) {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_symptoms.getLayoutManager()).scrollToPositionWithOffset(ovulationDaySerialNum - 2, 0);
            } else {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_symptoms.getLayoutManager()).scrollToPositionWithOffset(ovulationDaySerialNum - 1, 0);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            updateLOOKAnalysisArticle(iv_pregnancy_guidance_symptoms_read_article, "iv_pregnancy_guidance_symptoms_read_article");
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        // The cached symptom article is shown straight away, and the row hides when none is
        // cached. The tag query below may replace it later, after which row clicks open the new
        // id.
        try{
            //优先展示推荐的分析文章
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_PREGNANCY_GUIDANCE_SYMPTOMS);

            if(ValueUtils.isNotEmpty(analysisArticle)){//先显示本地数据
                ll_pregnancy_guidance_symptoms_analysis_article.setVisibility(View.VISIBLE);

                pregnancyGuidanceSymptomsAnalysisArticleId = analysisArticle.getArticleId();

                String title = analysisArticle.getTitle();

                tv_pregnancy_guidance_symptoms_analysis_article.setText(title);

                int helpful_num = analysisArticle.getHelpfulNum();

                if(helpful_num > 0){
                    ll_pregnancy_guidance_symptoms_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_pregnancy_guidance_symptoms_analysis_helpful_num.setText(helpful_num+" "+getResources().getString(R.string.helpful_str));
                } else {
                    ll_pregnancy_guidance_symptoms_analysis_helpful.setVisibility(View.GONE);
                }

            }else{//本地没有这个数据时隐藏

                ll_pregnancy_guidance_symptoms_analysis_article.setVisibility(View.GONE);
            }
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{

            // The tags are fixed for this section. The first article returned is cached under
            // SP_ADVICE_PREGNANCY_GUIDANCE_SYMPTOMS and is shown first on the next build.
            getPregnancyGuidanceSymptomsAnalysisArticleByTag("positive_pregnancy_test,want_to_get_pregnant");

        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * The premium overlay and the unlock row follow the stored unlock flag together: both hidden
     * once unlocked, both shown otherwise. The HCG, ovulation-test and sex sections each have a
     * method that works the same way.
     */
    private void updateUnlockPregnancyGuidanceSymptoms(){
        if(Pai.getApplication().getUnlockPregnancyGuidanceSymptoms()){
            fl_pregnancy_guidance_symptoms_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_guidance_symptoms_unlock.setVisibility(View.GONE);
        } else {
            fl_pregnancy_guidance_symptoms_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_guidance_symptoms_unlock.setVisibility(View.VISIBLE);
        }
    }


    /**
     * HCG Test
     */
    private void initHCGTestData() {
        // Builds one HCGTestLog per day of a JSON copy of today's cycle and attaches that date's
        // pregnancy-test record from module 12. It then picks the ovulation day with the shared
        // priority and marks the window on the copy. Finally it flags the testing days and writes
        // the first test date and the ovulation-date advice.
        long dayForCode = DateTool.getToDayTime();
        // Month names are indexed by month − 1 and weekday names by Calendar.DAY_OF_WEEK − 1, so
        // months must run 1 to 12 and Sunday, whose value is 1, reads index 0. In mont_days, "|"
        // is replaced by the month name and "@" by the day number.
        String[] monthEnglishStringArray = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getString(R.string.mont_days);

        String[] englishStringArray = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);

        //获取今天所在的预测周期数据
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(dayForCode, Pai.getApplication().getAllPredictPeriodObjectList());

        PeriodObject periodObejct = null;
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            periodObejct = JSON.parseObject(JSON.toJSONString(OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(periodCalendarData.getCycleCode())), PeriodObject.class);
        }

        int ovulationDaySerialNum = 0;
        String ovulationDay = "";
        long ovulationDayCode = 0;
        int ovulationDayMonth = 0;
        int ovulationDayDay = 0;
        if (ValueUtils.isNotEmpty(periodObejct)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObejct.getCalendarData();
            int currentCycleSequence = 0;
            //获取用户记录数据
            List<UserCalendarPageRecordModuleData> hcgTestResultCalendarModuleList = null;
            hcgTestResultCalendarModuleList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(12);
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                hcgTestLogList = new ArrayList<>();
                for (PeriodCalendarData obj : periodCalendarDataList) {
                    if (obj.getCode() == dayForCode) {
                        currentCycleSequence = obj.getCycleSequence();
                    }
                    if (obj.getIsOvulationDay() == 1) {
                        ovulationDaySerialNum = obj.getCycleSequence();//排卵日序号
                        predictOvulationDay = obj;
                    }

                    HCGTestLog hcgTestLog = new HCGTestLog();
                    hcgTestLog.setPeriodCalendarData(obj);
                    hcgTestLog.setSuggestTest(false);

                    // Every record of module 12 is compared with the day's date string, with no
                    // break. When several records share a date, the last one with non-empty
                    // content sets the test key.
                    if (ValueUtils.isListNotEmpty(hcgTestResultCalendarModuleList)) {
                        for (UserCalendarPageRecordModuleData data : hcgTestResultCalendarModuleList) {
                            if (data.getDate().equals(obj.getDay())) {
                                String moduleSelectedContent = data.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(moduleSelectedContent)) {
                                    hcgTestLog.setPregnancyTestKey(moduleSelectedContent);
                                }
                            }
                        }
                    }

                    hcgTestLogList.add(hcgTestLog);
                }
            }
        }

        //更新当前页面周期信息
        if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
            ovulationDaySerialNum = ovulationTestStripOvulationData.getCycleSequence();
            ovulationDay = ovulationTestStripOvulationData.getDay();
            ovulationDayCode = ovulationTestStripOvulationData.getCode();
            ovulationDayMonth = ovulationTestStripOvulationData.getMyMonth();
            ovulationDayDay = ovulationTestStripOvulationData.getMyDay();
        } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() != 1 && leucorrheaInterpretationOvulationData.getCycleSequence() >= 8) {
            ovulationDaySerialNum = leucorrheaInterpretationOvulationData.getCycleSequence();
            ovulationDay = leucorrheaInterpretationOvulationData.getDay();
            ovulationDayCode = leucorrheaInterpretationOvulationData.getCode();
            ovulationDayMonth = leucorrheaInterpretationOvulationData.getMyMonth();
            ovulationDayDay = leucorrheaInterpretationOvulationData.getMyDay();
        } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay) && bodyTemperatureOvulationDay.getIsDayOfPeriod() != 1 && bodyTemperatureOvulationDay.getCycleSequence() >= 8) {
            ovulationDaySerialNum = bodyTemperatureOvulationDay.getCycleSequence();
            ovulationDay = bodyTemperatureOvulationDay.getDay();
            ovulationDayCode = bodyTemperatureOvulationDay.getCode();
            ovulationDayMonth = bodyTemperatureOvulationDay.getMyMonth();
            ovulationDayDay = bodyTemperatureOvulationDay.getMyDay();
        } else if (ValueUtils.isNotEmpty(predictOvulationDay)) {
            ovulationDaySerialNum = predictOvulationDay.getCycleSequence();
            ovulationDay = predictOvulationDay.getDay();
            ovulationDayCode = predictOvulationDay.getCode();
            ovulationDayMonth = predictOvulationDay.getMyMonth();
            ovulationDayDay = predictOvulationDay.getMyDay();
        }

        // The same clearing and window drawing as in initPhysicalSymptomsData, reading the serial
        // back from the copy. The HCG items wrap this copy's days, so the adapter sees the colours
        // and flags set here.
        if (ValueUtils.isNotEmpty(periodObejct)) {
            //更新经期背景
            periodObejct.setOvulationDay(ovulationDay);
            periodObejct.setOvulationDaySerialNum(ovulationDaySerialNum);
            for (PeriodCalendarData periodCalendarData2 : periodObejct.getCalendarData()) {
                periodCalendarData2.setIsDayOfOvulationPeriod(0);
                periodCalendarData2.setIsOvulationDay(0);
                periodCalendarData2.setIsEndDayOfOvulationPeriod(0);
                periodCalendarData2.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                if (periodCalendarData2.getCycleSequence() == ovulationDaySerialNum) {
                    periodCalendarData2.setIsOvulationDay(1);
                    periodCalendarData2.setIsDayOfOvulationPeriod(1);
                    periodCalendarData2.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
            }

            try {
                //设置当前排卵日
                ovulationDay = periodObejct.getOvulationDay();
                ovulationDaySerialNum = periodObejct.getOvulationDaySerialNum();
                //设置排卵期
                if (ValueUtils.isListNotEmpty(periodObejct.getCalendarData())) {
                    if (ValueUtils.isStrNotEmpty(ovulationDay)) {
                        //设置排卵期
                        for (int i = ovulationDaySerialNum; i < ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                            PeriodCalendarData PeriodCalendarData = periodObejct.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(PeriodCalendarData)) {
                                if (PeriodCalendarData.getIsDayOfPeriod() != 1) {
                                    PeriodCalendarData.setIsDayOfOvulationPeriod(1);
                                    PeriodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                    if ((ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - i) == 1) {
                                        periodObejct.getCalendarData().get(i).setIsEndDayOfOvulationPeriod(1);
                                    }
                                }
                            }
                        }

                        // startLut_num is serial − 1, so the pre-window covers indices serial − 1
                        // − DEFAULT_BEFORE_OVULATION_DAY to serial − 2, and the first index gets
                        // the start flag. With 14 and a constant of 5, that is indices 8 to 12,
                        // starting at 8.
                        int startLut_num = ovulationDaySerialNum - 1;
                        for (int i = startLut_num - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; i < startLut_num; i++) {
                            PeriodCalendarData periodCalendarData2 = periodObejct.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(periodCalendarData2)) {
                                if (periodCalendarData2.getIsDayOfPeriod() != 1) {
                                    periodCalendarData2.setIsDayOfOvulationPeriod(1);
                                    periodCalendarData2.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                    if ((startLut_num - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == i) {
                                        periodCalendarData2.setIsFirstDayOfOvulationPeriod(1);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }


        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PregnancyGuidanceActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview_pregnancy_guidance_hcg_test.setLayoutManager(linearLayoutManager);
        // The adapter takes the list field as it stands, which keeps its previous value when today
        // has no cycle, and the chosen serial.
        PregnancyGuidanceHCGTestListAdapter pregnancyGuidanceHCGTestListAdapter = new PregnancyGuidanceHCGTestListAdapter(PregnancyGuidanceActivity.this, hcgTestLogList);
        pregnancyGuidanceHCGTestListAdapter.setOvulationDayCycleSequence(ovulationDaySerialNum);
        recyclerview_pregnancy_guidance_hcg_test.setAdapter(pregnancyGuidanceHCGTestListAdapter);


        // The same scroll rule as the other lists: two entries before the ovulation index, or
        // serial − 1 when that would be negative.
        int rvIndex = ovulationDaySerialNum - 2;//滚动到排卵日附近
        try {
            if (rvIndex >= 0) {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_hcg_test.getLayoutManager()).scrollToPositionWithOffset(rvIndex, 0);
            } else {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_hcg_test.getLayoutManager()).scrollToPositionWithOffset(ovulationDaySerialNum - 1, 0);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }



        //初始化其它数据
        String start_time = getString(R.string.guidance_hcg_test_start_time_str);
        if (ValueUtils.isListNotEmpty(hcgTestLogList)) {
            try {
                for (HCGTestLog hcgTestLog : hcgTestLogList) {
                    // A day is suggested when its cycle sequence is at least ten past the chosen
                    // ovulation serial. With a serial of 14, that is sequences 24 to the end of
                    // the cycle.
                    if (hcgTestLog.getPeriodCalendarData().getCycleSequence() - ovulationDaySerialNum >= 10) {//排卵日之后至少10天建议测试
                        hcgTestLog.setSuggestTest(true);
                    }
                }
                // The start date reads index serial + 9. With a serial of 14 that is index 23, the
                // first suggested day when each index holds its sequence minus one. A cycle too
                // short for that index throws, and the catch skips both the start date and the
                // advice text; the suggestion flags set above stay.
                HCGTestLog hcgTestLog = hcgTestLogList.get(ovulationDaySerialNum + 9);
                if (ValueUtils.isNotEmpty(hcgTestLog)) {
                    int myMonth = hcgTestLog.getPeriodCalendarData().getMyMonth();
                    int myDay = hcgTestLog.getPeriodCalendarData().getMyDay();
                    int myYear = hcgTestLog.getPeriodCalendarData().getMyYear();

                    Calendar currentDate = Calendar.getInstance();
                    currentDate.setTime(DateTool.getDay3(hcgTestLog.getPeriodCalendarData().getCode()));
                    int dayind = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
                    String english_time = mont_days.replace("|", "" + monthEnglishStringArray[myMonth - 1]).replace("@", "" + myDay);
                    tv_pregnancy_guidance_hcg_test_start_time.setText(Html.fromHtml("<font color=black   >" + start_time + "</font> " + (english_time) + " , " + englishStringArray[dayind]));
                }

                String cmpossible = getString(R.string.advise_1_str);
                String cmpossible_str = getString(R.string.pregnancy_guidance_hcg_test_advise_1_str);
                // Written only when a source supplied a day code. The template's "|" receives the
                // ovulation date in the mont_days form plus its weekday, so the text names the day
                // that the ten-day count starts from.
                if (ovulationDayCode > 0) {
                    Calendar currentDate = Calendar.getInstance();
                    currentDate.setTime(DateTool.getDay3(ovulationDayCode));
                    int dayind = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
                    String english_time = mont_days.replace("|", "" + monthEnglishStringArray[ovulationDayMonth - 1]).replace("@", "" + ovulationDayDay);
                    cmpossible_str = cmpossible_str.replace("|", english_time + " , " + englishStringArray[dayind]);
                    tv_pregnancy_guidance_hcg_test_advise.setText(Html.fromHtml("<font color=black   >" + cmpossible + "</font> " + (cmpossible_str)));
                }

            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            //不显示无数据界面
            ll_pregnancy_guidance_hcg_test_add_cycle.setVisibility(View.GONE);
            // With a list, the no-data prompt and image hide, and
            // updateUnlockPregnancyGuidanceHcgTest sets both lock views from the stored flag.
            iv_default_pregnancy_guidance_hcg_test.setVisibility(View.GONE);

            try {
                updateUnlockPregnancyGuidanceHcgTest();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {//显示无数据界面
            // Without a list, the prompt and default image show and only the unlock row follows
            // the flag. The premium overlay keeps its previous visibility.
            ll_pregnancy_guidance_hcg_test_add_cycle.setVisibility(View.VISIBLE);
            iv_default_pregnancy_guidance_hcg_test.setVisibility(View.VISIBLE);
            if (Pai.getApplication().getUnlockPregnancyGuidanceHcgTest()) {
                ll_pregnancy_guidance_hcg_test_unlock.setVisibility(View.GONE);
            } else {
                ll_pregnancy_guidance_hcg_test_unlock.setVisibility(View.VISIBLE);
            }
        }

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_hcg_test")) {
            iv_pregnancy_guidance_hcg_test_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_pregnancy_guidance_hcg_test_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        //更新LOOK分析文章
        try {
            updateLOOKAnalysisArticle(iv_pregnancy_guidance_hcg_test_read_article, "iv_pregnancy_guidance_hcg_test_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //分析文章
        try {
            // The cached HCG article is shown at once and sets the id used by the row click.
            // Without a cached article, the row hides until the tag query returns one.
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_PREGNANCY_GUIDANCE_HCG_TEST);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_pregnancy_guidance_hcg_test_analysis_article.setVisibility(View.VISIBLE);
                hcgTestAnalysisArticleId = articleListItem.getArticleId();
                String title = articleListItem.getTitle();
                tv_pregnancy_guidance_hcg_test_analysis_article.setText(title);

                int helpfulNum = articleListItem.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_pregnancy_guidance_hcg_test_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_pregnancy_guidance_hcg_test_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_pregnancy_guidance_hcg_test_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_pregnancy_guidance_hcg_test_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //按标签更新分析文章
        try {
            // The first article for these tags is cached under
            // SP_ADVICE_PREGNANCY_GUIDANCE_HCG_TEST and replaces the row content when the response
            // arrives.
            getHcgTestAnalysisArticleByTag("no_pregnancy_test,positive_pregnancy_test,negative_pregnancy_test,pregnancy_test_halo_line");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


    }

    private void updateUnlockPregnancyGuidanceHcgTest() {
        if (Pai.getApplication().getUnlockPregnancyGuidanceHcgTest()) {
            fl_pregnancy_guidance_hcg_test_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_guidance_hcg_test_unlock.setVisibility(View.GONE);
        } else {
            fl_pregnancy_guidance_hcg_test_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_guidance_hcg_test_unlock.setVisibility(View.VISIBLE);
        }
    }

    // Ovulation test section of PregnancyGuidanceActivity:
    // filling the ovulation test strip list, showing the suggested test window and advice text,
    // and the unlock state and analysis article views.
    // Members used here but declared elsewhere in the class:
    //   public void updateLOOKAnalysisArticle(ImageView view, String s) throws Throwable
    //   private void getOvulationTestAnalysisArticleByTag(String s) throws Throwable

    private void initOvulationTestData(){

        // Reads no cycle itself. It works on ovulationTestStripInfoList, whose items wrap the
        // cycle copy marked by initOvulationTestStripUnscramble, so that method must have run
        // first. Its ovulation day is the strip day when usable and the prediction otherwise;
        // discharge and temperature days are not consulted here. checkAll and the ad unlock rerun
        // it without rebuilding the list.
        int ovulationTestCycle = 0;

        long todayTime = DateTool.getToDayTime();

        String[] monthArr = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getString(R.string.mont_days);

        String[] weeks = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);


        // Clears every suggestion flag left by an earlier build, then takes the last day marked
        // isOvulationDay. initOvulationTestStripUnscramble rewrote those marks, so this finds the
        // day it chose. The next check then sets the serial again from the same two sources.
        if(ValueUtils.isListNotEmpty(ovulationTestStripInfoList)){
            for(OvulationTestStripInfo ovulationTestStripInfo : ovulationTestStripInfoList){
                ovulationTestStripInfo.setSuggestTest(false);

                if(ovulationTestStripInfo.getPeriodCalendarData().getCode() == todayTime){
                    ovulationTestStripInfo.getPeriodCalendarData().getCycleSequence();
                }

                if(ovulationTestStripInfo.getPeriodCalendarData().getIsOvulationDay() == 1){
                    ovulationTestCycle = ovulationTestStripInfo.getPeriodCalendarData().getCycleSequence();
                }
            }
        }

        // The same usability test as in the other builders: not a period day, and a sequence of at
        // least 8.
        if(ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8){
            ovulationTestCycle = ovulationTestStripOvulationData.getCycleSequence();
        }else if(ValueUtils.isNotEmpty(predictOvulationDay)){
            ovulationTestCycle = predictOvulationDay.getCycleSequence();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_pregnancy_guidance_ovulation_test.setLayoutManager(layoutManager);
        PregnancyGuidanceOvulationTestListAdapter mAdapter = new PregnancyGuidanceOvulationTestListAdapter(this, ovulationTestStripInfoList);
        mAdapter.setOvulationDayCycleSequence(ovulationTestCycle);
        recyclerview_pregnancy_guidance_ovulation_test.setAdapter(mAdapter);

        // Two entries before the ovulation index, or serial − 1 when that is negative.
        int scrollPosition = ovulationTestCycle - 2;



        try {
            if (scrollPosition >= 0) {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_ovulation_test.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
            } else {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_ovulation_test.getLayoutManager()).scrollToPositionWithOffset(ovulationTestCycle - 1, 0);
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }



        if(ValueUtils.isListNotEmpty(ovulationTestStripInfoList)){

            try {
                // List indices of the suggested test window
                int startCycle = ovulationTestCycle - 8;
                int endCycle = ovulationTestCycle + 1;
                // Both window ends are read before the loop, so a window that runs past either end
                // of the list throws before any flag is set, and the catch leaves the dates and
                // advice unwritten. With a serial of 14 the window is indices 6 to 15, ten days,
                // all flagged.
                OvulationTestStripInfo startOvulationTestStripInfo = ovulationTestStripInfoList.get(startCycle);
                OvulationTestStripInfo endOvulationTestStripInfo = ovulationTestStripInfoList.get(endCycle);

                for(int i = startCycle;i <= endCycle; i++){
                    OvulationTestStripInfo ovulationTestStripInfo = ovulationTestStripInfoList.get(i);
                    ovulationTestStripInfo.setSuggestTest(true);
                }

                String ovulation_test_start_time_string = getString(R.string.guidance_ovulation_test_start_time_str);
                String ovulation_test_end_time_string = getString(R.string.guidance_ovulation_test_end_time_str);

                // The start and end texts use the date and weekday of the two window ends in the
                // mont_days form; the weekday comes from the day code through DateTool.getDay3 and
                // Calendar.
                if (ValueUtils.isNotEmpty(startOvulationTestStripInfo)) {
                    int month = startOvulationTestStripInfo.getPeriodCalendarData().getMyMonth();
                    int day = startOvulationTestStripInfo.getPeriodCalendarData().getMyDay();
                    startOvulationTestStripInfo.getPeriodCalendarData().getMyYear();

                    Date date = DateTool.getDay3(Long.valueOf(startOvulationTestStripInfo.getPeriodCalendarData().getCode()));
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(date);
                    int indexOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;

                    String startOvulationTestTimeStr = mont_days.replace("|", "" + monthArr[month - 1]).replace("@", "" + day);

                    tv_pregnancy_guidance_ovulation_test_start_time.setText(Html.fromHtml("<font color=black   >" + ovulation_test_start_time_string + "</font> " + startOvulationTestTimeStr + " , " + weeks[indexOfWeek]));

                }

                if (ValueUtils.isNotEmpty(endOvulationTestStripInfo)) {
                    int month = endOvulationTestStripInfo.getPeriodCalendarData().getMyMonth();
                    int day = endOvulationTestStripInfo.getPeriodCalendarData().getMyDay();


                    Date date = DateTool.getDay3(Long.valueOf(endOvulationTestStripInfo.getPeriodCalendarData().getCode()));
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(date);
                    int indexOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;

                    String endOvulationTestTimeStr = mont_days.replace("|", "" + monthArr[month - 1]).replace("@", "" + day);

                    tv_pregnancy_guidance_ovulation_test_start_end.setText(Html.fromHtml("<font color=black   >" + ovulation_test_end_time_string + "</font> " + endOvulationTestTimeStr + " , " + weeks[indexOfWeek]));

                }

                String ovulation_test_advise_string = getString(R.string.advise_1_str);

                // Advice choice: advise_2 when the strips gave a usable ovulation day. Otherwise
                // advise_3, with "|" replaced by the first strong-positive date. Otherwise
                // advise_1, with "|" replaced by the number of days in the list and "%" by the
                // window start's cycle sequence; a 28-day cycle whose window starts at sequence 7
                // gives 28 and 7.
                if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {

                    String ovulation_test_advise_2_string = getString(R.string.pregnancy_guidance_ovulation_test_advise_2_str);

                    tv_pregnancy_guidance_ovulation_test_advise.setText(Html.fromHtml("<font color=black   >" + ovulation_test_advise_string + "</font> " + ovulation_test_advise_2_string));

                } else if (ValueUtils.isNotEmpty(oneStrongPositiveOvulationData)) {
                    String ovulation_test_advise_3_string = getString(R.string.pregnancy_guidance_ovulation_test_advise_3_str);

                    int month = oneStrongPositiveOvulationData.getMyMonth();
                    int day = oneStrongPositiveOvulationData.getMyDay();

                    String ovulationTestStr = mont_days.replace("|", "" + monthArr[month - 1]).replace("@", "" + day);


                    ovulation_test_advise_3_string = ovulation_test_advise_3_string.replace("|", "" + ovulationTestStr);

                    tv_pregnancy_guidance_ovulation_test_advise.setText(Html.fromHtml("<font color=black   >" + ovulation_test_advise_string + "</font> " + ovulation_test_advise_3_string));

                } else {
                    String ovulation_test_advise_1_string = getString(R.string.pregnancy_guidance_ovulation_test_advise_1_str);
                    ovulation_test_advise_1_string = ovulation_test_advise_1_string.replace("|", "" + ovulationTestStripInfoList.size()).replace("%", "" + startOvulationTestStripInfo.getPeriodCalendarData().getCycleSequence());
                    tv_pregnancy_guidance_ovulation_test_advise.setText(Html.fromHtml("<font color=black   >" + ovulation_test_advise_string + "</font> " + ovulation_test_advise_1_string));
                }


            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

            // With a list, the no-data prompt and image hide and
            // updateUnlockPregnancyGuidanceOvulationTest sets both lock views. Without one, only
            // the unlock row follows the flag.
            ll_pregnancy_guidance_ovulation_test_add_cycle.setVisibility(View.GONE);

            iv_default_pregnancy_guidance_ovulation_test.setVisibility(View.GONE);

            try {
                updateUnlockPregnancyGuidanceOvulationTest();
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

        }else{
            ll_pregnancy_guidance_ovulation_test_add_cycle.setVisibility(View.VISIBLE);

            iv_default_pregnancy_guidance_ovulation_test.setVisibility(View.VISIBLE);
            boolean unlockPregnancyGuidanceOvulationTest = Pai.getApplication().getUnlockPregnancyGuidanceOvulationTest();
            if(unlockPregnancyGuidanceOvulationTest){
                ll_pregnancy_guidance_ovulation_test_unlock.setVisibility(View.GONE);
            }else{
                ll_pregnancy_guidance_ovulation_test_unlock.setVisibility(View.VISIBLE);
            }
        }

        // The same badge rule as the other sections, keyed by pregnancy_guidance_ovulation_test.
        boolean isAnalyzeShowAdsByAnalyzeKey = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_ovulation_test");
        if(isAnalyzeShowAdsByAnalyzeKey) {
            iv_pregnancy_guidance_ovulation_test_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else{
            iv_pregnancy_guidance_ovulation_test_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_pregnancy_guidance_ovulation_test_read_article,"iv_pregnancy_guidance_ovulation_test_read_article");
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try {
            // The cached ovulation-test article is shown first and sets the id for the row click.
            // The row hides when nothing is cached.
            ArticleListItem ovulationTestDescInfo = Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_PREGNANCY_GUIDANCE_OVULATION_TEST);
            if(ValueUtils.isNotEmpty(ovulationTestDescInfo)){
                ll_pregnancy_guidance_ovulation_test_analysis_article.setVisibility(View.VISIBLE);
                ovulationTestAnalysisArticleId = ovulationTestDescInfo.getArticleId();
                String articleTitle = ovulationTestDescInfo.getTitle();
                tv_pregnancy_guidance_ovulation_test_analysis_article.setText(articleTitle);

                int helpful = ovulationTestDescInfo.getHelpfulNum();

                if(helpful > 0){
                    ll_pregnancy_guidance_ovulation_test_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_pregnancy_guidance_ovulation_test_analysis_helpful_num.setText(helpful + " "+ getResources().getString(R.string.helpful_str));
                }else{
                    ll_pregnancy_guidance_ovulation_test_analysis_helpful.setVisibility(View.GONE);
                }
            }else{
                ll_pregnancy_guidance_ovulation_test_analysis_article.setVisibility(View.GONE);

            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try {
            // The first article for these tags is cached under
            // SP_ADVICE_PREGNANCY_GUIDANCE_OVULATION_TEST and is shown first on later builds.
            getOvulationTestAnalysisArticleByTag("no_ovulation_test,positive_ovulation_test,negative_ovulation_test");
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

    }


    private void updateUnlockPregnancyGuidanceOvulationTest(){
        boolean isUnLock = Pai.getApplication().getUnlockPregnancyGuidanceOvulationTest();
        if(isUnLock){
            fl_pregnancy_guidance_ovulation_test_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_guidance_ovulation_test_unlock.setVisibility(View.GONE);
        }else{
            fl_pregnancy_guidance_ovulation_test_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_guidance_ovulation_test_unlock.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Interprets the strip records of module 11 for a JSON copy of today's cycle. It builds one
     * OvulationTestStripInfo per day with that day's reading, looks for a strong positive followed
     * the next day by a positive or negative reading, and keeps that strong day as
     * ovulationTestStripOvulationData. It then writes the chosen day into the copy and draws the
     * window, so the list items carry the marks that initOvulationTestData displays.
     */
    private void initOvulationTestStripUnscramble() {
        long time = DateTool.getToDayTime();
        boolean noTestStripRecord = true;
        boolean noStrongPositive = true;
        int sequence = 0;
        int strongPositiveNo = 0;
        int strongPositiveNotData = -1;
        int continuousStrongPositiveNo = -1;
        int strongPositive2testPositive = -1;

        PeriodCalendarData todayPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(
                time, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject todayPeriodObject = null;
        if (ValueUtils.isNotEmpty(todayPeriodCalendarData)) {
            todayPeriodObject = JSON.parseObject(
                    JSON.toJSONString(OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(todayPeriodCalendarData.getCycleCode())),
                    PeriodObject.class);
        }

        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = todayPeriodObject.getCalendarData();
            // module 11 holds the recorded ovulation test strips
            List<UserCalendarPageRecordModuleData> allTestStripList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(11);

            // The field is replaced by a new list only when the copy has days; otherwise it keeps
            // an earlier list, which is null on the first build.
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                ovulationTestStripInfoList = new ArrayList<>();
                for (PeriodCalendarData period : periodCalendarDataList) {
                    if (period.getCode() == time) {
                        period.getCycleSequence();
                    }
                    if (period.getIsOvulationDay() == 1) {
                        sequence = period.getCycleSequence();
                        predictOvulationDay = period;
                    }

                    OvulationTestStripInfo info = new OvulationTestStripInfo();
                    info.setPeriodCalendarData(period);
                    info.setTestStripOvulationDay(false);

                    if (ValueUtils.isListNotEmpty(allTestStripList)) {
                        for (UserCalendarPageRecordModuleData data : allTestStripList) {
                            // Only the first record whose date matches is used, because of the
                            // break. Its content loses its last character before being stored as
                            // the status, and only the shortened value is compared with the KEY
                            // constants later. Empty content sets no status but still ends the
                            // search.
                            if (data.getDate().equals(period.getDay())) {
                                String content = data.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(content)) {
                                    info.setTestStripStatus(content.substring(0, content.length() - 1));
                                    noTestStripRecord = false;
                                }
                                break;
                            }
                        }
                    } else {
                        // True only when there are no strip records at all. With records, it
                        // becomes false as soon as any day's record has content, and nothing in
                        // the loop sets it back.
                        noTestStripRecord = true;
                    }

                    ovulationTestStripInfoList.add(info);
                }
            }
        }

        // Walks the days in order and examines each strong positive together with the next day. A
        // positive or negative next day is the strong-to-weak turn: the strong day is flagged and
        // the next index is kept. A strong next day continues the run with a count one higher.
        // Every strong positive first resets the kept index to -1, so only a turn after the last
        // strong positive survives the walk.
        if (ValueUtils.isListNotEmpty(ovulationTestStripInfoList)) {
            OvulationTestStripInfo info = null;
            OvulationTestStripInfo nextInfo = null;
            for (int i = 0; i < ovulationTestStripInfoList.size(); i++) {
                info = ovulationTestStripInfoList.get(i);

                int a = i + 1;
                if (a < ovulationTestStripInfoList.size()) {
                    nextInfo = ovulationTestStripInfoList.get(a);
                } else {
                    nextInfo = null;
                }

                // Days without a status are passed over. Since a strong day's look-ahead reads
                // only the next entry, an unrecorded day after a strong positive means no turn is
                // found for it.
                if (ValueUtils.isNotEmpty(info) && ValueUtils.isStrNotEmpty(info.getTestStripStatus())) {
                    if (info.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {
                        continuousStrongPositiveNo = info.getContinuousStrongPositiveNum();
                        noStrongPositive = false;
                        strongPositive2testPositive = -1;
                        strongPositiveNotData = -1;
                        if (ValueUtils.isEmpty(oneStrongPositiveOvulationData)) {
                            oneStrongPositiveOvulationData = info.getPeriodCalendarData();
                        }
                        Timber.d("强阳" + info.getPeriodCalendarData().getDay());
                        if (ValueUtils.isNotEmpty(nextInfo)) {
                            if (!ValueUtils.isStrNotEmpty(nextInfo.getTestStripStatus())) {
                                Timber.d("强阳，未记录");
                                if (info.getContinuousStrongPositiveNum() < 1) {
                                    strongPositiveNo = 2;
                                    strongPositiveNotData = i;
                                } else {
                                    strongPositiveNo = 4;
                                }
                            } else {
                                // Positive and negative next days are treated alike. The flag set
                                // here is not cleared by later strong days, so several turns in
                                // one cycle leave several flagged days, while only the last turn's
                                // index is kept.
                                if (nextInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_POSITIVE)) {
                                    Timber.d("强阳-阳性,强阳转弱" + nextInfo.getPeriodCalendarData().getDay());
                                    info.setTestStripOvulationDay(true);
                                    nextInfo.setContinuousStrongPositiveNum(0);
                                    strongPositive2testPositive = a;
                                    strongPositiveNo = 6;
                                } else if (nextInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_NEGATIVE)) {
                                    Timber.d("强阳-阴性,强阳转弱" + nextInfo.getPeriodCalendarData().getDay());
                                    info.setTestStripOvulationDay(true);
                                    nextInfo.setContinuousStrongPositiveNum(0);
                                    strongPositive2testPositive = a;
                                    strongPositiveNo = 6;
                                } else if (nextInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {
                                    Timber.d("强阳-强阳" + nextInfo.getPeriodCalendarData().getDay());
                                    strongPositiveNo = 3;
                                    // Three strong days in a row get counts c, c + 1 and c + 2,
                                    // where c is the first day's stored count.
                                    nextInfo.setContinuousStrongPositiveNum(info.getContinuousStrongPositiveNum() + 1);
                                } else {
                                    Timber.d("强阳，没有记录");
                                    if (nextInfo.getContinuousStrongPositiveNum() < 1) {
                                        strongPositiveNo = 2;
                                        strongPositiveNotData = i;
                                    } else {
                                        strongPositiveNo = 4;
                                    }
                                }
                            }
                        } else {
                            Timber.d("强阳，未记录");
                            if (info.getContinuousStrongPositiveNum() < 1) {
                                strongPositiveNo = 2;
                                strongPositiveNotData = i;
                            } else {
                                strongPositiveNo = 4;
                            }
                        }
                    }
                }
            }
        }

        Timber.d("strongPositiveNo" + strongPositiveNo);
        Timber.d("strongPositiveNotData" + strongPositiveNotData);
        Timber.d("continuousStrongPositiveNo" + continuousStrongPositiveNo);
        // The strip ovulation day is set only when some record exists, a strong positive was seen
        // and a turn index survived. It is the entry just before the turn. For example, strong
        // positives at indices 13 and 14 and a positive at 15 give turn index 15 and store index
        // 14.
        if (!noTestStripRecord) {
            if (noStrongPositive) {
                Timber.d("没有强阳");
            } else {
                Timber.d("有强阳");
                if (strongPositive2testPositive > 0) {
                    Timber.d("强阳转弱");
                    OvulationTestStripInfo weakInfo = ovulationTestStripInfoList.get(strongPositive2testPositive);
                    OvulationTestStripInfo strongInfo = ovulationTestStripInfoList.get(strongPositive2testPositive - 1);
                    if (ValueUtils.isNotEmpty(strongInfo)) {
                        ovulationTestStripOvulationData = strongInfo.getPeriodCalendarData();
                    }
                } else {
                    Timber.d("有强阳，没有强阳转弱");
                }
            }
        }

        String ovulationDay = "";
        // If the strip day fails the checks and no prediction exists, the date stays empty. The
        // window drawing below is then skipped, because it requires a non-empty date.
        if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData)
                && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1
                && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
            sequence = ovulationTestStripOvulationData.getCycleSequence();
            int month = ovulationTestStripOvulationData.getMyMonth();
            int day = ovulationTestStripOvulationData.getMyDay();
            ovulationDay = ovulationTestStripOvulationData.getDay();
            long getCode = ovulationTestStripOvulationData.getCode();
        } else if (ValueUtils.isNotEmpty(predictOvulationDay)) {
            sequence = predictOvulationDay.getCycleSequence();
            int month = predictOvulationDay.getMyMonth();
            int day = predictOvulationDay.getMyDay();
            ovulationDay = predictOvulationDay.getDay();
            long getCode = predictOvulationDay.getCode();
        }

        // The same clearing and drawing as the other builders. Because the list items wrap these
        // day objects, the marks reach initOvulationTestData's adapter, and its first loop finds
        // the ovulation day through them.
        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            todayPeriodObject.setOvulationDay(ovulationDay);
            todayPeriodObject.setOvulationDaySerialNum(sequence);

            List<PeriodCalendarData> list = todayPeriodObject.getCalendarData();
            for (PeriodCalendarData period : list) {
                period.setIsDayOfOvulationPeriod(0);
                period.setIsOvulationDay(0);
                period.setIsEndDayOfOvulationPeriod(0);
                period.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);

                if (period.getCycleSequence() == sequence) {
                    period.setIsOvulationDay(1);
                    period.setIsDayOfOvulationPeriod(1);
                    period.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
            }

            try {
                String ovulationDayStr = todayPeriodObject.getOvulationDay();
                int ovulationDaySerialNum = todayPeriodObject.getOvulationDaySerialNum();
                if (ValueUtils.isListNotEmpty(todayPeriodObject.getCalendarData())) {
                    if (ValueUtils.isStrNotEmpty(ovulationDayStr)) {
                        for (int i = ovulationDaySerialNum; i < ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                            PeriodCalendarData data = todayPeriodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(data)) {
                                if (data.getIsDayOfPeriod() != 1) {
                                    data.setIsDayOfOvulationPeriod(1);
                                    data.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);

                                    if ((ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - i) == 1) {
                                        PeriodCalendarData data1 = todayPeriodObject.getCalendarData().get(i);
                                        data1.setIsEndDayOfOvulationPeriod(1);
                                    }
                                }
                            }
                        }

                        // size is serial − 1, so the pre-window covers serial − 1 −
                        // DEFAULT_BEFORE_OVULATION_DAY to serial − 2, and its first entry gets the
                        // start flag.
                        int size = ovulationDaySerialNum - 1;
                        for (int i = size - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; i < size; i++) {
                            PeriodCalendarData data = todayPeriodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(data)) {
                                if (data.getIsDayOfPeriod() != 1) {
                                    data.setIsDayOfOvulationPeriod(1);
                                    data.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);

                                    int count = size - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY;
                                    if (count == i) {
                                        data.setIsFirstDayOfOvulationPeriod(1);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Throwable e1) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
            }
        }
    }



    /**
     * Interprets the discharge records of module 10 for today's cycle. Each day keeps the
     * consistency key from its record, with watery and egg-white counted as high. The latest
     * egg-white day, or failing that the latest watery day, becomes
     * leucorrheaInterpretationOvulationData. The cycle object is used as returned, without a JSON
     * copy, and is only read.
     */
    private void initLeucorrheaInfo() {
        long time = DateTool.getToDayTime();
        boolean test2No = true;
        boolean isB = false;
        int sequence = 0;

        // A local list that shadows the strip-list field of the same name; that field is not
        // touched here.
        List<LeucorrheaInfo> ovulationTestStripInfoList = null;
        PeriodCalendarData todayPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(
                time, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject todayPeriodObject = null;

        if (ValueUtils.isNotEmpty(todayPeriodCalendarData)) {
            todayPeriodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(todayPeriodCalendarData.getCycleCode());
        }

        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = todayPeriodObject.getCalendarData();
            // module 10 holds the recorded vaginal discharge
            List<UserCalendarPageRecordModuleData> allTestStripList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(10);

            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                ovulationTestStripInfoList = new ArrayList<>();
                test2No = true;
                for (PeriodCalendarData period : periodCalendarDataList) {
                    LeucorrheaInfo info = new LeucorrheaInfo();
                    info.setPeriodCalendarData(period);
                    info.setHighLeucorrhea(false);

                    if (ValueUtils.isListNotEmpty(allTestStripList)) {
                        for (UserCalendarPageRecordModuleData data : allTestStripList) {
                            if (data.getDate().equals(period.getDay())
                                    && ValueUtils.isStrNotEmpty(data.getModuleSelectedContent())) {
                                // The content is split into child keys. If a record holds several
                                // of the five consistency keys, the last one in the array becomes
                                // the status, while the high flag stays true once any watery or
                                // egg-white key was seen.
                                String[] arr = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(data.getModuleSelectedContent());
                                if (ValueUtils.isNotEmpty(arr)) {
                                    for (int i = 0; i < arr.length; i++) {
                                        String moduleKey = arr[i];
                                        Timber.d("moduleKey_ " + moduleKey);
                                        if (moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_DRY)
                                                || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_STICKY)
                                                || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_CREAMY)
                                                || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY)
                                                || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                                            info.setLeucorrheaStatus(moduleKey);
                                            if (moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY) ||
                                                    moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                                                info.setHighLeucorrhea(true);
                                            }
                                        }
                                    }
                                }
                                // Any date match with non-empty content clears test2No, even when
                                // none of its keys is a consistency key. test2No goes back to true
                                // only when there are no records at all.
                                test2No = false;
                            }
                        }
                    } else {
                        test2No = true;
                    }

                    ovulationTestStripInfoList.add(info);
                }

            }
        }

        if (ValueUtils.isListNotEmpty(ovulationTestStripInfoList)) {
            LeucorrheaInfo info = null;
            int sequence2 = -1;
            // The first pass runs from the end and stops at the latest day whose status is watery
            // or egg-white. The second pass then searches from the end for the latest egg-white
            // day and overrides the first result when one is found. For example, egg-white at
            // index 12 and watery at 15 give 15 after the first pass and 12 after the second.
            for (int i = ovulationTestStripInfoList.size() - 1; i >= 0; i--) {
                info = ovulationTestStripInfoList.get(i);

                if (ValueUtils.isNotEmpty(info)) {
                    String a = info.getLeucorrheaStatus();
                    if (ValueUtils.isStrNotEmpty(a)) {
                        if (sequence2 < 0) {
                            sequence2 = i;
                        }

                        if (a.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY)) {
                            isB = true;
                            sequence = i;
                            break;
                        } else if (a.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                            isB = true;
                            sequence = i;
                            break;
                        }
                    }
                }
            }

            // an egg-white record takes precedence over a watery one
            for (int i = ovulationTestStripInfoList.size() - 1; i >= 0; i--) {
                info = ovulationTestStripInfoList.get(i);

                if (ValueUtils.isNotEmpty(info)) {
                    String a = info.getLeucorrheaStatus();
                    if (ValueUtils.isStrNotEmpty(a) && a.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                        isB = true;
                        sequence = i;
                        break;
                    }
                }
            }

        }

        // Stored only when a record matched and a high day was found; sequence holds that day's
        // list index.
        if (!test2No && isB) {
            LeucorrheaInfo data = ovulationTestStripInfoList.get(sequence);
            if (ValueUtils.isNotEmpty(data)) {
                leucorrheaInterpretationOvulationData = data.getPeriodCalendarData();
            }
        }
    }

    /**
     * Draws nothing. It reads the basal temperature records of module 6 for today's cycle and
     * looks for days where a rise above a fixed high line begins; the day before the most recent
     * such rise becomes bodyTemperatureOvulationDay. One BodyTemperatureLog per day carries the
     * reading, and a PeriodicReport of chart items is built to count and log the recorded points.
     */
    private void updateLineChartBodyTemperature(){
        long currentDateLong = DateTool.getToDayTime();
        PeriodCalendarData currentDayCalendar = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(currentDateLong,Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(currentDayCalendar)){
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(currentDayCalendar.getCycleCode());
        }
        List<PeriodicReport> allMoreLongWeekDayFaceData = null;
        List<BodyTemperatureLog> bodyTemperatureLogList = null;
        if (ValueUtils.isNotEmpty(periodObject)){//获取当前周期内的所有记录
            List<PeriodCalendarData> calendarDataList = periodObject.getCalendarData();//单个周期列表
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList =
                    OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(6);
            if (ValueUtils.isListNotEmpty(calendarDataList)){
                allMoreLongWeekDayFaceData = new ArrayList<>();
                bodyTemperatureLogList = new ArrayList<>();
                PeriodicReport periodicReport;
                GenericChartRecordItem genericChartRecordItem;
                periodicReport = new PeriodicReport();
                periodicReport.setCode(periodObject.getCode());
                for (PeriodCalendarData periodCalendarData : calendarDataList){
                    BodyTemperatureLog bodyTemperatureLog = new BodyTemperatureLog();
                    bodyTemperatureLog.setPeriodCalendarData(periodCalendarData);
                    // Each record is compared with the day's date, and a matching one fills a
                    // chart item and the log's reading. When several records share one date, the
                    // last one is kept, because both the map entry keyed by the day code and the
                    // log content are overwritten.
                    for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData: userCalendarPageRecordModuleDataList){
                        if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())){
                            genericChartRecordItem = new GenericChartRecordItem();

                            genericChartRecordItem.setDateAt(periodCalendarData.getDay());
                            genericChartRecordItem.setYear(periodCalendarData.getMyYear());
                            genericChartRecordItem.setMonth(periodCalendarData.getMyMonth());
                            genericChartRecordItem.setDay(periodCalendarData.getMyDay());
                            genericChartRecordItem.setPeriodicSequenceNo(periodCalendarData.getCycleSequence());
                            genericChartRecordItem.setCycleCode(periodCalendarData.getCycleCode());
                            genericChartRecordItem.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            bodyTemperatureLog.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            genericChartRecordItem.setRecordTime(userCalendarPageRecordModuleData.getCreatedAt());
                            // All items of the cycle go into one GenericChartRecordType keyed by
                            // the cycle code. It is created on the first match, with that record's
                            // module id and the cycle length.
                            GenericChartRecordType genericChartRecordType = periodicReport.getGenericChartRecordTypeMap().get(String.valueOf(periodObject.getCode()));
                            if (ValueUtils.isNotEmpty(genericChartRecordType)){
                                genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()),genericChartRecordItem);
                            }else {
                                genericChartRecordType = new GenericChartRecordType();
                                genericChartRecordType.setTypeId(userCalendarPageRecordModuleData.getModuleId());
                                genericChartRecordType.setCycleLength(periodObject.getCycleLength());
                                genericChartRecordType.setCycleCode(periodObject.getCode());
                                genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()),genericChartRecordItem);
                                periodicReport.getGenericChartRecordTypeMap().put(String.valueOf(periodObject.getCode()),genericChartRecordType);
                            }
                        }
                    }
                    bodyTemperatureLogList.add(bodyTemperatureLog);
                }
                periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());
                allMoreLongWeekDayFaceData.add(periodicReport);
            }
        }
        if (ValueUtils.isListNotEmpty(allMoreLongWeekDayFaceData)
                && ValueUtils.isNotEmpty(allMoreLongWeekDayFaceData.get(0))){//根据记录的字段不同去分类
            GenericChartRecordType genericChartRecordType = OfflineBusinessManager.getInstance().getGenericChartRecordTypeByCode(
                    allMoreLongWeekDayFaceData.get(0).getCode(),allMoreLongWeekDayFaceData.get(0).getGenericChartRecordTypeMap());
            if (ValueUtils.isNotEmpty(genericChartRecordType)){//获取记录的所有折线图的点
                List<GenericChartRecordItem> genericChartRecordItemList =
                        OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordType.getGenericChartRecordItemMap());
                if (ValueUtils.isListNotEmpty(genericChartRecordItemList)){
                    // recordDays is the number of distinct recorded dates after the map merge, and
                    // observationDays is the rest of the cycle length; a 28-day cycle with 10
                    // readings gives 18.
                    int recordDays = genericChartRecordItemList.size();
                    int observationDays = periodObject.getCycleLength() - recordDays;
                    double[] temperatureArray = new double[recordDays];

                    List<RecordTime> dateList =  new ArrayList<>();
                    int unitIndex = Pai.getApplication().getTemperatureUnit();//获取个人偏好的温度单位
                    String temperatures;
                    GenericChartRecordItem genericChartRecordItem;
                    for (int i=0; i< genericChartRecordItemList.size(); i++){
                        genericChartRecordItem = genericChartRecordItemList.get(i);
                        try{
                        String date = genericChartRecordItem.getRecordTime();

                        RecordTime recordDayTime = new RecordTime();
                        recordDayTime.setTimeHm(DateTool.dateToWeek3(date).getTime() % 86400000L);
                        recordDayTime.setTime(date);
                        dateList.add(recordDayTime);

                        }catch (Throwable throwable){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(throwable));
                        }

                        temperatures = genericChartRecordItem.getFillContent();
                        // Readings are converted into the preferred unit before use. An empty
                        // conversion leaves that array slot at 0.0.
                        temperatures = Pai.getApplication().getTemperatureUnitNum(unitIndex,temperatures);
                        if (ValueUtils.isStrNotEmpty(temperatures)){
                            temperatureArray[i] = Float.valueOf(temperatures);

                        }
                    }
                    Timber.d("updateChartData 方差 "+MathUtil.variance(temperatureArray));
                    Timber.d("updateChartData 记录了体温的天数 "+recordDays);
                    Timber.d("updateChartData 未记录体温的天数 "+observationDays);
                    Timber.d("updateChartData 周天长度 "+periodObject.getCycleLength());
                    Collections.sort(dateList);

                    // The high line is 37.0 in Celsius. For the imperial unit it is converted with
                    // degreeToFahrenheit, because the readings compared against it were converted
                    // into the same preferred unit.
                    int unit = Pai.getApplication().getTemperatureUnit();
                    double HIGHT_TEMPERATURE_LINE = 37.0;
                    if (unit ==
                            Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT){//华氏
                        HIGHT_TEMPERATURE_LINE = TemperatureUtils.degreeToFahrenheit(HIGHT_TEMPERATURE_LINE);
                    }else{//摄氏
                        unit = Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS;
                    }
                    Pai.getApplication().getTemperatureUnitTitle(unitIndex);
                    Timber.d("highTemperatureLine  "+HIGHT_TEMPERATURE_LINE);
                    // For each recorded day, the next day is compared with it. At or above the
                    // line, a next day that is at least as warm and also at or above the line
                    // extends the high run to the current count plus one; otherwise the next count
                    // resets to 0. A next count of 1 means the current day began the run, and the
                    // day before it is stored. Example: 36.5, 37.1 and 37.2 at indices 12 to 14,
                    // with no earlier count on 13, store index 12.
                    for (int i=0; i< bodyTemperatureLogList.size(); i++){
                        BodyTemperatureLog currentBodyTemperatureLog = bodyTemperatureLogList.get(i);
                        if (currentBodyTemperatureLog.getPeriodCalendarData().getIsOvulationDay() == 1){
                            PeriodCalendarData ovulationDayData = currentBodyTemperatureLog.getPeriodCalendarData();
                        }

                        if (currentBodyTemperatureLog.getContinuousNotHighTemperatureDays() > 0){
                            int notHighTemperatureDays = currentBodyTemperatureLog.getContinuousNotHighTemperatureDays();
                        }

                        // Only days with a reading take part. A recorded day compares with the
                        // next entry only, so an unrecorded day between two readings breaks the
                        // run.
                        if (ValueUtils.isStrNotEmpty(currentBodyTemperatureLog.getFillContent())){//如果记录了体温
                            temperatures = currentBodyTemperatureLog.getFillContent();
                            temperatures = Pai.getApplication().getTemperatureUnitNum(unitIndex,temperatures);
                            BodyTemperatureLog nextBodyTemperatureLog = null;
                            //取下一天的体温记录

                            if ((i+1) < bodyTemperatureLogList.size()){
                                nextBodyTemperatureLog = bodyTemperatureLogList.get(i+1);
                            }

                            if (ValueUtils.isStrNotEmpty(temperatures)){//当前记录的体温不是空的
                                if (Double.valueOf(temperatures)>=HIGHT_TEMPERATURE_LINE){//当前的基础体温高于设置值
                                    if (ValueUtils.isNotEmpty(nextBodyTemperatureLog)
                                            && ValueUtils.isStrNotEmpty(nextBodyTemperatureLog.getFillContent())){
                                        String oldTemperatures = Pai.getApplication().getTemperatureUnitNum(unitIndex,nextBodyTemperatureLog.getFillContent());
                                        if (ValueUtils.isStrNotEmpty(oldTemperatures)){
                                            if (!(Double.valueOf(oldTemperatures)>=Double.valueOf(temperatures) && Double.valueOf(oldTemperatures)>=HIGHT_TEMPERATURE_LINE)){//体温不再上升
                                                nextBodyTemperatureLog.setContinuousHighTemperatureDays(0);
                                            }else {//体温继续上升
                                                nextBodyTemperatureLog.setContinuousHighTemperatureDays(currentBodyTemperatureLog.getContinuousHighTemperatureDays()+1);

                                                if (nextBodyTemperatureLog.getContinuousHighTemperatureDays() == 1){
                                                    // A run starting at index 0 has no day before it, so
                                                    // nothing is stored for it. A later run that begins
                                                    // again overwrites an earlier result.
                                                    if ((i-1)>=0){
                                                        BodyTemperatureLog temperatureLog = bodyTemperatureLogList.get(i-1);
                                                        bodyTemperatureOvulationDay = temperatureLog.getPeriodCalendarData();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }else{//当前的基础体温低于设置值
                                    // Below the line, only a separate non-high run count is kept
                                    // on the next day; it does not affect
                                    // bodyTemperatureOvulationDay.
                                    if (ValueUtils.isNotEmpty(nextBodyTemperatureLog)
                                            && ValueUtils.isStrNotEmpty(nextBodyTemperatureLog.getFillContent())){
                                        String oldTemperatures = Pai.getApplication().getTemperatureUnitNum(unitIndex,nextBodyTemperatureLog.getFillContent());
                                        if (ValueUtils.isStrNotEmpty(oldTemperatures)){
                                            if (Double.valueOf(oldTemperatures)>=Double.valueOf(temperatures) && Double.valueOf(oldTemperatures)<HIGHT_TEMPERATURE_LINE){//体温继续上升，但是低于高温线
                                                nextBodyTemperatureLog.setContinuousNotHighTemperatureDays(currentBodyTemperatureLog.getContinuousNotHighTemperatureDays()+1);
                                                if (nextBodyTemperatureLog.getContinuousNotHighTemperatureDays() == 1){
                                                    double startTemperatures = Double.valueOf(temperatures);
                                                }
                                                double lastTemperatures = Double.valueOf(oldTemperatures);
                                            }else {//体温不再上升
                                                nextBodyTemperatureLog.setContinuousNotHighTemperatureDays(0);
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

    /*
     * Pregnancy guidance screen: works out the sex-timing advice for the current cycle,
     * marks ovulation and fertile-window days in the calendar data, and binds the day
     * list, the advice texts and the analysis article views.
     */

    private void initSexData() {
        // Today's cycle is copied through a JSON round trip, so the marks below change only this
        // copy and the sex items wrapping it. ovulationStartPosition starts at 1 and becomes
        // today's cycle sequence. It decides below whether the advice speaks of a past ovulation
        // day or an upcoming window.
        long todayTime = DateTool.getToDayTime();
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObject = null;
        int ovulationStartPosition = 1;
        int ovulationPosition = 0;
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            periodObject = JSON.parseObject(JSON.toJSONString(OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(Long.valueOf(periodCalendarData.getCycleCode()))), PeriodObject.class);
        }
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            // Sex records of module 7. A day with several matching records keeps the last
            // non-empty content as its status.
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordEventModuleDatas = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(7);
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                pregnancyGuidanceSexList = new ArrayList<>();
                for (PeriodCalendarData periodCalendarData1 : periodCalendarDataList) {
                    if (periodCalendarData1.getCode() == todayTime) {
                        ovulationStartPosition = periodCalendarData1.getCycleSequence();
                    }
                    if (periodCalendarData1.getIsOvulationDay() == 1) {
                        ovulationPosition = periodCalendarData1.getCycleSequence();
                        predictOvulationDay = periodCalendarData1;
                    }
                    PregnancyGuidanceSex pregnancyGuidanceSex = new PregnancyGuidanceSex();
                    pregnancyGuidanceSex.setPeriodCalendarData(periodCalendarData1);
                    pregnancyGuidanceSex.setSuggestSex(false);
                    if (ValueUtils.isListNotEmpty(userCalendarPageRecordEventModuleDatas)) {
                        for (UserCalendarPageRecordModuleData userCalendarPageRecordEventModuleData : userCalendarPageRecordEventModuleDatas) {
                            if (userCalendarPageRecordEventModuleData.getDate().equals(periodCalendarData1.getDay())) {
                                String moduleContent = userCalendarPageRecordEventModuleData.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(moduleContent)) {
                                    pregnancyGuidanceSex.setSexLogStatus(moduleContent);
                                }
                            }
                        }
                    }
                    pregnancyGuidanceSexList.add(pregnancyGuidanceSex);
                }
            }
        }

        String[] monthsLocal = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String dLocal = getString(R.string.mont_days);
        String[] weekdaysLocal = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);

        String ovulationDayStr = "";
        String advise = "";
        try {
            int advise_month = 0;
            int advise_day = 0;
            // The ovulation day is taken from the first reliable source: test strip, leucorrhea, body temperature, then prediction
            if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
                ovulationPosition = ovulationTestStripOvulationData.getCycleSequence();
                advise_month = ovulationTestStripOvulationData.getMyMonth();
                advise_day = ovulationTestStripOvulationData.getMyDay();
                ovulationDayStr = ovulationTestStripOvulationData.getDay();
            } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() != 1 && leucorrheaInterpretationOvulationData.getCycleSequence() >= 8) {
                ovulationPosition = leucorrheaInterpretationOvulationData.getCycleSequence();
                advise_month = leucorrheaInterpretationOvulationData.getMyMonth();
                advise_day = leucorrheaInterpretationOvulationData.getMyDay();
                ovulationDayStr = leucorrheaInterpretationOvulationData.getDay();
            } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay) && bodyTemperatureOvulationDay.getIsDayOfPeriod() != 1 && bodyTemperatureOvulationDay.getCycleSequence() >= 8) {
                ovulationPosition = bodyTemperatureOvulationDay.getCycleSequence();
                advise_month = bodyTemperatureOvulationDay.getMyMonth();
                advise_day = bodyTemperatureOvulationDay.getMyDay();
                ovulationDayStr = bodyTemperatureOvulationDay.getDay();
            } else if (ValueUtils.isNotEmpty(predictOvulationDay)) {
                ovulationPosition = predictOvulationDay.getCycleSequence();
                advise_month = predictOvulationDay.getMyMonth();
                advise_day = predictOvulationDay.getMyDay();
                ovulationDayStr = predictOvulationDay.getDay();
            }
            // One pair of advice strings per source: strip 1 and 2, discharge 3 and 4, temperature
            // 5 and 6, prediction 7 and 8. When today is at or past the ovulation day, the even
            // string gets only the ovulation date. Otherwise the odd string also gets "%" for the
            // window start (serial − 6) and "#" for the day after ovulation. Example: today 9 with
            // a predicted ovulation of 14 uses advise_7 with the dates at indices 8 and 15.
            if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
                if (ovulationStartPosition >= ovulationPosition) {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_2_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                } else {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_1_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                    PregnancyGuidanceSex p5 = pregnancyGuidanceSexList.get(ovulationPosition - 6);
                    PregnancyGuidanceSex p6 = pregnancyGuidanceSexList.get(ovulationPosition + 1);
                    if (ValueUtils.isNotEmpty(p5)) {
                        int m1 = p5.getPeriodCalendarData().getMyMonth();
                        int d1 = p5.getPeriodCalendarData().getMyDay();
                        advise = advise.replace("%", "" + dLocal.replace("|", "" + monthsLocal[m1 - 1]).replace("@", "" + d1));
                    }
                    if (ValueUtils.isNotEmpty(p6)) {
                        int m2 = p6.getPeriodCalendarData().getMyMonth();
                        int d2 = p6.getPeriodCalendarData().getMyDay();
                        advise = advise.replace("#", "" + dLocal.replace("|", "" + monthsLocal[m2 - 1]).replace("@", "" + d2));
                    } else {
                        advise = "";
                    }
                }
            } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() != 1 && leucorrheaInterpretationOvulationData.getCycleSequence() >= 8) {
                if (ovulationStartPosition >= ovulationPosition) {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_4_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                } else {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_3_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                    PregnancyGuidanceSex p5 = pregnancyGuidanceSexList.get(ovulationPosition - 6);
                    PregnancyGuidanceSex p6 = pregnancyGuidanceSexList.get(ovulationPosition + 1);
                    if (ValueUtils.isNotEmpty(p5)) {
                        int m1 = p5.getPeriodCalendarData().getMyMonth();
                        int d1 = p5.getPeriodCalendarData().getMyDay();
                        advise = advise.replace("%", "" + dLocal.replace("|", "" + monthsLocal[m1 - 1]).replace("@", "" + d1));
                    }
                    if (ValueUtils.isNotEmpty(p6)) {
                        int m2 = p6.getPeriodCalendarData().getMyMonth();
                        int d2 = p6.getPeriodCalendarData().getMyDay();
                        advise = advise.replace("#", "" + dLocal.replace("|", "" + monthsLocal[m2 - 1]).replace("@", "" + d2));
                    } else {
                        advise = "";
                    }
                }
            } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay) && bodyTemperatureOvulationDay.getIsDayOfPeriod() != 1 && bodyTemperatureOvulationDay.getCycleSequence() >= 8) {
                if (ovulationStartPosition >= ovulationPosition) {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_6_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                } else {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_5_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                    PregnancyGuidanceSex p5 = pregnancyGuidanceSexList.get(ovulationPosition - 6);
                    PregnancyGuidanceSex p6 = pregnancyGuidanceSexList.get(ovulationPosition + 1);
                    if (ValueUtils.isNotEmpty(p5)) {
                        int m1 = p5.getPeriodCalendarData().getMyMonth();
                        int d1 = p5.getPeriodCalendarData().getMyDay();
                        advise = advise.replace("%", "" + dLocal.replace("|", "" + monthsLocal[m1 - 1]).replace("@", "" + d1));
                    }
                    if (ValueUtils.isNotEmpty(p6)) {
                        int m2 = p6.getPeriodCalendarData().getMyMonth();
                        int d2 = p6.getPeriodCalendarData().getMyDay();
                        advise = advise.replace("#", "" + dLocal.replace("|", "" + monthsLocal[m2 - 1]).replace("@", "" + d2));
                    } else {
                        advise = "";
                    }
                }
            } else if (ValueUtils.isNotEmpty(predictOvulationDay)) {
                if (ovulationStartPosition >= ovulationPosition) {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_8_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                } else {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_7_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                    PregnancyGuidanceSex p5 = pregnancyGuidanceSexList.get(ovulationPosition - 6);
                    PregnancyGuidanceSex p6 = pregnancyGuidanceSexList.get(ovulationPosition + 1);
                    if (ValueUtils.isNotEmpty(p5)) {
                        int m1 = p5.getPeriodCalendarData().getMyMonth();
                        int d1 = p5.getPeriodCalendarData().getMyDay();
                        advise = advise.replace("%", "" + dLocal.replace("|", "" + monthsLocal[m1 - 1]).replace("@", "" + d1));
                    }
                    if (ValueUtils.isNotEmpty(p6)) {
                        int m2 = p6.getPeriodCalendarData().getMyMonth();
                        int d2 = p6.getPeriodCalendarData().getMyDay();
                        advise = advise.replace("#", "" + dLocal.replace("|", "" + monthsLocal[m2 - 1]).replace("@", "" + d2));
                    } else {
                        advise = "";
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throw, such as a window index outside the list, empties the advice, so only the
            // prefix is shown.
            advise = "";
        }

        // The same clearing and window drawing as the other builders, on this section's copy;
        // ovulationPosition now holds the chosen serial.
        if (ValueUtils.isNotEmpty(periodObject)) {
            periodObject.setOvulationDay(ovulationDayStr);
            periodObject.setOvulationDaySerialNum(ovulationPosition);
            for (PeriodCalendarData periodCalendarData1 : periodObject.getCalendarData()) {
                periodCalendarData1.setIsDayOfOvulationPeriod(0);
                periodCalendarData1.setIsOvulationDay(0);
                periodCalendarData1.setIsEndDayOfOvulationPeriod(0);
                periodCalendarData1.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                if (periodCalendarData1.getCycleSequence() == ovulationPosition) {
                    periodCalendarData1.setIsOvulationDay(1);
                    periodCalendarData1.setIsDayOfOvulationPeriod(1);
                    periodCalendarData1.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
            }

            try {
                String ov = periodObject.getOvulationDay();
                int ovInt = periodObject.getOvulationDaySerialNum();
                if (ValueUtils.isListNotEmpty(periodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(ov)) {
                    for (int i = ovInt; i < ovInt + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                        PeriodCalendarData periodCalendarData1 = periodObject.getCalendarData().get(i);
                        if (ValueUtils.isNotEmpty(periodCalendarData1)) {
                            if (periodCalendarData1.getIsDayOfPeriod() != 1) {
                                periodCalendarData1.setIsDayOfOvulationPeriod(1);
                                periodCalendarData1.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                if ((ovInt + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - i) == 1) {
                                    periodObject.getCalendarData().get(i).setIsEndDayOfOvulationPeriod(1);
                                }
                            }
                        }
                    }
                    // startOv is serial − 1, so the pre-window covers serial − 1 −
                    // DEFAULT_BEFORE_OVULATION_DAY to serial − 2.
                    int startOv = ovInt - 1;
                    for (int i = startOv - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; i < startOv; i++) {
                        PeriodCalendarData periodCalendarData1 = periodObject.getCalendarData().get(i);
                        if (ValueUtils.isNotEmpty(periodCalendarData1)) {
                            if (periodCalendarData1.getIsDayOfPeriod() != 1) {
                                periodCalendarData1.setIsDayOfOvulationPeriod(1);
                                periodCalendarData1.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                if ((startOv - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == i) {
                                    periodCalendarData1.setIsFirstDayOfOvulationPeriod(1);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_pregnancy_guidance_sex.setLayoutManager(linearLayoutManager);
        PregnancyGuidanceSexListAdapter pregnancyGuidanceSexListAdapter = new PregnancyGuidanceSexListAdapter(this, pregnancyGuidanceSexList);
        // The adapter receives the chosen serial and the list field as it stands, which is null on
        // a first build without a cycle.
        pregnancyGuidanceSexListAdapter.setOvulationDayCycleSequence(ovulationPosition);
        recyclerview_pregnancy_guidance_sex.setAdapter(pregnancyGuidanceSexListAdapter);
        try {
            // The same scroll rule: two entries before ovulation, or serial − 1 when that is
            // negative.
            if ((ovulationPosition - 2) >= 0) {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_sex.getLayoutManager()).scrollToPositionWithOffset((ovulationPosition - 2), 0);
            } else {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_sex.getLayoutManager()).scrollToPositionWithOffset((ovulationPosition - 1), 0);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        if (ValueUtils.isListNotEmpty(pregnancyGuidanceSexList)) {
            try {
                // p5 and p6 are read first, so a window past either end of the list throws before
                // any day is flagged, and the date texts stay unwritten. Inside the window, the
                // indices −6, −4, −2, −1 and 0 relative to ovulation are suggested. With a serial
                // of 14 that is 8, 10, 12, 13 and 14, while 9, 11 and 15 are not.
                PregnancyGuidanceSex p5 = pregnancyGuidanceSexList.get(ovulationPosition - 6);
                PregnancyGuidanceSex p6 = pregnancyGuidanceSexList.get(ovulationPosition + 1);
                // Suggested days inside the window from six days before ovulation to the day after
                for (int i = (ovulationPosition - 6); i <= (ovulationPosition + 1); i++) {
                    if (i == (ovulationPosition - 6) || i == (ovulationPosition - 4) || i == (ovulationPosition - 2) || i == (ovulationPosition - 1) || i == ovulationPosition) {
                        pregnancyGuidanceSexList.get(i).setSuggestSex(true);
                    }
                }
                // The start text uses p5's date and weekday and the end text uses p6's. The end
                // goes into the view named _start_end.
                String sgt = getString(R.string.guidance_sex_start_time);
                String eet = getString(R.string.guidance_sex_end_time_1_str);
                if (ValueUtils.isNotEmpty(p5)) {
                    int m1 = p5.getPeriodCalendarData().getMyMonth();
                    int d1 = p5.getPeriodCalendarData().getMyDay();
                    int y1 = p5.getPeriodCalendarData().getMyYear();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(DateTool.getDay3(Long.valueOf(p5.getPeriodCalendarData().getCode())));
                    int week1 = calendar.get(Calendar.DAY_OF_WEEK);
                    int week = week1 - 1;
                    String week00 = "" + dLocal.replace("|", "" + monthsLocal[m1 - 1]).replace("@", "" + d1);
                    String advise_v1 = sgt;
                    tv_pregnancy_guidance_sex_start_time.setText(Html.fromHtml("<font color=black   >" + advise_v1 + "</font> " + week00 + " , " + weekdaysLocal[week]));
                }
                if (ValueUtils.isNotEmpty(p6)) {
                    int m2 = p6.getPeriodCalendarData().getMyMonth();
                    int d2 = p6.getPeriodCalendarData().getMyDay();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(DateTool.getDay3(Long.valueOf(p6.getPeriodCalendarData().getCode())));
                    int week2 = calendar.get(Calendar.DAY_OF_WEEK);
                    int week = week2 - 1;
                    String week00 = "" + dLocal.replace("|", "" + monthsLocal[m2 - 1]).replace("@", "" + d2);
                    String advise_v1 = eet;
                    tv_pregnancy_guidance_sex_start_end.setText(Html.fromHtml("<font color=black   >" + advise_v1 + "</font> " + week00 + " , " + weekdaysLocal[week]));
                }
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            ll_pregnancy_guidance_sex_add_cycle.setVisibility(View.GONE);
            iv_default_pregnancy_guidance_sex.setVisibility(View.GONE);
            try {
                updateUnlockPregnancyGuidanceSex();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            // Without a list, the prompt and image show and only the unlock row follows the flag.
            ll_pregnancy_guidance_sex_add_cycle.setVisibility(View.VISIBLE);
            iv_default_pregnancy_guidance_sex.setVisibility(View.VISIBLE);
            if (!Pai.getApplication().getUnlockPregnancyGuidanceSex()) {
                ll_pregnancy_guidance_sex_unlock.setVisibility(View.VISIBLE);
            } else {
                ll_pregnancy_guidance_sex_unlock.setVisibility(View.GONE);
            }
        }

        // Always written. When the advice was emptied, only the black prefix remains.
        String advise_v = getString(R.string.advise_1_str);
        tv_pregnancy_guidance_sex_advise.setText(Html.fromHtml("<font color=black   >" + advise_v + "</font> " + advise));

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_sex")) {
            iv_pregnancy_guidance_sex_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_pregnancy_guidance_sex_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_pregnancy_guidance_sex_read_article,"iv_pregnancy_guidance_sex_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try{
            // The cached sex article is shown first and sets the id for the row click. The row
            // hides when nothing is cached.
            ArticleListItem articleListItem =Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_PREGNANCY_GUIDANCE_SEX);
            if(ValueUtils.isNotEmpty(articleListItem)){
                ll_pregnancy_guidance_sex_analysis_article.setVisibility(View.VISIBLE);
                pregnancyGuidanceSexAnalysisArticleId=articleListItem.getArticleId();
                String titleStr = articleListItem.getTitle();
                tv_pregnancy_guidance_sex_analysis_article.setText(titleStr);
                int num= articleListItem.getHelpfulNum();
                if(num>0){
                    ll_pregnancy_guidance_sex_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_pregnancy_guidance_sex_analysis_helpful_num.setText(num+" "+getResources().getString(R.string.helpful_str));
                }else{
                    ll_pregnancy_guidance_sex_analysis_helpful.setVisibility(View.GONE);
                }
            }else{
                ll_pregnancy_guidance_sex_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            // The first article for these tags is cached under SP_ADVICE_PREGNANCY_GUIDANCE_SEX
            // and replaces the row when the response arrives.
            getPregnancyGuidanceSexAnalysisArticleByTag("no_sex_and_desire,protective_behavior,unprotected_sex,unsatisfactory_sex_life,pregnancy_window_is_calculated_when_planning_sex,pregnancy_window_is_not_calculated_when_planning_sex,menstrual_sex,satisfaction_with_sex_life");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }



    private void updateUnlockPregnancyGuidanceSex() {
        if (Pai.getApplication().getUnlockPregnancyGuidanceSex()) {
            fl_pregnancy_guidance_sex_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_guidance_sex_unlock.setVisibility(View.GONE);
        } else {
            fl_pregnancy_guidance_sex_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_guidance_sex_unlock.setVisibility(View.VISIBLE);
        }
    }





    /**
     * Chooses which reminder rows to show today and builds the tag list for the advice article.
     * The windows use the ovulation serial stored on the cycle object, not the day chosen from
     * strips, discharge or temperature. The cycle is read without a copy because nothing on it is
     * changed. Each row shows only when today is in its window and today has no record in the
     * matching module.
     */
    private void  initAdviceTodayData() {
        ll_symptom.setVisibility(View.VISIBLE);
        ll_sexuality_and_libido.setVisibility(View.GONE);
        ll_ovulation_test.setVisibility(View.GONE);
        ll_pregnancy_test.setVisibility(View.GONE);
        ll_body_temperature.setVisibility(View.GONE);
        ll_vaginal_discharge.setVisibility(View.GONE);

        long toDayTime = DateTool.getToDayTime();
        //当前日期
        PeriodCalendarData toDayBean =  OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayTime, Pai.getApplication().getAllPredictPeriodObjectList());

        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(toDayBean)) {
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(toDayBean.getCycleCode());

        }
        // Base tags that are always sent. Each row that is shown appends its own tags, so the
        // query widens with every reminder that applies.
        String advice_tags = "dysmenorrhea_symptoms,nausea,loss_of_appetite,ovulation_pain,insomnia";
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            //排卵期计划同房标签
            if (toDayBean.getIsDayOfOvulationPeriod() == 1) {
                //判断 排卵日 和 前一天 是否计划同房
                UserCalendarPageRecordModuleData ovulation_period_1 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(7));
                // Yesterday is read at index sequence − 2. On the cycle's first day that index is
                // -1; the get throws, and the whole method stops inside the caller's catch with
                // the rows as set above. The sex row shows only when neither today nor yesterday
                // has a module 7 record.
                UserCalendarPageRecordModuleData ovulation_period_2 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),periodCalendarDataList.get(toDayBean.getCycleSequence() - 2).getDay(), String.valueOf(7));
                if (ValueUtils.isEmpty(ovulation_period_1) && ValueUtils.isEmpty(ovulation_period_2)) {
                    ll_sexuality_and_libido.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",no_sex_and_desire,protective_behavior,unprotected_sex,unsatisfactory_sex_life";
                }
            }
            // Worked example with a serial of 14: the strip and discharge rows apply on sequences
            // 7 to 16, the temperature row on 12 to 21, and the pregnancy-test row from 28 to the
            // number of days in the cycle list.
            int ovulationDay = periodObject.getOvulationDaySerialNum();
            int toDayCycleSequence = toDayBean.getCycleSequence();
            Timber.d("ovulationDaySerialNum " + ovulationDay);
            Timber.d("toDayCycleSequence " + toDayCycleSequence);
            UserCalendarPageRecordModuleData ovulationData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(11));
            if (toDayCycleSequence <= ovulationDay + 2 && toDayCycleSequence >= ovulationDay - 7) {
                //展示排卵测试标签
                if (ValueUtils.isEmpty(ovulationData)) {
                    ll_ovulation_test.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",no_ovulation_test,positive_ovulation_test,negative_ovulation_test";
                }
            }
            UserCalendarPageRecordModuleData pregnancyTestData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(12));
            if (toDayCycleSequence <= periodCalendarDataList.size() && toDayCycleSequence >= ovulationDay + 14) {
                //展示妊娠测试标签
                if (ValueUtils.isEmpty(pregnancyTestData)) {
                    ll_pregnancy_test.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",no_pregnancy_test,positive_pregnancy_test,negative_pregnancy_test,pregnancy_test_halo_line,positive_pregnancy_test";
                }
            }

            UserCalendarPageRecordModuleData bodyTemperature = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(6));
            if (toDayCycleSequence <= ovulationDay + 7 && toDayCycleSequence >= ovulationDay - 2) {
                //展示基础体温标签
                if (ValueUtils.isEmpty(bodyTemperature)) {
                    ll_body_temperature.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",body_temperature";
                }
            }

            UserCalendarPageRecordModuleData vaginalDischargeRecord = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(10));
            if (toDayCycleSequence <= ovulationDay + 2 && toDayCycleSequence >= ovulationDay - 7) {
                //展示分泌物标签
                if (ValueUtils.isEmpty(vaginalDischargeRecord)) {
                    ll_vaginal_discharge.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",no_vaginal_discharge,vaginal_spotting,thick_vaginal_discharge,vaginal_discharge_milky,vaginal_discharge_egg_white,watery_vaginal_discharge,abnormal_vaginal_discharge,green_vaginal_discharge";
                }
            }
            // With a cycle, the add-cycle prompt hides and updateUnlockAdviceToday handles the
            // lock views.
            ll_advice_today_add_cycle.setVisibility(View.GONE);
            try {
                updateUnlockAdviceToday();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            // Without a cycle, the prompt shows and only the unlock row follows the stored flag.
            ll_advice_today_add_cycle.setVisibility(View.VISIBLE);
            if (Pai.getApplication().getUnlockAdviceToday()){
                ll_advice_today_unlock.setVisibility(View.GONE);
            } else {
                ll_advice_today_unlock.setVisibility(View.VISIBLE);
            }
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("advice_today")) {
            iv_advice_today_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_advice_today_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }
        try {
            updateLOOKAnalysisArticle(iv_advice_today_read_article, "iv_advice_today_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            // The cached advice article is shown at once, and its id replaces the field, so both
            // advice click targets open it.
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_TODAY_ARTICLE);
            if (ValueUtils.isNotEmpty(analysisArticle)) {
                ll_advice_today_analysis_article.setVisibility(View.VISIBLE);
                adviceTodayAnalysisArticleId = analysisArticle.getArticleId();
                String short_1_title = analysisArticle.getTitle();
                tv_advice_today_analysis_article.setText(short_1_title);
                int helpful_num = analysisArticle.getHelpfulNum();
                if (helpful_num > 0) {
                    ll_advice_today_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_advice_today_analysis_helpful_num.setText(helpful_num + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_advice_today_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_advice_today_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            // Sends the tags gathered above. With no cycle, only the base tags go out.
            getAdviceTodayAnalysisArticleByTag(advice_tags);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }





    private void updateUnlockAdviceToday() {
        if (Pai.getApplication().getUnlockAdviceToday()) {
            fl_advice_today_unlock_premium.setVisibility(View.GONE);
            ll_advice_today_unlock.setVisibility(View.GONE);
        } else {
            fl_advice_today_unlock_premium.setVisibility(View.GONE);
            ll_advice_today_unlock.setVisibility(View.GONE);
        }
    }


    //设置已阅读文章
    public void setLOOKAnalysisArticle(String article_kay, boolean articleState) throws Throwable {
        // Passes the key and state to the application store unchanged. The click handlers call it
        // with false just before updateLOOKAnalysisArticle reads the same key.
        Pai.getApplication().setLOOKAnalysisArticle(article_kay, articleState);
    }

    //获取文章阅读状态
    public void updateLOOKAnalysisArticle(ImageView iv, String article_kay) throws Throwable {
        // The icon shows ic_help_3 when the stored state for the key is true and ic_help_2
        // otherwise. Every section build calls this, so the icon reflects the stored state after
        // rebuilds too.
        boolean LOOKArticleState = Pai.getApplication().getLOOKAnalysisArticle(article_kay);
        if (LOOKArticleState) {
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_3));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_2));
        }
    }

    /**
     * Both observers are bound to this activity through observe(this, ...), so they follow its
     * lifecycle. A throw in the foreground handler is logged with its message only.
     */
    private void initLiveEventBus() {
        // 接收动态事件
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(this, new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
                try {
                    getCurrentRunningForegroundEvent(currentRunningForegroundEvent);

                } catch (Throwable e) {
                    Timber.e("Throwable " + e.getMessage());
                }
            }
        });

        // Null events are ignored; the others go to getUpdateVipInfoEvent.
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
     * Ignores the event's contents and asks isEffectiveSubscription again. Only a true result
     * unlocks and rebuilds all sections.
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (effectiveSubscription) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            checkAll();
        }
    }


    /**
     * Runs on every resume, including the return from the pay page. The unlock-all banner is
     * refreshed, and a new subscription query starts whose result may unlock all sections.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            initUnlockAllAnalysisData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            checkUserSubStatus();
        } catch (Throwable r) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(r));
        }
    }


    /**
     * 检测用户订阅商品
     */
    public void checkUserSubStatus() throws Throwable {
        // Logs and does nothing when the billing client is not ready. Otherwise it queries
        // subscriptions asynchronously. Acknowledged purchases set the local subscription flag and
        // add their tokens, unacknowledged ones go to handlePurchase, and the token list then goes
        // to getUserData. An OK empty result logs an event and sends message 1; any other response
        // code is ignored.
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            List<String> subQueryPurchaseTokens = new ArrayList<>();
                            for (Purchase purchase : list) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.getOrderId());
                                // Acknowledged purchases set the local flag immediately.
                                // getUserData's server answer may set it back to false through
                                // updateSubscriptionState.
                                if (purchase.isAcknowledged()) {
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    String orderId = purchase.getOrderId();
                                    String purchaseToken = purchase.getPurchaseToken();
                                    String originalJson = purchase.getOriginalJson();
                                    String subItemProductId = "";
                                    // productId is parsed from the purchase JSON only for the log;
                                    // malformed JSON leaves it empty.
                                    if (ValueUtils.isStrNotEmpty(originalJson)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(originalJson);
                                            if (ValueUtils.isNotEmpty(jsonObject)) {
                                                subItemProductId = jsonObject.optString("productId");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                    Timber.d("checkUserSubStatus  orderId " + orderId);
                                    Timber.d("checkUserSubStatus  originalJson " + (ValueUtils.isStrNotEmpty(originalJson) ? originalJson.length() : 0));
                                    Timber.d("checkUserSubStatus  productId " + subItemProductId);
                                    // The token is logged only as *** when present; the token
                                    // itself goes into the list sent to the server.
                                    Timber.d("checkUserSubStatus  purchaseToken " + (ValueUtils.isStrNotEmpty(purchaseToken) ? "***" : ""));

                                    subQueryPurchaseTokens.add(purchaseToken);
                                } else {
                                    // 未确认的购买交给 handlePurchase 处理
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                            try {
                                // Called even when every purchase was unacknowledged, in which
                                // case the token list is empty.
                                getUserData(subQueryPurchaseTokens);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                        // The OK-but-empty case still sends message 1, which unlocks only if the
                        // stored subscription state says it is effective.
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 检测用户订阅商品空 ");
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", PregnancyGuidanceActivity.class.getName(), 1, "检测用户订阅商品失败");
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }

    /**
     * Sends the purchase tokens to the user-data API. On success, the server's fee flag, state,
     * and start and expiry times go to updateSubscriptionState. On failure, the locally stored
     * state decides through updateVipData. Both callbacks close the loading dialog with animation
     * if one is showing.
     */
    public void getUserData(List<String> subQueryPurchase) throws Throwable {
        Timber.d("获取用户个人数据接口");
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    UserDataApi.Bean bean = result.getResponse();
                    if (ValueUtils.isNotEmpty(bean)) {
                        int isFeeUser = bean.getIsFeeUser();
                        long subscriptionExpiryTime = bean.getSubscriptionExpiryTime();
                        long subscriptionStartTime = bean.getSubscriptionStartTime();
                        String subscriptionState = bean.getSubscriptionState();

                        Timber.d("isFeeUser " + isFeeUser);
                        // The server times are in seconds; they are multiplied by 1000 for the log
                        // here, and again when stored.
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
        }, subQueryPurchase);
    }

    /**
     * The parameter names differ from what they carry: oldSubscriptionState receives isFeeUser,
     * endDay the expiry time and expiryTimeMin the start time. Both times arrive in seconds and
     * are stored in milliseconds below.
     */
    private void updateSubscriptionState(String subscriptionState, int oldSubscriptionState, long endDay, long expiryTimeMin) {
        //更新本地保存时间
        Pai.getApplication().setExpiredSubscriptionTime(endDay * 1000L);
        Pai.getApplication().setExpiredSubscriptionStartTime(expiryTimeMin * 1000L);
        // Starts true and is changed only by the fee flag below. The state string only logs and
        // sets the unsubscribe flag: true for grace period and canceled, false for expired, and
        // untouched for the other states.
        boolean effectiveSubscription = true;
        //订阅状态
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            //未指定订阅状态
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            //订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            /**
             * 订阅处于有效状态。
             * （1）如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。
             * （2）如果订阅是预付费方案，至少有一项不会过期。
             * */
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            //订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            //订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            //订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            //订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            //订阅已过期。所有项的过期时间均为过去时间。
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        //只有 oldSubscriptionState 为 0 时才视为有效订阅
        if (oldSubscriptionState != 0) {
            // Example: isFeeUser 1 stores false and clears the unsubscribe flag; 2 stores false
            // and keeps what the state branch set; 0 stores true.
            if (oldSubscriptionState == 1) {
                Pai.getApplication().setGooglePayUnsubscribe(false);
            }
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        // The result is stored and the article-status event is posted. updateVipData then unlocks
        // all sections only for true; false leaves earlier unlocks in place.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        //更新文章内容
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
        try {
            updateVipData(effectiveSubscription);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }



    /**
     * Acts only on PURCHASED purchases; pending or unspecified ones are ignored. An unacknowledged
     * purchase is acknowledged with its token. Only an OK response logs success, sets the local
     * subscription flag and sends message 1 to unlock; a null or failed response is only logged.
     * An acknowledged purchase shows a toast when realTimeDetection is true, and
     * checkUserSubStatus passes false.
     */
    public void handlePurchase(Purchase purchase,boolean realTimeDetection) throws Throwable {
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        // (PurchaseState.UNSPECIFIED_STATE, PurchaseState.PURCHASED, PurchaseState.PENDING)
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //付款成功
            // 如果未确认，那么按照如下逻辑继续处理。
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                try {
                                    Timber.e("  onAcknowledgePurchaseResponse->");
                                    if (billingResult == null
                                            || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        Timber.e("  onAcknowledgePurchaseResponse-> responseCode: "
                                                + (billingResult == null ? "null" : billingResult.getResponseCode()));
                                        return;
                                    }
                                    String orderId = purchase.getOrderId();
                                    String cla = PregnancyGuidanceActivity.this.getClass().getName();
                                    Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success",
                                            "pay_page_cart_g02_success",
                                            "GP订阅--手动确认订阅-成功 ",
                                            PaiGooglePayActivity2.class.getName(), 1,
                                            "GP订阅--手动确认订阅-成功");
                                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT)
                                            .post(new EventLogReportEvent("pay_page_cart_g02_success",
                                                    "GP订阅--手动确认订阅-成功 ",
                                                    orderId, cla, "", ""));
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    mHandler.sendEmptyMessage(1);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        });
            } else {
                Timber.e("  isAcknowledged->已确认");
                if (realTimeDetection){
                    //toast 提示
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }

    /**
     * For a subscriber the banner hides. For others it stays while getAnalyzeUnlocksNum4 is below
     * analysisReportModuleNum4: with a limit of 5, counts 0 to 4 show it and 5 hides it.
     */
    private void initUnlockAllAnalysisData() throws Throwable {
        Timber.e("初始化解锁全部分析模块");
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        int analyzeUnlocksNum4 = Pai.getApplication().getAnalyzeUnlocksNum4();
        if (effectiveSubscription) {
            //订阅之后，隐藏
            ll_unlock_all_analysis.setVisibility(View.GONE);
        } else {
            //未订阅
            if (analyzeUnlocksNum4 < Pai.getApplication().analysisReportModuleNum4) {
                //未订阅，显示
                ll_unlock_all_analysis.setVisibility(View.VISIBLE);
            } else {
                //未订阅，隐藏
                ll_unlock_all_analysis.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlocks everything through checkAll for true. For false it does nothing, so no section is
     * locked again here.
     */
    private void updateVipData(boolean mSwitch) throws Throwable {
        if (mSwitch) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + mSwitch);
            //解锁完全部直接  刷新
            checkAll();
        }
    }

    /**
     * Sets each unlock flag before rebuilding its section, so the builder's lock check sees it.
     * The order is advice, symptoms, HCG, ovulation test, then sex, each in its own try. The
     * interpreters are not rerun, so the rebuilt sections reuse the ovulation-day fields and the
     * strip list from initData.
     */
    private void checkAll() {
        Pai.getApplication().setUnlockAdviceToday(true);
        try {
            initAdviceTodayData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //解锁 Symptoms
        Pai.getApplication().setUnlockPregnancyGuidanceSymptoms(true);
        try {
            initPhysicalSymptomsData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //解锁 HCG Test
        Pai.getApplication().setUnlockPregnancyGuidanceHcgTest(true);
        try {
            initHCGTestData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //解锁 Ovulation Test
        Pai.getApplication().setUnlockPregnancyGuidanceOvulationTest(true);
        try {
            initOvulationTestData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //解锁 Sex
        Pai.getApplication().setUnlockPregnancyGuidanceSex(true);
        try {
            initSexData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Sends a generic page event, then one keyed pregnancy_guidance_f0 plus fromCode; fromCode 3
     * gives pregnancy_guidance_f03. Only fromCode 1 changes the value text and gives the bus log a
     * category; other codes send an empty category.
     */
    private void updateFirebaseEvent() throws Throwable {
        String eventNameKey = "pregnancy_guidance_f0" + fromCode;
        String eventNameValue = "受孕指导-分析报告" + fromCode;
        Pai.getApplication().updateFirebaseEvent("pregnancy_guidance", "pregnancy_guidance", "受孕指导-分析报告", PregnancyGuidanceActivity.class.getName(), 1, "受孕指导-分析报告");
        String category = "";
        if (fromCode == 1) {
            eventNameValue = "受孕指导";
            category = "受孕指导";
        }
        Pai.getApplication().updateFirebaseEvent(eventNameKey, eventNameKey, eventNameValue, PregnancyGuidanceActivity.class.getName(), 1, eventNameValue);
        //上报后台
        try {
            String cla = getClass().getName();
            String startActivityName = "pregnancy_guidance_f0" + fromCode;
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent(eventNameKey, eventNameValue, category, cla, null, startActivityName));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }


    /**
     * Always builds a new dialog and stores it in the field. The key listener consumes Back, so
     * the user cannot dismiss the dialog that way, while other keys pass through. An empty message
     * falls back to loading_ads_str, and any failure is swallowed without logging.
     */
    public void showLoading(Activity context, String msg) {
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
                    //屏蔽返回键
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable e) {

        }

    }

    /**
     * Acts only on the latest dialog, and only while it shows. With a listener, it registers the
     * listener and calls dismissDialog(isAnim). Without one, it clears the listener, cancels the
     * timer and dismisses at once, ignoring isAnim. Failures are swallowed.
     */
    public void hideLoading(boolean isAnim, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (null != loadingDialogListener) {
                    loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    loadingAdsDialog.dismissDialog(isAnim);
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
     * Reuses one dialog. Only the right button is shown, both buttons just dismiss it, and it can
     * be cancelled with Back or an outside touch.
     */
    public void showAdsFlag() throws Throwable {
        if (baseMsgDialogAds == null) {
            baseMsgDialogAds = new BaseMsgDialog(this);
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
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        });
        baseMsgDialogAds.setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        });

        // Calls made while the dialog is already up only refresh its texts and listeners.
        if (!baseMsgDialogAds.isShowing()) {
            baseMsgDialogAds.setCancelable(true);
            baseMsgDialogAds.setCanceledOnTouchOutside(true);
            baseMsgDialogAds.show();
        }
    }

    /**
     * Requests articles matching the comma-separated tags and uses only the first. It is cached
     * under SP_ADVICE_TODAY_ARTICLE for the next build, its id replaces
     * adviceTodayAnalysisArticleId at once, and the row update is posted through a Handler created
     * on the calling thread. A failed call or an empty list leaves the row as it is; a null first
     * item hides it.
     */
    private void getAdviceTodayAnalysisArticleByTag(String tag) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getAdviceTodayAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getAdviceTodayAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getAdviceTodayAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                        List<ArticleListItem> mList = result.getResponse().getArticles();
                        if (ValueUtils.isListNotEmpty(mList)) {
                            ArticleListItem articleListItem = mList.get(0);
                            if (ValueUtils.isNotEmpty(articleListItem)) {
                                Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_ADVICE_TODAY_ARTICLE);
                                adviceTodayAnalysisArticleId = articleListItem.getArticleId();
                                String articleTitle = articleListItem.getTitle();
                                int helpfulNum = articleListItem.getHelpfulNum();
                                try {
                                    // new Handler() binds to the looper of the thread running
                                    // onSucceed, so the views change on that thread in a later
                                    // message.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_advice_today_analysis_article.setVisibility(View.VISIBLE);
                                            tv_advice_today_analysis_article.setText(articleTitle);
                                            if (helpfulNum > 0) {
                                                ll_advice_today_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_advice_today_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_advice_today_analysis_helpful.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            } else {
                                try {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_advice_today_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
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

    /*
     * desc   : 怀孕指导页面
     */

    /**
     * 怀孕指导的性分析文章展示
     */
    private void getPregnancyGuidanceSexAnalysisArticleByTag(String tag) throws Throwable {
        
        // 构建请求对象
        EasyHttpApiManager.getInstance().getArticleByTag(this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {


            @Override
            public void onFail(Exception e) {
                Timber.e("getPregnancyGuidanceSexAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {

                Timber.i("getPregnancyGuidanceSexAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> httpResponseResponse) {
                Timber.e("getPregnancyGuidanceSexAnalysisArticleByTag  onSucceed");

                try{
                    if (ValueUtils.isNotEmpty(httpResponseResponse)&& ValueUtils.isNotEmpty(httpResponseResponse.getResponse())  ){
                        ArticleByTagApi.Bean  responseBean = httpResponseResponse.getResponse();

                        List <ArticleListItem> articleListItemList =  responseBean.getArticles();

                        if (ValueUtils.isListNotEmpty(articleListItemList)){
                            ArticleListItem currentArticleListItem = articleListItemList.get(0);

                            if (ValueUtils.isNotEmpty(currentArticleListItem)){


                                // The same flow as the advice query, cached under the sex key, so
                                // the next initSexData shows this article before its own query
                                // returns. The new id applies to the next click on the sex article
                                // row.
                                Pai.getApplication().setAnalysisArticle(currentArticleListItem, Constants.SP_ADVICE_PREGNANCY_GUIDANCE_SEX);

                                pregnancyGuidanceSexAnalysisArticleId =   currentArticleListItem.getArticleId();


                                String articleTitle = currentArticleListItem.getTitle();
                                int   current_helpfulNum= currentArticleListItem.getHelpfulNum();
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                                ll_pregnancy_guidance_sex_analysis_article.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_sex_analysis_article.setText(articleTitle);


                                            if (current_helpfulNum > 0) {
                                                ll_pregnancy_guidance_sex_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_sex_analysis_helpful_num.setText(current_helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_pregnancy_guidance_sex_analysis_helpful.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }else{
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            ll_pregnancy_guidance_sex_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }

                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }


    /**
     * 排卵试纸报告页面的文章
     */
    private void getOvulationTestAnalysisArticleByTag(String tag) throws Throwable {
        
        // 构建请求对象
        EasyHttpApiManager.getInstance().getArticleByTag(this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {


            @Override
            public void onFail(Exception e) {
                Timber.e("getOvulationTestAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {

                Timber.i("getOvulationTestAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> httpResponseResponse) {
                Timber.e("getOvulationTestAnalysisArticleByTag  onSucceed");

                try{
                    if (ValueUtils.isNotEmpty(httpResponseResponse)&& ValueUtils.isNotEmpty(httpResponseResponse.getResponse())  ){
                        ArticleByTagApi.Bean  responseBean = httpResponseResponse.getResponse();

                        List <ArticleListItem> articleListItemList =  responseBean.getArticles();

                        if (ValueUtils.isListNotEmpty(articleListItemList)){
                            ArticleListItem currentArticleListItem = articleListItemList.get(0);

                            if (ValueUtils.isNotEmpty(currentArticleListItem)){

                                // The same flow for the ovulation-test section: the article is
                                // cached under SP_ADVICE_PREGNANCY_GUIDANCE_OVULATION_TEST, and
                                // the id is updated before the posted view change runs.
                                Pai.getApplication().setAnalysisArticle(currentArticleListItem,Constants.SP_ADVICE_PREGNANCY_GUIDANCE_OVULATION_TEST);

                                ovulationTestAnalysisArticleId   = currentArticleListItem.getArticleId();

                                String articleTitle = currentArticleListItem.getTitle();
                                int   current_helpfulNum= currentArticleListItem.getHelpfulNum();
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                            ll_pregnancy_guidance_ovulation_test_analysis_article.setVisibility(View.VISIBLE);
                                            tv_pregnancy_guidance_ovulation_test_analysis_article.setText(articleTitle);


                                            if (current_helpfulNum > 0) {
                                                ll_pregnancy_guidance_ovulation_test_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_ovulation_test_analysis_helpful_num.setText(current_helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_pregnancy_guidance_ovulation_test_analysis_helpful.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }else{
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            ll_pregnancy_guidance_ovulation_test_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }

                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }

    /**
     * 于hcg示例页面的时候定向推荐的文章
     */
    private void getHcgTestAnalysisArticleByTag(String tag) throws Throwable {
        
        // 构建请求对象
        EasyHttpApiManager.getInstance().getArticleByTag(this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("getHcgTestAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {

                Timber.i("getHcgTestAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> httpResponseResponse) {
                Timber.e("getHcgTestAnalysisArticleByTag  onSucceed");

                try{
                    if (ValueUtils.isNotEmpty(httpResponseResponse)&& ValueUtils.isNotEmpty(httpResponseResponse.getResponse())  ){
                        ArticleByTagApi.Bean  responseBean = httpResponseResponse.getResponse();

                        List <ArticleListItem> articleListItemList =  responseBean.getArticles();

                        if (ValueUtils.isListNotEmpty(articleListItemList)){
                            ArticleListItem currentArticleListItem = articleListItemList.get(0);

                            if (ValueUtils.isNotEmpty(currentArticleListItem)){

                                // The same flow for the HCG section: the article is cached under
                                // SP_ADVICE_PREGNANCY_GUIDANCE_HCG_TEST and is used by the next
                                // initHCGTestData before its own query returns.
                                Pai.getApplication().setAnalysisArticle(currentArticleListItem, Constants.SP_ADVICE_PREGNANCY_GUIDANCE_HCG_TEST);

                                hcgTestAnalysisArticleId = currentArticleListItem.getArticleId();

                                String articleTitle = currentArticleListItem.getTitle();
                                int   current_helpfulNum= currentArticleListItem.getHelpfulNum();
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                            ll_pregnancy_guidance_hcg_test_analysis_article.setVisibility(View.VISIBLE);
                                            tv_pregnancy_guidance_hcg_test_analysis_article.setText(articleTitle);


                                            if (current_helpfulNum > 0) {
                                                ll_pregnancy_guidance_hcg_test_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_hcg_test_analysis_helpful_num.setText(current_helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_pregnancy_guidance_hcg_test_analysis_helpful.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }else{
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            ll_pregnancy_guidance_hcg_test_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }

                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }


    /**
     * 怀孕指导的症状分析文章展示
     */
    private void getPregnancyGuidanceSymptomsAnalysisArticleByTag(String tag) throws Throwable {

        // 构建请求对象
        EasyHttpApiManager.getInstance().getArticleByTag(this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {


            @Override
            public void onFail(Exception e) {
                Timber.e("getPregnancyGuidanceSymptomsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {

                Timber.i("getPregnancyGuidanceSymptomsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> httpResponseResponse) {
                Timber.e("getPregnancyGuidanceSymptomsAnalysisArticleByTag  onSucceed");

                try{
                    if (ValueUtils.isNotEmpty(httpResponseResponse)&& ValueUtils.isNotEmpty(httpResponseResponse.getResponse())  ){
                        ArticleByTagApi.Bean  responseBean = httpResponseResponse.getResponse();

                        List <ArticleListItem> articleListItemList =  responseBean.getArticles();

                        if (ValueUtils.isListNotEmpty(articleListItemList)){
                            ArticleListItem currentArticleListItem = articleListItemList.get(0);

                            if (ValueUtils.isNotEmpty(currentArticleListItem)){


                                // The same flow for the symptom section: the article is cached
                                // under SP_ADVICE_PREGNANCY_GUIDANCE_SYMPTOMS. The symptom read
                                // icon still opens the fixed article 95, whatever is stored here.
                                Pai.getApplication().setAnalysisArticle(currentArticleListItem, Constants.SP_ADVICE_PREGNANCY_GUIDANCE_SYMPTOMS);

                                pregnancyGuidanceSymptomsAnalysisArticleId =  currentArticleListItem.getArticleId();

                                String articleTitle = currentArticleListItem.getTitle();
                                int   current_helpfulNum= currentArticleListItem.getHelpfulNum();
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                            ll_pregnancy_guidance_symptoms_analysis_article.setVisibility(View.VISIBLE);
                                            tv_pregnancy_guidance_symptoms_analysis_article.setText(articleTitle);


                                            if (current_helpfulNum > 0) {
                                                ll_pregnancy_guidance_symptoms_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_symptoms_analysis_helpful_num.setText(current_helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_pregnancy_guidance_symptoms_analysis_helpful.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }else{
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            ll_pregnancy_guidance_symptoms_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }

                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }


    /**
     * 解锁周期趋势
     */
    private void unlockCycleTrends(String tag){


        // Loads the rewarded ad with the loading dialog for the given unlock tag. A throw here is
        // swallowed without logging, and nothing is unlocked.
        try {
            loadRewardedAd(getMActivity(), true, tag);

        }catch (Throwable e){
        }

    }


    /**
     * Loads a rewarded ad and, once the user has earned the reward and closed it,
     * unlocks the guidance section named by {@code tag}.
     */
    private void loadRewardedAd(Activity activity, boolean isLoading, String tag) throws Throwable {
        // Resets the three ad flags for this attempt, so an earlier attempt's state does not carry
        // over into this one's callbacks.
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;
        isLoadSuccessRewardedAd = false;
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频",
                PregnancyGuidanceActivity.class.getName(), 1, "用户请求激励视频");
        // With isLoading set, the timeout message 10 is queued for adsLoadTime × 1000 ms (8000 ms
        // for a value of 8) and the loading dialog opens. If no fill ever arrives, the timeout is
        // what closes that dialog.
        if (isLoading) {
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);
            showLoading(activity, activity.getString(R.string.loading_ads_str));
        }
        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {

            // The listener captures tag and activity, so the closeAd of this attempt unlocks the
            // section that started it and shows the ad in this activity.
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                @Override
                public void fetchAdSuccess(String adUnitId, boolean isNewLoaded, boolean isPreloading, String priceType) {

                    hideLoading(false, null);
                    isRewardedVideoStarted = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频填充成功");

                    // Shows the ad only if the timeout has not fired and nothing was shown yet.
                    // Clearing the flag afterwards keeps a second fill from showing again.
                    if (isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示",
                                PregnancyGuidanceActivity.class.getName(), 1, "激励视频用户尝试展示");
                        AdManager.getInstance().
                                getRewardedAdManager().showRewardedVideo(activity);
                        isShowRewardedAd = false;
                    }
                    if (isNewLoaded) {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 " + PregnancyGuidanceActivity.this.getClass().getName());
                    } else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 " + PregnancyGuidanceActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String adUnitId, String error, boolean isPreloading, String priceType) {
                    // A failed fill only clears the flags and logs. The loading dialog stays until
                    // the timeout message closes it and opens the showAdsFlag dialog.
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频填充失败");
                }

                @Override
                public void showAdMobSuccess(String adUnitId, boolean isPreloading, String priceType) {

                    // Showing succeeded, so the loading dialog is closed in case it is still open.
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频展示成功");
                    hideLoading(false, null);
                }

                @Override
                public void onAdClicked(String adUnitId, boolean isPreloading, String priceType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频-用户点击广告");
                }

                @Override
                public void showAdMobError(String adUnitId, boolean isPreloading, String priceType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频展示失败");
                    // Queues the timeout message after two seconds. When the failed show started
                    // from fetchAdSuccess, isLoadSuccessRewardedAd is already true and that
                    // message returns at once.
                    mHandler.sendEmptyMessageDelayed(10, 2000L);
                }

                @Override
                public void closeAd(String adUnitId, boolean isPreloading, String priceType) {
                    hideLoading(false, null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频-点击关闭按钮");
                    // The section unlocks only when onUserEarnedReward ran before this close; the
                    // tag then picks which flag to set and which builder to rerun. A close without
                    // the reward opens the showAdsFlag dialog instead. Either way the reward flag
                    // is cleared and a PreloadingAdsEvent with this class name and 2 is posted.
                    if (isRewardedVideoStarted) {
                        if (tag.equals(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SEX)) {
                            Pai.getApplication().setUnlockPregnancyGuidanceSex(true);
                            try {
                                initSexData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else if (tag.equals(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST)) {
                            Pai.getApplication().setUnlockPregnancyGuidanceOvulationTest(true);
                            try {
                                initOvulationTestData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else if (tag.equals(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST)) {
                            Pai.getApplication().setUnlockPregnancyGuidanceHcgTest(true);
                            try {
                                initHCGTestData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else if (tag.equals(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS)) {
                            Pai.getApplication().setUnlockPregnancyGuidanceSymptoms(true);
                            try {
                                initPhysicalSymptomsData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else if (tag.equals(Constants.SP_UNLOCK_ADVICE_TODAY)) {
                            Pai.getApplication().setUnlockAdviceToday(true);
                            try {
                                initAdviceTodayData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    } else {
                        try {
                            showAdsFlag();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                    isRewardedVideoStarted = false;
                    try {
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(PregnancyGuidanceActivity.this.getClass().getName(), 2));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId, boolean isPreloading, String priceType) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String adUnitId, boolean isPreloading, String priceType) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                @Override
                public void onUserEarnedReward(String adUnitId, String reward, boolean isPreloading, String priceType) {
                    // The only place that sets the reward flag to true, which closeAd needs before
                    // it unlocks.
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频-用户获取奖励");
                }

                @Override
                public void onPaidEvent(String adUnitId, String priceType, Bundle bundle, boolean isPreloading, String adsPrice) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                }

            });
            // The listener is installed before the load is requested, so callbacks from this load
            // reach it.
            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H, 2, false);
        } catch (Throwable e) {
            // If installing the listener or loading throws, both flags are cleared and the loading
            // dialog closes through dismissDialog, with a listener that only logs the exception.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pregnancy_guidance;
    }

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent event) {

    }


}
