/*
 * Lets the user pick one of two goals, getting pregnant or tracking the cycle, shown as two
 * mutually exclusive rows. On start, initData restores the goal stored on the Pai application and
 * paints the rows with updateMyGoalView. Each row's click handler then sets myGoalType, repaints,
 * writes the value back to the application and posts it to the server through saveUserData. The
 * myGoalType field is the state that both handlers and initData share. When there is no effective
 * subscription and interstitial ads are allowed, an interstitial ad is loaded as the screen opens.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.listener.HttpCallback;
import com.shuangji.library.ads.admob.config.AdType;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.http.api.SaveUserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class MyGoalActivity extends AppActivity {

    private LinearLayout ll_get_pregnant, ll_track_cycle;
    private AppCompatImageView iv_get_pregnant, iv_track_cycle;
    private AppCompatTextView tv_get_pregnant, tv_track_cycle;

    private String title;
    private int type;
    /**
     * Currently selected goal, one of the two DEFAULT_MY_GOAL constants when set from a click;
     * initData seeds it from the application.
     */
    int myGoalType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_goal;
    }

    @Override
    protected void initView() {
        ll_get_pregnant = findViewById(R.id.ll_get_pregnant);
        ll_track_cycle = findViewById(R.id.ll_track_cycle);
        iv_get_pregnant = findViewById(R.id.iv_get_pregnant);
        iv_track_cycle = findViewById(R.id.iv_track_cycle);
        tv_get_pregnant = findViewById(R.id.tv_get_pregnant);
        tv_track_cycle = findViewById(R.id.tv_track_cycle);
        // Listeners are attached only after every view is bound, since the handlers and
        // updateMyGoalView dereference these fields.
        initEvent();
    }

    private void initEvent() {
        ll_get_pregnant.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                myGoalType = Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT;
                updateMyGoalView(myGoalType);
                Pai.getApplication().setMyGoalType(myGoalType);
                // The local selection and the application copy are already updated before the
                // request, so a failure while sending is swallowed without undoing them.
                try {
                    saveUserData(myGoalType);
                } catch (Throwable throwable) {
                }
            }
        });

        ll_track_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                myGoalType = Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE;
                updateMyGoalView(myGoalType);
                Pai.getApplication().setMyGoalType(myGoalType);
                try {
                    saveUserData(myGoalType);
                } catch (Throwable throwable) {
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type", 1);
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }

        // Restoring from the application makes the screen show the last choice; a value matching
        // neither constant leaves both rows as the layout draws them.
        myGoalType = Pai.getApplication().getMyGoalType();
        updateMyGoalView(myGoalType);

        // The ad is requested only for users without an effective subscription, and only when
        // isShowAppAds allows the interstitial type.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                Pai.getApplication().loadInterstitialAdSynchronization(1, this);
            }
        }
    }

    /**
     * Repaints the two rows as a radio pair: the chosen row gets the ic_radio_ icon, the red
     * background and white text, and the other gets ic_radio_not, the bg_my_goal_rg background and
     * _333333 text. Any other value changes nothing.
     */
    private void updateMyGoalView(int myGoalType) {
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            iv_track_cycle.setImageDrawable(getResources().getDrawable(R.mipmap.ic_radio_));
            ll_track_cycle.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_red));
            tv_track_cycle.setTextColor(getResources().getColor(R.color.white));

            iv_get_pregnant.setImageDrawable(getResources().getDrawable(R.mipmap.ic_radio_not));
            ll_get_pregnant.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_rg));
            tv_get_pregnant.setTextColor(getResources().getColor(R.color._333333));
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            iv_get_pregnant.setImageDrawable(getResources().getDrawable(R.mipmap.ic_radio_));
            ll_get_pregnant.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_red));
            tv_get_pregnant.setTextColor(getResources().getColor(R.color.white));

            iv_track_cycle.setImageDrawable(getResources().getDrawable(R.mipmap.ic_radio_not));
            ll_track_cycle.setBackground(getResources().getDrawable(R.drawable.bg_my_goal_rg));
            tv_track_cycle.setTextColor(getResources().getColor(R.color._333333));
        }
    }

    /**
     * Maps the goal to the server's purpose code and sends it with the device language; for
     * example GET_PREGNANT becomes 2, while TRACK_CYCLE or any unknown value stays 1.
     */
    private void saveUserData(int myGoalType) throws Throwable {
        int purposeType = 1; // 掌握我的经期节奏
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            purposeType = 1;
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            purposeType = 2; // 提高怀孕概率
        }
        // If AppTool.getLanguage throws, the request still goes out with "en".
        String language = "en";
        try {
            language = AppTool.getLanguage();
        } catch (Throwable e) {
        }
        // The callback only logs start, success and failure; no UI reacts to the outcome.
        EasyHttpApiManager.getInstance().saveUserData(this, new HttpCallback<HttpResponse<SaveUserDataApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpResponse<SaveUserDataApi.Bean> result) {
                Timber.d("getArticleDetail  onSucceed");
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getArticleDetail %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getArticleDetail onStart");
            }
        }, purposeType, language);

    }


}
