package com.dortemex.android.business.adaptation.maintenance;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.RepairTirePartAdapter;
import com.dortemex.android.business.adaptation.maintenance.inter.InputFinishCallback;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.ProductInfo;
import com.dortemex.android.business.adaptation.maintenance.model.RepairTirePartModel;
import com.dortemex.android.business.adaptation.maintenance.model.ReplaceProductBeen;
import com.dortemex.android.business.adaptation.maintenance.model.exception.AbnormalItems;
import com.dortemex.android.business.adaptation.maintenance.model.exception.Options;
import com.dortemex.android.business.adaptation.maintenance.model.exception.QplParts;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.AbnormalItemsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.OptionsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.QplPartsV2;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProfileListModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseItemManager;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateQuotationBean;
import com.dortemex.android.business.adaptation.ordercreate.model.QuotationInfoModel;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.adaptation.OrderChannelTypeListModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import app.maintenance2.PackageDependItem;

import io.reactivex.z_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;

@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView, HeaderScrollHelper.HeaderScrollableView, TrackablePage {

    private IBusinessAdaptationService businessService= THServiceManager.get(IBusinessAdaptationService.class);
    private int categoryIndex;
    private String defaultCarId;
    private String userId = "";
    private String extraValue;
    private boolean enabled = true;
    private CarModel carModel;
    private CreateQuotationBean.OfferSheetItems offerSheetItems;
    private CarBrandModel carBrand;
    private CustomerModel customer;
    private String recId;
    private OrderChannelTypeListModel orderChannelModel;
    private QMUIBottomSheet bottomSheet;
    private RepairTirePartAdapter repairTirePartAdapter;

    private String repairTireFlag;

    private BaseItemManager treeAdapter;

    private MaintenanceTypeAdapter typeAdapter;

    private NewCategoryItem selectedCategory;

    private String identityType;

    private String identityId;


    private static boolean isItemNotNull(NewMaintenanceItem it) throws Exception {
        return ObjectUtil.checkNotNull(it);
    }

    /**
     * A product counts as valid only if both it and its pid are non-null.
     */
    private static boolean isProductValid(NewProduct newProduct) throws Exception {
        return ObjectUtil.checkNotNull(newProduct) && ObjectUtil.checkNotNull(newProduct.getPid());
    }

    /**
     * 维修补胎确认按钮
     */
    @SensorsDataInstrumented
    private void confirmTirePart(List mutableList, final String sTireFlag, NewCategoryItem tpc, InputFinishCallback inputFinishCallback, View view) {
        StringBuilder stringBuilderNew = new StringBuilder();
        int tireNum = 0;
        for (RepairTirePartModel it : repairTirePartAdapter.getData()) {
            if (it.isSelect()) {
                stringBuilderNew.append(it.getPartName()).append("x").append(it.getTireNum()).append("、");
                tireNum += it.getTireNum();
            }
        }
        // This branch runs when sTireFlag is already in mutableList. It needs messageBuffer to
        // hold at least 3 characters and at least one part to be selected. The text and count are
        // then stored under the current repairTireFlag, and sTireFlag is not adopted.
        if (mutableList.contains(sTireFlag)) {
            if (ObjectUtil.checkNull(messageBuffer) ||
                    (ObjectUtil.checkNotNull(messageBuffer) && messageBuffer.length() < 3)) {
                ToastUtil2.getInstance().show(this, "请补全轮胎信息", 1, Gravity.TOP);
                // The click is tracked before every early return, so each exit path records it
                // once.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (stringBuilderNew.length() == 0) {
                ToastUtil2.getInstance().show(this, "请选择补胎部位", 1, Gravity.TOP);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Cut off the trailing "、" left by the loop. With parts A×1 and B×2 selected,
            // "Ax1、Bx2、" becomes "Ax1、Bx2", and tireNum is 3.
            String s = stringBuilderNew.substring(0, stringBuilderNew.toString().length() - 1);
            partNamesByPid.put(repairTireFlag, s);
            productCounts.put(repairTireFlag, String.valueOf(tireNum));
            if (ObjectUtil.checkNotNull(repairTireFlag)) {
                List<String> pidList = new ArrayList<>();
                pidList.add(repairTireFlag);
                queryTirePrice(pidList, new ResultCallback<List<ProductInfo>>() {
                    @Override
                    public void onSuccess(final List<ProductInfo> list) {
                        // The price query result is applied only when a composite disposable
                        // exists. Without one, nothing is updated, finishInput is not called and
                        // the sheet stays open.
                        if (ObjectUtil.checkNotNull(getCompositeDisposable(NewCarMaintenance.this)))
                            getCompositeDisposable(NewCarMaintenance.this).add(z_2.concatArrayDelayError(z_2.fromIterable(tpc.getUsedItems()), z_2.fromIterable(tpc.getItems()))
                                    .filter(it1 -> {
                                        return ObjectUtil.checkNotNull(it1);
                                    })
                                    .map(it1 -> {
                                        // Copy the first ProductInfo's title, image, price and
                                        // price type onto each item's first product. Each field is
                                        // copied only when it is non-null, so missing fields keep
                                        // their old values.
                                        if (ObjectUtil.checkNotNull(it1.getProducts()) && ObjectUtil.checkNotNull(it1.getProducts().get(0)) && ObjectUtil.checkNotNull(list)) {
                                            if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getTitle())) {
                                                it1.getProducts().get(0).setDisplayName(list.get(0).getTitle());
                                            }
                                            if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getFirstImage())) {
                                                it1.getProducts().get(0).setImage(list.get(0).getFirstImage());
                                            }
                                            if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getPrice())) {
                                                it1.getProducts().get(0).setPrice(list.get(0).getPrice());
                                            }
                                            if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getPriceType())) {
                                                it1.getProducts().get(0).setPriceType(list.get(0).getPriceType());
                                            }

                                        }
                                        // From here the stream carries getProduct() rather than
                                        // getProducts().get(0). Products that are null or have no
                                        // pid are dropped by the next filter.
                                        return it1.getProduct();
                                    })
                                    .filter(it1 -> {
                                        return ObjectUtil.checkNotNull(it1) && ObjectUtil.checkNotNull(it1.getPid());
                                    })
                                    .subscribe(it -> {
                                        // The same four fields are written onto each product that
                                        // passed the filter.
                                        if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getTitle())) {
                                            it.setDisplayName(list.get(0).getTitle());
                                        }
                                        if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getFirstImage())) {
                                            it.setImage(list.get(0).getFirstImage());
                                        }
                                        if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getPrice())) {
                                            it.setPrice(list.get(0).getPrice());
                                        }
                                        if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getPriceType())) {
                                            it.setPriceType(list.get(0).getPriceType());
                                        }
                                    }, throwable -> {
                                                // An error only prints the stack trace. finishInput
                                                // is not called and the sheet is not dismissed.
                                                throwable.printStackTrace();
                                            }, () -> {
                                                // These run only after every item has been
                                                // processed, so the caller sees the updated
                                                // products.
                                                inputFinishCallback.finishInput();
                                                getBottomSheet(NewCarMaintenance.this).dismiss();
                                            }
                                    ));
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });

            }
        } else {
            if (stringBuilderNew.length() == 0) {
                showToast("请选择补胎部位");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Here sTireFlag becomes the active repairTireFlag before the text and count are
            // stored under it. Later price queries and pid updates use this value.
            repairTireFlag = sTireFlag;
            String s = stringBuilderNew.substring(0, stringBuilderNew.toString().length() - 1);
            partNamesByPid.put(repairTireFlag, s);
            productCounts.put(repairTireFlag, String.valueOf(tireNum));
            inputFinishCallback.finishInput();
            bottomSheet.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Converts V2 parts into the older model. Null or empty input gives an empty list, not null.
     */
    private List<QplParts> convertQplParts(List<QplPartsV2> qplPartsV2List) {
        List<QplParts> partsList = new ArrayList<>();
        if (qplPartsV2List == null || qplPartsV2List.isEmpty()) {
            return partsList;
        }
        for (QplPartsV2 item : qplPartsV2List) {
            List<AbnormalItemsV2> abnormalItemsList = item.getAbnormalItems();
            List<AbnormalItems> temp = new ArrayList<>();
            // The level starts at "Attention". Any "Suggest" result raises it to "Suggest" unless
            // it is already "Urgency", and any "Urgency" result wins. For results Suggest,
            // Urgency, Suggest the level is "Urgency".
            String level = "Attention";
            if (abnormalItemsList != null && !abnormalItemsList.isEmpty()) {
                for (int i = 0; i < abnormalItemsList.size(); i++) {
                    AbnormalItemsV2 abi = abnormalItemsList.get(i);
                    temp.add(convertAbnormalItems(abi));
                    if ("Suggest".equals(abi.getResultWord()) && !"Urgency".equals(level)) {
                        level = "Suggest";
                    }
                    if ("Urgency".equals(abi.getResultWord())) {
                        level = "Urgency";
                    }
                }
            }
            List<PackageDependItem> recommendItems = item.getRecommendItems();
            // Each recommended item becomes its own QplParts with this part's level and converted
            // abnormal items.
            for (PackageDependItem item1 : recommendItems) {
                QplParts temp1 = new QplParts();
                partsList.add(temp1);
                temp1.setLevel(level);
                try {
                    // A non-numeric package type leaves the name id unset, and conversion
                    // continues.
                    temp1.setQplPartNameId(Integer.parseInt(item1.getPackageType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                temp1.setQplPartName(item1.getPackageName());
                // All QplParts built from one QplPartsV2 share the same abnormal item list
                // instance, so a change to one shows in the others.
                temp1.setAbnormalItems(temp);

            }
        }
        return partsList;
    }


    @SensorsDataInstrumented
    private void dismissBottomSheet(View view) {
        bottomSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    /**
     * Copies each OptionsV2 field by field, keeping the order. Null or empty input gives an empty
     * list.
     */
    private List<Options> convertOptions(List<OptionsV2> optionsV2List) {
        List<Options> optionsList = new ArrayList<>();
        if (optionsV2List == null || optionsV2List.isEmpty()) {
            return optionsList;
        }
        for (OptionsV2 item : optionsV2List) {
            Options optionsItem = new Options();
            optionsList.add(optionsItem);
            optionsItem.setOptionContent(item.getOptionContent());
            optionsItem.setSerialNumber(item.getSerialNumber());
            optionsItem.setResultWord(item.getResultWord());
            optionsItem.setErrorExplanation(item.getErrorExplanation());
            optionsItem.setSuggestionContent(item.getSuggestionContent());
        }
        return optionsList;
    }


    private void onOldTirePartClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips the selection of the tapped part. The whole list is then redrawn.
        repairTirePartAdapter.getData().get(position).setSelect(!repairTirePartAdapter.getData().get(position).isSelect());
        repairTirePartAdapter.notifyDataSetChanged();
    }

    private void refreshProfileList() {
        // The model is built from the current selection before the list is refreshed and the
        // profile request is sent.
        ProfileListModel profileListModel =
                buildProfileListModel(offerSheetItems, getSelectedCategories());
        typeAdapter.notifyDataSetChanged();
        getProfileList(profileListModel);
    }


    /**
     * 确认补胎部位
     */
    @SensorsDataInstrumented
    private void onOldTireConfirmClick(String sTireFlag, InputFinishCallback inputFinishCallback, View view) {
        StringBuilder stringBuilderNew = new StringBuilder();
        int tireNum = 0;
        for (RepairTirePartModel it : repairTirePartAdapter.getData()) {
            if (it.isSelect()) {
                stringBuilderNew.append(it.getPartName()).append("x").append(it.getTireNum()).append("、");
                tireNum += it.getTireNum();
            }
        }
        if (stringBuilderNew.length() == 0) {
            ToastUtil2.getInstance().show(this, "请选择补胎部位", 1, Gravity.TOP);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String s = stringBuilderNew.substring(0, stringBuilderNew.toString().length() - 1);
        // The sheet is dismissed before the results are stored.
        bottomSheet.dismiss();

        // Results are keyed by sTireFlag. Unlike confirmTirePart, this path leaves repairTireFlag
        // unchanged.
        partNamesByPid.put(sTireFlag, s);
        Logger2.e(com.alibaba.fastjson.JSON.toJSONString(partNamesByPid));
        productCounts.put(sTireFlag, String.valueOf(tireNum));
        inputFinishCallback.finishInput();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 构建报价信息 JSON
     */
    private String buildQuotationInfoJson() {
        QuotationInfoModel quotationInfoModel = new QuotationInfoModel();
        if (ObjectUtil.checkNotNull(carBrand)) {
            if (ObjectUtil.checkNotNull(carBrand.getCarId())) {
                quotationInfoModel.setCarId(carBrand.getCarId());
            }
            if (ObjectUtil.checkNotNull(carBrand.getTID())) {
                quotationInfoModel.setTid(carBrand.getTID());
            }
        }
        // The user id falls back in order: the customer's id, then userId, then defaultCarId.
        // Fields whose source is null are left unset.
        if (ObjectUtil.checkNotNull(customer) && ObjectUtil.checkNotNull(customer.getUserID())) {
            quotationInfoModel.setUserId(customer.getUserID());
        } else {
            if (ObjectUtil.checkNotNull(userId)) {
                quotationInfoModel.setUserId(userId);
            } else if (ObjectUtil.checkNotNull(defaultCarId)) {
                quotationInfoModel.setUserId(defaultCarId);
            }
        }
        if (ObjectUtil.checkNotNull(recId)) {
            quotationInfoModel.setRecId(recId);
        }

        // Channel type is set only when both the model and its type are present.
        if (ObjectUtil.checkNotNull(orderChannelModel)
                && ObjectUtil.checkNotNull(orderChannelModel.getChannelType())) {
            quotationInfoModel.setChannelType(orderChannelModel.getChannelType());
        }
        return JSON.toJSONString(quotationInfoModel);
    }

    private StringBuffer messageBuffer;

    /**
     * 替换套装
     */
    private void requestSameSeriesProducts(final int from, final int groupPosition, final int childPosition, final int displayType, final int curSelect, String packageType, String mTo, JSONArray jsonArray, String originalProductId) {
        com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
        // Same body as requestSameSeriesProductsNew except that it has no identity fields, and it
        // posts to a different endpoint.
        requestJson.put("userId", userId);
        requestJson.put("carInfo", carModel);
        requestJson.put("baoYangType", mTo);
        requestJson.put("packageType", packageType);
        requestJson.put("productId", originalProductId);
        requestJson.put("pidInfo", jsonArray);
        requestJson.put("shopId", businessService.getShopId());
        THHttpPlatFormRequest.builder(NewCarMaintenance.this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_same_series_product))
                .response(new THHttpPlatFormResponse<List<ReplaceProductBeen>>() {
                    @Override
                    public void failed(int code, String msg, String traceId) {
                        // On failure the server message is shown and nothing else changes.
                        NewCarMaintenance.this.showToast(msg);
                    }

                    @Override
                    public void success(List<ReplaceProductBeen> response) {
                        // The list positions and display type are passed back so the results land
                        // in the row that started the replacement.
                        NewCarMaintenance.this.setReplaceProducts(true, from, groupPosition, childPosition, displayType, curSelect, response);
                    }
                }).build().postBody(requestJson);
    }

    private NewProduct setItemPid(NewMaintenanceItem it) throws Exception {
        // Only the first product gets repairTireFlag as its pid. The return value is getProduct(),
        // read after that update.
        if (ObjectUtil.checkNotNull(it.getProducts()) && ObjectUtil.checkNotNull(it.getProducts().get(0)))
            it.getProducts().get(0).setPid(repairTireFlag);
        return it.getProduct();
    }

    /**
     * 同系列替换
     */
    private void requestSameSeriesProductsNew(final int from, final int groupPosition, final int childPosition, final int displayType, final int curSelect, String packageType, String mTo, JSONArray jsonArray, String originalProductId) {
        com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
        requestJson.put("userId", userId);

        // Identity fields are added only when set, so the body otherwise matches the older
        // request.
        if (ObjectUtil.checkNotNull(identityType)) {
            requestJson.put("identityType", identityType);
        }

        if (ObjectUtil.checkNotNull(identityId)) {
            requestJson.put("identityId", identityId);
        }
        requestJson.put("carInfo", carModel);
        requestJson.put("baoYangType", mTo);
        requestJson.put("packageType", packageType);
        requestJson.put("productId", originalProductId);
        requestJson.put("pidInfo", jsonArray);
        requestJson.put("shopId", businessService.getShopId());
        THHttpPlatFormRequest.builder(NewCarMaintenance.this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_same_series_product_new))
                .response(new THHttpPlatFormResponse<List<ReplaceProductBeen>>() {
                    @Override
                    public void failed(int code, String msg, String traceId) {
                        NewCarMaintenance.this.showToast(msg);
                    }

                    @Override
                    public void success(List<ReplaceProductBeen> response) {
                        NewCarMaintenance.this.setReplaceProducts(true, from, groupPosition, childPosition, displayType, curSelect, response);
                    }
                }).build().postBody(requestJson);
    }

    /**
     * 获取选中项目
     */
    private List<NewCategoryItem> getSelectedCategories() {
        // Flattens the categories of every project under every type. Null or empty category lists
        // are skipped, and MaintenanceUtil picks the selected ones.
        List<MaintenanceTypeModel> categoryList = typeAdapter.getData();
        List<NewMaintenanceCategory> projectList = new ArrayList<>();
        for (MaintenanceTypeModel typeItem : categoryList) {
            List<BaoYangProjectModel> items = typeItem.getBaoYangProjects();
            for (BaoYangProjectModel item : items) {
                List<NewMaintenanceCategory> projects =
                        item.getCategories();
                if (projects != null && projects.size() > 0) {
                    projectList.addAll(projects);
                }
            }
        }
        return MaintenanceUtil.getSelectedList(projectList);
    }

    /**
     * Both maps are keyed by tire flag or pid: the joined part text and the total tire count. A
     * new confirm for the same key overwrites the earlier entry.
     */
    private final HashMap<String, String> partNamesByPid = new HashMap<>();
    private final HashMap<String, String> productCounts = new HashMap<>();


    private void setProductPid(NewProduct product) throws Exception {
        // Every product passed in gets the same pid, repairTireFlag.
        product.setPid(repairTireFlag);
    }


}
