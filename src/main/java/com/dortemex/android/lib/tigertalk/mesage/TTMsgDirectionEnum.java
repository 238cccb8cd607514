package com.dortemex.android.lib.tigertalk.mesage;

/**
 * Whether a message was received (In) or is sent by this client (Out).
 */
public enum TTMsgDirectionEnum {
    In,
    Out
}
