/*
 * Reports whether the device can currently authenticate with a BIOMETRIC_STRONG biometric. Only
 * BIOMETRIC_SUCCESS keeps the flag true. No hardware, unavailable hardware, nothing enrolled and
 * any other status code all return false. Success and the three named failure codes log their
 * reason through Timber, while other codes are not logged.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.content.Context;

import androidx.biometric.BiometricManager;

import timber.log.Timber;

public class FingerprintUtils {
    private final String TAG="FingerprintUtils";
    /**
     * 判断此设备硬件是否有可用的生物识别
     */
    public static boolean isCanBiometric( Context c) {
        boolean is_can_biometric=true;
        BiometricManager biometricManager = BiometricManager.from(c);
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Timber.d( "应用程序可以使用生物识别进行身份验证。");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Timber.d( "此设备上没有可用的生物识别功能。");
                is_can_biometric=false;
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Timber.d( "生物识别功能目前不可用。");
                is_can_biometric=false;
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Timber.d( "提示用户创建您的应用接受的凭据");
                is_can_biometric=false;
                break;
            default:
                is_can_biometric=false;
                break;
        }
        return is_can_biometric;
    }


}
