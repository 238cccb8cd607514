/*
 * Dagger factory for the close-browser ImageView: get and the static proxy call
 * H5Module.provideClose each time and reject a null result.
 */
package com.dortemex.mpos.pay.h5.di;

import android.widget.ImageView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5Module_ProvideCloseFactory implements Factory<ImageView> {
  private final H5Module module;

  public H5Module_ProvideCloseFactory(H5Module module) {
    this.module = module;
  }

  /**
   * When the layout lacks btn_close_browser, findViewById returns null and this throws a
   * NullPointerException carrying the message below.
   */
  @Override
  public ImageView get() {
    return Preconditions.checkNotNull(
        module.provideClose(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static H5Module_ProvideCloseFactory create(H5Module module) {
    return new H5Module_ProvideCloseFactory(module);
  }

  /** Proxies {@link H5Module#provideClose()}. */
  public static ImageView proxyProvideClose(H5Module instance) {
    return Preconditions.checkNotNull(
        instance.provideClose(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
