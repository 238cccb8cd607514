/*
 * Reads values from a wrapped org.json object, returning defaults instead of throwing, and offers
 * static helpers for lists, maps and version comparison. Nested objects become ListItem instances
 * through their parseFromJson, which receives a new wrapper around the child object. ListItem code
 * and this class therefore call each other while parsing. Missing keys give "" for strings, 0 for
 * numbers and null for lists, maps and objects.
 */
package cn.DorteMex.ew.util;

import android.text.TextUtils;
import android.util.Log;

import cn.DorteMex.ew.bean.ListItem;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可处理String Long Int List<Object>
 */
@SuppressWarnings({"unchecked"})
public class JsonWrapper {
    // The wrapped object may be null. getString and hasKey check for that, but getInt, getLong,
    // getT and getMap(String) call has on it directly.
    private JSONObject json = null;

    public JsonWrapper(JSONObject j) {
        json = j;
    }

    // Compares dotted versions segment by segment as integers and returns -1, 0 or 1. Example:
    // "1.2.10" vs "1.2.9" stops at the third segment, where 10 - 9 = 1, and returns 1. version1
    // must be non-null because equals is called on it first, so two empty strings return 0 before
    // the empty checks.
    public static int compareByNum(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }

        if (TextUtils.isEmpty(version1)) {
            return -1;
        }

        if (TextUtils.isEmpty(version2)) {
            return 1;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        Log.d("verCompare", "version1Array==" + version1Array.length);
        Log.d("verCompare", "version2Array==" + version2Array.length);
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        // version1's segment is parsed first, so when both segments fail to parse the result is
        // -1.
        while (index < minLen) {
            // 无法解析为数字的一方视为较小
            int num1;
            try {
                num1 = Integer.parseInt(version1Array[index]);
            } catch (Exception e) {
                e.getStackTrace();
                return -1;
            }
            int num2;
            try {
                num2 = Integer.parseInt(version2Array[index]);
            } catch (Exception e) {
                e.getStackTrace();
                return 1;
            }
            diff = num1 - num2;
            if (diff != 0) {
                break;
            }
            index++;
        }
        if (diff != 0) {
            return diff > 0 ? 1 : -1;
        }
        // When all shared segments match, the longer version is greater, so "1.2.0" beats "1.2".
        // split drops trailing empty parts, so "1.2." compares equal to "1.2".
        if (version1Array.length > minLen) {
            return 1;
        } else if (version2Array.length > minLen) {
            return -1;
        }
        return 0;
    }

    /**
     * 标准的版本号比较 1.0.1  1.0.2 等
     *
     * @param version1
     * @param version2
     * @return
     */
    public static int compareVersion(String version1, String version2) {
        // Segments are compared as text with String.compareTo, not as numbers. Example: "1.0.1" vs
        // "1.0.2" first differs at the third segment, where "1" sorts before "2", giving -1. When
        // all shared segments match, the longer array is greater.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        Log.d("verCompare", "version1Array==" + version1Array.length);
        Log.d("verCompare", "version2Array==" + version2Array.length);
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        Log.d("verCompare", "verTag2=2222=" + version1Array[0]);

        while (index < minLen
                && (diff = version1Array[index].compareTo(version2Array[index])) == 0) {
            index++;
        }
        if (diff != 0) {
            return diff > 0 ? 1 : -1;
        }
        if (index < version1Array.length) {
            return 1;
        } else if (index < version2Array.length) {
            return -1;
        }
        return 0;
    }

    /**
     * 获取数组数据
     *
     * @param json
     * @param obj
     * @param key
     * @param <T>
     * @return
     */
    public static <T extends ListItem> List<T> getList(JSONObject json,
                                                       String key, T obj) {

        if (json == null || json.equals("null")) {
            return null;
        }
        if (!json.has(key)) {
            return null;
        }
        JSONArray array;
        try {
            array = json.getJSONArray(key);
            if (array == null || array.length() == 0)
                return null;
            List<T> list = new ArrayList<T>();
            // The obj argument itself is filled from the first element and becomes list entry 0.
            // Each later element gets a fresh instance from obj.newObject(). A missing key, an
            // empty array or a JSONException gives null, never an empty list.
            T item = obj;
            for (int i = 0; i < array.length(); i++) {
                if (item == null) {
                    item = (T) obj.newObject();
                }
                item.parseFromJson(new JsonWrapper(array.getJSONObject(i)));
                list.add(item);
                item = null;
            }
            return list;
        } catch (JSONException e) {
            // 解析失败时返回 null
        }
        return null;
    }

    /**
     * 获取二维数组数据
     *
     * @param json
     * @param key
     * @return
     */
    public static List<List<String>> getLists(JSONObject json,
                                              String key) {

        if (json == null || json.equals("null")) {
            return null;
        }
        if (!json.has(key)) {
            return null;
        }
        JSONArray array;
        try {
            array = json.optJSONArray(key);
            if (array == null || array.length() == 0)
                return null;
            List<List<String>> list = new ArrayList<>();
            // Every element must itself be an array; one non-array element makes getJSONArray
            // throw, and the whole result becomes null. Inner values are read with getString, so
            // [[1,2]] gives [["1","2"]].
            for (int i = 0; i < array.length(); i++) {
                JSONArray arraySecord = array.getJSONArray(i);
                List<String> secordList = new ArrayList<>();
                for (int j = 0; j < arraySecord.length(); j++) {
                    secordList.add(arraySecord.getString(j));
                }
                list.add(secordList);
            }
            return list;
        } catch (JSONException e) {
            EwLog.e(e.getMessage(), e);
        }
        return null;
    }

    /**
     * json转换成map
     *
     * @param json
     * @return
     */
    public static Map<String, Object> getMap(JSONObject json) {
        // Copies each top-level key with its raw value, so nested values stay JSONObject or
        // JSONArray. json must be non-null.
        Object value = null;
        Iterator<String> keyIter = json.keys();
        String key;
        Map<String, Object> valueMap = new HashMap<String, Object>();
        while (keyIter.hasNext()) {
            key = keyIter.next();
            try {
                value = json.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valueMap.put(key, value);
        }
        return valueMap;
    }

    // Returns "" for a null wrapper, a missing key, a JSON null (which getString reads back as the
    // text "null") or a read error.
    public String getString(String key) {
        if (json == null || !json.has(key))
            return "";
        String value = "";
        try {
            value = json.getString(key);
            if (value == null || value.equals("null"))
                return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    // getInt coerces number-like strings such as "12". Any value that cannot be read as an int
    // gives 0, the same as a missing key.
    public int getInt(String key) {
        if (!json.has(key))
            return 0;

        int value;
        try {
            value = json.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
        return value;
    }

    // A fresh item is made from obj.newObject() before anything is read. A value that is not a
    // JSON object makes getJSONObject throw, and the method returns null.
    public <T extends ListItem> T getT(String key, T obj) {
        if (!json.has(key))
            return null;
        T item = (T) obj.newObject();
        try {
            if (json.getJSONObject(key) == null) {
                return null;
            }
            item.parseFromJson(new JsonWrapper(json.getJSONObject(key)));
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    // Uses the same defaults as getInt: a missing or unreadable value gives 0.
    public long getLong(String key) {
        if (!json.has(key))
            return 0;

        long value;
        try {
            value = json.getLong(key);
        } catch (JSONException e) {
            return 0;
        }
        return value;
    }

    /**
     * @param key
     * @return
     */
    public boolean hasKey(String key) {
        if (json != null && json.has(key)) {
            return true;
        }
        return false;
    }

    // Expects the value to be a URL-encoded JSON array of objects, and merges the keys of all
    // those objects into one map; later objects overwrite earlier keys. Example: decoded text
    // [{"a":1},{"a":2,"b":3}] gives {a=2, b=3}. Empty text, the text "null" or any decoding or
    // parsing error gives null.
    public Map<String, Object> getMap(String key) {
        if (!json.has(key))
            return null;

        String value;
        try {
            value = json.getString(key);
            if (TextUtils.isEmpty(value) || value.equals("null"))
                return null;

            value = URLDecoder.decode(value, "UTF-8");
            JSONArray ja = null;
            ja = new JSONArray(value);
            JSONObject jo = null;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            for (int i = 0; i < ja.length(); i++) {
                jo = ja.getJSONObject(i);
                Iterator<String> keyIter = jo.keys();
                String itemKey;
                Object itemValue;
                while (keyIter.hasNext()) {
                    itemKey = keyIter.next().toString();
                    itemValue = jo.get(itemKey);
                    valueMap.put(itemKey, itemValue);
                }
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Follows the same null rules as the ListItem version. Each element is read with getString, so
    // [1, true] becomes ["1", "true"].
    public static List<String> getList(JSONObject json,
                                       String key) {

        if (json == null || json.equals("null")) {
            return null;
        }
        if (!json.has(key)) {
            return null;
        }
        JSONArray array;
        try {
            array = json.getJSONArray(key);
            if (array == null || array.length() == 0)
                return null;
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            EwLog.e(e.getMessage(), e);
        }
        return null;
    }

    // The instance forms pass the wrapped object to the static versions, which return null when it
    // is null.
    public <T extends ListItem> List<T> getList(String key, T obj) {
        return getList(json, key, obj);
    }

    public List<String> getList(String key) {
        return getList(json, key);
    }
}
