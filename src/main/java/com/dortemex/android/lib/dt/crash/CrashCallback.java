/*
 * Adds no members to xcrash's ICrashCallback; ExceptionCallbackImpl implements it.
 */
package com.dortemex.android.lib.dt.crash;

import xcrash.ICrashCallback;

public interface CrashCallback extends ICrashCallback {
}
