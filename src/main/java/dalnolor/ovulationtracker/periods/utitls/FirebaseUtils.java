/*
 * Wraps Firebase Analytics event logging behind a lazily created single instance. init must run
 * first with a non-null Context; it stores the analytics instance in a static field and sets the
 * enabled flag and an optional event-name prefix. report logs an event only while enabled.
 * onAdsEvent builds a bundle of identifiers, the current time and the app version, then reports
 * under the prefixed name. Failures along this path are caught and dropped.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

public class FirebaseUtils {

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The debug log shows the same prefixed name passed to report, so logged names match what
     * Firebase receives.
     */
    public void onAdsEvent(String eventName, String event_id, String item_name, String class_name) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", System.currentTimeMillis());
        bundle.putString("event_id", event_id);
        bundle.putString("item_name", item_name);
        bundle.putString("class_name", class_name);
        bundle.putInt("appVersionCode", AppTool.getAppVersionCode());
        bundle.putString("appVersionName", AppTool.getAppVersionName());
        Timber.d("firebase : " + _prefix + eventName + " " + bundle.toString());
        try {
            report(_prefix + eventName, bundle);
        } catch (Throwable e) {
        }
    }


    /**
     * When init has not run, this only logs an error and still returns null. The resulting
     * NullPointerException in report is absorbed by report's own catch.
     */
    public FirebaseAnalytics getmFirebaseAnalytics() throws Throwable {
        if (mFirebaseAnalytics == null)
            Log.e("", "请先进行初始化");
        return mFirebaseAnalytics;
    }

    public void setmFirebaseAnalytics(FirebaseAnalytics mFirebaseAnalytics) {
        FirebaseUtils.mFirebaseAnalytics = mFirebaseAnalytics;
    }

    public Context mContext;

    private FirebaseUtils() {
    }

    private static volatile FirebaseUtils instance = null;

    /**
     * The object is created on the first call, and later calls return the same object holding the
     * context and prefix.
     */
    public static FirebaseUtils getInstance() {
        if (instance == null) {
            instance = new FirebaseUtils();

        }
        return instance;
    }

    private static boolean isEnabled = false;
    private String _prefix = "";

    /**
     * A null context leaves all state unchanged. An empty prefix keeps the previous prefix, which
     * starts out empty.
     */
    public void init(Context mContext01, boolean enabled, String prefix) {
        if (mContext01 != null) {
            this.mContext = mContext01;
            isEnabled = enabled;
            if (ValueUtils.isStrNotEmpty(prefix)) {
                this._prefix = prefix;
            }
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        } else {
            Timber.e("请先进行初始化");
        }
    }

    /**
     * A null bundle is replaced by an empty one before logging. While disabled, the event is
     * dropped and only an error line is logged.
     */
    public void report(String id, Bundle bundle) throws Throwable {
        if (bundle == null) bundle = new Bundle();
        if (isEnabled) {
            try {
                getmFirebaseAnalytics().logEvent(id, bundle);
            } catch (Throwable e) {
            }
        } else {
            Timber.e("isEnabled : " + isEnabled);
        }
    }

    /**
     * Logs an event with no parameters and swallows the Throwable that the two-argument overload
     * declares.
     */
    public void report(String event_id) {
        try {
            report(event_id, null);
        } catch (Throwable e) {
        }
    }

}
