/*
 * Helpers that find a declared method, make it accessible and invoke it, returning null on most
 * failures instead of throwing. invokeDeclared matches exact parameter types and walks up the
 * superclass chain; the two name-based variants match by name alone within one class.
 */
package cn.zenbedex.oem.mobrisk.core;

import java.lang.reflect.Method;

/**
 * 类描述：反射类<br>
 */
public class ReflectUtil {

    /**
     * On NoSuchMethodException it recurses into the superclass until a null superclass ends the
     * search with null. An IllegalArgumentException that is the cause of a failure, such as one
     * thrown by the invoked method and wrapped in InvocationTargetException, is rethrown with its
     * message; any other failure gives null.
     */
    public static Object invokeDeclared(Class clazz, Object obj, String method, Class[] cls, Object[] values) {
        Object ret = null;
        try {
            Method declaredMethod = clazz.getDeclaredMethod(method, cls);
            declaredMethod.setAccessible(true);
            ret = declaredMethod.invoke(obj, values);
        } catch (Throwable e) {
            if (e instanceof NoSuchMethodException) {
                Class superclass = clazz.getSuperclass();
                if (superclass == null) {
                    return ret;
                }
                return invokeDeclared(superclass, obj, method, cls, values);
            } else if (e.getCause() instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(e.getCause().getMessage());
            }

        }
        return ret;
    }

    public static Object invokeByName(Class clazz, Object obj, String fullMethodName,
                                      Object... values) {
        try {
            // The first declared method with that name wins whatever its parameters, so with
            // overloads the pick depends on reflection order and a mismatched argument list ends
            // in the catch; superclasses are not searched.
            for (Method m : clazz.getDeclaredMethods()) {
                if (m.getName().equals(fullMethodName)) {
                    m.setAccessible(true);
                    return m.invoke(obj, values);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeByClassName(String fullClassName, Object obj, String fullMethodName,
                                           Object... values) {
        try {
            // A class that cannot be loaded also ends in the catch and gives null.
            Class clazz = Class.forName(fullClassName);
            for (Method m : clazz.getDeclaredMethods()) {
                if (m.getName().equals(fullMethodName)) {
                    m.setAccessible(true);
                    return m.invoke(obj, values);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
