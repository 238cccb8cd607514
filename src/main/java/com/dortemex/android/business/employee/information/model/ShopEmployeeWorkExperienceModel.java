/*
 * Serializable holder pairing a technician's list of work records with a blacklist flag.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

//  技师 工作经验和黑名单
public class ShopEmployeeWorkExperienceModel implements Serializable {

    //工作经验列表
    private List<Experience> workRecordList;

    //黑名单
    private boolean techBlackList;

    //获取工作经验列表
    public List<Experience> getWorkRecordList() {
        // Returns the stored list reference, which is null until setWorkRecordList is called, so
        // callers check before iterating.
        return workRecordList;
    }

    public boolean isTechBlackList() {
        return techBlackList;
    }

    public void setTechBlackList(boolean techBlackList) {
        this.techBlackList = techBlackList;
    }

    public void setWorkRecordList(List<Experience> workRecordList) {
        this.workRecordList = workRecordList;
    }
}
