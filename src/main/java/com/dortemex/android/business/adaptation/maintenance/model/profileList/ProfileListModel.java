package com.dortemex.android.business.adaptation.maintenance.model.profileList;

import com.dortemex.android.business.adaptation.maintenance.model.Vehicle;
import java.io.Serializable;
import java.util.List;

/**
 * 档案价格查询请求
 */
public class ProfileListModel implements Serializable {

    private int shopId;
    private String userId;
    private String identityType;
    private String identityId;
    private Vehicle vehicle;
    private List<ProjectList> projectList;

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setProjectList(List<ProjectList> projectList) {
        this.projectList = projectList;
    }

    public int getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getIdentityId() {
        return identityId;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public List<ProjectList> getProjectList() {
        return projectList;
    }
}
