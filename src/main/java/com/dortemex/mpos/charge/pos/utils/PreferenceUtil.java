/*
 * Wraps Android SharedPreferences in two styles. A lazily created singleton holds one file, named
 * by pf_key, and one reusable editor for its instance getters and savers. Static helpers look up a
 * file by name on every call, or pf_key when no name is given, and open a fresh editor each time.
 * Every write ends with commit, so the change is written synchronously before the method returns.
 * The singleton takes its Context from PayInit.getContext(), so getInstance needs that to return a
 * usable context on its first call.
 */
package com.dortemex.mpos.charge.pos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dortemex.mpos.app.PayInit;

import java.util.Map;

public class PreferenceUtil {
	/**
	 * Names the default preferences file, shared by the singleton and by every static overload
	 * that has no name argument.
	 */
	public final static String pf_key = "TUHU_MERCHANT";
	/**
	 * One editor reused by every instance write; each save, remove or clear stages its change on
	 * it and commits at once.
	 */
	private SharedPreferences.Editor editor;

	private SharedPreferences shareditorPreferences;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PreferenceUtil preferenceUtil;

	private PreferenceUtil(Context context) {
		if (shareditorPreferences == null || editor == null) {
			// If opening the file fails, the exception is swallowed and both fields stay null, so
			// later instance getters and savers throw NullPointerException.
			try {
				// The application context is used so the singleton, which lives for the process,
				// does not keep a shorter-lived context reachable.
				shareditorPreferences = context.getApplicationContext().getSharedPreferences(pf_key, Context.MODE_PRIVATE);
				editor = shareditorPreferences.edit();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes every key from the file called name, not only the default file.
	 */
	public static void clearAll(Context context, String name) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 获取 sharePreference 中所有的键值
	 */
	public static Map<String, String> getAll(Context context, String name) {
		// The map holds whatever types were stored; the cast is unchecked, so a non-String value
		// fails only when it is read as a String.
		return (Map<String, String>) context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
	}

	public static PreferenceUtil getInstance() {
		if (preferenceUtil == null) {
			preferenceUtil = new PreferenceUtil(PayInit.getContext());
		}
		return preferenceUtil;
	}

	/**
	 * Pairs with setSaveItem: the key is prefixed with "item", so key "3" reads "item3". A missing
	 * entry gives "".
	 */
	public static String getSaveItem(Context context, String key, String name) {
		SharedPreferences pref = context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE);
		if (pref != null) {
			return pref.getString("item" + key, "");
		}
		return "";
	}

	/**
	 * A failure is printed and swallowed, so the caller cannot tell whether the key was removed.
	 */
	public static void remove(Context context, String key, String name) {
		try {
			Editor editor = context.getApplicationContext()
					.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
			editor.remove(key);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setBoolean(Context context, String key,
			boolean value, String name) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setInt(Context context, String key, int value,
			String name) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setLong(Context context, String key,
			long value, String name) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Stores under "item" + key, so plain getString must be given the prefixed key to read it
	 * back.
	 */
	public static void setSaveItem(Context context, String key, String data,
			String name) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString("item" + key, data);
		editor.commit();
	}

	public static void setString(Context context, String key,
			String value, String name) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Empties the whole default file through the shared editor.
	 */
	public void clearData() {
		editor.clear();
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return shareditorPreferences.getBoolean(key, defValue);
	}

	/**
	 * 获取SharedPreferences的int
	 */
	public int getInt(String key, int defValue) {
		return shareditorPreferences.getInt(key, defValue);
	}

	/**
	 * 获取SharedPreferences的long
	 */
	public long getLong(String key, long defValue) {
		return shareditorPreferences.getLong(key, defValue);
	}

	/**
	 * 取String的便捷方法
	 */
	public String getString(String key, String defValue) {
		return shareditorPreferences.getString(key, defValue);
	}

	/**
	 * 判断是否第一次登录
	 * 
	 * @return true为第一次登陆
	 */
	public boolean isFirstIn(String key) {

		// Reads the flag, defaulting to true, before writing false. The first call for a key
		// returns true and every later call returns false until the key is removed or cleared.
		boolean isFirst = preferenceUtil.getBoolean(key, true);
		editor.putBoolean(key, false);
		editor.commit();
		return isFirst;
	}

	/**
	 * 移除key
	 */
	public void removeKey(String key) {
		// Errors are printed rather than thrown, unlike the instance savers.
		try {
			editor.remove(key);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 保存存Int的便捷方法
	 */
	public void saveInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void saveLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 保存存String的的便捷方法
	 */
	public void saveString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * These overloads read from any named file; the default is returned when the key is absent.
	 */
	public static boolean getBoolean(Context context, String key,
			boolean defValue, String name) {
		return context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue,
			String name) {
		return context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE)
				.getInt(key, defValue);
	}

	public static long getLong(Context context, String key,
			long defValue, String name) {
		return context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE)
				.getLong(key, defValue);
	}

	public static String getString(Context context, String key,
			String defValue, String name) {
		return context.getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE)
				.getString(key, defValue);
	}

	/**
	 * These overloads use pf_key, the same file as the singleton, so they see its writes and it
	 * sees theirs.
	 */
	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return context.getApplicationContext()
				.getSharedPreferences(pf_key, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return context.getApplicationContext()
				.getSharedPreferences(pf_key, Context.MODE_PRIVATE)
				.getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return context.getApplicationContext()
				.getSharedPreferences(pf_key, Context.MODE_PRIVATE)
				.getLong(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return context.getApplicationContext()
				.getSharedPreferences(pf_key, Context.MODE_PRIVATE)
				.getString(key, defValue);
	}

	/**
	 * Writes go through a new editor on the default file, independent of the singleton's editor,
	 * and commit immediately.
	 */
	public static void setBoolean(Context context, String key, boolean value) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(pf_key, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setInt(Context context, String key, int value) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(pf_key, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setLong(Context context, String key, long value) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(pf_key, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void setString(Context context, String key, String value) {
		Editor editor = context.getApplicationContext()
				.getSharedPreferences(pf_key, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Same as the named remove, fixed to the default file.
	 */
	public static void remove(Context context, String key) {
		try {
			Editor editor = context.getApplicationContext()
					.getSharedPreferences(pf_key, Context.MODE_PRIVATE)
					.edit();
			editor.remove(key);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
