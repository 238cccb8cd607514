/*
 * Carries a custom message attachment for the NetEase IM SDK as a type and a data string, and
 * serializes them to a two-key JSON object.
 */
package com.android.tuhukefu.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息
 */

public class CustomAttachment implements MsgAttachment {
    protected String type;
    protected String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public CustomAttachment(String type, String action) {
        this.type = type;
        data = action;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        // The data field is written under the key action, matching the constructor parameter; the
        // send flag does not change the output.
        json.put("action", data);
        return json.toJSONString();
    }
}
