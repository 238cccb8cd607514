package com.netease.nimlib.n.d.b;

import com.netease.nimlib.pack.model.f;

/**
 * [包处理器]<br>
 * 定义处理pack或者upk的接口
 */

public interface b_2 {

    /**
     * 处理压包<br>
     * 参考子类实现
     */
    void a(com.netease.nimlib.n.d.c.b_2 packet);

    /**
     * 处理解包<br>
     * 参考子类实现
     */
    void a(f unpackedPacket);

}
