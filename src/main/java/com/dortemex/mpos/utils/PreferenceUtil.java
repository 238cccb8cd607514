/*
 * Reads and writes single typed values in a SharedPreferences file named by fileName, opened with
 * MODE_PRIVATE on every call, and can also remove keys, clear the file, list its contents and
 * register a change listener. Writes use commit(), which saves to disk before returning and
 * reports success as a boolean that these methods discard, so calling them on the main thread
 * blocks it for the write. Reads return defValue when the key is absent.
 */
package com.dortemex.mpos.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * sharePreference 存储类
 */
public class PreferenceUtil {


    /**
     * * 存入boolean值
     *
     * @param context
     * @param key
     * @param obj
     */
    public static void setBoolean(Context context, String key, boolean obj,
        String fileName) {
        // Within one process the same cached SharedPreferences is returned for a given fileName,
        // so a value written here is seen by the get methods at once.
        SharedPreferences.Editor spref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        spref.putBoolean(key, obj);
        spref.commit();
    }

    /**
     * 存入long
     *
     * @param context
     * @param key
     * @param values
     */
    public static void setLong(Context context, String key, long values, String fileName) {
        SharedPreferences.Editor spref =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        spref.putLong(key, values);
        spref.commit();
    }

    /**
     * 取出long
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static long getLong(Context context, String key, long defValue, String fileName) {
        SharedPreferences spref =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // If the key holds another type, such as an int written by setInt, getLong throws
        // ClassCastException instead of converting.
        return spref.getLong(key, defValue);
    }

    /**
     * * 存入int值
     *
     * @param context
     * @param key
     * @param values
     */
    public static void setInt(Context context, String key, int values, String fileName) {
        SharedPreferences.Editor spref =
            context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE).edit();
        spref.putInt(key, values);
        spref.commit();
    }

    /**
     * 取出int
     *
     * @param context
     * @param key
     * @param defValue
     * @param fileName
     * @return
     */
    public static int getInt(Context context, String key, int defValue, String fileName) {
        SharedPreferences spref =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return spref.getInt(key, defValue);
    }

    public static SharedPreferences registerOnSharedPreferenceChangeListener(Context context,
        String fileName,
        SharedPreferences.OnSharedPreferenceChangeListener
            onSharedPreferenceChangeListener) {
        SharedPreferences spref =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // SharedPreferences holds listeners only weakly, so the caller must keep a strong
        // reference or the listener may stop being called; unregister through the returned
        // instance.
        spref.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        return spref;
    }

    /**
     * 删除
     *
     * @param context
     * @param key
     * @param fileName
     */
    public static void remove(Context context, String key, int mode, String fileName) {
        SharedPreferences.Editor spref = context.getSharedPreferences(
            fileName, Context.MODE_PRIVATE).edit();
        // Removing an absent key still commits and leaves the file unchanged.
        spref.remove(key);
        spref.commit();
    }


    /**
     * 取出boolean值
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(Context context, String key, boolean defValue, String fileName) {
        SharedPreferences spref =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return spref.getBoolean(key, defValue);
    }


    /**
     * 取出String
     *
     * @param key
     * @return
     */
    public static String getString(Context context, String key, String defValue, String fileName) {
        SharedPreferences spref =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return spref.getString(key, defValue);
    }

    /**
     * 存入String
     *
     * @param key
     * @param value
     */
    public static void setString(Context context, String key, String value, String fileName) {
        SharedPreferences.Editor spref =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // A null value removes the key, as putString does with null.
        spref.putString(key, value);
        spref.commit();
    }

    public static void setSaveItem(Context context, String key, String value, String fileName) {
        SharedPreferences.Editor spref =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                   .edit();
        // Stored under "item" plus key, e.g. key "3" becomes "item3"; getSaveItem adds the same
        // prefix, and getString with the raw key does not find it.
        spref.putString("item" + key, value);
        spref.commit();

    }

    public static String getSaveItem(Context context, String key, String fileName) {
        SharedPreferences spref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (spref != null) {
            // A missing item reads as an empty string, not null.
            return spref.getString("item" + key, "");
        }
        return "";

    }

    /**
     * @param context
     * @param fileName
     * @return
     */
    public static Map<String, String> getAll(Context context, String fileName) {
        SharedPreferences spref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The cast is unchecked: the map holds whatever types were stored, so a non-String value
        // fails with ClassCastException only when it is read from the map as a String.
        return (Map<String, String>) spref.getAll();
    }

    /**
     * @param context
     * @param fileName
     */
    public static void clearAll(Context context, String fileName) {
        SharedPreferences.Editor spref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Removes every key in the file, including the "item"-prefixed ones.
        spref.clear();
        spref.commit();
    }

}
