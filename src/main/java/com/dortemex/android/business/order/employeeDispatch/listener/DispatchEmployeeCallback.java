/*
 * Single-method callback that hands a dispatchEmployeeCallbackData holder to its implementer.
 */
package com.dortemex.android.business.order.employeeDispatch.listener;

public interface DispatchEmployeeCallback {
     void callback(dispatchEmployeeCallbackData dispatchEmployeeCallbackData);
}
