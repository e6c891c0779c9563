/*
 * Shows the intro screen at startup and moves on to the privacy protection screen, setting result
 * code 1, either two seconds after initData or on a tap, with isGoToNext letting only the first of
 * these navigate. It also listens on the shared activity-result bus and closes itself one second
 * after any event arrives.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

/**
 * @Description: 自我介绍
 */
public class SelfIntroductionActivity extends AppActivity {
    private LinearLayout ll_next;
    /**
     * Guards the single navigation: whichever of the tap or the timer runs first sets it, and the
     * other then does nothing.
     */
    private boolean isGoToNext=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_introduction;
    }

    @Override
    protected void initView() {
        try {
            initLiveEventBus();
            ll_next = findViewById(R.id.ll_next);
            ll_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isGoToNext){
                        try {
                            isGoToNext = true;
                            ActivityOperateManager.getInstance().startPrivacyProtectionActivity(SelfIntroductionActivity.this);
                            setActivityResult(1, new Intent());
                        }catch (Throwable e){}
                    }
                }
            });
        }catch (Throwable e){
        }
    }

    @Override
    protected void initData() {
        try {
            Pai.getApplication().updateFirebaseEvent(
                    "app_lanch_page_1",
                    "app_lanch_page_1",
                    "启动流程-Pai简介 ",
                    this.getClass().getName(),
                    1,
                    "启动流程-Pai简介 ");
        }catch (Throwable e){}
        try {
            // Cleared here so the delayed runnable below is allowed to navigate.
            isGoToNext = false;
            // Taps on a disabled view don't reach its click listener, so the timer below opens the
            // next screen unless the view is enabled again. This line needs initView to have found
            // ll_next first.
            ll_next.setEnabled(false);
            // The no-argument Handler posts to the current thread's looper; 2*1000 ms is two
            // seconds.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    if(!isGoToNext){
                        try {
                            isGoToNext = true;
                            ActivityOperateManager.getInstance().startPrivacyProtectionActivity(SelfIntroductionActivity.this);
                            setActivityResult(1, new Intent());
                        }catch (Throwable e){}
                    }
                }
            }, 2*1000);
        }catch (Throwable e){}
    }

    private void initLiveEventBus(){
        // Any non-null event on this key closes the screen one second later, whatever it holds.
        // The observer is removed when this activity is destroyed.
        LiveEventBus.get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class).observe(this, new Observer<ActivityResultEvent>() {
            @Override
            public void onChanged(ActivityResultEvent activityResultEvent) {
                if (ValueUtils.isNotEmpty(activityResultEvent)) {
                    // The close waits one second after the event rather than happening at once.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }
        });

    }
}
