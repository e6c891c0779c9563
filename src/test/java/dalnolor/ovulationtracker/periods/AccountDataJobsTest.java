package dalnolor.ovulationtracker.periods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.utitls.SPTool;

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

    /** A returning user opens the app: Splash routes to Main. */
    private static MainActivity openMain() throws Exception {
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            AppStartTest.run(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        MainActivity main = (MainActivity) AppStartTest.launch(next);
        AppStartTest.run(1500);
        return main;
    }

    private static void tab(MainActivity main, int position) throws Exception {
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        nav.getChildAt(position).performClick();
        AppStartTest.run(1000);
    }

    @Test
    public void probe3() throws Throwable {
        java.time.LocalDate start = java.time.LocalDate.now().minusDays(Integer.getInteger("ago", 40));
        Activity pick = AppStartTest.launch(dalnolor.ovulationtracker.periods.manager.ActivityOperateManager.getIntent(RuntimeEnvironment.getApplication(), dalnolor.ovulationtracker.periods.ui.activity.splash.PeriodStartDateActivity.class));
        AppStartTest.run(500);
        ((RecyclerView) pick.findViewById(R.id.rv_date_year)).scrollToPosition(start.getYear() - java.time.LocalDate.now().getYear() + 1);
        ((RecyclerView) pick.findViewById(R.id.rv_date_month)).scrollToPosition(start.getMonthValue() - 1);
        AppStartTest.run(300);
        ((RecyclerView) pick.findViewById(R.id.rv_date_day)).scrollToPosition(start.getDayOfMonth() - 1);
        AppStartTest.run(300);
        pick.findViewById(R.id.tv_next).performClick();
        System.out.println("PICKED " + Pai.getApplication().getLastPeriodStartDateYear() + "-" + Pai.getApplication().getLastPeriodStartDateMonth() + "-" + Pai.getApplication().getLastPeriodStartDateDay() + " want " + start);
        MainActivity main = openMain();
        System.out.println("AFTER map=" + Pai.getApplication().getPeriodObjectMap().size() + " days=" + Pai.getApplication().getPeriodCalendarDataMap().size());
        SPTool.getInstance().set("xx", "yy"); System.out.println("SPTEST " + SPTool.getInstance().get("xx", "none"));
        AppStartTest.run(2000);
        System.out.println("HOME: " + AppStartTest.visibleText(main.getWindow().getDecorView()));
        System.out.println("HIST " + SPTool.getInstance().get(Constants.SP_HISTORICAL_CYCLE, "").length());
        for (dalnolor.ovulationtracker.periods.db.entity.PeriodObject po : Pai.getApplication().getHistoricalCycle()) {
            System.out.println("CYCLE " + po.getCurrentCycleStartDate() + " .. " + po.getCurrentCycleEndDate() + " plast " + po.getPeriodLastDayDate() + " n=" + po.getCalendarData().size() + " ov=" + po.getOvulationDay());
        }
        System.out.println("DB " + dalnolor.ovulationtracker.periods.db.DbGetData.getUserCalendarPageRecordModuleDataListAll().size());
        tab(main, 4);
        AppStartTest.run(2000);
        System.out.println("STATE " + server.state());
    }

    @Test
    public void probe2() throws Throwable {
        MainActivity main = openMain();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("PAY " + pay + " " + pay.getExtras());
        Activity paywall = AppStartTest.launch(pay);
        AppStartTest.run(2000);
        System.out.println("PAYWALL: " + AppStartTest.visibleText(paywall.getWindow().getDecorView()));
        paywall.findViewById(R.id.tv_pay_goods).performClick();
        AppStartTest.run(2000);
        System.out.println("PAYWALL2: " + AppStartTest.visibleText(paywall.getWindow().getDecorView()));
        com.pai.library.google.pay.GooglePayManger.getInstance().setPurchasesForTest(java.util.Collections.singletonList(
                new com.android.billingclient.api.Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"pai_period_tracker\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok-1\",\"acknowledged\":false,\"autoRenewing\":true}", "sig")));
        paywall.findViewById(R.id.ll_no).performClick();
        AppStartTest.run(2000);
        System.out.println("SP " + Pai.getApplication().isEffectiveSubscription() + " fin " + paywall.isFinishing());
        System.out.println("PAYWALL3: " + AppStartTest.visibleText(paywall.getWindow().getDecorView()));
        System.out.println("STATE " + server.state());
    }

    @Test
    public void probe() throws Throwable {
        MainActivity main = openMain();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("STARTED " + i);
        }
        tab(main, 4);
        System.out.println("MINE: " + AppStartTest.visibleText(main.getWindow().getDecorView()));
        main.findViewById(R.id.tv_user_login).performClick();
        AppStartTest.run(300);
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("FOR RESULT " + req.intent + " " + req.requestCode);
        Activity signIn = AppStartTest.launch(req.intent);
        ((EditText) signIn.findViewById(R.id.et_sign_in_email)).setText("ann@example.org");
        signIn.findViewById(R.id.btn_sign_in_email).performClick();
        assertTrue(signIn.isFinishing());
        shadowOf(main).receiveResult(req.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        AppStartTest.run(3000);
        System.out.println("MINE2: " + AppStartTest.visibleText(main.getWindow().getDecorView()));
        System.out.println("STATE " + server.state());
        System.out.println("TOKEN " + SPTool.getInstance().get(Constants.SP_USER_TOKEN, ""));
    }
}
