/*
 * Groups filtered product cards, held as a list of product lists, with their error items, a merge
 * flag, second-check items and a sort number. The getters for error items and second-check items
 * create and store an empty list on first access, so callers can add to the result directly.
 * productCards has no such guard and can be null.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuotationProductCardModel implements Serializable {

    /**
     * 已筛选机油的异常项
     */
    private List<String> errorItems;

    /**
     * 筛选过的机油卡片
     */
    private List<List<QuotationProductModel>> productCards;
    /**
     * 是否合并机油检查项
     */
    private boolean hasMerge;

    /**
     * 首检检测不异常的项 + 复检检测不异常的项
     */
    private List<SecondCheckErrorItem> secondCheckErrorItemList;

    public QuotationProductCardModel(List<String> errorItems, List<List<QuotationProductModel>> productCards) {
        this.errorItems = errorItems;
        this.productCards = productCards;
    }

    public List<String> getErrorItems() {
        // The new list is kept in the field, so items added to the returned list are seen by later
        // calls. After setErrorItems(null), the next call creates a fresh empty list.
        if (errorItems == null) {
            errorItems = new ArrayList<>();
        }
        return errorItems;
    }

    public List<List<QuotationProductModel>> getProductCards() {
        return productCards;
    }

    public List<SecondCheckErrorItem> getSecondCheckErrorItemList() {
        if (secondCheckErrorItemList == null) {
            secondCheckErrorItemList = new ArrayList<>();
        }
        return secondCheckErrorItemList;
    }

    public boolean isHasMerge() {
        return hasMerge;
    }

    public void setErrorItems(List<String> errorItems) {
        this.errorItems = errorItems;
    }

    public void setHasMerge(boolean hasMerge) {
        this.hasMerge = hasMerge;
    }

    public void setProductCards(List<List<QuotationProductModel>> productCards) {
        this.productCards = productCards;
    }

    public void setSecondCheckErrorItemList(List<SecondCheckErrorItem> secondCheckErrorItemList) {
        this.secondCheckErrorItemList = secondCheckErrorItemList;
    }

    public QuotationProductCardModel() {
    }

    /**
     * Holds -1 until setSortNum is called.
     */
    private int    sortNum = -1;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
