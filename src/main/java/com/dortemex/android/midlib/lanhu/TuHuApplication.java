/*
 * Application class that stores itself in the inherited instance field before calling the base
 * onCreate.
 */
package com.dortemex.android.midlib.lanhu;

import com.dortemex.android.midlib.lanhu.base.BaseApplication;

public class TuHuApplication extends BaseApplication {

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
