/*
 * Models one named group of product items, in the shape of the group-array sample below. The item
 * list is created on first read, so callers can iterate or append without a null check.
 */
package cn.dortemex.merchant.qipeilongv2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QPLGroupProductVo implements Serializable {

    /**
     [
     {
     "CroupId": "id",
     "GroupName": "品名",
     "Items": [
     {
     "ProductName": "换油包",
     "Count": 1,
     "Description": "",
     "Price": 14.5
     }
     ]
     },
     {
     "CroupId": "wewe",
     "GroupName": "滤芯",
     "Items": [
     {
     "ProductName": "换油换滤包",
     "Count": 1,
     "Description": "",
     "Price": 14.5
     }
     ]
     }
     ]
     */


    private String CroupId;
    private String GroupName;
    private List<QPLProductItemModel> Items;

    /**
     * Creates and stores an empty ArrayList when none is set, so items added to the returned list
     * stay on this object; after setItems(null) the next call yields a fresh empty list.
     */
    public List<QPLProductItemModel> getItems() {
        if (Items == null) {
            Items = new ArrayList<>();
        }
        return Items;
    }

    public String getCroupId() {
        return CroupId;
    }

    public void setCroupId(String croupId) {
        CroupId = croupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setItems(List<QPLProductItemModel> items) {
        Items = items;
    }
}
