/*
 * Fills a response object from a JSON string by reflection: parseFromResponseStr parses the text
 * with fastjson and passes the root object and this instance to parseFromJSONObject. That method
 * matches each JSON key to a same-named field anywhere in the class hierarchy. Scalars are
 * converted and stored through ReflectUtil.setValue, while List fields and other object fields are
 * built from fresh instances and filled by recursion, so every nested bean needs a no-argument
 * constructor.
 */
package com.norvedex.core.model;

import android.util.Log;

import com.norvedex.utils.ReflectUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseResponse implements Response {
	private static String DEBUG_TAG = "BaseResponse";

	/**
	 * Keys are set one at a time, so a reflection or conversion failure stops the whole parse and
	 * leaves the fields set before it in place.
	 */
	private void parseFromJSONObject(JSONObject jsonObject, Object obj)
			throws SecurityException, IllegalArgumentException,
			NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, ClassNotFoundException,
			InstantiationException {
		Set<String> keys = jsonObject.keySet();

		Map<String, Field> fieldMap = new HashMap<String, Field>();
		Class<?> nowClass = obj.getClass();
		// Superclass fields are put after subclass ones, so a name declared at both levels maps to
		// the superclass field.
		while (nowClass != Object.class) {
			Field[] fs = nowClass.getDeclaredFields();
			for (Field f : fs) {
				fieldMap.put(f.getName(), f);
			}
			nowClass = nowClass.getSuperclass();
		}

		for (String key : keys) {// 循环返回的key
			Field f = fieldMap.get(key);
			if (f == null) {
				Log.e(DEBUG_TAG, "找不到合适的属性来对应");
				continue;
			}
			if (f.getType().equals(String.class)
					|| f.getType().equals(Boolean.class)) {
				ReflectUtil.setValue(obj, key, f.getType().cast(
						jsonObject.get(key)), f.getType());

			} else if (f.getType().equals(Integer.class)) {
				// Going through toString accepts both 42 and "42" from the JSON, while a value
				// such as 3.5 throws NumberFormatException.
				ReflectUtil.setValue(obj, key, Integer.parseInt(jsonObject
						.get(key).toString()), f.getType());

			} else if (f.getType().equals(Double.class)) {
				ReflectUtil.setValue(obj, key, Double.parseDouble(jsonObject
						.get(key).toString()), f.getType());

			} else if (f.getType().equals(List.class)) {
				Class<?> classLink = f.getType();
				List<Object> list = new ArrayList<Object>();
				// For the key "items" this looks up a public setItems(List) method, and the
				// generic argument of that parameter gives the element class.
				String beanName = "set" + key.substring(0, 1).toUpperCase()
						+ key.substring(1);
				Method beanMethod = obj.getClass()
						.getMethod(beanName, classLink);
				ParameterizedType pt = ParameterizedType.class
						.cast(beanMethod.getGenericParameterTypes()[0]);

				// 类型的toString输出为 "class xx"，多了前缀 "class " 的6个字符，所以用substring(6)去掉
				Class<?> clazz = Class.forName(pt.getActualTypeArguments()[0]
						.toString().substring(6));

				JSONArray ja = jsonObject.getJSONArray(key);

				// Each array element must be a JSON object and is parsed into its own new element
				// instance.
				for (int i = 0, l = ja.size(); i < l; i++) {
					JSONObject itemJson = ja.getJSONObject(i);
					Object listObj = clazz.newInstance();
					parseFromJSONObject(itemJson, listObj);
					list.add(listObj);
				}

				ReflectUtil.setValue(obj, key, list, f.getType());

			} else {
				Class<?> clazz = Class.forName(f.getType().getName());
				Object inner = clazz.newInstance();
				parseFromJSONObject(jsonObject.getJSONObject(key), inner);
				ReflectUtil.setValue(obj, key, inner, f.getType());
			}
		}
	}

	@Override
	public void parseFromResponseStr(String str) throws Exception {
		if (AipGlobalParams.isLog)
			Log.d(DEBUG_TAG, "responseStr:" + str);

		JSONObject jsonObject = JSON.parseObject(str);
		// Input that does not parse to a JSON object is refused before any field is touched.
		if (jsonObject == null) {
			throw new RuntimeException("错误的答复数据:" + str);
		}

		parseFromJSONObject(jsonObject, this);

	}
}
