/*
 * Handles update prompting, store rating and opening URLs. getAppUpdateInfo reads the app config
 * held by Pai.getApplication(). When that config flags an update, it posts an AppUpdateEvent on
 * the LiveEventBus channel Constants.SP_APP_UPDATE_EVENT, and a subscriber elsewhere reacts to it;
 * nothing here starts an update. rateNow prefers the Google Play app and falls back to a browser
 * URL built from a string resource.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppUpdateEvent;
import dalnolor.ovulationtracker.periods.db.entity.MyAppConfigBean;

import timber.log.Timber;

public class AppUpdate {

    /**
     * MY_REQUEST_CODE is only logged. test and isShow are passed unchanged into the event, and
     * isPass only controls the toast when no update is flagged.
     */
    public static void getAppUpdateInfo(final Activity activity, int MY_REQUEST_CODE, final boolean isPass, final boolean test, final boolean isShow) throws Throwable {
        Timber.d("t3update=== getAppUpdateInfo  MY_REQUEST_CODE "+MY_REQUEST_CODE);
        Timber.d("t3update=== getAppUpdateInfo  MY_REQUEST_CODE "+MY_REQUEST_CODE);
        // Defaults to 2 so that a missing config, or a config without an app section, is treated
        // as no update. Only the value 1 posts the event.
        int hasUpdate = 2;
        String updateUrl = "";
        MyAppConfigBean _myAppConfigBean = Pai.getApplication().getMyAppConfigBean();
        if (ValueUtils.isNotEmpty(_myAppConfigBean) && ValueUtils.isNotEmpty(_myAppConfigBean.getAppConfig())) {
            hasUpdate = _myAppConfigBean.getAppConfig().getHasUpdate();
            updateUrl=_myAppConfigBean.getAppConfig().getUpdateUrl();
        }
        if (hasUpdate == 1) {
            LiveEventBus.get(Constants.SP_APP_UPDATE_EVENT).post(new AppUpdateEvent(isShow, test,updateUrl));
        } else {
            // Shows the new_version_ed message only when isPass is true; otherwise the no-update
            // case is silent.
            if (isPass)
                ToastUtils.show(activity.getResources().getString(R.string.new_version_ed));
        }
    }

    public static void rateNow(Context context) {
        try {
            String appPackageName = AppTool.getPackageName(context);
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("market://details?id=" + appPackageName));
            rateIntent.setPackage(Constants.GOOGLE_PLAY);

            //如果有Google Play 就打开 Google Play
            if (AppTool.checkAppInstalled(context, Constants.GOOGLE_PLAY)) {
                Timber.d("rateNow 跳转");
                context.startActivity(rateIntent);
            } else {//否则就打开浏览器
                Timber.d("rateNow 没有应用市场，通过浏览器跳转到Google Play");
                Intent it = new Intent(Intent.ACTION_VIEW);
                // The browser URL is the my_share_app_btn string with the package name appended.
                // resolveActivity confirms that some app can open it before starting.
                it.setData(Uri.parse(context.getResources().getString(R.string.my_share_app_btn) + appPackageName));
                if (it.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(it);
                } else {
                    Timber.d("rateNow 没有Google Play 也没有浏览器");
                }
            }

        } catch (Throwable e) {
            // Every failure is only logged here, so rateNow never throws to its caller.
            Timber.e("GoogleMarket Intent not found");
        }
    }

    /**
     * Opens the URL with ACTION_VIEW without checking for a handler, so a parse or start failure
     * goes to the caller.
     */
    public static void openUrl(Activity activity, String url) throws Throwable {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
