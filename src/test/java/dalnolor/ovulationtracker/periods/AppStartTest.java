package dalnolor.ovulationtracker.periods;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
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
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        BackendServer started = BackendServer.start(0);
        System.setProperty("app.host", "http://127.0.0.1:" + started.port() + "/");
        return started;
    }

    /** Robolectric keeps classes loaded between tests: drops the singletons a new process starts without. */
    static void newProcess() throws Exception {
        field(SPTool.class, "instance").set(null, null);
        field(ActivityManager.class, "sInstance").set(null, null);
        Timber.uprootAll();
    }

    static Field field(Class<?> cls, String name) throws Exception {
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
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Starts the launcher and follows each activity it opens; returns the classes reached. */
    static List<Activity> start(int maxSteps) throws InterruptedException {
        List<Activity> reached = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < maxSteps && activity != null; i++) {
            reached.add(activity);
            run(4000);
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + visibleText(activity.getWindow().getDecorView()));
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
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void firstStartReachesOnboarding() throws Exception {
        List<Activity> reached = start(3);
        assertTrue(reached.get(1) instanceof SelfIntroductionActivity);
    }

    @Test
    public void laterStartReachesMain() throws Exception {
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        List<Activity> reached = start(3);
        assertTrue(reached.get(1) instanceof MainActivity);
    }
}
