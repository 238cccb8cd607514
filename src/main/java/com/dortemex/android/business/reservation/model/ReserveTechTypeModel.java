package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveTechTypeModel implements Serializable {

    private List<ReserveTechModel> techList;
    private String type;

    public List<ReserveTechModel> getTechList() {
        return techList;
    }

    public void setTechList(List<ReserveTechModel> techList) {
        this.techList = techList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
