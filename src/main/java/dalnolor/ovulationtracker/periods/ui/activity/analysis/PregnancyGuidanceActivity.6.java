package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.entity.LeucorrheaInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen that works out an ovulation day for the cycle containing today. One source is the
 * recorded ovulation test strips and the other is recorded vaginal discharge. If neither gives a
 * day, the predicted day is used.
 */
public class PregnancyGuidanceActivity extends AppActivity {
    private PeriodCalendarData predictOvulationDay = null;
    private PeriodCalendarData ovulationTestStripOvulationData = null;
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null;
    private List<OvulationTestStripInfo> ovulationTestStripInfoList = null;
    private PeriodCalendarData oneStrongPositiveOvulationData = null;
    /**
     * Builds one OvulationTestStripInfo per calendar day of today's cycle and finds a
     * strong-positive day whose next day reads weaker. It then re-marks the ovulation day and the
     * fertile window on a copy of the cycle.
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
            // The fastjson round trip yields a separate PeriodObject, so the flag resets and
            // recolouring below land on this parsed object and not on the one the manager
            // returned.
            todayPeriodObject = JSON.parseObject(
                    JSON.toJSONString(OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(todayPeriodCalendarData.getCycleCode())),
                    PeriodObject.class);
        }

        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = todayPeriodObject.getCalendarData();
            // module 11 holds the recorded ovulation test strips
            List<UserCalendarPageRecordModuleData> allTestStripList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(11);

            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                ovulationTestStripInfoList = new ArrayList<>();
                for (PeriodCalendarData period : periodCalendarDataList) {
                    if (period.getCode() == time) {
                        period.getCycleSequence();
                    }
                    // If several days carry the flag, the last one in list order wins.
                    if (period.getIsOvulationDay() == 1) {
                        sequence = period.getCycleSequence();
                        predictOvulationDay = period;
                    }

                    OvulationTestStripInfo info = new OvulationTestStripInfo();
                    info.setPeriodCalendarData(period);
                    info.setTestStripOvulationDay(false);

                    if (ValueUtils.isListNotEmpty(allTestStripList)) {
                        for (UserCalendarPageRecordModuleData data : allTestStripList) {
                            // Only the first record whose date matches this day is used.
                            if (data.getDate().equals(period.getDay())) {
                                String content = data.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(content)) {
                                    // The stored content ends in one extra character, and it is
                                    // dropped before comparing with the status constants. An empty
                                    // string is skipped first, so the substring bound is never
                                    // negative.
                                    info.setTestStripStatus(content.substring(0, content.length() - 1));
                                    noTestStripRecord = false;
                                }
                                break;
                            }
                        }
                    } else {
                        // This branch only runs when there are no strip records at all, so the
                        // flag stays true.
                        noTestStripRecord = true;
                    }

                    ovulationTestStripInfoList.add(info);
                }
            }
        }

        if (ValueUtils.isListNotEmpty(ovulationTestStripInfoList)) {
            OvulationTestStripInfo info = null;
            OvulationTestStripInfo nextInfo = null;
            // Days are walked in order so each day can be compared with the following one. On the
            // last day nextInfo is null.
            for (int i = 0; i < ovulationTestStripInfoList.size(); i++) {
                info = ovulationTestStripInfoList.get(i);

                int a = i + 1;
                if (a < ovulationTestStripInfoList.size()) {
                    nextInfo = ovulationTestStripInfoList.get(a);
                } else {
                    nextInfo = null;
                }

                if (ValueUtils.isNotEmpty(info) && ValueUtils.isStrNotEmpty(info.getTestStripStatus())) {
                    if (info.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {
                        continuousStrongPositiveNo = info.getContinuousStrongPositiveNum();
                        noStrongPositive = false;
                        // Each strong positive clears the transition index, so only the last
                        // strong-positive day in the cycle decides it. A transition seen earlier
                        // is dropped if a later strong positive is not followed by a weaker
                        // reading.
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
                                if (nextInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_POSITIVE)) {
                                    Timber.d("强阳-阳性,强阳转弱" + nextInfo.getPeriodCalendarData().getDay());
                                    info.setTestStripOvulationDay(true);
                                    nextInfo.setContinuousStrongPositiveNum(0);
                                    // This stores the index of the weaker day. The strong-positive
                                    // day is one before it.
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
                                    // The streak count is carried forward. Strong positives on
                                    // indices 10, 11 and 12 get counts 0, 1 and 2.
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
        if (!noTestStripRecord) {
            if (noStrongPositive) {
                Timber.d("没有强阳");
            } else {
                Timber.d("有强阳");
                // When set, this index is i + 1 and so at least 1, which keeps index - 1 inside
                // the list.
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
        // The strip-derived day is used only if it is not a period day and its cycle sequence is
        // at least 8. Otherwise the predicted ovulation day is used, if there is one.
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

        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            // The ovulation day stays "" when neither source gave a day, and then the fertile
            // window below is skipped.
            todayPeriodObject.setOvulationDay(ovulationDay);
            todayPeriodObject.setOvulationDaySerialNum(sequence);

            List<PeriodCalendarData> list = todayPeriodObject.getCalendarData();
            for (PeriodCalendarData period : list) {
                // Every day's flags and colour are cleared first, so only the marks set below
                // remain.
                period.setIsDayOfOvulationPeriod(0);
                period.setIsOvulationDay(0);
                period.setIsEndDayOfOvulationPeriod(0);
                period.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);

                // If no ovulation day was found, sequence is still 0 or the predicted value.
                if (period.getCycleSequence() == sequence) {
                    period.setIsOvulationDay(1);
                    period.setIsDayOfOvulationPeriod(1);
                    period.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
            }

            // Cycle sequence numbers are used directly as list indices. An index past either end
            // throws, and the catch only logs it, so days marked before the throw keep their
            // marks.
            try {
                String ovulationDayStr = todayPeriodObject.getOvulationDay();
                int ovulationDaySerialNum = todayPeriodObject.getOvulationDaySerialNum();
                if (ValueUtils.isListNotEmpty(todayPeriodObject.getCalendarData())) {
                    if (ValueUtils.isStrNotEmpty(ovulationDayStr)) {
                        // This marks indices serial through serial + after-count - 1. With serial
                        // 14 and an after-count of 4, indices 14 to 17 are marked.
                        for (int i = ovulationDaySerialNum; i < ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                            PeriodCalendarData data = todayPeriodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(data)) {
                                // Period days are never recoloured as fertile.
                                if (data.getIsDayOfPeriod() != 1) {
                                    data.setIsDayOfOvulationPeriod(1);
                                    data.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);

                                    // True only on the last index of the range, which is 17 in the
                                    // example above.
                                    if ((ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - i) == 1) {
                                        PeriodCalendarData data1 = todayPeriodObject.getCalendarData().get(i);
                                        data1.setIsEndDayOfOvulationPeriod(1);
                                    }
                                }
                            }
                        }

                        // The before-range ends at serial - 2. With serial 14 and a before-count
                        // of 5, it covers indices 8 to 12.
                        int size = ovulationDaySerialNum - 1;
                        for (int i = size - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; i < size; i++) {
                            PeriodCalendarData data = todayPeriodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(data)) {
                                if (data.getIsDayOfPeriod() != 1) {
                                    data.setIsDayOfOvulationPeriod(1);
                                    data.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);

                                    int count = size - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY;
                                    // The first index of the before-range is flagged as the window
                                    // start, as long as it is not a period day.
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
     * Finds the latest watery or egg-white discharge day in today's cycle. It only reads the
     * cycle, and sets leucorrheaInterpretationOvulationData to that day.
     */
    private void initLeucorrheaInfo() {
        long time = DateTool.getToDayTime();
        boolean test2No = true;
        boolean isB = false;
        int sequence = 0;

        // This local shadows the field of the same name, and the field is not touched here.
        List<LeucorrheaInfo> ovulationTestStripInfoList = null;
        PeriodCalendarData todayPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(
                time, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject todayPeriodObject = null;

        if (ValueUtils.isNotEmpty(todayPeriodCalendarData)) {
            // This method only reads from the object, so no copy is made.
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
                            // Every matching record for the day is read, unlike the strip loop. A
                            // later recognised key overwrites the status, and the high flag can
                            // only turn on.
                            if (data.getDate().equals(period.getDay())
                                    && ValueUtils.isStrNotEmpty(data.getModuleSelectedContent())) {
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
                                // Any non-empty record on a cycle day counts, even if none of its
                                // keys are recognised.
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
            // The scan runs from the last day back, so the latest watery or egg-white day is
            // taken.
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

        // sequence is read only when isB is true, and that guarantees one of the scans assigned it
        // a valid index.
        if (!test2No && isB) {
            LeucorrheaInfo data = ovulationTestStripInfoList.get(sequence);
            if (ValueUtils.isNotEmpty(data)) {
                leucorrheaInterpretationOvulationData = data.getPeriodCalendarData();
            }
        }
    }
}
