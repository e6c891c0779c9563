/*
 * Posts a notification when a broadcast with this receiver's action arrives, taking the title and
 * message from the intent's extras. Tapping the notification opens the splash screen in a new
 * task. On Android O and later the channel is created on every delivery; re-creating an existing
 * channel does not change it.
 */
package dalnolor.ovulationtracker.periods.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;

import timber.log.Timber;

/**
 * 用药提醒闹钟：收到 Pai.startReminderAlarm 定的广播后发通知；提醒已过结束时间（endTime，毫秒，0 为不限）则不发
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.ex.action.BC_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts that reach this receiver are ignored.
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        // A missing endTime reads as 0, meaning the reminder has no end.
        long endTime = intent.getLongExtra("endTime", 0);
        if (endTime > 0 && System.currentTimeMillis() >= endTime) {
            Timber.d("AlarmReceiver 提醒已结束 " + title);
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        Intent openIntent = new Intent(context, SplashActivity.class);
        // Needed because the activity is started from outside any activity context.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The id comes from the current time so each alarm gets its own notification instead of
        // replacing the last; the modulo keeps it in int range.
        notificationManager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }
}
