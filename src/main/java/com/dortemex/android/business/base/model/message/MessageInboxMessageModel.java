package com.dortemex.android.business.base.model.message;

import com.dortemex.android.business.base.model.KeyValueModel;

import java.util.List;
import java.io.Serializable;

/**
 * One inbox message as the popup and inspection reminders read it: ids, grade and texts, where it leads, and its grade template.
 */
public class MessageInboxMessageModel implements Serializable {

    private int messageId;
    private String inboxCode;
    private String typeCode;
    private String grade;
    private String title;
    private String desc;
    private String forceText;
    private String redirectUrl;
    private boolean broadcast;
    private List<KeyValueModel> customParm;
    private GradeTemplateModel gradeTemplate;
    private String showTime;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getInboxCode() {
        return inboxCode;
    }

    public void setInboxCode(String inboxCode) {
        this.inboxCode = inboxCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getForceText() {
        return forceText;
    }

    public void setForceText(String forceText) {
        this.forceText = forceText;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public List<KeyValueModel> getCustomParm() {
        return customParm;
    }

    public void setCustomParm(List<KeyValueModel> customParm) {
        this.customParm = customParm;
    }

    public GradeTemplateModel getGradeTemplate() {
        return gradeTemplate;
    }

    public void setGradeTemplate(GradeTemplateModel gradeTemplate) {
        this.gradeTemplate = gradeTemplate;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
