/*
 * Describes one screen image by its scene type, a link to the image and a link to the original
 * image.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineImageScreenInfoModel implements Serializable {

    /**
     * 图片场景类型
     */
    private String imageSceneType;

    /**
     * 图片链接
     */
    private String url;

    /**
     * 原图链接
     */
    private String originUrl;


    public String getImageSceneType() {
        return imageSceneType;
    }


    public String getUrl() {
        return url;
    }


    public void setImageSceneType(String imageSceneType) {
        this.imageSceneType = imageSceneType;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Separate from url; the two links are stored independently and either may be null.
     */
    public String getOriginUrl() {
        return originUrl;
    }


    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
