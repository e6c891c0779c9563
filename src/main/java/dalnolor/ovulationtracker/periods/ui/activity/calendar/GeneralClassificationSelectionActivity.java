/*
 * Lets the user pick the sub-options of one calendar record module and save them. The module
 * arrives as a serialized CalendarRecord in the intent. initView finds the views and wires the
 * back and save buttons. initData reads the intent extras, marks each child option selected or not
 * against the record's saved selection string, counts the selected ones, and hands the list to the
 * adapter after a 150 ms delay. The adapter reports later changes through selectedChildrenItem,
 * which restyles the save button. Saving joins the selected child keys into a comma-separated
 * string, stores it through OfflineBusinessManager, posts bus events for the calendar, the
 * notification banner and the rating prompt, and closes the screen.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.GeneralClassificationSelectionListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 通用分类列表 二级子目录选择
 */
public class GeneralClassificationSelectionActivity extends AppActivity implements GeneralClassificationSelectionListAdapter.GeneralClassificationSelectionListAdapterListener {

    private TextView config_hidden,
            toolbar_title,
            rightView;
    private RelativeLayout rl_toolbar_back;
    private String title;
    private ListViewInScrollView lv_calendar_period_symptom;
    private GeneralClassificationSelectionListAdapter classificationSelectionListAdapter;
    //数据源
    private List<ModuleContent> moduleContentList;
    /**
     * Copied from the incoming record in initData. It keeps 0 and an empty key if no record
     * arrives, and both values are sent with the save and with the update event.
     */
    private long moduleId = 0L;//模块id
    private String moduleKey = "";//模块key
    /**
     * Count of selected child options. initData computes it first, and the adapter's count
     * replaces it later in selectedChildrenItem. Only the save button's look depends on it.
     */
    private int selectedNum = 0;
    private CalendarRecord data;
    /**
     * Optional date extra. When it is present, the save goes to that date and a
     * ModuleKeyOnClickEvent is also posted; otherwise saveRecordData is called without a date.
     */
    private String dataAt = null;
    /**
     * Saved selection of the record. Each child's key is tested against this string in
     * isSelectedModuleContentChildren.
     */
    private String moduleSelectedContent = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_classification_selection;
    }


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

        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's current list, whose child flags change as the user taps, so
                // the save reflects the choices on screen. With an empty or null list the click
                // does nothing and the screen stays open.
                List<ModuleContent> mDatas = classificationSelectionListAdapter.getmDatas();
                if (ValueUtils.isListNotEmpty(mDatas)) {
                    StringBuffer stringBuffer = saveModuleContentChildrenSelected(mDatas);
                    //保存所选数据
                    if (ValueUtils.isStrNotEmpty(dataAt)) {
                        OfflineBusinessManager.getInstance().saveRecordData(GeneralClassificationSelectionActivity.this, moduleId, moduleKey, stringBuffer.toString(), true, 2, dataAt);
                        LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
                    } else {
                        OfflineBusinessManager.getInstance().saveRecordData(GeneralClassificationSelectionActivity.this, moduleId, moduleKey, stringBuffer.toString(), true, 2);
                    }
                    //弹窗提醒
                    try {
                        // The module id is read from the incoming record here. A missing record
                        // throws, and the catch skips only the banner and badge steps, since
                        // saving has already happened above.
                        long moduleId = data.getModuleId();
                        Timber.d("moduleId " + moduleId);
                        // Modules 7, 8, 10, 11, 12 and 13 post the banner event and set badges on
                        // their analysis tabs. Module 14 posts the banner only, and any other id
                        // posts nothing.
                        if (moduleId == 7) {
                            Timber.d("性行为通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));
                            //刷新解析页数字角标
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g02", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g04", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));
                        } else if (moduleId == 8) {
                            Timber.d("心情通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));
                            //刷新解析页数字角标
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g09", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g15", SystemTool.getRandomNumberInRange(1, 1));
                        } else if (moduleId == 10) {
                            Timber.d("分泌物通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));
                            //刷新解析页数字角标
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g08", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));
                        } else if (moduleId == 12) {
                            Timber.d("怀孕测试通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));
                            //刷新解析页数字角标
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g06", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));
                        } else if (moduleId == 11) {
                            Timber.d("排卵测试通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));
                            //刷新解析页数字角标
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g05", SystemTool.getRandomNumberInRange(1, 1));
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));
                        } else if (moduleId == 13) {
                            Timber.d("体力运动通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));
                            //刷新解析页数字角标
                            Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g13", SystemTool.getRandomNumberInRange(1, 1));
                        } else if (moduleId == 14) {
                            Timber.d("口服药物通知提示");
                            LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));
                        }
                    } catch (Throwable ignored) {
                    }

                    //更新数据
                    Pai.getApplication().setWhetherEvaluate(true);
                    // Tells listeners on this key that this module's record changed, carrying its
                    // id and key.
                    LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(moduleId, moduleKey));

                    try {
                        //提醒评分
                        boolean whetherEvaluate = Pai.getApplication().isWhetherEvaluate();
                        Map<String, PeriodObject> periodObjectMap = Pai.getApplication().getPeriodObjectMap();
                        // The rating event is posted only when the application holds at least one
                        // period entry and the evaluate flag, set to true just above, still reads
                        // true.
                        if (ValueUtils.isNotEmpty(periodObjectMap) && periodObjectMap.size() > 0) {
                            if (whetherEvaluate) {
                                LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                    // Finish runs even when the banner or rating steps threw, because each of them
                    // sits in its own catch block.
                    finish();
                }
            }
        });

    }

    /**
     * Builds the comma-separated key list from every selected child of every group, leaving a
     * trailing comma. For example, selected keys a and c give "a,c,", and no selection gives an
     * empty buffer. Any exception stops the walk and returns what was appended so far.
     */
    private StringBuffer saveModuleContentChildrenSelected(List<ModuleContent> mDatas) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (ModuleContent moduleContent : mDatas) {
                if (ValueUtils.isNotEmpty(moduleContent.getChildren())) {
                    for (ModuleContentChildren moduleContentChildren : moduleContent.getChildren()) {
                        if (moduleContentChildren.getSelected()) {
                            stringBuffer.append(moduleContentChildren.getKey());
                            stringBuffer.append(",");
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return stringBuffer;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Reads three extras: the toolbar title, the optional target date and the serialized
        // record.
        title = intent.getStringExtra("title");
        dataAt = intent.getStringExtra("dataAt");
        data = (CalendarRecord) intent.getSerializableExtra("data");

        if (ValueUtils.isStrNotEmpty(title)) {
            toolbar_title.setText(title);
        }

        //适配器
        classificationSelectionListAdapter = new GeneralClassificationSelectionListAdapter(this, moduleContentList, R.layout.layout_calendar_period_general_class_selection_list_item);
        // The adapter is created before the record is read, so it starts with the field's current
        // value. The record's list reaches it through setmDatas in the delayed runnable below.
        lv_calendar_period_symptom.setAdapter(classificationSelectionListAdapter);
        classificationSelectionListAdapter.setSelectionListAdapterListener(this);


        // Without a record, the module id and key stay at their defaults and the list stays unset,
        // so no counting happens.
        if (ValueUtils.isNotEmpty(data)) {
            moduleContentList = data.getModuleContent();
            moduleSelectedContent = data.getModuleSelectedContent();
            moduleId = data.getModuleId();
            moduleKey = data.getModuleKey();
            Timber.i("====二级子选项选中情况 " + moduleSelectedContent);
        }

        // Counting also resets every child's selected flag from the saved string, so the adapter
        // shows the stored choices. The list is only set when a record was present, so data is
        // non-null inside the helper.
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            for (ModuleContent moduleContent : moduleContentList) {
                int cout = isSelectedModuleContentChildren(moduleContent.getChildren());
                selectedNum += cout;
            }
        }

        // Styles the save button for the initial count before the list is shown.
        updateRecordBtn(selectedNum);

        // Handler() binds to the current thread's looper, which is the main thread here, so the
        // list update runs on the UI thread 150 ms later. Any exception thrown there is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    classificationSelectionListAdapter.setmDatas(moduleContentList);
                    classificationSelectionListAdapter.notifyDataSetChanged();
                } catch (Throwable ignore) {
                }
            }
        }, 150);

        //还原正在提醒的记录项
        Pai.getApplication().setReminderRecordKey("");
    }

    /**
     * 当前用户选择了哪些子症状  计数
     *
     * @param children
     * @return int
     */
    private int isSelectedModuleContentChildren(List<ModuleContentChildren> children) {
        //已选中个数
        int num = 0;
        if (ValueUtils.isListNotEmpty(children)) {
            for (ModuleContentChildren moduleContentChildren : children) {
                moduleContentChildren.setSelected(false);
                // Each flag is cleared and then set from OfflineBusinessManager's check of this
                // key against the saved selection, so the result depends only on that string. For
                // example, three children with two found give 2, and a null or empty list gives 0.
                boolean isSelect = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(data.getModuleId(), moduleContentChildren.getKey(), moduleSelectedContent);
                moduleContentChildren.setSelected(isSelect);
                if (isSelect) {
                    num++;
                }
            }
        }
        return num;
    }

    //更新按钮
    private void updateRecordBtn(int selectedNum_) {
        // Both branches set the same text; only the background changes. One drawable is used when
        // at least one option is selected, and another at zero or below.
        if (selectedNum_ > 0) {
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
    public void selectedChildrenItem(int selectedNum_, String selectKey_) {
        // Called by the adapter with its own count, which replaces the total from initData rather
        // than adding to it.
        selectedNum = selectedNum_;
        Timber.i("症状选择   %d %s", selectedNum_, selectKey_);
        updateRecordBtn(selectedNum_);
    }
}
