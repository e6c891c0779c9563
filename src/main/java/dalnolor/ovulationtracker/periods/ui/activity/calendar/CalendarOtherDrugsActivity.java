/*
 * Lets the user pick, for one calendar day, reminder times under each configured drug reminder
 * ("other drugs") and at most one oral contraceptive option, then stores both picks on leaving.
 * initData reads the record passed in the intent and loads the oral contraceptive record from the
 * offline store. onResume rebuilds the other-drugs list from the app's reminders under module 520.
 * Each load marks items whose keys occur in the saved selection string and counts them, and the
 * two counts together drive the save button's look. The back arrow, the save text and the hardware
 * back key all run saveData and then finish; saveData writes each list as a comma-terminated key
 * string and posts LiveEventBus events.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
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
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderStartTime;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.manager.SystemManager;
import dalnolor.ovulationtracker.periods.ui.adapter.CalendarFunctionViewAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.CalendarOtherDrugsListAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.OralContraceptivesListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Implements the adapter listener so that ticking or unticking a child row in the other-drugs list
 * reports its new selected count back here.
 */
public class CalendarOtherDrugsActivity extends AppActivity implements CalendarOtherDrugsListAdapter.CalendarOtherDrugsListAdapterListener {
    private TextView config_hidden, toolbar_title, rightView;

    private RelativeLayout rl_toolbar_back;
    private ListViewInScrollView lv_calendar_period_symptom;
    private ListViewInScrollView grid_view_oral_contraceptives;
    private TextView tv_name;
    private AppCompatTextView tv_add_drug_reminder;
    //其他药物选择
    private CalendarOtherDrugsListAdapter otherDrugsListAdapter;
    /**
     * Top-level drug entries; each one's children are the selectable reminder times, and only the
     * children's selected flags are saved.
     */
    private List<ModuleContent> moduleContentList;
    /**
     * First comes from the intent extra, then onResume replaces it with a record rebuilt from
     * reminders; the two-argument isSelectedModuleContentChildren reads its module id, so it must
     * be set before that method runs.
     */
    private CalendarRecord data;
    private String title;
    /**
     * Module id and key passed to saveRecordData for the other-drugs list; onResume sets them to
     * 520 and "other_drugs".
     */
    private long moduleId = 0;
    private String moduleKey = "";
    /**
     * Selected child count for the other-drugs list; it is added to oralContraceptivesSelectedNum
     * whenever the save button is refreshed.
     */
    private int otherDrugsSelectedNum = 0;
    //记录日期
    private String dataAt = null;
    /**
     * Comma-separated saved keys that each child key is checked against when the selected flags
     * are restored.
     */
    private String moduleSelectedContent = "";

    //口服避孕药
    private OralContraceptivesListAdapter oralContraceptivesListAdapter;
    private List<ModuleContent> oralContraceptivesContentList;
    /**
     * Saved selection string for the oral contraceptive module, matched against each item key in
     * updateOralContraceptivesData.
     */
    private String oralContraceptivesSelectedContent;
    private TextView tv_oral_contraceptives_title;
    private long oralContraceptivesModuleId = 0;
    private String oralContraceptivesModuleKey = "";
    /**
     * Title text for the oral contraceptive section; it replaces the layout's title only when it
     * is not empty.
     */
    private String oralContraceptivesDialogMsgLan = "";
    private CalendarRecord oralContraceptivesData;
    /**
     * Selected count for the single-choice oral contraceptive list, so it is 0 or 1 after a tap on
     * the list.
     */
    private int oralContraceptivesSelectedNum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_other_drugs;
    }

    @Override
    protected void initView() {
        // The hidden view takes focus in initEvent, which keeps focus off the list rows when the
        // screen opens.
        config_hidden = findViewById(R.id.config_hidden);
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        rightView = findViewById(R.id.tv_right);
        lv_calendar_period_symptom = findViewById(R.id.lv_calendar_period_symptom);
        tv_add_drug_reminder = findViewById(R.id.tv_add_drug_reminder);
        tv_name = findViewById(R.id.tv_name);
        grid_view_oral_contraceptives = findViewById(R.id.grid_view_oral_contraceptives);
        tv_oral_contraceptives_title = findViewById(R.id.tv_oral_contraceptives_title);

        // Listeners are attached right after the views are looked up, so every handler below can
        // rely on the view fields being set.
        initEvent();
    }

    private void initEvent() {
        //口服避孕药
        oralContraceptivesListAdapter = new OralContraceptivesListAdapter(CalendarOtherDrugsActivity.this, oralContraceptivesContentList, R.layout.layout_universal_record_l00ist_item);
        grid_view_oral_contraceptives.setAdapter(oralContraceptivesListAdapter);
        config_hidden.requestFocus();

        //  返回键
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    saveData();
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                finish();
            }
        });

        //其他药物 点击 跳转到药物提醒 list页面
        tv_add_drug_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startReminderListActivity(CalendarOtherDrugsActivity.this, getResources().getString(R.string.pai_reminders_str));
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });

        //  右面 保存  save
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    saveData();
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                finish();
            }
        });

        //口服避孕药 数据 选择
        grid_view_oral_contraceptives.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ModuleContent itemData = oralContraceptivesContentList.get(position);
                    if (ValueUtils.isNotEmpty(itemData)) {
                        if (!itemData.getSelected()) {
                            itemData.setSelected(true);
                        } else {
                            itemData.setSelected(false);
                        }
                    }
                    // Keys are compared with equals, so items that share the tapped item's key
                    // keep their state while all others are cleared.
                    for (ModuleContent moduleContent : oralContraceptivesContentList) {
                        if (!moduleContent.getKey().equals(itemData.getKey())) {
                            moduleContent.setSelected(false);
                        }
                    }
                    oralContraceptivesListAdapter.setmDatas(oralContraceptivesContentList);
                    oralContraceptivesListAdapter.notifyDataSetChanged();
                    try {
                        // Recounts from the flags instead of adjusting the old number, so the sum
                        // sent to updateRecordBtn matches what is shown.
                        oralContraceptivesSelectedNum = saveModuleContentChildrenSelectedNum(oralContraceptivesContentList);
                        Timber.i("通用 %d ", oralContraceptivesSelectedNum);
                        updateRecordBtn(oralContraceptivesSelectedNum + otherDrugsSelectedNum);
                    } catch (Throwable t) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                    }
                    // Vibration runs after the list and button are updated, and only if nothing
                    // above threw.
                    SystemManager.getInstance().goToVibrator();
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
    }

    /**
     * Saves the other-drugs children, then the oral contraceptive items, each inside its own try
     * so that one failing does not stop the other, then posts the rating and calendar-update
     * events.
     */
    private void saveData() throws Throwable {
        //其他药物 选择 保存
        try {
            List<ModuleContent> moduleContentChildrenList = otherDrugsListAdapter.getmDatas();
            if (ValueUtils.isListNotEmpty(moduleContentChildrenList)) {
                // Joins the keys of all selected children across every drug entry, e.g. selected
                // children "t1" and "t3" give "t1,t3,"; an empty string is still saved when
                // nothing is selected.
                StringBuffer contentSelect = saveModuleContentChildrenSelected(moduleContentChildrenList);
                String moduleSelect = contentSelect.toString();
                if (ValueUtils.isStrNotEmpty(dataAt)) {
                    OfflineBusinessManager.getInstance().saveRecordData(this, moduleId, moduleKey, moduleSelect, true, 2, dataAt);
                    LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
                } else {
                    OfflineBusinessManager.getInstance().saveRecordData(this, moduleId, moduleKey, moduleSelect, true, 2);
                }
            }

        } catch (Throwable t) {
            Timber.e("openAds " + ExceptionTool.getExceptionDetail(t));
        }
        //口服避孕药数据保存
        try {
            saveOralContraceptivesData();
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }
        try {
            // The evaluate flag is set before it is read, so whether the rating event is posted
            // depends on the application's period map holding at least one entry; failures here
            // are ignored.
            Pai.getApplication().setWhetherEvaluate(true);
            boolean isEvaluate = Pai.getApplication().isWhetherEvaluate();
            Map<String, PeriodObject> mPeriodDayCountMap = Pai.getApplication().getPeriodObjectMap();
            if (ValueUtils.isNotEmpty(mPeriodDayCountMap) && mPeriodDayCountMap.size() > 0 && isEvaluate) {
                LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
            }
        } catch (Throwable t) {

        }
        // Outside any try, so it is posted even when both saves failed; it carries the oral
        // contraceptive module's id and key, not the other-drugs ones.
        LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(oralContraceptivesModuleId, oralContraceptivesModuleKey));
    }

    //口服避孕药数据保存
    private void saveOralContraceptivesData() throws Throwable {
        List<ModuleContent> moduleContentChildrenList = oralContraceptivesListAdapter.getmDatas();
        if (ValueUtils.isListNotEmpty(moduleContentChildrenList)) {
            StringBuffer contentSelect = saveModuleContentChildrenSelected2(moduleContentChildrenList);
            String moduleSelect = contentSelect.toString();
            if (ValueUtils.isStrNotEmpty(dataAt)) {
                OfflineBusinessManager.getInstance().saveRecordData(this, oralContraceptivesModuleId, oralContraceptivesModuleKey, moduleSelect, true, 2, dataAt);
                LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
            } else {
                OfflineBusinessManager.getInstance().saveRecordData(this, oralContraceptivesModuleId, oralContraceptivesModuleKey, moduleSelect, true, 2);
            }
        }
    }

    /**
     * Collects top-level item keys, each followed by a comma, e.g. selected "pill_a" gives
     * "pill_a,"; on an exception it returns whatever was appended so far.
     */
    private StringBuffer saveModuleContentChildrenSelected2(List<ModuleContent> moduleContentChildren) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (ModuleContent moduleContent : moduleContentChildren) {
                if (moduleContent.getSelected()) {
                    stringBuffer.append(moduleContent.getKey());
                    stringBuffer.append(",");
                }
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(t));
        }
        return stringBuffer;
    }

    /**
     * Walks two levels and keeps only the selected children's keys; the top-level selected flags
     * are not read, and entries without children add nothing.
     */
    private StringBuffer saveModuleContentChildrenSelected(List<ModuleContent> moduleContentChildrenList) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (ModuleContent moduleContent : moduleContentChildrenList) {
                if (ValueUtils.isNotEmpty(moduleContent.getChildren())) {
                    for (ModuleContentChildren moduleContentChildren : moduleContent.getChildren()) {
                        if (moduleContentChildren.getSelected()) {
                            stringBuffer.append(moduleContentChildren.getKey());
                            stringBuffer.append(",");
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }
        return stringBuffer;
    }

    @Override
    protected void initData() {
        //接收变量
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        dataAt = intent.getStringExtra("dataAt");
        data = (CalendarRecord) intent.getSerializableExtra("data");
        if (ValueUtils.isStrNotEmpty(title)) {
            toolbar_title.setText(title);
        }
        //其他药物
        if (ValueUtils.isNotEmpty(data)) {
            moduleContentList = data.getModuleContent();
            moduleSelectedContent = data.getModuleSelectedContent();
            moduleId = data.getModuleId();
            moduleKey = data.getModuleKey();
            String reminderName = data.getModuleName();
            if (ValueUtils.isStrNotEmpty(reminderName)) {
                tv_name.setText(reminderName);
            }
            Timber.i("====二级子选项选中情况 " + moduleSelectedContent);
        }
        //初始化adapter
        otherDrugsListAdapter = new CalendarOtherDrugsListAdapter(CalendarOtherDrugsActivity.this, moduleContentList, R.layout.layout_calendar_other_drugs_list_item);
        lv_calendar_period_symptom.setAdapter(otherDrugsListAdapter);
        otherDrugsListAdapter.setCalendarOtherDrugsListAdapterListener(this);

        //二级子项选中情况
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            for (ModuleContent moduleContent : moduleContentList) {
                int symptomRecordSelectedNum = isSelectedModuleContentChildren(moduleContent.getChildren());
                otherDrugsSelectedNum += symptomRecordSelectedNum;
            }
        }
        try {
            otherDrugsListAdapter.setmDatas(moduleContentList);
            otherDrugsListAdapter.notifyDataSetChanged();
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }
        // The oral contraceptive count is still 0 at this point; updateOralContraceptivesData adds
        // its own count and refreshes the button again.
        updateRecordBtn(oralContraceptivesSelectedNum + otherDrugsSelectedNum);
        updateOralContraceptivesData();
    }

    /**
     * Counts top-level items whose selected flag is set; if an exception is thrown part-way, the
     * count reached so far is returned.
     */
    private int saveModuleContentChildrenSelectedNum(List<ModuleContent> moduleContentChildren) throws Throwable {
        int selectedNum = 0;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            for (ModuleContent moduleContent : moduleContentChildren) {
                if (moduleContent.getSelected()) {
                    stringBuffer.append(moduleContent.getKey());
                    stringBuffer.append(",");
                    selectedNum++;
                }
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }
        return selectedNum;
    }

    //口服避孕药
    private void updateOralContraceptivesData() {
        String userCode = Pai.getApplication().getUserCode();
        List<CalendarRecord> calendarRecordList = getRecordListData(userCode, false);
        oralContraceptivesData = CalendarFunctionViewAdapter.getInstance().getDataByKey(calendarRecordList, Constants.CalendarConfig.KEY_ORAL_CONTRACEPTIVES, CalendarOtherDrugsActivity.this);
        if(ValueUtils.isNotEmpty(oralContraceptivesData)){
            oralContraceptivesContentList = oralContraceptivesData.getModuleContent();
            oralContraceptivesSelectedContent = oralContraceptivesData.getModuleSelectedContent();
            oralContraceptivesModuleId = oralContraceptivesData.getModuleId();
            oralContraceptivesModuleKey = oralContraceptivesData.getModuleKey();
            oralContraceptivesDialogMsgLan = oralContraceptivesData.getDialogMsgLan();
            Timber.i("====二级子选项选中情况 " + oralContraceptivesSelectedContent);
        }
        if (ValueUtils.isListNotEmpty(oralContraceptivesContentList)) {
            int selectedNum = isSelectedModuleContentChildren(oralContraceptivesContentList, oralContraceptivesSelectedContent, oralContraceptivesData);
            // Added to the current value rather than assigned, so a second call would count the
            // same selections twice.
            oralContraceptivesSelectedNum += selectedNum;
        }
        if (ValueUtils.isStrNotEmpty(oralContraceptivesDialogMsgLan)) {
            tv_oral_contraceptives_title.setText(oralContraceptivesDialogMsgLan);
        }
        updateRecordBtn(oralContraceptivesSelectedNum + otherDrugsSelectedNum);
        // The list is handed to the adapter through a Handler on the current thread's looper 100
        // ms later instead of immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    oralContraceptivesListAdapter.setmDatas(oralContraceptivesContentList);
                    oralContraceptivesListAdapter.notifyDataSetChanged();
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        }, 100);
    }

    /**
     * Clears each item, then asks OfflineBusinessManager whether the item's key occurs in the
     * selection string for the given record's module id, and returns how many matched; a null or
     * empty list gives 0.
     */
    private int isSelectedModuleContentChildren(List<ModuleContent> moduleContentChildren, String childrenSelectedContent, CalendarRecord data) {
        int selectedNum = 0;
        if (ValueUtils.isListNotEmpty(moduleContentChildren)) {
            for (ModuleContent moduleContent : moduleContentChildren) {
                moduleContent.setSelected(false);
                // The data parameter hides the field, so this uses the oral contraceptive record
                // passed in, not the other-drugs record.
                boolean isSelected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(data.getModuleId(), moduleContent.getKey(), childrenSelectedContent);
                moduleContent.setSelected(isSelected);
                if (isSelected) {
                    selectedNum++;
                }
            }
        }
        return selectedNum;
    }

    /**
     * Same matching as the three-argument version, but for child rows, using the field data's
     * module id and moduleSelectedContent, so both must already be loaded; a null children list
     * gives 0.
     */
    private int isSelectedModuleContentChildren(List<ModuleContentChildren> moduleContentChildren) {
        int selectedNum = 0;
        if (ValueUtils.isListNotEmpty(moduleContentChildren)) {
            for (ModuleContentChildren moduleContent : moduleContentChildren) {
                moduleContent.setSelected(false);
                boolean isSelected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(data.getModuleId(), moduleContent.getKey(), moduleSelectedContent);
                moduleContent.setSelected(isSelected);
                if (isSelected) {
                    selectedNum++;
                }
            }
        }
        return selectedNum;
    }

    /**
     * The adapter reports the total selected count for the other-drugs list, so the value is
     * replaced, not added to.
     */
    @Override
    public void selectedChildrenItem(int selectedNum, String key) {
        otherDrugsSelectedNum = selectedNum;
        Timber.i("其他药物选择   %d %s", otherDrugsSelectedNum, key);
        updateRecordBtn(oralContraceptivesSelectedNum + otherDrugsSelectedNum);
    }

    /**
     * The label is the same in both branches; only the background changes, e.g. 0 oral + 2 other =
     * 2 gives bg_record_button_r4_b, while 0 in total gives bg_symptom_record_save_btn.
     */
    private void updateRecordBtn(int selectedNum) {
        if (selectedNum > 0) {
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

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // getCalendarRecordOtherDrugs always returns a new record, so the null check passes
            // and the list is rebuilt on every resume, replacing what initData loaded from the
            // intent.
            data = getCalendarRecordOtherDrugs();
            if (ValueUtils.isNotEmpty(data)) {
                //其他药物数据装载
                if (ValueUtils.isNotEmpty(data)) {
                    moduleContentList = data.getModuleContent();
                    moduleSelectedContent = data.getModuleSelectedContent();
                    moduleId = data.getModuleId();
                    moduleKey = data.getModuleKey();
                    Timber.i("====二级子选项选中情况 " + moduleSelectedContent);
                }
                //二级子项选中情况，重新计数
                otherDrugsSelectedNum = 0;
                if (ValueUtils.isListNotEmpty(moduleContentList)) {
                    for (ModuleContent moduleContent : moduleContentList) {
                        int symptomRecordSelectedNum = isSelectedModuleContentChildren(moduleContent.getChildren());
                        otherDrugsSelectedNum += symptomRecordSelectedNum;
                    }
                }
                try {
                    otherDrugsListAdapter.setmDatas(moduleContentList);
                    otherDrugsListAdapter.notifyDataSetChanged();
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                updateRecordBtn(oralContraceptivesSelectedNum + otherDrugsSelectedNum);
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }
    }

    /**
     * 其他药物
     *
     * @throws Throwable
     */
    private CalendarRecord getCalendarRecordOtherDrugs() throws Throwable {
        // Builds the other-drugs record for module 520 from the app's reminder infos: one entry
        // per reminder, with its reminder times as children, plus the selection saved in the
        // database for the app-wide date.
        CalendarRecord calendarRecord = new CalendarRecord();
        String moduleName = getResources().getString(R.string.other_drugs_name_str);
        calendarRecord.setModuleName(moduleName);
        calendarRecord.setModuleId(520);
        calendarRecord.setModuleKey("other_drugs");
        // The selection is read for the application's current date, while saveData writes to the
        // intent's dataAt when that is present.
        String dataAt = Pai.getApplication().getDataAt();
        List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = DbGetData.getUserCalendarPageRecordModuleDataList(Pai.getApplication().getUserCode(), dataAt);
        List<ReminderInfo> reminderInfoList = Pai.getApplication().getReminderInfoByModuleId(calendarRecord.getModuleId());
        // With no reminders, neither content nor a saved selection is set on the record.
        if (ValueUtils.isListNotEmpty(reminderInfoList)) {
            List<ModuleContent> moduleContents = new ArrayList<>();
            for (ReminderInfo reminderInfo : reminderInfoList) {
                ModuleContent moduleContent = new ModuleContent();
                //  药物名称
                String symptomRecordTitle = reminderInfo.getDrugName();
                moduleContent.setText(symptomRecordTitle);
                //  moduleKey
                String key = reminderInfo.getModuleKey();
                moduleContent.setKey(key);
                //  moduleId
                long moduleId = reminderInfo.getModuleId();
                moduleContent.setId(moduleId);
                List<ModuleContentChildren> list = getRemindTimeContent(reminderInfo.getRemindTime(), reminderInfo);
                moduleContent.setChildren(list);
                moduleContents.add(moduleContent);
            }
            // Picks this date's saved row for module 520 from the list loaded above; an empty
            // saved selection is not copied.
            UserCalendarPageRecordModuleData calendarPageRecordModuleData = OfflineBusinessManager.getInstance().getIsUserCalendarPageRecordModuleData(dataAt, calendarRecord.getModuleId(), userCalendarPageRecordModuleDataList);
            if (ValueUtils.isNotEmpty(calendarPageRecordModuleData)) {
                String selectedContent = calendarPageRecordModuleData.getModuleSelectedContent();
                if (ValueUtils.isStrNotEmpty(selectedContent)) {
                    calendarRecord.setModuleSelectedContent(selectedContent);
                }
            }
            calendarRecord.setModuleContent(moduleContents);
        }
        return calendarRecord;
    }

    /**
     * Turns each reminder start time into a child row: the reminder's id and key become the
     * child's module id and key, the time key becomes the selection key, and the time string goes
     * into contentEn. Returns null, not an empty list, when there are no start times.
     */
    private List<ModuleContentChildren> getRemindTimeContent(List<ReminderStartTime> reminderStartTimeList, ReminderInfo reminderInfo) {
        List<ModuleContentChildren> reminderStartTimeListDataList = null;
        if (ValueUtils.isListNotEmpty(reminderStartTimeList)) {
            reminderStartTimeListDataList = new ArrayList<>();
            for (ReminderStartTime reminderStartTime : reminderStartTimeList) {
                ModuleContentChildren moduleContentChildren = new ModuleContentChildren();
                moduleContentChildren.setModuleId(reminderInfo.getRemindId());
                moduleContentChildren.setModuleKey(reminderInfo.getRemindKey());
                String title = reminderStartTime.getTitle();
                moduleContentChildren.setText(title);
                String key = reminderStartTime.getTimeKey();
                moduleContentChildren.setKey(key);
                String content = reminderStartTime.getTimeStr();
                moduleContentChildren.setContentEn(content);

                reminderStartTimeListDataList.add(moduleContentChildren);
            }
        }
        return reminderStartTimeListDataList;
    }

    /**
     * With isFromActivity true it returns the application's cached list; otherwise it queries the
     * offline store for the application's date. Here it is only called with false, and it returns
     * null if loading throws.
     */
    private List<CalendarRecord> getRecordListData(String userCode, boolean isFromActivity) {
        List<CalendarRecord> calendarRecordList = null;
        try {
            if (isFromActivity) {
                List<CalendarRecord> data = Pai.getApplication().getCalendarRecordList();
                calendarRecordList = data;

            } else {
                String dataAt = Pai.getApplication().getDataAt();
                calendarRecordList = OfflineBusinessManager.getInstance().getRecordListData(userCode, dataAt);
            }

        } catch (Throwable t) {
            try {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
            } catch (Throwable tt) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tt));
            }
        }
        return calendarRecordList;
    }

    //监听实体按键动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key like the toolbar arrow, and returns true so the default
        // back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                saveData();
            } catch (Throwable t) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
