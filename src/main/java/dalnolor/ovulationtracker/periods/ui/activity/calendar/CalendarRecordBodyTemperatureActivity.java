/*
 * Screen for entering one body-temperature value and a time of day for a calendar record, in the
 * user's chosen unit (Fahrenheit or Celsius). initView binds the views and wires the listeners,
 * and initData reads the intent extras, fills the field and time label, and sets the unit text.
 * Both rely on the view fields, so initView must have run before initData. While the user types,
 * updateEtWeight and updateRecordBtn colour the field and enable or disable the save button. The
 * save handler stores the value in both units through OfflineBusinessManager, posts LiveEventBus
 * notifications and closes the screen. A native ad is loaded unless the user has an effective
 * subscription.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import static dalnolor.ovulationtracker.periods.config.Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT;
import static dalnolor.ovulationtracker.periods.config.Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_APP_RATING_EVENT;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_COOKIE_BAR_EVENT;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_MODULE_KEY_ON_CLICK_EVENT;
import static dalnolor.ovulationtracker.periods.config.Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.TemperatureUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CalendarRecordBodyTemperatureActivity extends AppActivity {
    /**
     * Taken from the record passed as the "data" extra; without that extra the save calls get 0
     * and an empty key.
     */
    private long moduleId = 0;
    private String moduleKey = "";
    private String title;
    private CalendarRecord data;

    /**
     * Shared by initData, which loads the record's stored content into it, and the save handler,
     * which overwrites it with the trimmed, comma-normalised text from et_celsius.
     */
    private String temperatureStr = "";

    private TextView toolbar_title;
    private RelativeLayout rl_toolbar_back;
    private TextView rightView;

    private TextView tv_celsius;
    private EditText et_celsius;

    private AppCompatTextView tv_body_temperature_ange;

    private TextView tv_start_time;
    private LinearLayout ll_start_time;
    /**
     * dataAt comes only from the intent and selects the save path; updatedAt starts as the
     * record's time or the current time, and the time picker replaces it.
     */
    private String dataAt;
    private String updatedAt;

    /**
     * fl_df_ad_load_flag is hidden, and fl_ads and adContainerView are shown, once an ad is
     * fetched in isShowMyAds.
     */
    private FrameLayout fl_df_ad_load_flag;
    private FrameLayout fl_ads;
    private FrameLayout adContainerView;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        rightView = findViewById(R.id.tv_right);

        tv_celsius = findViewById(R.id.tv_celsius);
        et_celsius = findViewById(R.id.et_celsius);
        tv_body_temperature_ange = findViewById(R.id.tv_body_temperature_ange);

        tv_start_time = findViewById(R.id.tv_start_time);
        ll_start_time = findViewById(R.id.ll_start_time);

        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = findViewById(R.id.fl_ads);
        adContainerView = findViewById(R.id.fl_ad_banner);

        // Listeners are attached only after every view above is bound, because they use
        // et_celsius, rightView and the other views.
        initEvent();
    }

    @SuppressLint("SetTextI18n")
    private void initEvent() {
        et_celsius.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Every edit re-runs the colour and save-button logic, so the button's state
                    // always follows the current text.
                    if (ValueUtils.isNotEmpty(s)) {
                        String datum = s.toString();
                        if (ValueUtils.isStrNotEmpty(datum)) {
                            try {
                                // A parsed value of zero or less, such as "0", empties the field;
                                // text that does not parse is logged and still reaches the two
                                // updates below unchanged.
                                float value = Float.valueOf(datum);
                                if (value <= 0) {
                                    et_celsius.setText("");
                                    updateEtWeight("");
                                    updateRecordBtn("");
                                }
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                            updateEtWeight(datum);
                            updateRecordBtn(datum);
                        } else {
                            updateEtWeight(datum);
                            updateRecordBtn(datum);
                        }
                    }
                } catch (Throwable e) {

                }
            }
        });

        // Back hides the keyboard first and closes the screen even if that step throws, without
        // saving.
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DeviceUtils.hideSoftKeyboard(CalendarRecordBodyTemperatureActivity.this, et_celsius);
                } catch (Throwable e) {

                }
                finish();
            }
        });

        // Save reads the text again rather than trusting the enabled state, so an empty field
        // saves an empty value string.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DeviceUtils.hideSoftKeyboard(CalendarRecordBodyTemperatureActivity.this, et_celsius);
                } catch (Throwable e) {

                }

                try {
                    int temperatureUnit = Pai.getApplication().getTemperatureUnit();
                    temperatureStr = et_celsius.getText().toString().trim();
                    String valueMetric = "";
                    if (!ValueUtils.isStrEmpty(temperatureStr)) {
                        // A comma decimal separator becomes a dot before parsing, for example
                        // "36,5" becomes "36.5", since Double.valueOf accepts only the dot.
                        if (temperatureStr.contains(",")) {
                            String replace = temperatureStr.replace(",", ".");
                            temperatureStr = replace;
                        }
                        double degree = 0;
                        double valueImperial = 0;
                        // Both units are stored whichever one the user typed in. For metric,
                        // "36.5" gives degree 36.5, and its Fahrenheit form comes from
                        // TemperatureUtils.degreeToFahrenheit. For any other unit value both stay
                        // 0 and the stored string is "0.0%0.0".
                        if (temperatureUnit == DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
                            double fahrenheit = Double.valueOf(temperatureStr);
                            degree = TemperatureUtils.fahrenheitToDegree(fahrenheit);
                            valueImperial = fahrenheit;
                        } else if (temperatureUnit == DEFAULT_METRIC_TEMPERATURE_UNITS) {
                            degree = Double.valueOf(temperatureStr);
                            valueImperial = TemperatureUtils.degreeToFahrenheit(degree);
                        }
                        // Stored as "<celsius>%<fahrenheit>"
                        valueMetric = degree + "%" + valueImperial;
                    }

                    // There are two save paths. With a dataAt extra, the record is saved under
                    // that value with the picked time, and a ModuleKeyOnClickEvent is also posted.
                    // Otherwise saveRecordData2 gets updatedAt, which initData sets to the current
                    // time when the record carried none.
                    if (ValueUtils.isStrNotEmpty(dataAt)) {
                        OfflineBusinessManager.getInstance().saveRecordData(CalendarRecordBodyTemperatureActivity.this, moduleId, moduleKey, valueMetric, false, 2, dataAt);
                        // The row is read back after saveRecordData has written it, and its
                        // created and updated times are overwritten with the picked time before
                        // saving again.
                        UserCalendarPageRecordModuleData saved = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), dataAt, String.valueOf(moduleId));
                        saved.setUpdatedAt(updatedAt);
                        saved.setCreatedAt(updatedAt);
                        UserCalendarPageRecordModuleData.save(saved);
                        // Only this path posts ModuleKeyOnClickEvent; both paths fall through to
                        // the notifications below.
                        LiveEventBus.get(SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
                    } else {
                        OfflineBusinessManager.getInstance().saveRecordData2(CalendarRecordBodyTemperatureActivity.this, moduleId, moduleKey, valueMetric, false, 2, updatedAt);
                    }

                    //分析模块红点显示
                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g02", SystemTool.getRandomNumberInRange(1, 1));
                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g03", SystemTool.getRandomNumberInRange(1, 1));
                    Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g17", SystemTool.getRandomNumberInRange(1, 1));

                    //是否需要给评论
                    Pai.getApplication().setWhetherEvaluate(true);

                    Timber.d("基础体温通知提示");

                    //通知新的提示
                    LiveEventBus.get(SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(4));

                    //通知更新
                    LiveEventBus.get(SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(moduleId, moduleKey));

                    // Failures in the rating check are swallowed so that they cannot stop finish()
                    // from running.
                    try {
                        boolean evaluate = Pai.getApplication().isWhetherEvaluate();
                        Map<String, PeriodObject> menstrualDataAllMap = Pai.getApplication().getPeriodObjectMap();
                        if (ValueUtils.isNotEmpty(menstrualDataAllMap) && menstrualDataAllMap.size() > 0) {
                            if (evaluate) {
                                LiveEventBus.get(SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
                            }
                        }
                    } catch (Throwable e) {

                    }

                    // Reached only if every step above succeeded; an exception anywhere in the
                    // handler, such as unparseable text, leaves the screen open with no message.
                    finish();
                } catch (Throwable e) {

                }
            }
        });

        ll_start_time.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The dialog opens at the time parsed from updatedAt, or at the current time when
                // updatedAt is empty or cannot be parsed.
                final Calendar c = Calendar.getInstance();
                if (ValueUtils.isStrNotEmpty(updatedAt)) {
                    Date date = DateTool.dateToWeek3(updatedAt);
                    if (ValueUtils.isNotEmpty(date)) {
                        c.setTime(date);
                    }
                }
                try {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(CalendarRecordBodyTemperatureActivity.this,
                            TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            try {
                                // The picked hour and minute are applied to a fresh Calendar, so
                                // the date is today, not the date held in updatedAt. Seconds
                                // become 0. If 00:00 is picked, the calendar keeps the current
                                // time instead.
                                Calendar c = Calendar.getInstance();
                                if (hourOfDay > 0 || minute > 0) {
                                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    c.set(Calendar.MINUTE, minute);
                                    c.set(Calendar.SECOND, 0);
                                }
                                // updatedAt is stored in the getYearSeconds format that the save
                                // calls and dateToWeek3 use, while the label shows the getSeconds
                                // form of the same moment.
                                updatedAt = DateTool.getYearSeconds(c.getTime().getTime());
                                Timber.e("updatedAt " + updatedAt);
                                tv_start_time.setText(DateTool.getSeconds(c.getTime().getTime()));
                            } catch (Throwable e) {
                            }
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                    timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // 在弹窗被销毁时会调用该方法
                        }
                    });
                    timePickerDialog.show();
                } catch (Throwable e) {
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // Intent extras read here: "title" for the toolbar, "dataAt" for the save path, and the
        // serialized CalendarRecord "data".
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        dataAt = intent.getStringExtra("dataAt");
        data = (CalendarRecord) intent.getSerializableExtra("data");
        if (ValueUtils.isStrNotEmpty(title)) {
            toolbar_title.setText(title);
        }

        int temperatureUnit = Pai.getApplication().getTemperatureUnit();

        // Only the first ModuleContent entry is read; its filled content and update time seed the
        // field and the time label.
        if (ValueUtils.isNotEmpty(data)) {
            moduleId = data.getModuleId();
            moduleKey = data.getModuleKey();
            List<ModuleContent> moduleContent = data.getModuleContent();
            if (ValueUtils.isListNotEmpty(moduleContent)) {
                ModuleContent value = moduleContent.get(0);
                if (ValueUtils.isNotEmpty(value)) {
                    updatedAt = value.getUpdatedAt();
                    temperatureStr = value.getFilledContent();
                    Timber.e("updatedAt " + updatedAt);
                }
            }
        }

        // The stored content goes through getTemperatureUnitNum for the current unit before
        // display, and the displayed text is the one checked by updateRecordBtn.
        if (ValueUtils.isStrNotEmpty(temperatureStr)) {
            String temperatureUnitNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit, temperatureStr);
            et_celsius.setText(String.valueOf(temperatureUnitNum));
            updateEtWeight(String.valueOf(temperatureUnitNum));
            updateRecordBtn(String.valueOf(temperatureUnitNum));
        } else {
            et_celsius.setText("");
            updateEtWeight("");
            updateRecordBtn("");
        }

        try {
            final Calendar c = Calendar.getInstance();
            if (ValueUtils.isStrNotEmpty(updatedAt)) {
                Date date = DateTool.dateToWeek3(updatedAt);
                if (ValueUtils.isNotEmpty(date)) {
                    c.setTime(date);
                }
            } else {
                // When the record had a time, updatedAt keeps its original string, and the parsed
                // date is used only for the label.
                updatedAt = DateTool.getYearSeconds(c.getTime().getTime());
            }
            tv_start_time.setText(DateTool.getSeconds(c.getTime().getTime()));
        } catch (Throwable e) {

        }

        try {
            et_celsius.requestFocus();
            // Focus is requested at once, and the keyboard is shown 500 ms later; a failure here
            // is ignored.
            postDelayed(() -> {
                showKeyboard(et_celsius);
            }, 500);
        } catch (Throwable e) {

        }

        String temperatureUnitTitle = Pai.getApplication().getTemperatureUnitTitle(temperatureUnit);
        tv_celsius.setText(temperatureUnitTitle);
        // These hint bounds are the same numbers checked in isFahrenheitCorrectRange (91–109) and
        // isDegreeCorrectRange (33–43), so both places must change together. Any other unit leaves
        // the hint text unchanged.
        if (temperatureUnit == DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
            tv_body_temperature_ange.setText(getString(R.string.body_temperature_ange) + "91 " + temperatureUnitTitle + " — 109 " + temperatureUnitTitle);
        } else if (temperatureUnit == DEFAULT_METRIC_TEMPERATURE_UNITS) {
            tv_body_temperature_ange.setText(getString(R.string.body_temperature_ange) + "33 " + temperatureUnitTitle + " — 43 " + temperatureUnitTitle);
        }

        Pai.getApplication().setReminderRecordKey("");

        // Subscribers get no ad request at all, and the ad frame is removed from the layout.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            try {
                isShowMyAds("entrance11", Pai.getApplication().nativeAdIdDownloaded, fl_ads, fl_df_ad_load_flag, adContainerView, 1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            fl_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Black text signals that a value is entered, and grey (_9F9F9F) signals an empty field; the
     * unit label tv_celsius follows the field.
     */
    private void updateEtWeight(String datum) {
        if (ValueUtils.isStrNotEmpty(datum)) {
            et_celsius.setTextColor(getResources().getColor(R.color.black));
            tv_celsius.setTextColor(getResources().getColor(R.color.black));
        } else {
            et_celsius.setTextColor(getResources().getColor(R.color._9F9F9F));
            tv_celsius.setTextColor(getResources().getColor(R.color._9F9F9F));
        }
    }

    /**
     * Three states: a valid value enables the button and hides the range hint; an invalid
     * non-empty value disables it with the grey background and shows the hint; empty text keeps
     * the button enabled with the grey background and leaves the hint as it was.
     */
    private void updateRecordBtn(String datum) {
        if (ValueUtils.isStrNotEmpty(datum)) {
            // The range check runs first, so text that Double.valueOf rejects throws here before
            // the format check. A value in range with three decimals, such as "36.555", passes the
            // range check but fails isDecimalNum, which leaves the button disabled.
            if (isCorrectRange(datum) && isDecimalNum(datum)) {
                if (ValueUtils.isNotEmpty(rightView)) {
                    rightView.setEnabled(true);
                    rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                    rightView.setBackground(getResources().getDrawable(R.drawable.bg_record_button_r4_b));
                    tv_body_temperature_ange.setVisibility(View.GONE);
                }
            } else {
                if (ValueUtils.isNotEmpty(rightView)) {
                    rightView.setEnabled(false);
                    rightView.setText(getResources().getString(R.string.symptom_record_save_str));
                    rightView.setBackground(getResources().getDrawable(R.drawable.bg_symptom_record_save_btn));
                    tv_body_temperature_ange.setVisibility(View.VISIBLE);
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
     * Chooses the bounds by the unit setting at call time; an unknown unit returns false, which
     * disables the save button for any non-empty text.
     */
    private boolean isCorrectRange(String datum) {
        int temperatureUnit = Pai.getApplication().getTemperatureUnit();
        if (temperatureUnit == DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
            return isFahrenheitCorrectRange(datum);
        } else if (temperatureUnit == DEFAULT_METRIC_TEMPERATURE_UNITS) {
            return isDegreeCorrectRange(datum);
        }
        return false;
    }

    //判断摄氏度范围是否正确
    public boolean isDegreeCorrectRange(String datum) {
        // Both bounds are inclusive: "33" and "43" pass, and "32.9" and "43.01" fail. Non-numeric
        // text throws NumberFormatException to the caller.
        if (ValueUtils.isStrNotEmpty(datum)) {
            double accurateValue = Double.valueOf(datum);
            if (accurateValue >= 33 && accurateValue <= 43) {
                return true;
            }
        }
        return false;
    }

    //判断华氏度范围是否正确
    public boolean isFahrenheitCorrectRange(String datum) {
        // Both bounds are inclusive, so "91" and "109" pass and "90.9" fails; non-numeric text
        // throws just like the Celsius check.
        if (ValueUtils.isStrNotEmpty(datum)) {
            double fahrenheitValue = Double.valueOf(datum);
            if (fahrenheitValue >= 91 && fahrenheitValue <= 109) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            DeviceUtils.hideSoftKeyboard(CalendarRecordBodyTemperatureActivity.this, et_celsius);
        } catch (Throwable e) {

        }
    }

    //判断是否为小数
    public static boolean isDecimalNum(String str) {
        // Accepts a whole number with no leading zero plus up to two decimals: "36", "36.5",
        // "36.55" and "0" match, while "036", "36.", ".5", "36,5" and "1e2" do not.
        String regex = "([1-9]\\d*|0)(\\.\\d{1,2})?"; // 添加(\\.\\d{1,2})?表示可选的小数部分，最多两位小数
        return Pattern.matches(regex, str);
    }

    /**
     * Errors are declared with throws rather than caught here, so the caller's try block logs
     * them.
     */
    private void isShowMyAds(String adKey, String[] nativeAdIdDownloaded, FrameLayout fl_ads, FrameLayout fl_df_ad_load_flag, FrameLayout adContainerView, int loadAdsNum) throws Throwable {

        Pai.getApplication().updateFirebaseEvent("banner_req", "banner_req", "用户请求原生 ", CalendarRecordWeightActivity.class.getName(), 1, "用户请求原生");

        AppAdNativeAdManager appAdNativeAdManager = AdManager.getInstance().getNativeAdManagerByKek(adKey);
        if (ValueUtils.isEmpty(appAdNativeAdManager)) {
            appAdNativeAdManager = AdManager.getInstance().getNewNativeAdManager();
        }

        appAdNativeAdManager.setAutoReUpdate(false);
        appAdNativeAdManager.setmIsPreloading(false);
        appAdNativeAdManager.setUpDAteNativeAd(false);
        appAdNativeAdManager.setLoadAdsNum(loadAdsNum);

        // The listener is cleared before being replaced, so a reused manager does not keep
        // reporting to an earlier screen's listener.
        appAdNativeAdManager.setAppNativeAdListener(null);
        appAdNativeAdManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {
            @Override
            public void fetchAdSuccess(String adKey, String admobAdId, boolean updateNative) {
                // On a successful fetch the loading placeholder is swapped for the ad frame, and
                // the request-success and try-show analytics events are logged.
                try {
                    if (ValueUtils.isNotEmpty(fl_ads)) {
                        fl_ads.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }
                    adContainerView.setVisibility(View.VISIBLE);

                    Pai.getApplication().updateFirebaseEvent("banner_req_success", "banner_req_success", "banner填充成功", CalendarRecordWeightActivity.class.getName(), 1, "banner填充成功");
                    Pai.getApplication().updateFirebaseEvent("banner_try_show", "banner_try_show", "banner用户尝试展示", CalendarRecordWeightActivity.class.getName(), 1, "banner用户尝试展示");
                } catch (Throwable e) {

                }
            }

            @Override
            public void fetchAdError(String adKey, String admobAdId, String msg) {
                try {
                    Pai.getApplication().updateFirebaseEvent("banner_req_fail", "banner_req_fail", "banner填充失败", CalendarRecordWeightActivity.class.getName(), 1, "banner填充失败");
                } catch (Throwable e) {

                }
            }

            @Override
            public void showAdMobSuccess(String adKey, String admobAdId) {
                Pai.getApplication().updateFirebaseEvent("banner_show_success", "banner_show_success", "banner展示成功", CalendarRecordWeightActivity.class.getName(), 1, "banner展示成功");
            }

            @Override
            public void showAdMobError(String adKey, String admobAdId) {
                Pai.getApplication().updateFirebaseEvent("banner_show_fail", "banner_show_fail", "banner展示失败", CalendarRecordWeightActivity.class.getName(), 1, "banner展示失败");
            }

            @Override
            public void userOnClickAd(String openScreenKey, String admobAdId) {

            }

            @Override
            public void onPaidEvent(String adKey, String admobAdId, Bundle extras, String dataType) {

            }

            @Override
            public void closeAd(String adKey, String admobAdId) {
            }
        });
        // The request starts only after the flags and listener above are set, so the first
        // callback already sees this configuration.
        appAdNativeAdManager.loadAd(nativeAdIdDownloaded, 0, adContainerView, getActivity(), PriceType.H, 2);

        AdManager.getInstance().setNativeAdManagerByKek(adKey, appAdNativeAdManager);
    }

    @Override
    protected int getLayoutId() {
        // Layout that must contain every view ID looked up in initView.
        return R.layout.activity_calendar_record_body_temperature;
    }
}
