/*
 * Listener for a product-type selection dialog, with two plain navigation choices and seven
 * order-creation choices that each receive a string value.
 */
package com.dortemex.android.platform.dispatch.welcome;

public interface ISelectProductTypeDialogListener {

    void onGoToMetalSpray();

    void onGoToFactoryOrder();

    void onCreateBaoyangOrder(String value);

    void onCreatefitCarOrder(String value);

    void onCreateTireOrder(String value);

    void onCreateBeautyGroupBuyOrder(String value);

    void onCreateOilChangeOrder(String value);

    void onCreateFullCarPatsOrder(String value);

    void onCreateSecondCarOrder(String value);
}
