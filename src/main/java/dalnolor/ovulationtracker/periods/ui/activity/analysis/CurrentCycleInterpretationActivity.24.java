package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import androidx.lifecycle.Observer;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.common.collect.ImmutableList;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.List;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.GooglePayGoodsListItem;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private int fromCode;


    /**
     * 根据不同的订阅状态进行业务处理
     *
     * @param subscriptionState 当前的订阅状态
     * @param acknowledgementState 商品确认状态
     * @param expiryTimeUnix 下次到期的时间 utc 秒
     * @param latestTransactionTimeUnix Unix 时间 以秒为单位
     */
    private void updateSubscriptionState(String subscriptionState, int acknowledgementState, long expiryTimeUnix, long latestTransactionTimeUnix) {
        // Google Play sends these times in seconds and the app stores milliseconds. For example,
        // 90 s becomes 90000 ms. Both values are stored before any state check, so they are
        // updated for every state, including expired.
        Pai.getApplication().setExpiredSubscriptionTime(expiryTimeUnix * 1000L);
        Pai.getApplication().setExpiredSubscriptionStartTime(latestTransactionTimeUnix * 1000L);
        // Starts as true. The state branches below only log and adjust the unsubscribe flag, so
        // effectiveness depends only on acknowledgementState.
        boolean effectiveSubscription = true;
        // subscriptionState must not be null, because equals is called on it. A string that
        // matches none of the constants falls through and leaves the unsubscribe flag unchanged.
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            Timber.d("updateSubscriptionState 订阅处于有效状态。"
                    + "- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。"
                    + "");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
        }  else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            // The grace-period and canceled states set the unsubscribe flag to true. The expired
            // state sets it to false. All other states leave it as it was.
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
        }  else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        // Only an acknowledgement state of 0 keeps the subscription effective
        if (acknowledgementState != 0) {
            // This runs after the state branches, so state 1 overrides whatever unsubscribe value
            // they set.
            if (acknowledgementState == 1) {
                Pai.getApplication().setGooglePayUnsubscribe(false);
            }
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        // The preference is saved before the article-status event is posted, so a listener that
        // reads it sees the new value.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
        // updateVipData declares Throwable. Catching it here keeps an unlock failure from escaping
        // this method after the preference is already saved.
        try {
            updateVipData(effectiveSubscription);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
    }



    /**
     * This only unlocks. Passing false does nothing, so features unlocked earlier are never locked
     * again here.
     */
    private void updateVipData(boolean effectiveSubscription) throws Throwable{
        if (effectiveSubscription) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            checkAll();
        }
    }


    /**
     * Each unlock flag is set before its matching init call. Each init is wrapped in its own try,
     * so a failure in one view still lets the rest unlock and refresh.
     */
    private void checkAll() {
        //leucorrhea ovulation
        Pai.getApplication().setUnlockLeucorrheaInterpretation(true);
        try{
            initLeucorrheaInfo();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //ovulation test strip Interpretation
        Pai.getApplication().setUnlockOvulationTestStrip(true);
        try{
            initOvulationTestStripUnscramble();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //body temperature
        Pai.getApplication().setUnlockBodyTemperature(true);
        try{
            initBodyTemperatureCurveInterpretation();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //ovulation symptoms
        Pai.getApplication().setUnlockOvulationSymptoms(true);
        try{
            initOvulationSymptoms();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //cycle calendar
        Pai.getApplication().setUnlockCycleCalendar(true);
        try{
            initCycleCalendar();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //pregnancy odds
        Pai.getApplication().setUnlockPregnancyOdds(true);
        try{
            initPregnancyOdds();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //sex analysis
        Pai.getApplication().setUnlockSexAnalysis(true);
        //Cycle Analysis
        Pai.getApplication().setUnlockCycleAnalysis(true);
        //Menstrual Analysis
        Pai.getApplication().setUnlockMenstrualAnalysis(true);
        // This single call follows three flags: sex, cycle and menstrual analysis. No separate
        // init runs for sex analysis.
        try{
            initCycleAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //Dysmenorrhea Analysis
        Pai.getApplication().setUnlockDysmenorrheaAnalysis(true);
        try{
            initDysmenorrheaAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //Flow Analysis
        Pai.getApplication().setUnlockFlowAnalysis(true);
        try{
            initFlowAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
    }


    /**
     * observeForever is not tied to the activity lifecycle, so these callbacks fire even when the
     * activity is stopped.
     */
    private void initLiveEventBus() {
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observeForever(new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent event) {
                // The exception is caught so it does not propagate into the event bus dispatch.
                try{
                    getCurrentRunningForegroundEvent(event);
                } catch (Throwable e) {
                    Timber.e("Throwable " + e.getMessage());
                }
            }
        });
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class)
                .observeForever(new Observer<UpdateVipInfoEvent>() {
                    @Override
                    public void onChanged(UpdateVipInfoEvent event) {
                        // Null events are ignored.
                        if (ValueUtils.isNotEmpty(event)) {
                            getUpdateVipInfoEvent(event);
                        }
                    }
                });
    }

    /**
     * The event's contents are not read. Whether to unlock comes from the application-level
     * subscription flag at the time the event arrives.
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent event) {
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (effectiveSubscription) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            checkAll();
        }
    }


    /**
     * This list is shared across queries. A successful response replaces the items for the queried
     * product id and leaves other products' items in place.
     */
    private List<GooglePayGoodsListItem> googlePayGoodsListItemList = new ArrayList<>();

    /**
     * Queries the analysis report product once the billing client is ready,
     * otherwise reports the connection failure.
     */
    public void queryProductDetailsGooglePay() throws Throwable{
        BillingClient mBillingClient = GooglePayManger.getInstance().getBillingClient();
        // The client is checked for null before isReady. When it is absent, the reported
        // connection state is the text "null".
        if (ValueUtils.isNotEmpty(mBillingClient) && mBillingClient.isReady()) {
            Timber.e(" queryProductDetailsGooglePay onBillingSetupFinished==ok");
            // isMainProduct is false here, so handler messages 5 and 6 are not sent for this
            // query.
            queryProductDetails(Pai.getApplication().ANALYSIS_REPORT_01, false);

        } else {
            Timber.w("queryProductDetailsGooglePay  mBillingClient.isReady()  false");
            String connectState = "内购-服务链接失败 " +
                    "ConnectionState " + (mBillingClient != null ? mBillingClient.getConnectionState() : null) + " isReady false";
            Pai.getApplication().updateFirebaseEvent("pay_service_c_error",
                    "pay_service_c_error", "内购-服务链接失败", CurrentCycleInterpretationActivity.class.getName(), 3, "内购-服务链接失败");
            String simpleName = getClass().getName();
            // The page code is formed by concatenation, for example fromCode 3 gives
            // "analysis_page_f03" and fromCode 12 gives "analysis_page_f012".
            String pageCode = "analysis_page_f0" + fromCode;
            try{
                EventLogReportEvent eventLogReportEvent = new EventLogReportEvent("pay_service_c_error",
                        "内购-服务链接失败", connectState, simpleName, "", pageCode);
                LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(eventLogReportEvent);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
            }
        }
    }



    /**
     * Queries the one-time product details for the given product id.
     *
     */
    private void queryProductDetails(String productId, boolean isMainProduct) {
        if (isMainProduct) {
            try{
                // Message 6 is sent before the request only for a main product. Message 5 follows
                // when the response arrives, or 2000 ms later on failure.
                mHandler.sendEmptyMessage(6);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
            }
        }

        //Determine the service connection status before requesting the product details
        boolean ready = GooglePayManger.getInstance().getBillingClient().isReady();
        // Unlike queryProductDetailsGooglePay, this fetches the client again without a null check
        // before calling isReady.
        if (ready) {
            Pai.getApplication().updateFirebaseEvent("layer_pay_success",
                    "layer_pay_success",
                    "layer_pay_success ",
                    CurrentCycleInterpretationActivity.class.getName(), 1,
                    "Google pay 服务连接成功");
            Timber.e("queryProductDetails .productId：" + productId);
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                    ImmutableList.of(
                                            QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId(productId)
                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                    .build()))
                            .build();
            // The listener runs asynchronously, after this method has returned. The list and the
            // handler are touched from inside the callback.
            GooglePayManger.getInstance().getBillingClient().queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            // Process the result.
                            Timber.e("queryProductDetails .getResponseCode：" + billingResult.getResponseCode());
                            try{
                                if (isMainProduct) {
                                    mHandler.sendEmptyMessage(5);
                                }
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
                            }
                            // Response code 0 is BillingResponseCode.OK. A failure is reported
                            // unless the list is non-empty and the code is OK, so an OK response
                            // with no products counts as a failure.
                            if (ValueUtils.isListNotEmpty(productDetailsList)
                                    && billingResult.getResponseCode() == 0) {
                                // Drop earlier entries for this product before adding the fresh one
                                try{
                                    // This runs before the add below, so entries already held for
                                    // this product id are cleared before fresh ones are appended.
                                    if (ValueUtils.isListNotEmpty(googlePayGoodsListItemList)) {
                                        for (int i = 0; i < googlePayGoodsListItemList.size(); i++) {
                                            if (productId.equals(googlePayGoodsListItemList.get(i).getProductId())) {
                                                googlePayGoodsListItemList.remove(i);
                                                Timber.d("queryProductDetails remove");
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
                                }

                                Timber.e("queryProductDetails.length：" + productDetailsList.size());
                                for (ProductDetails skuDetails : productDetailsList) {
                                    Timber.e("queryProductDetails skuDetails.：" + skuDetails.toString());
                                    // Details for other product ids are skipped. A product with no
                                    // one-time offer, such as a subscription, returns null offer
                                    // details and is also skipped.
                                    if (productId.equals(skuDetails.getProductId())) {
                                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
                                        if (ValueUtils.isNotEmpty(oneTimePurchaseOfferDetails)) {
                                            GooglePayGoodsListItem googlePayGoodsListItem = new GooglePayGoodsListItem();
                                            String formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                                            // Micros are millionths of the currency unit, so
                                            // 1990000 means 1.99 in priceCurrencyCode.
                                            long priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                                            String priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                                            Timber.d("queryProductDetails formattedPrice " + formattedPrice);
                                            Timber.d("queryProductDetails priceAmountMicros " + priceAmountMicros);
                                            Timber.d("queryProductDetails priceCurrencyCode " + priceCurrencyCode);
                                            googlePayGoodsListItem.setProductDetails(skuDetails);
                                            googlePayGoodsListItem.setPriceCurrencyCode(priceCurrencyCode);
                                            googlePayGoodsListItem.setPriceAmountMicros(priceAmountMicros);
                                            // The formatted string is kept alongside the micros
                                            // amount, so display text and numeric price come from
                                            // the same offer.
                                            googlePayGoodsListItem.setOriginalPrice(formattedPrice);
                                            googlePayGoodsListItemList.add(googlePayGoodsListItem);
                                        }
                                    }
                                }
                                // Message 16 is sent whenever the response succeeded, even if no
                                // item matched and nothing was added.
                                mHandler.sendEmptyMessage(16);
                            } else {
                                try{
                                    if (isMainProduct) {
                                        // On failure, message 5 is delayed by 2000 ms instead of
                                        // sent immediately as on success.
                                        mHandler.sendEmptyMessageDelayed(5, 2000);
                                    }
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
                                }
                                Timber.e(" queryProductDetails google_connect_error      ");
                                String connectState = "内购-服务链接失败 " +
                                        "ConnectionState " + GooglePayManger.getInstance().getBillingClient().getConnectionState() + " isReady false";
                                // This is the same error event and log as the not-ready branch, so
                                // a failed query and an unready client cannot be told apart by
                                // event name.
                                Pai.getApplication().updateFirebaseEvent("pay_service_c_error",
                                        "pay_service_c_error", "内购-服务链接失败", CurrentCycleInterpretationActivity.class.getName(), 3, "内购-服务链接失败");
                                String simpleName = getClass().getName();
                                String pageCode = "analysis_page_f0" + fromCode;
                                try{
                                    EventLogReportEvent eventLogReportEvent = new EventLogReportEvent("pay_service_c_error",
                                            "内购-服务链接失败", connectState, simpleName, null, pageCode);
                                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(eventLogReportEvent);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        }
                    });
        } else {
            // The client was not ready, so no query is sent and no handler message is sent, even
            // for a main product after message 6.
            Timber.e(" queryProductDetails google_connect_error      ");
            String connectState = "内购-服务链接失败 " +
                    "ConnectionState " + GooglePayManger.getInstance().getBillingClient().getConnectionState() + " isReady false";
            Pai.getApplication().updateFirebaseEvent("pay_service_c_error",
                    "pay_service_c_error", "内购-服务链接失败", CurrentCycleInterpretationActivity.class.getName(), 3, "内购-服务链接失败");
            String simpleName = getClass().getName();
            String pageCode = "analysis_page_f0" + fromCode;
            try{
                EventLogReportEvent eventLogReportEvent = new EventLogReportEvent("pay_service_c_error",
                        "内购-服务链接失败", connectState, simpleName, null, pageCode);
                LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(eventLogReportEvent);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
            }
        }
    }


}
