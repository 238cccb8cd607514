package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.List;

public class RefundPicTypeModel implements Serializable {
    private String typeName;
    private List<Object> imgList;
    private String typePos;
    private String typeId;
    private String demoPicture;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Object> getImgList() {
        return imgList;
    }

    public void setImgList(List<Object> imgList) {
        this.imgList = imgList;
    }

    public String getTypePos() {
        return typePos;
    }

    public void setTypePos(String typePos) {
        this.typePos = typePos;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getDemoPicture() {
        return demoPicture;
    }

    public void setDemoPicture(String demoPicture) {
        this.demoPicture = demoPicture;
    }
}
