/*
 * Supplies a MessageGrasp to Dagger from H5Module.provideMessageGraspYi, feeding it a YiCallBack
 * taken from the injected provider. Each get call asks the provider again and goes through the
 * static proxy, so nothing is cached here. The proxy throws a NullPointerException if the module
 * returns null.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.charge.correspond.MessageGrasp;
import com.dortemex.mpos.charge.correspond.YiCallBack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class H5Module_ProvideMessageGraspYiFactory implements Factory<MessageGrasp> {
  private final H5Module module;

  private final Provider<YiCallBack> yiCallBackProvider;

  public H5Module_ProvideMessageGraspYiFactory(H5Module module,
      Provider<YiCallBack> yiCallBackProvider) {
    this.module = module;
    this.yiCallBackProvider = yiCallBackProvider;
  }

  @Override
  public MessageGrasp get() {
    return proxyProvideMessageGraspYi(module, yiCallBackProvider.get());
  }

  public static H5Module_ProvideMessageGraspYiFactory create(H5Module module,
      Provider<YiCallBack> yiCallBackProvider) {
    return new H5Module_ProvideMessageGraspYiFactory(module, yiCallBackProvider);
  }

  /**
   * Static entry point that needs only the module and the callback, so no factory instance is
   * required.
   */
  public static MessageGrasp proxyProvideMessageGraspYi(H5Module instance,
      YiCallBack yiCallBack) {
    return Preconditions.checkNotNull(instance.provideMessageGraspYi(yiCallBack), "Cannot return null from a non-@Nullable @Provides method");
  }
}
