package com.dortemex.android.lib.lighthouse;

import xcrash.ICrashCallback;

/**
 * Declares no members of its own, so implementers need only satisfy ICrashCallback.
 */
public interface IExceptionCallback extends ICrashCallback {



}
