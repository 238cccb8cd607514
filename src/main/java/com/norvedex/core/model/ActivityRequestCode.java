/*
 * Distinct int request codes, 0 through 5, that tell which started activity a returned result
 * belongs to.
 */
package com.norvedex.core.model;

/**
 * Activity Request Code
 *
 */
public class ActivityRequestCode {

    public static final int RequestChooseDevice = 0;
    public static final int RequestBluezAddr = 1;
    public static final int RequestTrade = 2;
    public static final int RequestWaitingCard = 3;
    public static final int RequestLogin = 4;
    public static final int RequestSuperTransferOut = 5;
}
