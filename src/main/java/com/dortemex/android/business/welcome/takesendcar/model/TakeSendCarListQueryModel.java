package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;
import java.util.List;

public class TakeSendCarListQueryModel implements Serializable {

    private String date;
    private String key;
    private String name;
    private List<TakeSendCarQueryTypesModel> types;
    private boolean chosen;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TakeSendCarQueryTypesModel> getTypes() {
        return types;
    }

    public void setTypes(List<TakeSendCarQueryTypesModel> types) {
        this.types = types;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
