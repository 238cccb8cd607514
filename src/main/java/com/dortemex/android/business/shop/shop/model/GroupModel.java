/*
 * One contact row inside a ContactGroupModel: title, contact name, phone and extra text, each a
 * plain public string.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

/**
 * 体验中心联系我们分组item实体类
 */
public class GroupModel implements Serializable {
    public String itemTitle;// 标题
    public String itemUserName;// 联系人
    public String itemUserPhone;// 联系人电话
    public String itemExtraInfo;// 额外描述信息
}
