/*
 * Shows a list of chart entries and, on a tap, opens the matching chart screen with a title, a
 * type code and a Firebase key, through an activity-result launcher. On start it walks the
 * application's predicted period objects, copying cycle start and end, period end, ovulation
 * markers and a current-cycle flag from each object's calendar days onto the object, then saves
 * the list. Results arrive either from that launcher or from the LiveEventBus activity-result
 * channel, and both go through myOnActivityResult, which on result code 1 may post a tab-page
 * event and then closes the page. Leaving by the title bar or the back key goes through
 * exitAppDialog, which posts rating and home-progress events and finishes.
 */
package dalnolor.ovulationtracker.periods.ui.activity.charts;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;

import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateHomeProgressEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 图表报告
 */
public class ChartsReportsListActivity extends AppActivity {

    /**
     * Each of these text views is bound in initView and then given this activity as its click
     * listener in initEvent. They stay null until initView runs, so nothing may touch them
     * earlier.
     */
    AppCompatTextView tv_charts_reports_list_cycle_length;
    AppCompatTextView tv_charts_reports_list_period_length;
    AppCompatTextView tv_charts_reports_list_weight;
    AppCompatTextView tv_charts_reports_list_pregnancy_test;
    AppCompatTextView tv_charts_reports_list_sex_and_sex_drive;
    AppCompatTextView tv_charts_reports_list_physical_activity;
    AppCompatTextView tv_charts_reports_list_symptoms;
    AppCompatTextView tv_charts_reports_list_ovulation;
    AppCompatTextView tv_charts_reports_list_mood;
    AppCompatTextView tv_charts_reports_list_temperature;
    AppCompatTextView tv_charts_reports_list_discharge;

    /**
     * Registered in initData and used by every branch of onClick. Its callback sends each returned
     * result to myOnActivityResult. AndroidX requires this registration to happen before the
     * activity is started, and launching before it is assigned would throw.
     */
    private ActivityResultLauncher<Intent> registerForActivityResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charts_reports_list;
    }

    @Override
    protected void initView() {
        // The bus delivers events to this page until it is destroyed, so a result event posted
        // while this page is in the background is still handled.
        initLiveEventBus();

        // These lookups must all finish before initEvent runs, because initEvent calls
        // setOnClickListener on each field and would fail on a null reference.
        tv_charts_reports_list_cycle_length = findViewById(R.id.tv_charts_reports_list_cycle_length);
        tv_charts_reports_list_period_length = findViewById(R.id.tv_charts_reports_list_period_length);
        tv_charts_reports_list_weight = findViewById(R.id.tv_charts_reports_list_weight);
        tv_charts_reports_list_pregnancy_test = findViewById(R.id.tv_charts_reports_list_pregnancy_test);
        tv_charts_reports_list_sex_and_sex_drive = findViewById(R.id.tv_charts_reports_list_sex_and_sex_drive);
        tv_charts_reports_list_physical_activity = findViewById(R.id.tv_charts_reports_list_physical_activity);
        tv_charts_reports_list_symptoms = findViewById(R.id.tv_charts_reports_list_symptoms);
        tv_charts_reports_list_ovulation = findViewById(R.id.tv_charts_reports_list_ovulation);
        tv_charts_reports_list_mood = findViewById(R.id.tv_charts_reports_list_mood);
        tv_charts_reports_list_temperature = findViewById(R.id.tv_charts_reports_list_temperature);
        tv_charts_reports_list_discharge = findViewById(R.id.tv_charts_reports_list_discharge);

        initEvent();
    }

    private void initEvent() {
        // All eleven entries share the one listener. onClick tells them apart only by view id, so
        // a new entry needs both a binding here and a matching branch there.
        tv_charts_reports_list_period_length.setOnClickListener(this);
        tv_charts_reports_list_cycle_length.setOnClickListener(this);
        tv_charts_reports_list_weight.setOnClickListener(this);
        tv_charts_reports_list_pregnancy_test.setOnClickListener(this);
        tv_charts_reports_list_sex_and_sex_drive.setOnClickListener(this);
        tv_charts_reports_list_physical_activity.setOnClickListener(this);
        tv_charts_reports_list_mood.setOnClickListener(this);
        tv_charts_reports_list_temperature.setOnClickListener(this);
        tv_charts_reports_list_discharge.setOnClickListener(this);
        tv_charts_reports_list_ovulation.setOnClickListener(this);
        tv_charts_reports_list_symptoms.setOnClickListener(this);

        // Only the left (back) button of the title bar is overridden. The superclass default is
        // still called first.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(TitleBar titleBar) {
                Timber.d("关闭");
                OnTitleBarListener.super.onLeftClick(titleBar);
                // exitAppDialog, called at the end of this handler, posts this same event again
                // before it finishes the page.
                LiveEventBus
                        .get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT)
                        .post(new UpdateHomeProgressEvent());

                //展示插页广告
                if (!Pai.getApplication().isEffectiveSubscription()) {
                    Timber.e("展示插页广告");
                    if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                        Pai.getApplication().loadInterstitialAdSynchronization(1, ChartsReportsListActivity.this);
                    }
                }

                // Runs whether or not an ad was requested, and it finishes the activity.
                exitAppDialog();
            }

        });
    }

    @Override
    protected void initData() {
        // Clears the evaluate flag each time the page loads. exitAppDialog reads this flag, so a
        // rating event is posted on exit only if other code sets the flag back to true while this
        // page is open.
        Pai.getApplication().setWhetherEvaluate(false);

        // The callback only unpacks the result code and data. The handling itself is shared with
        // results that arrive from the event bus.
        registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                int resultCode = result.getResultCode();
                myOnActivityResult(resultCode, intent);
            }
        });

        // Any failure while deriving the cycle fields is swallowed. The page still opens and the
        // page-view event below is still reported.
        try {
            createCycleChart();
        } catch (Throwable ignored) {
        }

        //firebase事件上报
        Pai.getApplication().updateFirebaseEvent("chart_page", "chart_page", "图表"
                , ChartsReportsListActivity.class.getName(), 1, "图表");

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The superclass handler runs before the id dispatch.
        super.onClick(view);

        // The whole dispatch is guarded. An exception from building the intent or reading a string
        // silently skips the launch for that tap.
        try {
            // Every branch follows the same pattern: build an intent for the target screen and put
            // the extras "title", "type" and "key". Period length uses type 1 with
            // PeriodChartActivity, and cycle length uses type 2 with CycleChartActivity.
            if (view.getId() == R.id.tv_charts_reports_list_period_length) {
                //经期长度
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, PeriodChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_period_length));//标题
                intent.putExtra("type", 1);//类型
                intent.putExtra("key", "chart_page_g02");//firebase上报key
                // The report has its own try block, so a reporting failure does not stop the
                // launch that follows.
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g02"
                            , "chart_page_g02", "图表-经期长度", ChartsReportsListActivity.class.getName(), 1
                            , "图表-经期长度");
                } catch (Throwable ignored) {
                }
                // Launching through the registered launcher, rather than startActivity, is what
                // sends the screen's result back to myOnActivityResult.
                registerForActivityResult.launch(intent);
            } else if (view.getId() == R.id.tv_charts_reports_list_cycle_length) {
                //周期长度
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, CycleChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_cycle_length));//标题
                intent.putExtra("type", 2);//类型
                intent.putExtra("key", "chart_page_g01");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g01", "chart_page_g01"
                            , "图表-周期长度", ChartsReportsListActivity.class.getName(), 1, "图表-周期长度");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);
            } else if (view.getId() == R.id.tv_charts_reports_list_weight) {
                //体重
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, UniversalLineChartActivity.class);
                // Weight uses type 5 and, like temperature (type 6), opens
                // UniversalLineChartActivity instead of the generic chart screen.
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_weight));//标题
                intent.putExtra("type", 5);//类型
                intent.putExtra("key", "chart_page_g03");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g03"
                            , "chart_page_g03", "图表-体重", ChartsReportsListActivity.class.getName(), 1
                            , "图表-体重");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);
            } else if (view.getId() == R.id.tv_charts_reports_list_pregnancy_test) {
                //怀孕测试
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, GenericChartActivity.class);
                // Pregnancy test uses type 12 on GenericChartActivity. Each entry has its own
                // Firebase key, numbered g01 to g11.
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_pregnancy_test));//标题
                intent.putExtra("type", 12);//类型
                intent.putExtra("key", "chart_page_g04");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g04"
                            , "chart_page_g04", "图表-怀孕测试", ChartsReportsListActivity.class.getName()
                            , 1, "图表-怀孕测试");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);

            } else if (view.getId() == R.id.tv_charts_reports_list_sex_and_sex_drive) {
                //性生活和性欲
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, GenericChartActivity.class);
                // Sex and sex drive uses type 7 on the generic screen.
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_sex_and_sex_drive));//标题
                intent.putExtra("type", 7);//类型
                intent.putExtra("key", "chart_page_g05");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g05"
                            , "chart_page_g05", "图表-行i行为", ChartsReportsListActivity.class.getName()
                            , 1, "图表-行i行为");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);
            } else if (view.getId() == R.id.tv_charts_reports_list_physical_activity) {
                //体能活动
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, GenericChartActivity.class);
                // Physical activity uses type 13.
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_physical_activity));//标题
                intent.putExtra("type", 13);//类型
                intent.putExtra("key", "chart_page_g06");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g06"
                            , "chart_page_g06", "图表-运动", ChartsReportsListActivity.class.getName()
                            , 1, "图表-运动");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);

            } else if (view.getId() == R.id.tv_charts_reports_list_symptoms) {
                //症状
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, GenericChartActivity.class);
                // Symptoms uses type 4.
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_symptoms));//标题
                intent.putExtra("type", 4);//类型
                intent.putExtra("key", "chart_page_g07");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g07"
                            , "chart_page_g07", "图表-症状", ChartsReportsListActivity.class.getName()
                            , 1, "图表-症状");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);

            } else if (view.getId() == R.id.tv_charts_reports_list_ovulation) {
                //排卵测试
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, GenericChartActivity.class);
                // Ovulation uses type 11.
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_ovulation));//标题
                intent.putExtra("type", 11);//类型
                intent.putExtra("key", "chart_page_g08");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g08"
                            , "chart_page_g08", "图表-排卵测试", ChartsReportsListActivity.class.getName()
                            , 1, "图表-排卵测试");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);
            } else if (view.getId() == R.id.tv_charts_reports_list_mood) {
                //心情
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, GenericChartActivity.class);
                // Mood uses type 8.
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_mood));//标题
                intent.putExtra("type", 8);//类型
                intent.putExtra("key", "chart_page_g09");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g09"
                            , "chart_page_g09", "图表-心情", ChartsReportsListActivity.class.getName()
                            , 1, "图表-心情");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);
            } else if (view.getId() == R.id.tv_charts_reports_list_temperature) {
                //体温
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, UniversalLineChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_temperature));//标题
                intent.putExtra("type", 6);//类型
                intent.putExtra("key", "chart_page_g10");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g10"
                            , "chart_page_g10", "图表-体温", ChartsReportsListActivity.class.getName()
                            , 1, "图表-体温");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);
            } else if (view.getId() == R.id.tv_charts_reports_list_discharge) {
                //分泌物
                Intent intent = ActivityOperateManager.getInstance().getIntent(this, GenericChartActivity.class);
                // Discharge uses type 10. Every type code listed here is distinct, so a new entry
                // needs a code that is not already taken.
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_discharge));//标题
                intent.putExtra("type", 10);//类型
                intent.putExtra("key", "chart_page_g11");//firebase上报key
                try {
                    //firebase事件上报
                    Pai.getApplication().updateFirebaseEvent("chart_page_g11"
                            , "chart_page_g11", "图表-分泌物", ChartsReportsListActivity.class.getName()
                            , 1, "图表-分泌物");
                } catch (Throwable ignored) {
                }
                registerForActivityResult.launch(intent);
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * 周期图表
     */
    private void createCycleChart() throws Throwable {

        // The list is fetched once to be updated and again to be saved. updatePeriodChart edits
        // the objects in place, so the saved data carries the derived fields only when the getter
        // returns those same objects.
        updatePeriodChart(Pai.getApplication().getAllPredictPeriodObjectList());
        OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(Pai.getApplication().getAllPredictPeriodObjectList());
    }

    /**
     * 更新列表
     */
    private void updatePeriodChart(List<PeriodObject> deviceObjectList) throws Throwable {
        // A null or empty list leaves every object untouched.
        if (ValueUtils.isListNotEmpty(deviceObjectList)) {

            // Each calendar day's code is compared with this value to split future days from today
            // and past days.
            long currentDay = DateTool.getToDayTime();
            // Finds today's calendar entry among all predicted objects. If none is found, the
            // check below never passes and no object is marked as the current cycle.
            PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance()
                    .getPeriodCalendarDataByCycleCode(currentDay, Pai.getApplication().getAllPredictPeriodObjectList());

            for (int i = 0; i < deviceObjectList.size(); i++) {
                PeriodObject periodObject = deviceObjectList.get(i);
                // The flag is reset first, so after the loop only objects that matched today's
                // entry remain flagged.
                periodObject.setCurrentCycle(false);

                List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();

                if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                    // The first and last calendar entries are taken as the cycle's start and end,
                    // so the calendar list must be in day order for these fields to be right.
                    periodObject.setCurrentCycleStartDateSerialNum(periodCalendarDataList.get(0).getCycleSequence());
                    periodObject.setCurrentCycleStartDate(periodCalendarDataList.get(0).getDay());
                    periodObject.setCurrentCycleStartDateDays(periodCalendarDataList.get(0).getMyDay());
                    periodObject.setCurrentCycleStartDateMonth(periodCalendarDataList.get(0).getMyMonth());
                    periodObject.setCurrentCycleStartDateYear(periodCalendarDataList.get(0).getMyYear());

                    periodObject.setCurrentCycleEndDateSerialNum(periodCalendarDataList.get(periodCalendarDataList.size() - 1).getCycleSequence());
                    periodObject.setCurrentCycleEndDate(periodCalendarDataList.get(periodCalendarDataList.size() - 1).getDay());
                    periodObject.setCurrentCycleEndDateMonth(periodCalendarDataList.get(periodCalendarDataList.size() - 1).getMyMonth());
                    periodObject.setCurrentCycleEndDateDays(periodCalendarDataList.get(periodCalendarDataList.size() - 1).getMyDay());
                    periodObject.setCurrentCycleEndDateYear(periodCalendarDataList.get(periodCalendarDataList.size() - 1).getMyYear());

                    // Cycle length is the number of calendar entries. For example, 28 entries give
                    // a length of 28.
                    periodObject.setCycleLength(periodCalendarDataList.size());

                    for (PeriodCalendarData periodCalendarData1 : periodCalendarDataList) {

                        // Only days whose code is strictly greater than today's value get 1. A day
                        // whose code equals currentDay counts as today and gets 0.
                        if (periodCalendarData1.getCode() > currentDay) {
                            periodCalendarData1.setIsTomorrow(1);
                        } else {
                            periodCalendarData1.setIsTomorrow(0);
                        }

                        // An object is marked current when one of its days has a code equal to
                        // today's cycle code and the object's own code is at least today's entry
                        // code. Once set, the flag stays true for the rest of the loop.
                        if (ValueUtils.isNotEmpty(periodCalendarData)) {
                            if (periodCalendarData1.getCode() == periodCalendarData.getCycleCode() && periodObject.getCode() >=
                                    periodCalendarData.getCode()) {
                                periodObject.setCurrentCycle(true);
                            }
                        }

                        //经期最后一天日期
                        if (periodCalendarData1.getIsEndDayOfPeriod() == 1) {
                            //经期最后一天
                            periodObject.setPeriodLastDayDate(periodCalendarData1.getDay());
                            // If more than one day carries the end-of-period flag, the last one in
                            // list order wins, because each match overwrites these fields.
                            periodObject.setPeriodLastDayDateNum(periodCalendarData1.getCycleSequence());
                            //经期排序号码
                            periodObject.setMenstrualLength(periodCalendarData1.getCycleSequence());
                            //经期结束时间
                            //经期结束月
                            periodObject.setPeriodEndDateMonth(periodCalendarData1.getMyMonth());
                            //经期结束日
                            periodObject.setPeriodEndDateDays(periodCalendarData1.getMyDay());
                            //经期结束年
                            periodObject.setPeriodEndDateYear(periodCalendarData1.getMyYear());
                        }

                        //排卵期第一天
                        if (periodCalendarData1.getIsFirstDayOfOvulationPeriod() == 1) {
                            //排卵开始序号
                            periodObject.setOvulationStartDateNum(periodCalendarData1.getCycleSequence());
                            //排卵开始日期
                            periodObject.setOvulationStartDate(periodCalendarData1.getDay());
                        }

                        //排卵结束时间
                        if (periodCalendarData1.getIsEndDayOfOvulationPeriod() == 1) {
                            //排卵结束序号
                            periodObject.setOvulationEndDateNum(periodCalendarData1.getCycleSequence());
                            //排卵结束日期
                            periodObject.setOvulationEndDate(periodCalendarData1.getDay());
                        }

                        //排卵日
                        if (periodCalendarData1.getIsOvulationDay() == 1) {
                            // As with the other markers, a later flagged day overwrites an earlier
                            // one. An object with no flagged day keeps whatever values these
                            // fields already held.
                            periodObject.setOvulationDaySerialNum(periodCalendarData1.getCycleSequence());
                            periodObject.setOvulationDay(periodCalendarData1.getDay());
                        }


                    }

                }
            }
        }


    }

    /**
     * 处理页面返回结果
     */
    private void myOnActivityResult(int resultCode, Intent data) {
        // Only result code 1 is handled. Any other code leaves the page open and changes nothing.
        if (resultCode == 1) {
            // A missing "tabPageIndex" reads as -1 and means no tab switch is requested. A missing
            // "taskType" defaults to 1.
            int tabPageIndex = data.getIntExtra("tabPageIndex", -1);
            int reminderType = data.getIntExtra("taskType", 1);
            // An index of 0 or more clears the reminder record key and asks for that tab through
            // TabPageEvent, with the reminder type and the constant 3. For example, index 2 with
            // taskType 4 posts TabPageEvent(2, 4, 3).
            if (tabPageIndex > -1) {
                Pai.getApplication().setReminderRecordKey("");
                LiveEventBus
                        .get(Constants.SP_TAB_PAGE_EVENT)
                        .post(new TabPageEvent(tabPageIndex, reminderType,3));
            }
            // The page closes for every result code 1, even when no tab index was supplied.
            finish();
        }
    }

    /**
     * 初始化LiveEventBus
     */
    private void initLiveEventBus() {
        // The observer is bound to this activity's lifecycle, so LiveEventBus removes it when the
        // page is destroyed.
        LiveEventBus
                .get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class)
                .observe(this, new Observer<ActivityResultEvent>() {
                    @Override
                    public void onChanged(ActivityResultEvent activityResultEvent) {
                        // Events that ValueUtils treats as empty are dropped before they reach the
                        // result handler.
                        if (ValueUtils.isNotEmpty(activityResultEvent)) {
                            getActivityResultEvent(activityResultEvent);
                        }
                    }
                });
    }

    /**
     * Unwraps the bus event into a result code and an intent, so that bus results and launcher
     * results follow the same path.
     */
    private void getActivityResultEvent(ActivityResultEvent activityResultEvent) {
        Intent data = activityResultEvent.getData();
        myOnActivityResult(activityResultEvent.getResultCode(), data);
    }


    /**
     * 监测回退按钮点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, which prevents the default back handling, and the page is
        // closed through exitAppDialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitAppDialog();
            return true;
        }
        // Keys other than back keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出APP提醒
     */
    private void exitAppDialog() {
        // A rating event is posted only when three conditions all hold: the evaluate flag is true,
        // the period map is not empty, and its size is above zero.
        boolean isWhetherEvaluate = Pai.getApplication().isWhetherEvaluate();
        Map<String, PeriodObject> periodObjectMap = Pai.getApplication().getPeriodObjectMap();
        if (ValueUtils.isNotEmpty(periodObjectMap)) {
            if (periodObjectMap.size() > 0) {
                if (isWhetherEvaluate) {
                    LiveEventBus
                            .get(Constants.SP_APP_RATING_EVENT)
                            .post(new AppRatingEvent(1));
                }
            }
        }

        // The home-progress event is posted on every exit, whether or not a rating event was
        // posted, and then the activity finishes.
        LiveEventBus
                .get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT)
                .post(new UpdateHomeProgressEvent());
        finish();

    }

}
