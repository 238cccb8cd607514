/*
 * Models one small warehouse's section of the shopping cart as a list of vehicle-type groups, each
 * holding cart products. Removal, selection and filtering all walk vehicleTypeItems in list order
 * and pass the per-group work to ShoppingCartCarWithProductModel, then combine the results. The
 * group list and the two overall check-status fields are the shared state. Only
 * getVehicleTypeItems creates a missing list; every other method reads the field directly and
 * treats null as an empty cart without creating it.
 */
package cn.dortemex.merchant.shoppingcart.model;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serializing an instance also serializes every group in vehicleTypeItems, so the group and
 * product types must be serializable too, or writing fails with NotSerializableException.
 */
public class ShoppingCartModel implements Serializable {
    private String smallWareHouseName;
    private String smallWareHouseID;
    private int productPidCount;
    /**
     * Starts at 0, which means no state has been recorded yet; setCarTypeProductsCheckStatus
     * overwrites the value only when it is already nonzero.
     */
    private int localEditingCheckStatus;//编辑中的整体选中状态，1:整体选中，2:整体取消选中
    private int localEditedCheckStatus;//编辑完成后的整体选中状态，1:整体选中，2:整体取消选中
    private List<ShoppingCartCarWithProductModel> vehicleTypeItems;

    public String getSmallWareHouseName() {
        return smallWareHouseName;
    }

    public void setSmallWareHouseName(String smallWareHouseName) {
        this.smallWareHouseName = smallWareHouseName;
    }

    public String getSmallWareHouseID() {
        return smallWareHouseID;
    }

    public void setSmallWareHouseID(String smallWareHouseID) {
        this.smallWareHouseID = smallWareHouseID;
    }

    /**
     * Creates and stores an empty list on first access, so callers can add to the returned list
     * directly; the other methods do not call this getter and see null until it has run.
     */
    public List<ShoppingCartCarWithProductModel> getVehicleTypeItems() {
        if (vehicleTypeItems == null)
            vehicleTypeItems = new ArrayList<>();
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
     * 删除指定ID的商品(注：单车型内如果某个商品被删除后，车型内商品个数等于0，则将该车型内部删除)
     *
     * @return true 删除成功，false 删除失败
     */
    public boolean removeCarTypeProducts(List<Integer> productIds) {
        // Becomes true once any requested id matches a product, even if the other ids match
        // nothing; null productIds or a null group list return false at once.
        boolean isRemoved = false;
        if (productIds != null && vehicleTypeItems != null) {
            // For each id, only the first matching product across all groups is removed, because
            // both loops break after a hit; a duplicated id in productIds removes one more product
            // with that id if another exists.
            for (int shoppingCartProductId : productIds) {
                boolean productOutside = false;
                Iterator<ShoppingCartCarWithProductModel> iteratorOutSide = vehicleTypeItems.iterator();
                while (iteratorOutSide.hasNext()) {
                    ShoppingCartCarWithProductModel shoppingCartProductOutside = iteratorOutSide.next();
                    if (shoppingCartProductOutside != null) {
                        List<ShoppingCartProductModel> productTypeItems = shoppingCartProductOutside.getProductTypeItems();
                        if (productTypeItems != null) {
                            // The size is taken before removal, so count == 1 means the group is
                            // now empty: a group holding only product 7, with ids [7], loses the
                            // product and then the whole group.
                            int count = productTypeItems.size();
                            Iterator<ShoppingCartProductModel> iteratorInside = productTypeItems.iterator();
                            while (iteratorInside.hasNext()) {
                                ShoppingCartProductModel shoppingCartProductInside = iteratorInside.next();
                                if (shoppingCartProductInside != null &&
                                        shoppingCartProductInside.getShoppingCartProductId() == shoppingCartProductId) {
                                    iteratorInside.remove();
                                    productOutside = true;
                                    //删除之后，保存删除成功状态
                                    isRemoved = true;
                                    break;
                                }
                            }

                            if (productOutside) {
                                if (count == 1) {
                                    iteratorOutSide.remove();
                                }
                                // Stops scanning the remaining groups for this id and moves on to
                                // the next id in productIds.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isRemoved;
    }

    /**
     * 遍历该小仓库下的每个车型中者商品，得到由选中或未选中的商品整体状态
     *
     * @param isLocalEditing 本地已经编辑完成状态，还是正在编辑状态，true正在编辑状态
     * @return 0代表该车型组下商品都被取消选择；1代表该车型组下商品都被选中；2代表该车型组下部分商品选中
     */
    public int getCarTypeProductsCheckStatus(boolean isLocalEditing) {
        // Statuses come from each group's getProductsCheckStatus for the same editing mode; only
        // the values 0 and 1 are counted.
        int allCheckedCarTypeCount = 0;
        int allUnCheckedCarTypeCount = 0;
        int carTypeProductCount;
        if (vehicleTypeItems != null) {
            carTypeProductCount = vehicleTypeItems.size();
            if (carTypeProductCount > 0) {

                for (int i = 0; i < carTypeProductCount; i++) {
                    ShoppingCartCarWithProductModel carWithProduct = vehicleTypeItems.get(i);
                    int carWithProductCheckStatus = carWithProduct.getProductsCheckStatus(isLocalEditing);

                    // A group whose status is neither 0 nor 1 is counted in neither total, so the
                    // sum falls short of the group count and the result is 2.
                    switch (carWithProductCheckStatus) {
                        case 0://未选状态
                            allUnCheckedCarTypeCount++;
                            break;
                        case 1://选中状态
                            allCheckedCarTypeCount++;
                            break;
                        //其他状态不参与计数
                    }
                }
                // Example: three groups all reporting 0 give allUnCheckedCarTypeCount 3, equal to
                // the group count, so the result is 0.
                if (allUnCheckedCarTypeCount == carTypeProductCount) {
                    return 0;
                } else if ((allCheckedCarTypeCount + allUnCheckedCarTypeCount) == carTypeProductCount &&
                        allUnCheckedCarTypeCount < carTypeProductCount) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
        // A null or empty group list gives the same result as an all-unchecked cart.
        return 0;
    }

    /**
     * 设置小仓库下每个车型组整体是否选中
     *
     * @param isLocalEditing 本地已经编辑完成状态，还是正在编辑状态，true正在编辑状态
     * @param isChecked      是否选中
     */
    public void setCarTypeProductsCheckStatus(boolean isLocalEditing, boolean isChecked) {
        // With a null list, neither the groups nor the stored overall status are touched.
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel carWithProducts : vehicleTypeItems) {
                carWithProducts.setProductsCheckStatus(isLocalEditing, isChecked);
            }
            //保存整体选中状态（仅在已记录过状态时更新）
            if (isLocalEditing) {
                // Example: a stored 0 stays 0 whatever isChecked is, while a stored 2 becomes 1
                // when isChecked is true.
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
     * 获取商品选中商品
     *
     * @param isCheck true：操作选中状态
     *                false：非操作选中状态
     * @return 商品列表
     */
    public List<ShoppingCartProductModel> getCheckedProducts(boolean isCheck) {
        // Builds a new list on each call, with products in group order; it is empty, never null,
        // when there are no groups.
        List<ShoppingCartProductModel> checkedProductModels = new ArrayList<>();
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel carWithProduct : vehicleTypeItems) {
                checkedProductModels.addAll(carWithProduct.getCheckedProducts(isCheck));
            }
        }
        return checkedProductModels;
    }

    /**
     * 获取当前商品是否能被选中货源
     *
     * @return true 可选择, false 不可选择
     */
    public boolean getSelectProductSource(boolean isCheck) {
        //如果车型不为空，且有选中的商品，且该车型有询价单号
        if (vehicleTypeItems != null) {
            // Returns at the first group that has a checked product and an enquiry number passing
            // ObjectUtil.checkNotNull. Checked products in groups without an enquiry number do not
            // count.
            for (ShoppingCartCarWithProductModel carWithProduct : vehicleTypeItems) {
                // The isCheck flag is passed unchanged to each group, which decides which products
                // count as checked.
                List<ShoppingCartProductModel> checkedProducts = carWithProduct.getCheckedProducts(isCheck);
                boolean isCanOrder = (checkedProducts.size() > 0 && ObjectUtil.checkNotNull(carWithProduct.getEnquiryNo()));
                if (isCanOrder) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回本地记录的报错商品
     *
     * @return 报错商品列表
     */
    public List<ShoppingCartProductModel> getFailedProducts() {
        // Concatenates each group's failed products in group order into a new list, which is empty
        // when there are no groups.
        List<ShoppingCartProductModel> failedProducts = new ArrayList<>();
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel carWithProduct : vehicleTypeItems) {
                failedProducts.addAll(carWithProduct.getFailedProducts());
            }
        }
        return failedProducts;
    }

    /**
     * 返回本地记录的非异常商品
     *
     * @return 非异常商品列表
     */
    public List<ShoppingCartProductModel> getNonFailedProducts() {
        // This is the counterpart of getFailedProducts: each group's non-failed products are
        // gathered in the same order into a new list.
        List<ShoppingCartProductModel> products = new ArrayList<>();
        if (vehicleTypeItems != null) {
            for (ShoppingCartCarWithProductModel carWithProduct : vehicleTypeItems) {
                products.addAll(carWithProduct.getNonFailedProducts());
            }
        }
        return products;
    }
}
