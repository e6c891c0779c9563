/*
 * Drives the app under Robolectric through the Mine tab and its settings screens, checking saved
 * preferences, the intents each tap starts and the records that reach the local backend server.
 * Most tests begin with mine(), which walks Splash to Main and taps the Mine tab, then move on
 * with open(), which clicks a view and launches whatever intent that click queued. Further helpers
 * turn picker wheels, type digit codes, answer sign-in results and poll until the backend state
 * changes. The server is static and started once per class, SPTool and FirebaseAuth lose their
 * stored instance around each test, and started intents are taken from one queue in order.
 */
package dalnolor.ovulationtracker.periods;

import static dalnolor.ovulationtracker.periods.AppStartTest.launch;
import static dalnolor.ovulationtracker.periods.AppStartTest.run;
import static dalnolor.ovulationtracker.periods.AppStartTest.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.ErrorCodes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.hjq.language.MultiLanguages;
import com.xuexiang.xui.widget.edittext.verify.VerifyCodeEditText;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.WebUrlActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.HowCanWeHelpActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.ManageMyDataActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.SendUsFeedbackActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.access.SecurityCodeUnlockActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.access.SetDigitalPasswordActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.utitls.SPTool;

/**
 * Mine and settings, each reached from a later start: Splash → Main → Mine tab → …
 * {@code mvn -B test -Dtest=SettingsJobsTest}
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Started once for the whole class and shared by every test; the cancellation test stops it
     * and assigns a fresh one, so stopBackend stops whichever instance is current.
     */
    private static BackendServer server;
    /**
     * Set by mine() and kept so tests can pause and resume Main, which makes the Mine tab reload
     * what it shows.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppStartTest.backend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** SPTool and the sign-in stand-in keep their store in a static field; each test starts from its own app's. */
    @Before
    @After
    public void freshStores() throws Exception {
        // Setting the static "instance" field to null makes the next getInstance() build a new
        // store, so values written by one test cannot leak into the next; doing it after each test
        // as well leaves nothing behind for other classes.
        for (Class<?> c : new Class<?>[]{SPTool.class, FirebaseAuth.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Takes the oldest intent the application has started and not yet been read, or null when the
     * queue is empty; each call consumes one entry.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Empties the started-activity queue so that the next call to next() sees only intents started
     * after this point.
     */
    private static void drain() {
        while (next() != null) { }
    }

    /** Later start: Splash opens Main (whose launch paywall is left aside), then the Mine tab is tapped. */
    private Activity mine() throws Exception {
        // Marking first use as already done sends Splash down the later-start path instead of the
        // first-run flow.
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(1000);
        // Main is built from the intent Splash queued, so it gets whatever extras Splash put
        // there.
        main = Robolectric.buildActivity(MainActivity.class, next()).setup();
        run(3000);
        // Clears anything Main started at launch, such as its paywall, so it is not mistaken for
        // the result of a later tap.
        drain();
        ((RecyclerView) main.get().findViewById(R.id.rv_home_navigation)).getChildAt(4).performClick();
        // Child 4 of the navigation list is the fifth tab, which these tests treat as Mine.
        run(500);
        return main.get();
    }

    /** Taps the view and follows the activity it starts. */
    private static Activity open(Activity from, int id) throws Exception {
        // Works only when the click starts an activity; if nothing was queued, next() returns null
        // and launch gets null.
        from.findViewById(id).performClick();
        run(500);
        return launch(next());
    }

    private static Dialog dialog() {
        // Picker and confirm dialogs are found as the most recently shown dialog, so calls must
        // follow the click that opened them.
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the wheel of the picker dialog on top to the index and confirms. */
    private static void pick(int index) throws Exception {
        // The wheel value is an index into the picker's choices, which is why callers pass the
        // wanted number minus the range minimum, so choosing the minimum itself is index 0.
        View root = dialog().getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class)).setValue(index);
        View confirm = null;
        // Every Button in the dialog is visited and the last one in tree order is kept as the
        // confirm button; if the dialog has none, confirm stays null and the click fails.
        for (View v : all(root)) {
            if (v instanceof Button) confirm = v;
        }
        confirm.performClick();
        run(300);
    }

    /**
     * Collects the view and all its descendants depth first, the parent before its children, so
     * find() returns the match nearest the top of the tree.
     */
    private static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static View find(View root, Class<?> type) {
        for (View v : all(root)) {
            if (type.isInstance(v)) return v;
        }
        return null;
    }

    /**
     * Throws if the id is missing or is not a TextView; EditText also works because it extends
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a code into the app's digit boxes. */
    private static void type(Activity a, String code) throws Exception {
        ((VerifyCodeEditText) a.findViewById(R.id.vcet)).getEditText().setText(code);
        // One setText fills all digit boxes at once, which the screen handles as a full code
        // entry.
        run(300);
    }

    /** The sign-in screen the activity opened answers as a user signing in with email would. */
    private static void signIn(Activity from, String email, String name) throws Exception {
        // Takes the startActivityForResult request the screen made for sign-in and feeds back an
        // OK result carrying the email and name extras, as a finished sign-in would.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("email", email).putExtra("name", name));
        // The result is processed asynchronously and reaches the backend later, so the helper
        // waits until the server's user record has an email.
        until(() -> has("email"));
    }

    /** Runs the app until the condition holds (network replies come in on their own time), at most ~5 s. */
    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        // Stops as soon as the condition is true, else after 400 rounds of run(100); the caller's
        // next assertion then reports the failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) run(100);
    }

    private static boolean has(String key) {
        JsonObject user = user();
        // False both when no user record matches this install yet and when the record lacks the
        // key.
        return user != null && user.has(key);
    }

    /** This install's user on the backend: by its token, else by its device id. */
    private static JsonObject user() {
        // The token is read from the fresh SPTool store each call, so a token saved by sign-in is
        // picked up as soon as it is written.
        String token = SPTool.getInstance().get(Constants.SP_USER_TOKEN, "");
        JsonObject found = null;
        for (com.google.gson.JsonElement e : server.state().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            // A token match returns at once; a device-id match is only remembered and the scan
            // goes on, so a later token match still wins and, with several device-id matches, the
            // last one is returned.
            if (u.get("token").getAsString().equals(token)) return u;
            if (u.get("deviceId").getAsString().equals(Pai.getApplication().getDeviceIds())) found = u;
        }
        return found;
    }

    private static String icon(TitleBar bar) {
        // Index 2 of the relative compound drawables is the end drawable, and its resource name is
        // read through the shadow's created-from id; with no drawable the result is "".
        android.graphics.drawable.Drawable d = bar.getRightView().getCompoundDrawablesRelative()[2];
        return d == null ? "" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
    }

    @Test
    public void settingsHubOpensItsSettings() throws Exception {
        Activity mine = mine();
        // Notifications are switched off before settings opens, and the notification row is then
        // expected to send the user to the system's per-app notification settings for this
        // package.
        shadowOf((NotificationManager) mine.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity settings = open(mine, R.id.ll_setting);
        assertTrue(visibleText(settings.getWindow().getDecorView()).contains("Rate us on Google Play"));

        settings.findViewById(R.id.ll_bug_report_feedback).performClick();
        Intent bug = next();
        assertEquals(SendUsFeedbackActivity.class.getName(), bug.getComponent().getClassName());
        // The two feedback rows open the same screen and differ only in the adviceType extra, 9
        // here and 10 for the feature request.
        assertEquals(9, bug.getIntExtra("adviceType", 0));
        settings.findViewById(R.id.ll_request_new_feature).performClick();
        assertEquals(10, next().getIntExtra("adviceType", 0));

        settings.findViewById(R.id.ll_share_with_friends).performClick();
        // Share starts a chooser, so the actual send intent is unwrapped from its EXTRA_INTENT
        // extra before its action and text are checked.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=" + settings.getPackageName()));

        settings.findViewById(R.id.ll_notification).performClick();
        Intent system = next();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(settings.getPackageName(), system.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void cycleSettingsAreSavedAndShown() throws Exception {
        Activity mine = mine();
        Activity cycle = open(mine, R.id.ll_cycle_and_ovulation);
        // The cycle length shown first is the 30 days this test starts with.
        assertEquals("30days", text(cycle, R.id.tv_cycle_length_days));
        cycle.findViewById(R.id.ll_cycle_length).performClick();
        // Each pick subtracts the setting's minimum from the wanted value to reach the wheel
        // index, for a cycle of 28, a period of 6 and a luteal phase of 12.
        pick(28 - Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MIN);
        cycle.findViewById(R.id.ll_period_length).performClick();
        pick(6 - Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MIN);
        cycle.findViewById(R.id.ll_luteal_phase).performClick();
        pick(12 - Constants.MenstrualParameters.DEFAULT_LUTEAL_PHASE_MIN);
        cycle.findViewById(R.id.ll_display_cycle_sequence).performClick();
        // The label is checked right after the choices, before the screen is reopened.
        assertEquals("28 days", text(cycle, R.id.tv_cycle_length_days));

        // The choices are read back from the application's stored values, including the
        // cycle-sequence switch that was just tapped off.
        assertEquals(28, Pai.getApplication().getDefaultCycleLength());
        assertEquals(6, Pai.getApplication().getDefaultPeriodLength());
        assertEquals(13, Pai.getApplication().getDefaultLutealPhase());
        assertFalse(Pai.getApplication().getDisplayCycleSequence());

        // Reopening from Mine builds a new screen that has to read the saved values to show 28, 6
        // and 12 days.
        Activity again = open(mine, R.id.ll_cycle_and_ovulation);
        assertEquals("28days", text(again, R.id.tv_cycle_length_days));
        assertEquals("6days", text(again, R.id.tv_period_length_days));
        assertEquals("12days", text(again, R.id.tv_luteal_phase_days));
    }

    @Test
    public void languageSwitchAppliesReportsAndRestarts() throws Exception {
        Activity settings = open(mine(), R.id.ll_setting);
        Activity language = open(settings, R.id.ll_language);
        language.findViewById(R.id.rb_main_language_fr).performClick();
        // Waits for the chosen language to be reported to the backend; the locale is checked on
        // the app and on its resources, and the backend must hold "fr".
        until(() -> has("language"));
        assertEquals(Locale.FRENCH, MultiLanguages.getAppLanguage());
        assertEquals(Locale.FRENCH, Pai.getApplication().getResources().getConfiguration().getLocales().get(0));
        assertEquals("fr", user().get("language").getAsString());

        SecurityManager before = System.getSecurityManager();
        // Restart ends with System.exit, so a security manager that allows every permission but
        // throws on exit keeps the test JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkPermission(java.security.Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("the test keeps the process"); }
        });
        try {
            dialog().findViewById(R.id.tv_right_btn).performClick();
        } finally {
            // The previous manager is put back even if the click throws, so later tests exit
            // normally.
            System.setSecurityManager(before);
        }
        Intent restart = next();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent must clear the task, the settings screen must be finishing and an
        // alarm must be scheduled, the signs checked here of a full relaunch.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf((AlarmManager) language.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null);
        // Launching the restart runs Splash again; the activity it opens must come up in French,
        // showing the choice survived the restart.
        launch(restart);
        run(1000);
        assertEquals(Locale.FRENCH, launch(next()).getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void unitsPickersSaveImperialUnits() throws Exception {
        Activity units = open(open(mine(), R.id.ll_setting), R.id.ll_metric_imperial_units);
        assertEquals("kg", text(units, R.id.tv_weight_nit_num));
        units.findViewById(R.id.ll_weight_unit).performClick();
        // Index 0 on each wheel is expected to be the imperial unit, pounds for weight and
        // Fahrenheit for temperature.
        pick(0);
        units.findViewById(R.id.ll_temperature_unit).performClick();
        pick(0);
        assertEquals(Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS, Pai.getApplication().getWeightUnit());
        assertEquals(Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT, Pai.getApplication().getTemperatureUnit());
        assertEquals("lb", text(units, R.id.tv_weight_nit_num));
        assertEquals("°F", text(units, R.id.tv_temperature_unit_num));
    }

    @Test
    public void myGoalIsSavedSentAndShownOnMine() throws Exception {
        Activity mine = mine();
        Activity goal = open(mine, R.id.ll_my_goal);
        goal.findViewById(R.id.ll_get_pregnant).performClick();
        // Choosing a goal saves it locally and sends it; the test waits for purposeOfUse on the
        // backend, which must be 2.
        until(() -> has("purposeOfUse"));
        assertEquals(Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT, Pai.getApplication().getMyGoalType());
        assertEquals(2, user().get("purposeOfUse").getAsInt());
        // Mine reads the goal again only when Main resumes, hence the pause and resume before
        // checking its label.
        main.pause().resume();
        assertEquals(mine.getString(R.string.get_pregnant_str), text(mine, R.id.tv_my_goal_type));
    }

    @Test
    public void aboutShowsVersionChecksUpdatesAndSignsOut() throws Exception {
        Activity mine = mine();
        // Sign-in is started from the Mine header and answered by signIn, after which the
        // signed-in user panel must show.
        mine.findViewById(R.id.tv_user_login).performClick();
        run(300);
        signIn(mine, "ann@mail.example", "Ann");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.fl_user_info).getVisibility());
        Activity about = open(open(mine, R.id.ll_setting), R.id.ll_about_pai);
        // The about screen joins the app name with the version text "v1.0".
        assertEquals(about.getString(R.string.app_name) + " v1.0", text(about, R.id.app_name));

        about.findViewById(R.id.ll_privacy_policy).performClick();
        Intent policy = next();
        assertEquals(WebUrlActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(Pai.getApplication().getPrivacyPolicy(), policy.getStringExtra("url"));
        about.findViewById(R.id.ll_update_app).performClick();
        // Checking for updates here only shows a toast saying the latest version is installed.
        assertEquals(about.getString(R.string.new_version_ed), ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.tv_sign_out).performClick();
        // Sign-out waits on a network reply; the screen finishes only after it comes back, so the
        // test polls for that.
        until(about::isFinishing);
        assertNull(Pai.getApplication().getUserInfo());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The token is read with "x" as its default so that an empty value proves it was written
        // as "" rather than missing.
        assertEquals("", SPTool.getInstance().get(Constants.SP_USER_TOKEN, "x"));
        // Sign-out must record this event name in the backend state.
        assertTrue(server.state().toString().contains("account_login_out_03"));
        assertTrue(about.isFinishing());
        main.pause().resume();
        // After Main resumes, Mine must show its signed-out panel again.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.fl_not_user_login).getVisibility());
    }

    // No stars sends the user to the store app, or to its web page when there is none
    @Test
    public void rateUsWithoutStarsOpensTheStore() throws Exception {
        Activity settings = open(mine(), R.id.ll_setting);
        String web = "https://play.google.com/store/apps/details?id=" + settings.getPackageName();
        // A made-up browser that handles https VIEW intents is registered so the store's web page
        // has an activity to resolve to.
        android.content.ComponentName browser = new android.content.ComponentName("browser.example", "browser.example.Browser");
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(browser, links);
        settings.findViewById(R.id.ll_rate_us_google_play).performClick();
        dialog().findViewById(R.id.btn_dialog_custom_ok).performClick();
        // With no store app installed, confirming without stars opens the store's web page for
        // this package.
        assertEquals(web, next().getDataString());

        // Installing a package under the store's name switches the same tap to a market: link
        // aimed at that package.
        PackageInfo play = new PackageInfo();
        play.packageName = Constants.GOOGLE_PLAY;
        shadowOf(settings.getPackageManager()).installPackage(play);
        settings.findViewById(R.id.ll_rate_us_google_play).performClick();
        dialog().findViewById(R.id.btn_dialog_custom_ok).performClick();
        Intent store = next();
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
        assertEquals(Constants.GOOGLE_PLAY, store.getPackage());
    }

    // Stars lead to feedback; the "too expensive" topic then offers the discount
    @Test
    public void starsLeadToFeedbackThatReachesTheBackend() throws Exception {
        Activity mine = mine();
        mine.findViewById(R.id.ll_feedback).performClick();
        run(300);
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(3);
        dialog().findViewById(R.id.btn_dialog_custom_ok).performClick();
        Activity help = launch(next());
        assertTrue(help instanceof HowCanWeHelpActivity);
        ListView topics = help.findViewById(R.id.grid_view);
        // The sixth topic, position 5, is picked; the feedback sent for it must have adviceType 6.
        topics.performItemClick(topics.getChildAt(5), 5, 5);
        Activity send = open(help, R.id.tv_next);
        assertEquals(2, send.getIntent().getIntExtra("score", 0));
        // An empty feedback cannot be sent: Send is off on opening and again once the text is cleared.
        EditText msg = send.findViewById(R.id.et_msg);
        assertFalse(send.findViewById(R.id.tv_send).isEnabled());
        // Typing and then clearing checks that Send follows the text each time and not only on
        // opening.
        msg.setText("Too pricey");
        msg.setText("");
        assertFalse(send.findViewById(R.id.tv_send).isEnabled());
        msg.setText("Too pricey for me");
        assertTrue(send.findViewById(R.id.tv_send).isEnabled());
        send.findViewById(R.id.tv_send).performClick();
        // Waits both for the backend record and for the screen to finish after the reply.
        until(() -> has("advice") && send.isFinishing());

        JsonObject advice = user().getAsJsonArray("advice").get(0).getAsJsonObject();
        assertEquals("Too pricey for me", advice.get("adviceContent").getAsString());
        assertEquals(6, advice.get("adviceType").getAsInt());
        assertEquals(2, advice.get("score").getAsInt());
        // Sending this topic must then open the payment screen with fromCode 8 and close both
        // feedback screens.
        Intent pay = next();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals(8, pay.getIntExtra("fromCode", 0));
        assertTrue(send.isFinishing());
        assertTrue(help.isFinishing());
    }

    /** Enables the lock from the Mine tab: sign in, enter a code twice, confirm. */
    private Activity enableLock(String code) throws Exception {
        Activity access = open(mine(), R.id.ll_access_code);
        // Turning the lock on first asks for sign-in, answered here before the set-code screen
        // opens.
        access.findViewById(R.id.ll_secure_access).performClick();
        run(300);
        signIn(access, "ann@mail.example", "Ann");
        Activity set = launch(next());
        assertTrue(set instanceof SetDigitalPasswordActivity);
        // The first code is the entry and the second the confirmation; the dialog's right button
        // then confirms and the set-code screen closes.
        type(set, code);
        type(set, code);
        dialog().findViewById(R.id.tv_right_btn).performClick();
        run(300);
        assertTrue(set.isFinishing());
        return access;
    }

    @Test
    public void accessCodeIsSetAfterSignInAndClearedWhenDisabled() throws Exception {
        Activity access = enableLock("2468");
        assertEquals("ann@mail.example", user().get("email").getAsString());
        assertTrue(Pai.getApplication().getEnableSecureAccess());
        assertEquals("2468", Pai.getApplication().getSetSecureDigitalPassword());
        assertEquals(View.VISIBLE, access.findViewById(R.id.ll_change_code).getVisibility());

        // Tapping the switch again turns the lock off, clears the stored code and hides the
        // change-code row.
        access.findViewById(R.id.ll_secure_access).performClick();
        assertFalse(Pai.getApplication().getEnableSecureAccess());
        assertEquals("", Pai.getApplication().getSetSecureDigitalPassword());
        assertEquals(View.GONE, access.findViewById(R.id.ll_change_code).getVisibility());
    }

    // A mismatched confirmation starts over and saves nothing
    @Test
    public void mismatchedConfirmationSavesNoCode() throws Exception {
        Activity access = open(mine(), R.id.ll_access_code);
        access.findViewById(R.id.ll_secure_access).performClick();
        run(300);
        signIn(access, "ann@mail.example", "Ann");
        Activity set = launch(next());
        type(set, "1111");
        // Codes that differ show the mismatch toast, return the prompt to its first step and leave
        // the lock off with no code.
        type(set, "2222");
        assertEquals(set.getString(R.string.password_does_not_match_2_str), ShadowToast.getTextOfLatestToast());
        assertEquals(set.getString(R.string.enter_your_code_str), text(set, R.id.tv_enter_your_code_str));
        assertFalse(Pai.getApplication().getEnableSecureAccess());
        assertEquals("", Pai.getApplication().getSetSecureDigitalPassword());
    }

    // A sign-in that meets data of another account signs out and offers to sign in again
    @Test
    public void signInMergeConflictOffersSignInAgain() throws Exception {
        Activity access = open(mine(), R.id.ll_access_code);
        access.findViewById(R.id.ll_secure_access).performClick();
        run(300);
        Intent request = shadowOf(access).getNextStartedActivityForResult().intent;
        // A cancelled sign-in that reports a merge conflict must show the
        // sign-out-and-sign-in-again dialog.
        shadowOf(access).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra("error_code", ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT));
        run(300);
        assertEquals(access.getString(R.string.sifn_out_sign_in), ((TextView) dialog().findViewById(R.id.tv_msg)).getText().toString());
        // Its right button starts a new sign-in, which signIn answers, and the backend record then
        // gets the email.
        dialog().findViewById(R.id.tv_right_btn).performClick();
        signIn(access, "ann@mail.example", "Ann");
        assertEquals("ann@mail.example", user().get("email").getAsString());
    }

    // No biometric is enrolled under Robolectric, so the code is the way in
    @Test
    public void lockedLaunchAsksForTheCode() throws Exception {
        enableLock("2468");
        // Clears intents queued while the lock was set so the next one read comes from the new
        // Splash.
        drain();
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(1000);
        // With the lock on, Splash opens the code unlock screen instead of Main.
        Activity unlock = launch(next());
        assertTrue(unlock instanceof SecurityCodeUnlockActivity);
        type(unlock, "1357");
        assertEquals(unlock.getString(R.string.the_password_is_incorrect_2_str), ShadowToast.getTextOfLatestToast());
        // A wrong code shows a toast and starts nothing.
        assertNull(next());
        type(unlock, "2468");
        Intent unlocked = next();
        assertEquals(MainActivity.class.getName(), unlocked.getComponent().getClassName());
        // The right code opens Main with formCode 3 and closes the unlock screen.
        assertEquals(3, unlocked.getIntExtra("formCode", 0));
        assertTrue(unlock.isFinishing());
    }

    // "Forgot" signs in again, lifts the lock and opens Main; another account leaves the lock on
    @Test
    public void forgottenCodeIsReplacedBySignIn() throws Exception {
        enableLock("2468");
        drain();
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(1000);
        Activity unlock = launch(next());
        unlock.findViewById(R.id.tv_forgot_security_code).performClick();
        Intent request = shadowOf(unlock).getNextStartedActivityForResult().intent;
        // Signing in as a different account than the one that set the lock must leave the lock and
        // its code in place.
        shadowOf(unlock).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("email", "eve@mail.example"));
        run(300);
        assertTrue(Pai.getApplication().getEnableSecureAccess());
        assertEquals("2468", Pai.getApplication().getSetSecureDigitalPassword());
        // Every intent started after that sign-in is read out, and none may be Main.
        for (Intent started; (started = next()) != null; ) {
            assertFalse(MainActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        unlock.findViewById(R.id.tv_forgot_security_code).performClick();
        request = shadowOf(unlock).getNextStartedActivityForResult().intent;
        // Signing in again as the account that set the lock turns the lock off, clears the code
        // and opens Main.
        shadowOf(unlock).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("email", "ann@mail.example"));
        run(300);
        assertFalse(Pai.getApplication().getEnableSecureAccess());
        assertEquals("", Pai.getApplication().getSetSecureDigitalPassword());
        Intent unlocked = next();
        assertEquals(MainActivity.class.getName(), unlocked.getComponent().getClassName());
    }

    @Test
    public void accountCancellationIsRequestedThroughFeedback() throws Exception {
        Activity about = open(open(mine(), R.id.ll_setting), R.id.ll_about_pai);
        Activity cancel = open(about, R.id.ll_account_cancellation_str);
        Spanned notice = (Spanned) ((TextView) cancel.findViewById(R.id.tv_apply_to_the_cancellation_btn)).getText();
        // The notice text holds a clickable span; the first one is clicked directly and must open
        // the web screen with the cancellation-notice address.
        notice.getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(cancel.findViewById(R.id.tv_apply_to_the_cancellation_btn));
        assertEquals(Pai.getApplication().getImportantNoticeOfPaiCancel(), next().getStringExtra("url"));

        Activity send = open(cancel, R.id.tv_apply_for_cancellation);
        ((EditText) send.findViewById(R.id.et_msg)).setText("Please delete my account");
        send.findViewById(R.id.tv_send).performClick();
        until(() -> has("advice") && send.isFinishing());
        JsonObject advice = user().getAsJsonArray("advice").get(0).getAsJsonObject();
        // The cancellation request is sent as feedback with adviceType 11 and the typed text.
        assertEquals(11, advice.get("adviceType").getAsInt());
        assertEquals("Please delete my account", advice.get("adviceContent").getAsString());
        assertTrue(send.isFinishing());

        // A send that cannot reach the server keeps the screen and the typed text
        Activity again = open(cancel, R.id.tv_apply_for_cancellation);
        ((EditText) again.findViewById(R.id.et_msg)).setText("Please delete it");
        // The server is stopped so the send fails; a new server is started in finally and stored
        // in the static field so later tests and stopBackend use it.
        server.stop();
        try {
            again.findViewById(R.id.tv_send).performClick();
            run(3000);
        } finally {
            server = AppStartTest.backend();
        }
        // After the failed send the screen stays open and keeps the typed text.
        assertFalse(again.isFinishing());
        assertEquals("Please delete it", text(again, R.id.et_msg));
    }

    // The Premium row stays hidden: the backend replacement never reports a subscriber
    @Test
    public void myInfoShowsTheSignedInUserAndOffersUpgrade() throws Exception {
        Activity info = open(mine(), R.id.iv_photo);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_user_login).getVisibility());
        info.findViewById(R.id.tv_user_login).performClick();
        run(300);
        signIn(info, "bea@mail.example", "Bea");
        // After sign-in the info screen shows the email, hides its sign-in button and keeps the
        // Premium expiry row hidden.
        assertEquals("bea@mail.example", text(info, R.id.tv_email));
        assertEquals(View.GONE, info.findViewById(R.id.tv_user_login).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_premium_expire_date).getVisibility());
        assertEquals("bea@mail.example", user().get("email").getAsString());
        // The start data reaches the backend after the email, so it is waited for separately.
        until(() -> has("startData"));
        assertTrue(user().has("startData"));

        info.findViewById(R.id.tv_upgrade_to_premium).performClick();
        Intent pay = next();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        // Upgrade opens the payment screen with fromCode 7.
        assertEquals(7, pay.getIntExtra("fromCode", 0));
    }

    @Test
    public void manageMyDataAsksToSignInUntilSignedIn() throws Exception {
        Activity info = open(mine(), R.id.iv_photo);
        Activity data = open(info, R.id.ll_manage_my_data);
        assertTrue(data instanceof ManageMyDataActivity);
        // The sign-in-to-sync prompt shows until a sign-in succeeds from this screen, then hides,
        // and the email is stored in the app and on the backend.
        assertEquals(View.VISIBLE, data.findViewById(R.id.tv_sign_in_to_sync_data).getVisibility());
        data.findViewById(R.id.tv_user_login).performClick();
        run(300);
        signIn(data, "bea@mail.example", "Bea");
        assertEquals(View.GONE, data.findViewById(R.id.tv_sign_in_to_sync_data).getVisibility());
        assertEquals("bea@mail.example", Pai.getApplication().getUserInfo().getEmail());
        assertEquals("bea@mail.example", user().get("email").getAsString());
    }

    @Test
    public void messagesAreListedMarkedReadAndTheRedDotClears() throws Exception {
        Activity mine = mine();
        TitleBar bar = mine.findViewById(R.id.tb_tile);
        // The red dot appears once unread messages arrive from the backend, so the icon is polled
        // until its resource name changes.
        until(() -> icon(bar).equals("ic_remind_red"));
        assertEquals("ic_remind_red", icon(bar));
        bar.getRightView().performClick();
        run(300);
        Activity messages = launch(next());
        until(() -> visibleText(messages.getWindow().getDecorView()).contains("Welcome!"));
        String shown = visibleText(messages.getWindow().getDecorView());
        assertTrue(shown.contains("New articles on sleep and mood are waiting in Discover."));
        // Each message carries a date written as a capitalized three-letter month, a day of one or
        // two digits, a comma and the year.
        assertTrue(shown.matches("(?s).*[A-Z][a-z]{2} \\d{1,2}, 2024 .*"));
        // Leaving with Back marks the messages read; the screen finishes, the backend must list
        // three read messages and the title icon returns to its plain form.
        messages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(() -> icon(bar).equals("ic_remind"));
        assertTrue(messages.isFinishing());
        assertEquals(3, user().getAsJsonArray("readMessages").size());
        assertEquals("ic_remind", icon(bar));
    }
}
