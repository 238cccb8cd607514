// Stand-in for Huawei Mobile Services push (com.huawei), which the registry does not serve. No push
// service is reachable here: no token is issued and topic requests fail.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
