/*
 * Groups a CarModel, a list of project models, two string lists and a free-form fastjson
 * JSONObject, passed as one object by Java serialization. Unlike the Parcelable models beside it,
 * it relies on default serialization, so every referenced object, including CarInfo and each
 * element of projects, must itself be serializable at runtime, or writing it throws
 * NotSerializableException.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class NewMaintenanceData implements Serializable {

    private CarModel CarInfo;
    private List<String> ExternalBaoYangInfo;
    private List<MaintenanceTypeModel> projects;
    private List<String> NeedReloadPackage;
    /**
     * extraInfo keeps untyped key-value data as given; nothing here reads or checks its keys.
     */
    private JSONObject extraInfo;


    public CarModel getCarInfo() {
        return CarInfo;
    }

    public List<String> getExternalBaoYangInfo() {
        return ExternalBaoYangInfo;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public List<String> getNeedReloadPackage() {
        return NeedReloadPackage;
    }

    public List<MaintenanceTypeModel> getProjects() {
        return projects;
    }

    public void setCarInfo(CarModel carInfo) {
        CarInfo = carInfo;
    }

    public void setExternalBaoYangInfo(List<String> externalBaoYangInfo) {
        ExternalBaoYangInfo = externalBaoYangInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setNeedReloadPackage(List<String> needReloadPackage) {
        NeedReloadPackage = needReloadPackage;
    }

    public void setProjects(List<MaintenanceTypeModel> projects) {
        this.projects = projects;
    }

}
