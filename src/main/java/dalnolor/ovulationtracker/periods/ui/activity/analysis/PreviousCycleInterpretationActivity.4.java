package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.HistoricalSexAnalysisListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PreviousCycleInterpretationActivity extends AppActivity
{
    
    private String title;
    private PeriodicReport periodicReport;
    

    //历史性行为
    private LinearLayout ll_grid_historical_sex_view;
    private ListViewInScrollView grid_historical_sex_view;
    private List<GenericChartRecordType> historicalSexGenericChartRecordTypeList;
    private HistoricalSexAnalysisListAdapter historicalSexAnalysisListAdapter;
    private TextView tv_historical_sex_num;
    //无记录时的默认图
    private ImageView iv_default_historical_sex_analysis;
    //无记录时的添加周期入口
    private LinearLayout ll_historical_sex_analysis_add_cycle;
    
    //性行为解锁
    private LinearLayout ll_historical_sex_analysis_unlock;
    private ImageView iv_historical_sex_analysis_unlock_ad;
    private RelativeLayout fl_historical_sex_analysis_unlock_premium;
    
    //性行为，查看文章
    private LinearLayout ll_historical_sex_analysis_analysis_article;
    private TextView tv_historical_sex_analysis_analysis_article;
    private int historicalSexAnalysisArticleId = 244;
    
    //性行为，文章有帮助
    private LinearLayout ll_historical_sex_analysis_analysis_helpful;
    private TextView tv_historical_sex_analysis_analysis_helpful_num;
    
    //性行为，查看文章
    private ImageView iv_historical_sex_analysis_read_article;

    //初始化历史数据
    private void initHistoricalSexData() {
        // With no report or no period object, nothing is built, the count stays 0 and the empty
        // state is shown.
        PeriodObject historicalPeriodObject = null;
        if (ValueUtils.isNotEmpty(this.periodicReport)) {
            historicalPeriodObject = this.periodicReport.getPeriodObject();
        }

        List<PeriodicReport> periodicReportList = null;
        if (ValueUtils.isNotEmpty(historicalPeriodObject)) {
            List<PeriodCalendarData> calendarDataList = historicalPeriodObject.getCalendarData();
            //获取性行为方面数据记录
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(7);
            //把日历数据转成相匹配的历史表数据
            periodicReportList = new ArrayList<>();
            // A single report gathers every type for the whole cycle, so the list below holds at
            // most one element and only index 0 is ever read.
            PeriodicReport historicalSexPeriodicReport = new PeriodicReport();
            for (PeriodCalendarData calendarData : calendarDataList) {
                //遍历
                for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : userCalendarPageRecordModuleDataList) {
                    // A record belongs to a calendar day only when the two date strings are equal.
                    // Every record is checked against every day of the cycle.
                    if (userCalendarPageRecordModuleData.getDate().equals(calendarData.getDay())) {
                        // One item object is made per matched day and shared by every key selected
                        // in that record, so the same instance can sit in several type maps at
                        // once.
                        GenericChartRecordItem genericChartRecordItem = new GenericChartRecordItem();
                        genericChartRecordItem.setDateAt(calendarData.getDay());
                        genericChartRecordItem.setYear(calendarData.getMyYear());
                        genericChartRecordItem.setMonth(calendarData.getMyMonth());
                        genericChartRecordItem.setDay(calendarData.getMyDay());
                        genericChartRecordItem.setPeriodicSequenceNo(calendarData.getCycleSequence());
                        genericChartRecordItem.setCycleCode(calendarData.getCycleCode());

                        //分解出该记录的子选项
                        String content = userCalendarPageRecordModuleData.getModuleSelectedContent();
                        String[] selectListStr = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(content);
                        if (ValueUtils.isNotEmpty(selectListStr)) {
                            for (int i = 0; i < selectListStr.length; i++) {
                                String selectStr = selectListStr[i];
                                Timber.d("moduleKey " + selectStr);
                                // Keys stored with the KEY_MAXIMUM_RECORDS + "_" prefix are cut
                                // back to the bare key, so prefixed and plain selections fall into
                                // the same type.
                                if (selectStr.contains(Constants.CalendarConfig.KEY_MAXIMUM_RECORDS + "_")) {
                                    selectStr = selectStr.substring((Constants.CalendarConfig.KEY_MAXIMUM_RECORDS + "_").length(), selectStr.length());
                                }

                                try {
                                    // Any failure here is swallowed, so the remaining keys of the
                                    // record are still grouped.
                                    this.updateHistoricalSexTagList(selectStr);
                                } catch (Throwable e) {
                                }

                                //取出多表类型
                                GenericChartRecordType genericChartRecordType = historicalSexPeriodicReport.getGenericChartRecordTypeMap().get(selectStr);
                                if (ValueUtils.isNotEmpty(genericChartRecordType)) {
                                    // The item map is keyed by the calendar day code, so a key
                                    // recorded twice on the same day overwrites itself and each
                                    // type counts distinct days only.
                                    genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(calendarData.getCode()), genericChartRecordItem);
                                } else {
                                    //新建
                                    genericChartRecordType = new GenericChartRecordType();
                                    // Type id, name and cycle fields come from the first record
                                    // that introduces the key. Later records for the same key only
                                    // add items.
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

                                    historicalSexPeriodicReport.getGenericChartRecordTypeMap().put(selectStr, genericChartRecordType);
                                }
                            }
                        }
                    }
                }
            }
            // Cycle length, dates and ovulation day are copied from the period object once, after
            // all days are grouped.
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

            historicalSexGenericChartRecordTypeList = OfflineBusinessManager.getInstance().getGenericChartRecordTypeList(genericChartRecordTypeMap);
            if (ValueUtils.isListNotEmpty(historicalSexGenericChartRecordTypeList)) {
                for (GenericChartRecordType type : historicalSexGenericChartRecordTypeList) {
                    Map<String, GenericChartRecordItem> genericChartRecordItemMap = type.getGenericChartRecordItemMap();
                    List<GenericChartRecordItem> genericChartRecordItems = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemMap);
                    if (ValueUtils.isListNotEmpty(genericChartRecordItems)) {
                        // Types whose item list comes back empty keep their previous item count
                        // and add nothing to the total.
                        type.setGenericChartRecordItemNum(genericChartRecordItems.size());
                        historyJMicrobes += genericChartRecordItems.size();
                    }
                }
                // The order comes from GenericChartRecordType's own compareTo.
                Collections.sort(historicalSexGenericChartRecordTypeList);
            }

        }
        // If no report was built, the field keeps whatever list it held before, which is null on
        // the first call.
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
            // Every "|" in the resource string is replaced by the total count.
            String formatStr = totalStr.replace("|", "" + historyJMicrobes);
            this.tv_historical_sex_num.setText(formatStr);
            //显示信息
            this.iv_default_historical_sex_analysis.setVisibility(View.GONE);
            this.ll_historical_sex_analysis_add_cycle.setVisibility(View.GONE);
            //解锁功能
            try {
                // The unlock panel and list height are only adjusted when there is data. With no
                // data, the panel's visibility is set directly below and the height is left alone.
                this.updateUnlockHistoricalSex();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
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
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_HISTORICAL_SEX_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                this.ll_historical_sex_analysis_analysis_article.setVisibility(View.VISIBLE);

                // Replaces the default article id with the one from the fetched article.
                this.historicalSexAnalysisArticleId = articleListItem.getArticleId();
                String title = articleListItem.getTitle();
                this.tv_historical_sex_analysis_analysis_article.setText(title);

                int helpfulNum = articleListItem.getHelpfulNum();
                // The helpful row appears only for a positive count. Zero or negative hides it.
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
            // All tags are passed as one comma-separated string.
            this.getHistoricalSexAnalysisArticleByTag("no_sex_and_desire,protective_behavior,unprotected_sex,unsatisfactory_sex_life,pregnancy_window_is_calculated_when_planning_sex,pregnancy_window_is_not_calculated_when_planning_sex,menstrual_sex,satisfaction_with_sex_life");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

    }

    //解锁
    private void updateUnlockHistoricalSex() {
        // Shows or hides the premium overlay and resizes the list to match the unlock state.
        boolean isUnlockHistorical = Pai.getApplication().getUnlockHistoricalSex();
        // The cast requires the list container's parent to be a LinearLayout. It runs outside the
        // try blocks, so a failure here reaches the caller, which logs it.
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

}
