package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PreviousCycleInterpretationActivity extends AppActivity {

    private PeriodicReport periodicReport;

    private LinearLayout ll_historical_cycle_info_add_cycle;
    private TextView tv_historical_cycle_info_start_end;
    private TextView tv_cycle_length_num;
    private TextView tv_period_length_num;
    private TextView tv_cycle_length_info;

    private PeriodCalendarData predictOvulationDay = null;
    private PeriodCalendarData ovulationTestStripOvulationData = null;
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null;
    private PeriodCalendarData bodyTemperatureOvulationDay = null;

    private LinearLayout ll_ovulation_day_info;
    private TextView tv_ovulation_day_info;
    private TextView tv_ovulation_day_date;
    private LinearLayout ll_ovulation_day_info_2;

    private LinearLayout ll_historical_cycle_info_unlock;
    private RelativeLayout fl_historical_cycle_info_unlock_premium;
    private ImageView iv_historical_cycle_info_unlock_ad;
    private ImageView iv_historical_cycle_info_read_article;

    private LinearLayout ll_historical_cycle_info_analysis_article;
    private LinearLayout ll_historical_cycle_info_analysis_helpful;
    private TextView tv_historical_cycle_info_analysis_article;
    private TextView tv_historical_cycle_info_analysis_helpful_num;
    private int historicalCycleAnalysisArticleId = 166;

    private String title;

    private void initHistoricalCycleInfoData() {
        //历史周期
        try {
            if (ValueUtils.isNotEmpty(periodicReport)) {
                tv_historical_cycle_info_start_end.setText(periodicReport.getStartDate() + " - " + periodicReport.getEndDate());
                tv_cycle_length_num.setText(periodicReport.getCycleLength() + "");
                tv_period_length_num.setText(periodicReport.getMenstrualLength() + "");
                String cycleLength = getResources().getString(R.string.cycle_length_int_1_str);
                if (isNormalCycle(periodicReport.getCycleLength())) {
                    cycleLength = getResources().getString(R.string.cycle_length_int_1_str);
                } else {
                    cycleLength = getResources().getString(R.string.cycle_length_int_2_str);
                }
                String cycleLengthStr = cycleLength.replace("|", "" + periodicReport.getCycleLength());
                tv_cycle_length_info.setText(cycleLengthStr);
                String[] stringArray_english_month = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
                String all_days = getResources().getString(R.string.mont_days);

                if (ValueUtils.isNotEmpty(periodicReport.getPeriodObject()) && ValueUtils.isListNotEmpty(periodicReport.getPeriodObject().getCalendarData())) {
                    ll_historical_cycle_info_add_cycle.setVisibility(View.GONE);
                    for (PeriodCalendarData periodCalendarData : periodicReport.getPeriodObject().getCalendarData()) {
                        if (periodCalendarData.getIsOvulationDay() == 1) {
                            predictOvulationDay = periodCalendarData;
                            break;
                        }
                    }
                } else {
                    ll_historical_cycle_info_add_cycle.setVisibility(View.VISIBLE);
                }
                String the_ovulation_day_info = getResources().getString(R.string.the_ovulation_day_info_1_str);
                int ovulationDayMonth = 0;
                int ovulationDayDate = 0;
                if (ValueUtils.isNotEmpty(predictOvulationDay)) {
                    predictOvulationDay.getCycleSequence();

                    ovulationDayMonth = predictOvulationDay.getMyMonth();
                    ovulationDayDate = predictOvulationDay.getMyDay();
                }
                if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData)) {
                    ovulationTestStripOvulationData.getCycleSequence();
                    ovulationDayMonth = ovulationTestStripOvulationData.getMyMonth();
                    ovulationDayDate = ovulationTestStripOvulationData.getMyDay();
                    the_ovulation_day_info = getResources().getString(R.string.the_ovulation_day_info_2_str);
                } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData)) {
                    leucorrheaInterpretationOvulationData.getCycleSequence();
                    ovulationDayMonth = leucorrheaInterpretationOvulationData.getMyMonth();
                    ovulationDayDate = leucorrheaInterpretationOvulationData.getMyDay();
                    the_ovulation_day_info = getResources().getString(R.string.the_ovulation_day_info_3_str);
                } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay)) {
                    bodyTemperatureOvulationDay.getCycleSequence();
                    ovulationDayMonth = bodyTemperatureOvulationDay.getMyMonth();
                    ovulationDayDate = bodyTemperatureOvulationDay.getMyDay();
                    the_ovulation_day_info = getResources().getString(R.string.the_ovulation_day_info_4_str);
                }
                if (ovulationDayMonth > 0) {
                    all_days = all_days.replace("|", "" + stringArray_english_month[ovulationDayMonth - 1]).replace("@", "" + ovulationDayDate);
                    the_ovulation_day_info = the_ovulation_day_info.replace("|", "" + all_days);
                    tv_ovulation_day_info.setText(the_ovulation_day_info);
                    tv_ovulation_day_date.setText(all_days);
                    ll_ovulation_day_info.setVisibility(View.VISIBLE);
                    ll_ovulation_day_info_2.setVisibility(View.VISIBLE);
                } else {
                    ll_ovulation_day_info.setVisibility(View.GONE);
                    ll_ovulation_day_info_2.setVisibility(View.GONE);
                }

            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            updateUnlockHistoricalCycleInfo();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_cycle")) {
            iv_historical_cycle_info_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_historical_cycle_info_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_historical_cycle_info_read_article, "iv_historical_cycle_info_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            final ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_HISTORICAL_CYCLE_INFO_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_historical_cycle_info_analysis_article.setVisibility(View.VISIBLE);
                historicalCycleAnalysisArticleId = articleListItem.getArticleId();
                String title = articleListItem.getTitle();
                tv_historical_cycle_info_analysis_article.setText(title);
                int helpfulNum = articleListItem.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_historical_cycle_info_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_historical_cycle_info_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_historical_cycle_info_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_historical_cycle_info_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


        try {
            getHistoricalCycleInfoAnalysisArticleByTag("regular_menstrual_cycle,irregular_menstrual_cycle,menstrual_cycle");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    private void updateUnlockHistoricalCycleInfo() {
        if (Pai.getApplication().getUnlockHistoricalCycle()) {
            fl_historical_cycle_info_unlock_premium.setVisibility(View.GONE);
            ll_historical_cycle_info_unlock.setVisibility(View.GONE);
        } else {
            fl_historical_cycle_info_unlock_premium.setVisibility(View.VISIBLE);
            ll_historical_cycle_info_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void initLiveEventBus() {
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observeForever(new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent event) {
                try {
                    getCurrentRunningForegroundEvent(event);
                } catch (Throwable throwable) {
                    Timber.e("Throwable " + throwable.getMessage());
                }
            }
        });
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observeForever(new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(UpdateVipInfoEvent event) {
                if (ValueUtils.isNotEmpty(event)) {
                    getUpdateVipInfoEvent(event);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            initUnlockAllAnalysisData();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            checkUserSubStatus();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    public void setLOOKAnalysisArticle(String articleFlag, boolean look) throws Throwable {
        Pai.getApplication().setLOOKAnalysisArticle(articleFlag, look);
    }

    public void updateLOOKAnalysisArticle(ImageView imageView, String articleFlag) throws Throwable {
        if (Pai.getApplication().getLOOKAnalysisArticle(articleFlag)) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_3));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_2));
        }
    }

    //是否是正常的周期
    public boolean isNormalCycle(int cycle) {
        if (cycle >= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MIN_DAY && cycle <= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MAX_DAY) {
            return true;
        }
        return false;
    }

    //检测用户是否订阅商品
    public void checkUserSubStatus() throws Throwable {
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            List<String> purchaseTokens = new ArrayList<>();
                            for (Purchase purchase : list) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());
                                if (purchase.isAcknowledged()) {
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    String orderId = purchase.getOrderId();
                                    String purchaseToken = purchase.getPurchaseToken();
                                    String originalJson = purchase.getOriginalJson();
                                    String productId = "";
                                    if (ValueUtils.isStrNotEmpty(originalJson)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(originalJson);
                                            if (ValueUtils.isNotEmpty(jsonObject)) {
                                                productId = jsonObject.optString("productId");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                    Timber.d("checkUserSubStatus  orderId " + orderId);
                                    Timber.d("checkUserSubStatus  originalJson " + originalJson);
                                    Timber.d("checkUserSubStatus  productId " + productId);
                                    Timber.d("checkUserSubStatus  purchaseToken " + purchaseToken);
                                    purchaseTokens.add(purchaseToken);
                                } else {
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }
                            try {
                                getUserData(purchaseTokens);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 检测用户订阅商品空 ");
                        Pai.getApplication().updateFirebaseEvent(
                                "check_User_sub_status",
                                "check_User_sub_status",
                                "检测用户订阅商品失败",
                                PreviousCycleInterpretationActivity.class.getName(),
                                1,
                                "检测用户订阅商品失败"
                        );
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }

    //查询用户订阅信息
    public void getUserData(final List<String> purchaseTokens) throws Throwable {
        Timber.d("获取用户个人数据接口");
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> data) {
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(data) && ValueUtils.isNotEmpty(data.getResponse())) {
                    UserDataApi.Bean bean = data.getResponse();
                    if (ValueUtils.isNotEmpty(bean)) {
                        int isFeeUser = bean.getIsFeeUser();
                        long subscriptionExpiryTime = bean.getSubscriptionExpiryTime();
                        long subscriptionStartTime = bean.getSubscriptionStartTime();
                        String subscriptionState = bean.getSubscriptionState();
                        Timber.d("isFeeUser " + isFeeUser);
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000));
                        Timber.d("subscriptionState " + subscriptionState);
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading(true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    updateVipData(Pai.getApplication().isEffectiveSubscription());
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }, purchaseTokens);
    }

    //手动处理订阅商品的请求结果
    public void handlePurchase(final Purchase purchase, boolean showToast) throws Throwable {
        // 检查订单状态是否为已购买
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                //未确认
                Timber.e("  isAcknowledged->未确认");

                // 确认购买
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                Timber.e("  onAcknowledgePurchaseResponse-> responseCode " + billingResult.getResponseCode());
                                return;
                            }
                            String orderId = purchase.getOrderId();
                            String activityName = PreviousCycleInterpretationActivity.this.getClass().getName();
                            Pai.getApplication().updateFirebaseEvent(
                                    "pay_page_cart_g02_success",
                                    "pay_page_cart_g02_success",
                                    "GP订阅--手动确认订阅-成功 ",
                                    PaiGooglePayActivity2.class.getName(),
                                    1,
                                    "GP订阅--手动确认订阅-成功"
                            );
                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(
                                    new EventLogReportEvent(
                                            "pay_page_cart_g02_success",
                                            "GP订阅--手动确认订阅-成功 ",
                                            orderId,
                                            activityName,
                                            "",
                                            ""
                                    )
                            );
                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                            mHandler.sendEmptyMessage(1);
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                });
            } else {
                //已经确认
                Timber.e("  isAcknowledged->已确认");
                if (showToast) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }

}
