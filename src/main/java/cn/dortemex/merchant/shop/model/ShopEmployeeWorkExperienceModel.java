/*
 * Serializable holder pairing a blacklist flag with a list of Experience records. The flag
 * defaults to false and the list to null until the setters run.
 */
package cn.dortemex.merchant.shop.model;

import java.io.Serializable;
import java.util.List;

public class ShopEmployeeWorkExperienceModel implements Serializable {

    private boolean techBlackList;

    /**
     * The same list is stored and returned, so a caller's changes to it show up here.
     */
    private List<Experience> workRecordList;

    public boolean isTechBlackList() {
        return techBlackList;
    }

    public void setTechBlackList(boolean techBlackList) {
        this.techBlackList = techBlackList;
    }

    public List<Experience> getWorkRecordList() {
        return workRecordList;
    }

    public void setWorkRecordList(List<Experience> workRecordList) {
        this.workRecordList = workRecordList;
    }
}
