/*
 * Relaunches the app from its launch intent with the existing task cleared. That happens either
 * through restart or when this screen is opened, in which case it restarts and finishes itself
 * without a layout.
 */
package dalnolor.ovulationtracker.periods.ui.activity;

import android.app.Activity;
import android.content.Intent;

import dalnolor.ovulationtracker.periods.app.AppActivity;

/**
 * 重启应用: opening this screen, or calling {@link #restart(Activity)}, starts the launcher
 * screen in a fresh task.
 */
public final class RestartActivity extends AppActivity {

    public static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // A package with no launcher entry gives no intent, and nothing happens.
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        restart(this);
        finish();
    }
}
