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

/**
 * Screen of pregnancy guidance sections. The view fields are grouped per section (advice today,
 * sex, ovulation test, HCG test, symptoms), and each section has article, helpful-count, add-cycle
 * and unlock views. Loading, subscription and ad updates arrive as message codes on mHandler.
 */
public class PregnancyGuidanceActivity extends AppActivity {

    private LinearLayout ll_unlock_all_analysis;
    private LinearLayout ll_symptom;
    private LinearLayout ll_sexuality_and_libido;
    private LinearLayout ll_ovulation_test;
    private LinearLayout ll_pregnancy_test;
    private LinearLayout ll_body_temperature;
    private LinearLayout ll_vaginal_discharge;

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

    private RecyclerView recyclerview_pregnancy_guidance_ovulation_test;
    private TextView tv_pregnancy_guidance_ovulation_test_start_time;
    private TextView tv_pregnancy_guidance_ovulation_test_start_end;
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

    private RecyclerView recyclerview_pregnancy_guidance_hcg_test;
    private TextView tv_pregnancy_guidance_hcg_test_start_time;
    private TextView tv_pregnancy_guidance_hcg_test_advise;
    private ImageView iv_pregnancy_guidance_hcg_test_read_article;
    private LinearLayout ll_pregnancy_guidance_hcg_test_analysis_article;
    private TextView tv_pregnancy_guidance_hcg_test_analysis_article;
    private LinearLayout ll_pregnancy_guidance_hcg_test_analysis_helpful;
    private TextView tv_pregnancy_guidance_hcg_test_analysis_helpful_num;
    private LinearLayout ll_pregnancy_guidance_hcg_test_add_cycle;
    private ImageView iv_default_pregnancy_guidance_hcg_test;
    private ImageView iv_pregnancy_guidance_hcg_test_unlock_ad;
    private LinearLayout ll_pregnancy_guidance_hcg_test_unlock;
    private RelativeLayout fl_pregnancy_guidance_hcg_test_unlock_premium;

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
    private String title;
    private String key;

    private LoadingAdsDialog loadingAdsDialog;

    private BaseMsgDialog baseMsgDialogAds;

    private int fromCode;
    private int adviceTodayAnalysisArticleId = 257;
    private PeriodCalendarData predictOvulationDay = null;
    private PeriodCalendarData ovulationTestStripOvulationData = null;
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null;//白带解读显示的排卵日
    private PeriodCalendarData bodyTemperatureOvulationDay = null;
    private int pregnancyGuidanceSexAnalysisArticleId = 244;
    private List<OvulationTestStripInfo> ovulationTestStripInfoList = null;
    private PeriodCalendarData oneStrongPositiveOvulationData = null;//出现一条强阳结果后测得的排卵日
    private int ovulationTestAnalysisArticleId = 259;
    private int hcgTestAnalysisArticleId = 260;
    private int pregnancyGuidanceSymptomsAnalysisArticleId = 95;
    private List<PregnancyGuidanceSex> pregnancyGuidanceSexList;
    private List<HCGTestLog> hcgTestLogList;//孕检试纸检测数据
    private List<PregnancyGuidanceSymptoms> pregnancyGuidanceSymptomsList;//孕期症状数据
    private boolean isRewardedVideoStarted = false;
    /**
     * This starts true, and case 10 sets it to false once the rewarded ad has not loaded in time.
     */
    public boolean isShowRewardedAd = true;
    /**
     * Case 10 checks this flag. When it is true, the timeout does nothing.
     */
    public boolean isLoadSuccessRewardedAd = false;

    @Override
    protected void initView() {

        // findViewById returns null when the id is not in the current content view, so each field
        // here depends on that layout containing the id.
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


        // This runs after every findViewById above, so all view fields are already assigned when
        // it is called.
        initEvent();
    }

    /**
     * Created with no Looper, so it binds to the Looper of the thread that builds the activity,
     * which is the main thread. Every case below therefore runs on the UI thread and may touch
     * views directly.
     */
    private Handler mHandler = new Handler() {
        // Overriding dispatchMessage instead of handleMessage means Runnables given to post() and
        // any Handler.Callback are never run by this handler. Only the msg.what codes below have
        // an effect.
        @Override
        public void dispatchMessage(Message msg) {
            // The outer catch logs any Throwable, so no message code can crash the main loop.
            // Cases 1 and 10 also catch per step so they can carry on after a partial failure.
            try {
                switch (msg.what) {
                    case 1://更新订阅状态
                        //通知阅读
                        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                        // The article status event has already been posted by now. A failure
                        // reading the subscription state only skips updateVipData and is logged.
                        try {
                            boolean vipCheckStatus = Pai.getApplication().isEffectiveSubscription();
                            updateVipData(vipCheckStatus);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 21://更新firebase数据
                        Pai.getApplication().getFirebaseRemoteConfig(PregnancyGuidanceActivity.this);
                        break;
                    case 20://更新Firebase事件打点
                        // Errors from this call are dropped without logging.
                        try {
                            updateFirebaseEvent();
                        } catch (Throwable e) {
                        }
                        break;
                    case 6://显示加载动画
                        showLoading(PregnancyGuidanceActivity.this, getString(R.string.loading_data_str));
                        break;
                    case 5://隐藏加载动画
                        // An empty listener is passed, so the end of the dialog's countdown
                        // triggers nothing on this screen.
                        hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                            @Override
                            public void finishDownTimerDismissDialog() {

                            }
                        });
                        break;
                    // This is the timeout path for the rewarded ad. When the ad has already
                    // loaded, it returns at once and leaves the flags and the listener untouched.
                    case 10://激励广告未加载成功时放弃展示
                        if (isLoadSuccessRewardedAd) {
                            return;
                        }
                        // This is cleared before the listener is removed, so a load that finishes
                        // after this point is not shown.
                        isShowRewardedAd = false;
                        // Each step below has its own try, so one failing call does not stop the
                        // remaining ones.
                        try {
                            AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                        } catch (Throwable e) {

                        }
                        try {
                            // Detaching the listener stops later rewarded-ad callbacks from
                            // reaching this screen.
                            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // If hideLoading throws, showAdsFlag is skipped and only the outer
                            // catch logs. A failure in showAdsFlag alone is logged by the inner
                            // catch.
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


}
