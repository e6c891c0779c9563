/*
 * Offers plain text to other apps through the system share sheet, via one lazily created shared
 * instance.
 */
package dalnolor.ovulationtracker.periods.manager;

import android.app.Activity;
import android.content.Intent;

/**
 * 系统分享
 */
public class DataShareManager {

    private volatile static DataShareManager sInstance = null;

    public static DataShareManager getInstance() {
        if (sInstance == null) {
            synchronized (DataShareManager.class) {
                if (sInstance == null) {
                    sInstance = new DataShareManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 分享文本，title 为选择器标题
     */
    public void shareText(Activity activity, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser wraps the send intent so the system shows its picker with the given title
        // instead of opening a default app.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
