/*
 * Wraps a shop type bit mask and answers category questions from its bits. Bit 0x0200 picks
 * Factory or Normal; 0x0800 marks a self shop only for Factory, while 0x1000 (verified) and 0x80
 * (star) count only for Normal.
 */
package com.dortemex.android.platform.dispatch.model;

public class ShopCategory {
    public static final String FactoryShop = "Factory";
    public static final String NormalShop = "Normal";

    private String shopAlias;
    private int shopTypeValue;

    public ShopCategory(String shopAlias, int shopTypeValue) {
        this.shopAlias = shopAlias;
        this.shopTypeValue = shopTypeValue;
    }

    public static ShopCategory get(int shopTypeValue) {
        // For example, 0x0A00 has 0x0200 set, so it is Factory, and isSelfShop is true; 0x1080
        // lacks it, so it is Normal, verified and star.
        if ((shopTypeValue & 0x0200) == 0x0200) {
            return new ShopCategory(FactoryShop, shopTypeValue);
        } else {
            return new ShopCategory(NormalShop, shopTypeValue);
        }
    }

    public boolean isFactory() {
        return this.shopAlias.equals(FactoryShop);
    }

    public boolean isNormalVerifyShop() {
        return this.shopAlias.equals(NormalShop) && (this.shopTypeValue & 0x1000) == 0x1000;
    }

    public boolean isSelfShop() {
        return this.shopAlias.equals(FactoryShop) && (this.shopTypeValue & 0x0800) == 0x0800;
    }

    public boolean isStarShop() {
        return this.shopAlias.equals(NormalShop) && (this.shopTypeValue & 0x80) == 0x80;
    }
}
