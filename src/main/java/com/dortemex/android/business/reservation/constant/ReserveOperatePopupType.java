/*
 * String constants "toast" and "dialog" naming how an operation popup is presented.
 */
package com.dortemex.android.business.reservation.constant;

public @interface ReserveOperatePopupType {
    String CODE_TOAST = "toast"; //toast
    String CODE_DIALOG = "dialog"; //dialog
}
