/*
 * Shows a completion screen with the plan ring set to 100 and logs analytics events on entry, on
 * the next button and on back. The next button and the back key do the same work: they post a
 * ShowPayPageEvent built with 11 and an UpdateHomeProgressEvent through LiveEventBus, then finish.
 * Every failure in these steps is swallowed without logging.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ShowPayPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateHomeProgressEvent;

public class GenerationPlanSuccessActivity extends AppActivity {

    private CircleProgressView progress_generation_plan;
    private AppCompatTextView tv_next;
    private TextView tv_progress_num;

    /**
     * Value given to the ring and shown as the number.
     */
    private int successProgress = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generation_plan_success;
    }

    @Override
    protected void initView() {
        progress_generation_plan = findViewById(R.id.progress_generation_plan);
        tv_next = findViewById(R.id.tv_next);
        tv_progress_num = findViewById(R.id.tv_progress_num);
        initEvent();
    }

    private void initEvent() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventId = "app_lanch_page_12_g01";
                try {
                    Pai.getApplication().updateFirebaseEvent(eventId, eventId, "启动流程--制定计划成功-好的", getClass().getName(), 1, "启动流程--制定计划成功-好的");
                } catch (Throwable e) {
                }
                try {
                    // Both events are posted before finish. If posting throws, finish is skipped
                    // and the screen stays open.
                    LiveEventBus.get(Constants.SP_SHOW_PAY_PAGE_EVENT).post(new ShowPayPageEvent(11));
                    //更新首页进度
                    LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
                    finish();
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    protected void initData() {
        //埋点
        String eventId = "app_lanch_page_12";
        try {
            Pai.getApplication().updateFirebaseEvent(eventId, eventId, "启动流程--制定计划成功", getClass().getName(), 1, "启动流程--制定计划成功");
        } catch (Throwable e) {
        }
        //设置进度
        try {
            // The value is set before startProgressAnimation runs, and the label jumps straight to
            // 100 rather than counting up.
            progress_generation_plan.setProgress(successProgress);
            progress_generation_plan.startProgressAnimation();
            tv_progress_num.setText(successProgress + "");
        } catch (Throwable e) {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so leaving this way still logs and posts both events. Returning true
        // stops the default back handling, leaving finish as the only close. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String eventId = "app_lanch_page_12_g02";
            try {
                Pai.getApplication().updateFirebaseEvent(eventId, eventId, "启动流程--制定计划成功-关闭页面", getClass().getName(), 1, "启动流程--制定计划成功-关闭页面");
            } catch (Throwable e) {
            }
            try {
                LiveEventBus.get(Constants.SP_SHOW_PAY_PAGE_EVENT).post(new ShowPayPageEvent(11));
                //更新首页进度
                LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
                finish();
            } catch (Throwable e) {
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
