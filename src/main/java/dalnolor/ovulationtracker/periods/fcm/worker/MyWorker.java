/*
 * Defines a WorkManager job that only logs one line and returns success, so WorkManager never
 * retries it; the messaging service's scheduleJob is the code that enqueues it.
 */
package dalnolor.ovulationtracker.periods.fcm.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    private static final String TAG = "MyWorker";

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }
}
