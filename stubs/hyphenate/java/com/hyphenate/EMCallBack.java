// Stand-in for the Hyphenate IM SDK (com.hyphenate), whose classes fail verification on this host: callback of a call.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
