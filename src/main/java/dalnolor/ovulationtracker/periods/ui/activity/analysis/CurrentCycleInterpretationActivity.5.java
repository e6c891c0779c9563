package dalnolor.ovulationtracker.periods.ui.activity.analysis;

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
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.dialog.CycleLengthCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.DysmenorrheaAnalysisCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.FlowAnalysisCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.MenstrualLengthCycleDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;

/**
 * Hosts four analysis case dialogs built the same way: menstrual length, cycle length, flow and
 * dysmenorrhea. Each has unlock buttons, an article link and a close button, and the unlock state
 * is checked every time the dialog is shown.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {
    private MenstrualLengthCycleDialog menstrualLengthCycleDialog;
    private CycleLengthCaseDialog cycleLengthCaseDialog;
    private FlowAnalysisCaseDialog flowAnalysisCaseDialog;
    private DysmenorrheaAnalysisCaseDialog dysmenorrheaAnalysisCaseDialog;

    private LinearLayout ll_menstrual_analysis_unlock;
    private LinearLayout ll_cycle_analysis_unlock;
    private LinearLayout ll_flow_analysis_unlock;
    private LinearLayout ll_dysmenorrhea_analysis_unlock;

    private void showMenstrualLengthCycleDialog() {
        // Created once and reused. Title, texts and all four listeners are set again on every
        // call, so each call replaces the previous listeners.
        if (menstrualLengthCycleDialog == null) {
            menstrualLengthCycleDialog = new MenstrualLengthCycleDialog(this);
        }
        // These visibility values are only defaults. The unlock check further down always sets
        // both buttons again before show().
        menstrualLengthCycleDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));

        // Left and right buttons do the same thing: dismiss, then call
        // ll_menstrual_analysis_unlock(). Only the visibility block below decides which of the two
        // the user sees.
        menstrualLengthCycleDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                menstrualLengthCycleDialog.dismiss();
                ll_menstrual_analysis_unlock();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                menstrualLengthCycleDialog.dismiss();
                ll_menstrual_analysis_unlock();
            }
        }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Each step has its own try block, so a failure in one step is logged and the
                // later steps still run. The article still opens and the click is still reported
                // even if the icon update throws.
                try {
                    setLOOKAnalysisArticle("iv_menstrual_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Runs after the set call with the same key, so it works on the value just
                    // written. The key must match the one used before showing, or the click and
                    // the icon would track different entries.
                    updateLOOKAnalysisArticle(menstrualLengthCycleDialog.getIv_menstrual_analysis_article(), "iv_menstrual_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Article id 167 must match the id in the report event below. Otherwise the
                    // opened article and the reported click refer to different articles.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 167,
                            true,
                            true,
                            27);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The last argument is 6 in all four dialogs. Only the article id differs
                    // between them.
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Closing only dismisses. No unlock call and no article tracking happen here.
                menstrualLengthCycleDialog.dismiss();
            }
        });
        // This runs on every open, not only on creation, so the icon reflects the current state.
        // It is wrapped so that a failure here still lets the dialog show.
        try {
            updateLOOKAnalysisArticle(menstrualLengthCycleDialog.getIv_menstrual_analysis_article(), "iv_menstrual_analysis_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Three exclusive states decide the buttons. If already unlocked, both are hidden. If ads
        // are enabled for this analysis key, only the left button shows. Otherwise only the right
        // one shows. These calls overwrite the defaults set at the top of the method, so those
        // defaults never reach the user.
        if (Pai.getApplication().getUnlockMenstrualAnalysis()) {
            menstrualLengthCycleDialog.setVisibilityForRight(false);
            menstrualLengthCycleDialog.setVisibilityForLift(false);
        } else if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_analysis_menstrual_length")) {
            menstrualLengthCycleDialog.setVisibilityForRight(false);
            menstrualLengthCycleDialog.setVisibilityForLift(true);
        } else {
            menstrualLengthCycleDialog.setVisibilityForRight(true);
            menstrualLengthCycleDialog.setVisibilityForLift(false);
        }
        // Guards against calling show() on a dialog that is already visible. setCancelable(true)
        // with setCanceledOnTouchOutside(false) means the back key closes it but a tap outside
        // does not.
        if (!menstrualLengthCycleDialog.isShowing()) {
            menstrualLengthCycleDialog.setCancelable(true);
            menstrualLengthCycleDialog.setCanceledOnTouchOutside(false);
            menstrualLengthCycleDialog.show();
        }
    }

    /**
     * Same flow as showMenstrualLengthCycleDialog(), for cycle length. It uses article id 166, the
     * key "iv_cycle_length_article" and the ad key "menstrual_cycle_analysis_cycle_length".
     */
    private void showCycleLengthCaseDialog() {
        if (cycleLengthCaseDialog == null) {
            cycleLengthCaseDialog = new CycleLengthCaseDialog(this);
        }
        cycleLengthCaseDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));

        cycleLengthCaseDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                cycleLengthCaseDialog.dismiss();
                ll_cycle_analysis_unlock();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                cycleLengthCaseDialog.dismiss();
                ll_cycle_analysis_unlock();
            }
        }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_cycle_length_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(cycleLengthCaseDialog.getIv_cycle_length_article(), "iv_cycle_length_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The id 166 here and in the report event must stay equal.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this,
                            "",
                            166,
                            true,
                            true,
                            22);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                cycleLengthCaseDialog.dismiss();
            }
        });
        try {
            updateLOOKAnalysisArticle(cycleLengthCaseDialog.getIv_cycle_length_article(), "iv_cycle_length_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Same three-state rule as the menstrual dialog, driven by getUnlockCycleAnalysis().
        if (Pai.getApplication().getUnlockCycleAnalysis()) {
            cycleLengthCaseDialog.setVisibilityForRight(false);
            cycleLengthCaseDialog.setVisibilityForLift(false);
        } else if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_cycle_analysis_cycle_length")) {
            cycleLengthCaseDialog.setVisibilityForRight(false);
            cycleLengthCaseDialog.setVisibilityForLift(true);
        } else {
            cycleLengthCaseDialog.setVisibilityForRight(true);
            cycleLengthCaseDialog.setVisibilityForLift(false);
        }
        // Same show guard as the other dialogs: the back key closes it, an outside tap does not.
        if (!cycleLengthCaseDialog.isShowing()) {
            cycleLengthCaseDialog.setCancelable(true);
            cycleLengthCaseDialog.setCanceledOnTouchOutside(false);
            cycleLengthCaseDialog.show();
        }
    }

    /**
     * Same flow for flow analysis. It uses article id 242, the key "iv_flow_analysis_article" and
     * the ad key "menstrual_flow_analysis".
     */
    private void showFlowAnalysisCaseDialog() {
        if (flowAnalysisCaseDialog == null) {
            flowAnalysisCaseDialog = new FlowAnalysisCaseDialog(this);
        }
        flowAnalysisCaseDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));

        flowAnalysisCaseDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                flowAnalysisCaseDialog.dismiss();
                ll_flow_analysis_unlock();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                flowAnalysisCaseDialog.dismiss();
                ll_flow_analysis_unlock();
            }
        }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_flow_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(flowAnalysisCaseDialog.getIv_flow_analysis_article(), "iv_flow_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The id 242 here and in the report event must stay equal.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 242,
                            true,
                            true,
                            19);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 242, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                flowAnalysisCaseDialog.dismiss();
            }
        });
        try {
            updateLOOKAnalysisArticle(flowAnalysisCaseDialog.getIv_flow_analysis_article(), "iv_flow_analysis_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Same three-state rule, driven by getUnlockFlowAnalysis().
        if (Pai.getApplication().getUnlockFlowAnalysis()) {
            flowAnalysisCaseDialog.setVisibilityForRight(false);
            flowAnalysisCaseDialog.setVisibilityForLift(false);
        } else if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_flow_analysis")) {
            flowAnalysisCaseDialog.setVisibilityForRight(false);
            flowAnalysisCaseDialog.setVisibilityForLift(true);
        } else {
            flowAnalysisCaseDialog.setVisibilityForRight(true);
            flowAnalysisCaseDialog.setVisibilityForLift(false);
        }
        if (!flowAnalysisCaseDialog.isShowing()) {
            flowAnalysisCaseDialog.setCancelable(true);
            flowAnalysisCaseDialog.setCanceledOnTouchOutside(false);
            flowAnalysisCaseDialog.show();
        }
    }

    /**
     * Same flow for dysmenorrhea analysis. It uses article id 241, the key
     * "iv_dysmenorrhea_analysis_article" and the ad key "dysmenorrhea_analysis".
     */
    private void showDysmenorrheaAnalysisCaseDialog() {
        if (dysmenorrheaAnalysisCaseDialog == null) {
            dysmenorrheaAnalysisCaseDialog = new DysmenorrheaAnalysisCaseDialog(this);
        }
        dysmenorrheaAnalysisCaseDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));

        dysmenorrheaAnalysisCaseDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                dysmenorrheaAnalysisCaseDialog.dismiss();
                ll_dysmenorrhea_analysis_unlock();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                dysmenorrheaAnalysisCaseDialog.dismiss();
                ll_dysmenorrhea_analysis_unlock();
            }
        }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_dysmenorrhea_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(dysmenorrheaAnalysisCaseDialog.getIv_dysmenorrhea_analysis_article(),
                            "iv_dysmenorrhea_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The id 241 here and in the report event must stay equal.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 241,
                            true,
                            true,
                            20);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 241, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                dysmenorrheaAnalysisCaseDialog.dismiss();
            }
        });
        try {
            updateLOOKAnalysisArticle(dysmenorrheaAnalysisCaseDialog.getIv_dysmenorrhea_analysis_article(),
                    "iv_dysmenorrhea_analysis_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Same three-state rule, driven by getUnlockDysmenorrheaAnalysis().
        if (Pai.getApplication().getUnlockDysmenorrheaAnalysis()) {
            dysmenorrheaAnalysisCaseDialog.setVisibilityForRight(false);
            dysmenorrheaAnalysisCaseDialog.setVisibilityForLift(false);
        } else if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("dysmenorrhea_analysis")) {
            dysmenorrheaAnalysisCaseDialog.setVisibilityForRight(false);
            dysmenorrheaAnalysisCaseDialog.setVisibilityForLift(true);
        } else {
            dysmenorrheaAnalysisCaseDialog.setVisibilityForRight(true);
            dysmenorrheaAnalysisCaseDialog.setVisibilityForLift(false);
        }
        if (!dysmenorrheaAnalysisCaseDialog.isShowing()) {
            dysmenorrheaAnalysisCaseDialog.setCancelable(true);
            dysmenorrheaAnalysisCaseDialog.setCanceledOnTouchOutside(false);
            dysmenorrheaAnalysisCaseDialog.show();
        }
    }
}
