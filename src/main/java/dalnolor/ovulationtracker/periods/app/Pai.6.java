package dalnolor.ovulationtracker.periods.app;
import android.app.Application;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListInfo;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.ReadHistory;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.manager.MenstrualCycleManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * A year of 0 means no last period start has been set; createLastCycleData relies on this.
     */
    private int lastPeriodStartDateDay, lastPeriodStartDateYear, lastPeriodStartDateMonth;

    /**
     * TreeMap keeps entries ordered by key.
     */
    Map<String, PeriodObject> periodObjectMap = new TreeMap<>();
    private List<PeriodObject> allPredictPeriodObjectList = new ArrayList<>();

    /**
     * Returns null unless both maps hold entries and some period started before today. The base
     * date is today once a full default cycle has passed since that start. Otherwise it is that
     * start plus one cycle. Example: a start 5 days ago with a 28-day cycle gives a base 23 days
     * from today.
     */
    public List<PeriodObject> getForecastPeriod(int height, int weight, int age) {
        // This local reads the map through getApplication(), not the field of the same name.
        Map<String, PeriodObject> periodObjectMap = getApplication().getPeriodObjectMap();
        Map<String, PeriodCalendarData> periodCalendarDataMap = getApplication().getPeriodCalendarDataMap();
        if (ValueUtils.isNotEmpty(periodObjectMap) && ValueUtils.isNotEmpty(periodCalendarDataMap) && periodObjectMap.size() > 0 && periodCalendarDataMap.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to give months 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            Timber.d("getForecastPeriod 今天" + DateTool.getDateKey(year, month, day));
            PeriodCalendarData toDayLstPeriodCalendarFirstDay = OfflineBusinessManager.getInstance().getToDayLstPeriodCalendarFirstDay(year, month, day);
            Timber.d("getForecastPeriod 今天" + DateTool.getDateKey(year, month, day));
            if (ValueUtils.isNotEmpty(toDayLstPeriodCalendarFirstDay)) {
                Timber.d("getForecastPeriod toDayLstPeriodCalendarFirstDay 获取今天前面最近的那个周期的经期的第一天 不为空");
                long towDateIsDay = DateTool.getTowDateIsDay(toDayLstPeriodCalendarFirstDay.getMyYear(), toDayLstPeriodCalendarFirstDay.getMyMonth(), toDayLstPeriodCalendarFirstDay.getMyDay());
                Timber.d("getForecastPeriod towDateIsDay 获取今天前面最近的那个周期的经期的第一天 距离今天有  " + towDateIsDay);
                Timber.d("toDayLstPeriodCalendarFirstDay  设置周期长度" + getApplication().getDefaultCycleLength());
                // Reaching a full cycle length since the last start means the forecast runs from
                // today.
                if (towDateIsDay >= getApplication().getDefaultCycleLength()) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    Timber.d("toDayLstPeriodCalendarFirstDay 今天间隔之前最近的那个周期的经期的第一天的天数大于等于-Pai.getApplication().getDefaultCycleLength()");
                } else if (towDateIsDay < getApplication().getDefaultCycleLength()) {
                    Timber.d("toDayLstPeriodCalendarFirstDay 选择日期小于一个周期的完整间隔天数,预测输入基础参数为该周期经期开始日期+一个完整周期-Pai.getApplication().getDefaultCycleLength()");
                    SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // If parsing fails, the calendar still holds today, so the base becomes
                        // today plus one cycle length.
                        calendar.setTime(myFmt.parse(DateTool.getDataAt(toDayLstPeriodCalendarFirstDay.getMyYear(), toDayLstPeriodCalendarFirstDay.getMyMonth(), toDayLstPeriodCalendarFirstDay.getMyDay())));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    // Calendar.add carries over month and year ends, so a start near the end of a
                    // year plus 28 days lands in the next year.
                    calendar.add(Calendar.DAY_OF_YEAR, getApplication().getDefaultCycleLength());
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    Timber.d("getForecastPeriod 下个周期开始的事件" + DateTool.getDateKey(year, month, day));
                }
                return MenstrualCycleManager.getInstance().forecastPeriodList(year, month, day, height, weight, age);
            }
            Timber.d("toDayLstPeriodCalendarFirstDay 今天之前没有历史周期");
        }
        return null;
    }

    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text, int isDayOfPeriod, int isFirstDayOfPeriod, int isEndDayOfPeriod, int isOvulationDay,
                                       int isDayOfOvulationPeriod, int isFirstDayOfOvulationPeriod, int isEndDayOfOvulationPeriod, int initialPeriodId, Long cycleCode, int periodId, int isInsertHistory
            , int autoInRecord, int cycleSequence, int isHaveRecord, int isHaveTodoLove, int isPeriodExtension) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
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
        calendar.setPeriodId(initialPeriodId);
        calendar.setCycleCode(cycleCode);
        calendar.setPeriodId(periodId);
        calendar.setIsInsertHistory(isInsertHistory);
        calendar.setAutoInRecord(autoInRecord);
        calendar.setCycleSequence(cycleSequence);
        calendar.setIsHaveRecord(isHaveRecord);
        calendar.setIsHaveTodoLove(isHaveTodoLove);
        calendar.setIsPeriodExtension(isPeriodExtension);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        // One empty Scheme is attached along with the color and text set above.
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        return calendar;
    }

    /**
     * The cached list is cleared and refilled in place only when the new result is non-empty. An
     * empty result leaves the old predictions untouched.
     */
    public void updateAllPredictPeriodObjectList() {
        List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
        if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
            getApplication().getAllPredictPeriodObjectList().clear();
            getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
        }
    }

    public boolean isSelectAuthorizeHealthData() {
        return SPTool.getInstance().get(Constants.SP_AUTHORIZE_HEALTH_DATA, false);
    }


    public void setSelectAuthorizeHealthData(boolean isSelect) {
        SPTool.getInstance().set(Constants.SP_AUTHORIZE_HEALTH_DATA, isSelect);
    }


    public boolean isSelectAcceptAgreement() {
        return SPTool.getInstance().get(Constants.SP_ACCEPT_AGREEMENT, false);
    }

    public void setSelectAcceptAgreement(boolean isSelect) {
        SPTool.getInstance().set(Constants.SP_ACCEPT_AGREEMENT, isSelect);
    }

    public int getMyBirthDayYear() {
        return SPTool.getInstance().get(Constants.SP_MY_BIRTH_DAY_YEAR, 0);
    }

    public void setMyBirthDayYear(int myBirthdayYear) {
        SPTool.getInstance().set(Constants.SP_MY_BIRTH_DAY_YEAR, myBirthdayYear);
    }


    /**
     * Nothing is predicted or saved until a last period start year above zero is set. If the
     * forecast comes back empty, the list stays empty.
     */
    public void createLastCycleData(AppActivity activity) {
        //再预测周期数据为空的情况 使用用户设置的之间数据去预测
        if (ValueUtils.isListEmpty(allPredictPeriodObjectList) && lastPeriodStartDateYear > 0) {
            PeriodObject forecastPeriod = MenstrualCycleManager.getInstance().forecastPeriod(activity, lastPeriodStartDateYear, lastPeriodStartDateMonth, lastPeriodStartDateDay, getDefaultCycleLength(), false);
            if (ValueUtils.isNotEmpty(forecastPeriod)) {
                forecastPeriod.setCurrentCycle(true);
                allPredictPeriodObjectList.add(forecastPeriod);
                OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(allPredictPeriodObjectList);
            }
        }
    }

    /**
     * 0 means no report time has been recorded yet.
     */
    public long getPeriodicDataReportingTime() {
        return SPTool.getInstance().get(Constants.SP_PERIODIC_DATA_REPORTING_TIME, 0L);
    }

    public void setPeriodicDataReportingTime() {
        // Stored as milliseconds since the epoch.
        long currentTimeMillis = new Date().getTime();
        SPTool.getInstance().set(Constants.SP_PERIODIC_DATA_REPORTING_TIME, currentTimeMillis);
    }


    public String getAnonymousUserUid() {
        return SPTool.getInstance().get(Constants.SP_ANONYMOUS_USER_UID, "");
    }


    public boolean getReadHomeExpertAdvice() {
        return SPTool.getInstance().get(Constants.SP_READ_HOME_EXPERT_ADVICE, false);
    }

    public void setReadHomeExpertAdvice(boolean read) {
        SPTool.getInstance().set(Constants.SP_READ_HOME_EXPERT_ADVICE, read);
    }

    public String getMyFirebaseMessagingToken() {
        return SPTool.getInstance().get(Constants.SP_FIREBASE_MESSAGING_TOKEN, "");
    }

    /**
     * -1 means no value has been saved.
     */
    public int getAverageCycleLengthRegular() {
        return SPTool.getInstance().get("sp_average_cycle_length_regular", -1);
    }

    public void setAverageCycleLengthRegular(int averageCycleLengthRegular) throws Throwable {
        SPTool.getInstance().set("sp_average_cycle_length_regular", averageCycleLengthRegular);
    }


    public void setMyFirebaseMessagingToken(String token) {
        SPTool.getInstance().set(Constants.SP_FIREBASE_MESSAGING_TOKEN, token);
    }

    public void setAnonymousUserUid(String anonymousUserUid) {
        SPTool.getInstance().set(Constants.SP_ANONYMOUS_USER_UID, anonymousUserUid);
    }


    /**
     * Any exception from FirebaseAuth is treated as no signed-in user.
     */
    public boolean isLoginOderUSer() {
        try {
            return ValueUtils.isNotEmpty(FirebaseAuth.getInstance().getCurrentUser());
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return false;
    }

    /**
     * 隐私权政策
     */
    public String getPrivacyPolicy() {
        // Java reports Indonesian as "in" as well as "id", so both are checked. Any other language
        // falls back to the English page.
        String languageCode = getResources().getString(R.string.language_code);
        String alstr = "https://policy.example/privacy/en";
        if (languageCode.equals("en")) {
            alstr = "https://policy.example/privacy/en";
        } else if (languageCode.equals("in") || languageCode.equals("id")) {
            alstr = "https://policy.example/privacy/in";
        }
        return alstr;
    }


    /**
     * 如何取消
     */
    public String getImportantNoticeOfPaiCancel() {
        // Same language fallback as getPrivacyPolicy.
        String languageCode = getResources().getString(R.string.language_code);
        String alstr = "https://policy.example/notice/en";
        if (languageCode.equals("en")) {
            alstr = "https://policy.example/notice/en";
        } else if (languageCode.equals("in") || languageCode.equals("id")) {
            alstr = "https://policy.example/notice/in";
        }
        return alstr;
    }


    /**
     *      服务协议
     */
    public String getUserServiceAgreement() {
        // Same language fallback as getPrivacyPolicy.
        String languageCode = getResources().getString(R.string.language_code);
        String alstr = "https://policy.example/terms/en";
        if (languageCode.equals("en")) {
            alstr = "https://policy.example/terms/en";
        } else if (languageCode.equals("in") || languageCode.equals("id")) {
            alstr = "https://policy.example/terms/in";
        }
        return alstr;
    }


    public String getLanguageName() {
        return getResources().getString(R.string.current_language_str);
    }

    public int getRecordDateAfterIntervalDays() {
        return Constants.MenstrualParameters.getDefaultRecordDateAfterIntervalDays();
    }


    public void getFirebaseMessagingToken() throws Throwable {
        // The token arrives asynchronously after this method returns. It is stored only on
        // success, so a failed fetch keeps the previously stored token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                try {
                    if (!task.isSuccessful()) {
                        Timber.w("getFirebaseMessagingToken Fetching FCM registration token failed" + task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    setMyFirebaseMessagingToken(token);
                    Timber.w("getFirebaseMessagingToken token received");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }


    /**
     * Returns the last match in the content, or null when nothing matches. Example: content
     * "a1b22" with pattern "\\d+" gives "22".
     */
    public String getTtVideoItemId(String content, String pattern) {
        String result = null;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(content);
        while (m.find()) {
            result = m.group();
        }
        return result;
    }

    /**
     * Moves the article to the front of the history, matching on article id. If there is no
     * history or it has no articles, the item is not added. The history is still written back.
     */
    public void addReadHistory(ArticleListItem articleListItem) throws Throwable {
        Timber.d("readHistory 添加阅读历史");
        ReadHistory readHistory = getReadHistory();
        if (ValueUtils.isNotEmpty(readHistory) && ValueUtils.isNotEmpty(readHistory.getArticles())) {
            List<ArticleListItem> articles = readHistory.getArticles();
            if (ValueUtils.isListNotEmpty(articles)) {
                for (int index = 0; index < articles.size(); index++) {
                    ArticleListItem existingArticle = articles.get(index);
                    if (ValueUtils.isNotEmpty(existingArticle) && existingArticle.getArticleId() == articleListItem.getArticleId()) {
                        // 从原有历史数据集合中移除该数据
                        articles.remove(index);
                        Timber.d("readHistory 移除相同阅读历史");
                    }
                }
            }
            //将该数据添加到集合开头位置
            articles.add(0, articleListItem);

        }
        setReadHistory(readHistory);
    }


    /**
     * Returns null when the key is absent, empty or holds JSON that fails to parse.
     */
    public ArticleListInfo getArticleList(String key) {
        ArticleListInfo listInfo = null;
        try {
            String spInfo = SPTool.getInstance().get(key, "");
            if (ValueUtils.isStrNotEmpty(spInfo)) {
                listInfo = JSON.parseObject(spInfo, ArticleListInfo.class);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return listInfo;
    }


    /**
     * 设置我的生理周期提醒数据
     */
    public void setMyReminderInfo(MyReminderInfo myReminderInfo) {
        // A null argument stores an empty string, which getMyReminderInfo reads back as null. If
        // serialization throws, the value stored before is kept.
        if (ValueUtils.isNotEmpty(myReminderInfo)) {
            try {
                //保存我的生理周期 提醒数据
                String json = JSON.toJSONString(myReminderInfo);
                if (ValueUtils.isStrNotEmpty(json)) {
                    SPTool.getInstance().set(Constants.SP_MY_REMINDER_INFO, json);
                    Timber.d("reminderInfo 保存我的提醒数据 " + json);
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            SPTool.getInstance().set(Constants.SP_MY_REMINDER_INFO, "");
        }
    }

    /**
     * Returns null when no reminders are stored. Returns an empty list when reminders exist but
     * none carry this module id, so callers must handle both.
     */
    public List<ReminderInfo> getReminderInfoByModuleId(long moduleId) {
        List<ReminderInfo> list = null;
        MyReminderInfo myReminderInfo = Pai.getApplication().getMyReminderInfo();
        if (ValueUtils.isNotEmpty(myReminderInfo) && ValueUtils.isListNotEmpty(myReminderInfo.getRemindData())) {
            list = new ArrayList<>();
            List<ReminderInfo> remindData = myReminderInfo.getRemindData();
            for (ReminderInfo data : remindData) {
                if (data.getModuleId() == moduleId) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * 获取我的生理周期提醒数据
     */
    public MyReminderInfo getMyReminderInfo() {
        // Returns null when nothing is stored or the stored JSON fails to parse.
        MyReminderInfo myReminderInfo = null;
        try {
            String myReminderInfoStr = SPTool.getInstance().get(Constants.SP_MY_REMINDER_INFO, "");
            if (ValueUtils.isStrNotEmpty(myReminderInfoStr)) {
                Timber.e("getMyReminderInfo " + myReminderInfoStr);
                myReminderInfo = JSON.parseObject(myReminderInfoStr, MyReminderInfo.class);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return myReminderInfo;
    }


}
