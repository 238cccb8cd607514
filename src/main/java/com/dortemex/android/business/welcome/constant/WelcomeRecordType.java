/*
 * Int record kinds: 0 for an in-shop service, 1 for an online service.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeRecordType {

    /**
     * 到店服务
     */
    int RECORD_TYPE_ARRIVE = 0;

    /**
     * 线上服务
     */
    int RECORD_TYPE_ONLINE_SERVICE = 1;

}
