/*
 * Lets the user pick the app's display language from a radio group, applies it through
 * MultiLanguages and offers to restart the process so the new language takes effect. initData
 * checks the radio button that matches the current app language, or "auto" when the app follows
 * the system, and only then registers the activity as the change listener. onCheckedChanged
 * applies the pick, reports it to the backend through saveUserData, clears the stored analysis
 * articles and shows the confirm dialog, whose OK button calls restartApp. getLocale is shared by
 * both paths and replaces the JVM default locale on every call.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.hjq.http.listener.HttpCallback;
import com.hjq.language.MultiLanguages;
import com.shuangji.library.ads.admob.config.AdType;

import java.util.Locale;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.http.api.SaveUserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.RestartActivity;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 设置语言页面
 */
public class ChangeLanguageActivity extends AppActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Optional title taken from the launching intent; it is read only in initData.
     */
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_language;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // When the "title" extra is missing or empty, the title bar keeps the text set by its
        // layout.
        title = getIntent().getStringExtra("title");
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }
        RadioGroup languageGroup = findViewById(R.id.rg_main_languages);
        // 判断当前语言是否跟随系统
        if (MultiLanguages.isSystemLanguage(Pai.getApplication())) {
            languageGroup.check(R.id.rb_main_language_auto);
        } else {
            // Kept because each getLocale call in the chain below replaces the JVM default. For
            // example, with app language "da" the chain compares the three constants, then calls
            // getLocale("ar") and getLocale("da"), leaving the default at "da". A language that
            // matches nothing runs every getLocale call and would leave it at "vi".
            Locale previousDefault = Locale.getDefault();
            Locale language = MultiLanguages.getAppLanguage();
            // Locale.equals compares language, country and variant together. So Locale.CHINA
            // (zh_CN) does not match a plain "zh", and a regional locale such as pt_BR matches
            // none of the language-only locales built by getLocale.
            if (Locale.CHINA.equals(language)) {
                languageGroup.check(R.id.rb_main_language_cn);
            } else if (Locale.TAIWAN.equals(language)) {
                languageGroup.check(R.id.rb_main_language_tw);
            } else if (Locale.ENGLISH.equals(language)) {
                languageGroup.check(R.id.rb_main_language_en);
            } else if (language.equals(getLocale("ar"))) {
                languageGroup.check(R.id.rb_main_language_ar);
            } else if (language.equals(getLocale("da"))) {
                languageGroup.check(R.id.rb_main_language_da);
            } else if (language.equals(getLocale("de"))) {
                languageGroup.check(R.id.rb_main_language_de);
            } else if (language.equals(getLocale("es"))) {
                languageGroup.check(R.id.rb_main_language_es);
            } else if (language.equals(getLocale("fi"))) {
                languageGroup.check(R.id.rb_main_language_fi);
            } else if (language.equals(getLocale("fil"))) {
                languageGroup.check(R.id.rb_main_language_fil);
            } else if (language.equals(Locale.FRENCH)) {
                languageGroup.check(R.id.rb_main_language_fr);
            } else if (language.equals(getLocale("ga"))) {
                languageGroup.check(R.id.rb_main_language_ga);
            } else if (language.equals(getLocale("hi"))) {
                languageGroup.check(R.id.rb_main_language_hi);
            } else if (language.equals(getLocale("in"))) {
                languageGroup.check(R.id.rb_main_language_in);
            } else if (language.equals(Locale.ITALIAN)) {
                languageGroup.check(R.id.rb_main_language_it);
            } else if (language.equals(Locale.JAPAN)) {
                languageGroup.check(R.id.rb_main_language_ja);
            } else if (language.equals(getLocale("jv"))) {
                languageGroup.check(R.id.rb_main_language_jv);
            } else if (language.equals(Locale.KOREA)) {
                languageGroup.check(R.id.rb_main_language_ko);
            } else if (language.equals(getLocale("ms"))) {
                languageGroup.check(R.id.rb_main_language_ms);
            } else if (language.equals(getLocale("uz"))) {
                languageGroup.check(R.id.rb_main_language_uz);
            } else if (language.equals(getLocale("no"))) {
                languageGroup.check(R.id.rb_main_language_no);
            } else if (language.equals(getLocale("pl"))) {
                languageGroup.check(R.id.rb_main_language_pl);
            } else if (language.equals(getLocale("pt"))) {
                languageGroup.check(R.id.rb_main_language_pt);
            } else if (language.equals(getLocale("ru"))) {
                languageGroup.check(R.id.rb_main_language_ru);
            } else if (language.equals(getLocale("su"))) {
                languageGroup.check(R.id.rb_main_language_su);
            } else if (language.equals(getLocale("sv"))) {
                languageGroup.check(R.id.rb_main_language_sv);
            } else if (language.equals(getLocale("th"))) {
                languageGroup.check(R.id.rb_main_language_th);
            } else if (language.equals(getLocale("tl"))) {
                languageGroup.check(R.id.rb_main_language_tl);
            } else if (language.equals(getLocale("tr"))) {
                languageGroup.check(R.id.rb_main_language_tr);
            } else if (language.equals(getLocale("uk"))) {
                languageGroup.check(R.id.rb_main_language_uk);
            } else if (language.equals(getLocale("ur"))) {
                languageGroup.check(R.id.rb_main_language_ur);
            } else if (language.equals(getLocale("vi"))) {
                languageGroup.check(R.id.rb_main_language_vi);
            } else {
                // Any stored language not listed above, including regional variants, shows the
                // "auto" button as checked even though an explicit language is stored.
                languageGroup.check(R.id.rb_main_language_auto);
            }
            Locale.setDefault(previousDefault);
        }
        // Registered only after the initial check so that the programmatic check above does not
        // fire onCheckedChanged. Otherwise every visit would post user data, clear the articles
        // and possibly open the restart dialog.
        languageGroup.setOnCheckedChangeListener(this);

        // The interstitial is loaded only for users without an effective subscription, and only
        // when the app's ad settings allow the interstitial type; the log line just records that
        // branch.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("\u5c55\u793a\u63d2\u9875\u5e7f\u544a");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                Pai.getApplication().loadInterstitialAdSynchronization(1, this);
            }
        }
    }

    /**
     * Runs for every selection the user makes after initData has finished. The checked button id
     * is mapped to a locale and handed to MultiLanguages, or the stored language is cleared for
     * "auto". The library's boolean result decides whether the restart prompt appears.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stays false when checkedId matches no branch; the backend save and the article clearing
        // below still run in that case.
        boolean isChangeLanguage = false;
        if (checkedId == R.id.rb_main_language_auto) {
            isChangeLanguage = MultiLanguages.clearAppLanguage(this);
        } else if (checkedId == R.id.rb_main_language_cn) {
            isChangeLanguage = MultiLanguages.setAppLanguage(this, Locale.CHINA);
        } else if (checkedId == R.id.rb_main_language_tw) {
            isChangeLanguage = MultiLanguages.setAppLanguage(this, Locale.TAIWAN);
        } else if (checkedId == R.id.rb_main_language_en) {
            isChangeLanguage = MultiLanguages.setAppLanguage(this, Locale.ENGLISH);
        } else if (checkedId == R.id.rb_main_language_ar) {
            isChangeLanguage = MultiLanguages.setAppLanguage(this, getLocale("ar"));
        } else if (checkedId == R.id.rb_main_language_da) {
            // After every branch that calls getLocale, the JVM default equals the chosen locale.
            // The "auto" branch and the branches that use Locale constants (cn, tw, en, de, fr,
            // it, ja, ko) leave the default as it was.
            Locale locale = getLocale("da");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_de) {
            // initData compares against getLocale("de") instead of this constant; both have
            // language "de" with empty country and variant, so they are equal.
            isChangeLanguage = MultiLanguages.setAppLanguage(this, Locale.GERMAN);
        } else if (checkedId == R.id.rb_main_language_es) {
            Locale locale = getLocale("es");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_fi) {
            Locale locale = getLocale("fi");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_fil) {
            Locale locale = getLocale("fil");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_fr) {
            isChangeLanguage = MultiLanguages.setAppLanguage(this, Locale.FRENCH);
        } else if (checkedId == R.id.rb_main_language_ga) {
            Locale locale = getLocale("ga");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_hi) {
            Locale locale = getLocale("hi");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_in) {
            Locale locale = getLocale("in");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_it) {
            isChangeLanguage = MultiLanguages.setAppLanguage(this, Locale.ITALIAN);
        } else if (checkedId == R.id.rb_main_language_ja) {
            isChangeLanguage = MultiLanguages.setAppLanguage(this, Locale.JAPAN);
        } else if (checkedId == R.id.rb_main_language_jv) {
            Locale locale = getLocale("jv");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_ko) {
            isChangeLanguage = MultiLanguages.setAppLanguage(this, Locale.KOREA);
        } else if (checkedId == R.id.rb_main_language_uz) {
            Locale locale = getLocale("uz");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_ms) {
            Locale locale = getLocale("ms");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_no) {
            Locale locale = getLocale("no");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_pl) {
            Locale locale = getLocale("pl");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_pt) {
            Locale locale = getLocale("pt");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_ru) {
            Locale locale = getLocale("ru");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_su) {
            Locale locale = getLocale("su");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_sv) {
            Locale locale = getLocale("sv");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_th) {
            Locale locale = getLocale("th");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_tl) {
            Locale locale = getLocale("tl");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_tr) {
            Locale locale = getLocale("tr");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_uk) {
            Locale locale = getLocale("uk");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_ur) {
            Locale locale = getLocale("ur");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        } else if (checkedId == R.id.rb_main_language_vi) {
            Locale locale = getLocale("vi");
            Locale.setDefault(locale);
            isChangeLanguage = MultiLanguages.setAppLanguage(this, locale);
        }
        // Any error from building or sending the report is swallowed, so the article clearing and
        // the restart prompt still happen.
        try {
            saveUserData();
        } catch (Throwable ignored) {
        }
        // Each of the four stored analysis articles is set to null on every selection, whether or
        // not the library reported a change.
        Pai.getApplication().setAnalysisArticle(null, Constants.SP_CYCLE_ANALYSIS_ARTICLE);
        Pai.getApplication().setAnalysisArticle(null, Constants.SP_MENSTRUAL_ANALYSIS_ARTICLE);
        Pai.getApplication().setAnalysisArticle(null, Constants.SP_SEX_ANALYSIS_ARTICLE);
        Pai.getApplication().setAnalysisArticle(null, Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);
        // When building or showing the dialog throws, the error is swallowed: the language stays
        // stored, but no restart prompt appears.
        if (isChangeLanguage) {
            try {
                showSetAppLanguageDialog();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 弹窗提示
     */
    private void showSetAppLanguageDialog() throws Throwable {
        // Builds a prompt with only the right (OK) button visible. Dismissing it through that
        // button leads straight to restartApp.
        BaseMsgDialog baseMsgDialog = new BaseMsgDialog(this);
        baseMsgDialog.setTitleText(getString(R.string.current_language_str))
                .setVisibilityForRight(true)
                .setVisibilityForLift(false)
                .setMsgText(getResources().getString(R.string.switch_language_prompt_str))
                .setRightBtnText(getResources().getString(R.string.ok_str))
                .setLeftBtnOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // The left button is hidden by setVisibilityForLift(false), so this
                        // dismiss-only listener cannot be clicked from the UI.
                        baseMsgDialog.dismiss();
                    }
                })
                .setRightBtnOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        baseMsgDialog.dismiss();
                        // The dialog is dismissed first, because restartApp finishes every
                        // activity and then ends the process.
                        restartApp();
                    }
                });
        // With back-press and outside-touch cancelling both disabled, the visible OK button is the
        // only way to close the dialog, and it always restarts the app.
        baseMsgDialog.setCancelable(false);
        baseMsgDialog.setCanceledOnTouchOutside(false);
        baseMsgDialog.show();
    }

    /**
     * Besides building a language-only Locale (no country), this also makes it the JVM default.
     * Every call does this, including the comparisons in initData. So initData saves the
     * default before checking the current language and restores it afterwards.
     */
    private Locale getLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        return locale;
    }

    /**
     * This and the two lifecycle overrides below only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存用户信息到后台
     */
    private void saveUserData() throws Throwable {
        // Converts the stored goal into the backend's goal code before the request is built.
        int myGoalType = Pai.getApplication().getMyGoalType();
        int goalType = 1;
        // Tracking the cycle maps to 1 and getting pregnant maps to 2. Any other stored goal value
        // also sends 1, because goalType starts at 1.
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            // 经期预测
            goalType = 1;
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            // 我想怀孕
            goalType = 2;
        }
        // "en" is sent only when AppTool.getLanguage throws; otherwise its result is used, read
        // after MultiLanguages has already stored the new choice.
        String countryLang = "en";
        try {
            countryLang = AppTool.getLanguage();
        } catch (Throwable ignored) {
        }
        // The request is asynchronous and nothing waits for it. All three callbacks only log, so
        // the result never reaches the UI, and a request still in flight when restartApp calls
        // System.exit is cut off.
        EasyHttpApiManager.getInstance().saveUserData(ChangeLanguageActivity.this, new HttpCallback<HttpResponse<SaveUserDataApi.Bean>>(this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("getArticleDetail %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getArticleDetail onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SaveUserDataApi.Bean> listInfo) {
                Timber.d("getArticleDetail  onSucceed");
            }

        }, goalType, countryLang);
    }

    // 重启APP
    private void restartApp() {
        try {
            // Wraps the package's launch intent so it can start the app again from outside the
            // process. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and
            // FLAG_ONE_SHOT lets the intent be used only once.
            PendingIntent pi = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm 500 ms ahead fires by wall-clock time without waking the device.
            // Because the process is killed below, the launch it triggers starts a fresh process
            // that loads resources in the newly stored language.
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 500L, pi);

            // 关闭所有Activity
            ActivityManager.getInstance().finishAllActivities();
            // 跳转到重启页面
            RestartActivity.restart(this);
            // Ends the process after the activities are finished and RestartActivity is started,
            // so no old-language resources survive in memory. If any step above throws, the catch
            // swallows it and the app keeps running in its current state.
            System.exit(0);
        } catch (Throwable ignored) {
        }
    }
}
