/*
 * Fills the injectable members of an H5ResponseActivity from ten providers handed in at
 * construction. injectMembers takes one object from each provider in a fixed order: the web view
 * first, through PayList_MembersInjector, then the views and the three MessageGrasp handlers as
 * plain field writes, and the presenter last through setPresenter. The static inject methods each
 * write one member, so callers can set a single member without building an injector.
 */
package com.dortemex.mpos.pay.h5;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.mpos.bridge.WLWebView;
import com.dortemex.mpos.charge.correspond.MessageGrasp;
import com.dortemex.mpos.pay.h5.base.PayList_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class H5ResponseActivity_MembersInjector
    implements MembersInjector<H5ResponseActivity> {
  /**
   * Each provider is read once per injectMembers call; whether that yields a new or shared object
   * depends on how the provider is bound.
   */
  private final Provider<WLWebView> webViewProvider;

  private final Provider<ImageView> backProvider;

  private final Provider<ImageView> closeProvider;

  private final Provider<TextView> titleViewProvider;

  private final Provider<TextView> seeTheOrderDetailsProvider;

  private final Provider<FrameLayout> wvContainerProvider;

  /**
   * The three handler providers share the MessageGrasp type and are kept apart only by their
   * position in the constructor and create arguments.
   */
  private final Provider<MessageGrasp> tongLianMsgHandleProvider;

  private final Provider<MessageGrasp> yiMsgHandleProvider;

  private final Provider<MessageGrasp> sYMsgHandleProvider;

  private final Provider<PayPresenter> presenterProvider;

  public H5ResponseActivity_MembersInjector(
      Provider<WLWebView> webViewProvider,
      Provider<ImageView> backProvider,
      Provider<ImageView> closeProvider,
      Provider<TextView> titleViewProvider,
      Provider<TextView> seeTheOrderDetailsProvider,
      Provider<FrameLayout> wvContainerProvider,
      Provider<MessageGrasp> tongLianMsgHandleProvider,
      Provider<MessageGrasp> yiMsgHandleProvider,
      Provider<MessageGrasp> sYMsgHandleProvider,
      Provider<PayPresenter> presenterProvider) {
    this.webViewProvider = webViewProvider;
    this.backProvider = backProvider;
    this.closeProvider = closeProvider;
    this.titleViewProvider = titleViewProvider;
    this.seeTheOrderDetailsProvider = seeTheOrderDetailsProvider;
    this.wvContainerProvider = wvContainerProvider;
    this.tongLianMsgHandleProvider = tongLianMsgHandleProvider;
    this.yiMsgHandleProvider = yiMsgHandleProvider;
    this.sYMsgHandleProvider = sYMsgHandleProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory with the constructor's argument order; swapping two same-typed providers, such
   * as back and close, compiles but injects the wrong view.
   */
  public static MembersInjector<H5ResponseActivity> create(
      Provider<WLWebView> webViewProvider,
      Provider<ImageView> backProvider,
      Provider<ImageView> closeProvider,
      Provider<TextView> titleViewProvider,
      Provider<TextView> seeTheOrderDetailsProvider,
      Provider<FrameLayout> wvContainerProvider,
      Provider<MessageGrasp> tongLianMsgHandleProvider,
      Provider<MessageGrasp> yiMsgHandleProvider,
      Provider<MessageGrasp> sYMsgHandleProvider,
      Provider<PayPresenter> presenterProvider) {
    return new H5ResponseActivity_MembersInjector(webViewProvider, backProvider, closeProvider, titleViewProvider, seeTheOrderDetailsProvider, wvContainerProvider, tongLianMsgHandleProvider, yiMsgHandleProvider, sYMsgHandleProvider, presenterProvider);
  }

  @Override
  public void injectMembers(H5ResponseActivity instance) {
    // The web view is written through PayList_MembersInjector rather than by a method of this
    // class.
    PayList_MembersInjector.injectWebView(instance, webViewProvider.get());
    injectBack(instance, backProvider.get());
    injectClose(instance, closeProvider.get());
    injectTitleView(instance, titleViewProvider.get());
    injectSeeTheOrderDetails(instance, seeTheOrderDetailsProvider.get());
    injectWvContainer(instance, wvContainerProvider.get());
    injectTongLianMsgHandle(instance, tongLianMsgHandleProvider.get());
    injectYiMsgHandle(instance, yiMsgHandleProvider.get());
    injectSYMsgHandle(instance, sYMsgHandleProvider.get());
    // The presenter goes last and through the setter, so any setter logic sees all views and
    // handlers already set.
    injectSetPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must be visible within this package; no null check is made.
   */
  public static void injectBack(
      H5ResponseActivity instance, ImageView back) {
    instance.back = back;
  }

  public static void injectClose(
      H5ResponseActivity instance, ImageView close) {
    instance.close = close;
  }

  public static void injectTitleView(
      H5ResponseActivity instance, TextView titleView) {
    instance.titleView = titleView;
  }

  public static void injectSeeTheOrderDetails(
      H5ResponseActivity instance, TextView seeTheOrderDetails) {
    instance.seeTheOrderDetails = seeTheOrderDetails;
  }

  public static void injectWvContainer(
      H5ResponseActivity instance, FrameLayout wvContainer) {
    instance.wvContainer = wvContainer;
  }

  public static void injectTongLianMsgHandle(
      H5ResponseActivity instance, MessageGrasp TongLianMsgHandle) {
    instance.TongLianMsgHandle = TongLianMsgHandle;
  }

  public static void injectYiMsgHandle(
      H5ResponseActivity instance, MessageGrasp YiMsgHandle) {
    instance.YiMsgHandle = YiMsgHandle;
  }

  public static void injectSYMsgHandle(
      H5ResponseActivity instance, MessageGrasp SYMsgHandle) {
    instance.SYMsgHandle = SYMsgHandle;
  }

  /**
   * Unlike the other inject methods, this calls setPresenter instead of writing a field.
   */
  public static void injectSetPresenter(
      H5ResponseActivity instance, PayPresenter presenter) {
    instance.setPresenter(presenter);
  }
}
