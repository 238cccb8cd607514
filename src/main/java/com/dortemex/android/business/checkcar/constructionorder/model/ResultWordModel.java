package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;

public class ResultWordModel implements Serializable {
    private int pkId;
    private String name;
    private boolean checked;

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
