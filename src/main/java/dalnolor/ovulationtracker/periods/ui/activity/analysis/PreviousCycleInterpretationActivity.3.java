package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.HistoricalPeriodInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.ui.adapter.HistoricalPeriodAnalysisListAdapter;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * @description: 上个月经周期解读
 */
public class PreviousCycleInterpretationActivity extends AppActivity {

    private ImageView iv_default_historical_period_analysis;
    private LinearLayout ll_historical_period_analysis_add_cycle;
    private LinearLayout ll_historical_period_analysis_unlock;
    private LinearLayout ll_tv_historical_period_info;
    private TextView tv_historical_period_info;
    private ImageView iv_historical_period_analysis_unlock_ad;
    private RelativeLayout fl_historical_period_analysis_unlock_premium;
    private RecyclerView recyclerview_historical_period;
    private HistoricalPeriodAnalysisListAdapter historicalPeriodAnalysisListAdapter;
    private List<HistoricalPeriodInfo> historicalPeriodInfoList;
    private PeriodicReport periodicReport;
    private String title;
    private int fromCode;
    private String key;

    String language = "en";

    /**
     * 读文章
     */
    private ImageView iv_historical_period_analysis_read_article;
    /**
     * This default is used until a stored analysis article supplies its own id.
     */
    private int historicalPeriodAnalysisArticleId = 167;

    /**
     * 更多推荐文章
     */
    private LinearLayout ll_historical_period_analysis_analysis_article;
    private TextView tv_historical_period_analysis_analysis_article;

    /**
     * 有帮助
     */
    private LinearLayout ll_historical_period_analysis_analysis_helpful;
    private TextView tv_historical_period_analysis_analysis_helpful_num;

    /**
     * Any error from finish() is ignored.
     */
    private void exitPage() {
        try {
            finish();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void initData() {
        initLiveEventBus();
        getTitleBar().setLineVisible(false);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        periodicReport = (PeriodicReport) intent.getSerializableExtra("periodicReport");
        // fromCode is -1 when the caller passed no value.
        fromCode = intent.getIntExtra("fromCode", -1);
        // The title bar keeps its default title when no non-empty title was passed.
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }

        // If the lookup throws, language keeps its default of "en".
        try {
            language = AppTool.getLanguage();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // Message 21 is due after 30 ms, well before message 20 at 1000 ms.
        mHandler.sendEmptyMessageDelayed(20, 1000);
        mHandler.sendEmptyMessageDelayed(21, 30);

        // Each section is wrapped on its own, so a failure is logged and the sections after it
        // still run.
        try {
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

        // The interstitial is preloaded only for users without an effective subscription, and only
        // when ads are enabled for this chart key. Any failure here is ignored.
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
     * This builds one entry per leading period day from the passed report, then sets up the
     * horizontal list, the unlock views, the info text and the article views.
     */
    private void initHistoricalPeriodData() {
        //从周期报告获取经期信息
        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodicReport)) {
            periodObject = periodicReport.getPeriodObject();
        }
        getResources().getString(R.string.historical_period_info_str);
        // This stays 1 unless at least one collected period day has a record for module 2. It
        // decides whether the "not recorded" message or the recorded-flow message is shown below.
        int isNotPeriod = 1;
        String cycleSequence = "";
        if (ValueUtils.isNotEmpty(periodObject)) {

            historicalPeriodInfoList = new ArrayList<>();
            List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
            HistoricalPeriodInfo historicalPeriodInfo = new HistoricalPeriodInfo();
            int flowNum = 1;
            // Only the first unbroken run of period days at the start of calendarData is
            // collected. The scan stops at the first null item, at a day that is not a period day,
            // or at a day flagged as tomorrow. For example, days P,P,N,P give two entries.
            for (int i = 0; i < calendarData.size(); i++) {
                PeriodCalendarData item = calendarData.get(i);
                if (!ValueUtils.isNotEmpty(item)) {
                    break;
                }
                if (item.getIsDayOfPeriod() == 1 && item.getIsTomorrow() != 1) {
                    historicalPeriodInfo = new HistoricalPeriodInfo();
                    historicalPeriodInfo.setPeriodCalendarData(item);
                    // Each period day runs four lookups. Module 2 gives the flow level, 16 gives
                    // colorKey, 3 gives crampsKey and 17 gives clotsKey.
                    UserCalendarPageRecordModuleData recordDataHasByModuleKey2_2 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), item.getDay(), String.valueOf(2));
                    UserCalendarPageRecordModuleData recordDataHasByModuleKey2_3 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), item.getDay(), String.valueOf(16));
                    UserCalendarPageRecordModuleData recordDataHasByModuleKey2_4 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), item.getDay(), String.valueOf(3));
                    UserCalendarPageRecordModuleData recordDataHasByModuleKey2_5 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), item.getDay(), String.valueOf(17));
                    if (ValueUtils.isNotEmpty(recordDataHasByModuleKey2_2)) {
                        isNotPeriod = 0;
                        String moduleSelectedContent = recordDataHasByModuleKey2_2.getModuleSelectedContent();
                        Timber.d("initHistoricalPeriodData " + moduleSelectedContent);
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
                        // A day with no flow record counts as the lowest level, 1.
                        flowNum = 1;
                    }

                    historicalPeriodInfo.setFlowNum(flowNum);

                    String MODULAR_FLOW_CURRENT_CYCLE_str = "";
                    if (ValueUtils.isNotEmpty(recordDataHasByModuleKey2_3)) {
                        MODULAR_FLOW_CURRENT_CYCLE_str = recordDataHasByModuleKey2_3.getModuleSelectedContent();
                        Timber.d("initFlowCurrentCycleData " + MODULAR_FLOW_CURRENT_CYCLE_str);
                        if (MODULAR_FLOW_CURRENT_CYCLE_str.contains(",")) {
                            // Only the first comma-separated choice is kept, so "a,b" becomes "a".
                            // The crampsKey value at 213 keeps its whole list.
                            MODULAR_FLOW_CURRENT_CYCLE_str = MODULAR_FLOW_CURRENT_CYCLE_str.substring(0, MODULAR_FLOW_CURRENT_CYCLE_str.indexOf(","));
                        }
                    }
                    historicalPeriodInfo.setColorKey(MODULAR_FLOW_CURRENT_CYCLE_str);
                    String MODULAR_PAIN_str = "";
                    if (ValueUtils.isNotEmpty(recordDataHasByModuleKey2_4)) {
                        MODULAR_PAIN_str = recordDataHasByModuleKey2_4.getModuleSelectedContent();
                        Timber.d("initFlowCurrentCycleData " + MODULAR_PAIN_str);
                    }
                    historicalPeriodInfo.setCrampsKey(MODULAR_PAIN_str);
                    String MODULAR_PAIN_CURRENT_CYCLE_str = "";
                    if (ValueUtils.isNotEmpty(recordDataHasByModuleKey2_5)) {
                        MODULAR_PAIN_CURRENT_CYCLE_str = recordDataHasByModuleKey2_5.getModuleSelectedContent();
                        Timber.d("initFlowCurrentCycleData " + MODULAR_PAIN_CURRENT_CYCLE_str);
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


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_historical_period.setLayoutManager(layoutManager);
        // historicalPeriodInfoList stays null when the report has no period object, and it is
        // passed to the adapter as it is.
        historicalPeriodAnalysisListAdapter = new HistoricalPeriodAnalysisListAdapter(this, historicalPeriodInfoList);
        recyclerview_historical_period.setAdapter(historicalPeriodAnalysisListAdapter);


        //根据是否展示广告选择解锁图标
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_period")) {
            // The unlock icon shows the ad badge when ads unlock this analysis, and the VIP badge
            // otherwise.
            iv_historical_period_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_historical_period_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        // No flow was recorded on any collected day. This shows the generic info text, the
        // add-cycle prompt and the default image. The premium overlay is left as it is here, and
        // only the unlock row follows the unlock state.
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
                // This runs only once flow has been recorded. It toggles the premium overlay and
                // the unlock row together.
                updateUnlockHistoricalPeriod();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            String actualPeriodInfo = getString(R.string.historical_period_info_2_str);
            if (ValueUtils.isStrNotEmpty(cycleSequence)) {
                // This drops the trailing comma and puts the list in place of "|". For example
                // "38,41," becomes "38,41".
                actualPeriodInfo = actualPeriodInfo.replace("|", "" + cycleSequence.substring(0, cycleSequence.length() - 1));
            } else {
                // With no heaviest-flow day the info row is hidden, though its text is still set
                // below.
                ll_tv_historical_period_info.setVisibility(View.GONE);
            }
            tv_historical_period_info.setText(actualPeriodInfo);
        }

        //历史周期 - 读文章
        try {
            updateLOOKAnalysisArticle(iv_historical_period_analysis_read_article, "iv_historical_period_analysis_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //历史周期 - 更多推荐文章
        try {
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_HISTORICAL_PERIOD_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_historical_period_analysis_analysis_article.setVisibility(View.VISIBLE);
                // The fetched article's id replaces the default 167.
                historicalPeriodAnalysisArticleId = articleListItem.getArticleId();
                String title = articleListItem.getTitle();
                tv_historical_period_analysis_analysis_article.setText(title);

                int helpfulNum = articleListItem.getHelpfulNum();
                // The helpful count is shown only when it is positive. A count of 0 hides the row.
                if (helpfulNum > 0) {
                    ll_historical_period_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_historical_period_analysis_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_historical_period_analysis_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                // With no stored analysis article, the recommended-article block is hidden.
                ll_historical_period_analysis_analysis_article.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //历史周期 - 根据标签获取文章
        try {
            // Tags are passed as one comma-separated string.
            getHistoricalPeriodAnalysisArticleByTag("menstrual_emotions,menstrual_cycle");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Both unlock views always share the same visibility. Both are hidden once the historical
     * period is unlocked, and both are shown otherwise.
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

}
