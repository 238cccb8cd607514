/*
 * Groups two lists of notice entries, one of picture-type models and one of text-type models. The
 * setters store the list references as given and nothing here copies or fills them, so each getter
 * returns null until its setter is called.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomePagePunishmentNoticeModel implements Serializable {

    private List<HomePagePunishmentNoticePictureInformModel> pictureInformList;
    private List<HomePagePunishmentNoticeTextInformModel> textInformList;

    public List<HomePagePunishmentNoticePictureInformModel> getPictureInformList() {
        return pictureInformList;
    }

    public List<HomePagePunishmentNoticeTextInformModel> getTextInformList() {
        return textInformList;
    }

    public void setPictureInformList(List<HomePagePunishmentNoticePictureInformModel> pictureInformList) {
        this.pictureInformList = pictureInformList;
    }

    public void setTextInformList(List<HomePagePunishmentNoticeTextInformModel> textInformList) {
        this.textInformList = textInformList;
    }

}
