/*
 * Exposes quotation features to other modules through the IQuotationDispatch contract, taking
 * plain JSON strings and primitive ids and answering through the caller's callbacks. Most methods
 * parse their string argument with fastjson and hand the result to the QuotationHelper singleton,
 * a QuotationRepository or a dialog. The three product-scanning methods share one flow. Each walks
 * "offerSheetProducts", skips entries flagged hasSelect, and builds a pricing request array plus a
 * key-to-product map. It then fetches man-hour prices, shows a wage picker popup when there is
 * something to choose, and passes the picked wages back through that map to the same parsed JSON
 * object. Finally it either adds that object to a quotation or returns it serialized.
 * quotationCheckBeforeCreate posts to a gateway endpoint and turns the answer into either
 * onContinue or onStop, the latter after a dialog the user must answer.
 */
package com.dortemex.android.business.quotation.dispatchimpl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.model.PartServiceTypeCombo;
import com.dortemex.android.business.quotation.model.QuotationCheckBeforeCreateModal;
import com.dortemex.android.business.quotation.model.QuotationEntry;
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType;
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper;
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel;
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository;
import com.dortemex.android.business.quotation.quotationv3.dialog.QuotationHandleTargetDialog;
import com.dortemex.android.business.quotation.quotationv3.helper.QuotationSelectProductHourlyWageView;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.ICommonCallBack;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.quotation.SelectHourlyWadgeModel;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation declares IQuotationDispatch as the api this class serves.
 */
@ThServiceDeclare(api = IQuotationDispatch.class)
public class QuotationDispatchImpl implements IQuotationDispatch {
    /**
     * When ObjectUtil.checkNull flags productList the method returns without ever invoking
     * callback, so a caller waiting on it gets no signal.
     */
    @Override
    public void addOfferProduct(final Activity mContext, final String quotationId, int addSource, int quotationCreateType, int exVariable, String productList, String tid, String carId, final IDispatchNotResultCallback callback) {
        if (ObjectUtil.checkNull(productList)) {
            return;
        }
        JSONObject products = JSON.parseObject(productList);
        addUnselectedProducts(mContext, quotationId, tid, carId, addSource, quotationCreateType, exVariable, products, callback);
    }

    /**
     * selectedProductMap ties each product's unique key to the product's own JSONObject inside
     * products, so the helper can find it again when wages come back. array stays null when the
     * list is empty or every product has hasSelect true, and then pricing is skipped entirely.
     */
    private void addUnselectedProducts(final Activity mContext, final String quotationId, String tid, String carId, final int addSource, int quotationCreateType, int exVariable, JSONObject products, final IDispatchNotResultCallback callback) {
        final Map<String, JSONObject> selectedProductMap = new HashMap<>();
        JSONArray array = null;
        // The input must carry an offerSheetProducts array, because the loop calls size() on it
        // directly.
        JSONArray productList = products.getJSONArray("offerSheetProducts");
        for (int i = 0; i < productList.size(); i++) {
            JSONObject jsonObject = productList.getJSONObject(i);
            String pid = jsonObject.getString("pid");
            String partType = jsonObject.getString("partType");
            // The position i is an input to the key, and the other two scanning methods compute it
            // the same way, so keys built here match keys for the same product at the same index
            // there.
            String productHash = QuotationHelper.Companion.getInstance().getProductUniqueKey(pid, partType, i);
            // Already-selected products are neither priced nor put in the map, but they stay
            // inside products and are still part of the object added at the end.
            if (jsonObject.containsKey("hasSelect") && jsonObject.getBoolean("hasSelect")) {
                continue;
            }
            // Created only on the first unselected product, so a null array later means there is
            // nothing to price.
            if (array == null) {
                array = new JSONArray();
            }
            selectedProductMap.put(productHash, jsonObject);
            // Request item for the pricing call. count and num both carry the source's num,
            // productName and skuName both carry the product name, and hash and uniqueId both
            // carry the same key stored in selectedProductMap.
            JSONObject postObject = new JSONObject();
            postObject.put("productName", jsonObject.getString("productName"));
            postObject.put("skuId", pid);
            postObject.put("count", jsonObject.getString("num"));
            postObject.put("partType", partType);
            postObject.put("hash", productHash);
            postObject.put("num", jsonObject.getString("num"));
            postObject.put("skuName", jsonObject.getString("productName"));
            postObject.put("uniqueId", productHash);
            array.add(postObject);
        }
        // An alias of products, not a copy, so wage data applied to the map's entries (which are
        // elements of this object) is present when it is passed to addOfferProduct.
        final JSONObject resultJsonObject = products;
        if (array != null) {
            // Only quotationCreateType 1 together with addSource 1 takes the newer pricing call,
            // which also returns service-type combos for the popup. Any other pair, for example
            // type 1 with source 2, uses getProductsManHourPrice and a popup with no combos.
            if (quotationCreateType == 1 && addSource == 1) {
                QuotationHelper.Companion.getInstance().getProductsManHourPriceServiceNew(mContext, addSource, tid, carId, array, "", "", newQuotationProductHourlyWageInfo -> {
                    ArrayList resultList = null;
                    List<PartServiceTypeCombo> serviceTypeCombos = null;
                    // A missing or non-ArrayList wage list throws inside this try and leaves
                    // resultList null, which falls through to adding the products without a popup.
                    try {
                        resultList = (ArrayList) newQuotationProductHourlyWageInfo.get("quotationProductHourlyWageList");
                    } catch (Exception e) {
                    }
                    // When adapterServiceTypeCombos is absent, getJSONArray yields null and the
                    // toJavaList call throws. That leaves serviceTypeCombos null, and the popup is
                    // still shown without combos.
                    try {
                        serviceTypeCombos = newQuotationProductHourlyWageInfo.getJSONArray("adapterServiceTypeCombos").toJavaList(PartServiceTypeCombo.class);
                    } catch (Exception e) {
                    }

                    List adaptiveInfoList = null;
                    if (ObjectUtil.checkNotNull(resultList)) {
                        // The helper narrows the returned prices against the unselected products.
                        // A null or empty result means no product needs a wage choice.
                        adaptiveInfoList = QuotationHelper.Companion.getInstance().getMoreInstallServiceProductList(resultList, selectedProductMap);
                        if (ObjectUtil.checkNotNull(adaptiveInfoList)) {
                            // Products are added only after the user confirms in the popup, and
                            // the chosen wages are applied to resultJsonObject first.
                            new QuotationSelectProductHourlyWageView(mContext).showPopup(adaptiveInfoList, serviceTypeCombos, null, null, hourlyWageList -> {
                                QuotationHelper.Companion.getInstance().processProductWithSelectedHourlyWage(resultJsonObject, hourlyWageList, selectedProductMap);
                                QuotationHelper.Companion.getInstance().addOfferProduct(mContext, quotationId, addSource, quotationCreateType, exVariable, resultJsonObject, null, () -> {
                                    callback.callback();
                                    return null;
                                });
                            });
                            // Returning here keeps the fallback add below from also running, which
                            // would add the products a second time before the user has chosen.
                            return null;
                        }
                    }
                    // Fallback when pricing returned nothing usable or nothing needs choosing: the
                    // products are added as they came in.
                    QuotationHelper.Companion.getInstance().addOfferProduct(mContext, quotationId, addSource, quotationCreateType, exVariable, resultJsonObject, null, () -> {
                        callback.callback();
                        return null;
                    });
                    return null;
                });
            } else {
                // This call delivers the wage list directly instead of a body object, so no
                // extraction or try blocks are needed and the popup overload without combos is
                // used.
                QuotationHelper.Companion.getInstance().getProductsManHourPrice(mContext, addSource, tid, carId, array, "", "", quotationProductHourlyWageInfoList -> {
                    List adaptiveInfoList = null;
                    if (ObjectUtil.checkNotNull(quotationProductHourlyWageInfoList)) {
                        adaptiveInfoList = QuotationHelper.Companion.getInstance().getMoreInstallServiceProductList(quotationProductHourlyWageInfoList, selectedProductMap);
                        if (ObjectUtil.checkNotNull(adaptiveInfoList)) {
                            new QuotationSelectProductHourlyWageView(mContext).showPopup(adaptiveInfoList, null, null, hourlyWageList -> {
                                QuotationHelper.Companion.getInstance().processProductWithSelectedHourlyWage(resultJsonObject, hourlyWageList, selectedProductMap);
                                QuotationHelper.Companion.getInstance().addOfferProduct(mContext, quotationId, addSource, quotationCreateType, exVariable, resultJsonObject, null, () -> {
                                    callback.callback();
                                    return null;
                                });
                            });
                            return null;
                        }
                    }
                    QuotationHelper.Companion.getInstance().addOfferProduct(mContext, quotationId, addSource, quotationCreateType, exVariable, resultJsonObject, null, () -> {
                        callback.callback();
                        return null;
                    });
                    return null;
                });
            }
        } else {
            // Every product was already selected (or the list was empty), so no pricing is
            // requested. In each branch, callback fires only from the helper's completion lambda.
            QuotationHelper.Companion.getInstance().addOfferProduct(mContext, quotationId, addSource, quotationCreateType, exVariable, resultJsonObject, null, () -> {
                callback.callback();
                return null;
            });
        }
    }

    /**
     * These four getters hand out QuotationAddSourceType codes, so callers can pass addSource
     * values without referring to the enum.
     */
    @Override
    public int getOfferSheetAdapterSourceType() {
        return QuotationAddSourceType.ADAPTER.getType();
    }

    @Override
    public int getOfferSheetManualEntrySourceType() {
        return QuotationAddSourceType.MANUAL_ENTRY.getType();
    }

    @Override
    public int getOfferSheetPurchaseSourceType() {
        return QuotationAddSourceType.PURCHASE.getType();
    }

    @Override
    public int getOfferSheetQuotationSourceType() {
        return QuotationAddSourceType.QUOTATION.getType();
    }

    @Override
    public void quotationNotifyRefreshOfferSheetDetail() {
        QuotationHelper.Companion.getInstance().notifyRefreshOfferSheetDetail();
    }

    @Override
    public void createOfferSheet(Activity mContext, int source, int quotationCreateType, String offerSheet, String vehicle, final IDispatchOneResultCallback<Integer> iDispatchOneResultCallback) {
        // A null or empty offerSheet yields a blank QuotationInfoModel, so creation still
        // proceeds. vehicle is parsed regardless.
        final QuotationInfoModel quotationInfoModel = ObjectUtil.checkNotNull(offerSheet) ? JSON.parseObject(offerSheet, QuotationInfoModel.class) : new QuotationInfoModel();

        // The quotation id produced by the helper is forwarded unchanged to the caller.
        QuotationHelper.Companion.getInstance().createOfferSheet(mContext, source, quotationCreateType, quotationInfoModel, JSON.parseObject(vehicle), quotationId -> {
            iDispatchOneResultCallback.callback(quotationId);
            return null;
        });
    }

    @Override
    public void goQuotationDetailActivity(Activity mContext, Bundle bundle) {

    }

    @Override
    public void openQuotationDetailView(Activity mContext, int quotationId) {
        QuotationHelper.Companion.getInstance().openQuotationDetailView(mContext, quotationId);
    }

    @Override
    public void selectOffer(Activity mContext, String tid, String prodPartType, final IDispatchOneResultCallback<String> callback) {
        // The dialog is configured to reload its data before being shown. Its click handler
        // forwards only the quotation id to callback, and shopName is dropped.
        QuotationHandleTargetDialog handleTargetDialog = new QuotationHandleTargetDialog(mContext);
        handleTargetDialog.setNeedReloadData(true);
        handleTargetDialog.setIHandleClick((quotationId, shopName) -> callback.callback(quotationId));
        handleTargetDialog.showPopup(2, null, tid, prodPartType);
    }

    @Override
    public void getOfferSheetList(Application mContext, String parameter, final IDispatchOneResultCallback<String> failedCallback, final IDispatchOneResultCallback<String> callback) {
        // failedCallback receives the repository's error message. On success the list is turned
        // back into a JSON string, or null when ObjectUtil.checkNotNull rejects it.
        QuotationRepository quotationRepository = new QuotationRepository(mContext);
        quotationRepository.offerSheetList(JSON.parseObject(parameter), errorMsg -> {
            failedCallback.callback(errorMsg);
            return null;
        }, offerSheetHistoryBeanList -> {
            // Callers therefore get either a JSON array string or null, never the bean list
            // itself.
            callback.callback(ObjectUtil.checkNotNull(offerSheetHistoryBeanList) ? JSON.toJSONString(offerSheetHistoryBeanList) : null);
            return null;
        });
    }

    @Override
    public boolean getIsOpenQuotationV2() {
        return QuotationHelper.Companion.isOpenQuotationV2();
    }

    /**
     * Delegates to the String-based selectHourlyWadge overload, so it uses the older pricing call
     * without combos.
     */
    @Override
    public void getOfferProductWithHourlyWadge(Activity mContext, String productList, int addSource, String tid, String carId, IDispatchOneResultCallback<String> callback) {
        selectHourlyWadge(mContext, productList, addSource, tid, carId, callback);
    }

    /**
     * The model-based overload simply forwards to selectHourlyWadgeNew.
     */
    @Override
    public void selectHourlyWadge(Activity mContext, SelectHourlyWadgeModel model, IDispatchOneResultCallback<String> callback) {
        selectHourlyWadgeNew(mContext, model, callback);
    }

    @Override
    public void selectHourlyWadgeNew(Activity mContext, SelectHourlyWadgeModel model, IDispatchOneResultCallback<String> callback) {
        // With no model or no offer sheet items the method returns silently, and callback is never
        // called.
        if (model == null
                || ObjectUtil.checkNull(model.getOfferSheetItems())) {
            return;
        }
        // Same scan as addUnselectedProducts, but the outcome is returned to the caller as a JSON
        // string instead of being added to a quotation.
        Map<String, JSONObject> selectedProductMap = new HashMap<>();
        JSONObject offerSheet = JSON.parseObject(model.getOfferSheetItems());
        JSONArray array = null;
        JSONArray productList = offerSheet.getJSONArray("offerSheetProducts");
        for (int i = 0; i < productList.size(); i++) {
            JSONObject jsonObject = productList.getJSONObject(i);
            String pid = jsonObject.getString("pid");
            String partType = jsonObject.getString("partType");
            String productHash = QuotationHelper.Companion.getInstance().getProductUniqueKey(pid, partType, i);
            if (jsonObject.containsKey("hasSelect") && jsonObject.getBoolean("hasSelect")) {
                continue;
            }
            if (array == null) {
                array = new JSONArray();
            }
            selectedProductMap.put(productHash, jsonObject);
            JSONObject postObject = new JSONObject();
            postObject.put("productName", jsonObject.getString("productName"));
            postObject.put("skuId", pid);
            postObject.put("count", jsonObject.getString("num"));
            postObject.put("partType", partType);
            postObject.put("hash", productHash);
            postObject.put("num", jsonObject.getString("num"));
            postObject.put("skuName", jsonObject.getString("productName"));
            postObject.put("uniqueId", productHash);
            array.add(postObject);
        }
        final JSONObject resultJsonObject = offerSheet;
        if (array != null) {
            // This path always uses the newer pricing call and passes the model's identityType and
            // identityId, where the other scanning paths pass empty strings.
            QuotationHelper.Companion.getInstance().getProductsManHourPriceServiceNew(mContext, model.getAddSourceType(), model.getTid(), model.getCarId(), array, model.getIdentityType(), model.getIdentityId(), bodyBean -> {
                List resultList = null;
                try {
                    // A missing or mistyped wage list is swallowed here, leaving resultList null
                    // so the unchanged offer sheet is returned below.
                    resultList = (ArrayList) bodyBean.get("quotationProductHourlyWageList");
                } catch (Exception e) {
                }

                List<PartServiceTypeCombo> serviceTypeCombos = null;
                try {
                    // Absent combos leave serviceTypeCombos null rather than failing the whole
                    // reply.
                    serviceTypeCombos = bodyBean.getJSONArray("adapterServiceTypeCombos").toJavaList(PartServiceTypeCombo.class);
                } catch (Exception e) {
                }

                List adaptiveInfoList = null;
                if (ObjectUtil.checkNotNull(resultList)) {
                    adaptiveInfoList = QuotationHelper.Companion.getInstance().getMoreInstallServiceProductList(resultList, selectedProductMap);
                    // 没有需要选择工时的商品时直接回调
                    if (ObjectUtil.checkNotNull(adaptiveInfoList)) {
                        // callback fires only after the user confirms, with the chosen wages
                        // already written into resultJsonObject.
                        new QuotationSelectProductHourlyWageView(mContext).showPopup(adaptiveInfoList, serviceTypeCombos, null, null, hourlyWageList -> {
                            QuotationHelper.Companion.getInstance().processProductWithSelectedHourlyWage(resultJsonObject, hourlyWageList, selectedProductMap);
                            callback.callback(JSON.toJSONString(resultJsonObject));
                        });
                        // Returning here stops the unconditional callback below, which would
                        // otherwise report the sheet before the user chooses and then report it
                        // again.
                        return null;
                    }
                }
                callback.callback(JSON.toJSONString(resultJsonObject));
                return null;
            });
        } else {
            // Nothing needed pricing, so the parsed offer sheet is re-serialized as it came in.
            callback.callback(JSON.toJSONString(resultJsonObject));
        }
    }

    /**
     * Older pricing path: empty identity strings and a popup without service-type combos.
     */
    @Override
    public void selectHourlyWadge(Activity mContext, String productList, int addSource, String tid, String carId, final IDispatchOneResultCallback<String> callback) {
        if (ObjectUtil.checkNull(productList)) {
            return;
        }
        Map<String, JSONObject> selectedProductMap = new HashMap<>();
        JSONObject products = JSON.parseObject(productList);
        JSONArray array = null;
        // As in the other scans, offerSheetProducts must be present, or size() fails on null.
        JSONArray productArray = products.getJSONArray("offerSheetProducts");
        for (int i = 0; i < productArray.size(); i++) {
            JSONObject jsonObject = productArray.getJSONObject(i);
            String pid = jsonObject.getString("pid");
            String partType = jsonObject.getString("partType");
            String productHash = QuotationHelper.Companion.getInstance().getProductUniqueKey(pid, partType, i);
            if (jsonObject.containsKey("hasSelect") && jsonObject.getBoolean("hasSelect")) {
                continue;
            }
            if (array == null) {
                array = new JSONArray();
            }
            selectedProductMap.put(productHash, jsonObject);
            JSONObject postObject = new JSONObject();
            postObject.put("productName", jsonObject.getString("productName"));
            postObject.put("skuId", pid);
            postObject.put("count", jsonObject.getString("num"));
            postObject.put("partType", partType);
            postObject.put("hash", productHash);
            postObject.put("num", jsonObject.getString("num"));
            postObject.put("skuName", jsonObject.getString("productName"));
            postObject.put("uniqueId", productHash);

            array.add(postObject);
        }
        final JSONObject resultJsonObject = products;
        if (array != null) {
            // The helper delivers the wage list itself, which may be null, and the null check
            // below guards it.
            QuotationHelper.Companion.getInstance().getProductsManHourPrice(mContext, addSource, tid, carId, array, "", "", quotationProductHourlyWageInfoList -> {
                List adaptiveInfoList = null;
                if (ObjectUtil.checkNotNull(quotationProductHourlyWageInfoList)) {
                    adaptiveInfoList = QuotationHelper.Companion.getInstance().getMoreInstallServiceProductList(quotationProductHourlyWageInfoList, selectedProductMap);
                    // 没有需要选择工时的商品时直接回调
                    if (ObjectUtil.checkNotNull(adaptiveInfoList)) {
                        // Wages chosen here are written onto the map's entries, which live inside
                        // resultJsonObject, before it is serialized for callback.
                        new QuotationSelectProductHourlyWageView(mContext).showPopup(adaptiveInfoList, null, null, hourlyWageList -> {
                            QuotationHelper.Companion.getInstance().processProductWithSelectedHourlyWage(resultJsonObject, hourlyWageList, selectedProductMap);
                            callback.callback(JSON.toJSONString(resultJsonObject));
                        });
                        return null;
                    }
                }
                callback.callback(JSON.toJSONString(resultJsonObject));
                return null;
            });
        } else {
            callback.callback(JSON.toJSONString(resultJsonObject));
        }
    }


    /**
     * A null or empty offSheetJson becomes a blank model. crmRentalJson is parsed and handed over
     * with the price, delivery and dispatch arguments passed through as given.
     */
    @Override
    public void createOfferSheetWithHour(Activity mContext, int addSource, int quotationCrateType, String offSheetJson, String crmRentalJson, String bottomPrice, boolean streamDelivery, int dispatchType, String dispatchAdress, final IDispatchOneResultCallback<Integer> callback) {
        final QuotationInfoModel quotationInfoModel = ObjectUtil.checkNotNull(offSheetJson) ? JSON.parseObject(offSheetJson, QuotationInfoModel.class) : new QuotationInfoModel();
        QuotationHelper.Companion.getInstance().createOfferSheetWithHour(mContext, addSource, quotationCrateType, quotationInfoModel, JSON.parseObject(crmRentalJson), bottomPrice, streamDelivery, dispatchType, dispatchAdress, quotationId -> {
            callback.callback(quotationId);
            return null;
        });
    }

    /**
     * Unlike addOfferProduct, this path never prices or shows a popup. dismantledMode fills the
     * helper argument that addOfferProduct fills with exVariable.
     */
    @Override
    public void addOfferSheetWithHour(Activity mContext, String quotationId, int addSource, int quotationCrateType, int dismantledMode, String productList, String tid, String carId, final IDispatchNotResultCallback callback) {
        // A null or empty product list returns without calling callback.
        if (ObjectUtil.checkNull(productList)) {
            return;
        }
        JSONObject addProductList = JSON.parseObject(productList);
        QuotationHelper.Companion.getInstance().addOfferProduct(mContext, quotationId, addSource, quotationCrateType, dismantledMode, addProductList, null, () -> {
            callback.callback();
            return null;
        });
    }

    /**
     * Same shape as createOfferSheetWithHour, with installType passed in place of bottomPrice.
     */
    @Override
    public void createOfferSheetWithInstallType(Activity mContext, int addSource, int quotationCrateType, String offSheetJson, String crmRentalJson, String installType, boolean streamDelivery, int dispatchType, String dispatchAdress, final IDispatchOneResultCallback<Integer> callback) {
        final QuotationInfoModel quotationInfoModel = ObjectUtil.checkNotNull(offSheetJson) ? JSON.parseObject(offSheetJson, QuotationInfoModel.class) : new QuotationInfoModel();
        QuotationHelper.Companion.getInstance().createOfferSheetWithInstallType(mContext, addSource, quotationCrateType, quotationInfoModel, JSON.parseObject(crmRentalJson), installType, streamDelivery, dispatchType, dispatchAdress, quotationId -> {
            callback.callback(quotationId);
            return null;
        });
    }

    @Override
    public void quotationCheckBeforeCreate(Activity mContext, String params, final ICommonCallBack commonCallBack) {
        // Request body: receiveId carries the caller's params string unchanged, and source is
        // fixed to "APP".
        JSONObject body = new JSONObject();
        body.put("receiveId", params);
        body.put("source", "APP");
        // The endpoint is the shop gateway host followed by the path held in the
        // API_checkBeforeCreate string resource.
        String url = AppConfig.getShopGateWayHost() + mContext.getResources().getString(R.string.API_checkBeforeCreate);

        THHttpPlatFormRequest.builder(mContext, url)
                .response(new THHttpPlatFormResponse<QuotationCheckBeforeCreateModal>() {
                    @Override
                    public void failed(int code, String message, String errorCode) {
                        ToastUtil2.getInstance().showCenterToast(mContext, message);
                    }

                    @Override
                    public void success(QuotationCheckBeforeCreateModal bean) {
                        // A blocking dialog appears only when creation is not allowed and the
                        // reply carries a model with at least one button. If canCreate is false
                        // but there is no model or the button list is empty, the flow still
                        // reaches onContinue.
                        if (!bean.isCanCreate() && bean.getModel() != null && bean.getModel().getButtons() != null && bean.getModel().getButtons().size() != 0) {
                            // Records an analytics click event carrying the whole serialized
                            // reply.
                            SensorBuryData.trackClickElement("show_battery_check_dialog", "/quotationCreate/check/battery/Dialog", JSON.toJSONString(bean), "");
                            // Exactly one button gives a single-button dialog. With two or more,
                            // only the first two are shown and any further buttons are ignored.
                            if (bean.getModel().getButtons().size() == 1) {
                                QuotationEntry buttonA = bean.getModel().getButtons().get(0);
                                THDialogHelper2.showTHDialog(mContext, bean.getModel().getTitle(), bean.getModel().getContent(), buttonA.getName(), new THDialogBuilder.DialogButtonClickListener() {
                                    @Override
                                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                                        dialog.dismiss();
                                        // The dialog is dismissed before the caller receives the
                                        // chosen button's jump target through onStop.
                                        commonCallBack.onStop(buttonA.getJumpTarget());
                                    }
                                });
                            } else {
                                QuotationEntry buttonA = bean.getModel().getButtons().get(0);
                                QuotationEntry buttonB = bean.getModel().getButtons().get(1);
                                THDialogHelper2.showTHDialog(mContext, bean.getModel().getTitle(), bean.getModel().getContent(), buttonA.getName(), new THDialogBuilder.DialogButtonClickListener() {
                                    @Override
                                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                                        dialog.dismiss();
                                        // The first button of the pair reports its own jump
                                        // target.
                                        commonCallBack.onStop(buttonA.getJumpTarget());
                                    }
                                }, buttonB.getName(), new THDialogBuilder.DialogButtonClickListener() {
                                    @Override
                                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                                        dialog.dismiss();
                                        // The second button reports buttonB's jump target, so the
                                        // caller can tell which choice was made.
                                        commonCallBack.onStop(buttonB.getJumpTarget());
                                    }
                                });
                            }

                        } else {
                            // Reached when creation is allowed or there is no usable dialog model,
                            // and the caller goes ahead with creating the quotation.
                            commonCallBack.onContinue();
                        }
                    }
                })
                .build()
                .postBody(body);
    }
}
