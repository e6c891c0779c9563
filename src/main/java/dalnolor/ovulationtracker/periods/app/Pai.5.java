package dalnolor.ovulationtracker.periods.app;
import android.app.Application;
import android.content.Context;
import android.os.Message;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSON;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ContentMultiLanguage;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.SelectedDateEvent;
import dalnolor.ovulationtracker.periods.manager.LogFirebaseManager;
import dalnolor.ovulationtracker.periods.manager.MenstrualCycleManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    //当前时间 年月日周
    private int toDayYear = 0;
    /**
     * Month starts at 1 and the other fields at 0 until updateToDay fills them from the current
     * calendar.
     */
    private int toDayMonth = 1;
    private int toDayDay = 0;
    private int toDayWeek = 0;

    Map<String, PeriodObject> periodObjectMap = new TreeMap<>();


    /**
     * 获取当天所属cycleCode
     */
    public long getToDayCycleCode() throws Throwable {
        // 获取当前日期
        long toDayTime = DateTool.getToDayTime();
        // Stays 0 when no cycle starts on or before today, or when the lookup throws. The error is
        // only logged, so callers get 0 instead of an exception.
        long newCode = 0L;
        try {
            //查找今天之前所属的周期，找到则取其 code
            PeriodObject toDayBeforePeriodObjectByCycleCode2 = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode2(toDayTime);
            if (ValueUtils.isNotEmpty(toDayBeforePeriodObjectByCycleCode2)) {
                newCode = toDayBeforePeriodObjectByCycleCode2.getCode();
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return newCode;
    }

    //判断是否是老用户
    public boolean isOldUser() {
        return SPTool.getInstance().get(Constants.SP_OLD_USER_STARTUP, false);
    }


    /**
     * 设置标注历史周期开始时间数据
     */
    public void setHistoricalCycle(List<PeriodObject> periodObjects) throws Throwable {
        // A null or empty list is stored as an empty string, not as "[]".
        if (ValueUtils.isListNotEmpty(periodObjects)) {
            String periodObjectListString = JSON.toJSONString(periodObjects);
            SPTool.getInstance().set(Constants.SP_HISTORICAL_CYCLE, periodObjectListString);
        } else {
            SPTool.getInstance().set(Constants.SP_HISTORICAL_CYCLE, "");
        }
    }

    /**
     * 获取标注历史周期开始时间数据
     */
    public List<PeriodObject> getHistoricalCycle() throws Throwable {
        String periodObjectListString = SPTool.getInstance().get(Constants.SP_HISTORICAL_CYCLE, "");
        List<PeriodObject> periodObjects = null;
        // Nothing stored, or an empty string, yields null rather than an empty list.
        if (ValueUtils.isStrNotEmpty(periodObjectListString)) {
            periodObjects = JSON.parseArray(periodObjectListString, PeriodObject.class);
        }
        if (ValueUtils.isListNotEmpty(periodObjects)) {
            Timber.d("pai== getHistoricalCycle  获取历史周期数据 ");
        }
        return periodObjects;
    }


    //设置多语言配置
    List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentList;

    public void initCalendarPageRecordModuleContentMap() throws Throwable {
        // Clearing first drops entries whose keys are no longer in the database. When two rows
        // share a content key, the later row replaces the earlier one.
        calendarPageRecordModuleContentMap.clear();
        List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentList = DbGetData.getCalendarPageRecordModuleContentList();
        if (ValueUtils.isListNotEmpty(calendarPageRecordModuleContentList)) {
            for (CalendarPageRecordModuleContent content : calendarPageRecordModuleContentList) {

                // Each row carries its translations as JSON, which is parsed here and attached to
                // the row before it is stored under its content key.
                ContentMultiLanguage contentML = JSON.parseObject(content.getContentMultiLanguage(), ContentMultiLanguage.class);
                content.setAllLanguage(contentML);
                calendarPageRecordModuleContentMap.put(content.getContentKey(), content);
            }
        }
    }

    Map<String, CalendarPageRecordModuleContent> calendarPageRecordModuleContentMap = new TreeMap<>();

    /**
     * Returns null before the map has been filled or when the key is absent. A TreeMap with
     * natural ordering throws on a null key once it holds entries.
     */
    public CalendarPageRecordModuleContent getCalendarPageRecordModuleContentByKek(String key) {
        if (ValueUtils.isNotEmpty(calendarPageRecordModuleContentMap) && calendarPageRecordModuleContentMap.size() > 0) {
            return calendarPageRecordModuleContentMap.get(key);
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string rather than null when the key has no content.
     */
    public String getModuleContentLanguage(String key) {
        CalendarPageRecordModuleContent moduleContent = getCalendarPageRecordModuleContentByKek(key);
        if (ValueUtils.isNotEmpty(moduleContent)) {
            return moduleContent.getDialogMsgLan();
        } else {
            return "";
        }
    }

    public int getDefaultCycleLength() {
        return SPTool.getInstance().get(Constants.SP_DEFAULT_CYCLE_LENGTH, Constants.MenstrualParameters.getDefaultCycleDays());
    }

    public void setDefaultCycleLength(int defaultCycleLength) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_CYCLE_LENGTH, defaultCycleLength);
    }

    public int getDefaultPeriodLength() {
        return SPTool.getInstance().get(Constants.SP_DEFAULT_PERIOD_LENGTH, Constants.MenstrualParameters.getDefaultMenstrualDays());
    }

    public void setDefaultPeriodLength(int defaultPeriodLength) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_PERIOD_LENGTH, defaultPeriodLength);
    }

    //读取的存储值加1后返回
    public int getDefaultLutealPhase() {
        // The stored value is returned plus one, but the setter stores its argument unchanged.
        // Storing 13 makes this return 14, so callers must not feed the result back into the
        // setter.
        return SPTool.getInstance().get(Constants.SP_DEFAULT_LUTEAL_PHASE, Constants.MenstrualParameters.getDefaultLutealPhase()) + 1;
    }

    public void setDefaultLutealPhase(int defaultLutealPhase) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_LUTEAL_PHASE, defaultLutealPhase);
    }

    public void setExpertAdviceNum(int expertAdviceNum) {
        SPTool.getInstance().set(Constants.SP_EXPERT_ADVICE_NUM, expertAdviceNum);
    }

    public int getExpertAdviceNum() {
        return SPTool.getInstance().get(Constants.SP_EXPERT_ADVICE_NUM, 0);
    }

    public boolean getPaiAIPredictionOn() {
        return SPTool.getInstance().get(Constants.SP_DEFAULT_PAI_AI_PREDICTION_ON, true);
    }

    public void setPaiAIPredictionOn(boolean defaultPaiAIPredictionOn) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_PAI_AI_PREDICTION_ON, defaultPaiAIPredictionOn);
    }

    public boolean getDisplayCycleSequence() {
        return SPTool.getInstance().get(Constants.SP_DISPLAY_CYCLE_SEQUENCE_ON, true);
    }

    public void setDisplayCycleSequence(boolean displayCycleSequence) {
        SPTool.getInstance().set(Constants.SP_DISPLAY_CYCLE_SEQUENCE_ON, displayCycleSequence);
    }

    public int getMyGoalType() {
        return SPTool.getInstance().get(Constants.SP_DEFAULT_MY_GOAL_TYPE, 0);
    }

    public void setMyGoalType(int myGoalType) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_MY_GOAL_TYPE, myGoalType);
    }


    private void initFirebase(Context context) throws Throwable {
        //初始化
        try {
            LogFirebaseManager logFirebaseManager = LogFirebaseManager.getInstance();
            logFirebaseManager.initFirebase(context, true, "pai2_");
        } catch (Throwable e) {
        }
    }

    /**
     * Returns this so calls can be chained. Failures are logged, not thrown.
     */
    public Pai updateFirebaseEvent(String eventName, String id, String name, String content, int type, String event) {
        try {
            LogFirebaseManager logFirebaseManager = LogFirebaseManager.getInstance();
            logFirebaseManager.updateFirebaseEvent(eventName, id, name, content);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return this;
    }

    public boolean isEffectiveSubscription() {
        boolean effectiveSubscription = SPTool.getInstance().get(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, false);
        Timber.d(" effectiveSubscription 订阅状态=== " + effectiveSubscription);
        return effectiveSubscription;
    }

    public String getFirstUse() {
        return SPTool.getInstance().get(Constants.SP_FIRST_USE, "");
    }

    public void setFirstUse(String firstUse) {
        SPTool.getInstance().set(Constants.SP_FIRST_USE, firstUse);
    }

    public int getWeightUnit() {// 体重默认公制单位
        return SPTool.getInstance().get(Constants.SP_WEIGHT_UNIT, Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS);
    }

    public void setWeightUnit(int weightUnit) {
        SPTool.getInstance().set(Constants.SP_WEIGHT_UNIT, weightUnit);
    }

    public int getTemperatureUnit() {// 体温默认公制单位
        return SPTool.getInstance().get(Constants.SP_TEMPERATURE_UNIT, Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS);
    }

    public void setTemperatureUnit(int temperatureUnit) {
        SPTool.getInstance().set(Constants.SP_TEMPERATURE_UNIT, temperatureUnit);
    }

    //默认每周第一天
    public String getFirstDayOfWeek() {
        // With nothing stored, the first entry of the week string array is used.
        String[] weeks = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);
        return SPTool.getInstance().get(Constants.SP_FIRST_DAY_OF_WEEK, weeks[0]);
    }

    public void setFirstDayOfWeek(String firstDayOfWeek) {
        SPTool.getInstance().set(Constants.SP_FIRST_DAY_OF_WEEK, firstDayOfWeek);
    }

    //体重单位标题
    public String getWeightUnitTitle(int unit) {
        // Any unit code other than the two known ones falls back to the metric title.
        String title = getResources().getString(R.string.metric_weight_units);
        if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS) {
            title = getResources().getString(R.string.imperial_weight_pounds);
        } else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS) {
            title = getResources().getString(R.string.metric_weight_units);
        }
        return title;
    }

    /**
     * The input holds both units joined by "%". For "35.2%78.1", metric gives "35.2" and imperial
     * gives "78.1". Without a "%", or with any other unit code, the whole string is returned. A
     * null input throws NullPointerException from split.
     */
    public String getWeightUnitNum(int unit, String weightUnitForChange) {
        //单位  35.2%78.1
        String[] units = weightUnitForChange.split("%");
        String unitNum = weightUnitForChange;
        if (ValueUtils.isNotEmpty(units) && units.length > 1) {
            if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS) {
                //英制
                unitNum = units[1];
            } else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS) {
                //公制
                unitNum = units[0];
            }
        }
        // A value of "00" is shown as "0".
        if (unitNum.equals("00")) {
            unitNum = "0";
        }

        return unitNum;
    }


    //摄氏华氏度
    public String getTemperatureUnitTitle(int unit) {
        // Any unit code other than the two known ones falls back to the metric title.
        String title = getResources().getString(R.string.metric_temperature_units);
        if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {// 英制温度单位
            title = getResources().getString(R.string.imperial_temperature_unit);
        } else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS) {// 公制温度单位
            title = getResources().getString(R.string.metric_temperature_units);
        }
        return title;
    }

    /**
     * Same "metric%imperial" format as the weight value. For "35.2%78.1", metric gives "35.2" and
     * imperial gives "78.1". Any other unit code or a missing "%" returns the input as it is.
     */
    public String getTemperatureUnitNum(int unit, String temperatureUnitForChange) {
        //单位  35.2%78.1
        String[] units = temperatureUnitForChange.split("%");
        String unitNum = temperatureUnitForChange;
        if (ValueUtils.isNotEmpty(units) && units.length > 1) {
            if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
                //英制
                unitNum = units[1];
            } else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS) {
                //公制
                unitNum = units[0];
            }
        }
        // A value of "00" is shown as "0".
        if (unitNum.equals("00")) {
            unitNum = "0";
        }


        return unitNum;
    }

    public void updateToDay() throws Throwable {
        //获取当前日历时间
        Calendar calendar = Calendar.getInstance();
        toDayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 1.
        toDayMonth = calendar.get(Calendar.MONTH) + 1;
        toDayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this stores 0 for Sunday through 6 for
        // Saturday.
        toDayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public void updateSelectedDateEvent(int toDayYear, int toDayMonth, int toDayDay, int toDayWeek) {
        PeriodCalendarData periodCalendarDataSelect = OfflineBusinessManager.getInstance().getPeriodCalendarData(toDayYear, toDayMonth, toDayDay);
        try {
            getApplication().setSelectedDateEvent(new SelectedDateEvent(toDayYear, toDayMonth, toDayDay, toDayWeek, null, periodCalendarDataSelect));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 设置选中日期 为今天
     */
    public void setSelectDayForToDay() {
        // Copies the cached today fields, so updateToDay must have run first. Otherwise year and
        // day are saved as 0 and month as 1.
        setSelectedDate(DateTool.getToDayTime());
        setSelectedYear(toDayYear);
        setSelectedMonth(toDayMonth);
        setSelectedDay(toDayDay);
        setSelectedWeek(toDayWeek);
    }


    //首页获取选中日期
    public void getSelectedDateEventByHome() throws Throwable {
        int day = toDayDay;
        int month = toDayMonth;
        int year = toDayYear;
        int week = toDayWeek;
        // A stored timestamp of 0 or less means nothing is selected yet. In that case today is
        // written back as the selection and used.
        if (Pai.getApplication().getSelectedDate() > 0) {
            day = getSelectedDay();
            month = getSelectedMonth();
            year = getSelectedYear();
            week = getSelectedWeek();
        } else {
            //如果选中时间戳 不大于0 就置当前时间
            setSelectedDate(DateTool.getToDayTime());
            setSelectedYear(toDayYear);
            setSelectedMonth(toDayMonth);
            setSelectedDay(toDayDay);
            setSelectedWeek(toDayWeek);
        }
        // Both the date string and the event use the chosen date, which is today when nothing
        // valid was selected.
        Pai.getApplication().setDataAt(DateTool.getDataAt(year, month, day));
        PeriodCalendarData periodCalendarDataSelect = OfflineBusinessManager.getInstance().getPeriodCalendarData(year, month, day);
        Pai.getApplication().setSelectedDateEvent(new SelectedDateEvent(year, month, day, week, null, periodCalendarDataSelect));
    }


    public long getSelectedDate() {//获取选中的日期的时间戳
        return SPTool.getInstance().get(Constants.SP_SELECTED_DATE, 0);
    }

    public void setSelectedDate(long selectedDate) {//设置选中的日期的时间戳
        SPTool.getInstance().set(Constants.SP_SELECTED_DATE, selectedDate);
    }

    public int getSelectedYear() {//获取选中的日期的年
        return SPTool.getInstance().get(Constants.SP_SELECTED_YEAR, 0);
    }

    public void setSelectedYear(int selectedYear) {//设置选中的日期的年
        SPTool.getInstance().set(Constants.SP_SELECTED_YEAR, selectedYear);
    }

    public int getSelectedMonth() {//获取选中的日期的月
        return SPTool.getInstance().get(Constants.SP_SELECTED_MONTH, 0);
    }

    public void setSelectedMonth(int selectedMonth) {//设置选中的日期的月
        SPTool.getInstance().set(Constants.SP_SELECTED_MONTH, selectedMonth);
    }

    public int getSelectedDay() {//获取选中的日期的日
        return SPTool.getInstance().get(Constants.SP_SELECTED_DAY, 0);
    }

    public void setSelectedDay(int selectedDay) {//设置选中的日期的日
        SPTool.getInstance().set(Constants.SP_SELECTED_DAY, selectedDay);
    }

    public int getSelectedWeek() {//获取选中的日期的星期
        return SPTool.getInstance().get(Constants.SP_SELECTED_WEEK, 0);
    }

    public void setSelectedWeek(int selectedWeek) {//设置选中的日期的星期
        SPTool.getInstance().set(Constants.SP_SELECTED_WEEK, selectedWeek);
    }


    //在子线程计算预测周期，结果通过 mHandler 发送 (what = 2)
    public void getForecastPeriodData(boolean isFastInit) {
        // Runs off the calling thread and posts the result with what = 2. The list may be null. If
        // the work throws, the error is logged and no message is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PeriodObject> periodObjectList = getForecastPeriod(isFastInit);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = periodObjectList;
                    mHandler.sendMessage(message);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).start();
    }

    /**
     * Reads the maps held by the application instance. Returns null when either map is null or
     * empty, or when no period starts before today.
     */
    public List<PeriodObject> getForecastPeriod(boolean isFastInit) {
        Calendar calendar;
        int myYear;
        int myMonth;
        int myDay;
        Map<String, PeriodObject> periodObjectMap = getApplication().getPeriodObjectMap();
        Map<String, PeriodCalendarData> periodCalendarDataMap = getApplication().getPeriodCalendarDataMap();
        if (ValueUtils.isNotEmpty(periodObjectMap) && ValueUtils.isNotEmpty(periodCalendarDataMap) && periodObjectMap.size() > 0 && periodCalendarDataMap.size() > 0) {
            //获取今天前面最近的那个周期的经期的第一天
            calendar = Calendar.getInstance();
            myYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
            myMonth = calendar.get(Calendar.MONTH) + 1;
            myDay = calendar.get(Calendar.DAY_OF_MONTH);
            Timber.d("getForecastPeriod 今天" + DateTool.getDateKey(myYear, myMonth, myDay));
            PeriodCalendarData toDayLstPeriodCalendarFirstDay = OfflineBusinessManager.getInstance().getToDayLstPeriodCalendarFirstDay(myYear, myMonth, myDay);
            Timber.d("getForecastPeriod 今天" + DateTool.getDateKey(myYear, myMonth, myDay));
            if (ValueUtils.isNotEmpty(toDayLstPeriodCalendarFirstDay)) {
                Timber.d("getForecastPeriod toDayLstPeriodCalendarFirstDay 获取今天前面最近的那个周期的经期的第一天 不为空");
                long myTimeDifference = DateTool.getTowDateIsDay(toDayLstPeriodCalendarFirstDay.getMyYear(), toDayLstPeriodCalendarFirstDay.getMyMonth(), toDayLstPeriodCalendarFirstDay.getMyDay());
                Timber.d("getForecastPeriod towDateIsDay 获取今天前面最近的那个周期的经期的第一天 距离今天有  " + myTimeDifference);
                Timber.d("toDayLstPeriodCalendarFirstDay  设置周期长度" + getApplication().getDefaultCycleLength());
                // Compare the days since the last period start with the default cycle length. With
                // a length of 28, a start 30 days ago means the forecast starts today, while a
                // start 10 days ago means it starts on that start date plus 28, which is 18 days
                // from today.
                if (myTimeDifference >= getApplication().getDefaultCycleLength()) {
                    //距离已不小于一个周期长度，以今天作为预测起点
                    myYear = calendar.get(Calendar.YEAR);
                    myMonth = calendar.get(Calendar.MONTH) + 1;
                    myDay = calendar.get(Calendar.DAY_OF_MONTH);
                    Timber.d("toDayLstPeriodCalendarFirstDay 今天间隔之前最近的那个周期的经期的第一天的天数大于等于-Pai.getApplication().getDefaultCycleLength()");
                } else if (myTimeDifference < getApplication().getDefaultCycleLength()) {
                    Timber.d("toDayLstPeriodCalendarFirstDay 选择日期小于一个周期的完整间隔天数,预测输入基础参数为该周期经期开始日期+一个完整周期-Pai.getApplication().getDefaultCycleLength()");
                    SimpleDateFormat sddf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        calendar.setTime(sddf.parse(DateTool.getDataAt(toDayLstPeriodCalendarFirstDay.getMyYear(), toDayLstPeriodCalendarFirstDay.getMyMonth(), toDayLstPeriodCalendarFirstDay.getMyDay())));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    calendar.add(Calendar.DAY_OF_YEAR, getApplication().getDefaultCycleLength());// 日期加间隔天数
                    myYear = calendar.get(Calendar.YEAR);
                    myMonth = calendar.get(Calendar.MONTH) + 1;
                    myDay = calendar.get(Calendar.DAY_OF_MONTH);
                    Timber.d("getForecastPeriod 下个周期开始的事件" + DateTool.getDateKey(myYear, myMonth, myDay));
                }
                Timber.d("getForecastPeriod isFastInit " + isFastInit);
                if (isFastInit) {
                    // A fast init asks for one forecast cycle, otherwise 20. The result can be
                    // null when there is no data or no period before today.
                    return MenstrualCycleManager.getInstance().forecastPeriodList(myYear, myMonth, myDay, 1);
                } else {
                    return MenstrualCycleManager.getInstance().forecastPeriodList(myYear, myMonth, myDay, 20);
                }
            } else {
                Timber.d("toDayLstPeriodCalendarFirstDay 今天之前没有历史周期");
            }
        }
        return null;
    }

}
