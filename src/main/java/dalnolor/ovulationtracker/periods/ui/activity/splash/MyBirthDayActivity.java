/*
 * Asks for the user's birth year during onboarding, saves it through Pai and opens the cycle
 * length screen. One wheel picker lists every year from 100 years before the current year to 6
 * years before it. The saved year is the list's start plus the picked index. initView creates the
 * adapter that initData fills and attaches, and a non-empty result event closes the screen one
 * second later; users without an effective subscription get an interstitial and a native ad
 * preloaded.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.AppAdapter;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.PickerLayoutManager;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 说明：  选择出生年份
 *
 */
public class MyBirthDayActivity extends AppActivity {
    private AppCompatTextView tv_next;

    private RecyclerView mYearView;

    private PickerAdapter mYearAdapter;

    private PickerLayoutManager mYearManager;

    /**
     * Both bounds are computed when the activity object is created, from the current year of a
     * Calendar for Locale.CHINA. If the current year is Y, the list runs from Y - 100 to Y - 6
     * inclusive, which is 95 entries.
     */
    private int mStartYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100;  // 开始年
    private int endYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR)  - 6; //结束年
    private int myBirthDayYear;  // 出生年份


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_birth_day;
    }

    @Override
    protected void initView() {
        initLiveEventBus();
        tv_next = findViewById(R.id.tv_next);
        mYearView = findViewById(R.id.rv_date_year);
        mYearAdapter = new PickerAdapter(this);
        initEvent();
    }

    private void initEvent() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    // With Y as the current year, index 90 gives Y - 100 + 90 = Y - 10. If
                    // mYearManager was never built, this throws and the catch skips saving, but
                    // the analytics and navigation below still run.
                    myBirthDayYear = mStartYear + mYearManager.getPickedPosition();
                    Timber.d("我的出生年份 %d", myBirthDayYear);
                    Pai.getApplication().setMyBirthDayYear(myBirthDayYear);
                } catch (Throwable e) {

                }
                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_5_g01","app_lanch_page_5_g01", "启动流程-我的出生年月-下一步",getClass().getName(),1,"启动流程-我的出生年月-下一步");
                } catch (Throwable e) {

                }
                try {
                    // Navigation has its own try, so it runs even when saving or logging failed.
                    ActivityOperateManager.getInstance().startPeriodLengthActivity(MyBirthDayActivity.this);
                } catch (Throwable e) {

                }
            }
        });

    }

    @Override
    protected void initData() {
        try {
            Pai.getApplication().updateFirebaseEvent("app_lanch_page_5","app_lanch_page_5", "启动流程-我的出生年月",getClass().getName(),1,"启动流程-我的出生年月");
        } catch (Throwable e) {

        }

        getTitleBar().setLineVisible(false);

        try {

            List<String> mYearData = new ArrayList<>(10);
            // Labels carry a trailing space, and the saved year comes from the picked index rather
            // than from this text.
            for (int year = mStartYear; year <= endYear; year++) {
                mYearData.add((year) + " ");
            }
            mYearAdapter.setData(mYearData);
            mYearManager = new PickerLayoutManager.Builder(this)
                    .build();
            mYearView.setLayoutManager(mYearManager);
            mYearView.setAdapter(mYearAdapter);
            // Starts five entries from the end: 95 - 5 = index 90, which is year Y - 10.
            mYearView.getLayoutManager().scrollToPosition(mYearData.size() - 5);
        } catch (Throwable throwable) {

        }

            // Subscribers skip both ad preloads. Everyone else preloads an interstitial under this
            // class's name and a native ad for the next screen.
            if (!Pai.getApplication().isEffectiveSubscription()) {
                Pai.getApplication().preloadingInterstitialAd(super.getClass().getName());
                Timber.d("==Preloading== 拉取首页的原生  ");
                Pai.getApplication().preloadingNativeAd(2,"entrance9", Pai.getApplication().nativeAdIdDownloaded,mActivity,1);
            }
    }


    /**
     * Shows one string per picker_item row, taken by position from the data list; every call to
     * onCreateViewHolder creates a new holder.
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
     * Any non-empty event closes this screen after one second. The observer is removed when the
     * activity is destroyed.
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
                                    MyBirthDayActivity.this.finish();
                                }
                            }, 1000);

                        }
                    }
                });
    }

}
