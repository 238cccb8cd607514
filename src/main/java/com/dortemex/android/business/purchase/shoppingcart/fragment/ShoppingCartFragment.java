/*
 * Shows a shopping cart as a list of vehicle groups of products, with a bottom bar that has a
 * checked-item count, a total price and a freight note, and switches between a normal mode
 * (settle) and an edit mode (delete). A refresh keeps the ids of the products checked in normal
 * mode, empties the list and requests the cart list. On success it requests the demand list, whose
 * groups are appended to the cart's vehicle groups before the adapter is bound. cartModel,
 * vehicleTypeItems and the editing flag are shared by every handler, and the editing flag picks
 * which of the model's two selection sets is read or changed. Quantity, removal and settlement
 * actions go through the network or a freight helper, then update the row, the bottom bar and the
 * total.
 */
package com.dortemex.android.business.purchase.shoppingcart.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.QplFreeFreightModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.shoppingcart.adapter.ShoppingCartListAdapter;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartCarWithProductModel;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartModel;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartProductModel;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartProductNumModel;
import com.dortemex.android.business.purchase.util.FastClickGuard;
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * List fragment whose inherited adapter field holds the same instance as cartAdapter once initView
 * has run. This class is the click listener for every header and bottom-bar view.
 */
public class ShoppingCartFragment extends BaseListFragment2 implements View.OnClickListener {
    private View shopNameLayout;
    private TextView shopNameText, operateText, freightRuleText;
    private ImageView priceControlIcon;
    private View priceLayout, bottomOperationsLayout, bottomLayout;
    private TextView totalPriceText;
    private ButtonBgUi deleteButton, settlementButton, removeOutOfStockButton;
    private ImageView spareImage,freightRuleIcon;
    private View spareView;

    /**
     * Flipped by the eye icon; it only changes how the adapter draws prices.
     */
    private boolean priceHidden = false;
    /**
     * True in edit mode. Passed to the model and adapter calls, so normal-mode and edit-mode
     * checks are kept as separate selections.
     */
    private boolean editing = false;
    /**
     * Reassigned from the cart model each time refreshBottomBar runs with a non-null model.
     */
    private int carTypeCheckStatus = 0; // 商品复选框状态
    /**
     * Null until the first list request succeeds. It is replaced on each successful reload, and it
     * is created empty when the cart list is null but demand groups come back.
     */
    private ShoppingCartModel cartModel;
    private ShoppingCartListAdapter cartAdapter;
    //车型的本地实体，带有是否选中
    private List<ShoppingCartCarWithProductModel> vehicleTypeItems;
    /**
     * False until the first onResume, so the first resume does not reload and every later resume
     * calls refresh.
     */
    private boolean resumed = false;


    /**
     * 计算合计总价；
     *
     * @param selectedItems
     */
    private String calculateTotalPrice(List<ShoppingCartProductModel> selectedItems) {
        // A null list returns "0.00" and leaves the freight text as it was.
        if (selectedItems != null) {
            BigDecimal total = new BigDecimal(0);
            for (ShoppingCartProductModel selectedItem : selectedItems) {
                if (selectedItem == null) {
                    continue;
                }
                String price = selectedItem.getPurchasePrice();
                // Items with an empty price add nothing. A price string that BigDecimal cannot
                // parse throws NumberFormatException.
                if (!TextUtils.isEmpty(price)) {
                    BigDecimal priceBig = new BigDecimal(price);
                    // Each line is price times the local quantity, added with BigDecimal so
                    // decimal prices are not rounded mid-sum.
                    BigDecimal itemPrice = priceBig.multiply(new BigDecimal(selectedItem.getLocalInputNum()));
                    total = total.add(itemPrice);
                }
            }

            // With at least one item and an attached activity, the freight note is fetched
            // asynchronously and set later by updateFreeDeliveryDesc. Otherwise the default text
            // is shown and the rule icon is hidden.
            if (selectedItems.size() > 0 && getActivity() != null) {
                QplFreightRuleHelper
                        .getInstance()
                        .getFreeDeliveryDes(getActivity(), selectedItems, cartModel.getSelectProductSource(false), freeFreightModel -> updateFreeDeliveryDesc(freeFreightModel));
            } else {
                freightRuleText.setText("不含安装费");
                freightRuleIcon.setVisibility(View.GONE);
            }

            // Half-up to two places. For example, "12.5" × 2 plus "3.333" × 1 gives 28.333,
            // returned as "28.33". An empty list gives "0.00".
            return total.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            return "0.00";
        }
    }


    /**
     * 判断是否有相同需求单；
     * 任一车型带有需求单号时，其他车型下不可有已选中的商品
     *
     * @param position 商品 position index
     */
    private boolean canSubmitSameDemand(int position) {
        // A negative index is refused without a toast.
        if (position < 0) {
            return false;
        }
        // Positions here are group indexes in the adapter data. Each other group is checked when
        // it or the tapped group has an enquiry number. For example, if group A has one and group
        // B has a checked product, tapping A shows the toast and returns false. Two groups without
        // enquiry numbers never block each other.
        List<ShoppingCartCarWithProductModel> items = cartAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (i != position) {
                // 判断两项中是否有一项带有需求单号
                if (ObjectUtil.checkNotNull(items.get(i).getEnquiryNo()) || ObjectUtil.checkNotNull((items.get(position).getEnquiryNo()))) {
                    //有，判断该项是否有选中的商品
                    List<ShoppingCartProductModel> item = items.get(i).getProductTypeItems();
                    for (ShoppingCartProductModel model : item) {
                        // Reads the product's own checked flag, whatever the current mode.
                        if (model.getChecked()) {
                            showToast("只有相同需求单下的商品才可同时下单");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * 打开结算h5页面
     */
    private void openSettlementH5Page(String source, String product, List<Integer> shoppingCartProductIds) {
        // With any other host activity the call does nothing.
        if (getActivity() != null && getActivity() instanceof TuhuShopBaseActivity) {
            QplFreightRuleHelper.getInstance().goPurchaseSettlementH5Page((TuhuShopBaseActivity) getActivity(), source, product, shoppingCartProductIds);
        }

    }

    /**
     * 更新购物车的包邮描述
     */
    private Unit updateFreeDeliveryDesc(QplFreeFreightModel qplFreeFreightModel) {
        // The icon shows only when the model's display flag is set. The missing-amount text is
        // appended after the default text, or an empty string if it is absent.
        freightRuleIcon.setVisibility(qplFreeFreightModel.getDisplay() ? View.VISIBLE : View.GONE);
        freightRuleText.setText(String.format("不含安装费 %s", ObjectUtil.checkNotNull(qplFreeFreightModel.getFreeDeliveryMissingAmountDesc()) ? qplFreeFreightModel.getFreeDeliveryMissingAmountDesc() : ""));
        // The icon's tag holds the discount description that onClick reads to open the freight
        // rule dialog.
        freightRuleIcon.setTag(qplFreeFreightModel.getDeliveryDiscountDesc());
        return null;
    }

    /**
     * Reacts only to the group's select icon. The index is bounds-checked against vehicleTypeItems
     * before use.
     */
    private void onCartItemChildClick(BaseQuickAdapter viewAdapter, View view, final int position) {
        if (view.getId() == R.id.iv_selected) {
            if (position >= 0 && vehicleTypeItems != null && position < vehicleTypeItems.size()) {
                ShoppingCartCarWithProductModel item = vehicleTypeItems.get(position);
                // 普通模式下，不同需求单下的商品不可同时下单
                if (!editing && !canSubmitSameDemand(position)) {
                    return;
                }
                // Status 1 unchecks all of the group's products for the current mode, and status 2
                // checks them all. Any other status changes nothing and skips the redraw.
                int checkStatus = item.getLocalCheckStatus(editing);
                if (checkStatus == 1) {
                    item.setProductsCheckStatus(editing, false);
                    adapter.notifyItemChanged(position);
                    refreshBottomBar(editing);
                } else if (checkStatus == 2) {
                    item.setProductsCheckStatus(editing, true);
                    adapter.notifyItemChanged(position);
                    refreshBottomBar(editing);
                }
            }
        }
    }


    /**
     * Callback from checkBeforeSubmit. When the flag is true, settlement is dropped and a
     * one-button dialog reloads the cart when pressed. Otherwise the quote page opens with the
     * products and ids built in goToSettlement.
     */
    private Unit onSubmitCheckResult(String quoteProducts, List productIds, Boolean isFreeFightChanged) {
        if (isFreeFightChanged) {
            THDialogHelper.showOneButtonDialog(getActivity(), "提示", "商品信息存在变化", "我知道了", true, new THCommonDialog.ButtonClickListener() {
                @Override
                public void onClick(BaseDialog baseDialog) {
                    refresh();
                    baseDialog.dismiss();
                }
            });
        } else {
            openSettlementH5Page("quote", quoteProducts, productIds);
        }
        return null;
    }

    /**
     * Null entries are skipped. A null or empty list still sends the request, with an empty id
     * list.
     */
    private void removeSelectedProducts(List<ShoppingCartProductModel> selectedItems) {
        List<Integer> cartProductIds = new ArrayList<>();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (ShoppingCartProductModel item : selectedItems) {
                if (item != null) {
                    cartProductIds.add(item.getShoppingCartProductId());
                }
            }
        }
        removeProductsRequest(cartProductIds);
    }

    /**
     * Posts the ids under "chooseIds". A failure only shows the reason and leaves local data
     * untouched. A false result changes nothing.
     */
    private void removeProductsRequest(final List<Integer> cartProductIds) {
        JSONObject parameters = new JSONObject();
        parameters.put("chooseIds", cartProductIds);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.API_ShoppingCart_Remove_Product_Batch);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int currentCode, String currentReason, String resultJson) {
                        showToast(currentReason);
                    }

                    @Override
                    public void success(Boolean result) {
                        if (result) {
                            showToast("操作成功");
                            // The cart is not reloaded here. The products are removed from the
                            // model, and the list and bottom bar are redrawn only if the model
                            // reports a removal and the adapter exists. No new list is given to
                            // the adapter, so what it shows depends on the list it was given in
                            // requestDemandList.
                            if (cartModel != null && cartModel.removeCarTypeProducts(cartProductIds) && adapter != null) {
                                onRefreshSuccess();
                                updateBottomVisibility(!(vehicleTypeItems == null || vehicleTypeItems.size() <= 0));
                            }
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(parameters, true));
    }

    /**
     * 结算购物车页面
     */
    private void goToSettlement(List<ShoppingCartProductModel> selectedItems, Boolean isQuote) {
        // Nothing happens unless the host is the shop base activity and at least one item is
        // selected. Null items are left out of the id list.
        if (getActivity() != null && getActivity() instanceof TuhuShopBaseActivity && selectedItems != null && selectedItems.size() > 0) {
            List<Integer> shoppingCartProductIds = new ArrayList<>();
            for (ShoppingCartProductModel item : selectedItems) {
                if (item != null) {
                    shoppingCartProductIds.add(item.getShoppingCartProductId());
                }
            }
            // isQuote comes from the model's product source for the normal-mode selection.
            if (isQuote) {
                String quoteOrderList = QplFreightRuleHelper.getInstance().getQuoteProductFromCart(selectedItems);
                List quoteProducts = QplFreightRuleHelper.getInstance().getSelfProduct(selectedItems);
                // When ObjectUtil.checkNull holds for the self-product list, the quote page opens
                // at once. Otherwise checkBeforeSubmit runs first and onSubmitCheckResult decides
                // whether to open the page.
                if (ObjectUtil.checkNull(quoteProducts)) {
                    openSettlementH5Page("quote", quoteOrderList, shoppingCartProductIds);
                } else {
                    QplFreightRuleHelper.getInstance().checkBeforeSubmit((TuhuShopBaseActivity) getActivity(),
                            quoteProducts, hasChanged -> onSubmitCheckResult(quoteOrderList, shoppingCartProductIds, hasChanged));
                }
            } else {
                // The non-quote path opens the page with the "shopcart" source and the helper's
                // product string.
                String shopOrderProducts = QplFreightRuleHelper.getInstance().getShopCartProduct(selectedItems);
                openSettlementH5Page("shopcart", shopOrderProducts, shoppingCartProductIds);
            }
        }
    }

    /**
     * 更新商品复选框的状态；
     *
     * @param isEditing true-编辑状态；false-非编辑状态
     */
    private void refreshBottomBar(boolean isEditing) {
        // The count and total use the selection set of the given mode. With a null model, the
        // labels keep their old text and only the visibility below changes.
        if (cartModel != null) {
            carTypeCheckStatus = cartModel.getCarTypeProductsCheckStatus(isEditing);
            List<ShoppingCartProductModel> checkProducts = cartModel.getCheckedProducts(isEditing);
            //更新去结算和删除的文字的当前选中项个数
            int checkedProductNum = checkProducts.size();
            // Both buttons show the same count: with 3 checked products, each label is formatted
            // with "3".
            settlementButton.setText(getString(R.string.go_to_settlement_with_num, "" + checkedProductNum));
            deleteButton.setText(getString(R.string.go_to_delete_with_num, "" + checkedProductNum));
            // In edit mode the total keeps its last normal-mode value, because the price area is
            // hidden.
            if (!isEditing) {
                //编辑状态下不更新合计价格
                totalPriceText.setText(calculateTotalPrice(checkProducts));
            }
        }
        // Edit mode shows the delete and remove-failed operations and hides the price and
        // settlement. Normal mode does the reverse.
        if (isEditing) {
            priceLayout.setVisibility(View.GONE);
            bottomOperationsLayout.setVisibility(View.VISIBLE);
            settlementButton.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            bottomOperationsLayout.setVisibility(View.GONE);
            settlementButton.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 点击编辑按钮的点击事件,改变状态
     */
    private void toggleEditMode() {
        // The flag is flipped first, so the label, the bottom bar and the adapter all get the new
        // mode.
        editing = !editing;
        if (editing) {
            operateText.setText("完成");
        } else {
            operateText.setText("编辑");
        }
        //刷新底部button文字状态展示
        refreshBottomBar(editing);
        cartAdapter.setIsEditing(editing);
    }


    /**
     * 更改某个商品数量（先本地更新，后台失败回复）；
     *
     * @param cartModel
     * @param productModel 商品model
     * @param isIncrease   true-增加；false-减少
     */
    private void changeProductNum(ShoppingCartModel cartModel, final ShoppingCartProductModel productModel, final boolean isIncrease, final int position) {
        // With a null model nothing is sent; edit mode is toggled instead.
        if (cartModel != null) {
            // Sends the current local quantity of every non-failed product, not only the one that
            // changed. The tapped product's quantity must already have been changed locally by the
            // caller.
            List<ShoppingCartProductModel> noFailedProducts = cartModel.getNonFailedProducts();
            //查出所有复合条件的商品的id以及数量
            List<ShoppingCartProductNumModel> productNumItems = new ArrayList<>();
            for (ShoppingCartProductModel item : noFailedProducts) {
                if (item != null) {
                    productNumItems.add(new ShoppingCartProductNumModel(item.getShoppingCartProductId(), item.getLocalInputNum()));
                }
            }
            JSONObject parameters = new JSONObject();
            //请求参数名固定为changeNumsItems
            parameters.put("changeNumsItems", productNumItems);
            String api = getApi(AppConfig.getShopGateWayHost(), R.string.API_ShoppingCart_Change_Product_Num);
            THHttpPlatFormRequest.builder(getActivity(), api)
                    .response(new THHttpPlatFormResponse<Boolean>() {
                        @Override
                        public void success(Boolean result) {
                            if (result) {
                                //商品数量发生变化之后，对应的商品那一排重新刷新
                                cartAdapter.notifyItemChanged(position);
                                // 是否选中
                                boolean isCheck = productModel.getChecked();
                                // 是否编辑状态,编辑状态下因没有底部的价格，所以这里不去刷新价格
                                if (isCheck && !editing) {
                                    // Uses the field, not the parameter of the same name. The
                                    // total is recalculated only when the changed product is
                                    // checked and the normal mode is active.
                                    totalPriceText.setText(calculateTotalPrice(ShoppingCartFragment.this.cartModel.getCheckedProducts(false)));
                                }
                            }
                        }

                        @Override
                        public void failed(int currentCode, String currentReason, String resultJson) {
                            //失败之后提示原因，本地取反还原
                            showToast(currentReason);
                            // Undoes one step of the local change. For example, quantity 3 raised
                            // to 4 goes back to 3 when the request fails.
                            if (isIncrease) {
                                productModel.setLocalInputNum(productModel.getLocalInputNum() - 1);
                            } else {
                                productModel.setLocalInputNum(productModel.getLocalInputNum() + 1);
                            }
                            cartAdapter.notifyItemChanged(position);
                        }
                    }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(parameters, true));
        } else {
            toggleEditMode();
        }
    }


    /**
     * Shows or hides the shop name header and the bottom bar together, then redraws the bar for
     * the current mode.
     */
    private void updateBottomVisibility(boolean isShow) {
        int visible = isShow ? View.VISIBLE : View.GONE;
        shopNameLayout.setVisibility(visible);
        bottomLayout.setVisibility(visible);
        shopNameLayout.setVisibility(visible);
        refreshBottomBar(editing);
    }

    /*
     * 请求购物车列表，包括购物车基本信息以及购物车商品
     * */
    private void requestCartList(final List<Integer> selectedIds) {
        JSONObject param = new JSONObject();
        IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
        if (service != null) {
            // shopId is sent only when the purchase service is registered.
            param.put("shopId", service.getShopId());
        }
        // Passes the ids that were checked in normal mode before the refresh.
        param.put("checkedIds", selectedIds);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.API_ShoppingCart_List);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .response(new THHttpPlatFormResponse<ShoppingCartModel>() {
                    @Override
                    public void failed(int currentCode, String currentReason, String resultJson) {
                        showToast(currentReason);
                        onRefreshFail();
                    }

                    // The list is not bound yet. Binding and onRefreshSuccess happen only after
                    // the demand request succeeds, and a failure in either request calls
                    // onRefreshFail.
                    @Override
                    public void success(ShoppingCartModel result) {
                        cartModel = result;
                        //继续请求预销售需求单列表
                        requestDemandList(selectedIds);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(param, true));
    }


    /*
     * 请求预销售需求单列表，并追加到购物车车型列表中
     * */
    private void requestDemandList(final List<Integer> selectedIds) {
        JSONObject param = new JSONObject();
        param.put("checkedIds", selectedIds);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.query_shop_cart_demand_list);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .response(new THHttpPlatFormResponse<List<ShoppingCartCarWithProductModel>>() {
                    @Override
                    public void failed(int currentCode, String currentReason, String resultJson) {
                        showToast(currentReason);
                        onRefreshFail();
                    }

                    @Override
                    public void success(List<ShoppingCartCarWithProductModel> result) {
                        //如果一般商品为空，预销售的为有值，则重新初始化给cartModel对象
                        if (cartModel == null && ObjectUtil.checkNotNull(result)) {
                            cartModel = new ShoppingCartModel();
                        }
                        if (cartModel != null) {
                            List<ShoppingCartCarWithProductModel> shoppingCartCarWithProductModels = cartModel.getVehicleTypeItems();
                            if (ObjectUtil.checkNotNull(result)) {
                                // Demand groups are added after the cart's own groups, so group
                                // indexes list cart groups first.
                                shoppingCartCarWithProductModels.addAll(result);
                            }
                            vehicleTypeItems = shoppingCartCarWithProductModels;
                            cartAdapter.setNewData(vehicleTypeItems);
                            // A non-empty list shows the shop name and the bars. An empty list, or
                            // no model at all, hides them.
                            if (vehicleTypeItems != null && vehicleTypeItems.size() > 0) {
                                shopNameText.setText(cartModel.getSmallWareHouseName());
                                updateBottomVisibility(true);
                            } else {
                                updateBottomVisibility(false);
                            }
                        } else {
                            updateBottomVisibility(false);
                        }
                        // Called on every success path, including an empty cart.
                        onRefreshSuccess();
                    }
                }).build().postBody(param);
    }


    /**
     * Must run after onCreateView has found the views, because it sets listeners on them and gives
     * the recycler view its layout manager and adapter.
     */
    protected void initView() {
        // The same instance is stored both in the inherited field used by the base list code and
        // in the typed field used here.
        adapter = cartAdapter = new ShoppingCartListAdapter();
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, null);
        cartAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> ShoppingCartFragment.this.onCartItemChildClick(baseQuickAdapter, view, i));
        cartAdapter.setOnItemChildCustomClickListener(new ShoppingCartListAdapter.ProductActionListener() {
            @Override
            public void changeNum(int position, ShoppingCartProductModel model, boolean isAdd) {
                // Passes the field's model as it stands when the tap happens.
                changeProductNum(cartModel, model, isAdd, position);
            }

            @Override
            public boolean judgeSelect(int position) {
                // Lets the adapter ask the same one-demand rule before a single product is
                // checked.
                return canSubmitSameDemand(position);
            }

            @Override
            public void removeProduct(int position, int cartProductIds) {
                // A single removal goes through the same batch endpoint, with a one-element id
                // list.
                List<Integer> cartProductIdList = new ArrayList<>();
                cartProductIdList.add(cartProductIds);
                removeProductsRequest(cartProductIdList);
            }

            @Override
            public void selectProduct(int position, boolean isCheck) {
                // Redraws the row. The bottom bar is refreshed only once a model exists.
                cartAdapter.notifyItemChanged(position);
                if (cartModel != null) {
                    refreshBottomBar(editing);
                }
            }
        });
        priceControlIcon.setOnClickListener(this);
        operateText.setOnClickListener(this);
        removeOutOfStockButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        settlementButton.setOnClickListener(this);
        freightRuleText.setOnClickListener(this);
        freightRuleIcon.setOnClickListener(this);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The analytics call at the end runs for every click, including
        // ones no branch handles.
        int id = v.getId();
        if (id == R.id.iv_price_control) {
            priceHidden = !priceHidden;
            if (priceHidden) {
                priceControlIcon.setImageResource(R.drawable.business_purchase_icon_blue_eye_closed);
            } else {
                priceControlIcon.setImageResource(R.drawable.business_purchase_icon_blue_eye);
            }
            cartAdapter.setIsHiddenPrice(priceHidden);
        } else if (id == R.id.tv_operate) {
            // Leaving edit mode reloads the cart first, from the normal-mode selection, and then
            // flips the flag. Entering edit mode does not reload.
            if (editing) {
                refresh();
            }
            toggleEditMode();
        } else if (id == R.id.btn_remove_out_of_stock) {
            // Works only in edit mode. Every failed product is sent for removal, with no
            // confirmation.
            if (editing && cartModel != null) {
                removeSelectedProducts(cartModel.getFailedProducts());
            }
        } else if (id == R.id.btn_delete) {
            if (editing && cartModel != null) {
                SensorBuryData.trackClickElement("edit_delete_click", "/shopping_trolley", "购物车 - 编辑 - 删除", "clickElement");
                removeSelectedProducts(cartModel.getCheckedProducts(true));
            }
        } else if (id == R.id.btn_go_to_settlement) {
            // Needs the fast-click guard to pass, normal mode and a loaded model. Settlement uses
            // the normal-mode selection.
            if (!FastClickGuard.getInstance().isFastDoubleClick(R.id.btn_go_to_settlement) && !editing && cartModel != null) {
                SensorBuryData.trackClickElement("settle_accounts_click", "/shopping_trolley", "购物车 - 结算", "clickElement");
                goToSettlement(cartModel.getCheckedProducts(false), cartModel.getSelectProductSource(false));
            }
        }else if (id == R.id.tv_freight_rule || id==R.id.iv_freight_rule){
            // Does nothing until updateFreeDeliveryDesc has stored a non-null description in the
            // icon's tag.
            if (getActivity() != null && ObjectUtil.checkNotNull(freightRuleIcon.getTag()) && ObjectUtil.checkNotNull(freightRuleIcon.getTag().toString())) {
                QplFreightRuleHelper.getInstance().showFreightRuleDialog(getActivity(), freightRuleIcon.getTag().toString(), null, null);
            }
        }
        //神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call runs first. Its return value is dropped, and this layout is inflated
        // without a parent.
        super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View contentView = layoutInflater.inflate(R.layout.fragment_shopping_cart_list, null);
        // The inherited refresh and recycler fields are assigned here, before initView and the
        // swipe setup read them.
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        shopNameLayout = contentView.findViewById(R.id.ll_shop_name_layout);
        shopNameText = (TextView) contentView.findViewById(R.id.tv_shop_name);
        priceControlIcon = (ImageView) contentView.findViewById(R.id.iv_price_control);
        operateText = (TextView) contentView.findViewById(R.id.tv_operate);
        bottomLayout = contentView.findViewById(R.id.ll_bottom_layout);
        priceLayout = contentView.findViewById(R.id.rl_price_layout);
        totalPriceText = (TextView) contentView.findViewById(R.id.tv_total_price);
        bottomOperationsLayout = contentView.findViewById(R.id.ll_bottom_operations_layout);
        removeOutOfStockButton = (ButtonBgUi) contentView.findViewById(R.id.btn_remove_out_of_stock);
        deleteButton = (ButtonBgUi) contentView.findViewById(R.id.btn_delete);
        settlementButton = (ButtonBgUi) contentView.findViewById(R.id.btn_go_to_settlement);
        freightRuleText = contentView.findViewById(R.id.tv_freight_rule);
        freightRuleIcon = contentView.findViewById(R.id.iv_freight_rule);
        // A pull-to-refresh reloads the whole cart through refresh.
        initSwipeRefreshLayout(refreshLayout, () -> refresh());
        initView();
        return contentView;
    }

    @Override
    public void onLazyLoad() {
        // First load, triggered when the base class calls its lazy-load hook.
        super.onLazyLoad();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume only; each later resume reloads the cart.
        if (resumed) {
            refresh();
        }
        resumed = true;
    }

    @Override
    public void onRetryRequest() {
        // A retry reloads from page 1 through the same path.
        refresh();
    }


    public void refresh() {
        // Resets the base class's paging fields. The cart loads in one pass, so the list always
        // starts from page 1.
        isFirstPage = true;
        pageIndex = 1;
        List<Integer> selectedIds = new ArrayList<>();
        // The normal-mode checked ids are collected before the displayed list is emptied, so the
        // reload can send them to the server.
        if (cartModel != null) {
            List<ShoppingCartProductModel> checkProducts = cartModel.getCheckedProducts(false);
            for (ShoppingCartProductModel item : checkProducts) {
                if (item != null) {
                    selectedIds.add(item.getShoppingCartProductId());
                }
            }
        }
        // Empties the list on screen while the two chained requests run.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestCartList(selectedIds);
    }
}
