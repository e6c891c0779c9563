package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hjq.http.listener.HttpCallback;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.HomePredictEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * This screen shows the current cycle interpretation: today's position in the cycle, the cycle
 * dates, the ovulation day and a related article.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {



    /**文章id，默认值；获取到分析文章后更新为该文章的id
     */
    private int cycleCalendarAnalysisArticleId = 73;

    //头部部分

    private LinearLayout ll_ovulation_day_info_title;
    private TextView tv_ovulation_day_info, tv_today_info, tv_cycle_info;
    private TextView tv_ovulation_day_info_1;

    private TextView tv_ovulation_date_is;

    private TextView tv_cycle_calendar_result_title, tv_cycle_calendar_result_content;
    private String currentDate;
    //卵泡 测试条对应的排卵日 对像
    private PeriodCalendarData ovulationTestStripOvulationData = null;

    //白带对应的排卵日 对像
    private PeriodCalendarData leucorrheaInterpretationOvulationData =null;

    //体温对应的排卵日 对像
    private PeriodCalendarData bodyTemperatureOvulationDay=null;

    private TextView tv_fl_str_arrow;
    private FrameLayout fl_str;

    //文章
    private LinearLayout ll_cycle_calendar_analysis_article,ll_cycle_calendar_analysis_helpful;
    private TextView  tv_cycle_calendar_analysis_article,tv_cycle_calendar_analysis_helpful_num;

    /***************************************************************************/

    private void updateTopMsg(HomePredictEvent event) throws Throwable {
        try {
            AppTool.getLanguage();
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        String[] mont_array = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getResources().getString(R.string.mont_days);
        String[] week_array = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);

        String today_information_title_str = getResources().getString(R.string.today_information_title_str);
        String cycle_information_title_str = getResources().getString(R.string.cycle_information_title_str);
        String ovulation_day_information_title_str = getResources().getString(R.string.ovulation_day_information_title_str);
        String ovulation_date_is_str = getResources().getString(R.string.ovulation_date_is_str);
        String today_info_1_str = getResources().getString(R.string.today_info_1_str);
        String cycle_info_2_str = getResources().getString(R.string.cycle_info_2_str);
        String ovulation_day_info_1_str = getResources().getString(R.string.ovulation_day_info_1_str);


        // This must run before the "|" replacement below, because styles 5 and 2 swap in a
        // different today template first. Style 5 also hides the whole ovulation-day block.
        if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {
            tv_ovulation_day_info.setVisibility(View.GONE);
            ll_ovulation_day_info_title.setVisibility(View.GONE);
            today_info_1_str =  getResources().getString(R.string.today_info_2_str);
        }else if(event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2){
            ll_ovulation_day_info_title.setVisibility(View.VISIBLE);
            tv_ovulation_day_info.setVisibility(View.VISIBLE);
            today_info_1_str = getResources().getString(R.string.today_info_3_str);
        } else {
            ll_ovulation_day_info_title.setVisibility(View.VISIBLE);
            tv_ovulation_day_info.setVisibility(View.VISIBLE);
        }
        //***********************************************************************************************************************************************************
        //   今天信息
        String todayWeekMsg = currentDate + " , " + week_array[Pai.getApplication().getToDayWeek()];
        // The "|" in the today template becomes the current date followed by the weekday name from
        // the week array.
        today_info_1_str = today_info_1_str.replace("|", todayWeekMsg);

        /*****************************************************************************************************************************************************************/
        //预测结果文字
        String today_cycle_in_sequence_five = "";
        //预测日期信息文字
        String cycle_sequence_info_str = "";
        // 排卵日文字
        String ovulation_day_actual_date = "";
        //排卵日信息文字
        String ovulation_date_info = "";


        // If the event has no content, none of the three messages are built. Each line then shows
        // only its black title, and the ovulation-date views are cleared to empty text.
        if (ValueUtils.isNotEmpty(event) && ValueUtils.isStrNotEmpty(event.getContent())) {
            Timber.d("更新预测结果文字 " + event.toString());

            //今天 周期顺序
            int toDayCycleSequence = event.getToDayCycleSequence();
            //排卵日 周期顺序
            int ovulationDayCycleSequence = event.getOvulationDayCycleSequence();
            //经期结束日 周期顺序
            event.getEndDayOfPeriodCycleSequence();
            //排卵日结束日 周期顺序
            event.getOvulationEndDayCycleSequence();
            int periodObjectSize = event.getPeriodObjectSize();
            //周期开始  月
            int cycleStartMonth = event.getCycleStartMonth();
            //周期开始  日
            int cycleStartDay = event.getCycleStartDay();
            //周期结束  月
            int cycleEndMonth = event.getCycleEndMonth();
            //周期结束  日
            int cycleEndDay = event.getCycleEndDay();

            // The next cycle start is taken from the first calendar day of the first forecast
            // period. This overrides the value carried by the event, so it must run before the
            // reads just below. If the list is empty or anything throws, the event's own
            // next-start month and day are kept.
            try {
                List<PeriodObject> list = Pai.getApplication().getForecastPeriodList(false);
                if (ValueUtils.isListNotEmpty(list)) {
                    PeriodObject nextPeriodObject = list.get(0);
                    List<PeriodCalendarData> periodCalendarDataList = nextPeriodObject.getCalendarData();
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(0);
                    event.setNextCycleStartMonth(periodCalendarData.getMyMonth());
                    event.setNextCycleStartDay(periodCalendarData.getMyDay());
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

            //下个周期开始  月
            int nextCycleStartMonth = event.getNextCycleStartMonth();
            //下个周期开始  日
            int nextCycleStartDay = event.getNextCycleStartDay();

            //延迟天数
            int daysDelayedNum = event.getDaysDelayedNum();
            //推算的周期顺序
            int noExtensionCycleSequence = event.getNoExtensionCycleSequence();
            //周期结束  月
            int noExtensionCycleEndMonth = event.getNoExtensionCycleEndMonth();
            //周期结束  日
            int noExtensionCycleEndDay = event.getNoExtensionCycleEndDay();
            //排卵日类型：推算/实际测 //1- 预测； 2- 卵泡测试条 ；3- 白带更新； 4- 最新体温
            int ovulationDayType = event.getOvulationDayType();

            int ovulationDayMonth = event.getOvulationDayMonth();
            int ovulationDayDay = event.getOvulationDayDay();

            //有卵泡测试信息的情况排卵日 优先  测试条-》白带-》体温-》理论
            if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData)) {
                //优先显示卵泡测试条的（排卵日顺序，月，天）
                ovulationDayCycleSequence = ovulationTestStripOvulationData.getCycleSequence();
                ovulationDayMonth = ovulationTestStripOvulationData.getMyMonth();
                ovulationDayDay = ovulationTestStripOvulationData.getMyDay();
                ovulationDayType = 2;

            } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData)) {
                ovulationDayCycleSequence = leucorrheaInterpretationOvulationData.getCycleSequence();
                ovulationDayMonth = leucorrheaInterpretationOvulationData.getMyMonth();
                ovulationDayDay = leucorrheaInterpretationOvulationData.getMyDay();
                ovulationDayType = 3;

            } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay)) {
                ovulationDayCycleSequence = bodyTemperatureOvulationDay.getCycleSequence();
                ovulationDayMonth = bodyTemperatureOvulationDay.getMyMonth();
                ovulationDayDay = bodyTemperatureOvulationDay.getMyDay();
                ovulationDayType = 4;
            }


            //***********************************************************************************************************************************************************
            //周期信息   月 用英文月份列表（index偏移1）
            cycleStartMonth = cycleStartMonth - 1;
            // Months are 1-based but the name array is 0-based. For example, a cycle start month
            // of 3 reads mont_array[2]. In mont_days, "|" takes the month name and "@" takes the
            // day. Every date string below follows the same rule.
            String startDate = mont_days.replace("|", "" + mont_array[cycleStartMonth]).replace("@", "" + cycleStartDay);

            //今天周期第几
            String todaySequenceMsg;
            //周期结束日期
            String endDate;
            //下一个周期的开始日期
            String nextStartDate;

            // For the delayed style, the day shown is one past toDayCycleSequence, so day 30 reads
            // as 31. The end date comes from the non-extended cycle, and there is no next start
            // date.
            if(event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {
                //延迟提示 今天周期第几
                todaySequenceMsg = today_info_1_str.replace("%", "" + (toDayCycleSequence + 1));

                //周期信息   日期
                noExtensionCycleEndMonth = noExtensionCycleEndMonth - 1;
                endDate = mont_days.replace("|", "" + mont_array[noExtensionCycleEndMonth]).replace("@", "" + noExtensionCycleEndDay);
                nextStartDate = "";

            } else {
                //预测提示 今天周期第几
                todaySequenceMsg = today_info_1_str.replace("%", "" + toDayCycleSequence);
                //下一个周期的开始日期
                nextStartDate = mont_days.replace("|", "" + mont_array[nextCycleStartMonth - 1]).replace("@", "" + nextCycleStartDay);

                //周期信息   日期
                cycleEndMonth = cycleEndMonth - 1;
                endDate = mont_days.replace("|", "" + mont_array[cycleEndMonth]).replace("@", "" + cycleEndDay);
            }



            //排卵日 的实际日期
            ovulationDayMonth = ovulationDayMonth - 1;
            String ovulationDayMsg = mont_days.replace("|", "" + mont_array[ovulationDayMonth]).replace("@", "" + ovulationDayDay);
            ovulation_day_actual_date = ovulation_date_is_str.replace("|", "" + ovulationDayMsg);


            String ovulationDateMsg_1= "";
            //今天是排卵日
            if (toDayCycleSequence == ovulationDayCycleSequence) {
                //1- 预测； 2- 测试条； 3- 白带； 4- 体温
                if (ovulationDayType == 1) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_2_str);
                } else if (ovulationDayType == 2) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_1_str);
                } else if (ovulationDayType == 3) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_3_str);
                } else if (ovulationDayType == 4) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_4_str);
                } else {
                    ovulationDateMsg_1 = ovulation_day_info_1_str;
                }
                ovulation_date_info = ovulationDateMsg_1.replace("|", "" + ovulationDayMsg);

            } else if (toDayCycleSequence < ovulationDayCycleSequence) {
                //今天之后  排卵日
                if (ovulationDayType == 1) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_5_str);
                } else {
                    ovulationDateMsg_1 = ovulation_day_info_1_str;
                }
                // This is the number of days until ovulation. For example, ovulation on cycle day
                // 14 and today on day 10 gives 4, which fills "%".
                int afterDays = ovulationDayCycleSequence - toDayCycleSequence;
                ovulation_date_info = ovulationDateMsg_1.replace("|", "" + ovulationDayMsg).replace("%", "" + afterDays);
            } else if (toDayCycleSequence > ovulationDayCycleSequence) {
                //今天之前 排卵日
                if (ovulationDayType == 1) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_6_str);
                } else if (ovulationDayType == 2) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_7_str);
                } else if (ovulationDayType == 3) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_8_str);
                } else if (ovulationDayType == 4) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_9_str);
                } else {
                    ovulationDateMsg_1 = ovulation_day_info_1_str;
                }
                // This is the number of days since ovulation. For example, today on day 18 and
                // ovulation on day 14 gives 4.
                int afterDays = toDayCycleSequence - ovulationDayCycleSequence;
                ovulation_date_info = ovulationDateMsg_1.replace("|", "" + ovulationDayMsg).replace("%", "" + afterDays);
            } else {
                ovulation_date_info = "";
            }

            //***********************************************************************************************************************************************************

            try {
                // The forecast style is reset before the style-specific branches. If it throws,
                // the error is logged and the texts below are still set.
                defaultHomeForecastStyle();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
            // These are the defaults for any style whose branch leaves the bubble alone: a "you
            // are here" message and a hidden title.
            tv_cycle_calendar_result_content.setText(getResources().getString(R.string.you_are_here_str));
            tv_cycle_calendar_result_title.setText("");
            tv_cycle_calendar_result_title.setVisibility(View.GONE);
            if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_1) {
                tv_cycle_calendar_result_title.setTextColor(getResources().getColor(R.color.white));
                tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color.white));
                // When a record prompt is due, the default style is kept. The today and cycle
                // strings then stay empty, so only their titles show.
                if (event.isShowToRecord()) {
                    defaultHomeForecastStyle();
                } else {
                    fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_2));
                    tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._E27386));

                    tv_cycle_calendar_result_content.setText(getResources().getString(R.string.menstruation_str));
                    tv_cycle_calendar_result_title.setText(getResources().getString(R.string.today_str));
                    tv_cycle_calendar_result_title.setVisibility(View.VISIBLE);

                    //今天 周期 类型
                    today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.menstruation_str));

                    // In the menstruation style, "#" in the cycle text is the whole period object
                    // size, not the remaining days.
                    cycle_sequence_info_str = getResources().getString(R.string.cycle_info_1_str).replace("|", "" + startDate).replace("%", "" + endDate).replace("#", "" + periodObjectSize);
                }
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2) {
                defaultHomeForecastStyle();
                //今天 周期 类型
                today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.menstruation_str));
                // Remaining days count today as well. For example, a period object size of 28 on
                // cycle day 10 gives 28 - 10 + 1 = 19.
                cycle_sequence_info_str = cycle_info_2_str.replace("|", "" + startDate).replace("%", "" + nextStartDate).replace("#", "" + (periodObjectSize - toDayCycleSequence + 1));
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_3) {
                tv_cycle_calendar_result_title.setTextColor(getResources().getColor(R.color.black));
                tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color.black));
                fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_3));
                tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._BBB5FD));

                tv_cycle_calendar_result_content.setText(getResources().getString(R.string.fertile_window_2_str));
                tv_cycle_calendar_result_title.setText(getResources().getString(R.string.today_str));
                tv_cycle_calendar_result_title.setVisibility(View.VISIBLE);

                //今天 周期 类型
                today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.fertile_window_2_str));

                cycle_sequence_info_str = cycle_info_2_str.replace("|", "" + startDate).replace("%", "" + nextStartDate).replace("#", "" + (periodObjectSize - toDayCycleSequence + 1));
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_4) {
                tv_cycle_calendar_result_title.setTextColor(getResources().getColor(R.color.white));
                tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color.white));

                tv_cycle_calendar_result_title.setText(getResources().getString(R.string.today_str));
                tv_cycle_calendar_result_title.setVisibility(View.VISIBLE);
                fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_4));
                tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._AF8CFF));

                // 1- 预测；; 3- 白带更新; 4-最新体温
                if (ovulationDayType == 1 | ovulationDayType == 3) {
                    tv_cycle_calendar_result_content.setText(getResources().getString(R.string.predict_ovulation_day_str));
                    //今天 周期 类型
                    today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.predict_ovulation_day_str));
                } else {
                    tv_cycle_calendar_result_content.setText(getResources().getString(R.string.calendar_instructions_msg_str_4));
                    //今天 周期 类型
                    today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.calendar_instructions_msg_str_4));
                }
                cycle_sequence_info_str = cycle_info_2_str.replace("|", "" + startDate).replace("%", "" + nextStartDate).replace("#", "" + (periodObjectSize - toDayCycleSequence + 1));
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {
                tv_cycle_calendar_result_title.setTextColor(getResources().getColor(R.color.black));
                tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color._EF5464));
                fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_5));
                tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._F0F0F0));

                //延迟提示 今天周期第几
                today_cycle_in_sequence_five = todaySequenceMsg.replace("#", "" + daysDelayedNum);
                // In the delayed style, "#" in the today text holds the days of delay. In the
                // cycle text it holds the non-extended cycle sequence.
                cycle_sequence_info_str = getResources().getString(R.string.cycle_info_1_str).replace("|", "" + startDate).replace("%", "" + endDate).replace("#", "" + noExtensionCycleSequence );
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_6) {
                // Style 6 sets only the cycle text, so the today line shows just its title.
                defaultHomeForecastStyle();
                cycle_sequence_info_str = cycle_info_2_str.replace("|", "" + startDate).replace("%", "" + nextStartDate).replace("#", "" + (periodObjectSize - toDayCycleSequence + 1));
            }

        }
        //今天信息
        tv_today_info.setText(Html.fromHtml("<font color=black   >" + today_information_title_str + "</font> " + today_cycle_in_sequence_five));
        //周期信息
        tv_cycle_info.setText(Html.fromHtml("<font color=black   >" + cycle_information_title_str + "</font> " + cycle_sequence_info_str));
        //排卵日信息
        tv_ovulation_day_info.setText(Html.fromHtml("<font color=black  >" + ovulation_day_information_title_str + "</font> " + ovulation_date_info));
        tv_ovulation_date_is.setText(ovulation_day_actual_date);
        // The same ovulation message is shown again here without the bold title.
        tv_ovulation_day_info_1.setText(ovulation_date_info);


    }




    /**
     * This requests articles for the given tag and uses only the first one returned. That article
     * is stored under the cycle-calendar analysis key and replaces the default article id. A
     * failed request is only logged, and the id and views stay as they were.
     */
    private void getCycleCalendarAnalysisArticleByTag(final String tag) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(CurrentCycleInterpretationActivity.this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {

            @Override
            public void onFail(Exception e) {
               Timber.e("getCycleCalendarAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getCycleCalendarAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> homeFaqListBeanHttpResponse) {
                Timber.e("getCycleCalendarAnalysisArticleByTag  onSucceed");
                try {
                    // If the response, its body or the article list is empty, nothing changes. The
                    // article views keep whatever state they had.
                    if (ValueUtils.isNotEmpty(homeFaqListBeanHttpResponse)) {
                        if (ValueUtils.isNotEmpty(homeFaqListBeanHttpResponse.getResponse())) {
                            List<ArticleListItem> faq_list = homeFaqListBeanHttpResponse.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(faq_list)) {
                                //取第一个
                                ArticleListItem articleListItem = faq_list.get(0);
                                if(ValueUtils.isNotEmpty(articleListItem)) {
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_CYCLE_CALENDAR_ANALYSIS_ARTICLE);

                                    // The title and helpful count are copied into locals so the
                                    // posted Runnable can read them.
                                    cycleCalendarAnalysisArticleId = articleListItem.getArticleId();
                                    String articleTitle = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        // A Handler built with no arguments uses the calling
                                        // thread's Looper. If that thread has none, the
                                        // constructor throws and the catch below logs it.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_cycle_calendar_analysis_article.setVisibility(View.VISIBLE);
                                                tv_cycle_calendar_analysis_article.setText(articleTitle);

                                                // The helpful row is shown only for a positive
                                                // count. A count of zero or less hides it.
                                                if(helpfulNum>0) {
                                                    ll_cycle_calendar_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_cycle_calendar_analysis_helpful_num.setText(helpfulNum+" " + getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_cycle_calendar_analysis_helpful.setVisibility(View.GONE);
                                                }

                                            }
                                        });
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                                    }
                                }else{
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_cycle_calendar_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    } catch (Throwable e) {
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
        },tag);
    }

}
