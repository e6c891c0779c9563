/*
 * Shows the selectable options of one calendar record module in a list, lets the user tick them
 * (one at a time or several), optionally pick a time of day, and saves the ticked keys as one
 * comma-joined string. The record arrives as an Intent extra in initData, which fills the list,
 * restores earlier selections and sets the time row. Item taps keep the selection count and the
 * save button in step. The save click hands the keys to OfflineBusinessManager, posts LiveEventBus
 * events for the cookie bar, analysis badges, rating and record refresh, then closes the screen.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.manager.SystemManager;
import dalnolor.ovulationtracker.periods.ui.adapter.UniversalRecordListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 通用记录
 */
public class UniversalRecordActivity extends AppActivity {

    private TextView toolbar_title;
    private RelativeLayout rl_toolbar_back;
    private TextView rightView;
    private ListViewInScrollView grid_view;

    /**
     * Hidden by updateTestFlagView and made visible again only for modules 11 and 12, with a
     * module-specific hint text.
     */
    private LinearLayout ll_flag_msg;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private TextView tv_flag_msg;

    /**
     * Options shown in the list, taken from the passed record; taps flip the selected flag on
     * these same objects, and the adapter is handed this list again after each change.
     */
    private List<ModuleContent> moduleContentList;
    private String title;
    /**
     * Read from the record; 11 and 12 take the timed save paths and get the hint row, and several
     * ids choose which badges are raised after saving.
     */
    private long moduleId = 0;
    private String moduleKey = "";
    /**
     * Count of ticked options; filled from stored selections in initData and overwritten by
     * selectedChildrenItem after each tap.
     */
    private int selectedNum = 0;

    /**
     * When false, a tap clears every other option whose key differs, so at most one distinct key
     * stays ticked.
     */
    private boolean isMultipleChoice = false;//是否多选
    /**
     * Serializable "data" extra; supplies options, module id, key and earlier selections, and is
     * read again at save time for the badge step.
     */
    private CalendarRecord data;
    /**
     * Optional "dataAt" extra; when non-empty the save is written against that day instead of the
     * default path.
     */
    private String dataAt = null;

    /**
     * Stored selection string of the record, matched per option key in
     * isSelectedModuleContentChildren to restore the ticks.
     */
    private String moduleSelectedContent = "";//选择内容
    private UniversalRecordListAdapter universalRecordListAdapter;

    /**
     * Picked time as a DateTool.getYearSeconds string, shared by the time row, the picker and the
     * save of modules 11 and 12.
     */
    private String updatedAt = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_universal_record;
    }

    /**
     * Binds the views and then wires all listeners; the listeners touch the adapter only when
     * clicked, so they can be set before initData creates it.
     */
    @Override
    protected void initView() {
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        rightView = findViewById(R.id.tv_right);
        grid_view = findViewById(R.id.grid_view);

        ll_flag_msg = findViewById(R.id.ll_flag_msg);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_flag_msg = findViewById(R.id.tv_flag_msg);

        initEvent();
    }

    private void initEvent() {
        ll_start_time.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // The picker opens on the stored time when updatedAt parses to a date, otherwise
                // on the current time.
                Calendar calendar = Calendar.getInstance();
                if (ValueUtils.isStrNotEmpty(updatedAt)){
                    Date date = DateTool.dateToWeek3(updatedAt);
                    if(ValueUtils.isNotEmpty(date)){
                        calendar.setTime(date);
                    }
                }

                try {
                    // Builds a 24-hour picker with the Holo light theme; any failure while
                    // building or showing it is only logged.
                    TimePickerDialog dialog = new TimePickerDialog(UniversalRecordActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                        public void onTimeSet(TimePicker timePicker, int i, int i1) {
                            try {
                                // A fresh Calendar, so the date part is always today's date,
                                // whatever day updatedAt held before.
                                Calendar calendar = Calendar.getInstance();

                                // Picking 00:00 leaves the current hour, minute and second
                                // untouched; picking 00:05 gives 00:05:00 today, since any
                                // non-zero hour or minute sets all three fields.
                                if (i > 0 || i1 > 0) {
                                    calendar.set(Calendar.HOUR_OF_DAY, i);
                                    calendar.set(Calendar.MINUTE, i1);
                                    calendar.set(Calendar.SECOND, 0);
                                }
                                // The stored value keeps the getYearSeconds format used when
                                // saving, while the row shows the shorter getSeconds format.
                                updatedAt = DateTool.getYearSeconds(calendar.getTime().getTime());

                                Timber.e("updatedAt " + updatedAt);
                                tv_start_time.setText(DateTool.getSeconds(calendar.getTime().getTime()));
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });
                    dialog.show();
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });

        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * 保存
         */
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list held by the adapter; with an empty list nothing is saved and the
                // screen stays open.
                List<ModuleContent> moduleContentList = universalRecordListAdapter.getmDatas();
                if (ValueUtils.isListNotEmpty(moduleContentList)) {
                    // For ticked keys a and c this yields "a,c," with a trailing comma; with
                    // nothing ticked it is an empty string, which is still saved.
                    StringBuffer stringBuffer = saveModuleContentChildrenSelected(moduleContentList);

                    String keyStr = stringBuffer.toString();
                    // A non-empty dataAt takes precedence; modules 11 and 12 then get the picked
                    // time on the record saved for that day.
                    if (ValueUtils.isStrNotEmpty(dataAt)) {
                        // Saves against the passed day; for modules 11 and 12 the row just written
                        // is then read back by user code, day and module id so its timestamps can
                        // be replaced with the picked time.
                        OfflineBusinessManager.getInstance().saveRecordData(UniversalRecordActivity.this, moduleId, moduleKey, keyStr, true, 2, dataAt);
                        if (moduleId == 11 || moduleId == 12) {
                            // The result is used without a check, so a missing row throws here and
                            // stops the rest of this click.
                            UserCalendarPageRecordModuleData saved = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), dataAt, String.valueOf(moduleId));
                            saved.setUpdatedAt(updatedAt);
                            saved.setCreatedAt(updatedAt);
                            UserCalendarPageRecordModuleData.save(saved);
                        }
                        //模块点击事件
                        LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
                    } else {
                        // Without a day, modules 11 and 12 pass the picked time to
                        // saveRecordData2, while every other module saves through saveRecordData
                        // with no time.
                        if (moduleId == 11) {
                            OfflineBusinessManager.getInstance().saveRecordData2(UniversalRecordActivity.this, moduleId, moduleKey, keyStr, true, 2, updatedAt);
                        } else if (moduleId == 12) {
                            OfflineBusinessManager.getInstance().saveRecordData2(UniversalRecordActivity.this, moduleId, moduleKey, keyStr, true, 2, updatedAt);
                        } else {
                            OfflineBusinessManager.getInstance().saveRecordData(UniversalRecordActivity.this, moduleId, moduleKey, keyStr, true, 2);
                        }
                    }

                    //记录完毕 通知提示
                    try {
                        // This local shadows the field and comes from the record itself; a null
                        // record throws here and the whole badge step is skipped through the
                        // catch.
                        long moduleId = data.getModuleId();
                        Timber.d("moduleId " + moduleId);

                        // Each listed module posts CookieBarEvent(4) and, except module 14, raises
                        // analysis-tab badges named by key; the range given to
                        // getRandomNumberInRange has 1 as both bounds.
                        if (moduleId == 7) {
                            Timber.d("性行为通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));//性行为 7

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g02", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g04", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));


                        } else if (moduleId == 8) {
                            Timber.d("心情通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));//心情 8

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g09", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g15", SystemTool.getRandomNumberInRange(1, 1));
                        } else if (moduleId == 10) {
                            Timber.d("分泌物通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));//分泌物 10

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g08", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));
                        } else if (moduleId == 12) {
                            Timber.d("怀孕测试通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));//怀孕测试 12

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g06", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));

                        } else if (moduleId == 11) {
                            Timber.d("排卵测试通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));//排卵测试 11

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g05", SystemTool.getRandomNumberInRange(1, 1));

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));

                        } else if (moduleId == 13) {
                            Timber.d("体力运动通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));//体力运动 13

                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g13", SystemTool.getRandomNumberInRange(1, 1));

                        } else if (moduleId == 14) {
                            // Module 14 only shows the cookie bar and raises no badge; any other
                            // id posts nothing here.
                            Timber.d("口服药物通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));//口服药物 14

                        }
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    //评分
                    Pai.getApplication().setWhetherEvaluate(true);
                    try {
                        // The flag is set just above and read back; the rating event goes out only
                        // when the period map holds at least one entry.
                        boolean whether = Pai.getApplication().isWhetherEvaluate();
                        Map<String, PeriodObject> data = Pai.getApplication().getPeriodObjectMap();
                        if (ValueUtils.isNotEmpty(data) && data.size() > 0) {
                            if (whether) {
                                //应用评分
                                LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
                            }
                        }
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    // Uses the field moduleId, since the local copy from the badge step is out of
                    // scope here; listeners can refresh that module's record.
                    LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(moduleId, moduleKey));

                    // Closes the screen only after a save with a non-empty option list.
                    finish();
                }
            }
        });

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Flips the tapped option first, so tapping an option that is already ticked
                    // unticks it, even in single-choice mode.
                    ModuleContent moduleContent = moduleContentList.get(i);
                    if (ValueUtils.isNotEmpty(moduleContent)) {
                        moduleContent.setSelected(!moduleContent.getSelected());
                    }
                    //装载数据 更新UI
                    if (!isMultipleChoice) { //不是多选  --> 单选
                        // Clears the others by key rather than by position, so options sharing the
                        // tapped key keep their own flags; a null key throws into the outer catch.
                        for (ModuleContent module : moduleContentList) {
                            String key = module.getKey();
                            String itemKey = moduleContent.getKey();
                            if (!key.equals(itemKey)) {
                                module.setSelected(false);
                            }
                        }
                    }
                    // The adapter receives the same list again and redraws from the changed flags.
                    universalRecordListAdapter.setmDatas(moduleContentList);
                    universalRecordListAdapter.notifyDataSetChanged();

                    try {
                        // Counting also calls selectedChildrenItem, which stores the count and
                        // restyles the save button.
                        int selectNum = saveModuleContentChildrenSelectedNum(moduleContentList);
                        Timber.i("通用 %d ", selectNum);
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    //振动
                    SystemManager.getInstance().goToVibrator();
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
    }

    /**
     * Reads the Intent extras, fills the list, restores selections, styles the save button, and
     * sets up the time row and hint.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        data = (CalendarRecord) intent.getSerializableExtra("data");
        isMultipleChoice = intent.getBooleanExtra("isMultipleChoice", false);
        dataAt = intent.getStringExtra("dataAt");
        if (ValueUtils.isStrNotEmpty(title)) {
            toolbar_title.setText(title);
        }

        // Built before moduleContentList is assigned from the record below, so it receives
        // whatever the field holds now; the delayed post further down hands it the loaded list.
        universalRecordListAdapter = new UniversalRecordListAdapter(this, moduleContentList, R.layout.layout_universal_record_l00ist_item);
        grid_view.setAdapter(universalRecordListAdapter);

        // Without a record the list, id and key keep their initial values, and the list stays
        // empty.
        if (ValueUtils.isNotEmpty(data)) {
            moduleContentList = data.getModuleContent();
            moduleSelectedContent = data.getModuleSelectedContent();
            moduleId = data.getModuleId();
            moduleKey = data.getModuleKey();

            Timber.i("====moduleId " + moduleId);
            Timber.i("====二级子选项选中情况 " + moduleSelectedContent);
        }

        //初始化选中模块
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            // Resets each option's flag and re-ticks it from the stored selection string, adding
            // the count to selectedNum, which starts at 0.
            int num = isSelectedModuleContentChildren(moduleContentList);
            selectedNum += num;
        }
        // Styles the save button from the restored count before any tap happens.
        updateRecordBtn(selectedNum);


        // Gives the adapter the loaded list and redraws it 150 milliseconds later on this thread's
        // Handler; failures are only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    universalRecordListAdapter.setmDatas(moduleContentList);
                    universalRecordListAdapter.notifyDataSetChanged();
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }, 150);
        // Sets the reminder record key to an empty string as soon as this screen loads.
        Pai.getApplication().setReminderRecordKey("");//取消了提示


        try {
            updateTestFlagView();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Takes the time from the first option's updatedAt; when that is empty the current time is
     * stored instead, so a save always has a time string.
     */
    private void updateTestFlagView() throws Throwable {
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            // Only the first option is consulted; times on the other options are ignored.
            updatedAt = moduleContentList.get(0).getUpdatedAt();
        }
        ll_flag_msg.setVisibility(View.GONE);
        try {
            Calendar calendar = Calendar.getInstance();
            if (ValueUtils.isStrNotEmpty(updatedAt)) {
                Date date = DateTool.dateToWeek3(updatedAt);
                if(ValueUtils.isNotEmpty(date)){
                    calendar.setTime(date);
                }
            }else{
                // Only the empty case writes updatedAt; a non-empty value that fails to parse is
                // kept as it is, and the row shows the current time.
                updatedAt = DateTool.getYearSeconds(calendar.getTime().getTime());
            }

            tv_start_time.setText(DateTool.getSeconds(calendar.getTime().getTime()));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //排卵测试、怀孕测试
        if (moduleId == 11) {
            // The hint row stays hidden for every module except 11 and 12.
            ll_flag_msg.setVisibility(View.VISIBLE);
            tv_flag_msg.setText(getResources().getString(R.string.ovulation_test_select_flag_msg));
        } else if (moduleId == 12) {
            ll_flag_msg.setVisibility(View.VISIBLE);
            tv_flag_msg.setText(getResources().getString(R.string.pregnancy_tes_select_falg_msg));
        }
    }

    /**
     * Appends each ticked key followed by a comma, in list order; an exception is logged and
     * whatever was built so far is returned.
     */
    private StringBuffer saveModuleContentChildrenSelected(List<ModuleContent> moduleContent) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (ModuleContent module : moduleContent) {
                if (module.getSelected()) {
                    String key = module.getKey();
                    stringBuffer.append(key);
                    stringBuffer.append(",");
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        return stringBuffer;
    }


    /**
     * Same walk as saveModuleContentChildrenSelected, but it also counts the ticks and pushes the
     * count and keys into selectedChildrenItem.
     */
    private int saveModuleContentChildrenSelectedNum(List<ModuleContent> moduleContent) throws Throwable {
        StringBuffer stringBuffer = new StringBuffer();
        int num = 0;
        try {
            for (ModuleContent module : moduleContent) {
                if (module.getSelected()) {
                    String key = module.getKey();
                    stringBuffer.append(key);
                    stringBuffer.append(",");
                    num += 1;//有选中
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        // Runs even after a caught exception, passing the partial count and keys.
        selectedChildrenItem(num, stringBuffer.toString());
        return num;
    }


    /**
     * Leaves a null or empty list unchanged and returns 0; otherwise each option ends up ticked
     * exactly when the stored selection matches its key for the record's module.
     */
    private int isSelectedModuleContentChildren(List<ModuleContent> moduleContent) {
        int num = 0;
        if (ValueUtils.isListNotEmpty(moduleContent)) {
            for (ModuleContent module : moduleContent) {
                module.setSelected(false);
                // Reads the module id from the record rather than the field, so it needs a
                // non-null record; initData calls this only after a record has filled the list.
                boolean isSelected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(data.getModuleId(), module.getKey(), moduleSelectedContent);
                module.setSelected(isSelected);
                if (isSelected) {
                    num += 1;
                }
            }
        }
        return num;
    }


    /**
     * The button text is the same in both branches; only the background drawable differs, one
     * style for at least one tick and another for none.
     */
    private void updateRecordBtn(int num) {
        if (num > 0) {
            if (ValueUtils.isNotEmpty(rightView)) {
                rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                rightView.setBackground(getResources().getDrawable(R.drawable.bg_record_button_r4_b));
            }
        } else {
            if (ValueUtils.isNotEmpty(rightView)) {
                rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                rightView.setBackground(getResources().getDrawable(R.drawable.bg_symptom_record_save_btn));
            }

        }
    }

    //选中、取消选中子项
    public void selectedChildrenItem(int num, String key) {
        // Replaces the count rather than adding to it, then restyles the save button to match.
        selectedNum = num;
        Timber.i("通用选择   %d %s", num, key);
        updateRecordBtn(num);
    }
}
