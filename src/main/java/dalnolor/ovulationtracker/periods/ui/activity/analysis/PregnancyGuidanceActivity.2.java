package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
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
 * Screen with five guidance sections: advice today, symptoms, hcg test, ovulation test and sex.
 * Each section wires four views: a read-article icon, an analysis-article row, an add-cycle row
 * and an unlock row. One more row opens the pay page for all sections at once.
 */
public class PregnancyGuidanceActivity extends AppActivity {

    private ImageView iv_advice_today_read_article, iv_pregnancy_guidance_symptoms_read_article, iv_pregnancy_guidance_sex_read_article, iv_pregnancy_guidance_ovulation_test_read_article, iv_pregnancy_guidance_hcg_test_read_article;
    private LinearLayout ll_advice_today_analysis_article, ll_pregnancy_guidance_symptoms_analysis_article, ll_unlock_all_analysis, ll_pregnancy_guidance_hcg_test_unlock, ll_pregnancy_guidance_ovulation_test_unlock, ll_pregnancy_guidance_sex_unlock, ll_advice_today_unlock, ll_pregnancy_guidance_symptoms_unlock, ll_advice_today_add_cycle, ll_pregnancy_guidance_symptoms_add_cycle, ll_pregnancy_guidance_hcg_test_add_cycle, ll_pregnancy_guidance_ovulation_test_add_cycle, ll_pregnancy_guidance_sex_add_cycle, ll_pregnancy_guidance_hcg_test_analysis_article, ll_pregnancy_guidance_ovulation_test_analysis_article, ll_pregnancy_guidance_sex_analysis_article;

    /**
     * All article ids start positive, so every analysis-article row opens something. The symptoms,
     * hcg test, ovulation test and sex icons pass the literals 95, 260, 259 and 244 rather than
     * these fields, so changing a field changes only the row, not the icon. fromCode keeps the int
     * default of 0 unless set elsewhere in the class; with 0 the unlock log source reads
     * "analysis_page_f00".
     */
    private int pregnancyGuidanceSexAnalysisArticleId = 244, adviceTodayAnalysisArticleId = 257, pregnancyGuidanceSymptomsAnalysisArticleId = 95, ovulationTestAnalysisArticleId = 259, hcgTestAnalysisArticleId = 260, fromCode;

    /**
     * Call only after every view field here is assigned. The setOnClickListener calls are outside
     * any try, so one null view throws NullPointerException and leaves all later views without
     * listeners.
     */
    private void initEvent() {
        iv_pregnancy_guidance_symptoms_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Each step has its own try, so a failure is only logged and the later steps still
                // run. For example, the article still opens and the click is still reported even
                // if marking it read throws.
                try {
                    // The same key string, the view field's own name, goes to both
                    // setLOOKAnalysisArticle and updateLOOKAnalysisArticle. Keep the two identical
                    // when renaming.
                    setLOOKAnalysisArticle("iv_pregnancy_guidance_symptoms_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_guidance_symptoms_read_article, "iv_pregnancy_guidance_symptoms_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Every entry point passes its own last argument. Icons use one code and their
                    // section's row uses the next: 63/64 symptoms, 61/62 hcg test, 59/60 ovulation
                    // test, 57/58 sex, 55/56 advice today.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", 95, true, true, 63);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // All ten article entry points report with the same trailing 6, whichever view
                    // was tapped.
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 95, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_guidance_symptoms_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The guard covers both opening and reporting, so a zero or negative id makes the
                // row do nothing at all.
                if (pregnancyGuidanceSymptomsAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", pregnancyGuidanceSymptomsAnalysisArticleId, true, true, 64);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, pregnancyGuidanceSymptomsAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_pregnancy_guidance_symptoms_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // One try covers all three steps and finish comes last. If setting the key or
                    // posting the tab event throws, the screen stays open. All five add-cycle rows
                    // use this same reminder key and TabPageEvent(1, 1, 3).
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_guidance_symptoms_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // This call is outside any try. If it throws, the handler ends before the log
                // event, the unlock and the pay page.
                Pai.getApplication().updateFirebaseEvent("analysis_page_g021", "analysis_page_g021", "\u8eab\u4f53\u75c7\u72b6-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u8eab\u4f53\u75c7\u72b6-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    // fromCode is appended as a plain decimal int after "f0", so 5 gives
                    // "analysis_page_f05" and 10 gives "analysis_page_f010".
                    String appFrom = "analysis_page_f0" + fromCode;
                    // The section number appears three times in this handler: "g021" in the event
                    // name, "21" here, and 21 as the second pay-page argument below. Keep the
                    // three matched. The other sections use 20 (hcg test), 19 (ovulation test), 18
                    // (sex) and 22 (advice today).
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g021", "\u8eab\u4f53\u75c7\u72b6-\u89e3\u9501 ", "\u8eab\u4f53\u75c7\u72b6-\u89e3\u9501 ", appPage, "21", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_symptoms")) {
                    // The unlock constant and the analyze key checked above must name the same
                    // section. Each unlock row pairs its own key with its own constant.
                    unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS);
                } else {
                    try {
                        // Every section's pay-page call passes 12 first and -1 last. Only the
                        // middle number changes per section.
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 21, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        iv_pregnancy_guidance_hcg_test_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_pregnancy_guidance_hcg_test_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_guidance_hcg_test_read_article, "iv_pregnancy_guidance_hcg_test_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Uses the literal 260 for both opening and reporting. This matches the
                    // initial hcgTestAnalysisArticleId, but the field is not read here.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", 260, true, true, 61);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 260, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_guidance_hcg_test_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (hcgTestAnalysisArticleId > 0) {
                    try {
                        // 62 is one above the 61 passed by the hcg test icon.
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", hcgTestAnalysisArticleId, true, true, 62);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, hcgTestAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_pregnancy_guidance_hcg_test_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_guidance_hcg_test_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Section number 20 appears in "g020", in the "20" log field and in the pay-page
                // call below. Keep all three matched.
                Pai.getApplication().updateFirebaseEvent("analysis_page_g020", "analysis_page_g020", "\u65e9\u65e9\u5b55\u8bd5\u7eb8-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u65e9\u65e9\u5b55\u8bd5\u7eb8-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    // appFrom follows the same rule as the other unlock rows. For example,
                    // fromCode 3 gives "analysis_page_f03".
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g020", "\u65e9\u65e9\u5b55\u8bd5\u7eb8-\u89e3\u9501 ", "\u65e9\u65e9\u5b55\u8bd5\u7eb8-\u89e3\u9501 ", appPage, "20", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_hcg_test")) {
                    unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 20, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        iv_pregnancy_guidance_ovulation_test_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_pregnancy_guidance_ovulation_test_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_guidance_ovulation_test_read_article, "iv_pregnancy_guidance_ovulation_test_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Uses the literal 259, which matches the initial
                    // ovulationTestAnalysisArticleId. Opening and reporting use the same value.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", 259, true, true, 59);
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
        ll_pregnancy_guidance_ovulation_test_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (ovulationTestAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", ovulationTestAnalysisArticleId, true, true, 60);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, ovulationTestAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_pregnancy_guidance_ovulation_test_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_guidance_ovulation_test_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Section number 19 appears in "g019", in the "19" log field and in the pay-page
                // call below.
                Pai.getApplication().updateFirebaseEvent("analysis_page_g019", "analysis_page_g019", "\u6392\u5375\u8bd5\u7eb8-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u6392\u5375\u8bd5\u7eb8-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g019", "\u6392\u5375\u8bd5\u7eb8-\u89e3\u9501 ", "\u6392\u5375\u8bd5\u7eb8-\u89e3\u9501 ", appPage, "19", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_ovulation_test")) {
                    unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 19, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        iv_pregnancy_guidance_sex_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_pregnancy_guidance_sex_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_guidance_sex_read_article, "iv_pregnancy_guidance_sex_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Uses the literal 244, which matches the initial
                    // pregnancyGuidanceSexAnalysisArticleId.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", 244, true, true, 57);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 244, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_guidance_sex_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (pregnancyGuidanceSexAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", pregnancyGuidanceSexAnalysisArticleId, true, true, 58);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, pregnancyGuidanceSexAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_pregnancy_guidance_sex_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_pregnancy_guidance_sex_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Section number 18 appears in "g018", in the "18" log field and in the pay-page
                // call below.
                Pai.getApplication().updateFirebaseEvent("analysis_page_g018", "analysis_page_g018", "\u7231\u7231-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u7231\u7231-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g018", "\u7231\u7231-\u89e3\u9501 ", "\u7231\u7231-\u89e3\u9501 ", appPage, "18", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_sex")) {
                    unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SEX);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 18, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        iv_advice_today_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The id is read once into a local, so the opened article and the reported click
                // carry the same value. Of the five icons, only this one follows its field. It has
                // no positive-id check, unlike its row.
                int articleID = adviceTodayAnalysisArticleId;
                try {
                    setLOOKAnalysisArticle("iv_advice_today_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_advice_today_read_article, "iv_advice_today_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", articleID, true, true, 55);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleID, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_advice_today_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Same guard as the other rows: a non-positive adviceTodayAnalysisArticleId turns
                // this row into a no-op.
                if (adviceTodayAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(PregnancyGuidanceActivity.this, "", adviceTodayAnalysisArticleId, true, true, 56);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, adviceTodayAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_advice_today_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    PregnancyGuidanceActivity.this.finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_advice_today_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Section number 22 appears in "g022", in the "22" log field and in the pay-page
                // call below.
                Pai.getApplication().updateFirebaseEvent("analysis_page_g022", "analysis_page_g022", "\u4eca\u65e5\u5efa\u8bae-\u89e3\u9501 ", PregnancyGuidanceActivity.class.getName(), 1, "\u4eca\u65e5\u5efa\u8bae-\u89e3\u9501 ");

                try {
                    String appPage = getClass().getName();
                    String appFrom = "analysis_page_f0" + fromCode;
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g022", "\u4eca\u65e5\u5efa\u8bae-\u89e3\u9501 ", "\u4eca\u65e5\u5efa\u8bae-\u89e3\u9501 ", appPage, "22", appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                // Unlock through unlockCycleTrends when this analysis key allows it, otherwise open the pay page
                if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("advice_today")) {
                    // Advice today uses the key "advice_today" and SP_UNLOCK_ADVICE_TODAY, without
                    // the pregnancy_guidance prefix the other four sections use.
                    unlockCycleTrends(Constants.SP_UNLOCK_ADVICE_TODAY);
                } else {
                    try {
                        ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 22, -1);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        ll_unlock_all_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row has no analyze-key branch. It always goes to the pay page, using number
                // 7 to match "g07".
                Pai.getApplication().updateFirebaseEvent("pregnancy_guidance_g07", "pregnancy_guidance_g07", "\u53d7\u5b55\u6307\u5bfc-\u6240\u6709 ", PregnancyGuidanceActivity.class.getName(), 1, "\u53d7\u5b55\u6307\u5bfc-\u6240\u6709 ");
                try {
                    String appPage = getClass().getName();
                    // The prefix here is "pregnancy_guidance_f0", not "analysis_page_f0". For
                    // example, fromCode 2 gives "pregnancy_guidance_f02".
                    String appFrom = "pregnancy_guidance_f0" + fromCode;
                    // null stands where the section unlock rows pass their number string.
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pregnancy_guidance_g07", "\u53d7\u5b55\u6307\u5bfc-\u6240\u6709 ", "\u53d7\u5b55\u6307\u5bfc-\u6240\u6709 ", appPage, null, appFrom));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Each of the pay-page, log and Firebase steps is isolated, so a failed log
                    // post still opens the pay page.
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(PregnancyGuidanceActivity.this, 12, 7, -1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

}
