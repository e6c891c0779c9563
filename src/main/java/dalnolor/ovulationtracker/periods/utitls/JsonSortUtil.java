/*
 * Returns a new JSONObject backed by a TreeMap, so its keys come out in natural string order. It
 * recurses into nested objects and into objects inside arrays, while keeping the order of array
 * items. The input is only read.
 */
package dalnolor.ovulationtracker.periods.utitls;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按 key 排序 JSONObject（嵌套的对象和数组里的对象也排序），用于签名
 */
public class JsonSortUtil {

    public static JSONObject startSort(JSONObject jsonObject) {
        JSONObject sorted = new JSONObject(new TreeMap<String, Object>());
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            sorted.put(entry.getKey(), sortValue(entry.getValue()));
        }
        return sorted;
    }

    private static Object sortValue(Object value) {
        if (value instanceof JSONObject) {
            return startSort((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = new JSONArray();
            for (Object item : (JSONArray) value) {
                array.add(sortValue(item));
            }
            return array;
        }
        return value;
    }
}
