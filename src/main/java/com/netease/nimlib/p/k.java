/*
 * Declares session-service operations, including recording a last-active time and setting the
 * currently active session by type and ID.
 */
package com.netease.nimlib.p;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * [会话服务]<br>
 * 定义会话服务行为
 */
public interface k {

    void a();

    /**
     * 最后活跃时间
     */
    void a(long time);

    /**
     * 当前激活的会话
     */
    void a(SessionTypeEnum sessionType, String sessionId);

    void b();

    void c();

    void d();
}
