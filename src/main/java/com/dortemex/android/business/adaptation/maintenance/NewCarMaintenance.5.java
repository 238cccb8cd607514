package com.dortemex.android.business.adaptation.maintenance;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.dialog.LayoutDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.dialog.BatteryApplyDialog;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.tirechoose.helper.TireChooseHelper;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.adaptation.OrderChannelTypeListModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import kotlin.Unit;

@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView, HeaderScrollHelper.HeaderScrollableView ,TrackablePage{
    private static final int REQUEST_CODE_SELECT_CAR = 8080;
    private static final int REQUEST_CODE_LOGIN = 10030;
    private View contentContainer;

    private int distance;
    private CarBrandModel carBrand;

    private THButton secondaryButton2;
    private TextView carNumberText;
    private THButton payButton;
    private TextView carMileageText;
    private ImageView brandImage;
    private TextView carVehicleText;
    private int categoryIndex;
    private THTextView couponDialogText;
    private int offerSheetId;
    private TextView carNumLoadingView;
    private int pendingRequestCode;
    private TextView salesNameText;
    private String recId;
    private String userId = "";
    private String entranceType;
    private ProductItem discountInfo;

    private BatteryApplyDialog batteryDialog;
    private OrderChannelTypeListModel orderChannelModel;
    private boolean fromAdaptionQuery;

    private String maintainType;//保养页面类型
    private CustomerModel customer;
    public String defaultSelectPackageType;


    private final HashMap<String, Boolean> selectionMap = new HashMap<>();
    private String defaultCarId;
    private String chosenType = "";
    private String exceptionId;
    private boolean fromShoppingCart = false;
    private boolean fromFlutter = false;
    private boolean isMainLoaded = false;

    private static void addIfNotNull(List list, NewCategoryItem item) throws Exception {
        if (ObjectUtil.checkNotNull(item)) {
            list.add(item);
        }
    }

    /**
     * 以自身中心缩放，enlarge 为 true 时放大到 1.5 倍，否则从 1.5 倍还原
     */
    private void startScaleAnimation(boolean enlarge, View view) {
        float fromScale = enlarge ? 1.0f : 1.5f;
        float toScale = enlarge ? 1.5f : 1.0f;
        Animation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        // fillAfter keeps the view at its final scale, so an enlarge call must be followed by a
        // shrink call to restore it.
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    private static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    private void showNoCarSelectedDialog() {
        final LayoutDialog noCarDialog = new LayoutDialog(NewCarMaintenance.this, R.layout.by_go_pay_fiveparams);
        TextView titleView = (TextView) noCarDialog.getView().findViewById(R.id.title_slect);
        titleView.setText("您有未选择的车型信息");
        noCarDialog.getView().findViewById(R.id.bt_no_slect).setOnClickListener(v3 -> onCloseDialogClick(noCarDialog, v3));

        ((Button) noCarDialog.getView().findViewById(R.id.bt_no_slect)).setText("取消");
        ((Button) noCarDialog.getView().findViewById(R.id.bt_go_choose)).setText("去选择");
        noCarDialog.getView().findViewById(R.id.bt_go_choose).setOnClickListener(v2 -> onBaoYangConfirm(noCarDialog, v2));
        noCarDialog.show();
    }

    /**
     * 把列表结果通过Message分发给Callback，列表为空时what为0
     */
    private static void dispatchListResult(List obj, Handler.Callback callback) throws Exception {
        // The callback is invoked synchronously on the calling thread, not posted through a
        // Handler.
        if (ObjectUtil.checkNotNull(obj)) {
            Message mMessage = Message.obtain();
            mMessage.what = 1;
            mMessage.obj = obj;
            callback.handleMessage(mMessage);
        } else {
            Message mMessage = Message.obtain();
            mMessage.what = 0;
            callback.handleMessage(mMessage);
        }
    }


    private void showBatteryPurchaseDialog(final String batteryId, final String vehicleId, final String shopId,
                                          final boolean showSuccessView, int buyNumber, final String purchaseNo,
                                          final boolean isSuccess, final boolean canOpenManager) {
        // The dialog instance is reused across calls. The listener is replaced every time, so the
        // callbacks always capture the latest arguments.
        if (batteryDialog == null) {
            batteryDialog = new BatteryApplyDialog(this);
        }
        batteryDialog.setClickBatteryPurchase(new BatteryApplyDialog.BatteryPurchaseListener() {
            @Override
            public void cancelApply() {
                batteryDialog.dismissDialog();
            }

            @Override
            public void confirmApply() {
                // Confirming triggers the creation request; the dialog stays open until a later
                // call shows the result.
                createBatteryRequire(batteryId, vehicleId, shopId, true);

            }

            @Override
            public void applyOk() {
                batteryDialog.dismissDialog();
                // Navigation to the battery manager happens only after a successful creation that
                // is allowed to open it.
                if (isSuccess && canOpenManager) {//创建成功
                    THServiceManager.get(IBusinessAdaptationService.class).goBatteryManagerActivity(NewCarMaintenance.this);
                }
            }
        });
        // Four outcomes: existing-purchase prompt with buyNumber, first-time confirmation, success
        // view, or a failure toast when creation succeeded but the manager cannot be opened.
        if (!isSuccess) {
            if (showSuccessView) {
                batteryDialog.showBatteryApplyExist(buyNumber, "是否继续采购该蓄电池？", "确认", "取消");
            } else {
                //显示采购确认申请
                batteryDialog.showBatteryApply("蓄电池快送采购", "此蓄电池商品将由供应商(非小仓)直接送货到门店。", "是否确认发起采购申请？", "确认", "取消");
            }
        } else {
            if (canOpenManager) {
                batteryDialog.showBatteryApplySuccess("创建成功", purchaseNo, "您可在商户APP或S系统蓄电池管理中查询和管理您创建的蓄电池快送采购任务", "好的");
            }else{
                this.showToast("申请创建失败");
            }
        }
    }

    private static boolean isPackageTypeIn(String packageType, NewCategoryItem categoryItem) throws Exception {
        // packageType is a comma-separated list matched exactly with no trimming. "A,B" matches
        // "B", but "A, B" yields " B" and does not. A null packageType throws.
        String[] packageTypes = packageType.split(",");
        List<String> packageList = Arrays.asList(packageTypes);
        return ObjectUtil.checkNotNull(categoryItem) && packageList.contains(categoryItem.getPackageType());
    }

    /**
     * BC 折扣价
     */
    private void refreshBcDiscount() {
        View view = findViewById(R.id.bc_discount_alert_info);
		 
        // getBcDiscountInfo yields an array whose index 0 is the price (a Double) and index 1 is
        // the link URL. It is evaluated once per element.
        double bcDisCountPrice = (double) getBcDiscountInfo(getSelectedCategories())[0];
		
        String url = (String) getBcDiscountInfo(getSelectedCategories())[1];
		
        // The discount values are copied into discountInfo only when it exists; the views below
        // are refreshed either way.
        if (ObjectUtil.checkNotNull(discountInfo)) {
          discountInfo.setBcDisCountPrice(bcDisCountPrice);
          discountInfo.setUrl(url);
        }
        view.setVisibility(bcDisCountPrice > 0 ? View.VISIBLE : View.GONE);
        TextView bcDiscountView = findViewById(R.id.discount_des);
		 
        bcDiscountView.setText(getString(R.string.super_vip_tips) + FormatUtils.formatPrice(bcDisCountPrice));
        View getCard = findViewById(R.id.get_card_discount);
        // INVISIBLE keeps the entry's layout space while hiding it; the click listener is still
        // attached.
        getCard.setVisibility(View.INVISIBLE);
        getCard.setOnClickListener(v -> openH5Click(url, v));
    }

    private void getData() {
        // The flag is set before the request starts, so it marks that loading was triggered, not
        // that it finished.
        isMainLoaded = true;
        getMainData(chosenType);
    }


    /**
     * Returns Kotlin's Unit type so it can be passed as the channel callback lambda.
     */
    private Unit setOrderChannelModel(OrderChannelTypeListModel channelModel) {
        orderChannelModel = channelModel;
        return null;
    }

    /***
     * 加载车信息
     */
    private void bindCarInfo(CarBrandModel carModel) {
        try {
            // Brand, logo and vehicle come from the argument, but the remaining fields come from
            // the carBrand field. Callers pass carBrand itself so both refer to the same model.
            if (TextUtils.isEmpty(carModel.getBrandUrl())) {
                ImageLoaderUtils.INSTANCE.displayIcon(brandImage, getBrandLogoUrl(carModel.getBrand()));
            } else {
                ImageLoaderUtils.INSTANCE.displayIcon(brandImage, carModel.getBrandUrl());
            }
            carVehicleText.setText(carModel.getVehicle());
            if (TextUtils.isEmpty(carBrand.getSalesName())) {
                carBrand.setSalesName(carBrand.getCarType());
            }
            salesNameText.setText(carBrand.getSalesName());
            // When the car number is empty, the plate is copied into the model itself, so later
            // readers of carBrand see it too.
            if (TextUtils.isEmpty(carBrand.getCarNumber()) && ObjectUtil.checkNotNull(carBrand.getCarPlate())) {
                carBrand.setCarNumber(carBrand.getCarPlate());
            }
            if (!TextUtils.isEmpty(carBrand.getCarNumber())) {
                carNumberText.setText(carBrand.getCarNumber());
                carNumberText.setVisibility(View.VISIBLE);
                // With a plate shown, the mileage text is pushed 20dp right of it. Without one,
                // its margin goes back to 0 so it starts flush.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) carMileageText.getLayoutParams();
                layoutParams.leftMargin = DensityUtils2.dip2px(20);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) carMileageText.getLayoutParams();
                layoutParams.leftMargin = 0;
                carNumberText.setVisibility(View.GONE);
            }

            // Mileage is taken from the first non-zero source in order: the "mileage" extra, then
            // the car's distance, then its total mileage. If all are zero or absent, "0" is shown.
            if (ObjectUtil.checkNotNull(String.valueOf(this.distance)) && this.distance != 0) {
                int i2 = this.distance;
                showMileage(String.valueOf(i2));
            } else if (carBrand != null &&
                    ObjectUtil.checkNotNull(carBrand.getDistance()) && !"0".equals(carBrand.getDistance())) {
                showMileage(carBrand.getDistance());
            } else if (carBrand != null &&
                    ObjectUtil.checkNotNull(carBrand.getTotalMileage()) && !"0".equals(carBrand.getTotalMileage())) {
                showMileage(carBrand.getTotalMileage());
            } else {
                showMileage("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void toggleDiscountView(boolean visible) {
        if (visible) {
            // The coupon popup is requested only once; later calls only toggle the label.
            if (!hasShownCouponDialog()) {
                loadPopUpCoupon();
            }
            couponDialogText.setVisibility(View.VISIBLE);
        } else {
            couponDialogText.setVisibility(View.GONE);
        }
    }


    /**
     * CC 折扣价
     */
    private void refreshCcDiscount() {
        View view = findViewById(R.id.cc_discount_alert_info);
        double bacCDiscount = getCcDiscountPrice(getSelectedCategories());
        // Mirrors the BC refresh: the alert is shown only for a price above 0.
        if (ObjectUtil.checkNotNull(discountInfo)) {
          discountInfo.setCcDisCountPrice(bacCDiscount);
        }
		
        THTextView tvBacCd = findViewById(R.id.tv_baccd_discount_money);
        view.setVisibility(bacCDiscount > 0 ? View.VISIBLE : View.GONE);
        tvBacCd.setText(FormatUtils.formatPrice(bacCDiscount));
    }

    /**
     * 初始化页面信息
     */
    private void initIntentData() {
        // Everything below runs only when the intent has extras. Without them, no car or customer
        // is bound and the content container stays in its initial visibility.
        if (this.getIntent().getExtras() != null) {
            String fromSource = this.getIntent().getExtras().getString("fromSource");
            if ("flutter".equals(fromSource)) {
                fromFlutter = true;
            }
            fromShoppingCart = this.getIntent().getExtras().getBoolean("fromShoppingCart");
            if (fromShoppingCart) {
                String carStr = this.getIntent().getExtras().getString("carInfo");
                if (!TextUtils.isEmpty(carStr)) {
                    JSONObject jsonObject = JSON.parseObject(carStr);
                    // The model is created before the JSON null check, so carBrand is non-null
                    // after this branch even when the JSON fails to parse.
                    if (carBrand == null) carBrand = new CarBrandModel();
                    if (jsonObject != null) {
                        carBrand.setBrand(jsonObject.getString("carBrand"));
                        carBrand.setBrandUrl(jsonObject.getString("carBrandUrl"));
                        carBrand.setTID(jsonObject.getString("tid"));
                        carBrand.setTotalMileage(jsonObject.getString("totalMileage"));
                        carBrand.setVehicle(jsonObject.getString("vehicle"));
                        carBrand.setVehicleId(jsonObject.getString("vehicleId"));
                        carBrand.setVinCode(jsonObject.getString("vinCode"));
                        carBrand.setPaiLiang(jsonObject.getString("displacement"));
                        carBrand.setNian(jsonObject.getString("year"));

                        carBrand.setSalesName(jsonObject.getString("salesName"));
                        // The shopping cart flow passes its id as "shoppingCartId"; other entries
                        // use "offerSheetId". Both default to 0.
                        offerSheetId = this.getIntent().getIntExtra("shoppingCartId", 0);
                    }
                } else {
                    if (carBrand == null) carBrand = new CarBrandModel();
                }
            } else {
                // A Serializable/Parcelable "car" extra wins over the "carInfo" JSON string.
                carBrand = (CarBrandModel) this.getIntent().getExtras().get("car");
                offerSheetId = this.getIntent().getIntExtra("offerSheetId", 0);
                if (carBrand == null) {
                    String carStr = this.getIntent().getExtras().getString("carInfo");
                    if (!TextUtils.isEmpty(carStr)) {
                        carBrand = JSON.parseObject(carStr, CarBrandModel.class);
                    }
                }

                defaultSelectPackageType = this.getIntent().getExtras().getString("packageType");

                if (carBrand == null) carBrand = new CarBrandModel();
            }

            if (fromFlutter) {//是flutter跳转过来的
                // The flutter entry sends recId as an int, so a missing key becomes "0" rather
                // than null.
                recId = String.valueOf(this.getIntent().getExtras().getInt("recId"));
                userId = this.getIntent().getExtras().getString("userId");
            } else {
                recId = this.getIntent().getExtras().getString("recId");
                userId = this.getIntent().getExtras().getString("customerUserID");
            }

            // "user" may arrive as a CustomerModel or as something whose toString() is customer
            // JSON.
            Object userObj = this.getIntent().getExtras().get("user");

            if (userObj instanceof CustomerModel) {
                customer = (CustomerModel) userObj;
            } else if (userObj != null) {
                customer = JSON.parseObject(userObj.toString(), CustomerModel.class);
            }
            // The explicitly passed user id overrides whatever id the customer object carried.
            if (customer != null && ObjectUtil.checkNotNull(userId)) customer.setUserID(userId);
            defaultCarId = this.getIntent().getStringExtra("quotationUserId");
            entranceType = this.getIntent().getStringExtra("entranceType");
            exceptionId = this.getIntent().getStringExtra("exceptionId");

            orderChannelModel = JSON.parseObject(this.getIntent().getStringExtra("orderChannel"), OrderChannelTypeListModel.class);
            distance = this.getIntent().getExtras().getInt("mileage", 0);
            maintainType = this.getIntent().getExtras().getString("pageType");
            chosenType = this.getIntent().getExtras().getString("chosenType");
            fromAdaptionQuery = this.getIntent().getBooleanExtra("isFromAdaptionQuery", false);
            // A customer is assembled from loose extras only when no "user" object was supplied
            // but a user id was.
            if (customer == null && ObjectUtil.checkNotNull(userId)) {
                customer = new CustomerModel();
                customer.setUserName(this.getIntent().getExtras().getString("userName"));
                customer.setUserTel(this.getIntent().getExtras().getString("userTel"));
                customer.setUserMaskTel(this.getIntent().getExtras().getString("userMaskTel"));
                customer.setUserEncryptTel(this.getIntent().getExtras().getString("userEncryptTel"));
                customer.setUserID(userId);
            }
            /**
             * 初始化车信息
             */
            bindCarInfo(carBrand);
            /**
             *  设置车信息
             */
            fillCarModel(carBrand);
            // The shopping cart flow always shows the pay button. Otherwise it needs a known
            // customer, and the secondary button is shown instead.
            if (fromShoppingCart) {
                payButton.setVisibility(View.VISIBLE);
                secondaryButton2.setVisibility(View.GONE);
            } else {
                if (customer != null) {
                    userId = customer.getUserID();
                    payButton.setVisibility(View.VISIBLE);
                    secondaryButton2.setVisibility(View.GONE);
                } else {
                    payButton.setVisibility(View.GONE);
                    secondaryButton2.setVisibility(View.VISIBLE);
                }
            }
            contentContainer.setVisibility(View.VISIBLE);

            // The order channel is fetched asynchronously only when the intent did not carry one
            // and a customer exists; the result lands via setOrderChannelModel.
            if (orderChannelModel == null && customer != null && carBrand != null) {
                TireChooseHelper.getInstance().getOrderChannel(this, recId, carBrand, "baoyang", channelModel -> setOrderChannelModel(channelModel));
            }

            // Page tracking properties fall back to "" so a null id is never written.
            putPagePublicPropertiesToJSONObj("cuserid", ObjectUtil.checkNotNull(userId) ? userId : "");
            putPagePublicPropertiesToJSONObj("recId", ObjectUtil.checkNotNull(recId) ? recId : "");
        }

    }

    private void initTitleBar() {
        View v3 = findViewById(R.id.status_bar);
        // Below API 23 the content is laid out under the status bar, and the placeholder view
        // sized to the status bar height fills that gap.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        v3.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this));
        v3.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            v3.setVisibility(View.GONE);
            this.getWindow().setStatusBarColor(this.getColor(R.color.blue100));
            // This call replaces the fullscreen layout flags set above, so on API 23+ content sits
            // below a coloured status bar with dark icons.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        THTextView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this::onBackClick);
        carNumLoadingView = findViewById(R.id.tv_cart_num);

        final View cart = findViewById(R.id.iv_cart);
        //isHKG 时隐藏购物车入口
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            cart.setVisibility(View.INVISIBLE);
            carNumLoadingView.setVisibility(View.GONE);
        }else if (fromShoppingCart) {
            cart.setVisibility(View.INVISIBLE);
            carNumLoadingView.setVisibility(View.GONE);
        } else {
            cart.setOnClickListener(this::onCartIconClick);
        }
    }
}
