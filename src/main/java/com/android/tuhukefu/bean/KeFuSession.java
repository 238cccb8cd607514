/*
 * Holds one customer-service conversation as a type used three ways. OrmLite stores the
 * @DatabaseField fields with skillGroupId as the primary key, Gson fills them from server JSON
 * through the @SerializedName names, and callers use the getters and setters. Because skillGroupId
 * is the key, BaseDao.addOrUpdate with an id that is already stored replaces that row instead of
 * adding one. The business-line fields have no @SerializedName, so their JSON keys must match the
 * field names.
 */
package com.android.tuhukefu.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 客服会话列表，包含会话的一些基本信息
 */
@DatabaseTable
public class KeFuSession extends BaseBean {

    /**
     * 技能组id，作为数据库主键
     */
    @DatabaseField(id = true)
    @SerializedName("skillGroupId")
    private String skillGroupId;

    /**
     * 技能组名称
     */
    @DatabaseField
    @SerializedName("skillGroupDisplayName")
    private String skillGroupName;

    /**
     * 客服头像 url
     */
    @DatabaseField
    @SerializedName("serviceManAvatorUrl")
    private String imgUrl;

    /**
     * 客服的名称
     */
    @DatabaseField
    @SerializedName("lastKeFuName")
    private String keFuName;

    /**
     * 业务线图标 url
     */
    @DatabaseField
    private String businessLineUrl;

    /**
     * 业务线标签
     */
    @DatabaseField
    private String businessLineTag;

    /**
     * 业务线名称
     */
    @DatabaseField
    private String businessLineName;

    /**
     * 对话的对象
     */
    @DatabaseField
    @SerializedName("target")
    private String target;

    /**
     * 该会话对应的未读消息数量
     */
    @DatabaseField
    @SerializedName("offlineMsgCount")
    private int unreadCount;

    /**
     * 客服会话的最后一条消息的内容
     */
    @DatabaseField
    @SerializedName("lastMsg")
    private String messageContent;

    /**
     * 客服会话的最后一条消息的时间
     */
    @DatabaseField
    @SerializedName("lastMsgTimestamp")
    private long time;


    /**
     * 最后一条消息的类型
     */
    @DatabaseField
    @SerializedName("lastMsgType")
    private String msgType;

    /**
     * 是否需要显示通知栏，不保存到数据库
     */
    private boolean isNeedShowNotificationBar;

    /**
     * Stored as a column and read from the JSON key sdkKey; databases older than version 2 gain
     * this column in DatabaseHelper.onUpgrade, with an empty-string default.
     */
    @DatabaseField
    @SerializedName("sdkKey")
    private String sdkKey;

    /**
     * OrmLite needs this no-argument constructor to build rows read from the table; every field
     * starts as null, zero or false.
     */
    public KeFuSession() {
    }

    /**
     * Sets only the id, the display name, the avatar URL and the business-line fields; keFuName,
     * target, sdkKey, the message fields, time and unreadCount keep their defaults, so saving this
     * object over a stored row writes null or zero into those columns.
     */
    public KeFuSession(String skillGroupId, String skillGroupName, String imgUrl, String businessLineUrl, String businessLineTag, String businessLineName) {
        this.skillGroupId = skillGroupId;
        this.skillGroupName = skillGroupName;
        this.imgUrl = imgUrl;
        this.businessLineUrl = businessLineUrl;
        this.businessLineTag = businessLineTag;
        this.businessLineName = businessLineName;
    }


    public String getBusinessLineName() {
        return businessLineName;
    }

    public String getBusinessLineUrl() {
        return businessLineUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKeFuName() {
        return keFuName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getSkillGroupId() {
        return skillGroupId;
    }

    /**
     * A null or empty stored name is replaced by a fixed default label, so this never returns
     * null; for example, a session parsed from JSON without skillGroupDisplayName shows that
     * label.
     */
    public String getSkillGroupName() {
        return TextUtils.isEmpty(skillGroupName)  ? "示例客服咨询" : skillGroupName;
    }

    public String getTarget() {
        return target;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getBusinessLineTag() {
        return businessLineTag;
    }

    /**
     * The value lives only in memory, so a session reloaded from the database reports false here.
     */
    public boolean isNeedShowNotificationBar() {
        return isNeedShowNotificationBar;
    }

    public void setBusinessLineName(String businessLineName) {
        this.businessLineName = businessLineName;
    }

    public void setBusinessLineTag(String businessLineTag) {
        this.businessLineTag = businessLineTag;
    }

    public void setBusinessLineUrl(String businessLineUrl) {
        this.businessLineUrl = businessLineUrl;
    }

    public void setNeedShowNotificationBar(boolean needShowNotificationBar) {
        isNeedShowNotificationBar = needShowNotificationBar;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setKeFuName(String keFuName) {
        this.keFuName = keFuName;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setSkillGroupId(String skillGroupId) {
        this.skillGroupId = skillGroupId;
    }

    public void setSkillGroupName(String skillGroupName) {
        this.skillGroupName = skillGroupName;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, so the output keys follow the @SerializedName names
        // (skillGroupName appears as skillGroupDisplayName), and the unpersisted notification flag
        // is included.
        return new Gson().toJson(this);
    }
}
