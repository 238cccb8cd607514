package cn.dortemex.merchant.auto_parts_one_stop.model;

import java.io.Serializable;
import java.util.List;

import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel;

/**
 * A group of parts offered for choosing on the inquiry creation: its name and its parts.
 */
public class InquiryOrderGroupDefaultModel implements Serializable {
    private String groupName;
    private List<InquiryProductModel> item;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<InquiryProductModel> getItem() {
        return item;
    }

    public void setItem(List<InquiryProductModel> item) {
        this.item = item;
    }
}
