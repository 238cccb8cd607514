/*
 * Dagger factory for SYCallBack: get and the static proxy both call
 * H5CallBackModule.provideSYCallBack on every call and reject a null result.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.charge.correspond.SYCallBack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5CallBackModule_ProvideSYCallBackFactory implements Factory<SYCallBack> {
  private final H5CallBackModule module;

  public H5CallBackModule_ProvideSYCallBackFactory(H5CallBackModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here, so every get builds a new callback; a null return throws
   * NullPointerException with the message below.
   */
  @Override
  public SYCallBack get() {
    return Preconditions.checkNotNull(
        module.provideSYCallBack(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static H5CallBackModule_ProvideSYCallBackFactory create(H5CallBackModule module) {
    return new H5CallBackModule_ProvideSYCallBackFactory(module);
  }

  /** Proxies {@link H5CallBackModule#provideSYCallBack()}. */
  public static SYCallBack proxyProvideSYCallBack(H5CallBackModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSYCallBack(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
