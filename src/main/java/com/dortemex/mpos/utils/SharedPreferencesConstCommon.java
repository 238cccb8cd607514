/*
 * Key strings shared by preference reads and writes; changing a value leaves entries stored under
 * the old key unreachable.
 */
package com.dortemex.mpos.utils;

public interface SharedPreferencesConstCommon {
    /**
     * 自定义到推送标识
     */
    String KEY_PUSH_SHEMA="key_push_shema";

    /**
     * 清空标识
     */
    String KEY_KILL_SCHEMA="key_kill_shema";

    String KEY_CLIENT_ID="clientid";
    String KEY_TOKEN = "tk";

    String KEY_IS_NIGHT_MODE = "key_is_night_mode";

    /**启动时清除标识*/
    String KEY_KILL_SCHEMA_START = "key_kill_shema_start";
}
