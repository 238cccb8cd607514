/*
 * Holds the list of pending monitoring event maps and builds the common fields each event starts
 * with. AccountSender takes a new map from initParams, adds its own keys and appends it to data;
 * build turns a list of such maps into one JSON array string with Gson.
 */
package com.dortemex.mpos.monitor;

import android.content.Context;

import com.google.gson.Gson;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * WarnAndLogRequestParams
 * 描述：
 *   收银台产品对警告和日志的封装
 *   1. 包装参数，组装成json
 *   2. 存储待上报的日志数据
 * 如果需要修改基本的日志数据，可以到initParams(Context context)该方法中修改和添加相应的参数即可。
 * 包装日志的类
 *
 */
public final class WLRequestParams {

    /**
     * CopyOnWriteArrayList lets io tasks and caller threads append at the same time, and any
     * iteration works on a snapshot taken when it starts.
     */
    public static List<Map<String,Object>> data = new CopyOnWriteArrayList<>();

    public synchronized static String build(List<Map<String,Object>> params){
        Gson mGson = new Gson();
        return mGson.toJson(params);
    }

    //返回一个以字符串为关键字的hashmap，注意该hashmap中获取值的有时候不是String需要进行强转
    public static Map<String,Object> initParams(Context context){
        Map<String,Object> param = new HashMap<>();

        param.put("network", NetworkUtil.getNetInfo(context));
        param.put("app_id","android_app");
        param.put("url", PayInit.getCashier_base_url());
        // The same device id is stored under both uuid and sid.
        param.put("uuid",PayInit.getUuid()); //设备唯一标识
        param.put("sid",PayInit.getUuid());
        param.put("app_version",PayInit.getAppVersion());
        param.put("app_name", PayInit.getAppName());
        return param;
    }

    /**
     * An instance method that appends to the static list, so every instance shares the same data.
     */
    public void add(Map<String,Object> map) {
        data.add(map);
    }

}
