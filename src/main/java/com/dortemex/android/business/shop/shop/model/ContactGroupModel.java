/*
 * Pairs a group label with its list of GroupModel contact items; ContactUsModel holds a list of
 * these.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 体验中心联系我们分组实体类
 */
public class ContactGroupModel implements Serializable {
    public String group;
    public List<GroupModel> groupList;
}
