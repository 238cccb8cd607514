/*
 * Runs the order-confirmation screen: it reads the customer, car, order channel, install services
 * and remarks from the launching intent, then asks the server for the product list and fees for
 * the chosen install type and shows them. The merchant can change the install type in a bottom
 * sheet, toggle speedy services, or pick a shopping guide; any of these except picking a guide
 * reloads the product list, which rebuilds the shared orderGoods list. Confirming runs a
 * pre-create check and may open a name-and-plate dialog. It then creates the order, saves
 * maintenance advice and the guide, optionally binds the visit record, and finishes. The quotation
 * button sends the same goods to either the V2 quotation repository or the older quotation
 * endpoint instead.
 */
package cn.dortemex.merchant.order_create;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.quotation.model.ProductServiceModel;
import cn.dortemex.merchant.order.secondcar.SecondCarAssignDetailActivity;
import cn.dortemex.merchant.order.tire.TireOrderEmployeeDispatchActivity;
import cn.dortemex.merchant.order_create.adapter.FeeListAdapter;
import cn.dortemex.merchant.order_create.adapter.InstallTypeAdapter;
import cn.dortemex.merchant.order_create.adapter.OrderConfirmProductAdapter;
import cn.dortemex.merchant.order_create.adapter.OrderSpeedServiceAdapter;
import cn.dortemex.merchant.order_create.maintenance.model.BYItemsExtendedInfo;
import cn.dortemex.merchant.order_create.maintenance.model.BYWareHouseModel;
import cn.dortemex.merchant.order_create.maintenance.model.BaoYangAdviseModel;
import cn.dortemex.merchant.order_create.maintenance.model.CarModel;
import cn.dortemex.merchant.order_create.maintenance.model.InstallServiceModel;
import cn.dortemex.merchant.order_create.maintenance.model.Item;
import com.dortemex.android.business.adaptation.maintenance.model.PropertyList;
import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper;
import cn.dortemex.merchant.order_create.model.CreateOrderGoodsModel;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateOrderGoodsModelV2;
import cn.dortemex.merchant.order_create.model.InstallTypeModel;
import cn.dortemex.merchant.order_create.model.OrderChannelTypeListModel;
import cn.dortemex.merchant.order_create.model.OrderProductItemModel;
import cn.dortemex.merchant.order_create.model.OrderProductListModel;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductPackageModel;
import cn.dortemex.merchant.order_create.model.ProductListAndFeeModel;
import com.dortemex.android.business.order.tire.model.ShopGuideManModel;
import cn.dortemex.merchant.order_create.model.SpeedyServiceListModel;
import cn.dortemex.merchant.quotationv2.AddSourceType;
import cn.dortemex.merchant.quotationv2.QuotationManager;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;
import cn.dortemex.merchant.quotationv2.model.QuotationInfoModel;
import cn.dortemex.merchant.quotationv2.view.QuotationDetailView;
import cn.dortemex.merchant.widget.RightDrawableButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.util.CastUtil;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.CarPlateInputActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.UrlConfig;
import com.dortemex.android.platform.dispatch.IShopDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.FlowLayoutManager;
import com.dortemex.android.thbase.lanhu.dialog.CommonDialog;
import com.dortemex.android.thbase.lanhu.dialog.LoadingDialog;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.thbase.lanhu.widgets.PriceTipPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own click listener for the quotation dialog buttons and the car-plate dialog views,
 * and as the speedy-service adapter's item listener, so those taps arrive in onClick and
 * onRclViewOnItemItemClick below.
 */
public class OrderConfirmActivity extends BaseV2Activity
        implements View.OnClickListener, OrderSpeedServiceAdapter.OnServiceItemClickListener {

    /**
     * 车牌确认弹窗
     */
    private Dialog carDialog;

    /**
     * 用户名输入框
     */
    private EditText customerNameInput;

    /**
     * 车牌显示
     */
    private TextView carNumberValue;

    /**
     * 提交按钮
     */
    private QMUIRoundButton submitButton;

    /**
     * 车号-标签
     */
    private TextView carNumberLabel;

    /**
     * 车号
     */
    private String carPlate;

    /**
     * Holds the plate number returned by the pre-create check; showCarInfoDialog copies it into
     * carPlate, which can then be replaced by the plate editor's result while this field keeps the
     * server value.
     */
    private String serverCarPlate;

    /**
     * Holds the customer name returned by the pre-create check, used only to prefill the name
     * input of the car dialog.
     */
    private String serverUserName;

    /**
     * 请求编辑车号
     */
    private final int requestCarPlate = 0x100;
    /**
     * 请求导购员
     */
    private final int requestEmployee = 7777;

    /**
     * Order matters here: the dispatch services are fetched before anything that uses them, and
     * readIntentExtras must run before initViews, because initViews reads customer, carBrand, the
     * install shop and channelModel and starts the first product load through refreshPage. The
     * guide request is sent afterwards and runs alongside that load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Both dispatch references are checked for null at the places that use them (bindRecord
        // and the quotation dialog confirm).
        shopDispatch = THServiceManager.get(IShopDispatch.class);
        welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        initTitleBar();
        readIntentExtras();
        initViews();
        setListeners();
        loadShoppingGuides();
    }

    //------------------------------
    // CUSTOMER / CAR / CHANNEL
    //------------------------------
    private CustomerModel customer = null;
    private CarBrandModel carBrand = null;
    /**
     * When the "vehicle" extra is present it is sent as-is in the product request and supplies the
     * property list for order payloads; when it is null the product request builds a vehicle from
     * carBrand instead.
     */
    private CarModel vehicle = null;

    //------------------------------
    // INSTALL / GUIDE
    //------------------------------
    private String installTypeName = "";
    /**
     * Starts empty and is set by initInstallTypeSheet to the first usable install type before the
     * first product load. It is replaced only when the merchant confirms a different type in the
     * sheet. The value is what the requests send; the name is displayed and compared.
     */
    private String installTypeValue = "";
    /**
     * These three are set only when the intent carries "installShopId". A non-empty installShopKey
     * makes the product and create requests send shopIdKey with this shop id instead of the
     * logged-in shop, hides the quotation flow and skips record binding after creation.
     */
    private String installShopId;
    private String installShopName;
    private String installShopKey;
    // 导购员信息
    private int guideEmpId;
    /**
     * A guide counts as chosen only when guideEmpId is above 0 and the name is non-empty; that is
     * the check used both for the label and for saveShoppingGuide.
     */
    private String guideEmpName;

    //------------------------------
    // ORDER OBJECTS
    //------------------------------
    private OrderChannelTypeListModel channelModel;
    /**
     * Shared with productAdapter: buildOrderGoods clears and refills this same instance after
     * every product load, so the adapter and all order and quotation payloads see the latest
     * goods.
     */
    private final List<CreateOrderGoodsModel> orderGoods = new ArrayList<>();
    /**
     * Parsed from the "packageOrderTypes" extra and sent as installService in every product
     * request; speedy-service taps add or remove items in a package whose type is "SpeedService".
     */
    private List<InstallServiceModel> installServices = new ArrayList<>();

    //------------------------------
    // EXTRA DATA
    //------------------------------
    private boolean onSiteService = false;
    /**
     * Set from the gray-function response after each product load; when true and
     * needsQuotationFlow holds, the confirm button shows a message instead of creating the order.
     */
    private boolean quotationOnly = false;
    private String recId;
    /**
     * Maps product id to remark text; buildOrderGoods copies a matching entry onto each goods
     * item.
     */
    private HashMap<String, String> remarks;
    /**
     * Entries are removed from beautyRemarks as buildOrderGoods matches them, so an entry applied
     * on one load is gone on the next; beautyRemarksCopy keeps the full list for the product
     * detail page.
     */
    private ArrayList<String> beautyRemarks;
    private ArrayList<String> beautyRemarksCopy;
    /**
     * When non-empty, the list is posted with the new order number by saveMaintainPackage right
     * after creation succeeds.
     */
    private ArrayList<BaoYangAdviseModel> advises;

    //------------------------------
    // PLATFORM SERVICES
    //------------------------------
    private IShopDispatch shopDispatch;
    private IWelcomeComponentDispatch welcomeDispatch;

    //------------------------------
    // UI COMPONENTS
    //------------------------------
    private RecyclerView speedyServiceView;

    /**
     * Stock hint views are filled either by showWarehouseInfo or directly by loadProductList,
     * depending on the extended-info code the server returns.
     */
    private RelativeLayout stockHintLayout;
    private TextView stockHintTitle;
    private TextView stockHintText;
    private TextView freightText;

    private TextView totalPriceText;
    private TextView productCountText;

    private TextView installTypeText;
    private TextView guideNameText;

    private RightDrawableButton confirmButton;
    private QMUIRoundButton createButton;

    private RecyclerView feeListView;
    private OrderConfirmProductAdapter productAdapter;

    private QMUIBottomSheet installTypeSheet;
    private CommonDialog quotationDialog;

    private LinearLayout productListLayout;
    private LinearLayout installTypeLayout;

    private ImageView tipIcon;
    private LinearLayout guideManLayout;
    private NestedScrollView scrollView;

    /**
     * Non-null only while a price tip is on screen; dismissPricePopup resets it so the next load
     * with off-sale items builds a new popup.
     */
    private PriceTipPopup pricePopup;

    // quotation
    private int offerSheetId;

    /**
     * Raw guide list from the server, used only to find the default guide.
     */
    private List<ShopGuideManModel> shopGuideMen;

    //------------------------------
    // LOGIC
    //------------------------------

    /**
     * 加载导购员
     */
    private void loadShoppingGuides() {

        // Asks the shop gateway for shopping guides once on create and selects the first one
        // marked default. Example: for [A not default, B default, C default] the guide becomes B.
        // If none is default, guideEmpId stays 0 and the label shows the prompt text ("please
        // select").
        doGetFormRequest(
                getApi(AppConfig.getShopGateWayHost(), R.string.getShoppingGuide),
                null,
                true,
                false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        shopGuideMen = JSON.parseArray(response.getStringValue(), ShopGuideManModel.class);
                        // The null check covers a response body that parses to no list.
                        if (!ObjectUtil.checkNull(shopGuideMen) && !shopGuideMen.isEmpty()) {
                            for (ShopGuideManModel model : shopGuideMen) {
                                if (model.isDefaultStatus()) {
                                    guideEmpId = model.getEmpId();
                                    guideEmpName = model.getEmpName();

                                    break;
                                }
                            }
                        }
                        if (guideEmpId > 0 && !ObjectUtil.checkNull(guideEmpName)) {
                            guideNameText.setText(guideEmpName);
                        } else {
                            guideNameText.setText("请选择");
                        }
                    }

                    @Override
                    public void failed(int statusCode, String state) {
                        showToast(state);
                    }
                }
        );
    }


    /**
     * 根据不同的下单渠道 构造不同的请求数据
     */
    private void loadProductList() {
        // Builds the product-and-fee request from the current install shop, install services,
        // channel type, vehicle and install type. It is re-run by every install-type change,
        // speedy-service toggle and retry, so every input it reads must already be up to date.
        showLoadingView();

        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(installShopKey)) {
            jsonObject.put("shopIdKey", installShopKey);
            jsonObject.put("ShopId", installShopId);
        } else {
            jsonObject.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        }
        jsonObject.put("installService", installServices);
        jsonObject.put("OrderChannelType", channelModel.getChannelType());
        // Falls back to a vehicle derived from carBrand when no CarModel extra was given.
        jsonObject.put("Vehicle", (vehicle == null) ? CartConfirmHelper.getVehicle(carBrand) : vehicle);
        jsonObject.put("InstallType", installTypeValue);

        doPostJsonRequest(
                getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_GetItemListAndFeeV2),
                "",
                jsonObject,
                viewLoadFinished,
                false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        finishLoadView();
                        // Speedy services are shown first, then orderGoods is rebuilt, and only
                        // then showProductAndFee hands orderGoods to the product adapter, so the
                        // list shown always matches this response.
                        ProductListAndFeeModel model = JSON.parseObject(response.getStringValue(), ProductListAndFeeModel.class);
                        OrderProductListModel productItemList = model.getProductItemList();
                        showSpeedyServices(model.getSpeedyServiceList());
                        buildOrderGoods(productItemList.getBaoYangProductList());
                        showProductAndFee(model);
                        // Each extended-info entry is applied in order, so a later matching entry
                        // overwrites the hint set by an earlier one. A code that is non-null but
                        // not one of the three listed leaves the hint untouched. With no entries
                        // at all, the hint keeps whatever visibility it had before.
                        if (model.getExtendedInfo() != null && !model.getExtendedInfo().isEmpty()) {
                            for (BYItemsExtendedInfo extendedInfo : model.getExtendedInfo()) {
                                BYWareHouseModel byWareHouseModel = JSON.parseObject(extendedInfo.getData().toJSONString(), BYWareHouseModel.class);
                                if (TextUtils.equals(extendedInfo.getCode(), "NeedSmallWarehouseDelivery")) {
                                    showWarehouseInfo(byWareHouseModel);
                                } else if (TextUtils.equals(extendedInfo.getCode(), "NeedBigWarehouseDelivery") || TextUtils.equals(extendedInfo.getCode(), "NeedProviderDelivery")) { //需要总仓，供应商发货
                                    stockHintLayout.setVisibility(View.VISIBLE);
                                    stockHintTitle.setText(byWareHouseModel.getTipTitle());
                                    stockHintText.setText(byWareHouseModel.getTipDescription());
                                } else if (ObjectUtil.checkNull(extendedInfo.getCode())) {
                                    stockHintLayout.setVisibility(View.GONE);
                                }

                            }
                        }

                        // A single item that is not on sale in any package is enough to show the
                        // price tip above the total; otherwise any existing tip is removed.
                        boolean hasOffSale = false;
                        for (OrderProductPackageModel orderProductPackageModel : model.getProductItemList().getBaoYangProductList()) {
                            for (OrderProductItemModel item : orderProductPackageModel.getItemList()) {
                                if (!item.isOnSale()) {
                                    hasOffSale = true;
                                }
                            }
                        }
                        if (hasOffSale) {
                            showPriceTipPopup(totalPriceText);
                        } else {
                            dismissPricePopup();
                        }
                        // The gray flag is re-queried after every successful load, so
                        // quotationOnly follows the current channel and shop.
                        loadGrayFunction();
                    }

                    @Override
                    public void failed(int StatusCode, String state) {
                        // The retry view re-runs the whole load with whatever state is current at
                        // the time of the tap.
                        failedLoadView("下单出错", state, "点击重试", view -> {
                            loadProductList();
                        });
                    }
                }
        );
    }

    /**
     * Shows the small-warehouse hint and records a show event. For the "tire" channel, stock type
     * 2 gets the formatted warehouse title with the delivery count, a fixed HTML description and a
     * free-freight label. Any other stock type gets a fixed title, the joined tips and a hidden
     * freight label. Other channels use the warehouse title with the joined tips and leave the
     * freight label as it was.
     */
    private void showWarehouseInfo(BYWareHouseModel warehouseModel) {

        stockHintLayout.setVisibility(View.VISIBLE);
        onShowTrack("xiaocang_show", "小仓模块");
        int needDeliveryNum = warehouseModel.getNeedDeliveryNum();
        if (TextUtils.equals(channelModel.getChannelType(), "tire")) {
            if (warehouseModel.getStockType() == 2) { //小仓
                stockHintTitle.setText(Html.fromHtml
                        (getResources().getString
                                (R.string.order_ware_house_info_other,
                                        String.valueOf(needDeliveryNum), warehouseModel.getWarehouseName())));
                stockHintText.setText(Html.fromHtml
                        (getString(R.string.order_ware_house_info)));
                freightText.setText("免运费");
                freightText.setVisibility(View.VISIBLE);

            } else { //门店库存不足，可转大仓发货
                stockHintTitle.setText("订单门店库存不足，可转示例大仓整单发货");
                stockHintText.setText(joinLines(warehouseModel.getTips()));
                freightText.setVisibility(View.GONE);
            }
        } else {
            stockHintTitle.setText(Html.fromHtml
                    (getResources().getString
                            (R.string.order_ware_house_info_other,
                                    String.valueOf(needDeliveryNum), warehouseModel.getWarehouseName())));
            stockHintText.setText(joinLines(warehouseModel.getTips()));
        }
    }

    /**
     * Joins tips with newlines and drops the trailing one: ["a", "b"] becomes "a\nb". A null or
     * empty list gives "".
     */
    private String joinLines(List<String> tips) {
        String tipText;
        StringBuilder builder = new StringBuilder();
        if (tips != null && !tips.isEmpty()) {
            for (String tip : tips) {
                builder.append(tip);
                builder.append("\n");
            }
            tipText = builder.toString().substring(0, builder.toString().length() - 1);
        } else {
            tipText = "";
        }
        return tipText;
    }

    /**
     * 提交给服务端订单
     */

    private void submitOrder(final boolean needInputCarPlate) {

        // Creates the order on the server behind a blocking loading dialog. needInputCarPlate is
        // true only when called from the car dialog's submit button, which makes the payload carry
        // the typed name and the chosen plate.
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(this, "正在为您创建订单，请稍后…", "创建成功后将自动跳转");

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // optString yields an empty string when "data" is missing, which sends the flow to
                // the "empty order data" branch below.
                String orderNo = response.json.optString("data");
                // The maintenance-advice and guide saves are sent right away with the returned
                // number, before the empty check and without waiting for their results.
                if (advises != null && !advises.isEmpty()){
                    saveMaintainPackage(orderNo);
                }

                saveShoppingGuide(orderNo);

                if (!TextUtils.isEmpty(orderNo)) {
                    // After a 3000 ms delay the dialog is closed. Orders that are not second-car
                    // orders and have no install shop key then go through record binding;
                    // second-car orders and orders for a chosen install shop finish directly. The
                    // isFinishing checks avoid dismissing a dialog on a closing activity.
                    MainHandlerUtil.getHandler().postDelayed(() -> {
                        //创建订单成功
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        if (!"secondCar".equals(channelModel.getChannelType()) && TextUtils.isEmpty(installShopKey)) {
                            bindRecord(orderNo);
                        } else {
                            finishWithOrder(orderNo);
                        }
                    }, 3000);
                } else {
                    if (!isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    showToast("返回订单数据为空");
                    // Leaves the confirm button enabled so the merchant can retry after an empty
                    // or failed response.
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void failed(int statusCode, String state) {
                showToast(state);
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                }
                confirmButton.setEnabled(true);
            }
        };

        // The "adaptCarProduct" channel uses camelCase keys, the V2 goods list and the shop
        // gateway endpoint, and always sends the logged-in shop id. Every other channel uses
        // PascalCase keys, sends the raw goods list, and switches to the install shop when a key
        // is set.
        if (TextUtils.equals(channelModel.getChannelType(), "adaptCarProduct")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderInstallType", installTypeValue);
            jsonObject.put("userName", customer.getUserName());
            jsonObject.put("userId", customer.getUserID());
            jsonObject.put("userTel", customer.getUserTel());
            jsonObject.put("orderType", channelModel.getOrderType());
            jsonObject.put("channelType", channelModel.getChannelType());
            jsonObject.put("recId", recId);
            jsonObject.put("orderList", toGoodsV2List());
            jsonObject.put("shopId", CurrentLoginInfo.getInstance().getShopId());
            // Copies each vehicle property into a {propertyKey, propertyValue} object under
            // carObjectExtendInfo; it is skipped when there is no vehicle or no property list.
            if (vehicle != null && vehicle.getProperties() != null) {
                JSONObject carObjectExtendInfo = new JSONObject();
                JSONArray properties = new JSONArray();
                for (PropertyList propertyList : vehicle.getProperties()) {
                    JSONObject property = new JSONObject();
                    property.put("propertyKey", propertyList.getProperty());
                    property.put("propertyValue", propertyList.getPropertyValue());
                    properties.add(property);
                }
                carObjectExtendInfo.put("propertyList", properties);
                jsonObject.put("carObjectExtendInfo", carObjectExtendInfo);
            }

            // Putting "userName" again replaces the customer record's name with the trimmed dialog
            // input, so the typed name wins over the stored one.
            if (needInputCarPlate) {
                jsonObject.put("userName", customerNameInput.getText().toString().trim());
                jsonObject.put("carPlateNumber", carPlate);
            }
            // On-site service is sent as a one-element tag array; it can only be true for the
            // "baoyang" channel, because the sheet hides and clears it elsewhere.
            if (onSiteService) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.add("上门服务");
                jsonObject.put("orderTags", jsonArray);
            }
            doPostJsonRequestV2(
                    AppConfig.getShopGateWayHost()+ getString(R.string.API_create_order_for_car_adapt),
                    jsonObject,
                    false,
                    false,
                    responseCallback
            );
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OrderInstallType", installTypeValue);
            jsonObject.put("UserName", customer.getUserName());
            jsonObject.put("UserId", customer.getUserID());
            jsonObject.put("UserTel", customer.getUserTel());
            jsonObject.put("OrderType", channelModel.getOrderType());
            jsonObject.put("ChannelType", channelModel.getChannelType());
            jsonObject.put("RecId", recId);
            jsonObject.put("OrderList", orderGoods);
            if (!TextUtils.isEmpty(installShopKey)) {
                jsonObject.put("shopIdKey", installShopKey);
                jsonObject.put("ShopId", installShopId);
            } else {
                jsonObject.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
            }
            if (vehicle != null && vehicle.getProperties() != null) {
                JSONObject carObjectExtendInfo = new JSONObject();
                JSONArray properties = new JSONArray();
                for (PropertyList propertyList : vehicle.getProperties()) {
                    JSONObject property = new JSONObject();
                    property.put("propertyKey", propertyList.getProperty());
                    property.put("propertyValue", propertyList.getPropertyValue());
                    properties.add(property);
                }
                carObjectExtendInfo.put("PropertyList", properties);
                jsonObject.put("CarObjectExtendInfo", carObjectExtendInfo);
            }

            // Same override as the camelCase branch: the PascalCase "UserName" key is replaced by
            // the dialog input, and the plate is added under "carPlateNumber".
            if (needInputCarPlate) {
                jsonObject.put("UserName", customerNameInput.getText().toString().trim());
                jsonObject.put("carPlateNumber", carPlate);
            }
            if (onSiteService) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.add("上门服务");
                jsonObject.put("OrderTags", jsonArray);
            }
            doPostJsonRequest(
                    getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_CreateOrderNewV3),
                    "",
                    jsonObject,
                    false,
                    false,
                    responseCallback
            );
        }

    }

    /**
     * Copies each goods item field by field into the V2 model used by the "adaptCarProduct" create
     * call. Sales strategy type, package type, part type and the two type names are not carried
     * over.
     */
    private List<CreateOrderGoodsModelV2> toGoodsV2List() {

        List<CreateOrderGoodsModelV2> models = new ArrayList<>(orderGoods.size());
        for (CreateOrderGoodsModel model : orderGoods) {
            CreateOrderGoodsModelV2 modelV2 = new CreateOrderGoodsModelV2();
            modelV2.setPid(model.getPID());
            modelV2.setBaoYangType(model.getBaoYangType());
            modelV2.setCategory(model.getCategory());
            modelV2.setFuPid(model.getFUPID());
            modelV2.setImageURL(model.getImageURL());
            modelV2.setIsGift(model.getIsGift());
            modelV2.setMarkedPrice(model.getMarkedPrice());
            modelV2.setName(model.getName());
            modelV2.setNum(model.getNum());
            modelV2.setPrice(model.getPrice());
            modelV2.setRemark(model.getRemark());
            modelV2.setSize(model.getSize());
            modelV2.setUnit(model.getUnit());
            modelV2.setActivityId(model.getActivityId());
            modelV2.setActivityName(model.getActivityName());
            modelV2.setActivityType(model.getActivityType());
            models.add(modelV2);
        }
        return models;
    }

    /**
     * Posts the maintenance advice list with the order number and record id. Both callbacks are
     * empty, so neither the result nor a failure affects the order flow.
     */
    private void saveMaintainPackage(String orderNo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId",orderNo);
        jsonObject.put("maintainPackage",advises);
        jsonObject.put("recId",recId);
        doPostJsonRequestV2(
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.save_break_rule),
                jsonObject,
                true,
                false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {

                    }

                    @Override
                    public void failed(int statusCode, String state) {

                    }
                });

    }

    /**
     * 保存导购员
     */
    private void saveShoppingGuide(String orderNo) {
        // Saves the guide only when one is chosen (id above 0 and non-empty name); a failure shows
        // a toast but does not stop the order flow.
        if (guideEmpId > 0 && !TextUtils.isEmpty(guideEmpName)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderNo);
            jsonObject.put("shopId", CurrentLoginInfo.getInstance().getShopId());
            jsonObject.put("shoppingGuideId", guideEmpId);
            jsonObject.put("shoppingGuideName", guideEmpName);

            doPostJsonRequestV2(
                    getApi(AppConfig.getShopGateWayHost(), R.string.saveShoppingGuide),
                    jsonObject,
                    true,
                    false,
                    new ResponseCallback() {
                        @Override
                        public void success(NetResponse response) {
                        }

                        @Override
                        public void failed(int i, String s) {
                            showToast("导购员保存失败: " + s);
                        }
                    }
            );
        }
    }

    /**
     * 绑定记录
     */
    private void bindRecord(String orderNo) {
        // Binding goes through the shop dispatch service, which reports success to onRecordBound;
        // that callback is what eventually finishes the page.
        if (shopDispatch != null) {
            shopDispatch.bindRecId(this, orderNo, recId, 2, null, r -> onRecordBound(orderNo, r), "创建订单");
        }
    }

    /**
     * 记录绑定完成的回调
     *
     * @param orderNo 订单号
     * @param isSuccess 绑定是否完成
     */
    private void onRecordBound(String orderNo, boolean isSuccess) {
        // A failed bind only warns the merchant to bind manually; the page finishes either way.
        if (!isSuccess) {
            showToast("订单自动绑定失败，请在到店详情手动绑定");
        }
        finishWithOrder(orderNo);
    }

    /**
     * 1. 二手车创建完成
     * 2. 指定安装门店的订单创建完成
     * 3. bindRecord()绑定完成
     *
     * @param orderNo 订单号
     */
    private void finishWithOrder(String orderNo){
        // Second-car orders open the assignment detail screen. All others return RESULT_OK with
        // "orderNo" and "recId" to the caller. Both paths then close this page.
        if ("secondCar".equals(channelModel.getChannelType())) {
            Intent intent = new Intent(this, SecondCarAssignDetailActivity.class);
            intent.putExtra("orderId",orderNo);
            startActivity(intent);
        } else {
            Intent i = new Intent();
            i.putExtra("orderNo", orderNo);
            i.putExtra("recId", recId);
            setResult(RESULT_OK, i);
        }
        finishTransparent();
    }


    private OrderSpeedServiceAdapter adapter;

    /**
     * 极速换装
     */
    private void showSpeedyServices(List<SpeedyServiceListModel> speedyServiceList) {
        // The adapter and its horizontal layout manager are created once; later loads only swap
        // the data. The row is hidden when the server returns no speedy services.
        if (adapter == null) {
            adapter = new OrderSpeedServiceAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            speedyServiceView.setLayoutManager(layoutManager);
            speedyServiceView.setAdapter(adapter);
        }
        adapter.setNewData(speedyServiceList);
        speedyServiceView.setVisibility(speedyServiceList.isEmpty() ? View.GONE : View.VISIBLE);

    }

    /**
     * Flattens every package's item list into orderGoods, in package order and then item order.
     * Prices become strings, the car's single tire size is set on every item when present, and FU
     * pid and unit are copied only when non-empty.
     */
    private void buildOrderGoods(List<OrderProductPackageModel> baoYangProductList) {
        orderGoods.clear();
        for (int i = 0; i < baoYangProductList.size(); i++) {
            for (int k = 0; k < baoYangProductList.get(i).getItemList().size(); k++) {
                CreateOrderGoodsModel model = new CreateOrderGoodsModel();

                OrderProductItemModel itemModel = baoYangProductList.get(i).getItemList().get(k);
                model.setName(itemModel.getDisplayName());
                model.setNum(itemModel.getCount());
                model.setPID(itemModel.getProductID());
                model.setImageURL(itemModel.getImage());
                model.setPrice(String.valueOf(itemModel.getPrice()));
                model.setMarkedPrice(itemModel.getMarketingPrice());
                model.setIsGift(itemModel.isGift());
                model.setSalesStrategyType(itemModel.getSalesStrategyType());
                model.setBaoYangType(itemModel.getBaoYangType());
                model.setPackageType(itemModel.getPackageType());
                model.setPartType(itemModel.getPartType());
                model.setActivityId(itemModel.getActivityId());
                model.setActivityName(itemModel.getActivityName());
                model.setActivityType(itemModel.getActivityType());
                model.setBaoYangTypeName(itemModel.getBaoYangTypeName());
                model.setPackageTypeName(itemModel.getPackageTypeName());
                if (!TextUtils.isEmpty(itemModel.getFUPID())) {
                    model.setFUPID(itemModel.getFUPID());
                }
                if (!TextUtils.isEmpty(carBrand.getTireSizeForSingle())) {
                    model.setSize(carBrand.getTireSizeForSingle());
                }

                if (!TextUtils.isEmpty(itemModel.getUnit())) {
                    model.setUnit(itemModel.getUnit());
                }

                //按PID设置备注
                if (remarks.containsKey(model.getPID())) {
                    // The PID remark is applied first; a beauty remark matched below replaces it.
                    model.setRemark(remarks.get(model.getPID()));
                }

                //匹配美容备注，匹配后移除该条备注
                for (Iterator<String> iterator = beautyRemarks.iterator(); iterator.hasNext(); ) {
                    // A beauty remark has the form "key&text" and is skipped unless it splits into
                    // exactly two parts. The first matching entry whose key equals this item's
                    // count sets the remark and is removed. Example: for ["2&wax", "2&polish"],
                    // the first item with count "2" gets "wax" and the second gets "polish".
                    String value = iterator.next();
                    if (!value.contains("&")) {
                        continue;
                    }
                    String[] split = value.split("&");

                    if (split.length != 2) {
                        continue;
                    }

                    String saveModel = split[0];
                    String position = split[1];
                    if (TextUtils.equals(saveModel, model.getNum())) {
                        model.setRemark(position);
                        iterator.remove();
                        AppLog.e("退出循环");
                        break;
                    }
                }

                this.orderGoods.add(model);

            }
        }
    }

    /**
     * Copies type, package and part information from the first install-service item whose product
     * id equals the goods PID; the labelled break leaves both loops at that first match.
     */
    private void applyInstallInfo(CreateOrderGoodsModel goodsModel) {
        // 在包含明细名中查找对应的产品，添加到产品信息中
        L1:
        for (InstallServiceModel service : installServices) {

            for (Item item : service.getItems()) {

                if (!TextUtils.equals(item.getProductId(), goodsModel.getPID())) {
                    continue;
                }
                goodsModel.setBaoYangType(item.getBaoYangType());
                goodsModel.setBaoYangTypeName(item.getBaoYangTypeName());
                goodsModel.setPackageType(service.getPackageType());
                goodsModel.setPackageTypeName(service.getPackageName());
                goodsModel.setPartType(item.getPartType());
                break L1;
            }

        }
    }

    /**
     * A fresh fee adapter and a layout manager that cannot scroll vertically are set on each call,
     * so the fee list sizes to its content inside the outer scroll view. The product adapter gets
     * the already rebuilt orderGoods.
     */
    private void showProductAndFee(ProductListAndFeeModel model) {
        feeListView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        FeeListAdapter mFeeListAdapter = new FeeListAdapter();
        mFeeListAdapter.setNewData(model.getMoneyList());
        feeListView.setAdapter(mFeeListAdapter);

        String orderMoney = CommonUtils2.formatPriceWithoutMark(model.getOrderMoney());
        totalPriceText.setText(orderMoney);

        productAdapter.setNewData(orderGoods);
        productAdapter.notifyDataSetChanged();
        productCountText.setText(model.getProductItemList().getDescription());
    }

    /**
     * 刷新UI
     */
    private void refreshPage() {
        // Updates the displayed install type and then reloads products, so every caller that
        // changes install state gets a fresh list and fees.
        installTypeText.setText(installTypeName);
        loadProductList();
    }

    /**
     * 视图初始化
     */
    private void initViews() {
        // Binds views and fills the customer and car header from the intent data. Missing phone,
        // name or plate show placeholder text.
        TextView usernameText = findViewById(R.id.tv_username);
        TextView userPhone = findViewById(R.id.tv_phoneNo);
        TextView typeCar = findViewById(R.id.tv_cartype);
        ButtonBgUi carNumberText = findViewById(R.id.user_car_no);
        installTypeText = findViewById(R.id.tv_install_type);
        createButton = findViewById(R.id.btn_create);
        confirmButton = findViewById(R.id.btn_confirm);
        RecyclerView productListView = findViewById(R.id.rv_product);
        productListLayout = findViewById(R.id.ll_product_list);
        installTypeLayout = findViewById(R.id.ll_install_type);
        feeListView = findViewById(R.id.rv_fee_list);
        productCountText = findViewById(R.id.tv_product_count_total);
        speedyServiceView = findViewById(com.dortemex.android.platform.R.id.recyclerView);
        tipIcon = findViewById(R.id.iv_create_order_tishi);
        totalPriceText = findViewById(R.id.tv_total_price);
        guideManLayout = findViewById(R.id.ll_guide_man);
        guideNameText = findViewById(R.id.tv_guide_name);
        scrollView = findViewById(R.id.scroll_view);

        LinearLayout llInstallShop = findViewById(R.id.llInstallShop);
        // The install-shop row shows only when a shop name came in the intent.
        llInstallShop.setVisibility(TextUtils.isEmpty(installShopName) ? View.GONE : View.VISIBLE);
        TextView tvSelectShopName = findViewById(R.id.tvSelectShopName);
        tvSelectShopName.setText(installShopName);

        mEmptyView = (QMUIEmptyView) findViewById(com.dortemex.android.business.login.R.id.empty_view);

        if (!ObjectUtil.checkNull(customer)) {
            userPhone.setText((TextUtils.isEmpty(customer.getUserTel()) ? "手机号未知" : customer.getUserTel()));
            usernameText.setText(TextUtils.isEmpty(customer.getUserName()) ? "姓名未知" : customer.getUserName());
        }

        if (carBrand != null) {
            carNumberText.setText(TextUtils.isEmpty(carBrand.getCarNumber()) ? "车牌未知" : carBrand.getCarNumber());
            // Joins the non-empty car fields with " | " and trims the final separator: "X", "1.6L"
            // and empty year and sales name give "X | 1.6L | ", shown as "X | 1.6L".
            String temp = "";
            temp += (!TextUtils.isEmpty(carBrand.getVehicle())) ? carBrand.getVehicle() + " | " : "";
            temp += (!TextUtils.isEmpty(carBrand.getPaiLiang())) ? carBrand.getPaiLiang() + " | " : "";
            temp += (!TextUtils.isEmpty(carBrand.getNian())) ? carBrand.getNian() + " | " : "";
            temp += (!TextUtils.isEmpty(carBrand.getSalesName())) ? carBrand.getSalesName() + " | " : "";
            typeCar.setText(!TextUtils.isEmpty(temp) ? temp.substring(0, temp.length() - 3) : temp);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productListView.setLayoutManager(layoutManager);
        productAdapter = new OrderConfirmProductAdapter();
        productListView.setAdapter(productAdapter);
        // The sheet must be built before refreshPage, because building it picks the default
        // install type that the first product request sends.
        initInstallTypeSheet();
        refreshPage();
        stockHintLayout = findViewById(R.id.rl_stock_hint);
        stockHintTitle = findViewById(R.id.tv_tishi_1);
        stockHintText = findViewById(R.id.tv_stock_hint);
        freightText = findViewById(R.id.tv_freight);

        // The quotation button is visible under the same rule that gates the quotation-only
        // restriction on confirm.
        if (needsQuotationFlow()) {
            createButton.setVisibility(View.VISIBLE);
        } else {
            createButton.setVisibility(View.GONE);
        }
    }

    /***
     * Event
     */
    private void setListeners() {
        productListLayout.setOnClickListener(v -> {
            onClickTrack("products_detail_click", "查看商品详情（" + channelModel.getDisplayName() + "）");
            // 产品详情
            openProductDetail();
        });

        // 保存订单到服务器
        confirmButton.setOnClickListener(v -> {
            onClickTrack("save_click", channelModel.getDisplayName());
            // In quotation-only shops the order cannot be created here; the message sends the
            // merchant to the quotation flow instead.
            if (needsQuotationFlow() && quotationOnly) {
                showMsgDialog("提示", "当前门店限制订单需通过对客报价单创建，请先维护报价单，在客户确认报价后，通过报价单自动生成订单。");
                return;
            }
            // The pre-create check body mirrors the non-adapt create payload but always sends the
            // logged-in shop id and has no tags or plate.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OrderInstallType", installTypeValue);
            jsonObject.put("UserName", customer.getUserName());
            jsonObject.put("UserId", customer.getUserID());
            jsonObject.put("UserTel", customer.getUserTel());
            jsonObject.put("OrderType", channelModel.getOrderType());
            jsonObject.put("ChannelType", channelModel.getChannelType());
            jsonObject.put("RecId", recId);
            jsonObject.put("OrderList", orderGoods);
            jsonObject.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
            if (vehicle != null && vehicle.getProperties() != null) {
                JSONObject carObjectExtendInfo = new JSONObject();
                JSONArray propertyList = new JSONArray();
                for (PropertyList property : vehicle.getProperties()) {
                    JSONObject property1 = new JSONObject();
                    property1.put("propertyKey", property.getProperty());
                    property1.put("propertyValue", property.getPropertyValue());
                    propertyList.add(property1);
                }
                carObjectExtendInfo.put("PropertyList", propertyList);
                jsonObject.put("CarObjectExtendInfo", carObjectExtendInfo);
            }

            doPostJsonRequest(
                    getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_ConfirmBeforeCreateOrder),
                    "",
                    jsonObject,
                    true,
                    true,
                    new ResponseCallback() {
                        @Override
                        public void success(NetResponse response) {
                            // NeedConfirm decides the path: true opens the name-and-plate dialog,
                            // false creates the order at once. If "data" or "NeedConfirm" is
                            // missing, the thrown JSONException is only printed and neither path
                            // runs.
                            try {
                                org.json.JSONObject jsonObject = response.json.getJSONObject("data");
                                boolean needDisplay = jsonObject.getBoolean("NeedConfirm");
                                serverUserName = jsonObject.optString("UserName");
                                serverCarPlate = jsonObject.optString("CarPlateNumber");
                                if (needDisplay) {
                                    // 展示车牌号+客户询问弹窗
                                    showCarInfoDialog();
                                } else {
                                    // 预创建通过，直接进入创建订单的接口
                                    submitOrder(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void failed(int statusCode, String state) {
                            showToast(state);
                        }
                    }
            );
        });

        installTypeLayout.setOnClickListener(v -> {
            onClickTrack("installation_click", "确认订单页-点击安装方式");
            // The sheet already exists from initViews, so this tap only shows it.
            installTypeSheet.show();
        });

        tipIcon.setOnClickListener(v -> {
            DialogUtils.showOneButtonDialog(
                    OrderConfirmActivity.this,
                    "商户APP提交订单说明",
                    "1. 门店线下下单可提交\n" +
                            "2. 暂不支持替换或者添加外采\n" +
                            "3. 暂不支持使用门店优惠券\n" +
                            "4. 保存后仅支持对保养适配订单的产品编辑和删除\n" +
                            "5. 部分订单不支持提交，例如美容套餐核销，大客户订单",
                    "我知道了",
                    true,
                    (dialog, which) -> dialog.dismiss()
            );
            onClickTrack("rule_click", "规则");
        });

        // 创建报价
        createButton.setOnClickListener(v -> {
            // Quotations are built only when there is a channel and at least one goods item; a tap
            // with an empty list does nothing.
            if (channelModel != null && orderGoods != null && orderGoods.size() > 0) {
                onClickTrack("quotedPrice_create_click", "生成报价单");
                if (QuotationManager.QuotationRepository.isOpenQuotationV2()) {
                    // 如果能命中报价单的灰度，则采用报价单V2
                    createQuotation();
                } else {
                    createLegacyQuotation();
                }
            }
        });

        // 选择导购员
        guideManLayout.setOnClickListener(v -> {
            // Dispatch type 4 and the current guide id are passed to the employee picker; its
            // result comes back in onActivityResult under requestEmployee.
            Intent intent = new Intent(OrderConfirmActivity.this, TireOrderEmployeeDispatchActivity.class);
            intent.putExtra("dispatchType", 4);
            intent.putExtra("guideId", guideEmpId);
            startActivityForResult(intent, requestEmployee);
            onClickTrack("guide_main_click", channelModel.getDisplayName() + " - 导购员");
            alphaOpenTransparent();

        });


    }

    //------------------------------
    // SECTION: 安装方式Sheet
    //------------------------------


    /***
     * 安装方式选择
     */
    private void initInstallTypeSheet() {
        // The sheet is built once; later calls return at once, so the default install type is
        // chosen only on the first call.
        if (installTypeSheet != null) {
            return;
        }
        installTypeSheet = new QMUIBottomSheet(this);
        View view = getLayoutInflater().inflate(R.layout.layout_select_install_type, null);
        LinearLayout llInstallTypeArea = view.findViewById(R.id.ll_install_type_area);
        // The install-type area is fixed at half the screen height.
        llInstallTypeArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight(this) / 2));
        // 关闭
        ImageView close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(v -> {
            installTypeSheet.dismiss();
        });

        // 上门服务
        View onSiteServiceLL = view.findViewById(R.id.order_confirm_ll_on_site_service);
        ImageView onSiteServiceIV = view.findViewById(R.id.order_confirm_iv_on_site_service);
        View onSiteServiceTip = view.findViewById(R.id.order_confirm_tv_on_site_service_tip);

        onSiteServiceLL.setOnClickListener(v -> {
            setOnSiteChecked(!onSiteService, onSiteServiceIV);
        });
        // The on-site service option exists only for the "baoyang" channel.
        if (isBaoYangChannel()) {
            onSiteServiceLL.setVisibility(View.VISIBLE);
            onSiteServiceTip.setVisibility(View.VISIBLE);
        } else {
            onSiteServiceLL.setVisibility(View.GONE);
            onSiteServiceTip.setVisibility(View.GONE);
        }

        TextView noInstallDescription = view.findViewById(R.id.tv_no_install_description);
        updateNoInstallHint(noInstallDescription, installTypeName);

        // 安装方式选择
        for (InstallTypeModel installType : channelModel.getInstallTypeModel().getInstallType()) {
            if (installType.getIsUserable()) {
                // The first usable install type becomes the default selection for the first
                // product load.
                installTypeValue = installType.getInstallTypeValue();
                installTypeName = installType.getDisplayName();
                break;
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.rv_install_type);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(flowLayoutManager);
        InstallTypeAdapter installTypeAdapter = new InstallTypeAdapter();
        installTypeAdapter.setNewData(channelModel.getInstallTypeModel().getInstallType());
        recyclerView.setAdapter(installTypeAdapter);
        // Unusable types ignore taps. A tap only moves the adapter's selection and updates the
        // hints; the chosen type is applied when the sure button is pressed.
        installTypeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            InstallTypeModel installTypeModel = installTypeAdapter.getData().get(position);
            if (installTypeModel.getIsUserable()) {
                installTypeAdapter.setSelectPosition(position);
                installTypeAdapter.notifyDataSetChanged();
                updateNoInstallHint(noInstallDescription, installTypeModel.getDisplayName());
                if (isBaoYangChannel()) {
                    // For "baoyang", choosing in-store installation ("到店安装") shows the on-site
                    // option, unchecked. Any other type hides it and clears the flag without
                    // touching the checkbox image.
                    if (TextUtils.equals("到店安装", installTypeModel.getDisplayName())) {
                        setOnSiteChecked(false, onSiteServiceIV);
                        onSiteServiceLL.setVisibility(View.VISIBLE);
                        onSiteServiceTip.setVisibility(View.VISIBLE);
                    } else {
                        onSiteService = false;
                        onSiteServiceLL.setVisibility(View.GONE);
                        onSiteServiceTip.setVisibility(View.GONE);
                    }
                }
            }

        });
        ButtonBgUi btnSure = view.findViewById(R.id.bt_sure);
        btnSure.setOnClickListener(v -> {
            // Confirming the type already in use just closes the sheet, which avoids a needless
            // reload; a different type is stored and the product list is reloaded.
            if (TextUtils.equals(installTypeName, installTypeAdapter.getData().get(installTypeAdapter.getSelectPosition()).getDisplayName())) {
                installTypeSheet.dismiss();
                return;
            }
            installTypeName = installTypeAdapter.getData().get(installTypeAdapter.getSelectPosition()).getDisplayName();
            installTypeValue = installTypeAdapter.getData().get(installTypeAdapter.getSelectPosition()).getInstallTypeValue();
            installTypeSheet.dismiss();
            refreshPage();
        });
        TextView unableDescription = view.findViewById(R.id.tv_unableDescription);
        TextView textDescription = view.findViewById(R.id.tv_description);
        textDescription.setText(channelModel.getInstallTypeModel().getDescription());
        // Each unavailable reason is preceded by a newline, so ["a", "b"] shows as "\na\nb",
        // starting with a blank line.
        if(channelModel.getInstallTypeModel().getUnableDescription().size() > 0){
            unableDescription.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (String str: channelModel.getInstallTypeModel().getUnableDescription()) {
                stringBuilder.append("\n");
                stringBuilder.append(str);
            }
            unableDescription.setText(stringBuilder.toString());
        }else {
            unableDescription.setVisibility(View.GONE);

        }
        installTypeSheet.setContentView(view);
     }

    //------------------------------
    // SECTION: TITLE & LIFECYCLE
    //------------------------------

    /**
     * 读取页面参数
     */
    private void readIntentExtras() {
        // Fills the page state from the intent extras; missing optional keys give empty
        // collections and an empty recId. With no extras at all, nothing is read and every field
        // keeps its default.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            carBrand = (CarBrandModel) getIntent().getExtras().get("car");
            vehicle = (CarModel) getIntent().getExtras().get("vehicle");
            customer = (CustomerModel) getIntent().getExtras().get("user");
            // The channel comes in as a JSON string and is parsed with fastjson into the channel
            // model.
            channelModel = JSONObject.parseObject(getIntent().getStringExtra("orderChannel"), OrderChannelTypeListModel.class);
            String typeService = getIntent().getStringExtra("packageOrderTypes");
            if (ObjectUtil.checkNotNull(typeService)){
                List<InstallServiceModel> installService = JSONObject.parseArray(typeService, InstallServiceModel.class);
                installServices = installService;
            }

            recId = intent.getExtras().getString("recId", "");

            if (intent.getExtras().containsKey("remarks")) {
                remarks = (HashMap<String, String>) intent.getExtras().get("remarks");
            } else {
                remarks = new HashMap<>();
            }

            if (intent.getExtras().containsKey("beautyRemarks")) {
                // Two separate lists are read from the same extra, so consuming entries from
                // beautyRemarks leaves beautyRemarksCopy intact.
                beautyRemarks = CastUtil.castList(intent.getExtras().get("beautyRemarks"), String.class);
                beautyRemarksCopy = CastUtil.castList(intent.getExtras().get("beautyRemarks"), String.class);
            } else {
                beautyRemarks = new ArrayList<>();
                beautyRemarksCopy = new ArrayList<>();
            }

            if (intent.getExtras().containsKey("byAdvise")) {
                advises = CastUtil.castList(intent.getExtras().get("byAdvise"), BaoYangAdviseModel.class);
            } else {
                advises = new ArrayList<>();
            }

            // The shop name and key are read only together with the id.
            if (intent.getExtras().containsKey("installShopId")) {
                installShopId = intent.getExtras().getString("installShopId");
                installShopName = intent.getExtras().getString("installShopName");
                installShopKey = intent.getExtras().getString("installShopKey");
            }

        }
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        TitleBarHolder holder = new TitleBarHolder(findViewById(com.dortemex.mpos.R.id.view_title_bar_ref));
        holder.titleText.setText("确认订单");
        holder.backButton.setVisibility(View.VISIBLE);
        holder.backButton.setOnClickListener(veiw -> {
            finishTransparent();
        });

        setTitleBarColor(holder.titleBarLayout, R.color.th_color_white);
    }

    //------------------------------
    // SECTION: SPEED SERVICE
    //------------------------------

    @Override
    public void onRclViewOnItemItemClick(SpeedyServiceListModel model) {
        // Toggles one speedy service inside the "SpeedService" install package, then reloads
        // products. An existing package is removed and, if still non-empty, appended again at the
        // end; an emptied package is dropped entirely. Example: tapping a checked item that is the
        // package's only entry removes the package.
        if (adapter != null) {
            //将item转化并加入到installServer里
            Item item = buildSpeedyItem(model);
            InstallServiceModel installService = null;
            for (InstallServiceModel serviceModel : installServices) {
                if (serviceModel.getPackageType().equals("SpeedService")) {
                    installService = serviceModel;
                    break;
                }
            }

            if (installService == null) {
                installService = new InstallServiceModel();
                installService.setPackageType("SpeedService");
                installService.setItems(new ArrayList<>());
            } else {
                //有的话移除该对象，重新添加
                installServices.remove(installService);
            }

            // The tapped model's check state decides the action: checked items are removed by
            // product id, which also removes any duplicates, and unchecked items are appended.
            if (model.isCheckStatus()) {
                //如果已选，则再点击移除
                for (Iterator<Item> iterator = installService.getItems().iterator(); iterator.hasNext(); ) {
                    Item value = iterator.next();
                    if (value.getProductId().equals(item.getProductId())) {
                        iterator.remove();
                    }
                }

            } else {
                // 如果未选中，则添加
                installService.getItems().add(item);
            }
            if (!installService.getItems().isEmpty()) {
                installServices.add(installService);
            }
            loadProductList();
        }
    }

    /**
     * 将model对象，转化为item对象
     */
    private Item buildSpeedyItem(SpeedyServiceListModel model) {
        // Speedy items always go in with count "1" and an empty install type.
        Item item = new Item();
        item.setProductId(model.getPid());
        item.setNum("1");
        item.setInstallType("");
        item.setPrice(model.getPrice());
        item.setImage(model.getImage());
        item.setDisplayName(model.getName());
        return item;
    }


    //------------------------------
    // SECTION: QUOTATION
    //------------------------------

    private void createQuotation() {
        // Builds V2 offer-sheet lines from orderGoods and hands them, with install type, on-site
        // flag and guide, to the quotation repository. A line whose price or count cannot be
        // parsed throws, and is logged and left out instead of stopping the others.
        CreateQuotationBean.OfferSheetItems offerSheetItems = new CreateQuotationBean.OfferSheetItems();
        ArrayList<CreateQuotationBean.OfferSheet> offerSheets = new ArrayList<>();
        if (ObjectUtil.checkNotNull(orderGoods)) {
            for (CreateOrderGoodsModel modelX : this.orderGoods) {
                try {
                    CreateQuotationBean.OfferSheet offerSheet = new CreateQuotationBean.OfferSheet();
                    offerSheet.setPid(modelX.getPID());
                    offerSheet.setPrice(Float.valueOf(modelX.getPrice()));
                    offerSheet.setProductName(modelX.getName());
                    offerSheet.setNum(modelX.getNum());
                    offerSheet.setRemark(modelX.getRemark());
                    offerSheet.setBaoYangType(modelX.getBaoYangType());
                    offerSheet.setPackageType(modelX.getPackageType());
                    offerSheet.setInstallType(modelX.getInstallType());
                    offerSheet.setPartType(modelX.getPartType());
                    offerSheet.setFuPid(ObjectUtil.checkNull(modelX.getFUPID()) ? "" : modelX.getFUPID());
                    // For the pid "FU-QTFW|1" the count string is parsed as the price and the
                    // price string becomes the count; every other pid keeps the normal mapping.
                    if (TextUtils.equals(modelX.getPID(), "FU-QTFW|1")) {
                        offerSheet.setPrice(Float.valueOf(modelX.getNum()));
                        offerSheet.setNum(modelX.getPrice());
                    } else {
                        offerSheet.setPrice(Float.valueOf(modelX.getPrice()));
                        offerSheet.setNum(modelX.getNum());
                    }
                    offerSheet.setActivityId(modelX.getActivityId());
                    offerSheet.setActivityName(modelX.getActivityName());
                    offerSheet.setActivityType(modelX.getActivityType());
                    offerSheets.add(offerSheet);
                } catch (Exception e) {
                    AppLog.e(e.getMessage());
                }
            }
        }
        offerSheetItems.setOfferSheetProducts(offerSheets);
        QuotationInfoModel quotationInfoModel = new QuotationInfoModel();
        quotationInfoModel.setCarId(carBrand.getCarId());
        quotationInfoModel.setUserId(customer.getUserID());
        quotationInfoModel.setRecId(recId);
        quotationInfoModel.setChannelType(channelModel.getChannelType());

        // The offer-sheet items are round-tripped through a JSON string so the repository receives
        // a fastjson object.
        QuotationManager.QuotationRepository.getInstance().createOfferSheetWithInstallType(
                this,
                AddSourceType.ADAPTER.getType(),
                quotationInfoModel,
                (JSONObject) JSON.parseObject(JSON.toJSONString(offerSheetItems)),
                installTypeValue,
                onSiteService,
                guideEmpId,
                guideEmpName,
                it -> {
                    // The callback receives the new offer sheet id, which the confirm button of
                    // the dialog later opens; its function type needs a return value, so null is
                    // returned.
                    offerSheetId = it;
                    showQuotationDialog();
                    return null;
                });

    }

    private void showQuotationDialog() {
        // The dialog is created once and reused; the click listeners are attached again on each
        // show and routed to onClick.
        if (quotationDialog == null) {
            quotationDialog = new CommonDialog(this, R.layout.dialog_create_quotation);
        }
        quotationDialog.show();
        quotationDialog.findView(R.id.dialog_confirm).setOnClickListener(this);
        quotationDialog.findView(R.id.dialog_cancel).setOnClickListener(this);
        ((TextView) quotationDialog.findView(R.id.dialog_quotation_title)).setText("报价单创建成功");
    }

    private void dismissQuotationDialog() {
        if (quotationDialog != null) {
            quotationDialog.dismiss();
        }
    }

    /**
     * Older quotation path: each goods item is sent as a pid, count and name with activity fields.
     * A count that does not parse as an int becomes 0.
     */
    private void createLegacyQuotation() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("createdSource", channelModel.getOrderType());
        jsonObject.put("recordId", recId);
        jsonObject.put("shopId", CurrentLoginInfo.getInstance().getShopId());

        // 转化报价单内id
        List<ProductServiceModel> tuHuProductItems = new ArrayList<>();
        List<ProductServiceModel> serviceItems = new ArrayList<>();
        for (CreateOrderGoodsModel goodsModel : orderGoods) {
            String id = goodsModel.getPID();
            ProductServiceModel productServiceModel = new ProductServiceModel();
            productServiceModel.setPid(id);
            int number = 0;
            try {
                number = Integer.parseInt(goodsModel.getNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            productServiceModel.setNum(number);
            productServiceModel.setProductName(goodsModel.getName());
            productServiceModel.setActivityId(goodsModel.getActivityId());
            productServiceModel.setActivityName(goodsModel.getActivityName());
            productServiceModel.setActivityType(goodsModel.getActivityType());

            // Pids starting with "FU-" go to serviceItems, and everything else, including an empty
            // pid, goes to tuhuProductItems; an empty group is left out of the request.
            if (TextUtils.isEmpty(id) || !id.startsWith("FU-")) {
                tuHuProductItems.add(productServiceModel);
            } else {
                serviceItems.add(productServiceModel);
            }
        }
        if (tuHuProductItems.size() > 0) {
            jsonObject.put("tuhuProductItems", tuHuProductItems);
        }
        if (serviceItems.size() > 0) {
            jsonObject.put("serviceItems", serviceItems);
        }
        doPostJsonRequest(
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Create),
                "",
                jsonObject,
                true,
                false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        // The success dialog appears only when the response has a body, and it
                        // cannot be cancelled by back or outside taps.
                        if (!TextUtils.isEmpty(response.getStringValue())) {
                            onShowTrack("quotedPrice_create_alert_show", "生成报价单弹框");
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(OrderConfirmActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("报价单已经保存成功！您可以继续操作订单等");
                            builder.addAction(" 知道了", (dialog, index) -> dialog.dismiss());
                            QMUIDialog alert = builder.create();
                            alert.setCancelable(false);
                            alert.show();
                        }
                    }

                    @Override
                    public void failed(int statusCode, String state) {
                        showToast(state);
                    }
                }
        );
    }

    //------------------------------
    // SECTION: GRAY / CHANNEL
    //------------------------------

    /**
     * 灰度
     */
    private void loadGrayFunction() {
        // Asks whether the confirm page is restricted for this channel type and shop; a failed
        // request counts as unrestricted.
        Map<String, String> keys = new HashMap<>();
        keys.put("orderClassification", "Confirm_Order_Page");
        keys.put("orderType", channelModel.getChannelType());
        keys.put("shopId", CurrentLoginInfo.getInstance().getShopId());

        doGetFormRequest(
                getApi(AppConfig.getShopGateWayHost(), R.string.get_order_gray_function),
                keys,
                true,
                false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        boolean status = response.json.optBoolean("data");
                        applyGrayFunction(status);
                    }

                    @Override
                    public void failed(int statusCode, String state) {
                        showToast(state);
                        applyGrayFunction(false);
                    }
                }
        );
    }

    /**
     * Only a true flag changes the button's icon and background; a later false result updates the
     * flag but does not restore the look.
     */
    private void applyGrayFunction(boolean quotationOnly) {
        this.quotationOnly = quotationOnly;
        if (quotationOnly) {
            confirmButton.rightBitmap(R.drawable.icon_arrive_question);
            confirmButton.setBackgroundResource(R.drawable.shape_bg_eeeeee_round_corner);
        }
    }

    /**
     * True when there is a channel, it is neither "secondCar" nor "Dty", and no install shop key
     * was given.
     */
    private boolean needsQuotationFlow() {
        String channelType = null;
        if (ObjectUtil.checkNotNull(channelModel)) {
            channelType = channelModel.getChannelType();
        }
        if (!ObjectUtil.checkNull(channelModel) &&
                !TextUtils.equals(channelType, "secondCar") &&
                !TextUtils.equals(channelType, "Dty") &&
                TextUtils.isEmpty(installShopKey)
        ) {
            return true;
        }
        return false;
    }


    //------------------------------
    // SECTION: UI COMPONENTS
    //------------------------------

    /**
     * 显示价格提示弹框
     */
    public void showPriceTipPopup(View anchorView) {
        // Only builds and shows a popup when none exists, so repeated loads with off-sale items
        // keep the one already shown. Showing is posted to the anchor so it runs after layout; any
        // exception while building is printed and swallowed.
        try {
            if (pricePopup == null) {
                pricePopup = new PriceTipPopup(this)
                        .setIsBottom(false)
                        .setIsRight(true)
                        .setTip("请注意部分服务门店未上架，无法获取准确价格")
                        .initPopup().setRelativeScrollView(scrollView);

                pricePopup.getRl_tip().setOnClickListener(v -> {
                    dismissPricePopup();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                if (!pricePopup.isShowing() && !ObjectUtil.checkNull(anchorView)) {
                    anchorView.post(() -> {
                        if (!ObjectUtil.checkNull(pricePopup) && !ObjectUtil.checkNull(anchorView))
                            pricePopup.show(anchorView);
                        SensorsDataAutoTrackHelper.trackViewOnClick(anchorView);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭价格提示弹框
     */
    public void dismissPricePopup() {
        // Turns the popup's listener off before dropping the reference so the next
        // showPriceTipPopup creates a fresh one.
        if (pricePopup != null) {
            pricePopup.dismissDialog();
            pricePopup.setNeedListener(false);
            pricePopup = null;
        }
    }


    /**
     * Opens the product and service list with the same inputs the product request uses, so that
     * page can show the same selection.
     */
    private void openProductDetail() {
        Intent intent = new Intent(OrderConfirmActivity.this, OrderListAndServiceListActivity.class);
        intent.putExtra("car", carBrand);
        if (vehicle != null) {
            intent.putExtra("vehicle", vehicle);
        }
        intent.putExtra("userId", customer.getUserID());
        intent.putExtra("typeService", (Serializable) installServices);
        intent.putExtra("installType", installTypeValue);
        intent.putExtra("recId", recId);
        intent.putExtra("OrderChannelType", channelModel.getChannelType());
        intent.putExtra("remarks", remarks);
        //更新美容备注
        intent.putExtra("beautyRemarks", beautyRemarksCopy);

        // These extras are put even when null, and the receiver then sees no install shop.
        intent.putExtra("installShopId", installShopId);
        intent.putExtra("installShopKey", installShopKey);
        startActivity(intent);
        ActivityUtils.openTransparent(this);
    }

    //------------------------------
    // SECTION: CAR DIALOG
    //------------------------------


    /**
     * 显示车牌号info
     */

    private void showCarInfoDialog() {

        // The plate starts as the server's value; the plate editor can replace it, and submit
        // refuses an empty plate.
        carPlate = serverCarPlate;

        carDialog = new Dialog(this, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_save_order_confirm, null);

        carDialog.setContentView(view);
        carDialog.show();
        // -2 is WRAP_CONTENT, so the dialog sizes to its layout and is centred.
        carDialog.getWindow().setLayout(-2, -2);
        carDialog.getWindow().setGravity(Gravity.CENTER);

        view.findViewById(R.id.order_ll_car).setOnClickListener(this);
        customerNameInput = view.findViewById(R.id.order_iel_customer_name);
        carNumberValue = view.findViewById(R.id.order_tv_car_number_value);
        submitButton = view.findViewById(R.id.order_bt_submit);

        TextView customerNameText = view.findViewById(R.id.order_tv_customer_name);
        carNumberLabel = view.findViewById(R.id.order_tv_car_number);
        submitButton.setOnClickListener(this);
        // Submit starts enabled even with empty fields; the watcher below and onClick's checks
        // handle empty input.
        submitButton.setEnabled(true);

        if (!TextUtils.isEmpty(serverUserName)) {
            customerNameInput.setText(serverUserName);
            customerNameText.setTextColor(Color.parseColor("#bebebe"));
        }
        if (!TextUtils.isEmpty(serverCarPlate)) {
            try {
                carNumberValue.setText(serverCarPlate);
                carNumberValue.setTextColor(Color.parseColor("#27313e"));
                carNumberLabel.setTextColor(Color.parseColor("#bebebe"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        customerNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    customerNameText.setTextColor(Color.parseColor("#27313e"));
                    customerNameInput.setTextColor(Color.parseColor("#bebebe"));
                    submitButton.setEnabled(false);
                } else {
                    customerNameText.setTextColor(Color.parseColor("#bebebe"));
                    customerNameInput.setTextColor(Color.parseColor("#27313e"));
                    // Typing a name enables submit only if a plate is already set; clearing the
                    // name disables it.
                    if (!TextUtils.isEmpty(carPlate)) {
                        submitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Handles taps on the quotation dialog buttons and on the car dialog views. The plate
        // editor case returns early after tracking, so that tap is not tracked twice by the call
        // at the end.
        switch (v.getId()) {
            case R.id.dialog_confirm: // 点击确定
                // Before opening the quotation detail, the pages stacked before the arrive-shop
                // info screen are closed, but only when there is a customer and the welcome
                // dispatch exists.
                if (customer != null && welcomeDispatch != null) {
                    BaseApplication.getInstance().closePageBeforeActivity(
                            welcomeDispatch.getArriveShopInfoClass()
                    );
                }
                Intent quotationIntent = new Intent(this, QuotationDetailView.class);
                quotationIntent.putExtra("offerSheetId", offerSheetId);
                startActivity(quotationIntent);
                dismissQuotationDialog();
                break;

            case R.id.dialog_cancel: // 点击取消
                dismissQuotationDialog();
                break;

            case R.id.order_bt_submit: // 提交订单
                String customerName = customerNameInput.getText().toString().trim();
                // The plate is checked before the name, and only one message is shown per tap. The
                // dialog closes right after submitOrder starts, whose loading dialog takes over.
                if (TextUtils.isEmpty(carPlate)) {
                    showToast("请输入车牌号");
                } else if (TextUtils.isEmpty(customerName)) {
                    showToast("请输入姓名");
                } else {
                    submitOrder(true);
                    if (carDialog != null && carDialog.isShowing()) {
                        carDialog.dismiss();
                    }
                }
                break;

            case R.id.order_ll_car: // 编辑车牌
                Intent intent = new Intent(this, CarPlateInputActivity.class);
                startActivityForResult(intent, requestCarPlate);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The plate result updates the car dialog only if it
        // has been built; the guide result replaces the name and id, and the id defaults to 0 when
        // missing.
        if (RESULT_OK == resultCode) {
            if (requestCarPlate == requestCode) {
                carPlate = data.getStringExtra("carplate");
                if (carNumberValue != null && carNumberLabel != null && submitButton != null) {
                    if (TextUtils.isEmpty(carPlate)) {
                        carNumberValue.setTextColor(Color.parseColor("#bebebe"));
                        carNumberLabel.setTextColor(Color.parseColor("#27313e"));
                        submitButton.setEnabled(false);
                    } else {
                        carNumberLabel.setTextColor(Color.parseColor("#bebebe"));
                        carNumberValue.setTextColor(Color.parseColor("#27313e"));
                        carNumberValue.setText(carPlate);
                        submitButton.setEnabled(true);
                    }
                }
            } else if (requestCode == requestEmployee) {
                guideEmpName = data.getStringExtra("employeeName");
                guideEmpId = data.getIntExtra("employeeId", 0);
                guideNameText.setText(guideEmpName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before destruction so no window outlives the activity.
        if (carDialog != null && carDialog.isShowing()) {
            carDialog.dismiss();
            carDialog = null;
        }
        dismissQuotationDialog();

        super.onDestroy();
    }

    //------------------------------
    // SECTION: TRACK
    //------------------------------

    @Override
    public String getTrackPrefixName() {
        // Prefix and path identify this page in analytics events.
        return "订单保存 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/order/confirm";
    }

    private boolean isBaoYangChannel() {
        // True only for the "baoyang" channel; it decides whether the on-site service option
        // exists.
        return (ObjectUtil.checkNotNull(channelModel)
                && TextUtils.equals("baoyang", channelModel.getChannelType()));
    }

    private void setOnSiteChecked(boolean checked, ImageView onSiteServiceIV) {
        // The flag and the checkbox image are set together so the sheet always shows what the
        // payload will send.
        onSiteService = checked;
        onSiteServiceIV.setBackgroundResource(onSiteService ? R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_uncheck);
    }

    private void updateNoInstallHint(TextView noInstallDescription, String displayName) {
        // The no-installation hint is shown only for the display name "无需安装" (no installation
        // needed).
        if (TextUtils.equals(displayName, "无需安装")) {
            noInstallDescription.setVisibility(View.VISIBLE);
        } else {
            noInstallDescription.setVisibility(View.GONE);
        }
    }

}
