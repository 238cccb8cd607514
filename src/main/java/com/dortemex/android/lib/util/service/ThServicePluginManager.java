/*
 * Indexes the service registries of loaded RePlugin plugins and creates services from them. init
 * lists the plugins, and registerPlugin uses reflection to copy each plugin's own
 * THServiceManager.SERVICE_CLASSES into PLUGIN_SERVICE_CLASSES, keyed by package name.
 * findTargetClass scans that index for a matching key. Through the matching plugin's class loader,
 * it then calls that plugin's copy of findClass, so the creator runs against the plugin's
 * registry. When this code runs inside a plugin, it reads the index from the host's copy of this
 * class.
 */
package com.dortemex.android.lib.util.service;

import android.util.Log;

import com.qihoo360.replugin.PluginDexClassLoader;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;

/**
 * The type Th service plugin manager.
 */
public class ThServicePluginManager {
  /**
   * 建立插件服务索引池
   */
  private static Map<String, Map<Object, ServiceCreator>> PLUGIN_SERVICE_CLASSES = new ConcurrentHashMap<>();

  /**
   * The constant RE_PLUGIN_FRAMEWORK.
   */
  public static String RE_PLUGIN_FRAMEWORK = "com.qihoo360.replugin.RePlugin";
  private static final String TAG = "ThServicePluginManager";

  static boolean hasPluginFramework() {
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
    try {
      /**
       * 获取 loaded-plugins
       */
      List<PluginInfo> pluginInfoList = RePlugin.getPluginInfoList();
      // A null or empty plugin list leaves the index unchanged.
      if (pluginInfoList != null && pluginInfoList.size() > 0) {

        int size = pluginInfoList.size();

        String[] pluginNames = new String[size];
        for (int i = 0; i < size; i++) {
          // Only package names are passed on; registerPlugin uses them both to fetch classes from
          // RePlugin and as index keys.
          pluginNames[i] = pluginInfoList.get(i).getPackageName();
        }
        /**
         * 注册服务
         */
        ThServicePluginManager.registerPlugin(pluginNames);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Register plugin.
   *
   * @param packageNames the package names
   */
  static void registerPlugin(String... packageNames) {

    if (!hasPluginFramework()) {
      return;
    }

    // Each plugin is handled on its own; an exception for one is printed and the loop moves on,
    // leaving that plugin out of the index.
    for (String pluginName : packageNames) {

      ConcurrentHashMap<Object, ServiceCreator> pluginServiceClasses = new ConcurrentHashMap<>();
      try {
        Class<?> aClass = RePlugin
            .fetchClass(pluginName, THServiceManager.class.getName());
        // A class from the host's own loader is the host's registry itself, so it is skipped
        // rather than indexed as a plugin.
        if (aClass != null && !isSameClassLoader(aClass)) {
          Method method = aClass.getMethod("getClassMapping", Map.class);
          method.setAccessible(true);
          // getClassMapping is static, so the receiver is null; the plugin's copy fills the fresh
          // map, which is then stored under the package name, replacing any earlier map for that
          // plugin.
          method.invoke(null, pluginServiceClasses);
          /**
           * 注册包名对应的服务
           */
          PLUGIN_SERVICE_CLASSES.put(pluginName, pluginServiceClasses);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  private static boolean isSameClassLoader(Class pluginClazz) {
    return THServiceManager.class.getClassLoader().equals(pluginClazz.getClassLoader());
  }

  /**
   * Is plugin class loader boolean.
   *
   * @return the boolean
   */
  protected static boolean isPluginClassLoader() {
    // True only when the loader of THServiceManager is a PluginDexClassLoader, compared by class
    // name, which means this code is running inside a plugin.
    try {
      String classLoader = THServiceManager.class.getClassLoader().getClass().getName();
      return hasPluginFramework() && classLoader.equals(PluginDexClassLoader.class.getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Gets main class loader.
   *
   * @return the main class loader
   */
  protected static ClassLoader getMainClassLoader() {
    ClassLoader classLoader = THServiceManager.class.getClassLoader();
    if (isPluginClassLoader()) {
      try {
        // Reads the plugin loader's private mHostClassLoader field; if that fails, the plugin's
        // own loader is returned instead.
        Field mHostClassLoader = classLoader.getClass().getDeclaredField("mHostClassLoader");
        mHostClassLoader.setAccessible(true);
        return (ClassLoader) mHostClassLoader.get(classLoader);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return classLoader;

  }

  /**
   * 在插件中查找服务实现
   *
   * @param <T>         the type parameter
   * @param serviceName the service name
   * @param args        the args
   * @return the t
   */
  public static <T> T findTargetClass(Object serviceName, Object... args) {

    Logger2.i(TAG, "find class target in ServicePluginManager and serviceName =  " + serviceName);
    T targetClass = null;
    Map<String, Map<Object, ServiceCreator>> allPluginClass = null;
    // Inside a plugin the index lives in the host's copy of this class, so it is fetched by
    // reflection through the host loader; if that fails, an empty map is used and the search finds
    // nothing.
    if (isPluginClassLoader()) {
      Logger2.i(TAG, "find target class in plugin");
      try {
        Class<?> aClass = Class.forName(ThServicePluginManager.class.getName(), false,
            getMainClassLoader());
        Field pluginServiceClasses = aClass.getDeclaredField("PLUGIN_SERVICE_CLASSES");
        pluginServiceClasses.setAccessible(true);
        /**
         * 建立插件 服务类索引表
         */
        allPluginClass = (Map<String, Map<Object, ServiceCreator>>) pluginServiceClasses
            .get(aClass);

      } catch (Exception e) {
        Logger2.e(TAG, "find class target in plugin ");
        allPluginClass = new ConcurrentHashMap<>();
      }
    } else {
      Logger2.i(TAG, "find target class in host");
      // In the host, the local index is used directly.
      allPluginClass = PLUGIN_SERVICE_CLASSES;
    }
    Iterator<Entry<String, Map<Object, ServiceCreator>>> pluginIterator = allPluginClass
        .entrySet().iterator();
    while (pluginIterator.hasNext()) {
      Entry<String, Map<Object, ServiceCreator>> pluginEntry = pluginIterator.next();
      String plugin = pluginEntry.getKey();
      Map<Object, ServiceCreator> classHashMap = pluginEntry.getValue();
      Set<Entry<Object, ServiceCreator>> entries = classHashMap.entrySet();
      for (Entry<Object, ServiceCreator> serviceCreatorEntry : entries) {
        try {
          /**
           * 找到插件 对应的服务
           */
          if (serviceName.equals(serviceCreatorEntry.getKey())) {
            ClassLoader classLoader = RePlugin.fetchClassLoader(plugin);
            Class<?> aClass = Class
                .forName(ThServicePluginManager.class.getName(), false, classLoader);
            Method findClass = aClass.getDeclaredMethod("findClass", Object.class, Object[].class);
            findClass.setAccessible(true);
            // The reflective call passes serviceName and the args array as the two parameters of
            // findClass.
            targetClass = (T) findClass.invoke(null, serviceName, args);
            if (targetClass != null) {
              // The first plugin whose index holds the key decides the result, and a null from it
              // ends the search without trying other plugins; the index's iteration order is not
              // defined, so when several plugins hold the key, the one chosen is not fixed.
              return targetClass;
            }
            Log.i(TAG,
                "find service =  " + serviceName + ", in Plugin = "
                    + plugin);

            return null;
          }

        } catch (Exception e) {
          // An exception for one entry is printed and the scan continues with the next entry.
          e.printStackTrace();
        }
      }
    }

    return null;
  }


  /**
   * Find class t.
   *
   * @param <T>         the type parameter
   * @param serviceName the service name
   * @param args        the args
   * @return the t
   */
  private static <T> T findClass(Object serviceName, Object... args) {
    Logger2.i(TAG, "find target class in Host");
    Logger2.i(TAG, "find target class in Host");
    // This reads SERVICE_CLASSES from whichever THServiceManager copy this class's loader
    // resolves, and create() is called with the caller's arguments.
    ServiceCreator serviceCreator = THServiceManager.SERVICE_CLASSES.get(serviceName);
    // A key missing from this registry yields null rather than an exception.
    if (serviceCreator == null) {
      Log.i(TAG,
          "Cannot get Service " + serviceName + ", get serviceCreator failed!");
      return null;
    }
    // args is passed as the varargs array, so the creator sees the caller's arguments unchanged.
    return (T) serviceCreator.create(args);
  }

}
