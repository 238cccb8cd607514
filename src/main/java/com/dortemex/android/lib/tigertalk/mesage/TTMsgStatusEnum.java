package com.dortemex.android.lib.tigertalk.mesage;

/**
 * Lifecycle of a message: outgoing ones go draft -> sending -> success/fail (-> read once the
 * peer's read receipt arrives); incoming ones are unread until marked read.
 */
public enum TTMsgStatusEnum {
    draft,
    sending,
    success,
    fail,
    unread,
    read
}
