package com.dortemex.android.lib.tigertalk.chat.model;

/**
 * Image message body.
 */
public class TTImgMsgBody extends TTMsgBody {
}
