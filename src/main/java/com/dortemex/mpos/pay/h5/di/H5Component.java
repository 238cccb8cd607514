/*
 * Dagger component at PerAct scope, built from H5Module and H5CallBackModule, that injects
 * H5ResponseActivity.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.pay.h5.di.scope.PerAct;

import dagger.Component;

@PerAct
@Component(modules = {H5Module.class,H5CallBackModule.class})
public interface H5Component {
    void inject(H5ResponseActivity responseActivity);
}
