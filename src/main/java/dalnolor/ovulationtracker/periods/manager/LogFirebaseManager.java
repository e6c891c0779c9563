/*
 * Forwards Firebase setup and event logging to FirebaseUtils through a lazily created singleton.
 * Any Throwable from FirebaseUtils is logged instead of thrown, so a broken analytics setup does
 * not stop the calling code.
 */
package dalnolor.ovulationtracker.periods.manager;

import android.content.Context;

import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.FirebaseUtils;

import timber.log.Timber;

public class LogFirebaseManager {
    private static final String TAG = "LogFirebaseManager";
    private static LogFirebaseManager mInstance = null;

    /**
     * Creates the shared instance on first use, checking null again inside the class lock so that
     * two racing threads do not both construct it.
     */
    public static LogFirebaseManager getInstance() {
        if (mInstance == null) {
            synchronized (LogFirebaseManager.class) {
                if (mInstance == null) {
                    mInstance = new LogFirebaseManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Firebase 初始化
     *
     * @param context
     * @param isNetNor
     * @param channel
     */
    public void initFirebase(Context context, boolean isNetNor, String channel) throws Throwable {

        try {
            Timber.d("初始化Firebase isEnabled " + isNetNor);
            FirebaseUtils.getInstance().init(context, isNetNor, channel);
        }catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(throwable));
        }

    }

    public LogFirebaseManager updateFirebaseEvent(String type, String info, String url, String value) {

        try {

            FirebaseUtils.getInstance().onAdsEvent(type, info, url, value);
        }catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(throwable));
        }

        // Returning the shared instance lets event calls be chained one after another.
        return getInstance();
    }


}
