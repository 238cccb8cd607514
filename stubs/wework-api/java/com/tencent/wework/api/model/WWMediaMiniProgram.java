// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public class WWMediaMiniProgram extends WWMediaMessage {

    public String username;
    public String path;
    public byte[] hdImageData;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(username);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_wwmini_username", username);
        bundle.putString("_wwmini_path", path);
        bundle.putByteArray("_wwmini_hdimage", hdImageData);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        username = bundle.getString("_wwmini_username");
        path = bundle.getString("_wwmini_path");
        hdImageData = bundle.getByteArray("_wwmini_hdimage");
    }

    @Override
    public int getType() {
        return 7;
    }
}
