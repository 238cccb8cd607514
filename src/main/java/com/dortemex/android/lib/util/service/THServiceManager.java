/*
 * Keeps a process-wide registry that maps a service key, normally an interface's fully qualified
 * name, to a ServiceCreator, and resolves keys to service objects on demand. The static block
 * fills SERVICE_CLASSES with name strings through the add overloads. Each add overload checks its
 * arguments with checkNotNull, turns Class keys into their names and wraps the implementation in a
 * creator before storing it. A get call goes through load, which first notifies any registered
 * ServiceMatcher for String keys. It then asks THServiceMainManager and, when the RePlugin class
 * can be loaded, ThServicePluginManager, in an order chosen by pluginFirst. getClassMapping lets a
 * host copy this map out of a plugin's own copy of the class.
 */
package com.dortemex.android.lib.util.service;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;

/**
 *  目前服务注册都在 com.dortemex.android.lib.util.service.THServiceManager.static中静态注册；可进行拆分
 * The type Th service manager.
 */
public class THServiceManager {

  /**
   * The constant SERVICE_CLASSES.
   */
  public static final Map<Object, ServiceCreator> SERVICE_CLASSES = new ConcurrentHashMap<>();

  /**
   * The constant TAG.
   */
  private static final String TAG = "THServiceManager";

  /**
   * The constant RE_PLUGIN_FRAMEWORK.
   */
  public static String RE_PLUGIN_FRAMEWORK = "com.qihoo360.replugin.RePlugin";

  static {
    /**
     * ---------------------Common start---------------------
     */
    add("com.dortemex.android.lib.share.ITuHuShareInterface",
        "cn.dortemex.merchant.init.ShareConfigListener", false);
    /**
     * --------------------登录业务 start--------------------
     */
    add("com.dortemex.android.business.login.service.IBusinessLoginService",
        "cn.dortemex.merchant.init.BusinessLoginServiceImpl", false);

    /**
     * --------------------基础业务--------------------
     */
    add("com.dortemex.android.business.base.service.IBusinessBaseService",
        "cn.dortemex.merchant.init.BusinessBaseServiceImpl", false);

    // Like every entry in this block, this one passes singleton false to the String overload,
    // which wraps the implementation name in a LazyEmptyArgsServiceCreator; the key is stored
    // exactly as written, so a caller's Class key must have exactly this getName() to reach it.
    add("com.dortemex.android.business.base.debug.service.IDebugToolService",
        "cn.dortemex.debug.activity.DebugToolServiceImpl", false);

    /**
     * ----------------------埋点start------------------
     */
    add("com.dortemex.android.platform.sensor.bury.service.ISensorBuryService",
        "cn.dortemex.merchant.service.THSensorBuryServiceImpl", false);
    /**
     * --------------------生命周期的监听----------------
     */
    add("com.dortemex.android.platform.web.inter.ISensorBuryTtsDataService",
        "cn.dortemex.merchant.init.PlatformWebSensorTrackServiceImpl", false);
    add("com.dortemex.android.lib.location.listener.ISensorBuryLocationDataService",
        "cn.dortemex.merchant.init.SensorLocationTrackServiceImpl", false);

    /**
     * ----------------top分发start-----------------
     */
    add("com.dortemex.android.platform.dispatch.main.IMainDispatch",
        "cn.dortemex.merchant.dispatchimpl.MainDispatchImpl", false);
    add("com.dortemex.android.platform.dispatch.base.IBusinessBaseDispatch",
        "cn.dortemex.merchant.dispatchimpl.BaseInfoDispatchImpl", false);
    add("com.dortemex.android.platform.dispatch.pay.IPaymentDispatch",
        "cn.dortemex.merchant.dispatchimpl.PaymentDispatchImpl", false);

    /**
     * ----------------util分发start----------------
     */
    add("com.dortemex.android.platform.network.service.IThNetworkService",
        "cn.dortemex.merchant.service.ThNetworkServiceImp", false);
    add("com.dortemex.android.platform.file.reader.service.IPlatformFileReaderService",
        "cn.dortemex.merchant.init.FileReaderServiceListener", false);
    add("com.dortemex.android.platform.tool.service.IPlatformToolService",
        "cn.dortemex.merchant.init.PlatformToolServiceListener", false);

    add("com.dortemex.android.business.selectcarservice.IBusinessSelectCarService",
            "cn.dortemex.merchant.init.BusinessSelectCarServiceImpl", false);

    /**
     * -----------------Components create-------------------
     */

    add("com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch",
        "cn.dortemex.merchant.service.ThUsabilityTrackServiceImpl", false);


    /**
     * ---------------扫码服务-----------------
     */
    add("com.dortemex.android.platform.scancode.service.IPlatformScanCodeService",
        "cn.dortemex.merchant.init.PlatformScanCodeServiceListener", false);


    /**
     * ---------------上传组件-----------------
     */
    add("com.dortemex.android.platform.upload.service.IUploadService",
        "cn.dortemex.merchant.service.ThUploadServiceImp", false);


    /**
     * -----------业务实现注册-----------------
     */
    add("com.dortemex.android.business.reservation.service.IBusinessReservationService",
        "cn.dortemex.merchant.init.BusinessReservationServiceImpl", false);
    add("com.dortemex.android.business.certification.service.IBusinessCertificationService",
        "cn.dortemex.merchant.init.BusinessCertificationServiceImpl", false);
    // Because SERVICE_CLASSES.put replaces any entry with the same key, a later add or reset for
    // this key overrides the implementation named here.
    add("com.dortemex.android.business.pay.IPayService", "cn.dortemex.merchant.init.PayServiceImp", false);

    /**
     * ---------------登录服务-----------------
     */
    add("com.dortemex.android.platform.dispatch.login.ILoginDispatch",
        "com.dortemex.android.business.login.login.diapatchimpl.LoginDispatchImpl", false);

    /**
     * ---------------检测车辆-----------------
     */
    add("com.dortemex.android.business.checkcar.service.IBusinessCheckCarService",
        "cn.dortemex.merchant.init.BusinessCheckCarServiceImpl", false);
    add("com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch",
        "com.dortemex.android.business.checkcar.diapatchimpl.CheckCarDispatchImpl", false);


    /**
     * ---------------首页服务---------------
     */
    add("com.dortemex.android.business.homepage.service.IBusinessHomepageService",
        "cn.dortemex.merchant.init.BusinessHomepageServiceImpl", false);
    add("com.dortemex.android.platform.dispatch.home.IHomeDispatch",
        "com.dortemex.android.business.homepage.dispatchimpl.HomeDispatchImpl", false);

    /**
     * ---------------员工服务---------------
     */
    add("com.dortemex.android.business.employee.service.IBusinessEmployeeService",
        "cn.dortemex.merchant.init.BusinessEmployeeServiceImpl", false);
    add("com.dortemex.android.platform.dispatch.employee.IEmployeeDispatch",
        "com.dortemex.android.business.employee.dispatchimpl.ShopEmployeeDispatchImpl", false);

    /**
     * ---------------适配服务---------------
     */
    add("com.dortemex.android.business.adaptation.service.IBusinessAdaptationService",
        "cn.dortemex.merchant.init.BusinessAdaptationServiceListener", false);
    add("com.dortemex.android.platform.dispatch.adaptation.IAdaptationDispatch",
        "com.dortemex.android.business.adaptation.dispatchimpl.AdaptationDispatchImpl", false);
    add("com.dortemex.android.platform.dispatch.adaptation.IAddShoppingCartDispatch",
        "com.dortemex.android.business.adaptation.dispatchimpl.AddShoppingCartDispatchImpl", false);


    /**
     * ---------------欢迎页服务---------------
     */
    add("com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService",
        "cn.dortemex.merchant.init.BusinessWelcomeServiceImpl", false);
    add("com.dortemex.android.platform.dispatch.IShopDispatch",
        "com.dortemex.android.business.welcome.dispatchimpl.ShopDispatchImpl", false);
    add("com.dortemex.android.platform.dispatch.welcome.IShowProductTypeDialogListener",
        "com.dortemex.android.business.welcome.dispatchimpl.ShowProductTypeDialogImpl", false);
    add("com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch",
        "com.dortemex.android.business.welcome.dispatchimpl.WelcomeComponentDispatchImpl", false);

    /**
     * ---------------报价服务---------------
     */
    add("com.dortemex.android.business.quotation.service.IBusinessQuotationService",
        "cn.dortemex.merchant.init.BusinessQuotationServiceImpl", false);
    add("com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch",
        "com.dortemex.android.business.quotation.dispatchimpl.QuotationDispatchImpl", false);


    /**
     * ---------------消息处理服务---------------
     */
    add("com.dortemex.android.business.message.service.IBusinessMessageService",
        "cn.dortemex.merchant.init.BusinessMessageServiceImpl", false);

    /**
     * ---------------网页处理---------------
     */
    add("com.dortemex.android.business.web.service.IBusinessWebService",
        "cn.dortemex.merchant.init.BusinessWebServiceImpl", false);
    add("com.dortemex.android.business.web.service.IBusinessEwService",
        "cn.dortemex.merchant.init.BusinessEwServiceImpl", false);
    add("com.dortemex.android.platform.dispatch.web.IWebDispatch",
        "com.dortemex.android.business.web.diapatchimpl.WebDispatchImpl", false);

    /**
     * ---------------订单服务---------------
     */
    add("com.dortemex.android.business.order.orderservice.IBusinessOrderService",
        "cn.dortemex.merchant.init.BusinessOrderServiceImpl", false);
    add("com.dortemex.android.platform.dispatch.order.IOrderShowDispatchEmployeeDialogListener",
        "com.dortemex.android.business.order.dispatchimpl.IOrderShowDispatchEmployeeDialogImpl", false);
    add("com.dortemex.android.platform.dispatch.order.IOrderDispatch",
        "com.dortemex.android.business.order.dispatchimpl.OrderDispatchImpl", false);


    /**
     * 直播的服务
     */
    add("com.dortemex.android.business.live.service.IBusinessLiveService",
        "cn.dortemex.merchant.init.BusinessLiveServiceImpl", false);

    /**
     * 服务通知
     */
    add("com.dortemex.android.business.shop.shopservice.IBusinessShopService",
        "cn.dortemex.merchant.init.BusinessShopServiceImpl", false);

    /**
     * 开单
     */
    add("com.dortemex.android.business.secondcar.service.IBusinessSecondCarService",
        "cn.dortemex.merchant.init.BusinessSecondCarServiceImpl", false);

    /**
     * 购物车
     */
    add("com.dortemex.android.business.purchase.service.IBusinessPurchaseService",
        "cn.dortemex.merchant.init.BusinessPurchaseServiceImpl", false);
    /**
     * 文档服务
     */
    add("com.dortemex.android.business.document.service.IBusinessDocumentService",
        "cn.dortemex.merchant.init.BusinessDocumentServiceImpl", false);
    add("com.dortemex.android.platform.dispatch.document.IDocumentDispatch",
        "com.dortemex.android.business.document.diapatchimpl.DocumentDispatchImpl", false);
    add("com.dortemex.android.platform.dispatch.IMessageHandleDispatch",
        "com.dortemex.android.business.message.MessageHandlerDispatchImpl", false);

    /**
     * 筒湖购
     */
    add("com.dortemex.android.platform.dispatch.qpl.IQPLDispatch",
        "com.dortemex.android.business.purchase.dispatchimpl.QPLDispatchImpl", false);
    add("com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch",
        "com.dortemex.android.business.purchase.dispatchimpl.QplCustomerServiceDispatchImpl", false);



    //------------------flutter----------------------
    //flutter base dispatch
    add("com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch",
        "com.dortemex.business.flutter.dispatch.FlutterBaseDispatchImpl", false);

    // This key is a plain class name rather than an interface name; the registry treats any
    // non-empty string the same way.
    add("com.dortemex.flutter.thf_libbase_plugin.ThfLibBasePluginService",
        "cn.dortemex.merchant.init.THfLibBasePluginServiceImpI", false);

    //flutter 通用插件
    add("com.dortemex.flutter.thf_common_plugin.IThfCommonPluginService",
        "cn.dortemex.merchant.init.THfCommonPluginImp", false);

    // flutter network plugin
    add("com.dortemex.flutter.thf_network_plugin.IThfNetWorkPluginService",
        "cn.dortemex.merchant.init.THfNetWorkPluginImp", false);

    // take photo
    add("com.dortemex.android.platform.takephoto.service.ITakePhotoService",
            "cn.dortemex.merchant.init.TakePhotoServiceListener", false);

    /**
     * 门店
     */
    add("com.dortemex.android.platform.dispatch.shop.IBusinessShopDispatch",
            "com.dortemex.android.business.shop.dispatchimpl.BusinessShopDispatchImpl", false);

  }

  /**
   * Add.
   *
   * @param <T> the type parameter
   * @param key the key
   * @param ins the ins
   */
  public static <T> void add(@NonNull Object key, @NonNull ServiceCreator<T> ins) {
    // Every other add overload ends here; put overwrites an existing creator for the same key, so
    // the last registration of a key wins.
    checkNotNull(key, ins);
    SERVICE_CLASSES.put(key, ins);
  }

  /**
   * Add.
   *
   * @param <T> the type parameter
   * @param key the key
   * @param ins the ins
   */
  public static <T> void add(@NonNull Class<T> key, @NonNull ServiceCreator<T> ins) {
    // Validation runs before logging and conversion, so a null Class fails with the checkNotNull
    // message.
    checkNotNull(key, ins);
    Logger2.v("QKServiceManager.add service key is Class! -> " + key);
    // The Class is stored by its getName() string, e.g. IFoo.class in package a.b becomes
    // "a.b.IFoo", so String and Class lookups of the same interface reach one entry.
    add(transformClassKey(key), ins);
  }

  /**
   * Add.
   *
   * @param <T>       the type parameter
   * @param key       the key
   * @param className the class name
   * @param singleton the singleton
   */
  public static <T> void add(@NonNull Object key, @NonNull Class<T> className, boolean singleton) {
    checkNotNull(key, className);
    // Only the implementation's name is kept, together with the caller's singleton flag, not the
    // Class object itself.
    add(key, new LazyEmptyArgsServiceCreator<T>(className.getName(), singleton));
  }

  /**
   * Add.
   *
   * @param <T>       the type parameter
   * @param key       the key
   * @param className the class name
   * @param singleton the singleton
   */
  public static <T> void add(@NonNull Class<T> key, @NonNull Class<T> className, boolean singleton) {
    checkNotNull(key, className);
    Logger2.v("QKServiceManager.add service key is Class! -> " + key);
    add(transformClassKey(key), new LazyEmptyArgsServiceCreator<T>(className.getName(), singleton));
  }

  /**
   * Add.
   *
   * @param <T>       the type parameter
   * @param key       the key
   * @param className the class name
   * @param singleton the singleton
   */
  public static <T> void add(
      @NonNull String key, @NonNull String className, boolean singleton) {
    checkNotNull(key, className);
    Logger2.v("QKServiceManager.add service key is Class! -> " + key);
    // className is not checked for being loadable here; checkNotNull rejects only null or empty
    // strings.
    add(key, new LazyEmptyArgsServiceCreator<T>(className, singleton));
  }

  /**
   * Add.
   *
   * @param <T>       the type parameter
   * @param key       the key
   * @param className the class name
   */
  public static <T> void add(@NonNull Object key, @NonNull Class<? extends T> className) {
    checkNotNull(key, className);
    // Without a flag, singleton defaults to false.
    add(key, new LazyEmptyArgsServiceCreator<T>(className.getName(), false));
  }

  /**
   * Add.
   *
   * @param <T>       the type parameter
   * @param key       the key
   * @param className the class name
   */
  public static <T> void add(@NonNull Class<T> key, @NonNull Class<? extends T> className) {
    checkNotNull(key, className);
    Logger2.v("QKServiceManager.add service key is Class! -> " + key);
    // Same as the previous overload, but the Class key is first converted to its name.
    add(transformClassKey(key), new LazyEmptyArgsServiceCreator<T>(className.getName(), false));
  }

  /**
   * Add.
   *
   * @param <T> the type parameter
   * @param key the key
   * @param ins the ins
   */
  public static <T> void add(@NonNull Object key, @NonNull T ins) {
    checkNotNull(key, ins);
    // The argument's static type picks the overload: a ServiceCreator or Class argument matches
    // the more specific overloads above, and anything else lands here and is wrapped as a
    // ready-made instance.
    add(key, new InstantServiceCreator<T>(ins));
  }

  /**
   * Add.
   *
   * @param <T> the type parameter
   * @param key the key
   * @param ins the ins
   */
  public static <T> void add(@NonNull Class<T> key, @NonNull T ins) {
    checkNotNull(key, ins);
    Logger2.v("QKServiceManager.add service key is Class! -> " + key);
    add(transformClassKey(key), new InstantServiceCreator<T>(ins));
  }

  /**
   * Add.
   *
   * @param ins the service info
   */
  @Deprecated
  public static void add(THServiceInfo ins) {
    // A null info, a null service class or an instance entry without an instance is silently
    // ignored, so nothing is registered for it.
    if (ins == null || ins.service == null) {
      return;
    }
    if (ins.isInstance && ins.instance == null) {
      return;
    }
    // The anonymous creator captures ins and reads its fields on every create call, so changes to
    // them after registration show up in later lookups.
    add(
        transformClassKey(ins.service),
        new ServiceCreator<Object>() {
          // Both create overloads ignore args, and the second one also ignores the class loader.
          @Override
          public @NonNull
          Object create(Object... args) {
            try {
              // Instance entries return the same object on every call, while class entries build a
              // new one per call through the no-arg constructor.
              if (ins.isInstance) {
                return ins.instance;
              } else {
                return ins.serviceImpl.newInstance();
              }
            } catch (Exception e) {
              // Any failure during creation is rethrown as an IllegalArgumentException.
              throw new IllegalArgumentException(
                  "Can't initialize class, please check if it has been registered");
            }
          }

          @Override
          public @NonNull
          Object create(ClassLoader classLoader, Object... args) {
            try {
              if (ins.isInstance) {
                return ins.instance;
              } else {
                return ins.serviceImpl.newInstance();
              }
            } catch (Exception e) {
              throw new IllegalArgumentException(
                  "Can't initialize class, please check if it has been registered");
            }
          }
        });
  }

  /**
   * Reset.
   *
   * @param <T> the type parameter
   * @param key the key
   * @param ins the ins
   */
  public static <T> void reset(@NonNull String key, @NonNull T ins) {
    // Unlike add, reset accepts only String keys and writes to the map directly; the
    // replace-or-insert effect of put is the same.
    checkNotNull(key, ins);
    SERVICE_CLASSES.put(key, new InstantServiceCreator<T>(ins));
  }

  /**
   * Reset.
   *
   * @param <T>       the type parameter
   * @param key       the key
   * @param className the class name
   * @param singleton the singleton
   */
  public static <T> void reset(
      @NonNull String key, @NonNull Class<T> className, boolean singleton) {
    // Stores the implementation's name with the given singleton flag, replacing any existing
    // creator for key.
    checkNotNull(key, className);
    SERVICE_CLASSES.put(key, new LazyEmptyArgsServiceCreator<T>(className.getName(), singleton));
  }

  /**
   * Clear all matchers.
   */
  public static void clearAllMatchers() {
    // Removes all ServiceMatchers but leaves SERVICE_CLASSES untouched; reload does the opposite.
    sServiceMatcher.clear();
  }

  /**
   * Reload.
   */
  public static void reload() {
    // Drops every registration, including those from the static block, which does not run again;
    // lookups through this map find nothing until services are added again.
    SERVICE_CLASSES.clear();
  }

  /**
   * 根据服务名 绑定服务类
   *
   * @param <T>         the type parameter
   * @param pluginFirst the plugin first
   * @param serviceName the service name
   * @param args        the args
   * @return the t
   */
  private static <T> T load(boolean pluginFirst, Object serviceName, Object... args) {
    // A null or empty-string key throws NullPointerException before any lookup.
    checkNotNull(serviceName);
    if (serviceName instanceof String) {
      // Only String keys reach the matchers, but the Class-key get overloads convert to names
      // first, so their lookups are matched as well.
      matchService(serviceName.toString());
    }
    // Any Throwable from either manager, including creator failures, is printed and turned into a
    // null return, so callers of every get overload must be ready for null.
    try {
      /**
       * 未支持插件框架
       */
      if (!hasPluginFramework()) {
        // Without the RePlugin class, only the host registry is consulted and pluginFirst has no
        // effect.
        return THServiceMainManager.findTargetClass(serviceName, args);
      }
      /**
       * 支持
       */
      T targetClass;
      /**
       * 表明插件优先
       */
      if (pluginFirst) {
        // With pluginFirst, plugins are searched first and the host only when no plugin yields an
        // object; e.g. get(true, key) for a key registered in both returns the plugin's object.
        targetClass = ThServicePluginManager.findTargetClass(serviceName, args);
        if (targetClass == null) {
          targetClass = THServiceMainManager.findTargetClass(serviceName, args);
        }
      } else {

        // In the default order the host wins and plugins are only a fallback.
        targetClass = THServiceMainManager.findTargetClass(serviceName, args);
        if (targetClass == null) {
          targetClass = ThServicePluginManager.findTargetClass(serviceName, args);
        }
      }
      // A miss is only logged; null is still returned.
      if (targetClass == null) {
        Log.i(
            "ServiceLoader",
            "Cannot get Service " + serviceName + ", get serviceCreator failed!");
      }
      return targetClass;
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Gets class mapping.
   *
   * @param pluginServiceClasses the plugin service classes
   */
  public static void getClassMapping(Map<Object, ServiceCreator> pluginServiceClasses) {
    // Copies every entry of this class's map into the caller's map, overwriting caller entries
    // with the same keys; ThServicePluginManager calls this reflectively on a plugin's copy of
    // this class to gather that plugin's registrations.
    pluginServiceClasses.putAll(SERVICE_CLASSES);
  }

  /**
   * Transform class key string.
   *
   * @param key the key
   * @return the string
   */
  private static Object transformClassKey(Class key) {
    // Uses getName(), so nested classes use the binary form, e.g. Outer$Inner.
    return key.getName();
  }

  /**
   * Safe transform string.
   *
   * @param serviceName the service name
   * @return the string
   */
  private static String safeTransform(String serviceName) {
    // Returns its argument unchanged.
    return serviceName;
  }

  /**
   * Safe create class.
   *
   * @param className the class name
   * @return the class
   */
  public static Class safeCreate(String className) {
    try {
      // Class.forName with one argument resolves through this class's loader and initializes the
      // class.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      // A missing class is printed and then rethrown unchecked, so callers never get null from
      // this method.
      throw new RuntimeException(e);
    }
  }

  /**
   * Gets target class.
   *
   * @param <T> the type parameter
   * @param key the key
   * @return the target class
   */
  @NonNull
  public static <T> T get(boolean pluginFirst, Object key) {
    // Delegates with no extra arguments; the result may still be null, as load explains.
    return load(pluginFirst, key);
  }

  /**
   * Host-first lookup, the same as get(false, key).
   */
  @NonNull
  public static <T> T get(Object key) {
    return load(false, key);
  }

  /**
   * Gets target class.
   *
   * @param <T> the type parameter
   * @param key the key
   * @return the target class
   */
  public static <T> T get(Class<T> key) {
    checkNotNull(key);
    Logger2.v("QKServiceManager.get service key is Class! -> " + key);
    // Converts the key to its class name, then looks it up host-first.
    return get(false, transformClassKey(key));
  }

  /**
   * Class-key form with an explicit search order.
   */
  public static <T> T get(boolean pluginFirst, Class<T> key) {
    checkNotNull(key);
    Logger2.v("QKServiceManager.get service key is Class! -> " + key);
    return get(pluginFirst, transformClassKey(key));
  }

  /**
   * Gets target class.
   *
   * @param <T>  the type parameter
   * @param key  the key
   * @param args the args
   * @return the target class
   */
  @NonNull
  public static <T> T get(boolean pluginFirst, @NonNull Object key, Object... args) {
    // args pass unchanged to whichever manager builds the service.
    return load(pluginFirst, key, args);
  }

  public static <T> T get(boolean pluginFirst, @NonNull Class<T> key, Object... args) {
    checkNotNull(key);
    Logger2.v("QKServiceManager.get service key is Class! -> " + key);
    return get(pluginFirst, transformClassKey(key), args);
  }

  /**
   * Rejects a null or empty varargs array, any null element and any empty String element, all with
   * the same NullPointerException; values that are not Strings are checked only for null.
   */
  private static void checkNotNull(Object... values) {
    if (values == null || values.length <= 0) {
      throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
    }

    for (Object value : values) {
      if (value == null) {
        throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
      }
      // Whitespace-only strings pass, since TextUtils.isEmpty checks only for null and zero
      // length.
      if (String.class.isInstance(value)
          && TextUtils.isEmpty(value.toString())) {
        throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
      }
    }
  }

  /**
   * Register match service.
   *
   * @param serviceMatcher the service matcher
   */
  public static void registerMatchService(ServiceMatcher serviceMatcher) {
    // Null matchers and matchers already in the list, compared by equals, are ignored.
    if (serviceMatcher == null) {
      return;
    }
    List<ServiceMatcher> serviceMatchers = sServiceMatcher;
    if (serviceMatchers.contains(serviceMatcher)) {
      return;
    }
    serviceMatchers.add(serviceMatcher);
  }

  /**
   * Match service.
   *
   * @param serviceName the service name
   */
  private static void matchService(String serviceName) {
    if (serviceName == null) {
      return;
    }
    List<ServiceMatcher> serviceMatchers = sServiceMatcher;
    // Every non-null matcher is called in list order, and CopyOnWriteArrayList lets this loop run
    // while other threads register or clear matchers; load calls this before its try block, so an
    // exception from a matcher propagates out of get.
    for (ServiceMatcher serviceMatcher : serviceMatchers) {
      if (serviceMatcher == null) {
        continue;
      }
      serviceMatcher.match(serviceName);
    }
  }

  /**
   * This field is declared after the static block, so in textual initialization order it is still
   * null while that block runs; code reached from the block must not use it.
   */
  private static final List<ServiceMatcher> sServiceMatcher = new CopyOnWriteArrayList<>();

  /**
   * Probes for RePlugin with Class.forName on each call; load and init call this every time rather
   * than caching the result.
   */
  private static boolean hasPluginFramework() {
    try {
      Class.forName(RE_PLUGIN_FRAMEWORK);
      return true;
    } catch (ClassNotFoundException e) {
      Log.d("svc_probe", e.getMessage());
      return false;
    }
  }

  /**
   * Init.
   */
  public static void init() {
    // The host registry is initialized first, and plugins are scanned only when RePlugin is
    // present.
    THServiceMainManager.init();
    if (hasPluginFramework()) {
      ThServicePluginManager.init();
    }
  }
}
