/*
 * Serializable request body naming a check by id and the option chosen for an item by option sv,
 * option type and result operate type, together with the item sv.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * All five fields are plain strings with no validation or defaults, so any left unset stays null
 * and is passed on as it is.
 */
public class OnlineCheckBatteryOptionShowConfigRequestModel implements Serializable {
    private String checkId;
    private String chooseOptionResultOperateType;
    private String chooseOptionSv;
    private String chooseOptionType;
    private String itemSv;

    public String getCheckId() {
        return checkId;
    }

    public String getChooseOptionResultOperateType() {
        return chooseOptionResultOperateType;
    }

    public String getChooseOptionSv() {
        return chooseOptionSv;
    }

    public String getChooseOptionType() {
        return chooseOptionType;
    }

    public String getItemSv() {
        return itemSv;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setChooseOptionResultOperateType(String chooseOptionResultOperateType) {
        this.chooseOptionResultOperateType = chooseOptionResultOperateType;
    }

    public void setChooseOptionSv(String chooseOptionSv) {
        this.chooseOptionSv = chooseOptionSv;
    }

    public void setChooseOptionType(String chooseOptionType) {
        this.chooseOptionType = chooseOptionType;
    }

    public void setItemSv(String itemSv) {
        this.itemSv = itemSv;
    }
}
