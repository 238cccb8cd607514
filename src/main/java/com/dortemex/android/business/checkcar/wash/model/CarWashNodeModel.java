/*
 * Describes one workflow node by its key, display name, position and an int status, along with the
 * route of the API that advances from it. It has only getters and setters. active and order
 * default to 0 when the server leaves them out, so an absent value cannot be told apart from 0.
 */
package com.dortemex.android.business.checkcar.wash.model;

import java.io.Serializable;

public class CarWashNodeModel implements Serializable {

    /**
     * 接口调用路由
     */
    private String nextNodeApi;
    /**
     * 节点状态
     */
    private int active;
    /**
     * 节点key
     */
    private String nodeKey;
    /**
     * 节点名字
     */
    private String nodeName;
    /**
     * 顺序
     */
    private int order;

    public int getActive() {
        return active;
    }

    public String getNextNodeApi() {
        return nextNodeApi;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getOrder() {
        return order;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setNextNodeApi(String nextNodeApi) {
        this.nextNodeApi = nextNodeApi;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
