/*
 * Groups a check point's code and name with its list of exception options. Equality and hashing
 * depend only on CheckPointCode, so two instances with the same code count as the same point in
 * sets and maps.
 */
package cn.dortemex.merchant.second_car.model;

import java.io.Serializable;
import java.util.List;

public class DefectPointDetailBean implements Serializable {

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

    /**
     * Returns true for another DefectPointDetailBean with an equal CheckPointCode, otherwise falls
     * back to identity. This instance's CheckPointCode must be non-null whenever it is compared
     * with a non-null object, because it is dereferenced directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj==null){
            return false;
        }else {
            if (obj instanceof DefectPointDetailBean&&this.CheckPointCode.equals(((DefectPointDetailBean) obj).CheckPointCode)){
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal codes give equal hashes, and a null code hashes to 0.
        return CheckPointCode == null ? 0 : CheckPointCode.hashCode();
    }
}
