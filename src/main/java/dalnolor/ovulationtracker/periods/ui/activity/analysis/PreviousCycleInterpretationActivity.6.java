package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import java.util.ArrayList;
import java.util.List;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Activity that holds a periodic report and derives an ovulation day from the ovulation test strip
 * records of that report's calendar days.
 */
public class PreviousCycleInterpretationActivity extends AppActivity {

    private PeriodicReport periodicReport;

    /**
     * Stays null unless initOvulationTestStripUnscramble finds a strong-positive day directly
     * followed by a positive or negative day.
     */
    private PeriodCalendarData ovulationTestStripOvulationData = null;

    /**
     * Maps a calendar record key to a tag name. Keys not listed give an empty string, and a null
     * key throws because key.equals is called on it.
     */
    public String getHistoricalSexTagByKey(String key) throws Throwable {
        String historicalSex = "";
        if (key.equals("sexuality_and_libido_didnt_have_sex")) {
            historicalSex = "no_sex_and_desire";
        } else if (key.equals("sexuality_and_libido_protected_sex")) {
            historicalSex = "protective_behavior";
        } else if (key.equals("sexuality_and_libido_unprotected_sex")) {
            historicalSex = "unprotected_sex";
        } else if (key.equals("symptom_nausea_vomite")) {
            historicalSex = "nausea";
        } else if (key.equals("symptom_backache")) {
            historicalSex = "back_pain";
        } else if (key.equals("symptom_sore_breasts")) {
            historicalSex = "breast_tenderness";
        } else if (key.equals("symptom_acne")) {
            historicalSex = "acne";
        } else if (key.equals("symptom_insomnia")) {
            historicalSex = "insomnia";
        } else if (key.equals("symptom_fatigue")) {
            historicalSex = "fatigue";
        } else if (key.equals("symptom_headache")) {
            historicalSex = "headache";
        } else if (key.equals("symptom_dizzy")) {
            historicalSex = "dizziness";
        } else if (key.equals("symptom_nausea_vomite")) {
            historicalSex = "vomit";
        } else if (key.equals("symptom_pale")) {
            historicalSex = "pale";
        } else if (key.equals("craving_for_cold_drinks")) {
            historicalSex = "symptom_cold_drinks";
        } else if (key.equals("symptom_diarrhea")) {
            historicalSex = "diarrhea";
        } else if (key.equals("symptom_abdominal_pain")) {
            historicalSex = "stomach_ache";
        } else if (key.equals("symptom_waist_acid")) {
            historicalSex = "craving_for_cold_drinks";
        } else if (key.equals("symptom_constipation")) {
            historicalSex = "constipate";
        } else if (key.equals("symptom_dry_skin")) {
            historicalSex = "dry_skin";
        } else if (key.equals("symptom_body_aches")) {
            historicalSex = "body_aches";
        } else if (key.equals("feeling_happy")) {
            historicalSex = "hapiness";
        } else if (key.equals("feeling_energetic")) {
            historicalSex = "depressed_mood";
        } else if (key.equals("feeling_calm")) {
            historicalSex = "depression";
        } else if (key.equals("feeling_mood_swings")) {
            historicalSex = "depressed_mood";
        } else if (key.equals("feeling_sad")) {
            historicalSex = "sad";
        } else if (key.equals("vaginal_discharge_no_discharge")) {
            historicalSex = "no_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_spotting")) {
            historicalSex = "vaginal_spotting";
        } else if (key.equals("vaginal_discharge_sticky")) {
            historicalSex = "thick_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_creamy")) {
            historicalSex = "vaginal_discharge_milky";
        } else if (key.equals("vaginal_discharge_eggwhite")) {
            historicalSex = "vaginal_discharge_egg_white";
        } else if (key.equals("vaginal_discharge_watery")) {
            historicalSex = "watery_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_unusual")) {
            historicalSex = "abnormal_vaginal_discharge";
        } else if (key.equals("ovulation_test_no_test'")) {
            historicalSex = "no_ovulation_test";
        } else if (key.equals("ovulation_test_test_positive")) {
            historicalSex = "positive_ovulation_test";
        } else if (key.equals("ovulation_test_test_negative")) {
            historicalSex = "negative_ovulation_test";
        } else if (key.equals("pregnancy_test_no_test")) {
            historicalSex = "no_pregnancy_test";
        } else if (key.equals("pregnancy_test_positive")) {
            historicalSex = "positive_pregnancy_test";
        } else if (key.equals("pregnancy_test_negative")) {
            historicalSex = "negative_pregnancy_test";
        } else if (key.equals("pregnancy_test_halo_line")) {
            historicalSex = "pregnancy_test_halo_line";
        } else if (key.equals("sports_nothing")) {
            historicalSex = "no_exercise";
        } else if (key.equals("sports_running")) {
            historicalSex = "running";
        } else if (key.equals("sports_bicycle")) {
            historicalSex = "cycling";
        } else if (key.equals("sports_gym")) {
            historicalSex = "gym_exercise";
        } else if (key.equals("sports_dance")) {
            historicalSex = "dance_movement";
        } else if (key.equals("sports_yoga")) {
            historicalSex = "yoga_exercise";
        } else if (key.equals("sports_team_sports")) {
            historicalSex = "team_sports";
        } else if (key.equals("sports_swimming")) {
            historicalSex = "swimming";
        }
        return historicalSex;
    }

    /**
     * Returns the same tag as getHistoricalSexTagByKey for every key, so a change to one table
     * must be made in both to keep them in step.
     */
    public String getHistoricalSymptomsTagByKey(String key) throws Throwable {
        String historicalSymptoms = "";
        if (key.equals("sexuality_and_libido_didnt_have_sex")) {
            historicalSymptoms = "no_sex_and_desire";
        } else if (key.equals("sexuality_and_libido_protected_sex")) {
            historicalSymptoms = "protective_behavior";
        } else if (key.equals("sexuality_and_libido_unprotected_sex")) {
            historicalSymptoms = "unprotected_sex";
        } else if (key.equals("symptom_nausea_vomite")) {
            historicalSymptoms = "nausea";
        } else if (key.equals("symptom_backache")) {
            historicalSymptoms = "back_pain";
        } else if (key.equals("symptom_sore_breasts")) {
            historicalSymptoms = "breast_tenderness";
        } else if (key.equals("symptom_acne")) {
            historicalSymptoms = "acne";
        } else if (key.equals("symptom_insomnia")) {
            historicalSymptoms = "insomnia";
        } else if (key.equals("symptom_fatigue")) {
            historicalSymptoms = "fatigue";
        } else if (key.equals("symptom_headache")) {
            historicalSymptoms = "headache";
        } else if (key.equals("symptom_dizzy")) {
            historicalSymptoms = "dizziness";
        } else if (key.equals("symptom_nausea_vomite")) {
            historicalSymptoms = "vomit";
        } else if (key.equals("symptom_pale")) {
            historicalSymptoms = "pale";
        } else if (key.equals("craving_for_cold_drinks")) {
            historicalSymptoms = "symptom_cold_drinks";
        } else if (key.equals("symptom_diarrhea")) {
            historicalSymptoms = "diarrhea";
        } else if (key.equals("symptom_abdominal_pain")) {
            historicalSymptoms = "stomach_ache";
        } else if (key.equals("symptom_waist_acid")) {
            historicalSymptoms = "craving_for_cold_drinks";
        } else if (key.equals("symptom_constipation")) {
            historicalSymptoms = "constipate";
        } else if (key.equals("symptom_dry_skin")) {
            historicalSymptoms = "dry_skin";
        } else if (key.equals("symptom_body_aches")) {
            historicalSymptoms = "body_aches";
        } else if (key.equals("feeling_happy")) {
            historicalSymptoms = "hapiness";
        } else if (key.equals("feeling_energetic")) {
            historicalSymptoms = "depressed_mood";
        } else if (key.equals("feeling_calm")) {
            historicalSymptoms = "depression";
        } else if (key.equals("feeling_mood_swings")) {
            historicalSymptoms = "depressed_mood";
        } else if (key.equals("feeling_sad")) {
            historicalSymptoms = "sad";
        } else if (key.equals("vaginal_discharge_no_discharge")) {
            historicalSymptoms = "no_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_spotting")) {
            historicalSymptoms = "vaginal_spotting";
        } else if (key.equals("vaginal_discharge_sticky")) {
            historicalSymptoms = "thick_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_creamy")) {
            historicalSymptoms = "vaginal_discharge_milky";
        } else if (key.equals("vaginal_discharge_eggwhite")) {
            historicalSymptoms = "vaginal_discharge_egg_white";
        } else if (key.equals("vaginal_discharge_watery")) {
            historicalSymptoms = "watery_vaginal_discharge";
        } else if (key.equals("vaginal_discharge_unusual")) {
            historicalSymptoms = "abnormal_vaginal_discharge";
        } else if (key.equals("ovulation_test_no_test'")) {
            historicalSymptoms = "no_ovulation_test";
        } else if (key.equals("ovulation_test_test_positive")) {
            historicalSymptoms = "positive_ovulation_test";
        } else if (key.equals("ovulation_test_test_negative")) {
            historicalSymptoms = "negative_ovulation_test";
        } else if (key.equals("pregnancy_test_no_test")) {
            historicalSymptoms = "no_pregnancy_test";
        } else if (key.equals("pregnancy_test_positive")) {
            historicalSymptoms = "positive_pregnancy_test";
        } else if (key.equals("pregnancy_test_negative")) {
            historicalSymptoms = "negative_pregnancy_test";
        } else if (key.equals("pregnancy_test_halo_line")) {
            historicalSymptoms = "pregnancy_test_halo_line";
        } else if (key.equals("sports_nothing")) {
            historicalSymptoms = "no_exercise";
        } else if (key.equals("sports_running")) {
            historicalSymptoms = "running";
        } else if (key.equals("sports_bicycle")) {
            historicalSymptoms = "cycling";
        } else if (key.equals("sports_gym")) {
            historicalSymptoms = "gym_exercise";
        } else if (key.equals("sports_dance")) {
            historicalSymptoms = "dance_movement";
        } else if (key.equals("sports_yoga")) {
            historicalSymptoms = "yoga_exercise";
        } else if (key.equals("sports_team_sports")) {
            historicalSymptoms = "team_sports";
        } else if (key.equals("sports_swimming")) {
            historicalSymptoms = "swimming";
        }
        return historicalSymptoms;
    }

    /**
     * Pairs each calendar day of the report with its module 11 record, then scans the days in
     * order for strong-positive results. The day before a strong-positive-to-weaker change is
     * stored in ovulationTestStripOvulationData.
     */
    private void initOvulationTestStripUnscramble() {
        // With no report there is no period object, both lists stay null, and the method ends
        // without touching the stored ovulation day.
        PeriodObject periodObject = ValueUtils.isNotEmpty(periodicReport) ? periodicReport.getPeriodObject() : null;
        List<PeriodCalendarData> periodCalendarDataList = null;
        List<UserCalendarPageRecordModuleData> moduleDataList = null;
        if (ValueUtils.isNotEmpty(periodObject)) {
            periodCalendarDataList = periodObject.getCalendarData();
            moduleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(11);
        }

        List<OvulationTestStripInfo> ovulationTestStripInfoList = null;

        // stays true until at least one day has a recorded test strip status
        boolean isPeriodCalendarDataNullList = true;
        if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
            ovulationTestStripInfoList = new ArrayList<>();
            for (PeriodCalendarData periodCalendarData : periodCalendarDataList) {
                OvulationTestStripInfo ovulationTestStripInfo = new OvulationTestStripInfo();
                ovulationTestStripInfo.setPeriodCalendarData(periodCalendarData);
                // Every day starts as not the ovulation day. Only a strong positive followed by a
                // positive or negative result sets it to true below.
                ovulationTestStripInfo.setTestStripOvulationDay(false);
                if (ValueUtils.isListNotEmpty(moduleDataList)) {
                    for (UserCalendarPageRecordModuleData moduleData : moduleDataList) {
                        // Days are matched by equal date values, so a record whose date is null
                        // throws here.
                        if (moduleData.getDate().equals(periodCalendarData.getDay())) {
                            String moduleStatus = moduleData.getModuleSelectedContent();
                            if (ValueUtils.isStrNotEmpty(moduleStatus)) {
                                // Drops the last character of the stored content, so a 6-character
                                // value keeps its first 5. A 1-character value becomes an empty
                                // status, but the day still counts as recorded.
                                String testStripStatus = moduleStatus.substring(0, moduleStatus.length() - 1);
                                ovulationTestStripInfo.setTestStripStatus(testStripStatus);
                                isPeriodCalendarDataNullList = false;
                            }
                            // Only the first record with a matching date is used for a day.
                            break;
                        }
                    }
                }
                ovulationTestStripInfoList.add(ovulationTestStripInfo);
            }
        }

        OvulationTestStripInfo ovulationTestStripInfo;
        // Result codes set in the scan: 0 none, 2 or 4 strong positive with no usable next result,
        // 3 strong followed by strong, 6 strong followed by positive or negative.
        int strongPositiveNo = 0;//无强阳
        int strongPositiveNotData = -1;//有强阳但未记录
        int continuousStrongPositiveNo = -1;//连续强阳天数，方便计算
        int strongPositiveTransitionWeakIndex = -1;//有强阳，且有强阳转弱

        if (ValueUtils.isListNotEmpty(ovulationTestStripInfoList)) {
            // Each strong-positive day overwrites all state variables, so the final values
            // describe the last strong-positive day in list order.
            for (int i = 0; i < ovulationTestStripInfoList.size(); i++) {
                ovulationTestStripInfo = ovulationTestStripInfoList.get(i);
                OvulationTestStripInfo nextOvulationTestStripInfo = null;
                // The last day has no next day and is handled by the else branch further down.
                if (i + 1 < ovulationTestStripInfoList.size()) {
                    nextOvulationTestStripInfo = ovulationTestStripInfoList.get(i + 1);
                }

                if (ValueUtils.isNotEmpty(ovulationTestStripInfo) && ValueUtils.isStrNotEmpty(ovulationTestStripInfo.getTestStripStatus()) && ovulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {//当前强阳
                    // Only logged after the loop. It plays no part in the result.
                    continuousStrongPositiveNo = ovulationTestStripInfo.getContinuousStrongPositiveNum();
                    Timber.d("强阳" + ovulationTestStripInfo.getPeriodCalendarData().getDay());
                    if (ValueUtils.isNotEmpty(nextOvulationTestStripInfo)) {

                        if (!ValueUtils.isStrNotEmpty(nextOvulationTestStripInfo.getTestStripStatus())) {
                            Timber.d("强阳，未记录");
                            // A count below 1 means no earlier strong-positive day in an unbroken
                            // run passed a count forward to this day.
                            if (ovulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                                strongPositiveNo = 2;
                                strongPositiveNotData = i;
                                strongPositiveTransitionWeakIndex = -1;
                            } else {
                                strongPositiveNo = 4;
                                strongPositiveNotData = -1;
                                strongPositiveTransitionWeakIndex = -1;
                            }
                            // continue skips the checks below, which would call equals on the next
                            // day's missing status.
                            continue;
                        }

                        if (nextOvulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_NEGATIVE)) {//强阳-阴性
                            strongPositiveNo = 6;
                            Timber.d("强阳-阴性,强阳转弱" + nextOvulationTestStripInfo.getPeriodCalendarData().getDay());
                            ovulationTestStripInfo.setTestStripOvulationDay(true);
                            // Ends the run, so a strong positive on the next day starts counting
                            // again.
                            nextOvulationTestStripInfo.setContinuousStrongPositiveNum(0);
                            strongPositiveNotData = -1;
                            // Index of the weaker day. Its predecessor, the current day, is taken
                            // as the ovulation day after the loop.
                            strongPositiveTransitionWeakIndex = i + 1;
                            continue;
                        }

                        if (nextOvulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_POSITIVE)) {//强阳-阳性
                            strongPositiveNo = 6;
                            Timber.d("强阳-阳性,强阳转弱" + nextOvulationTestStripInfo.getPeriodCalendarData().getDay());
                            ovulationTestStripInfo.setTestStripOvulationDay(true);
                            nextOvulationTestStripInfo.setContinuousStrongPositiveNum(0);
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = i + 1;
                            continue;
                        }

                        if (nextOvulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {//强阳-强阳
                            strongPositiveNo = 3;
                            Timber.d("强阳-强阳" + nextOvulationTestStripInfo.getPeriodCalendarData().getDay());
                            // Carries the run length forward. Starting from 0, three
                            // strong-positive days in a row hold 0, 1 and 2.
                            nextOvulationTestStripInfo.setContinuousStrongPositiveNum(ovulationTestStripInfo.getContinuousStrongPositiveNum() + 1);
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = -1;
                            continue;
                        }

                        // Reached when the next day has a status that is none of the three handled
                        // results.
                        Timber.d("强阳，没有记录");
                        if (nextOvulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                            strongPositiveNo = 2;
                            strongPositiveNotData = i;
                            strongPositiveTransitionWeakIndex = -1;
                        } else {
                            strongPositiveNo = 4;
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = -1;
                        }
                    } else {
                        Timber.d("强阳，未记录");
                        if (ovulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                            strongPositiveNo = 2;
                            strongPositiveNotData = i;
                            strongPositiveTransitionWeakIndex = -1;
                        } else {
                            strongPositiveNo = 4;
                            strongPositiveNotData = -1;
                            strongPositiveTransitionWeakIndex = -1;
                        }

                    }

                }
            }

        } else {
            // No calendar days, so there is no strong positive to report.
            strongPositiveNo = 0;
        }

        Timber.d("strongPositiveNo" + strongPositiveNo);
        Timber.d("strongPositiveNotData" + strongPositiveNotData);
        Timber.d("continuousStrongPositiveNo" + continuousStrongPositiveNo);

        // If no day had a recorded status, the stored ovulation day is left as it was.
        if (!isPeriodCalendarDataNullList) {//至少有一天有记录
            if (strongPositiveNo == 0) {
                Timber.d("没有强阳");
            } else {
                Timber.d("有强阳");
                // A set index is always i + 1 and so at least 1, which makes -1 the only "not
                // found" value and keeps the index - 1 lookup in range.
                if (strongPositiveTransitionWeakIndex > 0) {
                    Timber.d("强阳转弱");
                    OvulationTestStripInfo transitionWeakInfo = ovulationTestStripInfoList.get(strongPositiveTransitionWeakIndex);
                    OvulationTestStripInfo ovulationDayInfo = ovulationTestStripInfoList.get(strongPositiveTransitionWeakIndex - 1);
                    if (ValueUtils.isNotEmpty(ovulationDayInfo)) {
                        // The ovulation day is the strong-positive day just before the change, the
                        // same day flagged through setTestStripOvulationDay(true).
                        ovulationTestStripOvulationData = ovulationDayInfo.getPeriodCalendarData();
                    }

                } else {
                    Timber.d("有强阳，没有强阳转弱");
                }
            }
        }
    }

}
