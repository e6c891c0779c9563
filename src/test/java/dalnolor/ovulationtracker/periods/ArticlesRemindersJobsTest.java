package dalnolor.ovulationtracker.periods;

import static dalnolor.ovulationtracker.periods.AppStartTest.launch;
import static dalnolor.ovulationtracker.periods.AppStartTest.run;
import static dalnolor.ovulationtracker.periods.AppStartTest.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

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
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.ui.activity.finds.ArticleDetailActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;

/** Jobs 51–57: articles, help centre, reminders, reached from a later start (Splash → Main). */
@RunWith(RobolectricTestRunner.class)
public class ArticlesRemindersJobsTest {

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

    /** Later start: Splash → MainActivity; the launch paywall Main opens is left unopened. */
    private static MainActivity main() throws Exception {
        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(1500);
        MainActivity main = (MainActivity) launch(next());
        run(3000);
        while (next() != null) { }
        return main;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the activity the app just started and lets it load. */
    private static Activity follow() throws Exception {
        Intent intent = next();
        assertTrue("an activity was started", intent != null);
        Activity activity = launch(intent);
        run(2500);
        return activity;
    }

    private static void tab(MainActivity main, int position) throws Exception {
        ((RecyclerView) main.findViewById(R.id.rv_home_navigation)).getChildAt(position).performClick();
        run(2000);
    }

    private static void tapRow(Activity activity, int listId, String title) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(title)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + visibleText(list));
    }

    private static String text(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    private static JsonObject lastEvent() {
        com.google.gson.JsonArray events = server.state().getAsJsonArray("events");
        return events.get(events.size() - 1).getAsJsonObject();
    }

    @Test
    public void job51_articleListOfAColumnAndOfTheDay() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        ViewGroup column = (ViewGroup) ((ListView) main.findViewById(R.id.grid_view)).getChildAt(0);
        ((RecyclerView) column.findViewById(R.id.recyclerview_horizontal3)).getChildAt(0).performClick();
        Activity album = follow();
        String shown = text(album);
        assertTrue(shown, shown.contains("Your period") && shown.contains("Cycle length, flow and period pain."));
        assertTrue(shown, shown.contains("How the calendar predicts your period") && shown.contains("Heavy or light flow"));
        assertFalse(shown, shown.contains("No articles yet"));
        assertEquals(6, ((ListView) album.findViewById(R.id.grid_view)).getCount());

        tapRow(album, R.id.grid_view, "What a normal cycle length looks like");
        Intent pay = next();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals(4, pay.getIntExtra("fromCode", 0));
        assertEquals(166, pay.getIntExtra("eventId", 0));
        tapRow(album, R.id.grid_view, "How the calendar predicts your period");
        assertEquals(73, next().getIntExtra("articleId", 0));

        main.findViewById(R.id.rl_expert_advice).performClick();
        Activity advice = follow();
        shown = text(advice);
        assertTrue(shown, shown.contains("Professional advice tailored") && shown.contains("Signs of ovulation"));
        assertEquals(4, ((ListView) advice.findViewById(R.id.grid_view)).getCount());
    }

    @Test
    public void job52_readArticleMarkHelpfulAndReportReading() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        ViewGroup column = (ViewGroup) ((ListView) main.findViewById(R.id.grid_view)).getChildAt(0);
        ((RecyclerView) column.findViewById(R.id.recyclerview_horizontal3)).getChildAt(0).performClick();
        Activity album = follow();
        tapRow(album, R.id.grid_view, "How long should a period last?");
        Activity detail = launch(next());
        WebView web = detail.findViewById(R.id.web_view);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        run(2500);
        String html = shadowOf(web).getLastLoadData().data;
        assertTrue(html, html.contains("Bleeding usually lasts 2 to 7 days"));
        assertFalse(html, html.contains("good reasons to see a doctor"));
        String shown = text(detail);
        assertTrue(shown, shown.contains("Mar 18, 2024") && shown.contains("28 Person found this helpful"));
        assertTrue(shown, shown.contains("Heavy or light flow"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_article_btn).getVisibility());
        assertEquals(167, Pai.getApplication().getReadHistory().getArticles().get(0).getArticleId());

        detail.findViewById(R.id.ll_helpful).performClick();
        run(1000);
        assertEquals("29 Person found this helpful", ((TextView) detail.findViewById(R.id.tv_helpful_num)).getText().toString());
        assertTrue(server.state().toString().contains("\"helpful\":[167]"));
        detail.findViewById(R.id.ll_article_vip).performClick();
        assertEquals(6, next().getIntExtra("fromCode", 0));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(1000);
        assertTrue(detail.isFinishing());
        assertEquals("partialRead", lastEvent().get("action").getAsString());
        assertEquals(167, lastEvent().get("articleId").getAsInt());
    }

    @Test
    public void job53_recommendedArticlesByTagFromAChart() throws Exception {
        MainActivity main = main();
        tab(main, 4);
        main.findViewById(R.id.ll_graphs_reports).performClick();
        Activity charts = follow();
        charts.findViewById(R.id.tv_charts_reports_list_period_length).performClick();
        Activity chart = follow();
        assertTrue(text(chart), text(chart).contains("How the calendar predicts your period"));
        chart.findViewById(R.id.ll_recommended_article).performClick();
        Activity list = follow();
        String shown = text(list);
        assertTrue(shown, shown.contains("Heavy or light flow") && shown.contains("Mood changes before your period"));
        assertEquals(7, ((ListView) list.findViewById(R.id.grid_view)).getCount());
        tapRow(list, R.id.grid_view, "What a normal cycle length looks like");
        Intent pay = next();
        assertEquals(PaiGooglePayActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals(166, pay.getIntExtra("eventId", 0));
        tapRow(list, R.id.grid_view, "Mood changes before your period");
        assertEquals(301, next().getIntExtra("articleId", 0));
    }

    @Test
    public void job54_helpCenter() throws Exception {
        MainActivity main = main();
        tab(main, 4);
        main.findViewById(R.id.ll_help_center).performClick();
        Activity help = follow();
        String shown = text(help);
        assertTrue(shown, shown.contains("Help centre") && shown.contains("Answers to common questions."));
        assertFalse(shown, shown.contains("No data"));
        assertEquals(3, ((ListView) help.findViewById(R.id.grid_view)).getCount());
        assertEquals(3, Pai.getApplication().getHelpCenterList(Constants.SP_HELP_CENTER_DATA).getArticles().size());
        tapRow(help, R.id.grid_view, "How do I set a medicine reminder?");
        Activity detail = follow();
        shown = text(detail);
        assertTrue(shown, shown.contains("How do I set a medicine reminder?"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_top_info).getVisibility());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadData().data.contains("reminder"));
    }
}
