/*
 * Dagger factory for TongLianCallBack: get and the static proxy both call
 * H5CallBackModule.provideTongLianCallBack on every call and reject a null result.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.charge.correspond.TongLianCallBack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5CallBackModule_ProvideTongLianCallBackFactory
    implements Factory<TongLianCallBack> {
  private final H5CallBackModule module;

  public H5CallBackModule_ProvideTongLianCallBackFactory(H5CallBackModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here, so every get builds a new callback; a null return throws
   * NullPointerException with the message below.
   */
  @Override
  public TongLianCallBack get() {
    return Preconditions.checkNotNull(
        module.provideTongLianCallBack(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holds the module for later gets; the module is not read until get is called.
   */
  public static H5CallBackModule_ProvideTongLianCallBackFactory create(H5CallBackModule module) {
    return new H5CallBackModule_ProvideTongLianCallBackFactory(module);
  }

  /** Proxies {@link H5CallBackModule#provideTongLianCallBack()}. */
  public static TongLianCallBack proxyProvideTongLianCallBack(H5CallBackModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTongLianCallBack(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
