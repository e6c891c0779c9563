/*
 * Robolectric tests that drive the app as a user would: from the launcher through start-up, FCM
 * push handling, launch routing and the onboarding screens. They check stored preferences, the
 * local database, posted notifications and the state of a local backend server. One BackendServer
 * serves the whole class, and each test starts from a fresh app process; the After hook finishes
 * the tracked screens and resets the server's day offset, Remote Config values and the event bus
 * before making the next process. The helpers model user actions: open builds and tracks a screen,
 * idle runs the looper and closes screens the app finished, started and next follow the app's own
 * navigation, and until polls for results that arrive from network threads.
 */
package dalnolor.ovulationtracker.periods;

import static dalnolor.ovulationtracker.periods.AppStartTest.run;
import static dalnolor.ovulationtracker.periods.AppStartTest.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonElement;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static dalnolor.ovulationtracker.periods.AppStartTest.field;
import static dalnolor.ovulationtracker.periods.AppStartTest.newProcess;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.fcm.service.MyFirebaseMessagingService;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.WebUrlActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.CalendarRecordBodyTemperatureActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.CalendarRecordWeightActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.UniversalRecordActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.access.SecurityCodeUnlockActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.activity.splash.DoNotRememberActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.GenerationPlanActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.GenerationPlanSuccessActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.MenstrualCycleLengthActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.MyBirthDayActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.NotificationReminderActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PeriodLengthActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PeriodStartDateActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PrivacyProtectionActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.SelfIntroductionActivity;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import timber.log.Timber;

/**
 * Start-up, push messages, launch routing and the onboarding, each
 * reached from the launcher. The goal questionnaire (IWantActivity/QuestionsAnswersActivity) has no caller in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    /**
     * Shared by every test in the class; created once in startBackend and stopped in stopBackend,
     * so per-test changes such as shiftDays must be undone in closeAll.
     */
    private static BackendServer server;
    /**
     * Controllers of screens a test opened and has not yet seen finish; idle drops finished ones,
     * closeAll finishes the rest, and foreground treats the last element as the screen on top.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // The server is created first, then newProcess gives the first test the same fresh process
        // state that closeAll gives every later test.
        server = AppStartTest.backend();
        newProcess();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @After
    public void closeAll() throws Exception {
        for (ActivityController<? extends Activity> c : open) {
            // Finishing before close matches the path idle takes for screens the app finished
            // itself; close then runs the remaining lifecycle through destroy.
            c.get().finish();
            c.close();
        }
        // Some tests move the server date by a day; resetting to an offset of zero keeps the next
        // test's server date unshifted.
        server.shiftDays(0);
        // An empty map removes anything a test published, so the next start sees no console
        // values.
        FirebaseRemoteConfig.publishForTest(Collections.emptyMap());
        ((Map<?, ?>) field(LiveEventBusCore.class, "bus").get(LiveEventBusCore.get())).clear();
        newProcess();
    }


    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Pai pai() {
        return Pai.getApplication();
    }

    /**
     * The offset is multiplied as a long before adding, then formatted with the default time zone,
     * so day(-1) is the local date 86400000 ms before now.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        // The class is looked up from the intent's component, so only explicit intents can be
        // opened; setup takes the screen through create, start and resume before it is tracked.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        return c.get();
    }

    /** Runs the looper; activities the app finished are then stopped and destroyed, as Android does. */
    private void idle(long ms) throws Exception {
        run(ms);
        // Iterates over a copy because removing from the tracked list while iterating it would
        // throw ConcurrentModificationException.
        for (ActivityController<? extends Activity> c : new ArrayList<>(open)) {
            if (c.get().isFinishing()) {
                c.close();
                open.remove(c);
            }
        }
    }

    /** The first activity of the given class the app has started since the last look (others it started are passed). */
    private Intent started(Class<? extends Activity> cls) {
        // Each call consumes started intents from the shadow queue, so non-matching ones before
        // the match are dropped for good and intents with no component, such as implicit
        // ACTION_VIEW, are skipped.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // Reached only when the queue runs empty without a match.
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private <T extends Activity> T next(Class<T> cls) throws Exception {
        // Opens the screen from the exact intent the app started, so extras it put there reach the
        // screen, then gives it 300 ms to settle.
        T a = open(started(cls));
        idle(300);
        return a;
    }

    private void click(Activity a, int id) throws Exception {
        // performClick returns true only when a click listener is attached, so the assertion also
        // checks the view is wired.
        assertTrue(a.findViewById(id).performClick());
        idle(300);
    }

    /** Drags a picker by whole rows, as a finger does. */
    private void drag(Activity a, int id, int rows) throws Exception {
        RecyclerView rv = a.findViewById(id);
        // Distance is rows times the height of the first visible child, so equal row heights are
        // assumed; negative rows scroll up, e.g. rows -10 with 100 px rows scrolls 1000 px up.
        rv.scrollBy(0, rows * rv.getChildAt(0).getHeight());
        idle(100);
    }

    private void launcher() throws Exception {
        // The same intent the home screen uses; 600 ms lets the launch screen route onward.
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        idle(600);
    }

    /** Home button: every open screen is stopped. */
    private void background() throws Exception {
        for (ActivityController<? extends Activity> c : open) {
            // Pause then stop, without destroy, so the screens and their state survive for
            // foreground.
            c.pause().stop();
        }
        idle(300);
    }

    /** Back to the app: the screen on top starts again. */
    private void foreground() throws Exception {
        // The last tracked controller is taken as the screen on top; restart and resume give the
        // app's return-to-foreground path.
        open.get(open.size() - 1).restart().resume();
        idle(500);
    }

    /**
     * The screens in the order the app shows them; onboardTo expects each one to have been started
     * by the previous step.
     */
    private static final List<Class<? extends Activity>> ONBOARDING = Arrays.asList(SelfIntroductionActivity.class,
            PrivacyProtectionActivity.class, MyBirthDayActivity.class, PeriodLengthActivity.class, MenstrualCycleLengthActivity.class,
            PeriodStartDateActivity.class, NotificationReminderActivity.class, GenerationPlanActivity.class, MainActivity.class);

    /** From the launcher of a fresh install through the onboarding, keeping its defaults, up to the given screen. */
    private <T extends Activity> T onboardTo(Class<T> target) throws Exception {
        launcher();
        // Each screen is reached through the intent the previous step made the app start, so a
        // wrong route fails in started.
        for (Class<? extends Activity> cls : ONBOARDING) {
            Activity a = next(cls);
            if (cls == target) {
                return target.cast(a);
            }
            if (cls == SelfIntroductionActivity.class) {
                // The intro has no usable Next and moves on after a delay, so only time is given.
                idle(2000);
            } else if (cls == GenerationPlanActivity.class) {
                // The plan screen moves on to Main by itself after its animation time.
                idle(4500);
            } else {
                // Every other screen keeps its default values and is left by Next.
                click(a, R.id.tv_next);
            }
        }
        // Reached only if the target is not in ONBOARDING.
        throw new AssertionError();
    }

    /** A later start (onboarding done): the launcher opens Main. */
    private MainActivity mainFromLauncher() throws Exception {
        // Marks onboarding as done, so the launch screen routes to Main instead of the intro.
        pai().setFirstUse(Constants.SP_FIRST_USE);
        launcher();
        MainActivity main = next(MainActivity.class);
        // Main's start-up work (date check, dialogs, paywall) needs about 1500 ms of looper time.
        idle(1500);
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Takes the first showing dialog whose tv_title view holds exactly the title; dialogs
            // without that view are skipped; null when none matches.
            if (d.isShowing() && d.findViewById(R.id.tv_title) != null && title.equals(text(d.getWindow().getDecorView(), R.id.tv_title))) {
                return d;
            }
        }
        return null;
    }

    /** Runs the app until the probe gives a value (network replies come on other threads); at most 10 s. */
    private <T> T until(Callable<T> probe) throws Exception {
        // 100 rounds of 100 ms give the 10 s bound; both null and Boolean.FALSE count as not yet,
        // so probes may return either an object or a boolean.
        for (int i = 0; i < 100; i++) {
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            idle(100);
        }
        throw new AssertionError("not reached");
    }

    /** What the backend keeps for this install under the key, or null. */
    private static JsonElement backend(String key) {
        // Users in the server state are matched by deviceId against this install's device id;
        // JsonObject.get yields null when the user lacks the key.
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (pai().getDeviceIds().equals(u.getAsJsonObject().get("deviceId").getAsString())) {
                return u.getAsJsonObject().get(key);
            }
        }
        return null;
    }

    /** A message as FCM hands it to the service: notification keys and data keys in one Bundle. */
    private static RemoteMessage push(String title, String body, String moduleKey) {
        Bundle b = new Bundle();
        // Keys starting with gcm.n. are the notification part that the Firebase library reads into
        // RemoteMessage.getNotification(); moduleKey and msgType are data keys.
        b.putString("from", "fcm-sender");
        // The message id is built from moduleKey, so pushes for different modules carry different
        // ids.
        b.putString("google.message_id", "m-" + moduleKey);
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", body);
        b.putString("moduleKey", moduleKey);
        b.putString("msgType", "1");
        return new RemoteMessage(b);
    }

    private static Notification deliver(RemoteMessage message) {
        // The service is created fresh and its callback called directly, as FCM would on a
        // received message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last notification in the manager's list is taken as the one this delivery posted.
        return shown.get(shown.size() - 1);
    }

    // ---- A. start-up and background services ----

    @Test
    public void processStartOpensStoreDatabaseAndIds() throws Exception {
        // 200 ms lets the start-up work begin in the fresh process finish before anything is read.
        idle(200);
        // The database and the application's cached copy must hold the same 18 record modules.
        assertEquals(18, DbGetData.getCalendarPageRecordModuleList().size());
        assertEquals(18, pai().getCalendarPageRecordModuleList().size());
        assertFalse(pai().getCalendarPageRecordModuleContentList().isEmpty());
        assertFalse(pai().getUserCode().isEmpty());
        // On a fresh install the user code is the device id itself.
        assertEquals(pai().getDeviceIds(), pai().getUserCode());
        // Process start records today as the launch date.
        assertEquals(day(0), SPTool.getInstance().get(Constants.SP_APP_LANCH_TIME, ""));
        assertEquals("", pai().getMyFirebaseMessagingToken());
        // A fresh install with no first-use flag starts the onboarding intro.
        launcher();
        next(SelfIntroductionActivity.class);
    }

    @Test
    public void newDayOnReturnResetsDailyUnlocks() throws Exception {
        // After install the flag is stored with its own constant as value.
        assertEquals(Constants.SP_FIRST_INSTALLATION, SPTool.getInstance().get(Constants.SP_FIRST_INSTALLATION, ""));
        mainFromLauncher();
        background();
        // overnight: the app was last launched yesterday, and a rewarded ad had unlocked a section
        SPTool.getInstance().set(Constants.SP_APP_LANCH_TIME, day(-1));
        pai().setUnlockCycleTrends(true);
        foreground();
        // On return the app sees a launch date other than today: it clears the unlock, marks the
        // user as old and rewrites the date to today.
        assertFalse(pai().getUnlockCycleTrends());
        assertTrue(pai().isOldUser());
        assertEquals(day(0), SPTool.getInstance().get(Constants.SP_APP_LANCH_TIME, ""));
    }

    @Test
    public void remoteConfigValuesReachSettings() throws Exception {
        // values published in the Remote Config console; Privacy applies the units
        Map<String, String> console = new HashMap<>();
        // The test expects a unit value of 2 in the config to become the imperial defaults
        // asserted below.
        console.put("pai_app_configs", "{\"appConfig\":{\"hasUpdate\":0},\"weightUnit\":2,\"temperatureUnit\":2}");
        console.put("pai_robot_tutorial_article_id", "301");
        FirebaseRemoteConfig.publishForTest(console);
        // Onboarding as far as the birthday screen passes through the Privacy screen.
        onboardTo(MyBirthDayActivity.class);
        assertEquals(301, pai().getRobotTutorialArticleId());
        assertEquals(Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS, pai().getWeightUnit());
        assertEquals(Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT, pai().getTemperatureUnit());
    }

    @Test
    public void pushShowsNotificationOpeningTheApp() throws Exception {
        Notification n = deliver(push("Period due", "Your period may start tomorrow", "in_period"));
        assertEquals("Period due", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your period may start tomorrow", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // With no screen open the tap goes to Splash, carrying moduleKey and title as extras for
        // later routing.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("in_period", tap.getStringExtra("moduleKey"));
        assertEquals("Period due", tap.getStringExtra("title"));
        // a second push while the first is still shown: each notification keeps its own extras
        deliver(push("Weigh in", "Log your weight", "weight"));
        List<String> keys = new ArrayList<>();
        for (Notification shown : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            keys.add(shown.extras.getString(Notification.EXTRA_TITLE) + "=" + shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("moduleKey"));
        }
        // Sorted so the check does not depend on the order the manager lists notifications.
        Collections.sort(keys);
        assertEquals("[Period due=in_period, Weigh in=weight]", keys.toString());
    }

    @Test
    public void pushTapOpensTheRecordScreenOfItsModule() throws Exception {
        mainFromLauncher();
        background();
        Intent tap = shadowOf(deliver(push("Weigh in", "Log your weight", "weight")).contentIntent).getSavedIntent();
        // With Main alive in the background, the tap targets Main directly rather than Splash.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        open(tap);
        idle(500);
        // Main reads the extras and opens today's weight record screen with its title.
        Intent record = started(CalendarRecordWeightActivity.class);
        assertEquals(day(0), record.getStringExtra("dataAt"));
        assertEquals("Weight", record.getStringExtra("title"));
    }

    // A push opens today's record screen; the time picked there is the record's time
    @Test
    public void pushOpenedTestAndTemperatureRecordsKeepThePickedTime() throws Exception {
        mainFromLauncher();
        background();
        open(shadowOf(deliver(push("Ovulation test", "Log your test", "ovulation_test")).contentIntent).getSavedIntent());
        idle(500);
        Activity test = next(UniversalRecordActivity.class);
        click(test, R.id.ll_start_time);
        // Uses the time-picker helper of another test class to choose 07:45.
        ArticlesRemindersJobsTest.pickTime(7, 45);
        ListView options = test.findViewById(R.id.grid_view);
        // Selects the second option of the list, so the record has a value to save.
        options.performItemClick(options.getChildAt(1), 1, 1);
        // The right toolbar button saves the record.
        click(test, R.id.tv_right);
        background();
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        open(shadowOf(deliver(push("Temperature", "Log your temperature", "body_temperature")).contentIntent).getSavedIntent());
        idle(500);
        Activity temperature = next(CalendarRecordBodyTemperatureActivity.class);
        click(temperature, R.id.ll_start_time);
        ArticlesRemindersJobsTest.pickTime(6, 30);
        ((EditText) temperature.findViewById(R.id.et_celsius)).setText("36.6");
        click(temperature, R.id.tv_right);
        // Records are looked up by the module keys the database uses for the two screens;
        // createdAt holds the picked time with zero seconds.
        assertEquals(day(0) + " 07:45:00", DbGetData.getRecordDataHasByModuleKey2(pai().getUserCode(), day(0), "11").getCreatedAt());
        assertEquals(day(0) + " 06:30:00", DbGetData.getRecordDataHasByModuleKey2(pai().getUserCode(), day(0), "6").getCreatedAt());
    }

    @Test
    public void pushTappedWhileClosedOpensTheRecordScreenThroughSplash() throws Exception {
        // Onboarding is done but no screen is open, so the tap takes the Splash route seen in
        // pushShowsNotificationOpeningTheApp.
        pai().setFirstUse(Constants.SP_FIRST_USE);
        open(shadowOf(deliver(push("Weigh in", "Log your weight", "weight")).contentIntent).getSavedIntent());
        idle(600);
        // Splash forwards to Main, which then opens the record screen named by the push.
        next(MainActivity.class);
        idle(1500);
        assertEquals(day(0), started(CalendarRecordWeightActivity.class).getStringExtra("dataAt"));
        // the push is handled once: coming back to the app does not open the record screen again
        background();
        foreground();
        idle(1500);
        // Drains every intent started since, and none may be the weight record screen.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent() != null && CalendarRecordWeightActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    @Test
    public void pushTokenIsReportedToBackend() throws Exception {
        // the token FCM hands out (Pai's own FCM callback stores it; Firebase is not configured here)
        pai().setMyFirebaseMessagingToken("fcm-token-1");
        mainFromLauncher();
        // The token reaches the server asynchronously and is stored as registrationToken for this
        // install.
        assertEquals("fcm-token-1", until(() -> backend("registrationToken")).getAsString());
    }

    @Test
    public void returnToForegroundChecksServerDateAgain() throws Exception {
        MainActivity main = mainFromLauncher();
        // No hint dialog while the server and device agree on the date.
        assertNull(dialogTitled(main.getString(R.string.hint_str)));
        background();
        // The server moves one day ahead while the app is hidden, so only a new check on return
        // can show the hint.
        server.shiftDays(1);
        foreground();
        until(() -> dialogTitled(main.getString(R.string.hint_str)));
    }

    @Test
    public void wrongDeviceDateClosesTheApp() throws Exception {
        // The server runs one day behind the device before Main starts.
        server.shiftDays(-1);
        MainActivity main = mainFromLauncher();
        Dialog d = until(() -> dialogTitled(main.getString(R.string.hint_str)));
        Calendar c = Calendar.getInstance();
        // The expected date is the UTC epoch day minus one, turned into milliseconds and read back
        // as day of month and year in the default zone.
        c.setTimeInMillis((LocalDate.now(ZoneOffset.UTC).toEpochDay() - 1) * 86400000L);
        String msg = text(d.getWindow().getDecorView(), R.id.tv_msg);
        // The message must contain the date in the form " day, year.", with the message itself
        // shown if the check fails.
        assertTrue(msg, msg.contains(" " + c.get(Calendar.DAY_OF_MONTH) + ", " + c.get(Calendar.YEAR) + "."));
        // The dialog cannot be dismissed; its right button is the only way on.
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.tv_right_btn).performClick();
        idle(300);
        // The button finishes Main and the activity manager no longer tracks it.
        assertTrue(main.isFinishing() || main.isDestroyed());
        assertFalse(ActivityManager.getInstance().isHandActivity(MainActivity.class));
    }

    @Test
    public void updatePromptOpensTheStorePage() throws Exception {
        String url = "https://play.google.com/store/apps/details?id=dalnolor.ovulationtracker.periods";
        FirebaseRemoteConfig.publishForTest(Collections.singletonMap("pai_app_configs",
                "{\"appConfig\":{\"hasUpdate\":1,\"isForceUpdate\":0,\"updateUrl\":\"" + url + "\"}}"));
        MainActivity main = mainFromLauncher();
        Dialog d = dialogTitled(main.getString(R.string.found_new_version));
        assertNotNull(d);
        d.findViewById(R.id.tv_right_btn).performClick();
        // The right button starts an ACTION_VIEW intent for the configured link.
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(url, store.getDataString());
    }

    @Test
    public void closingThePaywallIsLoggedToBackend() throws Exception {
        mainFromLauncher();
        // On a later start Main opens the paywall by itself.
        PaiGooglePayActivity2 pay = next(PaiGooglePayActivity2.class);
        click(pay, R.id.rl_toolbar_back);
        // The cancel event reaches the server on another thread, so the serialized event list is
        // polled for its key.
        until(() -> server.state().getAsJsonArray("events").toString().contains("\"eventKey\":\"pay_page_cancel\""));
    }

    // ---- B. launch routing and onboarding ----

    @Test
    public void launchRoutesByFirstUseAndLock() throws Exception {
        launcher();
        next(SelfIntroductionActivity.class);
        pai().setFirstUse(Constants.SP_FIRST_USE);
        launcher();
        // Launch after onboarding marks Main with formCode 2, unlike the 1 used right after
        // onboarding.
        assertEquals(2, started(MainActivity.class).getIntExtra("formCode", -1));
        pai().setEnableSecureAccess(true);
        launcher();
        // With secure access on, the launch goes to the unlock screen first.
        started(SecurityCodeUnlockActivity.class);
    }

    @Test
    public void introMovesOnByItself() throws Exception {
        SelfIntroductionActivity intro = onboardTo(SelfIntroductionActivity.class);
        // The Next area is disabled; the intro leaves only after its 2000 ms delay.
        assertFalse(intro.findViewById(R.id.ll_next).isEnabled());
        idle(2000);
        next(PrivacyProtectionActivity.class);
    }

    @Test
    public void privacyConsentAndAnonymousAccount() throws Exception {
        PrivacyProtectionActivity privacy = onboardTo(PrivacyProtectionActivity.class);
        // Waits until the anonymous sign-in stores a non-empty token, then checks the server holds
        // the same token and Firebase uid.
        String token = until(() -> SPTool.getInstance().get(Constants.SP_USER_TOKEN, "").isEmpty() ? null : SPTool.getInstance().get(Constants.SP_USER_TOKEN, ""));
        assertEquals(token, backend("token").getAsString());
        assertFalse(pai().getAnonymousUserUid().isEmpty());
        assertEquals(pai().getAnonymousUserUid(), backend("firebaseUid").getAsString());
        // The question bank is loaded during this step, with its first question in place.
        assertEquals("What is your main goal?", pai().getQuestionBank(Constants.SP_QUESTION_BANK_B).getDialogueQuestionAnswer().get(0).getTitle());
        assertFalse(pai().isSelectAcceptAgreement());
        TextView agreement = privacy.findViewById(R.id.tv_accept_agreement);
        assertEquals("By tapping Next, you agree to our Terms of Use and Privacy Policy.", agreement.getText().toString());
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The agreement text holds exactly two links, one per document.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(agreement);
        }
        // Each link click starts WebUrlActivity; the two started calls consume the two intents in
        // turn, and sets make the check ignore their order.
        assertEquals(new HashSet<>(Arrays.asList(pai().getUserServiceAgreement(), pai().getPrivacyPolicy())),
                new HashSet<>(Arrays.asList(started(WebUrlActivity.class).getStringExtra("url"), started(WebUrlActivity.class).getStringExtra("url"))));
        // Next records both consents and the default goal before moving on.
        click(privacy, R.id.tv_next);
        assertTrue(pai().isSelectAcceptAgreement());
        assertTrue(pai().isSelectAuthorizeHealthData());
        assertEquals(Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE, pai().getMyGoalType());
        next(MyBirthDayActivity.class);
    }

    @Test
    public void onboardingWithEnteredValuesReachesHomeAndPaywall() throws Exception {
        MyBirthDayActivity birth = onboardTo(MyBirthDayActivity.class);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The test expects ten rows up from the default to land twenty years before the current
        // year.
        drag(birth, R.id.rv_date_year, -10);
        click(birth, R.id.tv_next);
        assertEquals(year - 20, pai().getMyBirthDayYear());
        PeriodLengthActivity period = next(PeriodLengthActivity.class);
        // Two rows down from the default is expected to give a period length of 7.
        drag(period, R.id.rv_date_year, 2);
        click(period, R.id.tv_next);
        assertEquals(7, pai().getDefaultPeriodLength());
        MenstrualCycleLengthActivity cycle = next(MenstrualCycleLengthActivity.class);
        // Two rows up is expected to give 28 days, with the cycle marked regular as 1.
        drag(cycle, R.id.rv_date_year_a, -2);
        click(cycle, R.id.tv_next);
        assertEquals(28, pai().getDefaultCycleLength());
        assertEquals(1, pai().getAverageCycleLengthRegular());
        PeriodStartDateActivity start = next(PeriodStartDateActivity.class);
        Calendar first = Calendar.getInstance();
        // Steps back at most three days and never before the 1st, so month and day stay in the
        // current month, e.g. the 2nd gives back = 1 and the 10th gives back = 3.
        int back = Math.min(3, first.get(Calendar.DAY_OF_MONTH) - 1);
        first.add(Calendar.DAY_OF_MONTH, -back);
        drag(start, R.id.rv_date_day, -back);
        click(start, R.id.tv_next);
        assertEquals(first.get(Calendar.DAY_OF_MONTH), pai().getLastPeriodStartDateDay());
        assertEquals(first.get(Calendar.MONTH) + 1, pai().getLastPeriodStartDateMonth());
        // The chosen birth year reaches the server as a string inside startData.
        assertEquals(String.valueOf(year - 20), until(() -> backend("startData")).getAsJsonObject().get("bornYear").getAsString());
        click(next(NotificationReminderActivity.class), R.id.tv_next);
        next(GenerationPlanActivity.class);
        idle(4500);
        // Once the plan screen finishes, first use is set and Main is started with formCode 1.
        assertEquals(Constants.SP_FIRST_USE, pai().getFirstUse());
        Intent toMain = started(MainActivity.class);
        assertEquals(1, toMain.getIntExtra("formCode", -1));
        MainActivity main = open(toMain);
        idle(1500);
        // Main shows the success screen; its Next opens the paywall with payTypeCode 1.
        click(next(GenerationPlanSuccessActivity.class), R.id.tv_next);
        idle(500);
        assertEquals(1, started(PaiGooglePayActivity2.class).getIntExtra("payTypeCode", -1));
        // Home counts from the chosen start date, e.g. back = 3 shows Day 4.
        assertTrue(visibleText(main.getWindow().getDecorView()).contains("Day " + (back + 1)));
    }

    @Test
    public void lengthsCanBeSkippedOrGivenAsRange() throws Exception {
        PeriodLengthActivity period = onboardTo(PeriodLengthActivity.class);
        // The skip option stores a period length of 5 and moves on.
        click(period, R.id.ll_do_not_remember);
        assertEquals(5, pai().getDefaultPeriodLength());
        MenstrualCycleLengthActivity cycle = next(MenstrualCycleLengthActivity.class);
        click(cycle, R.id.ll_irregular_str);
        // Choosing irregular shows the range pickers.
        assertEquals(View.VISIBLE, cycle.findViewById(R.id.rl_b).getVisibility());
        drag(cycle, R.id.rv_date_year, -2);
        drag(cycle, R.id.rv_date_month, 4);
        click(cycle, R.id.tv_next);
        assertEquals(0, pai().getAverageCycleLengthRegular());
        // A range of 27 to 35 is stored as its integer average, (27 + 35) / 2 = 31, with regular
        // set to 0.
        assertEquals((27 + 35) / 2, pai().getDefaultCycleLength());
        next(PeriodStartDateActivity.class);
    }

    @Test
    public void doNotRememberTheStartDate() throws Exception {
        PeriodStartDateActivity start = onboardTo(PeriodStartDateActivity.class);
        click(start, R.id.ll_do_not_remember);
        DoNotRememberActivity dnr = next(DoNotRememberActivity.class);
        // Waits until the onboarding answers have reached the server.
        until(() -> backend("startData"));
        click(dnr, R.id.ll_do_not_remember);
        // The first click clears the option and disables Next; the second sets it again.
        assertFalse(dnr.findViewById(R.id.tv_next).isEnabled());
        click(dnr, R.id.ll_do_not_remember);
        click(dnr, R.id.tv_next);
        // Skipping the start date leaves the stored year at 0.
        assertEquals(0, pai().getLastPeriodStartDateYear());
        next(NotificationReminderActivity.class);
    }

    @Test
    public void notificationsOffAskForPermission() throws Exception {
        NotificationReminderActivity reminder = onboardTo(NotificationReminderActivity.class);
        // Notifications turned off before Next makes the screen ask for them.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        click(reminder, R.id.tv_next);
        Dialog d = dialogTitled(reminder.getString(R.string.notification_title_str));
        assertNotNull(d);
        d.findViewById(R.id.tv_right_btn).performClick();
        // The dialog's right button opens the app's notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        // A second Next moves on with notifications still off.
        click(reminder, R.id.tv_next);
        next(GenerationPlanActivity.class);
    }
}
