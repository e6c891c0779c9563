/*
 * Puts itself in front of whatever default uncaught-exception handler was set when register ran.
 * It logs the crash details through Timber and then hands the same thread and throwable to that
 * handler.
 */
package dalnolor.ovulationtracker.periods.other;

import android.app.Application;

import androidx.annotation.NonNull;

import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;

/**
 * 崩溃处理：记录日志后交给原来的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mNextHandler;

    public static void register(Application application) {
        // The previous handler is read before the new one is set; calling register twice chains
        // two instances.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    private CrashHandler(Thread.UncaughtExceptionHandler nextHandler) {
        mNextHandler = nextHandler;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        try {
            Timber.e("Pai_Crash: " + ExceptionTool.getExceptionDetail(throwable));
        } catch (Throwable ignored) {
        }
        if (mNextHandler != null && mNextHandler != this) {
            mNextHandler.uncaughtException(thread, throwable);
        }
    }
}
