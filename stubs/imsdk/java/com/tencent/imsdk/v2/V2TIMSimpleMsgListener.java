// Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose native library cannot load on this host. It
// keeps one in-process session: login, groups and own profile are held in memory; no message reaches other users.
package com.tencent.imsdk.v2;

/** Receives group messages sent by other users. */
public abstract class V2TIMSimpleMsgListener {
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}
