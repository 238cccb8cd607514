/*
 * Sets out what a plugin supplies: parsing of JSON attach payloads into message attachments by
 * integer type, two class-mapping tables, and two separate callbacks that each receive a Context,
 * plus a no-argument one.
 */
package com.netease.nimlib.plugin;

import android.content.Context;

import com.netease.nimlib.j.i;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

import org.json.JSONObject;

/**
 * [插件入口]
 */

public interface a_2 {

    /**
     * [解析消息扩展字段]<br>
     * 如果有需要，插件可以返回附件的解析类型，主要针对需要对JSON格式的attach字段进行解析获取到具体的扩展实体信息时，需要注册
     */
    public MsgAttachment a(int type, JSONObject json);

    public Map<Class<?>, Class<? extends i>> a();

    public void a(Context context);

    public Map<Class<? extends com.netease.nimlib.d.d.a_2>, com.netease.nimlib.d.b.a_2> b();

    public void b(Context context);

    public void c();

}
