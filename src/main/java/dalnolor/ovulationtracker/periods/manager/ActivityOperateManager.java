/*
 * Launches the app's screens from a single place. Each public start method builds an Intent
 * through getIntent, adds the extras the target screen reads under fixed string keys, and starts
 * that screen from the given Activity. Some launches also pass ActivityOptionsCompat enter and
 * exit animations. The animation helpers (customAnim, scaleUpAnim, clipRevealAnim, transitionAnim,
 * explode) go through the private startActivity, which also closes the calling screen once the
 * transition ends. Callers reach the class through the lazily created getInstance singleton, which
 * holds no per-instance state; the Google Pay launch is the only method that writes shared
 * application state.
 */
package dalnolor.ovulationtracker.periods.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.ui.activity.WebUrlActivity;
import dalnolor.ovulationtracker.periods.ui.activity.YourActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.CurrentCycleInterpretationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.MenstrualCycleTrendActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.PregnancyGuidanceActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.PreviousCycleInterpretationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.ProbabilityPregnancyActivity;
import dalnolor.ovulationtracker.periods.ui.activity.auth.FirebaseUIActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.CalendarOtherDrugsActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.CalendarPeriodSymptomActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.CalendarRecordBodyTemperatureActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.CalendarRecordWeightActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.GeneralClassificationSelectionActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.HowUseCalendarActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.MCalendarRecordsMedicineActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.MenstrualColorEtcActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.UniversalRecordActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.WriteDiaryActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.ChartsReportsListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.PeriodChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.ArticleDetailActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.ReadHistoryListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.RecommendedArticleListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.TextAlbumListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.help.HelpCenterActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.AboutPaiActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.AccountCancellationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.ChangeLanguageActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.CycleAndOvulationSettingActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.HowCanWeHelpActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.InStationNotificationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.ManageMyDataActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.MyGoalActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.MyInfoActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.PremiumInfoActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.SendUsFeedbackActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.SettingsActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.UnitsActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.access.AccessCodeActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.access.SecurityCodeUnlockActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.access.SetDigitalPasswordActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.remind.AddReminderActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.remind.EditorReminderActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.remind.ReminderListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.activity.splash.DoNotRememberActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.GenerationPlanActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.GenerationPlanSuccessActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.HeightSelectionActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.IWantActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.MenstrualCycleLengthActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.MyBirthDayActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.NotificationReminderActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PeriodLengthActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PeriodStartDateActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PrivacyProtectionActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.QuestionsAnswersActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.SelfIntroductionActivity;

/**
 * 页面跳转动画合集
 */
public class ActivityOperateManager {
    /**
     * The single shared instance. It stays null until the first getInstance call creates it, and
     * the class keeps no other state.
     */
    private static ActivityOperateManager activityOperateManager;

    /**
     * MainActivity
     */
    public void startMainActivity(Activity activity, Class<?> cls, View view, int formCode) throws Throwable {
        // The caller picks the target class. The formCode is added first, and then every extra
        // from the calling screen's own Intent is copied over it, so an incoming extra also named
        // "formCode" replaces the value passed here.
        Intent intent = getIntent(activity, cls);
        intent.putExtra("formCode", formCode);
        // a tapped push opens the splash with its extras; Main reads them (getIntentData)
        intent.putExtras(activity.getIntent());
        // makeCustomAnimation takes the enter animation for the new screen first and the exit
        // animation for the current screen second. Here the new screen uses picture_anim_enter
        // while the caller fades with picture_anim_fade_in.
        final ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
        // The options bundle carries the animation pair. Unlike the helpers that use the private
        // startActivity, the calling screen is not finished here.
        ActivityCompat.startActivity(activity, intent, activityOptions.toBundle());
    }

    /**
     * CalendarPeriodSymptomActivity 日历月经期症状
     */
    public void startCalendarPeriodSymptomActivity(Activity activity, View view, String title, CalendarRecord calendarData, String dataAt) throws Throwable {
        // The calendar record screens opened this way all use the same three keys: "title" for the
        // header text, "data" for the CalendarRecord of the day being edited, and "dataAt" for the
        // date string. Any receiver must read those exact names.
        Intent intent = getIntent(activity, CalendarPeriodSymptomActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * 主要分类选择页面("general classification selection")
     */
    public void startGeneralClassificationSelectionActivity(Activity activity, View view, String title, CalendarRecord calendarData, String dataAt) throws Throwable {
        // Uses the same "title", "data" and "dataAt" keys as the symptom screen, so the receiving
        // screen can read the record the same way.
        Intent intent = getIntent(activity, GeneralClassificationSelectionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * 其他药物记录 CalendarOtherDrugsActivity
     */
    public void startCalendarOtherDrugsActivity(Activity activity, View view, String title, CalendarRecord calendarData, String dataAt) throws Throwable {
        // Again "title", "data" and "dataAt". The only difference from the neighbouring calendar
        // launches is the target class.
        Intent intent = getIntent(activity, CalendarOtherDrugsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * MyBirthday
     */
    public void startMyBirthDayActivity(Activity activity) throws Throwable {
        // Starts without extras or animation. The default system transition applies, and the
        // caller stays on the back stack.
        activity.startActivity(getIntent(activity, MyBirthDayActivity.class));
    }

    /**
     * QuestionsAnswers
     */
    public void startQuestionsAnswersActivity(Activity activity, String title) throws Throwable {
        Intent intent = getIntent(activity, QuestionsAnswersActivity.class);
        // This screen reads its heading from the key "from_title", not the "title" key used by
        // most other launches in this class.
        intent.putExtra("from_title", title);
        activity.startActivity(intent);
    }

    /**
     * Google Pay跳转
     */
    public void startPaiGooglePayActivity2(Activity activity, int formCode, int event_id, int mypaytype) throws Throwable {
        Intent intent = getIntent(activity, PaiGooglePayActivity2.class);
        // Sets the flag on the application object before the Intent is started, so the flag is
        // already true by the time the pay screen is created.
        Pai.getApplication().setGooglePayPageIsShow(true);
        // The receiving screen must read "fromCode", spelled with "from", even though the
        // parameter is named formCode. The event id goes under "eventId" and the pay type under
        // "payTypeCode".
        intent.putExtra("fromCode", formCode);
        intent.putExtra("eventId", event_id);
        intent.putExtra("payTypeCode", mypaytype);
        activity.startActivity(intent);
    }

    /**
     * 提醒列表主页面跳转  ReminderListActivity
     */
    public void startReminderListActivity(Activity activity, String title) throws Throwable {
        // Only a title is passed; the reminder list has no other input from this launch.
        Intent intent = getIntent(activity, ReminderListActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 站内通知跳转  activity_in_station_notification
     */
    public void startInStationNotificationActivity(Activity activity, String title, boolean showRedDot) throws Throwable {
        Intent intent = getIntent(activity, InStationNotificationActivity.class);
        intent.putExtra("title", title);
        // Stored as a boolean extra, so the receiver reads it with a boolean getter. For example,
        // passing true arrives as true under "showRedDot".
        intent.putExtra("showRedDot", showRedDot);
        activity.startActivity(intent);
    }

    /**
     * 本cycle的性质解读 CurrentCycleInterpretationActivity
     */
    public void startCurrentCycleInterpretationActivity(Activity activity, String title, int fromCode, String key) throws Throwable {
        // The analysis screens share the keys "title", "fromCode" and "key". fromCode is an int
        // and key is a String, so each receiver must use the matching typed getter.
        Intent intent = getIntent(activity, CurrentCycleInterpretationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    /**
     * 前几个cycle性质解读跳转 PreviousCycleInterpretationActivity
     */
    public void startPreviousCycleInterpretationActivity(Activity activity, String title, int fromCode, String key, PeriodicReport periodicReport) throws Throwable {
        Intent intent = getIntent(activity, PreviousCycleInterpretationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("key", key);
        // On top of the three shared analysis keys, the report for the chosen earlier cycle goes
        // under "periodicReport" so the screen can interpret that cycle and not the current one.
        intent.putExtra("periodicReport", periodicReport);
        activity.startActivity(intent);
    }

    /**
     * 怀孕提示跳转 PregnancyGuidanceActivity
     */
    public void startPregnancyGuidanceActivity(Activity activity, String title, int fromCode, String key) throws Throwable {
        // Same three keys as the other analysis launches: "title", "fromCode" and "key".
        Intent intent = getIntent(activity, PregnancyGuidanceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    /**
     * 怀孕机率跳转 ProbabilityPregnancyActivity
     */
    public void startProbabilityPregnancyActivity(Activity activity, String title, int fromCode, String key) throws Throwable {
        // Same three keys again; only the target class differs.
        Intent intent = getIntent(activity, ProbabilityPregnancyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    /**
     * 月经周期分析趋势跳转 MenstrualCycleTrendActivity
     */
    public void startMenstrualCycleTrendActivity(Activity activity, String title, int fromCode, String key) throws Throwable {
        // Same three keys again; only the target class differs.
        Intent intent = getIntent(activity, MenstrualCycleTrendActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fromCode", fromCode);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    /**
     * 提醒添加跳转 AddReminderActivity
     */
    public void startAddReminderActivity(Activity activity, String title) throws Throwable {
        Intent intent = getIntent(activity, AddReminderActivity.class);
        // The add screen gets only its title, so it starts from an empty reminder, unlike the
        // editor launch below.
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 提醒编辑页面跳转 EditorReminderActivity
     */
    public void startEditorReminderActivity(Activity activity, String title, ReminderInfo reminderInfo, int position) throws Throwable {
        Intent intent = getIntent(activity, EditorReminderActivity.class);
        intent.putExtra("title", title);
        // The reminder being edited goes under "reminderInfo". Its list index goes under
        // "position" so the edited entry can be matched back to its row.
        intent.putExtra("reminderInfo", reminderInfo);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * 更好的了解自己页面跳转 SelfIntroductionActivity
     */
    public void startSelfIntroductionActivity(Activity activity) throws Throwable {
        // Uses the same enter and exit animation pair as the main screen launch, and no extras.
        final ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
        ActivityCompat.startActivity(activity, getIntent(activity, SelfIntroductionActivity.class), activityOptions.toBundle());
    }

    /**
     * iwant界面的跳转 IWantActivity
     */
    public void startIWantActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, IWantActivity.class));
    }

    /**
     * universal record（“通用记录”）  UniversalRecordActivity
     */
    public void startUniversalRecordActivity(Activity activity, View view, String title, CalendarRecord calendarData, boolean isMultipleChoice, String dataAt) throws Throwable {
        // The same record keys as the other calendar screens, plus "isMultipleChoice", which tells
        // the screen whether several options may be picked at once.
        Intent intent = getIntent(activity, UniversalRecordActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        intent.putExtra("isMultipleChoice", isMultipleChoice);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * 月经颜色等跳转 MenstrualColorEtcActivity
     */
    public void startMenstrualColorEtcActivity(Activity activity, View view, String title, CalendarRecord calendarData, boolean isMultipleChoice, String dataAt) throws Throwable {
        // Same five extras as the universal record launch: "title", "data", "isMultipleChoice",
        // "dataAt", and the record.
        Intent intent = getIntent(activity, MenstrualColorEtcActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        intent.putExtra("isMultipleChoice", isMultipleChoice);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * 药品记录跳转 MCalendarRecordsMedicineActivity
     */
    public void startMCalendarRecordsMedicineActivity(Activity activity, View view, String title, CalendarRecord calendarData, boolean isMultipleChoice, String dataAt) throws Throwable {
        // Same five extras again; only the target class differs.
        Intent intent = getIntent(activity, MCalendarRecordsMedicineActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        intent.putExtra("isMultipleChoice", isMultipleChoice);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * 隐私保护跳转  PrivacyProtectionActivity
     */
    public void startPrivacyProtectionActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, PrivacyProtectionActivity.class));
    }

    /**
     * 体重记录  CalendarRecordWeightActivity
     */
    public void startCalendarRecordWeightActivity(Activity activity, View view, String title, CalendarRecord calendarData, String dataAt) throws Throwable {
        // Weight entry uses the shared "title", "data" and "dataAt" keys.
        Intent intent = getIntent(activity, CalendarRecordWeightActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * 日记写入  WriteDiaryActivity
     */
    public void startWriteDiaryActivity(Activity activity, View view, String title, CalendarRecord calendarData, int curYear, int curMonth, int curDay, int curWeek, String dataAt) throws Throwable {
        // Besides the shared record keys, the selected day is passed in parts.
        Intent intent = getIntent(activity, WriteDiaryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        // The date parts use the keys "year", "month", "curDay" and "week". The day keeps its
        // "cur" prefix while the others drop it, so a receiver must use these exact spellings.
        intent.putExtra("year", curYear);
        intent.putExtra("month", curMonth);
        intent.putExtra("curDay", curDay);
        intent.putExtra("week", curWeek);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * 如何使用日历  HowUseCalendarActivity
     */
    public void startHowUseCalendarActivity(Activity activity, View view, String title) throws Throwable {
        // The guide screen needs only its title.
        Intent intent = getIntent(activity, HowUseCalendarActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 我们如何帮助您界面  HowCanWeHelpActivity
     */
    public void startHowCanWeHelpActivity(Activity activity, View view, String title, int score) throws Throwable {
        Intent intent = getIntent(activity, HowCanWeHelpActivity.class);
        intent.putExtra("title", title);
        // The score goes under "score" as an int.
        intent.putExtra("score", score);
        activity.startActivity(intent);
    }

    /**
     * 向我们发送您的反馈界面 SendUsFeedbackActivity
     */
    public void startSendUsFeedbackActivity(Activity activity, View view, String title, int score, int adviceType) throws Throwable {
        Intent intent = getIntent(activity, SendUsFeedbackActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("score", score);
        // Carries the same score as the help screen, plus the chosen advice category as an int
        // under "adviceType".
        intent.putExtra("adviceType", adviceType);
        activity.startActivity(intent);
    }

    /**
     * chart界面   ChartsReportsListActivity
     */
    public void startChartsReportsListActivity(Activity activity, View view, String title) throws Throwable {
        // The chart list screen receives only its title.
        Intent intent = getIntent(activity, ChartsReportsListActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 设置界面跳转   Settings
     */
    public void startSettingsActivity(Activity activity, View view, String title) throws Throwable {
        // This two-argument form opens the settings screen. The overload below that takes a url
        // opens a web page instead.
        Intent intent = getIntent(activity, SettingsActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 网页跳转 WebUrlActivity
     */
    public void startSettingsActivity(Activity activity, View view, String title, String url) throws Throwable {
        // Java selects this overload by its extra url argument. The page address goes under "url",
        // and the header text goes under "title".
        Intent intent = getIntent(activity, WebUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 注销帐户   AccountCancellationActivity
     */
    public void startAccountCancellationActivity(Activity activity, View view, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, AccountCancellationActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 关于 pai界面  AboutPaiActivity
     */
    public void startAboutPaiActivity(Activity activity, View view, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, AboutPaiActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 单位界面的跳转   UnitsActivity
     */
    public void startUnitsActivity(Activity activity, View view, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, UnitsActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 帮助中心 HelpCenterActivity
     */
    public void startHelpCenterActivity(Activity activity, String title) throws Throwable {
        // Only the title is passed; this method takes no View argument.
        Intent intent = getIntent(activity, HelpCenterActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 输入安全码解锁 SecurityCodeUnlockActivity
     */
    public void startSecurityCodeUnlockActivity(Activity activity) throws Throwable {
        // The unlock screen opens with the same animation pair as the main screen and gets no
        // extras. The calling screen stays on the back stack below it.
        final ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
        ActivityCompat.startActivity(activity, getIntent(activity, SecurityCodeUnlockActivity.class), activityOptions.toBundle());
    }

    /**
     * 设置数字密码 SetDigitalPasswordActivity
     */
    public void startSetDigitalPasswordActivity(Activity activity, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, SetDigitalPasswordActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 语言切换 ChangeLanguageActivity
     */
    public void startChangeLanguageActivity(Activity activity, View view, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, ChangeLanguageActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 列表文章跳转 TextAlbumListActivity
     */
    public void startTextAlbumListActivity(Activity activity, String title, Integer categoryId, String date, String bgColor, String coverPicture) throws Throwable {
        Intent intent = getIntent(activity, TextAlbumListActivity.class);
        intent.putExtra("title", title);
        // Because categoryId is declared as Integer, Java chooses the putExtra overload that takes
        // a Serializable. As a result, a null categoryId is stored as a null extra instead of
        // failing while unboxing.
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("bgColor", bgColor);
        intent.putExtra("coverPicture", coverPicture);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }

    /**
     * 文章的内容页面跳转 ArticleDetailActivity
     */
    public void startArticleDetailActivity(Activity activity, String title, int linksId, boolean isRewardedVideoStarted, boolean isSowExpertAdvice, int fromCode) throws Throwable {
        Intent intent = getIntent(activity, ArticleDetailActivity.class);
        intent.putExtra("title", title);
        // The linksId parameter is stored under the key "articleId", which is the name the article
        // screen must read.
        intent.putExtra("articleId", linksId);
        intent.putExtra("isRewardedVideoStarted", isRewardedVideoStarted);
        intent.putExtra("isSowExpertAdvice", isSowExpertAdvice);
        // fromCode tells the article screen where the launch came from. The two boolean flags go
        // under their own names as given.
        intent.putExtra("fromCode", fromCode);
        activity.startActivity(intent);
    }

    /**
     * 推荐文章列表跳转 RecommendedArticleListActivity
     */
    public void startRecommendedArticleListActivity(Activity activity, String title, int linksId, String otherName, int fromCode) throws Throwable {
        Intent intent = getIntent(activity, RecommendedArticleListActivity.class);
        intent.putExtra("title", title);
        // As with the article detail launch, linksId goes under "articleId".
        intent.putExtra("articleId", linksId);
        intent.putExtra("fromCode", fromCode);
        // otherName is stored under the key "tag".
        intent.putExtra("tag", otherName);
        activity.startActivity(intent);
    }

    /**
     * 浏览历史记录首页列表跳转 ReadHistoryListActivity
     */
    public void startReadHistoryListActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, ReadHistoryListActivity.class));
    }

    /**
     * 数据管理首页列表跳转 ManageMyDataActivity
     */
    public void startManageMyDataActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, ManageMyDataActivity.class));
    }

    /**
     * 我的信息页面跳转 MyInfoActivity
     */
    public void starMyInfoActivity(Activity activity, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, MyInfoActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Premium info 跳转 PremiumInfoActivity
     */
    public void startPremiumInfoActivity(Activity activity, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, PremiumInfoActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 输入useraccess code  AccessCodeActivity
     */
    public void startAccessCodeActivity(Activity activity, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, AccessCodeActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * YourActivity
     */
    public void startYourActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, YourActivity.class));
    }

    /**
     * FirebaseUIActivity
     */
    public void startFirebaseUIActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, FirebaseUIActivity.class));
    }

    /**
     * DoNotRememberActivity
     */
    public void startDoNotRememberActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, DoNotRememberActivity.class));
    }

    /**
     * HeightSelection
     */
    public void startHeightSelectionActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, HeightSelectionActivity.class));
    }

    /**
     * PeriodStartDate
     */
    public void startPeriodStartDateActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, PeriodStartDateActivity.class));
    }

    /**
     * 经期长度
     */
    public void startPeriodLengthActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, PeriodLengthActivity.class));
    }

    /**
     * 生成计划界面
     */
    public void startGenerationPlanActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, GenerationPlanActivity.class));
    }

    /**
     * 生成计划界面(完成事件)
     */
    public void startGenerationPlanSuccessActivity(Activity activity) throws Throwable {
        // The same fade resource is used for both the entering and the leaving screen, so the
        // switch is a cross-fade rather than the slide used by the main launch.
        ActivityCompat.startActivity(activity, getIntent(activity, GenerationPlanSuccessActivity.class), ActivityOptionsCompat.makeCustomAnimation(
                activity, R.anim.picture_anim_fade_in, R.anim.picture_anim_fade_in).toBundle());
    }

    /**
     * 通知提醒
     */
    public void startNotificationReminderActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, NotificationReminderActivity.class));
    }

    /**
     * 月经周期长度
     */
    public void startMenstrualCycleLengthActivity(Activity activity) throws Throwable {
        // A plain launch with no extras or animation.
        activity.startActivity(getIntent(activity, MenstrualCycleLengthActivity.class));
    }

    /**
     * 周期与排卵设置界面 CycleAndOvulationSettingActivity
     */
    public void startCycleAndOvulationSettingActivity(Activity activity, View view, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, CycleAndOvulationSettingActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 我的目标页面
     */
    public void startMyGoalActivity(Activity activity, View view, String title) throws Throwable {
        // Only the title is passed.
        Intent intent = getIntent(activity, MyGoalActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 体温记录跳转 CalendarRecordBodyTemperatureActivity
     */
    public void startCalendarRecordBodyTemperatureActivity(Activity activity, View view, String title, CalendarRecord calendarData, String dataAt) throws Throwable {
        // Temperature entry uses the shared "title", "data" and "dataAt" keys.
        Intent intent = getIntent(activity, CalendarRecordBodyTemperatureActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", calendarData);
        intent.putExtra("dataAt", dataAt);
        activity.startActivity(intent);
    }

    /**
     * 周期与经期图表 PeriodChartActivity（带返回结果）
     */
    public void startCycleAndPeriodActivity(Activity activity, View view, String title, int type, int onActivityResultBuzhou) throws Throwable {
        Intent intent = getIntent(activity, PeriodChartActivity.class);
        // The flag set by getIntent is cleared here because Android does not deliver a result to a
        // screen in another task. With FLAG_ACTIVITY_NEW_TASK kept, the caller would get a
        // cancelled result immediately instead of the chart's answer.
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        // The type value is passed as an int so the chart screen can choose what it plots.
        intent.putExtra("type", type);
        // The request code comes back unchanged in the caller's onActivityResult, so the caller
        // can tell this result apart from others.
        activity.startActivityForResult(intent, onActivityResultBuzhou);
    }

    /**
     * 动画
     */
    public void customAnim(Activity activity, Class<?> cls, View view) {
        // The new screen enters with enter_up while the current one leaves with exit_down. The
        // private startActivity then finishes the caller.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.enter_up, R.anim.exit_down);
        startActivity(activity, getIntent(activity, cls), options.toBundle());
    }

    public void scaleUpAnim(Activity activity, Class<?> cls, View view) {
        // The new screen grows from the centre of the tapped view, starting at zero size. For
        // example, a view 200 wide and 100 high starts the scale at (100, 50) relative to the
        // view.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        startActivity(activity, getIntent(activity, cls), options.toBundle());
    }

    public void clipRevealAnim(Activity activity, Class<?> cls, View view) {
        // The reveal also starts at the view's centre, but with an initial clip of 1000 by 1000
        // pixels rather than zero. With a small view, the first frame therefore already shows a
        // large area.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeClipRevealAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 1000, 1000);
        startActivity(activity, getIntent(activity, cls), options.toBundle());
    }

    public void transitionAnim(Activity activity, Class<?> cls, View view) {
        // A scene transition with no shared elements, so the animation comes from the window
        // transitions set on the activities.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        startActivity(activity, getIntent(activity, cls), options.toBundle());
    }

    public void explode(Activity activity, Class<?> cls, View view) {
        // Builds exactly the same options as transitionAnim, so which effect is seen depends only
        // on the window transitions the activities define.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        startActivity(activity, getIntent(activity, cls), options.toBundle());
    }

    private void startActivity(Activity activity, Intent intent, Bundle options) {
        // Both the Intent and the options bundle are required here. Every caller of this method
        // builds its Intent through getIntent, so all of them start with FLAG_ACTIVITY_NEW_TASK.
        activity.startActivity(intent, options);
        // After starting the new screen, the caller is finished once its exit transition has
        // played, so it is removed from the back stack. On versions without activity transitions,
        // ActivityCompat falls back to a plain finish.
        ActivityCompat.finishAfterTransition(activity);
    }

    /**
     * 创建带 FLAG_ACTIVITY_NEW_TASK 的跳转 Intent
     */
    public static Intent getIntent(Context context, Class<?> cls) {
        // Every screen launched through this class gets FLAG_ACTIVITY_NEW_TASK, except the one
        // started for a result, which clears it. Because of this
        // flag, the static helper can also be used with a non-Activity Context.
        Intent intent = new Intent(context, cls);
        // setFlags replaces any flags already on the Intent instead of adding to them. A caller
        // that needs other flags must add them after this call, as the chart launch does when it
        // removes one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 结束当前页面方式
     */
    public void finishActivity(Activity activity) {
        // Closes the given screen right away, with no transition wait, unlike the private
        // startActivity.
        activity.finish();
    }

    /**
     * 双锁机制  DCL
     */
    public static ActivityOperateManager getInstance() {
        // The first null check skips the lock once the instance exists, so later calls take no
        // monitor.
        if (activityOperateManager == null) {
            // The class object is used as the lock, so only one thread at a time can run the
            // creation block.
            synchronized (ActivityOperateManager.class) {
                // The check is repeated inside the lock because another thread may have created
                // the instance while this one waited, and this keeps a second instance from being
                // made.
                if (activityOperateManager == null) {
                    activityOperateManager = new ActivityOperateManager();
                }
            }
        }
        // Every call after the first returns the same instance.
        return activityOperateManager;
    }
}
