package cn.dortemex.merchant.message.model;

import java.io.Serializable;
import java.util.List;

/**
 * 管家列表数据
 *
 */

public class MessageManagerListModel implements Serializable{
    private List<MessageInboxModel> inboxs;
    private List<MessageInboxModel> others;
    private List<MessageInboxModel> topInboxs;

    public List<MessageInboxModel> getInboxs() {
        return inboxs;
    }

    public void setInboxs(List<MessageInboxModel> inboxs) {
        this.inboxs = inboxs;
    }

    public List<MessageInboxModel> getOthers() {
        return others;
    }

    public void setOthers(List<MessageInboxModel> others) {
        this.others = others;
    }

    public List<MessageInboxModel> getTopInboxs() {
        return topInboxs;
    }

    public void setTopInboxs(List<MessageInboxModel> topInboxs) {
        this.topInboxs = topInboxs;
    }
}
