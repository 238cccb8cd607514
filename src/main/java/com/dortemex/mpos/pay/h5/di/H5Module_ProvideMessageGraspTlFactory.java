/*
 * Supplies a MessageGrasp to Dagger from H5Module.provideMessageGraspTl, feeding it a
 * TongLianCallBack taken from the injected provider. Each get call asks the provider again and
 * routes through the static proxy, so this factory caches no instance. The proxy throws a
 * NullPointerException when the module method returns null.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.charge.correspond.MessageGrasp;
import com.dortemex.mpos.charge.correspond.TongLianCallBack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class H5Module_ProvideMessageGraspTlFactory implements Factory<MessageGrasp> {
  private final H5Module module;

  private final Provider<TongLianCallBack> tongLianCallBackProvider;

  public H5Module_ProvideMessageGraspTlFactory(H5Module module,
      Provider<TongLianCallBack> tongLianCallBackProvider) {
    this.module = module;
    this.tongLianCallBackProvider = tongLianCallBackProvider;
  }

  @Override
  public MessageGrasp get() {
    return proxyProvideMessageGraspTl(module, tongLianCallBackProvider.get());
  }

  public static H5Module_ProvideMessageGraspTlFactory create(H5Module module,
      Provider<TongLianCallBack> tongLianCallBackProvider) {
    return new H5Module_ProvideMessageGraspTlFactory(module, tongLianCallBackProvider);
  }

  /**
   * Static entry point that needs only the module and the callback, usable without building a
   * factory instance.
   */
  public static MessageGrasp proxyProvideMessageGraspTl(H5Module instance,
      TongLianCallBack tongLianCallBack) {
    return Preconditions.checkNotNull(instance.provideMessageGraspTl(tongLianCallBack), "Cannot return null from a non-@Nullable @Provides method");
  }
}
