/*
 * Dagger component that injects H5ResponseActivity from two modules: H5Module supplies the web
 * view, header views, message graspers and presenter, and H5CallBackModule supplies the three
 * payment callbacks. The Builder requires both modules, the constructor wires every provider once
 * in initialize, and inject pulls each value and writes it into the activity's fields. Most
 * providers are wrapped in DoubleCheck, so their module method runs at most once per component and
 * later gets reuse that instance; the three callback factories are not wrapped and build a new
 * callback on each get.
 */
package com.dortemex.mpos.pay.h5.di;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.mpos.bridge.WLWebView;
import com.dortemex.mpos.charge.correspond.MessageGrasp;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.pay.h5.H5ResponseActivity_MembersInjector;
import com.dortemex.mpos.pay.h5.PayPresenter;
import com.dortemex.mpos.pay.h5.base.PayList_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerH5Component implements H5Component {
  private Provider<ImageView> provideBackProvider;

  private Provider<ImageView> provideCloseProvider;

  private Provider<MessageGrasp> provideMessageGraspSYProvider;

  private Provider<MessageGrasp> provideMessageGraspTlProvider;

  private Provider<MessageGrasp> provideMessageGraspYiProvider;

  private Provider<PayPresenter> providePayPresenterProvider;

  private Provider<TextView> provideSeeOrderDetailsProvider;

  private H5CallBackModule_ProvideSYCallBackFactory provideSYCallBackProvider;

  private Provider<TextView> provideTitleViewProvider;

  private H5CallBackModule_ProvideTongLianCallBackFactory provideTongLianCallBackProvider;

  private Provider<WLWebView> provideWebViewProvider;

  private Provider<FrameLayout> provideWVContainerProvider;

  private H5CallBackModule_ProvideYiCallBackFactory provideYiCallBackProvider;

  /**
   * Private; instances are made only through Builder.build, after both modules are checked.
   */
  private DaggerH5Component(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck caches the first result, so each view or web view is looked up or built on the
    // first get, not here, and only once per component.
    this.provideWebViewProvider =
        DoubleCheck.provider(H5Module_ProvideWebViewFactory.create(builder.h5Module));

    this.provideBackProvider =
        DoubleCheck.provider(H5Module_ProvideBackFactory.create(builder.h5Module));

    this.provideCloseProvider =
        DoubleCheck.provider(H5Module_ProvideCloseFactory.create(builder.h5Module));

    this.provideTitleViewProvider =
        DoubleCheck.provider(H5Module_ProvideTitleViewFactory.create(builder.h5Module));

    this.provideSeeOrderDetailsProvider =
        DoubleCheck.provider(H5Module_ProvideSeeOrderDetailsFactory.create(builder.h5Module));

    this.provideWVContainerProvider =
        DoubleCheck.provider(H5Module_ProvideWVContainerFactory.create(builder.h5Module));

    // The callback factory stays unwrapped; in this class it is read only by the matching
    // MessageGrasp provider, which is cached, so each callback is built once.
    this.provideTongLianCallBackProvider =
        H5CallBackModule_ProvideTongLianCallBackFactory.create(builder.h5CallBackModule);

    // The grasp factory receives the callback factory and asks it for a TongLianCallBack when the
    // grasp itself is first requested.
    this.provideMessageGraspTlProvider =
        DoubleCheck.provider(
            H5Module_ProvideMessageGraspTlFactory.create(
                builder.h5Module, this.provideTongLianCallBackProvider));

    this.provideYiCallBackProvider =
        H5CallBackModule_ProvideYiCallBackFactory.create(builder.h5CallBackModule);

    this.provideMessageGraspYiProvider =
        DoubleCheck.provider(
            H5Module_ProvideMessageGraspYiFactory.create(
                builder.h5Module, this.provideYiCallBackProvider));

    this.provideSYCallBackProvider =
        H5CallBackModule_ProvideSYCallBackFactory.create(builder.h5CallBackModule);

    this.provideMessageGraspSYProvider =
        DoubleCheck.provider(
            H5Module_ProvideMessageGraspSYFactory.create(
                builder.h5Module, this.provideSYCallBackProvider));

    this.providePayPresenterProvider =
        DoubleCheck.provider(H5Module_ProvidePayPresenterFactory.create(builder.h5Module));
  }

  /**
   * The webView goes through PayList's injector because that field is declared in the base class;
   * the rest belong to H5ResponseActivity. Each first get runs a findViewById, so the activity's
   * layout must already hold these views, or the factory's null check throws NullPointerException.
   */
  private H5ResponseActivity injectH5ResponseActivity(H5ResponseActivity instance) {
    PayList_MembersInjector.injectWebView(instance, provideWebViewProvider.get());
    H5ResponseActivity_MembersInjector.injectBack(instance, provideBackProvider.get());
    H5ResponseActivity_MembersInjector.injectClose(instance, provideCloseProvider.get());
    H5ResponseActivity_MembersInjector.injectTitleView(instance, provideTitleViewProvider.get());
    H5ResponseActivity_MembersInjector.injectSeeTheOrderDetails(
        instance, provideSeeOrderDetailsProvider.get());
    H5ResponseActivity_MembersInjector.injectWvContainer(instance, provideWVContainerProvider.get());
    H5ResponseActivity_MembersInjector.injectTongLianMsgHandle(
        instance, provideMessageGraspTlProvider.get());
    H5ResponseActivity_MembersInjector.injectYiMsgHandle(instance, provideMessageGraspYiProvider.get());
    H5ResponseActivity_MembersInjector.injectSYMsgHandle(instance, provideMessageGraspSYProvider.get());
    H5ResponseActivity_MembersInjector.injectSetPresenter(instance, providePayPresenterProvider.get());
    return instance;
  }

  /**
   * Injecting a second activity with the same component hands it the same cached instances as the
   * first.
   */
  @Override
  public void inject(H5ResponseActivity activity) {
    injectH5ResponseActivity(activity);
  }

  /**
   * Collects the two modules; each setter rejects null with a NullPointerException and returns the
   * builder for chaining.
   */
  public static final class Builder {
    private H5CallBackModule h5CallBackModule;

    private H5Module h5Module;

    private Builder() {}

    /**
     * Fails with IllegalStateException naming the first missing module, checking H5Module before
     * H5CallBackModule.
     */
    public H5Component build() {
      if (h5Module == null) {
        throw new IllegalStateException(H5Module.class.getCanonicalName() + " must be set");
      }
      if (h5CallBackModule == null) {
        throw new IllegalStateException(
            H5CallBackModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerH5Component(this);
    }

    public Builder h5CallBackModule(H5CallBackModule h5CallBackModule) {
      this.h5CallBackModule = Preconditions.checkNotNull(h5CallBackModule);
      return this;
    }

    public Builder h5Module(H5Module h5Module) {
      this.h5Module = Preconditions.checkNotNull(h5Module);
      return this;
    }
  }
}
