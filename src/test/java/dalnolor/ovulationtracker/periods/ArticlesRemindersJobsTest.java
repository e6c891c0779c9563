/*
 * Robolectric tests that start the app through Splash into Main and check articles, the help
 * centre and medicine reminders. The tests read backend state through server.state(), scheduled
 * alarms through ShadowAlarmManager, and dialogs through ShadowDialog. Helpers search the view
 * tree for a class or an exact text and click through it. Reminder tests move the default time
 * zone so local time is around noon, and an @After method puts the zone back after every test.
 * main() must run after any stored reminders or user are set, because startup reads them.
 */
package dalnolor.ovulationtracker.periods;

import static dalnolor.ovulationtracker.periods.AppStartTest.launch;
import static dalnolor.ovulationtracker.periods.AppStartTest.run;
import static dalnolor.ovulationtracker.periods.AppStartTest.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderStartTime;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;

/** Articles, help centre, reminders, reached from a later start (Splash → Main). */
@RunWith(RobolectricTestRunner.class)
public class ArticlesRemindersJobsTest {

    /**
     * One backend for the whole class, so helpful marks, events and backups made in one test stay
     * in its state for later tests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppStartTest.backend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Captured when the class loads, before any test moves the zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // noonHere changes the JVM-wide default, which would otherwise leak into later tests.
        TimeZone.setDefault(ZONE);
    }

    /** Reminders fire only for times still ahead today: a zone where it is now about noon makes 18:30 ahead, 06:00 past. */
    private static void noonHere() {
        // offset = 12 - UTC hour. At 15:xx UTC the offset is -3, making local time 12:xx. Hours 0
        // to 23 give offsets from +12 to -11, within ZoneOffset's ±18 h. Minutes are untouched, so
        // local time is between 12:00 and 12:59.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
    }

    /**
     * Builds a reminder with a single start time. on=1 switches it on, and end is an end time in
     * milliseconds, with 0 used for reminders that have none.
     */
    private static ReminderInfo reminder(String name, int on, long end, int hour, int minute) {
        ReminderStartTime time = new ReminderStartTime();
        time.setHour(hour);
        time.setMinute(minute);
        // No zero padding, so 6:00 is stored as "6:0".
        time.setTimeStr(hour + ":" + minute);
        ReminderInfo reminder = new ReminderInfo();
        reminder.setDrugName(name);
        reminder.setRemindCotent("Take " + name);
        reminder.setSwitchStatus(on);
        reminder.setRemindEndTime(end);
        // Wrapped in a new ArrayList so the stored list can be changed.
        reminder.setRemindTime(new ArrayList<>(Arrays.asList(time)));
        return reminder;
    }

    private static void storeReminders(ReminderInfo... reminders) {
        MyReminderInfo info = new MyReminderInfo();
        info.setRemindData(new ArrayList<>(Arrays.asList(reminders)));
        // Stored before main(), so scheduling at startup sees these reminders.
        Pai.getApplication().setMyReminderInfo(info);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Today at hour:minute:00 in the current default zone, in whole seconds. Alarm times are
     * divided by 1000 too, which drops the milliseconds from the comparison.
     */
    private static long today(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        return at.getTimeInMillis() / 1000;
    }

    /** Types into the app's InputDialog and confirms it. */
    private static void input(String text) {
        // Assumes the latest dialog is the input dialog and that it holds an EditText.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(root, EditText.class).setText(text);
        click(root, "Confirm");
    }

    /**
     * Depth-first search in child order. It returns the view itself when it matches, otherwise the
     * first match below it, or null.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean click(View view, String text) {
        // Text must match exactly. The first matching view in depth-first order is clicked, and
        // its performClick result is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void pickTime(int hour, int minute) {
        // The cast fails unless the latest dialog is a TimePickerDialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper, so the saved time and alarm
        // are in place on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Later start: Splash → MainActivity; the launch paywall Main opens is left unopened. */
    private static MainActivity main() throws Exception {
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(1500);
        MainActivity main = (MainActivity) launch(next());
        run(3000);
        // Discards every Intent Main started at startup, its paywall included.
        while (next() != null) { }
        return main;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the activity the app just started and lets it load. */
    private static Activity follow() throws Exception {
        Intent intent = next();
        assertTrue("an activity was started", intent != null);
        Activity activity = launch(intent);
        run(2500);
        return activity;
    }

    private static void tab(MainActivity main, int position) throws Exception {
        ((RecyclerView) main.findViewById(R.id.rv_home_navigation)).getChildAt(position).performClick();
        run(2000);
    }

    /** Discover tab → the first category of the first column ("Your period"). */
    private static Activity firstCategory(MainActivity main) throws Exception {
        tab(main, 2);
        // Each child of the Discover list is a column, and each column holds a horizontal list of
        // categories.
        ViewGroup column = (ViewGroup) ((ListView) main.findViewById(R.id.grid_view)).getChildAt(0);
        ((RecyclerView) column.findViewById(R.id.recyclerview_horizontal3)).getChildAt(0).performClick();
        return follow();
    }

    private static void tapRow(Activity activity, int listId, String title) {
        ListView list = activity.findViewById(listId);
        // Only rows currently laid out are searched. The failure message lists all visible text to
        // show what was there.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(title)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + visibleText(list));
    }

    private static String text(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    private static boolean reported(String action, int articleId) {
        // Searches the backend's "events" array. Entries without an "action" are skipped, and only
        // the action and article id are compared.
        for (com.google.gson.JsonElement event : server.state().getAsJsonArray("events")) {
            JsonObject e = event.getAsJsonObject();
            if (e.has("action") && action.equals(e.get("action").getAsString()) && e.get("articleId").getAsInt() == articleId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void articleListOfAColumnAndOfTheDay() throws Exception {
        MainActivity main = main();
        Activity album = firstCategory(main);
        String shown = text(album);
        assertTrue(shown, shown.contains("Your period") && shown.contains("Cycle length, flow and period pain."));
        assertTrue(shown, shown.contains("How the calendar predicts your period") && shown.contains("Heavy or light flow"));
        assertFalse(shown, shown.contains("No articles yet"));
        // Six articles in the first category.
        assertEquals(6, ((ListView) album.findViewById(R.id.grid_view)).getCount());

        tapRow(album, R.id.grid_view, "What a normal cycle length looks like");
        // The locked article opens the paywall rather than the article.
        Intent pay = next();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals(4, pay.getIntExtra("fromCode", 0));
        assertEquals(166, pay.getIntExtra("eventId", 0));
        tapRow(album, R.id.grid_view, "How the calendar predicts your period");
        // An open article starts its detail screen with the article's id.
        assertEquals(73, next().getIntExtra("articleId", 0));

        main.findViewById(R.id.rl_expert_advice).performClick();
        Activity advice = follow();
        shown = text(advice);
        assertTrue(shown, shown.contains("Professional advice for you") && shown.contains("Signs of ovulation"));
        assertEquals(4, ((ListView) advice.findViewById(R.id.grid_view)).getCount());
    }

    @Test
    public void readArticleMarkHelpfulAndReportReading() throws Exception {
        Activity album = firstCategory(main());
        tapRow(album, R.id.grid_view, "How long should a period last?");
        Activity detail = launch(next());
        WebView web = detail.findViewById(R.id.web_view);
        // Fires the page-load callbacks, which a WebView under Robolectric does not fire on its
        // own.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        run(2500);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Bleeding usually lasts 2 to 7 days"));
        // The loaded HTML holds the opening text but not the later passage.
        assertFalse(html, html.contains("good reasons to see a doctor"));
        String shown = text(detail);
        assertTrue(shown, shown.contains("Mar 18, 2024") && shown.contains("28 people found this helpful"));
        assertTrue(shown, shown.contains("Heavy or light flow"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_article_btn).getVisibility());
        // Opening the article puts it first in the stored read history.
        assertEquals(167, Pai.getApplication().getReadHistory().getArticles().get(0).getArticleId());

        detail.findViewById(R.id.ll_helpful).performClick();
        run(1000);
        // One tap raises the count from 28 to 29, and the backend records article 167 as helpful.
        assertEquals("29 people found this helpful", ((TextView) detail.findViewById(R.id.tv_helpful_num)).getText().toString());
        assertTrue(server.state().toString().contains("\"helpful\":[167]"));
        detail.findViewById(R.id.ll_article_vip).performClick();
        assertEquals(6, next().getIntExtra("fromCode", 0));
        // Back finishes the detail screen and reports a partial read, checked once the queued work
        // has run.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(1000);
        assertTrue(detail.isFinishing());
        assertTrue(reported("partialRead", 167));
    }

    @Test
    public void recommendedArticlesByTagFromAChart() throws Exception {
        MainActivity main = main();
        tab(main, 4);
        main.findViewById(R.id.ll_graphs_reports).performClick();
        Activity charts = follow();
        // The period-length chart shows a recommended article and links to the list tagged for it.
        charts.findViewById(R.id.tv_charts_reports_list_period_length).performClick();
        Activity chart = follow();
        assertTrue(text(chart), text(chart).contains("How the calendar predicts your period"));
        chart.findViewById(R.id.ll_recommended_article).performClick();
        Activity list = follow();
        String shown = text(list);
        assertTrue(shown, shown.contains("Heavy or light flow") && shown.contains("Mood changes before your period"));
        assertEquals(7, ((ListView) list.findViewById(R.id.grid_view)).getCount());
        tapRow(list, R.id.grid_view, "What a normal cycle length looks like");
        Intent pay = next();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals(166, pay.getIntExtra("eventId", 0));
        tapRow(list, R.id.grid_view, "Mood changes before your period");
        // Unlocked articles open with their own id; here it is 301.
        assertEquals(301, next().getIntExtra("articleId", 0));
    }

    @Test
    public void helpCenter() throws Exception {
        MainActivity main = main();
        tab(main, 4);
        main.findViewById(R.id.ll_help_center).performClick();
        Activity help = follow();
        String shown = text(help);
        assertTrue(shown, shown.contains("Help centre") && shown.contains("Answers to common questions."));
        assertFalse(shown, shown.contains("No data"));
        assertEquals(3, ((ListView) help.findViewById(R.id.grid_view)).getCount());
        // The three entries are also stored locally under the help-centre key.
        assertEquals(3, Pai.getApplication().getHelpCenterList(Constants.SP_HELP_CENTER_DATA).getArticles().size());
        tapRow(help, R.id.grid_view, "How do I set a medicine reminder?");
        Activity detail = follow();
        shown = text(detail);
        assertTrue(shown, shown.contains("How do I set a medicine reminder?"));
        // Help entries hide the article header bar that articles show.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_top_info).getVisibility());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("reminder"));
    }

    @Test
    public void reminderListShowsAndSwitchesReminders() throws Exception {
        // Local time near noon makes 18:30 still ahead, so startup schedules exactly one alarm.
        noonHere();
        storeReminders(reminder("Iron", 1, 0, 18, 30));
        MainActivity main = main();
        assertEquals(1, alarms().getScheduledAlarms().size());
        tab(main, 4);
        main.findViewById(R.id.ll_pai_remind).performClick();
        Activity list = follow();
        ListView reminders = list.findViewById(R.id.drug_reminder_list);
        assertEquals("Iron", ((TextView) reminders.getChildAt(0).findViewById(R.id.tv_reminder_name)).getText().toString());
        assertEquals("18:30", ((TextView) reminders.getChildAt(0).findViewById(R.id.tv_reminder_time)).getText().toString());
        reminders.getChildAt(0).findViewById(R.id.iv_open_reminder).performClick();
        // The switch writes status 0 straight into the stored reminder.
        assertEquals(0, (int) Pai.getApplication().getMyReminderInfo().getRemindData().get(0).getSwitchStatus());
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
        // Leaving the list reschedules, and no alarm is left for the switched-off reminder.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void addAndEditAMedicineReminderBackedUpAndRestored() throws Exception {
        noonHere();
        // A signed-in user is set before startup so the reminder is backed up to the backend and
        // can be restored later.
        UserInfo signedIn = new UserInfo();
        signedIn.setEmail("ana@example.org");
        Pai.getApplication().setUserInfo(signedIn);
        MainActivity main = main();
        tab(main, 4);
        main.findViewById(R.id.ll_pai_remind).performClick();
        follow().findViewById(R.id.ll_add_drug_reminder).performClick();
        Activity add = follow();
        ((EditText) add.findViewById(R.id.et_reminder_name)).setText("Iron");
        ((ListView) add.findViewById(R.id.lv_reminder_start_time)).getChildAt(0).findViewById(R.id.ll_reminder_start_time).performClick();
        pickTime(18, 30);
        add.findViewById(R.id.ll_reminder_start_time_msg).performClick();
        input("One tablet with food");
        add.findViewById(R.id.ll_reminder_end_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so 0 is January.
        date.updateDate(2099, 0, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jan 31, 2099", ((TextView) add.findViewById(R.id.tv_reminder_end_time)).getText().toString());
        add.findViewById(R.id.tv_right).performClick();
        assertTrue(add.isFinishing());
        ReminderInfo saved = Pai.getApplication().getMyReminderInfo().getRemindData().get(0);
        assertEquals("Iron", saved.getDrugName());
        assertEquals("One tablet with food", saved.getRemindCotent());
        assertEquals(1, (int) saved.getSwitchStatus());
        // New medicine reminders get a key with this prefix.
        assertTrue(saved.getRemindKey().startsWith("other_drugs_"));
        assertEquals(18, (int) saved.getRemindTime().get(0).getHour());
        // 18:30 is ahead of the local noon, so the alarm is set for today.
        assertEquals(today(18, 30), alarms().peekNextScheduledAlarm().triggerAtTime / 1000);

        main.findViewById(R.id.ll_pai_remind).performClick();
        Activity list = follow();
        tapRow(list, R.id.drug_reminder_list, "Iron");
        Activity editor = follow();
        assertEquals("Jan 31, 2099", ((TextView) editor.findViewById(R.id.tv_reminder_end_time)).getText().toString());
        editor.findViewById(R.id.tv_regular_title).performClick();
        input("Iron and vitamin C");
        ((ListView) editor.findViewById(R.id.lv_reminder_start_time)).getChildAt(0).findViewById(R.id.ll_reminder_start_time).performClick();
        pickTime(20, 15);
        // Editing saves at once, with no save button, replacing the name and the time.
        saved = Pai.getApplication().getMyReminderInfo().getRemindData().get(0);
        assertEquals("Iron and vitamin C", saved.getDrugName());
        assertEquals(today(20, 15), alarms().peekNextScheduledAlarm().triggerAtTime / 1000);
        // The edited time replaces the earlier alarm instead of adding a second one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        run(1000);
        assertTrue(server.state().toString().contains("Iron and vitamin C"));

        // Local reminders are cleared, so the next start can only get them back from the backup.
        Pai.getApplication().setMyReminderInfo(null);
        main();
        // The restored reminder is the edited one, and its alarm is scheduled again.
        assertEquals("Iron and vitamin C", Pai.getApplication().getMyReminderInfo().getRemindData().get(0).getDrugName());
        assertEquals(today(20, 15), alarms().peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    @Test
    public void alarmBroadcastPostsTheReminderNotification() throws Exception {
        noonHere();
        // Only Iron qualifies: Folic acid's 06:00 is past, Paused is off, and Finished ended a day
        // ago. So one alarm is expected.
        storeReminders(reminder("Iron", 1, 0, 18, 30), reminder("Folic acid", 1, 0, 6, 0),
                reminder("Paused", 0, 0, 19, 0), reminder("Finished", 1, System.currentTimeMillis() - 86_400_000L, 20, 0));
        main();
        ShadowAlarmManager alarms = alarms();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(today(18, 30), alarm.triggerAtTime / 1000);
        assertTrue("targeting Android 12+ needs a mutability flag", shadowOf(alarm.operation).isImmutable());
        // Delivers the alarm's PendingIntent as if the time had come.
        alarms.fireAlarm(alarm);
        run(300);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Iron", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Take Iron", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the Splash.
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
