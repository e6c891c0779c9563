/*
 * Robolectric tests that drive the period tracker through its own screens while a backend shared
 * by the whole class records what the app sends. Each test resets the singletons in freshStart,
 * usually sets a last period start through onboarding, and then opens Main the way Splash routes a
 * returning user. The helpers tap tabs, calendar days and pickers, and take started intents off
 * the application's queue. They check the result in three places: the app's stored cycles and
 * records, the visible text, and the backend's JSON state. pickLastPeriodStart must run before
 * openMain in tests that expect Main to build the first cycle from that date.
 */
package dalnolor.ovulationtracker.periods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.RatingBar;
import com.pai.library.google.pay.GooglePayManger;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.SpecialTips;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.manager.PickerLayoutManager;
import dalnolor.ovulationtracker.periods.manager.SpecialTipsManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.CurrentCycleInterpretationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.auth.FirebaseUIActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.ArticleDetailActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.MyInfoActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.PremiumInfoActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PeriodStartDateActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PrivacyProtectionActivity;
import dalnolor.ovulationtracker.periods.utitls.SPTool;

/**
 * Sign-in, subscription, paywall, ads, backup, first cycle, prediction, late periods, period edits,
 * record store and tips, HTTP facade. (PDF export has no caller.)
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDataJobsTest {

    /**
     * Static because it is started once for the class; every test reads its state() JSON ("users",
     * "purchases", "events") to see what the app reported.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend comes from AppStartTest, so requests the app makes during these tests land
        // in this server's state.
        server = AppStartTest.backend();
    }

    @AfterClass
    public static void stopBackend() {
        // Stopped only after every test has run.
        server.stop();
    }

    /** Singletons outlive a test: no screen, purchase or signed-in user is carried over from an earlier one. */
    @Before
    public void freshStart() {
        ActivityManager.getInstance().finishAllActivities();
        // Tests that need a store purchase set their own list after this reset.
        GooglePayManger.getInstance().setPurchasesForTest(null);
        FirebaseAuth.getInstance().signOut();
    }

    /** A returning user opens the app from the launcher: Splash routes to Main. */
    private static ActivityController<MainActivity> openMain() throws Exception {
        // The first-use flag is set before Splash is built, so Splash treats the install as
        // returning, as the javadoc describes.
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Polls up to 50 times, running the app 100 ms each time, and stops as soon as Splash has
        // started its next screen.
        for (int i = 0; i < 50 && next == null; i++) {
            AppStartTest.run(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Main is built from Splash's own intent, so any extras Splash adds reach it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Lets Main's startup work run before the caller inspects it.
        AppStartTest.run(2000);
        return main;
    }

    /** The next activity the app started of the given class (others are skipped). */
    private static Intent started(Class<?> cls) {
        Intent intent;
        // getNextStartedActivity removes each intent from the queue, so intents of other classes
        // skipped here cannot be found by a later call. When the queue runs out, the test fails.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static void tab(MainActivity main, int position) throws Exception {
        // Position indexes used by these tests: 1 is the Calendar, 3 holds the current-cycle
        // report and 4 holds login, profile and the ad area.
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        // Relies on the nav item at this position being laid out as a child of the list.
        nav.getChildAt(position).performClick();
        AppStartTest.run(1500);
    }

    /** Onboarding's last-period screen, opened with the app's own intent: the person scrolls the pickers and taps Next. */
    private static void pickLastPeriodStart(LocalDate start) throws Exception {
        // Opened with the intent ActivityOperateManager builds, as the app itself does.
        Activity pick = AppStartTest.launch(ActivityOperateManager.getIntent(RuntimeEnvironment.getApplication(), PeriodStartDateActivity.class));
        // The year picker's row is the year's offset from the current year plus one, so the
        // current year is row 1 and the previous year is row 0.
        scrollTo(pick.findViewById(R.id.rv_date_year), start.getYear() - LocalDate.now().getYear() + 1);
        // Month and day rows are zero-based: the 12th of a month is day row 11.
        scrollTo(pick.findViewById(R.id.rv_date_month), start.getMonthValue() - 1);
        scrollTo(pick.findViewById(R.id.rv_date_day), start.getDayOfMonth() - 1);
        pick.findViewById(R.id.tv_next).performClick();
        // Only the day of month is checked against what the app stored, because it is the value
        // the app exposes here.
        assertEquals(start.getDayOfMonth(), Pai.getApplication().getLastPeriodStartDateDay());
    }

    /** Scrolls a picker until the row is in the centre (a scroll can stop short while the screen refreshes its lists). */
    private static void scrollTo(RecyclerView picker, int row) throws Exception {
        // Up to five attempts of one smooth scroll plus a one-second run each. The loop ends as
        // soon as the layout manager reports the wanted row as picked.
        for (int i = 0; i < 5 && ((PickerLayoutManager) picker.getLayoutManager()).getPickedPosition() != row; i++) {
            picker.smoothScrollToPosition(row);
            AppStartTest.run(1000);
        }
    }

    /** Runs the app until the condition holds (network replies arrive in real time), at most about ten seconds. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Returns quietly if the condition never holds, so callers assert the outcome themselves
        // afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            AppStartTest.run(100);
        }
    }

    private static List<PeriodObject> cycles() throws Throwable {
        List<PeriodObject> cycles = Pai.getApplication().getHistoricalCycle();
        // A null history means no cycle yet and becomes an empty list, so callers can check size
        // without a null test.
        return cycles == null ? new ArrayList<>() : cycles;
    }

    /** The backend's record of this install's user: the one of its token, else the one of its device. */
    private static JsonObject backendUser() {
        // An empty default means no stored token, so no user matches by token and only the device
        // match is left.
        String token = SPTool.getInstance().get(Constants.SP_USER_TOKEN, "");
        JsonObject byDevice = null;
        // A token match returns at once. The first device match is only kept as a fallback for
        // after the loop.
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("token").getAsString().equals(token)) {
                return u;
            }
            if (byDevice == null && u.get("deviceId").getAsString().equals(Pai.getApplication().getDeviceIds())) {
                byDevice = u;
            }
        }
        // Fails the test when the backend has neither a token nor a device match for this install.
        assertNotNull(byDevice);
        return byDevice;
    }

    private static String text(Activity activity) {
        // Text gathered from the whole window, used for contains checks against home, the paywall
        // and other screens.
        return AppStartTest.visibleText(activity.getWindow().getDecorView());
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void signInWithEmailUpgradesTheAnonymousAccount() throws Exception {
        // Onboarding's privacy screen signs the install in anonymously.
        AppStartTest.launch(ActivityOperateManager.getIntent(RuntimeEnvironment.getApplication(), PrivacyProtectionActivity.class));
        AppStartTest.run(1500);
        // The anonymous user is kept so its UID can be compared after the upgrade.
        FirebaseUser before = FirebaseAuth.getInstance().getCurrentUser();
        assertTrue(before.isAnonymous());
        MainActivity main = openMain().get();
        tab(main, 4);
        main.findViewById(R.id.tv_user_login).performClick();
        AppStartTest.run(300);
        // The login tap starts FirebaseUIActivity for a result. Robolectric only records that
        // request, so the test launches the intent itself.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FirebaseUIActivity.class.getName(), request.intent.getComponent().getClassName());

        Activity signIn = AppStartTest.launch(request.intent);
        ((EditText) signIn.findViewById(R.id.et_sign_in_email)).setText("ann@example.org");
        signIn.findViewById(R.id.btn_sign_in_email).performClick();
        // Submitting the email makes the sign-in screen finish itself, leaving a result code and
        // intent.
        assertTrue(signIn.isFinishing());
        // Hands that result back to Main as Android would deliver it to the waiting screen.
        shadowOf(main).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // Both fields must be present, because the account's data and its email binding arrive at
        // the backend separately.
        until(() -> backendUser().has("startData") && backendUser().has("email"));

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("ann@example.org", user.getEmail());
        assertFalse(user.isAnonymous());
        // The same UID shows the anonymous account was upgraded in place rather than replaced.
        assertEquals(before.getUid(), user.getUid());
        JsonObject account = backendUser();
        assertEquals("ann@example.org", account.get("email").getAsString());
        // Email sign-in is recorded by the backend with the "password" bind method.
        assertEquals("password", account.get("bindMethod").getAsString());
        assertEquals(user.getUid(), account.get("firebaseUid").getAsString());
        assertTrue(account.has("startData"));
        // The Me tab swaps its not-logged-in block for the user-info block.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_user_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_not_user_login).getVisibility());
    }

    @Test
    public void subscriptionSyncTakesTheBackendsWord() throws Throwable {
        // A lapsed subscriber: the device still says Premium, the store still lists an old purchase, which the backend no longer counts.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
        SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE, true);
        GooglePayManger.getInstance().setPurchasesForTest(Collections.singletonList(purchase("tok-old", true)));
        MainActivity main = openMain().get();
        // Waits for the sync to clear the local Premium flag.
        until(() -> !Pai.getApplication().isEffectiveSubscription());
        assertFalse(Pai.getApplication().isEffectiveSubscription());
        assertFalse(Pai.getApplication().isGooglePayUnsubscribe());
        // Expiry time falls back to 0 once the backend's answer is applied.
        assertEquals(0, Pai.getApplication().getExpiredSubscriptionTime());
        // An article checks again as it opens: the user stays free and its paid part stays hidden.
        String html = article(main);
        assertFalse(Pai.getApplication().isEffectiveSubscription());
        // The free text must be in the page and the paid paragraph must not be. The HTML goes into
        // the message when the check fails.
        assertTrue(html, html.contains("Bleeding usually lasts 2 to 7 days") && !html.contains("good reasons to see a doctor"));
    }

    @Test
    public void paywallListsThePlansAndATestsPurchaseMakesPremiumThatHolds() throws Throwable {
        ActivityController<MainActivity> main = openMain();
        // A free user's Main opens the paywall on its own, with fromCode 1.
        Intent pay = started(PaiGooglePayActivity2.class);
        assertEquals(1, pay.getIntExtra("fromCode", -1));
        ActivityController<PaiGooglePayActivity2> screen = Robolectric.buildActivity(PaiGooglePayActivity2.class, pay).setup();
        Activity paywall = screen.get();
        // Gives the paywall time to load the store's products and the comments pager.
        AppStartTest.run(2500);
        // The store describes the SKU config's plans at the catalogue's prices; Continue ends "cancelled", the user stays free.
        String shown = text(paywall);
        assertTrue(shown, shown.contains("One month | $7.99 per month") && shown.contains("One week") && shown.contains("2.99"));
        // The users' comments show their five stars.
        View comment = ((ViewGroup) paywall.findViewById(R.id.vp2_user_comment)).getChildAt(0);
        // Delta 0 because the rating is a float that must be exactly 5.
        assertEquals(5, ((RatingBar) comment.findViewById(R.id.rv_score)).getRating(), 0);
        paywall.findViewById(R.id.tv_pay_goods).performClick();
        AppStartTest.run(1000);
        // The Continue tap logs this analytics event to the backend even though no purchase exists
        // yet.
        assertTrue(server.state().getAsJsonArray("events").toString().contains("pay_page_cart_g_e01"));
        assertFalse(Pai.getApplication().isEffectiveSubscription());

        // A test's purchase of the weekly plan, chosen in the list: acknowledged, reported, the backend answers paid for a week.
        GooglePayManger.getInstance().setPurchasesForTest(Collections.singletonList(purchase("tok-7", false)));
        ListView plans = paywall.findViewById(R.id.grid_view_pay_goods);
        // Assumes the two plans sit in the first two rows: the weekly plan is row 0 if that row
        // says "One week", otherwise row 1.
        int week = AppStartTest.visibleText(plans.getChildAt(0)).contains("One week") ? 0 : 1;
        plans.performItemClick(plans.getChildAt(week), week, week);
        Thread.sleep(500); // Main drops a store answer that comes within 500 ms (wall clock) of the one before
        paywall.findViewById(R.id.tv_pay_goods).performClick();
        // Waits for both the purchase report and the expiry time the app takes from the backend's
        // answer.
        until(() -> report("tok-7") != null && Pai.getApplication().getExpiredSubscriptionTime() > 0);
        assertTrue(Pai.getApplication().isEffectiveSubscription());
        // "P1W" is the ISO-8601 period of one week, taken from the weekly plan's details.
        assertEquals("P1W", report("tok-7").get("billingPeriod").getAsString());
        long start = report("tok-7").get("reportedAt").getAsLong();
        // The backend stores reportedAt in seconds and the app keeps the start in milliseconds,
        // hence the factor of 1000.
        assertEquals(start * 1000, Pai.getApplication().getExpiredSubscriptionStartTime());

        // The app's next start checks again (it reports the store's purchase anew, then asks the backend): Premium holds,
        // with the backend's dates on My info's Premium page, a paid article part and a report's locked section open.
        assertTrue(paywall.isFinishing());
        // Both screens are torn down as the system would before the next start, so their observers
        // do not react to the second run.
        screen.pause().stop().destroy();
        main.pause().stop().destroy();
        // The purchase count before restart, so the wait below sees the new report made at start.
        int reports = server.state().getAsJsonArray("purchases").size();
        MainActivity again = openMain().get();
        until(() -> server.state().getAsJsonArray("purchases").size() > reports);
        tab(again, 4);
        again.findViewById(R.id.iv_df_img).performClick();
        Activity info = AppStartTest.launch(started(MyInfoActivity.class));
        info.findViewById(R.id.ll_premium_expire_date).performClick();
        Activity premium = AppStartTest.launch(started(PremiumInfoActivity.class));
        // Dates render as month abbreviation, day and year in US English, in the device's time
        // zone.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US).withZone(ZoneId.systemDefault());
        Instant from = Instant.ofEpochSecond(start);
        // The end is the start plus one week, counted in UTC, then formatted in the device's time
        // zone like the start.
        assertEquals(day.format(from) + " - " + day.format(from.atZone(ZoneOffset.UTC).plusWeeks(1)),
                ((TextView) premium.findViewById(R.id.tv_premium_start_end_date)).getText().toString());
        assertTrue(article(again).contains("good reasons to see a doctor"));
        tab(again, 3);
        again.findViewById(R.id.ll_current_cycle).performClick();
        Activity report = AppStartTest.launch(started(CurrentCycleInterpretationActivity.class));
        AppStartTest.run(1000);
        // For a subscriber the report's unlock prompt is hidden, so the locked section is open.
        assertEquals(View.GONE, report.findViewById(R.id.ll_cycle_analysis_unlock).getVisibility());
        assertTrue(Pai.getApplication().isEffectiveSubscription());
    }

    private static Purchase purchase(String token, boolean acknowledged) throws Exception {
        // A store purchase built from the store's JSON form. Its orderId "GPA.7" is what report()
        // matches, and purchaseState 0 with autoRenewing true describe an active subscription.
        return new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"pai_period_tracker\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"purchaseToken\":\"" + token + "\",\"acknowledged\":" + acknowledged + ",\"autoRenewing\":true}", "sig");
    }

    /** Article 167 (free, with a paid part) opened as the app opens it: the HTML its page shows. */
    private static String article(Activity from) throws Throwable {
        // Opens article 167 through the same manager call the app uses, then picks the started
        // detail screen off the queue.
        ActivityOperateManager.getInstance().startArticleDetailActivity(from, "", 167, false, false, 0);
        Activity detail = AppStartTest.launch(started(ArticleDetailActivity.class));
        WebView web = detail.findViewById(R.id.web_view);
        // Fires the WebView's page-finished callbacks, which Robolectric does not run by itself,
        // so the screen goes on to load its content.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        AppStartTest.run(2500);
        // The HTML last handed to loadDataWithBaseURL, which is how the screen shows the article.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The backend's record of the paywall's report of a purchase (the one naming its plan's billing period), or null. */
    private static JsonObject report(String token) {
        for (JsonElement p : server.state().getAsJsonArray("purchases")) {
            JsonObject report = p.getAsJsonObject();
            // All four must match: token, orderId, the paywall's callback path, and a non-empty
            // billing period. Reports of the same token with an empty period are skipped.
            if (token.equals(report.get("token").getAsString()) && "GPA.7".equals(report.get("orderId").getAsString())
                    && "pay/subscriptionPayCallBack".equals(report.get("path").getAsString())
                    && !report.get("billingPeriod").getAsString().isEmpty()) {
                return report;
            }
        }
        return null;
    }

    @Test
    public void noAdEverLoadsAndTheAppGoesOn() throws Exception {
        ActivityController<MainActivity> main = openMain();
        // Takes the paywall Main opened at start off the queue so later lookups are not confused
        // by it.
        Intent pay = started(PaiGooglePayActivity2.class);
        tab(main.get(), 4);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.fl_ads).getVisibility());
        // The banner container is visible but empty, because no ad view was ever added to it.
        assertEquals(0, ((ViewGroup) main.get().findViewById(R.id.fl_ad_banner)).getChildCount());

        // Closing the paywall asks for an interstitial first; none comes, and the paywall closes.
        ActivityController<PaiGooglePayActivity2> paywall = Robolectric.buildActivity(PaiGooglePayActivity2.class, pay).setup();
        AppStartTest.run(1000);
        // The back button first asks for an interstitial. None arrives within the half-second run,
        // and the paywall closes anyway.
        paywall.get().findViewById(R.id.rl_toolbar_back).performClick();
        AppStartTest.run(500);
        assertTrue(paywall.get().isFinishing());
        // Main stays alive after the paywall closes.
        assertFalse(main.get().isFinishing());
        paywall.pause().stop().destroy(); // as Android ends a finished screen (its bus observers go with it)
    }

    @Test
    public void leavingTheCalendarBacksUpCyclesAndRecords() throws Throwable {
        // Twelve days ago gives a running cycle with a finished five-day period.
        LocalDate start = LocalDate.now().minusDays(12);
        pickLastPeriodStart(start);
        MainActivity main = openMain().get();
        // Nothing is backed up before the user leaves the screen.
        assertFalse(backendUser().has("cycles") && backendUser().getAsJsonArray("cycles").size() > 0);
        tab(main, 4);
        // Switching tabs triggers the backup. The wait ends once the calendar map and records both
        // arrive.
        until(() -> backendUser().has("calendar") && backendUser().getAsJsonObject("calendar").size() > 0 && backendUser().has("records"));
        JsonObject user = backendUser();
        JsonArray cycles = user.getAsJsonArray("cycles");
        assertEquals(1, cycles.size());
        JsonObject cycle = cycles.get(0).getAsJsonObject();
        assertEquals(start.toString(), cycle.get("currentCycleStartDate").getAsString());
        // Cycles are uploaded without their days; the days go into "calendar", keyed by the
        // cycle's code.
        assertFalse(cycle.has("calendarData"));
        JsonArray days = user.getAsJsonObject("calendar").getAsJsonArray(cycle.get("code").getAsString());
        // 30 days, the default cycle length.
        assertEquals(30, days.size());
        assertEquals(start.toString(), days.get(0).getAsJsonObject().get("day").getAsString());
        JsonArray records = user.getAsJsonArray("records");
        // Five records, one for each day of the default five-day period, from the start to the
        // start plus 4.
        assertEquals(5, records.size());
        for (int i = 0; i < 5; i++) {
            JsonObject record = records.get(i).getAsJsonObject();
            assertEquals("in_period", record.get("moduleKey").getAsString());
            assertEquals("in_period_yes", record.get("value").getAsString());
            assertEquals(start.plusDays(i).toString(), record.get("date").getAsString());
        }
        // Clearing the only period on the Calendar and leaving it sends "delete" for cycles and records.
        markPeriod(main, false, start);
        // markPeriod leaves the app on the Calendar tab, so moving to tab 2 is the leave that
        // sends the deletions.
        tab(main, 2);
        until(() -> backendUser().getAsJsonArray("records").size() == 0);
        assertEquals(0, backendUser().getAsJsonArray("cycles").size());
        assertEquals(0, backendUser().getAsJsonArray("records").size());
    }

    @Test
    public void onboardingStartDateBecomesTheFirstCycle() throws Throwable {
        // Three days ago, so today is day 4 of the period.
        LocalDate start = LocalDate.now().minusDays(3);
        pickLastPeriodStart(start);
        // The onboarding date alone creates no cycle; Main builds it when opened.
        assertTrue(cycles().isEmpty());
        MainActivity main = openMain().get();

        List<PeriodObject> cycles = cycles();
        assertEquals(1, cycles.size());
        PeriodObject cycle = cycles.get(0);
        assertEquals(start.toString(), cycle.getCurrentCycleStartDate());
        assertEquals(30, cycle.getCalendarData().size());
        // A five-day period ends 4 days after its start.
        assertEquals(start.plusDays(4).toString(), cycle.getPeriodLastDayDate());
        assertEquals(start.plusDays(15).toString(), cycle.getOvulationDay());
        for (int i = 0; i < 5; i++) {
            // Each of the five period days has its "in period: yes" record for the user.
            assertTrue(DbGetData.isIdRecordYesByKey(Pai.getApplication().getUserCode(), start.plusDays(i).toString(), "1",
                    Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES));
        }
        // The home screen shows the period day: the string's "|" filled with 4.
        assertTrue(text(main).contains(str(R.string.day_num_str).replace("|", "4")));
    }


    @Test
    public void predictionFollowsTheLastPeriodStartAndTheSettings() throws Throwable {
        // Ten days ago, so the first forecast cycle begins 20 days from now.
        LocalDate start = LocalDate.now().minusDays(10);
        pickLastPeriodStart(start);
        openMain();
        // 20 cycles of the default length (30), the first one cycle after the recorded start.
        List<PeriodObject> year = Pai.getApplication().getForecastPeriod(false);
        assertEquals(20, year.size());
        assertEquals(start.plusDays(30).toString(), year.get(0).getCurrentCycleStartDate());
        // Cycle 20 begins 20 × 30 = 600 days after the recorded start.
        assertEquals(start.plusDays(30 * 20).toString(), year.get(19).getCurrentCycleStartDate());
        List<PeriodCalendarData> days = year.get(0).getCalendarData();
        assertEquals(30, days.size());
        for (int i = 0; i < 30; i++) {
            PeriodCalendarData day = days.get(i);
            // By offset within the cycle: period days 0 to 4, ovulation day 15, and the fertile
            // window 10 to 19, which is five days before ovulation to four after.
            assertEquals(i < 5 ? 1 : 0, day.getIsDayOfPeriod());
            assertEquals(i < 5 ? 1 : 0, day.getAutoInRecord());
            assertEquals(i == 15 ? 1 : 0, day.getIsOvulationDay());
            assertEquals(i >= 10 && i <= 19 ? 1 : 0, day.getIsDayOfOvulationPeriod());
        }
        assertEquals(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR, days.get(0).getColor());
        assertEquals(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR, days.get(15).getColor());
        assertEquals(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR, days.get(10).getColor());

        // New settings: cycle 28, period 4, luteal phase stored 12 (read as 13), so ovulation is 28 - 13 days after the start.
        Pai.getApplication().setDefaultCycleLength(28);
        Pai.getApplication().setDefaultPeriodLength(4);
        Pai.getApplication().setDefaultLutealPhase(12);
        PeriodObject first = Pai.getApplication().getForecastPeriod(true).get(0);
        assertEquals(start.plusDays(28).toString(), first.getCurrentCycleStartDate());
        assertEquals(28, first.getCalendarData().size());
        // Index 3 is the fourth day, the last day of a four-day period.
        assertEquals(start.plusDays(28 + 3).toString(), first.getCalendarData().get(3).getDay());
        assertEquals(1, first.getCalendarData().get(3).getIsEndDayOfPeriod());
        // Ovulation falls 28 − 13 = 15 days after the forecast cycle's start.
        assertEquals(start.plusDays(28 + 15).toString(), first.getOvulationDay());
        // Once a whole cycle has passed since the last start, the forecast starts today.
        Pai.getApplication().setDefaultCycleLength(10);
        assertEquals(LocalDate.now().toString(), Pai.getApplication().getForecastPeriod(true).get(0).getCurrentCycleStartDate());
    }

    @Test
    public void aLatePeriodStretchesTheCycleAndHomeSaysHowLate() throws Throwable {
        // Forty days ago, ten past the default 30-day length.
        LocalDate start = LocalDate.now().minusDays(40);
        pickLastPeriodStart(start);
        MainActivity main = openMain().get();
        PeriodObject cycle = cycles().get(0);
        assertEquals(start.toString(), cycle.getCurrentCycleStartDate());
        // The running cycle stretches to 40 days instead of ending at 30.
        assertEquals(40, cycle.getCalendarData().size());
        for (PeriodCalendarData day : cycle.getCalendarData()) {
            // Only days whose sequence is past the default 30 count as extension.
            assertEquals(day.getCycleSequence() > 30 ? 1 : 0, day.getIsPeriodExtension());
        }
        String home = text(main);
        assertTrue(home.contains(str(R.string.already_late_str) + ">"));
        // 40 − 30 = 10 days late.
        assertTrue(home.contains("10 " + str(R.string.day_str)));

        // 15 to 30 days late the tip suggests a pregnancy test (with a 20-day cycle yesterday is 20 days late).
        Pai.getApplication().setDefaultCycleLength(20);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        SpecialTips tips = SpecialTipsManager.getInstance().getCalendarSpecialTips(yesterday.getYear(), yesterday.getMonthValue(),
                yesterday.getDayOfMonth(), null, OfflineBusinessManager.getInstance().getPeriodCalendarData(yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth()));
        // Twenty days late falls in the 15-to-30-day range that brings the pregnancy-test tip.
        assertEquals(str(R.string.time_for_a_pregnancy_test_str), tips.getContent());
        assertEquals(20, tips.getDaysDelayedNum());
        assertEquals("Your period is 20 days late", tips.getRemark());
        assertEquals("Your period is 20 days late. You may want to take a pregnancy test.", tips.getContentToast());
    }

    @Test
    public void editingPeriodsOnTheCalendarFollowsItsRules() throws Throwable {
        LocalDate s = LocalDate.now().minusDays(20);
        pickLastPeriodStart(s);
        MainActivity main = openMain().get();
        tab(main, 1);
        // Each entry is "cycle start offset:period day offsets" counted from s, as layout() builds
        // it.
        assertEquals(Collections.singletonList("0:0,1,2,3,4,"), layout(s));
        markPeriod(main, true, s.plusDays(6));    // < 6 days after the period: it is extended
        assertEquals(Collections.singletonList("0:0,1,2,3,4,5,6,"), layout(s));
        markPeriod(main, false, s.plusDays(3));   // cleared inside the period: it is shortened
        assertEquals(Collections.singletonList("0:0,1,2,"), layout(s));
        markPeriod(main, true, s.plusDays(18));   // far from the period: a new cycle starts, the first ends the day before
        assertEquals(List.of("0:0,1,2,", "18:18,19,20,21,22,"), layout(s));
        // The first cycle now ends the day before offset 18, so it has 18 days.
        assertEquals(18, cycles().get(0).getCalendarData().size());
        markPeriod(main, true, s.plusDays(10));   // 8 days from each: no rule applies, nothing changes
        assertEquals(List.of("0:0,1,2,", "18:18,19,20,21,22,"), layout(s));
        markPeriod(main, true, s.plusDays(14));   // < 6 days before the next cycle: it moves earlier
        assertEquals("14", layout(s).get(1).split(":")[0]);
        // Moving the next cycle to offset 14 shortens the first cycle to 14 days.
        assertEquals(14, cycles().get(0).getCalendarData().size());
        markPeriod(main, false, s.plusDays(14));  // cleared on a first day: that cycle and its records go
        assertEquals(1, cycles().size());
        assertFalse(DbGetData.isIdRecordYesByKey(Pai.getApplication().getUserCode(), s.plusDays(14).toString(), "1",
                Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES));
    }

    @Test
    public void recordStoreKeepsOneRowPerDayAndModuleAndTipsDescribeEachDay() throws Throwable {
        LocalDate s = LocalDate.now().minusDays(10);
        pickLastPeriodStart(s);
        MainActivity main = openMain().get();
        OfflineBusinessManager store = OfflineBusinessManager.getInstance();
        String user = Pai.getApplication().getUserCode();
        String day = s.plusDays(1).toString();
        // Module ids are looked up by key and map back to the same key.
        long flow = store.getCalendarPageRecordModuleIdByKey(Constants.CalendarConfig.KEY_CALENDAR_FLOW);
        assertEquals(Constants.CalendarConfig.KEY_CALENDAR_FLOW, store.getCalendarPageRecordModuleKeyById(flow));
        store.saveRecordDataByDataAt(main, flow, "flow", "flow_least", true, 2, day);
        // A second save for the same day and module replaces the first, leaving one row with the
        // latest choice.
        store.saveRecordDataByDataAt(main, flow, "flow", "flow_most", true, 2, day);
        List<UserCalendarPageRecordModuleData> rows = DbGetData.getUserCalendarPageRecordModuleDataListByModuleId(String.valueOf(flow));
        assertEquals(1, rows.size());
        assertEquals("flow_most", rows.get(0).getModuleSelectedContent());
        for (CalendarRecord record : store.getRecordListData(user, day)) {
            if (record.getModuleKey().equals("flow")) {
                for (ModuleContent option : record.getModuleContent()) {
                    // Only the saved option is marked selected in the record card's content.
                    assertEquals(option.getKey().equals("flow_most"), option.isSelected());
                }
            }
        }
        // Saving an empty value deletes the row.
        store.saveRecordDataByDataAt(main, flow, "flow", "", true, 2, day);
        assertTrue(DbGetData.getUserCalendarPageRecordModuleDataListByModuleId(String.valueOf(flow)).isEmpty());

        // Tips for days of the 30-day cycle: period day 1, end of period, fertile soon, fertile, ovulation, last day.
        assertEquals(str(R.string.menstruation_str) + ">|" + str(R.string.day_num_str).replace("|", "1"), tip(s));
        assertEquals(str(R.string.menstruation2_str) + ">|" + str(R.string.day_num_str).replace("|", "5"), tip(s.plusDays(4)));
        // Day 7 is 3 days before the fertile window opens at day 10.
        assertEquals(str(R.string.ovulation_period_str) + ">|3 " + str(R.string.day_str), tip(s.plusDays(7)));
        // Day 12 is 3 days before ovulation at day 15.
        assertEquals(str(R.string.until_ovulation_day_str) + ">|3 " + str(R.string.day_str), tip(s.plusDays(12)));
        assertEquals(str(R.string.forecast_date_str) + ">|" + str(R.string.ovulation_day_str), tip(s.plusDays(15)));
        // Day 29 is the cycle's last day, so the next period is tomorrow.
        assertEquals(str(R.string.menstruation_in_3_str) + ">|" + str(R.string.tomorrow_str), tip(s.plusDays(29)));
    }

    private static String tip(LocalDate d) {
        SpecialTips tips = SpecialTipsManager.getInstance().getCalendarSpecialTips(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), null,
                OfflineBusinessManager.getInstance().getPeriodCalendarData(d.getYear(), d.getMonthValue(), d.getDayOfMonth()));
        // Name and content joined with "|" so a single equals check covers both.
        return tips.getName() + "|" + tips.getContent();
    }

    @Test
    public void httpFacadeReadsBackTheBackupForThisDevice() throws Throwable {
        LocalDate start = LocalDate.now().minusDays(5);
        pickLastPeriodStart(start);
        MainActivity main = openMain().get();
        // Leaving home for tab 2 runs the backup this test then reads back.
        tab(main, 2);
        // getRecordListData has no caller in the app; through the facade it returns what the backup stored.
        List<JsonObject> answer = new ArrayList<>();
        // The callback only collects the response; the poll below waits for it to arrive.
        EasyHttpApiManager.getInstance().getRecordListData(main, new HttpCallback<HttpResponse<JsonObject>>(null) {
            @Override
            public void onSucceed(HttpResponse<JsonObject> result) {
                answer.add(result.getResponse());
            }
        });
        until(() -> !answer.isEmpty());
        JsonArray records = answer.get(0).getAsJsonArray("data");
        // Five records, one per day of the default period, the first on the start date.
        assertEquals(5, records.size());
        assertEquals(start.toString(), records.get(0).getAsJsonObject().get("date").getAsString());
    }

    /** What the Calendar record card's "In period" toggle posts (FactoryViewManager.sendCalendarInPeriod). */
    /** Marks or clears a day as a person does: the day in the Calendar tab's month grid, then its In Period toggle (confirming a moved period). */
    private static void markPeriod(MainActivity main, boolean inPeriod, LocalDate day) throws Exception {
        tab(main, 1);
        // Only one swipe, so the day must lie in the month that single swipe shows.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            AppStartTest.swipe(main, true);
        }
        AppStartTest.tapDay(main, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        // Precondition: the day's current state is the opposite of the one requested, so the
        // toggle changes it.
        assertEquals(!inPeriod, DbGetData.isIdRecordYesByKey(Pai.getApplication().getUserCode(), day.toString(), "1",
                Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES));
        AppStartTest.inPeriodToggle(main).performClick();
        AppStartTest.run(300);
        // The latest dialog may be an older one, so it is confirmed only while showing, as when a
        // period is moved.
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.findViewById(R.id.tv_right_btn).performClick();
        }
        AppStartTest.run(800);
        // Returns the grid to today's month, so the next call starts from the same place.
        main.findViewById(R.id.tv_today_btn).performClick();
    }

    /** Each cycle as "first day offset:period day offsets", offsets in days from the given day. */
    private static List<String> layout(LocalDate from) throws Throwable {
        List<String> out = new ArrayList<>();
        for (PeriodObject cycle : cycles()) {
            // The cycle's start as a day offset from the reference day, e.g. 18 for a cycle
            // starting s + 18.
            StringBuilder b = new StringBuilder().append(ChronoUnit.DAYS.between(from, LocalDate.parse(cycle.getCurrentCycleStartDate()))).append(":");
            for (PeriodCalendarData day : cycle.getCalendarData()) {
                // Only days flagged as period days are listed, each followed by a comma.
                if (day.getIsDayOfPeriod() == 1) {
                    b.append(ChronoUnit.DAYS.between(from, LocalDate.parse(day.getDay()))).append(',');
                }
            }
            out.add(b.toString());
        }
        return out;
    }
}
