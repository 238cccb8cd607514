/*
 * Describes one home page function module as a tree node: fields such as code, route, icon and
 * uiTypeCode, a child list in items, and state flags such as hasLoaded, hasAdd and moduleDataStr.
 * As a MultiItemEntity it tells the list adapter which view to use through getListItemType, which
 * weighs uiTypeCode, the child list, the data string and the code together. HomeModuleManager
 * indexes these nodes by getCodeWithoutXj and hands out their items lists.
 */
package com.dortemex.android.business.homepage.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppModuleInfo implements Serializable, MultiItemEntity {
    private String name = "";
    private String code;
    private int id;
    private int parentId;
    private int bizType;
    private String icon;
    private String route;
    private int redCount;
    /**
     * Child modules; may be null until set, which getItems hides by creating an empty list on
     * first access.
     */
    private List<AppModuleInfo> items;
    private boolean hasLoaded;
    private String uiTypeCode;
    private String tagMessage;

    /**
     * Module data as a raw string; when empty, shop rating and car dispatch items, and banners
     * once hasLoaded is set, fall back to the unsupported view type.
     */
    private String moduleDataStr;

    public String getModuleDataStr() {
        return moduleDataStr;
    }

    public void setModuleDataStr(String modulePOSTData) {
        this.moduleDataStr = modulePOSTData;
    }

    private int userToolType;
    private boolean isLockLoad;
    private boolean hasAdd;
    private boolean isShowUpdate;
    //在列表中默认排序号
    private int defaultPos = 0;//默认排序号
    private int localRes;

    /**
     * View type ids returned by getListItemType; ITEM_VIEW_TYPE_UN_SUPPORT is the fallback for
     * unknown UI types and codes and for modules missing required data or children.
     */
    public static final int ITEM_VIEW_TYPE_NOTICE = 1;//项目公告
    public static final int ITEM_VIEW_TYPE_BANNER = 2;
    public static final int ITEM_VIEW_TYPE_AMOUNT = 3;//今日收益-昨日收益
    public static final int ITEM_VIEW_TYPE_COMMON_FUNCTION = 4;
    public static final int ITEM_VIEW_TYPE_UN_SUPPORT = 5;
    public static final int ITEM_VIEW_TYPE_CAR_DISPATCH = 6;//美车调度
    public static final int ITEM_VIEW_TYPE_FUNCTION_WITHOUT_ICON = 7;
    public static final int ITEM_VIEW_TYPE_BUSINESS_MANGE = 8;//业务管理
    public static final int ITEM_VIEW_TYPE_OPERATION_PERFORMANCE = 9;//运营绩效
    public static final int ITEM_VIEW_TYPE_OPERATION_SHOP_RATING = 10;//门店评级


    public boolean isLockLoad() {
        return isLockLoad;
    }

    public void setLockLoad(boolean lockLoad) {
        isLockLoad = lockLoad;
    }

    public int getLocalRes() {
        return localRes;
    }

    public void setLocalRes(int localRes) {
        this.localRes = localRes;
    }

    public boolean isShowUpdate() {
        return isShowUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        isShowUpdate = showUpdate;
    }

    public boolean isHasAdd() {
        return hasAdd;
    }

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
    }

    public int getDefaultPos() {
        return defaultPos;
    }

    public void setDefaultPos(int defaultPos) {
        this.defaultPos = defaultPos;
    }

    public int getUserToolType() {
        return userToolType;
    }

    public void setUserToolType(int userToolType) {
        this.userToolType = userToolType;
    }

    public String getTagMessage() {
        return tagMessage;
    }

    public void setTagMessage(String tagMessage) {
        this.tagMessage = tagMessage;
    }

    /**
     * Removes _xj from the code; replace drops every occurrence, not just the trailing one, e.g.
     * order_xj gives order and a_xj_b_xj gives a_b. Null, empty and codes not ending in _xj come
     * back unchanged.
     */
    public String getCodeWithoutXj() {
        if (!TextUtils.isEmpty(code)) {
            if (code.endsWith("_xj")) {
                return code.replace("_xj", "");
            }
        }
        return code;

    }

    public String getUiTypeCode() {
        return uiTypeCode;
    }

    public void setUiTypeCode(String uiTypeCode) {
        this.uiTypeCode = uiTypeCode;
    }

    public boolean isHasLoaded() {
        return hasLoaded;
    }

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    /**
     * Stores the empty list it creates, so this never returns null and items added to the result
     * stay on the module.
     */
    public List<AppModuleInfo> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<AppModuleInfo> items) {
        this.items = items;
    }

    /**
     * Checks uiTypeCode in a fixed order before looking at the code, so a known UI type always
     * decides the result. Examples: a banner gives 2 before hasLoaded is set even without data,
     * and 5 after loading with empty data; a function group with icons but no children gives 5; an
     * unmatched UI type with code home_notice gives 1.
     */
    @Override
    public int getListItemType() {
        if (TextUtils.equals(uiTypeCode, HomeModuleManager.UI_TYPE_HIDE_LAYOUT)) {
            return ITEM_VIEW_TYPE_UN_SUPPORT;
        }
        if (TextUtils.equals(uiTypeCode, HomeModuleManager.UI_TYPE_GROUP_FUNCTION_WITH_ICON)) {//通用功能
            if(items == null || items.isEmpty()) {
                return ITEM_VIEW_TYPE_UN_SUPPORT;
            }
            return ITEM_VIEW_TYPE_COMMON_FUNCTION;
        }
        if (TextUtils.equals(uiTypeCode, HomeModuleManager.UI_TYPE_AMOUNT_INFO)) {//今日收益-昨日收益
            return ITEM_VIEW_TYPE_AMOUNT;
        }
        if (TextUtils.equals(uiTypeCode, HomeModuleManager.UI_TYPE_BANNER)) {
            if(isHasLoaded() && TextUtils.isEmpty(getModuleDataStr())) {
                return ITEM_VIEW_TYPE_UN_SUPPORT;
            }
            return ITEM_VIEW_TYPE_BANNER;
        }
        if (TextUtils.equals(uiTypeCode, HomeModuleManager.UI_TYPE_GROUP_FUNCTION_WITHOUT_ICON)) {
            return ITEM_VIEW_TYPE_FUNCTION_WITHOUT_ICON;
        }
        if (TextUtils.equals(uiTypeCode, HomeModuleManager.UI_TYPE_BUSINESS_MANAGE)) {
            return ITEM_VIEW_TYPE_BUSINESS_MANGE;
        }
        if (TextUtils.equals(uiTypeCode, HomeModuleManager.UI_TYPE_OPERATION_PERFORMANCE)) {
            return ITEM_VIEW_TYPE_OPERATION_PERFORMANCE;
        }
        if (TextUtils.equals(uiTypeCode, HomeModuleManager.UI_TYPE_OPERATION_SHOP_RATING)) {
            if(TextUtils.isEmpty(getModuleDataStr())) {
                return ITEM_VIEW_TYPE_UN_SUPPORT;
            }
            return ITEM_VIEW_TYPE_OPERATION_SHOP_RATING;
        }
        // Compares the raw code, not getCodeWithoutXj, so home_notice_xj matches no case and
        // yields 5.
        switch (code) {
            case HomeModuleManager.HOME_CAR_DISPATCH_MANAGE_CODE:
                if(TextUtils.isEmpty(getModuleDataStr())) {
                    return ITEM_VIEW_TYPE_UN_SUPPORT;
                }
                return ITEM_VIEW_TYPE_CAR_DISPATCH;
            case HomeModuleManager.HOME_NOTICE_CODE:
                return ITEM_VIEW_TYPE_NOTICE;
            default:
                return ITEM_VIEW_TYPE_UN_SUPPORT;
        }
    }
}
