/*
 * Serializable holder pairing a Url string with a list of DefectPointDetailBean entries; the
 * getters and setters pass the stored list reference through unchanged.
 */
package com.dortemex.android.business.secondcar.model;

import com.dortemex.android.platform.takephoto.model.DefectPointDetailBean;

import java.io.Serializable;
import java.util.List;

public class DefectValueBean implements Serializable {
    private List<DefectPointDetailBean> DefectPointDetail;
    private  String Url;


    public List<DefectPointDetailBean> getDefectPointDetail() {
        return DefectPointDetail;
    }

    public String getUrl() {
        return Url;
    }

    public void setDefectPointDetail(List<DefectPointDetailBean> defectPointDetail) {
        DefectPointDetail = defectPointDetail;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
