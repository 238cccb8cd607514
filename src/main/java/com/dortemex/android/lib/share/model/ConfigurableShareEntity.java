/*
 * Holds the settings of one share request as a serializable bean: text fields such as title,
 * description and target URL, image sources wrapped in ThumbnailImage and LargeImage, and the
 * mini-program and app fields. Callers fill it through setters and read it back through getters.
 * No method here checks or links one field to another, so which fields matter is decided by code
 * that reads shareType, imageType and miniProgramType. On serialization imageBitmap is dropped
 * because it is transient, while the nested LargeImage writes its own bitmap as PNG bytes.
 */
package com.dortemex.android.lib.share.model;

import android.graphics.Bitmap;

import java.io.Serializable;

import app.sharing.ShareImageSource;

/**
 * Serialization writes every non-transient field, including the nested LargeImage, ThumbnailImage
 * and ShareImageSource objects, so any of these that is set must itself be serializable or writing
 * fails with NotSerializableException.
 */
public class ConfigurableShareEntity implements Serializable {
    /**
     * Fixed version id; changing it makes streams written with the old value fail to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -4454663203961867171L;

    /**
     * 分享介质
     */
    private String media;

    /**
     * 显示方式
     */
    private int shareType;

    /**
     * 目标地址
     */
    private String targetUrl;

    /**
     * 描述
     */
    private String description;

    /**
     * 分享标题
     */
    private String title;

    /**
     * 缩略图地址
     */
    private String thumbnailUrl;

    /**
     * 高清图（imgData）
     */
    private String hdImageData;

    /**
     * 缩略图
     */
    private ThumbnailImage thumbnailImage;

    /**
     * 图片分享类型
     */
    private int imageType;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 大图
     */
    private LargeImage largeImage;

    /**
     * 图片Bitmap
     */
    private transient Bitmap imageBitmap;

    /**
     * 小程序ID
     */
    private String miniGramId;

    /**
     * 小程序路径
     */
    private String miniProgramPath;
    /**
     * 配置类型
     */
    private int configType;
    /**
     * 小程序分享的类型
     */
    private int miniProgramType;
    /**
     * MiniGramShare
     */
    private ShareImageSource miniGramShare;
    /**
     * 应用的ID
     */
    private String appId;
    /**
     * 应用名称
     */
    private String appName;
    /**
     * schema
     */
    private String schema;
    /**
     * 分享者标识
     */
    private String agentId;
    /**
     * 小程序名称
     */
    private String miniGramName;

    /**
     * Every int field starts at 0 and every reference field starts null, so configType is 0 unless
     * the other constructor is used.
     */
    public ConfigurableShareEntity() {
    }

    /**
     * 配置类型，默认是0
     */
    public ConfigurableShareEntity(int configType) {
        // configType has no setter, so this constructor is the only way to give it a value other
        // than 0.
        this.configType = configType;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public String getHdImageData() {
        return hdImageData;
    }

    /**
     * Returns null after the entity has been deserialized, because the field is transient and
     * nothing here restores it.
     */
    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public int getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the same reference that was set, so changes made through it show up in this entity
     * too.
     */
    public LargeImage getLargeImage() {
        return largeImage;
    }

    public String getMedia() {
        return media;
    }

    public String getMiniGramId() {
        return miniGramId;
    }

    public String getMiniGramName() {
        return miniGramName;
    }

    public ShareImageSource getMiniGramShare() {
        return miniGramShare;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public String getSchema() {
        return schema;
    }

    public int getShareType() {
        return shareType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ThumbnailImage getThumbnailImage() {
        return thumbnailImage;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHdImageData(String hdImageData) {
        this.hdImageData = hdImageData;
    }

    /**
     * Kept only in memory: a bitmap set here is not written when the entity is serialized, unlike
     * the bitmap inside LargeImage.
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Expects an object built by one of LargeImage's constructors, which have already chosen its
     * imgType and, for some forms, stored the image locally.
     */
    public void setLargeImage(LargeImage largeImage) {
        this.largeImage = largeImage;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMiniGramId(String miniGramId) {
        this.miniGramId = miniGramId;
    }

    public void setMiniGramName(String miniGramName) {
        this.miniGramName = miniGramName;
    }

    public void setMiniGramShare(ShareImageSource miniGramShare) {
        this.miniGramShare = miniGramShare;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThumbnailImage(ThumbnailImage thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a one-line debug string in which string fields are wrapped in single quotes, while
     * nested objects and the bitmap print through their own toString, so a null field shows as the
     * word null.
     */
    @Override
    public String toString() {
        return "ConfigurableShareEntity{" +
                "media='" + media + '\'' +
                ", shareType=" + shareType +
                ", targetUrl='" + targetUrl + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", hdImageData='" + hdImageData + '\'' +
                ", thumbnailImage=" + thumbnailImage +
                ", imageType=" + imageType +
                ", imageUrl='" + imageUrl + '\'' +
                ", largeImage=" + largeImage +
                ", imageBitmap=" + imageBitmap +
                ", miniGramId='" + miniGramId + '\'' +
                ", miniProgramPath='" + miniProgramPath + '\'' +
                ", configType=" + configType +
                ", miniGramShare=" + miniGramShare +
                '}';
    }
}
