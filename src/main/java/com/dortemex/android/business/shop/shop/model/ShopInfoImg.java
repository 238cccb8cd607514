/*
 * Describes one shop image that may come from url or from a network address kept separately in
 * netUrl, with the isNetUrl flag choosing between them. That flag drives equality, hashing and the
 * display address: equals and hashCode use netUrl when the flag is set and url otherwise, while
 * getShowImageUrl prefers url and uses netUrl only when url is empty and the flag is set. The
 * other members are plain accessors for key, path, tag, name, id, thumbnail, type, video url,
 * upload state and domain.
 */
package com.dortemex.android.business.shop.shop.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;

import java.io.Serializable;

public class ShopInfoImg implements Serializable, IViewPicAbstractModel {

    private static final long serialVersionUID = 1L;
    private String key;
    private String url;
    private String path;
    /**
     * Starts as an empty string, so getImgName is non-null unless a constructor or setter passes
     * null.
     */
    private String imgName = "";
    private int tag;
    private String id;
    private String thumbnail;
    private String type;
    private String videoUrl;
    private boolean isUploadSuceess;
    private String domain;


    /**
     * Chooses which address field equals, hashCode and getShowImageUrl rely on; set by the
     * constructors or setNetUrl(boolean).
     */
    private boolean isNetUrl;//是否为网络地址
    private String netUrl;//保存路由带来的网络图片地址

    @Override
    public boolean isNetUrl() {
        return this.isNetUrl;
    }

    @Override
    public void setNetUrl(boolean netUrl) {
        this.isNetUrl = netUrl;
    }

    /**
     * Uses this object's flag only and ignores the other's: a network image matches any
     * ShopInfoImg with an equal netUrl, a local one any with an equal url. If the chosen field is
     * null on this object the call throws inside the try, and the catch falls back to identity.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if (o instanceof ShopInfoImg) {

            try {
                if (this.isNetUrl()) {
                    return getNetUrl().equals(((ShopInfoImg) o).getNetUrl());
                } else {

                    return getUrl().equals(((ShopInfoImg) o).getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.equals(o);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Picks the same address as equals, so equal images hash alike; a null address falls back
        // to the identity hash.
        String address = this.isNetUrl() ? getNetUrl() : getUrl();
        return address != null ? address.hashCode() : super.hashCode();
    }

    public ShopInfoImg() {
        super();
    }

    /**
     * Sets only the flag, network address and name; url stays null, so getShowImageUrl returns
     * netUrl when isNetUrl is true and null otherwise.
     */
    public ShopInfoImg(boolean isNetUrl, String netUrl, String imgName) {
        this.isNetUrl = isNetUrl;
        this.netUrl = netUrl;
        this.imgName = imgName;
    }

    public ShopInfoImg(String key, String url, int tag) {
        super();
        this.key = key;
        this.url = url;
        this.tag = tag;
    }

    /**
     * With isNetUrl true the url is copied into netUrl, so equality and hashing, which read netUrl
     * for network images, see the same address as url.
     */
    public ShopInfoImg(String key, String url, boolean isNetUrl) {
        super();
        this.key = key;
        this.url = url;
        this.isNetUrl = isNetUrl;
        if (this.isNetUrl) {
            this.netUrl = url;
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Always null here, while getDisplayName returns an empty string.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    /**
     * url wins whenever it has text. With url null or empty, netUrl is returned only when isNetUrl
     * is true; otherwise that null or empty url is returned.
     */
    @Override
    public String getShowImageUrl() {
        if (TextUtils.isEmpty(url) && isNetUrl) {
            return netUrl;
        } else {
            return url;
        }
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setIsUploadSuceess(boolean isUploadSuceess) {
        this.isUploadSuceess = isUploadSuceess;
    }

    public boolean isUploadSuceess() {
        return this.isUploadSuceess;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public String getNetUrl() {
        return netUrl;
    }

    /**
     * Overload of setNetUrl(boolean): this one sets the address, the other the flag, and setting
     * one does not change the other.
     */
    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

}
