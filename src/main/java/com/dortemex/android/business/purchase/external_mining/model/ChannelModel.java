package com.dortemex.android.business.purchase.external_mining.model;

import java.io.Serializable;

/**
 * 外采渠道筛选项
 */
public class ChannelModel implements Serializable {

    private String paramName;

    public String getParamName() {
        return paramName;
    }

}
