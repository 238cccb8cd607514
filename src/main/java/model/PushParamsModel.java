package model;

import java.io.Serializable;

/**
 * The "params" part of a push link: the page url to open and the inbox the message belongs to.
 */
public class PushParamsModel implements Serializable {

    private String url;
    private String inboxCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInboxCode() {
        return inboxCode;
    }

    public void setInboxCode(String inboxCode) {
        this.inboxCode = inboxCode;
    }
}
