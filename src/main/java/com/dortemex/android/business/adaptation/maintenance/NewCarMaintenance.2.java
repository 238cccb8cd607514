package com.dortemex.android.business.adaptation.maintenance;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.dialog.RepairExceptionDialogV2;
import com.dortemex.android.business.adaptation.maintenance.dialog.RepairExceptionDialog;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProjectExplainDialog;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceData;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.exception.AbnormalItems;
import com.dortemex.android.business.adaptation.maintenance.model.exception.ExceptionData;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.AbnormalItemsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.ExceptionDataV2;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.DismissListener;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import java.util.List;
import java.util.Map;

import logging.LoadEndNotifier;
import logging.Logger2;

/**
 * Maintenance list screen, reached through the "/fit/maintainList" route. Two pairs of mutually
 * exclusive toggles feed the reload: confirmTextView/cancelTextView set firstGroupSelection, and
 * fbTypeView/roundTextView set repairCode.
 */
@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity
        implements MaintenanceView, HeaderScrollHelper.HeaderScrollableView, TrackablePage {

    private static final String TAG = "NewCarMaintenance";
    /**
     * When baoYangType equals this value, neither exception-recommendation dialog is shown.
     */
    private static final String NEW_BAOYANG = "1";
    private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);
    private CarBrandModel carBrand;
    private String userId = "";

    /**
     * Package type applied through handleRepairTireFlag after every successful maintenance load.
     * Empty or null skips it.
     */
    public String defaultSelectPackageType;
    private String baoYangType;
    private String recId;
    private String identityType;
    private String identityId;
    private CarModel carModel;
    private LoadEndNotifier dataLoader;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private boolean hasLoaded;
    /**
     * Cleared by the first request-id callback of loadMaintenanceData, so only the first load's
     * request id reaches setBaoYangType.
     */
    boolean initialLoadPending = true;
    /**
     * Start time for the TTI report. Both success and failure of loadMaintenanceData report
     * against this same value.
     */
    public long mTTIStartupTime = 0L;

    private String firstGroupSelection;
    private String repairCode;
    private String repairTireFlag;

    private NewCategoryItem selectedCategory;
    private NewMaintenanceItem selectedItem;
    private int productIndex;
    private int selectedPosition = 0;
    private JKRoundTextView cancelTextView;
    private JKRoundTextView confirmTextView;
    private JKRoundTextView fbTypeView;
    private JKRoundTextView roundTextView;
    private ExceptionData exceptionData;
    private JSONArray jsonArray;
    ProjectExplainDialog projectExplainDialog;

    /**
     * Fetches the V1 exception recommendations. It returns before addObservable when recId or the
     * car id is empty, so nothing is left to remove. Every path after addObservable calls
     * removeObservable once.
     */
    private void loadExceptionProjects() {
        if (TextUtils.isEmpty(recId)) {
            Logger2.e("到店记录id为空，不应调用get_exception_project_info");
            return;
        }
        if (TextUtils.isEmpty(carBrand.getCarId())) {
            return;
        }
        dataLoader.addObservable();
        JSONObject params = new JSONObject();
        params.put("tid", carBrand.getTID());
        params.put("userId", userId);
        params.put("carId", carBrand.getCarId());
        params.put("receiveId", recId);
        if (ObjectUtil.checkNotNull(identityType)) {
            params.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            params.put("identityId", identityId);
        }
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.get_exception_project_info))
                .response(new THHttpPlatFormResponse<ExceptionData>() {
                    @Override
                    public void failed(int errCode, String thErrInfo, String requestId) {
                        // Clearing the skip flag on failure lets a later response show the dialog
                        // again.
                        NewCarMaintenance.setSkipQuotationCheck(NewCarMaintenance.this, false);
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                        if (ObjectUtil.checkNotNull(thErrInfo)) {
                            ToastUtil2.getInstance().showCenterToast(NewCarMaintenance.this, thErrInfo);
                        } else {
                            ToastUtil2.getInstance().showCenterToast(NewCarMaintenance.this, "上检异常项推荐项目获取失败，可稍后再重试");
                        }
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                    }

                    @Override
                    public void success(ExceptionData response) {
                        if (ObjectUtil.checkNotNull(response)) {
                            NewCarMaintenance.setExceptionData2(NewCarMaintenance.this, response);
                            // The dialog appears at most once while the skip flag stays set. The
                            // flag is raised before show() so an overlapping response cannot open
                            // a second dialog.
                            if (!NewCarMaintenance.isSkipQuotationCheck(NewCarMaintenance.this)
                                    && !TextUtils.equals(NewCarMaintenance.getBaoYangType2(NewCarMaintenance.this), NEW_BAOYANG)) {
                                NewCarMaintenance.setSkipQuotationCheck(NewCarMaintenance.this, true);
                                RepairExceptionDialog.newInstance()
                                        .setExceptionData(response)
                                        .setCompositeDisposable(NewCarMaintenance.getCompositeDisposable(NewCarMaintenance.this))
                                        .setExpandPackageAction((selectedPackageIds, extraParamsMap, categoryList) -> handleExceptionIds(selectedPackageIds, extraParamsMap, categoryList))
                                        .show();
                            }
                        }
                        // This runs whether or not the response was null, which keeps the loader
                        // count balanced.
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                    }

                    private void handleExceptionIds(List selectedPackageIds, Map extraParamsMap, List categoryList) {
                        Logger2.d(TAG, "打印异常信｜ExceptionIds：" + extraParamsMap.toString());
                        // The extra params and category list are applied before the delayed
                        // selections, so the packages exist when they are selected.
                        NewCarMaintenance.setExtraParamsMap(NewCarMaintenance.this, extraParamsMap);
                        NewCarMaintenance.showCategoryList(NewCarMaintenance.this, categoryList);
                        // Each id is posted with the same 500 ms delay, so they run in list order
                        // about half a second later, not 500 ms apart. The unchecked cast means a
                        // non-String element throws ClassCastException when the loop reaches it.
                        for (String pkgId : (List<String>) selectedPackageIds) {
                            MainHandlerUtil.getHandler().postDelayed(() -> selectPackageDelayed(pkgId), 500L);
                        }
                    }

                    private void selectPackageDelayed(String packageId) {
                        NewCarMaintenance.handleRepairTireFlag(NewCarMaintenance.this, packageId);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Toggle for the first option of the confirm/cancel pair. A tag of "1" marks the view as
     * selected. Before hasLoaded is true, a click always selects. After that, a second click on
     * the selected view clears it. firstGroupSelection ends as "" (none), "0" (this view) or "1"
     * (cancel view). Every click reloads the replacement products.
     */
    @SensorsDataInstrumented
    private void onFirstTabClicked(NewCategoryItem category, View v) {
        if ("1".equals(confirmTextView.getTag()) && hasLoaded) {
            setRoundTextSelected(confirmTextView, false);
            firstGroupSelection = "";
        } else {
            if ("1".equals(cancelTextView.getTag())) {
                setRoundTextSelected(cancelTextView, false);
            }
            setRoundTextSelected(confirmTextView, true);
            firstGroupSelection = "0";
        }
        loadReplaceProducts(category);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * V2 variant of loadExceptionProjects. Unlike V1, every outcome ends in refreshCategoryList:
     * failure, a null response, the skip branch, and the dialog's dismissal. When the car id is
     * empty, it shows the coupon dialog check instead of requesting.
     */
    private void loadExceptionProjectItems() {
        if (TextUtils.isEmpty(recId)) {
            Logger2.e("到店记录id为空，不应调用get_exception_project_info");
            return;
        }
        if (TextUtils.isEmpty(carBrand.getCarId())) {
            checkShowCouponDialog();
            return;
        }
        dataLoader.addObservable();
        JSONObject params = new JSONObject();
        params.put("tid", carBrand.getTID());
        params.put("userId", userId);
        params.put("carId", carBrand.getCarId());
        params.put("receiveId", recId);
        if (ObjectUtil.checkNotNull(identityType)) {
            params.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            params.put("identityId", identityId);
        }
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.get_exception_project_items))
                .response(new THHttpPlatFormResponse<ExceptionDataV2>() {
                    @Override
                    public void failed(int errCode, String thErrInfo, String requestId) {
                        NewCarMaintenance.setSkipQuotationCheck(NewCarMaintenance.this, false);
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                        if (ObjectUtil.checkNotNull(thErrInfo)) {
                            ToastUtil2.getInstance().showCenterToast(NewCarMaintenance.this, thErrInfo);
                        } else {
                            ToastUtil2.getInstance().showCenterToast(NewCarMaintenance.this, "上检异常项推荐项目获取失败，可稍后再重试");
                        }
                        // A failed request still refreshes the category list, so the screen does
                        // not wait on this call.
                        NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                    }

                    @Override
                    public void success(ExceptionDataV2 response) {
                        if (ObjectUtil.checkNotNull(response)) {
                            NewCarMaintenance.setExceptionDataV2(NewCarMaintenance.this, response);
                            if (!NewCarMaintenance.isSkipQuotationCheck(NewCarMaintenance.this)
                                    && !TextUtils.equals(NewCarMaintenance.getBaoYangType2(NewCarMaintenance.this), NEW_BAOYANG)) {
                                NewCarMaintenance.setSkipQuotationCheck(NewCarMaintenance.this, true);
                                RepairExceptionDialogV2.newInstance()
                                        .setExceptionData(response)
                                        .setCompositeDisposable(NewCarMaintenance.getCompositeDisposable(NewCarMaintenance.this))
                                        .setOnDialogDismissListener(new DismissListener() {
                                            @Override
                                            public void onDismiss(@NonNull BaseDialog dialog) {
                                                Logger2.d("回调弹窗关闭事件-收到");
                                                // Refreshes on any dismissal, including one without
                                                // a package choice.
                                                NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                                            }
                                        })
                                        .setExpandPackageAction((selectedPackageIds, extraParamsMap, categoryList) -> handleExceptionItemIds(selectedPackageIds, extraParamsMap, categoryList))
                                        .show();
                            } else {
                                NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                            }
                        } else {
                            NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                        }
                        // Reached on every success path, so addObservable is matched exactly once.
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();

                    }

                    private void handleExceptionItemIds(List selectedPackageIds, Map extraParamsMap, List categoryList) {
                        Logger2.d(TAG, "打印异常信V2｜ExceptionIds：" + extraParamsMap.toString());

                        NewCarMaintenance.setExtraParamsMap(NewCarMaintenance.this, extraParamsMap);
                        NewCarMaintenance.showCategoryList(NewCarMaintenance.this, categoryList);
                        for (String pkgId : (List<String>) selectedPackageIds) {
                            MainHandlerUtil.getHandler().postDelayed(() -> selectPackageDelayed(pkgId), 500L);
                        }
                        // The list is refreshed right away, while the posted package selections
                        // land about 500 ms later.
                        NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                    }

                    private void selectPackageDelayed(String packageId) {
                        NewCarMaintenance.handleRepairTireFlag(NewCarMaintenance.this, packageId);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Mirror of onFirstTabClicked for the cancel view. Selecting it sets firstGroupSelection to
     * "1" and deselects the confirm view.
     */
    @SensorsDataInstrumented
    private void onDown17SizeClick(NewCategoryItem category, View v) {
        if ("1".equals(cancelTextView.getTag()) && hasLoaded) {
            setRoundTextSelected(cancelTextView, false);
            firstGroupSelection = "";
        } else {
            if ("1".equals(confirmTextView.getTag())) {
                setRoundTextSelected(confirmTextView, false);
            }
            setRoundTextSelected(cancelTextView, true);
            firstGroupSelection = "1";
        }
        loadReplaceProducts(category);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Loads the maintenance index. A null category omits packageType and items from the body. A
     * non-null source also triggers loadCouponData on success.
     */
    private void loadMaintenanceData(final String source, NewCategoryItem category) {
        dataLoader.addObservable();
        showLoadingView();
        swipeRefreshLayout.setRefreshing(true);

        JSONObject params = new JSONObject();
        params.put("shopId", businessService.getShopId());
        params.put("userId", userId);
        params.put("carInfo", carModel);
        params.put("recId", recId);
        if (ObjectUtil.checkNotNull(identityType)) {
            params.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            params.put("identityId", identityId);
        }

        params.put("userId", userId);
        if (ObjectUtil.checkNotNull(category)) {
            params.put("packageType", category.getPackageType());
            params.put("items", category.getItems());
        }
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.API_bao_yang_index_v3))
                .response(new THHttpPlatFormResponse<NewMaintenanceData>() {
                    @Override
                    public void failed(int errCode, String thErrInfo, String requestId) {
                        NewCarMaintenance.this.finishLoadView();
                        if (NewCarMaintenance.getSwipeRefreshLayout(NewCarMaintenance.this) != null) {
                            NewCarMaintenance.getSwipeRefreshLayout(NewCarMaintenance.this).setRefreshing(false);
                        }
                        // Error code 10014 with a customer model present shows the empty view with
                        // finish and arrive-shop buttons. Any other failure shows the retry view
                        // and hides the total price.
                        if (errCode == 10014 && NewCarMaintenance.getCustomerModel(NewCarMaintenance.this) != null) {
                            NewCarMaintenance.getEmptyView(NewCarMaintenance.this).setVisibility(View.VISIBLE);
                            NewCarMaintenance.getPrimaryButton(NewCarMaintenance.this).setOnClickListener(v -> onFinishClick(v));
                            NewCarMaintenance.getSecondaryButton(NewCarMaintenance.this).setOnClickListener(v -> onArriveShopClick(v));
                        } else {
                            NewCarMaintenance.this.showToast(thErrInfo);
                            NewCarMaintenance.getEmptyView(NewCarMaintenance.this).setVisibility(View.GONE);
                            NewCarMaintenance.this.failedLoadView("获取保养项目失败", thErrInfo, "点击重试", v -> onRetryClick(v));
                            NewCarMaintenance.this.setMaintenanceCategoriesData(false, null);
                            NewCarMaintenance.getTotalPriceView(NewCarMaintenance.this).setVisibility(View.GONE);
                        }
                        // The observable is removed and the category list refreshed on both
                        // failure branches.
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                        NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);

                        triggerTTiAnalysis("/fit/maintainList", mTTIStartupTime, null);
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                        if (initialLoadPending) {
                            initialLoadPending = false;
                            NewCarMaintenance.setBaoYangType(NewCarMaintenance.this, requestId);
                        }
                    }

                    @Override
                    public void success(NewMaintenanceData response) {
                        // These two calls run before the null check, so they also receive a null
                        // response.
                        NewCarMaintenance.setMaintenanceData(NewCarMaintenance.this, response);
                        NewCarMaintenance.processMaintenanceData(NewCarMaintenance.this, response);
                        if (response != null) {
                            NewCarMaintenance.setSelectedMaintenanceData(NewCarMaintenance.this, response);
                            if (ObjectUtil.checkNotNull(source)) {
                                NewCarMaintenance.loadCouponData(NewCarMaintenance.this, response, source);
                            }
                            NewCarMaintenance.setExcludedCodes(NewCarMaintenance.this, response.getNeedReloadPackage());
                            NewCarMaintenance.this.setMaintenanceProjectData(true, response);
                            if (response.getCarInfo() != null) {
                                // The car model is replaced only when the response carries car
                                // info. Otherwise the previous model is kept for the next request.
                                NewCarMaintenance.setCarModel(NewCarMaintenance.this, response.getCarInfo());
                            }
                            NewCarMaintenance.setSelectedCodes(NewCarMaintenance.this, response.getExternalBaoYangInfo());
                        } else {
                            NewCarMaintenance.this.setMaintenanceProjectData(false, null);
                        }
                        NewCarMaintenance.this.finishLoadView();
                        NewCarMaintenance.updateTotalPrice(NewCarMaintenance.this);
                        // Deferred init runs only when no customer model is set.
                        if (NewCarMaintenance.getCustomerModel(NewCarMaintenance.this) == null) {
                            NewCarMaintenance.runDeferredInit(NewCarMaintenance.this);
                        }
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                        // checkPendingUpdate runs only while the exception dialog has not been
                        // shown. Once it has, the list is simply refreshed.
                        if (!NewCarMaintenance.isSkipQuotationCheck(NewCarMaintenance.this)) {
                            NewCarMaintenance.checkPendingUpdate(NewCarMaintenance.this);
                        } else {
                            NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                        }
                        if (!TextUtils.isEmpty(NewCarMaintenance.this.defaultSelectPackageType)) {
                            NewCarMaintenance.handleRepairTireFlag(NewCarMaintenance.this, NewCarMaintenance.this.defaultSelectPackageType);
                        }
                        triggerTTiAnalysis("/fit/maintainList", mTTIStartupTime, null);
                    }


                    @SensorsDataInstrumented
                    private void onRetryClick(View v) {
                        NewCarMaintenance.fetchMaintenanceData(NewCarMaintenance.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @SensorsDataInstrumented
                    private void onArriveShopClick(View v) {
                        IBusinessAdaptationService service = THServiceManager.get(IBusinessAdaptationService.class);
                        // FLAG_ACTIVITY_CLEAR_TOP lets an existing arrive-shop screen in the task
                        // be brought forward, with the activities above it cleared, rather than
                        // stacking a new copy.
                        service.goArriveShopInfoActivity(NewCarMaintenance.this,
                                NewCarMaintenance.getRecId(NewCarMaintenance.this), true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @SensorsDataInstrumented
                    private void onFinishClick(View v) {
                        NewCarMaintenance.this.finishTransparent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }


                }).build().postBody(params);
    }

    /**
     * Toggle for the fb view of the repair pair. Selecting it sets repairCode to "0" and deselects
     * roundTextView. A second click after hasLoaded clears repairCode to "". Every click reloads
     * the replacement products.
     */
    @SensorsDataInstrumented
    private void onFbTypeClick(NewCategoryItem category, View v) {
        if ("1".equals(fbTypeView.getTag()) && hasLoaded) {
            setRoundTextSelected(fbTypeView, false);
            repairCode = "";
        } else {
            if ("1".equals(roundTextView.getTag())) {
                setRoundTextSelected(roundTextView, false);
            }
            setRoundTextSelected(fbTypeView, true);
            repairCode = "0";
        }
        loadReplaceProducts(category);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadKeFuSessions() {
        KeFuChatHelper.getInstance().getTHKeFuSessionList(list -> updateKefuUnread(list));
    }

    /**
     * Mirror of onFbTypeClick for roundTextView. Selecting it sets repairCode to "1".
     */
    @SensorsDataInstrumented
    private void onFourthTabClicked(NewCategoryItem category, View v) {
        if ("1".equals(roundTextView.getTag()) && hasLoaded) {
            setRoundTextSelected(roundTextView, false);
            repairCode = "";
        } else {
            if ("1".equals(fbTypeView.getTag())) {
                setRoundTextSelected(fbTypeView, false);
            }
            setRoundTextSelected(roundTextView, true);
            repairCode = "1";
        }
        loadReplaceProducts(category);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps a V2 abnormal item onto the V1 model: name, images, result word and serial number are
     * copied, and options go through convertOptions. A null argument throws NullPointerException
     * on the first getter.
     */
    private AbnormalItems convert(AbnormalItemsV2 abnormalItemsV2) {
        AbnormalItems abnormalItems = new AbnormalItems();
        abnormalItems.setDisplayName(abnormalItemsV2.getDisplayName());
        abnormalItems.setImages(abnormalItemsV2.getImages());
        abnormalItems.setResultWord(abnormalItemsV2.getResultWord());
        abnormalItems.setSerialNumber(abnormalItemsV2.getSerialNumber());
        abnormalItems.setOptions(convertOptions(abnormalItemsV2.getOptions()));
        return abnormalItems;
    }

}
