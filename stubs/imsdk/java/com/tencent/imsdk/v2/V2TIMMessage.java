// Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose native library cannot load on this host. It
// keeps one in-process session: login, groups and own profile are held in memory; no message reaches other users.
package com.tencent.imsdk.v2;

/** A sent message, carrying the sender's profile at the time of sending. */
public class V2TIMMessage {

    String msgID;
    String sender;
    String nickName;
    String faceUrl;
    String groupID;
    String text;

    public String getFaceUrl() {
        return faceUrl;
    }
}
