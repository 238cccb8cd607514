/*
 * Image entry that holds either a local url or a network url. The isNetUrl flag chooses which one
 * is shown and compared. It implements IViewPicAbstractModel with an empty display name and title.
 * VerifyCodeOddRecordImgAdapter loads getUrl(), not the show URL.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;

import java.io.Serializable;

public class VerifyCodeImg implements Serializable, IViewPicAbstractModel {

    private String url;
    private String type;
    private String netUrl;
    /**
     * Selects netUrl over url in both equals and getShowImageUrl.
     */
    private boolean isNetUrl;

    public VerifyCodeImg(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public VerifyCodeImg() {
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof VerifyCodeImg) {
            try {
                // Only this object's flag is checked. For example, an image built with ("a.jpg",
                // true) compared with one built with ("a.jpg", false) compares "a.jpg" to the
                // other's null netUrl and returns false. A null field on this side throws, and the
                // catch falls back to identity equality and reports the error.
                if (isNetUrl()) {
                    return getNetUrl().equals(((VerifyCodeImg) obj).getNetUrl());
                }
                return getUrl().equals(((VerifyCodeImg) obj).getUrl());
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null){
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
                return super.equals(obj);
            }
        }
        return false;
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }

    /**
     * Stores the network address; the boolean overload below sets the flag, and both are needed
     * for a network image.
     */
    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public String getNetUrl() {
        return netUrl;
    }

    @Override
    public void setNetUrl(boolean netUrl) {
        isNetUrl = netUrl;
    }

    /**
     * This returns netUrl when isNetUrl is set, and url otherwise.
     */
    @Override
    public String getShowImageUrl() {
        return isNetUrl ? netUrl : url;
    }


    /**
     * Puts the address in exactly one field. For example, ("x", true) sets netUrl to "x" and
     * leaves url null, while ("x", false) does the reverse.
     */
    public VerifyCodeImg(String url, boolean isNet) {
        if (isNet) {
            netUrl = url;
        } else {
            this.url = url;
        }
        this.isNetUrl = isNet;
    }

}
