/*
 * Models one group of rows in a check sheet, with a Type label, a category id, a list of
 * CheckTemplateModel items and two UI flags. getItemType turns the Type label and the
 * useSuggestLayout flag into one of five layout constants, which a multi-item adapter from the
 * chad adapter library reads to pick a row layout. CheckTemplateModel items can hold child
 * AllCheckListModel lists, so the two types nest into a tree.
 */
package com.dortemex.android.midlib.lanhu.model.three_check_model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 三检单  添加详细问题
 */
public class AllCheckListModel implements MultiItemEntity, Serializable {

    private String Type;//"建议" "" "汇总" "签字"
    private int CategoryId;
    private List<CheckTemplateModel> Data;

    //------------切换UI------------------------
    public final static int COMMON_LAYOUT = 1;
    public final static int SUGGEST_LAYOUT = 2;
    public final static int SUMMARY_LAYOUT = 3;
    public final static int SIGN_LAYOUT = 4;
    public final static int SUGGEST_DETAIL_LAYOUT = 5;

    /**
     * Read only for a 建议 Type: true selects SUGGEST_LAYOUT, and the default false selects
     * SUGGEST_DETAIL_LAYOUT.
     */
    private boolean useSuggestLayout = false;
    /**
     * Stored and exposed, but getItemType does not read it.
     */
    private boolean hasEx = false;//是否是体验店


    public AllCheckListModel() {
    }

    public AllCheckListModel(String type) {
        Type = type;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    /**
     * Creates an empty list on first access so callers can add to it directly; after setData(null)
     * the next call creates a fresh list.
     */
    public List<CheckTemplateModel> getData() {
        if (Data == null) {
            Data = new ArrayList<>();
        }
        return Data;
    }

    public void setData(List<CheckTemplateModel> data) {
        Data = data;
    }

    public boolean isHasEx() {
        return hasEx;
    }

    /**
     * 是否是体验店
     */
    public void setHasEx(boolean hasEx) {
        this.hasEx = hasEx;
    }

    /**
     * 是否使用不同的UI
     */
    public void setUseSuggestLayout(boolean useSuggest) {
        this.useSuggestLayout = useSuggest;
    }

    /**
     * 0:建议
     * 1:""
     * 2:汇总
     * 3:签字
     *
     * @return 返回对应使用的UI
     */
    @Override
    public int getItemType() {
        // Works in two steps: the Type text becomes an intermediate code, which is -1 when the
        // text is not recognised, and that code then becomes a layout constant. Type must not be
        // null here, because a switch on a String dereferences it.
        int uiCode = -1;
        switch (Type) {
            case "建议":
                uiCode = 0;
                break;
            case "":
                uiCode = 1;
                break;
            case "汇总":
                uiCode = 2;
                break;
            case "签字":
                uiCode = 3;
                break;
            default:
                break;
        }

        // A code with no case, such as -1 for an unknown Type, keeps COMMON_LAYOUT. Example: Type
        // 建议 with useSuggestLayout false gives code 0 and returns SUGGEST_DETAIL_LAYOUT (5).
        int layoutUI = COMMON_LAYOUT;
        switch (uiCode) {
            case 0:
                if (useSuggestLayout == true) {
                    layoutUI = SUGGEST_LAYOUT;
                } else {
                    layoutUI = SUGGEST_DETAIL_LAYOUT;
                }
                break;
            // An empty Type is a regular check row and uses the common layout.
            case 1:
                layoutUI = COMMON_LAYOUT;
                break;
            case 2:
                layoutUI = SUMMARY_LAYOUT;
                break;
            case 3:
                layoutUI = SIGN_LAYOUT;
                break;
        }
        return layoutUI;
    }
}
