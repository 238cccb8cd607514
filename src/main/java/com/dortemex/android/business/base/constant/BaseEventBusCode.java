/*
 * Annotation type used only as a holder for an int event code constant.
 */
package com.dortemex.android.business.base.constant;

public @interface BaseEventBusCode {
    int CODE_HANDLE_VIN_IMG = 15555;//处理完vin
}
