package com.dortemex.android.business.checkcar.wash.model;

import java.io.Serializable;
import java.util.List;

public class CarWashWorkItemModel implements Serializable {
    private String name;
    private String desc;
    private List<String> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
