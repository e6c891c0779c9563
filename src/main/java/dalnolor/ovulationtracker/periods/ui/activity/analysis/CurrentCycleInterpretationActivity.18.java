package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.xuexiang.xui.widget.progress.CircleProgressView;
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
import dalnolor.ovulationtracker.periods.db.entity.BodyTemperatureLog;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {


    private FirebaseAuth mAuth;




    private TextView tv_body_temperature_curve_type;
    private TextView tv_body_temperature_test_temperature_days;
    private TextView tv_body_temperature_test_time;
    private TextView tv_body_temperature_temperature_fluctuations;

    private LinearLayout ll_body_temperature_unlock;
    private ImageView iv_body_temperature_unlock_ad;
    private LinearLayout ll_body_temperature_add_cycle;
    private ImageView iv_body_temperature_curve_read_article;

    private LineChart line_chart_body_temperature;

    private LinearLayout ll_body_temperature_curve_analysis_article;
    private TextView tv_body_temperature_curve_analysis_article;
    private LinearLayout ll_body_temperature_curve_analysis_helpful;
    private TextView tv_body_temperature_curve_analysis_helpful_num;
    private ImageView iv_default_body_temperature;
    private int bodyTemperatureCurveArticleId;
    private List<BodyTemperatureLog> bodyTemperatureLogList;
    private List<PeriodicReport> periodicReportList;










    private String title;





    private void linkAccount(AuthCredential credential) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                mAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        try {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                Timber.d("linkAccount:success");
                                AuthResult authResult = task.getResult();
                                FirebaseUser user = authResult.getUser();
                                CurrentCycleInterpretationActivity.this.updateUI(user);
                            } else {
                                Timber.e("linkAccount:failure" + task.getException());
                                CurrentCycleInterpretationActivity.this.updateUI(null);
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }

                    }
                });
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();

            // Check if user's email is verified
            boolean emailVerified = user.isEmailVerified();
            if (!emailVerified) {
                sendEmailVerificationWithContinueUrl();
            }
            // The user's ID, unique to the Firebase project.
            String uid = user.getUid();

            if (ValueUtils.isNotEmpty(userInfo)) {
                userInfo.setEmail(email);
                userInfo.setDisplayName(name);
                userInfo.setPhotoUrl(photoUrl != null ? photoUrl.toString() : null);
                userInfo.setFirebaseUid(uid);
                Pai.getApplication().setUserInfo(userInfo);
                Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid);
            }
        }
    }

    private void userBind(UserInfo userInfo, String email) {
        showLoading(CurrentCycleInterpretationActivity.this, getResources().getString(R.string.loading_data_str));
        EasyHttpApiManager.getInstance().userBind(this, new HttpCallback<HttpResponse<UserBindApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userBind %s - onFail", ExceptionTool.getExceptionDetail(e));
                hideLoading(true, null);
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean> result) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    TokenBean tokenBean = result.getResponse().getEncryptedData();
                    if (ValueUtils.isNotEmpty(tokenBean)) {
                        LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                        SPTool.getInstance().set(Constants.SP_USER_TOKEN, tokenBean.getToken());
                    }

                    try {
                        checkUserSubStatus();
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }


                } else {
                    hideLoading(true, null);
                }
            }
        }, userInfo, email);
    }

    public void checkUserSubStatus() throws Throwable {

        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@androidx.annotation.NonNull BillingResult billingResult, @androidx.annotation.NonNull List<Purchase> list) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            List<String> tokenList = new ArrayList<>();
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
                                    tokenList.add(purchaseToken);
                                } else {
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }

                            try {
                                getUserData(tokenList);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }


                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 检测用户订阅商品空 ");
                        // 检测用户订阅失败
                        String fromClass = CurrentCycleInterpretationActivity.class.getName();
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", fromClass, 1, "检测用户订阅商品失败");
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }




    public void handlePurchase(Purchase purchase, boolean isCurrentSub) throws Throwable {


        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@androidx.annotation.NonNull BillingResult billingResult) {
                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            String orderId = purchase.getOrderId();
                            String fromClass = CurrentCycleInterpretationActivity.this.getClass().getName();
                            Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅--手动确认订阅-成功");
                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", orderId, fromClass, "", ""));
                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                            // 订阅成功
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });
            } else {
                Timber.e("  isAcknowledged->已确认");
                // 订阅成功
                if (isCurrentSub) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }

    }




    private void initBodyTemperatureCurveInterpretation() {
        String fluctuations = getString(R.string.temperature_fluctuations_str);
        String fluctuations1 = getResources().getString(R.string.temperature_fluctuations_1_str);
        String time1 = getResources().getString(R.string.body_temperature_test_time_1_str);
        String time = getResources().getString(R.string.body_temperature_test_time_str);
        String days1 = getResources().getString(R.string.test_temperature_days_1_str);
        String days = getResources().getString(R.string.test_temperature_days_str);
        String curveType1 = getResources().getString(R.string.body_temperature_curve_type_str);
        String curveType = getResources().getString(R.string.curve_type_str);

        tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=" + "black  " + " >" + curveType + "</font> " + curveType1));
        tv_body_temperature_test_temperature_days.setText(Html.fromHtml("<font color=" + "black  " + " >" + days + "</font> " + days1));
        tv_body_temperature_test_time.setText(Html.fromHtml("<font color=" + "black  " + " >" + time + "</font> " + time1));
        tv_body_temperature_temperature_fluctuations.setText(Html.fromHtml("<font color=" + "black  " + " >" + fluctuations + "</font> " + fluctuations1));
        updateLineChartBodyTemperature();
        try {
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_BODY_TEMPERATURE_CURVE_ARTICLE);
            if (ValueUtils.isNotEmpty(analysisArticle)) {
                ll_body_temperature_curve_analysis_article.setVisibility(View.VISIBLE);
                bodyTemperatureCurveArticleId = analysisArticle.getArticleId();
                String title = analysisArticle.getTitle();
                tv_body_temperature_curve_analysis_article.setText(title);
                int helpfulNum = analysisArticle.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_body_temperature_curve_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_body_temperature_curve_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));

                } else {
                    ll_body_temperature_curve_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_body_temperature_curve_analysis_article.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            getBodyTemperatureCurveAnalysisArticleByTag("body_temperature");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }



    private void updateLineChartBodyTemperature() {
        long dayTime = DateTool.getToDayTime();

        //查询日期所在经期详情数据
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(dayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(periodCalendarData.getCycleCode());
        }

        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();

            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(6);

            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                periodicReportList = new ArrayList<>();
                bodyTemperatureLogList = new ArrayList<>();
                PeriodicReport periodicReport = new PeriodicReport();

                periodicReport.setCode(periodObject.getCode());
                for (PeriodCalendarData calendarData : periodCalendarDataList) {

                    BodyTemperatureLog bodyTemperatureLog = new BodyTemperatureLog();
                    bodyTemperatureLog.setPeriodCalendarData(calendarData);

                    for (UserCalendarPageRecordModuleData userCPRMD : userCalendarPageRecordModuleDataList) {
                        if (userCPRMD.getDate().equals(calendarData.getDay())) {
                            GenericChartRecordItem genericChartRecordItem = new GenericChartRecordItem();
                            genericChartRecordItem.setDateAt(calendarData.getDay());
                            genericChartRecordItem.setYear(calendarData.getMyYear());
                            genericChartRecordItem.setMonth(calendarData.getMyMonth());
                            genericChartRecordItem.setDay(calendarData.getMyDay());
                            genericChartRecordItem.setPeriodicSequenceNo(calendarData.getCycleSequence());
                            genericChartRecordItem.setCycleCode(calendarData.getCycleCode());
                            genericChartRecordItem.setFillContent(userCPRMD.getModuleFilledContent());
                            bodyTemperatureLog.setFillContent(userCPRMD.getModuleFilledContent());
                            genericChartRecordItem.setRecordTime(userCPRMD.getCreatedAt());

                            GenericChartRecordType chartRecordType = periodicReport.getGenericChartRecordTypeMap().get(periodObject.getCode() + "");
                            if (ValueUtils.isNotEmpty(chartRecordType)) {
                                chartRecordType.getGenericChartRecordItemMap().put(calendarData.getCode() + "", genericChartRecordItem);
                            } else {
                                GenericChartRecordType genericChartRecordType = new GenericChartRecordType();
                                genericChartRecordType.setTypeId(userCPRMD.getModuleId());
                                genericChartRecordType.setCycleLength(periodObject.getCycleLength());
                                genericChartRecordType.setCycleCode(periodObject.getCode());
                                genericChartRecordType.getGenericChartRecordItemMap().put(calendarData.getCode() + "", genericChartRecordItem);
                                periodicReport.getGenericChartRecordTypeMap().put(periodObject.getCode() + "", genericChartRecordType);
                            }
                        }
                    }
                    bodyTemperatureLogList.add(bodyTemperatureLog);
                }

                periodicReport.setCycleLength(periodObject.getCycleLength());
                periodicReport.setMenstrualLength(periodObject.getMenstrualLength());
                periodicReport.setStartDateYear(periodObject.getCurrentCycleStartDateYear());
                periodicReport.setStartDateMonth(periodObject.getCurrentCycleStartDateMonth());
                periodicReport.setStartDateDays(periodObject.getCurrentCycleStartDateDays());
                periodicReport.setEndDateYear(periodObject.getCurrentCycleEndDateYear());
                periodicReport.setEndDateMonth(periodObject.getCurrentCycleEndDateMonth());
                periodicReport.setEndDateDays(periodObject.getCurrentCycleEndDateDays());
                periodicReport.setCurrentCycle(periodObject.isCurrentCycle());
                periodicReport.setPeriodEndDateYear(periodObject.getPeriodEndDateYear());
                periodicReport.setPeriodEndDateMonth(periodObject.getPeriodEndDateMonth());
                periodicReport.setPeriodEndDateDays(periodObject.getPeriodEndDateDays());
                periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());
                periodicReportList.add(periodicReport);
            }
            ll_body_temperature_add_cycle.setVisibility(View.GONE);
            try {
                updateUnlockBodyTemperature();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

        } else {
            ll_body_temperature_add_cycle.setVisibility(View.VISIBLE);
            iv_default_body_temperature.setVisibility(View.VISIBLE);
            if (Pai.getApplication().getUnlockBodyTemperature()) {
                ll_body_temperature_unlock.setVisibility(View.GONE);
            } else {
                ll_body_temperature_unlock.setVisibility(View.VISIBLE);
            }
        }

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("body_temperature_curve")) {
            iv_body_temperature_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_body_temperature_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_body_temperature_curve_read_article, "iv_body_temperature_curve_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        if (ValueUtils.isListNotEmpty(periodicReportList)) {
            line_chart_body_temperature.zoomToCenter(1f, 1f);
            BarLineChartTouchListener lineChartTouchListener = (BarLineChartTouchListener) line_chart_body_temperature.getOnTouchListener();
            lineChartTouchListener.stopDeceleration();
            try {
                updatePeriodicReport(periodicReportList.get(0));
            } catch (Throwable e) {
            }
        }

    }


}
