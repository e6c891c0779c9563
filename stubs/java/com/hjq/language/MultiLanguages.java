// Stand-in for the MultiLanguages library (com.hjq.language, not served): keeps the app's chosen locale in
// SharedPreferences and applies it to the Configuration of the application and of every activity, and as
// the process default locale (what AppTool.getLanguage reports to the backend).
package com.hjq.language;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public final class MultiLanguages {

    private static final String SP_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_VARIANT = "key_variant";

    private static Application sApplication;
    private static OnLanguageListener sListener;
    private static Locale sSystemLocale;

    private MultiLanguages() {}

    public static void init(Application application) {
        sApplication = application;
        sSystemLocale = getSystemLocale();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                updateAppLanguage(activity);
            }

            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale oldLocale = sSystemLocale;
                Locale newLocale = newConfig.getLocales().get(0);
                sSystemLocale = newLocale;
                updateAppLanguage(application);
                if (sListener != null && newLocale != null && !newLocale.equals(oldLocale)) {
                    sListener.onSystemLocaleChange(oldLocale, newLocale);
                }
            }

            @Override
            public void onLowMemory() {}
        });
        updateAppLanguage(application);
    }

    /** Wraps a base context so that its resources use the app's language. */
    public static Context attach(Context base) {
        if (isSystemLanguage(base)) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(readLocale(base));
        return base.createConfigurationContext(config);
    }

    public static void setOnLanguageListener(OnLanguageListener listener) {
        sListener = listener;
    }

    /** The chosen language, or the device language when the app follows it. */
    public static Locale getAppLanguage() {
        if (sApplication == null || isSystemLanguage(sApplication)) {
            return getSystemLocale();
        }
        return readLocale(sApplication);
    }

    public static boolean isSystemLanguage(Context context) {
        return !prefs(context).contains(KEY_LANGUAGE);
    }

    /** Stores and applies a language; false when it was already the chosen one. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale oldLocale = getAppLanguage();
        if (!isSystemLanguage(context) && locale.equals(readLocale(context))) {
            return false;
        }
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .putString(KEY_VARIANT, locale.getVariant())
                .apply();
        apply(context, locale);
        if (sListener != null) {
            sListener.onAppLocaleChange(oldLocale, locale);
        }
        return true;
    }

    /** Goes back to following the device language; false when it already did. */
    public static boolean clearAppLanguage(Context context) {
        if (isSystemLanguage(context)) {
            return false;
        }
        Locale oldLocale = readLocale(context);
        prefs(context).edit().clear().apply();
        Locale newLocale = getSystemLocale();
        apply(context, newLocale);
        if (sListener != null) {
            sListener.onAppLocaleChange(oldLocale, newLocale);
        }
        return true;
    }

    /** Re-applies the chosen language to this context's resources (something may have reset them). */
    public static void updateAppLanguage(Context context) {
        if (!isSystemLanguage(context)) {
            Locale.setDefault(readLocale(context));
            update(context.getResources(), readLocale(context));
        }
    }

    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        if (sApplication != null && sApplication != context) {
            update(sApplication.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        if (locale.equals(config.getLocales().get(0))) {
            return;
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale readLocale(Context context) {
        SharedPreferences sp = prefs(context);
        return new Locale(sp.getString(KEY_LANGUAGE, ""), sp.getString(KEY_COUNTRY, ""), sp.getString(KEY_VARIANT, ""));
    }

    private static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
