/*
 * Holds the top-level list data: a pending count, a feature flag, a service phone number, query
 * entries and groups of cards. It is a plain Serializable bean, so the count defaults to 0, the
 * flag to false, and every reference to null until it is set.
 */
package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;
import java.util.List;

public class TakeSendCarListModel implements Serializable {

    /**
     * An int, so a missing value reads as 0 rather than null.
     */
    private int toConfirmCount;
    /**
     * Also exists on TakeSendCarCardModel; this copy and each card's copy are set separately.
     */
    private boolean preCheckMigrateSwitchOpen = false;
    private String servicePhone;
    private List<TakeSendCarListQueryModel> queryInfo;
    /**
     * May be null as well as empty, so callers need to check for both before walking the groups.
     */
    private List<TakeSendCarCardsGroupModel> cardsGroup;

    public List<TakeSendCarCardsGroupModel> getCardsGroup() {
        return cardsGroup;
    }

    public void setCardsGroup(List<TakeSendCarCardsGroupModel> cardsGroup) {
        this.cardsGroup = cardsGroup;
    }

    public List<TakeSendCarListQueryModel> getQueryInfo() {
        return queryInfo;
    }

    public void setQueryInfo(List<TakeSendCarListQueryModel> queryInfo) {
        this.queryInfo = queryInfo;
    }

    public int getToConfirmCount() {
        return toConfirmCount;
    }

    public void setToConfirmCount(int toConfirmCount) {
        this.toConfirmCount = toConfirmCount;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public boolean isPreCheckMigrateSwitchOpen() {
        return preCheckMigrateSwitchOpen;
    }

    public void setPreCheckMigrateSwitchOpen(boolean preCheckMigrateSwitchOpen) {
        this.preCheckMigrateSwitchOpen = preCheckMigrateSwitchOpen;
    }


}
