/*
 * Collects the user's usual menstrual cycle length during onboarding, then opens the period start
 * date screen. Three wheel pickers each list 21 to 60. In regular mode the value from picker C is
 * saved as the default cycle length; in irregular mode the saved value is the integer average of
 * pickers A and B. The regular and irregular toggles flip isRegular, store the choice through Pai
 * and swap which picker area is visible. initView finds the views and creates the adapters that
 * initData later fills and attaches, so initView must run first; users without an effective
 * subscription also get a banner ad and a preloaded interstitial.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdBannerManager;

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
 * 说明：  选择周期长度
 *
 */
public class MenstrualCycleLengthActivity extends AppActivity {
    private AppCompatTextView tv_next;
    private LinearLayout ll_do_not_remember;
    private RelativeLayout rl_b;
    private RelativeLayout rl_a;
    private ImageView iv_regular_str;
    private ImageView iv_irregular_str;
    private LinearLayout ll_regular_str;
    private LinearLayout ll_irregular_str;
    private RecyclerView mYearAView;
    private RecyclerView mYearView;
    private RecyclerView mMonthView;
    private PickerAdapter mYearAdapter;
    private PickerAdapter mYearAAdapter;
    private PickerAdapter mMonthAdapter;
    private PickerLayoutManager mYearAManager;
    private PickerLayoutManager mYearManager;
    private PickerLayoutManager mMonthManager;

    private FrameLayout fl_df_ad_load_flag;
    private FrameLayout fl_ads;
    private FrameLayout adContainerView;

    /**
     * Each start/end pair bounds one picker inclusively, so a picker holds end - start + 1 entries
     * (60 - 21 + 1 = 40). The saved length is the start plus the picked index, so changing a start
     * value shifts both the list and the result.
     */
    private int mStartYearA = 21;  // 周期长度C起始值
    private int endYearA = 60; // 周期长度C结束值
    private int mStartYear = 21;  // 周期长度A起始值
    private int endYear = 60; // 周期长度A结束值
    private int mStartMonth = 21;  // 周期长度B起始值
    private int endMonth = 60; // 周期长度B结束值

    /**
     * Filled only when the next button is pressed, from the three pickers' current positions.
     */
    private int myCycleLengthA;  // 周期长度
    private int myCycleLengthB;  // 周期长度
    private int myCycleLengthC;  // 周期长度

    /**
     * Starts as true to match the regular flag that initData writes to Pai; each toggle then
     * overwrites both the field and the stored flag.
     */
    private boolean isRegular = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menstrual_cycle_length;
    }

    @Override
    protected void initView() {
        // The observer is registered before any view is looked up; a result event then closes this
        // screen.
        initLiveEventBus();
        tv_next = findViewById(R.id.tv_next);
        ll_do_not_remember = findViewById(R.id.ll_do_not_remember);
        rl_b = findViewById(R.id.rl_b);
        rl_a = findViewById(R.id.rl_a);
        iv_regular_str = findViewById(R.id.iv_regular_str);
        iv_irregular_str = findViewById(R.id.iv_irregular_str);
        ll_regular_str = findViewById(R.id.ll_regular_str);
        ll_irregular_str = findViewById(R.id.ll_irregular_str);
        // The field names are crossed: mYearAView shows the C list (mStartYearA to endYearA) that
        // regular mode saves, while mYearView shows the A list.
        mYearAView = findViewById(R.id.rv_date_year_a);
        mYearView = findViewById(R.id.rv_date_year);
        mMonthView = findViewById(R.id.rv_date_month);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = findViewById(R.id.fl_ads);
        adContainerView = findViewById(R.id.fl_ad_banner);
        mYearAAdapter = new PickerAdapter(this);
        mYearAdapter = new PickerAdapter(this);
        mMonthAdapter = new PickerAdapter(this);

        initEvent();
    }

    private void initEvent() {
        // Saves no cycle length and goes straight to the next screen, so whatever default Pai
        // already holds stays in place.
        ll_do_not_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each call has its own try, so a failing analytics event cannot block the
                // navigation that follows.
                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_7_g02", "app_lanch_page_7_g02", "启动流程-月经周期长度-我不记得了", getClass().getName(), 1, "启动流程-月经周期长度-我不记得了");
                } catch (Throwable e) {

                }
                try {
                    ActivityOperateManager.getInstance().startPeriodStartDateActivity(MenstrualCycleLengthActivity.this);
                } catch (Throwable e) {

                }
            }
        });

        ll_regular_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before updateCycleStatus runs, because that method reads it to
                // choose which area and radio icon to show.
                isRegular = true;
                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_7_g03", "app_lanch_page_7_g03", "启动流程-月经周期长度-规律", getClass().getName(), 1, "启动流程-月经周期长度-规律");
                } catch (Throwable e) {

                }
                try {
                    Pai.getApplication().setAverageCycleLengthRegular(1);
                } catch (Throwable e) {

                }
                try {
                    updateCycleStatus();
                } catch (Throwable e) {

                }
            }
        });

        ll_irregular_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRegular = false;
                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_7_g04", "app_lanch_page_7_g04", "启动流程-月经周期长度-不规律", getClass().getName(), 1, "启动流程-月经周期长度-不规律");
                } catch (Throwable e) {

                }
                try {
                    Pai.getApplication().setAverageCycleLengthRegular(0);
                } catch (Throwable e) {

                }
                try {
                    updateCycleStatus();
                } catch (Throwable e) {

                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    // Each value is the picker's start plus its picked index; with start 21, index
                    // 9 gives 30. If initData failed before building the managers, this line
                    // throws, the catch skips saving, and the navigation below still runs.
                    myCycleLengthA = mStartYear + mYearManager.getPickedPosition();
                    myCycleLengthB = mStartMonth + mMonthManager.getPickedPosition();
                    myCycleLengthC = mStartYearA + mYearAManager.getPickedPosition();

                    Timber.d("我月经周期长度A %d", myCycleLengthA);
                    Timber.d("我月经周期长度B %d", myCycleLengthB);
                    Timber.d("我月经周期长度C %d", myCycleLengthC);

                    // Only one mode's pickers count: regular uses C alone, and irregular ignores
                    // C.
                    if (isRegular) {
                        if (myCycleLengthC > 0) {
                            Timber.d("我的平均期长度 %d", myCycleLengthC);
                            Pai.getApplication().setDefaultCycleLength(myCycleLengthC);
                        }
                    } else {
                        if (myCycleLengthA > 0 && myCycleLengthB > 0) {

                            // Integer division drops the fraction: A = 28 and B = 33 give 61 / 2 =
                            // 30.
                            int myCycleLength = (myCycleLengthB + myCycleLengthA) / 2;

                            Timber.d("我的平均期长度 %d", myCycleLength);
                            Pai.getApplication().setDefaultCycleLength(myCycleLength);
                        }
                    }
                } catch (Throwable e) {

                }
                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_7_g01", "app_lanch_page_7_g01", "启动流程-月经周期长度-下一步", getClass().getName(), 1, "启动流程-月经周期长度-下一步");
                } catch (Throwable e) {

                }
                try {
                    // This runs even when saving or logging failed, so the onboarding flow always
                    // moves on.
                    ActivityOperateManager.getInstance().startPeriodStartDateActivity(MenstrualCycleLengthActivity.this);
                } catch (Throwable e) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        try {
            Pai.getApplication().updateFirebaseEvent("app_lanch_page_7", "app_lanch_page_7", "启动流程-月经周期长度", getClass().getName(), 1, "启动流程-月经周期长度");
        } catch (Throwable e) {

        }

        getTitleBar().setLineVisible(false);

        try {

//归属A
            List<String> mYearAData = new ArrayList<>(10);
            // Each label has a trailing space. The saved length comes from the picked index, not
            // from parsing this text.
            for (int year = mStartYear; year <= endYear; year++) {
                mYearAData.add((year) + " ");
            }
//归属C
            List<String> mYearDataA = new ArrayList<>(10);
            for (int year = mStartYearA; year <= endYearA; year++) {
                mYearDataA.add((year) + " ");
            }
//归属B
            List<String> mMonthData = new ArrayList<>(10);
            for (int year = mStartMonth; year <= endMonth; year++) {
                mMonthData.add((year) + " ");
            }

            // mYearAAdapter gets the C list and mYearAdapter gets the A list, matching the views
            // they are attached to below.
            mYearAAdapter.setData(mYearDataA);
            mYearAdapter.setData(mYearAData);
            mMonthAdapter.setData(mMonthData);


            mYearAManager = new PickerLayoutManager.Builder(this).build();
            mYearManager = new PickerLayoutManager.Builder(this).build();
            mMonthManager = new PickerLayoutManager.Builder(this).build();


            mYearAView.setLayoutManager(mYearAManager);
            mYearView.setLayoutManager(mYearManager);
            mMonthView.setLayoutManager(mMonthManager);

            mYearAView.setAdapter(mYearAAdapter);
            mYearView.setAdapter(mYearAdapter);
            mMonthView.setAdapter(mMonthAdapter);
            // Starting positions are counted back from the end of each 40-entry list: 40 - 31 = 9
            // shows 30 on picker C, 40 - 32 = 8 shows 29 on A, and 40 - 30 = 10 shows 31 on B.
            mYearAView.getLayoutManager().scrollToPosition(mYearDataA.size() - 31);
            mYearView.getLayoutManager().scrollToPosition(mYearAData.size() - 32);
            mMonthView.getLayoutManager().scrollToPosition(mMonthData.size() - 30);
        } catch (Throwable throwable) {

        }
        try {
            // Stores the regular choice up front so it matches isRegular's default even if the
            // user never taps a toggle.
            Pai.getApplication().setAverageCycleLengthRegular(1);
        } catch (Throwable e) {

        }
        // Subscribers get no ad container. Everyone else gets a banner loaded into the
        // fl_ad_banner container, and an interstitial is preloaded under this class's name.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            fl_ads.setVisibility(View.VISIBLE);
            try {
                showBanner(); // 展示
            } catch (Throwable throwable) {
                Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            Pai.getApplication().preloadingInterstitialAd(super.getClass().getName());
        } else {
            fl_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Shows rl_a for regular and rl_b for irregular, marks the matching radio icon as selected and
     * clears the other. It only reads isRegular, so callers must set the flag first.
     */
    public void updateCycleStatus() throws Throwable {
        if (isRegular) {
            rl_a.setVisibility(View.VISIBLE);
            rl_b.setVisibility(View.GONE);
            iv_regular_str.setImageDrawable(getResources().getDrawable(
                    R.mipmap.ic_radio_2_selected));
            iv_irregular_str.setImageDrawable(getResources().getDrawable(
                    R.mipmap.ic_radio_2_not_selected));
        } else {
            rl_a.setVisibility(View.GONE);
            rl_b.setVisibility(View.VISIBLE);
            iv_regular_str.setImageDrawable(getResources().getDrawable(
                    R.mipmap.ic_radio_2_not_selected));
            iv_irregular_str.setImageDrawable(getResources().getDrawable(
                    R.mipmap.ic_radio_2_selected));
        }
    }

    /**
     * Binds each string of its data list into a picker_item row by position. onCreateViewHolder
     * ignores viewType and always builds a new holder.
     */
    private static final class PickerAdapter extends AppAdapter<String> {

        private PickerAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mPickerView;

            ViewHolder() {
                super(R.layout.picker_item);
                mPickerView = findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBindView(int position) {
                mPickerView.setText(getItem(position));
            }
        }
    }

    /**
     * The observer is bound to this activity's lifecycle, so it is removed when the activity is
     * destroyed. Any non-empty event closes the screen one second later. The no-argument
     * Handler uses the looper of the thread running initView.
     */
    private void initLiveEventBus() {
        LiveEventBus
                .get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class)
                .observe(this, new Observer<ActivityResultEvent>() {
                    @Override
                    public void onChanged(ActivityResultEvent event) {
                        if (ValueUtils.isNotEmpty(event)) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    MenstrualCycleLengthActivity.this.finish();
                                }
                            }, 1000);

                        }
                    }
                });
    }

    /**
     * 展示广告
     */
    private void showBanner() throws Throwable {
        AppAdBannerManager appAdBannerManager = AdManager.getInstance().getBannerManager();
        // Every callback is empty, so load, show, click and paid results have no effect on this
        // screen.
        appAdBannerManager.setAppBannerAdListener(new AppAdBannerManager.AppBannerAdListener() {
            @Override
            public void userOnClickAd(String page, String adId) {

            }

            @Override
            public void closeAd(String page, String adId) {

            }

            @Override
            public void showAdMobError(String page, String adId) {

            }

            @Override
            public void fetchAdError(String page, String adId, String fetchMsg) {

            }

            @Override
            public void showAdMobSuccess(String page, String adId) {

            }

            @Override
            public void fetchAdSuccess(String page, String adId) {

            }

            @Override
            public void onPaidEvent(String page, String adUnitId, Bundle valueMicros, String currencyCode) {

            }
        });
        // Loads into adContainerView, the fl_ad_banner view found in initView, using this
        // activity.
        appAdBannerManager.loadAd(adContainerView, getActivity(), PriceType.M, 2);
    }
}
