package com.dortemex.android.lib.process;

/**
 * desc   :  该类没有任何用处
 */
public final class ProcessMarker {
}
