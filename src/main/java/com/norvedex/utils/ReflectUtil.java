/*
 * Reads and writes a bean property by building its accessor name from the field name and invoking
 * it reflectively, e.g. userName resolves to getUserName and setUserName. getMethod finds only
 * public methods, inherited ones included, and an empty field name fails at charAt(0).
 */
package com.norvedex.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
	public static Object getValue(Object obj, String fieldName) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String getMethodName = "get" + String.valueOf(Character.toUpperCase(fieldName.charAt(0))) + fieldName.substring(1);
		Method getMethod = obj.getClass().getMethod(getMethodName);
		Object value = getMethod.invoke(obj);
		return value;
	}
	
	public static void setValue(Object obj, String fieldname, Object val, Class<?> fieldtype) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String setMethodName = "set" + String.valueOf(Character.toUpperCase(fieldname.charAt(0))) + fieldname.substring(1);
		// fieldtype must equal the setter's declared parameter type exactly; int.class and
		// Integer.class are not interchangeable here.
		Method setMethod = obj.getClass().getMethod(setMethodName, fieldtype);
		setMethod.invoke(obj, val);
	}
}
