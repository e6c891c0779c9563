/*
 * Static, stateless helpers that read screen sizes and hand work to the system: hiding the soft
 * keyboard and opening a mail composer.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备相关工具
 */
public class DeviceUtils {

    /**
     * 屏幕的完整高度（含状态栏和导航栏），单位 px
     */
    public static int getFullActivityHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the physical display size rather than the window's usable area, so
        // the status and navigation bars are included.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 状态栏高度，单位 px；取不到时为 0
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looked up by name among the platform's resources; an id of 0 means the dimension is
        // absent, and 0 px is returned.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the view's window token is used, so any view in the window will do; a null view
            // returns early.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开邮件应用给 email 写信
     */
    public static void sendEmail(Activity activity, String subject, String content, String email) {
        // ACTION_SENDTO with a mailto uri narrows the chooser to mail apps, and the null title
        // leaves the chooser's heading to the system.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
