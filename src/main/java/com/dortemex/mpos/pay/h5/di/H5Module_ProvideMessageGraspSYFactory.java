/*
 * Supplies a MessageGrasp to Dagger from H5Module.provideMessageGraspSY, feeding it a SYCallBack
 * taken from the injected provider. Each get call asks the provider again and goes through the
 * static proxy, so nothing is cached here. The proxy throws a NullPointerException if the module
 * returns null.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.charge.correspond.MessageGrasp;
import com.dortemex.mpos.charge.correspond.SYCallBack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class H5Module_ProvideMessageGraspSYFactory implements Factory<MessageGrasp> {
  private final H5Module module;

  private final Provider<SYCallBack> syCallBackProvider;

  public H5Module_ProvideMessageGraspSYFactory(H5Module module,
      Provider<SYCallBack> syCallBackProvider) {
    this.module = module;
    this.syCallBackProvider = syCallBackProvider;
  }

  @Override
  public MessageGrasp get() {
    return proxyProvideMessageGraspSY(module, syCallBackProvider.get());
  }

  public static H5Module_ProvideMessageGraspSYFactory create(H5Module module,
      Provider<SYCallBack> syCallBackProvider) {
    return new H5Module_ProvideMessageGraspSYFactory(module, syCallBackProvider);
  }

  /**
   * Static entry point that needs only the module and the callback, so it can be used without
   * creating the factory.
   */
  public static MessageGrasp proxyProvideMessageGraspSY(H5Module instance,
      SYCallBack syCallBack) {
    return Preconditions.checkNotNull(instance.provideMessageGraspSY(syCallBack), "Cannot return null from a non-@Nullable @Provides method");
  }
}
