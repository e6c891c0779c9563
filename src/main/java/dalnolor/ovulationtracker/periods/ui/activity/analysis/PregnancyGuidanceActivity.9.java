package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hjq.http.listener.HttpCallback;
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
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PregnancyGuidanceActivity extends AppActivity {
    private LinearLayout ll_pregnancy_guidance_sex_unlock;
    private RelativeLayout fl_pregnancy_guidance_sex_unlock_premium;

    private LinearLayout ll_advice_today_analysis_article;
    private TextView tv_advice_today_analysis_article;
    private ImageView iv_advice_today_read_article;
    private LinearLayout ll_advice_today_analysis_helpful;
    private TextView tv_advice_today_analysis_helpful_num;

    private LinearLayout ll_advice_today_unlock;
    private ImageView iv_advice_today_unlock_ad;
    private LinearLayout ll_advice_today_add_cycle;
    private RelativeLayout fl_advice_today_unlock_premium;
    private LinearLayout ll_symptom;
    private LinearLayout ll_sexuality_and_libido;
    private LinearLayout ll_ovulation_test;
    private LinearLayout ll_pregnancy_test;
    private LinearLayout ll_body_temperature;
    private LinearLayout ll_vaginal_discharge;

    private String title;

    private int adviceTodayAnalysisArticleId = 257;



    private void updateUnlockPregnancyGuidanceSex() {
        if (Pai.getApplication().getUnlockPregnancyGuidanceSex()) {
            fl_pregnancy_guidance_sex_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_guidance_sex_unlock.setVisibility(View.GONE);
        } else {
            fl_pregnancy_guidance_sex_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_guidance_sex_unlock.setVisibility(View.VISIBLE);
        }
    }





    private void  initAdviceTodayData() {
        ll_symptom.setVisibility(View.VISIBLE);
        ll_sexuality_and_libido.setVisibility(View.GONE);
        ll_ovulation_test.setVisibility(View.GONE);
        ll_pregnancy_test.setVisibility(View.GONE);
        ll_body_temperature.setVisibility(View.GONE);
        ll_vaginal_discharge.setVisibility(View.GONE);

        long toDayTime = DateTool.getToDayTime();
        //当前日期
        PeriodCalendarData toDayBean =  OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayTime, Pai.getApplication().getAllPredictPeriodObjectList());

        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(toDayBean)) {
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(toDayBean.getCycleCode());

        }
        String advice_tags = "dysmenorrhea_symptoms,nausea,loss_of_appetite,ovulation_pain,insomnia";
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            //排卵期计划同房标签
            if (toDayBean.getIsDayOfOvulationPeriod() == 1) {
                //判断 排卵日 和 前一天 是否计划同房
                UserCalendarPageRecordModuleData ovulation_period_1 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(7));
                UserCalendarPageRecordModuleData ovulation_period_2 = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),periodCalendarDataList.get(toDayBean.getCycleSequence() - 2).getDay(), String.valueOf(7));
                if (ValueUtils.isEmpty(ovulation_period_1) && ValueUtils.isEmpty(ovulation_period_2)) {
                    ll_sexuality_and_libido.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",no_sex_and_desire,protective_behavior,unprotected_sex,unsatisfactory_sex_life";
                }
            }
            int ovulationDay = periodObject.getOvulationDaySerialNum();
            int toDayCycleSequence = toDayBean.getCycleSequence();
            Timber.d("ovulationDaySerialNum " + ovulationDay);
            Timber.d("toDayCycleSequence " + toDayCycleSequence);
            UserCalendarPageRecordModuleData ovulationData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(11));
            if (toDayCycleSequence <= ovulationDay + 2 && toDayCycleSequence >= ovulationDay - 7) {
                //展示排卵测试标签
                if (ValueUtils.isEmpty(ovulationData)) {
                    ll_ovulation_test.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",no_ovulation_test,positive_ovulation_test,negative_ovulation_test";
                }
            }
            UserCalendarPageRecordModuleData pregnancyTestData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(12));
            if (toDayCycleSequence <= periodCalendarDataList.size() && toDayCycleSequence >= ovulationDay + 14) {
                //展示妊娠测试标签
                if (ValueUtils.isEmpty(pregnancyTestData)) {
                    ll_pregnancy_test.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",no_pregnancy_test,positive_pregnancy_test,negative_pregnancy_test,pregnancy_test_halo_line,positive_pregnancy_test";
                }
            }

            UserCalendarPageRecordModuleData bodyTemperature = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(6));
            if (toDayCycleSequence <= ovulationDay + 7 && toDayCycleSequence >= ovulationDay - 2) {
                //展示基础体温标签
                if (ValueUtils.isEmpty(bodyTemperature)) {
                    ll_body_temperature.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",body_temperature";
                }
            }

            UserCalendarPageRecordModuleData vaginalDischargeRecord = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), toDayBean.getDay(), String.valueOf(10));
            if (toDayCycleSequence <= ovulationDay + 2 && toDayCycleSequence >= ovulationDay - 7) {
                //展示分泌物标签
                if (ValueUtils.isEmpty(vaginalDischargeRecord)) {
                    ll_vaginal_discharge.setVisibility(View.VISIBLE);
                    advice_tags = advice_tags + ",no_vaginal_discharge,vaginal_spotting,thick_vaginal_discharge,vaginal_discharge_milky,vaginal_discharge_egg_white,watery_vaginal_discharge,abnormal_vaginal_discharge,green_vaginal_discharge";
                }
            }
            ll_advice_today_add_cycle.setVisibility(View.GONE);
            try {
                updateUnlockAdviceToday();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            ll_advice_today_add_cycle.setVisibility(View.VISIBLE);
            if (Pai.getApplication().getUnlockAdviceToday()){
                ll_advice_today_unlock.setVisibility(View.GONE);
            } else {
                ll_advice_today_unlock.setVisibility(View.VISIBLE);
            }
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("advice_today")) {
            iv_advice_today_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_advice_today_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }
        try {
            updateLOOKAnalysisArticle(iv_advice_today_read_article, "iv_advice_today_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_TODAY_ARTICLE);
            if (ValueUtils.isNotEmpty(analysisArticle)) {
                ll_advice_today_analysis_article.setVisibility(View.VISIBLE);
                adviceTodayAnalysisArticleId = analysisArticle.getArticleId();
                String short_1_title = analysisArticle.getTitle();
                tv_advice_today_analysis_article.setText(short_1_title);
                int helpful_num = analysisArticle.getHelpfulNum();
                if (helpful_num > 0) {
                    ll_advice_today_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_advice_today_analysis_helpful_num.setText(helpful_num + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_advice_today_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_advice_today_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            getAdviceTodayAnalysisArticleByTag(advice_tags);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }





    private void updateUnlockAdviceToday() {
        if (Pai.getApplication().getUnlockAdviceToday()) {
            fl_advice_today_unlock_premium.setVisibility(View.GONE);
            ll_advice_today_unlock.setVisibility(View.GONE);
        } else {
            fl_advice_today_unlock_premium.setVisibility(View.GONE);
            ll_advice_today_unlock.setVisibility(View.GONE);
        }
    }


    //设置已阅读文章
    public void setLOOKAnalysisArticle(String article_kay, boolean articleState) throws Throwable {
        Pai.getApplication().setLOOKAnalysisArticle(article_kay, articleState);
    }

    //获取文章阅读状态
    public void updateLOOKAnalysisArticle(ImageView iv, String article_kay) throws Throwable {
        boolean LOOKArticleState = Pai.getApplication().getLOOKAnalysisArticle(article_kay);
        if (LOOKArticleState) {
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_3));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_2));
        }
    }

    private void initLiveEventBus() {
        // 接收动态事件
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observeForever(new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
                try {
                    getCurrentRunningForegroundEvent(currentRunningForegroundEvent);

                } catch (Throwable e) {
                    Timber.e("Throwable " + e.getMessage());
                }
            }
        });

        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observeForever(new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(UpdateVipInfoEvent updateVipInfoEvent) {
                if (ValueUtils.isNotEmpty(updateVipInfoEvent)) {
                    getUpdateVipInfoEvent(updateVipInfoEvent);
                }
            }
        });
    }

    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (effectiveSubscription) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            checkAll();
        }
    }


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
        } catch (Throwable r) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(r));
        }
    }


    /**
     * 检测用户订阅商品
     */
    public void checkUserSubStatus() throws Throwable {
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            List<String> subQueryPurchaseTokens = new ArrayList<>();
                            for (Purchase purchase : list) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.getOrderId());
                                if (purchase.isAcknowledged()) {
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    String orderId = purchase.getOrderId();
                                    String purchaseToken = purchase.getPurchaseToken();
                                    String originalJson = purchase.getOriginalJson();
                                    String subItemProductId = "";
                                    if (ValueUtils.isStrNotEmpty(originalJson)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(originalJson);
                                            if (ValueUtils.isNotEmpty(jsonObject)) {
                                                subItemProductId = jsonObject.optString("productId");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                    Timber.d("checkUserSubStatus  orderId " + orderId);
                                    Timber.d("checkUserSubStatus  originalJson " + (ValueUtils.isStrNotEmpty(originalJson) ? originalJson.length() : 0));
                                    Timber.d("checkUserSubStatus  productId " + subItemProductId);
                                    Timber.d("checkUserSubStatus  purchaseToken " + (ValueUtils.isStrNotEmpty(purchaseToken) ? "***" : ""));

                                    subQueryPurchaseTokens.add(purchaseToken);
                                } else {
                                    // 未确认的购买交给 handlePurchase 处理
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                            try {
                                getUserData(subQueryPurchaseTokens);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 检测用户订阅商品空 ");
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", PregnancyGuidanceActivity.class.getName(), 1, "检测用户订阅商品失败");
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }

    public void getUserData(List<String> subQueryPurchase) throws Throwable {
        Timber.d("获取用户个人数据接口");
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    UserDataApi.Bean bean = result.getResponse();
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
        }, subQueryPurchase);
    }
}
