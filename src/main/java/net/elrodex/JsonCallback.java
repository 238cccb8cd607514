/*
 * Result callback that gets either a parsed fastjson object or a return code with an error
 * message.
 */
package net.elrodex;

import com.alibaba.fastjson.JSONObject;

public interface JsonCallback {

    void success(JSONObject result);

    void fail(int returnCode, String errMsg);

}
