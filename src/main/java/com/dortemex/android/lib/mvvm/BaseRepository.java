package com.dortemex.android.lib.mvvm;

import android.app.Application;

/**
 * Repository 基类
 */
public abstract class BaseRepository {
    public Application application;

    public BaseRepository( Application application) {
        this.application = application;
    }

    /**
     * Called from BaseViewModel.onCleared; the default does nothing.
     */
    protected void release() {

    }
}
