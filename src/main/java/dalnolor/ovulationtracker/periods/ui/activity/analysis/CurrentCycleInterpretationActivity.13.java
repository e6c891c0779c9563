package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.PregnancyOddsDay;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private TextView tv_pregnancy_odds_description;
    private ImageView iv_pregnancy_odds_read_article;
    private ImageView iv_default_pregnancy_odds;
    private ImageView iv_pregnancy_odds_unlock_ad;
    private LinearLayout ll_pregnancy_odds_unlock;

    private LinearLayout ll_pregnancy_odds_add_cycle;

    float pregnancyOddsToday = 0f;

    float pregnancyOddsTomorrow = 0f;

    private PeriodCalendarData ovulationTestStripOvulationData;

    private PeriodCalendarData leucorrheaInterpretationOvulationData;


    private TextView tv_pregnancy_odds_current_cycle;

    String pregnancyOddsCycleDate = "";

    private PeriodCalendarData bodyTemperatureOvulationDay;

    private List<PregnancyOddsDay> pregnancyOddsDayList = new ArrayList<>();

    private List<String> pregnancyOddsStartDateList;

    private boolean isPregnancyOddsWeek = false;

    int cycleSequenceToDay = 0;

    /**
     * This builds one PregnancyOddsDay per day of the cycle containing today, records today's and
     * tomorrow's rates, and in week mode builds the date labels. It then updates the views. An
     * empty list leads to the add-cycle prompt instead of the chart.
     */
    private void initPregnancyOdds() throws Throwable {
        try {
            long todayTime = DateTool.getToDayTime();
            // Serializing and parsing back with fastjson yields a separate PeriodObject. The flag
            // and colour rewrites below act on that instance, not on the one the manager returned.
            PeriodObject periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode2(todayTime);
            if (ValueUtils.isNotEmpty(periodObject)) {
                periodObject = JSON.parseObject(JSON.toJSONString(periodObject), PeriodObject.class);
            }

            String[] monthArray = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
            String monthDays = getResources().getString(R.string.mont_days);
            //经期影响，怀孕几率
            float periodAffectsPregnancyOdds = Float.valueOf(makeRandom(0.4f, 0.2f, 2).toString());
            Timber.d("经期影响怀玉几率波动基础 " + periodAffectsPregnancyOdds);
            int ovulationDaySerialNum = 0;
            int ovulationEndDaySerialNum = 0;
            int periodEndDaySerialNum = 0;
            int isFirstDayOfOvulationPeriodDaySerialNum = 0;

            //判断规则
            if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())) {

                try {
                    PeriodCalendarData ovulationPeriodCalendarData = null;
                    // The first day already flagged in the stored data is kept as the last
                    // fallback for the ovulation day.
                    for (PeriodCalendarData periodCalendarData : periodObject.getCalendarData()) {
                        if (periodCalendarData.getIsOvulationDay() == 1) {
                            ovulationPeriodCalendarData = periodCalendarData;
                            break;
                        }
                    }

                    // 排卵日优先取排卵试纸，其次白带、体温，最后取预测的排卵日
                    int ovulationCycleSequence;
                    String ovulationDay;
                    // Priority is test strip, then leucorrhea, then body temperature. A recorded
                    // day counts only if it is not a period day and its cycle sequence is at least
                    // 8. Otherwise the next source is tried, ending with the day flagged in the
                    // calendar data.
                    if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
                        ovulationCycleSequence = ovulationTestStripOvulationData.getCycleSequence();
                        ovulationDay = ovulationTestStripOvulationData.getDay();
                    } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() != 1 && leucorrheaInterpretationOvulationData.getCycleSequence() >= 8) {
                        ovulationCycleSequence = leucorrheaInterpretationOvulationData.getCycleSequence();
                        ovulationDay = leucorrheaInterpretationOvulationData.getDay();
                    } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay) && bodyTemperatureOvulationDay.getIsDayOfPeriod() != 1 && bodyTemperatureOvulationDay.getCycleSequence() >= 8) {
                        ovulationCycleSequence = bodyTemperatureOvulationDay.getCycleSequence();
                        ovulationDay = bodyTemperatureOvulationDay.getDay();
                    } else if (ValueUtils.isNotEmpty(ovulationPeriodCalendarData)) {
                        ovulationCycleSequence = ovulationPeriodCalendarData.getCycleSequence();
                        ovulationDay = ovulationPeriodCalendarData.getDay();
                    } else {
                        // When no ovulation day is known, ovulationDay is empty. The isStrNotEmpty
                        // check below then skips the fertile-window marking.
                        ovulationDay = "";
                        ovulationCycleSequence = 0;
                    }

                    if (ValueUtils.isNotEmpty(periodObject)) {
                        periodObject.setOvulationDay(ovulationDay);
                        periodObject.setOvulationDaySerialNum(ovulationCycleSequence);
                        // Every day's ovulation flags and colour are cleared first, so only the
                        // chosen ovulation day stays flagged. A predicted ovulation day that lost
                        // to a recorded one is no longer marked.
                        for (PeriodCalendarData periodCalendarData : periodObject.getCalendarData()) {
                            periodCalendarData.setIsDayOfOvulationPeriod(0);
                            periodCalendarData.setIsOvulationDay(0);
                            periodCalendarData.setIsEndDayOfOvulationPeriod(0);
                            periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                            if (periodCalendarData.getCycleSequence() == ovulationCycleSequence) {
                                periodCalendarData.setIsOvulationDay(1);
                                periodCalendarData.setIsDayOfOvulationPeriod(1);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                            }
                        }
                        /**
                         * 具体排卵期；
                         * 按 ovulationDay 与 ovulationDaySerialNum 标记排卵日前后的易孕期
                         */
                        try {
                            String leucorrheaInterpretationOvulationDay = periodObject.getOvulationDay();
                            int leucorrheaInterpretationOvulationDaySerialNum = periodObject.getOvulationDaySerialNum();

                            if (ValueUtils.isListNotEmpty(periodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(leucorrheaInterpretationOvulationDay)) {
                                // This marks DEFAULT_AFTER_OVULATION_DAY list entries, starting at
                                // the index equal to the ovulation sequence. Period days are
                                // skipped. The last entry gets the end flag when (serial +
                                // DEFAULT_AFTER_OVULATION_DAY) - i == 1. An index outside the list
                                // throws into the catch below, and then the before-window is not
                                // marked.
                                for (int i = leucorrheaInterpretationOvulationDaySerialNum; i < leucorrheaInterpretationOvulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                                    PeriodCalendarData ovulationCalendarDate = periodObject.getCalendarData().get(i);
                                    if (ValueUtils.isNotEmpty(ovulationCalendarDate) && ovulationCalendarDate.getIsDayOfPeriod() != 1) {
                                        ovulationCalendarDate.setIsDayOfOvulationPeriod(1);
                                        ovulationCalendarDate.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                        if ((leucorrheaInterpretationOvulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY) - i == 1) {
                                            periodObject.getCalendarData().get(i).setIsEndDayOfOvulationPeriod(1);
                                        }
                                    }
                                }
                                // This runs from index serial - 1 - DEFAULT_BEFORE_OVULATION_DAY
                                // up to serial - 2. With serial 14 and a constant of 5, j runs
                                // from 8 to 12, and j = 8 gets the first-day flag.
                                for (int j = leucorrheaInterpretationOvulationDaySerialNum - 1 - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; j < leucorrheaInterpretationOvulationDaySerialNum - 1; j++) {
                                    PeriodCalendarData ovulationCalendarDate = periodObject.getCalendarData().get(j);
                                    if (ValueUtils.isNotEmpty(ovulationCalendarDate) && ovulationCalendarDate.getIsDayOfPeriod() != 1) {
                                        ovulationCalendarDate.setIsDayOfOvulationPeriod(1);
                                        ovulationCalendarDate.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                        if ((leucorrheaInterpretationOvulationDaySerialNum - 1 - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == j) {
                                            ovulationCalendarDate.setIsFirstDayOfOvulationPeriod(1);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } catch (Throwable e) {

                }

                // The list is non-empty here because of the isListNotEmpty check that guards this
                // block, so get(0) and the last index exist.
                List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                PeriodCalendarData periodCalendarDataStartDate = periodCalendarDataList.get(0);
                PeriodCalendarData periodCalendarDataEndDate = periodCalendarDataList.get(periodCalendarDataList.size() - 1);
                if (ValueUtils.isNotEmpty(periodCalendarDataStartDate)) {
                    // In the mont_days template, "|" is replaced by the month name and "@" by the
                    // day number. getMyMonth is 1-based, hence the - 1 when indexing monthArray.
                    pregnancyOddsCycleDate = (monthDays).replace("|", "" + (monthArray[periodCalendarDataStartDate.getMyMonth() - 1])).replace("@", "" + (periodCalendarDataStartDate.getMyDay()));
                }
                if (ValueUtils.isNotEmpty(periodCalendarDataEndDate)) {
                    String pregnancyOddsCycleEndDate = (monthDays).replace("|", "" + (monthArray[periodCalendarDataEndDate.getMyMonth() - 1])).replace("@", "" + (periodCalendarDataEndDate.getMyDay()));
                }

                // The else-if chain means a day carrying several flags sets only the first
                // matching serial number. Any number whose flag appears on no day stays 0.
                // cycleSequenceToDay changes only when a day's code equals todayTime.
                for (PeriodCalendarData periodCalendarData : periodCalendarDataList) {
                    if (periodCalendarData.getCode() == todayTime) {
                        cycleSequenceToDay = periodCalendarData.getCycleSequence();
                        Timber.d("cycleSequenceToDay " + cycleSequenceToDay);
                    }

//                  isFirstDayOfOvulationPeriodDaySerialNum 排卵期第一天
//                  ovulationDaySerialNum 排卵日
//                  ovulationEndDaySerialNum 排卵期最后一天
//                  periodEndDaySerialNum 经期最后一天

                    if (periodCalendarData.getIsFirstDayOfOvulationPeriod() == 1) {
                        isFirstDayOfOvulationPeriodDaySerialNum = periodCalendarData.getCycleSequence();
                    } else if (periodCalendarData.getIsOvulationDay() == 1) {
                        ovulationDaySerialNum = periodCalendarData.getCycleSequence();
                    } else if (periodCalendarData.getIsEndDayOfOvulationPeriod() == 1) {
                        ovulationEndDaySerialNum = periodCalendarData.getCycleSequence();
                    } else if (periodCalendarData.getIsEndDayOfPeriod() == 1) {
                        periodEndDaySerialNum = periodCalendarData.getCycleSequence();
                    }
                }

                /**
                 * 吧实体类添加到List
                 */
                pregnancyOddsDayList.clear();

                //从经期后第五天到排卵期中间间隔
                int periodEndPlus5IntervalDays = (isFirstDayOfOvulationPeriodDaySerialNum - periodEndDaySerialNum - 6);
                Timber.d("pregnancyOddsDay 经期结束第6天到排卵期的第一天间隔天数%s", periodEndPlus5IntervalDays);
                float periodEndPlus5IntervalGoodForPregnancyRate = 13.4f;
                Timber.d("pregnancyOddsDay 经期结束第6天到排卵期的第一天间隔好怀孕几率%s", periodEndPlus5IntervalGoodForPregnancyRate);
                float periodEndPlus5IntervalEveryDayPregnancyRate = periodEndPlus5IntervalGoodForPregnancyRate / (periodEndPlus5IntervalDays <= 0 ? 1 : periodEndPlus5IntervalDays);
                Timber.d("pregnancyOddsDay 间隔每天的怀孕几率%s", periodEndPlus5IntervalEveryDayPregnancyRate);

                //从排卵到经前5天中间间隔
                int nextCyclePlus5IntervalDays = periodCalendarDataList.size() - 4 - ovulationEndDaySerialNum;
                Timber.d("pregnancyOddsDay 间隔周期结束还有5天的间隔天数%s", nextCyclePlus5IntervalDays);
                float nextCyclePlus5IntervalGoodForPregnancyRate = 23.1f;
                Timber.d("pregnancyOddsDay 间隔周期结束还有5天的怀孕几率%s", nextCyclePlus5IntervalGoodForPregnancyRate);
                float nextCyclePlus5IntervalEveryDayPregnancyRate = nextCyclePlus5IntervalGoodForPregnancyRate / (nextCyclePlus5IntervalDays <= 0 ? 1 : nextCyclePlus5IntervalDays);
                Timber.d("pregnancyOddsDay 间隔每天的怀孕几率%s", nextCyclePlus5IntervalEveryDayPregnancyRate);

                float pregnancyRate = 0f;

                // pregnancyRate is declared outside this loop, so a day that matches none of the
                // branches below keeps the value of the day before it. The ovulation pass further
                // down overwrites the days around the ovulation day afterwards.
                for (int i = 0; i < periodCalendarDataList.size(); i++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(i);
                    PregnancyOddsDay pregnancyOddsDay = new PregnancyOddsDay();
                    pregnancyOddsDay.setPeriodCalendarData(periodCalendarData);

                    // Branch order matters. The five days after the period are tested before the
                    // last five days of the cycle, so in a short cycle where they overlap, the
                    // post-period rate wins.
                    if (periodCalendarData.getIsDayOfPeriod() == 1) {
                        pregnancyRate = 3.2f;
                    } else {
                        /**
                         * 经期结束第一天
                         */
                        if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 1) {
                            pregnancyRate = 5.1f;
                            /**
                             * 经期结束第二天
                             */
                        } else if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 2) {
                            pregnancyRate = 5.4f;
                            /**
                             * 经期结束第三天
                             */
                        } else if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 3) {
                            pregnancyRate = 5.9f;
                            /**
                             * 经期结束第四天
                             */
                        } else if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 4) {
                            pregnancyRate = 6.5f;
                            /**
                             * 经期结束第五天
                             */
                        } else if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 5) {
                            pregnancyRate = 15.6f;
                            /**
                             * 周期结束前5天
                             */
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 5) {
                            pregnancyRate = 6.5f;
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 4) {
                            pregnancyRate = 5.7f;
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 3) {
                            pregnancyRate = 5.4f;
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 2) {
                            pregnancyRate = 5.3f;
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 1) {
                            pregnancyRate = 5.1f;
                            /**
                             * 经期结束第五天到排卵期
                             */
                        } else if (periodCalendarData.getCycleSequence() < isFirstDayOfOvulationPeriodDaySerialNum && periodCalendarData.getCycleSequence() > (periodEndDaySerialNum + 5)) {
                            // The rate rises with distance past periodEnd + 5. For day 13 with the
                            // period ending on day 5, intervalDays is 3 and 3 × 4.47 rounds to
                            // 13.4 at one decimal, before makeRandom's value is added.
                            int intervalDays = periodCalendarData.getCycleSequence() - (periodEndDaySerialNum + 5);
                            if (intervalDays > 0) {
                                Timber.d("pregnancyOddsDay 距离排卵期海运%s天", intervalDays);
                                float intervalRisePregnancyRate = (float) new BigDecimal(intervalDays * periodEndPlus5IntervalEveryDayPregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                pregnancyRate = intervalRisePregnancyRate + Float.valueOf(makeRandom(15.6f, 13.1f, 1).toString());
                                Timber.d("pregnancyOddsDay pregnancyRate %s", pregnancyRate);
                            }

                        } else if (periodCalendarData.getCycleSequence() > ovulationEndDaySerialNum && periodCalendarData.getCycleSequence() < (periodCalendarDataList.size() - 5)) {
                            // The rate falls toward the end of the cycle. With 28 days, day 20
                            // gives 28 - 5 - 20 = 3, and 3 × 4.62 = 13.86 rounds to 13.9. Day 22
                            // gives 1.
                            int intervalDays = periodCalendarDataList.size() - 5 - periodCalendarData.getCycleSequence();
                            if (intervalDays > 0) {
                                Timber.d("pregnancyOddsDay 距离周期结束还有%s天", intervalDays);
                                float intervalRisePregnancyRate = (float) new BigDecimal(intervalDays * nextCyclePlus5IntervalEveryDayPregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                pregnancyRate = intervalRisePregnancyRate + Float.valueOf(makeRandom(6.5f, 5.7f, 1).toString());
                                Timber.d("pregnancyOddsDay pregnancyRate %s", pregnancyRate);
                            }
                        }
                    }
                    Timber.d("pregnancyRate " + pregnancyRate);
                    pregnancyOddsDay.setPregnancyRate(pregnancyRate);
                    pregnancyOddsDayList.add(pregnancyOddsDay);
                }

                /**
                 * 排卵日及其前后几天的怀孕几率
                 */
                if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                    for (PregnancyOddsDay pregnancyOddsDay : pregnancyOddsDayList) {
                        PeriodCalendarData periodCalendarData = pregnancyOddsDay.getPeriodCalendarData();
                        if (ValueUtils.isNotEmpty(periodCalendarData)) {
                            // This pass replaces the base rates by distance from the ovulation
                            // day: five days before it and four after. Period days are set back to
                            // 3.2 afterwards, so a period day never shows these rates.
                            if (periodCalendarData.getIsOvulationDay() == 1) {
                                pregnancyOddsDay.setPregnancyRate(68.2f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 1) {
                                pregnancyOddsDay.setPregnancyRate(64.6f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 2) {
                                pregnancyOddsDay.setPregnancyRate(60.3f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 3) {
                                pregnancyOddsDay.setPregnancyRate(56.0f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 4) {
                                pregnancyOddsDay.setPregnancyRate(40.9f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 5) {
                                pregnancyOddsDay.setPregnancyRate(36.0f);
                            } else if (periodCalendarData.getCycleSequence() - ovulationDaySerialNum == 1) {
                                pregnancyOddsDay.setPregnancyRate(63.3f);
                            } else if (periodCalendarData.getCycleSequence() - ovulationDaySerialNum == 2) {
                                pregnancyOddsDay.setPregnancyRate(58.0f);
                            } else if (periodCalendarData.getCycleSequence() - ovulationDaySerialNum == 3) {
                                pregnancyOddsDay.setPregnancyRate(44.9f);
                            } else if (periodCalendarData.getCycleSequence() - ovulationDaySerialNum == 4) {
                                pregnancyOddsDay.setPregnancyRate(32.6f);
                            }
                            if (periodCalendarData.getIsDayOfPeriod() == 1) {
                                pregnancyOddsDay.setPregnancyRate(3.2f);
                            }
                        }
                    }
                }
            }

            /**
             * 本周内怀孕几率
             */

            if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                String[] weekDatArray = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);
                String chanceOfPregnancyThisWeekTodayString = getResources().getString(R.string.today_str);
                pregnancyOddsStartDateList = new ArrayList<>();
                int index = 0;
                int size = pregnancyOddsDayList.size();
                // Week mode starts at today's index (sequence - 1). If more than 7 days remain, it
                // stops at sequence + 6, giving 7 entries. With today on day 10 of 28, that is
                // indices 9 to 15. Otherwise it runs to the end of the cycle. If today was not
                // found, the whole list is scanned and no labels are built.
                if (isPregnancyOddsWeek) {
                    if (cycleSequenceToDay > 0) {
                        index = cycleSequenceToDay - 1;
                        if (pregnancyOddsDayList.size() - cycleSequenceToDay > 7) {
                            size = cycleSequenceToDay + 6;
                        }
                        Timber.d("未来7天 index  " + index);
                        Timber.d("未来7天 size  " + size);
                    }
                }
                for (int i = index; i < size; i++) {
                    try {
                        PeriodCalendarData periodCalendarData = null;
                        boolean isToDay = false;
                        // Today sits at index cycleSequenceToDay - 1, and tomorrow at
                        // cycleSequenceToDay. On the last day of the cycle, no tomorrow index is
                        // reached and pregnancyOddsTomorrow keeps its earlier value.
                        if (i == (cycleSequenceToDay - 1)) {
                            pregnancyOddsToday = pregnancyOddsDayList.get(i).getPregnancyRate();
                            isToDay = true;
                            try {
                                pregnancyOddsToday = (float) new BigDecimal(pregnancyOddsToday).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } catch (Throwable e) {
                            }
                        }
                        if (i == (cycleSequenceToDay)) {
                            PregnancyOddsDay nextPregnancyOddsDay = pregnancyOddsDayList.get(i);
                            pregnancyOddsTomorrow = nextPregnancyOddsDay.getPregnancyRate();
                        }

                        if (isPregnancyOddsWeek) {
                            if (cycleSequenceToDay > 0) {
                                periodCalendarData = pregnancyOddsDayList.get(i).getPeriodCalendarData();
                                if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                    int weekInt = getWeekFormCalendar(periodCalendarData.getMyYear(), periodCalendarData.getMyMonth(), periodCalendarData.getMyDay());
                                    String theDate = (monthDays).replace("|", "" + (monthArray[periodCalendarData.getMyMonth() - 1])).replace("@", "" + (periodCalendarData.getMyDay()));
                                    if (isToDay) {
                                        // The entry for today is labelled with today_str instead
                                        // of its date. Every label adds the weekday name on a
                                        // second line.
                                        pregnancyOddsStartDateList.add(chanceOfPregnancyThisWeekTodayString + "\n" + weekDatArray[weekInt]);
                                    } else {
                                        pregnancyOddsStartDateList.add(theDate + "\n" + weekDatArray[weekInt]);
                                    }
                                }
                            }

                        }
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }

            /**
             * 误差判断
             */
            int periodLength = Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MAX - periodEndDaySerialNum;
            Timber.d("pregnancyOddsDay 相比经期最长小 " + periodLength);
            for (PregnancyOddsDay pregnancyOddsDay : pregnancyOddsDayList) {
                float poddsDay = pregnancyOddsDay.getPregnancyRate();
                float pregnancyOdds = periodLength * periodAffectsPregnancyOdds;
                if (periodLength > 10) {
                    Timber.d(" pregnancyOddsDay 怀孕几率增大 %s", pregnancyOdds);
                    float rOdds = poddsDay;
                    if (rOdds > 10) {
                        rOdds = poddsDay + pregnancyOdds;
                        pregnancyOddsDay.setPregnancyRate(rOdds);
                    }
                } else if (periodLength < 10) {
                    Timber.d(" pregnancyOddsDay 怀孕几率减小 %s", pregnancyOdds);
                    float rOdds = poddsDay;
                    if (rOdds > 15) {
                        rOdds = poddsDay - pregnancyOdds;
                        pregnancyOddsDay.setPregnancyRate(rOdds);
                    }
                }
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // The ad or VIP icon is chosen whether or not any cycle data exists.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")) {
            iv_pregnancy_odds_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_pregnancy_odds_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }
        // Each view step has its own try, so a failure in one does not stop the chart, the labels
        // or the description from updating.
        if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
            try {
                iv_default_pregnancy_odds.setVisibility(View.VISIBLE);
                tv_pregnancy_odds_current_cycle.setVisibility(View.VISIBLE);
                ll_pregnancy_odds_add_cycle.setVisibility(View.GONE);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            try {
                updatePregnancyOddsLineChart();
                /**
                 * 更新start date
                 */
                if (isPregnancyOddsWeek) {
                    if (cycleSequenceToDay > 0) {
                        updatePregnancyOddsWeekStartDate();
                    }
                }
                updatePregnancyOddsDescriptions(pregnancyOddsToday);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            try {
                iv_default_pregnancy_odds.setVisibility(View.VISIBLE);
                tv_pregnancy_odds_current_cycle.setVisibility(View.GONE);
                ll_pregnancy_odds_add_cycle.setVisibility(View.VISIBLE);
                tv_pregnancy_odds_description.setText(R.string.pregnancy_odds_not_data_str);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            try {
                // The unlock row is shown only when there is no data and pregnancy odds are not
                // unlocked.
                if (Pai.getApplication().getUnlockPregnancyOdds()) {
                    ll_pregnancy_odds_unlock.setVisibility(View.GONE);
                } else {
                    ll_pregnancy_odds_unlock.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
            }
        }
        try {
            updateLOOKAnalysisArticle(iv_pregnancy_odds_read_article, "iv_pregnancy_odds_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

}
