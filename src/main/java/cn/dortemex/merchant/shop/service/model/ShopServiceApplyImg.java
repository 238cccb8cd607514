/*
 * Holds one application image: a url and type string, plus a separate netUrl that is used when the
 * isNetUrl flag is set. The two overloaded setNetUrl methods from PhotoItem set the address and
 * the flag separately. getShowImageUrl and equals both choose between url and netUrl by that flag.
 */
package cn.dortemex.merchant.shop.service.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.photo.PhotoItem;

import java.io.Serializable;

/**
 * Description：服务审批图片
 */
public class ShopServiceApplyImg implements PhotoItem, Serializable {

    /**图片地址*/
    private String url;
    /**图片分类*/
    private String type;

    private String netUrl;
    private boolean isNetUrl;

    public ShopServiceApplyImg() {
    }

    public ShopServiceApplyImg(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getNetUrl() {
        return netUrl;
    }

    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * This boolean overload sets only the flag; the address itself comes from the String overload.
     */
    @Override
    public void setNetUrl(boolean netUrl) {
        isNetUrl = netUrl;
    }


    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getShowImageUrl() {
        // url "" with the flag set returns netUrl; url "a.jpg" returns "a.jpg" whatever the flag.
        if (TextUtils.isEmpty(url) && isNetUrl) {
            return netUrl;
        }
        return url;
    }

    /**
     * Compares netUrl when this object's flag is set, otherwise url; the other object's flag is
     * not read. If the compared address is null, the exception is printed and equality falls back
     * to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof ShopServiceApplyImg) {
            try {
                if (isNetUrl()) {
                    return getNetUrl().equals(((ShopServiceApplyImg) obj).getNetUrl());
                } else {
                    return getUrl().equals(((ShopServiceApplyImg) obj).getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.equals(obj);
            }
        } else {
            return false;
        }
    }
}
