/*
 * Groups the cart products that belong to one vehicle and derives selection state from them in two
 * independent modes, chosen by the isLocalEditing flag: true reads and writes each product's
 * local-editing flag, and false reads and writes its checked flag. Products whose activity status
 * marks them failed stay in the same list but are left out of every selection query and every bulk
 * selection. The group also caches a tri-state region status per mode (0 none, 1 all, 2 partial).
 * getProductsCheckStatus recomputes and stores it, setProductsCheckStatus adjusts it, and
 * getLocalCheckStatus only returns the stored value.
 */
package com.dortemex.android.business.purchase.shoppingcart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartCarWithProductModel implements Serializable{

    //车型id
    private String vehicleTypeId;
    //车型名称
    private String vehicleTypeName;
    //车辆车牌号
    private String vehicleNumberPlate;
    //车辆logo地址
    private String vehicleLogoUrl;
    //车型详细名称
    private String vehicleDetailTypeName;
    //本地编辑区域的选中状态
    private int localEditingCheckStatus;
    //本地已编辑区域的选中状态
    private int localEditedCheckStatus;
    //问询单号
    private String enquiryNo;
    //该车型对应的商品列表数据
    private List<ShoppingCartProductModel> productTypeItems;

    //获取非失效商品列表
    public List<ShoppingCartProductModel> getNonFailedProducts(){
        // Builds a new list on each call, so callers can add or remove entries without touching
        // productTypeItems, though the product objects are shared. A null product list gives an
        // empty list.
        List<ShoppingCartProductModel> list = new ArrayList<>();
        if (productTypeItems != null) {
            for (ShoppingCartProductModel item : productTypeItems) {
                if (!item.getIsFailedProduct()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    //获取已选中的非失效商品列表
    public List<ShoppingCartProductModel> getCheckedProducts(boolean isLocalEditing){
        List<ShoppingCartProductModel> list = new ArrayList<>();
        if (productTypeItems != null) {
            for (ShoppingCartProductModel item : productTypeItems) {
                if (!item.getIsFailedProduct()) {
                    // Failed products are skipped even if their flag is set, so a flag left on a
                    // failed item never shows up in this result.
                    if (isLocalEditing) {
                        if (item.getIsLocalEditingChecked()) {
                            list.add(item);
                        }
                    }else{
                        if (item.getChecked()) {
                            list.add(item);
                        }
                    }
                }
            }
        }
        return list;
    }

    //获取失效商品列表
    public List<ShoppingCartProductModel> getFailedProducts(){
        List<ShoppingCartProductModel> list = new ArrayList<>();
        if (productTypeItems != null) {
            for (ShoppingCartProductModel item : productTypeItems) {
                if (item.getIsFailedProduct()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    //获取区域选中状态
    public int getLocalCheckStatus(boolean isLocalEditing){
        // Returns the value stored by the last getProductsCheckStatus or setProductsCheckStatus
        // call for this mode rather than a fresh count, and it is 0 until one of those runs.
        if (isLocalEditing) {
            return localEditingCheckStatus;
        }else{
            return localEditedCheckStatus;
        }
    }

    //获取车型商品列表区域选中状态
    public int getProductsCheckStatus(boolean isLocalEditing){
        // Failed items are counted together with the unselected ones, so they never prevent the
        // all-selected result.
        int checkStatus = 0;  //0：未选 1：全选 2：部分选中
        if(productTypeItems != null){
            int itemCount = productTypeItems.size();
            if (itemCount > 0) {
                int selectedItemCount = 0;
                int nonSelectedItemCount = 0;  //失效商品计入此数
                for (ShoppingCartProductModel item : productTypeItems) {
                    if (item.getIsFailedProduct()) {
                        nonSelectedItemCount++;
                    }else{
                        if (isLocalEditing) {
                            if (item.getIsLocalEditingChecked()) {
                                selectedItemCount++;
                            }
                        }else{
                            if (item.getChecked()) {
                                selectedItemCount++;
                            }
                        }
                    }
                }
                // Example: 3 items, 1 failed and 2 checked give 1+2=3, so status 1. With only 1
                // checked the sum is 2, so status 2. With all 3 failed the failed count is 3, so
                // status 0. Status 0 comes only from an all-failed list or from a null or empty
                // list, which leaves the initial 0.
                if (nonSelectedItemCount == itemCount) {//全为失效商品
                    checkStatus = 0;
                }else if ((selectedItemCount + nonSelectedItemCount) == itemCount){
                    checkStatus = 1;
                }else{
                    checkStatus = 2;
                }

            }
        }

        //记录商品列表选中状态
        if (isLocalEditing) {
            // Writing the result back gives this getter a side effect, and the section model's
            // aggregate call relies on it to refresh each group's stored status for that mode.
            localEditingCheckStatus = checkStatus;
        }else{
            localEditedCheckStatus = checkStatus;
        }

        return checkStatus;
    }

    //设置车型商品选中状态
    public void setProductsCheckStatus(boolean isLocalEditing, boolean checked){
        // When the product list is null nothing changes, and that includes the stored region
        // status.
        if (productTypeItems != null) {
            for (ShoppingCartProductModel item : productTypeItems) {
                // Failed products keep whatever flags they already had.
                if (!item.getIsFailedProduct()) {
                    if (isLocalEditing) {
                        item.setIsLocalEditingChecked(checked);
                    }else{
                        item.setChecked(checked);
                    }
                }
            }

            //设置区域选中状态
            if (isLocalEditing) {
                // A stored 0 is left unchanged, so a group never recomputed stays 0 here.
                // Otherwise checking stores 1 and unchecking stores 2, without recounting the
                // products.
                if (localEditingCheckStatus != 0) {  //只有当区域状态非未选时才设置对应选中状态
                    if (checked) {
                        localEditingCheckStatus = 1;
                    }else{
                        localEditingCheckStatus = 2;
                    }
                }
            }else{
                if (localEditedCheckStatus != 0) {  //只有当区域状态非未选时才设置对应选中状态
                    if (checked) {
                        localEditedCheckStatus = 1;
                    }else{
                        localEditedCheckStatus = 2;
                    }
                }
            }
        }
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVehicleNumberPlate() {
        return vehicleNumberPlate;
    }

    public void setVehicleNumberPlate(String vehicleNumberPlate) {
        this.vehicleNumberPlate = vehicleNumberPlate;
    }

    public String getVehicleLogoUrl() {
        return vehicleLogoUrl;
    }

    public void setVehicleLogoUrl(String vehicleLogoUrl) {
        this.vehicleLogoUrl = vehicleLogoUrl;
    }

    public String getVehicleDetailTypeName() {
        return vehicleDetailTypeName;
    }

    public void setVehicleDetailTypeName(String vehicleDetailTypeName) {
        this.vehicleDetailTypeName = vehicleDetailTypeName;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public void setEnquiryNo(String enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public List<ShoppingCartProductModel> getProductTypeItems() {
        return productTypeItems;
    }

    public void setProductTypeItems(List<ShoppingCartProductModel> productTypeItems) {
        this.productTypeItems = productTypeItems;
    }
}
