/*
 * Gives a short vibration on demand through a singleton whose instance initializer looks up the
 * system Vibrator when the shared instance is first created.
 */
package dalnolor.ovulationtracker.periods.manager;

import android.content.Context;
import android.os.Vibrator;

import dalnolor.ovulationtracker.periods.app.Pai;

public class SystemManager {

    private volatile static SystemManager sInstance = null;

    private static Vibrator vibrator;

    public static SystemManager getInstance() {
        if (sInstance == null) {
            synchronized (SystemManager.class) {
                if (sInstance == null) {
                    sInstance = new SystemManager();
                }
            }
        }
        return sInstance;
    }

    {
        initVibrator();
    }

    private void initVibrator() {
        try {
            vibrator = (Vibrator) Pai.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Throwable throwable) {

        }
    }


    public void goToVibrator() {

        try {
            // Vibrates for 60 milliseconds. If the lookup failed or the call throws, the Throwable
            // is swallowed and nothing happens.
            vibrator.vibrate(60);

        } catch (Throwable throwable) {

        }

    }


}
