// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.os.Bundle;

/** WeCom's answer: errCode 0 success, 1 cancelled, 2 failed. */
public abstract class WWBaseRespMessage extends BaseMessage {

    public int errCode;
    public String errMsg;
    public String sKey;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putInt("_wwapi_errcode", errCode);
        bundle.putString("_wwapi_errmsg", errMsg);
        bundle.putString("_wwapi_skey", sKey);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        errCode = bundle.getInt("_wwapi_errcode");
        errMsg = bundle.getString("_wwapi_errmsg");
        sKey = bundle.getString("_wwapi_skey");
    }
}
