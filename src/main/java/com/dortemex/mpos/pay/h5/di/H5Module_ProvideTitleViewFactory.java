/*
 * Supplies the TextView returned by H5Module.provideTitleView. get calls the module on each
 * request without caching, and a null result throws a NullPointerException.
 */
package com.dortemex.mpos.pay.h5.di;

import android.widget.TextView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5Module_ProvideTitleViewFactory implements Factory<TextView> {
  private final H5Module module;

  public H5Module_ProvideTitleViewFactory(H5Module module) {
    this.module = module;
  }

  @Override
  public TextView get() {
    return proxyProvideTitleView(module);
  }

  /**
   * create and the constructor do the same thing: both only keep the module.
   */
  public static H5Module_ProvideTitleViewFactory create(H5Module module) {
    return new H5Module_ProvideTitleViewFactory(module);
  }

  public static TextView proxyProvideTitleView(H5Module instance) {
    return Preconditions.checkNotNull(instance.provideTitleView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
