/*
 * Drives the profile tab: a header switches between a signed-in card and a guest card, is styled
 * for subscribers or free users, and each row logs an analytics event before navigating through
 * ActivityOperateManager. Sign-in runs through FirebaseUI. A successful result is linked to the
 * current Firebase user, saved on the Pai application object and bound to the backend, which
 * returns a token kept in SPTool. Each resume queries Play Billing for owned subscriptions and
 * acknowledges or reports them, then fetches server user data that sets the stored subscription
 * flag and the premium styling. Background callbacks reach the views through mHandler.
 */
package dalnolor.ovulationtracker.periods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdBannerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppFragment;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReadInStationMessageEvent;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionPayCallBackEntity;
import dalnolor.ovulationtracker.periods.db.entity.TabPageSelectedEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.ReadInStationMessageApi;
import dalnolor.ovulationtracker.periods.http.api.ShowRedDotApi;
import dalnolor.ovulationtracker.periods.http.api.StartDataReportApi;
import dalnolor.ovulationtracker.periods.http.api.SubscriptionPayCallBackApi;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.api.UserLoginApi;
import dalnolor.ovulationtracker.periods.http.glide.GlideApp;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 我的
 */
public class MineFragment extends AppFragment {

    /**
     * Every view field below is assigned once in initView by id and is null until then, so click
     * handlers, updateVipInfo and setUserInfoView may only run after initView has finished.
     */
    private TitleBar tb_tile;
    private LinearLayout ll_graphs_reports;
    private LinearLayout ll_cycle_and_ovulation;
    private LinearLayout ll_my_goal;
    private LinearLayout ll_setting;
    private AppCompatTextView tv_my_goal_type;
    private AppCompatTextView tv_user_login;
    private AppCompatTextView tv_user_name;
    private AppCompatTextView tv_user_email;
    private LinearLayout ll_user_info;
    private AppCompatImageView iv_photo;
    private AppCompatImageView iv_df_img;

    /**
     * ll_not_user_login and ll_user_info receive the subscriber or free background in
     * updateVipInfo, while fl_not_user_login and fl_user_info are the pair setUserInfoView
     * switches so that exactly one of them is visible.
     */
    private LinearLayout ll_not_user_login;
    private LinearLayout ll_access_code;
    private LinearLayout ll_analysis;
    private LinearLayout ll_help_center;
    /**
     * tv_upgrade_to_premium and rv_upgrade_to_premium_2 open the same purchase screen;
     * setUserInfoView picks which one a free user sees from the login state, and updateVipInfo
     * hides both for subscribers.
     */
    private AppCompatTextView tv_upgrade_to_premium;
    private AppCompatTextView rv_upgrade_to_premium_2;
    private AppCompatTextView tv_user_login_flag;
    /**
     * tv_premium and tv_premium_2 are badges that updateVipInfo shows only while
     * isEffectiveSubscription is true and hides otherwise.
     */
    private TextView tv_premium;
    private TextView tv_premium_2;
    private FrameLayout fl_user_info;
    private FrameLayout fl_not_user_login;
    private LinearLayout ll_pai_remind;
    private LinearLayout ll_feedback;
    private FrameLayout fl_df_ad_load_flag;
    /**
     * fl_ads wraps the banner area and is shown only when initData finds no effective
     * subscription; adContainerView is the fl_ad_banner container that the banner manager loads
     * into.
     */
    private FrameLayout fl_ads;
    private FrameLayout adContainerView;

    /**
     * Takes no arguments: everything the fragment shows comes from the Pai application object,
     * SPTool and network calls made after the view exists.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
    /**
     * Set in initData and again in createSignInIntent; linkAccount and unlinkByProviderId read it,
     * and linkAccount skips its work while it is still null. Several methods instead call
     * FirebaseAuth.getInstance() into a local variable of the same name, which shadows this field
     * and leaves it untouched.
     */
    private FirebaseAuth mAuth;
    private FirebaseUser tempUser;

    /**
     * Created in initData with the host activity and reused by onSignInResult for the
     * merge-conflict prompt, so it must exist before any sign-in result is handled.
     */
    BaseMsgDialog baseMsgDialog = null;
    /**
     * Order matters here: the LiveEventBus observers are registered first against
     * getViewLifecycleOwner, so they detach when the view is destroyed and need the view to exist;
     * the view lookups follow, and initEvent runs last because every listener it installs
     * dereferences those fields.
     */
    @Override
    protected void initView() {
        initLiveEventBus();
        tb_tile = findViewById(R.id.tb_tile);
        tb_tile.setLineVisible(false);
        ll_not_user_login = findViewById(R.id.ll_not_user_login);
        ll_graphs_reports = findViewById(R.id.ll_graphs_reports);
        ll_cycle_and_ovulation = findViewById(R.id.ll_cycle_and_ovulation);
        ll_my_goal = findViewById(R.id.ll_my_goal);
        ll_setting = findViewById(R.id.ll_setting);
        tv_my_goal_type = findViewById(R.id.tv_my_goal_type);
        tv_user_login = findViewById(R.id.tv_user_login);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_email = findViewById(R.id.tv_user_email);
        ll_user_info = findViewById(R.id.ll_user_info);
        iv_photo = findViewById(R.id.iv_photo);
        iv_df_img = findViewById(R.id.iv_df_img);
        ll_not_user_login = findViewById(R.id.ll_not_user_login);
        ll_access_code = findViewById(R.id.ll_access_code);
        ll_analysis = findViewById(R.id.ll_analysis);
        ll_help_center = findViewById(R.id.ll_help_center);
        tv_upgrade_to_premium = findViewById(R.id.tv_upgrade_to_premium);
        rv_upgrade_to_premium_2 = findViewById(R.id.rv_upgrade_to_premium_2);
        tv_user_login_flag = findViewById(R.id.tv_user_login_flag);
        tv_premium = findViewById(R.id.tv_premium);
        tv_premium_2 = findViewById(R.id.tv_premium_2);
        fl_user_info = findViewById(R.id.fl_user_info);
        fl_not_user_login = findViewById(R.id.fl_not_user_login);
        ll_pai_remind = findViewById(R.id.ll_pai_remind);
        ll_feedback = findViewById(R.id.ll_feedback);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = findViewById(R.id.fl_ads);
        adContainerView = findViewById(R.id.fl_ad_banner);
        initEvent();
    }

    /**
     * Every row uses the same two-step shape. The analytics call sits in its own try/catch so a
     * failing report never stops navigation, and the screen launch through ActivityOperateManager
     * has a second try/catch so a missing activity or resource only logs. Event ids pair
     * one-to-one with the rows below, except the four profile views that all share me_page_g10.
     */
    private void initEvent() {
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // Unlike the other rows, an analytics failure here is swallowed without
                    // logging, and no screen is opened: the AppRatingEvent is posted on
                    // SP_APP_RATING_EVENT, and whatever observes that key reacts to it.
                    Pai.getApplication().updateFirebaseEvent("me_page_g13","me_page_g13","首页-打开--反馈", MineFragment.class.getName(),3,"首页-打开--反馈");
                } catch (Throwable throwable) {
                }
                LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(2));
            }
        });
        // Only the right-hand title bar icon is handled. It opens the in-app message list and
        // passes showRedDot, which holds whatever the latest successful getShowRedDot returned, or
        // false before any answer has arrived.
        tb_tile.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onRightClick(TitleBar titleBar) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g12","me_page_g12","我的-站内通知", MineFragment.class.getName(),3,"我的-站内通知");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startInStationNotificationActivity(getActivity(),getResources().getString(R.string.messages_str),showRedDot);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

            }
        });
        ll_pai_remind.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g11","me_page_g11","我的-pai提醒", MineFragment.class.getName(),3,"我的-pai提醒");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startReminderListActivity(getActivity(),getResources().getString(R.string.pai_reminders_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        // Both upgrade buttons log the same event and open the same purchase screen with identical
        // arguments; they differ only in where setUserInfoView and updateVipInfo make each one
        // visible.
        tv_upgrade_to_premium.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g02","me_page_g02","我的-高级版", MineFragment.class.getName(),3,"我的-高级版");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(getActivity(),2,-1,-1);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        rv_upgrade_to_premium_2.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g02","me_page_g02","我的-高级版", MineFragment.class.getName(),3,"我的-高级版");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(getActivity(),2,-1,-1);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        ll_help_center.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g08","me_page_g08","我的-帮助中心", MineFragment.class.getName(),3,"我的-帮助中心");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startHelpCenterActivity(getActivity(),getResources().getString(R.string.help_center_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        ll_analysis.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g05","me_page_g05","我的-分析", MineFragment.class.getName(),3,"我的-分析");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    // Besides the title, this launch passes a mode value and an analytics id as
                    // they stand; the analytics id is handed to the target screen rather than
                    // logged here.
                    ActivityOperateManager.getInstance().startCurrentCycleInterpretationActivity(getActivity(),getResources().getString(R.string.analysis_title_str),2,"tab_analysis_page_g01");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        ll_access_code.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g07","me_page_g07","我的-安全码", MineFragment.class.getName(),3,"我的-安全码");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startAccessCodeActivity(getActivity(),getResources().getString(R.string.access_code_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        // The default avatar, the e-mail text, the name text and the loaded photo all lead to the
        // same profile screen and log the same event, so a change to this destination has to be
        // made in all four handlers.
        iv_df_img.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g10","me_page_g10","我的-我的信息", MineFragment.class.getName(),3,"我的-我的信息");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().starMyInfoActivity(getActivity(),getString(R.string.profile_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        tv_user_email.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g10","me_page_g10","我的-我的信息", MineFragment.class.getName(),3,"我的-我的信息");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().starMyInfoActivity(getActivity(),getString(R.string.profile_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        tv_user_name.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g10","me_page_g10","我的-我的信息", MineFragment.class.getName(),3,"我的-我的信息");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().starMyInfoActivity(getActivity(),getString(R.string.profile_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g10","me_page_g10","我的-我的信息", MineFragment.class.getName(),3,"我的-我的信息");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().starMyInfoActivity(getActivity(),getString(R.string.profile_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        // Login logs first and then starts the FirebaseUI flow directly; the outcome does not come
        // back here but through signInLauncher into onSignInResult.
        tv_user_login.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g01","me_page_g01","我的-登录", MineFragment.class.getName(),3,"我的-登录");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                createSignInIntent();
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g09","me_page_g09","我的-设置", MineFragment.class.getName(),3,"我的-设置");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startSettingsActivity(getActivity(), null, getResources().getString(R.string.settings_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        ll_graphs_reports.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g03","me_page_g03","我的-图表", MineFragment.class.getName(),3,"我的-图表");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    // This row passes an empty title and leaves the charts screen to choose its
                    // own, whereas the neighbouring rows pass a string resource.
                    ActivityOperateManager.getInstance().startChartsReportsListActivity(getActivity(), null, "");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        ll_cycle_and_ovulation.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g04","me_page_g04","我的-周期配置", MineFragment.class.getName(),3,"我的-周期配置");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startCycleAndOvulationSettingActivity(getActivity(), null, getResources().getString(R.string.cycle_and_ovulation_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        ll_my_goal.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("me_page_g06","me_page_g06","我的-我的目标", MineFragment.class.getName(),3,"我的-我的目标");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    ActivityOperateManager.getInstance().startMyGoalActivity(getActivity(), null, getResources().getString(R.string.my_goal_str));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });

    }
    private void oneGoogleSgin(){
        BeginSignInRequest signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        // Your server's client ID, not your Android client ID.
                        .setServerClientId(getString(R.string.default_web_client_id))
                        // Only show accounts previously used to sign in.
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                .build();
    }
    /**
     * Runs the first render. The dialog and the FirebaseAuth instance are created, the header is
     * drawn from the stored UserInfo and the premium styling is applied, each step in its own try
     * so one failure does not skip the next. Ad visibility is decided only here, so fl_ads
     * reflects the subscription state at the time the view was built.
     */
    @Override
    protected void initData() {
        baseMsgDialog = new BaseMsgDialog(getActivity());
        mAuth = FirebaseAuth.getInstance();
        UserInfo userInfo = Pai.getApplication().getUserInfo();
        try {
            setUserInfoView(userInfo);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            updateVipInfo();
        } catch (Throwable throwable) {
            // 捕获所有异常
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        // A free user sees fl_ads and triggers a banner load; a subscriber gets fl_ads hidden and
        // no load request at all.
        if(!Pai.getApplication().isEffectiveSubscription()){
            fl_ads.setVisibility(View.VISIBLE);
            try {
                //2、加载广告
                showBanner();
            } catch (Throwable throwable) {
                Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }else {
            fl_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the shared banner manager from AdManager and installs a listener whose callbacks are
     * all empty, so this screen ignores load, show, click and revenue events. It then requests a
     * banner in adContainerView with the arguments as given. Exceptions propagate to initData,
     * which logs them.
     */
    private void showBanner() throws Throwable {
        //1、apk下广告管理器
        AppAdBannerManager appAdBannerManager = AdManager.getInstance().getBannerManager();
        appAdBannerManager.setAppBannerAdListener(new AppAdBannerManager.AppBannerAdListener() {

            @Override
            public void fetchAdSuccess(String tagFlag, String name) {
            }

            @Override
            public void fetchAdError(String tagFlag, String name, String error) {
            }

            @Override
            public void showAdMobSuccess(String tagFlag, String name) {

            }

            @Override
            public void showAdMobError(String tagFlag, String name) {

            }

            @Override
            public void closeAd(String tagFlag, String name) {
            }

            @Override
            public void userOnClickAd(String tagFlag, String name) {
            }

            @Override
            public void onPaidEvent(String tagFlag, String name, Bundle bundle, String currencyCode) {
            }
        });
        appAdBannerManager.loadAdTop(adContainerView, getActivity(), PriceType.L, 1);

    }

    /**
     * Creates an anonymous Firebase account. Once the task succeeds, it builds a fresh UserInfo
     * from the device id and the Firebase user, records the uid as the anonymous uid, stores the
     * UserInfo on the application object and logs in to the backend with it. A failed task is only
     * logged, and a success with no current user stores nothing.
     */
    public void signInAnonymously() throws Throwable {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInAnonymously()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        try {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information'
                                FirebaseUser user = mAuth.getCurrentUser();
                                UserInfo userInfo = new UserInfo();
                                userInfo.setDeviceId(Pai.getApplication().getDeviceIds());
                                if (user != null) {
                                    String displayName = user.getDisplayName();
                                    String email = user.getEmail();
                                    Uri photoUrl = user.getPhotoUrl();
                                    String providerId = user.getProviderId();
                                    String tenantId = user.getTenantId();
                                    boolean emailVerified = user.isEmailVerified();
                                    String uid = user.getUid();
                                    Pai.getApplication().setAnonymousUserUid(uid);
                                    // Only a non-empty photo Uri is copied; otherwise the new
                                    // UserInfo keeps whatever its constructor left in the photo
                                    // field.
                                    if (ValueUtils.isNotEmpty(photoUrl))
                                        userInfo.setPhotoUrl(photoUrl.toString());
                                    userInfo.setEmail(email);
                                    userInfo.setDisplayName(displayName);
                                    userInfo.setFirebaseUid(uid);
                                    Pai.getApplication().setUserInfo(userInfo);
                                    userLogin(userInfo);
                                    Timber.d("createSignInIntent  name " + displayName + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId + " tenantId " + tenantId);
                                }
                            } else {
                                // If sign in fails, display a message to the user.
                                Timber.d("signInAnonymously:failure" + task.getException());
                            }
                        } catch (Throwable throwable) {
                            // 捕获所有异常
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }

                });
    }

    /**
     * Sends the UserInfo to the backend login endpoint. Only a response with a body and a
     * non-empty TokenBean has any effect: a FirebaseMessagingEvent is posted so the push-token
     * reporter runs again, and the token is stored in SPTool under SP_USER_TOKEN. Failures and
     * empty bodies are only logged and leave any earlier token in place.
     */
    public void userLogin(UserInfo userInfo) {
        Timber.d("用户登录 userLogin " + userInfo.toString());
        EasyHttpApiManager.getInstance().userLogin(getActivity(), new HttpCallback<HttpResponse<UserLoginApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userLogin %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userLogin onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserLoginApi.Bean> bean) {
                Timber.d("userLogin  onSucceed");
                if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())) {
                    TokenBean data = bean.getResponse().getEncryptedData();
                    if (ValueUtils.isNotEmpty(data)) {
                        LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                        SPTool.getInstance().set(Constants.SP_USER_TOKEN, data.getToken());
                    }

                }
            }

        }, userInfo);

    }


    /**
     * Removes one provider from the signed-in Firebase user and only logs the outcome. It needs
     * mAuth set by initData and a current user; with either missing, the call throws at once
     * instead of producing a failed task.
     */
    public void unlinkByProviderId(String providerId) {
        mAuth.getCurrentUser().unlink(providerId)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Timber.d("unlinkByProviderId");
                        } else {
                            Timber.e("unlinkByProviderId" + task.getException().toString());
                        }
                    }
                });
    }

    /**
     * Same as unlinkByProviderId but acts on tempUser, which must have been assigned beforehand or
     * the call throws.
     */
    public void unlinkByProviderTempUSer(String providerId) {
        tempUser.unlink(providerId)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Timber.d("unlinkByProviderTempUSer");
                        } else {
                            Timber.e("unlinkByProviderTempUSer" + task.getException().toString());
                        }
                    }
                });
    }

    /**
     * Maps the two known goal constants to their labels; any other value leaves the label with its
     * previous text, which on the first resume is the text from the layout.
     */
    private void updateMyGoalType(int myGoalType) {
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            tv_my_goal_type.setText(getResources().getString(R.string.track_cycle_str));
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            tv_my_goal_type.setText(getResources().getString(R.string.get_pregnant_str));
        }
    }
    /**
     * Main-thread mailbox that network and billing callbacks use to refresh the screen. It is
     * built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment. Overriding dispatchMessage rather than handleMessage means every message is
     * handled here directly. what 8 carries a purchase token from subscriptionPayCallBack and
     * refetches server user data for that token; what 1 re-renders the header and premium styling
     * from stored state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            try {
                switch (msg.what) {
                    case 8: {
                        try {
                            // The token is wrapped in a one-element list so getUserData receives
                            // the same shape as the multi-purchase call in checkUserSubStatus; a
                            // null obj becomes a list holding null.
                            String token = (String) msg.obj;
                            List<String> purchaseTokens = new ArrayList<>();
                            purchaseTokens.add(token);
                            getUserData(purchaseTokens);
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                    break;
                    // Re-reads UserInfo from the application so the header reflects whatever the
                    // preceding callback stored, then reapplies the premium styling.
                    case 1: {
                        UserInfo userInfo = Pai.getApplication().getUserInfo();
                        setUserInfoView(userInfo);
                        try {
                            updateVipInfo();
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                        try {
                            updateVipInfo();
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                    break;
                }
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    };

    /**
     * Each refresh step is isolated so a failure in one still lets the rest run. The goal label
     * and header are redrawn from stored state, then the subscription check starts. If
     * checkUserSubStatus throws before its asynchronous query begins, getUserData(null) is called
     * directly so the server status is still refreshed. The unread-message query runs last, and
     * its errors are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            updateMyGoalType(Pai.getApplication().getMyGoalType());
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            setUserInfoView(Pai.getApplication().getUserInfo());
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            checkUserSubStatus();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            try {
                getUserData(null);
            } catch (Throwable e1) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
            }
        }
        try {
            getShowRedDot();
        } catch (Throwable throwable) {
        }
    }

    /**
     * 获取站内消息是否有未读
     *
     * @throws Throwable
     */
    private void getShowRedDot() throws Throwable {
        // Asks the server whether unread in-app messages exist. On a response with a body, the
        // flag is copied into showRedDot. The title bar icon is then redrawn from showRedDot in
        // every successful case, so an empty body repaints the previous state. A failed request
        // leaves both the flag and the icon unchanged.
        EasyHttpApiManager.getInstance().getShowRedDot(this, new HttpCallback<HttpResponse<ShowRedDotApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getShowRedDot %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getShowRedDot onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ShowRedDotApi.Bean> bean) {
                Timber.d("getShowRedDot  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())) {
                        showRedDot = bean.getResponse().isShowRedDot();
                    }

                } catch (Throwable throwable) {
                }
                try {
                    updateRemindRedView();
                } catch (Throwable throwable) {
                }
            }

        });
    }

    /**
     * 读取消息后通知
     *
     * @param messageIds
     * @throws Throwable
     */
    private void readInStationMessage(String messageIds) throws Throwable {
        // Tells the server which messages were read, passing the id string as it came from
        // ReadInStationMessageEvent. Only after the server accepts it does it ask again for the
        // red-dot state, so the icon follows the server's answer.
        EasyHttpApiManager.getInstance().readInStationMessage(this, new HttpCallback<HttpResponse<ReadInStationMessageApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("readInStationMessage %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("readInStationMessage onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ReadInStationMessageApi.Bean> bean) {
                Timber.d("readInStationMessage  onSucceed");
                try {
                    getShowRedDot();
                } catch (Throwable throwable) {
                }
            }

        }, messageIds);
    }

    /**
     * Starts false, so the title bar shows the plain icon and the message screen receives false
     * until the first successful getShowRedDot.
     */
    private boolean showRedDot = false;

    /**
     * 更新有几条提醒还没有读
     *
     * @throws Throwable
     */
    private void updateRemindRedView() throws Throwable {
        // Picks the red or the plain bell drawable from showRedDot; it must run on the main thread
        // because it changes the title bar directly.
        if (showRedDot) {
            tb_tile.setRightIcon(getResources().getDrawable(R.mipmap.ic_remind_red));
        } else {
            tb_tile.setRightIcon(getResources().getDrawable(R.mipmap.ic_remind));
        }
    }

    /**
     * 创建登录页面
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new FirebaseAuthUIActivityResultContract(), new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
        // signInLauncher is registered in a field initializer, so registration happens while the
        // fragment is being constructed, before it is created, as registerForActivityResult
        // requires. Each result is forwarded to onSignInResult, and anything that method throws is
        // logged here, so a bad result never reaches the host.
        @Override
        public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
            try {
                onSignInResult(result);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    });

    /**
     * Builds the FirebaseUI sign-in intent with the Google and e-mail providers, the app's terms
     * and privacy URLs, a logo and a theme, and launches it through signInLauncher.
     * enableAnonymousUsersAutoUpgrade makes FirebaseUI try to upgrade an anonymous current user
     * rather than replace it. When the chosen account already exists, the flow ends with
     * ANONYMOUS_UPGRADE_MERGE_CONFLICT, which onSignInResult handles.
     */
    public void createSignInIntent() {
        // Choose authentication providers
        mAuth = FirebaseAuth.getInstance();
        final AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout.Builder(R.layout.your_custom_layout_xml)
                .setGoogleButtonId(R.id.bar)
                .setEmailButtonId(R.id.foo)
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();

        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build()
        );

        // Create and launch sign-in intent
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .enableAnonymousUsersAutoUpgrade()
                .setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy())
                .setLogo(R.mipmap.ic_user_login)
                .setTheme(R.style.GreenTheme)
                .build();
        signInLauncher.launch(signInIntent);
    }

    /**
     * There are two paths. On RESULT_OK, a new UserInfo is filled first from the IdpResponse and
     * then from the current FirebaseUser; it is saved on the application, bound to the backend,
     * shown in the header and reported. Otherwise the error code and message are extracted, an
     * account_login_error event is logged, the code is mapped to a readable status, two of the
     * codes trigger sign-out, and a per-code event is reported. Exceptions inside each path are
     * logged, not rethrown.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        IdpResponse response = result.getIdpResponse();
        int resultCode = result.getResultCode();
        // accountStatus has two roles: on success it is the login type handed to userBind, and on
        // failure it is the readable label used as the analytics name. It stays empty for error
        // codes not listed below.
        String accountStatus = "";
        if (resultCode == Activity.RESULT_OK) {
            try {
                UserInfo userInfo = new UserInfo();
                userInfo.setDeviceId(Pai.getApplication().getDeviceIds());
                if (ValueUtils.isNotEmpty(response)) {
                    //账号信息
                    AuthCredential credentialForLinking = response.getCredentialForLinking();
                    String email1 = response.getEmail();
                    String idpToken = response.getIdpToken();
                    String idpSecret = response.getIdpSecret();
                    String phoneNumber = response.getPhoneNumber();
                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email1);
                    userInfo.setPhoneNumber(phoneNumber);
                    // The credential is linked in both branches; only the recorded login type
                    // differs. An empty idpToken is labelled password and anything else google, so
                    // any provider that returns a token is labelled google.
                    if (ValueUtils.isStrEmpty(idpToken)) {
                        linkAccount(credentialForLinking);
                        accountStatus = "password";
                    } else {
                        linkAccount(credentialForLinking);
                        accountStatus = "google";
                    }
                    Timber.d("createSignInIntent  email1 " + email1 + " phoneNumber " + phoneNumber);
                }
                //用户信息
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                FirebaseUser user = mAuth.getCurrentUser();
                if (user != null) {
                    String displayName = user.getDisplayName();
                    String email = user.getEmail();
                    Uri photoUrl = user.getPhotoUrl();
                    String providerId = user.getProviderId();
                    String tenantId = user.getTenantId();
                    boolean emailVerified = user.isEmailVerified();
                    //google登录不需要邮箱验证
                    if (!emailVerified) {
                        userInfo.setEmailVerified(0);
                        sendEmailVerificationWithContinueUrl();
                    } else {
                        userInfo.setEmailVerified(1);
                    }
                    String uid = user.getUid();
                    if (ValueUtils.isNotEmpty(photoUrl))
                        userInfo.setPhotoUrl(photoUrl.toString());
                    userInfo.setEmail(email);
                    userInfo.setDisplayName(displayName);
                    userInfo.setFirebaseUid(uid);
                    Pai.getApplication().setUserInfo(userInfo);
                    Timber.d("createSignInIntent  name " + displayName + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId + " tenantId " + tenantId);
                    // userBind is asynchronous, so the header is redrawn at once from the local
                    // UserInfo. The backend token, the subscription check and the start-data
                    // report only follow after the bind succeeds.
                    userBind(userInfo, accountStatus);
                    setUserInfoView(userInfo);
                    Pai.getApplication().updateFirebaseEvent("account_login_success", "account_login_success", "第三方账号登录成功", MineFragment.class.getName(), 1, "第三方账号登录成功");
                    // The uid goes into eventLogReport's first parameter and the fixed success
                    // name into its second. The detail is the uid, a space and the e-mail; for
                    // example, uid u1 with a null e-mail gives u1 null.
                    eventLogReport(new StringBuffer().append(uid).toString(), "account_login_success", new StringBuffer().append(uid).append(" ").append(email).toString());
                }
            } catch (Throwable throwable) {
                // 捕获所有异常
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            int errorCode = 0;
            String message = "";
            if (response != null && ValueUtils.isNotEmpty(response.getError())) {
                errorCode = response.getError().getErrorCode();
                message = response.getError().getMessage();
            }
            // A null response gives a null e-mail, which StringBuffer later appends as the text
            // null.
            String email = response != null ? response.getEmail() : null;
            Timber.d("errorCode " + errorCode);
            Timber.d("message " + message);
            Timber.d("email " + email);
            Pai.getApplication().updateFirebaseEvent("account_login_error", "account_login_error", "第三方账号登录失败", MineFragment.class.getName(), 3, "第三方账号登录失败");
            try {
                // On a merge conflict the current session is signed out and the prompt is shown
                // straight away; signOut completes asynchronously and clears the stored UserInfo.
                // The prompt's right button dismisses it and restarts sign-in, while cancelling or
                // tapping outside simply closes it.
                if (errorCode == com.firebase.ui.auth.ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    accountStatus = "匿名帐户链接失败。";
                    signOut(errorCode, message, email);
                    baseMsgDialog.setTitleText(getResources().getString(R.string.hint_str)).setVisibilityForRight(true).setVisibilityForLift(false).setMsgText(getResources().getString(R.string.sifn_out_sign_in)).setRightBtnText(getResources().getString(R.string.login_str));
                    baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseMsgDialog.dismiss();
                            createSignInIntent();

                        }
                    });
                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.UNKNOWN_ERROR) {
                    accountStatus = "出现未知错误。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.NO_NETWORK) {
                    accountStatus = "由于缺乏网络连接而导致失败。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.PLAY_SERVICES_UPDATE_CANCELLED) {
                    accountStatus = "用户取消了播放服务所需的更新。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.DEVELOPER_ERROR) {
                    // Only this code and the merge conflict sign out; every other listed code just
                    // sets the status label.
                    accountStatus = "由于开发人员错误，无法完成登录操作。";
                    signOut(errorCode, message, email);
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.PROVIDER_ERROR) {
                    accountStatus = "外部登录提供商错误发生了。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.EMAIL_MISMATCH_ERROR) {
                    accountStatus = "在“ pleasurebackIDP流”或电子邮件链接流中使用不同的电子邮件登录。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.INVALID_EMAIL_LINK_ERROR) {
                    accountStatus = "试图使用无效的电子邮件链接登录。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.EMAIL_LINK_WRONG_DEVICE_ERROR) {
                    accountStatus = "试图从其他设备打开电子邮件链接。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.EMAIL_LINK_PROMPT_FOR_EMAIL_ERROR) {
                    accountStatus = "我们需要提示用户获取他们的电子邮件。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.EMAIL_LINK_CROSS_DEVICE_LINKING_ERROR) {
                    accountStatus = "交叉设备链接流 - 我们需要询问用户是否要继续链接或登录。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.EMAIL_LINK_DIFFERENT_ANONYMOUS_USER_ERROR) {
                    accountStatus = "试图通过启用匿名升级的同一设备打开电子邮件链接，但是基础匿名用户已更改。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.ERROR_USER_DISABLED) {
                    accountStatus = "试图使用Firebase控制台中当前禁用的帐户进行验证。";
                } else if (errorCode == com.firebase.ui.auth.ErrorCodes.ERROR_GENERIC_IDP_RECOVERABLE_ERROR) {
                    accountStatus = "通用IDP流期间发生可恢复的错误。";
                }
            } catch (Throwable throwable) {
                // 捕获所有异常
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            // The detail is the message, a space and the e-mail. The event id is
            // account_login_error, then _e0, then the code, so code 0 gives
            // account_login_error_e00 and code 12 gives account_login_error_e012.
            String evenName = new StringBuffer().append(message).append(" ").append(email).toString();
            String eventId = new StringBuffer().append("account_login_error").append("_e0").append(errorCode).toString();
            // For codes not listed above, accountStatus is still empty, so the per-code analytics
            // event goes out with an empty label.
            Pai.getApplication().updateFirebaseEvent(eventId, eventId, accountStatus, MineFragment.class.getName(), 3, accountStatus);
            // The status label goes into eventLogReport's first parameter and the composed event
            // id into its second, the same slot order the success path uses with the uid and the
            // success name.
            eventLogReport(accountStatus, eventId, evenName);
        }
    }

    /**
     * 设置用户信息
     *
     * @param userInfo
     * @throws Throwable
     */
    private void setUserInfoView(UserInfo userInfo) throws Throwable {
        // The signed-in card requires all three of: a UserInfo, a non-empty e-mail, and
        // isLoginOderUSer from the application; anything else shows the guest card. The signed-in
        // card offers rv_upgrade_to_premium_2 and the guest card tv_upgrade_to_premium, each only
        // for non-subscribers. For subscribers this method does not hide the remaining button, so
        // it relies on updateVipInfo having run already or running next.
        boolean loginOderUSer = Pai.getApplication().isLoginOderUSer();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (ValueUtils.isNotEmpty(userInfo) && ValueUtils.isStrNotEmpty(userInfo.getEmail()) && loginOderUSer) {
            fl_not_user_login.setVisibility(View.GONE);
            fl_user_info.setVisibility(View.VISIBLE);
            if (!effectiveSubscription) {
                rv_upgrade_to_premium_2.setVisibility(View.VISIBLE);
            }
            tv_upgrade_to_premium.setVisibility(View.GONE);
            tv_user_name.setText(userInfo.getDisplayName());
            if (ValueUtils.isStrNotEmpty(userInfo.getPhotoUrl())) {
                // Glide is bound to this fragment's lifecycle, so a load still in flight is paused
                // and cleared along with the fragment. The image is centre-cropped to fill the
                // view and then clipped to a circle; without a photo URL, the default avatar
                // drawable is set instead.
                GlideApp.with(this)
                        .load(userInfo.getPhotoUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                        .into(iv_photo);
            } else {
                iv_photo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_default_user_logo));
            }
        } else {
            fl_not_user_login.setVisibility(View.VISIBLE);
            fl_user_info.setVisibility(View.GONE);
            rv_upgrade_to_premium_2.setVisibility(View.GONE);
            if (!effectiveSubscription) {
                tv_upgrade_to_premium.setVisibility(View.VISIBLE);
            }
        }
    }

    //用户绑定
    private void userBind(UserInfo userInfo, String loginType) {
        // Binds the signed-in account to the backend with the login type from onSignInResult. When
        // the response carries a TokenBean, the push-token reporter is triggered and the token is
        // stored; only then do checkUserSubStatus and sendStartDataReport run, so both come after
        // the new token is saved. The reminder fetch runs for any response with a body, whether or
        // not it has a token. Failures log and call hideDialog.
        EasyHttpApiManager.getInstance().userBind(getActivity(), new HttpCallback<HttpResponse<UserBindApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userBind %s - onFail", ExceptionTool.getExceptionDetail(e));
                hideDialog();
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean> bean) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())) {
                    TokenBean data = bean.getResponse().getEncryptedData();
                    if (ValueUtils.isNotEmpty(data)) {
                        LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                        SPTool.getInstance().set(Constants.SP_USER_TOKEN, data.getToken());
                        try {
                            checkUserSubStatus();
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                        try {
                            sendStartDataReport();
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                    try {
                        getDrugsAndContraceptionRemind();
                    } catch (Throwable throwable) {
                    }
                }
            }

        }, userInfo, loginType);
    }

    /**
     * Sends a verification e-mail to the current Firebase user. The action-code settings carry a
     * continue URL with the user's uid as a query parameter and name this Android package without
     * forcing an install or a minimum version. It needs a signed-in user: with none, getUid throws
     * before anything is sent. The outcome is only logged.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        String continueUlr = "https://links.example/finishSignUp?uid=" + user.getUid();
        Timber.d("sendEmailVerificationWithContinueUrl url " + continueUlr);
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        // URL you want to redirect back to.
                        .setUrl(continueUlr)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName("dalnolor.ovulationtracker.periods", false, null /* minimumVersion */)
                        .build();
        user.sendEmailVerification(actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        try {
                            if (task.isSuccessful()) {
                                Timber.d("sendEmailVerificationWithContinueUrl Email sent.");
                            } else {
                                Timber.d("sendEmailVerificationWithContinueUrl  error." + task.getException().toString());
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                });

        auth.useAppLanguage();

    }

    /**
     * Sends an e-mail sign-in link that, through setHandleCodeInApp(true), must be completed
     * inside the app. The continue URL again carries the current uid, so a signed-in user is
     * required. Only success or failure is logged.
     */
    public void sendSignInLink(String userEmail) throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String continueUlr = "https://links.example/finishSignUp?uid=" + auth.getCurrentUser().getUid();
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        // URL you want to redirect back to.
                        .setUrl(continueUlr)
                        .setHandleCodeInApp(true)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName("dalnolor.ovulationtracker.periods", true, "1.2")
                        .build();
        auth.sendSignInLinkToEmail(userEmail, actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Timber.d("Email sent.");
                        } else {
                            Timber.d("Email error." + task.getException().toString());
                        }
                    }
                });
    }

    /**
     * Changes the current user's password. A signed-in user is required, and only a successful
     * task is logged, so any failure passes without notice.
     */
    public void updatePassword(String newPassword) throws Throwable {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        user.updatePassword(newPassword)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Timber.d("User password updated.");
                        }
                    }
                });

    }

    public void updateEmail() throws Throwable {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String email = "someone@mail.example";
        user.updateEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Timber.d("User email address updated.");
                        }
                    }
                });
    }

    /**
     * Asks Firebase to send a reset e-mail to the given address. No current user is needed, and
     * only success is logged.
     */
    public void sendPasswordReset(String userEmail) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.sendPasswordResetEmail(userEmail)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Timber.d("Email sent.");
                        }
                    }
                });
    }

    /**
     * Links a credential to the current Firebase user and hands the outcome to updateUI: the
     * linked user on success, or null on failure, which makes updateUI do nothing. It returns
     * quietly when mAuth is null, and a missing current user throws inside the outer try and is
     * only logged. The completion listener is scoped to the activity, so it is removed once the
     * activity stops.
     */
    private void linkAccount(AuthCredential credential) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                mAuth.getCurrentUser().linkWithCredential(credential)
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        // Sign in success, update UI with the signed-in user's information
                                        Timber.d("linkAccount:success");
                                        FirebaseUser user = task.getResult().getUser();
                                        updateUI(user);
                                    } else {
                                        // If sign in fails, display a message to the user.
                                        Timber.e("linkAccount:failure" + task.getException());
                                        updateUI(null);
                                    }
                                } catch (Throwable throwable) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                }
                            }

                        });
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

    }

    /**
     * Merges the linked user's name, e-mail, photo and uid into the UserInfo already stored on the
     * application, not into a new one, then saves it. Nothing is merged when no UserInfo is
     * stored, although an unverified address still triggers a verification e-mail. The header
     * redraw is posted through a new Handler, so it runs after the current callback returns, on
     * the same thread.
     */
    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            String displayName = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();
            boolean emailVerified = user.isEmailVerified();
            //google登录不需要邮箱验证
            if (!emailVerified) {
                sendEmailVerificationWithContinueUrl();
            }
            String uid = user.getUid();
            if (ValueUtils.isNotEmpty(userInfo)) {
                userInfo.setEmail(email);
                userInfo.setDisplayName(displayName);
                if (ValueUtils.isNotEmpty(photoUrl))
                    userInfo.setPhotoUrl(photoUrl.toString());
                userInfo.setFirebaseUid(uid);
                Pai.getApplication().setUserInfo(userInfo);
                Timber.d("createSignInIntent  name " + displayName + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setUserInfoView(userInfo);
                        } catch (Throwable throwable) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Signs out through FirebaseUI. Once the task completes, whether it succeeded or not, it
     * clears the stored UserInfo, then logs and reports the sign-out with a detail of message,
     * code and e-mail joined by spaces. For example, an empty message, code 7 and a null e-mail
     * give a leading space, 7, a space and null.
     */
    public void signOut(int errorCode, String message, String email) throws Throwable {
        AuthUI.getInstance()
                .signOut(getActivity())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Pai.getApplication().setUserInfo(null);
                        Pai.getApplication().updateFirebaseEvent("account_login_out_01", "account_login_out_01", "匿名帐户链接失败-我的-退出登录", MineFragment.class.getName(), 3, "匿名帐户链接失败-我的-退出登录");
                        eventLogReport("匿名帐户链接失败-我的-退出登录", "account_login_out_01", new StringBuffer().append(message).append(" ").append(errorCode).append(" ").append(email).toString());
                    }
                });
    }


    /**
     * Registers four observers, all bound to the view lifecycle so they stop with the view.
     * Read-message events report ids to the server, foreground events reach an empty handler, VIP
     * updates reapply the premium styling, and tab selection logs a page-show event. Each observer
     * catches its own failures, so one bad event does not break delivery of later ones.
     */
    private void initLiveEventBus() {
        //站内通知
        LiveEventBus.get(Constants.READ_IN_STATION_MESSAGE_EVENT, ReadInStationMessageEvent.class).observe(getViewLifecycleOwner(), new Observer<ReadInStationMessageEvent>() {
            @Override
            public void onChanged(ReadInStationMessageEvent readInStationMessageEvent) {
                try {
                    getReadInStationMessageEvent(readInStationMessageEvent);
                } catch (Throwable e) {
                    Timber.e("Throwable " + e.getMessage());
                }
            }
        });
        //监听正在前台运行的广播
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(getViewLifecycleOwner(), new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
                try {
                    getCurrentRunningForegroundEvent(currentRunningForegroundEvent);
                } catch (Throwable e) {
                    Timber.e("Throwable " + e.getMessage());
                }
            }
        });
        //更新VIP信息
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(getViewLifecycleOwner(), new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(UpdateVipInfoEvent updateVipInfoEvent) {
                // A null event is ignored; otherwise the premium styling is reapplied from the
                // stored subscription state, not from the event's contents.
                if (ValueUtils.isNotEmpty(updateVipInfoEvent))
                    getUpdateVipInfoEvent(updateVipInfoEvent);
            }
        });
        //监听tab页面选中
        LiveEventBus.get(Constants.SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent.class).observe(getViewLifecycleOwner(), new Observer<TabPageSelectedEvent>() {
            @Override
            public void onChanged(TabPageSelectedEvent updateTabPageSelectedEvent) {
                if (ValueUtils.isNotEmpty(updateTabPageSelectedEvent)) try {
                    getTabPageSelectedEvent(updateTabPageSelectedEvent);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    private void getReadInStationMessageEvent(ReadInStationMessageEvent readInStationMessageEvent) {
        //已读的站内消息id
        String readInStationMessageIds = readInStationMessageEvent.getMessageIds();
        // An empty or null id string sends nothing, and a request failure is dropped without
        // logging, so the red dot keeps its current state.
        if (ValueUtils.isStrNotEmpty(readInStationMessageIds)) {
            try {
                readInStationMessage(readInStationMessageIds);
            } catch (Throwable throwable) {
            }
        }
    }

    private void getTabPageSelectedEvent(TabPageSelectedEvent tabPageSelectedEvent) throws Throwable {
        Timber.d("getTabPageSelectedEvent   " + tabPageSelectedEvent.getPosition());
        // Only position 3 logs the page-show event; every other position is only written to the
        // debug log.
        if (tabPageSelectedEvent.getPosition() == 3) {
            //log
            try {
                Pai.getApplication().updateFirebaseEvent("me_page", "me_page", "我的-show", MineFragment.class.getName(), 3, "我的-show");
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent currentRunningForegroundEvent) {

    }

    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {
        //更新VIP信息
        try {
            updateVipInfo();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 更改VIP信息
     *
     * @throws Throwable
     */
    private void updateVipInfo() throws Throwable {
        // Applies premium styling from isEffectiveSubscription. Subscribers get both upgrade
        // buttons hidden, both badges shown and the subscriber artwork on both header layouts.
        // Free users get rv_upgrade_to_premium_2 shown, the badges hidden and the plain
        // background. Text colours end up the same in both branches. Because the free branch shows
        // rv_upgrade_to_premium_2 regardless of login state, whichever of this and setUserInfoView
        // runs last decides that button.
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (effectiveSubscription) {
            tv_upgrade_to_premium.setVisibility(View.GONE);
            tv_premium.setVisibility(View.VISIBLE);
            tv_premium_2.setVisibility(View.VISIBLE);
            rv_upgrade_to_premium_2.setVisibility(View.GONE);
            tv_user_login_flag.setTextColor(getResources().getColor(R.color.black));
            tv_user_name.setTextColor(getResources().getColor(R.color.black));
            tv_user_email.setTextColor(getResources().getColor(R.color.black));
            ll_not_user_login.setBackground(getResources().getDrawable(R.mipmap.ic_vip_gb_04));
            ll_user_info.setBackground(getResources().getDrawable(R.mipmap.ic_vip_gb_04));
        } else {
            rv_upgrade_to_premium_2.setVisibility(View.VISIBLE);
            if (rv_upgrade_to_premium_2.getVisibility() != View.VISIBLE) {
                tv_upgrade_to_premium.setVisibility(View.VISIBLE);
            }
            tv_premium.setVisibility(View.GONE);
            tv_premium_2.setVisibility(View.GONE);
            tv_user_login_flag.setTextColor(getResources().getColor(R.color.black));
            tv_user_name.setTextColor(getResources().getColor(R.color.black));
            tv_user_email.setTextColor(getResources().getColor(R.color.black));
            ll_not_user_login.setBackground(getDrawable(R.drawable.bg_me_top_w));
            ll_user_info.setBackground(getDrawable(R.drawable.bg_me_top_w));
        }
    }

    /**
     * 检测用户是否订阅商品
     *
     * @throws Throwable
     */
    public void checkUserSubStatus() throws Throwable {
        //计费客户端已连接时才查询
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            //查询已购买的订阅商品
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                // Handles the asynchronous subscription query, which only starts when the billing
                // client is ready. With an OK code and purchases, each acknowledged purchase marks
                // the user as subscribed in SPTool, is reported to the server and contributes its
                // token. Unacknowledged purchases go to handlePurchase, and the collected tokens
                // then go to getUserData. With an OK code and no purchases, the screen is
                // refreshed through mHandler and getUserData(null) asks the server alone. Any
                // other response code leads to nothing further.
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            List<String> purchaseTokens = new ArrayList<>();
                            for (Purchase purchase : list) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());
                                //必须检查是否存在isAcknowledged。如果存在，则表示已经认领了订阅
                                if (purchase.isAcknowledged()) {
                                    //是否是有效订阅用户,有效订阅用户无广告显示
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    //订单id
                                    String orderId = purchase.getOrderId();
                                    //购买令牌
                                    String purchaseToken = purchase.getPurchaseToken();
                                    //交易的详细信息
                                    String originalJson = purchase.getOriginalJson();
                                    // productId stays empty when the purchase JSON is missing or
                                    // unreadable; the comparison below then matches a saved entity
                                    // only if that entity's productId is also empty.
                                    String productId = "";
                                    if (ValueUtils.isStrNotEmpty(originalJson)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(originalJson);
                                            if (ValueUtils.isNotEmpty(jsonObject)) {
                                                productId = jsonObject.optString("productId");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                    Timber.d(" orderId " + orderId);
                                    Timber.d(" originalJson " + originalJson);
                                    Timber.d(" productId " + productId);
                                    Timber.d(" purchaseToken " + purchaseToken);
                                    purchaseTokens.add(purchaseToken);
                                    //更新订单号
                                    SubscriptionPayCallBackEntity meContentPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                                    // A saved entity for the same product replaces the Play data
                                    // with the details captured at checkout. For a purchase of
                                    // product m1 with a saved m1 entity, the saved order id,
                                    // price, currency, period, tags and token are sent. With no
                                    // entity or a different product, only the productId, order id
                                    // and purchase token go out, with a price of 0 and empty
                                    // strings elsewhere.
                                    if (ValueUtils.isNotEmpty(meContentPayCallBackEntity) && productId.equals(meContentPayCallBackEntity.getProductId())) {
                                        subscriptionPayCallBack(meContentPayCallBackEntity.getProductId(), meContentPayCallBackEntity.getOrderId(), meContentPayCallBackEntity.getPriceAmountMicros(), meContentPayCallBackEntity.getPriceCurrencyCode(), meContentPayCallBackEntity.getBillingPeriod(), meContentPayCallBackEntity.getOfferTags(), meContentPayCallBackEntity.getToken());
                                    } else {
                                        subscriptionPayCallBack(productId, orderId, 0L, "", "", "", purchaseToken);
                                        Timber.d("updateSubscriptionPayCallBack 为空");
                                    }
                                } else {
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }
                            // When every purchase was unacknowledged the token list is empty, so
                            // getUserData receives an empty list rather than the null that the
                            // other paths pass.
                            try {
                                getUserData(purchaseTokens);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                        Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品空", MineFragment.class.getName(), 1, "检测用户订阅商品失败");
                        // The refresh goes through mHandler instead of touching views in this
                        // callback; message 1 redraws the header and styling from what is stored.
                        mHandler.sendEmptyMessage(1);
                        try {
                            getUserData(null);
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                }
            });
        } else {
            // With the billing client not ready, no purchase can be checked, so only the server's
            // view of the subscription is fetched.
            Timber.d(" checkUserSubStatus   链接为失败==== ");
            try {
                getUserData(null);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * 处理 GP 支付购买订单
     *
     * @param purchase
     * @param isSetVipInfo
     * @throws Throwable
     */
    public void handlePurchase(Purchase purchase, boolean isSetVipInfo) throws Throwable {
        //购买状态 PurchaseState.PURCHASED:已购买  PurchaseState.PENDING:待处理
        //必须检查是否存在PURCHASED才能确认和授权权益
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //必须检查是否存在isAcknowledged。如果存在，则表示已经认领了订阅
            if (!purchase.isAcknowledged()) {
                // Reached only for a PURCHASED purchase that is not yet acknowledged; pending and
                // other states do nothing. The purchase is acknowledged through the billing
                // client. In the response callback, a success event is logged and posted on the
                // event-log bus, the subscription flag in SPTool is set to true, and the purchase
                // is reported to the server using the same saved-entity matching as
                // checkUserSubStatus.
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {

                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            //更新服务器用户权益
                            String orderId = purchase.getOrderId();
                            // Analytics names the payment activity as the source, while the bus
                            // event carries this fragment's class name.
                            String className = MineFragment.this.getClass().getName();
                            Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅--手动确认订阅-成功");
                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", orderId, className, "", ""));
                            //是否是有效订阅用户,有效订阅用户无广告显示
                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                            // A missing or unreadable JSON leaves productId empty, and the parse
                            // error is dropped.
                            String productId = "";
                            try {
                                String originalJson = purchase.getOriginalJson();
                                if (ValueUtils.isStrNotEmpty(originalJson)) {
                                    JSONObject jsonObject = new JSONObject(originalJson);
                                    productId = jsonObject.optString("productId");
                                    Timber.d("originalJson productId " + productId);
                                }
                            } catch (Throwable e) {
                            }
                            //更新订单号
                            SubscriptionPayCallBackEntity meContentPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                            if (ValueUtils.isNotEmpty(meContentPayCallBackEntity) && productId.equals(meContentPayCallBackEntity.getProductId())) {
                                subscriptionPayCallBack(meContentPayCallBackEntity.getProductId(), meContentPayCallBackEntity.getOrderId(), meContentPayCallBackEntity.getPriceAmountMicros(), meContentPayCallBackEntity.getPriceCurrencyCode(), meContentPayCallBackEntity.getBillingPeriod(), meContentPayCallBackEntity.getOfferTags(), meContentPayCallBackEntity.getToken());
                            } else {
                                subscriptionPayCallBack(productId, purchase.getOrderId(), 0L, "", "", "", purchase.getPurchaseToken());
                                Timber.d("updateSubscriptionPayCallBack 为空");
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                });

            } else {
                // An already acknowledged purchase needs no work; the success toast appears only
                // when the caller passed isSetVipInfo as true.
                Timber.e("  isAcknowledged->已确认");
                if (isSetVipInfo) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }
    public void getUserData(List<String> token) throws Throwable {
        // Fetches the server's subscription record for the given purchase tokens, which may be
        // null, an empty list or a single token. A body with data is passed to
        // updateSubscriptionState, which stores the times and the subscription flag and reapplies
        // the styling. A failure only asks mHandler to redraw from the currently stored state, and
        // a success without a body changes nothing.
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> bean) {
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())) {
                    UserDataApi.Bean userDataApiBean = bean.getResponse();
                    if (ValueUtils.isNotEmpty(userDataApiBean)) {
                        int isFeeUser = userDataApiBean.getIsFeeUser();
                        long subscriptionExpiryTime = userDataApiBean.getSubscriptionExpiryTime();
                        long subscriptionStartTime = userDataApiBean.getSubscriptionStartTime();
                        String subscriptionState = userDataApiBean.getSubscriptionState();
                        Timber.d("isFeeUser " + isFeeUser);
                        // The server sends seconds, so values are multiplied by 1000 before
                        // formatting; 90 becomes 90000 milliseconds.
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(Long.valueOf(subscriptionStartTime * 1000L)));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(Long.valueOf(subscriptionExpiryTime * 1000L)));
                        Timber.d("subscriptionState " + subscriptionState);
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                    }
                }
            }

        }, token);
    }

    /**
     * 更新订阅状态和付费用户状态
     * SUBSCRIPTION_STATE_ACTIVE  订阅处于有效状态。
     * SUBSCRIPTION_STATE_CANCELED 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有商品的 autoRenewEnabled 都设为 false。
     *
     * @param isFeeUser                   是否为付费用户，0 - 是，1 - 否
     * @param subscriptionExpiryTime      当前订阅的过期时间
     * @param subscriptionStartTime       当前订阅的开始时间
     * @param subscriptionState           性質決定了用戶的權益和訂閱狀態 SUBSCRIPTION_STATE_UNSPECIFIED, SUBSCRIPTION_STATE_PENDING, SUBSCRIPTION_STATE_ACTIVE, SUBSCRIPTION_STATE_PAUSED, SUBSCRIPTION_STATE_IN_GRACE_PERIOD, SUBSCRIPTION_STATE_ON_HOLD, SUBSCRIPTION_STATE_CANCELED, SUBSCRIPTION_STATE_EXPIRED
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        // Stored times are converted from seconds to milliseconds; for example, an expiry of 3600
        // is saved as 3600000.
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000L);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000L);
        // The subscription flag starts true, and the state string never lowers it; only isFeeUser
        // does, below. The chain only adjusts the unsubscribe flag: grace period and canceled set
        // it true, expired and unrecognised strings set it false, and unspecified, pending,
        // active, paused and on-hold leave it unchanged. subscriptionState must not be null,
        // because the first equals call would throw.
        boolean effectiveSubscription = true;
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else {
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        // Any isFeeUser other than 0 clears the subscription flag, and the value 1 also sets
        // unsubscribe to false. So the state canceled with isFeeUser 0 stores subscribed with
        // unsubscribe true, while the same state with isFeeUser 1 stores not subscribed with
        // unsubscribe false.
        if (isFeeUser != 0) {
            if (isFeeUser == 1) {
                Pai.getApplication().setGooglePayUnsubscribe(false);
            }
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        //更新VIP信息
        try {
            updateVipInfo();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Reports the birth year and usage goal stored in the app, and only logs the server's answer.
     * The year is sent as text, so 1990 becomes the string 1990 and 0 becomes the string 0. A goal
     * matching neither known constant leaves the purpose at whatever StartData holds by default.
     */
    public void sendStartDataReport() {
        StartData startData = new StartData();
        //出生年份
        int myBirthDayYear = Pai.getApplication().getMyBirthDayYear();
        //使用目的：1 跟踪周期 2 怀孕准备
        int goalType = Pai.getApplication().getMyGoalType();
        //出生年份
        startData.setBornYear("" + myBirthDayYear);
        if (goalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            startData.setPurposeOfUse(1);
        } else if (goalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            startData.setPurposeOfUse(2);
        }
        EasyHttpApiManager.getInstance().sendStartDataReport(this, new HttpCallback<HttpResponse<StartDataReportApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userLogin %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userLogin onStart");
            }

            @Override
            public void onSucceed(HttpResponse<StartDataReportApi.Bean> stringHttpResponse) {
                Timber.d("userLogin  onSucceed");
            }

        }, startData);
    }

    /**
     * Sends one log entry to the server, tagged with the runtime class name of this fragment. The
     * API receives the values in the order eventName, eventId, detail, class name, so a caller's
     * first argument ends up in the second slot and the second in the first. The last two fields
     * are always null here, and outcomes are only logged.
     */
    private void eventLogReport(String eventId, String eventName, String eventDetail) {
        String EventViewClass = getClass().getName();
        EasyHttpApiManager.getInstance().eventLogReport(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> bean) {
                Timber.d("getUserData  onSucceed");
            }

        }, eventName, eventId, eventDetail, EventViewClass, null, null);
    }

    /**
     * Reports a subscription purchase to the server. A record is saved locally first only when it
     * has offer tags and a positive price, for example 4990000 micros with tags set, so the
     * zero-price calls from checkUserSubStatus and handlePurchase never overwrite a richer saved
     * record. On server success the saved record is cleared, and message 8 carrying the token
     * makes mHandler fetch user data for it. On failure the record stays, so the next check can
     * send it again.
     */
    private void subscriptionPayCallBack(String productId, String orderId, long priceAmountMicros, String priceCurrencyCode, String billingPeriod, String offerTags, String token) {
        Timber.d(" 订阅商品id " + productId + "\n" +
                "谷歌订阅订单id " + orderId + "\n" +
                "支付金额（单位：微分) " + priceAmountMicros + "\n" +
                "支付金额货币代码 " + priceCurrencyCode + "\n" +
                "计费周期 " + billingPeriod + "\n" +
                "基础方案和优惠的tag " + offerTags + "\n" +
                "购买令牌 " + token
        );
        Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
        if (ValueUtils.isStrNotEmpty(offerTags) && priceAmountMicros > 0L) {
            Pai.getApplication().setSubscriptionPayCallBackEntity(new SubscriptionPayCallBackEntity(productId, orderId, priceAmountMicros, priceCurrencyCode, billingPeriod, offerTags, token), Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
        }
        EasyHttpApiManager.getInstance().subscriptionPayCallBack(this, new HttpCallback<HttpResponse<SubscriptionPayCallBackApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("subscriptionPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("subscriptionPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SubscriptionPayCallBackApi.Bean> bean) {
                Timber.d("subscriptionPayCallBack  onSucceed");
                Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
                Pai.getApplication().setSubscriptionPayCallBackEntity(null, Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                //发送消息重新获取用户订阅信息
                try {
                    Message message = new Message();
                    message.obj = token;
                    message.what = 8;
                    mHandler.sendMessage(message);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }

        }, productId, orderId, priceAmountMicros, priceCurrencyCode, billingPeriod, offerTags, token);
    }

    /**
     * 获取药物与避孕提醒
     *
     * @throws Throwable
     */
    private void getDrugsAndContraceptionRemind() throws Throwable {
        // Starts the reminder alarms, first fetching the reminder data if none is stored. The
        // fetch only happens for a stored user with an e-mail; a successful body is saved and the
        // alarm started. A failure, an empty body or a user without an e-mail leaves the alarms
        // unstarted. When data is already stored, the alarm is started directly without contacting
        // the server.
        if (ValueUtils.isEmpty(Pai.getApplication().getMyReminderInfo())) {
            //仅已登录且有Email的用户获取
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            if (ValueUtils.isNotEmpty(userInfo) && ValueUtils.isStrNotEmpty(userInfo.getEmail())) {
                Timber.e("getDrugsAndContraceptionRemind 获取药物与避孕提醒数据");
                EasyHttpApiManager.getInstance().getDrugsAndContraceptionRemind(this, new HttpCallback<HttpResponse<MyReminderInfo>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        Timber.e("getDrugsAndContraceptionRemind %s - onFail", ExceptionTool.getExceptionDetail(e));
                    }

                    @Override
                    public void onStart(Call call) {
                        Timber.i("getDrugsAndContraceptionRemind onStart");
                    }

                    @Override
                    public void onSucceed(HttpResponse<MyReminderInfo> bean) {
                        Timber.d("getDrugsAndContraceptionRemind  onSucceed");
                        if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())) {
                            MyReminderInfo myReminderInfo = bean.getResponse();
                            Pai.getApplication().setMyReminderInfo(myReminderInfo);
                            try {
                                Pai.getApplication().startReminderAlarm();
                            } catch (Throwable throwable) {
                                Timber.e("openAds " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        }
                    }
                });
            }
        } else {
            Timber.e("getDrugsAndContraceptionRemind 开启定时任务");
            try {
                Pai.getApplication().startReminderAlarm();
            } catch (Throwable throwable) {
                Timber.e("openAds " + ExceptionTool.getExceptionDetail(throwable));
            }
        }

    }

}
