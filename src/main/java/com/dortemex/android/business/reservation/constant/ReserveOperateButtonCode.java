/*
 * Holds string codes for reservation operation buttons as fields of an annotation type, which
 * makes them implicitly public static final.
 */
package com.dortemex.android.business.reservation.constant;

public @interface ReserveOperateButtonCode {
    String CODE_RESERVE_PASTE_FILM = "RESERVE_PASTE_FILM";
    String CODE_MODIFY_LATER = "MODIFY_LATER"; //信息后补
    String CODE_MODIFY_RESERVE_TIME = "MODIFY_RESERVE_TIME"; //修改预约时间
}
