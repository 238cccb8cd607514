/*
 * Looks up services by key in a registry of ServiceCreators, working across host and plugin class
 * loaders. init copies THServiceManager's registry into this class's map, so it must run before
 * any lookup. findTargetClass checks whether THServiceManager was loaded by a plugin loader. If
 * so, it loads this class through the host loader and reflectively calls that copy's private
 * findClass, so the host's registry answers. Otherwise it queries the local map directly. An
 * unknown key, or a reflection failure in the plugin path, yields null.
 */
package com.dortemex.android.lib.util.service;

import android.util.Log;

import com.qihoo360.replugin.PluginDexClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;

public class THServiceMainManager {

    private static final String TAG = "THServiceMainManager";

    /**
     * Keys are usually Class objects; ConcurrentHashMap rejects null, so looking up a null key
     * throws NullPointerException.
     */
    private static Map<Object, ServiceCreator> SERVICE_CLASSES = new ConcurrentHashMap<>();

    public static String RE_PLUGIN_FRAMEWORK = "com.qihoo360.replugin.RePlugin";

    public static void init() {
        // Copies only the entries present now, and later registrations in THServiceManager are not
        // seen unless init runs again; keys already present are overwritten.
        SERVICE_CLASSES.putAll(THServiceManager.SERVICE_CLASSES);
    }

    /**
     * 查找方法
     *
     * @param constructorParams 构造函数参数
     * @param serviceName       类
     */
    public static <T> T findTargetClass(final Object serviceName, Object... constructorParams) {
        Logger2.i(TAG, "find class target in THServiceMain and serviceName =" + "  " + serviceName);
        if (isPluginClassLoader()) {
            Logger2.i(TAG, "find target class in plugin");
            try {

                // Loads this class by name through the host loader, so the call below reaches the
                // host's copy and its own SERVICE_CLASSES map, not the plugin's.
                Class THServiceMain = Class.forName(THServiceMainManager.class.getName(), false, getMainClassLoader());
                // The varargs parameter appears to reflection as Object[], so the method is looked
                // up by that signature.
                Method findClass = THServiceMain.getDeclaredMethod("findClass", Object.class, Object[].class);

                findClass.setAccessible(true);
                // constructorParams are passed on in both branches, so creators get the caller's
                // arguments.
                T service = (T) findClass.invoke(null, serviceName, constructorParams);
                if (service != null) {
                    return service;
                }
            } catch (Exception e) {
                Logger2.e(TAG, "find class target in plugin catch exception");
                Logger2.e(TAG, "find class target in plugin catch exception = " + e.getMessage());
            }
            // Reached both when the host returns null and when reflection fails, so callers cannot
            // tell the two apart.
            return null;
        } else {
            return findClass(serviceName, constructorParams);
        }

    }


    /**
     * @param className 典型的用法是 TestInterface.class
     */
    private static <T> T findClass(Object className, Object... constructorParams) {
        Logger2.i(TAG, "find target class in Host");
        ServiceCreator serviceCreator = SERVICE_CLASSES.get(className);
        if (serviceCreator == null) {
            android.util.Log.i(TAG, "Cannot get Service " + className + ", get serviceCreator failed!");
            return null;
        } else {
            // Only the no-ClassLoader overload of create is used, so name-based creators resolve
            // their class with Class.forName.
            return (T) serviceCreator.create(constructorParams);
        }
    }

    /**
     * 获取主 app 的 ClassLoader；在插件中时通过反射取宿主的 ClassLoader
     */
    protected static ClassLoader getMainClassLoader() {
        // Starts from THServiceManager's loader, the same class isPluginClassLoader inspects.
        ClassLoader classLoader = THServiceManager.class.getClassLoader();
        if (isPluginClassLoader()) {
            //如果是插件的ClassLoader，获取到主app的ClassLoader
            try {
                // Reads the plugin loader's field that holds the host loader. On failure the
                // plugin loader itself is returned, so the lookup falls back to this class's own
                // registry.
                Field f = classLoader.getClass().getDeclaredField("mHostClassLoader");
                f.setAccessible(true);
                return (ClassLoader) f.get(classLoader);
            } catch (Exception e) {
                e.printStackTrace();
                return classLoader;
            }
        } else {
            return classLoader;
        }
    }

    static boolean hasPluginFramework() {
        try {
            // Succeeds only when the plugin framework's class can be loaded from this class's
            // loader; only ClassNotFoundException is caught.
            Class.forName(RE_PLUGIN_FRAMEWORK);
            return true;
        } catch (ClassNotFoundException e) {
            android.util.Log.d("sam", e.getMessage());
            return false;
        }
    }

    protected static boolean isPluginClassLoader() {
        try {
            String className = THServiceManager.class.getClassLoader().getClass().getName();
            // The && runs hasPluginFramework first, so PluginDexClassLoader is referenced only
            // when the framework class was found.
            return hasPluginFramework() && className.equals(PluginDexClassLoader.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isSameClassLoader(Class T) {
        // True when T was loaded by the same loader as THServiceManager.
        return THServiceManager.class.getClassLoader().equals(T.getClassLoader());
    }

}
