package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import dalnolor.ovulationtracker.periods.db.entity.HomePredictEvent;
import dalnolor.ovulationtracker.periods.db.entity.ProductPayCallBack;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.SpecialTipsManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen that draws the current cycle as rings of start/end percentages, rotates a marker to
 * today's position, and lists a related analysis article.
 */
@SuppressLint("SetTextI18n, InlinedApi")
public class CurrentCycleInterpretationActivity extends AppActivity
        implements OnChartValueSelectedListener,
        CircleProgressView.CircleProgressUpdateListener {

    private HomePredictEvent homeForecastPeriodSpecialTips;
    private CircleProgressView progressViewCircleSmall1, progressViewCircleSmall2, progressViewCircleSmall3, progressViewCircleSmallBg;
    /**
     * Ring ranges in percent of the full circle. These defaults stay in use when there is no
     * forecast or the cycle size is outside the accepted range. They are fields, so a later call
     * that skips the recalculation keeps the values from the previous call.
     */
    public float periodStartLocation = 1.0f, periodEndLocation = 16.0f, ovulationStartLocation = 36.0f, ovulationEndLocation = 66.0f, ovulationDayStartLocation = 52.0f, ovulationDayEndLocation = 53.0f;
    private FrameLayout fl_str, fl_str_bg;
    private TextView tv_fl_str_arrow, tv_cycle_calendar_result_content, tv_cycle_calendar_analysis_helpful_num, tv_cycle_calendar_analysis_article, tv_cycle_calendar_result_date;
    private LinearLayout ll_cycle_calendar_unlock, ll_cycle_calendar_add_cycle, ll_cycle_calendar_analysis_helpful, ll_cycle_calendar_analysis_article;
    private String currentDate, title;
    private int cycleCalendarAnalysisArticleId = 73;
    private ImageView iv_cycle_calendar_read_article, iv_cycle_calendar_unlock_ad, iv_default_cycle_calendar;


    /**
     * Sets up the rings, date label and article section. Each ring's start and end ranges are only
     * collected in the branches below and applied after them, so any branch that skips a range
     * leaves the current field value.
     */
    private void startProgressView() throws Throwable {
        // 默认样式
        defaultHomeForecastStyle();

        // These starting values match the default start locations 1, 36 and 52 held in the fields.
        progressViewCircleSmall1.setProgress(1);
        progressViewCircleSmall2.setProgress(36);
        progressViewCircleSmall3.setProgress(52);

        homeForecastPeriodSpecialTips = SpecialTipsManager.getInstance().getHomeForecastPeriodSpecialTips();

        String[] mont = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        // The month array is 0-based and getToDayMonth() is treated as 1-based, so January reads
        // index 0. "|" becomes the month name and "@" becomes the day number.
        currentDate = getResources().getString(R.string.mont_days).replace("|", "" + mont[Pai.getApplication().getToDayMonth() - 1]).replace("@", "" + Pai.getApplication().getToDayDay());
        tv_cycle_calendar_result_date.setText(currentDate);

        // 当天在周期中的旋转角度
        float rotation = 0.0f;

        // Both the tips object and its content text must be present. Otherwise the empty-state
        // branch runs and the rings keep their default ranges.
        if (ValueUtils.isNotEmpty(homeForecastPeriodSpecialTips) && ValueUtils.isStrNotEmpty(homeForecastPeriodSpecialTips.getContent())) {
            Timber.d("更新预测结果文字 %s", homeForecastPeriodSpecialTips.toString());

            if (homeForecastPeriodSpecialTips.isShowToRecord()) {
                // 默认样式
                defaultHomeForecastStyle();
            }

            progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._CFF3FA));
            progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._CFF3FA));
            progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._CFF3FA));

            progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._E27386));
            progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._EF5464));

            progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._BBB5FD));
            progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._BBB5FD));

            progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._AF8CFF));
            progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._AF8CFF));

            // Style type 5 uses the same grey palette as the empty state, overriding the colours
            // set just above.
            if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {
                progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._F0F0F0));
                progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._F0F0F0));
                progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._F0F0F0));

                progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._D7D7D7));
                progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._D7D7D7));

                progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._D7D7D7));
                progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._D7D7D7));

                progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._FFC3C3C3));
                progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._FFC3C3C3));
            }

            //预测经期结束日CycleSequence
            int endDayOfPeriodCycleSequence = homeForecastPeriodSpecialTips.getEndDayOfPeriodCycleSequence();
            //预测排卵日CycleSequence
            int ovulationDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationDayCycleSequence();
            //预测排卵期开始日CycleSequence
            int ovulationStartDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationStartDayCycleSequence();
            //预测排卵期结束日CycleSequence
            int ovulationEndDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationEndDayCycleSequence();

            // 周期总天数
            int periodObjectSize = homeForecastPeriodSpecialTips.getPeriodObjectSize();
            // 当天CycleSequence节点
            int toDayCycleSequence = homeForecastPeriodSpecialTips.getToDayCycleSequence();

            // Degrees per cycle day, for example 360 / 28 ≈ 12.86. This is float division, so a
            // periodObjectSize of 0 gives Infinity rather than throwing.
            float rJT = 360.0f / periodObjectSize;

            // Day 14 of a 28-day cycle gives about 180 degrees, which is half a turn of the
            // marker.
            rotation = rJT * toDayCycleSequence * 1.0f;

            // Percentages are only recomputed for cycles longer than 20 days and shorter than
            // twelve default cycle lengths.
            if (periodObjectSize > 20 && periodObjectSize < (Pai.getApplication().getDefaultCycleLength() * 12)) {
                // 一个周期中，每天对应的百分比
                float diff = 100.0f / (float) periodObjectSize;

                // 预测经期结束
                if (endDayOfPeriodCycleSequence > 0) {
                    periodStartLocation = 0.0f;
                    periodEndLocation = endDayOfPeriodCycleSequence * diff;
                }

                // 排卵期。不为空，且大于经期结束日期
                if (ovulationStartDayCycleSequence > 0 && ovulationEndDayCycleSequence > 0 &&
                        ovulationStartDayCycleSequence > endDayOfPeriodCycleSequence && ovulationEndDayCycleSequence > endDayOfPeriodCycleSequence) {

                    ovulationStartLocation = ovulationStartDayCycleSequence * diff;
                    ovulationEndLocation = ovulationEndDayCycleSequence * diff;

                    // 排卵日。不为空，且大于经期结束日期
                    if (ovulationDayCycleSequence > 0 && ovulationDayCycleSequence > endDayOfPeriodCycleSequence) {
                        // The ovulation day is placed DEFAULT_AFTER_OVULATION_DAY days before the
                        // end of the ovulation window, not taken from ovulationDayCycleSequence.
                        ovulationDayStartLocation = (ovulationEndDayCycleSequence - Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY) * diff;
                        // The marker is one percent of the ring wide, whatever the cycle length.
                        ovulationDayEndLocation = ovulationDayStartLocation + (1.0f);
                    }
                }
            }
            ll_cycle_calendar_add_cycle.setVisibility(View.GONE);
            iv_default_cycle_calendar.setVisibility(View.GONE);

            // A failure here is only logged, so ring ranges, rotation and the article section are
            // still applied.
            try {
                updateUnlockCycleCalendar();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            ll_cycle_calendar_add_cycle.setVisibility(View.VISIBLE);
            iv_default_cycle_calendar.setVisibility(View.VISIBLE);

            // The unlock row is only toggled in the empty state. With a forecast, visibility is
            // left to updateUnlockCycleCalendar.
            if (Pai.getApplication().getUnlockCycleCalendar()) {
                ll_cycle_calendar_unlock.setVisibility(View.GONE);
            } else {
                ll_cycle_calendar_unlock.setVisibility(View.VISIBLE);
            }

            progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._F0F0F0));
            progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._F0F0F0));
            progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._F0F0F0));

            progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._D7D7D7));
            progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._D7D7D7));

            progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._D7D7D7));
            progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._D7D7D7));

            progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._FFC3C3C3));
            progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._FFC3C3C3));

            fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_5));
            tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._F0F0F0));
        }
        progressViewCircleSmall1.setStartProgress(periodStartLocation);
        progressViewCircleSmall1.setEndProgress(periodEndLocation);

        progressViewCircleSmall2.setStartProgress(ovulationStartLocation);
        progressViewCircleSmall2.setEndProgress(ovulationEndLocation);

        progressViewCircleSmall3.setStartProgress(ovulationDayStartLocation);
        progressViewCircleSmall3.setEndProgress(ovulationDayEndLocation);

        progressViewCircleSmall1.startProgressAnimation();
        progressViewCircleSmall2.startProgressAnimation();

        // In the empty state, rotation is still 0, so the marker stays at the ring start.
        fl_str_bg.setRotation(rotation);

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_calendar")) {
            iv_cycle_calendar_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_cycle_calendar_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        // Each article step has its own try block, so one failure does not skip the steps after
        // it.
        try {
            updateLOOKAnalysisArticle(iv_cycle_calendar_read_article, "iv_cycle_calendar_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_CYCLE_CALENDAR_ANALYSIS_ARTICLE);
            if (ValueUtils.isNotEmpty(analysisArticle)) {
                ll_cycle_calendar_analysis_article.setVisibility(View.VISIBLE);
                // The default article id of 73 is replaced only when a cached article exists.
                cycleCalendarAnalysisArticleId = analysisArticle.getArticleId();
                String articleTitle = analysisArticle.getTitle();
                tv_cycle_calendar_analysis_article.setText(articleTitle);
                int helpfulNum = analysisArticle.getHelpfulNum();
                // The helpful counter is hidden when the count is 0 or negative.
                if (helpfulNum > 0) {
                    ll_cycle_calendar_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_cycle_calendar_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_cycle_calendar_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_cycle_calendar_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            getCycleCalendarAnalysisArticleByTag("menstrual_cycle,regular_menstrual_cycle,irregular_menstrual_cycle");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    private void defaultHomeForecastStyle() {
        try {
            tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color.black));
            fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_1));
            tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._CFF3FA));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Fetches subscription state from the server. If the request fails, the VIP display falls back
     * to the locally known subscription state.
     */
    public void getUserData(List<String> analyze_key_ids) throws Throwable {
        Timber.d("获取用户个人数据接口");
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                // Loading is hidden before the result checks, so it closes even when the response
                // or its body is empty. In that case no subscription update happens.
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {
                    if (ValueUtils.isNotEmpty(result.getResponse())) {
                        UserDataApi.Bean userDataApi = result.getResponse();
                        if (ValueUtils.isNotEmpty(userDataApi)) {
                            int isFeeUser = userDataApi.getIsFeeUser();
                            long subscriptionExpiryTime = userDataApi.getSubscriptionExpiryTime();
                            long subscriptionStartTime = userDataApi.getSubscriptionStartTime();
                            String subscriptionState = userDataApi.getSubscriptionState();
                            Timber.d("isFeeUser " + isFeeUser);
                            // The server times are in seconds and are converted to milliseconds
                            // only for logging. Raw seconds are passed on.
                            Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                            Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                            Timber.d("subscriptionState " + subscriptionState);
                            updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                        }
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
        }, analyze_key_ids);
    }

    // Google Play 一次性商品支付成功回调验证接口
    public void productPayCallBack(boolean purchasesUpdated, String productId, String productTypeKey,
                                   long currentTimeMillis, String purchaseToken, String orderId) throws Throwable {

        if (purchasesUpdated) {
            try {
                // Message 6 is sent only when purchasesUpdated is true. The server call below runs
                // either way.
                mHandler.sendEmptyMessage(6);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }

        try {
            // The purchase is stored before the request so it is still held if the request fails.
            // It is cleared only in onSucceed.
            Pai.getApplication().setProductPayCallBack(new ProductPayCallBack(productId, productTypeKey, currentTimeMillis, purchaseToken, orderId));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        Timber.d(" Google Play 一次性商品支付成功回调验证接口");

        EasyHttpApiManager.getInstance().productPayCallBack(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("productPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                hideLoading(true, null);
                Timber.d("productPayCallBack  onSucceed");
                Pai.getApplication().setProductPayCallBack(null);
            }

            @Override
            public void onFail(Exception e) {
                // On failure the stored purchase is left in place.
                hideLoading(true, null);
                Timber.e("productPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(e));
            }
        }, productId, productTypeKey, currentTimeMillis, purchaseToken, orderId);
    }
}
