package com.dortemex.android.lib.tigertalk.sdk.model;

/**
 * One entry of the lost-message list answered by the loseMsg call. The caller only requests the
 * list and reads no entry fields yet, so none are declared.
 */
public class TTLoseMsg {
}
