package com.dortemex.android.business.order.detail.model;

import com.dortemex.android.thbase.lanhu.model.Img;
import java.io.Serializable;
import java.util.List;

public class RefundPicTypeModel implements Serializable {
    private String typeName;
    private List<Img> imgList;
    private int typePos;
    private String typeId;
    private String demoPicture;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Img> getImgList() {
        return imgList;
    }

    public void setImgList(List<Img> imgList) {
        this.imgList = imgList;
    }

    public int getTypePos() {
        return typePos;
    }

    public void setTypePos(int typePos) {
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
