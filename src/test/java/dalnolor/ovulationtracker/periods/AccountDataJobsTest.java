package dalnolor.ovulationtracker.periods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pai.library.google.pay.GooglePayManger;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.auth.FirebaseUIActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.activity.splash.PeriodStartDateActivity;
import dalnolor.ovulationtracker.periods.utitls.SPTool;

/** Jobs 72-83: account, Premium, ads, backup, first cycle, prediction, late periods, period edits, records, HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountDataJobsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        server = BackendServer.start(0);
        System.setProperty("app.host", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** The services are process-wide singletons: no purchase or signed-in user carries over to the next test. */
    @After
    public void resetServices() {
        GooglePayManger.getInstance().setPurchasesForTest(null);
        FirebaseAuth.getInstance().signOut();
    }

    /** A returning user opens the app from the launcher: Splash routes to Main. */
    private static ActivityController<MainActivity> openMain() throws Exception {
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            AppStartTest.run(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        AppStartTest.run(2000);
        return main;
    }

    /** The next activity the app started of the given class (others are skipped). */
    private static Intent started(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static void tab(MainActivity main, int position) throws Exception {
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        nav.getChildAt(position).performClick();
        AppStartTest.run(1500);
    }

    /** Onboarding's last-period screen, opened with the app's own intent: the person scrolls the pickers and taps Next. */
    private static void pickLastPeriodStart(LocalDate start) {
        Activity pick = AppStartTest.launch(ActivityOperateManager.getIntent(RuntimeEnvironment.getApplication(), PeriodStartDateActivity.class));
        ((RecyclerView) pick.findViewById(R.id.rv_date_year)).scrollToPosition(start.getYear() - LocalDate.now().getYear() + 1);
        ((RecyclerView) pick.findViewById(R.id.rv_date_month)).scrollToPosition(start.getMonthValue() - 1);
        ((RecyclerView) pick.findViewById(R.id.rv_date_day)).scrollToPosition(start.getDayOfMonth() - 1);
        pick.findViewById(R.id.tv_next).performClick();
    }

    private static List<PeriodObject> cycles() throws Throwable {
        List<PeriodObject> cycles = Pai.getApplication().getHistoricalCycle();
        return cycles == null ? new ArrayList<>() : cycles;
    }

    /** The backend's record of this install's user. */
    private static JsonObject backendUser() {
        String token = SPTool.getInstance().get(Constants.SP_USER_TOKEN, "");
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("token").getAsString().equals(token) || u.get("deviceId").getAsString().equals(Pai.getApplication().getDeviceIds())) {
                return u;
            }
        }
        throw new AssertionError("no backend user");
    }

    private static String text(Activity activity) {
        return AppStartTest.visibleText(activity.getWindow().getDecorView());
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void job72_signInWithEmailUpgradesTheAnonymousAccount() throws Exception {
        MainActivity main = openMain().get();
        tab(main, 4);
        FirebaseUser before = FirebaseAuth.getInstance().getCurrentUser();
        main.findViewById(R.id.tv_user_login).performClick();
        AppStartTest.run(300);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FirebaseUIActivity.class.getName(), request.intent.getComponent().getClassName());

        Activity signIn = AppStartTest.launch(request.intent);
        ((EditText) signIn.findViewById(R.id.et_sign_in_email)).setText("ann@example.org");
        signIn.findViewById(R.id.btn_sign_in_email).performClick();
        assertTrue(signIn.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        AppStartTest.run(3000);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("ann@example.org", user.getEmail());
        assertFalse(user.isAnonymous());
        if (before != null) {
            assertEquals(before.getUid(), user.getUid());
        }
        JsonObject account = backendUser();
        assertEquals("ann@example.org", account.get("email").getAsString());
        assertEquals("password", account.get("bindMethod").getAsString());
        assertEquals(user.getUid(), account.get("firebaseUid").getAsString());
        assertTrue(account.has("startData"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_user_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_not_user_login).getVisibility());
    }

    @Test
    public void job73_subscriptionSyncTakesTheBackendsWord() throws Exception {
        // A lapsed subscriber: the device still says Premium, the store has no purchase, the backend says free.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
        SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE, true);
        openMain();
        assertFalse(Pai.getApplication().isEffectiveSubscription());
        assertFalse(Pai.getApplication().isGooglePayUnsubscribe());
        assertEquals(0, Pai.getApplication().getExpiredSubscriptionTime());
    }

    @Test
    public void job74_paywallPurchaseIsAcknowledgedAndReportedButTheBackendKeepsTheUserFree() throws Exception {
        ActivityController<MainActivity> main = openMain();
        Intent pay = started(PaiGooglePayActivity2.class);
        assertEquals(1, pay.getIntExtra("fromCode", -1));
        main.pause();
        Activity paywall = AppStartTest.launch(pay);
        AppStartTest.run(2500);
        // The store describes no plan, so the paywall offers Retry and Buy starts no purchase.
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.ll_no).getVisibility());
        paywall.findViewById(R.id.tv_pay_goods).performClick();
        AppStartTest.run(2500);
        assertFalse(Pai.getApplication().isEffectiveSubscription());

        Purchase bought = new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"pai_period_tracker\",\"purchaseTime\":1,"
                + "\"purchaseState\":0,\"purchaseToken\":\"tok-7\",\"acknowledged\":false,\"autoRenewing\":true}", "sig");
        GooglePayManger.getInstance().setPurchasesForTest(Collections.singletonList(bought));
        paywall.findViewById(R.id.ll_no).performClick();
        AppStartTest.run(2500);
        List<Purchase> inStore = new ArrayList<>();
        GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(), (result, list) -> inStore.addAll(list));
        AppStartTest.run(200);
        assertTrue(inStore.get(0).isAcknowledged());

        paywall.findViewById(R.id.rl_toolbar_back).performClick();
        AppStartTest.run(500);
        assertTrue(paywall.isFinishing());
        main.resume();
        AppStartTest.run(2500);
        boolean reported = false;
        for (JsonElement p : server.state().getAsJsonArray("purchases")) {
            JsonObject report = p.getAsJsonObject();
            reported |= "tok-7".equals(report.get("token").getAsString()) && "GPA.7".equals(report.get("orderId").getAsString())
                    && "pay/subscriptionPayCallBack".equals(report.get("path").getAsString());
        }
        assertTrue(reported);
        // The backend cannot verify the token with a store, so it answers "not a subscriber".
        assertFalse(Pai.getApplication().isEffectiveSubscription());
    }

    @Test
    public void job75_noAdEverLoadsAndTheAppGoesOn() throws Exception {
        ActivityController<MainActivity> main = openMain();
        Intent pay = started(PaiGooglePayActivity2.class);
        tab(main.get(), 4);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.fl_ads).getVisibility());
        assertEquals(0, ((ViewGroup) main.get().findViewById(R.id.fl_ad_banner)).getChildCount());

        // Closing the paywall asks for an interstitial first; none comes, and the paywall closes.
        Activity paywall = AppStartTest.launch(pay);
        AppStartTest.run(1000);
        paywall.findViewById(R.id.rl_toolbar_back).performClick();
        AppStartTest.run(500);
        assertTrue(paywall.isFinishing());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void job76_leavingTheCalendarBacksUpCyclesAndRecords() throws Throwable {
        LocalDate start = LocalDate.now().minusDays(12);
        pickLastPeriodStart(start);
        MainActivity main = openMain().get();
        assertFalse(backendUser().has("cycles") && backendUser().getAsJsonArray("cycles").size() > 0);
        tab(main, 4);
        AppStartTest.run(1500);
        JsonObject user = backendUser();
        JsonArray cycles = user.getAsJsonArray("cycles");
        assertEquals(1, cycles.size());
        JsonObject cycle = cycles.get(0).getAsJsonObject();
        assertEquals(start.toString(), cycle.get("currentCycleStartDate").getAsString());
        assertFalse(cycle.has("calendarData"));
        JsonArray days = user.getAsJsonObject("calendar").getAsJsonArray(cycle.get("code").getAsString());
        assertEquals(30, days.size());
        assertEquals(start.toString(), days.get(0).getAsJsonObject().get("day").getAsString());
        JsonArray records = user.getAsJsonArray("records");
        assertEquals(5, records.size());
        for (int i = 0; i < 5; i++) {
            JsonObject record = records.get(i).getAsJsonObject();
            assertEquals("in_period", record.get("moduleKey").getAsString());
            assertEquals("in_period_yes", record.get("value").getAsString());
            assertEquals(start.plusDays(i).toString(), record.get("date").getAsString());
        }
    }

    @Test
    public void job77_onboardingStartDateBecomesTheFirstCycle() throws Throwable {
        LocalDate start = LocalDate.now().minusDays(3);
        pickLastPeriodStart(start);
        assertTrue(cycles().isEmpty());
        MainActivity main = openMain().get();

        List<PeriodObject> cycles = cycles();
        assertEquals(1, cycles.size());
        PeriodObject cycle = cycles.get(0);
        assertEquals(start.toString(), cycle.getCurrentCycleStartDate());
        assertEquals(30, cycle.getCalendarData().size());
        assertEquals(start.plusDays(4).toString(), cycle.getPeriodLastDayDate());
        assertEquals(start.plusDays(15).toString(), cycle.getOvulationDay());
        for (int i = 0; i < 5; i++) {
            assertTrue(DbGetData.isIdRecordYesByKey(Pai.getApplication().getUserCode(), start.plusDays(i).toString(), "1",
                    Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES));
        }
        assertTrue(text(main).contains(str(R.string.day_num_str).replace("|", "4")));
    }
}
