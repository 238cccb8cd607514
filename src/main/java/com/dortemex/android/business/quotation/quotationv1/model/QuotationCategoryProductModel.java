package com.dortemex.android.business.quotation.quotationv1.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product found by the category search: the base line (name, price, cost, count) plus its
 * category and the name shown in the search list. Its parcel layout is the base fields followed by
 * the fields below.
 */
public class QuotationCategoryProductModel extends QuotationProductServiceBaseModel implements Parcelable {
    private String categoryId;
    private String categoryName;
    /**
     * Name shown in the search results, where the typed keyword is highlighted.
     */
    private String searchDisplayName;

    public QuotationCategoryProductModel() {
    }

    protected QuotationCategoryProductModel(Parcel in) {
        super(in);
        categoryId = in.readString();
        categoryName = in.readString();
        searchDisplayName = in.readString();
    }

    public static final Creator<QuotationCategoryProductModel> CREATOR = new Creator<QuotationCategoryProductModel>() {
        @Override
        public QuotationCategoryProductModel createFromParcel(Parcel in) {
            return new QuotationCategoryProductModel(in);
        }

        @Override
        public QuotationCategoryProductModel[] newArray(int size) {
            return new QuotationCategoryProductModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(searchDisplayName);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSearchDisplayName() {
        return searchDisplayName;
    }

    public void setSearchDisplayName(String searchDisplayName) {
        this.searchDisplayName = searchDisplayName;
    }
}
