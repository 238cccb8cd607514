/*
 * Pairs a cart product id with a number in a small serializable holder, whose two fields stay 0
 * after the no-argument constructor until the setters fill them.
 */
package com.dortemex.android.business.purchase.shoppingcart.model;

import java.io.Serializable;

public class ShoppingCartProductNumModel implements Serializable {
    private int shoppingCartProductId;
    private int number;

    public ShoppingCartProductNumModel(){}

    /**
     * Sets both values at once, so an instance built here needs no further setter calls.
     */
    public ShoppingCartProductNumModel(int shoppingCartProductId, int number){
        this.shoppingCartProductId = shoppingCartProductId;
        this.number = number;
    }

    public int getShoppingCartProductId() {
        return shoppingCartProductId;
    }

    public void setShoppingCartProductId(int shoppingCartProductId) {
        this.shoppingCartProductId = shoppingCartProductId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
