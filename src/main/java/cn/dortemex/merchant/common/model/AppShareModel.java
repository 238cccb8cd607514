/*
 * Holds the content of one share action (title, description, link, image link, an integer channel
 * and an integer tab) as a plain mutable bean filled through setters and read back through
 * getters. No method checks or converts its values, so callers must supply whatever the share step
 * expects, and toString gives a one-line text for display or logging.
 */
package cn.dortemex.merchant.common.model;

/**
 * 分享实体类
 */
public class AppShareModel {
    // 分享描述
    private String shareDescrip;
    // 分享标题
    private String sharetitle;
    // 分享消息url
    private String shareUrl;
    // 分享渠道
    private int shareChannel;

    private String shareImageUrl;
    private int shareTab;

    public String getShareDescrip() {
        return shareDescrip;
    }

    public void setShareDescrip(String shareDescrip) {
        this.shareDescrip = shareDescrip;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public int getShareTab() {
        return shareTab;
    }

    public void setShareTab(int shareTab) {
        this.shareTab = shareTab;
    }

    @Override
    public String toString() {
        // Joins the labelled values with full-width Chinese punctuation, and any unset string
        // field prints as "null"; shareImageUrl is not part of the text, so two models differing
        // only in image link print alike.
        return "标题："+sharetitle+"，描述："+shareDescrip+"，url："+shareUrl+"，channel："+shareChannel+"，tab："+shareTab;
    }

}
