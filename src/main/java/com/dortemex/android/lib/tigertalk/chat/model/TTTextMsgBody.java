package com.dortemex.android.lib.tigertalk.chat.model;

/**
 * Text message body (also used for read and recall receipts, which carry msgId).
 */
public class TTTextMsgBody extends TTMsgBody {
}
