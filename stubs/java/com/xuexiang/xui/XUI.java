// Stand-in for the XUI library's entry point: keeps the application context.
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

public final class XUI {
    private static Context sContext;

    private XUI() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    /** The application context given to init, or null before init. */
    public static Context getContext() {
        return sContext;
    }

    /** The stand-in writes no log, so there is no debug output to switch. */
    public static void debug(boolean debug) {
    }
}
