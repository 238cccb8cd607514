/*
 * Registers the twelve "qpl" group activity routes in the caller's map. Nested paths such as
 * "/qpl/purchase/detail" still share the one group "qpl". Seven routes declare maps from extra
 * name to type code, and the other five pass null. Where a key has capitals, the stored path is
 * its lower-case form.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.purchase.inquiry.InquiryOfferDetailActivity;
import com.dortemex.android.business.purchase.inquiry.QuotationInquiryListActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.purchase.QuotationPurchaseListActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseSearchActivity;
import com.dortemex.android.business.purchase.qpl.PurchaseActivity;
import com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity;
import com.dortemex.android.business.purchase.qpl.QPLH5PayResultActivity;
import com.dortemex.android.business.purchase.qpl.QplCostDetailListActivity;
import com.dortemex.android.business.purchase.shoppingcart.ShoppingCartListActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$qpl implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/qpl/cost/detail", RouteMeta.build(RouteType.ACTIVITY, QplCostDetailListActivity.class, "/qpl/cost/detail", "qpl", null, -1, Integer.MIN_VALUE));
    // isPurchase carries code 0 and searchValue code 8. The key says enquiry while the class is
    // InquiryPurchaseSearchActivity; only the key matters for lookup.
    atlas.put("/qpl/enquiry/search", RouteMeta.build(RouteType.ACTIVITY, InquiryPurchaseSearchActivity.class, "/qpl/enquiry/search", "qpl", new HashMap<String, Integer>() {{put("isPurchase", 0); put("searchValue", 8); }}, -1, Integer.MIN_VALUE));
    // vinCode and orderMetalSprayId use code 8 and orderMetalSpray code 0. The same three names
    // and codes reappear in quotationPurchaseList below.
    atlas.put("/qpl/inquiry/quotationInquiryList", RouteMeta.build(RouteType.ACTIVITY, QuotationInquiryListActivity.class, "/qpl/inquiry/quotationinquirylist", "qpl", new HashMap<String, Integer>() {{put("vinCode", 8); put("orderMetalSpray", 0); put("orderMetalSprayId", 8); }}, -1, Integer.MIN_VALUE));
    // type, with code 8, is the only extra.
    atlas.put("/qpl/main", RouteMeta.build(RouteType.ACTIVITY, InquiryPurchaseMainActivity.class, "/qpl/main", "qpl", new HashMap<String, Integer>() {{put("type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/qpl/mall", RouteMeta.build(RouteType.ACTIVITY, PurchaseActivity.class, "/qpl/mall", "qpl", null, -1, Integer.MIN_VALUE));
    atlas.put("/qpl/offer/detail", RouteMeta.build(RouteType.ACTIVITY, InquiryOfferDetailActivity.class, "/qpl/offer/detail", "qpl", new HashMap<String, Integer>() {{put("inquiryNo", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/qpl/pay/result", RouteMeta.build(RouteType.ACTIVITY, QPLH5PayResultActivity.class, "/qpl/pay/result", "qpl", null, -1, Integer.MIN_VALUE));
    atlas.put("/qpl/purchase/chooseproduct", RouteMeta.build(RouteType.ACTIVITY, QPLChooseProductActivity.class, "/qpl/purchase/chooseproduct", "qpl", null, -1, Integer.MIN_VALUE));
    // orderNo has code 8 and purId code 3, so one route mixes two codes.
    atlas.put("/qpl/purchase/detail", RouteMeta.build(RouteType.ACTIVITY, PurchaseOrderDetailActivity.class, "/qpl/purchase/detail", "qpl", new HashMap<String, Integer>() {{put("orderNo", 8); put("purId", 3); }}, -1, Integer.MIN_VALUE));
    // A single extra, index, with code 3.
    atlas.put("/qpl/purchase/list", RouteMeta.build(RouteType.ACTIVITY, PurchaseOrderListActivity.class, "/qpl/purchase/list", "qpl", new HashMap<String, Integer>() {{put("index", 3); }}, -1, Integer.MIN_VALUE));
    // The largest parameter map here has eleven extras. fromQuotation, orderMetalSpray and
    // fromFlutter take code 0, offerId and recId take code 3, and the other six take code 8. All
    // eleven puts run again every time loadInto is called.
    atlas.put("/qpl/purchase/quotationPurchaseList", RouteMeta.build(RouteType.ACTIVITY, QuotationPurchaseListActivity.class, "/qpl/purchase/quotationpurchaselist", "qpl", new HashMap<String, Integer>() {{put("fromQuotation", 0); put("vinCode", 8); put("carBrandModels", 8); put("orderMetalSpray", 0); put("fromFlutter", 0); put("exceptionId", 8); put("offerId", 3); put("userId", 8); put("recId", 3); put("orderMetalSprayId", 8); put("carId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/qpl/shop/cart", RouteMeta.build(RouteType.ACTIVITY, ShoppingCartListActivity.class, "/qpl/shop/cart", "qpl", null, -1, Integer.MIN_VALUE));
  }
}
