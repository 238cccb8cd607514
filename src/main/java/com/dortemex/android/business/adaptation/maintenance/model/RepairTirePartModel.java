package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

/**
 * 补胎部位（如左前轮胎）及其选中状态和补胎数量
 */
public class RepairTirePartModel implements Serializable {

    private String partName;
    private boolean select;
    private int tireNum;

    public RepairTirePartModel(String partName) {
        this.partName = partName;
    }

    public String getPartName() {
        return partName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTireNum() {
        return tireNum;
    }

    public void setTireNum(int tireNum) {
        this.tireNum = tireNum;
    }
}
