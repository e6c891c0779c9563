package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PregnancyGuidanceSex;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.PregnancyGuidanceSexListAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Pregnancy guidance screen: works out the sex-timing advice for the current cycle,
 * marks ovulation and fertile-window days in the calendar data, and binds the day
 * list, the advice texts and the analysis article views.
 */
public class PregnancyGuidanceActivity extends AppActivity {

    private ImageView iv_pregnancy_guidance_sex_read_article;

    private RecyclerView recyclerview_pregnancy_guidance_sex;

    private LinearLayout ll_pregnancy_guidance_sex_unlock;

    private LinearLayout ll_pregnancy_guidance_sex_add_cycle;

    private ImageView iv_default_pregnancy_guidance_sex;

    private TextView tv_pregnancy_guidance_sex_advise;

    private ImageView iv_pregnancy_guidance_sex_unlock_ad;

    private TextView tv_pregnancy_guidance_sex_start_time;

    private TextView tv_pregnancy_guidance_sex_start_end;

    private LinearLayout ll_pregnancy_guidance_sex_analysis_article;

    private TextView tv_pregnancy_guidance_sex_analysis_article;

    private LinearLayout ll_pregnancy_guidance_sex_analysis_helpful;

    private TextView tv_pregnancy_guidance_sex_analysis_helpful_num;


    private String title;

    /**
     * One entry per day of the current cycle in calendar order; the index arithmetic in
     * initSexData relies on this order.
     */
    private List<PregnancyGuidanceSex> pregnancyGuidanceSexList;

    //预测排卵日
    private PeriodCalendarData predictOvulationDay = null;
    //排卵试纸
    private PeriodCalendarData ovulationTestStripOvulationData = null;
    //白带排卵日
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null;
    //体温排卵日
    private PeriodCalendarData bodyTemperatureOvulationDay = null;


    /**
     * Default article id, used until an analysis article supplies its own.
     */
    private int pregnancyGuidanceSexAnalysisArticleId = 244;


    /**
     * Builds the day list and advice from the cycle containing today, marks the ovulation day and
     * fertile window on a copy of the period object, and binds every view. Each later stage has
     * its own try block, so a failure in one does not stop the rest.
     */
    private void initSexData() {
        long todayTime = DateTool.getToDayTime();
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObject = null;
        // ovulationStartPosition takes today's cycle sequence and stays 1 when today is not in the
        // cycle. ovulationPosition stays 0 until an ovulation day is found.
        int ovulationStartPosition = 1;
        int ovulationPosition = 0;
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            // The period object is serialized and parsed back with fastjson, so the flag and
            // colour changes below act on a fresh instance instead of the object held by
            // OfflineBusinessManager.
            periodObject = JSON.parseObject(JSON.toJSONString(OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(Long.valueOf(periodCalendarData.getCycleCode()))), PeriodObject.class);
        }
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            // Records are loaded once and matched to each day by comparing date strings. When
            // several records match a day, the last one with non-empty content sets the log
            // status.
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordEventModuleDatas = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(7);
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                // The list is rebuilt only when the cycle has days, with one entry per calendar
                // day in the same order as the calendar data.
                pregnancyGuidanceSexList = new ArrayList<>();
                for (PeriodCalendarData periodCalendarData1 : periodCalendarDataList) {
                    if (periodCalendarData1.getCode() == todayTime) {
                        ovulationStartPosition = periodCalendarData1.getCycleSequence();
                    }
                    // If several days carry the ovulation flag, the last one in list order wins.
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

        // The month array is indexed by month - 1 and needs twelve entries starting with January.
        // The weekday array is indexed by DAY_OF_WEEK - 1.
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
                // A measured source only counts outside the period and at cycle sequence 8 or
                // later. That keeps ovulationPosition - 6 at 2 or more, so the window lookups
                // below cannot go negative.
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
                // The predicted day has no lower bound. A sequence under 6 makes the window get
                // throw, and the catch then leaves the advice empty.
                ovulationPosition = predictOvulationDay.getCycleSequence();
                advise_month = predictOvulationDay.getMyMonth();
                advise_day = predictOvulationDay.getMyDay();
                ovulationDayStr = predictOvulationDay.getDay();
            }
            // These conditions must stay identical to the selection chain above, so the text
            // template belongs to the same source that supplied ovulationPosition and the date.
            if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
                // When today is at or after the ovulation day, the template with only the
                // ovulation date is used. Earlier days use the template that also names the
                // window. Each source has its own pair of strings.
                if (ovulationStartPosition >= ovulationPosition) {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_2_str);
                    // dLocal is a date pattern where '|' takes the month name and '@' the day. The
                    // result fills '|' in the advice template; '%' and '#' later take the window
                    // start and end dates.
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                } else {
                    String ovulationTestStrip = getString(R.string.pregnancy_guidance_sex_advise_1_str);
                    advise = ovulationTestStrip.replace("|", "" + dLocal.replace("|", "" + monthsLocal[advise_month - 1]).replace("@", "" + advise_day));
                    // List indices follow calendar order, so with ovulationPosition 14 the window
                    // runs from index 8 to index 15.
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
                        // Without an end day the whole advice is dropped instead of showing an
                        // unfilled placeholder.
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
            // Any failure here, such as a month of 0 or an index out of range, only empties the
            // advice. ovulationPosition and ovulationDayStr were set before the throwing code, so
            // the calendar marking below still runs.
            advise = "";
        }

        if (ValueUtils.isNotEmpty(periodObject)) {
            periodObject.setOvulationDay(ovulationDayStr);
            periodObject.setOvulationDaySerialNum(ovulationPosition);
            // Every day is cleared of ovulation flags and reset to the default colour before the
            // chosen day is marked. This way a day flagged by the prediction does not stay marked
            // when a measured source moved the ovulation day.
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
                // An empty ovulation date means no source qualified, and the fertile window is not
                // marked.
                if (ValueUtils.isListNotEmpty(periodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(ov)) {
                    // This covers indices ovInt through ovInt + DEFAULT_AFTER_OVULATION_DAY - 1
                    // and skips period days. Only the last index, where the difference below is 1,
                    // gets the end flag, so no end flag is set if that day is a period day. An
                    // index past the list end throws, and the catch then also skips the days
                    // before ovulation.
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
                    // The days before ovulation cover indices startOv -
                    // DEFAULT_BEFORE_OVULATION_DAY up to ovInt - 2, and the lowest of them gets
                    // the first-day flag. Index ovInt - 1 belongs to neither loop. A negative
                    // start index throws and leaves this part unmarked.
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
        pregnancyGuidanceSexListAdapter.setOvulationDayCycleSequence(ovulationPosition);
        recyclerview_pregnancy_guidance_sex.setAdapter(pregnancyGuidanceSexListAdapter);
        try {
            // This scrolls so the day two positions before ovulation sits at the left edge. Below
            // 2 it falls back to ovulationPosition - 1. Any failure is only logged.
            if ((ovulationPosition - 2) >= 0) {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_sex.getLayoutManager()).scrollToPositionWithOffset((ovulationPosition - 2), 0);
            } else {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_sex.getLayoutManager()).scrollToPositionWithOffset((ovulationPosition - 1), 0);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // A non-empty day list hides the add-cycle prompt and the default image and leaves the
        // unlock block to updateUnlockPregnancyGuidanceSex. Otherwise the prompt shows, and the
        // unlock block depends only on the stored unlock state.
        if (ValueUtils.isListNotEmpty(pregnancyGuidanceSexList)) {
            try {
                // Both ends are fetched first, so an out-of-range window throws before any day is
                // flagged. Days are then flagged all or not at all, and the date texts are left
                // unset.
                PregnancyGuidanceSex p5 = pregnancyGuidanceSexList.get(ovulationPosition - 6);
                PregnancyGuidanceSex p6 = pregnancyGuidanceSexList.get(ovulationPosition + 1);
                // Suggested days inside the window from six days before ovulation to the day after
                for (int i = (ovulationPosition - 6); i <= (ovulationPosition + 1); i++) {
                    // Of the eight indices from ovulationPosition - 6 to ovulationPosition + 1,
                    // five are suggested. With ovulationPosition 14 these are 8, 10, 12, 13 and
                    // 14, while 9, 11 and 15 are not; 15 only serves as the end date.
                    if (i == (ovulationPosition - 6) || i == (ovulationPosition - 4) || i == (ovulationPosition - 2) || i == (ovulationPosition - 1) || i == ovulationPosition) {
                        pregnancyGuidanceSexList.get(i).setSuggestSex(true);
                    }
                }
                String sgt = getString(R.string.guidance_sex_start_time);
                String eet = getString(R.string.guidance_sex_end_time_1_str);
                if (ValueUtils.isNotEmpty(p5)) {
                    int m1 = p5.getPeriodCalendarData().getMyMonth();
                    int d1 = p5.getPeriodCalendarData().getMyDay();
                    int y1 = p5.getPeriodCalendarData().getMyYear();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(DateTool.getDay3(Long.valueOf(p5.getPeriodCalendarData().getCode())));
                    // DAY_OF_WEEK runs from 1 for Sunday to 7, so minus 1 indexes the weekday
                    // array, which must start with Sunday.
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
            ll_pregnancy_guidance_sex_add_cycle.setVisibility(View.VISIBLE);
            iv_default_pregnancy_guidance_sex.setVisibility(View.VISIBLE);
            if (!Pai.getApplication().getUnlockPregnancyGuidanceSex()) {
                ll_pregnancy_guidance_sex_unlock.setVisibility(View.VISIBLE);
            } else {
                ll_pregnancy_guidance_sex_unlock.setVisibility(View.GONE);
            }
        }

        String advise_v = getString(R.string.advise_1_str);
        // The prefix label is shown even when advise is empty. The advice is passed to
        // Html.fromHtml unescaped, so markup in the templates is rendered.
        tv_pregnancy_guidance_sex_advise.setText(Html.fromHtml("<font color=black   >" + advise_v + "</font> " + advise));

        // The unlock badge shows the ad icon when ads are enabled for the pregnancy_guidance_sex
        // key, otherwise the VIP flag.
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
            ArticleListItem articleListItem =Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_PREGNANCY_GUIDANCE_SEX);
            if(ValueUtils.isNotEmpty(articleListItem)){
                ll_pregnancy_guidance_sex_analysis_article.setVisibility(View.VISIBLE);
                // The default article id is replaced only when an analysis article is found. The
                // helpful count shows only when it is positive.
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
            // All tags go in one comma-separated string.
            getPregnancyGuidanceSexAnalysisArticleByTag("no_sex_and_desire,protective_behavior,unprotected_sex,unsatisfactory_sex_life,pregnancy_window_is_calculated_when_planning_sex,pregnancy_window_is_not_calculated_when_planning_sex,menstrual_sex,satisfaction_with_sex_life");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

}
