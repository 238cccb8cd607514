/*
 * Holds one warehouse or platform section of the cart as a list of vehicle groups and rolls up
 * each group's answers into answers for the whole section. Product list queries join every group's
 * result, in group order, into a new list. Selection queries pass the isLocalEditing flag straight
 * down, so the section and its groups always use the same mode. getCarTypeProductsCheckStatus
 * builds the section's tri-state from each group's freshly recomputed status, which also refreshes
 * the values the groups store. removeCarTypeProducts changes the groups' product lists in place
 * and drops a group as soon as its last product is removed.
 */
package com.dortemex.android.business.purchase.shoppingcart.model;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartModel implements Serializable{

    //小仓库/平台ID
    private String smallWareHouseID;
    //小仓库/平台名称
    private String smallWareHouseName;
    //商品id总个数
    private int productPidCount;

    /*
    * 小仓库/平台购物车区域模型
    * */
    //本地编辑区域的选中状态
    private int localEditingCheckStatus;
    //本地已编辑选中状态
    private int localEditedCheckStatus;

    //小仓库/平台下所有车型对应的商品列表
    private List<ShoppingCartCarWithProductModel> vehicleTypeItems;

    //获取车型区域下不同车型商品列表选中状态
    public int getCarTypeProductsCheckStatus(boolean isLocalEditing){
        int checkStatus = 0;  //0：未选 1：全选 2：部分选中
        if(vehicleTypeItems != null){
            int itemCount = vehicleTypeItems.size();
            if (itemCount > 0) {
                int selectedItemCount = 0;
                int nonSelectedItemCount = 0;
                for (int i = 0; i < itemCount; i++) {
                    ShoppingCartCarWithProductModel item = vehicleTypeItems.get(i);
                     // The group's getter recomputes and stores that group's status for this mode
                     // as a side effect of being read here.
                     int tmpCheckStatus = item.getProductsCheckStatus(isLocalEditing);
                    // A group in state 2 matches neither case and is counted in neither tally, so
                    // any partial group makes the section partial.
                    switch (tmpCheckStatus) {
                        case 0:
                            nonSelectedItemCount++;
                            break;
                        case 1:
                            selectedItemCount++;
                            break;
                    }
                }
                // Example: group states 0,1,1 give 1+2=3 of 3, so status 1. States 0,1,2 give
                // 1+1=2 of 3, so status 2. States 0,0 give status 0. A null or empty group list
                // keeps the initial 0.
                if (nonSelectedItemCount == itemCount) {//全未选中
                    checkStatus = 0;
                }else if ((selectedItemCount + nonSelectedItemCount) == itemCount){
                    checkStatus = 1;
                }else{
                    checkStatus = 2;
                }

            }
        }

        return checkStatus;
    }

    //获取小仓库/平台下商品列表非失效商品列表
    @NonNull
    public List<ShoppingCartProductModel> getNonFailedProducts(){
        // Never returns null, because a null group list yields an empty list.
        List<ShoppingCartProductModel> list = new ArrayList<>();
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel item : vehicleTypeItems) {
                List<ShoppingCartProductModel> subList = item.getNonFailedProducts();
                list.addAll(subList);
            }
        }
        return list;
    }

    //获取小仓库/平台下商品列表已选中非失效商品列表
    @NonNull
    public List<ShoppingCartProductModel> getCheckedProducts(boolean isLocalEditing){
        List<ShoppingCartProductModel> list = new ArrayList<>();
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel item : vehicleTypeItems) {
                List<ShoppingCartProductModel> subList = item.getCheckedProducts(isLocalEditing);
                list.addAll(subList);
            }
        }
        return list;
    }

    //判断小仓库/平台下是否有带问询单号且有已选中非失效商品的车型
    public boolean getSelectProductSource(boolean isLocalEditing){
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel item : vehicleTypeItems) {
                List<ShoppingCartProductModel> list = item.getCheckedProducts(isLocalEditing);
                // Returns true at the first group that has at least one checked non-failed product
                // in this mode and whose enquiry number passes ObjectUtil.checkNotNull. Groups
                // that have checked products but no accepted enquiry number do not count.
                if (list.size() > 0 && ObjectUtil.checkNotNull(item.getEnquiryNo())) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取小仓库/平台下失效商品列表
    @NonNull
    public List<ShoppingCartProductModel> getFailedProducts(){
        List<ShoppingCartProductModel> list = new ArrayList<>();
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel item : vehicleTypeItems) {
                List<ShoppingCartProductModel> subList = item.getFailedProducts();
                list.addAll(subList);
            }
        }
        return list;
    }

    //设置车型区域下不同车型商品列表选中状态
    public void setCarTypeProductsCheckStatus(boolean isLocalEditing, boolean checked){
        // Each group applies the flag to its own non-failed products and adjusts its own stored
        // status. The section's stored status below follows the same rule, so it stays 0 if it is
        // already 0 and otherwise becomes 1 on check and 2 on uncheck.
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel item : vehicleTypeItems) {
                item.setProductsCheckStatus(isLocalEditing, checked);
            }

            //设置区域选中状态
            if (isLocalEditing) {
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

    public String getSmallWareHouseID() {
        return smallWareHouseID;
    }

    public void setSmallWareHouseID(String smallWareHouseID) {
        this.smallWareHouseID = smallWareHouseID;
    }

    public String getSmallWareHouseName() {
        return smallWareHouseName;
    }

    public void setSmallWareHouseName(String smallWareHouseName) {
        this.smallWareHouseName = smallWareHouseName;
    }

    public List<ShoppingCartCarWithProductModel> getVehicleTypeItems() {
        // Creates and stores an empty list on first access, so callers always get a non-null list
        // and anything they add to it stays in this model.
        if (vehicleTypeItems == null) {
            vehicleTypeItems = new ArrayList<>();
        }
        return vehicleTypeItems;
    }

    public void setVehicleTypeItems(List<ShoppingCartCarWithProductModel> vehicleTypeItems) {
        this.vehicleTypeItems = vehicleTypeItems;
    }

    public int getProductPidCount() {
        return productPidCount;
    }

    public void setProductPidCount(int productPidCount) {
        this.productPidCount = productPidCount;
    }

    /**
     * 删除商品
     * @return true：删除成功
     */
    public boolean removeCarTypeProducts(List<Integer> ids) {
        boolean isRemoved = false;
        // Returns false when ids or the group list is null, and also when no id matches any
        // product.
        if (ids != null && vehicleTypeItems != null) {
            // Each id removes at most one product, the first match in group order, and then the
            // group loop ends. Entries are unboxed for the comparison, so each entry must be
            // non-null.
            for (Integer singleId : ids) {
                for (int i = 0; i < vehicleTypeItems.size(); i++) {
                    boolean isBreak = false;
                    ShoppingCartCarWithProductModel item = vehicleTypeItems.get(i);
                    if (item != null) {
                        List<ShoppingCartProductModel> productList = item.getProductTypeItems();
                        if (productList != null) {
                            // The size is taken before the removal, so a value of 1 means the
                            // group is now empty.
                            int currentSize = productList.size();
                            // Removing through the iterator avoids changing the list behind the
                            // loop, but the list returned by getProductTypeItems must support
                            // removal.
                            Iterator<ShoppingCartProductModel> iterator = productList.iterator();
                            while (iterator.hasNext()){
                                ShoppingCartProductModel product = iterator.next();
                                if (product != null && product.getShoppingCartProductId() == singleId) {
                                   iterator.remove();
                                   isRemoved = true;
                                   isBreak = true;
                                   break;
                                }
                            }

                            if (isBreak) {
                                // Example: ids [7] and a group that holds only product 7. The
                                // product is removed, currentSize was 1, so the group itself is
                                // removed from vehicleTypeItems by identity and the method returns
                                // true.
                                if (currentSize == 1) {  //剩余商品列表为0
                                    Iterator<ShoppingCartCarWithProductModel> carIterator = vehicleTypeItems.iterator();
                                    while (carIterator.hasNext()){
                                        ShoppingCartCarWithProductModel carProduct = carIterator.next();
                                        if (carProduct == item) {
                                            carIterator.remove();
                                            break;
                                        }
                                    }
                                }
                                // The index loop ends right after a possible group removal, so the
                                // loop never goes on over the shortened list with a shifted index.
                                break;
                            }

                        }
                    }
                }
            }
        }
        return isRemoved;
    }
}
