/*
 * Describes one checked item with a display name, description and id. It holds its ordered
 * ConstructionStepModel children, an attention text and a list of ConstructionServiceModel
 * entries.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConstructionCheckDetailModel implements Serializable {

    private String displayName;
    private String displayDes;
    /**
     * displayId is an int and reads 0 until it is set.
     */
    private int displayId;
    private List<ConstructionStepModel> children;
    /**
     * Unlike ConstructionStepModel.getAttention, this attention has no empty-string fallback and
     * can be read as null.
     */
    private String attention;
    private List<ConstructionServiceModel> serviceOrderList;

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public List<ConstructionStepModel> getChildren() {
        // Both children and serviceOrderList are created empty on first read and stored. Callers
        // can append to the returned list directly, without a null check, and the additions stay
        // in this object.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<ConstructionStepModel> children) {
        this.children = children;
    }

    public String getDisplayDes() {
        return displayDes;
    }

    public void setDisplayDes(String displayDes) {
        this.displayDes = displayDes;
    }

    public int getDisplayId() {
        return displayId;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<ConstructionServiceModel> getServiceOrderList() {
        if (serviceOrderList == null) {
            serviceOrderList = new ArrayList<>();
        }
        return serviceOrderList;
    }

    public void setServiceOrderList(List<ConstructionServiceModel> serviceOrderList) {
        this.serviceOrderList = serviceOrderList;
    }
}
