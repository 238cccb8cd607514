/*
 * Declares a service interface, tagged THServiceInterfaceDeclare, whose two methods each return a
 * JSONObject: common properties and user properties.
 */
package com.dortemex.android.platform.sensor.bury.service;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

import org.json.JSONObject;

@THServiceInterfaceDeclare
public interface ISensorBuryService {

    /**
     * 公共属性
     *
     * @return
     */
    JSONObject getSuperProperties();

    /**
     * 用户属性
     *
     * @return
     */
    JSONObject getUserProperties();
}
