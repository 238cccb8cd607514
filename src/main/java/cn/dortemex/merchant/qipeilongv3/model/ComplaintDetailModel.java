/*
 * A Serializable record of one complaint, holding the complainant's text, images, name and shop,
 * type code and description, status, contact phone, free text, creation time, feedback content and
 * grade, and handling content. Every accessor plainly reads or writes its field, with no checks or
 * defaults beyond Java's null for objects and 0 for the int status.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;
import java.util.List;

public class ComplaintDetailModel implements Serializable {

    /**
     * id : 70062000000005303714
     * orderNo :
     * complainantContent : 我们是由一股暖暖的东风
     * complainantImage : []
     * complainantName : 我们是由一股暖暖的东风
     * complainantShopName : 我们是由一股暖暖的东风
     * complainantStatus : 1
     * complainantType : TECHNOLOGY
     * complainantTypeDesc : 工艺技术规范
     * createdTime :
     * feedbackContent :
     * feedbackGrade :
     */

    private String id;
    private String orderNo;
    private String complainantContent;
    /**
     * Unlike some other models here, this list is not created on demand, so it stays null when the
     * data has no images and callers must check for that.
     */
    private List<String> complainantImage;
    private String complainantName;
    private String complainantShopName;
    /**
     * A plain int that stays 0 when never set; the sample above shows the value 1.
     */
    private int complainantStatus;
    /**
     * The raw type code is paired with the display text in the next field, as in the sample:
     * TECHNOLOGY with its description.
     */
    private String complainantType;
    private String complainantTypeDesc;
    /**
     * The phone, complaint text and handling content below are not in the sample above and stay
     * null unless set.
     */
    private String complaintPhone;
    private String complaintText;
    /**
     * The time is kept as text and never parsed here, so its format is whatever the source gave.
     */
    private String createdTime;
    private String feedbackContent;
    /**
     * The grade is a String, not a number, so an empty value stays distinct from a zero.
     */
    private String feedbackGrade;
    private String handleContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getComplainantContent() {
        return complainantContent;
    }

    public void setComplainantContent(String complainantContent) {
        this.complainantContent = complainantContent;
    }

    /**
     * Returns the stored reference itself, which may be null.
     */
    public List<String> getComplainantImage() {
        return complainantImage;
    }

    public void setComplainantImage(List<String> complainantImage) {
        this.complainantImage = complainantImage;
    }

    public String getComplainantName() {
        return complainantName;
    }

    public void setComplainantName(String complainantName) {
        this.complainantName = complainantName;
    }

    public String getComplainantShopName() {
        return complainantShopName;
    }

    public void setComplainantShopName(String complainantShopName) {
        this.complainantShopName = complainantShopName;
    }

    public int getComplainantStatus() {
        return complainantStatus;
    }

    public void setComplainantStatus(int complainantStatus) {
        this.complainantStatus = complainantStatus;
    }

    public String getComplainantType() {
        return complainantType;
    }

    public void setComplainantType(String complainantType) {
        this.complainantType = complainantType;
    }

    public String getComplainantTypeDesc() {
        return complainantTypeDesc;
    }

    public void setComplainantTypeDesc(String complainantTypeDesc) {
        this.complainantTypeDesc = complainantTypeDesc;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackGrade() {
        return feedbackGrade;
    }

    public void setFeedbackGrade(String feedbackGrade) {
        this.feedbackGrade = feedbackGrade;
    }

    public String getComplaintText() {
        return complaintText;
    }

    public void setComplaintText(String complaintText) {
        this.complaintText = complaintText;
    }

    public String getComplaintPhone() {
        return complaintPhone;
    }

    public void setComplaintPhone(String complaintPhone) {
        this.complaintPhone = complaintPhone;
    }

    public String getHandleContent() {
        return handleContent;
    }

    public void setHandleContent(String handleContent) {
        this.handleContent = handleContent;
    }
}
