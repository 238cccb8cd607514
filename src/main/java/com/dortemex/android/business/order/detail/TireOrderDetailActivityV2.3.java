package com.dortemex.android.business.order.detail;

import android.text.TextUtils;

import app.callback2.ConfirmCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderShopReceiveModel;
import com.dortemex.android.business.order.detail.model.OrderShopReserveModel;
import com.dortemex.android.business.order.detail.model.OrderUserInfoModel;
import com.dortemex.android.business.order.detail.model.RelationOrderModel;
import com.dortemex.android.business.order.detail.model.TireOrderDetailModel;
import com.dortemex.android.business.order.detail.model.TireOrderTemplateListModel;
import com.dortemex.android.business.order.detail.model.TireOrderTemplateModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.model.PopupTipModel;
import com.dortemex.android.business.order.utils.ModelConverter;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import java.util.ArrayList;
import java.util.List;

import ordercallback.OrderDetailCallback;

/**
 * Tire order detail screen, opened through the "/order/detail" route. It builds its display model
 * from the newer order response in fillTireOrderDetailModel.
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {
    // Fills the tire order detail model from the new order model: prices, items, templates and tips.
    private void fillTireOrderDetailModel() {
        // Any exception thrown below skips every remaining step. The model then keeps only what
        // was filled before the failure, and the error is only printed and reported. Steps that
        // can throw on bad data should catch locally, as the price parsing does, so one bad field
        // does not cut off the rest of the model.
        try {

            // Clearing the field before converting means that if modelA2B throws, the catch block
            // leaves mTireOrderDetailModel null rather than holding the previous order's model.
            // Screens that read it after a failed fill must handle null.
            mTireOrderDetailModel = null;
            if ((mTireOrderDetailModel = ModelConverter.modelA2B(mTireOrderDetailModelNew, TireOrderDetailModel.class)) == null) {
                // When the converter returns null, an empty model is used so that the setters
                // below always have a target.
                mTireOrderDetailModel = new TireOrderDetailModel();
            }
            // Each block copies only when its source section is present. Properties of an absent
            // section keep whatever modelA2B produced, or the defaults of a new model.
            if(null != mTireOrderDetailModelNew.orderBase){
                mTireOrderDetailModel.setOrderNo(mTireOrderDetailModelNew.orderBase.orderNo);
                mTireOrderDetailModel.setOrderId(mTireOrderDetailModelNew.orderBase.orderId);
                mTireOrderDetailModel.setOrderType(mTireOrderDetailModelNew.orderBase.orderType);
                mTireOrderDetailModel.setOrderChannel(mTireOrderDetailModelNew.orderBase.orderChannel);
                mTireOrderDetailModel.setStatus(mTireOrderDetailModelNew.orderBase.status);
                mTireOrderDetailModel.setShowStatusValue(mTireOrderDetailModelNew.orderBase.showStatusName);
                mTireOrderDetailModel.setShowStatus(mTireOrderDetailModelNew.orderBase.showStatus);
                mTireOrderDetailModel.setRemark(mTireOrderDetailModelNew.orderBase.remark);
                mTireOrderDetailModel.setOrderProductType(mTireOrderDetailModelNew.orderBase.orderProductType);
            }
            if(null != mTireOrderDetailModelNew.orderStatistics){
                // All amounts use divisor 100 and 2 decimals, the same arguments formatPrice gets
                // for item prices below. Change them together, or totals and item prices will
                // disagree.
                mTireOrderDetailModel.setServiceOnlyChildSumMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.serviceSumMoney, 100, 2));
                mTireOrderDetailModel.setShippingMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.shippingMoney, 100, 2));
                mTireOrderDetailModel.setPromotionMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.promotionMoney, 100, 2));
                mTireOrderDetailModel.setSumMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.sumMoney, 100, 2));
                mTireOrderDetailModel.setProductOnlyChildSumMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.productSumMoney, 100, 2));
                mTireOrderDetailModel.setTotalProductItemCount(mTireOrderDetailModelNew.orderStatistics.totalProductCount);
                mTireOrderDetailModel.setTotalSvcItemCount(mTireOrderDetailModelNew.orderStatistics.totalServiceCount);
            }
            if(null != mTireOrderDetailModelNew.orderExtend){
                mTireOrderDetailModel.setIsShopWareHouse(mTireOrderDetailModelNew.orderExtend.isTakeShopStock);
                mTireOrderDetailModel.setIsOpenSmallWareHouse(mTireOrderDetailModelNew.orderExtend.isShowSmallStock);
                mTireOrderDetailModel.setOrderCreateType(mTireOrderDetailModelNew.orderExtend.orderCreateType);
                mTireOrderDetailModel.setOrderTag(mTireOrderDetailModelNew.orderExtend.orderTag);
                mTireOrderDetailModel.setIsAppointment(mTireOrderDetailModelNew.orderExtend.isAppointment);
                mTireOrderDetailModel.setOrderBottomTipForApp(mTireOrderDetailModelNew.orderExtend.orderBottomTipForApp);
                mTireOrderDetailModel.setIsPqsbcOrder(mTireOrderDetailModelNew.orderExtend.isPqsbcOrder);
                mTireOrderDetailModel.setPqsbcRepairOrder(mTireOrderDetailModelNew.orderExtend.isPqsbcRepairOrder);
                mTireOrderDetailModel.setOfferOrderId(mTireOrderDetailModelNew.orderExtend.offerOrderId);
                mTireOrderDetailModel.setPlatformActivityId(mTireOrderDetailModelNew.orderExtend.platformActivityId);
                mTireOrderDetailModel.setNewOfferOrder(mTireOrderDetailModelNew.orderExtend.isNewOfferOrder);
                mTireOrderDetailModel.setIsPrivacyProtection(mTireOrderDetailModelNew.orderExtend.isPrivacyProtection);
            }
            if(null != mTireOrderDetailModelNew.orderDelivery){
                mTireOrderDetailModel.setInstallShop(mTireOrderDetailModelNew.orderDelivery.installShop);
                mTireOrderDetailModel.setInstallShopId(mTireOrderDetailModelNew.orderDelivery.installShopId);
            }
            // These fixed values overwrite whatever modelA2B may have copied for the same
            // properties. This order only holds because they come after the conversion.
            mTireOrderDetailModel.setPromotionCode("");
            mTireOrderDetailModel.setIsOperateOrderByCrossShop(false);
            mTireOrderDetailModel.setCrossOrderCreateUser("");
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderShopReserve) {
                OrderShopReserveModel orderShopReserveModel = new OrderShopReserveModel();
                orderShopReserveModel.setShopReserveTime(mTireOrderDetailModelNew.orderShopReserve.reserveTimeStr);
                orderShopReserveModel.setPKID(mTireOrderDetailModelNew.orderShopReserve.id);
                orderShopReserveModel.setRecId(mTireOrderDetailModelNew.orderShopReserve.recId);

                mTireOrderDetailModel.setOrderShopReserve(orderShopReserveModel);
            }
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderShopReceive) {
                OrderShopReceiveModel orderShopReceiveModel = new OrderShopReceiveModel();
                orderShopReceiveModel.setRecId(mTireOrderDetailModelNew.orderShopReceive.recId);
                orderShopReceiveModel.setWorkplace(mTireOrderDetailModelNew.orderShopReceive.workplace);
                mTireOrderDetailModel.setOrderShopReceive(orderShopReceiveModel);
            }
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderItems) {
                List<OrderItemModel> orderItemModelList = new ArrayList<>();
                for (int i = 0; i < mTireOrderDetailModelNew.orderItems.size(); i++) {
                    // Null entries are skipped, so the output list can be shorter than orderItems.
                    // Positions in the two lists do not correspond after a null.
                    if (null != mTireOrderDetailModelNew.orderItems.get(i)) {
                        OrderItemModel orderItemModel = new OrderItemModel();
                        orderItemModel.setId(mTireOrderDetailModelNew.orderItems.get(i).orderItemId);
                        orderItemModel.setName(mTireOrderDetailModelNew.orderItems.get(i).name);
                        orderItemModel.setProductImage(mTireOrderDetailModelNew.orderItems.get(i).skuImage);
                        orderItemModel.setDisplayNum(mTireOrderDetailModelNew.orderItems.get(i).num);
                        String price = mTireOrderDetailModelNew.orderItems.get(i).price;
                        // A missing or invalid price still shows formatPrice(0L, 100, 2) in
                        // DisplayPrice, but DisplayPriceV2 is left empty. An empty V2 is how a
                        // missing price is told apart from a real zero price, which yields the
                        // same non-empty string in both fields. Keep both branches setting these
                        // values in step.
                        if (ObjectUtil.checkNull(price)) {
                            orderItemModel.setDisplayPrice(formatPrice(0L, 100, 2));
                            orderItemModel.setDisplayPriceV2("");
                        } else {
                            // This local catch keeps one unparseable price from reaching the outer
                            // catch, which would drop every item, template and tip after it.
                            // Long.parseLong rejects decimals such as "12.5", blanks and values
                            // beyond the long range. All of these are shown like a missing price.
                            try {
                                String y = formatPrice(Long.parseLong(price), 100, 2);
                                orderItemModel.setDisplayPrice(y);
                                orderItemModel.setDisplayPriceV2(y);
                            } catch (Exception e) {
                                orderItemModel.setDisplayPrice(formatPrice(0L, 100, 2));
                                orderItemModel.setDisplayPriceV2("");
                            }
                        }

                        orderItemModel.setDisplayUnit("");
                        orderItemModel.setIsService(mTireOrderDetailModelNew.orderItems.get(i).isService);
                        orderItemModel.setPid(mTireOrderDetailModelNew.orderItems.get(i).skuId);
                        orderItemModel.setCategory(mTireOrderDetailModelNew.orderItems.get(i).category);
                        orderItemModel.setIsCanDelete(mTireOrderDetailModelNew.orderItems.get(i).isCanDelete);
                        orderItemModel.setIsPackageProduct(mTireOrderDetailModelNew.orderItems.get(i).isPackageProduct);
                        orderItemModel.setIsTuHuStar(mTireOrderDetailModelNew.orderItems.get(i).isTuHuStar);
                        orderItemModel.setSmallWarehouseAvaliableStockCount(mTireOrderDetailModelNew.orderItems.get(i).availableSmallWarehouseStock);
                        orderItemModel.setTuhuAvaliableStockCount(mTireOrderDetailModelNew.orderItems.get(i).availableTuhuStock);
                        orderItemModel.setTuhuOwnAvaliableStockCount(mTireOrderDetailModelNew.orderItems.get(i).availableTuhuOwnStock);
                        orderItemModel.setShopOwnAvaliableStockCount(mTireOrderDetailModelNew.orderItems.get(i).availableShopOwnStock);
                        orderItemModel.setWarehouseStock(mTireOrderDetailModelNew.orderItems.get(i).availableWarehouseStock);
                        orderItemModel.setFupid(mTireOrderDetailModelNew.orderItems.get(i).serviceSkus);
                        orderItemModel.setShowGiftTypeName("");
                        orderItemModel.setCanPartCancel(mTireOrderDetailModelNew.orderItems.get(i).isCanPartCancel);
                        // Child items are copied only one level deep: a child's own
                        // childOrderItems are not read. Fields given to a parent but not listed
                        // here, such as CanPartCancel, stay at OrderItemModel defaults on
                        // children.
                        if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderItems && null != mTireOrderDetailModelNew.orderItems.get(i) && null != mTireOrderDetailModelNew.orderItems.get(i).childOrderItems) {
                            List<OrderItemModel> childOrderItemModelList = new ArrayList<>();
                            for (int j = 0; j < mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.size(); j++) {
                                if (null != mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j)) {
                                    OrderItemModel childOrderItemModel = new OrderItemModel();
                                    childOrderItemModel.setId(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).orderItemId);
                                    childOrderItemModel.setName(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).name);
                                    childOrderItemModel.setProductImage(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).skuImage);
                                    childOrderItemModel.setDisplayNum(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).num);
                                    String price1 = mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).price;
                                    if (ObjectUtil.checkNull(price1)) {
                                        childOrderItemModel.setDisplayPrice(formatPrice(0L, 100, 2));
                                        childOrderItemModel.setDisplayPriceV2("");
                                    } else {
                                        try {
                                            String z = formatPrice(Long.parseLong(price1), 100, 2);
                                            childOrderItemModel.setDisplayPrice(z);
                                            childOrderItemModel.setDisplayPriceV2(z);
                                        } catch (Exception e) {
                                            childOrderItemModel.setDisplayPrice(formatPrice(0L, 100, 2));
                                            childOrderItemModel.setDisplayPriceV2("");
                                        }
                                    }

                                    childOrderItemModel.setDisplayUnit("");
                                    childOrderItemModel.setIsService(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).isService);
                                    childOrderItemModel.setPid(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).skuId);
                                    childOrderItemModel.setCategory(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).category);
                                    childOrderItemModel.setIsCanDelete(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).isCanDelete);
                                    childOrderItemModel.setIsPackageProduct(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).isPackageProduct);
                                    childOrderItemModel.setIsTuHuStar(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).isTuHuStar);
                                    childOrderItemModel.setSmallWarehouseAvaliableStockCount(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).availableSmallWarehouseStock);
                                    childOrderItemModel.setTuhuAvaliableStockCount(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).availableTuhuStock);
                                    childOrderItemModel.setTuhuOwnAvaliableStockCount(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).availableTuhuOwnStock);
                                    childOrderItemModel.setShopOwnAvaliableStockCount(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).availableShopOwnStock);
                                    childOrderItemModel.setWarehouseStock(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).availableWarehouseStock);
                                    childOrderItemModel.setFupid(mTireOrderDetailModelNew.orderItems.get(i).childOrderItems.get(j).serviceSkus);
                                    childOrderItemModel.setShowGiftTypeName("");
                                    childOrderItemModelList.add(childOrderItemModel);
                                }
                            }
                            orderItemModel.setChildOrderItems(childOrderItemModelList);
                        }

                        orderItemModelList.add(orderItemModel);


                    }
                }
                mTireOrderDetailModel.setOrderItems(orderItemModelList);
                // The same list object is passed to both setOrderItems and setOrderListItems.
                mTireOrderDetailModel.setOrderListItems(orderItemModelList);
            }
            // Sort is copied as given. The list keeps the source order and is not sorted here.
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderRefItems) {
                List<RelationOrderModel> relationOrderModels = new ArrayList<>();
                for (int i = 0; i < mTireOrderDetailModelNew.orderRefItems.size(); i++) {
                    if (null != mTireOrderDetailModelNew.orderRefItems.get(i)) {
                        RelationOrderModel relationOrderModel = new RelationOrderModel();
                        relationOrderModel.setKeyName(mTireOrderDetailModelNew.orderRefItems.get(i).keyName);
                        relationOrderModel.setKeyValue(mTireOrderDetailModelNew.orderRefItems.get(i).keyValue);
                        relationOrderModel.setSort(mTireOrderDetailModelNew.orderRefItems.get(i).sort);
                        relationOrderModels.add(relationOrderModel);
                    }
                }
                mTireOrderDetailModel.setOrderRefItems(relationOrderModels);
            }
            // User info is always set once the source model exists, even with no buyer and no car.
            // Readers get an empty OrderUserInfoModel rather than null.
            if (null != mTireOrderDetailModelNew) {
                OrderUserInfoModel orderUserInfoModel = new OrderUserInfoModel();
                if (null != mTireOrderDetailModelNew.orderBuyer) {
                    orderUserInfoModel.setUserName(mTireOrderDetailModelNew.orderBuyer.userName);
                    orderUserInfoModel.setUserId(mTireOrderDetailModelNew.orderBuyer.userId);
                    orderUserInfoModel.setUserTel(mTireOrderDetailModelNew.orderBuyer.userTel);
                    orderUserInfoModel.setUserEncryptTel(mTireOrderDetailModelNew.orderBuyer.userEncryptTel);
                    orderUserInfoModel.setMaskUserTel(mTireOrderDetailModelNew.orderBuyer.maskUserTel);
                    orderUserInfoModel.setUserEncryptName(mTireOrderDetailModelNew.orderBuyer.userEncryptName);
                }
                if (null != mTireOrderDetailModelNew.orderCar) {
                    orderUserInfoModel.setCarID(mTireOrderDetailModelNew.orderCar.carId);
                    orderUserInfoModel.setCarPlate(mTireOrderDetailModelNew.orderCar.plateNumber);
                    orderUserInfoModel.setBrandIconUrl(mTireOrderDetailModelNew.orderCar.brandImage);
                    orderUserInfoModel.setVehicle(mTireOrderDetailModelNew.orderCar.vehicle);
                    orderUserInfoModel.setVehicleId(mTireOrderDetailModelNew.orderCar.vehicleId);
                    orderUserInfoModel.setTid(mTireOrderDetailModelNew.orderCar.tid);
                    orderUserInfoModel.setSalesName(mTireOrderDetailModelNew.orderCar.salesName);
                    orderUserInfoModel.setVehicleDescription(mTireOrderDetailModelNew.orderCar.vehicleDescription);
                    orderUserInfoModel.setBrand(mTireOrderDetailModelNew.orderCar.brand);
                    orderUserInfoModel.setNian(mTireOrderDetailModelNew.orderCar.productYear);
                    orderUserInfoModel.setPaiLiang(mTireOrderDetailModelNew.orderCar.displacement);
                    orderUserInfoModel.setProperties(mTireOrderDetailModelNew.orderCar.properties);
                }
                mTireOrderDetailModel.setOrderUserInfo(orderUserInfoModel);
            }
            // Both template groups are always added: "OrderBaseInfo" first, then "OrderPayInfo",
            // even when a group has no rows. Inside each group a row appears only when its value
            // is non-empty, and rows follow the order of the checks below.
            if (null != mTireOrderDetailModelNew) {
                //基础信息
                List<TireOrderTemplateListModel> tireOrderTemplateListModelList = new ArrayList<>();
                TireOrderTemplateListModel tireOrderTemplateBaseListModel = new TireOrderTemplateListModel();
                tireOrderTemplateBaseListModel.setCode("OrderBaseInfo");
                List<TireOrderTemplateModel> baseTemplates = new ArrayList<>();
                // The channel row requires a non-empty orderChannel. orderType alone shows
                // nothing. With channel "App" and type "Tire" the value is "App(Tire)". With an
                // empty type it is just "App".
                if (null != mTireOrderDetailModelNew.orderBase && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderBase.orderChannel)) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("订单渠道");
                    StringBuilder channelBuilder = new StringBuilder();
                    channelBuilder.append(mTireOrderDetailModelNew.orderBase.orderChannel);
                    if (!TextUtils.isEmpty(mTireOrderDetailModelNew.orderBase.orderType)) {
                        channelBuilder.append("(");
                        channelBuilder.append(mTireOrderDetailModelNew.orderBase.orderType);
                        channelBuilder.append(")");
                    }
                    baseDataModel.setItemValue(channelBuilder.toString());
                    baseTemplates.add(baseDataModel);
                }
                if (null != mTireOrderDetailModelNew.orderExtend && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderExtend.offerOrderId)) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName(getString(R.string.from_quotation));
                    baseDataModel.setItemValue(mTireOrderDetailModelNew.orderExtend.offerOrderId);
                    baseTemplates.add(baseDataModel);
                }
                if (null != mTireOrderDetailModelNew.orderBase && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderBase.statusName)) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("订单状态");
                    baseDataModel.setItemValue(mTireOrderDetailModelNew.orderBase.statusName);
                    baseTemplates.add(baseDataModel);
                }
                if (null != mTireOrderDetailModelNew.orderBase && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderBase.orderCreateTimeStr)) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("下单时间");
                    baseDataModel.setItemValue(mTireOrderDetailModelNew.orderBase.orderCreateTimeStr);
                    baseTemplates.add(baseDataModel);
                }
                // Built like the channel row. Status "Shipped" with channel "Express" gives
                // "Shipped(Express)". A channel without a status adds no row.
                if (null != mTireOrderDetailModelNew.orderDelivery && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderDelivery.deliveryStatusName)) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("发货状态");
                    StringBuilder deliveryBuilder = new StringBuilder();
                    deliveryBuilder.append(mTireOrderDetailModelNew.orderDelivery.deliveryStatusName);
                    if (!TextUtils.isEmpty(mTireOrderDetailModelNew.orderDelivery.deliveryChannel)) {
                        deliveryBuilder.append("(");
                        deliveryBuilder.append(mTireOrderDetailModelNew.orderDelivery.deliveryChannel);
                        deliveryBuilder.append(")");
                    }
                    baseDataModel.setItemValue(deliveryBuilder.toString());
                    baseTemplates.add(baseDataModel);
                }
                if (null != mTireOrderDetailModelNew.orderDelivery && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderDelivery.logisticsNos)) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("物流单号");
                    baseDataModel.setItemValue(mTireOrderDetailModelNew.orderDelivery.logisticsNos);
                    baseTemplates.add(baseDataModel);
                }
                // Title and cancel time are checked separately, so either row can appear without
                // the other.
                if (null != mTireOrderDetailModelNew.orderCancelReason && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderCancelReason.getTitle())) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("取消原因");
                    baseDataModel.setItemValue(mTireOrderDetailModelNew.orderCancelReason.getTitle());
                    baseTemplates.add(baseDataModel);
                }
                if (null != mTireOrderDetailModelNew.orderCancelReason && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderCancelReason.getCancelTime())) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("取消时间");
                    baseDataModel.setItemValue(mTireOrderDetailModelNew.orderCancelReason.getCancelTime());
                    baseTemplates.add(baseDataModel);
                }
                tireOrderTemplateBaseListModel.setTemplates(baseTemplates);
                // Images are copied whenever the list is non-null, including an empty list.
                // Otherwise the value from modelA2B is left as is.
                if (null != mTireOrderDetailModelNew.orderCancelReason && null != mTireOrderDetailModelNew.orderCancelReason.getImages()) {
                    mTireOrderDetailModel.setImages(mTireOrderDetailModelNew.orderCancelReason.getImages());
                }
                //支付信息
                TireOrderTemplateListModel tireOrderTemplatePayListModel = new TireOrderTemplateListModel();
                tireOrderTemplatePayListModel.setCode("OrderPayInfo");
                List<TireOrderTemplateModel> payTemplates = new ArrayList<>();
                if (null != mTireOrderDetailModelNew.orderPayment && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderPayment.methodName)) {
                    TireOrderTemplateModel payDataModel = new TireOrderTemplateModel();
                    payDataModel.setItemName("支付方式");
                    payDataModel.setItemValue(mTireOrderDetailModelNew.orderPayment.methodName);
                    payTemplates.add(payDataModel);
                }
                if (null != mTireOrderDetailModelNew.orderPayment && null != mTireOrderDetailModelNew.orderPayment.trade && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderPayment.trade.tradeTimeStr)) {
                    TireOrderTemplateModel payDataModel = new TireOrderTemplateModel();
                    payDataModel.setItemName("支付时间");
                    payDataModel.setItemValue(mTireOrderDetailModelNew.orderPayment.trade.tradeTimeStr);
                    payTemplates.add(payDataModel);
                }
                if (null != mTireOrderDetailModelNew.orderPayment && null != mTireOrderDetailModelNew.orderPayment.trade && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderPayment.trade.orderPayBizNo)) {
                    TireOrderTemplateModel payDataModel = new TireOrderTemplateModel();
                    payDataModel.setItemName("支付流水");
                    payDataModel.setItemValue(mTireOrderDetailModelNew.orderPayment.trade.orderPayBizNo);
                    payTemplates.add(payDataModel);
                }
                tireOrderTemplatePayListModel.setTemplates(payTemplates);

                tireOrderTemplateListModelList.add(tireOrderTemplateBaseListModel);
                tireOrderTemplateListModelList.add(tireOrderTemplatePayListModel);
                mTireOrderDetailModel.setTemplateDatas(tireOrderTemplateListModelList);
            }
            // QplProductOrder is cleared only when orderRefItems is present. When orderRefItems is
            // null, the value from modelA2B is kept.
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderRefItems) {
                mTireOrderDetailModel.setQplProductOrder(null);
            }
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderExtend && null != mTireOrderDetailModelNew.orderExtend.tags) {
                mTireOrderDetailModel.setElementCode(mTireOrderDetailModelNew.orderExtend.tags);
            }
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderExtend && null != mTireOrderDetailModelNew.orderExtend.orderServiceCodes) {
                // The raw cast requires orderServiceCodes to be an ArrayList at runtime. Any other
                // List type throws ClassCastException here. The outer catch then stops the method,
                // and insurance and tips below are never set.
                mTireOrderDetailModel.setOrderServiceCodes((ArrayList) mTireOrderDetailModelNew.orderExtend.orderServiceCodes);
            }
            // Insurance is always cleared, whatever modelA2B copied.
            mTireOrderDetailModel.setInsurance(null);
            // Null tips are skipped. When the tips list is absent, the tips set by modelA2B are
            // kept.
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderExtend && null != mTireOrderDetailModelNew.orderExtend.tips) {
                List<PopupTipModel> popupTipModelList = new ArrayList<>();
                for (int i = 0; i < mTireOrderDetailModelNew.orderExtend.tips.size(); i++) {
                    if (null != mTireOrderDetailModelNew.orderExtend.tips.get(i)) {
                        PopupTipModel popupTipModel = new PopupTipModel();
                        popupTipModel.setTipTitle(mTireOrderDetailModelNew.orderExtend.tips.get(i).tipTitle);
                        popupTipModel.setPopupTipValue(mTireOrderDetailModelNew.orderExtend.tips.get(i).tipPopup);
                        popupTipModelList.add(popupTipModel);
                    }
                }
                mTireOrderDetailModel.setTips(popupTipModelList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is reported only when an ITrackUsabilityDispatch service is registered.
            // Otherwise the stack trace print above is the only trace of the failure.
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }
}
