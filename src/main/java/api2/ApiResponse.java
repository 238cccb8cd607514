/*
 * Wraps one server response, parses its text into a JSON object and reads typed values out of it.
 * The constructor only stores the raw value, so prase must run first: every getter reads the
 * parsed jsonObj and otherwise yields null, false, INVALID_VALUE or the given default. Nested
 * objects are read either as new, already parsed ApiResponse instances or by filling a
 * caller-supplied ListItem through parseFromJson with a JsonWrapper. The status checks compare the
 * "Code" value with fixed numbers.
 */
package api2;

import android.text.TextUtils;

import cn.DorteMex.ew.bean.ListItem;
import cn.DorteMex.ew.util.JsonWrapper;
import cn.DorteMex.ew.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    /**
     * code的返回值为-2147483648，表示当前code值无效
     */
    public static final int INVALID_VALUE = Integer.MIN_VALUE;
    /**
     * code的值为1， 表示业务处理成功
     */
    public static final int SUCCESS_CODE = 1;

    /**
     * Its toString text is what prase parses and getResponse returns, so a JSONObject passed in by
     * getResponse(String) is serialized and parsed again.
     */
    private Object rawResponse;
    /**
     * Null until prase succeeds; the readers check it first.
     */
    private JSONObject jsonObj;

    public ApiResponse(Object rawResponse) {
        this.rawResponse = rawResponse;
        if (rawResponse != null) {
            LogUtil.debug(rawResponse.toString());
        }
    }

    /**
     * Replaces jsonObj on each call; on text that is not a JSON object it throws JSONException and
     * the earlier parse stays in place.
     */
    public JSONObject prase() throws JSONException {
        if (null == rawResponse) {
            return null;
        }
        jsonObj = new JSONObject(rawResponse.toString());
        return jsonObj;
    }

    public int getCode() {
        return getInt("Code");
    }

    /**
     * Rounds half up to two places and returns the text, e.g. "2.345" gives "2.35" and "7" gives
     * "7.00"; a missing or null value gives an empty string.
     */
    public String getDouble2(String key) {
        if (!TextUtils.isEmpty(getString(key))) {
            BigDecimal bb = new BigDecimal(getString(key));
            bb = bb.setScale(2, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(bb);
        }
        return "";
    }

    public int getInt(String key) {
        if (null == jsonObj) {
            return INVALID_VALUE;
        }
        int rtn = INVALID_VALUE;
        if (jsonObj.has(key)) {
            try {
                rtn = jsonObj.getInt(key);
            } catch (JSONException e) {
                LogUtil.error(e.getMessage(), e);
            }
        } else if (jsonObj.has(key.toLowerCase())) {
            try {
                rtn = jsonObj.getInt(key.toLowerCase());
            } catch (JSONException e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
        return rtn;
    }

    public JSONObject getJsonObject(String key) {
        if (jsonObj == null) return null;
        if (jsonObj.has(key)) {
            try {
                return jsonObj.getJSONObject(key);
            } catch (JSONException e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
        return null;
    }

    public JSONArray getJsonArray(String key) {
        if (jsonObj == null) return null;
        if (jsonObj.has(key)) {
            try {
                return jsonObj.getJSONArray(key);
            } catch (JSONException e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Returns null without parsing when the key is absent or object is null; a value that is not a
     * JSON object is logged and gives null.
     */
    public <T extends ListItem> T getEntity(String key, T object) {
        if (jsonObj == null) {
            return null;
        }
        if (!jsonObj.has(key)) {
            return null;
        }
        try {
            JSONObject obj = jsonObj.getJSONObject(key);
            if (obj == null) return null;
            if (object == null) {
                return null;
            }
            object.parseFromJson(new JsonWrapper(obj));
            return object;
        } catch (JSONException e) {
            LogUtil.error(e.getMessage(), e);
        }
        return null;
    }

    public ListItem getObject(ListItem object) {
        if (jsonObj == null) {
            return null;
        }
        object.parseFromJson(new JsonWrapper(jsonObj));
        return object;
    }

    public String getResponse() {
        if (rawResponse == null) {
            return null;
        }
        return rawResponse.toString();
    }

    /**
     * A missing key, unparsed response or non-int value all give defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        if (null == jsonObj) {
            return defaultValue;
        }
        int rtn;
        if (jsonObj.has(key)) {
            try {
                rtn = jsonObj.getInt(key);
            } catch (JSONException e) {
                LogUtil.error(e.getMessage(), e);
                rtn = defaultValue;
            }
        } else {
            rtn = defaultValue;
        }
        return rtn;
    }

    public String getString(String key) {
        if (jsonObj == null) {
            return null;
        }
        // isNull is true both for an absent key and for a JSON null, so both come back as null.
        if (jsonObj.isNull(key)) {
            return null;
        }
        String rtn = null;
        try {
            rtn = jsonObj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rtn;
    }

    public Boolean hasKey(String key) {
        if (jsonObj == null) {
            return false;
        }
        if (jsonObj.has(key)) {
            return true;
        }
        return false;
    }

    /**
     * Missing, unparsed and unreadable values all give false, so use hasKey to tell them from a
     * stored false.
     */
    public boolean getBoolean(String key) {
        if (null == jsonObj) {
            return false;
        }
        boolean rtn = false;
        if (jsonObj.has(key)) {
            try {
                rtn = jsonObj.getBoolean(key);
            } catch (JSONException e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
        return rtn;
    }

    public String getMessage() {
        return getString("Message");
    }

    public String getState() {
        return getString("status");
    }

    /**
     * Passes jsonObj even when it is still null, so the result before prase depends on
     * JsonWrapper.
     */
    public <T extends ListItem> List<T> getList(String key, T object) {
        return JsonWrapper.getList(jsonObj, key, object);
    }

    public List<String> getList(String key) {
        return JsonWrapper.getList(jsonObj, key);
    }

    public Map<String, Object> getMap(String key) {
        JsonWrapper wrapper = new JsonWrapper(jsonObj);
        return wrapper.getMap(key);
    }

    public Map<String, Object> getMap(JSONObject object) {
        return JsonWrapper.getMap(object);
    }

    /**
     * Returns a child response that is already parsed, so its getters work at once; a missing key
     * or a non-object value gives null.
     */
    public ApiResponse getResponse(String key) {
        if (jsonObj == null) {
            return null;
        }
        if (jsonObj.has(key)) {
            try {
                ApiResponse response = new ApiResponse(jsonObj.getJSONObject(key));
                response.prase();
                return response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public ListItem getObject(String key, ListItem object) {
        if (jsonObj == null) {
            return null;
        }
        if (jsonObj.has(key)) {
            try {
                // Values whose text is empty or the word null return null before getJSONObject is
                // tried.
                if (!TextUtils.isEmpty(jsonObj.getString(key)) && !"null".equals(jsonObj.getString(key))) {
                    JsonWrapper wrapper = new JsonWrapper(jsonObj.getJSONObject(key));
                    object.parseFromJson(wrapper);
                    return object;
                }
                return null;
            } catch (JSONException e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
        return null;
    }


    /**
     * Reads from the jsonObject argument rather than jsonObj, so it works without prase; object
     * must not be null.
     */
    public ListItem getObjectFromJson(String key, ListItem object, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        if (jsonObject.has(key)) {
            try {
                JsonWrapper wrapper = new JsonWrapper(jsonObject.getJSONObject(key));
                object.parseFromJson(wrapper);
                return object;
            } catch (JSONException e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * A missing key gives null while an empty array gives an empty list, so callers can tell the
     * two apart.
     */
    public ArrayList<String> getArryStringList(String key) {
        if (jsonObj == null || !jsonObj.has(key)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = jsonObj.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // 解析失败时返回已读取到的部分
        }
        return list;
    }

    /**
     * Feeds the whole top-level object to parseFromJson like getObject(ListItem) but keeps the
     * caller's subtype; object must not be null.
     */
    public <T extends ListItem> T getT(T object) {
        if (jsonObj == null) {
            return null;
        }
        object.parseFromJson(new JsonWrapper(jsonObj));
        return object;
    }

    /**
     * Before prase, getCode is INVALID_VALUE, so this is false.
     */
    public boolean isSuccessful() {
        return getCode() == SUCCESS_CODE;
    }

    public boolean isErrorResponse() {
        return getCode() == -1 || getCode() == 404;
    }

    public boolean is422Response() {
        return getCode() == 422 || getCode() == 404;
    }
}
