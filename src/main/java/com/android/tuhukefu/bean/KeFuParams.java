/*
 * Collects the launch options a caller passes to start customer service: channel and auth
 * settings, user identity, entry and ERP source data, skill group and robot routing ids, product
 * and dynamic form payloads, and flags for auto show, auto send, lazy loading and finishing the
 * context. Every accessor stores or returns its field unchanged with no validation, so fields
 * marked as required in their comments can still be left null here. Unset booleans read false and
 * unset ints read 0.
 */
package com.android.tuhukefu.bean;

import java.util.Map;

public class KeFuParams extends BaseBean {

    /**
     * 渠道  必传 appId
     */
    private String channel;

    /**
     * 授权 Header  非必传  Token + accessToken
     * 例如：Bearer 123
     */
    private String authorization;

    /**
     * 授权 ,必传
     * 目前有:Tuhu,Bearer
     * Tuhu: header 新增字段 authorization
     * Bearer: header 新增字段 access_token
     * TuhuUser: header 新增字段 Authorization
     */
    private String authType;

    /**
     * 用户手机号 非必传
     */
    private String phoneNo;

    /**
     * 用户名称 非必传
     */
    private String userName;

    /**
     * 用户id  非必传
     */
    private String userId;
    /**
     * Free-form extra values with no description; the map is stored and returned by reference, so
     * later changes by the caller show through getExt.
     */
    private Map<String, Object> ext;

    /**
     * 用户等级 非必传
     */
    private int userLevel;

    /**
     * 入口类型 非必传  例如：我的、车辆、商品等...
     */
    private String entranceType;

    /**
     * erp 参数值 非必传 erpParam=121212|tt
     * 之前使用的参数为 sc  ,例如：sc=121212|tt
     */
    private String erpParam;

    /**
     * 服务组信息 非必传
     */
    private String skillsGroupId;

    /**
     * 机器人骨架 Key 如果 跟 skillsGroupId 都传了才生效  这个是之前 tigertalk参数
     */
    private String chatinfoId;

    /**
     * 城市名称 非必传
     */
    private String cityName;

    /**
     * 完成上下文 非必传 默认 false
     * true 跟 老版本逻辑一样
     * false 返回到 上一个 页面
     */
    private boolean isNeedFinishContext;

    /**
     * 机器人到人工前的业务线 非必传
     */
    private String oldSkillsGroupId;

    /**
     * erp 文案 非必传 sourceText=123|tt
     * 之前的参数  sourceDesc=123|tt
     */
    private String sourceText;

    /**
     * erp URL 非必传
     */
    private String sourceUrl;

    /**
     * 页面ID 非必传
     */
    private String pageId;

    /**
     * chatinfoType 非必传
     * 之前的参数
     * chatinfoType=2
     */
    private String chatinfoType;

    /**
     * 业务线名称 非必传
     */
    private String businessLineName;

    /**
     * GoodsBean
     */
    private GoodsBean goodsBean;

    /**
     * 动态表单
     */
    private DynamicForm dynamicForm;

    /**
     * 暂无客服自定义文案
     */
    private String noKeFuHint;

    /**
     * 自动发送的消息
     */
    private String autoSendMsg;

    /**
     * 是否显示客服界面
     */
    private boolean isAutoShow;

    /**
     * 是否自动发送
     */
    private boolean isAutoSend;

    /**
     *  是否懒加载初始化客服信息
     */
    private boolean isLazyGetKeFu;

    /**
     * 机器人到人工前的客服用户名
     * */
    private String oldKefuUserName;

    /**
     * Returns the raw string; this class neither matches it against the names listed on the field
     * nor normalises its case.
     */
    public String getAuthType() {
        return authType;
    }

    /**
     * Returned as one whole string, so any scheme prefix, as in the Bearer example, must already
     * be part of the value.
     */
    public String getAuthorization() {
        return authorization;
    }

    public String getAutoSendMsg() {
        return autoSendMsg;
    }

    public String getBusinessLineName() {
        return businessLineName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Per the field comment it only takes effect together with skillsGroupId, but this getter
     * returns it whether or not that id is set.
     */
    public String getChatinfoId() {
        return chatinfoId;
    }

    public String getChatinfoType() {
        return chatinfoType;
    }

    public String getCityName() {
        return cityName;
    }

    public DynamicForm getDynamicForm() {
        return dynamicForm;
    }

    public String getEntranceType() {
        return entranceType;
    }

    /**
     * Returned verbatim, including any | separator as in the field's example; no splitting happens
     * in this class.
     */
    public String getErpParam() {
        return erpParam;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public GoodsBean getGoodsBean() {
        return goodsBean;
    }

    public String getNoKeFuHint() {
        return noKeFuHint;
    }

    public String getOldKefuUserName() {
        return oldKefuUserName;
    }

    public String getOldSkillsGroupId() {
        return oldSkillsGroupId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSkillsGroupId() {
        return skillsGroupId;
    }

    /**
     * Like erpParam, the value is returned whole with any | separator left in place.
     */
    public String getSourceText() {
        return sourceText;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Reads 0 when never set, since int fields default to 0, and that cannot be told apart from an
     * explicit level of 0.
     */
    public int getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Independent of autoSendMsg; the class does not require a message to be present when this
     * flag is true.
     */
    public boolean isAutoSend() {
        return isAutoSend;
    }

    public boolean isAutoShow() {
        return isAutoShow;
    }

    /**
     * Reads false unless setLazyGetKeFu(true) has run, because an unset boolean field defaults to
     * false.
     */
    public boolean isLazyGetKeFu() {
        return isLazyGetKeFu;
    }

    /**
     * Its default of false selects the return-to-previous-page behaviour described on the field
     * unless a caller sets it to true.
     */
    public boolean isNeedFinishContext() {
        return isNeedFinishContext;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setAutoSend(boolean autoSend) {
        isAutoSend = autoSend;
    }

    public void setAutoSendMsg(String autoSendMsg) {
        this.autoSendMsg = autoSendMsg;
    }

    public void setAutoShow(boolean autoShow) {
        isAutoShow = autoShow;
    }

    public void setBusinessLineName(String businessLineName) {
        this.businessLineName = businessLineName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChatinfoId(String chatinfoId) {
        this.chatinfoId = chatinfoId;
    }

    public void setChatinfoType(String chatinfoType) {
        this.chatinfoType = chatinfoType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDynamicForm(DynamicForm dynamicForm) {
        this.dynamicForm = dynamicForm;
    }

    public void setEntranceType(String entranceType) {
        this.entranceType = entranceType;
    }

    public void setErpParam(String erpParam) {
        this.erpParam = erpParam;
    }

    /**
     * Replaces the map reference outright; nothing is merged with a map set earlier.
     */
    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setGoodsBean(GoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public void setLazyGetKeFu(boolean lazyGetKeFu) {
        isLazyGetKeFu = lazyGetKeFu;
    }

    public void setNeedFinishContext(boolean needFinishContext) {
        isNeedFinishContext = needFinishContext;
    }

    public void setNoKeFuHint(String noKeFuHint) {
        this.noKeFuHint = noKeFuHint;
    }

    public void setOldKefuUserName(String oldKefuUserName) {
        this.oldKefuUserName = oldKefuUserName;
    }

    public void setOldSkillsGroupId(String oldSkillsGroupId) {
        this.oldSkillsGroupId = oldSkillsGroupId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSkillsGroupId(String skillsGroupId) {
        this.skillsGroupId = skillsGroupId;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Accepts any int, including negative values; this class enforces no range.
     */
    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
