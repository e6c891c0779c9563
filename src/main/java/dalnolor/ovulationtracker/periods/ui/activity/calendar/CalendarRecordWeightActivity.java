/*
 * Shows a screen for entering one body weight on a calendar record and saving it in the user's
 * chosen unit (pounds or kilograms). initView binds the views and attaches listeners, then
 * initData reads the record passed in the Intent, fills the field, and shows the range hint for
 * the current unit. Every text change runs updateEtWeight and updateRecordBtn, which recolour the
 * value and enable or disable the save view based on isCorrectRange. Saving converts the input
 * into a "kg%lb" string, stores it through OfflineBusinessManager, posts LiveEventBus events and
 * closes the screen. Users without an effective subscription also get a native ad loaded through
 * isShowMyAds.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;

import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.RegexUtils;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;
import dalnolor.ovulationtracker.periods.utitls.WeightUtils;

import timber.log.Timber;

public class CalendarRecordWeightActivity extends AppActivity {
    private TextView toolbar_title;
    private RelativeLayout rl_toolbar_back;
    private TextView rightView;
    private TextView tv_weight_kg;
    private EditText et_weight;
    private AppCompatTextView tv_weight_range;
    // 模块主键
    private long moduleId = 0;
    private String title;
    private String dataAt;
    private FrameLayout fl_df_ad_load_flag;
    private FrameLayout fl_ads;
    private FrameLayout adContainerView;
    private String moduleKey = "";
    /**
     * Record passed in the Intent as "data"; when it is absent, moduleId stays 0 and moduleKey
     * stays empty, and those values are what get saved.
     */
    private CalendarRecord data;
    /**
     * Holds the first module content's filled text after initData, then the trimmed and
     * comma-normalised user input once save is tapped.
     */
    private String weightStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_record_weight;
    }

    @Override
    protected void initView() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        rl_toolbar_back = (RelativeLayout) findViewById(R.id.rl_toolbar_back);
        rightView = (TextView)findViewById(R.id.tv_right);
        tv_weight_kg = (TextView) findViewById(R.id.tv_weight_kg);
        et_weight = (EditText) findViewById(R.id.et_weight);
        tv_weight_range = (AppCompatTextView) findViewById(R.id.tv_weight_range);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = findViewById(R.id.fl_ads);
        adContainerView = findViewById(R.id.fl_ad_banner);
        // initEvent runs here, after every view is bound, because its listeners dereference
        // et_weight, rightView and rl_toolbar_back.
        initEvent();
    }

    @Override
    protected void initData() {
        Intent extras = getIntent();
        title = extras.getStringExtra("title");
        dataAt = extras.getStringExtra("dataAt");
        // dataAt decides later which saveRecordData overload is used; an empty or missing value
        // saves without a date.
        data = (CalendarRecord) extras.getSerializableExtra("data");
        if (ValueUtils.isStrNotEmpty(title)) {
            toolbar_title.setText(title);
        }

        int weightUnit = Pai.getApplication().getWeightUnit();
        if (ValueUtils.isNotEmpty(data)) {
            moduleId = data.getModuleId();
            moduleKey = data.getModuleKey();
            List<ModuleContent> moduleContents = data.getModuleContent();
            if (ValueUtils.isListNotEmpty(moduleContents)) {
                ModuleContent moduleContent = moduleContents.get(0);
                if (ValueUtils.isNotEmpty(moduleContent)) {
                    // Only the first ModuleContent is read; any further entries in the list are
                    // ignored by this screen.
                    weightStr = moduleContent.getFilledContent();
                }
            }
        }
        if (ValueUtils.isStrNotEmpty(weightStr)) {
            // The stored text is passed through getWeightUnitNum with the current unit, and the
            // returned text is what appears in the field; an empty result leaves the field and the
            // button styling untouched.
            String w = Pai.getApplication().getWeightUnitNum(weightUnit, weightStr);
            if (ValueUtils.isStrNotEmpty(w)) {
                et_weight.setText(String.valueOf(w));
                updateEtWeight(String.valueOf(w));
                updateRecordBtn(String.valueOf(w));
            }
        } else {
            // With nothing stored, the field starts empty and greyed, and updateRecordBtn("")
            // leaves the save view enabled.
            et_weight.setText("");
            updateEtWeight("");
            updateRecordBtn("");
        }
        try {
            et_weight.requestFocus();
            // The field takes focus at once, but the keyboard is requested 500 ms later; any
            // failure here is ignored so it cannot stop the rest of initData.
            postDelayed(() -> {
                showKeyboard(et_weight);
            }, 500);
        } catch (Throwable t) {

        }
        String weightUnitTitle = Pai.getApplication().getWeightUnitTitle(weightUnit);
        tv_weight_kg.setText(weightUnitTitle);
        // The hint text shows the same bounds that isLbCorrectRange and isKgCorrectRange check:
        // 66.1 to 440 for pounds and 30 to 200 for kilograms. If the unit matches neither
        // constant, the hint keeps its layout text.
        if (weightUnit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS) {
            tv_weight_range.setText( getString(R.string.weight_range_str)+ "66.1"+" " +weightUnitTitle + " — " + "440" + " " + weightUnitTitle);
        } else if (weightUnit == Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS) {
            tv_weight_range.setText( getString(R.string.weight_range_str)+ "30"+" " + weightUnitTitle + " — " + "200" + " " + weightUnitTitle);
        }

        Pai.getApplication().setReminderRecordKey("");

        // Subscribers skip the ad request entirely and the ad frame is hidden; for everyone else a
        // failure while loading the ad is logged through Timber and does not affect the form.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            try {
                // 记录 -- 体重记录
                isShowMyAds("entrance11", Pai.getApplication().nativeAdIdDownloaded,   fl_ads, fl_df_ad_load_flag,   adContainerView , 1);
            } catch (Throwable t) {
                Timber.e("Pai_Throwable_Error: " +ExceptionTool.getExceptionDetail(t));
            }
        } else {
            fl_ads.setVisibility(View.GONE );
        }

    }

    private void initEvent() {
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The TextWatcher fires after every edit, including the programmatic setText
                    // calls made in initData and in this method.
                    if (ValueUtils.isNotEmpty(s)) {
                        String value = s.toString();

                        if (ValueUtils.isStrNotEmpty(value)) {

                            try {
                                // A value that parses to zero or below clears the field; that
                                // setText fires this watcher again with empty text. Text that does
                                // not parse, such as "abc", is ignored here and goes on to the
                                // checks below.
                                float aFloat = Float.valueOf(value);
                                if (aFloat <= 0) {
                                    et_weight.setText("");
                                    updateEtWeight("");
                                    updateRecordBtn("");
                                }
                            } catch (Throwable tx) {
                            }
                            // When an unparseable value reaches isCorrectRange, Double.valueOf
                            // throws, the outer catch swallows the exception, and the save view
                            // keeps whatever state it had before.
                            updateEtWeight(value);
                            updateRecordBtn(value);
                        } else {
                            updateEtWeight(value);
                            updateRecordBtn(value);
                        }

                    }
                } catch (Throwable t) {

                }

            }
        });

        // Back hides the keyboard and finishes without saving anything.
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DeviceUtils.hideSoftKeyboard(CalendarRecordWeightActivity.this, et_weight);
                } catch (Throwable t) {
                }
                finish();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    DeviceUtils.hideSoftKeyboard(CalendarRecordWeightActivity.this, et_weight);
                } catch (Throwable t) {
                }

                try {
                    // Trimming removes surrounding spaces, so " 62.5 " is saved as 62.5; empty
                    // input produces an empty weight string rather than no save at all.
                    weightStr = et_weight.getText().toString().trim();

                    int weightUnit = Pai.getApplication().getWeightUnit();
                    double weightKg = 0d;
                    double weightLb = 0d;
                    String weight = "";
                    if (ValueUtils.isStrEmpty(weightStr)){
                        weight = "";
                    } else {
                        // A decimal comma is turned into a dot before parsing, so "62,5" becomes
                        // "62.5"; without this step Double.valueOf would throw and the screen
                        // would not close.
                        if (weightStr.contains(",")) {
                            weightStr = weightStr.replace(",", ".");
                        }
                        // Both units are always stored. Pounds are converted to kilograms with
                        // WeightUtils.lbToKg, and kilograms to pounds with kgToLb. If the unit
                        // matches neither constant, both stay 0 and the saved string is "0.0%0.0".
                        if (weightUnit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS){
                            double aDouble = Double.valueOf(weightStr);
                            weightKg = WeightUtils.lbToKg(aDouble);
                            weightLb = aDouble;
                        } else if (weightUnit == Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS) {
                            weightKg = Double.valueOf(weightStr);
                            weightLb = WeightUtils.kgToLb(weightKg);
                        }
                        // The kilogram value comes first and the pound value second, joined by
                        // "%". For example, a metric entry "60" becomes "60.0%" followed by the
                        // kgToLb result, because a double concatenated to a String prints with a
                        // decimal part.
                        weight = weightKg+"%"+weightLb;
                    }
                    // A record opened for a specific date is saved with that date and also posts
                    // ModuleKeyOnClickEvent(2); otherwise the overload without a date is used and
                    // no such event is sent.
                    if (ValueUtils.isStrNotEmpty(dataAt)) {
                        OfflineBusinessManager.getInstance().saveRecordData(CalendarRecordWeightActivity.this, moduleId, moduleKey, weight, false,2,dataAt);
                        LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
                    } else {
                        OfflineBusinessManager.getInstance().saveRecordData(CalendarRecordWeightActivity.this, moduleId, moduleKey, weight, false,2);
                    }

                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g12", SystemTool.getRandomNumberInRange(1,1));
                    Pai.getApplication().setWhetherEvaluate(true);
                    // Listeners for calendar record updates are told which module changed through
                    // moduleId and moduleKey.
                    LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(moduleId, moduleKey));
                    try {
                        // The evaluate flag was set to true just above, so in practice the rating
                        // event depends on whether the period object map is non-empty.
                        boolean whetherEvaluate = Pai.getApplication().isWhetherEvaluate();
                        Map<String, PeriodObject> weeklyReportObjectMap = Pai.getApplication().getPeriodObjectMap();
                        if (ValueUtils.isNotEmpty(weeklyReportObjectMap)  && weeklyReportObjectMap.size() > 0 && whetherEvaluate) {
                            LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
                        }
                    } catch (Throwable t) {

                    }

                    // finish only runs when nothing above throws; a parse failure or a save
                    // failure is swallowed and leaves the screen open with its input intact.
                    finish();
                } catch (Throwable t) {

                }

            }
        });
    }

    /**
     * 动态控制 数值区域的 颜色
     *
     * @param stringValue
     */
    private void updateEtWeight(String stringValue) {

        // Black marks a value being present and grey marks the empty state; the unit label is
        // always coloured the same way as the number.
        if (ValueUtils.isStrNotEmpty(stringValue)) {

            et_weight.setTextColor(getResources().getColor(R.color.black));
            tv_weight_kg.setTextColor(getResources().getColor(R.color.black));

        } else {
            et_weight.setTextColor(getResources().getColor(R.color._9F9F9F));
            tv_weight_kg.setTextColor(getResources().getColor(R.color._9F9F9F));

        }
    }

    /**
     * Bounds are inclusive, so "30" and "200" pass and "29.9" fails. The input must be non-empty
     * and parseable, because Double.valueOf throws NumberFormatException on text such as ".".
     */
    public boolean isKgCorrectRange(String weight) {
        if (ValueUtils.isStrNotEmpty(weight)) {
            Double iWeight = Double.valueOf(weight);
            if (iWeight >= 30 && iWeight <= 200) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bounds are inclusive from 66.1 to 440 pounds. As with kilograms, only non-empty input is
     * parsed, and text that cannot be parsed throws instead of returning false.
     */
    public boolean isLbCorrectRange(String weight) {
        if (ValueUtils.isStrNotEmpty(weight)) {
            Double iWeight = Double.valueOf(weight);
            if (iWeight >= 66.1 && iWeight <= 440) {
                return true;
            }
        }
        return false;
    }

    private void updateRecordBtn(String value) {
        // There are three outcomes. An in-range value that passes RegexUtils.isDecimalNum enables
        // saving and hides the hint. A non-empty value that is out of range or fails the regex
        // disables saving and shows the hint. Empty text enables saving with the grey background
        // and leaves the hint's visibility unchanged.
        if (ValueUtils.isStrNotEmpty(value)) {
            // The range is checked before the regex, so "25" in kilograms is rejected here and the
            // hint is shown without isDecimalNum ever being called.
            if (isCorrectRange(value)) {
                if (RegexUtils.isDecimalNum(value)) {
                    if (ValueUtils.isNotEmpty(rightView)) {
                        rightView.setEnabled(true);
                        rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                        rightView.setBackground(getResources().getDrawable(R.drawable.bg_record_button_r4_b));
                        tv_weight_range.setVisibility(View.GONE);
                    }
                } else {
                    if (ValueUtils.isNotEmpty(rightView)) {
                        rightView.setEnabled(false);
                        rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                        rightView.setBackground(getResources().getDrawable(R.drawable.bg_symptom_record_save_btn));
                        tv_weight_range.setVisibility(View.VISIBLE);
                    }
                }
            } else {

                if (ValueUtils.isNotEmpty(rightView)) {
                    rightView.setEnabled(false);
                    rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                    rightView.setBackground(getResources().getDrawable(R.drawable.bg_symptom_record_save_btn));
                    tv_weight_range.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (ValueUtils.isNotEmpty(rightView)) {
                rightView.setEnabled(true);
                rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                rightView.setBackground(getResources().getDrawable(R.drawable.bg_symptom_record_save_btn));
            }
        }

    }

    /**
     * 根据单位判断所输入的数值是否正确
     *
     * @param value
     * @return
     */
    private boolean isCorrectRange(String value) {
        // The unit is read fresh on each call rather than cached, so this always follows the
        // application's current setting; an unrecognised unit makes every value invalid.
        int weightUnit = Pai.getApplication().getWeightUnit();
        if (weightUnit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS) {
            return isLbCorrectRange(value);
        } else if (weightUnit == Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS) {
            return isKgCorrectRange(value);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden again on destroy to cover exits that skip the back and save
        // handlers, such as the system back action.
        try {
            DeviceUtils.hideSoftKeyboard(CalendarRecordWeightActivity.this, et_weight);
        } catch (Throwable t) {

        }

    }

    /**
     * An existing native ad manager is reused under adsKey when one is found; otherwise a new one
     * is created and then stored under that key after loadAd, so a later call with the same key
     * gets the same instance.
     */
    private void isShowMyAds(String adsKey, String[] adsId, FrameLayout fl_ads, FrameLayout fl_df_ad_load_flag, FrameLayout adContainerView, int loadAdNum) throws Throwable {
        Pai.getApplication().updateFirebaseEvent("banner_req", "banner_req", "用户请求原生 ", CalendarRecordWeightActivity.class.getName(), 1, "用户请求原生");


        AppAdNativeAdManager nativeAdManager = AdManager.getInstance().getNativeAdManagerByKek(adsKey);

        if (ValueUtils.isEmpty(nativeAdManager)) {
            nativeAdManager = AdManager.getInstance().getNewNativeAdManager();
        }

        nativeAdManager.setAutoReUpdate(false);
        nativeAdManager.setmIsPreloading(false);
        nativeAdManager.setUpDAteNativeAd(false);
        nativeAdManager.setLoadAdsNum(loadAdNum);
        // The listener is cleared before the new one is set, so a reused manager does not keep
        // calling back into an earlier activity's views.
        nativeAdManager.setAppNativeAdListener(null);
        nativeAdManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {
            @Override
            public void fetchAdSuccess(String keyCode, String p0, boolean p1) {
                try {
                    // A successful fetch shows the ad frame and the banner container and hides the
                    // loading placeholder; a failed fetch only logs an event, so the placeholder
                    // stays visible.
                    if (ValueUtils.isNotEmpty(fl_ads)) {
                        fl_ads.setVisibility(View.VISIBLE);
                    }

                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }


                    adContainerView.setVisibility(View.VISIBLE);
                    Pai.getApplication().updateFirebaseEvent("banner_req_success", "banner_req_success", "banner填充成功", CalendarRecordWeightActivity.class.getName(), 1, "banner填充成功");
                    Pai.getApplication().updateFirebaseEvent("banner_try_show", "banner_try_show", "banner用户尝试展示", CalendarRecordWeightActivity.class.getName(), 1, "banner用户尝试展示");
                } catch (Throwable t) {
                }

            }

            @Override
            public void fetchAdError(String keyCode, String p0, String p1) {
                try {
                    Pai.getApplication().updateFirebaseEvent("banner_req_fail", "banner_req_fail", "banner填充失败", CalendarRecordWeightActivity.class.getName(), 1, "banner填充失败");
                } catch (Throwable tt) {
                }

            }

            @Override
            public void showAdMobSuccess(String keyCode, String p1) {
                Pai.getApplication().updateFirebaseEvent("banner_show_success", "banner_show_success", "banner展示成功", CalendarRecordWeightActivity.class.getName(), 1, "banner展示成功");
            }

            @Override
            public void showAdMobError(String keyCode, String p1) {
                Pai.getApplication().updateFirebaseEvent("banner_show_fail", "banner_show_fail", "banner展示失败", CalendarRecordWeightActivity.class.getName(), 1, "banner展示失败");
            }

            @Override
            public void closeAd(String keyCode, String p1) {

            }

            @Override
            public void userOnClickAd(String keyCode, String p1) {

            }

            @Override
            public void onPaidEvent(String keycode, String unitId, Bundle extras, String adType) {
            }
        });
        // The container passed to loadAd is the same adContainerView that fetchAdSuccess makes
        // visible.
        nativeAdManager.loadAd(adsId, 0, adContainerView, getActivity(), PriceType.H, 2);
        AdManager.getInstance().setNativeAdManagerByKek(adsKey, nativeAdManager);
    }

}
