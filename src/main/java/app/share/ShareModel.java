/*
 * Plain mutable holder for share content: title, description, page URL, image path, and integer
 * channel and tab values. They are read and written through getters and setters that do no
 * checking. The String fields start as null and the int fields start at 0.
 */
package app.share;

public class ShareModel {
    /**
     * 标题
     */
    private String sharetitle;

    /**
     * 描述
     */
    private String shareDescrip;

    /**
     * 网页Url
     */
    private String shareUrl;

    /**
     * 图片路径
     */
    private String shareImageUrl;

    /**
     * 分享渠道
     */
    private int shareChannel;

    /**
     * 分享tab
     */
    private int shareTab;

    /**
     * 标题
     */
    public String getSharetitle() {
        return sharetitle;
    }

    /**
     * Stores the value as given, including null or empty strings.
     */
    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    /**
     * 描述
     */
    public String getShareDescrip() {
        return shareDescrip;
    }

    public void setShareDescrip(String shareDescrip) {
        this.shareDescrip = shareDescrip;
    }

    /**
     * 网页Url
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 图片路径
     */
    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    /**
     * 分享渠道
     */
    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    /**
     * 分享Tab
     */
    public int getShareTab() {
        return shareTab;
    }

    public void setShareTab(int shareTab) {
        this.shareTab = shareTab;
    }

    /**
     * shareImageUrl is left out of this text, and unset fields print as null or 0; a fresh
     * instance gives 标题：null，描述：null，url：null，channel：0，tab：0.
     */
    @Override
    public String toString() {
        return
                "标题：" + sharetitle +
                        "，描述：" + shareDescrip +
                        "，url：" + shareUrl +
                        "，channel：" + shareChannel +
                        "，tab：" + shareTab;
    }
}
