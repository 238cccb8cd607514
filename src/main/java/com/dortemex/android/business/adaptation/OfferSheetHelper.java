/*
 * Turns adaptation service selections into offer-sheet product JSON and sends that JSON either to
 * Flutter-side services or to an IQuotationDispatch to create or extend a quotation. The two
 * changeToOfferSheetItems overloads flatten each InstallServiceModel's items into
 * CreateQuotationBean.OfferSheet entries, mark items already present in a prior selection, and
 * serialize the result with fastjson. The public selection methods first ask the dispatch for a
 * labour-hour selection through selectHourlyWadge. They then hand the returned JSON to a private
 * step that either posts it to a Flutter route or goes through selectOffer and the create/add
 * calls, which end by opening the quote detail screen and finishing the activity. The
 * Flutter-bound paths read their product list from the "offerSheetProducts" array of the JSON they
 * are given.
 */
package com.dortemex.android.business.adaptation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import kotlin.jvm.functions.Function1;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.Item;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.quotation.SelectHourlyWadgeModel;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * 项目服务选择帮助类
 */
public class OfferSheetHelper {
    /**
     * Flutter service route used by both shopping-cart posting methods.
     */
    private static String shoppingCartProductPath = "/shoppingCart/shoppingCartAddOrCreateProduct";

    /**
     * Sends the products of an existing selection to the Flutter offer-sheet query route.
     * quoteSheetId must be JSON object text holding an "offerSheetProducts" array; that array is
     * re-serialized into the "products" parameter, and the same text is passed unchanged to
     * nameListener.
     */
    public static void addOrCreateOffer(int createSource, String userPhone, String recordId, String quoteSheetId,
                                        String carID, IDispatchOneResultCallback<String> nameListener) {
        Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("userId", userPhone);
        dataParams.put("carId", carID);
        dataParams.put("createSource", createSource);
        // A recordId of "-1" counts as no record, so the key is left out rather than sent.
        if (ObjectUtil.checkNotNull(recordId) && !TextUtils.equals(recordId, "-1")) {
            dataParams.put("recordId", recordId);
        }
        dataParams.put("products", JSON.parseObject(quoteSheetId).getJSONArray("offerSheetProducts").toJSONString());
        // The service result is only logged; nothing here depends on it.
        ThfCommonPlugin.Companion.getFlutterServicesResult("/businessQuotation/queryOfferSheetListByCondition", dataParams, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object o) {
                Log.e("invoke", o + "");
                return null;
            }
        });
        // Called right after the request is issued, not from the service callback.
        nameListener.callback(quoteSheetId);
    }

    /**
     * Builds offer-sheet JSON from every item of every service model and gives all products the
     * same exceptionItemId. baoYangType decides which item field becomes partType and how prior
     * selections are matched. With a null or empty list the products are never attached to the
     * returned object.
     */
    public static String changeToOfferSheetItems(boolean baoYangType, ArrayList<InstallServiceModel> list, CreateQuotationBean.OfferSheetItems offerSheetItems,
                                                 String exceptionItemId, HashMap<String, String> remarkMap) {
        CreateQuotationBean.OfferSheetItems offerSheetProduct = new CreateQuotationBean.OfferSheetItems();
        ArrayList<CreateQuotationBean.OfferSheet> products = new ArrayList<>();
        if (ObjectUtil.checkNotNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                InstallServiceModel installServiceModel = list.get(i);
                List<Item> itemList = installServiceModel.getItems();
                for (int j = 0; j < itemList.size(); j++) {
                    Item item = itemList.get(j);
                    CreateQuotationBean.OfferSheet product = new CreateQuotationBean.OfferSheet();
                    product.setPid(item.getProductId());
                    product.setPrice(Float.valueOf(item.getPrice()));
                    product.setProductName(item.getDisplayName());
                    product.setNum(item.getNum());
                    product.setBaoYangType(item.getBaoYangType());
                    product.setPackageType(item.getPackageType());
                    // Remarks are keyed by product id; an item without an entry gets no remark.
                    if (remarkMap != null && remarkMap.containsKey(item.getProductId())) {
                        product.setRemark(remarkMap.get(item.getProductId()));
                    }
                    // In baoYangType mode the item's baoYangType doubles as partType; otherwise
                    // the item's own partType is used.
                    if (baoYangType) {
                        product.setPartType(item.getBaoYangType());
                    } else {
                        product.setPartType(item.getPartType());
                    }
                    // 与已选商品比对，回填安装类型与选中状态
                    if (ObjectUtil.checkNotNull(offerSheetItems) && ObjectUtil.checkNotNull(offerSheetItems.getOfferSheetProducts())) {
                        for (CreateQuotationBean.OfferSheet sheet : offerSheetItems.getOfferSheetProducts()) {
                            if (baoYangType) {
                                if (TextUtils.equals(sheet.getPid(), item.getProductId()) && TextUtils.equals(sheet.getPartType(), item.getBaoYangType())) {
                                    product.setSkuInstallType(sheet.getSkuInstallType());
                                    product.setHasSelect(true);
                                }
                            } else {
                                if (TextUtils.equals(sheet.getPid(), item.getProductId())) {
                                    product.setPartType(sheet.getPartType());
                                    product.setSkuInstallType(sheet.getSkuInstallType());
                                    product.setHasSelect(true);
                                }
                            }
                        }
                    }
                    // 这两类服务的价格与数量互换
                    if ((TextUtils.equals(item.getProductId(), "FU-QTFW|1") || TextUtils.equals(item.getProductId(), "FU-QTFW-HKG|1"))) {
                        product.setPrice(Float.valueOf(item.getNum()));
                        product.setNum(item.getPrice());
                    } else {
                        product.setPrice(Float.valueOf(item.getPrice()));
                        product.setNum(item.getNum());
                    }
                    product.setActivityId(item.getActivityId());
                    product.setActivityName(item.getActivityName());
                    product.setActivityType(item.getActivityType());
                    // Only a non-null exceptionItemId is copied onto the product.
                    if (ObjectUtil.checkNotNull(exceptionItemId)) {
                        product.setExceptionItemId(exceptionItemId);
                    }
                    products.add(product);
                }
                // The same list instance is set after each model, so the final object holds the
                // products of all models.
                offerSheetProduct.setOfferSheetProducts(products);
            }
        }
        return JSON.toJSONString(offerSheetProduct);
    }

    /**
     * 打开报价单详情
     *
     * @param offerSheetId
     */
    private static void openQuoteDetail(Activity context, Integer offerSheetId) {
        RouterNavigation routerNavigation = new RouterNavigation(context, "/quotation/quoteDetailV3");
        Bundle bundle = new Bundle();
        bundle.putInt("offerSheetId", offerSheetId);
        routerNavigation.setBundle(bundle);
        routerNavigation.openRouter();
        context.finish();
    }

    /**
     * Same as openQuoteDetail but parses the id from text; non-numeric text throws
     * NumberFormatException before anything is opened.
     */
    private static void openQuoteDetailFromString(Activity context, String offerSheetId) {
        RouterNavigation routerNavigation = new RouterNavigation(context, "/quotation/quoteDetailV3");
        Bundle bundle = new Bundle();
        bundle.putInt("offerSheetId", Integer.parseInt(offerSheetId));
        routerNavigation.setBundle(bundle);
        routerNavigation.openRouter();
        context.finish();
    }

    /**
     * An empty name from selectOffer means no existing sheet was picked, so a new sheet with hours
     * is created and the id it returns is opened. Otherwise name is parsed as the numeric id of an
     * existing sheet, the products are added to it, and that id is opened once the add completes.
     */
    private static void createOrAddOfferWithHour(IQuotationDispatch dispatch, Activity activity, int createSource, String remark, String products, String recordId, String quoteSheetId, String carId, String name) {
        if (TextUtils.isEmpty(name)) {
            dispatch.createOfferSheetWithHour(activity, dispatch.getOfferSheetAdapterSourceType(), createSource, remark, products, "1ShopInstall", false, 0, "", new IDispatchOneResultCallback<Integer>() {
                @Override
                public void callback(Integer id) {
                    openQuoteDetail(activity, id);
                }
            });
        } else {
            dispatch.addOfferSheetWithHour(activity, recordId, dispatch.getOfferSheetAdapterSourceType(), createSource, Integer.parseInt(name), products, quoteSheetId, carId, () -> openQuoteDetailFromString(activity, name));
        }
    }

    /**
     * Chooses between the Flutter query and the native selection flow using the stored
     * "isOpenFlutterQuotation" flag, which defaults to native when unset. adapterViewModel is the
     * offer-sheet JSON returned by selectHourlyWadge.
     */
    private static void selectOfferOrQueryFlutter(Activity activity, String userPhone, String carId, int createSource, String recordId, IQuotationDispatch dispatch, String remark, String quoteSheetId, IDispatchOneResultCallback<String> nameListener, String adapterViewModel) {
        if (MmkvStore.getBoolean(activity, "isOpenFlutterQuotation", false)) {
            Map<String, Object> dataParams = new HashMap<>();
            dataParams.put("userId", userPhone);
            dataParams.put("carId", carId);
            dataParams.put("createSource", createSource);
            if (ObjectUtil.checkNotNull(recordId) && !TextUtils.equals(recordId, "-1")) {
                dataParams.put("recordId", recordId);
            }
            // Works like addOrCreateOffer, but the products come from adapterViewModel;
            // nameListener is not called on this branch.
            dataParams.put("products", JSON.parseObject(adapterViewModel).getJSONArray("offerSheetProducts").toJSONString());
            ThfCommonPlugin.Companion.getFlutterServicesResult("/businessQuotation/queryOfferSheetListByCondition", dataParams, new Function1<Object, Unit>() {
                @Override
                public Unit invoke(Object o) {
                    Log.e("invoke", o + "");
                    return null;
                }
            });
        } else {
            // The user's sheet choice arrives as name and drives createOrAddOfferWithHour, which
            // receives adapterViewModel as its products text.
            dispatch.selectOffer(activity, userPhone, recordId, new IDispatchOneResultCallback<String>() {
                @Override
                public void callback(String name) {
                    createOrAddOfferWithHour(dispatch, activity, createSource, remark, adapterViewModel, recordId, quoteSheetId, carId, name);
                }
            });
            // Runs right after selectOffer is issued, not from its callback.
            nameListener.callback(adapterViewModel);
        }
    }

    /**
     * Posts the selected products to the shopping-cart Flutter route. tid must parse as an
     * integer: the first, unguarded parse throws on non-numeric text before any request is sent.
     */
    private static void postShoppingCartProduct(int source, String tid, int quoteSheetId, IDispatchOneResultCallback<String> nameListener, String adapterViewModel) {
        Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("source", source);
        dataParams.put("products", JSON.parseObject(adapterViewModel).getJSONArray("offerSheetProducts").toJSONString());
        dataParams.put("tid", Integer.parseInt(tid));
        dataParams.put("quoteSheetId", quoteSheetId);
        try {
            dataParams.put("tid", Integer.parseInt(tid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is only logged, and the listener gets adapterViewModel immediately after the
        // call.
        ThfCommonPlugin.Companion.getFlutterServicesResult(shoppingCartProductPath, dataParams, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object o) {
                Log.e("invoke", o + "");
                return null;
            }
        });
        nameListener.callback(adapterViewModel);
    }

    /**
     * Returns null for a null map, an absent key, or a key mapped to null, so callers can treat
     * all three cases alike.
     */
    private static String getMapValueIfPresent(Map<String, String> map, String key) {
        if (ObjectUtil.checkNotNull(map) && map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Asks the dispatch for a labour-hour selection, then passes the resulting JSON to
     * selectOfferOrQueryFlutter. carId and CarType fill identityType and identityId on the model,
     * respectively.
     */
    public static void selectHourAddOrCreateOffer(Activity activity, IQuotationDispatch dispatch, int createSource, String userPhone, String recordId, String quoteSheetId, String remark, String name, String carModel, String carId, String CarType, IDispatchOneResultCallback<String> nameListener) {
        SelectHourlyWadgeModel model = new SelectHourlyWadgeModel(quoteSheetId, dispatch.getOfferSheetAdapterSourceType(), name, carModel);
        model.setIdentityType(carId);
        model.setIdentityId(CarType);
        dispatch.selectHourlyWadge(activity, model, new IDispatchOneResultCallback<String>() {
            @Override
            public void callback(String adapterViewModel) {
                // Arguments are forwarded as written: carModel fills the carId position and name
                // fills the quoteSheetId position of selectOfferOrQueryFlutter.
                selectOfferOrQueryFlutter(activity, userPhone, carModel, createSource, recordId, dispatch, remark, name, nameListener, adapterViewModel);
            }
        });
    }

    /**
     * Shopping-cart variant. The labour-hour selection is built from quoteSheetIds and carType,
     * with name and remark as identityType and identityId, and its JSON is posted through
     * postShoppingCartProduct.
     */
    public static void shoppingCartAddOrCreateProduct(Activity activity, IQuotationDispatch dispatch, int source, int quoteSheetId, String userPhone, String quoteSheetIds, String carId, String carType, String tid, String name, String remark, IDispatchOneResultCallback<String> nameListener) {
        SelectHourlyWadgeModel model = new SelectHourlyWadgeModel(quoteSheetIds, dispatch.getOfferSheetAdapterSourceType(), carType, "");
        model.setIdentityType(name);
        model.setIdentityId(remark);
        dispatch.selectHourlyWadge(activity, model, new IDispatchOneResultCallback<String>() {
            @Override
            public void callback(String adapterViewModel) {
                // carType is the value parsed as the cart's tid here.
                postShoppingCartProduct(source, carType, quoteSheetId, nameListener, adapterViewModel);
            }
        });
    }

    /**
     * Posts the given products JSON straight to the shopping-cart route with no selection step. As
     * in postShoppingCartProduct, products needs an "offerSheetProducts" array and tid must be
     * numeric.
     */
    public static void shoppingCartAddOrCreateProductWithHour(Activity activity, IQuotationDispatch dispatch, int source, int quoteSheetId, String userPhone, String products, String carId, String tid, String name, String remark, String quoteSheetIds, IDispatchOneResultCallback<String> nameListener) {
        Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("source", source);
        dataParams.put("products", JSON.parseObject(products).getJSONArray("offerSheetProducts").toJSONString());
        dataParams.put("tid", Integer.parseInt(tid));
        dataParams.put("quoteSheetId", quoteSheetId);
        try {
            dataParams.put("tid", Integer.parseInt(tid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThfCommonPlugin.Companion.getFlutterServicesResult(shoppingCartProductPath, dataParams, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object o) {
                Log.e("invoke", o + "");
                return null;
            }
        });
        nameListener.callback(products);
    }

    /**
     * Variant that looks up each product's exceptionItemId by its packageType in exceptionIds and
     * sets needQuotationShowAdaptAbnormal on every product. Remarks, prior-selection matching and
     * the price/num swap work as in the other overload.
     */
    public static String changeToOfferSheetItems(boolean baoYangType, ArrayList<InstallServiceModel> list, CreateQuotationBean.OfferSheetItems offerSheetItems, boolean needQuotationShowAdaptAbnormal, HashMap<String, String> remarkMap, Map<String, String> exceptionIds) {
        CreateQuotationBean.OfferSheetItems offerSheetProduct = new CreateQuotationBean.OfferSheetItems();
        ArrayList<CreateQuotationBean.OfferSheet> products = new ArrayList<>();
        if (ObjectUtil.checkNotNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                InstallServiceModel installServiceModel = list.get(i);
                List<Item> itemList = installServiceModel.getItems();
                for (int j = 0; j < itemList.size(); j++) {
                    Item item = itemList.get(j);
                    CreateQuotationBean.OfferSheet product = new CreateQuotationBean.OfferSheet();
                    product.setPid(item.getProductId());
                    product.setPrice(Float.valueOf(item.getPrice()));
                    product.setProductName(item.getDisplayName());
                    product.setNum(item.getNum());
                    product.setBaoYangType(item.getBaoYangType());
                    product.setPackageType(item.getPackageType());
                    // Lookups go through getMapValueIfPresent, so a null map or an unknown package
                    // type leaves the id unset. E.g. packageType "A" with exceptionIds {"A": "9"}
                    // sets "9".
                    if (ObjectUtil.checkNotNull(getMapValueIfPresent(exceptionIds, product.getPackageType()))) {
                        product.setExceptionItemId(getMapValueIfPresent(exceptionIds, product.getPackageType()));
                    }
                    if (remarkMap != null && remarkMap.containsKey(item.getProductId())) {
                        product.setRemark(remarkMap.get(item.getProductId()));
                    }
                    if (baoYangType) {
                        product.setPartType(item.getBaoYangType());
                    } else {
                        product.setPartType(item.getPartType());
                    }
                    // 与已选商品比对，回填安装类型与选中状态
                    if (ObjectUtil.checkNotNull(offerSheetItems) && ObjectUtil.checkNotNull(offerSheetItems.getOfferSheetProducts())) {
                        for (CreateQuotationBean.OfferSheet sheet : offerSheetItems.getOfferSheetProducts()) {
                            if (baoYangType) {
                                if (TextUtils.equals(sheet.getPid(), item.getProductId()) && TextUtils.equals(sheet.getPartType(), item.getBaoYangType())) {
                                    product.setSkuInstallType(sheet.getSkuInstallType());
                                    product.setHasSelect(true);
                                }
                            } else {
                                if (TextUtils.equals(sheet.getPid(), item.getProductId())) {
                                    product.setPartType(sheet.getPartType());
                                    product.setSkuInstallType(sheet.getSkuInstallType());
                                    product.setHasSelect(true);
                                }
                            }
                        }
                    }
                    // 这两类服务的价格与数量互换
                    if ((TextUtils.equals(item.getProductId(), "FU-QTFW|1") || TextUtils.equals(item.getProductId(), "FU-QTFW-HKG|1"))) {
                        product.setPrice(Float.valueOf(item.getNum()));
                        product.setNum(item.getPrice());
                    } else {
                        product.setPrice(Float.valueOf(item.getPrice()));
                        product.setNum(item.getNum());
                    }
                    product.setActivityId(item.getActivityId());
                    product.setActivityName(item.getActivityName());
                    product.setActivityType(item.getActivityType());
                    product.setNeedQuotationShowAdaptAbnormal(needQuotationShowAdaptAbnormal);
                    products.add(product);
                }
                // Set again after each model, so every model's products end up in one list.
                offerSheetProduct.setOfferSheetProducts(products);
            }
        }
        return JSON.toJSONString(offerSheetProduct);
    }

}
