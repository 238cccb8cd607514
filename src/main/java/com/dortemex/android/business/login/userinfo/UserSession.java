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

    private static final String preferenceKeyA = "loggedIn";
    private static final String preferenceKeyB = "loginSource";
    private static final String preferenceKeyC = "loginName";
    private static final String preferenceKeyD = "loginPwd";
    private static final String preferenceKeyE = "loginDate";
    private static final String preferenceKeyF = "emailAddress";
    private static final String preferenceKeyG = "homeHideMoney";
    private static final String preferenceKeyH = "techIdNumber";
    private static final String preferenceKeyI = "accountId";
    private static final String preferenceKeyJ = "userId";
    private static final String preferenceKeyK = "currentOperator";
    private static final String preferenceKeyL = "mobile";
    private static final String preferenceKeyM = "techId";
    private static final String preferenceKeyN = "shopSecret";
    private static final String preferenceKeyO = "shopNum";
    private static final String preferenceKeyP = "shopOwner";
    private static final String preferenceKeyQ = "loginHostId";
    private static final String preferenceKeyR2 = "employeeId";
    private static final String preferenceKeyW = "userName";
    private static final String preferenceKeyX = "shopId";
    private static final String preferenceKeyY = "shopName";
    private static final String preferenceKeyZ = "shopTypeValue";
    private static final String preferenceKeyA0 = "roleIds";
    private static final String preferenceKeyB0 = "systemNavigateListStr";
    private static final String preferenceKeyC0 = "companyEmployeeFlag";
    private static final String preferenceKeyD0 = "companyInvestorFlag";
    private static final String preferenceKeyE0 = "shopOrgType";
    private static final String preferenceKeyH0 = "postCode";
    private static final String preferenceKeyI0 = "tenantRegionId";
    private static final String preferenceKeyTechAvatar = "techAvatar";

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
    private int accountId;
    private int userId;
    private String techIdNumber;
    private int techId;
    private String techAvatar;
    private int employeeId;
    //门店管理员信息
    private String shopId;
    private boolean shopOwner;
    private String shopName;
    private String shopSecret;
    private int shopTypeValue;
    private ShopType shopCategory;
    private int loginHostId;
    private int shopNum;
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

    private static class SingletonHolder {
        public static UserSession instance = new UserSession();
    }

    private UserSession(){
        loggedIn = readBoolean(preferenceKeyA);
        loginSource = readString(preferenceKeyB);
        loginName = readString(preferenceKeyC);
        loginPwd = readString(preferenceKeyD);
        loginDate = readLong(preferenceKeyE);
        emailAddress = readString(preferenceKeyF);
        accountId = readInt(preferenceKeyI, 0);
        userId = readInt(preferenceKeyJ, 0);
        currentOperator = readString(preferenceKeyK);
        techId = readInt(preferenceKeyM, -1);
        mobile = readString(preferenceKeyL);
        userName = readString(preferenceKeyW);
        shopId = readString(preferenceKeyX);
        employeeId = readInt(preferenceKeyR2, -1);
        shopOwner = readBoolean(preferenceKeyP);
        shopName = readString(preferenceKeyY);
        shopSecret = readString(preferenceKeyN);
        shopTypeValue = readInt(preferenceKeyZ, -1);
        shopCategory = ShopType.get(shopTypeValue);
        homeHideMoney = readBoolean(preferenceKeyG);
        loginHostId = readInt(preferenceKeyQ, 0);
        shopNum = readInt(preferenceKeyO, 0);
        String roleIdsStr = readString(preferenceKeyA0);
        if (!TextUtils.isEmpty(roleIdsStr)) {
            try {
                roleIds = JSON.parseArray(roleIdsStr, String.class);
            } catch (Exception e) {
            }
        }
        systemNavigateListStr = readString(preferenceKeyB0);
        shopOrgType = readInt(preferenceKeyE0, 0);
        companyEmployeeFlag = readBoolean(preferenceKeyC0);
        companyInvestorFlag = readBoolean(preferenceKeyD0);
        postCode = readString(preferenceKeyH0);
        tenantRegionId = readString(preferenceKeyI0);
    }

    public static UserSession getInstance() {
        return SingletonHolder.instance;
    }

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

        if (clearAll) {
            loginName = "";
            MmkvStore.clearAll(ContextHolder.getContext(), MmkvStore.defaultStoreId);
        } else {
            MmkvStore.remove(ContextHolder.getContext(), preferenceKeyI0);
            MmkvStore.remove(ContextHolder.getContext(), preferenceKeyD0);
        }
        TuhuPushManager.unRegister();
    }

    private void clearTempToken() {
        TokenKeeper.getInstance().clearTempToken();
    }

    // ------ getter and setter methods

    //get method
    public String getBuryPostInfo(){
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

    public boolean getIsFranchiseeType(){
        if(shopOrgType == 2){
            return true;
        }
        return false;
    }

    public boolean currentIsTHEmployee() {
        return TextUtils.equals(loginSource, "");
    }

    public boolean currentIsShopEmployee() {
        return TextUtils.equals(loginSource, "");
    }

    public boolean isEmployeeLogin() {
        return !shopOwner;
    }


    //set method

    public void setIsLogin(boolean isLogin) {
        loggedIn = isLogin;
        writeBoolean(preferenceKeyA, isLogin);
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
        writeString(preferenceKeyB, loginSource);
    }

    public void setIsHomeHideMoney(boolean isHideMoney) {
        homeHideMoney = isHideMoney;
        MmkvStore.setBoolean(ContextHolder.getContext(), preferenceKeyG, isHideMoney);
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
        writeString(preferenceKeyC, loginName);
    }

    public void setLoginDate(long loginDate) {
        this.loginDate = loginDate;
        writeLong(preferenceKeyE, loginDate);
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
        writeString(preferenceKeyF, emailAddress);
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
        writeInt(preferenceKeyI, accountId);
    }

    public void setId(int userId) {
        this.userId = userId;
        writeInt(preferenceKeyJ, userId);
    }

    public void setCurrentOperator(String currentOperator) {
        this.currentOperator = currentOperator;
        writeString(preferenceKeyK, currentOperator);
    }

    public void setTechId(int techId) {
        this.techId = techId;
        writeInt(preferenceKeyM, techId);
    }

    public void setTechIdNumber(String techIdNumber) {
        this.techIdNumber = techIdNumber;
        writeString(preferenceKeyH, techIdNumber);
    }

    public void setTechAvatar(String techAvatar) {
        this.techAvatar = techAvatar;
        writeString(preferenceKeyTechAvatar, techAvatar);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        writeString(preferenceKeyL, mobile);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        writeString(preferenceKeyW, userName);
    }

    public void setShopId(String shopId) {
        writeString(preferenceKeyX, shopId);
        this.shopId = shopId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
        writeInt(preferenceKeyR2, employeeId);
    }

    public void setShopOwner(boolean shopOwner) {
        this.shopOwner = shopOwner;
        writeBoolean(preferenceKeyP, shopOwner);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
        writeString(preferenceKeyY, shopName);
    }

    public void setShopSecret(String shopSecret) {
        this.shopSecret = shopSecret;
        writeString(preferenceKeyN, shopSecret);
    }

    public void setShopTypeValue(int shopTypeValue) {
        this.shopTypeValue = shopTypeValue;
        writeInt(preferenceKeyZ, shopTypeValue);
        this.shopCategory = ShopType.get(shopTypeValue);
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
        writeString(preferenceKeyD, loginPwd);
    }

    public void setLoginToken(TokenInfoModel tokenInfoModel) {
        TokenKeeper.getInstance().setToken(tokenInfoModel);
    }


    public void setLoginHostId(int hostId) {
        if (THServiceManager.get(IBusinessBaseService.class).getAppCanChangeHost()) {
            this.loginHostId = hostId;
            writeInt(preferenceKeyQ, hostId);
        }
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
        writeInt(preferenceKeyO, shopNum);
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
        writeString(preferenceKeyA0, JSON.toJSONString(roleIds));
    }

    public void setSystemNavigateListStr(String systemNavigateListStr) {
        this.systemNavigateListStr = systemNavigateListStr;
        writeString(preferenceKeyB0, systemNavigateListStr);
    }

    public void setShopOrgType(int shopOrgType) {
        this.shopOrgType = shopOrgType;
        writeInt(preferenceKeyE0, shopOrgType);
    }

    public void setCompanyEmployeeFlag(boolean companyEmployeeFlag) {
        this.companyEmployeeFlag = companyEmployeeFlag;
        writeBoolean(preferenceKeyC0, companyEmployeeFlag);
    }

    public void setCompanyInvestorFlag(boolean companyInvestorFlag) {
        this.companyInvestorFlag = companyInvestorFlag;
        writeBoolean(preferenceKeyD0, companyInvestorFlag);
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
        writeString(preferenceKeyH0, postCode);
    }

    public void setTenantRegionId(String tenantRegionId) {
        this.tenantRegionId = tenantRegionId;
        writeString(preferenceKeyI0, tenantRegionId);
    }

    public void updatePostInfo() {
        if (loggedIn && !currentIsTHEmployee()) {
            THHttpPlatFormRequest.builder(null,AppConfig.getShopGateWayHost() + ContextHolder.getContext().getResources().getString(R.string.login_shop_app_get_post_info))
                    .loading(true)
                    .addHeader(AppConfig.blackBoxKey, AppConfig.blackBoxValue)
                    .response(new THHttpPlatFormResponse<LoginPostInfo>() {
                        @Override
                        public void success(LoginPostInfo result) {
                            UserSession userSession = UserSession.getInstance();
                            userSession.setCompanyEmployeeFlag(result.isCompanyEmployeeFlag());
                            userSession.setCompanyInvestorFlag(result.isCompanyInvestorFlag());
                            userSession.setPostCode(result.getPostCode());
                            Logger2.i("" + userSession.getBuryPostInfo());
                            SensorBuryData.updateProperties();
                        }

                        @Override
                        public void failed(int errorCode, String errorMessage, String errorData) {
                        }
                    })
                    .build()
                    .get();
        }
    }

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

    private String readString(String key) {
        return MmkvStore.getString(ContextHolder.getContext(), key, "");
    }

    private void writeString(String key, String value) {
        MmkvStore.setString(ContextHolder.getContext(), key, value);
    }

}
