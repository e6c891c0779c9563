package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import net.center.blurview.ShapeBlurView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;

/**
 * Screen of per-topic analysis cards. Each card has a "view case" entry, an unlock entry, an
 * add-cycle entry, a fixed read-article icon and an optional article link. initEvent only wires
 * those clicks.
 */
public class CurrentCycleInterpretationActivity extends AppActivity
        implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    /**
     * Set to true only in the left title-bar click, and only for users without an effective
     * subscription, just before the interstitial load starts. Nothing in initEvent resets it.
     */
    private boolean isShowInterstitialAd = false;

    /**
     * Each row below pairs with a state icon. A row click opens its article only while that icon
     * is VISIBLE, so hiding the icon turns the row into a no-op.
     */
    private RelativeLayout rl_cycle_length;
    private ImageView iv_cycle_length_state;
    private RelativeLayout rl_cycle_length_change;
    private ImageView iv_cycle_length_change_state;
    private RelativeLayout rl_menstrual_length;
    private ImageView iv_menstrual_length_state;
    private RelativeLayout rl_menstrual_length_change;
    private ImageView iv_menstrual_length_change_state;

    /**
     * These blur overlays get an empty click listener and a shared style in initEvent, so all five
     * must be bound before it runs.
     */
    private ShapeBlurView cycle_analysis_blur;
    private ShapeBlurView menstrual_analysis_blur;
    private ShapeBlurView flow_analysis_blur;
    private ShapeBlurView dysmenorrhea_analysis_blur;
    private ShapeBlurView pregnancy_odds_blur;

    /**
     * Opens the purchase screen and logs an event tagged with fromCode.
     */
    LinearLayout ll_unlock_all_analysis;
    private TextView tv_body_temperature_view_case, tv_ovulation_symptoms_view_case, tv_leucorrhea_interpretation_view_case, tv_ovulation_test_strip_view_case, tv_cycle_calendar_view_case;
    private TextView tv_pregnancy_odds_view_case, tv_dysmenorrhea_analysis_view_case, tv_flow_analysis_view_case, tv_analysis_menstrual_length_view_case, tv_analysis_cycle_length_view_case;

    private LinearLayout ll_body_temperature_unlock, ll_ovulation_symptoms_unlock, ll_leucorrhea_interpretation_unlock, ll_ovulation_test_strip_unlock, ll_cycle_calendar_unlock;
    private LinearLayout ll_body_temperature_add_cycle, ll_ovulation_symptoms_add_cycle, ll_leucorrhea_interpretation_add_cycle, ll_ovulation_test_strip_add_cycle, ll_cycle_calendar_add_cycle;
    private LinearLayout ll_pregnancy_odds_unlock, ll_dysmenorrhea_analysis_unlock, ll_flow_analysis_unlock, ll_menstrual_analysis_unlock, ll_cycle_analysis_unlock;
    private LinearLayout ll_pregnancy_odds_add_cycle, ll_dysmenorrhea_analysis_odds_add_cycle, ll_flow_analysis_odds_add_cycle, ll_menstrual_analysis_odds_add_cycle, ll_cycle_analysis_odds_add_cycle;
    private LinearLayout ll_body_temperature_curve_analysis_article, ll_ovulation_symptoms_analysis_article, ll_leucorrhea_interpretation_analysis_article, ll_ovulation_test_strip_analysis_article, ll_cycle_calendar_analysis_article;

    private ImageView iv_body_temperature_curve_read_article, iv_leucorrhea_interpretation_read_article, iv_ovulation_symptoms_read_article, iv_ovulation_test_strip_read_article, iv_cycle_calendar_read_article;
    private LinearLayout ll_flow_analysis_article, ll_dysmenorrhea_analysis_article, ll_menstrual_analysis_flag, ll_menstrual_cycle_analysis_flag, ll_gv_pregnancy_odds_analysis_article;
    private ImageView iv_flow_analysis_article, iv_dysmenorrhea_analysis_article, iv_menstrual_analysis_article, iv_cycle_length_article, iv_pregnancy_odds_read_article;

    /**
     * In a multi-variable declaration an initializer binds only to the last name. Only
     * cycleCalendarAnalysisArticleId starts at 73; the other four start at 0, and their article
     * links do nothing until assigned a positive id.
     */
    private int bodyTemperatureCurveArticleId, ovulationSymptomsArticleId, leucorrheaInterpretationArticleId, ovulationTestStripArticleId, cycleCalendarAnalysisArticleId = 73;
    /**
     * All five start at 0. Each matching article-link click is guarded by "> 0", so these links
     * stay inert until a positive id is stored.
     */
    int flowAnalysisArticleId = 0, dysmenorrheaAnalysisArticleId = 0, menstrualAnalysisArticleId = 0, cycleAnalysisArticleId = 0, pregnancyOddsAnalysisArticleId = 0;

    /**
     * Appended to the unlock-all log source. For example, 3 gives "analysis_page_f03" and 12 gives
     * "analysis_page_f012", since no padding or separator is added.
     */
    private int fromCode;

    // Wires the click handlers of the analysis cards and the title bar.
    private void initEvent() {

        // Every field used below is dereferenced directly, so this must run after all views are
        // bound. A view left null throws NullPointerException here and stops the wiring of every
        // later listener.
        tv_body_temperature_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showBodyTemperatureCaseDialog();
            }
        });
        ll_body_temperature_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_body_temperature_unlock();
            }
        });

        // The add-cycle handlers on every card are identical: store the in-period reminder key,
        // post the same TabPageEvent, then finish. If one changes, the others need the same
        // change.
        ll_body_temperature_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // One try covers all three steps. If storing the key or posting the event throws,
                // finish() is skipped and the page stays open.
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // This icon opens a fixed article id rather than bodyTemperatureCurveArticleId, so it
        // works even while that field is 0. It carries no @SingleClick, unlike the card entries
        // around it.
        iv_body_temperature_curve_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four steps has its own try. A failure in marking the article or
                // updating the icon still lets the detail screen open and the click report post.
                try {
                    // The key string equals the field name of the icon, and the next call passes
                    // the same string. The two must stay identical for the same article.
                    setLOOKAnalysisArticle("iv_body_temperature_curve_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_body_temperature_curve_read_article, "iv_body_temperature_curve_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The id passed here (256) must match the id in the report event below, or the
                    // report counts a different article than the one opened.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 256, true, true, 46);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 256, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Unlike the read-article icon, this link uses the stored id and does nothing while it is
        // 0 or negative.
        ll_body_temperature_curve_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // The detail screen and the report both use the same field value. Both are skipped
                // together when the id is not positive.
                if (bodyTemperatureCurveArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", bodyTemperatureCurveArticleId, true, true, 41);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, bodyTemperatureCurveArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });


        tv_ovulation_symptoms_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showOvulationSymptomsCaseDialog();
            }
        });
        ll_ovulation_symptoms_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_ovulation_symptoms_unlock();
            }
        });

        ll_ovulation_symptoms_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Same four-step sequence as the body-temperature icon, with fixed id 99 for both the
        // detail screen and the report.
        iv_ovulation_symptoms_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_ovulation_symptoms_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_ovulation_symptoms_read_article, "iv_ovulation_symptoms_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 99, true, true, 45);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 99, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Guarded by ovulationSymptomsArticleId, which starts at 0, so this link is inert until
        // the field is set.
        ll_ovulation_symptoms_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (ovulationSymptomsArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", ovulationSymptomsArticleId, true, true, 40);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, ovulationSymptomsArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        tv_leucorrhea_interpretation_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showLeucorrheaInterpretationCaseDialog();
            }
        });
        ll_leucorrhea_interpretation_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_leucorrhea_interpretation_unlock();
            }
        });

        ll_leucorrhea_interpretation_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Fixed id 258 is used for both the detail screen and the report. Keep the two in step.
        iv_leucorrhea_interpretation_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_leucorrhea_interpretation_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_leucorrhea_interpretation_read_article, "iv_leucorrhea_interpretation_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 258, true, true, 44);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 258, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Guarded by leucorrheaInterpretationArticleId, which starts at 0.
        ll_leucorrhea_interpretation_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (leucorrheaInterpretationArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", leucorrheaInterpretationArticleId, true, true, 39);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, leucorrheaInterpretationArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }

            }
        });

        tv_ovulation_test_strip_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showOvulationTestStripCaseDialog();
            }
        });
        ll_ovulation_test_strip_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_ovulation_test_strip_unlock();
            }
        });

        ll_ovulation_test_strip_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Fixed id 259 is used for both the detail screen and the report.
        iv_ovulation_test_strip_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_ovulation_test_strip_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_ovulation_test_strip_read_article, "iv_ovulation_test_strip_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 259, true, true, 43);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 259, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Guarded by ovulationTestStripArticleId, which starts at 0.
        ll_ovulation_test_strip_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (ovulationTestStripArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", ovulationTestStripArticleId, true, true, 38);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, ovulationTestStripArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // The cycle-calendar card wires its unlock first. Its view-case entry is wired after the
        // article link, further below.
        ll_cycle_calendar_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_cycle_calendar_unlock();
            }
        });

        // Same add-cycle steps as the other cards, but this listener carries no @SingleClick.
        ll_cycle_calendar_add_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Fixed id 73 equals the initial value of cycleCalendarAnalysisArticleId. The icon and the
        // link below open the same article until that field is reassigned.
        iv_cycle_calendar_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_cycle_calendar_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_cycle_calendar_read_article, "iv_cycle_calendar_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 73, true, true, 42);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 73, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // This is the only article link whose id starts positive (73), so it is active from the
        // start.
        ll_cycle_calendar_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (cycleCalendarAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", cycleCalendarAnalysisArticleId, true, true, 37);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, cycleCalendarAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Handler name starts with a capital letter; it is called as it stands.
        tv_cycle_calendar_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                ShowCycleCalendarCaseDialog();
            }
        });

        // This listener carries no @SingleClick, unlike most other entries.
        ll_unlock_all_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Firebase call sits outside any try, so an exception here ends the handler
                // before the log event and the purchase screen. The label string is repeated in
                // the log event below and must match it.
                Pai.getApplication().updateFirebaseEvent("analysis_page_g07", "analysis_page_g07", "解锁-所有 ", CurrentCycleInterpretationActivity.class.getName(), 1, "解锁-所有 ");
                try {
                    // The source tag is built from fromCode on every click, so it reflects the
                    // value at click time, not at wiring time.
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g07", "解锁-所有 ", "解锁-所有 "
                            , getClass().getName(), null, "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                // Has its own try, so a failed log post still lets the purchase screen open.
                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 7, -1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Guarded by flowAnalysisArticleId, which starts at 0.
        ll_flow_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (flowAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", flowAnalysisArticleId, true, true, 18);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, flowAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Fixed id 242 is used for both the detail screen and the report.
        iv_flow_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Failures here and in opening the detail screen are swallowed without a log line.
                // The icon update and the report still log theirs.
                try {
                    setLOOKAnalysisArticle("iv_flow_analysis_article", false);
                } catch (Throwable ignored) {
                }

                try {
                    updateLOOKAnalysisArticle(iv_flow_analysis_article, "iv_flow_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 242, true, true, 19);
                } catch (Throwable ignored) {
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 242, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_flow_analysis_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Every other view-case entry is wired in one of two annotation orders. Order makes no
        // difference to Java annotations.
        tv_flow_analysis_view_case.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                showFlowAnalysisCaseDialog();
            }
        });

        // This listener carries no @SingleClick.
        ll_flow_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_flow_analysis_unlock();
            }
        });

        // Setting any click listener makes the overlay clickable, so taps on it are consumed and
        // do not reach the views underneath. The body is empty on purpose of that effect alone.
        flow_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });

        // All five blur overlays share this style: mode 0, corner radius 50f, border width 20f,
        // white border. If one changes, the others need the same change.
        flow_analysis_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        // Fixed id 241 is used for both the detail screen and the report.
        iv_dysmenorrhea_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_dysmenorrhea_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_dysmenorrhea_analysis_article, "iv_dysmenorrhea_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 241, true, true, 20);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 241, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });


        ll_dysmenorrhea_analysis_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {

                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        tv_dysmenorrhea_analysis_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showDysmenorrheaAnalysisCaseDialog();
            }
        });
        // This listener carries no @SingleClick.
        ll_dysmenorrhea_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dysmenorrhea_analysis_unlock();
            }
        });

        // Consumes taps on the overlay; see the flow blur above.
        dysmenorrhea_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });

        // Same style as the other blur overlays.
        dysmenorrhea_analysis_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        // Guarded by dysmenorrheaAnalysisArticleId, which starts at 0.
        ll_dysmenorrhea_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (dysmenorrheaAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", dysmenorrheaAnalysisArticleId, true, true, 21);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, dysmenorrheaAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Guarded by menstrualAnalysisArticleId, which starts at 0.
        ll_menstrual_analysis_flag.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (menstrualAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", menstrualAnalysisArticleId, true, true, 23);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, menstrualAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Guarded by cycleAnalysisArticleId, which starts at 0. It passes 23 as the fourth
        // argument, the same value as the menstrual link above.
        ll_menstrual_cycle_analysis_flag.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (cycleAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", cycleAnalysisArticleId, true, true, 23);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, cycleAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        ll_menstrual_analysis_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        tv_analysis_menstrual_length_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showMenstrualLengthCycleDialog();
            }
        });
        ll_menstrual_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_menstrual_analysis_unlock();
            }
        });

        // Consumes taps on the overlay; see the flow blur above.
        menstrual_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });

        // Same style as the other blur overlays.
        menstrual_analysis_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        // Fixed id 166 is the same article the cycle-length rows below open.
        iv_cycle_length_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_cycle_length_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_cycle_length_article, "iv_cycle_length_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 166, true, true, 22);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_cycle_analysis_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        tv_analysis_cycle_length_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showCycleLengthCaseDialog();
            }
        });
        ll_cycle_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_cycle_analysis_unlock();
            }
        });

        // Consumes taps on the overlay; see the flow blur above.
        cycle_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
            }
        });

        // Same style as the other blur overlays.
        cycle_analysis_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        // Fixed id 167 is the same article the menstrual-length rows below open.
        iv_menstrual_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_menstrual_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_menstrual_analysis_article, "iv_menstrual_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 167, true, true, 27);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Opens article 167 only while iv_menstrual_length_state is VISIBLE. Otherwise the click
        // does nothing and no report is posted.
        rl_menstrual_length.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (iv_menstrual_length_state.getVisibility() == View.VISIBLE) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 167, true, true, 26);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Gated by iv_menstrual_length_change_state. It opens the same article 167 with a
        // different fourth argument (29).
        rl_menstrual_length_change.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (iv_menstrual_length_change_state.getVisibility() == View.VISIBLE) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 167, true, true, 29);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Gated by iv_cycle_length_state. It opens article 166, the same article as
        // iv_cycle_length_article.
        rl_cycle_length.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (iv_cycle_length_state.getVisibility() == View.VISIBLE) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 166, true, true, 30);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Gated by iv_cycle_length_change_state. It opens article 166 with fourth argument 31.
        rl_cycle_length_change.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (iv_cycle_length_change_state.getVisibility() == View.VISIBLE) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 166, true, true, 31);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Guarded by pregnancyOddsAnalysisArticleId, which starts at 0.
        ll_gv_pregnancy_odds_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (pregnancyOddsAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", pregnancyOddsAnalysisArticleId, true, true, 34);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, pregnancyOddsAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Fixed id 154 is used for both the detail screen and the report.
        iv_pregnancy_odds_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                try {
                    setLOOKAnalysisArticle("iv_pregnancy_odds_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_odds_read_article, "iv_pregnancy_odds_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 154, true, true, 35);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 154, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_pregnancy_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_pregnancy_odds_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_pregnancy_odds_unlock();
            }
        });

        tv_pregnancy_odds_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Handler name starts with a capital letter; it is called as it stands.
                ChancePregnancyCaseDialog();
            }
        });

        // Consumes taps on the overlay; see the flow blur above.
        pregnancy_odds_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });

        // Same style as the other blur overlays.
        pregnancy_odds_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // The default left-click behavior runs first, before the subscription check.
                OnTitleBarListener.super.onLeftClick(titleBar);
                // Subscribers leave through exitPage() at once. Others have the ad flag set before
                // the interstitial load, and this branch does not call exitPage() itself.
                if (!Pai.getApplication().isEffectiveSubscription()) {
                    // The flag must be set before the load call so that it is already true when
                    // that load runs.
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                } else {
                    exitPage();
                }
            }
        });
    }

}
