package com.dortemex.android.business.base.router;

/**
 * Name under which some pages call {@link RouterHelper}; the static navigation methods
 * (goActivityByRouter*, goAnyActivityByRouter*, inject, parseParams) are RouterHelper's.
 */
public class RouterUtil extends RouterHelper {

    private RouterUtil() {
    }
}
