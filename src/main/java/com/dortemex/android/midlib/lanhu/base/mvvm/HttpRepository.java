package com.dortemex.android.midlib.lanhu.base.mvvm;

import com.dortemex.android.midlib.lanhu.net.HttpUtils;

/**
 * Base of the repositories that make a view model's requests. Requests are tagged with the
 * repository, so cancelHttp stops the ones still running.
 */
public abstract class HttpRepository {

    public void cancelHttp() {
        HttpUtils.cancel(this);
    }
}
