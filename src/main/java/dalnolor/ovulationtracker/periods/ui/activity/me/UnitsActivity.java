/*
 * Shows and changes the weight and temperature units and shows the stored first day of the week.
 * Each unit row opens a two-entry picker, preselected from the stored unit, where index 0 is
 * imperial and index 1 is metric. Confirming stores the matching constant through the application
 * object, refreshes that row's label and posts an UpdateCalendarEvent on SP_UPDATE_CALENDAR.
 * initData fills all three labels and may load an interstitial ad for users without an effective
 * subscription.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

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
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarEvent;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * <pre>
 *     desc   : 单位设置页面
 * </pre>
 */

public class UnitsActivity extends AppActivity {

    private String title;
    private int type;
    private LinearLayout ll_weight_unit;
    private AppCompatTextView tv_weight_nit_num;
    private AppCompatTextView tv_temperature_unit_num;
    private LinearLayout ll_temperature_unit;
    private LinearLayout ll_first_day_of_week;
    private AppCompatTextView tv_first_day_of_week_num;

    /**
     * Shared by both pickers and rebuilt before each is shown, so it always holds the labels of
     * the picker opened last.
     */
    private String[] mTimeOption;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_units;
    }

    @Override
    protected void initView() {
        ll_weight_unit = findViewById(R.id.ll_weight_unit);
        tv_weight_nit_num = findViewById(R.id.tv_weight_nit_num);
        tv_temperature_unit_num = findViewById(R.id.tv_temperature_unit_num);
        ll_temperature_unit = findViewById(R.id.ll_temperature_unit);
        ll_first_day_of_week = findViewById(R.id.ll_first_day_of_week);
        tv_first_day_of_week_num = findViewById(R.id.tv_first_day_of_week_num);
        // Runs after all findViewById calls, because the listeners read these fields.
        initEvent();
    }

    private void initEvent() {

        // 设置体重单位
        ll_weight_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                showWeightUnitSelect();
            }
        });

        // 设置体温单位
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                showTemperatureUnitSelect();
            }
        });

        // 一周的第一天
        ll_first_day_of_week.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Defaults to 1 when the extra is absent.
        type = intent.getIntExtra("type", 1);

        // An empty or missing title leaves the title bar text unchanged.
        if(ValueUtils.isStrNotEmpty(title)){
            getTitleBar().setTitle(title);
        }


        // The two label refreshes below are also called from the picker callbacks after a new unit
        // is stored.
        updateWeightUnitTitleView();

        updateTemperatureUnitTitleView();

        // The stored value is shown as-is; an empty value leaves the layout's text in place.
        String firstDayOfWeek = Pai.getApplication().getFirstDayOfWeek();
        if(ValueUtils.isStrNotEmpty(firstDayOfWeek)){
            tv_first_day_of_week_num.setText(firstDayOfWeek);
        }


        // The interstitial loads only when there is no effective subscription and the app allows
        // interstitial ads.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                // 加载插页广告
                Pai.getApplication().loadInterstitialAdSynchronization(1,this);
            }
        }
    }

    private void updateTemperatureUnitTitleView(){
        // Maps the stored temperature unit to its display title; an empty title leaves the current
        // text.
        String temperatureUnitTitle = Pai.getApplication().getTemperatureUnitTitle(Pai.getApplication().getTemperatureUnit()) ;
        if(ValueUtils.isStrNotEmpty(temperatureUnitTitle)){
            tv_temperature_unit_num.setText(temperatureUnitTitle);
        }
    }


    private void updateWeightUnitTitleView(){
        // Maps the stored weight unit to its display title; an empty title leaves the current
        // text.
        String weightUnitTitle = Pai.getApplication().getWeightUnitTitle(Pai.getApplication().getWeightUnit()) ;
        if(ValueUtils.isStrNotEmpty(weightUnitTitle)){
            tv_weight_nit_num.setText(weightUnitTitle);
        }
    }


    /**
     * 选择体重单位
     */
    private void showWeightUnitSelect() {

        // A stored unit that matches neither constant keeps the default of 0, so the picker opens
        // on the imperial entry.
        int currentSelect = 0;
        int history_weight_unit = Pai.getApplication().getWeightUnit() ;
        if (history_weight_unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS) {
            currentSelect = 0;
        }else if(history_weight_unit == Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS){
            currentSelect = 1;
        }
        mTimeOption = new String[2];
        mTimeOption[0] = getResources().getString(R.string.imperial_weight_pounds);
        mTimeOption[1] = getResources().getString(R.string.metric_weight_units);

        OptionsPickerView weight = new OptionsPickerBuilder(getContext(), (v, options1, options2, options3) -> {
            //返回的分别是三个级别的选中位置
            if (options1 == 0) {
                // options1 is the picked index; 0 stores the imperial constant and 1 the metric
                // one, matching the order of mTimeOption.
                Pai.getApplication().setWeightUnit(Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS);
            } else if (options1 == 1) {
                Pai.getApplication().setWeightUnit(Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS);
            }

            // The label is refreshed first, then the calendar event tells listeners the unit
            // changed.
            updateWeightUnitTitleView();
            LiveEventBus.get(Constants.SP_UPDATE_CALENDAR).post(new UpdateCalendarEvent());
            return false;
        })
                .setTitleText(getString(R.string.weight_nit_str))
                .setCancelText(getString(R.string.common_cancel))//取消按钮文字
                .setSubmitText(getString(R.string.common_confirm))//确认按钮文字
                .setSelectOptions(currentSelect).build();
        // A single-level picker, so only options1 in the callback carries a choice.
        weight.setPicker(mTimeOption);
        weight.show();
    }

    /**
     * 选择体温单位
     */
    private void showTemperatureUnitSelect() {
        int currentSelect = 0;
        int history_temperature_unit = Pai.getApplication().getTemperatureUnit() ;
        // Same mapping as the weight picker; an unknown stored value opens on index 0.
        if (history_temperature_unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
            currentSelect = 0;
        }else if(history_temperature_unit == Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS){
            currentSelect = 1;
        }
        mTimeOption = new String[2];
        mTimeOption[0] = getResources().getString(R.string.imperial_temperature_unit);
        mTimeOption[1] = getResources().getString(R.string.metric_temperature_units);

        OptionsPickerView temperature = new OptionsPickerBuilder(getContext(), (v, options1, options2, options3) -> {
            //返回的分别是三个级别的选中位置
            if (options1 == 0) {
                // Index 0 stores the imperial temperature constant and index 1 the metric one.
                Pai.getApplication().setTemperatureUnit(Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT);
            } else if (options1 == 1) {
                Pai.getApplication().setTemperatureUnit(Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS);
            }

            // Refreshes the label, then posts the same calendar update event as the weight picker.
            updateTemperatureUnitTitleView();
            LiveEventBus.get(Constants.SP_UPDATE_CALENDAR).post(new UpdateCalendarEvent());
            return false;
        })

                .setTitleText(getString(R.string.temperature_unit_str))
                .setCancelText(getString(R.string.common_cancel))//取消按钮文字
                .setSubmitText(getString(R.string.common_confirm))//确认按钮文字
                .setSelectOptions(currentSelect).build();
        temperature.setPicker(mTimeOption);
        temperature.show();
    }

}
