/*
 * Serializable record for one practice task: names, comments, a progress string with an int status
 * code, a target URL, and two int type codes for task and template. The class only stores values;
 * no accessor interprets the codes, so their meaning lies with whatever code fills or reads the
 * record.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePagePracticeModel implements Serializable {
    private String practiceComment;
    private String practiceName;
    /**
     * progress is text while progressStatus is an int; nothing here keeps them in step.
     */
    private String progress;
    private int progressStatus;
    private String taskName;
    /**
     * Stored as given, with no URL check.
     */
    private String taskTargetUrl;
    /**
     * taskType and templateType default to 0 when unset, so a 0 here cannot be told apart from a
     * missing value.
     */
    private int taskType;
    private int templateType;
    private String timeComment;

    public String getPracticeComment() {
        return practiceComment;
    }

    public String getPracticeName() {
        return practiceName;
    }

    public String getProgress() {
        return progress;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskTargetUrl() {
        return taskTargetUrl;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getTimeComment() {
        return timeComment;
    }

    public void setPracticeComment(String practiceComment) {
        this.practiceComment = practiceComment;
    }

    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskTargetUrl(String taskTargetUrl) {
        this.taskTargetUrl = taskTargetUrl;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setTimeComment(String timeComment) {
        this.timeComment = timeComment;
    }
}
