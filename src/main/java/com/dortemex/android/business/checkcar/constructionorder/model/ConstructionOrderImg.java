/*
 * One image or video entry for a check order, usable wherever IViewPicOrVideoAbstractModel is
 * expected. A boolean flag chooses whether the net address or the local url identifies the entry:
 * equals and hashCode both key on that choice, and getShowImageUrl falls back to the net address
 * only when the local url is empty. Failures inside equals are reported through the tracking
 * dispatch before falling back to identity.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import android.text.TextUtils;

import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.inter.IViewPicOrVideoAbstractModel;

import java.io.Serializable;

public class ConstructionOrderImg implements Serializable, IViewPicOrVideoAbstractModel {
    private String url;
    private String netUrl;
    /**
     * Defaults to false, so entries built by the constructors compare by url until setNetUrl(true)
     * is called.
     */
    private boolean isNetUrl;
    private String type;
    private String videoUrl;

    public ConstructionOrderImg() {
    }

    /**
     * Leaves videoUrl and netUrl null and the net flag false.
     */
    public ConstructionOrderImg(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public ConstructionOrderImg(String url, String videoUrl, String type) {
        this.url = url;
        this.type = type;
        this.videoUrl = videoUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ConstructionOrderImg) {
            try {
                // Only this object's flag picks the key: if a has the flag set and b does not,
                // a.equals(b) compares net addresses while b.equals(a) compares urls.
                if (isNetUrl()) {
                    // A null key here throws NullPointerException, which the catch below handles.
                    return getNetUrl().equals(((ConstructionOrderImg) obj).getNetUrl());
                } else {
                    return getUrl().equals(((ConstructionOrderImg) obj).getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The service is fetched and null-checked first, so without a registered dispatch
                // the error is only printed.
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
                // Falls back to Object identity, so two entries whose key is null are equal only
                // if they are the same instance.
                return super.equals(obj);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Picks the same key as equals, so equal entries share a hash; a null key gives 0.
        String key = isNetUrl() ? getNetUrl() : getUrl();
        return key == null ? 0 : key.hashCode();
    }

    public String getNetUrl() {
        return netUrl;
    }

    @Override
    public String getDisplayName() {
        // Always "", and getTitle below does the same.
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getShowImageUrl() {
        // Example: url "" with the flag set returns netUrl; url "" without the flag returns "".
        return TextUtils.isEmpty(this.url) && isNetUrl ? this.netUrl : this.url;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }

    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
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

    @Override
    public void setNetUrl(boolean isNetUrl) {
        this.isNetUrl = isNetUrl;
    }
}
