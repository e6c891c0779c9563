package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.OvulationTestStripListAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 本次周期解读
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {
    /**
     * A background ring plus three more progress rings, all reporting progress to this activity.
     */
    private CircleProgressView progressViewCircleSmallBg;
    private CircleProgressView progressViewCircleSmall1;
    private CircleProgressView progressViewCircleSmall2;
    private CircleProgressView progressViewCircleSmall3;
    private RecyclerView recyclerview_horizontal3;

    private LinearLayout ll_ovulation_test_strip_analysis_article;
    private LinearLayout ll_ovulation_test_strip_unlock;
    private LinearLayout ll_ovulation_test_strip_add_cycle;
    private ImageView iv_ovulation_test_strip_unlock_ad;

    private ImageView iv_ovulation_test_strip_read_article;
    private TextView tv_ovulation_test_strip_analysis_article;
    private LinearLayout ll_ovulation_test_strip_analysis_helpful;
    private TextView tv_ovulation_test_strip_analysis_helpful_num;
    private ImageView iv_default_ovulation_test_strip;
    private TextView tv_ovulation_test_strip_info;
    private int ovulationTestStripArticleId;
    private PeriodCalendarData ovulationTestStripOvulationData;
    private List<OvulationTestStripInfo> ovulationTestStripInfoList;
    private String title;


    // unscramble
    private void initOvulationTestStripUnscramble() {
        // Sequences are treated as 1-based. Today defaults to 1, so the strip scrolls to the start
        // when today is not found. A cycleNowSequence of 0 means no day has a recorded result.
        int cycleSequence = 1;
        int cycleNowSequence = 0;
        boolean haveData = false;
        //获取当前排卵试纸的周期
        long todayDate = DateTool.getToDayTime();
        // Finds today's entry among the predicted periods. When nothing is found, no period object
        // is loaded and the list keeps its previous value.
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayDate, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(periodCalendarData.getCycleCode());
        }

        //查询测试情况
        List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = null;
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDatas = periodObject.getCalendarData();
            // Records for module 11 are fetched once and searched for every day of the period.
            userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(11);
            if (ValueUtils.isListNotEmpty(periodCalendarDatas)) {
                // The list is rebuilt only when the period has calendar days. Otherwise the
                // adapter below receives whatever the field held before, which is null on first
                // use.
                ovulationTestStripInfoList = new ArrayList<>();
                for (PeriodCalendarData periodCalendarData1 : periodCalendarDatas) {
                    // Only the day whose code equals today's timestamp sets today's sequence.
                    if (periodCalendarData1.getCode() == todayDate) {
                        cycleSequence = periodCalendarData1.getCycleSequence();
                    }
                    OvulationTestStripInfo ovulationTestStripInfo = new OvulationTestStripInfo();
                    ovulationTestStripInfo.setPeriodCalendarData(periodCalendarData1);
                    ovulationTestStripInfo.setTestStripOvulationDay(false);
                    if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {
                        for (UserCalendarPageRecordModuleData modelListItem : userCalendarPageRecordModuleDataList) {
                            // Records are matched to the day by its day string. The loop stops at
                            // the first record for that day even when its content is empty, so
                            // later records for the same day are never read.
                            if (modelListItem.getDate().equals(periodCalendarData1.getDay())) {
                                String moduleSelectedContent = modelListItem.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(moduleSelectedContent)) {
                                    // Stores all but the last character of the selected content as
                                    // the strip status. The status comparisons below match against
                                    // this trimmed value.
                                    ovulationTestStripInfo.setTestStripStatus(moduleSelectedContent.substring(0, moduleSelectedContent.length() - 1));
                                    haveData = true;
                                    // Ends at the last day in list order that has a recorded
                                    // result. The scroll step below prefers that day over today.
                                    cycleNowSequence = periodCalendarData1.getCycleSequence();
                                }
                                break;
                            }
                        }
                    }
                    ovulationTestStripInfoList.add(ovulationTestStripInfo);
                }
            }
        }


        boolean noStrongPositive = true;
        int strongPositiveNo = 0;
        int strongPositiveNotData = -1;
        int continuousStrongPositiveNo = -1;
        int strongPositiveNotDataNextIs = -1;
        // An empty list shows the add-cycle prompt and the default image instead of the analysis.
        if (ValueUtils.isListNotEmpty(ovulationTestStripInfoList)) {
            OvulationTestStripInfo ovulationTestStripInfoNext = null;
            for (int index = 0; index < ovulationTestStripInfoList.size(); index++) {
                OvulationTestStripInfo ovulationTestStripInfo = ovulationTestStripInfoList.get(index);
                if (index + 1 < ovulationTestStripInfoList.size()) {
                    ovulationTestStripInfoNext = ovulationTestStripInfoList.get(index + 1);
                }

                if (ValueUtils.isNotEmpty(ovulationTestStripInfo) && ValueUtils.isStrNotEmpty(ovulationTestStripInfo.getTestStripStatus())) {
                    // Only strong positive days change the state below. Each one overwrites it, so
                    // after the loop the values describe the last strong positive day in the list.
                    if (ovulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {
                        //强阳性
                        continuousStrongPositiveNo = ovulationTestStripInfo.getContinuousStrongPositiveNum();
                        Timber.d("强阳" + ovulationTestStripInfo.getPeriodCalendarData().getDay());
                        noStrongPositive = false;

                        //判断下一条数据
                        if (ValueUtils.isNotEmpty(ovulationTestStripInfoNext)) {
                            //不为空
                            if (ValueUtils.isStrNotEmpty(ovulationTestStripInfoNext.getTestStripStatus())) {
                                //下一条不为空
                                if (ovulationTestStripInfoNext.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_NEGATIVE)) {
                                    Timber.d("强阳-阴性,强阳转弱" + ovulationTestStripInfoNext.getPeriodCalendarData().getDay());
                                    ovulationTestStripInfo.setTestStripOvulationDay(true);
                                    // The run ends here, so the following day's count restarts
                                    // from 0.
                                    ovulationTestStripInfoNext.setContinuousStrongPositiveNum(0);
                                    strongPositiveNo = 6;
                                    //强阳转弱
                                    strongPositiveNotData = -1;
                                    // Index of the day after the strong positive. It is at least 1
                                    // whenever set, so the later check for a value above 0 means
                                    // this case happened.
                                    strongPositiveNotDataNextIs = index + 1;
                                } else if (ovulationTestStripInfoNext.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_POSITIVE)) {
                                    Timber.d("强阳-阳性,强阳转弱" + ovulationTestStripInfoNext.getPeriodCalendarData().getDay());
                                    ovulationTestStripInfo.setTestStripOvulationDay(true);
                                    ovulationTestStripInfoNext.setContinuousStrongPositiveNum(0);
                                    strongPositiveNo = 6;
                                    //强阳转弱
                                    strongPositiveNotData = -1;
                                    strongPositiveNotDataNextIs = index + 1;
                                } else if (ovulationTestStripInfoNext.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {
                                    Timber.d("强阳-强阳" + ovulationTestStripInfoNext.getPeriodCalendarData().getDay());
                                    strongPositiveNo = 3;
                                    // Consecutive strong positive days count up. In a run of
                                    // three, the second day gets the first day's count plus one
                                    // and the third day gets plus two.
                                    ovulationTestStripInfoNext.setContinuousStrongPositiveNum(ovulationTestStripInfo.getContinuousStrongPositiveNum() + 1);
                                    strongPositiveNotData = -1;
                                    strongPositiveNotDataNextIs = -1;
                                } else {
                                    Timber.d("强阳，没有记录");
                                    // The next day has a status other than the three handled
                                    // values. Here the next day's run count decides, whereas the
                                    // two branches below check the current day's count.
                                    if (ovulationTestStripInfoNext.getContinuousStrongPositiveNum() < 1) {
                                        //没有试纸
                                        strongPositiveNo = 2;
                                        // Set together with code 2 and only then. The code 2
                                        // message reads the strong positive day at this index.
                                        strongPositiveNotData = index;
                                    } else {
                                        strongPositiveNo = 4;
                                        strongPositiveNotData = -1;
                                    }
                                    strongPositiveNotDataNextIs = -1;
                                }
                            } else {
                                Timber.d("强阳，未记录");
                                if (ovulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                                    strongPositiveNo = 2;
                                    strongPositiveNotData = index;
                                } else {
                                    strongPositiveNo = 4;
                                    strongPositiveNotData = -1;
                                }
                                strongPositiveNotDataNextIs = -1;
                            }
                        } else {
                            Timber.d("强阳，未记录");
                            if (ovulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                                strongPositiveNo = 2;
                                strongPositiveNotData = index;
                            } else {
                                strongPositiveNo = 4;
                                strongPositiveNotData = -1;
                            }
                            strongPositiveNotDataNextIs = -1;
                        }
                    }
                }
            }

            ll_ovulation_test_strip_add_cycle.setVisibility(View.GONE);
            iv_default_ovulation_test_strip.setVisibility(View.GONE);
            // Errors are logged and swallowed so the remaining sections still get filled.
            try {
                updateUnlockOvulationTestStrip();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            ll_ovulation_test_strip_add_cycle.setVisibility(View.VISIBLE);
            iv_default_ovulation_test_strip.setVisibility(View.VISIBLE);
            // The unlock prompt stays visible only until the strip analysis is unlocked.
            if (Pai.getApplication().getUnlockOvulationTestStrip()) {
                ll_ovulation_test_strip_unlock.setVisibility(View.GONE);
            } else {
                ll_ovulation_test_strip_unlock.setVisibility(View.VISIBLE);
            }
        }
        // Chooses the ad icon or the VIP icon for the unlock button, keyed by
        // "ovulation_test_strip".
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_test_strip")) {
            iv_ovulation_test_strip_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_ovulation_test_strip_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }


        try {
            updateLOOKAnalysisArticle(iv_ovulation_test_strip_read_article, "iv_ovulation_test_strip_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        LinearLayoutManager linearLayoutManager4 = null;
        linearLayoutManager4 = new LinearLayoutManager(this);
        linearLayoutManager4.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview_horizontal3.setLayoutManager(linearLayoutManager4);
        OvulationTestStripListAdapter oneWeekPregnancyLikelihoodPercentageListAdapter4 = null;
        oneWeekPregnancyLikelihoodPercentageListAdapter4 = new OvulationTestStripListAdapter(this, ovulationTestStripInfoList);
        recyclerview_horizontal3.setAdapter(oneWeekPregnancyLikelihoodPercentageListAdapter4);
        // Scroll failures are ignored silently.
        try {
            // Scrolls so the target day sits second from the left. For example, sequence 5 scrolls
            // to position 3, so day 5 at position 4 appears after one earlier day. Sequence 1
            // scrolls to 0. The last recorded day wins over today.
            if (cycleNowSequence > 0) {
                if (cycleNowSequence - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_horizontal3.getLayoutManager()).scrollToPositionWithOffset(cycleNowSequence - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_horizontal3.getLayoutManager()).scrollToPositionWithOffset(cycleNowSequence - 1, 0);
                }
            } else {
                if (cycleSequence - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_horizontal3.getLayoutManager()).scrollToPositionWithOffset(cycleSequence - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_horizontal3.getLayoutManager()).scrollToPositionWithOffset(cycleSequence - 1, 0);
                }
            }
        } catch (Throwable throwable) {

        }


        Timber.d("strongPositiveNo" + strongPositiveNo);
        Timber.d("strongPositiveNotData" + strongPositiveNotData);
        Timber.d("continuousStrongPositiveNo" + continuousStrongPositiveNo);

        // Message choice: no recorded results gives info 1, and results without any strong
        // positive give info 2.
        if (!haveData) {
            String ovulationTestStripInfo1 = getResources().getString(R.string.ovulation_test_strip_info_1_str);
            tv_ovulation_test_strip_info.setText(ovulationTestStripInfo1);
        } else {
            if (noStrongPositive) {
                Timber.d("没有强阳");
                tv_ovulation_test_strip_info.setText(R.string.ovulation_test_strip_info_2_str);
            } else {
                Timber.d("有强阳");
                // A strong positive was followed by a positive or negative day.
                if (strongPositiveNotDataNextIs > 0) {
                    Timber.d("强阳转弱");
                    String[] englishMonth = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
                    String mont_days = getString(R.string.mont_days);
                    String ovulationTestStripInfo1 = getResources().getString(R.string.ovulation_test_strip_info_3_str);
                    // This is the day after the strong positive. The item before it is the strong
                    // positive day itself, and the one after it is two days after.
                    OvulationTestStripInfo ovulationTestStripInfoStrong = ovulationTestStripInfoList.get(strongPositiveNotDataNextIs);
                    OvulationTestStripInfo ovulationTestStripInfo = ovulationTestStripInfoList.get(strongPositiveNotDataNextIs - 1);

                    OvulationTestStripInfo ovulationTestStripInfoWeak = null;
                    if (strongPositiveNotDataNextIs + 1 < ovulationTestStripInfoList.size()) {
                        ovulationTestStripInfoWeak = ovulationTestStripInfoList.get(strongPositiveNotDataNextIs + 1);
                    }

                    // Template 3 is used when a day exists two days after the strong positive, and
                    // template 4 otherwise.
                    if (ValueUtils.isNotEmpty(ovulationTestStripInfoWeak)) {
                        ovulationTestStripInfo1 = getResources().getString(R.string.ovulation_test_strip_info_3_str);
                    } else {
                        ovulationTestStripInfo1 = getResources().getString(R.string.ovulation_test_strip_info_4_str);
                    }
                    if (ValueUtils.isNotEmpty(ovulationTestStripInfoStrong)) {
                        int strongCycleSequence = ovulationTestStripInfoStrong.getPeriodCalendarData().getCycleSequence();
                        int myMonth = ovulationTestStripInfoStrong.getPeriodCalendarData().getMyMonth();
                        int myDay = ovulationTestStripInfoStrong.getPeriodCalendarData().getMyDay();
                        // myMonth is 1-based, so month 1 reads englishMonth[0]. In the date
                        // template, "|" takes the month name and "@" the day.
                        String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                        // In the message, "|" takes the day-after date and "%" its cycle sequence.
                        // Below, "*" takes the strong positive day and "#" the day two after.
                        ovulationTestStripInfo1 = ovulationTestStripInfo1.replace("|", "" + mont_day).replace("%", "" + strongCycleSequence);
                    } else {
                        // A missing item blanks the whole message rather than leaving
                        // placeholders.
                        ovulationTestStripInfo1 = "";
                    }
                    if (ValueUtils.isNotEmpty(ovulationTestStripInfo)) {
                        // Kept as the ovulation day. Only this branch sets it, so other outcomes
                        // leave the previous value.
                        ovulationTestStripOvulationData = ovulationTestStripInfo.getPeriodCalendarData();
                        int myMonth = ovulationTestStripInfo.getPeriodCalendarData().getMyMonth();
                        int myDay = ovulationTestStripInfo.getPeriodCalendarData().getMyDay();
                        String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                        ovulationTestStripInfo1 = ovulationTestStripInfo1.replace("*", "" + mont_day);
                    } else {
                        ovulationTestStripInfo1 = "";
                    }

                    if (ValueUtils.isNotEmpty(ovulationTestStripInfoWeak)) {
                        int myMonth = ovulationTestStripInfoWeak.getPeriodCalendarData().getMyMonth();
                        int myDay = ovulationTestStripInfoWeak.getPeriodCalendarData().getMyDay();
                        String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                        ovulationTestStripInfo1 = ovulationTestStripInfo1.replace("#", "" + mont_day);
                        tv_ovulation_test_strip_info.setText(ovulationTestStripInfo1);
                    } else {
                        tv_ovulation_test_strip_info.setText(ovulationTestStripInfo1);
                    }

                } else {
                    Timber.d("有强阳，没有强阳转弱");
                    // Code 2 means the strong positive day is not followed by a recognised result
                    // and no run count was carried.
                    if (strongPositiveNo == 2) {
                        String ovulationTestStripInfo2 = getResources().getString(R.string.ovulation_test_strip_info_5_str);
                        String[] englishMonth = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
                        String mont_days = getString(R.string.mont_days);
                        OvulationTestStripInfo ovulationTestStripInfoStrong = ovulationTestStripInfoList.get(strongPositiveNotData);

                        OvulationTestStripInfo ovulationTestStripInfoWeak = null;
                        // With fewer than two days after the strong positive, template 6 is used
                        // and no later date is filled in.
                        if (strongPositiveNotData + 2 >= ovulationTestStripInfoList.size()) {
                            ovulationTestStripInfo2 = getResources().getString(R.string.ovulation_test_strip_info_6_str);
                        } else {
                            ovulationTestStripInfoWeak = ovulationTestStripInfoList.get(strongPositiveNotData + 2);
                        }

                        String ovulationTestStripInfoStr1 = "";
                        if (ValueUtils.isNotEmpty(ovulationTestStripInfoStrong)) {
                            int myMonth = ovulationTestStripInfoStrong.getPeriodCalendarData().getMyMonth();
                            int myDay = ovulationTestStripInfoStrong.getPeriodCalendarData().getMyDay();
                            String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                            // Both "|" and "%" receive the strong positive day's date.
                            ovulationTestStripInfoStr1 = ovulationTestStripInfo2.replace("|", "" + mont_day).replace("%", "" + mont_day);
                        } else {
                            ovulationTestStripInfoStr1 = "";
                        }
                        if (ValueUtils.isNotEmpty(ovulationTestStripInfoWeak)) {
                            int myMonth = ovulationTestStripInfoWeak.getPeriodCalendarData().getMyMonth();
                            int myDay = ovulationTestStripInfoWeak.getPeriodCalendarData().getMyDay();
                            String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                            ovulationTestStripInfoStr1 = ovulationTestStripInfoStr1.replace("#", "" + mont_day);
                            tv_ovulation_test_strip_info.setText(ovulationTestStripInfoStr1);
                        } else {
                            tv_ovulation_test_strip_info.setText(ovulationTestStripInfoStr1);
                        }
                    } else {
                        //连续强阳
                        String ovulationTestStripInfo2 = getResources().getString(R.string.ovulation_test_strip_info_7_str);
                        // Codes 3 and 4 end here. "|" takes the run length read from the last
                        // strong positive day.
                        tv_ovulation_test_strip_info.setText(ovulationTestStripInfo2.replace("|", "" + continuousStrongPositiveNo));
                    }
                }
            }
        }
        try {
            // The article card appears only when a cached analysis article exists. Its helpful
            // count appears only when above 0.
            ArticleListItem ovulationTestStripArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_OVULATION_TEST_STRIP_ARTICLE);
            if (ValueUtils.isNotEmpty(ovulationTestStripArticle)) {
                ll_ovulation_test_strip_analysis_article.setVisibility(View.VISIBLE);
                ovulationTestStripArticleId = ovulationTestStripArticle.getArticleId();
                String title = ovulationTestStripArticle.getTitle();
                tv_ovulation_test_strip_analysis_article.setText(title);
                int helpfulNum = ovulationTestStripArticle.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_ovulation_test_strip_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_ovulation_test_strip_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_ovulation_test_strip_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_ovulation_test_strip_analysis_article.setVisibility(View.GONE);
            }

        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            // Tags are passed as one comma-separated string.
            getOvulationTestStripAnalysisArticleByTag("no_ovulation_test,positive_ovulation_test,negative_ovulation_test");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Registers this activity on all four rings before starting the animation. Errors from the
     * animation are ignored.
     */
    private void initCycleCalendar() {
        progressViewCircleSmallBg.setProgressViewUpdateListener(this);
        progressViewCircleSmall1.setProgressViewUpdateListener(this);
        progressViewCircleSmall2.setProgressViewUpdateListener(this);
        progressViewCircleSmall3.setProgressViewUpdateListener(this);
        try {
            startProgressView();
        } catch (Throwable throwable) {

        }
    }
}
