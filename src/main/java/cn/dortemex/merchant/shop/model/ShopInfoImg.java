/*
 * Describes one store image as an ImageItem that can point at a plain url or at a network url,
 * with the isNetUrl flag choosing between them. Each of the three constructors fills a different
 * set of fields. getShowImageUrl, equals and hashCode each consult isNetUrl to pick which url to
 * use. Upload state, domain, path, thumbnail, id and video url are plain fields set after
 * construction.
 */
package cn.dortemex.merchant.shop.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.image.ImageItem;

import java.io.Serializable;

/**
 * 功能：门店图片
 */
public class ShopInfoImg implements ImageItem, Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String url;
    private int tag;
    /**
     * Starts non-null, but the third constructor or setImgName can still set it to null.
     */
    private String imgName = "";
    private String type;
    private boolean isNetUrl;
    private String netUrl;


    private boolean isUploadSuceess;
    /**
     * 域名
     */
    private String domain;
    private String path;
    /**
     * 缩略图
     */
    private String thumbnail;
    /**
     * id
     */
    private String id;
    private String videoUrl;

    public ShopInfoImg() {
        super();
    }

    public ShopInfoImg(String key, String url, int tag) {
        this.key = key;
        this.url = url;
        this.tag = tag;
    }

    /**
     * When isNetUrl is true the url is also copied into netUrl, so getUrl and getNetUrl both
     * return it; when it is false, netUrl stays null.
     */
    public ShopInfoImg(String key, String url, boolean isNetUrl) {
        this.key = key;
        this.url = url;
        this.isNetUrl = isNetUrl;
        if (isNetUrl)
            netUrl = url;
    }

    /**
     * key and url stay null here, so a non-network image built this way shows nothing from
     * getShowImageUrl.
     */
    public ShopInfoImg(boolean isNetUrl, String netUrl, String imgName) {
        this.isNetUrl = isNetUrl;
        this.netUrl = netUrl;
        this.imgName = imgName;
    }


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isUploadSuceess() {
        return isUploadSuceess;
    }

    public void setIsUploadSuceess(boolean isUploadSuceess) {
        this.isUploadSuceess = isUploadSuceess;
    }

    @Override
    public String getTitle() {
        // Both ImageItem text values are fixed: the title is null and the display name is an empty
        // string.
        return null;
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    public String getNetUrl() {
        return netUrl;
    }

    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }


    public String getKey() {
        return key;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getShowImageUrl() {
        // A non-empty url always wins. With url null and isNetUrl true, netUrl is returned; with
        // url null and isNetUrl false, null is returned.
        String url = this.url;
        if (TextUtils.isEmpty(url) && isNetUrl) {
            return netUrl;
        }
        return url;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setType(String type) {
        this.type = type;
    }

    /**
     * This overload changes only the flag, not the netUrl string; flipping it changes which field
     * equals, hashCode and getShowImageUrl use.
     */
    @Override
    public void setNetUrl(boolean isNetUrl) {
        this.isNetUrl = isNetUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof ShopInfoImg) {
            // A null url or netUrl on this side throws inside the try; the catch prints it and
            // falls back to identity comparison.
            try {
                if (isNetUrl()) {
                    return getNetUrl().equals(((ShopInfoImg) obj).getNetUrl());
                } else {
                    return getUrl().equals(((ShopInfoImg) obj).getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.equals(obj);
            }
        } else {
            return false;
        }
    }

    /**
     * Hashes the same field that equals compares; falls back to the identity hash when it is null.
     */
    @Override
    public int hashCode() {
        String value = isNetUrl() ? getNetUrl() : getUrl();
        return value != null ? value.hashCode() : super.hashCode();
    }
}
