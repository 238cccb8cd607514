/*
 * Wraps one chat message in a single shape that either IM backend can fill: it holds a Hyphenate
 * EMMessage and a TTMessage reference beside its own fields for id, type, direction, status,
 * sender, receiver, time, content and media paths. Extra key-value data lives in the ext map,
 * which setAttribute creates on first use and getAttribute reads, returning null when the map or
 * the key is absent. isHuanXin is a separate flag that nothing in this class derives from which
 * wrapped message is set.
 */
package com.android.tuhukefu.bean;

import com.hyphenate.chat.EMMessage;
import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;

import java.util.HashMap;
import java.util.Map;

public class KeFuMessage extends BaseBean {

    private String msgId;
    private Type type;
    private Direct direct;
    private Status status;
    private String from;
    private String to;
    private long msgTime;
    private boolean isAcked;
    private String thumbnailUrl;
    private String content;
    private String localUrl;
    private String remoteUrl;
    private String localThumb;
    private boolean isListened;
    private int progress;
    private boolean isHuanXin;
    /**
     * Null until setAttribute or setExt runs; setExt replaces the reference, so any attributes
     * added earlier through setAttribute are dropped.
     */
    private Map<String, Object> ext;
    /**
     * 这个消息列表中是否有猜你想搜，有的话显示赞和踩
     */
    private int caiAndZanStatus;
    /**
     * 猜你有想搜 当前的index 用于加载更多
     */
    private int curGuessYouIssuePageIndex;
    private String cmdAction;

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public enum Type {TXT, IMAGE, VOICE, CMD, UNKNOWN, VIDEO, TIP, NOKEFU}
    /**
     * Held beside emMessage, and both may be set at once because neither setter clears the other.
     */
    private TTMessage ttMessage;

    /**
     * A key mapped to null and a missing key both return null, so callers cannot tell the two
     * apart; the isEmpty and containsKey checks only skip the lookup.
     */
    public Object getAttribute(String key) {
        if (ext != null && !ext.isEmpty()) {
            if (ext.containsKey(key)) {
                return ext.get(key);
            }
        }
        return null;
    }

    public int getCaiAndZanStatus() {
        return caiAndZanStatus;
    }

    public String getCmdAction() {
        return cmdAction;
    }

    public String getContent() {
        return content;
    }

    public int getCurGuessYouIssuePageIndex() {
        return curGuessYouIssuePageIndex;
    }

    public Direct getDirect() {
        return direct;
    }

    /**
     * Returns the Hyphenate message given to setEmMessage, or null; the field is declared further
     * down, which Java allows because fields are visible across the whole class body.
     */
    public EMMessage getEmMessage() {
        return emMessage;
    }

    /**
     * Returns the live map, not a copy, so writes through it are seen by getAttribute, and null
     * comes back before any attribute is set.
     */
    public Map<String, Object> getExt() {
        return ext;
    }

    public String getFrom() {
        return from;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getProgress() {
        return progress;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public Status getStatus() {
        return status;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public boolean isHuanXin() {
        return isHuanXin;
    }

    public boolean isListened() {
        return isListened;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    /**
     * Creates a HashMap on first use so the put never hits null; an existing key is overwritten,
     * e.g. setAttribute("a", 1) then setAttribute("a", 2) leaves "a" mapped to 2.
     */
    public void setAttribute(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(key, value);
    }

    public void setCaiAndZanStatus(int caiAndZanStatus) {
        this.caiAndZanStatus = caiAndZanStatus;
    }

    public void setCmdAction(String cmdAction) {
        this.cmdAction = cmdAction;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurGuessYouIssuePageIndex(int curGuessYouIssuePageIndex) {
        this.curGuessYouIssuePageIndex = curGuessYouIssuePageIndex;
    }

    public void setDirect(Direct direct) {
        this.direct = direct;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    /**
     * Passing null discards all attributes, and the next setAttribute then starts a fresh HashMap.
     */
    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHuanXin(boolean huanXin) {
        isHuanXin = huanXin;
    }

    public void setListened(boolean listened) {
        isListened = listened;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Declared after the accessors that use it, which is legal for instance fields and has no
     * effect on behaviour.
     */
    private EMMessage emMessage;

    public TTMessage getTtMessage() {
        return ttMessage;
    }

    public void setTtMessage(TTMessage ttMessage) {
        this.ttMessage = ttMessage;
    }
}
