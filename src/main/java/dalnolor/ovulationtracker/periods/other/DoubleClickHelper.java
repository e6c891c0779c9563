/*
 * Detects a second call within 1.5 seconds, using one timestamp shared across the whole app.
 */
package dalnolor.ovulationtracker.periods.other;

import android.os.SystemClock;

/**
 * 双击判断（如按两次返回键退出）
 */
public final class DoubleClickHelper {

    private static final long DOUBLE_CLICK_TIME = 1500;

    /**
     * Starts 1.5 s in the past so the first call is never a double click, even when
     * elapsedRealtime is still small.
     */
    private static long sLastClickTime = -DOUBLE_CLICK_TIME;

    /**
     * 距上次调用不到 1.5 秒时为 true
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < DOUBLE_CLICK_TIME) {
            return true;
        }
        // Only a call that is not a double click records the time, so a third quick call still
        // measures from the first.
        sLastClickTime = now;
        return false;
    }
}
