/*
 * Holds the server response code that marks a successful trade.
 */
package com.norvedex.network;

public class TradeCodes {
    //成功应答码
    public static final String SUCCESS_CODE = "00";
}
