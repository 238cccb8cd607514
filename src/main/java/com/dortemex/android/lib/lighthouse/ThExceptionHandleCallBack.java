/*
 * Lets the host app supply JSON appended to each crash log.
 */
package com.dortemex.android.lib.lighthouse;

import org.json.JSONObject;

public interface ThExceptionHandleCallBack {
    JSONObject onExtraMessageInfo();
}
