/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications the user can tap.
 * onMessageReceived reads moduleKey and msgType from the data payload. When the message also has a
 * notification part, it hands the body, title and both keys to sendNotification. That method
 * builds the notification and a PendingIntent that carries all four values as extras, and opens
 * MainActivity when ActivityManager's isHandActivity check says so, otherwise SplashActivity.
 * Token refreshes reach onNewToken, which passes the token to sendRegistrationToServer; that
 * method, like handleNow, only logs.
 */
package dalnolor.ovulationtracker.periods.fcm.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.fcm.worker.MyWorker;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.activity.SplashActivity;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("MyFirebaseMessagingService From: " + remoteMessage.getFrom());

        // Any Throwable that escapes the body is caught and dropped by the outer handler, so
        // nothing propagates out of the messaging callback.
        try {
            // Both keys stay empty strings when the data payload is empty; with a payload they
            // take whatever Map.get returns, which is null for an absent key.
            String moduleKey = "";
            String msgType = "";
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> data = remoteMessage.getData();
                moduleKey = data.get("moduleKey");
                msgType = data.get("msgType");
                Timber.d("MyFirebaseMessagingService Message data payload: " + remoteMessage.getData());

                handleNow();
            }

            // Only messages with a notification part produce a local notification here. A
            // data-only message ends after the key extraction above.
            if (remoteMessage.getNotification() != null) {
                String messageBody = remoteMessage.getNotification().getBody();
                String title = remoteMessage.getNotification().getTitle();
                // A title that ValueUtils.isStrEmpty flags is replaced with the empty string
                // before it reaches the notification and the intent extras.
                if (ValueUtils.isStrEmpty(title)) {
                    title = "";
                }
                // The inner catch logs failures from building or posting the notification, so the
                // key logging below still runs.
                try {
                    sendNotification(messageBody, title, moduleKey, msgType);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                Timber.d("MyFirebaseMessagingService Message Notification moduleKey: " + moduleKey);
                Timber.d("MyFirebaseMessagingService Message Notification msgType: " + msgType);
                Timber.d("MyFirebaseMessagingService Message Notification Body: " + messageBody);
                Timber.d("MyFirebaseMessagingService Message Notification title: " + title);
            }
        }catch (Throwable t){

        }

    }

    @Override
    public void onNewToken(String token) {
        Timber.d("MyFirebaseMessagingService Refreshed token: " + token);
        try {
            // Any Throwable thrown while reporting the token is caught and dropped here.
            sendRegistrationToServer(token);
        } catch (Throwable t) {

        }
    }

    /**
     * Enqueues one MyWorker run through WorkManager as a chain of a single request.
     */
    private void scheduleJob() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance(this).beginWith(request).enqueue();
    }

    private void handleNow() {
        Timber.d("MyFirebaseMessagingService Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) throws Throwable {
        Timber.d("MyFirebaseMessagingService sendRegistrationToServer " + token);
    }

    private void sendNotification(String messageBody, String title, String moduleKey, String msgType) throws Throwable {
        Timber.d("MyFirebaseMessagingService sendNotification " + messageBody);
        // m, from 0 to 2999, is both the PendingIntent request code and the notification id, so
        // successive pushes usually show as separate notifications. If two draws match, say 1234
        // twice, the second notification replaces the first, and FLAG_UPDATE_CURRENT rewrites the
        // older intent's extras.
        int m = new Random().nextInt(3000);

        Intent intent;
        // Defaults to false, so when the ActivityManager check throws, a tap falls back to
        // SplashActivity.
        boolean handActivity = false;
        try {
            handActivity = ActivityManager.getInstance().isHandActivity(MainActivity.class);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        Timber.d("sendNotification handActivity " + handActivity);
        if (handActivity) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("messageBody", messageBody);
        intent.putExtra("title", title);
        intent.putExtra("moduleKey", moduleKey);
        intent.putExtra("msgType", msgType);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; ONE_SHOT lets the
        // intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, m /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // On API 26 and later, sound and importance come from the channel created below, so
        // setSound takes effect only on older versions.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(Pai.getApplication(), channelId)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating one with an existing id does not reset its
        // importance, so repeating the call for each message keeps any settings the user changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(m, notificationBuilder.build());
    }
}
