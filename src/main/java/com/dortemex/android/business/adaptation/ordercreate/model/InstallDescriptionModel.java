package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;

/**
 * 安装服务说明
 */
public class InstallDescriptionModel implements Serializable {

    private String serviceDescription;
    private String remark;

    public String getServiceDescription() {
        return serviceDescription;
    }

    public String getRemark() {
        return remark;
    }

}
