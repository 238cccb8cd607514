/*
 * Shows the products, services and fees of an order for a vehicle, fetched from a server, and lets
 * the user add items to a cart, turn the list into a quotation, refuse, or start a walk-in flow.
 * onCreate reads intent extras into fields, binds views, then posts a request whose success
 * callback fills the fee list, total price, product packages and stock hints. The loaded packages
 * are kept in a field so a later quotation request can copy each item. The server's quotation id
 * is kept so the result dialog's confirm button can open its detail screen. One click handler
 * serves both the page buttons and the dialog buttons.
 */
package cn.dortemex.merchant.order_create;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.adapter.FeeListAdapter;
import cn.dortemex.merchant.order_create.adapter.ProductPackageAdapter;
import cn.dortemex.merchant.order_create.maintenance.model.BYItemsExtendedInfo;
import cn.dortemex.merchant.order_create.maintenance.model.BYWareHouseModel;
import cn.dortemex.merchant.order_create.maintenance.model.CarModel;
import cn.dortemex.merchant.order_create.maintenance.model.InstallServiceModel;
import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper;
import cn.dortemex.merchant.order_create.model.OrderProductItemModel;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductPackageModel;
import cn.dortemex.merchant.order_create.model.ProductListAndFeeModel;
import cn.dortemex.merchant.quotationv2.AddSourceType;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;
import cn.dortemex.merchant.quotationv2.model.QuotationInfoModel;
import cn.dortemex.merchant.quotationv2.repository.QuotationRepository;
import cn.dortemex.merchant.quotationv2.view.QuotationDetailView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.MListView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackUtils;
import com.dortemex.android.midlib.lanhu.util.ActivityAnimUtils;
import com.dortemex.android.midlib.lanhu.util.HostUtils;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.dialog.LayoutDialog;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.thbase.lanhu.toast.ToastUtils;
import tip.TipPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the click listener for the page's buttons and, once shown, for the quotation
 * dialog's buttons, so onClick dispatches on view id across both.
 */
public class OrderListAndServiceListActivity extends BaseV2Activity implements View.OnClickListener {
    /**
     * Created on first use by showQuotationDialog and reused after that; stays null until a
     * quotation request succeeds.
     */
    private LayoutDialog quotationDialog;

    private MListView listView;
    private QMUIRoundButton qmuiRoundButton;
    private RecyclerView recyclerView;
    private TuhuRegularTextView totalPriceText;
    private FeeListAdapter feeAdapter;
    private RelativeLayout stockHintLayout;
    private TextView tipTitleText, stockHintText,freightText, totalNumText;
    private NestedScrollView scrollView;

    /**
     * Defaults to empty, is overwritten from the "userId" extra, and is sent as the user in the
     * list request.
     */
    private String userId = "";
    /**
     * Fallback source for the vehicle in the list request when vehicle is null; also supplies the
     * TID for cart adds, the car id for quotations and the model passed to the refuse screen.
     */
    private CarBrandModel carBrand = null;
    private String recId;//维修id,保存购物车需要
    private CarModel vehicle = null;
    private ArrayList<InstallServiceModel> installServices;//带任务池配置项的装配数据
    private String orderChannelType;
    private String installType = "";// 安装类型


    /**
     * Used as keys of the list request body built in loadData.
     */
    final static String USER_ID = "userID"; // 对应Key -用户ID
    final static String CART_VEHICLE = "Vehicle"; // 对应Key-车辆列表
    final static String ORDER_CHANNEL_TYPE = "OrderChannelType"; // 对应Key-渠道类型
    final static String INSTALL_TYPE = "InstallType";
    private String quotationUserId;
    /**
     * Set by the createQuotation callback before the dialog is shown, and read when the dialog's
     * confirm button opens the quotation detail.
     */
    private int offerSheetId;
    /**
     * Maps a product ID to remark text; an item whose ID is a key gets that text appended to its
     * display name.
     */
    private HashMap<String, String> remarks;
    /**
     * Entries in "count&tip" form, removed from this list as they match items in loadData.
     */
    private ArrayList<String> beautyRemarks;
    /**
     * Both stay null unless the intent carries an installShopId extra; a non-empty key makes
     * loadData send them in place of the logged-in shop id.
     */
    private String installShopId;
    private String installShopKey;
    /**
     * Filled by the list response and read by createQuotation; while it is still null, a quotation
     * carries no products.
     */
    private List<OrderProductPackageModel> productPackages;
    /**
     * Non-null only while a price tip has been created and not dismissed; showPriceTipPopup does
     * nothing while it is set.
     */
    private TipPopup pricePopup;//门店定价提示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_and_service_list);
        ViewUtils.inject(this);
        // initData must run before initView, which reads recId and quotationUserId to set button
        // visibility, and loadData needs the views and adapter from initView for its callback.
        initTitle();
        initData();
        initView();
        loadData();
    }

    private void initView() {
        listView = findViewById(R.id.listview_maintentorder);
        qmuiRoundButton = findViewById(R.id.qrb_create_quotation);
        recyclerView = findViewById(R.id.rv_fee_list);
        totalPriceText = findViewById(R.id.tv_total_price);

        QMUIRoundButton refuse = findViewById(R.id.qrb_refuse);
        QMUIRoundButton arrive = findViewById(R.id.qrb_create_arrive);
        LinearLayout llShortRegister = findViewById(R.id.ll_short_register);

        refuse.setOnClickListener(this);
        arrive.setOnClickListener(this);
        qmuiRoundButton.setOnClickListener(this);
        // The short-register area appears only without a repair id; recId is "" when extras exist
        // but lack the key, and stays null when there are no extras, and both count as empty.
        if (TextUtils.isEmpty(recId)) {
            llShortRegister.setVisibility(View.VISIBLE);
        } else {
            llShortRegister.setVisibility(View.GONE);
        }

        //列表禁止滑动
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Created empty here and filled with the money list by the success callback in loadData.
        feeAdapter = new FeeListAdapter();
        recyclerView.setAdapter(feeAdapter);

        stockHintLayout = findViewById(R.id.rl_stock_hint);
        tipTitleText=findViewById(R.id.tv_tishi_1);
        stockHintText = findViewById(R.id.tv_stock_hint);//库存提示
        freightText=findViewById(R.id.tv_freight);
        totalNumText = findViewById(R.id.tv_total_num);//商品总数
        scrollView = findViewById(R.id.scroll_view);

        // The create-quotation button is shown only when ObjectUtil.checkNotNull accepts the
        // quotation user id, which createQuotation later sends.
        if (ObjectUtil.checkNotNull(quotationUserId)) {
            qmuiRoundButton.setVisibility(View.VISIBLE);
        } else {
            qmuiRoundButton.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // With no extras every field keeps its declared default, and remarks and beautyRemarks
        // stay null.
        if (null != getIntent().getExtras()) {

            quotationUserId = getIntent().getStringExtra("quotationUserId");
            carBrand = (CarBrandModel) getIntent().getExtras().get("car");
            vehicle = (CarModel) getIntent().getExtras().get("vehicle");
            userId = getIntent().getExtras().getString("userId", "");
            recId = getIntent().getExtras().getString("recId", "");
            installServices = (ArrayList<InstallServiceModel>) getIntent().getExtras().get("typeService");
            orderChannelType = getIntent().getExtras().getString("OrderChannelType");
            installType = getIntent().getExtras().getString("installType", "");
            // Missing remark extras become empty collections, so the lookups in loadData simply
            // find nothing.
            if (getIntent().getExtras().containsKey("remarks")) {
                remarks = (HashMap<String, String>) getIntent().getExtras().get("remarks");
            } else {
                remarks = new HashMap<>();
            }
            if (getIntent().getExtras().containsKey("beautyRemarks")) {
                beautyRemarks = (ArrayList<String>) getIntent().getExtras().get("beautyRemarks");
            } else {
                beautyRemarks = new ArrayList<>();
            }
            // The shop key is read only together with the shop id; without the installShopId extra
            // both remain null.
            if (getIntent().getExtras().containsKey("installShopId")) {
                installShopId = getIntent().getExtras().getString("installShopId");
                installShopKey = getIntent().getExtras().getString("installShopKey");
            }


        }
    }

    private void initTitle() {
        View mView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(mView);
        titleBarHolder.titleText.setText("商品服务清单");
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        // Back closes the page with the transparent finish animation and records the click for
        // analytics.
        titleBarHolder.backButton.setOnClickListener(v -> {
            finish();
            ActivityAnimUtils.finishTransparent(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }


    /**
     * 加载数据
     */
    private void loadData() {
        JSONObject jsonObj = new JSONObject();

        //获取ShopId
        if (!TextUtils.isEmpty(installShopKey)) {
            // A non-empty install shop key sends both the key and the install shop id; otherwise
            // the logged-in shop id is the only shop field.
            jsonObj.put("shopIdKey", installShopKey);
            jsonObj.put("ShopId", installShopId);
        } else {
            jsonObj.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        }


        jsonObj.put("installService", installServices);//保养数据

        jsonObj.put(ORDER_CHANNEL_TYPE, orderChannelType);
        jsonObj.put(USER_ID, userId);
        // An explicit vehicle from the intent wins; otherwise CartConfirmHelper builds one from
        // carBrand.
        jsonObj.put(CART_VEHICLE, vehicle == null ? CartConfirmHelper.getVehicle(carBrand) : vehicle);
        jsonObj.put(INSTALL_TYPE, installType);

        // The success callback changes the returned item models in place, and the same objects are
        // kept in productPackages for the cart and quotation actions.
        this.doPostJsonRequest(
                getApi(HostUtils.getNewShopBaseUrl(), R.string.API_GetItemListAndFeeV2),
                "", jsonObj, true, false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {

                        ProductListAndFeeModel model = JSON.parseObject(response.getStringValue(), ProductListAndFeeModel.class);

                        //按标签和点评 补充服务名称
                        productPackages = model.getProductItemList().getBaoYangProductList();
                        // Display names gain suffixes here, so the names shown in the list and
                        // later sent as quotation product names include them. Example: an item
                        // with count 2 whose ID maps to "A" in remarks, plus the entry "2&B",
                        // becomes Name(A)(B).
                        for (OrderProductPackageModel orderProductPackageModel : productPackages) {
                            List<OrderProductItemModel> baoYangProductList = orderProductPackageModel.getItemList();
                            for (OrderProductItemModel orderProductItemModel : baoYangProductList) {
                                if (remarks.containsKey(orderProductItemModel.getProductID())) {
                                    orderProductItemModel.setDisplayName(orderProductItemModel.getDisplayName() + "(" + remarks.get(orderProductItemModel.getProductID()) + ")");
                                }
                                // Each beauty remark has the form "count&tip", for example
                                // "2&note". It matches an item whose count, written as a string,
                                // equals the part before "&", and the tip is then appended in
                                // parentheses. An entry with no "&", or one that splits into
                                // anything other than two parts, is never applied.
                                Iterator<String> beautyRemarkIterator = beautyRemarks.iterator();
                                while (beautyRemarkIterator.hasNext()) {
                                    String beautyRemark = beautyRemarkIterator.next();
                                    if (beautyRemark.contains("&")) {
                                        String[] strings = beautyRemark.split("&");
                                        if (strings.length == 2) {
                                            String numString = strings[0];
                                            String tipsString = strings[1];
                                            if (TextUtils.equals(numString, String.valueOf(orderProductItemModel.getCount()))) {
                                                orderProductItemModel.setDisplayName(orderProductItemModel.getDisplayName() + "(" + tipsString + ")");
                                                //如果对应上了 需要remove掉，不要对其它重复的服务操作
                                                beautyRemarkIterator.remove();
                                                AppLog.e("退出循环");
                                                // Stops at the first match, so an item takes at most
                                                // one beauty tip, and the removed entry cannot match
                                                // a later item with the same count.
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // The fee list and total are set before the package check, so they show
                        // even when no packages come back.
                        feeAdapter.setNewData(model.getMoneyList());
                        totalPriceText.setText(CommonUtils2.formatPrice(model.getOrderMoney()));
                        // With no packages the list adapter is never set and the list stays empty.
                        if (!productPackages.isEmpty()) {
                            ProductPackageAdapter adapter = new ProductPackageAdapter(OrderListAndServiceListActivity.this);
                            adapter.setData(productPackages);
                            // Item clicks go to addToCart, which starts the cart flow and records
                            // the product id for analytics.
                            adapter.clickListener(this::addToCart);
                            listView.setAdapter(adapter);
                        }
                        //表示有库存提示
                        if (model.getExtendedInfo() != null && !model.getExtendedInfo().isEmpty()) {
                            // Entries are handled in order. A small-warehouse code fills the hint
                            // and the loop goes on; a big-warehouse or provider code, or a null
                            // code, ends the whole callback, so the item-count text and the
                            // on-sale check below are skipped for that response.
                            for (BYItemsExtendedInfo byItemsExtendedInfo : model.getExtendedInfo()) {
                                // Each entry's data is parsed as a warehouse model before its code
                                // is checked, so every branch reads the same parsed fields.
                                BYWareHouseModel byWareHouseModel = JSON.parseObject(byItemsExtendedInfo.getData().toJSONString(), BYWareHouseModel.class);
                                if (TextUtils.equals(byItemsExtendedInfo.getCode(), "NeedSmallWarehouseDelivery")) {
                                    showWareHouseInfo(byWareHouseModel);
                                } else if (TextUtils.equals(byItemsExtendedInfo.getCode(), "NeedBigWarehouseDelivery")||TextUtils.equals(byItemsExtendedInfo.getCode(),"NeedProviderDelivery")) {
                                    stockHintLayout.setVisibility(View.VISIBLE);
                                    tipTitleText.setText(byWareHouseModel.getTipTitle());
                                    stockHintText.setText(byWareHouseModel.getTipDescription());
                                    return;
                                } else if (ObjectUtil.checkNull(byItemsExtendedInfo.getCode())) {
                                    stockHintLayout.setVisibility(View.GONE);
                                    return;
                                }
                            }
                        }
                        // Reached only when no extended-info entry returned early.
                        totalNumText.setText(model.getProductItemList().getDescription());
                        // Stays true until the first item not on sale, where both loops stop.
                        // Example: packages [[on, off], [on]] stop at the second item of the first
                        // package, and the tip popup is shown.
                        boolean isOnSaleByItem = true;
                        List<OrderProductPackageModel> baoYangProductLists=model.getProductItemList().getBaoYangProductList();
                        for (OrderProductPackageModel baoYangProductList : baoYangProductLists) {
                            List<OrderProductItemModel> orderProductItemModels=baoYangProductList.getItemList();
                            if(!isOnSaleByItem){
                                break;
                            }
                            for(OrderProductItemModel orderProductItemModel :orderProductItemModels){
                                if(!orderProductItemModel.isOnSale()){
                                    isOnSaleByItem=false;
                                    break;
                                }
                            }
                        }
                        if(!isOnSaleByItem){
                            // The popup is anchored to the total price text; when every item is on
                            // sale, any earlier popup is removed instead.
                            showPriceTipPopup(totalPriceText);
                        }else{
                            dismissPricePopup();
                        }
                    }

                    private void addToCart(String productId) {
                        addShoppingCart(productId);
                        SensorsDataAutoTrackHelper.trackTabHost(productId);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // Only a toast is shown; the views keep whatever they showed before.
                        showToast(msg);
                    }
                });
    }

    /**
     * Shows the stock hint for a small-warehouse delivery. For the "tire" channel, stock type 2
     * gets a resource title formatted with the delivery count and warehouse name plus a
     * free-freight label; other stock types get a fixed title, joined tips and a hidden freight
     * label. Other channels use the formatted title with joined tips and leave the freight label
     * as it was.
     */
    private void showWareHouseInfo(BYWareHouseModel byWareHouseModel) {
        stockHintLayout.setVisibility(View.VISIBLE);

        if (TextUtils.equals(orderChannelType, "tire")) {
            if (byWareHouseModel.getStockType() == 2) {
                tipTitleText.setText(Html.fromHtml(getResources().getString(R.string.order_ware_house_info_other, String.valueOf(byWareHouseModel.getNeedDeliveryNum()), byWareHouseModel.getWarehouseName())));
                stockHintText.setText(Html.fromHtml(getString(R.string.order_ware_house_info)));
                freightText.setText("免运费");
                freightText.setVisibility(View.VISIBLE);
            } else {
                tipTitleText.setText("订单门店库存不足，可转星河大仓整单发货");
                stockHintText.setText(joinTips(byWareHouseModel.getTips()));
                freightText.setVisibility(View.GONE);
            }
        } else {
            tipTitleText.setText(Html.fromHtml(getResources().getString(R.string.order_ware_house_info_other, String.valueOf(byWareHouseModel.getNeedDeliveryNum()), byWareHouseModel.getWarehouseName())));
            stockHintText.setText(joinTips(byWareHouseModel.getTips()));
        }


    }

    /**
     * Joins tips with newlines and drops the final one, so ["a","b"] gives "a\nb"; a null or empty
     * list gives "".
     */
    private String joinTips(List<String> tips) {
        StringBuilder stringBuilder = new StringBuilder();
        if (tips != null && !tips.isEmpty()) {
            for (String tip : tips) {
                stringBuilder.append(tip);
                stringBuilder.append("\n");
            }
            return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }
        return "";
    }


    /**
     * 点击加入购物车
     */
    public void addShoppingCart(String productId) {
        // Records the cart click, then lets CartConfirmHelper choose. Its add callback posts at
        // once, while its confirm callback shows the given text in a dialog and posts only when
        // the user presses 确定.
        TrackUtils.trackClickElement("trolley_click", "/order/detail/productlist", "订单详情 - 商品清单 - 购物车","clickelement");
        CartConfirmHelper.confirm(productId, this, new CartConfirmHelper.ConfirmCallback() {
            @Override
            public void add() {
                addProductToCart(productId);
            }

            @Override
            public void confirm(String dialogContent) {
                showConfirmDialog("", dialogContent, "确定", (dialog, which) -> {
                    addProductToCart(productId);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
            }
        });
    }

    /**
     * 加入购物车
     */
    private void addProductToCart(String productId) {
        // Sends the product with carBrand's TID, the repair id and the logged-in shop id; the
        // install shop from the intent is not used here. On success the response string itself is
        // shown as a toast.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("productId", productId);
        jsonParams.put("vehicleTId", carBrand.getTID());
        jsonParams.put("recId", recId);
        jsonParams.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_ShoppingCart_Add_Product),
                "", jsonParams, true, false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        ToastUtils.showShort(OrderListAndServiceListActivity.this, response.getStringValue());
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dialog ids share this switch because showQuotationDialog registers this activity on the
        // dialog's buttons.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismissQuotationDialog();
                break;
            case R.id.dialog_confirm:
                // Passes the id stored by the most recent successful createQuotation.
                Intent intent = new Intent(this, QuotationDetailView.class);
                intent.putExtra("offerSheetId", offerSheetId);
                startActivity(intent);
                dismissQuotationDialog();
                break;
            case R.id.qrb_create_arrive:
                TrackUtils.trackClickElement("create_arriveShop", "/fit/maintainList", "创建到店", "");
                Router.goActivityByRouter("/welcome/customerWelcoming");
                break;
            case R.id.qrb_create_quotation:
                createQuotation();
                break;
            case R.id.qrb_refuse:
                Intent i = new Intent(this, AdaptionRefuseReasonActivity.class);
                i.putExtra("carModel", carBrand);
                startActivity(i);
                break;
        }
        // Runs after every branch, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Copies every loaded item into an offer sheet entry and sends the entries with the car id and
     * quotation user id; on success the returned id is stored and the result dialog is shown.
     */
    private void createQuotation() {
        CreateQuotationBean.OfferSheetItems offerSheetItems = new CreateQuotationBean.OfferSheetItems();

        ArrayList<CreateQuotationBean.OfferSheet> offerSheetList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(productPackages)) {
            for (OrderProductPackageModel orderProductPackageModel : productPackages) {
                List<OrderProductItemModel> orderProductItemList = orderProductPackageModel.getItemList();
                if (ObjectUtil.checkNotNull(orderProductItemList)) {
                    for (OrderProductItemModel orderProductItemModel : orderProductItemList) {
                        // An item that throws while being copied is logged and left out, so the
                        // other items still go into the quotation.
                        try {
                            CreateQuotationBean.OfferSheet offerSheet = new CreateQuotationBean.OfferSheet();
                            offerSheet.setPid(orderProductItemModel.getProductID());
                            // The item price is narrowed to float for the offer sheet.
                            offerSheet.setPrice((float) orderProductItemModel.getPrice());
                            offerSheet.setProductName(orderProductItemModel.getDisplayName());
                            offerSheet.setNum(orderProductItemModel.getCount());
                            offerSheet.setInstallType(installType);
                            // A FU pid that ObjectUtil.checkNull rejects is sent as "".
                            offerSheet.setFuPid(ObjectUtil.checkNull(orderProductItemModel.getFUPID()) ? "" : orderProductItemModel.getFUPID());
                            offerSheet.setBaoYangType(orderProductItemModel.getBaoYangType());
                            offerSheet.setPackageType(orderProductItemModel.getPackageType());
                            offerSheetList.add(offerSheet);
                        } catch (Exception e) {
                            AppLog.e(e.getMessage());
                        }
                    }
                }
            }
        }
        offerSheetItems.setOfferSheetProducts(offerSheetList);
        QuotationInfoModel quotationInfoModel = new QuotationInfoModel();
        quotationInfoModel.setCarId(carBrand.getCarId());
        quotationInfoModel.setUserId(quotationUserId);
        // The bean is round-tripped through a JSON string so it can be passed as a JSONObject.
        QuotationRepository.getInstance().createOfferSheet(this, AddSourceType.ADAPTER.getType(), quotationInfoModel, JSON.parseObject(JSON.toJSONString(offerSheetItems)), offerSheetId -> {
            // The id is stored before the dialog opens so that its confirm button can use it.
            this.offerSheetId = offerSheetId;
            showQuotationDialog();
            return null;
        });
    }

    private void showQuotationDialog() {
        // The dialog is built once and reused; its listeners and title are set again on every
        // show.
        if (quotationDialog == null) {
            quotationDialog = new LayoutDialog(this, R.layout.dialog_create_quotation);
            quotationDialog.show();
        } else {
            quotationDialog.show();
        }
        quotationDialog.findView(R.id.dialog_confirm).setOnClickListener(this);
        quotationDialog.findView(R.id.dialog_cancel).setOnClickListener(this);
        TextView title = (TextView) quotationDialog.findView(R.id.dialog_quotation_title);
        title.setText("报价单创建成功");
    }
    /**
     * 展示门店价格提示
     */
    public void showPriceTipPopup(View parent) {
        // Only the first call after a dismissal builds and shows a popup; later calls while
        // pricePopup is set do nothing, and any exception here is printed and ignored.
        try {
            if (pricePopup == null) {
                pricePopup = new TipPopup(this).setIsBottom(false).setIsRight(true).
                        setTip("请注意部分服务门店未上架，无法获取准确价格").initPopup().setRelativeScrollView(scrollView);
                // Tapping the tip dismisses it and clears pricePopup, so a later response can show
                // a new one.
                pricePopup.getRl_tip().setOnClickListener(v -> {
                    dismissPricePopup();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                if (!pricePopup.isShowing()&&!ObjectUtil.checkNull(parent)) {
                    // Showing is posted to the anchor view's message queue rather than done at
                    // once.
                    parent.post(() -> showPopupAt(parent));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showPopupAt(View parent) {
        // Both are checked again because the posted show runs later, when pricePopup may already
        // have been dismissed and cleared.
        if(!ObjectUtil.checkNull(pricePopup)&&!ObjectUtil.checkNull(parent)){
            pricePopup.show(parent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(parent);
    }
    /**
     * 关闭提示门店定价
     */
    public void dismissPricePopup() {
        // Clearing the field lets showPriceTipPopup create a fresh popup next time.
        if (pricePopup != null) {
            pricePopup.dismissDialog();
            pricePopup.setNeedListener(false);
            pricePopup = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The quotation dialog is dismissed along with the activity.
        dismissQuotationDialog();
    }

    private void dismissQuotationDialog() {
        if (quotationDialog != null) {
            quotationDialog.dismiss();
        }
    }
}
