package com.dortemex.android.midlib.lanhu.router;

/**
 * Name under which the older pages navigate; the static navigation methods
 * (goActivityByRouter*, inject) are those of
 * {@link com.dortemex.android.business.base.router.RouterHelper}.
 */
public class Router extends com.dortemex.android.business.base.router.RouterHelper {

    private Router() {
    }
}
