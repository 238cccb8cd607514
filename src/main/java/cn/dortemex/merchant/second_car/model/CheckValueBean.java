/*
 * Models one checkpoint of the appearance check: its code and name, whether it is selected, and a
 * list of CheckPointDetailBean entries from the photo module that carry the detail content and
 * pictures. Only getters and setters touch the fields, so the checked flag starts false and the
 * detail list starts null until set.
 */
package cn.dortemex.merchant.second_car.model;

import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;

import java.util.List;

/**
 * 外观检查
 */
public class CheckValueBean {
    /**
     * 检查点 code
     */
    private String CheckPointCode;
    /**
     * 检查点 name
     */
    private String CheckPointName;
    /**
     * 检查点 是否选择
     */
    private boolean Checked;
    /**
     * 检查点详情 内容和图片
     */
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

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    public List<CheckPointDetailBean> getCheckPointDetail() {
        return CheckPointDetail;
    }

    public void setCheckPointDetail(List<CheckPointDetailBean> checkPointDetail) {
        CheckPointDetail = checkPointDetail;
    }
}
