/*
 * Plain Serializable bean pairing an action type string with a redirect object, and getters return
 * null when unset. Java serialization of a non-null redirect also requires the redirect object's
 * class to be serializable.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageNoticeActionDTO implements Serializable {

    /**
     * 动作类型
     */
    private String actionType;

    private HomePageNoticeRedirectDTO redirectDTO;

    public String getActionType() {
        return actionType;
    }

    public HomePageNoticeRedirectDTO getRedirectDTO() {
        return redirectDTO;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setRedirectDTO(HomePageNoticeRedirectDTO redirectDTO) {
        this.redirectDTO = redirectDTO;
    }
}
