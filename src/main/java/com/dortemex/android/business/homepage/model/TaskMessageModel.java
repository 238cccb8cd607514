package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Task message pushed to the home page (bullying screen reminder).
 */
public class TaskMessageModel implements Serializable {

    private String id;
    private int taskId;
    private String bullyingMsg;
    private int msgStatus;
    private int bullyingScreenType;
    private String taskDetailJumpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getBullyingMsg() {
        return bullyingMsg;
    }

    public void setBullyingMsg(String bullyingMsg) {
        this.bullyingMsg = bullyingMsg;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getBullyingScreenType() {
        return bullyingScreenType;
    }

    public void setBullyingScreenType(int bullyingScreenType) {
        this.bullyingScreenType = bullyingScreenType;
    }

    public String getTaskDetailJumpUrl() {
        return taskDetailJumpUrl;
    }

    public void setTaskDetailJumpUrl(String taskDetailJumpUrl) {
        this.taskDetailJumpUrl = taskDetailJumpUrl;
    }
}
