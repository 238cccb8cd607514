package com.dortemex.android.business.order.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgeRemindModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.DeleteProductAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderProductListAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderSubmitProductListAdapter;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.business.order.detail.model.FastCodeItem;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.OrderExtendInfoModel;
import com.dortemex.android.business.order.detail.model.OrderGiftModel;
import com.dortemex.android.business.order.detail.model.RenewDepositProduct;
import com.dortemex.android.business.order.dialog.AlertDialogBuilder;
import com.dortemex.android.business.order.dialog.CancelReasonDialog;
import com.dortemex.android.business.order.dialog.SelectFastCodeDialog;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.Loading;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.config.MsgConfig;
import com.dortemex.android.platform.dialog.config.TitleConfig;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import app.callback2.ConfirmCallback;
import com.dortemex.android.business.order.dialog.OrderDetailCallback;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.TextUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import java.util.HashMap;
import java.util.Map;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.business.order.detail.model.OrderShopReceiveModel;
import com.dortemex.android.business.order.detail.model.OrderShopReserveModel;
import com.dortemex.android.business.order.detail.model.OrderUserInfoModel;
import com.dortemex.android.business.order.detail.model.RelationOrderModel;
import com.dortemex.android.business.order.detail.model.TireOrderDetailModel;
import com.dortemex.android.business.order.detail.model.TireOrderTemplateListModel;
import com.dortemex.android.business.order.detail.model.TireOrderTemplateModel;
import com.dortemex.android.business.order.model.PopupTipModel;
import com.dortemex.android.business.order.utils.ModelConverter;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.business.order.dialog.DepositRenewDialog;
import com.dortemex.android.business.order.dialog.DepositRenewSelectListener;
import java.math.BigDecimal;
import com.dortemex.android.business.order.feedback.TireOrderQuestionFeedbackActivityV2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderGiftAdapter;
import com.dortemex.android.business.order.detail.model.OrderSaveGiftModel;
import java.io.Serializable;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;
import com.dortemex.android.business.order.dialog.GiftConfigDialog;
import com.dortemex.android.business.order.dialog.GiftSelectCallBack;
import com.dortemex.android.business.order.detail.adapter.CancelAdapter;
import com.dortemex.android.business.order.detail.model.CancelReasonModel;
import com.dortemex.android.business.order.detail.model.OrderAdapterTips;
import com.dortemex.android.business.order.dialog.OrderTipsDialog;
import android.os.Bundle;
import com.dortemex.android.business.order.dialog.CancelOrderDialog;
import com.dortemex.android.business.order.model.OrderCancelReasonModel;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import androidx.annotation.NonNull;
import android.view.Gravity;
import com.dortemex.android.business.order.detail.model.RubCasuallyResponseModel;
import com.dortemex.android.business.order.detail.model.RubCasuallyRepairResponseModel;
import com.dortemex.android.business.order.detail.model.RepairDetailModel;
import com.dortemex.android.business.order.employeeDispatch.DispatchEmployeeDialog;
import com.dortemex.android.business.order.employeeDispatch.listener.DispatchEmployeeCallback;
import com.dortemex.android.business.order.employeeDispatch.listener.dispatchEmployeeCallbackData;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.business.base.model.knowledge.KnowledgeWiperResponse;
import com.dortemex.android.business.base.model.knowledge.KnowledgePidLabels;
import logging.Logger2;
import com.dortemex.android.business.order.detail.model.WrenchInfoModel;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.business.order.detail.model.OrderFreeProjectItemModel;
import com.dortemex.android.business.order.detail.adapter.HeadColorStringAdapter;
import com.dortemex.android.platform.dialog.CommonListDialog;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.business.order.detail.model.ReceiveNeedReturnModel;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import java.util.Arrays;
import android.net.Uri;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import java.util.Set;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.business.order.dialog.LogisticsCodeDialog;
import com.dortemex.android.business.order.dialog.LogisticsCodeCallBack;
import com.dortemex.android.business.order.pay.OrderPaymentActivity;
import com.dortemex.android.business.order.detail.model.RubCasuallyModel;
import com.dortemex.android.business.order.dialog.WrenchDialog;
import com.dortemex.android.business.order.dialog.WrenchListDialogHandler;
import com.dortemex.android.business.order.dialog.WrenchSnDialogHandler;
import android.view.LayoutInflater;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.business.order.detail.model.CreateRenewDepositProductModel;
import com.dortemex.android.platform.HttpPlatform;
import android.app.Activity;
import com.dortemex.android.platform.dispatch.adaptation.listener.IDispatchAddShoppingCartCallback;
import com.dortemex.android.business.order.insurance.InsuranceOperatePhotoActivity;
import com.dortemex.android.business.order.detail.model.LogisticsInfoModel;
import android.graphics.Typeface;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.lib.util.transfer.ActionCallback;
import com.dortemex.android.lib.util.transfer.MessageBus;
import logging.LoadEndNotifier;
import org.greenrobot.eventbus.EventBus;
import event.OperationResult;
import org.greenrobot.eventbus.Subscribe;
import com.dortemex.android.business.order.ralvevia.helper.RalveViaSelectType;
import com.dortemex.android.business.order.detail.model.OrderOperationModel;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.business.order.detail.modelNew.TireOrderDetailModelNew;
import org.jetbrains.annotations.NotNull;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import com.dortemex.android.lib.widget.InertCheckBox;

/**
 * Registered at /order/detail. RouterHelper.inject in onCreate fills the Autowired fields from
 * route parameters before the order number is read, so a routed orderNo is already present when
 * onCreate compares it with the intent extra.
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {
    /**
     * Codes the server reports as already signed, taken from the signed array in loadDeliveryCode.
     * buildFastCodeItems lists them first, and the receipt callbacks use their count as the base
     * of the progress numerator.
     */
    private List<String> fastCodes = new ArrayList<>();
    /**
     * Codes the server reports as not yet signed, taken from the notSigned array; it is not a user
     * choice. Its size steers checkBeforeSubmit and decides whether a successful receipt keeps
     * this screen open (more than one) or closes it.
     */
    List<String> selectedFastCodes = new ArrayList<>();
    /**
     * Index in fastItems of the row the OK button last recorded; -1 means none yet. The OK handler
     * writes it and shows a pick-a-row toast while it is still -1, and the receipt callbacks mark
     * that row as received.
     */
    private int selectedIndex = -1;
    /**
     * Row most recently tapped in the sign dialog; selectFastItem writes it and compares every row
     * against it to keep a single selection.
     */
    int clickedPosition = -1;
    /**
     * The from intent extra, -1 when absent. The value 5101 changes two flows: handleSubmitClick
     * skips the code checks for non-TH orders, and the receipt callbacks close the screen instead
     * of staying for further codes. Other code reads it through getPendingPosition.
     */
    private int fromSource;
    private List<String> pidList;
    /**
     * Read from the intent extra named string. isThOrderNo decides on it whether receipt goes
     * through the order-level confirm endpoint or by delivery code, with null counting as a TH
     * order. showConfirmDialog appends it as a waybill number when it is not a TH number.
     */
    private String cachedOrderNo;
    /**
     * Full waybill code the user has entered, written by setOrderId and setLogisticsCode. While it
     * is non-empty, confirmReceipt signs by this code through receiptByDeliveryCode instead of
     * confirming the whole order.
     */
    String cachedServiceCode;
    String cachedPid;
    /**
     * Routed order number; when non-empty it replaces the intent's orderNo in onCreate.
     */
    @Autowired(name = "orderNo")
    public String orderNoFromH5;
    /**
     * Routed value passed as serviceCode to the verify-code page when CollectingBillForInstall has
     * opStatus 4.
     */
    @Autowired(name = "serviceCode")
    public String serviceCode;
    /**
     * True for AddJobSubmission and false for JobSubmission and EditJobSubmission;
     * showOperationDialog passes it to DispatchEmployeeDialog, so one dialog serves both the add
     * and the plain dispatch.
     */
    private boolean addJobMode;
    private OrderExtendInfoModel orderExtendInfo;
    private List<DeliveryInfoModel> deliveryInfoObject;
    /**
     * needPhotoStatus from the insurance photo status request. When true the insurance entry is
     * shown and checkPhotoRequirement shows a must-photograph reminder before it checks dispatch.
     */
    boolean fastEnabled;
    private List<OrderItemModel> itemModels;
    /**
     * Gift candidates from loadOrderGifts. The gift sheet toggles choose flags on these same
     * objects, and both save methods read the flags back from this list.
     */
    private List<OrderGiftModel> orderGifts;
    private List<KnowledgeRemindModel> KnowledgeRemind;
    private List<KnowledgeDocDetail> knowledgeDocDetails;
    private List<KnowledgeDocDetail> extraKnowledgeDocDetails;
    /**
     * Options from queryRenewDepositProduct; the renewal dialog's row position indexes this list
     * directly.
     */
    private List<RenewDepositProduct> renewDepositProducts;
    /**
     * Set true when the not-adaptation feedback opens as a Flutter page and false for the native
     * activity; onActivityResult looks for a finish result only while it is true.
     */
    private boolean insurancePhotoRequired;
    private boolean isSelectionEnabled;
    private boolean hasSelfInstall;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    /**
     * Equals 111 (0x6f), the literal request code onActivityResult matches to reload cancel
     * reasons.
     */
    public static final int REQUEST_EDIT = 0x6f;
    /**
     * Request code of TireOrderInstallBatchActivity; an OK result broadcasts orderChanged with
     * currentItem 2 and reloads the operation buttons.
     */
    private static final int REQUEST_CODE_INSTALL_BATCH = 10201;

    private static final int REQUEST_CODE_TWO = 10202;
    /**
     * 10204, the same number openNotAdaptationFeedback puts into thRequestCodeForFlutter, so the
     * Flutter page and the native activity both return under this one request code.
     */
    private static final int REQUEST_CODE_NOT_ADAPTATION_FEEDBACK = 10204;
    /**
     * Result code of InsuranceOperatePhotoActivity; an OK result reloads the photo status and the
     * operation buttons.
     */
    private static final int REQUEST_CODE_INSURANCE_PHOTO = 10205;
    /**
     * Shared by the equity page and the repair page; an OK result from either opens the payment
     * page.
     */
    private static final int REQUEST_CODE_RUB_CASUALLY = 10206;
    /**
     * Flutter route of the feedback page; openFlutterPage turns its query into page arguments and
     * a request code.
     */
    private static final String NOT_ADAPTATION_FEEDBACK_ROUTE = "/th_flutter_router/businessOrder/notAdaptationFeedBack";
    private static final String ORDER_TRACK_PAGE_ROUTE = "/th_flutter_router/businessOrder/orderTrackPage";
    private static final String LUNBAO_DETAIL_ROUTE = "/order/lunbao/detail";
    public static String mToConstructionStandardUrl = "/lanhuBase/knowledge-base/#/knowledgeDetail?isEntrance=true";
    /**
     * Set through setTrackPage and handed back by getTrackPage for page tracking.
     */
    TrackPage trackPage;

    //无适配反馈切换开关
    private static String noAdaptationFeedbackSwitchKey = "no-adaptation-feedback-switch";
    /**
     * Function-switch key read on the logistics tap: an open switch shows the Flutter tracking
     * page, a closed one TireOrderLogisticsInformationActivity.
     */
    private static String LOGISTICS_TRACKING_KEY = "order-logistics-tracking-flutter-key";
    /**
     * Gift sheet built by showGiftSelectSheet. The save methods dismiss it only after at least one
     * gift is chosen, and the close icon dismisses it directly.
     */
    QMUIBottomSheet bottomSheet;
    private AlertDialog productDialog;
    private DeleteProductAdapter deleteProductAdapter;
    /**
     * Loaded by loadFeedbackStatus. Its duty and uploaded flags pick the mark sent to the feedback
     * page, and onActivityResult may set uploaded to true after a feedback result.
     */
    private FeedBackStatusModel feedBackStatus;
    /**
     * Fetched in onCreate if still null. Almost every navigation helper checks it and silently
     * does nothing without it.
     */
    IBusinessOrderService businessOrderService;
    /**
     * Supplies user name and account id for the StockExceptionReport URL.
     */
    private ILoginDispatch loginDispatch;

    private boolean isOrderLoaded = false;
    /**
     * Set by the refresh_order_detail message on the message bus; onResume reloads the detail once
     * and clears it.
     */
    private boolean hasRepairInfo;
    private boolean isDeleteMode;
    /**
     * Adapter of the editable submit-page list, built on first use in showSubmitProductList; the
     * edit and done buttons toggle its edit mode.
     */
    TireOrderSubmitProductListAdapter productListAdapter;
    private TireOrderProductListAdapter orderProductListAdapter;
    private Intent resultIntent;
    private FastItemAdapter fastItemAdapter;
    private ListView fastCodeListView;
    private com.alibaba.fastjson.JSONObject requestJson;
    private SelectFastCodeDialog selectFastCodeDialog;
    private List<FastCodeItem> fastCodeItems = new ArrayList<>();

    private boolean isNeedSelectTech;

    private TextView tvContact;
    private TextView goUseText;
    private TextView tipText;
    private TextView statusText;

    /**
     * Tag values loadWrenchInfo writes on both the go-use text and the arrow; actionClickListener
     * compares the tag with them to decide whether a tap starts or ends wrench use.
     */
    private static final String ACTION_USE_COMPLETED = "use_completed";
    private static final String ACTION_GET_WRENCH = "get_wrench";
    private ImageView arrowRightView;
    private ImageView statusImageView;
    private TextView cancelText;
    /**
     * Returned as the page's tracking properties; nothing in this class puts keys into it, so it
     * is always an empty object.
     */
    private JSONObject requestParams = new JSONObject();

    /**
     * One listener for the wrench row (go_use and arrow_right, attached in initView) and for the
     * sign dialog's cancel and OK buttons, because showReceiveDialog hands it to
     * SelectFastCodeDialog.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The tag stays null until loadWrenchInfo has seen a known operate code, so a tap
            // before that does nothing.
            if (v.getId() == R.id.arrow_right) {
                if (getExpandImage(TireOrderDetailActivityV2.this).getTag() != null) {
                    if (ACTION_GET_WRENCH.equals(getExpandImage(TireOrderDetailActivityV2.this).getTag().toString())) {
                        // get_wrench fetches usable wrenches and shows the wrench dialog. The TH
                        // prefix is stripped from the order number, so TH12345 becomes 12345.
                        updateFastCodeView(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                    } else if (ACTION_USE_COMPLETED.equals(getExpandImage(TireOrderDetailActivityV2.this).getTag().toString())) {
                        //使用完成
                        completeUse(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                    }
                }


            } else if (v.getId() == R.id.go_use) {
                // Same tag decision as the arrow, read from the go-use text; loadWrenchInfo always
                // writes both tags together, so the two views act alike.
                if (getSubtitleText(TireOrderDetailActivityV2.this).getTag() != null) {
                    if (ACTION_GET_WRENCH.equals(getSubtitleText(TireOrderDetailActivityV2.this).getTag().toString())) {
                        updateFastCodeView(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                    } else if (ACTION_USE_COMPLETED.equals(getSubtitleText(TireOrderDetailActivityV2.this).getTag().toString())) {
                        //使用完成
                        completeUse(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                    }
                }
            } else if (v.getId() == R.id.tv_cancel) {
                // Cancel only closes the sign dialog; rows keep their selection for the next
                // opening.
                if (getOrderDialog(TireOrderDetailActivityV2.this) != null && getOrderDialog(TireOrderDetailActivityV2.this).isShowing()) {
                    getOrderDialog(TireOrderDetailActivityV2.this).dismiss();
                }
            } else if (v.getId() == R.id.tv_ok) {
                // Codes are signed only while the dialog is showing.
                if (getOrderDialog(TireOrderDetailActivityV2.this) != null && getOrderDialog(TireOrderDetailActivityV2.this).isShowing()) {

                    // Walks every row but acts only on unsigned, selected ones; selectFastItem
                    // keeps at most one row selected when several rows exist, so this normally
                    // signs one code per tap.
                    for (int i = 0; i < getFastItems(TireOrderDetailActivityV2.this).size(); i++) {
                        if (!((FastCodeItem) getFastItems(TireOrderDetailActivityV2.this).get(i)).isFastStatus()) {
                            if (((FastCodeItem) getFastItems(TireOrderDetailActivityV2.this).get(i)).isSelectStatus()) {
                                setSelectedIndex(TireOrderDetailActivityV2.this, i);
                                // isPure true returns only the typed suffix, so an empty box means
                                // the last four characters were not entered and nothing is sent.
                                if (getWaybillNo(TireOrderDetailActivityV2.this, i, true).equals("")) {
                                    showToast("请输入补全运单号末尾4位！");
                                } else {
                                    // isPure false joins the shown prefix and the typed suffix,
                                    // e.g. prefix AB1234 plus typed 5678 gives AB12345678. That
                                    // full code goes into cachedServiceCode and confirmReceipt
                                    // then signs by it.
                                    setOrderId(TireOrderDetailActivityV2.this, getWaybillNo(TireOrderDetailActivityV2.this, i, false));
                                    signWaybill(TireOrderDetailActivityV2.this);
                                }
                            }
                        }
                    }

                }
                // Checked even when the dialog is not showing; because selectedIndex keeps its
                // last value, the toast only appears before any row was ever recorded.
                if (getLastIndex(TireOrderDetailActivityV2.this) == -1) {
                    showToast("请先选择你要签收的运单号！");
                }
            }
            // Every branch, including taps on unrelated views, ends in this analytics call.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Asks for confirmation first; the positive button goes on to loadCancelReasons2, which
     * chooses between the reason sheet and an immediate cancel.
     */
    private void showCancelOrderDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(TireOrderDetailActivityV2.this);
        builder.builder().setTitle("确认要取消该订单吗？").setRightIcon(R.drawable.business_order_close_light_blue, true, null).setPositiveButton("确定取消",
                view -> onLoadCancelReasonsClick(view)).show();
    }


    //删除商品前先判断是否可以删除
    private void queryDeletableProducts(final com.alibaba.fastjson.JSONObject jsonObject) {

        // Adds the common request parameters to the given body before the deletability check is
        // sent.
        com.alibaba.fastjson.JSONObject expandedParams = THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true);

        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_QueryWaitingSubmitCanDeleteProductWithFu)).response(new THHttpPlatFormResponse<com.alibaba.fastjson.JSONObject>() {

            @Override
            public void failed(int code, String showTitle, String exception) {
                // A failed check shows the server title in a message dialog and deletes nothing.
                showMsgDialog("提示", showTitle);
            }

            @Override
            public void success(com.alibaba.fastjson.JSONObject object) {
                if (object != null) {
                    // IsCanDelete only picks the warning text: a fixed irreversible-deletion
                    // notice, or the server's ToolMsg. Either way the confirm button deletes with
                    // the same jsonObject through deleteProductWithFuWu.
                    boolean isCanDelete = object.getBoolean("IsCanDelete");
                    if (isCanDelete) {
                        showMsgDialog("提示", "删除后不可撤销，是否选择继续？", "确定删除", "再想想", (dialog, which) -> {
                            deleteProducts(TireOrderDetailActivityV2.this, jsonObject);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, null);
                    } else {
                        showMsgDialog("提示", object.getString("ToolMsg"), "确定删除", "再想想", (dialog, which) -> {
                            deleteProducts(TireOrderDetailActivityV2.this, jsonObject);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, null);
                    }
                }

            }
        }).build().postBody(expandedParams);
    }

    //提交订单
    private void submitOrder() {
        // Builds the body for the v2 submit endpoint: order id and type, shop, items, stock type
        // and optional warehouse. submitOrder2 sends the same core fields to v3 and adds device
        // and channel values.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("orderId", mTireOrderDetailModel.getOrderId());
        json.put("orderType", mTireOrderDetailModel.getOrderType());
        // Cross-shop orders submit under the install shop, others under the logged-in shop.
        // fillTireOrderDetailModel sets the cross-shop flag to false, so orders loaded through
        // refreshProductJava take the second branch.
        if (mTireOrderDetailModel.getIsOperateOrderByCrossShop()) {
            json.put("shopId", mTireOrderDetailModel.getInstallShopId());
        } else {
            json.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        }

        JSONArray tmpItems = new JSONArray();
        LinkedList<String> pids = new LinkedList<>();
        // pids collects only non-null pids for tracking, but every item, null pid included, goes
        // into the submitted items array.
        for (OrderItemModel item : mTireOrderDetailModel.getOrderItems()) {
            if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getPid())) {
                pids.add(item.getPid());
            }
            com.alibaba.fastjson.JSONObject tmp = new com.alibaba.fastjson.JSONObject();
            tmp.put("pid", item.getPid());
            SensorBuryData.trackClickElement("product_id", "/order/confirm", item.getPid(), "");
            // The display quantity is parsed as a double; a non-numeric value throws
            // NumberFormatException here, before any request is sent.
            tmp.put("num", Double.parseDouble(item.getDisplayNum()));
            tmp.put("pname", item.getName());
            tmpItems.add(tmp);
        }
        json.put("items", tmpItems);
        json.put("stockType", stockType);
        if (ObjectUtil.checkNotNull(wareHouseId)) {
            json.put("wareHouseId", wareHouseId);
        }
        if (ObjectUtil.checkNotNull(wareHouseName)) {
            json.put("wareHouseName", wareHouseName);
        }
        trackOrderClickElement("submit_button_click", "/order/detail",
                orderId, mTireOrderDetailModel.getOfferOrderId(), pids);
        // The request runs with loading(false), so this Loading dialog is the only progress shown
        // and the callbacks dismiss it themselves.
        final Loading loading = new Loading();
        loading.show(this, "正在为您提交订单，请稍后...", "提交成功后将自动跳转");
        com.alibaba.fastjson.JSONObject res = THHttpRequestParamsExpansionHelper.getExpandedParams(json, true);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_submit_order_v2)).loading(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String showTitle, String exception) {
                loading.dismiss();
                SensorBuryData.trackShowElement("submit_fail_show", "/order/detail", "订单详情 - 提交失败", "showElement");
                showToast(showTitle);
                // After a failure the detail is reloaded so the page reflects the server's current
                // state.
                detailRefresh();
            }

            @Override
            public void success(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    boolean status = object.optBoolean("isSubmitSuccess");
                    if (status) {
                        SensorBuryData.trackShowElement("submit_order_success", "/order/detail", "订单详情 - 提交成功 - " + mTireOrderDetailModel.getOrderNo(), "showElement");
                        Intent _intent = new Intent();
                        // currentItem is 6 when hasStorageOrderList is stored as true and 5
                        // otherwise, so the orderChanged broadcast differs by that stored flag.
                        boolean hasStorageOrderList = MmkvStore.getBoolean(TireOrderDetailActivityV2.this, "hasStorageOrderList", false);
                        if (hasStorageOrderList) {
                            _intent.putExtra("currentItem", 6);
                        } else {
                            _intent.putExtra("currentItem", 5);
                        }
                        _intent.setAction("orderChanged");
                        sendBroadcast(_intent);
                        // Dismissed before the reload, which shows its own loading when
                        // mIsShowLoading is set.
                        loading.dismiss();
                        getOrderDetail();
                    } else {
                        loading.dismiss();
                        // A non-empty noOnlineService lists services that are not on sale; the
                        // dialog shows them with fixed size, colour and align values for message
                        // and title.
                        String tempstr = object.optString("noOnlineService");
                        if (ObjectUtil.checkNotNull(tempstr)) {
                            THCommonDialog thCommonDialog = THCommonDialog.newInstance().setTitle("订单有服务未上架，提交失败").setMsg(tempstr + "\n" + "可联系督导进行服务上架（若为认证服务，需要提交材料进行审核）").setPositiveButton("确定", BaseDialog::dismiss).setCancel(true);
                            thCommonDialog.setMsgConfig(new MsgConfig() {
                                @Override
                                public int size() {
                                    return 14;
                                }

                                @Override
                                public int color() {
                                    return ContextCompat.getColor(TireOrderDetailActivityV2.this,
                                            R.color.black);
                                }

                                @Override
                                public int align() {
                                    return 5;
                                }
                            });
                            thCommonDialog.setTitleConfig(new TitleConfig() {
                                @Override
                                public int size() {
                                    return 16;
                                }

                                @Override
                                public int color() {
                                    return ContextCompat.getColor(TireOrderDetailActivityV2.this,
                                            R.color.dark_black);
                                }

                                @Override
                                public int align() {
                                    return 4;
                                }
                            });
                            thCommonDialog.show();
                        }
                        // With isNeedRefresh the alert's button reloads tire warehouse information
                        // through getStoreHouseInfoTire. Without it, items in the mistake array,
                        // if any, are shown by showDeleteProductDialog and the out-of-stock event
                        // is tracked.
                        boolean IsNeedRefresh = object.optBoolean("isNeedRefresh");
                        if (IsNeedRefresh) {
                            showAlertWithConfirm("提示", object.optString("toolMsg"), (dialog, which) -> {
                                getStoreHouseInfoTire();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            });
                        } else {
                            //无货商品信息
                            List<OrderItemModel> models = JSON.parseArray(object.optString("mistake"), OrderItemModel.class);
                            if (models != null && models.size() != 0) {
                                applyOrderItems(TireOrderDetailActivityV2.this, models);
                                SensorBuryData.trackShowElement("submit_sell_out_show", "/order/detail", "订单详情 - 提交无货", "showElement");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged.
                    e.printStackTrace();
                }
            }
        }).build().postBody(res);
    }

    /**
     * Shows a cancelable CancelReasonDialog, handing this activity to it through setData.
     */
    private void showOrderActionDialog() {
        CancelReasonDialog reasonDialog = CancelReasonDialog.newInstance();
        reasonDialog.setData(TireOrderDetailActivityV2.this);
        reasonDialog.setCancelable(true);
        reasonDialog.show();
    }
    /**
     * Value 1: showReceiveDialog treats it as receive-verification mode, and checkPhotoRequirement
     * passes it as the dispatch type.
     */
    private static final int DEFAULT_STATE = 1;

    private boolean statusChanged;
    /**
     * Progress view taken from the sign dialog when it is first built; receiptByDeliveryCode shows
     * it while signing, and getArrowImage returns it.
     */
    private ImageView loadingView;
    private TextView txtTitle;
    /**
     * Delivery code most recently sent by receiptByDeliveryCode, stored untrimmed; getStoreCode
     * returns it for the yundanhao extra of the orderReceipted broadcast.
     */
    private String pId;
    /**
     * Set true when the logistics-code dialog opens; from then on receiptByDeliveryCode no longer
     * swaps the sign dialog's title for its loading view.
     */
    private boolean initialized = false;

    /**
     * Asks whether an order item can be deleted, sending the lower-case payload built in
     * onOrderItemChildClick. Confirming then deletes with deleteProductParams, the separate
     * upper-case payload built by the same click, not with jsonObject.
     */
    private void deleteOrderItem(com.alibaba.fastjson.JSONObject jsonObject){

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_OrderItemDeleteChange))
                .response(new THHttpPlatFormResponse<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void success(com.alibaba.fastjson.JSONObject response) {
                        if(response != null){
                            // canDelete only chooses the warning: a fixed text when true, the
                            // server message when false; both offer the same deletion.
                            if(response.getBoolean("canDelete")){
                                showMsgDialog("提示", "删除后不可撤销，是否选择继续？", "确定删除", "再想想", (dialog, which) -> {

                                    requestDeleteOrderItem(TireOrderDetailActivityV2.this,getExtraJson(TireOrderDetailActivityV2.this));
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                                }, null);
                            }else{
                                showMsgDialog("提示", response.getString("message"), "确定删除", "再想想", (dialog, which) -> {

                                    requestDeleteOrderItem(TireOrderDetailActivityV2.this,getExtraJson(TireOrderDetailActivityV2.this));
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }, null);
                            }
                        }

                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String rawErrorMessage) {
                        // On failure the message is shown and nothing is deleted.
                        showMsgDialog("提示", errorMessage);
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Signs for a delivery by its code. autoCommit is true only when confirmReceipt falls back to
     * cachedOrderNo; a typed code comes with false. Success either marks the current row received
     * and keeps the screen for further codes, or broadcasts the receipt and closes the screen.
     */
    private void receiptByDeliveryCode(String deliveryCode, boolean autoCommit) {
        // The sign dialog's loading view replaces its title only for a typed code, and only before
        // the logistics-code dialog has set initialized.
        if (!initialized && !autoCommit) {
            loadingView.setVisibility(View.VISIBLE);
            receiveTitleView.setVisibility(View.GONE);
        }

        Map<String, String> params = new HashMap<>();
        if (businessOrderService != null) {
            params.put("shopId", businessOrderService.getShopId());
        }
        // Kept untrimmed for the broadcast, while the request sends the trimmed code.
        pId = deliveryCode;
        params.put("deliveryCode", deliveryCode.trim());
        params.put("orderId", orderNo.replace("TH", ""));

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_ShopOrderInstallByDeliveryCode))
                .params(params)
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            // Toasts the response's data field, or a fixed success text when that
                            // field is empty.
                            showToast(!TextUtils.isEmpty(jsonObject.optString("data")) ? jsonObject.optString("data") : "签收成功");

                            // More than one unsigned code and not from source 5101: stay, schedule
                            // a delayed operation reload, and mark the row at selectedIndex as
                            // received so the dialog redraws it as signed.
                            if (getSelectedFastCodes(TireOrderDetailActivityV2.this).size() > 1 && getPendingPosition(TireOrderDetailActivityV2.this) != 5101) {

                                runFastStatusCheck(TireOrderDetailActivityV2.this);
                                ((FastCodeItem) getFastItems(TireOrderDetailActivityV2.this).get(getLastIndex(TireOrderDetailActivityV2.this))).setFastStatus(true);

                            } else {

                                // Otherwise the last code is signed: the list is told to refresh
                                // with currentItem 0, the receipt is announced, and the screen
                                // closes.
                                Intent intent = new Intent();
                                intent.putExtra("currentItem", 0);
                                intent.setAction("orderChanged");
                                sendBroadcast(intent);

                                Intent receiptedIntent = new Intent();
                                receiptedIntent.setAction("orderReceipted");
                                receiptedIntent.putExtra("yundanhao", getStoreCode(TireOrderDetailActivityV2.this));
                                receiptedIntent.putExtra("orderNo", orderNo);
                                // Progress is signed count plus one over the total; with 2 signed
                                // and 3 unsigned codes it reads 3/5.
                                receiptedIntent.putExtra("progress", getFastCodes(TireOrderDetailActivityV2.this).size() + 1 + "/" + (getSelectedFastCodes(TireOrderDetailActivityV2.this).size() + getFastCodes(TireOrderDetailActivityV2.this).size()));
                                sendBroadcast(receiptedIntent);

                                finish();
                                UiHelper.alphaFinishTransparent(TireOrderDetailActivityV2.this);
                            }

                            // In both outcomes, if the sign dialog exists, its title returns, the
                            // loading view hides and the rows redraw with their new status.
                            if (getOrderDialog(TireOrderDetailActivityV2.this) != null) {
                                getTitleText(TireOrderDetailActivityV2.this).setVisibility(View.VISIBLE);
                                getArrowImage(TireOrderDetailActivityV2.this).setVisibility(View.GONE);
                                getFastAdapter(TireOrderDetailActivityV2.this).notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String rawErrorMessage) {
                        showToast(errorMessage);

                        if (getOrderDialog(TireOrderDetailActivityV2.this) != null) {
                            getTitleText(TireOrderDetailActivityV2.this).setVisibility(View.VISIBLE);
                            getArrowImage(TireOrderDetailActivityV2.this).setVisibility(View.GONE);
                            getFastAdapter(TireOrderDetailActivityV2.this).notifyDataSetChanged();
                        }
                    }
                })
                .build()
                .postBody();
    }

    /**
     * Cancels a waiting order from the upper-case object onDialogClick builds, renaming its keys
     * to the lower-case form this endpoint takes and sending a fixed other-reason text. Success
     * reloads the detail and confirms the cancel.
     */
    private void cancelWaitingSubmitProduct(com.alibaba.fastjson.JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject object = THHttpRequestParamsExpansionHelper.getExpandedParams(null, false);
        object.put("shopId", jsonObject.get("ShopId"));
        // OrderId is read as an int and boxed, so the endpoint receives a number rather than the
        // original value's type.
        object.put("orderId", Integer.valueOf(jsonObject.getIntValue("OrderId")));
        object.put("reason", "其他");
        object.put("remark", jsonObject.get("Remark"));
        object.put("orderStatus", jsonObject.get("OrderStatus"));

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_WaitingSubmitDeleteProductWithFu))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        refreshProductJava();
                        // Storage-service orders get a one-button dialog; every other order type
                        // gets a toast.
                        if (TextUtils.equals(mTireOrderDetailModel.getOrderType(), "j寄存服务订单")) {
                            THDialogHelper.showOneButtonDialog(TireOrderDetailActivityV2.this, "取消成功！", "订单已取消", "确定", false, dialog -> dismissDialog(dialog));
                        } else {
                            showToast("取消成功");
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String rawErrorMessage) {
                        showToast(errorMessage);
                    }
                })
                .build().postBody(object);
    }

    /**
     * Method-reference target for one-button dialogs whose button only closes them.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }
    // Fills the tire order detail model from the new order model: prices, items, templates and tips.
    private void fillTireOrderDetailModel() {
        // A null mTireOrderDetailModelNew or any other failure ends in the catch at the bottom,
        // which logs and reports the exception; fields set before the failure stay set.
        try {

            // Cleared first so that a conversion that throws leaves null rather than the previous
            // order's model.
            mTireOrderDetailModel = null;
            // A null conversion result is replaced by an empty model, so the setters below always
            // have a target.
            if ((mTireOrderDetailModel = ModelConverter.modelA2B(mTireOrderDetailModelNew, TireOrderDetailModel.class)) == null) {
                mTireOrderDetailModel = new TireOrderDetailModel();
            }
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
                // formatAmount divides each amount by 100 at two decimals: 12345 shows as ¥123.45,
                // while a missing or unparsable value shows the hidden-amount string resource.
                mTireOrderDetailModel.setServiceOnlyChildSumMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.serviceSumMoney, 100, 2));
                mTireOrderDetailModel.setShippingMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.shippingMoney, 100, 2));
                mTireOrderDetailModel.setPromotionMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.promotionMoney, 100, 2));
                mTireOrderDetailModel.setSumMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.sumMoney, 100, 2));
                mTireOrderDetailModel.setProductOnlyChildSumMoney(formatAmount(mTireOrderDetailModelNew.orderStatistics.productSumMoney, 100, 2));
                mTireOrderDetailModel.setTotalProductItemCount(mTireOrderDetailModelNew.orderStatistics.totalProductCount);
                mTireOrderDetailModel.setTotalSvcItemCount(mTireOrderDetailModelNew.orderStatistics.totalServiceCount);
            }
            if(null != mTireOrderDetailModelNew.orderExtend){
                // isOpenSmallWareHouse later becomes the edit argument of the submit-page list,
                // isAppointment shows the reserve button, and the two Pqsbc flags choose the
                // payment path in operationsEvent.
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
            // The new model carries no cross-shop data, so every order converted here gets an
            // empty promotion code, no cross-shop operation and no cross-shop creator, and the
            // page takes its own-shop branches.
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
            // Null entries are skipped; the remaining items keep their server order.
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderItems) {
                List<OrderItemModel> orderItemModelList = new ArrayList<>();
                for (int i = 0; i < mTireOrderDetailModelNew.orderItems.size(); i++) {
                    if (null != mTireOrderDetailModelNew.orderItems.get(i)) {
                        OrderItemModel orderItemModel = new OrderItemModel();
                        orderItemModel.setId(mTireOrderDetailModelNew.orderItems.get(i).orderItemId);
                        orderItemModel.setName(mTireOrderDetailModelNew.orderItems.get(i).name);
                        orderItemModel.setProductImage(mTireOrderDetailModelNew.orderItems.get(i).skuImage);
                        // Quantity stays a string; the submit methods later parse it with
                        // Double.parseDouble.
                        orderItemModel.setDisplayNum(mTireOrderDetailModelNew.orderItems.get(i).num);
                        String price = mTireOrderDetailModelNew.orderItems.get(i).price;
                        // A missing or invalid price still shows divideToString(0L, 100, 2) in
                        // DisplayPrice, but DisplayPriceV2 is left empty. An empty V2 is how a
                        // missing price is told apart from a real zero price, which yields the
                        // same non-empty string in both fields. Keep both branches setting these
                        // values in step.
                        if (ObjectUtil.checkNull(price)) {
                            orderItemModel.setDisplayPrice(divideToString(0L, 100, 2));
                            orderItemModel.setDisplayPriceV2("");
                        } else {
                            try {
                                String y = divideToString(Long.parseLong(price), 100, 2);
                                orderItemModel.setDisplayPrice(y);
                                orderItemModel.setDisplayPriceV2(y);
                            } catch (Exception e) {
                                orderItemModel.setDisplayPrice(divideToString(0L, 100, 2));
                                orderItemModel.setDisplayPriceV2("");
                            }
                        }

                        orderItemModel.setDisplayUnit("");
                        orderItemModel.setIsService(mTireOrderDetailModelNew.orderItems.get(i).isService);
                        // skuId becomes the pid that knowledge lookups, the cart and the delete
                        // code match on.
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
                        // serviceSkus become Fupid, a comma-separated pid list that
                        // onOrderItemChildClick and the part-cancel handlers split to find linked
                        // service items.
                        orderItemModel.setFupid(mTireOrderDetailModelNew.orderItems.get(i).serviceSkus);
                        orderItemModel.setShowGiftTypeName("");
                        // Only top-level items carry the part-cancel flag; the child mapping below
                        // does not set it.
                        orderItemModel.setCanPartCancel(mTireOrderDetailModelNew.orderItems.get(i).isCanPartCancel);
                        // Child items are mapped one level deep with the same price rule as their
                        // parent; their own children are not read.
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
                                        childOrderItemModel.setDisplayPrice(divideToString(0L, 100, 2));
                                        childOrderItemModel.setDisplayPriceV2("");
                                    } else {
                                        try {
                                            String displayPrice = divideToString(Long.parseLong(price1), 100, 2);
                                            childOrderItemModel.setDisplayPrice(displayPrice);
                                            childOrderItemModel.setDisplayPriceV2(displayPrice);
                                        } catch (Exception e) {
                                            childOrderItemModel.setDisplayPrice(divideToString(0L, 100, 2));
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
                // The same list object becomes both orderItems and orderListItems; the list views
                // read getOrderListItems while submit, cancel and the deletable check read
                // getOrderItems.
                mTireOrderDetailModel.setOrderItems(orderItemModelList);
                mTireOrderDetailModel.setOrderListItems(orderItemModelList);
            }
            // Related orders keep key name, value and sort; showRelationOrder receives them.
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
            // A user-info object is always attached once the new model exists, even with no buyer
            // or car data, so getOrderUserInfo on a converted order gives an object with null
            // fields rather than null.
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
            if (null != mTireOrderDetailModelNew) {
                //基础信息
                List<TireOrderTemplateListModel> tireOrderTemplateListModelList = new ArrayList<>();
                // Base rows are added only for non-empty values, in this order: channel,
                // quotation, status, create time, delivery status, logistics numbers, cancel
                // reason, cancel time.
                TireOrderTemplateListModel tireOrderTemplateBaseListModel = new TireOrderTemplateListModel();
                tireOrderTemplateBaseListModel.setCode("OrderBaseInfo");
                List<TireOrderTemplateModel> baseTemplates = new ArrayList<>();
                if (null != mTireOrderDetailModelNew.orderBase && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderBase.orderChannel)) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("订单渠道");
                    // Channel and type combine as channel(type), e.g. A and B give A(B); without a
                    // type only the channel is shown.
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
                if (null != mTireOrderDetailModelNew.orderDelivery && !TextUtils.isEmpty(mTireOrderDetailModelNew.orderDelivery.deliveryStatusName)) {
                    TireOrderTemplateModel baseDataModel = new TireOrderTemplateModel();
                    baseDataModel.setItemName("发货状态");
                    // Delivery status and channel combine the same way, as status(channel).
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
                // Cancel images move onto the model for showCancelReasonImages.
                if (null != mTireOrderDetailModelNew.orderCancelReason && null != mTireOrderDetailModelNew.orderCancelReason.getImages()) {
                    mTireOrderDetailModel.setImages(mTireOrderDetailModelNew.orderCancelReason.getImages());
                }
                //支付信息
                TireOrderTemplateListModel tireOrderTemplatePayListModel = new TireOrderTemplateListModel();
                tireOrderTemplatePayListModel.setCode("OrderPayInfo");
                // Pay rows are method, trade time and pay number, each only when present.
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

                // Both sections are attached even when empty, base before pay, which is the order
                // showTemplateInfo receives.
                tireOrderTemplateListModelList.add(tireOrderTemplateBaseListModel);
                tireOrderTemplateListModelList.add(tireOrderTemplatePayListModel);
                mTireOrderDetailModel.setTemplateDatas(tireOrderTemplateListModelList);
            }
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderRefItems) {
                // QplProductOrder is cleared whenever orderRefItems is present, so showQplOrder
                // then receives null.
                mTireOrderDetailModel.setQplProductOrder(null);
            }
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderExtend && null != mTireOrderDetailModelNew.orderExtend.tags) {
                mTireOrderDetailModel.setElementCode(mTireOrderDetailModelNew.orderExtend.tags);
            }
            if (null != mTireOrderDetailModelNew && null != mTireOrderDetailModelNew.orderExtend && null != mTireOrderDetailModelNew.orderExtend.orderServiceCodes) {
                // The raw cast expects orderServiceCodes to be an ArrayList; the repair page later
                // receives it as a string array list.
                mTireOrderDetailModel.setOrderServiceCodes((ArrayList) mTireOrderDetailModelNew.orderExtend.orderServiceCodes);
            }
            // Insurance is always null after conversion, so showMetalInsuranceInfo receives null.
            mTireOrderDetailModel.setInsurance(null);
            // Only non-null tips are kept; setTipKnowMore shows the first one.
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
            // Failures are logged and, when the usability service is present, reported as code
            // errors.
            e.printStackTrace();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Cancels a not-yet-submitted order through the older base URL. The Pid key carries each
     * item's id and Num its display quantity. A true IsCancelSuccess broadcasts orderChanged and
     * closes the screen; false shows ToolMsg.
     */
    private void cancelWaitingSubmitOrder() {
        com.alibaba.fastjson.JSONObject resultObj = new com.alibaba.fastjson.JSONObject();
        resultObj.put("OrderId", mTireOrderDetailModel.getOrderId());
        resultObj.put("OrderType", mTireOrderDetailModel.getOrderType());
        resultObj.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        JSONArray items = new JSONArray();
        for (OrderItemModel orderItemModel : mTireOrderDetailModel.getOrderItems()) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("Pid", orderItemModel.getId());
            jsonObject.put("Num", orderItemModel.getDisplayNum());
            items.add(jsonObject);
        }
        resultObj.put("items", items);
        com.alibaba.fastjson.JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(resultObj, true);
        THHttpPlatFormRequest
                .builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_WaitingSubmitOrderCancel))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String s) {

                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.optBoolean("IsCancelSuccess")) {
                                showToast("取消成功!");
                                Intent intent = new Intent();
                                // currentItem is 7 when hasStorageOrderList is stored as true and
                                // 6 otherwise.
                                if (MmkvStore.getBoolean(TireOrderDetailActivityV2.this, "hasStorageOrderList", false)) {
                                    intent.putExtra("currentItem", 7);
                                } else {
                                    intent.putExtra("currentItem", 6);
                                }
                                intent.setAction("orderChanged");
                                sendBroadcast(intent);
                                finishTransparent();
                            } else {
                                showMsgDialog("提示", object.optString("ToolMsg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }
                }).build().postBody(params);
    }

    /**
     * Sends one click event whose properties are a JSON string of quotation id, page instance id,
     * order id and the joined pids, each added only when present.
     */
    private void trackOrderClickElement(String elementId, String elementName, String orderId, String offerSheetId, LinkedList<String> pids) {
        StringBuilder pidsBuilder = new StringBuilder();
        for (int i = 0; i < pids.size(); ++i) {
            pidsBuilder.append(pids.get(i)).append(",");
        }
        // Drops the trailing comma left by the loop, so ["p1","p2"] builds "p1,p2," and sends
        // "p1,p2". The cut point is the last comma; with no pids the text stays empty.
        String joinedPids = pidsBuilder.length() > 0 ? pidsBuilder.substring(0, pidsBuilder.lastIndexOf(",")) : "";

        com.alibaba.fastjson.JSONObject eventData = new com.alibaba.fastjson.JSONObject();
        //offerSheetId
        if (ObjectUtil.checkNotNull(offerSheetId)) {
            eventData.put("offerSheetId", offerSheetId);
        }
        // pageinstanceid is copied only when the page's tracking data exists.
        if (ObjectUtil.checkNotNull(getBuryData())) {
            eventData.put("pageinstanceid", getBuryData().getString("pageinstanceid"));
        }

        //orderId
        if (ObjectUtil.checkNotNull(orderId)) {
            eventData.put("orderId", orderId);
        }
        //pids
        if (ObjectUtil.checkNotNull(joinedPids)) {
            eventData.put("pids", joinedPids);
        }
        SensorBuryData.trackClickElement(elementId, elementName, eventData.toJSONString(), "clickElement");
    }

    /**
     * Shows the must-see construction banner when docs exist. The click handler captures this
     * list, and a show event is sent each time the banner is made visible.
     */
    private void showBuildMustSee(List<String> mustSeeList) {

        if (mustSeeList != null && mustSeeList.size() > 0) {
            ll_build_must_see.setVisibility(View.VISIBLE);
            buryingPoint(false, "prompt_show", mustSeeList, false, true);
            ll_build_must_see.setOnClickListener(v -> onBuildMustSeeClick(mustSeeList, v));
        } else {
            ll_build_must_see.setVisibility(View.GONE);
        }
    }
    private boolean waitingForOrderState;

    /**
     * Fetches renewal options for a storage order and lists their display names; choosing one
     * creates the renewal order. A null answer or failure shows nothing.
     */
    private void queryRenewDepositProduct() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.order_queryRenewDepositProduct))
                .params(params)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<RenewDepositProduct>>() {

                    @Override
                    public void success(List<RenewDepositProduct> renewDepositProducts) {
                        if (renewDepositProducts == null) {
                            return;
                        }
                        setRenewDepositProducts(TireOrderDetailActivityV2.this, renewDepositProducts);
                        if (ObjectUtil.checkNull(getRenewDepositProducts(TireOrderDetailActivityV2.this))) {
                            return;
                        }
                        ArrayList<String> strList = new ArrayList<>();
                        for (int i = 0; i < getRenewDepositProducts(TireOrderDetailActivityV2.this).size(); i++) {
                            // Names are listed in product order, so the dialog position indexes
                            // renewDepositProducts directly.
                            strList.add(((RenewDepositProduct) getRenewDepositProducts(TireOrderDetailActivityV2.this).get(i)).displayName);
                        }
                        DepositRenewDialog renewDialog = DepositRenewDialog.newInstance();
                        renewDialog.setData(TireOrderDetailActivityV2.this, strList, new DepositRenewSelectListener() {

                            @Override
                            public void onSelectDepositRenewItem(int position) {
                                applyRenewDeposit(TireOrderDetailActivityV2.this, (RenewDepositProduct) getRenewDepositProducts(TireOrderDetailActivityV2.this).get(position));
                            }
                        });
                        renewDialog.setCancelable(true);
                        renewDialog.show();
                    }

                    @Override
                    public void failed(int code, String message, String data) {

                    }
                }).build().get();
    }

    /**
     * Stores the responsible person's name and phone in the inherited linkman and linkphone
     * fields, which callLinkPhone then reads.
     */
    private void updateLinkmanAndCall(String name, String mobilePhone) {
        this.linkman = name;
        this.linkphone = mobilePhone;
        callLinkPhone();
    }

    /**
     * Deletes an order item together with its linked service items. resultObj is
     * deleteProductParams from onOrderItemChildClick; the main item goes first into products and
     * every non-blank FuWuIds entry follows as its own orderItemId.
     */
    private void deleteProductWithFuWu(com.alibaba.fastjson.JSONObject resultObj) {
        if (resultObj == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(null, false);
        params.put("shopId", resultObj.get("ShopId"));
        params.put("orderId", resultObj.getString("OrderId"));
        // The status sent is always 0New, whatever the order's loaded status.
        params.put("orderStatus", "0New");
        JSONArray products = new JSONArray();
        params.put("products", products);
        com.alibaba.fastjson.JSONObject product = new com.alibaba.fastjson.JSONObject();
        product.put("orderItemId", resultObj.get("OrderProductId"));
        products.add(product);
        // FuWuIds is absent when the item has no linked services; null or blank ids are skipped.
        if (resultObj.containsKey("FuWuIds")) {
            List<Object> fuwuIds = (List) resultObj.get("FuWuIds");
            for (int m = 0; m < fuwuIds.size(); m++) {
                com.alibaba.fastjson.JSONObject fuwu = new com.alibaba.fastjson.JSONObject();
                if (fuwuIds.get(m) != null && !TextUtils.isEmpty(fuwuIds.get(m).toString())) {
                    try {
                        fuwu.put("orderItemId", fuwuIds.get(m).toString());
                        products.add(fuwu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_WaitingSubmitDeleteProductWithFu))
                .response(new THHttpPlatFormResponse<TireOrderDetailModel>() {

                    @Override
                    public void success(TireOrderDetailModel tireOrderDetailModel) {
                        // A returned model updates the list and the totals in place; a null one
                        // falls back to a full reload.
                        if (tireOrderDetailModel != null) {
                            mTireOrderDetailModel.setOrderListItems(tireOrderDetailModel.getOrderListItems());
                            // servicePackage is false here, so the adapter keeps whatever edit
                            // mode the user had.
                            updateSelectionState(TireOrderDetailActivityV2.this, tireOrderDetailModel.getOrderListItems(), tireOrderDetailModel.getIsOpenSmallWareHouse(), false);
                            showPriceInfo(tireOrderDetailModel);
                            showProductInfo(tireOrderDetailModel.getIsShopWareHouse(), tireOrderDetailModel.getTotalProductItemCount(), tireOrderDetailModel.getTotalSvcItemCount());
                            // When no item can be deleted any more, the edit and done buttons both
                            // hide.
                            if (judgeIsAllProductNotDelete(tireOrderDetailModel.getOrderItems())) {
                                tv_edit.setVisibility(View.GONE);
                                tv_complete.setVisibility(View.GONE);
                            }
                            notifyDataChanged(TireOrderDetailActivityV2.this);
                        } else {
                            getOrderDetail();
                        }

                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }
                }).build().postBody(params);
    }

    /**
     * Divides first by last at the given scale with half-up rounding and returns the text: 12345 /
     * 100 at scale 2 is 123.45, and 5 / 100 at scale 1 rounds 0.05 up to 0.1. A zero divisor
     * throws, is reported, and yields an empty string.
     */
    private String divideToString(long first, long last, int scale) {
        try {
            BigDecimal dividend = new BigDecimal(first);
            BigDecimal divisor = new BigDecimal(last);
            BigDecimal quotient = dividend.divide(divisor, scale, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(quotient);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return "";
    }

    /**
     * Opens the not-adaptation feedback with the mark chosen in onClick. With the switch on it is
     * a Flutter page whose query, e.g. orderNo=TH1&mark=2&thRequestCodeForFlutter=10204, becomes
     * arguments; otherwise the native activity starts for result under the same code.
     */
    private void openNotAdaptationFeedback(int mark, boolean flutter) {
        if (flutter) {
            insurancePhotoRequired = true;
            openFlutterPage(NOT_ADAPTATION_FEEDBACK_ROUTE + "?orderNo=" + orderNo + "&mark=" + mark + "&thRequestCodeForFlutter=10204");
        } else {
            insurancePhotoRequired = false;
            Intent intent = new Intent(this, TireOrderQuestionFeedbackActivityV2.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("mark", mark);
            startActivityForResult(intent, REQUEST_CODE_NOT_ADAPTATION_FEEDBACK);
        }

        // Both paths use the same transparent opening transition.
        UiHelper.openTransparent(this);

    }

    /**
     * Dismiss handler of the wrench-list dialog; reloads the wrench row with flag 0 so its label
     * follows the server after any change.
     */
    private void onWrenchDialogAction(BaseDialog dialog) {
        loadWrenchInfo(orderNo.replace("TH", ""), 0);
    }

    /**
     * Opens the H5 delegation-shop picker for this order and sets waitingForOrderState; without
     * the order service nothing opens and the flag is not set.
     */
    private void goSelectDelegationShop() {

        String url = getShopH5Host() + "/shoph5-order/#/crossShopRepair/selectDelegationShop?orderId=" + orderId;
        if (businessOrderService != null) {
            waitingForOrderState = true;
            businessOrderService.goWebActivity(this, url);
        }
    }

    /**
     * Dismiss handler of the single-wrench dialog; reloads the wrench row with flag 0.
     */
    private void onWrenchDialogClosed(BaseDialog dialog) {
        loadWrenchInfo(orderNo.replace("TH", ""), 0);
    }

    /**
     * Saves chosen gifts through the older endpoint, sending the OrderGiftModel objects themselves
     * after setting each chosen num to its needed num.
     */
    private void saveOrderGift() {
        List<OrderGiftModel> saveGifts = new ArrayList<>();
        for (int i = 0; i < orderGifts.size(); i++) {
            if (orderGifts.get(i).isChoose()) {
                orderGifts.get(i).setNum(orderGifts.get(i).getNeedNum());
                saveGifts.add(orderGifts.get(i));
            }
        }
        // With nothing chosen the sheet stays open and no request is sent.
        if (saveGifts.size() == 0) {
            showToast("请至少选择一个赠品");
            return;
        }
        bottomSheet.dismiss();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("items", saveGifts);
        object.put("orderId", mTireOrderDetailModel.getOrderId());
        com.alibaba.fastjson.JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(object, true);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_save_order_gift))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String value) {
                        showToast("保存成功");
                        refreshProductJava();
                    }

                    @Override
                    public void failed(int code, String msg, String detail) {
                        showToast(msg);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Toggles choose on the tapped gift unless isExist marks it as already on the order; only that
     * row redraws.
     */
    private void onGiftItemClick(TireOrderGiftAdapter baseQuickAdapter, BaseQuickAdapter clickedAdapter, View view, int position) {
        if (orderGifts != null) {
            if (!orderGifts.get(position).isExist()) {
                orderGifts.get(position).setChoose(!orderGifts.get(position).isChoose());
                baseQuickAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Saves chosen gifts through the newer endpoint as rows of name, sku, needed quantity and
     * product type, then reloads the detail. Chosen models also get num set to needNum.
     */
    private void saveOrderGiftNew() {

        List<OrderSaveGiftModel> giftModels = new ArrayList<>();
        for (int j = 0; j < orderGifts.size(); j++) {
            OrderGiftModel giftModel = orderGifts.get(j);
            if (giftModel != null && giftModel.isChoose()) {
                OrderSaveGiftModel saveGiftModel = new OrderSaveGiftModel();
                giftModel.setNum(giftModel.getNeedNum());
                saveGiftModel.setName(giftModel.getName());
                saveGiftModel.setSkuId(giftModel.getPid());
                saveGiftModel.setNum(giftModel.getNum());
                saveGiftModel.setProductType(giftModel.getProductType());
                giftModels.add(saveGiftModel);
            }
        }
        if (giftModels.size() == 0) {
            showToast("请至少选择一个赠品");
            return;
        }
        bottomSheet.dismiss();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("orderItems", giftModels);
        object.put("orderId", mTireOrderDetailModel.getOrderId());
        // createOrderItemType is 3 here, while saveOrderGifts sends 1 for free projects.
        object.put("createOrderItemType", 3);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_save_order_gift_new))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String value) {
                        showToast("保存成功");
                        refreshProductJava();
                    }

                    @Override
                    public void failed(int code, String msg, String detail) {
                        showToast(msg);
                    }
                })
                .build()
                .postBody(object);
    }

    /**
     * Confirm button of the gift sheet.
     */
    @SensorsDataInstrumented
    private void onSaveGiftClick(View view) {
        saveOrderGiftNew();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Ends the wrench link. On success a non-cancelable dialog confirms it, and dismissing that
     * dialog reloads the wrench row with flag 0.
     */
    private void endWrenchUsage(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.order_post_wrench_end_usage))
                .loading(mIsShowLoading)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String s) {
                        BaseDialog thCommonDialog =
                                THCommonDialog.newInstance().setTitle("系统已结束关联扳手").setPositiveButton("知道了", v -> {
                                            v.dismiss();
                                        }).setCancel(false)
                                        .setPosButtonColor("#345DDE");
                        thCommonDialog.setOnDismissListener(dialog -> {
                            if (ObjectUtil.checkNotNull(orderNo)) {
                                showFastDialog(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""), 0);
                            }
                        });
                        thCommonDialog.show("showOneButtonDialog", getSupportFragmentManager());
                    }

                    @Override
                    public void failed(int code, String msg, String detail) {
                        if(ObjectUtil.checkNotNull(msg)){
                            showToast(msg);
                        }

                    }
                }).build().postBody(params);

    }

    /**
     * Close icon of the gift sheet; dismisses without sending anything.
     */
    @SensorsDataInstrumented
    private void onCloseGiftSheetClick(View view) {
        bottomSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Splits an 11-digit phone number into 3-4-4 groups
    private String formatPhoneNumber(String phone) {
        // Example: 12345678901 becomes 123 4567 8901; any other length, and null, come back
        // unchanged.
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
        }
        return phone;
    }

    /**
     * OK of the must-photograph reminder; continues with dispatch type 1, the same value
     * checkPhotoRequirement uses without the reminder.
     */
    private void onDispatchDialogConfirm(BaseDialog dialog) {
        dialog.dismiss();
        checkCanDispatch(1);

    }

    // H5 host for the current build environment
    public String getShopH5Host() {
        String domain = "https://shoph5.prod.example";
        // Only debug builds switch host; an environment code outside the three cases, and any
        // release build, keep the production host.
        if (AppConfig.isDebug) {
            switch (AppConfig.apiEnvironmentCode) {
                case 30:
                    domain = "https://shoph5.work.example";
                    break;
                case 49:
                    domain = "https://shoph5.test.example";
                    break;
                case 50:
                    domain = "https://shoph5ut.cloud.example";
                    break;
            }
        }
        return domain;
    }

    /**
     * flag is the logistics switch state: open shows the Flutter tracking page, closed starts the
     * native activity with the delivery list, order id and order number.
     */
    private void goLogisticsPage(boolean flag) {

        if (flag) {
            createLogisticsModelAndGoPage(deliveryInfoList);
        } else {
            Intent intent = new Intent(this, TireOrderLogisticsInformationActivity.class);
            intent.putExtra("Logistics", (Serializable) deliveryInfoList);
            intent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
            intent.putExtra("orderNo", mTireOrderDetailModel.getOrderNo());
            startActivity(intent);
        }

    }

    /**
     * Vehicle JSON for the knowledge page; capacity takes getPaiLiang and year takes getNian.
     * Returns null when there is no user info or a put fails.
     */
    private JSONObject buildVehicleJson(OrderUserInfoModel userInfoModel) {
        if (userInfoModel == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("salesName", userInfoModel.getSalesName());
            json.put("brand", userInfoModel.getBrand());
            json.put("vehicleId", userInfoModel.getVehicleId());
            json.put("capacity", userInfoModel.getPaiLiang());
            json.put("tid", userInfoModel.getTid());
            json.put("year", userInfoModel.getNian());
            json.put("vehicle", userInfoModel.getVehicle());
            json.put("properties", userInfoModel.getProperties());

            return json;
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Button of the missing-order-number alert; closes the screen.
     */
    @SensorsDataInstrumented
    private void onFinishDialogClick(DialogInterface dialog, int which) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Positive button of the cancel confirmation.
     */
    @SensorsDataInstrumented
    private void onLoadCancelReasonsClick(View v) {
        loadCancelReasons2();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rebuilds the sign rows: signed codes first, built with both flags true, then unsigned codes
     * with both flags false. A lone row is preselected, so with one unsigned code and nothing
     * signed the logistics-code dialog can open at once.
     */
    private void buildFastCodeItems() {
        fastItems.clear();
        for (int j = 0; j < fastCodes.size(); j++) {
            fastItems.add(new FastCodeItem(fastCodes.get(j), true, true));
        }
        for (int j = 0; j < selectedFastCodes.size(); j++) {
            fastItems.add(new FastCodeItem(selectedFastCodes.get(j), false, false));
        }
        if (fastItems.size() == 1) {
            fastItems.get(0).setSelectStatus(true);
        }
    }
    private static final int FLAG_TWO = 2;
    /**
     * Rows behind FastItemAdapter; the adapter reads this list live, so rebuilding it and
     * notifying redraws the dialog.
     */
    List<FastCodeItem> fastItems = new ArrayList<>();

    /**
     * Banner click: opens the must-see docs and records the click, but only once the order model
     * exists.
     */
    @SensorsDataInstrumented
    private void onBuildMustSeeClick(List<String> mustSeeList, View v) {
        if (ObjectUtil.checkNotNull(mTireOrderDetailModel)) {
            goToH5KnowledgeDocPage(mustSeeList, "订单详情页施工必看", "3");
            buryingPoint(true, "prompt_click", mustSeeList, false, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Delivery packages from loadDeliveryPackages, or a single placeholder for this order when the
     * logistics tap finds none.
     */
    private List<DeliveryInfoModel> deliveryInfoList;
    private ListView lv_productList;
    /**
     * Items last shown by either list; the part-cancel handlers index into it by adapter position,
     * and the knowledge loaders read it.
     */
    List<OrderItemModel> orderItems;
    /**
     * Upper-case payload shared by two flows: onOrderItemChildClick stores the delete request
     * here, and onDialogClick overwrites it with a cancel request.
     */
    com.alibaba.fastjson.JSONObject deleteProductParams;
    /**
     * Set when a cancel dialog or cancel page opens; onResume reloads the detail once and clears
     * it.
     */
    private boolean cancelFlowStarted;

    /**
     * Reads a row of the sign dialog: isPure true gives only the typed suffix, false gives the
     * shown prefix plus the suffix. It takes the list child at index position, so it relies on
     * that row being laid out as that child.
     */
    private String getFastValue(int position, boolean isPure) {
        LinearLayout origin = (LinearLayout) itemListView.getChildAt(position);
        EditText etfast = origin.findViewById(R.id.et_fast);
        TextView tvfast = origin.findViewById(R.id.tv_fast);
        if (isPure == true) {
            return etfast.getText().toString();
        } else {
            return tvfast.getText().toString() + etfast.getText().toString();
        }
    }

    /**
     * Opens the verify page route from the operation when one is given, and closes the dialog in
     * every case.
     */
    private void goReceiptVerify(String target, BaseDialog baseDialog) {
        SensorBuryData.trackClickElement("check_payinstall_go_receipt_click", getTrackUrl(), "收款安装提示-去验收", "clickElement");
        if (ObjectUtil.checkNotNull(target)) {
            RouterHelper.goActivityByRouter(target);
        }
        baseDialog.dismiss();
    }

    /**
     * Confirm of the cancel-dispatch dialog; cancelDispatch refreshes and broadcasts itself on
     * success.
     */
    private void dismissAndReload(BaseDialog baseDialog) {
        cancelDispatch();
        baseDialog.dismiss();
    }

    /**
     * First step of confirming receipt: loads signed and unsigned waybill codes, rebuilds the
     * rows, and lets handleSubmitClick choose the confirm, multi-code or single-code flow.
     */
    private void loadDeliveryCode() {
        Map<String, String> params = new HashMap<>();
        if (businessOrderService != null) {
            params.put("shopId", businessOrderService.getShopId());
        }
        params.put("orderId", orderNo.replace("TH", ""));

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_GetDeliveryCode)).params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    List<String> fastcodes = JSON.parseArray(obj.optString("signed"), String.class);
                    setFastCodes(TireOrderDetailActivityV2.this, fastcodes);

                    List<String> unfin = JSON.parseArray(obj.optString("notSigned"), String.class);
                    setSelectedFastCodes(TireOrderDetailActivityV2.this, unfin);

                    // Rows must be rebuilt before handleSubmitClick, which reads their count.
                    clearFastSelection(TireOrderDetailActivityV2.this);
                    handleSubmitClick();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

        }).build().postBody();
    }

    /**
     * Loads the free-project options and opens GiftConfigDialog; only a non-empty selection is
     * saved through saveOrderGifts.
     */
    private void loadFreeProjectGifts() {
        String configUrl = AppConfig.getShopGateWayHost() + getString(R.string.order_get_free_project_gift_config);

        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, configUrl).response(new THHttpPlatFormResponse<List<OrderFreeProGiftConfigModel>>() {
            @Override
            public void success(List<OrderFreeProGiftConfigModel> result) {
                if (result != null) {
                    GiftConfigDialog giftConfigDialog = GiftConfigDialog.newInstance();
                    giftConfigDialog.setData(TireOrderDetailActivityV2.this, result);
                    giftConfigDialog.setCallBackListener(new GiftSelectCallBack() {
                        @Override
                        public void CallBack(List<OrderFreeProGiftConfigModel> giftConfigModels) {
                            if (giftConfigModels == null || giftConfigModels.size() == 0) {
                                return;
                            }
                            applyGiftList(TireOrderDetailActivityV2.this, giftConfigModels);
                        }
                    });
                    giftConfigDialog.show();
                }
            }

            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

        }).build().postBody();
    }

    /**
     * Loads gift candidates; a non-empty list opens the gift sheet, otherwise a no-gifts toast
     * appears.
     */
    private void loadOrderGifts() {
        com.alibaba.fastjson.JSONObject bodyParams = new com.alibaba.fastjson.JSONObject();
        bodyParams.put("orderId", mTireOrderDetailModel.getOrderId());
        com.alibaba.fastjson.JSONObject body = THHttpRequestParamsExpansionHelper.getExpandedParams(bodyParams, true);
        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, AppConfig.getShopGateWayHost() + getString(R.string.order_get_order_gifts)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String result) {
                try {
                    JSONObject resultJO = new JSONObject(result);

                    List<OrderGiftModel> orderGifts = JSON.parseArray(resultJO.optString("items"), OrderGiftModel.class);
                    setOrderGifts(TireOrderDetailActivityV2.this, orderGifts);

                    if (getOrderGifts(TireOrderDetailActivityV2.this) != null && getOrderGifts(TireOrderDetailActivityV2.this).size() > 0) {
                        refreshRepairView(TireOrderDetailActivityV2.this);
                    } else {
                        showToast("该订单暂无可添加的赠品");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

        }).build().postBody(body);

    }

    /**
     * Loads the operation buttons; refresh calls this after a delay.
     */
    private void showShopOrderOperation() {
        getShopOrderOperation();
    }

    /**
     * Stores the shown items and starts the knowledge and doc loaders. pidList is rebuilt from
     * every item's pid and is also what the tracking methods send. The air-filter notice shows
     * when any item's category is AirFilter, compared without case.
     */
    private void loadOrderItems(List<OrderItemModel> list) {
        orderItems = list;

        loadKnowledgeFaq();
        loadPidKnowledgeLabels();

        List<String> wipperPids = new ArrayList<>();
        pidList = new ArrayList<>();
        boolean showAir = false;
        for (OrderItemModel model : orderItems) {
            if ("Wiper".equalsIgnoreCase(model.getCategory())) {
                wipperPids.add(model.getPid());
            }

            if ("AirFilter".equalsIgnoreCase(model.getCategory())) {
                showAir = true;
            }
            pidList.add(model.getPid());
        }

        // The pid-based loaders run only when at least one item exists.
        if (pidList.size() != 0) {
            loadWiperKnowledge(pidList);
            loadProductDocs(pidList);
            loadDocFrameInfo(pidList);
        }

        ll_air_filter.setVisibility(showAir ? View.VISIBLE : View.GONE);
    }

    /**
     * Single choice that can be cleared: tapping the selected reason unselects it, tapping another
     * selects it and clears the rest, so at most one reason is ever selected.
     */
    private static void toggleCancelReason(CancelAdapter adapter, BaseQuickAdapter baseAdapter, View view, int position) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CancelReasonModel model = adapter.getData().get(i);
            if (i == position) {
                model.setClick(!model.isClick());
            } else {
                model.setClick(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the adapter-tips dialog when the server answers with isShow; failures toast.
     */
    private void loadAdapterTips() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_adapter_tips);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(null, url).params(params).response(new THHttpPlatFormResponse<OrderAdapterTips>() {
            @Override
            public void success(OrderAdapterTips result) {
                if (result != null && result.isShow()) {
                    OrderTipsDialog dialog = OrderTipsDialog.newInstance(result);
                    dialog.setData(TireOrderDetailActivityV2.this);
                    dialog.show();
                }
            }

            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

        }).build().get();
    }

    /**
     * Passes the pids and the whole current model as JSON to the order service's doc-frame loader.
     */
    private void loadDocFrameInfo(List<String> orderProductPid) {
        if (businessOrderService != null) {
            businessOrderService.getOrderDetailDocFrameInfo(TireOrderDetailActivityV2.this, orderProductPid, JSON.toJSONString(mTireOrderDetailModel));
        }
    }

    private static void dismissBottomSheet(QMUIBottomSheet bottomSheet, View v) {
        bottomSheet.dismiss();
    }

    /**
     * Confirm of the reason sheet: cancels with the first selected reason; with none selected
     * nothing happens and the sheet stays open.
     */
    private void onCancelReasonClick(CancelAdapter adapter, View v) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CancelReasonModel model = adapter.getData().get(i);
            if (model.isClick()) {
                cancelOrder(model.getReason());
                break;
            }
        }
    }

    /**
     * Title-bar record button. Pickup and delivery orders stop with a message. Without a receive
     * record it checks dispatch with type 0; with one it opens that record's page using the model
     * captured by showReceiveInfo.
     */
    private void onArriveShopClick(OrderShopReceiveModel receiveModel, View v) {
        if (isPickupDeliveryOrderBlocked()) {
            return;
        }
        if (mTireOrderDetailModel != null) {
            if (mTireOrderDetailModel.getOrderShopReceive() == null) {
                checkCanDispatch(0);
            } else {
                if (receiveModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("recId", "" + receiveModel.getRecId());
                    if (businessOrderService != null) {
                        businessOrderService.goArriveShopInfoActivity(bundle);
                    }
                }
            }
        }
    }

    /**
     * Child-view clicks of the submit-page list: delete, add to cart, or part cancel. list is the
     * item list captured when showSubmitProductList last set the listener.
     */
    private void onOrderItemChildClick(List list, BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            if (position >= list.size()) {
                return;
            }
            // Two payloads are built: deleteProductParams for the deletion itself, kept in a field
            // for the later confirm, and params for the deletability check sent now.
            deleteProductParams = new com.alibaba.fastjson.JSONObject();

            deleteProductParams.put("OrderId", mTireOrderDetailModel.getOrderId());
            if (businessOrderService != null) {
                deleteProductParams.put("ShopId", businessOrderService.getShopId());
            }
            deleteProductParams.put("OrderProductId", ((OrderItemModel) list.get(position)).getId());
            deleteProductParams.put("PromotionCode", mTireOrderDetailModel.getPromotionCode());
            // Fupid here is split on ",". Each linked pid is replaced by the id of every item in
            // the list with that pid. Pids with no matching item are dropped.
            if (!TextUtils.isEmpty(((OrderItemModel) list.get(position)).getFupid())) {
                String[] s = ((OrderItemModel) list.get(position)).getFupid().split(",");
                List<String> l = new ArrayList<>();
                for (int i = 0; i < s.length; i++) {
                    for (int m = 0; m < list.size(); m++) {
                        if (TextUtils.equals(((OrderItemModel) list.get(m)).getPid(), s[i])) {
                            s[i] = String.valueOf(((OrderItemModel) list.get(m)).getId());
                            l.add(s[i]);
                        }
                    }
                }
                if (ObjectUtil.checkNotNull(l)) {
                    deleteProductParams.put("FuWuIds", l);
                }
            }

            // Check payload; serviceItemIds lists the id of every item whose pid appears in the
            // clicked item's Fupid.
            com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
            params.put("orderId", mTireOrderDetailModel.getOrderId());
            if (businessOrderService != null) {
                params.put("ShopId", businessOrderService.getShopId());
            }
            params.put("orderItemId", ((OrderItemModel) list.get(position)).getId());
            params.put("PromotionCode", mTireOrderDetailModel.getPromotionCode());

            if (!TextUtils.isEmpty(((OrderItemModel) list.get(position)).getFupid())) {
                String[] s = ((OrderItemModel) list.get(position)).getFupid().split(",");
                List<String> l = new ArrayList<>();
                for (int i = 0; i < s.length; i++) {
                    for (int m = 0; m < list.size(); m++) {
                        if (TextUtils.equals(((OrderItemModel) list.get(m)).getPid(), s[i])) {
                            l.add(String.valueOf(((OrderItemModel) list.get(m)).getId()));
                        }
                    }
                }
                params.put("serviceItemIds", l);

                // Tracked only when the item has linked services; the label ends with its pid and
                // Fupid.
                SensorBuryData.trackClickElement("product_remove_click", "/order/detail", "订单保存 - 商品删除" + ((OrderItemModel) list.get(position)).getPid() + (TextUtils.isEmpty(((OrderItemModel) list.get(position)).getFupid()) ? "" : "," + ((OrderItemModel) list.get(position)).getFupid()), "chickElement");
            }
            deleteOrderItem(params);

        } else if (id == R.id.iv_cart) {
            // The item's pid goes to addShoppingCart, which refuses when currentIsTHEmployee is
            // true.
            SensorBuryData.trackClickElement("trolley_click", "/order/detail", "订单详情 - 购物车", "chickElement");
            addShoppingCart(String.valueOf(((OrderItemModel) list.get(position)).getPid()));
        } else if (id == R.id.btn_part_cancel) {
            // Reads orderItems rather than list; both hold the same items once
            // showSubmitProductList has called loadOrderItems.
            String upid = orderItems.get(position).getFupid();
            if (TextUtils.isEmpty(upid)) {
                openCancelOrderWeb(orderItems.get(position).getId());
                return;
            }
            // Items named in Fupid are offered in a dialog; with no match the H5 cancel page
            // handles the single item.
            List<OrderItemModel> selectList = filterItemsByPids(list, upid);
            if (selectList == null || selectList.size() == 0) {
                openCancelOrderWeb(orderItems.get(position).getId());
            } else {
                CancelOrderDialog mcancelOrderDialog = CancelOrderDialog.newInstance(false);
                mcancelOrderDialog.setData(orderId, selectList, orderItems.get(position).getId());
                mcancelOrderDialog.show();
                // Marks a pending cancel so onResume reloads when the dialog's work returns here.
                cancelFlowStarted = true;
            }
        }
    }

    /**
     * Back button of the delete-product dialog.
     */
    private void dismissAlertDialog(View v) {
        deleteProductDialog.dismiss();
    }

    /**
     * Loads all cancel reasons and opens CancelOrderDialog; setPendingRefresh then makes onResume
     * reload.
     */
    private void loadCancelReasons() {
        String url = AppConfig.getShopGateWayHost() + getString(R.string.API_orderCancelReason);
        THHttpPlatFormRequest.builder(this, url).response(new THHttpPlatFormResponse<List<OrderCancelReasonModel>>() {
            @Override
            public void success(List<OrderCancelReasonModel> result) {
                if (result != null) {
                    CancelOrderDialog cancelOrderDialog = CancelOrderDialog.newInstance(true);
                    cancelOrderDialog.setData(orderId, "", result);
                    cancelOrderDialog.show();
                    setPendingRefresh(TireOrderDetailActivityV2.this, true);
                }
            }

            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

        }).build().get();
    }

    /**
     * Loads product docs for the pids; the callback passes them to showBuildMustSee.
     */
    private void loadProductDocs(List<String> pidList) {
        if (businessOrderService != null) {
            businessOrderService.getOrderProductDocList(TireOrderDetailActivityV2.this, pidList, docs -> showBuildMustSee(docs));
        }
    }

    /**
     * Loads extended info for the settlement notice and the deposit expiry row.
     */
    private void loadOrderExtendInfo() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.get_order_extend_info)).response(new THHttpPlatFormResponse<OrderExtendInfoModel>() {
            @Override
            public void success(OrderExtendInfoModel result) {
                setOrderExtendInfo(TireOrderDetailActivityV2.this, result);
                if (getOrderExtendInfo(TireOrderDetailActivityV2.this).canCheckSettlement) {
                    tvExpireTimeCheck.setVisibility(View.VISIBLE);

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("（订单已生成结算明细，请前往查看）");
                    // Characters 12 to 16 of the notice are its four-character go-and-view phrase;
                    // only that span opens the settlement page and takes the link colour.
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail", "订单详情 - 查看结算金额", "clickElement");
                            loadRepairInfo(TireOrderDetailActivityV2.this);
                        }
                    }, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#345DDE")), 12, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Without LinkMovementMethod the ClickableSpan would receive no taps.
                    tvExpireTimeCheck.setMovementMethod(LinkMovementMethod.getInstance());
                    tvExpireTimeCheck.setText(spannableStringBuilder);
                } else {
                    tvExpireTimeCheck.setVisibility(View.GONE);
                }
                // A present depositAvailableTime shows the expiry row with that text; otherwise
                // row and text both hide.
                if (ObjectUtil.checkNotNull(getOrderExtendInfo(TireOrderDetailActivityV2.this).depositAvailableTime)) {
                    llExpireTime.setVisibility(View.VISIBLE);
                    tvExpireTime.setVisibility(View.VISIBLE);
                    tvExpireTime.setText(getOrderExtendInfo(TireOrderDetailActivityV2.this).depositAvailableTime);
                } else {
                    llExpireTime.setVisibility(View.GONE);
                    tvExpireTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

        }).build().get((Map) params);
    }

    /**
     * Loads feedback status; the feedback entry shows when feedback is allowed, and the logistics
     * entry is centred when both show and aligned to the start when alone.
     */
    private void loadFeedbackStatus() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderId", mTireOrderDetailModel.getOrderId());
        params.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_OrderFeedbackStatusAsync)).response(new THHttpPlatFormResponse<FeedBackStatusModel>() {
            @Override
            public void success(FeedBackStatusModel result) {
                setFeedBackStatus(TireOrderDetailActivityV2.this, result);
                if (getFeedBackStatus(TireOrderDetailActivityV2.this).isCanFeedback()) {
                    ll_feed_back.setVisibility(View.VISIBLE);
                    ll_logistics.setGravity(Gravity.CENTER);
                } else {
                    ll_feed_back.setVisibility(View.GONE);
                    ll_logistics.setGravity(Gravity.START);
                }
            }

            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

        }).build().get((Map) params);
    }

    /**
     * Cancel of the return reminder; only closes.
     */
    private static void dismissDialog2(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Confirm of the return reminder; continues to confirmReceipt.
     */
    private void dismissAndRefresh(BaseDialog baseDialog) {
        baseDialog.dismiss();
        confirmReceipt();
    }
    private static final int REQUEST_CODE_SECOND = 10204;
    private static final int REQUEST_CODE_THIRD = 10205;
    private static final int REQUEST_CODE_FOURTH = 10206;

    /**
     * Same values showOperationDialog tests: 1 dispatches employees, 2 opens install batches.
     */
    private static final int OPERATION_DISPATCH_EMPLOYEE = 1;
    private static final int OPERATION_INSTALL_BATCH = 2;

    /**
     * Equity check before payment for Pqsbc orders: when equity info must be recorded it opens the
     * equity page for result, otherwise it goes straight to payment. A null answer does nothing.
     */
    private void loadSbcEquity() {
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_sbc_equity);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        if (mTireOrderDetailModel != null && mTireOrderDetailModel.getOrderShopReceive() != null) {
            params.put("recId", mTireOrderDetailModel.getOrderShopReceive().getRecId());
        }

        THHttpPlatFormRequest.builder(null, api)
                .params(params)
                .response(new THHttpPlatFormResponse<RubCasuallyResponseModel>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(RubCasuallyResponseModel response) {
                        if (response != null) {
                            if (response.isNeedRecordEquityInfo()) {
                                openRubCasually(response.getInitData());
                            } else {
                                openPayment();
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * Confirm of the receipt dialog. A cancelled order (status 7Canceled) confirms at once;
     * otherwise checkReceiveNeedReturn first asks whether goods must go back.
     */
    private void handleDialogDismiss(BaseDialog dialog) {
        dialog.dismiss();
        if (mTireOrderDetailModel != null && mTireOrderDetailModel.getStatus() != null
                && mTireOrderDetailModel.getStatus().equals("7Canceled")) {
            confirmReceipt();
        } else {
            checkReceiveNeedReturn();
        }
    }

    /**
     * Repair-image check before payment for Pqsbc repair orders; fwCode carries the order's
     * service codes when present. When repair info is needed it opens the repair page for result,
     * otherwise payment.
     */
    private void loadRepairedImageInfo() {
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_sbc_equity_repaired_image);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderId", orderId);
        if (mTireOrderDetailModel != null && ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderServiceCodes())) {
            params.put("fwCode", mTireOrderDetailModel.getOrderServiceCodes());
        }

        THHttpPlatFormRequest.builder(null, api)
                .response(new THHttpPlatFormResponse<RubCasuallyRepairResponseModel>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(RubCasuallyRepairResponseModel response) {
                        if (response != null) {
                            if (response.isNeedSubmitRepairInfo()) {
                                openRubCasuallyRepair(response);
                            } else {
                                openPayment();
                            }

                        }
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Loads the responsible person through the order service and offers to call them.
     */
    private void loadResponsiblePerson() {
        if (businessOrderService != null) {
            businessOrderService.getResponsiblePersonInfo((linkman, linkphone) -> updateLinkmanAndCall(linkman, linkphone));
        }
    }

    /**
     * Whole-order cancel for a new order; the remark falls back to the fixed other-reason text
     * when empty. Success broadcasts currentItem 7 or 6 by the hasStorageOrderList flag and closes
     * the screen.
     */
    private void cancelWaitingProduct() {
        final com.alibaba.fastjson.JSONObject obj = THHttpRequestParamsExpansionHelper.getExpandedParams(null, false);
        obj.put("orderId", mTireOrderDetailModel.getOrderId());
        obj.put("orderStatus", "0New");
        obj.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        obj.put("reason", "其他");
        obj.put("remark", !TextUtils.isEmpty(mTireOrderDetailModel.getRemark()) ? mTireOrderDetailModel.getRemark() : "其他");
        obj.put("type", mTireOrderDetailModel.getOrderType());

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_WaitingSubmitDeleteProductWithFu))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String response) {
                        showToast("取消成功!");
                        Intent intent = new Intent();
                        if (MmkvStore.getBoolean(TireOrderDetailActivityV2.this, "hasStorageOrderList", false)) {
                            intent.putExtra("currentItem", 7);
                        } else {
                            intent.putExtra("currentItem", 6);
                        }

                        intent.setAction("orderChanged");
                        sendBroadcast(intent);
                        finishTransparent();
                    }
                })
                .build()
                .postBody(obj);
    }

    /**
     * Returns ¥ plus amountStr divided by amount at mode decimals, e.g. 9900, 100, 2 gives ¥99.00.
     * A null or unparsable string gives the hidden-amount string resource instead.
     */
    private String formatAmount(String amountStr, long amount, int mode) {
        String result = "";

        if (ObjectUtil.checkNull(amountStr)) {
            result = getString(R.string.business_order_amount_hides_the_weight);
        } else {
            try {
                String formatAmount = divideToString(Long.parseLong(amountStr), amount, mode);
                result = "¥" + formatAmount;
            } catch (Exception e) {
                result = getString(R.string.business_order_amount_hides_the_weight);
            }
        }
        return result;
    }


    /**
     * Fetches wrenches usable for this order and hands the answer to showWrenchDialog; failures
     * toast only a non-empty message.
     */
    private void loadWrenchUsage(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.order_post_wrench_obtain_usage))
                .loading(mIsShowLoading)
                .response(new THHttpPlatFormResponse<RepairDetailModel>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        if (ObjectUtil.checkNotNull(msg)) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void success(RepairDetailModel response) {
                        showWrenchDialog(response);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Runs the dispatch step for a type already approved by checkCanDispatch: 1 opens the employee
     * dispatch dialog, 2 the install batch page; other values do nothing.
     */
    private void showOperationDialog(int requestCode) {
        if (requestCode == 1) {
            DispatchEmployeeDialog dispatchEmployeeDialog = DispatchEmployeeDialog.newInstance();
            dispatchEmployeeDialog.setData(TireOrderDetailActivityV2.this, 0, false, addJobMode, orderNo);
            dispatchEmployeeDialog.setEmployeeDispatchListener(new DispatchEmployeeCallback() {
                @Override
                public void callback(dispatchEmployeeCallbackData dispatchEmployeeCallbackData) {
                    // After a dispatch the list refreshes with currentItem 2 and the detail
                    // reloads.
                    Intent intent = new Intent();
                    intent.putExtra("currentItem", 2);
                    intent.setAction("orderChanged");
                    sendBroadcast(intent);
                    detailRefresh();
                }
            });
            dispatchEmployeeDialog.show();
        } else if (requestCode == 2) {
            openInstallBatchActivity();
        }
    }

    /**
     * Ends the pull-to-refresh of whichever layout is in use; with the new layout it also turns
     * request loading back on for later calls.
     */
    private void stopRefreshing() {
        if (mUseNewLoading) {
            smartRefreshLayout.finishRefresh();
            mIsShowLoading = true;
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Loads the faq label's docs for the current vehicle. The knowledge button shows the first
     * tag's label when that tag has docs, and hides for no tags, no docs or bad JSON.
     */
    private void loadKnowledgeFaq() {
        if (orderItems != null) {
            ArrayList<String> labels = new ArrayList<>();
            labels.add("faq");
            if (businessOrderService != null) {
                businessOrderService.getTagKnowledgeDocs(this, JSON.toJSONString(mTireOrderDetailModel.getOrderUserInfo()), labels, new IDispatchOneResultCallback<String>() {
                    @Override
                    public void callback(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String loadText = jsonObject.optString("faq");
                            List<KnowledgeTagModel> knowledgeTagModelList = JSON.parseArray(loadText, KnowledgeTagModel.class);

                            if (knowledgeTagModelList != null && knowledgeTagModelList.size() > 0) {
                                KnowledgeTagModel knowledgeTagModel = knowledgeTagModelList.get(0);
                                knowledgeDocs = knowledgeTagModel.getDocs();
                                if (knowledgeDocs == null || knowledgeDocs.size() <= 0) {
                                    round_btn_knowledge_base.setVisibility(View.GONE);
                                } else {
                                    round_btn_knowledge_base.setText(knowledgeTagModel.getLabelName());

                                    if (round_btn_knowledge_base.getVisibility() == View.GONE) {
                                        List<String> docIds = new ArrayList<>();
                                        for (KnowledgeDocDetail knowledgeDocDetail : knowledgeDocs) {
                                            docIds.add(knowledgeDocDetail.getDocId());
                                        }
                                    }

                                    round_btn_knowledge_base.setVisibility(View.VISIBLE);
                                }
                            } else {
                                round_btn_knowledge_base.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            round_btn_knowledge_base.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 门店端h5售后详情
     */
    private void goAfterSaleDetail() {
        String fullPath;
        String api = "%s/shoph5-order/#/orderAfterSaleDetail?orderId=%s";
        // The format fills host and order id, e.g. order 42 ends in
        // orderAfterSaleDetail?orderId=42; nothing opens without the order service.
        fullPath = String.format(api, getShopH5Host(), orderId);

        if (businessOrderService != null) {
            businessOrderService.goWebActivity(this, fullPath);
        }
    }

    /**
     * Builds the tracking JSON for one pid: order id, vehicle fields when present, a pids array
     * with that pid, and the product name. Returns an empty string if building fails.
     */
    private String resolveFastCode(String standardCode, String productName) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("orderId", orderId);
            OrderUserInfoModel orderUserInfo = mTireOrderDetailModel.getOrderUserInfo();
            if (orderUserInfo != null) {
                jsonObject.put("vehicle", orderUserInfo.getVehicle());
                jsonObject.put("brand", orderUserInfo.getBrand());
                jsonObject.put("brandIconUrl", orderUserInfo.getBrandIconUrl());
                jsonObject.put("paiLiang", orderUserInfo.getPaiLiang());
                jsonObject.put("nian", orderUserInfo.getNian());
                jsonObject.put("salesName", orderUserInfo.getSalesName());
                jsonObject.put("vehicleId", orderUserInfo.getVehicleId());
                jsonObject.put("tid", orderUserInfo.getTid());
            }
            JSONArray pids = new JSONArray();
            pids.add(standardCode);
            jsonObject.put("pids", pids);
            jsonObject.put("productName", productName);
            return jsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Loads delivery packages; a non-empty list shows its size as the package count, otherwise the
     * count row hides. The list is kept for the logistics tap.
     */
    private void loadDeliveryPackages() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_QueryDeliveryPackages))
                .response(new THHttpPlatFormResponse<List<DeliveryInfoModel>>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(List<DeliveryInfoModel> response) {

                        deliveryInfoList = response;

                        if (deliveryInfoList != null && deliveryInfoList.size() > 0) {
                            tv_package_num.setText(String.valueOf(deliveryInfoList.size()));
                            ll_logistics_num.setVisibility(View.VISIBLE);
                        } else {
                            ll_logistics_num.setVisibility(View.GONE);
                        }
                    }
                })
                .dynamicParam(true)
                .build()
                .postBody(jsonObject);
    }

    /**
     * Loads wiper knowledge for the pids and vehicle. The banner shows when screen wiper names
     * exist; relatedKnowledgeDocs is replaced on every answer and is what a banner tap opens.
     */
    private void loadWiperKnowledge(List<String> pids) {
        if (orderItems != null) {
            if (mTireOrderDetailModel != null && businessOrderService != null) {
                businessOrderService.getWiperKnowledgeDocs(this, pids, orderId, JSON.toJSONString(mTireOrderDetailModel.getOrderUserInfo()), new IDispatchOneResultCallback<String>() {
                    @Override
                    public void callback(String json) {
                        KnowledgeWiperResponse knowledgeWiperResponse = JSON.parseObject(json, KnowledgeWiperResponse.class);
                        if (knowledgeWiperResponse != null) {
                            tv_wiper_hint.setText(knowledgeWiperResponse.getHotName());

                            List<String> wiperNames = knowledgeWiperResponse.getScreenWiperName();
                            if (wiperNames != null && wiperNames.size() > 0) {

                                StringBuilder builder = new StringBuilder();
                                // Names are joined by line breaks with none after the last, so A
                                // and B show on two lines.
                                for (int i = 0; i < wiperNames.size(); i++) {
                                    builder.append(wiperNames.get(i));
                                    if (i != wiperNames.size() - 1) {
                                        builder.append("\n");
                                    }
                                }
                                tv_wiper_name_one.setText(builder);
                                List<String> exposeDocsId = new ArrayList<>();
                                for (KnowledgeDocDetail docDetail : knowledgeWiperResponse.getDocs()) {
                                    exposeDocsId.add(docDetail.getDocId());
                                }
                                // relatedKnowledgeDocs is null only before the first answer, so
                                // this exposure is tracked once per screen.
                                if (relatedKnowledgeDocs == null) {
                                    buryingPoint(false, "prompt_show", exposeDocsId, true, false);
                                }
                                rl_wiper.setVisibility(View.VISIBLE);
                            } else {
                                rl_wiper.setVisibility(View.GONE);
                            }
                            relatedKnowledgeDocs = knowledgeWiperResponse.getDocs();
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads knowledge labels per pid and attaches them to the matching items so the list adapters
     * can show them.
     */
    private void loadPidKnowledgeLabels() {
        if (orderItems != null) {
            ArrayList<String> pids = new ArrayList<>();
            for (OrderItemModel orderItem : orderItems) {
                if (!TextUtils.isEmpty(orderItem.getPid())) {
                    pids.add(orderItem.getPid());
                }
            }

            OrderUserInfoModel orderUserInfoModel = mTireOrderDetailModel.getOrderUserInfo();
            // Order id without the TH prefix, or empty when there is no order number.
            String obid = TextUtils.isEmpty(orderNo) ? "" : orderNo.replace("TH", "");
            if (businessOrderService != null) {
                businessOrderService.getQueryKnowledgeDocByPids(this, pids, obid, JSON.toJSONString(orderUserInfoModel), new IDispatchOneResultCallback<String>() {
                    @Override
                    public void callback(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String detailInfo = jsonObject.optString("detailInfo");
                            List<KnowledgePidLabels> pidLabelsList = JSON.parseArray(detailInfo, KnowledgePidLabels.class);
                            int count = 0;
                            // For each label entry only the first item with the same pid gets the
                            // labels, because the inner loop breaks at that match.
                            for (KnowledgePidLabels knowledgePidLabels : pidLabelsList) {
                                for (OrderItemModel orderItem : orderItems) {
                                    if (TextUtils.equals(knowledgePidLabels.getPid(), orderItem.getPid())) {
                                        List<KnowledgeTagModel> knowledgeTagModels = knowledgePidLabels.getLabelNames();
                                        // needFeedBack appends an add-guidance tag to the labels
                                        // and tracks its exposure with that item's pid and name.
                                        if (knowledgePidLabels.isNeedFeedBack()) {
                                            knowledgeTagModels.add(new KnowledgeTagModel("添加安装指导", true));
                                            SensorBuryData.trackShowElement("add_suggest_show", "/order/detail", resolveFastCode(orderItem.getPid(), orderItem.getName()), "");
                                        } else {
                                            // Doc exposures are tracked only while the item has no
                                            // labels yet, so a later reload does not track them
                                            // again.
                                            if (orderItem.getKnowledgeTagDocs() == null) {
                                                List<String> exposeDocsId = new ArrayList<>();
                                                for (KnowledgeTagModel knowledgeTagModel : knowledgeTagModels) {
                                                    for (KnowledgeDocDetail docDetail : knowledgeTagModel.getDocs()) {
                                                        exposeDocsId.add(docDetail.getDocId());
                                                    }
                                                }
                                                buryingPoint(false, "button_show", exposeDocsId);
                                            }
                                        }
                                        orderItem.setKnowledgeTagDocs(knowledgeTagModels);
                                        if (knowledgeTagModels != null && knowledgeTagModels.size() > 0) {
                                            count++;
                                        }
                                        break;
                                    }
                                }
                            }

                            Logger2.e("count =" + count);
                            // Adapters redraw only when at least one item received a non-empty
                            // label list.
                            if (count > 0) {
                                if (orderProductAdapter != null) {
                                    orderProductAdapter.notifyDataSetChanged();
                                }
                                if (productListAdapter != null) {
                                    productListAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 厂家轮胎进入安装批次操作页面
     **/
    private Intent intent;

    /**
     * Opens the install batch page with customer details; without user info the detail reloads
     * instead. The masked phone is preferred for phone and the encrypted phone for userTel, each
     * falling back to the plain number.
     */
    private void openInstallBatchActivity() {
        if (mTireOrderDetailModel != null && mTireOrderDetailModel.getOrderUserInfo() != null) {
            intent = new Intent(TireOrderDetailActivityV2.this, TireOrderInstallBatchActivity.class);
            intent.putExtra("username", mTireOrderDetailModel.getOrderUserInfo().getUserName());
            if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getMaskUserTel())) {
                intent.putExtra("phone", mTireOrderDetailModel.getOrderUserInfo().getMaskUserTel());
            } else {
                intent.putExtra("phone", mTireOrderDetailModel.getOrderUserInfo().getUserTel());
            }
            if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserEncryptTel())) {
                intent.putExtra("userTel", mTireOrderDetailModel.getOrderUserInfo().getUserEncryptTel());
            } else {
                intent.putExtra("userTel", mTireOrderDetailModel.getOrderUserInfo().getUserTel());
            }
            intent.putExtra("carNo", mTireOrderDetailModel.getOrderUserInfo().getCarPlate());
            intent.putExtra("carInfo", mTireOrderDetailModel.getOrderUserInfo().getVehicleDescription());
            intent.putExtra("userId", mTireOrderDetailModel.getOrderUserInfo().getUserId());
            intent.putExtra("orderNo", orderNo);
            startActivityForResult(intent, REQUEST_CODE_INSTALL_BATCH);
            openTransparent();
        } else {
            getOrderDetail();
        }
    }
    private static final int DEFAULT_ITEM_INDEX = 0;
    private Intent detailIntent;
    private AlertDialog deleteProductDialog;
    FastItemAdapter fastAdapter;

    /**
     * Refreshes the wrench row. flag 1 also opens the wrench list when the server offers
     * get_wrench, and flag 2 also ends use when it offers use_completed; flag 0 only updates the
     * row. An empty id or a finishing activity stops it before any request.
     */
    private void loadWrenchInfo(final String orderId, final int flag) {
        if (ObjectUtil.checkNull(orderId)) return;
        if (this.isFinishing() || this.isDestroyed()) return;

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_get_wrench_info))
                .params(params)
                .loading(mIsShowLoading)
                .response(new THHttpPlatFormResponse<WrenchInfoModel>() {
                    @Override
                    public void success(WrenchInfoModel model) {
                        // The row shows whenever showBiz is true, even with a missing or unknown
                        // operate code, in which case labels and tags keep their old values.
                        if (model != null && model.getShowBiz()) {
                            if (ObjectUtil.checkNotNull(model.getOperateItem()) && ObjectUtil.checkNotNull(model.getOperateItem().getCode())) {
                                if ("get_wrench".equals(model.getOperateItem().getCode())) {
                                    // The answer arrives later, so the activity state is checked
                                    // again before any view is touched.
                                    if (!isFinishing() && !isDestroyed()) {
                                        getSubtitleText(TireOrderDetailActivityV2.this).setText("去使用");
                                        getHintText(TireOrderDetailActivityV2.this).setText("可关联智能扳手");
                                        getSubtitleText(TireOrderDetailActivityV2.this).setTag("get_wrench");
                                        getExpandImage(TireOrderDetailActivityV2.this).setTag("get_wrench");
                                        if (flag == 1) {
                                            updateFastCodeView(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                                        }
                                    }
                                } else if ("use_completed".equals(model.getOperateItem().getCode())) {
                                    if (!isFinishing() && !isDestroyed()) {
                                        getSubtitleText(TireOrderDetailActivityV2.this).setText("结束使用");
                                        getHintText(TireOrderDetailActivityV2.this).setText("已关联扳手：" + model.getWrenchCode());
                                        getSubtitleText(TireOrderDetailActivityV2.this).setTag("use_completed");
                                        getExpandImage(TireOrderDetailActivityV2.this).setTag("use_completed");
                                        if (flag == 2) {
                                            endWrenchUse(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                                        }
                                    }
                                }
                            }
                            if (!isFinishing() && !isDestroyed()) {
                                findViewById(R.id.layout_wrench_info).setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!isFinishing() && !isDestroyed()) {
                                findViewById(R.id.layout_wrench_info).setVisibility(View.GONE);
                            }
                        }
                    }

                    // Failures leave the row as it was, without a message.
                    @Override
                    public void failed(int code, String message, String traceId) {
                    }
                }).build().get();
    }

    /**
     * Opens the H5 part-cancel page for one item and marks a pending cancel so onResume reloads.
     * Example: order 42 and item 7 give
     * cancelOrder?orderId=42&orderItemId=7&type=part&cancelService=false.
     */
    private void openCancelOrderWeb(String orderItemId) {
        cancelFlowStarted = true;
        StringBuilder webUrl = new StringBuilder(getH5Host() + "/shoph5-order/#/cancelOrder");
        if (!TextUtils.isEmpty(orderId)) {
            webUrl.append("?orderId=").append(orderId);
        }
        if (!TextUtils.isEmpty(orderItemId)) {
            webUrl.append("&orderItemId=").append(orderItemId);
        }
        webUrl.append("&type=part").append("&cancelService=false");
        if (businessOrderService != null) {
            businessOrderService.goWebActivity(TireOrderDetailActivityV2.this, webUrl.toString());
        }
    }

    /**
     * Reports a behaviour through the order service; its callback dismisses the dialog held in
     * confirmDialog.
     */
    private void saveBehavior(String stateCode, String cancelId) {
        if (businessOrderService != null) {
            businessOrderService.getSaveBehavior(TireOrderDetailActivityV2.this, stateCode, cancelId, new IDispatchNotResultCallback() {
                @Override
                public void callback() {
                    AlertDialog alertDialog = getConfirmDialog(TireOrderDetailActivityV2.this);
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Loads cancel reasons for this order. With showDownBox and a reason list it shows the reason
     * sheet; otherwise it cancels at once with a fixed reason. A JSON error toasts its message.
     */
    private void loadCancelReasons2() {
        Map<String, String> params = new HashMap<>(1);
        params.put("orderId", orderNo.replace("TH", ""));
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_query_cancel_reason_list))
                .params(params).response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int errCode, String message, String traceId) {
                        showToast(message);
                    }

                    @Override
                    public void success(String resultJson) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(resultJson);
                            org.json.JSONArray reasonList = object.getJSONArray("reasonList");
                            boolean showDownBox = object.getBoolean("showDownBox");
                            List<String> options = com.alibaba.fastjson.JSON.parseArray(reasonList.toString(), String.class);
                            if (showDownBox && ObjectUtil.checkNotNull(options)) {
                                showFastCodes(TireOrderDetailActivityV2.this, options);
                            } else {
                                cancelOrderWithReason(TireOrderDetailActivityV2.this, "导购员自行取消（商户App）");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }
                    }
                }).build().get();
    }

    /**
     * Opens the unchecked-statement page with order id, order number and fromSource.
     */
    private void openUnCheckedDetail() {
        Intent intent = new Intent(TireOrderDetailActivityV2.this, OrderUnCheckedDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("from", fromSource);
        startActivity(intent);
        UiHelper.alphaOpenTransparent(TireOrderDetailActivityV2.this);
    }

    /**
     * Saves checked free projects as order items: the name is category(service), or just the
     * category without a service name. createOrderItemType 1 and gift false go with them, and the
     * detail reloads on success.
     */
    private void saveOrderGifts(List<OrderFreeProGiftConfigModel> list) {
        List<OrderFreeProjectItemModel> modelList = new ArrayList<>();
        for (OrderFreeProGiftConfigModel configModel : list) {
            if (configModel.isChecked()) {
                OrderFreeProjectItemModel itemModel = new OrderFreeProjectItemModel();
                if (!TextUtils.isEmpty(configModel.getServiceName())) {
                    itemModel.setName(String.format("%s(%s)", configModel.getCategoryName(), configModel.getServiceName()));
                } else {
                    itemModel.setName(configModel.getCategoryName());
                }
                itemModel.setNum(configModel.getNum());
                itemModel.setSkuId(configModel.getServiceId());
                // The cast applies to the price before the division, so integer division drops any
                // remainder: 1999 becomes 19.
                itemModel.setPrice((int) configModel.getPrice() / 100);
                modelList.add(itemModel);
            }
        }
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderItems", modelList);
        params.put("gift", false);
        params.put("orderId", mTireOrderDetailModel.getOrderId());
        params.put("createOrderItemType", 1);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_save_order_gift_new))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errCode, String message, String traceId) {
                        showToast(message);
                    }

                    @Override
                    public void success(String resultJson) {
                        showToast("保存成功");
                        refreshProductJava();
                    }
                }).build().postBody(params);
    }

    /**
     * Reports the measured page load time; onCreate wires it to the load-end notifier.
     */
    private static void trackPagePerformance(long pageCreateTime) {
        SensorBuryData.trackPagePerformanceMonitor("/order/detail", pageCreateTime);
    }

    /**
     * Confirms receipt in one of three ways. A TH order with no typed code confirms the whole
     * order; a typed code in cachedServiceCode signs by that code; otherwise cachedOrderNo itself
     * is sent as the delivery code with autoCommit true.
     */
    private void confirmReceipt() {
        if (isThOrderNo(cachedOrderNo) && TextUtils.isEmpty(cachedServiceCode)) {
            Map<String, String> params = new HashMap<>();
            // Order id from the loaded model, or from orderNo without TH when nothing is loaded
            // yet.
            if (mTireOrderDetailModel == null) {
                params.put("orderId", orderNo.replace("TH", ""));
            } else {
                params.put("orderId", mTireOrderDetailModel.getOrderId());
            }
            if (businessOrderService != null) {
                params.put("shopId", businessOrderService.getShopId());
            }
            params.put("CheckType", "CheckReceipt");
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_ConfirmReceipt))
                    .params(params)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void success(String result) {
                            // Success handling matches receiptByDeliveryCode: several unsigned
                            // codes outside source 5101 keep the screen and mark the chosen row;
                            // otherwise the receipt is broadcast and the screen closes.
                            if (getSelectedFastCodes(TireOrderDetailActivityV2.this).size() > 1 && getPendingPosition(TireOrderDetailActivityV2.this) != 5101) {
                                runFastStatusCheck(TireOrderDetailActivityV2.this);
                                ((FastCodeItem) getFastItems(TireOrderDetailActivityV2.this).get(TireOrderDetailActivityV2.getLastIndex(TireOrderDetailActivityV2.this))).setFastStatus(true);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("currentItem", 0);
                                intent.setAction("orderChanged");
                                sendBroadcast(intent);

                                Intent receiptedIntent = new Intent();
                                receiptedIntent.setAction("orderReceipted");
                                receiptedIntent.putExtra("yundanhao", getStoreCode(TireOrderDetailActivityV2.this));
                                receiptedIntent.putExtra("orderNo", orderNo);
                                receiptedIntent.putExtra("progress", getFastCodes(TireOrderDetailActivityV2.this).size() + 1 + "/" + (getSelectedFastCodes(TireOrderDetailActivityV2.this).size() + getFastCodes(TireOrderDetailActivityV2.this).size()));
                                sendBroadcast(receiptedIntent);
                                finish();
                                UiHelper.alphaFinishTransparent(TireOrderDetailActivityV2.this);
                            }

                        }

                        @Override
                        public void failed(int errCode, String message, String traceId) {
                            if (!TextUtils.isEmpty(message)) {
                                showToast(message);
                            }

                        }
                    }).build().postBody();
        } else if (!TextUtils.isEmpty(cachedServiceCode)) {
            receiptByDeliveryCode(cachedServiceCode, false);
        } else {
            receiptByDeliveryCode(cachedOrderNo, true);
        }
    }

    private void openSettlement() {
        Intent intent = new Intent(this, TireOrderSettlementActivity.class);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
        alphaOpenTransparent();
    }

    /**
     * Checks whether the order may be dispatched. If allowed, type 0 only toasts that no record is
     * linked, and other types proceed only after a finished insurance-status load, otherwise that
     * status is requested again and a retry toast shows. If not allowed, the user links or creates
     * an arrival record.
     */
    private void checkCanDispatch(final int dispatchType) {
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.order_can_dispatch_receives);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(this, api).loading(false).params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errCode, String message, String traceId) {
                        showToast(message);
                    }

                    @Override
                    public void success(String resultJson) {
                        try {
                            JSONObject object = new JSONObject(resultJson);
                            if (object.optBoolean("canDispatch")) {
                                if (dispatchType != 0) {
                                    // isAllSelected reads insurancePhotoLoading, which
                                    // getInsurancePhotoStatus clears when it starts and sets on
                                    // success.
                                    if (isAllSelected(TireOrderDetailActivityV2.this)) {
                                        applyFastStatus(TireOrderDetailActivityV2.this, dispatchType);
                                    } else {
                                        LogUtil.i("获取保险是否强制拍照状态失败，正在重试");
                                        showToast("请重试");
                                        getInsurancePhotoStatus();
                                    }
                                } else {
                                    showToast("该订单暂无关联的到店记录");
                                }
                            } else {
                                List<Integer> receiveIds = JSON.parseArray(object.optString("receiveIdList"), Integer.class);
                                if (receiveIds != null) {
                                    if (receiveIds.size() == 0) {
                                        // No arrival record yet: offer to create one or link an existing one
                                        List<String> options = new ArrayList<>();
                                        options.add("新建到店记录");
                                        options.add("关联已有的到店记录");
                                        options.add("取消");
                                        BaseQuickAdapter adapter = new HeadColorStringAdapter();
                                        adapter.setNewData(options);
                                        CommonListDialog dialog = new CommonListDialog(TireOrderDetailActivityV2.this, adapter);
                                        // Position 0 opens new-record creation and 1 the list of
                                        // existing records; 2, cancel, only closes.
                                        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
                                            dialog.dismiss();
                                            if (position == 0) {
                                                getOrderService(TireOrderDetailActivityV2.this).goWelcomeCustomerMainActivity();
                                            } else if (position == 1) {
                                                getOrderService(TireOrderDetailActivityV2.this).goArriveShopListV2Activity();
                                            }
                                        });
                                        dialog.show();
                                        dialog.hideButton();
                                        dialog.setTitle("订单没有关联到店记录，请关联后派工");
                                    } else {
                                        // Each linked record id becomes a row; tapping one opens
                                        // that record's page.
                                        List<String> records = new ArrayList<>();
                                        for (int i = 0; i < receiveIds.size(); i++) {
                                            records.add("到店记录：" + receiveIds.get(i));
                                        }
                                        BaseQuickAdapter adapter = new HeadColorStringAdapter();
                                        adapter.setNewData(records);
                                        CommonListDialog dialog = new CommonListDialog(TireOrderDetailActivityV2.this, adapter);
                                        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
                                            dialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("recId", "" + receiveIds.get(position));
                                            getOrderService(TireOrderDetailActivityV2.this).goArriveShopInfoActivity(bundle);
                                        });
                                        dialog.show();
                                        dialog.setButtonClickListener("取消", view -> dialog.dismiss());
                                        dialog.setTitle("暂未关联到店记录，请关联后派工");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).build().get();
    }

    /**
     * Asks whether goods must be returned: no, or a null answer, confirms receipt; yes shows the
     * return reminder, whose confirm then confirms receipt.
     */
    private void checkReceiveNeedReturn() {
        Map<String, String> params = new HashMap<>();
        if (mTireOrderDetailModel == null) {
            params.put("orderId", orderNo.replace("TH", ""));
        } else {
            params.put("orderId", mTireOrderDetailModel.getOrderId());
        }
        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_ReceiveNeedReturn))
                .response(new THHttpPlatFormResponse<ReceiveNeedReturnModel>() {
                    @Override
                    public void success(ReceiveNeedReturnModel model) {
                        if (model == null || !model.isNeed()) {
                            onReturnNotNeeded(TireOrderDetailActivityV2.this);
                        } else {
                            refreshTotalPrice(TireOrderDetailActivityV2.this);
                        }
                    }

                    @Override
                    public void failed(int errCode, String message, String traceId) {
                        showToast(message);
                    }
                }).build().get(params);
    }

    /**
     * Reads the feedback switch and opens the Flutter or the native feedback page with the given
     * mark.
     */
    private void checkFunctionState(final int index) {
        FunctionSwitchManager.getInstance().queryFunctionState(noAdaptationFeedbackSwitchKey,
                flag -> openNotAdaptationFeedback(index, flag));
    }

    /**
     * 根据宝贝的id列表来筛选出对应的数据。
     *
     * @param orderItems 订单详情里的订单数据
     * @param pids       需要筛选的数据
     * @return 从宝贝里过滤出需要的宝贝
     */
    private List<OrderItemModel> filterItemsByPids(List<OrderItemModel> orderItems, String pids) {
        // Example: pids p1,p3 over items p1, p2, p3 returns the p1 and p3 items in list order;
        // every item whose pid matches is kept.
        List<String> pidsList = Arrays.asList(pids.split(","));
        List<OrderItemModel> orderItemModels = new ArrayList<>();
        for (OrderItemModel orderItem : orderItems) {
            if (pidsList.contains(orderItem.getPid())) {
                orderItemModels.add(orderItem);
            }
        }
        return orderItemModels;
    }

    /**
     * List view of the sign dialog; getFastValue reads typed digits from its children.
     */
    private ListView itemListView;
    /**
     * Views cached from the sign dialog when it is first built.
     */
    private TextView receiveTextView, receiveTitleView, actionText;
    /**
     * Sign dialog, built once and reused; actionClickListener and the receipt callbacks check it
     * for null.
     */
    SelectFastCodeDialog orderDialog;
    /**
     * Adapter of the read-only product list, built on first use in showProductList.
     */
    private TireOrderProductListAdapter orderProductAdapter;

    //调用flutter页面
    private void openFlutterPage(String flutterPage) {
        // Opens a Flutter page from a route string: the path names the page, every query parameter
        // except thRequestCodeForFlutter becomes a string argument, and that one becomes the
        // request code, -1 when missing or not a number. Example:
        // /a/b?x=1&thRequestCodeForFlutter=10204 opens /a/b with x=1 under code 10204.
        Uri uri = Uri.parse(flutterPage);
        String router = uri.getPath();
        Map<String, Object> params = new HashMap<>();
        int requestCode = -1;
        Set<String> set = uri.getQueryParameterNames();
        if (set != null) {
            for (String key :
                    set) {
                if ("thRequestCodeForFlutter".equals(key)) {
                    String string = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            requestCode = Integer.parseInt(string);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(router)
                .arguments(params)
                .opaque(false)
                .requestCode(requestCode)
                .build();
        FlutterBoost.instance().open(options);
    }

    /**
     * Bottom sheet of cancel reasons, none selected at first; rows toggle through
     * toggleCancelReason and the confirm button cancels with the selected one.
     */
    private void showCancelReasonSheet(List<String> mReasons) {
        QMUIBottomSheet bottomSheet = new QMUIBottomSheet(this);
        bottomSheet.addContentView(R.layout.order_detail_cancel_sheet);
        bottomSheet.findViewById(R.id.cancel_del).setOnClickListener(view -> dismissBottomSheet(bottomSheet, view));
        RecyclerView recyclerView = bottomSheet.findViewById(R.id.cancel_rv);
        CancelAdapter adapter = new CancelAdapter();
        List<CancelReasonModel> list = new ArrayList<>();
        for (String str : mReasons) {
            CancelReasonModel cancelReasonModel = new CancelReasonModel();
            cancelReasonModel.setClick(false);
            cancelReasonModel.setReason(str);
            list.add(cancelReasonModel);
        }

        adapter.setNewData(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((adapter1, view, position) -> toggleCancelReason(adapter, adapter1, view, position));
        bottomSheet.findViewById(R.id.cancel_confirm).setOnClickListener(view -> this.onCancelReasonClick(adapter, view));
        bottomSheet.show();
    }

    //调用flutter页面, 传一个数组参数
    private void openFlutterPageWithData(String flutterPage, List data) {
        // Like openFlutterPage, plus a data argument holding the list as JSON when the list is
        // non-empty; a data query parameter is put later and so replaces it.
        Uri uri = Uri.parse(flutterPage);
        String router = uri.getPath();
        Map<String, Object> params = new HashMap<>();

        if (data != null && data.size() > 0) {
            params.put("data", JSON.toJSONString(data));
        }

        int requestCode = -1;
        Set<String> set = uri.getQueryParameterNames();
        if (set != null) {
            for (String key :
                    set) {
                if ("thRequestCodeForFlutter".equals(key)) {
                    String string = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            requestCode = Integer.parseInt(string);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(router)
                .arguments(params)
                .opaque(false)
                .requestCode(requestCode)
                .build();
        FlutterBoost.instance().open(options);
    }

    /**
     * @param list 当前订单项集合
     * @Description 按品项删除展示弹窗
     */
    private void showDeleteProductDialog(List<OrderItemModel> list) {

        // The dialog and its adapter are built once; a first list of more than five items caps the
        // list at half the screen height, and later calls only swap the data.
        if (deleteProductDialog == null) {
            deleteProductAdapter = new DeleteProductAdapter();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            View root = getLayoutInflater().inflate(R.layout.dialog_tire_order_delete_product, null);
            alertBuilder.setView(root);
            TextView tv_back = root.findViewById(R.id.tv_back);
            tv_back.setOnClickListener(view -> dismissAlertDialog(view));
            deleteProductDialog = alertBuilder.create();
            RecyclerView recyclerView = root.findViewById(R.id.recycleView);
            if (list.size() > 5) {
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.getScreenH(this) / 2));
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(deleteProductAdapter);
        }
        deleteProductAdapter.setNewData(list);
        deleteProductDialog.show();
    }

    /**
     * @Description 打开盘点单页
     */
    private void openPickingCheck() {
        // Opens the picking check page for the loaded order; nothing happens before a model
        // exists.
        if (mTireOrderDetailModel != null) {
            detailIntent = new Intent(this, PickingCheckActivity.class);
            detailIntent.putExtra("OrderId", mTireOrderDetailModel.getOrderId());
            startActivity(detailIntent);
        }
    }

    /**
     * 物流单号填写弹框
     */
    private void showLogisticsCodeDialog() {
        // Single-code path: only one unsigned, selected row whose code is longer than four
        // characters opens the dialog, which receives all but the last four. Example: AB12345678
        // passes AB1234 and the user supplies 5678.
        if (fastItems.size() == 1 && (!fastItems.get(0).isFastStatus()) && fastItems.get(0).isSelectStatus()) {
            String fastCode = fastItems.get(0).getFastCode();
            if (!TextUtils.isEmpty(fastCode) && fastCode.length() > 4) {
                LogisticsCodeDialog logisticsCodeDialog = LogisticsCodeDialog.newInstance();
                logisticsCodeDialog.setData(this, fastCode.substring(0, fastCode.length() - 4));
                logisticsCodeDialog.setCallBackLogisticsCode(new LogisticsCodeCallBack() {
                    @Override
                    public void callBackLogisticsCode(String logisticsCode) {
                        // The returned full code becomes cachedServiceCode, so confirmReceipt
                        // signs by it.
                        TireOrderDetailActivityV2.setLogisticsCode(TireOrderDetailActivityV2.this, logisticsCode);
                        TireOrderDetailActivityV2.onLogisticsCodeConfirmed(TireOrderDetailActivityV2.this);
                    }
                });
                // From now on receiptByDeliveryCode leaves the sign dialog's title and loading
                // views alone.
                initialized = true;
                logisticsCodeDialog.show();
            }
        }

    }


    /**
     * @Description 添加订单中的商品到购物车
     */
    private void addProductToCar(String productId) {
        // Adds one product to the purchase cart with vehicle tid, shop and receive record when
        // present; the response text is toasted as it is.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("productId", productId);
        object.put("vehicleTId", mTireOrderDetailModel.getOrderUserInfo().getTid());

        if (businessOrderService != null) object.put("shopId", businessOrderService.getShopId());
        if (mTireOrderDetailModel.getOrderShopReceive() != null) object.put("recId", mTireOrderDetailModel.getOrderShopReceive().getRecId());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_addProductIntoQPLCar))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                    }

                    @Override
                    public void success(String responseResultDataModel) {
                        showToast(responseResultDataModel);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(object, true));
    }


    /**
     * @Description 打开支付页面
     */
    private void openPayment() {
        // Opens payment for the loaded order, adding userId only when present; ShopOrderAuditing
        // is always 0.
        if (mTireOrderDetailModel != null) {
            Intent intent = new Intent(this, OrderPaymentActivity.class);
            intent.putExtra("orderNo", mTireOrderDetailModel.getOrderNo());
            intent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
            if (ObjectUtil.checkNotNull(mTireOrderDetailModel) && ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo()) && ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserId())) {
                intent.putExtra("userId", mTireOrderDetailModel.getOrderUserInfo().getUserId());
            }
            intent.putExtra("ShopOrderAuditing", 0);
            startActivity(intent);
            UiHelper.alphaOpenTransparent(this);
        }
    }

    /**
     * @param items 订单商品列表
     * @Description 展示商品列表
     */
    private void showProductList(final List<OrderItemModel> items) {
        // Read-only product list: an empty list leaves the previous display untouched. The click
        // listener is set on every call so it captures the newest items.
        if (items.isEmpty()) return;
        orderItems = items;

        if (orderProductAdapter == null) {
            orderProductAdapter = new TireOrderProductListAdapter(mTireOrderDetailModel.getOrderId());
            // The list never scrolls on its own because its layout manager refuses vertical
            // scrolling.
            rv_product_list.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rv_product_list.setAdapter(orderProductAdapter);
        }
        // 部分取消
        orderProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_part_cancel) {
                    // Part cancel with linked pids offers the linked items in a dialog; no pids,
                    // or no linked item found, opens the H5 cancel page for the item.
                    String fuPId = ((OrderItemModel) TireOrderDetailActivityV2.getOrderItems(TireOrderDetailActivityV2.this).get(position)).getFupid();
                    if (!TextUtils.isEmpty(fuPId)) {
                        List<OrderItemModel> tireOrderProduct = TireOrderDetailActivityV2.filterOrderItems(TireOrderDetailActivityV2.this, items, fuPId);
                        if (tireOrderProduct == null || tireOrderProduct.size() == 0) {
                            TireOrderDetailActivityV2.showFastError(TireOrderDetailActivityV2.this,
                                    ((OrderItemModel) TireOrderDetailActivityV2.getOrderItems(TireOrderDetailActivityV2.this).get(position)).getId());
                        } else {
                            CancelOrderDialog cancelOrderDialog = CancelOrderDialog.newInstance(false);
                            cancelOrderDialog.setData(orderId, tireOrderProduct,
                                    ((OrderItemModel) TireOrderDetailActivityV2.getOrderItems(TireOrderDetailActivityV2.this).get(position)).getId());
                            cancelOrderDialog.show();
                            TireOrderDetailActivityV2.setPendingRefresh(TireOrderDetailActivityV2.this, true);
                        }
                    } else {
                        TireOrderDetailActivityV2.showFastError(TireOrderDetailActivityV2.this,
                                ((OrderItemModel) TireOrderDetailActivityV2.getOrderItems(TireOrderDetailActivityV2.this).get(position)).getId());
                    }
                }
            }
        });
        orderProductAdapter.setNewData(items);
        loadOrderItems(items);
    }


    /**
     * @Description 界面刷新[调接口]
     */
    private void refresh() {
        // Reloads only the operation buttons, half a second later.
        postDelayed(() -> showShopOrderOperation(), 500L);
    }

    // 撤回订单结账
    private void revertCaseOrder() {
        // Reverts checkout so the order can be paid again; only a true answer reloads the detail
        // and refreshes the list with currentItem 2.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("OrderId", orderNo.replace("TH", ""));
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_RevertCaseOrder))
                .response(new THHttpPlatFormResponse<Boolean>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean response) {
                        if (response) {
                            showToast("操作成功，请重新支付！");
                            detailRefresh();
                            Intent intent = new Intent();
                            intent.putExtra("currentItem", 2);//事件值
                            intent.setAction("orderChanged");
                            sendBroadcast(intent);
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(object, true));
    }

    /**
     * Opens the equity page for result; an OK result then opens payment.
     */
    private void openRubCasually(RubCasuallyModel rubCasuallyModel) {
        if (rubCasuallyModel != null) {
            Intent intent = new Intent(TireOrderDetailActivityV2.this, OrderRubCasuallyActivity.class);
            intent.putExtra("rubCasually", rubCasuallyModel);
            startActivityForResult(intent, REQUEST_CODE_RUB_CASUALLY);
        }
    }

    /**
     * 收货、打开快递单号到店dialog
     */
    private void showReceiveDialog(int openFlag) {
        // Builds the sign dialog only once, so the mode chosen by openFlag is fixed by the first
        // call; later calls reveal the text and set the title again only in DEFAULT_STATE mode.
        // checkBeforeSubmit passes the row count, which is above one there.
        if (orderDialog == null) {
            if (openFlag == DEFAULT_STATE) {
                orderDialog = new SelectFastCodeDialog(this, R.style.AlertDialogStyle, actionClickListener, true);
            } else {
                orderDialog = new SelectFastCodeDialog(this, R.style.AlertDialogStyle, actionClickListener, false);
            }
            orderDialog.getWindow().setGravity(Gravity.CENTER);
            itemListView = orderDialog.getListView();
            loadingView = orderDialog.getLoadingView();
            receiveTextView = orderDialog.getTvText();
            actionText = orderDialog.getOK();
            receiveTitleView = orderDialog.getTitle();
            fastAdapter = new FastItemAdapter();
            itemListView.setAdapter(fastAdapter);
            orderDialog.updateListViewHight();
        }

        if (openFlag == DEFAULT_STATE) {
            receiveTextView.setVisibility(View.VISIBLE);
            receiveTitleView.setText("收货验证");
        }
        orderDialog.show();
    }

    /**
     * Creates a stock task. Failure shows the message and reloads on OK; success reloads only when
     * createSuccess is true and otherwise shows the server message.
     */
    private void createStockTask() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId", orderNo.replace("TH", ""));
        jsonObject.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_create_order_stock_task))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showMsgDialog("提示"
                                , message
                                , "确定", ""
                                , (dialog, which) -> {
                                    dialog.dismiss();
                                    detailRefresh();
                                }
                                , null);
                    }

                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (!jsonObject.optBoolean("createSuccess")) {
                                showMsgDialog("提示", jsonObject.optString("message"));
                            } else {
                                detailRefresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build().postBody(jsonObject);
    }

    /**
     * Opens the repair page for result with the repair answer, order id and service codes; an OK
     * result opens payment.
     */
    private void openRubCasuallyRepair(RubCasuallyRepairResponseModel rubCasuallyRepairResponseModel) {
        if (rubCasuallyRepairResponseModel != null) {
            Intent intent = new Intent(TireOrderDetailActivityV2.this, OrderRubCasuallyRepairActivity.class);
            intent.putExtra("rubCasuallyRepair", rubCasuallyRepairResponseModel);
            intent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
            intent.putStringArrayListExtra("fwCode", mTireOrderDetailModel.getOrderServiceCodes());
            startActivityForResult(intent, REQUEST_CODE_RUB_CASUALLY);
        }
    }


    //退订单提醒
    private void showReturnReminderDialog() {
        // Warns that the order has after-sale returns; confirm continues to confirmReceipt and
        // cancel only closes.
        THDialogHelper.showDialog(this,
                "订单有商品退回提醒",
                "当前订单有售后，请先确认收货，查看订单商品数量变化，再查看取消订单进行货品退回。",
                "确认", dialog -> dismissAndRefresh(dialog),
                "取消", dialog -> dismissDialog2(dialog));
    }


    /**
     * Purchases stock for the order; the detail reloads after both success and failure.
     */
    private void takeStockForOrder() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_TakeStockForOrder))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                        detailRefresh();
                    }

                    @Override
                    public void success(String data) {
                        detailRefresh();
                    }
                }).dynamicParam(true).build().postBody(jsonObject);
    }



    /**
     * Opens the finance checkout H5 page; the orderId parameter carries orderNo with its prefix.
     */
    private void openFinanceCheckout() {
        String url = String.format(
                "%s/lanhuBase/shop-report/#/finance/checkoutProcess?orderId=%s&isEntrance=true",
                getH5Host(), orderNo);
        if (businessOrderService != null) {
            businessOrderService.goWebActivity(this, url);
        }
    }


    /**
     * @param items 订单商品列表
     * @param edit  订单是否可修改
     */
    private void showSubmitProductList(final List<OrderItemModel> items, boolean edit, boolean servicePackage) {

        // Submit-page list: an empty list changes nothing. The adapter and layout are built once
        // with the first edit value and reused. servicePackage true forces edit mode off, and the
        // child-click listener is replaced on each call to capture the newest items.
        if (items.isEmpty()) return;

        if (productListAdapter == null) {
            productListAdapter = new TireOrderSubmitProductListAdapter(edit, mTireOrderDetailModel.getOrderId());
            rv_product_list.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            rv_product_list.setAdapter(productListAdapter);
        }
        productListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onOrderItemChildClick(items, adapter, view, position);
        });
        if (servicePackage) {
            productListAdapter.setEdit(false);
        }
        productListAdapter.setNewData(items);
        loadOrderItems(items);
    }

    /**
     * 旧版接口
     */
    private void takeStockForOrderOld() {
        // Older purchase endpoint with an upper-case OrderId and the common parameters; reloads in
        // both outcomes.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("OrderId", mTireOrderDetailModel.getOrderId());
        com.alibaba.fastjson.JSONObject newJsonObject = THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true);
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_TakeStockForOrderOld))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                        detailRefresh();
                    }

                    @Override
                    public void success(String data) {
                        detailRefresh();
                    }
                }).build().postBody(newJsonObject);
    }

    /**
     * Opens the single-wrench dialog when a wrench code is known, or the list dialog when unfree
     * wrenches are listed; each reloads the wrench row on dismissal, and with neither nothing
     * opens.
     */
    private void showWrenchDialog(RepairDetailModel repairDetailModel) {
        if (ObjectUtil.checkNotNull(repairDetailModel)) {
            if (ObjectUtil.checkNotNull(repairDetailModel.getWrenchCode())) {
                BaseDialog wrenchDialog = WrenchDialog.newInstance(new WrenchSnDialogHandler(repairDetailModel));
                wrenchDialog.setOnDismissListener((dialog) -> TireOrderDetailActivityV2.this.onWrenchDialogClosed(dialog));
                wrenchDialog.show("hasWrench", getSupportFragmentManager());
            } else if (ObjectUtil.checkNotNull(repairDetailModel.getUnFreeWrenchList())) {
                BaseDialog wrenchDialog = WrenchDialog.newInstance(new WrenchListDialogHandler(repairDetailModel));
                wrenchDialog.setOnDismissListener((dialog) -> TireOrderDetailActivityV2.this.onWrenchDialogAction(dialog));
                wrenchDialog.show("hasNoWrench", getSupportFragmentManager());
            }
        }
    }

    /**
     * Tracks one id through the three-argument buryingPoint.
     */
    private void buryingPointSingle(boolean isSkip, String eventID, String pids) {
        List<String> ids = new ArrayList<String>();
        ids.add(pids);
        buryingPoint(isSkip, eventID, ids);
    }

    /**
     * Builds a new gift sheet on every call over orderGifts and keeps it in bottomSheet so save
     * and close can dismiss it.
     */
    private void showGiftSelectSheet() {
        bottomSheet = new QMUIBottomSheet(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.business_order_layout_tire_order_select_gift, null);
        RecyclerView mRecyclerView = mView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        TireOrderGiftAdapter mAdapter = new TireOrderGiftAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> TireOrderDetailActivityV2.this.onGiftItemClick(mAdapter, adapter, view, position));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(orderGifts);

        QMUIRoundButton button = mView.findViewById(R.id.qrb_confirm);
        button.setOnClickListener((v) -> TireOrderDetailActivityV2.this.onSaveGiftClick(v));

        ImageView imageView = mView.findViewById(R.id.iv_cancel);
        imageView.setOnClickListener((v) -> TireOrderDetailActivityV2.this.onCloseGiftSheetClick(v));


        bottomSheet.addContentView(mView);
        bottomSheet.show();
    }



    /**
     * Asks to confirm receipt; the title gains the waybill number when cachedOrderNo is not a TH
     * number.
     */
    private void showConfirmDialog() {
        // 非TH订单号时在标题后附加运单号
        String content = isThOrderNo(cachedOrderNo) ? getResources().getString(R.string.confirm_dialog_title) : getResources().getString(R.string.confirm_dialog_title)
            + "\n" + "运单号：" + cachedOrderNo;
        THDialogHelper.showDialog(this,
            content,
            "",
            "确认", (dialog) -> handleDialogDismiss(dialog),
            "取消", (dialog) -> dismissDialog2(dialog));
    }


    /**
     * Calls the stored phone after the call permission and a confirm dialog showing name: phone;
     * an empty phone does nothing and a refused permission is ignored.
     */
    private void callLinkPhone() {
        String phoneNumber = linkphone;
        if (phoneNumber != null && phoneNumber.length() > 0) {
            PermissionRequester.requestCallPhone(this, new PermissionResultListener() {

                @Override
                public void onHasPermission() {
                    THDialogHelper.showDialog(TireOrderDetailActivityV2.this, "确定拨号吗？",
                            (TextUtils.isEmpty(linkman) ? "" : linkman + "：") + linkphone, false,
                            "确定", dialog -> {
                                dialog.dismiss();
                                UiHelper.doCall(TireOrderDetailActivityV2.this, linkphone);
                            }, "取消", BaseDialog::dismiss);
                }

                @Override
                public void onUserCancelPermission(String... permissions) {

                }

            });
        }
    }

    /**
     * True for null and for any number containing TH in any case: TH1 and th1 count, SF1 does not.
     */
    private boolean isThOrderNo(String orderNo) {
        /* 订单号为空或包含TH */
        if (orderNo == null) {
            return true;
        }
        return orderNo.toUpperCase().contains("TH");
    }

    /**
     * Hides the spot discount row, then loads warehouse data by element code: tireOrderWareHouse
     * loads tire warehouse info and baoyangOrderWareHouse loads stock info. No codes, an empty
     * list, or otherOrderWareHouse load nothing.
     */
    private void showWareHouseInfo() {
        rl_spot_discount.setVisibility(View.GONE);

        if (mTireOrderDetailModel.getElementCode() == null) {
            return;
        }
        if (mTireOrderDetailModel.getElementCode().size() <= 0) {
            return;
        }
        if (mTireOrderDetailModel.getElementCode().contains("otherOrderWareHouse")) {
            return;
        }
        if (mTireOrderDetailModel.getElementCode().contains("tireOrderWareHouse")) {//轮胎订单
            getStoreHouseInfoTire();
        } else if (mTireOrderDetailModel.getElementCode().contains("baoyangOrderWareHouse")) {//保养订单
            loadStockInfo();
        }
    }

    /**
     * Cancels the whole order with a reason through a form post with verification parameters;
     * success shows a dialog whose button closes the screen.
     */
    private void cancelOrder(String value) {
        Map<String, String> params = new HashMap<>();
        if (businessOrderService != null) {
            params.put("shopId", businessOrderService.getShopId());
        }
        params.put("orderId", orderNo.replace("TH", ""));
        params.put("reason", value);
        String cancelOrderApi = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_CancelOrderForAPI);

        THHttpPlatFormRequest.builder(this, cancelOrderApi).
                response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String json) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String result) {
                        new CustomAlertDialog(TireOrderDetailActivityV2.this)
                                .builder().setTitle("取消成功")
                                .setPositiveButton("我知道了", v -> {
                                    finish();
                                    UiHelper.finishTransparent(TireOrderDetailActivityV2.this);
                                }).show();
                    }
                }).build().postFormBody(
                THHttpRequestParamsExpansionHelper.expandedVerificationParams(cancelOrderApi, params));
    }



    /* 提交前检查：未选快码时直接确认，否则按快码数量弹出对应的弹框 */
    private void checkBeforeSubmit() {
        // With no unsigned codes the confirm dialog opens; with several rows, the sign dialog;
        // with one row, the logistics-code dialog.
        if (selectedFastCodes.size() == 0) {
            showConfirmDialog();
        } else if (selectedFastCodes.size() >= 1) {
            if (fastItems.size() > 1) {
                showReceiveDialog(fastItems.size());
            } else {
                showLogisticsCodeDialog();
            }
        }
    }


    /**
     * Creates a single-item renewal order with the current order as parent and, on success, opens
     * the detail of the order number returned.
     */
    private void createRenewDepositOrder(RenewDepositProduct renewDepositProduct) {
        List<CreateRenewDepositProductModel> orders = new ArrayList<CreateRenewDepositProductModel>();
        CreateRenewDepositProductModel createRenewDepositProductModel = new CreateRenewDepositProductModel();
        createRenewDepositProductModel.num = String.valueOf(renewDepositProduct.quality);
        createRenewDepositProductModel.price = renewDepositProduct.price;
        createRenewDepositProductModel.name = String.valueOf(renewDepositProduct.skuName);
        createRenewDepositProductModel.pid = String.valueOf(renewDepositProduct.skuId);
        orders.add(createRenewDepositProductModel);

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("carId", mTireOrderDetailModel.getOrderUserInfo().getCarID());
        jsonObject.put("carPlateNumber", mTireOrderDetailModel.getOrderUserInfo().getCarPlate());
        jsonObject.put("channelType", "DeposityRenew");
        jsonObject.put("createSource", "DeposityRenew");
        jsonObject.put("createOrderSourceType", 1);
        jsonObject.put("orderInstallType", "3NoInstall");
        jsonObject.put("orderType", "j寄存服务订单");
        jsonObject.put("parentOrderId", mTireOrderDetailModel.getOrderId());

        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderShopReceive())) {
            jsonObject.put("recId", mTireOrderDetailModel.getOrderShopReceive().getRecId());
        }
        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo())) {
            jsonObject.put("userId", mTireOrderDetailModel.getOrderUserInfo().getUserId());
            if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserEncryptName())) {
                // Encrypted name and phone are preferred, each falling back to the plain value.
                jsonObject.put("userName", mTireOrderDetailModel.getOrderUserInfo().getUserEncryptName());
            } else {
                jsonObject.put("userName", mTireOrderDetailModel.getOrderUserInfo().getUserName());
            }

            jsonObject.put("userTel", (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserEncryptTel())) ?
                    mTireOrderDetailModel.getOrderUserInfo().getUserEncryptTel() : mTireOrderDetailModel.getOrderUserInfo().getUserTel());
        }
        if (businessOrderService !=null ) {
            jsonObject.put("shopId", businessOrderService.getShopId());
        }


        jsonObject.put("orderList", orders);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_CreateOrderNewV3))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String originalMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String originalMessage) {
                        if (originalMessage == null) {
                            return;
                        }

                        // The response text is used as the new order number in the route.
                        RouterHelper.goActivityByRouter("/order/detail?orderNo=" + originalMessage);
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Cancels dispatch; only a true answer toasts, reloads the detail and broadcasts currentItem
     * 2.
     */
    private void cancelDispatch() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderNo.replace("TH", ""));
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + (getResources().getString(R.string.order_receive_dispatch_cancel)))
                .params(params)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String errorMsg, String res) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(Boolean result) {
                        if (result) {
                            showToast("取消派工成功！");
                            detailRefresh();
                            Intent intent = new Intent();
                            intent.putExtra("currentItem", 2);
                            intent.setAction("orderChanged");
                            TireOrderDetailActivityV2.this.sendBroadcast(intent);
                        }
                    }
                }).build().postBody();
    }

    /**
     * Shows the must-photograph reminder first when needed; both paths then check dispatch with
     * type 1.
     */
    private void checkPhotoRequirement() {
        // 需要强制拍照时先弹框提示
        if (fastEnabled) {
            THDialogHelper.showOneButtonDialog(this, "",
                    "该订单需要强制拍照，请技师在施工时务必拍摄照片。",
                    "确定", false, (dialog) -> onDispatchDialogConfirm(dialog));
        } else {
            checkCanDispatch(DEFAULT_STATE);
        }
    }

    /**
     * 提交订单的接口
     */
    private void submitOrder2(){
        // Builds and sends the v3 submit: the same core fields as submitOrder plus api version,
        // channel, shop type, an upper-case ShopId and the device id.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId",mTireOrderDetailModel.getOrderId());
        jsonObject.put("orderType",mTireOrderDetailModel.getOrderType());
        if (mTireOrderDetailModel.getIsOperateOrderByCrossShop()){
            jsonObject.put("shopId",mTireOrderDetailModel.getInstallShopId());
        }else{
            jsonObject.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        }

        JSONArray jsonArray = new JSONArray();
        //埋点
        LinkedList<String> pids = new LinkedList<String>();
        for (OrderItemModel orderItemModel : mTireOrderDetailModel.getOrderItems()) {
            if (ObjectUtil.checkNotNull(orderItemModel)){
                if (ObjectUtil.checkNotNull(orderItemModel.getPid())) {
                    pids.add(orderItemModel.getPid());
                }
            }
            com.alibaba.fastjson.JSONObject itemJsonObject = new com.alibaba.fastjson.JSONObject();
            itemJsonObject.put("pid",orderItemModel.getPid());
            SensorBuryData.trackClickElement("product_id","/order/confirm",orderItemModel.getPid(),"");
            // A non-numeric display quantity throws here, before the request is sent.
            itemJsonObject.put("num",Double.parseDouble(orderItemModel.getDisplayNum()));
            itemJsonObject.put("pname",orderItemModel.getName());
            jsonArray.add(itemJsonObject);
        }

        jsonObject.put("items",jsonArray);
        jsonObject.put("stockType",stockType);
        if (ObjectUtil.checkNotNull(wareHouseId)) {
            jsonObject.put("wareHouseId", wareHouseId);
        }
        if (ObjectUtil.checkNotNull(wareHouseName)) {
            jsonObject.put("wareHouseName", wareHouseName);
        }
        jsonObject.put("apiVersion", HttpPlatform.mParams.getApiVersion());
        jsonObject.put("umengChannel", HttpPlatform.mParams.getUmengChannel());
        if (THServiceManager.get(ILoginDispatch.class) != null) {
            jsonObject.put("shopType", ""+THServiceManager.get(ILoginDispatch.class).getShopTypeValue());
        }
        jsonObject.put("channel", HttpPlatform.mParams.getCurrentOperatorInfoWithVersion());
        if (THServiceManager.get(ILoginDispatch.class) != null) {
            jsonObject.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        }
        jsonObject.put("deviceId", HttpPlatform.mParams.getDeviceId());

        //埋点
        trackOrderClickElement("submit_button_click",
                "/order/detail",
                orderId,
                mTireOrderDetailModel.getOfferOrderId(),
                pids);

        // loading(false) on the request leaves this dialog as the only progress, and each parsed
        // branch dismisses it.
        Loading dialogLoading = new Loading();
        dialogLoading.show(this, "正在为您提交订单，请稍后...", "提交成功后将自动跳转");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_submit_order_v3))
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        dialogLoading.dismiss();
                        SensorBuryData.trackShowElement("submit_fail_show",
                                "/order/detail",
                                "订单详情 - 提交失败",
                                "showElement");
                        showToast(message);
                        detailRefresh();
                    }

                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success broadcasts currentItem 6 or 5 by the hasStorageOrderList
                            // flag and reloads the detail.
                            if (jsonObject.optBoolean("isSubmitSuccess")) {
                                //提交成功
                                SensorBuryData.trackShowElement("submit_order_success",
                                        "/order/detail",
                                        "订单详情 - 提交成功 - "+mTireOrderDetailModel.getOrderNo(),
                                        "showElement");
                                Intent intent = new Intent();
                                if (MmkvStore.getBoolean(TireOrderDetailActivityV2.this,"hasStorageOrderList",false)){
                                    intent.putExtra("currentItem", 6);
                                }else{
                                    intent.putExtra("currentItem", 5);
                                }

                                intent.setAction("orderChanged");
                                TireOrderDetailActivityV2.this.sendBroadcast(intent);
                                dialogLoading.dismiss();
                                getOrderDetail();
                            }else{
                                dialogLoading.dismiss();
                                //提交失败
                                String noOnLineService = jsonObject.optString("noOnlineService");
                                if (ObjectUtil.checkNotNull(noOnLineService)){
                                    THCommonDialog cdialog = THCommonDialog.newInstance().setTitle("订单有服务未上架，提交失败").setMsg(noOnLineService + "\n可联系督导进行服务上架（若为认证服务，需要提交材料进行审核）").setPositiveButton("确定", (dialog2)->{
                                        dialog2.dismiss();
                                    }).setCancel(true);
                                    cdialog.setMsgConfig(new MsgConfig() {
                                        @Override
                                        public int color() {
                                            return ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.black);
                                        }

                                        @Override
                                        public int align() {
                                            return 5;
                                        }

                                        @Override
                                        public int size() {
                                            return 14;
                                        }
                                    });
                                    cdialog.setTitleConfig(new TitleConfig() {
                                        @Override
                                        public int color() {
                                            return ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.dark_black);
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
                                    cdialog.show();
                                }
                                // With isNeedRefresh the alert's button reloads tire warehouse
                                // info. Otherwise a non-empty mistake array opens the delete
                                // dialog with those items and tracks the out-of-stock event.
                                if (jsonObject.optBoolean("isNeedRefresh")) {
                                    //第一种提交失败
                                    TireOrderDetailActivityV2.this.showAlertWithConfirm(
                                            "提示",
                                            jsonObject.optString("toolMsg"),
                                            (dialog, which) -> TireOrderDetailActivityV2.this.getStoreHouseInfoTire());
                                    return;
                                } else {
                                    //第二种提交失败
                                    List<OrderItemModel> orderItemModels = JSON.parseArray(jsonObject.optString("mistake"), OrderItemModel.class);
                                    if (orderItemModels == null || orderItemModels.size() == 0) {
                                        return;
                                    }
                                    TireOrderDetailActivityV2.applyOrderItems(TireOrderDetailActivityV2.this, orderItemModels);
                                    SensorBuryData.trackShowElement("submit_sell_out_show",
                                            "/order/detail",
                                            "订单详情 - 提交无货",
                                            "showElement");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).build().postBody(jsonObject);

    }



    /**
     * From source 5101 with a non-TH cachedOrderNo the confirm dialog opens directly; every other
     * case goes through the code checks.
     */
    protected void handleSubmitClick() {
        if (fromSource == 5101) {
            if (isThOrderNo(cachedOrderNo)) {
                checkBeforeSubmit();
            } else {
                showConfirmDialog();
            }
        } else {
            checkBeforeSubmit();
        }
    }
    /**
     * True only after getInsurancePhotoStatus last succeeded; checkCanDispatch requires it before
     * dispatching.
     */
    private boolean insurancePhotoLoading;
    /**
     * Docs behind the wiper banner, replaced by each wiper answer.
     */
    private List<KnowledgeDocDetail> relatedKnowledgeDocs;
    /**
     * Docs of the faq label, opened by the knowledge button.
     */
    private List<KnowledgeDocDetail> knowledgeDocs;

    /**
     * Adds the wrench row views on top of the base views and routes both of their taps to
     * actionClickListener.
     */
    @Override
    public void initView() {
        super.initView();
        goUseText = findViewById(R.id.go_use);
        cancelText = findViewById(R.id.tvTitle);
        arrowRightView = findViewById(R.id.arrow_right);
        goUseText.setOnClickListener(actionClickListener);
        arrowRightView.setOnClickListener(actionClickListener);
    }

    /**
     * Handles OK results only; other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 111 is REQUEST_EDIT; it reloads the cancel reasons.
            if (requestCode == 111) {
                loadCancelReasons2();
            } else if (requestCode == REQUEST_CODE_INSTALL_BATCH) {
                Intent intent = new Intent();
                intent.putExtra("currentItem", 2);
                intent.setAction("orderChanged");
                sendBroadcast(intent);
                refresh();
            } else if (requestCode == 1001) {
                Intent intent = new Intent();
                intent.putExtra("currentItem", 2);
                intent.setAction("orderChanged");
                sendBroadcast(intent);
                refresh();
            } else if (requestCode == REQUEST_CODE_NOT_ADAPTATION_FEEDBACK) {
                // flag becomes true only when the Flutter page returned data finish. Any other OK
                // result, and every native result, marks images as uploaded when feedback status
                // is loaded.
                boolean flag = false;
                if (insurancePhotoRequired && ObjectUtil.checkNotNull(data)
                        && ObjectUtil.checkNotNull(data.getExtras())) {
                    Object res = data.getExtras().get("ActivityResult");
                    if (ObjectUtil.checkNotNull(res)) {
                        HashMap req = JSON.parseObject(JSON.toJSONString(res), HashMap.class);
                        if (ObjectUtil.checkNotNull(req) && ObjectUtil.checkNotNull(req.get("data"))
                                && req.get("data") instanceof String) {
                            if ("finish".equals((String) req.get("data"))) {
                                flag = true;
                            }
                        }
                    }
                }
                if (!flag && feedBackStatus != null) {
                    feedBackStatus.setUploadedImg(true);
                }
            } else if (requestCode == REQUEST_CODE_INSURANCE_PHOTO) { // 保险拍照
                getInsurancePhotoStatus();
                refresh();
            } else if (requestCode == REQUEST_CODE_RUB_CASUALLY) {
                openPayment();
            }
        }
    }

    /**
     * Shows the loading page, reloads the detail and refreshes the wrench row; the wrench request
     * runs alongside the detail request.
     */
    @Override
    public void getOrderDetail() {
        startLoadDataPage();
        refreshProductJava();
        loadWrenchInfo(orderNo.replace("TH", ""), 0);
    }

    /**
     * userId of the order's customer for tracking, or an empty string when unknown.
     */
    @Override
    public Bundle getTrackBundle() {
        Bundle bundle = new Bundle();
        if (ObjectUtil.checkNotNull(mTireOrderDetailModel) &&
                ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo()) &&
                ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserId())
        ) {
            bundle.putString("userId", mTireOrderDetailModel.getOrderUserInfo().getUserId());
        } else {
            bundle.putString("userId", "");
        }

        return bundle;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return requestParams;
    }

    /**
     * Feedback without title or pid, so every item pid is sent.
     */
    public void feedbackSuggest() {
        feedbackSuggest("", "");
    }

    /**
     * Adds a product to the cart through the order service. A TH employee gets a no-permission
     * dialog; both the direct add and the confirm path end in addProductToCar with the same id.
     */
    public void addShoppingCart(final String cartInfo) {
        if (THServiceManager.get(IBusinessOrderService.class) != null &&
                THServiceManager.get(IBusinessOrderService.class).currentIsTHEmployee()) {
            THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了", true, dialog -> dismissDialog(dialog));
            return;
        }
        if (businessOrderService == null) return;

        businessOrderService.confirm(cartInfo, this, new IDispatchAddShoppingCartCallback() {
            @SensorsDataInstrumented
            private void onConfirmDialogClick(String info, DialogInterface dialog, int which) {
                TireOrderDetailActivityV2.invokeR2Text(TireOrderDetailActivityV2.this, info);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

            @Override
            public void add() {
                TireOrderDetailActivityV2.invokeR2Text(TireOrderDetailActivityV2.this, cartInfo);
            }

            @Override
            public void confirm(final String text) {
                showConfirmDialog("", text, "确定", (dialog, which) -> onConfirmDialogClick(cartInfo, dialog, which));
            }
        });
    }


    /**
     * 知识文档埋点
     */
    public void buryingPoint(boolean isClick, String arg, List<String> docIds) {
        // Knowledge-doc event carrying pids, doc ids, order id, technician id and channel; clicks
        // and exposures both use the /order/lunbao/detail path.
        com.alibaba.fastjson.JSONObject extraInfo = new com.alibaba.fastjson.JSONObject();
        extraInfo.put("pids", pidList);
        extraInfo.put("docId", docIds);
        extraInfo.put("orderId", mTireOrderDetailModel.getOrderId());
        if (businessOrderService != null) {
            extraInfo.put("tecId", businessOrderService.getTechId());
        }
        extraInfo.put("channel", "order");
        if (isClick) {
            SensorBuryData.trackClickElement(arg, "/order/lunbao/detail", extraInfo.toJSONString(), "");
        } else {
            SensorBuryData.trackShowElement(arg, "/order/lunbao/detail", extraInfo.toJSONString(), "");
        }
    }


    /**
     * Opens the knowledge H5 page; the vehicle JSON is null when there is no model or no user
     * info.
     */
    public void goToH5KnowledgeDocPage(List<String> docIds, @NonNull String from, String description) {
        OrderUserInfoModel userModel = mTireOrderDetailModel != null ? mTireOrderDetailModel.getOrderUserInfo() : null;
        if(businessOrderService != null) {
            businessOrderService.goToH5KnowledgeDocPage(this, buildVehicleJson(userModel), docIds, pidList, from, description);
        }
    }

    /**
     * Routes taps on the page's own views; every branch ends in the analytics call at the bottom.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.bt_reserve) {
            if (ObjectUtil.checkNotNull(mTireOrderDetailModel)) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", mTireOrderDetailModel.getOrderUserInfo().getUserTel());
                if (businessOrderService != null) {
                    businessOrderService.goReserveAddInputPhoneActivity(bundle);
                }
            }

        } else if (v.getId() == R.id.ll_feed_back) {
            SensorBuryData.trackClickElement("feedback_unfit_click",
                    "/order/detail",
                    "订单详情 - 不适配反馈",
                    "clickElement");

            // Mark by status: duty with images 2, duty without images a refusal message, images
            // without duty 1, neither 0.
            if (feedBackStatus.isDuty()) {
                if (feedBackStatus.isUploadedImg()) {
                    checkFunctionState(2);
                } else {
                    showMsgDialog("提示",
                            "该订单已经定责，不能反馈");
                }
            } else if (feedBackStatus.isUploadedImg()) {
                checkFunctionState(1);
            } else {
                checkFunctionState(0);
            }
        } else if (v.getId() == R.id.tv_more) {
            if (bubbleDialog != null) {
                bubbleDialog.setClickedView(tv_more);
                bubbleDialog.show();
            }
        } else
        // 轮宝
        if (v.getId() == R.id.rl_wiper) {
            // Opens the wiper docs; the banner only becomes visible in the same callback that
            // fills relatedKnowledgeDocs.
            List<String> list = new ArrayList<>();
            for (KnowledgeDocDetail knowledgeDocDetail : relatedKnowledgeDocs) {
                list.add(knowledgeDocDetail.getDocId());
            }
            buryingPoint(true, "prompt_click", list, true, false);
            goToH5KnowledgeDocPage(list, "订单详情页横幅", "");
        } else if (v.getId() == R.id.round_btn_knowledge_base) {
            if (ObjectUtil.checkNotNull(knowledgeDocs)) {
                List<String> list = new ArrayList<>();
                for (KnowledgeDocDetail knowledgeDocDetail : knowledgeDocs) {
                    list.add(knowledgeDocDetail.getDocId());
                }
                goToH5KnowledgeDocPage(list, "订单详情页按钮", "");
            }

        } else if (v.getId() == R.id.ll_logistics) {
            SensorBuryData.trackClickElement("trace_click", "/order/detail", "订单详情 - 追踪物流", "clickElement");

            // 数据模仿当前订单，
            if (deliveryInfoList == null || deliveryInfoList.size() == 0) {
                deliveryInfoList = new ArrayList<>();
                final DeliveryInfoModel infoModel = new DeliveryInfoModel();
                infoModel.setOrderId(mTireOrderDetailModel.getOrderId());
                deliveryInfoList.add(infoModel);
            }
            // The switch picks the page; a placeholder stays in deliveryInfoList until
            // loadDeliveryPackages replaces it.
            FunctionSwitchManager.getInstance().queryFunctionState(LOGISTICS_TRACKING_KEY,
                    open -> goLogisticsPage(open));
        } else if (v.getId() == R.id.tv_edit) {
            SensorBuryData.trackClickElement("product_edit_click", "/order/detail", "订单详情 - 商品编辑", "chickElement");
            // Edit and done swap visibility and toggle the submit list's edit mode.
            tv_edit.setVisibility(View.GONE);
            tv_complete.setVisibility(View.VISIBLE);
            productListAdapter.setEdit(true);
            productListAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_complete) {
            tv_edit.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.GONE);
            productListAdapter.setEdit(false);
            productListAdapter.notifyDataSetChanged();
        } else
        //保险入口
        if (v.getId() == R.id.ll_order_insurance_entrance) {
            // Opens insurance photos for result; an OK result reloads photo status and operations.
            SensorBuryData.trackClickElement("photos_click", "/order/detail", "订单详情 - 保险拍照", "");
            Intent insuranceIntent = new Intent(this,
                    InsuranceOperatePhotoActivity.class);
            insuranceIntent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
            insuranceIntent.putExtra("orderUserInfo", mTireOrderDetailModel.getOrderUserInfo());
            startActivityForResult(insuranceIntent, REQUEST_CODE_INSURANCE_PHOTO);
            openTransparent();
        } else if (v.getId() == R.id.tv_feed_back_knowledge_base_article) {
            feedbackSuggest();
        } else if (v.getId() == R.id.qrb_add_gift) {//增送
            loadOrderGifts();
        } else if (v.getId() == R.id.qrb_add_free_project) {// 免费项目
            SensorBuryData.trackClickElement("button_click", "/order/detail", "订单详情 - 添加免费项目", "");
            loadFreeProjectGifts();

        } else if (v.getId() == R.id.ll_vet) { //展示电瓶质保信息
            showBatteryWarrantyInfo();
        } else if (v.getId() == R.id.btn_platformActivityId) {
            // Opens the platform activity page only when an activity id exists.
            if (mTireOrderDetailModel != null && !TextUtils.isEmpty(mTireOrderDetailModel.getPlatformActivityId())) {
                RouterHelper.goActivityByRouterAndH5Url(this, AppConfig.getH5Host() + "/h5/lanhu/#/marketing-activity/platformActivityDescription?activityId=" + mTireOrderDetailModel.getPlatformActivityId() + "&hideTitleBar=true");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Closing the oil-parameter reminder tracks the tid and finishes the screen; the try covers a
     * missing model or user info.
     */
    @Override
    public void onCancel() {
        try {
            SensorBuryData.trackClickElement("oil_special_params_notify_cancel_click", "/order/detail", mTireOrderDetailModel.getOrderUserInfo().getTid() + " - 关闭机油特殊参数提醒", "clickelement");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Confirming tracks the same way and posts the confirmation; success does nothing further.
     */
    @Override
    public void onConfirm() {
        try {
            SensorBuryData.trackClickElement("oil_special_params_notify_sure_click", "/order/detail", mTireOrderDetailModel.getOrderUserInfo().getTid() + " - 确认机油特殊参数提醒", "clickelement");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //确定
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.order_confirm_adapter_tipss);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(null, url)
                .params(params).response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String traceId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String o) {

                    }
                }).build();
        request.postBody();
    }

    /**
     * Loads insurance photo status. insurancePhotoLoading stays false until the answer arrives,
     * which holds back dispatch; the answer sets fastEnabled, shows or hides the entry, and
     * colours the status text by its wording.
     */
    public void getInsurancePhotoStatus() {
        if (mTireOrderDetailModel == null) {
            return;
        }
        insurancePhotoLoading = false;
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest platFormRequest = THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost()
                        + getResources()
                        .getString(R.string.order_insurance_pictures_status))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int errorCode, String errorMessage, String traceId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            JSONObject resObject = new JSONObject(data);
                            TireOrderDetailActivityV2.setAllSelected(TireOrderDetailActivityV2.this, true);
                            TireOrderDetailActivityV2.setFastEnabled(TireOrderDetailActivityV2.this, resObject.optBoolean("needPhotoStatus"));
                            String code = resObject.optString("photosStatusContent");
                            if (TireOrderDetailActivityV2.isFastEnabled(TireOrderDetailActivityV2.this)) {
                                TireOrderDetailActivityV2.this.ll_order_insurance_entrance.setVisibility(View.VISIBLE);
                            } else {
                                TireOrderDetailActivityV2.this.ll_order_insurance_entrance.setVisibility(View.GONE);
                            }
                            TireOrderDetailActivityV2.this.tv_insurance_status.setText(code);

                            // Colour follows the first matching phrase: pending upload, approved,
                            // rejected, uploaded, pending review; any other text is grey.
                            if (code.contains("待上传")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_lanhu_head_colors));
                            } else if (code.contains("审核成功")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_color_light_green));
                            } else if (code.contains("审核失败")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.text_home_num_color));
                            } else if (code.contains("已上传")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_color_gray));
                            } else if (code.contains("待审核")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_color_light_orange));
                            } else {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_color_gray));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build();
        platFormRequest.get();
    }

    /**
     * Maps delivery code and company of each package and opens the Flutter tracking page with them
     * as data; an empty list still opens the page, without data.
     */
    public void createLogisticsModelAndGoPage(List<DeliveryInfoModel> deliveryList) {
        List<LogisticsInfoModel> list = new ArrayList<LogisticsInfoModel>();
        if (deliveryList != null && deliveryList.size() > 0) {
            LogisticsInfoModel logisticsInfoModel;
            for (DeliveryInfoModel deliveryInfoModel : deliveryList) {
                logisticsInfoModel = new LogisticsInfoModel();
                logisticsInfoModel.setDeliveryCode(deliveryInfoModel.getDeliveryCode());
                logisticsInfoModel.setDeliveryCompany(deliveryInfoModel.getDeliveryCompany());
                list.add(logisticsInfoModel);
            }

        }


        openFlutterPageWithData("/th_flutter_router/businessOrder/orderTrackPage?orderId=" + orderNo.replace("TH", "") + "&thFlutterOpaque=false", list);
    }

    /**
     * Sets up the screen. RouterHelper.inject must run before the order number is read so a routed
     * orderNo can replace the extra; services are fetched once, the page registers for EventBus
     * results and the refresh message, and the detail loads only when the intent has extras and a
     * non-empty order number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_v2_order_detail);

        // Chooses the refresh layout that stopRefreshing ends.
        mUseNewLoading = MmkvStore.getBoolean(this, "useNewLoading", false);
        RouterHelper.inject(this);
        mLoadTimeObserver = new LoadEndNotifier();
        if (businessOrderService == null) {
            businessOrderService = THServiceManager.get(IBusinessOrderService.class);
        }
        if (loginDispatch == null) {
            loginDispatch = THServiceManager.get(ILoginDispatch.class);
        }
        // When every observed request has ended, the load time is reported.
        mLoadTimeObserver.setLoadEndListener(loadTime -> trackPagePerformance(loadTime));
        EventBus.getDefault().register(this);
        initTitleBar("订单详情");
        initView();

        if (getIntent().getExtras() != null) {
            orderNo = getIntent().getExtras().getString("orderNo");
            // cachedOrderNo comes from the extra named string.
            cachedOrderNo = getIntent().getStringExtra("string");
            fromSource = getIntent().getIntExtra("from", -1);
            if (!TextUtils.isEmpty(orderNoFromH5)) {
                orderNo = orderNoFromH5;
            }
            // Without an order number an alert closes the screen and nothing loads.
            if (TextUtils.isEmpty(orderNo)) {
                showAlertWithConfirm("提示", "订单号不存在，请确认订单信息",
                        (dialog, which) -> onFinishDialogClick(dialog, which));
            } else {
                getOrderDetail();
            }
        }
        // Icon font for the wiper arrow and air-filter warning glyphs.
        Typeface typeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/iconfont.ttf");
        tv_wiper_arrow.setTypeface(typeface);
        tv_air_filter_warning.setTypeface(typeface);
        SensorBuryData.trackShowElement("loaded", "/order/lunbao/detail", "订单详情 - 加载（"
                + (TextUtils.isEmpty(orderNo) ? "" : orderNo.replace("TH", "")) + "）", "");
        // A refresh message only sets a flag; onResume reloads when the screen is next shown.
        MessageBus.getInstance().registerMsgBus("orderDetail", "refresh_order_detail", new ActionCallback() {
            @Override
            public void doAction(Object o) {
                TireOrderDetailActivityV2.setRefreshFlag(TireOrderDetailActivityV2.this, true);
            }
        });
    }

    /**
     * Unregisters what onCreate registered before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        MessageBus.getInstance().unregisterMsgBusAll("orderDetail");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reason entered in the reason dialog: builds an upper-case cancel payload in
     * deleteProductParams and sends it through cancelWaitingSubmitProduct.
     */
    @Override
    public void onDialogClick(@NonNull String value) {
        deleteProductParams = new com.alibaba.fastjson.JSONObject();
        deleteProductParams.put("OrderId", mTireOrderDetailModel.getOrderId());
        deleteProductParams.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        deleteProductParams.put("Remark", value);
        deleteProductParams.put("OrderStatus", mTireOrderDetailModel.getStatus());
        cancelWaitingSubmitProduct(deleteProductParams);
    }

    /**
     * Operation list taps go to operationsEvent.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        operationsEvent(adapter, position);
    }

    /**
     * Any posted OperationResult reloads the whole detail.
     */
    @Subscribe
    public void onRefreshOrderOperationEvent(OperationResult result) {
        getOrderDetail();
    }


    /**
     * Reloads once after a refresh message or a started cancel flow, then clears the flag so the
     * next resume does not reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasRepairInfo) {
            detailRefresh();
            hasRepairInfo = false;
        }
        if (cancelFlowStarted) {
            detailRefresh();
            cancelFlowStarted = false;
        }
    }

    /**
     * Runs the operation at position. opStatus 3 only shows its tip. Each known code starts its
     * request, dialog or page; after the switch the wrench row refreshes, except where a case
     * returns early.
     */
    @Override
    public void operationsEvent(BaseQuickAdapter adapter, int position) {
        List<OrderOperationModel> data = adapter.getData();
        if (position < data.size()) {
            if ("3".equals(data.get(position).getOpStatus())) {
                showMsgDialog("提示", data.get(position).getTip());
                return;
            }
            switch (data.get(position).getCode()) {
                case "SubmitOrder":
                    //重复点击过滤
                    if (!FastDoubleClickUtils.isFastDoubleClick((int) adapter.getItemId(position))) {
                        SensorBuryData.trackClickElement("submit_click", "/order/detail",
                                "订单详情 - 提交 - " + mTireOrderDetailModel.getOrderCreateType(), "clickElement");
                        submitOrder2();
                    }
                    break;
                case "PayMoneyDeposit":
                    openPayment();
                    break;
                case "AfsDetail":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 查看售后", "clickElement");
                    goAfterSaleDetail();
                    break;
                case "SureStoreTire":
                    // SureStoreTire and DepositCheck open the same tire-check H5 page with the
                    // service item count as tireNum.
                    String urlCheck = String.format("%s/shoph5-machine/#/tireStorage/tireCheck?orderId=%s&tireNum=%s",
                            getShopH5Host(), orderId, mTireOrderDetailModel.getTotalSvcItemCount());
                    if (businessOrderService != null) {
                        businessOrderService.goWebActivity(this, urlCheck);
                    }
                    break;
                case "SureReceiveTire":
                    // SureReceiveTire only shows guidance text.
                    showToast("请客户先预约，完成预约后在到店记录里进行扫码核销确认取胎。");
                    break;
                case "CreateOrderStockTask":
                    SensorBuryData.trackClickElement("beihuo_click", "/order/detail",
                            "订单详情 - 备货", "clickElement");
                    createStockTask();
                    break;
                case "EditJobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 修改派工", "clickElement");
                    addJobMode = false;
                    checkPhotoRequirement();
                    break;
                case "CancelJobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 取消派工", "clickElement");
                    THDialogHelper.showDialog(this, "提示", "是否取消派工？请确认", "确认",
                            this::dismissAndReload, "取消", BaseDialog::dismiss);
                    break;
                case "AddJobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 追加派工", "clickElement");
                    addJobMode = true;
                    checkPhotoRequirement();
                    break;
                case "StockExceptionDetail":
                    if (businessOrderService != null && ObjectUtil.checkNotNull(data.get(position).getUrl())) {
                        businessOrderService.goWebActivity(this, data.get(position).getUrl());
                    }
                    break;
                case "StockExceptionReport":
                    if (businessOrderService != null && ObjectUtil.checkNotNull(data.get(position).getUrl()) && loginDispatch != null) {
                        // User name and account id are appended with &, after whatever query the
                        // server URL already carries.
                        String url = data.get(position).getUrl() + "&userName=" + loginDispatch.getUserName() + "&accountId=" + loginDispatch.getAccountId();
                        businessOrderService.goWebActivity(this, url);
                    }
                    break;
                case "PickingTaskCheck":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 拣货校验", "clickElement");
                    openPickingCheck();
                    break;
                case "CollectingBillForInstall":
                    OrderOperationModel linkUrlModel = data.get(position);
                    String opStatus = linkUrlModel.getOpStatus();
                    // opStatus 4 goes to code verification with the arrival record and
                    // serviceCode; 5 asks for customer acceptance first; anything else tracks and
                    // chooses the payment path.
                    if ("4".equals(opStatus)) {
                        if (THServiceManager.get(IBusinessOrderService.class) != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("recId", arrivalRecordId);
                            bundle.putString("orderId", orderId);
                            bundle.putString("isTMallOrder", "1");
                            bundle.putString("serviceCode", serviceCode);
                            THServiceManager.get(IBusinessOrderService.class).goToVerifyCode(bundle);
                        }
                        return;
                    } else if ("5".equals(opStatus)) {
                        String url = linkUrlModel.getUrl();
                        THDialogHelper.showDialog(this, "","客户还未验收，验收通过后才能付款安装哦", "去验收", dialog -> goReceiptVerify(url, dialog), "取消", BaseDialog::dismiss);
                        return;
                    } else {
                        // 正常流程埋点
                        LinkedList<String> spuList = new LinkedList<>();
                        for (OrderItemModel orderItemModel : mTireOrderDetailModel.getOrderItems()) {
                            if (ObjectUtil.checkNotNull(orderItemModel) && ObjectUtil.checkNotNull(orderItemModel.getPid())) {
                                spuList.add(orderItemModel.getPid());
                            }
                        }
                        trackOrderClickElement("receiving_installation", "/order/detail", orderId, null, spuList);
                        SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                                "订单详情 - 收款安装", "clickElement");

                        // Pqsbc orders check equity and Pqsbc repair orders check images before
                        // payment; other orders pay directly.
                        if (mTireOrderDetailModel != null && mTireOrderDetailModel.getIsPqsbcOrder()) {
                            loadSbcEquity();
                        } else if (mTireOrderDetailModel != null && mTireOrderDetailModel.isPqsbcRepairOrder()) {
                            loadRepairedImageInfo();
                        } else {
                            openPayment();
                        }
                    }
                    break;
                case "DepositCheck":
                    String checkWarehouseUrl = String.format("%s/shoph5-machine/#/tireStorage/tireCheck?orderId=%s&tireNum=%s",
                            getShopH5Host(), orderId, mTireOrderDetailModel.getTotalSvcItemCount());
                    if (businessOrderService != null) {
                        businessOrderService.goWebActivity(this, checkWarehouseUrl);
                    }
                    break;
                case "DepositRenew":
                    queryRenewDepositProduct();
                    break;
                case "BatchJobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 批量派工", "clickElement");
                    if (mTireOrderDetailModel != null) {
                        // BatchJobSubmission checks dispatch with type 2, which leads to the
                        // install batch page.
                        checkCanDispatch(2);
                    }
                    break;
                case "DepositReport":
                    String checkFormUrl = String.format("%s/shoph5-machine/#/tireStorage/tireStorageReport?orderId=%s", getShopH5Host(), orderId);
                    if (businessOrderService != null) {
                        businessOrderService.goWebActivity(this, checkFormUrl);
                    }
                    break;
                case "WholeCancelOrder":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 取消订单", "clickElement");
                    cancelWaitingProduct();
                    break;
                case "CancelSubmitOrder":
                    loadCancelReasons();
                    break;
                case "JobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 派工", "clickElement");
                    // Pickup and delivery orders stop here with a message.
                    if (isPickupDeliveryOrderBlocked()) {
                        return;
                    }
                    addJobMode = false;
                    checkPhotoRequirement();
                    break;
                case "CreateDelegate":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 创建委托单", "");
                    goSelectDelegationShop();
                    break;
                case "CancelOrder":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 取消订单", "clickElement");
                    showCancelOrderDialog();
                    break;
                case "MakePhone":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 电联负责人", "clickElement");
                    loadResponsiblePerson();
                    break;
                case "OrderRePay":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 重新支付", "clickElement");
                    revertCaseOrder();
                    break;
                case "TakeStock":
                    SensorBuryData.trackClickElement("purchase_click", "/order/detail",
                            "订单详情 - 采购", "clickElement");
                    takeStockForOrder();
                    break;
                case "ConfirmReceived":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 确认收货", "clickElement");
                    loadDeliveryCode();
                    break;
                case "OrderAccountItem":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 结算明细", "clickElement");
                    openSettlement();
                    break;
                case "NewOrderSettleComplete":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 查看结算金额", "clickElement");
                    openFinanceCheckout();
                    break;
                case "ConfirmOrderAccountCheck":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 确认对账单", "clickElement");
                    openUnCheckedDetail();
                    break;
                case "StartRalveVia":
                    SensorBuryData.trackClickElement("car_washer_click", "/order/detail",
                            "订单详情 - 洗车机","");
                    // StartRalveVia hands the order id to RalveViaSelectType, which runs its type
                    // query.
                    new RalveViaSelectType(this, orderId).queryRalveViaType();
                    break;
                default:
                    break;
            }
            loadWrenchInfo(orderNo.replace("TH", ""), 0);
        }
    }

    /**
     * Loads the detail through a POST that returns the older model directly, then fills the page
     * much as refreshProductJava does, without cancel images. A load-time observable is added
     * before the request and removed in both callbacks.
     */
    public void refreshProductBFF(String url) {
        mLoadTimeObserver.addObservable();
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("orderId", orderNo.replace("TH", ""));

        THHttpPlatFormRequest.builder(this, url)
                .loading(mIsShowLoading)
                .response(new THHttpPlatFormResponse<String>() {

                    @SensorsDataInstrumented
                    private void retryOrderDetail(View view) {
                        getOrderDetail();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void failed(int code, String msg, String rawData) {
                        resetFastSelection(TireOrderDetailActivityV2.this);
                        failedLoadView("获取订单详情失败", msg, "点击重试", v -> retryOrderDetail(v));
                        mLoadTimeObserver.removeObservable();
                    }

                    @Override
                    public void success(String data) {
                        if (ObjectUtil.checkNull(data) && THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "订单详情数据缺失");
                        }
                        getShopOrderOperation();
                        // The older model is parsed straight from the body, so no conversion step
                        // runs.
                        mTireOrderDetailModel = JSON.parseObject(data, TireOrderDetailModel.class);
                        if (ObjectUtil.checkNull(mTireOrderDetailModel) && THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "订单详情数据缺失");
                        }
                        //查询是否有延保信息
                        getBatteryWarrantyStatus();
                        getInsurancePhotoStatus();
                        setTipKnowMore();
                        tv_order_no.setText(mTireOrderDetailModel.getOrderNo() + "");
                        // A number without TH is replaced by the server's orderNo.
                        if (!orderNo.startsWith("TH")) {
                            orderNo = mTireOrderDetailModel.getOrderNo();
                        }
                        orderId = mTireOrderDetailModel.getOrderId();
                        if (orderId != null) {

                            runPaymentCheck(TireOrderDetailActivityV2.this);

                        }
                        tv_order_state.setText(mTireOrderDetailModel.getShowStatusValue());
                        String tipStr = mTireOrderDetailModel.getOrderBottomTipForApp();
                        if (!TextUtils.isEmpty(tipStr)) {
                            tip.setText(mTireOrderDetailModel.getOrderBottomTipForApp());
                            tip.setVisibility(View.VISIBLE);
                        } else {
                            tip.setVisibility(View.GONE);
                        }

                        if (mTireOrderDetailModel.getIsOperateOrderByCrossShop()) {
                            llInstallShop.setVisibility(View.VISIBLE);
                            llOrderInstallShop.setVisibility(View.VISIBLE);
                            llOrderCreator.setVisibility(View.VISIBLE);
                            tvSelectShopName.setText(mTireOrderDetailModel.getInstallShop());
                            tvOrderInstallShop.setText(mTireOrderDetailModel.getInstallShop());
                            tvOrderCreator.setText(mTireOrderDetailModel.getCrossOrderCreateUser());
                            titleBarViewController.tvRight.setVisibility(View.GONE);
                        } else {
                            llInstallShop.setVisibility(View.GONE);
                            llOrderInstallShop.setVisibility(View.GONE);
                            llOrderCreator.setVisibility(View.GONE);
                            titleBarViewController.tvRight.setVisibility(View.VISIBLE);
                        }

                        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderTag())) {
                            tvOnSiteService.setVisibility(View.VISIBLE);
                            tvOnSiteService.setText(mTireOrderDetailModel.getOrderTag());
                        }

                        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getRemark())) {
                            tvRemark.setText(mTireOrderDetailModel.getRemark());
                        } else {
                            llRemark.setVisibility(View.GONE);
                        }

                        bt_reserve.setVisibility(mTireOrderDetailModel.getIsAppointment() ? View.VISIBLE : View.GONE);
                        if (mTireOrderDetailModel.getShowStatus() == 10) {
                            //提交页
                            ll_call_and_logic.setVisibility(View.GONE);
                            ll_reserve.setVisibility(View.GONE);
                            updateSelectionState(TireOrderDetailActivityV2.this, mTireOrderDetailModel.getOrderListItems(), mTireOrderDetailModel.getIsOpenSmallWareHouse(), true);
                            rl_bg.setBackgroundResource(R.color.th_color_light_orange);
                            SensorBuryData.trackShowElement("loaded_show", "/order/detail", "订单详情 - 提交页", "showElement");

                        } else {
                            //正常订单详情逻辑-
                            ll_call_and_logic.setVisibility(View.VISIBLE);
                            runCouponCheck(TireOrderDetailActivityV2.this);
                            hideFastPanel(TireOrderDetailActivityV2.this);
                            ll_reserve.setVisibility(View.VISIBLE);
                            tip.setVisibility(View.GONE);
                            tv_edit.setVisibility(View.GONE);
                            tv_complete.setVisibility(View.GONE);
                            rl_spot_discount.setVisibility(View.GONE);

                            if (mTireOrderDetailModel.getShowStatus() == 120) {
                                rl_bg.setBackgroundResource(R.color.color_DADCE0);
                            } else {
                                rl_bg.setBackgroundResource(R.color.th_lanhu_head_colors);
                            }
                            showReserveInfo(mTireOrderDetailModel.getOrderShopReserve());//展示预约单逻辑-
                            applyDeleteItems(TireOrderDetailActivityV2.this, mTireOrderDetailModel.getOrderListItems());
                            showQplOrder(mTireOrderDetailModel.getQplProductOrder());
                            SensorBuryData.trackShowElement("loaded_show", "/order/detail", "订单详情 - 详情页", "showElement");
                        }
                        runGiftCheck(TireOrderDetailActivityV2.this);
                        showRelationOrder(mTireOrderDetailModel.getOrderRefItems());
                        notifyDataChanged(TireOrderDetailActivityV2.this);
                        showProductInfo(mTireOrderDetailModel.getIsShopWareHouse(), mTireOrderDetailModel.getTotalProductItemCount(), mTireOrderDetailModel.getTotalSvcItemCount());
                        showPriceInfo(mTireOrderDetailModel);
                        showTemplateInfo(mTireOrderDetailModel.getTemplateDatas());
                        showReceiveInfo(mTireOrderDetailModel.getOrderShopReceive());
                        showUserInfo(mTireOrderDetailModel.getOrderUserInfo());
                        showMetalInsuranceInfo(mTireOrderDetailModel.getInsurance());

                        finishLoadData();
                        resetFastSelection(TireOrderDetailActivityV2.this);
                        mLoadTimeObserver.removeObservable();

                    }
                }).build().postBody(param);


    }
    private static final int SECOND_ITEM_INDEX = 1;
    private boolean pendingFlag;

    /**
     * Main detail load: GETs the new-format detail for orderNo without TH, converts it, fills
     * every section and starts the section loaders. Failure shows a retry view that calls
     * getOrderDetail.
     */
    public void refreshProductJava() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_order_detail_new);
        mLoadTimeObserver.addObservable();

        // 获取订单详情接口
        Map<String, String> param = new HashMap<>(1);
        param.put("orderId", orderNo.replace("TH", ""));
        THHttpPlatFormRequest.builder(this, url)
                .loading(mIsShowLoading)
                .params(param)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String response) {

                        if (ObjectUtil.checkNull(response)) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "订单详情数据缺失");
                            }
                        }
                        // A null or empty body is only reported; parsing and the steps below still
                        // run.
                        mTireOrderDetailModelNew = JSON.parseObject(response, TireOrderDetailModelNew.class);
                        if (ObjectUtil.checkNull(mTireOrderDetailModelNew)) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "订单详情数据缺失");
                            }
                        }

                        // syncFastAdapter runs fillTireOrderDetailModel; it must come first
                        // because every line below reads mTireOrderDetailModel.
                        syncFastAdapter(TireOrderDetailActivityV2.this);
                        //获取工单状态
                        getShopOrderOperation();
                        //获取电池保卡券状态
                        getBatteryWarrantyStatus();
                        //获取保险照片状态
                        getInsurancePhotoStatus();
                        // 设置提示了解更多
                        setTipKnowMore();
                        tv_order_no.setText(String.valueOf(mTireOrderDetailModel.getOrderNo()));
                        // An entry number without TH, such as 12345, is replaced by the server's
                        // order number; a TH number is kept.
                        if (!orderNo.startsWith("TH")) {
                            orderNo = mTireOrderDetailModel.getOrderNo();
                        }
                        orderId = mTireOrderDetailModel.getOrderId();
                        if (orderId != null) {
                            // runPaymentCheck loads the adapter tips once the order id is known.
                            runPaymentCheck(TireOrderDetailActivityV2.this);
                        }
                        tv_order_state.setText(mTireOrderDetailModel.getShowStatusValue());
                        if (!TextUtils.isEmpty(mTireOrderDetailModel.getOrderBottomTipForApp())) {
                            tip.setText(mTireOrderDetailModel.getOrderBottomTipForApp());
                            tip.setVisibility(View.VISIBLE);
                        } else {
                            tip.setVisibility(View.GONE);
                        }

                        if (mTireOrderDetailModel.getIsOperateOrderByCrossShop()) {
                            llInstallShop.setVisibility(View.VISIBLE);
                            llOrderInstallShop.setVisibility(View.VISIBLE);
                            llOrderCreator.setVisibility(View.VISIBLE);
                            tvSelectShopName.setText(mTireOrderDetailModel.getInstallShop());
                            tvOrderInstallShop.setText(mTireOrderDetailModel.getInstallShop());
                            tvOrderCreator.setText(mTireOrderDetailModel.getCrossOrderCreateUser());
                            titleBarViewController.tvRight.setVisibility(View.GONE);
                        } else {
                            llInstallShop.setVisibility(View.GONE);
                            llOrderInstallShop.setVisibility(View.GONE);
                            llOrderCreator.setVisibility(View.GONE);
                            titleBarViewController.tvRight.setVisibility(View.VISIBLE);
                        }
                        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderTag())) {
                            tvOnSiteService.setVisibility(View.VISIBLE);
                            tvOnSiteService.setText(mTireOrderDetailModel.getOrderTag());
                        }
                        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getRemark())) {
                            tvRemark.setText(mTireOrderDetailModel.getRemark());
                        } else {
                            llRemark.setVisibility(View.GONE);
                        }
                        bt_reserve.setVisibility(mTireOrderDetailModel.getIsAppointment() ? View.VISIBLE : View.GONE);

                        // showStatus 10 is the submit layout: call and reserve rows hide and the
                        // editable list shows with servicePackage true, so it starts outside edit
                        // mode.
                        if (mTireOrderDetailModel.getShowStatus() == 10) {
                            ll_call_and_logic.setVisibility(View.GONE);
                            ll_reserve.setVisibility(View.GONE);
                            updateSelectionState(TireOrderDetailActivityV2.this, mTireOrderDetailModel.getOrderListItems(), mTireOrderDetailModel.getIsOpenSmallWareHouse(), true);
                            rl_bg.setBackgroundResource(R.color.th_color_light_orange);
                            SensorBuryData.trackShowElement("loaded_show", "/order/detail",
                                    "订单详情 - 提交页", "showElement");
                        } else {
                            // Other statuses: runCouponCheck loads feedback status, hideFastPanel
                            // loads delivery packages, edit controls hide and the read-only list
                            // shows.
                            ll_call_and_logic.setVisibility(View.VISIBLE);
                            runCouponCheck(TireOrderDetailActivityV2.this);
                            hideFastPanel(TireOrderDetailActivityV2.this);
                            ll_reserve.setVisibility(View.VISIBLE);
                            tip.setVisibility(View.GONE);
                            tv_edit.setVisibility(View.GONE);
                            tv_complete.setVisibility(View.GONE);
                            rl_spot_discount.setVisibility(View.GONE);
                            // showStatus 120 uses the grey header colour; every other status the
                            // default header colour.
                            if (mTireOrderDetailModel.getShowStatus() == 120) {
                                rl_bg.setBackgroundResource(R.color.color_DADCE0);
                            } else {
                                rl_bg.setBackgroundResource(R.color.th_lanhu_head_colors);
                            }
                            showReserveInfo(mTireOrderDetailModel.getOrderShopReserve());
                            applyDeleteItems(TireOrderDetailActivityV2.this, mTireOrderDetailModel.getOrderListItems());
                            showQplOrder(mTireOrderDetailModel.getQplProductOrder());
                            SensorBuryData.trackShowElement("loaded_show", "/order/detail",
                                    "订单详情 - 详情页", "showElement");
                        }

                        // runGiftCheck loads the extended info.
                        runGiftCheck(TireOrderDetailActivityV2.this);

                        showRelationOrder(mTireOrderDetailModel.getOrderRefItems());
                        // notifyDataChanged loads warehouse info by element code.
                        notifyDataChanged(TireOrderDetailActivityV2.this);
                        showProductInfo(mTireOrderDetailModel.getIsShopWareHouse(), mTireOrderDetailModel.getTotalProductItemCount(), mTireOrderDetailModel.getTotalSvcItemCount());
                        showPriceInfo(mTireOrderDetailModel);
                        showTemplateInfo(mTireOrderDetailModel.getTemplateDatas());
                        showCancelReasonImages(mTireOrderDetailModel.getImages());
                        showReceiveInfo(mTireOrderDetailModel.getOrderShopReceive());
                        showUserInfo(mTireOrderDetailModel.getOrderUserInfo());
                        showMetalInsuranceInfo(mTireOrderDetailModel.getInsurance());

                        finishLoadData();
                        // resetFastSelection stops the pull-to-refresh indicator.
                        resetFastSelection(TireOrderDetailActivityV2.this);

                        // Removing the observable lets the load-end notifier report the load time.
                        mLoadTimeObserver.removeObservable();
                    }

                    @Override
                    public void failed(int code, String msg, String failureInfo) {
                        resetFastSelection(TireOrderDetailActivityV2.this);
                        failedLoadView("获取订单详情失败", msg, "点击重试", view -> {
                            getOrderDetail();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                        mLoadTimeObserver.removeObservable();
                    }
                })
                .build()
                .get();
    }

    /**
     * 显示提示标题，并在其后追加可点击的"了解更多"
     */
    public void setTipKnowMore() {
        // Shows the first tip with a tappable know-more suffix that opens its popup text; no tips,
        // or a null first title, hides the row.
        if (mTireOrderDetailModel.getTips() == null || mTireOrderDetailModel.getTips().size() == 0) {
            findViewById(R.id.rl_tips).setVisibility(View.GONE);
            return;
        }

        final PopupTipModel tipModel = (PopupTipModel) mTireOrderDetailModel.getTips().get(0);
        if (!ObjectUtil.checkNotNull(tipModel) || tipModel.getTipTitle() == null) {
            findViewById(R.id.rl_tips).setVisibility(View.GONE);
            return;
        }
        int tipLength = tipModel.getTipTitle().length();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(tipModel.getTipTitle() + " 了解更多");
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull @NotNull View widget) {
                THDialogHelper.showOneButtonDialog(TireOrderDetailActivityV2.this, "提示", tipModel.getPopupTipValue(), "知道了", false, dialog -> {
                    dialog.dismiss();
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        // 对文字进行部分点击
        spannable.setSpan(clickableSpan, tipLength, tipLength + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将文本颜色更改为红色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F95355"));
        // The suffix is a space plus four characters, so the spans run from tipLength to tipLength
        // + 5: with a three-character title that is 3 to 8.
        spannable.setSpan(foregroundColorSpan, tipLength, tipLength + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 使可点击部分响应点击
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置文本
        tvTips.setText(spannable);
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    /**
     * Writes the five money texts from the given model and shows the platform activity button only
     * when its id is set.
     */
    public void showPriceInfo(TireOrderDetailModel mTireOrderDetailModel) {
        if (mTireOrderDetailModel == null) {
            return;
        }

        //商品小计
        tv_product_fee.setText(mTireOrderDetailModel.getProductOnlyChildSumMoney());
        //服务小计
        tv_service_fee.setText(mTireOrderDetailModel.getServiceOnlyChildSumMoney());
        //运费
        tv_fast_fee.setText(mTireOrderDetailModel.getShippingMoney());
        //优惠
        tv_cost_fee.setText(mTireOrderDetailModel.getPromotionMoney());
        //实付金额
        tv_total_price.setText(mTireOrderDetailModel.getSumMoney());
        if (!TextUtils.isEmpty(mTireOrderDetailModel.getPlatformActivityId())) {
            btn_platformActivityId.setVisibility(View.VISIBLE);
        } else {
            btn_platformActivityId.setVisibility(View.GONE);
        }
    }

    /**
     * Labels the title-bar button by workplace, service record for home_battery and arrival record
     * otherwise, leaving the text unchanged when model is null. The click handler keeps this model
     * for later taps.
     */
    public void showReceiveInfo(OrderShopReceiveModel model) {

        if (model != null) {
            if (!TextUtils.isEmpty(model.getWorkplace())) {
                if (model.getWorkplace().equals("home_battery")) {
                    titleBarViewController.tvRight.setText("服务记录");
                } else {
                    titleBarViewController.tvRight.setText("到店记录");
                }

            } else {
                titleBarViewController.tvRight.setText("到店记录");
            }

        }
        titleBarViewController.tvRight.setOnClickListener(v -> onArriveShopClick(model, v));
    }

    /**
     * Returns true, after showing a message, for the pickup-car and delivery-car product types.
     */
    protected boolean isPickupDeliveryOrderBlocked() {
        if (mTireOrderDetailModel != null && (TextUtils.equals(mTireOrderDetailModel.getOrderProductType(), "上门取车订单")
                || TextUtils.equals(mTireOrderDetailModel.getOrderProductType(), "上门送车订单"))) {
            showMsgDialog("提示", "订单为取送车订单，无需关联到店记录");
            return true;
        }
        return false;
    }

    /**
     * Opens the knowledge suggestion H5 page with order and vehicle data. A given pid sends only
     * that pid; otherwise every item pid is sent, and with no items there is no pids key. The
     * title goes in as productName when given.
     */
    public void feedbackSuggest(String title, String pid) {
        com.alibaba.fastjson.JSONObject value = new com.alibaba.fastjson.JSONObject();
        value.put("orderId", orderId);
        OrderUserInfoModel orderUserInfo = mTireOrderDetailModel.getOrderUserInfo();
        if (orderUserInfo != null) {
            value.put("vehicle", orderUserInfo.getVehicle());
            value.put("brand", orderUserInfo.getBrand());
            value.put("brandIconUrl", orderUserInfo.getBrandIconUrl());
            value.put("paiLiang", orderUserInfo.getPaiLiang());
            value.put("nian", orderUserInfo.getNian());
            value.put("salesName", orderUserInfo.getSalesName());
            value.put("vehicleId", orderUserInfo.getVehicleId());
            value.put("tid", orderUserInfo.getTid());
        }
        if (!TextUtils.isEmpty(pid)) {
            com.alibaba.fastjson.JSONArray pids = new com.alibaba.fastjson.JSONArray();
            pids.add(pid);
            value.put("pids", pids);
        } else if (orderItems != null) {
            com.alibaba.fastjson.JSONArray pids = new com.alibaba.fastjson.JSONArray();
            for (OrderItemModel orderItemModel : orderItems) {
                if (!TextUtils.isEmpty(orderItemModel.getPid())) {
                    pids.add(orderItemModel.getPid());
                }
            }
            value.put("pids", pids);
        }

        if (!TextUtils.isEmpty(title)) {
            value.put("productName", title);
        }
        SensorBuryData.trackClickElement("add_suggest_click", "/order/detail", value.toJSONString(), "");
        RouterNavigation routerNavigation = new RouterNavigation("/h5/knowledgeSuggest");
        routerNavigation.addStringParams("value", value.toJSONString());
        routerNavigation.addStringParams("sourceFromCode", "LANHU_ORDER_DETAIL_FEEDBACK");
        routerNavigation.openRouter();
    }


    /**
     * Knowledge event whose attribute follows the flags: both true gives both, doc only isDoc,
     * standard only isConstructionStandard, neither an empty string.
     */
    public void buryingPoint(boolean clickType, String pageEvent, List<String> docId, boolean isDoc, boolean isConstructionStandard) {
        com.alibaba.fastjson.JSONObject value = new com.alibaba.fastjson.JSONObject();
        value.put("pids", pidList);
        value.put("docId", docId);
        value.put("orderId", mTireOrderDetailModel.getOrderId());
        if (businessOrderService != null) {
            value.put("tecId", businessOrderService.getTechId());
        }
        value.put("channel", "order");
        String attr = "";
        if (isDoc && isConstructionStandard) {
            attr = "both";
        } else if (isDoc) {
            attr = "isDoc";
        } else if (isConstructionStandard) {
            attr = "isConstructionStandard";
        }
        if (clickType) {
            SensorBuryData.trackClickElement(pageEvent, "/order/lunbao/detail", value.toJSONString(), attr);
        } else {
            SensorBuryData.trackShowElement(pageEvent, "/order/lunbao/detail", value.toJSONString(), attr);
        }
    }

    /**
     * Static setter for pendingFlag.
     */
    static void accessSetPendingFlag(TireOrderDetailActivityV2 activity, boolean flag) {
        activity.pendingFlag = flag;
    }

    /**
     * Static setter for selectedIndex, used like setSelectedIndex.
     */
    static void accessSetSelectedIndex(TireOrderDetailActivityV2 activity, int index) {
        activity.selectedIndex = index;
    }








    TextView tvLunbao;
    /**
     * No lifecycle object is supplied for page tracking.
     */
    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    /**
     * Screen path reported for tracking.
     */
    @Override
    public String getScreenUrl() {
        return "/order/detail";
    }
    private AlertDialog confirmDialog;
    private boolean deleteProductEnabled;

    /**
     * Adapter of the sign rows over fastItems: unsigned codes show only their prefix, the selected
     * one gets an input for the rest, and signed codes show in full.
     */
    class FastItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fastItems.size();
        }

        @Override
        public Object getItem(int position) {
            return fastItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds one row. Unsigned codes lose their last four characters to stars, e.g. AB12345678
         * shows AB1234****, and codes of four characters or fewer show ****. The selected unsigned
         * row shows the prefix without stars plus an input; signed rows show the full code with a
         * tick.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            View view;
            FastItemHolder holder;
            // Holder pattern: a recycled view keeps its looked-up children in its tag.
            if(null == convertView) {
                holder = new FastItemHolder();
                view = LayoutInflater.from(TireOrderDetailActivityV2.this).inflate(R.layout.select_sign_fast_item, null);
                holder.rootLayout = (LinearLayout) view.findViewById(R.id.layout);
                holder.checkBox = (InertCheckBox) view.findViewById(R.id.cb_select);
                holder.fastText = (TextView) view.findViewById(R.id.tv_fast);
                holder.statusText = (TextView) view.findViewById(R.id.tv_fast_status);
                holder.inputLayout = (RelativeLayout)view.findViewById(R.id.rl_input_fast);
                holder.editText = (EditText)view.findViewById(R.id.et_fast);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (FastItemHolder) view.getTag();
            }

            FastCodeItem fastItem = fastItems.get(position);

            boolean isChecked = fastItem.isFastStatus();
            String fastCode = fastItem.getFastCode();
            if(!isChecked) {
                // only the last four characters are hidden
                if(ObjectUtil.checkNotNull(fastCode) && fastCode.length() > 4) {
                    fastCode = fastCode.substring(0, fastCode.length() - 4) + "****";
                } else {
                    fastCode = "****";
                }
                holder.checkBox.setChecked(fastItem.isSelectStatus());
                holder.checkBox.setButtonDrawable(R.drawable.business_order_cb_selector_new);
                if(fastItem.isSelectStatus()) {
                    holder.fastText.setText(fastCode.replace("*", ""));
                    // Typed text is cleared unless the code still ends with it, so digits typed
                    // for another code do not carry over to this row.
                    if(fastItem.getFastCode() == null || !fastItem.getFastCode().endsWith(holder.editText.getText().toString())) {
                       holder.editText.setText("");
                    }
                    holder.inputLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                } else {
                   if(!fastCode.contains("*")) {
                       fastCode += "****";
                   }
                   holder.fastText.setText(fastCode);
                   holder.inputLayout.setVisibility(View.GONE);
                   holder.statusText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.inputLayout.setVisibility(View.GONE);
                holder.checkBox.setButtonDrawable(R.drawable.blue_right);
                holder.fastText.setText(fastCode);
            }

            // The keyboard opens for a row with a visible input and closes otherwise; with several
            // rows the row built last decides.
            if(holder.inputLayout.getVisibility() == View.VISIBLE ) {
                ShowKeyBoard(holder.editText);
            } else {
                HideKeyBoard();
            }

            holder.statusText.setText(isChecked ? "已收货" : "待签收");

            // A lone row needs no choice, so its checkbox hides and it gets no click handler.
            if(fastItems.size() == 1) {
                holder.checkBox.setVisibility(View.GONE);
            } else if(fastItems.size() > 1) {
                holder.rootLayout.setOnClickListener(v -> {
                    selectFastItem(position,fastItem,v);
                });

            }
            return view;
        }

        /**
         * Selects the tapped unsigned row and clears all others; tapping the selected row again
         * unselects it. Signed rows ignore taps.
         */
        @SensorsDataInstrumented
        private void selectFastItem(int position,FastCodeItem fastItem,View v) {
            clickedPosition = position;
            // single selection among items not yet received
            if(!fastItem.isFastStatus()) {
                for (int j = 0; j < fastItems.size(); j++) {
                    if (j != clickedPosition) {
                        fastItems.get(j).setSelectStatus(false);
                    } else {
                        fastItems.get(j).setSelectStatus(!fastItem.isSelectStatus());
                    }

                }
                notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 快捷码选择item holder
     */
    private static class FastItemHolder {

        /**
         * Views of one sign row, looked up once per inflated view.
         */
        InertCheckBox checkBox;
        TextView fastText;
        TextView statusText;
        RelativeLayout inputLayout;
        EditText editText;
        LinearLayout rootLayout;

    }

    private static final int REQUEST_CODE_MANUAL_COLLECT = 10206;

    /**
     * Static accessors below give the anonymous callbacks access to private members; each body
     * shows the member it reaches.
     */
    static AlertDialog getConfirmDialog(TireOrderDetailActivityV2 a) {
        return a.confirmDialog;
    }
    static FastItemAdapter getFastAdapter(TireOrderDetailActivityV2 a) {
        return a.fastAdapter;
    }
    static List<String> getFastCodes(TireOrderDetailActivityV2 a) {
        return a.fastCodes;
    }
    static List<FastCodeItem> getFastItems(TireOrderDetailActivityV2 a) {
        return a.fastItems;
    }
    static FeedBackStatusModel getFeedBackStatus(TireOrderDetailActivityV2 a) {
        return a.feedBackStatus;
    }
    static SelectFastCodeDialog getOrderDialog(TireOrderDetailActivityV2 a) {
        return a.orderDialog;
    }
    static OrderExtendInfoModel getOrderExtendInfo(TireOrderDetailActivityV2 a) {
        return a.orderExtendInfo;
    }
    static List<OrderGiftModel> getOrderGifts(TireOrderDetailActivityV2 a) {
        return a.orderGifts;
    }
    static List<OrderItemModel> getOrderItems(TireOrderDetailActivityV2 a) {
        return a.orderItems;
    }
    static List<RenewDepositProduct> getRenewDepositProducts(TireOrderDetailActivityV2 a) {
        return a.renewDepositProducts;
    }
    static List<String> getSelectedFastCodes(TireOrderDetailActivityV2 a) {
        return a.selectedFastCodes;
    }
    static boolean isFastEnabled(TireOrderDetailActivityV2 a) {
        return a.fastEnabled;
    }
    static void setFastCodes(TireOrderDetailActivityV2 a, List<String> value) {
        a.fastCodes = value;
    }
    static void setFastEnabled(TireOrderDetailActivityV2 a, boolean value) {
        a.fastEnabled = value;
    }
    static void setFeedBackStatus(TireOrderDetailActivityV2 a, FeedBackStatusModel value) {
        a.feedBackStatus = value;
    }
    static void setOrderExtendInfo(TireOrderDetailActivityV2 a, OrderExtendInfoModel value) {
        a.orderExtendInfo = value;
    }
    static void setRenewDepositProducts(TireOrderDetailActivityV2 a, List<RenewDepositProduct> value) {
        a.renewDepositProducts = value;
    }
    static void setSelectedFastCodes(TireOrderDetailActivityV2 a, List<String> value) {
        a.selectedFastCodes = value;
    }
    static void setSelectedIndex(TireOrderDetailActivityV2 a, int value) {
        a.selectedIndex = value;
    }

    static ImageView getExpandImage(TireOrderDetailActivityV2 a) {
        return a.arrowRightView;
    }
    static TextView getSubtitleText(TireOrderDetailActivityV2 a) {
        return a.goUseText;
    }
    static TextView getHintText(TireOrderDetailActivityV2 a) {
        return a.cancelText;
    }
    /**
     * Returns the sign dialog's title view.
     */
    static TextView getTitleText(TireOrderDetailActivityV2 a) {
        return a.receiveTitleView;
    }
    /**
     * Returns the sign dialog's loading view.
     */
    static ImageView getArrowImage(TireOrderDetailActivityV2 a) {
        return a.loadingView;
    }
    /**
     * Returns selectedIndex.
     */
    static int getLastIndex(TireOrderDetailActivityV2 a) {
        return a.selectedIndex;
    }
    /**
     * Returns fromSource, compared with 5101 in the receipt callbacks.
     */
    static int getPendingPosition(TireOrderDetailActivityV2 a) {
        return a.fromSource;
    }
    /**
     * Returns pId, the delivery code last sent.
     */
    static String getStoreCode(TireOrderDetailActivityV2 a) {
        return a.pId;
    }
    static IBusinessOrderService getOrderService(TireOrderDetailActivityV2 a) {
        return a.businessOrderService;
    }
    static com.alibaba.fastjson.JSONObject getExtraJson(TireOrderDetailActivityV2 a) {
        return a.deleteProductParams;
    }
    /**
     * Reads a sign row through getFastValue.
     */
    static String getWaybillNo(TireOrderDetailActivityV2 a, int position, boolean isPure) {
        return a.getFastValue(position, isPure);
    }
    /**
     * Writes cachedServiceCode, which makes confirmReceipt sign by code.
     */
    static void setOrderId(TireOrderDetailActivityV2 a, String value) {
        a.cachedServiceCode = value;
    }
    /**
     * Also writes cachedServiceCode, from the logistics-code dialog.
     */
    static void setLogisticsCode(TireOrderDetailActivityV2 a, String value) {
        a.cachedServiceCode = value;
    }
    /**
     * Writes cancelFlowStarted, so onResume reloads.
     */
    static void setPendingRefresh(TireOrderDetailActivityV2 a, boolean value) {
        a.cancelFlowStarted = value;
    }
    /**
     * Writes hasRepairInfo, so onResume reloads.
     */
    static void setRefreshFlag(TireOrderDetailActivityV2 a, boolean value) {
        a.hasRepairInfo = value;
    }
    /**
     * Returns insurancePhotoLoading, true after a successful insurance status load.
     */
    static boolean isAllSelected(TireOrderDetailActivityV2 a) {
        return a.insurancePhotoLoading;
    }
    static void setAllSelected(TireOrderDetailActivityV2 a, boolean value) {
        a.insurancePhotoLoading = value;
    }
    static void setOrderGifts(TireOrderDetailActivityV2 a, List<OrderGiftModel> value) {
        a.orderGifts = value;
    }
    /**
     * Runs confirmReceipt.
     */
    static void signWaybill(TireOrderDetailActivityV2 a) {
        a.confirmReceipt();
    }
    static void onLogisticsCodeConfirmed(TireOrderDetailActivityV2 a) {
        a.confirmReceipt();
    }
    static void onReturnNotNeeded(TireOrderDetailActivityV2 a) {
        a.confirmReceipt();
    }
    /**
     * Shows the return reminder dialog.
     */
    static void refreshTotalPrice(TireOrderDetailActivityV2 a) {
        a.showReturnReminderDialog();
    }
    /**
     * Loads wrench usage for the id.
     */
    static void updateFastCodeView(TireOrderDetailActivityV2 a, String orderId) {
        a.loadWrenchUsage(orderId);
    }
    /**
     * Ends wrench usage.
     */
    static void completeUse(TireOrderDetailActivityV2 a, String orderId) {
        a.endWrenchUsage(orderId);
    }
    static void endWrenchUse(TireOrderDetailActivityV2 a, String orderId) {
        a.endWrenchUsage(orderId);
    }
    /**
     * Reloads the wrench row with the given flag.
     */
    static void showFastDialog(TireOrderDetailActivityV2 a, String orderId, int flag) {
        a.loadWrenchInfo(orderId, flag);
    }
    /**
     * Schedules the delayed operation reload.
     */
    static void runFastStatusCheck(TireOrderDetailActivityV2 a) {
        a.refresh();
    }
    /**
     * Runs fillTireOrderDetailModel.
     */
    static void syncFastAdapter(TireOrderDetailActivityV2 a) {
        a.fillTireOrderDetailModel();
    }
    /**
     * Stops the refresh indicator.
     */
    static void resetFastSelection(TireOrderDetailActivityV2 a) {
        a.stopRefreshing();
    }
    /**
     * Loads adapter tips.
     */
    static void runPaymentCheck(TireOrderDetailActivityV2 a) {
        a.loadAdapterTips();
    }
    /**
     * Loads feedback status.
     */
    static void runCouponCheck(TireOrderDetailActivityV2 a) {
        a.loadFeedbackStatus();
    }
    /**
     * Loads delivery packages.
     */
    static void hideFastPanel(TireOrderDetailActivityV2 a) {
        a.loadDeliveryPackages();
    }
    /**
     * Loads extended order info.
     */
    static void runGiftCheck(TireOrderDetailActivityV2 a) {
        a.loadOrderExtendInfo();
    }
    /**
     * Loads warehouse info.
     */
    static void notifyDataChanged(TireOrderDetailActivityV2 a) {
        a.showWareHouseInfo();
    }
    /**
     * Shows the submit-page list.
     */
    static void updateSelectionState(TireOrderDetailActivityV2 a, List<OrderItemModel> items, boolean edit, boolean servicePackage) {
        a.showSubmitProductList(items, edit, servicePackage);
    }
    /**
     * Shows the read-only list.
     */
    static void applyDeleteItems(TireOrderDetailActivityV2 a, List<OrderItemModel> items) {
        a.showProductList(items);
    }
    /**
     * Shows the delete-product dialog for the items.
     */
    static void applyOrderItems(TireOrderDetailActivityV2 a, List<OrderItemModel> items) {
        a.showDeleteProductDialog(items);
    }
    static List<OrderItemModel> filterOrderItems(TireOrderDetailActivityV2 a, List<OrderItemModel> items, String pids) {
        return a.filterItemsByPids(items, pids);
    }
    /**
     * Opens the H5 part-cancel page for the item.
     */
    static void showFastError(TireOrderDetailActivityV2 a, String orderItemId) {
        a.openCancelOrderWeb(orderItemId);
    }
    /**
     * Both delete forwarders run deleteProductWithFuWu.
     */
    static void deleteProducts(TireOrderDetailActivityV2 a, com.alibaba.fastjson.JSONObject params) {
        a.deleteProductWithFuWu(params);
    }
    static void requestDeleteOrderItem(TireOrderDetailActivityV2 a, com.alibaba.fastjson.JSONObject params) {
        a.deleteProductWithFuWu(params);
    }
    /**
     * Rebuilds the sign rows.
     */
    static void clearFastSelection(TireOrderDetailActivityV2 a) {
        a.buildFastCodeItems();
    }
    /**
     * Shows the cancel reason sheet.
     */
    static void showFastCodes(TireOrderDetailActivityV2 a, List<String> reasons) {
        a.showCancelReasonSheet(reasons);
    }
    static void cancelOrderWithReason(TireOrderDetailActivityV2 a, String reason) {
        a.cancelOrder(reason);
    }
    /**
     * Runs the dispatch step for the type.
     */
    static void applyFastStatus(TireOrderDetailActivityV2 a, int requestCode) {
        a.showOperationDialog(requestCode);
    }
    /**
     * Adds the product to the purchase cart.
     */
    static void invokeR2Text(TireOrderDetailActivityV2 a, String productId) {
        a.addProductToCar(productId);
    }
    static void applyRenewDeposit(TireOrderDetailActivityV2 a, RenewDepositProduct product) {
        a.createRenewDepositOrder(product);
    }
    static void applyGiftList(TireOrderDetailActivityV2 a, List<OrderFreeProGiftConfigModel> list) {
        a.saveOrderGifts(list);
    }
    /**
     * Opens the gift sheet.
     */
    static void refreshRepairView(TireOrderDetailActivityV2 a) {
        a.showGiftSelectSheet();
    }
    /**
     * Opens the settlement page.
     */
    static void loadRepairInfo(TireOrderDetailActivityV2 a) {
        a.openSettlement();
    }
}
