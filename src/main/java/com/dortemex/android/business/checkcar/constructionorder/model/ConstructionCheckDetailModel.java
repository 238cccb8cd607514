/*
 * Describes one displayed check section: its id, name, description and attention text, its ordered
 * list of step models, and the work-process id and service orders tied to it. The two lists are
 * created empty on first read; the strings and the id carry no defaults.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConstructionCheckDetailModel implements Serializable {

    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int displayId;
    private String displayName;
    private String displayDes;
    private List<ConstructionStepModel> children;
    /**
     * Returned as-is and may be null, unlike ConstructionStepModel.getAttention, which swaps null
     * for "".
     */
    private String attention;

    private String workProcessId;
    private List<ConstructionServiceModel> serviceOrderList;

    public String getAttention() {
        return attention;
    }

    public List<ConstructionStepModel> getChildren() {
        // Creates and keeps an empty list, so callers can iterate or add steps without a null
        // check; setChildren(null) restores the lazy case.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public String getDisplayDes() {
        return displayDes;
    }

    public int getDisplayId() {
        return displayId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<ConstructionServiceModel> getServiceOrderList() {
        // Same lazy creation as the children list; the stored list is returned, so additions
        // persist.
        if (serviceOrderList == null) {
            serviceOrderList = new ArrayList<>();
        }
        return serviceOrderList;
    }

    /**
     * May be null until set, since no default is given.
     */
    public String getWorkProcessId() {
        return workProcessId;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setChildren(List<ConstructionStepModel> children) {
        this.children = children;
    }

    public void setDisplayDes(String displayDes) {
        this.displayDes = displayDes;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setServiceOrderList(List<ConstructionServiceModel> serviceOrderList) {
        this.serviceOrderList = serviceOrderList;
    }

    public void setWorkProcessId(String workProcessId) {
        this.workProcessId = workProcessId;
    }
}
