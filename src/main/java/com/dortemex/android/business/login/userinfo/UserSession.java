/*
 * Keeps the current user's account, employee and shop data in a process-wide singleton, mirrored
 * key by key into the store behind MmkvStore. The private constructor loads the fields once.
 * Getters read only the in-memory copies, and most setters update the field and then write its
 * key, so a stored value is what the next process start loads. clearAll resets memory and then
 * wipes either the whole default store or a few keys, depending on its flag. updatePostInfo
 * refreshes the post-related flags from the server through the same setters.
 */
package com.dortemex.android.business.login.userinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.model.LoginPostInfo;
import com.dortemex.android.lib.push.core.TuhuPushManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.network.token.TokenInfoModel;
import com.dortemex.android.platform.network.token.TokenKeeper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class UserSession {

    /**
     * Persistence keys: the constructor, setters and clearAll must use the same key for a field,
     * or a stored value would not be found on the next load.
     */
    private static final String preferenceKeyLoggedIn = "loggedIn";
    private static final String preferenceKeyLoginSource = "loginSource";
    private static final String preferenceKeyLoginName = "loginName";
    private static final String preferenceKeyLoginPwd = "loginPwd";
    private static final String preferenceKeyLoginDate = "loginDate";
    private static final String preferenceKeyEmailAddress = "emailAddress";
    private static final String preferenceKeyHomeHideMoney = "homeHideMoney";
    private static final String preferenceKeyTechIdNumber = "techIdNumber";
    private static final String preferenceKeyAccountId = "accountId";
    private static final String preferenceKeyUserId = "userId";
    private static final String preferenceKeyCurrentOperator = "currentOperator";
    private static final String preferenceKeyMobile = "mobile";
    private static final String preferenceKeyTechId = "techId";
    private static final String preferenceKeyShopSecret = "shopSecret";
    private static final String preferenceKeyShopNum = "shopNum";
    private static final String preferenceKeyShopOwner = "shopOwner";
    private static final String preferenceKeyLoginHostId = "loginHostId";
    private static final String preferenceKeyEmployeeId = "employeeId";
    private static final String preferenceKeyUserName = "userName";
    private static final String preferenceKeyShopId = "shopId";
    private static final String preferenceKeyShopName = "shopName";
    private static final String preferenceKeyShopTypeValue = "shopTypeValue";
    private static final String preferenceKeyRoleIds = "roleIds";
    private static final String preferenceKeySystemNavigateListStr = "systemNavigateListStr";
    private static final String preferenceKeyCompanyEmployeeFlag = "companyEmployeeFlag";
    private static final String preferenceKeyCompanyInvestorFlag = "companyInvestorFlag";
    private static final String preferenceKeyShopOrgType = "shopOrgType";
    private static final String preferenceKeyPostCode = "postCode";
    private static final String preferenceKeyTenantRegionId = "tenantRegionId";
    private static final String preferenceKeyTechAvatar = "techAvatar";

    /**
     * Only these two flags are volatile, so a write on one thread is visible to readers on others;
     * the remaining fields have no such guarantee.
     */
    private volatile boolean loggedIn;
    private volatile boolean homeHideMoney;

    private String loginSource;
    private String loginName;
    private String loginPwd;
    private long loginDate;
    private String emailAddress;
    private String mobile;

    private String userName;
    //员工信息
    private String currentOperator;
    /**
     * Loads as 0 when absent, but clearAll sets -1, so either value can mean there is no account;
     * userId behaves the same way.
     */
    private int accountId;
    private int userId;
    private String techIdNumber;
    /**
     * -1 both when nothing is stored and after clearAll.
     */
    private int techId;
    private String techAvatar;
    private int employeeId;
    //门店管理员信息
    private String shopId;
    private boolean shopOwner;
    private String shopName;
    private String shopSecret;
    private int shopTypeValue;
    /**
     * Not stored under its own key: the constructor and setShopTypeValue derive it from
     * shopTypeValue through ShopType.get, and clearAll replaces it with a ShopType built for -1.
     */
    private ShopType shopCategory;
    /**
     * Changes only when host switching is allowed; see setLoginHostId.
     */
    private int loginHostId;
    private int shopNum;
    /**
     * Persisted as a JSON array string. It is null when nothing is stored or the JSON fails to
     * parse at load, and an empty list after clearAll.
     */
    private List<String> roleIds;
    private String systemNavigateListStr;
    private int shopOrgType;//门店类型
    private boolean companyEmployeeFlag;//邀请注册加入我司员工
    private boolean companyInvestorFlag;//邀请投资注册加入我司
    private String postCode;//岗位标识,职位

    /**
     * 保存租户regionId
     */
    private String tenantRegionId;

    /**
     * Holder idiom: instance is built the first time getInstance touches this class, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        public static UserSession instance = new UserSession();
    }

    /**
     * Every read goes through ContextHolder.getContext(), so the first getInstance call depends on
     * that holder being ready. Missing keys load as false for flags, an empty string for text and
     * 0L for loginDate. Integers take the default given per call: -1 for techId, employeeId and
     * shopTypeValue, and 0 for the others.
     */
    private UserSession(){
        loggedIn = readBoolean(preferenceKeyLoggedIn);
        loginSource = readString(preferenceKeyLoginSource);
        loginName = readString(preferenceKeyLoginName);
        loginPwd = readString(preferenceKeyLoginPwd);
        loginDate = readLong(preferenceKeyLoginDate);
        emailAddress = readString(preferenceKeyEmailAddress);
        accountId = readInt(preferenceKeyAccountId, 0);
        userId = readInt(preferenceKeyUserId, 0);
        currentOperator = readString(preferenceKeyCurrentOperator);
        techId = readInt(preferenceKeyTechId, -1);
        mobile = readString(preferenceKeyMobile);
        userName = readString(preferenceKeyUserName);
        shopId = readString(preferenceKeyShopId);
        employeeId = readInt(preferenceKeyEmployeeId, -1);
        shopOwner = readBoolean(preferenceKeyShopOwner);
        shopName = readString(preferenceKeyShopName);
        shopSecret = readString(preferenceKeyShopSecret);
        shopTypeValue = readInt(preferenceKeyShopTypeValue, -1);
        // Placed after shopTypeValue is read so the category matches the stored value.
        shopCategory = ShopType.get(shopTypeValue);
        homeHideMoney = readBoolean(preferenceKeyHomeHideMoney);
        loginHostId = readInt(preferenceKeyLoginHostId, 0);
        shopNum = readInt(preferenceKeyShopNum, 0);
        String roleIdsStr = readString(preferenceKeyRoleIds);
        // A missing or empty string skips parsing and leaves roleIds null.
        if (!TextUtils.isEmpty(roleIdsStr)) {
            try {
                // Malformed JSON is swallowed by the catch, which also leaves roleIds null.
                roleIds = JSON.parseArray(roleIdsStr, String.class);
            } catch (Exception e) {
            }
        }
        systemNavigateListStr = readString(preferenceKeySystemNavigateListStr);
        shopOrgType = readInt(preferenceKeyShopOrgType, 0);
        companyEmployeeFlag = readBoolean(preferenceKeyCompanyEmployeeFlag);
        companyInvestorFlag = readBoolean(preferenceKeyCompanyInvestorFlag);
        postCode = readString(preferenceKeyPostCode);
        tenantRegionId = readString(preferenceKeyTenantRegionId);
    }

    public static UserSession getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Resets all in-memory fields except loginHostId, systemNavigateListStr and tenantRegionId,
     * and drops the temporary token. Push registration is removed in both branches.
     */
    public void clearAll(boolean clearAll) {
        loggedIn = false;

        loginSource = "";
        loginName = "";
        loginPwd = "";
        loginDate = 0L;

        emailAddress = "";
        mobile = "";
        userName = "";
        shopSecret = "";
        shopName = "";
        shopTypeValue = -1;
        shopCategory = new ShopType("", -1);

        shopOwner = false;
        currentOperator = "";
        accountId = -1;
        userId = -1;
        techId = -1;
        techIdNumber = "";
        techAvatar = "";
        employeeId = -1;
        shopId = "";
        homeHideMoney = false;

        roleIds = new ArrayList<>();
        shopOrgType = 0;
        shopNum = 0;
        companyInvestorFlag = false;
        companyEmployeeFlag = false;
        postCode = "";
        clearTempToken();

        // Memory is already cleared at this point; this branch only decides how much of the
        // persisted copy is removed.
        if (clearAll) {
            loginName = "";
            MmkvStore.clearAll(ContextHolder.getContext(), MmkvStore.defaultStoreId);
        } else {
            // Only four keys go. Other stored values, such as loginName, shopId and roleIds, are
            // read back by the constructor on the next process start, while loggedIn then loads as
            // false.
            MmkvStore.remove(ContextHolder.getContext(), preferenceKeyTenantRegionId);
            MmkvStore.remove(ContextHolder.getContext(), preferenceKeyCompanyInvestorFlag);
            MmkvStore.remove(ContextHolder.getContext(), preferenceKeyLoggedIn);
            MmkvStore.remove(ContextHolder.getContext(), preferenceKeyLoginPwd);
        }
        TuhuPushManager.unRegister();
    }

    private void clearTempToken() {
        TokenKeeper.getInstance().clearTempToken();
    }

    // ------ getter and setter methods

    //get method
    public String getBuryPostInfo(){
        // Branch order decides the result: the currentIsTHEmployee check runs first, the investor
        // flag is consulted only when companyEmployeeFlag is set, and only the last branch returns
        // the stored post code.
        if (UserSession.getInstance().currentIsTHEmployee()) {
            return "";
        } else if (UserSession.getInstance().isCompanyEmployeeFlag()) {
            if (UserSession.getInstance().isCompanyInvestorFlag()) {
                return "";
            } else {
                return "";
            }
        } else if (TextUtils.isEmpty(UserSession.getInstance().getPostCode())) {
            return "";
        } else {
            return "" + UserSession.getInstance().getPostCode();
        }
    }

    public boolean getIsHomeHideMoney() {
        return homeHideMoney;
    }

    public boolean getIsLogin() {
        return loggedIn;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public String getLoginName() {
        return loginName;
    }

    public long getLoginDate() {
        return loginDate;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getId() {
        return userId;
    }

    public String getCurrentOperator() {
        return currentOperator;
    }

    public int getTechId() {
        return techId;
    }


    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getTechIdNumber() {
        return techIdNumber;
    }

    public String getTechAvatar() {
        return techAvatar;
    }

    /**
     * A null field is replaced by an empty string and stored back, so this getter never returns
     * null.
     */
    public String getShopId() {
        if (TextUtils.isEmpty(shopId)) {
            shopId = "";
        }
        return shopId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public boolean isShopOwner() {
        return shopOwner;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopSecret() {
        return shopSecret;
    }

    public int getShopTypeValue() {
        return shopTypeValue;
    }

    public ShopType getShopCategory() {
        return shopCategory;
    }

    public String getLoginPwd() {
        return loginPwd;
    }


    public int getLoginHostId() {
        return loginHostId;
    }

    public int getShopNum() {
        return shopNum;
    }

    /**
     * Returns the held list itself, which may be null; changes a caller makes are not persisted
     * unless setRoleIds is called.
     */
    public List<String> getRoleIds() {
        return roleIds;
    }

    public String getSystemNavigateListStr() {
        return systemNavigateListStr;
    }

    public int getShopOrgType() {
        return shopOrgType;
    }

    public boolean isCompanyEmployeeFlag() {
        return companyEmployeeFlag;
    }

    public boolean isCompanyInvestorFlag() {
        return companyInvestorFlag;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getTenantRegionId() {
        return tenantRegionId;
    }

    /**
     * True only when shopOrgType is 2; the 0 that comes from load defaults or clearAll gives
     * false.
     */
    public boolean getIsFranchiseeType(){
        if(shopOrgType == 2){
            return true;
        }
        return false;
    }

    /**
     * TextUtils.equals treats two nulls as equal, and null against a non-null value as unequal.
     */
    public boolean currentIsTHEmployee() {
        return TextUtils.equals(loginSource, "");
    }

    public boolean currentIsShopEmployee() {
        return TextUtils.equals(loginSource, "");
    }

    /**
     * Simply the negation of shopOwner, so after clearAll it reports true.
     */
    public boolean isEmployeeLogin() {
        return !shopOwner;
    }


    //set method

    public void setIsLogin(boolean isLogin) {
        loggedIn = isLogin;
        writeBoolean(preferenceKeyLoggedIn, isLogin);
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
        writeString(preferenceKeyLoginSource, loginSource);
    }

    /**
     * Writes through MmkvStore directly instead of writeBoolean, with the same effect.
     */
    public void setIsHomeHideMoney(boolean isHideMoney) {
        homeHideMoney = isHideMoney;
        MmkvStore.setBoolean(ContextHolder.getContext(), preferenceKeyHomeHideMoney, isHideMoney);
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
        writeString(preferenceKeyLoginName, loginName);
    }

    public void setLoginDate(long loginDate) {
        this.loginDate = loginDate;
        writeLong(preferenceKeyLoginDate, loginDate);
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
        writeString(preferenceKeyEmailAddress, emailAddress);
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
        writeInt(preferenceKeyAccountId, accountId);
    }

    public void setId(int userId) {
        this.userId = userId;
        writeInt(preferenceKeyUserId, userId);
    }

    public void setCurrentOperator(String currentOperator) {
        this.currentOperator = currentOperator;
        writeString(preferenceKeyCurrentOperator, currentOperator);
    }

    public void setTechId(int techId) {
        this.techId = techId;
        writeInt(preferenceKeyTechId, techId);
    }

    public void setTechIdNumber(String techIdNumber) {
        this.techIdNumber = techIdNumber;
        writeString(preferenceKeyTechIdNumber, techIdNumber);
    }

    public void setTechAvatar(String techAvatar) {
        this.techAvatar = techAvatar;
        writeString(preferenceKeyTechAvatar, techAvatar);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        writeString(preferenceKeyMobile, mobile);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        writeString(preferenceKeyUserName, userName);
    }

    public void setShopId(String shopId) {
        writeString(preferenceKeyShopId, shopId);
        this.shopId = shopId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
        writeInt(preferenceKeyEmployeeId, employeeId);
    }

    public void setShopOwner(boolean shopOwner) {
        this.shopOwner = shopOwner;
        writeBoolean(preferenceKeyShopOwner, shopOwner);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
        writeString(preferenceKeyShopName, shopName);
    }

    public void setShopSecret(String shopSecret) {
        this.shopSecret = shopSecret;
        writeString(preferenceKeyShopSecret, shopSecret);
    }

    /**
     * Besides the constructor and clearAll, this is the only place shopCategory changes,
     * recomputed from the new value.
     */
    public void setShopTypeValue(int shopTypeValue) {
        this.shopTypeValue = shopTypeValue;
        writeInt(preferenceKeyShopTypeValue, shopTypeValue);
        this.shopCategory = ShopType.get(shopTypeValue);
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
        writeString(preferenceKeyLoginPwd, loginPwd);
    }

    /**
     * Nothing is stored in this class; the token is handed to TokenKeeper.
     */
    public void setLoginToken(TokenInfoModel tokenInfoModel) {
        TokenKeeper.getInstance().setToken(tokenInfoModel);
    }


    /**
     * Ignored without notice unless the base service allows host switching; in that case the field
     * keeps its loaded value (default 0).
     */
    public void setLoginHostId(int hostId) {
        if (THServiceManager.get(IBusinessBaseService.class).getAppCanChangeHost()) {
            this.loginHostId = hostId;
            writeInt(preferenceKeyLoginHostId, hostId);
        }
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
        writeInt(preferenceKeyShopNum, shopNum);
    }

    /**
     * Serialized with JSON.toJSONString so the constructor's parseArray can read it back; the list
     * reference itself is kept.
     */
    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
        writeString(preferenceKeyRoleIds, JSON.toJSONString(roleIds));
    }

    public void setSystemNavigateListStr(String systemNavigateListStr) {
        this.systemNavigateListStr = systemNavigateListStr;
        writeString(preferenceKeySystemNavigateListStr, systemNavigateListStr);
    }

    public void setShopOrgType(int shopOrgType) {
        this.shopOrgType = shopOrgType;
        writeInt(preferenceKeyShopOrgType, shopOrgType);
    }

    public void setCompanyEmployeeFlag(boolean companyEmployeeFlag) {
        this.companyEmployeeFlag = companyEmployeeFlag;
        writeBoolean(preferenceKeyCompanyEmployeeFlag, companyEmployeeFlag);
    }

    public void setCompanyInvestorFlag(boolean companyInvestorFlag) {
        this.companyInvestorFlag = companyInvestorFlag;
        writeBoolean(preferenceKeyCompanyInvestorFlag, companyInvestorFlag);
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
        writeString(preferenceKeyPostCode, postCode);
    }

    public void setTenantRegionId(String tenantRegionId) {
        this.tenantRegionId = tenantRegionId;
        writeString(preferenceKeyTenantRegionId, tenantRegionId);
    }

    public void updatePostInfo() {
        // Runs only while logged in and when currentIsTHEmployee is false; the request is a GET
        // with no owning activity.
        if (loggedIn && !currentIsTHEmployee()) {
            THHttpPlatFormRequest.builder(null,AppConfig.getShopGateWayHost() + ContextHolder.getContext().getResources().getString(R.string.login_shop_app_get_post_info))
                    .loading(true)
                    .addHeader(AppConfig.blackBoxKey, AppConfig.blackBoxValue)
                    .response(new THHttpPlatFormResponse<LoginPostInfo>() {
                        @Override
                        public void success(LoginPostInfo result) {
                            UserSession userSession = UserSession.getInstance();
                            // Each setter persists its value, so the refreshed flags are stored
                            // before the log line and the analytics refresh run.
                            userSession.setCompanyEmployeeFlag(result.isCompanyEmployeeFlag());
                            userSession.setCompanyInvestorFlag(result.isCompanyInvestorFlag());
                            userSession.setPostCode(result.getPostCode());
                            Logger2.i("" + userSession.getBuryPostInfo());
                            SensorBuryData.updateProperties();
                        }

                        // Failures are ignored, and the previously stored flags and post code
                        // remain.
                        @Override
                        public void failed(int errorCode, String errorMessage, String errorData) {
                        }
                    })
                    .build()
                    .get();
        }
    }

    /**
     * Defaults to false for a missing key; the boxed result is unboxed when assigned to the
     * boolean fields.
     */
    private Boolean readBoolean(String key) {
        return MmkvStore.getBoolean(ContextHolder.getContext(), key, false);
    }

    private void writeBoolean(String key, boolean value) {
        MmkvStore.setBoolean(ContextHolder.getContext(), key, value);
    }

    private int readInt(String key, int defaultValue) {
        return MmkvStore.getInt(ContextHolder.getContext(), key, defaultValue);
    }

    private void writeInt(String key, int value) {
        MmkvStore.setInt(ContextHolder.getContext(), key, value);
    }

    private long readLong(String key) {
        return MmkvStore.getLong(ContextHolder.getContext(), key, 0L);
    }

    private void writeLong(String key, long value) {
        MmkvStore.setLong(ContextHolder.getContext(), key, value);
    }

    /**
     * Passes an empty string as the default for missing keys.
     */
    private String readString(String key) {
        return MmkvStore.getString(ContextHolder.getContext(), key, "");
    }

    private void writeString(String key, String value) {
        MmkvStore.setString(ContextHolder.getContext(), key, value);
    }

}
