package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import static dalnolor.ovulationtracker.periods.config.Constants.CalendarConfig.KEY_CALENDAR_FLOW;
import static dalnolor.ovulationtracker.periods.config.Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO;
import static dalnolor.ovulationtracker.periods.config.Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_ARTICLE_DATA_REPORT_CLICK;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_ARTICLE_DATA_REPORT_EVENT;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_EVENT_LOG_REPORT_EVENT;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_UNLOCK_HISTORICAL_CYCLE;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_UNLOCK_HISTORICAL_PERIOD;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_UNLOCK_HISTORICAL_SEX;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_UNLOCK_HISTORICAL_SYMPTOMS;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import net.center.blurview.ShapeBlurView;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;

/**
 * 历史周期解读
 */
public class PreviousCycleInterpretationActivity extends AppActivity {
    /**
     * fromCode is appended to the "f0" source tag of every event report. With the default 0 the
     * tag reads "analysis_page_f00"; with 3 it reads "analysis_page_f03".
     */
    private int fromCode = 0;
    /**
     * Only the ll_*_analysis_article handlers read these four ids. The iv_*_read_article handlers
     * pass the same numbers as literals, so changing a field here does not change which article
     * those icons open or report.
     */
    private int historicalCycleAnalysisArticleId = 166;
    private int historicalSexAnalysisArticleId = 244;
    private int historicalSymptomsAnalysisArticleId = 257;
    private int historicalPeriodAnalysisArticleId = 167;
    private ImageView iv_historical_cycle_info_read_article, iv_historical_sex_analysis_read_article, iv_historical_symptoms_analysis_read_article,
            iv_historical_period_analysis_read_article;
    private LinearLayout ll_historical_cycle_info_analysis_article, ll_historical_sex_analysis_analysis_article, ll_historical_symptoms_analysis_analysis_article,
            ll_historical_period_analysis_analysis_article;
    private LinearLayout ll_historical_cycle_info_unlock, ll_historical_sex_analysis_unlock, ll_historical_symptoms_analysis_unlock, ll_historical_period_analysis_unlock,
            ll_historical_period_analysis_add_cycle, ll_historical_symptoms_analysis_add_cycle, ll_historical_sex_analysis_add_cycle;
    private LinearLayout ll_unlock_all_analysis;
    private ShapeBlurView historical_symptoms_analysis_blur;

    /**
     * Registers every click handler on this page. It dereferences every view field, so all of them
     * must already be bound when this runs, or the first unbound one throws a
     * NullPointerException.
     */
    private void initEvent() {
        // Unlike the section handlers, this one carries no @SingleClick. Its report passes null
        // where they pass a section code, and it uses the "previous_cycle_interpretation_f0"
        // source prefix instead of "analysis_page_f0".
        ll_unlock_all_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call sits outside any try, so if it throws, the handler ends before the
                // event report and the purchase screen.
                Pai.getApplication().updateFirebaseEvent("previous_cycle_interpretation_g07", "previous_cycle_interpretation_g07",
                        "历史周期解读解锁-所有 ", PreviousCycleInterpretationActivity.class.getName(), 1, "历史周期解读解锁-所有 ");
                // Each step has its own try, so a failed report still lets the purchase screen
                // open below.
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("previous_cycle_interpretation_g07",
                            "历史周期解读解锁-所有 ", "历史周期解读解锁-所有 ",
                            getClass().getName(), null, "previous_cycle_interpretation_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 7, -1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // The read-article icon runs four steps in order: clear the flag, mark the icon read, open
        // the article, report the click. Each step is caught on its own, so a failure in the first
        // two never stops the article from opening.
        iv_historical_cycle_info_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 拉标
                try {
                    // The flag is cleared before the icon is updated. Both use the view's id name
                    // as the key, so the string must match the field name exactly.
                    setLOOKAnalysisArticle("iv_historical_cycle_info_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // 已读
                try {
                    updateLOOKAnalysisArticle(iv_historical_cycle_info_read_article, "iv_historical_cycle_info_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    // There is no <= 0 check here, because the id is the literal 166 rather than
                    // historicalCycleAnalysisArticleId.
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", 166, true, true, 47);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    // The click is reported after the open attempt and in a separate try, so it is
                    // posted even when opening the article throws.
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_historical_cycle_info_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // A non-positive id opens nothing and reports nothing. The same guard precedes
                // each of the four ll_*_analysis_article handlers.
                if (historicalCycleAnalysisArticleId <= 0) {
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", historicalCycleAnalysisArticleId, true, true, 48);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, historicalCycleAnalysisArticleId, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Each section's unlock handler keeps one code in step in three places: the event name
        // (g014), the report's section code ("14") and the second argument to
        // startPaiGooglePayActivity2 (14). The sex, symptoms and period sections use 15, 16 and
        // 17.
        ll_historical_cycle_info_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g014", "analysis_page_g014", "历史周期解读-周期-解锁 ",
                        PreviousCycleInterpretationActivity.class.getName(), 1, "历史周期解读-周期-解锁 ");
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g014",
                            "历史周期解读-周期-解锁 ", "历史周期解读-周期-解锁 ",
                            getClass().getName(), "14", "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // When the flag for this section key is true, the section is unlocked through
                // unlockCycleTrends with its own SP_UNLOCK_* key. Otherwise the purchase screen
                // opens instead, so each tap takes exactly one of the two paths.
                boolean isShowAnalysisPageAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_cycle");
                if (isShowAnalysisPageAds) {
                    // This call is outside any try, unlike the purchase branch, so an exception
                    // here propagates out of onClick.
                    unlockCycleTrends(SP_UNLOCK_HISTORICAL_CYCLE);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 14, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        iv_historical_sex_analysis_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 拉标
                try {
                    setLOOKAnalysisArticle("iv_historical_sex_analysis_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // 已读
                try {
                    updateLOOKAnalysisArticle(iv_historical_sex_analysis_read_article, "iv_historical_sex_analysis_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", 244,
                            true, true, 49);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, 244, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_historical_sex_analysis_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (historicalSexAnalysisArticleId <= 0) {
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", historicalSexAnalysisArticleId, true, true, 50);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, historicalSexAnalysisArticleId, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // The add-cycle handlers differ only in the reminder key. Sex, symptoms and period pass
        // KEY_CALENDAR_SEXUALITY_AND_LIBIDO, KEY_CALENDAR_SYMPTOM and KEY_CALENDAR_FLOW.
        ll_historical_sex_analysis_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                // The caller receives tabPageIndex 1 and taskType 1 together with result code 1.
                // All three add-cycle handlers send the same values, so the caller can tell them
                // apart only by the reminder key.
                intents.putExtra("tabPageIndex", 1);
                intents.putExtra("taskType", 1);
                // The key is first set to "" and then to the section key. Both writes happen
                // before setActivityResult and exitPage, so the key is already in place when this
                // page returns its result.
                Pai.getApplication().setReminderRecordKey("");
                Pai.getApplication().setReminderRecordKey(KEY_CALENDAR_SEXUALITY_AND_LIBIDO);
                setActivityResult(1, intents);
                exitPage();
            }
        });

        ll_historical_sex_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g015", "analysis_page_g015", "爱爱-解锁 ",
                        PreviousCycleInterpretationActivity.class.getName(), 1, "爱爱-解锁 ");
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g015",
                            "爱爱-解锁 ", "爱爱-解锁 ",
                            getClass().getName(), "15", "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                boolean isShowAnalysisPageAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_sex");
                if (isShowAnalysisPageAds) {
                    unlockCycleTrends(SP_UNLOCK_HISTORICAL_SEX);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 15, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // This empty listener makes the blur view clickable. Android then delivers taps on it to
        // this listener and not to the views it covers, so the blurred content cannot be tapped.
        historical_symptoms_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        iv_historical_symptoms_analysis_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 拉标
                try {
                    setLOOKAnalysisArticle("iv_historical_symptoms_analysis_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // 已读
                try {
                    updateLOOKAnalysisArticle(iv_historical_symptoms_analysis_read_article, "iv_historical_symptoms_analysis_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", 257, true, true, 51);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, 257, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_historical_symptoms_analysis_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Same guard as the cycle section. A non-positive
                // historicalSymptomsAnalysisArticleId leaves the tap with no effect.
                if (historicalSymptomsAnalysisArticleId <= 0) {
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", historicalSymptomsAnalysisArticleId, true, true, 52);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, historicalSymptomsAnalysisArticleId, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_historical_symptoms_analysis_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                intents.putExtra("tabPageIndex", 1);
                intents.putExtra("taskType", 1);
                Pai.getApplication().setReminderRecordKey("");
                Pai.getApplication().setReminderRecordKey(KEY_CALENDAR_SYMPTOM);
                setActivityResult(1, intents);
                exitPage();
            }
        });

        ll_historical_symptoms_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g016", "analysis_page_g016", "症状记录-解锁 ",
                        PreviousCycleInterpretationActivity.class.getName(), 1, "症状记录-解锁 ");
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g016",
                            "症状记录-解锁 ", "症状记录-解锁 ",
                            getClass().getName(), "16", "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // "historical_symptoms" must match the key the application uses for this section's
                // flag. A mismatched string yields whatever isAnalyzeShowAdsByAnalyzeKey returns
                // for an unknown key.
                boolean isShowAnalysisPageAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_symptoms");
                if (isShowAnalysisPageAds) {
                    unlockCycleTrends(SP_UNLOCK_HISTORICAL_SYMPTOMS);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 16, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        iv_historical_period_analysis_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 拉标
                try {
                    setLOOKAnalysisArticle("iv_historical_period_analysis_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // 已读
                try {
                    updateLOOKAnalysisArticle(iv_historical_period_analysis_read_article, "iv_historical_period_analysis_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    // This handler passes 167 as a literal, so it matches
                    // historicalPeriodAnalysisArticleId only while that field keeps its initial
                    // value.
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", 167, true, true, 53);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_historical_period_analysis_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (historicalPeriodAnalysisArticleId <= 0) {
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(PreviousCycleInterpretationActivity.this, "", historicalPeriodAnalysisArticleId, true, true, 54);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                try {
                    LiveEventBus.get(SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(SP_ARTICLE_DATA_REPORT_CLICK, historicalPeriodAnalysisArticleId, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_historical_period_analysis_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                intents.putExtra("tabPageIndex", 1);
                intents.putExtra("taskType", 1);
                Pai.getApplication().setReminderRecordKey("");
                Pai.getApplication().setReminderRecordKey(KEY_CALENDAR_FLOW);
                setActivityResult(1, intents);
                exitPage();
            }
        });

        ll_historical_period_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("analysis_page_g017", "analysis_page_g017", "经期-解锁 ",
                        PreviousCycleInterpretationActivity.class.getName(), 1, "经期-解锁 ");
                try {
                    // 埋点上报
                    LiveEventBus.get(SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g017",
                            "经期-解锁 ", "经期-解锁 ",
                            getClass().getName(), "17", "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }

                // As in the other sections, the SP_UNLOCK_* key and the analyze key string must
                // name the same section. Mixing them would unlock a different section from the one
                // tapped.
                boolean isShowAnalysisPageAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_period");
                if (isShowAnalysisPageAds) {
                    unlockCycleTrends(SP_UNLOCK_HISTORICAL_PERIOD);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PreviousCycleInterpretationActivity.this, 12, 17, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
    }
}
