package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hjq.http.listener.HttpCallback;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * desc   : 怀孕指导页面
 */
public class PregnancyGuidanceActivity extends AppActivity  {

    /**
     * Default article ID for the sex-analysis section; it stays at this value until a successful
     * response replaces it with the ID of the first returned article.
     */
    private int pregnancyGuidanceSexAnalysisArticleId = 244;

    /**
     * Default article ID for the ovulation-test section; a successful response for that section
     * overwrites it.
     */
    private int ovulationTestAnalysisArticleId = 259;

    /**
     * Default article ID for the hcg-test section; a successful response for that section
     * overwrites it.
     */
    private int hcgTestAnalysisArticleId = 260;


    /**
     * Each of the four sections has two rows: an article row that is shown or hidden as a whole,
     * and a helpful row that is shown only when the article's helpful count is positive.
     */
    private LinearLayout ll_pregnancy_guidance_sex_analysis_article, ll_pregnancy_guidance_sex_analysis_helpful, ll_pregnancy_guidance_ovulation_test_analysis_article, ll_pregnancy_guidance_ovulation_test_analysis_helpful, ll_pregnancy_guidance_hcg_test_analysis_article, ll_pregnancy_guidance_hcg_test_analysis_helpful, ll_pregnancy_guidance_symptoms_analysis_article, ll_pregnancy_guidance_symptoms_analysis_helpful;
    /**
     * Text views that pair with the rows above; each section has a title view and a helpful-count
     * view.
     */
    private TextView tv_pregnancy_guidance_sex_analysis_article, tv_pregnancy_guidance_sex_analysis_helpful_num, tv_pregnancy_guidance_ovulation_test_analysis_article, tv_pregnancy_guidance_ovulation_test_analysis_helpful_num, tv_pregnancy_guidance_hcg_test_analysis_article, tv_pregnancy_guidance_hcg_test_analysis_helpful_num, tv_pregnancy_guidance_symptoms_analysis_article, tv_pregnancy_guidance_symptoms_analysis_helpful_num;



    /**
     * 怀孕指导的性分析文章展示
     */
    private void getPregnancyGuidanceSexAnalysisArticleByTag(String tag) throws Throwable {
        
        // 构建请求对象
        EasyHttpApiManager.getInstance().getArticleByTag(this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {


            // A failed request is only logged, so the section's rows keep their current visibility
            // and the article ID keeps its previous value.
            @Override
            public void onFail(Exception e) {
                Timber.e("getPregnancyGuidanceSexAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {

                Timber.i("getPregnancyGuidanceSexAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> httpResponseResponse) {
                Timber.e("getPregnancyGuidanceSexAnalysisArticleByTag  onSucceed");

                try{
                    // Both the wrapper and its payload must be non-empty before anything is read.
                    // If either is empty, the views and the stored ID are left untouched.
                    if (ValueUtils.isNotEmpty(httpResponseResponse)&& ValueUtils.isNotEmpty(httpResponseResponse.getResponse())  ){
                        ArticleByTagApi.Bean  responseBean = httpResponseResponse.getResponse();

                        List <ArticleListItem> articleListItemList =  responseBean.getArticles();

                        // Only the first article of the list is used. An empty or missing list
                        // changes nothing on screen, so a row that was visible before stays
                        // visible.
                        if (ValueUtils.isListNotEmpty(articleListItemList)){
                            ArticleListItem currentArticleListItem = articleListItemList.get(0);

                            if (ValueUtils.isNotEmpty(currentArticleListItem)){


                                // The article is handed to the application under this section's
                                // key before the views are updated. This happens even if the
                                // posted UI update later fails.
                                Pai.getApplication().setAnalysisArticle(currentArticleListItem, Constants.SP_ADVICE_PREGNANCY_GUIDANCE_SEX);

                                pregnancyGuidanceSexAnalysisArticleId =   currentArticleListItem.getArticleId();


                                String articleTitle = currentArticleListItem.getTitle();
                                // Title and count are copied into locals because the posted
                                // Runnable can only capture effectively final values. They are
                                // also fixed at this moment rather than read again when the
                                // Runnable runs.
                                int   current_helpfulNum= currentArticleListItem.getHelpfulNum();
                                try {
                                    // A Handler built with no Looper argument binds to the calling
                                    // thread's Looper and throws if that thread has none. The
                                    // surrounding catch logs that case instead of letting it
                                    // escape the callback.
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                                ll_pregnancy_guidance_sex_analysis_article.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_sex_analysis_article.setText(articleTitle);


                                            // Only a positive count shows the helpful row; zero or
                                            // a negative value hides it. For example, a count of
                                            // 12 displays as "12" followed by a space and the
                                            // helpful_str resource text.
                                            if (current_helpfulNum > 0) {
                                                ll_pregnancy_guidance_sex_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_sex_analysis_helpful_num.setText(current_helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_pregnancy_guidance_sex_analysis_helpful.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }else{
                                // The list had a first entry but it was empty, so the whole
                                // article row is hidden and the stored ID is not changed.
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            ll_pregnancy_guidance_sex_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }

                        }
                    }
                }catch (Throwable e){
                    // This outer catch stops anything thrown while reading the response, such as
                    // an unexpected getter result, from leaving onSucceed. The failure is only
                    // logged.
                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }


    /**
     * 排卵试纸报告页面的文章
     */
    private void getOvulationTestAnalysisArticleByTag(String tag) throws Throwable {
        
        // 构建请求对象
        EasyHttpApiManager.getInstance().getArticleByTag(this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {


            // Same rules as the sex-analysis request: a failure is only logged and the
            // ovulation-test rows keep their state.
            @Override
            public void onFail(Exception e) {
                Timber.e("getOvulationTestAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {

                Timber.i("getOvulationTestAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> httpResponseResponse) {
                Timber.e("getOvulationTestAnalysisArticleByTag  onSucceed");

                try{
                    // An empty wrapper or payload leaves the ovulation-test views and
                    // ovulationTestAnalysisArticleId as they were.
                    if (ValueUtils.isNotEmpty(httpResponseResponse)&& ValueUtils.isNotEmpty(httpResponseResponse.getResponse())  ){
                        ArticleByTagApi.Bean  responseBean = httpResponseResponse.getResponse();

                        List <ArticleListItem> articleListItemList =  responseBean.getArticles();

                        if (ValueUtils.isListNotEmpty(articleListItemList)){
                            ArticleListItem currentArticleListItem = articleListItemList.get(0);

                            if (ValueUtils.isNotEmpty(currentArticleListItem)){

                                // The article is stored under the ovulation-test key before the UI
                                // update is posted.
                                Pai.getApplication().setAnalysisArticle(currentArticleListItem,Constants.SP_ADVICE_PREGNANCY_GUIDANCE_OVULATION_TEST);

                                ovulationTestAnalysisArticleId   = currentArticleListItem.getArticleId();

                                String articleTitle = currentArticleListItem.getTitle();
                                int   current_helpfulNum= currentArticleListItem.getHelpfulNum();
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                            ll_pregnancy_guidance_ovulation_test_analysis_article.setVisibility(View.VISIBLE);
                                            tv_pregnancy_guidance_ovulation_test_analysis_article.setText(articleTitle);


                                            // The helpful row appears only for a positive count;
                                            // zero hides it.
                                            if (current_helpfulNum > 0) {
                                                ll_pregnancy_guidance_ovulation_test_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_ovulation_test_analysis_helpful_num.setText(current_helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_pregnancy_guidance_ovulation_test_analysis_helpful.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }else{
                                // The first entry was empty, so only the article row is hidden.
                                // The helpful row is left in whatever state it had.
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            ll_pregnancy_guidance_ovulation_test_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }

                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }

    /**
     * 于hcg示例页面的时候定向推荐的文章
     */
    private void getHcgTestAnalysisArticleByTag(String tag) throws Throwable {
        
        // 构建请求对象
        EasyHttpApiManager.getInstance().getArticleByTag(this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {

            // A failure is only logged; the hcg-test rows and hcgTestAnalysisArticleId keep their
            // previous state.
            @Override
            public void onFail(Exception e) {
                Timber.e("getHcgTestAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {

                Timber.i("getHcgTestAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> httpResponseResponse) {
                Timber.e("getHcgTestAnalysisArticleByTag  onSucceed");

                try{
                    if (ValueUtils.isNotEmpty(httpResponseResponse)&& ValueUtils.isNotEmpty(httpResponseResponse.getResponse())  ){
                        ArticleByTagApi.Bean  responseBean = httpResponseResponse.getResponse();

                        List <ArticleListItem> articleListItemList =  responseBean.getArticles();

                        // Only the first article is used. An empty list leaves the hcg-test
                        // section unchanged.
                        if (ValueUtils.isListNotEmpty(articleListItemList)){
                            ArticleListItem currentArticleListItem = articleListItemList.get(0);

                            if (ValueUtils.isNotEmpty(currentArticleListItem)){

                                // The article is stored under the hcg-test key before the UI
                                // update is posted.
                                Pai.getApplication().setAnalysisArticle(currentArticleListItem, Constants.SP_ADVICE_PREGNANCY_GUIDANCE_HCG_TEST);

                                hcgTestAnalysisArticleId = currentArticleListItem.getArticleId();

                                String articleTitle = currentArticleListItem.getTitle();
                                int   current_helpfulNum= currentArticleListItem.getHelpfulNum();
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                            ll_pregnancy_guidance_hcg_test_analysis_article.setVisibility(View.VISIBLE);
                                            tv_pregnancy_guidance_hcg_test_analysis_article.setText(articleTitle);


                                            // The helpful row appears only for a positive count;
                                            // zero hides it.
                                            if (current_helpfulNum > 0) {
                                                ll_pregnancy_guidance_hcg_test_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_hcg_test_analysis_helpful_num.setText(current_helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_pregnancy_guidance_hcg_test_analysis_helpful.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }else{
                                // The first entry was empty, so the hcg-test article row is
                                // hidden. The helpful row is left as it was.
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            ll_pregnancy_guidance_hcg_test_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }

                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }


    /**
     * 怀孕指导的症状分析文章展示
     */
    private void getPregnancyGuidanceSymptomsAnalysisArticleByTag(String tag) throws Throwable {

        // 构建请求对象
        EasyHttpApiManager.getInstance().getArticleByTag(this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {


            // A failure is only logged; the symptoms rows keep their state.
            @Override
            public void onFail(Exception e) {
                Timber.e("getPregnancyGuidanceSymptomsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {

                Timber.i("getPregnancyGuidanceSymptomsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> httpResponseResponse) {
                Timber.e("getPregnancyGuidanceSymptomsAnalysisArticleByTag  onSucceed");

                try{
                    if (ValueUtils.isNotEmpty(httpResponseResponse)&& ValueUtils.isNotEmpty(httpResponseResponse.getResponse())  ){
                        ArticleByTagApi.Bean  responseBean = httpResponseResponse.getResponse();

                        List <ArticleListItem> articleListItemList =  responseBean.getArticles();

                        // Only the first article is used. An empty list leaves the symptoms
                        // section unchanged.
                        if (ValueUtils.isListNotEmpty(articleListItemList)){
                            ArticleListItem currentArticleListItem = articleListItemList.get(0);

                            if (ValueUtils.isNotEmpty(currentArticleListItem)){


                                // The article is stored under the symptoms key before the UI
                                // update is posted.
                                Pai.getApplication().setAnalysisArticle(currentArticleListItem, Constants.SP_ADVICE_PREGNANCY_GUIDANCE_SYMPTOMS);

                                pregnancyGuidanceSexAnalysisArticleId =  currentArticleListItem.getArticleId();

                                String articleTitle = currentArticleListItem.getTitle();
                                int   current_helpfulNum= currentArticleListItem.getHelpfulNum();
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                            ll_pregnancy_guidance_symptoms_analysis_article.setVisibility(View.VISIBLE);
                                            tv_pregnancy_guidance_symptoms_analysis_article.setText(articleTitle);


                                            // The helpful row appears only for a positive count;
                                            // zero hides it.
                                            if (current_helpfulNum > 0) {
                                                ll_pregnancy_guidance_symptoms_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_pregnancy_guidance_symptoms_analysis_helpful_num.setText(current_helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_pregnancy_guidance_symptoms_analysis_helpful.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }else{
                                // The first entry was empty, so the symptoms article row is
                                // hidden. The helpful row is left as it was.
                                try {
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            ll_pregnancy_guidance_symptoms_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                                }
                            }

                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }


    /**
     * 解锁周期趋势
     */
    private void unlockCycleTrends(String tag){


        // The tag is passed through unchanged to loadRewardedAd along with the current activity.
        try {
            loadRewardedAd(getMActivity(), true, tag);

        }catch (Throwable e){
        }

    }

}
