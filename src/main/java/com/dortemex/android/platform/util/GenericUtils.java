package com.dortemex.android.platform.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reads the generic argument a callback class was declared with and converts response text to it.
 */
public class GenericUtils {

  private GenericUtils() {
  }

  /**
   * The raw class of a type: List for List&lt;Foo&gt;, the first bound for a type variable.
   * index picks the argument when the type variable or wildcard has several bounds.
   */
  public static Class getClass(Type type, int index) {
    if (type instanceof Class) {
      return (Class) type;
    } else if (type instanceof ParameterizedType) {
      return getClass(((ParameterizedType) type).getRawType(), index);
    } else if (type instanceof GenericArrayType) {
      Class component = getClass(((GenericArrayType) type).getGenericComponentType(), index);
      return java.lang.reflect.Array.newInstance(component, 0).getClass();
    } else if (type instanceof TypeVariable) {
      Type[] bounds = ((TypeVariable) type).getBounds();
      return getClass(bounds[Math.min(index, bounds.length - 1)], 0);
    } else if (type instanceof WildcardType) {
      Type[] bounds = ((WildcardType) type).getUpperBounds();
      return getClass(bounds[Math.min(index, bounds.length - 1)], 0);
    }
    return Object.class;
  }

  /**
   * The first type argument given to the nearest generic superclass of clazz, Object when none.
   */
  public static Type getSuperclassTypeArgument(Class clazz) {
    Class current = clazz;
    while (current != null && current != Object.class) {
      Type superType = current.getGenericSuperclass();
      if (superType instanceof ParameterizedType) {
        Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
        if (!(arg instanceof TypeVariable)) {
          return arg;
        }
      }
      current = current.getSuperclass();
    }
    return Object.class;
  }

  /**
   * Converts data to the type the response class names in its generic superclass. String targets get the
   * text itself, Object targets the JSON value; empty text gives null.
   */
  public static Object parseClazz(Class responseClass, String data) {
    Type type = getSuperclassTypeArgument(responseClass);
    Class raw = getClass(type, 0);
    if (raw == String.class || raw == CharSequence.class) {
      return data;
    }
    if (raw == Object.class) {
      // An untyped response gets the JSON value itself (true, a number, an object); text that is no JSON stays text.
      try {
        return JSON.parse(data);
      } catch (RuntimeException e) {
        return data;
      }
    }
    if (TextUtils.isEmpty(data) || "null".equals(data)) {
      return null;
    }
    return JSON.parseObject(data, type);
  }
}
