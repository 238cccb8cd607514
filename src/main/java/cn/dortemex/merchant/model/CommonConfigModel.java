/*
 * Wraps one CommonConfigJson under the configJson property, which stays null until setConfigJson
 * is called.
 */
package cn.dortemex.merchant.model;

import java.io.Serializable;

/**
 * 公共参数配置
 */
public class CommonConfigModel implements Serializable {
    private CommonConfigJson configJson;
    public CommonConfigJson getConfigJson() {
        return configJson;
    }

    public void setConfigJson(CommonConfigJson configJson) {
        this.configJson = configJson;
    }
}
