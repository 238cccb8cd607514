/*
 * Serializable bean for one check point, holding a code, a name and its list of
 * CheckPointDetailBean options. Equality and hashing use the code alone, so collections treat two
 * beans with the same code as one item even when their names or option lists differ.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.model;

import java.io.Serializable;
import java.util.List;

public class DefectPointDetailBean implements Serializable{
    private String CheckPointCode;
    private String CheckPointName;
    private List<CheckPointDetailBean> CheckPointDetail;

    public String getCheckPointCode() {
        return CheckPointCode;
    }

    public void setCheckPointCode(String checkPointCode) {
        CheckPointCode = checkPointCode;
    }

    public String getCheckPointName() {
        return CheckPointName;
    }

    public void setCheckPointName(String checkPointName) {
        CheckPointName = checkPointName;
    }

    public List<CheckPointDetailBean> getCheckPointDetail() {
        return CheckPointDetail;
    }

    public void setCheckPointDetail(List<CheckPointDetailBean> checkPointDetail) {
        CheckPointDetail = checkPointDetail;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(obj instanceof DefectPointDetailBean){
            DefectPointDetailBean b = (DefectPointDetailBean)obj;
            // Two beans whose codes are both null are equal, and a null code never equals a
            // non-null one.
            if (CheckPointCode == null) {
                return b.CheckPointCode == null;
            }
            return CheckPointCode.equals(b.CheckPointCode);
        }
        // Reached only for objects of other types, where Object.equals returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return CheckPointCode == null ? 0 : CheckPointCode.hashCode();
    }
}
