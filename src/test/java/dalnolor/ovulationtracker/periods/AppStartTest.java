/*
 * Drives the app's launch under Robolectric against a local BackendServer, which is started once
 * per class and shared by every test in it. start() builds the launcher activity, runs the main
 * looper through run() and prints each screen's visible text. It then takes the next started
 * intent from the application shadow and builds that activity with launch(). The remaining helpers
 * find and touch the calendar's month grid and the In Period toggle. newProcess() clears static
 * singletons that Robolectric keeps between tests.
 */
package dalnolor.ovulationtracker.periods;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import com.haibin.calendarview.MonthView;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import timber.log.Timber;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.splash.SelfIntroductionActivity;

/**
 * The app's start: Android (here Robolectric) creates the Application from the manifest, then the
 * launcher activity; every activity it opens is followed and what it shows is printed.
 * {@code mvn -B test -Dtest=AppStartTest}
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static BackendServer server;

    /** Starts the backend replacement on a free port and points the app's host at it. */
    static BackendServer backend() throws Exception {
        // Boolean.getBoolean is true only when the system property start.log is set to "true";
        // Robolectric's log then goes to stdout.
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        BackendServer started = BackendServer.start(0);
        System.setProperty("app.host", "http://127.0.0.1:" + started.port() + "/");
        return started;
    }

    /** Robolectric keeps classes loaded between tests: drops the singletons a new process starts without. */
    static void newProcess() throws Exception {
        // Passing null as the receiver works because these fields are static. The names must match
        // the declared fields exactly, or getDeclaredField throws NoSuchFieldException.
        field(SPTool.class, "instance").set(null, null);
        field(ActivityManager.class, "sInstance").set(null, null);
        // Removes all planted Timber trees, so planting them again at the next start does not
        // duplicate log output.
        Timber.uprootAll();
    }

    static Field field(Class<?> cls, String name) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, not inherited ones.
        // setAccessible allows private fields to be read and written.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        server = backend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Runs the main looper for the given time while letting background work (network) finish. */
    static void run(long millis) throws InterruptedException {
        // Time advances in 100 ms steps. For example, 4000 gives 40 steps, which is 4 s of looper
        // time and about 400 ms of real sleep. A value that is not a multiple of 100 rounds up, so
        // 150 runs 200 ms. A value of 0 runs nothing.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads wall-clock time to finish and post their
            // results before the next idle.
            Thread.sleep(10);
        }
    }

    /** Starts the launcher and follows each activity it opens; returns the classes reached. */
    static List<Activity> start(int maxSteps) throws InterruptedException {
        List<Activity> reached = new ArrayList<>();
        // setup() takes the activity through create, start and resume, so the launcher's own
        // start-up code has run.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < maxSteps && activity != null; i++) {
            reached.add(activity);
            run(4000);
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + visibleText(activity.getWindow().getDecorView()));
            // getNextStartedActivity removes the intent from the queue, so only the first activity
            // started during each step is followed.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        return reached;
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) {
        try {
            // The intent must name an explicit component, because getComponent() is dereferenced.
            // The cast is unchecked because Class.forName returns Class<?>.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // Example: texts A and B collect as " | A | B". trim() strips only the leading space, so
        // the result starts with "| A".
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are both skipped, and so is their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are collected in depth-first order, parent before children. Empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static View monthGrid(Activity main) {
        ViewGroup calendar = main.findViewById(R.id.calendarView);
        // Returns the first MonthView child of the calendar view. The calendar must contain one.
        for (int i = 0; ; i++) {
            if (calendar.getChildAt(i) instanceof MonthView) {
                return calendar.getChildAt(i);
            }
        }
    }

    /**
     * Sends a down at x1, a move at the midpoint only when x1 differs from x2, and an up at x2,
     * all at height y. Equal x values make a tap.
     */
    static void touch(View v, float x1, float x2, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        if (x1 != x2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /** Swipes the month grid to the previous month (back) or the next one. */
    static void swipe(Activity main, boolean back) throws InterruptedException {
        View grid = monthGrid(main);
        float w = grid.getWidth();
        // Example with a width of 1080: going back drags from 10 to 1070, and going forward drags
        // from 1070 to 10, at y = 50.
        touch(grid, back ? 10 : w - 10, back ? w - 10 : 10, 50);
        run(500);
    }

    /** Taps a day of the shown month, after one frame so the grid knows its cell size. */
    static void tapDay(Activity main, int year, int month, int day) throws InterruptedException {
        View grid = monthGrid(main);
        // The grid must already have a width and height above 0, or createBitmap throws.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        // DAY_OF_WEEK gives 1 for Sunday, so the grid is treated as starting on Sunday. The month
        // argument is 1-based. Example: March 2024 starts on a Friday (6), giving an offset of 5;
        // day 18 becomes cell 5 + 17 = 22, which is column 1, row 3.
        int cell = new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Takes the centre of the cell's column out of 7. The y value is the centre of its row out
        // of 6.
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7f;
        touch(grid, x, x, (cell / 7 + 0.5f) * grid.getHeight() / 6f);
        run(500);
    }

    /** The In Period toggle found by its label as a user finds it: beside the shown "In Period" text, at the end of its row. */
    static View inPeriodToggle(Activity main) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the label, ignoring case. Only the first
        // match is used.
        main.findViewById(R.id.ll_calendar_record).findViewsWithText(found, "In Period", View.FIND_VIEWS_WITH_TEXT);
        View label = found.get(0);
        ViewGroup row = (ViewGroup) label.getParent();
        View toggle = row.getChildAt(row.getChildCount() - 1);
        // Requires that the label is laid out and that the row's last child starts at or after the
        // label's right edge. Both values are in the row's coordinates.
        assertTrue(label.getWidth() > 0 && toggle.getLeft() >= label.getRight());
        return toggle;
    }

    @Test
    public void firstStartReachesOnboarding() throws Exception {
        List<Activity> reached = start(3);
        // Index 0 is always SplashActivity, so index 1 is the first activity it opened.
        assertTrue(reached.get(1) instanceof SelfIntroductionActivity);
    }

    @Test
    public void laterStartReachesMain() throws Exception {
        // Stores Constants.SP_FIRST_USE through Pai before the launcher is built. The test expects
        // this to lead Splash to MainActivity instead of onboarding.
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        List<Activity> reached = start(3);
        assertTrue(reached.get(1) instanceof MainActivity);
    }
}
