/*
 * Shows a goal-choice screen with two options. A tap stores the chosen goal type on the
 * application object and opens the question-and-answer screen with that goal's label. initView
 * registers the bus observer and binds the views; then initData reads the stored goal to highlight
 * it. If no user token is saved, initData also starts a login with an empty uid, and a successful
 * login saves the returned token and posts a registration-token event. The screen closes itself
 * one second after an ActivityResultEvent arrives, and the back key is consumed.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.UserLoginApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 我想
 */
public class IWantActivity extends AppActivity {

    private LinearLayout ll_get_pregnant, ll_track_cycle;

    private AppCompatTextView tv_get_pregnant, tv_track_cycle;

    /**
     * Current goal type. initData loads it from the application, and each click handler overwrites
     * it and stores it back.
     */
    int myGoalType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iwant;
    }

    @Override
    protected void initView() {
        initLiveEventBus();

        ll_get_pregnant = findViewById(R.id.ll_get_pregnant);
        ll_track_cycle = findViewById(R.id.ll_track_cycle);

        tv_get_pregnant = findViewById(R.id.tv_get_pregnant);
        tv_track_cycle = findViewById(R.id.tv_track_cycle);

        // Listener wiring uses the views found above, so it has to run after the findViewById
        // calls.
        initEvent();
    }

    @Override
    protected void initData() {
        // A failure in the analytics call is swallowed so the rest of initData still runs.
        try {
            Pai.getApplication().updateFirebaseEvent("app_lanch_page_3", "app_lanch_page_3",
                    "启动流程-我的目标 ", getClass().getName(), 1, "启动流程-我的目标 ");
        } catch (Throwable ignored) {
        }

        // One try covers the title bar, the highlight and the token check, so an exception in an
        // earlier step also skips the login.
        try {
            getTitleBar().setLineVisible(false);

            myGoalType = Pai.getApplication().getMyGoalType();
            updateMyGoalView(myGoalType);


            // The default is returned when no token has been stored. In that case a login is
            // started so a token can be obtained.
            String token = SPTool.getInstance().get(Constants.SP_USER_TOKEN, "");
            if (ValueUtils.isStrEmpty(token)) {
                userLogin("");
            }
        } catch (Throwable ignored) {
        }

    }

    private void initEvent() {

        ll_get_pregnant.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                // Order per tap: highlight, store, log, then navigate. Only the store call is
                // unguarded, so it still runs when the highlight fails.
                myGoalType = Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT;
                try {
                    updateMyGoalView(myGoalType);
                } catch (Throwable ignored) {
                }
                Pai.getApplication().setMyGoalType(myGoalType);

                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_3_g02", "app_lanch_page_3_g02",
                            "启动流程-我的目标-备孕", getClass().getName(), 1, "启动流程-我的目标-备孕");
                } catch (Throwable ignored) {
                }

                try {
                    // The localized goal label is passed to the question-and-answer screen as a
                    // string argument.
                    ActivityOperateManager.getInstance().startQuestionsAnswersActivity(IWantActivity.this, getResources().getString(R.string.get_pregnant_str));
                } catch (Throwable ignored) {

                }

            }
        });
        ll_track_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                // Same sequence as the pregnancy option, with the track-cycle constant, its own
                // event name and the health-tracking label.
                myGoalType = Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE;
                try {
                    updateMyGoalView(myGoalType);
                } catch (Throwable ignored) {
                }
                Pai.getApplication().setMyGoalType(myGoalType);

                try {
                    Pai.getApplication().updateFirebaseEvent("app_lanch_page_3_g01", "app_lanch_page_3_g01",
                            "启动流程-我的目标-追踪周期", getClass().getName(), 1, "启动流程-我的目标-追踪周期");
                } catch (Throwable ignored) {
                }

                try {

                    ActivityOperateManager.getInstance().startQuestionsAnswersActivity(IWantActivity.this, getResources().getString(R.string.track_my_health_str));
                } catch (Throwable ignored) {
                }

            }
        });
    }

    /**
     * Both options are first reset to the unselected background, and then the matching option gets
     * the red one. A value equal to neither constant leaves both unselected. Text stays white in
     * every branch.
     */
    private void updateMyGoalView(int myGoalType) throws Throwable {

        ll_get_pregnant.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_rg_r40));
        tv_get_pregnant.setTextColor(getResources().getColor(R.color.white));
        ll_track_cycle.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_rg_r40));
        tv_track_cycle.setTextColor(getResources().getColor(R.color.white));
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            //追踪周期
            ll_track_cycle.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_red_r40));
            tv_track_cycle.setTextColor(getResources().getColor(R.color.white));

            ll_get_pregnant.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_rg_r40));
            tv_get_pregnant.setTextColor(getResources().getColor(R.color.white));

        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            //备孕
            ll_get_pregnant.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_red_r40));
            tv_get_pregnant.setTextColor(getResources().getColor(R.color.white));

            ll_track_cycle.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_rg_r40));
            tv_track_cycle.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initLiveEventBus() {
        // Any non-null ActivityResultEvent on this key closes this screen one second later. The
        // observer is bound to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        LiveEventBus.get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class).observe(this, new Observer<ActivityResultEvent>() {
            @Override
            public void onChanged(ActivityResultEvent event) {
                if (ValueUtils.isNotEmpty(event)) {
                    // The Handler uses the looper of the thread running onChanged, and finish is
                    // posted with a 1000 ms delay.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Builds a UserInfo from the given uid and the application's device id and passes it, with a
     * callback tied to this activity, to EasyHttpApiManager. A failure is only logged, and nothing
     * retries the request.
     */
    public void userLogin(String firebaseUid) throws Throwable {

        UserInfo userInfo = new UserInfo();
        userInfo.setFirebaseUid(firebaseUid);
        userInfo.setDeviceId(Pai.getApplication().getDeviceIds());
        Timber.d("用户登录 userLogin %s", userInfo.toString());

        EasyHttpApiManager.getInstance().userLogin(this, new HttpCallback<HttpResponse<UserLoginApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userLogin %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("userLogin onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserLoginApi.Bean> result) {
                Timber.d("userLogin  onSucceed");
                try {
                    // The wrapper, its response and the token bean must all be non-null before
                    // anything is saved. Otherwise no token is stored, and the next run of
                    // initData starts another login.
                    if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                        TokenBean tokenBean = result.getResponse().getEncryptedData();
                        if (ValueUtils.isNotEmpty(tokenBean)) {
                            // The registration-token event is posted before the token is written
                            // under SP_USER_TOKEN, the key initData checks on later visits.
                            LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());

                            SPTool.getInstance().set(Constants.SP_USER_TOKEN, tokenBean.getToken());
                        }
                    }
                } catch (Throwable ignored) {
                }

            }
        }, userInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so this screen is left only by choosing a goal or
        // through the activity-result event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
