/*
 * Holds two option lists of InquiryExpectItemModel, one for quality and one for the timeline.
 * Neither is created on demand, so both getters can return null.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;
import java.util.List;

public class InquiryExpectInfoModel implements Serializable {

    private List<InquiryExpectItemModel> quality;

    private List<InquiryExpectItemModel> timeLine;

    public List<InquiryExpectItemModel> getQuality() {
        return quality;
    }

    public void setQuality(List<InquiryExpectItemModel> quality) {
        this.quality = quality;
    }

    public List<InquiryExpectItemModel> getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(List<InquiryExpectItemModel> timeLine) {
        this.timeLine = timeLine;
    }
}
