/*
 * Null and emptiness checks. isEmpty dispatches on the runtime type and falls through to non-empty
 * for any other object.
 */
package dalnolor.ovulationtracker.periods.utitls;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * 判空工具：null、空字符串（含 "null"）、空数组、空集合都算空；Map 只判 null（调用方另查 size，空 Map 仍要能写入）；
 * Editable 等其他 CharSequence 也只判 null（输入框的监听器自己再查文字，清空时要走到它们的空文字分支）
 */
public class ValueUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            return isStrEmpty((String) obj);
        }
        // Array.getLength reads any array type, so primitive arrays count too: an int[0] is empty.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    public static boolean isStrEmpty(String str) {
        // A string of spaces is not empty, and only the exact lower-case "null" matches.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean isStrNotEmpty(String str) {
        return !isStrEmpty(str);
    }
}
