/*
 * Serializable inspection standard holding a title, a document URL string, and a
 * GoodsInspectionStandardExtendInfoModel with extra settings. extendInfo stays null until set, so
 * getExtendInfo can return null.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;

public class GoodsInspectionStandardModel implements Serializable {
    private String docUrl;
    private GoodsInspectionStandardExtendInfoModel extendInfo;
    private String title;

    public String getDocUrl() {
        return docUrl;
    }

    public GoodsInspectionStandardExtendInfoModel getExtendInfo() {
        return extendInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setExtendInfo(GoodsInspectionStandardExtendInfoModel extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
