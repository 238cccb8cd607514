package com.dortemex.android.lib.tigertalk.chat.model;

/**
 * Video message body; length is the play length, thumb the preview.
 */
public class TTVideoMsgBody extends TTMsgBody {
}
