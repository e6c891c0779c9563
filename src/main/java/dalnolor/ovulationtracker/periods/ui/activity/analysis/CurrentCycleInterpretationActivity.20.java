package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.OvulationSymptoms;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.OvulationSymptomsListAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen that interprets the current cycle. It also listens for chart value selection and circle
 * progress updates.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private LineChart line_chart_body_temperature;
    private int ovulationSymptomsArticleId;
    private List<OvulationSymptoms> ovulationSymptomsList;
    private String title;

    /**
     * Sets up the temperature chart axes. X labels show month.day of the calendar entry at each
     * index, and the right Y axis is hidden.
     */
    private void initXYAxisStyle(float limitLineXMax, float limitLineYMax, PeriodObject thisPeriodModel) throws Throwable {
        XAxis xAxis = line_chart_body_temperature.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates, so a label at 2.7 reads entry 2. The range check uses the
                // float, so -0.5 is rejected rather than reading entry 0.
                int intValue = (int) value;
                // The fallback label is 1-based: value 0 shows "1".
                String xKeyCodeShow = (intValue + 1) + "";
                if (ValueUtils.isNotEmpty(thisPeriodModel)) {
                    List<PeriodCalendarData> calendarDataList = thisPeriodModel.getCalendarData();
                    if (ValueUtils.isListNotEmpty(calendarDataList)) {
                        if (value >= 0 && value < calendarDataList.size()) {
                            PeriodCalendarData periodCalendarData = calendarDataList.get(intValue);
                            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                xKeyCodeShow = periodCalendarData.getMyMonth() + "." + periodCalendarData.getMyDay();
                            }
                        }
                    }
                }
                return xKeyCodeShow;
            }
        });
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setAxisMaximum(limitLineXMax);// 最大值
        xAxis.setAxisMinimum(0f);// 最小值
        // Labels are gray only when a period model exists, and white otherwise.
        if (ValueUtils.isNotEmpty(thisPeriodModel)) {
            xAxis.setTextColor(Color.GRAY);// 设置字体颜色
        } else {
            xAxis.setTextColor(Color.WHITE);// 设置字体颜色
        }
        xAxis.setGridColor(getResources().getColor(R.color._999999));// 设置x轴网格线颜色
        xAxis.setDrawGridLines(true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(false);// 是否绘制X轴上的轴线
        xAxis.setDrawLabels(true);//是否绘制标签
        xAxis.setGranularity(1f); //防止缩放时出现重复label现象
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //X轴设置显示位置在底部
        xAxis.setLabelRotationAngle(45);//设置标签角度
        // Forcing exactly 10 labels spaces them evenly over the range, so they can fall between
        // whole days and are truncated by the formatter.
        xAxis.setLabelCount(10, true);

        // Y轴
        YAxis leftAxis = line_chart_body_temperature.getAxisLeft();// 得到Y轴实例leftAxis
        leftAxis.enableGridDashedLine(10f, 10f, 0f);// 将Y轴网格线设置为虚线
        leftAxis.setAxisMaximum(limitLineYMax);// 最大值
        int temperatureUnit = Pai.getApplication().getTemperatureUnit();
        // Axis floor is 91 for the imperial unit and 33 for the metric unit. Any other unit sets
        // no minimum, and the chart computes its own.
        if (temperatureUnit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
            leftAxis.setAxisMinimum(91f);
        } else if (temperatureUnit == Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS) {
            leftAxis.setAxisMinimum(33f);
        }
        leftAxis.setTextColor(getResources().getColor(R.color._999999));// 设置字体颜色
        leftAxis.setGridColor(getResources().getColor(R.color._999999));// 设置y轴网格线颜色
        leftAxis.setDrawGridLines(true);


        // Yleft is the same instance as leftAxis, so the text color set below replaces the one set
        // above.
        YAxis Yleft = line_chart_body_temperature.getAxisLeft(); // y轴左侧
        YAxis Yright = line_chart_body_temperature.getAxisRight();  //y轴右侧

        Yleft.setTextColor(Color.GRAY);
        Yleft.setLabelCount(10, true);
        Yleft.setGridColor(getResources().getColor(R.color._999999));

        //设置右侧y轴刻度线不显示  将右侧y轴设置成不能用的 从而实现右侧不显示
        Yright.setEnabled(false);

        xAxis.setDrawLimitLinesBehindData(true); //设置LimitLine在图表下方
        leftAxis.setDrawLimitLinesBehindData(true); //设置LimitLine在图表下方
    }

    private TextView tv_ovulation_symptoms_info;
    private TextView tv_ovulation_symptoms_drip_bleeding;
    private TextView tv_ovulation_symptoms_symptom;

    private LinearLayout ll_ovulation_symptoms_add_cycle;
    private LinearLayout ll_ovulation_symptoms_unlock;
    private ImageView iv_default_ovulation_symptoms;

    private RecyclerView recyclerview_ovulation_symptoms;
    private ImageView iv_ovulation_symptoms_unlock_ad;

    private LinearLayout ll_ovulation_symptoms_analysis_article;
    private TextView tv_ovulation_symptoms_analysis_article;
    private LinearLayout ll_ovulation_symptoms_analysis_helpful;
    private TextView tv_ovulation_symptoms_analysis_helpful_num;
    private ImageView iv_ovulation_symptoms_read_article;

    /**
     * Builds one OvulationSymptoms item per calendar day of the period that contains today. It
     * attaches spotting records from module 15 and the sore-breasts symptom from module 4, then
     * fills the horizontal list, the summary texts and the article section.
     */
    private void initOvulationSymptoms() {
        // Stays 1 when no day matches today, so the fallback scroll goes to position 0.
        int cycleSequence = 1;  // 当前周期序列号
        int ovulationDayCycleSequence = 0;  // 排卵日 cycle sequence
        boolean noBleedingData = true;
        boolean noBreastData = true;

        long todayCode = DateTool.getToDayTime();
        // Today is looked up among all predicted periods, so the current cycle may be a predicted
        // one.
        PeriodCalendarData todayCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayCode, Pai.getApplication().getAllPredictPeriodObjectList());

        // If today has no calendar entry or period, ovulationSymptomsList keeps whatever value it
        // had before this call.
        PeriodObject todayPeriodObject = null;
        if (ValueUtils.isNotEmpty(todayCalendarData)) {
            todayPeriodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(todayCalendarData.getCycleCode());
        }
        // 最后一条记录所在的 cycle sequence，用于滚动定位
        int breastSymptomsCursor = 0;
        int dripBleedingCursor = 0;
        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            // 当前周期
            List<PeriodCalendarData> calendarDataList = todayPeriodObject.getCalendarData();

            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(15);
            List<UserCalendarPageRecordModuleData> symptomsList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(4);


            if (ValueUtils.isListNotEmpty(calendarDataList)) {
                ovulationSymptomsList = new ArrayList<>();
                for (int i = 0; i < calendarDataList.size(); i++) {
                    PeriodCalendarData periodCalendarData = calendarDataList.get(i);
                    if (periodCalendarData.getCode() == todayCode) {
                        cycleSequence = periodCalendarData.getCycleSequence();
                    }

                    // If several days are flagged as ovulation day, the last one in the list wins.
                    if (periodCalendarData.getIsOvulationDay() == 1) {
                        ovulationDayCycleSequence = periodCalendarData.getCycleSequence();
                    }

                    OvulationSymptoms ovulationSymptoms = new OvulationSymptoms();
                    ovulationSymptoms.setPeriodCalendarData(periodCalendarData);

                    if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {
                        for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : userCalendarPageRecordModuleDataList) {
                            // Records are matched to a day by comparing getDate() with getDay(),
                            // so every record needs a non-null date.
                            if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())) {// 这一天
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(moduleSelectedContent)) {
                                    // Each later matching day overwrites the cursor, so it ends on
                                    // the last spotting day in the list.
                                    dripBleedingCursor = periodCalendarData.getCycleSequence();

                                    noBleedingData = false;
                                    ovulationSymptoms.setDripBleedingStatus(moduleSelectedContent);
                                }
                            }
                        }
                    }
                    if (ValueUtils.isListNotEmpty(symptomsList)) {
                        for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : symptomsList) {
                            if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())) {// 这一天

                                if (ValueUtils.isStrNotEmpty(userCalendarPageRecordModuleData.getModuleSelectedContent())) {
                                    // The content may hold several symptom keys, but only the
                                    // sore-breasts key is kept. Other symptoms are ignored.
                                    String[] moduleContentChildrenSelectList = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(userCalendarPageRecordModuleData.getModuleSelectedContent());

                                    if (ValueUtils.isNotEmpty(moduleContentChildrenSelectList)) {
                                        for (int j = 0; j < moduleContentChildrenSelectList.length; j++) {
                                            String moduleKey = moduleContentChildrenSelectList[j];
                                            Timber.d("moduleKey_ " + moduleKey);

                                            if (moduleKey.equals(Constants.CalendarConfig.KEY_SYMPTOM_SORE_BREASTS)) {
                                                breastSymptomsCursor = periodCalendarData.getCycleSequence();

                                                noBreastData = false;
                                                ovulationSymptoms.setBreastSymptomsStatus(moduleKey);
                                                ovulationSymptoms.setBreastSymptomsName(Pai.getApplication().getModuleContentLanguage(moduleKey));
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }

                    ovulationSymptomsList.add(ovulationSymptoms);
                }
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerview_ovulation_symptoms.setLayoutManager(linearLayoutManager);
        OvulationSymptomsListAdapter ovulationSymptomsListAdapter = new OvulationSymptomsListAdapter(this, ovulationSymptomsList);
        ovulationSymptomsListAdapter.setOvulationDayCycleSequence(ovulationDayCycleSequence);
        recyclerview_ovulation_symptoms.setAdapter(ovulationSymptomsListAdapter);

        // Scroll positions come from cycle sequences, not the list size, so any failure here is
        // swallowed and the list keeps its default position.
        try {
            // The list scrolls to whichever of the spotting and sore-breast days comes later in
            // the cycle, else to today. Both cursors are cycle sequences, not list indexes. If
            // sequence n sits at position n-1, subtracting 2 leaves the target day as the second
            // visible item: sequence 5 scrolls to position 3, and sequence 1 scrolls to position
            // 0.
            if (dripBleedingCursor > breastSymptomsCursor) {
                if (dripBleedingCursor - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(dripBleedingCursor - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(dripBleedingCursor - 1, 0);
                }
            } else if (breastSymptomsCursor > 0) {
                if (breastSymptomsCursor - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(breastSymptomsCursor - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(breastSymptomsCursor - 1, 0);
                }
            } else {
                if (cycleSequence - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(cycleSequence - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(cycleSequence - 1, 0);
                }
            }
        } catch (Throwable ignored) {
        }


        int breastSymptomsPosition = -1;
        int dripBleedingPosition = -1;

        if (ValueUtils.isListNotEmpty(ovulationSymptomsList)) {
            ll_ovulation_symptoms_add_cycle.setVisibility(View.GONE);

            try {
                updateUnlockOvulationSymptoms();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }


            // Searching backwards finds the latest spotting day. This is a list index, unlike
            // dripBleedingCursor, which is a cycle sequence.
            for (int i = ovulationSymptomsList.size() - 1; i >= 0; i--) {
                String dripBleedingStatus = ovulationSymptomsList.get(i).getDripBleedingStatus();
                if (ValueUtils.isStrNotEmpty(dripBleedingStatus)) {
                    dripBleedingPosition = i;
                    noBleedingData = false;
                    break;
                }
            }

            // As built above, a breast status is only ever the sore-breasts key, so any non-empty
            // status passes the equals check.
            for (int i = ovulationSymptomsList.size() - 1; i >= 0; i--) {
                String breastSymptomsStatus = ovulationSymptomsList.get(i).getBreastSymptomsStatus();
                if (ValueUtils.isStrNotEmpty(breastSymptomsStatus)) {
                    if (breastSymptomsStatus.equals(Constants.CalendarConfig.KEY_SYMPTOM_SORE_BREASTS)) {
                        breastSymptomsPosition = i;
                        noBreastData = false;
                        break;
                    }
                }
            }
        } else {
            ll_ovulation_symptoms_add_cycle.setVisibility(View.VISIBLE);
            iv_default_ovulation_symptoms.setVisibility(View.VISIBLE);

            // The unlock prompt appears only in the empty state, and only while the feature is
            // still locked.
            if (Pai.getApplication().getUnlockOvulationSymptoms()) {
                ll_ovulation_symptoms_unlock.setVisibility(View.GONE);
            } else {
                ll_ovulation_symptoms_unlock.setVisibility(View.VISIBLE);
            }
        }

        // The unlock badge shows the ad icon or the VIP icon, depending on the
        // "ovulation_symptoms" analyze key.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_symptoms")) {
            iv_ovulation_symptoms_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_ovulation_symptoms_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_ovulation_symptoms_read_article, "iv_ovulation_symptoms_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // The no-data info text appears only when neither spotting nor sore breasts was found.
        if (!noBreastData || !noBleedingData) {
            tv_ovulation_symptoms_info.setVisibility(View.GONE);

            if (dripBleedingPosition >= 0) {
                tv_ovulation_symptoms_drip_bleeding.setVisibility(View.VISIBLE);
                String drip_bleeding_str = getResources().getString(R.string.ovulation_symptoms_drip_bleeding_str);

                String spotting_str = getResources().getString(R.string.spotting_str);
                // "|" in the string resource is replaced, at every occurrence, by the day's cycle
                // sequence.
                drip_bleeding_str = drip_bleeding_str.replace("|", (ovulationSymptomsList.get(dripBleedingPosition).getPeriodCalendarData().getCycleSequence()) + "");
                // The whole string is parsed as HTML, with the label in black ahead of the
                // filled-in text.
                tv_ovulation_symptoms_drip_bleeding.setText(Html.fromHtml("<font color=" + "black" + "  " + " >" + spotting_str + "</font> " + drip_bleeding_str));
            } else {
                tv_ovulation_symptoms_drip_bleeding.setVisibility(View.GONE);
            }

            if (breastSymptomsPosition >= 0) {
                tv_ovulation_symptoms_symptom.setVisibility(View.VISIBLE);
                String symptoms_str = getResources().getString(R.string.ovulation_symptoms_symptom_str);

                String breast_symptoms_str = getResources().getString(R.string.breast_symptoms_str);
                OvulationSymptoms ovulationSymptoms = ovulationSymptomsList.get(breastSymptomsPosition);
                String breastSymptomsName = ovulationSymptoms.getBreastSymptomsName();

                symptoms_str = symptoms_str.replace("|", (ovulationSymptoms.getPeriodCalendarData().getCycleSequence()) + "");
                // "%" is replaced by the localized sore-breasts name.
                symptoms_str = symptoms_str.replace("%", breastSymptomsName + "");

                tv_ovulation_symptoms_symptom.setText(Html.fromHtml("<font color=" + "black" + "  " + " >" + breast_symptoms_str + "</font> " + symptoms_str));
            } else {
                tv_ovulation_symptoms_symptom.setVisibility(View.GONE);
            }

        } else {
            tv_ovulation_symptoms_info.setVisibility(View.VISIBLE);
        }


        try {
            ArticleListItem ovulationSymptomsArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_OVULATION_SYMPTOMS_ARTICLE);
            if (ValueUtils.isNotEmpty(ovulationSymptomsArticle)) {
                ll_ovulation_symptoms_analysis_article.setVisibility(View.VISIBLE);
                ovulationSymptomsArticleId = ovulationSymptomsArticle.getArticleId();
                String titleTemp = ovulationSymptomsArticle.getTitle();
                tv_ovulation_symptoms_analysis_article.setText(titleTemp);
                int helpfulCount = ovulationSymptomsArticle.getHelpfulNum();
                // The helpful count row is shown only for counts above zero.
                if (helpfulCount > 0) {
                    ll_ovulation_symptoms_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_ovulation_symptoms_analysis_helpful_num.setText(helpfulCount + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_ovulation_symptoms_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_ovulation_symptoms_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            // Tags are passed as one comma-separated string.
            getOvulationSymptomsAnalysisArticleByTag("ovulation_pain,ovulation");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

}
