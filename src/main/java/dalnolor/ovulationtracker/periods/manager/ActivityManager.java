/*
 * Tracks live activities through application lifecycle callbacks, once init has registered the
 * single shared instance. Created activities are appended in creation order and removed when
 * destroyed. The top activity is the one last created or resumed, and when it is destroyed it
 * falls back to the newest one left. finishAllActivities and isHandActivity read that list, so
 * they only see activities created after init.
 */
package dalnolor.ovulationtracker.periods.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的 activity（按打开顺序，最后一个在最上面）
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile pairs with the double-checked lock in getInstance so no thread sees a partly built
     * instance.
     */
    private volatile static ActivityManager sInstance = null;

    private final List<Activity> mActivityList = new ArrayList<>();
    private Activity mTopActivity;

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 最近一次 resume 的 activity，没有时为 null
     */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    public void finishAllActivities() {
        // Iterates a copy so that removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 是否有该类的 activity 打开着
     */
    public boolean isHandActivity(Class<? extends Activity> clazz) {
        for (Activity activity : mActivityList) {
            // Only an exact class match counts, so subclasses of clazz are not found, nor are
            // activities already finishing.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityList.add(activity);
        mTopActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
        if (mTopActivity == activity) {
            // Falls back to the most recently created survivor, which need not be the one last
            // resumed.
            mTopActivity = mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
        }
    }
}
