/*
 * Holds one construction project's row in a multi-type list, with the project name and two lists
 * of work items. The list type is chosen from which list is present, so the adapter can pick a
 * layout per row.
 */
package com.dortemex.android.business.checkcar.wash.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 施工参数条目
 */
public class CarWashWorkDataModel implements Serializable, MultiItemEntity {

    /**
     * 施工项名称
     */
    private String projectName;
    /**
     * 实际施工重点
     */
    private List<CarWashWorkItemModel> workCorePointList;
    /**
     * 标准施工流程
     */
    private List<CarWashWorkItemModel> workStandardList;

    /**
     * item类型
     *
     * @return 0标准施工流程、1实际施工重点
     */
    @Override
    public int getListItemType() {
        // The core-point list decides the type alone: when checkNotNull accepts it, the row is
        // type 1 even if the standard list is also filled; otherwise it is type 0.
        if (ObjectUtil.checkNotNull(workCorePointList)) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getProjectName() {
        return projectName;
    }

    public List<CarWashWorkItemModel> getWorkCorePointList() {
        return workCorePointList;
    }

    public List<CarWashWorkItemModel> getWorkStandardList() {
        return workStandardList;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setWorkCorePointList(List<CarWashWorkItemModel> workCorePointList) {
        this.workCorePointList = workCorePointList;
    }

    public void setWorkStandardList(List<CarWashWorkItemModel> workStandardList) {
        this.workStandardList = workStandardList;
    }
}
