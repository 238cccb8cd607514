/*
 * Models one row of a sorted quotation list. A row can mark an error check item, carrying its
 * title and id, and can hold one list of product and service models, with a flag telling whether
 * that list is the last one. The five-argument constructor sets all fields in one step, while the
 * empty constructor leaves them null or false for the setters. Through MultiItemEntity, the row
 * reports a list item type.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel;

import java.io.Serializable;
import java.util.List;

public class QuotationSortListModel implements Serializable, MultiItemEntity {

    private boolean isErrorCheckItem;

    private String errorCheckTitle;

    private String errorCheckId;

    private List<QuotationProductModel> productServiceList;

    private boolean isLastProductList ;


    /**
     * Leaves both flags false and the title, id and product list null.
     */
    public QuotationSortListModel(){};

    /**
     * Stores the product list by reference, so later edits to the caller's list show up in this
     * row.
     */
    public QuotationSortListModel(boolean isErrorCheckItem, String errorCheckTitle, String errorCheckId, List<QuotationProductModel> productServiceList, boolean isLastProductList) {
        this.isErrorCheckItem = isErrorCheckItem;
        this.errorCheckTitle = errorCheckTitle;
        this.errorCheckId = errorCheckId;
        this.productServiceList = productServiceList;
        this.isLastProductList = isLastProductList;
    }

    public String getErrorCheckId() {
        return errorCheckId;
    }

    public String getErrorCheckTitle() {
        return errorCheckTitle;
    }

    public List<QuotationProductModel> getProductServiceList() {
        return productServiceList;
    }

    public boolean isErrorCheckItem() {
        return isErrorCheckItem;
    }

    public boolean isLastProductList() {
        return isLastProductList;
    }

    public void setErrorCheckId(String errorCheckId) {
        this.errorCheckId = errorCheckId;
    }

    public void setErrorCheckItem(boolean errorCheckItem) {
        isErrorCheckItem = errorCheckItem;
    }

    public void setErrorCheckTitle(String errorCheckTitle) {
        this.errorCheckTitle = errorCheckTitle;
    }

    public void setLastProductList(boolean lastProductList) {
        isLastProductList = lastProductList;
    }

    public void setProductServiceList(List<QuotationProductModel> productServiceList) {
        this.productServiceList = productServiceList;
    }

    /**
     * 返回对应的数据类型
     * @return
     */
    @Override
    public int getListItemType() {
        // Always 0, whatever isErrorCheckItem or isLastProductList hold, so every row of this
        // class reports the same item type.
        return 0;
    }
}
