package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hjq.http.listener.HttpCallback;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen interpreting the current cycle. Each analysis section shows the first article returned
 * for a tag, together with an optional helpful count. The activity also listens for chart
 * selection and circle progress events.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {


    /**
     * Each section uses the same group of fields: an article container, a title view, a helpful
     * row, a helpful count view, and the id of the last article received. The four groups must be
     * kept in step with the four request methods.
     */
    private LinearLayout ll_ovulation_test_strip_analysis_article;
    private TextView tv_ovulation_test_strip_analysis_article;
    private LinearLayout ll_ovulation_test_strip_analysis_helpful;
    private TextView tv_ovulation_test_strip_analysis_helpful_num;
    private int ovulationTestStripArticleId;


    private LinearLayout ll_leucorrhea_interpretation_analysis_article;
    private TextView tv_leucorrhea_interpretation_analysis_article;
    private LinearLayout ll_leucorrhea_interpretation_analysis_helpful;
    private TextView tv_leucorrhea_interpretation_analysis_helpful_num;
    private int leucorrheaInterpretationArticleId;

    private LinearLayout ll_ovulation_symptoms_analysis_article;
    private TextView tv_ovulation_symptoms_analysis_article;
    private LinearLayout ll_ovulation_symptoms_analysis_helpful;
    private TextView tv_ovulation_symptoms_analysis_helpful_num;
    private int ovulationSymptomsArticleId;

    private LinearLayout ll_body_temperature_curve_analysis_article;
    private TextView tv_body_temperature_curve_analysis_article;
    private LinearLayout ll_body_temperature_curve_analysis_helpful;
    private TextView tv_body_temperature_curve_analysis_helpful_num;
    private int bodyTemperatureCurveArticleId;





    /**
     * Requests the ovulation test strip article for the given tag. The result fills the ovulation
     * test strip section and is stored under SP_OVULATION_TEST_STRIP_ARTICLE. The request is
     * asynchronous, so this method returns before any view changes.
     */
    private void  getOvulationTestStripAnalysisArticleByTag(String tag) throws Throwable{

        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                // A failed request only logs, and the section's visibility stays as it was.
                Timber.e("getOvulationTestStripAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getOvulationTestStripAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> articleByTagApi) {
                Timber.e("getOvulationTestStripAnalysisArticleByTag  onSucceed");

                // Any exception from the getters, the store call or the posting is caught here and
                // only logged, so a malformed response never reaches the HTTP callback machinery.
                try {
                    if(ValueUtils.isNotEmpty(articleByTagApi) ) {

                        if (ValueUtils.isNotEmpty(articleByTagApi.getResponse())) {
                            final List<ArticleListItem> articles = articleByTagApi.getResponse().getArticles();
                            // A null response, a null bean or an empty article list changes no
                            // view at all, so the section keeps whatever visibility the layout or
                            // an earlier call gave it. Only a null first item hides it.
                            if (ValueUtils.isListNotEmpty(articles)) {
                                // Only the first article for the tag is stored and shown; any
                                // later items are ignored.
                                final ArticleListItem articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {

                                    // save SP_OVULATION_TEST_STRIP_ARTICLE
                                    Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_OVULATION_TEST_STRIP_ARTICLE);
                                    // The id is set here, outside the Runnable, so it is recorded
                                    // even if posting the UI update fails. Until a response
                                    // arrives the field holds the int default of 0.
                                    ovulationTestStripArticleId = articleListItem.getArticleId();
                                    // Title and count are copied into final locals because the
                                    // anonymous Runnable can only capture effectively final
                                    // values. This also fixes the values shown to those of this
                                    // response.
                                    final String articleTitle = articleListItem.getTitle();
                                    final int helpfulNum = articleListItem.getHelpfulNum();

                                    try {
                                        // The no-argument Handler binds to the Looper of the
                                        // thread running this callback, so the Runnable runs on
                                        // that thread after onSucceed returns. If that thread has
                                        // no Looper, the constructor throws, the catch below logs
                                        // it, and the section keeps its current state.
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                ll_ovulation_test_strip_analysis_article.setVisibility(View.VISIBLE);
                                                tv_ovulation_test_strip_analysis_article.setText(articleTitle);
                                                // Only a positive count shows the helpful row. For
                                                // example, 12 produces "12 " followed by the
                                                // helpful_str text, while 0 or a negative count
                                                // hides the row.
                                                if(helpfulNum >0){
                                                    ll_ovulation_test_strip_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_ovulation_test_strip_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_ovulation_test_strip_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }

                                }else {
                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                // Reached only when the first list item is null. The
                                                // whole section is hidden, including its helpful
                                                // row.
                                                ll_ovulation_test_strip_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                        }
                    }


                }catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }



            }
        }, tag);


    }

    /**
     * Same flow as the ovulation test strip request, but it drives the leucorrhea interpretation
     * views and stores under SP_LEUCORRHEA_INTERPRETATION_ARTICLE. Edits to the shared flow need
     * to be applied to all four request methods.
     */
    private void  getLeucorrheaInterpretationAnalysisArticleByTag(String tag) throws Throwable{

        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getLeucorrheaInterpretationAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getLeucorrheaInterpretationAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> articleByTagApi) {
                Timber.e("getLeucorrheaInterpretationAnalysisArticleByTag  onSucceed");

                try {
                    if(ValueUtils.isNotEmpty(articleByTagApi) ) {

                        if (ValueUtils.isNotEmpty(articleByTagApi.getResponse())) {
                            final List<ArticleListItem> articles = articleByTagApi.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articles)) {
                                final ArticleListItem articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {
                                    // save SP_LEUCORRHEA_INTERPRETATION_ARTICLE
                                    Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_LEUCORRHEA_INTERPRETATION_ARTICLE);

                                    // Set before posting, so the id survives even if the UI update
                                    // is never run.
                                    leucorrheaInterpretationArticleId = articleListItem.getArticleId();
                                    final String articleTitle = articleListItem.getTitle();
                                    final int helpfulNum = articleListItem.getHelpfulNum();

                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                ll_leucorrhea_interpretation_analysis_article.setVisibility(View.VISIBLE);
                                                // Shows the stored title, and the helpful row
                                                // appears only for a positive count.
                                                tv_leucorrhea_interpretation_analysis_article.setText(articleTitle);
                                                if(helpfulNum >0){
                                                    ll_leucorrhea_interpretation_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_leucorrhea_interpretation_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_leucorrhea_interpretation_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }


                                }else {
                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                // Reached only when the first list item is null, and
                                                // it hides the leucorrhea section.
                                                ll_leucorrhea_interpretation_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                        }
                    }


                }catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }



            }
        }, tag);


    }

    /**
     * Same flow as the other article requests, but it drives the ovulation symptoms views and
     * stores under SP_OVULATION_SYMPTOMS_ARTICLE.
     */
    private void  getOvulationSymptomsAnalysisArticleByTag(String tag) throws Throwable{

        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getOvulationSymptomsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getOvulationSymptomsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> articleByTagApi) {
                Timber.e("getOvulationSymptomsAnalysisArticleByTag  onSucceed");

                try {
                    if(ValueUtils.isNotEmpty(articleByTagApi) ) {

                        if (ValueUtils.isNotEmpty(articleByTagApi.getResponse())) {
                            final List<ArticleListItem> articles = articleByTagApi.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articles)) {
                                final ArticleListItem articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {

                                    // save SP_OVULATION_SYMPTOMS_ARTICLE
                                    Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_OVULATION_SYMPTOMS_ARTICLE);

                                    // Set before posting, so the id survives even if the UI update
                                    // is never run.
                                    ovulationSymptomsArticleId = articleListItem.getArticleId();
                                    final String articleTitle = articleListItem.getTitle();
                                    final int helpfulNum = articleListItem.getHelpfulNum();

                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                ll_ovulation_symptoms_analysis_article.setVisibility(View.VISIBLE);
                                                tv_ovulation_symptoms_analysis_article.setText(articleTitle);
                                                if(helpfulNum >0){
                                                    ll_ovulation_symptoms_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_ovulation_symptoms_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_ovulation_symptoms_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }

                                }else {
                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                // Reached only when the first list item is null, and
                                                // it hides the ovulation symptoms section.
                                                ll_ovulation_symptoms_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                        }
                    }


                }catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }



            }
        }, tag);


    }

    /**
     * Same flow as the other article requests, but it drives the body temperature curve views and
     * stores under SP_BODY_TEMPERATURE_CURVE_ARTICLE.
     */
    private void  getBodyTemperatureCurveAnalysisArticleByTag(String tag) throws Throwable{

        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getBodyTemperatureCurveAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getBodyTemperatureCurveAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> articleByTagApi) {
                Timber.e("getBodyTemperatureCurveAnalysisArticleByTag  onSucceed");

                try {
                    if(ValueUtils.isNotEmpty(articleByTagApi) ) {

                        if (ValueUtils.isNotEmpty(articleByTagApi.getResponse())) {
                            final List<ArticleListItem> articles = articleByTagApi.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articles)) {
                                final ArticleListItem articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {

                                    // save SP_BODY_TEMPERATURE_CURVE_ARTICLE
                                    Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_BODY_TEMPERATURE_CURVE_ARTICLE);

                                    // Set before posting, so the id survives even if the UI update
                                    // is never run.
                                    bodyTemperatureCurveArticleId = articleListItem.getArticleId();
                                    final String articleTitle = articleListItem.getTitle();
                                    final int helpfulNum = articleListItem.getHelpfulNum();

                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                ll_body_temperature_curve_analysis_article.setVisibility(View.VISIBLE);
                                                tv_body_temperature_curve_analysis_article.setText(articleTitle);
                                                if(helpfulNum >0){
                                                    ll_body_temperature_curve_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_body_temperature_curve_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_body_temperature_curve_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });

                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }



                                }else {
                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                // Reached only when the first list item is null, and
                                                // it hides the body temperature curve section.
                                                ll_body_temperature_curve_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                        }
                    }


                }catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }



            }
        }, tag);


    }




    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent event) {

    }






    @Override
    protected int getLayoutId() {
        return R.layout.activity_current_cycle_interpretation;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h){

    }

    @Override
    public void onNothingSelected(){

    }



    @Override
    public void onCircleProgressStart(View view) {

    }

    @Override
    public void onCircleProgressUpdate(View view, float progress) {

    }

    /**
     * Whether a period of the given number of days counts as normal (3 to 7 days).
     */
    public boolean isNormalMenstruation(int periodDays){
        // Both ends are inclusive: 3 and 7 return true, while 2 and 8 return false. Zero and
        // negative counts return false.
        if(periodDays>=3 && periodDays <=7){
            return true;
        }
       return false;
    }
}
