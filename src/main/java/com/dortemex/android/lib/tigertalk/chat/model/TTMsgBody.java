package com.dortemex.android.lib.tigertalk.chat.model;

import java.io.Serializable;

/**
 * Content of a message, parsed from and written as the JSON string in the envelope's "msg" field.
 * One shape serves every kind: type tells which of the other fields are meaningful (msg for text,
 * msgId for read/recall, action for commands, url/filename/fileLength/length/thumb for files and
 * media).
 */
public class TTMsgBody implements Serializable {

    private String type;
    private String msg;
    private String msgId;
    private String action;
    private String url;
    private String filename;
    private long fileLength;
    private int length;
    private String thumb;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Play length of audio and video.
     */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getThumb() {
        return thumb;
    }
}
