/*
 * Checks two lower layers directly. SPTool writes must survive a new store object, and a failing
 * server reply must reach the request callback's onFail carrying the server's message.
 */
package dalnolor.ovulationtracker.periods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hjq.http.listener.HttpCallback;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.me.AboutPaiActivity;
import dalnolor.ovulationtracker.periods.utitls.SPTool;

/** The storage and request layers the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureTest {

    @Test
    public void settingWrittenThroughSpToolSurvivesANewStoreObject() throws Exception {
        // The value must reach persistent storage, not just an in-memory copy, because the next
        // getInstance builds a fresh object that reads it back.
        SPTool.getInstance().set("sp_test_key", "kept");
        Field instance = SPTool.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // what a new process starts with
        assertEquals("kept", SPTool.getInstance().get("sp_test_key", ""));
    }

    @Test
    public void failingReplyReachesOnFailWithTheServersMessage() throws Exception {
        // Port 0 lets the server pick a free port, and app.host points the app's requests at it.
        BackendServer server = BackendServer.start(0);
        System.setProperty("app.host", "http://127.0.0.1:" + server.port() + "/");
        try {
            AboutPaiActivity owner = Robolectric.buildActivity(AboutPaiActivity.class).setup().get();
            Exception[] failure = new Exception[1];
            EasyHttpApiManager.getInstance().getArticleDetail(owner, new HttpCallback<HttpResponse<Object>>(owner) {
                @Override
                public void onFail(Exception e) {
                    failure[0] = e;
                }
            }, 9999);
            // Polls for at most 100 rounds of 100 ms, so a reply that never comes fails the test
            // after about 10 s of simulated time.
            for (int i = 0; i < 100 && failure[0] == null; i++) {
                AppStartTest.run(100);
            }
            // The failure is the assertion message, so a null failure or a different error text
            // appears in the report.
            assertTrue(String.valueOf(failure[0]), failure[0].getMessage().contains("Article 9999 not found"));
        } finally {
            server.stop();
        }
    }
}
