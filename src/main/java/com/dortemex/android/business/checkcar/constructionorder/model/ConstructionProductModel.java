package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;

public class ConstructionProductModel implements Serializable {
    private String pid;
    private String name;
    private int num;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
