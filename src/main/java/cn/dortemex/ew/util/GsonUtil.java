/*
 * Wraps Gson to convert between objects and JSON strings and to check that a string holds a JSON
 * object. The converters share one static Gson instance, except jsonToList, which creates its own.
 */
package cn.DorteMex.ew.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    private static Gson gson = new Gson();

    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * Malformed input makes fromJson throw JsonSyntaxException, which is not caught here.
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * 判断String是否是合法的json
     *
     * @param json
     * @return
     */
    public static boolean checkStrIsJson(String json) {
        // Returns true only for text that parses to a JSON object. An array such as "[1]", a bare
        // value, empty text and a parse error all give false.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        JsonElement je = null;
        try {
            JsonParser parser = new JsonParser();
            je = parser.parse(json);
        } catch (Exception e) {
            return false;
        }
        if (je == null) {
            return false;
        }
        if (!je.isJsonObject()) {
            return false;
        }
        return true;
    }

    /**
     * 将json 字符串反序列化
     *
     * @param json
     * @param type
     * @param <T>
     * @return
     * @throws JsonSyntaxException
     */
    public static <T> T deserialize(String json, Type type) throws JsonSyntaxException {
        // Taking a Type instead of a Class lets callers pass generic types, such as a TypeToken's
        // type for a list of beans.
        T result = null;
        if (gson != null) {
            result = gson.fromJson(json, type);
        }
        return result;
    }

    /**
     * Converts the array one element at a time. A JsonParseException is caught, and the list is
     * returned holding the elements converted before it, or empty.
     */
    public static <T> List<T> jsonToList(final String json, Class<T> clazz) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        JsonParser parser = new JsonParser();
        try {
            JsonArray Jarray = parser.parse(json).getAsJsonArray();
            for (JsonElement obj : Jarray) {
                T product = gson.fromJson(obj, clazz);
                list.add(product);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return list;
    }

}
