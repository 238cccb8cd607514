/*
 * Base screen for an order-detail page: it binds the shared order views, then fetches side data
 * over the shop gateway and draws it into those views. That side data covers stock and warehouse
 * choices, order operation buttons, battery warranty status and the customer's phone.
 * mUseNewLoading must be set before initView runs, because initView picks one of two refresh
 * layouts from it and later methods branch on the same flag. Stock choice is shared across
 * loadStockInfo, both showWareHouseInfo overloads, the switch touch handler and submitStockCheck
 * through stockType, wareHouseId/wareHouseName, tireStockModel and sbConfirmHasClicked. Operation
 * codes are filtered against the operations whitelist; at most three become inline buttons and the
 * rest go into a bubble dialog.
 */
package com.dortemex.android.business.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.BubbleDialogAdapter;
import com.dortemex.android.business.order.detail.adapter.OrderCancelReasonImagesAdapter;
import com.dortemex.android.business.order.detail.adapter.OrderOperationAdapter;
import com.dortemex.android.business.order.detail.adapter.RelationOrderAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderTemplateInfoAdapter;
import com.dortemex.android.business.order.detail.model.BatteryWarrantyStatusModel;
import com.dortemex.android.business.order.detail.model.ByOrderIdModel;
import com.dortemex.android.business.order.detail.model.OrderEmployeeInfoModel;
import com.dortemex.android.business.order.detail.model.OrderGuide;
import com.dortemex.android.business.order.detail.model.OrderMetalSprayInsuranceModel;
import com.dortemex.android.business.order.detail.model.OrderOperationInfoModel;
import com.dortemex.android.business.order.detail.model.OrderOperationModel;
import com.dortemex.android.business.order.detail.model.OrderShopReserveModel;
import com.dortemex.android.business.order.detail.model.OrderUserInfoModel;
import com.dortemex.android.business.order.detail.model.ProductWareHouseModel;
import com.dortemex.android.business.order.detail.model.RelationOrderModel;
import com.dortemex.android.business.order.detail.model.SupplierNameResponse;
import com.dortemex.android.business.order.detail.model.TireOrderDetailModel;
import com.dortemex.android.business.order.detail.model.TireOrderTemplateListModel;
import com.dortemex.android.business.order.detail.model.TireOrderTemplateModel;
import com.dortemex.android.business.order.detail.model.TireQPLOrderModel;
import com.dortemex.android.business.order.detail.model.TireStockModel;
import com.dortemex.android.business.order.detail.modelNew.TireOrderDetailModelNew;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.scan.TireOrderScanActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.smartrefresh.THSmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.lib.widget.bubble.BubbleLayout;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.lib.widget.view.SwitchButton;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.config.MsgConfig;
import com.dortemex.android.platform.dialog.config.TitleConfig;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.platform.tool.widget.HidePhoneView;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

import app.refresh.listener.RefreshListener;
import logging.LoadEndNotifier;
import logging.Logger2;
import ui.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;

/**
 * Also acts as the click listener for every view registered in initView and as the item listener
 * for the operation button adapter. Both handlers only track analytics or do nothing here.
 */
public class BaseOrderDetailActivity extends TuhuShopBaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    public ImageView loadingView;
    public RecyclerView rv_product_list;
    public TextView tv_order_no, tv_order_state, tv_warranty_info, tv_warranty_label;
    private View lineProduct;
    private TextView tvSummary;
    private ImageView ivShopWare;
    public ButtonBgUi bt_reserve;
    public TextView tv_product_fee, tv_service_fee, tv_fast_fee, tv_cost_fee;
    public SwipeRefreshLayout swipeLayout;
    public TuhuRegularTextView tv_total_price;
    public TextView tv_more, tv_reserve_time, tv_employees, tip, dialogTitle, tv_ok;
    public Button round_btn_knowledge_base;
    public QMUIRoundButton btn_platformActivityId;
    private RecyclerView rvBasicInfo, rvCancelImageList, rvRelationOrder;
    private LinearLayout llCancelImages, llRelationOrder;
    private TextView tvQplNo;
    private LinearLayout llQplOrder;
    private RecyclerView rvPayInfo;
    /**
     * Section containers whose visibility is switched by the server-driven methods below. ll_vet
     * is shown only for battery orders without warranty and is clickable.
     */
    public LinearLayout ll_battery_warranty, ll_vet, ll_logistics, ll_call_and_logic, ll_reserve, ll_feed_back, ll_logistics_num, ll_build_must_see;
    public RecyclerView rv_operations;
    private IQPLDispatch qplDispatch;
    public QMUIRoundButton qrb_add_gift, qrb_add_free_project;
    /**
     * Contact fields that are not read or written anywhere in this class.
     */
    public String linkman, linkphone;
    public LinearLayout ll_order_insurance_entrance;
    public TextView tv_insurance_status;
    public TextView tv_edit;
    public TextView tv_complete, tv_package_num, tv_hint2;
    public RelativeLayout rl_bg, rl_spot_discount;
    /**
     * Last battery warranty status from getBatteryWarrantyStatus. showBatteryWarrantyInfo reads
     * it, and it may still be null if that request has not succeeded.
     */
    private BatteryWarrantyStatusModel batteryWarrantyModel;
    /**
     * Stock model from getStoreHouseInfoTire. getSelectCheck and submitStockCheck dereference it,
     * so they assume that request has already succeeded.
     */
    private TireStockModel tireStockModel;
    public TextView tv_air_filter_warning;
    public View ll_air_filter;
    /**
     * Main order model. getBatteryWarrantyStatus, showTemplateInfo, showBatteryWarrantyInfo and
     * the ProductDelete check read it without a null check, so it must be filled before they run.
     */
    public TireOrderDetailModel mTireOrderDetailModel;
    public TextView tv_wiper_arrow, tv_wiper_hint, tv_wiper_name_one;
    public View rl_wiper;
    private RelationOrderAdapter relationOrderAdapter;
    public THSmartRefreshLayout smartRefreshLayout;
    /**
     * Newer order model, the source of technicians, guide, buyer id and the privacy flag.
     * callUserTel dereferences it directly.
     */
    public TireOrderDetailModelNew mTireOrderDetailModelNew;
    /**
     * Counts outstanding loads: getShopOrderOperation adds one observable before its request and
     * removes it in both callbacks.
     */
    public LoadEndNotifier mLoadTimeObserver;
    /**
     * Chooses between the smart refresh layout (true) and the SwipeRefreshLayout (false). Only the
     * chosen one is ever inflated and assigned, so the flag must not change after initView.
     */
    public boolean mUseNewLoading;
    /**
     * Created lazily on the first non-empty operation list and then reused, so later refreshes
     * only swap its data.
     */
    public OrderOperationAdapter orderOperationAdapter;

    public TextView tv_battery_scan;

    protected TextView tvOnSiteService;
    protected TextView tvRemark;
    public TextView tvTips;
    protected LinearLayout llRemark;

    public void showMetalInsuranceInfo(OrderMetalSprayInsuranceModel metalInsuranceModel) {
        LinearLayout metalInsurance = findViewById(R.id.order_detail_ll_metal_insurance_company);
        TextView tvMetalInsurance = findViewById(R.id.order_detail_metal_insurance);
        TextView tvMetalInsuranceCompany = findViewById(R.id.order_detail_metal_insurance_company);
        View metalInsuranceLoss = findViewById(R.id.order_detail_ll_metal_insurance_loss);
        TextView tvMetalInsuranceLoss = findViewById(R.id.order_detail_metal_insurance_loss);
        if (metalInsuranceModel != null && metalInsuranceModel.isOpened()) {
            tvMetalInsurance.setText("是");
            metalInsurance.setVisibility(View.VISIBLE);
            metalInsuranceLoss.setVisibility(View.VISIBLE);
            String insuranceName = metalInsuranceModel.getInsuranceName();
            tvMetalInsuranceCompany.setText(insuranceName == null ? "" : insuranceName);
            if (metalInsuranceModel.isLossed()) {
                tvMetalInsuranceLoss.setText("已定损");
                tvMetalInsuranceLoss.setTextColor(getResources().getColor(R.color.seltextColor));
                metalInsuranceLoss.setOnClickListener(view -> onLossUrlClick(metalInsuranceModel, view));
            } else {
                tvMetalInsuranceLoss.setText("未定损");
                tvMetalInsuranceLoss.setTextColor(getResources().getColor(R.color.shop_text_color));
                metalInsuranceLoss.setOnClickListener(null);
            }
        } else {
            tvMetalInsurance.setText("否");
            metalInsurance.setVisibility(View.GONE);
            metalInsuranceLoss.setVisibility(View.GONE);
            String insuranceName = "";
            tvMetalInsuranceCompany.setText(insuranceName);
            tvMetalInsuranceLoss.setText(insuranceName);
        }
    }


    private String getEmployeeAndGuideText(List<OrderEmployeeInfoModel> employeeInfoModels, OrderGuide orderGuide) {
        String employeeText = "";
        if (employeeInfoModels.size() != 0) {
            employeeText = String.format("施工技师：%s", getEmployeeName(employeeInfoModels));
        }
        if (orderGuide != null && !TextUtils.isEmpty(orderGuide.getGuideName())) {
            employeeText = TextUtils.isEmpty(employeeText) ? String.format("导购员：%s", orderGuide.getGuideName()) : employeeText + String.format("；导购员：%s", orderGuide.getGuideName());
        }
        return employeeText;
    }

    public View titleBar;
    public TitleBarViews titleBarViewController;

    /**
     * Warehouse picked through the stock switch in loadStockInfo. It is set only when stockType
     * becomes 3 and is reset to null when it returns to 1.
     */
    protected String wareHouseId, wareHouseName;

    protected LinearLayout llInstallShop;

    protected TextView tvSelectShopName;

    protected LinearLayout llOrderCreator, llOrderInstallShop;

    protected TextView tvOrderCreator, tvOrderInstallShop;

    protected LinearLayout llExpireTime;

    protected TextView tvExpireTime, tvExpireTimeCheck;

    /**
     * Two alternative refresh containers; initRefreshLayout inflates exactly one of them.
     */
    protected ViewStub stubRefreshLayoutV1, stubRefreshLayoutV2;
    /**
     * Whitelist of operation codes kept as buttons. getShopOrderOperation drops any code not in
     * this array after letting a few of them toggle other views.
     */
    public String[] operations = new String[]{"CancelOrder", "ConfirmReceived", "MakePhone",
            "JobSubmission", "CollectingBillForInstall", "BatchJobSubmission", "PickingTaskCheck",
            "ConfirmOrderAccountCheck", "OrderAccountItem", "AddJobSubmission", "EditJobSubmission",
            "OrderRePay", "CancelJobSubmission", "TakeStock", "CreateOrderStockTask",
            "WholeCancelOrder", "SubmitOrder", "StartRalveVia", "DepositCheck", "SureStoreTire",
            "DepositReport", "PayMoneyDeposit", "SureReceiveTire", "AfsDetail", "NewOrderSettleComplete",
            "NewOrderSettleDoing", "DepositRenew", "CancelSubmitOrder", "CreateDelegate", "StockExceptionReport",
            "StockExceptionDetail"};
    /**
     * Stock source for the order. 1 is the default with no warehouse selected. 3 is set when the
     * warehouse switch is on in loadStockInfo, 4 when the supplier switch is on, and after a
     * confirmed submitStockCheck it takes the model's own type.
     */
    public int stockType = 1;
    /**
     * POSTs orderId (and shopId when the order service is present) as a JSON body expanded by the
     * params helper. On success it stores the stock model and draws the tire stock panel. Failures
     * are ignored, so the panel keeps its previous state.
     */
    public void getStoreHouseInfoTire() {
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        requestData.put("orderId", orderId);
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            requestData.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        // The true flag is passed through to the helper unchanged; the expanded object, not
        // requestData, is what gets posted.
        JSONObject resultJsonObj = THHttpRequestParamsExpansionHelper.getExpandedParams(requestData, true);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_get_stock_information_v2))
                .response(new THHttpPlatFormResponse<TireStockModel>() {
                    @Override
                    public void success(TireStockModel tireStockModel) {
                        // Stored before drawing, because the switch handler installed by
                        // showWareHouseInfo later reads this field through getSelectCheck and
                        // submitStockCheck.
                        BaseOrderDetailActivity.this.tireStockModel = tireStockModel;
                        showWareHouseInfo(BaseOrderDetailActivity.this.tireStockModel);
                    }

                    @Override
                    public void failed(int code, String msg, String errorMsg) {
                    }
                })
                .build().postBody(resultJsonObj);
    }

    /**
     * Holds the overflow bubble built by showOperationBubble. Each call replaces it, and it is not
     * shown here.
     */
    BubbleDialog bubbleDialog;
    /**
     * Lazily obtained in ShowKeyBoard; HideKeyBoard does nothing until that has happened once.
     */
    private InputMethodManager inputMethodManager;
    public String orderId;
    /**
     * Order number as displayed; callers strip the "TH" prefix before sending it as orderId, so it
     * must be non-null when they run.
     */
    public String orderNo;
    /**
     * Starts true; the smart-refresh pull clears it before reloading.
     */
    public boolean mIsShowLoading = true;
    public RelativeLayout rl_operation;
    public SwitchButton sb_confirm;
    /**
     * Becomes true once the user lifts a finger on the stock switch, or mirrors the switch's
     * manual flag in loadStockInfo. While false, server defaults may reset the switch on each
     * refresh.
     */
    public boolean sbConfirmHasClicked = false;

    /**
     * Builds the overflow menu for operations beyond the first three: a grey bubble with an 8dp
     * pointer, anchored on top, whose list reuses operationsEvent for clicks. The dialog is only
     * built and stored here, not shown.
     */
    private void showOperationBubble(List<OrderOperationModel> arr) {
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setBubbleColor(Color.parseColor("#999999"));
        bubbleLayout.setLookLength(DensityUtils2.dp2px(this, 8.0f));
        bubbleLayout.setLookWidth(DensityUtils2.dp2px(this, 8.0f));
        bubbleLayout.setPadding(0, 0, 0, 0);
        View inflate = LayoutInflater.from(this).inflate(R.layout.business_order_bpop_bubble, null);
        bubbleDialog = new BubbleDialog(this);
        bubbleDialog.addContentView(inflate);
        bubbleDialog.calBar(true);
        bubbleDialog.setPosition(BubbleDialog.Position.TOP);
        bubbleDialog.setBubbleLayout(bubbleLayout);
        // A default ColorDrawable has color 0, so the window behind the bubble is transparent and
        // only the bubble shape shows.
        bubbleDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        RecyclerView rlButtons = inflate.findViewById(R.id.rl_buttons);
        rlButtons.setLayoutManager(new LinearLayoutManager(this));
        BubbleDialogAdapter adapter = new BubbleDialogAdapter();
        // The item position is relative to arr, the overflow sub-list, not to the full operation
        // list, so operationsEvent gets the overflow adapter and its own index.
        adapter.setOnItemClickListener((adapter1, view1, position1) -> {
            operationsEvent(adapter1, position1);
            bubbleDialog.dismiss();
        });
        rlButtons.setAdapter(adapter);
        adapter.setNewData(arr);
    }

    /**
     * Opens the common H5 route with a title bar, putting the same URL into all three URL slots of
     * H5Config.
     */
    private void openH5Page(String mUrl) {
        RouterNavigation routerNavigation = new RouterNavigation(this, "/h5/commonOrigin");
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(mUrl);
        h5Config.setWorkUrl(mUrl);
        h5Config.setUtUrl(mUrl);
        routerNavigation.addSerializableParam("H5Config", h5Config);
        routerNavigation.openRouter();
    }

    public static final String URL_ORDER = "/order/detail";

    /**
     * Must run after the layout is set, since it looks up the title bar view. Back taps go through
     * onBackClick, which finishes the activity and records the click.
     */
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.view_title_bar_ref);
        titleBarViewController = new TitleBarViews(titleBar);
        titleBarViewController.titleView.setText(title);
        titleBarViewController.backContainer.setVisibility(View.VISIBLE);
        titleBarViewController.backContainer.setOnClickListener(this::onBackClick);
        titleBarViewController.tvText.setText("到店记录");
        setTitleBarColor(titleBarViewController.statusBarView, R.color.th_color_white);
    }

    /**
     * Looks up and wires the shared detail views. It calls initRefreshLayout first, so
     * mUseNewLoading must already be decided. Every view given this as listener ends up in
     * onClick, which here only tracks the tap.
     */
    public void initView() {
        stubRefreshLayoutV1 = findViewById(R.id.stub_refresh_layout_v1);
        stubRefreshLayoutV2 = findViewById(R.id.stub_refresh_layout_v2);
        initRefreshLayout();
        mEmptyView = findViewById(R.id.empty_view);
        rv_product_list = findViewById(R.id.rv_product_list);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_order_state = findViewById(R.id.tv_order_state);
        lineProduct = findViewById(R.id.line_product);
        TextView tvFeedBackKnowledgeBaseArticle = findViewById(R.id.tv_feed_back_knowledge_base_article);
        // setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG, so anti-aliasing has to be
        // turned back on separately on the next line.
        tvFeedBackKnowledgeBaseArticle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvFeedBackKnowledgeBaseArticle.getPaint().setAntiAlias(true);//抗锯齿
        tvSummary = findViewById(R.id.tv_summary);
        ivShopWare = findViewById(R.id.iv_shop_ware);
        bt_reserve = findViewById(R.id.bt_reserve);
        tv_product_fee = findViewById(R.id.tv_product_fee);
        tv_service_fee = findViewById(R.id.tv_service_fee);
        tv_fast_fee = findViewById(R.id.tv_fast_fee);
        tv_cost_fee = findViewById(R.id.tv_cost_fee);
        btn_platformActivityId = findViewById(R.id.btn_platformActivityId);
        tv_total_price = findViewById(R.id.tv_total_price);
        rvBasicInfo = findViewById(R.id.rv_basic_info);
        //销单图片列表
        rvCancelImageList = findViewById(R.id.rv_cancel_image_list);
        llCancelImages = findViewById(R.id.ll_cancel_images);
        //关联订单列表
        rvRelationOrder = findViewById(R.id.rv_relation_order);
        llRelationOrder = findViewById(R.id.ll_relation_order);
        tvQplNo = findViewById(R.id.tv_qpl_no);
        llQplOrder = findViewById(R.id.ll_qpl_order);
        rvPayInfo = findViewById(R.id.rv_pay_info);
        rv_operations = findViewById(R.id.rv_operations);
        rl_operation = findViewById(R.id.rl_operation);
        tv_employees = findViewById(R.id.tv_employees);
        ll_logistics = findViewById(R.id.ll_logistics);
        ll_call_and_logic = findViewById(R.id.ll_call_and_logic);
        ll_reserve = findViewById(R.id.ll_reserve);
        ll_logistics_num = findViewById(R.id.ll_logistics_num);
        tv_package_num = findViewById(R.id.tv_package_num);
        ll_feed_back = findViewById(R.id.ll_feed_back);
        tv_more = findViewById(R.id.tv_more);
        tv_complete = findViewById(R.id.tv_complete);
        tip = findViewById(R.id.tip);
        rl_bg = findViewById(R.id.rl_bg);
        tv_edit = findViewById(R.id.tv_edit);
        rl_spot_discount = findViewById(R.id.rl_spot_discount);
        qrb_add_gift = findViewById(R.id.qrb_add_gift);
        qrb_add_free_project = findViewById(R.id.qrb_add_free_project);
        llInstallShop = findViewById(R.id.llInstallShop);
        tvSelectShopName = findViewById(R.id.tvSelectShopName);
        llOrderInstallShop = findViewById(R.id.llOrderInstallShop);
        llOrderCreator = findViewById(R.id.llOrderCreator);
        tvOrderInstallShop = findViewById(R.id.tvOrderInstallShop);
        tvOrderCreator = findViewById(R.id.tvOrderCreator);
        ll_build_must_see = findViewById(R.id.ll_build_must_see);
        tvFeedBackKnowledgeBaseArticle.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_feed_back.setOnClickListener(this);
        ll_logistics.setOnClickListener(this);
        bt_reserve.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        qrb_add_gift.setOnClickListener(this);
        qrb_add_free_project.setOnClickListener(this);
        btn_platformActivityId.setOnClickListener(this);

        round_btn_knowledge_base = findViewById(R.id.round_btn_knowledge_base);
        round_btn_knowledge_base.setOnClickListener(this);

        rl_wiper = findViewById(R.id.rl_wiper);
        tv_wiper_arrow = findViewById(R.id.tv_wiper_arrow);
        tv_wiper_hint = findViewById(R.id.tv_wiper_hint);
        tv_wiper_name_one = findViewById(R.id.tv_wiper_name_one);
        rl_wiper.setOnClickListener(this);
        tv_air_filter_warning = findViewById(R.id.tv_air_filter_warning);
        ll_air_filter = findViewById(R.id.ll_air_filter);

        ll_order_insurance_entrance = findViewById(R.id.ll_order_insurance_entrance);
        tv_insurance_status = findViewById(R.id.tv_insurance_status);
        ll_order_insurance_entrance.setOnClickListener(this);

        tv_warranty_info = findViewById(R.id.tv_warranty_info);
        tv_battery_scan = findViewById(R.id.tv_battery_scan);
        tv_warranty_label = findViewById(R.id.tv_warranty_label);
        ll_battery_warranty = findViewById(R.id.ll_battery_warranty);
        ll_vet = findViewById(R.id.ll_vet);
        ll_vet.setOnClickListener(this);

        tvOnSiteService = findViewById(R.id.order_detail_tv_on_site_service);
        tvRemark = findViewById(R.id.order_detail_remark);
        llRemark = findViewById(R.id.order_detail_ll_remark);

        tvTips = findViewById(R.id.tv_tips);

        llExpireTime = findViewById(R.id.order_detail_ll_expire_time);
        tvExpireTime = findViewById(R.id.order_detail_expire_time);
        tvExpireTimeCheck = findViewById(R.id.order_detail_tv_expire_time_check);
    }

    /**
     * POSTs shopId and the order number (without its "TH" prefix) as query parameters. It then
     * sets up the stock panel for one of two stock types: warehouse delivery or supplier delivery.
     * Any other type returned leaves the panel untouched, and a failure only shows the message.
     */
    protected void loadStockInfo() {
        final THHttpPlatFormResponse<ByOrderIdModel> queryWareHouseResp = new THHttpPlatFormResponse<ByOrderIdModel>() {
            @Override
            public void failed(int code, String msg, String errorMsg) {
                showToast(msg);
            }

            @Override
            public void success(ByOrderIdModel byOrderIdModel) {
                TextView tvArriveTime = findViewById(R.id.tv_arrive_time);
                TextView tvHint1 = findViewById(R.id.tv_hint1);
                TextView tvHint2 = findViewById(R.id.tv_hint2);
                TextView tvDistributionPoint = findViewById(R.id.tv_distribution_point);
                TextView tv_count = findViewById(R.id.tv_count);

                // Rebound on each response, so the switch listener set below replaces any earlier
                // one.
                sb_confirm = findViewById(R.id.sb_confirm);
                // TextUtils.equals tolerates a null stock type, which simply matches neither
                // branch.
                if (TextUtils.equals("stock_type_all_star_same_okura_delivery", byOrderIdModel.getStockType())) {
                    rl_spot_discount.setVisibility(View.VISIBLE);
                    //展示预计送达时间
                    findViewById(R.id.ll_arrive_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_label2).setVisibility(View.GONE);
                    // The prompt depends on both the shop stock state and the server's checked
                    // flag. Any shop stock value other than the two shortages leaves tv_count as
                    // it was.
                    if (TextUtils.equals("all_stock_shortage", byOrderIdModel.getShopStock())) {
                        if (byOrderIdModel.getChecked()) {
                            tv_count.setText("是否选择途虎大仓发货");
                        } else {
                            tv_count.setText("订单门店无货，是否选择途虎大仓发货");
                        }
                    } else if (TextUtils.equals("part_stock_shortage", byOrderIdModel.getShopStock())) {
                        if (byOrderIdModel.getChecked()) {
                            tv_count.setText("是否选择途虎大仓发货");
                        } else {
                            tv_count.setText("部分商品门店无货，是否整单由途虎大仓发货");
                        }
                    }
                    List<ByOrderIdModel.StarProductItems> starProductItems = byOrderIdModel.getStarProductItems();
                    // Only the first star product item feeds the arrival time, the warehouse label
                    // and the warehouse id below.
                    if (ObjectUtil.checkNotNull(starProductItems)) {
                        tvArriveTime.setText(starProductItems.get(0).getExpectDeliveryTime());
                        tvDistributionPoint.setText(String.format("配送点：%s", starProductItems.get(0).getWareHouseName()));
                    }
                    tvHint1.setText("提交成功后，订单会由大仓整单配送到门店，请和客户确认，谨慎操作");
                    // 切换开关按钮的事件
                    sb_confirm.setOnCheckedChangeListener((compoundButton, b) -> {
                        //先告知是否手动点击过，后执行处理开关事件
                        sbConfirmHasClicked = sb_confirm.getHaveManuallyClicked();
                        // Switching on picks the first item's warehouse and stockType 3. Example:
                        // items [{wareHouseId "W1"}] checked gives stockType 3 and wareHouseId
                        // "W1"; unchecked resets to 1 and nulls.
                        if (b && ObjectUtil.checkNotNull(starProductItems)) {
                            stockType = 3;
                            wareHouseId = starProductItems.get(0).getWareHouseId();
                            wareHouseName = starProductItems.get(0).getWareHouseName();
                        } else {
                            stockType = 1;
                            wareHouseId = null;
                            wareHouseName = null;
                        }
                    });
                    //没手动开关时，需要后台设定值
                    if (!sbConfirmHasClicked) {
                        // The server's preselection is applied only while the user has not touched
                        // the switch. The same values are also assigned directly below, so they
                        // hold whether or not setChecked raises the listener.
                        sb_confirm.setChecked(byOrderIdModel.getChecked());

                        if (byOrderIdModel.getChecked() && ObjectUtil.checkNotNull(starProductItems)) {
                            stockType = 3;
                            wareHouseId = starProductItems.get(0).getWareHouseId();
                            wareHouseName = starProductItems.get(0).getWareHouseName();
                        } else {
                            stockType = 1;
                            wareHouseId = null;
                            wareHouseName = null;
                        }
                    }
                } else if (TextUtils.equals(("stock_type_all_provider_delivery"), byOrderIdModel.getStockType())) {//供应商配货
                    // Everything in this branch, including the switch listener, depends on the
                    // supplier response being present. Without it the panel stays as it was.
                    final SupplierNameResponse supplierNameResponse = byOrderIdModel.getSupplierNameResponse();
                    if (ObjectUtil.checkNotNull(supplierNameResponse)) {
                        rl_spot_discount.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_label2).setVisibility(View.GONE);
                        //展示预计送达时间
                        findViewById(R.id.ll_arrive_time).setVisibility(View.VISIBLE);
                        tvArriveTime.setText(supplierNameResponse.getShowText());
                        tvHint1.setText(supplierNameResponse.getShowTextBottom());//预计送达时间这行后面提示文案
                        tvDistributionPoint.setText(supplierNameResponse.getSupplierName());//供应商名称
                        tv_count.setText(byOrderIdModel.getDisplayText());//开关左边提示文案

                        // 切换开关按钮的事件
                        sb_confirm.setOnCheckedChangeListener((compoundButton, b) -> {
                            // Supplier delivery sets stockType 4 and never touches wareHouseId or
                            // wareHouseName.
                            if (b) {
                                stockType = 4;
                            } else {
                                stockType = 1;
                            }
                        });
                    }
                }
            }
        };
        Map<String, String> requestParams = new HashMap<>();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            requestParams.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        // Example: an order number "TH123" is sent as orderId "123".
        requestParams.put("orderId", orderNo.replace("TH", ""));
        String url = AppConfig.getShopGateWayHost() + getString(R.string.order_stock_info_by_order_id);
        THHttpPlatFormRequest.builder(this, url).params(requestParams).response(queryWareHouseResp).build().postBody();
    }

    /**
     * Empty here, so taps on the inline operation buttons have no effect unless a subclass
     * overrides this method.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Called from the bubble list with the overflow adapter and position. It is empty in this
     * class.
     */
    public void operationsEvent(BaseQuickAdapter adapter, int position) {

    }


    /**
     * Uses the custom refresh header. A pull clears mIsShowLoading and reloads through
     * detailRefresh.
     */
    public void initNewSwipe() {
        smartRefreshLayout.setRefreshHeader(new LanHuRefreshHeader(this));
        smartRefreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsShowLoading = false;
                detailRefresh();

            }
        });

    }

    /**
     * Stops the spinner at once on pull and then reloads, so the old layout never shows a lasting
     * refresh indicator.
     */
    public void initOldSwipe() {
        swipeLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                detailRefresh();
            }
        });
    }



    /**
     * Inflates exactly one ViewStub and assigns only the matching field. The other refresh field
     * stays null, which is why startLoadDataPage and finishLoadData branch on the same flag.
     */
    public void initRefreshLayout() {
        if (mUseNewLoading) {
            stubRefreshLayoutV2.setVisibility(View.VISIBLE);
            smartRefreshLayout = findViewById(R.id.srl_botodtlv2_refresh_layout);
            initNewSwipe();
        } else {
            stubRefreshLayoutV1.setVisibility(View.VISIBLE);
            swipeLayout = findViewById(R.id.srl_botodtlv1_refresh_layout);
            initOldSwipe();
        }
    }


    /**
     * Returns true when no item can be deleted, including for a null or empty list. Example: items
     * with deletable flags [false, true] return false at the second item.
     */
    public boolean judgeIsAllProductNotDelete(List<OrderItemModel> productAndServices) {
        if (productAndServices == null || productAndServices.size() == 0) {
            return true;
        }
        for (OrderItemModel servicesDTO : productAndServices) {
            if (servicesDTO.getIsCanDelete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hides the operation bar before reloading; getShopOrderOperation is what makes it visible
     * again. getOrderDetail is empty in this class.
     */
    public void detailRefresh() {
        rl_operation.setVisibility(View.GONE);
        getOrderDetail();
    }

    /**
     * GETs the battery warranty status for the current order and stores it for
     * showBatteryWarrantyInfo. It needs mTireOrderDetailModel to be non-null, and failures are
     * only logged.
     */
    public void getBatteryWarrantyStatus() {
        Map<String, String> requestParams = new HashMap<>(1);
        requestParams.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_query_battery_warranty_status))
                .params(requestParams)
                .response(new THHttpPlatFormResponse<BatteryWarrantyStatusModel>() {
                    @Override
                    public void failed(int code, String msg, String errorMsg) {
                        Logger2.d(msg);
                    }

                    @Override
                    public void success(BatteryWarrantyStatusModel statusModel) {
                        batteryWarrantyModel = statusModel;
                        if (batteryWarrantyModel != null && batteryWarrantyModel.isNeedShow()) {
                            ll_battery_warranty.setVisibility(View.VISIBLE);
                            tv_warranty_info.setText(batteryWarrantyModel.getWarrantyMessage());
                            tv_battery_scan.setText(batteryWarrantyModel.getShowText());
                            tv_warranty_label.setText(batteryWarrantyModel.getRemark());
                            // Warranty info and label show only when isWarranty is true; ll_vet,
                            // the opposite case, shows only when it is false. So exactly one of
                            // the two groups is visible inside the shown section.
                            tv_warranty_info.setVisibility(batteryWarrantyModel.isWarranty() ? View.VISIBLE : View.GONE);
                            tv_warranty_label.setVisibility(batteryWarrantyModel.isWarranty() ? View.VISIBLE : View.GONE);
                            ll_vet.setVisibility(!batteryWarrantyModel.isWarranty() ? View.VISIBLE : View.GONE);
                        } else {
                            ll_battery_warranty.setVisibility(View.GONE);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * GETs the small warehouse info with verification-expanded params and draws the non-tire
     * warehouse panel. Failures are ignored.
     */
    public void getStoreHouseInfoOther() {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("orderId", orderId);
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            requestParams.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        final String url = AppConfig.getShopGateWayHost() + getString(R.string.order_get_small_ware_house);
        THHttpPlatFormRequest.builder(this, url)
                .params(THHttpRequestParamsExpansionHelper.expandedVerificationParams(url, requestParams))
                .response(new THHttpPlatFormResponse<ProductWareHouseModel>() {
                    @Override
                    public void success(ProductWareHouseModel productWareHouseModel) {
                        showWareHouseInfo(productWareHouseModel);
                    }

                    @Override
                    public void failed(int code, String msg, String errorMsg) {

                    }
                })
                .build()
                .get();
    }

    /**
     * Empty here; detailRefresh calls it after hiding the operation bar.
     */
    public void getOrderDetail() {

    }

    /**
     * Only the exact string "0" hides the product divider. Example: counts "2" and "1" produce
     * "共计2件商品 1项服务".
     */
    public void showProductInfo(boolean hasWareHouse, String shopProductCount, String shopServiceCount) {
        ivShopWare.setVisibility(hasWareHouse ? View.VISIBLE : View.GONE);
        if ("0".equals(shopProductCount)) {
            lineProduct.setVisibility(View.GONE);
        } else {
            lineProduct.setVisibility(View.VISIBLE);
        }
        tvSummary.setText("共计" + shopProductCount + "件商品 " + shopServiceCount + "项服务");
    }

    /**
     * Null hides the panel. Otherwise the delivery count and warehouse name go into an
     * HTML-formatted string resource, and the tips go below it.
     */
    public void showWareHouseInfo(ProductWareHouseModel mProductWareHouseModel) {
        RelativeLayout rl_spot_discount_other = findViewById(R.id.rl_spot_discount_other);
        if (mProductWareHouseModel == null) {
            rl_spot_discount_other.setVisibility(View.GONE);
            return;
        }
        rl_spot_discount_other.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_spot_product)).setText(Html.fromHtml(
                getResources().getString(R.string.order_ware_house_info_other, String.valueOf(mProductWareHouseModel.getNeedDeliveryNum()), mProductWareHouseModel.getWarehouseName())));
        ((TextView) findViewById(R.id.tv_discount)).setText(mProductWareHouseModel.getTips());
    }

    /**
     * Draws the tire stock panel. A null model or stock type 1 hides it; types 2 and 3 set their
     * own labels and hints. The switch then gets the touch handler that drives the confirm dialog,
     * and the switch is reset unless the user has already touched it.
     */
    public void showWareHouseInfo(TireStockModel mProductWareHouseModel) {
        if (mProductWareHouseModel == null || mProductWareHouseModel.getStockType() == 1) {
            rl_spot_discount.setVisibility(View.GONE);
            return;
        }
        rl_spot_discount.setVisibility(View.VISIBLE);
        TextView tv_count = findViewById(R.id.tv_count);
        // Filled here for any shown type; the type 3 branch below overwrites it with a plain
        // prompt.
        tv_count.setText(Html.fromHtml(getResources().getString(R.string.order_ware_house_info_tire, String.valueOf(mProductWareHouseModel.getSmallStockAvailable()))));

        TextView tvLabel = findViewById(R.id.tv_label);
        TextView tvLabel2 = findViewById(R.id.tv_label2);
        TextView tvArriveTime = findViewById(R.id.tv_arrive_time);
        LinearLayout llArriveTime = findViewById(R.id.ll_arrive_time);
        TextView tvDistributionPoint = findViewById(R.id.tv_distribution_point);
        tvDistributionPoint.setText("配送点：" + (TextUtils.isEmpty(mProductWareHouseModel.getDistributionPoint()) ? "" : mProductWareHouseModel.getDistributionPoint()));
        TextView tvHint1 = findViewById(R.id.tv_hint1);
        // Stored in a field because the switch handler and submitStockCheck toggle this hint
        // later. It starts hidden on every draw.
        tv_hint2 = findViewById(R.id.tv_hint2);
        tv_hint2.setVisibility(View.GONE);
        // Type 2 shows the tips as the label and hides the arrival time. Type 3 moves the tips to
        // the second label and shows the arrival time.
        if (mProductWareHouseModel.getStockType() == 2) {
            tvLabel.setText(mProductWareHouseModel.getTips());
            tvHint1.setText("提交成功后，自动创建汽配外采单，请谨慎操作，成功后不可取消");
            tv_count.setText(Html.fromHtml(getResources().getString(R.string.order_ware_house_info_tire,
                    String.valueOf(mProductWareHouseModel.getSmallStockAvailable()))));
            //汽配外采不需要展示到货时间
            llArriveTime.setVisibility(View.GONE);
        } else if (mProductWareHouseModel.getStockType() == 3) {
            tvLabel.setText("");
            tvLabel2.setText(mProductWareHouseModel.getTips());
            tvLabel2.setVisibility(TextUtils.isEmpty(mProductWareHouseModel.getTips()) ? View.GONE : View.VISIBLE);
            tvArriveTime.setText(mProductWareHouseModel.getArrivalTime() != null ? mProductWareHouseModel.getArrivalTime() : "");
            if (mProductWareHouseModel.getChecked()) {
                tv_count.setText("是否选择途虎大仓发货");
            } else {
                tv_count.setText("订单门店无货，是否选择途虎大仓发货");
            }
            tvHint1.setText("提交成功后，订单会由大仓整单配送至门店，请和客户确认，谨慎操作");
            //大仓展示到货时间
            llArriveTime.setVisibility(View.VISIBLE);
        }

        // The touch listener, not a change listener, handles user taps, so the confirmation dialog
        // runs before the switch changes state.
        sb_confirm = findViewById(R.id.sb_confirm);

        //监听点击事件
        sb_confirm.setOnTouchListener((v, event) -> onStockSwitchTouch(v, event));

        //每次查询订单详情页库存开关默认只显示未勾选的初始状态
        if (!sbConfirmHasClicked) {
            // Each query shows the switch off with stockType 1 until the user has acted on it.
            sb_confirm.setChecked(false);
            stockType = 1;
        }

        //非手动点击且后台默认勾选时，弹出提示框让用户选择
        if (mProductWareHouseModel.getStockType() == 3 && mProductWareHouseModel.getChecked() && !sbConfirmHasClicked) {
            // A server-side preselection of type 3 is never applied silently. The user is asked
            // through getSelectCheck, and the switch only turns on after submitStockCheck
            // succeeds.
            if (!sb_confirm.isChecked()) {
                getSelectCheck();
            } else {
                sb_confirm.setChecked(false);
                stockType = 1;
                tv_hint2.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Chooses the confirm text and analytics event by tireStockModel's type. Type 3 gets the
     * warehouse wording; anything else gets the outside-purchase wording. Confirming calls
     * submitStockCheck, and cancel does nothing.
     */
    public void getSelectCheck() {
        String content = "确认后，提交订单，该订单会自动创建汽配龙外采单，是否选择继续？";
        if (tireStockModel.getStockType() == 3) {
            content = "确认后，提交订单，该订单会由途虎大仓配送，是否选择继续？";
            SensorBuryData.trackClickElement("dacang_select_click", "/order/detail", "订单详情 - 大仓", "clickElement");
        } else {
            SensorBuryData.trackClickElement("xiaocang_select_click", "/order/detail", "订单详情 - 小仓", "clickElement");
        }
        showMsgDialog("提示", content, "确认要货", "再想想", (dialogInterface, i) -> submitStockCheck(dialogInterface, i), null);
    }

    /**
     * Hides all operation-driven extras, then GETs the order's operation buttons and rebuilds
     * them. Extras such as edit, gift, free project and more reappear only if the response asks
     * for them. The load observer is added first and removed in both callbacks.
     */
    public void getShopOrderOperation() {
        mLoadTimeObserver.addObservable();
        tv_more.setVisibility(View.GONE);
        tv_edit.setVisibility(View.GONE);
        tv_complete.setVisibility(View.GONE);
        qrb_add_gift.setVisibility(View.GONE);
        qrb_add_free_project.setVisibility(View.GONE);
        Map<String, String> requestParams = new HashMap<>(1);
        requestParams.put("orderId", orderNo.replace("TH", ""));
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_order_button);
        THHttpPlatFormRequest.builder(this, url)
                .params(requestParams)
                .response(new THHttpPlatFormResponse<OrderOperationInfoModel>() {
                    @Override
                    public void success(OrderOperationInfoModel operationModel) {
                        if (operationModel != null) {
                            List<OrderOperationModel> orderOprations = operationModel.getOrderOprations();
                            // An explicit Iterator lets entries be removed while looping over the
                            // list without a ConcurrentModificationException.
                            Iterator<OrderOperationModel> iterable = orderOprations.iterator();
                            while (iterable.hasNext()) {
                                OrderOperationModel orderOprationsBean = iterable.next();
                                // Codes outside the whitelist never become buttons. A few of them
                                // only switch on their own views before being removed at the end
                                // of this branch.
                                if (!ArrayUtils.contains(operations, orderOprationsBean.getCode())) {
                                    if (!TextUtils.equals("NoCouponOperation", orderOprationsBean.getCode())) {
                                        TextUtils.equals("NoSubmitOperation", orderOprationsBean.getCode());
                                    }
                                    if (TextUtils.equals("ProductDelete", orderOprationsBean.getCode())) {
                                        tv_edit.setVisibility(View.VISIBLE);
                                        // The edit entry stays hidden when no order item is
                                        // deletable, even if ProductDelete is offered.
                                        if (judgeIsAllProductNotDelete(mTireOrderDetailModel.getOrderItems())) {
                                            tv_edit.setVisibility(View.GONE);
                                        }
                                    }
                                    if (TextUtils.equals("AddGift", orderOprationsBean.getCode())) {
                                        //展示添加赠品集合
                                        qrb_add_gift.setVisibility(View.VISIBLE);
                                    }
                                    if (TextUtils.equals("FreeGift", orderOprationsBean.getCode())) {
                                        qrb_add_free_project.setVisibility(View.VISIBLE);
                                        // The server description, when present, replaces the free
                                        // project button's label.
                                        if (!TextUtils.isEmpty(orderOprationsBean.getDescription())) {
                                            qrb_add_free_project.setText(orderOprationsBean.getDescription());
                                        }
                                    }
                                    iterable.remove();
                                } else {
                                    // Whitelisted codes stay unless filtered here.
                                    // OrderAccountItem is dropped for employee logins, and the two
                                    // stock exception codes are dropped when their URL is missing.
                                    // These codes differ, so at most one remove runs per entry.
                                    if (THServiceManager.get(IBusinessOrderService.class) != null && THServiceManager.get(IBusinessOrderService.class).isEmployeeLogin()) {
                                        if (orderOprationsBean.getCode().equals("OrderAccountItem")) {//如果是员工登录，去掉收支项目
                                            iterable.remove();
                                        }
                                    }
                                    if (orderOprationsBean.getCode().equals("StockExceptionReport") || orderOprationsBean.getCode().equals("StockExceptionDetail")) {
                                        if (ObjectUtil.checkNull(orderOprationsBean.getUrl())) {
                                            iterable.remove();
                                        }
                                    }
                                }
                            }
                            // Errors in building buttons or staff text are caught and reported to
                            // the usability tracker, so the load observer is still released below.
                            try {
                                List<OrderEmployeeInfoModel> employeeInfoModels = new ArrayList<>();
                                OrderGuide orderGuide = new OrderGuide();
                                // Technicians from the newer model are copied into employee
                                // models; null entries are skipped and the numeric type becomes
                                // the level string.
                                if (mTireOrderDetailModelNew != null && mTireOrderDetailModelNew.technicians != null) {
                                    for (int index = 0; index < mTireOrderDetailModelNew.technicians.size(); index++) {
                                        if (mTireOrderDetailModelNew.technicians.get(index) != null) {
                                            OrderEmployeeInfoModel orderEmployeeInfoModel = new OrderEmployeeInfoModel();
                                            orderEmployeeInfoModel.setEmployeeId(mTireOrderDetailModelNew.technicians.get(index).employeeId);
                                            orderEmployeeInfoModel.setEmployeeName(mTireOrderDetailModelNew.technicians.get(index).employeeName);
                                            orderEmployeeInfoModel.setEmployeeLevel(String.valueOf(mTireOrderDetailModelNew.technicians.get(index).type));
                                            employeeInfoModels.add(orderEmployeeInfoModel);
                                        }
                                    }
                                }

                                if (mTireOrderDetailModelNew != null && mTireOrderDetailModelNew.guide != null) {
                                    orderGuide.setGuideId(mTireOrderDetailModelNew.guide.guideId);
                                    orderGuide.setGuideName(mTireOrderDetailModelNew.guide.guideName);
                                }

                                // The operation bar stays hidden only when there are neither
                                // buttons nor technicians. A guide alone does not make it visible.
                                if (orderOprations.size() <= 0 && employeeInfoModels.size() <= 0) {
                                    rl_operation.setVisibility(View.GONE);
                                } else {
                                    rl_operation.setVisibility(View.VISIBLE);
                                    if (orderOprations.size() != 0) {
                                        rv_operations.setVisibility(View.VISIBLE);
                                        // The adapter and its flow layout are created once. Later
                                        // refreshes only replace the data.
                                        if (orderOperationAdapter == null) {
                                            orderOperationAdapter = new OrderOperationAdapter();
                                            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                                            rv_operations.setLayoutManager(flowLayoutManager);
                                            orderOperationAdapter.setOnItemClickListener(BaseOrderDetailActivity.this);
                                            rv_operations.setAdapter(orderOperationAdapter);
                                        }
                                        int size = orderOprations.size();
                                        // Example: five operations show the first three inline,
                                        // put the last two in the bubble and reveal tv_more. Three
                                        // or fewer are all shown inline.
                                        if (size > 3) {
                                            List<OrderOperationModel> firstTreeOperation = orderOprations.subList(0, 3);
                                            orderOperationAdapter.setNewData(firstTreeOperation);
                                            List<OrderOperationModel> arr = orderOprations.subList(3, size);
                                            showOperationBubble(arr);
                                            tv_more.setVisibility(View.VISIBLE);
                                        } else {
                                            orderOperationAdapter.setNewData(orderOprations);
                                            tv_more.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tv_more.setVisibility(View.GONE);
                                        rv_operations.setVisibility(View.GONE);
                                    }
                                    //显示施工员信息
                                    String employee = getEmployeeAndGuideText(employeeInfoModels, orderGuide);
                                    // Example: technicians X and Y with guide Z give
                                    // "施工技师：X、Y；导购员：Z"; without any of them the line is hidden.
                                    if (TextUtils.isEmpty(employee)) {
                                        tv_employees.setVisibility(View.GONE);
                                    } else {
                                        tv_employees.setVisibility(View.VISIBLE);
                                        tv_employees.setText(employee);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
                                }
                            }

                        } else {
                            // A null body is reported as missing data, and the previous button
                            // state is left as it was.
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(getApi(AppConfig.getShopGateWayHost(), R.string.order_get_order_button), "订单详情操作按钮数据缺失");
                            }
                        }
                        mLoadTimeObserver.removeObservable();
                    }

                    @Override
                    public void failed(int code, String msg, String errorMsg) {
                        // On failure the bar is hidden and the message is shown, and the observer
                        // count is released just as on success.
                        rl_operation.setVisibility(View.GONE);
                        showToast(msg);
                        mLoadTimeObserver.removeObservable();
                    }
                })
                .build()
                .get();
    }

    /**
     * Null leaves the user views unchanged. Empty vehicle and sales names show "--", the phone
     * view gets the masked number, and the call button routes to callUserTel.
     */
    public void showUserInfo(OrderUserInfoModel orderUserInfoModel) {
        if (orderUserInfoModel == null) {
            return;
        }
        ImageView ivBrandImg = findViewById(R.id.iv_brand_img);
        TextView tvVehicleName = findViewById(R.id.tv_vehicle_name);
        TextView tvSalesName = findViewById(R.id.tv_sales_name);
        TextView tvUserCarNo = findViewById(R.id.tv_user_car_no);
        TextView tvUserName = findViewById(R.id.tv_user_name);
        HidePhoneView hpvUserTel = findViewById(R.id.hpvUserTel);
        ImageLoaderUtils.INSTANCE.displayIcon(ivBrandImg, orderUserInfoModel.getBrandIconUrl());
        tvVehicleName.setText(TextUtils.isEmpty(orderUserInfoModel.getVehicle()) ? "--" : orderUserInfoModel.getVehicle());
        tvSalesName.setText(TextUtils.isEmpty(orderUserInfoModel.getSalesName()) ? "--" : orderUserInfoModel.getSalesName());
        tvUserCarNo.setText(orderUserInfoModel.getCarPlate());
        tvUserName.setText(orderUserInfoModel.getUserName());
        hpvUserTel.setPhoneNo(orderUserInfoModel.getMaskUserTel());
        hpvUserTel.setCusUserId(orderUserInfoModel.getUserId());
        hpvUserTel.setPageName("订单详情");
        hpvUserTel.isOrderDetail(true);
        hpvUserTel.setCallPhoneListener(() -> BaseOrderDetailActivity.this.callUserTel(orderUserInfoModel));
    }

    /**
     * 拨打用户电话
     */
    private void callUserTel(OrderUserInfoModel orderUserInfoModel) {
        // When the order has no extension or privacy protection is on, the number is fetched by
        // order and buyer id and shown in a confirm dialog. Otherwise the encrypted number is
        // resolved through PrivateNumberUtil.
        if (mTireOrderDetailModelNew.orderExtend == null || mTireOrderDetailModelNew.orderExtend.isPrivacyProtection) {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("userId", mTireOrderDetailModelNew.orderBuyer.userId);
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_get_user_tel))
                    .params(params)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void success(String data) {
                            try {
                                // The response body is a JSON string; only a non-empty userTel
                                // opens the dialog, and parse errors are just printed.
                                org.json.JSONObject orderObject = new org.json.JSONObject(data);
                                final String userTel = orderObject.optString("userTel");
                                if (!TextUtils.isEmpty(userTel)) {
                                    THCommonDialog dialog = THCommonDialog
                                            .newInstance()
                                            .setTitle(userTel)
                                            .setPositiveButton("拨打",
                                                    dialog1 -> callNumber(userTel, dialog1))
                                            .setNegativeButton("取消", BaseDialog::dismiss)
                                            .setCancel(false);
                                    // A number with "-" carries an extension, so a hint about
                                    // dialing it by hand is added in a highlighted message.
                                    if (userTel.contains("-")) {
                                        dialog.setMsg("若手机不支持自动拨打分机号请接通后再拨打分机号");
                                        dialog.setMsgConfig(new MsgConfig() {
                                            @Override
                                            public int color() {
                                                return getResources().getColor(R.color.tuHu_color_FFF49A23);
                                            }

                                            @Override
                                            public int align() {
                                                return 4;
                                            }

                                            @Override
                                            public int size() {
                                                return 14;
                                            }
                                        });
                                    }
                                    dialog.setTitleConfig(new TitleConfig() {
                                        @Override
                                        public int color() {
                                            return getResources().getColor(R.color.dark_black);
                                        }

                                        @Override
                                        public int align() {
                                            return 4;
                                        }

                                        @Override
                                        public int size() {
                                            return 16;
                                        }
                                    });
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(int code, String msg, String errorMsg) {
                            showToast(msg);
                        }
                    }).build()
                    .get();

        } else {
            PrivateNumberUtil util = new PrivateNumberUtil();
            util.getVirtualNumByDecrypt(this, orderUserInfoModel.getUserEncryptTel(), orderUserInfoModel.getUserTel(), "order", 4);
        }
    }

    /**
     * 拨打电话
     */
    private void callNumber(String tel, BaseDialog dialog) {
        // Dash becomes a comma, the dialer's pause, so the extension is dialed after connecting.
        // Example: "12345-678" is dialed as "12345,678".
        UiHelper.doCall(BaseOrderDetailActivity.this, tel.replace("-", ","));
        dialog.dismiss();
    }

    /**
     * An empty or null list hides the section. Otherwise one adapter is kept across calls, and
     * tapping an entry opens that order's detail.
     */
    public void showRelationOrder(List<RelationOrderModel> mDatas) {
        if (mDatas == null || mDatas.size() == 0) {
            llRelationOrder.setVisibility(View.GONE);
        } else {
            llRelationOrder.setVisibility(View.VISIBLE);
            if (relationOrderAdapter == null) {
                relationOrderAdapter = new RelationOrderAdapter();
                relationOrderAdapter.setmListener(orderNo -> {
                    openOrderDetail(orderNo);
                });
                // Vertical scrolling is turned off for this list's layout manager.
                rvRelationOrder.setLayoutManager(new LinearLayoutManager(BaseOrderDetailActivity.this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                rvRelationOrder.setAdapter(relationOrderAdapter);

            }
            relationOrderAdapter.setNewData(mDatas);
        }
    }

    private void openOrderDetail(String orderNo) {
        com.dortemex.android.business.order.utils.OrderStatusUtils.openOrderDetail(this, orderNo);
    }

    /**
     * Shown only when a QPL order number is present; tapping the number asks the order service for
     * its status.
     */
    public void showQplOrder(TireQPLOrderModel qplOrderModel) {
        if (qplOrderModel != null && !TextUtils.isEmpty(qplOrderModel.getQplOrderNo())) {
            llQplOrder.setVisibility(View.VISIBLE);
            tvQplNo.setText(qplOrderModel.getQplOrderNo());
            tvQplNo.setOnClickListener(view -> onQplOrderClick(qplOrderModel, view));
        } else {
            llQplOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to "--" when the model or its time is missing or empty.
     */
    public void showReserveInfo(OrderShopReserveModel orderShopReserveModel) {
        tv_reserve_time = findViewById(R.id.tv_reserve_time);
        String reserveTime = "--";
        if (orderShopReserveModel != null) {
            String shopReserveTime = orderShopReserveModel.getShopReserveTime();
            if (!TextUtils.isEmpty(shopReserveTime)) {
                reserveTime = shopReserveTime;
            }
        }
        tv_reserve_time.setText(reserveTime);
    }

    /**
     * Splits the templates into base info and pay info by code. A missing group yields an empty
     * list, and a repeated code keeps the last one. Both adapters are rebuilt on each call, and
     * mTireOrderDetailModel must be set.
     */
    public void showTemplateInfo(List<TireOrderTemplateListModel> templateListModels) {
        // Returns before touching either list, so a null or empty input leaves the earlier rows in
        // place.
        if (ObjectUtil.checkNull(templateListModels)) {
            return;
        }

        List<TireOrderTemplateModel> baseInfo = new ArrayList<>();
        List<TireOrderTemplateModel> payInfo = new ArrayList<>();
        for (TireOrderTemplateListModel model : templateListModels) {
            if (model.getCode().equals("OrderBaseInfo")) {
                baseInfo = model.getTemplates();
            }
            if (model.getCode().equals("OrderPayInfo")) {
                payInfo = model.getTemplates();
            }
        }
        TireOrderTemplateInfoAdapter baseInfoAdapter = new TireOrderTemplateInfoAdapter();
        baseInfoAdapter.setNewOfferOrder(mTireOrderDetailModel.isNewOfferOrder());
        rvBasicInfo.setLayoutManager(new LinearLayoutManager(BaseOrderDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        baseInfoAdapter.setNewData(baseInfo);
        rvBasicInfo.setAdapter(baseInfoAdapter);

        TireOrderTemplateInfoAdapter payInfoAdapter = new TireOrderTemplateInfoAdapter();
        rvPayInfo.setLayoutManager(new LinearLayoutManager(BaseOrderDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        payInfoAdapter.setNewData(payInfo);
        rvPayInfo.setAdapter(payInfoAdapter);
    }

    /**
     * Null or empty hides the image row. Otherwise a horizontal thumbnail list is shown, and
     * tapping opens the full preview.
     */
    public void showCancelReasonImages(List<String> images) {
        if (images == null || images.size() == 0) {
            llCancelImages.setVisibility(View.GONE);
        } else {
            llCancelImages.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(BaseOrderDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);

            rvCancelImageList.setLayoutManager(layoutManager);
            final BaseQuickAdapter<String, BaseViewHolder> adapter = new OrderCancelReasonImagesAdapter();
            adapter.setNewData(images);
            rvCancelImageList.setAdapter(adapter);
            // Built in the same order as images, so the tapped position selects the same picture.
            // Example: tapping the third thumbnail passes defaultIndex 2.
            final ArrayList<ViewPicCommonModel> picList = new ArrayList<>();
            for (String image : images) {
                ViewPicCommonModel item = new ViewPicCommonModel();
                item.setUrl(image);
                picList.add(item);
            }
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(BaseOrderDetailActivity.this, PreviewPicActivity.class);
                    intent.putExtra("pics", picList);
                    intent.putExtra("defaultIndex", position);
                    startActivity(intent);
                }
            });
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finishTransparent();
        // Tracks the click after finishing the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the loss page only when the model is present; the click is tracked either way.
     */
    @SensorsDataInstrumented
    private void onLossUrlClick(OrderMetalSprayInsuranceModel metalInsuranceModel, View view) {
        if (metalInsuranceModel != null) {
            openH5Page(metalInsuranceModel.getLossUrl());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onQplOrderClick(TireQPLOrderModel qplOrderModel, View view) {
        queryQplOrderStatus(qplOrderModel.getQplOrderNo());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Touch handler for the stock switch. On finger up it marks the switch as handled by the user.
     * When the switch is off it opens the confirm dialog and consumes the event; when on it turns
     * it off, resets stockType to 1 and hides the hint.
     */
    private boolean onStockSwitchTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            sbConfirmHasClicked = true;

            if (!sb_confirm.isChecked()) {
                getSelectCheck();
                return true;
            }
            sb_confirm.setChecked(false);
            stockType = 1;
            tv_hint2.setVisibility(View.GONE);
            // Returning false passes this up event on to the switch itself.
            return false;
        }
        // Any other touch action returns true, which consumes the event.
        return true;
    }

    /**
     * Same text that tv_count shows when the warehouse option is already checked.
     */
    public final String BIG_HOUSE_DELIVERY = "是否选择途虎大仓发货";
    public void HideKeyBoard() {

        // Does nothing until ShowKeyBoard has fetched the manager, or when no view has focus.
        if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Fetches the input manager once, focuses the field first so it becomes the input target, then
     * forces the keyboard open.
     */
    public void ShowKeyBoard(EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        }
        editText.requestFocus();
        if (inputMethodManager.isActive())
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    private void queryQplOrderStatus(String qplOrderNo) {
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            THServiceManager.get(IBusinessOrderService.class).getQplOrderStatus(this, qplOrderNo, "2");
        }
    }


    /**
     * Shows the active refresh container only once the inherited viewLoadFinished flag is true.
     */
    public void startLoadDataPage() {
        if (mUseNewLoading) {
            smartRefreshLayout.setVisibility(viewLoadFinished ? View.VISIBLE : View.GONE);
        } else {
            swipeLayout.setVisibility(viewLoadFinished ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ends the inherited loading view and makes the active refresh container visible regardless of
     * load state.
     */
    public void finishLoadData() {
        finishLoadView();
        if (mUseNewLoading) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            swipeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positive action of the stock confirm dialog. It POSTs orderId, shopId and tireStockModel's
     * stock type, and the server decides whether that type can be chosen. Failures are ignored, so
     * the switch stays off.
     */
    @SensorsDataInstrumented
    private void submitStockCheck(DialogInterface dialogInterface, int i) {
        JSONObject requestData = new JSONObject();
        requestData.put("orderId", orderId);
        requestData.put("stockType", tireStockModel.getStockType());
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            requestData.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        JSONObject resultJsonObj = THHttpRequestParamsExpansionHelper.getExpandedParams(requestData, true);

        // needOnlyData(false) passes the whole response body to success, which is why it reads
        // both "data" and "message".
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_select_capital_stock_check))
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        try {
                            org.json.JSONObject o = new org.json.JSONObject(data);
                            boolean result = o.optBoolean("data");
                            if (result) {
                                // The switch turns on only after the server approves, and
                                // stockType takes the model's type; type 2 also shows the second
                                // hint.
                                sb_confirm.toggle();
                                stockType = tireStockModel.getStockType();
                                if (stockType == 2) {
                                    tv_hint2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // On refusal the server message is shown, stockType returns to 1,
                                // and an analytics event records which type could not be selected.
                                showMsgDialog("提示", o.optString("message"));
                                stockType = 1;
                                if (tireStockModel.getStockType() == 3) {
                                    SensorBuryData.trackShowElement("alert_show", "/order/detail", "订单详情 - 大仓 - 无法选中", "showElement");
                                } else {
                                    SensorBuryData.trackShowElement("alert_show", "/order/detail", "订单详情 - 小仓 - 无法选中", "showElement");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String errorMsg) {

                    }
                })
                .build().postBody(resultJsonObj);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }

    /**
     * Joins names with "、" and trims the trailing separator. Example: [X, Y] gives "X、Y、", then
     * "X、Y". The empty check returns early so substring is never called on an empty string.
     */
    public String getEmployeeName(List<OrderEmployeeInfoModel> employeeInfoModels) {
        if (employeeInfoModels.isEmpty()) {
            return "";
        }
        String employeeName = "";
        for (OrderEmployeeInfoModel orderEmployeeInfoModel : employeeInfoModels) {
            employeeName += orderEmployeeInfoModel.getEmployeeName() + "、";
        }
        return employeeName.substring(0, employeeName.length() - 1);
    }

    /**
     * Opens the scan screen in battery warranty mode for this order. VIN and SKU are added only if
     * a warranty status has been loaded.
     */
    public void showBatteryWarrantyInfo() {
        Intent intent = new Intent(this, TireOrderScanActivity.class);
        intent.putExtra("batteryWarranty", true);
        intent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
        if (batteryWarrantyModel != null) {
            intent.putExtra("vinCode", batteryWarrantyModel.getVinCode());
            intent.putExtra("pid", batteryWarrantyModel.getSkuId());
        }
        startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only records the click for analytics; no view is handled here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
