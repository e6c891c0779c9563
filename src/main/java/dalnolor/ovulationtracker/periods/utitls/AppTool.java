/*
 * Static helpers for app and device queries: package version, clipboard read and write, checking
 * and launching installed apps, screen size, build info, the current process name, dotted version
 * comparison and locale-based language codes. Version and language lookups go through
 * Pai.getApplication(), so that object must be ready before they are called; the other helpers
 * take a Context. Most lookups catch failures and return a fallback (empty string, -1, null or
 * false) instead of throwing.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;

import timber.log.Timber;

public class AppTool {
    public static String getAppVersionName() {
        try {
            // The version name of this package. Any failure in the lookup gives an empty string.
            PackageInfo packageInfo = Pai.getApplication().getPackageManager()
                    .getPackageInfo(Pai.getApplication().getPackageName(), 0);
            if (packageInfo != null) return packageInfo.versionName;
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Counts non-overlapping matches by cutting the string just past each match and searching
     * again. For example, "aaaa" with "aa" gives 2, not 3.
     */
    public static int countStr(String targetStr, String patternStr) throws Throwable {
        if (targetStr.indexOf(patternStr) == -1) {
            return 0;
        }
        int count = 0;
        while (targetStr.indexOf(patternStr) != -1) {
            count++;
            targetStr = targetStr.substring(targetStr.indexOf(patternStr)
                    + patternStr.length());
        }
        Timber.e("countStr  " + count);
        return count;
    }

    public static int getAppVersionCode() {
        try {
            PackageInfo packageInfo = Pai.getApplication().getPackageManager()
                    .getPackageInfo(Pai.getApplication().getPackageName(), 0);
            // -1 marks a failed lookup, so callers can tell it apart from a real version code.
            if (packageInfo != null) return packageInfo.versionCode;
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * Returns the text of the first item in the primary clip. It gives "" when there is no
     * clipboard service, no clip, no items, or an item with no text.
     */
    public static String getCopy(Context context) throws Throwable {
        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            if (clip == null)
                return "";
            ClipData clipData = clip.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0)
                return "";
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null || item.getText() == null)
                return "";
            return item.getText().toString();
        } catch (Throwable e) {
        }

        return "";
    }

    public static void copy(Context context, String content) throws Throwable {
        // 得到剪贴板管理器
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null and the content is plain text. Unlike getCopy, nothing is checked
        // or caught here, so failures reach the caller.
        mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * 清除剪贴板
     */
    public static void clearClipboard(Context context) {
        try {
            // 获取系统剪贴板
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) return;
            // Writes the current clip back and then sets the text to null, which replaces what was
            // on the clipboard. Any failure is ignored.
            clipboard.setPrimaryClip(clipboard.getPrimaryClip());
            clipboard.setText(null);
        } catch (Throwable e) {
        }
    }

    public static boolean checkCountName(String str) {
        // True if any character in str lies in U+4E00–U+9FA5, the CJK Unified Ideographs range.
        // find() matches anywhere, so "ab中" is true.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkAppInstalled(Context context, String packagename) {
        // Null or empty names return false without a lookup, and a failed lookup also gives false.
        // getAppInstalled below follows the same rules but returns the PackageInfo, or null.
        if (packagename == null || packagename.isEmpty())
            return false;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Throwable e) {
            return false;
        }
        return info != null;
    }

    public static PackageInfo getAppInstalled(Context context, String packagename) {
        if (packagename == null || packagename.isEmpty())
            return null;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Throwable e) {
            return null;
        }
        return info;
    }

    /**
     * Starts a launcher activity of another app by explicit package and class name.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. If the component does not
     * exist, startActivity throws to the caller.
     */
    public static void intentApp(Context context, String packagename, String name) {
        Intent it = new Intent("android.intent.action.MAIN");
        ComponentName cn = new ComponentName(packagename, name);
        it.setClassName(packagename, name);
        it.addCategory("android.intent.category.LAUNCHER");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setComponent(cn);
        context.startActivity(it);
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static Point getScreenWidth(Context context) {
        // Despite the name, this returns both dimensions: x is the width and y is the height, in
        // pixels, taken from the resources' display metrics. The new DisplayMetrics object is
        // replaced right away.
        Point point = new Point();
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        point.set(screenWidth, screenHeight);
        return point;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Activity context) {
        // Reads the height from the Activity's default display, so this needs an Activity rather
        // than any Context.
        return context.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * 获取系统版本信息
     *
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取系统型号
     *
     * @return
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getProcessName(Context context) {
        // Finds this process by matching its pid among the running app processes. It returns null
        // if no entry matches.
        int p = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == p) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 获取版本号的比较结果
     *
     * @param ver1 版本1
     * @param ver2 欲比较的大版本
     * @return 0：版本一样 1：第一个比第二个版本高， -1： 第一个比第二个版本低。
     */
    public static int compareVersion(String ver1, String ver2) {
        // Compares dot-separated groups as integers, not as text, so "1.10" vs "1.9" gives 1. A
        // group that is not numeric throws NumberFormatException.
        if (ver1.equals(ver2)) {
            return 0;
        }

        //---用“.”分隔版本号，因为不能肯定欲比较的两个版本是否包含同样的组数---
        int i = 0;
        String[] ver1Array = ver1.split("\\.");
        String[] ver2Array = ver2.split("\\.");
        Log.d("HomePageActivity", "version1Array==" + ver1Array.length);
        Log.d("HomePageActivity", "version2Array==" + ver2Array.length);
        int minlen = Math.min(ver1Array.length,ver2Array.length);
        long diff = 0;
        Log.d("HomePageActivity", "verTag2=2222=" + ver1Array[0]);
        //---逐组比较---
        while (i < minlen
                && (diff = Integer.parseInt(ver1Array[i]) - Integer.parseInt(ver2Array[i])) == 0) {
                i++;
        }

        // When all shared groups are equal, extra groups decide the result only if one of them is
        // above zero. For example, "1.2" vs "1.2.0" gives 0, and "1.2" vs "1.2.1" gives -1.
        if (diff == 0) {
            //如果前面的每一组都一样，但是欲比较的版本的组数更多
            //---则它是大版本---
            for (int k = i; k < ver1Array.length; k++) {
                if (Integer.parseInt(ver1Array[k]) > 0) {
                    return 1;
                }
            }
            //---欲比较的版本组数较少，且前面的都马都一样的情况下---
            for (int k = i; k < ver2Array.length; k++) {
                if (Integer.parseInt(ver2Array[k]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }


    /**
     * Uses the first locale of the user's list on Android N and later, and the default locale
     * before that. The result joins language and country, for example "en-US"; an empty country
     * gives "en-".
     */
    public static String getLanguageAndCountry() throws Throwable {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }


    public static String getLanguage() {
        String tempLanguage = "en";
        // The app's own language_code resource is read first. It is used at the end to choose
        // between the device language and a Chinese fallback.
        String languageCode = Pai.getApplication().getResources().getString(R.string.language_code);
        Timber.d("language_code " + languageCode);
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            tempLanguage = locale.getLanguage();
            String tempCountry = locale.getCountry();
            String tempScript = locale.getScript();

            // Locale reports Indonesian as "in", so it is mapped to "id".
            if (ValueUtils.isStrNotEmpty(tempLanguage) && tempLanguage.equals("in")) tempLanguage = "id";
            // For Chinese, the country is lowercased. "cn" with a script gives "zh_hk" for Hant
            // and "zh" for any other script. Any other country, or "cn" with no script, gives
            // "zh_" plus the country: zh-TW becomes "zh_tw", and zh-CN with no script becomes
            // "zh_cn". Chinese with no country stays "zh".
            if (ValueUtils.isStrNotEmpty(tempLanguage) && tempLanguage.equals("zh")) {
                if (ValueUtils.isStrNotEmpty(tempCountry)) tempCountry = tempCountry.toLowerCase();
                else tempCountry = "";
                if (ValueUtils.isStrNotEmpty(tempCountry)) {
                    if (ValueUtils.isStrNotEmpty(tempScript) && tempCountry.equals("cn")) {
                        if (tempScript.equals("Hant")) tempLanguage = "zh_hk";
                        else tempLanguage = "zh";
                    } else tempLanguage = "zh_" + tempCountry;
                }
            }
        } catch (Throwable e) {
            // If the failure comes before the language is read, the result stays "en".
            Timber.d("Throwable " + ExceptionTool.getExceptionDetail(e));
        }
        // When the app's language_code is "zh", a non-Chinese device language is replaced by it.
        // For example, device "en" gives "zh". For any other language_code, the device-derived
        // value is returned unchanged.
        if (!ValueUtils.isStrNotEmpty(languageCode) || !languageCode.equals("zh")) {
            return tempLanguage;
        } else {
            if (tempLanguage.contains("zh")) {
                return tempLanguage;
            } else {
                return languageCode;
            }
        }
    }


    /**
     * Returns only the bare device language, or "en" on failure. Unlike getLanguage, it does not
     * map "in" or build Chinese variants.
     */
    public static String getLanguag2() {
        String tempLanguage = "en";
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            tempLanguage = locale.getLanguage();
            String tempCountry = locale.getCountry();
            Timber.e("locale-language language" + tempLanguage);
            Timber.e("locale-language country " + tempCountry);
        } catch (Throwable e) {
            Timber.d("Throwable " + ExceptionTool.getExceptionDetail(e));
        }
        return tempLanguage;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
