/*
 * Pairs a cart product id with a quantity as one serializable value; both fields have setters, so
 * an instance can be filled in after it is created.
 */
package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;

public class ShoppingCartProductNumModel implements Serializable {
    private int shoppingCartProductId;
    private int number;


    public ShoppingCartProductNumModel(int shoppingCartProductId, int number) {
        this.shoppingCartProductId = shoppingCartProductId;
        this.number = number;
    }

    /**
     * Leaves both the id and the quantity at 0 until the setters are called.
     */
    public ShoppingCartProductNumModel() {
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
