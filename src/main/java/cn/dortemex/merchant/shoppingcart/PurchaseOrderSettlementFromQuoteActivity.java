/*
 * Builds a checkout from selected quote offers. initData turns each supplier item's selected
 * products into one shop entry holding one vehicle group, summing counts, prices and freight with
 * BigDecimal. It also collects orderItems, one quote item id and amount per product, for
 * submission. initViews then fetches receiver address data for the shop and its warehouses, copies
 * it into the model and calls startNormalPay. submitOrder posts the inquiry, pay method, shop and
 * orderItems, then pays the returned order numbers. When a sourceType was passed, submitOrder also
 * asks the quotation dispatch to refresh the offer sheet. The settlementLoaded flag makes
 * refreshData refetch only until the address request has once succeeded.
 */
package cn.dortemex.merchant.shoppingcart;

import android.content.Intent;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel;
import com.dortemex.android.business.purchase.qpl.model.OfferProductModel;
import com.dortemex.android.business.purchase.qpl.model.OfferSupplierItemModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementBaseModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementCarWithProductModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementQuoteOrderSimpleModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementShopModel;
import cn.dortemex.merchant.shoppingcart.model.ShoppingCartProductModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.user.UserManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 报价提交订单
 *
 */
public class PurchaseOrderSettlementFromQuoteActivity extends PurchaseOrderSettlementBaseActivity {



    public static void startActivity(TuhuShopBaseActivity activity, InquiryDetailModel detailModel, List<OfferSupplierItemModel> supplierItems,String sourceType) {
        Intent intent = new Intent(activity, PurchaseOrderSettlementFromQuoteActivity.class);
        intent.putExtra("inquiryDetail", detailModel);
        intent.putExtra("sourceType",sourceType);
        // The supplier list must be serializable at runtime; the cast only picks the Serializable
        // putExtra overload.
        intent.putExtra("data", (Serializable) supplierItems);
        activity.startActivity(intent);
        activity.openTransparent();
    }

    /**
     * Taken from the inquiry detail and sent as inquiryId; it stays 0 when no detail was passed.
     */
    private int enquiryId;

    @Override
    protected void initData() {
        InquiryDetailModel inquiryDetailModel = (InquiryDetailModel) getIntent().getSerializableExtra("inquiryDetail");
        List<OfferSupplierItemModel> supplierItemModelList = (List<OfferSupplierItemModel>) getIntent().getSerializableExtra("data");

        // Vehicle fields default to empty strings, so every vehicle group gets non-null values
        // even without a detail model.
        String logoUrl = "";
        String carBrand = "";
        String carType = "";
        String carNo = "";
        if (inquiryDetailModel != null) {
            enquiryId = inquiryDetailModel.getEnquiryId();
            logoUrl = inquiryDetailModel.getLogoUrl();
            carBrand = inquiryDetailModel.getCarBrand();
            carType = inquiryDetailModel.getCarType();
            carNo = inquiryDetailModel.getCarNo();
        }
        // With no supplier items no model is built here, and initViews skips its request if
        // settlementModel is null.
        if (supplierItemModelList != null && supplierItemModelList.size() > 0) {
            settlementModel = new PurchaseOrderSettlementModel();
            List<PurchaseOrderSettlementShopModel> shopModels = new ArrayList<>();
            BigDecimal totalFreight = new BigDecimal("0");
            BigDecimal totalProductPrice = new BigDecimal("0");
            int totalBuyCount = 0;
            for (OfferSupplierItemModel supplierItemModel :
                    supplierItemModelList) {
                if (supplierItemModel != null) {
                    List<PurchaseOrderSettlementCarWithProductModel> carModels = new ArrayList<>();
                    List<OfferProductModel> productModelList = supplierItemModel.getSelectItemList();
                    if (productModelList != null) {
                        BigDecimal freight = new BigDecimal(supplierItemModel.getFreight());
                        BigDecimal groupPrice = new BigDecimal("0");
                        List<ShoppingCartProductModel> productTypeItems = new ArrayList<>();
                        int groupBuyCount = 0;
                        for (OfferProductModel model :
                                productModelList) {
                            if (model != null) {
                                int buyCount = model.getItemNum();
                                groupBuyCount += buyCount;
                                double itemPrice = model.getItemSellPrice();
                                // new BigDecimal(double) keeps the double's exact binary value, so
                                // 0.1 becomes 0.1000000000000000055...; sums carry these long
                                // fractions until setScale rounds them below.
                                BigDecimal itemBigDecimal = new BigDecimal(itemPrice);
                                BigDecimal itemPriceCount = itemBigDecimal.multiply(new BigDecimal(buyCount));
                                groupPrice = groupPrice.add(itemPriceCount);
                                int productId = model.getId();
                                ShoppingCartProductModel productModel = new ShoppingCartProductModel();
                                productModel.setNums(buyCount);
                                productModel.setProductName(model.getItemName());
                                // Shown prices are String.valueOf of the raw double, so 12.5
                                // appears as "12.5", not "12.50".
                                productModel.setPurchasePrice(String.valueOf(itemPrice));
                                productModel.setPrice(String.valueOf(itemPrice));
                                productModel.setProductId(String.valueOf(productId));
                                productTypeItems.add(productModel);

                                PurchaseOrderSettlementQuoteOrderSimpleModel simpleModel = new PurchaseOrderSettlementQuoteOrderSimpleModel();
                                simpleModel.setAmount(buyCount);
                                simpleModel.setQuoteItemId(productId);
                                // orderItems gathers products from every supplier into one list
                                // for the single submit call.
                                orderItems.add(simpleModel);
                            }
                        }

                        // The supplier total rounds goods plus freight once, half-up to two
                        // places. For example, 3 items at 12.5 plus freight 8 gives "45.50".
                        BigDecimal priceGroupBySupplier = groupPrice.add(freight).setScale(2, BigDecimal.ROUND_HALF_UP);
                        totalBuyCount += groupBuyCount;
                        // The group price is rounded before it is added, so totalProductPrice sums
                        // rounded per-supplier values, while totalFreight sums unrounded freight
                        // and is rounded only at the end.
                        groupPrice = groupPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
                        totalProductPrice = totalProductPrice.add(groupPrice);
                        totalFreight = totalFreight.add(freight);
                        freight = freight.setScale(2, BigDecimal.ROUND_HALF_UP);
                        //车辆信息
                        PurchaseOrderSettlementCarWithProductModel carModel = new PurchaseOrderSettlementCarWithProductModel();
                        carModel.setVehicleLogoUrl(logoUrl);
                        carModel.setVehicleTypeName(carBrand);
                        carModel.setVehicleDetailTypeName(carType);
                        carModel.setVehicleNumberPlate(carNo);
                        carModel.setNumsGroupByType(groupBuyCount);
                        carModel.setPriceGroupByType(groupPrice.toString());
                        carModel.setProductTypeItems(productTypeItems);
                        carModels.add(carModel);
                        //商家仓库信息
                        PurchaseOrderSettlementShopModel shopModel = new PurchaseOrderSettlementShopModel();
                        // The supplier's trader id and name fill the shop entry's small-warehouse
                        // id and name.
                        shopModel.setSmallWareHouseID(supplierItemModel.getTraderId());
                        shopModel.setSmallWareHouseName(supplierItemModel.getTraderName());
                        shopModel.setVehicleTypeItems(carModels);
                        shopModel.setBuyCount(String.valueOf(groupBuyCount));
                        shopModel.setProductTotalPriceGroupBySupplier(priceGroupBySupplier.toString());
                        shopModel.setTransportWayText(supplierItemModel.getDeliveryTypeName());
                        shopModel.setTransportExpenses(freight.toString());
                        shopModels.add(shopModel);
                    }
                }
            }

            // For example, freights 5 and 3.2 give "8.20"; product totals 37.50 and 20.00 give
            // 57.50, so the pay total is "65.70".
            totalFreight = totalFreight.setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal totalPrice = totalFreight.add(totalProductPrice);
            totalPrice = totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
            settlementModel.setProducts(shopModels);
            // Notice shown to the buyer: goods ship only after the purchase order is submitted and
            // paid.
            settlementModel.setNotifyText("在您提交并完成采购单支付后，商品才会发货。");
            settlementModel.setBuyCount(String.valueOf(totalBuyCount));
            settlementModel.setTransportExpenses(totalFreight.toString());
            settlementModel.setPayTotalPrice(totalPrice.toString());
            settlementModel.setProductTotalPrice(totalProductPrice.toString());
        }
        initViews();
    }

    private void initViews() {
        if (settlementModel != null) {
            JSONObject jsonObject = new JSONObject();
            // Only the receiver fields of the response are copied; the prices and products built
            // in initData are kept.
            jsonObject.put("shopId", UserManager.getInstance().getShopId());
            jsonObject.put("smallWareHouseIds", settlementModel.getSmallHouseIds());

            doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_ShoppingCart_Settlement_Product), "", jsonObject, true, false, false, new DownloadCallback() {
                @Override
                public void success(NetResponse response) {
                    PurchaseOrderSettlementBaseModel model = JSON.parseObject(response.getStringValue(), PurchaseOrderSettlementBaseModel.class);
                    if (model != null) {
                        settlementModel.setReceiveAddress(model.getReceiveAddress());
                        settlementModel.setReceiveCity(model.getReceiveCity());
                        settlementModel.setReceiveDistrict(model.getReceiveDistrict());
                        settlementModel.setReceiveProvince(model.getReceiveProvince());
                        settlementModel.setReceiveUserName(model.getReceiveUserName());
                        settlementModel.setReceiveUserPhone(model.getReceiveUserPhone());
                    }

                    // Set even when the response parses to null, so a later refresh does not
                    // repeat this request.
                    settlementLoaded = true;
                    startNormalPay();

                }

                @Override
                public void failed(int code, String msg) {
                    showToast(msg);
                    handleRefreshResult(false);
                }
            });

        }
    }


    /**
     * Filled only by initData; repeated initData calls would append rather than replace.
     */
    List<PurchaseOrderSettlementQuoteOrderSimpleModel> orderItems = new ArrayList<>();

    private IQuotationDispatch quotationDispatch;
    @Override
    protected void submitOrder() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inquiryId", enquiryId);

        if (selectedPayMethod != null) {
            jsonObject.put("paymentMethod", selectedPayMethod.getKey());
        }
        jsonObject.put("shopId", UserManager.getInstance().getShopId());
        // fastjson serializes the item beans into the request body.
        jsonObject.put("orderItems", orderItems);
        if (getIntent().hasExtra("sourceType")) {
            jsonObject.put("sourceType", getIntent().getStringExtra("sourceType"));
        }

        doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_ShoppingCart_Submit_Order_From_Quote), "", jsonObject, true, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                // Order numbers are read from the orderNos field; when none parse, payment does
                // not start, but the offer-sheet refresh below still runs.
                org.json.JSONObject object = response.getJsonObject();
                if(object != null){
                    List<String> orders = JSON.parseArray(object.optString("orderNos"), String.class);

                    if (orders != null && orders.size() > 0) {
                        ArrayList<String> orderNos = new ArrayList<>(orders);
                        startPay(orderNos);
                    }
                }

                // Only flows that passed a sourceType notify; the dispatch is looked up on first
                // use and cached in the field.
                if (getIntent().hasExtra("sourceType")) {
                    if (quotationDispatch == null) {
                        quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
                    }

                    if (quotationDispatch != null) {
                        quotationDispatch.quotationNotifyRefreshOfferSheetDetail();
                    }
                }


            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });

    }


    private boolean settlementLoaded;
    @Override
    protected void refreshData() {
        // Once the address data has loaded, a refresh skips straight to startNormalPay.
        if (settlementLoaded) {
            startNormalPay();
        } else {
            initViews();
        }
    }


}
