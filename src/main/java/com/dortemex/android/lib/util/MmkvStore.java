/*
 * Wraps MMKV key-value stores in a SharedPreferences-style API. The singleton from getInstance
 * opens the default store, copies in every entry from the SharedPreferences file of the same name
 * and clears that file. After that it reads through mmkv and writes through one shared editor. The
 * static overloads open a store on each call instead: a named store when given storeId, otherwise
 * the default one. MMKV is initialized on demand when needed. setSaveItem and getSaveItem add the
 * prefix "item" to keys, so those entries do not match plain getString or setString calls with the
 * same key.
 */
package com.dortemex.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MmkvStore {

    /**
     * Both the default MMKV store and the SharedPreferences file migrated by initialize use this
     * id, so changing it before first use changes both.
     */
    public static String defaultStoreId = "TUHU_MERCHANT";
    private static MmkvStore instance;
    private MMKV mmkv;
    private Editor editor;

    /**
     * mmkvWithID throws IllegalStateException while MMKV is uninitialized. The catch initializes
     * MMKV with the context and retries once, and a second failure propagates. getMmkv does the
     * same for any store id.
     */
    private static MMKV getDefaultMmkv(Context context) {
        MMKV mmkv = null;
        try {
            mmkv = MMKV.mmkvWithID(defaultStoreId, 2);
        } catch (IllegalStateException e) {
            MMKV.initialize(context);
            mmkv = MMKV.mmkvWithID(defaultStoreId, 2);
        }
        return mmkv;
    }

    private static MMKV getMmkv(Context context, String storeId) {
        MMKV mmkv;
        try {
            mmkv = MMKV.mmkvWithID(storeId, 2);
        } catch (IllegalStateException e) {
            MMKV.initialize(context);
            mmkv = MMKV.mmkvWithID(storeId, 2);
        }
        return mmkv;
    }

    /**
     * Called once per process, because getInstance caches the result. Any RuntimeException from
     * initialize is caught here.
     */
    private MmkvStore(Context context) {
        if (mmkv == null || editor == null) {
            try {
                initialize(context);
            } catch (RuntimeException e) {

            }
        }
    }

    private void initialize(Context context) {
        mmkv = getDefaultMmkv(context);
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(defaultStoreId, Context.MODE_PRIVATE);
        // Entries are copied before the file is cleared. On a later initialization the file is
        // empty, so nothing is imported and existing MMKV values stay.
        mmkv.importFromSharedPreferences(sharedPreferences);
        sharedPreferences.edit().clear().commit();
        editor = mmkv.edit();
    }

    public static void clearAll(Context context, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        // Clears the named store given by storeId, not the default store.
        mmkv.edit().clear();
    }

    public static Map<String, String> getAll(Context context, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        return (Map<String, String>) mmkv.getAll();
    }

    /**
     * Built once from the application context so no Activity is held. Later calls ignore their
     * context argument.
     */
    public static MmkvStore getInstance(Context context) {
        if (instance == null) {
            instance = new MmkvStore(context.getApplicationContext());
        }
        return instance;
    }

    public static String getSaveItem(Context context, String key, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        if (mmkv != null) {
            // Keys are read as "item" + key; for example, key "Name" reads "itemName". A missing
            // key gives "".
            return mmkv.getString("item" + key, "");
        }
        return "";
    }

    public static void remove(Context context, String key, String storeId) {
        try {
            MMKV mmkv = getMmkv(context, storeId);
            Editor editor = mmkv.edit();
            // Removes the raw key without the "item" prefix, so it does not delete a value saved
            // by setSaveItem unless the caller passes the prefixed key.
            editor.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each put goes to MMKV's editor as it is made, so no commit or apply follows, here or in the
     * other setters.
     */
    public static void setBoolean(Context context, String key, boolean value, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        Editor editor = mmkv.edit();
        editor.putBoolean(key, value);
    }

    public static void setInt(Context context, String key, int value, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        Editor editor = mmkv.edit();
        editor.putInt(key, value);
    }

    public static void setLong(Context context, String key, long value, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        Editor editor = mmkv.edit();
        editor.putLong(key, value);
    }

    public static void setSaveItem(Context context, String key, String value, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        Editor editor = mmkv.edit();
        editor.putString("item" + key, value);
    }

    public static void setString(Context context, String key, String value, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        Editor editor = mmkv.edit();
        editor.putString(key, value);
    }

    public void clearData() {
        // Clears the whole default store, including entries written by the static overloads that
        // take no storeId.
        editor.clear();
    }

    public boolean getBoolean(String key, boolean def) {
        return mmkv.getBoolean(key, def);
    }

    /**
     * 获取List数据集合
     */
    public <T> List<T> getDataList(String key) {
        List<T> list = new ArrayList<T>();
        // A missing key gives an empty list rather than null. The stored text is the JSON array
        // written by setDataList.
        String value = getString(key, null);
        if (value == null) {
            return list;
        }
        list = JSON.parseObject(value, new TypeReference<List<T>>() {
        });
        return list;
    }

    public int getInt(String key, int def) {
        return mmkv.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mmkv.getLong(key, def);
    }

    public String getString(String key, String def) {
        return mmkv.getString(key, def);
    }

    public boolean isFirstIn(String key) {
        // For a new key the default true is read, then the key is set to false. So
        // isFirstIn("guide") returns true on the first call and false on every later call.
        boolean isFirstIn = instance.getBoolean(key, true);
        editor.putBoolean(key, false);
        return isFirstIn;
    }


    public void removeKey(String key) {
        try {
            editor.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void saveInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void saveLong(String key, long value) {
        editor.putLong(key, value);
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
    }


    /**
     * 保存List值
     */
    public <T> void setDataList(String key, List<T> list) {
        try {
            // Null or empty lists write nothing, so any list stored earlier under key stays and
            // getDataList still returns it.
            if (null == list || list.size() <= 0) {
                return;
            }
            //转换成json数据，再保存
            String strJson = JSON.toJSONString(list);
            if (editor != null) {
                editor.putString(key, strJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloads that take storeId open that named store. They do not see the singleton's default
     * store unless storeId equals defaultStoreId.
     */
    public static boolean getBoolean(Context context, String key, boolean def, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        return mmkv.getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        return mmkv.getInt(key, def);
    }

    public static long getLong(Context context, String key, long def, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        return mmkv.getLong(key, def);
    }

    public static String getString(Context context, String key, String def, String storeId) {
        MMKV mmkv = getMmkv(context, storeId);
        return mmkv.getString(key, def);
    }

    /**
     * Overloads without storeId use the default store, the same one the singleton reads and
     * writes.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        return getDefaultMmkv(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return getDefaultMmkv(context).getInt(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return getDefaultMmkv(context).getLong(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return getDefaultMmkv(context).getString(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getDefaultMmkv(context).edit().putBoolean(key, value);
    }

    public static void setInt(Context context, String key, int value) {
        getDefaultMmkv(context).edit().putInt(key, value);
    }

    public static void setLong(Context context, String key, long value) {
        getDefaultMmkv(context).edit().putLong(key, value);
    }

    public static void setString(Context context, String key, String value) {
        getDefaultMmkv(context).edit().putString(key, value);
    }

    public static void remove(Context context, String key) {
        try {
            getDefaultMmkv(context).edit().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
