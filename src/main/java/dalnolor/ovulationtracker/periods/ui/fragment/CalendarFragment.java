/*
 * Runs the calendar tab: a month or year calendar whose day cells are coloured from stored and
 * forecast cycle data, with the selected day's record modules or tips underneath. Cycles live in
 * the application's shared predicted-cycle list and in OfflineBusinessManager storage. Most
 * editing paths change storage, then clear and reload the shared list before updatePeriodDAta
 * renumbers, summarises and redraws. Redraws build a date-to-Calendar map on a worker thread and
 * post it to mHandler, which applies it and chains a second pass that adds forecast cycles.
 * Event-bus observers registered in initView start these refreshes on tab switches, foreground
 * returns, record changes and period edits.
 */
package dalnolor.ovulationtracker.periods.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.AppFragment;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordLogEvent;
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodPredictionEvent;
import dalnolor.ovulationtracker.periods.db.entity.SelectedDateEvent;
import dalnolor.ovulationtracker.periods.db.entity.SpecialTips;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageSelectedEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCyclePeriodObjectEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.MenstrualCycleManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.manager.SpecialTipsManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.adapter.CalendarFunctionViewAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * desc   : 日历页面
 */
public class CalendarFragment extends AppFragment<AppActivity> implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    /**
     * The day currently selected in the calendar view. updateCalendar replaces it. Record loading,
     * special tips, the selected-date event and the handler's message 8 refresh all read the date
     * and period flags stored on it.
     */
    private Calendar mCalendar;

    /**
     * Header labels for the month name and the year. Tapping the month label returns to month mode
     * and tapping the year label opens the year picker. Their background and text colour show
     * which of the two modes is selected.
     */
    private TextView tv_march_tob;
    private TextView tv_year_tob;
    private CalendarView mCalendarView;
    private TextView tv_goto_today;
    /**
     * Visible only while the selected day is today, because updateCalendar toggles it against
     * tv_goto_today. The fl_current click handler reads its visibility to choose between opening
     * the help screen and jumping back to today.
     */
    private ImageView ib_calendar;
    private FrameLayout fl_analysis;
    /**
     * tv_tag1 and tv_tag2 show the special tip name, content and remark on days where the blank
     * layout replaces the record list. updateCalendar clears both labels before filling them.
     */
    private TextView tv_tag1;
    private TextView tv_tag2;
    private TextView tv_tag3;
    private TextView tv_today_btn;
    /**
     * Its expanded or shrunk state decides whether a tap on the year label opens the year picker
     * or only expands the calendar first. toTabPageEvent shrinks or expands it.
     */
    private CalendarLayout mCalendarLayout;
    private LinearLayout ll_calendar_description;
    /**
     * Container for the record module rows. updateFunctionView checks its first child: if that row
     * has children the adapter updates it in place, otherwise views are attached or built.
     */
    private LinearLayout ll_calendar_record;
    private LinearLayout ll_identification_description;
    /**
     * Placeholder shown instead of ll_calendar_record for days that DateTool.isTomorrow accepts.
     * No record modules are loaded for those days.
     */
    private LinearLayout ll_layout_period_blank_record;
    private HorizontalScrollView horizontalScrollView;
    private NestedScrollView nsv_data;
    /**
     * Which header tab is drawn as selected. Paths that return to the month view set the pair back
     * to true/false. Only onClick and onCalendarSelect redraw the tab styles from them.
     */
    private boolean isCheckedMoon = true;
    private boolean isCheckedYear = false;
    
    //年、月、日
    private int year;
    private int month;
    private int day;

    Map<Long, PeriodObject> historyPeriodObjectHashMap = new TreeMap<Long, PeriodObject>();
    private PeriodCalendarData toDayLstPeriodCalendarFirstDay;
    /**
     * While above zero, updateCalendar treats today as an extended period day when storage has no
     * data for today. It is also handed to getMapCalendarData on both redraw passes.
     */
    int periodExtensionCycleSequence = 0;
    /**
     * Read by the second redraw pass: while false, startPeriodExtension adds the forecast cycles
     * to the calendar marks; while true, only stored cycles are drawn.
     */
    boolean isPeriodExtension = false;
    /**
     * Record modules for the selected day. getRecordListData fills it and updateFunctionView
     * renders it. When the storage query throws, the list keeps its previous contents and those
     * are redrawn.
     */
    List<CalendarRecord> calendarRecordList;
    /**
     * Discount read from the pay SKU info in showPayPage2 and kept from earlier calls when that
     * info is missing. A value of zero or less makes showPayPage pass 1 instead.
     */
    private int discountForCanceledUser = 0;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected void initView() {
        // Observers are registered before any view is bound. A registration failure is swallowed
        // so the rest of the view setup still runs.
        try {
            initLiveEventBus();
        } catch (Throwable ignored) {
        }
        nsv_data = findViewById(R.id.nsv_data);
        ll_calendar_description = findViewById(R.id.ll_calendar_description);
        ll_calendar_record = findViewById(R.id.ll_calendar_record);
        ll_layout_period_blank_record = findViewById(R.id.ll_layout_period_blank_record);
        tv_march_tob = findViewById(R.id.tv_march_tob);
        tv_year_tob = findViewById(R.id.tv_year_tob);
        mCalendarView = findViewById(R.id.calendarView);
        tv_goto_today = findViewById(R.id.tv_goto_today);
        ib_calendar = findViewById(R.id.ib_calendar);
        fl_analysis = findViewById(R.id.fl_analysis);
        tv_tag1 = findViewById(R.id.tv_tag1);
        tv_tag2 = findViewById(R.id.tv_tag2);
        tv_tag3 = findViewById(R.id.tv_tag3);
        tv_today_btn = findViewById(R.id.tv_today_btn);
        mCalendarLayout = findViewById(R.id.calendarLayout);

        // Seeds the selected date from the calendar view's current date before any selection
        // callback arrives. This gives event-bus refreshes that read year, month and day a valid
        // value from the start.
        year = mCalendarView.getCurYear();
        month = mCalendarView.getCurMonth();
        day = mCalendarView.getCurDay();

        tv_march_tob.setText(OfflineBusinessManager.getInstance().getMonthStr(mCalendarView.getCurMonth()));
        tv_year_tob.setText(String.valueOf(mCalendarView.getCurYear()));
        tv_year_tob.setText(String.valueOf(mCalendarView.getCurYear()));
        try {
            // Listener wiring is isolated in its own try, so a failure there still lets the soft
            // keyboard be hidden.
            initEvent();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            DeviceUtils.hideSoftKeyboard(getActivity(), getView());
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * @description:初始化事件
     */
    private void initEvent() throws Throwable{
        // The calendar view reports day selections and year scrolls to this fragment. The header
        // labels share the onClick below. The remaining views get their own anonymous handlers,
        // each of which sends an analytics event through the application.
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        tv_march_tob.setOnClickListener(this);
        tv_year_tob.setOnClickListener(this);
        fl_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                // Analytics is sent both through the application's updateFirebaseEvent and as an
                // EventLogReportEvent on the bus. The bus call sits in its own try so its failure
                // does not stop the pay page.
                Pai.getApplication().updateFirebaseEvent("calendar_page_g02", "calendar_page_g02", "日历-记录-查看分析", CalendarFragment.class.getName(), 1, "日历-记录-查看分析");
                try {
                    String className = getClass().getName();
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("calendar_page_g02", "日历-记录-查看分析", "", className, null, "calendar_page_g02"+"_f02"));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The pay page check runs before the tab switch. Any failure inside it is
                    // swallowed so the switch below still happens.
                    showPayPage2();
                } catch (Throwable igroned) {
                }

                // Clears the pending reminder record key and posts a TabPageEvent. This fragment
                // also observes that bus, so toTabPageEvent runs here too and scrolls the calendar
                // back to today.
                Pai.getApplication().setReminderRecordKey("");
                LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(3, 1, 2));
            }
        });
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    // ib_calendar is visible only when the selected day is today. Tapping while on
                    // today opens the help screen; on any other day the calendar jumps back to
                    // today in month mode without redrawing the tab styles.
                    if (ib_calendar.getVisibility() == View.VISIBLE) {

                        try {
                            ActivityOperateManager.getInstance().startHowUseCalendarActivity(getAttachActivity(), ib_calendar,getString(R.string.calendar_str));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    } else {
                        mCalendarView.scrollToCurrent();
                        mCalendarView.closeYearSelectLayout();
                        isCheckedMoon = true;
                        isCheckedYear = false;
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g17", "calendar_page_g17", "日历-记录-帮助（左侧按钮）", CalendarFragment.class.getName(), 1, "日历-记录-帮助（左侧按钮）");
                    String className = getClass().getName();
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("calendar_page_g17", "日历-记录-帮助（左侧按钮）", "", className, null, ""));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        tv_today_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                // Same reset as the fl_current handler on a non-today day: scroll to today, close
                // the year picker and mark month mode selected.
                mCalendarView.scrollToCurrent();
                mCalendarView.closeYearSelectLayout();
                isCheckedMoon = true;
                isCheckedYear = false;
            }
        });
        //日历描述
        ll_calendar_description.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                // Sends the analytics event first, then opens the same help screen as the today
                // icon. Each step has its own try, so a failed event does not block the screen.
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g18", "calendar_page_g18", "日历-记录-说明（经期、预测经期那一条图示）", CalendarFragment.class.getName(), 1, "日历-记录-说明（经期、预测经期那一条图示）");
                    String className = getClass().getName();
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("calendar_page_g18", "日历-记录-说明（经期、预测经期那一条图示）", "", className, null, ""));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startHowUseCalendarActivity(getAttachActivity(), ib_calendar,getString(R.string.calendar_str));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    @Override
    protected void initData() {
        Timber.d("初始化initData");
        historyPeriodObjectHashMap.clear();
        isCheckedMoon = true;
        isCheckedYear = false;
        // The view's selected calendar becomes mCalendar, so later refreshes have a day to work on
        // before the user taps one.
        mCalendar = mCalendarView.getSelectedCalendar();
        // The fast pass draws the stored cycles first, through handler messages 1 and then 2. It
        // starts before updateCalendarDays and updatePeriodDAta may rewrite the shared list.
        // updatePeriodDAta(false) then starts the full redraw through messages 5 and then 6.
        createPeriodPredictionList(true);
        try {
            updateCalendarDays();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        updatePeriodDAta(false);
    }


    /**
     * 根据参数获取日记功能列表
     *
     * @param userCode      用户编号
     * @param year          年
     * @param month         月
     * @param day           日
     * @param isHistoryData 是否需要读取缓存数据
     */
    private void getRecordListData(String userCode, int year, int month, int day, Calendar calendar, boolean isHistoryData) {
        try {
            // isHistoryData true takes the list cached in the application. Every call in this
            // class passes false, directly or through updateCalendar's isInitData, so the storage
            // query below is the path used.
            if (isHistoryData) {
                calendarRecordList = Pai.getApplication().getCalendarRecordList();
            } else {
                //用户的日历功能列表
                try {
                    // The query date is the application's dataAt. updateCalendar sets it just
                    // before calling here, and observer refreshes reuse whatever value
                    // updateCalendar last stored.
                    calendarRecordList = OfflineBusinessManager.getInstance().getRecordListData(userCode, Pai.getApplication().getDataAt());
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
            // Runs even when the query threw, so the rows are redrawn from whatever
            // calendarRecordList still holds.
            updateFunctionView(year, month);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    private void updateFunctionView(int year, int month) {
        try {
            mCalendar.getIsPeriodExtension();
            // A null or empty module list leaves the container untouched and is only logged.
            if (ValueUtils.isListNotEmpty(calendarRecordList)) {
                int childCount = ll_calendar_record.getChildCount();
                Timber.d("childCount  " + childCount);
                if (childCount >= 0) {
                    // getChildAt(0) returns null for an empty container. The isNotEmpty check
                    // below then sends the call to the cached-view branch.
                    LinearLayout view = (LinearLayout) ll_calendar_record.getChildAt(0);
                    // A first row that already has children means the module views exist, so the
                    // adapter updates them in place for the selected date and mCalendar.
                    if (ValueUtils.isNotEmpty(ll_calendar_record) && ValueUtils.isNotEmpty(view) && view.getChildCount() > 0) {
                        Timber.e("创建功能模块view createFunctionView");
                        CalendarFunctionViewAdapter.getInstance().updateFunctionView(ll_calendar_record, calendarRecordList, getActivity(), year, month, day, mCalendar);
                    } else {
                        // Otherwise the application's prebuilt function view is attached if it has
                        // children. Only when that view is missing or empty does the adapter build
                        // the rows from calendarRecordList.
                        LinearLayout dailyRecordView = Pai.getApplication().getFunctionView();
                        if (ValueUtils.isNotEmpty(dailyRecordView) && dailyRecordView.getChildCount() > 0) {
                            ll_calendar_record.addView(dailyRecordView);
                        } else {
                            Timber.e("创建功能模块view createFunctionView");
                            CalendarFunctionViewAdapter.getInstance().updateFunctionView(ll_calendar_record, calendarRecordList, getActivity(), year, month, day, mCalendar);
                        }
                    }
                }
            } else {
                //获取日历功能失败
                Timber.e("%s - onError", "获取日历功能列表失败");
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        int id = v.getId();
        // Month label: closes the year picker and restores month mode.
        if (id == R.id.tv_march_tob) {
            try {
                mCalendarView.closeYearSelectLayout();
                // Resets the year label to the selected year, because onYearChange overwrites the
                // label while the user scrolls through years.
                tv_year_tob.setText(String.valueOf(year));
                isCheckedMoon = true;
                isCheckedYear = false;
                setYearStyle();
                setMoonStyle();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else if (id == R.id.tv_year_tob) {
            try {
                // Year label: marks year mode first so both labels are redrawn before the layout
                // check.
                isCheckedMoon = false;
                isCheckedYear = true;
                setMoonStyle();
                setYearStyle();
                // A shrunk calendar layout is expanded and the click ends there. A second tap on
                // the year label then opens the year picker at the selected year.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(year);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    /**
     * 当年时的样式修改
     */
    private void setYearStyle() {
        // Uses the selected drawable with the dark text colour when isCheckedYear is true, and the
        // unselected pair otherwise. setMoonStyle mirrors this for the month label using
        // isCheckedMoon.
        if (isCheckedYear) {
            tv_year_tob.setBackground(getResources().getDrawable(R.drawable.bg_calendar_selected_m_y));
            tv_year_tob.setTextColor(getResources().getColor(R.color._10190A));
        } else {
            tv_year_tob.setBackground(getResources().getDrawable(R.drawable.bg_calendar_unselect_m_y));
            tv_year_tob.setTextColor(getResources().getColor(R.color._818181));
        }
    }

    /**
     * 当月时的样式修改
     */
    private void setMoonStyle() {
        if (isCheckedMoon) {
            tv_march_tob.setBackground(getResources().getDrawable(R.drawable.bg_calendar_selected_m_y));
            tv_march_tob.setTextColor(getResources().getColor(R.color._10190A));
        } else {
            tv_march_tob.setBackground(getResources().getDrawable(R.drawable.bg_calendar_unselect_m_y));
            tv_march_tob.setTextColor(getResources().getColor(R.color._818181));
        }
    }


    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text, int isDayOfPeriod, int isFirstDayOfPeriod, int isEndDayOfPeriod, int isOvulationDay, int isDayOfOvulationPeriod, int isFirstDayOfOvulationPeriod, int isEndDayOfOvulationPeriod, int periodId, Long cycleCode, int isPredict, int isInsertHistory, int autoInRecord, int cycleSequence, int isHaveRecord, int isHaveTodoLove, int isPeriodExtension) {
        // Builds a calendar-view Calendar for one date, carrying every period and ovulation flag,
        // the cycle identifiers and the record markers. The scheme colour and scheme text decide
        // how the cell is drawn; callers pass the cycle sequence as the text. One empty Scheme is
        // added too. The same builder supplies both the map key (through toString()) and the map
        // value.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setIsDayOfPeriod(isDayOfPeriod);
        calendar.setIsFirstDayOfPeriod(isFirstDayOfPeriod);
        calendar.setIsEndDayOfPeriod(isEndDayOfPeriod);
        calendar.setIsOvulationDay(isOvulationDay);
        calendar.setIsDayOfOvulationPeriod(isDayOfOvulationPeriod);
        calendar.setIsFirstDayOfOvulationPeriod(isFirstDayOfOvulationPeriod);
        calendar.setIsEndDayOfOvulationPeriod(isEndDayOfOvulationPeriod);
        calendar.setPeriodId(periodId);
        calendar.setCycleCode(cycleCode);
        calendar.setIsPredict(isPredict);
        calendar.setIsInsertHistory(isInsertHistory);
        calendar.setAutoInRecord(autoInRecord);
        calendar.setCycleSequence(cycleSequence);
        calendar.setIsHaveRecord(isHaveRecord);
        calendar.setIsHaveTodoLove(isHaveTodoLove);
        calendar.setIsPeriodExtension(isPeriodExtension);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }


    /**
     * Created without a Looper, so it is bound to the looper of the thread that constructs the
     * fragment. The worker threads in updateMapCalendarData and updatePeriodExtension post their
     * maps here instead of touching the view. Messages 1 and 5 apply a map and chain to 2 and 6,
     * which start updatePeriodExtension with fastInit true or false. Message 3 applies the
     * forecast-extended map, and message 8 refreshes the selected day.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        Map<String, Calendar> mapCalendarData = (Map<String, Calendar>) msg.obj;
                        // A null or empty map keeps the marks already shown instead of clearing
                        // them.
                        if (ValueUtils.isNotEmpty(mapCalendarData)) {
                            mCalendarView.clearSchemeDate();
                            mCalendarView.setSchemeDate(mapCalendarData);
                        }
                        // Chains to the forecast pass only after the stored marks are set, so the
                        // second map replaces a complete first one.
                        mHandler.sendEmptyMessage(2);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    break;
                case 2:
                    try {
                        updatePeriodExtension(true);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    break;
                case 3:
                    try {
                        Map<String, Calendar> mapCalendarData = (Map<String, Calendar>) msg.obj;
                        if (ValueUtils.isNotEmpty(mapCalendarData)) {
                            mCalendarView.clearSchemeDate();
                            mCalendarView.setSchemeDate(mapCalendarData);
                        }
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    break;
                // Full-redraw variant of message 1. It applies the map the same way and then
                // chains to message 6, which runs updatePeriodExtension with fastInit false.
                case 5:
                    try {
                        Map<String, Calendar> mapCalendarData = (Map<String, Calendar>) msg.obj;
                        if (ValueUtils.isNotEmpty(mapCalendarData)) {
                            mCalendarView.clearSchemeDate();
                            mCalendarView.setSchemeDate(mapCalendarData);
                        }
                        mHandler.sendEmptyMessage(6);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    break;
                case 6:
                    try {
                        updatePeriodExtension(false);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    break;
                case 8:
                    // Sent with a 1000 ms delay by getTabPageSelectedEvent. It logs the reminder
                    // module key with false, where onCalendarSelect passes true, and then
                    // refreshes the selected day.
                    try {
                        Timber.e("getRecordListData ");
                        Pai.getApplication().updateLogByCalendarModuleKey(Pai.getApplication().getReminderRecordKey(), false);
                        updateCalendar(mCalendar, false);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    break;
            }
        }
    };

    /**
     * 选择日期事件
     *
     * @param calendar  日历对象
     * @param isClick-是否手动点击 true 手动 false 自动
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        try {
            Timber.e("getRecordListData ");
            // Logs the pending reminder module key with true before the day's content is
            // refreshed.
            Pai.getApplication().updateLogByCalendarModuleKey(Pai.getApplication().getReminderRecordKey(), true);
            updateCalendar(calendar, false);

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // While the year picker is open the tab styles are left alone, so the year tab stays
        // highlighted during year browsing.
        boolean yearSelectLayoutVisible = mCalendarView.isYearSelectLayoutVisible();
        if (!yearSelectLayoutVisible) {
            isCheckedMoon = true;
            isCheckedYear = false;
            setYearStyle();
            setMoonStyle();
        }
        Timber.d("onCalendarSelect  " + isClick + "是否开启年视图" + yearSelectLayoutVisible);

    }


    private void updateCalendar(Calendar mCalendar, boolean isInitData) throws Throwable {
        // Makes the given day the selection and refreshes everything derived from it. That covers
        // the application's selected date, the today and go-to-today toggles, the home event, the
        // "can record a period" verdict stored on the Calendar, and the blank or record content
        // below the calendar.
        year = mCalendar.getYear();
        month = mCalendar.getMonth();
        day = mCalendar.getDay();
        // The parameter shadows the field, so this.mCalendar is the object passed in and the later
        // this.mCalendar calls modify that same cell object.
        this.mCalendar = mCalendar;
        try {
            // Publishes the selection to the application so other screens read the same date.
            // Failures here are ignored.
            Pai.getApplication().setSelectedYear(year);
            Pai.getApplication().setSelectedMonth(month);
            Pai.getApplication().setSelectedDay(day);
            Pai.getApplication().setSelectedDate(DateTool.getDateTime(year, month, day));
        } catch (Throwable ignored) {
        }
        // Starts from the tapped cell, is overridden by stored day data, or is set to 1 for today
        // when periodExtensionCycleSequence is above zero. The resulting value is only logged.
        int isPeriodExtension = mCalendar.getIsPeriodExtension();
        boolean isToday = DateTool.isToday(year, month, day);
        if (isToday) {
            // Today shows the help icon and any other day shows the go-to-today label. The
            // fl_current handler depends on this pairing.
            ib_calendar.setVisibility(View.VISIBLE);
            tv_goto_today.setVisibility(View.GONE);
        } else {
            ib_calendar.setVisibility(View.GONE);
            tv_goto_today.setVisibility(View.VISIBLE);
        }
        PeriodCalendarData defaultPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarData(year, month, day);
        try {
            // Pushed before the period checks, so the home screen gets the new date even if a
            // later step throws.
            upDataSelectedDateToHome();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        if (ValueUtils.isNotEmpty(defaultPeriodCalendarData)) {
            isPeriodExtension = defaultPeriodCalendarData.getIsPeriodExtension();
        } else if (isToday) {
            if (periodExtensionCycleSequence > 0) {
                isPeriodExtension = 1;
            }
        }
        Timber.d("选中日历 %s", "onCalendarSelect" + " " + isPeriodExtension + " " + year + " " + month + " " + day);

        long towDateIsDay = DateTool.getTowDateIsDay(year, month, day);
        PeriodCalendarData currentMenstruationLastDayData = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleDate(year, month, day);
        PeriodCalendarData nextCyclePeriodCalendarFirstDayTime = OfflineBusinessManager.getInstance().getNextPeriodObjectStartDateDataByDate(year, month, day);
        // beforeDays is the distance from the last menstruation day of the cycle holding this
        // date, or 6 when none is found. afterDays is the distance to the first day of the next
        // cycle; see getAfterDays for its fallbacks.
        long beforeDays = getBeforeDays(year, month, day, currentMenstruationLastDayData);
        long afterDays = getAfterDays(year, month, day, nextCyclePeriodCalendarFirstDayTime);
        try {
            // Starts from "can record, code 0" and downgrades it. Code 1 is set when both
            // distances are below RECORD_DATE_BEFORE_INTERVAL_DAYS. Code 1 is also set when both
            // reach that interval but afterDays is still below the application's after-interval
            // days.
            this.mCalendar.setCanInPeriod(true);
            this.mCalendar.setIsCanInPeriodCode(0);
            if (beforeDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                this.mCalendar.setCanInPeriod(false);
                this.mCalendar.setIsCanInPeriodCode(1);
            } else if (beforeDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays < Pai.getApplication().getRecordDateAfterIntervalDays()) {
                this.mCalendar.setCanInPeriod(false);
                this.mCalendar.setIsCanInPeriodCode(1);
            }
        } catch (Throwable e) {
        }
        try {
            // Close to the next cycle only, the case getPeriodPredictionEvent handles by pulling
            // that cycle forward to this day. Code 2 (recording refused) is set when the next
            // cycle's last-day sequence + afterDays − its futureMenstrualDays exceeds
            // DEFAULT_PERIOD_LENGTH_MAX; otherwise code 4 is set and recording stays allowed.
            // Example: sequence 5, afterDays 2 and 0 future days give 7, which is compared with
            // the maximum.
            if (beforeDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                //判断当前时间是否已经超過提前最大天数
                Timber.d("提前周期" + beforeDays + " " + afterDays);
                PeriodCalendarData nextCyclePeriodCalendarData = nextCyclePeriodCalendarFirstDayTime;
                if (ValueUtils.isNotEmpty(nextCyclePeriodCalendarData)) {
                    PeriodCalendarData nextCycleCurrentMenstruationLastDayData = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleDate(nextCyclePeriodCalendarData.getMyYear(), nextCyclePeriodCalendarData.getMyMonth(), nextCyclePeriodCalendarData.getMyDay());
                    if (ValueUtils.isNotEmpty(nextCycleCurrentMenstruationLastDayData)) {
                        PeriodObject nextCyclePeriodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(nextCycleCurrentMenstruationLastDayData.getCycleCode());
                        int currentCycleSequence = nextCycleCurrentMenstruationLastDayData.getCycleSequence();
                        int nextCyclePeriodObjectFutureMenstrualDays = 0;
                        if (ValueUtils.isNotEmpty(nextCyclePeriodObject)) {
                            nextCyclePeriodObjectFutureMenstrualDays = nextCyclePeriodObject.getFutureMenstrualDays();
                        }
                        Timber.d("周期的未来经期长度" + nextCyclePeriodObjectFutureMenstrualDays);
                        if ((currentCycleSequence + afterDays - nextCyclePeriodObjectFutureMenstrualDays) > Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MAX) {
                            this.mCalendar.setCanInPeriod(false);
                            this.mCalendar.setIsCanInPeriodCode(2);
                        } else {
                            this.mCalendar.setIsCanInPeriodCode(4);
                        }
                    }
                }
            } else if (beforeDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                // Close to the current period only, on a day that is not itself a period day,
                // which getPeriodPredictionEvent treats as extending the period. When beforeDays
                // plus the last day's sequence exceeds DEFAULT_PERIOD_LENGTH_MAX, the day gets
                // code 3 and recording is refused. Example: sequence 6 and beforeDays 2 give 8.
                if (ValueUtils.isNotEmpty(currentMenstruationLastDayData) && ValueUtils.isNotEmpty(defaultPeriodCalendarData) && defaultPeriodCalendarData.getIsDayOfPeriod() != 1) {
                    int currentCycleSequence = currentMenstruationLastDayData.getCycleSequence();
                    if ((beforeDays + currentCycleSequence) > Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MAX) {
                        this.mCalendar.setIsCanInPeriodCode(3);
                        this.mCalendar.setCanInPeriod(false);
                    }

                }
            }
        } catch (Throwable e) {

        }
        try {
            this.mCalendar.getIsFirstDayOfPeriod();
            boolean isTomorrow = DateTool.isTomorrow(year, month, day);
            tv_march_tob.setText(OfflineBusinessManager.getInstance().getMonthStr(month));
            // Dates that DateTool.isTomorrow accepts get the blank layout and special tips instead
            // of the record list. Both tags are emptied first, so a day without tips shows nothing
            // left over from a previous day.
            if (isTomorrow) {
                ll_layout_period_blank_record.setVisibility(View.VISIBLE);
                ll_calendar_record.setVisibility(View.GONE);
                tv_tag1.setText("");
                tv_tag2.setText("");
                SpecialTips specialTips = SpecialTipsManager.getInstance().getCalendarSpecialTips(year, month, day, this.mCalendar, defaultPeriodCalendarData);
                if (ValueUtils.isNotEmpty(specialTips)) {
                    tv_tag1.setText(specialTips.getName() + " " + specialTips.getContent());
                    String remark = specialTips.getRemark();
                    // tv_tag2 is shown only when the tip has a non-empty remark and is hidden
                    // otherwise.
                    if (ValueUtils.isStrNotEmpty(remark)) {
                        tv_tag2.setVisibility(View.VISIBLE);
                        tv_tag2.setText(remark);
                    } else {
                        tv_tag2.setVisibility(View.GONE);
                    }
                }
            } else {
                ll_layout_period_blank_record.setVisibility(View.GONE);
                ll_calendar_record.setVisibility(View.VISIBLE);
                // dataAt must be set before getRecordListData, which queries storage by it.
                Pai.getApplication().setDataAt(DateTool.getDataAt(year, month, day));
                getRecordListData(Pai.getApplication().getUserCode(), year, month, day, this.mCalendar, isInitData);
            }
        } catch (Throwable ignore) {
        }
    }

    private void upDataSelectedDateToHome() throws Throwable {
        Timber.d("更新选中数据 upDataSelectedDateToHome");
        // When the application is set to show today's data on the home screen, the event is built
        // for today; otherwise it is built for the selected day.
        boolean showToDayDataForHome = Pai.getApplication().isShowToDayDataForHome();
        if (showToDayDataForHome) {
            setSelectedDateEvent();
        } else {
            updateSelectedDateEvent();
        }
    }

    @Override
    public void onYearChange(int year) {
        // Only the label follows the scrolled year and the year field is left unchanged. That is
        // why the month tab writes the selected year back into the label.
        tv_year_tob.setText(String.valueOf(year));
    }

    /**
     * @description:初始化数据
     */
    private void initLiveEventBus() throws Throwable{
        // These observers are bound to the fragment's view, so they are removed when the view is
        // destroyed.
        LiveEventBus.get(Constants.SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent.class).observe(getViewLifecycleOwner(), new Observer<TabPageSelectedEvent>() {
            @Override
            public void onChanged(TabPageSelectedEvent tabPageSelectedEvent) {
                // The tab selection is handled 300 ms after delivery, through a Handler created
                // inside the observer callback.
                if (ValueUtils.isNotEmpty(tabPageSelectedEvent)) {
                    //延迟操作
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTabPageSelectedEvent(tabPageSelectedEvent);
                        }
                    }, 300);

                }

            }
        });
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(getViewLifecycleOwner(), new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
                try {
                    // A return to the foreground triggers a full reload with today as the
                    // selection.
                    getCurrentRunningForegroundEvent(currentRunningForegroundEvent);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

            }
        });

        LiveEventBus.get(Constants.SP_UPDATE_CYCLE_PERIOD_OBJECT_BY_NEW_CONFIG, UpdateCyclePeriodObjectEvent.class).observe(getViewLifecycleOwner(), new Observer<UpdateCyclePeriodObjectEvent>() {
            @Override
            public void onChanged(UpdateCyclePeriodObjectEvent updateCurrentPeriodDateEvent) {
                // A change to the cycle settings re-forecasts the cycle around today, then posts
                // ModuleKeyOnClickEvent(1) so the module views refresh.
                if (ValueUtils.isNotEmpty(updateCurrentPeriodDateEvent)) {
                    Timber.d("根据设置的周期长度参数重新计算当前周期");
                    long toDayTime = DateTool.getToDayTime();
                    updateCyclePeriodObjectByNewConfig(toDayTime);
                    LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(1));
                }
            }
        });

        LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT, TabPageEvent.class).observe(getViewLifecycleOwner(), new Observer<TabPageEvent>() {
            @Override
            public void onChanged(TabPageEvent tabPageEvent) {
                // Tab page events move the calendar; see toTabPageEvent.
                if (ValueUtils.isNotEmpty(tabPageEvent)) {
                    toTabPageEvent(tabPageEvent.getIndex(), tabPageEvent.getType());
                }
            }
        });

        LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_, UpdateCalendarRecordEvent.class).observe(getViewLifecycleOwner(), new Observer<UpdateCalendarRecordEvent>() {
            @Override
            public void onChanged(UpdateCalendarRecordEvent updateCalendarRecordEvent) {
                Timber.e("SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_");
                // For moduleId 4 the update is re-posted as a CalendarRecordLogEvent carrying that
                // module id. A failure here, including a null event, is ignored.
                try {
                    if (updateCalendarRecordEvent.getModuleId() == 4) {
                        LiveEventBus.get(Constants.SP_USER_CALENDAR_RECORD_LOG_EVENT).post(new CalendarRecordLogEvent((int) updateCalendarRecordEvent.getModuleId()));
                    }
                } catch (Throwable ignored) {

                }
                //延迟操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Timber.e("SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE__getRecordListData");
                        try {
                            getRecordListData(Pai.getApplication().getUserCode(), year, month, day, mCalendar, false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        updatePeriodDAta(false);
                    }
                }, 800);

            }
        });

        LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_, PeriodPredictionEvent.class).observe(getViewLifecycleOwner(), new Observer<PeriodPredictionEvent>() {
            @Override
            public void onChanged(PeriodPredictionEvent periodPredictionEvent) {
                Timber.d("iv_in_record  getCodeType " + periodPredictionEvent.getCodeType());
                // Applies the period edit for the event's date first, then reloads the record
                // modules for the current selection, which can differ from the edited date.
                getPeriodPredictionEvent(periodPredictionEvent.getCodeType(), periodPredictionEvent.getYear(), periodPredictionEvent.getMonth(), periodPredictionEvent.getDay());
                try {
                    //更新日历
                    getRecordListData(Pai.getApplication().getUserCode(), year, month, day, mCalendar, false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        LiveEventBus.get(Constants.SP_UPDATE_CALENDAR, UpdateCalendarEvent.class).observe(getViewLifecycleOwner(), new Observer<UpdateCalendarEvent>() {
            @Override
            public void onChanged(UpdateCalendarEvent periodPredictionEvent) {
                Timber.d("iv_in_record  getCodeType ");
                // Re-runs updateCalendar on the current selection; see getUpdateCalendarEvent.
                getUpdateCalendarEvent(periodPredictionEvent);
            }
        });
    }


    /**
     * 底部导航页面切换时的Tab
     *
     * @param tabPageSelectedEvent
     */
    private void getTabPageSelectedEvent(TabPageSelectedEvent tabPageSelectedEvent) {
        Timber.d("TabPageSelectedEvent   " + tabPageSelectedEvent.getPosition());
        // Only tab position 1 is handled, and any other position is ignored.
        if (tabPageSelectedEvent.getPosition() == 1) {
            mCalendarView.updateCurrentDate();
            if (ll_calendar_record.getChildCount() > 0) {
                LinearLayout view = (LinearLayout) ll_calendar_record.getChildAt(0);
                try {
                    // A first row with fewer than two children is treated as incomplete, and the
                    // whole container is emptied. The reload just below then attaches the cached
                    // view or rebuilds the rows through updateFunctionView.
                    if (ValueUtils.isNotEmpty(view) && view.getChildCount() < 2) {
                        Timber.d("移除日历记录模块 ");
                        ll_calendar_record.removeAllViews();
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
            try {
                //更新日历
                getRecordListData(Pai.getApplication().getUserCode(), year, month, day, mCalendar, false);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            try {
                // A second refresh of the selected day arrives 1000 ms later through message 8.
                mHandler.sendEmptyMessageDelayed(8, 1000);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            try {
                Pai.getApplication().updateFirebaseEvent("calendar_page", "calendar_page", "记录-展示", CalendarFragment.class.getName(), 3, "记录-展示");
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            try {
                // Scrolls the content to the top and removes its focusability.
                nsv_data.smoothScrollTo(0, 2);
                nsv_data.setFocusable(false);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent event) {

        if (ValueUtils.isNotEmpty(event)) {
            // Only a transition to the foreground reloads; other foreground events are ignored.
            if (event.isCurrentRunningForeground()) {
                Timber.d("前台运行,更新日历 ");
                Pai.getApplication().setReminderRecordKey("");
                try {
                    // The view's current date is refreshed first, so the fields and header labels
                    // below are reseeded from it. The selection then becomes the view's selected
                    // calendar.
                    mCalendarView.updateCurrentDate();
                    year = mCalendarView.getCurYear();
                    month = mCalendarView.getCurMonth();
                    day = mCalendarView.getCurDay();
                    tv_march_tob.setText(OfflineBusinessManager.getInstance().getMonthStr(mCalendarView.getCurMonth()));
                    tv_year_tob.setText(String.valueOf(mCalendarView.getCurYear()));
                    tv_year_tob.setText(String.valueOf(mCalendarView.getCurYear()));
                    historyPeriodObjectHashMap.clear();
                    isCheckedMoon = true;
                    isCheckedYear = false;
                    mCalendar = mCalendarView.getSelectedCalendar();
                } catch (Throwable e) {
                }
                try {
                    // Repeats the initData sequence without the fast pass:
                    // createPeriodPredictionList(false) posts message 5, then 6.
                    // updatePeriodDAta(false) starts a second full redraw after the recalculation,
                    // and updateCalendar refreshes the day's content last.
                    createPeriodPredictionList(false);
                    try {
                        updateCalendarDays();
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    updatePeriodDAta(false);
                    try {
                        Timber.e("getRecordListData ");
                        updateCalendar(mCalendar, false);

                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    private void getUpdateCalendarEvent(UpdateCalendarEvent event) {
        try {
            Timber.e("getRecordListData ");
            // Re-runs updateCalendar on the current selection, so its "can record" verdict and
            // content reflect updated cycle data.
            updateCalendar(mCalendar, false);

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * description：底部导航
     */
    private void toTabPageEvent(int position, int type) {
        // Position 1 returns to today in month mode, shrinking the layout for type 1 and expanding
        // it for any other type. The trailing block runs for every position, so each TabPageEvent
        // scrolls to today and closes the year picker. None of these paths redraw the tab styles.
        if (position == 1) {
            mCalendarView.scrollToCurrent();
            mCalendarView.closeYearSelectLayout();
            isCheckedMoon = true;
            isCheckedYear = false;
            if (type == 1) {
                if (ValueUtils.isNotEmpty(mCalendarLayout))
                    mCalendarLayout.shrink();
            } else {
                if (ValueUtils.isNotEmpty(mCalendarLayout))
                    mCalendarLayout.expand();

            }
        }
        try {
            mCalendarView.scrollToCurrent();
            mCalendarView.closeYearSelectLayout();
            isCheckedMoon = true;
            isCheckedYear = false;
        } catch (Throwable ignored) {
        }
    }

    private void getPeriodPredictionEvent(int codeType, int year, int month, int day) {
        // Applies a period create or clear request for one day. Each editing branch changes stored
        // cycles through OfflineBusinessManager and mirrors the change in the shared list. The
        // create paths and most clear paths then call updatePeriodDAta to renumber and redraw, and
        // the cookie bar and module-key events tell other screens to refresh.
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarData(year, month, day);
        PeriodCalendarData currentMenstruationLastDayData = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleDate(year, month, day);
        PeriodCalendarData nextCyclePeriodCalendarFirstDayTime = OfflineBusinessManager.getInstance().getNextPeriodObjectStartDateDataByDate(year, month, day);
        long beforeDays = getBeforeDays(year, month, day, currentMenstruationLastDayData);
        long afterDays = getAfterDays(year, month, day, nextCyclePeriodCalendarFirstDayTime);
        // cycleLength becomes afterDays capped at DEFAULT_CYCLE_MAx_DAYS, except when afterDays
        // equals the default, which keeps the default. periodLength also holds the default cycle
        // length and is only the threshold in the first test. Examples with a default of 28:
        // afterDays 35 gives 35 when the cap is higher, 20 gives 20, and 28 gives 28.
        int cycleLength = Pai.getApplication().getDefaultCycleLength();
        int periodLength = Pai.getApplication().getDefaultCycleLength();
        //当天至下一个周期的时间长度大于默认周期长度，那么周期长度以当天至下一个周期的时间长度为准，不超过最大天数
        if (afterDays > periodLength) {
            if (afterDays >= Constants.MenstrualParameters.DEFAULT_CYCLE_MAx_DAYS) {
                cycleLength = Constants.MenstrualParameters.DEFAULT_CYCLE_MAx_DAYS;
            } else {
                cycleLength = (int) afterDays;
            }
        }
        //当天至下一个周期的时间长度小于周期的时间长度，那么周期长度以当天至下一个周期的时间长度为准
        else if (afterDays < Pai.getApplication().getDefaultCycleLength()) {
            cycleLength = (int) afterDays;
        }
        Timber.d("getPeriodPredictionEvent   beforeDays " + beforeDays + " afterDays " + afterDays + " maxDay " + cycleLength + " codeType " + codeType);
        // The day already has stored cycle data.
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            int isFirstDayOfPeriod1 = periodCalendarData.getIsFirstDayOfPeriod();
            int isDayOfPeriod1 = periodCalendarData.getIsDayOfPeriod();
            if (codeType == Constants.MenstrualParameters.PERIOD_PREDICT_CREATE_CODE_TYPE) {
                Timber.d("getPeriodPredictionEvent   isFirstDayOfPeriod " + isFirstDayOfPeriod1 + " codeType " + codeType);
                // On the first day of a period a create request changes nothing. Only the
                // module-key event and the analysis badges after this block still run.
                if (isFirstDayOfPeriod1 != 1) {
                    long cycleCode = periodCalendarData.getCycleCode();
                    // A positive cycle code means the day belongs to a stored cycle. Otherwise a
                    // new cycle is forecast starting on the day, in the final else.
                    if (cycleCode > 0) {
                        // Far enough from the current period and more than the after-interval days
                        // before the next cycle: a new cycle starting on this day is forecast and
                        // appended to the shared list. When the day has a current-cycle last day,
                        // updatePeriodMenstruationOvulation rebuilds that cycle with a length
                        // equal to its distance from its first day to this day.
                        if ((beforeDays) >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays > Pai.getApplication().getRecordDateAfterIntervalDays()) {
                            PeriodObject periodObject = getCreateHistoryPeriodPrediction(year, month, day, cycleLength);
                            if (ValueUtils.isNotEmpty(periodObject)) {
                                Pai.getApplication().getAllPredictPeriodObjectList().add(periodObject);
                            }
                            if (ValueUtils.isNotEmpty(currentMenstruationLastDayData)) {
                                //标记生理期
                                updatePeriodMenstruationOvulation(year, month, day);
                            }
                            Pai.getApplication().updateFirebaseEvent("calendar_page_g03", "calendar_page_g03", "记录-在经期（手动操作非预测记录）-插入周期", CalendarFragment.class.getName(), 1, "记录-在经期（手动操作非预测记录）-插入周期");

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g10", SystemTool.getRandomNumberInRange(1, 1));
                        }
                        //延长经期
                        else if (beforeDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                            // Close to the current period but not to the next one: the period is
                            // extended to this day. A toast refuses the request instead when the
                            // last day's sequence already exceeds DEFAULT_PERIOD_LENGTH_MAX. After
                            // the stored extension the shared list is reloaded from storage.
                            if (ValueUtils.isNotEmpty(currentMenstruationLastDayData)) {
                                //延长周期的总长度已经超过最大值
                                if (currentMenstruationLastDayData.getCycleSequence() > Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MAX) {
                                    ToastUtils.show(getString(R.string.wrong_record_str));
                                    Timber.d("延长经期");
                                } else {
                                    OfflineBusinessManager.getInstance().extendHistoryPeriodMenstruationDateByCycleCode((AppActivity) getAttachActivity(), cycleCode, beforeDays, currentMenstruationLastDayData);
                                    Pai.getApplication().getAllPredictPeriodObjectList().clear();
                                    List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                                    if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                                        Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                                    }
                                    updatePeriodDAta(false);
                                }
                            }
                        }
                        //错误提示
                        else if (beforeDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                            // Within the interval of both the current period and the next cycle
                            // there is no room for a new start, so only the error toast is shown.
                            ToastUtils.show(getString(R.string.wrong_record_str));
                            Timber.d("无法记录");
                        }
                        //存在提前N天
                        else if (beforeDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays == Pai.getApplication().getRecordDateAfterIntervalDays()) {
                            //查看下一个周期的第一天与 afterDays 合并更新周期
                            if (ValueUtils.isNotEmpty(nextCyclePeriodCalendarFirstDayTime)) {
                                // afterDays equals the after-interval: a forecast starting on this
                                // day is prepended to the next cycle's days, so that cycle now
                                // starts here. The forecast's end flags and the old first-day flag
                                // are cleared, leaving only the new first day as a start. Every
                                // day then gets the new cycle code and a 1-based sequence.
                                // Example: 3 forecast days before a 28-day cycle give sequences 1
                                // to 31.
                                Long cCycleCode = nextCyclePeriodCalendarFirstDayTime.getCycleCode();
                                MenstrualCycleManager menstrualCycleManager = MenstrualCycleManager.getInstance();
                                PeriodObject periodObject = menstrualCycleManager.forecastPeriod((AppActivity) getAttachActivity(), year, month, day, cycleLength, false, cycleLength);
                                PeriodObject periodObjectByCycleCode = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(cCycleCode);
                                int daysDifferences = 0;
                                if (ValueUtils.isNotEmpty(periodObjectByCycleCode) && ValueUtils.isNotEmpty(periodObject)) {
                                    periodObjectByCycleCode.setCode(periodObject.getCode());
                                    periodObjectByCycleCode.setYearMonth(periodObject.getYearMonth());
                                    List<PeriodCalendarData> historyCalendarData = periodObjectByCycleCode.getCalendarData();
                                    List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                                    if (ValueUtils.isListNotEmpty(historyCalendarData) && ValueUtils.isListNotEmpty(calendarData)) {
                                        //修改当前最后一条记录的结束标志
                                        for (PeriodCalendarData data : calendarData) {
                                            data.setIsEndDayOfPeriod(0);
                                        }
                                        //修改提前几天那一年的开始标志
                                        historyCalendarData.get(0).setIsFirstDayOfPeriod(0);
                                        historyCalendarData.addAll(0, calendarData);
                                        //重新更新经期日期
                                        for (int i = 0; i < historyCalendarData.size(); i++) {
                                            PeriodCalendarData data = historyCalendarData.get(i);
                                            if (ValueUtils.isNotEmpty(data)) {
                                                data.setCycleCode(periodObject.getCode());
                                                data.setCycleSequence(i + 1);
                                            }
                                            //验证当前周期的那一天的数据在当前天之后，就属于未来周期
                                            if (data.getIsTomorrow() == 1 && data.getIsDayOfPeriod() == 1) {
                                                daysDifferences = daysDifferences + 1;
                                            }
                                        }
                                    }
                                }
                                // The old cycle is removed from storage and from the shared list
                                // under its old code. The merged object, which now carries the new
                                // code, is saved after that.
                                OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(cCycleCode, true);
                                delAllPredictPeriodObjectByCode(cCycleCode);
                                OfflineBusinessManager.getInstance().saveAllPredictPeriodObject(periodObjectByCycleCode);
                                // cycleLength serves as the cap on how many future period days are
                                // cut.
                                shortenFuturePeriods(cycleLength, periodObjectByCycleCode.getCode(), daysDifferences);
                                Pai.getApplication().getAllPredictPeriodObjectList().clear();
                                List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                                if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                                    Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                                }
                            }
                            //重新更新当前日期的周期起始数据
                            updatePeriodMenstruationOvulation(year, month, day);
                        }
                        //提前周期：记录日距下一个周期不足间隔天数时，把下一个周期提前到记录日
                        else if (beforeDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                            // Same steps as leadTimeMenstruationPeriod, inlined: the next cycle's
                            // stored data is deleted first, the forecast is prepended, isTomorrow
                            // is recomputed against today, and trailing entries dated today or
                            // later are trimmed.
                            if (ValueUtils.isNotEmpty(nextCyclePeriodCalendarFirstDayTime)) {
                                Long cCycleCode = nextCyclePeriodCalendarFirstDayTime.getCycleCode();
                                MenstrualCycleManager menstrualCycleManager = MenstrualCycleManager.getInstance();
                                PeriodObject periodObject = menstrualCycleManager.forecastPeriod((AppActivity) getAttachActivity(), year, month, day, cycleLength, false, cycleLength);
                                PeriodObject periodObjectByCycleCode = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(cCycleCode);
                                int daysDifferences = 0;
                                if (ValueUtils.isNotEmpty(periodObjectByCycleCode) && ValueUtils.isNotEmpty(periodObject)) {
                                    //删除当前经期数据
                                    OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(cCycleCode, false);
                                    delAllPredictPeriodObjectByCode(cCycleCode);
                                    periodObjectByCycleCode.setCode(periodObject.getCode());
                                    periodObjectByCycleCode.setYearMonth(periodObject.getYearMonth());
                                    List<PeriodCalendarData> historyCalendarData = periodObjectByCycleCode.getCalendarData();
                                    List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                                    long todayTime = DateTool.getToDayTime();
                                    if (ValueUtils.isListNotEmpty(historyCalendarData) && ValueUtils.isListNotEmpty(calendarData)) {
                                        //修改当前最后一条记录的结束标志
                                        for (PeriodCalendarData data : calendarData) {
                                            data.setIsEndDayOfPeriod(0);
                                        }
                                        //修改提前几天那一年的开始标志
                                        historyCalendarData.get(0).setIsFirstDayOfPeriod(0);
                                        historyCalendarData.addAll(0, calendarData);
                                        //重新更新经期日期
                                        for (int i = 0; i < historyCalendarData.size(); i++) {
                                            PeriodCalendarData data = historyCalendarData.get(i);
                                            if (ValueUtils.isNotEmpty(data)) {
                                                data.setIsTomorrow(0);
                                                if (data.getCode() > todayTime) {
                                                    data.setIsTomorrow(1);
                                                } else {
                                                    data.setIsTomorrow(0);
                                                }
                                                data.setCycleCode(periodObject.getCode());
                                                data.setCycleSequence(i + 1);
                                            }
                                            //验证当前周期的那一天的数据在当前天之后，就属于未来周期
                                            if (data.getIsTomorrow() == 1 && data.getIsDayOfPeriod() == 1) {
                                                daysDifferences = daysDifferences + 1;
                                            }

                                        }
                                        //日期从后往前的天数减到下一个周期的第一天的日期即可切割中间重复部分
                                        int startIntervalDay = calendarData.size();
                                        int lastIntervalDay = historyCalendarData.size();
                                        int dayIntervalLen = startIntervalDay;
                                        // Walks back over as many trailing entries as the forecast
                                        // added and removes those dated today or later. See
                                        // leadTimeMenstruationPeriod for a traced example.
                                        for (int i = (lastIntervalDay - 1); i >= (lastIntervalDay - dayIntervalLen); i--) {
                                            PeriodCalendarData data = historyCalendarData.get(i);
                                            if (ValueUtils.isNotEmpty(data) && data.getCode() >= todayTime) {
                                                Timber.d("日期周期，当前周期最后一天是未来的日子，则提前几天，周期缩短几天" + historyCalendarData.get(i).getDay());
                                                historyCalendarData.remove(i);
                                            }
                                        }
                                    }
                                }
                                //更新当前周期的排卵期数据
                                try {
                                    // Ovulation and fertile flags are recomputed for the shortened
                                    // cycle before it is saved. A failure is logged, and the save
                                    // still happens.
                                    updateCurrentCycleOvulation(periodObjectByCycleCode);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                                OfflineBusinessManager.getInstance().saveAllPredictPeriodObject(periodObjectByCycleCode);
                                shortenFuturePeriods(cycleLength, periodObjectByCycleCode.getCode(), daysDifferences);
                                Pai.getApplication().getAllPredictPeriodObjectList().clear();
                                List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                                if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                                    Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                                }
                            }
                            //重新更新当前日期的周期起始数据
                            updatePeriodMenstruationOvulation(year, month, day);
                        }
                    }
                    //插入新周期数据
                    else {
                        // The day is not in a stored cycle, so a new cycle of cycleLength days is
                        // forecast starting on it.
                        PeriodObject periodObject = getCreateHistoryPeriodPrediction(year, month, day, cycleLength);
                        if (ValueUtils.isNotEmpty(periodObject)) {
                            Pai.getApplication().getAllPredictPeriodObjectList().add(periodObject);
                        }
                    }

                    //更新周期数据
                    updatePeriodDAta(false);
                    //通知
                    Timber.d("经期通知提示");
                    LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(1));
                }
            } else if (codeType == Constants.MenstrualParameters.PERIOD_PREDICT_CLEAR_CODE_TYPE) {
                // Clear requests act only on a period's first day or on a day inside a period. On
                // any other day nothing is changed.
                Timber.d("getPeriodPredictionEvent   isFirstDayOfPeriod " + isFirstDayOfPeriod1 + " codeType " + codeType);
                //经期第一天：清除该周期数据
                if (isFirstDayOfPeriod1 == 1) {
                    // The whole cycle is deleted from storage, with the second argument true, and
                    // from the shared list. After the reload,
                    // deleteCycleUpdatePeriodMenstruationOvulation rebuilds the cycle that
                    // getMenstruationFirstDayDateByCycleDate2 finds for this date.
                    Long aLong = periodCalendarData.getCycleCode();
                    OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(aLong, true);
                    delAllPredictPeriodObjectByCode(aLong);
                    Pai.getApplication().getAllPredictPeriodObjectList().clear();
                    List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                    if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                        Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                    }
                    deleteCycleUpdatePeriodMenstruationOvulation(year, month, day);
                    updatePeriodDAta(false);
                    Timber.d("清楚该周期数据通知提示");
                    //通知
                    LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(1));
                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g10", SystemTool.getRandomNumberInRange(1, 1));
                }
                //经期中的一天：缩短经期
                else if (isDayOfPeriod1 == 1) {
                    Long aLong = periodCalendarData.getCycleCode();
                    //根据周期长度进行更新
                    int currentCycleSequence = periodCalendarData.getCycleSequence();
                    PeriodCalendarData periodCalendarDataLastDayDate = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleCode(aLong);
                    if (ValueUtils.isNotEmpty(periodCalendarDataLastDayDate)) {
                        OfflineBusinessManager.getInstance().shortenHistoryPeriodMenstruationDateByCycleCode(aLong, currentCycleSequence, periodCalendarDataLastDayDate);
                        Pai.getApplication().getAllPredictPeriodObjectList().clear();
                        List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                        if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                            Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                        }
                        updatePeriodDAta(false);
                        Timber.d("缩短经期通知提示");
                        LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(1));
                    }
                }
            }
            //更新日历模块
            LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(1));
        } else {
            //未记录经期
            if (codeType == Constants.MenstrualParameters.PERIOD_PREDICT_CREATE_CODE_TYPE) {
                Timber.d("getPeriodPredictionEvent   codeType " + codeType);
                // Same distance rules as for a stored day. A new cycle is inserted when the day is
                // far enough from the current period and more than the after-interval days before
                // the next cycle.
                if ((beforeDays) >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays > Pai.getApplication().getRecordDateAfterIntervalDays()) {
                    Timber.d("getPeriodPredictionEvent   插入新的历史周期 ");
                    PeriodObject periodObject = getCreateHistoryPeriodPrediction(year, month, day, cycleLength);
                    if (ValueUtils.isNotEmpty(periodObject)) {
                        Pai.getApplication().getAllPredictPeriodObjectList().add(periodObject);
                    }
                    if (ValueUtils.isNotEmpty(currentMenstruationLastDayData)) {
                        //标记生理期
                        updatePeriodMenstruationOvulation(year, month, day);
                    }
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g03", "calendar_page_g03", "记录-在经期（手动操作非预测记录）-插入周期", CalendarFragment.class.getName(), 1, "记录-在经期（手动操作非预测记录）-插入周期");

                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g10", SystemTool.getRandomNumberInRange(1, 1));
                }
                //延长经期
                else if (beforeDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                    if (ValueUtils.isNotEmpty(currentMenstruationLastDayData)) {
                        if (currentMenstruationLastDayData.getCycleSequence() > Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MAX) {
                            ToastUtils.show(getString(R.string.wrong_record_str));
                            Timber.d("延长经期");
                        } else {
                            // Without day data the cycle code for the extension is the day's own
                            // DateTool.getDateTime value, not a stored cycle code.
                            long cCycleCode = DateTool.getDateTime(year, month, day);
                            OfflineBusinessManager.getInstance().extendHistoryPeriodMenstruationDateByCycleCode((AppActivity) getAttachActivity(), cCycleCode, beforeDays, currentMenstruationLastDayData);
                            Pai.getApplication().getAllPredictPeriodObjectList().clear();
                            List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                            if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                                Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                            }
                            updatePeriodDAta(false);
                        }
                    }
                }
                //无法记录的日子，则提示错误
                else if (beforeDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                    ToastUtils.show(getString(R.string.wrong_record_str));
                    Timber.d("则提示记录错误");
                }
                //存在提前N天
                else if (beforeDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays == Pai.getApplication().getRecordDateAfterIntervalDays()) {
                    // If the next cycle is not the current cycle, it is deleted outright, its
                    // start date's cycle is rebuilt, and its day count is added to cycleLength so
                    // the new cycle covers both spans. Example: cycleLength 3 plus a 28-day next
                    // cycle gives 31. A current next cycle is kept, and the new cycle uses the
                    // plain length.
                    if (ValueUtils.isNotEmpty(nextCyclePeriodCalendarFirstDayTime)) {
                        Long aLong = nextCyclePeriodCalendarFirstDayTime.getCycleCode();
                        PeriodObject periodObjectByCycleCode = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(aLong);
                        if (!periodObjectByCycleCode.isCurrentCycle()) {
                            OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(aLong, true);
                            Pai.getApplication().getAllPredictPeriodObjectList().clear();
                            List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                            if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                                Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                            }
                            deleteCycleUpdatePeriodMenstruationOvulation(nextCyclePeriodCalendarFirstDayTime.getMyYear(), nextCyclePeriodCalendarFirstDayTime.getMyMonth(), nextCyclePeriodCalendarFirstDayTime.getMyDay());
                            if (ValueUtils.isNotEmpty(periodObjectByCycleCode) && ValueUtils.isListNotEmpty(periodObjectByCycleCode.getCalendarData())) {
                                cycleLength = cycleLength + periodObjectByCycleCode.getCalendarData().size();
                            }
                        }
                    }
                    PeriodObject periodObject = getCreateHistoryPeriodPrediction(year, month, day, cycleLength);
                    if (ValueUtils.isNotEmpty(periodObject)) {
                        Pai.getApplication().getAllPredictPeriodObjectList().add(periodObject);
                    }
                    if (ValueUtils.isNotEmpty(currentMenstruationLastDayData)) {
                        //标记生理期
                        updatePeriodMenstruationOvulation(year, month, day);
                    }
                }
                //提前周期：记录日距下一个周期不足间隔天数时，把下一个周期提前到记录日
                else if (beforeDays >= Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS && afterDays < Constants.MenstrualParameters.RECORD_DATE_BEFORE_INTERVAL_DAYS) {
                    // The next cycle is pulled forward to this day, and then the cycle holding the
                    // day is rebuilt around it.
                    leadTimeMenstruationPeriod(year, month, day, nextCyclePeriodCalendarFirstDayTime, cycleLength, afterDays);
                    //重新更新当前日期的周期起始数据
                    updatePeriodMenstruationOvulation(year, month, day);
                }

                //通知
                Timber.d("经期通知提示");
                // In the no-data case the cookie bar and the redraw run after every create
                // request, even when the toast refused it.
                LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(1));
                //更新周期数据
                updatePeriodDAta(false);
            }
            //更新日历模块
            LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(1));
        }
        // Badges are refreshed after every request, whatever branch ran.
        setAnalysisRedNum();

    }

    private void setAnalysisRedNum() {
        // Marks three analysis-tab entries with a badge count from
        // SystemTool.getRandomNumberInRange(1, 1). Failures are ignored.
        try {
            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g14", SystemTool.getRandomNumberInRange(1, 1));
            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g11", SystemTool.getRandomNumberInRange(1, 1));
        } catch (Throwable ignored) {

        }
    }

    private void deleteCycleUpdatePeriodMenstruationOvulation(int year, int month, int day) {
        // Rebuilds the cycle that getMenstruationFirstDayDateByCycleDate2 returns for the date
        // while keeping its recorded menstruation. A fresh forecast starts on that first day, its
        // leading days are re-marked as period days and saved as in_period records, and the
        // forecast replaces the stored cycle. Nothing happens when no first day is found.
        PeriodCalendarData menstruationLastDayDate = OfflineBusinessManager.getInstance().getMenstruationFirstDayDateByCycleDate2(year, month, day);
        if (ValueUtils.isNotEmpty(menstruationLastDayDate)) {
            long cycleCode = menstruationLastDayDate.getCycleCode();
            PeriodCalendarData menstruationLastDayDateByCycleCode = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleCode(cycleCode);
            //当期记录的经期天数
            long periodLength = getBeforeDays(menstruationLastDayDate.getMyYear(), menstruationLastDayDate.getMyMonth(), menstruationLastDayDate.getMyDay(), menstruationLastDayDateByCycleCode);

            //现在正在使用的那一个周期的长度
            long cycleLength;
            // The cycle runs up to the next cycle's start when there is one. Otherwise it uses the
            // distance from the first day given by the one-date form of DateTool.getTowDateIsDay,
            // raised to the default cycle length when smaller. Example with a default of 28: a
            // distance of 20 gives 28, and 40 gives 40.
            PeriodCalendarData nextCyclePeriodCalendarFirstDayTime = OfflineBusinessManager.getInstance().getNextPeriodObjectStartDateDataByDate(year, month, day);
            if (ValueUtils.isNotEmpty(nextCyclePeriodCalendarFirstDayTime)) {
                cycleLength = getBeforeDays(menstruationLastDayDate.getMyYear(), menstruationLastDayDate.getMyMonth(), menstruationLastDayDate.getMyDay(), nextCyclePeriodCalendarFirstDayTime);
            } else {
                cycleLength = DateTool.getTowDateIsDay(menstruationLastDayDate.getMyYear(), menstruationLastDayDate.getMyMonth(), menstruationLastDayDate.getMyDay());
                long towDateIsDay = DateTool.getTowDateIsDay(menstruationLastDayDate.getMyYear(), menstruationLastDayDate.getMyMonth(), menstruationLastDayDate.getMyDay());
                if (towDateIsDay < Pai.getApplication().getDefaultCycleLength()) {
                    cycleLength = Pai.getApplication().getDefaultCycleLength();
                }
            }

            PeriodObject periodObject = getCreateHistoryPeriodPredictionPai(menstruationLastDayDate.getMyYear(), menstruationLastDayDate.getMyMonth(), menstruationLastDayDate.getMyDay(), (int) cycleLength, true);
            if (ValueUtils.isNotEmpty(periodObject)) {
                List<PeriodCalendarData> historyCalendarData = periodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(historyCalendarData)) {
                    //遍历生理期的那几天的数据
                    int currentCycleSequence = menstruationLastDayDate.getCycleSequence();
                    // Indices run from cycleSequence − 1 up to cycleSequence + periodLength − 1,
                    // which covers periodLength + 1 entries. Example: sequence 1 and periodLength
                    // 4 mark indices 0 to 4, and index 4 gets the end flag. Ovulation flags are
                    // cleared on these days, and each is saved as an in_period record.
                    for (int i = (currentCycleSequence - 1); i < (currentCycleSequence + periodLength); i++) {
                        PeriodCalendarData data = historyCalendarData.get(i);
                        if (ValueUtils.isNotEmpty(data)) {
                            data.setIsDayOfPeriod(1);
                            data.setIsEndDayOfPeriod(0);
                            data.setIsOvulationDay(0);
                            data.setIsDayOfOvulationPeriod(0);
                            data.setIsFirstDayOfOvulationPeriod(0);
                            data.setIsEndDayOfOvulationPeriod(0);
                            data.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                            OfflineBusinessManager.getInstance().saveRecordData((AppActivity) getAttachActivity(), 1L, "in_period", Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES, true, 1, data.getDay());
                            if ((i + 1) == (currentCycleSequence + periodLength)) {
                                data.setIsEndDayOfPeriod(1);
                            }
                        }
                    }
                }
            }
            //删除之前记录的数据
            OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(cycleCode, false);
            delAllPredictPeriodObjectByCode(cycleCode);
            //更新新的数据
            if (ValueUtils.isNotEmpty(periodObject)) {
                Pai.getApplication().getAllPredictPeriodObjectList().add(periodObject);
            }
        }


    }

    /**
     * 将下一个周期提前到记录的那一天
     *
     * @param year              记录的那一天的年
     * @param month             记录的那一天的月
     * @param day               记录的那一天的日
     * @param nextCyclePeriodCalendarFirstDayTime 下一个周期的时间
     * @param cycleLength       当前计算后的周期的长度
     * @param afterDays         当前时间至下一个周期的时间长度
     */
    private void leadTimeMenstruationPeriod(int year, int month, int day, PeriodCalendarData nextCyclePeriodCalendarFirstDayTime, int cycleLength, long afterDays) {
        // Nothing happens when there is no next cycle.
        if (ValueUtils.isNotEmpty(nextCyclePeriodCalendarFirstDayTime)) {
            Long cCycleCode = nextCyclePeriodCalendarFirstDayTime.getCycleCode();
            MenstrualCycleManager menstrualCycleManager = MenstrualCycleManager.getInstance();
            // The forecast covers the recorded day onward. Its days are prepended to the next
            // cycle below, so that cycle starts on the recorded day.
            PeriodObject periodObject = menstrualCycleManager.forecastPeriod((AppActivity) getAttachActivity(), year, month, day, cycleLength, false, cycleLength);
            PeriodObject periodObjectByCycleCode = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(cCycleCode);
            int daysDifferences = 0;
            if (ValueUtils.isNotEmpty(periodObjectByCycleCode) && ValueUtils.isNotEmpty(periodObject)) {
                //删除当前经期数据
                OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(cCycleCode, false);
                delAllPredictPeriodObjectByCode(cCycleCode);
                //保存新的经期开始时间的天数长度
                periodObjectByCycleCode.setCode(periodObject.getCode());
                periodObjectByCycleCode.setYearMonth(periodObject.getYearMonth());
                List<PeriodCalendarData> historyCalendarData = periodObjectByCycleCode.getCalendarData();
                List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                long todayTime = DateTool.getToDayTime();
                if (ValueUtils.isListNotEmpty(historyCalendarData) && ValueUtils.isListNotEmpty(calendarData)) {
                    //修改当前最后一条记录的结束标志
                    for (PeriodCalendarData data : calendarData) {
                        data.setIsEndDayOfPeriod(0);
                    }
                    //修改提前几天那一年的开始标志
                    historyCalendarData.get(0).setIsFirstDayOfPeriod(0);
                    historyCalendarData.addAll(0, calendarData);
                    //重新更新经期日期
                    for (int i = 0; i < historyCalendarData.size(); i++) {
                        PeriodCalendarData data = historyCalendarData.get(i);
                        if (ValueUtils.isNotEmpty(data)) {
                            data.setIsTomorrow(0);
                            if (data.getCode() > todayTime) {
                                data.setIsTomorrow(1);
                            } else {
                                data.setIsTomorrow(0);
                            }
                            data.setCycleCode(periodObject.getCode());
                            data.setCycleSequence(i + 1);
                        }
                        //验证当前周期的那一天的数据在当前天之后，就属于未来周期
                        if (data.getIsTomorrow() == 1 && data.getIsDayOfPeriod() == 1) {
                            daysDifferences = daysDifferences + 1;
                        }

                    }
                    //日期从后往前的天数减到下一个周期的第一天的日期即可切割中间重复部分
                    int startIntervalDay = calendarData.size();
                    int lastIntervalDay = historyCalendarData.size();
                    int dayIntervalLen = startIntervalDay;
                    for (int i = (lastIntervalDay - 1); i >= (lastIntervalDay - dayIntervalLen); i--) {
                        PeriodCalendarData data = historyCalendarData.get(i);
                        if (ValueUtils.isNotEmpty(data) && data.getCode() >= todayTime) {
                            Timber.d("日期周期，当前周期最后一天是未来的日子，则提前几天，周期缩短几天" + historyCalendarData.get(i).getDay());
                            historyCalendarData.remove(i);
                        }
                    }
                }
            }
            //更新当前周期的排卵期数据
            try {
                // Ovulation and fertile flags are recomputed for the new length before saving, and
                // a failure is only logged.
                updateCurrentCycleOvulation(periodObjectByCycleCode);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            OfflineBusinessManager.getInstance().saveAllPredictPeriodObject(periodObjectByCycleCode);
            // Future period days counted above shorten the stored menstruation, capped at
            // cycleLength.
            shortenFuturePeriods(cycleLength, periodObjectByCycleCode.getCode(), daysDifferences);
            Pai.getApplication().getAllPredictPeriodObjectList().clear();
            List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
            if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
            }
        }
    }

    private void shortenFuturePeriods(int periodLength, Long cCycleCode, int daysDifferences) {
        //缩短经期
        if (daysDifferences > 0) {
            if (periodLength > daysDifferences) {
                periodLength = daysDifferences;
            }
            PeriodCalendarData periodCalendarDataLastDayDate = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleCode(cCycleCode);
            if (ValueUtils.isNotEmpty(periodCalendarDataLastDayDate)) {
                //根据周期长度进行更新
                int currentCycleSequence = periodCalendarDataLastDayDate.getCycleSequence() - periodLength;
                OfflineBusinessManager.getInstance().shortenHistoryPeriodMenstruationDateByCycleCode2(cCycleCode, currentCycleSequence, periodCalendarDataLastDayDate);
                Pai.getApplication().getAllPredictPeriodObjectList().clear();
                List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                    Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                }
            }
        }
    }

    private void updatePeriodMenstruationOvulation(int year, int month, int day) {
        // Rebuilds the cycle holding the date. It finds the cycle's first day and forecasts from
        // it with a length equal to the distance from the date to that first day. It re-marks the
        // recorded menstruation days and saves them as in_period records, then replaces the stored
        // cycle. Callers run it after inserting or moving a cycle start onto the date.
        PeriodCalendarData menstruationFirstDayDate = OfflineBusinessManager.getInstance().getMenstruationFirstDayDateByCycleDate2(year, month, day);
        if (ValueUtils.isNotEmpty(menstruationFirstDayDate)) {
            Timber.d("updatePeriodMenstruationOvulation 周期编号 %s", menstruationFirstDayDate.getCycleCode() + " " + DateTool.transForDate(menstruationFirstDayDate.getCycleCode()));
            long cycleCode = menstruationFirstDayDate.getCycleCode();
            PeriodCalendarData menstruationLastDayDateByCycleCode = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleCode(cycleCode);
            //当期记录的经期天数
            long periodLength = getBeforeDays(menstruationFirstDayDate.getMyYear(), menstruationFirstDayDate.getMyMonth(), menstruationFirstDayDate.getMyDay(), menstruationLastDayDateByCycleCode);

            long beforeDays = getBeforeDays(year, month, day, menstruationFirstDayDate);
            PeriodObject periodObject = getCreateHistoryPeriodPredictionPai(menstruationFirstDayDate.getMyYear(), menstruationFirstDayDate.getMyMonth(), menstruationFirstDayDate.getMyDay(), (int) beforeDays, true);
            if (ValueUtils.isNotEmpty(periodObject)) {
                List<PeriodCalendarData> historyCalendarData = periodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(historyCalendarData)) {
                    //遍历生理期的那几天的数据
                    int currentCycleSequence = menstruationFirstDayDate.getCycleSequence();
                    // Same marking loop as in deleteCycleUpdatePeriodMenstruationOvulation:
                    // periodLength + 1 entries from cycleSequence − 1, with the last one flagged
                    // as the period end.
                    for (int i = (currentCycleSequence - 1); i < (currentCycleSequence + periodLength); i++) {
                        PeriodCalendarData data = historyCalendarData.get(i);
                        if (ValueUtils.isNotEmpty(data)) {
                            data.setIsDayOfPeriod(1);
                            data.setIsEndDayOfPeriod(0);
                            data.setIsOvulationDay(0);
                            data.setIsDayOfOvulationPeriod(0);
                            data.setIsFirstDayOfOvulationPeriod(0);
                            data.setIsEndDayOfOvulationPeriod(0);
                            data.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                            OfflineBusinessManager.getInstance().saveRecordData((AppActivity) getAttachActivity(), 1L, "in_period", Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES, true, 1, data.getDay());
                            if ((i + 1) == (currentCycleSequence + periodLength)) {
                                data.setIsEndDayOfPeriod(1);
                            }
                        }
                    }
                }
            }
            //删除之前记录的数据
            OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(cycleCode, false);
            delAllPredictPeriodObjectByCode(cycleCode);
            //更新新的数据
            if (ValueUtils.isNotEmpty(periodObject)) {
                Pai.getApplication().getAllPredictPeriodObjectList().add(periodObject);
            }
        }

    }

    /**
     * 更新当前周期的排卵期数据
     *
     * @param periodObject
     */
    private void updateCurrentCycleOvulation(PeriodObject periodObject) throws Throwable {
        if (ValueUtils.isNotEmpty(periodObject)) {
            // First pass: clears every ovulation and fertile flag and resets their colour. It also
            // marks days after today as isTomorrow and remembers the sequence of the day flagged
            // as period end, which stays 0 when none is flagged.
            long todayTime = DateTool.getToDayTime();
            int periodLastDayNum = 0;
            List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(calendarData)) {
                for (PeriodCalendarData data : calendarData) {
                    if (ValueUtils.isNotEmpty(data)) {
                        //获得经期的最后一天序列
                        if (data.getIsEndDayOfPeriod() == 1) {
                            periodLastDayNum = data.getCycleSequence();
                        }
                        if (data.getIsDayOfOvulationPeriod() == 1) {
                            //排卵日
                            data.setIsOvulationDay(0);
                            //排卵天
                            data.setIsDayOfOvulationPeriod(0);
                            //排卵开始标志
                            data.setIsFirstDayOfOvulationPeriod(0);
                            //排卵结束标志
                            data.setIsEndDayOfOvulationPeriod(0);
                            //颜色
                            data.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                        }
                        data.setIsTomorrow(0);
                        if (data.getCode() > todayTime) {
                            data.setIsTomorrow(1);
                        }
                    }
                }
                try {
                    // The candidate ovulation day is the entry at index size − luteal phase. It is
                    // accepted only when more than a luteal phase of days lies after the period
                    // end (size + 1 − end sequence) and the candidate is not a period day.
                    // Example: 28 entries, luteal 14, end at sequence 5: index 14 is checked and
                    // 24 > 14, so it qualifies. An out-of-range index is caught and logged.
                    int periodNumber = calendarData.size();
                    //排卵日为周期末尾往前推黄体期天数的那一天
                    int opportunityDays = periodNumber - Pai.getApplication().getDefaultLutealPhase();
                    PeriodCalendarData periodCalendarData = calendarData.get(opportunityDays);
                    opportunityDays = periodNumber + 1 - periodLastDayNum;
                    if (opportunityDays > Pai.getApplication().getDefaultLutealPhase() && periodCalendarData.getIsDayOfPeriod() != 1) {
                        periodCalendarData.setIsOvulationDay(1);
                        periodCalendarData.setIsDayOfOvulationPeriod(1);
                        periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                        periodObject.setOvulationDay(periodCalendarData.getDay());
                        periodObject.setOvulationDaySerialNum(periodCalendarData.getCycleSequence());
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The fertile window is built from the object's ovulation day and serial
                    // number. If no candidate was accepted above, the object's earlier ovulation
                    // values still drive this window. Period days are skipped on both sides.
                    String ovulationDay = periodObject.getOvulationDay();
                    int ovulationDaySerialNum = periodObject.getOvulationDaySerialNum();
                    if (ValueUtils.isListNotEmpty(periodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(ovulationDay)) {
                        //当前排卵日往后的日期
                        for (int i = (ovulationDaySerialNum); i < (ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY); i++) {
                            PeriodCalendarData data = periodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(data) && data.getIsDayOfPeriod() != 1) {
                                data.setIsDayOfOvulationPeriod(1);
                                data.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                if (((ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY) - i) == 1) {
                                    PeriodCalendarData endOvulationDay = periodObject.getCalendarData().get(i);
                                    endOvulationDay.setIsEndDayOfOvulationPeriod(1);
                                }

                            }
                        }
                        //当前排卵日往前的日期
                        for (int i = ((ovulationDaySerialNum - 1) - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY); i < (ovulationDaySerialNum - 1); i++) {
                            PeriodCalendarData data = periodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(data) && data.getIsDayOfPeriod() != 1) {
                                data.setIsDayOfOvulationPeriod(1);
                                data.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                if (((ovulationDaySerialNum - 1) - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == i) {
                                    PeriodCalendarData ovulationBeforeStartDay = periodObject.getCalendarData().get(i);
                                    ovulationBeforeStartDay.setIsFirstDayOfOvulationPeriod(1);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    /**
     * 创建一个周期数据
     *
     * @param year
     * @param month
     * @param day
     * @param cycleLength
     */
    private PeriodObject getCreateHistoryPeriodPredictionPai(int year, int month, int day, int cycleLength, boolean isMustCreate) {
        // Same as getCreateHistoryPeriodPrediction but passes isMustCreate through to
        // forecastPeriod. Both rebuilding helpers pass true.
        MenstrualCycleManager menstrualCycleManager = MenstrualCycleManager.getInstance();
        PeriodObject periodObject = menstrualCycleManager.forecastPeriod((AppActivity) getAttachActivity(), year, month, day, cycleLength, isMustCreate);
        return periodObject;
    }

    /**
     * 移除已清空的周期
     *
     * @param cycleCode
     */
    private void delAllPredictPeriodObjectByCode(Long cycleCode) {
        //遍历集合，将周期编号相同的移除
        int size = Pai.getApplication().getAllPredictPeriodObjectList().size();
        // Scans the shared list from the end and removes only the last entry with this code, then
        // stops. An empty list is left as it is.
        if (ValueUtils.isListNotEmpty(Pai.getApplication().getAllPredictPeriodObjectList())) {
            for (int i = (size - 1); i >= 0; i--) {
                if (Pai.getApplication().getAllPredictPeriodObjectList().get(i).getCode() == cycleCode) {
                    Pai.getApplication().getAllPredictPeriodObjectList().remove(i);
                    break;
                }
            }
        }

    }

    /**
     * 当前日期距离下一个周期的时间
     *
     * @param year
     * @param month
     * @param day
     * @param nextCyclePeriodCalendarFirstDayTime
     * @return
     */
    private long getAfterDays(int year, int month, int day, PeriodCalendarData nextCyclePeriodCalendarFirstDayTime) {
        long afterDays;
        // With a next cycle, its yyyy-MM-dd day string is parsed and measured against the given
        // date. A parse failure falls back to 30.
        if (ValueUtils.isNotEmpty(nextCyclePeriodCalendarFirstDayTime)) {
            String nextCyclePeriodCalendarFirstDay = nextCyclePeriodCalendarFirstDayTime.getDay();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            try {
                calendar.setTime(format.parse(nextCyclePeriodCalendarFirstDay));
                int everyYear = calendar.get(java.util.Calendar.YEAR);
                int everyMonth = calendar.get(java.util.Calendar.MONTH) + 1;
                int everyDay = calendar.get(java.util.Calendar.DATE);
                afterDays = DateTool.getTowDateIsDay(year, month, day, everyYear, everyMonth, everyDay);
            } catch (Throwable e) {
                afterDays = 30;
            }
        } else {
            // Without a next cycle, the one-date form of DateTool.getTowDateIsDay is used, raised
            // to the default cycle length when smaller. Example with a default of 28: 40 gives 40,
            // and 10 gives 28.
            long towDateIsDay = DateTool.getTowDateIsDay(year, month, day);
            long towDateIsDay2 = DateTool.getTowDateIsDay(year, month, day);
            if (towDateIsDay2 > Pai.getApplication().getDefaultCycleLength() || towDateIsDay2 == Pai.getApplication().getDefaultCycleLength() || towDateIsDay2 >= Pai.getApplication().getDefaultCycleLength()) {

                afterDays = towDateIsDay;
            } else {
                afterDays = Pai.getApplication().getDefaultCycleLength();
            }
        }
        return afterDays;
    }

    /**
     * 上一周期的时间
     *
     * @param year
     * @param month
     * @param day
     * @param currentMenstruationLastDayData
     * @return
     */
    private long getBeforeDays(int year, int month, int day, PeriodCalendarData currentMenstruationLastDayData) {
        long beforeDays;
        // Missing last-day data gives 6; otherwise the value is the day distance between the date
        // and that last day.
        if (ValueUtils.isNotEmpty(currentMenstruationLastDayData)) {
            beforeDays = DateTool.getTowDateIsDay(year, month, day, currentMenstruationLastDayData.getMyYear(), currentMenstruationLastDayData.getMyMonth(), currentMenstruationLastDayData.getMyDay());
        } else {
            beforeDays = 6;
        }
        return beforeDays;
    }

    /**
     * 更新周期数据
     */
    private void updatePeriodDAta(boolean fastInit) {
        // Order matters. calculateDelayData renumbers and flags extension days, createCycleChart
        // refreshes each cycle's summary and saves the list, and the selected-date event is
        // rebuilt from the updated data before the redraw. Each step is isolated, so one failing
        // step does not block the rest. fastInit true would skip the redraw, but every call in
        // this class passes false.
        try {
            calculateDelayData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            createCycleChart();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            upDataSelectedDateToHome();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        if (!fastInit) {
            createPeriodPredictionList(fastInit);
        }

    }

    /**
     * 今天不在任何周期内时，按上一周期的起始日重新预测该周期
     *
     * @throws Throwable
     */
    private void updateCalendarDays() throws Throwable {
        //更新周期当前编号
        updatePeriodId(Pai.getApplication().getAllPredictPeriodObjectList());
        // Renumbers the shared list and saves it before the lookup, so the "today" check below
        // runs against current sequence numbers.
        OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(Pai.getApplication().getAllPredictPeriodObjectList());
        long todayTime = DateTool.getToDayTime();
        PeriodCalendarData periodCalendarDataByCycleCode = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        // Nothing more happens when today falls inside a cycle in the shared list.
        if (ValueUtils.isEmpty(periodCalendarDataByCycleCode)) {
            PeriodObject periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(todayTime);
            long beforeDays = 0;
            if (ValueUtils.isNotEmpty(periodObject)) {
                List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(calendarData)) {
                    PeriodCalendarData data = calendarData.get(calendarData.size() - 1);
                    PeriodCalendarData periodCalendarData2 = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleCode(periodObject.getCode());
                    PeriodCalendarData periodCalendarData = calendarData.get(0);
                    if (ValueUtils.isNotEmpty(data)) {
                        // beforeDays is measured from the previous cycle's first entry, and
                        // afterDays from its last entry.
                        beforeDays = DateTool.getTowDateIsDay(periodCalendarData.getCode());
                        Timber.d("updateCalendarDays beforeDays " + beforeDays);
                    }
                    long afterDays = DateTool.getTowDateIsDay(data.getCode());
                    Timber.d("updateCalendarDays towDateIsDay " + afterDays);
                    // The previous cycle is re-forecast from its first day, with length
                    // beforeDays, only when it started fewer than DEFAULT_CYCLE_MAX_DAY days ago
                    // and its last day is more than one day away. It keeps its recorded period
                    // length, or the default when none is recorded. Example: a cycle started 30
                    // days ago is re-forecast as 30 days.
                    if (beforeDays < Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY) {
                        Timber.d("updateCalendarDays beforeDays " + beforeDays);
                        PeriodObject periodObject2 = null;
                        if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())) {
                            int periodLength = Pai.getApplication().getDefaultPeriodLength();
                            if (ValueUtils.isNotEmpty(periodCalendarData2)) {
                                periodLength = periodCalendarData2.getCycleSequence();
                                Timber.d("updateCalendarDays periodLength " + periodLength);
                            } else {
                                Timber.d("updateCalendarDays periodLength " + periodLength);
                            }
                            if (afterDays > 1) {
                                Timber.d("updateCalendarDays towDateIsDay " + afterDays);
                                int newCycleMaxDay = (int) beforeDays;
                                Timber.d("updateCalendarDays newCycleMaxDay " + newCycleMaxDay);
                                MenstrualCycleManager menstrualCycleManager = MenstrualCycleManager.getInstance();
                                periodObject2 = menstrualCycleManager.forecastPeriod((AppActivity) getAttachActivity(), periodCalendarData.getMyYear(), periodCalendarData.getMyMonth(), periodCalendarData.getMyDay(), newCycleMaxDay, false, periodLength);
                            }
                        }
                        if (ValueUtils.isNotEmpty(periodObject2)) {
                            // The stored copy and the shared-list entry are replaced, and the list
                            // is reloaded from storage.
                            OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(periodObject.getCode(), false);
                            delAllPredictPeriodObjectByCode(periodObject.getCode());
                            OfflineBusinessManager.getInstance().saveAllPredictPeriodObject(periodObject2);
                            Pai.getApplication().getAllPredictPeriodObjectList().clear();
                            List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                            if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                                Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据经期，生成周期数据图
     */
    private void createCycleChart() {
        //更新周期数据图表
        updatePeriodChart(Pai.getApplication().getAllPredictPeriodObjectList());
        // Saved after the summary refresh, so storage holds the recomputed start, end and
        // ovulation fields.
        OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(Pai.getApplication().getAllPredictPeriodObjectList());
    }

    /**
     * 更新选中时间数据
     */
    private void updateSelectedDateEvent() {
        PeriodCalendarData defaultPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarData(year, month, day);
        // Built from the selected fields and mCalendar. A failure while building leaves the
        // application's previous event in place.
        try {
            Pai.getApplication().setSelectedDateEvent(new SelectedDateEvent(year, month, day, mCalendar.getWeek(), mCalendar, defaultPeriodCalendarData));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 计算延期数据
     */
    private void calculateDelayData() {
        //更新周期当前编号
        updatePeriodId(Pai.getApplication().getAllPredictPeriodObjectList());
        // updatePeriodId clears every day's extension flag while renumbering. The list is saved
        // before the previous cycle's extension days are flagged again below.
        OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(Pai.getApplication().getAllPredictPeriodObjectList());
        long todayTime = DateTool.getToDayTime();
        PeriodCalendarData periodCalendarDataByCycleCode = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        // Extension days are computed only when today lies outside every cycle in the shared list.
        if (ValueUtils.isEmpty(periodCalendarDataByCycleCode)) {
            PeriodObject periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(todayTime);
            long beforeDays = 0;//距离上一次开始经期距离当天的时间长度
            if (ValueUtils.isNotEmpty(periodObject)) {
                List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(calendarData)) {
                    //获取上一次周期起始时间
                    PeriodCalendarData periodObjectStartDateDataByCycleCode = OfflineBusinessManager.getInstance().getPeriodObjectStartDateDataByCycleCode(periodObject.getCode(), Pai.getApplication().getAllPredictPeriodObjectList());
                    if (ValueUtils.isNotEmpty(periodObjectStartDateDataByCycleCode)) {
                        beforeDays = DateTool.getTowDateIsDay(periodObjectStartDateDataByCycleCode.getCode());
                        Timber.d("calculateDelayData beforeDays " + beforeDays);
                    }
                    if (beforeDays < Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY) {
                        Timber.d("calculateDelayData beforeDays " + beforeDays);
                        // Days beyond the default cycle length are flagged as extension days, but
                        // only when both the time since the cycle start and the cycle's own length
                        // exceed the default. Example: a default of 28 with 35 entries flags
                        // indices 28 to 34, which are cycle days 29 to 35.
                        if (beforeDays > Pai.getApplication().getDefaultCycleLength() && calendarData.size() > Pai.getApplication().getDefaultCycleLength()) {
                            for (int i = Pai.getApplication().getDefaultCycleLength(); i < calendarData.size(); i++) {
                                PeriodCalendarData data = calendarData.get(i);
                                if (ValueUtils.isNotEmpty(periodObject)) {
                                    data.setIsPeriodExtension(1);
                                    Timber.d("calculateDelayData setIsPeriodExtension 1");
                                }
                            }
                        }
                        //更新周期数据
                        OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(periodObject.getCode(), false);
                        delAllPredictPeriodObjectByCode(periodObject.getCode());
                        OfflineBusinessManager.getInstance().saveAllPredictPeriodObject(periodObject);
                        Pai.getApplication().getAllPredictPeriodObjectList().clear();
                        List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                        if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                            Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                        }
                    }
                }
            }
        }
        // The closing block only logs the extension total and changes no data.
        PeriodObject periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(todayTime);
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        Timber.d("计算延期总天数");
        if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isNotEmpty(periodCalendarData) && periodCalendarData.getCycleSequence() > Pai.getApplication().getDefaultCycleLength() && periodCalendarData.getIsPeriodExtension() == 1) {
            Timber.d("计算延期总天数 calendarData size " + periodObject.getCalendarData().size());
            Timber.d("计算延期总天数  defaultCycleLength " + Pai.getApplication().getDefaultCycleLength());
            Timber.d("计算延期总天数 :" + (periodObject.getCalendarData().size() - Pai.getApplication().getDefaultCycleLength()));
        }
    }

    /**
     * 根据最新的设置更新最新的周期
     *
     * @param todayTime
     */
    private void updateCyclePeriodObjectByNewConfig(long todayTime) {
        //取今天之前的周期，按最新设置重新预测该周期，然后保存并更新
        PeriodObject periodObject = null;
        // periodLength and newCycleMaxDay start from the current settings and are adjusted from
        // the cycle's own data. The cycle is then re-forecast from its first day and replaces the
        // stored copy.
        long defaultCycleLength = Pai.getApplication().getDefaultCycleLength();
        periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode2(todayTime);
        if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())) {
            PeriodCalendarData toDayloPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
            List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
            PeriodCalendarData periodCalendarFirstDayTime = calendarData.get(0);
            //上一次周期的最后一天
            PeriodCalendarData currentMenstruationLastDayData = OfflineBusinessManager.getInstance().getMenstruationLastDayDateByCycleCode(periodObject.getCode());
            int lastPeriodNum = 0;
            int periodLength = Pai.getApplication().getDefaultPeriodLength();
            int newCycleMaxDay = Pai.getApplication().getDefaultCycleLength();
            if (ValueUtils.isNotEmpty(currentMenstruationLastDayData)) {
                lastPeriodNum = currentMenstruationLastDayData.getCycleSequence();
            }
            PeriodObject newPeriodObject = null;
            // Today lies inside this cycle.
            if (ValueUtils.isNotEmpty(toDayloPeriodCalendarData) && toDayloPeriodCalendarData.getCycleCode() == periodObject.getCode()) {
                Timber.d("updateCyclePeriodObjectByNewConfig 今天周期数据存在，并且周期编号相同,进行当前周期的数据更新");
                //今天在周期中的前一天
                PeriodCalendarData lastPeriodCalendarData = null;
                // The entry for the day before today, at index sequence − 2. It stays null when
                // today is the cycle's first day.
                if ((toDayloPeriodCalendarData.getCycleSequence() - 2) >= 0) {
                    lastPeriodCalendarData = (calendarData.get((toDayloPeriodCalendarData.getCycleSequence() - 2)));
                }
                // Once today's sequence reaches the default period length, the period length
                // becomes today's sequence while today is a period day, or else the recorded
                // last-day sequence when known. Example: default 5 and today at sequence 7 inside
                // the period give 7.
                if (toDayloPeriodCalendarData.getCycleSequence() >= periodLength) {
                    //今天在经期内，则按今天的序号作为经期长度
                    if (toDayloPeriodCalendarData.getIsDayOfPeriod() == 1) {
                        periodLength = toDayloPeriodCalendarData.getCycleSequence();
                        Timber.d("updateCyclePeriodObjectByNewConfig  periodLength " + periodLength);
                    } else {
                        //否则按该周期记录的经期总长度
                        if (lastPeriodNum != 0) {
                            periodLength = lastPeriodNum;
                        }
                        Timber.d("updateCyclePeriodObjectByNewConfig  periodLength " + periodLength);
                    }
                } else {
                    Timber.d("updateCyclePeriodObjectByNewConfig  periodLength " + periodLength);
                }
                //查看当前周期记录的位置，是否大于当前替换的周期的总长度
                if (defaultCycleLength >= toDayloPeriodCalendarData.getCycleSequence()) {
                    Timber.d(" updateCyclePeriodObjectByNewConfig newCycleMaxDay " + newCycleMaxDay);

                } else {
                    if (ValueUtils.isNotEmpty(lastPeriodCalendarData)) {
                        newCycleMaxDay = lastPeriodCalendarData.getCycleSequence();
                        Timber.d("updateCyclePeriodObjectByNewConfig  newCycleMaxDay " + newCycleMaxDay);
                    } else {
                        newCycleMaxDay = (int) defaultCycleLength;
                        Timber.d("updateCyclePeriodObjectByNewConfig  newCycleMaxDay " + newCycleMaxDay);
                    }
                }
            } else {
                Timber.d("updateCyclePeriodObjectByNewConfig   ");
                // Today is outside this cycle. The period length comes from the recorded last day,
                // and the cycle is not forecast shorter than the days it already holds.
                if (lastPeriodNum > 0) {
                    periodLength = lastPeriodNum;
                    Timber.d("updateCyclePeriodObjectByNewConfig  periodLength " + periodLength);
                } else {
                    Timber.d("updateCyclePeriodObjectByNewConfig  periodLength " + periodLength);
                }
                //周期长度不小于当前周期已有的天数
                if (ValueUtils.isListNotEmpty(calendarData)) {
                    if (newCycleMaxDay < calendarData.size()) {
                        newCycleMaxDay = calendarData.size();
                        Timber.d("updateCyclePeriodObjectByNewConfig  newCycleMaxDay " + newCycleMaxDay);
                    } else {
                        Timber.d("updateCyclePeriodObjectByNewConfig  newCycleMaxDay " + newCycleMaxDay);
                    }
                } else {
                    Timber.d("updateCyclePeriodObjectByNewConfig  newCycleMaxDay " + newCycleMaxDay);
                }
            }
            if (ValueUtils.isNotEmpty(periodCalendarFirstDayTime)) {
                MenstrualCycleManager menstrualCycleManager = MenstrualCycleManager.getInstance();
                newPeriodObject = menstrualCycleManager.forecastPeriod((AppActivity) getAttachActivity(), periodCalendarFirstDayTime.getMyYear(), periodCalendarFirstDayTime.getMyMonth(), periodCalendarFirstDayTime.getMyDay(), newCycleMaxDay, false, periodLength);
            }
            if (ValueUtils.isNotEmpty(newPeriodObject)) {
                // The cycle is replaced only when a forecast was produced. The shared list is then
                // reloaded from storage.
                OfflineBusinessManager.getInstance().delHistoryPeriodMenstruationDateByCycleCode(periodObject.getCode(), false);
                delAllPredictPeriodObjectByCode(periodObject.getCode());
                OfflineBusinessManager.getInstance().saveAllPredictPeriodObject(newPeriodObject);
                Pai.getApplication().getAllPredictPeriodObjectList().clear();
                List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
                if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
                    Pai.getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
                }
            }
        }
        // Refreshes unconditionally afterwards, even when no cycle was re-forecast, and then
        // re-evaluates the selected day.
        updatePeriodDAta(false);
        try {
            Timber.e("getRecordListData ");
            updateCalendar(mCalendar, false);

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


    }

    /**
     * 更新选中时间数据
     */
    private void setSelectedDateEvent() throws Throwable {
        //获取年月日
        long toDayTime = DateTool.getToDayTime();
        // Uses the device's current date rather than the selection and passes a null calendar. Day
        // data is looked up by today's time in the shared list.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH) + 1;
        int day = calendar.get(java.util.Calendar.DATE);
        PeriodCalendarData defaultPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        Pai.getApplication().setSelectedDateEvent(new SelectedDateEvent(year, month, day, DateTool.getWeekFormCalendar(year, month, day), null, defaultPeriodCalendarData));
    }

    private void updatePeriodId(List<PeriodObject> allPredictPeriodObjectList) {
        // Renumbers the shared list in place. Cycles get a 1-based periodId in list order, and
        // days get a 1-based cycleSequence with isTomorrow and the extension flag reset.
        // futureMenstrualDays counts period days after today. Example: a cycle whose period days 4
        // and 5 fall after today gets 2.
        if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
            long todayTime = DateTool.getToDayTime();
            PeriodCalendarData periodCalendarDataByCycleCode = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
            for (int i = 0; i < allPredictPeriodObjectList.size(); i++) {
                PeriodObject periodObject = allPredictPeriodObjectList.get(i);
                periodObject.setPeriodId(i + 1);
                List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(calendarData)) {
                    //重新更新经期日期
                    periodObject.setFutureMenstrualDays(0);
                    int daysDifferences = 0;
                    for (int j = 0; j < calendarData.size(); j++) {
                        PeriodCalendarData data = calendarData.get(j);
                        if (ValueUtils.isNotEmpty(data)) {
                            data.setCycleSequence(j + 1);
                            data.setIsTomorrow(0);
                            if (data.getCode() > todayTime) {
                                data.setIsTomorrow(1);
                                //验证当前周期的那一天的数据在当前天之后，就属于未来周期
                                if (data.getIsDayOfPeriod() == 1) {
                                    daysDifferences = daysDifferences + 1;
                                }
                            } else {
                                data.setIsTomorrow(0);
                            }
                            // This method only sets currentCycle to true, while updatePeriodChart
                            // clears it for every cycle first.
                            if (ValueUtils.isNotEmpty(periodCalendarDataByCycleCode) && data.getCode() == periodCalendarDataByCycleCode.getCycleCode() && periodObject.getCode() == periodCalendarDataByCycleCode.getCode()) {
                                //当前日期
                                periodObject.setCurrentCycle(true);
                            }
                            data.setIsPeriodExtension(0);
                        }
                    }
                    periodObject.setFutureMenstrualDays(daysDifferences);
                }
            }
        }

    }

    /**
     * 更新生理期的开始与结束时间
     */
    private void updatePeriodChart(List<PeriodObject> allPredictPeriodObjectList) {
        // Refreshes each cycle's summary from its day list. Start and end come from the first and
        // last entries, and cycleLength is the entry count. Period end and menstrual length come
        // from the day flagged as period end, and the ovulation fields from their flags. Fields
        // whose flag is absent keep their earlier values.
        if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
            //获取当天的时间
            long todayTime = DateTool.getToDayTime();
            PeriodCalendarData periodCalendarDataByCycleCode = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());
            for (int i = 0; i < allPredictPeriodObjectList.size(); i++) {
                PeriodObject periodObject = allPredictPeriodObjectList.get(i);
                periodObject.setCurrentCycle(false);
                List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(calendarData)) {
                    //设置周期的开始结束时间
                    periodObject.setCurrentCycleStartDateSerialNum(calendarData.get(0).getCycleSequence());
                    periodObject.setCurrentCycleStartDate(calendarData.get(0).getDay());
                    periodObject.setCurrentCycleStartDateDays(calendarData.get(0).getMyDay());
                    periodObject.setCurrentCycleStartDateMonth(calendarData.get(0).getMyMonth());
                    periodObject.setCurrentCycleStartDateYear(calendarData.get(0).getMyYear());
                    periodObject.setCurrentCycleEndDateSerialNum(calendarData.get(calendarData.size() - 1).getCycleSequence());
                    periodObject.setCurrentCycleEndDate(calendarData.get(calendarData.size() - 1).getDay());
                    periodObject.setCurrentCycleEndDateMonth(calendarData.get(calendarData.size() - 1).getMyMonth());
                    periodObject.setCurrentCycleEndDateDays(calendarData.get(calendarData.size() - 1).getMyDay());
                    periodObject.setCurrentCycleEndDateYear(calendarData.get(calendarData.size() - 1).getMyYear());
                    periodObject.setCycleLength(calendarData.size());
                    periodObject.setFutureMenstrualDays(0);
                    int daysDifferences = 0;
                    for (int j = 0; j < calendarData.size(); j++) {
                        PeriodCalendarData data = calendarData.get(j);
                        data.setIsTomorrow(0);
                        if (data.getCode() > todayTime) {
                            data.setIsTomorrow(1);
                            //验证当前周期的那一天的数据在当前天之后，就属于未来周期
                            if (data.getIsDayOfPeriod() == 1) {
                                daysDifferences = daysDifferences + 1;
                            }

                        } else {
                            data.setIsTomorrow(0);
                        }
                        // Unlike updatePeriodId, this comparison of the cycle's code with today's
                        // entry uses >=.
                        if (ValueUtils.isNotEmpty(periodCalendarDataByCycleCode) && data.getCode() == periodCalendarDataByCycleCode.getCycleCode() && periodObject.getCode() >= periodCalendarDataByCycleCode.getCode()) {
                            //当前日期
                            periodObject.setCurrentCycle(true);
                        }
                        if (data.getIsEndDayOfPeriod() == 1) {
                            //经期的最后一天的时间
                            periodObject.setPeriodLastDayDate(data.getDay());
                            //经期的最后一天的编号
                            periodObject.setPeriodLastDayDateNum(data.getCycleSequence());
                            //记录的经期天数
                            periodObject.setMenstrualLength(data.getCycleSequence());
                            periodObject.setPeriodEndDateMonth(data.getMyMonth());
                            periodObject.setPeriodEndDateDays(data.getMyDay());
                            periodObject.setPeriodEndDateYear(data.getMyYear());
                        }
                        if (data.getIsFirstDayOfOvulationPeriod() == 1) {
                            //设置排卵期的编号
                            periodObject.setOvulationStartDateNum(data.getCycleSequence());
                            //设置排卵期的时间
                            periodObject.setOvulationStartDate(data.getDay());
                        }
                        if (data.getIsEndDayOfOvulationPeriod() == 1) {
                            //设置排卵期的编号
                            periodObject.setOvulationEndDateNum(data.getCycleSequence());
                            //设置排卵期的时间
                            periodObject.setOvulationEndDate(data.getDay());
                        }
                        if (data.getIsOvulationDay() == 1) {
                            //设置排卵日的编号
                            periodObject.setOvulationDaySerialNum(data.getCycleSequence());
                            //设置排卵日的时间
                            periodObject.setOvulationDay(data.getDay());
                        }
                    }
                    periodObject.setFutureMenstrualDays(daysDifferences);
                }
            }
        }
    }

    private PeriodObject getCreateHistoryPeriodPrediction(int year, int month, int day, int cycleLength) {
        MenstrualCycleManager menstrualCycleManager = MenstrualCycleManager.getInstance();
        // Forecasts with isMustCreate false. The result can be null, and callers check it before
        // adding it to the shared list.
        PeriodObject predictPeriodObjectList = menstrualCycleManager.forecastPeriod((AppActivity) getAttachActivity(), year, month, day, cycleLength, false);
        return predictPeriodObjectList;
    }

    private void createPeriodPredictionList(boolean fastInit) {
        try {
            // Errors while starting the worker are logged and the calendar keeps its current
            // marks.
            updateMapCalendarData(fastInit);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 更新待上色数据
     *
     * @throws Throwable
     */
    private void updateMapCalendarData(boolean fastInit) throws Throwable {
        // Builds the day marks on a new worker thread that reads the shared cycle list and the
        // stored record modules. It then posts the map to mHandler, with what 1 for the fast pass
        // and 5 otherwise. Both messages chain into updatePeriodExtension.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Calendar> mapCalendarData = new HashMap<String, Calendar>();
                    getMapCalendarData(periodExtensionCycleSequence, mapCalendarData);
                    // Record flags are applied after the cycle marks, so records on cycle days
                    // flag those entries instead of adding blank ones.
                    SetCalendarSpecialFlags(mapCalendarData);
                    //初始化
                    Message message = new Message();
                    //快速加载
                    if (fastInit) {
                        message.what = 1;
                    } else {
                        message.what = 5;
                    }
                    message.obj = mapCalendarData;
                    mHandler.sendMessage(message);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).start();
    }

    private void getMapCalendarData(int periodExtensionCycleSequence, Map<String, Calendar> mapCalendarData) {
        // Adds one entry per stored cycle day, keyed by the Calendar's toString(). A date that
        // appears in two cycles keeps the entry from the later cycle in list order. A day that
        // fails to convert is logged and skipped.
        if (ValueUtils.isListNotEmpty(Pai.getApplication().getAllPredictPeriodObjectList())) {
            try {
                for (PeriodObject periodObject : Pai.getApplication().getAllPredictPeriodObjectList()) {
                    List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                    if (ValueUtils.isListNotEmpty(calendarData)) {
                        for (PeriodCalendarData calendarDates : calendarData) {
                            try {
                                // This first Calendar is built only for its key.
                                // SetCalendarSpecialFlags looks entries up with
                                // DateTool.getDateKey, so both key forms must agree for a record
                                // to mark an existing day.
                                String key = getSchemeCalendar(calendarDates.getMyYear(),
                                        calendarDates.getMyMonth(),
                                        calendarDates.getMyDay(),
                                        calendarDates.getColor(),
                                        calendarDates.getCycleSequence() + "",
                                        calendarDates.getIsDayOfPeriod(),
                                        calendarDates.getIsFirstDayOfPeriod(),
                                        calendarDates.getIsEndDayOfPeriod(),
                                        calendarDates.getIsOvulationDay(),
                                        calendarDates.getIsDayOfOvulationPeriod(),
                                        calendarDates.getIsFirstDayOfOvulationPeriod(),
                                        calendarDates.getIsEndDayOfOvulationPeriod(),
                                        calendarDates.getPeriodId(),
                                        calendarDates.getCycleCode(),
                                        calendarDates.getIsPredict(),
                                        calendarDates.getIsInsertHistory(),
                                        calendarDates.getAutoInRecord(),
                                        calendarDates.getCycleSequence(),
                                        calendarDates.getIsHaveRecord(),
                                        calendarDates.getIsHaveToDoLove(),
                                        calendarDates.getIsPeriodExtension()).toString();
                                Calendar schemeCalendarDetail = getSchemeCalendar(calendarDates.getMyYear(),
                                        calendarDates.getMyMonth(),
                                        calendarDates.getMyDay(),
                                        calendarDates.getColor(),
                                        calendarDates.getCycleSequence() + "",
                                        calendarDates.getIsDayOfPeriod(),
                                        calendarDates.getIsFirstDayOfPeriod(),
                                        calendarDates.getIsEndDayOfPeriod(),
                                        calendarDates.getIsOvulationDay(),
                                        calendarDates.getIsDayOfOvulationPeriod(),
                                        calendarDates.getIsFirstDayOfOvulationPeriod(),
                                        calendarDates.getIsEndDayOfOvulationPeriod(),
                                        calendarDates.getPeriodId(),
                                        calendarDates.getCycleCode(),
                                        calendarDates.getIsPredict(),
                                        calendarDates.getIsInsertHistory(),
                                        calendarDates.getAutoInRecord(),
                                        calendarDates.getCycleSequence(),
                                        calendarDates.getIsHaveRecord(),
                                        calendarDates.getIsHaveToDoLove(),
                                        calendarDates.getIsPeriodExtension());
                                mapCalendarData.put(key, schemeCalendarDetail);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }

                        }
                    }
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

        }
    }


    /**
     * 重新生成日历标记数据，并加入预测周期的数据
     *
     * @param fastInit
     */
    public void updatePeriodExtension(boolean fastInit) {
        // Second pass: rebuilds the stored marks and, unless isPeriodExtension is set, overlays
        // the forecast cycles. It then reapplies the record flags and posts what 3, so the handler
        // applies the map without chaining again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Calendar> mapCalendarData = new HashMap<String, Calendar>();
                    getMapCalendarData(periodExtensionCycleSequence, mapCalendarData);
                    // Forecast entries overwrite stored entries with the same key. The special
                    // flags run last, so record markers survive on overwritten days.
                    startPeriodExtension(fastInit, isPeriodExtension, mapCalendarData);
                    SetCalendarSpecialFlags(mapCalendarData);
                    //初始化
                    Message message = new Message();
                    message.what = 3;
                    message.obj = mapCalendarData;
                    mHandler.sendMessage(message);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).start();

    }

    /**
     * 未延期时，把预测周期的数据加入日历标记数据
     *
     * @param fastInit
     * @param isPeriodExtension
     * @param mapCalendarData
     */
    private void startPeriodExtension(boolean fastInit, boolean isPeriodExtension, Map<String, Calendar> mapCalendarData) {
        // With isPeriodExtension true nothing is added. Otherwise getForecastPeriodList receives
        // fastInit and its days are keyed the same way as the stored ones.
        if (!isPeriodExtension) {
            List<PeriodObject> alReminderPeriodObjectList = Pai.getApplication().getForecastPeriodList(fastInit);
            if (ValueUtils.isListNotEmpty(alReminderPeriodObjectList)) {
                for (PeriodObject reminderPeriodObject : alReminderPeriodObjectList) {
                    List<PeriodCalendarData> calendarData = reminderPeriodObject.getCalendarData();
                    if (ValueUtils.isListNotEmpty(calendarData)) {
                        for (PeriodCalendarData calendarDates : calendarData) {
                            try {
                                String key = getSchemeCalendar(calendarDates.getMyYear(),
                                        calendarDates.getMyMonth(),
                                        calendarDates.getMyDay(),
                                        calendarDates.getColor(),
                                        calendarDates.getCycleSequence() + "",
                                        calendarDates.getIsDayOfPeriod(),
                                        calendarDates.getIsFirstDayOfPeriod(),
                                        calendarDates.getIsEndDayOfPeriod(),
                                        calendarDates.getIsOvulationDay(),
                                        calendarDates.getIsDayOfOvulationPeriod(),
                                        calendarDates.getIsFirstDayOfOvulationPeriod(),
                                        calendarDates.getIsEndDayOfOvulationPeriod(),
                                        calendarDates.getPeriodId(),
                                        calendarDates.getCycleCode(),
                                        calendarDates.getIsPredict(),
                                        calendarDates.getIsInsertHistory(),
                                        calendarDates.getAutoInRecord(),
                                        calendarDates.getCycleSequence(),
                                        calendarDates.getIsHaveRecord(),
                                        calendarDates.getIsHaveToDoLove(),
                                        calendarDates.getIsPeriodExtension()).toString();
                                Calendar schemeCalendarDetail = getSchemeCalendar(calendarDates.getMyYear(),
                                        calendarDates.getMyMonth(),
                                        calendarDates.getMyDay(),
                                        calendarDates.getColor(),
                                        calendarDates.getCycleSequence() + "",
                                        calendarDates.getIsDayOfPeriod(),
                                        calendarDates.getIsFirstDayOfPeriod(),
                                        calendarDates.getIsEndDayOfPeriod(),
                                        calendarDates.getIsOvulationDay(),
                                        calendarDates.getIsDayOfOvulationPeriod(),
                                        calendarDates.getIsFirstDayOfOvulationPeriod(),
                                        calendarDates.getIsEndDayOfOvulationPeriod(),
                                        calendarDates.getPeriodId(),
                                        calendarDates.getCycleCode(),
                                        calendarDates.getIsPredict(),
                                        calendarDates.getIsInsertHistory(),
                                        calendarDates.getAutoInRecord(),
                                        calendarDates.getCycleSequence(),
                                        calendarDates.getIsHaveRecord(),
                                        calendarDates.getIsHaveToDoLove(),
                                        calendarDates.getIsPeriodExtension());
                                mapCalendarData.put(key, schemeCalendarDetail);
                            } catch (Throwable igroned) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(igroned));

                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * 设置特殊标记
     *
     * @param mapCalendarData
     */
    private void SetCalendarSpecialFlags(Map<String, Calendar> mapCalendarData) {
        // For each stored record module date, flags the day as having a to-do-love record when
        // moduleId is 7, and as having a record otherwise. Days without cycle data get a blank
        // Calendar, with all flags 0 and empty scheme text, only to carry that flag.
        List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataList();
        if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Calendar calendartime = java.util.Calendar.getInstance();
            for (UserCalendarPageRecordModuleData record : userCalendarPageRecordModuleDataList) {
                try {
                    calendartime.setTime(simpleDateFormat.parse(record.getDate()));
                } catch (Throwable igroned) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(igroned));
                }
                int everyYear = calendartime.get(java.util.Calendar.YEAR);
                int everyMonth = calendartime.get(java.util.Calendar.MONTH) + 1;
                int everyDay = calendartime.get(java.util.Calendar.DATE);
                // The lookup key must match the toString() keys built in getMapCalendarData for
                // the flag to land on an existing cycle day.
                String dateKey = DateTool.getDateKey(everyYear, everyMonth, everyDay);
                if (ValueUtils.isStrNotEmpty(dateKey)) {
                    Calendar calendar = mapCalendarData.get(dateKey);
                    if (ValueUtils.isNotEmpty(calendar)) {
                        if (record.getModuleId() == 7) {
                            calendar.setIsHaveTodoLove(1);
                        } else {
                            calendar.setIsHaveRecord(1);
                        }
                    } else {
                        calendar = getSchemeCalendar(everyYear,
                                everyMonth,
                                everyDay,
                                0,
                                "",
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0L,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0);
                        if (ValueUtils.isNotEmpty(calendar)) {
                            if (record.getModuleId() == 7) {
                                calendar.setIsHaveTodoLove(1);
                            } else {
                                calendar.setIsHaveRecord(1);
                            }
                            try {
                                mapCalendarData.put(dateKey, calendar);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                }
            }

        }


    }

    private void showPayPage2() throws Throwable {
        boolean isPaiGooglePayActivity2 = false;
        try {
            // The subscription page is skipped when ActivityManager reports PaiGooglePayActivity2
            // as already open. A failed check counts as not open.
            isPaiGooglePayActivity2 = ActivityManager.getInstance().isHandActivity(PaiGooglePayActivity2.class);
            Timber.d("isPaiGooglePayActivity2 是否已经打开了订阅页面 " + isPaiGooglePayActivity2);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //订阅页面未打开时才弹出
        if (!isPaiGooglePayActivity2) {
            PaySkuListInfo paySkuListInfo = Pai.getApplication().getPaySkuListInfo();
            if (ValueUtils.isNotEmpty(paySkuListInfo)) {
                // Without SKU info, the discount from an earlier call is kept.
                discountForCanceledUser = paySkuListInfo.getDiscountForCanceledUser();
            }
            try {
                showPayPage();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

    }

    private void showPayPage() throws Throwable {
        Timber.d("showPayPage showVipPremium订阅");
        //取消订阅
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        boolean isOldUser = Pai.getApplication().isOldUser();
        Timber.d("showPayPage oldUser" + isOldUser);
        //取消订阅时
        if (effectiveSubscription && googlePayUnsubscribe) {
            Timber.d("showPayPage 取消订阅-弹出90天优惠");
            try {
                // Runs first so that, within a day of cancelling, it resets the page-shown flag
                // and showVipPremium below can launch the page.
                isShowGooglePayUnsubscribe();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            try {
                int discount = 1;
                if (discountForCanceledUser > 0) {
                    discount = discountForCanceledUser;
                }
                showVipPremium(discount);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
        // 未订阅
        else if (!effectiveSubscription) {
            Timber.d("showPayPage 丛其他渠道弹订阅" + -1);
            try {
                showVipPremium(-1);
                // The page-shown flag is set after the launch attempt, so it affects only later
                // calls: true for old users and false for new ones.
                if (isOldUser) {
                    Pai.getApplication().setGooglePayPageIsShow(true);
                    Timber.d("showPayPage 老用户，非安装当天 ");
                } else {
                    Pai.getApplication().setGooglePayPageIsShow(false);
                    Timber.d("showPayPage 新用户，新安装当前 ");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }


    private void showVipPremium(int discount) throws Throwable {
        // Rechecks the same subscription condition. The page is launched with arguments 12 and −1
        // and the given discount only while the application's IsShowGooglePayPage flag is false.
        boolean isShowGooglePayPage = Pai.getApplication().IsShowGooglePayPage();
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        Timber.d("googlePayUnsubscribe " + googlePayUnsubscribe);
        Timber.d("effectiveSubscription " + effectiveSubscription);
        Timber.d("IsShowGooglePayPage " + isShowGooglePayPage);
        //取消订阅或未订阅时
        if (effectiveSubscription && googlePayUnsubscribe || !effectiveSubscription) {
            if (!isShowGooglePayPage) {
                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(getActivity(), 12, -1, discount);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    private void isShowGooglePayUnsubscribe() throws Throwable {
        //取消订阅的时间
        long googlePayUnsubscribeTime = Pai.getApplication().getGooglePayUnsubscribeTime();
        if (googlePayUnsubscribeTime > 0) {
            googlePayUnsubscribeTime = new Date().getTime() - googlePayUnsubscribeTime;
        }
        //取消订阅一天之内
        if (googlePayUnsubscribeTime > 0) {
            if (googlePayUnsubscribeTime < 86400000L) {
                Timber.d("当前内");
                Pai.getApplication().setGooglePayPageIsShow(false);
            }
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }
}
