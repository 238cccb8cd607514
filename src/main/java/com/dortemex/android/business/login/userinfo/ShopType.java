/*
 * Classifies a shop from an integer of bit flags: get() picks the factory or normal type from bit
 * 0x200 and keeps the raw flags, and each is… check then pairs that type with one more bit
 * (0x1000, 0x800 or 0x80). Each sub-check is therefore false for the other type.
 */
package com.dortemex.android.business.login.userinfo;

import logging.Logger2;

/**
 * 门店类型
 */
public class ShopType {

    public static final String normalType = "Normal";

    public static final String factoryType = "Factory";

    private String type;

    private int flags;

    public ShopType(String type, int flags) {
        this.type = type;
        this.flags = flags;
    }

    /**
     * Example: flags 0x280 has bit 0x200 set, so it is a factory shop, and isStarShop() stays
     * false even though bit 0x80 is also set.
     */
    public static ShopType get(int flags) {
        //0000 0010 0000 0000 二进制位
        if ((flags & 0x200) == 0x200) { //工场店
            Logger2.i("工场店");
            return new ShopType(factoryType, flags);
        } else {
            Logger2.i("普通门店");
            return new ShopType(normalType, flags);
        }
    }

    public boolean isFactory() {
        return type.equals(factoryType);
    }

    /**
     * 是否是普通门店认证店
     */
    public boolean isNormalVerifyShop() {
        //0001 0000 0000 0000 普通门店二进制位
        return type.equals(normalType) && ((flags & 0x1000) == 0x1000);
    }

    /**
     * 是否是自营工场店
     */
    public boolean isSelfShop() {
        //0000 1000 0000 0000 工场店二进制位
        return type.equals(factoryType) && ((flags & 0x800) == 0x800);
    }

    /**
     * 是否是星级店
     */
    public boolean isStarShop() {
        //0000 0000 1000 0000 普通门店二进制位
        return type.equals(normalType) && ((flags & 0x80) == 0x80);
    }
}
