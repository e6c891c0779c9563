/*
 * Drives a launch-flow step that asks the user to turn on app notifications and then moves on to
 * the plan screen. The next button advances if notifications are already on or the user has
 * answered the permission dialog once. Otherwise it opens a reused dialog whose buttons set the
 * shared index flag, and the allow button also opens the system notification settings. onResume
 * rechecks the permission whenever the activity returns to the foreground, toggling a success
 * image and, after an answer, swapping the prompt text. For non-subscribers, initData also
 * requests a native ad into the banner frames through an ad manager cached by key.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.NotificationSetUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class NotificationReminderActivity extends AppActivity {
    private AppCompatTextView tv_next;
    /**
     * Stays 0 until either dialog button is pressed, then becomes 1. It lets the next button
     * advance without the permission and lets onResume show the refusal text. Nothing in this
     * class sets it back to 0.
     */
    private int index =  0;
    private ImageView iv_notification_success;
    private TextView tv_notification_reminder_msg1,tv_notification_reminder_msg2;
    /**
     * Created lazily on first show and reused afterwards. It is kept in a field so its own button
     * listeners can dismiss it.
     */
    private BaseMsgDialog notificationAuthorizationDialog;
    /**
     * fl_ads wraps the ad area and is hidden outright for subscribers. fl_df_ad_load_flag is
     * hidden once a native ad is fetched.
     */
    private FrameLayout fl_df_ad_load_flag,fl_ads;
    private FrameLayout adContainerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_reminder;
    }
    @Override
    protected void initView() {
          tv_next = findViewById(R.id.tv_next);
          iv_notification_success = findViewById(R.id.iv_notification_success);
          tv_notification_reminder_msg1 = findViewById(R.id.tv_notification_reminder_msg1);
          tv_notification_reminder_msg2 = findViewById(R.id.tv_notification_reminder_msg2);
          //banner
          fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
          fl_ads = findViewById(R.id.fl_ads);
          adContainerView = findViewById(R.id.fl_ad_banner);
          // The listener is attached only after tv_next has been looked up, since initEvent
          // dereferences it directly.
          initEvent();
    }

    private void initEvent() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // The second condition keeps a refusal from blocking the flow. For example,
                    // the first tap with notifications off shows the dialog, tapping "not allowed"
                    // sets index to 1, and the next tap navigates even though the permission is
                    // still off.
                    if(checkAuthNotification() || index > 0){
                        // The event call and the navigation sit in separate try blocks, so a
                        // failed event report still lets the screen change.
                        try{
                            Pai.getApplication().updateFirebaseEvent("app_lanch_page_10_g01",
                                    "app_lanch_page_10_g01",
                                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650-\u4e0b\u4e00\u6b65",
                                    getClass().getName(),
                                    1,
                                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650-\u4e0b\u4e00\u6b65"
                            );
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                        }
                       //跳转周期规划页面
                         try{
                             ActivityOperateManager.getInstance().startGenerationPlanActivity(NotificationReminderActivity.this);
                         }catch (Throwable e){
                             Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                         }
                    }else{
                        try{
                            Pai.getApplication().updateFirebaseEvent("app_lanch_page_10_g02",
                                    "app_lanch_page_10_g02",
                                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743",
                                    getClass().getName(),
                                    1,
                                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743"
                            );
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                        }
                        // This call can throw; the outer catch logs it, so a failed dialog leaves
                        // the user on this screen.
                        showNotificationAuthorizationDialog();
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    @Override
    protected void initData() {
        getTitleBar().setLineVisible(false);

        // Step-entry event sent once per initData. A failure is logged and does not stop the ad
        // setup below.
        try{
             Pai.getApplication().updateFirebaseEvent("app_lanch_page_10",
                    "app_lanch_page_10",
                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650",
                    getClass().getName(),
                    1,
                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650"
            );
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }
        //广告展示
        if(!Pai.getApplication().isEffectiveSubscription()){
            try{
                // The key entrance10 selects which cached native ad manager is reused, and 1
                // becomes the manager's load count.
                isShowMyAds("entrance10",Pai.getApplication().nativeAdIdDownloaded,fl_ads,fl_df_ad_load_flag,adContainerView,1);
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
            }
            // This sits outside the try above, so the interstitial preload still runs when the
            // banner request throws.
            Pai.getApplication().preloadingInterstitialAd(super.getClass().getName());
        }else{
            fl_ads.setVisibility(View.GONE);
        }
    }

    public void showNotificationAuthorizationDialog() throws Throwable{
        // The dialog is built only on the first call; later calls reuse the same instance.
        if(ValueUtils.isEmpty(notificationAuthorizationDialog)){
            notificationAuthorizationDialog = new BaseMsgDialog(NotificationReminderActivity.this);
        }
        // Texts and both listeners are set again on every show, so a reused dialog is configured
        // the same way each time.
        notificationAuthorizationDialog.setTitleText(getResources().getString(R.string.notification_title_str))
                .setMsgText(getResources().getString(R.string.notification_msg_flag_str))
                .setRightBtnText(getResources().getString(R.string.allowed_str))
                .setLeftBtnText(getResources().getString(R.string.not_allowed_str))
                .setVisibilityForRight(true)
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notificationAuthorizationDialog.dismiss();
                        try{
                            Pai.getApplication().updateFirebaseEvent("app_lanch_page_10_g02_g01",
                                    "app_lanch_page_10_g02_g01",
                                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743-\u53d6\u6d88",
                                    getClass().getName(),
                                    1,
                                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743-\u53d6\u6d88"
                            );
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                        }
                        try{
                            // Refusing sets index and shows the refusal text right away, without
                            // waiting for onResume.
                            index = 1;
                            //未授权
                            tv_notification_reminder_msg1.setVisibility(View.INVISIBLE);
                            tv_notification_reminder_msg2.setText(getResources().getString(R.string.notification_reminder_msg3));
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                        }

                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notificationAuthorizationDialog.dismiss();
                        // Allowing also sets index before settings open. If the user comes back
                        // without enabling notifications, onResume shows the refusal text and the
                        // next tap still advances.
                        index = 1;
                        try{
                            Pai.getApplication().updateFirebaseEvent("app_lanch_page_10_g02_g02",
                                    "app_lanch_page_10_g02_g02",
                                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743-\u53bb\u6388\u6743",
                                    getClass().getName(),
                                    1,
                                    "\u542f\u52a8\u6d41\u7a0b-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743-\u53bb\u6388\u6743"
                            );
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                        }
                        try{
                            //开启通知栏权限
                            startAuthNotification(checkAuthNotification());
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                        }

                    }
                });
        // The user may dismiss the dialog by back press or an outside tap. Only the two button
        // listeners here change index, so dismissing this way leaves the next tap showing the
        // dialog again.
        notificationAuthorizationDialog.setCancelable(true);
        notificationAuthorizationDialog.setCanceledOnTouchOutside(true);
        notificationAuthorizationDialog.show();
    }


    /**
     * 授权通知
     */
    private void startAuthNotification(boolean boo){
        // Does nothing when notifications are already on. Failures from gotoSet are swallowed
        // without logging.
        if(!boo){
            try{
                NotificationSetUtil.gotoSet(NotificationReminderActivity.this);
            }catch (Throwable e){
            }
        }
    }

    /***
     * 检查通知权限
     */
    private boolean checkAuthNotification(){
        // The default false is returned on SDK levels below 19 or when the check throws. The
        // caller then treats notifications as off and shows the dialog unless index is already
        // above 0.
        boolean check = false;
        try {
            if(Build.VERSION.SDK_INT >= 19){
                check = NotificationSetUtil.isNotificationEnabled(Pai.getApplication());
            }
        }catch(Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }
        return check;
    }
    @Override
    protected void onResume() {
        // Runs on first display and on every return from the settings screen, so the check mark
        // follows the real permission state.
        super.onResume();
        try{
            //授权成功
            if(checkAuthNotification()){
                iv_notification_success.setVisibility(View.VISIBLE);
            }else{
                iv_notification_success.setVisibility(View.INVISIBLE);
                // On first display index is 0, so the original prompt stays until the dialog has
                // been answered once.
                if(index >= 1){
                    //未授权
                    tv_notification_reminder_msg1.setVisibility(View.INVISIBLE);
                    tv_notification_reminder_msg2.setText(getResources().getString(R.string.notification_reminder_msg3));
                }
            }
        }catch(Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Reports a request event before any loading starts. An exception thrown anywhere in this
     * method reaches initData's catch.
     */
    private void isShowMyAds(String keyName, String[] adIds, FrameLayout fl_ads,
                             FrameLayout fl_df_ad_load_flag, FrameLayout adContainerView, int loadAdNum) throws Throwable {

        Pai.getApplication().updateFirebaseEvent("banner_req",
                "banner_req",
                "\u7528\u6237\u8bf7\u6c42\u539f\u751f ",
                PeriodLengthActivity.class.getName(),
                1,
                "\u7528\u6237\u8bf7\u6c42\u539f\u751f"
        );
        // A manager cached under keyName is reused. A new one is made only when none is stored,
        // and it is stored under the key at the end.
        AppAdNativeAdManager adNativeAdManager = AdManager.getInstance().getNativeAdManagerByKek(keyName);
        if(ValueUtils.isEmpty(adNativeAdManager)){
            adNativeAdManager = AdManager.getInstance().getNewNativeAdManager();
        }
        // The auto-update, preloading and update-native-ad flags are all turned off before
        // loading, and the load count comes from loadAdNum.
        adNativeAdManager.setAutoReUpdate(false);
        adNativeAdManager.setmIsPreloading(false);
        adNativeAdManager.setUpDAteNativeAd(false);
        adNativeAdManager.setLoadAdsNum(loadAdNum);
        // The old listener is cleared before the new one is set. The new listener captures this
        // call's frames, which in practice are this activity's fields.
        adNativeAdManager.setAppNativeAdListener(null);
        adNativeAdManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {
            @Override
            public void fetchAdSuccess(String keys, String adId, boolean isPreloading) {
                // On a successful fetch, the outer frame and container are shown and the
                // placeholder is hidden, then two events are sent. Any exception here is silently
                // dropped.
                try{
                    if (ValueUtils.isNotEmpty(fl_ads)) {
                        fl_ads.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }
                    adContainerView.setVisibility(View.VISIBLE);
                    Pai.getApplication().updateFirebaseEvent("banner_req_success",
                            "banner_req_success",
                            "banner\u586b\u5145\u6210\u529f",
                            PeriodLengthActivity.class.getName(),
                            1,
                            "banner\u586b\u5145\u6210\u529f"
                    );
                    Pai.getApplication().updateFirebaseEvent("banner_try_show",
                            "banner_try_show",
                            "banner\u7528\u6237\u5c1d\u8bd5\u5c55\u793a",
                            PeriodLengthActivity.class.getName(),
                            1,
                            "banner\u7528\u6237\u5c1d\u8bd5\u5c55\u793a"
                    );
                }catch (Throwable e){
                }
            }

            @Override
            public void fetchAdError(String keys, String adId, String errorCode) {
                // A failed fetch only sends an event. The placeholder stays visible because
                // nothing here changes visibility.
                try{
                    Pai.getApplication().updateFirebaseEvent("banner_req_fail",
                            "banner_req_fail",
                            "banner\u586b\u5145\u5931\u8d25",
                            PeriodLengthActivity.class.getName(),
                            1,
                            "banner\u586b\u5145\u5931\u8d25"
                    );
                }catch (Throwable e){
                }
            }

            @Override
            public void showAdMobSuccess(String s, String adId) {
                // Unlike the fetch callbacks, this call is not wrapped in try, so an exception
                // from it goes to whoever invokes the listener.
                Pai.getApplication().updateFirebaseEvent("banner_show_success",
                        "banner_show_success",
                        "banner\u5c55\u793a\u6210\u529f",
                        PeriodLengthActivity.class.getName(),
                        1,
                        "banner\u5c55\u793a\u6210\u529f"
                );

            }

            @Override
            public void showAdMobError(String s, String adId) {
                // Also unwrapped; it only reports the failed display and leaves the frames'
                // visibility as set earlier.
                Pai.getApplication().updateFirebaseEvent("banner_show_fail",
                        "banner_show_fail",
                        "banner\u5c55\u793a\u5931\u8d25",
                        PeriodLengthActivity.class.getName(),
                        1,
                        "banner\u5c55\u793a\u5931\u8d25"
                );
            }

            // Paid, click and close callbacks are left empty, so none of them affects this screen.
            @Override
            public void onPaidEvent(String keyName, String adId, Bundle mBundle, String type) {
            }

            @Override
            public void userOnClickAd(String s, String s1) {

            }

            @Override
            public void closeAd(String s, String s1) {

            }
        });
        // Loads into adContainerView with this activity as host; the listener above reacts to the
        // outcome.
        adNativeAdManager.loadAd(adIds, 0, adContainerView, getActivity(), PriceType.H,2);
        // Stores the configured manager so the next request with the same key reuses it instead of
        // creating another.
        AdManager.getInstance().setNativeAdManagerByKek(keyName, adNativeAdManager);

    }

}
