// Stand-in for the Toast library (com.hjq.toast, not served): shows android.widget.Toast on the main thread,
// after the interceptor has seen the text.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static Toast sToast;

    private ToastUtils() {}

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    /** In debug mode a toast before init fails loudly instead of being dropped. */
    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        if (sApplication == null) {
            show((CharSequence) null);
            return;
        }
        try {
            show(sApplication.getResources().getText(id));
        } catch (Exception e) {
            show(String.valueOf(id));
        }
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (sApplication == null) {
            if (sDebugMode) {
                throw new IllegalStateException("ToastUtils.init has not been called");
            }
            return;
        }
        if (TextUtils.isEmpty(text) || (sInterceptor != null && sInterceptor.intercept(text))) {
            return;
        }
        Runnable r = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(sApplication, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (sStyle != null) {
                // Android ignores setGravity on plain text toasts for apps targeting API 30 or
                // higher, so the style's offsets may have no effect in this stub, whereas the
                // library shows the style's own view.
                sToast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
            }
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
