package com.dortemex.android.midlib.lanhu.base.listener;

import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;

/**
 * Result of a request under the name some screens use; it is delivered as a
 * {@link ResponseCallback}: success with the parsed answer, or failed with code and message.
 */
public abstract class RequestCallback extends ResponseCallback {
}
