package com.dortemex.android.business.checkcar.wash.constant;

import androidx.annotation.IntDef;

/**
 * Description 洗车接单状态
 */
@IntDef({CarWashReceiptStatus.WAIT_FOR_RECEIPT, CarWashReceiptStatus.RECEIPT_COMPLETED})
public @interface CarWashReceiptStatus {
    /**
     * 0未接单
     */
    int WAIT_FOR_RECEIPT = 0;
    /**
     * 1已接单
     */
    int RECEIPT_COMPLETED = 1;

}
