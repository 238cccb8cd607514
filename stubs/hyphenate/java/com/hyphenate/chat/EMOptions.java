// Stand-in for the Hyphenate IM SDK (com.hyphenate): the options the client is started with.
package com.hyphenate.chat;

public class EMOptions {

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }

    public void setSortMessageByServerTime(boolean value) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    public void setUsingHttpsOnly(boolean value) {
    }
}
