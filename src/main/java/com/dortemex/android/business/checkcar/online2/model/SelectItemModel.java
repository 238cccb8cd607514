/*
 * Models one filter group and its selectable entries as Serializable objects with public mutable
 * fields. A SelectItemModel holds a group name, type, relationId, selected count and its ItemList
 * entries. Each ItemList implements MultiItemEntity and reports viewType as its list item type, so
 * a multi-type adapter can choose a layout per entry.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选
 */

public class SelectItemModel implements Serializable {
  public int checkCount; //记录一组中选择的数目
  public List<ItemList> itemList;//一组的所有选择
  public String name;//组名称
  public int type; //选择类
  public int relationId; //标示
  public boolean isSelected;//whetherSelected

  public SelectItemModel(int checkCount, List<ItemList> itemList, String name, int type,
      int relationId) {
    this.checkCount = checkCount;
    this.itemList = itemList;
    this.name = name;
    this.type = type;
    this.relationId = relationId;
  }

  public SelectItemModel() {
  }

  public static class ItemList implements MultiItemEntity, Serializable {
    public int id;//原来的唯一标记
    public int relationId;
    /**
     * Stays -1 when the no-argument constructor is used; only the four-argument constructor
     * assigns a position.
     */
    public int position = -1;
    public String name;
    public String sv;//简写项文字
    public String description;
    public int type;
    public int viewType;
    public boolean checked;//whetherSelect
    public boolean originalChecked;//原始是否被选中
    public boolean enable;//是否能可用
    public List<String> checkItemList;

    @Override public int getListItemType() {
      return viewType;
    }

    public ItemList() {
    }

    public ItemList(int position, String name, int viewType, int relationId) {
      this.position = position;
      this.name = name;
      this.viewType = viewType;
      this.relationId = relationId;
    }
  }
}
