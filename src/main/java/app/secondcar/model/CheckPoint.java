/*
 * Data bean for one check point of an inspection item: a code, a display name, a checked flag and
 * a list of CheckPointDetailBean details. Every field is a plain get/set pair with no defaults, so
 * the detail list stays null until set.
 */
package app.secondcar.model;

import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;

import java.util.List;

public class CheckPoint {
    /**checkPointCode : string
     * checkPointName : 击点名称
     * checked : true
     * CheckPointDetail
     */

    private String checkPointCode;
    private String checkPointName;
    /**
     * Defaults to false until setChecked is called.
     */
    private boolean checked;
    /**
     * Returned by reference from getCheckPointDetail, so changes a caller makes to the list affect
     * this object.
     */
    private List<CheckPointDetailBean> checkPointDetail;

    public String getCheckPointCode() {
        return checkPointCode;
    }

    public List<CheckPointDetailBean> getCheckPointDetail() {
        return checkPointDetail;
    }

    public String getCheckPointName() {
        return checkPointName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheckPointCode(String checkPointCode) {
        this.checkPointCode = checkPointCode;
    }

    public void setCheckPointDetail(List<CheckPointDetailBean> checkPointDetail) {
        this.checkPointDetail = checkPointDetail;
    }

    public void setCheckPointName(String checkPointName) {
        this.checkPointName = checkPointName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
