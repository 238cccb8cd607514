/*
 * Dagger module that builds the three payment callbacks, each constructed around the
 * H5ResponseActivity given to the constructor. Its provide methods carry no scope, so every call
 * creates a new callback object.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.charge.correspond.SYCallBack;
import com.dortemex.mpos.charge.correspond.TongLianCallBack;
import com.dortemex.mpos.charge.correspond.YiCallBack;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class H5CallBackModule {
    /**
     * Shared by all three provide methods and passed unchanged to each callback constructor.
     */
    H5ResponseActivity activity;

    public H5CallBackModule(H5ResponseActivity activity) {
        this.activity = activity;
    }

    @Provides
    public TongLianCallBack provideTongLianCallBack() {
        return new TongLianCallBack(activity);
    }

    @Provides
    public YiCallBack provideYiCallBack() {
        return new YiCallBack(activity);
    }

    @Provides
    public SYCallBack provideSYCallBack() {
        return new SYCallBack(activity);
    }

}
