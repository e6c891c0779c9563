package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Hosts the rewarded-ad unlock flow, the help-article lookup for the cycle analysis and a few
 * numeric helpers.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    /**
     * Stays 0 until getCycleAnalysisArticleByTag receives a non-empty first article.
     */
    int cycleAnalysisArticleId = 0;
    private LinearLayout ll_menstrual_cycle_analysis_flag;
    private LinearLayout ll_menstrual_cycle_analysis_helpful;
    private TextView tv_menstrual_cycle_analysis_flag;//本次周期分析说明
    private TextView tv_menstrual_cycle_analysis_helpful_num;

    /**
     * Both bounds are inclusive, so a cycle exactly at the minimum or maximum day counts as
     * normal.
     */
    public boolean isNormalCycle(int cycleDay) {
        return cycleDay >= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MIN_DAY && cycleDay <= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MAX_DAY;
    }

    /**
     * Math.random() is in [0, 1), so the unrounded value lies in [min, max). Half-up rounding can
     * still reach max, e.g. max 30, min 20, decimals 1: 29.96 becomes 30.0, while 24.37 becomes
     * 24.4.
     */
    BigDecimal makeRandom(float max, float min, int decimals) {//生成随机数，max：最大值
        //decimals：保留小数位
        BigDecimal bigDecimal = new BigDecimal(Math.random() * (max - min) + min);
        return bigDecimal.setScale(decimals, BigDecimal.ROUND_HALF_UP); //ROUND_HALF_UP 四舍五入
    }

    /*
     * ======================================================== 激励视频
     * */
    private boolean isRewardedVideoStarted = false;
    /**
     * Makes sure one request shows at most one ad. fetchAdSuccess only shows while this is true,
     * and every later callback clears it.
     */
    public boolean isShowRewardedAd = true;
    public boolean isLoadSuccessRewardedAd = false;
    private LoadingAdsDialog loadingAdsDialog;


    /**
     * adToken picks which feature closeAd unlocks and is compared with equals, so it must not be
     * null once an ad can close.
     */
    private void loadRewardedAd(Activity activity, boolean isShowLoading, String adToken) throws Throwable {
        // Both flags are reset first so state left over from an earlier ad cannot grant a reward
        // or block the show.
        isRewardedVideoStarted = false;//设置一次开始播放flag
        isShowRewardedAd = true;
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频", CurrentCycleInterpretationActivity.class.getName(), 1, "用户请求激励视频");
        if (isShowLoading) {
            // adsLoadTime is in seconds and the handler delay is in milliseconds, e.g. 8 becomes
            // 8000 ms.
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);//加载倒计时,单位s->ms
            showLoading(activity, activity.getString(R.string.loading_ads_str));
        }

        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {
            //设置广告回调监听
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                @Override
                public void fetchAdSuccess(String s, boolean isHbAd, boolean hasCachedResult, String tag) {
                    // The loading dialog is closed before the ad is shown, so it does not stay on
                    // screen behind the ad.
                    hideLoading(false, null);
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频填充成功");
                    if (isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频用户尝试展示");
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(activity);//弹出激励视频
                        // Cleared right after the show call, so a second fetch success, for
                        // example from a cached ad, does not show another video.
                        isShowRewardedAd = false;
                    }
                    if (isHbAd) {
                        //新加载的广告成功
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 " + CurrentCycleInterpretationActivity.this.getClass().getName());
                    } else {
                        //由于本地有缓存的广告，加载广告成功
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 " + CurrentCycleInterpretationActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String s, String s1, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;
                    // After a failed fill, a later success callback for this request will not show
                    // an ad.
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频填充失败");
                }

                @Override
                public void showAdMobSuccess(String s, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频展示成功");
                    hideLoading(false, null);
                }


                @Override
                public void onAdClicked(String adPlatform, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频-用户点击广告");
                }


                @Override
                public void showAdMobError(String adPlatform, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频展示失败");
                    // Message 10 is the same message the load countdown sends, here delayed by a
                    // fixed 2000 ms.
                    mHandler.sendEmptyMessageDelayed(10, 2000L);
                }

                @Override
                public void closeAd(String s, boolean hasCachedResult, String tag) {
                    hideLoading(false, null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频-点击关闭按钮");
                    // This flag is set only in onUserEarnedReward. A close without an earned
                    // reward shows the watch-the-full-ad dialog instead of unlocking.
                    if (isRewardedVideoStarted) {
                        // Each token stores its unlock flag before it refreshes its section. A
                        // refresh error is only logged, so the unlock flag stays stored. Tokens
                        // that match no branch unlock nothing.
                        if (adToken.equals(Constants.SP_UNLOCK_PREGNANCY_ODDS)) {
                            Pai.getApplication().setUnlockPregnancyOdds(true);
                            try {
                                initPregnancyOdds();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_CYCLE_ANALYSIS)) {
                            Pai.getApplication().setUnlockCycleAnalysis(true);
                            try {
                                initCycleAnalysis();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_MENSTRUAL_ANALYSIS)) {
                            Pai.getApplication().setUnlockMenstrualAnalysis(true);
                            try {
                                initCycleAnalysis();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_DYSMENORRHEA_ANALYSIS)) {
                            Pai.getApplication().setUnlockDysmenorrheaAnalysis(true);
                            try {
                                initDysmenorrheaAnalysis();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_FLOW_ANALYSIS)) {
                            Pai.getApplication().setUnlockFlowAnalysis(true);
                            try {
                                initFlowAnalysis();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_CYCLE_CALENDAR)) {
                            Pai.getApplication().setUnlockCycleCalendar(true);
                            try {
                                initCycleCalendar();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_OVULATION_SYMPTOMS)) {
                            Pai.getApplication().setUnlockOvulationSymptoms(true);
                            try {
                                initOvulationSymptoms();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_BODY_TEMPERATURE)) {
                            Pai.getApplication().setUnlockBodyTemperature(true);
                            try {
                                initBodyTemperatureCurveInterpretation();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_OVULATION_TEST_STRIP)) {
                            Pai.getApplication().setUnlockOvulationTestStrip(true);
                            try {
                                initOvulationTestStripUnscramble();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_LEUCORRHEA_INTERPRETATION)) {
                            Pai.getApplication().setUnlockLeucorrheaInterpretation(true);
                            try {
                                initLeucorrheaInfo();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        }
                    } else {
                        try {
                            showAdsFlag();
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }

                    // Reset after the close is handled, so the next ad starts with no earned
                    // reward.
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    try {
                        // Asks listeners on the preloading event to load the next ad once this one
                        // has closed.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(CurrentCycleInterpretationActivity.this.getClass().getName(), 2));
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }

                @Override
                public void onRewardedVideoStarted(String s, boolean hasCachedResult, String tag) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String s, boolean hasCachedResult, String tag) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                @Override
                public void onUserEarnedReward(String adPlatform, String s1, boolean hasCachedResult, String tag) {
                    // This is the only place that marks the reward as earned for closeAd.
                    isRewardedVideoStarted = true;//设置一次开始播放flag
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频-用户获取奖励");
                }


                @Override
                public void onPaidEvent(String adPlatform, String adSourceName, Bundle bundle, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    isShowRewardedAd = false;
                }
            });

            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H, 2, false);
        } catch (Throwable throwable) {
            // If the load throws, the flags are cleared and the dialog closes. The error is logged
            // only in the dismiss callback.
            isRewardedVideoStarted = false;//设置一次开始播放flag
            isShowRewardedAd = false;
            hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                @Override
                public void finishDownTimerDismissDialog() {
                    Timber.d("Throwable " + ExceptionTool.getExceptionDetail(throwable));
                }
            });

        }
    }

    /**
     * A new dialog replaces the stored one on each call. An empty message falls back to the
     * default loading text. Errors while showing are swallowed.
     */
    public void showLoading(Activity activity, String message) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(activity);
            if (ValueUtils.isStrNotEmpty(message)) {
                loadingAdsDialog.setText(message);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }

            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming BACK stops the user from closing the loading dialog by hand. Other
                    // keys keep their normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Does nothing unless the dialog exists and is showing. With a listener, it closes through
     * dismissDialog(isNext), which can notify that listener. Without one, it clears the listener
     * and cancels the timer before it dismisses, so no countdown callback fires later.
     */
    public void hideLoading(boolean isNext, LoadingAdsDialog.LoadingDialogListener listener) {
        try {
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (listener != null) {
                    loadingAdsDialog.setLoadingDialogListener(listener);
                    loadingAdsDialog.dismissDialog(isNext);
                } else {
                    loadingAdsDialog.setLoadingDialogListener(null);
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable throwable) {
        }
    }

    private BaseMsgDialog baseMsgDialogAds;

    /**
     * One dialog instance is reused and its text and buttons are set again on every call. It is
     * shown only if it is not already showing, so repeated calls never stack dialogs.
     */
    public void showAdsFlag() throws Throwable {
        if (null == baseMsgDialogAds) {
            baseMsgDialogAds = new BaseMsgDialog(this);
        }

        baseMsgDialogAds.setTitleText(getResources().getString(R.string.watch_the_full_ad_str));
        baseMsgDialogAds.setVisibilityForRight(true);
        // The left button is hidden, but it is still given a dismiss listener, so both buttons
        // close the dialog.
        baseMsgDialogAds.setVisibilityForLift(false);
        baseMsgDialogAds.setVisibilityLogo(true);
        baseMsgDialogAds.setMsgText(getString(R.string.show_ad_unlock_analysis_report_str));
        baseMsgDialogAds.setRightBtnText(getResources().getString(R.string.i_see_str));

        baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        });
        baseMsgDialogAds.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        });
        if (!baseMsgDialogAds.isShowing()) {
            baseMsgDialogAds.setCancelable(true);
            baseMsgDialogAds.setCanceledOnTouchOutside(true);
            baseMsgDialogAds.show();
        }
    }

    /**
     * 插入排序
     *
     * @param a 要排序的数组（从小到大）
     */
    public static void insertSort(int[] a) {
        // Sorts in place in ascending order. An empty or single-element array is left unchanged,
        // and a null array throws. Example: [3, 1, 2] becomes [1, 3, 2] and then [1, 2, 3].
        for (int i = 1; i < a.length; i++) {
            if (a[i - 1] > a[i]) {// 第1个元素默认已经归位，无需比较（即默认a[0]已排好序），所以从第2个元素开始比较
                int temp = a[i];// 记录当前位i元素，它将和它前面的元素，从后向前，依次挨个做比较
                int j;
                // The strict comparison keeps equal values in their original order, so the sort is
                // stable.
                for (j = i; j > 0 && a[j - 1] > temp; j--) {// 从后向前比较，比temp大的元素依次后移
                    a[j] = a[j - 1];// 将第j-1位元素的值赋给第j位，相当于将其向后挪一位
                }
                a[j] = temp;// 结束循环后，a[j]便是当前位i元素应该排的位置
            }
        }
    }


    /**
     * Only the first article returned for the tag is used. If the response, its body or the list
     * is empty, the views keep their current state.
     */
    private void getCycleAnalysisArticleByTag(String tag) {
        EasyHttpApiManager.getInstance().getArticleByTag(CurrentCycleInterpretationActivity.this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(CurrentCycleInterpretationActivity.this) {
            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.d("getCycleAnalysisArticleByTag  onSucceed");
                ArticleListItem articleListItem;
                try {
                    if (ValueUtils.isNotEmpty(result)) {
                        if (ValueUtils.isNotEmpty(result.getResponse())) {
                            List<ArticleListItem> articleListItemList = result.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)) {
                                articleListItem = articleListItemList.get(0);

                                if (ValueUtils.isNotEmpty(articleListItem)) {
                                    // The article is stored under the cycle-analysis key before
                                    // the views are updated, so it is saved even if the UI post
                                    // fails.
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_CYCLE_ANALYSIS_ARTICLE);//指南文件存储
                                    cycleAnalysisArticleId = articleListItem.getArticleId();
                                    String articleTitle = articleListItem.getTitle();
                                    int articleHelpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        // new Handler() binds to the looper of the thread running
                                        // this callback, and the view changes run on that looper.
                                        // If that thread has no looper, the constructor throws and
                                        // the catch below logs it.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_menstrual_cycle_analysis_flag.setVisibility(View.VISIBLE);
                                                tv_menstrual_cycle_analysis_flag.setText(articleTitle);
                                                // A helpful count of zero or less hides the row.
                                                // Otherwise the text reads like "12 " followed by
                                                // the helpful string.
                                                if (articleHelpfulNum > 0) {
                                                    ll_menstrual_cycle_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_menstrual_cycle_analysis_helpful_num.setText(articleHelpfulNum + " " + getResources().getString(R.string.helpful_str));
                                                } else {
                                                    ll_menstrual_cycle_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }

                                } else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // An empty first item hides the whole article block.
                                                ll_menstrual_cycle_analysis_flag.setVisibility(View.GONE);
                                            }
                                        });
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }
                        }
                    }

                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getCycleAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getCycleAnalysisArticleByTag onStart");
            }
        }, tag);
    }
}
