// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.os.Bundle;

/** A request to WeCom, from a registered app. */
public abstract class WWBaseMessage extends BaseMessage {

    public String appId;
    public String agentId;
    public String appPkg;
    public String appName;
    public String schema;
    public String sKey;
    protected boolean needUpdateSession;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_wwapi_appid", appId);
        bundle.putString("_wwapi_agentid", agentId);
        bundle.putString("_wwapi_apppkg", appPkg);
        bundle.putString("_wwapi_appname", appName);
        bundle.putString("_wwapi_schema", schema);
        bundle.putString("_wwapi_skey", sKey);
        bundle.putBoolean("_wwapi_update_session", needUpdateSession);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        appId = bundle.getString("_wwapi_appid");
        agentId = bundle.getString("_wwapi_agentid");
        appPkg = bundle.getString("_wwapi_apppkg");
        appName = bundle.getString("_wwapi_appname");
        schema = bundle.getString("_wwapi_schema");
        sKey = bundle.getString("_wwapi_skey");
        needUpdateSession = bundle.getBoolean("_wwapi_update_session");
    }

    /** The response this request expects; null for requests answered by a simple response. */
    public WWBaseRespMessage NewRsp() {
        return null;
    }

    /** The response carries the request's session key. */
    protected void initRsp(WWBaseRespMessage resp) {
        resp.sKey = sKey;
    }
}
