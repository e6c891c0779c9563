/*
 * Runs an about screen that shows the app name with its version and a rounded launcher icon, with
 * rows that open the user agreement, the privacy policy, account cancellation and an update check.
 * Sign-out clears the stored user info, posts a membership reset, sets result 1 and reports a
 * logout event, and that report's callbacks clear the saved token and close the screen. Update
 * results come back through a LiveEventBus observer, and only events marked as settings requests
 * build the update dialog. signInAnonymously and userLogin form a chain: a successful anonymous
 * Firebase sign-in stores a UserInfo and hands it to userLogin, which saves the returned token and
 * finishes with result 1.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppConfig;
import dalnolor.ovulationtracker.periods.db.entity.AppUpdateEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.api.UserLoginApi;
import dalnolor.ovulationtracker.periods.http.glide.GlideApp;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.AppUpdate;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class AboutPaiActivity extends AppActivity {
    /**
     * Read from the "title" extra and applied to the title bar only when non-empty.
     */
    private String title;
    /**
     * Read from the "type" extra, defaulting to 1 when the extra is absent.
     */
    private int type;
    private AppCompatTextView app_name;
    private LinearLayout ll_user_service_agreement;
    private LinearLayout ll_privacy_policy;
    private LinearLayout ll_update_app;
    private AppCompatImageView iv_app_logo;
    private LinearLayout ll_account_cancellation_str;
    private TextView tv_sign_out;
    /**
     * Kept across update events: manual checks discard and rebuild it, while automatic ones reuse
     * the existing instance.
     */
    private BaseMsgDialog baseMsgDialog;
    /**
     * Set true each time the update dialog is shown, and set false when either dialog button is
     * clicked.
     */
    private boolean isShowCommonMsgDialog=false;
    /**
     * Read by the update button at click time, so a later update event changes where an already
     * open dialog sends the user.
     */
    private String updateUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_pai;
    }

    @Override
    protected void initView() {
        // Registered before the views are bound; the observer is tied to this activity's
        // lifecycle.
        initLiveEventBus();
        app_name = findViewById(R.id.app_name);
        ll_user_service_agreement = findViewById(R.id.ll_user_service_agreement);
        ll_privacy_policy = findViewById(R.id.ll_privacy_policy);
        ll_update_app = findViewById(R.id.ll_update_app);
        iv_app_logo = findViewById(R.id.iv_app_logo);
        ll_account_cancellation_str = findViewById(R.id.ll_account_cancellation_str);
        tv_sign_out = findViewById(R.id.tv_sign_out);

        // Runs after every findViewById above, because the listeners are attached to these fields.
        initEvent();
    }
    private void initEvent() {
        //退出匿名登录
        tv_sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The completion listener does not check task.isSuccessful, so the local cleanup
                // and the reports run whether or not the sign-out succeeded.
                AuthUI.getInstance()
                        .signOut(AboutPaiActivity.this)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                UserInfo userInfo = Pai.getApplication().getUserInfo();
                                // Defaults keep the report text buildable without a user; with no
                                // user info the detail string is a single space.
                                String firebaseUid = "";
                                String email = "";
                                if (ValueUtils.isNotEmpty(userInfo)){
                                    firebaseUid = userInfo.getFirebaseUid();
                                    email = userInfo.getEmail();
                                }
                                //UserInfo資訊清空
                                Pai.getApplication().setUserInfo(null);
                                //通知会员信息更新
                                LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO).post(new UpdateVipInfoEvent(0,""));
                                //返回info
                                setActivityResult(1,new Intent());

                                // The logout is recorded twice, once as a Firebase event and once
                                // through eventLogReport to the server.
                                Pai.getApplication().updateFirebaseEvent("account_login_out_03","account_login_out_03","匿名帐户链接失败-我的-退出登录"+firebaseUid + " " + email,AboutPaiActivity.class.getName(),3,"匿名帐户链接失败-我的-退出登录");
                                // eventLogReport clears the saved token and finishes the activity
                                // in both of its callbacks, so the screen closes only after this
                                // request returns.
                                eventLogReport("匿名帐户链接失败-我的-退出登录","account_login_out_03", firebaseUid + " " + email);
                            }
                        });
            }
        });
        ll_account_cancellation_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Any failure to open the screen is swallowed and leaves this screen
                    // unchanged.
                    ActivityOperateManager.getInstance().startAccountCancellationActivity(AboutPaiActivity.this, null,getResources().getString(R.string.account_cancellation_str));
                }catch(Throwable ex){}
            }
        });
        //关于用户服务协议
        ll_user_service_agreement.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try{
                    // Uses the agreement string resource as the title and the agreement URL held
                    // by the application.
                    ActivityOperateManager.getInstance().startSettingsActivity(AboutPaiActivity.this, null,getResources().getString(R.string.user_service_agreement_str), Pai.getApplication().getUserServiceAgreement());
                }catch(Throwable ex){}
            }
        });
        //Google Play，获取最新版本
        ll_update_app.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // The click is logged before the check, so it is recorded even if the check
                // throws.
                Pai.getApplication().updateFirebaseEvent("Click_Setting_ChectUpate","Click_Setting_ChectUpate","设置-版本更新",AboutPaiActivity.class.getName(),1,"设置-版本更新");
                try{
                    // Results that reach this screen come through the observer in
                    // initLiveEventBus, which acts only on events whose isSetting is true.
                    AppUpdate.getAppUpdateInfo(AboutPaiActivity.this,0,true,false,true);
                }catch(Throwable ex){}
            }
        });
        //看隐私策略
        ll_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try{
                    ActivityOperateManager.getInstance().startSettingsActivity(AboutPaiActivity.this, null,getResources().getString(R.string.see_privacy_policy), Pai.getApplication().getPrivacyPolicy());
                }catch(Throwable ex){}
            }
        });
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type",1);
        if (ValueUtils.isStrNotEmpty(title)){
            getTitleBar().setTitle(title);
        }
        app_name.setText(getString(R.string.app_name)+ " v"+ AppTool.getAppVersionName());
        // The corner radius is the dp_16 dimension in pixels, truncated to an int by the cast.
        GlideApp.with(this).load(R.mipmap.ic_launcher).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_16)))).into(iv_app_logo);
        //加载插页广告
        if (!Pai.getApplication().isEffectiveSubscription()){
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)){
                Pai.getApplication().loadInterstitialAdSynchronization(1,this);
            }
        }
    }

    private void initLiveEventBus() {
        //版本更新
        LiveEventBus.get(Constants.SP_APP_UPDATE_EVENT, AppUpdateEvent.class).observe(this, new Observer<AppUpdateEvent>() {
            @Override
            public void onChanged(AppUpdateEvent appUpdateEvent) {
                // Null events are ignored.
                if (ValueUtils.isNotEmpty(appUpdateEvent)){
                    //清除首次安装标记
                    SPTool.getInstance().set(Constants.SP_FIRST_INSTALLATION,"");
                    //不是主页请求返回，只有设置界面用户手动获取的更新
                    if (appUpdateEvent.isSetting()){
                        //版本更新
                        getAppUpdateEvent(appUpdateEvent);
                    }
                }
            }
        });
    }
    /**
     * Chooses the update link and whether the update is forced, then builds or reuses the dialog
     * and shows it according to those two values.
     */
    public void getAppUpdateEvent(AppUpdateEvent event){
        try{
            //获取升级链接地址
            Integer isForceUpdate = 0;
            updateUrl = event.getUpdateUrl();
            AppConfig appConfig = null;
            try{
                // Any throw here, including a missing config bean, leaves appConfig null so the
                // defaults stay in force.
                appConfig = Pai.getApplication().getMyAppConfigBean().getAppConfig();
            }catch(Throwable ex){}
            if (ValueUtils.isNotEmpty(appConfig)){
                isForceUpdate = appConfig.getIsForceUpdate();
                // The event's URL wins, and the config URL is used only when the event's URL is
                // empty.
                if (ValueUtils.isStrEmpty(updateUrl))updateUrl = appConfig.getUpdateUrl();
            }
            //必须是isMIsAutoUpdateApp=false，才是手动获取的更新
            try {
                // For manual checks any showing dialog is dismissed and dropped, so the dialog is
                // rebuilt from scratch below.
                if (!event.ismIsAutoUpdateApp()){
                    if (baseMsgDialog!=null&&baseMsgDialog.isShowing()){
                        baseMsgDialog.dismiss();
                    }
                    baseMsgDialog = null;
                }
            }catch(Throwable ex){}
            //构建更新弹窗
            if (baseMsgDialog==null){
                baseMsgDialog = new BaseMsgDialog(this);
            }
            // Title, message and the update button are set here; the left button's text and
            // visibility are set later and depend on whether the update is forced.
            baseMsgDialog.setTitleText(getResources().getString(R.string.found_new_version)).setMsgText(getString(R.string.new_version_desc)).setRightBtnText(getResources().getString(R.string.update)).setVisibilityForRight(true).setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseMsgDialog.dismiss();
                    isShowCommonMsgDialog = false;
                    Pai.getApplication().updateFirebaseEvent("app_update_version_not_now","_not_now_update","取消",AboutPaiActivity.class.getName(),1,"取消");
                }
            }).setRightBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isShowCommonMsgDialog = false;
                    Pai.getApplication().updateFirebaseEvent("app_update_version_update","goto_Google_Play","去Google Play获取新版本",AboutPaiActivity.class.getName(),1,"去Google Play获取新版本");
                    try{
                        // A null or unopenable URL, or no app able to handle it, is swallowed and
                        // nothing opens.
                        Uri uri = Uri.parse(updateUrl);
                        Intent intent  = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }catch(Throwable ex){}
                }
            });
            // A value of 0 gives a dismissable dialog and 1 a forced one; any other value shows no
            // dialog at all.
            if (isForceUpdate == 0) {
                //这是普通更新
                boolean isCancelUpdateApp = Pai.getApplication().isCancelUpdateApp();
                baseMsgDialog.setVisibilityForLift(true);
                baseMsgDialog.setCancelable(true);
                baseMsgDialog.setLeftBtnText(getResources().getString(R.string.not_now));
                // Automatic checks respect a previous cancellation stored in the application,
                // while manual checks always show the dialog.
                if (event.ismIsAutoUpdateApp()){
                    if (isCancelUpdateApp){
                        //用户取消更新
                    }else{
                        try{
                            baseMsgDialog.show();
                        }catch(Throwable ex){}
                        isShowCommonMsgDialog = true;
                    }
                }else{
                    try{
                        baseMsgDialog.show();
                    }catch(Throwable ex){}
                    isShowCommonMsgDialog = true;
                }
            } else if (isForceUpdate == 1) {
                //强制更新
                Pai.getApplication().setCancelUpdateApp(false);
                // The left button is hidden and the dialog is not cancelable, so the update button
                // is the only way out of it.
                baseMsgDialog.setVisibilityForLift(false);
                baseMsgDialog.setCancelable(false);
                try{
                    baseMsgDialog.show();
                }catch(Throwable ex){}
                isShowCommonMsgDialog = true;
            }
        }catch(Throwable ex){}
    }

    /**
     * Declares Throwable although the callback swallows its own exceptions, so callers must still
     * catch it.
     */
    public void signInAnonymously() throws Throwable {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // The activity-scoped listener is removed by Play Services when this activity stops.
        mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                try{
                    // A successful sign-in that returns a null user does nothing further, so the
                    // activity stays open.
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        FirebaseUser user = mAuth.getCurrentUser();
                        UserInfo userInfo = new UserInfo();
                        //获取设备id
                        userInfo.setDeviceId(Pai.getApplication().getDeviceIds());
                        if (user!=null){
                            String name = user.getDisplayName();
                            String email = user.getEmail();
                            Uri photoUrl = user.getPhotoUrl();
                            String providerId = user.getProviderId();
                            String tenantId = user.getTenantId();
                            boolean emailVerified = user.isEmailVerified();
                            String uid = user.getUid();
                            // The uid is kept both as the anonymous uid on the application and
                            // inside the stored UserInfo.
                            Pai.getApplication().setAnonymousUserUid(uid);
                            if (ValueUtils.isNotEmpty(photoUrl))userInfo.setPhotoUrl(photoUrl.toString());
                            userInfo.setEmail(email);
                            userInfo.setDisplayName(name);
                            userInfo.setFirebaseUid(uid);
                            Pai.getApplication().setUserInfo(userInfo);
                            // userLogin takes over from here and finishes the activity in every
                            // outcome.
                            userLogin( userInfo);
                            Timber.d("createSignInIntent " + " name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId + " tenantId " + tenantId);
                        }
                    } else {
                        Timber.d("signInAnonymously:failure" + task.getException());
                        //返回info
                        setActivityResult(1,new Intent());
                        finish();
                    }
                }catch(Throwable ex){}
            }
        });
    }

    /**
     * Every outcome sets result 1 and finishes, and a token is saved only when the response
     * carries a non-empty token bean.
     */
    public void userLogin(UserInfo userInfo) {
        Timber.d("用户登录 userLogin "+userInfo.toString());
        EasyHttpApiManager.getInstance().userLogin(this, new HttpCallback<HttpResponse<UserLoginApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userLogin %s - onFail", ExceptionTool.getExceptionDetail(e));
                setActivityResult(1,new Intent());
                finish();
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userLogin onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserLoginApi.Bean> bean) {
                Timber.d("userLogin  onSucceed");
                //登录返回的Token
                if (ValueUtils.isNotEmpty(bean)){
                    if (ValueUtils.isNotEmpty(bean.getResponse())){
                        UserLoginApi.Bean response = bean.getResponse();
                        TokenBean tokenBean = response.getEncryptedData();
                        if (ValueUtils.isNotEmpty(tokenBean)){
                            //调用上报接口
                            LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                            //保存登录返回的Token
                            String token = tokenBean.getToken();
                            SPTool.getInstance().set(Constants.SP_USER_TOKEN,token);
                        }
                    }
                }
                //返回info
                setActivityResult(1,new Intent());
                finish();
            }
        },userInfo);
    }

    /**
     * articleName carries the free-text detail, and the current class name is sent as the activity
     * name.
     */
    private void eventLogReport(String eventLabel,String eventId,String articleName){
        String activityName  = this.getClass().getName();
        EasyHttpApiManager.getInstance().eventLogReport(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try{
                    // Clearing the saved token here completes the sign-out, because the sign-out
                    // click does not clear it itself.
                    SPTool.getInstance().set(Constants.SP_USER_TOKEN,"");
                    finish();
                }catch(Throwable ex){}
            }
            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }
            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> listHttpResponse) {
                Timber.d("getUserData  onSucceed");
                try{
                    SPTool.getInstance().set(Constants.SP_USER_TOKEN,"");
                    finish();
                }catch(Throwable ex){}
            }
        },eventId, eventLabel, articleName, activityName, null,null);
    }
}
