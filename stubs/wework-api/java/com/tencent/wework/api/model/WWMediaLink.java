// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public class WWMediaLink extends WWMediaMessage {

    public String thumbUrl;
    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_wwlink_thumburl", thumbUrl);
        bundle.putString("_wwlink_webpageurl", webpageUrl);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        thumbUrl = bundle.getString("_wwlink_thumburl");
        webpageUrl = bundle.getString("_wwlink_webpageurl");
    }

    @Override
    public int getType() {
        return 5;
    }
}
