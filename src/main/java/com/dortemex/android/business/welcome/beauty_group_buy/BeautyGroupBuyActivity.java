/*
 * Runs the screen where a shop clerk puts together a beauty-service group-buy order for the car
 * and customer passed in the launching intent, then hands it to an order-confirmation screen. On
 * create it reads the intent extras, binds the views, builds the add-service bottom sheet once,
 * and posts a product request for the current shop. Two lists feed one running total through
 * refreshTotal: products ticked in the fetched service list, and free-form extra services entered
 * in the bottom sheet, which are kept in selectedOtherServices. On confirm,
 * buildInstallServiceList turns both lists into a single package that is serialised into the
 * bundle. A shop-selection result switches the screen to cross-shop mode and reloads products for
 * the chosen shop, while the order-confirmation result opens the order detail screen and closes
 * this one.
 */
package com.dortemex.android.business.welcome.beauty_group_buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.beauty_group_buy.adapter.BeautyGroupBuyOtherServiceListAdapter;
import com.dortemex.android.business.welcome.beauty_group_buy.adapter.BeautyGroupBuyServiceListAdapter;
import com.dortemex.android.business.welcome.beauty_group_buy.model.BeautyGroupBuyProductModel;
import com.dortemex.android.business.welcome.beauty_group_buy.model.BeautyGroupBuyServiceModel;
import com.dortemex.android.business.welcome.beauty_group_buy.model.InstallServiceModel;
import com.dortemex.android.business.welcome.beauty_group_buy.model.Item;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;

import java.util.ArrayList;
import java.util.List;

public class BeautyGroupBuyActivity extends TuhuShopBaseActivity {
    /**
     * One above REQUEST_CODE_ORDER_CONFIRM, so onActivityResult can tell a shop-selection result
     * apart from an order-confirmation result.
     */
    private static final int REQUEST_CODE_SELECT_SHOP = 8080 + 1;
    private static final int REQUEST_CODE_ORDER_CONFIRM = 8080;
    /**
     * 顶部控件
     */
    private TitleBarViews titleBar;

    /**
     * 车型信息
     */
    private CarBrandModel car;

    /**
     * 用户信息
     */
    private CustomerModel customer;

    /**
     * 来源渠道
     */
    private String orderChannel;

    /**
     * Read from the intent (default ""), sent with every product request and forwarded both to the
     * confirm screen and, from its result, to the order detail screen.
     */
    private String recId;

    /**
     * 增选服务图标
     */
    private TextView addOtherServiceText;

    /**
     * 服务
     */
    private BeautyGroupBuyServiceListAdapter serviceAdapter;

    /**
     * 其他服务
     */
    private BeautyGroupBuyOtherServiceListAdapter otherServiceAdapter;
    /**
     * Created once by initAddOtherServiceDialog and reused for both adding a new extra service and
     * editing an existing one.
     */
    private QMUIBottomSheet bottomSheet;

    /**
     * 其他服务列表
     */
    private List<BeautyGroupBuyServiceModel> selectedOtherServices = new ArrayList<>();

    /**
     * 总价
     */
    private TextView totalPriceText;

    /**
     * 总价合计
     */
    private TextView summaryText;

    /**
     * 添加其他服务对话框 服务组件
     */
    private AddOrCutNumView numView;

    /**
     * 添加其他服务对话框 总价
     */
    private TextView dialogTotalPriceText;

    /**
     * 添加其他服务对话框 备注组件
     */
    private EditText remarkEdit;
    /**
     * Kept as a field so a shop-selection result can hide it along with the add-service entry.
     */
    private RecyclerView otherServiceRecycler;
    /**
     * 异地安装布局
     */
    private LinearLayout installShopLayout;

    /**
     * 是否为跨店下单
     */
    private boolean isCrossShop;

    /**
     * 异地安装服务门店key
     */
    private String installShopKey;

    /**
     * 异地安装服务门店id
     */
    private String installShopId;

    /**
     * 异地安装服务门店名称
     */
    private String installShopName;
    /**
     * This and noticeText are only filled in when a shop-selection result arrives.
     */
    private TextView shopNameText;
    private TextView noticeText;

    /**
     * 当前选中哪项其他美容服务 索引值
     */
    private int selectedOtherIndex;
    /**
     * Rebuilt on each confirm tap, with one "num&remark" string per extra service, for example
     * quantity 3 and remark "wax" gives "3&wax".
     */
    private ArrayList<String> beautyRemarks = new ArrayList<>();
    /**
     * Can be null if the service lookup fails; every use is guarded, so product loading and
     * navigation are then silently skipped.
     */
    private IBusinessWelcomeService welcomeService;

    /**
     * Must run after initIntentData because it reads car; only this method creates the adapters
     * that refreshTotal and buildInstallServiceList rely on.
     */
    private void bindViews() {
        // 异地安装
        installShopLayout = findViewById(R.id.llInstallShop);
        // 车辆信息
        ImageView carLogo = findViewById(R.id.carLogo);
        TextView carNameText = findViewById(R.id.carName);
        TextView carDetailText = findViewById(R.id.carDetail);
        addOtherServiceText = findViewById(R.id.tv_add_other_service);
        RecyclerView serviceRecycler = findViewById(R.id.rv_beauty_service);
        otherServiceRecycler = findViewById(R.id.rv_beauty_other_service);
        // 门店名称
        shopNameText = findViewById(R.id.tvSelectShopName);
        // 总价
        totalPriceText = findViewById(R.id.tv_totalPrice);
        // 异地安装提示
        noticeText = findViewById(R.id.tvNotice);
        // 服务数量合计
        summaryText = findViewById(R.id.total);
        // 按钮区
        ButtonBgUi nextBtn = findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(this::onConfirmOrderClick);
        addOtherServiceText.setOnClickListener(this::onAddOtherServiceClick);
        // 车信息
        if (null != car) {
            ImageLoaderUtils.INSTANCE.displayIcon(carLogo, car.getBrandUrl());
            // An empty plate falls back to the placeholder text, so the name line reads "<vehicle>
            // 车牌未知".
            String carNumberText = TextUtils.isEmpty(car.getCarNumber()) ? "车牌未知" : car.getCarNumber();
            carNameText.setText(String.format("%s %s", car.getVehicle(), carNumberText));
            carDetailText.setText(car.getSalesName());
        }
        // 其他服务
        otherServiceRecycler.setFocusableInTouchMode(false);
        // Vertical scrolling is turned off in the layout manager; the service list below is set up
        // the same way.
        otherServiceRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        otherServiceAdapter = new BeautyGroupBuyOtherServiceListAdapter();
        // Delete and edit taps on a row are routed to onOtherServiceChildClick with the row
        // position.
        otherServiceAdapter.setOnItemChildClickListener(this::onOtherServiceChildClick);
        otherServiceRecycler.setAdapter(otherServiceAdapter);
        // 美容服务
        serviceRecycler.setFocusableInTouchMode(false);
        otherServiceRecycler.setHasFixedSize(true);
        serviceRecycler.setNestedScrollingEnabled(false);
        serviceRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        // Passing refreshTotal to the adapter lets ticking or unticking a product recompute the
        // total and item count.
        serviceAdapter = new BeautyGroupBuyServiceListAdapter(BeautyGroupBuyActivity.this::refreshTotal);
        serviceRecycler.setAdapter(serviceAdapter);
    }

    /**
     * Posts recId, shop id and shop key as a JSON body to the gateway host plus the path from
     * resources. The first load passes an empty key, and a cross-shop reload passes the chosen
     * shop's id and key.
     */
    private void loadBeautyProducts(String shopId, String key) {
        JSONObject json = new JSONObject();
        json.put("recId", recId);
        json.put("shopId", shopId);
        json.put("shopIdKey", key);
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_adapt_shop_beauty_productV2))
                .response(new THHttpPlatFormResponse<List<BeautyGroupBuyServiceModel>>() {

                    @Override
                    public void failed(int code, String message, String responseMsg) {
                        showToast(message);
                        // Clearing on failure means products from a previous shop never stay on
                        // screen after a failed reload, and the total is recomputed without them.
                        serviceAdapter.getData().clear();
                        serviceAdapter.notifyDataSetChanged();
                        refreshTotal();
                    }

                    @Override
                    public void success(List<BeautyGroupBuyServiceModel> beautyGroupBuyServiceModels) {
                        serviceAdapter.setNewData(beautyGroupBuyServiceModels);
                        refreshTotal();
                    }
                }).build().postBody(json);
    }

    /**
     * Collects every extra service and every ticked product into one "beauty" package. The result
     * is empty, not a package with no items, when nothing was added or ticked, which is what
     * onConfirmOrderClick checks.
     */
    private ArrayList<InstallServiceModel> buildInstallServiceList() {
        // Cleared first so that repeated confirm taps do not pile up duplicate remarks.
        beautyRemarks.clear();
        ArrayList<InstallServiceModel> infoList = new ArrayList<>();
        InstallServiceModel info = new InstallServiceModel();
        List<Item> items = new ArrayList<>();
        info.setPackageType("beauty");
        for (BeautyGroupBuyServiceModel model : otherServiceAdapter.getData()) {
            Item item = new Item();
            beautyRemarks.add(model.getNum() + "&" + model.getReamrk());
            // Each extra service is sent with a fixed product id, unit price "1" and a fixed
            // image, and only its quantity and name vary. This matches the dialog, where the total
            // equals the quantity.
            item.setProductId("FU-QTFW|2");
            item.setNum(model.getNum());
            item.setInstallType("");
            item.setPrice("1");
            item.setImage("https://img1.cdn.example/Images/Products/1512/124C4F275031D7F4.png@100Q.png");

            item.setDisplayName(model.getProductName());
            items.add(item);
        }
        for (BeautyGroupBuyServiceModel model : serviceAdapter.getData()) {
            for (BeautyGroupBuyProductModel productModel : model.getProducts()) {
                if (productModel.isSelect()) {
                    Item item = new Item();
                    item.setProductId(productModel.getPid());
                    // A ticked product always counts once and keeps its own price and
                    // sales-activity fields.
                    item.setNum("1");
                    item.setInstallType("");
                    item.setPrice(productModel.getPrice());
                    item.setImage(model.getImage());
                    item.setDisplayName(productModel.getProductName());
                    item.setSalesStrategyType(productModel.getSalesStrategyType());
                    item.setActivityId(productModel.getActivityId());
                    item.setActivityName(productModel.getActivityName());
                    items.add(item);
                }
            }
        }
        if (!items.isEmpty()) {
            info.setItems(items);
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Guarded by the null check, so the view is inflated only once. numView, remarkEdit and
     * dialogTotalPriceText are only assigned here, so showAddServiceDialog depends on this having
     * run.
     */
    private void initAddOtherServiceDialog() {
        if (null == bottomSheet) {
            bottomSheet = new QMUIBottomSheet(this);
            // 对话框内容
            View view = getLayoutInflater().inflate(R.layout.layout_add_other_beauty_service, null);
            // 关闭按钮
            ImageView closeBtn = view.findViewById(R.id.iv_close);
            closeBtn.setOnClickListener(this::onAddDialogCloseClick);
            // 总价
            dialogTotalPriceText = view.findViewById(R.id.tv_totalPrice);
            // 数量编辑
            numView = view.findViewById(R.id.add_or_cut_num_view);
            numView.setEditAble(true);
            // Quantity is limited to the range 1 to 9999.
            numView.setMaxNum(9999);
            numView.setMinNum(1);
            numView.setOnNumChangeListener(this::onDialogNumChanged);
            // 确定添加按钮
            ButtonBgUi addBtn = view.findViewById(R.id.btn_add);
            // 备注编辑框
            remarkEdit = view.findViewById(R.id.et_remark);
            TextView inputText = view.findViewById(R.id.tv_input_text_num);
            TextView remindText = view.findViewById(R.id.tv_all_text_num);
            addBtn.setOnClickListener(BeautyGroupBuyActivity.this::onAddConfirmClick);
            remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                // Shows typed and remaining characters against 100; for example, 30 characters
                // show "30" and "/70". Nothing here limits the input.
                @Override public void afterTextChanged(Editable editable) {
                    inputText.setText(String.valueOf(editable.toString().length()));
                    remindText.setText("/" + (100 - editable.toString().length()));
                }
            });

            bottomSheet.addContentView(view);
        }
    }

    @SensorsDataInstrumented
    private void onConfirmOrderClick(View v) {
        // The confirm flow builds the list first because building it also refreshes beautyRemarks,
        // which is put into the bundle below.
        ArrayList<InstallServiceModel> list = buildInstallServiceList();
        if (list.isEmpty()) {
            showToast("请选择一项");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        // The package list goes in as a fastjson string, not as a list object.
        bundle.putSerializable("packageOrderTypes", JSON.toJSONString(list));
        bundle.putString("orderChannel", orderChannel);
        if (null != totalPriceText.getText()) {
            // totalMoney is the already formatted text shown on screen, not a value recomputed
            // here.
            bundle.putString("totalMoney", totalPriceText.getText().toString());
        }
        bundle.putString("from", "BeautyGroupBuyActivity");
        bundle.putSerializable("user", customer);
        bundle.putSerializable("car", car);
        bundle.putSerializable("beautyRemarks", beautyRemarks);
        String titleName;
        // Only cross-shop orders carry the install shop id, name and key; the flag also picks the
        // tracking title.
        if (isCrossShop) {
            bundle.putString("installShopId", installShopId);
            bundle.putString("installShopName", installShopName);
            bundle.putString("installShopKey", installShopKey);
            titleName = "美容下单 - 其他门店 - 确认订单";
        }
        else {
            titleName = "美容下单 - 当前门店 - 确认订单";
        }
        if (null != welcomeService) {
            // SINGLE_TOP plus REQUEST_CODE_ORDER_CONFIRM makes the confirm screen's result come
            // back to onActivityResult.
            welcomeService.goOrderConfirmActivity(this, bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP, REQUEST_CODE_ORDER_CONFIRM);
        }
        onClickTrack("confirm_order_click",titleName);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAddOtherServiceClick(View v) {
        onClickTrack("add_otherService_click","美容下单 - 添加其他美容服务");
        // Index -1 marks a new entry; the defaults are quantity "1", an empty remark and total
        // "1.00".
        showAddServiceDialog(-1, "1", "", "1.00");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onOtherServiceChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_delete_service) {
            // The bounds check skips removal of a stale position, but the list is still refreshed
            // and the total recomputed.
            if (position < otherServiceAdapter.getData().size()) {
                otherServiceAdapter.getData().remove(position);
            }
            otherServiceAdapter.notifyDataSetChanged();
            refreshTotal();
        }
        else if (id == R.id.tv_edit_service) {
            // Edit reads the values to prefill from selectedOtherServices at the same position as
            // the tapped row.
            if (null != selectedOtherServices && position < selectedOtherServices.size()) {
                showAddServiceDialog(position, selectedOtherServices.get(position).getNum(),
                        selectedOtherServices.get(position).getReamrk(),
                        selectedOtherServices.get(position).getTotalPrice());
            }
        }
    }

    /**
     * 添加其他服务 关闭按钮
     */
    @SensorsDataInstrumented
    private void onAddDialogCloseClick(View v) {
        onClickTrack("add_close_click","美容下单 - 添加其他美容服务 - 关闭");
        bottomSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The dialog total is just the quantity formatted as a price, for example quantity 3 gives the
     * formatted value of 3.
     */
    private void onDialogNumChanged(int num) {
        String value = FormatUtils.formatPriceWithoutMark(num);
        dialogTotalPriceText.setText(value);
    }

    @SensorsDataInstrumented
    private void onAddConfirmClick(View v) {
        onClickTrack("add_confirm_click","美容下单 - 添加其他美容服务 - 确认添加");
        // A remark is required; with an empty remark the sheet stays open and nothing is saved.
        if (remarkEdit.getText().toString().length() == 0) {
            showToast("请输入备注");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // For a new entry a fresh model is created and appended. When editing, the existing model
        // is changed in place, so its position in the list does not change.
        BeautyGroupBuyServiceModel serviceModel =
                selectedOtherIndex == -1 ? new BeautyGroupBuyServiceModel() : selectedOtherServices.get(selectedOtherIndex);
        serviceModel.setProductName("其他美容服务");
        serviceModel.setReamrk(remarkEdit.getText().toString());
        serviceModel.setNum(numView.getNum());
        serviceModel.setTotalPrice(dialogTotalPriceText.getText().toString());
        if (selectedOtherIndex == -1) {
            selectedOtherServices.add(serviceModel);
        }

        bottomSheet.dismiss();
        // The adapter is given selectedOtherServices again so the list shows the new or edited
        // row, and the total is then recomputed from that same list.
        otherServiceAdapter.setNewData(selectedOtherServices);
        refreshTotal();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 头部返回按钮
     */
    @SensorsDataInstrumented
    private void onTitleBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开添加美容服务的对话框
     *
     * @param index 当前选中的索引
     * @param num 数量
     * @param remarked 备注
     * @param totalPrice 总价
     */
    private void showAddServiceDialog(int index, String num, String remarked, String totalPrice) {
        // Stored before the fields are filled so onAddConfirmClick knows whether to append or
        // update.
        this.selectedOtherIndex = index;
        try {
            numView.setNum(num);
            remarkEdit.setText(remarked);
            //光标移至备注末尾
            remarkEdit.setSelection(remarked.length());
            dialogTotalPriceText.setText(totalPrice);
        } catch (Exception exception) {
            exception.printStackTrace();
            numView.setNum("1");
            remarkEdit.setText("");
            dialogTotalPriceText.setText("1.00");
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                        .trackCodeError(exception, "");
            }
        }
        if (null != bottomSheet && !bottomSheet.isShowing()) {
            bottomSheet.show();
        }
    }

    /**
     * 计算总价和数量
     */
    private void refreshTotal() {
        double total = 0.00d;
        int count = 0;
        try {
            for (BeautyGroupBuyServiceModel model : selectedOtherServices) {
                total += Double.parseDouble(model.getTotalPrice());
                count++;
            }
            for (BeautyGroupBuyServiceModel model : serviceAdapter.getData()) {
                for (BeautyGroupBuyProductModel productModel : model.getProducts()) {
                    if (productModel.isSelect()) {
                        total += Double.parseDouble(productModel.getPrice());
                        count++;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                        .trackCodeError(exception, "");
            }
        }

        totalPriceText.setText(FormatUtils.formatPriceWithoutMark(total));
        summaryText.setText(count + "项合计：");
    }

    /**
     * Reads nothing when the intent has no extras, so car, customer, orderChannel and recId stay
     * null in that case.
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            car = (CarBrandModel) getIntent().getExtras().get("car");
            customer = (CustomerModel) getIntent().getExtras().get("user");
            orderChannel = getIntent().getStringExtra("orderChannel");
            recId = getIntent().getExtras().getString("recId", "");
        }
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarRef);
        titleBar.titleView.setText("美容洗车");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(this::onTitleBackClick);
        titleBar.tvText.setVisibility(View.GONE);
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && null != data.getExtras()) {
            if (requestCode == REQUEST_CODE_ORDER_CONFIRM) {
                String value = data.getExtras().getString("orderNo", "-1");
                // This local value shadows the field and comes from the confirm screen's result,
                // defaulting to "-1".
                String recId = data.getExtras().getString("recId", "-1");
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", value);
                bundle.putString("recId", recId);
                if (null != welcomeService) {
                    welcomeService.goTireOrderDetailActivityV2(this, bundle);
                    // The screen finishes only when the detail screen could be opened through the
                    // service.
                    finish();
                }

            }
            else if (requestCode == REQUEST_CODE_SELECT_SHOP) {
                // Cross-shop mode removes extra services: it hides their entry point, clears the
                // list, and then reloads products for the chosen shop.
                isCrossShop = true;
                installShopKey = data.getExtras().getString("key", "");
                installShopId = data.getExtras().getString("selectShopId", "");
                installShopName = data.getExtras().getString("shopName", "");
                installShopLayout.setVisibility(View.VISIBLE);
                shopNameText.setText(installShopName);
                noticeText.setText("当前为跨店下单模式，请注意提醒顾客前往对应门店进行安装服务。");
                titleBar.titleView.setText("跨店美容团购");
                addOtherServiceText.setVisibility(View.GONE);
                otherServiceRecycler.setVisibility(View.GONE);
                // 清除添加的其他服务
                selectedOtherServices.clear();
                loadBeautyProducts(installShopId, installShopKey);
            }
        }
    }

    /**
     * The init steps run in dependency order: intent data, then title bar, then views that use
     * car, then the dialog, then the first load. Any exception is reported and the screen stays
     * partly set up.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_group_buy);
        try {
            welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
            initIntentData();
            initTitleBar();
            bindViews();
            initAddOtherServiceDialog();
            if (null != welcomeService) {
                loadBeautyProducts(welcomeService.getShopId(), "");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                        .trackCodeError(exception, "");
            }
        }
    }

    /**
     * Calls finishTransparent and then still passes the key to super, so the default back handling
     * also runs.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回事件
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tracking hooks for the base activity: an empty prefix and a fixed page path.
     */
    @Override public String getTrackPrefixName() {
        return "";
    }

    @Override public String getTrackUrl() {
        return "/beautyOrder/create";
    }

    /**
     * A single no-argument callback for a change in selection.
     */
    public interface SelectChangeListener {
        void changeSelect();
    }
}
