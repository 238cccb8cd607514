// Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose native library cannot load on this host. It
// keeps one in-process session: login, groups and own profile are held in memory; no message reaches other users.
package com.tencent.imsdk.v2;

/** Result of sending a message: progress, then the sent message or an error. */
public interface V2TIMSendCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);

    void onProgress(int progress);
}
