package com.dortemex.android.business.order.dialog;

/**
 * Receives the logistics code entered in the logistics-code dialog.
 */
public interface LogisticsCodeCallBack {
    void callBackLogisticsCode(String logisticsCode);
}
