package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.common.collect.ImmutableList;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.GooglePayGoodsListItem;
import dalnolor.ovulationtracker.periods.db.entity.HomePredictEvent;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateHomeProgressEvent;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Cycle analysis screen that chains two circular progress animations, starts purchase flows and
 * shows an interstitial ad before it closes.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private CircleProgressView progressViewCircleSmall3;

    private int fromCode;
    private HomePredictEvent homeForecastPeriodSpecialTips;

    /**
     * Logs the add-to-cart step, then starts a purchase flow for one product. itemInfo's product
     * details must be non-null, because the log line below calls toString() on them.
     */
    void launchBillingFlow(GooglePayGoodsListItem itemInfo, String clickFromFlag) {
        Pai.getApplication().updateFirebaseEvent("pay_page_g", "pay_page_g", " 内购-添加购物车 ", CurrentCycleInterpretationActivity.class.getName(), 1, " 内购-添加购物车");

        String key = " 内购-添加购物车-" + itemInfo.getProductId();
        Pai.getApplication().updateFirebaseEvent("analysis_page_g08", "analysis_page_g08", " 内购-添加购物车- " + key, CurrentCycleInterpretationActivity.class.getName(), 1, " 内购-添加购物车" + key);

        try {
            String fromPageByPageClass = getClass().getName();
            // Source tag built from fromCode: fromCode 3 gives "analysis_page_f03", and fromCode
            // 12 gives "analysis_page_f012".
            String fromActivityName = "analysis_page_f0" + fromCode;
            String pageClick = "analysis_page_g08";
            // Wrapped in its own try so a failed event post never stops the purchase flow from
            // launching.
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent(pageClick, key, key, fromPageByPageClass, clickFromFlag, fromActivityName));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


        //获取商品信息
        ProductDetails productDetailsInfo = itemInfo.getProductDetails();
        String offerToken = itemInfo.getSelectedOfferToken();

        Timber.e("----launchBillingFlow---" + productDetailsInfo.toString());
        Timber.e("----selectedOfferToken---" + offerToken);
        // Holds exactly one product, launched with the offer token that itemInfo has selected.
        ImmutableList productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetailsInfo)
                .setOfferToken(offerToken)
                .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        BillingResult billingResult = GooglePayManger.getInstance().getBillingClient().launchBillingFlow(this, billingFlowParams);
        if (ValueUtils.isNotEmpty(billingResult)) {
            Timber.e("queryProductDetails launchBillingFlow responseCode :" + billingResult.getResponseCode());
            // Response code 0 is the Billing library's OK code. Any other value is logged as a
            // cart error.
            if (billingResult.getResponseCode() == 0) {
                Timber.e("queryProductDetails toString:" + billingResult.toString());
                Pai.getApplication().updateFirebaseEvent("pay_page_cart", "pay_page_cart", " 内购-购物车成功 ", CurrentCycleInterpretationActivity.class.getName(), 1, " 内购-购物车成功");
            } else {
                Timber.e("queryProductDetails getDebugMessage:" + billingResult.getDebugMessage());
                Timber.e("queryProductDetails getResponseCode:" + billingResult.getResponseCode());
                Pai.getApplication().updateFirebaseEvent("pay_page_cart_g_error", "pay_page_cart_g_error", " 内购-购物车-异常", CurrentCycleInterpretationActivity.class.getName(), 1, " 内购-购物车-异常");
            }
            // Message 5 is queued one second later after any non-empty result, whether it
            // succeeded or not.
            mHandler.sendEmptyMessageDelayed(5, 1 * 1000L);

        }
    }

    private boolean checkLinkAdShowSuccess = false;
    private boolean isShowInterstitialAd = false;
    public boolean isLoadingAd = false;

    /**
     * Registers a fresh listener, then shows the ad. Show failure, user close, and any throw
     * during setup or showing all end in exitPage(), so the screen only closes through the ad
     * path.
     */
    private void loadInterstitialAdSynchronization() {
        Timber.d("  InterstitialAd  加载插屏广告 ");
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req", "interstitial_req", "用户请求插页广告", CurrentCycleInterpretationActivity.class.getName(), 1, "用户请求插页广告");
            try {
                // Clears the previous listener first so it stops getting callbacks. A failure here
                // is ignored, and the new listener is still set.
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable throwable) {
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void showAdMobError(String adId, String adName) {//广告展示失败
                    // A failed show resets all three flags and leaves the page, just like a user
                    // close.
                    isLoadingAd = false;
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d(" " + " InterstitialAd  showAdMobError 展示失败 " + adId);
                    Pai.getApplication()
                            .updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "插页广告展示失败", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告展示失败");
                    try {
                        exitPage();
                    } catch (Throwable throwable) {
                    }
                }

                @Override
                public void onAdClicked(String adId, String adName) {

                }

                @Override
                public void onPaidEvent(String adId, String adPlatform, Bundle bundle, boolean isShowSuccess, String mNetworkName) {
                }

                @Override
                public void showAdMobSuccess(String adId, String adName) {//广告展示成功
                    isShowInterstitialAd = false;
                    // Stays true only until a later show failure or close resets it.
                    checkLinkAdShowSuccess = true;
                    isLoadingAd = false;
                    Timber.d(" " + " InterstitialAd  showAdMobSuccess 展示成功  " + adId);
                    // The shown-ad count and time are recorded only when an ad actually displays.
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    Pai.getApplication()
                            .updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "插页广告展示成功", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告展示成功");
                }

                @Override
                public void fetchAdSuccess(String adId, boolean isSuccess, boolean isNewLoad, String adName) {
                    Timber.d(" " + " InterstitialAd  fetchAdSuccess 拉取成功  " + adId + " isNewLoad " + isSuccess);
                    // A successful fetch leaves isLoadingAd as it is. Only a fetch error, a show
                    // result or a close clears it.
                    isShowInterstitialAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "插页广告填充成功", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告填充成功");
                }

                @Override
                public void fetchAdError(String adId, String adName, boolean isNewLoad, String errorCode) {
                    isShowInterstitialAd = false;
                    Timber.d(" " + " InterstitialAd  fetchAdError 拉取失败  " + adId);
                    isLoadingAd = false;
                    Pai.getApplication()
                            .updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "插页广告填充失败", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告填充失败");

                }

                @Override
                public void closeAd(String adId, String adName) {
                    isShowInterstitialAd = false;
                    isLoadingAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                    Pai.getApplication()
                            .updateFirebaseEvent("interstitial_closure", "interstitial_closure", "插页广告-点击关闭按钮", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告-点击关闭按钮");
                    try {
                        // The preload request is posted before exitPage() finishes this activity.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(CurrentCycleInterpretationActivity.this.getClass().getName(), 1));
                    } catch (Throwable throwable) {
                    }
                    try {
                        exitPage();
                    } catch (Throwable throwable) {
                    }
                }
            });
        } catch (Throwable throwable) {
            // If the listener cannot be set up, no show is attempted and the page closes at once.
            isLoadingAd = false;
            try {
                exitPage();
            } catch (Throwable e) {
            }
            return;
        }


        try {
            // If showing throws, the page closes so the user is not left waiting for a callback.
            showInterstitial(this);
        } catch (Throwable throwable) {
            try {
                exitPage();
            } catch (Throwable e) {
            }
        }
    }

    public void showInterstitial(Activity activity) throws Throwable {
        AppInterstitialAdManager appInterstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(appInterstitialAdManager)) {
            // 展示广告
            appInterstitialAdManager.showInterstitial(activity);
        }
        // Reset whether or not a manager exists. With no manager nothing is shown, no callback
        // arrives and the page stays open.
        isShowInterstitialAd = false;

    }

    /**
     * The home screen is told to refresh its progress before this activity finishes.
     */
    public void exitPage() {
        try {
            LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
            finish();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Runs on every resume, including the return from a purchase flow. Each step has its own try,
     * so a failure in one still lets the other run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            initUnlockAllAnalysisData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            checkUserSubStatus();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    @Override
    public void onCircleProgressFinished(View circleProgressView) {
        try {
            // Only the end of small_2 matters. It starts small_3 and refreshes the top message
            // from the stored prediction. Other views finishing are ignored.
            if (circleProgressView.getId() == R.id.progressView_circle_small_2) {
                progressViewCircleSmall3.startProgressAnimation();
                try {
                    updateTopMsg(homeForecastPeriodSpecialTips);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

}
