/*
 * Supplies the FrameLayout returned by H5Module.provideWVContainer. get calls the module on each
 * request without caching, and a null result throws a NullPointerException.
 */
package com.dortemex.mpos.pay.h5.di;

import android.widget.FrameLayout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5Module_ProvideWVContainerFactory implements Factory<FrameLayout> {
  private final H5Module module;

  public H5Module_ProvideWVContainerFactory(H5Module module) {
    this.module = module;
  }

  @Override
  public FrameLayout get() {
    return proxyProvideWVContainer(module);
  }

  /**
   * create and the constructor do the same thing: both only keep the module.
   */
  public static H5Module_ProvideWVContainerFactory create(H5Module module) {
    return new H5Module_ProvideWVContainerFactory(module);
  }

  public static FrameLayout proxyProvideWVContainer(H5Module instance) {
    return Preconditions.checkNotNull(instance.provideWVContainer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
