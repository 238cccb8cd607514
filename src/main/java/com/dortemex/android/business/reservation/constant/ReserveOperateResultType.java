/*
 * Integer result codes for reservation operations, with 10000 meaning success.
 */
package com.dortemex.android.business.reservation.constant;

public @interface ReserveOperateResultType {
    int SUCCESS = 10000; //SUCCESS
    int ORDER_TIME_NOT_MET = 10001; //预约时间未到
    int ENTRUST_ORDER_RESERVE_ERROR = 10003;
}
