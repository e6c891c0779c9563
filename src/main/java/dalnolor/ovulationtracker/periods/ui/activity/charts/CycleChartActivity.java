/*
 * Shows past menstrual cycles as chart rows, with the average cycle length, one recommended
 * article and, for users without an active subscription, an interstitial ad when they leave with
 * the back arrow. initView looks up the views, attaches the list adapter and wires the click
 * handlers through initEvent. initData reads the intent extras, builds the rows in setData,
 * requests the article, sends a page-view event and may preload an ad. setData turns each stored
 * PeriodObject into a PeriodicReport that holds formatted dates and percentage positions for the
 * bars, and averages cycle length over every cycle except the current one. The ad flag fields are
 * shared by the listener callbacks in loadInterstitialAdSynchronization, and the page closes when
 * an ad is closed or fails to show, or when an activity result event arrives.
 */
package dalnolor.ovulationtracker.periods.ui.activity.charts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.CycleChartListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.UnlockMethodDialog;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

// 历史周期解读
public class CycleChartActivity extends AppActivity {
    // 月经周期/生理周期标题
    private AppCompatTextView tv_cycle_title;
    // 经期标题
    private AppCompatTextView tv_period_title;

    // 平均周期提示
    private AppCompatTextView tv_periods_and_cycles_flag;
    // list
    private ListViewInScrollView grid_view;
    // 标题
    private String title = "";
    /**
     * Chart key read from the intent; initData passes it to isChartsShowAdsByChartsKey to decide
     * whether an interstitial ad is preloaded.
     */
    private String key;
    // 图表类型
    private int type = 1;
    // 历史周期数据
    private List<PeriodicReport> periodicReportList;
    /**
     * setData replaces periodicReportList with a new list instead of filling the one this adapter
     * was built with, so the rows reach the adapter through setmDatas.
     */
    private CycleChartListAdapter cycleChartListAdapter;
    // 周期最上面数据
    private RelativeLayout rl_top;
    /**
     * Button that returns to the caller with a result asking to record a period; its handler is
     * set in initEvent.
     */
    private AppCompatTextView tv_add_record;
    // 推荐文章id
    private int recommendedArticleId = 0;
    /**
     * First article from the tag request. It is assigned only in onSucceed, and the article click
     * handler does nothing while it is empty.
     */
    private ArticleListItem articleListItem;
    // 推荐文章标题
    private LinearLayout ll_recommended_article;
    private TextView tv_recommended_article;
    // 推荐文章点赞
    private LinearLayout ll__helpful;
    /**
     * Shows the helpful count; it is visible only when the count is above zero.
     */
    private TextView tv_helpful_num;
    // 分析报告
    private AppCompatTextView tv_send;

    // 标签 - 周期
    private String tag = "";
    // 解锁方式弹窗
    private UnlockMethodDialog.Builder unlockMethodDialog;
    // 是否完成激励
    private boolean isRewardedVideoStarted = false;
    // 是否展示激励广告
    public boolean isShowRewardedAd = true;
    /**
     * Set to true only in showAdMobSuccess, and set back to false when the ad is closed or fails
     * to show.
     */
    private boolean checkLinkAdShowSuccess=false;
    // 是否展示插屏广告
    private boolean isShowInterstitialAd = false;
    /**
     * Set to false when an ad fails to load, fails to show, is shown or is closed, and when
     * setting up the listener throws; fetchAdSuccess leaves it unchanged.
     */
    public boolean isLoadingAd = false;
    // 来源
    private int fromCode;

    @Override
    protected void initView() {
        // Every view is looked up before initEvent runs, because initEvent calls setters on these
        // fields.
        grid_view = findViewById(R.id.grid_view);
        tv_cycle_title = findViewById(R.id.tv_cycle_title);
        tv_period_title = findViewById(R.id.tv_period_title);
        rl_top = findViewById(R.id.rl_top);
        tv_periods_and_cycles_flag = findViewById(R.id.tv_periods_and_cycles_flag);
        tv_add_record = findViewById(R.id.tv_add_record);
        ll_recommended_article = findViewById(R.id.ll_recommended_article);
        tv_recommended_article = findViewById(R.id.tv_recommended_article);
        ll__helpful = findViewById(R.id.ll__helpful);
        tv_helpful_num = findViewById(R.id.tv_helpful_num);
        tv_send = findViewById(R.id.tv_send);
        cycleChartListAdapter = new CycleChartListAdapter(this, periodicReportList, R.layout.layout_cycle_chart_list_item);
        grid_view.setAdapter(cycleChartListAdapter);
        initEvent();
    }


    // 点击事件
    private void initEvent() {
        // 标题栏返回键
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // Back arrow: without an active subscription the page is not closed here. The ad
                // flow starts instead, and its callbacks call exitPage once the ad is closed or
                // fails to show.
                if (!Pai.getApplication().isEffectiveSubscription()) {
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                } else {
                    // Subscribers leave at once, with no ad.
                    exitPage();
                }
            }
        });
        // 分析报告
        tv_send.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The analytics call has its own try, so a failure there cannot stop the
                // navigation that follows.
                try {
                    Pai.getApplication().updateFirebaseEvent("chart_page_g01_g03",
                            "chart_page_g01_g03", "图表-历史周期解读-分析报告",
                            CycleChartActivity.class.getName(), 1, "图表-历史周期解读-分析报告");
                }catch (Throwable tw){}
                try {
                    // 跳转周期趋势页面
                    ActivityOperateManager.getInstance().startMenstrualCycleTrendActivity(CycleChartActivity.this,
                            getResources().getString(R.string.menstrual_cycle_trends_str)
                            , 1, "tab_analysis_page_g02");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        // 跳转到推荐文章
        ll_recommended_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("chart_page_g01_g01",
                            "chart_page_g01_g01", "图表-历史周期解读-标签-文章",
                            CycleChartActivity.class.getName(), 1, "图表-历史周期解读-标签-文章");
                }catch (Throwable tw){}
                // Without a loaded article the click is ignored, so nothing is opened or reported
                // before the tag request has succeeded.
                if (ValueUtils.isNotEmpty(articleListItem)) {
                    try {
                        // Opens the recommended list with the article's title and id, the joined
                        // tag string and fromCode.
                        ActivityOperateManager.getInstance().startRecommendedArticleListActivity(CycleChartActivity.this,
                                articleListItem.getTitle(), articleListItem.getArticleId(), tag, fromCode);
                    } catch (Throwable throwable) {
                    }
                    // 文章 - 点击上报
                    try {
                        // recommendedArticleId is set together with articleListItem in onSucceed,
                        // so the report names the article that was just opened.
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,
                                recommendedArticleId, fromCode));
                    } catch (Throwable throwable) {
                    }
                }
            }
        });
        // 跳转到知识库文章
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("chart_page_g01_g02",
                            "chart_page_g01_g02", "图表-历史周期解读-固定文章",
                            CycleChartActivity.class.getName(), 1, "图表-历史周期解读-固定文章");
                }catch (Throwable tw){}
                try {
                    // Always opens the article with the fixed id 166, whatever the recommended
                    // article is; the report below sends the same id.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CycleChartActivity.this, "",
                            166, true, true,2);
                } catch (Throwable throwable) {
                }
                //  上报
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,
                            166, fromCode));
                } catch (Throwable throwable) {
                }
            }
        });
        // 记录周期
        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Builds the result that asks the caller to open tab index 1 with task type 1.
                Intent intent = new Intent();
                intent.putExtra("tabPageIndex", 1);
                intent.putExtra("taskType", 1);
                // Stores the in-period calendar key on the application object before the result is
                // set and the page finishes.
                Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                // Result code 1 carries the intent above back to the caller.
                setActivityResult(1, intent);
                exitPage();
            }
        });

        // 月经周期/生理周期点击器
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes periodicReportList directly, which lines up with the rows
                // because setData hands the adapter that same list. The guard skips clicks when no
                // rows were built.
                if (ValueUtils.isListNotEmpty(periodicReportList)) {
                    PeriodicReport periodicReport = periodicReportList.get(position);
                    // The current cycle opens the current-cycle interpretation. Any other cycle
                    // opens the previous-cycle page and is passed its report object.
                    if (periodicReport.isCurrentCycle()) {
                        Pai.getApplication().updateFirebaseEvent("chart_page_g01_g04",
                                "chart_page_g01_g04", "历史周期解读-当前周期解读",
                                CycleChartActivity.class.getName(), 1, "历史周期解读-当前周期解读");
                        try {
                            ActivityOperateManager.getInstance().startCurrentCycleInterpretationActivity(getActivity(), getResources().getString(R.string.analysis_current_cycle_str), 1, "tab_analysis_page_g01");
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(throwable));
                        }
                    } else {
                        Pai.getApplication().updateFirebaseEvent("chart_page_g01_g05",
                                "chart_page_g01_g05", "历史周期解读",
                                CycleChartActivity.class.getName(), 1, "历史周期解读");
                        try {
                            ActivityOperateManager.getInstance().startPreviousCycleInterpretationActivity(getActivity(), getResources().getString(R.string.analysis_history_cycle_str), 1, "tab_analysis_page_g16", periodicReport);
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(throwable));
                        }
                    }

                }

            }
        });
    }

    @Override
    protected void initData() {
        // Registers the observer that closes the page on a result event before any other setup
        // step runs.
        initLiveEventBus();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        // type is 1 when the extra is missing; setData passes it to the adapter and uses it to
        // choose which title is highlighted.
        type = intent.getIntExtra("type", 1);
        getTitleBar().setTitle(title);
        // fromCode is fixed at 8. It is appended to the page-view event name, giving
        // chart_page_g01_f08, and is sent with article reports and list navigation.
        fromCode = 8;
        // One comma-joined string is used both for the article request and when opening the
        // recommended list.
        tag = "menstrual_cycle,regular_menstrual_cycle,irregular_menstrual_cycle,menstrual_cycle,delayed_menstruation";
        Timber.d("周期 " + type);
        // Each step has its own try, so a failure while building the list does not block the
        // article request, the analytics or the ad preload.
        try {
            setData();
        } catch (Throwable throwable) {
        }
        try {
            getRecommendedArticleByTag(tag);
        } catch (Throwable throwable) {
        }
        try {
            String pv = "chart_page_g01_f0" + fromCode;
            Pai.getApplication().updateFirebaseEvent(pv, pv, "图表-历史周期解读", CycleChartActivity.class.getName(), 1, "图表-历史周期解读");
        } catch (Throwable e) {
        }
        try {
            // The ad is preloaded only for users without an active subscription whose chart key
            // allows ads; the same subscription check decides on back press whether the ad is
            // shown.
            if (!Pai.getApplication().isEffectiveSubscription() &&
                    Pai.getApplication().isChartsShowAdsByChartsKey(key)) {
                Timber.e("进入播放页面，预加载插页");
                Pai.getApplication().preloadingInterstitialAd(this.getClass().getName());
            }

        } catch (Throwable e) {

        }
        // 关闭分析tab小红点
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g10", 0);
    }

    // 监听页面结果事件
    private void initLiveEventBus() {
        // 收到事件后关闭页面
        LiveEventBus.get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class).observe(this, new Observer<ActivityResultEvent>() {
            @Override
            public void onChanged(ActivityResultEvent event) {
                try {
                    // Any non-empty event finishes this page, whatever it holds. The observer is
                    // tied to this activity's lifecycle through observe(this, ...).
                    if (ValueUtils.isNotEmpty(event)) {
                        finish();
                    }
                } catch (Throwable tw) {
                }
            }
        });

    }

    // 设置图表数据
    private void setData() throws Throwable {
        // 图表类型
        cycleChartListAdapter.setType(type);
        // 默认周期长度
        int defaultCycleLength = Pai.getApplication().getDefaultCycleLength();
        // 月份名称
        String[] englishArray = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        try {
            AppTool.getLanguage();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // 年月日格式
        String dates = getString(R.string.year_mont_day_str);

        // 获取所有数据
        List<PeriodObject> periodObjectList = Pai.getApplication().getHistoricalCycle();
        // With history the top area is shown and the rows and average are built; with none the top
        // area is hidden and a no-data prompt is shown.
        if (ValueUtils.isListNotEmpty(periodObjectList)) {
            Pai.getApplication().setWhetherEvaluate(true);
            // 有数据就显示列表
            rl_top.setVisibility(View.VISIBLE);
            // A new list is made on every call, which is why the adapter has to be given it again
            // below.
            periodicReportList = new ArrayList<>();
            int cycleLength = 0;
            int menstrualLength = 0;
            // 周期计数器
            int cycleCount = 0;
            // 获取当前日期格式化成时间戳
            long cycleCode = DateTool.getToDayTime();
            // 根据日期获取今天所在周期的数据
            PeriodCalendarData currentCyclePeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(cycleCode);
            // 倒叙遍历
            for (int i = periodObjectList.size() - 1; i >= 0; i--) {
                // Iterates from the last stored cycle to the first, so periodicReportList and the
                // rows on screen run in reverse of getHistoricalCycle's order.
                PeriodObject periodObject = periodObjectList.get(i);
                // 可能是当前周期：先判断长度，再判断是否为延迟经期
                List<PeriodCalendarData> periodCalendarDataListCache = periodObject.getCalendarData();
                // 判断天数是否不超过默认周期长度
                if (ValueUtils.isListNotEmpty(periodCalendarDataListCache)
                        && periodCalendarDataListCache.size() <= Pai.getApplication().getDefaultCycleLength()) {
                    // 取周期最后一天，is_period_extension=1 代表是延迟经期
                    PeriodCalendarData periodCalendarDataCache = periodCalendarDataListCache.get(periodCalendarDataListCache.size() - 1);
                    // 不是延迟经期且与今天所在周期相同
                    if (ValueUtils.isNotEmpty(periodCalendarDataCache) && periodCalendarDataCache.getIsPeriodExtension() != 1
                            && ValueUtils.isNotEmpty(currentCyclePeriodCalendarData)
                            && currentCyclePeriodCalendarData.getCycleCode() == periodObject.getCode()) {
                        // Marked current only when the cycle has no more calendar days than the
                        // default cycle length, its last day is not a period extension, today
                        // falls in a known cycle, and that cycle's code equals this object's code.
                        periodObject.setCurrentCycle(true);
                    }
                }
                // 非当前周期计入平均值
                if (!periodObject.isCurrentCycle()) {
                    // The current cycle is still running, so its lengths stay out of the totals.
                    // Example: cycles of 28, 30 and 31 days plus a current one give cycleLength
                    // 89, and cycleCount 3.
                    cycleLength += periodObject.getCycleLength();
                    menstrualLength += periodObject.getMenstrualLength();
                    cycleCount++;
                }
                // 实例化数据
                PeriodicReport periodicReport = new PeriodicReport();
                // 对象
                periodicReport.setPeriodObject(periodObject);
                // 周期长度
                periodicReport.setCycleLength(periodObject.getCycleLength());
                // 经期长度
                periodicReport.setMenstrualLength(periodObject.getMenstrualLength());
                // 周期开始的年月日
                periodicReport.setStartDateYear(periodObject.getCurrentCycleStartDateYear());
                periodicReport.setStartDateMonth(periodObject.getCurrentCycleStartDateMonth());
                periodicReport.setStartDateDays(periodObject.getCurrentCycleStartDateDays());
                // 周期结束的年月日
                periodicReport.setEndDateYear(periodObject.getCurrentCycleEndDateYear());
                periodicReport.setEndDateMonth(periodObject.getCurrentCycleEndDateMonth());
                periodicReport.setEndDateDays(periodObject.getCurrentCycleEndDateDays());
                periodicReport.setCurrentCycle(periodObject.isCurrentCycle());
                // 经期结束的年月日
                periodicReport.setPeriodEndDateYear(periodObject.getPeriodEndDateYear());
                periodicReport.setPeriodEndDateMonth(periodObject.getPeriodEndDateMonth());
                periodicReport.setPeriodEndDateDays(periodObject.getPeriodEndDateDays());
                periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());
                // 替换日期格式中的 |(月)、@(日)、%(年)
                if (ValueUtils.isNotEmpty(englishArray)) {
                    // Each date starts from the same format string. Month numbers are taken as
                    // 1-based, so month 3 uses englishArray[2] in place of the | sign.
                    String startDate = dates.replace("|", englishArray[periodicReport.getStartDateMonth() - 1]);
                    String endDate = dates.replace("|", englishArray[periodicReport.getEndDateMonth() - 1]);
                    String periodEndDate = dates.replace("|", englishArray[periodicReport.getPeriodEndDateMonth() - 1]);
                    startDate = startDate.replace("@", periodicReport.getStartDateDays() + "");
                    endDate = endDate.replace("@", periodicReport.getEndDateDays() + "");
                    periodEndDate = periodEndDate.replace("@", periodicReport.getPeriodEndDateDays() + "");

                    // The year replaces the % sign last; the three dates are built the same way.
                    startDate = startDate.replace("%", periodicReport.getStartDateYear() + "");
                    endDate = endDate.replace("%", periodicReport.getEndDateYear() + "");
                    periodEndDate = periodEndDate.replace("%", +periodicReport.getPeriodEndDateYear() + "");
                    // 对象
                    periodicReport.setStartDate(startDate);
                    periodicReport.setEndDate(endDate);
                    periodicReport.setPeriodEndDate(periodEndDate);
                }
                // 图表部分数据 开始位置/比例
                int dayNumber = periodObject.getPeriodLastDayDateNum();
                int days = periodObject.getOvulationDaySerialNum();
                int ovulationStart = periodObject.getOvulationStartDateNum();
                int ovulationEnd = periodObject.getOvulationEndDateNum();
                // The scale uses the larger of the constant maximum and this cycle's length, so a
                // longer cycle makes each day narrower instead of running past 100.
                int maxLength = Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MAX;
                if (periodObject.getCycleLength() > maxLength) {
                    maxLength = periodObject.getCycleLength();
                }
                // Example: if a 50-day cycle exceeds the maximum, maxLength is 50 and ds is 2.0,
                // so a period whose last day is day 5 ends at 10.
                if (maxLength > 0) {
                    // 每天所占比例
                    float ds = 100.0F / maxLength;
                    // 周期
                    periodicReport.setCycleStartLocation(0);
                    // The cycle bar is scaled against the constant maximum, not maxLength, and its
                    // length is capped at that maximum, so any cycle at or above the maximum ends
                    // at exactly 100.
                    periodicReport.setCycleEndLocation((float) 100 / Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MAX * (periodObject.getCycleLength() > Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MAX ? Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MAX : periodObject.getCycleLength()));
                    // 经期的
                    if (dayNumber > 0) {
                        // The period bar is set only when a last period day is known; otherwise
                        // its positions are left unset.
                        periodicReport.setPeriodStartLocation(0);
                        // 经期结束位置 = 天数 * 比例
                        periodicReport.setPeriodEndLocation(dayNumber * ds);
                    }
                    // 排卵期
                    if (ovulationStart > 0 && ovulationEnd > 0
                            && ovulationStart > dayNumber && ovulationEnd > dayNumber) {
                        // 排卵期位置 = 天数 * 比例
                        periodicReport.setOvulationStartLocation(ovulationStart * ds);
                        // The fertile window is drawn only when both ends are positive and come
                        // after the last period day.
                        periodicReport.setOvulationEndLocation(ovulationEnd * ds);
                        // 排卵日须在经期之后
                        if (days > 0 && days > dayNumber) {
                            // The ovulation-day marker is one percentage unit wide. Example: day
                            // 14 with ds 2.0 spans 28 to 29. It needs the fertile window above to
                            // be drawn as well.
                            periodicReport.setOvulationDayStartLocation(ds * periodicReport.getOvulationDaySerialNum());
                            periodicReport.setOvulationDayEndLocation(periodicReport.getOvulationDayStartLocation() + 1);
                        }
                    }
                }
                // Every cycle is added, including those whose chart positions were left unset.
                periodicReportList.add(periodicReport);
            }
            // 平均周期
            int cycles = defaultCycleLength;
            if (cycleLength > 0) {
                // Integer division, so 89 days over 3 cycles gives 29. cycleLength is positive
                // only after at least one cycle was counted, so cycleCount is not zero here.
                cycles = cycleLength / cycleCount;
            }
            // 平均经期
            int menstrual = 0;
            // Guarded by the same cycleLength test, so cycleCount is again not zero when it
            // divides.
            if (cycleLength > 0) {
                menstrual = menstrualLength / cycleCount;
            }
            // 显示平均周期
            String text = getString(R.string.cycles_flag_str).replace("|", cycles + "");
            tv_periods_and_cycles_flag.setText(text);
        } else {
            // 无数据界面
            Pai.getApplication().setWhetherEvaluate(false);
            rl_top.setVisibility(View.GONE);
            tv_periods_and_cycles_flag.setText(getResources().getString(R.string.no_data_prompt_for_the_cycle_period));
        }
        // 刷新数据
        try {
            // Hands the rebuilt list to the adapter and redraws the rows.
            cycleChartListAdapter.setmDatas(periodicReportList);
            cycleChartListAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
        }
        // Type 1 shows the period title in black and the cycle title in grey; any other type
        // reverses the two colours.
        if (type == 1) {
            tv_period_title.setTextColor(getResources().getColor(R.color.black));
            tv_cycle_title.setTextColor(getResources().getColor(R.color._AFAFAF));
        } else {
            tv_period_title.setTextColor(getResources().getColor(R.color._AFAFAF));
            tv_cycle_title.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cycle_chart;
    }


    /**
     * @param tag 通过标签获取推荐文章列表,如果不为空就取第一篇显示
     */
    private void getRecommendedArticleByTag(String tag) throws Throwable {
        // The callbacks only log on start and on failure, so when the request fails the article
        // row keeps its current visibility.
        EasyHttpApiManager.getInstance().getArticleByTag(CycleChartActivity.this
                , new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(CycleChartActivity.this) {
                    @Override
                    public void onFail(Exception e) {
                        Timber.e("getRecommendedArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
                    }

                    @Override
                    public void onStart(Call call) {
                        Timber.i("getRecommendedArticleByTag onStart");
                    }

                    @Override
                    public void onSucceed(HttpResponse<ArticleByTagApi.Bean> responseBeanCommonResponse) {
                        Timber.e("getRecommendedArticleByTag  onSucceed");
                        // 数据不为空就添加
                        try {
                            // Checks the response and its body before reading the article list. An
                            // empty list changes nothing.
                            if (ValueUtils.isNotEmpty(responseBeanCommonResponse)
                                    && ValueUtils.isNotEmpty(responseBeanCommonResponse.getResponse())) {
                                List<ArticleListItem> articleList = responseBeanCommonResponse.getResponse().getArticles();
                                if (ValueUtils.isListNotEmpty(articleList)) {
                                    // 取第一篇
                                    articleListItem = articleList.get(0);
                                    // Only the first article is used. It is assigned before this
                                    // check, so an empty first entry leaves articleListItem empty
                                    // and hides the row.
                                    if (ValueUtils.isNotEmpty(articleListItem)) {
                                        // Stores the article on the application object under the
                                        // analysis-article key.
                                        Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);
                                        recommendedArticleId = articleListItem.getArticleId();
                                        String articleTitle = articleListItem.getTitle();
                                        int helpfulNum = articleListItem.getHelpfulNum();
                                        // The view updates are posted to a Handler created on the
                                        // callback's thread, so they run on that thread's looper
                                        // after this callback returns.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_recommended_article.setVisibility(View.VISIBLE);
                                                tv_recommended_article.setText(articleTitle);
                                                // A count of 3 shows "3 " followed by the helpful
                                                // string; zero or below hides the count row.
                                                if (helpfulNum > 0) {
                                                    ll__helpful.setVisibility(View.VISIBLE);
                                                    tv_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                                } else {
                                                    ll__helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    } else {
                                        // Hides the article row when the first entry is empty.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_recommended_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                        }
                    }
                }, tag);
    }


    /**
     * 加载插页广告
     */
    private void loadInterstitialAdSynchronization() {
        // Sends a request event, installs a listener whose callbacks drive the page exit, then
        // tries to show the ad at once.
        Timber.d("  InterstitialAd  加载插屏广告 ");
        try {
            // 埋点
            Pai.getApplication().updateFirebaseEvent("interstitial_req",
                    "interstitial_req", "用户请求插页广告"
                    , CycleChartActivity.class.getName(), 1, "用户请求插页广告");
            // 先清除回调
            try {
                // Clearing has its own try, so a failure here does not stop the new listener from
                // being set.
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable k) {
            }

            AdManager.getInstance().getInterstitialAdManager()
                    .setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                        @Override
                        public void closeAd(String adScene, String adId) {
                            // A closed ad clears all three flags before the page leaves.
                            isShowInterstitialAd = false;
                            isLoadingAd = false;
                            checkLinkAdShowSuccess=false;
                            Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                            // 埋点
                            Pai.getApplication().updateFirebaseEvent("interstitial_closure",
                                    "interstitial_closure", "插页广告-点击关闭按钮",
                                    CycleChartActivity.class.getName(), 1, "插页广告-点击关闭按钮");
                            // Posts a preloading event with this class name and 1 so another ad
                            // can be loaded, then exits. Each step has its own try, so a failed
                            // post still lets the page exit.
                            try {
                                // 重新加载广告
                                LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(CycleChartActivity.this.getClass().getName()
                                        , 1));
                            } catch (Throwable e) {

                            }
                            try {
                                exitPage();
                            } catch (Throwable h) {
                            }
                        }

                        @Override
                        public void fetchAdSuccess(String adScene, boolean isNewLoad, boolean isPreload, String adId) {
                            // A successful fetch only clears the show flag and logs the event; it
                            // does not exit or clear isLoadingAd.
                            Timber.d("  InterstitialAd  fetchAdSuccess 拉取成功  " + adScene + " isNewLoad " + isNewLoad);
                            isShowInterstitialAd = false;
                            // 埋点
                            Pai.getApplication().updateFirebaseEvent("interstitial_req_success",
                                    "interstitial_req_success", "插页广告填充成功"
                                    , CycleChartActivity.class.getName(), 1, "插页广告填充成功");
                        }

                        @Override
                        public void fetchAdError(String adScene, String errorMsg, boolean isNewLoad, String adId) {
                            // Unlike a show error, a fetch error does not call exitPage, so the
                            // page stays open.
                            isShowInterstitialAd = false;
                            Timber.d("  InterstitialAd  fetchAdError 拉取失败  " + adScene);
                            isLoadingAd = false;
                            // 埋点
                            Pai.getApplication().updateFirebaseEvent("interstitial_req_fail",
                                    "interstitial_req_fail", "插页广告填充失败"
                                    , CycleChartActivity.class.getName(), 1, "插页广告填充失败");
                        }

                        @Override
                        public void showAdMobSuccess(String adScene, String adId) {
                            isShowInterstitialAd = false;
                            // Records one interstitial shown and its time on the application
                            // object. The page stays open until closeAd.
                            checkLinkAdShowSuccess = true;
                            isLoadingAd = false;
                            Timber.d("  InterstitialAd  showAdMobSuccess 展示成功  " + adScene);
                            // 埋点
                            Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                            Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                            Pai.getApplication().updateFirebaseEvent("interstitial_show_success",
                                    "interstitial_show_success", "插页广告展示成功"
                                    , CycleChartActivity.class.getName(), 1, "插页广告展示成功");

                        }

                        @Override
                        public void showAdMobError(String adScene, String adId) {
                            // A failed show clears the flags and exits, so the back press still
                            // leaves the page.
                            isLoadingAd = false;
                            isShowInterstitialAd = false;
                            checkLinkAdShowSuccess=false;
                            Timber.d("  InterstitialAd  showAdMobError 展示失败 " + adScene);
                            // 埋点
                            Pai.getApplication().updateFirebaseEvent("interstitial_show_fail",
                                    "interstitial_show_fail", "插页广告展示失败"
                                    , CycleChartActivity.class.getName(), 1, "插页广告展示失败");
                            try {
                                exitPage();
                            } catch (Throwable h) {
                            }
                        }

                        @Override
                        public void onAdClicked(String adScene, String adId) {

                        }

                        @Override
                        public void onPaidEvent(String adPlatform, String adValue, Bundle bundle, boolean isValued, String adId) {

                        }
                    });
        } catch (Throwable e) {
            // If the listener cannot be set up, the page exits and returns before any show
            // attempt.
            isLoadingAd = false;
            try {
                exitPage();
                return;
            } catch (Throwable h) {
                return;
            }
        }
        try {
            // The show is tried right after the listener is installed; if it throws, the page
            // exits.
            showInterstitial(CycleChartActivity.this);
        } catch (Throwable tht) {

            try {
                exitPage();
            } catch (Throwable h) {
            }
        }

    }

    // 展示广告
    public void showInterstitial(Activity activityInfo) throws Throwable {
        // With an empty manager nothing is shown, and no callback will call exitPage;
        // isShowInterstitialAd is cleared in both cases.
        AppInterstitialAdManager appInterstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(appInterstitialAdManager))
            appInterstitialAdManager.showInterstitial(
                    activityInfo
            );
        isShowInterstitialAd = false;
    }


    // 退出页面
    public void exitPage() {
        // Every exit path in this page ends here, except the result-event observer, which calls
        // finish itself.
        finish();
    }
}
