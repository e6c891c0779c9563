/*
 * Lets the user view and change three day-count settings (cycle length, period length, luteal
 * phase) and two on/off switches, all stored on the application object returned by
 * Pai.getApplication(). initView binds the views and wires the click handlers. initData then reads
 * the stored values into the labels and switch icons, so it relies on initView having run first.
 * Each day count is edited in a one-column picker whose confirm callback updates the label, saves
 * the value and posts an update event on LiveEventBus. Switch clicks flip an in-memory flag,
 * redraw the icons and save the flag at once. Users without an effective subscription may also get
 * an interstitial ad when the screen loads.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCyclePeriodObjectEvent;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CycleAndOvulationSettingActivity extends AppActivity  {

    private LinearLayout ll_cycle_length;
    private LinearLayout ll_period_length;
    private LinearLayout ll_luteal_phase;
    private AppCompatTextView tv_cycle_length_days;
    private AppCompatTextView tv_period_length_days;
    private AppCompatTextView tv_luteal_phase_days;
    private LinearLayout ll_pai_ai_prediction;
    private AppCompatImageView iv_pai_ai_prediction_on;
    private LinearLayout ll_display_cycle_sequence;
    private AppCompatImageView iv_display_cycle_sequence;
    private AppCompatImageView iv_ic_periodic_sequence;
    private AppCompatTextView tv_period_sexuality_selected_shouw_on;
    private String title;
    private int type;
    /**
     * Option strings for whichever picker was opened last; each show method overwrites this field,
     * and the confirm callback indexes into the field itself, not a local copy, when the user
     * confirms.
     */
    private String[] mTimeOption;

    /**
     * In-memory copies of the two saved switch values, loaded in initData and flipped by the row
     * clicks; the saved value is rewritten after every flip.
     */
    boolean paiAIPredictionOn;
    boolean displayCycleSequence;
    @Override
    protected void initView() {
        ll_cycle_length = findViewById(R.id.ll_cycle_length);
        ll_period_length = findViewById(R.id.ll_period_length);
        ll_luteal_phase = findViewById(R.id.ll_luteal_phase);
        tv_cycle_length_days = findViewById(R.id.tv_cycle_length_days);
        tv_period_length_days = findViewById(R.id.tv_period_length_days);
        tv_luteal_phase_days = findViewById(R.id.tv_luteal_phase_days);
        ll_pai_ai_prediction = findViewById(R.id.ll_pai_ai_prediction);
        iv_pai_ai_prediction_on = findViewById(R.id.iv_pai_ai_prediction_on);
        ll_display_cycle_sequence = findViewById(R.id.ll_display_cycle_sequence);
        iv_display_cycle_sequence = findViewById(R.id.iv_display_cycle_sequence);
        iv_ic_periodic_sequence = findViewById(R.id.iv_ic_periodic_sequence);
        tv_period_sexuality_selected_shouw_on = findViewById(R.id.tv_period_sexuality_selected_shouw_on);
        // Listeners are attached only after every view field is assigned, because the handlers and
        // the update methods they call use those fields.
        initEvent();
    }
    private void initEvent() {
        /*月经周期*/
        ll_cycle_length.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                showCycleLengthSelect();
            }
        });
        /*经期持续*/
        ll_period_length.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                showPeriodLengthSelect();
            }
        });
        /*黄体期*/
        ll_luteal_phase.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                showLutealPhaseSelect();
            }
        });
        /*Pai AI 预测开关*/
        ll_pai_ai_prediction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: true becomes false and false becomes true; the icon is redrawn and the
                // new value saved on every tap, with no confirmation step.
                if(paiAIPredictionOn){
                    paiAIPredictionOn = false;
                }else {
                    paiAIPredictionOn = true;
                }
                updatePaiAiPredictionOnView(paiAIPredictionOn);
                //保存 Pai AI 预测开关值
                Pai.getApplication().setPaiAIPredictionOn(paiAIPredictionOn);
            }
        });
        /*查看经期序列开关*/
        ll_display_cycle_sequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the prediction switch, but the redraw also changes the preview
                // image and the status text.
                if(displayCycleSequence){
                    displayCycleSequence = false;
                }else {
                    displayCycleSequence = true;
                }
                updateDisplayCycleSequenceView(displayCycleSequence);
                //保存 查看经期序列开关值
                Pai.getApplication().setDisplayCycleSequence(displayCycleSequence);
            }
        });
    }

    /**
     * 显示月经周期选择框
     */
    private void showCycleLengthSelect() {
        // One option per whole day from MIN to MAX inclusive; for example, a minimum of 21 and a
        // maximum of 35 give 15 options, "21" to "35".
        int size = Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MAX-Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MIN+1;//可选天数个数
        // The stored value becomes the preselected row by subtracting MIN; with a minimum of 21, a
        // stored 28 selects row 7. A stored value outside MIN..MAX gives a row index outside the
        // array.
        int mTimeOptionStrSelected = Pai.getApplication().getDefaultCycleLength();//当前选中天数
        mTimeOption = new String[size];
        for (int i = 0; i < mTimeOption.length; i++) {
            mTimeOption[i] = "" + (Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MIN + i);
        }
        // On confirm, options1 is the chosen row; in the example range, row 7 maps to "28", which
        // is shown with the day unit, saved as the new default cycle length and followed by an
        // update event.
        OptionsPickerView mTimeOptionsPickerView = new OptionsPickerBuilder(getContext(), (v, options1, options2, options3) -> {
            tv_cycle_length_days.setText(mTimeOption[options1]+" "+getResources().getString(R.string.day_str));
            String mTimeDays = mTimeOption[options1];
            Pai.getApplication().setDefaultCycleLength(Integer.valueOf(mTimeDays));
            updateCyclePeriodObjectByNewConfig(Integer.valueOf(mTimeDays));
            return false;
        }).setTitleText(getString(R.string.charts_reports_list_cycle_length)+"("+getResources().getString(R.string.day_str)+")")
                .setCancelText(getString(R.string.common_cancel))//取消按钮文字
                .setSubmitText(getString(R.string.common_confirm))//确认按钮文字
                .setSelectOptions(mTimeOptionStrSelected- Constants.MenstrualParameters.DEFAULT_CYCLE_LENGTH_MIN)
                .build();
        // The options are set after build() and before show(), so the picker opens with these
        // rows.
        mTimeOptionsPickerView.setPicker(mTimeOption);// 一级选择器
        mTimeOptionsPickerView.show();
    }

    /**
     * The day count passed in is not placed in the event, which is built with no arguments; the
     * setting is already saved before this post, so listeners get only a signal that the
     * configuration changed.
     */
    private void updateCyclePeriodObjectByNewConfig(Integer defaultCycleLength) {
        LiveEventBus.get(Constants.SP_UPDATE_CYCLE_PERIOD_OBJECT_BY_NEW_CONFIG).post(new UpdateCyclePeriodObjectEvent());
    }

    /**
     * 显示经期持续 选择框
     */
    private void showPeriodLengthSelect() {
        // Same scheme as the cycle picker, over the period-length range; only the range, the
        // stored getter and setter, the label and the title differ.
        int size = Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MAX-Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MIN+1;//可选天数个数
        int mTimeOptionStrSelected = Pai.getApplication().getDefaultPeriodLength();//当前选中天数
        mTimeOption = new String[size];
        for (int i = 0; i < mTimeOption.length; i++) {
            mTimeOption[i] = "" + (Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MIN + i);
        }
        OptionsPickerView mTimeOptionsPickerView = new OptionsPickerBuilder(getContext(), (v, options1, options2, options3) -> {
            tv_period_length_days.setText(mTimeOption[options1]+" "+getResources().getString(R.string.day_str));
            String mTimeDays = mTimeOption[options1];
            Pai.getApplication().setDefaultPeriodLength(Integer.valueOf(mTimeDays));
            updateCyclePeriodObjectByNewConfig(Integer.valueOf(mTimeDays));
            return false;
        }).setTitleText(getString(R.string.charts_reports_list_period_length)+"("+getResources().getString(R.string.day_str)+")")
                .setCancelText(getString(R.string.common_cancel))//取消按钮文字
                .setSubmitText(getString(R.string.common_confirm))//确认按钮文字
                .setSelectOptions(mTimeOptionStrSelected- Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MIN)
                .build();
        mTimeOptionsPickerView.setPicker(mTimeOption);// 一级选择器
        mTimeOptionsPickerView.show();
    }
    /**
     * 显示黄体期选择框
     */
    private void showLutealPhaseSelect() {
        // Same scheme over the luteal-phase range; the confirm callback saves the chosen number
        // and the label shows that same number.
        int size = Constants.MenstrualParameters.DEFAULT_LUTEAL_PHASE_MAX-Constants.MenstrualParameters.DEFAULT_LUTEAL_PHASE_MIN+1;//可选天数个数
        int mTimeOptionStrSelected = Pai.getApplication().getDefaultLutealPhase();//当前选中天数
        mTimeOption = new String[size];
        for (int i = 0; i < mTimeOption.length; i++) {
            mTimeOption[i] = "" + (Constants.MenstrualParameters.DEFAULT_LUTEAL_PHASE_MIN + i);
        }
        OptionsPickerView mTimeOptionsPickerView = new OptionsPickerBuilder(getContext(), (v, options1, options2, options3) -> {
            tv_luteal_phase_days.setText(mTimeOption[options1]+" "+getResources().getString(R.string.day_str));
            String mTimeDays = mTimeOption[options1];
            Pai.getApplication().setDefaultLutealPhase(Integer.valueOf(mTimeDays));
            updateCyclePeriodObjectByNewConfig(Integer.valueOf(mTimeDays));
            return false;
        }).setTitleText(getString(R.string.luteal_phase_str)+"("+getResources().getString(R.string.day_str)+")")
                .setCancelText(getString(R.string.common_cancel))//取消按钮文字
                .setSubmitText(getString(R.string.common_confirm))//确认按钮文字
                .setSelectOptions(mTimeOptionStrSelected- Constants.MenstrualParameters.DEFAULT_LUTEAL_PHASE_MIN)
                .build();
        mTimeOptionsPickerView.setPicker(mTimeOption);// 一级选择器
        mTimeOptionsPickerView.show();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type",1);
        // The title bar keeps the layout's own title unless a non-empty title extra is passed.
        if(ValueUtils.isStrNotEmpty(title)){
            getTitleBar().setTitle(title);
        }
        int defaultCycleLength = Pai.getApplication().getDefaultCycleLength();
        int defaultPeriodLength = Pai.getApplication().getDefaultPeriodLength();
        int defaultLutealPhase = Pai.getApplication().getDefaultLutealPhase();
        // The luteal label here shows one day less than the stored value, so a stored 14 displays
        // as 13, while a picker confirm displays the chosen number unchanged.
        int cyclePeriodLutealPhase = defaultLutealPhase-1;
        paiAIPredictionOn = Pai.getApplication().getPaiAIPredictionOn();
        displayCycleSequence = Pai.getApplication().getDisplayCycleSequence();
        // These labels join the number and the day string with no space, while the picker
        // callbacks insert one.
        tv_cycle_length_days.setText(defaultCycleLength+getResources().getString(R.string.day_str));
        tv_period_length_days.setText(defaultPeriodLength+getResources().getString(R.string.day_str));
        tv_luteal_phase_days.setText(cyclePeriodLutealPhase+getResources().getString(R.string.day_str));
        updatePaiAiPredictionOnView(paiAIPredictionOn);
        updateDisplayCycleSequenceView(displayCycleSequence);

        // Subscribers get no ad; otherwise an interstitial is loaded only if the app allows that
        // ad type.
        if(!Pai.getApplication().isEffectiveSubscription()){
            Timber.e("展示插页广告");
            if(Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)){
                Pai.getApplication().loadInterstitialAdSynchronization(1,CycleAndOvulationSettingActivity.this);
            }
        }
    }

    /**
     * Both switches use the same selected and unselected icon pair.
     */
    private void updatePaiAiPredictionOnView(boolean paiAIPredictionOn) {
        if(paiAIPredictionOn){
            iv_pai_ai_prediction_on.setImageResource(R.mipmap.ic_period_sexuality_selected);
        }else {
            iv_pai_ai_prediction_on.setImageResource(R.mipmap.ic_period_sexuality_unselect);
        }
    }

    /**
     * Besides its switch icon, the sequence switch swaps a preview image and a status text to
     * match the on or off state.
     */
    private void updateDisplayCycleSequenceView(boolean displayCycleSequence) {
        if(displayCycleSequence){
            iv_display_cycle_sequence.setImageResource(R.mipmap.ic_period_sexuality_selected);
            iv_ic_periodic_sequence.setImageResource(R.mipmap.ic_periodic_sequence);
            tv_period_sexuality_selected_shouw_on.setText(getResources().getString(R.string.period_sexuality_selected_shouw_on));
        }else {
            iv_display_cycle_sequence.setImageResource(R.mipmap.ic_period_sexuality_unselect);
            iv_ic_periodic_sequence.setImageResource(R.mipmap.ic_periodic_sequence_no);
            tv_period_sexuality_selected_shouw_on.setText(R.string.period_sexuality_selected_shouw_off);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cycle_and_ovulation_setting;
    }


}
