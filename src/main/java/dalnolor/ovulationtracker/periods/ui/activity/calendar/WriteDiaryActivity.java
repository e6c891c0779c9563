/*
 * Lets the user write or edit a free-text diary entry for one calendar day and save it. initData
 * reads the day and any existing CalendarRecord from the launching Intent, fills the editor, and
 * sets the save button state. It also builds the date label and, for users without a subscription,
 * starts loading a native ad. Text edits pass through updateRecordBtn, which disables saving once
 * the text exceeds 1000 characters. Saving goes through OfflineBusinessManager, posts LiveEventBus
 * events so other screens can refresh, and closes the screen.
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

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleKeyOnClickEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateCalendarRecordEvent;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class WriteDiaryActivity  extends AppActivity{

    private TextView toolbar_title;
    private RelativeLayout rl_toolbar_back;
    private TextView tv_month;
    private FrameLayout fl_df_ad_load_flag;
    private FrameLayout adContainerView;
    private EditText et_celsius;
    private TextView tv_save;
    private FrameLayout fl_ads;
    private  String title;
    /**
     * Stays 0 unless a CalendarRecord arrives in the Intent, so a new entry is saved under this
     * default id.
     */
    private long moduleId = 0;
    /**
     * Like moduleId, this keeps its empty default when no record is passed in.
     */
    private String moduleKey = "";
    /**
     * First holds the text loaded from the record, then is overwritten with the trimmed editor
     * text on save.
     */
    private String journalStr = "";
    /**
     * Optional date extra; whether it is non-empty decides which saveRecordData overload the save
     * button calls.
     */
    private String dataAt = "";
    private CalendarRecord data;
    private int month;
    private int curDay;
    private int year;
    /**
     * Used directly as a 0-based index into the weekday name array in initData.
     */
    private int week;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_diary;
    }

    @Override
    protected void initView() {
        et_celsius = (EditText) findViewById(R.id.et_celsius);
        rl_toolbar_back = (RelativeLayout) findViewById(R.id.rl_toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_month = (TextView) findViewById(R.id.tv_month);
        fl_df_ad_load_flag = (FrameLayout) findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = (FrameLayout) findViewById(R.id.fl_ads);
        adContainerView = findViewById(R.id.fl_ad_banner);
        // Listeners are attached here, after every view has been looked up, because they reference
        // et_celsius and tv_save.
        initEvent();
    }

    private void initEvent() {
        et_celsius.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Errors in the watcher are swallowed, so a failing button update never interrupts
                // typing.
                try {
                    // Every text, empty included, reaches updateRecordBtn, so clearing the field
                    // enables saving again.
                    if (ValueUtils.isNotEmpty(editable)){
                        String celsius = editable.toString();
                        updateRecordBtn(celsius);
                    }
                }catch (Throwable ignored){}
            }
        });

        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the keyboard is wrapped so that a failure there cannot stop finish() from
                // running.
                try {
                    DeviceUtils.hideSoftKeyboard(WriteDiaryActivity.this, et_celsius);
                } catch (Throwable ignored) {
                }
                finish();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DeviceUtils.hideSoftKeyboard(WriteDiaryActivity.this, et_celsius);
                } catch (Throwable ignored) {
                }
                // Trimmed, so an entry made only of spaces is saved as an empty string.
                journalStr = et_celsius.getText().toString().trim();
                if (ValueUtils.isStrNotEmpty(dataAt)){
                    OfflineBusinessManager.getInstance().saveRecordData(WriteDiaryActivity.this,moduleId,moduleKey,journalStr,false,2,dataAt);
                    // This event is posted only on the dated save path; the update event below is
                    // posted on both paths.
                    LiveEventBus.get(Constants.SP_MODULE_KEY_ON_CLICK_EVENT).post(new ModuleKeyOnClickEvent(2));
                }else {
                    OfflineBusinessManager.getInstance().saveRecordData(WriteDiaryActivity.this,moduleId,moduleKey,journalStr,false,2);
                }
                // Carries the module id and key so listeners can tell which record changed; for a
                // new entry these are the defaults 0 and "".
                LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_).post(new UpdateCalendarRecordEvent(moduleId,moduleKey));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        dataAt = intent.getStringExtra("dataAt");
        // May be null when the day has no entry yet; the isNotEmpty check below handles that case.
        data = (CalendarRecord) intent.getSerializableExtra("data");
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        curDay = intent.getIntExtra("curDay", 0);
        week = intent.getIntExtra("week", 0);
        if (ValueUtils.isStrNotEmpty(title)){
            toolbar_title.setText(title);
        }
        if (ValueUtils.isNotEmpty(data)){
            moduleId = data.getModuleId();
            moduleKey = data.getModuleKey();
            List<ModuleContent> moduleContent = data.getModuleContent();
            if (ValueUtils.isListNotEmpty(moduleContent)){
                // Only the first ModuleContent is read, so the editor shows a single block of
                // diary text.
                ModuleContent content = moduleContent.get(0);
                if (ValueUtils.isNotEmpty(content)){
                    journalStr = content.getFilledContent();
                }
            }
        }
        if (ValueUtils.isStrNotEmpty(journalStr)){
            et_celsius.setText(journalStr);
            // Runs the button check on the prefilled text, since setText alone may not be relied
            // on to leave the button in the right state.
            updateRecordBtn(journalStr);

        }else {
            et_celsius.setText("");
            updateRecordBtn("");
        }

        String[] englishWeekArr = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);
        String[] englishMonthArr = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String weeK = "";
        String monthStr = "";
        if(ValueUtils.isNotEmpty(englishWeekArr)){
            // week is used as-is, so a value of 0 selects the first name in the weekday array.
            weeK = englishWeekArr[week];
        }
        if(ValueUtils.isNotEmpty(englishMonthArr)){
            // month is 1-based: month 3 reads index 2 of the month name array.
            monthStr = englishMonthArr[month - 1];
        }
        try {
            et_celsius.requestFocus();
            // The 500 ms delay gives the view time to take focus before the soft keyboard is
            // requested.
            postDelayed(() -> showKeyboard(et_celsius), 500);
        } catch (Throwable ignored) { }

        try {
            // The label has the form month, day, weekday; for month 3, curDay 14 and week 2 it
            // joins the third month name, "14" and the third weekday name with spaces.
            tv_month.setText(monthStr + " " + curDay + " " + weeK);
        } catch (Throwable ignored) { }
        // Clears the reminder record key stored on the application object when this screen opens.
        Pai.getApplication().setReminderRecordKey("");
        if (Pai.getApplication().isEffectiveSubscription()) { //有效订阅用户
            fl_ads.setVisibility(View.GONE);
        } else {
            try {
                // Any error while loading the ad is logged instead of crashing the screen;
                // "entrance11" is the key under which the ad manager is cached.
                isShowMyAds("entrance11",Pai.getApplication().nativeAdIdDownloaded,
                        fl_ads, fl_df_ad_load_flag,adContainerView, 1);
            }catch (Throwable throwable){
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }


    private void updateRecordBtn(String celsius) {
        // The 1000-character limit is the only case that disables saving. For example, 1001
        // characters disable the button, while empty text keeps it enabled.
        if(ValueUtils.isStrNotEmpty(celsius) && celsius.length() > 1000) {
            tv_save.setEnabled(false);
            tv_save.setText(getResources().getString(R.string.symptom_record_save_str));
            tv_save.setBackground(getResources().getDrawable(R.drawable.bg_record_button_r4_b));
        }else if (ValueUtils.isStrNotEmpty(celsius)){
            if (ValueUtils.isNotEmpty(tv_save)){
                tv_save.setEnabled(true);
                tv_save.setText(getResources().getString(R.string.symptom_record_save_str));
                tv_save.setBackground(getResources().getDrawable(R.drawable.bg_record_button_r4_b));
            }
        } else {
            if (ValueUtils.isNotEmpty(tv_save)){
                tv_save.setEnabled(true);
                tv_save.setText(getResources().getString(R.string.symptom_record_save_str));
                tv_save.setBackground(getResources().getDrawable(R.drawable.bg_record_button_r4_b));
            }
        }
    }


    /**
     * 显示广告
     */
    private void isShowMyAds(String adKey, String[] adIds, FrameLayout fl_ads, FrameLayout fl_df_ad_load_flag, FrameLayout adContainerView,int loadAdsNum) throws Throwable {
        // Logs the ad request before the manager is chosen, so a request is recorded even if
        // loading later fails.
        Pai.getApplication().updateFirebaseEvent("banner_req", "banner_req", "用户请求原生 ", WriteDiaryActivity.class.getName(), 1, "用户请求原生");
        // Reuses the manager cached under this key from an earlier visit, or creates a new one
        // when none is cached.
        AppAdNativeAdManager appAdNativeAdManager = AdManager.getInstance().getNativeAdManagerByKek(adKey);
        if (ValueUtils.isEmpty(appAdNativeAdManager)) {
            appAdNativeAdManager = AdManager.getInstance().getNewNativeAdManager();
        }
        // Auto refresh and preloading are turned off so this manager loads only what loadAd below
        // asks for.
        appAdNativeAdManager.setAutoReUpdate(false);
        appAdNativeAdManager.setmIsPreloading(false);
        appAdNativeAdManager.setUpDAteNativeAd(false);
        appAdNativeAdManager.setLoadAdsNum(loadAdsNum);
        // Clearing first drops the listener left by an earlier screen, so callbacks do not reach a
        // closed activity.
        appAdNativeAdManager.setAppNativeAdListener(null);
        appAdNativeAdManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {
            @Override
            public void fetchAdSuccess(String s, String adType, boolean hasCache) {
                try {
                    // On success the outer container is shown and the loading placeholder hidden,
                    // so the ad replaces the placeholder.
                    if (ValueUtils.isNotEmpty(fl_ads)){
                        fl_ads.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }
                    adContainerView.setVisibility(View.VISIBLE);
                    Pai.getApplication().updateFirebaseEvent("banner_req_success", "banner_req_success", "banner填充成功", WriteDiaryActivity.class.getName(), 1, "banner填充成功");
                    Pai.getApplication().updateFirebaseEvent("banner_try_show", "banner_try_show", "banner用户尝试展示", WriteDiaryActivity.class.getName(), 1, "banner用户尝试展示");
                }catch (Throwable ignored){ }

            }

            @Override
            public void fetchAdError(String s, String s1, String s2) {
                try {
                    Pai.getApplication().updateFirebaseEvent("banner_req_fail", "banner_req_fail", "banner填充失败", WriteDiaryActivity.class.getName(), 1, "banner填充失败");
                }catch (Throwable ignored){ }
            }

            @Override
            public void showAdMobSuccess(String s, String s1) {
                Pai.getApplication().updateFirebaseEvent("banner_show_success", "banner_show_success", "banner展示成功", WriteDiaryActivity.class.getName(), 1, "banner展示成功");
            }

            @Override
            public void showAdMobError(String s, String s1) {
                Pai.getApplication().updateFirebaseEvent("banner_show_fail", "banner_show_fail", "banner展示失败", WriteDiaryActivity.class.getName(), 1, "banner展示失败");
            }

            @Override
            public void closeAd(String s, String s1) { }

            @Override
            public void onPaidEvent(String s, String s1, Bundle bundle, String s2) { }

            @Override
            public void userOnClickAd(String s, String s1) { }
        });
        // The ad is loaded into the banner container found in initView, using the ids passed in
        // from the application object.
        appAdNativeAdManager.loadAd(adIds, 0, adContainerView, getActivity(), PriceType.H, 2);
        // The manager is cached under adKey after loadAd, so the next visit to this screen reuses
        // it.
        AdManager.getInstance().setNativeAdManagerByKek(adKey, appAdNativeAdManager);
    }
}
