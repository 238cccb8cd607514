// Stand-in for the QQ open SDK (com.tencent.tauth), which the registry does not serve. QQ cannot be
// reached here: a share is answered at once through the listener with an error (not available).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ not available", "appId=" + appId));
        }
    }
}
