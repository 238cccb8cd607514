/*
 * Serializable bay-type settings for creating an arrival order: whether the bay type may be
 * changed, and the list of choices.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @desc : 创建接车单时，设置工位时所需要的信息
 */

public class CreateArriveLineUpConfigModel implements Serializable {
    /**
     * Defaults to false when not set, which means not editable.
     */
    private boolean editable;//工位类型是否可编辑
    private List<CreateArriveQueueProjectModel> bayNumberTypeList;//工位类型列表

    public List<CreateArriveQueueProjectModel> getBayNumberTypeList() {
        return bayNumberTypeList;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setBayNumberTypeList(List<CreateArriveQueueProjectModel> bayNumberTypeList) {
        this.bayNumberTypeList = bayNumberTypeList;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
