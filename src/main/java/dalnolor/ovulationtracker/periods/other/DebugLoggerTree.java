/*
 * Replaces Timber's default class-name tag with the calling file name and line number in
 * parentheses.
 */
package dalnolor.ovulationtracker.periods.other;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * 调试日志：tag 为打印日志的代码位置 (File.java:line)
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(@NonNull StackTraceElement element) {
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}
