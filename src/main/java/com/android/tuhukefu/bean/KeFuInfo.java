/*
 * Carries the settings for one customer-service session as plain fields: chat account values for
 * the IM service, business line and service links, scoring thresholds, offline hints, quick
 * messages and UI toggles. Every accessor stores or returns its field unchanged except
 * getSkillGroupDisplayName, which falls back to a fixed label when the name is null or empty. The
 * boolean fields keep an is prefix, so their getters share the field's name and their setters drop
 * the prefix, as in setRobot writing isRobot. Unset booleans read false and unset ints read 0.
 */
package com.android.tuhukefu.bean;

import android.text.TextUtils;

import java.util.List;

public class KeFuInfo extends BaseBean {

    /**
     * 退出提示文案
     */
    private String showMessage;

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 用户名
     */
    private String tuhuUserName;

    /**
     * 业务线名称
     */
    private String businessLineName;

    /**
     * 业务线标签
     */
    private String businessLineTag;

    /**
     * 业务线链接
     */
    private String businessLineUrl;

    /**
     * 全局上下文，聊天传值使用
     */
    private String context;

    /**
     * 进群分组 ID
     */
    private String groupId;

    /**
     * 环信昵称
     */
    private String imNickname;

    /**
     * 环信密码
     */
    private String imPassword;

    /**
     * 环信用户名
     */
    private String imUsername;

    /**
     * 环信UUID
     */
    private String imUuidToken;

    /**
     * 是否是机器人
     */
    private boolean isRobot;

    /**
     * Has no description of its own; the class only stores it and returns it through
     * getServiceTagUrl, null by default.
     */
    private String serviceTagUrl;

    /**
     * 业务主页链接
     */
    private String serviceHomepageUrl;

    /**
     * 会话id
     */
    private String chatSessionId;

    /**
     * 评价之前进入客服会话的时间
     */
    private int noScoreMinutes;

    /**
     * 评价之前进入客服发送消息的数量
     */
    private int noScoreMsgCount;

    /**
     * 是否需要在咨询后进行评价，true：是，false：否
     * true: 需要评价有两种
     * 1、满足会话期间发送消息条数大于评价之前进入客服发送消息的数量
     * 2、会话时长大于评价之前进入客服的时间，这个时间是以分钟为单位
     */
    private boolean isNeedScore;

    /**
     * 组名称  非必传
     */
    private String skillGroupDisplayName;

    /**
     * 不在服务时间的提示 ，非必传
     */
    private String offlineMessage;

    /**
     * 是否不在服务时间内 ,非必传
     */
    private boolean isOffline;

    /**
     * 不在服务时间 点击后提示 非必传
     */
    private String offlineClickMessage;

    /**
     * 是否为人工客服
     */
    private boolean isPersonService;

    /**
     * 人工客服面板常用语
     */
    private List<QuickMsgBean> quickMsgButton;

    /**
     * 显示隐藏“结束会话”
     * true: 手动
     * false: 自动
     */
    private boolean isShowEndChatConnection;

    /**
     * 人工客服回访弹窗提示标题
     */
    private String backupTitle;
    /**
     * 人工客服回访弹窗提示文案
     */
    private String backupDetailText;
    /**
     * 是否弹出人工客服回访弹窗
     */
    private boolean isBackupPop;

    /**
     * 高级选项url类型，0：跳转链接，1 显示二维码
     */
    private String advancedUrlType;

    /**
     * 高级选项url链接
     * advancedUrlType为 0 ，直接跳转advancedUrl
     * advancedUrlType为 1 ，二维码解析出来的图片 为advancedUrl
     */
    private String advancedUrl;

    /**
     * 业务线结束客服对话后，是否显示服务回访弹窗，
     * true：弹出，false：不弹出
     */
    private boolean backIsShowServiceAppraise;

    /**
     * 是否支持发送语音消息
     */
    private boolean isSupportSendVoice;

    /**
     * 是否显示已读消息
     */
    private boolean isShowReadMsg;

    /**
     * 客服头像
     */
    private String avatarUrl;

    /**
     * 客服个性签名(电话号码)
     */
    private String phoneNumber;

    /**
     * Its meaning depends on getAdvancedUrlType, but this getter returns the same stored string in
     * either case.
     */
    public String getAdvancedUrl() {
        return advancedUrl;
    }

    /**
     * Kept as a String, so the 0 and 1 cases in the field comment must be compared as the text "0"
     * and "1", not as numbers; null comes back when unset.
     */
    public String getAdvancedUrlType() {
        return advancedUrlType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackupDetailText() {
        return backupDetailText;
    }

    public String getBackupTitle() {
        return backupTitle;
    }

    public String getBusinessLineName() {
        return businessLineName;
    }

    public String getBusinessLineTag() {
        return businessLineTag;
    }

    public String getBusinessLineUrl() {
        return businessLineUrl;
    }

    public String getChatSessionId() {
        return chatSessionId;
    }

    public String getContext() {
        return context;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImNickname() {
        return imNickname;
    }

    /**
     * Returned exactly as stored; this class applies no encoding or masking to it.
     */
    public String getImPassword() {
        return imPassword;
    }

    public String getImUsername() {
        return imUsername;
    }

    public String getImUuidToken() {
        return imUuidToken;
    }

    /**
     * Only stores the minute threshold; nothing in this class compares it with elapsed session
     * time or combines it with isNeedScore.
     */
    public int getNoScoreMinutes() {
        return noScoreMinutes;
    }

    /**
     * Likewise a stored count only; the class does not count sent messages or compare them against
     * this value.
     */
    public int getNoScoreMsgCount() {
        return noScoreMsgCount;
    }

    public String getOfflineClickMessage() {
        return offlineClickMessage;
    }

    /**
     * May be null because the field is optional, and this class does not keep it in step with
     * isOffline.
     */
    public String getOfflineMessage() {
        return offlineMessage;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the stored list reference, which is null until setQuickMsgButton runs, so callers
     * cannot assume an empty list.
     */
    public List<QuickMsgBean> getQuickMsgButton() {
        return quickMsgButton;
    }

    public String getServiceHomepageUrl() {
        return serviceHomepageUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceTagUrl() {
        return serviceTagUrl;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public String getSkillGroupDisplayName() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one yields the fixed
        // fallback label; a value made only of spaces is not empty and is returned as is. Example:
        // null gives the fallback, "After-sales" gives "After-sales".
        if(TextUtils.isEmpty(skillGroupDisplayName)){
            // This constant fallback applies to every instance whose skillGroupDisplayName is null
            // or empty, so changing it changes what all such sessions show.
            return "示例客服咨询";
        }
        return skillGroupDisplayName;
    }

    public String getTuhuUserName() {
        return tuhuUserName;
    }

    /**
     * The field has no is prefix, so the getter adds one and gets this doubled name, while the
     * setter keeps the field's own name.
     */
    public boolean isBackIsShowServiceAppraise() {
        return backIsShowServiceAppraise;
    }

    public boolean isBackupPop() {
        return isBackupPop;
    }

    /**
     * Returns only the stored flag; the two conditions described on the field are not evaluated
     * here.
     */
    public boolean isNeedScore() {
        return isNeedScore;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isPersonService() {
        return isPersonService;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public boolean isShowEndChatConnection() {
        return isShowEndChatConnection;
    }

    public boolean isShowReadMsg() {
        return isShowReadMsg;
    }

    public boolean isSupportSendVoice() {
        return isSupportSendVoice;
    }

    public void setAdvancedUrl(String advancedUrl) {
        this.advancedUrl = advancedUrl;
    }

    public void setAdvancedUrlType(String advancedUrlType) {
        this.advancedUrlType = advancedUrlType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackIsShowServiceAppraise(boolean backIsShowServiceAppraise) {
        this.backIsShowServiceAppraise = backIsShowServiceAppraise;
    }

    public void setBackupDetailText(String backupDetailText) {
        this.backupDetailText = backupDetailText;
    }

    /**
     * Assigns without this. because the parameter name backupPop differs from the field
     * isBackupPop; the other boolean setters follow the same pattern.
     */
    public void setBackupPop(boolean backupPop) {
        isBackupPop = backupPop;
    }

    public void setBackupTitle(String backupTitle) {
        this.backupTitle = backupTitle;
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

    public void setChatSessionId(String chatSessionId) {
        this.chatSessionId = chatSessionId;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImNickname(String imNickname) {
        this.imNickname = imNickname;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public void setImUuidToken(String imUuidToken) {
        this.imUuidToken = imUuidToken;
    }

    public void setNeedScore(boolean needScore) {
        isNeedScore = needScore;
    }

    public void setNoScoreMinutes(int noScoreMinutes) {
        this.noScoreMinutes = noScoreMinutes;
    }

    public void setNoScoreMsgCount(int noScoreMsgCount) {
        this.noScoreMsgCount = noScoreMsgCount;
    }

    /**
     * Sets only the flag; offlineMessage and offlineClickMessage keep whatever values they already
     * had.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setOfflineClickMessage(String offlineClickMessage) {
        this.offlineClickMessage = offlineClickMessage;
    }

    public void setOfflineMessage(String offlineMessage) {
        this.offlineMessage = offlineMessage;
    }

    public void setPersonService(boolean personService) {
        isPersonService = personService;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setQuickMsgButton(List<QuickMsgBean> quickMsgButton) {
        this.quickMsgButton = quickMsgButton;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public void setServiceHomepageUrl(String serviceHomepageUrl) {
        this.serviceHomepageUrl = serviceHomepageUrl;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceTagUrl(String serviceTagUrl) {
        this.serviceTagUrl = serviceTagUrl;
    }

    public void setShowEndChatConnection(boolean showEndChatConnection) {
        isShowEndChatConnection = showEndChatConnection;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public void setShowReadMsg(boolean showReadMsg) {
        isShowReadMsg = showReadMsg;
    }

    public void setSkillGroupDisplayName(String skillGroupDisplayName) {
        this.skillGroupDisplayName = skillGroupDisplayName;
    }

    public void setSupportSendVoice(boolean supportSendVoice) {
        isSupportSendVoice = supportSendVoice;
    }

    public void setTuhuUserName(String tuhuUserName) {
        this.tuhuUserName = tuhuUserName;
    }

}
