/*
 * Image entry for task pictures that implements IViewPicAbstractModel, so it can be passed where
 * that interface is expected. An entry is either local, with its address in url, or remote, with
 * its address in netUrl, and the isNetUrl flag picks which of the two equals and hashCode compare.
 * Constructors each set a different subset of fields; the ones taking a single string plus a
 * boolean route that string into netUrl or url by the flag. getShowImageUrl prefers url and falls
 * back to netUrl only for a remote entry whose url is empty.
 */
package com.dortemex.android.business.shop.task.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;

import java.io.Serializable;

public class TaskImgModel implements Serializable, IViewPicAbstractModel {
    private static final long serialVersionUID = 1L;

    private String path;

    private String url;

    private String netUrl;

    /**
     * imgName starts as an empty string rather than null, until the (boolean, String, String)
     * constructor or setImgName replaces it.
     */
    private String imgName = "";

    private String type;

    private int tag;

    /**
     * This flag decides whether netUrl or url is the identity used by equals and hashCode, so
     * changing it, or the chosen address, while the object is a key in a HashSet or HashMap
     * changes its hash.
     */
    private boolean isNetUrl;

    private boolean isUploadSuceess;
    private String domain;
    private String id;
    private String key;
    private String thumbnail;
    private String videoUrl;

    public TaskImgModel() {
    }

    public TaskImgModel(String url) {
        this.url = url;
    }

    public TaskImgModel(String url, String type) {
        this.url = url;
        this.type = type;
    }


    public TaskImgModel(String type, int tag) {
        this.type = type;
        this.tag = tag;
    }

    /**
     * The one string goes to netUrl when isNetUrl is true and to url otherwise; for example
     * ("a.jpg", false) leaves netUrl null and url "a.jpg".
     */
    public TaskImgModel(String netUrl, boolean isNetUrl) {
        if (isNetUrl) {
            this.netUrl = netUrl;
        } else {
            this.url = netUrl;
        }
        this.isNetUrl = isNetUrl;
    }

    public TaskImgModel(String key, String url, String type) {
        this.key = key;
        this.url = url;
        this.type = type;
    }

    /**
     * Here url is always set, and for a remote entry the same string is also copied into netUrl,
     * so both fields hold it.
     */
    public TaskImgModel(String key, String url, boolean isNetUrl) {
        this.key = key;
        this.url = url;
        this.isNetUrl = isNetUrl;
        if (isNetUrl) {
            this.netUrl = url;
        }
    }

    public TaskImgModel(String netUrl, boolean isNetUrl, boolean isUploadSuceess) {
        this.isNetUrl = isNetUrl;
        if (isNetUrl) {
            this.netUrl = netUrl;
        } else {
            this.url = netUrl;
        }
        this.isUploadSuceess = isUploadSuceess;
    }

    public TaskImgModel(String type, int tag, String url) {
        this.type = type;
        this.url = url;
        this.tag = tag;
    }

    public TaskImgModel(String key, String url, int tag) {
        this.key = key;
        this.url = url;
        this.tag = tag;
    }

    /**
     * Unlike the other remote constructors, this one sets netUrl without checking the flag, so
     * with isNetUrl false the url field stays null.
     */
    public TaskImgModel(boolean isNetUrl, String netUrl, String imgName) {
        this.isNetUrl = isNetUrl;
        this.netUrl = netUrl;
        this.imgName = imgName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Remote entries compare by netUrl and local ones by url, judged by this object's flag
        // only; if that field is null on this side, the NullPointerException is caught, printed,
        // and identity comparison decides instead.
        if (obj instanceof TaskImgModel) {
            try {
                if (isNetUrl()) {
                    return this.getNetUrl().equals(((TaskImgModel) obj).getNetUrl());
                } else {
                    return this.getUrl().equals(((TaskImgModel) obj).getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.equals(obj);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares and falls back to the identity hash when it
        // is null; for example two local entries with url "x" get the same hash.
        String value = isNetUrl() ? getNetUrl() : getUrl();
        return value != null ? value.hashCode() : super.hashCode();
    }

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    public String getImgName() {
        return imgName;
    }

    public String getKey() {
        return key;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getShowImageUrl() {
        // A null or empty url falls back to netUrl only for remote entries; a local entry without
        // a url returns that null or empty value.
        if (TextUtils.isEmpty(url) && isNetUrl) {
            return netUrl;
        }
        return url;
    }

    public int getTag() {
        return tag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }

    public boolean isUploadSuceess() {
        return isUploadSuceess;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Title and display name always return empty strings, so of the fields that matter to the
     * interface only the image address and flag carry data.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setIsUploadSuceess(boolean isUploadSuceess) {
        this.isUploadSuceess = isUploadSuceess;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * This boolean overload of setNetUrl changes only the isNetUrl flag; the netUrl string is set
     * only by the String overload.
     */
    @Override
    public void setNetUrl(boolean isNetUrl) {
        this.isNetUrl = isNetUrl;
    }

}
