/*
 * Lets the user mark, for one day, which oral contraceptives and which reminder-based other drugs
 * were taken, and writes both selections back through OfflineBusinessManager. initData reads the
 * title, multiple-choice flag and optional date from the Intent and builds both list adapters. It
 * then loads the pill record from the day's cached records and builds the other-drug list from
 * stored reminders, each reminder time becoming a selectable child. Pill taps and the drug
 * adapter's callback keep two selection counts whose sum picks the save button's background.
 * Saving runs from the save button or the hardware back key: both lists are stored as comma-joined
 * keys, LiveEventBus events are posted, and the screen finishes.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;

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
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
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
 * Screen state is held in two parallel groups of fields, one for oral contraceptives and one for
 * other drugs, each with its content list, source record, stored selection string, module id and
 * key, title text and selected count.
 */
public class MCalendarRecordsMedicineActivity extends AppActivity {

    private RelativeLayout rl_toolbar_back;
    private TextView rightView;
    private TextView toolbar_title;
    private ListViewInScrollView grid_view_oral_contraceptives; //口服避孕药
    private ListViewInScrollView lv_other_drugs; //其他药物
    private AppCompatTextView tv_add_drug_reminder; //添加提醒

    private TextView tv_oral_contraceptives_title; //口服避孕药title
    private TextView tv_other_drugs_title; //其他药物title

    /**
     * Read from the Intent extra of the same name, default false; it only changes pill taps, where
     * false clears every other pill when one is toggled.
     */
    private boolean isMultipleChoice = false; //是否多选
    private String title; //标题
    /**
     * Optional date extra; when non-empty, saves use the saveRecordData overload that takes it and
     * also post a ModuleKeyOnClickEvent, while loading always reads the application's current date
     * instead.
     */
    private String dataAt = null;
    private FrameLayout fl_ads;
    private FrameLayout adContainerView;
    private FrameLayout fl_df_ad_load_flag;

    /**
     * 口服避孕药
     */
    private OralContraceptivesListAdapter oralContraceptivesListAdapter;

    /**
     * Same list instance is handed to the adapter, so taps toggle its items in place and
     * saveOralContraceptivesData later reads the selection back from the adapter.
     */
    private List<ModuleContent> oralContraceptivesContentList;
    private CalendarRecord oralContraceptivesData;
    private String oralContraceptivesSelectedContent;

    /**
     * Taken from the loaded pill record and passed to saveRecordData and to the
     * UpdateCalendarRecordEvent posted by saveData.
     */
    private long oralContraceptivesModuleId = 0L; //模块ID
    private String oralContraceptivesModuleKey = ""; //模块key
    private String oralContraceptivesDialogMsgLan = ""; //模块弹框多语言名称
    /**
     * Number of selected pills; added to otherDrugsSelectedNum whenever the save button is
     * restyled.
     */
    private int oralContraceptivesSelectedNum = 0;

    /**
     * 其他药物
     */
    private CalendarOtherDrugsListAdapter otherDrugsListAdapter;

    /**
     * Built from stored reminders rather than from a cached record; each entry is one drug and its
     * children are its reminder times.
     */
    private List<ModuleContent> otherDrugsContentList;
    private CalendarRecord otherDrugsData;
    private String otherDrugsSelectedContent;

    private long otherDrugsModuleId = 0L; //模块ID
    private String otherDrugsModuleKey = ""; //模块key
    private String otherDrugsDialogMsgLan = ""; //模块名称
    /**
     * Number of selected reminder times; the adapter callback replaces it outright, while a reload
     * adds each drug's count to the value already held.
     */
    private int otherDrugsSelectedNum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mcalendar_records_medicine;
    }

    @Override
    protected void initView() {
        // Every view lookup must come before initEvent, because the listeners are attached to
        // these fields and a missing lookup would leave them null.
        rightView = findViewById(R.id.tv_right);
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = findViewById(R.id.fl_ads);
        adContainerView = findViewById(R.id.fl_ad_banner);
        grid_view_oral_contraceptives = findViewById(R.id.grid_view_oral_contraceptives);
        tv_oral_contraceptives_title = findViewById(R.id.tv_oral_contraceptives_title);
        tv_add_drug_reminder = findViewById(R.id.tv_add_drug_reminder);
        lv_other_drugs = findViewById(R.id.lv_other_drugs);
        tv_other_drugs_title = findViewById(R.id.tv_other_drugs_title);
        initEvent();
    }

    private void initEvent() {
        // The toolbar back button finishes without saving, unlike the hardware back key, which
        // saves first.
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        // Pill taps toggle selection in place; the index maps straight into
        // oralContraceptivesContentList because the adapter holds that same list.
        grid_view_oral_contraceptives.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    ModuleContent moduleContent = oralContraceptivesContentList.get(i);
                    if (ValueUtils.isNotEmpty(moduleContent)) {
                        moduleContent.setSelected(!moduleContent.getSelected());
                    }
                    // Single-choice mode clears every other pill by key comparison: with A
                    // selected, tapping B leaves only B selected, and tapping B again leaves none
                    // selected.
                    if (!isMultipleChoice) {
                        for (ModuleContent content : oralContraceptivesContentList) {
                            if (!content.getKey().equals(moduleContent.getKey())) {
                                content.setSelected(false);
                            }
                        }
                    }
                    // The list is re-set on the adapter before notifying so the rows redraw from
                    // the toggled items.
                    oralContraceptivesListAdapter.setmDatas(oralContraceptivesContentList);
                    oralContraceptivesListAdapter.notifyDataSetChanged();
                    try {
                        // saveModuleContentChildrenSelectedNum already restyles the button with
                        // the pill count alone; the following call overrides that with the
                        // combined total, so this order matters.
                        oralContraceptivesSelectedNum = saveModuleContentChildrenSelectedNum(oralContraceptivesContentList);
                        Timber.i("通用 %d ",oralContraceptivesSelectedNum);
                        updateRecordBtn(oralContraceptivesSelectedNum+otherDrugsSelectedNum);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
                    }
                    // Vibration runs after the list and button update, inside the outer catch, so
                    // a failure above skips it.
                    SystemManager.getInstance().goToVibrator();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        tv_add_drug_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the reminder list with a localized title; reminders created there are
                    // what getCalendarRecordOtherDrugs turns into other-drug entries.
                    ActivityOperateManager.getInstance().startReminderListActivity(MCalendarRecordsMedicineActivity.this, MCalendarRecordsMedicineActivity.this.getResources().getString(R.string.pai_reminders_str));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The observer is registered before any data loads, so update events posted by later saves
        // reach this screen while it is alive.
        initLiveEventBus();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        isMultipleChoice = intent.getBooleanExtra("isMultipleChoice", false);
        dataAt = intent.getStringExtra("dataAt");
        if (ValueUtils.isStrNotEmpty(title)) {
            toolbar_title.setText(title);
        }

        // Both content lists are still unset when the adapters are built;
        // getUpdateCalendarRecordEvent below fills them and pushes them in with setmDatas.
        oralContraceptivesListAdapter = new OralContraceptivesListAdapter(MCalendarRecordsMedicineActivity.this, oralContraceptivesContentList, R.layout.layout_universal_record_l00ist_item);
        grid_view_oral_contraceptives.setAdapter(oralContraceptivesListAdapter);

        otherDrugsListAdapter = new CalendarOtherDrugsListAdapter(MCalendarRecordsMedicineActivity.this, otherDrugsContentList, R.layout.layout_calendar_other_drugs_list_item);
        lv_other_drugs.setAdapter(otherDrugsListAdapter);

        // The other-drug adapter reports its own selected count, which replaces the stored count
        // instead of adding to it, then the button is restyled with the sum.
        otherDrugsListAdapter.setCalendarOtherDrugsListAdapterListener(new CalendarOtherDrugsListAdapter.CalendarOtherDrugsListAdapterListener() {
            @Override
            public void selectedChildrenItem(int selectedSize, String selectedValueKey) {
                otherDrugsSelectedNum = selectedSize;
                Timber.i("其他药物选择   %d %s",otherDrugsSelectedNum,selectedValueKey);
                updateRecordBtn(oralContraceptivesSelectedNum+otherDrugsSelectedNum);
            }
        });

        // First load of both lists; the same routine runs again whenever an
        // UpdateCalendarRecordEvent arrives.
        getUpdateCalendarRecordEvent(false);

        // A native ad is requested only when the application reports no effective subscription;
        // subscribers get the ad frame hidden instead.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            //请求原生广告
            try {
                isShowMyAds("entrance11", Pai.getApplication().nativeAdIdDownloaded, fl_ads, fl_df_ad_load_flag, adContainerView, 1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            fl_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Each save runs in its own try block so an exception while saving pills still lets the
     * other-drug save run, and vice versa.
     */
    private void saveData() {
        try {
            saveOralContraceptivesData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            saveOtherDrugsData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
        }
        // Posted after both saves, even when the pill list is empty: this screen reloads both lists
        // on the event, which would drop a selection not saved yet.
        LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(oralContraceptivesModuleId, oralContraceptivesModuleKey));

        //避孕通知弹框
        Timber.d("口服避孕药等通知提示");
        // A cookie bar event is posted on every save, whatever was selected.
        LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));
        //刷新用户是否评论
        try {
            // The evaluate flag is set and then read back through its getter, and the rating event
            // depends on that returned value.
            Pai.getApplication().setWhetherEvaluate(true);
            boolean whetherEvaluate = Pai.getApplication().isWhetherEvaluate();
            Map<String, PeriodObject> periodObjectMap = Pai.getApplication().getPeriodObjectMap();
            // The rating event is posted only when the application holds at least one period
            // object.
            if (ValueUtils.isNotEmpty(periodObjectMap) && periodObjectMap.size() > 0) {
                if (whetherEvaluate) {
                    //启动评论弹框
                    LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(throwable));
        }
        // finish comes last so every event above is posted before the screen closes.
        finish();
    }

    private void initLiveEventBus() {
        // Bound to this activity's lifecycle, so the observer is removed when it is destroyed.
        LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_, UpdateCalendarRecordEvent.class).observe(this, new Observer<UpdateCalendarRecordEvent>() {
            @Override
            public void onChanged(UpdateCalendarRecordEvent updateCalendarRecordEvent) {
                try {
                    // Any update event, including the ones this screen posts itself, reloads both
                    // lists from storage.
                    getUpdateCalendarRecordEvent(true);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    /**
     * 刷新页面数据
     *
     * @param isSave
     */
    private void getUpdateCalendarRecordEvent(boolean isSave) {
        //口服避孕药
        updateOralContraceptivesData();
        //其他药物
        updateOtherDrugsDataData();
    }

    /**
     * 其他药物   加载状态
     */
    private void updateOtherDrugsDataData() {
        // The other-drug record is rebuilt from reminders on each call, so a drug whose reminder
        // was removed disappears on the next reload.
        try {
            otherDrugsData = getCalendarRecordOtherDrugs();
            if (ValueUtils.isNotEmpty(otherDrugsData)) {
                if (ValueUtils.isNotEmpty(otherDrugsData)) {
                    // Each field is copied from the freshly built record; when no reminders exist,
                    // the record's content list is never set, so the list here is whatever the
                    // record holds by default.
                    otherDrugsContentList = otherDrugsData.getModuleContent();
                    otherDrugsSelectedContent = otherDrugsData.getModuleSelectedContent();
                    otherDrugsModuleId = otherDrugsData.getModuleId();
                    otherDrugsModuleKey = otherDrugsData.getModuleKey();
                    otherDrugsDialogMsgLan = otherDrugsData.getModuleName();
                    Timber.i("====二级子选项选中情况 " + otherDrugsSelectedContent);
                }
                // The title view keeps its layout text unless the record carries a non-empty name;
                // here it is the localized other-drugs string.
                if (ValueUtils.isStrNotEmpty(otherDrugsDialogMsgLan)) {
                    tv_other_drugs_title.setText(otherDrugsDialogMsgLan);
                }

                //计算数字  otherDrugsSelectedNum
                if (ValueUtils.isListNotEmpty(otherDrugsContentList)) {
                    for (ModuleContent moduleContent : otherDrugsContentList) {
                        // Each drug contributes its count of selected times, for example two drugs
                        // with two and one marked times add three to the count.
                        int selectedNum = isSelectedModuleContentChildren2(moduleContent.getChildren(), otherDrugsSelectedContent, otherDrugsData);
                        otherDrugsSelectedNum = +otherDrugsSelectedNum + selectedNum;
                    }
                }

                try {
                    // A failed adapter refresh is logged on its own so the button is still
                    // restyled below.
                    otherDrugsListAdapter.setmDatas(otherDrugsContentList);
                    otherDrugsListAdapter.notifyDataSetChanged();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
                }
                updateRecordBtn(oralContraceptivesSelectedNum + otherDrugsSelectedNum);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 判断二级子选项是否选中
     *
     * @param moduleContentChildren
     * @param selectedContent
     * @param calendarRecord
     * @return
     */
    private int isSelectedModuleContentChildren2(List<ModuleContentChildren> moduleContentChildren, String selectedContent, CalendarRecord calendarRecord) {
        // Every child is first reset to unselected, then set from what OfflineBusinessManager
        // reports for the record's module id, the child's key and the stored selection string; the
        // return value is how many came back selected.
        int selectedNum = 0;
        if (ValueUtils.isListNotEmpty(moduleContentChildren)) {
            for (ModuleContentChildren moduleContent : moduleContentChildren) {
                moduleContent.setSelected(false);
                boolean isChose = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(calendarRecord.getModuleId(), moduleContent.getKey(), selectedContent);
                moduleContent.setSelected(isChose);
                if (isChose) {
                    selectedNum = selectedNum + 1;
                }
            }
        }
        return selectedNum;
    }

    // 日历页面 专属其他药物记录
    private CalendarRecord getCalendarRecordOtherDrugs() throws Throwable {

        // A fresh record with a fixed module id and key stands for the other-drug module; the same
        // id is used to look up reminders and the day's stored selection.
        CalendarRecord calendarRecord = new CalendarRecord();
        calendarRecord.setModuleName(getResources().getString(R.string.other_drugs_name_str));
        calendarRecord.setModuleId(520L);
        calendarRecord.setModuleKey("other_drugs");

        // The date comes from the application, not from the Intent's dataAt, so loading and saving
        // can target different dates when dataAt is set.
        String reportDate = Pai.getApplication().getDataAt();

        List<UserCalendarPageRecordModuleData> calendarPageRecordModuleDataList = DbGetData.getUserCalendarPageRecordModuleDataList(Pai.getApplication().getUserCode(), reportDate);//获取缓存数据

        List<ReminderInfo> reminderInfoByModuleId = Pai.getApplication().getReminderInfoByModuleId(calendarRecord.getModuleId());
        // Only reminders filed under this module id become entries; with none, the record is
        // returned without content or selection.
        if (ValueUtils.isListNotEmpty(reminderInfoByModuleId)) {//存在提醒信息
            List<ModuleContent> moduleContents = new ArrayList<>();
            for (ReminderInfo reminderInfo : reminderInfoByModuleId) {
                // One ModuleContent per reminder: the drug name is its text, and the reminder's
                // module key and id become its key and id.
                ModuleContent moduleContent = new ModuleContent();
                moduleContent.setText(reminderInfo.getDrugName()); //药名
                moduleContent.setKey(reminderInfo.getModuleKey());
                moduleContent.setId(reminderInfo.getModuleId());
                List<ModuleContentChildren> children = getRemindTimeContent(reminderInfo.getRemindTime(), reminderInfo);
                moduleContent.setChildren(children);
                moduleContents.add(moduleContent);
            }
            //获取当天记录的提醒时间
            UserCalendarPageRecordModuleData isUserCalendarPageRecordModuleData = OfflineBusinessManager.getInstance().getIsUserCalendarPageRecordModuleData(reportDate, calendarRecord.getModuleId(), calendarPageRecordModuleDataList);
            if (ValueUtils.isNotEmpty(isUserCalendarPageRecordModuleData)) {
                String selectModules = isUserCalendarPageRecordModuleData.getModuleSelectedContent(); //选中的内容
                if (ValueUtils.isStrNotEmpty(selectModules)) {
                    calendarRecord.setModuleSelectedContent(selectModules);
                }
            }
            calendarRecord.setModuleContent(moduleContents);
        }

        return calendarRecord;
    }

    private List<ModuleContentChildren> getRemindTimeContent(List<ReminderStartTime> reminderStartTimes, ReminderInfo reminderInfo) {
        // Returns null rather than an empty list when the reminder has no start times, so callers
        // must guard the children list.
        List<ModuleContentChildren> moduleContentChildren = null;
        if (ValueUtils.isListNotEmpty(reminderStartTimes)) {
            moduleContentChildren = new ArrayList<>();
            for (ReminderStartTime reminderStartTime : reminderStartTimes) {
                ModuleContentChildren children = new ModuleContentChildren();
                // Every child carries the reminder's id and key as its module fields, the time's
                // key as its own key, the title as display text and the time string in contentEn.
                children.setModuleId(reminderInfo.getRemindId());
                children.setModuleKey(reminderInfo.getRemindKey());
                children.setText(reminderStartTime.getTitle());
                children.setKey(reminderStartTime.getTimeKey());
                children.setContentEn(reminderStartTime.getTimeStr());
                moduleContentChildren.add(children);
            }
        }
        return moduleContentChildren;
    }

    /**
     * 保存该模块中的二级标题下被选中的item
     *
     * @param moduleContentList:二级标题的集合
     * @return
     */
    private int saveModuleContentChildrenSelectedNum(List<ModuleContent> moduleContentList) throws Throwable  {
        // Counts the selected pills and joins their keys with a trailing comma, then reports both
        // through selectedChildrenItem before returning the count.
        int selectedNum = 0;
        StringBuffer selectedValueBuilder = new StringBuffer();
        try {
            for (ModuleContent moduleContent : moduleContentList) {
                if (moduleContent.getSelected()) {
                    selectedNum = +selectedNum + 1;
                    selectedValueBuilder.append(moduleContent.getKey());
                    selectedValueBuilder.append(",");
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
        }
        // This call restyles the button with the pill count alone; callers that need the combined
        // total must restyle again afterwards.
        selectedChildrenItem(selectedNum, selectedValueBuilder.toString());
        return selectedNum;
    }

    //计算数字
    public void selectedChildrenItem(int selectedSize, String selectedValueKey) {
        // Logs the selection and restyles the save button from the given size only, without adding
        // the other-drug count.
        Timber.i("通用选择   %d %s",selectedSize,selectedValueKey);
        updateRecordBtn(selectedSize);
    }

    /**
     * 口服避孕药  加载已选中情况
     */
    private void updateOralContraceptivesData() {
        // The pill record is found among the day's cached records for the current user and the
        // application's selected date.
        String userCode = Pai.getApplication().getUserCode();
        List<CalendarRecord> recordListData = getRecordListData(userCode, false);
        // getDataByKey picks the record matching the oral-contraceptives key from that list; when
        // none matches, every field below keeps its previous value.
        oralContraceptivesData = CalendarFunctionViewAdapter.getInstance().getDataByKey(recordListData, Constants.CalendarConfig.KEY_ORAL_CONTRACEPTIVES, this);
        if (ValueUtils.isNotEmpty(oralContraceptivesData)) {
            oralContraceptivesContentList = oralContraceptivesData.getModuleContent();
            oralContraceptivesSelectedContent = oralContraceptivesData.getModuleSelectedContent();
            oralContraceptivesModuleId = oralContraceptivesData.getModuleId();
            oralContraceptivesModuleKey = oralContraceptivesData.getModuleKey();
            oralContraceptivesDialogMsgLan = oralContraceptivesData.getDialogMsgLan();
            Timber.i("====二级子选项选中情况 " + oralContraceptivesSelectedContent);
        }

        //计算数字
        if (ValueUtils.isListNotEmpty(oralContraceptivesContentList)) {
            // Items are re-marked from the stored selection string and their count is added to the
            // count already held.
            int selectedNum = isSelectedModuleContentChildren(oralContraceptivesContentList, oralContraceptivesSelectedContent, oralContraceptivesData);
            oralContraceptivesSelectedNum = oralContraceptivesSelectedNum + selectedNum;
        }
        // The pill title comes from the record's dialog language text, not its module name as with
        // other drugs.
        if (ValueUtils.isStrNotEmpty(oralContraceptivesDialogMsgLan)) {
            tv_oral_contraceptives_title.setText(oralContraceptivesDialogMsgLan);
        }

        // The button is styled straight away, while the list itself is refreshed only after the
        // delay below.
        updateRecordBtn(oralContraceptivesSelectedNum + otherDrugsSelectedNum);

        // The adapter receives the list 100 ms later through a Handler bound to the calling
        // thread's looper, so rows may show earlier data for that interval.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    oralContraceptivesListAdapter.setmDatas(oralContraceptivesContentList);
                    oralContraceptivesListAdapter.notifyDataSetChanged();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }, 100);
    }

    /**
     * 保存口服避孕药数据
     *
     * @throws Throwable
     */
    private void saveOralContraceptivesData() throws Throwable {
        // Reads the list back from the adapter, which holds the items toggled by taps.
        List<ModuleContent> moduleContentList = oralContraceptivesListAdapter.getmDatas();
        // With no pill items, nothing is saved for this module.
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            StringBuffer selectedValueBuilder = saveModuleContentChildrenSelected(moduleContentList);
            String selectedValue = selectedValueBuilder.toString();
            // A non-empty dataAt saves against that date and posts a ModuleKeyOnClickEvent;
            // otherwise the overload without a date is used.
            if (ValueUtils.isStrNotEmpty(dataAt)) {
                OfflineBusinessManager.getInstance().saveRecordData(MCalendarRecordsMedicineActivity.this, oralContraceptivesModuleId, oralContraceptivesModuleKey, selectedValue, true, 2, dataAt);
                LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
            } else {
                OfflineBusinessManager.getInstance().saveRecordData(MCalendarRecordsMedicineActivity.this, oralContraceptivesModuleId, oralContraceptivesModuleKey, selectedValue, true, 2);
            }
        }
    }

    /**
     * 保存选中的口服避孕药
     *
     * @param moduleContentList
     * @return
     */
    private StringBuffer saveModuleContentChildrenSelected(List<ModuleContent> moduleContentList) {
        // Joins selected item keys with a trailing comma, for example selected keys k1 and k2 give
        // "k1,k2,"; nothing selected gives an empty string.
        StringBuffer selectedValueBuilder = new StringBuffer();
        try {
            for (ModuleContent moduleContent : moduleContentList) {
                if (moduleContent.getSelected()) {
                    selectedValueBuilder.append(moduleContent.getKey());
                    selectedValueBuilder.append(",");
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
        }

        return selectedValueBuilder;
    }

    /**
     * 保存选中的其他药物
     *
     * @param moduleContentList
     * @return
     */
    private StringBuffer saveModuleContentChildrenSelected2(List<ModuleContent> moduleContentList) {
        // Only child keys are joined, across all drugs; the drugs' own keys never appear, so two
        // marked times t1 and t2 give "t1,t2,".
        StringBuffer selectedValueBuilder = new StringBuffer();
        try {
            for (ModuleContent moduleContent : moduleContentList) {
                // Drugs whose children list is null or empty are skipped, which covers reminders
                // that had no start times.
                if (ValueUtils.isNotEmpty(moduleContent.getChildren())) {
                    for (ModuleContentChildren childrenItem : moduleContent.getChildren()) {
                        if (childrenItem.getSelected()) {
                            selectedValueBuilder.append(childrenItem.getKey());
                            selectedValueBuilder.append(",");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
        }
        return selectedValueBuilder;
    }

    /**
     * 根据用户code和时间获取缓存中的记录
     *
     * @param userCode
     * @return
     */
    private List<CalendarRecord> getRecordListData(String userCode, boolean isCalendar) {
        try {
            // true returns the application's whole cached record list; false queries storage by
            // user and the application's selected date, and any failure yields null.
            if (isCalendar) {
                return Pai.getApplication().getCalendarRecordList();
            } else {
                String reportDate = Pai.getApplication().getDataAt(); //获取应用当前选中的日期
                return OfflineBusinessManager.getInstance().getRecordListData(userCode, reportDate);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error " + ExceptionTool.getExceptionDetail(e));
        }
        return null;
    }

    /**
     * 判断二级子选项是否选中
     *
     * @param moduleContentList
     * @param selectedContent
     * @param calendarRecord
     */
    private int isSelectedModuleContentChildren(List<ModuleContent> moduleContentList, String selectedContent, CalendarRecord calendarRecord) {
        // Same reset-then-query marking as isSelectedModuleContentChildren2, applied to top-level
        // items instead of children.
        int selectedNum = 0;
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            for (ModuleContent moduleContent : moduleContentList) {
                moduleContent.setSelected(false);
                boolean isChose = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(calendarRecord.getModuleId(), moduleContent.getKey(), selectedContent);
                moduleContent.setSelected(isChose);
                if (isChose) {
                    selectedNum = selectedNum + 1;
                }
            }
        }
        return selectedNum;
    }

    /**
     * 右上角按钮状态
     *
     * @param selectedNum
     */
    private void updateRecordBtn(int selectedNum) {
        // Only the background differs between the two branches; the label is the same save string
        // whether or not anything is selected.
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

    /**
     * 保存其他药物信息
     *
     * @throws Throwable
     */
    private void saveOtherDrugsData() throws Throwable {
        // Other drugs are saved from the adapter's current list, one comma-joined string of
        // selected time keys.
        List<ModuleContent> moduleContentList = otherDrugsListAdapter.getmDatas();
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            StringBuffer selectedValueBuilder = saveModuleContentChildrenSelected2(moduleContentList);
            String selectedValue = selectedValueBuilder.toString();
            Timber.e("saveOtherDrugsData_selectedKey " + selectedValue);
            // Same date rule as the pill save: a non-empty dataAt picks the dated overload and
            // posts a ModuleKeyOnClickEvent.
            if (ValueUtils.isStrNotEmpty(dataAt)) {
                OfflineBusinessManager.getInstance().saveRecordData(MCalendarRecordsMedicineActivity.this, otherDrugsModuleId, otherDrugsModuleKey, selectedValue, true, 2, dataAt);
                LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
            } else {
                OfflineBusinessManager.getInstance().saveRecordData(MCalendarRecordsMedicineActivity.this, otherDrugsModuleId, otherDrugsModuleKey, selectedValue, true, 2);
            }
            // An update event for the other-drug module is posted only when that list was
            // non-empty, in addition to the one saveData posts afterwards.
            LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(otherDrugsModuleId, otherDrugsModuleKey));
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass behavior.
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves and finishes instead of the default back handling; returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否允许加载原生广告
     */
    private void isShowMyAds(String keyPoint, String[] adCode, FrameLayout fl_ads, FrameLayout fl_df_ad_load_flag, FrameLayout adContainerView, int aCount) throws Throwable {

        //用户请求原生广告
        Pai.getApplication().updateFirebaseEvent("banner_req", "banner_req", "用户请求原生 ", MCalendarRecordsMedicineActivity.class.getName(), 1, "用户请求原生");

        // A native ad manager stored under the key point is reused; otherwise a new one is created
        // and stored back under that key at the end.
        AppAdNativeAdManager nativeAdManager = AdManager.getInstance().getNativeAdManagerByKek(keyPoint);//Admob原生广告
        if (ValueUtils.isEmpty(nativeAdManager)) {
            nativeAdManager = AdManager.getInstance().getNewNativeAdManager();
        }
        // Auto reloading, preloading and ad updating are switched off and the ad count comes from
        // aCount, which initData passes as one.
        nativeAdManager.setAutoReUpdate(false);
        nativeAdManager.setmIsPreloading(false);
        nativeAdManager.setUpDAteNativeAd(false);
        nativeAdManager.setLoadAdsNum(aCount);
        // Clearing the listener first drops any callback left on a reused manager before the new
        // one is attached.
        nativeAdManager.setAppNativeAdListener(null);//监听
        nativeAdManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {//监听
            @Override
            public void fetchAdSuccess(String keyPoint, String adId, boolean isPreLoad) {
                try {
                    // On a successful fetch the ad frames are shown, the loading placeholder is
                    // hidden, and analytics events for fill and show attempt are sent.
                    if (ValueUtils.isNotEmpty(fl_ads)) {
                        fl_ads.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }
                    adContainerView.setVisibility(View.VISIBLE);

                    //原生广告填充成功
                    Pai.getApplication().updateFirebaseEvent("banner_req_success", "banner_req_success", "banner填充成功", MCalendarRecordsMedicineActivity.class.getName(), 1, "banner填充成功");

                    //用户尝试展示广告
                    Pai.getApplication().updateFirebaseEvent("banner_try_show", "banner_try_show", "banner用户尝试展示", MCalendarRecordsMedicineActivity.class.getName(), 1, "banner用户尝试展示");
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void fetchAdError(String keyPoint, String adId, String errorCodeMsg) {
                // A failed fetch only sends an analytics event; the ad frame keeps whatever
                // visibility it had.
                try {
                    //原生广告填充失败
                    Pai.getApplication().updateFirebaseEvent("banner_req_fail", "banner_req_fail", "banner填充失败", MCalendarRecordsMedicineActivity.class.getName(), 1, "banner填充失败");
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void showAdMobSuccess(String keyPoint, String adId) {
                Pai.getApplication().updateFirebaseEvent("banner_show_success", "banner_show_success", "banner展示成功", MCalendarRecordsMedicineActivity.class.getName(), 1, "banner展示成功");
            }

            @Override
            public void showAdMobError(String keyPoint, String adId) {
                Pai.getApplication().updateFirebaseEvent("banner_show_fail", "banner_show_fail", "banner展示失败", MCalendarRecordsMedicineActivity.class.getName(), 1, "banner展示失败");
            }

            @Override
            public void closeAd(String keyPoint, String adId) {
            }

            @Override
            public void userOnClickAd(String keyPoint, String adId) {
            }

            @Override
            public void onPaidEvent(String keyPoint, String adId, Bundle extras, String adNetwork) {
            }
        });
        // The request loads into adContainerView using the given ad ids, with price type and the
        // trailing arguments passed as they stand.
        nativeAdManager.loadAd(adCode, 0, adContainerView, getActivity(), PriceType.H, 2);
        AdManager.getInstance().setNativeAdManagerByKek(keyPoint, nativeAdManager);
    }
}
