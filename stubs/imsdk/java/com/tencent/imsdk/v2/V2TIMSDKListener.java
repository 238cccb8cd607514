// Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose native library cannot load on this host. It
// keeps one in-process session: login, groups and own profile are held in memory; no message reaches other users.
package com.tencent.imsdk.v2;

/** Connection state of the IM session. */
public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
