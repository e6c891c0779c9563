package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PregnancyGuidanceActivity extends AppActivity {

    private int fromCode;

    private BaseMsgDialog baseMsgDialogAds;
    private LoadingAdsDialog loadingAdsDialog;

    private LinearLayout ll_unlock_all_analysis;

    private LinearLayout ll_advice_today_analysis_article, ll_advice_today_analysis_helpful;
    private TextView tv_advice_today_analysis_article, tv_advice_today_analysis_helpful_num;
    private int adviceTodayAnalysisArticleId = 257;

    private void updateSubscriptionState(String subscriptionState, int oldSubscriptionState, long endDay, long expiryTimeMin) {
        //更新本地保存时间
        Pai.getApplication().setExpiredSubscriptionTime(endDay * 1000L);
        Pai.getApplication().setExpiredSubscriptionStartTime(expiryTimeMin * 1000L);
        boolean effectiveSubscription = true;
        //订阅状态
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            //未指定订阅状态
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            //订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            /**
             * 订阅处于有效状态。
             * （1）如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。
             * （2）如果订阅是预付费方案，至少有一项不会过期。
             * */
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            //订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            //订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            //订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            //订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            //订阅已过期。所有项的过期时间均为过去时间。
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        //只有 oldSubscriptionState 为 0 时才视为有效订阅
        if (oldSubscriptionState != 0) {
            if (oldSubscriptionState == 1) {
                Pai.getApplication().setGooglePayUnsubscribe(false);
            }
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        //更新文章内容
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
        try {
            updateVipData(effectiveSubscription);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }



    public void handlePurchase(Purchase purchase,boolean realTimeDetection) throws Throwable {
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        // (PurchaseState.UNSPECIFIED_STATE, PurchaseState.PURCHASED, PurchaseState.PENDING)
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //付款成功
            // 如果未确认，那么按照如下逻辑继续处理。
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                try {
                                    Timber.e("  onAcknowledgePurchaseResponse->");
                                    if (billingResult == null
                                            || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        Timber.e("  onAcknowledgePurchaseResponse-> responseCode: "
                                                + (billingResult == null ? "null" : billingResult.getResponseCode()));
                                        return;
                                    }
                                    String orderId = purchase.getOrderId();
                                    String cla = PregnancyGuidanceActivity.this.getClass().getName();
                                    Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success",
                                            "pay_page_cart_g02_success",
                                            "GP订阅--手动确认订阅-成功 ",
                                            PaiGooglePayActivity2.class.getName(), 1,
                                            "GP订阅--手动确认订阅-成功");
                                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT)
                                            .post(new EventLogReportEvent("pay_page_cart_g02_success",
                                                    "GP订阅--手动确认订阅-成功 ",
                                                    orderId, cla, "", ""));
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    mHandler.sendEmptyMessage(1);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        });
            } else {
                Timber.e("  isAcknowledged->已确认");
                if (realTimeDetection){
                    //toast 提示
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }

    private void initUnlockAllAnalysisData() throws Throwable {
        Timber.e("初始化解锁全部分析模块");
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        int analyzeUnlocksNum4 = Pai.getApplication().getAnalyzeUnlocksNum4();
        if (effectiveSubscription) {
            //订阅之后，隐藏
            ll_unlock_all_analysis.setVisibility(View.GONE);
        } else {
            //未订阅
            if (analyzeUnlocksNum4 < Pai.getApplication().analysisReportModuleNum4) {
                //未订阅，显示
                ll_unlock_all_analysis.setVisibility(View.VISIBLE);
            } else {
                //未订阅，隐藏
                ll_unlock_all_analysis.setVisibility(View.GONE);
            }
        }
    }

    private void updateVipData(boolean mSwitch) throws Throwable {
        if (mSwitch) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + mSwitch);
            //解锁完全部直接  刷新
            checkAll();
        }
    }

    private void checkAll() {
        Pai.getApplication().setUnlockAdviceToday(true);
        try {
            initAdviceTodayData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //解锁 Symptoms
        Pai.getApplication().setUnlockPregnancyGuidanceSymptoms(true);
        try {
            initPhysicalSymptomsData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //解锁 HCG Test
        Pai.getApplication().setUnlockPregnancyGuidanceHcgTest(true);
        try {
            initHCGTestData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //解锁 Ovulation Test
        Pai.getApplication().setUnlockPregnancyGuidanceOvulationTest(true);
        try {
            initOvulationTestData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //解锁 Sex
        Pai.getApplication().setUnlockPregnancyGuidanceSex(true);
        try {
            initSexData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    private void updateFirebaseEvent() throws Throwable {
        String eventNameKey = "pregnancy_guidance_f0" + fromCode;
        String eventNameValue = "受孕指导-分析报告" + fromCode;
        Pai.getApplication().updateFirebaseEvent("pregnancy_guidance", "pregnancy_guidance", "受孕指导-分析报告", PregnancyGuidanceActivity.class.getName(), 1, "受孕指导-分析报告");
        String category = "";
        if (fromCode == 1) {
            eventNameValue = "受孕指导";
            category = "受孕指导";
        }
        Pai.getApplication().updateFirebaseEvent(eventNameKey, eventNameKey, eventNameValue, PregnancyGuidanceActivity.class.getName(), 1, eventNameValue);
        //上报后台
        try {
            String cla = getClass().getName();
            String startActivityName = "pregnancy_guidance_f0" + fromCode;
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent(eventNameKey, eventNameValue, category, cla, null, startActivityName));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }


    public void showLoading(Activity context, String msg) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(context);
            if (ValueUtils.isStrNotEmpty(msg)) {
                loadingAdsDialog.setText(msg);
            } else {
                loadingAdsDialog.setText(context.getString(R.string.loading_ads_str));
            }
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //屏蔽返回键
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable e) {

        }

    }

    public void hideLoading(boolean isAnim, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (null != loadingDialogListener) {
                    loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    loadingAdsDialog.dismissDialog(isAnim);
                } else {
                    loadingAdsDialog.setLoadingDialogListener(null);
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable e) {

        }
    }

    public void showAdsFlag() throws Throwable {
        if (baseMsgDialogAds == null) {
            baseMsgDialogAds = new BaseMsgDialog(this);
        }

        baseMsgDialogAds.setTitleText(getResources().getString(R.string.watch_the_full_ad_str))
                .setVisibilityForRight(true)
                .setVisibilityForLift(false)
                .setVisibilityLogo(true)
                .setMsgText(getString(R.string.show_ad_unlock_analysis_report_str))
                .setRightBtnText(getResources().getString(R.string.i_see_str));
        baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        });
        baseMsgDialogAds.setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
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

    private void getAdviceTodayAnalysisArticleByTag(String tag) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getAdviceTodayAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getAdviceTodayAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getAdviceTodayAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                        List<ArticleListItem> mList = result.getResponse().getArticles();
                        if (ValueUtils.isListNotEmpty(mList)) {
                            ArticleListItem articleListItem = mList.get(0);
                            if (ValueUtils.isNotEmpty(articleListItem)) {
                                Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_ADVICE_TODAY_ARTICLE);
                                adviceTodayAnalysisArticleId = articleListItem.getArticleId();
                                String articleTitle = articleListItem.getTitle();
                                int helpfulNum = articleListItem.getHelpfulNum();
                                try {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_advice_today_analysis_article.setVisibility(View.VISIBLE);
                                            tv_advice_today_analysis_article.setText(articleTitle);
                                            if (helpfulNum > 0) {
                                                ll_advice_today_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_advice_today_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll_advice_today_analysis_helpful.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            } else {
                                try {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_advice_today_analysis_article.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }, tag);
    }
}
