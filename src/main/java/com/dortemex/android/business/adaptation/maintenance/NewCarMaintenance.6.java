package com.dortemex.android.business.adaptation.maintenance;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.OfferSheetHelper;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProjectTitleAdapter;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProjectExplainDialog;
import com.dortemex.android.business.adaptation.maintenance.floatingView.CloseHideFloating;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.OfferClickModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.modal.CouponModal;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateQuotationBean;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollView;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.FloatImageView;
import com.dortemex.android.platform.widget.HoverButtonLayout;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import util.PackageTypeConfig;

@Route(path = "/fit/maintainList")
public class NewCarMaintenance  extends TuhuShopBaseActivity
        implements MaintenanceView, HeaderScrollHelper.ScrollableContainer, TrackablePage {

    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private HeaderScrollView headerScrollView;
    private ImageView scrollTopImage;
    private TextView totalCountText;
    private TuhuMediumTextView priceText;
    private RecyclerView titleRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private View emptyView;
    private QMUIRoundButton primaryButton;
    private QMUIRoundButton secondaryButton;
    private View headerView;
    private TextView priceLabel;
    private THButton payButton;
    private THButton secondaryButton2;
    private RelativeLayout contentLayout;
    private LinearLayout fadeLayout;
    private LinearLayout contentLayout2;
    private HoverButtonLayout hoverButtonLayout;
    private NewMaintenanceItem selectedItem;
    private CustomerModel customer;
    private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);
    private MaintenanceTypeAdapter typeAdapter;
    private ProjectTitleAdapter projectTitleAdapter;
    ProjectExplainDialog dialog;
    private JKRoundTextView roundTextView;
    private FloatImageView floatImageView;
    private AddOrCutNumView addCutNumView;
    private CloseHideFloating floatingView;
    private CompositeDisposable disposables = new CompositeDisposable();
    private String recId;
    private String sourceFrom;
    private String sourceType;
    private Map<String, String> extraParamsMap;
    private boolean quotationFlag;
    private TextView emptyText;
    private CarBrandModel carBrand;
    private boolean fromShoppingCart = false;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomBarLayout;
    private QuotationClickListener clickListener;
    private OfferClickModel offerClickModel;
    private Handler handler = new Handler();
    private CouponModal couponModal;
    private Animation slideAnimation;
    private CreateQuotationBean.OfferSheetItems offerSheetItems;

    private final HashMap<String, String> partNamesByPid = new HashMap<>();
    private final HashMap<String, String> productCounts = new HashMap<>();

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        floatImageView = findViewById(R.id.ncm_fv_float);
        hoverButtonLayout = findViewById(R.id.qpl_kefu);
        // Both click subscriptions are added to disposables, so disposing that container detaches
        // them.
        PackageTypeConfig.setViewClick(disposables, payButton, this::onAddOfferClick);
        PackageTypeConfig.setViewClick(disposables, secondaryButton2, this::onExpenseDetailsClick);
        contentLayout = findViewById(R.id.new_car_maintenance_parent_view);
        fadeLayout = findViewById(R.id.new_carmaitence_back_ground);
        contentLayout2 = findViewById(R.id.layout_pay);
        totalCountText = findViewById(R.id.total);
        priceText = findViewById(R.id.by_totalPrice);
        THTextView priceLabel = findViewById(R.id.tv_price_title);
        // The login dispatch is checked for null before use. The label shows HK$ only when it
        // reports HKG, and falls back to ¥ otherwise.
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            priceLabel.setText("HK$");
        } else {
            priceLabel.setText("¥");
        }
        // The total starts at "0.00" until data is loaded.
        priceText.setText(buildSpannableText("0.00"));
        //支持所有情况下进行下拉刷新
        swipeRefreshLayout = findViewById(R.id.pull_to_refresh);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        emptyLayout = findViewById(R.id.baoyangfail_layout);
        emptyView = findViewById(R.id.ll_empty_view);
        primaryButton = (QMUIRoundButton) findViewById(R.id.qrb_back);
        secondaryButton = (QMUIRoundButton) findViewById(R.id.qrb_change_car_type);
        emptyText = findViewById(R.id.tv_tishi);
        headerScrollView = findViewById(R.id.view_hover);
        // Pull-to-refresh decides whether it can start from the header scroll view's scroll state,
        // not from its own direct child.
        swipeRefreshLayout.setScrollUpChild(headerScrollView);
        // 悬停view的recyclerview
        recyclerView = findViewById(R.id.maintence_recycle);
        // The activity itself is the scrollable container, because it implements
        // HeaderScrollHelper.ScrollableContainer.
        headerScrollView.setCurrentScrollableContainer(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list height is the screen height minus the status bar and a fixed 163dp. For
        // example, 2400px with an 80px status bar at 3x density leaves 2400 − 80 − 489 = 1831px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(this), QMUIDisplayHelper.getScreenHeight(this) - ScreenUtils2.getStatusHeight(this) - DensityUtils2.dip2px(163.0F));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        recyclerView.setLayoutParams(params);
        projectTitleAdapter = new ProjectTitleAdapter(this);
        View footerView = LayoutInflater.from(this).inflate(R.layout.business_adaptation_empty_foot, null);
        // The footer is added before the adapter is attached. setRelativeRV links the title list
        // to the main list.
        projectTitleAdapter.addFooterView(footerView);
        projectTitleAdapter.setRelativeRV(recyclerView);
        projectTitleAdapter.setExpanded(true);
        titleRecyclerView.setAdapter(projectTitleAdapter);
        typeAdapter = new MaintenanceTypeAdapter();
        typeAdapter.setMaintenanceView(this);
        recyclerView.setAdapter(typeAdapter);
        FrameLayout hoverLy = findViewById(R.id.fl_by_type);
        View hoverButL = findViewById(R.id.view_by_other);
        headerScrollView.setOnScrollListener((scrollX, scrollY) -> updateHeaderColors(hoverLy, hoverButL, scrollX, scrollY));
        //滚动至顶部
        scrollTopImage.setOnClickListener(this::scrollToTop);
        floatImageView.setOnClickListener(this::onHelpClick);
        // The purchase-demand button is visible only when the feature flag is on and the page was
        // not opened from the shopping cart.
        hoverButtonLayout.initIcon(R.drawable.icon_qpl_purchase_demand).setVisibility(AppConfig.purchaseDemandEnabled && !fromShoppingCart).initButtonListener(this::onCreateDemandClick);

    }


    //添加保养记录
    private void addBaoYangRecord() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("deviceId", AppConfig.deviceId);
        jsonObject.put("shopId", businessService.getShopId());
        // This builds the record from carBrand, so carBrand must be set before calling. A failure
        // only shows the server message, and a success only logs.
        jsonObject.put("type", "1");
        jsonObject.put("brand", carBrand.getBrand());
        jsonObject.put("paiLiang", carBrand.getPaiLiang());
        jsonObject.put("vehicleId", carBrand.getVehicleId());
        jsonObject.put("vehicle", carBrand.getVehicle());
        jsonObject.put("nian", carBrand.getNian());
        jsonObject.put("tid", carBrand.getTID());
        jsonObject.put("salesName", carBrand.getSalesName());
        jsonObject.put("brandUrl", carBrand.getBrandUrl());
        jsonObject.put("operator",businessService.getCurrentOperator());
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.addBaoYangRecord)).response
                (new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int i, String s, String s1) {
                        showToast(s);
                    }

                    @Override
                    public void success(String s) {
                        Logger2.d("保存成功");
                    }
                }).build().postBody(jsonObject);
    }


    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // finishTransparent runs before the click is reported to the tracking helper.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Converts a price in fen to yuan and splits it at the decimal point. For example, 1250 gives
     * "12.5", shown as "12" and ".5". 1200 gives "12.0", whose fraction parses to 0, so the small
     * part is hidden.
     */
    private void setPriceParts(THTextView bigNumber, THTextView smallNumber, long price) {
        // 分转为元后拆分整数与小数部分
        String fullValue = price/100.0 + "";
        String[] numbers = fullValue.split("\\.");
        if (numbers.length > 1) {
            // The fraction digits are parsed only to test for zero. The displayed text keeps the
            // digits exactly as the double printed them.
            int newnum = Integer.parseInt(numbers[1]);
            bigNumber.setText(numbers[0]);
            if (newnum > 0) {
                smallNumber.setVisibility(View.VISIBLE);
                smallNumber.setText("." + numbers[1]);
            } else {
                smallNumber.setVisibility(View.GONE);
            }
        } else {
            bigNumber.setText(numbers[0]);
            smallNumber.setVisibility(View.GONE);
        }
    }

   private void addProductToOffer(int type, ArrayList<InstallServiceModel> products, IQuotationDispatch quotationDispatch) {
        quotationDispatch.addOfferProduct(this, recId, quotationDispatch.getOfferSheetAdapterSourceType(),
                1, type,
                OfferSheetHelper.changeToOfferSheetItems(true, products, offerSheetItems, !quotationFlag, partNamesByPid, extraParamsMap),
                carBrand.getTID(), carBrand.getCarId(), () -> finishQuotation(quotationDispatch));
    }

    @SensorsDataInstrumented
    private void onAddOfferClick(View view) {
        // Double clicks are filtered by the go_pay id. The view click is tracked even when a fast
        // double click is ignored.
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.go_pay)) {
            SensorBuryData.trackClickElement("add_offer_click", "/fit/maintainList", "保养适配 - 加入报价单", "");
            trackClick("add_quotation_sheet_button_click");
            clickListener = new QuotationClickListener();
            clickListener.onClick(view);

            // One OfferClickModel is kept and reused. Each accepted click replaces its listener
            // with the new one.
            if (offerClickModel == null) {
                offerClickModel = new OfferClickModel();
            }
            offerClickModel.setClickListener(clickListener);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showExplainPopup(List<BaoYangProjectModel> projectModelList) {
        // The dialog is created once and reused. Each call only replaces its data before showing
        // it.
        if (dialog == null) {
            dialog = new ProjectExplainDialog(this);
        }
        dialog.updateData(projectModelList);
        dialog.show();
    }

    private void addToShoppingCart(NewProduct product) {
        trackProductElement("clickElement", "add_shopping_trolley_click", getTrackUrl(), getTrackPrefixName() + "产品页 - 加购物车", product);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("productId", product.getPid());
        jsonObject.put("vehicleTId", carBrand.getTID());
        jsonObject.put("shopId", businessService.getShopId());
        jsonObject.put("recId", recId);

        THHttpPlatFormResponse<String> handler = new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String errorMessage, String data) {
                showToast(errorMessage);
            }

            @Override
            public void success(String data) {
                ToastUtil2.getInstance().showShort(NewCarMaintenance.this, data);
                // The counter is raised and shown only outside shopping-cart mode. The view
                // becomes visible once the count is above 0.
                if (!NewCarMaintenance.isShoppingCartMode(NewCarMaintenance.this)) {
                    NewCarMaintenance maintenance = NewCarMaintenance.this;
                    NewCarMaintenance.setCurrentPage(maintenance, NewCarMaintenance.getCurrentPage(maintenance) + 1);
                    NewCarMaintenance.getOriginalPriceView(NewCarMaintenance.this)
                            .setText(String.valueOf(NewCarMaintenance.getCurrentPage(NewCarMaintenance.this)));
                    if (NewCarMaintenance.getCurrentPage(NewCarMaintenance.this) > 0) {
                        NewCarMaintenance.getOriginalPriceView(NewCarMaintenance.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        String api = AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_addProductIntoQPLCar);

        THHttpPlatFormRequest.builder(this, api).response(handler).build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true));
    }

    @SensorsDataInstrumented
    private void onExpenseDetailsClick(View view) {
        trackClick("expense_details_button_click");
        submitQuotation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 优惠券展示解析
     *
     * @param coupon
     */
    @SuppressLint("SetTextI18n")
    private void showCouponModal(CouponModal coupon) {
        if (coupon == null) return;
        couponModal =coupon;
        THButton button_open_coupon_dialog = findViewById(R.id.button_open_coupon_dialog);
        // Indexed directly by coupon type: 0 is 满减券, 3 is 抵扣券 and 4 is 折扣券. Slots 1 and 2 are
        // empty because those types are rejected below.
        String[] couponName = {"满减券", "", "", "抵扣券", "折扣券"};
        // This must run before the array lookup. Type 5 or above would index past the array, and
        // types 1 and 2 have no title.
        if (coupon.getCouponType() > 4 || coupon.getCouponType() == 1||coupon.getCouponType() == 2) {
            Logger2.e("服务端返回优惠券类型未支持");
            return;
        }
        String titleStr = couponName[coupon.getCouponType()];
        TextView tv_coupon_tip = findViewById(R.id.tv_coupon_tip);
        THTextView tv_condition = findViewById(R.id.tv_condition);
        TextView tv_title = findViewById(R.id.tv_title);
        LinearLayout ll_discount = findViewById(R.id.ll_discount);
        LinearLayout ll_dikou = findViewById(R.id.ll_dikou);
        if (coupon.getCouponType() == 4) {//折扣券
            THTextView tv_discount = findViewById(R.id.tv_discount);
            ll_discount.setVisibility(View.VISIBLE);
            ll_dikou.setVisibility(View.GONE);
            // The discount value is divided by 10 for display. For example, 85 shows as "8.5".
            tv_discount.setText(coupon.getDiscount() / 10.0 + "");
        } else {
            ll_discount.setVisibility(View.GONE);
            ll_dikou.setVisibility(View.VISIBLE);
            THTextView tv_dikou = findViewById(R.id.tv_dikou);
            THTextView tv_dikou_other_number = findViewById(R.id.tv_dikou_other_number);
            ImageView iv_max = findViewById(R.id.iv_max);
            // A 抵扣券 shows its deduction amount with the max icon. A 满减券 shows its reduce amount
            // without it. Both amounts are in fen and go through setPriceParts.
            if (coupon.getCouponType() == 3) {
                iv_max.setVisibility(View.VISIBLE);
                setPriceParts(tv_dikou, tv_dikou_other_number, coupon.getDeduction());

            } else if (coupon.getCouponType() == 0) {
                iv_max.setVisibility(View.GONE);
                setPriceParts(tv_dikou, tv_dikou_other_number, coupon.getReduceAmount());
            }
        }
        tv_title.setText(coupon.getName());
        if ("money".equals(coupon.getThresholdType())) {//满多少钱
            // A money threshold is in fen. For example, 10000 shows as "满100.0可用". A count
            // threshold is shown as is, with 件.
            tv_condition.setText("满" + coupon.getThresholdAmount() / 100.0 + "可用");
        } else if ("num".equals(coupon.getThresholdType())) {//满多少件
            tv_condition.setText("满" + coupon.getThresholdAmount() + "件可用");
        } else {
            // INVISIBLE rather than GONE, so the condition still takes its space in the layout.
            tv_condition.setVisibility(View.INVISIBLE);
        }

        // A non-empty proof id selects the "快去看看" wording. An empty one selects "快去领取使用". The same
        // test later picks the type position.
        if (!TextUtils.isEmpty(coupon.getProofId())) {
            tv_coupon_tip.setText("该客户有一张" + titleStr + "，快去看看～");

        } else {
            tv_coupon_tip.setText("该客户有一张" + titleStr + "，快去领取使用～");
        }
        this.bottomLayout.setVisibility(View.VISIBLE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.business_adaptation_slide_down);
        bottomLayout.startAnimation(slideAnimation);

        SensorBuryData.trackClickElement("fit_maintain_list_pop_coupon","/fit/maintainList",recId+"-"+coupon.getName(),"");
        // The duration is set after startAnimation has been called on this animation.
        slideAnimation.setDuration(600L);
        button_open_coupon_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NewCarMaintenance.setFromNewOffer(NewCarMaintenance.this, true);
                if (NewCarMaintenance.getSlideAnimation(NewCarMaintenance.this) != null) {
                    NewCarMaintenance.getSlideAnimation(NewCarMaintenance.this).cancel();
                }
                NewCarMaintenance.getBottomLayout(NewCarMaintenance.this).setVisibility(View.GONE);
                NewCarMaintenance.getTopLayout(NewCarMaintenance.this).setVisibility(View.GONE);
                // Position 0 is used when the coupon has a proof id, and position 1 when it does
                // not.
                int selectPosition = TextUtils.isEmpty(coupon.getProofId())?1:0;
                NewCarMaintenance.selectTypePosition(NewCarMaintenance.this, selectPosition);
                // The coupon is captured from the enclosing call, which already returned early on
                // null. So the null branch here only changes the tracked label text.
                SensorBuryData.trackClickElement("fit_maintain_list_look_coupon_click","/fit/maintainList",NewCarMaintenance.getRecId(NewCarMaintenance.this)+"-"+ (coupon==null?"couponModal==null":coupon.getName()),"");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // pendingRunnable runs 3 seconds after the coupon bar is shown.
        handler.postDelayed(pendingRunnable, 3000L);
    }

    @SensorsDataInstrumented
    private void onShoppingCartClick(View view) {
        onClickTrack("push_shopping_trolley_click","购物车列表");
        if (businessService != null) {
            businessService.goShoppingCartListActivity(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View view) {
            submitQuotation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onVirtualNumClick(View view) {
        // This needs customer to be set, because both its encrypted and plain phone numbers are
        // read here.
        new PrivateNumberUtil().getVirtualNumByDecrypt(this, customer.getUserEncryptTel(), customer.getUserTel(), "order", 4);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 保存当前显示优惠券的客户Id
     */
    private void saveCouponShownUser() {
        // The ids are stored as one comma-joined string under a single key. The first id is
        // written without a leading comma, e.g. "a" and then "a,b". Each call appends recId
        // without checking whether it is already in the list.
        String cacheUserIds = MmkvStore.getString(this, "cache_user_id_show_coupon_dialog", "");
        if (TextUtils.isEmpty(cacheUserIds)) {
            MmkvStore.setString(this, "cache_user_id_show_coupon_dialog", recId);
        } else {
            cacheUserIds = cacheUserIds + "," + recId;
            MmkvStore.setString(this, "cache_user_id_show_coupon_dialog", cacheUserIds);
        }
    }

    private void onRefresh() {
        // Refresh only runs when the header scroll view allows pull-to-refresh. Otherwise the
        // spinner is stopped at once, so it does not keep spinning without a request.
        if (headerScrollView.canPtr()) {
            ArrayList<String> typeIndexModelList = new ArrayList<>();
            // Collects the selected categories of every project in every type, then passes them to
            // getMainData as one string. This keeps the current selection across the reload.
            // Projects with no selection add nothing.
            for (MaintenanceTypeModel maintenanceTypeModel : typeAdapter.getData()) {
                for (BaoYangProjectModel baoYangProjectModel : maintenanceTypeModel.getBaoYangProjects()) {
                    List<String> selectedType = MaintenanceUtil.getSelectedType(baoYangProjectModel.getCategories());
                    if (selectedType != null && selectedType.size() > 0) {
                        typeIndexModelList.addAll(selectedType);
                    }
                }
            }
            String str = MaintenanceUtil.typeParseString(typeIndexModelList);
            Logger2.e("________" + str);
            getMainData(str);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


}
