package com.dortemex.mpos.pay.h5.di;

import com.dortemex.mpos.bridge.WLWebView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a new WLWebView on every get; the component wraps it in DoubleCheck, so one page gets one
 * web view.
 */
public final class H5Module_ProvideWebViewFactory implements Factory<WLWebView> {
  private final H5Module module;

  public H5Module_ProvideWebViewFactory(H5Module module) {
    this.module = module;
  }

  @Override
  public WLWebView get() {
    return Preconditions.checkNotNull(
        module.provideWebView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static H5Module_ProvideWebViewFactory create(H5Module module) {
    return new H5Module_ProvideWebViewFactory(module);
  }

  /** Proxies {@link H5Module#provideWebView()}. */
  public static WLWebView proxyProvideWebView(H5Module instance) {
    return Preconditions.checkNotNull(
        instance.provideWebView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
