/*
 * Groups a type name, two int icon values for the selected and unselected states, and an optional
 * ShopComment. The constructors only assign fields, and the getters and setters read and write
 * them with no checks.
 */
package com.dortemex.android.business.homepage.model;

public class CategoryModel {

    /**
     * Leaves typeName and shopCommentDetail null and both icons 0 until the setters are called.
     */
    public CategoryModel(){}
    /**
     * The selected icon comes before the unselected one in the parameters even though the body
     * assigns them the other way round; the body order has no effect.
     */
    public CategoryModel(String typeName, int iconSelected, int iconUnSelected) {
        this.typeName = typeName;
        this.iconUnSelected = iconUnSelected;
        this.iconSelected = iconSelected;
    }

    /**
     * Keeps the given ShopComment by reference, so later changes made through that object show up
     * here.
     */
    public CategoryModel(String typeName, int iconSelected, int iconUnSelected, ShopComment shopComment) {
        this.typeName = typeName;
        this.iconUnSelected = iconUnSelected;
        this.iconSelected = iconSelected;
        shopCommentDetail = shopComment;
    }

    /**
     * These three fields have package access, so code in the same package can change them without
     * the setters.
     */
    String typeName;
    int iconSelected;
    int iconUnSelected;
    private ShopComment shopCommentDetail;


    public int getIconSelected() {
        return iconSelected;
    }

    public int getIconUnSelected() {
        return iconUnSelected;
    }

    public ShopComment getShopCommentDetail() {
        return shopCommentDetail;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setIconSelected(int iconSelected) {
        this.iconSelected = iconSelected;
    }

    public void setIconUnSelected(int iconUnSelected) {
        this.iconUnSelected = iconUnSelected;
    }

    public void setShopCommentDetail(ShopComment shopCommentDetail) {
        this.shopCommentDetail = shopCommentDetail;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
