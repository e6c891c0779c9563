/*
 * Base for data beans: it makes every subclass Serializable and a LiveEvent, and supplies opt
 * helpers that replace a null field with a default so getters can avoid returning null. Each
 * one-argument opt method forwards to its two-argument form with a fixed default: 0 for int and
 * long, false for boolean, NaN for double, and "" for strings. optString also uses the default
 * when the text trims to "null".
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

/**
 * 字段为null时返回默认值的opt***()方法
 */

public class BaseBean implements Serializable, LiveEvent {

    public int optInteger(Integer value) {
        return optInteger(value, 0);
    }

    public int optInteger(Integer value, int closeParentDefaultValue) {
        if (value != null) {
            return value;
        }

        return closeParentDefaultValue;
    }

    public String optString(String value) {
        return optString(value, "");
    }

    public String optString(String value, String closeParentDefaultValue) {
        // Example: " null " gives the default, while "" and "   " are returned as they are,
        // because isStrEmpty only matches null and trimmed "null".
        if (!isStrEmpty(value)) {
            return value;
        }

        return closeParentDefaultValue;
    }

    public double optDouble(Double value) {
        // NaN rather than 0, so a missing double must be tested with Double.isNaN; comparing with
        // == NaN is always false.
        return optDouble(value, Double.NaN);
    }

    public double optDouble(Double value, double closeParentDefaultValue) {
        if (value != null) {
            return value;
        }

        return closeParentDefaultValue;
    }

    public long optLong(Long value) {
        return optLong(value, 0);
    }

    public long optLong(Long value, long closeParentDefaultValue) {
        if (value != null) {
            return value;
        }

        return closeParentDefaultValue;
    }

    public boolean optBoolean(Boolean value) {
        return optBoolean(value, false);
    }

    public boolean optBoolean(Boolean value, boolean closeParentDefaultValue) {
        if (value != null) {
            return value;
        }

        return closeParentDefaultValue;
    }

    /**
     * Static, unlike the other checks, so it can be called without an instance.
     */
    public static boolean isListEmpty(List<?> list) {
        if (list == null || list.size() == 0) { //假如为空的话
            return true;
        }

        return false;
    }

    public boolean isStrEmpty(String str) {
        if (str == null || "null".equals(str.trim())) {
            return true;
        }

        return false;
    }

    public boolean isJSONArrayEmpty(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return true;
        }

        return false;
    }

    public boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }

        return false;
    }
}
