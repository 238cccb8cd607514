package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * One notice of the home notice flipper.
 */
public class HomePageNoticeModel implements Serializable {

    private String title;
    private String overview;
    private String detailUrl;
    private boolean read;
    private int carouselDuration;
    private HomePageNoticeLabelModel showLabel;
    private HomePageNoticeActionDTO action;
    private HomePageNoticeComponentDTO component;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getCarouselDuration() {
        return carouselDuration;
    }

    public void setCarouselDuration(int carouselDuration) {
        this.carouselDuration = carouselDuration;
    }

    public HomePageNoticeLabelModel getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(HomePageNoticeLabelModel showLabel) {
        this.showLabel = showLabel;
    }

    public HomePageNoticeActionDTO getAction() {
        return action;
    }

    public void setAction(HomePageNoticeActionDTO action) {
        this.action = action;
    }

    public HomePageNoticeComponentDTO getComponent() {
        return component;
    }

    public void setComponent(HomePageNoticeComponentDTO component) {
        this.component = component;
    }
}
