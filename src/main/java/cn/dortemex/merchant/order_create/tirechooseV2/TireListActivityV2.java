/*
 * Shows a paged list of tires for one car and one tire size. The user can filter, sort and pin
 * original-size tires, pick one tire and its quantity, then go on to an order or to a service
 * quote. onCreate reads the car, customer and channel from the launching intent and binds the
 * views and adapters. It then either asks for a size list, when no size is known, or loads the
 * first product page and the filter options. Filter state lives in the select flags of
 * screenRule's items, which the drawer adapters, buildFilterParams and resetFilters all share.
 * Sorting, pinning, confirming filters and changing size all reload through onRetryRequest, and
 * results from the size picker, order confirmation and an H5 selector arrive in onActivityResult.
 */
package cn.dortemex.merchant.order_create.tirechooseV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.OrderRequestManager;
import cn.dortemex.merchant.order_create.OrderConfirmActivity;
import cn.dortemex.merchant.order_create.OrderListAndServiceListActivity;
import cn.dortemex.merchant.order_create.maintenance.model.CarModel;
import cn.dortemex.merchant.order_create.maintenance.model.InstallServiceModel;
import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper;
import cn.dortemex.merchant.order_create.model.OrderChannelTypeListModel;
import cn.dortemex.merchant.order_create.tirechooseV2.adapter.TireBrandPatternAdapter;
import cn.dortemex.merchant.order_create.tirechooseV2.adapter.TireKnowledgeAdapter;
import cn.dortemex.merchant.order_create.tirechooseV2.adapter.TireListAdapterV2;
import cn.dortemex.merchant.order_create.tirechooseV2.adapter.TireListConditionAdapter;
import cn.dortemex.merchant.order_create.tirechooseV2.adapter.TireScreenAdapter;
import com.dortemex.android.business.adaptation.tirechoose.model.ScreenItemModel;
import com.dortemex.android.business.adaptation.tirechoose.model.ScreenRuleModel;
import com.dortemex.android.business.adaptation.tirechoose.model.TireChooseItem;
import cn.dortemex.merchant.order_create.tirechooseV2.model.TireDetailModel;
import cn.dortemex.merchant.order_create.tirechooseV2.model.TirePricePromotionModel;
import com.dortemex.android.business.adaptation.tirechoose.model.TireSizeModel;
import cn.dortemex.merchant.qipeilongv3.InquiryPurchaseMainActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.KnowledgeRouter;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.util.HelpJumpUtils;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.platform.RequestBuilder;
import com.dortemex.android.platform.RequestCallback;
import com.dortemex.android.platform.widget.FloatImageView;
import com.dortemex.android.platform.widget.HoverButtonLayout;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.thbase.lanhu.util.ToastUtils;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.thbase.lanhu.widgets.CommonPopupWindow;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 轮胎列表
 */
public class TireListActivityV2 extends BaseListActivity implements View.OnClickListener {

    /**
     * Public request code for a size chosen in an H5 page. When an OK result comes back with it,
     * onActivityResult writes the returned size onto the car and reloads tires and filters.
     */
    public static final int SELECT_TIRE_FROM_H5 = 9090;
    /**
     * Request code for order confirmation. An OK result routes to the order detail page and
     * finishes this screen.
     */
    private static final int REQUEST_CODE_ORDER = 8080;


    /**
     * Brand grid in the filter drawer. It shows either the first nine entries of brandItems or all
     * of them, depending on expanded.
     */
    private RecyclerView brandRecycler;

    /**
     * Filter definitions returned by loadFilters, and null until that request succeeds;
     * buildFilterParams and resetFilters both treat null as no filters. The select flags on its
     * items are the live filter state that the drawer adapters edit.
     */
    private ScreenRuleModel screenRule;

    /**
     * Car passed in under "car". loadProducts, loadFilters, addShoppingCart and loadKnowledgeTags
     * read its ids without a null check, so those calls need it set.
     */
    private CarBrandModel carBrand = null;
    /**
     * Size shown in the title and sent as carParameters. When it is empty, the size list is
     * requested instead of products, and a cancelled result closes the screen.
     */
    private String selectedSize;
    /**
     * Customer from the "user" extra, or built from separate extras. Null means quote mode, and it
     * picks the "查询" rather than the "下单" tracking labels.
     */
    private CustomerModel customer = null;

    /**
     * A non-empty value also forces quote mode and is forwarded to the service list.
     */
    private String quotationUserId;

    private TitleBarHolder titleBarHolder;
    private View titleBarView;
    private TextView screenButton;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;

    private LinearLayout tabsLayout;
    private LinearLayout sortLayout;
    private ImageView sortIcon;
    private TextView sortText;

    private LinearLayout topLayout;
    private TextView topText;
    private ImageView topCheckIcon;
    /**
     * Pins original-size tires to the top when true; sent to the product request as the text
     * "true" or "false".
     */
    private boolean topOriginal = false;

    private TextView totalPriceHint;
    private TextView totalPriceText;

    private QMUIRoundButton nextButton;
    private QMUIRoundButton resetButton;
    private QMUIRoundButton confirmButton;

    private RecyclerView rvPattern;
    private RecyclerView rvOther;

    private TireScreenAdapter screenAdapter;
    private TireBrandPatternAdapter brandAdapter;
    private TireBrandPatternAdapter patternAdapter;
    private ImageView expandIcon;
    private EditText lowPriceEdit;
    private EditText highPriceEdit;
    private TextView patternText;
    private TextView originalTipText;

    private FloatImageView floatImageView;

    /**
     * Every option of the CP_Brand filter. The grid may hold only its first nine items, but they
     * are the same objects, so a select flag set in the grid is seen here.
     */
    private List<TireChooseItem> brandItems = new ArrayList<>();
    /**
     * Pattern groups per brand, paired with brands by equal name in getSelectedPatterns.
     */
    private List<ScreenItemModel> patternItems = new ArrayList<>();

    /**
     * Standard front and rear sizes for the car. It is null until loadTireSizeByTid returns, and
     * refreshPriceHint treats null as no tip.
     */
    private TireSizeModel tireSizeModel;
    private String pageType;
    private RecyclerView rvKnowledge;
    private TireKnowledgeAdapter knowledgeAdapter;
    private CommonPopupWindow sortPopup;
    private TireListConditionAdapter conditionAdapter;
    /**
     * True while the brand grid shows every brand; loadFilters sets it back to false.
     */
    private boolean expanded;

    private TireListAdapterV2 tireAdapter;
    /**
     * Upper limit on units of one product. The add button enforces it, and the list adapter
     * receives it.
     */
    private static int maxCount = 4;
    /**
     * Sort code sent as orderType. It is 0 until a sort entry is picked, and onSortItemClick maps
     * popup positions onto it.
     */
    private int orderType = 0;
    private HoverButtonLayout cartLayout;
    private String recId;
    /**
     * Parsed from the JSON "orderChannel" extra, or fetched later when that extra is missing. It
     * is only forwarded to order confirmation when non-null.
     */
    private OrderChannelTypeListModel orderChannel;

    /**
     * Reads extras before anything else, because the title and every request depend on the car and
     * the size. bindViews must run before setupRecyclers, since the recyclers it configures are
     * found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_choose_v2);

        readIntentExtras();
        bindViews();
        setupRecyclers();
        setupTitleBar();

        // Without a size, the size list is requested rather than products, and products and
        // filters load only once a size exists.
        if (ObjectUtil.checkNull(selectedSize)) {
            OrderRequestManager.getInstance().getTireSizeList(this, carBrand);
        } else {
            loadProducts(); // 轮胎列表
            loadFilters(); // 轮胎筛选项、轮胎品牌筛选项
        }

        // Runs whether or not a size is set, when a car is known. The standard size drives the
        // original-size tip.
        if (carBrand != null) {
            loadTireSizeByTid(); // 获取标准轮胎尺寸
            loadKnowledgeTags(); // 知识标签
        }
    }

    private void readIntentExtras() {
        // getExtras() is dereferenced directly, so the launching intent must carry extras. "car"
        // and "user" are Serializable extras cast to their models, and a missing one gives null.
        carBrand = (CarBrandModel) getIntent().getExtras().get("car");
        quotationUserId = getIntent().getStringExtra("quotationUserId");
        customer = (CustomerModel) getIntent().getExtras().get("user");
        pageType = getIntent().getStringExtra("pageType");
        String channelType = getIntent().getStringExtra("orderChannel");
        // With no "orderChannel" extra the parsed model is null, which starts the asynchronous
        // fetch below.
        orderChannel = JSONObject.parseObject(channelType, OrderChannelTypeListModel.class);
        recId = getIntent().getExtras().getString("recId");

        // A customer can also arrive as separate id, name and phone extras. They are used only
        // when no "user" model came in and an id is present.
        String customerUserID = getIntent().getExtras().getString("customerUserID");
        if (customer == null && customerUserID != null) {
            customer = new CustomerModel();
            customer.setUserName(getIntent().getExtras().getString("userName"));
            customer.setUserTel(getIntent().getExtras().getString("userTel"));
            customer.setUserID(customerUserID);
        }
        if (orderChannel == null) {
            // Asynchronous lookup of the "tire" channel for this recId. The callback only stores
            // the model, so a tap on next before it returns forwards no channel.
            OrderRequestManager.getInstance().getOrderChannel(this, recId, "tire", new Function1<OrderChannelTypeListModel, Unit>() {
                @Override
                public Unit invoke(OrderChannelTypeListModel model) {
                    orderChannel = model;
                    return null;
                }
            });
        }

        if (carBrand != null) {
            // A car without a single tire size falls back to the fixed size "195/55R15", so any
            // given car yields a non-null size.
            selectedSize = carBrand.getTireSizeForSingle() == null ? "195/55R15" : carBrand.getTireSizeForSingle();
        }
    }

    private void setupRecyclers() {
        screenAdapter = new TireScreenAdapter();
        // Three brand columns. canScrollVertically returns false, so this grid never scrolls on
        // its own, and the two pattern lists below do the same.
        brandRecycler.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        brandRecycler.addItemDecoration(new SpaceItemDecoration(10, Decoration.LEFT, 3));
        brandRecycler.addItemDecoration(new SpaceItemDecoration(10, Decoration.TOP_NEED_SPACE));
        brandRecycler.setAdapter(screenAdapter);
        // A brand tap flips the select flag on the shared item and rebuilds the pattern list from
        // every selected brand. getSelectedPatterns also shows or hides the pattern section.
        screenAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            screenAdapter.getData().get(position).setSelect(!screenAdapter.getData().get(position).isSelect());
            brandAdapter.setNewData(getSelectedPatterns());
            screenAdapter.notifyItemChanged(position);
        });

        // 已选品牌对应的轮胎花纹
        brandAdapter = new TireBrandPatternAdapter(2);
        rvPattern.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPattern.addItemDecoration(new SpaceItemDecoration(10, Decoration.TOP));
        rvPattern.setAdapter(brandAdapter);
        // Starts with the empty pattern list. After filters load it is refilled only through
        // getSelectedPatterns when a brand is tapped.
        brandAdapter.setNewData(patternItems);

        // 其他筛选项
        patternAdapter = new TireBrandPatternAdapter(3);
        rvOther.setLayoutManager(new LinearLayoutManager(this) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvOther.addItemDecoration(new SpaceItemDecoration(10, Decoration.TOP));
        // loadFilters fills this with every filter group except CP_Brand, and their item flags
        // feed buildFilterParams.
        rvOther.setAdapter(patternAdapter);

    }




    /**
     * 控件的寻找和设置
     */
    private void bindViews() {
        // 1. 查找控件
        titleBarView = findViewById(com.dortemex.android.business.login.R.id.title_bar);
        // recyclerView and swipeRefreshLayout are not declared here; they are fields of
        // BaseListActivity that its list helpers use.
        recyclerView = findViewById(com.dortemex.android.platform.R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        drawerLayout = findViewById(R.id.dl_drawer);
        screenButton = findViewById(R.id.tv_shaixuan);
        drawerContent = findViewById(R.id.ll_view);
        tabsLayout = findViewById(R.id.ll_tabs);
        sortLayout = findViewById(R.id.ll_sort);
        topLayout = findViewById(R.id.ll_top);
        topText = findViewById(R.id.tv_top);
        topCheckIcon = findViewById(R.id.iv_check);
        totalPriceHint = findViewById(R.id.tv_total_hint);
        totalPriceText = findViewById(R.id.tv_total_price);
        totalPriceHint.setText(Html.fromHtml(getString(R.string.tire_list_total_price))); // 总价显示样式
        brandRecycler = findViewById(R.id.rv_brand);
        rvPattern = findViewById(R.id.rv_pattern);
        rvOther = findViewById(R.id.rv_other);
        nextButton = findViewById(R.id.qrb_next);
        resetButton = findViewById(R.id.qrb_reset);
        // The confirm button and the original-size tip come from another module's R class.
        confirmButton = findViewById(com.example.lib_dialog.R.id.qrb_confirm);
        patternText = findViewById(R.id.tv_pattern);
        sortText = findViewById(R.id.tv_sort);
        sortIcon = findViewById(R.id.iv_sort);
        expandIcon = findViewById(R.id.iv_expand);
        lowPriceEdit = findViewById(R.id.et_low);
        highPriceEdit = findViewById(R.id.et_high);
        originalTipText = findViewById(com.example.lib_dialog.R.id.tv_text);
        floatImageView = findViewById(R.id.tire_fv_float);
        rvKnowledge = findViewById(R.id.rv_knowledge_label);
        cartLayout = findViewById(R.id.qpl_cart);

        // 2. 设置控件值
        originalTipText.setText(getString(R.string.tire_list_original_tip));

        // 3. 设置点击事件
        nextButton.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        screenButton.setOnClickListener(this);
        floatImageView.setOnClickListener(this);
        // The cart button picks its tracking label by whether a customer is present, then opens
        // the purchase screen on index 1.
        cartLayout.initIcon(R.drawable.icon_qpl_cart_enter, R.drawable.shape_white_circle).initButtonListener(view -> {
            if (customer == null) {
                TrackUtils.trackClickElement("trolley_click", "/fit/tireList", "轮胎列表 - 查询 - 购物车", "clickelement");
            } else {
                TrackUtils.trackClickElement("trolley_click", "/fit/tireList", "轮胎列表 - 下单 - 购物车", "clickelement");
            }
            Intent intent = new Intent(TireListActivityV2.this, InquiryPurchaseMainActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // One adapter serves two roles: it is stored as tireAdapter for typed access and as the
        // inherited baseQuickAdapter for the base list helpers.
        tireAdapter = new TireListAdapterV2(this, maxCount);
        baseQuickAdapter = tireAdapter;
        // The load-more callback moves to the next page.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
        // Turning off change animations keeps rows from cross-fading on the frequent
        // notifyItemChanged calls for counts and selection.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // 商品列表
        baseQuickAdapter.setOnItemClickListener(this::onTireItemClick);
        baseQuickAdapter.setOnItemChildClickListener(this::onTireChildClick);

        // 通用 itemDecoration跟重试
        recyclerView.addItemDecoration(new SpaceItemDecoration(8, Decoration.TOP_NEED_SPACE));
        // Pull to refresh goes through onRetryRequest, which restarts from page 1 with the
        // selection cleared.
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
    }

    /**
     * pageIndex is advanced before the request, and loadProducts' failure path steps it back, so a
     * retry asks for the same page again.
     */
    private void loadNextPage() {
        pageIndex++;
        loadProducts();
    }

    /**
     * Single selection, with no selection marked by -1. Both the new and the old row are redrawn,
     * and the footer total switches to the new row; for example, tapping row 3 while row 1 is
     * selected redraws rows 3 and 1 and prices row 3.
     */
    private void onTireItemClick(BaseQuickAdapter adapter, View view, int position) {
        int currentPosition = tireAdapter.getCurrentPosition();
        if (position != currentPosition) {
            tireAdapter.setCurrentPosition(position);
            baseQuickAdapter.notifyItemChanged(position);
            baseQuickAdapter.notifyItemChanged(currentPosition);
            refreshTotalPrice(position);
        }
    }

    /**
     * Handles the add, reduce and cart buttons inside a row. It ignores positions beyond the
     * loaded data.
     */
    private void onTireChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<TireDetailModel> data = tireAdapter.getData();
        if (!ObjectUtil.checkNotNull(data) || data.size() <= position) {
            return;
        }
        TireDetailModel tireDetailModel = data.get(position);
        switch (view.getId()) {
            case R.id.iv_add:
                int addCount = tireAdapter.getData().get(position).getDisplayCount();
                // The count cannot exceed maxCount; with the limit of 4, a row at 4 shows a toast
                // and keeps its count.
                if (addCount >= maxCount) {
                    showToast("商品不能再增加了哦");
                    break;
                }
                // Star products ask the server for the price at the new count, and the row updates
                // when that reply arrives. Other products change their count locally at once.
                if (tireDetailModel.isStarProduct()) {
                    updateProductCount(addCount + 1, position, tireDetailModel);
                } else {
                    tireAdapter.getData().get(position).setDisplayCount(addCount + 1);
                    // The footer total reflects only the selected row, so it is recomputed only
                    // when that row's count changes.
                    if (tireAdapter.getCurrentPosition() == position) {
                        refreshTotalPrice(position);
                    }
                    baseQuickAdapter.notifyItemChanged(position);
                }
                break;
            case R.id.iv_reduce:
                int reduceCount = tireAdapter.getData().get(position).getDisplayCount();
                // The count stops at 1 going down, so a row never reaches 0 through this button.
                if (reduceCount == 1) {
                    showToast("商品不能再减少了哦");
                    break;
                }

                if (tireDetailModel.isStarProduct()) {
                    updateProductCount(reduceCount - 1, position, tireDetailModel);
                } else {
                    tireAdapter.getData().get(position).setDisplayCount(reduceCount - 1);
                    if (tireAdapter.getCurrentPosition() == position) {
                        refreshTotalPrice(position);
                    }
                    baseQuickAdapter.notifyItemChanged(position);
                }
                break;
            case R.id.iv_cart:
                // Adds this row's product to the cart at once, whatever count the row shows.
                addShoppingCart(tireAdapter.getData().get(position).getPid());
                break;
            default:
                break;
        }
    }

    /**
     * The title shows the current size, and the right-hand text opens the size picker.
     */
    private void setupTitleBar() {
        titleBarHolder = new TitleBarHolder(this.titleBarView);
        titleBarHolder.titleText.setText(selectedSize);
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        titleBarHolder.backButton.setOnClickListener(this::onBackClick);
        titleBarHolder.rightText.setText("切换规格");
        titleBarHolder.rightText.setVisibility(View.VISIBLE);
        titleBarHolder.rightText.setOnClickListener(this::onSwitchSizeClick);
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBarLayout, R.color.th_color_white, true);
    }

    private void onBackClick(View view){
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sends the car, the standard size model (still null if loadTireSizeByTid has not returned)
     * and the current size. The chosen size comes back under request code 10011.
     */
    private void onSwitchSizeClick(View view) {
        TrackUtils.trackClickElement("switch_standard_click", "/fit/tireList", "轮胎列表 - 切换规格", "clickElement");
        Intent intent = new Intent(this, TireSelectSizeActivity.class);
        intent.putExtra("car", carBrand);
        intent.putExtra("tireSize", this.tireSizeModel);
        intent.putExtra("selectSize", selectedSize);
        startActivityForResult(intent, 10011);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Posts the product id, recId, car TID and shop id. On success the server's reply text is
     * shown as a toast, and on failure its message is shown instead.
     */
    public void addShoppingCart(String id) {
        JSONObject object = new JSONObject();
        object.put("productId", id);
        object.put("recId", getIntent().getStringExtra("recId"));
        object.put("vehicleTId", carBrand.getTID());
        object.put("shopId", CurrentLoginInfo.getInstance().getShopId());

        String url = AppConfig.getShopGateWayHost() + (getResources()
                .getString(R.string.API_ShoppingCart_Add_Product));

        doPostJsonRequest(url, "", object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                ToastUtils.showShort(TireListActivityV2.this, response.getStringValue());
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Builds the page request from the current size, car, price range, sort code, pin flag and
     * selected filters, then appends the returned page. Price bounds are sent as typed text and
     * only when non-empty.
     */
    private void loadProducts() {
        JSONObject param = new JSONObject();
        param.put("carParameters", selectedSize);
        param.put("vehicleId", carBrand.getVehicleId());
        param.put("tid", carBrand.getTID());
        if (!TextUtils.isEmpty(highPriceEdit.getText().toString())) {
            param.put("maxPrice", highPriceEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(lowPriceEdit.getText().toString())) {
            param.put("minPrice", lowPriceEdit.getText().toString());
        }
        param.put("orderType", String.valueOf(orderType));
        param.put("topOriginal", String.valueOf(topOriginal));
        // Each buildFilterParams call rebuilds the array from the current select flags. When a
        // brand is selected, it also updates the pattern section's visibility through
        // getSelectedPatterns.
        buildFilterParams();
        if (buildFilterParams().size() > 0) {
            param.put("filterParam", buildFilterParams());
        }
        param.put("pageIndex", pageIndex+"");
        // Pages hold 10 items; pageIndex starts at 1, as set by onRetryRequest.
        param.put("pageSize", "10");

        RequestBuilder.builder(this,
                AppConfig.getShopGateWayHost() + (getString(R.string.API_FindByPage))
        ).loading(true).response(new RequestCallback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                List<TireDetailModel> data = JSONObject.parseArray(
                        JSON.toJSONString(result.getJSONArray("currentPageData")),
                        TireDetailModel.class
                );
                if (data != null) {
                    // New items are appended. onRetryRequest clears the data before page 1, so
                    // pages build up only through load-more.
                    tireAdapter.getData().addAll(data);
                    // Star-tag exposure is tracked at most once per fresh list. The break stops
                    // the scan after the first star product on page 1.
                    if (pageIndex == 1) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).isStarProduct()) {
                                TrackUtils.trackShowElement("xingxuan_tag_show", "/fit/tireList", "轮胎列表 - 星选标签", "showElement");
                                break;
                            }
                        }
                    }
                }
                // An empty list hides the next button. In quote mode the button's label changes to
                // viewing the fee breakdown.
                if (ObjectUtil.checkNull(tireAdapter.getData())) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    if (isQuotationMode()) {
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setText("查看费用明细");
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }

                tireAdapter.notifyDataSetChanged();
                totalCount = result.getIntValue("totalCount");
                onRefreshSuccess();
            }

            @Override
            public void failed(int code, String message, String result) {
                showToast(message);
                onRefreshFail();
                // Undoes loadNextPage's increment, so the failed page is asked for again next
                // time.
                pageIndex = pageIndex - 1;
            }
        }).build().postBody(param);
    }


    /**
     * Fetches the filter groups for the current size and vehicle. The CP_Brand group goes to the
     * brand grid and every other group goes to patternAdapter, which is cleared first so a reload
     * does not duplicate groups.
     */
    private void loadFilters() {
        Map<String, String> params = new HashMap<>();
        params.put("carParameters", selectedSize);
        params.put("vehicleId", carBrand.getVehicleId());
        doGetFormRequest(AppConfig.getShopGateWayHost()+ (getString(R.string.API_FindGalroMex)), params, true, false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        screenRule =JSONObject.parseObject(response.getStringValue(), ScreenRuleModel.class);

                        if (screenRule != null) {
                            patternAdapter.getData().clear();
                            for (ScreenItemModel item : screenRule.getFilters()) {
                                if (TextUtils.equals(item.getFilterCode(), "CP_Brand")) {
                                    brandItems = item.getItems();
                                    // Only nine brands show while collapsed; with 12 brands the
                                    // grid holds items 0 to 8, and iv_expand shows all 12.
                                    if (brandItems.size() > 9) {
                                        screenAdapter.setNewData(brandItems
                                                .subList(0, 9));
                                    } else {
                                        screenAdapter.setNewData(brandItems);
                                    }
                                    expanded = false;
                                } else {
                                    patternAdapter.addData(item);
                                }
                            }
                            if (screenRule.getTirePattern() != null) {
                                // Replaces the pattern groups that getSelectedPatterns pairs with
                                // selected brands. The pattern list on screen changes only on the
                                // next brand tap.
                                patternItems = screenRule.getTirePattern().getPatternItems();


                            }
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
    }

    /**
     * 获取标准轮胎尺寸
     */
    private void loadTireSizeByTid() {
        // Looks up the car's standard front and rear sizes by TID, then updates the original-size
        // tip against the current size.
        Map<String, String> params = new HashMap<>();
        params.put("tid", carBrand.getTID());
        doGetFormRequest(AppConfig.getShopGateWayHost() + (getString(R.string.API_FindTireSizeByTid)),
                params, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        tireSizeModel = JSONObject.parseObject(response.getStringValue(), TireSizeModel.class);
                        refreshPriceHint();
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                });

    }

    /**
     * For a star product, sends a one-item productList with the wanted count, pid and current
     * prices. The first returned entry then overwrites the row's count, prices and activity list.
     * The shown count is the server's num, so it can differ from buyCount.
     */
    private void updateProductCount(int buyCount, int position, TireDetailModel detailModel) {
        if (detailModel == null) {
            return;
        }
        JSONObject param = new JSONObject();
        JSONObject productObject = new JSONObject();
        productObject.put("num", buyCount);
        productObject.put("pid", detailModel.getPid());
        productObject.put("price", detailModel.getPrice());
        productObject.put("originalPrice", detailModel.getOriginalPrice());
        List<JSONObject> productObjects = new ArrayList<>(1);
        productObjects.add(productObject);
        param.put("productList", productObjects);
        doPostJsonRequestV2(
                AppConfig.getShopGateWayHost() + (getString(R.string.API_FindTireActivityPriceByPids)), param,
                true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        List<TirePricePromotionModel> tirePricePromotionModels = JSONObject.parseArray(
                                response.getStringValue(),
                                TirePricePromotionModel.class);
                        if (ObjectUtil.checkNotNull(tirePricePromotionModels)) {
                            TirePricePromotionModel tirePricePromotionModel = tirePricePromotionModels.get(0);
                            if (tirePricePromotionModel != null) {
                                detailModel.setDisplayCount(tirePricePromotionModel.getNum());
                                detailModel.setOriginalPrice(tirePricePromotionModel.getOriginalPrice());
                                detailModel.setActivityTypeList(tirePricePromotionModel.getActivityTypeList());
                                detailModel.setPrice(tirePricePromotionModel.getPrice());

                                // The footer total changes only when the updated row is the
                                // selected one.
                                if (tireAdapter.getCurrentPosition() == position) {
                                    refreshTotalPrice(position);
                                }
                                baseQuickAdapter.notifyItemChanged(position);
                            }
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
    }

    /**
     * Hides the tip when the current size equals the standard front or rear size, and also when
     * the standard size is unknown. For example, a standard front size of 205/55R16 with 195/55R15
     * selected shows the tip.
     */
    private void refreshPriceHint() {
        if (tireSizeModel != null) {

            if (TextUtils.equals(tireSizeModel.getFrontTireSize(), selectedSize) || TextUtils.equals(tireSizeModel.getRearTireSize(), selectedSize)) {
                originalTipText.setVisibility(View.GONE);
            } else {
                originalTipText.setVisibility(View.VISIBLE);
            }
        } else {
            originalTipText.setVisibility(View.GONE);

        }
    }

    /**
     * Requests knowledge tags for the "lt" table line and the car's brand, displacement, sales
     * name, model and year. The reply maps each table line to its tags, and only the "lt" list is
     * used.
     */
    private void loadKnowledgeTags() {
        List<String> param = new ArrayList<>();
        param.add("lt");
        JSONObject params = new JSONObject();
        params.put("tableLine", param);

        JSONObject vasr = new JSONObject();
        vasr.put("brand", carBrand.getBrand());
        vasr.put("capacity", carBrand.getPaiLiang());
        vasr.put("salesName", carBrand.getSalesName());
        vasr.put("vehicle", carBrand.getVehicle());
        vasr.put("year", carBrand.getNian());

        params.put("vehicleSearchRequest", vasr);

        String url = AppConfig.getShopGateWayHost() + (getString(R.string.API_Tag_Docs));
        doPostJsonRequest(url, "", params, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse result) {
                Map<String, List<KnowledgeTagModel>> map = JSON.parseObject(
                        result.getStringValue(),
                        new TypeReference<Map<String, List<KnowledgeTagModel>>>() {
                        }
                );
                AppLog.e("有" + map.size() + "个项目有标签");

                List<KnowledgeTagModel> knowledgeTagModels = map.get("lt");
                // A missing or empty tag list hides the tag row.
                if (knowledgeTagModels == null || knowledgeTagModels.isEmpty()) {
                    rvKnowledge.setVisibility(View.GONE);
                } else {
                    rvKnowledge.setVisibility(View.VISIBLE);
                }

                // The layout manager and adapter are created on the first reply only. Later
                // replies only swap the data.
                if (knowledgeAdapter == null) {
                    rvKnowledge.setLayoutManager(new GridLayoutManager(TireListActivityV2.this, 3) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    });
                    knowledgeAdapter = new TireKnowledgeAdapter();
                    rvKnowledge.setAdapter(knowledgeAdapter);
                    knowledgeAdapter.setOnItemChildClickListener(this::onKnowledgeChildClick);
                }
                knowledgeAdapter.setNewData(knowledgeTagModels);
            }

            // A tapped tag opens the knowledge repository filtered to that tag's documents.
            private void onKnowledgeChildClick(BaseQuickAdapter adapter, View view, int position) {
                KnowledgeRouter.goRepoFilter(TireListActivityV2.this, knowledgeAdapter.getData().get(position).getDocs(), "轮胎适配", null, "轮胎适配", "");
            }

            // A failure leaves the tag row as it was, with no toast.
            @Override
            public void failed(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Points the sort arrow up and highlights the label, then shows the popup under the tab bar.
     * The popup is created on first use, and any exception while showing it is printed, not
     * thrown.
     */
    private void showSortPopup() {
        sortIcon.setImageResource(R.drawable.icon_qpl_up);
        sortText.setTextColor(ContextCompat.getColor(this, R.color.head_colors));
        if (sortPopup != null) {
            try {
                sortPopup.showAsDropDown(tabsLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sortPopup.update();
        } else {
            try {
                createSortPopup();
                sortPopup.showAsDropDown(tabsLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the full-width sort popup. Being focusable and touchable outside, it dismisses on an
     * outside tap, and its dismiss listener restores the arrow and the label color.
     */
    private void createSortPopup() {
        try {
            View customContentView = getLayoutInflater().inflate(R.layout.layout_notice_type, null);
            sortPopup = new CommonPopupWindow(
                    customContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            sortPopup.setFocusable(true);
            sortPopup.setOutsideTouchable(true);

            // A tap on the popup's own background also dismisses it.
            customContentView.findViewById(R.id.root_view).setOnClickListener(this::onPopupBackgroundClick);
            RecyclerView rvType = customContentView.findViewById(R.id.rv_type);
            rvType.setLayoutManager(new LinearLayoutManager(this));
            conditionAdapter = new TireListConditionAdapter(this);
            rvType.setAdapter(conditionAdapter);
            conditionAdapter.setOnItemClickListener(this::onSortItemClick);
            sortPopup.setOnDismissListener(() -> resetSortIndicator());

            String[] sortItems = getResources().getStringArray(R.array.tire_list_sx);
            // Entry positions in tire_list_sx become sort codes in onSortItemClick, so the array's
            // order must match that mapping.
            conditionAdapter.setNewData(Arrays.asList(sortItems));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onPopupBackgroundClick(View view) {
        sortPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Marks the tapped entry, redraws the old and new rows, and copies its text into the sort
     * label. The reload runs even when the same entry is tapped again.
     */
    private void onSortItemClick(BaseQuickAdapter adapter, View view, int position) {
        int currentPosition = conditionAdapter.getCurrentPosition();
        if (position != currentPosition) {
            conditionAdapter.setCurrentPosition(position);
            conditionAdapter.notifyItemChanged(currentPosition);
            conditionAdapter.notifyItemChanged(position);
            sortText.setText(conditionAdapter.getData().get(position));
        }
        // 请求入参orderType：0=按推荐排序，1=按销量从高到低，5=按价格从高到低，6=按价格从低到高
        orderType = position == 2 ? 5 : position == 3 ? 6 : position;
        applySortAndClose();
        TrackUtils.trackClickElement("rank_select_click", "/fit/tireList", "轮胎列表 - 排序 - " + (position == 0 ? "按推荐排序" : position == 1 ? "按销量从高到低" : position == 2 ? "按价格从高到低" : position == 3 ? "按价格从低到高" : ""), "clickElement");
    }

    /**
     * Builds one {"filterName": code, "filterValue": [names]} entry for each filter group with a
     * selected item, skipping groups with none. Values are item names, not ids.
     */
    private JSONArray buildFilterParams() {
        JSONArray array = new JSONArray();
        if (screenRule == null) {
            return array;
        }
        for (int i = 0; i < screenRule.getFilters().size(); i++) {
            List<String> checkedIds = new ArrayList<>();
            for (int j = 0; j < screenRule.getFilters().get(i).getItems().size(); j++) {
                if (screenRule.getFilters().get(i).getItems().get(j).isSelect()) {
                    checkedIds.add(screenRule.getFilters().get(i).getItems().get(j).getName());
                }
            }
            if (checkedIds.size() > 0) {
                JSONObject jo = new JSONObject();
                jo.put("filterName", screenRule.getFilters().get(i).getFilterCode());
                jo.put("filterValue", checkedIds);
                array.add(jo);
            }

            // When at least one brand is selected, a CP_Tire_Pattern entry follows with the
            // selected patterns of those brands, even if that list is empty. For example, brands A
            // and B selected with pattern X of A ticked yields a CP_Brand entry [A, B] and a
            // CP_Tire_Pattern entry [X].
            if (TextUtils.equals(screenRule.getFilters().get(i).getFilterCode(), "CP_Brand") && checkedIds.size() != 0) {
                List<String> tireList = new ArrayList<>();
                for (ScreenItemModel sim : getSelectedPatterns()) {
                    for (TireChooseItem tcp : sim.getItems()) {
                        if (tcp.isSelect()) {
                            tireList.add(tcp.getName());
                        }
                    }
                }
                JSONObject jo = new JSONObject();
                jo.put("filterName", "CP_Tire_Pattern");
                jo.put("filterValue", tireList);
                array.add(jo);
            }
        }
        return array;
    }

    /**
     * Collects the pattern groups whose name equals a selected brand, in brand order, and shows or
     * hides the pattern title and list to match. With no brands loaded, it returns at once and
     * leaves visibility untouched.
     */
    private List<ScreenItemModel> getSelectedPatterns() {
        List<ScreenItemModel> spi = new ArrayList<>();
        if (brandItems.size() == 0) {
            return spi;
        }
        for (int i = 0; i < brandItems.size(); i++) {
            for (int j = 0; j < patternItems.size(); j++) {
                if (TextUtils.equals(brandItems.get(i)
                        .getName(), patternItems.get(j)
                        .getName()) && brandItems.get(i).isSelect()) {
                    spi.add(patternItems.get(j));
                }
            }
        }
        if (spi.size() > 0) {
            patternText.setVisibility(View.VISIBLE);
            rvPattern.setVisibility(View.VISIBLE);
        } else {
            patternText.setVisibility(View.GONE);
            rvPattern.setVisibility(View.GONE);
        }
        return spi;
    }

    /**
     * Unit price text parsed as a double, times the row's count, then formatted without a currency
     * mark. For example, price "450.5" at count 4 shows 1802 formatted. The price must be numeric
     * text, or parseDouble throws.
     */
    private void refreshTotalPrice(int position) {
        if (tireAdapter.getData() != null && position < tireAdapter.getData().size()) {
            totalPriceText.setText(CommonUtils2.formatPriceWithoutMark(Double.parseDouble(
                    tireAdapter.getData().get(position).getPrice()) * tireAdapter.getData().get(position).getDisplayCount()));
        }
    }

    /**
     * Undoes showSortPopup's arrow and highlight when the popup closes.
     */
    private void resetSortIndicator() {
        if (sortPopup != null) {
            sortIcon.setImageResource(R.drawable.down_arrow);
            sortText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        }
    }

    /**
     * Reloads with the new orderType, then closes the popup, which triggers resetSortIndicator.
     */
    private void applySortAndClose() {
        onRetryRequest();
        sortPopup.dismiss();
    }

    /**
     * Flips the pin flag and its checkbox look, tracks the new state, and reloads from page 1 so
     * the server applies it.
     */
    private void toggleTopOriginal() {
        if (topOriginal) {
            topOriginal = false;
            topCheckIcon.setImageResource(R.drawable.cb_unselect);
            topText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
            TrackUtils.trackClickElement("top_original_click", "/fit/tireList", "轮胎列表 - 置顶 - 取消", "clickElement");
        } else {
            topOriginal = true;
            topCheckIcon.setImageResource(R.drawable.icon_checkbox_checked);
            topText.setTextColor(ContextCompat.getColor(this, R.color.head_colors));
            TrackUtils.trackClickElement("top_original_click", "/fit/tireList", "轮胎列表 - 置顶 - 选中", "clickElement");
        }
        onRetryRequest();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shaixuan:
                TrackUtils.trackClickElement("sift_click", "/fit/tireList", "轮胎列表 - 筛选", "clickElement");
                // The sort popup is closed first, so it is never left showing over the open
                // drawer.
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }
                if (!drawerLayout.isDrawerOpen(drawerContent)) {
                    drawerLayout.openDrawer(drawerContent);
                }
                break;
            case R.id.ll_sort:
                showSortPopup();
                break;
            case R.id.ll_top:
                toggleTopOriginal();
                break;
            case R.id.qrb_next:
                Intent intent = new Intent(this, OrderConfirmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // -1 means no tire is selected, so neither the quote path nor the order path runs.
                if (tireAdapter.getCurrentPosition() == -1) {
                    showToast("请至少选择一个商品！");
                    break;
                }
                // Quote mode (no customer, or a quotation user) goes to the service list instead
                // of order confirmation.
                if (isQuotationMode()) {
                    openServiceList();
                    break;
                }

                int buyAmount = tireAdapter.getData().get(tireAdapter.getCurrentPosition()).getDisplayCount();
                if (tireAdapter.getCurrentPosition() != -1 && buyAmount > 0) {
                    if (tireAdapter.getData().get(tireAdapter.getCurrentPosition()).isStarProduct()) {
                        TrackUtils.trackClickElement("next_click", "/fit/tireList", "轮胎列表 - 下一步 - 星选商品", "clickElement");
                    } else {
                        TrackUtils.trackClickElement("next_click", "/fit/tireList", "轮胎列表 - 下一步 - 常规商品", "clickElement");
                    }
                    // Forwards recId, isChangeCar and customerType from the launching extras, each
                    // with a default when absent.
                    intent.putExtra("recId", getIntent().getExtras().getString("recId", ""));
                    intent.putExtra("isChangeCar", getIntent().getExtras().getBoolean("isChangeCar", false));
                    String customerType = getIntent().getExtras().getString("customerType", AppConfig.DEFAULT_CUSTOMER_TYPE);
                    intent.putExtra("customerType", customerType);
                    // Install services go as a JSON string, and only when the adapter has some.
                    ArrayList<InstallServiceModel> models = tireAdapter.getTireInstallService();
                    if (ObjectUtil.checkNotNull(models)) {
                        String dataStr = JSON.toJSONString(models);
                        intent.putExtra("packageOrderTypes", dataStr);
                    }
                    if (orderChannel != null) {
                        String orderChannelStr = JSON.toJSONString(orderChannel);
                        intent.putExtra("orderChannel", orderChannelStr);
                    }
                    intent.putExtra("count", buyAmount);
                    intent.putExtra("user", customer);
                    intent.putExtra("car", carBrand);
                    intent.putExtra("type", 1); // 轮胎1
                    // The order screen reports back under REQUEST_CODE_ORDER with the new order
                    // number.
                    startActivityForResult(intent, REQUEST_CODE_ORDER);
                }
                break;
            // Confirming the drawer closes it and reloads from page 1, with the flags now set.
            case com.example.lib_dialog.R.id.qrb_confirm:
                TrackUtils.trackClickElement("sift_handle_click", "/fit/tireList", "轮胎列表 - 筛选 - 确认", "clickElement");
                if (drawerLayout.isDrawerOpen(drawerContent)) {
                    drawerLayout.closeDrawer(drawerContent);
                }
                onRetryRequest();
                break;
            case R.id.qrb_reset:
                TrackUtils.trackClickElement("sift_handle_click", "/fit/tireList", "轮胎列表 - 筛选 - 重置", "clickElement");
                // Reset only clears selections and price bounds. The list reloads when confirm is
                // tapped.
                resetFilters();
                break;
            case R.id.iv_expand:
                // Collapsing trims the grid back to nine brands only when there are more than
                // nine. Expanding always shows the whole list.
                if (expanded) {
                    expanded = false;
                    if (brandItems.size() > 9) {
                        screenAdapter.setNewData(brandItems
                                .subList(0, 9));
                    }
                    expandIcon.setImageResource(R.drawable.icon_more_arrow_close);
                } else {
                    expanded = true;
                    screenAdapter.setNewData(brandItems);
                    expandIcon.setImageResource(R.drawable.icon_more_arrow_open);
                }
                break;
            case R.id.tire_fv_float:
                if (customer == null) {
                    TrackUtils.trackClickElement("im_btn_click", "/fit/tireList", "轮胎列表 - 查询 - 客服", "clickelement");
                    }else {
                    TrackUtils.trackClickElement("im_btn_click", "/fit/tireList", "轮胎列表 - 下单 - 客服", "clickelement");
                }
                // Opens the help page for the "adaptation" topic, after tracking with a label
                // chosen by whether a customer is present.
                HelpJumpUtils.jumpHelpH5Activity(this, "adaptation");
                break;
        }

        // The click is reported to the tracking helper for every view routed here, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Clears the select flags on every filter item and every pattern item, empties both price
     * fields, and redraws the three drawer lists. It does nothing before filters have loaded.
     */
    private void resetFilters() {
        if (screenRule != null) {
            for (ScreenItemModel filters : screenRule.getFilters()) {
                for (TireChooseItem item : filters.getItems()) {
                    item.setSelect(false);
                }
            }
            if (screenRule.getTirePattern() != null) {
                for (ScreenItemModel filters : screenRule.getTirePattern().getPatternItems()) {
                    for (TireChooseItem item : filters.getItems()) {
                        item.setSelect(false);
                    }
                }
            }
            highPriceEdit.setText("");
            lowPriceEdit.setText("");
            screenAdapter.notifyDataSetChanged();
            brandAdapter.notifyDataSetChanged();
            patternAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restarts the list: page 1, the inherited refresh flag, no selected row and no data. The
     * total goes to "0.00", because no row is selected any more.
     */
    @Override
    public void onRetryRequest() {
        pageIndex = 1;
        isRefresh = true;
        if (tireAdapter != null) {
            tireAdapter.setCurrentPosition(-1);
            tireAdapter.getData().clear();
            tireAdapter.notifyDataSetChanged();
        }
        totalPriceText.setText("0.00");
        loadProducts();
    }

    /**
     * Handles only OK results that carry extras, dispatching on request code. A cancelled result
     * while no size is known closes the screen, since there is nothing to list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            switch (requestCode) {
                case REQUEST_CODE_ORDER:
                    // Missing values default to "-1" before they are passed to the order detail
                    // route.
                    String orderNo = data.getExtras().getString("orderNo", "-1");
                    String recId = data.getExtras().getString("recId", "-1");
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putString("recId", recId);
                    Router.goActivityByRouterWithBundle("/order/detail", bundle);
                    finish();
                    break;
                case 10011:
                    // A new size from the picker updates the title, reloads products from page 1
                    // and re-checks the original-size tip. The filter options are not reloaded
                    // here.
                    selectedSize = data.getExtras().getString("selectTire");
                    titleBarHolder.titleText.setText(selectedSize);
                    onRetryRequest();
                    refreshPriceHint();
                    break;
                case 1001:
                    // Request code 1001 only replaces the car. Nothing reloads.
                    carBrand = (CarBrandModel) data.getSerializableExtra("car");
                    break;
                case SELECT_TIRE_FROM_H5:
                    // 如选择详情 为H5 那么返回到这里
                    String selectTire = data.getExtras().getString("selectTire");
                    // The size from the H5 selector is stored on the car as well, so it is kept
                    // with the car model passed to later screens.
                    carBrand.setTireSizeForSingle(selectTire);
                    selectedSize = selectTire;
                    titleBarHolder.titleText.setText(selectedSize);
                    loadTires();
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && ObjectUtil.checkNull(selectedSize)) {
            finishTransparent();
        }
    }

    /**
     * Takes the same branch as onCreate: the size list when no size is set, otherwise products and
     * filters.
     */
    private void loadTires() {
        if (ObjectUtil.checkNull(selectedSize)) {
            OrderRequestManager.getInstance().getTireSizeList(this, carBrand);
        } else {
            loadProducts(); // 轮胎列表
            loadFilters(); // 轮胎筛选项、轮胎品牌筛选项
        }

    }


    /**
     * Every touch reaches the floating help button and the cart layout before normal dispatch, so
     * each sees touches even outside its own bounds.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        floatImageView.setDispatchTouchEvent(ev);
        cartLayout.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Quote mode holds when a quotation user id is set or when no customer is known.
     */
    private boolean isQuotationMode() {
        return ObjectUtil.checkNotNull(quotationUserId) || customer == null;
    }

    /**
     * Opens the service list for a shop-install quote. The car's vehicle JSON from
     * CartConfirmHelper is turned into a CarModel through fastjson, and the install services and
     * quotationUserId go with it. It returns quietly when the car or the adapter is missing.
     */
    private void openServiceList() {
        if (ObjectUtil.checkNull(carBrand) || ObjectUtil.checkNull(tireAdapter)) {
            return;
        }
        JSONObject jsonObject = CartConfirmHelper.getVehicle(carBrand);

        Intent intent = new Intent(this, OrderListAndServiceListActivity.class);
        intent.putExtra("car", carBrand);
        CarModel carModel = JSON.parseObject(jsonObject.toJSONString(), CarModel.class);
        intent.putExtra("vehicle", (Serializable) carModel);
        intent.putExtra("OrderChannelType", "tire");
        intent.putExtra("typeService", tireAdapter.getTireInstallService());
        intent.putExtra("installType", "1ShopInstall");
        intent.putExtra("quotationUserId", quotationUserId);
        startActivity(intent);
        UiHelper.openTransparent(this);
    }
}
