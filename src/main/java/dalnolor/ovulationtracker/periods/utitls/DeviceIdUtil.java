/*
 * Returns ANDROID_ID when the system gives a non-empty one. Otherwise it returns a dashless random
 * UUID, made once and kept in a private preferences file, so later calls get the same value.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：ANDROID_ID，取不到时用首次生成并保存的 UUID
 */
public class DeviceIdUtil {

    private static final String SP_NAME = "device_id";
    private static final String KEY_UUID = "uuid";

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value for the next call.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
