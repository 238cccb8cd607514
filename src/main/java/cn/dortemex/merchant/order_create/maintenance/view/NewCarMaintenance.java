/*
 * Shows the maintenance projects that fit one car, loads them from the shop gateway, lets the user
 * pick, swap and add products, and then passes the selection to order confirmation or to a service
 * listing. onCreate reads the customer, car, channel and mileage from the intent, builds the
 * views, and calls getMainData, which posts the car info. The response may be cut down to battery
 * items, has the chosen packages expanded, and is then given to the type adapter and the title
 * strip. The adapter calls back into this activity for product changes, additions, service
 * switches and price updates; these keep the selected* index fields, send requests, and write the
 * results back into the adapter by type, project, category, item and used-item index. Remarks,
 * counts and editable flags are keyed by page flag and shared with the adapter through getters.
 * Totals and selected types are recalculated from the adapter data after every change and mirrored
 * into the AppConfig lists that onDestroy clears.
 */
package cn.dortemex.merchant.order_create.maintenance.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.activity.InquiryOrderCreateActivityV4;
import cn.dortemex.merchant.auto_parts_one_stop.util.DemandHelper;
import cn.dortemex.merchant.battery.BatteryManagerActivity;
import cn.dortemex.merchant.order.OrderChannelManager;
import cn.dortemex.merchant.order_create.OrderConfirmActivity;
import cn.dortemex.merchant.order_create.OrderListAndServiceListActivity;
import cn.dortemex.merchant.order_create.maintenance.adapter.MaintenanceTypeAdapter;
import cn.dortemex.merchant.order_create.maintenance.adapter.ProjectTitleAdapter;
import cn.dortemex.merchant.order_create.maintenance.adapter.RepairTirePartAdapter;
import cn.dortemex.merchant.order_create.maintenance.callback.AdviseSelectCallback;
import cn.dortemex.merchant.order_create.maintenance.callback.ExpandProductCallback;
import cn.dortemex.merchant.order_create.maintenance.callback.RemarkCallback;
import com.dortemex.android.business.adaptation.maintenance.dialog.BatteryApplyDialog;
import cn.dortemex.merchant.order_create.maintenance.dialog.ExplainPopup;
import cn.dortemex.merchant.order_create.maintenance.floating.FloatingChooseView;
import cn.dortemex.merchant.order_create.maintenance.floating.FloatingTipView;
import cn.dortemex.merchant.order_create.maintenance.model.BaoYangAdviseModel;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import cn.dortemex.merchant.order_create.maintenance.model.CarModel;
import cn.dortemex.merchant.order_create.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import cn.dortemex.merchant.order_create.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import cn.dortemex.merchant.order_create.maintenance.model.NewMaintenanceData;
import cn.dortemex.merchant.order_create.maintenance.model.NewMaintenanceItem;
import cn.dortemex.merchant.order_create.maintenance.model.NewProduct;
import cn.dortemex.merchant.order_create.maintenance.model.OrderType;
import cn.dortemex.merchant.order_create.maintenance.model.PackageOrderType;
import com.dortemex.android.business.adaptation.maintenance.model.RepairTirePartModel;
import com.dortemex.android.business.adaptation.maintenance.model.ReplaceProductBeen;
import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper;
import cn.dortemex.merchant.order_create.maintenance.util.PriceUtils;
import cn.dortemex.merchant.order_create.maintenance.widget.dialog.DialogBase;
import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.adpater.ViewHolder;
import cn.dortemex.merchant.order_create.model.OrderChannelTypeListModel;
import cn.dortemex.merchant.shoppingcart.ShoppingCartListActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollContract;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.FunctionManager;
import com.dortemex.android.midlib.lanhu.businsee.kefu.model.THKeFuSession;
import com.dortemex.android.midlib.lanhu.businsee.kefu.session.KefuSessionManager;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.router.RouterNavigation;
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.midlib.lanhu.util.HostUtils;
import com.dortemex.android.midlib.lanhu.util.JumpUtils;
import com.dortemex.android.platform.widget.FloatImageView;
import com.dortemex.android.platform.widget.HoverButtonLayout;
import com.dortemex.android.platform.widget.floating.FloatingCallback;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.thbase.lanhu.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Serves as the callback target for the maintenance adapter and as the scrollable container of the
 * header scroll view; getScrollableView hands it the project recycler so the header knows which
 * list to scroll.
 */
public class NewCarMaintenance extends BaseV2Activity
    implements MaintenanceExplainCallback, HeaderScrollContract.ScrollableContainer {
    /**
     * Request codes told apart in onActivityResult: the change-product result swaps one product,
     * the add-product result inserts one, and the order-confirm result opens the order detail page
     * and closes this screen.
     */
    private static final int REQUEST_CHANGE_PRODUCT = 10030;
    private static final int REQUEST_ADD_PRODUCT = 10040;
    private static final int REQUEST_ORDER_DETAIL = 8080;
    public static final String ADAPTER_TYPE = "ADAPTER_TYPE";
    /**
     * When pageType equals this value, the page is in battery mode: filterBatteryData keeps only
     * battery items and setRefreshEnabled keeps pull-to-refresh off whatever the scroll position.
     */
    public static final String BATTERY_TYPE = "BATTERY_TYPE";

    @ViewInject(R.id.go_pay)
    private ButtonBgUi mGoPayBtn;
    @ViewInject(R.id.rv_title)
    private RecyclerView titleRecycler;
    @ViewInject(R.id.iv_scroll_top)
    private ImageView scrollTopIv;

    private MaintenanceTypeAdapter mTypeAdapter;
    private ProjectTitleAdapter titleAdapter;
    @ViewInject(R.id.go_service_detail)
    private ButtonBgUi mGoDetailBtn;
    private HeaderScrollView headerScrollView;
    private FloatingChooseView chooseDialog;
    private FloatingTipView tipDialog;
    /**
     * Address of the used item the user is acting on, as type, project, category, item and
     * used-item index in the adapter data; changeProduct and add2L set them before starting a
     * child activity, and onActivityResult reads them when it returns, so only one pending
     * selection is kept at a time.
     */
    private int selectedTypeIndex, selectedProjectIndex, selectedCategoryIndex, selectedItemIndex, selectedUsedIndex;
    private HoverButtonLayout kefuBtn;
    private FloatImageView floatImageView;
    ExplainPopup explainDialog;
    private String quotationUserId, pageType;

    private CustomerModel customer;
    private CarBrandModel carBrand;
    private CarModel carModel;
    private OrderChannelTypeListModel orderChannel;
    private int mileage;
    /**
     * Product info for the selected category item and maintenance type, worked out by
     * CartConfirmHelper before a change or add screen opens and sent to the same-series request
     * when an external type is replaced.
     */
    private JSONArray pidInfo;
    private NewCategoryItem selectedCategoryItem;
    private NewMaintenanceItem selectedItem;
    /**
     * Set from the server on each onResume and raised by one after each successful add to cart, so
     * between resumes the badge can go ahead of the server value.
     */
    private int cartCount; // 购物车中商品数量
    private BatteryApplyDialog batteryApplyDialog;
    private String recId;
    private String userId = "";
    private String chosenType = "";
    /**
     * Set when add1L starts a request and cleared in setAdd1LResult on success or failure; while
     * set, further add1L calls return at once, so a double tap sends one request.
     */
    private boolean adding;
    /**
     * Set at the start of the first load and cleared at the end of setMaintenanceProjectData; the
     * pay button does nothing while it is true.
     */
    private boolean loading = false;
    public AtomicBoolean isPerformClick = new AtomicBoolean(true);
    /** 外部保养类型 */
    private List<String> externalTypes = new ArrayList<>();

    /**
     * 需要重新刷新的包类型
     */
    private List<String> needReloadPackageList = new ArrayList<>();

    /**
     * 保养项目的知识标签
     */
    private Map<String, List<KnowledgeTagModel>> knowledgeTags;

    /**
     * 按项目保存的备注、数量及数量是否可编辑
     */
    private HashMap<String, String> remarks = new HashMap<>();
    /**
     * Counts are kept as the strings read back from the number views. Both popups set a count and
     * remark only on confirm. This class only reads the editable map and hands it out through
     * getEditAble.
     */
    private HashMap<String, String> counts = new HashMap<>();
    private HashMap<String, Boolean> editable = new HashMap<>();

    /**
     * 轮胎弹窗
     */
    private QMUIBottomSheet tirePopup;
    /**
     * The tire popup views are built on the first showRepairTirePop call and reused on every later
     * one.
     */
    private ButtonBgUi tireConfirmButton;
    private AddOrCutNumView tireAddCutView;
    private RepairTirePartAdapter tireAdapter;

    /**
     * 备注弹窗
     */
    private QMUIBottomSheet remarkPopup;
    /**
     * The remark popup views are built on the first showOtherPop call and reused on every later
     * one.
     */
    private AddOrCutNumView remarkAddCutView;
    private EditText remarkEdit;
    private ButtonBgUi remarkConfirmButton;

    private RelativeLayout parentView;
    private LinearLayout backgroundLayout, payLayout;

    @ViewInject(2131297442)
    private ImageView brandImage;
    @ViewInject(2131299682)
    private TextView vehicleNameText;
    @ViewInject(2131300383)
    private TextView salesNameText;
    private TextView totalText, tipText, cartNumText;
    private TuhuRegularTextView priceText;
    private String totalPrice;
    private RecyclerView maintenanceRecycler;
    private RecyclerView.OnScrollListener projectScrollListener;
    private VerticalSwipeRefreshLayout refreshLayout;
    private LinearLayout failLayout;
    private View emptyView;
    private QMUIRoundButton backButton, changeCarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        pageCode = "/adaptation/maintain";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by_activity_maintenance);
        // Must follow setContentView and come before loadIntentData, which changes the visibility
        // of mGoPayBtn and mGoDetailBtn and fills the injected header views.
        ViewUtils.inject(this);
        initStatusBar();
        loadIntentData();
        initViews();
        // The load is asynchronous, so the floating views created on the next two lines exist
        // before any response or click can use them.
        loadMainDataOnStart();
        initHelperDialog();
        initInfoDialog();
    }

    /**
     * From API 21 on, lays the page out under a transparent status bar and sizes a placeholder
     * view to the status bar height so the header is not hidden under it; below 21 the placeholder
     * is hidden. Also wires the back icon and the cart icon.
     */
    private void initStatusBar() {
        View tvStatus = findViewById(com.example.lib_dialog.R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
            tvStatus.setVisibility(View.VISIBLE);

            // -1 is MATCH_PARENT, so the placeholder spans the full width and is exactly as tall
            // as the status bar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, ScreenUtils2.getStatusHeight(this));
            tvStatus.setLayoutParams(params);
            tvStatus.setBackgroundResource(R.drawable.bg_by_status_bar);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        ((ImageView)findViewById(com.example.lib_dialog.R.id.iv_back)).setOnClickListener((view)-> {
            finishTransparent();
        });

        cartNumText = findViewById(R.id.tv_cart_num);
        findViewById(R.id.iv_cart).setOnClickListener(view -> {
            onClickTrack("push_shopping_trolley_click", "购物车列表");
            // The cart badge is not updated here; onResume refetches the count when this screen
            // comes back.
            startActivity(new Intent(NewCarMaintenance.this, ShoppingCartListActivity.class));
            openTransparent();
        });
    }

    /**
     * Every field is read only when the intent has extras; with no extras, customer, carBrand and
     * carModel stay null and both buttons keep their layout visibility.
     */
    private void loadIntentData() {
        if (getIntent().getExtras() != null) {
            recId = getIntent().getExtras().getString("recId");
            customer = (CustomerModel)getIntent().getExtras().get("user");
            quotationUserId = getIntent().getStringExtra("quotationUserId");
            carBrand = (CarBrandModel)getIntent().getExtras().get("car");
            orderChannel = JSONObject.parseObject(getIntent().getStringExtra("orderChannel"), OrderChannelTypeListModel.class);
            mileage = getIntent().getExtras().getInt("mileage", 0);
            pageType = getIntent().getExtras().getString("pageType");
            chosenType = getIntent().getExtras().getString("chosenType");
            userId = getIntent().getExtras().getString("customerUserID");
            // When no serialized customer is passed but a customer user ID is, a customer is built
            // from the separate name, phone and ID extras, so the page still runs in order mode.
            if (customer == null && ObjectUtil.checkNotNull(userId)) {
                customer = new CustomerModel();
                customer.setUserName(getIntent().getExtras().getString("userName"));
                customer.setUserTel(getIntent().getExtras().getString("userTel"));
                customer.setUserID(userId);
            }
            showCarInfo(carBrand);
            setCarModel(carBrand);
            // A customer selects order mode (pay button); no customer selects query mode (detail
            // button). A quotation user ID always forces the detail button, even when a customer
            // exists.
            if (customer != null) {
                userId = customer.getUserID();
                mGoPayBtn.setVisibility(View.VISIBLE);
                mGoDetailBtn.setVisibility(View.GONE);
            } else {
                mGoPayBtn.setVisibility(View.GONE);
                mGoDetailBtn.setVisibility(View.VISIBLE);
            }
            if(ObjectUtil.checkNotNull(quotationUserId)) {
                mGoPayBtn.setVisibility(View.GONE);
                mGoDetailBtn.setVisibility(View.VISIBLE);
            }
            // The channel is fetched only when it was not passed in and a customer exists; the
            // answer arrives later through updateOrderChannel, so a pay tap before then sends no
            // channel extra.
            if(orderChannel == null && customer != null) {
                OrderChannelManager.getInstance().getOrderChannel(this, recId, "baoyang", this::updateOrderChannel);
            }
        }
    }

    /**
     * Stores the channel fetched by OrderChannelManager; it returns null because the callback is a
     * Kotlin function typed to return Unit.
     */
    private Unit updateOrderChannel(OrderChannelTypeListModel model) {
        this.orderChannel = model;
        return null;
    }

    /**
     * Fills the header with the brand icon, vehicle name and sales name. The parameter and the
     * carBrand field are the same object here, since it is only called with carBrand. An empty
     * sales name is replaced by the car type and written back into carBrand, so later record, tag
     * and shortage requests send it too. Any exception, such as a null car, is printed and the
     * header stays blank.
     */
    private void showCarInfo(CarBrandModel carBrandModel) {
        try {
            ImageLoaderUtils.INSTANCE.displayIcon(brandImage, carBrandModel.getBrandUrl());
            vehicleNameText.setText(carBrandModel.getVehicle());
            if(TextUtils.isEmpty(carBrand.getSalesName())) {
                carBrand.setSalesName(carBrand.getCarType());
            }
            salesNameText.setText(carBrand.getSalesName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the car info sent with every maintenance request, with the intent mileage as
     * distance; it stays null with no car, and later loads or the property chooser can replace it.
     */
    private void setCarModel(CarBrandModel carBrandModel) {
        if (carBrandModel != null) {
            carModel = new CarModel();
            carModel.setNian(carBrandModel.getNian());
            carModel.setPaiLiang(carBrandModel.getPaiLiang());
            carModel.setTid(carBrandModel.getTID());
            carModel.setVehicleId(carBrandModel.getVehicleId());
            carModel.setDistance(mileage);
        }
    }

    /**
     * 返回时关闭弹框
     */
    @Override
    public void onBackPressed() {
        // A back press first closes any open floating view and stays on the page; only a back
        // press with nothing open leaves.
        if (checkHasFloatingIsClose()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared AppConfig type lists so a later screen does not see this page's
        // selection.
        clearList(AppConfig.selectedTypes);
        clearList(AppConfig.lastSelectedTypes);
        if (tirePopup != null && tirePopup.isShowing()) {
            tirePopup.dismiss();
        }
        if (remarkPopup != null && remarkPopup.isShowing()) {
            remarkPopup.dismiss();
        }
        if (batteryApplyDialog != null) {
            batteryApplyDialog.dismissDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the page becomes visible, including on return from the cart, order or
        // product screens.
        refreshCartCount();
        loadKefuSessions();
    }

    private void loadKefuSessions() {
        KefuSessionManager.getInstance().getTHKeFuSessionList(this::updateKefuUnread);
    }

    /**
     * Receives the customer-service session list. With AppConfig.qplEnabled on, the shown number
     * is the unread count of a session whose skill group is not the fixed store group; with the
     * flag off, or with a null or empty list, 0 is shown.
     */
    private void updateKefuUnread(List list) {
        int qplNum =0;
        int shopNum = 0;
        if(list != null) {
            if(list.size() > 0) {
                for(Object o : list) {
                        THKeFuSession session = (THKeFuSession)o;
                        if (TextUtils.equals(session.getSkillGroupId(), "tuhu_mendian01_android")) {
                            shopNum = 1;
                            session.getUnreadCount();
                        } else if (AppConfig.qplEnabled) {
                            qplNum = session.getUnreadCount();
                            if (shopNum != 0) {
                                break;
                            }
                        } else if (shopNum != 0) {
                            break;
                        }
                    }
                }
        }
        kefuBtn.setQplUnRead(qplNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data or no extras are ignored, so a child screen closed without
        // returning extras changes nothing.
        if (data == null || data.getExtras() == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ORDER_DETAIL:
                // Missing keys fall back to "-1" rather than null.
                String orderNo = data.getExtras().getString("orderNo", "-1");
                String recId = data.getExtras().getString("recId", "-1");
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", orderNo);
                bundle.putString("recId", recId);
                Router.goActivityByRouterWithBundle("/order/detail", bundle);
                // Finishing after routing means back from the order detail does not come back to
                // this screen.
                finish();
                break;
            case REQUEST_CHANGE_PRODUCT://更换产品
                if (resultCode == RESULT_OK) {
                    NewProduct newProduct = data.getExtras().getParcelable("newProduct");
                    if (null != newProduct) {
                        // Without the stored selected item and category item there is nothing to
                        // apply the new product to, so the user is told to retry.
                        if (null == selectedItem || null == selectedCategoryItem) {
                            showToast("更换产品出现异常，请重试");
                            return;
                        }
                        // Types listed as external go to the server so related products are
                        // replaced together; every other type is swapped locally in the adapter.
                        if (externalTypes != null && !TextUtils.isEmpty(selectedItem.getBaoYangType())
                            && externalTypes.contains(selectedItem.getBaoYangType())) {
                            AppLog.i("获取同步替换产品");
                            requestSameSeriesProducts(selectedTypeIndex, selectedProjectIndex, selectedCategoryIndex,
                                selectedItemIndex, selectedUsedIndex, selectedCategoryItem.getPackageType(),
                                selectedItem.getBaoYangType(), pidInfo, newProduct.getPid());
                        } else {
                            AppLog.i("简单替换");
                            // Rechecks the stored indices against the current adapter data, which
                            // a reload may have replaced since the selection. For example, with
                            // two items in the category, a selectedItemIndex of 2 returns without
                            // changing anything.
                            if (selectedCategoryIndex >= mTypeAdapter.getData().get(selectedTypeIndex).getBaoYangProjects().get(selectedProjectIndex).getCategories().size()
                                || selectedItemIndex >= mTypeAdapter.getData().get(selectedTypeIndex).getBaoYangProjects().get(selectedProjectIndex).getCategories().get(selectedCategoryIndex).getItems().size()
                                || selectedUsedIndex >= selectedCategoryItem.getUsedItems().size()) { return; }
                            mTypeAdapter.upDataProduct(selectedTypeIndex, selectedProjectIndex, selectedCategoryIndex, selectedItemIndex, selectedUsedIndex, newProduct);
                        }
                    }
                }
                break;
            case REQUEST_ADD_PRODUCT:// 添加产品
                // Unlike the change branch, resultCode is not checked; any returned product is
                // turned into a new used item by CartConfirmHelper using selectedItem as the
                // template, and a null product or null result ends in the "no product" toast
                // through setAdd1LResult(false).
                NewProduct newProduct = data.getExtras().getParcelable("newProduct");
                if (null != newProduct) {
                    NewMaintenanceItem maintenanceItem = CartConfirmHelper.getAddOneProduct(newProduct, selectedItem);
                    if (null != maintenanceItem) {
                        setAdd1LResult(true, selectedTypeIndex, selectedProjectIndex, selectedCategoryIndex,
                            selectedItemIndex, selectedUsedIndex, maintenanceItem);
                    } else {
                        setAdd1LResult(false, selectedTypeIndex, selectedProjectIndex, selectedCategoryIndex,
                            selectedItemIndex, selectedUsedIndex, null);
                    }
                } else {
                    setAdd1LResult(false, selectedTypeIndex, selectedProjectIndex, selectedCategoryIndex,
                        selectedItemIndex, selectedUsedIndex, null);
                }
                break;
        }
    }

    /**
     * 弹窗的一些初始化工作，先不显示
     */

    private void initInfoDialog() {
        // Creates the full-screen tip view that how2Choose opens from the property chooser; it
        // starts hidden and its callbacks do nothing.
        tipDialog = new FloatingTipView(this, R.layout.by_fdj_tishi);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        tipDialog.ViewAddMoBackgrond(params);
        tipDialog.Hide();
        FloatingCallback floatingCallback = new FloatingCallback() {
            @Override
            public void CloseEnd() {

            }

            @Override
            public void CloseStart() {

            }

            @Override
            public void OpenEnd() {

            }

            @Override
            public void OpenStart() {

            }
        };
        tipDialog.setmFloatingCallBack(floatingCallback);
    }

    /**
     * Null and empty lists are left alone; otherwise the list is emptied in place, so every holder
     * of the same list sees it empty.
     */
    private void clearList(List<String> list) {
        if (null == list) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        list.clear();
    }

    /**
     * Creates the full-screen property chooser, hidden at first. CloseStart plays
     * animateFloatingViews(1), which undoes the animateFloatingViews(0) played when
     * go2chooseFiveProperty opens it.
     */
    private void initHelperDialog() {
        chooseDialog = new FloatingChooseView(this, R.layout.by_float_choose_fdj);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        chooseDialog.ViewAddMoBackgrond(params);
        chooseDialog.Hide();
        FloatingCallback floatingCallback = new FloatingCallback() {
            @Override
            public void CloseStart() {
                animateFloatingViews(1);

            }

            @Override
            public void CloseEnd() {

            }

            @Override
            public void OpenEnd() {

            }

            @Override
            public void OpenStart() {

            }
        };
        chooseDialog.setmFloatingCallBack(floatingCallback);
    }

    private void initViews() {
        mEmptyView = (QMUIEmptyView)findViewById(com.dortemex.android.business.login.R.id.empty_view);
        floatImageView = findViewById(R.id.ncm_fv_float);
        kefuBtn = findViewById(R.id.qpl_kefu);
        // Gathers every category of every project, stops for the vehicle property prompt if
        // needed, and ignores the tap when the total is not above zero. Otherwise it builds the
        // order confirm screen with the install services, remarks, car, customer, channel and
        // selected advice.
        mGoPayBtn.setOnClickListener(view -> {
            if(loading){
                return;
            }
            List<NewMaintenanceCategory> newCategories = new ArrayList<>();
            for (MaintenanceTypeModel maintenanceTypeModel : mTypeAdapter.getData()) {
                for (BaoYangProjectModel baoYangProjectModel : maintenanceTypeModel.getBaoYangProjects()) {
                    List<NewMaintenanceCategory> selectedLists = baoYangProjectModel.getCategories();
                    if (selectedLists != null && selectedLists.size() > 0) {
                        newCategories.addAll(selectedLists);
                    }
                }
            }
            // If any selected item still needs vehicle properties chosen, the user is sent to pick
            // them first instead of going on.
            if(CartConfirmHelper.isSelectedContainFiveParams(newCategories)){
                //保养项目包含5个参数对比，提示
                showFiveParamsDialog();
                return;
            }
            // totalPrice is "0.00" when nothing is selected, which parses to 0, so the tap does
            // nothing and shows no toast.
            if (PriceUtils.stringToDouble(totalPrice) <= 0) {
                return;
            }

            List<NewCategoryItem> selectedNewItemLists = CartConfirmHelper.getSelectedList(newCategories);
            ArrayList<BaoYangAdviseModel> byAdvises = CartConfirmHelper.getSelectedAdviseList(newCategories);
            List<OrderType> orderTypes = CartConfirmHelper.getInstallService(selectedNewItemLists);
            // The order screen opens only when the selection has at least one install service;
            // otherwise the tap has no effect.
            if (orderTypes != null && orderTypes.size() != 0) {
                List<PackageOrderType> packageOrderTypes = CartConfirmHelper.getPackageTypes(newCategories);
                Intent intent = new Intent(this, OrderConfirmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ArrayList<InstallServiceModel> installServiceList = CartConfirmHelper.getInstallServiceList(packageOrderTypes);
                if (ObjectUtil.checkNotNull(installServiceList)) {
                    intent.putExtra("packageOrderTypes", JSON.toJSONString(installServiceList));
                }
                // The whole remark map, keyed by page flag, travels as a serializable HashMap
                // extra.
                intent.putExtra("remarks", remarks);
                intent.putExtra("recId", recId);
                intent.putExtra("car", carBrand);
                intent.putExtra("vehicle", carModel);
                if (orderChannel != null) {
                    intent.putExtra("orderChannel", JSON.toJSONString(orderChannel));
                }
                intent.putExtra("user", customer);
                intent.putExtra("byAdvise", byAdvises);
                // The order screen's result comes back as REQUEST_ORDER_DETAIL, which routes to
                // the order detail and closes this page.
                startActivityForResult(intent, REQUEST_ORDER_DETAIL);
                openTransparent();
            }
        });

        // Query-mode counterpart of the pay button: it sends the user, quotation and page type
        // with the install services and a fixed in-shop install type to the service listing
        // screen, and expects no result back.
        mGoDetailBtn.setOnClickListener(view -> {
            List<NewMaintenanceCategory> newCategories = new ArrayList<>();
            for (MaintenanceTypeModel maintenanceTypeModel : mTypeAdapter.getData()) {
                for (BaoYangProjectModel baoYangProjectModel : maintenanceTypeModel.getBaoYangProjects()) {
                    List<NewMaintenanceCategory> selectedLists = baoYangProjectModel.getCategories();
                    if (selectedLists != null && selectedLists.size() > 0) {
                        newCategories.addAll(selectedLists);
                    }
                }
            }
            if(CartConfirmHelper.isSelectedContainFiveParams(newCategories)){
                //保养项目包含5个参数对比，提示
                showFiveParamsDialog();
                return;
            }
            // totalPrice is null until setPrice first runs, so the null check covers taps made
            // before the first load finishes.
            if (totalPrice == null || Double.valueOf(totalPrice) <= 0) {
                showToast("至少选择一件商品!");
                return;
            }
            List<PackageOrderType> packageOrderTypes = CartConfirmHelper.getPackageTypes(newCategories);
            Intent intent = new Intent(this, OrderListAndServiceListActivity.class);
            intent.putExtra("car", carBrand);
            intent.putExtra("vehicle", carModel);
            intent.putExtra("OrderChannelType", "baoyang");
            intent.putExtra("userId", userId);
            intent.putExtra("pageType", pageType);
            intent.putExtra("recId", recId);
            intent.putExtra("quotationUserId", quotationUserId);
            ArrayList<InstallServiceModel> installServiceList = CartConfirmHelper.getInstallServiceList(packageOrderTypes);
            intent.putExtra("typeService", installServiceList);
            intent.putExtra("installType", "1ShopInstall");
            startActivity(intent);
            openTransparent();
        });

        parentView = findViewById(R.id.new_car_maintenance_parent_view);
        backgroundLayout = findViewById(R.id.new_carmaitence_back_ground);
        payLayout = findViewById(R.id.layout_pay);
        totalText = findViewById(R.id.total);
        priceText = findViewById(R.id.by_totalPrice);

        refreshLayout = findViewById(R.id.pull_to_refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // A pull collects the types selected now across all projects and reloads with them, so the
        // reloaded list expands the same packages again; expandSelectedPackages splits this string
        // on commas.
        refreshLayout.setOnRefreshListener(() -> {
            // When the header cannot start a pull, the spinner is stopped at once and no reload is
            // sent.
            if (headerScrollView.canPtr()) {
                List<String> list = new ArrayList<>();
                for (MaintenanceTypeModel type : mTypeAdapter.getData()) {
                    for (BaoYangProjectModel projectModel : type.getBaoYangProjects()) {
                        List<String> selectedTypes = CartConfirmHelper.getSelectedType(projectModel.getCategories());
                        if (selectedTypes != null && selectedTypes.size() > 0) {
                            list.addAll(selectedTypes);
                        }
                    }
                }
                String type = CartConfirmHelper.typeParseString(list);
                AppLog.e("________" + type);
                getMainData(type);
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
        failLayout = findViewById(R.id.baoyangfail_layout);
        emptyView = findViewById(R.id.ll_empty_view);
        backButton = findViewById(R.id.qrb_back);
        changeCarButton = findViewById(R.id.qrb_change_car_type);
        tipText = findViewById(R.id.tv_tishi);
        headerScrollView = findViewById(R.id.view_hover);
        refreshLayout.setScrollUpChild(headerScrollView);
        maintenanceRecycler = findViewById(R.id.maintence_recycle);
        headerScrollView.setCurrentScrollableContainer(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        maintenanceRecycler.setLayoutManager(manager);
        // The list is the screen width less 24 dp and the screen height less the status bar and
        // 163 dp, centred horizontally; for example, a 1080 px wide screen at density 3 is 1080 -
        // 72 = 1008 px wide.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(this) - DensityUtils2.dip2px(24.0F),
            QMUIDisplayHelper.getScreenHeight(this) - QMUIDisplayHelper.getStatusBarHeight(this) - DensityUtils2.dip2px(163.0F));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        maintenanceRecycler.setLayoutParams(params);
        titleAdapter = new ProjectTitleAdapter(this);
        titleAdapter.setRelativeRV(maintenanceRecycler);
        titleAdapter.setExpanded(true);
        titleRecycler.setAdapter(titleAdapter);

        mTypeAdapter = new MaintenanceTypeAdapter();
        mTypeAdapter.setMaintenanceView(this);
        maintenanceRecycler.setAdapter(mTypeAdapter);

        FrameLayout stickyView = findViewById(R.id.fl_by_type);
        View stickyTop = findViewById(R.id.view_by_other);
        View stickyLine = findViewById(R.id.by_type_line);
        // Once the header sticks, the type bar gets plain backgrounds and a divider, the title
        // strip collapses and the scroll-to-top icon shows; scrolling back restores the styled
        // backgrounds and the expanded strip.
        headerScrollView.setOnScrollListener((scrollY, oldScrollY) -> {
            // 滚动到顶部时才允许下拉刷新
            setRefreshEnabled((scrollY <= 0));
            if (headerScrollView.isStickied()) {
                stickyView.setBackgroundColor(ContextCompat.getColor(this, R.color.th_color_white));
                stickyTop.setBackgroundColor(ContextCompat.getColor(this, R.color.f4f4f4));
                stickyLine.setVisibility(View.VISIBLE);
                titleAdapter.setExpanded(false);
                titleAdapter.notifyDataSetChanged();
                scrollTopIv.setVisibility(View.VISIBLE);
            } else {
                stickyTop.setBackgroundResource(R.drawable.bg_by_other);
                stickyView.setBackgroundResource(R.drawable.bg_by_type);
                stickyLine.setVisibility(View.GONE);
                titleAdapter.setExpanded(true);
                titleAdapter.notifyDataSetChanged();
                scrollTopIv.setVisibility(View.GONE);
            }
        });
        scrollTopIv.setOnClickListener(view -> {
            maintenanceRecycler.smoothScrollToPosition(0);
        });

        floatImageView.setOnClickListener(view -> {
            if (customer == null) {
                TrackHelper.trackClickElement("im_btn_click", "/fit/maintainList", "保养适配 - 查询 - 客服", "clickelement");
            } else {
                TrackHelper.trackClickElement("im_btn_click", "/fit/maintainList", "保养适配 - 下单 - 客服", "clickelement");
            }
            JumpUtils.jumpHelpH5Activity(this, "adaptation");
        });

        // The feature flag decides whether the floating button starts a purchase demand or an
        // inquiry. The line after this call sets up the inquiry version, and whichever of the two
        // set-ups runs last decides what the button does.
        FunctionManager.getInstance().queryFunctionState("function_qpl_enquiry_v3", new FunctionManager.FunctionStateListener() {
            @Override
            public void onFinished(boolean isOpenQPL) {
                if(isOpenQPL) {
                    //功能开启：发起采购需求
                    kefuBtn.initIcon(R.drawable.icon_qpl_purchase_demand).setVisibility(AppConfig.qplEnabled).initButtonListener(view -> goCreateDemand(view));
                }else{
                    //默认：发起询价
                    kefuBtn.initIcon(R.drawable.icon_qpl_create_inquiry).setVisibility(AppConfig.qplEnabled).initButtonListener(view -> goInquiry(view));
                }
            }

            private void goCreateDemand(View view) {
                DemandHelper.getInstance().goCreateDemand(NewCarMaintenance.this, carBrand);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            private void goInquiry(View view) {
                TrackHelper.trackClickElement("baoyang_fit_click", "/qpl/enquiry/enter", "询价入口 - 圆圈按钮 - 发起询价", "clickelement");
                Intent intent = new Intent(NewCarMaintenance.this, InquiryOrderCreateActivityV4.class);
                intent.putExtra("carBrandModels", carBrand);
                startActivity(intent);
                openTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        kefuBtn.initIcon(R.drawable.icon_qpl_create_inquiry).setVisibility(AppConfig.qplEnabled).initButtonListener(view -> {
            onInquiryClick(view);
        });
    }

    /**
     * Opens the inquiry screen for the current car with tracking; it is the default action of the
     * floating button.
     */
    private void onInquiryClick(View view){
        TrackHelper.trackClickElement("baoyang_fit_click", "/qpl/enquiry/enter", "询价入口 - 圆圈按钮 - 发起询价", "clickelement");
        Intent intent = new Intent(NewCarMaintenance.this, InquiryOrderCreateActivityV4.class);
        intent.putExtra("carBrandModels", carBrand);
        startActivity(intent);
        openTransparent();
    }

    /**
     * The battery page never allows pull-to-refresh; on other pages the caller's flag, such as
     * "scrolled to top", decides.
     */
    private void setRefreshEnabled(boolean enabled) {
        //如果是电池快送 走这里
        if (TextUtils.equals(pageType, BATTERY_TYPE)) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * 提示选择五参弹窗
     */
    private void showFiveParamsDialog() {
        // Asks the user to pick missing vehicle properties; "go choose" closes the dialog and
        // opens the chooser for the first item that needs them.
        DialogBase titleDialog = new DialogBase(this, R.layout.by_go_pay_fiveparams);
        ((TextView)titleDialog.getView().findViewById(R.id.title_slect)).setText("您有未选择的车型信息");
        ((Button)titleDialog.getView().findViewById(R.id.bt_no_slect)).setText("取消");
        titleDialog.getView().findViewById(R.id.bt_no_slect).setOnClickListener(view -> {
            titleDialog.closewindow();
        });
        ((Button)titleDialog.getView().findViewById(R.id.bt_go_choose)).setText("去选择");
        titleDialog.getView().findViewById(R.id.bt_go_choose).setOnClickListener((View view) -> {
            titleDialog.closewindow();
            List<NewMaintenanceCategory> allSelectedNewItems = new ArrayList<>();
            for (MaintenanceTypeModel maintenanceTypeModel : mTypeAdapter.getData()) {
                for (BaoYangProjectModel baoYangProjectModel : maintenanceTypeModel.getBaoYangProjects()) {
                    List<NewMaintenanceCategory> selectedLists = baoYangProjectModel.getCategories();
                    if (selectedLists != null && selectedLists.size() > 0) {
                        allSelectedNewItems.addAll(selectedLists);
                    }
                }
            }
            findDefaultPropertyItem(allSelectedNewItems);
        });
        titleDialog.show();
    }

    /**
     * 找到需要选五参的产品
     */
    private void findDefaultPropertyItem(List<NewMaintenanceCategory> categories) {
        // Scans categories, then items marked default-expanded, then their used items in order,
        // and stops at the first used item whose result type is "Property". For example,
        // categories [A, B] with B's item 1 expanded and its used item 2 of type Property give (1,
        // 1, 2). If nothing matches, categoryIndex stays -1 and nothing opens.
        int categoryIndex = -1, itemIndex = -1, usedIndex = -1;
        boolean isBreak = false;
        NewMaintenanceItem selectedItem = new NewMaintenanceItem();
        for(int i = 0; i< categories.size(); i++){
            List<NewCategoryItem> newItem = categories.get(i).getItems();
            if (newItem == null || newItem.isEmpty()) {
                continue;
            }
            for(int j =0; j< newItem.size(); j++){
                if(newItem.get(j).isDefaultExpand()){
                    List<NewMaintenanceItem> newMaintenanceItemList = newItem.get(j).getUsedItems();
                    if(newMaintenanceItemList != null && !newMaintenanceItemList.isEmpty()){
                        for(int k = 0; k<newMaintenanceItemList.size(); k++){
                            if(TextUtils.equals("Property", newMaintenanceItemList.get(k).getResultType())){
                                selectedItem = newMaintenanceItemList.get(k);
                                categoryIndex = i;
                                itemIndex = j;
                                usedIndex = k;
                                isBreak =true;
                                break;
                            }
                        }
                    }
                }
                if(isBreak){
                    break;
                }
            }
            if(isBreak){
                break;
            }
        }
        if(categoryIndex == -1){
            return;
        }
        // go2chooseFiveProperty reads only the item and the current car, not the three indices.
        go2chooseFiveProperty(categoryIndex, itemIndex, usedIndex, selectedItem);
    }

    /**
     * anim 0 opens: the page scales from 1.0 to 0.9 and the background alpha goes from 0 to 1.
     * Any other value plays the reverse. Each run lasts 300 ms.
     */
    private void animateFloatingViews(int anim) {
        List<Animator> animatorList = new ArrayList<>();
        float dimShow = 1;
        float dimHide = 0;

        float scaleShow = 0.9f;
        float scaleHide = 1.0f;

        float concreteShow = dimShow;
        float concreteHide = dimHide;
        float concreteScaleShow = scaleShow;
        float concreteScaleHide = scaleHide;
        if (anim == 0) {
            concreteShow = dimHide;
            concreteHide = dimShow;
            concreteScaleShow = scaleHide;
            concreteScaleHide = scaleShow;
        }
        AnimatorSet enter2Animation = new AnimatorSet();
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(parentView, View.SCALE_X, concreteScaleShow, concreteScaleHide);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(parentView, View.SCALE_Y, concreteScaleShow, concreteScaleHide);
        ObjectAnimator y33 = ObjectAnimator.ofFloat(backgroundLayout, View.ALPHA, concreteShow, concreteHide);
        animatorList.clear();

        Collections.addAll(animatorList, scaleX2);
        Collections.addAll(animatorList, scaleY2);
        Collections.addAll(animatorList, y33);
        enter2Animation.playTogether(animatorList);
        enter2Animation.setDuration(300);
        enter2Animation.start();
    }

    /**
     * 加载保养数据，带上页面传入的已选类型
     */

    private void loadMainDataOnStart() {
        // Sets loading so the pay button is inert until the first response has been applied; the
        // types passed in by the caller are expanded once the data arrives.
        loading = true;
        getMainData(chosenType);
    }

    /**
     * Closes the tip view and the chooser if either is open and returns true if at least one was
     * closed; onBackPressed uses the result to swallow the back press.
     */
    public boolean checkHasFloatingIsClose() {
        int count = 0;
        if (tipDialog.isShowedNew()) {
            tipDialog.CloseHide();
            count += 1;
        }
        if (chooseDialog.isShowed()) {
            chooseDialog.CloseHide();
            count += 1;
        }
        return count > 0;
    }

    @Override
    public void setMaintenanceCategoriesData(boolean success, NewMaintenanceData maintenanceData) {

    }

    /**
     * On success it clears AppConfig.lastSelectedTypes and shows the list. The reload package list
     * goes to the adapter before the data. The title strip gets one column per project, at least 1
     * (so 3 projects give 3 columns and none gives 1). Totals are recalculated, and the project
     * scroll listener is replaced. On failure it shows the fail layout and hides the list and pay
     * bar.
     */
    @Override
    public void setMaintenanceProjectData(boolean success, NewMaintenanceData data) {
        refreshLayout.setRefreshing(false);
        List<String> list = AppConfig.lastSelectedTypes;
        if(success && data != null) {
            if(list!=null) {
                list.clear();
            }
            failLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
            mTypeAdapter.setNeedReloadPackage(needReloadPackageList);
            mTypeAdapter.setNewData(data.getProjects());
            maintenanceRecycler.setVisibility(View.VISIBLE);
            titleRecycler.setLayoutManager(new GridLayoutManager(this, Math.max(1, data.getProjects().size())){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            titleAdapter.setNewData(data.getProjects());
            // The argument is unused; totalPriceChanged always rebuilds the category list from the
            // adapter data just set.
            totalPriceChanged(null);
            // This listener replaces the previous one on every successful load.
            if (projectScrollListener != null) {
                maintenanceRecycler.removeOnScrollListener(projectScrollListener);
            }
            projectScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only scrolls the user drags by hand move the title highlight, so a smooth
                    // scroll started from the scroll-top icon does not change it.
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            int visibleBaoYang = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                            if(visibleBaoYang <= data.getProjects().size()) {
                                titleAdapter.setSelectIndex(visibleBaoYang);
                                titleAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
            maintenanceRecycler.addOnScrollListener(projectScrollListener);
        }else {
            failLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            maintenanceRecycler.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
        }
        // Cleared on both branches, so the pay button works again after a failed load as well.
        loading = false;
    }

    @Override
    public void setAdd1LResult(boolean success, int typeIndex, int projectIndex, int categoryIndex, int itemIndex, int usedIndex, NewMaintenanceItem itemBean) {
        // Cleared before the result is applied, so another add is possible whatever the outcome.
        adding = false;
        if (success) {
            mTypeAdapter.insert1L(typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, itemBean);
        } else {
            showToast("该服务暂无产品");
        }
    }

    /**
     * For each used item whose type is external, looks for replacement groups of the same type and
     * puts their products on it, keeping the old product's count on the new one. The new product
     * also becomes the old product and the only entry in its product list. If an external item has
     * no matching group, the server message, when present, is shown as a long toast.
     */
    @Override
    public void setSameTimeReplaceProducts(boolean success, int typeIndex, int projectIndex, int categoryIndex, int itemIndex, int usedIndex, String msg, List<ReplaceProductBeen> pidReplaceStrs) {
        if (success) {
            NewCategoryItem categoryItem = mTypeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex).getCategories().get(categoryIndex).getItems().get(itemIndex);
            List<NewMaintenanceItem> usedItems = categoryItem.getUsedItems();
            List<NewMaintenanceItem> newMaintenanceItems = new ArrayList<>();
            List<Integer> usedIndexList = new ArrayList<>();
            for (int i = 0; i < usedItems.size(); i++) {
                NewMaintenanceItem maintenanceItem = usedItems.get(i);
                NewProduct oldPid = maintenanceItem.getProduct();
                // Types outside the external list keep their product unchanged.
                if (externalTypes == null || !externalTypes.contains(maintenanceItem.getBaoYangType())) /*不需要同步替换*/{

                } else {
                    boolean flag = false;
                    for (int j = 0; j < pidReplaceStrs.size(); j++) {
                        ReplaceProductBeen replaceBeen = pidReplaceStrs.get(j);
                        String replaceType = replaceBeen.getBaoYangType();
                        List<NewProduct> pidStrs = replaceBeen.getProducts();
                        if (!TextUtils.isEmpty(replaceType) && replaceType.equals(maintenanceItem.getBaoYangType())) {
                            for (int k = 0; k < pidStrs.size(); k++) {
                                NewProduct newProduct = pidStrs.get(k);
                                newProduct.setCount(oldPid.getCount());
                                maintenanceItem.setProduct(newProduct);
                                //更新oldProduct
                                maintenanceItem.setOldProduct(newProduct);
                                List<NewProduct> newProductList = new ArrayList<>();
                                newProductList.add(newProduct);
                                maintenanceItem.setProducts(newProductList);
                                newMaintenanceItems.add(maintenanceItem);
                                usedIndexList.add(i);
                                flag = true;
                            }
                        }
                    }
                    if (!flag) {
                        if (!TextUtils.isEmpty(msg)) {
                            showLongToast(msg);
                        }
                    }
                }
            }
            // The adapter is updated only when at least one item was replaced, with the replaced
            // items paired to their used-item indices.
            if (newMaintenanceItems.size() > 0) {
                mTypeAdapter.upDataMaintenanceItemList(typeIndex, projectIndex, categoryIndex, itemIndex,
                    usedIndexList, newMaintenanceItems);
            }
        }
    }

    /**
     * Merges the service item returned for the new install type with the original item through
     * CartConfirmHelper.getChangeBefore and writes the result back at the same position; a failure
     * changes nothing.
     */
    @Override
    public void setSwitchServiceProducts(boolean success, int typeIndex, int projectIndex, int categoryIndex, int itemIndex, NewCategoryItem categoryItem) {
        if (success) {
            NewMaintenanceCategory maintenanceCategory = mTypeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex)
                    .getCategories().get(categoryIndex);
            NewCategoryItem originItem = maintenanceCategory.getItems().get(itemIndex);
            NewCategoryItem sdkItem = CartConfirmHelper.getChangeBefore(originItem, categoryItem);
            mTypeAdapter.upNewCategoryItem(typeIndex, projectIndex, categoryIndex, itemIndex, sdkItem);
        }
    }


    /**
     * Recalculates the total and the selected-type count from the given categories; an empty price
     * becomes "0.00". For example, 3 selected types show "3项合计：" before the formatted price.
     */
    @Override
    public void setPrice(List<NewMaintenanceCategory> data) {
        //加载后的选项初始计算
        totalPrice = CartConfirmHelper.getAllMaintencePrice(data);
        List<String> selectedTypes = CartConfirmHelper.getSelectedType(data);
        if (TextUtils.isEmpty(totalPrice)) {
            totalPrice = "0.00";
        }
        totalText.setText((selectedTypes != null ? selectedTypes.size() : 0) + "项合计：");
        AppLog.e("price :" + totalPrice);
        priceText.setText(CommonUtils2.formatPriceWithoutMark(totalPrice));
    }

    /**
     * 更换产品
     */
    @Override
    public void changeProduct(int typeIndex, int projectIndex, int categoryIndex, int itemIndex, int usedIndex, NewMaintenanceItem newMaintenanceItem, String pid) {
        if (null == newMaintenanceItem) {
            return;
        }
        selectedTypeIndex = typeIndex;
        selectedProjectIndex = projectIndex;
        selectedCategoryIndex = categoryIndex;
        selectedItemIndex = itemIndex;
        selectedUsedIndex = usedIndex;
        selectedItem = newMaintenanceItem;
        selectedCategoryItem = mTypeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex)
                .getCategories().get(categoryIndex).getItems().get(itemIndex);
        if (null == selectedCategoryItem) {
            return;
        }
        pidInfo = CartConfirmHelper.getPidInfo(selectedCategoryItem, newMaintenanceItem.getBaoYangType());
        Intent intent = new Intent(this, ChangeProductActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("carBrandModels", carBrand);
        intent.putExtra("baoyangtype", newMaintenanceItem.getBaoYangType());
        intent.putExtra("newCategoryItem", selectedCategoryItem);
        intent.putExtra("count", pid);
        intent.putExtra("packageType", selectedCategoryItem.getPackageType());
        intent.putExtra("recId", recId);
        intent.putExtra("userId", userId);
        startActivityForResult(intent, REQUEST_CHANGE_PRODUCT);
    }

    /**
     * Hides the badge first and shows it again only when the server count is above zero, so a
     * count of 0 or a failed request leaves it hidden.
     */
    private void refreshCartCount() {
        cartNumText.setVisibility(View.GONE);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_shop_cart_product_num),
                new HashMap<>(), false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                cartCount = response.jsonObject.optInt("data");
                if (cartCount > 0) {
                    cartNumText.setText(String.valueOf(cartCount));
                    cartNumText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Asks the gateway for the category item under the new install type; a parsed item goes to
     * setSwitchServiceProducts as success, while a missing item or a failure passes false, which
     * leaves the adapter unchanged.
     */
    @Override
    public void switchServiceType(int typeIndex, int projectIndex, int categoryIndex, int itemIndex, String packageType, String installType) {
        JSONObject object = new JSONObject();
        object.put("carInfo", carModel);
        object.put("packageType", packageType);
        object.put("installType", installType);
        object.put("userId", userId);
        object.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_change_install_type), object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                org.json.JSONObject dataJson = response.jsonObject.optJSONObject("data");
                NewCategoryItem categoryItem = dataJson == null ? null : JSON.parseObject(dataJson.toString(), NewCategoryItem.class);
                if (categoryItem != null) {
                    setSwitchServiceProducts(true, typeIndex, projectIndex, categoryIndex, itemIndex, categoryItem);
                } else {
                    setSwitchServiceProducts(false, typeIndex, projectIndex, categoryIndex, itemIndex, null);
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
                setSwitchServiceProducts(false, typeIndex, projectIndex, categoryIndex, itemIndex, null);
            }
        });
    }

    /**
     * Replaces the product list of the used item at usedIndex with the given products; the
     * baoyangType argument is not used here.
     */
    @Override
    public void setSameSeriesProductsWithDefaultCount(boolean success, int typeIndex, int projectIndex, int categoryIndex, int itemIndex, int usedIndex, String baoyangType, List<NewProduct> products) {
        if (success) {
            NewMaintenanceItem maintenanceItem = mTypeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex)
                    .getCategories().get(categoryIndex).getItems().get(itemIndex).getUsedItems().get(usedIndex);
            mTypeAdapter.upDataProductList(typeIndex, projectIndex, categoryIndex, itemIndex, maintenanceItem, products);
        }
    }

    /**
     * 展开 合并服务项目
     */
    @Override
    public void expandGetProduct(String packageType, List<NewMaintenanceItem> items, Boolean showLoading,
            ExpandProductCallback callBack) {
        JSONObject object = new JSONObject();
        object.put("packageType", packageType);
        List<NewMaintenanceItem> itemsNew = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (i + 1 < items.size() && TextUtils.equals(items.get(i).getBaoYangType(), items.get(i + 1).getBaoYangType())) {
                for (int j = i + 1; j < items.size(); j++) {
                    if (TextUtils.equals(items.get(i).getBaoYangType(), items.get(j).getBaoYangType())) {
                        items.get(i).getProducts().add(items.get(j).getProduct());
                        if (j == items.size() - 1) {
                            itemsNew.add(items.get(i));
                            i = j;
                        }
                    } else {
                        //将数据添加进List
                        itemsNew.add(items.get(i));
                        //跳出当前循环
                        i = j - 1;
                        break;
                    }
                }
            } else {
                itemsNew.add(items.get(i));
            }
        }
        //去掉没有 pid 的产品
        for (int i = 0; i < itemsNew.size(); i++) {
            List<NewProduct> newProducts = itemsNew.get(i).getProducts();
            // Removal goes through the iterator so the list can shrink while it is being walked.
            Iterator<NewProduct> it = newProducts.iterator();
            while (it.hasNext()) {
                if (TextUtils.isEmpty(it.next().getPid())) {
                    it.remove();
                }
            }
        }
        object.put("items", itemsNew);
        object.put("carInfo", carModel);
        object.put("userId", userId);
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.API_ExpandBaoYangPackageV3), object, showLoading, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                org.json.JSONObject data = response.jsonObject.optJSONObject("data");
                // The items under "data" are parsed and handed to the caller's callback; a failed
                // request only calls loadFailed.
                List<NewMaintenanceItem> newMaintenanceItems = JSON.parseArray(data.optString("items"), NewMaintenanceItem.class);
                callBack.loadSuccess(newMaintenanceItems);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                callBack.loadFailed();
            }
        });
    }

    /**
     * Runs in two steps. With confirmTwo false the server reports whether a request already exists
     * and how many are unused, and the first dialog opens. Its confirm calls this again with
     * confirmTwo true to create the request, and the result then shows the success dialog or a
     * toast. Tracking is sent only on the first step.
     */
    @Override
    public void createBatteryRequire(String pid, String productName, boolean confirmTwo) {
        if (!confirmTwo) {
            TrackHelper.trackClickElement("storage_battery_purchase_click", "/fit/maintainList",
                    getTrackPrefixName() + "适配列表 - 蓄电池采购", "");
        }
        JSONObject object = new JSONObject();
        object.put("confirmTwo", confirmTwo);
        object.put("pid", pid);
        object.put("productName", productName);
        // Each request asks for exactly one battery.
        object.put("requireNum", "1");
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.create_battery_require), "", object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                boolean exist = response.getJsonObject().optBoolean("exist");
                int noUseNum = response.getJsonObject().optInt("noUseNum");
                boolean createSuccess = response.getJsonObject().optBoolean("createSuccess");
                String taskNumber = response.getJsonObject().optString("taskNumber");
                if (!confirmTwo) {
                    TrackHelper.trackClickElement("storage_battery_purchase_repetition_click", "/fit/maintainList", noUseNum + "", "");
                }
                showBatteryApplyDialog(pid, productName, exist, noUseNum, taskNumber, confirmTwo, createSuccess);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * The click is posted to the recycler so it runs on the UI thread after the current work
     * finishes; a holder without an item view is skipped.
     */
    @Override
    public void performClick(ViewHolder holder) {
        if (holder != null) {
            maintenanceRecycler.post(() -> {
                View itemView = holder.itemView;
                if (ObjectUtil.checkNotNull(itemView)) {
                    itemView.performClick();
                }
            });
        }
    }

    @Override
    public String getPageFlag() {
        return pageType;
    }

    /**
     * Turns expanded items into one used item per product, all sharing that item's product list,
     * and one product-less used item for an item with no products. items gets a copy of each with
     * its own deep-copied product. For example, A with [p1, p2] and B with none give used items
     * [A/p1, A/p2, B] and three copied entries in items.
     */
    @Override
    public void setExpandData(NewCategoryItem categoryItem, List<NewMaintenanceItem> itemList) {
        List<NewMaintenanceItem> newMaintenanceItemList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            List<NewProduct> products = itemList.get(i).getProducts();
            if (products != null && !products.isEmpty()) {
                for (int k = 0; k < products.size(); k++) {
                    NewMaintenanceItem item = new NewMaintenanceItem();
                    item.setBaoYangType(itemList.get(i).getBaoYangType());
                    item.setZhName(itemList.get(i).getZhName());
                    item.setDataTip(itemList.get(i).getDataTip());
                    item.setResultType(itemList.get(i).getResultType());
                    item.setProperty(itemList.get(i).getProperty());
                    item.setInAdapteReason(itemList.get(i).getInAdapteReason());
                    item.setInAdapteReasonModel(itemList.get(i).getInAdapteReasonModel());
                    item.setTips(itemList.get(i).getTips());
                    item.setProduct(products.get(k));
                    item.setOldProduct(products.get(k));
                    item.setProducts(products);
                    newMaintenanceItemList.add(item);
                }
            } else {
                NewMaintenanceItem item = new NewMaintenanceItem();
                item.setBaoYangType(itemList.get(i).getBaoYangType());
                item.setZhName(itemList.get(i).getZhName());
                item.setDataTip(itemList.get(i).getDataTip());
                item.setResultType(itemList.get(i).getResultType());
                item.setProperty(itemList.get(i).getProperty());
                item.setInAdapteReason(itemList.get(i).getInAdapteReason());
                item.setInAdapteReasonModel(itemList.get(i).getInAdapteReasonModel());
                item.setTips(itemList.get(i).getTips());
                newMaintenanceItemList.add(item);
            }
        }
        List<NewMaintenanceItem> newList = new ArrayList<>();
        for (int i = 0;i < newMaintenanceItemList.size(); i++){
            NewMaintenanceItem newMaintenanceItem = newMaintenanceItemList.get(i);
            NewMaintenanceItem item = new NewMaintenanceItem();
            item.setBaoYangType(newMaintenanceItem.getBaoYangType());
            item.setZhName(newMaintenanceItem.getZhName());
            item.setResultType(newMaintenanceItem.getResultType());
            item.setProperty(newMaintenanceItem.getProperty());
            item.setInAdapteReason(newMaintenanceItem.getInAdapteReason());
            List<NewProduct> list = new ArrayList<>();
            list.add(CartConfirmHelper.deepCopyProduct(newMaintenanceItem.getProduct()));
            item.setProducts(list);
            item.setProduct(CartConfirmHelper.deepCopyProduct(newMaintenanceItem.getProduct()));
            item.setInAdapteReasonModel(newMaintenanceItem.getInAdapteReasonModel());
            item.setTips(newMaintenanceItem.getTips());
            item.setOldProduct(CartConfirmHelper.deepCopyProduct(newMaintenanceItem.getProduct()));
            item.setDataTip(newMaintenanceItem.getDataTip());
            newList.add(item);
        }
        categoryItem.setItems(newList);

        categoryItem.setUsedItems(newMaintenanceItemList);
    }

    /**
     * The dialog is created once, but its callbacks are set again on every call, so confirm and OK
     * always use this call's pid, name and outcome. OK opens the battery manager only after a
     * second-step request that succeeded.
     */
    private void showBatteryApplyDialog(String pid, String productName, boolean exist, int noUseNum,
            String taskNumber, boolean confirmTwo, boolean createSuccess) {
        if (batteryApplyDialog == null) {
            batteryApplyDialog = new BatteryApplyDialog(this);
        }
        batteryApplyDialog.setClickBatteryPurchase(new BatteryApplyDialog.BatteryApplyCallback() {
            @Override
            public void cancelApply() {
                batteryApplyDialog.dismissDialog();
            }

            @Override
            public void confirmApply() {
                createBatteryRequire(pid, productName, true);
            }

            @Override
            public void applyOk() {
                batteryApplyDialog.dismissDialog();
                if (confirmTwo && createSuccess) {
                    Intent intent = new Intent(NewCarMaintenance.this, BatteryManagerActivity.class);
                    startActivity(intent);
                }
            }
        });
        if (!confirmTwo) {
            if (exist) {
                batteryApplyDialog.showBatteryApplyExist(noUseNum, "是否继续采购该蓄电池？", "确认", "取消");
            } else {
                batteryApplyDialog.showBatteryApply("蓄电池快送采购", "此蓄电池商品将由供应商(非小仓)直接送货到门店。", "是否确认发起采购申请？", "确认", "取消");
            }
        } else {
            if (createSuccess) {
                batteryApplyDialog.showBatteryApplySuccess("创建成功", taskNumber, "您可在商户APP或S系统蓄电池管理中查询和管理您创建的蓄电池快送采购任务", "好的");
            } else {
                showToast("申请创建失败");
            }
        }
    }

    /**
     * The argument is ignored; the total always covers every category in the adapter. Both
     * AppConfig type lists are then set from the same selection, and the next successful load
     * clears lastSelectedTypes again before totals are recalculated.
     */
    @Override
    public void totalPriceChanged(List<NewMaintenanceCategory> data) {
        List<NewMaintenanceCategory> newMaintenanceCategoryList = new ArrayList<>();
        for (MaintenanceTypeModel type : mTypeAdapter.getData()) {
            for (BaoYangProjectModel projectModel : type.getBaoYangProjects()) {
                List<NewMaintenanceCategory> selectedLists = projectModel.getCategories();
                if(selectedLists != null && selectedLists.size() > 0) {
                    newMaintenanceCategoryList.addAll(selectedLists);
                }
            }
        }
        setPrice(newMaintenanceCategoryList);
        AppConfig.selectedTypes = CartConfirmHelper.getSelectedType(newMaintenanceCategoryList);
        AppConfig.lastSelectedTypes = CartConfirmHelper.getSelectedType(newMaintenanceCategoryList);
    }

    /**
     * Asks the gateway for a same-series oil product for the car; a parsed product becomes a new
     * used item modelled on itemBean and is inserted at the given position. A null result or a
     * failure shows the "no product" toast.
     */
    @Override
    public void add1L(int typeIndex, int projectIndex, int categoryIndex, int itemIndex, int usedIndex, NewMaintenanceItem itemBean) {
        if (adding) {
            return;
        }
        adding = true;
        JSONObject object = new JSONObject();
        object.put("productId", itemBean.getProduct().getPid());
        object.put("isOriginal", itemBean.getProduct().getIsOriginal());
        object.put("userId", userId);
        object.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        object.put("vehicleId", carBrand.getVehicleId());
        object.put("tid", carBrand.getTID());
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_same_series_engine_oil), object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                NewProduct newProduct = JSON.parseObject(response.jsonObject.optString("data"), NewProduct.class);
                if (newProduct != null) {
                    NewMaintenanceItem maintenanceItem = CartConfirmHelper.getAddOneProduct(newProduct, itemBean);
                    if (null != maintenanceItem) {
                        setAdd1LResult(true, typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, maintenanceItem);
                    } else {
                        setAdd1LResult(false, typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, null);
                    }
                } else {
                    setAdd1LResult(false, typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, null);
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
                setAdd1LResult(false, typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, null);
            }
        });

    }

    /**
     * Stores the selection, with the last item of the list as the selected item, and opens
     * AddProductActivity; the chosen product comes back under REQUEST_ADD_PRODUCT. An empty list
     * or a missing category item opens nothing.
     */
    @Override
    public void add2L(int typeIndex, int projectIndex, int categoryIndex, int itemIndex, int usedIndex, List<NewMaintenanceItem> itemList, String pid) {
        if (null == itemList || itemList.size() == 0) {
            return;
        }
        selectedTypeIndex = typeIndex;
        selectedProjectIndex = projectIndex;
        selectedCategoryIndex = categoryIndex;
        selectedItemIndex = itemIndex;
        selectedUsedIndex = usedIndex;
        selectedItem = itemList.get(itemList.size() - 1);
        selectedCategoryItem = mTypeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex)
                .getCategories().get(categoryIndex).getItems().get(itemIndex);
        if (null == selectedCategoryItem) {
            return;
        }
        pidInfo = CartConfirmHelper.getPidInfo(selectedCategoryItem, selectedItem.getBaoYangType());
        Intent intent = new Intent(this, AddProductActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("carBrandModels", carBrand);
        String showPids;
        StringBuilder str = new StringBuilder();
        // When the selected item has a product list, the pids of all items' products are joined
        // with ";" and the trailing ";" is removed; for example [p1] and [p2, p3] give "p1;p2;p3".
        // Otherwise its single pid, or "" if it has none, is sent.
        if (selectedItem.getProducts() != null && selectedItem.getProducts().size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                for (NewProduct product : itemList.get(i).getProducts()) {
                    str.append(product.getPid()).append(";");
                }
            }
            String tempPid = str.toString();
            showPids = tempPid.substring(0, tempPid.length() - 1);
        } else {
            showPids = selectedItem.getProduct() != null ? selectedItem.getProduct().getPid() : "";
        }
        intent.putExtra("productId", showPids);
        intent.putExtra("baoyangtype", selectedItem.getBaoYangType());
        intent.putExtra("newCategoryItem", selectedCategoryItem);
        intent.putExtra("packageType", selectedCategoryItem.getPackageType());
        intent.putExtra("count", pid);
        intent.putExtra("recId", recId);
        intent.putExtra("userId", userId);
        startActivityForResult(intent, REQUEST_ADD_PRODUCT);
    }

    /**
     * Asks for confirmation when the oil total, in litres, is above the reference amount; only
     * "ensure" goes on to add1L with the same position and item.
     */
    @Override
    public void add1LNotify(final int typeIndex, final int projectIndex, final int categoryIndex, final int itemIndex,
            final int usedIndex, final NewMaintenanceItem itemBean, final int total) {
        final DialogBase titleDialog = new DialogBase(this, R.layout.by_dialog_add1_notify);
        titleDialog.getView().findViewById(R.id.bt_ensure).setOnClickListener((View view) -> {
            add1L(typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, itemBean);
            titleDialog.closewindow();
        });
        titleDialog.getView().findViewById(R.id.bt_quxiao).setOnClickListener((View view) -> {
            titleDialog.closewindow();
        });
        ((TextView)titleDialog.getView().findViewById(R.id.total_oil)).setText("当前机油升数" + total + "L，已超过参考用量，确认继续添加？");
        titleDialog.show();
    }

    /**
     * Opens the property chooser with the item and the current car and plays the open animation.
     * When the user confirms a car, carModel is replaced and the list reloads with the selected
     * types, so the new properties take effect; "how to choose" opens the tip view.
     */
    @Override
    public void go2chooseFiveProperty(int typeIndex, int projectIndex, int categoryIndex, NewMaintenanceItem itemBean) {
        Intent intent = new Intent();
        intent.putExtra("newMaintenanceItem", itemBean);
        intent.putExtra("car", carModel);
        chooseDialog.setIntentData(intent);
        chooseDialog.OpenShow();
        animateFloatingViews(0);

        FloatingChooseView.ChooseNotifyListener chooseNotifyListener = new FloatingChooseView.ChooseNotifyListener() {
            @Override
            public void NotifyCar(CarModel actualCarDetails) {
                NewCarMaintenance.this.carModel = actualCarDetails;
                List<String> list = new ArrayList<>();
                for (MaintenanceTypeModel type : mTypeAdapter.getData()) {
                    for (BaoYangProjectModel projectModel : type.getBaoYangProjects()) {
                        List<String> selectedTypes = CartConfirmHelper.getSelectedType(projectModel.getCategories());
                        if (selectedTypes != null && selectedTypes.size() > 0) {
                            list.addAll(selectedTypes);
                        }
                    }
                }
                String type = CartConfirmHelper.typeParseString(list);
                AppLog.e("________" + type);
                getMainData(type);
            }
            @Override
            public void how2Choose() {
                tipDialog.OpenShow();
            }
        };
        chooseDialog.setNotifyData(chooseNotifyListener);
    }

    /**
     * 加载数据
     * 
     * @param type 直接进入列表的保养类型
     */
    public void getMainData(String type) {
        showLoadingView();
        JSONObject object = new JSONObject();
        object.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        object.put("userId", userId);
        object.put("carInfo", carModel);
        object.put("recId", recId);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.API_bao_yang_index_v2), object, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                NewMaintenanceData data = JSON.parseObject(response.jsonObject.optString("data"), NewMaintenanceData.class);
                //如果是特定电池页面，走特殊逻辑，过滤数据
                data = filterBatteryData(data);
                if (data != null) {
                    if (ObjectUtil.checkNotNull(type)) {
                        // The expansion requests start before the data reaches the adapter; their
                        // callbacks later write into these same objects and refresh the adapter.
                        expandSelectedPackages(data, type);
                    }
                    // Must be set before setMaintenanceProjectData, which gives this list to the
                    // adapter.
                    needReloadPackageList = data.getNeedReloadPackage();
                    setMaintenanceProjectData(true, data);
                    if (data.getCarInfo() != null) {
                        carModel = data.getCarInfo();
                    }
                    externalTypes = data.getExternalBaoYangInfo();
                } else {
                    setMaintenanceProjectData(false, null);
                }
                finishLoadView();

                loadTagDocs();
                if (customer == null) {
                    saveBaoYangRecord();
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                // Error code 10014 is handled this way only when a customer exists: the empty view
                // offers going back or reopening the arrival detail for editing. Every other
                // failure shows a retry view.
                if (errorCode == 10014 && customer != null) {
                    finishLoadView();
                    emptyView.setVisibility(View.VISIBLE);
                    backButton.setOnClickListener((View view) -> {
                        finishTransparent();
                    });
                    changeCarButton.setOnClickListener((View view) -> {
                        RouterNavigation navigation = new RouterNavigation(NewCarMaintenance.this, "/welcome/arriveShopDetail");
                        navigation.setFlag(NewCarMaintenance.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        navigation.addStringParams("recId", recId);
                        navigation.addBooleanParam("goEdit", true);
                        navigation.openRouter();
                    });
                }else {
                    emptyView.setVisibility(View.GONE);
                    failedLoadView("获取保养项目失败", errorMsg, "点击重试", (view)-> {
                        // Retry reloads with the types passed in by the intent, not the selection
                        // current at the time of failure.
                        loadMainDataOnStart();
                    });
                    setMaintenanceProjectData(false, null);
                    tipText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * chooseType is split on commas. For example, "a,b" marks every category item whose package
     * type is a or b as default-expanded and fetches its expanded products without a loading view.
     * Each success replaces the item's data, refreshes the adapter and recalculates totals; a
     * failure only logs.
     */
    private void expandSelectedPackages(NewMaintenanceData data, String chooseType) {
        //遍历选中去获取附加项数据
        for (MaintenanceTypeModel type : data.getProjects()) {
            for (BaoYangProjectModel projectModel : type.getBaoYangProjects()) {
                for (NewMaintenanceCategory maintenanceCategory : projectModel.getCategories()) {
                    for (NewCategoryItem categoryItem : maintenanceCategory.getItems()) {
                        List<String> typeList = Arrays.asList(chooseType.split(","));
                        if (typeList.contains(categoryItem.getPackageType())) {
                            AppLog.e("chooseType:" + categoryItem.getPackageType());
                            categoryItem.setIsDefaultExpand(true);
                            expandGetProduct(categoryItem.getPackageType(), categoryItem.getItems(), false,
                                new ExpandProductCallback() {
                                    @Override
                                    public void loadSuccess(List<NewMaintenanceItem> data1) {
                                        setExpandData(categoryItem, data1);
                                        mTypeAdapter.setExpand();
                                        totalPriceChanged(projectModel.getCategories());
                                    }

                                    @Override
                                    public void loadFailed() {
                                        AppLog.d("获取失败");
                                    }
                                });
                        }
                    }
                }
            }
        }
    }

    /**
     * Called only in query mode, when there is no customer; it sends the car details with a fixed
     * type "1" and the current operator, and shows any error as a toast.
     */
    private void saveBaoYangRecord() {
        JSONObject object = new JSONObject();
        object.put("deviceId", AppConfig.deviceId);
        object.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        object.put("type", "1");
        object.put("brand", carBrand.getBrand());
        object.put("paiLiang", carBrand.getPaiLiang());
        object.put("vehicleId", carBrand.getVehicleId());
        object.put("vehicle", carBrand.getVehicle());
        object.put("nian", carBrand.getNian());
        object.put("tid", carBrand.getTID());
        object.put("salesName", carBrand.getSalesName());
        object.put("brandUrl", carBrand.getBrandUrl());
        object.put("operator", CurrentLoginInfo.getInstance().getCurrentOperator());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.addBaoYangRecord), object, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                AppLog.d("保存成功");
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Sends every maintenance type on the page, selected or not, together with the car, and stores
     * the returned map from type to knowledge tags; a failure leaves the previous tags in place.
     */
    private void loadTagDocs() {
        List<String> list = new ArrayList<>();
        for (MaintenanceTypeModel type : mTypeAdapter.getData()) {
            for (BaoYangProjectModel projectModel : type.getBaoYangProjects()) {
                List<String> selectedTypes = CartConfirmHelper.getAllTypeList(projectModel.getCategories());
                if (selectedTypes != null && selectedTypes.size() > 0) {
                    list.addAll(selectedTypes);
                }
            }
        }
        JSONObject object = new JSONObject();
        object.put("tableLine", list);
        JSONObject carInfo = new JSONObject();
        carInfo.put("brand", carBrand.getBrand());
        carInfo.put("capacity", carBrand.getPaiLiang());
        carInfo.put("salesName", carBrand.getSalesName());
        carInfo.put("vehicle", carBrand.getVehicle());
        carInfo.put("year", carBrand.getNian());
        object.put("vehicleSearchRequest", carInfo);
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getString(R.string.API_Tag_Docs), "", object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                knowledgeTags = JSON.parseObject(response.getStringValue(), new TypeReference<Map<String, List<KnowledgeTagModel>>>() {
                });
                AppLog.e("有" + knowledgeTags.size() + "个项目有标签");
            }

            @Override
            public void failed(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 更换产品 请求同级替换产品列表
     */
    private void requestSameSeriesProducts(final int typeIndex, final int projectIndex, final int categoryIndex,
        final int itemIndex, final int usedIndex, String packageType, String baoyangType, JSONArray pidInfo, String pid) {
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("carInfo", carModel);
        object.put("baoYangType", baoyangType);
        object.put("packageType", packageType);
        object.put("productId", pid);
        object.put("pidInfo", pidInfo);
        object.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_same_series_product), object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                List<ReplaceProductBeen> pidReplaceStrs = JSON.parseArray(response.jsonObject.optString("data"), ReplaceProductBeen.class);
                setReplaceProducts(true, typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, pidReplaceStrs);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });

    }

    /**
     * For package type "ys", every external item in the category item is replaced through
     * setSameTimeReplaceProducts. For any other package, each pair of used item and replacement
     * group with the same type replaces the product list of the used item at the selected
     * usedIndex.
     */
    @Override
    public void setReplaceProducts(boolean success, final int typeIndex, final int projectIndex, final int categoryIndex, final int itemIndex, final int usedIndex, List<ReplaceProductBeen> pidReplaceStrs) {
        if (success) {
            NewCategoryItem categoryItem = mTypeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex).getCategories().get(categoryIndex).getItems().get(itemIndex);
            List<NewMaintenanceItem> usedItems = categoryItem.getUsedItems();
            if (TextUtils.equals(categoryItem.getPackageType(), "ys")) {
                setSameTimeReplaceProducts(true, typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, "", pidReplaceStrs);
            } else {
                for (int i = 0; i < usedItems.size(); i++) {
                    for (int j = 0; j < pidReplaceStrs.size(); j++) {
                        if (TextUtils.isEmpty(pidReplaceStrs.get(j).getBaoYangType())) {
                            continue;
                        }
                        if (pidReplaceStrs.get(j).getBaoYangType().equals(usedItems.get(i).getBaoYangType())) {
                            setSameSeriesProductsWithDefaultCount(true, typeIndex, projectIndex, categoryIndex, itemIndex, usedIndex, pidReplaceStrs.get(j).getBaoYangType(), pidReplaceStrs.get(j).getProducts());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showExplainDialog(List<BaoYangProjectModel> baoYangProjects) {
        showExplainPopup(baoYangProjects);
    }

    /**
     * Null until tags have loaded, and null for a type with no tags.
     */
    @Override
    public List<KnowledgeTagModel> getKnowledgeTags(String type) {
        if (knowledgeTags == null) {
            return null;
        }
        return knowledgeTags.get(type);
    }

    /**
     * Records a missing product for the current car with the shop, operator and account, and shows
     * a long toast on success.
     */
    @Override
    public void shortageGoodsRegistration(String pid) {
        JSONObject object = new JSONObject();
        object.put("pid", pid);
        object.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        object.put("Operator", CurrentLoginInfo.getInstance().getCurrentOperator());
        object.put("AccountId", CurrentLoginInfo.getInstance().getAccountId());
        object.put("vehicleId", carBrand.getVehicleId());
        object.put("tid", carBrand.getTID());
        object.put("vehicle", carBrand.getVehicle());
        object.put("paiLiang", carBrand.getPaiLiang());
        object.put("nian", carBrand.getNian());
        object.put("brand", carBrand.getBrand());
        object.put("salesName", carBrand.getSalesName());
        doPostJsonRequest(getApi(HostUtils.getShopDispatchHost(), R.string.API_ShortageGoodsRegistration), "", object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                ToastUtils.show(NewCarMaintenance.this, "缺货商品已记录，由BI提供，可为门店采购做参考。", 5000);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Sends tracking only when AppConfig.trackExpandEnabled is on; the channel is "order" with a
     * customer and "check" without one, and the time is formatted in the device time zone.
     */
    @Override
    public void expandBuryPoint(String expandName) {
        if (AppConfig.trackExpandEnabled) {
            JSONObject json = new JSONObject();
            json.put("type", expandName);
            json.put("channel", customer == null ? "check" : "order");
            json.put("shopId", CurrentLoginInfo.getInstance().getShopId());
            json.put("tid", carBrand.getTID());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            json.put("date", sdf.format(new Date()));
            TrackHelper.trackClickElement("item_selected_click", "/fit/maintainList", json.toJSONString(), "clickElement");
        }
    }

    @Override
    public boolean hasUserId() {
        return customer != null;
    }

    /**
     * The popup is created on first use and reused, with fresh project data each time.
     */
    private void showExplainPopup(List<BaoYangProjectModel> baoYangProjects) {
        if (explainDialog == null) {
            explainDialog = new ExplainPopup(NewCarMaintenance.this);
        }

        explainDialog.updateData(baoYangProjects);
        explainDialog.show();
    }

    @Override
    public View getScrollableView() {
        return maintenanceRecycler;
    }

    /**
     * Builds, on first use, a two-column grid of four tire positions that toggle on tap. Each show
     * re-selects the positions whose names appear in the stored remark and restores the stored
     * count, or 1. The count can be changed, from 1 to 9999, only when the editable map holds true
     * for the page flag.
     */
    @Override
    public void showRepairTirePop(String pageFlag, RemarkCallback callback) {
        if (tirePopup == null) {
            List<RepairTirePartModel> list = new ArrayList<>();
            list.add(new RepairTirePartModel("左前轮胎"));
            list.add(new RepairTirePartModel("右前轮胎"));
            list.add(new RepairTirePartModel("左后轮胎"));
            list.add(new RepairTirePartModel("右后轮胎"));
            tirePopup = new QMUIBottomSheet(this);
            View view = getLayoutInflater().inflate(R.layout.layout_by_add_tire_remark, null);
            view.findViewById(R.id.iv_close).setOnClickListener((View v) -> {
                tirePopup.dismiss();
            });
            RecyclerView recyclerView = view.findViewById(R.id.rv_tire_part);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            tireAdapter = new RepairTirePartAdapter();
            tireAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view1, int position) -> {
                tireAdapter.getData().get(position).setSelect(
                    !tireAdapter.getData().get(position).isSelect());
                tireAdapter.notifyDataSetChanged();
            });
            recyclerView.setAdapter(tireAdapter);
            tireAdapter.setNewData(list);
            tireConfirmButton = view.findViewById(R.id.bt_add_remark);
            tireAddCutView = view.findViewById(R.id.view_add_cut_num);
            tirePopup.setContentView(view);
        }
        // Falls back to looking the number view up in the popup if the field was not set when the
        // popup was built.
        if (tireAddCutView == null) {
            tireAddCutView = tirePopup.findViewById(R.id.view_add_cut_num);
        }
        if (editable.containsKey(pageFlag) && editable.get(pageFlag)) {
            tireAddCutView.setMaxNum(9999);
            tireAddCutView.setMinNum(1);
            tireAddCutView.setEnable(true);
        } else {
            tireAddCutView.setEnable(false);
        }
        for (RepairTirePartModel model : tireAdapter.getData()) {
            if (remarks.get(pageFlag) != null) {
                // Matching uses contains on the stored remark string, so the selection survives
                // being rebuilt from text.
                model.setSelect(remarks.get(pageFlag).contains(model.getPartName()));
            } else {
                model.setSelect(false);
            }
        }
        tireAdapter.notifyDataSetChanged();
        if (counts.get(pageFlag) != null) {
            tireAddCutView.setNum(counts.get(pageFlag));
        } else {
            tireAddCutView.setNum(1);
        }

        // Requires at least one position. The selected names are joined with "、" and the last
        // separator is removed; for example, left front and right rear give "左前轮胎、右后轮胎". The
        // remark and count are stored under the page flag before the callback runs.
        tireConfirmButton.setOnClickListener((View view) -> {
            StringBuilder remark = new StringBuilder();
            for (RepairTirePartModel model : tireAdapter.getData()) {
                if (model.isSelect()) {
                    remark.append(model.getPartName()).append("、");
                }
            }
            if (remark.length() == 0) {
                showToast("请选择补胎部位");
                return;
            }
            String remarkString = remark.toString().substring(0, remark.toString().length() - 1);
            tirePopup.dismiss();
            remarks.put(pageFlag, remarkString);
            counts.put(pageFlag, tireAddCutView.getNum());
            callback.finishInput();
        });
        tirePopup.show();
    }

    /**
     * Free-text version of the tire popup: the count is restored and limited the same way, but the
     * text field is not reset between shows, so it keeps what was last typed. Confirm requires
     * non-blank text after trimming.
     */
    @Override
    public void showOtherPop(String pageFlag, RemarkCallback callback) {
        if (remarkPopup == null) {
            remarkPopup = new QMUIBottomSheet(this);
            View view = getLayoutInflater().inflate(R.layout.layout_by_add_remark, null);
            view.findViewById(R.id.iv_close).setOnClickListener((View v) -> {
                remarkPopup.dismiss();
            });
            remarkEdit = view.findViewById(R.id.et_remark);
            remarkConfirmButton = view.findViewById(R.id.bt_add_remark);
            remarkAddCutView = view.findViewById(R.id.view_add_cut_num);
            remarkPopup.setContentView(view);
        }
        if (remarkAddCutView == null) {
            remarkAddCutView = remarkPopup.findViewById(R.id.view_add_cut_num);
        }
        remarkAddCutView.setEditAble(true);
        if (editable.containsKey(pageFlag) && editable.get(pageFlag)) {
            remarkAddCutView.setMaxNum(9999);
            remarkAddCutView.setMinNum(1);
            remarkAddCutView.setEnable(true);
        } else {
            remarkAddCutView.setEnable(false);
        }
        if (counts.get(pageFlag) != null) {
            remarkAddCutView.setNum(counts.get(pageFlag));
        } else {
            remarkAddCutView.setNum(1);
        }

        remarkConfirmButton.setOnClickListener((View view1) -> {
            String remark = remarkEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(remark)) {
                remarkPopup.dismiss();
                remarks.put(pageFlag, remark);
                counts.put(pageFlag, remarkAddCutView.getNum());
                callback.finishInput();
            } else {
                showToast("请输入备注");
            }
        });
        remarkPopup.show();
    }

    /**
     * Returns the stored remark for the page flag, or null when none has been confirmed.
     */
    @Override
    public String getProductRemark(String pageFlag) {
        if (remarks.containsKey(pageFlag)) {
            return remarks.get(pageFlag);
        }else {
            return null;
        }
    }

    /**
     * Returns the stored count string for the page flag, or null when none has been set.
     */
    @Override
    public String getProductCount(String pageFlag) {
        if (counts.containsKey(pageFlag)) {
            return counts.get(pageFlag);
        } else {
            return null;
        }
    }

    /**
     * 加入购物车
     */
    @Override
    public void addShoppingCart(String pid) {
        CartConfirmHelper.confirm(pid, NewCarMaintenance.this, new CartConfirmHelper.ConfirmCallback() {
            @Override
            public void add() {
                addToCart(pid);
            }

            @Override
            public void confirm(String msg) {
                showAlertDialog("", msg, "确定", (DialogInterface dialog1, int which) -> {
                    addToCart(pid);
                });
            }
        });
    }

    /**
     * 加入购物车
     */
    private void addToCart(String pid) {
        onClickTrack("add_shopping_trolley_click", "产品页 - 加购物车");
        JSONObject object = new JSONObject();
        object.put("productId", pid);
        object.put("vehicleTId", carBrand.getTID());
        object.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        object.put("recId", recId);
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_ShoppingCart_Add_Product), "",
                object, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        ToastUtils.showShort(NewCarMaintenance.this, response.getStringValue());
                        cartCount++;
                        cartNumText.setText(String.valueOf(cartCount));
                        if (cartCount > 0) {
                            cartNumText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
    }

    @Override
    public HashMap<String, String> getCounts() {
        return counts;
    }

    /**
     * 选择前显示保养建议提示
     */
    @Override
    public void showByAdAdvise(BaoYangAdviseModel advise, AdviseSelectCallback callback) {
        if (advise == null || TextUtils.isEmpty(advise.getMessage()) || !hasUserId()) {
            callback.confirmSelect();
        } else {
            DialogUtils.showDialog(NewCarMaintenance.this, "提示", advise.getMessage(), "确定选择",
                (dialog, which) -> {
                    dialog.dismiss();
                    callback.confirmSelect();
                }, "再想想", (dialog, which) -> {
                    dialog.dismiss();
                    callback.cancelSelect();
                });
        }
    }

    @Override
    public HashMap<String, Boolean> getEditAble() {
        return editable;
    }

    @Override
    public String getTrackPrefixName() {
        return hasUserId() ? "保养适配 - 下单 - " : "保养适配 - 查询 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/fit/maintainList";
    }

    /**
     * Every touch is passed to both floating views before normal dispatch, whether or not it lands
     * on them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        floatImageView.setDispatchTouchEvent(ev);
        kefuBtn.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only in battery mode: keeps types named "baoyang", their "normal" projects, their "check"
     * categories and their "battery" items, matched case-insensitively, and removes the rest in
     * place. Containers left empty are kept. If no battery item remains, a long toast says so, but
     * the cut-down data is still returned and shown.
     */
    private NewMaintenanceData filterBatteryData(NewMaintenanceData data) {
        if (data == null || !TextUtils.equals(pageType, BATTERY_TYPE)) {
            return data;
        }
        //禁止刷新
        setRefreshEnabled(false);
        boolean noBatteryData = true;
        //遍历所有数据，只保留保养，常规，检查项，快速换电池
        Iterator<MaintenanceTypeModel> typeIterator = data.getProjects().iterator();
        while (typeIterator.hasNext()) {
            MaintenanceTypeModel typeModel = typeIterator.next();
            //不是保养的，删除
            if (!ObjectUtil.checkNotNull(typeModel.getProjectName()) ||
                    !TextUtils.equals("baoyang", typeModel.getProjectName().toLowerCase())) {
                typeIterator.remove();
                continue;
            }
            Iterator<BaoYangProjectModel> projectIterator = typeModel.getBaoYangProjects().iterator();
            while (projectIterator.hasNext()) {
                BaoYangProjectModel projectModel = projectIterator.next();
                //不是常规的，删除
                if (!ObjectUtil.checkNotNull(projectModel.getProjectType()) ||
                        !TextUtils.equals("normal", projectModel.getProjectType().toLowerCase())) {
                    projectIterator.remove();
                    continue;
                }
                Iterator<NewMaintenanceCategory> categoryIterator = projectModel.getCategories().iterator();
                while (categoryIterator.hasNext()) {
                    NewMaintenanceCategory categoryModel = categoryIterator.next();
                    //不是检查项的删除
                    if (!ObjectUtil.checkNotNull(categoryModel.getCategoryType()) ||
                            !TextUtils.equals("check", categoryModel.getCategoryType().toLowerCase())) {
                        categoryIterator.remove();
                        continue;
                    }
                    Iterator<NewCategoryItem> itemIterator = categoryModel.getItems().iterator();
                    while (itemIterator.hasNext()) {
                        NewCategoryItem itemModel = itemIterator.next();
                        //不是快速换电池的删除
                        if (ObjectUtil.checkNull(itemModel.getPackageType()) ||
                                !TextUtils.equals("battery", itemModel.getPackageType().toLowerCase())) {
                            itemIterator.remove();
                            continue;
                        }
                        noBatteryData = false;
                    }
                }
            }
        }
        //没有数据给提示
        if (noBatteryData) {
            showLongToast("该车型没有匹配的蓄电池！");
        }
        return data;
    }
}
