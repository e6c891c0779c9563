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
import dalnolor.ovulationtracker.periods.ui.dialog.BodyTemperatureCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LeucorrheaInterpretationCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.OvulationSymptomsCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.OvulationTestStripCaseDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;

/**
 * Shows a user-case dialog for each of four analysis features: body temperature curve, ovulation
 * test strip, ovulation symptoms and leucorrhea interpretation. All four follow the same steps, so
 * a change to one usually belongs in all four.
 */
public class CurrentCycleInterpretationActivity extends AppActivity
        implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    /**
     * Each dialog is created on first use by its show method and reused afterwards. The listeners
     * read these fields, which are never reset to null once set.
     */
    private BodyTemperatureCaseDialog bodyTemperatureCaseDialog;
    private OvulationTestStripCaseDialog ovulationTestStripCaseDialog;
    private OvulationSymptomsCaseDialog ovulationSymptomsCaseDialog;
    private LeucorrheaInterpretationCaseDialog leucorrheaInterpretationCaseDialog;

    private LinearLayout ll_body_temperature_unlock;
    private LinearLayout ll_ovulation_test_strip_unlock;
    private LinearLayout ll_ovulation_symptoms_unlock;
    private LinearLayout ll_leucorrhea_interpretation_unlock;



    /**
     * 显示白带解读个案说明
     */
    private void showLeucorrheaInterpretationCaseDialog() {
        // The dialog is built once and kept for the life of the activity. The texts and listeners
        // below are set again on every call, replacing the earlier ones.
        if (leucorrheaInterpretationCaseDialog == null) {
            leucorrheaInterpretationCaseDialog = new LeucorrheaInterpretationCaseDialog(this);
        }
        leucorrheaInterpretationCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str))
        ;

        leucorrheaInterpretationCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the unlock step, so that step runs with
                        // it closed.
                        leucorrheaInterpretationCaseDialog.dismiss();
                        ll_leucorrhea_interpretation_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        leucorrheaInterpretationCaseDialog.dismiss();
                        ll_leucorrhea_interpretation_unlock();
                    }
                })
                .setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        // Each step of the article click is wrapped on its own. A failure in one
                        // is logged, and the later steps still run, including opening the article
                        // and sending the click report.
                        try {
                            setLOOKAnalysisArticle("iv_leucorrhea_interpretation_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // This runs after setLOOKAnalysisArticle with the same key, so the
                            // icon is refreshed after the new value is stored. The key string must
                            // be identical here, above and in the refresh before showing.
                            updateLOOKAnalysisArticle(leucorrheaInterpretationCaseDialog.getIv_leucorrhea_interpretation_read_article(), "iv_leucorrhea_interpretation_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        //文章
                        try {
                            // The article id 258 must match the id in the click report below, or
                            // the report counts a different article.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 258, true, true, 39);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //文章数据埋点 - 文章点击
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 258, 6));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        // Closing only dismisses the dialog; no unlock step runs.
                        leucorrheaInterpretationCaseDialog.dismiss();
                    }
                });
        // The dialog is reused, so its article icon is refreshed every time it is shown, not only
        // when it is first built.
        try {
            updateLOOKAnalysisArticle(leucorrheaInterpretationCaseDialog.getIv_leucorrhea_interpretation_read_article(), "iv_leucorrhea_interpretation_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // This block decides the final button layout and overrides the visibility set in the chain
        // above. If the feature is unlocked, both buttons are hidden. Otherwise, when the ad check
        // for this feature's key passes, only the left button shows, and if it fails, only the
        // right one. Both buttons carry the same text and action, so exactly one unlock entry is
        // visible while locked.
        if (Pai.getApplication().getUnlockLeucorrheaInterpretation()){
            leucorrheaInterpretationCaseDialog.setVisibilityForRight(false);
            leucorrheaInterpretationCaseDialog.setVisibilityForLift(false);
        }else{
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("leucorrhea_interpretation")){
                leucorrheaInterpretationCaseDialog.setVisibilityForRight(false);
                leucorrheaInterpretationCaseDialog.setVisibilityForLift(true);
            }else{
                leucorrheaInterpretationCaseDialog.setVisibilityForRight(true);
                leucorrheaInterpretationCaseDialog.setVisibilityForLift(false);
            }
        }

        // This guards against calling show on the reused dialog while it is already open. The back
        // key can cancel it, but a touch outside does not.
        if (!leucorrheaInterpretationCaseDialog.isShowing()) {
            leucorrheaInterpretationCaseDialog.setCancelable(true);
            leucorrheaInterpretationCaseDialog.setCanceledOnTouchOutside(false);
            leucorrheaInterpretationCaseDialog.show();
        }
    }


    /**
     * 显示排卵试纸个案说明
     */
    private void showOvulationTestStripCaseDialog() {
        // This follows the same steps as showLeucorrheaInterpretationCaseDialog, with its own
        // article key, article id and ad key.
        if (ovulationTestStripCaseDialog == null) {
            ovulationTestStripCaseDialog = new OvulationTestStripCaseDialog(this);
        }
        ovulationTestStripCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str))
        ;

        ovulationTestStripCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationTestStripCaseDialog.dismiss();
                        ll_ovulation_test_strip_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationTestStripCaseDialog.dismiss();
                        ll_ovulation_test_strip_unlock();
                    }
                })
                .setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        // Each step is wrapped separately, so a failure here does not stop the
                        // article from opening.
                        try {
                            setLOOKAnalysisArticle("iv_ovulation_test_strip_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // The key must match the one passed to setLOOKAnalysisArticle above
                            // and to the refresh before showing.
                            updateLOOKAnalysisArticle(ovulationTestStripCaseDialog.getIv_ovulation_test_strip_read_article(), "iv_ovulation_test_strip_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        //文章
                        try {
                            // The article id 259 must stay equal to the id in the click report
                            // below.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 259, true, true, 38);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //文章数据埋点 - 文章点击
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 259, 6));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationTestStripCaseDialog.dismiss();
                    }
                });
        // The dialog is reused, so the icon is refreshed on every show.
        try {
            updateLOOKAnalysisArticle(ovulationTestStripCaseDialog.getIv_ovulation_test_strip_read_article(), "iv_ovulation_test_strip_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // If unlocked, both unlock buttons are hidden. Otherwise the ad check for
        // "ovulation_test_strip" leaves only the left or only the right button visible.
        if (Pai.getApplication().getUnlockOvulationTestStrip()){
            ovulationTestStripCaseDialog.setVisibilityForRight(false);
            ovulationTestStripCaseDialog.setVisibilityForLift(false);
        }else{
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_test_strip")){
                ovulationTestStripCaseDialog.setVisibilityForRight(false);
                ovulationTestStripCaseDialog.setVisibilityForLift(true);
            }else{
                ovulationTestStripCaseDialog.setVisibilityForRight(true);
                ovulationTestStripCaseDialog.setVisibilityForLift(false);
            }
        }

        // Show is skipped if the reused dialog is already open. Back cancels it, outside touches
        // do not.
        if (!ovulationTestStripCaseDialog.isShowing()) {
            ovulationTestStripCaseDialog.setCancelable(true);
            ovulationTestStripCaseDialog.setCanceledOnTouchOutside(false);
            ovulationTestStripCaseDialog.show();
        }
    }

    /**
     * 显示体温曲线个案说明
     */
    private void showBodyTemperatureCaseDialog() {
        // This follows the same steps as the leucorrhea dialog, and also sets the case texts for
        // curve type, test days, test time and fluctuations again on each call.
        if (bodyTemperatureCaseDialog == null) {
            bodyTemperatureCaseDialog = new BodyTemperatureCaseDialog(this);
        }
        bodyTemperatureCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setCurveTypeText(getResources().getString(R.string.body_temperature_curve_type_3_str))
                .setTestTemperatureDaysText(getResources().getString(R.string.body_temperature_test_temperature_days_case_str))
                .setTestTimeText(getResources().getString(R.string.body_temperature_test_time_case_str))
                .setTemperatureFluctuationsText(getResources().getString(R.string.body_temperature_temperature_fluctuations_case_str))
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str))
        ;

        bodyTemperatureCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        bodyTemperatureCaseDialog.dismiss();
                        ll_body_temperature_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        bodyTemperatureCaseDialog.dismiss();
                        ll_body_temperature_unlock();
                    }
                })
                .setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        try {
                            // Each step is wrapped separately, so a failure here does not stop the
                            // article from opening.
                            setLOOKAnalysisArticle("iv_body_temperature_curve_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // The key must match the one passed to setLOOKAnalysisArticle above
                            // and to the refresh before showing.
                            updateLOOKAnalysisArticle(bodyTemperatureCaseDialog.getIv_body_temperature_curve_read_article(), "iv_body_temperature_curve_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        //文章
                        try {
                            // The article id 256 must match the id in the click report below.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 256, true, true, 46);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //文章数据埋点 - 文章点击
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 256, 6));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        bodyTemperatureCaseDialog.dismiss();
                    }
                });
        // The dialog is reused, so the icon is refreshed on every show.
        try {
            updateLOOKAnalysisArticle(bodyTemperatureCaseDialog.getIv_body_temperature_curve_read_article(), "iv_body_temperature_curve_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // If unlocked, both unlock buttons are hidden. Otherwise the ad check for
        // "body_temperature_curve" leaves only the left or only the right button visible.
        if (Pai.getApplication().getUnlockBodyTemperature()){
            bodyTemperatureCaseDialog.setVisibilityForRight(false);
            bodyTemperatureCaseDialog.setVisibilityForLift(false);
        }else{
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("body_temperature_curve")){
                bodyTemperatureCaseDialog.setVisibilityForRight(false);
                bodyTemperatureCaseDialog.setVisibilityForLift(true);
            }else{
                bodyTemperatureCaseDialog.setVisibilityForRight(true);
                bodyTemperatureCaseDialog.setVisibilityForLift(false);
            }
        }

        // Show is skipped if the reused dialog is already open. Back cancels it, outside touches
        // do not.
        if (!bodyTemperatureCaseDialog.isShowing()) {
            bodyTemperatureCaseDialog.setCancelable(true);
            bodyTemperatureCaseDialog.setCanceledOnTouchOutside(false);
            bodyTemperatureCaseDialog.show();
        }
    }

    /**
     * 显示排卵症状个案说明
     */
    private void showOvulationSymptomsCaseDialog() {
        // This follows the same steps as the leucorrhea dialog, and also sets the drip bleeding
        // and symptom case texts again on each call.
        if (ovulationSymptomsCaseDialog == null) {
            ovulationSymptomsCaseDialog = new OvulationSymptomsCaseDialog(this);
        }
        ovulationSymptomsCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setDripBleedingText(getResources().getString(R.string.ovulation_symptoms_drip_bleeding_case_str))
                .setSymptomsSymptomText(getResources().getString(R.string.ovulation_symptoms_symptom_case_str))
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str))
        ;

        ovulationSymptomsCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationSymptomsCaseDialog.dismiss();
                        ll_ovulation_symptoms_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationSymptomsCaseDialog.dismiss();
                        ll_ovulation_symptoms_unlock();
                    }
                })
                .setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        try {
                            // Each step is wrapped separately, so a failure here does not stop the
                            // article from opening.
                            setLOOKAnalysisArticle("iv_ovulation_symptoms_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // The key must match the one passed to setLOOKAnalysisArticle above
                            // and to the refresh before showing.
                            updateLOOKAnalysisArticle(ovulationSymptomsCaseDialog.getIv_ovulation_symptoms_read_article(), "iv_ovulation_symptoms_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        //文章
                        try {
                            // The article id 99 must match the id in the click report below.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 99, true, true, 45);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //文章数据埋点 - 文章点击
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,  99, 6));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationSymptomsCaseDialog.dismiss();
                    }
                });
        // The dialog is reused, so the icon is refreshed on every show.
        try {
            updateLOOKAnalysisArticle(ovulationSymptomsCaseDialog.getIv_ovulation_symptoms_read_article(), "iv_ovulation_symptoms_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // If unlocked, both unlock buttons are hidden. Otherwise the ad check for
        // "ovulation_symptoms" leaves only the left or only the right button visible.
        if (Pai.getApplication().getUnlockOvulationSymptoms()){
            ovulationSymptomsCaseDialog.setVisibilityForRight(false);
            ovulationSymptomsCaseDialog.setVisibilityForLift(false);
        }else{
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_symptoms")){
                ovulationSymptomsCaseDialog.setVisibilityForRight(false);
                ovulationSymptomsCaseDialog.setVisibilityForLift(true);
            }else{
                ovulationSymptomsCaseDialog.setVisibilityForRight(true);
                ovulationSymptomsCaseDialog.setVisibilityForLift(false);
            }
        }

        // Show is skipped if the reused dialog is already open. Back cancels it, outside touches
        // do not.
        if (!ovulationSymptomsCaseDialog.isShowing()) {
            ovulationSymptomsCaseDialog.setCancelable(true);
            ovulationSymptomsCaseDialog.setCanceledOnTouchOutside(false);
            ovulationSymptomsCaseDialog.show();
        }
    }

}
