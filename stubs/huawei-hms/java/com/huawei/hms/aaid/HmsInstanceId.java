// Stand-in for Huawei Mobile Services push (com.huawei), which the registry does not serve. No push
// service is reachable here: no token is issued and topic requests fail.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** No push service issues tokens here: the token is empty (none). */
    public String getToken(String appId, String scope) throws ApiException {
        return "";
    }

    /** There is no remote token to delete. */
    public void deleteToken(String appId, String scope) throws ApiException {
    }
}
