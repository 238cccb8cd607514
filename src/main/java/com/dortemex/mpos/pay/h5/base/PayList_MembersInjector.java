/*
 * Dagger members injector for PayList: injectMembers takes a value from the WLWebView provider on
 * each call and stores it in the webView field.
 */
package com.dortemex.mpos.pay.h5.base;

import com.dortemex.mpos.bridge.WLWebView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayList_MembersInjector implements MembersInjector<PayList> {
  private final Provider<WLWebView> webViewProvider;

  public PayList_MembersInjector(Provider<WLWebView> webViewProvider) {
    this.webViewProvider = webViewProvider;
  }

  public static MembersInjector<PayList> create(Provider<WLWebView> webViewProvider) {
    return new PayList_MembersInjector(webViewProvider);
  }

  @Override
  public void injectMembers(PayList instance) {
    injectWebView(instance, webViewProvider.get());
  }

  /**
   * Static form used directly by component code, such as DaggerH5Component for H5ResponseActivity,
   * with no injector built.
   */
  public static void injectWebView(PayList instance, WLWebView webView) {
    instance.webView = webView;
  }
}
