/*
 * Runs a quick oil-change ordering screen. It reads the customer, car, record id and mileage from
 * the launching intent, then asks the server which vehicle properties still need choosing. It
 * walks the user through those properties one at a time in a floating chooser, and only then loads
 * candidate packages into the list. Property choice and package loading share carModel,
 * currentPropertyIndex and isPropertyCompleted, so pull-to-refresh reloads either properties or
 * packages depending on how far that flow has got. Swapping a product inside a package goes
 * through a paged bottom sheet driven by mPage and isRefresh, and finishing an edit asks the
 * server to reprice the package. The next button converts the selected package into an order
 * payload and opens the confirm screen; a returned order number routes to the order detail page.
 */
package cn.dortemex.merchant.order_create.oil_change.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.OrderConfirmActivity;
import cn.dortemex.merchant.order_create.maintenance.floating.FloatingChooseView;
import cn.dortemex.merchant.order_create.maintenance.floating.FloatingTipView;
import cn.dortemex.merchant.order_create.maintenance.model.CarModel;
import cn.dortemex.merchant.order_create.maintenance.model.InstallServiceModel;
import cn.dortemex.merchant.order_create.maintenance.model.Item;
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceTag;
import cn.dortemex.merchant.order_create.maintenance.model.NewMaintenanceItem;
import cn.dortemex.merchant.order_create.maintenance.model.PropertyBeen;
import cn.dortemex.merchant.order_create.oil_change.callback.OilChangeViewCallback;
import cn.dortemex.merchant.order_create.oil_change.callback.OilProductChangeListener;
import cn.dortemex.merchant.order_create.oil_change.adapter.OilChangeChildAdapter;
import cn.dortemex.merchant.order_create.oil_change.adapter.OilChangeParentAdapter;
import cn.dortemex.merchant.order_create.oil_change.model.OilChangePackageModel;
import cn.dortemex.merchant.order_create.oil_change.model.OilChangeProductListModel;
import cn.dortemex.merchant.order_create.oil_change.model.OilChangeProductModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.pinyin.PinyinConverter;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.util.HostUtils;
import com.dortemex.android.platform.widget.floating.FloatingCallBack;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.thbase.lanhu.widgets.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OilChangeMainView extends BaseV2Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        OilChangeViewCallback {

    /**
     * Passed to startActivityForResult in onClick and checked in onActivityResult, so only the
     * confirm screen's result triggers the jump to order detail.
     */
    private static final int REQUEST_CODE_ORDER = 8080;
    private RecyclerView packageRecycler;
    private RecyclerView productRecycler;
    private OilChangeParentAdapter packageAdapter;
    private OilChangeChildAdapter childAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout sheetRefreshLayout;
    /**
     * Built lazily on the first successful product load in showProductSheet and reused after that,
     * together with sheetRefreshLayout, productRecycler and childAdapter; all four stay null until
     * then.
     */
    private QMUIBottomSheet productSheet;
    //车辆品牌
    private ImageView carLogo;
    //车辆系列
    private TextView carName;
    private TextView salesName;
    //下一步
    private ButtonBgUi nextButton;
    // 属性
    private List<PropertyBeen> properties = new ArrayList<>();
    //属性是否选择完毕
    private boolean isPropertyCompleted = false;
    //当前属性
    private int currentPropertyIndex = 0;
    /**
     * Read from the intent and handed unchanged to the confirm screen.
     */
    private String orderChannel;
    // 车主Id
    private String userId = "";
    // 车型车系
    private CarBrandModel carBrand;
    // 车型车系
    private CarModel carModel;
    /**
     * 订单recId
     */
    private String recId;
    // 行驶里程
    private int mileage;
    // 车主信息
    private CustomerModel customer;
    private TextView priceText;
    private TextView originPriceText;
    private TextView costPriceText;
    private LinearLayout bottomLayout;
    private FloatingChooseView fcvChoose;
    private FloatingTipView tipView;
    private LinearLayout llContent;
    private LinearLayout llBackGround;
    /**
     * Page index for the product sheet, sent as PageIndex. changeProduct and sheet refresh reset
     * it to 1, and load-more increments it.
     */
    private int mPage = 1;
    /**
     * True while the sheet list is reloading through pull-to-refresh, so onProductsLoaded replaces
     * rows instead of appending them; load-more sets it back to false. changeProduct leaves it as
     * it is, and that works either way because the list has just been cleared.
     */
    private boolean isRefresh = false;
    private LinearLayout carTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must exist before readIntentExtras fills them through
        // showCarInfo, and loadProperties needs the recId read from the intent.
        setContentView(R.layout.activity_oil_change);
        initTitleBar();
        initViews();
        readIntentExtras();
        loadProperties();
    }

    /**
     * 初始化View
     */
    private void initViews() {


        refreshLayout = findViewById(R.id.swipeLayout);
        // This recycler id comes from the platform library's resources, not from this module's R.
        packageRecycler = findViewById(com.dortemex.android.platform.R.id.recyclerView);
        carLogo = findViewById(R.id.car_logo);
        carName = findViewById(R.id.car_name);
        salesName = findViewById(R.id.car_sales_name);
        nextButton = findViewById(R.id.btn_next);
        carTags = findViewById(R.id.car_tags);
        priceText = findViewById(R.id.tv_price);
        originPriceText = findViewById(R.id.tv_origin_price);
        costPriceText = findViewById(R.id.tv_cost_price);
        bottomLayout = findViewById(R.id.ll_price_layout);
        llContent = findViewById(R.id.parent_view);
        llBackGround = findViewById(R.id.back_ground);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        packageRecycler.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new OilChangeParentAdapter();
        packageAdapter.bindToRecyclerView(packageRecycler);
        packageAdapter.setOilMainViewInter(this);
        packageRecycler.setAdapter(packageAdapter);
        // 15dp of spacing between package cards, converted to pixels.
        packageRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dip2px(15.0F)));
        // With a zero change duration, a row re-bound by notifyItemChanged redraws without the
        // default change fade, so selection switches instantly.
        packageRecycler.getItemAnimator().setChangeDuration(0);
        packageRecycler.setHasFixedSize(true);
        packageAdapter.setEmptyView(R.layout.layout_empty_view);
        // The empty view is registered now but kept off until loadPackages finds no data, so the
        // first frame does not flash the empty state.
        packageAdapter.isUseEmpty(false);

        nextButton.setOnClickListener(this);
        // Single selection: both the old and the new positions are re-bound so the old row loses
        // its highlight. Tapping the already selected row gives oldPos == position and simply
        // redraws it twice.
        packageAdapter.setOnItemClickListener((adapter, view, position) -> {
            int oldPos = packageAdapter.getSelectPos();
            packageAdapter.setSelectPos(position);
            packageAdapter.notifyItemChanged(oldPos);
            packageAdapter.notifyItemChanged(position);
        });
    }

    /**
     * 从前一个页面获取信息
     */
    private void readIntentExtras() {
        //从前一个页面获取recId
        if (getIntent().getExtras() != null) {
            // Every value comes from the same extras bundle; mileage defaults to 0 when it is
            // absent.
            recId = getIntent().getExtras().getString("recId");
            customer = (CustomerModel) getIntent().getExtras().get("user");
            orderChannel = getIntent().getStringExtra("orderChannel");
            carBrand = (CarBrandModel) getIntent().getExtras().get("car");
            mileage = getIntent().getExtras().getInt("mileage", 0);
            // showCarInfo swallows exceptions and fillCarModel ignores null, so a missing car
            // extra leaves the header blank and carModel null. mileage is read first because
            // fillCarModel copies it into the distance.
            showCarInfo(carBrand);
            fillCarModel(carBrand);
            // Without a user extra, userId stays the empty string.
            if (customer != null) {
                userId = customer.getUserID();
            }
        }
    }

    /**
     * 车型车系
     */
    private void fillCarModel(CarBrandModel carBrandModel) {
        // Builds the request-side car model from the brand model picked earlier. The floating
        // chooser may later replace it through NotifyCar.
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
     * 获取属性信息
     */
    private void loadProperties() {
        // The response carries the list of properties still to choose and the tag data for the car
        // header.
        JSONObject params = new JSONObject();
        params.put("RecId", recId);
        doPostJsonRequest(getApi(HostUtils.getNewShopBaseUrl(),
                R.string.API_GetOilAdaptionAndPropertiesByRecIdAsync),
                "", params, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse netResponse) {
                        // The list is replaced on every call, including refresh.
                        // currentPropertyIndex is not reset here, so a refresh before completion
                        // resumes at the property the user was on. The chooser and tip views are
                        // created only once.
                        properties = JSON.parseArray(netResponse.getJsonObject().optString("Property"), PropertyBeen.class);
                        if (!properties.isEmpty()) {
                            initChooseView();
                            initTipView();
                            nextProperty();
                        } else {
                            // With nothing to choose, the package list loads straight away with
                            // the loading indicator.
                            isPropertyCompleted = true;
                            loadPackages(true);
                        }
                        // Tags are read from OilAdaptationProperty.Tags and drawn whether or not
                        // properties are still pending.
                        List<MaintenanceTag> maintenanceItem = JSON.parseArray(netResponse.getJsonObject().optJSONObject("OilAdaptationProperty").optString("Tags"), MaintenanceTag.class);
                        showTags(maintenanceItem);
                    }

                    @Override
                    public void failed(int code, String message) {
                        // Stops the pull-to-refresh spinner when a refresh-triggered reload fails.
                        refreshLayout.setRefreshing(false);
                        showToast(message);
                    }
                });
    }

    private void showTags(List<MaintenanceTag> maintenanceTags) {
        // A null or empty list hides the tag strip entirely.
        if (maintenanceTags == null || maintenanceTags.isEmpty()) {
            carTags.setVisibility(View.GONE);
            return;
        }
        carTags.setVisibility(View.VISIBLE);
        // Old chips are removed first so a refresh does not duplicate them.
        carTags.removeAllViews();
        // 设置间距
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, giving a 10px gap after each chip. One params object is
        // shared by every chip.
        layoutParams.setMargins(0, 0, 10, 0);

        for (int i = 0; i < maintenanceTags.size(); i++) {
            MaintenanceTag tagInfo = maintenanceTags.get(i);
            String tag = tagInfo.getTag();
            String color = tagInfo.getTagColor();
            // A tag missing either its text or its colour is skipped.
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(color)) {
                TextView textView = new TextView(this);
                textView.setText(tag);
                textView.setPadding(10, 5, 10, 5);
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 10dp.
                textView.setTextSize(1, 10);
                textView.setTextColor(ContextCompat.getColor(this, R.color.th_color_white));
                textView.setBackgroundResource(R.drawable.shape_e4b872_bg);
                // The shape background inflates as a GradientDrawable, so its fill can be
                // recoloured per tag. Color.parseColor accepts #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on other input.
                GradientDrawable myGrad = (GradientDrawable) textView.getBackground();
                myGrad.setColor(Color.parseColor(color));
                textView.setLayoutParams(layoutParams);
                carTags.addView(textView);
            }
        }

    }

    /**
     * 根据已选择车型获取方案列表
     */
    private void loadPackages(boolean showLoading) {
        // Sends the shop, the user, the current carModel (possibly updated by the chooser) and the
        // record id.
        JSONObject params = new JSONObject();
        params.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        params.put("UserId", userId);
        params.put("CarInfo", carModel);
        params.put("RecId", recId);
        doPostJsonRequest(getApi(HostUtils.getNewShopBaseUrl(),
                R.string.API_GetDtyPackageForIndexAsync),
                "", params, showLoading, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse netResponse) {
                        refreshLayout.setRefreshing(false);
                        List<OilChangePackageModel> packages = JSON.parseArray(netResponse.getJsonObject().optString("BaoYangDtyPackage"), OilChangePackageModel.class);
                        // The list is replaced outright. The empty view is shown only when no
                        // packages came back, and in that case the price bar is hidden as well.
                        packageAdapter.setNewData(packages);
                        packageAdapter.isUseEmpty(packageAdapter.getData().isEmpty());
                        if (packageAdapter.getData().isEmpty()) {
                            hideBottom();
                        }
                    }

                    @Override
                    public void failed(int code, String message) {
                        refreshLayout.setRefreshing(false);
                        showToast(message);
                    }
                });
    }


    /**
     * 展示车辆信息
     */
    private void showCarInfo(CarBrandModel carBrand) {
        // The brand string is split on "-". Only when there are exactly two parts is the second
        // part trimmed, converted to pinyin and used as the logo file name under /Images/Logo/
        // with a .png suffix. For example, "X - Y" gives "Y". Any "unknown" in the converted text
        // is replaced with a fixed percent-encoded sequence.
        try {
            String carBrandName = carBrand.getBrand();
            String str[] = carBrandName.split("-");
            if (str.length == 2) {
                String logoName = str[1].trim();
                String logoPath = HostUtils.getImgHost() + "/Images/Logo/" + PinyinConverter.getInstance().getSelling(logoName).replace("unknown", "%c2%b7") + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(carLogo, logoPath);
            }
            carName.setText(carBrand.getVehicle());
            salesName.setText(carBrand.getSalesName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换产品
     *
     * @param type           包类型
     * @param selectProduct  选中产品
     * @param priceChangeListener 更换回调
     */
    @Override
    public void changeProduct(String type, OilChangeProductModel selectProduct, OilProductChangeListener priceChangeListener) {
        // The request lists one entry: the product being replaced and its selected count.
        JSONArray pids = new JSONArray();
        JSONObject pidInfo = new JSONObject();
        pidInfo.put("Pid", selectProduct.getPid());
        pidInfo.put("Count", selectProduct.getSelectNum());
        pids.add(pidInfo);
        // Paging is reset and any rows left in the sheet are cleared before the first page of
        // alternatives loads.
        mPage = 1;
        if (childAdapter != null) {
            childAdapter.getData().clear();
            childAdapter.notifyDataSetChanged();
        }
        loadProducts(type, pids, priceChangeListener, true);
    }

    /**
     * Requests one page of 10 alternative products for a package slot, identified by its
     * BaoYangType and the pid info built by changeProduct.
     */
    private void loadProducts(final String type, final Object pidInfo, final OilProductChangeListener priceChangeListener, boolean showLoading) {
        JSONObject params = new JSONObject();
        params.put("Vehicle", carModel);
        params.put("BaoYangType", type);
        params.put("PidInfo", pidInfo);
        // Reads the id from customer directly, so this call needs the intent's user extra to have
        // been present.
        params.put("UserId", customer.getUserID());
        params.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        params.put("PageSize", "10");
        params.put("PageIndex", mPage);
        doPostJsonRequest(getApi(HostUtils.getNewShopBaseUrl(),
                R.string.API_SearchDtyPackageMoreProductsAsync),
                "", params, showLoading, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse netResponse) {
                        List<OilChangeProductModel> products = JSON.parseArray(netResponse.getJsonObject().optString("Products"), OilChangeProductModel.class);
                        // More pages exist while currentPage < totalPage. For example, page 2 of 3
                        // keeps load-more on, while page 3 of 3 turns it off.
                        int currentPage = netResponse.getJsonObject().optJSONObject("Pager").optInt("CurrentPage");
                        int totalPage = netResponse.getJsonObject().optJSONObject("Pager").optInt("TotalPage");
                        // The sheet is created and its listeners rebound before the rows arrive,
                        // because onProductsLoaded uses childAdapter and productSheet.
                        showProductSheet(type, pidInfo, priceChangeListener);
                        onProductsLoaded(products, currentPage < totalPage);
                    }

                    @Override
                    public void failed(int code, String message) {
                        showToast(message);
                        // 弹窗尚未创建时无需更新列表
                        if (childAdapter != null) {
                            // A null list makes onProductsLoaded either fail the load-more or stop
                            // the refresh spinner.
                            onProductsLoaded(null, false);
                        }
                    }
                });
    }

    /**
     * Exposed to the package adapter through the callback interface set by setOilMainViewInter.
     */
    @Override
    public void showBottom() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottom() {
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void completeChange(final int position) {
        // Flattens every product of every group in the package at this position into one repricing
        // request.
        List<OilChangeProductListModel> products = packageAdapter.getData().get(position).getDtyProductItems();
        JSONArray editProducts = new JSONArray();
        for (int i = 0; i < products.size(); i++) {
            for (int j = 0; j < products.get(i).getProducts().size(); j++) {
                JSONObject product = new JSONObject();
                product.put("BaoYangType", products.get(i).getBaoYangType());
                product.put("ProductPid", products.get(i).getProducts().get(j).getPid());
                product.put("Count", products.get(i).getProducts().get(j).getSelectNum());
                product.put("Unit", products.get(i).getProducts().get(j).getUnitInfo().getDisplayUnit());
                product.put("Price", products.get(i).getProducts().get(j).getDisplayPrice());
                // This flag is sent as true for every product.
                product.put("IsTuhuProduct", true);
                editProducts.add(product);
            }
        }
        JSONObject params = new JSONObject();
        params.put("CarInfo", carModel);
        params.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        params.put("UserId", customer.getUserID());
        params.put("Products", editProducts);

        doPostJsonRequest(getApi(HostUtils.getNewShopBaseUrl(),
                R.string.API_FixDtyPackagePriceWithProductsAsync),
                "", params, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse netResponse) {
                        // The adapter's editing counter drops only on success. On failure the
                        // package keeps its edit state and counter.
                        packageAdapter.setEditingNum(packageAdapter.getEditingNum() - 1);
                        String price = netResponse.getJsonObject().optString("Price");
                        String productPrice = netResponse.getJsonObject().optString("ProductPrice");
                        String discountPrice = netResponse.getJsonObject().optString("DiscountPrice");
                        // The server's total, product price and discount are written back into the
                        // package row.
                        updatePackagePrice(position, price, productPrice, discountPrice);
                    }

                    @Override
                    public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    private void updatePackagePrice(final int position, String price, String productPrice, String shopActualPrice) {
        // The discount argument, named shopActualPrice here, holds the response's DiscountPrice.
        OilChangePackageModel package1 = (OilChangePackageModel) packageAdapter.getData().get(position);
        List<OilChangeProductListModel> products = package1.getDtyProductItems();
        //切换可编辑状态
        package1.setEditEnable(!package1.isEditEnable());
        package1.setPrice(price);
        package1.setOriginalPrice(productPrice);
        package1.setDiscountPrice(shopActualPrice);
        for (int j = 0; j < products.size(); j++) {
            List<OilChangeProductModel> oListProduct = products.get(j).getProducts();
            for (int k = 0; k < oListProduct.size(); k++) {
                // The display amount is refreshed from the selected count. getInstallServiceList
                // reads getDisplayAmount, so the order payload carries the new quantities.
                oListProduct.get(k).setDisplayAmount(CommonUtils2.formatNum(oListProduct.get(k).getSelectNum()));
            }
        }
        packageAdapter.notifyItemChanged(position);
    }

    @Override
    public void updatePrice(String price, String productPrice, String discountPrice) {
        // The bottom bar shows the formatted total, the product price prefixed "总额：" and the
        // discount prefixed "套餐减：".
        priceText.setText(CommonUtils2.formatPrice(price));
        originPriceText.setText("总额：" + CommonUtils2.formatPrice(productPrice));
        costPriceText.setText("套餐减：" + CommonUtils2.formatPrice(discountPrice));
    }

    private void initTitleBar() {
        // The title bar id comes from another module's resources.
        View topView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(topView);
        titleBarHolder.titleView.setText("快速换油");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(v -> {
            // Back closes the screen with the transparent transition and records the click.
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }

    private void initChooseView() {
        // Created only once; later refreshes reuse the same chooser.
        if (fcvChoose == null) {
            fcvChoose = new FloatingChooseView(this, R.layout.by_float_choose_fdj);
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fcvChoose.ViewAddMoBackgrond(lp);
            // Starts hidden, and tapping outside does not close it, so the user has to finish each
            // property.
            fcvChoose.Hide();
            fcvChoose.setCanCloseOutSide(false);
            // Both open callbacks request the shrink-and-darken direction and both close callbacks
            // request the reverse, so the page recedes behind the chooser while it is shown.
            fcvChoose.setmFloatingCallBack(new FloatingCallBack() {
                @Override
                public void OpenStart() {
                    backGroundAnimate(0);
                }

                @Override
                public void OpenEnd() {
                    backGroundAnimate(0);
                }

                @Override
                public void CloseStart() {
                    backGroundAnimate(1);
                }

                @Override
                public void CloseEnd() {
                    backGroundAnimate(1);
                }
            });
        }
    }

    /**
     * start 0 scales the content from 1 to 0.9 and fades the backdrop in from alpha 0 to 1. Any
     * other value reverses this: the content goes from 0.9 to 1 and the backdrop from 1 to 0. All
     * three animators run together for 300ms.
     */
    private void backGroundAnimate(int start) {
        float zoomStart = 1;
        float zoomEnd = 0.9f;
        float alphaStart = 0;
        float alphaEnd = 1;
        int duration = 300;
        if (start != 0) {
            zoomStart = 0.9f;
            zoomEnd = 1;
            alphaStart = 1;
            alphaEnd = 0;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator transXAnimator = ObjectAnimator.ofFloat(llContent, View.SCALE_X, zoomStart, zoomEnd);
        ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(llContent, View.SCALE_Y, zoomStart, zoomEnd);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(llBackGround, View.ALPHA, alphaStart, alphaEnd);
        List<Animator> keyFrame = new ArrayList<>();
        Collections.addAll(keyFrame, transXAnimator);
        Collections.addAll(keyFrame, transYAnimator);
        Collections.addAll(keyFrame, alphaAnimator);
        animatorSet.playTogether(keyFrame);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    private void openMaintenanceItem(PropertyBeen propertyBeen) {
        // Wraps a single property in an item for the chooser, together with the current car.
        NewMaintenanceItem maintenanceItem = new NewMaintenanceItem();
        maintenanceItem.setProperty(propertyBeen);
        Intent intent = new Intent();
        intent.putExtra("newMaintenanceItem", maintenanceItem);
        intent.putExtra("car", carModel);
        fcvChoose.setIntentData(intent);
        fcvChoose.OpenShow();
        // The listener is replaced for each property so it always advances from the current index.
        fcvChoose.setNotifyData(new FloatingChooseView.ChooseNotifyListener() {
            @Override
            public void NotifyCar(CarModel carModel) {
                // The chooser's car replaces carModel, so the package and product requests use the
                // refined car. For example, with two properties the index goes 0, 1, 2, and at 2
                // nextProperty loads the packages.
                OilChangeMainView.this.carModel = carModel;
                currentPropertyIndex++;
                nextProperty();
            }

            @Override
            public void how2Choose() {
                tipView.OpenShow();
            }
        });
    }

    private void nextProperty() {
        // Once every property has been handled, the flag switches refresh over to reloading
        // packages only.
        if (currentPropertyIndex >= properties.size()) {
            isPropertyCompleted = true;
            loadPackages(true);
        } else {
            openMaintenanceItem(properties.get(currentPropertyIndex));
        }
    }


    private void initTipView() {
        // The view is created once, but it is hidden and given fresh empty callbacks on every
        // call. That way opening the tip does not run the background animation.
        if (tipView == null) {
            tipView = new FloatingTipView(this, R.layout.by_fdj_tishi);
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tipView.ViewAddMoBackgrond(lp);
        }
        tipView.Hide();
        tipView.setmFloatingCallBack(new FloatingCallBack() {
            @Override
            public void OpenStart() {
            }

            @Override
            public void OpenEnd() {
            }

            @Override
            public void CloseStart() {
            }

            @Override
            public void CloseEnd() {
            }
        });
    }

    /**
     * 商品调整弹窗
     */
    private void showProductSheet(final String baoYangType, final Object pidInfo, final OilProductChangeListener listener) {
        // The first call inflates the sheet, sizes it, and wires the close button. Later calls
        // only rebind the listeners below.
        if (productSheet == null) {
            productSheet = new QMUIBottomSheet(this);
            View sheetView = getLayoutInflater().inflate(R.layout.layout_oil_change_select_product, null);
            sheetRefreshLayout = sheetView.findViewById(R.id.swipeLayout);
            sheetRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
            sheetRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
            productRecycler = sheetView.findViewById(R.id.rv_product);
            // The list area is 60% of the screen height; for example, a 2000px screen gives
            // 1200px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight(this) * 6 / 10);
            sheetRefreshLayout.setLayoutParams(lp);
            productRecycler.setLayoutManager(new LinearLayoutManager(this));
            childAdapter = new OilChangeChildAdapter();
            productRecycler.setAdapter(childAdapter);
            // Closing only dismisses the sheet. The next changeProduct clears the old rows.
            sheetView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                if (productSheet.isShowing()) {
                    productSheet.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            productSheet.setContentView(sheetView);

        }
        // These listeners are rebound on every call so they capture the current type, pid info and
        // change listener.
        sheetRefreshLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            mPage = 1;
            childAdapter.getData().clear();
            childAdapter.notifyDataSetChanged();
            loadProducts(baoYangType, pidInfo, listener, false);
        });
        childAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            // Pull-to-refresh is disabled while a page loads so the two cannot run at once.
            // onProductsLoaded enables it again.
            sheetRefreshLayout.setEnabled(false);
            mPage++;
            loadProducts(baoYangType, pidInfo, listener, true);

        }, productRecycler);
        // The tapped alternative is handed back to the package row's listener. The sheet then
        // closes and its rows are cleared for the next swap.
        childAdapter.setOnItemClickListener((adapter, view, position) -> {
            listener.changeProduct((OilChangeProductModel) childAdapter.getData().get(position));
            productSheet.dismiss();
            childAdapter.getData().clear();
            childAdapter.notifyDataSetChanged();
        });
    }

    /**
     * On success, a refresh replaces the rows and stops the spinner, while load-more appends them
     * and ends the load state. The first successful load also shows the sheet.
     */
    private void onProductsLoaded(List<OilChangeProductModel> data, boolean hasMore) {
        if (data != null) {
            if (isRefresh) {
                childAdapter.setNewData(data);
                sheetRefreshLayout.setRefreshing(false);
            } else {
                childAdapter.addData(data);
                childAdapter.loadMoreComplete();
            }
            if (!productSheet.isShowing()) {
                productSheet.show();
            }
        } else {
            // On failure, load-more is marked failed so the adapter can offer a retry, and a
            // refresh just stops its spinner.
            if (!isRefresh) {
                childAdapter.loadMoreFail();
            } else {
                sheetRefreshLayout.setRefreshing(false);
            }
        }
        if (hasMore) {
            childAdapter.setEnableLoadMore(true);
        } else {
            childAdapter.setEnableLoadMore(false);
        }
        // Pull-to-refresh is enabled again after both success and failure, undoing the disable
        // done by load-more.
        sheetRefreshLayout.setEnabled(true);
        childAdapter.notifyDataSetChanged();
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // With no packages, the click is only recorded and nothing opens.
            if (packageAdapter.getData().isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            // With SINGLE_TOP, the confirm screen is reused if it is already at the top of the
            // task instead of being stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The package at the adapter's selected position becomes the order payload. The JSON
            // extra is added only when ObjectUtil.checkNotNull accepts the list, so a failed
            // conversion leaves it out.
            ArrayList<InstallServiceModel> serviceList = getInstallServiceList(packageAdapter.getData().get(packageAdapter.getSelectPos()));
            if (ObjectUtil.checkNotNull(serviceList)) {
                intent.putExtra("packageOrderTypes", JSON.toJSONString(serviceList));
            }
            intent.putExtra("recId", recId);
            intent.putExtra("car", carBrand);
            intent.putExtra("vehicle", carModel);
            intent.putExtra("orderChannel", orderChannel);
            intent.putExtra("user", customer);
            startActivityForResult(intent, REQUEST_CODE_ORDER);
            // Runs the transparent transition after launching the confirm screen.
            openTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 快速换油服务方案转换为订单方案
     */
    public static ArrayList<InstallServiceModel> getInstallServiceList(OilChangePackageModel selectPackage) {
        // Produces a single "dty" service holding one Item per product across all groups; for
        // example, groups with 2 and 1 products give 3 items. The quantity comes from the display
        // amount, and the install type is left empty. Any exception during conversion, such as a
        // missing unit info, returns null.
        try {
            ArrayList<InstallServiceModel> installServices = new ArrayList<>();
            InstallServiceModel newPackage = new InstallServiceModel();
            List<Item> items = new ArrayList<>();
            newPackage.setPackageType("dty");
            for (int i = 0; i < selectPackage.getDtyProductItems().size(); i++) {
                for (int j = 0; j < selectPackage.getDtyProductItems().get(i).getProducts().size(); j++) {
                    Item item = new Item();
                    item.setProductId(selectPackage.getDtyProductItems().get(i).getProducts().get(j).getPid());
                    item.setNum(selectPackage.getDtyProductItems().get(i).getProducts().get(j).getDisplayAmount());
                    item.setInstallType("");
                    item.setPrice(selectPackage.getDtyProductItems().get(i).getProducts().get(j).getDisplayPrice());
                    item.setImage(selectPackage.getDtyProductItems().get(i).getProducts().get(j).getImage());
                    item.setDisplayName(selectPackage.getDtyProductItems().get(i).getProducts().get(j).getDisplayName());
                    item.setBaoYangType(selectPackage.getDtyProductItems().get(i).getBaoYangType());
                    item.setUnit(selectPackage.getDtyProductItems().get(i).getProducts().get(j).getUnitInfo().getDisplayUnit());
                    items.add(item);
                }
            }
            newPackage.setItems(items);
            installServices.add(newPackage);
            return installServices;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRefresh() {
        // After properties are done, the list is cleared, the editing counter reset and the price
        // bar hidden, then packages reload without the blocking indicator since the swipe spinner
        // is showing. Otherwise the property flow restarts from loadProperties.
        if (isPropertyCompleted) {
            packageAdapter.getData().clear();
            packageAdapter.notifyDataSetChanged();
            packageAdapter.setEditingNum(0);
            hideBottom();
            loadPackages(false);
        } else {
            loadProperties();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the confirm screen's result when it carries extras. A missing order number
        // or record id falls back to "-1". The local recId shadows the field. The screen routes to
        // order detail and then finishes itself.
        if (data != null && data.getExtras() != null) {
            //订单提交成功，跳转至订单详情页
            if (requestCode == REQUEST_CODE_ORDER) {
                String orderNo = data.getExtras().getString("orderNo", "-1");
                String recId = data.getExtras().getString("recId", "-1");
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", orderNo);
                bundle.putString("recId", recId);
                Router.goActivityByRouterWithBundle("/order/detail", bundle);
                OilChangeMainView.this.finish();
            }
        }
    }


}
