/*
 * Receives the result map when an asynchronous native call succeeds.
 */
package com.dortemex.flutter.thf_libbase_plugin;

import java.util.HashMap;

public interface ThfLibBaseCallback {
    void onSuccess(HashMap<String,Object> resultData);
}
