/*
 * Helpers for signing requests and parsing text. getParamsString adds a nonce and a timestamp to
 * the parameter map and joins the entries sorted by key. HMACSHA256 and HMACSHA256Token turn a
 * string into an upper-case hex HMAC-SHA256 digest under a fixed key, and getUUID yields a nonce
 * without hyphens. jsonToMap and urlToMap flatten JSON text or a URL query into string-keyed maps.
 * Most methods catch every Throwable themselves and return a fallback instead of failing.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class SignTool {

    public static String HMACSHA256(String data) {
        try{
            // key 密钥
            String key = "YOUR_HMAC_SECRET_KEY";

            //InvalidKeyException
            SecretKeySpec signKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");

            //没有对应的算法
            Mac mac = Mac.getInstance("HmacSHA256");

            mac.init(signKey);

            // HMAC-SHA256 always yields 32 bytes, so the hex string built below has 64 characters.
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
            final StringBuilder builder = new StringBuilder();
            for (byte b : rawHmac) {
                // Masking maps a negative byte to 0..255, and adding 0x100 forces three hex
                // digits, so dropping the first leaves a zero-padded pair: byte 0x0A gives 0x10A,
                // then "10a", then "0a".
                builder.append(Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3));
            }
            Timber.d("wddd  HMACSHA256 需要签名的参数 : %s", data);
            Timber.d("wddd  HMACSHA256 签名后的参数 : %s", builder.toString().toUpperCase());
            data = builder.toString().toUpperCase();
        }catch (Throwable  e){}
        // 签名失败时返回原数据
        return data;
    }

    /**
     * @param data 需要签名数据
     * @return String 返回 签名。
     * */

    public static String HMACSHA256Token(String data) throws Throwable {
        try{

            // key 密钥
            String key = "YOUR_HMAC_SECRET_KEY";

            //InvalidKeyException
            SecretKeySpec signKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");

            //没有对应的算法
            Mac mac = Mac.getInstance("HmacSHA256");

            mac.init(signKey);

            byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
            final StringBuilder builder = new StringBuilder();
            for (byte b : rawHmac) {
                builder.append(Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3));
            }

            // Same digest as HMACSHA256, without the logging; despite the throws clause, every
            // failure is caught here and the unsigned input is returned.
            data = builder.toString().toUpperCase();
        }catch (Throwable  e){}
        return data;
    }

    /**
     *
     * @param paramMap 参数MAP
     * @return 按键排序后拼接的参数串
     */

    public static String getParamsString(Map<String, Object> paramMap, String nounce_str, long timestamp) throws Throwable {

        // These puts change the caller's own map and overwrite any existing nonce_str or timestamp
        // entries.
        paramMap.put("nonce_str", nounce_str);
        paramMap.put("timestamp", timestamp);
        Object[] paramKeyArr = paramMap.keySet().toArray();

        // Keys sort in natural String order. For example, {b=2, a=1} yields
        // "a=1&b=2&nonce_str=…&timestamp=…".
        Arrays.sort(paramKeyArr);

        Object paramKey, paramValue;

        StringBuilder result = new StringBuilder();

        for (Object aParamKeyArr : paramKeyArr) {
            paramKey = aParamKeyArr;
            // orderKindProperties is left out of the joined string but stays in the map.
            if ("orderKindProperties".equals(paramKey))continue;
            paramValue = paramMap.get(paramKey);
            result.append(paramKey);
            result.append('=');

            // Values are appended in their string form, so a null value appears as "null".
            result.append(paramValue);
            result.append('&');
        }
        // Removes the trailing '&'; the map always holds nonce_str and timestamp, so the builder
        // is never empty at this point.
        result.deleteCharAt(result.length()-1);

        // The fixed key is appended after sorting, so it always comes last.
        return result.toString() + "&key=" + "YOUR_HMAC_SECRET_KEY";
    }

    public static String getUUID() throws Throwable {

        String uuid = UUID.randomUUID().toString();
        // A random UUID string has 36 characters including four hyphens; removing them leaves 32
        // hex digits.
        uuid = uuid.replace("-", "");
        return uuid;
    }

    public static Map<String, Object> jsonToMap(String json) throws Throwable{
        Map<String, Object> resultMap = new HashMap<>();
        try {
            // A null or empty string fails here or at charAt(0), and the catch below turns that
            // failure into an empty map.
            json = json.trim();
            if(json.charAt(0) == '['){
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++){
                    Object object = jsonArray.get(i);
                    // Array elements are keyed by their index as a string: ["a",[1]] gives
                    // {"0"="a", "1"={"0"="1"}}. Nested arrays and objects recurse, and scalars
                    // become strings.
                    if(object instanceof JSONArray || object instanceof JSONObject)
                        resultMap.put(Integer.toString(i), jsonToMap(object.toString().trim()));
                    else
                        resultMap.put(Integer.toString(i), jsonArray.getString(i));
                }
            }else if(json.charAt(0) == '{'){
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    Object object = jsonObject.get(key);
                    // Scalar values are stored as trimmed strings, so numbers and booleans lose
                    // their type.
                    if(object instanceof JSONArray || object instanceof JSONObject)
                        resultMap.put(key, jsonToMap(object.toString().trim()));
                    else
                        resultMap.put(key, object.toString().trim());
                }
            }else{
                Timber.e("wdddd  ========异常json2Map: 字符串格式错误=============");
            }
        } catch (Throwable e) {
        }
        // A parse failure is swallowed, which leaves an empty map at that level.
        return resultMap;
    }



    public static Map<String, Object> urlToMap(String data) {

        Map<String, Object> urlMap = new HashMap<>();
        try {
            if(!TextUtils.isEmpty(data)) {
                // Splitting on '?' or '&' turns "a?x=1&y=2" into ["a","x=1","y=2"]; the loop
                // starts at 1, so the text before the first separator is never read as a pair.
                String[] pairsArr = data.split("[?&]");
                if (pairsArr != null && pairsArr.length > 1) {
                    for (int i = 1; i < pairsArr.length; i++) {
                        String tempPairStr = pairsArr[i];
                        String[] tempPairArr = tempPairStr.split("=");
                        // A piece needs both a key and a non-empty value: "x=" splits into one
                        // element and is skipped, and "x=a=b" keeps only "a".
                        if (tempPairArr != null && tempPairArr.length > 1) {
                            String key = tempPairArr[0];
                            String value = tempPairArr[1];
                            // When a key repeats, its last value wins.
                            urlMap.put(key, value);
                        }
                    }
                }
            }
        }catch (Throwable e){}
        Timber.d("wdddd  =============urlTomap     转化完成==========="+urlMap.size());

        return urlMap;
    }


}
