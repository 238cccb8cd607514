package com.dortemex.android.midlib.lanhu.base.callback;

/**
 * Result of a request under the name some screens use; it is delivered as a
 * {@link ResponseCallback}: success with the parsed answer, or failed with code and message.
 */
public abstract class RequestCallback extends ResponseCallback {
}
