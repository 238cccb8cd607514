// Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose native library cannot load on this host. It
// keeps one in-process session: login, groups and own profile are held in memory; no message reaches other users.
package com.tencent.imsdk.v2;

/** A member of a group as seen by the receiver of a message. */
public class V2TIMGroupMemberInfo {

    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
