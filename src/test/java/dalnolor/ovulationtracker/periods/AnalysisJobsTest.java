/*
 * Robolectric tests that store a four-cycle history, start the app through Splash into Main, and
 * then check the chart list, the chart screens and the Analysis reports against numbers derived
 * from that history. Every test calls start() first, which saves the cycles before Main launches
 * so Main's calendar measures them. record() adds dated records through OfflineBusinessManager,
 * and tab(), open() and next() move through the screens. next() consumes the started-activity
 * queue of the shadow application, so each started Intent is seen once. One backend server is
 * shared by every test in the class and stopped after the last one.
 */
package dalnolor.ovulationtracker.periods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.manager.MenstrualCycleManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.CurrentCycleInterpretationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.MenstrualCycleTrendActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.PregnancyGuidanceActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.PreviousCycleInterpretationActivity;
import dalnolor.ovulationtracker.periods.ui.activity.analysis.ProbabilityPregnancyActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.ChartsReportsListActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;

/**
 * The charts list and chart screens (Mine → graphs and reports) and the analysis reports
 * (Analysis tab), on a cycle history and records stored the way the calendar and record screens store them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest {

    /** Period starts (days ago, oldest first) and period lengths: cycles of 28, 29, 28 days, then the current one (day 15 today). */
    private static final int[] STARTS = {99, 71, 42, 14};
    /**
     * Period lengths, index-aligned with STARTS. Cycle i runs from STARTS[i] to STARTS[i+1]:
     * 99-71=28, 71-42=29 and 42-14=28 days. The current cycle began 14 days ago, so today is its
     * day 15.
     */
    private static final int[] PERIODS = {6, 7, 6, 5};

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
     * Returns the oldest Intent started since the last call and removes it, or null when none is
     * left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Later start (Splash → Main) on a cycle history marked earlier, as the calendar marks a period: each cycle runs
     * to the next start, the last one is the current cycle. Main's calendar then measures them; its paywall is left unopened.
     */
    private static MainActivity start() throws Exception {
        // Stored before the Splash is built, so the flag is already in place when the launch runs.
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the Splash's delayed work run. Its started Intent stays queued for the launch
        // below.
        AppStartTest.run(1000);
        // Appends to the list the application already holds and saves the whole list, so any
        // cycles stored earlier are kept.
        List<PeriodObject> cycles = Pai.getApplication().getAllPredictPeriodObjectList();
        for (int i = 0; i < STARTS.length; i++) {
            Calendar c = day(STARTS[i]);
            // Each cycle's length is the gap to the next start, e.g. i=1 gives 71-42=29. The last
            // cycle has no next start and takes the default cycle length.
            int length = i + 1 < STARTS.length ? STARTS[i] - STARTS[i + 1] : Pai.getApplication().getDefaultCycleLength();
            // Calendar months are 0-based, so 1 is added before the date reaches forecastPeriod.
            PeriodObject p = MenstrualCycleManager.getInstance().forecastPeriod(splash, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), length, false, PERIODS[i]);
            cycles.add(p);
        }
        OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(cycles);
        // Launches whatever the Splash started. The cast fails if that is not MainActivity.
        MainActivity main = (MainActivity) AppStartTest.launch(next());
        AppStartTest.run(3000);
        // Drains every Intent Main started while loading, such as its paywall, so the next call to
        // next() only sees what a test clicks.
        while (next() != null) {
        }
        return main;
    }

    /**
     * The current time shifted back by whole days; the time of day is kept.
     */
    private static Calendar day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return c;
    }

    /** A date as the reports write it (mont_days = "| @", | = month name, @ = day). */
    private static String date(int daysAgo) {
        // The month-name array is indexed by Calendar's 0-based month.
        String[] months = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        return months[day(daysAgo).get(Calendar.MONTH)] + " " + day(daysAgo).get(Calendar.DAY_OF_MONTH);
    }

    /** Saves a record as the record screens do (selected options as "key,", values as "metric%imperial"). */
    private static void record(Activity a, String moduleKey, String value, int daysAgo) {
        Calendar c = day(daysAgo);
        // Locale.US keeps the digits ASCII whatever the default locale is, giving e.g.
        // "2024-03-05".
        String at = String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        long id = OfflineBusinessManager.getInstance().getCalendarPageRecordModuleIdByKey(moduleKey);
        // Option values such as "symptom_headache," have no '%', while measured values such as
        // "36.5%97.7" do. That difference alone sets the boolean flag passed to saveRecordData.
        OfflineBusinessManager.getInstance().saveRecordData(a, id, moduleKey, value, !value.contains("%"), 2, at);
    }

    private static void tab(MainActivity main, int position) throws Exception {
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        // Clicks by adapter position. The view holder is null until the navigation list is laid
        // out. Position 3 is the Analysis tab (see the ViewPager check below) and 4 is the one
        // holding the graphs entry.
        nav.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppStartTest.run(500);
    }

    /** Clicks a view and opens the activity it starts. */
    private static Activity open(Activity a, int id) throws Exception {
        // Fails the test if the click started nothing; otherwise it launches the started activity
        // and lets it load for 2000 ms.
        a.findViewById(id).performClick();
        Intent intent = next();
        assertNotNull("nothing started", intent);
        Activity opened = AppStartTest.launch(intent);
        AppStartTest.run(2000);
        return opened;
    }

    private static String text(Activity a) {
        return AppStartTest.visibleText(a.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The (x, y) points the report handed to the chart stand-in, first data set. */
    private static List<String> points(Activity a, int id) {
        // Reads only the first data set of the chart's data.
        IDataSet<?> set = ((Chart<?>) a.findViewById(id)).getData().getDataSets().get(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Each entry is printed as x/y floats, e.g. cycle day 12 at 36.8 becomes "12.0/36.8".
            out.add(set.getEntryForIndex(i).getX() + "/" + set.getEntryForIndex(i).getY());
        }
        return out;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void chartsListOpensEachChartOnTheMeasuredCycles() throws Throwable {
        MainActivity main = start();
        tab(main, 4);
        Activity list = open(main, R.id.ll_graphs_reports);
        assertTrue(list instanceof ChartsReportsListActivity);
        List<String> lengths = new ArrayList<>();
        for (PeriodObject p : Pai.getApplication().getHistoricalCycle()) {
            lengths.add(p.getCycleLength() + "/" + p.getMenstrualLength());
        }
        // The three measured lengths come from STARTS; the current cycle shows 30, the length the
        // start gave it.
        assertEquals("[28/6, 29/7, 28/6, 30/5]", lengths.toString());
        // Each pair is a list entry's view id and the "type" extra its click must carry.
        int[][] entries = {{R.id.tv_charts_reports_list_period_length, 1}, {R.id.tv_charts_reports_list_cycle_length, 2},
                {R.id.tv_charts_reports_list_symptoms, 4}, {R.id.tv_charts_reports_list_weight, 5}, {R.id.tv_charts_reports_list_temperature, 6},
                {R.id.tv_charts_reports_list_sex_and_sex_drive, 7}, {R.id.tv_charts_reports_list_mood, 8}, {R.id.tv_charts_reports_list_discharge, 10},
                {R.id.tv_charts_reports_list_ovulation, 11}, {R.id.tv_charts_reports_list_pregnancy_test, 12}, {R.id.tv_charts_reports_list_physical_activity, 13}};
        List<String> opened = new ArrayList<>();
        for (int[] entry : entries) {
            list.findViewById(entry[0]).performClick();
            Intent intent = next();
            assertEquals(entry[1], intent.getIntExtra("type", 0));
            // The regex strips the package, leaving the class's simple name followed by the "key"
            // extra.
            opened.add(intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("key"));
        }
        assertEquals("[PeriodChartActivity chart_page_g02, CycleChartActivity chart_page_g01, GenericChartActivity chart_page_g07, "
                + "UniversalLineChartActivity chart_page_g03, UniversalLineChartActivity chart_page_g10, GenericChartActivity chart_page_g05, "
                + "GenericChartActivity chart_page_g09, GenericChartActivity chart_page_g11, GenericChartActivity chart_page_g08, "
                + "GenericChartActivity chart_page_g04, GenericChartActivity chart_page_g06]", opened.toString());
    }

    @Test
    public void chartScreensShowTheRecordedCycles() throws Throwable {
        MainActivity main = start();
        for (int d = 0; d < 4; d++) {
            // Day d ago gets 36.5+d/10 °C, so 0 days ago (cycle day 15) is 36.5 and 3 days ago
            // (day 12) is 36.8.
            record(main, "body_temperature", (36.5 + d / 10.0) + "%" + (97.7 + d / 5.0), d);
        }
        // Records 3 and 1 days ago fall in the current cycle, giving headache x2 and sore breasts
        // x1. The record 50 days ago falls in the cycle from 71 to 43 days ago.
        record(main, "symptom", "symptom_headache,symptom_sore_breasts,", 3);
        record(main, "symptom", "symptom_headache,", 1);
        record(main, "symptom", "symptom_backache,", 50);
        tab(main, 4);
        Activity list = open(main, R.id.ll_graphs_reports);

        Activity cycles = open(list, R.id.tv_charts_reports_list_cycle_length);
        assertEquals("Average cycle: 28 days", text(cycles, R.id.tv_periods_and_cycles_flag));
        // One row for each of the four cycles, the current one included.
        assertEquals(4, ((ListView) cycles.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertTrue(text(cycles), text(cycles).matches(".*Current cycle.* 28 days .* 29 days .* 28 days .*"));
        Activity periods = open(list, R.id.tv_charts_reports_list_period_length);
        assertEquals("Your average period lasts 6 days", text(periods, R.id.tv_periods_and_cycles_flag));
        assertTrue(text(periods), text(periods).contains("| 28 days | 6 days |") && text(periods).contains("| 29 days | 7 days |"));
        // Temperature by cycle day: today is day 15, the records go back to day 12.
        Activity temperature = open(list, R.id.tv_charts_reports_list_temperature);
        // Points run from cycle day 12 to day 15, matching the temperatures recorded above.
        assertEquals("[12.0/36.8, 13.0/36.7, 14.0/36.6, 15.0/36.5]", points(temperature, R.id.line_chart).toString());
        Activity symptoms = open(list, R.id.tv_charts_reports_list_symptoms);
        String shown = text(symptoms);
        assertTrue(shown, shown.contains("Headache |  x2 | Sore breasts |  x1 | Current cycle"));
        assertTrue(shown, shown.contains("Backache |  x1"));
    }

    @Test
    public void currentCycleReportJudgesTheLastCycleAndKeepsLockedSectionsLocked() throws Throwable {
        MainActivity main = start();
        for (int d = 0; d < 4; d++) {
            record(main, "body_temperature", (36.5 + d / 10.0) + "%" + (97.7 + d / 5.0), d);
        }
        // Spotting is recorded today, in the current cycle.
        record(main, "vaginal_discharge", "vaginal_discharge_spotting,", 0);
        tab(main, 3);
        Activity report = open(main, R.id.ll_current_cycle);
        assertTrue(report instanceof CurrentCycleInterpretationActivity);
        // No rise in temperature and no test-strip or discharge sign: the expected ovulation day (day 16) is named.
        String curve = text(report, R.id.tv_body_temperature_curve_type);
        assertTrue(curve, curve.endsWith("(cycle day 16)."));
        // Spotting is no discharge type, so no discharge counts as recorded.
        assertEquals(report.getString(R.string.leucorrhea_interpretation_1_str), text(report, R.id.tv_leucorrhea_interpretation_info));
        assertEquals("Cycle length 28days：Normal", text(report, R.id.tv_cycle_length_title));
        assertEquals("Period length 6days：Normal", text(report, R.id.tv_menstrual_length_title));
        // The last full cycle started 42 days ago and ended 15 days ago, the day before the
        // current start: 28 days.
        assertEquals("Based on your last cycle (" + date(42) + "—" + date(15) + ").", text(report, R.id.tv_menstrual_cycle_analysis_description));
        assertEquals("[12.0/36.8, 13.0/36.7, 14.0/36.6, 15.0/36.5]", points(report, R.id.line_chart_body_temperature).toString());
        // A free user: the section is locked; unlocking offers the paywall and changes nothing.
        assertTrue(shown(report, R.id.ll_cycle_analysis_unlock));
        report.findViewById(R.id.ll_cycle_analysis_unlock).performClick();
        AppStartTest.run(500);
        Intent pay = next();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals(12, pay.getIntExtra("fromCode", 0));
        assertEquals(5, pay.getIntExtra("eventId", 0));
        // The click only offered the paywall. The unlock flag and the locked section are
        // unchanged.
        assertFalse(Pai.getApplication().getUnlockCycleAnalysis());
        assertTrue(shown(report, R.id.ll_cycle_analysis_unlock));
    }

    @Test
    public void previousCycleReportShowsThatCyclesRecords() throws Throwable {
        MainActivity main = start();
        // All three dates lie between 42 and 15 days ago, so each falls in the previous cycle.
        for (int d : new int[]{35, 31, 28}) {
            record(main, "sexuality_and_libido", "sexuality_and_libido_unprotected_sex,", d);
        }
        // 29 days ago is day 42-29+1 = 14 of the cycle that started 42 days ago.
        record(main, "ovulation_test", "ovulation_test_test_strong_positive,", 29);
        record(main, "ovulation_test", "ovulation_test_test_positive,", 28);
        tab(main, 4);
        Activity list = open(main, R.id.ll_graphs_reports);
        Activity cycles = open(list, R.id.tv_charts_reports_list_cycle_length);
        ListView rows = cycles.findViewById(R.id.grid_view);
        // Row 1 is the previous cycle, since row 0 is the current one. The adapter view, position
        // and id are passed as a real tap would.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent intent = next();
        assertEquals(PreviousCycleInterpretationActivity.class.getName(), intent.getComponent().getClassName());
        Activity report = AppStartTest.launch(intent);
        AppStartTest.run(2500);
        assertEquals("28", text(report, R.id.tv_cycle_length_num));
        assertEquals("6", text(report, R.id.tv_period_length_num));
        assertEquals("This cycle lasted 28 days, within the usual range.", text(report, R.id.tv_cycle_length_info));
        // The strong-positive test before the first weaker one marks ovulation (day 14 of that cycle).
        assertEquals("Your ovulation tests point to ovulation on " + date(29) + ".", text(report, R.id.tv_ovulation_day_info));
        assertEquals("Sex records in this cycle: 3", text(report, R.id.tv_historical_sex_num));
        assertTrue(shown(report, R.id.ll_historical_sex_analysis_unlock));
    }

    @Test
    public void pregnancyGuidanceTimesSexAroundTheTestedOvulation() throws Throwable {
        MainActivity main = start();
        // 4, 3 and 2 days ago are cycle days 11, 12 and 13. The strong positive on day 12 (3 days
        // ago) is the one expected as ovulation.
        record(main, "ovulation_test", "ovulation_test_test_negative,", 4);
        record(main, "ovulation_test", "ovulation_test_test_strong_positive,", 3);
        record(main, "ovulation_test", "ovulation_test_test_positive,", 2);
        tab(main, 3);
        Activity guidance = open(main, R.id.ll_pregnancy_guidance);
        assertTrue(guidance instanceof PregnancyGuidanceActivity);
        // Ovulation on cycle day 12 (3 days ago): the window runs from day 7 to day 14.
        assertTrue(text(guidance, R.id.tv_pregnancy_guidance_sex_start_time).startsWith("Best days for sex start: " + date(8) + " , "));
        assertTrue(text(guidance, R.id.tv_pregnancy_guidance_sex_start_end).startsWith("Best days for sex end: " + date(1) + " , "));
        assertEquals("Advice: Your ovulation test showed ovulation on " + date(3) + ". The days up to and including ovulation are the most fertile.", text(guidance, R.id.tv_pregnancy_guidance_sex_advise));
        assertTrue(shown(guidance, R.id.ll_pregnancy_guidance_sex_unlock));
    }

    @Test
    public void pregnancyProbabilityPeaksOnTheOvulationDay() throws Throwable {
        MainActivity main = start();
        // Home's charts entry switches the pager itself instead of starting an activity.
        main.findViewById(R.id.rl_charts_and_reports).performClick();
        AppStartTest.run(500);
        assertEquals("Home's charts entry opens the Analysis tab", 3, ((ViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
        Activity odds = open(main, R.id.ll_analysis_probability_pregnancy);
        assertTrue(odds instanceof ProbabilityPregnancyActivity);
        int ovulation = 0;
        // Scans the current cycle, the last one saved by start(), and keeps the cycle day of the
        // last day flagged as ovulation. It stays 0 when no day is flagged.
        for (PeriodCalendarData d : Pai.getApplication().getAllPredictPeriodObjectList().get(STARTS.length - 1).getCalendarData()) {
            ovulation = d.getIsOvulationDay() == 1 ? d.getCycleSequence() : ovulation;
        }
        List<String> points = points(odds, R.id.lc_pregnancy_odds);
        // One point for each day of the current 30-day cycle.
        assertEquals(30, points.size());
        assertEquals("1.0/3.2", points.get(0));
        assertEquals("5.0/3.2", points.get(4));
        // x is the 1-based cycle day and the list is 0-based, so day n sits at index n-1.
        assertEquals(ovulation + ".0/68.2", points.get(ovulation - 1));
        assertEquals((ovulation - 1) + ".0/64.6", points.get(ovulation - 2));
        assertEquals((ovulation + 1) + ".0/63.3", points.get(ovulation));
        assertTrue(shown(odds, R.id.ll_pregnancy_odds_unlock));
        // Unlocked (as a rewarded ad does), the sentence gives today's odds: today is cycle day 15.
        Pai.getApplication().setUnlockPregnancyOdds(true);
        // The screen is reopened so it reads the flag just set.
        odds = open(main, R.id.ll_analysis_probability_pregnancy);
        // Today is cycle day 15, i.e. index 14. The percentage is the y part of that point.
        assertEquals("Your chance of getting pregnant today is about " + points.get(14).split("/")[1] + "%.", text(odds, R.id.tv_pregnancy_odds_description));
    }

    @Test
    public void cycleTrendChartsMeasuredCyclesThenTheForecast() throws Throwable {
        MainActivity main = start();
        tab(main, 4);
        Activity list = open(main, R.id.ll_graphs_reports);
        Activity cycles = open(list, R.id.tv_charts_reports_list_cycle_length);
        // The send button on the cycle chart opens the trend screen.
        Activity trend = open(cycles, R.id.tv_send);
        assertTrue(trend instanceof MenstrualCycleTrendActivity);
        // Four measured cycles (28, 29, 28 and the current 30) average 28, the length of each forecast cycle.
        assertEquals("[0.5/28.0, 1.5/29.0, 2.5/28.0, 3.5/30.0, 4.5/28.0, 5.5/28.0, 6.5/28.0]", points(trend, R.id.lc_cycle_trend).toString());
        assertEquals("4 of your recorded cycles were within the normal range.", text(trend, R.id.tv_cyclical_trend_description));
        assertTrue(shown(trend, R.id.ll_cycle_trend_unlock));
    }
}
