// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public class WWMediaText extends WWMediaMessage {

    public String text;

    public WWMediaText() {
    }

    public WWMediaText(String text) {
        this.text = text;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(text);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_wwtext_text", text);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        text = bundle.getString("_wwtext_text");
    }

    @Override
    public int getType() {
        return 1;
    }
}
