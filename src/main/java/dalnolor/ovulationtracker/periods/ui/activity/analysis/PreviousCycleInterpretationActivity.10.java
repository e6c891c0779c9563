package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

// Loads the historical analysis articles by tag, and runs the rewarded-ad flow
// that unlocks the historical cycle, sex, symptoms and period data.
public class PreviousCycleInterpretationActivity extends AppActivity {

    private int historicalSymptomsAnalysisArticleId = 257;
    private int historicalPeriodAnalysisArticleId = 167;
    private TextView tv_historical_symptoms_analysis_analysis_article,tv_historical_symptoms_analysis_analysis_helpful_num;
    private TextView tv_historical_period_analysis_analysis_article,tv_historical_period_analysis_analysis_helpful_num;
    private LinearLayout ll_historical_symptoms_analysis_analysis_article,ll_historical_symptoms_analysis_analysis_helpful;
    private LinearLayout ll_historical_period_analysis_analysis_article,ll_historical_period_analysis_analysis_helpful;

    /**
     * Fetches the symptoms analysis article for the given page ID and shows only the first article
     * returned. A null result, a null response or an empty list leaves the layout as it was. A
     * null first item hides the article row.
     */
    private void getHistoricalSymptomsAnalysisArticleByTag(final String pageId) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(PreviousCycleInterpretationActivity.this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(PreviousCycleInterpretationActivity.this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getHistoricalSymptomsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getHistoricalSymptomsAnalysisArticleByTag  onSucceed");
                try {
                // Both the wrapper and its payload are checked before getArticles() is read, so a
                // missing response body returns without touching any view.
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())){
                    List<ArticleListItem> tempList = result.getResponse().getArticles();
                    if (ValueUtils.isListNotEmpty(tempList)){
                        ArticleListItem mArticleListItem = tempList.get(0);
                        if (ValueUtils.isNotEmpty(mArticleListItem)){
                            // The first article is stored on the application under the symptoms
                            // key before the view is updated, so it is kept even if the post below
                            // fails.
                            Pai.getApplication().setAnalysisArticle(mArticleListItem,Constants.SP_HISTORICAL_SYMPTOMS_ARTICLE);
                            // This replaces the default ID only after a non-null article arrives,
                            // so the default stays in use until then.
                            historicalSymptomsAnalysisArticleId = mArticleListItem.getArticleId();
                            final String title = mArticleListItem.getTitle();
                            final int helpful_num = mArticleListItem.getHelpfulNum();
                            try {
                                // A no-argument Handler binds to the Looper of the thread running
                                // this callback. The view changes run as a later message on that
                                // thread, not inline.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_historical_symptoms_analysis_analysis_article.setVisibility(View.VISIBLE);
                                        tv_historical_symptoms_analysis_analysis_article.setText(title);
                                        // The helpful row is shown only for a positive count. With
                                        // 12 the text becomes "12 " followed by the helpful
                                        // string. Zero or a negative count hides the row.
                                        if (helpful_num > 0){
                                            ll_historical_symptoms_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                                            tv_historical_symptoms_analysis_analysis_helpful_num.setText(helpful_num+" "+getResources().getString(R.string.helpful_str));
                                        }else {
                                            ll_historical_symptoms_analysis_analysis_helpful.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else {
                            try {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_historical_symptoms_analysis_analysis_article.setVisibility(View.GONE);
                                    }
                                });
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getHistoricalSymptomsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }
        },pageId);
    }

    /**
     * Same flow as the symptoms fetch, but it stores the article under the period key and drives
     * the period views.
     */
    private void getHistoricalPeriodAnalysisArticleByTag(final String pageId) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(PreviousCycleInterpretationActivity.this,new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(PreviousCycleInterpretationActivity.this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getHistoricalPeriodAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getHistoricalPeriodAnalysisArticleByTag  onSucceed");
                try {
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())){
                    List<ArticleListItem> tempList = result.getResponse().getArticles();
                    if (ValueUtils.isListNotEmpty(tempList)){
                        ArticleListItem mArticleListItem = tempList.get(0);
                        if (ValueUtils.isNotEmpty(mArticleListItem)){
                            // The article is stored under the period key before the view update is
                            // posted.
                            Pai.getApplication().setAnalysisArticle(mArticleListItem,Constants.SP_HISTORICAL_PERIOD_ARTICLE);
                            // The default period article ID is kept until a non-null first article
                            // arrives.
                            historicalPeriodAnalysisArticleId = mArticleListItem.getArticleId();
                            final String title = mArticleListItem.getTitle();
                            final int helpful_num = mArticleListItem.getHelpfulNum();
                            try {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_historical_period_analysis_analysis_article.setVisibility(View.VISIBLE);
                                        tv_historical_period_analysis_analysis_article.setText(title);
                                        if (helpful_num > 0){
                                            ll_historical_period_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                                            tv_historical_period_analysis_analysis_helpful_num.setText(helpful_num+" "+getResources().getString(R.string.helpful_str));
                                        }else {
                                            ll_historical_period_analysis_analysis_helpful.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else {
                            try {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_historical_period_analysis_analysis_article.setVisibility(View.GONE);
                                    }
                                });
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getHistoricalPeriodAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }
        },pageId);
    }

    private boolean isRewardedVideoStarted = false;
    public boolean isShowRewardedAd = true;
    public boolean isLoadSuccessRewardedAd = false;
    /**
     * Starts the rewarded-ad flow with the loading dialog shown. Anything thrown here is dropped,
     * so a failed start shows nothing more to the user.
     */
    private void unlockCycleTrends(String fileName){
        try {
            loadRewardedAd(getMActivity(),true,fileName);
        }catch (Throwable e){
            // ignored
        }
    }

    
    /**
     * Requests a rewarded ad and unlocks the section named by fileName once the ad closes after a
     * reward. fileName must be non-null, because closeAd calls equals on it. Only the four unlock
     * constants change anything. Any other value just falls through to the event post.
     */
    private void loadRewardedAd(Activity mActivity, boolean loading, String fileName) throws Throwable{
        // Both flags are reset on every request, so a reward or show state left from an earlier ad
        // cannot carry into this one.
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;

        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频", PreviousCycleInterpretationActivity.class.getName(),1,"用户请求激励视频");
        if (loading){
            // adsLoadTime is taken as seconds. With 8, message 10 is queued 8000 ms from now.
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);
            showLoading(mActivity,mActivity.getString(R.string.loading_ads_str));
        }
        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {
            // The listener is set before loadRewardedAd below, so fill and show callbacks for this
            // request reach it.
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener(){
                @Override
                public void showAdMobSuccess(String adUnitId,boolean isFullOfFilling,String orderId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频展示成功");
                    hideLoading(false,null);
                }

                @Override
                public void showAdMobError(String adUnitId,boolean isFullOfFilling,String orderId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频展示失败");
                    // Queues the same message as the load timeout, but two seconds later.
                    mHandler.sendEmptyMessageDelayed(10, 2000L);
                }

                
                @Override
                public void fetchAdSuccess(String adUnitId, boolean isFullOfFilling, boolean isLoadFirst,String orderId) {
                    // The loading dialog is dismissed before the ad is shown, so it does not stay
                    // over the ad.
                    hideLoading(false,null);
                    isRewardedVideoStarted = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频填充成功");
                    // Shows the ad only while this request still wants it. Clearing the flag right
                    // after means a second fill callback does not show another ad. After an error
                    // callback has cleared it, a late fill is loaded but not shown.
                    if (isShowRewardedAd){
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频用户尝试展示");
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(mActivity);
                        isShowRewardedAd = false;
                    }

                    if (isFullOfFilling){
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 "+ PreviousCycleInterpretationActivity.this.getClass().getName());
                    }else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 "+ PreviousCycleInterpretationActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String adUnitId,String errorMessage,boolean isFullOfFilling,String orderId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频填充失败");
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId,boolean isFullOfFilling,String orderId) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String adUnitId,boolean isFullOfFilling,String orderId) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                @Override
                public void onUserEarnedReward(String adUnitId, String orderId,boolean isFullOfFilling,String adFormatType) {
                    // This is the only place the reward flag becomes true. closeAd reads it to
                    // decide between unlocking and showAdsFlag().
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频-用户获取奖励");

                }

                @Override
                public void onPaidEvent(String adUnitID, String adInfo, Bundle valueMicros, boolean isFullOfFilling, String orderId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                }

                @Override
                public void onAdClicked(String adUnitId,boolean isFullOfFilling,String orderId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频-用户点击广告");
                }


                @Override
                public void closeAd(String adUnitId,boolean isFullOfFilling,String orderId) {
                    hideLoading(false,null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮", PreviousCycleInterpretationActivity.class.getName(),1,"激励视频-点击关闭按钮");

                    // Unlock the requested section only once the reward was earned
                    if (isRewardedVideoStarted){
                        // The unlock is saved on the application before the section's data is
                        // rebuilt, so the saved state stands even if the rebuild throws.
                        if (fileName.equals(Constants.SP_UNLOCK_HISTORICAL_CYCLE)){
                            Pai.getApplication().setUnlockHistoricalCycle(true);
                            try {
                                initHistoricalCycleInfoData();
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else if (fileName.equals(Constants.SP_UNLOCK_HISTORICAL_SEX)){
                            Pai.getApplication().setUnlockHistoricalSex(true);
                            try {
                                initHistoricalSexData();
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else if (fileName.equals(Constants.SP_UNLOCK_HISTORICAL_SYMPTOMS)){
                            Pai.getApplication().setUnlockHistoricalSymptoms(true);
                            try {
                                initHistoricalSymptomsData();
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }else if (fileName.equals(Constants.SP_UNLOCK_HISTORICAL_PERIOD)){
                            Pai.getApplication().setUnlockHistoricalPeriod(true);
                            try {
                                initHistoricalPeriodData();
                            }catch (Throwable e){
                                Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }else {
                        try {
                            // Runs when the ad closed without a reward, so the locked state is
                            // shown again.
                            showAdsFlag();
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                        }
                    }
                    // Cleared after every close, so the next close cannot unlock without a new
                    // reward.
                    isRewardedVideoStarted = false;

                    try {
                        // A preloading event is posted after every close, rewarded or not, with
                        // this class name and type 2.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(PreviousCycleInterpretationActivity.this.getClass().getName(), 2));
                    }catch (Throwable e){
                        Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                    }
                }
            });

            // PriceType.H and the two other arguments are passed to the shared rewarded manager
            // unchanged.
            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H,2,false);
        }catch (Throwable throwable){
            // A throw while setting the listener or starting the load clears both flags, so no
            // later callback shows an ad or unlocks a section.
            isRewardedVideoStarted = false;
            isShowRewardedAd = false;

            // The throwable is logged only once the loading dialog has finished dismissing.
            hideLoading(false,new LoadingAdsDialog.LoadingDialogListener(){
                @Override
                public void finishDownTimerDismissDialog() {
                    Timber.d("Throwable "+ ExceptionTool.getExceptionDetail(throwable));
                }
            });
        }
    }

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent currentRunningForegroundEvent){
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_previous_cycle_interpretation;
    }

}
