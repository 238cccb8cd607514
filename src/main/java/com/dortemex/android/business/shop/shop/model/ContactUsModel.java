/*
 * Top-level contact page data: share info, grouped contacts, bottom function entries and a footer
 * hint, all public fields with no logic.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 体验中心联系我们实体类
 */
public class ContactUsModel implements Serializable {
    public ShareInfo shareInfo;// 分享信息
    public List<ContactGroupModel> contactGroupList;// 联系人分组列表
    public List<BottomFunctionModel> bottomFunctionList;// 底部功能入口列表
    public String pageHint;// 页面底部提示
}
