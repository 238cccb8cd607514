/*
 * Image record that points at either a local url or a network address in netUrl, with isNetUrl
 * deciding which one identifies it. Both equals and hashCode key on that chosen address, so
 * records with the same address match in collections.
 */
package com.dortemex.android.business.shop.service.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;

import java.io.Serializable;

public class ShopServiceApplyImg implements Serializable, IViewPicAbstractModel {
    private String url;
    private String type;
    private String netUrl;

    /**
     * Chooses the identity address: netUrl when true, url when false.
     */
    private boolean isNetUrl;

    public ShopServiceApplyImg() {
    }

    public ShopServiceApplyImg(String url, String type) {
        this.url = url;
        this.type = type;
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

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ShopServiceApplyImg) {
            try {
                // Records whose flags differ are never equal, even when their addresses match.
                if (isNetUrl() != ((ShopServiceApplyImg) o).isNetUrl()) {
                    return false;
                }
                if (isNetUrl()) {
                    return getNetUrl().equals(((ShopServiceApplyImg) o).getNetUrl());
                } else {
                    return getUrl().equals(((ShopServiceApplyImg) o).getUrl());
                }
            } catch (Exception e) {
                // A null address on this side throws a NullPointerException, which lands here and
                // falls back to reference identity.
                e.printStackTrace();
                return super.equals(o);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same address as equals, so equal records hash alike. A null address hashes to
        // 0.
        String key = isNetUrl() ? getNetUrl() : getUrl();
        return key == null ? 0 : key.hashCode();
    }

    public String getNetUrl() {
        return netUrl;
    }

    @Override
    public void setNetUrl(boolean isNetUrl) {
        this.isNetUrl = isNetUrl;
    }

    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getShowImageUrl() {
        // url wins whenever it is non-empty. For example, url "" with the flag true shows netUrl,
        // while url "" with the flag false shows "".
        return TextUtils.isEmpty(url) && isNetUrl ? netUrl : url;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }
}
