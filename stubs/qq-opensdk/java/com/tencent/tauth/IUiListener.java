// Stand-in for the QQ open SDK (com.tencent.tauth), which the registry does not serve. QQ cannot be
// reached here: a share is answered at once through the listener with an error (not available).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
