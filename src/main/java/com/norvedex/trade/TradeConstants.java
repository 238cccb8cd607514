/*
 * Holds two compile-time switches and a 30,000-millisecond timeout.
 */
package com.norvedex.trade;

public class TradeConstants {

    public final static boolean ENABLE_LOG = true;
    public final static boolean ENABLE_CHECK = true;

    public static final int TIMEOUT_MS = 30 * 1000;

}
