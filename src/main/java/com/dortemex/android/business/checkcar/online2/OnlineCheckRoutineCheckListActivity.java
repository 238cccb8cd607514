/*
 * Shows the routine-check list for one online vehicle check: a header card with car and customer
 * details, a list of check projects, and bottom actions for quotation, the check list and
 * submitting the report. onCreate injects the intent extras and builds the views. If no checkId
 * was passed, it first creates a check from recId; otherwise it loads the page data directly.
 * Loaded data passes through bindModel into the header, the disassembly notice, the adapter and
 * the submit button. Screens opened from here set needsRefresh, and onResume reloads once when it
 * is set.
 */
package com.dortemex.android.business.checkcar.online2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.dialog.CheckCarDialogs;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckUserInfoModel;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckRoutineCheckListAdapter;
import com.dortemex.android.business.checkcar.online2.dialog.OnlineCheckDisAssemblyDialog;
import com.dortemex.android.business.checkcar.online2.dialog.SelectCheckItemDialog;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.CarCheckInfo;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckGenerateReportModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckRoutineCheckListModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckRoutineCheckProjectModel;
import com.dortemex.android.business.checkcar.online2.model.TechSupportModel;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.ICommonCallBack;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import app.checkcar2.GenerateReportCallback;
import app.checkcar2.SelectCheckItemCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上检列表-例行检查
 */
@Route(path = "/businessCheckCar/onlineRoutineCheckList")
public class OnlineCheckRoutineCheckListActivity extends BaseListActivity {
    /**
     * May start out null. createOnlineCheck then fills it from the server, and every later request
     * and navigation sends the current value.
     */
    @Autowired(name = "checkId") String checkId;
    @Autowired(name = "recId") String recId;
    @Autowired(name = "reportUrl") String reportUrl;
    /**
     * Passed on unchanged to each project screen opened from the list.
     */
    @Autowired(name = "pidList") ArrayList<String> pidList;
    //用来判定参数在onresume时是否需要更新数据
    private boolean needsRefresh;
    //客户是否已签字
    private boolean hasCusSignature;
    /**
     * Created on first use and reused afterwards, so repeated binds of a submitted check never
     * stack several dialogs.
     */
    private AlertDialog submitSuccessDialog;
    /**
     * Holds the bottom action buttons. In the empty state it stays visible only when a checkId
     * exists.
     */
    private FrameLayout buttonContainer;
    private THEmptyView emptyView;
    private THButton submitButton;

    // 头部信息卡片
    private ImageView carBrandLogo;
    private TextView carPlateText;
    private TextView vehicleText;
    private TextView mileageText;
    private TextView salesNameText;
    private THButton contactCustomerButton;
    // 底部按钮
    private View quotationButton;
    private TextView addItemText;
    private View noticeLayout;


    /**
     * Posts recId to create a new online check. The returned id becomes checkId and the page data
     * is then loaded. A failed or empty result shows the empty state, whose retry button runs
     * creation again rather than a data load.
     */
    private void createOnlineCheck() {
        Map<String, String> params = new HashMap<>(1);
        params.put("recId", recId);
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(this, ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getCreateOnlineCheckPathUrl())
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        // The response can arrive after the user has left, so views are touched
                        // only while the activity is not finishing.
                        if (!isFinishing()) {
                            finishLoadView();
                            showEmptyState(OnlineCheckRoutineCheckListActivity.this, false, "上检创建失败", () -> retryCreateOnlineCheck(OnlineCheckRoutineCheckListActivity.this));
                            onRefreshFail();
                        }
                    }

                    @Override
                    public void success(String checkId) {
                        // An empty id counts as a failure. Without a checkId, getData would have
                        // nothing valid to query.
                        if (ObjectUtil.checkNull(checkId)) {
                            showEmptyState(OnlineCheckRoutineCheckListActivity.this, false, "上检创建失败", () -> retryCreateOnlineCheck(OnlineCheckRoutineCheckListActivity.this));
                            return;
                        }
                        OnlineCheckRoutineCheckListActivity.this.checkId = checkId;
                        reloadData(OnlineCheckRoutineCheckListActivity.this);
                    }
                });

        //泳道构建
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            // When swim-lane routing is switched on in config, the header must be added before
            // build(), or this request will not carry it.
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }
        builder.build().postBody(params);
    }

    /**
     * 根据recId获取车辆信息并跳转保养页面
     *
     * @param recId 单号
     */
    private void loadCarInfoAndGo(String recId) {
        // Without a reception number there is nothing to look up, so the tap is silently ignored.
        if (ObjectUtil.checkNull(recId)) {
            return;
        }
        // 根据recId查询车辆信息
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("recId", recId);
        // Fetches the car and customer data for recId and copies it into a CarBrandModel. It then
        // hands that model, the customer contact fields and the mileage to the check-car service
        // to open the maintenance page. A failure shows only a toast.
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_car_info_new)
        ).response(new THHttpPlatFormResponse<CarCheckInfo>() {
            @Override
            public void failed(int code, String message, String data) {
                OnlineCheckRoutineCheckListActivity.this.showToast(message);
            }

            @Override
            public void success(CarCheckInfo data) {
                IBusinessCheckCarService service = THServiceManager.get(IBusinessCheckCarService.class);
                CarBrandModel carBrandModel = new CarBrandModel();
                carBrandModel.setBrand(data.getCarBrand());
                carBrandModel.setBrandUrl(data.getCarBrandUrl());
                carBrandModel.setCarId(data.getCarId());
                carBrandModel.setCarPlate(data.getCarPlate());
                carBrandModel.setSalesName(data.getSalesName());
                carBrandModel.setPaiLiang(data.getPaiLiang());
                carBrandModel.setTotalMileage(data.getTotalMileage());
                carBrandModel.setNian(data.getNian());
                carBrandModel.setTID(data.getTid());
                carBrandModel.setInTime(data.getInTime());
                carBrandModel.setVehicle(data.getVehicle());
                carBrandModel.setPaiLiang(data.getPaiLiang());
                carBrandModel.setPropertyList(data.getCarProperties());
                carBrandModel.setCarType(data.getCarType());
                carBrandModel.setVehicleId(data.getVehicleId());
                // If no check-car service is registered, the loaded data is dropped and no page
                // opens.
                if (service != null) {
                    try {
                        Bundle bundle = new Bundle();
                        // Customer name and phone extras are added only when present, so the
                        // target page sees them as absent rather than empty.
                        if (ObjectUtil.checkNotNull(data.getUserName())) {
                            bundle.putString("userName", data.getUserName());
                        }
                        if (ObjectUtil.checkNotNull(data.getUserTel())) {
                            bundle.putString("userTel", data.getUserTel());
                        }
                        if (ObjectUtil.checkNotNull(data.getUserEncryptTel())) {
                            bundle.putString("userEncryptTel", data.getUserEncryptTel());
                        }
                        bundle.putSerializable("car", carBrandModel);
                        if (ObjectUtil.checkNotNull(recId)) {
                            bundle.putString("recId", recId);
                        }
                        // Mileage is passed as an int. If the text is not a whole number, parseInt
                        // throws and only this extra is skipped; navigation still happens.
                        if (ObjectUtil.checkNotNull(data.getTotalMileage())) {
                            try {
                                bundle.putInt("mileage", Integer.parseInt(data.getTotalMileage()));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        // The customer user id is always put, even when it is null.
                        bundle.putString("customerUserID", data.getUserId());
                        service.goNewCarMaintenance(OnlineCheckRoutineCheckListActivity.this, bundle);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }).build().get(hashMap);
    }

    /**
     * Opens the report page in one of two modes taken from the submitted flag. An unsubmitted
     * report opens as a preview (isPreview true, isNormal false); a submitted one opens as normal.
     * Example: isSubmitted() false gives isPreview=true and isNormal=false.
     */
    private void openReportPage(OnlineCheckGenerateReportModel reportModel) {
        // Set so that, if this screen is still around when the user comes back, it reloads to pick
        // up the report state.
        needsRefresh = true;
        RouterNavigation reportPage = new RouterNavigation(this, "/h5/appCheckCarOnlineCheckReportV2");
        reportPage.addStringParams("recId", reportModel.getRecId());
        reportPage.addStringParams("checkId", reportModel.getCheckId());
        reportPage.addBooleanParam("isPreview", !reportModel.isSubmitted());
        reportPage.addStringParams("reportUrl", reportModel.getReportUrl());
        reportPage.addBooleanParam("isNormal", reportModel.isSubmitted());
        // The comment-dialog flag depends only on the app channel: false for channel 0 and true
        // for any other channel.
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            reportPage.addBooleanParam("isShowCommentDialog", false);
        }
        else {
            reportPage.addBooleanParam("isShowCommentDialog", true);
        }
        // onActivityResult checks this same request code, so the two values must stay equal.
        reportPage.setRequestCode(1031);
        reportPage.openRouter();
        // Closes this list right after starting the report page, so going back from the report
        // does not return here.
        finishTransparent();
    }

    /**
     * Loads the page model for checkId and recId and shows the loading view first. A non-null
     * model switches to content and is bound. A null model or a failure shows the empty state with
     * a retry that calls getData again.
     */
    private void getData() {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        params.put("recId", recId);
        String url = ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getMainPageData();
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(this, url)
                .response(new THHttpPlatFormResponse<OnlineCheckRoutineCheckListModel>() {

                    @Override
                    public void failed(int code, String message, String data) {
                        // The callback may run after the activity has begun finishing, so views
                        // are left alone in that case.
                        if (!isFinishing()) {
                            finishLoadView();
                            onRefreshFail();
                            showEmptyState(OnlineCheckRoutineCheckListActivity.this, false, message, () -> OnlineCheckRoutineCheckListActivity.this.reloadData(OnlineCheckRoutineCheckListActivity.this));
                        }
                    }

                    @Override
                    public void success(OnlineCheckRoutineCheckListModel data) {
                        if (ObjectUtil.checkNotNull(data)) {
                            // Views are switched to content before the model is bound, so bound
                            // data is never hidden behind the empty view.
                            showEmptyState(OnlineCheckRoutineCheckListActivity.this, true, "", null);
                            renderModel(OnlineCheckRoutineCheckListActivity.this, data);
                            finishLoadView();
                            onRefreshSuccess();
                        } else {
                            finishLoadView();
                            onRefreshFail();
                            showEmptyState(OnlineCheckRoutineCheckListActivity.this, false, "暂无数据", () -> reloadData(OnlineCheckRoutineCheckListActivity.this));
                            // A success with no body is also reported as missing data for this
                            // URL, but only if a usability tracker is registered.
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "上检检查主页数据缺失");
                            }
                        }
                    }
                });

        //泳道构建
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }
        builder.build().get(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the report page, opened with request code 1031, closes this list;
        // other results leave it open.
        if (requestCode == 1031 && resultCode == Activity.RESULT_OK) {
            finishTransparent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before views are looked up, and initView must run before any
        // request, because the request callbacks write into those views.
        setContentView(R.layout.business_check_car_activity_online_check_routine_list);
        RouterHelper.inject(this);
        initTitleBar();
        initView();
        // With no checkId the check has to be created first; createOnlineCheck then calls getData
        // itself.
        if (ObjectUtil.checkNull(checkId)) {
            createOnlineCheck();
        } else {
            getData();
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position outside the current data, for example a tap that lands while
        // the list is being replaced.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        if (view.getId() == R.id.thb_tech_support) {
            onClickTrack("tech_support_btn_click", "技术支持按钮");
            // Tech support opens only after the helper's permission check calls back.
            OnlineCheckHelper.getInstance().checkRightForQuestion(this, () -> openTechSupport(adapter, position));
        }
    }

    /**
     * Opens the check screen for the tapped project, passing the check ids, the project's struct
     * id as a string, its display name, whether it is user-defined, and pidList.
     */
    private void onProjectItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        OnlineCheckRoutineCheckProjectModel model = (OnlineCheckRoutineCheckProjectModel) adapter.getData().get(position);
        if (model == null) {
            return;
        }
        onClickTrack("project_click", "上检项目 - " + model.getDisplayName());
        Intent intent = new Intent(this, OnlineCheckRoutineCheckV2Activity.class);
        intent.putExtra("checkId", checkId);
        intent.putExtra("recId", recId);
        intent.putExtra("nextStructId", String.valueOf(model.getStructId()));
        intent.putExtra("nextStructDisplayName", model.getDisplayName());
        intent.putExtra("userDefine", model.isUserDefine());
        intent.putExtra("pidList", pidList);
        startActivity(intent);
        // The project screen can change progress, so the list reloads when this activity resumes.
        needsRefresh = true;
    }

    @Override
    public void onRetryRequest() {
        // Marks the load as a refresh, so a failure stops the pull-to-refresh spinner instead of
        // flagging load-more as failed.
        isRefresh = true;
        getData();
    }


    @Override
    public void onRefreshFail() {
        if (baseQuickAdapter != null && !isRefresh) {
            baseQuickAdapter.loadMoreFail();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Only the first tech-support entry is used. Nothing happens when that entry is null or has no
     * jump link.
     */
    private void openTechSupport(BaseQuickAdapter adapter, int position) {
        OnlineCheckRoutineCheckProjectModel projectModel = (OnlineCheckRoutineCheckProjectModel) adapter.getData().get(position);
        List<TechSupportModel> techSupportModelList = projectModel.getTechSupportList();
        if (ObjectUtil.checkNotNull(techSupportModelList)) {
            TechSupportModel techSupportModel = techSupportModelList.get(0);
            if (techSupportModel == null) {
                return;
            }
            String jumpLinkUrl = techSupportModel.getJumpLinkUrl();
            if (ObjectUtil.checkNotNull(jumpLinkUrl)) {
                RouterHelper.goAnyActivityByRouterUrl(this, jumpLinkUrl);
            }
        }
    }

    /**
     * 初始化列表、头部与底部按钮
     */
    private void initView() {
        // swipeRefreshLayout, recyclerView and baseQuickAdapter are fields shared with the base
        // list activity, so the refresh and empty-state code there and below relies on these
        // assignments.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        View goToCheck = findViewById(R.id.ll_go_to_check_main);
        quotationButton = findViewById(R.id.tb_go_adaptation_quotation);
        quotationButton.setOnClickListener(v -> {
            // The double-click check is keyed by the button id, so fast repeat taps skip the whole
            // flow; the click is still tracked.
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tb_go_adaptation_quotation)) {
                // 校验是否限制开单
                OnlineCheckHelper.getInstance().queryVerifyRiskRestrict(this, recId, new IDispatchOneResultCallback<Boolean>() {
                    @Override
                    public void callback(Boolean isRestrict) {
                        // Only an unrestricted recId goes on to the quotation pre-check.
                        // onContinue then loads the car info and opens maintenance, and onStop
                        // opens the router URL the check returned.
                        if (!isRestrict) {
                            THServiceManager.get(IQuotationDispatch.class).quotationCheckBeforeCreate(OnlineCheckRoutineCheckListActivity.this, recId, new ICommonCallBack() {
                                @Override
                                public void onContinue() {
                                    startCarMaintenance(OnlineCheckRoutineCheckListActivity.this, recId);
                                }

                                @Override
                                public void onStop(String param) {
                                    RouterHelper.goAnyActivityByRouterUrl(OnlineCheckRoutineCheckListActivity.this, param);
                                }
                            });
                        }
                    }
                });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Channel 0 never shows the quotation button.
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            quotationButton.setVisibility(View.GONE);
        }
        submitButton = findViewById(R.id.tb_submit_operate);

        // The adapter must exist before initRecycleView and addHeaderView use it.
        baseQuickAdapter = new OnlineCheckRoutineCheckListAdapter(this);

        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        initRecycleView(recyclerView, layoutManager, baseQuickAdapter, null);
        // The header is inflated without a parent and added as an adapter header, so it scrolls
        // with the project list. Its views are kept in fields so that bindUserInfo and
        // setDisAssemblyEntry can fill them after each load.
        View headerView = LayoutInflater.from(this).inflate(R.layout.business_check_car_online_routine_list_header_layout, null);
        carBrandLogo = headerView.findViewById(R.id.iv_car_brand_logo);
        vehicleText = headerView.findViewById(R.id.tv_vehicle);
        salesNameText = headerView.findViewById(R.id.tv_car_vehicle_and_sales_name);
        carPlateText = headerView.findViewById(R.id.tv_car_plate);
        mileageText = headerView.findViewById(R.id.tv_total_millage);
        contactCustomerButton = headerView.findViewById(R.id.btn_bclcci_contact_customer);
        noticeLayout = headerView.findViewById(R.id.layout_notice);
        baseQuickAdapter.addHeaderView(headerView);
        baseQuickAdapter.setOnItemClickListener(this::onProjectItemClick);
        baseQuickAdapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(baseQuickAdapter);


        emptyView = findViewById(R.id.ev_bccaocrl_empty);
        buttonContainer = findViewById(R.id.fl_bccaocrl_btn_view);

        goToCheck.setOnClickListener(this::onGoCheckListClick);
    }

    @SensorsDataInstrumented
    private void onGoCheckListClick(View view) {
        onClickTrack("goCheckList_btn_click", "上检清单");
        // Opens the check list through a router URL. recId and checkId are joined into the query
        // as plain strings, and the page reloads on return.
        RouterHelper.goActivityByRouter("/receiveCheck/onlineCheckV2?recId=" + recId + "&checkId=" + checkId + "&bottomButtonFlag=确定");
        needsRefresh = true;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sets up the title bar with a back action and a right-side add-item text. That text is kept
     * in addItemText so the empty state can hide it.
     */
    private void initTitleBar() {
        View headerView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews product_parts_titleBar_view = new TitleBarViews(headerView);
        product_parts_titleBar_view.titleView.setText("请完成以下检查");
        //title back
        product_parts_titleBar_view.backContainer.setVisibility(View.VISIBLE);
        product_parts_titleBar_view.backContainer.setOnClickListener(v -> {
            onClickTrack("back_btn_click", "返回");
            // Back closes the page with finishTransparent and tracks the tap first.
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //line
        product_parts_titleBar_view.lineView.setVisibility(View.GONE);

        //head right add item
        product_parts_titleBar_view.tvText.setTextColor(getResources().getColor(R.color.color_111F36));
        addItemText = product_parts_titleBar_view.tvText;
        product_parts_titleBar_view.tvText.setText("新增检查项");
        product_parts_titleBar_view.tvText.setOnClickListener(this::onAddItemClick);

        setTitleBarColor(product_parts_titleBar_view.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onAddItemClick(View view) {
        onClickTrack("addItem_btn_click", "添加检查项");
        SelectCheckItemDialog dialog = SelectCheckItemDialog.newInstance();
        dialog.setData(this,
                9,
                "",
                checkId, recId, true, false,
                new SelectCheckItemCallback() {
                    @Override
                    public void onSelectCheckItemCallBack(String type) {
                        if (TextUtils.equals(type, "ADD") || TextUtils.equals(type, "DELETE")) {
                            ToastUtil2.getInstance().showShort(context, getString(R.string.business_check_car_online_check_have_been_updated));
                        }
                        dialog.dismiss();
                        onRetryRequest();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setProjectList(List<OnlineCheckRoutineCheckProjectModel> projectModelList) {
        baseQuickAdapter.setNewData(projectModelList);
    }

    private void setDisAssemblyEntry(List<String> disAssemblyCheckItemIdList) {
        // On each bind with a non-empty list, the notice is shown and its show event is tracked
        // again. The click listener is replaced so the dialog shows the latest item ids.
        if (ObjectUtil.checkNotNull(disAssemblyCheckItemIdList)) {
            noticeLayout.setVisibility(View.VISIBLE);
            onShowTrack("disAssembly_show", "零部件拆解 - 显示");
            noticeLayout.setOnClickListener(view -> showDisAssemblyDialog(disAssemblyCheckItemIdList, view));
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The enabled state follows the finish status from the model. The click listener is set again
     * on every bind, which is harmless because it always points to the same method.
     */
    private void updateSubmitButton(boolean finishStatus) {
        submitButton.setButtonEnable(finishStatus);
        submitButton.setEnabled(finishStatus);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View view) {
        // Fetches the report, then picks a path by dialog code. Either of the two listed codes
        // asks for confirmation first: yes sends the report to the customer, no just dismisses.
        // Any other code, or a missing dialog, opens the report at once.
        OnlineCheckHelper.getInstance().getOnlineCheckReport(this, checkId, new GenerateReportCallback() {

            @Override
            public void onGenerateReportCallBack(OnlineCheckGenerateReportModel reportModel) {
                if (reportModel != null && reportModel.getDialog() != null
                        && reportModel.getDialog().getDialogCode() != null) {
                    switch (reportModel.getDialog().getDialogCode()) {
                        case "ONLINE_NO_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG":
                        case "ONLINE_HAS_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG":
                            CheckCarDialogs.showDialog(reportModel.getDialog().getTitle(), reportModel.getDialog().getContent(), false, "是", "否", dialog -> onConfirmSend(reportModel, dialog), BaseDialog::dismiss, getSupportFragmentManager());
                            break;
                        default:
                            openReport(OnlineCheckRoutineCheckListActivity.this, reportModel);
                            break;
                    }
                }
                else {
                    openReport(OnlineCheckRoutineCheckListActivity.this, reportModel);
                }

            }

            // The confirmation is dismissed before sending, and the report opens from the send
            // callback whatever the outcome.
            private void onConfirmSend(OnlineCheckGenerateReportModel reportModel, BaseDialog dialog) {
                dialog.dismiss();
                CarCheckHelper.getInstance().sendReportToCustomer(OnlineCheckRoutineCheckListActivity.this, checkId,
                        CarCheckEnum.ONLINE_CHECK_V2.getCode(), "", (success, customerUserID) -> onSigned(reportModel, success, customerUserID));
            }

            private void onSigned(OnlineCheckGenerateReportModel reportModel, Boolean success, String customerUserID) {
                // Marked submitted before opening only when sending succeeded, so the report page
                // opens in normal, not preview, mode.
                if (Boolean.TRUE.equals(success)) {
                    reportModel.setSubmitted(true);
                }
                openReport(OnlineCheckRoutineCheckListActivity.this, reportModel);
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showSubmitSuccessDialog() {
        try {
            if (null == submitSuccessDialog) {
                // The dialog cannot be cancelled, so its only way out is the button, which closes
                // the list as well.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("上线检查单已经提交成功").setPositiveButton("我知道了", (dialog, which) -> {
                    dialog.dismiss();
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setCancelable(false);
                submitSuccessDialog = builder.create();
            }
            // The isShowing check stops a second show when a later reload still reports the check
            // as submitted.
            if (!submitSuccessDialog.isShowing()) {
                submitSuccessDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @SensorsDataInstrumented
    private void showDisAssemblyDialog(List<String> disAssemblyCheckItemIdList, View v) {
        onClickTrack("disAssembly_show", "零部件拆解 - 点击");
        OnlineCheckDisAssemblyDialog dialog = OnlineCheckDisAssemblyDialog.newInstance();
        dialog.setData(disAssemblyCheckItemIdList);
        dialog.show("dis_assembly_dialog", getSupportFragmentManager());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fills the header card. The contact button is hidden only when both the encrypted and the
     * plain phone are absent. If either is present, both are passed to PrivateNumberUtil for the
     * call.
     */
    private void bindUserInfo(OnlineCheckUserInfoModel model) {
        if (model != null) {
            carPlateText.setText(model.getCarPlate());
            ImageLoaderUtils.INSTANCE.displayIcon(carBrandLogo, model.getCarBrandUrl());
            vehicleText.setText(model.getVehicle());
            salesNameText.setText(model.getSalesName());
            // Mileage is formatted through a string resource, with the raw value turned into text
            // by String.valueOf.
            mileageText.setText(getString(R.string.business_check_car_mileage_kilometers, String.valueOf(model.getTotalMileage())));
            String userEncryptTel = model.getUserEncryptTel();
            String userTel = model.getUserTel();
            if (!ObjectUtil.checkNotNull(userEncryptTel) && !ObjectUtil.checkNotNull(userTel)) {
                contactCustomerButton.setVisibility(View.GONE);
            } else {
                contactCustomerButton.setVisibility(View.VISIBLE);
                contactCustomerButton.setOnClickListener(view -> {
                    onClickTrack("contact_btn_click", "联系车主 - 点击");
                    new PrivateNumberUtil().getVirtualNumByDecrypt(OnlineCheckRoutineCheckListActivity.this, userEncryptTel, userTel, "", 9);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after returning from a screen that set the flag. It stays false on the
        // first resume after onCreate, so the initial load is not repeated.
        if (needsRefresh) {
            onRetryRequest();
        }
        // Cleared after the check, so each return from another screen triggers at most one reload.
        needsRefresh = false;
    }

    /**
     * 设置页面状态 true 显示内容 false 显示空状态
     *
     * @param hasContent 显示内容
     */
    private void showEmptyOrContent(boolean hasContent, String emptyMsg, IDispatchNotResultCallback callback) {
        //有内容
        if (hasContent) {
            emptyView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            addItemText.setVisibility(View.VISIBLE);
        } else {
            //没有内容
            emptyView.setEmptyText(emptyMsg);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setButtonListener(v -> {
                if (callback != null) {
                    callback.callback();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            swipeRefreshLayout.setVisibility(View.GONE);
            addItemText.setVisibility(View.GONE);

            if (ObjectUtil.checkNull(checkId)) {
                buttonContainer.setVisibility(View.GONE);
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 渲染ui
     *
     * @param model 数据
     */
    private void bindModel(OnlineCheckRoutineCheckListModel model) {
        // The add-item text is made visible even before the null check, so a null model still
        // restores it.
        addItemText.setVisibility(View.VISIBLE);
        if (null == model) {
            return;
        }
        //渲染user and car
        bindUserInfo(model.getUserAndCarInfo());
        //渲染零部件拆解
        setDisAssemblyEntry(model.getDisAssemblyCheckItemList());
        //渲染 例行检查项目
        setProjectList(model.getCheckProjectList());
        //底部按钮状态
        updateSubmitButton(model.finishStatus());
        //渲染提交成功弹窗dialog
        if (model.isHasSubmitted()) {
            showSubmitSuccessDialog();
        }
        //客户是否已签字
        hasCusSignature = model.isHasCusSignature();
    }

    /**
     * Static forwarders to private instance methods. Lambdas and anonymous callbacks use them with
     * an explicit activity argument.
     */
    static void retryCreateOnlineCheck(OnlineCheckRoutineCheckListActivity activity) {activity.createOnlineCheck();}

    static void reloadData(OnlineCheckRoutineCheckListActivity activity) {activity.getData();}

    static void startCarMaintenance(OnlineCheckRoutineCheckListActivity activity, String recId) {activity.loadCarInfoAndGo(recId);}

    static void openReport(OnlineCheckRoutineCheckListActivity activity, OnlineCheckGenerateReportModel reportModel) {activity.openReportPage(reportModel);}

    static void showEmptyState(OnlineCheckRoutineCheckListActivity activity, boolean hasContent, String emptyMsg, IDispatchNotResultCallback callback) {activity.showEmptyOrContent(hasContent, emptyMsg, callback);}

    static void renderModel(OnlineCheckRoutineCheckListActivity activity, OnlineCheckRoutineCheckListModel model) {activity.bindModel(model);}

    @Override
    public String getTrackPrefixName() {
        // Fixed prefix that this page supplies for its tracking event labels.
        return "上检列表页 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/onlineCheckV2/checkProjectList";
    }

}
