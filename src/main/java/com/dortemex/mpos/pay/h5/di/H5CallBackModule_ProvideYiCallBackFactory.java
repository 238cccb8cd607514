/*
 * Dagger factory for YiCallBack: get and the static proxy both call
 * H5CallBackModule.provideYiCallBack on every call and reject a null result.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.charge.correspond.YiCallBack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5CallBackModule_ProvideYiCallBackFactory implements Factory<YiCallBack> {
  private final H5CallBackModule module;

  public H5CallBackModule_ProvideYiCallBackFactory(H5CallBackModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here, so every get builds a new callback; a null return throws
   * NullPointerException with the message below.
   */
  @Override
  public YiCallBack get() {
    return Preconditions.checkNotNull(
        module.provideYiCallBack(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static H5CallBackModule_ProvideYiCallBackFactory create(H5CallBackModule module) {
    return new H5CallBackModule_ProvideYiCallBackFactory(module);
  }

  /** Proxies {@link H5CallBackModule#provideYiCallBack()}. */
  public static YiCallBack proxyProvideYiCallBack(H5CallBackModule instance) {
    return Preconditions.checkNotNull(
        instance.provideYiCallBack(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
