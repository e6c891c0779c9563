/*
 * An onboarding screen where the user picks a period length from a vertical picker of the day
 * counts 1 to 15. The next button stores the picked count as the default period length, logs an
 * analytics event and opens the cycle length screen. The do-not-remember row opens the same screen
 * without storing anything. initView binds the views and handlers and subscribes to result events.
 * initData fills the picker and, for users without a subscription, starts interstitial and native
 * ad loading. Failures in each step are caught and dropped so that navigation still happens.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.AppAdapter;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.PickerLayoutManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 经期长度
 */
public class PeriodLengthActivity extends AppActivity {

    private LinearLayout ll_do_not_remember;
    private FrameLayout adContainerView;
    private FrameLayout fl_ads;
    private FrameLayout fl_df_ad_load_flag;
    private AppCompatTextView tv_next;
    private RecyclerView mYearView;
    private PickerAdapter mYearAdapter;
    private PickerLayoutManager mYearManager;
    /**
     * Last value read from the picker; it is only passed on to the application when it is
     * positive.
     */
    private int myPeriodLength;

    /**
     * Value shown at picker position 0, so position p maps to mStartYear + p days.
     */
    private int mStartYear = 1;
    /**
     * Inclusive upper bound, so the picker holds 15 entries (1 through 15).
     */
    private int endYear = 15;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_period_length;
    }

    @Override
    protected void initView() {
        initLiveEventBus();
        tv_next = findViewById(R.id.tv_next);
        mYearView = findViewById(R.id.rv_date_year);
        ll_do_not_remember = findViewById(R.id.ll_do_not_remember);
        mYearAdapter = new PickerAdapter(this);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        adContainerView = findViewById(R.id.fl_ad_banner);
        fl_ads = findViewById(R.id.fl_ads);
        initEvent();
    }

    /**
     * Each click logs its analytics event and opens the next screen in separate try blocks, so a
     * failing analytics call cannot stop navigation.
     */
    private void initEvent(){
        ll_do_not_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_6_g02", "app_lanch_page_6_g02", "启动流程-经期长度-我不记得了", getClass().getName(), 1, "启动流程-经期长度-我不记得了");
                } catch (Throwable e) {
                }
                try {
                    ActivityOperateManager.getInstance().startMenstrualCycleLengthActivity(PeriodLengthActivity.this);
                } catch (Throwable e) {
                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // mYearManager is only assigned in initData; before that, this line throws a
                    // NullPointerException, which the catch below drops. Example: picked position
                    // 4 gives 1 + 4 = 5 days.
                    myPeriodLength = mStartYear + mYearManager.getPickedPosition();
                    Timber.d("我月经长度 %d", myPeriodLength);
                    // Keeps a non-positive result from overwriting the stored default.
                    if (myPeriodLength > 0) {
                        Pai.getApplication().setDefaultPeriodLength(myPeriodLength);
                    }
                } catch (Throwable e) {
                }
                // The event is logged even when reading the picker failed above.
                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_6_g01", "app_lanch_page_6_g01", "启动流程-经期长度-下一步", getClass().getName(), 1, "启动流程-经期长度-下一步");
                } catch (Throwable e) {
                }
                try {
                    ActivityOperateManager.getInstance().startMenstrualCycleLengthActivity(PeriodLengthActivity.this);
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    protected void initData() {
        try {
            Pai.getApplication().updateFirebaseEvent("app_lanch_page_6", "app_lanch_page_6", "启动流程-经期长度", getClass().getName(), 1, "启动流程-经期长度");
        } catch (Throwable e) {
        }

        // Hides the title bar's divider line on this screen.
        getTitleBar().setLineVisible(false);
        List<String> mListYear = new ArrayList<>(10);
        int startYear = mStartYear;
        // Local copies keep the loop from changing the fields.
        int endYear = this.endYear;

        while (startYear <= endYear) {
            // The label carries a trailing space; the stored value comes from the position, not
            // from this text.
            mListYear.add(startYear + " ");
            startYear++;
        }
        try {
            mYearAdapter.setData(mListYear);
            // The layout manager is kept in a field because the next button reads the picked
            // position from it.
            mYearView.setLayoutManager(mYearManager = new PickerLayoutManager.Builder(this).build());
            mYearView.setAdapter(mYearAdapter);
            // With 15 entries this scrolls to 15 - 11 = 4, the label "5", so the picker opens on
            // five days.
            mYearView.getLayoutManager().scrollToPosition(mListYear.size() - 11);
        } catch (Throwable e) {
        }
        // Ads are requested only when the application reports no active subscription.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Pai.getApplication().loadInterstitialAdSynchronization(PeriodLengthActivity.this);
            try {
                // "entrance9" keys the cached native ad manager, so returning to this screen
                // reuses the same manager.
                isShowMyAds("entrance9", Pai.getApplication().nativeAdIdDownloaded, fl_ads, fl_df_ad_load_flag, adContainerView, 1);
            } catch (Throwable throwable) {
                // Records full exception detail instead of dropping it like the other catches.
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * The observer is bound to this activity's lifecycle, so it is removed when the activity is
     * destroyed. Any non-empty result event closes this screen one second later.
     */
    private void initLiveEventBus() {
        //监听activity回调
        LiveEventBus
                .get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class)
                .observe(this, new Observer<ActivityResultEvent>() {
                    @Override
                    public void onChanged(ActivityResultEvent event) {
                        // Empty events are ignored, so only a real result schedules the close.
                        if (ValueUtils.isNotEmpty(event)) {
                            // The Handler uses the current thread's looper; the one-second delay
                            // lets the close happen after the result is delivered.
                            new Handler().postDelayed(() -> {
                                finish();
                            }, 1000);
                        }
                    }
                });
    }
    /**
     * 加载并展示原生广告
     * @param eid
     * @param adMobIdDownloaded
     * @param mflAds
     * @param mRealLoadFlag
     * @param adContainer
     * @param mLoadAdsNum
     * @throws Throwable
     */
    private void isShowMyAds(String eid, String[] adMobIdDownloaded, FrameLayout mflAds,
                             FrameLayout mRealLoadFlag, FrameLayout adContainer, int mLoadAdsNum) throws Throwable {
        // Logged before the manager lookup, so each call counts as one request even if loading
        // later fails.
        Pai.getApplication().updateFirebaseEvent("banner_req", "banner_req", "用户请求原生 ", PeriodLengthActivity.class.getName(), 1, "用户请求原生");
        // A manager stored by a previous call under the same key is reused; otherwise a new one is
        // created.
        AppAdNativeAdManager admob_native = AdManager.getInstance().getNativeAdManagerByKek(eid);
        if (ValueUtils.isEmpty(admob_native)) {
            admob_native = AdManager.getInstance().getNewNativeAdManager();
        }
        // The flags and load count are reset each time, so settings left by another use of a
        // cached manager do not carry over.
        admob_native.setAutoReUpdate(false);
        admob_native.setmIsPreloading(false);
        admob_native.setUpDAteNativeAd(false);
        admob_native.setLoadAdsNum(mLoadAdsNum);
        // Clearing first drops any listener attached on an earlier visit before the new one bound
        // to this screen's views is set.
        admob_native.setAppNativeAdListener(null);
        admob_native.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {
            @Override
            public void fetchAdSuccess(String adId, String admobName, boolean isPre) {
                try {
                    // Only the wrapper and placeholder views are checked for emptiness;
                    // adContainer is used directly.
                    if (ValueUtils.isNotEmpty(mflAds)) {
                        mflAds.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(mRealLoadFlag)) {
                        // On a successful fetch the placeholder is hidden and the ad wrapper and
                        // container are shown.
                        mRealLoadFlag.setVisibility(View.GONE);
                    }
                    adContainer.setVisibility(View.VISIBLE);
                    //banner填充成功
                    Pai.getApplication().updateFirebaseEvent("banner_req_success", "banner_req_success", "banner填充成功", PeriodLengthActivity.class.getName(), 1, "banner填充成功");

                    //banner用户尝试展示
                    Pai.getApplication().updateFirebaseEvent("banner_try_show", "banner_try_show", "banner用户尝试展示", PeriodLengthActivity.class.getName(), 1, "banner用户尝试展示");
                } catch (Throwable e) {
                }
            }

            @Override
            public void fetchAdError(String adId, String admobName, String mErrorMessage) {
                // A failed fetch only logs; the placeholder stays visible and the container is not
                // shown.
                try {
                    //banner填充失败
                    Pai.getApplication().updateFirebaseEvent("banner_req_fail", "banner_req_fail", "banner填充失败", PeriodLengthActivity.class.getName(), 1, "banner填充失败");
                } catch (Throwable e) {
                }
            }

            // Unlike the fetch callbacks, the show callbacks have no try block, so an exception
            // from logging here is not caught in this method.
            @Override
            public void showAdMobSuccess(String eid, String adId) {
                //banner展示成功
                Pai.getApplication().updateFirebaseEvent("banner_show_success", "banner_show_success", "banner展示成功", PeriodLengthActivity.class.getName(), 1, "banner展示成功");
            }

            @Override
            public void showAdMobError(String eid, String adId) {
                //banner展示失败
                Pai.getApplication().updateFirebaseEvent("banner_show_fail", "banner_show_fail", "banner展示失败", PeriodLengthActivity.class.getName(), 1, "banner展示失败");
            }

            @Override
            public void onPaidEvent(String eid, String adId, Bundle mBundle, String type) {
            }

            @Override
            public void userOnClickAd(String eid, String adId) {
            }

            @Override
            public void closeAd(String adId, String admobName) {

            }

        });
        // The manager is started before it is stored under the key below.
        admob_native.loadAd(adMobIdDownloaded, 0, adContainer, getActivity(), PriceType.H, 2);
        // Storing the manager under eid lets the lookup above find it on the next call.
        AdManager.getInstance().setNativeAdManagerByKek(eid, admob_native);
    }

    /**
     * RecyclerView 选择器适配器
     */
    private static final class PickerAdapter extends AppAdapter<String> {

        private PickerAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        /**
         * Each holder inflates picker_item and keeps its text view so that binding only sets the
         * text.
         */
        private final class ViewHolder extends AppAdapter<String>.ViewHolder {

            private final TextView mPickerView;

            ViewHolder() {
                super(R.layout.picker_item);
                mPickerView = findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBindView(int position) {
                // Shows the label string stored at this position, such as "5 ".
                mPickerView.setText(getItem(position));
            }
        }
    }
}
