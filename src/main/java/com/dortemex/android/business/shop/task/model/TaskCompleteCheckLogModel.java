/*
 * Serializable record of one completion check on a task, the element type of
 * TaskDetailDataResponseModel's completeCheckLogs list. It pairs who completed the task and when
 * with who checked it, when, the opinion given and an int status. Every field is only stored and
 * returned through its getter/setter pair, with no derived values or checks.
 */
package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;

public class TaskCompleteCheckLogModel implements Serializable {

    private String completeCheckOpinion;
    /**
     * The status is a raw int with no constants defined here, so its meaning comes from whoever
     * fills the object; it defaults to 0.
     */
    private int completeCheckStatus;
    /**
     * Times are kept as strings, so no parsing or format check happens in this class.
     */
    private String completeCheckTime;
    private String completeCheckUser;
    private String completeTaskUrl;
    private String completeTime;
    private String completeUserId;
    private String completeUsername;
    /**
     * The record's own id is a long, unlike the string-typed linkedLogId and completeUserId, and
     * it stays 0 until set.
     */
    private long id;
    private String linkedLogId;

    public String getCompleteCheckOpinion() {
        return completeCheckOpinion;
    }

    public int getCompleteCheckStatus() {
        return completeCheckStatus;
    }

    public String getCompleteCheckTime() {
        return completeCheckTime;
    }

    public String getCompleteCheckUser() {
        return completeCheckUser;
    }

    public String getCompleteTaskUrl() {
        return completeTaskUrl;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getCompleteUserId() {
        return completeUserId;
    }

    public String getCompleteUsername() {
        return completeUsername;
    }

    public long getId() {
        return id;
    }

    public String getLinkedLogId() {
        return linkedLogId;
    }

    public void setCompleteCheckOpinion(String completeCheckOpinion) {
        this.completeCheckOpinion = completeCheckOpinion;
    }

    public void setCompleteCheckStatus(int completeCheckStatus) {
        this.completeCheckStatus = completeCheckStatus;
    }

    public void setCompleteCheckTime(String completeCheckTime) {
        this.completeCheckTime = completeCheckTime;
    }

    public void setCompleteCheckUser(String completeCheckUser) {
        this.completeCheckUser = completeCheckUser;
    }

    public void setCompleteTaskUrl(String completeTaskUrl) {
        this.completeTaskUrl = completeTaskUrl;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setCompleteUserId(String completeUserId) {
        this.completeUserId = completeUserId;
    }

    public void setCompleteUsername(String completeUsername) {
        this.completeUsername = completeUsername;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinkedLogId(String linkedLogId) {
        this.linkedLogId = linkedLogId;
    }
}
