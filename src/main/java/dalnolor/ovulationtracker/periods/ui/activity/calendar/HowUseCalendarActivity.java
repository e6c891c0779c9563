/*
 * Shows a usage guide screen whose toolbar title comes from the intent, closes on the back button,
 * and may load an interstitial ad when it opens.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuangji.library.ads.admob.config.AdType;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 *使用教程
 */
public class HowUseCalendarActivity extends AppActivity {

    private TextView toolbar_title;
    private RelativeLayout rl_toolbar_back;
    private String title;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_how_use_calendar;
    }

    @Override
    protected void initView() {
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        initEvent();
    }

    private void initEvent(){
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // The title is applied only when the extra is non-empty; otherwise the layout's default
        // text stays.
        if (ValueUtils.isStrNotEmpty(title)){
            toolbar_title.setText(title);
        }

        // The ad is loaded only for users without an effective subscription, and only when the
        // application allows the interstitial ad type.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                Pai.getApplication().loadInterstitialAdSynchronization(1, this);
            }
        }
    }
}
