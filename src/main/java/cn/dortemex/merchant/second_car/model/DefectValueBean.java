/*
 * Models one appearance defect as a picture URL plus a list of DefectPointDetailBean entries, and
 * can be stored through Java serialization. The fields are declared around the accessors, which
 * read and write them with no checks.
 */
package cn.dortemex.merchant.second_car.model;

import com.dortemex.android.platform.takephoto.model.DefectPointDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * 外观瑕疵
 */
public class DefectValueBean implements Serializable {

    /**
     * 图片地址
     */
    private String Url;

    public List<DefectPointDetailBean> getDefectPointDetail() {
        return DefectPointDetail;
    }

    public void setDefectPointDetail(List<DefectPointDetailBean> defectPointDetail) {
        DefectPointDetail = defectPointDetail;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * 瑕疵点内容和图片信息
     */
    private List<DefectPointDetailBean> DefectPointDetail;
}
