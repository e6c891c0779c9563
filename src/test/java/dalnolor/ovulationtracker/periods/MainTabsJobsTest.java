/*
 * Tests the main shell and its Home, Discover, Analysis and Mine tabs. startMain seeds a last
 * period start a given number of days back, then goes Splash to Main. The tab helper switches
 * pages through the bottom navigation. tap clears queued starts before each click, so the intent
 * it returns belongs to that click alone. Navigation is checked through intent extras, and article
 * click reports are counted from the backend's recorded events. Unlike the calendar tests, there
 * is no per-test reset here, and each test relies only on the values startMain writes.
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
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.hjq.bar.TitleBar;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.CurrentCycleInterpretationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.MenstrualCycleTrendActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.PregnancyGuidanceActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.ProbabilityPregnancyActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.ChartsReportsListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.CycleChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.GenericChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.PeriodChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.UniversalLineChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.ReadHistoryListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.TextAlbumListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.help.HelpCenterActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.InStationNotificationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.CycleAndOvulationSettingActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.MyGoalActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.SettingsActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.access.AccessCodeActivity;
import dalnolor.ovulationtracker.periods.ui.activity.me.remind.ReminderListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.fragment.AnalysisFragment;
import dalnolor.ovulationtracker.periods.ui.fragment.CalendarFragment;
import dalnolor.ovulationtracker.periods.ui.fragment.DiscoverFragment;
import dalnolor.ovulationtracker.periods.ui.fragment.HomeFragment;
import dalnolor.ovulationtracker.periods.ui.fragment.MineFragment;
import dalnolor.ovulationtracker.periods.utitls.DateTool;

/** The main shell, Home and the Discover, Analysis and Mine tabs, from a later start. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {

    /**
     * One backend for the class. articleReports reads the events it has recorded.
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

    /** A later start after an onboarding that gave a period start {@code daysAgo} days back: Splash → Main. */
    private static MainActivity startMain(int daysAgo) throws InterruptedException {
        Pai app = Pai.getApplication();
        Calendar start = daysAgo(daysAgo);
        // Calendar.MONTH is zero-based, so 1 is added to give the month number the app stores.
        app.setLastPeriodStartDateYear(start.get(Calendar.YEAR));
        app.setLastPeriodStartDateMonth(start.get(Calendar.MONTH) + 1);
        app.setLastPeriodStartDateDay(start.get(Calendar.DAY_OF_MONTH));
        app.setMyGoalType(Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE);
        app.setFirstUse(Constants.SP_FIRST_USE);
        // The seeded period start and goal must be in place before the splash screen runs, because
        // Main builds its cycle from them.
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(1500);
        Intent next = started().getNextStartedActivity();
        // Splash must start Main with formCode 2. Any other route fails here before Main is
        // launched.
        assertEquals(2, next.getIntExtra("formCode", -1));
        MainActivity main = (MainActivity) launch(next);
        // Waits 5000 ms so that Main's startup requests and tab setup finish before any tab is
        // read.
        run(5000);
        // Drops starts queued during startup, such as a paywall, so they are not mistaken for a
        // tap's result.
        started().clearNextStartedActivities();
        return main;
    }

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    private static ShadowApplication started() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.vp_home_pager);
    }

    /** Taps bottom tab {@code index} and returns that page's view. */
    private static View tab(Activity main, int index) throws InterruptedException {
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        nav.getChildAt(index).performClick();
        run(2000);
        // Returns the fragment's view at that pager position, so the caller can look up ids inside
        // one page only.
        return page(main, index).getView();
    }

    private static Fragment page(Activity main, int index) {
        // getItem on a FragmentPagerAdapter is taken here as returning the page at that index,
        // which the tests check by fragment type.
        return ((FragmentPagerAdapter) pager(main).getAdapter()).getItem(index);
    }

    /** Taps a view and returns the activity it started (null if none). */
    private static Intent tap(View view) throws InterruptedException {
        started().clearNextStartedActivities();
        view.performClick();
        // Waits 300 ms so that handlers posted by the click run before the queue is read. A null
        // return means the click started nothing.
        run(300);
        return started().getNextStartedActivity();
    }

    private static Intent tap(View page, int id) throws InterruptedException {
        return tap(page.findViewById(id));
    }

    private static void assertOpens(Intent intent, Class<?> screen, String title) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Passing null skips the title check for screens that do not receive a title extra.
        if (title != null) {
            assertEquals(title, intent.getStringExtra("title"));
        }
    }

    /** Article click reports the backend received for one article. */
    private static int articleReports(int articleId) {
        int n = 0;
        for (JsonElement e : server.state().getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            // Counts only events whose path is the article report and whose articleId matches.
            // Other requests in the event log are ignored.
            n += event.get("path").getAsString().equals("discover/articleDataReport") && event.get("articleId").getAsInt() == articleId ? 1 : 0;
        }
        return n;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void mainShellSwitchesTabs() throws Exception {
        MainActivity main = startMain(3);
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        // visibleText joins the labels with " | " and a leading bar, in tab order.
        assertEquals("| Home | Calendar | Discover | Analysis | Me", visibleText(nav));
        Class<?>[] pages = {HomeFragment.class, CalendarFragment.class, DiscoverFragment.class, AnalysisFragment.class, MineFragment.class};
        // Visits every tab and ends on Home (0), so the back press below is made from the Home
        // page.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tab(main, i);
            assertEquals(i, pager(main).getCurrentItem());
            assertTrue(pages[i].isInstance(page(main, i)));
            assertTrue(nav.getChildAt(i).isSelected());
        }
        main.onBackPressed();
        // The first back press on Home only shows the exit hint toast and keeps the activity open.
        assertEquals(main.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeShowsTodaysCycleStatus() throws Throwable {
        MainActivity main = startMain(3);
        View home = tab(main, 0);
        assertEquals(main.getString(R.string.menstruation_str) + ">", text(home, R.id.tv_home_forecast_result_title));
        // The seeded start day counts as day 1, so a start 3 days back shows "Day 4".
        assertEquals("Day 4", text(home, R.id.tv_home_forecast_result_content));
        assertEquals(main.getString(R.string.period_now_day4) + ">", text(home, R.id.tv_home_forecast_result_remark));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_flag_period).getVisibility());
        home.findViewById(R.id.tv_home_forecast_result_title).performClick();
        // The toast is the resource text with its "1" replaced by the current day number, 4.
        assertEquals(main.getString(R.string.home_content_toast_1_str).replace("1", "4"), ShadowToast.getTextOfLatestToast());
        Intent remark = tap(home, R.id.tv_home_forecast_result_remark);
        assertOpens(remark, TextAlbumListActivity.class, "");
        assertEquals(2, remark.getIntExtra("categoryId", 0));
        // The onboarding date became the first recorded cycle: kept in SP, its period days in the DB.
        List<PeriodObject> cycles = Pai.getApplication().getHistoricalCycle();
        assertEquals(1, cycles.size());
        Calendar start = daysAgo(3);
        // The cycle's code is the start date formatted by DateTool.getDateTime from the same year,
        // month and day that startMain seeded.
        assertEquals(DateTool.getDateTime(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)), cycles.get(0).getCode());
        // Today's in-period record is stored under module "1" with the in-period-yes key.
        assertTrue(DbGetData.isIdRecordYesByKey(Pai.getApplication().getUserCode(), DateTool.getDay3(), "1", Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES));
    }

    @Test
    public void homeShowsLatePeriod() throws Throwable {
        // A start 40 days back produces the late state, not the in-period one.
        MainActivity main = startMain(40);
        View home = tab(main, 0);
        assertEquals(main.getString(R.string.already_late_str) + ">", text(home, R.id.tv_home_forecast_result_title));
        assertTrue(text(home, R.id.tv_home_forecast_result_content).startsWith("10"));
        assertEquals(40, Pai.getApplication().getHistoricalCycle().get(0).getCalendarData().size());
    }

    @Test
    public void homeQuickLogOpensCalendarOnInPeriod() throws Exception {
        MainActivity main = startMain(3);
        View home = tab(main, 0);
        tap(home, R.id.ll_home_add_log);
        // The quick-log button switches to the Calendar page (1) rather than starting an activity.
        // It also leaves the in-period key in the app, for the calendar to read.
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD, Pai.getApplication().getReminderRecordKey());
    }

    @Test
    public void homeShowsServerSuggestionAndExpertAdvice() throws Exception {
        MainActivity main = startMain(3);
        View home = tab(main, 0);
        // This suggestion text comes from the backend's reply.
        assertEquals("How are you feeling today?", text(home, R.id.tv_home_flag_mag));
        assertEquals(4, Pai.getApplication().getExpertAdviceNum());
        Intent advice = tap(home, R.id.rl_expert_advice);
        assertOpens(advice, TextAlbumListActivity.class, "");
        assertEquals(-1, advice.getIntExtra("categoryId", 0));
        assertEquals(DateTool.getDay3(), advice.getStringExtra("date"));
        // Once today's mood is recorded, the suggestion is no longer shown.
        long feeling = OfflineBusinessManager.getInstance().getCalendarPageRecordModuleByKey(Constants.CalendarConfig.KEY_CALENDAR_FEELING).getId();
        // Saves a happy mood for today through the same business manager used by the calendar
        // rows.
        OfflineBusinessManager.getInstance().saveRecordData(main, feeling, Constants.CalendarConfig.KEY_CALENDAR_FEELING,
                Constants.CalendarConfig.KEY_CALENDAR_FEELING_FEELING_HAPPY, true, 0, DateTool.getDay3());
        // Leaving Home and coming back makes it refresh, and the refresh is what hides the
        // suggestion.
        tab(main, 2);
        tab(main, 0);
        assertEquals("", text(home, R.id.tv_home_flag_mag));
    }

    @Test
    public void homeDiscountOpensNewUserOffer() throws Exception {
        MainActivity main = startMain(3);
        View home = tab(main, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_discount).getVisibility());
        // The hour field of the countdown reads 47 right after startup.
        assertEquals("47", text(home, R.id.tv_discount_countdown_h));
        Intent pay = tap(home, R.id.ll_discount);
        assertOpens(pay, PaiGooglePayActivity2.class, null);
        assertEquals(9, pay.getIntExtra("fromCode", 0));
        // The paywall receives the new-user discount code from the app's stored SKU list.
        assertEquals(Pai.getApplication().getPaySkuListInfo().getNewUserDiscount(), pay.getIntExtra("payTypeCode", 0));
    }

    @Test
    public void homeShortcutsOpenAnalysisReportsAndRating() throws Exception {
        MainActivity main = startMain(3);
        View home = tab(main, 0);
        Intent symptoms = tap(home, R.id.rl_recent_symptoms);
        assertOpens(symptoms, CurrentCycleInterpretationActivity.class, main.getString(R.string.current_cycle_analysis_title_str));
        assertEquals(1, symptoms.getIntExtra("fromCode", 0));
        // The charts shortcut starts nothing and switches the pager to Analysis (3).
        assertNull(tap(home, R.id.rl_charts_and_reports));
        assertEquals(3, pager(main).getCurrentItem());
        tap(home, R.id.rl_home_feedback);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The robot's date reports a click on the tutorial article.
        tap(home, R.id.tv_home_forecast_result_date);
        // Waits 1000 ms so that the report request reaches the backend before its events are
        // counted.
        run(1000);
        assertTrue(articleReports((int) Pai.getApplication().getRobotTutorialArticleId()) > 0);
    }

    @Test
    public void discoverShowsColumnsAndOpensCategories() throws Exception {
        MainActivity main = startMain(3);
        View discover = tab(main, 2);
        String shown = visibleText(discover);
        assertTrue(shown, shown.contains("Cycle basics | Your period"));
        ViewGroup firstColumn = (ViewGroup) ((ViewGroup) discover.findViewById(R.id.grid_view)).getChildAt(0);
        RecyclerView categories = firstColumn.findViewById(R.id.recyclerview_horizontal3);
        // The first category of the first Discover column opens its album with the category's
        // title, id and background colour.
        Intent album = tap(categories.getChildAt(0));
        assertOpens(album, TextAlbumListActivity.class, "Your period");
        assertEquals(1, album.getIntExtra("categoryId", 0));
        assertEquals("#F9D5DC", album.getStringExtra("bgColor"));
        run(1000);
        // Opening the category also sends an article report for id 1, which the backend records.
        assertTrue(articleReports(1) > 0);
        assertOpens(tap(discover, R.id.rl_read_history), ReadHistoryListActivity.class, null);
        // The expert advice row on Discover opens the same album list as on Home, with category
        // -1.
        assertEquals(-1, tap(discover, R.id.rl_expert_advice).getIntExtra("categoryId", 0));
    }

    @Test
    public void analysisMenuOpensReports() throws Exception {
        MainActivity main = startMain(3);
        View analysis = tab(main, 3);
        RecyclerView groups = analysis.findViewById(R.id.recyclerview_horizontal3);
        assertOpens(tap(analysis, R.id.ll_current_cycle), CurrentCycleInterpretationActivity.class, main.getString(R.string.current_cycle_analysis_title_str));
        assertOpens(tap(analysis, R.id.ll_analysis_menstruation_cycle_trend), MenstrualCycleTrendActivity.class, null);
        assertEquals(2, tap(analysis, R.id.ll_analysis_history_cycle).getIntExtra("type", 0));
        assertOpens(tap(analysis, R.id.ll_analysis_cycle_length), CycleChartActivity.class, null);
        assertOpens(tap(analysis, R.id.ll_analysis_menstrual_period_length), PeriodChartActivity.class, null);
        // Group 1 of the Analysis menu swaps in the pregnancy helper section and hides the cycle
        // analysis section.
        groups.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.ll_pregnancy_helper).getVisibility());
        assertEquals(View.GONE, analysis.findViewById(R.id.ll_cycle_analysis).getVisibility());
        assertOpens(tap(analysis, R.id.ll_analysis_probability_pregnancy), ProbabilityPregnancyActivity.class, null);
        assertOpens(tap(analysis, R.id.ll_pregnancy_guidance), PregnancyGuidanceActivity.class, null);
        assertEquals(11, tap(analysis, R.id.ll_analysis_ovulation_test).getIntExtra("type", 0));
        assertEquals(6, tap(analysis, R.id.ll_analysis_basal_temperature).getIntExtra("type", 0));
        // Group 2 shows the statistics section, which holds the mood and weight entries.
        groups.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.ll_analysis_statistical).getVisibility());
        Intent mood = tap(analysis, R.id.ll_analysis_mood_log);
        assertOpens(mood, GenericChartActivity.class, main.getString(R.string.charts_reports_list_mood));
        // Each chart screen is told which record it draws through the type extra: 8 for mood and 5
        // for weight.
        assertEquals(8, mood.getIntExtra("type", 0));
        Intent weight = tap(analysis, R.id.ll_analysis_weight);
        assertOpens(weight, UniversalLineChartActivity.class, null);
        assertEquals(5, weight.getIntExtra("type", 0));
    }

    @Test
    public void mineHubShowsProfileAndOpensRows() throws Exception {
        MainActivity main = startMain(3);
        View mine = tab(main, 4);
        assertEquals(main.getString(R.string.track_cycle_str), text(mine, R.id.tv_my_goal_type));
        // With no signed-in user, the not-logged-in panel is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.fl_not_user_login).getVisibility());
        // The upgrade button and the analysis row both start the paywall with fromCode 2.
        assertEquals(2, tap(mine, R.id.tv_upgrade_to_premium).getIntExtra("fromCode", 0));
        assertOpens(tap(mine, R.id.ll_setting), SettingsActivity.class, main.getString(R.string.settings_str));
        assertOpens(tap(mine, R.id.ll_graphs_reports), ChartsReportsListActivity.class, null);
        assertOpens(tap(mine, R.id.ll_cycle_and_ovulation), CycleAndOvulationSettingActivity.class, null);
        assertOpens(tap(mine, R.id.ll_my_goal), MyGoalActivity.class, null);
        assertOpens(tap(mine, R.id.ll_pai_remind), ReminderListActivity.class, null);
        assertOpens(tap(mine, R.id.ll_access_code), AccessCodeActivity.class, null);
        assertOpens(tap(mine, R.id.ll_help_center), HelpCenterActivity.class, null);
        assertEquals(2, tap(mine, R.id.ll_analysis).getIntExtra("fromCode", 0));
        // The title bar's right view opens the in-app notification list with the messages title.
        assertOpens(tap(((TitleBar) mine.findViewById(R.id.tb_tile)).getRightView()), InStationNotificationActivity.class, main.getString(R.string.messages_str));
        tap(mine, R.id.ll_feedback);
        // Feedback opens a dialog rather than a new activity, so only the dialog's state is
        // checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
