// Stand-in for Huawei Mobile Services push (com.huawei), which the registry does not serve. No push
// service is reachable here: no token is issued and topic requests fail.
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
