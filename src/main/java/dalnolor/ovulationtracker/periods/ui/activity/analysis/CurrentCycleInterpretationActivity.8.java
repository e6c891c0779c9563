package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.Date;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private int fromCode;

    private LinearLayout ll_body_temperature_unlock;

    private LinearLayout ll_cycle_calendar_unlock;

    private LinearLayout ll_ovulation_symptoms_unlock;

    private LinearLayout ll_pregnancy_odds_unlock;

    int toDayFlowCycleSequence = 0;

    private int discountForCanceledUser = 0;

    //点击排卵症状进行解锁（观看广告或者进入付费流程）
    private void ll_ovulation_symptoms_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g010", "analysis_page_g010",
                "排卵症状-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1,
                "排卵症状-解锁 ");
        try {
            String className = this.getClass().getName();
            // fromCode is appended as-is: 1 gives "analysis_page_f01", 12 gives
            // "analysis_page_f012".
            String eventCode = "analysis_page_f0" + fromCode;
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    "analysis_page_g010", "排卵症状-解锁 ", "排卵症状-解锁 ", className,
                    "10", eventCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // When the key allows ads, unlocking goes through a rewarded ad; otherwise the pay page
        // opens. The 10 passed there matches the "10" logged above; each unlock method uses its
        // own number (8, 9, 10, 11).
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_symptoms")) {
            unlockCycleTrends(Constants.SP_UNLOCK_OVULATION_SYMPTOMS);
        } else {
            //跳转
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 10, -1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    //点击周期日历进行解锁（观看广告或者进入付费流程）
    private void ll_cycle_calendar_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g09", "analysis_page_g09",
                "周期日历分析-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1,
                "周期日历分析-解锁 ");
        try {
            String className = this.getClass().getName();
            String eventCode = "analysis_page_f0" + fromCode;
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    "analysis_page_g09", "周期日历分析-解锁 ", "周期日历分析-解锁 ", className,
                    "9", eventCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_calendar")) {
            unlockCycleTrends(Constants.SP_UNLOCK_CYCLE_CALENDAR);
        } else {
            //跳转
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 9, -1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    //点击怀孕几率分析进行解锁（观看广告或者进入付费流程）
    private void ll_pregnancy_odds_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g08", "analysis_page_g08",
                "怀孕几率分析-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1,
                "怀孕几率分析-解锁 ");
        //怀孕几率分析-解锁
        try {
            String className = this.getClass().getName();
            String eventCode = "analysis_page_f0" + fromCode;
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    "analysis_page_g08", "怀孕几率分析-解锁 ", "怀孕几率分析-解锁 ", className,
                    "8", eventCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")) {
            unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_ODDS);
        } else {
            //跳转
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 8, -1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    //点击体温曲线进行解锁（观看广告或者进入付费流程）
    private void ll_body_temperature_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g011", "analysis_page_g011",
                "体温曲线解读-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1,
                "体温曲线解读-解锁 ");
        //体温曲线解读-解锁
        try {
            String className = this.getClass().getName();
            String eventCode = "analysis_page_f0" + fromCode;
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    "analysis_page_g011", "体温曲线解读-解锁 ", "体温曲线解读-解锁 ", className,
                    "11", eventCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("body_temperature_curve")) {
            unlockCycleTrends(Constants.SP_UNLOCK_BODY_TEMPERATURE);
        } else {
            //跳转
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 11, -1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    /**
     * Any failure while loading the ad is swallowed without logging, and the unlock key is passed
     * through unchanged.
     */
    private void unlockCycleTrends(String unlockKey) {
        try {
            loadRewardedAd(getMActivity(), true, unlockKey);
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * The generic analysis_page event is sent first, then one specific to fromCode.
     */
    private void updateFirebaseEvent() throws Throwable {
        String eventCode = "analysis_page_f0" + fromCode;
        String eventName = "分析报告" + fromCode;
        // Stays empty, and eventName keeps "分析报告" plus the code, when fromCode is outside 1..5.
        String eventClassName = "";
        Pai.getApplication().updateFirebaseEvent("analysis_page", "analysis_page", "分析报告",
                CurrentCycleInterpretationActivity.class.getName(), 1,
                "分析报告");
        if (fromCode == 1) {
            // The chained assignment sets both eventName and eventClassName to the same label.
            eventClassName = eventName = "首页";
        } else if (fromCode == 2) {
            eventClassName = eventName = "我的页面";
        } else if (fromCode == 3) {
            eventClassName = eventName = "图表-周期长度";
        } else if (fromCode == 4) {
            eventClassName = eventName = "图表-经期长度";
        } else if (fromCode == 5) {
            eventClassName = eventName = "图表-性行为";
        }
        Pai.getApplication().updateFirebaseEvent(eventCode, eventCode, eventName,
                CurrentCycleInterpretationActivity.class.getName(), 1,
                eventName);
        try {
            String className = this.getClass().getName();
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    eventCode, eventName, eventClassName, className, null,
                    "analysis_page_f0" + fromCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 2. 显示当前付费页
     *
     * @throws Throwable
     */
    private void showPayPage2() throws Throwable {
        // Only entries 3 and 4 (the cycle-length and period-length charts) can trigger the
        // subscription page from here.
        if (fromCode == 3 || fromCode == 4) {
            boolean isPayUnsubscribe = false;
            try {
                // If this check throws, isPayUnsubscribe stays false and the page is still
                // attempted.
                isPayUnsubscribe = ActivityManager.getInstance().isHandActivity(PaiGooglePayActivity2.class);
                Timber.d("isPaiGooglePayActivity2 是否已经打开了订阅页面 " + isPayUnsubscribe);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            // Skipped when PaiGooglePayActivity2 is already in the activity stack, so a second pay
            // screen is not stacked on top.
            if (!isPayUnsubscribe) {
                PaySkuListInfo paySkuListInfo = Pai.getApplication().getPaySkuListInfo();
                if (ValueUtils.isNotEmpty(paySkuListInfo)) {
                    discountForCanceledUser = paySkuListInfo.getDiscountForCanceledUser();
                }
                //3.2 显示订阅
                try {
                    showPayPage();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    private void showPayPage() throws Throwable {
        Timber.d("showPayPage showVipPremium订阅");
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        //第一次安装当天
        boolean oldUser = Pai.getApplication().isOldUser();
        Timber.d("showPayPage oldUser" + oldUser);
        if (effectiveSubscription && googlePayUnsubscribe) {
            Timber.d("showPayPage 取消订阅-弹层90天优惠");
            try {
                // This runs before showVipPremium. Within 24 hours of cancelling, the shown flag
                // is set back to false, so the IsShowGooglePayPage check there can let the pay
                // page open again.
                isShowGooglePayUnsubscribe();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                // Defaults to 1 when showPayPage2 found no sku info, or when the configured
                // discount is 0 or negative. Only a positive discountForCanceledUser is passed on.
                int discount = 1;
                if (discountForCanceledUser > 0) {
                    discount = discountForCanceledUser;
                }
                showVipPremium(discount);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else if (!effectiveSubscription) {
            Timber.d("showPayPage 丛其他渠道弹订阅" + -1);
            //2.其他渠道
            try {
                // The shown flag is written after showVipPremium has already read it, so it only
                // affects later visits. Old users are marked as shown; users on their install day
                // are not.
                showVipPremium(-1);
                if (oldUser) {
                    Pai.getApplication().setGooglePayPageIsShow(true);
                    Timber.d("showPayPage 老用户，非安装当天 ");
                } else {
                    Pai.getApplication().setGooglePayPageIsShow(false);
                    Timber.d("showPayPage 新用户，新安装当前 ");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    private void showVipPremium(int discount) throws Throwable {

        boolean IsShowGooglePayPage = Pai.getApplication().IsShowGooglePayPage();
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        Timber.d("googlePayUnsubscribe " + googlePayUnsubscribe);
        Timber.d("effectiveSubscription " + effectiveSubscription);
        Timber.d("IsShowGooglePayPage " + IsShowGooglePayPage);
        //弹窗订阅页：未订阅或已取消订阅，且订阅页尚未显示过
        if ((effectiveSubscription && googlePayUnsubscribe) ||
                !effectiveSubscription) {
            if (!IsShowGooglePayPage) {
                try {
                    ActivityOperateManager.getInstance().
                            startPaiGooglePayActivity2(this, 12, -1, discount);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    /**
     * 是否当天时间，ToDay
     *
     * @throws Throwable
     */
    private void isShowGooglePayUnsubscribe() throws Throwable {
        long googlePayUnsubscribeTime = Pai.getApplication().getGooglePayUnsubscribeTime();
        long timeIsToDay = 0;
        if (googlePayUnsubscribeTime > 0) {
            Date date = new Date();
            timeIsToDay = date.getTime() - googlePayUnsubscribeTime;
        }
        // The gap must be strictly between 0 and 86,400,000 ms (24 hours). An unset or zero
        // cancellation time leaves the gap at 0, so nothing changes. Example: a cancellation 3
        // hours ago gives 10,800,000 ms, and the page-shown flag is cleared.
        if (timeIsToDay > 0 && timeIsToDay < 86400000) {
            Timber.d("当前内");
            //间隔时间大于0且小于24小时
            Pai.getApplication().setGooglePayPageIsShow(false);
        }
    }

    LinearLayout ll_unlock_all_analysis;

    /**
     * 8.5 解锁全部分析数据
     *
     * @throws Throwable
     */
    private void initUnlockAllAnalysisData() throws Throwable {
        // Subscribers never see the unlock-all panel. Others see it while today's unlock count is
        // below analysisReportModuleNum2; at or above that count it is hidden.
        Timber.e("初始化解锁全部分析模块");
        //1.1订阅-隐藏
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        //2.2 当天已解锁
        int analyzeUnlocksNum2 = Pai.getApplication().getAnalyzeUnlocksNum2();
        //2 非订阅用户-已经解锁的2个不显示,未解锁显示
        if (effectiveSubscription) {
            ll_unlock_all_analysis.setVisibility(View.GONE);
        } else if (analyzeUnlocksNum2 < Pai.getApplication().analysisReportModuleNum2) {
            //2.1 当天没解锁
            ll_unlock_all_analysis.setVisibility(View.VISIBLE);
        } else {
            ll_unlock_all_analysis.setVisibility(View.GONE);
        }
    }

    private TextView tv_flow_analysis_started_at_str;

    private LinearLayout ll_flow_analysis_unlock;

    private LinearLayout ll_flow_analysis_odds_add_cycle;

    private ImageView iv_default_flow_analysis;

    private TextView tv_flow_analysis_description;

    private ImageView iv_flow_analysis_unlock_ad;

    private TextView tv_flow_analysis_title;

    private RelativeLayout fl_flow_analysis_unlock_premium;

    private ImageView iv_flow_analysis_article;


    private void initFlowAnalysis() throws Throwable {
        //3.9.1 获取当前的CycleCode
        long toDayTime = DateTool.getToDayTime();
        // May return nothing for today. In that case periodObject stays null and the no-data
        // layout below is shown.
        PeriodCalendarData periodObjectByCycleCode2 = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayTime);

        String[] day_en = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String currentCycle = getResources().getString(R.string.mont_days);
        String current_cycle_started_at_str = getResources().getString(R.string.current_cycle_started_at_str);
        String cycleCodeMonth = "";
        String startStr = "";
        //经期天数（不含明天）
        int periodDays = 0;
        // Reset on each call so a sequence from an earlier call is not reused when today is no
        // longer a period day.
        toDayFlowCycleSequence = 0;

        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodObjectByCycleCode2)) {
            long cycleCode2 = periodObjectByCycleCode2.getCycleCode();
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(cycleCode2);
        }
        //ToDay今日流量
        if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())) {
            List<PeriodCalendarData> list = periodObject.getCalendarData();
            // The first calendar entry of the cycle is taken as its start date for the "started
            // at" label.
            PeriodCalendarData periodCalendarData = list.get(0);
            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                // getMyMonth is treated as 1-based: month 3 reads day_en[2]. A month outside
                // 1..array length throws here and ends initFlowAnalysis.
                int day = periodCalendarData.getMyMonth() - 1;
                // Fills the "|" placeholder with the month name and "@" with the day number. The
                // result then replaces "=" in the started-at string.
                currentCycle = currentCycle.replace("|", "" + day_en[day]);
                currentCycle = currentCycle.replace("@", "" + periodCalendarData.getMyDay());
                cycleCodeMonth = "" + currentCycle;
                startStr = "" + cycleCodeMonth;
                startStr = current_cycle_started_at_str.replace("=", startStr);
            }
            for (PeriodCalendarData periodCalendarData2 : list) {
                // Only set when today's entry is a period day; otherwise the value stays 0.
                if (periodCalendarData2.getCode() == toDayTime) {
                    if (periodCalendarData2.getIsDayOfPeriod() == 1) {
                        toDayFlowCycleSequence = periodCalendarData2.getCycleSequence();
                        Timber.d("toDayFlowCycleSequence " + toDayFlowCycleSequence);
                    }
                }
                if (periodCalendarData2.getIsFirstDayOfOvulationPeriod() == 1) {
                    periodCalendarData2.getCycleSequence();
                } else if (periodCalendarData2.getIsOvulationDay() == 1) {
                    periodCalendarData2.getCycleSequence();
                } else if (periodCalendarData2.getIsEndDayOfOvulationPeriod() == 1) {
                    periodCalendarData2.getCycleSequence();
                }
                // Counts the cycle's period days, leaving out the entry flagged as tomorrow.
                if (periodCalendarData2.getIsDayOfPeriod() == 1) {
                    if (periodCalendarData2.getIsTomorrow() != 1) {
                        ++periodDays;
                    }
                }
            }
        }
        PeriodObject befPeriodObject = null;
        // The previous cycle is found from today's cycle code when today has an entry, and from
        // today's time otherwise.
        if (ValueUtils.isNotEmpty(periodObjectByCycleCode2)) {
            befPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(periodObjectByCycleCode2.getCycleCode());
        } else {
            befPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(toDayTime);
        }
        // The same analyze key decides the badge: an ad icon when unlocking by ad, a VIP flag
        // otherwise.
        boolean isAnalyzeShowAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_flow_analysis");
        if (isAnalyzeShowAds) {
            iv_flow_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_flow_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        //初始化流量分析数据

        if (ValueUtils.isNotEmpty(periodObject)) {
            // Each step has its own try block, so a failure in one still lets the later ones run.
            try {
                ll_flow_analysis_odds_add_cycle.setVisibility(View.GONE);
                tv_flow_analysis_started_at_str.setVisibility(View.VISIBLE);
                iv_default_flow_analysis.setVisibility(View.GONE);
                tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_str));
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            //************2.初始码
            try {
                initFlowAnalysisData(befPeriodObject, periodObject, periodDays);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            //************1.初始化分析标签
            try {
                updateFlowAnalysisView(startStr, toDayFlowCycleSequence);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            try {
                ll_flow_analysis_odds_add_cycle.setVisibility(View.VISIBLE);
                iv_default_flow_analysis.setVisibility(View.VISIBLE);
                fl_flow_analysis_unlock_premium.setVisibility(View.VISIBLE);
                tv_flow_analysis_started_at_str.setVisibility(View.GONE);
                tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_not_data_str));
                tv_flow_analysis_title.setText(getResources().getString(R.string.flow_str));
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            // The flow-analysis unlock banner is only toggled in the no-data branch.
            boolean isUnlockFlowAnalysis = Pai.getApplication().getUnlockFlowAnalysis();
            //未解锁显示，已经解锁不显示
            if (isUnlockFlowAnalysis) {
                ll_flow_analysis_unlock.setVisibility(View.GONE);
            } else {
                ll_flow_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }
        // The article entry is set up whether or not cycle data exists.
        try {
            updateLOOKAnalysisArticle(iv_flow_analysis_article, "iv_flow_analysis_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

}
