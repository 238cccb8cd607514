/*
 * Holds a service's workflow: the ordered node list, the key of the current node, and two status
 * fields kept apart, a String recordStatus and an int status.
 */
package com.dortemex.android.business.checkcar.wash.model;

import java.io.Serializable;
import java.util.List;

public class CarWashServiceNodeListModel implements Serializable {

    /**
     * 当前节点key
     */
    private String curNodeKey;
    /**
     * 节点列表
     */
    private List<CarWashNodeModel> nodeList;
    /**
     * 工单状态
     */
    private String recordStatus;
    /**
     * 单状态
     */
    private int status;

    public String getCurNodeKey() {
        return curNodeKey;
    }

    public List<CarWashNodeModel> getNodeList() {
        return nodeList;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    /**
     * A primitive int, so a missing value reads as 0, unlike recordStatus, which reads as null.
     */
    public int getStatus() {
        return status;
    }

    public void setCurNodeKey(String curNodeKey) {
        this.curNodeKey = curNodeKey;
    }

    public void setNodeList(List<CarWashNodeModel> nodeList) {
        this.nodeList = nodeList;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
