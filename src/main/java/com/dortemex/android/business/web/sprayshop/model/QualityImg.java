/*
 * Describes one picture that comes from either a plain url or a network url, along with its type,
 * tag, position, key, name, domain, upload flag and capture time. Display code reads
 * getShowImageUrl, which prefers url and falls back to netUrl only when url is empty and isNetUrl
 * is set. The isNetUrl flag also picks which address equals and hashCode compare, so the two
 * methods agree for objects that use the same address.
 */
package com.dortemex.android.business.web.sprayshop.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;

import java.io.Serializable;

public class QualityImg implements Serializable, IViewPicAbstractModel {

    private String path;
    private String type;//主要是用于标识  当前图片属于 车辆品质中的哪个类型
    private int tag;
    private int position;
    private long createTime ;//图片拍摄的时间


    public boolean isUploadSuceess() {
        return isUploadSuceess;
    }

    public void setIsUploadSuceess(boolean uploadSuceess) {
        isUploadSuceess = uploadSuceess;
    }

    private boolean isUploadSuceess;//标识当前图片是否已经上传成功



    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }

    @Override
    public void setNetUrl(boolean isNetUrl) {
        this.isNetUrl = isNetUrl;
    }

    public String getNetUrl() {
        return netUrl;
    }


    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    private String netUrl;
    private boolean isNetUrl;

    public String getDomain() {
        return domain;
    }

    /**
     * Both name getters of the interface return an empty string; imgName is not used by them.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getShowImageUrl() {
        // Example: url null, isNetUrl true and netUrl set gives netUrl. If isNetUrl is false, the
        // null url is returned even when netUrl is set.
        if (TextUtils.isEmpty(url) && isNetUrl) {
            return netUrl;
        }
        return url;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    private String domain;




    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    /**
     * Starts as an empty string rather than null.
     */
    private String imgName="";//图片名称 标识

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }




    public QualityImg() {
    }

    /**
     * The shorter constructors leave url null, so equals on such an object takes the exception
     * fallback unless a url is set later.
     */
    public QualityImg(String type, int tag) {
        this.type = type;
        this.tag = tag;
    }

    public QualityImg(String type, int tag, int position) {
        this.type = type;
        this.tag = tag;
        this.position = position;
    }

    public QualityImg(String type, int tag, String url, int position) {
        this.type = type;
        this.url = url;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof  QualityImg) {
            try {
                // Only this object's isNetUrl picks the field. A null address on this side throws,
                // and the catch falls back to identity comparison, so two objects with null url
                // are equal only when they are the same instance.
                if (isNetUrl()) {
                    return getNetUrl().equals(((QualityImg) obj).getNetUrl());
                }
                return getUrl().equals(((QualityImg) obj).getUrl());
            }catch (Exception e){
                e.printStackTrace();
                return super.equals(obj);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same address that equals compares, and uses the identity hash when that
        // address is null.
        String value = isNetUrl() ? getNetUrl() : getUrl();
        return value != null ? value.hashCode() : super.hashCode();
    }
}
