/*
 * Builds the daily record screen and keeps two in-memory caches held by the application object.
 * The record screen is made by merging the configured record modules and their options with the
 * user's saved selection for each module on a day. Per-module user records are saved here too,
 * each as an insert, an update or a delete. The period-object cache is keyed by the string form of
 * each cycle's code, and the day cache by the string form of each day's code. Period edits fetch a
 * cycle through getPeriodObjectByCycleCode, whose day list holds the day cache's own objects, so
 * changing those days changes the cache directly. The edits then delete stored records for
 * affected days, may redraw ovulation markers, and write the cycle back through
 * saveAllPredictPeriodObject.
 */
package dalnolor.ovulationtracker.periods.manager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModule;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.ContentMultiLanguage;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.db.entity.ModuleNameMultiLanguage;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.SaveRecordBean;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Holds no per-call state of its own: every method reads or changes the application object's
 * caches, its module lists or the database, and callers reach it through getInstance().
 */
public class OfflineBusinessManager {

    /**
     * Volatile so that a thread reading a non-null value here after the double check also sees the
     * fully built instance.
     */
    private static volatile OfflineBusinessManager sInstance;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check under the class lock stops two racing threads from each creating one.
     */
    public static OfflineBusinessManager getInstance() {
        if (sInstance == null) {
            synchronized (OfflineBusinessManager.class) {
                if (sInstance == null) {
                    sInstance = new OfflineBusinessManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 得到可记录的项目
     * @return
     */
    public List<CalendarRecord> getRecordListData(@NonNull String userCode,@NonNull String day) throws Throwable{

        //展示list
        List<CalendarRecord> calendarRecordList = new ArrayList<>();

        //可记录的项目模块
        List<CalendarPageRecordModule> moduleList = Pai.getApplication().getCalendarPageRecordModuleList();
        // A null or empty module list gives an empty list, never null, so callers can iterate the
        // result directly.
        if (ValueUtils.isListNotEmpty(moduleList)) {
            calendarRecordList.clear();
            //可记录的项目选项
            List<CalendarPageRecordModuleContent> moduleContentList = Pai.getApplication().getCalendarPageRecordModuleContentList();

            //当天已选记录结果
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = DbGetData.getUserCalendarPageRecordModuleDataList(userCode,day);

            // The option list and the day's saved selections are fetched once above and shared by
            // every module in this loop, which builds one CalendarRecord per module in module-list
            // order.
            for (CalendarPageRecordModule module:moduleList){

                CalendarRecord calendarRecord = new CalendarRecord();
                calendarRecord.setModuleKey(module.getModuleKey());
                calendarRecord.setModuleId(module.getId());
                calendarRecord.setModuleName(module.getModuleName());
                calendarRecord.setModuleNameEn(module.getModuleNameEn());
                // Module names per language are stored as JSON text and parsed with fastjson into
                // ModuleNameMultiLanguage; a parse error leaves this method as a Throwable, as its
                // signature allows.
                calendarRecord.setModuleNameMultiLanguage(JSON.parseObject(module.getModuleNameMultiLanguage(),ModuleNameMultiLanguage.class));
                // Starts from "" so a module with no saved row, or with empty saved content, still
                // reports a non-null selection.
                calendarRecord.setModuleSelectedContent("");

                // The saved row is looked up with the application's own user code and getDataAt()
                // date, not with the userCode and day arguments, while the option tree below is
                // built for day.
                UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.QRecordDataHasByModuleKey(Pai.getApplication().getUserCode(),Pai.getApplication().getDataAt(),String.valueOf(module.getId()));
                if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)){
                    String userCalendarRecordContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                    // updatedAt on the screen record takes the saved row's createdAt value, and it
                    // is set even when that row's selected content is empty.
                    calendarRecord.setUpdatedAt(userCalendarPageRecordModuleData.getCreatedAt());
                    if (ValueUtils.isStrNotEmpty(userCalendarRecordContent)){
                        calendarRecord.setModuleSelectedContent(userCalendarRecordContent);
                    }
                }

                //当前模块能选的项目
                List<ModuleContent> moduleContents = getCalendarPageRecordModuleList(day,module.getId(),module.getModuleKey(),moduleContentList,userCalendarPageRecordModuleDataList);
                // Attaches the option tree for this module: top-level options, each with its child
                // options, and selection flags taken from the day's saved rows.
                calendarRecord.setModuleContent(moduleContents);

                calendarRecordList.add(calendarRecord);
            }
        }else{
            // Clearing a list that was just created leaves it empty, so callers get an empty list
            // for a module list that is null or empty.
            calendarRecordList.clear();
        }
        return calendarRecordList;
    }

    /**
     * 通过模块key值得到可记录的项目
     * @param userCode
     * @param day
     * @param moduleKey
     * @return
     * @throws Throwable
     */
    public List<CalendarRecord> getRecordListDataByModuleKey(@NonNull String userCode,@NonNull String day,@NonNull String moduleKey) throws Throwable{

        //展示list
        List<CalendarRecord> calendarRecordList = new ArrayList<>();

        //可记录的项目模块
        List<CalendarPageRecordModule> moduleList = DbGetData.getCalendarPageRecordModuleList(moduleKey);
        // Works like getRecordListData but reads only the modules matching moduleKey from the
        // database instead of the application cache, and does not copy updatedAt onto the screen
        // record.
        if (ValueUtils.isListNotEmpty(moduleList)) {
            calendarRecordList.clear();
            //可记录的项目选项
            List<CalendarPageRecordModuleContent> moduleContentList = Pai.getApplication().getCalendarPageRecordModuleContentList();

            //当天已选记录结果
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = DbGetData.getUserCalendarPageRecordModuleDataList(userCode,day);

            for (CalendarPageRecordModule module:moduleList){

                CalendarRecord calendarRecord = new CalendarRecord();
                calendarRecord.setModuleKey(module.getModuleKey());
                calendarRecord.setModuleId(module.getId());
                calendarRecord.setModuleName(module.getModuleName());
                calendarRecord.setModuleNameEn(module.getModuleNameEn());
                calendarRecord.setModuleNameMultiLanguage(JSON.parseObject(module.getModuleNameMultiLanguage(),ModuleNameMultiLanguage.class));
                calendarRecord.setModuleSelectedContent("");

                // As in getRecordListData, the saved row comes from the application's user code
                // and getDataAt() date, not from the userCode and day arguments.
                UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.QRecordDataHasByModuleKey(Pai.getApplication().getUserCode(),Pai.getApplication().getDataAt(),String.valueOf(module.getId()));
                if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)){
                    String userCalendarRecordContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                    if (ValueUtils.isStrNotEmpty(userCalendarRecordContent)){
                        calendarRecord.setModuleSelectedContent(userCalendarRecordContent);
                    }
                }

                //当前模块能选的项目
                List<ModuleContent> moduleContents = getCalendarPageRecordModuleList(day,module.getId(),module.getModuleKey(),moduleContentList,userCalendarPageRecordModuleDataList);
                calendarRecord.setModuleContent(moduleContents);

                calendarRecordList.add(calendarRecord);
            }
        }else{
            calendarRecordList.clear();
        }
        return calendarRecordList;
    }

    /**
     * 得到模块详情
     * @param day
     * @param moduleId
     * @param moduleKey
     * @param contentList
     * @param selectList
     * @return
     */
    public List<ModuleContent> getCalendarPageRecordModuleList(@NonNull String day,long moduleId,@NonNull String moduleKey,@NonNull List<CalendarPageRecordModuleContent> contentList,@NonNull List<UserCalendarPageRecordModuleData> selectList){

        // Options are split into two lists during one pass: top-level options (parentId 0) go to
        // the returned list and all others wait in a children list until every row has been seen.
        List<ModuleContent> moduleContentRecordList = new ArrayList<>();
        List<ModuleContent> childrenModuleContentRecordList = new ArrayList<>();
        // Any Throwable in the scan is logged and ends it, so the lists keep only what was added
        // before the failure and a partial tree is returned.
        try{
            if (ValueUtils.isListNotEmpty(contentList)) {
                moduleContentRecordList.clear();
                childrenModuleContentRecordList.clear();
                // Only rows whose module id matches moduleId are used; rows of other modules are
                // skipped without touching either list.
                for (CalendarPageRecordModuleContent content:contentList){

                    ModuleContent moduleContent = new ModuleContent();
                    // Compares the int value of the option's boxed module id with the long
                    // moduleId argument.
                    if (moduleId == content.getModuleId().intValue()){

                        moduleContent.setModuleKey(moduleKey);
                        // Option text per language is parsed with fastjson from the stored JSON
                        // string into ContentMultiLanguage.
                        moduleContent.setContentMultiLanguage(JSON.parseObject(content.getContentMultiLanguage(),ContentMultiLanguage.class));
                        moduleContent.setContentEn(content.getContentEn());
                        moduleContent.setModuleId(content.getModuleId().intValue());
                        moduleContent.setId(content.getId());
                        moduleContent.setText(content.getContent());
                        moduleContent.setKey(content.getContentKey());
                        // Defaults to unselected; only a saved row whose stored keys include this
                        // option's key turns it on below.
                        moduleContent.setSelected(false);

                        //判断这个选项是不是已经 选中
                        UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = getIsUserCalendarPageRecordModuleData(day,moduleId,selectList);
                        // The saved row is found by module id and day, so every option of one
                        // module reads the same row; without a row the option stays unselected and
                        // has no filled content.
                        if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)){
                            // autoInRecord is copied from the row, and updatedAt takes the row's
                            // createdAt value, matching the module-level record.
                            moduleContent.setAutoInRecord(userCalendarPageRecordModuleData.getAutoInRecord());
                            moduleContent.setUpdatedAt(userCalendarPageRecordModuleData.getCreatedAt());
                            try {

                                String selectListJson = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(selectListJson)){
                                    // An option is marked selected when its own content key is
                                    // one of the comma-separated keys in the stored selection.
                                    // This check has its own try, so an option whose check fails
                                    // still keeps its filled content and its place below.
                                    if (isModuleContentChildrenSelect(content.getId(), content.getContentKey(), selectListJson)){
                                        moduleContent.setSelected(true);
                                    }
                                }
                            }catch (Throwable throwable){
                                // Logged only; the loop goes on, and the option keeps whatever
                                // selection state it had before the failure.
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }

                            //填写的内容
                            String moduleFilledContent = userCalendarPageRecordModuleData.getModuleFilledContent();
                            // Filled content is stored per module, so the same free text is copied
                            // onto every option of that module.
                            if (ValueUtils.isStrNotEmpty(moduleFilledContent)){
                                moduleContent.setFilledContent(moduleFilledContent);
                            }
                        }
                        // A parentId of 0 marks a top-level option; any other value is the id of
                        // the parent option.
                        int parentId = content.getParentId();
                        moduleContent.setParentId(parentId);
                        // Example: option id 5 with parent 0 goes to the returned list; option id
                        // 9 with parent 5 goes to the children list and is attached under option 5
                        // after the scan.
                        if (parentId == 0){
                            moduleContentRecordList.add(moduleContent);
                        }else{
                            childrenModuleContentRecordList.add(moduleContent);
                        }
                    }
                }
            }else{
                moduleContentRecordList.clear();
                childrenModuleContentRecordList.clear();
            }
        }catch (Throwable throwable){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //设置子项目
        if (ValueUtils.isListNotEmpty(moduleContentRecordList)){
            for (ModuleContent parentModuleContentRecord:moduleContentRecordList){
                // Each call scans the whole children list, so the cost grows as parents times
                // children.
                parentModuleContentRecord.setChildren(getModuleContentChildren(day,parentModuleContentRecord.getId(),parentModuleContentRecord.getModuleKey(),childrenModuleContentRecordList,selectList));
            }
        }
        // Returns only top-level options, in the order their rows appeared in contentList.
        return moduleContentRecordList;
    }

    /**
     * 得到子模块详情
     * @param day
     * @param pId
     * @param moduleKey
     * @param childrenModuleContentRecordList
     * @param selectList
     * @return
     */
    public List<ModuleContentChildren> getModuleContentChildren(@NonNull String day,long pId,@NonNull String moduleKey,@NonNull List<ModuleContent> childrenModuleContentRecordList,@NonNull List<UserCalendarPageRecordModuleData> selectList){

        // Builds child entries from the flattened ModuleContent list: each copy carries the given
        // moduleKey, text, key, English text, language object and module id, and is always
        // unselected whatever the source entry held.
        List<ModuleContentChildren> moduleContentChildrenList = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(childrenModuleContentRecordList)) {
            moduleContentChildrenList.clear();
            for (ModuleContent moduleContent:childrenModuleContentRecordList){
                ModuleContentChildren moduleContentChild = new ModuleContentChildren();
                // The int parentId is widened to long and compared with the parent's id; entries
                // under other parents are skipped.
                if (pId == moduleContent.getParentId()){

                    moduleContentChild.setModuleKey(moduleKey);
                    moduleContentChild.setContentEn(moduleContent.getContentEn());
                    moduleContentChild.setContentMultiLanguage(moduleContent.getContentMultiLanguage());
                    moduleContentChild.setModuleId(moduleContent.getModuleId());
                    moduleContentChild.setText(moduleContent.getText());
                    moduleContentChild.setKey(moduleContent.getKey());
                    moduleContentChild.setSelected(false);

                    moduleContentChildrenList.add(moduleContentChild);
                }
            }
        }else{
            // An empty or null input yields an empty list, never null.
            moduleContentChildrenList.clear();
        }

        return moduleContentChildrenList;
    }

    /**
     * 判定子项的某一个选项是否已经被选中
     * @param moduleContentChildrenId
     * @param key
     * @param userCalendarPageRecordModuleDataContent
     * @return
     */
    public boolean isModuleContentChildrenSelect(long moduleContentChildrenId,String key,String userCalendarPageRecordModuleDataContent){

        // The value is split on commas: "k,m" matches key "k" or "m", and a lone "k" matches
        // key "k". Empty pieces, as in the middle of "k,,m", never match.
        if (ValueUtils.isStrNotEmpty(userCalendarPageRecordModuleDataContent)){
            String[] contentArr = userCalendarPageRecordModuleDataContent.split(",");
            if (contentArr != null && contentArr.length > 0){
                for (int i = 0; i < contentArr.length; i++) {
                    String select = contentArr[i];
                    // select.equals(key) is false when key is null, so a null key never counts as
                    // selected.
                    if (ValueUtils.isStrNotEmpty(select) && select.equals(key)){
                        return true;
                    }
                }
            }
        }
        // Null or empty stored content yields false.
        return false;
    }

    /**
     * 得到选中选项数组
     * @param userCalendarPageRecordModuleDataContent
     * @return
     */
    public String[] getModuleContentChildrenSelectList(String userCalendarPageRecordModuleDataContent){

        // Splits only when a comma is present: "a,b" gives {"a","b"}, "k" gives {"k"}, and null or
        // "" gives a one-element array holding that same value, so the result is never a null
        // array.
        String[] contentArr = null;
        if (ValueUtils.isStrNotEmpty(userCalendarPageRecordModuleDataContent) && userCalendarPageRecordModuleDataContent.contains(",")){
            contentArr = userCalendarPageRecordModuleDataContent.split(",");
        }else{
            contentArr = new String[]{userCalendarPageRecordModuleDataContent};
        }
        return contentArr;
    }

    /**
     * 判断这个选项是不是已经 选中
     * @param day
     * @param moduleId
     * @param selectList
     * @return
     */
    public UserCalendarPageRecordModuleData getIsUserCalendarPageRecordModuleData(@NonNull String day, long moduleId, @NonNull List<UserCalendarPageRecordModuleData> selectList){
        // Returns the first saved row whose module id and date both match, or null when none
        // matches, the list is empty, or the scan throws and is logged.
        try{
            if (ValueUtils.isListNotEmpty(selectList)){
                for (UserCalendarPageRecordModuleData select:selectList){
                    // day.equals(...) is called on the argument, so a saved row with a null date
                    // simply fails to match.
                    if (moduleId == select.getModuleId() && day.equals(select.getDate())){
                        return select;
                    }
                }
            }
        }catch (Throwable throwable){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        return null;
    }

    /**
     * save record 存储记录
     * @param activity
     * @param moduleId
     * @param moduleKey
     * @param record
     * @param isSelected
     */
    public void saveRecordData(Activity activity,long moduleId, String moduleKey, String record, boolean isSelected,int autoInRecord,String day) {

        // Insert-only: a new row is written for the given day when the current user has none for
        // this module; an existing row is left as it is.
        List<SaveRecordBean> recordBeanList = new ArrayList<>();
        Timber.d("========saveRecordData  moduleId: " + moduleId + " moduleKey: " + moduleKey + " value: " + record);

        // Looks up by the application's user code, the day argument and the module id as text.
        UserCalendarPageRecordModuleData recordData = DbGetData.getRecordDataHasByModuleKey(Pai.getApplication().getUserCode(),day,String.valueOf(moduleId));
        if (!ValueUtils.isNotEmpty(recordData)){
            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = new UserCalendarPageRecordModuleData();
            userCalendarPageRecordModuleData.setDate(day);
            // userId is always set to 1; rows are told apart by the userCode set below.
            userCalendarPageRecordModuleData.setUserId(1);
            userCalendarPageRecordModuleData.setModuleId(moduleId);
            // isSelected picks the column: option keys go to selected content, free text to filled
            // content, and the other column is left unset.
            if (isSelected){
                userCalendarPageRecordModuleData.setModuleSelectedContent(record);
            }else{
                userCalendarPageRecordModuleData.setModuleFilledContent(record);
            }
            userCalendarPageRecordModuleData.setAutoInRecord(autoInRecord);
            // Created and updated stamps both come from DateTool.getYearSeconds of the current
            // time, read by two separate calls.
            userCalendarPageRecordModuleData.setUpdatedAt(DateTool.getYearSeconds(new Date().getTime()));
            userCalendarPageRecordModuleData.setCreatedAt(DateTool.getYearSeconds(new Date().getTime()));
            userCalendarPageRecordModuleData.setUserCode(Pai.getApplication().getUserCode());
            // Saves through the entity's static save method.
            UserCalendarPageRecordModuleData.save(userCalendarPageRecordModuleData);

            SaveRecordBean saveRecordBean = new SaveRecordBean();
            saveRecordBean.setDate(day);
            saveRecordBean.setModuleKey(moduleKey);
            saveRecordBean.setValue(record);
            recordBeanList.add(saveRecordBean);
        }
    }

    /**
     * 更新记录
     * @param activity
     * @param moduleId
     * @param moduleKey
     * @param record
     * @param isSelected
     */
    public void saveRecordData2(Activity activity, long moduleId, String moduleKey, String record, boolean isSelected, int autoInRecord,String updatedAt) {

        // Upserts or deletes the row for the application's current getDataAt() date, stamping it
        // with the caller's updatedAt string instead of the clock.
        List<SaveRecordBean> recordBeanList = new ArrayList<>();
        Timber.d("========saveRecordData  moduleId: " + moduleId + " moduleKey: " + moduleKey+ " value: " + record);

        // A non-empty record is upserted; a null or empty record removes the current date's row
        // for this module.
        if (ValueUtils.isStrNotEmpty(record)){

            UserCalendarPageRecordModuleData recordData = DbGetData.getRecordDataHasByModuleKey(Pai.getApplication().getUserCode(),Pai.getApplication().getDataAt(),String.valueOf(moduleId));
            // An existing row is changed in place: only the column chosen by isSelected is
            // overwritten, and the other keeps its stored value.
            if (ValueUtils.isNotEmpty(recordData)){
                recordData.setDate(Pai.getApplication().getDataAt());
                if (isSelected){
                    recordData.setModuleSelectedContent(record);
                }else{
                    recordData.setModuleFilledContent(record);
                }
                recordData.setAutoInRecord(autoInRecord);
                // The caller's string is stored as given, and a newly created row also uses it as
                // createdAt.
                recordData.setUpdatedAt(updatedAt);
                recordData.setUserCode(Pai.getApplication().getUserCode());
                UserCalendarPageRecordModuleData.update(recordData);
                Timber.d("========更新记录后 %s ",recordData.toString());
            }else{
                UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = new UserCalendarPageRecordModuleData();
                userCalendarPageRecordModuleData.setDate(Pai.getApplication().getDataAt());
                userCalendarPageRecordModuleData.setUserId(1);
                userCalendarPageRecordModuleData.setModuleId(moduleId);
                if (isSelected){
                    userCalendarPageRecordModuleData.setModuleSelectedContent(record);
                }else{
                    userCalendarPageRecordModuleData.setModuleFilledContent(record);
                }
                userCalendarPageRecordModuleData.setAutoInRecord(autoInRecord);
                userCalendarPageRecordModuleData.setUpdatedAt(updatedAt);
                userCalendarPageRecordModuleData.setCreatedAt(updatedAt);
                userCalendarPageRecordModuleData.setUserCode(Pai.getApplication().getUserCode());
                UserCalendarPageRecordModuleData.save(userCalendarPageRecordModuleData);
                Timber.d("=======新增记录 ");
            }
            SaveRecordBean saveRecordBean = new SaveRecordBean();
            saveRecordBean.setDate(Pai.getApplication().getDataAt());
            saveRecordBean.setModuleKey(moduleKey);
            saveRecordBean.setValue(record);
            recordBeanList.add(saveRecordBean);
        }else{
            // Deletes by the current date and module id; no user code is passed to this delete.
            DbGetData.delUserCalendarPageRecordModuleDataByDate(Pai.getApplication().getDataAt(),moduleId);
            SaveRecordBean saveRecordBean = new SaveRecordBean();
            saveRecordBean.setDate(Pai.getApplication().getDataAt());
            saveRecordBean.setModuleKey(moduleKey);
            saveRecordBean.setValue("");
            recordBeanList.add(saveRecordBean);
        }
    }


    /**
     * save record 存储记录
     * @param activity
     * @param moduleId
     * @param moduleKey
     * @param record
     * @param isSelected
     */
    public void saveRecordData(Activity activity, long moduleId, String moduleKey, String record, boolean isSelected, int autoInRecord) {

        // Same upsert-or-delete as saveRecordData2, for the application's getDataAt() date, but
        // stamped with the current time from DateTool.getYearSeconds.
        List<SaveRecordBean> recordBeanList = new ArrayList<>();
        Timber.d("========saveRecordData  moduleId: " + moduleId + " moduleKey: " + moduleKey+ " value: " + record);

        // Null or empty record means "clear": the row for the current date and module is deleted.
        if (ValueUtils.isStrNotEmpty(record)){

            UserCalendarPageRecordModuleData recordData = DbGetData.getRecordDataHasByModuleKey(Pai.getApplication().getUserCode(),Pai.getApplication().getDataAt(),String.valueOf(moduleId));
            if (ValueUtils.isNotEmpty(recordData)){
                recordData.setDate(Pai.getApplication().getDataAt());
                if (isSelected){
                    recordData.setModuleSelectedContent(record);
                }else{
                    recordData.setModuleFilledContent(record);
                }
                recordData.setAutoInRecord(autoInRecord);
                // Only updatedAt changes on an update; createdAt keeps the value from when the row
                // was first saved.
                recordData.setUpdatedAt(DateTool.getYearSeconds(new Date().getTime()));
                recordData.setUserCode(Pai.getApplication().getUserCode());
                UserCalendarPageRecordModuleData.update(recordData);
                Timber.d("========更新记录后 %s ",recordData.toString());
            }else{
                UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = new UserCalendarPageRecordModuleData();
                userCalendarPageRecordModuleData.setDate(Pai.getApplication().getDataAt());
                userCalendarPageRecordModuleData.setUserId(1);
                userCalendarPageRecordModuleData.setModuleId(moduleId);
                if (isSelected){
                    userCalendarPageRecordModuleData.setModuleSelectedContent(record);
                }else{
                    userCalendarPageRecordModuleData.setModuleFilledContent(record);
                }
                userCalendarPageRecordModuleData.setAutoInRecord(autoInRecord);
                userCalendarPageRecordModuleData.setUpdatedAt(DateTool.getYearSeconds(new Date().getTime()));
                userCalendarPageRecordModuleData.setCreatedAt(DateTool.getYearSeconds(new Date().getTime()));
                userCalendarPageRecordModuleData.setUserCode(Pai.getApplication().getUserCode());
                UserCalendarPageRecordModuleData.save(userCalendarPageRecordModuleData);
                Timber.d("=======新增记录 ");
            }
            SaveRecordBean saveRecordBean = new SaveRecordBean();
            saveRecordBean.setDate(Pai.getApplication().getDataAt());
            saveRecordBean.setModuleKey(moduleKey);
            saveRecordBean.setValue(record);
            recordBeanList.add(saveRecordBean);
        }else{
            DbGetData.delUserCalendarPageRecordModuleDataByDate(Pai.getApplication().getDataAt(),moduleId);
            SaveRecordBean saveRecordBean = new SaveRecordBean();
            saveRecordBean.setDate(Pai.getApplication().getDataAt());
            saveRecordBean.setModuleKey(moduleKey);
            saveRecordBean.setValue("");
            recordBeanList.add(saveRecordBean);
        }
    }

    /**
     * save record 存储记录
     * @param activity
     * @param moduleId
     * @param moduleKey
     * @param record
     * @param isSelected
     * @param autoInRecord
     */
    public void saveRecordDataByDataAt(Activity activity,long moduleId, String moduleKey, String record, boolean isSelected,int autoInRecord,String dataAt) {

        // Same upsert-or-delete as the six-argument saveRecordData, but for the explicit dataAt
        // date instead of the application's current date.
        List<SaveRecordBean> recordBeanList = new ArrayList<>();
        Timber.d("========saveRecordData  moduleId: " + moduleId + " moduleKey: " + moduleKey + " value: " + record);

        if (ValueUtils.isStrNotEmpty(record)){

            UserCalendarPageRecordModuleData recordData = DbGetData.getRecordDataHasByModuleKey(Pai.getApplication().getUserCode(),dataAt,String.valueOf(moduleId));
            if (ValueUtils.isNotEmpty(recordData)){
                // Sets the date again to dataAt, the same value the lookup above matched on.
                recordData.setDate(dataAt);
                if (isSelected){
                    recordData.setModuleSelectedContent(record);
                }else{
                    recordData.setModuleFilledContent(record);
                }
                recordData.setAutoInRecord(autoInRecord);
                recordData.setUpdatedAt(DateTool.getYearSeconds(new Date().getTime()));
                recordData.setUserCode(Pai.getApplication().getUserCode());
                UserCalendarPageRecordModuleData.update(recordData);
            }else{
                UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = new UserCalendarPageRecordModuleData();
                userCalendarPageRecordModuleData.setDate(dataAt);
                userCalendarPageRecordModuleData.setUserId(1);
                userCalendarPageRecordModuleData.setModuleId(moduleId);
                if (isSelected){
                    userCalendarPageRecordModuleData.setModuleSelectedContent(record);
                }else{
                    userCalendarPageRecordModuleData.setModuleFilledContent(record);
                }
                userCalendarPageRecordModuleData.setAutoInRecord(autoInRecord);
                userCalendarPageRecordModuleData.setUpdatedAt(DateTool.getYearSeconds(new Date().getTime()));
                userCalendarPageRecordModuleData.setCreatedAt(DateTool.getYearSeconds(new Date().getTime()));
                userCalendarPageRecordModuleData.setUserCode(Pai.getApplication().getUserCode());
                UserCalendarPageRecordModuleData.save(userCalendarPageRecordModuleData);
            }
            SaveRecordBean saveRecordBean = new SaveRecordBean();
            saveRecordBean.setDate(dataAt);
            saveRecordBean.setModuleKey(moduleKey);
            saveRecordBean.setValue(record);
            recordBeanList.add(saveRecordBean);
        }else{
            // Clearing removes the dataAt row for this module.
            DbGetData.delUserCalendarPageRecordModuleDataByDate(dataAt,moduleId);
            SaveRecordBean saveRecordBean = new SaveRecordBean();
            saveRecordBean.setDate(dataAt);
            saveRecordBean.setModuleKey(moduleKey);
            saveRecordBean.setValue(null);
            recordBeanList.add(saveRecordBean);
        }
    }


    /**
     * 得到从1- 12月的 英文月份
     * @return
     */
    public String getMonthStr(int navigateToMonth){
        // Falls back to the number as text, so a month past the array length, such as 13 with
        // twelve entries, returns "13".
        String monthStr = String.valueOf(navigateToMonth);
        try{
            String[] monthStringArray = Pai.getApplication().getResources().getStringArray(R.array.english_monht_string_array);
            if (ValueUtils.isNotEmpty(monthStringArray)){
                // Only the upper bound is checked: month 3 reads index 2, while month 0 reads
                // index -1, throws, is logged below, and returns "0".
                if (navigateToMonth <= monthStringArray.length){
                    monthStr = monthStringArray[navigateToMonth - 1];
                }
            }
        }catch(Throwable throwable){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        return monthStr;
    }

    /**
     * 根据周期编码得到周期对象及其详情
     * @return
     */
    public PeriodObject getPeriodObjectByCycleCode(Long cycleCode){

        // Scans the values instead of using the map's key, matching on each object's code;
        // cycleCode must not be null when the map has entries, since it is unboxed there.
        PeriodObject periodObject = null;
        Map<String,PeriodObject> periodObjectMaps = Pai.getApplication().getPeriodObjectMap();
        if(ValueUtils.isNotEmpty(periodObjectMaps) && periodObjectMaps.size() > 0){
            Set<Map.Entry<String, PeriodObject>> entries = periodObjectMaps.entrySet();
            Iterator<Map.Entry<String, PeriodObject>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PeriodObject> next = iterator.next();
                if (ValueUtils.isNotEmpty(next)){
                    PeriodObject periodObjectMap = next.getValue();
                    // The first object in the map's iteration order whose code equals cycleCode
                    // wins.
                    if (ValueUtils.isNotEmpty(periodObjectMap) && periodObjectMap.getCode() == cycleCode.longValue()){
                        periodObject = periodObjectMap;
                        break;
                    }
                }
            }
        }
        // On each call the day list is rebuilt from the day cache, replacing the object's list.
        // Its elements are the cache's own day objects in the cache's iteration order. The extend
        // and shorten methods use list positions as cycle sequence numbers.
        if (ValueUtils.isNotEmpty(periodObject)){
            List<PeriodCalendarData> calendarDataList = getPeriodCalendarDataList(cycleCode);
            periodObject.setCalendarData(calendarDataList);
        }
        return periodObject;
    }

    /**
     * 得到编码小于指定周期编码的周期对象
     * @return
     */
    public PeriodObject getToDayBeforePeriodObjectByCycleCode(Long cycleCode){

        // Does not stop at the first hit: the result is the last object, in map iteration order,
        // whose code is below cycleCode, and its day list is not refreshed.
        PeriodObject periodObject = null;
        Map<String,PeriodObject> periodObjectMaps = Pai.getApplication().getPeriodObjectMap();
        if(ValueUtils.isNotEmpty(periodObjectMaps) && periodObjectMaps.size() > 0){
            Set<Map.Entry<String, PeriodObject>> entries = periodObjectMaps.entrySet();
            Iterator<Map.Entry<String, PeriodObject>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PeriodObject> next = iterator.next();
                if (ValueUtils.isNotEmpty(next)){
                    PeriodObject periodObjectMap = next.getValue();
                    if (ValueUtils.isNotEmpty(periodObjectMap)){
                        // Example: codes 100, 200 and 300 iterated in that order with cycleCode
                        // 250 leave 200; if the map iterated 200 before 100, the result would be
                        // 100.
                        if (periodObjectMap.getCode() < cycleCode.longValue()){
                            periodObject = periodObjectMap;
                        }
                    }
                }
            }
        }
        return periodObject;
    }

    /**
     * 得到编码不大于指定周期编码的周期对象
     * @return
     */
    public PeriodObject getToDayBeforePeriodObjectByCycleCode2(Long cycleCode){

        // Like the strict version, but an object whose code equals cycleCode also qualifies: with
        // codes 100, 200 and 300 in that order, cycleCode 200 yields 200.
        PeriodObject periodObject = null;
        Map<String,PeriodObject> periodObjectMaps = Pai.getApplication().getPeriodObjectMap();
        if(ValueUtils.isNotEmpty(periodObjectMaps) && periodObjectMaps.size() > 0){
            Set<Map.Entry<String, PeriodObject>> entries = periodObjectMaps.entrySet();
            Iterator<Map.Entry<String, PeriodObject>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PeriodObject> next = iterator.next();
                if (ValueUtils.isNotEmpty(next)){
                    PeriodObject periodObjectMap = next.getValue();
                    if (ValueUtils.isNotEmpty(periodObjectMap)){
                        if (periodObjectMap.getCode() <= cycleCode.longValue()){
                            periodObject = periodObjectMap;
                        }
                    }
                }
            }
        }
        return periodObject;
    }

    /**
     * 在列表中按周期编码查找周期对象
     * @return
     */
    public PeriodObject getToDayBeforePeriodObjectByCycleCode(Long cycleCode, List<PeriodObject> periodObjects){

        // Returns the first list entry with exactly this code, or null for an empty list or no
        // match.
        if (ValueUtils.isListNotEmpty(periodObjects)){
            for (PeriodObject periodObject:periodObjects){
                if (periodObject.getCode() == cycleCode.longValue()){
                    return periodObject;
                }
            }
        }
        return null;
    }

    /**
     * 延长经期天数
     * @param activity
     * @param cycleCode
     */
    public void extendHistoryPeriodMenstruationDateByCycleCode(Activity activity,Long cycleCode, long oldTotalDays, PeriodCalendarData extendHistoryPCData){

        // Marks days as period days from list index s-1 through s+n-1, where s is the given day's
        // cycle sequence and n is oldTotalDays, so n+1 days are covered. The list must hold at
        // least s+n entries, otherwise get() throws out of this method.
        PeriodObject periodObject = getPeriodObjectByCycleCode(cycleCode);
        if (ValueUtils.isNotEmpty(periodObject)){
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)){
                // Example: sequence 3 with oldTotalDays 4 covers indices 2 to 6, and index 6
                // becomes the new period end.
                int firstDaySequence = extendHistoryPCData.getCycleSequence();
                for (long sequence = firstDaySequence - 1;sequence < (firstDaySequence+oldTotalDays);sequence++){
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get((int) sequence);
                    if (ValueUtils.isNotEmpty(periodCalendarData)){
                        periodCalendarData.setIsDayOfPeriod(1);
                        periodCalendarData.setIsEndDayOfPeriod(0);
                        periodCalendarData.setIsOvulationDay(0);
                        periodCalendarData.setIsDayOfOvulationPeriod(0);
                        periodCalendarData.setIsFirstDayOfOvulationPeriod(0);
                        periodCalendarData.setIsEndDayOfOvulationPeriod(0);
                        // Each covered day also loses every ovulation flag, because a period day
                        // cannot sit inside the fertile window drawn later.
                        periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                        // Saves the in-period key for module 1 on that day through the insert-only
                        // saveRecordData, so a day that already has a row keeps it unchanged.
                        OfflineBusinessManager.getInstance().saveRecordData(activity,1L,"in_period",Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES,true,1,periodCalendarData.getDay());
                        long days = (firstDaySequence + oldTotalDays) - sequence;
                        // days reaches 1 only on the last index, s+n-1, which becomes the period's
                        // final day after the reset above.
                        if (days == 1){
                            periodCalendarData.setIsEndDayOfPeriod(1);
                        }
                    }
                }
            }
        }

        //更新排卵日
        try{
            // Ovulation is redrawn after the period days change; a failure is logged so the cycle
            // is still saved below.
            updateCurrentCycleOvulation(periodObject);
        }catch (Throwable throwable){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //保存起来
        saveAllPredictPeriodObject(periodObject);
    }

    /**
     * 延长经期天数
     * @param activity
     * @param cycleCode
     */
    public void extendHistoryPeriodMenstruationDateByCycleCode(Activity activity, Long cycleCode, Map<Long, PeriodObject> allPredictPeriodMap,long oldTotalDays,  PeriodCalendarData extendHistoryPCData) {

        // Same marking as the other extend overload over indices s-1 through s+n-1, but it keeps
        // ovulation flags and does not redraw ovulation or call saveAllPredictPeriodObject. The
        // edited days are cache objects, so the change is still visible in the caches.
        PeriodObject periodObject = getPeriodObjectByCycleCode(cycleCode);
        if (ValueUtils.isNotEmpty(periodObject)){
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)){
                int firstDaySequence = extendHistoryPCData.getCycleSequence();
                for (long sequence = firstDaySequence - 1;sequence < (firstDaySequence+oldTotalDays);sequence++){
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get((int) sequence);
                    if (ValueUtils.isNotEmpty(periodCalendarData)){
                        periodCalendarData.setIsDayOfPeriod(1);
                        periodCalendarData.setIsEndDayOfPeriod(0);
                        periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                        OfflineBusinessManager.getInstance().saveRecordData(activity,1L,"in_period",Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES,true,1,periodCalendarData.getDay());
                        long days = (firstDaySequence + oldTotalDays) - sequence;
                        if (days == 1){
                            periodCalendarData.setIsEndDayOfPeriod(1);
                            // Also records the new end date and sequence on the cycle, which is
                            // the same instance held in the period-object map.
                            periodObject.setCurrentCycleEndDate(periodCalendarData.getDay());
                            periodObject.setCurrentCycleEndDateSerialNum(periodCalendarData.getCycleSequence());
                        }
                    }
                }
            }
        }
    }

    /**
     * 缩短历史经期间日期
     * @param cycleCode
     * @param oldStartDaySerialNum
     */
    public void shortenHistoryPeriodMenstruationDateByCycleCode(Long cycleCode, int oldStartDaySerialNum, PeriodCalendarData shortenHistoryPCData){

        // Shortens a cycle's period span: list index old-2 becomes the new final period day, and
        // every index after it up to firstDaySequence-1 is cleared and loses its stored records.
        PeriodObject periodObject = getPeriodObjectByCycleCode(cycleCode);
        if (ValueUtils.isNotEmpty(periodObject)){
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)){
                //原来的经期开始日
                int firstDaySequence = shortenHistoryPCData.getCycleSequence();
                // Example: old value 5 and shortened-day sequence 8 give indices 3 to 7; index 3
                // becomes the end day, and indices 4 to 7 are cleared with their records deleted.
                int oldStartDaySerialNum2 = oldStartDaySerialNum - 2;
                // When old-2 is negative no day changes, but ovulation is still redrawn and the
                // cycle saved below.
                if (oldStartDaySerialNum2 >= 0){
                    //内存修改模块
                    for (int i = oldStartDaySerialNum2;i <= firstDaySequence - 1;i++){
                        PeriodCalendarData periodCalendarData = periodCalendarDataList.get(i);
                        if (ValueUtils.isNotEmpty(periodCalendarData)){
                            //新的最后一天
                            if (oldStartDaySerialNum2 == i){
                                periodCalendarData.setIsDayOfPeriod(1);
                                periodCalendarData.setIsEndDayOfPeriod(1);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                                periodObject.setCurrentCycleEndDate(periodCalendarData.getDay());
                                periodObject.setCurrentCycleEndDateSerialNum(periodCalendarData.getCycleSequence());
                            }else{
                                //日历选择显示规则
                                periodCalendarData.setIsDayOfPeriod(0);
                                // Cleared days also lose the end flag, so only the index old-2 day
                                // keeps it within this range.
                                periodCalendarData.setIsEndDayOfPeriod(0);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                                //数据库记录删除
                                DbGetData.delUserCalendarPageRecordModuleDataByDate(periodCalendarData.getDay());
                            }
                        }
                    }
                }
            }
        }

        //更新排卵日
        try{
            // Redrawn after the shortening so the fertile window can move into days that are no
            // longer period days.
            updateCurrentCycleOvulation(periodObject);
        }catch (Throwable throwable){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //保存起来
        saveAllPredictPeriodObject(periodObject);
    }

    /**
     * 缩短个人历史经期
     * @param cycleCode
     * @param oldStartDaySerialNum
     */
    public void shortenHistoryPeriodMenstruationDateByCycleCode2(Long cycleCode, int oldStartDaySerialNum, PeriodCalendarData shortenHistoryPCData){

        // Same as the first shorten overload except that its span starts at index old-1, cleared
        // days also lose isTomorrow, and ovulation is not redrawn before saving.
        PeriodObject periodObject = getPeriodObjectByCycleCode(cycleCode);
        if (ValueUtils.isNotEmpty(periodObject)){
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)){
                //原来的经期开始日
                int firstDaySequence = shortenHistoryPCData.getCycleSequence();
                // Example: old value 5 and shortened-day sequence 8 give indices 4 to 7, with
                // index 4 as the new end day.
                int oldStartDaySerialNum2 = oldStartDaySerialNum - 1;
                if (oldStartDaySerialNum2 >= 0){
                    //内存修改模块
                    for (int i = oldStartDaySerialNum2;i <= firstDaySequence - 1;i++){
                        PeriodCalendarData periodCalendarData = periodCalendarDataList.get(i);
                        if (ValueUtils.isNotEmpty(periodCalendarData)){
                            //新的最后一天
                            if (oldStartDaySerialNum2 == i){
                                periodCalendarData.setIsDayOfPeriod(1);
                                periodCalendarData.setIsEndDayOfPeriod(1);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                                periodObject.setCurrentCycleEndDate(periodCalendarData.getDay());
                                periodObject.setCurrentCycleEndDateSerialNum(periodCalendarData.getCycleSequence());
                            }else{
                                //日历选择显示规则
                                periodCalendarData.setIsDayOfPeriod(0);
                                periodCalendarData.setIsEndDayOfPeriod(0);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                                periodCalendarData.setIsTomorrow(0);
                                //数据库记录删除
                                DbGetData.delUserCalendarPageRecordModuleDataByDate(periodCalendarData.getDay());
                            }
                        }
                    }
                }
            }
        }

        //保存起来
        saveAllPredictPeriodObject(periodObject);
    }

    /**
     * 更新当前周期排卵日
     * @param historyPeriodObject
     */
    private void updateCurrentCycleOvulation(PeriodObject historyPeriodObject) throws Throwable{
        // Redraws the cycle's ovulation markers in three stages: reset the old window, choose the
        // ovulation day, then draw the fertile window. The last two stages have their own try, so
        // one failing does not stop the other.
        if (ValueUtils.isNotEmpty(historyPeriodObject)){
            long currenDate = DateTool.getToDayTime();
            List<PeriodCalendarData> calendarDataList = historyPeriodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(calendarDataList)){
                // Ends as the cycle sequence of the last period-end day in list order, or 0 when
                // no day carries that flag.
                int menstruationDayCount = 0;
                for (PeriodCalendarData calendarData:calendarDataList){
                    if (ValueUtils.isNotEmpty(calendarData)){
                        if (calendarData.getIsEndDayOfPeriod() == 1){
                            menstruationDayCount = calendarData.getCycleSequence();
                        }
                        // Every day of the old fertile window, the old ovulation day included,
                        // goes back to the default colour before the new window is drawn.
                        if (calendarData.getIsDayOfOvulationPeriod() == 1){
                            calendarData.setIsOvulationDay(0);
                            calendarData.setIsDayOfOvulationPeriod(0);
                            calendarData.setIsFirstDayOfOvulationPeriod(0);
                            calendarData.setIsEndDayOfOvulationPeriod(0);
                            calendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                        }
                        // isTomorrow is first reset on every day, then set to 1 where the day's
                        // code is greater than DateTool.getToDayTime().
                        calendarData.setIsTomorrow(0);
                        if (calendarData.getCode() > currenDate){
                            calendarData.setIsTomorrow(1);
                        }
                    }
                }
                try {
                    int totalDays = calendarDataList.size();
                    // Ovulation index = list size minus the default luteal phase: 28 days with a
                    // luteal phase of 14 gives index 14. A list shorter than the luteal phase
                    // gives a negative index, which throws here and is logged.
                    int ovulationDayIndex = totalDays - Pai.getApplication().getDefaultLutealPhase();
                    PeriodCalendarData ovulationDayPeriodCalendarData = calendarDataList.get(ovulationDayIndex);
                    // Example: 28 days with the period ending at sequence 5 give 29 - 5 = 24,
                    // which is above 14, so the day at index 14 can become the ovulation day.
                    long nextCycleFirstDaySerialNum = (totalDays + 1) - menstruationDayCount;
                    if (nextCycleFirstDaySerialNum > Pai.getApplication().getDefaultLutealPhase()){
                        // A period day is never made the ovulation day; the cycle then keeps its
                        // previous ovulation day and sequence.
                        if (ovulationDayPeriodCalendarData.getIsDayOfPeriod() != 1){
                            //排卵日
                            ovulationDayPeriodCalendarData.setIsOvulationDay(1);
                            ovulationDayPeriodCalendarData.setIsDayOfOvulationPeriod(1);
                            ovulationDayPeriodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                            historyPeriodObject.setOvulationDay(ovulationDayPeriodCalendarData.getDay());
                            historyPeriodObject.setOvulationDaySerialNum(ovulationDayPeriodCalendarData.getCycleSequence());
                        }
                    }
                }catch (Throwable throwable){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    // Uses the ovulation day stored on the cycle: the one just set, or the earlier
                    // value when the stage above did not set one. An empty value skips the window.
                    String ovulationDay = historyPeriodObject.getOvulationDay();
                    int ovulationDaySerialNum = historyPeriodObject.getOvulationDaySerialNum();
                    if (ValueUtils.isListNotEmpty(historyPeriodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(ovulationDay)){
                        // Runs from index serial to serial + AFTER - 1, and since a day with
                        // sequence s sits at index s-1, this begins the day after ovulation. With
                        // serial 15 it marks indices 15 to 14 + AFTER, and the last one becomes
                        // the window's end.
                        for (int i = ovulationDaySerialNum;i < (ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY);i++ ){
                            PeriodCalendarData periodCalendarData = historyPeriodObject.getCalendarData().get(i);

                            // Period days are skipped without widening the range, so a window that
                            // overlaps the period comes out shorter.
                            if (ValueUtils.isNotEmpty(periodCalendarData) && periodCalendarData.getIsDayOfPeriod() != 1){
                                periodCalendarData.setIsDayOfOvulationPeriod(1);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                //排卵期结束日
                                if (Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY + ovulationDaySerialNum - i == 1){
                                    historyPeriodObject.getCalendarData().get(i).setIsEndDayOfOvulationPeriod(1);
                                }
                            }
                        }
                        // Marks indices (serial-1) - BEFORE up to serial-2, the BEFORE days just
                        // ahead of the ovulation day at index serial-1; with serial 15 that is 14
                        // - BEFORE through 13, and the first becomes the window's start.
                        for (int i = (ovulationDaySerialNum - 1) - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY;i < (ovulationDaySerialNum - 1);i++){
                            PeriodCalendarData periodCalendarData = historyPeriodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(periodCalendarData) && periodCalendarData.getIsDayOfPeriod() != 1){
                                periodCalendarData.setIsDayOfOvulationPeriod(1);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                //排卵日的前几天为排卵期的第一天
                                if ((ovulationDaySerialNum - 1) - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY == i){
                                    periodCalendarData.setIsFirstDayOfOvulationPeriod(1);
                                }
                            }
                        }
                    }
                }catch (Throwable throwable){
                    // An index outside the list stops this stage; days marked before it keep their
                    // new flags.
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }
    }

    /**
     * * 缩短历史经期间日期
     * @param cycleCode
     * @param allPredictPeriodMap
     * @param oldStartDaySerialNum
     */
    public void shortenHistoryPeriodMenstruationDateByCycleCode(Long cycleCode, Map<Long, PeriodObject> allPredictPeriodMap, int oldStartDaySerialNum, PeriodCalendarData shortenHistoryPCData){

        // Same span edits as the first shorten overload, from index old-2 through
        // firstDaySequence-1, but without redrawing ovulation or calling
        // saveAllPredictPeriodObject. The day objects live in the cache, so their new flags show
        // there anyway.
        PeriodObject periodObject = getPeriodObjectByCycleCode(cycleCode);
        if (ValueUtils.isNotEmpty(periodObject)){
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)){
                //原来的经期开始日
                int firstDaySequence = shortenHistoryPCData.getCycleSequence();
                int oldStartDaySerialNum2 = oldStartDaySerialNum - 2;
                if (oldStartDaySerialNum2 >= 0){
                    //内存修改模块
                    for (int i = oldStartDaySerialNum2;i <= firstDaySequence - 1;i++){
                        PeriodCalendarData periodCalendarData = periodCalendarDataList.get(i);
                        if (ValueUtils.isNotEmpty(periodCalendarData)){
                            //新的最后一天
                            if (oldStartDaySerialNum2 == i){
                                periodCalendarData.setIsDayOfPeriod(1);
                                periodCalendarData.setIsEndDayOfPeriod(1);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                                periodObject.setCurrentCycleEndDate(periodCalendarData.getDay());
                                periodObject.setCurrentCycleEndDateSerialNum(periodCalendarData.getCycleSequence());
                            }else{
                                //日历选择显示规则
                                periodCalendarData.setIsDayOfPeriod(0);
                                periodCalendarData.setIsEndDayOfPeriod(0);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                                //数据库记录删除
                                DbGetData.delUserCalendarPageRecordModuleDataByDate(periodCalendarData.getDay());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 伪删除某一个周期详情
     * @param cycleCode
     */
    public void delPeriodCalendarDataMapByCode(long cycleCode){

        // Removes the single day-cache entry whose key is the string form of the given code; the
        // day cache is keyed by each day's own code, as saveAllPredictPeriodObject shows.
        Map<String,PeriodCalendarData> periodCalendarDataMap = Pai.getApplication().getPeriodCalendarDataMap();
        if (ValueUtils.isNotEmpty(periodCalendarDataMap)){
            periodCalendarDataMap.remove(String.valueOf(cycleCode));
        }
    }

    /**
     * 伪删除某一个周期
     * @param cycleCode
     */
    public void delHistoryPeriodMenstruationDateByCycleCode(Long cycleCode, boolean delRecord){

        // Removes a cycle from both caches: each of its days leaves the day cache, their stored
        // records are deleted when delRecord is true, and the cycle leaves the object map. A cycle
        // with no days in the day cache stays in the object map.
        Map<String,PeriodObject> currentAllPeriodObjectMap = Pai.getApplication().getPeriodObjectMap();
        PeriodObject periodObject = getPeriodObjectByCycleCode(cycleCode);
        if (ValueUtils.isNotEmpty(periodObject)){
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)){

                Map<String,PeriodCalendarData> periodCalendarDataMap = Pai.getApplication().getPeriodCalendarDataMap();
                for (PeriodCalendarData periodCalendarData:periodCalendarDataList){
                    if (delRecord){
                        //数据库记录删除
                        DbGetData.delUserCalendarPageRecordModuleDataByDate(periodCalendarData.getDay());
                    }
                    if (ValueUtils.isNotEmpty(periodCalendarDataMap)){
                        periodCalendarDataMap.remove(String.valueOf(periodCalendarData.getCode()));
                    }
                }
                if (ValueUtils.isNotEmpty(currentAllPeriodObjectMap)){
                    currentAllPeriodObjectMap.remove(String.valueOf(periodObject.getCode()));
                }
            }
        }

        //如果一个周期都没有了 历史周期置空
        if (ValueUtils.isEmpty(currentAllPeriodObjectMap) || currentAllPeriodObjectMap.size() <= 0){
            try {
                Pai.getApplication().setHistoricalCycle(null);
            }catch (Throwable throwable){
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * 删除某一个周期
     * @param cycleCode
     */
    public void delHistoryPeriodMenstruationDateByCycleCode(Long cycleCode, Map<Long, PeriodObject> allPredictPeriodMap,Map<Long, PeriodObject> allPredictPeriodObjectMap){

        // Deletes the stored records of every day of the cycle, then drops the cycle from the two
        // maps passed in.
        PeriodObject periodObject = getPeriodObjectByCycleCode(cycleCode);
        if (ValueUtils.isNotEmpty(periodObject)){
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)){
                for (PeriodCalendarData periodCalendarData:periodCalendarDataList){
                    //数据库记录删除
                    DbGetData.delUserCalendarPageRecordModuleDataByDate(periodCalendarData.getDay());
                }
            }
        }
        // Removes, from both maps, every key of allPredictPeriodMap whose cycle has this code.
        // The application caches are not touched here.
        List<Long> keyCodeList = new ArrayList<>();
        // Keys are gathered first and removed in a second loop, because removing from a map while
        // a for-each loop walks its keySet throws ConcurrentModificationException.
        for (Long key:allPredictPeriodMap.keySet()){
            PeriodObject keyPeriodObject = allPredictPeriodMap.get(key);
            if (ValueUtils.isNotEmpty(keyPeriodObject) && keyPeriodObject.getCode() == cycleCode.longValue()){
                keyCodeList.add(key);
            }
        }
        for (Long keyCode:keyCodeList){
            allPredictPeriodMap.remove(keyCode);
            allPredictPeriodObjectMap.remove(keyCode);
        }
    }

    /**
     * 得到当前所有报表列表
     * @return
     */
    public List<PeriodObject> getAllPredictPeriodObjectList(){

        // Returns the cached cycle objects themselves, not copies: each one's day list is first
        // set to null and then rebuilt from the day cache, which replaces it on the cached
        // instance too.
        List<PeriodObject> periodObjectList = new ArrayList<>();
        Map<String,PeriodObject> currentAllPeriodObjectMap = Pai.getApplication().getPeriodObjectMap();
        if (ValueUtils.isNotEmpty(currentAllPeriodObjectMap)){
            Set<Map.Entry<String , PeriodObject>> entrySet = currentAllPeriodObjectMap.entrySet();
            for (Map.Entry<String, PeriodObject> entry : entrySet) {
                if (ValueUtils.isNotEmpty(entry)){
                    entry.getValue().setCalendarData(null);
                    periodObjectList.add(entry.getValue());
                }
            }
        }
        // When the day cache is null or empty, getPeriodCalendarDataList returns null, so every
        // cycle comes back with a null day list.
        if (ValueUtils.isListNotEmpty(periodObjectList)){
            for (PeriodObject periodObject:periodObjectList){
                long cycleCode = periodObject.getCode();
                periodObject.setCalendarData(getPeriodCalendarDataList(cycleCode));
            }
        }
        return periodObjectList;
    }

    /**
     * 得到某一个周期详情列表
     * @param cycleCode
     * @return
     */
    private List<PeriodCalendarData> getPeriodCalendarDataList(long cycleCode) {

        //某一个周期的详情
        List<PeriodCalendarData> periodCalendarDataList = null;
        // Returns null when the day cache is null or empty, and otherwise a new, possibly empty,
        // list of the days whose cycle code matches, in the cache's iteration order.
        Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
        if (ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
            periodCalendarDataList = new ArrayList<>();
            Set<Map.Entry<String , PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
            for (Map.Entry<String, PeriodCalendarData> entry : entrySet) {
                if (ValueUtils.isNotEmpty(entry)){
                    PeriodCalendarData periodCalendarDataMap = entry.getValue();
                    if (ValueUtils.isNotEmpty(periodCalendarDataMap) && cycleCode == periodCalendarDataMap.getCycleCode()){
                        periodCalendarDataList.add(periodCalendarDataMap);
                    }
                }
            }
        }
        return periodCalendarDataList;
    }

    /**
     * 删除所有预测数据
     */
    public void delAllPredict(){
        // Clears the maps in place instead of replacing them, so the same map instances stay
        // registered and later puts in saveAllPredictPeriodObject still reach them.
        Map<String,PeriodObject> currentAllPeriodObjectMap = Pai.getApplication().getPeriodObjectMap();
        if (ValueUtils.isNotEmpty(currentAllPeriodObjectMap)){
            currentAllPeriodObjectMap.clear();
        }
        Map<String,PeriodCalendarData> periodCalendarDataMap = Pai.getApplication().getPeriodCalendarDataMap();
        if (ValueUtils.isNotEmpty(periodCalendarDataMap)){
            periodCalendarDataMap.clear();
        }
    }

    /**
     * 保存所有预测对象 刷新数据模块
     * @param periodObjectList
     */
    public void saveAllPredictPeriodObjectList(List<PeriodObject> periodObjectList){
        // A null or empty list leaves the caches as they are. Otherwise both caches are emptied
        // before saving, so cycles missing from the new list disappear, and a later list entry
        // with the same code replaces an earlier one.
        if (ValueUtils.isListNotEmpty(periodObjectList)){
            delAllPredict();
            for (PeriodObject periodObject:periodObjectList){
                saveAllPredictPeriodObject(periodObject);
            }
            //刷新内存数据
            List<PeriodObject> periodObjects = getAllPredictPeriodObjectList();
            try{
                Pai.getApplication().setHistoricalCycle(periodObjects);
            }catch (Throwable throwable){
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * 去重
     * @param periodObjectList
     * @return
     */
    private List<PeriodObject> removeDuplicate(List<PeriodObject> periodObjectList) {
        // Keeps the first occurrence of each cycle by text: an object is dropped when its
        // toString() appears anywhere inside the toString() of the list kept so far, which costs
        // quadratic time.
        List<PeriodObject> listTemp = new ArrayList<>(periodObjectList.size());
        for(PeriodObject periodObject:periodObjectList){
            if(!listTemp.toString().contains(periodObject.toString())){
                listTemp.add(periodObject);
            }
        }
        return listTemp;
    }

    /**
     * 得到预测的经期最后一天日期
     * @param cycleCode
     * @return
     */
    public PeriodCalendarData getMenstruationLastDayDateByCycleCode(long cycleCode){
        // Returns the first day in the cache's iteration order that belongs to the cycle and
        // carries the period-end flag, or null.
        Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
        PeriodCalendarData periodCalendarDataValue = null;
        if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
            Set<Map.Entry<String , PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
            Iterator<Map.Entry<String ,PeriodCalendarData>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String ,PeriodCalendarData> next = iterator.next();
                if (ValueUtils.isNotEmpty(next)){
                    PeriodCalendarData periodCalendarDataMap = next.getValue();
                    if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.getCycleCode() == cycleCode && periodCalendarDataMap.getIsEndDayOfPeriod() == 1){
                        periodCalendarDataValue = periodCalendarDataMap;
                        break;
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * 得到下一个周期的经期开始日
     * @return
     */
    public PeriodCalendarData getNextPeriodObjectStartDateDataByCycleCode(long cycleCode){
        // Returns the first period-start day, in the cache's iteration order, whose cycle code is
        // greater than the given one; that is the nearest later cycle only if the cache iterates
        // in ascending order.
        Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
        PeriodCalendarData periodCalendarDataValue = null;
        if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
            Set<Map.Entry<String , PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
            Iterator<Map.Entry<String ,PeriodCalendarData>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String ,PeriodCalendarData> next = iterator.next();
                if (ValueUtils.isNotEmpty(next)){
                    PeriodCalendarData periodCalendarDataMap = next.getValue();
                    if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.getCycleCode() > cycleCode && periodCalendarDataMap.getIsFirstDayOfPeriod() == 1){
                        periodCalendarDataValue = periodCalendarDataMap;
                        break;
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * 得到预测的某月开始时间
     * @param cycleCode
     * @return
     */
    public PeriodCalendarData getPeriodObjectStartDateDataByCycleCode(long cycleCode){
        // Returns the period-start day of exactly this cycle, or null when the cycle has none in
        // the cache.
        Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
        PeriodCalendarData periodCalendarDataValue = null;
        if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
            Set<Map.Entry<String , PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
            Iterator<Map.Entry<String ,PeriodCalendarData>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String ,PeriodCalendarData> next = iterator.next();
                if (ValueUtils.isNotEmpty(next)){
                    PeriodCalendarData periodCalendarDataMap = next.getValue();
                    if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.getCycleCode() == cycleCode && periodCalendarDataMap.getIsFirstDayOfPeriod() == 1){
                        periodCalendarDataValue = periodCalendarDataMap;
                        break;
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }


    /**
     * 得到预测的经期最后一天日期
     * @param year
     * @param month
     * @param dayOfMonth
     * @return
     */
    public PeriodCalendarData getMenstruationLastDayDateByCycleDate(int year, int month, int dayOfMonth){
        // DateTool.getDateTime turns the date into a code that is compared with day cycle codes; a
        // result of 0 or less skips the search and returns null.
        PeriodCalendarData periodCalendarDataValue = null;
        long cycleCode = DateTool.getDateTime(year,month,dayOfMonth);
        if (cycleCode > 0){
            Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
            if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
                Set<Map.Entry<String ,PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
                for (Map.Entry<String ,PeriodCalendarData> entry : entrySet) {
                    if (ValueUtils.isNotEmpty(entry)){
                        PeriodCalendarData periodCalendarDataMap = entry.getValue();
                        // No break: the last period-end day, in iteration order, whose cycle code
                        // is at most the date's code wins. With cycle codes 100 and 200 iterated
                        // in that order and a date code of 250, the end day of cycle 200 is
                        // returned.
                        if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.getCycleCode() <= cycleCode && periodCalendarDataMap.getIsEndDayOfPeriod() == 1){
                            periodCalendarDataValue = periodCalendarDataMap;
                        }
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * 得到指定日期之后的经期开始日
     * @param year
     * @param month
     * @param dayOfMonth
     * @return
     */
    public PeriodCalendarData getNextPeriodObjectStartDateDataByDate(int year, int month, int dayOfMonth){
        // Stops at the first period-start day whose cycle code is after the date's code, in the
        // cache's iteration order.
        PeriodCalendarData periodCalendarDataValue = null;
        long cycleCode = DateTool.getDateTime(year,month,dayOfMonth);
        if (cycleCode > 0){
            Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
            if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
                Set<Map.Entry<String ,PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
                Iterator<Map.Entry<String ,PeriodCalendarData>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String ,PeriodCalendarData> next = iterator.next();
                    if (ValueUtils.isNotEmpty(next)){
                        PeriodCalendarData periodCalendarDataMap = next.getValue();
                        if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.getCycleCode() > cycleCode && periodCalendarDataMap.getIsFirstDayOfPeriod() == 1){
                            periodCalendarDataValue = periodCalendarDataMap;
                            break;
                        }
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * @param predictPeriodObject 得到的周期对象
     * 保存内存所有预测周期对象
     */
    public void saveAllPredictPeriodObject(PeriodObject predictPeriodObject){

        // Puts the cycle under the string form of its code and each of its days under the string
        // form of the day's code. Removing before the put re-adds the entry at the end of an
        // insertion-ordered map.
        if (ValueUtils.isNotEmpty(predictPeriodObject)){

            Map<String,PeriodObject> periodObjectMaps = Pai.getApplication().getPeriodObjectMap();
            if (ValueUtils.isNotEmpty(periodObjectMaps)){
                periodObjectMaps.remove(String.valueOf(predictPeriodObject.getCode()));
                periodObjectMaps.put(String.valueOf(predictPeriodObject.getCode()), predictPeriodObject);
            }

            //保存所有预测记录
            List<PeriodCalendarData> calendarDataList = predictPeriodObject.getCalendarData();
            // A cycle with a null or empty day list is taken back out of the object map, so cycles
            // without days are not kept.
            if (ValueUtils.isListNotEmpty(calendarDataList)){
                Map<String,PeriodCalendarData> periodCalendarDataMap = Pai.getApplication().getPeriodCalendarDataMap();
                for (PeriodCalendarData periodCalendarData:calendarDataList){
                    // A null day cache skips each put, while the cycle itself stays in the object
                    // map.
                    if (ValueUtils.isNotEmpty(periodCalendarDataMap)){
                        periodCalendarDataMap.remove(String.valueOf(periodCalendarData.getCode()));
                        periodCalendarDataMap.put(String.valueOf(periodCalendarData.getCode()),periodCalendarData);
                    }
                }
            }else{
                periodObjectMaps.remove(String.valueOf(predictPeriodObject.getCode()));
            }
        }
    }

    /**
     * 缓存查询某一天的经期
     * @return
     */
    public PeriodCalendarData getPeriodCalendarData(int year, int month, int dayOfMonth){
        // Matches the day string built by DateTool.getDataAt against each cached day's getDay(),
        // returning the first hit or null.
        PeriodCalendarData periodCalendarDataValue = null;
        Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
        if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
            String currentDay = DateTool.getDataAt(year,month,dayOfMonth);
            Set<Map.Entry<String ,PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
            Iterator<Map.Entry<String ,PeriodCalendarData>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String ,PeriodCalendarData> next = iterator.next();
                if (ValueUtils.isNotEmpty(next)){
                    PeriodCalendarData periodCalendarDataMap = next.getValue();
                    if (ValueUtils.isNotEmpty(periodCalendarDataMap) &&  periodCalendarDataMap.getDay().equals(currentDay)){
                        periodCalendarDataValue = periodCalendarDataMap;
                        break;
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * 得到某一个预测详情
     * @param cycleCode
     * @return
     */
    public PeriodCalendarData getPeriodCalendarDataByCycleCode(long cycleCode){
        // Direct keyed lookup; the key is a day's own code, so this finds a single day, not a
        // cycle.
        PeriodCalendarData periodCalendarDataValue = null;
        Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
        if (ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
            PeriodCalendarData periodCalendarData = periodCalendarDataMaps.get(String.valueOf(cycleCode));
            if (ValueUtils.isNotEmpty(periodCalendarData)){
                periodCalendarDataValue = periodCalendarData;
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * 得到某一个预测详情
     * @param cycleCode
     * @return
     */
    public PeriodCalendarData getPeriodCalendarDataByCycleCode(long cycleCode,List<PeriodObject> periodObjectList){
        // The break only leaves the inner loop, so later cycles are still scanned and the last
        // matching day across all cycles wins; with none, the result is null.
        PeriodCalendarData periodCalendarDataValue = null;
        if (ValueUtils.isListNotEmpty(periodObjectList)){
            for (PeriodObject periodObject:periodObjectList){
                List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(periodCalendarDataList)){
                    for (PeriodCalendarData p:periodCalendarDataList){
                        if (p.getCode() == cycleCode){
                            periodCalendarDataValue = p;
                            break;
                        }
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * 得到最新预测的某月开始时间
     * @return
     */
    public PeriodCalendarData getPeriodObjectStartDateDataByCycleCode(long cycleCode,List<PeriodObject> periodObjectList){
        // Needs both an exact day code and the period-start flag; as in the overload above, the
        // break exits only the inner loop, so the last match across cycles wins.
        PeriodCalendarData periodCalendarDataValue = null;
        if (ValueUtils.isListNotEmpty(periodObjectList)){
            for (PeriodObject periodObject:periodObjectList){
                List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                if (ValueUtils.isListNotEmpty(periodCalendarDataList)){
                    for (PeriodCalendarData p:periodCalendarDataList){
                        if (p.getCode() == cycleCode){
                            if (p.getIsFirstDayOfPeriod() == 1){
                                periodCalendarDataValue = p;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }


    /**
     * 得到指定日期往前最近的经期开始日
     * @return
     */
    public PeriodCalendarData getToDayLstPeriodCalendarFirstDay(int year, int month, int dayOfMonth){

        // No break: the last period-start day, in iteration order, whose cycle code is at most the
        // date's code is returned.
        PeriodCalendarData periodCalendarDataValue = null;
        long cycleCode = DateTool.getDateTime(year,month,dayOfMonth);
        if (cycleCode > 0){
            Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
            if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
                Set<Map.Entry<String ,PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
                for (Map.Entry<String ,PeriodCalendarData> entry : entrySet) {
                    if (ValueUtils.isNotEmpty(entry)){
                        PeriodCalendarData periodCalendarDataMap = entry.getValue();
                        if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.getCycleCode() <= cycleCode && periodCalendarDataMap.getIsFirstDayOfPeriod() == 1){
                            periodCalendarDataValue = periodCalendarDataMap;
                        }
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * 得到预测的经期开始日期
     * @param year
     * @param month
     * @param dayOfMonth
     * @return
     */
    public PeriodCalendarData getMenstruationFirstDayDateByCycleDate(int year, int month, int dayOfMonth){
        // Same test as getToDayLstPeriodCalendarFirstDay: the last period-start day, in iteration
        // order, whose cycle code is at most the date's code.
        PeriodCalendarData periodCalendarDataValue = null;
        long cycleCode = DateTool.getDateTime(year,month,dayOfMonth);
        if (cycleCode > 0){
            Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
            if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
                Set<Map.Entry<String ,PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
                for (Map.Entry<String ,PeriodCalendarData> entry : entrySet) {
                    if (ValueUtils.isNotEmpty(entry)){
                        PeriodCalendarData periodCalendarDataMap = entry.getValue();
                        if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.getCycleCode() <= cycleCode && periodCalendarDataMap.getIsFirstDayOfPeriod() == 1){
                            periodCalendarDataValue = periodCalendarDataMap;
                        }
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }

    /**
     * 得到当前经期前面周期的最前面
     * @param year
     * @param month
     * @param dayOfMonth
     * @return
     */
    public PeriodCalendarData getMenstruationFirstDayDateByCycleDate2(int year, int month, int dayOfMonth){

        // Uses a strict less-than, so a cycle whose code equals the date's code is left out: with
        // cycle codes 100 and 200 and date code 200, the start day of cycle 100 is returned.
        PeriodCalendarData periodCalendarDataValue = null;
        long cycleCode = DateTool.getDateTime(year,month,dayOfMonth);
        if (cycleCode > 0){
            Map<String,PeriodCalendarData> periodCalendarDataMaps = Pai.getApplication().getPeriodCalendarDataMap();
            if(ValueUtils.isNotEmpty(periodCalendarDataMaps) && periodCalendarDataMaps.size() > 0){
                Set<Map.Entry<String ,PeriodCalendarData>> entrySet = periodCalendarDataMaps.entrySet();
                for (Map.Entry<String ,PeriodCalendarData> entry : entrySet) {
                    if (ValueUtils.isNotEmpty(entry)){
                        PeriodCalendarData periodCalendarDataMap = entry.getValue();
                        if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.getCycleCode() < cycleCode && periodCalendarDataMap.getIsFirstDayOfPeriod() == 1){
                            periodCalendarDataValue = periodCalendarDataMap;
                        }
                    }
                }
            }
        }
        return periodCalendarDataValue;
    }


    /**
     * 得到添加选择的记录
     * @return
     */
    public List<UserCalendarPageRecordModuleData> getUserCalendarPageRecordModuleDataList(){
        List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = DbGetData.getUserCalendarPageRecordModuleDataList();
        return userCalendarPageRecordModuleDataList;
    }


    /**
     * 得到id获取某一项数据
     * @param moduleId
     * @return
     */
    public static List<UserCalendarPageRecordModuleData> getUserCalendarPageRecordModuleDataListByModuleId(int moduleId){
        // The module id is turned into text for the database query.
        List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = DbGetData.getUserCalendarPageRecordModuleDataListByModuleId(String.valueOf(moduleId));
        return userCalendarPageRecordModuleDataList;
    }

    /**
     * 得到图记录模块列表
     * @param genericChartRecordTypeMap
     * @return
     */
    public List<GenericChartRecordType> getGenericChartRecordTypeList(Map<String,GenericChartRecordType> genericChartRecordTypeMap){

        // Flattens the map's non-null values into a new list in map iteration order; a null or
        // empty map gives an empty list.
        List<GenericChartRecordType> genericChartRecordTypeList = new ArrayList<>();
        if (ValueUtils.isNotEmpty(genericChartRecordTypeMap) && genericChartRecordTypeMap.size() > 0){
            Set<Map.Entry<String , GenericChartRecordType>> entrySet = genericChartRecordTypeMap.entrySet();
            for (Map.Entry<String , GenericChartRecordType> entry : entrySet) {
                if (ValueUtils.isNotEmpty(entry)){
                    GenericChartRecordType genericChartRecordTypeMapValue = entry.getValue();
                    if (ValueUtils.isNotEmpty(genericChartRecordTypeMapValue)){
                        genericChartRecordTypeList.add(genericChartRecordTypeMapValue);
                    }
                }
            }
        }
        return genericChartRecordTypeList;
    }


    /**
     * 通过id来取数据
     * @param id
     * @param genericChartRecordTypeMap
     * @return
     */
    public GenericChartRecordType getGenericChartRecordTypeByCode(long id,Map<String,GenericChartRecordType> genericChartRecordTypeMap){

        // Looks up by the string form of id; a null or empty map, or a missing key, gives null.
        GenericChartRecordType genericChartRecordType = null;
        if (ValueUtils.isNotEmpty(genericChartRecordTypeMap) && genericChartRecordTypeMap.size() > 0){
            genericChartRecordType = genericChartRecordTypeMap.get(String.valueOf(id));
        }
        return genericChartRecordType;
    }


    /**
     * 得到图记录项列表
     * @param genericChartRecordItemMap
     * @return
     */
    public List<GenericChartRecordItem> getGenericChartRecordItemList(Map<String,GenericChartRecordItem> genericChartRecordItemMap){

        // Flattens the map's non-null values into a new list in map iteration order; a null or
        // empty map gives an empty list.
        List<GenericChartRecordItem> genericChartRecordItemList = new ArrayList<>();
        if (ValueUtils.isNotEmpty(genericChartRecordItemMap) && genericChartRecordItemMap.size() > 0){
            Set<Map.Entry<String , GenericChartRecordItem>> entrySet = genericChartRecordItemMap.entrySet();
            for (Map.Entry<String , GenericChartRecordItem> entry : entrySet) {
                if (ValueUtils.isNotEmpty(entry)){
                    GenericChartRecordItem genericChartRecordItem = entry.getValue();
                    if (ValueUtils.isNotEmpty(genericChartRecordItem)){
                        genericChartRecordItemList.add(genericChartRecordItem);
                    }
                }
            }
        }
        return genericChartRecordItemList;
    }

    /**
     * id得到 key
     * @param id
     * @return
     */
    public String getCalendarPageRecordModuleKeyById(Long id){

        // Returns "" when the module list is empty or no module has this id.
        String calendarPageRecordModuleKey = "";
        List<CalendarPageRecordModule> calendarPageRecordModuleList = Pai.getApplication().getCalendarPageRecordModuleList();
        if (ValueUtils.isListNotEmpty(calendarPageRecordModuleList)){
            for (CalendarPageRecordModule calendarPageRecordModule:calendarPageRecordModuleList){
                if (calendarPageRecordModule.getId() == id){
                    calendarPageRecordModuleKey = calendarPageRecordModule.getModuleKey();
                    break;
                }
            }
        }
        return calendarPageRecordModuleKey;
    }

    /**
     * key得到id
     * @param moduleKey
     * @return
     */
    public long getCalendarPageRecordModuleIdByKey(String moduleKey){

        // Returns 0 when the module list is empty or no module has this key; the first match wins.
        long calendarPageRecordModuleId = 0;
        List<CalendarPageRecordModule> calendarPageRecordModuleList = Pai.getApplication().getCalendarPageRecordModuleList();
        if (ValueUtils.isListNotEmpty(calendarPageRecordModuleList)){
            for (CalendarPageRecordModule calendarPageRecordModule:calendarPageRecordModuleList){
                if (calendarPageRecordModule.getModuleKey().equals(moduleKey)){
                    calendarPageRecordModuleId = calendarPageRecordModule.getId();
                    break;
                }
            }
        }
        return calendarPageRecordModuleId;
    }

    /**
     * 得到当前记录模块的信息
     * @param moduleKey
     * @return
     */
    public CalendarPageRecordModule getCalendarPageRecordModuleByKey(String moduleKey){
        // Returns the first module whose key equals moduleKey, or null.
        List<CalendarPageRecordModule> calendarPageRecordModuleList = Pai.getApplication().getCalendarPageRecordModuleList();
        if (ValueUtils.isListNotEmpty(calendarPageRecordModuleList)){
            for (CalendarPageRecordModule calendarPageRecordModule:calendarPageRecordModuleList){
                if (calendarPageRecordModule.getModuleKey().equals(moduleKey)){
                    return calendarPageRecordModule;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前的多语言值
     * @param calendarPageRecordModule
     * @return
     */
    public String getModuleNameMultiLanguage(CalendarPageRecordModule calendarPageRecordModule) {
        String moduleName = "";
        // The stored JSON is parsed with fastjson; when parsing yields null, the method returns
        // "".
        ModuleNameMultiLanguage moduleNameMultiLanguage = JSON.parseObject(calendarPageRecordModule.getModuleNameMultiLanguage(),ModuleNameMultiLanguage.class);
        if (ValueUtils.isNotEmpty(moduleNameMultiLanguage)){
            // The English column is the fallback for any language not listed below, such as "ja".
            moduleName = calendarPageRecordModule.getModuleNameEn();
            String language = "en";
            // If reading the device language throws, "en" is kept and the English entry from the
            // parsed JSON is used.
            try {
                language = AppTool.getLanguage();
            }catch (Throwable throwable){
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            if (ValueUtils.isNotEmpty(moduleNameMultiLanguage)){
                // Each listed language code picks its field from the parsed object, so "fr"
                // returns getFr(); that field may itself be null and is returned as is.
                if ("en".equals(language)){
                    moduleName = moduleNameMultiLanguage.getEn();
                }else if ("de".equals(language)){
                    moduleName = moduleNameMultiLanguage.getDe();
                }else if ("es".equals(language)){
                    moduleName = moduleNameMultiLanguage.getEs();
                }else if ("fr".equals(language)){
                    moduleName = moduleNameMultiLanguage.getFr();
                }else if ("id".equals(language)){
                    moduleName = moduleNameMultiLanguage.getId();
                }else if ("it".equals(language)){
                    moduleName = moduleNameMultiLanguage.getIt();
                }else if ("pt".equals(language)){
                    moduleName = moduleNameMultiLanguage.getPt();
                }else if ("ru".equals(language)){
                    moduleName = moduleNameMultiLanguage.getRu();
                }else if ("vi".equals(language)){
                    moduleName = moduleNameMultiLanguage.getVi();
                }else if ("uk".equals(language)){
                    moduleName = moduleNameMultiLanguage.getUk();
                }else if ("tr".equals(language)){
                    moduleName = moduleNameMultiLanguage.getTr();
                }else if ("pl".equals(language)){
                    moduleName = moduleNameMultiLanguage.getPl();
                }else if ("hi".equals(language)){
                    moduleName = moduleNameMultiLanguage.getHi();
                }else if ("jv".equals(language)){
                    moduleName = moduleNameMultiLanguage.getJv();
                }else if ("su".equals(language)){
                    moduleName = moduleNameMultiLanguage.getSu();
                } else if("zh".equals(language)){
                    // Chinese takes the module's own name column instead of a field from the
                    // parsed JSON.
                    moduleName = calendarPageRecordModule.getModuleName();
                }
            }
        }
        return moduleName;
    }
}
