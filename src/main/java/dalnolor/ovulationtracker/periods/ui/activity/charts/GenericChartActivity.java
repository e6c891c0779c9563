/*
 * Shows the chart detail page for one calendar record module, chosen by the integer type in the
 * launching Intent. initData loads that module's saved records, then setData walks the historical
 * cycles and attaches each record's option keys to the cycle days they fall on. setData also maps
 * period and ovulation spans onto a 0–100 scale, hands the per-cycle reports to
 * GenericChartListAdapter, and collects article tags. Those tags are appended to a type-specific
 * base tag and sent to the article-by-tag request, whose first result fills the
 * recommended-article row. The back button sends non-subscribers through an interstitial ad whose
 * listener finishes the page, and the add-record button returns result code 1. The shared fields
 * are filled in a fixed order (records, then reports and tags, then the tag string) that later
 * steps depend on.
 */
package dalnolor.ovulationtracker.periods.ui.activity.charts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordsLog;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.GenericChartListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

//通用图表详情
public class GenericChartActivity extends AppActivity {
    /**
     * Read from the launching Intent in initData. type selects the record module, base tag,
     * analytics names, fixed article and reminder key, and key only decides whether an
     * interstitial is preloaded.
     */
    private String title;
    private int type;
    private String key;

    private TextView tv_helpful_num;
    private AppCompatTextView tv_add_record;//添加记录
    private AppCompatTextView tv_not_data;
    private ListViewInScrollView grid_view;
    private LinearLayout ll_recommended_article;//推荐文章
    private TextView tv_recommended_article;//推荐文章
    private LinearLayout ll__helpful;//点赞
    /**
     * Set in initData from type, to values 11 to 20 for the seven handled types and left at 0
     * otherwise. It is passed along when the recommended article opens and in both click reports.
     */
    private int fromCode;

    /**
     * One PeriodicReport per historical cycle, rebuilt by setData. It is still null when initView
     * hands it to the adapter, and it stays null if no cycles exist.
     */
    private List<PeriodicReport> periodicReportList;//循环记录数据
    private GenericChartListAdapter genericChartListAdapter;

    /**
     * Saved records for this module, loaded by getUserCalendarPageRecordModuleDataList. setData
     * and getMost both iterate it, so it has to be loaded before either runs.
     */
    private List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList;
    /**
     * First article returned by the tag request. It stays null until onSucceed, and the
     * recommended-row click only navigates once it is set.
     */
    private ArticleListItem articleListItem;//推荐文章

    private int recommendedArticleId = 0;//推荐文章 ID
    /**
     * Built in initData as the type's base tag followed by ",tag" for each entry of tagByKeyList,
     * then sent to the article request.
     */
    private String tag = "";

    /**
     * Article tags derived from the option keys recorded in this module. setData fills it through
     * updateTagList, which keeps each tag once, ordered by the last time it was seen.
     */
    private List<String> tagByKeyList = new ArrayList<>();
    private List<String> myTagByKeyList = new ArrayList<>();

    /**
     * Ad state written by the interstitial listener. isShowInterstitialAd is raised when the back
     * path starts and cleared by the fetch, show and close callbacks and again after
     * showInterstitial.
     */
    private boolean checkLinkAdShowSuccess = false;
    private boolean isShowInterstitialAd = false;
    public boolean isLoadingAd = false;


    /**
     * Count of records per raw option key, filled by getMost through updateMyTagList. Being a
     * TreeMap, it yields its values in ascending key order.
     */
    private Map<String, CalendarRecordsLog> genericChartRecordTypeMap = new TreeMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generic_chart;
    }

    @Override
    protected void initView() {
        grid_view = (ListViewInScrollView) findViewById(R.id.grid_view);
        tv_add_record = (AppCompatTextView) findViewById(R.id.tv_add_record);
        tv_not_data = (AppCompatTextView) findViewById(R.id.tv_not_data);
        ll_recommended_article = (LinearLayout) findViewById(R.id.ll_recommended_article);
        tv_recommended_article = (TextView) findViewById(R.id.tv_recommended_article);
        ll__helpful = (LinearLayout) findViewById(R.id.ll__helpful);
        tv_helpful_num = (TextView) findViewById(R.id.tv_helpful_num);
        genericChartListAdapter = new GenericChartListAdapter(GenericChartActivity.this, periodicReportList, R.layout.layout_generic_chart_list_item);

        grid_view.setAdapter(genericChartListAdapter);
        initEvent();

    }

    private void initEvent() {
        // Non-subscribers go through the interstitial path, whose callbacks finish the page.
        // Subscribers leave at once.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // 退出
                if (!Pai.getApplication().isEffectiveSubscription()) {
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                } else {
                    exitPage();
                }

            }
        });

        ll_recommended_article.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a type outside the seven, the event name and message stay empty strings and
                // are still sent.
                String firebaseName = "";
                String eventIdMsg = "";
                if (type == 12) {
                    firebaseName = "chart_page_g04_g01";
                    eventIdMsg = "图表-怀孕测试-标签文章";
                } else if (type == 7) {
                    firebaseName = "chart_page_g05_g01";
                    eventIdMsg = "图表-性行为-标签文章";
                } else if (type == 13) {
                    firebaseName = "chart_page_g06_g01";
                    eventIdMsg = "图表-体力运动-标签文章";
                } else if (type == 4) {
                    firebaseName = "chart_page_g07_g01";
                    eventIdMsg = "图表-症状-标签文章";
                } else if (type == 11) {
                    firebaseName = "chart_page_g08_g01";
                    eventIdMsg = "图表-排卵测试-标签文章";
                } else if (type == 8) {
                    firebaseName = "chart_page_g09_g01";
                    eventIdMsg = "图表-心情-标签文章";
                } else if (type == 10) {
                    firebaseName = "chart_page_g11_g01";
                    eventIdMsg = "图表-分泌物-标签文章";
                }

                try {
                    Pai.getApplication().updateFirebaseEvent(firebaseName, firebaseName, eventIdMsg, GenericChartActivity.class.getName(), 1, eventIdMsg);
                } catch (Throwable throwable) {
                }


                // The article opens with the combined tag and fromCode only after a successful tag
                // request. Each step has its own try, so a failure in one step doesn't stop the
                // click report.
                if (ValueUtils.isNotEmpty(articleListItem)) {
                    try {
                        // 打开推荐文章详情
                        ActivityOperateManager.getInstance().startRecommendedArticleListActivity(GenericChartActivity.this, articleListItem.getTitle(), articleListItem.getArticleId(), tag, fromCode);
                    } catch (Throwable throwable) {
                    }

                    try {
                        // 记录数据上报点击
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, recommendedArticleId, fromCode));
                    } catch (Throwable throwable) {
                    }
                }
            }
        });

        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // articleId and isPic default to 1 and 3 for a type outside the seven. For
                // example, type 8 opens article 252 with isPic 8.
                int articleId = 1;
                int isPic = 3;
                String firebaseName = "";
                String eventIdMsg = "";
                if (type == 12) {
                    articleId = 245;
                    isPic = 3;
                    firebaseName = "chart_page_g04_g02";
                    eventIdMsg = "图表-怀孕测试-固定文章";
                } else if (type == 7) {
                    articleId = 244;
                    isPic = 4;
                    firebaseName = "chart_page_g05_g02";
                    eventIdMsg = "图表-性行为-固定文章";
                } else if (type == 13) {
                    articleId = 248;
                    isPic = 5;
                    firebaseName = "chart_page_g06_g02";
                    eventIdMsg = "图表-体力运动-固定文章";
                } else if (type == 4) {
                    articleId = 249;
                    isPic = 6;
                    firebaseName = "chart_page_g07_g02";
                    eventIdMsg = "图表-症状-固定文章";
                } else if (type == 11) {
                    articleId = 246;
                    isPic = 7;
                    firebaseName = "chart_page_g08_g02";
                    eventIdMsg = "图表-排卵测试-固定文章";
                } else if (type == 8) {
                    articleId = 252;
                    isPic = 8;
                    firebaseName = "chart_page_g09_g02";
                    eventIdMsg = "图表-心情-固定文章";
                } else if (type == 10) {
                    articleId = 250;
                    isPic = 9;
                    firebaseName = "chart_page_g11_g02";
                    eventIdMsg = "图表-分泌物-固定文章";
                }

                try {
                    Pai.getApplication().updateFirebaseEvent(firebaseName, firebaseName, eventIdMsg, GenericChartActivity.class.getName(), 1, eventIdMsg);
                } catch (Throwable throwable) {
                }
                try {
                    // 打开文章详情
                    ActivityOperateManager.getInstance().startArticleDetailActivity(GenericChartActivity.this, "", articleId, true, true, isPic);
                } catch (Throwable throwable) {
                }

                // This report carries the fixed articleId picked above, not recommendedArticleId.
                try {
                    // 记录数据上报点击
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, fromCode));
                } catch (Throwable throwable) {
                }


            }
        });

        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries tabPageIndex 1 and taskType 1 back to the caller through
                // result code 1.
                Intent intent = new Intent();
                // 跳转到 添加记录
                intent.putExtra("tabPageIndex", 1);
                intent.putExtra("taskType", 1);

                String reminderKey = "";
                // The reminder key is reset to an empty string first, so a type outside the seven
                // leaves no earlier key behind. The matching branch below then sets the module's
                // key.
                Pai.getApplication().setReminderRecordKey(reminderKey);

                if (type == 12) {
                    reminderKey = Constants.CalendarConfig.KEY_PREGNANCY_TEST;
                    Pai.getApplication().setReminderRecordKey(reminderKey);
                } else if (type == 7) {
                    reminderKey = Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO;
                    Pai.getApplication().setReminderRecordKey(reminderKey);
                } else if (type == 13) {
                    reminderKey = Constants.CalendarConfig.KEY_SPORTS;
                    Pai.getApplication().setReminderRecordKey(reminderKey);
                } else if (type == 4) {
                    reminderKey = Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM;
                    Pai.getApplication().setReminderRecordKey(reminderKey);
                } else if (type == 11) {
                    reminderKey = Constants.CalendarConfig.KEY_OVULATION_TEST;
                    Pai.getApplication().setReminderRecordKey(reminderKey);
                } else if (type == 8) {
                    reminderKey = Constants.CalendarConfig.KEY_CALENDAR_FEELING;
                    Pai.getApplication().setReminderRecordKey(reminderKey);
                } else if (type == 10) {
                    reminderKey = Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE;
                    Pai.getApplication().setReminderRecordKey(reminderKey);
                }


                // The result is set before finish so the caller receives it when this page closes.
                setActivityResult(1, intent);

                exitPage();
            }
        });

    }

    /**
     * The order here matters. Records load first because setData reads them, setData fills
     * tagByKeyList before the tag string is built, and the article request is sent only after
     * that. Each step has its own try, so a failure in one doesn't skip the rest.
     */
    @Override
    protected void initData() {
        Intent i = getIntent();
        title = i.getStringExtra("title");
        key = i.getStringExtra("key");
        // type defaults to 1 when the extra is missing. That value matches no branch below, so
        // fromCode stays 0 and the base tag stays empty.
        type = i.getIntExtra("type", 1);

        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }

        try {
            getUserCalendarPageRecordModuleDataList(type);
        } catch (Throwable throwable) {
        }
        try {
            setData();
        } catch (Throwable throwable) {
        }

        String firebaseName = "";
        String eventIdMsg = "";
        // 选择标签
        if (type == 12) {
            fromCode = 11;
            tag = "no_pregnancy_test";
            // 怀孕测试
            Timber.d("怀孕测试 " + type);
            firebaseName = "chart_page_g04_f0" + fromCode;
            eventIdMsg = "图表-怀孕测试";
        } else if (type == 7) {
            fromCode = 12;
            // Type 7 starts from five comma-separated base tags instead of one.
            tag = "pregnancy_window_is_calculated_when_planning_sex," +
                    "pregnancy_window_is_not_calculated_when_planning_sex,menstrual_sex," +
                    "satisfaction_with_sex_life,unsatisfactory_sex_life";
            Timber.d("性行为 " + type);
            firebaseName = "chart_page_g05_f0" + fromCode;
            eventIdMsg = "图表-性行为";
        } else if (type == 13) {
            fromCode = 13;
            tag = "no_exercise";
            Timber.d("体力运动 " + type);
            firebaseName = "chart_page_g06_f0" + fromCode;
            eventIdMsg = "图表-体力运动";
        } else if (type == 4) {
            fromCode = 14;
            tag = "dysmenorrhea_symptoms";
            Timber.d("症状 " + type);
            firebaseName = "chart_page_g07_f0" + fromCode;
            eventIdMsg = "图表-症状";
        } else if (type == 11) {
            fromCode = 15;
            tag = "no_ovulation_test";
            Timber.d("排卵测试 " + type);
            firebaseName = "chart_page_g08_f0" + fromCode;
            eventIdMsg = "图表-排卵测试";
        } else if (type == 8) {
            fromCode = 19;
            tag = "menstrual_emotions";
            Timber.d("心情 " + type);
            firebaseName = "chart_page_g09_f0" + fromCode;
            eventIdMsg = "图表-心情";
        } else if (type == 10) {
            fromCode = 20;
            tag = "no_vaginal_discharge";
            Timber.d("分泌物 " + type);
            firebaseName = "chart_page_g11_f0" + fromCode;
            eventIdMsg = "图表-分泌物";
        }

        try {
            Pai.getApplication().updateFirebaseEvent(firebaseName, firebaseName, eventIdMsg, GenericChartActivity.class.getName(), 1, eventIdMsg);
        } catch (Throwable throwable) {
        }

        Timber.d("类型 %s", type);

        // For example, base "no_exercise" with tagByKeyList [running, swimming] becomes
        // "no_exercise,running,swimming". An empty list leaves the base tag unchanged.
        tag = tag + getUserCalendarPageRecordModuleDataListTag();

        try {
            getRecommendedArticleByTag(tag);
        } catch (Throwable throwable) {
        }

        try {
            // An interstitial is preloaded only for non-subscribers whose chart key enables ads.
            // This prepares the ad that the back button may show later.
            if (!Pai.getApplication().isEffectiveSubscription()) {
                if (Pai.getApplication().isChartsShowAdsByChartsKey(key)) {
                    // 需要加载广告,预加载插页
                    Timber.e("进入播放页面，预加载插页");
                    Pai.getApplication().preloadingInterstitialAd(getClass().getName());
                }
            }
        } catch (Throwable throwable) {
        }

        // Resets these seven analysis keys to 0 through initAnalysisRedNum, whatever the type.
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g04", 0);
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g05", 0);
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g06", 0);
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g07", 0);
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g08", 0);
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g09", 0);
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g13", 0);

        // Runs last and only fills genericChartRecordTypeMap and logs. Unlike the steps above, it
        // isn't wrapped in a try.
        getMost();
    }

    /**
     * 将用户选择的标签拼接成标签字符串
     */
    private String getUserCalendarPageRecordModuleDataListTag() {
        // Each tag is preceded by a comma so the result can be appended straight to the base tag.
        // An empty list gives an empty string.
        StringBuffer sb = new StringBuffer();

        if (ValueUtils.isListNotEmpty(tagByKeyList)) {
            for (String key : tagByKeyList) {
                sb.append(",");
                sb.append(key);
            }
        }

        return sb.toString();
    }

    /**
     * type is used as the module id. setWhetherEvaluate is set true only when at least one record
     * exists. Exceptions propagate to initData's try.
     */
    private void getUserCalendarPageRecordModuleDataList(int moduleId) throws Throwable {
        userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(moduleId);
        if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {
            Pai.getApplication().setWhetherEvaluate(true);
            Timber.d("getUserCalendarPageRecordModuleDataList " + userCalendarPageRecordModuleDataList.size());
        } else {
            Pai.getApplication().setWhetherEvaluate(false);
        }
    }


    /**
     * Cycles are walked from the last index to the first, so periodicReportList is in reverse of
     * getHistoricalCycle's order. For each cycle, the matching records are grouped by option key,
     * the current cycle is marked, dates are formatted, and period and ovulation spans become
     * positions from 0 to 100.
     */
    private void setData() throws Throwable {
        // Cleared so that a repeated call rebuilds the tag list from scratch instead of adding to
        // it.
        tagByKeyList.clear();
        genericChartListAdapter.setType(2);

        // Month names are indexed by month number minus one. Dates are formatted by replacing "|"
        // with the month name, "@" with the day and "%" with the year in year_mont_day_str.
        String[] monts = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);

        try {
            AppTool.getLanguage();
        } catch (Throwable throwable) {
        }

        String year_mont_day_str = getString(R.string.year_mont_day_str);

        List<PeriodObject> periodObjectList = null;

        try {
            periodObjectList = Pai.getApplication().getHistoricalCycle();
        } catch (Throwable throwable) {
        }

        if (ValueUtils.isListNotEmpty(periodObjectList)) {
            tv_not_data.setVisibility(View.GONE);
            periodicReportList = new ArrayList<>();

            int cycleLengthAll = 0;//周期总天数
            int menstrualLengthAll = 0;//生理期总天数

            long todayCode = DateTool.getToDayTime();

            // Today's calendar entry, used only to decide which cycle is current. When it is
            // empty, no cycle gets marked.
            PeriodCalendarData todayCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayCode);

            for (int i = periodObjectList.size() - 1; i >= 0; i--) {

                PeriodObject periodObject = periodObjectList.get(i);
                PeriodicReport periodicReport = new PeriodicReport();


                List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                // Every day of the cycle is checked against every record, and a record matches
                // when getDate() equals the day's getDay().
                for (PeriodCalendarData calendarData : periodCalendarDataList) {

                    for (UserCalendarPageRecordModuleData data : userCalendarPageRecordModuleDataList) {
                        if (data.getDate().equals(calendarData.getDay())) {
                            //需要使用数据库保存的天数（也就是需要绘制圆点）
                            GenericChartRecordItem genericChartRecordItem = new GenericChartRecordItem();
                            // One item per matched record and day, shared by every option key of
                            // that record.
                            genericChartRecordItem.setDateAt(calendarData.getDay());
                            genericChartRecordItem.setYear(calendarData.getMyYear());
                            genericChartRecordItem.setMonth(calendarData.getMyMonth());
                            genericChartRecordItem.setDay(calendarData.getMyDay());
                            genericChartRecordItem.setPeriodicSequenceNo(calendarData.getCycleSequence());// 周期转换数字
                            genericChartRecordItem.setCycleCode(calendarData.getCycleCode());// 周期code

                            String moduleSelectedContent = data.getModuleSelectedContent();
                            // Splits the record's selected content into its option keys. An empty
                            // result adds nothing for this record.
                            String[] moduleContentChildrenSelectList = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(moduleSelectedContent);


                            if (ValueUtils.isNotEmpty(moduleContentChildrenSelectList)) {
                                for (int modulePosition = 0; modulePosition < moduleContentChildrenSelectList.length; modulePosition++) {

                                    String moduleKey = moduleContentChildrenSelectList[modulePosition];

                                    Timber.d("moduleKey " + moduleKey);

                                    // The key is cut by the marker's length from the start, so the
                                    // marker is expected as a prefix. A key beginning with
                                    // KEY_MAXIMUM_RECORDS followed by "_" loses that prefix, while
                                    // a key such as symptom_acne passes unchanged.
                                    String maximumRecords = Constants.CalendarConfig.KEY_MAXIMUM_RECORDS + "_";

                                    if (moduleKey.contains(maximumRecords)) {
                                        moduleKey = moduleKey.substring(maximumRecords.length(), moduleKey.length());
                                    }

                                    // The stripped key feeds the article tags. A failure here is
                                    // swallowed so the chart data is still built.
                                    try {
                                        //更新用户选择标签
                                        updateTagList(moduleKey);
                                    } catch (Throwable throwable) {
                                    }


                                    // Groups items by option key within this cycle. Items are
                                    // keyed by the day's code string, so a second record on the
                                    // same day under the same key replaces the earlier item.
                                    GenericChartRecordType map = periodicReport.getGenericChartRecordTypeMap().get(moduleKey);

                                    if (ValueUtils.isNotEmpty(map)) {
                                        map.getGenericChartRecordItemMap().put(String.valueOf(calendarData.getCode()), genericChartRecordItem);
                                    } else {
                                        // The first time a key appears in this cycle, the group
                                        // takes its metadata from the current record and cycle,
                                        // and later records under the same key only add items.
                                        GenericChartRecordType mapData = new GenericChartRecordType();
                                        mapData.setTypeId(data.getModuleId());

                                        mapData.setTypeKey(moduleKey);
                                        mapData.setCycleLength(periodObject.getCycleLength());
                                        mapData.setCycleCode(periodObject.getCode());
                                        String moduleContentLanguage = Pai.getApplication().getModuleContentLanguage(moduleKey);
                                        mapData.setTypeName(moduleContentLanguage);
                                        // updatedAt comes from the createdAt of the record that
                                        // created the group. A parse failure or an empty createdAt
                                        // leaves updatedAt unset.
                                        try {
                                            String createdAt = data.getCreatedAt();
                                            if (ValueUtils.isStrNotEmpty(createdAt)) {
                                                Date date = DateTool.dateToWeek3(createdAt);

                                                Calendar calendar = Calendar.getInstance();

                                                calendar.setTime(date);
                                                int year = calendar.get(Calendar.YEAR);
                                                int month = calendar.get(Calendar.MONTH);
                                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                                // Calendar.MONTH is zero-based, so adding one and
                                                // then indexing with month - 1 lands on the same
                                                // index. For example, Calendar.MONTH 2 becomes month
                                                // 3 and reads monts[2].
                                                month = month + 1;
                                                String monthStr = monts[month - 1] + "";
                                                String datestr = year_mont_day_str.replace("|", monthStr + "").
                                                        replace("@", day + "").
                                                        replace("%", year + "");


                                                // The time text from getYearSeconds3 follows the
                                                // formatted date after a single space.
                                                mapData.setUpdatedAt(datestr + " " + DateTool.getYearSeconds3(date.getTime()));
                                            }

                                        } catch (Throwable throwable) {
                                        }


                                        mapData.getGenericChartRecordItemMap().put(String.valueOf(calendarData.getCode()), genericChartRecordItem);

                                        periodicReport.getGenericChartRecordTypeMap().put(moduleKey, mapData);
                                    }

                                }
                            }
                        }
                    }

                }


                //标记当前周期
                if (ValueUtils.isListNotEmpty(periodCalendarDataList) && periodCalendarDataList.size() <= Pai.getApplication().getDefaultCycleLength()) {
                    // A cycle is marked current only when all of these hold: its day list is
                    // non-empty and no longer than the default cycle length, its last day has
                    // isPeriodExtension other than 1, and today's entry has this cycle's code.
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(periodCalendarDataList.size() - 1);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        if (periodCalendarData.getIsPeriodExtension() != 1) {
                            if (ValueUtils.isNotEmpty(todayCalendarData)) {
                                if (todayCalendarData.getCycleCode() == periodObject.getCode()) {
                                    periodObject.setCurrentCycle(true);
                                }
                            }
                        }
                    }
                }


                //处理月经周期、排卵阶段数据
                cycleLengthAll = cycleLengthAll + periodObject.getCycleLength();
                menstrualLengthAll = menstrualLengthAll + periodObject.getMenstrualLength();

                periodicReport.setCycleLength(periodObject.getCycleLength());//周期天数
                periodicReport.setMenstrualLength(periodObject.getMenstrualLength());//经期天数

                periodicReport.setStartDateYear(periodObject.getCurrentCycleStartDateYear());
                periodicReport.setStartDateMonth(periodObject.getCurrentCycleStartDateMonth());
                periodicReport.setStartDateDays(periodObject.getCurrentCycleStartDateDays());
                periodicReport.setEndDateYear(periodObject.getCurrentCycleEndDateYear());
                periodicReport.setEndDateMonth(periodObject.getCurrentCycleEndDateMonth());
                periodicReport.setEndDateDays(periodObject.getCurrentCycleEndDateDays());
                // Read after the marking step above, so the report carries the flag set in this
                // pass.
                periodicReport.setCurrentCycle(periodObject.isCurrentCycle());

                periodicReport.setPeriodEndDateYear(periodObject.getPeriodEndDateYear());
                periodicReport.setPeriodEndDateMonth(periodObject.getPeriodEndDateMonth());
                periodicReport.setPeriodEndDateDays(periodObject.getPeriodEndDateDays());

                periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());

                // Month values are expected to be between 1 and 12. A 0 would index -1 and throw,
                // ending setData inside initData's try before the adapter is updated.
                if (ValueUtils.isNotEmpty(monts)) {
                    String startDateStr = year_mont_day_str.replace("|", monts[periodicReport.getStartDateMonth() - 1] + "");
                    String endDateStr = year_mont_day_str.replace("|", monts[periodicReport.getEndDateMonth() - 1] + "");
                    String periodEndDateStr = year_mont_day_str.replace("|", monts[periodicReport.getPeriodEndDateMonth() - 1] + "");

                    startDateStr = startDateStr.replace("@", periodicReport.getStartDateDays() + "");
                    endDateStr = endDateStr.replace("@", periodicReport.getEndDateDays() + "");
                    periodEndDateStr = periodEndDateStr.replace("@", periodicReport.getPeriodEndDateDays() + "");

                    startDateStr = startDateStr.replace("%", periodicReport.getStartDateYear() + "");
                    endDateStr = endDateStr.replace("%", periodicReport.getEndDateYear() + "");
                    periodEndDateStr = periodEndDateStr.replace("%", periodicReport.getPeriodEndDateYear() + "");

                    periodicReport.setStartDate(startDateStr);
                    periodicReport.setEndDate(endDateStr);
                    periodicReport.setPeriodEndDate(periodEndDateStr);
                }


                //经期和排卵阶段在一个周期里的位置映射，周期第 0 日到最后一天映射为 0-100
                int periodLastDayDateNum = periodObject.getPeriodLastDayDateNum();
                // The ovulation-day marker is set only inside a valid ovulation span, and only
                // when ovulationDaySerialNum is positive and after the period's last day. Its
                // start is derived from the ovulation end minus DEFAULT_AFTER_OVULATION_DAY, not
                // from the serial number, and it ends one unit later.
                int ovulationDaySerialNum = periodObject.getOvulationDaySerialNum();

                // The ovulation span is mapped only when both its start and end numbers are
                // positive and both fall after periodLastDayDateNum. Otherwise the report keeps
                // its default ovulation positions.
                int ovulationStartDateNum = periodObject.getOvulationStartDateNum();
                int ovulationEndDateNum = periodObject.getOvulationEndDateNum();
                int cycleLength = periodObject.getCycleLength();


                // Positions are computed only for cycles longer than 20 days and shorter than
                // twelve times the default length. For example, a 28-day cycle gives b ≈ 3.571. A
                // period ending on day 5 maps to 17.86, and ovulation days 12 to 17 map to 42.86
                // to 60.71.
                if (cycleLength > 20 && cycleLength < Pai.getApplication().getDefaultCycleLength() * 12) {
                    // 每日所占比例
                    float b = 100f / cycleLength;

// ***************计算经期在一个周期里经期开始到结束的位置******************
                    if (periodLastDayDateNum > 0) {
                        //经期开始位置
                        periodicReport.setPeriodStartLocation(0);//这个一定是0，因为经期开始时间都是从0开始的
                        //经期结束位置
                        periodicReport.setPeriodEndLocation(periodLastDayDateNum * b);
                    }

// ***************计算排卵期在一个周期里排卵期开始到结束的位置****************
                    if (!(ovulationStartDateNum <= 0 || ovulationEndDateNum <= 0) && (ovulationStartDateNum > periodLastDayDateNum && ovulationEndDateNum > periodLastDayDateNum)) {
                        //排卵期开始位置
                        periodicReport.setOvulationStartLocation(ovulationStartDateNum * b);
                        //排卵期结束位置
                        periodicReport.setOvulationEndLocation(ovulationEndDateNum * b);

                        //排卵日在一个周期里开始到结束的位置
                        if (ovulationDaySerialNum > 0 && ovulationDaySerialNum > periodLastDayDateNum) {
                            //排卵日开始位置
                            periodicReport.setOvulationDayStartLocation(b * (ovulationEndDateNum - Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY));
                            //排卵日结束位置
                            periodicReport.setOvulationDayEndLocation(periodicReport.getOvulationDayStartLocation() + 1);
                        }
                    }
                }

                periodicReportList.add(periodicReport);
            }

            int cycleLengthAverage;//周期平均天数
            int menstrualLengthAverage;//生理期平均天数

            if (cycleLengthAll > 0) {
                cycleLengthAverage = cycleLengthAll / periodObjectList.size();
            }

            if (cycleLengthAll > 0) {
                menstrualLengthAverage = menstrualLengthAll / periodObjectList.size();
            }

        } else {
            // With no cycles, the empty-state text is shown and periodicReportList isn't rebuilt.
            // The adapter then receives its earlier value, which is null on first load.
            tv_not_data.setVisibility(View.VISIBLE);
        }
        try {
            // Wrapped separately so that an adapter failure does not propagate out of setData.
            genericChartListAdapter.setmDatas(periodicReportList);
            genericChartListAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
        }
    }

    /**
     * 更新 用户选择标签列表统计
     *
     * @param key
     * @throws Throwable
     */
    private void updateTagList(String key) throws Throwable {
        // A failure in getTagByKey leaves the tag null, which the check below ignores, as it does
        // the empty string returned for unknown keys.
        String tagByKey = null;
        try {
            tagByKey = getTagByKey(key);
        } catch (Throwable throwable) {
        }
        if (ValueUtils.isStrNotEmpty(tagByKey)) {
            try {
                // Any equal entry is removed before appending, so each tag appears once and moves
                // to the end. For example, [acne, nausea] plus acne becomes [nausea, acne].
                if (ValueUtils.isListNotEmpty(tagByKeyList)) {
                    for (int i = 0; i < tagByKeyList.size(); i++) {
                        String tagByKeys = tagByKeyList.get(i);
                        if (tagByKeys.equals(tagByKey)) {
                            tagByKeyList.remove(i);
                        }
                    }
                }
            } catch (Throwable throwable) {
            }

            Timber.d("tagByKey " + tagByKey);

            tagByKeyList.add(tagByKey);
        }

    }

    /**
     * 更新 标签统计次数
     *
     * @param key
     * @throws Throwable
     */
    private void updateMyTagList(String key) throws Throwable {

        // The first occurrence of a key stores a count of 1, and each later one adds 1. A key seen
        // three times ends with logNum 3.
        CalendarRecordsLog map = genericChartRecordTypeMap.get(key);

        if (ValueUtils.isNotEmpty(map)) {
            // 更新数据
            int logNum = map.getLogNum() + 1;
            map.setLogNum(logNum);
            genericChartRecordTypeMap.put(key, map);
        } else {
            CalendarRecordsLog calendarRecordsLog = new CalendarRecordsLog();
            calendarRecordsLog.setModuleKey(key);
            calendarRecordsLog.setLogNum(1);
            genericChartRecordTypeMap.put(key, calendarRecordsLog);
        }
    }

    /**
     * 根据文章标签获取推荐文章
     */
    private void getRecommendedArticleByTag(String tag) throws Throwable {
        // The request runs asynchronously with the combined tag as its last argument. The callback
        // is built with this activity, and only onSucceed changes state.
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getRecommendedArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getRecommendedArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> data) {
                Timber.e("getRecommendedArticleByTag  onSucceed");

                try {
                    // A null response or a response without a body leaves the recommended row
                    // untouched. An empty article list does the same.
                    if (ValueUtils.isNotEmpty(data) && ValueUtils.isNotEmpty(data.getResponse())) {

                        //推荐文章
                        List<ArticleListItem> articles = data.getResponse().getArticles();
                        if (ValueUtils.isListNotEmpty(articles)) {
                            articleListItem = articles.get(0);

                            if (ValueUtils.isNotEmpty(articleListItem)) {
                                // The article is stored under
                                // Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE whatever this page's
                                // type is.
                                Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);
                                recommendedArticleId = articleListItem.getArticleId();
                                String title = articleListItem.getTitle();
                                int helpfulNum = articleListItem.getHelpfulNum();//点赞人数

                                // The view changes are posted through a Handler on the calling
                                // thread's looper. The helpful row shows only for a positive
                                // count; for example, 12 reads "12 " followed by helpful_str.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_recommended_article.setVisibility(View.VISIBLE);
                                        tv_recommended_article.setText(title);
                                        if (helpfulNum > 0) {
                                            ll__helpful.setVisibility(View.VISIBLE);
                                            tv_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                        } else {
                                            ll__helpful.setVisibility(View.GONE);
                                        }
                                    }
                                });

                            } else {
                                // Reached only when the first list element is null, in which case
                                // the recommended row is hidden.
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

    // 返回标签
    public String getTagByKey(String key) throws Throwable {

        // ******** 性行为
        if (key.equals("sexuality_and_libido_didnt_have_sex")) {
            // Checks run top to bottom and the first equal key wins. A null key throws at the
            // first equals call, which updateTagList catches.
            return "no_sex_and_desire";
        }

        if (key.equals("sexuality_and_libido_protected_sex")) {
            return "protective_behavior";
        }

        if (key.equals("sexuality_and_libido_unprotected_sex")) {
            return "unprotected_sex";
        }

        //  **************** 症状
        //恶心/呕吐
        if (key.equals("symptom_nausea_vomite")) {
            return "nausea";
        }
        //背疼
        if (key.equals("symptom_backache")) {
            return "back_pain";
        }
        //乳房疼痛
        if (key.equals("symptom_sore_breasts")) {
            return "breast_tenderness";
        }
        //痤疮
        if (key.equals("symptom_acne")) {
            return "acne";
        }
        //失眠
        if (key.equals("symptom_insomnia")) {
            return "insomnia";
        }
        //乏力
        if (key.equals("symptom_fatigue")) {
            return "fatigue";
        }
        //头疼
        if (key.equals("symptom_headache")) {
            return "headache";
        }
        //头晕
        if (key.equals("symptom_dizzy")) {
            return "dizziness";
        }
        //恶心
        if (key.equals("symptom_nausea_vomite")) {
            return "vomit";
        }
        //面色苍白
        if (key.equals("symptom_pale")) {
            return "pale";
        }
        //渴望冷饮
        if (key.equals("craving_for_cold_drinks")) {
            return "symptom_cold_drinks";
        }

        //腹泻
        if (key.equals("symptom_diarrhea")) {
            return "diarrhea";
        }
        //腹痛
        if (key.equals("symptom_abdominal_pain")) {
            return "stomach_ache";
        }
        //腰酸背疼/腰疼
        if (key.equals("symptom_waist_acid")) {
            return "craving_for_cold_drinks";
        }
        //便秘
        if (key.equals("symptom_constipation")) {
            return "constipate";
        }
        //皮肤干燥
        if (key.equals("symptom_dry_skin")) {
            return "dry_skin";
        }
        //身体疼痛
        if (key.equals("symptom_body_aches")) {
            return "body_aches";
        }

        //  **************** 心情
        //高兴
        if (key.equals("feeling_happy")) {
            return "hapiness";
        }
        //嗜睡
        if (key.equals("feeling_energetic")) {
            return "depressed_mood";
        }
        //压抑
        if (key.equals("feeling_calm")) {
            return "depression";
        }
        //情绪变化无常
        if (key.equals("feeling_mood_swings")) {
            // Shares its tag with feeling_energetic, so updateTagList keeps a single entry when
            // both are recorded.
            return "depressed_mood";
        }
        //难过
        if (key.equals("feeling_sad")) {
            return "sad";
        }

        // 分泌物
        if (key.equals("vaginal_discharge_no_discharge")) {
            return "no_vaginal_discharge";
        }
        if (key.equals("vaginal_discharge_spotting")) {
            return "vaginal_spotting";
        }
        if (key.equals("vaginal_discharge_sticky")) {
            return "thick_vaginal_discharge";
        }
        if (key.equals("vaginal_discharge_creamy")) {
            return "vaginal_discharge_milky";
        }
        if (key.equals("vaginal_discharge_eggwhite")) {
            return "vaginal_discharge_egg_white";
        }
        if (key.equals("vaginal_discharge_watery")) {
            return "watery_vaginal_discharge";
        }
        if (key.equals("vaginal_discharge_unusual")) {
            return "abnormal_vaginal_discharge";
        }

        // 排卵测试
        if (key.equals("ovulation_test_no_test")) {
            return "no_ovulation_test";
        }
        if (key.equals("ovulation_test_test_positive")) {
            return "positive_ovulation_test";
        }
        if (key.equals("ovulation_test_test_negative")) {
            return "negative_ovulation_test";
        }


        // 怀孕测试
        if (key.equals("pregnancy_test_no_test")) {
            return "no_pregnancy_test";
        }
        if (key.equals("pregnancy_test_positive")) {
            return "positive_pregnancy_test";
        }
        if (key.equals("pregnancy_test_negative")) {
            return "negative_pregnancy_test";
        }
        if (key.equals("pregnancy_test_halo_line")) {
            return "pregnancy_test_halo_line";
        }

        // 体力运动
        if (key.equals("sports_nothing")) {
            return "no_exercise";
        }
        if (key.equals("sports_running")) {
            return "running";
        }

        if (key.equals("sports_bicycle")) {
            return "cycling";
        }

        if (key.equals("sports_gym")) {
            return "gym_exercise";
        }
        if (key.equals("sports_dance")) {
            return "dance_movement";
        }
        if (key.equals("sports_yoga")) {
            return "yoga_exercise";
        }
        if (key.equals("sports_team_sports")) {
            return "team_sports";
        }
        if (key.equals("sports_swimming")) {
            return "swimming";
        }

        // Any key without a branch, including module keys not listed above, gives an empty string.
        // updateTagList skips it, so it adds no tag.
        return "";
    }

    /**
     * 加载插页广告同步
     */
    private void loadInterstitialAdSynchronization() {
        // Replaces any earlier listener with one bound to this page, then asks the manager to show
        // the ad. The page finishes from showAdMobError, closeAd or an exception here, while the
        // fetch callbacks only update flags and send analytics.
        Timber.d("  InterstitialAd  加载插屏广告 ");
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req", "interstitial_req", "用户请求插页广告", GenericChartActivity.class.getName(), 1, "用户请求插页广告");


            try {
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable throwable) {
            }

            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void fetchAdSuccess(String adId, boolean isNewLoad, boolean isCached, String from) {
                    Timber.d("  InterstitialAd  fetchAdSuccess 拉取成功  " + adId + " isNewLoad " + isNewLoad);
                    // A successful fetch does not close the page. The page stays until a show or
                    // close callback arrives.
                    isShowInterstitialAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "插页广告填充成功", GenericChartActivity.class.getName(), 1, "插页广告填充成功");

                }

                @Override
                public void fetchAdError(String adId, String s, boolean isNewLoad, String from) {
                    isShowInterstitialAd = false;
                    Timber.d("  InterstitialAd  fetchAdError 拉取失败  " + adId);
                    isLoadingAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "插页广告填充失败", GenericChartActivity.class.getName(), 1, "插页广告填充失败");

                }

                @Override
                public void showAdMobSuccess(String adId, String from) {
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = true;
                    isLoadingAd = false;
                    Timber.d("  InterstitialAd  showAdMobSuccess 展示成功  " + adId);
                    // Records one interstitial display and its time for AdType.INTERSTITIAL. The
                    // page stays open until closeAd.
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "插页广告展示成功", GenericChartActivity.class.getName(), 1, "插页广告展示成功");
                }

                @Override
                public void showAdMobError(String adId, String from) {
                    isLoadingAd = false;
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("  InterstitialAd  showAdMobError 展示失败 " + adId);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "插页广告展示失败", GenericChartActivity.class.getName(), 1, "插页广告展示失败");
                    // Finishing here means a failed display still completes the back press.
                    try {
                        // 退出页面
                        exitPage();
                    } catch (Throwable throwable) {
                    }
                }

                @Override
                public void closeAd(String adId, String from) {
                    isShowInterstitialAd = false;
                    isLoadingAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                    Pai.getApplication().updateFirebaseEvent("interstitial_closure", "interstitial_closure", "插页广告-点击关闭按钮", GenericChartActivity.class.getName(), 1, "插页广告-点击关闭按钮");

                    // 页面退出时预加载
                    try {
                        // A preload request naming this class is posted before the page finishes,
                        // so a later page can reuse the next ad.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(GenericChartActivity.this.getClass().getName(), 1));
                    } catch (Throwable throwable) {
                    }
                    try {
                        // 退出页面
                        exitPage();
                    } catch (Throwable throwable) {
                    }

                }


                @Override
                public void onAdClicked(String adId, String from) {
                }

                @Override
                public void onPaidEvent(String adId, String from, Bundle value, boolean fromAdmob, String currencyCode) {
                }
            });

        } catch (Throwable throwable) {
            // If the listener can't be set up, the page finishes and returns so that
            // showInterstitial isn't attempted.
            isLoadingAd = false;
            try {
                // 退出页面
                exitPage();
            } catch (Throwable ex) {
            }
            return;
        }

        try {
            showInterstitial(GenericChartActivity.this);
        } catch (Throwable throwable) {
            // If showing throws, the page finishes right away instead of waiting for a callback.
            try {
                // 退出页面
                exitPage();
            } catch (Throwable ex) {
            }
        }
    }


    /**
     * With a null manager nothing is shown and no callback will finish the page. The flag is
     * cleared in either case.
     */
    public void showInterstitial(Activity activity) throws Throwable {
        AppInterstitialAdManager interstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(interstitialAdManager)) {
            interstitialAdManager.showInterstitial(activity);
        }
        isShowInterstitialAd = false;
    }


    /**
     * Every exit path in this page, both from the ad listener and from add-record, goes through
     * this call.
     */
    public void exitPage() {
        GenericChartActivity.this.finish();
    }


    /**
     * 统计用户各标签的记录次数并排序
     */
    public void getMost() {
        // Counts every raw option key across all records. Unlike setData, it does not strip the
        // maximum-records prefix, so a prefixed key counts separately. The sorted list is only
        // logged; the counts stay in genericChartRecordTypeMap.
        for (UserCalendarPageRecordModuleData data : userCalendarPageRecordModuleDataList) {
            String moduleSelectedContent = data.getModuleSelectedContent();
            String[] moduleContentChildrenSelectList = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(moduleSelectedContent);
            if (ValueUtils.isNotEmpty(moduleContentChildrenSelectList)) {
                for (int modulePosition = 0; modulePosition < moduleContentChildrenSelectList.length; modulePosition++) {
                    String moduleKey = moduleContentChildrenSelectList[modulePosition];
                    Timber.d("moduleKey_ " + moduleKey);
                    //更新统计用户记录次数
                    try {
                        updateMyTagList(moduleKey);
                    } catch (Throwable throwable) {
                    }

                }
            }

        }

        List<CalendarRecordsLog> genericChartRecordTypeList = getGenericChartRecordTypeList(genericChartRecordTypeMap);
        if (ValueUtils.isListNotEmpty(genericChartRecordTypeList)) {
            Timber.e("genericChartRecordTypeList_size " + genericChartRecordTypeList.size());

            try {
                Timber.d("genericChartRecordTypeList Collections.sort 重新排序 ");
                // The order comes from CalendarRecordsLog's own comparison. If sorting throws, the
                // list keeps the map's ascending key order.
                Collections.sort(genericChartRecordTypeList);
            } catch (Throwable throwable) {
            }

            for (CalendarRecordsLog item : genericChartRecordTypeList) {
                Timber.d("genericChartRecordTypeList " + item.getModuleKey() + ": " + item.getLogNum());

            }


        }

        Timber.e("updateMyTagList_ " + genericChartRecordTypeMap.size());

    }

    /**
     * Copies the non-null values into a new list in the map's iteration order, which is ascending
     * key order for the TreeMap. Sorting that list therefore leaves the map untouched. A null or
     * empty map gives an empty list.
     */
    public List<CalendarRecordsLog> getGenericChartRecordTypeList(Map<String, CalendarRecordsLog> map) {

        List<CalendarRecordsLog> genericChartRecordTypeList = new ArrayList<CalendarRecordsLog>();

        if (ValueUtils.isNotEmpty(map)) {
            if (map.size() > 0) {
                Iterator<Map.Entry<String, CalendarRecordsLog>> set = map.entrySet().iterator();
                while (set.hasNext()) {
                    Map.Entry<String, CalendarRecordsLog> next = set.next();
                    if (ValueUtils.isNotEmpty(next)) {
                        CalendarRecordsLog value = next.getValue();
                        if (ValueUtils.isNotEmpty(value)) {
                            genericChartRecordTypeList.add(value);
                        }
                    }

                }
            }
        }

        return genericChartRecordTypeList;
    }


}
