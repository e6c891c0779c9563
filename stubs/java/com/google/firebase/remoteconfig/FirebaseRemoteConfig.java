// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig, not served). There is no config
// server, so a fetch brings nothing new and the app's built-in defaults (the XML given to setDefaultsAsync)
// are the values it reads; a key with no default reads as "", 0 or false. Only a test may publish server
// values (publishForTest), which the next fetchAndActivate activates over the defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private static final Map<String, String> server = new HashMap<>();

    private final Map<String, String> values = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are kept but never read, so the minimum fetch interval has no effect here.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads a defaults map resource: {@code <defaultsMap><entry><key/><value/></entry>…</defaultsMap>}. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = appContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (values) {
            values.clear();
            values.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** Test hook: the config server's values from now on (empty: none, as in a normal run). */
    public static void publishForTest(Map<String, String> published) {
        synchronized (server) {
            server.clear();
            server.putAll(published);
        }
    }

    /** Activates the server's values; the task's result tells whether that changed any. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched;
        synchronized (server) {
            fetched = new HashMap<>(server);
        }
        synchronized (values) {
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    private String value(String key) {
        synchronized (values) {
            String v = active.containsKey(key) ? active.get(key) : values.get(key);
            return v == null ? "" : v;
        }
    }

    public String getString(String key) {
        return value(key);
    }

    public long getLong(String key) {
        String v = value(key).trim();
        return v.isEmpty() ? 0L : Long.parseLong(v);
    }

    public boolean getBoolean(String key) {
        String v = value(key).trim();
        // Only "true" and "1" read as true here, while Firebase also accepts t, yes, y and on, in
        // any case.
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    private static Context appContext() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
