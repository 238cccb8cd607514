/*
 * Supplies a PayPresenter from H5Module.providePayPresenter. get calls the module on every request
 * with no caching, and a null result throws a NullPointerException.
 */
package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.pay.h5.PayPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5Module_ProvidePayPresenterFactory implements Factory<PayPresenter> {
  private final H5Module module;

  public H5Module_ProvidePayPresenterFactory(H5Module module) {
    this.module = module;
  }

  @Override
  public PayPresenter get() {
    return proxyProvidePayPresenter(module);
  }

  /**
   * create and the constructor do the same thing: both only keep the module reference.
   */
  public static H5Module_ProvidePayPresenterFactory create(H5Module module) {
    return new H5Module_ProvidePayPresenterFactory(module);
  }

  public static PayPresenter proxyProvidePayPresenter(H5Module instance) {
    return Preconditions.checkNotNull(instance.providePayPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
