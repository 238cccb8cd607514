/*
 * Serializable service-type settings for creating an arrival order: an editable flag and the
 * selectable service types, built from the same item model as the bay-type list.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @desc : 创建接车单时，设置服务项目
 */

public class CreateArriveServiceConfigModel implements Serializable {
    /**
     * Defaults to false when absent.
     */
    private boolean editable;//是否可编辑
    private List<CreateArriveQueueProjectModel> serviceTypeList;

    public List<CreateArriveQueueProjectModel> getServiceTypeList() {
        return serviceTypeList;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setServiceTypeList(List<CreateArriveQueueProjectModel> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }
}
