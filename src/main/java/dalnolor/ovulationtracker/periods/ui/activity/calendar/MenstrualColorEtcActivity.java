/*
 * A screen that edits three calendar record modules for one day, picked from the loaded records by
 * the colour, clot and supplies keys, each shown as a list of selectable ModuleContent options.
 * initData reads the intent, builds one adapter per list and loads the records. Each update method
 * copies a record's options, id, key and title into that module's fields and marks options
 * selected from the stored selection string. Taps toggle options and restyle the save button from
 * the total count across all three modules. Save writes each module's selected keys through
 * OfflineBusinessManager, posts bus events and closes the screen, while any update event on the
 * bus reloads all three modules.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.manager.SystemManager;
import dalnolor.ovulationtracker.periods.ui.adapter.CalendarFunctionViewAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.HygieneProductsListAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.MenstrualClotsListAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.MenstrualColorListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Keeps three parallel sets of per-module state (record, options, selection string, id, key,
 * title, count) that the load, tap and save paths all read and write.
 */
public class MenstrualColorEtcActivity extends AppActivity {

    private RelativeLayout rl_toolbar_back;
    private TextView toolbar_title;
    /**
     * The toolbar save button: its click saves all modules, and updateRecordBtn swaps its
     * background as the selection count changes.
     */
    private TextView rightView;

    // 页面栏题

    private String title;


    // ListView
    private ListViewInScrollView grid_view_menstrual_color;
    private MenstrualColorListAdapter  menstrualColorListAdapter;
    private ListViewInScrollView grid_view_menstrual_clot;
    private MenstrualClotsListAdapter menstrualClotsListAdapter;
    private ListViewInScrollView grid_view_menstrual_supplies;
    private HygieneProductsListAdapter hygieneProductsListAdapter;


    /**
     * Set from the intent in initData. When false, each list behaves as single-choice, but a
     * second tap on the chosen option still clears it, so zero selections are possible.
     */
    private boolean isMultipleChoice = false;
    /**
     * Date string from the intent. When non-empty, each save uses the dated overload and also
     * posts a ModuleKeyOnClickEvent, so one save can post up to three of them. Null or empty saves
     * without a date.
     */
    private String dataAt = null;

    // 经血颜色
    private CalendarRecord menstrualColorData;

    /**
     * Null until a load finds a colour record. The click handler indexes it by list position, so
     * it has to be the same list the adapter is showing.
     */
    private List<ModuleContent> menstrualColorContentList;
    /**
     * Selection string as stored in the record. On load it is handed to OfflineBusinessManager to
     * decide each option's selected state.
     */
    private String menstrualColorSelectedContent;
    private long menstrualColorModuleId = 0;
    private String menstrualColorModuleKey = "";
    private String menstrualColorDialogMsgLan = "";

    /**
     * Selected options in this module. The three counts are summed for the save button style, so
     * each must stay current after a load or a tap.
     */
    private int menstrualColorSelectedNum  = 0;

    // 经血有血块吗
    private CalendarRecord menstrualClotsData;

    /**
     * Same roles as the colour fields above, for the clot module.
     */
    private List<ModuleContent> menstrualClotsContentList;
    private String menstrualClotsSelectedContent;
    private long menstrualClotsModuleId = 0;
    private String menstrualClotsModuleKey = "";
    private String menstrualClotsDialogMsgLan = "";
    private int menstrualClotsSelectedNum  = 0;

    // 经期卫生产品使用
    private CalendarRecord menstrualHygieneProductsData;

    /**
     * Same roles again, for the hygiene products module.
     */
    private List<ModuleContent> hygieneProductsContentList;
    private String hygieneProductsSelectedContent;
    private long hygieneProductsModuleId = 0;
    private String hygieneProductsModuleKey = "";
    private String hygieneProductsDialogMsgLan = "";
    private int hygieneProductsSelectedNum  = 0;

    private TextView tv_menstrual_color_title;

    private TextView tv_menstrual_clot_title;

    private TextView tv_menstrual_supplies_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menstrual_color_etc;
    }


    @Override
    protected void initView() {
        // The observer is registered before the views are looked up. It only reads them when an
        // event arrives.
        initLiveEventBus();
        rightView = findViewById(R.id.tv_right);
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        grid_view_menstrual_color = findViewById(R.id.grid_view_menstrual_color);
        tv_menstrual_color_title = findViewById(R.id.tv_menstrual_color_title);

        grid_view_menstrual_clot = findViewById(R.id.grid_view_menstrual_clot);
        tv_menstrual_clot_title = findViewById(R.id.tv_menstrual_clot_title);

        grid_view_menstrual_supplies = findViewById(R.id.grid_view_menstrual_supplies);
        tv_menstrual_supplies_title = findViewById(R.id.tv_menstrual_supplies_title);

        // Needs every view found above. The list handlers reference adapters that are only created
        // in initData, but they run only on taps.
        initEvent();
    }


    private void initEvent() {
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 保存
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each module is saved in its own try, so a failure in one neither stops the
                // others nor prevents the events and finish below.
                try {
                    saveMenstrualColorData();
                } catch (Throwable e) {
                }
                try {
                    saveMenstrualClotsData();
                } catch (Throwable e) {
                }
                try {
                    saveHygieneProductsData();
                } catch (Throwable e) {
                }
                Timber.d("月经颜色等通知提示");
                // Posted after the three save attempts, whether or not any of them succeeded.
                LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));

                // 填完记录后弹应用评分
                try {
                    // The flag is set and then read back. The rating event is posted only when the
                    // period map is non-empty and the flag reads true.
                    Pai.getApplication().setWhetherEvaluate(true);
                    boolean whetherEvaluate = Pai.getApplication().isWhetherEvaluate();
                    Map<String, PeriodObject> periodObjectMap = Pai.getApplication().getPeriodObjectMap();
                    if (ValueUtils.isNotEmpty(periodObjectMap) && periodObjectMap.size() > 0) {
                        if (whetherEvaluate) {
                            LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
                        }
                    }
                }catch (Throwable e){
                }
                // Carries only the hygiene products module's id and key, although all three
                // modules were saved.
                LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(hygieneProductsModuleId, hygieneProductsModuleKey));
                finish();
            }
        });

        // 经血颜色
        grid_view_menstrual_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Toggles the tapped option. For example, if an unselected option is tapped it
                    // becomes selected, and tapping it again deselects it.
                    ModuleContent moduleContent = menstrualColorContentList.get(position);
                    if(ValueUtils.isNotEmpty(moduleContent)) {
                        moduleContent.setSelected(!moduleContent.getSelected());
                    }
                    // Single-choice trace: A is selected and B is tapped, so B turns on and A is
                    // cleared because its key differs. Options sharing the tapped key keep their
                    // state.
                    if(!isMultipleChoice){
                        for (ModuleContent element: menstrualColorContentList) {
                            if(!element.getKey().equals(moduleContent.getKey())){
                                element.setSelected(false);
                            }
                        }
                    }
                    // Hands the edited list back to the adapter and redraws, so the rows show the
                    // new selection.
                    menstrualColorListAdapter.setmDatas(menstrualColorContentList);
                    menstrualColorListAdapter.notifyDataSetChanged();

                    try {
                        // The helper calls updateRecordBtn with this module's count only. The call
                        // on the next line then applies the three-module total, so these two steps
                        // must stay in this order.
                        menstrualColorSelectedNum = saveModuleContentChildrenSelectedNum(menstrualColorContentList);
                        Timber.i("通用 %d ", menstrualColorSelectedNum);
                        updateRecordBtn(menstrualColorSelectedNum + menstrualClotsSelectedNum + hygieneProductsSelectedNum);
                    } catch (Throwable ignored) {
                    }
                    // 震动反馈
                    SystemManager.getInstance().goToVibrator();
                }catch (Throwable e){
                }
            }
        });

        // 经血是否有血块
        grid_view_menstrual_clot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same toggle and single-choice rules as the colour list, applied to the clot
                    // options.
                    ModuleContent moduleContent = menstrualClotsContentList.get(position);
                    if(ValueUtils.isNotEmpty(moduleContent)) {
                        moduleContent.setSelected(!moduleContent.getSelected());
                    }
                    if(!isMultipleChoice){
                        for (ModuleContent element: menstrualClotsContentList) {
                            if(!element.getKey().equals(moduleContent.getKey())){
                                element.setSelected(false);
                            }
                        }
                    }

                    menstrualClotsListAdapter.setmDatas(menstrualClotsContentList);
                    menstrualClotsListAdapter.notifyDataSetChanged();

                    try {
                        menstrualClotsSelectedNum = saveModuleContentChildrenSelectedNum(menstrualClotsContentList);
                        Timber.i("通用 %d ", menstrualClotsSelectedNum);
                        updateRecordBtn(menstrualColorSelectedNum + menstrualClotsSelectedNum + hygieneProductsSelectedNum);
                    } catch (Throwable ignored) {
                    }
                    // 震动反馈
                    SystemManager.getInstance().goToVibrator();
                }catch (Throwable e){
                }
            }
        });
        // 经期卫生产品使用
        grid_view_menstrual_supplies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same toggle and single-choice rules as the colour list, applied to the
                    // hygiene product options.
                    ModuleContent moduleContent = hygieneProductsContentList.get(position);
                    if(ValueUtils.isNotEmpty(moduleContent)) {
                        moduleContent.setSelected(!moduleContent.getSelected());
                    }
                    if(!isMultipleChoice){
                        for (ModuleContent element: hygieneProductsContentList) {
                            if(!element.getKey().equals(moduleContent.getKey())){
                                element.setSelected(false);
                            }
                        }
                    }
                    hygieneProductsListAdapter.setmDatas(hygieneProductsContentList);
                    hygieneProductsListAdapter.notifyDataSetChanged();
                    try {
                        hygieneProductsSelectedNum = saveModuleContentChildrenSelectedNum( hygieneProductsContentList);
                        Timber.i("通用 %d ", hygieneProductsSelectedNum);
                        updateRecordBtn(menstrualColorSelectedNum + menstrualClotsSelectedNum + hygieneProductsSelectedNum);
                    } catch (Throwable ignored) {
                    }
                    // 震动反馈
                    SystemManager.getInstance().goToVibrator();
                }catch (Throwable e){
                }
            }
        });
    }


    /**
     * Uses toolbar_title and the list views found in initView, so it depends on initView having
     * run first.
     */
    @Override
    protected void initData() {

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        isMultipleChoice = intent.getBooleanExtra("isMultipleChoice", false);
        dataAt = intent.getStringExtra("dataAt");
        // Clears the application's reminder record key each time this screen loads.
        Pai.getApplication().setReminderRecordKey("");

        if (ValueUtils.isStrNotEmpty(title)) {
            toolbar_title.setText(title);
        }

        // The content lists are still null here, because loading happens afterwards. The update
        // methods later push the real lists into the adapters with setmDatas.
        menstrualColorListAdapter = new MenstrualColorListAdapter(MenstrualColorEtcActivity.this, menstrualColorContentList, R.layout.layout_universal_record_l00ist_item);
        grid_view_menstrual_color.setAdapter(menstrualColorListAdapter);
        menstrualClotsListAdapter = new MenstrualClotsListAdapter(MenstrualColorEtcActivity.this, menstrualClotsContentList, R.layout.layout_universal_record_l00ist_item);
        grid_view_menstrual_clot.setAdapter(menstrualClotsListAdapter);
        hygieneProductsListAdapter = new HygieneProductsListAdapter(MenstrualColorEtcActivity.this, hygieneProductsContentList, R.layout.layout_universal_record_l00ist_item);
        grid_view_menstrual_supplies.setAdapter(hygieneProductsListAdapter);

        // First load of all three modules into the adapters created above.
        getUpdateCalendarRecordEvent(false);
    }


    private void initLiveEventBus(){
        // Bound to this activity's lifecycle, so the observer is removed when it is destroyed.
        // Any update event, including the one posted by save, reloads all three
        // modules.
        LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_, UpdateCalendarRecordEvent.class).observe(this, new Observer<UpdateCalendarRecordEvent>() {
            @Override
            public void onChanged(UpdateCalendarRecordEvent updateCalendarRecordEvent) {
                try {
                    getUpdateCalendarRecordEvent(true);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    /**
     * Loads the day's records once, picks out the three modules by key, then updates colour, clots
     * and hygiene products in that order. Each runs in its own try, so one bad record leaves the
     * others untouched.
     */
    private void getUpdateCalendarRecordEvent(boolean isRefresh){
        // Always reads through the offline manager using the application's dataAt, not the dataAt
        // taken from this screen's intent.
        List<CalendarRecord> data = getRecordListData(Pai.getApplication().getUserCode(), false);
        menstrualColorData = CalendarFunctionViewAdapter.getInstance().getDataByKey(data, Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR, MenstrualColorEtcActivity.this);

        menstrualClotsData = CalendarFunctionViewAdapter.getInstance().getDataByKey(data, Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_CLOT, MenstrualColorEtcActivity.this);

        menstrualHygieneProductsData = CalendarFunctionViewAdapter.getInstance().getDataByKey(data, Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_SUPPLIES, MenstrualColorEtcActivity.this);
        try {
            updateMenstrualColorData();
        } catch (Throwable ignored) {
        }
        // 经血是否有血块
        try {
            updateMenstrualClotsData();
        } catch (Throwable ignored) {
        }
        // 经期卫生产品使用
        try {
            updateHygieneProductsData();
        } catch (Throwable ignored) {
        }
    }


    // 经血是否有血块
    private void saveMenstrualClotsData() throws Throwable {
        List<ModuleContent> moduleContentList = menstrualClotsListAdapter.getmDatas();
        if(ValueUtils.isListNotEmpty(moduleContentList)) {
            StringBuffer moduleSelectedContent = saveModuleContentChildrenSelected(moduleContentList);
            String selectedContent = moduleSelectedContent.toString();
            if(ValueUtils.isStrNotEmpty(dataAt)){
                // The dated overload, used only when the intent supplied a dataAt.
                OfflineBusinessManager.getInstance().saveRecordData(this, menstrualClotsModuleId, menstrualClotsModuleKey, selectedContent, true,2, dataAt);
                LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
            }else{
                OfflineBusinessManager.getInstance().saveRecordData(this, menstrualClotsModuleId, menstrualClotsModuleKey, selectedContent, true,2);
            }
        }
    }


    // 经血是否有血块
    private void updateMenstrualClotsData() throws Throwable {
        // When no clot record was found, every clot field keeps its value from the previous load,
        // or its default.
        if(ValueUtils.isNotEmpty(menstrualClotsData)) {
            menstrualClotsContentList = menstrualClotsData.getModuleContent();
            menstrualClotsSelectedContent = menstrualClotsData.getModuleSelectedContent();
            menstrualClotsModuleId = menstrualClotsData.getModuleId();
            menstrualClotsModuleKey =  menstrualClotsData.getModuleKey();
            menstrualClotsDialogMsgLan = menstrualClotsData.getDialogMsgLan();
            Timber.i("====二级子选项选中情况 " + menstrualClotsSelectedContent);
        }

        // The count is recomputed only for a non-empty list. Otherwise the previous count stays in
        // the button total.
        if(ValueUtils.isListNotEmpty(menstrualClotsContentList)){
            menstrualClotsSelectedNum = isSelectedModuleContentChildren(menstrualClotsContentList, menstrualClotsSelectedContent, menstrualClotsData);
        }

        if(ValueUtils.isStrNotEmpty(menstrualClotsDialogMsgLan)){
            tv_menstrual_clot_title.setText(menstrualClotsDialogMsgLan);
        }
        // On the first load, colour is updated first, so its sum sees zero for the modules not yet
        // loaded. The hygiene update runs last and applies the full total.
        updateRecordBtn(menstrualColorSelectedNum + menstrualClotsSelectedNum + hygieneProductsSelectedNum);
        // The redraw runs on this thread's looper after 150 ms. Colour uses 100 ms and hygiene
        // uses 160 ms, so the lists redraw in that order after all counts are set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    menstrualClotsListAdapter.setmDatas(menstrualClotsContentList);
                    menstrualClotsListAdapter.notifyDataSetChanged();
                } catch (Throwable e) {
                }
            }
        }, 150);

    }

    /**
     * Builds the same key string as saveModuleContentChildrenSelected, but only for logging. It
     * returns the number selected. If the loop throws partway, the partial count is kept and
     * returned.
     */
    private int saveModuleContentChildrenSelectedNum(List<ModuleContent> moduleContentList) throws Throwable {
        StringBuffer moduleSelectedContent = new StringBuffer();
        int itemSelectedNum = 0;
        try {
            for (ModuleContent element: moduleContentList) {
                if(element.getSelected()){
                    moduleSelectedContent.append(element.getKey());
                    moduleSelectedContent.append(",");
                    itemSelectedNum++;
                }
            }
        } catch (Throwable ignored) {
        }
        selectedChildrenItem(itemSelectedNum, moduleSelectedContent.toString());
        return itemSelectedNum;
    }


    /**
     * 子项选中 返回
     *
     * @param itemSelectedNum    选中数量
     * @param moduleSelectedKeys 选中项的 key，以逗号分隔
     */
    public void selectedChildrenItem(int itemSelectedNum, String moduleSelectedKeys) {
        Timber.i("通用选择   %d %s", itemSelectedNum, moduleSelectedKeys);
        updateRecordBtn(itemSelectedNum);
    }


    // 经血颜色
    private void saveMenstrualColorData() throws Throwable {
        List<ModuleContent> moduleContentList = menstrualColorListAdapter.getmDatas();
        if(ValueUtils.isListNotEmpty(moduleContentList)) {
            StringBuffer moduleSelectedContent = saveModuleContentChildrenSelected(moduleContentList);
            String selectedContent = moduleSelectedContent.toString();
            if(ValueUtils.isStrNotEmpty(dataAt)){
                OfflineBusinessManager.getInstance().saveRecordData(this, menstrualColorModuleId, menstrualColorModuleKey, selectedContent, true,2, dataAt);
                LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
            }else{
                OfflineBusinessManager.getInstance().saveRecordData(this, menstrualColorModuleId, menstrualColorModuleKey, selectedContent, true,2);
            }
        }
    }

    // 经期卫生产品使用
    private void saveHygieneProductsData() throws Throwable {
        List<ModuleContent> moduleContentList = hygieneProductsListAdapter.getmDatas();
        if(ValueUtils.isListNotEmpty(moduleContentList)) {
            StringBuffer moduleSelectedContent = saveModuleContentChildrenSelected(moduleContentList);
            String selectedContent = moduleSelectedContent.toString();
            if(ValueUtils.isStrNotEmpty(dataAt)){
                OfflineBusinessManager.getInstance().saveRecordData(this, hygieneProductsModuleId, hygieneProductsModuleKey, selectedContent, true, 2,  dataAt);
                LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
            }else{
                OfflineBusinessManager.getInstance().saveRecordData(this, hygieneProductsModuleId, hygieneProductsModuleKey, selectedContent, true, 2);
            }
        }
    }

    /**
     * Joins the keys of the selected options, each followed by a comma. For example, options a, b
     * and c with a and c selected give "a,c,", and no selection gives an empty string. If the loop
     * throws, whatever was built so far is returned.
     */
    private StringBuffer saveModuleContentChildrenSelected(List<ModuleContent> moduleContentList){
        StringBuffer moduleSelectedContent = new StringBuffer();
        try {
            for (ModuleContent element: moduleContentList) {
                if(element.getSelected()){
                    moduleSelectedContent.append(element.getKey());
                    moduleSelectedContent.append(",");
                }
            }
        } catch (Throwable ignored) {
        }
        return moduleSelectedContent;
    }

    // 经血颜色
    private void updateMenstrualColorData() throws Throwable{
        if(ValueUtils.isNotEmpty(menstrualColorData)) {
            menstrualColorContentList = menstrualColorData.getModuleContent();
            menstrualColorSelectedContent = menstrualColorData.getModuleSelectedContent();
            menstrualColorModuleId = menstrualColorData.getModuleId();
            menstrualColorModuleKey =  menstrualColorData.getModuleKey();
            menstrualColorDialogMsgLan = menstrualColorData.getDialogMsgLan();
            Timber.i("====二级子选项选中情况 " + menstrualColorSelectedContent);
        }

        if(ValueUtils.isListNotEmpty(menstrualColorContentList)){
            menstrualColorSelectedNum = isSelectedModuleContentChildren(menstrualColorContentList, menstrualColorSelectedContent, menstrualColorData);
        }

        if(ValueUtils.isStrNotEmpty(menstrualColorDialogMsgLan)){
            tv_menstrual_color_title.setText(menstrualColorDialogMsgLan);
        }
        updateRecordBtn(menstrualColorSelectedNum + menstrualClotsSelectedNum + hygieneProductsSelectedNum);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    menstrualColorListAdapter.setmDatas(menstrualColorContentList);
                    menstrualColorListAdapter.notifyDataSetChanged();
                } catch (Throwable e) {
                }
            }
        }, 100);
    }

    // 经期卫生产品使用
    private void updateHygieneProductsData() throws Throwable{
        if(ValueUtils.isNotEmpty(menstrualHygieneProductsData)) {
            hygieneProductsContentList = menstrualHygieneProductsData.getModuleContent();
            hygieneProductsSelectedContent = menstrualHygieneProductsData.getModuleSelectedContent();
            hygieneProductsModuleId = menstrualHygieneProductsData.getModuleId();
            hygieneProductsModuleKey =  menstrualHygieneProductsData.getModuleKey();
            hygieneProductsDialogMsgLan = menstrualHygieneProductsData.getDialogMsgLan();
            Timber.i("====二级子选项选中情况 " + hygieneProductsSelectedContent);
        }

        if(ValueUtils.isListNotEmpty(hygieneProductsContentList)){
            hygieneProductsSelectedNum = isSelectedModuleContentChildren(hygieneProductsContentList, hygieneProductsSelectedContent, menstrualHygieneProductsData);
        }

        if(ValueUtils.isStrNotEmpty(hygieneProductsDialogMsgLan)){
            tv_menstrual_supplies_title.setText(hygieneProductsDialogMsgLan);
        }
        updateRecordBtn(menstrualColorSelectedNum + menstrualClotsSelectedNum + hygieneProductsSelectedNum);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    hygieneProductsListAdapter.setmDatas(hygieneProductsContentList);
                    hygieneProductsListAdapter.notifyDataSetChanged();
                } catch (Throwable e) {
                }
            }
        }, 160);
    }


    /**
     * The label is the same in both branches, and only the background changes. For example, a
     * total of 2 gives bg_record_button_r4_b, while 0 or a negative total gives
     * bg_symptom_record_save_btn.
     */
    private void updateRecordBtn(int itemSelectedNum) {
        if (itemSelectedNum > 0) {
            if(ValueUtils.isNotEmpty(rightView)) {
                rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                rightView.setBackground(getResources().getDrawable(R.drawable.bg_record_button_r4_b));
            }
        } else {
            if(ValueUtils.isNotEmpty(rightView)) {
                rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                rightView.setBackground(getResources().getDrawable(R.drawable.bg_symptom_record_save_btn));
            }
        }
    }

    /**
     * When true, returns the application's cached record list. When false, reads from the offline
     * manager for the application's dataAt. Any throwable is logged and null is returned.
     */
    private List<CalendarRecord> getRecordListData(String userCode, boolean isRefresh) {
        try {
            List<CalendarRecord> data = null;
            if (isRefresh) {
                data = Pai.getApplication().getCalendarRecordList();
            } else {
                data = OfflineBusinessManager.getInstance().getRecordListData(userCode, Pai.getApplication().getDataAt());
            }
            return data;
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return null;
    }

    /**
     * Clears each option, then sets it from OfflineBusinessManager by the record's module id, the
     * option key and the stored selection string, counting matches. For example, four options with
     * two reported selected return 2. Because data supplies the module id, it must be non-null
     * whenever the list is non-empty.
     */
    private int isSelectedModuleContentChildren(List<ModuleContent> contentList, String moduleSelectedContent, CalendarRecord data) {
        int selectedNum = 0;
        if (ValueUtils.isListNotEmpty(contentList)) {
            for (ModuleContent element : contentList) {
                element.setSelected(false);
                boolean selected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(data.getModuleId(), element.getKey(), moduleSelectedContent);
                element.setSelected(selected);
                if (selected) {
                    selectedNum = selectedNum + 1;
                }
            }
        }
        return selectedNum;
    }
}
