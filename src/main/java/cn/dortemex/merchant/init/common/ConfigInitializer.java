/*
 * Registers ConfigManager with a ConfigClient that supplies build code, version, device id and
 * shop id, and that carries out the HTTP requests the config library asks for. Requests are posted
 * as JSON bodies through THHttpPlatFormRequest to the shop gateway host from AppConfig. Results go
 * back to the library's ConfigCallback as a JSON string, or as an error code and message. One
 * eager instance is reached through getInstance.
 */
package cn.dortemex.merchant.init.common;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.config.ConfigCallback;
import com.dortemex.android.lib.config.ConfigClient;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import logging.Logger2;

/**
 * 配置初始化
 */
public class ConfigInitializer {

    /**
     * Eager singleton, created when the class loads.
     */
    private static final ConfigInitializer INSTANCE = new ConfigInitializer();

    public static ConfigInitializer getInstance() {
        return INSTANCE;
    }

    public void init(final Application application) {
        /*
         * application
         * configClientImpl,获取客户端请求数据
         * host，对应的环境地址
         */
        ConfigManager.getInstance().init(application, new ConfigClient() {

            @Override
            public String getAppBuildCode() {
                // Build code and version are returned as fixed constants rather than read from the
                // installed package.
                return "569001";
            }

            @Override
            public String getAppVersion() {
                return "5.69.0";
            }

            /**
             * 获取设备 id
             */
            @Override
            public String getDeviceId() {
                return SensorBuryData.getSensorsAndroidID(application);
            }

            /**
             * 获取店铺id
             */
            @Override
            public String getShopId() {
                // Any exception from looking up or calling the login service falls back to the
                // fixed shop id "0000".
                try {
                    return THServiceManager.get(ILoginDispatch.class).getShopId();
                } catch (Exception e) {
                    return "0000";
                }
            }

            /**
             * 请求地址
             */
            @Override
            public void requestUrl(String urlValue, JSONObject jsonObject,
                                   final ConfigCallback thLibConfigHttpListener) {
                // Logs every request body at error level before sending.
                Logger2.e("通用配置:" + JSON.toJSONString(jsonObject));

                THHttpPlatFormRequest.builder(null, urlValue)
                        .response(new THHttpPlatFormResponse<JSONObject>() {
                            @Override
                            public void failed(int code, String msg, String traceId) {
                                if (thLibConfigHttpListener != null) {
                                    thLibConfigHttpListener.fail(code, msg);
                                }
                            }

                            @Override
                            public void success(JSONObject result) {
                                if (thLibConfigHttpListener != null) {
                                    // A null result is forwarded as null, whereas the FAQ client
                                    // substitutes an empty JSON object.
                                    thLibConfigHttpListener.onSuccess(result != null ? result.toJSONString() : null);
                                }
                            }
                        }).build().postBody(jsonObject);
            }


        }, AppConfig.getShopGateWayHost());
    }

}
