/*
 * Describes one image for a large-image viewer. It holds a path (url), a network url, a flag set
 * through the boolean setNetUrl overload that chooses which of the two identifies the image, and a
 * title and display name. equals and hashCode both key on netUrl when the flag is set and on url
 * otherwise, so copies of the same image compare equal in lists and sets. getShowImageUrl prefers
 * url and falls back to netUrl only when url is empty and the flag is set.
 */
package com.dortemex.android.platform.tool.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;

import java.io.Serializable;

/**
 * 通用看大图实体类
 */

public class ViewPicCommonModel implements Serializable, IViewPicAbstractModel {

    private String url;

    private String netUrl;

    private String title;

    private String displayName;

    private boolean isNetUrl;

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof ViewPicCommonModel) {
            // If this object's chosen key is null, calling equals on it throws
            // NullPointerException. The exception is caught and the comparison falls back to
            // identity.
            try {
                if (isNetUrl()) {
                    return this.getNetUrl().equals(((ViewPicCommonModel) o).getNetUrl());
                }
                return this.getUrl().equals(((ViewPicCommonModel) o).getUrl());
            } catch (Exception e) {
                e.printStackTrace();
                return super.equals(o);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String key = isNetUrl() ? getNetUrl() : getUrl();
        // A null key falls back to the identity hash, which matches the identity fallback in
        // equals.
        return key == null ? super.hashCode() : key.hashCode();
    }

    public ViewPicCommonModel() {
    }

    public ViewPicCommonModel(String url) {
        this.url = url;
    }

    /**
     * 获取显示名称
     *
     * @return
     */
    @Override
    public String getDisplayName() {
        return displayName;
    }

    public String getNetUrl() {
        return netUrl;
    }

    @Override
    public String getShowImageUrl() {
        if (TextUtils.isEmpty(url) && isNetUrl) {
            return netUrl;
        } else {
            return url;
        }

    }

    /**
     * 获取标题
     *
     * @return
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 获取路径
     *
     * @return
     */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }

    /**
     * 设置显示名称
     *
     * @param displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    @Override
    public void setNetUrl(boolean netUrl) {
        isNetUrl = netUrl;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置路径
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
