/*
 * Groups cart products under one vehicle and tracks their selection twice per product: a
 * local-editing checked flag and a regular checked flag. An isLocalEditing argument picks between
 * the two everywhere. Failed products are skipped by bulk checking, never count as checked, and
 * are split out by the two filter methods. The group's check state is cached per mode as 0, 1 or
 * 2. getProductsCheckStatus recounts and stores it, setProductsCheckStatus adjusts it after a bulk
 * change, and getLocalCheckStatus returns the stored value without recounting.
 */
package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartCarWithProductModel implements Serializable {

    private String vehicleTypeId;
    private String vehicleLogoUrl;
    private String vehicleTypeName;
    /**
     * 车型系列
     */
    private String vehicleDetailTypeName;
    private String vehicleNumberPlate;
    private List<ShoppingCartProductModel> productTypeItems;
    private String enquiryNo;

    /**
     * Cached status for the regular mode. 0 means no list, an empty list or only failed products;
     * 1 means every non-failed product is checked; 2 means at least one is not.
     */
    private int localEditedCheckStatus;
    /**
     * Same encoding as localEditedCheckStatus, applied to the local-editing flags.
     */
    private int localEditingCheckStatus;

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleLogoUrl() {
        return vehicleLogoUrl;
    }

    public void setVehicleLogoUrl(String vehicleLogoUrl) {
        this.vehicleLogoUrl = vehicleLogoUrl;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVehicleDetailTypeName() {
        return vehicleDetailTypeName;
    }

    public void setVehicleDetailTypeName(String vehicleDetailTypeName) {
        this.vehicleDetailTypeName = vehicleDetailTypeName;
    }

    public String getVehicleNumberPlate() {
        return vehicleNumberPlate;
    }

    public void setVehicleNumberPlate(String vehicleNumberPlate) {
        this.vehicleNumberPlate = vehicleNumberPlate;
    }

    public List<ShoppingCartProductModel> getProductTypeItems() {
        return productTypeItems;
    }

    public void setProductTypeItems(List<ShoppingCartProductModel> productTypeItems) {
        this.productTypeItems = productTypeItems;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public void setEnquiryNo(String enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    /**
     * Sets the chosen mode's flag on every non-failed product and leaves failed ones unchanged.
     * The cached status moves to 1 or 2 only when it is already non-zero, so a group at 0 stays at
     * 0 here; only getProductsCheckStatus can raise it from 0. A null product list changes
     * nothing.
     */
    public void setProductsCheckStatus(boolean isLocalEditing, boolean isChecked) {
        if (productTypeItems != null) {
            for (ShoppingCartProductModel model : productTypeItems) {
                if (!model.getIsFailedProduct()) {
                    if (isLocalEditing) {
                        model.setIsLocalEditingChecked(isChecked);
                    } else {
                        model.setChecked(isChecked);
                    }
                }
            }
            if (isLocalEditing) {
                if (localEditingCheckStatus != 0) {
                    if (isChecked) {
                        localEditingCheckStatus = 1;
                    } else {
                        localEditingCheckStatus = 2;
                    }
                }
            } else {
                if (localEditedCheckStatus != 0) {
                    if (isChecked) {
                        localEditedCheckStatus = 1;
                    } else {
                        localEditedCheckStatus = 2;
                    }
                }
            }
        }
    }

    /**
     * Returns the cached value without recounting. It reflects the products only after
     * getProductsCheckStatus or setProductsCheckStatus has run for that mode.
     */
    public int getLocalCheckStatus(boolean isLocalEditing) {
        return isLocalEditing ? localEditingCheckStatus : localEditedCheckStatus;
    }

    /**
     * Counts failed products and checked non-failed products, picks the status, and stores it in
     * the mode's cache. With 5 products, 2 failed and 3 checked, the sum 2+3=5 gives status 1.
     * With only 2 checked, the sum is 4, giving status 2. If all 5 are failed, the status is 0. A
     * null or empty list also gives 0.
     */
    public int getProductsCheckStatus(boolean isLocalEditing) {
        int productsCheckStatus = 0;
        if (productTypeItems != null && productTypeItems.size() > 0) {
            int productTotalCount = productTypeItems.size();
            int failedProductCount = 0;
            int productCheckedCount = 0;

            for (ShoppingCartProductModel product : productTypeItems) {
                if (product.getIsFailedProduct()) {
                    failedProductCount++;
                } else {
                    // Failed products never reach this check, so their flags never affect the
                    // status.
                    boolean isChecked = isLocalEditing ? product.getIsLocalEditingChecked() : product.getChecked();
                    if (isChecked) {
                        productCheckedCount++;
                    }
                }
            }
            if (failedProductCount == productTotalCount) {
                productsCheckStatus = 0;
            } else if (failedProductCount + productCheckedCount == productTotalCount) {
                productsCheckStatus = 1;
            } else {
                productsCheckStatus = 2;
            }
        }
        if (isLocalEditing) {
            localEditingCheckStatus = productsCheckStatus;
        } else {
            localEditedCheckStatus = productsCheckStatus;
        }
        return productsCheckStatus;
    }

    /**
     * Returns a new list of the non-failed products whose flag for the given mode is set, in list
     * order. It is empty when the product list is null.
     */
    public List<ShoppingCartProductModel> getCheckedProducts(boolean isLocalEditing) {
        List<ShoppingCartProductModel> checkedProductLIst = new ArrayList<>();
        if (productTypeItems != null) {
            for (ShoppingCartProductModel productModel : productTypeItems) {
                if (productModel.getIsFailedProduct()) {
                    continue;
                }
                if (isLocalEditing) {
                    if (productModel.getIsLocalEditingChecked()) {
                        checkedProductLIst.add(productModel);
                    }
                } else {
                    if (productModel.getChecked()) {
                        checkedProductLIst.add(productModel);
                    }
                }
            }
        }
        return checkedProductLIst;
    }

    /**
     * Returns a new list of the failed products in list order, empty when the product list is
     * null. getNonFailedProducts returns exactly the other products, so together the two split the
     * list.
     */
    public List<ShoppingCartProductModel> getFailedProducts() {
        List<ShoppingCartProductModel> list = new ArrayList<>();
        if (productTypeItems != null) {
            for (ShoppingCartProductModel productModel : productTypeItems) {
                if (productModel.getIsFailedProduct()) {
                    list.add(productModel);
                }
            }
        }
        return list;
    }

    public List<ShoppingCartProductModel> getNonFailedProducts() {
        List<ShoppingCartProductModel> list = new ArrayList<>();
        if (productTypeItems != null) {
            for (ShoppingCartProductModel productModel : productTypeItems) {
                if (!productModel.getIsFailedProduct()) {
                    list.add(productModel);
                }
            }
        }
        return list;
    }
}
