/*
 * Converts an object of one model type into another by serializing it to JSON with Gson and
 * parsing that JSON as the target class, so fields carry over by matching JSON names.
 */
package com.dortemex.android.business.order.utils;

import com.google.gson.Gson;

import logging.Logger2;

/**
 * 模型间转换
 */
public class ModelConverter {

    public static <A, B> B modelA2B(A a, Class<B> cls) {
        B b;
        try {
            Gson gson = new Gson();
            String aJsonStr = gson.toJson(a);
            // Returns null when serializing or parsing throws; the result or the exception message
            // is logged with both classes.
            b = gson.fromJson(aJsonStr, cls);
            Logger2.d("sam", "modelA2B A=" + a.getClass() + " B=" + cls + " 转换后=" + b);
        } catch (Exception e) {
            Logger2.d("sam", "modelA2B Exception=" + a.getClass() + " " + cls + " " + e.getMessage());
            return null;
        }
        return b;
    }

}
