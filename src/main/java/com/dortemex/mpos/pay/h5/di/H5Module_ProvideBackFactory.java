/*
 * Dagger factory for the back-button ImageView: get and the static proxy call H5Module.provideBack
 * each time and reject a null result.
 */
package com.dortemex.mpos.pay.h5.di;

import android.widget.ImageView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5Module_ProvideBackFactory implements Factory<ImageView> {
  private final H5Module module;

  public H5Module_ProvideBackFactory(H5Module module) {
    this.module = module;
  }

  /**
   * When the layout lacks btn_back, findViewById returns null and this throws a
   * NullPointerException carrying the message below.
   */
  @Override
  public ImageView get() {
    return Preconditions.checkNotNull(
        module.provideBack(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static H5Module_ProvideBackFactory create(H5Module module) {
    return new H5Module_ProvideBackFactory(module);
  }

  /** Proxies {@link H5Module#provideBack()}. */
  public static ImageView proxyProvideBack(H5Module instance) {
    return Preconditions.checkNotNull(
        instance.provideBack(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
