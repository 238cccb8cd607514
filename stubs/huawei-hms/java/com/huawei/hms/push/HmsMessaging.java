// Stand-in for Huawei Mobile Services push (com.huawei), which the registry does not serve. No push
// service is reachable here: no token is issued and topic requests fail.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class HmsMessaging {

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> subscribe(String topic) {
        return Task.forFailure(new ApiException("push service not available"));
    }

    public Task<Void> unsubscribe(String topic) {
        return Task.forFailure(new ApiException("push service not available"));
    }
}
