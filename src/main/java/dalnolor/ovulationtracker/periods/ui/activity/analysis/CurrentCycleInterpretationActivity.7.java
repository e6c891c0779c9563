package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.dialog.ChancePregnancyCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.CycleCalendarCaseDialog;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen for the current cycle's analysis sections. Each locked section has an unlock method below
 * that logs the tap, then either calls unlockCycleTrends or opens the purchase screen.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private LinearLayout ll_cycle_calendar_unlock, ll_pregnancy_odds_unlock, ll_ovulation_symptoms;
    private String title;
    private String key;
    String language = "en";

    private LinearLayout ll_flow_analysis_unlock;
    private LinearLayout ll_dysmenorrhea_analysis_unlock;
    private LinearLayout ll_cycle_analysis_unlock;
    private LinearLayout ll_menstrual_analysis_unlock;
    private LinearLayout ll_ovulation_test_strip_unlock, ll_leucorrhea_interpretation_unlock;
    private int fromCode;


    private CycleCalendarCaseDialog cycleCalendarCaseDialog;

    /**
     * Reuses one dialog instance. The text and all listeners are set again on every call, so
     * repeated opens replace the handlers rather than adding to them.
     */
    private void ShowCycleCalendarCaseDialog() {
        if (cycleCalendarCaseDialog == null) {
            cycleCalendarCaseDialog = new CycleCalendarCaseDialog(this);
        }
        // The visibility values set in this chain are only defaults. The unlock-state block
        // further down always overrides both buttons before show().
        cycleCalendarCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setTodayInfoText(getResources().getString(R.string.today_info_case_str))
                .setCycleInfoText(getResources().getString(R.string.cycle_info_case_str))
                .setOvulationDayInfoText(getResources().getString(R.string.ovulation_day_info_1_case_str))
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));
        // Both buttons go to ll_cycle_calendar_unlock(). The state block only decides which one is
        // visible.
        cycleCalendarCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        cycleCalendarCaseDialog.dismiss();
                        ll_cycle_calendar_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        cycleCalendarCaseDialog.dismiss();
                        ll_cycle_calendar_unlock();
                    }
                }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {

                // Each step has its own try, so a failure in one still lets the next run. The
                // refresh follows the set call for the same key, so keep them paired and in this
                // order.
                try {
                    setLOOKAnalysisArticle("iv_cycle_calendar_read_article", false);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    updateLOOKAnalysisArticle(cycleCalendarCaseDialog.getIv_pregnancy_odds_read_article(), "iv_cycle_calendar_read_article");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 73, true, true, 42);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 73, 6));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                cycleCalendarCaseDialog.dismiss();
            }
        });

        // Refreshes the read-article indicator on every open, not only after an article click.
        try {
            updateLOOKAnalysisArticle(cycleCalendarCaseDialog.getIv_pregnancy_odds_read_article(), "iv_cycle_calendar_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // Exactly one of three states applies. When unlocked, both buttons are hidden. When
        // isAnalyzeShowAdsByAnalyzeKey is true for the key, only the left button shows. Otherwise
        // only the right one shows.
        if (Pai.getApplication().getUnlockCycleCalendar()) {
            cycleCalendarCaseDialog.setVisibilityForRight(false);
            cycleCalendarCaseDialog.setVisibilityForLift(false);
        } else {
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_calendar")) {
                cycleCalendarCaseDialog.setVisibilityForRight(false);
                cycleCalendarCaseDialog.setVisibilityForLift(true);
            } else {
                cycleCalendarCaseDialog.setVisibilityForRight(true);
                cycleCalendarCaseDialog.setVisibilityForLift(false);
            }

        }

        // The guard keeps a repeated call from showing the same dialog twice. Back dismisses it,
        // but a touch outside does not.
        if (!cycleCalendarCaseDialog.isShowing()) {
            cycleCalendarCaseDialog.setCancelable(true);
            cycleCalendarCaseDialog.setCanceledOnTouchOutside(false);
            cycleCalendarCaseDialog.show();
        }

    }


    private ChancePregnancyCaseDialog chancePregnancyCaseDialog;

    /**
     * Same flow as ShowCycleCalendarCaseDialog, with the "pregnancy_odds" key and
     * getUnlockPregnancyOdds() deciding the buttons.
     */
    private void ChancePregnancyCaseDialog() {
        if (chancePregnancyCaseDialog == null) {
            chancePregnancyCaseDialog = new ChancePregnancyCaseDialog(this);
        }
        chancePregnancyCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));
        chancePregnancyCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        chancePregnancyCaseDialog.dismiss();
                        ll_pregnancy_odds_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        chancePregnancyCaseDialog.dismiss();
                        ll_pregnancy_odds_unlock();
                    }
                }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {

                try {
                    setLOOKAnalysisArticle("iv_pregnancy_odds_read_article", false);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    updateLOOKAnalysisArticle(chancePregnancyCaseDialog.getIv_pregnancy_odds_read_article(), "iv_pregnancy_odds_read_article");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }


                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 154, true, true, 35);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 154, 6));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                chancePregnancyCaseDialog.dismiss();
            }
        });

        try {
            updateLOOKAnalysisArticle(chancePregnancyCaseDialog.getIv_pregnancy_odds_read_article(), "iv_pregnancy_odds_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // The unlock state is applied after the builder chain so it wins over the defaults set
        // there.
        if (Pai.getApplication().getUnlockPregnancyOdds()) {
            chancePregnancyCaseDialog.setVisibilityForRight(false);
            chancePregnancyCaseDialog.setVisibilityForLift(false);
        } else {
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")) {
                chancePregnancyCaseDialog.setVisibilityForRight(false);
                chancePregnancyCaseDialog.setVisibilityForLift(true);
            } else {
                chancePregnancyCaseDialog.setVisibilityForRight(true);
                chancePregnancyCaseDialog.setVisibilityForLift(false);
            }

        }

        if (!chancePregnancyCaseDialog.isShowing()) {
            chancePregnancyCaseDialog.setCancelable(true);
            chancePregnancyCaseDialog.setCanceledOnTouchOutside(false);
            chancePregnancyCaseDialog.show();
        }

    }

    private LinearLayout ll_ovulation_test_strip;

    @Override
    protected void initData() {

        // Subscriptions are set up before any of the delayed messages below are queued.
        initLiveEventBus();

        getTitleBar().setLineVisible(false);

        final Intent intent = getIntent();
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        // A missing "fromCode" extra gives -1. Every unlock method then reports from as
        // "analysis_page_f0-1".
        fromCode = intent.getIntExtra("fromCode", -1);
        // A null or empty title leaves the title bar text unchanged.
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }

        // If the lookup throws, language stays "en".
        try {
            language = AppTool.getLanguage();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        final int myGoalType = Pai.getApplication().getMyGoalType();
        // staggered messages so the page sections are filled in one after another
        mHandler.sendEmptyMessageDelayed(20, 1000);

        // Delivery order is 21, 29, 30, 32, 24, 25, 31, 26, 27, 28, and then 20 last at 1000 ms.
        // Changing a delay changes this order.
        mHandler.sendEmptyMessageDelayed(21, 30);
        mHandler.sendEmptyMessageDelayed(29, 50);
        mHandler.sendEmptyMessageDelayed(30, 70);
        mHandler.sendEmptyMessageDelayed(32, 100);

        mHandler.sendEmptyMessageDelayed(24, 150);

        mHandler.sendEmptyMessageDelayed(25, 250);
        mHandler.sendEmptyMessageDelayed(31, 300);


        mHandler.sendEmptyMessageDelayed(26, 400);

        mHandler.sendEmptyMessageDelayed(27, 600);

        mHandler.sendEmptyMessageDelayed(28, 800);


        // Any other goal type leaves both sections as they are. Both views are dereferenced here,
        // so they must be non-null when initData runs.
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            ll_ovulation_symptoms.setVisibility(View.GONE);
            ll_ovulation_test_strip.setVisibility(View.GONE);
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            ll_ovulation_symptoms.setVisibility(View.VISIBLE);
            ll_ovulation_test_strip.setVisibility(View.VISIBLE);
        }
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g01", 0);
    }



    /**
     * Each unlock method follows one pattern. First updateFirebaseEvent is called outside any try,
     * so a throw there ends the method before unlocking. Then the event-log post runs inside a
     * try, so its failure never blocks the unlock step.
     */
    private void ll_menstrual_analysis_unlock() {
        // The label text ends in a space, and that space is part of the logged value.
        Pai.getApplication().updateFirebaseEvent("analysis_page_g04",
                "analysis_page_g04", "周期分析-经期长度-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1, "周期分析-经期长度-解锁 ");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            // from is the prefix plus fromCode as decimal. For example, 3 gives
            // "analysis_page_f03", 12 gives "analysis_page_f012", and -1 gives
            // "analysis_page_f0-1".
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g04",
                    "周期分析-经期长度-解锁 ", "周期分析-经期长度-解锁 ", activityName, null, from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // When isAnalyzeShowAdsByAnalyzeKey is true for this section's key, the section is
        // unlocked through unlockCycleTrends. Otherwise the purchase screen opens instead.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_analysis_menstrual_length")) {
            unlockCycleTrends(Constants.SP_UNLOCK_MENSTRUAL_ANALYSIS);
        } else {
            try {
                // The third argument matches the suffix of the event name, so g04 gives 4. Keep
                // the two in step when adding a section.
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 4, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }


    /**
     * Same pattern as ll_menstrual_analysis_unlock, with event g05 and purchase argument 5.
     */
    private void ll_cycle_analysis_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g05",
                "analysis_page_g05", "周期分析-周期长度-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1, "周期分析-周期长度-解锁 ");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g05",
                    "周期分析-周期长度-解锁 ", "周期分析-周期长度-解锁 ", activityName, null, from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_cycle_analysis_cycle_length")) {
            unlockCycleTrends(Constants.SP_UNLOCK_CYCLE_ANALYSIS);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 5, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Same pattern, with event g01 and purchase argument 1.
     */
    private void ll_flow_analysis_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g01",
                "analysis_page_g01", "流量分析", CurrentCycleInterpretationActivity.class.getName(), 1, "流量分析");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g01",
                    "流量分析", "流量分析", activityName, null, from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_flow_analysis")) {
            unlockCycleTrends(Constants.SP_UNLOCK_FLOW_ANALYSIS);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 1, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Same pattern, with event g02 and purchase argument 2.
     */
    private void ll_dysmenorrhea_analysis_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g02",
                "analysis_page_g02", "痛经分析", CurrentCycleInterpretationActivity.class.getName(), 1, "痛经分析");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g02",
                    "痛经分析", "痛经分析", activityName, null, from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("dysmenorrhea_analysis")) {
            unlockCycleTrends(Constants.SP_UNLOCK_DYSMENORRHEA_ANALYSIS);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 2, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Same pattern, with event g013 and purchase argument 13.
     */
    private void ll_leucorrhea_interpretation_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g013",
                "analysis_page_g013", "白带解读-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1, "白带解读-解锁 ");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            // Unlike the cycle, menstrual, flow and dysmenorrhea methods, this one passes "13"
            // instead of null in the fifth position.
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g013",
                    "白带解读-解锁 ", "白带解读-解锁 ", activityName, "13", from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("leucorrhea_interpretation")) {
            unlockCycleTrends(Constants.SP_UNLOCK_LEUCORRHEA_INTERPRETATION);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 13, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }


    }
    /**
     * Same pattern, with event g012 and purchase argument 12. The event log here passes "12" in
     * the fifth position.
     */
    private void ll_ovulation_test_strip_unlock() {

        Pai.getApplication().updateFirebaseEvent("analysis_page_g012",
                "analysis_page_g012", "排卵试纸解读-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1, "排卵试纸解读-解锁 ");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g012",
                    "排卵试纸解读-解锁 ", "排卵试纸解读-解锁 ", activityName, "12", from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_test_strip")) {
            unlockCycleTrends(Constants.SP_UNLOCK_OVULATION_TEST_STRIP);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 12, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }

    }


}
