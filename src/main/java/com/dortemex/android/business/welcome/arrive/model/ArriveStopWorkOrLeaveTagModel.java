/*
 * Serializable tag for stopping work or leaving, made of an int code and a name. It also serves as
 * a multi-type list item, and its layout type is derived from the code.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * @description： 到店管理停工暂离标识实体
 *
 */
public class ArriveStopWorkOrLeaveTagModel implements Serializable, MultiItemEntity {
    private int code;
    private String tagName;

    /**
     * The only constructor requires both values, so there is no no-argument constructor.
     */
    public ArriveStopWorkOrLeaveTagModel(int code, String tagName) {
        this.code = code;
        this.tagName = tagName;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int getListItemType() {
        // Only a code equal to OTHER (1) maps to the OTHER layout. Any other code, including
        // COMMON (0) and unknown values such as 5, falls to COMMON. The layout follows setCode at
        // every call.
        if(ArriveStopWorkOrLeaveTagType.OTHER == code){     // 其他布局
            return ArriveStopWorkOrLeaveTagType.OTHER;
        }else {    // 常用语布局
            return ArriveStopWorkOrLeaveTagType.COMMON;
        }
    }

    public String getTagName() {
        return tagName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
