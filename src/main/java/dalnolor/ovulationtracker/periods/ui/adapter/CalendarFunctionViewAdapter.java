/*
 * Refreshes the rows of a day's record panel, a LinearLayout whose children are found by fixed
 * view ids, from a list of CalendarRecord objects. updateFunctionView stores the date, calendar
 * and list in fields of a shared instance and walks every module key. For each key, getDataByKey
 * picks the record and updateFunctionViewByTag hands it and the matching row to the
 * FactoryViewManager method for that module. The two narrower update methods reuse the stored
 * date, so updateFunctionView has to run first. Symptom records get an extra group at the front,
 * built from the application's records log.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.haibin.calendarview.Calendar;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordsLog;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;
import dalnolor.ovulationtracker.periods.view.FactoryViewManager;

import timber.log.Timber;

/**
 * Keeps the last date and record list between calls, so the partial refresh methods can redraw a
 * single row without being given the date again.
 */
public class CalendarFunctionViewAdapter {

    /**
     * Records searched by getDataByKey(String, Activity). updateFunctionView always replaces this
     * list, even with null. The two partial update methods replace it only when given a non-empty
     * list.
     */
    private List<CalendarRecord> mCalendarRecordList;
    /**
     * Lazily created shared instance returned by getInstance. The public constructor still lets
     * callers make separate instances that share none of this state.
     */
    private static CalendarFunctionViewAdapter functionViewAdapter;
    /**
     * year, month and curDay hold the date from the last updateFunctionView call and are passed on
     * to the rows that need a date.
     */
    private int year;
    private int month;
    private int curDay;
    /**
     * Calendar day from the last updateFunctionView call. It is reused by the partial update
     * methods.
     */
    private Calendar calendar;

    public CalendarFunctionViewAdapter() {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public List<CalendarRecord> getCalendarRecordList() {
        return mCalendarRecordList;
    }

    public void setCalendarRecordList(List<CalendarRecord> mCalendarRecordList) {
        this.mCalendarRecordList = mCalendarRecordList;
    }

    /**
     * The null check is repeated inside the class lock, so threads that both see null on the first
     * check still create only one instance.
     */
    public static CalendarFunctionViewAdapter getInstance() {
        if (functionViewAdapter == null) {
            synchronized (CalendarFunctionViewAdapter.class) {
                if (functionViewAdapter == null) {
                    functionViewAdapter = new CalendarFunctionViewAdapter();
                }
            }
        }
        return functionViewAdapter;
    }

    /**
     * Stores the arguments in fields, then refreshes each module row in a fixed order, starting
     * with the in-period row. It keeps the views returned for flow, dysmenorrhea and menstrual
     * color so their visibility can be set afterwards. Returns the same layout it was given.
     */
    public LinearLayout updateFunctionView(LinearLayout linearLayout,List<CalendarRecord> mCalendarRecordList,Activity activity,int year,int month,int curDay,Calendar calendar) {
        Timber.d("更新功能模块view");
        // Assigned before any row is refreshed, because updateFunctionViewByTag looks up records
        // through getDataByKey(String, Activity), which reads this field rather than the
        // parameter.
        this.mCalendarRecordList=mCalendarRecordList;
        this.year=year;
        this.month=month;
        this.curDay=curDay;
        this.calendar=calendar;
        // Each call finds its record by key suffix and its row by view id. A row missing from the
        // layout comes back as null and is skipped.
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD, activity,year,month,curDay,calendar);
        View period_flow_view= updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_FLOW, activity,year,month,curDay,calendar);
        View dysmenorrhea_view= updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA, activity,year,month,curDay,calendar);
        View menstrual_color_view= updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR_ETC, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_WEIGHT, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_BODY_TEMPERATURE, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_FEELING, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_WRITE_DIARY, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_OVULATION_TEST, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_PREGNANCY_TEST, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_SPORTS, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_ORAL_CONTRACEPTIVES, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_MEDICINE, activity,year,month,curDay,calendar);
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_DRIP_BLEEDING, activity,year,month,curDay,calendar);
        // Period-only rows are shown only when the selected day is recorded as in period
        if(ValueUtils.isNotEmpty(calendar)){
            // The in-period check queries the database for the application's current user code and
            // date, not for the year, month and day passed in. When calendar is empty this block
            // is skipped and the three rows keep the visibility they already had.
            if(DbGetData.isIdRecordYesByKey(Pai.getApplication().getUserCode(),Pai.getApplication().getDataAt(), String.valueOf(1),Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES)){

                // Each row is null-checked on its own, because a layout may lack any of the three
                // ids.
                if(ValueUtils.isNotEmpty(period_flow_view)){
                    period_flow_view.setVisibility(View.VISIBLE);
                }
                if(ValueUtils.isNotEmpty(dysmenorrhea_view)){
                    dysmenorrhea_view.setVisibility(View.VISIBLE);
                }
                if(ValueUtils.isNotEmpty(menstrual_color_view)){
                    menstrual_color_view.setVisibility(View.VISIBLE);
                }

            }else{
                if(ValueUtils.isNotEmpty(period_flow_view)){
                    period_flow_view.setVisibility(View.GONE);
                }
                if(ValueUtils.isNotEmpty(dysmenorrhea_view)){
                    dysmenorrhea_view.setVisibility(View.GONE);
                }
                if(ValueUtils.isNotEmpty(menstrual_color_view)){
                    menstrual_color_view.setVisibility(View.GONE);
                }
            }
        }

        // Rows are changed in place, so the caller gets back the layout it passed in.
        return linearLayout;
    }

    /**
     * Refreshes only the oral contraceptives row, using the date and calendar stored by the last
     * updateFunctionView call. Passing a null or empty list keeps the previously stored list.
     */
    public LinearLayout updateFunctionMedicineView(List<CalendarRecord> mCalendarRecordList,LinearLayout linearLayout,Activity activity)throws Throwable{
        Timber.d("更新功能模块view");
        if(ValueUtils.isListNotEmpty(mCalendarRecordList)){
            this.mCalendarRecordList =mCalendarRecordList;
        }

        // The oral contraceptives record is looked up in the stored list, so it needs an entry
        // whose module key ends with that key.
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_ORAL_CONTRACEPTIVES, activity,year,month,curDay,calendar);
        return linearLayout;
    }


    /**
     * Refreshes the menstrual color etc. row, which holds color, clot and supplies, using the stored
     * date and calendar. A null or empty list keeps the previous list. The returned view is not used.
     */
    public LinearLayout updateFunctionMenstrualColorEtcView(List<CalendarRecord> mCalendarRecordList,LinearLayout linearLayout,Activity activity)throws Throwable{
        Timber.d("更新功能模块view");
        if(ValueUtils.isListNotEmpty(mCalendarRecordList)){
            this.mCalendarRecordList =mCalendarRecordList;
        }

        // getDataByKey always builds the menstrual color record locally, so the list passed in
        // does not change which record this row receives.
        updateFunctionViewByTag(linearLayout,
                Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR_ETC, activity,year,month,curDay,calendar);
        return linearLayout;
    }


    /**
     * Gets the record for key, then runs down the else-if chain and checks the record's module key
     * against each module key with endsWith. Only the first branch that matches runs, so the order
     * of branches matters if one key ends with another. The matching row is found by its fixed
     * view id and updated by the FactoryViewManager method for that module. The in-period, feeling
     * and write diary rows also get the date and calendar. Returns the row, or null when it is
     * absent or no branch matched.
     */
    public View updateFunctionViewByTag(LinearLayout linearLayout,String key,Activity activity,int year,int month,int curDay,Calendar calendar) {
        View view = null;
        CalendarRecord calendarRecord=getDataByKey(key, activity);
        // The record's module key is read without a null check. Every key except medicine and
        // menstrual color, which getDataByKey builds itself, therefore needs a matching record in
        // the stored list.
        if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_in_period);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarInPeriod(view,activity,calendarRecord,year,month,curDay,calendar);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_FLOW)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_flow);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarPeriodFlowView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_dysmenorrhea);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarDysmenorrheaView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR_ETC)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_menstrual_color_etc);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateMenstrualColorEtcView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_symptom);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarPeriodSymptomView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_WEIGHT)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_weight);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarPeriodWeightView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_BODY_TEMPERATURE)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_body_temperature);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarPeriodBodyTemperatureView(view,activity,calendarRecord);
            }

        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_sexuality_and_libido);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarPeriodSexualityView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_FEELING)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_feeling);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarPeriodFeelingView(view,activity,calendarRecord,year,month,curDay,calendar);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_WRITE_DIARY)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_write_diary);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateCalendarPeriodWriteDiaryView(view,activity,calendarRecord,year,month,curDay,calendar);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_vaginal_discharge);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateVaginalDischargeView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_OVULATION_TEST)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_ovulation_test);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateOvulationTestView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_PREGNANCY_TEST)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_pregnancy_test);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updaePregnancyTestView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_SPORTS)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_sports);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updaeSportsView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_ORAL_CONTRACEPTIVES)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_oral_contraceptives);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateOralContraceptivesView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_MEDICINE)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_medicine);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateMedicineView(view,activity,calendarRecord);
            }
        }else if(calendarRecord.getModuleKey().endsWith(Constants.CalendarConfig.KEY_CALENDAR_DRIP_BLEEDING)){
            view= getFunctionViewById(linearLayout,calendarRecord, R.id.ll_drip_bleeding);
            if(ValueUtils.isNotEmpty(view)){
                FactoryViewManager.getInstance().updateDripBleedingView(view,activity,calendarRecord);
            }
        }
        // The caller uses this value only for the period rows, whose visibility it sets
        // afterwards.
        return view;
    }
    private View getFunctionViewByTag(LinearLayout linearLayout,CalendarRecord calendarRecord) {
        int childCount = linearLayout.getChildCount();
        long tag=0;
        if(ValueUtils.isNotEmpty(calendarRecord)&&childCount>0){
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                if(ValueUtils.isNotEmpty(childAt)){
                    Object sourceCustomRecord =  childAt.getTag();
                    if(sourceCustomRecord instanceof Long){
                        tag=(long)sourceCustomRecord;
                    }
                    if (calendarRecord.getModuleId()==tag) {
                        Timber.d("getFunctionViewByTag "+tag);
                        return childAt;
                    }
                }

            }
        }
        return null;
    }
    /**
     * The record is only checked for emptiness and does not affect which view is found. With a
     * non-empty record and at least one child, the result comes from findViewById alone. A null
     * record or an empty layout gives null.
     */
    private View getFunctionViewById(LinearLayout linearLayout,CalendarRecord calendarRecord,int id) {
        int childCount = linearLayout.getChildCount();
        if(ValueUtils.isNotEmpty(calendarRecord)&&childCount>0){
            // Android's findViewById searches the whole subtree, not just direct children, and
            // returns null when no view has the id.
            return linearLayout.findViewById(id);
        }
        return null;
    }
    /**
     * Returns the first record in the stored list whose module key ends with key. For medicine and
     * menstrual color it instead returns a new record with a fixed id and a localized name, which
     * replaces any match found. For the symptom key it prepends a group to the found record's
     * content.
     */
    public CalendarRecord getDataByKey(String key,Activity activity) {
        CalendarRecord calendarRecord=null;
        // Matching uses a suffix, so a stored module key with extra text in front of key still
        // matches, and the first such record wins.
        if(ValueUtils.isListNotEmpty(mCalendarRecordList)){
        for (CalendarRecord data:mCalendarRecordList){
            if (data.getModuleKey().endsWith(key)) {
                calendarRecord=data;
                break;
            }
        }}
        // Medicine and menstrual color records are always built locally
        if(key.equals(Constants.CalendarConfig.KEY_MEDICINE)){
            calendarRecord=new CalendarRecord();
            calendarRecord.setModuleName(activity.getResources().getString(R.string.medicine_str));
            // The ids 521 and 522 are assigned here. The symptom group below uses 523, so these
            // three do not collide with each other.
            calendarRecord.setModuleId(521L);
            calendarRecord.setModuleKey(Constants.CalendarConfig.KEY_MEDICINE);
            Pai.getApplication().getDataAt();
        }else if(key.equals(Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR_ETC)){
            calendarRecord=new CalendarRecord();
            calendarRecord.setModuleName(activity.getResources().getString(R.string.menstrual_color_etc_str));
            calendarRecord.setModuleId(522L);
            calendarRecord.setModuleKey(Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR_ETC);
            Pai.getApplication().getDataAt();
        }else if(key.equals(Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM)){
            // Prepend a "most recorded" group built from the symptom log
            List<ModuleContentChildren> moduleContentChildrenList=getCalendarRecordsLogList(calendarRecord.getModuleContent());
            // The group is added only when at least one log entry matches a symptom option. It is
            // inserted at index 0 of the found record's own content list, so it becomes the first
            // group that row shows.
            if(ValueUtils.isListNotEmpty(moduleContentChildrenList)){
                ModuleContent moduleContent = new ModuleContent();
                moduleContent.setChildren(moduleContentChildrenList);
                moduleContent.setModuleKey(Constants.CalendarConfig.KEY_MAXIMUM_RECORDS);
                moduleContent.setModuleId(523L);
                moduleContent.setContentEn(activity.getResources().getString(R.string.most_symptoms_recorded_str));
                // This changes the content list of the record stored in mCalendarRecordList
                // itself, not a copy made here.
                calendarRecord.getModuleContent().add(0,moduleContent);

            }
        }
        return calendarRecord;
    }

    /**
     * Walks the application's records log in order. For each entry it finds the symptom option
     * with the same key and copies it into a new, unselected child. The copy keeps the option's
     * module key, id, texts and filled content, and its key becomes KEY_MAXIMUM_RECORDS + "_" +
     * the original key. Log entries with no matching option are skipped. Repeated log entries give
     * repeated copies. Returns an empty list, never null, when nothing matches.
     */
    private List<ModuleContentChildren> getCalendarRecordsLogList(List<ModuleContent> moduleContentList) {
        List<ModuleContentChildren> moduleContentChildrenList=new ArrayList<>();
        ModuleContentChildren moduleContentChildren;
        List<CalendarRecordsLog> calendarRecordsLogList=Pai.getApplication().getCalendarRecordsLogList();
        if(ValueUtils.isListNotEmpty(calendarRecordsLogList)){
            for (CalendarRecordsLog calendarRecordsLog:calendarRecordsLogList){

                // Log keys may already carry the prefix, which getModuleContentChildrenByKey
                // strips, so the copy built below gets the prefix only once.
                moduleContentChildren=getModuleContentChildrenByKey(calendarRecordsLog.getModuleKey(),moduleContentList);
                if(ValueUtils.isNotEmpty(moduleContentChildren)){
                    ModuleContentChildren moduleContentChildrenNew= new ModuleContentChildren();
                    moduleContentChildrenNew.setSelected(false);
                    String key = moduleContentChildren.getKey();
                    // Example: an option with key "k" becomes a child with key KEY_MAXIMUM_RECORDS
                    // + "_k". This keeps it apart from the original "k" in the same record's
                    // content.
                    moduleContentChildrenNew.setKey(Constants.CalendarConfig.KEY_MAXIMUM_RECORDS+"_"+key);
                    moduleContentChildrenNew.setModuleKey(moduleContentChildren.getModuleKey());
                    moduleContentChildrenNew.setModuleId(moduleContentChildren.getModuleId());
                    moduleContentChildrenNew.setContentEn(moduleContentChildren.getContentEn());
                    moduleContentChildrenNew.setFilledContent(moduleContentChildren.getFilledContent());
                    moduleContentChildrenNew.setText(moduleContentChildren.getText());
                    moduleContentChildrenNew.setContentMultiLanguage(moduleContentChildren.getContentMultiLanguage());
                    moduleContentChildrenList.add(moduleContentChildrenNew);
                }
            }
        }
        // The size is logged at error level even when it is zero.
        Timber.e("moduleContentChildrenList_size "+moduleContentChildrenList.size());

        return moduleContentChildrenList;

    }

    /**
     * Searches the groups in order and returns the first child whose key equals the base key, or
     * null if none does. Groups with no children are skipped.
     */
    private ModuleContentChildren getModuleContentChildrenByKey(String key,List<ModuleContent> moduleContentList) {
        String prefix = Constants.CalendarConfig.KEY_MAXIMUM_RECORDS+"_";
        // Example: with the prefix "P_", the key "P_k" becomes "k", while "k" stays unchanged. The
        // substring starts at the prefix length, so this works for keys that begin with the
        // prefix.
        if(key.contains(prefix)){
            key=key.substring(prefix.length(),key.length());
        }
        ModuleContentChildren moduleContentChildren=null;
        // moduleContentList is iterated directly and must not be null. It is the content of the
        // record found for the symptom key.
        for(ModuleContent moduleContent:moduleContentList){
            if(ValueUtils.isNotEmpty(moduleContent.getChildren())){
                moduleContentChildren= getSelectedModuleContentChildren(moduleContent.getChildren(),key);
                if(ValueUtils.isNotEmpty(moduleContentChildren)){
                    break;
                }
            }
        }
        return moduleContentChildren;
    }

    /**
     * Matches by exact key only and ignores whether the child is selected. Returns null for a null
     * or empty list or when no key matches.
     */
    private ModuleContentChildren getSelectedModuleContentChildren(List<ModuleContentChildren> children,String key) {
        if(ValueUtils.isListNotEmpty(children)){
            for (ModuleContentChildren moduleContentChildren:children){
                if(moduleContentChildren.getKey().equals(key)){
                    return moduleContentChildren;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getDataByKey(String, Activity), except that a non-empty calendarRecordList is
     * searched instead of the stored list. The stored list is used only when calendarRecordList is
     * null or empty. Unlike the other overload, it adds no symptom group.
     */
    public CalendarRecord getDataByKey(List<CalendarRecord> calendarRecordList, String key,Activity activity) {
        CalendarRecord calendarRecord=null;
        if(ValueUtils.isListNotEmpty(calendarRecordList)){
            if(ValueUtils.isListNotEmpty(calendarRecordList)){
                for (CalendarRecord data:calendarRecordList){
                    if (data.getModuleKey().endsWith(key)) {
                        calendarRecord=data;
                        break;
                    }
                }
            }
        }else{
            if(ValueUtils.isListNotEmpty(mCalendarRecordList)){
                for (CalendarRecord data:mCalendarRecordList){
                    if (data.getModuleKey().endsWith(key)) {
                        calendarRecord=data;
                        break;
                    }
                }
            }
        }

        // As in the other overload, medicine and menstrual color always get a freshly built record
        // with ids 521 and 522. Any record found in either list is dropped for these two keys.
        if(key.equals(Constants.CalendarConfig.KEY_MEDICINE)){
            calendarRecord=new CalendarRecord();
            calendarRecord.setModuleName(activity.getResources().getString(R.string.medicine_str));
            calendarRecord.setModuleId(521L);
            calendarRecord.setModuleKey(Constants.CalendarConfig.KEY_MEDICINE);
            Pai.getApplication().getDataAt();
        }else if(key.equals(Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR_ETC)){
            calendarRecord=new CalendarRecord();
            calendarRecord.setModuleName(activity.getResources().getString(R.string.menstrual_color_etc_str));
            calendarRecord.setModuleId(522L);
            calendarRecord.setModuleKey(Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR_ETC);
            Pai.getApplication().getDataAt();
        }
        return calendarRecord;
    }

}
