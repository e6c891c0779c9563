/*
 * A step of the launch flow where the user confirms they do not remember when their last period
 * started, before going on to the notification reminder screen. The isDoNotRemember flag starts
 * true and flips on each tap of its row. updateDoNotRememberView keeps the radio icon and the
 * enabled state of the Next button in line with that flag, so Next works only while the option is
 * selected. initData logs an analytics event, reports birth year and goal to the server, and then
 * handles ads. For users without an effective subscription it loads a native ad under the key
 * "entrance10" and preloads an interstitial; for subscribers the ad area is hidden. showLoading
 * and hideLoading manage a loading dialog for ads.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.listener.HttpCallback;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.http.api.StartDataReportApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 上次月经开始时间
 */
public class DoNotRememberActivity extends AppActivity {

    private AppCompatTextView tv_next;
    private LinearLayout ll_do_not_remember;
    private AppCompatImageView ic_i_do_not_remember;

    /**
     * A placeholder shown until an ad fills; fetchAdSuccess hides it.
     */
    private FrameLayout fl_df_ad_load_flag;
    /**
     * The outer ad frame: hidden for subscribers and made visible when an ad fills.
     */
    private FrameLayout fl_ads;
    /**
     * The container the native ad manager loads the ad into.
     */
    private FrameLayout adContainerView;
    /**
     * Replaced by a new instance on each showLoading; hideLoading acts on whichever instance was
     * created last.
     */
    private LoadingAdsDialog loadingAdsDialog;
    //“我不记得了”是否选中
    private boolean isDoNotRemember = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_do_not_remember;
    }

    @Override
    protected void initView() {
        tv_next = (AppCompatTextView) findViewById(R.id.tv_next);
        ll_do_not_remember = (LinearLayout) findViewById(R.id.ll_do_not_remember);
        ic_i_do_not_remember = (AppCompatImageView) findViewById(R.id.ic_i_do_not_remember);

        fl_df_ad_load_flag = (FrameLayout) findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = (FrameLayout) findViewById(R.id.fl_ads);
        adContainerView = (FrameLayout) findViewById(R.id.fl_ad_banner);
        initEvent();
    }

    private void initEvent() {
        //我不记得了
        ll_do_not_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户点击了我不记得了。isDoNotRemember 表示当前按钮状态
                if (isDoNotRemember) {
                    // The flag is flipped first so the view is redrawn from the new state. For
                    // example, true becomes false, which disables Next and shows the unselected
                    // icon.
                    isDoNotRemember = false;
                } else {
                    isDoNotRemember = true;
                }
                try {
                    //更新“我不记得了”按钮状态
                    updateDoNotRememberView(isDoNotRemember);
                } catch (Throwable e) {

                }
            }
        });
        //下一步
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    // A failure here is swallowed, so the navigation below still runs.
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_9_g01", "app_lanch_page_9_g01", "\u542f\u52a8\u6d41\u7a0b-\u4e0a\u6b21\u6708\u7ecf\u5f00\u59cb\u65f6\u95f4-\u6211\u4e0d\u8bb0\u5f97\u4e86-\u4e0b\u4e00\u6b65", getClass().getName(), 1, "\u542f\u52a8\u6d41\u7a0b-\u4e0a\u6b21\u6708\u7ecf\u5f00\u59cb\u65f6\u95f4-\u6211\u4e0d\u8bb0\u5f97\u4e86-\u4e0b\u4e00\u6b65");
                } catch (Throwable throwable) {

                }
                //经期提醒
                try {
                    // This screen is not finished here, so going back from the next screen returns
                    // to it.
                    ActivityOperateManager.getInstance().startNotificationReminderActivity(DoNotRememberActivity.this);
                } catch (Throwable e) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        //上次月经开始时间
        try {
            Pai.getApplication().updateFirebaseEvent("app_lanch_page_9", "app_lanch_page_9", "\u542f\u52a8\u6d41\u7a0b-\u4e0a\u6b21\u6708\u7ecf\u5f00\u59cb\u65f6\u95f4-\u6211\u4e0d\u8bb0\u5f97\u4e86", getClass().getName(), 1, "\u542f\u52a8\u6d41\u7a0b-\u4e0a\u6b21\u6708\u7ecf\u5f00\u59cb\u65f6\u95f4-\u6211\u4e0d\u8bb0\u5f97\u4e86");
        } catch (Throwable throwable) {

        }

        // The report is sent on each initData; failures are swallowed so the view update and ad
        // setup still run.
        try {
            //上报开始数据
            sendStartDataReport();
        } catch (Throwable e) {

        }
        //更新“我不记得了”按钮状态
        try {
            // With the initial true value, Next starts enabled and the icon starts selected.
            updateDoNotRememberView(isDoNotRemember);
        } catch (Throwable e) {

        }
        //未订阅，请求广告
        if (!Pai.getApplication().isEffectiveSubscription()) {
            try {
                // The manager is cached under "entrance10", so a later call with that key reuses
                // it rather than creating a new one. One ad is requested.
                isShowMyAds("entrance10", Pai.getApplication().nativeAdIdDownloaded, fl_ads, fl_df_ad_load_flag, adContainerView, 1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            //预加载插页广告
            Pai.getApplication().preloadingInterstitialAd(super.getClass().getName());
        } else {
            // Subscribers get no ad request and no interstitial preload, and the ad frame is
            // removed from the layout.
            fl_ads.setVisibility(View.GONE);
        }
    }

    /**
     * 更新“我不记得了”按钮状态
     */
    private void updateDoNotRememberView(boolean isDoNotRemember) throws Throwable {
        // Next is enabled only while the option is selected, which keeps the user from moving on
        // with it unselected.
        if (isDoNotRemember) {
            tv_next.setEnabled(true);
            ic_i_do_not_remember.setImageDrawable(getResources().getDrawable(R.mipmap.ic_radio_2_selected));
        } else {
            tv_next.setEnabled(false);
            ic_i_do_not_remember.setImageDrawable(getResources().getDrawable(R.mipmap.ic_radio_2_not_selected));
        }
    }

    /**
     * 上报开始数据
     */
    public void sendStartDataReport() throws Throwable {
        // Built fresh on each call from the birth year and goal held by the application object.
        StartData startData = new StartData();
        //设置出生年
        int myBirthDayYear = Pai.getApplication().getMyBirthDayYear();
        //我的目标
        int myGoalType = Pai.getApplication().getMyGoalType();
        // The year is sent as text; for example, 1995 becomes "1995".
        startData.setBornYear(myBirthDayYear + "");
        // The two known goal codes map to purpose 1 or 2; any other goal leaves the purpose unset
        // on StartData.
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            //目的：月经周期跟踪
            startData.setPurposeOfUse(1);
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            //目的为：怀孕助手
            startData.setPurposeOfUse(2);
        }
        // The callbacks only log; the server's result is not used, and a failure does not stop
        // this screen.
        EasyHttpApiManager.getInstance().sendStartDataReport(DoNotRememberActivity.this, new HttpCallback<HttpResponse<StartDataReportApi.Bean>>(DoNotRememberActivity.this) {

            @Override
            public void onStart(Call call) {
                Timber.i("userLogin onStart");
            }

            @Override
            public void onSucceed(HttpResponse<StartDataReportApi.Bean> result) {
                Timber.d("userLogin  onSucceed");
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("userLogin %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

        }, startData);
    }

    /**
     * 展示加载弹窗 可自定义Text
     */
    public void showLoading(Activity activity, String text, LoadingAdsDialog.LoadingDialogListener listener) {
        try {
            // Each call builds a new dialog and keeps it in loadingAdsDialog so hideLoading can
            // reach it.
            loadingAdsDialog = new LoadingAdsDialog(activity);
            // A null or empty text falls back to loading_ads_str.
            if (ValueUtils.isStrNotEmpty(text)) {
                loadingAdsDialog.setText(text);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is swallowed so the user cannot close the dialog while loading; every
                    // other key is passed on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;//这里由于拦截了keycode_back键事件，所以后面的按键事件无法触发
                    }
                    return false;
                }
            });
            loadingAdsDialog.setLoadingDialogListener(listener);
            loadingAdsDialog.show();
        } catch (Throwable e) {

        }
    }

    /**
     * 隐藏加载Dialog  动画是否结束
     */
    public void hideLoading(boolean isFinsh, LoadingAdsDialog.LoadingDialogListener listener) {
        try {
            // Does nothing when no dialog was created or it is no longer showing.
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                // With a listener, the listener is installed and dismissal goes through
                // dismissDialog with the given flag. Without one, the dialog's timer is cancelled
                // and it is dismissed at once.
                if (listener != null) {
                    loadingAdsDialog.setLoadingDialogListener(listener);
                    loadingAdsDialog.dismissDialog(isFinsh);
                } else {
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Reuses the native ad manager cached under TAG, or creates one if none exists. It then resets
     * that manager's flags, installs this screen's listener, starts loading, and caches the
     * manager under TAG again.
     */
    private void isShowMyAds(String TAG, String[] firebaseIds, FrameLayout fl_ads, FrameLayout fl_df_ad_load_flag, FrameLayout adContainerView, int loadAdsNum) throws Throwable {
        //banner请求时
        String firebaseEventClassName = PeriodLengthActivity.class.getName();
        Pai.getApplication().updateFirebaseEvent("banner_req", "banner_req", "\u7528\u6237\u8bf7\u6c42\u539f\u751f ", firebaseEventClassName, 1, "\u7528\u6237\u8bf7\u6c42\u539f\u751f");
        AppAdNativeAdManager nativeAdManager = AdManager.getInstance().getNativeAdManagerByKek(TAG);
        // With no manager cached under this key, a new one is taken from AdManager.
        if (ValueUtils.isEmpty(nativeAdManager)) {
            nativeAdManager = AdManager.getInstance().getNewNativeAdManager();
        }
        // These settings are applied on every call, so a reused cached manager gets the same setup
        // as a new one: automatic re-update, preloading and native-ad update are off, and
        // loadAdsNum ads are requested.
        nativeAdManager.setAutoReUpdate(false);
        nativeAdManager.setmIsPreloading(false);
        nativeAdManager.setUpDAteNativeAd(false);
        nativeAdManager.setLoadAdsNum(loadAdsNum);
        nativeAdManager.setAppNativeAdListener(null);
        // The listener only records analytics events and changes view visibility; the click, close
        // and paid callbacks do nothing.
        nativeAdManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {

            @Override
            public void userOnClickAd(String id, String adMobId) {

            }

            @Override
            public void closeAd(String id, String adMobId) {

            }

            @Override
            public void showAdMobSuccess(String id, String adMobId) {
                //banner展示成功时
                Pai.getApplication().updateFirebaseEvent("banner_show_success", "banner_show_success", "banner\u5c55\u793a\u6210\u529f", firebaseEventClassName, 1, "banner\u5c55\u793a\u6210\u529f");
            }

            @Override
            public void showAdMobError(String id, String adMobId) {
                //banner展示失败时
                Pai.getApplication().updateFirebaseEvent("banner_show_fail", "banner_show_fail", "banner\u5c55\u793a\u5931\u8d25", firebaseEventClassName, 1, "banner\u5c55\u793a\u5931\u8d25");
            }

            @Override
            public void fetchAdSuccess(String id, String adMobId, boolean isD) {
                //banner填充成功时
                try {
                    // The ad frame and the placeholder are null-checked and the container is not,
                    // so visibility changes before the two success events are recorded. Any throw
                    // here is swallowed.
                    if (ValueUtils.isNotEmpty(fl_ads)) {
                        fl_ads.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }
                    adContainerView.setVisibility(View.VISIBLE);
                    Pai.getApplication().updateFirebaseEvent("banner_req_success", "banner_req_success", "banner\u586b\u5145\u6210\u529f", firebaseEventClassName, 1, "banner\u586b\u5145\u6210\u529f");
                    Pai.getApplication().updateFirebaseEvent("banner_try_show", "banner_try_show", "banner\u7528\u6237\u5c1d\u8bd5\u5c55\u793a", firebaseEventClassName, 1, "banner\u7528\u6237\u5c1d\u8bd5\u5c55\u793a");
                } catch (Throwable e) {

                }


            }

            @Override
            public void fetchAdError(String id, String adMobId, String adMobError) {
                //banner填充失败时
                try {
                    // A fill failure only logs an event, so the placeholder stays visible and the
                    // ad frame keeps its current visibility.
                    Pai.getApplication().updateFirebaseEvent("banner_req_fail", "banner_req_fail", "banner\u586b\u5145\u5931\u8d25", firebaseEventClassName, 1, "banner\u586b\u5145\u5931\u8d25");
                } catch (Throwable e) {

                }
            }

            @Override
            public void onPaidEvent(String id, String adMobId, Bundle bundle, String valueMicros) {

            }
        });
        //加载广告
        nativeAdManager.loadAd(firebaseIds, 0, adContainerView, getActivity(), PriceType.H, 2);
        //缓存广告管理器
        AdManager.getInstance().setNativeAdManagerByKek(TAG, nativeAdManager);
    }
}
