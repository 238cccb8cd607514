/*
 * Int flags for an acceptance receipt: 0 means not finished, 1 means done.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeReceiptStatusType {

    /**
     * 未完成验收单
     */
    int NOT_FINISHED_RECEIPT = 0;

    /**
     * 完成验收单
     */
    int RECEIPT_DONE  = 1;
}
