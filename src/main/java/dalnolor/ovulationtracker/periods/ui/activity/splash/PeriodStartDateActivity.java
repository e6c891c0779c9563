/*
 * Lets the user pick the start date of their last period from year, month and day wheels, then
 * saves it to the application and moves to the next onboarding screen. initData fills the three
 * PickerAdapters and builds the PickerLayoutManagers, and the next-button handler later reads the
 * picked positions from those managers. Each change to the year or month, and each programmatic
 * setYear, setMonth or setDay call, posts this activity as a Runnable; run() then rebuilds the
 * month and day lists so no date after today can be picked. On start the screen also sends the
 * onboarding answers to the server and, for users without an effective subscription, preloads ads.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.AppAdapter;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.http.api.StartDataReportApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.PickerLayoutManager;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Serves as its own Runnable, so run() is the one place where the month and day lists are rebuilt
 * after a pick.
 */
public class PeriodStartDateActivity extends AppActivity implements Runnable, PickerLayoutManager.OnPickerListener {

    private LinearLayout ll_do_not_remember;
    private AppCompatTextView tv_next;
    private RecyclerView mYearView;
    private RecyclerView mMonthView;
    private RecyclerView mDayView;
    private PickerLayoutManager mYearManager;
    private PickerLayoutManager mMonthManager;
    private PickerLayoutManager mDayManager;
    private PickerAdapter mYearAdapter;
    private PickerAdapter mMonthAdapter;
    private PickerAdapter mDayAdapter;
    /**
     * First selectable year, set to last year; picked year positions are offsets from this value.
     */
    private int mStartYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 1;
    /**
     * Last selectable year, set to the current year, so the year wheel holds exactly two entries.
     */
    private int endYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
    private LoadingAdsDialog loadingAdsDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_period_start_date;
    }

    @Override
    protected void initView() {
        // Registered before the views are looked up, so a close event can reach this screen as
        // soon as it exists.
        initLiveEventBus();
        ll_do_not_remember = findViewById(R.id.ll_do_not_remember);
        tv_next = findViewById(R.id.tv_next);
        mYearView = findViewById(R.id.rv_date_year);
        mMonthView = findViewById(R.id.rv_date_month);
        mDayView = findViewById(R.id.rv_date_day);
        mYearAdapter = new PickerAdapter(this);
        mMonthAdapter = new PickerAdapter(this);
        mDayAdapter = new PickerAdapter(this);

        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {


        /**
         * 下一步
         */
        tv_next.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // Position 0 is mStartYear and position 1 is the current year; month and day
                    // positions are 0-based, so one is added to each.
                    int mYear = mStartYear + mYearManager.getPickedPosition();
                    int mMonth = mMonthManager.getPickedPosition() + 1;
                    int mDay = mDayManager.getPickedPosition() + 1;
                    Pai.getApplication().setLastPeriodStartDateYear(mYear);
                    Pai.getApplication().setLastPeriodStartDateMonth(mMonth);
                    Pai.getApplication().setLastPeriodStartDateDay(mDay);
                    // The save and the log share one try block, so a failure here skips the rest
                    // of the save but not the navigation below.
                    Timber.d("最近一次经期的开始时间" + DateTool.getDataAt(mYear, mMonth, mDay));
                } catch (Throwable ex) {
                }

                // Runs after the date is saved and before the analytics event and the navigation,
                // and it does not depend on the save succeeding.
                setAnalysisRedNum();

                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_8_g01",
                            "app_lanch_page_8_g01",
                            "启动流程-上次月经开始时间-下一步",
                            getClass().getName(), 1,
                            "启动流程-上次月经开始时间-下一步");
                } catch (Throwable ignore) {
                }

                try {
                    // Each step sits in its own try block, so a failed analytics call cannot stop
                    // the move to the reminder screen.
                    ActivityOperateManager.getInstance().startNotificationReminderActivity(PeriodStartDateActivity.this);
                } catch (Throwable ignore) {
                }
            }
        });


        /**
         * 我不记得了
         */
        ll_do_not_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_8_g02",
                            "app_lanch_page_8_g02",
                            "启动流程-上次月经开始时间-我不记得了",
                            getClass().getName(), 1,
                            "启动流程-上次月经开始时间-我不记得了");
                } catch (Throwable ignore) {
                }

                try {
                    // This path never stores a start date; only the next button writes the picked
                    // values.
                    ActivityOperateManager.getInstance().startDoNotRememberActivity(PeriodStartDateActivity.this);
                } catch (Throwable ignore) {
                }
            }
        });
    }


    @Override
    protected void initData() {

        try {
            // Records that the start-date screen was shown, separate from the two click events.
            Pai.getApplication().updateFirebaseEvent("app_lanch_page_8",
                    "app_lanch_page_8",
                    "启动流程-上次月经开始时间",
                    getClass().getName(), 1,
                    "启动流程-上次月经开始时间");
        } catch (Throwable ignore) {
        }


        this.getTitleBar().setLineVisible(false);

        try {
            // Year labels run from mStartYear to endYear inclusive; every label carries a trailing
            // space, and the same holds for months and days.
            ArrayList<String> yearData = new ArrayList<>(endYear - mStartYear + 1);
            for (int i = mStartYear; i <= endYear; i++) {
                yearData.add(i + " ");
            }
            ArrayList<String> monthData = new ArrayList<>(12);
            for (int i = 1; i <= 12; i++) {
                monthData.add(i + " ");
            }
            Calendar instance = Calendar.getInstance(Locale.CHINA);
            // The first day list uses the length of the current month; run() corrects it once a
            // year and month are picked.
            int maximum = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
            ArrayList<String> dayData = new ArrayList<>(maximum);
            for (int i = 1; i <= maximum; i++) {
                dayData.add(i + " ");
            }
            mYearAdapter.setData(yearData);
            mMonthAdapter.setData(monthData);
            mDayAdapter.setData(dayData);

            // The managers are built here and not in initView, so the click handlers and run() can
            // only read picked positions after this point.
            mYearManager = new PickerLayoutManager.Builder(this).build();
            mMonthManager = new PickerLayoutManager.Builder(this).build();
            mDayManager = new PickerLayoutManager.Builder(this).build();
            mYearView.setLayoutManager(mYearManager);
            mMonthView.setLayoutManager(mMonthManager);
            mDayView.setLayoutManager(mDayManager);
            mYearView.setAdapter(mYearAdapter);
            mMonthView.setAdapter(mMonthAdapter);
            mDayView.setAdapter(mDayAdapter);
            // Preselects today; each setter posts run(), and refreshMonthMaximumDay cancels the
            // earlier post, so only one refresh follows these three calls.
            setYear(instance.get(Calendar.YEAR));
            setMonth(instance.get(Calendar.MONTH) + 1);
            setDay(instance.get(Calendar.DAY_OF_MONTH));

            // Only the year and month wheels get a listener, because the day wheel never changes
            // the length of the day list.
            mYearManager.setOnPickerListener(this);
            mMonthManager.setOnPickerListener(this);
        } catch (Throwable ignore) {
        }

        try {
            // The report is sent each time this screen's data is initialised; any failure while
            // building it is swallowed here.
            sendStartDataReport();
        } catch (Throwable ignore) {
        }

        //如果不是订阅用户，预加载插屏广告和原生广告
        if (!Pai.getApplication().isEffectiveSubscription()) {
            //加载插屏广告
            Pai.getApplication().loadInterstitialAdSynchronization(this);
            Timber.d("==Preloading== 拉取首页的原生  ");
            // Preloads a native ad for a later screen, using the downloaded ad id and this
            // activity.
            Pai.getApplication().preloadingNativeAd(2, "entrance10", Pai.getApplication().nativeAdIdDownloaded, mActivity, 1);
        }

    }

    /**
     * Sets the red-badge counts for three analysis-tab entries, each from a random draw whose
     * lower and upper bounds are both 1.
     */
    private void setAnalysisRedNum() {
        try {
            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g14", SystemTool.getRandomNumberInRange(1, 1));
            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g11", SystemTool.getRandomNumberInRange(1, 1));
        } catch (Throwable ignore) {
        }
    }

    /**
     * 设置年份
     */
    public void setYear(int year) {
        // Turns a year into an offset from mStartYear and clamps it to the list; for example, with
        // mStartYear one below the current year, passing the current year gives position 1, and a
        // year three ahead is clamped to the last index.
        int position = year - mStartYear;
        if (position < 0) {
            position = 0;
        } else if (position > mYearAdapter.getCount() - 1) {
            position = mYearAdapter.getCount() - 1;
        }
        mYearView.scrollToPosition(position);
        refreshMonthMaximumDay();
    }

    /**
     * 设置月份
     */
    public void setMonth(int month) {
        // Months are 1-based, so month 1 maps to position 0, and values above the list length go
        // to its last index.
        int position = month - 1;
        if (position < 0) {
            position = 0;
        } else if (position > mMonthAdapter.getCount() - 1) {
            position = mMonthAdapter.getCount() - 1;
        }
        mMonthView.scrollToPosition(position);
        refreshMonthMaximumDay();
    }

    /**
     * 设置天数
     */
    public void setDay(int day) {
        // Clamped against the day list as it stands now, which may still be the length of the
        // current month rather than the picked one.
        int position = day - 1;
        if (position < 0) {
            position = 0;
        } else if (position > mDayAdapter.getCount() - 1) {
            position = mDayAdapter.getCount() - 1;
        }
        mDayView.scrollToPosition(position);
        refreshMonthMaximumDay();
    }


    /**
     * 刷新对应月份最大天数
     */
    private void refreshMonthMaximumDay() {
        // Removing any pending post first merges several quick calls into a single run(), and
        // posting defers that run until the view's message queue handles it rather than running it
        // inline.
        mYearView.removeCallbacks(this);
        mYearView.post(this);
    }

    @Override
    public void run() {
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        // Day 1 is set so that getActualMaximum reflects the picked month; for example, year
        // position 1 and month position 1 give February of the current year, which has 28 or 29
        // days.
        instance.set(mStartYear + mYearManager.getPickedPosition(), mMonthManager.getPickedPosition(), 1);
        int mYear = Pai.getApplication().getToDayYear();
        int mMonth = Pai.getApplication().getToDayMonth();
        int mDay = Pai.getApplication().getToDayDay();
        int tYear = instance.get(Calendar.YEAR);
        int tMonth = instance.get(Calendar.MONTH) + 1;
        int maximum = instance.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The month list is reset to all 12 months each time, so going back to an earlier year
        // after the list was cut short brings the later months back.
        ArrayList<String> monthData = new ArrayList<>(12);
        for (int i = 1; i <= 12; i++) {
            monthData.add(i + " ");
        }
        mMonthAdapter.setData(monthData);

        // The day list is rebuilt only when its length differs from the picked month's length, so
        // the wheel keeps its data when nothing changed.
        if (mDayAdapter.getCount() != maximum) {
            ArrayList<String> dayData = new ArrayList<>(maximum);
            for (int i = 1; i <= maximum; i++) {
                dayData.add(i + " ");
            }
            mDayAdapter.setData(dayData);
        }

        // 不能选择今天之后的日期
        if (tYear >= mYear) {

            ArrayList<String> monthData1 = new ArrayList<>(mMonth);
            for (int i = 1; i <= mMonth; i++) {
                monthData1.add(i + " ");
            }
            mMonthAdapter.setData(monthData1);

            // Both months are 1-based here; when the picked month is today's month, the day list
            // is cut to today's day, for example to 15 entries on the 15th.
            if (mMonth == tMonth) {
                ArrayList<String> dayData = new ArrayList<>(mDay);
                for (int i = 1; i <= mDay; i++) {
                    dayData.add(i + " ");
                }
                mDayAdapter.setData(dayData);
            }
        }
    }

    @Override
    public void onPicked(RecyclerView recyclerView, int position) {
        // Called by the year and month managers once a new item settles, which starts the same
        // deferred refresh used by the setters.
        refreshMonthMaximumDay();
    }


    /**
     * 初始化LiveEventBus
     */
    private void initLiveEventBus() {
        // Removed when this activity is destroyed. Any non-empty event closes this screen.
        LiveEventBus.get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class).observe(this, new Observer<ActivityResultEvent>() {
            @Override
            public void onChanged(ActivityResultEvent result) {
                // Events that ValueUtils treats as empty are ignored; any other event closes the
                // screen one second later.
                if (ValueUtils.isNotEmpty(result)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000L);
                }
            }
        });

    }


    public void sendStartDataReport() throws Throwable {
        // Holds the answer ids saved under the key "sp_answer_ids_a"; they are copied into the
        // report only when the stored object is not empty.
        StartData StartData1 = Pai.getApplication().getAnswerIds("sp_answer_ids_a");
        int isAverageCycleLengthRegular = Pai.getApplication().getAverageCycleLengthRegular();
        StartData startData = new StartData();
        if (ValueUtils.isNotEmpty(StartData1)) {
            startData.setAnswerIds(StartData1.getAnswerIds());
        }
        // A negative regularity value is left out of the report.
        if (isAverageCycleLengthRegular >= 0) {
            startData.setIsAverageCycleLengthRegular(isAverageCycleLengthRegular);
        }
        int myBirthDayYear = Pai.getApplication().getMyBirthDayYear();
        int myGoalType = Pai.getApplication().getMyGoalType();
        // The birth year is always sent, as a string built from whatever value is stored.
        startData.setBornYear("" + myBirthDayYear);
        // The tracking goal maps to purpose 1 and the pregnancy goal to 2; any other goal leaves
        // the purpose unset.
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            startData.setPurposeOfUse(1);
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            startData.setPurposeOfUse(2);
        }
        // The request is tied to this activity, and its callback only logs the start, success or
        // failure.
        EasyHttpApiManager.getInstance().sendStartDataReport(this, new HttpCallback<HttpResponse<StartDataReportApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("sendStartDataReport %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("sendStartDataReport onStart");
            }

            @Override
            public void onSucceed(HttpResponse<StartDataReportApi.Bean> result) {
                Timber.d("sendStartDataReport  onSucceed");
            }
        }, startData);
    }


    /**
     * 显示等待
     */
    public void showLoading(Activity mActivity, String message, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            // Each call creates a new dialog and replaces the field, so hideLoading and onDestroy
            // only reach the most recent one.
            loadingAdsDialog = new LoadingAdsDialog(mActivity);

            // A null or empty message falls back to the default loading-ads text.
            if (ValueUtils.isStrNotEmpty(message)) {
                loadingAdsDialog.setText(message);
            } else {
                loadingAdsDialog.setText(mActivity.getString(R.string.loading_ads_str));
            }

            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes it, so the user cannot close the
                    // dialog with back while it is loading.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });

            loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
            // 显示弹窗
            loadingAdsDialog.show();

        } catch (Throwable ex) {

        }
    }

    /**
     * 隐藏等待
     */
    public void hideLoading(boolean showAd, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            // Does nothing unless a dialog exists and is showing, so calling it twice is harmless.
            if (this.loadingAdsDialog != null && this.loadingAdsDialog.isShowing()) {
                // With a listener, the dialog handles its own closing through dismissDialog and
                // the showAd flag; without one, its timer is cancelled before a plain dismiss.
                if (loadingDialogListener != null) {
                    this.loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    this.loadingAdsDialog.dismissDialog(showAd);
                } else {
                    this.loadingAdsDialog.cancelTimer();
                    this.loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable ignore) {
        }
    }


    /**
     * Feeds each wheel plain text items, with one TextView row per string.
     */
    private static final class PickerAdapter extends AppAdapter<String> {

        private PickerAdapter(Context context) {
            super(context);
        }

        @Override
        public PickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mPickerView;

            private ViewHolder() {
                super(R.layout.picker_item);
                // Inflates R.layout.picker_item for each row and keeps its label view, so binding
                // only has to set the text.
                mPickerView = (TextView) findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBindView(int position) {
                mPickerView.setText(getItem(position));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog that is still open before the activity is torn down.
        if (ValueUtils.isNotEmpty(loadingAdsDialog)) {
            loadingAdsDialog.dismiss();
        }
        super.onDestroy();
    }


}
