// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.os.Bundle;

/** Content shared into a WeCom chat. */
public abstract class WWMediaMessage extends WWBaseMessage {

    public String title;
    public String description;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_wwmedia_title", title);
        bundle.putString("_wwmedia_description", description);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        title = bundle.getString("_wwmedia_title");
        description = bundle.getString("_wwmedia_description");
    }
}
