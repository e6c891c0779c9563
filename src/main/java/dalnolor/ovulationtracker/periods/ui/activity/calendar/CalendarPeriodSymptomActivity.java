/*
 * Lets the user review and change which symptom options are selected for one calendar record, then
 * save them. The CalendarRecord passed in the Intent supplies the option groups, the keys selected
 * so far, and the module id and key. initData marks each option's selected flag from those keys,
 * counts them, and hands the list to the adapter after a short delay. Adapter callbacks update the
 * count and the save button's look. Saving turns the selected keys into one string, stores it
 * through OfflineBusinessManager, posts several LiveEventBus events, updates app-wide flags and
 * closes the screen.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordsLog;
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.CalendarPeriodSymptomListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 症状记录
 */
public class CalendarPeriodSymptomActivity extends AppActivity implements CalendarPeriodSymptomListAdapter.CalendarPeriodSymptomListAdapterListener {
    /**
     * Takes focus when the click listeners are set up.
     */
    private TextView config_hidden;
    /**
     * 标题 文本
     */
    private TextView toolbar_title;
    /**
     * 关闭 按钮
     */
    private RelativeLayout rl_toolbar_back;
    /**
     * 保存
     */
    private TextView rightView;
    /**
     * 症状 list
     */
    private ListViewInScrollView lv_calendar_period_symptom;
    /**
     * Renders the option groups and reports selection changes back through selectedChildrenItem.
     */
    private CalendarPeriodSymptomListAdapter symptomListAdapter;
    /**
     * Stays null until initData copies the groups out of data; every option-group loop here reads
     * this field.
     */
    private List<ModuleContent> moduleContentList;

    /**
     * The record from the Intent's "data" extra; its module id, key, groups and saved selection
     * drive the whole screen.
     */
    private CalendarRecord data;
    private String title;
    /**
     * Remains 0 and moduleKey remains empty if no record arrives; both are passed unchanged to the
     * save call and the update event.
     */
    private long moduleId = 0;
    private String moduleKey = "";
    /**
     * First the total of previously selected options counted in initData, then replaced by the
     * adapter's count on each selection change.
     */
    private int selectedNum = 0;
    /**
     * Null when the Intent has no "dataAt" extra; on save, a non-empty value picks the dated save
     * overload.
     */
    private String dataAt = null;
    /**
     * Keys already saved for this record, used only to work out the initial selected flags; the
     * save handler builds its own local string with the same name.
     */
    private String moduleSelectedContent = "";

    @Override
    protected void initView() {
        config_hidden = findViewById(R.id.config_hidden);
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        rightView = findViewById(R.id.tv_right);
        lv_calendar_period_symptom = findViewById(R.id.lv_calendar_period_symptom);
        initEvent();

    }

    private void initEvent() {
        config_hidden.requestFocus();
        // 返回
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarPeriodSymptomActivity.this.finish();
            }
        });
        // Does nothing when the adapter's list is empty, so the screen stays open.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ModuleContent> list = symptomListAdapter.getmDatas();

                if (ValueUtils.isListNotEmpty(list)) {
                    // The adapter's current flags, not the loaded key string, decide what gets
                    // saved.
                    StringBuffer selectedList = saveModuleContentChildrenSelected(list);
                    String moduleSelectedContent = selectedList.toString();

                    if (ValueUtils.isStrNotEmpty(dataAt)){
                        // Only the dated path also posts a ModuleKeyOnClickEvent with code 2.
                        OfflineBusinessManager.getInstance().saveRecordData(CalendarPeriodSymptomActivity.this, moduleId, moduleKey, moduleSelectedContent, true, 2,dataAt);

                        LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
                    }else {
                        OfflineBusinessManager.getInstance().saveRecordData(CalendarPeriodSymptomActivity.this, moduleId, moduleKey, moduleSelectedContent, true, 2);
                    }

                    Pai.getApplication().setWhetherEvaluate(true);

                    Timber.d("症状通知提示");
                    LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(5));

                    // 分析页提示
                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));

                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g07", SystemTool.getRandomNumberInRange(1, 1));
                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));

                    try {
                        // Read back after being set to true above, so the prompt depends on
                        // whether the period map from the application has entries.
                        boolean rating = Pai.getApplication().isWhetherEvaluate();
                        Map<String, PeriodObject> mPeriodObjects = Pai.getApplication().getPeriodObjectMap();
                        if (ValueUtils.isNotEmpty(mPeriodObjects) && mPeriodObjects.size() > 0 && rating) {
                            LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
                        }
                    } catch (Throwable throwable) {

                    }

                    // Sent after the data is saved so listeners can refresh this module's record
                    // before the screen finishes.
                    LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(moduleId, moduleKey));

                    CalendarPeriodSymptomActivity.this.finish();
                }
            }
        });

    }

    /**
     * Walks every group and appends each selected child's key followed by a comma; for children a
     * (selected), b (not) and c (selected) it returns "a,c,", keeping the trailing comma. Any
     * exception stops the walk and returns the keys gathered so far.
     */
    private StringBuffer saveModuleContentChildrenSelected(List<ModuleContent> list) {
        StringBuffer moduleSelectedContent = new StringBuffer();
        try {
            for (ModuleContent moduleContent : list) {
                if (ValueUtils.isNotEmpty(moduleContent.getChildren())) {
                    for (ModuleContentChildren moduleContentChildren : moduleContent.getChildren()) {
                        boolean select = moduleContentChildren.getSelected();
                        if (select) {
                            moduleSelectedContent.append(moduleContentChildren.getKey()).append(",");
                        }
                    }
                }
            }
        } catch (Throwable e) {

        }

        return moduleSelectedContent;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras leave title and dataAt null and data null; a null data skips loading, so
        // the list stays unset and the count stays 0.
        title = intent.getStringExtra("title");
        dataAt = intent.getStringExtra("dataAt");
        data = (CalendarRecord) intent.getSerializableExtra("data");
        if (ValueUtils.isStrNotEmpty(title)){
            toolbar_title.setText(title);
        }
        // moduleContentList has not been taken from data yet, so the adapter starts with the
        // field's current value; the loaded groups arrive in the delayed runnable below.
        symptomListAdapter = new CalendarPeriodSymptomListAdapter(CalendarPeriodSymptomActivity.this, moduleContentList, R.layout.layout_calendar_period_symptom_list_item);
        lv_calendar_period_symptom.setAdapter(symptomListAdapter);
        symptomListAdapter.setCalendarPeriodSymptomListAdapterListener(this);

        if (ValueUtils.isNotEmpty(data)) {
            moduleContentList = data.getModuleContent(); // 所有症状数据集合
            moduleSelectedContent = data.getModuleSelectedContent(); // 所有症状数据 选中过的key 集合

            moduleId = data.getModuleId();
            moduleKey = data.getModuleKey();

            Timber.i("====二级子选项选中情况 " + moduleSelectedContent);
        }
        // Each group's children are reset and re-marked from the saved keys, and the per-group
        // counts are added into selectedNum for the initial button state.
        if (ValueUtils.isListNotEmpty(moduleContentList)) {

            for (ModuleContent moduleContent : moduleContentList) {

                // 统计选中的子选项数
                int selectedChildrenNum = isSelectedModuleContentChildren(moduleContent.getChildren());

                selectedNum = selectedNum + selectedChildrenNum;
            }
        }


        updateRecordBtn(selectedNum);

        // The Handler binds to the current thread's looper and delivers the groups about 50 ms
        // later; errors during that update are swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // 数据更改,记得调用
                    symptomListAdapter.setmDatas(moduleContentList);
                    symptomListAdapter.notifyDataSetChanged();
                } catch (Throwable throwable) {
                }
            }
        }, 50);


        // Sets the application's reminder record key to an empty string each time this screen
        // loads.
        Pai.getApplication().setReminderRecordKey("");// 置空KEY
    }

    /**
     * 每个item 列表数据
     */
    private List<ModuleContentChildren> getCalendarRecordsLogList() {
        List<CalendarRecordsLog> calendarRecordsLogs = Pai.getApplication().getCalendarRecordsLogList();
        List<ModuleContentChildren> moduleContents = new ArrayList<>();

        if (ValueUtils.isListNotEmpty(calendarRecordsLogs)){
            for (CalendarRecordsLog calendarRecordsLog : calendarRecordsLogs) {
                ModuleContentChildren moduleContentChildrenByKey = getModuleContentChildrenByKey(calendarRecordsLog.getModuleKey());
                if (ValueUtils.isNotEmpty(moduleContentChildrenByKey)) {
                    ModuleContentChildren moduleContent = new ModuleContentChildren();
                    moduleContent.setSelected(false);
                    String key = moduleContentChildrenByKey.getKey();
                    moduleContent.setKey(Constants.CalendarConfig.KEY_MAXIMUM_RECORDS+"_"+key);
                    moduleContent.setModuleKey(moduleContentChildrenByKey.getModuleKey());
                    moduleContent.setModuleId(moduleContentChildrenByKey.getModuleId());
                    moduleContent.setContentEn(moduleContentChildrenByKey.getContentEn());
                    moduleContent.setFilledContent(moduleContentChildrenByKey.getFilledContent());
                    moduleContent.setText(moduleContentChildrenByKey.getText());
                    moduleContent.setContentMultiLanguage(moduleContentChildrenByKey.getContentMultiLanguage());
                    moduleContents.add(moduleContent);
                }
            }
        }
        Timber.e("moduleContentChildrenList_size "+moduleContents.size());
        return moduleContents;
    }

    /**
     * Linear search across all groups, returning the first child with exactly this key, or null
     * when none matches; it needs moduleContentList to be set.
     */
    public ModuleContentChildren getModuleContentChildrenByKey(String key) {
        ModuleContentChildren moduleContentChildren = null;
        for (ModuleContent moduleContent : moduleContentList) {
            if (ValueUtils.isNotEmpty(moduleContent.getChildren())) {
                moduleContentChildren = getSelectedModuleContentChildren(moduleContent.getChildren(), key);
                if (ValueUtils.isNotEmpty(moduleContentChildren)) {
                    break;
                }
            }
        }
        return moduleContentChildren;
    }


    /**
     * Clears every child's flag before asking OfflineBusinessManager whether its key is in the
     * saved selection, so stale flags are not counted. If the manager reports two of three
     * children selected, the method returns 2; a null or empty list returns 0.
     */
    private int isSelectedModuleContentChildren(List<ModuleContentChildren> children) {
        boolean selected;
        int selectedNum = 0;
        if (ValueUtils.isListNotEmpty(children)) {
            for (ModuleContentChildren moduleContentChildrendate : children) {
                // 默认 未选中
                moduleContentChildrendate.setSelected(false);
                selected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(data.getModuleId(), moduleContentChildrendate.getKey(), moduleSelectedContent);
                moduleContentChildrendate.setSelected(selected);
                if (selected) {
                    selectedNum++;
                }
            }
        }

        return selectedNum;
    }

    /**
     * Re-marks the children like the counting method but joins the selected children's dialog
     * messages with a full-width comma; "，X，Y" has its leading comma cut to give "X，Y", and no
     * selection gives "".
     */
    private String getSingeSelectedModuleModuleContent3(List<ModuleContentChildren> children, long moduleId, String
            moduleSelectedContent) {
        StringBuffer selectedModuleModuleContent = new StringBuffer();
        if (ValueUtils.isListNotEmpty(children)) {
            boolean selected;
            for (ModuleContentChildren moduleContentChildrendate : children) {
                // 默认 未选中
                moduleContentChildrendate.setSelected(false);
                selected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(moduleId, moduleContentChildrendate.getKey(), moduleSelectedContent);
                moduleContentChildrendate.setSelected(selected);
                if (selected) {
                    selectedModuleModuleContent.append("，");
                    selectedModuleModuleContent.append(moduleContentChildrendate.getDialogMsgLan());
                }
            }
        }
        String contentStr = selectedModuleModuleContent.toString();
        if (contentStr.indexOf("，") == 0) {
            contentStr = contentStr.substring(1, contentStr.length());
        }
        return contentStr;
    }

    /**
     * Despite its parameter name, matches a single key by exact equality and returns the first
     * such child, or null.
     */
    private ModuleContentChildren getSelectedModuleContentChildren(List<ModuleContentChildren> otherInputChildren, String
            moduleSelectedContent) {
        ModuleContentChildren moduleContentChildren = null;
        if (ValueUtils.isListNotEmpty(otherInputChildren)) {
            for (ModuleContentChildren moduleContentChildrendate : otherInputChildren) {
                if (moduleContentChildrendate.getKey().equals(moduleSelectedContent)) {
                    moduleContentChildren = moduleContentChildrendate;
                    break;
                }
            }
        }
        return moduleContentChildren;
    }


    @Override
    public void selectedChildrenItem(int num, String selectedItemKey) {
        this.selectedNum = num;
        Timber.i("症状选择   %d %s", num, selectedItemKey);
        updateRecordBtn(num);
    }

    /**
     * The label stays the same; only the background changes, with one drawable for a positive
     * count and another for zero or less. Nothing happens before rightView is found.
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
    protected int getLayoutId() {
        return R.layout.activity_calendar_period_symptom;
    }

}
