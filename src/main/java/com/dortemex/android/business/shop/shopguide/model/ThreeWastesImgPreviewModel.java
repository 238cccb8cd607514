/*
 * Wraps one image URL so it can be listed in the photo adapter and passed to viewers that take
 * IViewPicOrVideoAbstractModel; getUrl and getShowImageUrl both return that URL, while title,
 * display name and video URL are empty.
 */
package com.dortemex.android.business.shop.shopguide.model;

import com.dortemex.android.platform.tool.inter.IViewPicOrVideoAbstractModel;

import java.io.Serializable;

public class ThreeWastesImgPreviewModel implements Serializable, IViewPicOrVideoAbstractModel {

    private String imgUrl;

    public ThreeWastesImgPreviewModel(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUrl() {
        return imgUrl;
    }

    @Override
    public boolean isNetUrl() {
        // Always false, and both setNetUrl overloads ignore their argument, so this flag cannot be
        // changed.
        return false;
    }

    @Override
    public void setNetUrl(boolean b) {

    }

    @Override
    public void setNetUrl(String s) {

    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getShowImageUrl() {
        return imgUrl;
    }

    @Override
    public String getVideoUrl() {
        return "";
    }
}
