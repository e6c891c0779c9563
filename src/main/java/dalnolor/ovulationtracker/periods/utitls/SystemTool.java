/*
 * Reads device facts from Locale and android.os.Build, and draws bounded random integers.
 * getSysOsInfo joins the Android release, model and brand getters into one labelled multi-line
 * string.
 */
package dalnolor.ovulationtracker.periods.utitls;

import java.util.Locale;
import java.util.Random;

/**
 * 获取系统信息
 */
public class SystemTool {

    /**
     * 返回一个取值范围在 [min, max] 的数字
     */
    public static int getRandomNumberInRange(int min, int max) {
        try{
            // The exception is thrown inside the try, so min >= max lands in the catch and the
            // method returns 1.
            if (min >= max) {
                throw new IllegalArgumentException("max must be greater than min");
            }
            Random r = new Random();
            // Both bounds are inclusive: min=3, max=5 gives nextInt(3), which is 0..2, shifted to
            // 3..5. If max - min + 1 overflows to a non-positive value, nextInt throws and 1 is
            // returned.
            return r.nextInt((max - min) + 1) + min;
        }catch (Throwable e){}
        return 1;
    }
    /**
     * 获取系统语言
     */
    public static String getSystemLanguage() {
        // Returns only the language code, such as "en" or "zh", without the region.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取支持的语言
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        // The user-visible release string, unlike the integer API level returned by getSdkInt.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * SDK版本号
     */
    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getSysOsInfo() throws Throwable {
        StringBuffer sb = new StringBuffer();

        // Each part ends in a newline, and the last newline is followed by two spaces.
        sb.append("系统版本 ").append(getSystemVersion())
                .append("\n")
                .append("手机型号  ").append(getSystemModel())
                .append("\n")
                .append("手机厂商  ").append(getDeviceBrand()).append("\n  ");

        return sb.toString();
    }


}
