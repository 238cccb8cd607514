/*
 * Serializable holder for a list of user tag strings and a superMemberPlateNoInfo string.
 * getUserTag returns the stored list itself, so edits to it change this object.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class UserMemberModel implements Serializable {
    private List<String> userTag;
    private String superMemberPlateNoInfo;

    public String getSuperMemberPlateNoInfo() {
        return superMemberPlateNoInfo;
    }

    public List<String> getUserTag() {
        return userTag;
    }


    public void setSuperMemberPlateNoInfo(String superMemberPlateNoInfo) {
        this.superMemberPlateNoInfo = superMemberPlateNoInfo;
    }

    public void setUserTag(List<String> userTag) {
        this.userTag = userTag;
    }
}
