/*
 * Tests the Calendar tab end to end under Robolectric against a local backend. Each test reaches
 * the tab through calendarTab, then changes today's records in one of three ways: by tapping a
 * row, by touching a rating bar, or by saving a record screen. It then checks the result twice, in
 * the database through saved and in the row text on the main screen. The helpers form a chain:
 * open taps a row and launches the intent it queued, pick and group click options on that screen,
 * and save taps the save button and waits for the calendar to reload. All state lives in app
 * singletons and the database, so the after-test hook resets it.
 */
package dalnolor.ovulationtracker.periods;

import static dalnolor.ovulationtracker.periods.AppStartTest.inPeriodToggle;
import static dalnolor.ovulationtracker.periods.AppStartTest.launch;
import static dalnolor.ovulationtracker.periods.AppStartTest.run;
import static dalnolor.ovulationtracker.periods.AppStartTest.swipe;
import static dalnolor.ovulationtracker.periods.AppStartTest.tapDay;
import static dalnolor.ovulationtracker.periods.AppStartTest.touch;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static dalnolor.ovulationtracker.periods.AppStartTest.field;
import static dalnolor.ovulationtracker.periods.AppStartTest.newProcess;
import com.haibin.calendarview.CalendarView;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.hjq.widget.view.RatingBar;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderStartTime;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.HowUseCalendarActivity;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.UniversalRecordActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.ArticleDetailActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import timber.log.Timber;

/**
 * The Calendar tab and its record screens, reached from a later start:
 * Splash → Main → the Calendar tab of the bottom navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRecordJobsTest {

    /**
     * One backend for the whole class, started before the first test and stopped after the last.
     * Every test's requests go to it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // newProcess runs after the backend is up, so the first test also begins from reset
        // singletons and not from whatever the runner's class loading left behind.
        server = AppStartTest.backend();
        newProcess();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Robolectric keeps classes loaded between tests: drop the singletons a new process starts without. */
    @After
    public void newProcessAfter() throws Exception {
        ((Map<?, ?>) field(LiveEventBusCore.class, "bus").get(LiveEventBusCore.get())).clear();
        // The bus map is cleared first. Without this, channels and observers registered by the
        // previous test's activities would still receive events posted in the next test.
        newProcess();
    }


    /** A later start (onboarding done): Splash → Main, then a tap on the Calendar tab. */
    private static MainActivity calendarTab() throws InterruptedException {
        // Marking onboarding as done makes the splash screen start MainActivity directly, which is
        // the path nextStarted expects next.
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Gives the splash screen time to finish and queue its start of MainActivity. Without this
        // wait, nextStarted would return null and launch would fail.
        run(1500);
        MainActivity main = (MainActivity) launch(nextStarted());
        // Lets MainActivity load its tabs and data before the Calendar tab is tapped.
        run(3000);
        tab(main, 1);
        // Drains every activity start still queued, such as the launch paywall. Afterwards, a
        // nextStarted call in a test only sees intents caused by that test's own taps.
        while (nextStarted() != null) {
            // the launch paywall and other screens opened on the way
        }
        return main;
    }

    /** A tap on a tab of the bottom navigation. */
    private static void tab(MainActivity main, int index) throws InterruptedException {
        ((RecyclerView) main.findViewById(R.id.rv_home_navigation)).getChildAt(index).performClick();
        // The nav RecyclerView's child index is taken as the tab position, so all five items must
        // already be laid out.
        run(1500);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a record row and opens the screen it starts. */
    private static Activity open(Activity main, int rowId) throws InterruptedException {
        main.findViewById(rowId).performClick();
        // Uses the intent the row tap just queued. If the tap started nothing, launch receives
        // null.
        Activity screen = launch(nextStarted());
        run(400);
        return screen;
    }

    /** Saves a record screen and lets the calendar reload its rows (800 ms later). */
    private static void save(Activity screen, int buttonId) throws InterruptedException {
        screen.findViewById(buttonId).performClick();
        // Confirms that the save button closed the screen. A screen rejecting its input would stay
        // open and fail here, before the row text is checked.
        assertTrue(screen.isFinishing());
        // Waits 1200 ms, which leaves margin over the 800 ms reload, so row() reads the refreshed
        // text.
        run(1200);
    }

    private static void pick(ListView list, int... positions) {
        for (int p : positions) {
            // Position doubles as the item id. Each call is a separate tap, so passing two
            // positions to a single-choice screen leaves only one stored value (see
            // recordSingleAndMultipleChoice).
            list.performItemClick(list.getChildAt(p), p, p);
        }
    }

    /** The option list of one group on a grouped screen. */
    private static ListView group(Activity screen, int index) {
        ListView groups = screen.findViewById(R.id.lv_calendar_period_symptom);
        // Only laid-out children are reachable through getChildAt, so index must be a group that
        // is currently on screen.
        return groups.getChildAt(index).findViewById(R.id.grid_view);
    }

    private static UserCalendarPageRecordModuleData saved(long moduleId) {
        // Looks the record up for the current user and the currently selected day, so it follows
        // any day change made through tapDay. It returns null once a record has been cleared.
        return DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), Pai.getApplication().getDataAt(), String.valueOf(moduleId));
    }

    private static String row(Activity main, int rowId) {
        return visibleText(main.findViewById(rowId));
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and %02d pads month and day, so a zero month
        // value becomes "01". This matches the yyyy-MM-dd form of getDataAt.
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void browseAndSelectDay() throws Exception {
        MainActivity main = calendarTab();
        assertEquals(today(), Pai.getApplication().getDataAt());
        Calendar prev = Calendar.getInstance();
        // Calendar.add rolls the year back when the current month is January, so y and m stay
        // correct across the year boundary.
        prev.add(Calendar.MONTH, -1);
        int y = prev.get(Calendar.YEAR), m = prev.get(Calendar.MONTH) + 1;
        // Swiping with true moves to the previous month, as the month title check that follows
        // shows.
        swipe(main, true);
        assertEquals(OfflineBusinessManager.getInstance().getMonthStr(m), ((TextView) main.findViewById(R.id.tv_march_tob)).getText().toString());
        tapDay(main, y, m, 15);
        assertEquals(String.format("%d-%02d-15", y, m), Pai.getApplication().getDataAt());
        // Selecting a day updates the selected year, month and day fields as well as the date
        // string.
        assertEquals(Arrays.asList(y, m, 15), Arrays.asList(Pai.getApplication().getSelectedYear(), Pai.getApplication().getSelectedMonth(), Pai.getApplication().getSelectedDay()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_calendar_record).getVisibility());
        assertTrue(main.findViewById(R.id.tv_goto_today).isShown());
        // Two forward swipes from last month land one month past the current month, so every day
        // shown there is in the future.
        swipe(main, false);
        swipe(main, false);
        // A future day: tips only, no record rows.
        assertTrue(main.findViewById(R.id.ll_layout_period_blank_record).isShown());
        assertFalse(main.findViewById(R.id.ll_calendar_record).isShown());
        // The go-to-today button restores today's date and the in-period row in one tap.
        main.findViewById(R.id.tv_today_btn).performClick();
        run(500);
        assertEquals(today(), Pai.getApplication().getDataAt());
        assertTrue(main.findViewById(R.id.ll_in_period).isShown());
    }

    @Test
    public void recordRowsOneTapOptionsAndHelp() throws Exception {
        MainActivity main = calendarTab();
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_calendar_record)).getChildAt(0);
        // The record list holds 17 child rows. Adding or removing a row changes this count.
        assertEquals(17, rows.getChildCount());
        assertEquals("In Period", ((TextView) main.findViewById(R.id.tv_record_menstruation)).getText().toString());
        assertTrue(row(main, R.id.ll_drip_bleeding).contains("Spotting"));
        // Flow, cramps and colour rows only for a day in period.
        assertEquals(View.GONE, main.findViewById(R.id.ll_flow).getVisibility());
        // Marks today as in period, which makes the flow and cramps rows appear.
        inPeriodToggle(main).performClick();
        run(1500);
        assertTrue(main.findViewById(R.id.ll_flow).isShown() && main.findViewById(R.id.ll_dysmenorrhea).isShown());
        RatingBar flow = main.findViewById(R.id.srb_period_flow_size);
        // Touching near the right edge of the flow bar selects its highest level ("flow_most").
        // That selection is saved straight away, with no record screen involved.
        touch(flow, flow.getWidth() - 2, flow.getWidth() - 2, 5);
        RatingBar cramps = main.findViewById(R.id.srb_dysmenorrhea);
        // Touching near the left edge of the cramps bar selects its lowest level.
        touch(cramps, 2, 2, 5);
        assertEquals("flow_most", saved(2).getModuleSelectedContent());
        assertEquals("dysmenorrhea_slightly_painful", saved(3).getModuleSelectedContent());
        // A second touch on the same level clears it, and the record for module 2 is deleted
        // rather than kept empty.
        touch(flow, flow.getWidth() - 2, flow.getWidth() - 2, 5);
        assertNull(saved(2));
        // "?" on the symptom row opens its help article (id from the built-in map).
        main.findViewById(R.id.ll_symptom).findViewById(R.id.ll_ic_more_help).performClick();
        Intent help = nextStarted();
        assertEquals(ArticleDetailActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(257, help.getIntExtra("articleId", 0));
    }

    @Test
    public void analysisAndCalendarHelp() throws Exception {
        MainActivity main = calendarTab();
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        main.findViewById(R.id.fl_analysis).performClick();
        run(500);
        // Page 3 of the ViewPager is the Analysis tab, the same index the bottom navigation uses.
        assertEquals(3, pager.getCurrentItem());
        Intent pay = nextStarted();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        // The Analysis shortcut both switches the page and starts the paywall for a free user.
        assertEquals(12, pay.getIntExtra("fromCode", 0));
        // While that paywall is open, the next tap only switches tabs.
        launch(pay);
        tab(main, 1);
        main.findViewById(R.id.fl_analysis).performClick();
        run(500);
        assertEquals(3, pager.getCurrentItem());
        assertNull(nextStarted());
        // Returns to the Calendar tab, because the Analysis tap left the pager on page 3.
        tab(main, 1);
        main.findViewById(R.id.ll_calendar_description).performClick();
        // Both the description row and fl_current start the same help screen.
        assertTrue(launch(nextStarted()) instanceof HowUseCalendarActivity);
        main.findViewById(R.id.fl_current).performClick();
        assertEquals(HowUseCalendarActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void markAndUnmarkInPeriod() throws Exception {
        MainActivity main = calendarTab();
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        inPeriodToggle(main).performClick();
        // "Analysis updated" bar, up for 2000 ms (Home's looping badge animation makes idling skip ahead): its action opens the paywall for a free user.
        ViewGroup content = main.findViewById(android.R.id.content);
        View bar = null;
        // Scans every child of the content frame and keeps the last one whose text mentions the
        // update. The bar is added on top of the content, not inside a known view id.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (visibleText(content.getChildAt(i)).contains("Health analysis has been updated")) {
                bar = content.getChildAt(i);
            }
        }
        assertTrue(bar != null);
        ((ViewGroup) bar).getChildAt(1).performClick();
        Intent pay = nextStarted();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals(13, pay.getIntExtra("fromCode", 0));
        // Gives the in-period save, started by the first toggle, time to finish writing before the
        // database checks.
        run(1500);
        assertEquals("in_period_yes", saved(1).getModuleSelectedContent());
        // Marking today sets the first-day flag in two places, the business manager's period data
        // and the calendar widget's selected day, and both are checked.
        assertEquals(1, OfflineBusinessManager.getInstance().getPeriodCalendarData(y, m, d).getIsFirstDayOfPeriod());
        assertEquals(1, ((CalendarView) main.findViewById(R.id.calendarView)).getSelectedCalendar().getIsFirstDayOfPeriod());
        // Toggling again on the same day unmarks it.
        inPeriodToggle(main).performClick();
        run(1500);
        // Clearing a period's first day removes the cycle and that day's period records.
        assertNull(saved(1));
        assertNull(OfflineBusinessManager.getInstance().getPeriodCalendarData(y, m, d));
        // With the day no longer in period, the flow row is hidden again.
        assertEquals(View.GONE, main.findViewById(R.id.ll_flow).getVisibility());
    }

    @Test
    public void recordWeight() throws Exception {
        MainActivity main = calendarTab();
        Activity screen = open(main, R.id.ll_weight);
        EditText weight = screen.findViewById(R.id.et_weight);
        weight.setText("250");
        // 250 is rejected, so the save button stays disabled until a value the screen accepts is
        // typed.
        assertFalse(screen.findViewById(R.id.tv_right).isEnabled());
        weight.setText("60");
        save(screen, R.id.tv_right);
        // Stored as kilograms and pounds joined by '%': 60 × 2.20462 ≈ 132.28.
        assertEquals("60.0%132.28", saved(5).getModuleFilledContent());
        assertTrue(row(main, R.id.ll_weight).contains("60.0kg"));
    }

    @Test
    public void recordBodyTemperature() throws Exception {
        MainActivity main = calendarTab();
        Activity screen = open(main, R.id.ll_body_temperature);
        EditText degrees = screen.findViewById(R.id.et_celsius);
        degrees.setText("44");
        // 44 is rejected in the same way as the overweight entry above.
        assertFalse(screen.findViewById(R.id.tv_right).isEnabled());
        degrees.setText("36.6");
        save(screen, R.id.tv_right);
        // Stored as Celsius and Fahrenheit joined by '%': 36.6 × 9/5 + 32 = 97.88.
        assertEquals("36.6%97.88", saved(6).getModuleFilledContent());
        assertTrue(row(main, R.id.ll_body_temperature).contains("36.6°C"));
    }

    @Test
    public void recordSymptoms() throws Exception {
        MainActivity main = calendarTab();
        Activity screen = open(main, R.id.ll_symptom);
        // Picks the first option of the first group and the second option of the second group, one
        // option from each.
        pick(group(screen, 0), 0);
        pick(group(screen, 1), 1);
        save(screen, R.id.tv_right);
        // Selected keys are stored in pick order, each followed by a comma, including the last
        // one.
        assertEquals("symptom_headache,symptom_dry_skin,", saved(4).getModuleSelectedContent());
        // The row joins option labels with a full-width comma "，", not an ASCII comma.
        assertTrue(row(main, R.id.ll_symptom).contains("Headache，Dry skin"));
        // Reopened: the most-logged group comes first, and the day's choices are still ticked.
        screen = open(main, R.id.ll_symptom);
        assertTrue(visibleText(screen.findViewById(R.id.lv_calendar_period_symptom)).startsWith("| Most"));
        // Saving without changes rewrites the same keys. Options still ticked on reopen are not
        // dropped.
        save(screen, R.id.tv_right);
        assertEquals("symptom_headache,symptom_dry_skin,", saved(4).getModuleSelectedContent());
    }

    @Test
    public void recordGroupedOptions() throws Exception {
        MainActivity main = calendarTab();
        Activity screen = open(main, R.id.ll_vaginal_discharge);
        // On this screen, group 1 holds the "Dry" option that the row then shows.
        pick(group(screen, 1), 0);
        save(screen, R.id.tv_right);
        assertEquals("vaginal_discharge_dry,", saved(10).getModuleSelectedContent());
        assertTrue(row(main, R.id.ll_vaginal_discharge).contains("Dry"));
        screen = open(main, R.id.ll_drip_bleeding);
        // Picks one option in each of the two spotting groups, colour first and flow second, which
        // is the order in which both the saved keys and the row labels appear.
        pick(group(screen, 0), 2);
        pick(group(screen, 1), 0);
        save(screen, R.id.tv_right);
        assertEquals("spotting_color_brown,spotting_flow_light,", saved(15).getModuleSelectedContent());
        assertTrue(row(main, R.id.ll_drip_bleeding).contains("Brown，Light"));
    }

    @Test
    public void recordSingleAndMultipleChoice() throws Exception {
        MainActivity main = calendarTab();
        Activity screen = open(main, R.id.ll_ovulation_test);
        // Picking positions 1 and 2 stores a single key, so the ovulation test screen keeps only
        // one choice.
        pick(screen.findViewById(R.id.grid_view), 1, 2);
        save(screen, R.id.tv_right);
        assertEquals("ovulation_test_test_positive,", saved(11).getModuleSelectedContent());
        assertTrue(row(main, R.id.ll_ovulation_test).contains("Positive"));
        screen = open(main, R.id.ll_sports);
        // The same two picks on the sports screen store both keys, so this screen allows several
        // choices.
        pick(screen.findViewById(R.id.grid_view), 1, 2);
        save(screen, R.id.tv_right);
        assertEquals("sports_running,sports_bicycle,", saved(13).getModuleSelectedContent());
        screen = open(main, R.id.ll_oral_contraceptives);
        // The contraceptive row opens the shared record screen class, not a dedicated activity.
        assertTrue(screen instanceof UniversalRecordActivity);
        pick(screen.findViewById(R.id.grid_view), 0);
        save(screen, R.id.tv_right);
        assertEquals("oral_contraceptives_taken,", saved(14).getModuleSelectedContent());
        assertTrue(row(main, R.id.ll_oral_contraceptives).contains("Took the pill"));
    }

    @Test
    public void writeDiary() throws Exception {
        MainActivity main = calendarTab();
        Activity screen = open(main, R.id.ll_write_diary);
        ((EditText) screen.findViewById(R.id.et_celsius)).setText("Slept well, mild headache");
        save(screen, R.id.tv_save);
        assertEquals("Slept well, mild headache", saved(9).getModuleFilledContent());
        // A saved diary shows only a has-content marker on the row, not the text itself.
        assertTrue(main.findViewById(R.id.iv_has_content).isShown());
        screen = open(main, R.id.ll_write_diary);
        // Reopening loads the saved diary text back into the field.
        assertEquals("Slept well, mild headache", ((EditText) screen.findViewById(R.id.et_celsius)).getText().toString());
    }

    @Test
    public void recordMenstrualColourClotsAndProducts() throws Exception {
        MainActivity main = calendarTab();
        // The colour, clots and products row only appears for a day in period, so today is marked
        // first.
        inPeriodToggle(main).performClick();
        run(1500);
        Activity screen = open(main, R.id.ll_menstrual_color_etc);
        pick(screen.findViewById(R.id.grid_view_menstrual_color), 1);
        pick(screen.findViewById(R.id.grid_view_menstrual_clot), 1);
        pick(screen.findViewById(R.id.grid_view_menstrual_supplies), 1);
        // A single save writes three separate modules, 16, 17 and 18, one per grid.
        save(screen, R.id.tv_right);
        assertEquals("menstrual_color_red,", saved(16).getModuleSelectedContent());
        assertEquals("clots_small,", saved(17).getModuleSelectedContent());
        assertEquals("hygiene_products_tampon,", saved(18).getModuleSelectedContent());
        // The row combines the three modules' labels, in grid order, with full-width commas.
        assertTrue(row(main, R.id.ll_menstrual_color_etc).contains("Red，Small clots，Tampon"));
    }

    @Test
    public void recordMedicineTaken() throws Exception {
        // A drug reminder as the reminder editor saves it (module 520, one time slot).
        ReminderStartTime morning = new ReminderStartTime();
        // The time key becomes the value stored for module 520 when that slot is ticked.
        morning.setTimeKey("other_drugs_1_t1");
        morning.setTitle("Time 1");
        morning.setTimeStr("08:00");
        ReminderInfo drug = new ReminderInfo();
        drug.setDrugName("Iron");
        drug.setModuleId(520L);
        drug.setModuleKey("other_drugs");
        drug.setRemindId(1L);
        drug.setRemindKey("other_drugs_1");
        drug.setRemindTime(new ArrayList<>(Arrays.asList(morning)));
        MyReminderInfo reminders = new MyReminderInfo();
        reminders.setRemindData(new ArrayList<>(Arrays.asList(drug)));
        // The reminder must be set before calendarTab so that the medicine screen can list the
        // drug when it is built.
        Pai.getApplication().setMyReminderInfo(reminders);
        MainActivity main = calendarTab();
        Activity screen = open(main, R.id.ll_medicine);
        // Position 2 of the contraceptive grid is stored as "missed" under module 14, the same
        // module the standalone contraceptive screen writes.
        pick(screen.findViewById(R.id.grid_view_oral_contraceptives), 2);
        ListView drugs = screen.findViewById(R.id.lv_other_drugs);
        // Each drug is a row of lv_other_drugs with its own grid of time slots. Slot 0 is the
        // 08:00 entry.
        pick(drugs.getChildAt(0).findViewById(R.id.grid_view), 0);
        save(screen, R.id.tv_right);
        assertEquals("oral_contraceptives_missed,", saved(14).getModuleSelectedContent());
        assertEquals("other_drugs_1_t1,", saved(520).getModuleSelectedContent());
        // The row names the group "Other drugs", not the drug itself.
        assertTrue(row(main, R.id.ll_medicine).contains("Missed the pill，Other drugs"));
    }
}
