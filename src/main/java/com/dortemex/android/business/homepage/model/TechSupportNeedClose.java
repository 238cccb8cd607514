/*
 * Holds three string values for a support conversation: a chat room id, a problem id and a short
 * problem name. Each has a plain getter and setter, and the class is Serializable, so the three
 * values travel together.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class TechSupportNeedClose implements Serializable {

    /**
     * 会话ID
     */
    private String chatRoomId;
    /**
     * 问题ID
     */
    private String problemId;
    /**
     * 问题名称
     */
    private String problemSimpleName;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getProblemSimpleName() {
        return problemSimpleName;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setProblemSimpleName(String problemSimpleName) {
        this.problemSimpleName = problemSimpleName;
    }
}
